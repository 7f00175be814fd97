package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import java.util.Vector;

/**
 * Base for axes whose labels are grouped in discrete levels. The per-level vectors are indexed by
 * label level from _startLabelLevel to _endLabelLevel. The offsets and gaps record how far tick
 * marks extend on each side of the axle.
 */
public abstract class DiscreteAxisBase extends AxisBase {

    /** Fields */

    protected double _xMinOffset; /**< X min offset. */
    protected double _yMinOffset; /**< Y min offset. */
    protected double _xMaxOffset; /**< X max offset. */
    protected double _yMaxOffset; /**< Y max offset. */
    protected double _xMinGap; /**< X min gap. */
    protected double _yMinGap; /**< Y min gap.*/
    protected double _xMaxGap; /**< X max gap. */
    protected double _yMaxGap; /**< Y max gap. */
    
    protected boolean _hierarchicalScale;
    private Vector _coords;
    private Vector _binRangeCoords;
    private Vector _binRangeStartIndices;
    private Vector _binRangeEndIndices;
    private Vector _binLabels;
    protected Vector _labelMinDisplacement;
    protected Vector _labelMaxDisplacement;
    protected Vector _labelActualSize;
    protected Vector _labelCount;
    protected Vector _filterOutLabels;
    protected int _startLabelLevel;
    protected int _endLabelLevel;    
    protected int _currentLabelLevel;
    protected AttributeEnum _hierarchicalLayout;
    
    //---------------------------------------------------------------------
    protected final void translateMajorTickMarkAttributes () {
        MajorTickMarkData[] majorTMData = null;
        double labelSize;
        // In billboard font-size mode label sizes are in points and are converted to workbox units
        // here.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            labelSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue() * _pointToWorkbox;
        else
            labelSize = ((Double)_labelActualSize.elementAt(_endLabelLevel)).doubleValue();
            
        // An unset length defaults to 0.9 of the end level's label size. Example: size 0.05 gives
        // 0.045. The derived value is already in workbox units, and storing it with UNSET keeps it
        // recognized as a default on the next pass.
        if (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            _majorTickMarkLength.setValue(new Double(0.9 * labelSize), AttributeSourceModeEnum.UNSET);
            _majorTickMarkActualLength = _majorTickMarkLength.getValue().doubleValue();
        } else {
            //Geometry length is always set in workbox units, so convert
            _majorTickMarkActualLength = convertToWorkboxUnits(_majorTickMarkLength.getValue().doubleValue(),
                                                               (DimensionUnitsEnum)_majorTickMarkLengthUnits.getValue());
        }
        // Width defaults to the axle width. It must be resolved before the tick line width, which
        // defaults to it.
        if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkWidth.setValue(new Double(_axleWidth.getValue().doubleValue()),AttributeSourceModeEnum.UNSET);
        if (_majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickLineWidth.setValue(new Double(_majorTickMarkWidth.getValue().doubleValue()),AttributeSourceModeEnum.UNSET);

        // The default clearance is a quarter of the actual length, so 0.045 gives 0.01125. The
        // actual length must already be computed at this point.
        if (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            _majorTickMarkClearance.setValue(new Double(0.25 * _majorTickMarkActualLength),
                                             AttributeSourceModeEnum.UNSET);

        IDataMap colorMap = _getColorMap();
        
        //Tick mark data is only built when tick marks, tick lines or a color scale are drawn
        if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null)) {

            // Tick positions come from the data built below, so the base layout is set to user
            // defined.
            _majorTickMarkBaseLayout.setValue(AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED);

            if (_hierarchicalScale) {
                int size = 0;
                if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {
                    //If using Classic layout for the hierarchical axis, there just need to be
                    //enough tick marks to support the last level of the scale.
                    size = ((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getNumValues();
                } else {
                    if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.FENCE) {
                        //Count the tick marks: one is drawn where every label starts and one
                        //where it stops
                        for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel;
                             _currentLabelLevel--) {
                            // Fence draws one tick where each label starts and one where it ends.
                            // The array is an upper bound: skipped shared boundaries and skipped
                            // levels leave unused slots, and _majorTickMarkDataCount holds the
                            // filled count.
                            size += 2 * ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
                        }
                        //Add one hidden tick mark for every bin boundary
                        size += ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
                    } else {
                        //For Tabular
                        for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel;
                             _currentLabelLevel--) {
                            // Tabular adds a third entry per label, the X-direction band built
                            // after each level, on top of its start and end ticks.
                            size += 3 * ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
                        }
                        size += ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
                    }
                }
                _majorTickMarkData = new MajorTickMarkData[size];
            } else {
                // One slot per end-level label. Labels filtered out in COARSE resolution leave
                // trailing slots empty.
                _majorTickMarkData = new MajorTickMarkData[((Integer)_labelCount.elementAt(_endLabelLevel)).intValue()];
            }
            int i = 0;
            double length, offset;
            // RIGHT draws from the axle toward negative values, LEFT toward positive values, and
            // any other justification centers the tick on the axle. Example: length 0.04 centered
            // gives offset -0.02 and spans -0.02 to 0.02.
            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                length = -_majorTickMarkActualLength;
                offset = 0;
            } else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                length = _majorTickMarkActualLength;
                offset = 0;
            } else {
                length = _majorTickMarkActualLength;
                offset = -_majorTickMarkActualLength / 2;
            }
            boolean found, filterOut;
            if (_hierarchicalScale) {
                if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC) {
                    for (int j = 0; j < ((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getNumValues(); j++) {
                        found = false;
                        filterOut = false;
                        // In COARSE resolution a tick copies the filter flag of the first label,
                        // searching from the end level upward, whose coordinate matches it. A tick
                        // matching no label is kept. FINE resolution keeps every tick.
                        if (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE) {
                            for (int currentLevel = _endLabelLevel;
                                 currentLevel >= _startLabelLevel && found == false; currentLevel--) {
                                for (int k = 0; k < ((Integer)_labelCount.elementAt(currentLevel)).intValue(); k++) {
                                    if (ComparePrecision.reallyIdenticalFloat(((ArrayFloat)_coords.elementAt(currentLevel)).getValue(k),
                                                                              ((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getValue(j),
                                                                              (float)1.0)) {
                                        found = true;
                                        filterOut = ((boolean[])_filterOutLabels.elementAt(currentLevel))[k];
                                        break;
                                    }
                                }
                            }
                        }
                        if (!filterOut) {
                            _majorTickMarkData[i] = new MajorTickMarkData();
                            _majorTickMarkData[i].setValue(((ArrayFloat)_coords.elementAt(_endLabelLevel + 1)).getValue(j));
                            _majorTickMarkData[i].setLength(length);
                            _majorTickMarkData[i].setYOffset(offset);
                            _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                            _majorTickMarkData[i].setShared(true);
                            _majorTickMarkData[i].setInclude(true);
                            i++;
                        }
                    }
                    //Suppress the tick marks based on the majorTickMarkEnds setting.
                    for (int j = 0; j < i; j++) {
                        if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && j == 0) ||
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && (j == i - 1 || j == 0)) ||
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST && j == i - 1)) {
                            _majorTickMarkData[j].setInclude(false);
                        } else {
                            _majorTickMarkData[j].setInclude(true);
                        }
                    }
                } else {
                    // This is the number of bin boundary coordinates. Start and end indices below
                    // index both it and endX and startX.
                    int numIntervals = ((ArrayFloat)_binRangeCoords.elementAt(0)).getNumValues();
                    double[] endX = new double[numIntervals];
                    double[] startX = new double[numIntervals];
                    double minorMinOffset = 0;
                    double minorMaxOffset = 0;
                    if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
                        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                            // Minor length defaults to half the actual major length. It is
                            // resolved only in this branch, and only when minor ticks are
                            // included.
                            _minorTickMarkLength.setValue(new Double(0.5 * _majorTickMarkActualLength), AttributeSourceModeEnum.UNSET);
                            _minorTickMarkActualLength = _minorTickMarkLength.getValue().doubleValue();
                        } else {
                            _minorTickMarkActualLength = convertToWorkboxUnits(
                                 _minorTickMarkLength.getValue().doubleValue(),
                                 (DimensionUnitsEnum)_minorTickMarkLengthUnits.getValue());
                        }
                        if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                            minorMinOffset = -_minorTickMarkActualLength;
                        else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                            minorMaxOffset = _minorTickMarkActualLength;
                        else {
                            minorMinOffset = -_minorTickMarkActualLength / 2;
                            minorMaxOffset = _minorTickMarkActualLength / 2;
                        }
                    }
                    for (int j = 0; j < numIntervals; j++) {
                        endX[j] = 0;
                        startX[j] = 0;
                    }
                    // The stacks start just outside the minor tick marks, so hierarchical ticks
                    // never overlap them. With a centered minor length of 0.02 they start at -0.01
                    // and 0.01.
                    double originalEndX = minorMinOffset;
                    double originalStartX = minorMaxOffset;
                    double width = 0;
                    for (_currentLabelLevel = _endLabelLevel; _currentLabelLevel >= _startLabelLevel;
                         _currentLabelLevel--) {
                        AxisLabelsLevel labelsLevel = getAxisLabelsLevel(_currentLabelLevel);
                        // Returning here leaves _majorTickMarkDataCount and
                        // _majorTickMarkSpecified as they were, even though the array was already
                        // replaced.
                        if (labelsLevel == null) return;
                        AxisElementStatusEnum element = labelsLevel.getElement();
                        // Skipped levels add no ticks and no width to the stack, although their
                        // labels were counted when sizing the array.
                        if (((ArrayString)_binLabels.elementAt(_currentLabelLevel)).getNumValues() == 0 ||
                            element == AxisElementStatusEnum.EXCLUDE) {
                            //Skip levels without visible labels.
                            continue;
                        }
                        AxisJustificationEnum justify = (AxisJustificationEnum)labelsLevel._getLabelJustification().getValue();

                        double levelLabelSize = ((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue();
                        double size;
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
                            _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                            size = levelLabelSize * _pointToWorkbox;
                        else
                            size = levelLabelSize;
                        AttributeNumber clear = labelsLevel._getLabelClearance();
                        if (clear.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                            clear.setValue( new Double(0.25 * size), AttributeSourceModeEnum.UNSET);
                        double clearance = clear.getValue().doubleValue();
                        double tabularSeparation;
                        if (justify == AxisJustificationEnum.RIGHT) {
                            width = ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() -
                                    ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() - clearance;
                            if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                                tabularSeparation = -clearance;
                            else
                                tabularSeparation = 0;
                        } else {
                            width = ((Double)_labelMaxDisplacement.elementAt(_currentLabelLevel)).doubleValue() -
                                    ((Double)_labelMinDisplacement.elementAt(_currentLabelLevel)).doubleValue() + clearance;
                            if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR)
                                tabularSeparation = clearance;
                            else
                                tabularSeparation = 0;
                        }
                        for (int j = 0;
                             j < ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue();
                             j++) {
                            int[] startAndEnd = new int[2];
                            startAndEnd[0] = ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j);
                            startAndEnd[1] = ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j);
                            for (int k = 0; k < 2; k++) {
                                // A start tick equal to the previous label's end is skipped
                                // because that boundary already has a tick. In COARSE resolution,
                                // an end tick shared with the next label is also skipped when both
                                // labels are filtered out, so that boundary gets no tick at all.
                                if ((j != 0 && k == 0 &&
                                     startAndEnd[k] == ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j - 1)) ||
                                     (_scaleResolution.getValue() == AxisScaleResolutionEnum.COARSE &&
                                      j < ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue() - 1 &&
                                      k == 1 &&
                                      startAndEnd[k] == ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j + 1) &&
                                      ((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[j] &&
                                      ((boolean[])_filterOutLabels.elementAt(_currentLabelLevel))[j+1])) {
                                    //Skip this tick, as it is in the middle of an interval
                                } else {
                                    if (justify == AxisJustificationEnum.RIGHT) {
                                        // The tick reaches from where earlier, finer levels
                                        // already stopped at this boundary out to this level's
                                        // outer edge, so ticks stack end to end. Example:
                                        // originalEndX -0.02, endX 0, width -0.10, separation
                                        // -0.01 gives length -0.13 and endX becomes -0.13, the
                                        // same edge the next level starts from.
                                        length = (originalEndX - endX[startAndEnd[k]]) + width + tabularSeparation;
                                        offset = endX[startAndEnd[k]];
                                        endX[startAndEnd[k]] += length;
                                    } else {
                                        length = (originalStartX - startX[startAndEnd[k]]) + width + tabularSeparation;
                                        offset = startX[startAndEnd[k]];
                                        startX[startAndEnd[k]] += length;
                                    }
                                    _majorTickMarkData[i] = new MajorTickMarkData();
                                    _majorTickMarkData[i].setValue(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(startAndEnd[k]));
                                    _majorTickMarkData[i].setLength(length);
                                    _majorTickMarkData[i].setYOffset(offset);
                                    _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                                    _majorTickMarkData[i].setShared(false);
                                    // Here ends are judged by bin boundary index (0 and
                                    // numIntervals - 1), not by position in the array, so every
                                    // level's tick at the first or last boundary is hidden.
                                    if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && startAndEnd[k] == 0) ||
                                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS &&
                                         (startAndEnd[k] == numIntervals - 1 || startAndEnd[k] == 0)) ||
                                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST &&
                                         startAndEnd[k] == numIntervals - 1))  {
                                            _majorTickMarkData[i].setInclude(false);
                                    } else {
                                        _majorTickMarkData[i].setInclude(true);
                                    }
                                    i++;
                                }                                
                            }
                        }
                        double levelOffset;
                        if (justify == AxisJustificationEnum.RIGHT) {
                            // The chained assignment moves the level's outer edge outward, and
                            // levelOffset takes the new edge so the tabular bands sit on it.
                            levelOffset = originalEndX += width + tabularSeparation;
                        } else {
                            levelOffset = originalStartX += width + tabularSeparation;
                        }
                        //Record the offsets and gaps taken up by the levels so far
                        if (_direction.getValue() == AxisDirectionEnum.X) {
                            if (justify == AxisJustificationEnum.RIGHT) {
                                _yMinOffset = originalEndX;
                                _yMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                            } else {
                                _yMaxOffset = originalStartX;
                                _yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                            }
                        } else {
                            if (justify == AxisJustificationEnum.RIGHT) {
                                _xMaxOffset = originalStartX;
                                _xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                            } else {
                                _xMinOffset = originalEndX;
                                _xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                            }
                        }
                        if (_hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.TABULAR) {
                            for (int j = 0; j < ((Integer)_labelCount.elementAt(_currentLabelLevel)).intValue(); j++) {
                                _majorTickMarkData[i] = new MajorTickMarkData();
                                _majorTickMarkData[i].setValue(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(
                                                               ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j)));
                                // The length field receives the end boundary coordinate, so the
                                // band runs from the start coordinate to the end coordinate.
                                _majorTickMarkData[i].setLength(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(
                                                                ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j)));
                                _majorTickMarkData[i].setYOffset(levelOffset);
                                _majorTickMarkData[i].setDirection(AxisDirectionEnum.X);
                                _majorTickMarkData[i].setShared(false);
                                _majorTickMarkData[i].setInclude(true);
                                int end = ((ArrayInt)_binRangeEndIndices.elementAt(_currentLabelLevel)).getValue(j);
                                int start = ((ArrayInt)_binRangeStartIndices.elementAt(_currentLabelLevel)).getValue(j);
                                // One intermediate color per minor step inside the band. Example:
                                // a label spanning 3 bins with frequency 4 gives 3 * 5 - 1 = 14.
                                _majorTickMarkData[i].setNumIntermediateColors(
                                     (end - start) * (_minorTickMarkFrequency.getValue().intValue()+1) - 1);
                                i++;
                            }
                        }
                    }
                    //Add a shared, hidden tick mark at every bin boundary.
                    for (int j = 0; j < numIntervals; j++) {
                        _majorTickMarkData[i] = new MajorTickMarkData();
                        _majorTickMarkData[i].setValue(((ArrayFloat)_binRangeCoords.elementAt(0)).getValue(j));
                        _majorTickMarkData[i].setLength(0);
                        _majorTickMarkData[i].setYOffset(0);
                        _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                        _majorTickMarkData[i].setShared(true);
                        _majorTickMarkData[i].setInclude(false);
                        i++;
                    }
                }
            } else {
                // FINE resolution keeps every end-level label's tick; COARSE drops those whose
                // labels are filtered out.
                i = 0;
                for (int j = 0; j < ((Integer)_labelCount.elementAt(_endLabelLevel)).intValue(); j++) {
                    if (_scaleResolution.getValue() == AxisScaleResolutionEnum.FINE ||
                        !((boolean[])_filterOutLabels.elementAt(_endLabelLevel))[j]) {
                        _majorTickMarkData[i] = new MajorTickMarkData();
                        _majorTickMarkData[i].setValue(((ArrayFloat)_coords.elementAt(_endLabelLevel)).getValue(j));
                        _majorTickMarkData[i].setLength(length);
                        _majorTickMarkData[i].setYOffset(offset);
                        i++;
                    }
                }
                //Suppress the tick marks based on the majorTickMarkEnds setting.
                for (int j = 0; j < i; j++) {
                    if ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST && j == 0) ||
                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS && (j == i - 1 || j == 0)) ||
                        (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST && j == i - 1)) {
                        _majorTickMarkData[j].setInclude(false);
                    } else {
                        _majorTickMarkData[j].setInclude(true);
                    }
                }
            }
            // Only the first i entries are filled; any later slots stay null.
            _majorTickMarkDataCount = i;

            // Fence and Tabular layouts record offsets and gaps per level above. Only flat and
            // Classic scales take them from the major tick marks here.
            if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) && 
                (_hierarchicalScale == false ||
                 (_hierarchicalScale && _hierarchicalLayout.getValue() == AxisHierarchicalLayoutEnum.CLASSIC))) {
                if (_direction.getValue() == AxisDirectionEnum.X) {
                    if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                        _yMinOffset = -_majorTickMarkActualLength;
                        _yMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                    } else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                        _yMaxOffset = _majorTickMarkActualLength;
                        _yMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                    } else {
                        // Centered ticks split both the length and the clearance evenly between
                        // the two sides. Example: length 0.04 gives offsets -0.02 and 0.02.
                        _yMinOffset = -_majorTickMarkActualLength / 2;
                        _yMaxOffset = _majorTickMarkActualLength / 2;
                        _yMinGap = -_majorTickMarkClearance.getValue().doubleValue() / 2;
                        _yMaxGap = _majorTickMarkClearance.getValue().doubleValue() / 2;
                    }
                } else {
                    if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                        _xMaxOffset = _majorTickMarkActualLength;
                        _xMaxGap = _majorTickMarkClearance.getValue().doubleValue();
                    } else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                        _xMinOffset = -_majorTickMarkActualLength;
                        _xMinGap = -_majorTickMarkClearance.getValue().doubleValue();
                    } else {
                        _xMinOffset = -_majorTickMarkActualLength / 2;
                        _xMaxOffset = _majorTickMarkActualLength / 2;
                        _xMinGap = -_majorTickMarkClearance.getValue().doubleValue() / 2;
                        _xMaxGap = _majorTickMarkClearance.getValue().doubleValue() / 2;
                    }
                }
            }
            
            // Set only when tick mark data was built.
            _majorTickMarkSpecified = true;
        }
    }

}
