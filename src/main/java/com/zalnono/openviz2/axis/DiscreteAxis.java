/*
 * Lays out and draws a category axis and maps between picked label geometry and data bins or tree
 * nodes. The constructor builds one part object per axis element, each owned by this axis. The
 * viewer calls layout in a measuring pass and drawComponent in a drawing pass, and both call
 * regenerateAxis when a dirty condition holds; contextUpdate only raises _axisDirty, and only a
 * successful draw clears it. The pick and selection methods search the label geometry lists built
 * during regeneration against _labelData, so their answers reflect the most recent regeneration.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

public class DiscreteAxis extends DiscreteAxisBase implements IDiscreteAxis, IAxis {
    protected Axle _axle;
    protected MajorTickMarks _majorTickMarks;
    protected MinorTickMarks _minorTickMarks;
    protected AxisLabels _axisLabels;
    protected DiscreteStyle _discreteStyle;
    protected AxisUnit _axisUnit;
    protected AxisText _axisText;
    protected MajorTickLines _majorTickLines;
    protected MinorTickLines _minorTickLines;
    protected AxisCross _axisCross;
    protected HierarchicalStyle _hierarchicalStyle;
    /**
     * Set by contextUpdate and cleared only after drawComponent regenerates without error, so a
     * context change is still seen by the layout pass that comes before the draw.
     */
    private boolean _axisDirty;

    public final synchronized IAxle getAxle() {
        return _axle;
    }

    public final synchronized IMajorTickMarks getMajorTickMarks() {
        return _majorTickMarks;
    }

    public final synchronized IMinorTickMarks getMinorTickMarks() {
        return _minorTickMarks;
    }

    public final synchronized IAxisLabels getLabels() {
        return _axisLabels;
    }

    public final synchronized IAxisUnit getUnit() {
        return _axisUnit;
    }

    public final synchronized IAxisText getText() {
        return _axisText;
    }

    public final synchronized IMajorTickLines getMajorTickLines() {
        return _majorTickLines;
    }

    public final synchronized IMinorTickLines getMinorTickLines() {
        return _minorTickLines;
    }

    public final synchronized IDiscreteStyle getDiscreteStyle() {
        return _discreteStyle;
    }

    public final synchronized IAxisCross getCross() {
        return _axisCross;
    }

    public final synchronized IHierarchicalStyle getHierarchicalStyle() {
        return _hierarchicalStyle;
    }

    public DiscreteAxis() {
        this("DiscreteAxis");
    }

    public DiscreteAxis(String string) {
        super(string);
        // Every part gets this axis as its owner, so parts exist for the object's whole life even
        // when the axis is hidden.
        _axle = new Axle(this);
        _majorTickMarks = new MajorTickMarks(this);
        _minorTickMarks = new MinorTickMarks(this);
        _axisLabels = new AxisLabels(this);
        _axisUnit = new AxisUnit(this);
        _axisText = new AxisText(this);
        _majorTickLines = new MajorTickLines(this);
        _minorTickLines = new MinorTickLines(this);
        _discreteStyle = new DiscreteStyle(this);
        _axisCross = new AxisCross(this);
        _hierarchicalStyle = new HierarchicalStyle(this);
        _axisDirty = false;
    }

    public String getReleaseInfo() {
        return "OV242/46389";
    }

    public synchronized void contextUpdate(Context context) {
        // Only flags the axis; the regeneration itself is deferred to the next layout or draw
        // pass.
        _axisDirty = true;
    }

    /**
     * Wraps layoutComponent so that no failure escapes into the traversal: a ComponentException is
     * reported as an event as it is, and any other Throwable is reported as an INTERNAL exception
     * with code 12. After a failure the result stays OK.
     */
    public TraverserResultEnum layout(Context context) {
        TraverserResultEnum traverserResultEnum = TraverserResultEnum.OK;
        try {
            // Bit 16 of the debug level enables this trace message.
            if ((getDebugLevel() & 16) != 0)
                infoMessage(16, "Calling component layout method");
            traverserResultEnum = layoutComponent(context);
        } catch (ComponentException componentException) {
            generateComponentExceptionEvent(componentException);
        } catch (Throwable throwable) {
            ComponentException componentException = new ComponentException(this,
                    ExceptionTypeEnum.INTERNAL, 12, throwable.toString());
            generateComponentExceptionEvent(componentException);
        }
        return traverserResultEnum;
    }

    /**
     * Regenerates in measuring mode when the axis, the viewport or the component is dirty. A
     * tick-mark length the user set in units other than WORKBOX also forces regeneration on every
     * pass. A hidden axis drops its extents instead. NO_DEEPER is returned in every case.
     */
    protected TraverserResultEnum layoutComponent(Context context) {
        if (getVisible()) {
            if (_axisDirty || context.getViewport().getDirty()
                    || needsUpdate()
                    || _majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                    && _majorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX
                    || _minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                    && _minorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX) {
                try {
                    regenerateAxis(context, true);
                } catch (ComponentException componentException) {
                    generateComponentExceptionEvent(componentException);
                }
            }

        } else
            _axisExtents = null;
        return TraverserResultEnum.NO_DEEPER;
    }

    /**
     * Draw-pass counterpart of layoutComponent with a wider trigger: auto layout, or a dirty size
     * or origin flag, also regenerates. Regeneration here runs with measuring off, and _axisDirty
     * is cleared only when it completes, so a failed regeneration is retried on the next draw.
     */
    public synchronized void drawComponent(Context context) {
        if (_axisDirty || needsUpdate()
                || _autoLayout.getValue() || context.getViewport().getDirty()
                || _xSize.getDirtyFlag() || _ySize.getDirtyFlag()
                || _xOrigin.getDirtyFlag() || _yOrigin.getDirtyFlag()
                || _majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _majorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX
                || _minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER
                && _minorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX) {
            try {
                regenerateAxis(context, false);
                _axisDirty = false;
            } catch (ComponentException componentException) {
                generateComponentExceptionEvent(componentException);
            } catch (Throwable throwable) {
                ComponentException componentException = new ComponentException(this, ExceptionTypeEnum.INTERNAL, 12, throwable.toString());
                generateComponentExceptionEvent(componentException);
            }

        }
    }

    AxisLabelsLevel getAxisLabelsLevel(int i) {
        return _hierarchicalStyle.getLabelsLevel(i);
    }

    boolean labelsLevelExists(int i) {
        return _hierarchicalStyle.labelsLevelExists(i);
    }

    public synchronized ArrayPointFloat3 getExtents() {
        return _getExtents();
    }

    /**
     * bl selects measuring mode, which layout passes as true and drawComponent as false. The steps
     * run in order: dimension, then workbox axis, then validation, then placement, then the
     * discrete content. Later steps read the direction and cross values set by earlier ones.
     */
    void regenerateAxis(Context context, boolean bl) {
        boolean bl2;

        if (!getVisible()) {
            return;
        }
        _measuring = bl;
        determineDimension(context);
        _actualAxis = domainAxisToWorkboxAxis((AxisEnum) _axis.getValue());

        // A 2D axis must map to workbox X or Y. In 3D the axis value only has to be an AxisEnum.
        // Any other case throws an axis exception with code 93.
        if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
            bl2 = (_actualAxis != AxisEnum.X && _actualAxis != AxisEnum.Y);
        } else {
            bl2 = !(_axis.getValue() instanceof AxisEnum);
        }

        if (bl2) {
            throwAxisException(93, _axis.getValue().toString(), _axis.getName());
        }
        doSimpleRangeChecking();
        // In 2D the planes and levels are fixed and the reference cross is reset to 0 as UNSET.
        // Cross, unit and text positions are then derived from the first and second position
        // values.
        if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
            if (_actualAxis == AxisEnum.X) {
                _direction.setValue(AxisDirectionEnum.X);

            } else {
                _direction.setValue(AxisDirectionEnum.Y);
            }
            _xPlane = 1;
            _xTickLinePlane = 1;
            _yPlane = 2;
            _yTickLinePlane = 2;
            _zPlane = 3;
            _zTickLinePlane = 3;
            _planeLevel = 0.0;
            _tickLinePlaneLevel = 0.0;
            _referencePlaneLevel = 0.0;
            _referenceCross.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
            evaluateAxisCrossCoordinates();
            _cross.setValue(new Double(_getFirstCross()), _firstCross.getLocalSourceMode());
            evaluateAxisCrossOffsets();
            evaluateAxisUnitTextCoordinates();
            // For an X axis the first position goes to X and the second to Y. For a Y axis they
            // swap. Each copy keeps the source mode of the value it came from.
            if (_direction.getValue() == AxisDirectionEnum.X) {
                _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), _unitFirstPosition.getLocalSourceMode());
                _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), _unitSecondPosition.getLocalSourceMode());
                _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), _textFirstPosition.getLocalSourceMode());
                _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), _textSecondPosition.getLocalSourceMode());
            } else {
                _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()), _unitFirstPosition.getLocalSourceMode());
                _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()), _unitSecondPosition.getLocalSourceMode());
                _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()), _textFirstPosition.getLocalSourceMode());
                _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()), _textSecondPosition.getLocalSourceMode());
            }
        } else {
            // 3D placement comes from the wall projection plane instead of the fixed 2D values.
            setWallProjectionPlane(context);
        }
        updateDiscrete(context);
        recoverUnitTextPosition();
    }

    public synchronized AxisElementEnum getPickedAxisElement(GeometrySceneNode geometrySceneNode) {
        return _getPickedAxisElement(geometrySceneNode);
    }

    public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList iSelectionList) {
        return _getSelectedAxisElement(iSelectionList);
    }

    public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum axisElementEnum) {
        return _getAxisElementSelectionList(axisElementEnum);
    }

    public synchronized String getSelectedString(ISelectionList iSelectionList) {
        return _getSelectedString(iSelectionList);
    }

    public synchronized String getPickedString(GeometrySceneNode geometrySceneNode, int i) {
        return _getPickedString(geometrySceneNode, i);
    }

    /**
     * Only for a hierarchical scale. The geometry's index within its list is taken as the label
     * level, and the entry in _labelData with that level and the picked cell index gives the tree
     * node. For example, a node at position 1 of _axisLabelGeom with cell 4 returns the node index
     * of the entry with level 1 and cell 4. Once the geometry is found in one list, a miss returns
     * -1 without checking the later lists.
     */
    public synchronized int getPickedTreeNodeIndex(GeometrySceneNode geometrySceneNode, int n) {
        int n2 = -1;
        if (!_hierarchicalScale) {
            return n2;
        }
        for (int i = 0; i < _axisLabelGeom.size(); ++i) {
            if (geometrySceneNode == (GeometrySceneNode) _axisLabelGeom.elementAt(i)) {
                for (int j = 0; j < _labelDataCount; ++j) {
                    if (_labelData[j].getCellLevel() != i ||
                            _labelData[j].getCellIndex() != n)
                        continue;
                    return _labelData[j].getNodeIndex();
                }
                return n2;
            }
        }
        for (int i = 0; i < _labelExtentsGeom.size(); ++i) {
            if (geometrySceneNode == (GeometrySceneNode) _labelExtentsGeom.elementAt(i)) {
                for (int j = 0; j < _labelDataCount; ++j) {
                    if (_labelData[j].getCellLevel() != i ||
                            _labelData[j].getCellIndex() != n)
                        continue;
                    return _labelData[j].getNodeIndex();
                }
                return n2;
            }
        }
        for (int i = 0; i < _labelBoundingBoxesGeom.size(); ++i) {
            if (geometrySceneNode == (GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(i)) {
                for (int j = 0; j < _labelDataCount; ++j) {
                    if (_labelData[j].getCellLevel() != i ||
                            _labelData[j].getCellIndex() != n)
                        continue;
                    return _labelData[j].getNodeIndex();
                }
                return n2;
            }
        }
        return n2;
    }

    /**
     * Flat-scale counterpart of getPickedTreeNodeIndex. It returns -1 for a hierarchical scale,
     * and it only searches _axisLabelGeom, because bins are matched through the label geometry
     * alone.
     */
    public synchronized int getPickedBinIndex(GeometrySceneNode geometrySceneNode, int n) {
        int n2 = -1;
        if (_hierarchicalScale) {
            return n2;
        }
        for (int i = 0; i < _axisLabelGeom.size(); ++i) {
            if (geometrySceneNode == (GeometrySceneNode) _axisLabelGeom.elementAt(i)) {
                for (int j = 0; j < _labelDataCount; ++j) {
                    if (_labelData[j].getCellLevel() != i ||
                            _labelData[j].getCellIndex() != n)
                        continue;
                    return _labelData[j].getBinIndex();
                }
                return n2;
            }
        }
        return n2;
    }

    /**
     * Uses only the first cell of cell set 0 of each selected node. It skips null entries, nodes
     * that are not geometry and nodes without that cell set, and returns the first tree node index
     * found. It returns -1 for a flat scale or an empty selection.
     */
    public synchronized int getSelectedTreeNodeIndex(ISelectionList iSelectionList) {
        int n = -1;
        if (!_hierarchicalScale) {
            return n;
        }
        int n2 = iSelectionList.getNumberSelectedSceneNodes();
        if (n2 <= 0)
            return n;
        for (int i = 0; i < n2; ++i) {
            ISelectedCellSet iSelectedCellSet;
            ISelectedSceneNode iSelectedSceneNode = iSelectionList.getSelectedSceneNode(i);
            if (iSelectedSceneNode == null)
                continue;
            ISceneNode iSceneNode = iSelectedSceneNode.getSceneNode();
            if (iSceneNode == null ||
                    !(iSceneNode instanceof GeometrySceneNode) || (iSelectedCellSet = iSelectedSceneNode.getSelectedCellSet(0)) == null)
                continue;
            int n3 = iSelectedCellSet.getSelectedCell(0);
            n = getPickedTreeNodeIndex((GeometrySceneNode) iSceneNode, n3);
            if (n == -1)
                continue;
            return n;
        }
        return n;
    }

    /**
     * Same scan as getSelectedTreeNodeIndex, but it resolves bins. For a hierarchical scale it
     * returns -1 without reading the selection list.
     */
    public synchronized int getSelectedBinIndex(ISelectionList iSelectionList) {
        int n = -1;
        if (_hierarchicalScale) {
            return n;
        }
        int n2 = iSelectionList.getNumberSelectedSceneNodes();
        if (n2 <= 0)
            return n;
        for (int i = 0; i < n2; ++i) {
            ISelectedCellSet iSelectedCellSet;
            ISelectedSceneNode iSelectedSceneNode = iSelectionList.getSelectedSceneNode(i);
            if (iSelectedSceneNode == null)
                continue;
            ISceneNode iSceneNode = iSelectedSceneNode.getSceneNode();
            if (iSceneNode == null ||
                    !(iSceneNode instanceof GeometrySceneNode) || (iSelectedCellSet = iSelectedSceneNode.getSelectedCellSet(0)) == null)
                continue;
            int n3 = iSelectedCellSet.getSelectedCell(0);
            n = getPickedBinIndex((GeometrySceneNode) iSceneNode, n3);
            if (n == -1)
                continue;
            return n;
        }
        return n;
    }

    /**
     * Reverse of the tree-node pick. It finds the first label entry with the requested node index
     * at the level of a non-null geometry and returns a new list holding just that one cell. It
     * returns null for a flat scale or when no entry matches.
     */
    public synchronized ISelectionList getTreeNodeIndexSelectionList(int n) {
        SelectionList selectionList = null;
        if (!_hierarchicalScale) {
            return selectionList;
        }
        for (int i = 0; i < _axisLabelGeom.size(); ++i) {
            ISceneNode iSceneNode = (ISceneNode) _axisLabelGeom.elementAt(i);
            if (iSceneNode == null)
                continue;
            for (int j = 0; j < _labelDataCount; ++j) {
                if (_labelData[j].getCellLevel() != i || _labelData[j].getNodeIndex() != n)
                    continue;
                selectionList = new SelectionList();
                selectionList.addCell(iSceneNode, 0, _labelData[j].getCellIndex());
                return selectionList;
            }
        }
        for (int i = 0; i < _labelExtentsGeom.size(); ++i) {
            ISceneNode iSceneNode = (ISceneNode) _labelExtentsGeom.elementAt(i);
            if (iSceneNode == null)
                continue;
            for (int j = 0; j < _labelDataCount; ++j) {
                if (_labelData[j].getCellLevel() != i || _labelData[j].getNodeIndex() != n)
                    continue;
                selectionList = new SelectionList();
                selectionList.addCell(iSceneNode, 0, _labelData[j].getCellIndex());
                return selectionList;
            }
        }
        for (int i = 0; i < _labelBoundingBoxesGeom.size(); ++i) {
            ISceneNode iSceneNode = (ISceneNode) _labelBoundingBoxesGeom.elementAt(i);
            if (iSceneNode == null)
                continue;
            for (int j = 0; j < _labelDataCount; ++j) {
                if (_labelData[j].getCellLevel() != i || _labelData[j].getNodeIndex() != n)
                    continue;
                selectionList = new SelectionList();
                selectionList.addCell(iSceneNode, 0, _labelData[j].getCellIndex());
                return selectionList;
            }
        }
        return selectionList;
    }

    /**
     * Flat-scale reverse lookup limited to _axisLabelGeom. It returns null if the scale is
     * hierarchical or no label entry carries bin n.
     */
    public synchronized ISelectionList getBinIndexSelectionList(int n) {
        SelectionList selectionList = null;
        if (_hierarchicalScale) {
            return selectionList;
        }
        for (int i = 0; i < _axisLabelGeom.size(); ++i) {
            ISceneNode iSceneNode = (ISceneNode) _axisLabelGeom.elementAt(i);
            if (iSceneNode == null)
                continue;
            for (int j = 0; j < _labelDataCount; ++j) {
                if (_labelData[j].getCellLevel() != i || _labelData[j].getBinIndex() != n)
                    continue;
                selectionList = new SelectionList();
                selectionList.addCell(iSceneNode, 0, _labelData[j].getCellIndex());
                return selectionList;
            }
        }
        return selectionList;
    }

    public synchronized void resetProperty(DiscreteAxisPropertyEnum discreteAxisPropertyEnum) {
        // For a non-null argument this test always passes, so it only rejects null.
        if (!(discreteAxisPropertyEnum instanceof DiscreteAxisPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }
        // ALL resets the whole range from AXIS_MAP to MAXIMUM_FONT_SIZE; any other value resets
        // just itself.
        int n = discreteAxisPropertyEnum == DiscreteAxisPropertyEnum.ALL ? DiscreteAxisPropertyEnum.AXIS_MAP.getValue() : discreteAxisPropertyEnum.getValue();
        int n2 = discreteAxisPropertyEnum == DiscreteAxisPropertyEnum.ALL ? DiscreteAxisPropertyEnum.MAXIMUM_FONT_SIZE.getValue() : discreteAxisPropertyEnum.getValue();
        int n3 = DiscreteAxisPropertyEnum.AXIS_MAP.getValue();
        boolean bl = false;
        // The array is indexed by enum value minus the value of AXIS_MAP, so its order must match
        // the enum's value order. Slot 0 is null because the axis map is cleared through its
        // source. For example, the value two above AXIS_MAP resets _axis.
        IAttribute[] arriAttribute = new IAttribute[]{null, _axisDimension, _axis, _axisScope, _justification, _scaleResolution, _textMode, _colorMap, _colorMapValue, _plane, _tickLinePlane, _orientation, _autoLayout, _minimumFontSize, _billboardTextSizeMode, _maximumFontSize};
        for (int i = n; i <= n2; ++i) {
            if (arriAttribute[i - n3] != null) {
                // An update is sent only when a reset attribute had been set by the user, or when
                // the axis map was cleared.
                bl = bl || arriAttribute[i - n3].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                arriAttribute[i - n3].resetValue();
                continue;
            }
            if (i != DiscreteAxisPropertyEnum.AXIS_MAP.getValue())
                continue;
            bl = true;
            this._axisMap.setSource(null);
        }
        if (bl) {
            sendUpdateNeeded();
        }
    }

    /**
     * Non-discrete axis properties are reset by the shared base implementation.
     */
    public synchronized void resetProperty(AxisPropertyEnum axisPropertyEnum) {
        this._resetProperty(axisPropertyEnum);
    }
}
