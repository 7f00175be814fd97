package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Base class for OpenViz axis components. AxisBase holds the properties
 * common to all axis component implementations.
 */
abstract public class AxisBase
 extends ComponentSceneNode
 implements IContextDispatched, IAxisComponent {




    /**
     * Each plane is read only through its magnitude, which selects axis 1, 2 or 3 in
     * getWorkboxLimits.
     */
    protected int _xPlane, _yPlane, _zPlane;

    protected DateTimeAttributes _calendar;

    /**
     * Null until the first updateAxisExtents call. After that, index 0 holds the minimum corner
     * and index 1 the maximum.
     */
    protected ArrayPointFloat3 _axisExtents;

    /**
     * Multiplier from points to workbox units in convertToWorkboxUnits.
     */
    protected double _pointToViewportNDC;

    protected LabelUnitTextData[] _labelData, _unitData;

    /**
     * Only the first _labelDataCount entries of _labelData are read.
     */
    protected int _labelDataCount;

    /**
     * Only the first _unitDataCount entries of _unitData are read.
     */
    protected int _unitDataCount;

    protected LabelUnitTextData[] _textData; // at most 1 entry, need array for select+pick

    protected AttributeNumber _xSize, _ySize, _zSize;

    protected AttributeDataMap _colorMap;

    protected AxisMapSourceProxy _axisMap;

    protected AxisMapSourceProxy _xAxisMap;

    protected AxisMapSourceProxy _yAxisMap;

    protected AxisMapSourceProxy _zAxisMap;

    protected GeometrySceneNode _axleGeom;

    protected Vector _majorTickMarkGeom;

    protected GeometrySceneNode _minorTickMarkGeom;

    /**
     * An element's index here is compared with getCellLevel of the label data.
     */
    protected Vector _axisLabelGeom;

    protected Vector _labelBoundingBoxesGeom;

    protected Vector _labelExtentsGeom;

    /**
     * An element's index here is compared with getCellLevel of the unit data.
     */
    protected Vector _axisUnitGeom;

    protected Vector _unitExtentsGeom;

    protected GeometrySceneNode _axisTextGeom;

    protected GeometrySceneNode _textExtentsGeom;

    protected Vector _majorTickLineGeom;

    protected GeometrySceneNode _minorTickLineGeom;




    /**
     * Returns the bounds of a workbox centered on the origin. With the default size of 2.0, the x
     * axis gets -1.0 at limits[2] and 1.0 at limits[4].
     */
    protected double[] getWorkboxLimits() {
        // Seven slots let each axis number n (1 to 3) store its minimum at 3 - n and its maximum
        // at 3 + n. Slot 3 is never written and stays 0.0.
        double[] limits = new double[7];
        double[] workboxCenter = new double[3];
        workboxCenter[0] = 0.0;
        workboxCenter[1] = 0.0;
        workboxCenter[2] = 0.0;

        double[] workboxDimensions = getWorkboxDimensions();

        // Only the magnitude of _xPlane is used, and it must be 1, 2 or 3 or the array index
        // fails. Planes sharing a magnitude overwrite each other's limits, and the last write
        // wins.
        limits[3 - Math.abs(_xPlane)] = workboxCenter[Math.abs(_xPlane) - 1] - workboxDimensions[Math
                .abs(_xPlane) - 1]
                / 2.0;
        limits[3 + Math.abs(_xPlane)] = workboxCenter[Math.abs(_xPlane) - 1] + workboxDimensions[Math
                .abs(_xPlane) - 1]
                / 2.0;

        limits[3 - Math.abs(_yPlane)] = workboxCenter[Math.abs(_yPlane) - 1] - workboxDimensions[Math
                .abs(_yPlane) - 1]
                / 2.0;
        limits[3 + Math.abs(_yPlane)] = workboxCenter[Math.abs(_yPlane) - 1] + workboxDimensions[Math
                .abs(_yPlane) - 1]
                / 2.0;

        limits[3 - Math.abs(_zPlane)] = workboxCenter[Math.abs(_zPlane) - 1] - workboxDimensions[Math
                .abs(_zPlane) - 1]
                / 2.0;
        limits[3 + Math.abs(_zPlane)] = workboxCenter[Math.abs(_zPlane) - 1] + workboxDimensions[Math
                .abs(_zPlane) - 1]
                / 2.0;

        return limits;
    }




    /**
     * Each dimension defaults to 2.0 and is replaced by the size attribute's value only when that
     * attribute is not UNSET.
     */
    protected double[] getWorkboxDimensions() {
        double[] workboxDimensions = new double[3];
        workboxDimensions[0] = 2.0;
        workboxDimensions[1] = workboxDimensions[0];
        workboxDimensions[2] = workboxDimensions[0];

        if(_xSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
            workboxDimensions[0] = _xSize.getValue().doubleValue();

        if(_ySize.getSourceMode() != AttributeSourceModeEnum.UNSET)
            workboxDimensions[1] = _ySize.getValue().doubleValue();

        if(_zSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
            workboxDimensions[2] = _zSize.getValue().doubleValue();

        return workboxDimensions;
    }



    /**
     * Returns the IAxisMapSource that provides the global axisMap which
     * defines the range of the axis. It returns null when no axisMap is
     * connected.
     * 
     * @return the IAxisMapSource that provides global axisMap, or
     *         null if none is connected.
     */
    public synchronized IAxisMapSource getAxisMap() {
        // Returns null rather than a stale source when nothing is connected.
        return _axisMap.isConnected() ? _axisMap.getSource() : null;
    }




    /**
     * Connects an axisMapSource to provide the global axisMap which
     * defines the range of the axis.
     * <p>
     * This method is synchronized.
     * 
     * @param axisMapSource IAxisMapSource to provide global axisMap
     */
    public synchronized void connectAxisMap(IAxisMapSource axisMapSource) {
        _axisMap.connect( axisMapSource);
    }



    /**
     * @doc ignore
     */
    public synchronized void _connectXAxisMap(IAxisMapSource axisMapSource) {
        _xAxisMap.connect(axisMapSource);
    }



    /**
     * @doc ignore
     */
    public synchronized void _connectYAxisMap(IAxisMapSource axisMapSource) {
        _yAxisMap.connect(axisMapSource);
    }



    /**
     * @doc ignore
     */
    public synchronized void _connectZAxisMap(IAxisMapSource axisMapSource) {
        _zAxisMap.connect(axisMapSource);
    }

    // ========== methods to check data map output data types ==========




    protected void checkColorMapOutputDataType() {
        IDataMap colorMapSource = _getColorMap();
        if(colorMapSource != null) {
            if(colorMapSource.checkOutputDataType(java.awt.Color.class)
                    == DataCheckEnum.NO)
                throwAxisException(191, _colorMap
                        .getName());
        }
    }




    /**
     * Only whether getOutputDataType throws matters, and its result is ignored. Any Error or
     * Exception means the type is unsupported. With no color map connected, every type counts as
     * supported.
     */
    protected boolean checkColorMapInputDataTypeSupport(Class datatype) {
        IDataMap colorMapSource = _getColorMap();
        if(colorMapSource != null) {
            try {
                colorMapSource.getOutputDataType(datatype);
            }
            catch(Error e) {
                return false;
            }
            catch(Exception e) {
                return false;
            }
        }
        return true;
    }




    /**
     * A null date is reported as axis error 150 with "?" in place of the date text. A
     * ComponentException from the calendar is reported as the same error with the date's text.
     */
    protected final double objectDateToDays(AttributeObject value) {
        Object date = value.getValue();
        if(date == null)
            throwAxisException(150, "?", value.getName());

        double days = 0.0;
        try {
            days = _calendar.objectDateToDays(date);
        }
        catch(ComponentException ce) {
            throwAxisException(150, date.toString(), value
                    .getName());
        }
        return days;
    }




    /**
     * The bounds only grow across calls. They are seeded from the first point only while
     * _axisExtents is null. A null argument leaves them untouched.
     */
    protected void updateAxisExtents(ArrayPointFloat3 points) {
        if(points == null)
            return;

        if(_axisExtents == null) {
            _axisExtents = new ArrayPointFloat3(new Dimensions(2));
            _axisExtents.setValue(0, new PointFloat3(points.getValue(0)));
            _axisExtents.setValue(1, new PointFloat3(points.getValue(0)));
        }

        PointFloat3 boxMin = _axisExtents.getValue(0);
        PointFloat3 boxMax = _axisExtents.getValue(1);
        float Xmin = boxMin.getValue(0);
        float Xmax = boxMax.getValue(0);
        float Ymin = boxMin.getValue(1);
        float Ymax = boxMax.getValue(1);
        float Zmin = boxMin.getValue(2);
        float Zmax = boxMax.getValue(2);

        for(int t = 0; t < points.getNumValues(); ++t) {
            PointFloat3 currPoint = points.getValue(t);
            Xmin = java.lang.Math.min(Xmin, currPoint.getValue(0));
            Xmax = java.lang.Math.max(Xmax, currPoint.getValue(0));
            Ymin = java.lang.Math.min(Ymin, currPoint.getValue(1));
            Ymax = java.lang.Math.max(Ymax, currPoint.getValue(1));
            Zmin = java.lang.Math.min(Zmin, currPoint.getValue(2));
            Zmax = java.lang.Math.max(Zmax, currPoint.getValue(2));
        }

        // The new bounds are written into the min and max points obtained from _axisExtents. No
        // setValue on _axisExtents follows.
        boxMin.setValue(0, Xmin);
        boxMax.setValue(0, Xmax);
        boxMin.setValue(1, Ymin);
        boxMax.setValue(1, Ymax);
        boxMin.setValue(2, Zmin);
        boxMax.setValue(2, Zmax);
    }




    /**
     * Wraps one point in a single-element array so it takes the same path as a batch of points.
     */
    protected void updateAxisExtents(PointFloat3 point) {
        if(point == null)
            return;

        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(1));
        points.setValue(0, point);
       updateAxisExtents(points);
    }




    /**
     * True only when the parser reports tags and leaves tagList empty.
     */
    protected final boolean hasFormattingTags(String str) {
        Vector tagList = new Vector();
        FormattedTextParser fm = new FormattedTextParser(str, tagList);
        return fm.containsTags() && tagList.isEmpty();
    }




    /**
     * Returns orig unchanged when it has at most nChars characters. A null ellipsis counts as
     * empty. nChars must not be negative, or substring fails.
     */
    protected final String addEllipsisToString(String orig, int nChars,
            String ellips, AxisLabelTruncationEnum labelSize) {

        String ellipsis = new String(); // either default, or ellipsis
        int labelSize1 = orig.length();

        if(ellips != null)
            ellipsis = ellips;

        String dispString;
        if(labelSize1 > nChars)
            if(labelSize == AxisLabelTruncationEnum.MAX_LABEL_LENGTH_PLUS_ELLIPSIS_LENGTH) {
                dispString = orig.substring(0, nChars)
                        + ellipsis;
            } else {
                String orig2 = new String();
                // This mode keeps the total within nChars. With nChars 5 and "..." it keeps 2
                // label characters, giving "Te...". With nChars 2 it keeps no label characters and
                // cuts the ellipsis to "..".
                int nLabelChars = nChars - ellipsis.length();
                if(nLabelChars > 0) {
                    orig2 = orig.substring(0, nLabelChars);
                }

                int nEllipsisChars = Math.min(nChars, ellipsis.length());
                dispString = orig2 + ellipsis.substring(0, nEllipsisChars);
            }
        else
            dispString = orig;

        return dispString;
    }




    /**
     * The checks run in a fixed order, and the first match wins. A label or unit node's index in
     * its vector is matched against getCellLevel to find a finer element. If no data entry has
     * that level, LABEL or UNIT is returned. Returns null if the node belongs to no axis geometry.
     */
    protected final AxisElementEnum _getPickedAxisElement(GeometrySceneNode sceneNode) {

        for(int i = 0; i < _axisLabelGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _axisLabelGeom.elementAt(i)) {
                AxisElementEnum axisElement = AxisElementEnum.LABEL;
                if(_labelDataCount > 0) {
                    for(int j = 0; j < _labelDataCount; j++)
                        if(_labelData[j].getCellLevel() == i) {
                            axisElement = _labelData[j].getElement();
                            break;
                        }
                }
                return axisElement;
            }

        for(int i = 0; i < _axisUnitGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _axisUnitGeom.elementAt(i)) {
                AxisElementEnum axisElement = AxisElementEnum.UNIT;
                if(_unitDataCount > 0) {
                    for(int j = 0; j < _unitDataCount; j++)
                        if(_unitData[j].getCellLevel() == i) {
                            axisElement = _unitData[j].getElement();
                            break;
                        }
                }
                return axisElement;
            }

        if(sceneNode == _axisTextGeom) {
            return AxisElementEnum.TEXT;
        }

        for(int i = 0; i < _majorTickMarkGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _majorTickMarkGeom.elementAt(i)) {
                return AxisElementEnum.MAJOR_TICK_MARK;
            }

        for(int i = 0; i < _majorTickLineGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _majorTickLineGeom.elementAt(i)) {
                return AxisElementEnum.MAJOR_TICK_LINE;
            }

        if(sceneNode == _minorTickMarkGeom)
            return AxisElementEnum.MINOR_TICK_MARK;

        if(sceneNode == _minorTickLineGeom)
            return AxisElementEnum.MINOR_TICK_LINE;

        if(sceneNode == _axleGeom)
            return AxisElementEnum.AXLE;

        for(int i = 0; i < _labelExtentsGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _labelExtentsGeom.elementAt(i)) {
                return AxisElementEnum.LABEL_EXTENT_BOX;
            }

        for(int i = 0; i < _unitExtentsGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _unitExtentsGeom.elementAt(i)) {
                return AxisElementEnum.UNIT_EXTENT_BOX;
            }

        if(sceneNode == _textExtentsGeom) {
            return AxisElementEnum.TEXT_EXTENT_BOX;
        }

        for(int i = 0; i < _labelBoundingBoxesGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(i)) {
                return AxisElementEnum.LABEL_BOUNDING_BOX;
            }

        return null;
    }




    /**
     * Returns the element of the first selected geometry node that belongs to this axis. Nodes
     * that are not geometry are skipped. Returns null when none match.
     */
    protected final AxisElementEnum _getSelectedAxisElement(ISelectionList selectionList) {

		int nSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
		if(nSelectedSceneNodes > 0) {
			for(int i = 0; i < nSelectedSceneNodes; i++) {
				ISelectedSceneNode selectedSceneNode = selectionList.
					getSelectedSceneNode(i);
				if(selectedSceneNode != null) {
					ISceneNode sceneNode = selectedSceneNode.getSceneNode();
					if(sceneNode != null &&
						(sceneNode instanceof GeometrySceneNode)) {
						AxisElementEnum ae = _getPickedAxisElement(
							(GeometrySceneNode) sceneNode);
						if(ae != null) {
							return ae;
						}

					}
				}
			}
		}
        return null;
    }




    /**
     * Returns null when nothing matches, and also for element kinds not listed here, such as the
     * extent and bounding boxes.
     */
    protected final ISelectionList _getAxisElementSelectionList(AxisElementEnum ae) {

		ISelectionList selectionList = null;
		// A label node joins the list only if some label entry at its level has exactly this
		// element. The break keeps each node from being added more than once.
		if(ae == AxisElementEnum.LABEL ||
		    ae == AxisElementEnum.MASTER_LABEL) {
			for(int i = 0; i < _axisLabelGeom.size(); i++) {
				ISceneNode sceneNode = (ISceneNode) _axisLabelGeom.elementAt(i);
				if(sceneNode != null && _labelDataCount > 0) {
					for(int j = 0; j < _labelDataCount; j++) {
						if(_labelData[j].getCellLevel() == i &&
							ae == _labelData[j].getElement()) {
							if(selectionList == null) {
								selectionList = new SelectionList();
							}
							selectionList.addSceneNode(sceneNode);
							break;
						}
					}
				}
			}
        }
		else if(ae == AxisElementEnum.UNIT ||
		     ae == AxisElementEnum.UNIT_NAME) {
			for(int i = 0; i < _axisUnitGeom.size(); i++) {
				ISceneNode sceneNode = (ISceneNode) _axisUnitGeom.elementAt(i);
				if(sceneNode != null && _unitDataCount > 0) {
					for(int j = 0; j < _unitDataCount; j++) {
						if(_unitData[j].getCellLevel() == i &&
							ae == _unitData[j].getElement()) {
							if(selectionList == null) {
								selectionList = new SelectionList();
							}
							selectionList.addSceneNode(sceneNode);
							break;
						}
					}
				}
			}
        }
		else if(ae == AxisElementEnum.TEXT) {
			GeometrySceneNode sceneNode = _axisTextGeom;
			if(sceneNode != null) {
				selectionList = new SelectionList();
				selectionList.addSceneNode(sceneNode);
			}
        }
		else if(ae == AxisElementEnum.MAJOR_TICK_MARK) {
			for(int i = 0; i < _majorTickMarkGeom.size(); i++) {
				ISceneNode sceneNode = (ISceneNode)
					_majorTickMarkGeom.elementAt(i);
				if(sceneNode != null) {
					if(selectionList == null) {
						selectionList = new SelectionList();
					}
					selectionList.addSceneNode(sceneNode);
				}
			}
        }
		else if(ae == AxisElementEnum.MAJOR_TICK_LINE) {
			for(int i = 0; i < _majorTickLineGeom.size(); i++) {
				ISceneNode sceneNode = (ISceneNode)
					_majorTickLineGeom.elementAt(i);
				if(sceneNode != null) {
					if(selectionList == null) {
						selectionList = new SelectionList();
					}
					selectionList.addSceneNode(sceneNode);
				}
			}
        }
		else if(ae == AxisElementEnum.MINOR_TICK_MARK) {
			GeometrySceneNode sceneNode = _minorTickMarkGeom;
			if(sceneNode != null) {
				selectionList = new SelectionList();
				selectionList.addSceneNode(sceneNode);
			}
        }
		else if(ae == AxisElementEnum.MINOR_TICK_LINE) {
			GeometrySceneNode sceneNode = _minorTickLineGeom;
			if(sceneNode != null) {
				selectionList = new SelectionList();
				selectionList.addSceneNode(sceneNode);
			}
        }
		else if(ae == AxisElementEnum.AXLE) {
			GeometrySceneNode sceneNode = _axleGeom;
			if(sceneNode != null) {
				selectionList = new SelectionList();
				selectionList.addSceneNode(sceneNode);
			}
        }
        return selectionList;
    }




    /**
     * Label, unit, bounding-box and extent entries are found by both cell level and cellIndex. If
     * the node matches but no entry does, null is returned immediately, without trying the later
     * checks.
     */
    protected final String _getPickedString(GeometrySceneNode sceneNode,
		int cellIndex) {

        for(int i = 0; i < _axisLabelGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _axisLabelGeom.elementAt(i)) {
                for(int j = 0; j < _labelDataCount; j++)
                    if(_labelData[j].getCellLevel() == i &&
                        _labelData[j].getCellIndex() == cellIndex) {
                        return new String(_labelData[j].getString());
                    }
                return null;
            }

        for(int i = 0; i < _axisUnitGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _axisUnitGeom.elementAt(i)) {
                for(int j = 0; j < _unitDataCount; j++)
                    if(_unitData[j].getCellLevel() == i &&
                        _unitData[j].getCellIndex() == cellIndex) {
                        return new String(_unitData[j].getString());
                    }
                return null;
            }

        // Text is always read from _textData[0], so the text geometry must have one entry there.
        if(sceneNode == _axisTextGeom) {
            return new String(_textData[0].getString());
        }

        for(int i = 0; i < _labelBoundingBoxesGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(i)) {
                for(int j = 0; j < _labelDataCount; j++)
                    if(_labelData[j].getCellLevel() == i &&
                        _labelData[j].getCellIndex() == cellIndex) {
                        return new String(_labelData[j].getString());
                    }
                return null;
            }

        for(int i = 0; i < _labelExtentsGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _labelExtentsGeom.elementAt(i)) {
                for(int j = 0; j < _labelDataCount; j++)
                    if(_labelData[j].getCellLevel() == i &&
                        _labelData[j].getCellIndex() == cellIndex) {
                        return new String(_labelData[j].getString());
                    }
                return null;
            }

        for(int i = 0; i < _unitExtentsGeom.size(); i++)
            if(sceneNode == (GeometrySceneNode) _unitExtentsGeom.elementAt(i)) {
                for(int j = 0; j < _unitDataCount; j++)
                    if(_unitData[j].getCellLevel() == i &&
                        _unitData[j].getCellIndex() == cellIndex) {
                        return new String(_unitData[j].getString());
                    }
                return null;
            }

        if(sceneNode == _textExtentsGeom) {
            return new String(_textData[0].getString());
        }

        return null;
    }




    /**
     * Only the first cell set of each selected node and its first cell are consulted. The first
     * non-null string wins.
     */
    protected final String _getSelectedString(ISelectionList selectionList) {

		int nSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
		if(nSelectedSceneNodes > 0) {
			for(int i = 0; i < nSelectedSceneNodes; i++) {
				ISelectedSceneNode selectedSceneNode = selectionList.
					getSelectedSceneNode(i);
				if(selectedSceneNode != null) {
					ISceneNode sceneNode = selectedSceneNode.getSceneNode();
					if(sceneNode != null &&
						(sceneNode instanceof GeometrySceneNode)) {
						ISelectedCellSet cellSet = selectedSceneNode.
							getSelectedCellSet(0);
						if(cellSet != null) {
							int cellIndex = cellSet.getSelectedCell(0);
							String selectedString = _getPickedString(
								(GeometrySceneNode) sceneNode, cellIndex);
							if(selectedString != null) {
								return selectedString;
							}
						}
					}
				}
			}
		}
        return null;
    }



    /**
     * An abstract method that is implemented by concrete AxisBase classes to
     * return the extents of the axis. 
     *
     * @return the extents of the axis
     */
    public abstract ArrayPointFloat3 getExtents();



    /**
     * Maps a value along the axle; this base implementation returns it unchanged.
     * @doc ignore
     *
     */
    protected double axleFunction(double value) {
        return value;
    }


    /**
     * Maps a value along the axle; this base implementation returns it unchanged.
     * @doc ignore
     *
     */
    protected BigDecimal axleFunction(BigDecimal value) {
        return value;
    }



    protected double convertToWorkboxUnits(double units, DimensionUnitsEnum e) {

        if(e == DimensionUnitsEnum.WORKBOX) {
            return units;
        }

        if(e == DimensionUnitsEnum.CM) {
            // convert cm to points, then points to workbox units
            return _pointToViewportNDC * (units * 10) * 72.27 / 25.4;
        }

        if(e == DimensionUnitsEnum.POINT) {
            // convert to point to viewport to workbox
            return _pointToViewportNDC * units;
        }
        // A null or unrecognized unit enum returns the value unconverted.
        return units;
    }




}
