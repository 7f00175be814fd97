package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.NonconvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  A scene node that draws the contour curves, regions, labels and grid of a two dimensional field.
 *  @toc-section-title Contour Chart
 */
public class ContourChart extends ComponentSceneNode {
	
    public static final int E_INVALID_NUM_DIMS = 1;
    public static final int E_INVALID_MESH = E_INVALID_NUM_DIMS + 1;
    public static final int E_INVALID_DATA_ARRAY = E_INVALID_MESH + 1;
    public static final int E_ALGORITHM_FAILED = E_INVALID_DATA_ARRAY + 1;
    public static final int E_EXTENTS_QUERY_FAILED = E_ALGORITHM_FAILED + 1;
    public static final int E_MIN_LEVEL_NOT_SET = E_EXTENTS_QUERY_FAILED + 1;
    public static final int E_MAX_LEVEL_NOT_SET = E_MIN_LEVEL_NOT_SET + 1;
	public static final int E_INVALID_NUM_LEVELS = E_MAX_LEVEL_NOT_SET + 1;
	public static final int E_NOT_IMPLEMENTED = E_INVALID_NUM_LEVELS + 1;
    public static final int E_INVALID_CURVE_INDEX = E_NOT_IMPLEMENTED + 1;
    public static final int E_INVALID_REGION_INDEX = E_INVALID_CURVE_INDEX + 1;
    public static final int E_INVALID_SCENENODE = E_INVALID_REGION_INDEX + 1;
    public static final int E_INVALID_ANGLE_RANGE = E_INVALID_SCENENODE + 1;
       
    // component scene node attributes

    private ContourLabelAttributes _contourLabelAttributes;
    private ContourTickAttributes _contourTickAttributes;
    private GroupSceneNode _curvesGroup;
    private GroupSceneNode _regionsGroup;
	private GeometrySceneNode _grid;

    // global object containers and pointers

    private Vector _curves;
    private Vector _regions;
    private FieldSourceProxy _inputField;
    private IContourAlgorithmModule _contourAlgorithm;

    // global attributes and attribute pointers

    private AttributeNumber _nodeDataIndex = new AttributeNumber("nodeDataIndex", new Integer(0));
    private AttributeNumber _minLevel = new AttributeNumber("minLevel");
    private AttributeNumber _maxLevel = new AttributeNumber("maxLevel");
    private AttributeNumber _numLevels = new AttributeNumber("numLevels", new Integer(10));
		
    private ArrayDouble _userLevels;
    private ArrayDouble _levels;
    private ArrayPointFloat3 _extents;

    private AttributeBoolean _drawCurves = new AttributeBoolean("drawCurves", new Boolean(true));
    private AttributeBoolean _drawRegions = new AttributeBoolean("drawRegions", new Boolean(false));
    private AttributeBoolean _drawLabels = new AttributeBoolean("drawLabels", new Boolean(false));
    private AttributeBoolean _drawGrid = new AttributeBoolean("drawGrid", new Boolean(false));
    private AttributeNumber _labelSpacing = new AttributeNumber("labelSpacing");
    private AttributeNumber _labelSize = new AttributeNumber("labelSize");

    private AttributeDataMap _seriesDefaultColorMap; //Int to color
    private AttributeDataMap _colorMap;              //Double to color
    private AttributeDataMap _seriesDefaultSurfaceStippleMap;
    private AttributeDataMap _seriesDefaultLinePatternMap;
    
	private AttributeEnum _textMode = new AttributeEnum("textMode", TextModeEnum.THREE_D, AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeEnum _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", TextVerticalAlignmentEnum.MIDDLE, AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeEnum _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", TextHorizontalAlignmentEnum.CENTER, AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeNumber _textScale;

    // object that maps input coordinates to transformed coordinates
    
    private Matrix4x4 _scaleTransform;
    private double _rescale;
    private double _xScale;
    private double _yScale;
    private AttributeMatrix4x4 _matrix;
    private AttributeMatrix4x4 _regionMatrix;
    private AttributeMatrix4x4 _curveMatrix;
    private AttributeMatrix4x4 _gridMatrix;

    // flags to indicate that state has changed for example that source data has been added

    private boolean _nodeDataChanged;
    private boolean _levelsChanged;
    private boolean _drawCurvesChanged;
    private boolean _drawRegionsChanged;
    private boolean _drawLabelsChanged;
    private boolean _labelAttrsChanged;    
    private boolean _labelFlipModeChanged;
	private boolean _tickAttrsChanged;
    private boolean _drawGridChanged;
    private boolean _calculatedLocalExtrema;

    // required to format the label text

    private DecimalFormat _decimalFormat;

    /**
     * Create a new contour chart component with the name "ContourChart". 
     * @category 1. Constructor and finalize
     */
	public  ContourChart() { 

		this("ContourChart");		
	}

    /**
     * Create a contour chart component with the specified name.
     * @param name
     * @category 1. Constructor and finalize
     */
    public ContourChart(String name) {

        super(name);

        _seriesDefaultColorMap = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _colorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _seriesDefaultSurfaceStippleMap = new AttributeDataMap("seriesDefaultSurfaceStippleMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _seriesDefaultLinePatternMap = new AttributeDataMap("seriesDefaultLinePatternMap", AttributeBehaviorModeEnum.INHERITABLE, true);
        _textScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);

        _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        _curveMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        _regionMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
        _gridMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

        _nodeDataChanged = true;
        _levelsChanged = true;
        _drawCurvesChanged = true;
        _drawRegionsChanged = true;
        _drawLabelsChanged = true;
        _drawGridChanged = true;
        _labelAttrsChanged = true;
        _labelFlipModeChanged = true;
        _calculatedLocalExtrema = false;

        _curvesGroup = new GroupSceneNode();
        _curvesGroup.getAttributeList().addAttribute(_textScale);
        _curvesGroup.getAttributeList().addAttribute(_curveMatrix);          

        _regionsGroup = new GroupSceneNode();
        _regionsGroup.getAttributeList().addAttribute(_regionMatrix);

        _grid = new GeometrySceneNode((IField)null);
        _grid.getAttributeList().addAttribute(_gridMatrix);

        AttributeList attrList = getAttributeList();
        attrList.addAttribute(_textMode);
        attrList.addAttribute(_textVerticalAlignment);
        attrList.addAttribute(_textHorizontalAlignment);
        attrList.addAttribute(_colorMap);
        attrList.addAttribute(_seriesDefaultColorMap);
        attrList.addAttribute(_seriesDefaultSurfaceStippleMap);
        attrList.addAttribute(_seriesDefaultLinePatternMap);           
        attrList.addAttribute(_matrix);        
 
        addChild(_regionsGroup);
        addChild(_curvesGroup);
		addChild(_grid);

        // create the label and tick attribute objects with this chart as their parent

        _contourLabelAttributes = new ContourLabelAttributes();
        _contourLabelAttributes.setParent(this);

        _contourTickAttributes = new ContourTickAttributes();
        _contourTickAttributes.setParent(this);

        // create the contour algorithm object, by default bilinear interpolation

        _contourAlgorithm = new ContourBilinearAlgorithm();

        // create object containers

        _curves = new Vector();
        _regions = new Vector();
        
        // create the input field source proxy

        _inputField = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(_inputField);

        // create the decimal format object used to convert the level values to strings

        _decimalFormat = new DecimalFormat();

        // allocate the extents range

        _extents = new ArrayPointFloat3(new Dimensions(2));
        _extents.setValue(0, new PointFloat3());
        _extents.setValue(1, new PointFloat3());

        _xScale = 1.0;
        _yScale = 1.0;
    }

    /** 
     * Set the IField source of the component. A contour chart has only
     * one input field source at a time; setting a source replaces the previous one.
     * @param source Any object that implements the IFieldSource interface, e.g. can be a Field object
     * @see #connectInputField
     * @see com.zalnono.openviz2.fw.field.FieldAdapter
     * @input-port inputField The input Field
      * @category 2. Input Fields 
     */   
    public synchronized void setInputField(IFieldSource source) { 

    	_inputField.setSource(source);
    }	
	
    /** 
     * Connect an IField source to the component.
     * @param source Any object that implements the IFieldSource interface
     * @see #setInputField
     * @see com.zalnono.openviz2.fw.field.FieldAdapter
     * @category 2. Input Fields 
     */
    public synchronized void connectInputField(IFieldSource source) {

        _inputField.connect(source);
    }

    /**
     * Return the component release information.
     * @category 9. Object info
     */
    public String getReleaseInfo() {

        return("OV242/46389");     
    }

    /*
     * Method to build the scene tree. We remove all old children of the curve and
     * region groups and we create new children. These reference the curves and regions objects held
     * by the Contour chart component.
     *
     */
    private void buildSceneTree(Context context, IField inputField) {

        int i;

        // clear out all the children

        _curvesGroup.removeAllChildren();
        _regionsGroup.removeAllChildren();

        // set all the fields of the child objects to null since we have removed them from the group nodes

        Enumeration enumeration = _curves.elements();
        while (enumeration.hasMoreElements()) {

            ((ContourCurve)enumeration.nextElement()).setField(null);
        }

        enumeration = _regions.elements();
        while (enumeration.hasMoreElements()) {

            ((ContourRegion)enumeration.nextElement()).setField(null);
        }

        // if we have no field then do nothing

        if (inputField == null) {

            return;
        }

        FieldAdapter fieldAdapter = new FieldAdapter(inputField);

        // check that the nodal data array index is valid

        int numDataArrays = fieldAdapter.getNumNodeData();
        int nodeDataIndex = _nodeDataIndex.getValue().intValue();

        if (nodeDataIndex < 0 || nodeDataIndex >= numDataArrays) {

            // data array not found exception

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found");
        }

        // get the data array

        DataArrayAdapter dataAdapter = new DataArrayAdapter();
        fieldAdapter.getNodeData(nodeDataIndex, dataAdapter);

        // check the data array type, must be numerical to get min and max values

        if (!Common.isDataTypeNumeric(dataAdapter.getDataClass())) {

            // not found exception

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "the specified data array must be a numerical type");
        }

        // now ensure that the minimum and maximum levels are calculated if they haven't been
        // explicitly set by the user.

        calculateLevels(dataAdapter);
            
        // get the mesh adaptor

        MeshAdapter inputMesh = new MeshAdapter();           
        fieldAdapter.getMesh(inputMesh);
        
        // get the coordinates

        DataArrayAdapter coordsArray = new DataArrayAdapter();
        inputMesh.getCoordinates(coordsArray);

        // check that it is a 2D mesh

        Dimensions meshDimensions = coordsArray.getDimensions();

        if (meshDimensions.getNumDimensions() != 2) {

            // invalid mesh exception - bad number of mesh dimensions

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_DIMS, "only two dimensional meshes are supported");
        }

        // scale the input coordinate extents by the transform

        ArrayPointFloat3 coordinateExtents = new ArrayPointFloat3(coordsArray.getExtents());
        // The scale transform is built by updateTransform, which drawComponent always calls before
        // this method; calling buildSceneTree before it would fail on a null transform.
        _scaleTransform.transform(coordinateExtents.getNativeArrayPointFloat3(), _extents.getNativeArrayPointFloat3());

        // calculate the unscaled diagonal length and the diagonal length of the transformed extents
        // calculate the rescale factor and the scaled text height

        double diagonal = coordinateExtents.getValue(1).getValue(1) - coordinateExtents.getValue(0).getValue(1);
        double diameter = coordinateExtents.getValue(1).getValue(0) - coordinateExtents.getValue(0).getValue(0);
        double len = Math.sqrt(diameter * diameter + diagonal * diagonal);

        double scaledDiagonal = _extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1);
        double scaledDiameter = _extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0);
        double scaledLen = Math.sqrt(scaledDiameter * scaledDiameter + scaledDiagonal * scaledDiagonal);

        // Ratio of the transformed to the untransformed extents diagonal, used by rescaleValue to
        // map user sizes into scaled space. Example: extents 0..3 by 0..4 have diagonal 5; with
        // scales 2 and 1 the scaled extents are 0..6 by 0..4, diagonal about 7.21, so the rescale
        // is about 1.44. A zero-size mesh gives a zero divisor here.
        _rescale = scaledLen/len;
        
        // update the text scale since the rescaling may have changed

        updateTextScale();
        
        // set the mesh in the contour algorithm based on the mesh type
        
        if (inputMesh.getType() == MeshTypeEnum.UNIFORM) {
        
        	_contourAlgorithm.setUniformMesh(meshDimensions.getDimension(0), meshDimensions.getDimension(1), _extents);	
        }
        else if (inputMesh.getType() == MeshTypeEnum.CURVILINEAR) {

            // the coordinates array holds all the coordinates that define the grid
			// transform the coordinates into the same system as the extents before sending to the algorithm
            ArrayPointFloat3 coordinates = new ArrayPointFloat3(coordsArray.getValues());                        
			// The coordinates are transformed in place, so the algorithm receives points in the
			// same scaled space as _extents.
			_scaleTransform.transform(coordinates.getNativeArrayPointFloat3(), coordinates.getNativeArrayPointFloat3());            
        	_contourAlgorithm.setCurvilinearMesh(coordinates);
        }
        else if (inputMesh.getType() == MeshTypeEnum.RECTILINEAR) {

            // here we create two arrays, one holding the x coordinates at y=0 and one holding
            // the y coordinates at x=0. It is assumed that these are valid for all x and y

            int xlen = meshDimensions.getDimension(0);

            Dimensions start = new Dimensions(0,0);
            Dimensions end = new Dimensions(xlen - 1,0);
            // Only the first row (y index 0) and the first column (x index 0) are read, so every
            // row of a rectilinear mesh must share the same x values and every column the same y
            // values.
            ArrayPointFloat3 markPoints = new ArrayPointFloat3(coordsArray.getSection(start, end));
			PointFloat3[] points = markPoints.getNativeArrayPointFloat3();

			// transform the points from the array
			_scaleTransform.transform(points, points);

            ArrayDouble xcoords = new ArrayDouble(new Dimensions(xlen));
            double [] xarray = xcoords.getNativeArrayDouble();

            for (i=0; i<xlen; i++) {

                xarray[i] = points[i].getValue(0);
            }	
		
            int ylen = meshDimensions.getDimension(1);

            end = new Dimensions(0, ylen-1);
            markPoints = new ArrayPointFloat3(coordsArray.getSection(start, end));
			
			points = markPoints.getNativeArrayPointFloat3();
			
			// transform the points from the array
			_scaleTransform.transform(points, points);

            ArrayDouble ycoords = new ArrayDouble(new Dimensions(ylen));
            double [] yarray = ycoords.getNativeArrayDouble();

            for (i=0; i<ylen; i++) {

                yarray[i] = points[i].getValue(1);
            }	

        	_contourAlgorithm.setRectilinearMesh(xcoords, ycoords);

        }
        else if (inputMesh.getType() == MeshTypeEnum.UNSTRUCTURED) {

            // unstructured not currently handled

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "unstructured meshes are not supported");
        }
        else {

            // must be one of the above 

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, "unknown mesh types");
        }

        // set the levels and the field data in the contour algorithm object

        _contourAlgorithm.setLevels(_levels);
        ArrayDouble nodeData = new ArrayDouble(dataAdapter.getValues());
        NullMask mask = dataAdapter.getNullMask();
        _contourAlgorithm.setContourData(nodeData, mask);
            
        // Curves and regions are created to match _numLevels or the user levels, which always
        // equals this count because calculateLevels just built _levels from the same source,
        // except when the 2-level collapse shortens it; the vectors only grow, so extra elements
        // are left in place.
        int numLevels = _levels.getNumValues();

        createCurves();
        createRegions();

        // add region objects to regions group

        for (i=0; i < numLevels - 1; i++) {

            ContourRegion region = (ContourRegion)_regions.elementAt(i);
            region.setLevelRange(_levels.getValue(i), _levels.getValue(i + 1));

            boolean show = false;

            if (region.isDrawRegionSet()) {

                // The user has set the draw region flag for this region

                show = region.getShowRegion();
            }
            else {

                show = _drawRegions.getValue();
            }

            if (show) {

                drawRegion(i, region);
            }

            _regionsGroup.addChild(region);
        }

        // For ticks, three consecutive levels are held at once (previous, current, next) so each
        // level's closed loops can be tested against its neighbours; each curve is fetched from
        // the algorithm only once and shifted down the window.
        ArrayInt lastIndices = null, lastStarts = null;
        ArrayPointFloat3 lastMarkPoints = null;
        ArrayInt currentIndices = null, currentStarts = null;
        ArrayPointFloat3 currentMarkPoints = null;
        ArrayInt newIndices = null, newStarts = null;
        ArrayPointFloat3 newMarkPoints = null;
        ArrayInt localExtremum = null;
	
        // The flag records that extrema were computed in this build, so drawComponent need not
        // force another rebuild when tick attributes change while ticks stay on.
        boolean showTicks = _contourTickAttributes.getShowTicks();

        if (showTicks) {

            // the local maxima and minima are to be calculated

            _calculatedLocalExtrema = true;
        }
        else {

            // the local maxima and minima are not to be calculated

            _calculatedLocalExtrema = false;
        }

        // add curve objects to curves group

        for (i=0; i < numLevels; i++) {

            ContourCurve curve = (ContourCurve)_curves.elementAt(i);
            curve.setLevel(_levels.getValue(i));

            if (showTicks) {

                // Shift the window: the previous level becomes what was current on the last pass.
                // On the first pass this is null, meaning no lower neighbour.
                lastIndices = currentIndices;
                lastStarts = currentStarts;
                lastMarkPoints = currentMarkPoints;

                if (i == 0) {

                    currentIndices = new ArrayInt(new Dimensions(0));
                    currentStarts = new ArrayInt(new Dimensions(0));
                    currentMarkPoints = new ArrayPointFloat3(new Dimensions(0));

                    try {
                
                        _contourAlgorithm.getContourCurve(i, currentIndices, currentStarts, currentMarkPoints);
                    }
                    catch (java.lang.Error error) {

                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, "algorithm failed, could not generate curve");
                    }
                }
                else {

                    currentIndices = newIndices;
                    currentStarts = newStarts;
                    currentMarkPoints = newMarkPoints;
                }

                // The top level has no next neighbour; null makes findLocalExtremum skip that
                // comparison.
                if (i == numLevels - 1) {

                    newIndices = null;
                    newStarts = null;
                    newMarkPoints = null;
                }
                else {

                    newIndices = new ArrayInt(new Dimensions(0));
                    newStarts = new ArrayInt(new Dimensions(0));
                    newMarkPoints = new ArrayPointFloat3(new Dimensions(0));

                    try {
                
                        _contourAlgorithm.getContourCurve(i + 1, newIndices, newStarts, newMarkPoints);
                    }
                    catch (java.lang.Error error) {

                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, "algorithm failed, could not generate curve");
                    }
                }

                // find the closed curves of this level that enclose no closed curve
                // of this level or of the neighbouring levels

                localExtremum = findLocalExtremum(currentIndices, currentStarts, currentMarkPoints, lastIndices, lastStarts, 
                    lastMarkPoints, newIndices, newStarts, newMarkPoints);
            }
            else {

                // create the curve arrays with zero dimensions!

                currentIndices = new ArrayInt(new Dimensions(0));
                currentStarts = new ArrayInt(new Dimensions(0));
                currentMarkPoints = new ArrayPointFloat3(new Dimensions(0));

                try {
                
                    _contourAlgorithm.getContourCurve(i, currentIndices, currentStarts, currentMarkPoints);
                }
                catch (java.lang.Error error) {

                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, "algorithm failed, could not generate curve");
                }
            }

            // A per-curve flag set by the user overrides the chart-wide default; the same rule is
            // used for labels below.
            curve.setLocalExtremum(localExtremum);
            boolean showCurve = false;
            boolean showLabels = false;
            
            if (curve.isDrawCurveSet()) {

                // The user has set the draw curve flag for this curve

                showCurve = curve.getShowCurve();
            }
            else {

                showCurve = _drawCurves.getValue();
            }

            if (curve.isDrawLabelsSet()) {

                // The user has set the draw labels flag for this curve

                showLabels = curve.getShowLabels();
            }
            else {

                showLabels = _drawLabels.getValue();
            }

            // Curve and labels together need the curve cut around each label, so they go through a
            // different path from curve only or labels only.
            if (showCurve && showLabels) {

                drawCurveAndLabels(context, curve, currentIndices, currentStarts, currentMarkPoints);
            }
            else if (showCurve) {

                drawCurve(curve, currentIndices, currentStarts, currentMarkPoints);
            }
            else if (showLabels) {

                drawLabels(context, curve, currentIndices, currentStarts, currentMarkPoints);
            }

            _curvesGroup.addChild(curve);
        }
    }               

    /**
     * Default text height is 2.5% of the extents diagonal; for a 30 by 40 extent that is 0.025 *
     * 50 = 1.25. An explicit label size is multiplied by _rescale instead.
     */
    private void updateTextScale() {

        double scale;

        if (isLabelSizeSet()) {

            scale = rescaleValue(_labelSize.getValue().doubleValue());
        }
        else {

            double xrange, yrange;
            xrange = _extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0);
            yrange = _extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1);

            scale = 0.025 * Math.sqrt(xrange*xrange + yrange*yrange); 
        }

        _textScale.setValue(new Double(scale));
    }

    /**
     * Records the chart matrix x and y scales and reports whether either has changed since the
     * last draw, which forces a full rebuild.
     */
    private boolean updateAspectRatio() {

        boolean changed;
        Matrix4x4 mat = _matrix.getMatrix();
        double xScale = mat.getXScale();
        double yScale = mat.getYScale();

        if (Common.isEqual(xScale, _xScale) && Common.isEqual(yScale, _yScale)) {

            changed = false;
        }
        else {
            
            changed = true;
        }

        _xScale = xScale;
        _yScale = yScale;
        return changed;
    }

    /**
     * Geometry is built in a space stretched by the chart x and y scales, so label boxes and tick
     * spacing are measured in that space; the inverse scale on the child groups then undoes the
     * stretch when the chart matrix is applied. A zero scale falls back to 1 to avoid dividing by
     * zero.
     */
    private void updateTransform() {

        double xScale, yScale;
        
        if (_xScale == 0.0 || _yScale == 0.0) {

            xScale = 1.0;
            yScale = 1.0;
        }
        else {

            xScale = _xScale;
            yScale = _yScale;
        }

        // The z scale is 0, which flattens every point onto z = 0.
        _scaleTransform = Matrix4x4.createScale(xScale, yScale, 0.0);

        // apply the opposite transform to the geometry to cancel out the effect of scaling the x and y axis

        Matrix4x4 cancelTransform = Matrix4x4.createScale(1.0/xScale, 1.0/yScale, 0.0);
        _gridMatrix.setMatrix(cancelTransform);
        _curveMatrix.setMatrix(cancelTransform);
        _regionMatrix.setMatrix(cancelTransform);
    }

    // returns the indices of the closed curve segments of the current level that contain
    // no closed curve of the current level or of the previous or next level

    private ArrayInt findLocalExtremum(ArrayInt currentIndices, ArrayInt currentStarts, ArrayPointFloat3 currentMarkPoints,
        ArrayInt lastIndices, ArrayInt lastStarts, ArrayPointFloat3 lastMarkPoints,
            ArrayInt nextIndices, ArrayInt nextStarts, ArrayPointFloat3 nextMarkPoints) {

        int i, j;

        ArrayInt localExtremum = new ArrayInt(new Dimensions(0));
        boolean locExt;
        
        int currentSize = 0, lastSize = 0, nextSize = 0;

        if (currentStarts != null) {

            // starts holds one more entry than there are lines: line k runs over indices starts[k]
            // up to starts[k+1]-1.
            currentSize = currentStarts.getNumValues() - 1;
        }

        if (lastStarts != null) {

            lastSize = lastStarts.getNumValues() - 1;
        }

        if (nextStarts != null) {

            nextSize = nextStarts.getNumValues() - 1;
        }

        // loop over the current segments

        for (i=0; i<currentSize; i++) {

            int start = currentStarts.getValue(i);
            int end = currentStarts.getValue(i + 1);


            if (currentIndices.getValue(start) != currentIndices.getValue(end - 1)) {

                // only closed loops are considered

                continue;
            }

            locExt = false;
            
            for (j=0; j<currentSize; j++) {

                if (j == i) {

                    continue;
                }

                int jstart = currentStarts.getValue(j);
                int jend = currentStarts.getValue(j + 1);

                if (currentIndices.getValue(jstart) != currentIndices.getValue(jend-1)) {

                    // only closed loops are considered

                    continue;
                }

                // Only the first point of the other loop is tested, so a loop counts as enclosing
                // another when that point lies inside it.
                locExt = isInside(currentMarkPoints.getValue(currentIndices.getValue(jstart)), start, end, currentIndices, currentMarkPoints);
                
                if (locExt) {

                    break;
                }
            }

            if (locExt) {

                continue;
            }

            for (j=0; j<lastSize; j++) {

                int jstart = lastStarts.getValue(j);
                int jend = lastStarts.getValue(j + 1);

                if (lastIndices.getValue(jstart) != lastIndices.getValue(jend-1)) {

                    // only closed loops are considered

                    continue;
                }

                locExt = isInside(lastMarkPoints.getValue(lastIndices.getValue(jstart)), start, end, currentIndices, currentMarkPoints);

                if (locExt) {

                    break;
                }
            }

            if (locExt) {

                continue;
            }

            for (j=0; j<nextSize; j++) {

                int jstart = nextStarts.getValue(j);
                int jend = nextStarts.getValue(j + 1);

                if (nextIndices.getValue(jstart) != nextIndices.getValue(jend-1)) {

                    // only closed loops are considered

                    continue;
                }

                locExt = isInside(nextMarkPoints.getValue(nextIndices.getValue(jstart)), start, end, currentIndices, currentMarkPoints);

                if (locExt) {

                    break;
                }
            }

            if (locExt) {

                continue;
            }

            localExtremum.pushBack(i);
        }

        return localExtremum;
    }

    /**
     * Intersects the line through p1 and p2 with the line through q1 and q2 in the x-y plane,
     * using the perpendicular of p2-p1. Parallel lines give a zero divisor and a non-finite
     * result.
     */
    private PointFloat3 getLineIntersects(PointFloat3 p1, PointFloat3 p2, PointFloat3 q1, PointFloat3 q2) {

        // returns intersect point between lines (p1,p2) and (q1,q2)
        
        PointFloat3 part1 = new PointFloat3(p2);
        part1.subtract(p1); //vector1

        PointFloat3 part2 = new PointFloat3(q2);
        part2.subtract(q1); //vector2

        PointFloat3 normal2 = new PointFloat3(part1.getValue(1), -part1.getValue(0), 0.0f);
        double dotPart2 = normal2.dotProduct(part2);

        PointFloat3 part3 = PointFloat3.subtract(q1, p1);
        double dotPart3 = normal2.dotProduct(part3);
        
        // Example: p from (0,0) to (2,0) and q from (1,1) to (1,-1): the normal is (0,-2),
        // dotPart2 = 4, dotPart3 = -2, lambda = -0.5, and q1 - (-0.5)*(0,-2) = (1,0).
        double lambda = dotPart3/dotPart2;
        PointFloat3 intersect = new PointFloat3(q1);
        intersect.subtract(part2.multiply((float)lambda));
        return intersect;
    }

    /**
     * Builds the field for a curve that also carries labels: each line is split at every label so
     * that the curve leaves a gap through the label box, and the local-extremum line numbers are
     * remapped to the split lines so ticks still go on the right pieces.
     */
    private void drawCurveAndLabels(Context context, ContourCurve curve, ArrayInt indices, ArrayInt starts, ArrayPointFloat3 markPoints) {

        int i, j;

        ArrayInt localExtremum = curve.getLocalExtremum();

        // Labels are placed first because their entrance and exit indices decide where the lines
        // are cut.
        int actualNumLabels = getLabels(context, curve, indices, starts, markPoints);
        int tempNumSegs; 

        if (localExtremum == null) {

            tempNumSegs = 0;
        }
        else {

            tempNumSegs = localExtremum.getNumValues();
        }

        Vector labels = curve.getLabels();

        ArrayInt newIndices;
        ArrayInt newStarts;
        ArrayPointFloat3 newMarkPoints;
        ArrayInt newLocalExtremum;
        
        if (actualNumLabels > 0) {

            // we have to modify the indices and markPoints arrays to allow for gaps

            newLocalExtremum = new ArrayInt(new Dimensions(0));
            newIndices = new ArrayInt(new Dimensions(0));
            newStarts = new ArrayInt(new Dimensions(0));
            // New points are appended to the same array the curve points came from, so the
            // original indices remain valid.
            newMarkPoints = markPoints;

            newStarts.pushBack(0);
            int numLines = starts.getNumValues() - 1;

            boolean calcLocalExtrema;
            int labelIndex = 0, tempPoint = 0, newNumLines = 0;

            for (i = 0; i < numLines; i++) {

                int start = starts.getValue(i);
                int end = starts.getValue(i+1);

                int oldPoint = start;

                // localExtremum is assumed to be in ascending order, which findLocalExtremum
                // provides, so one cursor is enough to match lines.
                if (tempPoint < tempNumSegs &&
                        i == localExtremum.getValue(tempPoint)) {

                    tempPoint = tempPoint + 1;
                    calcLocalExtrema = true;
                }
                else {

                    calcLocalExtrema = false;
                }

                // split the line segment around each label that lies on it
            
                while (labelIndex < actualNumLabels) {

                    ContourLabel label = (ContourLabel)labels.elementAt(labelIndex);
                
                    // Labels are stored in the order they were placed along the lines, so one
                    // shared labelIndex walks them alongside the lines; a label belongs to this
                    // line when its exit index lies before the line's end.
                    if (label.getExitIndex() < end) {
                    
                        int entranceIndex = label.getEntranceIndex();				

                        // add the line segment shape and indices into the list

                        for (j = oldPoint; j <= entranceIndex; j++) {

                            newIndices.pushBack(indices.getValue(j));
                        }

                        // calculate the intersection point between the curve segment and the left hand edge of the label

                        PointFloat3 intersectionPoint = getLineIntersects(markPoints.getValue(indices.getValue(entranceIndex)), markPoints.getValue(indices.getValue(entranceIndex + 1)), label.lowerLeftCoord(), label.upperLeftCoord());

                        // Ends the piece at the point where the curve meets the label's left edge;
                        // this point is appended and referenced by its new index.
                        newIndices.pushBack(newMarkPoints.getNumValues());
                        newMarkPoints.pushBack(intersectionPoint);
                        
                        if (calcLocalExtrema) {

                            newLocalExtremum.pushBack(newNumLines);
                        }
                        
                        newNumLines = newNumLines + 1;
                        newStarts.pushBack(newIndices.getNumValues());

                        // The next piece starts at the exit index, after the right-edge
                        // intersection pushed below.
                        oldPoint = label.getExitIndex();

                        // calculate the intersection point between the curve segment and the right hand edge of the label

                        int exitIndex = label.getExitIndex();
                        PointFloat3 currentPoint = markPoints.getValue(indices.getValue(exitIndex));  
                        PointFloat3 prevPoint = markPoints.getValue(indices.getValue(exitIndex - 1));

                        intersectionPoint = getLineIntersects(currentPoint, prevPoint, label.lowerRightCoord(), label.upperRightCoord());

                        newIndices.pushBack(newMarkPoints.getNumValues());
                        newMarkPoints.pushBack(intersectionPoint);

                        labelIndex++;
                    }
                    else {

                        // we have finished dealing with all the labels that start in this particular 
                        // line segment, so bail out of the label loop and pick up the next line segment

                        break;
                    }
                }

                // we are exiting the label loop 
                // and going on to the next line segment
                // so grab the rest of the line segment

                if (oldPoint < end) {

                    for (j=oldPoint; j < end; j++) {

                        newIndices.pushBack(indices.getValue(j));
                    }

                    if (calcLocalExtrema) {

                        newLocalExtremum.pushBack(newNumLines);
                    }

                    newNumLines = newNumLines + 1;
                    newStarts.pushBack(newIndices.getNumValues());
                }
            }
        }
        else {

            newIndices = indices; 
            newStarts = starts;
            newMarkPoints = markPoints;
            newLocalExtremum = localExtremum;
        }
        
        UnstructuredField field;

        // An empty curve produces no field, so nothing is drawn for this level.
        if (newMarkPoints.getNumValues() == 0) {

            field = null;
        }
        else {

            field = new UnstructuredField(newMarkPoints);
            LineStripCellSet lineSet = new LineStripCellSet(newIndices, newStarts);
            field.addCellSet(lineSet);

            if (_contourTickAttributes.getShowTicks()) {

                int extremumPoints = newLocalExtremum.getNumValues();

                for (i=0; i<extremumPoints; i++) {

                    int segNum = newLocalExtremum.getValue(i);
                    int j1 = newStarts.getValue(segNum);
                    int j2 = newStarts.getValue(segNum + 1);
                    drawTicks(field, j1, j2, newIndices, newMarkPoints);
                }
            }
        }

        addLabelsToField(field, curve, newMarkPoints);
        curve.setField(field);
        curve.resetCurveChangedFlag();
        curve.resetLabelsChangedFlag();
    }

    /**
     * Fills label with the four corners of a box of the measured label width and height, centred
     * on origin and turned to follow baseVec and upVec, in the order lower left, lower right,
     * upper right, upper left. labelExtents is read in the same corner order.
     */
    private void getLabelBoundingBox(PointFloat3 origin,
        PointFloat3 baseVec, PointFloat3 upVec, 
        ArrayPointFloat3 labelExtents,
        ArrayPointFloat3 label) {

        double width = labelExtents.getValue(1).getValue(0) - 
            labelExtents.getValue(0).getValue(0);

        double height = labelExtents.getValue(2).getValue(1) - 
            labelExtents.getValue(1).getValue(1);
        
        PointFloat3 tempVec1 = new PointFloat3(baseVec);
        tempVec1.normalize();
        tempVec1 = tempVec1.multiply((float)(width/2.0));
        
        PointFloat3 tempVec2 = new PointFloat3(upVec);
        tempVec2.normalize();
        tempVec2 = tempVec2.multiply((float)(height/2.0));
        
        PointFloat3 tempVec3 = new PointFloat3(origin);
        tempVec3.subtract(tempVec1).subtract(tempVec2);
        label.setValue(0, tempVec3);
        tempVec3 = new PointFloat3(origin);
        tempVec3.add(tempVec1).subtract(tempVec2);
        label.setValue(1, tempVec3);
        tempVec3 = new PointFloat3(origin);
        tempVec3.add(tempVec1).add(tempVec2);
        label.setValue(2, tempVec3);

        tempVec3 = new PointFloat3(origin);
        tempVec3.subtract(tempVec1).add(tempVec2);
        label.setValue(3, tempVec3);
    }

    /**
     * A per-curve label size overrides the chart text scale and is stored on the curve; otherwise
     * the curve inherits _textScale.
     */
    private double calcTextScale(ContourCurve curve) {

        double scale;

        if (curve.isLabelSizeSet()) {

            scale = rescaleValue(curve.getLabelSize());
            curve.setTextScale(scale);
        }
        else {

            curve.unsetTextScale();
            scale = _textScale.getValue().doubleValue();
        }

        return scale;
    }

    /**
     * Spacing comes from the curve, then from the chart, then defaults to a third of the extents
     * diagonal; for 30 by 40 extents that is 50 / 3, about 16.7.
     */
    private double calcLabelSpacing(ContourCurve curve) {

        double spacing;

        if (curve.isLabelSpacingSet()) {

            spacing = rescaleValue(curve.getLabelSpacing());					       
        }
        else {

            if (isLabelSpacingSet()) {
		
                spacing = rescaleValue(_labelSpacing.getValue().doubleValue());
            }
            else {

                // by default the labels are spaced a third of the diagonal of the extents apart

                double xrange, yrange;
                xrange = _extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0);
                yrange = _extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1);

                spacing = Math.sqrt(xrange*xrange + yrange*yrange)/3.0;
            }	
        }
        
        return spacing;
    }

    /**
     * Measures the label text, laid out horizontally at the origin, with the text scale of this
     * curve, then widens the box by the frame gaps. The gaps are fractions of the width and
     * height: a gap of 0.1 on a box 10 wide moves each side out by 1, giving 12.
     */
    private ArrayPointFloat3 getLabelExtents(Context context, ContourCurve curve) {

        ArrayPointFloat3 labelExtents = new ArrayPointFloat3(new Dimensions(4));

        for (int i = 0; i < 4; i++) {

            labelExtents.setValue(i, new PointFloat3(0,0,0));
        }

        String labelString;

        if (curve.isLabelTextSet()) {

            labelString = curve.getLabelText();
        }
        else {

            labelString = _decimalFormat.format(curve.getLevel());
        }

        // calculate text scale to use for this label
        // (in terms of coordinate system); it may be different
        // for different curves

        double textScale = calcTextScale(curve);

        try {

            // The font state is saved before the text settings are changed and restored
            // afterwards. If measuring throws, the restore is skipped because the exception leaves
            // first.
            context.saveFontAttributes();

            // measure the text at the origin along the x and y axes

            PointFloat3 pt = new PointFloat3(0,0,0);
            PointFloat3 xVector = new PointFloat3(1,0,0), yVector = new PointFloat3(0,1,0);

            context.setTextScale(textScale);
            context.setTextBaselineVector(xVector);
            context.setTextUpVector(yVector);

            labelExtents = context.getTextExtents(labelString, false, pt, null);
						
        } 
        catch (Exception j3de_exception) {

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_QUERY_FAILED, "Failed to get label extents");
        }

        context.restoreFontAttributes();

        // expand or contract the extents

        double frameHorizontalGap = _contourLabelAttributes.getFrameHorizontalGap();
        double frameVerticalGap = _contourLabelAttributes.getFrameVerticalGap();

        double xdiff = (labelExtents.getValue(1).getValue(0) - labelExtents.getValue(0).getValue(0))*frameHorizontalGap;
        double ydiff = (labelExtents.getValue(2).getValue(1) - labelExtents.getValue(1).getValue(1))*frameVerticalGap;

        double x = labelExtents.getValue(0).getValue(0) - xdiff;
        double y = labelExtents.getValue(0).getValue(1) - ydiff;
        labelExtents.getValue(0).setValue(0, (float)x);
        labelExtents.getValue(0).setValue(1, (float)y);

        x = labelExtents.getValue(1).getValue(0) + xdiff;
        y = labelExtents.getValue(1).getValue(1) - ydiff;
        labelExtents.getValue(1).setValue(0, (float)x);
        labelExtents.getValue(1).setValue(1, (float)y);

        x = labelExtents.getValue(2).getValue(0) + xdiff;
        y = labelExtents.getValue(2).getValue(1) + ydiff;
        labelExtents.getValue(2).setValue(0, (float)x);
        labelExtents.getValue(2).setValue(1, (float)y);

        x = labelExtents.getValue(3).getValue(0) - xdiff;
        y = labelExtents.getValue(3).getValue(1) + ydiff;
        labelExtents.getValue(3).setValue(0, (float)x);
        labelExtents.getValue(3).setValue(1, (float)y);

        return labelExtents;
    }

    // decides whether the point lies inside the closed curve by counting the
    // crossings of the curve with a ray from the point

    private boolean isInside(PointFloat3 currentPoint, int startIndex, int endIndex, ArrayInt indices, ArrayPointFloat3 markPoints) {

        int yIntersections = 0;
        int i;

        double xPoint = currentPoint.getValue(0);
        double yPoint = currentPoint.getValue(1);
        double lastx, lasty;
        double x, y;

        lastx = markPoints.getValue(indices.getValue(startIndex)).getValue(0) - xPoint;
        lasty = markPoints.getValue(indices.getValue(startIndex)).getValue(1) - yPoint;

        for (i=startIndex+1; i<endIndex; i++) {

            // move the origin to the point

            x = lastx; 
            y = lasty;
            lastx = markPoints.getValue(indices.getValue(i)).getValue(0) - xPoint;
            lasty = markPoints.getValue(indices.getValue(i)).getValue(1) - yPoint;

            if (y > 0.0f && lasty <= 0.0f && x*lasty < lastx*y) {

                yIntersections++;
            }
            else if (lasty > 0.0f && y <= 0.0f && x*lasty > lastx*y) {

                yIntersections++;
            }
        }

        if (yIntersections % 2 == 1) {

            return true;
        }
        else {

            return false;
        }
    }

    /**
     * Projects the point onto the left edge and the bottom edge of the box; a projection between 0
     * and 1 means it lies within that span. A negative bottom projection means the point is beyond
     * the left edge. A box with a zero-length edge gives a zero divisor.
     */
    private BoundingBox isInsideBoundingBox(PointFloat3 currentPoint, ArrayPointFloat3 label) {

        boolean insideHeight = true; 

        // project the point onto the left edge of the label (lower left to upper left)

        PointFloat3 temp1 = new PointFloat3(label.getValue(3));
        temp1.subtract(label.getValue(0));
        PointFloat3 temp2 = new PointFloat3(currentPoint);
        temp2.subtract(label.getValue(0));

        double length = temp1.length();
        double dotProduct = temp1.dotProduct(temp2)/(length*length);

        if (!(dotProduct >= 0.0 && dotProduct <= 1.0)) {

            insideHeight = false;
        }

        // similarly for the bottom edge (lower left to lower right)

        temp1 = new PointFloat3(label.getValue(1));
        temp1.subtract(label.getValue(0));

        length = temp1.length();
        double dotProduct2 = temp1.dotProduct(temp2)/(length*length);

        // records of: outside left edge, heightInBounds, widthInBounds

        return new BoundingBox(dotProduct2 < 0.0? true : false, insideHeight, (dotProduct2 >= 0.0 && dotProduct2 <= 1.0)? true : false);
    }

    // checks that the curve enters the label box through its left hand edge and leaves
    // through its right hand edge

    private LabelPosition checkLabelPosition(ArrayInt indices, ArrayPointFloat3 markPoints, ArrayPointFloat3 labelBox, int index, int firstIndex, int lastIndex) {

        boolean outsideLeftEdge = false;
        boolean insideHeight = false;
        boolean insideWidth;
        boolean entranceInsideBox = true;

        int entracePointIndex = index;
        int exitPointIndex = index + 1;
        BoundingBox boundingBox;

        // walk backwards from the index until the curve leaves the label box

        for (; entracePointIndex >= firstIndex; entracePointIndex--) {

            boundingBox = isInsideBoundingBox(markPoints.getValue(indices.getValue(entracePointIndex)), labelBox);

            insideHeight = boundingBox.isInsideHeightBounds();
            insideWidth = boundingBox.isInsideWidthBounds();
            outsideLeftEdge = boundingBox.isOutSideLeftEdge();

            if (!insideHeight || !insideWidth) {

                entranceInsideBox = false;
                break;
            }
        }

        if (!entranceInsideBox && insideHeight && outsideLeftEdge) {

            // the entry point is on the left hand side, now walk forwards until the curve leaves the box

            boolean exitInsideBox = true;
            boolean exitOutsideLeftEdge = true;

            for (; exitPointIndex <= lastIndex; exitPointIndex++) {

                boundingBox = isInsideBoundingBox(markPoints.getValue(indices.getValue(exitPointIndex)), labelBox);
                insideHeight = boundingBox.isInsideHeightBounds();
                insideWidth = boundingBox.isInsideWidthBounds();
                exitOutsideLeftEdge = boundingBox.isOutSideLeftEdge();

                if (!insideHeight || !insideWidth) {

                    exitInsideBox = false;
                    break;    
                }
            }

            if (!exitInsideBox && insideHeight && !exitOutsideLeftEdge) {

                // the exit point is on the right hand side

                return new LabelPosition(true, entracePointIndex, exitPointIndex);
            }

            return new LabelPosition(false, entracePointIndex, exitPointIndex);
        }

        return new LabelPosition(false, entracePointIndex, exitPointIndex);
    }

    private void clearLabels(ContourCurve curve) {

        // clear the labels that are on the curve

        _drawGridChanged = true;
        curve.clearLabels();
    }

    // places labels along each line of the curve and returns the number of labels

    private int getLabels(Context context, ContourCurve curve, ArrayInt indices, ArrayInt starts, ArrayPointFloat3 markPoints) {

        // Vector to store the labels

        Vector labels = curve.getLabels();

        // clear out the labels on the curve
		
        clearLabels(curve);
			
        // get the distance between labels
			
        double labelSpacing = calcLabelSpacing(curve);
			
        // find out what portion of the user-coordinate space the string 
        // would occupy 

        ArrayPointFloat3 imageExtents = getLabelExtents(context, curve);

        double imageWidth = imageExtents.getValue(1).getValue(0)-imageExtents.getValue(0).getValue(0);

        double adjustedSpacing = labelSpacing;

        // Labels must be at least 10% wider apart than one label; a label 2 wide forces a spacing
        // of at least 2.2.
        if (labelSpacing < 1.1*imageWidth) {
	
            // set the label spacing minimum
						
            adjustedSpacing = 1.1*imageWidth;
        }
			
        int numLines = starts.getNumValues() - 1;

        for (int i = 0; i < numLines; i++) {

            int startIndex = starts.getValue(i);
            int endIndex = starts.getValue(i+1) - 1;

            // determine the length of this line

            double totalDistance = 0.0;
            int twoPoints0 = 0, twoPoints1; 
            PointFloat3 releventVector = null; 
            double vectorLength; 
			
            int t1 = startIndex;
            
            // This stops one segment short of the line end, so the last segment of every line is
            // left out of the length.
            while (t1 < endIndex-1) {

                twoPoints0 = indices.getValue(t1);
                t1++;
                twoPoints1 = indices.getValue(t1);				

                releventVector = new PointFloat3(markPoints.getValue(twoPoints1));
                releventVector.subtract(markPoints.getValue(twoPoints0));
                vectorLength = releventVector.length();
					
                totalDistance = totalDistance + (double)vectorLength;
            }

            // Example: a line 10 long with an adjusted spacing of 3 takes 3 labels spread 10/4 =
            // 2.5 apart. A line shorter than the spacing takes no label.
            int numLabels = (int)(totalDistance/adjustedSpacing);
			
            // only if a label has to be calculated for the line 
			
            if (numLabels != 0) {

                // spread the labels evenly along the line
				
                labelSpacing = totalDistance/(numLabels+1);

                double currentDistance = 0.0;

                int index = startIndex;
                int firstIndex = startIndex;
                
                while (index < endIndex-1) {

                    double lengthOfLine = 0.0;
                    
                    for (; index < endIndex-1; index++) {

                        twoPoints0 = indices.getValue(index);
                        twoPoints1 = indices.getValue(index+1);	

                        releventVector = new PointFloat3(markPoints.getValue(twoPoints1));
                        releventVector.subtract(markPoints.getValue(twoPoints0));
                        lengthOfLine = releventVector.length();

                        // Walks segments until the running length reaches the target distance;
                        // that segment holds the label.
                        if (labelSpacing <= (currentDistance + lengthOfLine)) {

                            // a label goes into this piece of line 
								 
                            break;
                        }

                        currentDistance = currentDistance + lengthOfLine;
                    }
	                     
                    if (index == endIndex-1) {

                        break;
                    }

                    boolean labelOkay = false;

                    if (isAngleInRange(releventVector)) {

                        // try to place the label at the spacing distance along this segment

                        double fraction = (labelSpacing - currentDistance)/lengthOfLine;

                        PointFloat3 origin = new PointFloat3(markPoints.getValue(twoPoints0));
                        PointFloat3 vec2 = new PointFloat3(releventVector);
                        vec2.multiply((float)fraction);
                        origin.add(vec2);
                        PointFloat3 upVec = new PointFloat3(-releventVector.getValue(1), releventVector.getValue(0), 0.0f);

                        ArrayPointFloat3 labelBoundingBox = new ArrayPointFloat3(new Dimensions(4));

                        getLabelBoundingBox(origin, releventVector, upVec, imageExtents, labelBoundingBox);
                        LabelPosition labelPosition = checkLabelPosition(indices, markPoints, labelBoundingBox, index, firstIndex, endIndex);
                        int entranceIndex = labelPosition.entranceIndiceIndex();                             
                        int exitIndex = labelPosition.exitIndiceIndex();
                        labelOkay = labelPosition.doesCurveExitsOnDifferentSides();
														
                        if (labelOkay) {

                            labels.addElement(new ContourLabel(origin, labelBoundingBox, entranceIndex, exitIndex)); 
                            // Continue from the label's exit with the distance reset, so the next
                            // label is measured from this one.
                            index = exitIndex; // jump to end of label before reiterating
                            firstIndex = exitIndex;
                            currentDistance = 0.0;
                            continue;
                        }
                    }

                    // the label could not be placed there, so try the centres of the previous segments

                    boolean successful = false;
                    int backIndex = index - 1;

                    while (backIndex >= firstIndex) {

                        twoPoints0 = indices.getValue(backIndex);
                        twoPoints1 = indices.getValue(backIndex+1);	

                        releventVector = new PointFloat3(markPoints.getValue(twoPoints1));
                        releventVector.subtract(markPoints.getValue(twoPoints0));

                        boolean range = isAngleInRange(releventVector);

                        if (!range) {

                            backIndex = backIndex-1;
                            continue;
                        }

                        PointFloat3 origin = new PointFloat3(markPoints.getValue(twoPoints0));
                        PointFloat3 vec1 = new PointFloat3(releventVector);
                        vec1.multiply(0.5f);
                        origin.add(vec1);

                        PointFloat3 upVec = new PointFloat3(-releventVector.getValue(1), releventVector.getValue(0), 0.0f);
                        ArrayPointFloat3 labelBoundingBox = new ArrayPointFloat3(new Dimensions(4));

                        getLabelBoundingBox(origin, releventVector, upVec, imageExtents, labelBoundingBox);
                        LabelPosition labelPosition = checkLabelPosition(indices, markPoints, labelBoundingBox, backIndex, firstIndex, endIndex);
                        int entranceIndex = labelPosition.entranceIndiceIndex();                              
                        int exitIndex = labelPosition.exitIndiceIndex();
                        labelOkay = labelPosition.doesCurveExitsOnDifferentSides();

                        if (!labelOkay) {

                            if (entranceIndex == backIndex) {

                                backIndex = backIndex-1;
                            }
                            else {

                                backIndex = entranceIndex;
                            }

                            continue;
                        }

                        labels.addElement(new ContourLabel(origin, labelBoundingBox, entranceIndex, exitIndex)); 
                        index = exitIndex; // jump to end of label before reiterating
                        firstIndex = exitIndex;
                        currentDistance = 0.0;
                        successful = true;
                        break;
                    }

                    if (successful) {                                   

                        continue;
                    }

                    // then try the centres of the following segments

                    boolean secondHalf = false;
                    int nextIndex = index + 1;

                    while (nextIndex < endIndex-1) {

                        twoPoints0 = indices.getValue(nextIndex);
                        twoPoints1 = indices.getValue(nextIndex+1);	

                        releventVector = new PointFloat3(markPoints.getValue(twoPoints1));
                        releventVector.subtract(markPoints.getValue(twoPoints0));

                        if (!isAngleInRange(releventVector)) {

                            nextIndex = nextIndex+1;
                            continue;
                        }

                        PointFloat3 origin = new PointFloat3(markPoints.getValue(twoPoints0));
                        PointFloat3 vec1 = new PointFloat3(releventVector);
                        vec1.multiply(0.5f);
                        origin.add(vec1);

                        PointFloat3 upVec = new PointFloat3(-releventVector.getValue(1), releventVector.getValue(0), 0.0f);
                        ArrayPointFloat3 labelBoundingBox = new ArrayPointFloat3(new Dimensions(4));

                        getLabelBoundingBox(origin, releventVector, upVec, imageExtents, labelBoundingBox);
                        LabelPosition labelPosition = checkLabelPosition(indices, markPoints, labelBoundingBox, nextIndex, firstIndex, endIndex);
                        int entranceIndex = labelPosition.entranceIndiceIndex();                              
                        int exitIndex = labelPosition.exitIndiceIndex();

                        if (!labelPosition.doesCurveExitsOnDifferentSides()) {

                            nextIndex = exitIndex;
                            continue;
                        }

                        labels.addElement(new ContourLabel(origin, labelBoundingBox, entranceIndex, exitIndex)); 
                        index = exitIndex; // jump to end of label before reiterating
                        firstIndex = exitIndex;
                        currentDistance = 0.0;
                        secondHalf = true;
                        break;
                    }

                    if (secondHalf) {
							
                        continue;
                    }
							
                    // No position worked for this label, so the rest of this line gets no further
                    // labels.
                    break;
                }
            }
        }

        int numberOfHits = labels.size();
        return numberOfHits;
    }

    /**
     * Returns whether the segment angle to the horizontal, in degrees, lies within the label
     * attributes' minimum and maximum. In INCREASING mode the vector is reversed first. Unless
     * flip mode is on, a vector with negative x is moved by 180 degrees, so for example (-1,1)
     * gives -45 + 180 = 135.
     */
    boolean isAngleInRange(PointFloat3 releventVector) {

        double theta;
        double minAngleRange = _contourLabelAttributes.getMinAngleRange();
        double maxAngleRange = _contourLabelAttributes.getMaxAngleRange();
        double vecX, vecY;

        // test whether the angle of the segment to the horizontal lies in the allowed range

        AngleModeEnum amenum = _contourLabelAttributes.getAngleMode();

        if (amenum == AngleModeEnum.DECREASING) {
    
            vecX = releventVector.getValue(0);
            vecY = releventVector.getValue(1);
        }
        else {
        
            vecX = -releventVector.getValue(0);
            vecY = -releventVector.getValue(1);
        }

        if (Common.isZero(vecX)) {

            theta = (vecY < 0.0) ? -90.0: 90.0;
        }
        else {
        
            double temp = Math.atan(vecY/vecX);

            // convert to degrees; unless labels are flipped, directions with negative x
            // are moved into the other half circle

            theta = (temp*360.0)/6.283185307178;

            if (!_contourLabelAttributes.getFlipMode()) {

                theta = theta + ((vecX < 0.0) ? ((vecY < 0.0) ? -180.0: 180.0): 0.0);
            }
        }
	
        if (theta < minAngleRange || theta > maxAngleRange) {

            // out of range

            return false;
        }
        else {

            // in range

            return true;
        }
    }

    /**
     * Adds the label parts to annotateField, appending their points to markPoints, which must be
     * the field's own point array so the new indices stay valid: filled frames as polygons when a
     * background colour is set, frame outlines as closed line strips when frames are shown, and
     * one text point per label tagged with its text, baseline and up vectors.
     */
    private void addLabelsToField(UnstructuredField annotateField, ContourCurve curve, ArrayPointFloat3 markPoints) {

        // Vector to store the labels

        Vector labels = curve.getLabels();
        int i, numLabels = labels.size();

        if (numLabels < 1) {

            // no labels to draw so do nothing

            return;
        }

        String labelText;

        if (curve.isLabelTextSet()) {

            labelText = curve.getLabelText();
        }
        else {

            labelText = _decimalFormat.format(curve.getLevel());            
        }

        // here we take care of the label frame

        Color fillColor; 

        fillColor = _contourLabelAttributes.getFrameBackgroundColor();
            
        if (fillColor != null) {

        	// need to create polygon cell set with all the points

            ArrayInt frameIndices = new ArrayInt(new Dimensions(0));
            ArrayInt frameStarts = new ArrayInt(new Dimensions(0));
			frameStarts.pushBack(0);
            int counter2, counter = 0;

            for (i=0; i<numLabels; i++) {

                counter2 = 0;
                counter = markPoints.getNumValues();
                frameIndices.pushBack(counter + counter2++);
                frameIndices.pushBack(counter + counter2++);
                frameIndices.pushBack(counter + counter2++);
                frameIndices.pushBack(counter + counter2++);

                ContourLabel label = (ContourLabel)labels.elementAt(i);
                markPoints.pushBack(label.lowerLeftCoord());
                markPoints.pushBack(label.lowerRightCoord());
                markPoints.pushBack(label.upperRightCoord());
                markPoints.pushBack(label.upperLeftCoord());
            
				frameStarts.pushBack(frameIndices.getNumValues());
            }

            NonconvexPolygonCellSet polygonSet = new NonconvexPolygonCellSet(frameIndices, frameStarts);
            annotateField.addCellSet(polygonSet);

            // the frame background is drawn with the surface color of the curve
			
            curve.getSurfaceAttributes().setSurfaceColor(fillColor);
        }

        if (_contourLabelAttributes.getShowFrames()) {

        	// need to create a line cell set with all the frame points

            ArrayInt frameIndices = new ArrayInt(new Dimensions(0));
            ArrayInt frameStarts = new ArrayInt(new Dimensions(0));            
			frameStarts.pushBack(0);
            int counter2, counter = 0;

            for (i=0; i<numLabels; i++) {

                counter2 = 0;
                counter = markPoints.getNumValues();
                frameIndices.pushBack(counter + counter2++);
                frameIndices.pushBack(counter + counter2++);
                frameIndices.pushBack(counter + counter2++);
                frameIndices.pushBack(counter + counter2++);
                // Repeating the first corner closes each frame outline.
                frameIndices.pushBack(counter);

                ContourLabel label = (ContourLabel)labels.elementAt(i);
                markPoints.pushBack(label.lowerLeftCoord());
                markPoints.pushBack(label.lowerRightCoord());
                markPoints.pushBack(label.upperRightCoord());
                markPoints.pushBack(label.upperLeftCoord());

				frameStarts.pushBack(frameIndices.getNumValues());
			}

            LineStripCellSet lineSet = new LineStripCellSet(frameIndices, frameStarts);
            annotateField.addCellSet(lineSet);
        }

        ArrayInt markPointLabel = new ArrayInt(new Dimensions(numLabels));
        ArrayString textLabel = new ArrayString(new Dimensions(numLabels));
        ArrayPointFloat3 baseVectorArray = new ArrayPointFloat3(new Dimensions(numLabels));
        ArrayPointFloat3 upVectorArray = new ArrayPointFloat3(new Dimensions(numLabels));
        AngleModeEnum angleMode = _contourLabelAttributes.getAngleMode();

        for (i=0; i<numLabels; i++) {

            int counter = markPoints.getNumValues();
            ContourLabel label = (ContourLabel)labels.elementAt(i);

            markPointLabel.setValue(i, counter);
			markPoints.pushBack(label.getOrigin());
            textLabel.setValue(i, labelText);
            baseVectorArray.setValue(i, label.calcBaseVector());
            upVectorArray.setValue(i, label.calcUpVector());

            // INCREASING mode turns the text 180 degrees, matching the reversed vector tested in
            // isAngleInRange.
            if (angleMode == AngleModeEnum.INCREASING) {

                baseVectorArray.getValue(i).multiply(-1.0f);
                upVectorArray.getValue(i).multiply(-1.0f);
            }
        }

        // create the point cell set with the point cell indices and add it to the field

		CellSetBase pointCellSet = new PointCellSet(markPointLabel);
        annotateField.addCellSet(pointCellSet);

        // create the text Up and Baseline data arrays and add it to the point cell set

        DataArrayBase dArrayText = new DataArray(textLabel);
        DataArrayBase dArrayUpVector = new DataArray(upVectorArray);
        DataArrayBase dArrayBaseLineVector = new DataArray(baseVectorArray);
        dArrayUpVector.setTag(DataTagEnum.TEXT_UP_VECTOR);
        dArrayBaseLineVector.setTag(DataTagEnum.TEXT_BASELINE_VECTOR);
        dArrayText.setTag(DataTagEnum.SIMPLE_TEXT);

        pointCellSet.addCellData(dArrayText);
        pointCellSet.addCellData(dArrayUpVector);
        pointCellSet.addCellData(dArrayBaseLineVector);
	}

    private void drawLabels(Context context, ContourCurve curve, ArrayInt indices, ArrayInt starts, ArrayPointFloat3 markPoints) {

        UnstructuredField annotateField = null;

        // draw the labels here

        int numLabels = getLabels(context, curve, indices, starts, markPoints);

        if (numLabels > 0) {

            // Labels alone have no curve points, so the field starts empty and holds only label
            // geometry.
            ArrayPointFloat3 refPointArray = new ArrayPointFloat3(new Dimensions(0));

            // create the annotate field object

            annotateField = new UnstructuredField(refPointArray);

            // create the cell sets for the label frames and the points at which the text is to be drawn

            addLabelsToField(annotateField, curve, refPointArray);
        }

        curve.setField(annotateField);
        curve.resetCurveChangedFlag();
        curve.resetLabelsChangedFlag();
    }

    private void drawCurve(ContourCurve curve, ArrayInt indices, ArrayInt starts, ArrayPointFloat3 markPoints) {

        int i;
        UnstructuredField lineField;

        if (markPoints.getNumValues() == 0) {

            lineField = null;
        }
        else {

            lineField = new UnstructuredField(markPoints);
            LineStripCellSet lineSet = new LineStripCellSet(indices, starts);
            lineField.addCellSet(lineSet);

            if (_contourTickAttributes.getShowTicks()) {

                ArrayInt localExtremum = curve.getLocalExtremum();
                // localExtremum is null unless ticks were on when the scene was built, so this
                // relies on that build having run with ticks on.
                int tempNumSegs = localExtremum.getNumValues();

                for (i=0; i<tempNumSegs; i++) {

                    int segNum = localExtremum.getValue(i);
                    int j1 = starts.getValue(segNum);
                    int j2 = starts.getValue(segNum + 1);
                    drawTicks(lineField, j1, j2, indices, markPoints);
                }
            }
        }

        clearLabels(curve);

        curve.setField(lineField);
        curve.resetCurveChangedFlag();
        curve.resetLabelsChangedFlag();
    }

    private void clearCurveAndLabels(ContourCurve curve) {

        clearLabels(curve);
        curve.setField(null);
        curve.resetCurveChangedFlag();
        curve.resetLabelsChangedFlag();
    }

    /**
     * Adds tick symbols along the indices startIndex up to endIndex-1 of one closed loop, as a
     * line cell set whose points are appended to markPoints. Default spacing is 1% and default
     * size 0.5% of the extents diagonal. The first tick sits half a spacing from the start.
     */
    private void drawTicks(UnstructuredField lineField, int startIndex, int endIndex, ArrayInt indices, ArrayPointFloat3 markPoints) {

        TickSymbolEnum ctsenum = _contourTickAttributes.getTickSymbol();

        ArrayInt tickLineField = new ArrayInt(new Dimensions(0));

        double labelSpacing;
        
        double xrange, yrange;
        xrange = _extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0);
        yrange = _extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1);
        
        if (_contourTickAttributes.isSpacingSet()) {

            labelSpacing = rescaleValue(_contourTickAttributes.getTickSpacing());							            
        }
        else {
        
            // the default distance between the ticks
            // is 1/100 of the distance across the field
							
            labelSpacing = 0.01*Math.sqrt(xrange*xrange + yrange*yrange);
        }
        
        double tickSize;

        if (_contourTickAttributes.isTickSizeSet()) {

            tickSize = rescaleValue(_contourTickAttributes.getTickSize());							            
        }
        else {

            // the default tick size is 1/200 of the distance across the field

            tickSize = 0.005*Math.sqrt(xrange*xrange + yrange*yrange);
        }
        
        boolean haveStartPoint = false;
        PointFloat3 startPoint = null;
        // Box and triangle symbols span two distances along the curve: the start is placed, then
        // the end a short step later, at the smaller of the tick size and the spacing; the next
        // symbol starts after the full spacing.
        double adjustedLabelSpacing = ((tickSize < labelSpacing) ? tickSize: labelSpacing);
        int currentSegment = -1;
        PointFloat3 releventVector = null;
        double currentDistance = 0.0;
        double nextDistanceToTravel = 0.0;
        double nextDistance = labelSpacing/2.0;
	
        for (int index=startIndex; index < endIndex-1; index++) {

            double vertices = 0.0;
                        
            for (; index < endIndex-1; index++) {

                currentSegment = indices.getValue(index);
                int twoPoints1 = indices.getValue(index+1);	

                releventVector = new PointFloat3(markPoints.getValue(twoPoints1));
                releventVector.subtract(markPoints.getValue(currentSegment));
                vertices = releventVector.length();
					
                nextDistanceToTravel = currentDistance + vertices;

                if (nextDistance < nextDistanceToTravel) {

                    // a tick goes into this piece of line 

                    break;
                }

                currentDistance = currentDistance + vertices;
            }

            if (index == endIndex-1) {

                break;
            }

            // place the ticks that fall within this piece of line

            while (nextDistance < nextDistanceToTravel) {

                double fraction = (nextDistance - currentDistance)/vertices;
                int numOnLine = markPoints.getNumValues();

                if (ctsenum == TickSymbolEnum.LINE) {

                    PointFloat3 normal;

                    if (_contourTickAttributes.getTickOrientation() == TickOrientationEnum.UPWARDS) {
                        
                        normal = new PointFloat3(-releventVector.getValue(1), releventVector.getValue(0), 0.0f);
                    }
                    else {

                        normal = new PointFloat3(releventVector.getValue(1), -releventVector.getValue(0), 0.0f);
                    }
                        
                    normal.normalize();
                        
                    PointFloat3 tickStart = new PointFloat3(markPoints.getValue(currentSegment));
                    PointFloat3 dP = new PointFloat3(releventVector);
                    dP.multiply((float)fraction);
                    tickStart.add(dP);
                    PointFloat3 endPoint = new PointFloat3(tickStart);
                    normal.multiply((float)tickSize);
                    endPoint.add(normal);
                        
                    tickLineField.pushBack(numOnLine++);
                    tickLineField.pushBack(numOnLine);
                    markPoints.pushBack(tickStart);
                    markPoints.pushBack(endPoint);

                    nextDistance = nextDistance + labelSpacing;
                    continue;
                }

                if (haveStartPoint) {

                    // the symbol spans from the start point to this point

                    PointFloat3 endPoint = new PointFloat3(markPoints.getValue(currentSegment));
                    PointFloat3 dP = new PointFloat3(releventVector);
                    dP.multiply((float)fraction);
                    endPoint.add(dP);

                    PointFloat3 side = new PointFloat3(endPoint);
                    side.subtract(startPoint);

                    PointFloat3 normal;

                    if (_contourTickAttributes.getTickOrientation() == TickOrientationEnum.UPWARDS) {

                        normal = new PointFloat3(-side.getValue(1), side.getValue(0), 0.0f);                             
                    }
                    else {

                        normal = new PointFloat3(side.getValue(1), -side.getValue(0), 0.0f);
                    }

                    normal.normalize();
                    normal.multiply((float)tickSize);

                    if (ctsenum == TickSymbolEnum.BOX) {

                        PointFloat3 corner1 = new PointFloat3(startPoint);
                        corner1.add(normal);
                        PointFloat3 corner2 = new PointFloat3(endPoint);
                        corner2.add(normal);

                        tickLineField.pushBack(numOnLine++);
                        tickLineField.pushBack(numOnLine);
                        tickLineField.pushBack(numOnLine++);
                        tickLineField.pushBack(numOnLine);
                        tickLineField.pushBack(numOnLine++);
                        tickLineField.pushBack(numOnLine);
                        markPoints.pushBack(startPoint);
                        markPoints.pushBack(corner1);
                        markPoints.pushBack(corner2);
                        markPoints.pushBack(endPoint);
                    }
                    else if (ctsenum == TickSymbolEnum.TRIANGLE) {

                        side.multiply(0.5f);
                        PointFloat3 apex = new PointFloat3(startPoint);
                        apex.add(side);
                        apex.add(normal);

                        tickLineField.pushBack(numOnLine++);
                        tickLineField.pushBack(numOnLine);
                        tickLineField.pushBack(numOnLine++);
                        tickLineField.pushBack(numOnLine);
                        markPoints.pushBack(startPoint);
                        markPoints.pushBack(apex);
                        markPoints.pushBack(endPoint);
                    }

                    nextDistance = nextDistance + labelSpacing;
                }
                else {

                    // remember where the symbol starts

                    PointFloat3 dP = new PointFloat3(releventVector);
                    dP.multiply((float)fraction);
                    startPoint = new PointFloat3(markPoints.getValue(currentSegment));
                    startPoint.add(dP);
                    nextDistance = nextDistance + adjustedLabelSpacing;
                }

                // Alternates between starting and finishing a symbol; LINE ticks use continue
                // above and never reach this toggle.
                haveStartPoint = !haveStartPoint;
            }

            currentDistance = currentDistance + vertices;
        }

        lineField.addCellSet(new LineCellSet(tickLineField));
    }

    private void clearGrid() {

        _grid.setField((IField)null);
    }
    
    /**
     * Draws mesh lines at every x and y grid coordinate, leaving gaps where they cross the label
     * boxes of any curve. Only uniform and rectilinear meshes fill the coordinate arrays; for
     * other mesh types the arrays stay at their initial values.
     */
    private void drawGrid(IField inputField) {

        int i;
        int numLevels = (_levels == null) ? 0 : _levels.getNumValues();

        Vector labels = new Vector();

        for (i=0; i<numLevels; i++) {

            ContourCurve curve = (ContourCurve)_curves.elementAt(i);
            Vector curveLabels = curve.getLabels();

            Enumeration enumeration = curveLabels.elements();

            while (enumeration.hasMoreElements()) {

                labels.addElement((ContourLabel)enumeration.nextElement());
            }
        }

        int numberOfLabels = labels.size();

        // now get the x and y arrays from the input mesh

        FieldAdapter fieldAdapter = new FieldAdapter(inputField);
        MeshAdapter inputMesh = new MeshAdapter();  
        fieldAdapter.getMesh(inputMesh);

        DataArrayAdapter coordsArray = new DataArrayAdapter();
        inputMesh.getCoordinates(coordsArray);
        Dimensions meshDim = coordsArray.getDimensions();

        int xlen = meshDim.getDimension(0);

        ArrayFloat xcoords = new ArrayFloat(new Dimensions(xlen));

        int ylen = meshDim.getDimension(1);
        ArrayFloat ycoords = new ArrayFloat(new Dimensions(ylen));

        if (inputMesh.getType() == MeshTypeEnum.UNIFORM) {

            // the mesh is regular so we can determine the resolution and set up the entire 
            // grid simply by stepping from the minimum to the maximum

            double xRes = (_extents.getValue(1).getValue(0) - _extents.getValue(0).getValue(0))/(xlen-1);
            double yRes = (_extents.getValue(1).getValue(1) - _extents.getValue(0).getValue(1))/(ylen-1);

            for (i=0; i<xlen; i++) {

                xcoords.setValue(i, (float)(_extents.getValue(0).getValue(0) + i*xRes));
            }

            for (i=0; i<ylen; i++) {

                ycoords.setValue(i, (float)(_extents.getValue(0).getValue(1) + i*yRes));
            }
        }                
        else if (inputMesh.getType() == MeshTypeEnum.RECTILINEAR) {

            // here we copy the coordinates into the x and y arrays

            Dimensions start = new Dimensions(0,0);
            Dimensions end = new Dimensions(xlen-1,0);
            ArrayPointFloat3 markPoints = new ArrayPointFloat3(coordsArray.getSection(start, end));

            // scale the points from the array of input points into the scaled space that the extents
            // are defined in
			_scaleTransform.transform(markPoints.getNativeArrayPointFloat3(), markPoints.getNativeArrayPointFloat3());

            for (i=0; i<xlen; i++) {

                xcoords.setValue(i, markPoints.getValue(i).getValue(0));
            }	
    		
            end = new Dimensions(0, ylen-1);
            markPoints = new ArrayPointFloat3(coordsArray.getSection(start, end));

			// scale the points from the array of input points into the scaled space that the extents
            // are defined in
			_scaleTransform.transform(markPoints.getNativeArrayPointFloat3(), markPoints.getNativeArrayPointFloat3());

            for (i=0; i<ylen; i++) {

                ycoords.setValue(i, markPoints.getValue(i).getValue(1));
            }	
        }
        
        ArrayPointFloat3 markPoints = new ArrayPointFloat3(new Dimensions(0));
        float xstart = xcoords.getValue(0);
        float xend = xcoords.getValue(xlen - 1);
        float ystart = ycoords.getValue(0);
        float yend = ycoords.getValue(ylen - 1);

        // here we start putting in all the lines that are parallel to y

        Vector vect;

        // First sort the labels into x order, 
        // find all relevent labels and determine possible gap regions    

        Misc.heapSort(labels, 0, numberOfLabels, new CoordXCompare());

        // now loop through the grid coordinates

        for (i=0; i<xlen; i++) {

            vect = new Vector();
            float currentX = xcoords.getValue(i);
            PointFloat3 p0, p1;

            // now - search through the relevent labels and calculate the intersections

            Enumeration e = labels.elements();

            while (e.hasMoreElements()) {

                ContourLabel label = (ContourLabel)e.nextElement();
                float minX = label.getMinXExtent();
                float maxX = label.getMaxXExtent();

                if (minX < currentX && maxX > currentX) {

                    // here we can ignore the degenerate case of the y line through the grid point
                    // actually touching the corner of the label		
                    float[] yInterpts = {0.0f, 0.0f};

                    // Only labels that strictly straddle the line are cut; the y range where the
                    // line crosses the label is collected and removed from the line below.
                    label.getYIntersect(currentX, yInterpts);
                    vect.addElement(new LabelLimits(yInterpts));
                }

                if (minX > currentX) {

                    break;
                }
            }

            // we need a sort routine here because
            // we need to order the exposed sections of line
        
            Misc.heapSort(vect, 0, vect.size(), new LabelLimitsCompare());
            float last = ystart;
            e = vect.elements();

            while (e.hasMoreElements()) {

                LabelLimits ll = (LabelLimits)e.nextElement();
                float llstart = ll.getStart();
                float llend = ll.getEnd();

                if (llstart > yend) {

                    llstart = yend;
                }

                if (llstart > last) {

                    // now just fill in the region between labels

                    p0 = new PointFloat3(currentX, last, 0);
                    p1 = new PointFloat3(currentX, llstart, 0);

                    // add the two points onto the line point array

                    markPoints.pushBack(p0);
                    markPoints.pushBack(p1);
                }
        	  
                if (llend > last) {

                    last = llend;
                }

                if (last > yend) {

                    break;
                }
            }

            if (last < yend) {

                p0 = new PointFloat3(currentX, last, 0);
                p1 = new PointFloat3(currentX, yend, 0);

                // add the two points onto the line point array

                markPoints.pushBack(p0);
                markPoints.pushBack(p1);
            }
        }

        // Here we start putting in all the lines that are parallel to x

        // First sort the labels into y order, 
        // find all relevent labels and determine possible gap regions    

        Misc.heapSort(labels, 0, numberOfLabels, new CoordYCompare());

        // now loop through the grid coordinates

        for (i=0; i<ylen; i++) {

            vect = new Vector();
            float currentY = ycoords.getValue(i);
            PointFloat3 p0, p1;

            // now - search through the relevent labels and calculate the intersections

            Enumeration e = labels.elements();

            while (e.hasMoreElements()) {

                ContourLabel label = (ContourLabel)e.nextElement();
                
                float minY = label.getMinYExtent();
                float maxY = label.getMaxYExtent();

                if (minY < currentY && maxY > currentY) {

                    // here we can ignore the degenerate case of the x line through the grid point
                    // actually touching the corner of the label		
                    float[] xInterpts = {0.0f, 0.0f};

                    label.getXIntersect(currentY, xInterpts);
                    vect.addElement(new LabelLimits(xInterpts));
                }

                if (minY > currentY) {

                    break;
                }
            }

            // we need a sort routine here because
            // we need to order the exposed sections of line
        
            Misc.heapSort(vect, 0, vect.size(), new LabelLimitsCompare());
            float last = xstart;
            e = vect.elements();

            while (e.hasMoreElements()) {

                LabelLimits ll = (LabelLimits)e.nextElement();
			  
                float llstart = ll.getStart();
                float llend = ll.getEnd();

                if (llstart > xend) {

                    llstart = xend;
                }

                if (llstart > last) {

                    // now just fill in the region between labels

                    p0 = new PointFloat3(last, currentY, 0);
                    p1 = new PointFloat3(llstart, currentY, 0);

                    // add the two points onto the line point array

                    markPoints.pushBack(p0);
                    markPoints.pushBack(p1);
                }
        	  
                if (llend > last) {

                    last = llend;
                }

                if (last > xend) {

                    break;
                }
            }

            if (last < xend) {

                p0 = new PointFloat3(last, currentY, 0);
                p1 = new PointFloat3(xend, currentY, 0);

                // add the two points onto the line point array

                markPoints.pushBack(p0);
                markPoints.pushBack(p1);
            }
        }

        // we create the grid field and add a line cell set to it   	
        UnstructuredField gridField = null;

        int numLines = markPoints.getNumValues();
        
        // Each grid piece uses two consecutive points, so the number of lines is half the point
        // count.
        if (numLines/2 > 0) { 

    		gridField = new UnstructuredField(markPoints);
            LineCellSet lines = new LineCellSet(numLines/2);
            gridField.addCellSet(lines);
        }

        _grid.setField(gridField);
    }

    /**
     * Fetches the region polygons for band index from the algorithm and stores them on the region.
     * Only non-convex polygon output is accepted; an empty result clears the region.
     */
    private void drawRegion(int index, ContourRegion region) {

        ArrayInt indices = new ArrayInt(new Dimensions(0));
        ArrayInt starts = new ArrayInt(new Dimensions(0));
        ArrayPointFloat3 refPointArray = new ArrayPointFloat3(new Dimensions(0));

        CellTypeEnum cellType = null;

        try {
            
            cellType = _contourAlgorithm.getContourRegion(index, indices, starts, refPointArray);    		
        }
        catch (Exception j3de_exception) {

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, "algorithm failed, could not generate region");
        }

        // only non convex polygon regions are supported

        UnstructuredField field;

        if (cellType != CellTypeEnum.NONCONVEX_POLYGON) {

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, "can only process non convex polygon region cell set information");
        }

        if (refPointArray.getNumValues() == 0) {

            field = null;
        }
        else {

            // now create the field and add polygon cell set

            field = new UnstructuredField(refPointArray);
            CellSetBase cellSet = new NonconvexPolygonCellSet(indices, starts);
            field.addCellSet(cellSet);
        }

        region.setField(field);
        region.resetRegionChangedFlag();
    }

    private void clearRegion(ContourRegion region) {

        region.setField((IField)null);
        region.resetRegionChangedFlag();
    }

    /**
     * Redraws only the regions and curves whose own flags or the relevant chart-wide flags
     * changed, reusing the algorithm state from the last full build. A per-item flag change always
     * forces an update; a chart-wide change only affects items without their own setting.
     */
    private void updateSceneTree(Context context) {

        int nLevels = _levels.getNumValues();
        boolean update;

        for (int i=0; i < nLevels - 1; i++) {

            ContourRegion region = (ContourRegion)_regions.elementAt(i);
            boolean show = false;

            if (region.isDrawRegionSet()) {

                // The user has set the draw region flag for this region

                show = region.getShowRegion();
            }
            else {

                show = _drawRegions.getValue();
            }

            if (region.hasDrawRegionChanged()) {

                update = true;
            }
            else if (_drawRegionsChanged && !region.isDrawRegionSet()) {

                update = true;
            }
            else {

                update = false;
            }

            if (update) {

                if (show) {

                    drawRegion(i, region);
                }
                else {

                    clearRegion(region);
                }
            }
        }

        ArrayInt indices, starts;
        ArrayPointFloat3 markPoints;

        // update curve objects

        for (int i=0; i < nLevels; i++) {

            ContourCurve curve = (ContourCurve)_curves.elementAt(i);
            boolean showCurve = false;
            boolean showLabels = false;
        
            if (curve.isDrawCurveSet()) {

                // The user has set the draw curve flag for this curve

                showCurve = curve.getShowCurve();
            }
            else {

                showCurve = _drawCurves.getValue();
            }

            if (curve.isDrawLabelsSet()) {

                // The user has set the draw label flag for this curve

                showLabels = curve.getShowLabels();
            }
            else {

                showLabels = _drawLabels.getValue();
            }
            
            // A label attribute or flip change only matters for curves that show labels.
            if ((_labelFlipModeChanged || _labelAttrsChanged) && showLabels) {

                update = true;
            }
            else if (curve.hasDrawLabelsChanged()) {

                update = true;
            }
            else if (_drawLabelsChanged && !curve.isDrawLabelsSet()) {

                update = true;
            }
            else if (curve.hasDrawCurveChanged()) {

                update = true;
            }
            else if (_drawCurvesChanged && !curve.isDrawCurveSet()) {

                update = true;
            }
			else if(_tickAttrsChanged) {

                update = true;
            }
            else { 

                update = false;
            }

            if (update) {

                indices = new ArrayInt(new Dimensions(0));
                starts = new ArrayInt(new Dimensions(0));
                markPoints = new ArrayPointFloat3(new Dimensions(0));

                try {
                
                    _contourAlgorithm.getContourCurve(i, indices, starts, markPoints);
                }
                catch (java.lang.Error error) {

                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_ALGORITHM_FAILED, "algorithm failed, could not generate curve");
                }

                if (showCurve && showLabels) {

                    drawCurveAndLabels(context, curve, indices, starts, markPoints);
                }
                else if (showCurve) {

                    drawCurve(curve, indices, starts, markPoints);
                }
                else if (showLabels) {

                    drawLabels(context, curve, indices, starts, markPoints);
                }
                else {

                    // clear out the curve etc

                    clearCurveAndLabels(curve);
                }
            }
        }
    }

    /** 
     * Draws the component, rebuilding or updating the contour scene tree as needed.
     * @param context The current 3-D scene <code>Context</code>.
     */
    public synchronized void drawComponent(Context context) {

        if (!_inputField.isConnected()) {

            return;
        }

        IField inputField = _inputField.getSource().getField();

        if (inputField == null) {
    		
            return;
        }

        // Tick extrema are computed only in a full build, so turning ticks on after a build
        // without them forces one.
        boolean calcLocalExtrema = (_tickAttrsChanged) && _contourTickAttributes.getShowTicks() && !_calculatedLocalExtrema; 
        boolean aspectChanged = updateAspectRatio();

        // Any change to the input, data index, levels or chart scale invalidates the algorithm
        // state and needs a full rebuild; other changes are handled per curve and region.
        if (_inputField.isDirty() || _nodeDataChanged || _levelsChanged || calcLocalExtrema || aspectChanged)
        {
            // The transform must be rebuilt before the scene tree, which uses it for extents and
            // coordinates.
            updateTransform();
            buildSceneTree(context, inputField);
            setSeriesAttributes();
            _inputField.setDirty(false);
        }
        else { 

            updateSceneTree(context);
            setSeriesAttributes();
        }

        // update flipped label mode
		
        if (_labelFlipModeChanged) {
        
            updateFlipModes();
        }

        // Drawn after the curves so the grid sees the labels just placed.
        if (_drawGridChanged) {
        
            if (_drawGrid.getValue() && inputField != null) {

                drawGrid(inputField);
            }
            else {

                clearGrid();
            }
        }

        // clear the contour chart change flags

        _nodeDataChanged = false;
        _levelsChanged = false;
        _drawCurvesChanged = false;
        _drawRegionsChanged = false;
        _drawLabelsChanged = false;
        _labelAttrsChanged = false;
        _labelFlipModeChanged = false;
        _drawGridChanged = false;
		_tickAttrsChanged = false;
    }

    private void updateFlipModes() {

        boolean flipMode = _contourLabelAttributes.getFlipMode();

        for (int i=0; i<_curves.size(); i++) {

            ((ContourCurve)_curves.elementAt(i)).setFlipMode(flipMode);
        }
    }

    /**
     * Fills _levels. User levels are used as given. Otherwise numLevels values are spaced evenly
     * from the minimum to the maximum, each taken from the data extents unless set. Example: min
     * 0, max 10, 5 levels give 0, 2.5, 5, 7.5, 10. Reversed bounds are swapped. One level gives
     * the midpoint; zero gives an empty array.
     */
    private void calculateLevels(DataArrayAdapter dataAdapter) {

        // get the number of levels from _numLevels if the user levels are not set

        if (_userLevels == null) {

            int numLevels = _numLevels.getValue().intValue(); // from number of levels


            double minEf, maxEf;
            ArrayDouble arrayDouble = null;

            // A null adapter means there is no input, so both bounds must then be set explicitly.
            if (dataAdapter != null) {

                arrayDouble = new ArrayDouble(dataAdapter.getExtents());
            }

            if (_minLevel.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

                if (arrayDouble == null) {
				
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MIN_LEVEL_NOT_SET, "no minimum level was specified");		
                }
                else {

                    // use the extents

                    minEf = arrayDouble.getValue(0);
                }
            }
            else {

                // use the specified level

                minEf = _minLevel.getValue().doubleValue();
            }

            if (_maxLevel.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

                if (arrayDouble == null) {
				
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAX_LEVEL_NOT_SET, "no maximum level was specified");		
                }
                else {

                    // use the extents 

                    maxEf = arrayDouble.getValue(1);
                }
            }
            else {

                // use the specified level 

                maxEf = _maxLevel.getValue().doubleValue();
            }

            if (maxEf < minEf) {
			
                double te = maxEf;
                maxEf = minEf;
                minEf = te;
            }

            // if the range is very small then put the number of levels to 2.

            if (numLevels > 2 && ComparePrecision.reallyIdentical(minEf, maxEf, 1.0)) {

                numLevels = 2;
            }

            _levels = new ArrayDouble(new Dimensions(numLevels));

            switch(numLevels) {

                case 1:

                    // if we only have one level we assign it to be the mean
                    _levels.setValue(0, 0.5*(maxEf + minEf));
                    break;

                case 0:

                    // if zero levels then just leave an empty array
                    break;

                default:

                    // otherwise generate evenly spaced values
				
                    double increment = (maxEf - minEf)/(numLevels-1);

                    for (int i=0; i<numLevels; i++) {

                        _levels.setValue(i, (double)(minEf + i*increment));	
                    }
                    break;
            }
        }
        else {

            // if our system has user specified levels then use these instead.
			
            _levels = _userLevels;
        }
    }

    /**
     * Grows _curves to one per level and never shrinks it, so curves and their user settings
     * survive a smaller level count. Also called by getCurve, so a curve can be fetched before any
     * draw.
     */
    private void createCurves() {
	
        int numLevels;
        
        if (_userLevels == null) {

            numLevels = _numLevels.getValue().intValue();
        }
        else {

            numLevels = _userLevels.getNumValues();
        }

        int diff = numLevels - _curves.size();

        for (int i=0; i<diff; i++) {

            ContourCurve curve = new ContourCurve();
            curve.setParent(this);
            _curves.addElement(curve);
        }
    }

    /**
     * Grows _regions to one fewer than the number of levels, never shrinking it.
     */
    private void createRegions() {
	
        int numLevels;
        
        if (_userLevels == null) {

            numLevels = _numLevels.getValue().intValue();
        }
        else {

            numLevels = _userLevels.getNumValues();
        }

        int diff = numLevels - 1 - _regions.size();

        for (int i=0; i<diff; i++) {

            ContourRegion region = new ContourRegion();
            region.setParent(this);
            _regions.addElement(region);
        }
    }

	private void resetRegionAttributes(int index) {

        ContourRegion region = (ContourRegion)_regions.elementAt(index);

        if (region != null) {

            region.resetSurfaceColor();
            region.resetSurfaceStipple();
        }
    }

    /**
     * The level value mapped through colorMap takes priority; otherwise the region index is mapped
     * through the series default map. A mapping failure or a null result leaves the colour reset.
     */
    private void setRegionColor(int index) {

        ContourRegion region = (ContourRegion)_regions.elementAt(index);
        IDataMap dataMap;
        IDataMap.Result result;
        IDataMapSource dataMapSource;
        region.resetSurfaceColor();

        // attempt to set the data map here

        dataMapSource = _colorMap.getValue();

        if (dataMapSource != null) {

            dataMap = dataMapSource.getDataMap();

            if (dataMap != null) {

                ArrayDouble inValues = new ArrayDouble(new Dimensions(1));
                inValues.setValue(0, _levels.getValue(index));
                
                try {

                    result = dataMap.mapValues(inValues, null);
                }
                catch (RuntimeException j3de_exception) {

                    // the value could not be mapped

                    return;                    
                }
                
                if (result.getNullMask() == null || !result.getNullMask().getNull(0)) {

                    ArrayColor color = new ArrayColor(result.getArray());
                    region.setSurfaceColor(color.getValue(0));
                }

                return;
            }
        }

        // attempt to set the default data map here

        dataMapSource = _seriesDefaultColorMap.getValue();

        if (dataMapSource != null) {

            dataMap = dataMapSource.getDataMap();

            if (dataMap != null) {

                ArrayInt inValues = new ArrayInt(new Dimensions(1));
                inValues.setValue(0, index);
                
                try {

                    result = dataMap.mapValues(inValues, null);
                }
                catch (RuntimeException j3de_exception) {

                    // the value could not be mapped

                    return;                    
                }
                
                if (result.getNullMask() == null || !result.getNullMask().getNull(0)) {

                    ArrayColor color = new ArrayColor(result.getArray());
                    region.setSurfaceColor(color.getValue(0));
                }

                return;
            }
        }
    }

    private void setRegionStipple(int index) {

        ContourRegion region = (ContourRegion)_regions.elementAt(index);
        IDataMap dataMap;
        IDataMap.Result result;
        IDataMapSource dataMapSource;
        region.resetSurfaceStipple();

        // attempt to set the default data map here

        if (_seriesDefaultSurfaceStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

            dataMapSource = _seriesDefaultSurfaceStippleMap.getValue();

            if (dataMapSource != null) {

                dataMap = dataMapSource.getDataMap();

                if (dataMap != null) {

                    ArrayInt inValues = new ArrayInt(new Dimensions(1));
                    inValues.setValue(0, index);
                
                    try {

                        result = dataMap.mapValues(inValues, null);
                    }
                    catch (RuntimeException j3de_exception) {

                        // the value could not be mapped

                        return;                    
                    }
                
                    if (result.getNullMask() == null || !result.getNullMask().getNull(0)) {

                        ArrayInt outValues = new ArrayInt(result.getArray());
                        region.setSurfaceStipple(outValues.getValue(0));
                    }

                    return;
                }
            }
        }
    }

	private void resetCurveAttributes(int index) {

        ContourCurve curve = (ContourCurve)_curves.elementAt(index);

        if (curve != null) {

            curve.resetLineColor();
            curve.resetLinePattern();
        }
    }

    /**
     * Same priority as for regions: level value through colorMap first, else the curve index
     * through the series default map.
     */
    private void setCurveColor(int index) {

        ContourCurve curve = (ContourCurve)_curves.elementAt(index);
        IDataMap dataMap;
        IDataMap.Result result;
        IDataMapSource dataMapSource;
        curve.resetLineColor();

        // attempt to set the data map here

        dataMapSource = _colorMap.getValue();

        if (dataMapSource != null) {

            dataMap = dataMapSource.getDataMap();

            if (dataMap != null) {

                ArrayDouble inValues = new ArrayDouble(new Dimensions(1));
                inValues.setValue(0, _levels.getValue(index));
                
                try {

                    result = dataMap.mapValues(inValues, null);
                }
                catch (RuntimeException j3de_exception) {

                    // the value could not be mapped

                    return;                    
                }
                
                if (result.getNullMask() == null || !result.getNullMask().getNull(0)) {

                    ArrayColor color = new ArrayColor(result.getArray());
                    curve.setLineColor(color.getValue(0));
                }

                return;
            }
        }

        // attempt to set the default data map here

        dataMapSource = _seriesDefaultColorMap.getValue();

        if (dataMapSource != null) {

            dataMap = dataMapSource.getDataMap();

            if (dataMap != null) {

                ArrayInt inValues = new ArrayInt(new Dimensions(1));
                inValues.setValue(0, index);
                result = dataMap.mapValues(inValues, null);
                ArrayColor color = new ArrayColor(result.getArray());
                curve.setLineColor(color.getValue(0));

                return;
            }
        }
    }

    private void setCurvePattern(int index) {

        ContourCurve curve = (ContourCurve)_curves.elementAt(index);
        IDataMap dataMap;
        IDataMap.Result result;
        IDataMapSource dataMapSource;
	
        curve.resetLinePattern();

        // attempt to set the default data map here

        if (_seriesDefaultLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {

            dataMapSource = _seriesDefaultLinePatternMap.getValue();

            if (dataMapSource != null) {

                dataMap = dataMapSource.getDataMap();

                if (dataMap != null) {

                    ArrayInt inValues = new ArrayInt(new Dimensions(1));
                    inValues.setValue(0, index);
                    result = dataMap.mapValues(inValues, null);
                    ArrayInt lineStipple = new ArrayInt(result.getArray());
                    curve.setLinePattern(lineStipple.getValue(0));
                }
            }
        }
    }

    private boolean isLabelSpacingSet() {

        if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

            return false;
        }
        else {

            return true;
        }
    }

    private boolean isLabelSizeSet() {

        if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

            return false;
        }
        else {

            return true;
        }
    }

    /**
     * Converts a user size from input units into the scaled space of the geometry using the ratio
     * computed in buildSceneTree; zero until the first build.
     */
    private double rescaleValue(double val) {

        return _rescale*val;
    }

    /**
     * Called by the label attributes object when one of its values changes, so the labels are
     * redrawn on the next draw.
     */
    public void labelAttributesChanged() {

        _labelAttrsChanged = true;
        sendUpdateNeeded();
    }

    public void labelFlipModeChanged() {

        _labelFlipModeChanged = true;
        sendUpdateNeeded();
    }	

    public void tickAttributesChanged() {

        _tickAttrsChanged = true; 
        sendUpdateNeeded();
    }

    /**
     * Returns the node data index (default is 0). 
     * @category 3. Attributes properties
     */
    public synchronized int getNodeDataIndex() {

        return _nodeDataIndex.getValue().intValue();
    }

    /**
     * Sets the node data index (default is 0). Drawing will
     * fail if the index does not refer to a valid data array in the
     * input field; it must be in the range 0 to 
     * inputField.getNumNodeData()-1.
     * @see #getNodeDataIndex
     * @param nodeDataIndex
     * @category 3. Attributes properties
     */
    public synchronized void setNodeDataIndex(int nodeDataIndex) {

        if (nodeDataIndex == _nodeDataIndex.getValue().intValue()) {

            return;
        }

        _nodeDataIndex.setValue(new Integer(nodeDataIndex));
        _nodeDataChanged = true;
        sendUpdateNeeded();
    }


    /**
     * Returns the minimum level, or null if it is not set. The
     * minimum level, if set, is used to calculate automatic levels.
     */
    public synchronized Double getMinLevel() {

        if (_minLevel.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

            return null;
        }
        else {

            return new Double(_minLevel.getValue().doubleValue());
        }
    }

    /**
     * Sets the minimum level. The minimum level, if set, is used to
     * calculate automatic levels.
     * @param minLevel
     */
    public synchronized void setMinLevel(Double minLevel) {

        if (minLevel == null) {

            if (_minLevel.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

                return;
            }

            _minLevel.setSourceMode(AttributeSourceModeEnum.UNSET);
        }
        else {

            if (_minLevel.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && _minLevel.getValue().equals(minLevel)) {

                return;
            }

            _minLevel.setValue(new Double(minLevel.doubleValue()));
        }

        // update levels only if user levels not set
        
        if (_userLevels == null) {
        
            _levelsChanged = true;
        }

        sendUpdateNeeded();
    }

    /**
     * Returns the maximum level, or null if it is not set. The
     * maximum level, if set, is used to calculate automatic levels.
     */
    public synchronized Double getMaxLevel() {

        if (_maxLevel.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

            return null;
        }
        else {

            return new Double(_maxLevel.getValue().doubleValue());
        }
    }

    /**
     * Sets the maximum level. The maximum level, if set, is used to
     * calculate automatic levels.
     * @param maxLevel
     */
    public synchronized void setMaxLevel(Double maxLevel) {

        if (maxLevel == null) {

            if (_maxLevel.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

                return;
            }

            _maxLevel.setSourceMode(AttributeSourceModeEnum.UNSET);
        }	
        else {

            if (_maxLevel.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && _maxLevel.getValue().equals(maxLevel)) {

                return;
            }

            _maxLevel.setValue(new Double(maxLevel.doubleValue()));
        }
        
        // update levels only if user levels not set

        if (_userLevels == null) {
        
            _levelsChanged = true;
        }

        sendUpdateNeeded();
    }

    /**
     * Returns the number of levels to automatically create. Default is 10.
     * @category 3. Attribute properties
     */
    public synchronized int getNumLevels() {

        return _numLevels.getValue().intValue();
    }

    /**
     * Sets the number of levels to automatically create. The
     * operation will fail if the specified number of levels is
     * negative. This setting is ignored if setLevels() is called
     * to specify the actual levels.
     * @param numLevels
     */
    public synchronized void setNumLevels(int numLevels) {

        if (numLevels < 0) {

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_LEVELS, "number of levels must be positive");
        }

        if (_numLevels.getValue().intValue() == numLevels) {

            return;
        }

        // update the number of levels and update levels only
        // if user levels not set

        _numLevels.setValue(new Integer(numLevels));

        if (_userLevels == null) {
        
            _levelsChanged = true;
        }

        sendUpdateNeeded();
    }

    /**
     * Returns the current set of levels, or null if none have been
     * set. 
     * @category 3. Attribute properties
     */
    public synchronized double[] getLevels() {

        if (_userLevels == null) {

            return null;
        }

        int nLevels = _userLevels.getNumValues();
        double[] values = new double[nLevels];
        System.arraycopy(_userLevels.getNativeArrayDouble(), 0, values, 0, nLevels);

        return values;
    }

    /**
     * Sets the levels. The levels specified will be sorted in
     * ascending order.
     * @category 3. Attribute properties
     */
    public synchronized void setLevels(double[] levels) {

        // The caller's array is wrapped and then sorted in place, so the caller's array may be
        // reordered.
        _userLevels = new ArrayDouble(levels);

        // sort the levels into ascending order

        Misc.sort(_userLevels.getNativeArrayDouble(), new IComparator() {

            public int compare(Object obj1, Object obj2) {

                double d1 = ((Double)obj1).doubleValue();	
                double d2 = ((Double)obj2).doubleValue();	
                
                if (d1 == d2) {

                    return 0;
                }
                else {

                    if (d1 < d2) {

                        return -1;
                    }
                    else {

                        return 1;
                    }
                }
            }
        });

        _levelsChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns whether to draw curves. Default is true.
     * @category 3. Attribute properties
     */
    public synchronized boolean getShowCurves() {

        return _drawCurves.getValue();
    }

    /**
     * Sets whether to draw curves. Default is true. 
     * @see #getShowCurves
     * @category 3. Attribute properties
     */
    public synchronized void setShowCurves(boolean showCurves) {

        if (_drawCurves.getValue().booleanValue() == showCurves) {

            return;
        }
        
        _drawCurves.setValue(new Boolean(showCurves));
        _drawCurvesChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns whether to draw regions. Default is false.
     * @category 3. Attribute properties
     */
    public synchronized boolean getShowRegions() {

        return _drawRegions.getValue();
    }

    /**
     * Sets whether to draw regions.
     * @param show
     * @category 3. Attribute properties
     */
    public synchronized void setShowRegions(boolean show) {

        if (_drawRegions.getValue().booleanValue() == show) {

            return;
        }

        _drawRegions.setValue(new Boolean(show));
        _drawRegionsChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns whether to draw labels. Default is false.
     * @category 3. Attribute properties
     */
    public synchronized boolean getShowLabels() {

        return _drawLabels.getValue();
    }

    /**
     * Sets whether to draw labels. 
     * @category 3. Attribute properties
     */
    public synchronized void setShowLabels(boolean show) {

        if (_drawLabels.getValue().booleanValue() == show) {

            return;
        }

        _drawLabels.setValue(new Boolean(show));
        _drawLabelsChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns whether to draw the mesh grid. Default is false.
     * @category 3. Attribute properties
     */
    public synchronized boolean getShowGrid() {

        return _drawGrid.getValue();
    }

    /**
     * Sets whether to draw the mesh grid. 
     */
    public synchronized void setShowGrid(boolean show) {

        if (_drawGrid.getValue().booleanValue() == show) {

            return;
        }

        _drawGrid.setValue(new Boolean(show));
        _drawGridChanged = true;
        sendUpdateNeeded();
    }
	 
    /**
     * Returns the label spacing, or null if not set. Default is 1/3 of the
     * diagonal of the extents.
     */
    public synchronized Double getLabelSpacing() {

        if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

            return null;
        }
        else {

            return new Double(_labelSpacing.getValue().doubleValue());
        }
    }

    /**
     * Sets the label spacing. The label spacing sets the amount of distance between labels on a single curve.
     * @param labelSpacing The spacing between labels on a curve.
     */
    public synchronized void setLabelSpacing(Double labelSpacing) {

        if (labelSpacing == null) {

            if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

                return;
            }

            _labelSpacing.setSourceMode(AttributeSourceModeEnum.UNSET);
        }	
        else {

            if (_labelSpacing.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && _labelSpacing.getValue().equals(labelSpacing)) {

                return;
            }

            _labelSpacing.setValue(new Double(labelSpacing.doubleValue()));
        }

        _drawLabelsChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns the label size, or null if not set. 
     */
    public synchronized Double getLabelSize() {

        if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

            return null;
        }
        else {

            return new Double(_labelSize.getValue().doubleValue());
        }
    }

    /**
     * Sets the label size. The label size sets the size of labels on the curves.
     * @param labelSize The size of labels on the curves.
     */
    public synchronized void setLabelSize(Double labelSize) {

        if (labelSize == null) {

            if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {

                return;
            }

            _labelSize.setSourceMode(AttributeSourceModeEnum.UNSET);
        }	
        else {

            if (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && _labelSize.getValue().equals(labelSize)) {

                return;
            }

            _labelSize.setValue(new Double(labelSize.doubleValue()));
        }

        updateTextScale();
        _labelAttrsChanged = true;
        _drawLabelsChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns the ContourLabelAttributes object for these labels.
     * @category 3. Attribute properties
     */
    public synchronized IContourLabelAttributes getContourLabelsAttributes() { 

        return _contourLabelAttributes;
    }


    /**
     * Returns the ContourTickAttributes object for these ticks.
     * @category 3. Attribute properties
     */
    public synchronized IContourTickAttributes getContourTickAttributes() { 

        return _contourTickAttributes;
    }

    /**
     * Returns the contour algorithm module in use.
     * @category 7. Module properties
     */
    public synchronized IContourAlgorithmModule getAlgorithmModule() {

        return _contourAlgorithm;
    }

    /**
     *  Sets/resets the contour algorithm module. By default, it is set to use the class <code>ContourBilinearAlgorithm</code>.
     *  If the parameter is null, it restores the default.
     *  @param contourAlgorithm
     * @category 7. Module properties
     */
    public synchronized void setAlgorithmModule(IContourAlgorithmModule contourAlgorithm) {

        if (contourAlgorithm == null) {

           _contourAlgorithm = new ContourBilinearAlgorithm();
        }
        else {

            _contourAlgorithm = contourAlgorithm;
        }

        _nodeDataChanged = true;
        sendUpdateNeeded();
    }

    /**
     * Returns the specified contour curve. The index must be in range
     * k ={0.. #curveSets-1} 
     *  @category 5. Get Component Scenenodes
     */
    public synchronized IContourCurve getCurve(int index) {

        // The curve list is grown first so a valid index can be fetched before the first draw.
        createCurves();

        if (index >= 0 && index < _curves.size()) {

            return (IContourCurve)_curves.elementAt(index);
        }
        else {

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CURVE_INDEX, " invalid contour curve index supplied");	
        }
    }

    /**
     * Returns the root scene node for all contour curves.
     * @category 5. Get Component Scenenodes
     */
    public synchronized IGroupSceneNode getAllCurves() {

        return _curvesGroup;
    }

    /**
     * Returns the specified contour region. The index must be in range k = {0.. #regions-1} 
     *  @category 5. Get Component Scenenodes
     */
    public synchronized IContourRegion getRegion(int index) {

        createRegions();

        if (index >= 0 && index < _regions.size()) {

            return (IContourRegion)_regions.elementAt(index);
        }
        else {

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_REGION_INDEX, " invalid contour region index supplied");	
        }
    }

    /**
     * Returns the root scene node for all contour regions.
     * @category 5. Get Component Scenenodes
     */
    public synchronized IGroupSceneNode getAllRegions() {

        return _regionsGroup;
    }

    /**
     * Calculates the set of levels being used to define contours. 
     * @category 11. INTERNALS - Maximally Exposed Methods 
     */
    public synchronized double[] getLevelValues() {

        IField inputField;
        DataArrayAdapter dataAdapter = null;
                
        if (_inputField.isConnected()) {
        
            // get the field                
            
            inputField = _inputField.getSource().getField();

            FieldAdapter fieldAdapter = new FieldAdapter(inputField);

            // check that the nodal data array index is valid

            int numDataArrays = fieldAdapter.getNumNodeData();
            int nodeDataIndex = _nodeDataIndex.getValue().intValue();

            if (nodeDataIndex < 0 || nodeDataIndex >= numDataArrays) {

                // data array not found exception

                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found, out of range nodeDataIndex");
            }

            // get the data array

            dataAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(nodeDataIndex, dataAdapter);

            // check the data array type, must be numerical to get min and max values

            if (!Common.isDataTypeNumeric(dataAdapter.getDataClass())) {

                // not found exception

                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "the specified data array must be a numerical type");
            }
        }
        
        // A null adapter, when nothing is connected, makes calculateLevels require explicit
        // minimum and maximum levels.
        calculateLevels(dataAdapter);
        int numLevels = _levels.getNumValues();
        double[] levels = new double[numLevels];
        System.arraycopy(_levels.getNativeArrayDouble(), 0, levels, 0, numLevels);

        return levels;
    }

    /**
     * Returns the IContourCurve scene node object of this contour chart that was picked.
     * Throws an exception if the picked scene node is not a contour curve or if
     * the contour curve does not belong to this contour chart.
     * @param sceneNode The picked scene node.
     */
    public synchronized IContourCurve getPickedCurve(ISceneNode sceneNode) {

        if (sceneNode != null && sceneNode instanceof IContourCurve) {
        
            Enumeration e = _curves.elements();

            while (e.hasMoreElements()) {

                ContourCurve curve = (ContourCurve)e.nextElement();

                if (sceneNode == curve) {

                    return curve;
                }
            }

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SCENENODE, "the specified contour curve was not generated by this contour chart component");
        }
        else {

            // the scene node is not a contour curve

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SCENENODE, "the specified scene node is not a contour curve");
		}
    }

    /**
     * Returns the index of the selected curve, or -1 if no curve in this contour chart is
     * selected.
     * @category 13. EXTERNALS - Getting Started 
     */
    public synchronized int getSelectedCurveIndex(ISelectionList selectionList) {

        if (selectionList == null) {

            return -1;
        }

        int numberSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();

        for (int i=0; i<numberSelectedSceneNodes; i++) {

            ISceneNode sceneNode = selectionList.getSelectedSceneNode(i).getSceneNode();

            if (sceneNode != null && sceneNode instanceof IContourCurve) {
        
                int curveIndex = 0;
                Enumeration e = _curves.elements();

                while (e.hasMoreElements()) {

                    ContourCurve curve = (ContourCurve)e.nextElement();

                    if (sceneNode == curve) {

                        return curveIndex;
                    }

                    curveIndex++;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the IContourRegion scene node object of this contour chart that was picked.
     * Throws an exception if the picked scene node is not a contour region or if
     * the contour region does not belong to this contour chart.
     * @param sceneNode The picked scene node.
     */
    public synchronized IContourRegion getPickedRegion(ISceneNode sceneNode) {

        if (sceneNode != null && sceneNode instanceof IContourRegion) {
        
            Enumeration e = _regions.elements();

            while (e.hasMoreElements()) {

                ContourRegion region = (ContourRegion)e.nextElement();

                if (sceneNode == region) {

                    return region;
                }
            }

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SCENENODE, "the specified contour region was not generated by this contour chart component");
        }
        else {

            // the scene node is not a contour region

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SCENENODE, "the specified scene node is not a contour region");
		}
    }

    /**
     * Returns the index of the selected region, or -1 if no region in this contour chart is
     * selected 
     * @category 13. EXTERNALS - Getting Started 
     */
    public synchronized int getSelectedRegionIndex(ISelectionList selectionList) {

        if (selectionList == null) {

            return -1;
        }

        int numberSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();

        for (int i=0; i<numberSelectedSceneNodes; i++) {

            ISceneNode sceneNode = selectionList.getSelectedSceneNode(i).getSceneNode();

            if (sceneNode != null && sceneNode instanceof IContourRegion) {
        
                int regionIndex = 0;
                Enumeration e = _regions.elements();

                while (e.hasMoreElements()) {

                    ContourRegion region = (ContourRegion)e.nextElement();

                    if (sceneNode == region) {

                        return regionIndex;
                    }

                    regionIndex++;
                }
            }
        }

        return -1;
    }

    /**
     * Create a selection list given an input index of a contour chart curve.
     * @param index
     * @category 13. EXTERNALS - Getting Started 
     */
    public synchronized ISelectionList getCurveSelectionList(int index) { 

        ContourCurve curve = (ContourCurve)getCurve(index);
        
        if (curve == null) {

            return null;
        }

        SelectionList selectionList = new SelectionList();
        selectionList.addSceneNode(curve);

        return selectionList;
    }

    /**
     * Create a selection list given an input index of a contour chart region.
     * @param index
     * @category 13. EXTERNALS - Getting Started 
     */
    public synchronized ISelectionList getRegionSelectionList(int index) {
 
        ContourRegion region = (ContourRegion)getRegion(index);
        
        if (region == null) {

            return null;
        }

        SelectionList selectionList = new SelectionList();
        selectionList.addSceneNode(region);

        return selectionList;
    }

    /**
     * Resets the specified property to its default value.
     * @param chartProperty
     */
    public synchronized void resetProperty(ContourChartPropertyEnum chartProperty) {

        int i, firstElement, lastElement;

        if (!(chartProperty instanceof ContourChartPropertyEnum)) {
	
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

        if (chartProperty == ContourChartPropertyEnum.ALL) {

            firstElement = ContourChartPropertyEnum.INPUT_FIELD.getValue();
            lastElement = ContourChartPropertyEnum.LABEL_SIZE.getValue();
        }
        else {

            firstElement = chartProperty.getValue();
            lastElement = chartProperty.getValue();
        }

        int offset = ContourChartPropertyEnum.INPUT_FIELD.getValue();
        boolean changeMade = false;
        
        // set up a list of pointers to attributes for use in the reset

        IAttribute[] attrList = { null, _nodeDataIndex, _minLevel, _maxLevel, _numLevels, null, _drawCurves, _drawRegions, _drawLabels, _labelSpacing, null, _drawGrid , _labelSize};

        for (i=firstElement; i<=lastElement; i++) {

            if (attrList[i - offset] != null) {

                // Only values set by the user count as a change, so resetting defaults sends no
                // update.
                changeMade = changeMade || (attrList[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

                if (attrList[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {

                    if (i == ContourChartPropertyEnum.NODE_DATA_INDEX.getValue()) {

                        _nodeDataChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.MIN_LEVEL.getValue()) {

                        _levelsChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.MAX_LEVEL.getValue()) {

                        _levelsChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.NUM_LEVELS.getValue()) {

                        _levelsChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.SHOW_CURVES.getValue()) {

                        _drawCurvesChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.SHOW_REGIONS.getValue()) {

                        _drawRegionsChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.SHOW_LABELS.getValue()) {

                        _drawLabelsChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.LABEL_SPACING.getValue()) {

                        _drawLabelsChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.SHOW_GRID.getValue()) {

                        _drawGridChanged = true;
                    }
                    else if (i == ContourChartPropertyEnum.LABEL_SIZE.getValue()) {

                        _drawLabelsChanged = true;
                    }

                    attrList[i - offset].resetValue();	
                }
            }
            else {

                if (i == ContourChartPropertyEnum.INPUT_FIELD.getValue()) {

                    changeMade = true;
                    _nodeDataChanged = true;
                    _inputField.setSource (null);
                }
                else if (i == ContourChartPropertyEnum.LEVELS.getValue()) {

                    if (_userLevels != null) {

                        changeMade = true;
                        _levelsChanged = true;
                        _userLevels = null;
                    }
                }
                else if (i == ContourChartPropertyEnum.ALGORITHM_MODULE.getValue()) {

                    if (_contourAlgorithm != null) {

                        changeMade = true;
                        _nodeDataChanged = true;

                        // restore the default algorithm module

                        _contourAlgorithm = new ContourBilinearAlgorithm();
                    }
                }
            }
        }

        // only send an update needed call if we actually reset something
			
        if (changeMade) {
        
            sendUpdateNeeded();
        }
    }

    /**
     * Reapplies line and surface series attributes after every draw. Regions take the colours when
     * regions are drawn chart-wide or for any single region; otherwise the curves take them.
     */
    private void setSeriesAttributes() {

        int i;
        int numLevels = _levels.getNumValues();

        // reset all curve attributes to nothing

        for (i=0; i<numLevels; i++) {

            resetCurveAttributes(i);
        }

        boolean drawRegionsOn = _drawRegions.getValue();

        for (i=0; i<numLevels-1; i++) {

            // determine whether regions are on
			
            if (!drawRegionsOn) {

                ContourRegion region = (ContourRegion)_regions.elementAt(i);

                if (region.isDrawRegionSet() && region.getShowRegion()) {

                    drawRegionsOn = true;
                }
            }

            resetRegionAttributes(i);
            setRegionStipple(i);
        }

        // get the curve series patterns

        for (i=0; i<numLevels; i++) {

            setCurvePattern(i);
        }
        
        if (drawRegionsOn) {

            // set the surface attributes
	
            for (i=0; i<numLevels-1; i++) {
	    
                setRegionColor(i);
            }
        }
        else {

            // set the line attributes
	
            for (i=0; i<numLevels; i++) {
	    
                setCurveColor(i);
            }
        }
    }

    /**
     * Never returns 0, so equal starts are ordered arbitrarily; the sort only needs ascending
     * starts.
     */
    private class LabelLimitsCompare implements IComparator {

        public int compare(Object a, Object b) {

            return (((LabelLimits)a).getStart() < ((LabelLimits)b).getStart()) ? -1 : 1;
        }
    }

    /**
     * A gap along a grid line stored with start no greater than end, whatever order the two
     * crossing points came in.
     */
    private class LabelLimits {

        private float _start, _end;

        public LabelLimits(float[] array) {

            if (array[0] < array[1]) {

                _start = array[0];
                _end = array[1];
            }
            else {

                _start = array[1];
                _end = array[0];
            }
        }

        public float getStart() {

            return _start;
        }

        public float getEnd() {

            return _end;
        }
    }

    private class CoordYCompare implements IComparator {

        public int compare(Object a, Object b) {

            return (((ContourLabel)a).getMinYExtent() < ((ContourLabel)b).getMinYExtent()) ? -1 : 1;
        }
    }

    private class CoordXCompare implements IComparator {

        public int compare(Object a, Object b) {

            return (((ContourLabel)a).getMinXExtent() < ((ContourLabel)b).getMinXExtent()) ? -1 : 1;
        }
    }

    
    /**
     * Result of checkLabelPosition: whether the curve crosses the box from left edge to right
     * edge, and the indices of the first points outside the box before and after.
     */
    private class LabelPosition {

        private boolean _curveExitsOnDifferentSides;
        private int _entranceIndiceIndex;
        private int _exitIndiceIndex;
	
        public LabelPosition(boolean curveExits, int entranceIndiceIndex, int exitIndiceIndex) {

            _curveExitsOnDifferentSides = curveExits;
            _entranceIndiceIndex = entranceIndiceIndex;
            _exitIndiceIndex = exitIndiceIndex;			
        }

        public boolean doesCurveExitsOnDifferentSides(){
		
            return _curveExitsOnDifferentSides;		
        }

        public int entranceIndiceIndex(){
		
            return _entranceIndiceIndex;
        }

        public int exitIndiceIndex(){

            return _exitIndiceIndex;			
        }
    }

    /**
     * Where a point lies relative to a label box: beyond the left edge, within the height, within
     * the width.
     */
    private class BoundingBox {

        private boolean _outSideLeftEdge;
        private boolean _insideHeightBounds;
        private boolean _insideWidthBounds;
		
        public BoundingBox(boolean outSideLeftEdge, boolean insideHeightBounds, boolean insideWidthBounds) {
	
            _outSideLeftEdge = outSideLeftEdge;
            _insideHeightBounds = insideHeightBounds;
            _insideWidthBounds = insideWidthBounds;
        }

        public boolean isOutSideLeftEdge() {
		
            return _outSideLeftEdge;
        }

        public boolean isInsideHeightBounds() {
		
            return _insideHeightBounds;
        }

        public boolean isInsideWidthBounds() {
		
            return _insideWidthBounds;
        }
    }
}
