package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BevelStyleEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.BeveledShapes;
import com.zalnono.openviz2.fw.util.BeveledShapesFactory;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.IBeveledShapes;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Vector;

/**
 * Builds one scene node per series and data value. It takes positions from the input mesh and
 * heights from the series data, and stacks or normalises them according to the chart type.
 */
public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent {
    /**
     * BarChart attributes
     */
    private AttributeEnum				_type;			// enum of type 'chart type' (cluster, stack, percent, grid)
    private AttributeMatrix4x4			_matrix;		// 4x4 matrix that scales the bar chart
    private AttributeNumber				_bevelWidth;	// bevel width
    private AttributeNumber				_bevelQuality;  // bevel tesselation quality
    private Vector	theSeries; 							//elements of type BarSeries

    // Mesh information
    private MeshTypeEnum _meshType; 					//type of mesh, uniform, rectilinear, etc.
    private Dimensions _inDims; 						//dimension size
    private int _numDims; 								//number of dimensions
    private NullMask _nullMask; 						//null mask
    private ArrayDouble _posOffsetData; 				//positive value offset data for stack, positive and negative data for percent
    private ArrayDouble _negOffsetData; 				//negative value offset data for stack, negative only for percent
    private ArrayDouble _totalPosHeightData; 			//accumulated data for ratio scaling in percent charts
    private ArrayDouble _totalNegHeightData; 			//accumulated data for ratio scaling in percent charts
    private ArrayDouble _heightData; 					//main height data
    private Array _colorData; 							//data color array used for coloring bars
    private NullMask _colorNull; 						//null mask on the color data

    // internal mesh information
    private double _totalPosMax; 						//maximum accumulated total of just the positive values
    private double _totalNegMin; 						//min accumulated total of just the negative values
    private double _cellWidth; 							//width of a cell
    private double _cellDepth; 							//depth of a cell
    private double _cellStartX; 							//starting x value of the bar array
    private double _cellStartY; 							//starting y value of the bars
    private double _cellStartZ; 							//starting z value of the bar array

    // internal bar chart computation values
    private double _crossOverCoordinate; 				//the mesh data coordinate (X or Y) that marks the switch over from the left side to the right side

    // internal flag used for high efficiency update
    private boolean _updateAll; 			//true when the bar geometry is to be rebuilt

    // internal BarChartBarNode that is used if CUSTOMSHAPE is specified
    private BarChartBarNode m_barChartBarNode = null;

    // internal variables for debugging SVG image maps in BarChart
    private boolean _debugSVG = false;
    private BarChartSVGTemplateInterpreter _svgParser = new BarChartSVGTemplateInterpreter("BarChart");

    /**
     * BarRadii is a bar position and scale utility class
     */
    public class BarRadii {
        private double _botWidth = 0.0;
        private double _botDepth = 0.0;
        private double _topWidth = 0.0;
        private double _topDepth = 0.0;

        public void		setBotWidth(double b)
        {
            _botWidth = b;
        }
        public double 	getBotWidth()
        {
            return _botWidth;
        }

        public void		setBotDepth(double b)
        {
            _botDepth = b;
        }
        public double 	getBotDepth()
        {
            return _botDepth;
        }

        public void		setTopWidth(double b)
        {
            _topWidth = b;
        }
        public double 	getTopWidth()
        {
            return _topWidth;
        }

        public void		setTopDepth(double b)
        {
            _topDepth = b;
        }
        public double 	getTopDepth()
        {
            return _topDepth;
        }

    }

    /**
     * BarPositionAndAttribs is a bar position and scale utility class
     */
    public class BarPositionAndAttribs {
        private double _x = 0.0; 				//the final x position of the bar
        private double _y = 0.0; 				//the final y starting position of the bar
        private double _z = 0.0; 				//the final z position of the bar
        private double _height = 0.0; 			//the final scaled height of the bar

        /**
         * 1 means color from the bar's own color data, 0 means the series surface color.
         */
        private int _doCol = 0; 	//used to determine which way to color bars
        private Array _color = null;
        private NullMask _colorNull = null;

        public void		setX(double x)
        {
            _x = x;
        }
        public double 	getX()
        {
            return _x;
        }

        public void		setY(double y)
        {
            _y = y;
        }
        public double 	getY()
        {
            return _y;
        }

        public void		setZ(double z)
        {
            _z = z;
        }
        public double 	getZ()
        {
            return _z;
        }

        public void		setHeight(double height)
        {
            _height = height;
        }
        public double 	getHeight()
        {
            return _height;
        }

        public void 	setDoColor(int doCol)
        {
            _doCol = doCol;
        }
        public int 		getDoColor()
        {
            return _doCol;
        }

        public void 	setColor(Array color, NullMask null1)
        {
            _color = color;
            _colorNull = null1;
        }
        public Array 		getColor()
        {
            return _color;
        }
        public NullMask 	getColorNull()
        {
            return _colorNull;
        }
    }

    /**
     * computePositionAndAttributes is called once per bar (series and index) and computes the bars final position, height, and possibly color
     * If this function returns null, it means that the bar generated is invalid (probably because of null data or out of range height)
     */
    private BarPositionAndAttribs computePositionAndAttributes(FieldAdapter field, int seriesIndex, int valueIndex, int itemIndex) {

        MeshAdapter meshAdapter = new MeshAdapter();
        DataArrayAdapter coordAdapter = new DataArrayAdapter();
        field.getMesh(meshAdapter);
        meshAdapter.getCoordinates(coordAdapter);

        BarPositionAndAttribs attribs = new BarPositionAndAttribs();
        int index = 0; //this index is used to query any array data that is solely dependent on itemIndex

        //first find the final x,z position using the mesh data
        ChartTypeEnum type = getType();
        TaperStyleEnum taper = getTaperStyle();
        double widthScale = getWidthScale();
        getDepthScale();
        double widthOffset = getWidthOffset();
        double depthOffset = getDepthOffset();
        double overlapScale = getOverlapScale();
        // A uniform mesh derives positions from cell start and size and does not read the
        // coordinate array.
        if(_meshType == MeshTypeEnum.UNIFORM) {
            // X is the cell start plus whole cells plus a fraction of a cell. With a start of 0,
            // cell width 2, value 3 and offset 0.25, x is 6.5.
            attribs.setX(_cellStartX + (_cellWidth * valueIndex) + (widthOffset * _cellWidth));
            if(_numDims == 1) {
                // The depth offset is subtracted, while the width offset is added.
                attribs.setZ(_cellStartZ - (depthOffset * _cellDepth));
                index = valueIndex;

            } else if (_numDims == 2) {
                attribs.setZ(_cellStartZ + (_cellDepth * itemIndex) - (depthOffset * _cellDepth));
                // The data is flattened with dimension 0 varying fastest; with dimension 0 of size
                // 4, item 2 and value 1 read element 9.
                index = (itemIndex * _inDims.getDimension(0)) + valueIndex;
            }
            // handle rectilinear and curvilinear cases
        } else if (_meshType == MeshTypeEnum.RECTILINEAR || _meshType == MeshTypeEnum.CURVILINEAR) {
            // For one dimension only the point's x is used; for two dimensions the point's
            // coordinate 1 becomes the bar's Z.
            ArrayPointFloat3 positions = new ArrayPointFloat3(coordAdapter.getValues()); //get the positions array
            if(_numDims == 1) {
                attribs.setX(positions.getValue(valueIndex).getValue(0) + (widthOffset * _cellWidth));
                attribs.setZ(_cellStartZ - (depthOffset * _cellDepth));
                index = valueIndex;
            } else if(_numDims == 2) {
                index = (itemIndex * _inDims.getDimension(0)) + valueIndex;
                attribs.setX(positions.getValue(index).getValue(0) + (widthOffset * _cellWidth));
                attribs.setZ(positions.getValue(index).getValue(1) - (depthOffset * _cellDepth));
            }
        } else {
            // Any other mesh gives one bar per point, read by valueIndex; itemIndex is not used.
            ArrayPointFloat3 positions = new ArrayPointFloat3(coordAdapter.getValues()); //get the positions array
            attribs.setX(positions.getValue(valueIndex).getValue(0) + (widthOffset * _cellWidth));
            attribs.setZ(positions.getValue(valueIndex).getValue(1) - (depthOffset * _cellDepth));
            index = valueIndex;
        }

        //skip null values
        if(_nullMask != null && _nullMask.getNull(index)) {
            // A masked value produces no bar; the caller gets null instead of a zero-height bar.
            return null;
        }
        double height = _heightData.getValue(index); 															//the height of this array element
        int numSeries = theSeries.size();
        if(type == ChartTypeEnum.CLUSTER && numSeries != 1) {
            attribs.setY(_cellStartY); 																			//set the starting y position
            float sScaledHeight = _convertHeightToCoordinate(height); 											// generate the scaled height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 											// scaled height is invalid
            attribs.setHeight(sScaledHeight); 																	//apply height
            // The clustered width is split into numSeries equal slots centred on the cell x. With
            // cell width 1, width scale 0.8 and 4 series, each bar is 0.2 wide and series 2 is
            // centred at x + 0.1.
            double clusteredWidth = widthScale * _cellWidth; 													//actual total width available to all clustered bars
            double quanta = 0.5*clusteredWidth; 																//half of the clustered width around the 'current' x position
            double barWidth = clusteredWidth/numSeries; 														//bar width
            double cX = attribs.getX();
            double finalX = 0.0;
            if (overlapScale == 0.0) {
                finalX = (cX - quanta) + ((barWidth * seriesIndex) + (0.5*barWidth)); 																		//set the x position of the series
            }
            else {
                // With overlap, bars step by barWidth times (1 - overlapScale) and the first
                // centre moves in by half of (barWidth + overlap). With the numbers above and
                // overlap 0.5, the step is 0.1 and series 0 sits at x - 0.25.
                double overlappedWidth = barWidth*overlapScale;
                finalX = (cX - quanta) + ((barWidth-overlappedWidth) * seriesIndex) + ((barWidth+overlappedWidth) * 0.5f);
            }

            attribs.setX(finalX);
        } else if(type == ChartTypeEnum.CLUSTER) { 																//clustered without series
            attribs.setY(_cellStartY); 																			//set the starting y position
            float sScaledHeight = _convertHeightToCoordinate(height); 											// generate the scaled height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 											// scaled height is invalid
            attribs.setHeight(sScaledHeight); 																	//apply height
        }
        else if(type == ChartTypeEnum.STACK) {
            float finalZ = 0.0f;
            double finalStartingY = 0.0;
            // Negative values stack onto the negative offset and all others onto the positive
            // offset, so a zero value counts as positive.
            if(height < 0.0) {
                finalStartingY = _negOffsetData.getValue(index);
                finalZ = _convertHeightToCoordinate(_negOffsetData.getValue(index));
            }
            else {
                finalStartingY = _posOffsetData.getValue(index);
                finalZ = _convertHeightToCoordinate(_posOffsetData.getValue(index));
            }

            // If the offset cannot be converted, the bar starts at 0 and the offset is left out of
            // its top as well.
            if(finalZ == Float.NEGATIVE_INFINITY) {
                finalZ = 0.0f;
                finalStartingY = 0.0;
            }
            attribs.setY(finalZ); 																	//set the starting y position to the final offset location
            // The top is the scaled coordinate of offset plus value; with an offset of 5 and a
            // value of 3, the top sits at the coordinate for 8.
            float sScaledHeight = _convertHeightToCoordinate(finalStartingY + height); 															//generate actual scaled height from offset position + height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 		// scaled height is invalid
            attribs.setHeight(sScaledHeight); 														//apply scaled height
        }
        else if(type == ChartTypeEnum.PERCENT) {

            // we set the offset and render for the base value before adding or subtracting height, otherwise everything is above 0
            double finalScaledOffset = 0.0;
            double finalScaledHeight = 0.0;
            double basePointA = 0.0;
            double basePointB = 0.0;
            double unScaledOffsetY = 0.0;

            double totalPosL = 0.0;
            double totalNegL = 0.0;

            //open up the accumulated height array to determine which heights to use when scaling this meshIndex
            if(taper == TaperStyleEnum.MAX) {
                totalPosL = _totalPosMax;
                totalNegL = _totalNegMin;
            } else {
                totalPosL = _totalPosHeightData.getValue(index);
                totalNegL = _totalNegHeightData.getValue(index);
            }

            // calculate the offset and height for the change in the finalScaledHeight
            if(height < 0.0) {
                // Percent positions are shares of the column span, total positive minus total
                // negative, times 100. With totals 30 and -10 the span is 40; a negative bar at
                // offset -4 with height -6 starts at -10 and ends at -25.
                basePointA = (-1.0 * Math.abs((_negOffsetData.getValue(index)/(totalPosL-totalNegL))*100.0)); //calculate base point (position)
                basePointB = basePointA - Math.abs((height/(totalPosL-totalNegL))*100.0); //calculate top (basePointA+height) position
            } else {
                // A positive bar at offset 10 with height 20 in a span of 40 starts at 25 and ends
                // at 75.
                basePointA = ((_posOffsetData.getValue(index)/(totalPosL-totalNegL))*100.0);
                basePointB = basePointA + ((height/(totalPosL-totalNegL)) * 100.0);
            }

            // convert to offset and scaled height
            unScaledOffsetY = basePointA;
            finalScaledOffset = _convertHeightToCoordinate(unScaledOffsetY);
            // An unconvertible start drops the bar to 0, but an unconvertible top discards the
            // bar.
            if(finalScaledOffset == Float.NEGATIVE_INFINITY) finalScaledOffset = 0.0;
            attribs.setY(finalScaledOffset);
            // The top is clamped to the range -100 to 100 before scaling; the start at basePointA
            // is not clamped.
            if(basePointB < -100.0) basePointB = -100.0;
            else if(basePointB > 100.0) basePointB = 100.0;
            finalScaledHeight = _convertHeightToCoordinate(basePointB);
            if(finalScaledHeight == Float.NEGATIVE_INFINITY) return null;
            attribs.setHeight(finalScaledHeight);
        }
        else if(type == ChartTypeEnum.GRID) { 																//one row per series
            attribs.setY(_cellStartY); 																			//set the starting y position
            float sScaledHeight = _convertHeightToCoordinate(height); 											// generate the scaled height
            if (sScaledHeight == Float.NEGATIVE_INFINITY) return null; 											// scaled height is invalid
            attribs.setHeight(sScaledHeight); 																	//apply height
            // Grid charts give each series its own row, stepping back one cell depth per series.
            // This replaces the Z taken from the mesh.
            double zVal = _cellStartZ - ((_cellDepth*seriesIndex) + (depthOffset*_cellDepth));
            attribs.setZ(zVal); //set depth
        }

        //get the color value
        BarSeries b = (BarSeries)theSeries.elementAt(seriesIndex);
        // A user-set color index makes each bar take its own element of the color data. Otherwise
        // doColor 0 makes the bar fall back to the series surface color.
        if(b.isColorIndexSetByUser()) {
            attribs.setDoColor(1);
            // A one-element index array picks the single color value and its null flag for this
            // bar.
            ArrayInt ix = new ArrayInt((new Dimensions(1)));
            ix.setValue(0,index);
            Array arr = _colorData.getValuesAtIndices(ix);
            NullMask null1 = null;
            if(_colorNull != null) null1 = _colorNull.getNullMaskAtIndices(ix);
            attribs.setColor(arr, null1);
        } else {
            attribs.setDoColor(0);
            attribs.setColor(null, null);
        }
        return attribs;
    }

    /**
     * Returns the single color for one bar, or null when that value is masked null. A set source
     * mode with no map source or data map leaves the white default. Any mapping or conversion
     * failure becomes ComponentException code 8.
     */
    private Color getColorValue(int seriesIndex, Array data, NullMask mask) {
        Color c = new Color(255,255,255); //white color
        BarSeries b = (BarSeries)theSeries.get(seriesIndex);
        AttributeDataMap map = b.getColorMap();
        if(map.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            IDataMapSource mapSource = map.getValue();
            if(mapSource != null) {
                IDataMap dataMap = mapSource.getDataMap();
                if(dataMap != null) {
                    try {
                        IDataMap.Result mapResult = dataMap.mapValues(data, mask);
                        NullMask nullmask = mapResult.getNullMask();
                        Array colors = mapResult.getArray();
                        if(nullmask != null && nullmask.getNull(0) == true) {
                            c = null;
                        }
                        else {
                            ArrayColor colorData = new ArrayColor(colors);
                            c = colorData.getValue(0); //we just need to get the element at index 0
                        }
                    }
                    catch(Throwable err) {
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                                                     "Unsupported data type for color data with this color map.");
                    }
                }
            }
        }
        else {
            if(mask != null && mask.getNull(0) == true) {
                c = null;
            }
            else {
                try {
                    ArrayColor colorData = new ArrayColor(data);
                    c = colorData.getValue(0); //we just need to get the element at index 0
                }
                catch(Throwable err) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 8,
                                                 "Unsupported data type for color data with no color map.");
                }
            }
        }
        return c;
    }
    /**
     * computeBar is called once in the inner loop to generate bar geometries and labels if they should appear
     */
    private AttributeSceneNode computeBar(int seriesIndex, int valueIndex, int itemIndex,
                                          BarPositionAndAttribs attribs, String map, String label, Context context, int flattenedIndex) {

        // Temporary indices for various purposes
        double x = attribs.getX();
        double y = attribs.getY();
        double height = attribs.getHeight();
        double z = attribs.getZ();
        // Temporary for the current series
        BarSeries series = (BarSeries)theSeries.elementAt(seriesIndex);
        AttributeSceneNode node = null; // Node to add to the series

        // If using SVG, update the list of valid indices and flattened indices
        if (_svgParser.isUsingSVG() == true) {
            // SVG item ids are recorded even when geometry is not rebuilt, so the id lists follow
            // every bar that passed computePositionAndAttributes.
            _svgParser.addToItemIdList(seriesIndex, flattenedIndex);
            // item indices are recorded once, for the first series
            if (seriesIndex == 0) {
                _svgParser.addToItemIndexList(flattenedIndex);
            }
        }

        // When _updateAll is false no geometry is built and null is returned; only the label below
        // is added.
        if(_updateAll == true) {
            Object categoryName = null;

            BarChartStyleEnum style = getStyle();
            getShowBorder();

            int doCol = attribs.getDoColor();
            Array color = attribs.getColor();
            NullMask colorNull = attribs.getColorNull();
            // This uses the same flattening as computePositionAndAttributes and keys both the
            // radii and the series bar mapping.
            int argIndex = (itemIndex * _inDims.getDimension(0)) + valueIndex;
            BarRadii radii = computeRadii(argIndex,y,height);
            double baseWidth = radii.getBotWidth();
            double baseDepth = radii.getBotDepth();
            double topWidth = radii.getTopWidth();
            double topDepth = radii.getTopDepth();

            String svgString = null;
            if (_svgParser.isUsingSVG() == true) {
                addBarExtentsToSVGInterpreter(seriesIndex, flattenedIndex, context, attribs, baseWidth);

                try {
                    svgString = _svgParser.getSVGItemString(seriesIndex, flattenedIndex);
                    if (this._debugSVG == true) {
                        java.lang.System.err.println("****** item " + flattenedIndex + " ***********************");
                        java.lang.System.err.println(svgString);
                        java.lang.System.err.println("***************************************");
                    }
                }
                catch (java.lang.Error err) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 13,
                                                 err.getMessage());
                }
            }
            AxisOrderEnum axisOrder = getAxisOrder();

            // Build without bevels when the bevel style is NONE or the bevel width is zero
            boolean generatingWireframe = false;
            // Bevel style NONE or a zero bevel width selects a builder without bevels.
            if ((getBevelStyle() == BevelStyleEnum.NONE) || (this._bevelWidth.getValue().floatValue() == 0.0f)) {
                generatingWireframe = true;
            }

            IBeveledShapes beveledShapes = BeveledShapesFactory.createBeveledShapesBuilder(generatingWireframe);
            Matrix4x4 matrix = this._matrix.getMatrix();
            beveledShapes.setTesselations(this._bevelQuality.getValue().intValue());
            beveledShapes.SetAxisOrder(axisOrder);
            beveledShapes.setScaleMatrix(matrix);
            if (doCol != 0) {
                beveledShapes.setColor(color, colorNull);
            }
            boolean generatedFakeBevels = false;
            beveledShapes.setBevelMode(BeveledShapes.BevelMode.ALL, true);
            boolean smoothBevels = (getBevelStyle() != BevelStyleEnum.FLAT);
            beveledShapes.setBevelSmooth(smoothBevels);
            if (getShowBorder() == true) {
                beveledShapes.setRenderMode(BeveledShapes.RenderMode.BORDER_LINES, true);
            }
            // Straight styles pass the base size as the top size as well; tapered styles pass the
            // computed top size.
            if ((style == BarChartStyleEnum.RECTANGLE) || (style == BarChartStyleEnum.BOX) || (style == BarChartStyleEnum.CYLINDER)) {
                beveledShapes.setDimensions(x,y,height,z,baseWidth,baseDepth,baseWidth,baseDepth);
            }
            else if ((style == BarChartStyleEnum.TRIANGLE) || (style == BarChartStyleEnum.PYRAMID) || (style == BarChartStyleEnum.CONE)) {
                beveledShapes.setDimensions(x,y,height,z,baseWidth,baseDepth,topWidth,topDepth);
            }
            // Style NONE forces a zero bevel width even when the attribute is set.
            double bevelWidth = ((getBevelStyle() == BevelStyleEnum.NONE) ? 0.0f : this._bevelWidth.getValue().floatValue());

            // For CUSTOMSHAPE, use a BarChartBarNode to create the object, else use beveled geometry.
            if (style == BarChartStyleEnum.CUSTOMSHAPE) {
                BarChartBarNode barChartBarNode = null;
                // First choice: node from series
                if (series.hasShapes() == true) {
                    // Each bar gets a new node instance built from the series template, and the
                    // series template takes priority over the chart-wide one.
                    barChartBarNode = (BarChartBarNode)(new BarChartBarNode(series.getBarChartBarNode()));
                }
                // Second choice: node from just the bar chart
                else if (m_barChartBarNode != null) {
                    barChartBarNode = (BarChartBarNode)(new BarChartBarNode(m_barChartBarNode));
                }

                if (barChartBarNode != null) {
                    // Set the transform to move the node to the correct location
                    PointFloat3 translatePoint = new PointFloat3((float)x, (float)y, (float)z);
                    Matrix4x4 translate = Matrix4x4.createTranslation(translatePoint);
                    barChartBarNode.setAxisOrder(axisOrder);
                    barChartBarNode.setTransform(translate);
                    barChartBarNode.setScaleMatrix(this._matrix.getMatrix());

                    // Set the width, depth, height
                    double width = 2.0 * baseWidth;
                    double depth = 2.0 * baseDepth;
                    // The height field holds the scaled top coordinate, not a length, so the bar
                    // length is top minus start; with y 1.0 and height 3.0 the custom shape is 2.0
                    // tall.
                    double barHeight = height - y;
                    barChartBarNode.setWidth(width);
                    barChartBarNode.setDepth(depth);
                    barChartBarNode.setHeight(barHeight);
                    barChartBarNode.update();
                    node = barChartBarNode;
                }
            }
            else {
                if ((style == BarChartStyleEnum.RECTANGLE) || (style == BarChartStyleEnum.TRIANGLE)) {
                    Color rectColor = (doCol != 0) ? getColorValue(seriesIndex, color, colorNull) : series.getSurfaceColor();
                    // A null color from a masked value leaves out the rectangle face.
                    if (rectColor != null) {
                        beveledShapes.generateRectangle(rectColor, bevelWidth, false, true);
                    }
                    if (generatingWireframe == false) {
                        // Fake bevels are only requested when a beveled builder is in use, and
                        // this sets the flag that clears the color map further down.
                        beveledShapes.setRenderMode(BeveledShapes.RenderMode.FAKE_BEVELS, true);
                        generatedFakeBevels = true;
                    }
                }
                else if ((style == BarChartStyleEnum.BOX) || (style == BarChartStyleEnum.PYRAMID)) {
                    beveledShapes.generateTruncatedPyramid(bevelWidth, true, true);
                }
                else if ((style == BarChartStyleEnum.CONE) || (style == BarChartStyleEnum.CYLINDER)) {
                    beveledShapes.generateCylinder(bevelWidth, true, true);
                }

                // Wrap the Field object with a GeometrySceneNode.
                node = new GeometrySceneNode(beveledShapes.getField());
                // Undo the chart scale on the node
                Matrix4x4 chartMatrix = this._matrix.getMatrix();
                double scaleX = chartMatrix.getXScale();
                double scaleY = chartMatrix.getYScale();
                double scaleZ = chartMatrix.getZScale();
                // Zero scales are treated as 1 so the reciprocal stays finite.
                scaleX = scaleX == 0.0 ? 1.0 : scaleX;
                scaleY = scaleY == 0.0 ? 1.0 : scaleY;
                scaleZ = scaleZ == 0.0 ? 1.0 : scaleZ;
                Matrix4x4 reciprocal = new Matrix4x4();
                reciprocal.setValue(0,0, 1/scaleX);
                reciprocal.setValue(1,1, 1/scaleY);
                reciprocal.setValue(2,2, 1/scaleZ);
                node.getSceneNodeAttributes().getMatrix().setMatrix(reciprocal);
            }
            // If there is an image map to add, add it to the node
            if (map != null) {
                node.getSceneNodeAttributes().setImageMapArea(map);
            }
            // If there is an svg item to add, add it to the node
            if (svgString != null) {
                node.getSceneNodeAttributes().setSVGFormat(svgString);
            }
            // If we're using the fake bevels, we have to set our color map to null to get the right colors.
            if (generatedFakeBevels == true) {
                node.getMaterialAttributes().setColorMap(null);
            }

            series.addChild(node);
            // The mapping records this bar's flattened index right after its node is added, so
            // mappings and children are appended in the same order.
            series.addBarMapping(argIndex);
        }
        if(label != null) {
            // For charts other than stack, the last argument to addLabel reports whether the top
            // is at or beyond the crossover coordinate. Stack labels always pass true.
            if(_type.getValue() != ChartTypeEnum.STACK) series.addLabel((float)x,(float)height,(float)z, label, ComparePrecision.reallyIdenticalOrGreater(height, _crossOverCoordinate, 1.0));
            else series.addLabel((float)x,(float)height,(float)z, label, true);
        }
        // Return geometry
        return(node);
    }
}
