/*
 * Builds and places up to twelve axes, four per X, Y and Z direction, along the edges of a box
 * centred on the origin whose side lengths come from xSize, ySize and zSize. The constructor
 * registers attributes holding include or exclude choices per scale and tick line position, and
 * typed setters change them and request an update. On draw or layout, updateAxisSystem validates
 * the attributes and lets createAxes pick numeric, discrete or date-time axes from the connected
 * axis maps. It then derives visible walls and projected edges from the camera and pushes
 * crossings, planes and visibility into each axis, using twelve AxisSystemData entries to carry
 * per-slot results between passes.
 */
package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.TraverserBase;

import java.util.Vector;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneNodeAttributes;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.PointFloat4;

/**
 * An axis system provides AVS/Express developers with a simple way to configure
 * and create axes.
 */
public class AxisSystem extends ComponentSceneNode
    implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent,
    IAxis
{

	/**
	 * Facades for the 2D and 3D settings, built in the constructor with this system as their owner
	 * and returned unchanged by getTwoD and getThreeD.
	 */
	private I2DAxisSystem		_twoD;
	private I3DAxisSystem		_threeD;

	// Scales for each axis direction
	private IScales				_xScales;
	/**
	 * Per-direction scale facades, the X one declared just above, built with this system and their
	 * AxisEnum; getXScales, getYScales and getZScales return them.
	 */
	private IScales				_yScales;
	private IScales				_zScales;

	// Tick lines for each axis direction
	private ITickLines			_xTickLines;
	/**
	 * Per-direction tick line facades, built the same way in the constructor and returned by
	 * getXTickLines, getYTickLines and getZTickLines.
	 */
	private ITickLines			_yTickLines;
	private ITickLines			_zTickLines;

	// Special 2D scales taking a left & right axis
	private IXScales			_xScales2D;
	/**
	 * Facades for the 2D scale choices, built in the constructor with this system and returned by
	 * getXScales2D and getYScales2D.
	 */
	private IYScales			_yScales2D;

	// Grouping nodes, one per axis direction
	private GroupSceneNode []		_groupNode = new GroupSceneNode[3];
	/**
	 * _groupNode holds the group currently installed as a child for each direction. For a
	 * direction, at most one of the numeric, discrete and date-time slots is non-null, and it is
	 * the same object as _groupNode. createAxes swaps them when the kind of a direction's axis map
	 * changes, and the second loop of updateAxisSystem casts each placed axis to the kind of
	 * whichever slot is non-null.
	 */
	private NumericAxisGroup []	_numericGroupNode = new NumericAxisGroup[3];
	private DiscreteAxisGroup []	_discreteGroupNode = new DiscreteAxisGroup[3];
	private DateTimeAxisGroup []	_dateTimeGroupNode = new DateTimeAxisGroup[3];
    /**
     * Pools built once in createDefaultAxes, one group of each kind per direction, all linked to
     * _axisGroup. createAxes installs one of them per direction into the slots above, and getters
     * such as getXNumericAxisGroup return them whether or not they are installed.
     */
    private NumericAxisGroup []	_numericAxisGroup = new NumericAxisGroup[3];
    private DiscreteAxisGroup []	_discreteAxisGroup = new DiscreteAxisGroup[3];
    private DateTimeAxisGroup []	_dateTimeAxisGroup = new DateTimeAxisGroup[3];
    
	// Base axis group
	private AxisGroup			_axisGroup;
    	
	// The various axis objects used by AxisBuilder
	// Indexes 0,1,2 = front areas
	// Indexes 3,4,5 = back areas
	// Indexes 6,7,8 = right areas
	// Indexes 9,10,11 = left areas
	// Index 12 = single side axis for 2D displays
	private AxisBase []			_axis = new AxisBase[13];
	/**
	 * Pools of four prebuilt axes per direction and kind, indexed direction*4 + j by
	 * createDefaultAxes. _axis holds only references copied from these pools, at slot count =
	 * block*4 + j, where the block comes from the axis order. flipAxisInformation uses index 12 as
	 * a temporary slot, and slots of directions without an axis map stay null.
	 */
	private AxisBase []			_numericAxis = new AxisBase[12];
	private AxisBase []			_discreteAxis = new AxisBase[12];
	private AxisBase []			_dateTimeAxis = new AxisBase[12];
 
	// Saved 3D property values and their source modes
	private Vector				_saved3DPropertyValue       = new Vector(); 
	/**
	 * Filled by createAxes on a 3D-to-2D transition with the value and local source mode of 32
	 * scale and tick line attributes, in attArray order. They are read back and cleared on the
	 * return to 3D, so both vectors must stay index-aligned with attArray.
	 */
	private Vector				_saved3DPropertySourceMode  = new Vector(); 

	// AxisSystemData[] configures the managed axis formats
	private AxisSystemData[]	_axisSystemData = new AxisSystemData[13];
	
	/**
	 * Caches the attribute named "plane" of the axis in the same slot. createAxes looks it up by
	 * name and flipAxisInformation moves it together with _axis. updateAxisSystem resets it when
	 * the orientation is PROMINENT, so it must be non-null whenever the slot holds an axis.
	 */
	private IAttribute []            _plane = new IAttribute[13];  
	/**
	 * Last traverser passed to accept; the debug branch of updateAxisSystem reuses its attributes,
	 * so that branch depends on accept having run at least once.
	 */
	private TraverserBase 		_traverser;

	/**
	 * True forces createAxes to rebuild every slot. It starts true and is set by the connect
	 * methods, by updateAxisSystem on a dimension change, and by createAxes itself when a binned
	 * date-time map changes its bin mapping. It is cleared at the end of a rebuild.
	 */
	private boolean				_invalidAxes = true;
	/**
	 * Dimension the slots were last built for. A mismatch with axisDimension makes
	 * updateAxisSystem clear the slots, and createAxes uses it to detect the 3D-to-2D and 2D-to-3D
	 * transitions that save and restore the scale settings.
	 */
	private AxisDimensionEnum	_currentDimension = AxisDimensionEnum.THREE_D;
	/**
	 * Order the slot arrays currently follow, starting at XYZ. updateAxisSystem compares it with
	 * axisOrder and rotates the slots through flipAxisInformation when they differ.
	 */
	private AxisOrderEnum		_currentAxisOrder = AxisOrderEnum.XYZ;
	/**
	 * Last bin mapping seen per direction from a binned date-time axis map. The constructor fills
	 * it with NONUNIFORM_ABSOLUTE, and createAxes compares against it to decide whether valid
	 * slots still need a rebuild.
	 */
	private BinMappingEnum[]        _currentBinMapping = new BinMappingEnum[3];


	/**
	 * Every attribute below is created and added to the attribute list in the constructor, and the
	 * matching typed accessors further down read and write it.
	 */
	protected AttributeBoolean                         _autoLayout;
	/**
	 * Created without a default; the constructor later stores THREE_D with source mode UNSET,
	 * which lets determineDimension keep choosing the dimension until a value is set locally.
	 */
	protected AttributeEnum                         _axisDimension;
	/**
	 * Created without a default value and with INHERITABLE behaviour. createAxes maps its value to
	 * a row of the permutation table and uses the XYZ row when it matches none of the six orders.
	 */
	protected AttributeEnum                         _axisOrder;
    protected AttributeNumber                       _labelSize;
	protected AttributeNumber                       _axleWidth;
	/**
	 * Proxies for maps connected through connectXAxisMap and its siblings, created with names. The
	 * unnamed component proxies further down are fed by _connectXAxisMap and its siblings, and
	 * createAxes prefers them whenever they are connected.
	 */
	protected AxisMapSourceProxy                       _xAxisMap;
	protected AxisMapSourceProxy                       _yAxisMap;
	protected AxisMapSourceProxy                       _zAxisMap;
	protected AxisMapSourceProxy                       _componentXAxisMap;
	protected AxisMapSourceProxy                       _componentYAxisMap;
	protected AxisMapSourceProxy                       _componentZAxisMap;

	/**
	 * Color maps per direction; updateAxisSystem hands the one matching each slot's axis type to
	 * setColorMap on that slot's axis.
	 */
	protected AttributeDataMap                         _xColorMap; 
	protected AttributeDataMap                         _yColorMap;
	protected AttributeDataMap                         _zColorMap;

    /**
     * Orientation per direction, default PROMINENT. updateAxisSystem copies it into each slot and
     * sets an explicit plane only when it is not PROMINENT, and categorizeScaleAndTickLinePlanes
     * reads it to choose each slot's plane.
     */
    protected AttributeEnum                         _xOrientation;
	protected AttributeEnum                         _yOrientation;
	protected AttributeEnum                         _zOrientation;
	
	/**
	 * Include flags per scale class. categorizeScaleAndTickLinePlanes classes each slot's scale as
	 * VISIBLE, HIDDEN or BLOCKING, and keeps the scale only if the flag for that class on its
	 * direction is INCLUDE; the visible flag defaults to INCLUDE.
	 */
	protected AttributeEnum                         _visibleXScale;
	protected AttributeEnum                         _visibleYScale;
	protected AttributeEnum                         _visibleZScale;
	
	/**
	 * Defaults to EXCLUDE, so scales classed HIDDEN are dropped unless changed; the 2D layout in
	 * createAxes forces the X and Y flags to INCLUDE.
	 */
	protected AttributeEnum                         _hiddenXScale;
	protected AttributeEnum                         _hiddenYScale;
	protected AttributeEnum                         _hiddenZScale;
	
	/**
	 * Also EXCLUDE by default; the 2D layout in createAxes forces the X and Y flags to INCLUDE, so
	 * blocking scales can appear in 2D.
	 */
	protected AttributeEnum                         _blockingXScale;
	protected AttributeEnum                         _blockingYScale;
	protected AttributeEnum                         _blockingZScale;
	
	/**
	 * Edge-pair flags, all INCLUDE by default. A slot's scale survives the final include test only
	 * if at least one pair of its edge flags is set together, for example top and left, and the
	 * attribute for that pair on its direction is INCLUDE.
	 */
	protected AttributeEnum                         _topLeftXScale;
	protected AttributeEnum                         _topLeftYScale;
	protected AttributeEnum                         _topLeftZScale;

    protected AttributeEnum                         _topRightXScale;
    protected AttributeEnum                         _topRightYScale;
    protected AttributeEnum                         _topRightZScale;
    
    protected AttributeEnum                         _topFrontXScale;
    protected AttributeEnum                         _topFrontYScale;
    protected AttributeEnum                         _topFrontZScale;
    
    protected AttributeEnum                         _topBackXScale;
	protected AttributeEnum                         _topBackYScale;
	protected AttributeEnum                         _topBackZScale;
	
	protected AttributeEnum                         _bottomLeftXScale;
	protected AttributeEnum                         _bottomLeftYScale;
	protected AttributeEnum                         _bottomLeftZScale;

    protected AttributeEnum                         _bottomRightXScale;
    protected AttributeEnum                         _bottomRightYScale;
    protected AttributeEnum                         _bottomRightZScale;

    protected AttributeEnum                         _bottomFrontXScale;
    protected AttributeEnum                         _bottomFrontYScale;
    protected AttributeEnum                         _bottomFrontZScale;

    protected AttributeEnum                         _bottomBackXScale;
	protected AttributeEnum                         _bottomBackYScale;
	protected AttributeEnum                         _bottomBackZScale;

	protected AttributeEnum                         _frontLeftXScale;
	protected AttributeEnum                         _frontLeftYScale;
	protected AttributeEnum                         _frontLeftZScale;
	
	protected AttributeEnum                         _frontRightXScale;
	protected AttributeEnum                         _frontRightYScale;
    protected AttributeEnum                         _frontRightZScale;

    protected AttributeEnum                         _leftBackXScale;
    protected AttributeEnum                         _leftBackYScale;
    protected AttributeEnum                         _leftBackZScale;
    
    protected AttributeEnum                         _rightBackXScale;
    protected AttributeEnum                         _rightBackYScale;
	protected AttributeEnum                         _rightBackZScale;
	
    /**
     * Include flags for tick lines that evaluateCardinalAttributes classes as BEHIND; they default
     * to INCLUDE, and in 2D the X and Y ones follow xTickLine and yTickLine.
     */
    protected AttributeEnum                         _behindXTickLine;
    protected AttributeEnum                         _behindYTickLine;
    protected AttributeEnum                         _behindZTickLine;
    
    /**
     * Include flags for tick lines classed BLOCKING; they default to EXCLUDE, so out of the box
     * only tick lines behind the box can be drawn.
     */
    protected AttributeEnum                         _blockingXTickLine;
	protected AttributeEnum                         _blockingYTickLine;
	protected AttributeEnum                         _blockingZTickLine;
	
	/**
	 * Include flags by projected edge. A tick line stays included if any one of the six edges
	 * assigned to it in categorizeScaleAndTickLinePlanes has an INCLUDE attribute here.
	 */
	protected AttributeEnum                         _leftXTickLine;
	protected AttributeEnum                         _leftYTickLine;
	protected AttributeEnum                         _leftZTickLine;

    protected AttributeEnum                         _rightXTickLine;
    protected AttributeEnum                         _rightYTickLine;
    protected AttributeEnum                         _rightZTickLine;

    protected AttributeEnum                         _topXTickLine;
    protected AttributeEnum                         _topYTickLine;
    protected AttributeEnum                         _topZTickLine;

    protected AttributeEnum                         _bottomXTickLine;
	protected AttributeEnum                         _bottomYTickLine;
	protected AttributeEnum                         _bottomZTickLine;
	
	
	protected AttributeEnum                         _frontXTickLine;
	protected AttributeEnum                         _frontYTickLine;
	protected AttributeEnum                         _frontZTickLine;

    protected AttributeEnum                         _backXTickLine;
    protected AttributeEnum                         _backYTickLine;
	protected AttributeEnum                         _backZTickLine;

    /**
     * 2D-only scale choices. Bottom and left default to INCLUDE, top and right to EXCLUDE, and in
     * 2D updateAxisSystem copies them onto bottomFront, frontLeft, topFront and frontRight.
     */
    protected AttributeEnum                         _bottomXScale;
    protected AttributeEnum                         _topXScale;
    protected AttributeEnum                         _leftXScale;
	protected AttributeEnum                         _rightXScale;

	protected AttributeEnum                         _bottomYScale;
	protected AttributeEnum                         _topYScale;
	protected AttributeEnum                         _leftYScale;
	protected AttributeEnum                         _rightYScale;
	
	/**
	 * 2D-only tick line choices, default INCLUDE; there is no Z counterpart. In 2D they are copied
	 * onto behindXTickLine and behindYTickLine.
	 */
	protected AttributeEnum                         _xTickLine;
	protected AttributeEnum                         _yTickLine;

	
	/**
	 * Passed unchanged to every placed axis on each updateAxisSystem pass; default GLOBAL_MIN.
	 */
	protected AttributeEnum                         _axisScope;
	
	// Visual options
	protected AttributeNumber						_xSize;
	/**
	 * Box side lengths, default 2.0 each. The box is centred on the origin, so each axis spans
	 * -size/2 to +size/2, which is -1 to 1 by default; every crossing position in this class is
	 * one of these half sizes.
	 */
	protected AttributeNumber						_ySize;
	protected AttributeNumber						_zSize;
	/**
	 * Object transform of the box. Its inverse puts the camera into box space in
	 * evaluateCardinalAttributes, it is the innermost factor of the projection built in
	 * categorizeScaleAndTickLinePlanes, and a zero determinant makes determineDimension choose 2D.
	 */
	protected AttributeMatrix4x4					_matrix;

	/**
	 * Set by contextUpdate and cleared by drawComponent after a rebuild that did not throw; it
	 * starts false.
	 */
	boolean _axisSystemDirty;
	
	/**
	 * Create a AxisSystem with the default name.
	 */
    public AxisSystem()
    {
        this("AxisSystem");
    }
    



	/**
	 * Creates a new AxisSystem object.
	 * @param name Name of the AxisSystem object.
	 */
	public AxisSystem(String name)
	{
		super(name);
		// Installs a ContextDispatcher bound to this object, which implements IContextDispatched
		// and receives contextUpdate.
		_setDispatcher(new ContextDispatcher(this));
		// All group slots start empty, so the first rebuild installs one group per direction, and
		// the bin mapping cache starts at NONUNIFORM_ABSOLUTE for every direction.
		for (int i=0; i<3; i++)
		{
			_groupNode[i] = null;
			_numericGroupNode[i] = null;
			_discreteGroupNode[i] = null;
			_dateTimeGroupNode[i] = null;
			_currentBinMapping[i] = BinMappingEnum.NONUNIFORM_ABSOLUTE;
		}
		// Must exist before createDefaultAxes, which links every pooled group to it and adds every
		// pooled axis to it.
		_axisGroup = new AxisGroup(this);

		// create the default axes
		createDefaultAxes();

		// create AxisSystemData objects, four per axis, plus one extra for X
		AxisEnum[] aes = new AxisEnum[]{AxisEnum.X, AxisEnum.Y, AxisEnum.Z};
		// Entry i gets aes[i/4], so entries 0-3 describe X, 4-7 Y and 8-11 Z. Entry 12 is the
		// carry slot that flipAxisInformation uses while rotating blocks.
		for (int i=0; i<12; i++)
			_axisSystemData[i] = new AxisSystemData(aes[i/4]);
		_axisSystemData[12] = new AxisSystemData(aes[0]);

		_twoD = new TwoDAxisSystem(this);
		_threeD = new ThreeDAxisSystem(this);
		_xScales = new Scales(this, AxisEnum.X);
		_yScales = new Scales(this, AxisEnum.Y);
		_zScales = new Scales(this, AxisEnum.Z);
		_xTickLines = new TickLines(this, AxisEnum.X);
		_yTickLines = new TickLines(this, AxisEnum.Y);
		_zTickLines = new TickLines(this, AxisEnum.Z);
		_xScales2D = new XScales(this);
		_yScales2D = new YScales(this);

		// Named proxies for the public connect methods; the three created next are the component
		// proxies, which createAxes consults first.
		_xAxisMap = new AxisMapSourceProxy(this, "xAxisMap");
		_yAxisMap = new AxisMapSourceProxy(this, "yAxisMap");
		_zAxisMap = new AxisMapSourceProxy(this, "zAxisMap");
		_componentXAxisMap = new AxisMapSourceProxy(this, null); // unnamed
		_componentYAxisMap = new AxisMapSourceProxy(this, null); // unnamed
		_componentZAxisMap = new AxisMapSourceProxy(this, null); // unnamed

		// All attributes below go into this list, which is what getAttributeList exposes for this
		// node.
		AttributeList attributeList = getAttributeList();

		// Create the various attributes used
		_autoLayout = new AttributeBoolean("autoLayout", new Boolean(false), AttributeBehaviorModeEnum.NONE, true);
		// autoLayout defaults to false. While it is true, drawComponent rebuilds on every draw,
		// and the value is passed to each placed axis.
		attributeList.addAttribute(_autoLayout);

		// Created with no default value; the UNSET THREE_D value is stored further down once every
		// attribute exists.
		_axisDimension = new AttributeEnum("axisDimension", AttributeBehaviorModeEnum.NONE, true);
		attributeList.addAttribute(_axisDimension);

		// Created with INHERITABLE behaviour, unlike the include flags, which use NONE.
		_axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_axisOrder);

		// Color maps start without a value, and updateAxisSystem passes whatever getValue returns
		// straight to each axis.
		_xColorMap = new AttributeDataMap("xColorMap", AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_xColorMap);

		_yColorMap = new AttributeDataMap("yColorMap", AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_yColorMap);

		_zColorMap = new AttributeDataMap("zColorMap", AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_zColorMap);

		// All three orientations default to PROMINENT, so by default updateAxisSystem resets each
		// axis's own plane instead of setting one.
		_xOrientation = new AttributeEnum("xOrientation", Axis3DOrientationEnum.PROMINENT,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_xOrientation);

		_yOrientation = new AttributeEnum("yOrientation", Axis3DOrientationEnum.PROMINENT,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_yOrientation);

		_zOrientation = new AttributeEnum("zOrientation", Axis3DOrientationEnum.PROMINENT,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_zOrientation);

		// The visible-scale flag defaults to INCLUDE for all three directions.
		_visibleXScale = new AttributeEnum("visibleXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_visibleXScale);


		_visibleYScale = new AttributeEnum("visibleYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_visibleYScale);

		_visibleZScale = new AttributeEnum("visibleZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_visibleZScale);

		// Hidden and blocking flags default to EXCLUDE, so out of the box only scales classed
		// VISIBLE pass the first include test.
		_hiddenXScale = new AttributeEnum("hiddenXScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_hiddenXScale);

		_hiddenYScale = new AttributeEnum("hiddenYScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_hiddenYScale);

		_hiddenZScale = new AttributeEnum("hiddenZScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_hiddenZScale);

		_blockingXScale = new AttributeEnum("blockingXScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingXScale);

		_blockingYScale = new AttributeEnum("blockingYScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingYScale);

		_blockingZScale = new AttributeEnum("blockingZScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingZScale);

		// The twelve edge-pair flags per direction, from topLeft to rightBack, all default to
		// INCLUDE, so the edge test only requires that the scale lies on some pair of edges.
		_topLeftXScale = new AttributeEnum("topLeftXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topLeftXScale);

		_topLeftYScale = new AttributeEnum("topLeftYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topLeftYScale);

		_topLeftZScale = new AttributeEnum("topLeftZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topLeftZScale);

		_topRightXScale = new AttributeEnum("topRightXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topRightXScale);

		_topRightYScale = new AttributeEnum("topRightYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topRightYScale);

		_topRightZScale = new AttributeEnum("topRightZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topRightZScale);

		_topFrontXScale = new AttributeEnum("topFrontXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topFrontXScale);

		_topFrontYScale = new AttributeEnum("topFrontYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topFrontYScale);

		_topFrontZScale = new AttributeEnum("topFrontZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topFrontZScale);

		_topBackXScale = new AttributeEnum("topBackXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topBackXScale);

		_topBackYScale = new AttributeEnum("topBackYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topBackYScale);

		_topBackZScale = new AttributeEnum("topBackZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topBackZScale);

		_bottomLeftXScale = new AttributeEnum("bottomLeftXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomLeftXScale);

		_bottomLeftYScale = new AttributeEnum("bottomLeftYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomLeftYScale);

		_bottomLeftZScale = new AttributeEnum("bottomLeftZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomLeftZScale);

		_bottomRightXScale = new AttributeEnum("bottomRightXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomRightXScale);

		_bottomRightYScale = new AttributeEnum("bottomRightYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomRightYScale);

		_bottomRightZScale = new AttributeEnum("bottomRightZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomRightZScale);

		_bottomFrontXScale = new AttributeEnum("bottomFrontXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomFrontXScale);

		_bottomFrontYScale = new AttributeEnum("bottomFrontYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomFrontYScale);

		_bottomFrontZScale = new AttributeEnum("bottomFrontZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomFrontZScale);

		_bottomBackXScale = new AttributeEnum("bottomBackXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomBackXScale);

		_bottomBackYScale = new AttributeEnum("bottomBackYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomBackYScale);

		_bottomBackZScale = new AttributeEnum("bottomBackZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomBackZScale);

		_frontLeftXScale = new AttributeEnum("frontLeftXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontLeftXScale);

		_frontLeftYScale = new AttributeEnum("frontLeftYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontLeftYScale);

		_frontLeftZScale = new AttributeEnum("frontLeftZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontLeftZScale);

		_frontRightXScale = new AttributeEnum("frontRightXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontRightXScale);

		_frontRightYScale = new AttributeEnum("frontRightYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontRightYScale);

		_frontRightZScale = new AttributeEnum("frontRightZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontRightZScale);

		_leftBackXScale = new AttributeEnum("leftBackXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftBackXScale);

		_leftBackYScale = new AttributeEnum("leftBackYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftBackYScale);

		_leftBackZScale = new AttributeEnum("leftBackZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftBackZScale);

		_rightBackXScale = new AttributeEnum("rightBackXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightBackXScale);

		_rightBackYScale = new AttributeEnum("rightBackYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightBackYScale);

		_rightBackZScale = new AttributeEnum("rightBackZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightBackZScale);

		// Defaults to INCLUDE; only read in 2D, where its value is copied into behindXTickLine.
		_xTickLine = new AttributeEnum("xTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_xTickLine);

		_yTickLine = new AttributeEnum("yTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_yTickLine);

		// Behind flags default to INCLUDE for all three directions.
		_behindXTickLine = new AttributeEnum("behindXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_behindXTickLine);

		_behindYTickLine = new AttributeEnum("behindYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_behindYTickLine);

		_behindZTickLine = new AttributeEnum("behindZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_behindZTickLine);

		// Blocking tick line flags default to EXCLUDE.
		_blockingXTickLine = new AttributeEnum("blockingXTickLine", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingXTickLine);

		_blockingYTickLine = new AttributeEnum("blockingYTickLine", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingYTickLine);

		_blockingZTickLine = new AttributeEnum("blockingZTickLine", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingZTickLine);

		// Edge tick line flags, left through back, default to INCLUDE for all three directions.
		_leftXTickLine = new AttributeEnum("leftXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftXTickLine);

		_leftYTickLine = new AttributeEnum("leftYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftYTickLine);

		_leftZTickLine = new AttributeEnum("leftZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftZTickLine);

		_rightXTickLine = new AttributeEnum("rightXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightXTickLine);

		_rightYTickLine = new AttributeEnum("rightYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightYTickLine);

		_rightZTickLine = new AttributeEnum("rightZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightZTickLine);

		_topXTickLine = new AttributeEnum("topXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topXTickLine);

		_topYTickLine = new AttributeEnum("topYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topYTickLine);

		_topZTickLine = new AttributeEnum("topZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topZTickLine);

		_bottomXTickLine = new AttributeEnum("bottomXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomXTickLine);

		_bottomYTickLine = new AttributeEnum("bottomYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomYTickLine);

		_bottomZTickLine = new AttributeEnum("bottomZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomZTickLine);

		_frontXTickLine = new AttributeEnum("frontXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontXTickLine);

		_frontYTickLine = new AttributeEnum("frontYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontYTickLine);

		_frontZTickLine = new AttributeEnum("frontZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_frontZTickLine);

		_backXTickLine = new AttributeEnum("backXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_backXTickLine);

		_backYTickLine = new AttributeEnum("backYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_backYTickLine);

		_backZTickLine = new AttributeEnum("backZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_backZTickLine);

		// 2D scale choices: left and bottom default to INCLUDE, right and top to EXCLUDE.
		_leftXScale = new AttributeEnum("leftXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftXScale);

		_rightXScale = new AttributeEnum("rightXScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightXScale);

		_bottomXScale = new AttributeEnum("bottomXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomXScale);

		_topXScale = new AttributeEnum("topXScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topXScale);

		_leftYScale = new AttributeEnum("leftYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_leftYScale);

		_rightYScale = new AttributeEnum("rightYScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_rightYScale);

		_bottomYScale = new AttributeEnum("bottomYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_bottomYScale);

		_topYScale = new AttributeEnum("topYScale", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_topYScale);

		// Scope default GLOBAL_MIN, pushed to each axis on every pass.
		_axisScope = new AttributeEnum("axisScope", AxisScopeEnum.GLOBAL_MIN,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_axisScope);

		// Defaults to Three D
		_axisDimension.setValue(AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET);

		// Defaults to size 2.0 cube
		_xSize = new AttributeNumber("xSize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE, true);
		// The three sizes default to 2.0 and are INHERITABLE, giving extents of -1 to 1 on each
		// axis.
		attributeList.addAttribute(_xSize);

		_ySize = new AttributeNumber("ySize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_ySize);

		_zSize = new AttributeNumber("zSize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_zSize);

		// Created without a matrix value; determineDimension, evaluateCardinalAttributes and
		// categorizeScaleAndTickLinePlanes all read it through getMatrix.
		_matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_matrix);

		// No context update has arrived yet, so the first draw rebuilds only if autoLayout is on
		// or the viewport is dirty; layout passes rebuild regardless.
		_axisSystemDirty = false;

		setPassLayout(true);
	}

	/**
	 * These getters return the sub-objects of the shared AxisGroup, to which createDefaultAxes
	 * added every pooled axis.
	 */
	public final synchronized IAxle getAxle() {
		return _axisGroup.getAxle();
	}

	public final synchronized IMajorTickMarks getMajorTickMarks() {
		return _axisGroup.getMajorTickMarks();
	}

	public final synchronized IMinorTickMarks getMinorTickMarks() {
		return _axisGroup.getMinorTickMarks();
	}

	public final synchronized IAxisLabels getLabels() {
		return _axisGroup.getLabels();
	}

	public final synchronized IAxisUnit getUnit() {
		return _axisGroup.getUnit();
	}

	public final synchronized IAxisText getText() {
		return _axisGroup.getText();
	}

	public final synchronized IMajorTickLines getMajorTickLines() {
		return _axisGroup.getMajorTickLines();
	}

	public final synchronized IMinorTickLines getMinorTickLines() {
		return _axisGroup.getMinorTickLines();
	}

	public final synchronized boolean getAutoLayout() {
		return _autoLayout.getValue();
	}

	public final synchronized void setAutoLayout(boolean value) {
		// Returns early only when the value is unchanged and already set locally by the user; an
		// equal value that comes from the default still goes through setValue and
		// sendUpdateNeeded.
		if (getAutoLayout() == value
		        && _autoLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_autoLayout.setValue(new Boolean(value));

		sendUpdateNeeded();
	}

	public final synchronized AxisScopeEnum getAxisScope() {
		return (AxisScopeEnum) _axisScope.getValue();
	}

	/**
	 * The new scope reaches each placed axis through setAxisScope on the next updateAxisSystem
	 * pass.
	 */
	public final synchronized void setAxisScope(AxisScopeEnum value) {
		if (getAxisScope() == value
		        && _axisScope.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_axisScope.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized AxisDimensionEnum getAxisDimension() {
		return (AxisDimensionEnum) _axisDimension.getValue();
	}

	/**
	 * Once a value is set here, its local source mode is no longer UNSET, so determineDimension
	 * stops choosing 2D or 3D from the camera and matrix and only type-checks the value.
	 */
	public final synchronized void setAxisDimension(AxisDimensionEnum value) {
		if (getAxisDimension() == value
		        && _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_axisDimension.setValue(value);

		// The slots are rebuilt on the next pass because updateAxisSystem sees _currentDimension
		// differ from the new value.
		sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getXColorMap() {
		return _xColorMap.getValue();
	}

	/**
	 * Compared by reference, so an equal but distinct map object always counts as a change.
	 */
	public final synchronized void setXColorMap(IDataMapSource value) {
		if (getXColorMap() == value
		        && _xColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_xColorMap.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getYColorMap() {
		return _yColorMap.getValue();
	}

	public final synchronized void setYColorMap(IDataMapSource value) {
		if (getYColorMap() == value
		        && _yColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_yColorMap.setValue(value);

		sendUpdateNeeded();
	}

	public final synchronized IDataMapSource getZColorMap() {
		return _zColorMap.getValue();
	}

	public final synchronized void setZColorMap(IDataMapSource value) {
		if (getZColorMap() == value
		        && _zColorMap.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_zColorMap.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Reports only the X orientation. setOrientation writes all three, so this reflects Y and Z
	 * only after setOrientation or equal per-axis settings.
	 */
	public final synchronized Axis3DOrientationEnum getOrientation() {
		return getXOrientation();
	}

	/**
	 * Each per-axis setter applies its own early-return test and may request its own update, so
	 * one call can request up to three updates.
	 */
	public final synchronized void setOrientation(Axis3DOrientationEnum value) {
		setXOrientation(value);
		setYOrientation(value);
		setZOrientation(value);
	}

	public final synchronized AxisColorMapValueEnum getColorMapValue() {
		return _axisGroup.getColorMapValue();
	}

	/**
	 * These pass-through settings live on _axisGroup rather than in this attribute list, which is
	 * why resetProperty(AxisPropertyEnum) forwards their resets to _axisGroup.
	 */
	public final synchronized void setColorMapValue(AxisColorMapValueEnum value) {
		_axisGroup.setColorMapValue(value);
	}

	public final synchronized AxisJustificationEnum getJustification() {
		return _axisGroup.getJustification();
	}

	public final synchronized void setJustification(AxisJustificationEnum value) {
		_axisGroup.setJustification(value);
	}

	public final synchronized AxisScaleResolutionEnum getScaleResolution() {
		return _axisGroup.getScaleResolution();
	}

	public final synchronized void setScaleResolution(AxisScaleResolutionEnum value) {
		_axisGroup.setScaleResolution(value);
	}

	public final synchronized TextModeEnum getTextMode() {
		return _axisGroup.getTextMode();
	}

	public final synchronized void setTextMode(TextModeEnum value) {
		_axisGroup.setTextMode(value);
	}

	public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode() {
		return _axisGroup.getBillboardTextSizeMode();
	}

	public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value) {
		_axisGroup.setBillboardTextSizeMode(value);
	}

	public final synchronized double getMinimumFontSize() {
		return _axisGroup.getMinimumFontSize();
	}

	public final synchronized void setMinimumFontSize(double value) {
		_axisGroup.setMinimumFontSize(value);
	}

	public final synchronized double getMaximumFontSize() {
		return _axisGroup.getMaximumFontSize();
	}

	public final synchronized void setMaximumFontSize(double value) {
		_axisGroup.setMaximumFontSize(value);
	}

	/**
	 * The package-private accessors from here down follow one pattern: the getter casts the
	 * attribute value to its enum, and the setter returns early only when the value is unchanged
	 * and locally set by the user; otherwise it stores the value and calls sendUpdateNeeded.
	 */
	final Axis3DOrientationEnum getXOrientation() {
		return (Axis3DOrientationEnum) _xOrientation.getValue();
	}

	/**
	 * The value reaches every X slot through _axisSystemData on the next updateAxisSystem pass,
	 * and it also drives plane selection for the block whose first slot holds an X axis.
	 */
	final void setXOrientation(Axis3DOrientationEnum value) {
		if (getXOrientation() == value
		        && _xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_xOrientation.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Read in updateAxisSystem for Y slots and in categorizeScaleAndTickLinePlanes when a block
	 * starts with a Y axis.
	 */
	final Axis3DOrientationEnum getYOrientation() {
		return (Axis3DOrientationEnum) _yOrientation.getValue();
	}

	synchronized final void setYOrientation(Axis3DOrientationEnum value) {
		if (getYOrientation() == value
		        && _yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_yOrientation.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Read for Z slots; doSimpleRangeChecking rejects a locally set value that is not an
	 * Axis3DOrientationEnum with code 112, as it does for X and Y.
	 */
	synchronized final Axis3DOrientationEnum getZOrientation() {
		return (Axis3DOrientationEnum) _zOrientation.getValue();
	}

	final void setZOrientation(Axis3DOrientationEnum value) {
		if (getZOrientation() == value
		        && _zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_zOrientation.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Applies to X slots whose scale is classed VISIBLE; range-checked with code 113 and forced to
	 * INCLUDE by the 2D layout.
	 */
	final AxisElementStatusEnum getVisibleXScale() {
		return (AxisElementStatusEnum) _visibleXScale.getValue();
	}

	final void setVisibleXScale(AxisElementStatusEnum value) {
		if (getVisibleXScale() == value
		        && _visibleXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_visibleXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Same test for Y slots; also forced to INCLUDE in 2D.
	 */
	final AxisElementStatusEnum getVisibleYScale() {
		return (AxisElementStatusEnum) _visibleYScale.getValue();
	}

	final void setVisibleYScale(AxisElementStatusEnum value) {
		if (getVisibleYScale() == value
		        && _visibleYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_visibleYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Z counterpart; the 2D layout leaves every Z attribute unchanged.
	 */
	final AxisElementStatusEnum getVisibleZScale() {
		return (AxisElementStatusEnum) _visibleZScale.getValue();
	}

	final void setVisibleZScale(AxisElementStatusEnum value) {
		if (getVisibleZScale() == value
		        && _visibleZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_visibleZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Applies to X scales classed HIDDEN, that is, non-visible scales pierced by behind tick lines
	 * in both planes; checked with code 114.
	 */
	final AxisElementStatusEnum getHiddenXScale() {
		return (AxisElementStatusEnum) _hiddenXScale.getValue();
	}

	final void setHiddenXScale(AxisElementStatusEnum value) {
		if (getHiddenXScale() == value
		        && _hiddenXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_hiddenXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * HIDDEN test for Y slots; saved before and restored after a 2D period together with the other
	 * X and Y scale flags.
	 */
	final AxisElementStatusEnum getHiddenYScale() {
		return (AxisElementStatusEnum) _hiddenYScale.getValue();
	}

	final void setHiddenYScale(AxisElementStatusEnum value) {
		if (getHiddenYScale() == value
		        && _hiddenYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_hiddenYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * HIDDEN test for Z slots; it is not among the 32 attributes saved across 2D.
	 */
	final AxisElementStatusEnum getHiddenZScale() {
		return (AxisElementStatusEnum) _hiddenZScale.getValue();
	}

	final void setHiddenZScale(AxisElementStatusEnum value) {
		if (getHiddenZScale() == value
		        && _hiddenZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_hiddenZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Applies to X scales classed BLOCKING, the fallback class for non-visible scales not pierced
	 * twice; checked with code 115.
	 */
	final AxisElementStatusEnum getBlockingXScale() {
		return (AxisElementStatusEnum) _blockingXScale.getValue();
	}

	final void setBlockingXScale(AxisElementStatusEnum value) {
		if (getBlockingXScale() == value
		        && _blockingXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_blockingXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * BLOCKING test for Y slots; forced to INCLUDE while 2D.
	 */
	final AxisElementStatusEnum getBlockingYScale() {
		return (AxisElementStatusEnum) _blockingYScale.getValue();
	}

	final void setBlockingYScale(AxisElementStatusEnum value) {
		if (getBlockingYScale() == value
		        && _blockingYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_blockingYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * BLOCKING test for Z slots.
	 */
	final AxisElementStatusEnum getBlockingZScale() {
		return (AxisElementStatusEnum) _blockingZScale.getValue();
	}

	final void setBlockingZScale(AxisElementStatusEnum value) {
		if (getBlockingZScale() == value
		        && _blockingZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_blockingZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Keeps an X scale that has both its top and left edge flags; checked with code 116 and forced
	 * to EXCLUDE in 2D.
	 */
	final AxisElementStatusEnum getTopLeftXScale() {
		return (AxisElementStatusEnum) _topLeftXScale.getValue();
	}

	final void setTopLeftXScale(AxisElementStatusEnum value) {
		if (getTopLeftXScale() == value
		        && _topLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topLeftXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-left pair for Y slots.
	 */
	final AxisElementStatusEnum getTopLeftYScale() {
		return (AxisElementStatusEnum) _topLeftYScale.getValue();
	}

	final void setTopLeftYScale(AxisElementStatusEnum value) {
		if (getTopLeftYScale() == value
		        && _topLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topLeftYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-left pair for Z slots; untouched by the 2D layout.
	 */
	final AxisElementStatusEnum getTopLeftZScale() {
		return (AxisElementStatusEnum) _topLeftZScale.getValue();
	}

	final void setTopLeftZScale(AxisElementStatusEnum value) {
		if (getTopLeftZScale() == value
		        && _topLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topLeftZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Keeps an X scale lying on both the top and right edges; code 117, and EXCLUDE in 2D.
	 */
	final AxisElementStatusEnum getTopRightXScale() {
		return (AxisElementStatusEnum) _topRightXScale.getValue();
	}

	final void setTopRightXScale(AxisElementStatusEnum value) {
		if (getTopRightXScale() == value
		        && _topRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topRightXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-right pair for Y slots.
	 */
	final AxisElementStatusEnum getTopRightYScale() {
		return (AxisElementStatusEnum) _topRightYScale.getValue();
	}

	final void setTopRightYScale(AxisElementStatusEnum value) {
		if (getTopRightYScale() == value
		        && _topRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topRightYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-right pair for Z slots.
	 */
	final AxisElementStatusEnum getTopRightZScale() {
		return (AxisElementStatusEnum) _topRightZScale.getValue();
	}

	final void setTopRightZScale(AxisElementStatusEnum value) {
		if (getTopRightZScale() == value
		        && _topRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topRightZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-front pair for X slots, code 118. In 2D, createAxes first forces it to EXCLUDE and
	 * updateAxisSystem then overwrites it with topXScale on every pass.
	 */
	final AxisElementStatusEnum getTopFrontXScale() {
		return (AxisElementStatusEnum) _topFrontXScale.getValue();
	}

	final void setTopFrontXScale(AxisElementStatusEnum value) {
		if (getTopFrontXScale() == value
		        && _topFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topFrontXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-front pair for Y slots; in 2D it mirrors topYScale.
	 */
	final AxisElementStatusEnum getTopFrontYScale() {
		return (AxisElementStatusEnum) _topFrontYScale.getValue();
	}

	final void setTopFrontYScale(AxisElementStatusEnum value) {
		if (getTopFrontYScale() == value
		        && _topFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topFrontYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-front pair for Z slots.
	 */
	final AxisElementStatusEnum getTopFrontZScale() {
		return (AxisElementStatusEnum) _topFrontZScale.getValue();
	}

	final void setTopFrontZScale(AxisElementStatusEnum value) {
		if (getTopFrontZScale() == value
		        && _topFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topFrontZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-back pair for X slots, code 119; EXCLUDE in 2D.
	 */
	final AxisElementStatusEnum getTopBackXScale() {
		return (AxisElementStatusEnum) _topBackXScale.getValue();
	}

	final void setTopBackXScale(AxisElementStatusEnum value) {
		if (getTopBackXScale() == value
		        && _topBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topBackXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-back pair for Y slots.
	 */
	final AxisElementStatusEnum getTopBackYScale() {
		return (AxisElementStatusEnum) _topBackYScale.getValue();
	}

	final void setTopBackYScale(AxisElementStatusEnum value) {
		if (getTopBackYScale() == value
		        && _topBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topBackYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Top-back pair for Z slots.
	 */
	final AxisElementStatusEnum getTopBackZScale() {
		return (AxisElementStatusEnum) _topBackZScale.getValue();
	}

	final void setTopBackZScale(AxisElementStatusEnum value) {
		if (getTopBackZScale() == value
		        && _topBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_topBackZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-left pair for X slots, code 120; EXCLUDE in 2D.
	 */
	final AxisElementStatusEnum getBottomLeftXScale() {
		return (AxisElementStatusEnum) _bottomLeftXScale.getValue();
	}

	final void setBottomLeftXScale(AxisElementStatusEnum value) {
		if (getBottomLeftXScale() == value
		        && _bottomLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomLeftXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-left pair for Y slots.
	 */
	final AxisElementStatusEnum getBottomLeftYScale() {
		return (AxisElementStatusEnum) _bottomLeftYScale.getValue();
	}

	final void setBottomLeftYScale(AxisElementStatusEnum value) {
		if (getBottomLeftYScale() == value
		        && _bottomLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomLeftYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-left pair for Z slots.
	 */
	final AxisElementStatusEnum getBottomLeftZScale() {
		return (AxisElementStatusEnum) _bottomLeftZScale.getValue();
	}

	final void setBottomLeftZScale(AxisElementStatusEnum value) {
		if (getBottomLeftZScale() == value
		        && _bottomLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomLeftZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-right pair for X slots, code 121; EXCLUDE in 2D.
	 */
	final AxisElementStatusEnum getBottomRightXScale() {
		return (AxisElementStatusEnum) _bottomRightXScale.getValue();
	}

	final void setBottomRightXScale(AxisElementStatusEnum value) {
		if (getBottomRightXScale() == value
		        && _bottomRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomRightXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-right pair for Y slots.
	 */
	final AxisElementStatusEnum getBottomRightYScale() {
		return (AxisElementStatusEnum) _bottomRightYScale.getValue();
	}

	final void setBottomRightYScale(AxisElementStatusEnum value) {
		if (getBottomRightYScale() == value
		        && _bottomRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomRightYScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-right pair for Z slots.
	 */
	final AxisElementStatusEnum getBottomRightZScale() {
		return (AxisElementStatusEnum) _bottomRightZScale.getValue();
	}

	final void setBottomRightZScale(AxisElementStatusEnum value) {
		if (getBottomRightZScale() == value
		        && _bottomRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomRightZScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-front pair for X slots, code 167. In 2D it is forced to INCLUDE and then mirrors
	 * bottomXScale on every pass.
	 */
	final AxisElementStatusEnum getBottomFrontXScale() {
		return (AxisElementStatusEnum) _bottomFrontXScale.getValue();
	}

	final void setBottomFrontXScale(AxisElementStatusEnum value) {
		if (getBottomFrontXScale() == value
		        && _bottomFrontXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		        return;

		_bottomFrontXScale.setValue(value);

		sendUpdateNeeded();
	}

	/**
	 * Bottom-front pair for Y slots; in 2D it mirrors bottomYScale.
	 */
	final AxisElementStatusEnum getBottomFrontYScale() {
		return (AxisElementStatusEnum) _bottomFrontYScale.getValue();
	}

	
	
	final void setBottomFrontYScale(AxisElementStatusEnum value_) {
		if(getBottomFrontYScale() == value_ && _bottomFrontYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomFrontYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomFrontZ displays.
	 */
	final AxisElementStatusEnum getBottomFrontZScale() {
		// Z variant of the bottom-front pair; only user settings change it.
		return (AxisElementStatusEnum) _bottomFrontZScale.getValue(); 
		
	}

	final void setBottomFrontZScale(AxisElementStatusEnum value_) {
		if(getBottomFrontZScale() == value_ && _bottomFrontZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomFrontZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomBackX displays.
	 */
	final AxisElementStatusEnum getBottomBackXScale() {
		// Bottom-back pair for X slots, code 168; EXCLUDE in 2D.
		return (AxisElementStatusEnum) _bottomBackXScale.getValue(); 
		
	}

	final void setBottomBackXScale(AxisElementStatusEnum value_) {
		if(getBottomBackXScale() == value_ && _bottomBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomBackXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomBackY displays.
	 */
	final AxisElementStatusEnum getBottomBackYScale() {
		// Bottom-back pair for Y slots; EXCLUDE in 2D.
		return (AxisElementStatusEnum) _bottomBackYScale.getValue(); 
		
	}

	final void setBottomBackYScale(AxisElementStatusEnum value_) {
		if(getBottomBackYScale() == value_ && _bottomBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomBackYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for BottomBackZ displays.
	 */
	final AxisElementStatusEnum getBottomBackZScale() {
		// Bottom-back pair for Z slots.
		return (AxisElementStatusEnum) _bottomBackZScale.getValue(); 
		
	}

	final void setBottomBackZScale(AxisElementStatusEnum value_) {
		if(getBottomBackZScale() == value_ && _bottomBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomBackZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontLeftX displays.
	 */
	final AxisElementStatusEnum getFrontLeftXScale() {
		// Front-left pair for X slots, code 169. In 2D it is forced to INCLUDE and then mirrors
		// leftXScale on every pass.
		return (AxisElementStatusEnum) _frontLeftXScale.getValue(); 
		
	}

	final void setFrontLeftXScale(AxisElementStatusEnum value_) {
		if(getFrontLeftXScale() == value_ && _frontLeftXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontLeftXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontLeftY displays.
	 */
	final AxisElementStatusEnum getFrontLeftYScale() {
		// Front-left pair for Y slots; in 2D it mirrors leftYScale.
		return (AxisElementStatusEnum) _frontLeftYScale.getValue(); 
		
	}

	final void setFrontLeftYScale(AxisElementStatusEnum value_) {
		if(getFrontLeftYScale() == value_ && _frontLeftYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontLeftYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontLeftZ displays.
	 */
	final AxisElementStatusEnum getFrontLeftZScale() {
		// Front-left pair for Z slots.
		return (AxisElementStatusEnum) _frontLeftZScale.getValue(); 
		
	}

	final void setFrontLeftZScale(AxisElementStatusEnum value_) {
		if(getFrontLeftZScale() == value_ && _frontLeftZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontLeftZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontRightX displays.
	 */
	final AxisElementStatusEnum getFrontRightXScale() {
		// Front-right pair for X slots, code 170. In 2D it is forced to EXCLUDE and then mirrors
		// rightXScale.
		return (AxisElementStatusEnum) _frontRightXScale.getValue(); 
		
	}

	final void setFrontRightXScale(AxisElementStatusEnum value_) {
		if(getFrontRightXScale() == value_ && _frontRightXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontRightXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontRightY displays.
	 */
	final AxisElementStatusEnum getFrontRightYScale() {
		// Front-right pair for Y slots; in 2D it mirrors rightYScale.
		return (AxisElementStatusEnum) _frontRightYScale.getValue(); 
		
	}

	final void setFrontRightYScale(AxisElementStatusEnum value_) {
		if(getFrontRightYScale() == value_ && _frontRightYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontRightYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for FrontRightZ displays.
	 */
	final AxisElementStatusEnum getFrontRightZScale() {
		// Front-right pair for Z slots.
		return (AxisElementStatusEnum) _frontRightZScale.getValue(); 
		
	}

	final void setFrontRightZScale(AxisElementStatusEnum value_) {
		if(getFrontRightZScale() == value_ && _frontRightZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontRightZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for LeftBackX displays.
	 */
	final AxisElementStatusEnum getLeftBackXScale() {
		// Left-back pair for X slots, code 171; EXCLUDE in 2D.
		return (AxisElementStatusEnum) _leftBackXScale.getValue(); 
		
	}

	final void setLeftBackXScale(AxisElementStatusEnum value_) {
		if(getLeftBackXScale() == value_ && _leftBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftBackXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for LeftBackY displays.
	 */
	final AxisElementStatusEnum getLeftBackYScale() {
		// Left-back pair for Y slots.
		return (AxisElementStatusEnum) _leftBackYScale.getValue(); 
		
	}

	final void setLeftBackYScale(AxisElementStatusEnum value_) {
		if(getLeftBackYScale() == value_ && _leftBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftBackYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for LeftBackZ displays.
	 */
	final AxisElementStatusEnum getLeftBackZScale() {
		// Left-back pair for Z slots.
		return (AxisElementStatusEnum) _leftBackZScale.getValue(); 
		
	}

	final void setLeftBackZScale(AxisElementStatusEnum value_) {
		if(getLeftBackZScale() == value_ && _leftBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftBackZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for RightBackX displays.
	 */
	final AxisElementStatusEnum getRightBackXScale() {
		// Right-back pair for X slots, code 172; EXCLUDE in 2D.
		return (AxisElementStatusEnum) _rightBackXScale.getValue(); 
		
	}

	final void setRightBackXScale(AxisElementStatusEnum value_) {
		if(getRightBackXScale() == value_ && _rightBackXScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightBackXScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for RightBackY displays.
	 */
	final AxisElementStatusEnum getRightBackYScale() {
		// Right-back pair for Y slots.
		return (AxisElementStatusEnum) _rightBackYScale.getValue(); 
		
	}

	final void setRightBackYScale(AxisElementStatusEnum value_) {
		if(getRightBackYScale() == value_ && _rightBackYScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightBackYScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for RightBackZ displays.
	 */
	final AxisElementStatusEnum getRightBackZScale() {
		// Right-back pair for Z slots; this is the last entry of the range reset by resetProperty
		// with ScalesPropertyEnum.ALL.
		return (AxisElementStatusEnum) _rightBackZScale.getValue(); 
		
	}

	final void setRightBackZScale(AxisElementStatusEnum value_) {
		if(getRightBackZScale() == value_ && _rightBackZScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightBackZScale.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BehindX display.
	 */
	final AxisElementStatusEnum getBehindXTickLine() {
		// Checked with code 122. In 2D it takes the value of xTickLine, both when createAxes
		// forces the 2D layout and on every updateAxisSystem pass.
		return (AxisElementStatusEnum) _behindXTickLine.getValue(); 
		
	}

	final void setBehindXTickLine(AxisElementStatusEnum value_) {
		if(getBehindXTickLine() == value_ && _behindXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_behindXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * 2D-only source for behindXTickLine; checked with code 208.
	 */
	final AxisElementStatusEnum getXTickLine() {
		return (AxisElementStatusEnum) _xTickLine.getValue(); 
		
	}

	final void setXTickLine(AxisElementStatusEnum value_) {
		if(getXTickLine() == value_ && _xTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_xTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * 2D-only source for behindYTickLine; checked with code 208.
	 */
	final AxisElementStatusEnum getYTickLine() {
		return (AxisElementStatusEnum) _yTickLine.getValue(); 
		
	}

	final void setYTickLine(AxisElementStatusEnum value_) {
		if(getYTickLine() == value_ && _yTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_yTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BehindY display.
	 */
	final AxisElementStatusEnum getBehindYTickLine() {
		// Behind flag for Y tick lines; it is one of the two attributes
		// resetProperty(TwoDAxisSystemPropertyEnum) resets.
		return (AxisElementStatusEnum) _behindYTickLine.getValue(); 
		
	}

	final void setBehindYTickLine(AxisElementStatusEnum value_) {
		if(getBehindYTickLine() == value_ && _behindYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_behindYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BehindZ display.
	 */
	final AxisElementStatusEnum getBehindZTickLine() {
		// Behind flag for Z tick lines; never changed by the 2D logic.
		return (AxisElementStatusEnum) _behindZTickLine.getValue(); 
		
	}

	final void setBehindZTickLine(AxisElementStatusEnum value_) {
		if(getBehindZTickLine() == value_ && _behindZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_behindZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BlockingX display.
	 */
	final AxisElementStatusEnum getBlockingXTickLine() {
		// Applies to X tick lines classed BLOCKING; checked with code 123.
		return (AxisElementStatusEnum) _blockingXTickLine.getValue(); 
		
	}

	final void setBlockingXTickLine(AxisElementStatusEnum value_) {
		if(getBlockingXTickLine() == value_ && _blockingXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_blockingXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BlockingY display.
	 */
	final AxisElementStatusEnum getBlockingYTickLine() {
		// Blocking flag for Y tick lines.
		return (AxisElementStatusEnum) _blockingYTickLine.getValue(); 
		
	}

	final void setBlockingYTickLine(AxisElementStatusEnum value_) {
		if(getBlockingYTickLine() == value_ && _blockingYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_blockingYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BlockingZ display.
	 */
	final AxisElementStatusEnum getBlockingZTickLine() {
		// Blocking flag for Z tick lines.
		return (AxisElementStatusEnum) _blockingZTickLine.getValue(); 
		
	}

	final void setBlockingZTickLine(AxisElementStatusEnum value_) {
		if(getBlockingZTickLine() == value_ && _blockingZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_blockingZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for LeftX display.
	 */
	final AxisElementStatusEnum getLeftXTickLine() {
		// Edge flag for X tick lines placed on the left edge, the smallest projected x; checked
		// with code 124.
		return (AxisElementStatusEnum) _leftXTickLine.getValue(); 
		
	}

	final void setLeftXTickLine(AxisElementStatusEnum value_) {
		if(getLeftXTickLine() == value_ && _leftXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for LeftY display.
	 */
	final AxisElementStatusEnum getLeftYTickLine() {
		// Left edge flag for Y tick lines.
		return (AxisElementStatusEnum) _leftYTickLine.getValue(); 
		
	}

	final void setLeftYTickLine(AxisElementStatusEnum value_) {
		if(getLeftYTickLine() == value_ && _leftYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for LeftZ display.
	 */
	final AxisElementStatusEnum getLeftZTickLine() {
		// Left edge flag for Z tick lines.
		return (AxisElementStatusEnum) _leftZTickLine.getValue(); 
		
	}

	final void setLeftZTickLine(AxisElementStatusEnum value_) {
		if(getLeftZTickLine() == value_ && _leftZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_leftZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for RightX display.
	 */
	final AxisElementStatusEnum getRightXTickLine() {
		// Edge flag for X tick lines on the right edge, set as the mirror of a left tick line;
		// checked with code 125.
		return (AxisElementStatusEnum) _rightXTickLine.getValue(); 
		
	}

	final void setRightXTickLine(AxisElementStatusEnum value_) {
		if(getRightXTickLine() == value_ && _rightXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for RightY display.
	 */
	final AxisElementStatusEnum getRightYTickLine() {
		// Right edge flag for Y tick lines.
		return (AxisElementStatusEnum) _rightYTickLine.getValue(); 
		
	}

	final void setRightYTickLine(AxisElementStatusEnum value_) {
		if(getRightYTickLine() == value_ && _rightYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for RightZ display.
	 */
	final AxisElementStatusEnum getRightZTickLine() {
		// Right edge flag for Z tick lines.
		return (AxisElementStatusEnum) _rightZTickLine.getValue(); 
		
	}

	final void setRightZTickLine(AxisElementStatusEnum value_) {
		if(getRightZTickLine() == value_ && _rightZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_rightZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for TopX display.
	 */
	final AxisElementStatusEnum getTopXTickLine() {
		// Edge flag for X tick lines on the top edge, the largest projected y; checked with code
		// 126.
		return (AxisElementStatusEnum) _topXTickLine.getValue(); 
		
	}

	final void setTopXTickLine(AxisElementStatusEnum value_) {
		if(getTopXTickLine() == value_ && _topXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_topXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for TopY display.
	 */
	final AxisElementStatusEnum getTopYTickLine() {
		// Top edge flag for Y tick lines.
		return (AxisElementStatusEnum) _topYTickLine.getValue(); 
		
	}

	final void setTopYTickLine(AxisElementStatusEnum value_) {
		if(getTopYTickLine() == value_ && _topYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_topYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for TopZ display.
	 */
	final AxisElementStatusEnum getTopZTickLine() {
		// Top edge flag for Z tick lines.
		return (AxisElementStatusEnum) _topZTickLine.getValue(); 
		
	}

	final void setTopZTickLine(AxisElementStatusEnum value_) {
		if(getTopZTickLine() == value_ && _topZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_topZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BottomX display.
	 */
	final AxisElementStatusEnum getBottomXTickLine() {
		// Edge flag for X tick lines on the bottom edge, the mirror of a top tick line; checked
		// with code 127.
		return (AxisElementStatusEnum) _bottomXTickLine.getValue(); 
		
	}

	final void setBottomXTickLine(AxisElementStatusEnum value_) {
		if(getBottomXTickLine() == value_ && _bottomXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BottomY display.
	 */
	final AxisElementStatusEnum getBottomYTickLine() {
		// Bottom edge flag for Y tick lines.
		return (AxisElementStatusEnum) _bottomYTickLine.getValue(); 
		
	}

	final void setBottomYTickLine(AxisElementStatusEnum value_) {
		if(getBottomYTickLine() == value_ && _bottomYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BottomZ display.
	 */
	final AxisElementStatusEnum getBottomZTickLine() {
		// Bottom edge flag for Z tick lines.
		return (AxisElementStatusEnum) _bottomZTickLine.getValue(); 
		
	}

	final void setBottomZTickLine(AxisElementStatusEnum value_) {
		if(getBottomZTickLine() == value_ && _bottomZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_bottomZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for FrontX display.
	 */
	final AxisElementStatusEnum getFrontXTickLine() {
		// Edge flag for X tick lines on the front edge, the smallest projected z; checked with
		// code 128.
		return (AxisElementStatusEnum) _frontXTickLine.getValue(); 
		
	}

	final void setFrontXTickLine(AxisElementStatusEnum value_) {
		if(getFrontXTickLine() == value_ && _frontXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for FrontY display.
	 */
	final AxisElementStatusEnum getFrontYTickLine() {
		// Front edge flag for Y tick lines.
		return (AxisElementStatusEnum) _frontYTickLine.getValue(); 
		
	}

	final void setFrontYTickLine(AxisElementStatusEnum value_) {
		if(getFrontYTickLine() == value_ && _frontYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for FrontZ display.
	 */
	final AxisElementStatusEnum getFrontZTickLine() {
		// Front edge flag for Z tick lines.
		return (AxisElementStatusEnum) _frontZTickLine.getValue(); 
		
	}

	final void setFrontZTickLine(AxisElementStatusEnum value_) {
		if(getFrontZTickLine() == value_ && _frontZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_frontZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BackX display.
	 */
	final AxisElementStatusEnum getBackXTickLine() {
		// Edge flag for X tick lines on the back edge, the mirror of a front tick line; checked
		// with code 129.
		return (AxisElementStatusEnum) _backXTickLine.getValue(); 
		
	}

	final void setBackXTickLine(AxisElementStatusEnum value_) {
		if(getBackXTickLine() == value_ && _backXTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_backXTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BackY display.
	 */
	final AxisElementStatusEnum getBackYTickLine() {
		// Back edge flag for Y tick lines.
		return (AxisElementStatusEnum) _backYTickLine.getValue(); 
		
	}

	final void setBackYTickLine(AxisElementStatusEnum value_) {
		if(getBackYTickLine() == value_ && _backYTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_backYTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Tick Lines for BackZ display.
	 */
	final AxisElementStatusEnum getBackZTickLine() {
		// Back edge flag for Z tick lines; this is the last entry of the tick line reset range.
		return (AxisElementStatusEnum) _backZTickLine.getValue(); 
		
	}

	final void setBackZTickLine(AxisElementStatusEnum value_) {
		if(getBackZTickLine() == value_ && _backZTickLine.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			return;
		_backZTickLine.setValue(value_);
		sendUpdateNeeded();
		
	}

	/**
	 * Controls whether or not the Scale for TopX displays.
	 */
	final AxisElementStatusEnum getTopXScale() {
		// 2D top scale choice for X, default EXCLUDE, code 175; copied into topFrontXScale on 2D
		// passes.
		return (AxisElementStatusEnum) _topXScale.getValue(); 
		
	}

	final void setTopXScale(AxisElementStatusEnum alas) {
		if(getTopXScale()==alas&&_topXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_topXScale.setValue(alas);
		sendUpdateNeeded();
	}

   	/**
   	 * 2D bottom scale choice for X, default INCLUDE, code 176; copied into bottomFrontXScale on 2D
   	 * passes.
   	 */
   	final AxisElementStatusEnum getBottomXScale() {
		return (AxisElementStatusEnum)_bottomXScale.getValue();
	}

	final void setBottomXScale(AxisElementStatusEnum alas) {
		if(getBottomXScale()==alas&&_bottomXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_bottomXScale.setValue(alas);
		sendUpdateNeeded();
	}

	/**
	 * 2D left scale choice for X, default INCLUDE, code 173; copied into frontLeftXScale on 2D
	 * passes.
	 */
	final AxisElementStatusEnum getLeftXScale() {
		return (AxisElementStatusEnum)_leftXScale.getValue();
	}

	final void setLeftXScale(AxisElementStatusEnum alas) {
		if(getLeftXScale()==alas&&_leftXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_leftXScale.setValue(alas);
		sendUpdateNeeded();
	}

	/**
	 * 2D right scale choice for X, default EXCLUDE, code 174; copied into frontRightXScale on 2D
	 * passes.
	 */
	final AxisElementStatusEnum getRightXScale() {
		return (AxisElementStatusEnum)_rightXScale.getValue();
	}

	final void setRightXScale(AxisElementStatusEnum alas) {
		if(getRightXScale()==alas&&_rightXScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_rightXScale.setValue(alas);
		sendUpdateNeeded();
	}

	/**
	 * 2D top scale choice for Y; copied into topFrontYScale.
	 */
	final AxisElementStatusEnum getTopYScale() {
		return (AxisElementStatusEnum)_topYScale.getValue();
	}

	final void setTopYScale(AxisElementStatusEnum alas) {
		if(getTopYScale()==alas&&_topYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_topYScale.setValue(alas);
		sendUpdateNeeded();
	}

	/**
	 * 2D bottom scale choice for Y; copied into bottomFrontYScale.
	 */
	final AxisElementStatusEnum getBottomYScale() {
		return (AxisElementStatusEnum)_bottomYScale.getValue();
	}

	final void setBottomYScale(AxisElementStatusEnum alas) {
		if(getBottomYScale()==alas&&_bottomYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_bottomYScale.setValue(alas);
		sendUpdateNeeded();
	}

	/**
	 * 2D left scale choice for Y; copied into frontLeftYScale.
	 */
	final AxisElementStatusEnum getLeftYScale() {
		return (AxisElementStatusEnum)_leftYScale.getValue();
	}

	final void setLeftYScale(AxisElementStatusEnum alas) {
		if(getLeftYScale()==alas&&_leftYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_leftYScale.setValue(alas);
		sendUpdateNeeded();
	}

	/**
	 * 2D right scale choice for Y; copied into frontRightYScale.
	 */
	final AxisElementStatusEnum getRightYScale() {
		return (AxisElementStatusEnum)_rightYScale.getValue();
	}

	final void setRightYScale(AxisElementStatusEnum alas) {
		if(getRightYScale()==alas&&_rightYScale.getLocalSourceMode()==AttributeSourceModeEnum.SET_BY_USER) return;
		_rightYScale.setValue(alas);
		sendUpdateNeeded();
	}

	public String getReleaseInfo() { return "OV242/46389"; }

	public synchronized I2DAxisSystem getTwoD() {
		return _twoD;
	}

	public synchronized I3DAxisSystem getThreeD() {
		return _threeD;
	}

	final IScales getXScales() {
		return _xScales;
	}

	final IScales getYScales() {
		return _yScales;
	}

	final IScales getZScales() {
		return _zScales;
	}

	final ITickLines getXTickLines() {
		return _xTickLines;
	}

	final ITickLines getYTickLines() {
		return _yTickLines;
	}

	final ITickLines getZTickLines() {
		return _zTickLines;
	}

	final IXScales getXScales2D() {
		return _xScales2D;
	}

	final IYScales getYScales2D() {
		return _yScales2D;
	}

	/**
	 * Calls createAxes first, so the node reflects the kind chosen from the current X map. It is
	 * still null while no X source has supplied an axis map.
	 */
	final IGroupSceneNode getXAxisGroup() {
		createAxes();
		return _groupNode[0];
	}

	/**
	 * Returns the pooled numeric group for X whether or not createAxes installed it; unlike
	 * getXAxisGroup, it does not trigger createAxes.
	 */
	final INumericAxisGroup getXNumericAxisGroup() {
		return _numericAxisGroup[0];
	}

	final IDiscreteAxisGroup getXDiscreteAxisGroup() {
		return _discreteAxisGroup[0];
	}

	final IDateTimeAxisGroup getXDateTimeAxisGroup() {
		return _dateTimeAxisGroup[0];
	}

	/**
	 * Same as getXAxisGroup for the Y direction, index 1.
	 */
	final IGroupSceneNode getYAxisGroup() {
		createAxes();
		return _groupNode[1];
	}

	final INumericAxisGroup getYNumericAxisGroup() {
		return _numericAxisGroup[1];
	}

	final IDiscreteAxisGroup getYDiscreteAxisGroup() {
		return _discreteAxisGroup[1];
	}

	final IDateTimeAxisGroup getYDateTimeAxisGroup() {
		return _dateTimeAxisGroup[1];
	}

	/**
	 * Same as getXAxisGroup for the Z direction, index 2.
	 */
	final IGroupSceneNode getZAxisGroup() {
		createAxes();
		return _groupNode[2];
	}

	final INumericAxisGroup getZNumericAxisGroup() {
		return _numericAxisGroup[2];
	}

	final IDiscreteAxisGroup getZDiscreteAxisGroup() {
		return _discreteAxisGroup[2];
	}

	final IDateTimeAxisGroup getZDateTimeAxisGroup() {
		return _dateTimeAxisGroup[2];
	}

	final void resetProperty(AxisEnum ae,ScalesPropertyEnum spe) {
		// instanceof is false here only for null, so a null argument is rejected with
		// IllegalArgumentException before the ALL comparison.
		if(spe instanceof ScalesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// ALL expands to the whole VISIBLE..RIGHT_BACK range, and any other value resets just
		// itself. Subtracting base turns an enum value into an index of the 15-entry arrays below,
		// so their order must follow the enum from VISIBLE to RIGHT_BACK.
		int low = spe==ScalesPropertyEnum.ALL?ScalesPropertyEnum.VISIBLE.getValue():spe.getValue();
		int high = spe==ScalesPropertyEnum.ALL?ScalesPropertyEnum.RIGHT_BACK.getValue():spe.getValue();
		int base = ScalesPropertyEnum.VISIBLE.getValue();
		boolean b = false;
		// X and Y pick their own attributes, and every other value, including null, falls through
		// to the Z attributes.
		if(ae==AxisEnum.X) {
			final IAttribute [] attributes = new IAttribute[]{
				_visibleXScale,_hiddenXScale,_blockingXScale,
				_topLeftXScale,_topRightXScale,_topFrontXScale,_topBackXScale,
				_bottomLeftXScale,_bottomRightXScale,_bottomFrontXScale,_bottomBackXScale,
				_frontLeftXScale,_frontRightXScale,
				_leftBackXScale,_rightBackXScale
				};
			for(int i=low;i<=high;i++) {
				// Parses as (!b && not user-set) ? false : true, so b latches true once any
				// attribute in the range was user-set. The source mode is read before resetValue
				// is called on the same attribute.
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else
		if(ae==AxisEnum.Y) {
			final IAttribute [] attributes = new IAttribute[]{
				_visibleYScale,_hiddenYScale,_blockingYScale,
				_topLeftYScale,_topRightYScale,_topFrontYScale,_topBackYScale,
				_bottomLeftYScale,_bottomRightYScale,_bottomFrontYScale,_bottomBackYScale,
				_frontLeftYScale,_frontRightYScale,
				_leftBackYScale,_rightBackYScale
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else {
			final IAttribute [] attributes = new IAttribute[]{
				_visibleZScale,_hiddenZScale,_blockingZScale,
				_topLeftZScale,_topRightZScale,_topFrontZScale,_topBackZScale,
				_bottomLeftZScale,_bottomRightZScale,_bottomFrontZScale,_bottomBackZScale,
				_frontLeftZScale,_frontRightZScale,
				_leftBackZScale,_rightBackZScale
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		}
		// An update is requested only if some reset attribute had been set by the user; resetting
		// attributes that were already at their defaults sends nothing.
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(AxisEnum ae,TickLinesPropertyEnum tlpe) {
		if(tlpe instanceof TickLinesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// ALL covers BEHIND..BACK. The eight arrays below list behind, blocking, left, right, top,
		// bottom, front and back, matching that enum order.
		int low = tlpe==TickLinesPropertyEnum.ALL?TickLinesPropertyEnum.BEHIND.getValue():tlpe.getValue();
		int high = tlpe==TickLinesPropertyEnum.ALL?TickLinesPropertyEnum.BACK.getValue():tlpe.getValue();
		int base = TickLinesPropertyEnum.BEHIND.getValue();
		boolean b = false;

		if(ae==AxisEnum.X) {
			final IAttribute [] attributes = new IAttribute[]{
					_behindXTickLine,_blockingXTickLine,_leftXTickLine,_rightXTickLine,_topXTickLine,_bottomXTickLine,_frontXTickLine,_backXTickLine
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else
		if(ae==AxisEnum.Y) {
			final IAttribute [] attributes = new IAttribute[]{
					_behindYTickLine,_blockingYTickLine,_leftYTickLine,_rightYTickLine,_topYTickLine,_bottomYTickLine,_frontYTickLine,_backYTickLine
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		} else {
			final IAttribute [] attributes = new IAttribute[]{
					_behindZTickLine,_blockingZTickLine,_leftZTickLine,_rightZTickLine,_topZTickLine,_bottomZTickLine,_frontZTickLine,_backZTickLine
				};
			for(int i=low;i<=high;i++) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
		}
		// Same latch rule as the scale reset: an update is sent only when a user-set tick line
		// attribute was among those reset.
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(XScalesPropertyEnum xspe) {
		if(xspe instanceof XScalesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// ALL covers BOTTOM..RIGHT, and the array order bottom, top, left, right must match those
		// enum values.
		int low = xspe==XScalesPropertyEnum.ALL?XScalesPropertyEnum.BOTTOM.getValue():xspe.getValue();
		int high = xspe==XScalesPropertyEnum.ALL?XScalesPropertyEnum.RIGHT.getValue():xspe.getValue();
		int base = XScalesPropertyEnum.BOTTOM.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_bottomXScale,_topXScale,_leftXScale,_rightXScale
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(YScalesPropertyEnum yspe) {
		if(yspe instanceof YScalesPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// The Y order differs from the X one: LEFT..TOP maps to left, right, bottom, top.
		int low = yspe==YScalesPropertyEnum.ALL?YScalesPropertyEnum.LEFT.getValue():yspe.getValue();
		int high = yspe==YScalesPropertyEnum.ALL?YScalesPropertyEnum.TOP.getValue():yspe.getValue();
		int base = YScalesPropertyEnum.LEFT.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_leftYScale,_rightYScale,_bottomYScale,_topYScale
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(TwoDAxisSystemPropertyEnum tdaspe) {
		if(tdaspe instanceof TwoDAxisSystemPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// Both entries are the behind tick line attributes; xTickLine and yTickLine themselves are
		// not reset here.
		int low = tdaspe==TwoDAxisSystemPropertyEnum.ALL?TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue():tdaspe.getValue();
		int high = tdaspe==TwoDAxisSystemPropertyEnum.ALL?TwoDAxisSystemPropertyEnum.Y_TICKLINES.getValue():tdaspe.getValue();
		int base = TwoDAxisSystemPropertyEnum.X_TICKLINES.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_behindXTickLine,_behindYTickLine
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	final void resetProperty(ThreeDAxisSystemPropertyEnum tdaspe) {
		if(tdaspe instanceof ThreeDAxisSystemPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		
		// ALL resets the three orientation attributes in X, Y, Z order.
		int low = tdaspe==ThreeDAxisSystemPropertyEnum.ALL?ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue():tdaspe.getValue();
		int high = tdaspe==ThreeDAxisSystemPropertyEnum.ALL?ThreeDAxisSystemPropertyEnum.Z_ORIENTATION.getValue():tdaspe.getValue();
		int base = ThreeDAxisSystemPropertyEnum.X_ORIENTATION.getValue();
		boolean b = false;
		final IAttribute [] attributes = new IAttribute[]{
			_xOrientation,_yOrientation,_zOrientation
			};
		for(int i=low;i<=high;i++) {
			b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
			attributes[i-base].resetValue();
		}
		if(b==true) sendUpdateNeeded();
	}

	public final synchronized void resetProperty(AxisSystemPropertyEnum aspe) {
		if(aspe instanceof AxisSystemPropertyEnum==false) 
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		// ALL spans AUTO_LAYOUT..Z_COLOR_MAP, nine values, matching the nine-entry array below.
		int low = aspe==AxisSystemPropertyEnum.ALL?AxisSystemPropertyEnum.AUTO_LAYOUT.getValue():aspe.getValue();
		int high = aspe==AxisSystemPropertyEnum.ALL?AxisSystemPropertyEnum.Z_COLOR_MAP.getValue():aspe.getValue();
		int base = AxisSystemPropertyEnum.AUTO_LAYOUT.getValue();
		boolean b = false;
		// null entries stand for the axis maps, which are reset by detaching their source
		final IAttribute [] attributes = new IAttribute[]{
				_autoLayout,_axisDimension,_axisScope,
				null,null,null,
				_xColorMap,_yColorMap,_zColorMap
			};
		for(int i=low;i<=high;i++) {
			if(attributes[i-base]!=null) {
				b = !b&&attributes[i-base].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER?false:true;
				attributes[i-base].resetValue();
			}
			else {
				// Detaching a public map does not change b, so resetting only axis maps requests
				// no update by itself. The component proxies are left connected.
				if(i==AxisSystemPropertyEnum.X_AXIS_MAP.getValue())
					_xAxisMap.setSource(null);
				else
				if(i==AxisSystemPropertyEnum.Y_AXIS_MAP.getValue())
					_yAxisMap.setSource(null);
				else
				if(i==AxisSystemPropertyEnum.Z_AXIS_MAP.getValue())
					_zAxisMap.setSource(null);
			}
		}
		if(b==true) sendUpdateNeeded();
	}


	/**
	 * Reset the given property (or all properties for ALL) to its default value. An update is
	 * requested if a user-set value was reset or the reset was passed on to the axis group.
	 *
	 * @param ape The AxisPropertyEnum to reset.
	 */

	public synchronized void resetProperty(AxisPropertyEnum ape)
	{
		if (!(ape instanceof AxisPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// ALL spans AXIS_DIMENSION..BILLBOARD_TEXT_SIZE_MODE, and each value minus the offset
		// indexes the ten-slot map below; a value outside that span would index past the map.
		int start = ape == AxisPropertyEnum.ALL ? AxisPropertyEnum.AXIS_DIMENSION.getValue() : ape.getValue();
		int end = (ape == AxisPropertyEnum.ALL) ? AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : ape.getValue();
		// Compute offset to start cycling through the reset property map.
		int _resetPropertyStartIndexOffest = AxisPropertyEnum.AXIS_DIMENSION.getValue();

		boolean updateNeeded = false;
		IAttribute[] _resetPropertyMap =
		{
		/* 0 */_axisDimension, /* 1 */_axisScope,
		/* 2 */null, // not used
		/* 3 */null, // not used
		/* 4 */null, // not used
		/* 5 */null, // not used
		/* 6 */null, // not used
		/* 7 */null, // not used
		/* 8 */_autoLayout,
		/* 9 */null // not used
		};

		for (int i = start; i <= end; i++)
		{
			// A non-null slot is a local attribute reset like the other overloads; null slots are
			// dispatched by enum value below, and a null slot matching none of them does nothing.
			if (_resetPropertyMap[i - _resetPropertyStartIndexOffest] != null)
			{
				// Same latch as the other overloads, written as a conditional: once true, it stays
				// true.
				updateNeeded = updateNeeded
						? updateNeeded
						: (_resetPropertyMap[i - _resetPropertyStartIndexOffest].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_resetPropertyMap[i - _resetPropertyStartIndexOffest].resetValue();
			}
			else if (i == AxisPropertyEnum.JUSTIFICATION.getValue())
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.JUSTIFICATION);
			}
			else if (i == AxisPropertyEnum.SCALE_RESOLUTION.getValue())
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.SCALE_RESOLUTION);
			}
			else if (i == AxisPropertyEnum.TEXT_MODE.getValue())
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.TEXT_MODE);
			}
			else if (i == AxisPropertyEnum.MINIMUM_FONT_SIZE.getValue())
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.MINIMUM_FONT_SIZE);
			}
			else if (i == AxisPropertyEnum.COLOR_MAP_VALUE.getValue())
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.COLOR_MAP_VALUE);
			}
			else if (i == AxisPropertyEnum.ORIENTATION.getValue())
			{
				// ORIENTATION resets all three per-axis orientations, latching the update flag if
				// any of them was user-set.
				updateNeeded = updateNeeded
						? updateNeeded
						: (_xOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_xOrientation.resetValue();

				updateNeeded = updateNeeded
						? updateNeeded
						: (_yOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_yOrientation.resetValue();

				updateNeeded = updateNeeded
						? updateNeeded
						: (_zOrientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				_zOrientation.resetValue();
			}
			else if (i == AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue())
			{
				updateNeeded = true;
				_axisGroup.resetProperty(AxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE);
			}
		}

		if (updateNeeded)
		{
			sendUpdateNeeded();
		}
	}


	/**
	 * Callback object to be the listener when a Context issues
	 * a ContextUpdated event.
	 *
	 * @param context The context to be used when drawing this Component.
	 */

	public synchronized void contextUpdate(Context context)
	{
		// Only marks the system dirty; the rebuild happens on the next drawComponent, which also
		// runs when autoLayout is on or the viewport is dirty.
		_axisSystemDirty = true;
	}


	/**
	 * Draw the component. The axis system is rebuilt when it is dirty, when auto layout is on
	 * or when the viewport is dirty.
	 * 
	 * @param context The context used to draw this object.
	 */

    public synchronized void drawComponent(Context context)
    {
        if (_axisSystemDirty || _autoLayout.getValue() || context.getViewport().getDirty())
        {
            try
            {
                updateAxisSystem(context, false);
                // Cleared only after updateAxisSystem returns normally, so a failing rebuild is
                // retried on the next draw.
                _axisSystemDirty = false;
            }
            catch (ComponentException ex)
            {
                // Component errors, including those thrown by the range checks, are reported to
                // listeners as events instead of propagating out of the draw.
                generateComponentExceptionEvent(ex);
            }
            catch (Throwable ex)
            {
                // Any other throwable is wrapped as an INTERNAL exception with code 12 and its
                // toString text.
                generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, 12, ex.toString()));
            }
        }
    }


	/**
	 * Rebuild the axes and lay them out; in debug mode a wireframe box of the extents is added.
	 * 
	 * @param context The context used to draw this object.
	 * @param useExtentsOnly Currently ignored.
	 */

	void updateAxisSystem(Context context, boolean useExtentsOnly)
	{
		// Invisible systems skip everything, including dimension detection and range checking.
		if (!getVisible()) return; // Get out of here quickly
		// Runs first because createAxes, the slot clearing below and the 2D mirroring all read the
		// resulting dimension.
		determineDimension(context);
		// Throws a ComponentException for any locally set attribute whose value has the wrong enum
		// type, before any slot is touched.
		doSimpleRangeChecking();

		if (_currentAxisOrder != _axisOrder.getValue())
		{
			// Rotates the placed axes, planes and axis types into the blocks of the new order
			// instead of rebuilding them. The attribute's order is passed first and the order the
			// slots currently follow second.
			flipAxisInformation((AxisOrderEnum) _axisOrder.getValue(), _currentAxisOrder);
			_currentAxisOrder = (AxisOrderEnum) _axisOrder.getValue();
		}

		// A pending rebuild or a dimension change clears every slot that holds an axis, so
		// createAxes refills from the pools only the directions that have an axis map.
		if (_invalidAxes || _currentDimension != _axisDimension.getValue())
		{
			for (int i = 0; i < 12; i++)
			{
				if (_axis[i] != null)
				{
					// Remove the listener before dropping the reference to the AxisBase.
					_axis[i].removeComponentExceptionListener(this);
					_axis[i] = null;
					_plane[i] = null;
				}
			}

			// Invalidate the existing axes so that they are rebuilt below.
			_invalidAxes = true;
		}

		// Rebuilds only when _invalidAxes is set, or becomes set inside because a binned date-time
		// map changed its bin mapping; otherwise the slots are reused as they are.
		createAxes();

		// Runs on every 2D pass, after createAxes has forced the 2D layout, so the 2D-only choices
		// override the forced front values. Each setter requests an update only when its value
		// changes or was not yet user-set.
		if (getAxisDimension() == AxisDimensionEnum.TWO_D)
		{
			// In 2D mode the front scales and behind tick lines follow the left/right/top/bottom settings.
			setFrontLeftXScale(getLeftXScale());
			setFrontLeftYScale(getLeftYScale());

			setFrontRightXScale(getRightXScale());
			setFrontRightYScale(getRightYScale());

			setTopFrontXScale(getTopXScale());
			setTopFrontYScale(getTopYScale());

			setBottomFrontXScale(getBottomXScale());
			setBottomFrontYScale(getBottomYScale());

			setBehindXTickLine(getXTickLine());
			setBehindYTickLine(getYTickLine());

		}

		// Index 3+a holds the maximum and 3-a the minimum of axis a (1 = x, 2 = y, 3 = z), and
		// index 3 stays 0. With the default sizes of 2.0 the array is {-1, -1, -1, 0, 1, 1, 1},
		// and GetVisibleWalls and categorizeScaleAndTickLinePlanes index it this way.
		double[] extents = new double[7];
		extents[2] = -_xSize.getValue().doubleValue()/2;
		extents[4] = _xSize.getValue().doubleValue()/2;
		extents[1] = -_ySize.getValue().doubleValue()/2;
		extents[5] = _ySize.getValue().doubleValue()/2;
		extents[0] = -_zSize.getValue().doubleValue()/2;
		extents[6] = _zSize.getValue().doubleValue()/2;

		// Sets, per slot from the camera position, the tick line plane, both crossings and the
		// scale and tick line classes; the categorizing pass below depends on those values.
		evaluateCardinalAttributes(context, extents);

		// group axes along common dims
		categorizeScaleAndTickLinePlanes(context, extents);

		// Only the twelve real slots are visited; slot 12 is scratch space.
		for (int i = 0; i < 12; i++)
		{
			if (_axis[i] != null)
			{
				// A slot with neither scale nor tick line included is hidden and made unpickable;
				// otherwise it is shown and takes over this node's pickability.
				if (!_axisSystemData[i].getIncludeTickLine() && !_axisSystemData[i].getIncludeScale())
				{
					_axis[i].setVisible(false);
					if (_axis[i] instanceof IGroupSceneNode)
					{
						ISceneNodeAttributes attribs = _axis[i].getSceneNodeAttributes();
						if (attribs != null) attribs.setPickableSceneNode(false);
					}
				}
				else
				{
					_axis[i].setVisible(true);

					if (_axis[i] instanceof IGroupSceneNode)
					{
						// The axis takes over the pickability of the axis system.
						boolean pickable=true;
						// Pickability defaults to true when this node has no scene node
						// attributes.
						ISceneNodeAttributes attribs = this.getSceneNodeAttributes();
						if (attribs != null)
							pickable = attribs.getPickableSceneNode();
                        attribs = _axis[i].getSceneNodeAttributes();
                        if (attribs != null)
                            attribs.setPickableSceneNode(pickable);
					}
				}

				double crossPos1 = 0, crossPos2 = 0;

				AxisCrossValueEnum firstCross = _axisSystemData[i].getFirstCross();
				AxisCrossValueEnum secondCross = _axisSystemData[i].getSecondCross();

				// The partner axis of the slot's type: Y for X slots, X for Y and Z slots.
				AxisEnum tempAxis;
				if (_axisSystemData[i].getAxisType() == AxisEnum.X)
				{
					tempAxis = AxisEnum.Y;
				}
				else
				{
					tempAxis = AxisEnum.X;
				}

				// Maps the partner through the axis order and compares it with the partner of the
				// axis the AxisSystemData entry was built for. If they differ, the crossings are
				// swapped. Example with order ZXY: slot 4, built for Y, holds an X axis; its
				// partner Y maps to Z, while the entry's partner is X, so the crossings are
				// swapped.
				AxisEnum tempFirstCross = domainAxisToWorkboxAxis(tempAxis);
				AxisEnum tempAxisSystemDataAxis;
				if (_axisSystemData[i].getAxis() == AxisEnum.X)
				{
					tempAxisSystemDataAxis = AxisEnum.Y;
				}
				else
				{
					tempAxisSystemDataAxis = AxisEnum.X;
				}

				// need to check second cross against the first cross
				if (tempFirstCross != tempAxisSystemDataAxis)
				{
					AxisCrossValueEnum swapCross = firstCross;
					firstCross = secondCross;
					secondCross = swapCross;
				}

				AxisCrossValueEnum tempFirstCross1;

				// Only the min or max sense of each crossing is kept, and the axis letter is
				// replaced. The first crossing lies on Y for X slots and on X otherwise; the
				// second lies on Y for Z slots and on Z otherwise.
				if (firstCross == AxisCrossValueEnum.XMIN || firstCross == AxisCrossValueEnum.YMIN || firstCross == AxisCrossValueEnum.ZMIN)
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.X)
					{
						tempFirstCross1 = AxisCrossValueEnum.YMIN;
					}
					else
					{
						tempFirstCross1 = AxisCrossValueEnum.XMIN;
					}
				}
				else
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.X)
					{
						tempFirstCross1 = AxisCrossValueEnum.YMAX;
					}
					else
					{
						tempFirstCross1 = AxisCrossValueEnum.XMAX;
					}
				}

				AxisCrossValueEnum tempSecondCross;

				if (secondCross == AxisCrossValueEnum.XMIN || secondCross == AxisCrossValueEnum.YMIN || secondCross == AxisCrossValueEnum.ZMIN)
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
					{
						tempSecondCross = AxisCrossValueEnum.YMIN;
					}
					else
					{
						tempSecondCross = AxisCrossValueEnum.ZMIN;
					}
				}
				else
				{
					if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
					{
						tempSecondCross = AxisCrossValueEnum.YMAX;
					}
					else
					{
						tempSecondCross = AxisCrossValueEnum.ZMAX;
					}
				}

				// Example: an X slot with crossings YMAX and ZMIN on a box with ySize 2 and zSize
				// 4 gets crossPos1 = 1 and crossPos2 = -2.
				if (tempFirstCross1 == AxisCrossValueEnum.XMIN)
				{
					crossPos1 = -_xSize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.XMAX)
				{
					crossPos1 = _xSize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.YMIN)
				{
					crossPos1 = -_ySize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.YMAX)
				{
					crossPos1 = _ySize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.ZMIN)
				{
					crossPos1 = -_zSize.getValue().doubleValue()/2;
				}
				else if (tempFirstCross1 == AxisCrossValueEnum.ZMAX)
				{
					crossPos1 = _zSize.getValue().doubleValue()/2;
				}

				if (tempSecondCross == AxisCrossValueEnum.XMIN)
				{
					crossPos2 = -_xSize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.XMAX)
				{
					crossPos2 = _xSize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.YMIN)
				{
					crossPos2 = -_ySize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.YMAX)
				{
					crossPos2 = _ySize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.ZMIN)
				{
					crossPos2 = -_zSize.getValue().doubleValue()/2;
				}
				else if (tempSecondCross == AxisCrossValueEnum.ZMAX)
				{
					crossPos2 = _zSize.getValue().doubleValue()/2;
				}
				_axis[i].setFirstCrossPosition(new Double(crossPos1));
				_axis[i].setSecondCrossPosition(new Double(crossPos2));

				// The slot's orientation comes from the attribute of its current axis type, so
				// after a reorder a slot follows the direction its axis now shows.
				if (_axisSystemData[i].getAxisType() == AxisEnum.X)
				{
					_axisSystemData[i].setOrientation((Axis3DOrientationEnum) _xOrientation.getValue());
				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Y)
				{
					_axisSystemData[i].setOrientation((Axis3DOrientationEnum) _yOrientation.getValue());
				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
				{
					_axisSystemData[i].setOrientation((Axis3DOrientationEnum) _zOrientation.getValue());
				}

				// Scope, autoLayout and dimension are pushed to every placed axis on every pass,
				// whether it is shown or not.
				_axis[i].setOrientation(_axisSystemData[i].getOrientation());
				_axis[i].setAxisScope((AxisScopeEnum) _axisScope.getValue());
				_axis[i].setAutoLayout(_autoLayout.getValue());
				_axis[i].setAxisDimension((AxisDimensionEnum) _axisDimension.getValue());

				// A prominent orientation chooses the plane automatically; otherwise the
				// computed plane is set explicitly.
				if (_axisSystemData[i].getOrientation() != Axis3DOrientationEnum.PROMINENT)
				{
					// The plane chosen in categorizeScaleAndTickLinePlanes is applied only for
					// non-PROMINENT orientations.
					_axis[i].setPlane(_axisSystemData[i].getPlane());
				}
				else
				{
					// _plane[i] was cached by createAxes for this same slot and moved with it by
					// flipAxisInformation.
					_plane[i].resetValue();
				}

				// The tick line plane comes from evaluateCardinalAttributes and is applied for
				// every orientation.
				_axis[i].setTickLinePlane(_axisSystemData[i].getTickLinePlane());

				if (_axisSystemData[i].getAxisType() == AxisEnum.X)
				{
					_axis[i].setColorMap(_xColorMap.getValue());
				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Y)
				{
					_axis[i].setColorMap(_yColorMap.getValue());

				}
				else if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
				{
					_axis[i].setColorMap(_zColorMap.getValue());
				}
			}
		}

		// Second pass: reports each shown slot's scale and tick line inclusion to the group of its
		// direction.
		for (int i = 0; i < 12; i++)
		{
			// Maps the slot's axis type to the group index 0, 1 or 2.
			int attValue = 0;
			if (_axisSystemData[i].getAxisType() == AxisEnum.X)
			{
				attValue = 0;
			}
			else if (_axisSystemData[i].getAxisType() == AxisEnum.Y)
			{
				attValue = 1;
			}
			else if (_axisSystemData[i].getAxisType() == AxisEnum.Z)
			{
				attValue = 2;
			}

			if (_axis[i] != null && (_axisSystemData[i].getIncludeTickLine() || _axisSystemData[i].getIncludeScale()))
			{
				// createAxes keeps at most one group kind per direction, so only one branch runs,
				// and its cast holds because every axis under that group came from the matching
				// pool.
				if (_numericGroupNode[attValue] != null)
				{
					_numericGroupNode[attValue].setScale(_axisSystemData[i].getIncludeScale(), (NumericAxis) _axis[i]);
					_numericGroupNode[attValue].setTickLine(_axisSystemData[i].getIncludeTickLine(), (NumericAxis) _axis[i]);
				}
				if (_discreteGroupNode[attValue] != null)
				{
					_discreteGroupNode[attValue].setScale(_axisSystemData[i].getIncludeScale(), (DiscreteAxis) _axis[i]);
					_discreteGroupNode[attValue].setTickLine(_axisSystemData[i].getIncludeTickLine(), (DiscreteAxis) _axis[i]);
				}
				if (_dateTimeGroupNode[attValue] != null)
				{
					_dateTimeGroupNode[attValue].setScale(_axisSystemData[i].getIncludeScale(), (DateTimeAxis) _axis[i]);
					_dateTimeGroupNode[attValue].setTickLine(_axisSystemData[i].getIncludeTickLine(), (DateTimeAxis) _axis[i]);
				}
			}
		}

		if (Debug.on())
		{
			// Remove the wireframe extents visualization box.
			Vector children = getChildren();
			// Drops the wireframe box added by an earlier debug pass; fields are only added here,
			// so IField children are assumed to be those boxes.
			if (children != null)
			{
				// Iterates backwards so that removing a child does not shift the children still to
				// be visited.
				for (int i = children.size() - 1; i >= 0; --i)
				{
					ISceneNode child = (ISceneNode) children.elementAt(i);
					if (child instanceof IField)
					{
						removeChild(child);
					}
				}
			}

			// Visits the three direction groups with the last traverser's attributes to measure
			// the extents the axes actually produced.
			AxisVisitor results = new AxisVisitor(context);

			ForwardTraverser forwardTraverser = new ForwardTraverser(results, _traverser.getAttributes());
			for (int i = 0; i < 3; i++)
			{
				_groupNode[i].accept(forwardTraverser);
			}

			Object axisSystemTransform = null;
			Object viewportTransform = null;

			ArrayPointFloat3 extents1 = getExtents();
			ArrayPointFloat3 axisSystemExtents = results.getAxisSystemExtents();

            // Nothing is drawn when either the axes or the visitor report no extents.
            if (extents1 != null && axisSystemExtents != null)
            {
                PointFloat3 pt1;
                PointFloat3 pt2;
                float explicitXStart;
                float explicitXEnd;
                float explicitYStart;
                float explicitYEnd;
                float explicitZStart;
                float explicitZEnd;
                float startx, endx, starty, endy, startz, endz;

                pt1 = extents1.getValue(0);
                pt2 = extents1.getValue(1);
                explicitXStart = pt1.getValue(0);
                explicitXEnd = pt2.getValue(0);
                explicitYStart = pt1.getValue(1);
                explicitYEnd = pt2.getValue(1);
                explicitZStart = pt1.getValue(2);
                explicitZEnd = pt2.getValue(2);

                pt1 = axisSystemExtents.getValue(0);
                pt2 = axisSystemExtents.getValue(1);
                startx = pt1.getValue(0);
                endx = pt2.getValue(0);
                starty = pt1.getValue(1);
                endy = pt2.getValue(1);
                startz = pt1.getValue(2);
                endz = pt2.getValue(2);

                // The box is only drawn when the explicit extents match the observed ones.
                if (explicitXStart != startx || explicitXEnd != endx || explicitYStart != starty || explicitYEnd != endy || explicitZStart != startz || explicitZEnd != endz)
                {
                    return;
                }

                // Twelve line cells of two points each: points 0-7 outline the face at the start
                // z, points 8-15 the face at the end z, and points 16-23 join the four corners.
                ArrayPointFloat3 apf2 = new ArrayPointFloat3(new Dimensions(2, 12));

                for (int counter = 0; counter < 2 * 12; ++counter)
                {
                    apf2.setValue(counter, new PointFloat3());
                }

                float startxCube, endxCube, startyCube, endyCube, startzCube, endzCube;
                // The cube uses the union extents from getExtents, which were checked above to
                // equal the visitor's extents.
                startxCube = extents1.getValue(0).getValue(0);
                endxCube = extents1.getValue(1).getValue(0);
                startyCube = extents1.getValue(0).getValue(1);
                endyCube = extents1.getValue(1).getValue(1);
                startzCube = extents1.getValue(0).getValue(2);
                endzCube = extents1.getValue(1).getValue(2);                
                // All eight points of the first face start at the minimum corner, then selected
                // coordinates move to the maxima. The pairs (0,1), (2,3), (4,5), (6,7) become
                // (sx,sy)-(ex,sy), (ex,sy)-(ex,ey), (ex,ey)-(sx,ey) and (sx,ey)-(sx,sy).
                for (int counter = 0; counter < 8; ++counter)
                {
                    apf2.getValue(counter).setValue(0, startxCube);
                    apf2.getValue(counter).setValue(1, startyCube);
                    apf2.getValue(counter).setValue(2, startzCube);
                }

                apf2.getValue(1).setValue(0, endxCube);
                apf2.getValue(2).setValue(0, endxCube);
                apf2.getValue(3).setValue(0, endxCube);
                apf2.getValue(3).setValue(1, endyCube);

                apf2.getValue(4).setValue(0, endxCube);
                apf2.getValue(4).setValue(1, endyCube);
                apf2.getValue(5).setValue(1, endyCube);
                apf2.getValue(6).setValue(1, endyCube);

                // now do all z values of second box
                for (int counter = 0; counter < 8; ++counter)
                {
                    // Each point is copied before its z changes, so the first face keeps the start
                    // z.
                    apf2.setValue(counter + 8, new PointFloat3(apf2.getValue(counter)));
                    apf2.getValue(counter + 8).setValue(2, endzCube);
                }

                // now want to put in zlines
                for (int counter = 0; counter < 4; ++counter)
                {
                    // Joins the even corners 0, 2, 4 and 6, that is (sx,sy), (ex,sy), (ex,ey) and
                    // (sx,ey), at the start z with the same corners at the end z.
                    apf2.setValue(16 + (2 * counter), new PointFloat3(apf2.getValue(2 * counter)));
                    apf2.setValue((16 + (2 * counter)) + 1, apf2.getValue(8 + (2 * counter)));
                }

                DataArray dataCube = new DataArray(apf2);
                UnstructuredMesh meshCube = new UnstructuredMesh(dataCube);
                // One LineCellSet of twelve cells, matching the 24 points built above.
                meshCube.addCellSet(new LineCellSet(12));
                FieldBase field2 = new FieldBase(meshCube);
                this.addChild(new GeometrySceneNode(field2));
            }
		}
	}

	public synchronized void removeChild(ISceneNode childToRemove)
	{
		if (childToRemove != null)
		{
			// A group referenced by _groupNode cannot be removed, and the attempt throws code 110;
			// createAxes clears the reference first whenever it has to drop a group.
			if (childToRemove == _groupNode[0] || childToRemove == _groupNode[1] || childToRemove == _groupNode[2])
			{
				throwAxisException(110);
			}
		}
		super.removeChild(childToRemove);
	}


	/**
	 * Remember the traverser and let it traverse this component scene node.
	 * 
	 * @param traverser Traverser for this object.
	 * @return The traverser state to use when concluding this scene graph accept.
	 */

	public synchronized TraverserResultEnum accept(TraverserBase traverser)
	{
		// The stored traverser is reused by the debug branch of updateAxisSystem.
		_traverser = traverser;
		return traverser.traverseComponentSceneNode(this);
	}


	/**
	 * Exception listener implementation to pass the exception along to our listeners.
	 *
	 * @param e The exception event that occurred.
	 */

	public void exceptionOccurred(ComponentExceptionEvent e)
	{
		ComponentException ce = e.getException();

		// Re-issues an axis exception with this system as the source, keeping type, code and
		// message; createDefaultAxes registers this system as listener on every pooled axis.
		generateComponentExceptionEvent(new ComponentException(this, ce.getType(), ce.getCode(), ce.getMessage()));
	}


	/**
	 * Set the connection to the x axis map source.
	 *
	 * @param source This source gives back the x axis map data.
	 */

	public synchronized void connectXAxisMap(IAxisMapSource source)
	{
		// Ignored entirely while a component X map is connected, since createAxes prefers that
		// map. Otherwise every placed axis is reconnected now, and the slots are rebuilt on the
		// next update.
		if (!_componentXAxisMap.isConnected())
		{
			for (int i = 0; i < 12; i++)
			{
				// A slot is null when its direction has no axis map or after updateAxisSystem
				// cleared it.
				if (_axis[i] != null) // It can be null because some axis are not supported
				{
					_axis[i]._connectXAxisMap(source);
				}
			}
			_xAxisMap.connect(source);
			_invalidAxes = true;
		}
	}
	
	// Connect the Y axis map to every axis, unless a component Y axis map is already connected
	public synchronized void connectYAxisMap( IAxisMapSource mapSource ) {
		// Same rule as connectXAxisMap for Y: no effect while a component Y map is connected.
		if ( !_componentYAxisMap.isConnected() ) {
			for ( int ii = 0; ii < 12; ii++ ) {
				if (_axis[ii] != null)
					_axis[ii]._connectYAxisMap(mapSource);
			}
			_yAxisMap.connect(mapSource);
			_invalidAxes = true;
		}
	}
	/**
	 * Same rule for Z.
	 */
	public synchronized void connectZAxisMap( IAxisMapSource mapSource ) {
		if ( !_componentZAxisMap.isConnected() ) {
			for ( int ii = 0; ii < 12; ii++ ) {
				if (_axis[ii] != null)
					_axis[ii]._connectZAxisMap(mapSource);
			}
			_zAxisMap.connect(mapSource);
			_invalidAxes = true;
		}
	}

	/**
	 * Component connection: always applied, without disconnecting the public X map, which
	 * createAxes then ignores for as long as this one is connected.
	 */
	public synchronized void _connectXAxisMap( IAxisMapSource mapSource ) {
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null)
				_axis[ii]._connectXAxisMap(mapSource);
		}
		_componentXAxisMap.connect(mapSource);
		_invalidAxes = true;
	}

	/**
	 * Component connection for Y, overriding the public Y map in createAxes.
	 */
	public synchronized void _connectYAxisMap( IAxisMapSource mapSource ) {
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null)
				_axis[ii]._connectYAxisMap(mapSource);
		}
		_componentYAxisMap.connect(mapSource);
		_invalidAxes = true;
	}
	/**
	 * Component connection for Z, overriding the public Z map in createAxes.
	 */
	public synchronized void _connectZAxisMap( IAxisMapSource mapSource ) {
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null)
				_axis[ii]._connectZAxisMap(mapSource);
		}
		_componentZAxisMap.connect(mapSource);
		_invalidAxes = true;
	}
	
	public TraverserResultEnum layout( Context context ) {
		TraverserResultEnum returnCode = TraverserResultEnum.OK;
		
		try {
		    // Layout debug flag
		    if ( ( getDebugLevel() & 0x10 ) != 0 ) {
                infoMessage( 16, "Calling component layout method" );
            }
             
		    // Exceptions are turned into events, as in drawComponent, so the returned code stays
		    // OK when layout fails.
		    returnCode = layoutComponent( context );
        } 
        catch ( ComponentException e ) {
            generateComponentExceptionEvent ( e );
        }
        catch ( Throwable e ) {
            generateComponentExceptionEvent ( new ComponentException( this, ExceptionTypeEnum.INTERNAL, 12, e.toString() ) );
        } 
		
		return returnCode;
	}
	
	/**
	 * updateAxisSystem checks visibility again itself; the true argument has no effect there.
	 */
	protected TraverserResultEnum layoutComponent( Context context ) {
		// Update the axes contained in the axis system
		if ( getVisible() )
			updateAxisSystem( context, true );
		
		return TraverserResultEnum.OK;
	}
	
	// Compute the extent for the axes
	public synchronized ArrayPointFloat3 getExtents() {
		ArrayPointFloat3 returnValue = null;
		
		// Union box over the extents of all placed axes; the result is null when no axis reports
		// any.
		for ( int ii = 0; ii < 12; ii++ ) {
			if (_axis[ii] != null) {
				ArrayPointFloat3 extent = _axis[ii].getExtents();
				if ( extent != null ) {
					// The first non-null extent seeds both corners with copies of its first point,
					// so min and max start from a real point rather than from zero.
					if ( returnValue == null ) {
						returnValue = new ArrayPointFloat3( new Dimensions(2) );
						returnValue.setValue( 0, new PointFloat3( extent.getValue(0) ) );
						returnValue.setValue( 1, new PointFloat3( extent.getValue(0) ) );
					}
					
					PointFloat3 min = returnValue.getValue(0);
					PointFloat3 max = returnValue.getValue(1);
					float minx = min.getValue(0);
					float maxx = max.getValue(0);
					float miny = min.getValue(1);
					float maxy = max.getValue(1);
					float minz = min.getValue(2);
					float maxz = max.getValue(2);
					
					// Grows the box over every point of this axis. Example: extents
					// (0,0,0)-(1,2,0) and (-1,1,3) give min (-1,0,0) and max (1,2,3).
					for ( int jj = 0; jj < extent.getNumValues(); jj++ ) {
						PointFloat3 point = extent.getValue(jj);
						minx = Math.min( minx, point.getValue(0) );
						maxx = Math.max( maxx, point.getValue(0) );
						miny = Math.min( miny, point.getValue(1) );
						maxy = Math.max( maxy, point.getValue(1) );
						minz = Math.min( minz, point.getValue(2) );
						maxz = Math.max( maxz, point.getValue(2) );
					}
					min.setValue( 0, minx );
					max.setValue( 0, maxx );
					min.setValue( 1, miny );
					max.setValue( 1, maxy );
					min.setValue( 2, minz );
					max.setValue( 2, maxz );
				}
			}
		}
		
		return returnValue;
	}


	protected final void throwAxisException( int errorCode ) {
		String message = getAxisExceptionString(errorCode);
		// Codes without a case in getAxisExceptionString get the default message.
		throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, errorCode, message );
	}
	
	protected final void throwAxisException( int errorCode, String parseString1, String parseString2 ) {
		String message = getAxisExceptionString(errorCode);
		String parseStrings[] = new String[2];
		parseStrings[0] = parseString1;
		parseStrings[1] = parseString2;
		// Both fill strings go into the %S tokens in order; the first replaces the value slot and
		// the second the attribute name in the messages below.
		message = parseAxisExceptionString( message, parseStrings );
		throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, errorCode, message );
	}
	
	// Replace each "%S" token in turn with the next fill string
	protected final String parseAxisExceptionString( String exceptionString, String[] fillStrings ) {
		// Trace: "Invalid coordinate (%S) specified for attribute %S" with fills {"A",
		// "xOrientation"} gives "Invalid coordinate (A) specified for attribute xOrientation".
		String returnString = null;
		int startIndex = 0;
		int endIndex;
		boolean doMore = true;
		int tokenIndex = 0;
		
		while ( doMore ) {
			endIndex = exceptionString.indexOf( "%S", startIndex );
			// With no token left, the remaining tail is appended. A string without tokens comes
			// back whole, and an empty string comes back empty rather than null.
			if ( endIndex < 0 ) {
				if ( returnString == null )
					returnString = exceptionString.substring( startIndex );
				else if ( startIndex < exceptionString.length() )
					returnString += exceptionString.substring( startIndex );
				doMore = false;
			}
			else {
				if ( returnString == null )
					returnString = exceptionString.substring( startIndex, endIndex );
				else
					returnString += exceptionString.substring( startIndex, endIndex );
				// Tokens beyond the number of fill strings are dropped with nothing in their
				// place, while the text around them is kept.
				if ( tokenIndex < fillStrings.length )
					returnString += fillStrings[tokenIndex++];
				// Skips the two characters of the token.
				startIndex = endIndex + 2;
			}
		}
		return returnString;
	}
	
	protected final String getAxisExceptionString( int errorCode ) {
		String exceptionString;
		
		// Codes 164, 165 and 208, used by the range checks, have no case here, so they get the
		// default text; it has no %S token, so their fill strings do not appear.
		switch ( errorCode ) {
			case 110: {
				exceptionString = "Attempt to delete a permanent axis group node of the axis system ";
				break;
			}
			case 111: {
				exceptionString = "Axes with more than one text mode";
				break;
			}
			case 112: {
				exceptionString = "Invalid coordinate (%S) specified for attribute %S";
				break;
			}
			case 113: {
				exceptionString = "Invalid visible element status (%S) specified for attribute %S";
				break;
			}
			case 114: {
				exceptionString = "Invalid hidden element status (%S) specified for attribute %S";
				break;
			}
			case 115: {
				exceptionString = "Invalid blocking element status (%S) specified for attribute %S";
				break;
			}
			case 116: {
				exceptionString = "Invalid top-left scale element status (%S) specified for attribute %S";
				break;
			}
			case 117: {
				exceptionString = "Invalid top-right scale element status (%S) specified for attribute %S";
				break;
			}
			case 118: {
				exceptionString = "Invalid top-front scale element status (%S) specified for attribute %S";
				break;
			}
			case 119: {
				exceptionString = "Invalid top-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 120: {
				exceptionString = "Invalid bottom-left scale element status (%S) specified for attribute %S";
				break;
			}
			case 121: {
				exceptionString = "Invalid bottom-right scale element status (%S) specified for attribute %S";
				break;
			}
			case 122: {
				exceptionString = "Invalid behind tick line element status (%S) specified for attribute %S";
				break;
			}
			case 123: {
				exceptionString = "Invalid blocking tick line element status (%S) specified for attribute %S";
				break;
			}
			case 124: {
				exceptionString = "Invalid left tick line element status (%S) specified for attribute %S";
				break;
			}
			case 125: {
				exceptionString = "Invalid right tick line element status (%S) specified for attribute %S";
				break;
			}
			case 126: {
				exceptionString = "Invalid top tick line element status (%S) specified for attribute %S";
				break;
			}
			case 127: {
				exceptionString = "Invalid bottom tick line element status (%S) specified for attribute %S";
				break;
			}
			case 128: {
				exceptionString = "Invalid front tick line element status (%S) specified for attribute %S";
				break;
			}
			case 129: {
				exceptionString = "Invalid back tick line element status (%S) specified for attribute %S";
				break;
			}
			case 167: {
				exceptionString = "Invalid bottom-front scale element status (%S) specified for attribute %S";
				break;
			}
			case 168: {
				exceptionString = "Invalid bottom-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 169: {
				exceptionString = "Invalid front-left scale element status (%S) specified for attribute %S";
				break;
			}
			case 170: {
				exceptionString = "Invalid front-right scale element status (%S) specified for attribute %S";
				break;
			}
			case 171: {
				exceptionString = "Invalid left-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 172: {
				exceptionString = "Invalid right-back scale element status (%S) specified for attribute %S";
				break;
			}
			case 173: {
				exceptionString = "Invalid left scale element status (%S) specified for attribute %S";
				break;
			}
			case 174: {
				exceptionString = "Invalid right scale element status (%S) specified for attribute %S";
				break;
			}
			case 175: {
				exceptionString = "Invalid top scale element status (%S) specified for attribute %S";
				break;
			}
			case 176: {
				exceptionString = "Invalid bottom scale element status (%S) specified for attribute %S";
				break;
			}
			default: {
				exceptionString = "Unknown or invalid error code. Please report error code.";
				break;
			}
		}
		
		return exceptionString;
	}
	
	protected void determineDimension( Context context ) {
		// Only an UNSET value is recomputed, and it is written back as UNSET so the choice is made
		// again on every pass. A matrix with zero determinant flattens the box, so 2D is chosen.
		if ( _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ) {
			// A 2D camera always gives a 2D axis system; otherwise a singular matrix does
			if ( context.getCamera().getType() == CameraTypeEnum.TWO_D )
				_axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
			else if ( Common.isZero( _matrix.getMatrix().determinant() ) )
				_axisDimension.setValue( AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET );
			else
				_axisDimension.setValue( AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET );
		}
		else if ( !(_axisDimension.getValue() instanceof AxisDimensionEnum ) )
			throwAxisException( 164, _axisDimension.getValue().toString(), _axisDimension.getName() );

	}
	
	protected final void doSimpleRangeChecking() {				
		// Like every check here, it only tests values set locally; inherited or default values are
		// not checked.
		if ( _axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _axisOrder.getValue() instanceof AxisOrderEnum ) )
			throwAxisException( 165, _axisOrder.getValue().toString(), _axisOrder.getName() );

		// The first failing attribute throws; the remaining ones are not checked in that pass.
		testAxisElementStatusEnumAttribute( _visibleXScale, 113 );
		testAxisElementStatusEnumAttribute( _visibleYScale, 113 );
		testAxisElementStatusEnumAttribute( _visibleZScale, 113 );

		testAxisElementStatusEnumAttribute( _hiddenXScale, 114 );
		testAxisElementStatusEnumAttribute( _hiddenYScale, 114 );
		testAxisElementStatusEnumAttribute( _hiddenZScale, 114 );

		testAxisElementStatusEnumAttribute( _blockingXScale, 115 );
		testAxisElementStatusEnumAttribute( _blockingYScale, 115 );
		testAxisElementStatusEnumAttribute( _blockingZScale, 115 );

		testAxisElementStatusEnumAttribute( _topLeftXScale, 116 );
		testAxisElementStatusEnumAttribute( _topLeftYScale, 116 );
		testAxisElementStatusEnumAttribute( _topLeftZScale, 116 );

		testAxisElementStatusEnumAttribute( _topRightXScale, 117 );
		testAxisElementStatusEnumAttribute( _topRightYScale, 117 );
		testAxisElementStatusEnumAttribute( _topRightZScale, 117 );

		testAxisElementStatusEnumAttribute( _topFrontXScale, 118 );
		testAxisElementStatusEnumAttribute( _topFrontYScale, 118 );
		testAxisElementStatusEnumAttribute( _topFrontZScale, 118 );

		testAxisElementStatusEnumAttribute( _topBackXScale, 119 );
		testAxisElementStatusEnumAttribute( _topBackYScale, 119 );
		testAxisElementStatusEnumAttribute( _topBackZScale, 119 );

		testAxisElementStatusEnumAttribute( _bottomLeftXScale, 120 );
		testAxisElementStatusEnumAttribute( _bottomLeftYScale, 120 );
		testAxisElementStatusEnumAttribute( _bottomLeftZScale, 120 );

		testAxisElementStatusEnumAttribute( _bottomRightXScale, 121 );
		testAxisElementStatusEnumAttribute( _bottomRightYScale, 121 );
		testAxisElementStatusEnumAttribute( _bottomRightZScale, 121 );

		testAxisElementStatusEnumAttribute( _bottomFrontXScale, 167 );
		testAxisElementStatusEnumAttribute( _bottomFrontYScale, 167 );
		testAxisElementStatusEnumAttribute( _bottomFrontZScale, 167 );

		testAxisElementStatusEnumAttribute( _bottomBackXScale, 168 );
		testAxisElementStatusEnumAttribute( _bottomBackYScale, 168 );
		testAxisElementStatusEnumAttribute( _bottomBackZScale, 168 );

		testAxisElementStatusEnumAttribute( _frontLeftXScale, 169 );
		testAxisElementStatusEnumAttribute( _frontLeftYScale, 169 );
		testAxisElementStatusEnumAttribute( _frontLeftZScale, 169 );

		testAxisElementStatusEnumAttribute( _frontRightXScale, 170 );
		testAxisElementStatusEnumAttribute( _frontRightYScale, 170 );
		testAxisElementStatusEnumAttribute( _frontRightZScale, 170 );

		testAxisElementStatusEnumAttribute( _leftBackXScale, 171 );
		testAxisElementStatusEnumAttribute( _leftBackYScale, 171 );
		testAxisElementStatusEnumAttribute( _leftBackZScale, 171 );

		testAxisElementStatusEnumAttribute( _rightBackXScale, 172 );
		testAxisElementStatusEnumAttribute( _rightBackYScale, 172 );
		testAxisElementStatusEnumAttribute( _rightBackZScale, 172 );

		// xTickLine and yTickLine share code 208, which has no case in getAxisExceptionString.
		testAxisElementStatusEnumAttribute( _xTickLine, 208 );
		testAxisElementStatusEnumAttribute( _yTickLine, 208 );

		testAxisElementStatusEnumAttribute( _behindXTickLine, 122 );
		testAxisElementStatusEnumAttribute( _behindYTickLine, 122 );
		testAxisElementStatusEnumAttribute( _behindZTickLine, 122 );

		testAxisElementStatusEnumAttribute( _blockingXTickLine, 123 );
		testAxisElementStatusEnumAttribute( _blockingYTickLine, 123 );
		testAxisElementStatusEnumAttribute( _blockingZTickLine, 123 );

		testAxisElementStatusEnumAttribute( _leftXTickLine, 124 );
		testAxisElementStatusEnumAttribute( _leftYTickLine, 124 );
		testAxisElementStatusEnumAttribute( _leftZTickLine, 124 );

		testAxisElementStatusEnumAttribute( _rightXTickLine, 125 );
		testAxisElementStatusEnumAttribute( _rightYTickLine, 125 );
		testAxisElementStatusEnumAttribute( _rightZTickLine, 125 );

		testAxisElementStatusEnumAttribute( _topXTickLine, 126 );
		testAxisElementStatusEnumAttribute( _topYTickLine, 126 );
		testAxisElementStatusEnumAttribute( _topZTickLine, 126 );

		testAxisElementStatusEnumAttribute( _bottomXTickLine, 127 );
		testAxisElementStatusEnumAttribute( _bottomYTickLine, 127 );
		testAxisElementStatusEnumAttribute( _bottomZTickLine, 127 );

		testAxisElementStatusEnumAttribute( _frontXTickLine, 128 );
		testAxisElementStatusEnumAttribute( _frontYTickLine, 128 );
		testAxisElementStatusEnumAttribute( _frontZTickLine, 128 );

		testAxisElementStatusEnumAttribute( _backXTickLine, 129 );
		testAxisElementStatusEnumAttribute( _backYTickLine, 129 );
		testAxisElementStatusEnumAttribute( _backZTickLine, 129 );

		testAxisElementStatusEnumAttribute( _leftXScale, 173 );
		testAxisElementStatusEnumAttribute( _leftYScale, 173 );

		testAxisElementStatusEnumAttribute( _rightXScale, 174 );
		testAxisElementStatusEnumAttribute( _rightYScale, 174 );

		testAxisElementStatusEnumAttribute( _topXScale, 175 );
		testAxisElementStatusEnumAttribute( _topYScale, 175 );

		testAxisElementStatusEnumAttribute( _bottomXScale, 176 );
		testAxisElementStatusEnumAttribute( _bottomYScale, 176 );

		// The orientations are checked last, all with code 112.
		if ( _xOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _xOrientation.getValue() instanceof Axis3DOrientationEnum ) )
			throwAxisException( 112, _xOrientation.getValue().toString(), _xOrientation.getName() );

		if ( _yOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _yOrientation.getValue() instanceof Axis3DOrientationEnum ) )
			throwAxisException( 112, _yOrientation.getValue().toString(), _yOrientation.getName() );

		if ( _zOrientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && !( _zOrientation.getValue() instanceof Axis3DOrientationEnum ) )
			throwAxisException( 112, _zOrientation.getValue().toString(), _zOrientation.getName() );

	}
	
	protected final void testAxisElementStatusEnumAttribute(AttributeEnum attr,
			int index)
	{
		// Values that were never set locally are not checked.
		if (attr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			if( !(attr.getValue() instanceof AxisElementStatusEnum) )
			{
				throwAxisException(index, attr.getValue().toString(), attr.getName());
			}
		}
	}
	
	protected final void flipAxisInformation(AxisOrderEnum oldOrder,
			AxisOrderEnum newOrder)
	{
		// Slots move in blocks of four, one block per direction.
		final int ORDER_AXES = 4;
		
		// Default
		int XY0 = 0;
		int Z0 = 0;
		// AXIS = -1 means a two-way swap of blocks XY0 and Z0. Otherwise it is a three-way
		// rotation: block XY0 takes block Z0, Z0 takes AXIS, and AXIS takes the old XY0.
		int AXIS = -1;
		// Slot 12, past the twelve real slots, holds the displaced entry during each step.
		int CARRY = 12;
	
		
		// The outer branches test the second argument, which updateAxisSystem passes as the order
		// the slots follow now, and the inner ones test the first. Example: second XYZ and first
		// ZXY give XY0 0, Z0 8 and AXIS 4, so block 0 gets old block 8, block 8 gets old block 4
		// and block 4 gets old block 0. That matches the ZXY row of createAxes.
		if (newOrder == AxisOrderEnum.XYZ)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				return;
			} 
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = 4;
			} 
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			} 
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
		} 
		else if (newOrder == AxisOrderEnum.ZXY)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = 4;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
		}
		else if (newOrder == AxisOrderEnum.YZX)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = 0;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
		}
		else if (newOrder == AxisOrderEnum.YXZ)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = 0;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
		}
		else if (newOrder == AxisOrderEnum.ZYX)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 4;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				return;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = 0;
			}
		}
		else if (newOrder == AxisOrderEnum.XZY)
		{
			if (oldOrder == AxisOrderEnum.XYZ)
			{
				XY0 = 8;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.ZXY)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YZX)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = -1;
			}
			else if (oldOrder == AxisOrderEnum.YXZ)
			{
				XY0 = 0;
				Z0 = 8;
				AXIS = 4;
			}
			else if (oldOrder == AxisOrderEnum.ZYX)
			{
				XY0 = 0;
				Z0 = 4;
				AXIS = 8;
			}
			else if (oldOrder == AxisOrderEnum.XZY)
			{
				return;
			}	
		}
		
		// Swapping Section: slot CARRY holds the displaced entry while the blocks rotate
		for (int i=0; i<ORDER_AXES; i++)
		{
			// Park the XY0 block in the carry slot and move the Z0 block into it
			_axis[CARRY] = _axis[XY0 + i];
			_axis[XY0 + i] = _axis[Z0 + i];
			
			_plane[CARRY] = _plane[XY0 + i];
			_plane[XY0 + i] = _plane[Z0 + i];

			// Only the axis type moves between AxisSystemData entries; the other fields of each
			// entry stay with its slot.
			_axisSystemData[CARRY].setAxisType(
					_axisSystemData[XY0 + i].getAxisType());
			_axisSystemData[XY0 + i].setAxisType(
					_axisSystemData[Z0 + i].getAxisType());
		
			if (AXIS > -1)
			{
				// Three-way rotation: AXIS moves to Z0, the carried entry moves to AXIS
				_axis[Z0 + i] = _axis[AXIS + i];
				_axis[AXIS + i] = _axis[CARRY];
				
				_plane[Z0 + i] = _plane[AXIS + i];
				_plane[AXIS + i] = _plane[CARRY];
				
				_axisSystemData[Z0 + i].setAxisType(
						_axisSystemData[AXIS + i].getAxisType());
				_axisSystemData[AXIS + i].setAxisType(
						_axisSystemData[CARRY].getAxisType());
			}
			else
			{
				// Two-way swap: the carried entry moves to Z0
				_axis[Z0 + i] = _axis[CARRY];
				_plane[Z0 + i] = _plane[CARRY];
				
				_axisSystemData[Z0 + i].setAxisType(
						_axisSystemData[CARRY].getAxisType());			
			}
		}
	}

	protected final void createDefaultAxes()
	{
		NumericAxis numericAxis;
		DiscreteAxis discreteAxis;
		DateTimeAxis dateTimeAxis;
		
		// Set Up The Axes Groups
		AxisEnum[] ae = { AxisEnum.X, AxisEnum.Y, AxisEnum.Z };
		// Builds 3 directions x 4 slots x 3 kinds = 36 axes once; createAxes only ever selects
		// from these.
		int axesPerDim = 4;
		for (int i=0; i<3; i++)
		{
			_numericAxisGroup[i] = new NumericAxisGroup(this);
			_numericAxisGroup[i].setAxisGroup(_axisGroup);
			
			_discreteAxisGroup[i]= new DiscreteAxisGroup(this);
			_discreteAxisGroup[i].setAxisGroup(_axisGroup);
			
			_dateTimeAxisGroup[i] = new DateTimeAxisGroup(this);
			_dateTimeAxisGroup[i].setAxisGroup(_axisGroup);
			
			for (int j=0; j<axesPerDim; j++)
			{
				int index = (i * axesPerDim) + j;
				AxisEnum axisEnum = ae[i];
				
				numericAxis = new NumericAxis();
				_numericAxis[index] = numericAxis;
				numericAxis.setAxis(axisEnum);
				// Every pooled axis reports exceptions to this system and is added both to its
				// kind group and to the shared _axisGroup.
				numericAxis.addComponentExceptionListener(this);
				_numericAxisGroup[i].addAxis(numericAxis);
				_axisGroup.addAxis(numericAxis);
				
				discreteAxis = new DiscreteAxis();
				_discreteAxis[index] = discreteAxis;
				discreteAxis.setAxis(axisEnum);
				discreteAxis.addComponentExceptionListener(this);
				_discreteAxisGroup[i].addAxis(discreteAxis);
				_axisGroup.addAxis(discreteAxis);
				
				dateTimeAxis = new DateTimeAxis();
				_dateTimeAxis[index] = dateTimeAxis;
				dateTimeAxis.setAxis(axisEnum);
				dateTimeAxis.addComponentExceptionListener(this);
				_dateTimeAxisGroup[i].addAxis(dateTimeAxis);
				_axisGroup.addAxis(dateTimeAxis);
			}
		}
	}

	protected final void createAxes()
	{
		// Row r of the permutation table below gives, for the X, Y and Z maps, the block of four
		// slots that receives their axes. The rows follow the order XYZ, ZXY, YZX, YXZ, ZYX, XZY.
		AxisEnum[] axisTypes = { AxisEnum.X, AxisEnum.Y, AxisEnum.Z };
		// Axis index permutation for each axis order: XYZ, ZXY, YZX, YXZ, ZYX, XZY
		int[][] permutations = { { 0, 1, 2 }, { 1, 2, 0 }, { 2, 0, 1 }, { 1, 0, 2 }, { 2, 1, 0 }, { 0, 2, 1 } };

		// With valid slots, this only checks whether a binned date-time map changed its bin
		// mapping, because that changes which axis kind is chosen below.
		if ( !_invalidAxes )
		{
			for ( int i = 0; i < 3; i++ )
			{
				IAxisMapSource axisMapSource = null;
				IAxisMap axisMap = null;

				// The component map wins over the public map for each direction.
				if ( i == 0 )
				{
					if ( _componentXAxisMap.isConnected() )
					{
						axisMapSource = _componentXAxisMap.getSource();
					}
					else if ( _xAxisMap.isConnected() )
					{
						axisMapSource = _xAxisMap.getSource();
					}
				}
				else if ( i == 1 )
				{
					if ( _componentYAxisMap.isConnected() )
					{
						axisMapSource = _componentYAxisMap.getSource();
					}
					else if ( _yAxisMap.isConnected() )
					{
						axisMapSource = _yAxisMap.getSource();
					}
				}
				else if ( i == 2 )
				{
					if ( _componentZAxisMap.isConnected() )
					{
						axisMapSource = _componentZAxisMap.getSource();
					}
					else if ( _zAxisMap.isConnected() )
					{
						axisMapSource = _zAxisMap.getSource();
					}
				}

				if ( axisMapSource != null )
				{
					axisMap = axisMapSource.getAxisMap();
					if ( axisMap != null && axisMap instanceof IBinnedDateTimeAxisMapInfo )
					{
						BinMappingEnum binMapping = ( ( IBinnedDateTimeAxisMapInfo ) axisMap ).getBinMapping();
						if ( binMapping != _currentBinMapping[ i ] )
						{
							_invalidAxes = true;
						}
					}
				}
			}
		}

		if ( _invalidAxes )
		{
			int index = 0;

			// An axis order matching none of the six leaves index 0, the XYZ row.
			if ( _axisOrder.getValue() == AxisOrderEnum.XYZ )
			{
				index = 0;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.ZXY )
			{
				index = 1;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.YZX )
			{
				index = 2;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.YXZ )
			{
				index = 3;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.ZYX )
			{
				index = 4;
			}
			else if ( _axisOrder.getValue() == AxisOrderEnum.XZY )
			{
				index = 5;
			}

			for ( int i = 0; i < 3; i++ )
			{
				// Empties the installed group, so only axes placed in this pass remain under it.
				if ( _groupNode[ i ] != null )
				{
					_groupNode[ i ].removeAllChildren();
				}

				for ( int j = 0; j < 4; j++ )
				{
					// count = block*12/3 + j, that is block*4 + j. With order ZXY, row {1, 2, 0},
					// the Y map's axes j = 0..3 go to slots 8-11.
					int count = permutations[ index ][ i ] * 12 / 3 + j;
					AxisEnum axisType = AxisEnum.X;
					IAxisMapSource axisMapSource = null;
					IAxisMap axisMap = null;
					IDateTimeAxisMapUtil dateTimeAxisMap = null;
					IDiscreteAxisMapBase discreteAxisMap = null;
					IBinnedAxisMapInfo numericAxisMap = null;
					AxisBase axis = null;

					if ( i == 0 )
					{
						if ( _componentXAxisMap.isConnected() )
						{
							axisMapSource = _componentXAxisMap.getSource();
						}
						else if ( _xAxisMap.isConnected() )
						{
							axisMapSource = _xAxisMap.getSource();
						}
						axisType = AxisEnum.X;
					}
					else if ( i == 1 )
					{
						if ( _componentYAxisMap.isConnected() )
						{
							axisMapSource = _componentYAxisMap.getSource();
						}
						else if ( _yAxisMap.isConnected() )
						{
							axisMapSource = _yAxisMap.getSource();
						}
						axisType = AxisEnum.Y;
					}
					else if ( i == 2 )
					{
						if ( _componentZAxisMap.isConnected() )
						{
							axisMapSource = _componentZAxisMap.getSource();
						}
						else if ( _zAxisMap.isConnected() )
						{
							axisMapSource = _zAxisMap.getSource();
						}
						axisType = AxisEnum.Z;
					}

					// Without a connected source that returns a map, nothing is placed for this
					// direction, and its slots keep whatever they held.
					if ( axisMapSource != null )
					{
						axisMap = axisMapSource.getAxisMap();
						if ( axisMap != null )
						{
							// A map may match several interfaces; the checks below narrow it to
							// one kind.
							if ( axisMap instanceof IDiscreteAxisMapBase )
							{
								discreteAxisMap = ( IDiscreteAxisMapBase ) axisMap;
							}
							if ( axisMap instanceof IDateTimeAxisMapUtil )
							{
								dateTimeAxisMap = ( IDateTimeAxisMapUtil ) axisMap;
							}
							// A binned date-time map decides by its bin mapping:
							// NONUNIFORM_RELATIVE drops the discrete reading and UNIFORM drops the
							// date-time one. The mapping is cached for the next validity check.
							if ( axisMap instanceof IBinnedDateTimeAxisMapInfo )
							{
								IBinnedDateTimeAxisMapInfo binnedDateTimeAxisMap = ( IBinnedDateTimeAxisMapInfo ) axisMap;
								_currentBinMapping[ i ] = binnedDateTimeAxisMap.getBinMapping();
								if ( _currentBinMapping[ i ] == BinMappingEnum.NONUNIFORM_RELATIVE )
								{
									discreteAxisMap = null;
								}
								else if ( _currentBinMapping[ i ] == BinMappingEnum.UNIFORM )
								{
									dateTimeAxisMap = null;
								}
							}
							// Counts as numeric only when the map is binned and its data class is
							// numeric.
							if ( ( axisMap instanceof IBinnedAxisMapInfo ) )
							{
								if ( Common.isDataTypeNumeric( axisMap.getDataClass() ) )
								{
									numericAxisMap = ( IBinnedAxisMapInfo ) axisMap;
								}
							}

							// Precedence: date-time first, then discrete unless the map is also
							// numeric, and numeric for everything else, including maps that match
							// none of the kinds.
							if ( dateTimeAxisMap != null )
							{
								// Switching kind drops the whole group node. The _groupNode
								// reference is cleared before removeChild so the permanent-group
								// check there does not throw code 110, and all three kind slots
								// are cleared so the right group is installed next.
								if ( ( _numericGroupNode[ i ] != null || _discreteGroupNode[ i ] != null )
								        && _groupNode[ i ] != null )
								{
									GroupSceneNode tempNode = _groupNode[ i ];
									_groupNode[ i ] = null;
									removeChild( tempNode );
									_numericGroupNode[ i ] = null;
									_discreteGroupNode[ i ] = null;
									_dateTimeGroupNode[ i ] = null;
								}

								if ( _dateTimeGroupNode[ i ] == null )
								{
									_dateTimeGroupNode[ i ] = _dateTimeAxisGroup[ i ];
									_groupNode[ i ] = _dateTimeGroupNode[ i ];
									addChild( _dateTimeGroupNode[ i ] );
								}
								switch ( i )
								{
								case 0:
									// The pool index follows the map direction i, while the slot
									// index count follows the permutation.
									axis = _dateTimeAxis[ j ];
									break;
								case 1:
									axis = _dateTimeAxis[ j + 4 ];
									break;
								case 2:
								default:
									axis = _dateTimeAxis[ j + 8 ];
									break;
								}

								// In 2D, only slots whose AxisSystemData enables 2D get the axis
								// as a child, but the slot still records the axis below.
								if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D
								        || _axisSystemData[ count ].getEnableIn2D() )
								{
									if ( _groupNode[ i ] != null )
									{
										_groupNode[ i ].addChild( axis );
									}
								}
								_axisSystemData[ count ].setCoordinateType( AxisCoordinateEnum.DATE_TIME );
							}
							else if ( numericAxisMap == null && discreteAxisMap != null )
							{
								// Same swap rule for a discrete map: any other installed kind is
								// dropped first.
								if ( ( _numericGroupNode[ i ] != null || _dateTimeGroupNode[ i ] != null )
								        && _groupNode[ i ] != null )
								{
									GroupSceneNode tempNode = _groupNode[ i ];
									_groupNode[ i ] = null;
									removeChild( tempNode );
									_numericGroupNode[ i ] = null;
									_dateTimeGroupNode[ i ] = null;
									_discreteGroupNode[ i ] = null;
								}

								if ( _discreteGroupNode[ i ] == null )
								{
									_discreteGroupNode[ i ] = _discreteAxisGroup[ i ];
									_groupNode[ i ] = _discreteGroupNode[ i ];
									addChild( _discreteGroupNode[ i ] );
								}
								switch ( i )
								{
								case 0:
									axis = _discreteAxis[ j ];
									break;
								case 1:
									axis = _discreteAxis[ j + 4 ];
									break;
								case 2:
								default:
									axis = _discreteAxis[ j + 8 ];
									break;
								}

								if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D
								        || _axisSystemData[ count ].getEnableIn2D() )
								{
									if ( _groupNode[ i ] != null )
									{
										_groupNode[ i ].addChild( axis );
									}
								}
								_axisSystemData[ count ].setCoordinateType( AxisCoordinateEnum.DISCRETE );
							}
							else
							{
								// Same swap rule for the numeric fallback.
								if ( ( _discreteGroupNode[ i ] != null || _dateTimeGroupNode[ i ] != null )
								        && _groupNode[ i ] != null )
								{
									GroupSceneNode tempNode = _groupNode[ i ];
									_groupNode[ i ] = null;
									removeChild( tempNode );
									_discreteGroupNode[ i ] = null;
									_dateTimeGroupNode[ i ] = null;
									_numericGroupNode[ i ] = null;
								}

								if ( _numericGroupNode[ i ] == null )
								{
									_numericGroupNode[ i ] = _numericAxisGroup[ i ];
									_groupNode[ i ] = _numericGroupNode[ i ];
									addChild( _numericGroupNode[ i ] );
								}
								switch ( i )
								{
								case 0:
									axis = _numericAxis[ j ];
									break;
								case 1:
									axis = _numericAxis[ j + 4 ];
									break;
								case 2:
								default:
									axis = _numericAxis[ j + 8 ];
									break;
								}

								if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D
								        || _axisSystemData[ count ].getEnableIn2D() )
								{
									if ( _groupNode[ i ] != null )
									{
										_groupNode[ i ].addChild( axis );
									}
								}
								_axisSystemData[ count ].setCoordinateType( AxisCoordinateEnum.NUMERIC );
							}

							// The axis type comes from the map direction, so after a reorder the
							// slot's type tells which direction its axis shows.
							_axisSystemData[ count ].setAxisType( axisType );
							_axis[ count ] = axis;

							// Every placed axis is connected to all three maps, not just its own
							// direction, preferring component maps.
							if ( _componentXAxisMap.isConnected() )
							{
								axisMapSource = _componentXAxisMap.getSource();
								_axis[ count ]._connectXAxisMap( axisMapSource );
							}
							else if ( _xAxisMap.isConnected() )
							{
								axisMapSource = _xAxisMap.getSource();
								_axis[ count ]._connectXAxisMap( axisMapSource );
							}

							if ( _componentYAxisMap.isConnected() )
							{
								axisMapSource = _componentYAxisMap.getSource();
								_axis[ count ]._connectYAxisMap( axisMapSource );
							}
							else if ( _yAxisMap.isConnected() )
							{
								axisMapSource = _yAxisMap.getSource();
								_axis[ count ]._connectYAxisMap( axisMapSource );
							}

							if ( _componentZAxisMap.isConnected() )
							{
								axisMapSource = _componentZAxisMap.getSource();
								_axis[ count ]._connectZAxisMap( axisMapSource );
							}
							else if ( _zAxisMap.isConnected() )
							{
								axisMapSource = _zAxisMap.getSource();
								_axis[ count ]._connectZAxisMap( axisMapSource );
							}

							AttributeList list = _axis[ count ].getAttributeList();
							// Cached for updateAxisSystem, which resets it when the orientation is
							// PROMINENT.
							_plane[ count ] = list.lookupAttribute( "plane" );
						}
					}
				}
			}

			// 32 attributes saved and restored across 2D periods. Their order must stay the same
			// between the save and the restore below, which pair entries by index.
			AttributeEnum[] attArray = { _visibleXScale, _hiddenXScale, _blockingXScale, _topFrontXScale,
			        _bottomFrontXScale, _frontLeftXScale, _frontRightXScale, _topBackXScale, _bottomBackXScale,
			        _leftBackXScale, _rightBackXScale, _topLeftXScale, _topRightXScale, _bottomLeftXScale,
			        _bottomRightXScale, _visibleYScale, _hiddenYScale, _blockingYScale, _frontLeftYScale,
			        _frontRightYScale, _topFrontYScale, _bottomFrontYScale, _leftBackYScale, _rightBackYScale,
			        _topBackYScale, _bottomBackYScale, _topLeftYScale, _topRightYScale, _bottomLeftYScale,
			        _bottomRightYScale, _behindXTickLine, _behindYTickLine };

			int length = attArray.length;

			if ( _axisDimension.getValue() == AxisDimensionEnum.THREE_D )
			{
				// Restores only on a 2D-to-3D transition, which can follow only after a save,
				// since _currentDimension starts as THREE_D.
				if ( _currentDimension != AxisDimensionEnum.THREE_D )
				{
					for ( int j = 0; j < length; j++ )
					{
						// Each saved value is cast back to the framework Enum type and stored with
						// its saved source mode, undoing the forced 2D values.
						attArray[ j ].setValue( ( com.zalnono.openviz2.fw.util.Enum ) _saved3DPropertyValue.elementAt( j ),
						        ( AttributeSourceModeEnum ) _saved3DPropertySourceMode.elementAt( j ) );
					}
					_saved3DPropertyValue.clear();
					_saved3DPropertySourceMode.clear();
				}
			}
			else
			{
				// On a 3D-to-2D transition, saves the current settings before forcing the fixed 2D
				// layout below, which keeps only the front and bottom scales.
				if ( _currentDimension == AxisDimensionEnum.THREE_D )
				{
					// Clears the vectors first so that entries from an earlier save never shift
					// the index pairing.
					_saved3DPropertyValue.clear();
					_saved3DPropertySourceMode.clear();
					for ( int i = 0; i < length; i++ )
					{
						_saved3DPropertyValue.addElement( attArray[ i ].getValue() );
						_saved3DPropertySourceMode.addElement( attArray[ i ].getLocalSourceMode() );
					}
				}

				// The forced 2D layout keeps every scale class and only the bottom-front and
				// front-left edge pairs for X and Y. Z attributes are left alone.
				_visibleXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_hiddenXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_blockingXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_topFrontXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomFrontXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontLeftXScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontRightXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_leftBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_rightBackXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topLeftXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topRightXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomLeftXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomRightXScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_visibleYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_hiddenYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_blockingYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontLeftYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_frontRightYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topFrontYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomFrontYScale.setValue( AxisElementStatusEnum.INCLUDE );
				_leftBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_rightBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomBackYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topLeftYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_topRightYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomLeftYScale.setValue( AxisElementStatusEnum.EXCLUDE );
				_bottomRightYScale.setValue( AxisElementStatusEnum.EXCLUDE );

				// The behind flags take the 2D tick line choices.
				_behindXTickLine.setValue( _xTickLine.getValue() );
				_behindYTickLine.setValue( _yTickLine.getValue() );
			}

			// Records what the slots were built for, so the next pass detects changes of dimension
			// or order.
			_currentDimension = ( ( AxisDimensionEnum ) getAxisDimension() );
			_currentAxisOrder = ( ( AxisOrderEnum ) _axisOrder.getValue() );
			_invalidAxes = false;
		}
	}


    /**
     * This method will evaluate which axes or scales are visible 
     * w.r.t the current view.
     */
    protected final void evaluateCardinalAttributes(Context context, double [] boundingDimensions) {
        
        
        // For plane p (1 = YZ, 2 = XZ, 3 = XY), the two axis numbers (1 = x, 2 = y, 3 = z) whose
        // crossings locate the four edges along that plane's normal.
        final int [][]	mArray  = {{2,3},{1,3},{1,2}};
        // A value of 1 selects the MIN row and 2 the MAX row of axisCrossValue. axisArray gives
        // the first crossing and axisArrayBehindYZ the second, per edge and per plane column. For
        // plane 1, slots 0-3 get (YMIN,ZMIN), (YMIN,ZMAX), (YMAX,ZMAX) and (YMAX,ZMIN).
        final int [][]	axisArray = { {1,1,1},
                                      {1,2,1},
                                      {2,2,2},
                                      {2,1,2}};
        // For plane 2, slots 4-7 get (XMIN,ZMIN), (XMAX,ZMIN), (XMAX,ZMAX) and (XMIN,ZMAX); for
        // plane 3, slots 8-11 get (XMIN,YMIN), (XMIN,YMAX), (XMAX,YMAX) and (XMAX,YMIN).
        final int [][]	axisArrayBehindYZ = { {1,1,1},
                                      {2,1,2},
                                      {2,2,2},
                                      {1,2,1}};
                                       
        
        final AxisCrossValueEnum [][] axisCrossValue = { {AxisCrossValueEnum.XMIN,
            												AxisCrossValueEnum.YMIN,
                                                         	AxisCrossValueEnum.ZMIN},
                                                  {AxisCrossValueEnum.XMAX,
                                                    AxisCrossValueEnum.YMAX,
                                                    AxisCrossValueEnum.ZMAX}};
        
        int axisNumber = 0;
        int tickLinesCount = 0;
        int numOfVisibleWalls1 = 0;
        int numOfVisibleWalls2 = 0;
        int numOfVisibleWalls3 = 0;
        
        int [] visibleWalls1 = { 0, 0, 0, 0 };
        int [] visibleWalls2 = { 0, 0, 0, 0 };
        int [] visibleWalls3 = { 0, 0, 0, 0 };
        // Tick line plane codes 1 = YZ, 2 = XZ, 3 = XY, picked by (i+1)%2 in the inner loop. Plane
        // 1 gives XY, XZ, XY, XZ for slots 0-3; plane 2 gives YZ, XY, YZ, XY; plane 3 gives XZ,
        // YZ, XZ, YZ.
        final int []   axisInterSectNumber = {2,3};
        final int []   axisInterSectNumberXZ = {3,1};
        final int []   axisInterSectNumberXY = {1,2};
        
        PointFloat3 cameraPosition;
        
        double [] cameraGlobalLocation = new double [3];
        
        IReadOnlyCamera readOnlyCam = context.getCamera();
        
        Matrix4x4 mat = new Matrix4x4(_matrix.getMatrix());
        // Inverting _matrix takes the camera from world space into box space, where the box spans
        // -size/2 to size/2 on each axis.
        Matrix4x4 cameraRefFrame = mat.invert(mat.determinant());
        
        //Get the camera position and transform it into object space.
        cameraPosition = readOnlyCam.getPosition();
        cameraRefFrame.transform(cameraPosition, cameraPosition);

        cameraGlobalLocation[0] = cameraPosition.getValue(0);
        cameraGlobalLocation[1] = cameraPosition.getValue(1);
        cameraGlobalLocation[2] = cameraPosition.getValue(2);
        
        //Get the visible walls separately for YZ,XZ,XY
        numOfVisibleWalls1 = GetVisibleWalls(cameraGlobalLocation, boundingDimensions, 1, visibleWalls1);
        // Case 2 examines the z-x rectangle and case 3 the x-y one, after case 1 for y-z. Each
        // lists up to four wall numbers 1..4 and returns how many.
        numOfVisibleWalls2 = GetVisibleWalls(cameraGlobalLocation, boundingDimensions, 2, visibleWalls2);
        numOfVisibleWalls3 = GetVisibleWalls(cameraGlobalLocation, boundingDimensions, 3, visibleWalls3);
        
    
        // Only the first numOfVisibleWalls entries of each visibleWalls array are meaningful.
        boolean [] wallVisibility1 = {false, false, false, false};
        boolean [] wallVisibility2 = {false, false, false, false};
        boolean [] wallVisibility3 = {false, false, false, false};
    
        boolean [][] tmpTable1 = new boolean[2][2];
        boolean [][] tmpTable2 = new boolean[2][2];
        boolean [][] tmpTable3 = new boolean[2][2];

        //  Fill the values into the table to evaluate who should be visible and who should be blocking 
        
        for(int i=0; i<numOfVisibleWalls1;i++)
            wallVisibility1[visibleWalls1[i]%4]=true;
            
        // Wall n goes to index n%4, so wall 4 is index 0. Walking cells (0,0), (1,0), (0,1), (1,1)
        // visits walls 4, 1, 2, 3 in turn.
        tmpTable1[0][0]= wallVisibility1[0];
        tmpTable1[1][0]= wallVisibility1[1];
        tmpTable1[0][1]= wallVisibility1[2];
        tmpTable1[1][1]= wallVisibility1[3];
        
        for(int i=0; i<numOfVisibleWalls2;i++)
        
            wallVisibility2[visibleWalls2[i]%4]=true;
            
        tmpTable2[0][0]= wallVisibility2[0];
        tmpTable2[1][0]= wallVisibility2[1];
        tmpTable2[0][1]= wallVisibility2[2];
        tmpTable2[1][1]= wallVisibility2[3];
        
        for(int i=0; i<numOfVisibleWalls3;i++)
            wallVisibility3[visibleWalls3[i]%4]=true;
     
        tmpTable3[0][0]= wallVisibility3[0];
        tmpTable3[1][0]= wallVisibility3[1];
        tmpTable3[0][1]= wallVisibility3[2];
        tmpTable3[1][1]= wallVisibility3[3];
        
        
        // Plane p fills the AxisSystemData slots (p-1)*4 to p*4-1.
        for (int plane = 1; plane < 4; plane++) {
            int firstAxisNumber;
            int secondAxisNumber;
            int startAxisNumber = (plane-1)*4;
            int endAxisNumber = plane*4;
                
            boolean [] scaleArray = {false,false,false,false};
            boolean [] tickArray =  {false,false,false,false};
            int		[] tickLineOnPlane = {0,0,0,0};
            AxisCrossValueEnum [] firstAxisCross = new AxisCrossValueEnum[4];
            AxisCrossValueEnum [] secondAxisCross = new AxisCrossValueEnum[4];
            
            
            firstAxisNumber = mArray[plane-1][0];
            secondAxisNumber = mArray[plane-1][1];
            
            
            //Compute the corner attributes for an axis system depending on its visibility.
            switch(plane)
            {
                case 1:
                    
                    tickLinesCount = 0;
                    for( int j = 0; j < 2; j++) {
                        for( int i = 0; i < 2; i++) {
                            // The neighbour of cell (i,j) is (1,j) for i = 0 and (0,1-j) for i =
                            // 1. So count 0 compares walls 4 and 1, count 1 walls 1 and 2, count 2
                            // walls 2 and 3, and count 3 walls 3 and 4, the two walls meeting at
                            // that edge.
                            int x = (i + 1) %2;
                            int y = j;
                            
                            if(i == 1)
                                y = (j+1) %2; 
                                
                            // An edge whose two walls differ in visibility lies on the outline, so
                            // its scale is classed VISIBLE below; otherwise it is BLOCKING.
                            if(tmpTable1[i][j]!=tmpTable1[x][y])
                            {
                                scaleArray[tickLinesCount]=true;
                            }
                            
                            // The tick line is classed BEHIND when the cell's own wall is in the
                            // visible list.
                            if(tmpTable1[i][j])
                            {
                                tickArray[tickLinesCount]=true;
                            }
                                
                            // Plane code for this edge from the table above; the cases for planes
                            // 2 and 3 differ only in the table and in the column used.
                            tickLineOnPlane[tickLinesCount] = (int)axisInterSectNumber[(i+1)%2];
                            
                            int index1 = axisArray[tickLinesCount][0]-1;
                            int index2  = axisArrayBehindYZ[tickLinesCount][0]-1;
                            
                            firstAxisCross[tickLinesCount] = axisCrossValue[index1][firstAxisNumber-1];
                            secondAxisCross[tickLinesCount] = axisCrossValue[index2][secondAxisNumber-1];
    
                            tickLinesCount++;
                            
                        }
                    }
                    
                    break;
                    
                case 2:
                    
                    tickLinesCount = 0;
                    for( int j = 0; j < 2; j++) {
                        for( int i = 0; i < 2; i++) {
                            int x = (i + 1) %2;
                            int y = j;
                            
                            if(i == 1)
                                y = (j+1) %2; 
                            
                            if(tmpTable2[i][j]!=tmpTable2[x][y])
                            {   
                                scaleArray[tickLinesCount]=true;
                            }    
                            
                            if(tmpTable2[i][j])
                            {
                                tickArray[tickLinesCount]=true;
                            }
                    
                            tickLineOnPlane[tickLinesCount] = (int)axisInterSectNumberXZ[(i+1)%2];	            
                        
                    		
                            int index1 = axisArray[tickLinesCount][1]-1;
                            int index2  = axisArrayBehindYZ[tickLinesCount][1]-1;
                            firstAxisCross[tickLinesCount] = axisCrossValue[index1][firstAxisNumber-1];
                            secondAxisCross[tickLinesCount] = axisCrossValue[index2][secondAxisNumber-1];
                            
                    		
    
                            tickLinesCount++;
                            
                        }
                    }
                    
                    break;
                    
                case 3:
                    
                    tickLinesCount = 0;
                    for( int j = 0; j < 2; j++) {
                        for( int i = 0; i < 2; i++) {
                            int x = (i + 1) %2;
                            int y = j;
                            
                            if(i == 1)
                                y = (j+1) %2; 
                                
                            
                            if(tmpTable3[i][j]!=tmpTable3[x][y])
                            {
                                scaleArray[tickLinesCount]=true;
                            }
                            
                            if(tmpTable3[i][j])
                            {
                                tickArray[tickLinesCount]=true;
                            }
                                
                            tickLineOnPlane[tickLinesCount] = (int)axisInterSectNumberXY[(i+1)%2];
                            
                            int index1 = axisArray[tickLinesCount][2]-1;
                            int index2  = axisArrayBehindYZ[tickLinesCount][2]-1;
                            
                            firstAxisCross[tickLinesCount] = axisCrossValue[index1][firstAxisNumber-1];
                            secondAxisCross[tickLinesCount] = axisCrossValue[index2][secondAxisNumber-1];
                            
                    		
                            tickLinesCount++;
        
                        }
                    }
                    
                    break;
            }
            
            
            //set the CornerAttribute
            for(int k = startAxisNumber; k < endAxisNumber; k++) 
            {
                // Converts the code 1, 2 or 3 into the YZ, XZ or XY tick line plane.
                switch(tickLineOnPlane[k-startAxisNumber]-1) {
                    case 0:
                        _axisSystemData[k].setTickLinePlane(Axis3DPlaneEnum.YZ); 
                        break;
                    case 1:
                        _axisSystemData[k].setTickLinePlane(Axis3DPlaneEnum.XZ); 
                        break;
                    case 2:
                        _axisSystemData[k].setTickLinePlane(Axis3DPlaneEnum.XY); 
                        break;
                }
                            
                _axisSystemData[k].setFirstCross(firstAxisCross[k-startAxisNumber]);
                _axisSystemData[k].setSecondCross(secondAxisCross[k-startAxisNumber]);
                    		
                    		
                // Every slot of the block gets a class here, so the categorizing pass always finds
                // a value.
                if(scaleArray[k-startAxisNumber])
                { 
                    _axisSystemData[k].setScaleElement(AxisScaleVisibilityEnum.VISIBLE);
                }
                else
                {
                    _axisSystemData[k].setScaleElement(AxisScaleVisibilityEnum.BLOCKING);
                }
                    		
                if(tickArray[k-startAxisNumber])
                {
                    _axisSystemData[k].setTickLineElement(AxisTickLineVisibilityEnum.BEHIND);
                }
                else
                {
                    _axisSystemData[k].setTickLineElement(AxisTickLineVisibilityEnum.BLOCKING);
                }
                
                // In debug mode, each slot's computed plane, crossings and classes are printed.
                if (Debug.on())
                {
                    System.out.println("Axis no:" + Integer.toString(k) + ", TickLine Plane:" 
                                       + _axisSystemData[k].getTickLinePlane().toString() +
                                       ", First Cross:" + _axisSystemData[k].getFirstCross().toString()+
                                       ", Second Cross:" + _axisSystemData[k].getSecondCross().toString() + 
                                       ", Scale Element:" + _axisSystemData[k].getScaleElement().toString()+
                                       ", Tick Line element:" + 
                                       _axisSystemData[k].getTickLineElement().toString());
                }
            }
        }
    }
	
	
    /**
     *  This method will evaluate which walls or scale lines are visible w.r.t 
     *	the camera.
     */
    protected final int GetVisibleWalls(double [] cameraGlobalLocation, double [] boundingDimensions, int mcase, int [] visibleWalls) {
    	
	    int  currentCase;
	    int  nextCase;
	    int  numWalls = 0;
	    
	    // currentCase and nextCase name the two in-plane axes as 1 = x, 2 = y, 3 = z: mcase 1
	    // gives y and z, 2 gives z and x, and 3 gives x and y.
	    currentCase = java.lang.Math.abs(mcase)%3 + 1;
	    nextCase    = (java.lang.Math.abs(mcase) + 1)%3 + 1;
	    
	    // Half-widths of the rectangle, read from the extents layout where index 3+a is the
	    // maximum and 3-a the minimum of axis a.
	    double delx  = java.lang.Math.abs(boundingDimensions[currentCase +3] - 
	                                      boundingDimensions[3-currentCase] )/2.0;
	    double dely  = java.lang.Math.abs(boundingDimensions[nextCase+3] - 
	                                      boundingDimensions[3-nextCase] )/2.0;

	    // Walls as (corner shift, inward arrow) in coordinates u = camera + half-width and v
	    // likewise: wall 1 at u = 0 facing +u, wall 2 at v = height facing -v, wall 3 at u = width
	    // facing -u, and wall 4 at v = 0 facing +v.
	    double [] xShift = {0.0,0.0,1.0,1.0};
	    	    
	    double [] yShift = {0.0,1.0,1.0,0.0};
	    
	    double [] xArrow = { 1.0,0.0,-1.0,0.0};
	    double [] yArrow = { 0.0,-1.0,0.0,1.0};
	    
	    double fz = 0.0;
	    double x = 0.0;
	    double y = 0.0;
	
	    for (int i = 0; i < 4 ; i++)
	    {
	    	
	        x = xShift[i]*java.lang.Math.abs(boundingDimensions[currentCase + 3] - 
	                                         boundingDimensions[3 - currentCase]);
	        
	        y = yShift[i]*java.lang.Math.abs(boundingDimensions[nextCase + 3] - 
	                                         boundingDimensions[3 - nextCase]);     
	                                                                  
	        // fz is the camera's distance from the wall along its arrow. Example: a 2x2 rectangle
	        // with the camera at (3, 0) gives u = 4 and v = 1, so fz is 4, 1, -2 and 1 for walls 1
	        // to 4.
	        fz =xArrow[i]*(delx + cameraGlobalLocation[currentCase-1] - x) + 
	        		yArrow[i]*(dely + cameraGlobalLocation[nextCase-1]  - y);
	    		    		

	        // The sign test goes through ComparePrecision with precision 1.0; walls passing it are
	        // stored as i+1.
	        if (ComparePrecision.reallyGreater(fz,0.0,1.0))
	        {
	            visibleWalls[numWalls] = i+1;
	            numWalls++;
	        }
	    }

	    return numWalls;
    }

   protected final void categorizeScaleAndTickLinePlanes (Context c, double boundsMinMax[])
   {
      int i, j;

      // Get the viewport matrix
      IReadOnlyCamera camera     = c.getCamera();
      // The next steps build aspect * projection * view * _matrix by premultiplying, so points
      // given in box space map directly to the screen frame with x scaled by the aspect ratio.
      Matrix4x4 viewportM     = camera.getViewTransform();
      Matrix4x4 projectM      = camera.getProjection();
      Matrix4x4 aspectRatioM  = Matrix4x4.createScale (c.getViewport().getAspectRatio(), 1.0, 1.0);
      Matrix4x4 viewportProjM = new Matrix4x4 (_matrix.getMatrix());

      viewportProjM.premultiply (viewportM);
      viewportProjM.premultiply (projectM);
      viewportProjM.premultiply (aspectRatioM);

      // Filled by updateTickLineProjectedExtents: index 0 holds the smallest and 1 the largest
      // projected x, 2 the largest and 3 the smallest y, and 4 the smallest and 5 the largest z.
      float projEdges[] = new float[6];                      // xmin, xmax, ymin, ymax, zmin, zmax
      // Flags that the first point recorded for each edge sets its value outright.
      boolean computeFirstEdge[] = {true, true, true, true, true, true};
      Dimensions dim = new Dimensions (12);
      ArrayPointFloat3 projPoints = new ArrayPointFloat3 (dim);

      // Calculate the TickLine planes first
      for (i=0;i<3;i++)
      {
         Axis3DPlaneEnum tickLinePlane    = null;
         Axis3DPlaneEnum perpendicularTickLinePlane = null;
         AxisCrossValueEnum firstCrossValue = null;
         AxisCrossValueEnum secondCrossValue= null;
         double cross1 = 0.0, cross2 = 0.0; // will be calc. based upon the value of the enum value
         double intersection[] = new double[3];  // intersection point of the cross axes;
         double renderTickLinePoint[] = new double[3];
         // Block i holds the edges along axis i: its tick lines lie in one of two planes
         // containing that axis, and intersection starts at the box centre along the axis.
         switch (i)
         {
            case 0:
                  tickLinePlane = Axis3DPlaneEnum.XZ;
                  perpendicularTickLinePlane = Axis3DPlaneEnum.XY;
                  intersection[0] = (boundsMinMax[4]+boundsMinMax[2])/2.0;
                  break;
            case 1:
                  tickLinePlane = Axis3DPlaneEnum.YZ;
                  perpendicularTickLinePlane = Axis3DPlaneEnum.XY;
                  intersection[1] = (boundsMinMax[5]+boundsMinMax[1])/2.0;
                  break;
            case 2:
                  tickLinePlane = Axis3DPlaneEnum.YZ;
                  perpendicularTickLinePlane = Axis3DPlaneEnum.XZ;
                  intersection[2] = (boundsMinMax[6]+boundsMinMax[0])/2.0;
                  break;
         }
         // obtain parallel axes range
         int axisLength = 4*(i+1);
         // axisLength is the end index, so block i covers slots 4i to 4i+3.
         int axisStart  = i*4;

         // is there an axis pointing in the right direction ?
         boolean axisWithinTickLinePlane = false;
         boolean axisWithinPerpendicularTickLinePlane = false;

         Axis3DOrientationEnum chosenOrientation = null;

         // The orientation is taken from the axis type in the first slot of the block; createAxes
         // gives all four slots of a block the same type.
         if (_axisSystemData[axisStart].getAxisType() == AxisEnum.X)
            chosenOrientation =  (Axis3DOrientationEnum) _xOrientation.getValue();
         else if (_axisSystemData[axisStart].getAxisType() == AxisEnum.Y)
            chosenOrientation =  (Axis3DOrientationEnum) _yOrientation.getValue();
         else
            chosenOrientation =  (Axis3DOrientationEnum) _zOrientation.getValue();

         for (j=axisStart;j<axisLength;j++)   // Are there tickLines pointing in the tickLinePlane axis' direction
         {
            firstCrossValue = _axisSystemData[j].getFirstCross();
            secondCrossValue = _axisSystemData[j].getSecondCross();
            // For a non-PROMINENT orientation, the first BEHIND tick line in the block that lies
            // in tickLinePlane with the same first crossing, or in the perpendicular plane with
            // the same second crossing, decides. PERPENDICULAR takes the other plane, and any
            // other orientation takes that tick line's plane.
            if (chosenOrientation != Axis3DOrientationEnum.PROMINENT)
            {
              // choose the plane of the axis from the first tick line behind
              // the box that shares one of its cross values
              for (int k=axisStart;k<axisLength;k++)
              {
                 axisWithinTickLinePlane = false;
                 axisWithinPerpendicularTickLinePlane = false;
                 if (_axisSystemData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 {
                    axisWithinTickLinePlane = (_axisSystemData[k].getTickLinePlane() == tickLinePlane) &&
                                              (_axisSystemData[k].getFirstCross() == firstCrossValue);
                    axisWithinPerpendicularTickLinePlane = (_axisSystemData[k].getTickLinePlane() == perpendicularTickLinePlane) &&
                                          (_axisSystemData[k].getSecondCross() == secondCrossValue);

                    if (axisWithinTickLinePlane)
                    {
                       // choose the perpendicular tickLinePlane
                       if (chosenOrientation == Axis3DOrientationEnum.PERPENDICULAR)
                       {
                          _axisSystemData[j].setPlane (perpendicularTickLinePlane);
                       }
                       else
                          _axisSystemData[j].setPlane (tickLinePlane);
                       break;
                    }
                    if (axisWithinPerpendicularTickLinePlane)
                    {
                       // choose the tickLinePlane
                       if (chosenOrientation == Axis3DOrientationEnum.PERPENDICULAR)
                       {
                          _axisSystemData[j].setPlane (tickLinePlane);
                       }
                       else
                          _axisSystemData[j].setPlane (perpendicularTickLinePlane);
                       break;
                    }

                 }
              }  // for k

              // With no such tick line, PERPENDICULAR takes tickLinePlane and other orientations
              // take the perpendicular plane; both flags are reset at the start of each candidate,
              // so they are false here unless the loop broke.
              if ((axisWithinTickLinePlane == false) && (axisWithinPerpendicularTickLinePlane == false))
              {
                 // choose the tickLinePlane
                 if (chosenOrientation == Axis3DOrientationEnum.PERPENDICULAR)
                 {
                    _axisSystemData[j].setPlane (tickLinePlane);
                 }
                 else
                    _axisSystemData[j].setPlane (perpendicularTickLinePlane);
              }
            }

            // if the scale is not visible, it is hidden when tick lines behind the box
            // pierce it in both planes, otherwise it is blocking
            boolean pierceScale1, pierceScale2;
            // A scale that is not VISIBLE becomes HIDDEN when behind tick lines meet it in both
            // planes, and BLOCKING otherwise.
            if (_axisSystemData[j].getScaleElement() != AxisScaleVisibilityEnum.VISIBLE)
            {
               pierceScale1 = false; pierceScale2 = false;
               for (int k=axisStart; k<axisLength; k++)
               {
                  if (_axisSystemData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                  {
                     boolean firstLocal = false;
                     boolean secondLocal= false;

                     if (!pierceScale1)
                        firstLocal  =  (_axisSystemData[k].getTickLinePlane() == tickLinePlane) &&
                                       (_axisSystemData[k].getFirstCross() == firstCrossValue);
                     if (!pierceScale2)
                        secondLocal =  (_axisSystemData[k].getTickLinePlane() == perpendicularTickLinePlane) &&
                                       (_axisSystemData[k].getSecondCross() == secondCrossValue);

                     pierceScale1 = pierceScale1 || firstLocal;
                     pierceScale2 = pierceScale2 || secondLocal;

                     if (pierceScale1 && pierceScale2)
                     {
                        _axisSystemData[j].setScaleElement (AxisScaleVisibilityEnum.HIDDEN);
                        break;
                     }
                  }
               } // for k
               if (!pierceScale1 || !pierceScale2)
               {
                  _axisSystemData[j].setScaleElement (AxisScaleVisibilityEnum.BLOCKING);
               }
            }  // scale element not visible


            // Records the block slots whose tick lines share this slot's planes and crossings,
            // including this slot itself; the later scale-edge step reads these indices.
            pierceScale1 = false; pierceScale2 = false;
            for (int k=axisStart;k<axisLength;k++)
            {
               boolean planeEq, crossEq;
                  // The planes are the same and the Cross values are the same = the axis intersect
               planeEq = (_axisSystemData[k].getTickLinePlane() == tickLinePlane);
               crossEq = (_axisSystemData[k].getFirstCross() == firstCrossValue);
               if (planeEq && crossEq)
                  _axisSystemData[j].setFirstIntersectingPlane (k);
               pierceScale1 = pierceScale1 || (planeEq && crossEq);

               // The planes are the same and the Cross values are the same = the axis intersect
               planeEq = (_axisSystemData[k].getTickLinePlane() == perpendicularTickLinePlane);
               crossEq = (_axisSystemData[k].getSecondCross() == secondCrossValue);
               if (planeEq && crossEq)
                  _axisSystemData[j].setSecondIntersectingPlane (k);
               pierceScale2 = pierceScale2 || (planeEq && crossEq);

               if (pierceScale1 && pierceScale2)
                  break;
            }
            // set the cross values
            cross1 = 0.0; cross2 = 0.0;

            // Crossings become coordinates of ±size/2, for example YMAX with the default ySize of
            // 2 gives 1.
            if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.XMIN)
               cross1 = ((-1.0)*_xSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.XMAX)
               cross1 = _xSize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.YMIN)
               cross1 = ((-1.0)*_ySize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.YMAX)
               cross1 = _ySize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.ZMIN)
               cross1 = ((-1.0)*_zSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.ZMAX)
               cross1 = _zSize.getValue().doubleValue()/2.0;

            if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.XMIN)
               cross2 = ((-1.0)*_xSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.XMAX)
               cross2 = _xSize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.YMIN)
               cross2 = ((-1.0)*_ySize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.YMAX)
               cross2 = _ySize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.ZMIN)
               cross2 = ((-1.0)*_zSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.ZMAX)
               cross2 = _zSize.getValue().doubleValue()/2.0;

            // Calculate the tick line axis' end points
            switch (i)
            {
               // The point on slot j's tick line that is projected: along the block axis it sits
               // at the box centre, and of the other two coordinates, one is a crossing and the
               // other the box centre, chosen by the tick line plane. Example: i = 0 with an XZ
               // plane, first crossing YMAX and default sizes gives (0, 1, 0).
               case 0: intersection[1] = cross1;
                       intersection[2] = cross2;
                       renderTickLinePoint[0] = intersection[0];

                       // If the tickLinePlane is the x & z plane, then the y is set at
                       // the axes intersection point, otherwise the z is set at the
                       // axes intersection point
                       if (_axisSystemData[j].getTickLinePlane() == Axis3DPlaneEnum.XZ)
                       {
                          renderTickLinePoint[2] = (boundsMinMax[6]+boundsMinMax[0])/2.0;
                          renderTickLinePoint[1] = intersection[1];
                       }
                       else
                       {
                          renderTickLinePoint[1] = (boundsMinMax[5]+boundsMinMax[1])/2.0;
                          renderTickLinePoint[2] = intersection[2];
                       }
                       break;
               case 1: intersection[0] = cross1;
                       intersection[2] = cross2;
                       renderTickLinePoint[1] = intersection[1];

                       // If the tickLinePlane is the y & z plane, then the x is set at
                       // the axes intersection point, otherwise the z is set at the
                       // axes intersection point
                       if (_axisSystemData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                       {
                          renderTickLinePoint[2] = (boundsMinMax[6]+boundsMinMax[0])/2.0;
                          renderTickLinePoint[0] = intersection[0];
                       }
                       else
                       {
                          renderTickLinePoint[0] = (boundsMinMax[4]+boundsMinMax[2])/2.0;
                          renderTickLinePoint[2] = intersection[2];
                       }
                       break;
               case 2: intersection[0] = cross1;
                       intersection[1] = cross2;
                       renderTickLinePoint[2] = intersection[2];

                       // If the tickLinePlane is the y & z plane, then the x is set at
                       // the axes intersection point, otherwise the y is set at the
                       // axes intersection point
                       if (_axisSystemData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                       {
                          renderTickLinePoint[1] = (boundsMinMax[5]+boundsMinMax[1])/2.0;
                          renderTickLinePoint[0] = intersection[0];
                       }
                       else
                       {
                          renderTickLinePoint[0] = (boundsMinMax[4]+boundsMinMax[2])/2.0;
                          renderTickLinePoint[1] = intersection[1];
                       }
                       break;
            }
            // reset the edge flags of the scale and of the tick line
            _axisSystemData[j].setLeftScale(false);
            // All edge flags are cleared so that flags from the previous pass cannot survive.
            _axisSystemData[j].setRightScale(false);
            _axisSystemData[j].setTopScale(false);
            _axisSystemData[j].setBottomScale(false);
            _axisSystemData[j].setFrontScale(false);
            _axisSystemData[j].setBackScale(false);
           _axisSystemData[j].setLeftTickLine(false);
            _axisSystemData[j].setRightTickLine(false);
            _axisSystemData[j].setTopTickLine(false);
            _axisSystemData[j].setBottomTickLine(false);
            _axisSystemData[j].setFrontTickLine(false);
            _axisSystemData[j].setBackTickLine(false);

            // project the tickLine end point, and normalize it
            PointFloat4  pt1 = new PointFloat4((float)renderTickLinePoint[0], (float)renderTickLinePoint[1], (float)renderTickLinePoint[2], 1.0f);
            // Projects the homogeneous point; project then divides by w to give the screen
            // position used for the edge search.
            viewportProjM.transform (pt1, pt1);

            PointFloat3 axisSystemPt = new PointFloat3 (pt1.project());
            // Point j is stored at index j, so the later search can map an extreme back to its
            // slot.
            projPoints.setValue(j, axisSystemPt);
            // compute max and min for each edge
            for (int n = 0; n < 6; n++)
               updateTickLineProjectedExtents(j, n, computeFirstEdge, projEdges, axisSystemPt);

         } // for j
      }  // for i

      // Calculate the Tick Line elements
      // edges 0 to 5 are left, right, top, bottom, front and back
      int numEdges = 6;
      boolean edgeFound[][] = {{false, false, false, false, false, false},    // first tick line found on the edge
                               {false, false, false, false, false, false}};   // second tick line found on the edge
      // has the tick line of each axis been assigned to an edge
      boolean tickLineFound[] = {false, false, false, false, false, false, false, false, false, false, false, false};

      int scanAxis = 0;
      boolean findMax  = true;       // finding max or min for each axis

      // Steps by two, so edges 0, 2 and 4 are scanned directly, and their opposites 1, 3 and 5 are
      // filled in as mirror edges.
      for (int edge = 0; edge < numEdges; edge += 2)
      {

       switch (edge)
       {
           // Edge 0 scans projected x upward from its smallest value, edge 2 scans y downward from
           // its largest, and edge 4 scans z upward from its smallest.
           case 0:  scanAxis = 0;  findMax = true; break;     // x axis and the maximum x
           case 1:  scanAxis = 0;  findMax = false; break;     // x axis and the minimum x
           case 2:  scanAxis = 1;  findMax = false; break;     // y axis and the minimum y
           case 3:  scanAxis = 1;  findMax = true; break;     // y axis and the maximum y
           case 4:  scanAxis = 2;  findMax = true; break;     // z axis and the maximum z
           case 5:  scanAxis = 2;  findMax = false; break;     // z axis and the minimum z
       }
       int stop = 0;
       // Bounds each edge to twelve retries, one per point, even if two matches are never found.
       final int maxOuterLoop = 12; //set to the number of points
       // find for each left and right edges
       // the maxima and minima

        while ((stop < maxOuterLoop) && !(edgeFound[0][edge] && edgeFound[1][edge]) )
        {
            stop++;
            // may need to loop more than once ie. two perpendicular axes
            // piercing the axis at the same time

            // For each of the three Pyramids
            for (int pyramid=0; pyramid<3; pyramid++)
            {
               int pyramidEnd = (pyramid+1)*4;          // points at the end of the pyramid
               int pyramidStart = pyramid*4;
               int mirrorEdge = 0;

               for (int r = pyramidStart; r < pyramidEnd; r++)
               {
                  // find the mirror point - linestrip is like a bow tie
                  int mirrorPoint = (r + 2)%4;
                  // Pairs each point with the one two places on within its group of four, for
                  // example 5 with 7 and 4 with 6.
                  mirrorPoint += 4*(r/4);                         // offset into the current group of four
                  float testedAxisVal = projPoints.getValue(r).getValue(scanAxis);

                  // if val to test is the min or max, then mark the ticks at both ends

                  if (projEdges[edge] == testedAxisVal && (edgeFound[0][edge] == false || edgeFound[1][edge] == false))
                  if ( !tickLineFound[r] )
                  {
                        // Left, top and front go to the point at the current extreme and right,
                        // bottom and back to its mirror, and each point takes at most one edge.
                        switch (edge)
                        {
                          case 0: _axisSystemData[r].setLeftTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 1: _axisSystemData[r].setRightTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 2: _axisSystemData[r].setTopTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 3: _axisSystemData[r].setBottomTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 4: _axisSystemData[r].setFrontTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 5: _axisSystemData[r].setBackTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                        }
                        // set the max or min edge value as found
                        if (edgeFound[0][edge] == true)
                           edgeFound[1][edge] = true;
                        else
                           edgeFound[0][edge] = true;

                        // set the opposite edge values
                        switch (edge)
                        {
                           case 0: mirrorEdge = 1; break;
                           case 1: mirrorEdge = 0; break;
                           case 2: mirrorEdge = 3; break;
                           case 3: mirrorEdge = 2; break;
                           case 4: mirrorEdge = 5; break;
                           case 5: mirrorEdge = 4; break;
                        }
                        switch (mirrorEdge)
                        {
                           case 0:  _axisSystemData[mirrorPoint].setLeftTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 1:  _axisSystemData[mirrorPoint].setRightTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 2:  _axisSystemData[mirrorPoint].setTopTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 3:  _axisSystemData[mirrorPoint].setBottomTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 4:  _axisSystemData[mirrorPoint].setFrontTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 5:  _axisSystemData[mirrorPoint].setBackTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                        }
                        // mirror edge is opposite side of the pyramid
                        if (edgeFound[0][mirrorEdge] == true)
                           edgeFound[1][mirrorEdge] = true;
                        else
                           edgeFound[0][mirrorEdge] = true;

                        // if the mirror edge is completed then look in the next pyramid
                        if (edgeFound[0][mirrorEdge] && edgeFound[1][mirrorEdge])
                           break;
                  }
               }
             }  // for pyramid
             // Find the next maxima or minima
             if (!(edgeFound[0][edge] == true && edgeFound[1][edge] == true))
             {
                 // find the next max or min
                float minTickValue = projEdges[edge+1];
                // minTickValue starts at the opposite bound projEdges[edge+1] and narrows to the
                // value nearest past the current extreme, which becomes the new target for the
                // next retry.
                for (int u=0;u<12;u++)
                {
                    if (findMax)
                    {
                       // 1.f is the scalar precision of the comparison
                       if (ComparePrecision.reallySmallerFloat(projPoints.getValue(u).getValue(scanAxis), minTickValue, 1.f) &&
                           ComparePrecision.reallyGreaterFloat(projPoints.getValue(u).getValue(scanAxis), projEdges[edge], 1.f))
                       // take a smaller value, but not the current one again
                        minTickValue = projPoints.getValue(u).getValue(scanAxis);
                    }
                    else
                    {
                       // 1.f is the scalar precision of the comparison
                       if (ComparePrecision.reallyGreaterFloat(projPoints.getValue(u).getValue(scanAxis), minTickValue, 1.f)
                         && ComparePrecision.reallySmallerFloat(projPoints.getValue(u).getValue(scanAxis), projEdges[edge], 1.f))
                       // take a greater value, but not the current one again
                       minTickValue = projPoints.getValue(u).getValue(scanAxis);
                    }
                }
                // Overwrites the stored extreme, so projEdges no longer holds the true extreme
                // once the search has moved on.
                projEdges[edge] = minTickValue;
            } // edge not completed
        }   // while
      } //for

      // a scale takes the edges of the tick lines of its intersecting planes
      for (int n=0;n<12;n++)
      {
         // A scale takes the first edge flag set on the tick line of each of its two intersecting
         // slots, so it ends with at most two edge flags.
         int planeOne   = _axisSystemData[n].getFirstIntersectingPlane();
         int planeTwo   = _axisSystemData[n].getSecondIntersectingPlane();
         boolean scaleTickLine = false;

         for (int k=0; k<2; k++)
         {
            int plane = (k==0) ? planeOne : planeTwo;
            for (int axisEdge = 0; axisEdge<6; axisEdge++)
            {
               switch (axisEdge)
               {
                  case 0: scaleTickLine = _axisSystemData[plane].getLeftTickLine(); break;
                  case 1: scaleTickLine = _axisSystemData[plane].getRightTickLine(); break;
                  case 2: scaleTickLine = _axisSystemData[plane].getTopTickLine(); break;
                  case 3: scaleTickLine = _axisSystemData[plane].getBottomTickLine(); break;
                  case 4: scaleTickLine = _axisSystemData[plane].getFrontTickLine(); break;
                  case 5: scaleTickLine = _axisSystemData[plane].getBackTickLine(); break;
               }
               if (scaleTickLine)
               {
                  switch (axisEdge)
                  {
                     case 0: _axisSystemData[n].setLeftScale(true); break;
                     case 1: _axisSystemData[n].setRightScale(true); break;
                     case 2: _axisSystemData[n].setTopScale(true); break;
                     case 3: _axisSystemData[n].setBottomScale(true); break;
                     case 4: _axisSystemData[n].setFrontScale(true); break;
                     case 5: _axisSystemData[n].setBackScale(true); break;
                  }
                  // Stops at the first edge flag of this intersecting slot.
                  break;
               } // if scaleTickLine
            }  // for axisEdge
         }     // for k
      }        // for n

      // use all rendered edges to include scale & tick line
      for (int axisSet = 0; axisSet < 3 ; axisSet++)
      {
        // Decides inclusion for all twelve slots by their axis type, using that type's attributes.
        int axisLength = 4*(axisSet+1);
        int axisStart  = 4*axisSet;

        for (int m=axisStart; m<axisLength; m++)
        {
        // Both start included, and each test below can only clear them.
        _axisSystemData[m].setIncludeScale(true);
        _axisSystemData[m].setIncludeTickLine(true);
            // The type decides which direction's attributes apply; the tests for X, Y and Z are
            // identical apart from the attributes they read.
            if (_axisSystemData[m].getAxisType() == AxisEnum.X)
            {
            // check scale element X
              if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                _axisSystemData[m].setIncludeScale (
                   _axisSystemData[m].getIncludeScale() &&
                   (_visibleXScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_hiddenXScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_blockingXScale.getValue() == AxisElementStatusEnum.INCLUDE));

              // is there an included pair of edges of the scale
              _axisSystemData[m].setIncludeScale(
                 _axisSystemData[m].getIncludeScale()
                 &&
                 ((_axisSystemData[m].getTopScale() && _axisSystemData[m].getLeftScale() &&
                   (_topLeftXScale.getValue()  == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getTopScale() && _axisSystemData[m].getRightScale() &&
                   (_topRightXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getTopScale() && _axisSystemData[m].getFrontScale() &&
                   (_topFrontXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getTopScale() && _axisSystemData[m].getBackScale() &&
                   (_topBackXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getLeftScale() &&
                   (_bottomLeftXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getRightScale() &&
                   (_bottomRightXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getFrontScale() &&
                   (_bottomFrontXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getBackScale() &&
                   (_bottomBackXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getLeftScale() &&
                   (_frontLeftXScale.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                  (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getRightScale() &&
                   (_frontRightXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getLeftScale() && _axisSystemData[m].getBackScale() &&
                   (_leftBackXScale.getValue() == AxisElementStatusEnum.INCLUDE))    ||
                  (_axisSystemData[m].getRightScale() && _axisSystemData[m].getBackScale() &&
                   (_rightBackXScale.getValue() == AxisElementStatusEnum.INCLUDE)))
               );

              // check TickLine element X
              if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_blockingXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_behindXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));

              // does the axis satisfy any tickline enumeration component ?
              _axisSystemData[m].setIncludeTickLine(
                   _axisSystemData[m].getIncludeTickLine()  &&
                   ((_axisSystemData[m].getLeftTickLine() && (_leftXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                    (_axisSystemData[m].getRightTickLine() && (_rightXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getTopTickLine()   && (_topXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                    (_axisSystemData[m].getBottomTickLine()   && (_bottomXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getFrontTickLine()    && (_frontXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                    (_axisSystemData[m].getBackTickLine()     && (_backXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)))
                   );
            }
            else if (_axisSystemData[m].getAxisType() == AxisEnum.Y)
            {
              // check scale element Y
              if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_visibleYScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_hiddenYScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_blockingYScale.getValue() == AxisElementStatusEnum.INCLUDE));

              // is there an included pair of edges of the scale
              _axisSystemData[m].setIncludeScale(
                 _axisSystemData[m].getIncludeScale() && ((
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getLeftScale() &&
                   (_topLeftYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                (_axisSystemData[m].getTopScale() && _axisSystemData[m].getRightScale() &&
                   (_topRightYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getFrontScale() &&
                   (_topFrontYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getBackScale() &&
                   (_topBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getLeftScale() &&
                   (_bottomLeftYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getRightScale() &&
                   (_bottomRightYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getFrontScale() &&
                   (_bottomFrontYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getBackScale() &&
                   (_bottomBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getLeftScale() &&
                   (_frontLeftYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getRightScale() &&
                   (_frontRightYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getLeftScale() && _axisSystemData[m].getBackScale() &&
                   (_leftBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                 (_axisSystemData[m].getRightScale() && _axisSystemData[m].getBackScale() &&
                   (_rightBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))
                 ))
               );

              // check TickLine element Y
              if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_blockingYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_behindYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));


              // does the axis satisfy any tickline enumeration component ?
              _axisSystemData[m].setIncludeTickLine(
                   _axisSystemData[m].getIncludeTickLine()  &&
                   ((_axisSystemData[m].getLeftTickLine() && (_leftYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                    (_axisSystemData[m].getRightTickLine() && (_rightYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getTopTickLine() && (_topYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                    (_axisSystemData[m].getBottomTickLine()&& (_bottomYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getFrontTickLine() && (_frontYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                    (_axisSystemData[m].getBackTickLine()   && (_backYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)))
                   );
            }
            else
            { // its the z axis set
              // check scale element Z
              if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_visibleZScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_hiddenZScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_blockingZScale.getValue() == AxisElementStatusEnum.INCLUDE));

              // is there an included pair of edges of the scale
              _axisSystemData[m].setIncludeScale(
                 _axisSystemData[m].getIncludeScale()  && ((
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getLeftScale() &&
                   (_topLeftZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                (_axisSystemData[m].getTopScale() && _axisSystemData[m].getRightScale() &&
                   (_topRightZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getFrontScale() &&
                   (_topFrontZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getBackScale() &&
                   (_topBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getLeftScale() &&
                   (_bottomLeftZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getRightScale() &&
                   (_bottomRightZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getFrontScale() &&
                   (_bottomFrontZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getBackScale() &&
                   (_bottomBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getLeftScale() &&
                   (_frontLeftZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getRightScale() &&
                   (_frontRightZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getLeftScale() && _axisSystemData[m].getBackScale() &&
                   (_leftBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                 (_axisSystemData[m].getRightScale() && _axisSystemData[m].getBackScale() &&
                   (_rightBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))
                 ))
              );

              // check TickLine element Z
              if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_blockingZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_behindZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));

              // does the axis satisfy any tickline enumeration component ?
              _axisSystemData[m].setIncludeTickLine(
                   _axisSystemData[m].getIncludeTickLine() &&
                   ((_axisSystemData[m].getLeftTickLine() && (_leftZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                    (_axisSystemData[m].getRightTickLine() && (_rightZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getTopTickLine() && (_topZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                    (_axisSystemData[m].getBottomTickLine() && (_bottomZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getFrontTickLine() && (_frontZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                    (_axisSystemData[m].getBackTickLine()   && (_backZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)))
                   );
            } // its the z axis

            // In debug mode, each slot's final plane, crossings and classes are printed.
            if (Debug.on())
            System.out.println("Axis no:" +
                               Integer.toString(m) + ", " +
                               "TickLine Plane:"+_axisSystemData[m].getTickLinePlane().toString()+", " +
                               "First Cross:"+_axisSystemData[m].getFirstCross().toString()+", " +
                               "Second Cross:"+_axisSystemData[m].getSecondCross().toString()+", " +
                               "Scale Element:"+_axisSystemData[m].getScaleElement().toString()+", " +
                               "Tick Line element:"+_axisSystemData[m].getTickLineElement().toString());
        } // for m
      } // for
   }

    protected final void updateTickLineProjectedExtents(
        int cubeSide,
        int spatialAxis,
        boolean extentDefined[],
        float tickLineExtents[],
        PointFloat3 mappedPosition)
    {
        int projAxis = 0;
        boolean min = true;
        // Maps edge n to a projected coordinate and a direction: 0 keeps the minimum x, 1 the
        // maximum x, 2 the maximum y, 3 the minimum y, 4 the minimum z and 5 the maximum z.
        switch (spatialAxis) {
            case 0 :
                projAxis = 0;
                min = true;
                break;
            case 1 :
                projAxis = 0;
                min = false;
                break;
            case 2 :
                projAxis = 1;
                min = false;
                break;
            case 3 :
                projAxis = 1;
                min = true;
                break;
            case 4 :
                projAxis = 2;
                min = true;
                break;
            case 5 :
                projAxis = 2;
                min = false;
                break;
            default:
                break;
        }

        // The first point for an edge sets it unconditionally and clears the flag; later points
        // replace it only if ComparePrecision reports them beyond it at precision 1.0.
        if (extentDefined[spatialAxis] == true) {
            tickLineExtents[spatialAxis] = mappedPosition.getValue(projAxis);
            extentDefined[spatialAxis] = false;
        }
        else if (min == true) {
            if (ComparePrecision.reallySmallerFloat(
                mappedPosition.getValue(projAxis),
                tickLineExtents[spatialAxis],
                1.0f)) {

                tickLineExtents[spatialAxis] = mappedPosition.getValue(projAxis);
            }
        }
        else {
            if (ComparePrecision.reallyGreaterFloat(
                mappedPosition.getValue(projAxis),
                tickLineExtents[spatialAxis],
                1.0f)) {

                tickLineExtents[spatialAxis] = mappedPosition.getValue(projAxis);
            }
        }
    }
    protected AxisEnum domainAxisToWorkboxAxis(AxisEnum axis) {
        AxisEnum retAxis;
        int index = 0;
        if (axis == AxisEnum.X)
            index = 0;
        else if (axis == AxisEnum.Y)
            index = 1;
        else
            index = 2;

        // Each table maps X, Y, Z to the axis in that position of the order. For ZXY, X maps to Y,
        // Y to Z and Z to X, and XYZ or an unmatched order maps each axis to itself.
        AxisEnum axisZXY[] = {AxisEnum.Y,   AxisEnum.Z,   AxisEnum.X};
        AxisEnum axisYZX[] = {AxisEnum.Z,   AxisEnum.X,   AxisEnum.Y};
        AxisEnum axisYXZ[] = {AxisEnum.Y,   AxisEnum.X,   AxisEnum.Z};
        AxisEnum axisZYX[] = {AxisEnum.Z,   AxisEnum.Y,   AxisEnum.X};
        AxisEnum axisXZY[] = {AxisEnum.X,   AxisEnum.Z,   AxisEnum.Y};

        if (_axisOrder.getValue() == AxisOrderEnum.ZXY)
            retAxis = axisZXY[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
            retAxis = axisYZX[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
            retAxis = axisYXZ[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
            retAxis = axisZYX[index];
        else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
            retAxis = axisXZY[index];
        else
            retAxis = axis;

        return retAxis;
    }
    public final synchronized IAxisComponent getPickedAxis(
        GeometrySceneNode geom3d) {
        int i;
        // Returns the first slot, in index order, whose axis reports a picked element for the
        // geometry; it returns null when none does.
        for (i = 0; i < 12; i++) {
            if (_axis[i] != null) {
                AxisElementEnum returnedElement =
                    _axis[i]._getPickedAxisElement(geom3d);
                if (returnedElement != null)
                    return _axis[i];
            }
        }
        return null;
    }
}
