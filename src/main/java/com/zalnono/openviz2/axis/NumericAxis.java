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

/**
 *
 * NumericAxis annotates a scene with annotation such as the axle line,
 * tick marks, and labels.
 */

public class NumericAxis extends NumericAxisBase implements INumericAxis, IAxis {

    /**
     * Instance member to represent the axle of the axis.
     */
    protected Axle _axle = new Axle(this);
    /**
     * Instance member to represent the major tick marks of the axis.
     */
    protected MajorTickMarks _majorTickMarks = new MajorTickMarks(this);
    /**
     * Instance member to represent the minor tick marks.
     */
    protected MinorTickMarks _minorTickMarks = new MinorTickMarks(this);
    /**
     * Instance member to represent the axis labels
     * @sm getLabels(), Returns reference to axis labels
     */
    protected AxisLabels _axisLabels = new AxisLabels(this);
    /**
     * Instance member to represent the numeric style.
     */
    protected NumericStyle _numericStyle;
    /**
     * Instance member to represent the linear mapper.
     */
    protected LinearStyle _linearStyle;
    /**
     * Instance member to represent the log scale mappers.
     */
    protected Log10Style _log10Style;
    /**
     * Instance member to represent the bin mapper.
     */
    protected BinStyle _binStyle;
    /**
     * Instance member to represent the linear currency mapper.
     */
    protected LinearCurrencyStyle _linearCurrencyStyle;
    /**
     * Instance member to represent the log scale currency mapper.
     */
    protected Log10CurrencyStyle _log10CurrencyStyle;
    protected CurrencyStyle _currencyStyle;
    /**
     * Instance member to represent the unit.
     */
    protected AxisUnit _axisUnit = new AxisUnit(this);
    /**
     * Instance member to represent the axis text.
     */
    protected AxisText _axisText = new AxisText(this);
    /**
     * Instance member to represent the major tick lines.
     */
    protected MajorTickLines _majorTickLines = new MajorTickLines(this);
    /**
     * Instance member to represent the minor tick lines.
     */
    protected MinorTickLines _minorTickLines = new MinorTickLines(this);
    /**
     * Instance member to represent cross attribute.
     * @sm getCross(), Returns reference to the axis cross attribute.
     */
    protected AxisCross _axisCross;
    /**
     * Instance member to indicate if axis is dirty.
     */
    private boolean _axisDirty;

    /**
     * Gets the axis axle data.
     *
     * @sm getAxle(), Returns reference to the axis axle data.
     * @return  reference to the axis axle data.
     */
    public final synchronized IAxle getAxle() { return _axle; }

    /**
     * Gets the axis major tick marks.
     *
     * @sm getMajorTickMarks(), Returns reference to the axis major tick marks.
     * @return  reference to the axis major tick marks.
     */
    public final synchronized IMajorTickMarks getMajorTickMarks() { return _majorTickMarks; }

    /**
     * Gets the axis minor tick marks.
     *
     * @sm getMinorTickMarks(), Returns reference to the axis minor tick marks.
     * @return  reference to the axis minor tick marks.
     */
    public final synchronized IMinorTickMarks getMinorTickMarks() { return _minorTickMarks; }

    /**
     * Gets the axis labels.
     *
     * @sm getLabels(), Returns reference to the axis labels.
     * @return  reference to the axis labels.
     */
    public final synchronized IAxisLabels getLabels() { return _axisLabels; }

    /**
     * Gets the axis unit text data.
     *
     * @sm getUnit(), Returns reference to the axis unit text data.
     * @return  reference to the axis unit text data.
     */
    public final synchronized IAxisUnit getUnit() { return _axisUnit; }

    /**
     * Gets the axis text data.
     *
     * @sm getText(), Returns reference to the axis text data.
     * @return  reference to the axis text data.
     */
    public final synchronized IAxisText getText() { return _axisText; }

    /**
     * Gets the axis major tick lines.
     *
     * @sm getMajorTickLines(), Returns reference to the axis major tick lines.
     * @return  reference to the axis major tick lines.
     */
    public final synchronized IMajorTickLines getMajorTickLines() { return _majorTickLines; }

    /**
     * Gets the axis minor tick lines.
     *
     * @sm getMinorTickLines(), Returns reference to the axis minor tick lines.
     * @return  reference to the axis minor tick lines.
     */
    public final synchronized IMinorTickLines getMinorTickLines() { return _minorTickLines; }

    /**
     * Gets the defined axis numeric style instance.
     *
     * @sm getNumericStyle(), Returns the defined axis numeric style instance.
     * @return instance of defined axis numeric style.
     */
    public final synchronized INumericStyle getNumericStyle() { return _numericStyle; }

    /**
     * Gets the defined axis linear mapper instance.
     *
     * @sm getLinearStyle(), Returns the defined axis linear mapper instance.
     * @return  instance of defined axis linear mapper.
     */
    public final synchronized ILinearStyle getLinearStyle() { return _linearStyle; }

    /**
     * Gets the defined axis logarithmic mapper instance.
     *
     * @sm getLog10Style(), Returns defined axis logarithmic mapper instance.
     * @return  instance of defined axis logarithmic mapper.
     */
    public final synchronized ILog10Style getLog10Style() { return _log10Style; }

    /**
     * Gets the defined axis binning mapper instance.
     *
     * @sm getBinStyle(), Returns defined axis binning mapper instance.
     * @return  instance of defined axis binning mapper.
     */
    public final synchronized IBinStyle getBinStyle() { return _binStyle; }

    /**
     * Gets the defined axis currency style instance.
     *
     * @sm getCurrencyStyle(), Returns the defined axis currency style instance.
     * @return instance of defined axis currency style.
     */
    public final synchronized ICurrencyStyle getCurrencyStyle() { return _currencyStyle; }

    /**
     * Gets the defined axis linear currency mapper instance.
     *
     * @sm getLinearCurrencyStyle(), Returns the defined axis linear currency mapper instance.
     * @return  instance of defined axis linear currency mapper.
     */
    public final synchronized ILinearCurrencyStyle getLinearCurrencyStyle() { return _linearCurrencyStyle; }

    /**
     * Gets the defined axis logarithmic currency mapper instance.
     *
     * @sm getLog10CurrencyStyle(), Returns defined axis logarithmic currency mapper instance.
     * @return  instance of defined axis logarithmic currency mapper.
     */
    public final synchronized ILog10CurrencyStyle getLog10CurrencyStyle() { return _log10CurrencyStyle; }

    /**
     * Gets the axis cross data.
     *
     * @sm getCross(), Returns reference to the axis cross data.
     * @return  reference to the axis cross data.
     */
    public final synchronized IAxisCross getCross() { return _axisCross; }

    /**
     * Creates a default instance of <code>NumericAxis</code> with the name <code>"NumericAxis"</code>.
     */
     public NumericAxis()
    {
        this("NumericAxis");
    }
    /**
     * Creates named instance of <code>NumericAxis</code>.
     * @param name  object name
     */
    public NumericAxis(String name)
    {
        super(name);
        _numericStyle = new NumericStyle(this);
        _linearStyle = new LinearStyle(this);
        _log10Style = new Log10Style(this);
        _binStyle = new BinStyle(this);
        _axisCross = new AxisCross(this);
        // The axis starts clean; a context update or one of the attribute checks in
        // layoutComponent and drawComponent is what triggers the first regeneration.
        _axisDirty = false;
        _linearCurrencyStyle = new LinearCurrencyStyle(this);
        _log10CurrencyStyle = new Log10CurrencyStyle(this);
        _currencyStyle = new CurrencyStyle(this);
    }

    /**
     * Returns the release information for this <code>Axis</code> instance.
     *
     * @sm getReleaseInfo(), Returns the release information for this <code>Axis</code> instance.
     * @return The formatted <code>Axis</code> release information.
     */
    public String getReleaseInfo()
    {
        return "OV242/46389";
    }

    /**
     * Handles <code>Context change</code> information provided by superclass.
     * Marks the axis as dirty.
     * @param context The changed context
     */
    public synchronized void contextUpdate(Context context) {
        // Only sets a flag; the axis itself is rebuilt later, by layoutComponent or drawComponent,
        // on the next traversal.
        _axisDirty = true;
    }

    /**
     * Performs the component's layout logic.
     * Updates the axis extents so that the component can provide an accurate representation of its full extents
     * prior to render. This includes output of the tick labels into geometry which, requires an accurate viewport
     * and camera projection for accurate results.
     * @param context The current context information
     * @return The indicated results of the layout<p>
     * <code>TraverserResultEnum.OK</code> - normal component return disposition<br>
     * <code>TraverserResultEnum.NO_DEEPER</code> - indicates the traverser not process this components
     * contained subtree
     * <code>TraverserResultEnum.STOP</code> -  directs the activity of the traverser to stop. This
     * result indicates that the propagation of the traversal event is to be stopped. This may not
     * necessarily be an error condition although, at times it may indicate this.<br>
     * <p> This result implies a return
     * status code of <code>OK</code> is returned to the scene (stage) component traverser.<br>
     * <code>TraverserResultEnum.ERROR</code> -  directs the activity of the traverser to terminate
     * with an error has occurred during traversal. This may result in termination of the traversal
     * dispatch machinery at the option of the dispatching scene component.<br>
     */
    public TraverserResultEnum layout(Context context) {

        // If layoutComponent throws, OK is returned rather than an error result, so the traverser
        // goes on after the exception has been reported as an event.
        TraverserResultEnum tre = TraverserResultEnum.OK;

        // catch and generate component exception event
        // and return the returned TraverserResultEnum
        try {
            // debug message
            if((getDebugLevel() & 0x10) != 0) {
                // Bit 0x10 of the debug level turns on this trace message.
                infoMessage(16, "Calling component layout method");
            }
            // Any Throwable, not only ComponentException, is turned into a component exception
            // event, so a failure in layout never propagates to the traverser.
            tre = this.layoutComponent(context);
        }
        // catch component exceptions and process
        catch (ComponentException cexc) {
            // send component exception event
            // to the handler list
             generateComponentExceptionEvent(cexc);
        }
        catch (Throwable exc) {
            // send component exception event
            // to the handler list
            generateComponentExceptionEvent(
                    new ComponentException(this,
                                            ExceptionTypeEnum.INTERNAL,
                                            12,
                                            exc.toString()));
        }

        return tre;
    }

    /**
     * Regenerates the axis during layout when it needs updating.
     *
     * @param context The current context information
     * @return Always <code>TraverserResultEnum.NO_DEEPER</code>, so the traverser does not
     * process this components contained subtree.
     */
    protected TraverserResultEnum layoutComponent(Context context)
    {
        // A hidden axis clears its extents so that it adds nothing to the scene bounds;
        // regeneration is skipped entirely.
        if(this.getVisible() == false) {
            _axisExtents = null;
        }
        else {
            // A tick mark length the user set in units other than WORKBOX depends on the viewport
            // and camera, so it forces regeneration on every layout even when nothing else has
            // changed.
            if (_axisDirty || context.getViewport().getDirty() || needsUpdate() ||
                (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                    _majorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX) ||
                (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                        _minorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX)) {
                try {
                    // Passing true marks this run as the measurement stage, and it does not clear
                    // _axisDirty, so drawComponent still regenerates afterwards.
                    regenerateAxis(context, true);
                } catch (ComponentException cexc) {
                    generateComponentExceptionEvent(cexc);
                }
            }
        }
        // NO_DEEPER is returned in both branches, so the traverser never descends into this
        // component's subtree.
        return TraverserResultEnum.NO_DEEPER;
    }

    /**
     * This method is called to perform the axis parts calculation.
     * @param context The current context
     */
    public synchronized void drawComponent(Context context)
    {
        // Regenerates under more conditions than layout does: auto layout forces it on every draw,
        // and so does any dirty size or origin attribute.
        if (_axisDirty || needsUpdate() || _autoLayout.getValue() || context.getViewport().getDirty() ||
            _xSize.getDirtyFlag() || _ySize.getDirtyFlag() || _xOrigin.getDirtyFlag() || _yOrigin.getDirtyFlag()  ||
            ((_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                _majorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX) ||
            (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                        _minorTickMarkLengthUnits.getValue() != DimensionUnitsEnum.WORKBOX)) ) {
            try {
                regenerateAxis(context, false);
                // Cleared only after a successful regeneration, so a failed attempt is retried on
                // the next draw.
                _axisDirty = false;
            }
            // catch component exceptions and process
            catch (ComponentException cexc) {
                // send component exception event
                // to the handler list
                 generateComponentExceptionEvent(cexc);
            }
            catch (Throwable exc) {
                // send component exception event
                // to the handler list
                generateComponentExceptionEvent(
                        new ComponentException(this,
                                               ExceptionTypeEnum.INTERNAL,
                                               12,
                                               exc.toString()));
            }
        }
    }

    /**
     * This method gets the axis extents.
     */
    public synchronized ArrayPointFloat3 getExtents() {
        return _getExtents();
    }

    /**This method is called to perform the axis parts calculation.
     * @param context The current context
     * @param measuring Indicates whether or not node is being
     * called during layout  (measurement stage) <p>
     <code><b>true</b></code> the node is being called during layout<br>
     <code><b>false</b></code> the node is not being called during layout<br>
     */
    void regenerateAxis(Context context, boolean measuring)
    {
        if (!this.getVisible())
            return;
        boolean bError = false;
        // Recorded before any geometry is built so that later steps can tell the layout pass apart
        // from the draw pass.
        _measuring = measuring;
        determineDimension(context);
        // The domain axis must be mapped to the workbox axis before it is validated, because a
        // two-dimensional axis may only lie along X or Y.
        _actualAxis = domainAxisToWorkboxAxis((AxisEnum)_axis.getValue());
        // axis always specified relative to workbox
        if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
            bError = (_actualAxis != AxisEnum.X) && (_actualAxis != AxisEnum.Y);
        }
        else {
            // In three dimensions any AxisEnum value is accepted; only a value of another type
            // counts as an error.
            bError = !(_axis.getValue() instanceof AxisEnum);
        }
        if (bError)
            throwAxisException(93,_axis.getValue().toString(),_axis.getName());

        // Range checking runs only after the axis has been validated and before any plane or
        // position is derived from it.
        doSimpleRangeChecking();
        if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
            if (_actualAxis == AxisEnum.X)
                this._direction.setValue(AxisDirectionEnum.X);
            else
                this._direction.setValue(AxisDirectionEnum.Y);
            // Defaults for a 2D axis
            _xPlane = 1;
            // A two-dimensional axis uses fixed plane numbers and zero plane levels, overriding
            // any earlier values.
            _xTickLinePlane = 1;
            _yPlane = 2;
            _yTickLinePlane = 2;
            _zPlane = 3;
            _zTickLinePlane = 3;
            _planeLevel = 0;
            _tickLinePlaneLevel = 0;
            _referencePlaneLevel = 0;
            // The reference cross is reset to 0 and marked UNSET before the cross coordinates are
            // evaluated, so a value from an earlier three-dimensional layout does not carry over.
            _referenceCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            evaluateAxisCrossCoordinates();
            // The source mode of the first cross is copied along with its value, so a cross the
            // user set still counts as set by the user.
            _cross.setValue(new Double(_getFirstCross()), _firstCross.getLocalSourceMode());
            evaluateAxisCrossOffsets();
            // The unit and text coordinates must be evaluated before they are copied below; the
            // first and second positions go to X,Y for an X axis and to Y,X for a Y axis.
            evaluateAxisUnitTextCoordinates();
            if (_direction.getValue() == AxisDirectionEnum.X) {
                this._unitXPosition.setValue(new Double(this._unitFirstPosition.getValue().doubleValue()), this._unitFirstPosition.getLocalSourceMode());
                this._unitYPosition.setValue(new Double(this._unitSecondPosition.getValue().doubleValue()), this._unitSecondPosition.getLocalSourceMode());
                this._textXPosition.setValue(new Double(this._textFirstPosition.getValue().doubleValue()), this._textFirstPosition.getLocalSourceMode());
                this._textYPosition.setValue(new Double(this._textSecondPosition.getValue().doubleValue()), this._textSecondPosition.getLocalSourceMode());
            }
            else {
                this._unitYPosition.setValue(new Double(this._unitFirstPosition.getValue().doubleValue()), this._unitFirstPosition.getLocalSourceMode());
                this._unitXPosition.setValue(new Double(this._unitSecondPosition.getValue().doubleValue()), this._unitSecondPosition.getLocalSourceMode());
                this._textYPosition.setValue(new Double(this._textFirstPosition.getValue().doubleValue()), this._textFirstPosition.getLocalSourceMode());
                this._textXPosition.setValue(new Double(this._textSecondPosition.getValue().doubleValue()), this._textSecondPosition.getLocalSourceMode());
            }
        }
        else
            setWallProjectionPlane(context);

        // Runs for both two-dimensional and three-dimensional axes, after the plane setup in
        // either branch.
        updateNumeric(context);
        recoverUnitTextPosition();
    }

    /**
     * This method gets the picked axis element.  The picked geometry in the parameter list
     * is processed against known axis elements and the corresponding <code>AxisElementEnum</code>
     * is returned by the method.
     * @param sceneNode The picked geometry node.
     * @return The axis element that matches the picked data provided in this argument.<br>
     * <code>Null</code> - if there is no match to any known axis elements<br>
     */
    public synchronized AxisElementEnum getPickedAxisElement(GeometrySceneNode sceneNode)
    {
        return _getPickedAxisElement(sceneNode);
    }

    /**
     * Returns the current picked label string.
     * @param sceneNode The picked geometry node.
     * @return  The string of the selected tick label.
     * @param cellIndex     The picked cell index with the indicated geometry node.
     */
    public synchronized String getPickedString(GeometrySceneNode sceneNode, int cellIndex)
    {
        return _getPickedString(sceneNode, cellIndex);
    }

    /**
     * This method gets the picked bin index, an index corresponding to the
     * array of configured min and max bins.
     * @param sceneNode The selected geometry node.
     * @return The <code>binIndex</code> corresponding to the bin marked by the picked label.
     * @param cellIndex The data node cell index of the selected label
     * (cell).<br>
     * <code>binIndex</code> - the bin index.<br>
     * <code>-1</code> - the axis type is not binned, or the picked element does not correspond to a label of a bin.<br>
     */
    public synchronized int getPickedBinIndex(GeometrySceneNode sceneNode, int cellIndex)
    {
        int binIndex = -1;

        // Returns -1 for any axis that is not binned.
        if (_type != AxisTypeEnum.BINNED)
            return binIndex;

        // Finds which label geometry was picked; its index must match a label's cell level and the
        // cell index must match as well.
        for (int i=0; i<_axisLabelGeom.size(); i++) {
            if (sceneNode == (GeometrySceneNode) _axisLabelGeom.elementAt(i)) {
                for (int j=0; j<this._labelDataCount; j++) {
                    if (_labelData[j].getCellLevel() == i && _labelData[j].getCellIndex() == cellIndex)
                        return _labelData[j].getBinIndex();
                }
                // Only the first matching geometry is searched; if no label matches it, the result
                // is -1.
                break;
            }
        }
        return binIndex;
    }

    /**
     * Provides the currently selected element.
     * @param selectionList The selection list to extract the axis element from.
     * @return  The <code>AxisElementEnum</code> of the element selected by the picking event.
     */
    public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList selectionList)
    {
        return _getSelectedAxisElement(selectionList);
    }

    /**
     * This method gets the selected bin index, an index corresponding to the
     * array of configured min and max bins.
     * @param selectionList The selection list to extract the axis element from.
     * @return The binIndex corresponding to the bin marked by the picked label.<br>
     * <code>binIndex</code> - the bin index.<br>
     * <code>-1</code> - the axis type is not binned, or no selected element corresponds to a label of a bin.<br>
     */
    public synchronized int getSelectedBinIndex(ISelectionList selectionList)
    {
        // Returns the bin of the first selected scene node that resolves to one; only cell set 0
        // and its first cell are examined.
        int binIndex = -1;

        // this method applies only to binned axes
        if (_type != AxisTypeEnum.BINNED)
            return binIndex;

        int sceneNodeCount = selectionList.getNumberSelectedSceneNodes();

        // nothing in selection rv
        if (sceneNodeCount <= 0)
            return binIndex;

        // walk the list of scene nodes and find selected axis
        for (int i=0; i<sceneNodeCount; i++) {
            ISelectedSceneNode selectedSceneNode = selectionList.getSelectedSceneNode(i);
            if (selectedSceneNode == null) continue;
            ISceneNode sceneNode = selectedSceneNode.getSceneNode();
            if (sceneNode == null || !(sceneNode instanceof GeometrySceneNode))
                continue;
            ISelectedCellSet selectedCellSet =
                selectedSceneNode.getSelectedCellSet(0);
            if (selectedCellSet == null) continue;
            // get the dataset node cell index
            int cellIndex = selectedCellSet.getSelectedCell(0);
            // call bin specific api function to get bin index
            binIndex = getPickedBinIndex((GeometrySceneNode)sceneNode, cellIndex);
            // -1 means that node carried no bin label, so the search moves on to the next node.
            if (binIndex != -1)
                return binIndex;
        }

        // if we make it this far, we didn't find a selected axis element
        return binIndex;
    }

    /**
     * Selects and highlights based on element.
     * @param axisElement   The <code>axisElement</code> specifying the specific part of the axis to select.
     * @return A <code>SelectionList</code> with the indicated scene node(s) selected.
     */
    public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum axisElement)
    {
        return _getAxisElementSelectionList(axisElement);
    }

    /**
     * Gets the string value of the selected element.
     * @param selectionList
     * @return The <code>String</code> of the selection list.<br>
     *  <code>String</code> - the string of the selected tick label.<br>
     */
    public synchronized String getSelectedString(ISelectionList selectionList)
    {
         return _getSelectedString(selectionList);
    }

    /**
     * This method selects the appropriate axis label and produces a <code>SelectionList</code>, such that it
     * can be used for highlighting.<p>
     * @param binIndex  The specified <code>binIndex</code>.
     * @return A <code>SelectionList</code> with the cell set to bin label.<br>
     * <code>SelectionList</code> instance upon successful operation.<br>
     * <code>null</code> failure - configured axis type is not binned, or no label matches the bin.
     */
    public synchronized ISelectionList getBinIndexSelectionList(int binIndex)
    {
        // The first label whose level and bin index both match decides the result; null is
        // returned for an axis that is not binned, or when no label matches.
        ISelectionList selectionList = null;
        int cellIndex = -1;

        // if axis type not set to bin, do nothing and return
        if (_type != AxisTypeEnum.BINNED)
            return selectionList;

        // walk the list of tick label containers
        // and find the selected axis
        for (int i=0; i<this._axisLabelGeom.size(); i++) {
            ISceneNode sceneNode = (ISceneNode)_axisLabelGeom.elementAt(i);
            if (sceneNode == null) continue;
            for (int j=0; j<_labelDataCount; j++) {
                if (_labelData[j].getCellLevel() == i &&
                    _labelData[j].getBinIndex() == binIndex) {
                    cellIndex = _labelData[j].getCellIndex();
                    selectionList = new SelectionList();
                    // The selection names cell set 0, the same set that getSelectedBinIndex reads.
                    selectionList.addCell(sceneNode, 0, cellIndex);
                    return selectionList;
                }
            }
        }

        return selectionList;
   }

   /**
     * Resets the indicated <code>NumericAxis</code> property to its default state.
     * @param numericAxisProperty Indicates the specific property to be reset, or
     * <code>NumericAxisPropertyEnum.ALL</code> to reset every property.
     * @see NumericAxisPropertyEnum
     */
    public synchronized void resetProperty(NumericAxisPropertyEnum numericAxisProperty)
    {
        // This is false only for a null argument, which is rejected with IllegalArgumentException.
        if (!(numericAxisProperty instanceof NumericAxisPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL covers the whole range from AXIS_MAP to MAXIMUM_FONT_SIZE; any other value covers
        // just itself.
        int startProperty = (numericAxisProperty == NumericAxisPropertyEnum.ALL) ? NumericAxisPropertyEnum.AXIS_MAP.getValue() : numericAxisProperty.getValue();
        int endProperty = (numericAxisProperty == NumericAxisPropertyEnum.ALL) ? NumericAxisPropertyEnum.MAXIMUM_FONT_SIZE.getValue() : numericAxisProperty.getValue();
        // Enum values are shifted by AXIS_MAP's value to index attributeMap, so the array order
        // must follow the enum order starting at AXIS_MAP.
        int startPropertyOffset = NumericAxisPropertyEnum.AXIS_MAP.getValue();
        boolean bDirty = false;

        // Slot 0 is null because the axis map is not an IAttribute; it is reset by clearing its
        // source instead.
        IAttribute[] attributeMap = {
                null,
                _axisDimension,
                _axis,
                _axisScope,
                _justification,
                _scaleResolution,
                _textMode,
                _colorMap,
                _colorMapValue,
                _plane,
                _tickLinePlane,
                _orientation,
                _autoLayout,
                _minimumFontSize,
                _billboardTextSizeMode,
                _maximumFontSize
        };

        // reset the properties
        for (int propertyIndex = startProperty; propertyIndex <= endProperty; propertyIndex++) {
            if (attributeMap[propertyIndex-startPropertyOffset] != null) {
                // An update is needed once any reset attribute had been set by the user;
                // attributes left at their defaults do not mark the axis dirty.
                bDirty = (!bDirty && attributeMap[propertyIndex-startPropertyOffset].getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ? bDirty : true;
                attributeMap[propertyIndex-startPropertyOffset].resetValue();
            }
            else {
                if (propertyIndex == NumericAxisPropertyEnum.AXIS_MAP.getValue()) {
                    bDirty = true;
                    // Clearing the axis map always counts as a change, whatever its previous
                    // source was.
                    _axisMap.setSource(null);
                }
            }
        }

        // At most one update notification is sent, however many properties were reset.
        if (bDirty)
            sendUpdateNeeded();
    }

    /**
     * Resets the indicated axis property to its default state.
     * @param axisProperty Indicates the specific property to be reset.
     * @see AxisPropertyEnum
     */
    public synchronized void resetProperty(AxisPropertyEnum axisProperty)
    {
        _resetProperty(axisProperty);
    }
}
