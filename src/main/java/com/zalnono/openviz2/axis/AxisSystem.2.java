package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Defines the data mapping to a scene.  This component has a two-dimensional and a
 * three-dimensional representation, with scales, tick lines, color maps and orientation
 * attributes for the X, Y and Z axes.
 */

public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener,
	IAxisSystem, IAxisComponent, IAxis
{
	private I2DAxisSystem _twoD;
	private I3DAxisSystem _threeD;
	private IScales _xScales;
	private IScales _yScales;
	private IScales _zScales;
	private ITickLines _xTickLines;
	private ITickLines _yTickLines;
	private ITickLines _zTickLines;
	private IXScales _xScales2D;
	private IYScales _yScales2D;
	/**
	 * The four group arrays have three slots each and are set to null in the constructor. The
	 * constructor builds none of these groups.
	 */
	private GroupSceneNode[] _groupNode = new GroupSceneNode[3];
	private NumericAxisGroup[] _numericGroupNode = new NumericAxisGroup[3];
	private DiscreteAxisGroup[] _discreteGroupNode = new DiscreteAxisGroup[3];
	private DateTimeAxisGroup[] _dateTimeGroupNode = new DateTimeAxisGroup[3];
	private AxisGroup _axisGroup;
	/**
	 * Thirteen entries filled by the constructor: indices 0-3 are X, 4-7 are Y, 8-11 are Z and 12
	 * is X again. Any code that indexes this array depends on that layout.
	 */
	private AxisSystemData[] _axisSystemData = new AxisSystemData[13];
	/**
	 * One bin mapping per slot. Every slot starts as NONUNIFORM_ABSOLUTE in the constructor loop.
	 */
	private BinMappingEnum[] _currentBinMapping = new BinMappingEnum[3];

	protected AttributeBoolean _autoLayout;
	protected AttributeEnum _axisDimension;
	protected AttributeEnum _axisOrder;

	protected AxisMapSourceProxy _xAxisMap;
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;
	protected AxisMapSourceProxy _componentXAxisMap;
	protected AxisMapSourceProxy _componentYAxisMap;
	protected AxisMapSourceProxy _componentZAxisMap;

	// Color map attributes.
	protected AttributeDataMap _xColorMap;
	protected AttributeDataMap _yColorMap;
	protected AttributeDataMap _zColorMap;

	// Defines the orientation of each axis.
	protected AttributeEnum _xOrientation;
	protected AttributeEnum _yOrientation;
	protected AttributeEnum _zOrientation;

	// AxisElementStatusEnum attributes.  Defines the visibility status of the scales at each position.
	protected AttributeEnum _visibleXScale;
	protected AttributeEnum _visibleYScale;
	protected AttributeEnum _visibleZScale;
	protected AttributeEnum _hiddenXScale;
	protected AttributeEnum _hiddenYScale;
	protected AttributeEnum _hiddenZScale;
	protected AttributeEnum _blockingXScale;
	protected AttributeEnum _blockingYScale;
	protected AttributeEnum _blockingZScale;
	protected AttributeEnum _topLeftXScale;
	protected AttributeEnum _topLeftYScale;
	protected AttributeEnum _topLeftZScale;
	protected AttributeEnum _topRightXScale;
	protected AttributeEnum _topRightYScale;
	protected AttributeEnum _topRightZScale;
	protected AttributeEnum _topFrontXScale;
	protected AttributeEnum _topFrontYScale;
	protected AttributeEnum _topFrontZScale;
	protected AttributeEnum _topBackXScale;
	protected AttributeEnum _topBackYScale;
	protected AttributeEnum _topBackZScale;
	protected AttributeEnum _bottomLeftXScale;
	protected AttributeEnum _bottomLeftYScale;
	protected AttributeEnum _bottomLeftZScale;
	protected AttributeEnum _bottomRightXScale;
	protected AttributeEnum _bottomRightYScale;
	protected AttributeEnum _bottomRightZScale;
	protected AttributeEnum _bottomFrontXScale;
	protected AttributeEnum _bottomFrontYScale;
	protected AttributeEnum _bottomFrontZScale;
	protected AttributeEnum _bottomBackXScale;
	protected AttributeEnum _bottomBackYScale;
	protected AttributeEnum _bottomBackZScale;
	protected AttributeEnum _frontLeftXScale;
	protected AttributeEnum _frontLeftYScale;
	protected AttributeEnum _frontLeftZScale;
	protected AttributeEnum _frontRightXScale;
	protected AttributeEnum _frontRightYScale;
	protected AttributeEnum _frontRightZScale;
	protected AttributeEnum _leftBackXScale;
	protected AttributeEnum _leftBackYScale;
	protected AttributeEnum _leftBackZScale;
	protected AttributeEnum _rightBackXScale;
	protected AttributeEnum _rightBackYScale;
	protected AttributeEnum _rightBackZScale;

	// AxisElementStatusEnum for the tick lines in each orientation
	protected AttributeEnum _behindXTickLine;
	protected AttributeEnum _behindYTickLine;
	protected AttributeEnum _behindZTickLine;
	protected AttributeEnum _blockingXTickLine;
	protected AttributeEnum _blockingYTickLine;
	protected AttributeEnum _blockingZTickLine;
	protected AttributeEnum _leftXTickLine;
	protected AttributeEnum _leftYTickLine;
	protected AttributeEnum _leftZTickLine;
	protected AttributeEnum _rightXTickLine;
	protected AttributeEnum _rightYTickLine;
	protected AttributeEnum _rightZTickLine;
	protected AttributeEnum _topXTickLine;
	protected AttributeEnum _topYTickLine;
	protected AttributeEnum _topZTickLine;
	protected AttributeEnum _bottomXTickLine;
	protected AttributeEnum _bottomYTickLine;
	protected AttributeEnum _bottomZTickLine;
	protected AttributeEnum _frontXTickLine;
	protected AttributeEnum _topXScale;

	/**
	 * Creates a new AxisSystem object.
	 * @param name Name of the AxisSystem object.
	 */
	public AxisSystem(String name)
	{
		super(name);
		// The dispatcher is installed straight after the super call. It is therefore in place
		// before createDefaultAxes and before any helper object below is handed this.
		_setDispatcher(new ContextDispatcher(this));
		for (int i=0; i<3; i++)
		{
			_groupNode[i] = null;
			_numericGroupNode[i] = null;
			_discreteGroupNode[i] = null;
			_dateTimeGroupNode[i] = null;
			_currentBinMapping[i] = BinMappingEnum.NONUNIFORM_ABSOLUTE;
		}
		// The axis group is built before createDefaultAxes runs, so it already exists during that
		// call.
		_axisGroup = new AxisGroup(this);

		// create the default axes
		createDefaultAxes();

		// create AxisSystemData objects, four per axis, plus one extra for X
		AxisEnum[] aes = new AxisEnum[]{AxisEnum.X, AxisEnum.Y, AxisEnum.Z};
		// Integer division groups four consecutive slots per axis: i = 0..3 gives X, 4..7 gives Y
		// and 8..11 gives Z (for example i = 5 gives 5/4 = 1, so Y). Changing the count per axis
		// means changing both the divisor and the 12.
		for (int i=0; i<12; i++)
			_axisSystemData[i] = new AxisSystemData(aes[i/4]);
		// Slot 12 sits outside the loop, so it needs its own axis. It is X, which makes X the only
		// axis with five entries.
		_axisSystemData[12] = new AxisSystemData(aes[0]);

		// The 2D and 3D representations are both built here whatever the axisDimension value is.
		// Only X and Y get 2D scale helpers.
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

		// These three proxies are named. The three component proxies below are given a null name
		// instead.
		_xAxisMap = new AxisMapSourceProxy(this, "xAxisMap");
		_yAxisMap = new AxisMapSourceProxy(this, "yAxisMap");
		_zAxisMap = new AxisMapSourceProxy(this, "zAxisMap");
		_componentXAxisMap = new AxisMapSourceProxy(this, null); // unnamed
		_componentYAxisMap = new AxisMapSourceProxy(this, null); // unnamed
		_componentZAxisMap = new AxisMapSourceProxy(this, null); // unnamed

		// Every attribute below is registered on this one list, in the order it is created.
		AttributeList attributeList = getAttributeList();

		// Create the various attributes used
		_autoLayout = new AttributeBoolean("autoLayout", new Boolean(false), AttributeBehaviorModeEnum.NONE, true);
		attributeList.addAttribute(_autoLayout);

		// This is built without a default value. Its value is assigned near the end of the
		// constructor with source mode UNSET.
		_axisDimension = new AttributeEnum("axisDimension", AttributeBehaviorModeEnum.NONE, true);
		attributeList.addAttribute(_axisDimension);

		// axisOrder is INHERITABLE, as are the sizes and the matrix. Every other attribute here
		// uses NONE.
		_axisOrder = new AttributeEnum("axisOrder", AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_axisOrder);

		// The color maps are created without a default value.
		_xColorMap = new AttributeDataMap("xColorMap", AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_xColorMap);

		_yColorMap = new AttributeDataMap("yColorMap", AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_yColorMap);

		_zColorMap = new AttributeDataMap("zColorMap", AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_zColorMap);

		// All three orientations default to PROMINENT.
		_xOrientation = new AttributeEnum("xOrientation", Axis3DOrientationEnum.PROMINENT,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_xOrientation);

		_yOrientation = new AttributeEnum("yOrientation", Axis3DOrientationEnum.PROMINENT,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_yOrientation);

		_zOrientation = new AttributeEnum("zOrientation", Axis3DOrientationEnum.PROMINENT,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_zOrientation);

		// The visible scales default to INCLUDE, while the hidden and blocking scales further down
		// default to EXCLUDE.
		_visibleXScale = new AttributeEnum("visibleXScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_visibleXScale);


		_visibleYScale = new AttributeEnum("visibleYScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_visibleYScale);

		_visibleZScale = new AttributeEnum("visibleZScale", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_visibleZScale);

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

		// Each of the twelve edge positions (top, bottom, front/back, left/right combinations)
		// defaults to INCLUDE for every axis.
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

		_xTickLine = new AttributeEnum("xTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_xTickLine);

		_yTickLine = new AttributeEnum("yTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_yTickLine);

		// Tick lines default to INCLUDE at every position except blocking, which defaults to
		// EXCLUDE.
		_behindXTickLine = new AttributeEnum("behindXTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_behindXTickLine);

		_behindYTickLine = new AttributeEnum("behindYTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_behindYTickLine);

		_behindZTickLine = new AttributeEnum("behindZTickLine", AxisElementStatusEnum.INCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_behindZTickLine);

		// The blocking tick lines are the only tick-line states created as EXCLUDE.
		_blockingXTickLine = new AttributeEnum("blockingXTickLine", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingXTickLine);

		_blockingYTickLine = new AttributeEnum("blockingYTickLine", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingYTickLine);

		_blockingZTickLine = new AttributeEnum("blockingZTickLine", AxisElementStatusEnum.EXCLUDE,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_blockingZTickLine);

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

		// For these left/right/bottom/top scale states, left and bottom start as INCLUDE and right
		// and top start as EXCLUDE. By default, then, only the left and bottom scales are
		// included.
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

		// The axis scope defaults to GLOBAL_MIN.
		_axisScope = new AttributeEnum("axisScope", AxisScopeEnum.GLOBAL_MIN,
			AttributeBehaviorModeEnum.NONE, false);
		attributeList.addAttribute(_axisScope);

		// Defaults to Three D
		_axisDimension.setValue(AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET);

		// Defaults to size 2.0 cube
		_xSize = new AttributeNumber("xSize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_xSize);

		_ySize = new AttributeNumber("ySize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_ySize);

		// All three sizes share the 2.0 default, so the initial box is 2.0 along each axis.
		_zSize = new AttributeNumber("zSize", new Double(2.0),
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_zSize);

		// The matrix is created without a default value.
		_matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		attributeList.addAttribute(_matrix);

		// The dirty flag is cleared only after every attribute has been created and registered.
		_axisSystemDirty = false;

		// Pass layout is enabled as the last step, once all children and attributes exist.
		setPassLayout(true);
	}
}
