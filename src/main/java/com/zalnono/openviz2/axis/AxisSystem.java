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

/**
 * An axis system provides AVS/Express developers with a simple way to configure
 * and create axes.
 */
public class AxisSystem extends ComponentSceneNode
    implements IContextDispatched, ComponentExceptionListener, IAxisSystem, IAxisComponent,
    IAxis
{

	/**
	 * The 2D and 3D forms of the axis system are held side by side.
	 */
	private I2DAxisSystem		_twoD;
	private I3DAxisSystem		_threeD;

	// Scales for each axis direction
	private IScales				_xScales;
	private IScales				_yScales;
	private IScales				_zScales;

	// Tick lines for each axis direction
	private ITickLines			_xTickLines;
	private ITickLines			_yTickLines;
	private ITickLines			_zTickLines;

	// Special 2D scales taking a left & right axis
	private IXScales			_xScales2D;
	private IYScales			_yScales2D;

	// Grouping nodes, one per axis direction
	private GroupSceneNode []		_groupNode = new GroupSceneNode[3];
	/**
	 * Each per-direction array has three slots, one per axis direction, matching _groupNode; every
	 * element is null until assigned.
	 */
	private NumericAxisGroup []	_numericGroupNode = new NumericAxisGroup[3];
	private DiscreteAxisGroup []	_discreteGroupNode = new DiscreteAxisGroup[3];
	private DateTimeAxisGroup []	_dateTimeGroupNode = new DateTimeAxisGroup[3];
    /**
     * A second set of three per-direction groups, held apart from the _*GroupNode arrays above.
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
	 * Only the twelve 3D slots (indexes 0 to 11) are kept per axis kind, so index 12, the single
	 * 2D side axis, exists only in _axis and must not be used to index these arrays.
	 */
	private AxisBase []			_numericAxis = new AxisBase[12];
	private AxisBase []			_discreteAxis = new AxisBase[12];
	private AxisBase []			_dateTimeAxis = new AxisBase[12];
 
	// Saved 3D property values and their source modes
	private Vector				_saved3DPropertyValue       = new Vector(); 
	/**
	 * Raw Vectors, so the type of their elements is not checked when compiling and each read needs
	 * a cast.
	 */
	private Vector				_saved3DPropertySourceMode  = new Vector(); 

	// AxisSystemData[] configures the managed axis formats
	private AxisSystemData[]	_axisSystemData = new AxisSystemData[13];
	
	/**
	 * Has the same 13 slots as _axis and _axisSystemData; every element is null until assigned.
	 */
	private IAttribute []            _plane = new IAttribute[13];  
	private TraverserBase 		_traverser;

	/**
	 * Starts true, so a new system begins with its axes marked invalid.
	 */
	private boolean				_invalidAxes = true;
	/**
	 * A new system defaults to a 3D display with XYZ axis order.
	 */
	private AxisDimensionEnum	_currentDimension = AxisDimensionEnum.THREE_D;
	private AxisOrderEnum		_currentAxisOrder = AxisOrderEnum.XYZ;
	/**
	 * One bin mapping per axis direction; every element is null until assigned.
	 */
	private BinMappingEnum[]        _currentBinMapping = new BinMappingEnum[3];


	/**
	 * The attributes below are protected, so subclasses can reach them directly.
	 */
	protected AttributeBoolean                         _autoLayout;
	protected AttributeEnum                         _axisDimension;
	protected AttributeEnum                         _axisOrder;
    protected AttributeNumber                       _labelSize;
	protected AttributeNumber                       _axleWidth;
	protected AxisMapSourceProxy                       _xAxisMap;
	protected AxisMapSourceProxy                       _yAxisMap;
	protected AxisMapSourceProxy                       _zAxisMap;
	protected AxisMapSourceProxy                       _componentXAxisMap;
	protected AxisMapSourceProxy                       _componentYAxisMap;
	protected AxisMapSourceProxy                       _componentZAxisMap;

	protected AttributeDataMap                         _xColorMap; 
	protected AttributeDataMap                         _yColorMap;
	protected AttributeDataMap                         _zColorMap;

    protected AttributeEnum                         _xOrientation;
	protected AttributeEnum                         _yOrientation;
	protected AttributeEnum                         _zOrientation;
	
	/**
	 * From here to the tick lines, each placement has one scale attribute per direction: X, Y and
	 * Z.
	 */
	protected AttributeEnum                         _visibleXScale;
	protected AttributeEnum                         _visibleYScale;
	protected AttributeEnum                         _visibleZScale;
	
	protected AttributeEnum                         _hiddenXScale;
	protected AttributeEnum                         _hiddenYScale;
	protected AttributeEnum                         _hiddenZScale;
	
	protected AttributeEnum                         _blockingXScale;
	protected AttributeEnum                         _blockingYScale;
	protected AttributeEnum                         _blockingZScale;
	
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
     * Tick-line attributes also come as one per direction, X, Y and Z, for each placement.
     */
    protected AttributeEnum                         _behindXTickLine;
    protected AttributeEnum                         _behindYTickLine;
    protected AttributeEnum                         _behindZTickLine;
    
    protected AttributeEnum                         _blockingXTickLine;
	protected AttributeEnum                         _blockingYTickLine;
	protected AttributeEnum                         _blockingZTickLine;
	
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
     * These placement attributes exist only for the X and Y directions; none is declared for Z.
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
	 * Like the scale placements just above, tick lines here are declared only for X and Y.
	 */
	protected AttributeEnum                         _xTickLine;
	protected AttributeEnum                         _yTickLine;

	
	protected AttributeEnum                         _axisScope;
	
	// Visual options
	protected AttributeNumber						_xSize;
	protected AttributeNumber						_ySize;
	protected AttributeNumber						_zSize;
	protected AttributeMatrix4x4					_matrix;

	/**
	 * Package-private rather than private, so other classes in this package can read and set it;
	 * it starts false.
	 */
	boolean _axisSystemDirty;
	
	/**
	 * Create a AxisSystem with the default name.
	 */
    public AxisSystem()
    {
        // "AxisSystem" is the default name passed to the constructor that takes a name.
        this("AxisSystem");
    }
    


}
