package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.attribute.IAttributeMatrix4x4;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.Context;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Domain is a grouping mechanism for the drawing of geometry.  It specifies a single Cartesian coordinate
 * system within the world declared by the parent.  Domain has the ability to map the values of the coordinates.
 * It also has the ability to contain other Domains, allowing the spatial composition of components into
 * a hierarchy.
 *
 * E_INVALID_LOG10_VALUE indicates a logarithmic mapping was
 * encountered with an input value less than or equal to zero.
 *
 */
public class Domain extends ComponentSceneNode implements ISimpleDispatched, IAxisComponent
{
	public final static int E_INVALID_LOG10_VALUE = 1;


	private AxisMapSourceProxy _xAxisMap;
	private AxisMapSourceProxy _yAxisMap;
	private AxisMapSourceProxy _zAxisMap;
	private AttributeEnum      _uniformAxes;
	private AttributeEnum      _uniformAxisMode;
	private AttributeEnum      _axisOrder;
	private AttributeEnum      _xAxisLimits;
	private AttributeEnum      _yAxisLimits;
	private AttributeEnum      _zAxisLimits;

	private AttributeNumber _xSize;
	private AttributeNumber _ySize;
	private AttributeNumber _zSize;

	private AttributeNumber _xOrigin;
	private AttributeNumber _yOrigin;
	private AttributeNumber _zOrigin;

	private GroupSceneNode        _chartGroup;
	private IAttributeMatrix4x4   _chartMatrix;

	private GroupSceneNode        _axisGroup;
	private GroupSceneNode        _axisFrontGroup;
	private AttributeNumber       _axisXOrigin;
	private AttributeNumber       _axisYOrigin;
	private AttributeNumber       _axisZOrigin;
	private AttributeNumber       _axisXSize;
	private AttributeNumber       _axisYSize;
	private AttributeNumber       _axisZSize;

	private AxisMapSourceProxy  _componentXAxisMap;
	private AxisMapSourceProxy  _componentYAxisMap;
	private AxisMapSourceProxy  _componentZAxisMap;

	private AdjustedAxisMap     _adjustedXAxisMap;
	private AdjustedAxisMap     _adjustedYAxisMap;
	private AdjustedAxisMap     _adjustedZAxisMap;

	private AxisMapSourceProxy  _outputXAxisMap;
	private AxisMapSourceProxy  _outputYAxisMap;
	private AxisMapSourceProxy  _outputZAxisMap;


	/**
	 * Construct an Domain with the default instance name.
	 */
	public Domain()
	{
		this("Domain");
	}


	/**
	 * Construct an Domain with the specified name.
	 *
	 * @param name (String) the name of this Domain
	 */
	public Domain(String name)
	{
		super(name);
		_setDispatcher(new SimpleDispatcher(this));

		_xAxisMap = new AxisMapSourceProxy(this, "xAxisMap");
		_yAxisMap = new AxisMapSourceProxy(this, "yAxisMap");
		_zAxisMap = new AxisMapSourceProxy(this, "zAxisMap");
		_componentXAxisMap = new AxisMapSourceProxy(this, null);
		_componentYAxisMap = new AxisMapSourceProxy(this, null);
		_componentZAxisMap = new AxisMapSourceProxy(this, null);

		_adjustedXAxisMap = new AdjustedAxisMap();
		_adjustedYAxisMap = new AdjustedAxisMap();
		_adjustedZAxisMap = new AdjustedAxisMap();

		_outputXAxisMap = new AxisMapSourceProxy(this, "outputXAxisMap");
		_outputYAxisMap = new AxisMapSourceProxy(this, "outputYAxisMap");
		_outputZAxisMap = new AxisMapSourceProxy(this, "outputZAxisMap");

		/* Initialize attributes. */

		AttributeList list = getAttributeList();

		_uniformAxes = new AttributeEnum("uniformAxes", UniformAxesEnum.NO_AXES);
		list.addAttribute(_uniformAxes);

		_uniformAxisMode = new AttributeEnum("uniformAxisMode", UniformAxisModeEnum.VALUE_UNIFORM);
		list.addAttribute(_uniformAxisMode);

		_axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, 
                                                AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_axisOrder);

		_xAxisLimits = new AttributeEnum("xAxisLimits", AxisLimitsEnum.EXACT,
		                          AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_xAxisLimits);

		_yAxisLimits = new AttributeEnum("yAxisLimits", AxisLimitsEnum.EXACT,
		                          AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_yAxisLimits);

		_zAxisLimits = new AttributeEnum("zAxisLimits", AxisLimitsEnum.EXACT,
		                          AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_zAxisLimits);

		_xSize = new AttributeNumber("xSize", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_xSize);

		_ySize = new AttributeNumber("ySize", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_ySize);

		_zSize = new AttributeNumber("zSize", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_zSize);

		_xOrigin = new AttributeNumber("xOrigin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_xOrigin);

		_yOrigin = new AttributeNumber("yOrigin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_yOrigin);

		_zOrigin = new AttributeNumber("zOrigin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		list.addAttribute(_zOrigin);

		/* Initialize groups. */

		_chartGroup = new GroupSceneNode();
		list = _chartGroup.getAttributeList();

		_chartMatrix = new AttributeMatrix4x4("matrix", new Matrix4x4(), new PointFloat3(),
		                               AttributeBehaviorModeEnum.BINARY_OPERATION );
		list.addAttribute((IAttribute)_chartMatrix);

		_axisGroup = new GroupSceneNode();

		_axisFrontGroup = new GroupSceneNode();

		// The three groups are added through super so that they become the direct children, in
		// this order: back axes, then charts, then front axes.
		setPassLayout(true);
		_axisGroup.setPassLayout(true);
		_axisFrontGroup.setPassLayout(true);

		super.addChild(_axisGroup);
		super.addChild(_chartGroup);
		super.addChild(_axisFrontGroup);


		/* Add attributes for operating on axes. */

		AttributeList axisList = _axisGroup.getAttributeList();
		AttributeList axisFrontList = _axisFrontGroup.getAttributeList();

		// The same attribute objects are shared by both axis groups, so one change resizes back
		// and front axes together.
		_axisXSize = new AttributeNumber("xSize", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		axisList.addAttribute(_axisXSize);
		axisFrontList.addAttribute(_axisXSize);

		_axisYSize = new AttributeNumber("ySize", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		axisList.addAttribute(_axisYSize);
		axisFrontList.addAttribute(_axisYSize);

		_axisZSize = new AttributeNumber("zSize", new Double(2.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		axisList.addAttribute(_axisZSize);
		axisFrontList.addAttribute(_axisZSize);

		_axisXOrigin = new AttributeNumber("xOrigin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		axisList.addAttribute(_axisXOrigin);
		axisFrontList.addAttribute(_axisXOrigin);

		_axisYOrigin = new AttributeNumber("yOrigin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		axisList.addAttribute(_axisYOrigin);
		axisFrontList.addAttribute(_axisYOrigin);

		_axisZOrigin = new AttributeNumber("zOrigin", new Double(0.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		axisList.addAttribute(_axisZOrigin);
		axisFrontList.addAttribute(_axisZOrigin);
	}


	/**
	 * The uniform axes property indicates whether and which axes will be uniform.
	 *
	 * @return the value of the attribute
	 */
	public synchronized final UniformAxesEnum getUniformAxes()
	{
		return (UniformAxesEnum)_uniformAxes.getValue();
	}


	/**
	 * The uniform axes property indicates whether and which axes will be uniform.
	 *
	 * @param value the value of the attribute
	 */
	public synchronized final void setUniformAxes(UniformAxesEnum value)
	{
		// Setting the same value again is skipped only when the user has already set it; a value
		// that was inherited or unset is always stored, which also marks it as set by the user.
		if (getUniformAxes() == value && _uniformAxes.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			return;
		}
		_uniformAxes.setValue(value);
		sendUpdateNeeded();
	}


	/**
	 * The uniform axis mode property indicates whether uniform axes
	 * will be uniform by coordinate or by value.
	 *
	 * @return the value of the attribute
	 */
	public synchronized final UniformAxisModeEnum getUniformAxisMode()
	{
		return (UniformAxisModeEnum)_uniformAxisMode.getValue();
	}


	/**
	 * The uniform axis mode property indicates whether uniform axes
	 * will be uniform by coordinate or by value.
	 *
	 * @param value the value of the attribute
	 */
	public synchronized final void setUniformAxisMode(UniformAxisModeEnum value)
	{
		if (getUniformAxisMode() == value && _uniformAxisMode.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			return;
		}
		_uniformAxisMode.setValue(value);
		sendUpdateNeeded();
	}


	/**
	 * The axis order property determines which axis is mapped to which direction in 3D space.
	 *
	 * @return (AxisOrderEnum) the value of the attribute
	 */
	public synchronized final AxisOrderEnum getAxisOrder()
	{
		return (AxisOrderEnum)_axisOrder.getValue();
	}


	/**
	 * The axis order property determines which axis is mapped to which direction in 3D space.
	 *
	 * @param value the value of the attribute
	 */
	public synchronized final void setAxisOrder(AxisOrderEnum value)
	{
		if (getAxisOrder() == value && _axisOrder.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			return;
		}
		_axisOrder.setValue(value);
		sendUpdateNeeded();
	}


	/**
	 * The x axis limits determines the mapping of x values to world coordinates.
	 *
	 * @return (AxisLimitsEnum) the value of the attribute
	 */
	public synchronized final AxisLimitsEnum getXAxisLimits()
	{
		return (AxisLimitsEnum)_xAxisLimits.getValue();
	}


	/**
	 * The x axis limits determines the mapping of x values to world coordinates.
	 *
	 * @param value the value of the attribute
	 */
	public synchronized final void setXAxisLimits(AxisLimitsEnum value)
	{
		if (getXAxisLimits() == value && _xAxisLimits.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			return;
		}
		_xAxisLimits.setValue(value);
		sendUpdateNeeded();
	}


	/**
	 * The y axis limits determines the mapping of y values to world coordinates.
	 *
	 * @return (AxisLimitsEnum) the value of the attribute
	 */
	public synchronized final AxisLimitsEnum getYAxisLimits()
	{
		return (AxisLimitsEnum)_yAxisLimits.getValue();
	}


	/**
	 * The y axis limits determines the mapping of y values to world coordinates.
	 *
	 * @param value the value of the attribute
	 */
	public synchronized final void setYAxisLimits(AxisLimitsEnum value)
	{
		if (getYAxisLimits() == value && _yAxisLimits.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			return;
		}
		_yAxisLimits.setValue(value);
		sendUpdateNeeded();
	}


	/**
	 * The z axis limits determines the mapping of z values to world coordinates.
	 *
	 * @return (AxisLimitsEnum) the value of the attribute
	 */
	public synchronized final AxisLimitsEnum getZAxisLimits()
	{
		return (AxisLimitsEnum)_zAxisLimits.getValue();
	}


	/**
	 * The z axis limits determines the mapping of z values to world coordinates.
	 *
	 * @param value the value of the attribute
	 */
	public synchronized final void setZAxisLimits(AxisLimitsEnum value)
	{
		if (getZAxisLimits() == value && _zAxisLimits.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			return;
		}
		_zAxisLimits.setValue(value);
		sendUpdateNeeded();
	}


	/**
	 * Connect an AxisMap object to be used as the x axis map of the
	 * transformation of the world's coordinate system.
	 *
	 * @param axisMap (IAxisMapSource) the x axis to connect; null disconnects
	 */
	public synchronized void connectXAxisMap(IAxisMapSource axisMap)
	{
		// An explicit map replaces any parent map as input to the adjusted map, and the new output
		// is passed to every axis child.
		_xAxisMap.connect(axisMap);
		_adjustedXAxisMap.connectInputAxisMap(axisMap != null ? axisMap : _componentXAxisMap.getSource());
		_updateAxisComponents();
		sendUpdateNeeded();
	}


	/**
	 * Connect an AxisMap object to be used as the y axis map of the
	 * transformation of the world's coordinate system.
	 *
	 * @param axisMap (IAxisMapSource) the y axis to connect; null disconnects
	 */
	public synchronized void connectYAxisMap(IAxisMapSource axisMap)
	{
		_yAxisMap.connect(axisMap);
		_adjustedYAxisMap.connectInputAxisMap(axisMap != null ? axisMap : _componentYAxisMap.getSource());
		_updateAxisComponents();
		sendUpdateNeeded();
	}


	/**
	 * Connect an AxisMap object to be used as the z axis map of the
	 * transformation of the world's coordinate system.
	 *
	 * @param axisMap (IAxisMapSource) the z axis to connect; null disconnects
	 */
	public synchronized void connectZAxisMap(IAxisMapSource axisMap)
	{
		_zAxisMap.connect(axisMap);
		_adjustedZAxisMap.connectInputAxisMap(axisMap != null ? axisMap : _componentZAxisMap.getSource());
		_updateAxisComponents();
		sendUpdateNeeded();
	}


	/**
	 * Get the adjusted AxisMap object to be used as the x axis map of
	 * the transformation of the world's coordinate system.
	 *
	 * @return AxisMapSourceProxy
	 */
	public synchronized final AxisMapSourceProxy getOutputXAxisMap()
	{
		// Each call recomputes the nice limits from the current input, so the returned map
		// reflects the latest extents.
		if (_xAxisMap.isConnected())
		{
			/* Get input and compute adjusted map. */

			IAxisMap input = _xAxisMap.getSource().getAxisMap();
			_adjustLimits(getXAxisLimits(), input, _adjustedXAxisMap);

			/* Connect adjusted map and return it. */

			_outputXAxisMap.connect(_adjustedXAxisMap.getOutputAxisMap());
			// The returned map is read here so it is brought up to date before the caller sees it.
			_adjustedXAxisMap.getOutputAxisMap().getAxisMap();
			return _outputXAxisMap;
		}
		else
		{
			// null means no explicit x map is connected, even if a parent map is feeding the
			// adjusted map.
			return null;
		}
	}


	/**
	 * Get the adjusted AxisMap object to be used as the y axis map of
	 * the transformation of the world's coordinate system.
	 *
	 * @return AxisMapSourceProxy
	 */
	public synchronized final AxisMapSourceProxy getOutputYAxisMap()
	{
		if (_yAxisMap.isConnected())
		{
			/* Get input and compute adjusted map. */

			IAxisMap input = _yAxisMap.getSource().getAxisMap();
			_adjustLimits(getYAxisLimits(), input, _adjustedYAxisMap);

			/* Connect adjusted map and return it. */

			_outputYAxisMap.connect(_adjustedYAxisMap.getOutputAxisMap());
			_adjustedYAxisMap.getOutputAxisMap().getAxisMap();
			return _outputYAxisMap;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Get the adjusted AxisMap object to be used as the z axis map of
	 * the transformation of the world's coordinate system.
	 *
	 * @return AxisMapSourceProxy
	 */
	public synchronized final AxisMapSourceProxy getOutputZAxisMap()
	{
		if (_zAxisMap.isConnected())
		{
			/* Get input and compute adjusted map. */

			IAxisMap input = _zAxisMap.getSource().getAxisMap();
			_adjustLimits(getZAxisLimits(), input, _adjustedZAxisMap);

			/* Connect adjusted map and return it. */

			_outputZAxisMap.connect(_adjustedZAxisMap.getOutputAxisMap());
			_adjustedZAxisMap.getOutputAxisMap().getAxisMap();
			return _outputZAxisMap;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Retrieves the current release version information.
	 *
	 * @return (String) the version information
	 */
	public String getReleaseInfo()
	{
		return "OV242/46389";
	}


	/**
	 * Recomputes the adjusted x, y and z axis maps for every axis whose
	 * limits are not exact.
	 */
	public synchronized void simpleUpdate()
	{
		/* Update x axis adjustment. */

		if (getXAxisLimits() != AxisLimitsEnum.EXACT)
		{
			IAxisMapSource source = _xAxisMap.getSource();
			if (source != null)
			{
				IAxisMap input = source.getAxisMap();
				_adjustLimits(getXAxisLimits(), input, _adjustedXAxisMap);
			}
		}

		/* Update y axis adjustment. */

		if (getYAxisLimits() != AxisLimitsEnum.EXACT)
		{
			IAxisMapSource source = _yAxisMap.getSource();
			if (source != null)
			{
				IAxisMap input = source.getAxisMap();
				_adjustLimits(getYAxisLimits(), input, _adjustedYAxisMap);
			}
		}

		/* Update z axis adjustment. */

		if (getZAxisLimits() != AxisLimitsEnum.EXACT)
		{
			IAxisMapSource source = _zAxisMap.getSource();
			if (source != null)
			{
				IAxisMap input = source.getAxisMap();
				_adjustLimits(getZAxisLimits(), input, _adjustedZAxisMap);
			}
		}
	}


	/**
	 * Sets the chart group's matrix to scale and translate the axis map
	 * extents to the specified size, and sets the size and origin used
	 * by the axis groups when uniform axes are requested.
	 *
	 * @param context (Context) the Context in which to work
	 */
	public synchronized void drawComponent(Context context)
	{
		/* Get the current axis maps. */

		IAxisMap xMap = _adjustedXAxisMap.getOutputAxisMap().getAxisMap();
		IAxisMap yMap = _adjustedYAxisMap.getOutputAxisMap().getAxisMap();
		IAxisMap zMap = _adjustedZAxisMap.getOutputAxisMap().getAxisMap();
		IAxisMap maps[] = {xMap, yMap, zMap};
		// Each row picks which input map feeds the x, y and z slots for one axis order; rows
		// follow the mapIndex values assigned below, so the two must be kept in step.
		int[][] mapMaps = {{0,1,2},{2,0,1},
		                    {1,2,0},{1,0,2},{2,1,0},{0,2,1}};
		int mapIndex = 0;

		// An axis order not listed here leaves mapIndex at 0, the XYZ row.
		if (_axisOrder.getValue() == AxisOrderEnum.XYZ)
			mapIndex = 0;
		if (_axisOrder.getValue() == AxisOrderEnum.ZXY)
			mapIndex = 1;
		if (_axisOrder.getValue() == AxisOrderEnum.YZX)
			mapIndex = 2;
		if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
			mapIndex = 3;
		if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
			mapIndex = 4;
		if (_axisOrder.getValue() == AxisOrderEnum.XZY)
			mapIndex = 5;

		xMap = maps[mapMaps[mapIndex][0]];
		yMap = maps[mapMaps[mapIndex][1]];
		zMap = maps[mapMaps[mapIndex][2]];

		/* Set the local matrix to contain the scale and translate
		   necessary for the axis map extents to go from the axis
		   maps to the required world extents given the specified
		   size and origin. */

		ArrayFloat xExtents, yExtents, zExtents;

		if (xMap != null)
		{
			xExtents = xMap.getCoordinateExtents();
		}
		else
		{
			// A missing map is treated as the extent [-1, 1], which with the default size 2 and
			// origin 0 gives scale 1 and translate 0.
			xExtents = new ArrayFloat(new Dimensions(2));
			xExtents.setValue(0, (float)-1.0);
			xExtents.setValue(1, (float)1.0);
		}

		if (yMap != null)
		{
			yExtents = yMap.getCoordinateExtents();
		}
		else
		{
			yExtents = new ArrayFloat(new Dimensions(2));
			yExtents.setValue(0, (float)-1.0);
			yExtents.setValue(1, (float)1.0);
		}

		if (zMap != null)
		{
			zExtents = zMap.getCoordinateExtents();
		}
		else
		{
			zExtents = new ArrayFloat(new Dimensions(2));
			zExtents.setValue(0, (float)-1.0);
			zExtents.setValue(1, (float)1.0);
		}

		double sx = xExtents.getValue(0);
		double ex = xExtents.getValue(1);
		double sy = yExtents.getValue(0);
		double ey = yExtents.getValue(1);
		double sz = zExtents.getValue(0);
		double ez = zExtents.getValue(1);

		double[] scaleFactors = new double[3];
		double[] translateFactors = new double[3];

		scaleFactors[0] = scaleFactors[1] = scaleFactors[2] = 1;
		translateFactors[0] = translateFactors[1] = translateFactors[2] = 0;

		// An empty extent (start equals end) keeps scale 1 and translate 0, which avoids a
		// division by zero.
		if (sx != ex)
		{
			// Scale maps the coordinate extent [sx, ex] onto size; translate centres it. Example:
			// extents [0, 10], size 2 gives scale 0.2 and translate -2*(0.5+0) = -1, so 0 maps to
			// -1 and 10 maps to 1.
			scaleFactors[0] = _xSize.getValue().doubleValue() / (ex - sx);
			translateFactors[0] -= _xSize.getValue().doubleValue() * (0.5 + sx / (ex - sx));
		}
		if (sy != ey)
		{
			scaleFactors[1] = _ySize.getValue().doubleValue() / (ey - sy);
			translateFactors[1] -= _ySize.getValue().doubleValue() * (0.5 + sy / (ey - sy));
		}
		if (sz != ez)
		{
			scaleFactors[2] = _zSize.getValue().doubleValue() / (ez - sz);
			translateFactors[2] -= _zSize.getValue().doubleValue() * (0.5 + sz / (ez - sz));
		}

		/* Check for uniform axes. */

		int uniformMask = _getUniformAxisMask();
		double[] uniformFactors = null;

		if (uniformMask != 0)
		{
			int uniformAxis = -1;
			double uniformFactor = 0;
			uniformFactors = new double[3];

			/* Compute shortest lengths (in axis order). */

			if (_uniformAxisMode.getValue() == UniformAxisModeEnum.COORDINATE_UNIFORM)
			{
				for (int i = 0; i < 3; i++)
				{
					if ((uniformMask & (1 << i)) != 0)
					{
						if (uniformAxis < 0 ||
								scaleFactors[i] < uniformFactor)
						{
							uniformAxis = i;
							uniformFactor = scaleFactors[i];
						}
					}
				}

				if (uniformAxis >= 0)
				{
					for (int i = 0; i < 3; i++)
					{
						// A zero scale factor here would give an infinite or NaN factor; scale
						// factors are only zero when a size is zero.
						uniformFactors[i] = uniformFactor / scaleFactors[i];
					}
				}
			}
			else if (_uniformAxisMode.getValue() == UniformAxisModeEnum.VALUE_UNIFORM)
			{
				// x axis case

				if (xMap != null)
				{
					if ((uniformMask & 1) != 0)
					{
						ArrayDouble values = null;

						values = new ArrayDouble(xMap.getValueExtents());
						// Example: values [0, 100] with size 2 give 50 values per unit; values [0,
						// 10] with size 2 give 5, so the factors are 1/50 and 1/5 and 1/50 is
						// kept.
						uniformFactors[0] = (values.getValue(1) - values.getValue(0)) / _xSize.getValue().doubleValue();

						double factor = 1 / uniformFactors[0];
						if (uniformAxis < 0 || factor < uniformFactor)
						{
							uniformAxis = 0;
							uniformFactor = factor;
						}
					}
				}

				// y axis case

				if (yMap != null)
				{
					if ((uniformMask & 2) != 0)
					{
						ArrayDouble values = null;

						values = new ArrayDouble(yMap.getValueExtents());
						uniformFactors[1] = (values.getValue(1) - values.getValue(0)) / _ySize.getValue().doubleValue();

						double factor = 1 / uniformFactors[1];
						if (uniformAxis < 0 || factor < uniformFactor)
						{
							uniformAxis = 1;
							uniformFactor = factor;
						}
					}
				}

				// z axis case

				if (zMap != null)
				{
					if ((uniformMask & 4) != 0)
					{
						ArrayDouble values = null;

						values = new ArrayDouble(zMap.getValueExtents());
						uniformFactors[2] = (values.getValue(1) - values.getValue(0)) / _zSize.getValue().doubleValue();

						double factor = 1 / uniformFactors[2];
						if (uniformAxis < 0 || factor < uniformFactor)
						{
							uniformAxis = 2;
							uniformFactor = factor;
						}
					}
				}

				// adjust factors

				if ((uniformMask & 1) != 0)
				{
					// After this step each masked factor is at most 1. In the example, x becomes 1
					// and y becomes 5/50 = 0.1, so y is drawn at a tenth of its size.
					uniformFactors[0] = uniformFactor * uniformFactors[0];
				}

				if ((uniformMask & 2) != 0)
				{
					uniformFactors[1] = uniformFactor * uniformFactors[1];
				}

				if ((uniformMask & 4) != 0)
				{
					uniformFactors[2] = uniformFactor * uniformFactors[2];
				}
			}
			
			// No uniform axis is found when the masked maps are all null or no axis passed the
			// mode test, and then the matrix and axis groups are left unchanged.
			if (uniformAxis >= 0)
			{
				double sizeX = _xSize.getValue().doubleValue();
				double sizeY = _ySize.getValue().doubleValue();
				double sizeZ = _zSize.getValue().doubleValue();
				double originX = _xOrigin.getValue().doubleValue();
				double originY = _yOrigin.getValue().doubleValue();
				double originZ = _zOrigin.getValue().doubleValue();

				if ((uniformMask & 1) != 0)
				{
					// Shrinking keeps the axis centred: with size 2 and factor 0.5, the origin
					// moves by 0.5 and the size becomes 1.
					originX += 0.5 * sizeX * (1 - uniformFactors[0]);
					sizeX *= uniformFactors[0];
				}
				if ((uniformMask & 2) != 0)
				{
					originY += 0.5 * sizeY * (1 - uniformFactors[1]);
					sizeY *= uniformFactors[1];
				}
				if ((uniformMask & 4) != 0)
				{
					originZ += 0.5 * sizeZ * (1 - uniformFactors[2]);
					sizeZ *= uniformFactors[2];
				}

				// The axis groups take these shrunk sizes and origins so that axes line up with
				// the rescaled chart.
				_axisXSize.setValue(new Double(sizeX));
				_axisYSize.setValue(new Double(sizeY));
				_axisZSize.setValue(new Double(sizeZ));
				
				_axisXOrigin.setValue(new Double(originX));
				_axisYOrigin.setValue(new Double(originY));
				_axisZOrigin.setValue(new Double(originZ));

				for (int i = 0; i < 3; i++)
				{
					if ((uniformMask & (1 << i)) != 0)
					{
						// Scaling translate together with scale shrinks the mapped range about the
						// world origin, keeping it centred in the same way as the axis groups.
						translateFactors[i] *= uniformFactors[i];
						scaleFactors[i] *= uniformFactors[i];
					}
				}
			}
		}
		else
		{
			// Unsetting these lets the axis groups inherit this Domain's own size and origin again
			// after uniform axes are turned off.
			_axisXSize.setSourceMode(AttributeSourceModeEnum.UNSET);
			_axisYSize.setSourceMode(AttributeSourceModeEnum.UNSET);
			_axisZSize.setSourceMode(AttributeSourceModeEnum.UNSET);

			_axisXOrigin.setSourceMode(AttributeSourceModeEnum.UNSET);
			_axisYOrigin.setSourceMode(AttributeSourceModeEnum.UNSET);
			_axisZOrigin.setSourceMode(AttributeSourceModeEnum.UNSET);
		}

		// Only the diagonal (scale) and the last column (translate) are set; the rest stays as it
		// is in a new Matrix4x4.
		Matrix4x4 m = new Matrix4x4();
		for (int i = 0; i < 3; i++)
		{
			m.setValue(i, i, scaleFactors[i]);
			m.setValue(i, 3, translateFactors[i]);
		}
		_chartMatrix.setMatrix(m);
	
	}

	/**
	 * Add an axis (IAxisComponent) to the internal axis group.
	 *
	 * @param child the component to add
	 */
	public synchronized void addAxis(ISceneNode child)
	{
		_axisGroup.addChild(child);
		_updateAxisComponents();
	}


	/**
	 * Add an axis (IAxisComponent) to the internal axis front group.
	 *
	 * @param child the component to add
	 */
	public synchronized void addAxisInFront(ISceneNode child)
	{
		_axisFrontGroup.addChild(child);
		_updateAxisComponents();
	}


	/**
	 * Remove an axis from the internal axis groups.  A removed Domain
	 * or axis component is disconnected from its axis maps.
	 *
	 * @param child the component to remove
	 */
	public synchronized void removeAxis(ISceneNode child)
	{
		_axisGroup.removeChild(child);
		_axisFrontGroup.removeChild(child);

		// A nested Domain is unhooked through its public connect methods, which drops its explicit
		// maps as well.
		if (child instanceof Domain)
		{
			Domain domain = (Domain)child;

			if (domain != null)
			{
				// unhook it

				domain.connectXAxisMap(null);
				domain.connectYAxisMap(null);
				domain.connectZAxisMap(null);
			}
		}
		else if (child instanceof IAxisComponent)
		{
			IAxisComponent comp = (IAxisComponent)child;

			// unhook it

			comp._connectXAxisMap(null);
			comp._connectYAxisMap(null);
			comp._connectZAxisMap(null);
		}
	}


	/**
	 * Remove axes from the internal groups.  Domains are only disconnected
	 * from their axis maps; other axis components are disconnected and removed.
	 */
	public synchronized void removeAxes()
	{
		// Children are walked from the end so that removing a node does not shift the indices
		// still to be visited.
		for (int i = 0; i < 2; i++)
		{
			Vector children;

			if (i == 0)
			{
				children = _axisGroup.getChildren();
			}
			else
			{
				children = _axisFrontGroup.getChildren();
			}

			if (children != null)
			{
				for (int j = children.size() - 1; j >= 0; j--)
				{
					ISceneNode node = (ISceneNode)children.elementAt(j);
					// Nested Domains are unhooked but stay in the group; only plain axis
					// components are removed.
					if (node instanceof Domain)
					{
						Domain domain = (Domain)node;

						if (domain != null)
						{
							// unhook it

							domain.connectXAxisMap(null);
							domain.connectYAxisMap(null);
							domain.connectZAxisMap(null);
						}
					}
					else if (node instanceof IAxisComponent)
					{
						IAxisComponent comp = (IAxisComponent)node;

						if (comp != null)
						{
							// unhook it

							comp._connectXAxisMap(null);
							comp._connectYAxisMap(null);
							comp._connectZAxisMap(null);

							/* Remove child. */

							if (i == 0)
							{
								_axisGroup.removeChild(node);
							}
							else
							{
								_axisFrontGroup.removeChild(node);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Add a child to the internal chart group.
	 *
	 * @param child the chart to add
	 */
	public synchronized void addChild(ISceneNode child)
	{
		_chartGroup.addChild(child);
	}


	/**
	 * Remove a chart from the internal group.  If not found, then
	 * no action is taken.
	 *
	 * @param child the chart to remove
	 */
	public synchronized void removeChild(ISceneNode child)
	{
		_chartGroup.removeChild(child);
	}


	/**
	 * Remove all charts and axes, then re-add the internal groups.
	 */
	public synchronized void removeAllChildren()
	{
		// Clearing through super drops the internal groups too, so they are emptied and then added
		// back in the fixed back, chart, front order.
		super.removeAllChildren();

		_chartGroup.removeAllChildren();
		// Axes are unhooked before the groups are emptied, because afterwards they can no longer
		// be found.
		removeAxes();
		_axisGroup.removeAllChildren();
		_axisFrontGroup.removeAllChildren();

		super.addChild(_axisGroup); // ordering
		super.addChild(_chartGroup); // ordering
		super.addChild(_axisFrontGroup); // ordering
	}


	// Get uniform axis mask, indication WHICH axes to make uniform.

	private int _getUniformAxisMask()
	{
		UniformAxesEnum uniformAxes = (UniformAxesEnum)(_uniformAxes.getValue());

		int mask = 0;

		if (uniformAxes != UniformAxesEnum.NO_AXES)
		{
			if (uniformAxes == UniformAxesEnum.XY_AXES)
			{
				mask = 0x3;
			}
			else if (uniformAxes == UniformAxesEnum.XZ_AXES)
			{
				mask = 0x5;
			}
			else if (uniformAxes == UniformAxesEnum.YZ_AXES)
			{
				mask = 0x6;
			}
			else if (uniformAxes == UniformAxesEnum.XYZ_AXES)
			{
				mask = 0x7;
			}
		}

		AxisOrderEnum axisOrder = (AxisOrderEnum)(_axisOrder.getValue());

		if (axisOrder != AxisOrderEnum.XYZ)
		{
			if (axisOrder == AxisOrderEnum.ZXY)
			{
				// Each branch moves the x, y and z bits to the slots those axes take under this
				// order, matching the mapMaps rows in drawComponent. Example for ZXY: the XY mask
				// 0x3 becomes 0x6.
				mask = ((mask & 1) << 1) | ((mask & 2) << 1) | ((mask & 4) >> 2);
			}
			else if (axisOrder == AxisOrderEnum.YZX)
			{
				mask = ((mask & 1) << 2) | ((mask & 2) >> 1) | ((mask & 4) >> 1);
			}
			else if (axisOrder == AxisOrderEnum.YXZ)
			{
				mask = ((mask & 1) << 1) | ((mask & 2) >> 1) | (mask & 4);
			}
			else if (axisOrder == AxisOrderEnum.ZYX)
			{
				mask = ((mask & 1) << 2) | (mask & 2) | ((mask & 4) >> 2);
			}
			else if (axisOrder == AxisOrderEnum.XZY)
			{
				mask = (mask & 1) | ((mask & 2) << 1) | ((mask & 4) >> 1);
			}
		}

		return mask;
	}


	// Adjust actual input to output values:

	private void _adjustLimits(AxisLimitsEnum axisLimits, IAxisMap inputMap,
	                           AdjustedAxisMap outputMap)
	{
		Object start = null;
		Object end = null;

		if (inputMap == null)
			return;

		/* Get value extents. */

		Array array = null;

		// BigDecimal maps keep full precision through the nice-limit step; every other class is
		// handled as double.
		if (inputMap.getDataClass() == BigDecimal.class)
		{
			array = new ArrayBigDecimal(inputMap.getValueExtents());
		}
		else if (inputMap.getDataClass() == String.class ||
		         inputMap.getDataClass() == java.util.Date.class)
		{
			/* For String and Date types, the coordinate extents are used. */

			array = new ArrayDouble(inputMap.getCoordinateExtents());
		}
		else
		{
			array = new ArrayDouble(inputMap.getValueExtents());
		}

		if (array == null)
			return;

		/* Check for logarithmic scale. */

		boolean isLog = false;
		LogBaseEnum logBase = LogBaseEnum.BASE_10;
		// Only base 10 is handled in log space below; a log map with another base is rounded on
		// its raw values.
		if (inputMap instanceof ILogAxisMapInfo)
		{
			logBase = ((ILogAxisMapInfo)inputMap).getBase();
			isLog = true;
		}

		Number startValue = null;
		Number endValue = null;
		boolean identical;

		if (inputMap.getDataClass() == BigDecimal.class)
		{
			BigDecimal start1 = ((ArrayBigDecimal)array).getValue(0);
			BigDecimal end1 = ((ArrayBigDecimal)array).getValue(1);
			BigDecimal logStart, logEnd;
			BigDecimal retStart, retEnd;
			BigDecimal nullValue = new BigDecimal(0.0);

			/* Check for valid range (required for logarithmic axis mapping). */

			if (isLog && logBase == LogBaseEnum.BASE_10)
			{
				if (start1.compareTo(nullValue) <= 0)
				{
					throw new ComponentException(this,
					    ExceptionTypeEnum.COMPONENT, E_INVALID_LOG10_VALUE,
					    "Invalid logarithmic start or end value");
				}
				if (end1.compareTo(nullValue) <= 0)
				{
					throw new ComponentException(this,
					    ExceptionTypeEnum.COMPONENT, E_INVALID_LOG10_VALUE,
					    "Invalid logarithmic start or end value");
				}
			}

			/* Work on log values for logarithmic maps, and collapse
			   a nearly empty range to a single value. */

			if (isLog && logBase == LogBaseEnum.BASE_10)
			{
				logStart = new BigDecimal(Common.log10(start1.doubleValue()));
				logEnd = new BigDecimal(Common.log10(end1.doubleValue()));
			}
			else
			{
				logStart = start1;
				logEnd = end1;
			}
			BigDecimal half = new BigDecimal(0.5);
			// The midpoint is built from the start value alone, so it equals logStart.
			BigDecimal midpoint = (logStart.add(logStart)).multiply(half);

			// A range that is nearly empty at precision 1 is collapsed to one value before
			// niceLimits, and below this forces both ends to be applied.
			identical = ComparePrecision.reallyIdenticalDecimal(logStart,
			    logEnd, new BigDecimal(1.0));
			if (identical)
			{
				logStart = midpoint;
				logEnd = midpoint;
			}

			BigDecimal values[] = new BigDecimal[2];
			values[0] = logStart;
			values[1] = logEnd;
			// niceLimits works on log values for log maps, and the result is taken back out of log
			// space with a power of ten.
			BigDecimal[] valueOut = Common.niceLimits(values);
			if (isLog && logBase == LogBaseEnum.BASE_10)
			{
				retStart = new BigDecimal(Math.pow(10.0, valueOut[0].doubleValue()));
				retEnd = new BigDecimal(Math.pow(10.0, valueOut[1].doubleValue()));
			}
			else
			{
				retStart = valueOut[0];
				retEnd   = valueOut[1];
			}
			startValue = retStart;
			endValue   = retEnd;
		}
		else
		{
			double start2 = ((ArrayDouble)array).getValue(0);
			double end2 = ((ArrayDouble)array).getValue(1);
			double logStart2, logEnd2;
			double midpoint;
			double values[] = new double[2];
			double range2 = 1.0;
			double retStart2, retEnd2;

			/* Check for valid range (required for logarithmic axis mapping). */

			if (isLog && logBase == LogBaseEnum.BASE_10)
			{
				if (start2 <= 0.0)
				{
					throw new ComponentException(this,
					    ExceptionTypeEnum.COMPONENT, E_INVALID_LOG10_VALUE,
					    "Invalid logarithmic start or end value");
				}
				if (end2 <= 0.0)
				{
					throw new ComponentException(this,
					    ExceptionTypeEnum.COMPONENT, E_INVALID_LOG10_VALUE,
					    "Invalid logarithmic start or end value");
				}
			}

			/* Work on log values for logarithmic maps, and collapse
			   a nearly empty range to a single value. */

			if (isLog && logBase == LogBaseEnum.BASE_10)
			{
				logStart2 = Common.log10(start2);
				logEnd2   = Common.log10(end2);
			}
			else
			{
				logStart2 = start2;
				logEnd2 = end2;
			}
			midpoint = 0.5 * (logStart2 + logStart2);

			identical = ComparePrecision.reallyIdentical(logStart2, logEnd2, range2);
			if (identical)
			{
					logStart2 = midpoint;
					logEnd2 = midpoint;
			}
			values[0] = logStart2;
			values[1] = logEnd2;
			double[] valueOut2 = Common.niceLimits(values);
			if (isLog && logBase == LogBaseEnum.BASE_10)
			{
				retStart2 = Math.pow(10.0, valueOut2[0]);
				retEnd2   = Math.pow(10.0, valueOut2[1]);
			}
			else
			{
				retStart2 = valueOut2[0];
				retEnd2   = valueOut2[1];
			}
			startValue = new Double(retStart2);
			endValue   = new Double(retEnd2);
		}

		/* Depending on the specified axis limits, adjust the start and end
		   values of the adjusted axis map. */

		boolean applyStart;
		boolean applyEnd;

		// The nice start applies only for NICE_START or NICE_START_AND_END, or when the range
		// collapsed; otherwise the start is unset so the input value passes through.
		if (axisLimits == AxisLimitsEnum.NICE_START ||
		    axisLimits == AxisLimitsEnum.NICE_START_AND_END ||
		    identical)
		{
			applyStart = true;
		}
		else
		{
			applyStart = false;
		}

		if (axisLimits == AxisLimitsEnum.NICE_END ||
		    axisLimits == AxisLimitsEnum.NICE_START_AND_END ||
		    identical)
		{
			applyEnd = true;
		}
		else
		{
			applyEnd = false;
		}

		// update modes

		if (applyStart)
		{
			outputMap.setStart(startValue);
		}
		else
		{
			// start is always null here; the UNSET mode is what lets the input map's own start
			// through.
			outputMap.setStart(start, AttributeSourceModeEnum.UNSET);
		}
		if (applyEnd)
		{
			outputMap.setEnd(endValue);
		}
		else
		{
			outputMap.setEnd(end, AttributeSourceModeEnum.UNSET);
		}
	}


	// Connect the adjusted axis maps to every axis component in the axis groups.

	private void _updateAxisComponents()
	{
		for (int i = 0; i < 2; i++)
		{
			Vector children;

			if (i == 0)
			{
				children = _axisGroup.getChildren();
			}
			else
			{
				children = _axisFrontGroup.getChildren();
			}

			if (children != null)
			{
				/* Set axis maps on children. */

				for (Enumeration enumm = children.elements(); enumm.hasMoreElements();)
				{
					ISceneNode node = (ISceneNode)enumm.nextElement();
					if (node instanceof IAxisComponent)
					{
						IAxisComponent comp = (IAxisComponent)node;
						if (comp != null)
						{
							AxisMapSource axisMap;

							// Only non-null outputs are connected, so a child keeps its old map
							// for an axis that has none.
							axisMap = _adjustedXAxisMap.getOutputAxisMap();
							if (axisMap != null)
								comp._connectXAxisMap(axisMap);

							axisMap = _adjustedYAxisMap.getOutputAxisMap();
							if (axisMap != null)
								comp._connectYAxisMap(axisMap);

							axisMap = _adjustedZAxisMap.getOutputAxisMap();
							if (axisMap != null)
								comp._connectZAxisMap(axisMap);
						}
					}
				}
			}
		}
	}


	/**
	 *  INTERNAL
	 */
	public synchronized void _connectXAxisMap(IAxisMapSource axisMap)
	{
		// The component link is always recorded, but it drives the adjusted map only while no
		// explicit map is connected, so a map set through connectXAxisMap takes priority over one
		// from a parent.
		_componentXAxisMap.connect(axisMap);
		if (!_xAxisMap.isConnected())
		{
			_adjustedXAxisMap.connectInputAxisMap(axisMap);
			_updateAxisComponents();
			sendUpdateNeeded();
		}
	}


	/**
	 *  INTERNAL
	 */
	public synchronized void _connectYAxisMap(IAxisMapSource axisMap)
	{
		_componentYAxisMap.connect(axisMap);
		if (!_yAxisMap.isConnected())
		{
			_adjustedYAxisMap.connectInputAxisMap(axisMap);
			_updateAxisComponents();
			sendUpdateNeeded();
		}
	}


	/**
	 *  INTERNAL
	 */
	public synchronized void _connectZAxisMap(IAxisMapSource axisMap)
	{
		_componentZAxisMap.connect(axisMap);
		if (!_zAxisMap.isConnected())
		{
			_adjustedZAxisMap.connectInputAxisMap(axisMap);
			_updateAxisComponents();
			sendUpdateNeeded();
		}
	}

	
	/**
	 * Get the world coordinates of the rectangular (in world space)
	 * bounds containing the object (for a three dimensional object
	 * it contains the cube) in the component's coordinate
	 * space.
	 *
	 * @return (ArrayPointFloat3) the 2 point points defining the minimum 
	 * and maximum extents of this scene node
	 */
	public synchronized ArrayPointFloat3 getExtents()
	{
		PointFloat3 cmin = null;
		PointFloat3 cmax = null;
		// Only the x and y components are merged; z keeps the value from the first axis that had
		// extents. null is returned when no axis gives extents.
		boolean first = true;

		/* Merge extents of axes components. */

		for (int i = 0; i < 2; i++)
		{
			Vector children;

			if (i == 0)
			{
				children = _axisGroup.getChildren();
			}
			else
			{
				children = _axisFrontGroup.getChildren();
			}

			if (children != null)
			{
				int numElements = children.size();

				for (int j = 0; j < numElements; j++)
				{
					ISceneNode node = (ISceneNode)children.elementAt(j);
					if (node instanceof IAxisComponent)
					{
						IAxisComponent comp = (IAxisComponent)node;
						if (comp != null)
						{
							ArrayPointFloat3 extents = comp.getExtents();

							if (extents != null)
							{
								if (first)
								{
									// The first points are used as they are, so later merging
									// changes the points taken from that axis's extents array.
									cmin = extents.getValue(0);
									cmax = extents.getValue(1);
									first = false;
								}
								else
								{
									/* Merge extents. */

									for (int k = 0; k < 2; k++)
									{
										PointFloat3 value = extents.getValue(k);
										if (value.getValue(0) < cmin.getValue(0))
										{
											cmin.setValue(0, value.getValue(0));
										}
										if (value.getValue(0) > cmax.getValue(0))
										{
											cmax.setValue(0, value.getValue(0));
										}
										if (value.getValue(1) < cmin.getValue(1))
										{
											cmin.setValue(1, value.getValue(1));
										}
										if (value.getValue(1) > cmax.getValue(1))
										{
											cmax.setValue(1, value.getValue(1));
										}
									}
								}
							}
						}
					}
				}
			}
		}

		/* Check if extents were never updated. */

		if (!first)
		{
			ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));

			extents.setValue(0, cmin);
			extents.setValue(1, cmax);

			return extents;
		}
		else
		{
			return null;
		}
	}


	/**
	 * Reset a property or the entire object to its default
	 * value.
	 *
	 * @param property (DomainPropertyEnum) property selector.
	 */
	public synchronized void resetProperty(DomainPropertyEnum property)
	{
		// This rejects only null, since any non-null argument is already a DomainPropertyEnum.
		if (!(property instanceof DomainPropertyEnum))
		{
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		// set up range to reset

		int first = (property == DomainPropertyEnum.ALL) ? DomainPropertyEnum.X_AXIS_MAP.getValue() : property.getValue();
		int last  = (property == DomainPropertyEnum.ALL) ? DomainPropertyEnum.Z_AXIS_LIMITS.getValue() : property.getValue();
		int base  = DomainPropertyEnum.X_AXIS_MAP.getValue();
		boolean update = false;

		// The order follows the enum values from X_AXIS_MAP on: three map slots, then the six
		// attributes. A null entry marks a map slot, which is handled by the branches below.
		IAttribute[] attributes = {null, null, null,
		                     _uniformAxes, _uniformAxisMode, _axisOrder,
		                     _xAxisLimits, _yAxisLimits, _zAxisLimits};

		for (int i = first; i <= last; i++)
		{
			if (attributes[i - base] != null)
			{
				// A reset triggers an update only when the user had set the value locally;
				// resetting a default or inherited value changes nothing.
				update = update || (attributes[i - base].getLocalSourceMode() ==
					AttributeSourceModeEnum.SET_BY_USER);
				attributes[i - base].resetValue();
			}
			else if (i == DomainPropertyEnum.X_AXIS_MAP.getValue())
			{
				update = true;

				/* Disconnect and reset axis maps. */

				_xAxisMap.setSource(null);
				_adjustedXAxisMap.connectInputAxisMap(_componentXAxisMap.getSource());

				_updateAxisComponents();
			}
			else if (i == DomainPropertyEnum.Y_AXIS_MAP.getValue())
			{
				update = true;

				_yAxisMap.setSource(null);
				_adjustedYAxisMap.connectInputAxisMap(_componentYAxisMap.getSource());

				_updateAxisComponents();
			}
			else if (i == DomainPropertyEnum.Z_AXIS_MAP.getValue())
			{
				update = true;

				_zAxisMap.setSource(null);
				_adjustedZAxisMap.connectInputAxisMap(_componentZAxisMap.getSource());

				_updateAxisComponents();
			}
		}

		if (update)
		{
			sendUpdateNeeded();
		}
	}

}
