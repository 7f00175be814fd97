/*
 * Builds the scene graph of a chart whose axes either radiate from the origin at equal angles or,
 * when the constructor flag is false, stand upright at even spacing across x from -1 to 1. Each
 * axis reads one node data array of the input field, and each series plots one array position.
 * Setters store attribute values and call sendUpdateNeeded, which raises two dirty flags;
 * _updateAxes and _updateSeries then rebuild or reposition the Axis and Series descriptors lazily.
 * contextUpdate reads the field through _syncToInputField, which hands each Axis its data array
 * and extents, and regenerates axle, label, title, tick, background, tick-line and series polyline
 * geometry. drawComponent follows, re-aligning axis text from the camera and adjusting glyph size
 * to the chart matrix. Public chart methods lock the chart, and private helpers assume the caller
 * already holds that lock.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDataSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Chart component that owns the axis and series descriptor lists and four group nodes, and
 * publishes two output axis maps whose extents match the coordinate ranges the axes are laid out
 * in.
 */
public class RadarChartImpl extends ComponentSceneNode
	implements IContextDispatched, IChartComponent
{

	/**
	 * Codes 1 to 4 match the numeric codes passed to ComponentException, in order: a bad axis
	 * index, a bad series index, node data arrays of unequal length, and too few axes.
	 */
	public static final int E_INVALID_AXIS_INDEX = 0x1;
	public static final int E_INVALID_SERIES_INDEX = 0x2;
	public static final int E_INVALID_INPUT_FIELD = 0x3;
	public static final int E_INVALID_NUM_AXES = 0x4;
	/**
	 * True for the radial layout; false for upright axes side by side. It changes axis placement,
	 * the minimum axis count, polyline closing and tick-line closing.
	 */
	private boolean _radar;
	/**
	 * Raised at the end of contextUpdate so the next drawComponent re-aligns axis text once for
	 * the new geometry, even when autoLayout is off.
	 */
	private boolean _layoutText;
	/**
	 * Dirty flags raised by sendUpdateNeeded and cleared by _updateAxes and _updateSeries, so
	 * descriptors are recomputed at most once per change.
	 */
	private boolean _axesUpdateNeeded;
	private boolean _seriesUpdateNeeded;
	private AttributeEnum _textMode;
	private AttributeColor _chartColor;
	private AttributeMatrix4x4 _matrix;
	private AttributeColor _seriesLineColor;
	private AttributeColor _seriesPointColor;
	private AttributeDataMap _seriesColorMap;
	private AttributeDataMap _seriesLinePatternMap;
	private AttributeDataMap _seriesGlyphMap;
	private AttributePointFloat3 _seriesGlyphSize;
	/**
	 * Axis descriptors in display order. Position in this list decides each axis' angle or x
	 * offset, and every entry is also added as a child of _axesSceneNode during contextUpdate.
	 */
	private Vector _axes;
	/**
	 * Series descriptors; each holds the array position it plots, and -1 marks a series that is
	 * skipped.
	 */
	private Vector _series;
	private GroupSceneNode _axesSceneNode;
	private GroupSceneNode _seriesSceneNode;
	private GroupSceneNode _tickLinesSceneNode;
	private GroupSceneNode _backgroundSceneNode;
	/**
	 * Input connection for the field whose node data arrays feed the axes; a missing source or
	 * field makes the chart draw nothing rather than fail.
	 */
	protected FieldSourceProxy _inputField;
	/**
	 * Output axis maps whose linear extents are set in the constructor to the coordinate range the
	 * axes occupy.
	 */
	private ValueAxisMapSource _outputXAxisMap;
	private ValueAxisMapSource _outputYAxisMap;
	protected AttributeBoolean _generateAllAxes;
	protected AttributeBoolean _generateAllSeries;
	protected AttributeBoolean _normalizeAllAxes;
	protected AttributeBoolean _generateLines;
	protected AttributeBoolean _generatePoints;
	protected AttributeBoolean _generateBackground;
	protected AttributeBoolean _generateTickMarks;
	protected AttributeBoolean _generateTickLines;
	protected AttributeBoolean _generateAxisLabels;
	protected AttributeBoolean _generateAxisTitles;
	protected AttributeNumber _axleRadius;
	protected AttributeNumber _startAngle;
	protected AttributeNumber _tickMarkLength;
	protected AttributeNumber _numTickMarks;
	protected AttributeBoolean _autoLayout;
	/**
	 * Lazily filled Class lookups used by the data-class comparisons; each is resolved once
	 * through class$ and then reused.
	 */
	static Class class$java$math$BigDecimal;
	static Class class$java$util$Date;
	static Class class$java$lang$String;

	/**
	 * Creates the empty chart: four child groups, the component and series-group attributes with
	 * their defaults, the input and output data sources, and a dispatcher. The radar flag is fixed
	 * for the life of the object.
	 */
	public RadarChartImpl(String name, boolean radar)
	{
		super (name);
		_radar = radar;
		_axesUpdateNeeded = false;
		_seriesUpdateNeeded = false;
		_axes = new Vector();
		_series = new Vector();
		// Groups are added as children in the order background, series, axes, tick lines.
		// contextUpdate empties and refills each of them but never replaces the group nodes
		// themselves, so handles returned by the getters stay valid.
		_backgroundSceneNode = new GroupSceneNode();
		addChild(_backgroundSceneNode);
		_seriesSceneNode = new GroupSceneNode();
		addChild(_seriesSceneNode);
		_axesSceneNode = new GroupSceneNode();
		addChild(_axesSceneNode);
		_tickLinesSceneNode = new GroupSceneNode();
		addChild(_tickLinesSceneNode);
		// These inheritable attributes sit on the series group rather than on the component.
		// Series.setup checks whether the user set them before it applies colours taken from the
		// series colour map.
		_seriesLineColor = new AttributeColor("lineColor",
			AttributeBehaviorModeEnum.INHERITABLE);
		_seriesSceneNode.getAttributeList().addAttribute(_seriesLineColor);
		_seriesPointColor = new AttributeColor("pointColor",
			AttributeBehaviorModeEnum.INHERITABLE);
		_seriesSceneNode.getAttributeList().addAttribute(_seriesPointColor);
		_seriesGlyphSize = new AttributePointFloat3("glyphSize",
			AttributeBehaviorModeEnum.INHERITABLE);
		_seriesSceneNode.getAttributeList().addAttribute(_seriesGlyphSize);
		AttributeList attributeList = getAttributeList();
		_generateAllAxes = new AttributeBoolean("generateAllAxes", new Boolean(
			false));
		attributeList.addAttribute(_generateAllAxes);
		_generateAllSeries = new AttributeBoolean("generateAllSeries",
			new Boolean(false));
		attributeList.addAttribute(_generateAllSeries);
		_normalizeAllAxes = new AttributeBoolean("normalizeAllAxes",
			new Boolean(false));
		attributeList.addAttribute(_normalizeAllAxes);
		_generateLines = new AttributeBoolean("generateLines", new Boolean(true));
		attributeList.addAttribute(_generateLines);
		_generatePoints = new AttributeBoolean("generatePoints", new Boolean(
			false));
		attributeList.addAttribute(_generatePoints);
		_generateBackground = new AttributeBoolean("generateBackground",
			new Boolean(false));
		attributeList.addAttribute(_generateBackground);
		_generateTickMarks = new AttributeBoolean("generateTickMarks",
			new Boolean(true));
		attributeList.addAttribute(_generateTickMarks);
		_generateTickLines = new AttributeBoolean("generateTickLines", new Boolean(
			false));
		attributeList.addAttribute(_generateTickLines);
		_generateAxisLabels = new AttributeBoolean("generateAxisLabels",
			new Boolean(true));
		attributeList.addAttribute(_generateAxisLabels);
		_generateAxisTitles = new AttributeBoolean("generateAxisTitles",
			new Boolean(true));
		attributeList.addAttribute(_generateAxisTitles);
		_axleRadius = new AttributeNumber("axleRadius", new Double(0.0));
		attributeList.addAttribute(_axleRadius);
		_startAngle = new AttributeNumber("startAngle", new Double(0.0));
		attributeList.addAttribute(_startAngle);
		_tickMarkLength = new AttributeNumber("tickMarkLength",
			new Double(0.02000000000000000));
		attributeList.addAttribute(_tickMarkLength);
		_numTickMarks = new AttributeNumber("numTickMarks", new Integer(5));
		attributeList.addAttribute(_numTickMarks);
		_autoLayout = new AttributeBoolean("autoLayout", new Boolean(false));
		attributeList.addAttribute(_autoLayout);
		// Chart transform; _updateGlyphScale reads its scale factors on every draw.
		_matrix = new AttributeMatrix4x4("matrix",
			AttributeBehaviorModeEnum.BINARY_OPERATION);
		getAttributeList().addAttribute(_matrix);
		_textMode = new AttributeEnum("textMode",
			AttributeBehaviorModeEnum.INHERITABLE);
		attributeList.addAttribute(_textMode);
		// Registered under the same name as the series line colour, but on the component.
		// Series.setup treats a user-set value here as overriding map-derived series colours.
		_chartColor = new AttributeColor("lineColor",
			AttributeBehaviorModeEnum.INHERITABLE);
		attributeList.addAttribute(_chartColor);
		// Optional maps from a series' creation index to a colour, a line pattern index or a glyph
		// field; while UNSET they are ignored by Series.setup.
		_seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_seriesColorMap);
		_seriesLinePatternMap = new AttributeDataMap("seriesDefaultLinePatternMap",
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_seriesLinePatternMap);
		_seriesGlyphMap = new AttributeDataMap("seriesDefaultGlyphMap",
			AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(_seriesGlyphMap);
		// One input source and two output sources are registered with the component; the x map is
		// added before the y map.
		_inputField = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);
		_outputXAxisMap = new ValueAxisMapSource(this);
		_addOutputDataSource(_outputXAxisMap);
		_outputYAxisMap = new ValueAxisMapSource(this);
		_addOutputDataSource(_outputYAxisMap);
		// Radial axes reach the unit circle in every direction, so both maps span -1 to 1.
		if (_radar)
		{
			float extents[] =
			{
				-1.0f, 1.0f
			};
			ArrayFloat extentsArray = new ArrayFloat(extents);
			_outputXAxisMap.setAxisMap(new LinearAxisMapImpl(extentsArray,
				extentsArray, null));
			_outputYAxisMap.setAxisMap(new LinearAxisMapImpl(extentsArray,
				extentsArray, null));
		}
		else
		{
			// Upright axes spread across x from -1 to 1 but each spans only y -0.2 to 0.2,
			// matching the positions computed in _updateAxes.
			float extents[] =
			{
				-1.0f, 1.0f
			};
			ArrayFloat extentsArray = new ArrayFloat(extents);
			_outputXAxisMap.setAxisMap(new LinearAxisMapImpl(extentsArray,
				extentsArray, null));
			float yExtents[] =
			{
				-0.200000f, 0.200000f
			};
			extentsArray = new ArrayFloat(yExtents);
			_outputYAxisMap.setAxisMap(new LinearAxisMapImpl(extentsArray,
				extentsArray, null));
		}
		_setDispatcher(new ContextDispatcher(this));
	}

	public synchronized void setInputField(IFieldSource data)
	{
		_inputField.setSource(data);
	}

	public synchronized void connectInputField(IFieldSource data)
	{
		_inputField.connect(data);
	}

	public synchronized String getReleaseInfo()
	{
		return "OV242/46389";
	}

	public synchronized IAttributeSceneNode getAxesSceneNode()
	{
		return _axesSceneNode;
	}

	public synchronized IAttributeSceneNode getSeriesSceneNode()
	{
		return _seriesSceneNode;
	}

	public synchronized IAttributeSceneNode getTickLinesSceneNode()
	{
		return _tickLinesSceneNode;
	}

	public synchronized IAttributeSceneNode getBackgroundSceneNode()
	{
		return _backgroundSceneNode;
	}

	public synchronized AxisMapSource getOutputXAxisMap()
	{
		return _outputXAxisMap;
	}

	public synchronized AxisMapSource getOutputYAxisMap()
	{
		return _outputYAxisMap;
	}

	/**
	 * Every setter below stores the value in its attribute and calls sendUpdateNeeded, so the next
	 * contextUpdate rebuilds geometry with it. Getters read the attribute directly and trigger no
	 * update.
	 */
	public synchronized void setGenerateAllAxes(boolean generateAllAxes)
	{
		_generateAllAxes.setValue(new Boolean(generateAllAxes));
		sendUpdateNeeded();
	}

	public synchronized boolean getGenerateAllAxes()
	{
		return _generateAllAxes.getValue();
	}

	public synchronized void setGenerateAllSeries(boolean generateAllSeries)
	{
		_generateAllSeries.setValue(new Boolean(generateAllSeries));
		sendUpdateNeeded();
	}

	public synchronized boolean getGenerateAllSeries()
	{
		return _generateAllSeries.getValue();
	}

	public synchronized void setNormalizeAllAxes(boolean normalizeAllAxes)
	{
		_normalizeAllAxes.setValue(new Boolean(normalizeAllAxes));
		sendUpdateNeeded();
	}

	public synchronized boolean getNormalizeAllAxes()
	{
		return _normalizeAllAxes.getValue();
	}

	public synchronized void setShowLines(boolean showLines)
	{
		_generateLines.setValue(new Boolean(showLines));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowLines()
	{
		return _generateLines.getValue();
	}

	public synchronized void setShowPoints(boolean showPoints)
	{
		_generatePoints.setValue(new Boolean(showPoints));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowPoints()
	{
		return _generatePoints.getValue();
	}

	public synchronized void setShowBackground(boolean showBackground)
	{
		_generateBackground.setValue(new Boolean(showBackground));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowBackground()
	{
		return _generateBackground.getValue();
	}

	public synchronized void setShowTickMarks(boolean showTickMarks)
	{
		_generateTickMarks.setValue(new Boolean(showTickMarks));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowTickMarks()
	{
		return _generateTickMarks.getValue();
	}

	public synchronized void setShowTickLines(boolean showTickLines)
	{
		_generateTickLines.setValue(new Boolean(showTickLines));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowTickLines()
	{
		return _generateTickLines.getValue();
	}

	public synchronized void setShowAxisLabels(boolean showAxisLabels)
	{
		_generateAxisLabels.setValue(new Boolean(showAxisLabels));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowAxisLabels()
	{
		return _generateAxisLabels.getValue();
	}

	public synchronized void setShowAxisTitles(boolean showAxisTitles)
	{
		_generateAxisTitles.setValue(new Boolean(showAxisTitles));
		sendUpdateNeeded();
	}

	public synchronized boolean getShowAxisTitles()
	{
		return _generateAxisTitles.getValue();
	}

	/**
	 * A negative radius is rejected. Zero draws a plain line axle, and any positive value draws an
	 * eight-sided tube with an arrowhead in _createAxle.
	 */
	public synchronized void setAxleRadius(double radius)
	{
		if (radius < 0.0)
			throw new IllegalArgumentException("Radius can not be less than 0");
		else
		{
			_axleRadius.setValue(new Double(radius));
			sendUpdateNeeded();
			return;
		}
	}

	public synchronized double getAxleRadius()
	{
		return _axleRadius.getValue().doubleValue();
	}

	public synchronized void setStartAngle(double startAngle)
	{
		_startAngle.setValue(new Double(startAngle));
		sendUpdateNeeded();
	}

	public synchronized double getStartAngle()
	{
		return _startAngle.getValue().doubleValue();
	}

	/**
	 * Length is in the axis' local units, where the axle runs from 0 to 1, so the default 0.02
	 * extends each tick two percent of the axis length to each side of the axle.
	 */
	public synchronized void setTickMarkLength(double tickMarkLength)
	{
		if ((tickMarkLength < 0.0) || (tickMarkLength > 1.0))
		{
			throw new IllegalArgumentException(
				"The value for tick mark length must be >= 0 and <= 1");
		}
		else
		{
			_tickMarkLength.setValue(new Double(tickMarkLength));
			sendUpdateNeeded();
			return;
		}
	}

	public synchronized double getTickMarkLength()
	{
		return _tickMarkLength.getValue().doubleValue();
	}

	/**
	 * Zero is allowed and draws no tick marks or tick lines, because both the tick and tick-line
	 * loops run numTickMarks times.
	 */
	public synchronized void setNumTickMarks(int numTickMarks)
	{
		if ((numTickMarks < 0) || (numTickMarks > 100))
		{
			throw new IllegalArgumentException(
				"The number of tick marks must be >= 0 and <= 100");
		}
		else
		{
			_numTickMarks.setValue(new Integer(numTickMarks));
			sendUpdateNeeded();
			return;
		}
	}

	public synchronized int getNumTickMarks()
	{
		return _numTickMarks.getValue().intValue();
	}

	public synchronized void setAutoLayout(boolean autoLayout)
	{
		_autoLayout.setValue(new Boolean(autoLayout));
		sendUpdateNeeded();
	}

	public synchronized boolean getAutoLayout()
	{
		return _autoLayout.getValue();
	}

	/**
	 * Adds a descriptor bound to node data array fieldIndex; the upper bound is only checked
	 * against the field later, in _syncToInputField. It is refused while generateAllAxes is on,
	 * because _updateAxes would reassign or remove manual descriptors.
	 */
	public synchronized IRadarChartAxis newAxis(int fieldIndex)
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException(
				"Unable to modify axis descriptors when GenerateAllAxes is enabled");
		if (fieldIndex < 0)
		{
			throw new IllegalArgumentException("The axis index must be >= 0");
		}
		else
		{
			Axis axis = new Axis(this, fieldIndex);
			_axes.addElement(axis);
			// Does work only if the dirty flag is already raised. sendUpdateNeeded below raises it
			// again, so every axis is repositioned for the new count on the next read.
			_updateAxes();
			sendUpdateNeeded();
			return axis;
		}
	}

	public synchronized IRadarChartAxis newAxisLabeled(int fieldIndex, String title)
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException(
				"Unable to modify axis descriptors when GenerateAllAxes is enabled");
		if (fieldIndex < 0)
		{
			throw new IllegalArgumentException("The axis index must be >= 0");
		}
		else
		{
			Axis axis = new Axis(this, fieldIndex, title);
			_axes.addElement(axis);
			_updateAxes();
			sendUpdateNeeded();
			return axis;
		}
	}

	/**
	 * Applies pending descriptor changes first, so with generateAllAxes on the count follows the
	 * current field's node data arrays.
	 */
	public synchronized int getNumAxes()
	{
		_updateAxes();
		return _axes.size();
	}

	public synchronized IRadarChartAxis getAxis(int axisIndex)
	{
		_updateAxes();
		if ((axisIndex < 0) || (axisIndex >= _axes.size()))
		{
			throw new IllegalArgumentException(
				"The specified axis descriptor does not exist");
		}
		else
		{
			Axis a = (Axis)_axes.elementAt(axisIndex);
			return a;
		}
	}

	/**
	 * Bounds are checked against the list before getAxis, which may first run _updateAxes. With
	 * generateAllAxes off, that update only repositions axes and does not change the list size.
	 */
	public synchronized void removeAxis(int axisIndex)
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException(
				"Unable to modify axis descriptors when GenerateAllAxes is enabled");
		if ((axisIndex < 0) || (axisIndex >= _axes.size()))
		{
			throw new IllegalArgumentException(
				"The specified axis descriptor does not exist");
		}
		else
		{
			_axes.removeElement(getAxis(axisIndex));
			sendUpdateNeeded();
			return;
		}
	}

	public synchronized void freeAllAxes()
	{
		if (getGenerateAllAxes())
		{
			throw new IllegalStateException(
				"Unable to modify axis descriptors when GenerateAllAxes is enabled");
		}
		else
		{
			_axes.removeAllElements();
			sendUpdateNeeded();
			return;
		}
	}

	/**
	 * Creates a series plotting array position arrayIndex of every axis' data; its creation index
	 * selects its entry in the series default colour, pattern and glyph maps.
	 */
	public synchronized IRadarChartSeries newSeries(int arrayIndex)
	{
		if (getGenerateAllSeries())
			throw new IllegalStateException(
				"Unable to modify series descriptors when GenerateAllSeries is enabled");
		if (arrayIndex < 0)
		{
			throw new IllegalArgumentException("The axis index must be >= 0");
		}
		else
		{
			// The current list size becomes the creation index that Series.setup uses as the map
			// key.
			Series series = new Series(_series.size(), arrayIndex);
			_series.addElement(series);
			sendUpdateNeeded();
			return series;
		}
	}

	public synchronized int getNumSeries()
	{
		_updateSeries();
		return _series.size();
	}

	public synchronized IRadarChartSeries getSeries(int seriesIndex)
	{
		_updateSeries();
		if ((seriesIndex < 0) || (seriesIndex >= _series.size()))
		{
			throw new IllegalArgumentException(
				"The specified series descriptor does not exist");
		}
		else
		{
			Series s = (Series)_series.elementAt(seriesIndex);
			return s;
		}
	}

	public synchronized void removeSeries(int seriesIndex)
	{
		if (getGenerateAllSeries())
			throw new IllegalStateException(
				"Unable to modify series descriptors when GenerateAllSeries is enabled");
		if ((seriesIndex < 0) || (seriesIndex >= _series.size()))
		{
			throw new IllegalArgumentException(
				"The specified series descriptor does not exist");
		}
		else
		{
			_series.removeElement(getSeries(seriesIndex));
			sendUpdateNeeded();
			return;
		}
	}

	public synchronized void freeAllSeries()
	{
		if (getGenerateAllSeries())
		{
			throw new IllegalStateException(
				"Unable to modify series descriptors when GenerateAllSeries is enabled");
		}
		else
		{
			_series.removeAllElements();
			sendUpdateNeeded();
			return;
		}
	}

	/**
	 * Returns the list positions of series whose normalized offset on the given axis lies in [low,
	 * high], where 0 is the axis start and 1 its end. For example, with extents 0 to 100 a value
	 * of 40 has offset 0.4 and is kept for low 0.25 and high 0.5.
	 */
	public synchronized ArrayInt selectSeries(int axis, double low, double high)
	{
		_updateAxes();
		_updateSeries();
		try
		{
			// Loads each axis' data array and extents so getOffset reads current values; a
			// component failure becomes an IllegalStateException carrying its message.
			if (!_syncToInputField())
				throw new IllegalStateException("No input field");
		}
		catch (ComponentException ce)
		{
			throw new IllegalStateException(ce.getMessage());
		}
		if ((axis < 0) || (axis >= _axes.size()))
		{
			throw new IllegalArgumentException(
				"The specified axis descriptor does not exist");
		}
		Axis a = (Axis)_axes.elementAt(axis);
		ArrayInt result = new ArrayInt(new Dimensions(0));
		for (int i = 0; i < _series.size(); i++)
		{
			Series series = (Series)_series.elementAt(i);
			if (series.getArrayIndex() < 0)
				continue;
			// getOffset returns -1 for a missing or unmappable value, and that case is excluded
			// before the range test; series with a negative array index were skipped above.
			float p = a.getOffset(series.getArrayIndex());
			if ((p != -1.000000f) && (p >= low) && (p <= high))
				result.pushBack(i);
		}

		return result;
	}

	/**
	 * Raising both flags makes the next descriptor read, or the next contextUpdate, recompute
	 * generated descriptors and axis placement; the notification is then passed to the base class.
	 */
	public synchronized void sendUpdateNeeded()
	{
		_axesUpdateNeeded = true;
		_seriesUpdateNeeded = true;
		super.sendUpdateNeeded();
	}

	public synchronized void updateCategoryAxisMap()
	{
	}

	public synchronized void updateValueAxisMap()
	{
	}

	public synchronized void updateSeriesAxisMap()
	{
	}

	/**
	 * Text alignment depends on the camera, so it is redone on every draw under autoLayout and
	 * otherwise only on the first draw after contextUpdate. Glyph size is recomputed every draw
	 * from the chart matrix.
	 */
	public synchronized void drawComponent(Context context)
	{
		if (getAutoLayout() || _layoutText)
			reLayoutText(context);
		_updateGlyphScale();
		_layoutText = false;
	}

	/**
	 * Rebuilds all geometry. Children are cleared first, so when the input is missing or an
	 * exception is thrown the chart is left empty rather than holding stale geometry. Descriptors
	 * are then refreshed, the input field is synced, axis counts are checked, and each kind of
	 * geometry is regenerated from the axes' start and end points.
	 */
	public synchronized void contextUpdate(Context context)
	{
		// Series and Axis keep their own child nodes; only their geometry is dropped here, so
		// attributes set on those child nodes survive the rebuild.
		for (Enumeration e = _axes.elements(); e.hasMoreElements(); ((Axis)e.nextElement()).removeChildren());
		for (Enumeration e = _series.elements(); e.hasMoreElements(); ((Series)e.nextElement()).removeChildren());
		_axesSceneNode.removeAllChildren();
		_seriesSceneNode.removeAllChildren();
		_tickLinesSceneNode.removeAllChildren();
		_backgroundSceneNode.removeAllChildren();
		// Must run before syncing, so that generated descriptors exist and every axis has its
		// start and end set.
		_updateAxes();
		_updateSeries();
		// With no source or no field, returns quietly with everything cleared.
		if (!_syncToInputField())
			return;
		// At least two axes are needed in either layout, and three for the radial one; both
		// failures carry code 4.
		if (_axes.size() < 2)
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				4,
				"The number of axes specified is not enough for this chart type");
		if (_radar && (_axes.size() < 3))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				4,
				"The number of axes specified is not enough for this chart type");
		}
		// Builds each axis' local geometry, which also stores its transform matrix, then attaches
		// the axis node under the axes group.
		for (Enumeration e = _axes.elements(); e.hasMoreElements();)
		{
			Axis axis = (Axis)e.nextElement();
			axis.createGeometrySceneNodes();
			_axesSceneNode.addChild(axis);
		}

		// One quadrilateral per pair of neighbouring axes, through the start and end of the first
		// and the end and start of the second. With three axes A, B and C, the loop makes A-B and
		// B-C.
		if (getShowBackground())
		{
			Enumeration e = _axes.elements();
			Axis first = (Axis)e.nextElement();
			Axis a1;
			for (a1 = first; e.hasMoreElements();)
			{
				Axis a2 = (Axis)e.nextElement();
				ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(4));
				vertices.setValue(0, a1.getStart());
				vertices.setValue(1, a1.getEnd());
				vertices.setValue(2, a2.getEnd());
				vertices.setValue(3, a2.getStart());
				UnstructuredField field = new UnstructuredField(vertices);
				CellSetBase cellSet = new QuadrilateralCellSet(1);
				field.addCellSet(cellSet);
				_backgroundSceneNode.addChild(new GeometrySceneNode(field));
				a1 = a2;
			}

			// After the loop a1 is the last axis, so this quad joins it back to the first, giving
			// C-A in the three-axis example; it is added in both layouts.
			Axis a2 = first;
			ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(4));
			vertices.setValue(0, a1.getStart());
			vertices.setValue(1, a1.getEnd());
			vertices.setValue(2, a2.getEnd());
			vertices.setValue(3, a2.getStart());
			UnstructuredField field = new UnstructuredField(vertices);
			CellSetBase cellSet = new QuadrilateralCellSet(1);
			field.addCellSet(cellSet);
			_backgroundSceneNode.addChild(new GeometrySceneNode(field));
		}
		// _syncToInputField has already made sure all axes hold this many values, so the first
		// axis stands for all of them.
		int axisElements = ((Axis)_axes.elementAt(0)).getNumValues();
		for (Enumeration e = _series.elements(); e.hasMoreElements();)
		{
			Series currentSeries = (Series)e.nextElement();
			int arrayIndex = currentSeries.getArrayIndex();
			// An array index past the last value fails with code 2; negative indexes mark series
			// set aside by _updateSeries and are skipped.
			if (arrayIndex >= axisElements)
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					2,
					"One of the series indices is not valid for the current input field");
			}
			if (arrayIndex < 0)
				continue;
			// Vertices of one polyline, a connectivity list indexing into them, and the
			// connectivity offsets at which strips start and end, as passed to LineStripCellSet.
			ArrayPointFloat3 lineVertices = new ArrayPointFloat3(new Dimensions(0));
			ArrayInt lineConnectivity = new ArrayInt(new Dimensions(0));
			ArrayInt lineEndIndices = new ArrayInt(new Dimensions(0));
			boolean inStrip = false;
			// Offset 0 opens the first strip.
			lineEndIndices.pushBack(lineConnectivity.getNumValues());
			// Missing values break the line into separate strips
			for (int i = 0; i < _axes.size(); i++)
			{
				Axis axis = (Axis)_axes.elementAt(i);
				// getCoordinate returns null when the value is missing or unmappable. A null
				// closes the current strip by recording the connectivity size, so the next present
				// value starts a new strip.
				PointFloat3 coord = axis.getCoordinate(arrayIndex);
				if (coord != null)
				{
					if (!inStrip)
						inStrip = true;
					lineConnectivity.pushBack(lineVertices.getNumValues());
					lineVertices.pushBack(coord);
					continue;
				}
				if (inStrip)
				{
					lineEndIndices.pushBack(lineConnectivity.getNumValues());
					inStrip = false;
				}
			}

			// Radial polylines return to the first axis. With four axes and the third value
			// missing, the loop gives connectivity 0, 1, 2 with breaks at 0 and 2; appending axis
			// 0 again gives 0, 1, 2, 3, and the final push adds 4, so the strips are axes 0-1 and
			// 3-0.
			if (_radar)
			{
				PointFloat3 coord = ((Axis)_axes.elementAt(0)).getCoordinate(arrayIndex);
				if (coord != null)
				{
					if (!inStrip)
					{
						lineEndIndices.pushBack(lineConnectivity.getNumValues());
						inStrip = true;
					}
					lineConnectivity.pushBack(lineVertices.getNumValues());
					lineVertices.pushBack(coord);
				} else
				if (inStrip)
				{
					lineEndIndices.pushBack(lineConnectivity.getNumValues());
					inStrip = false;
				}
			}
			// Closes the last strip at the final connectivity size.
			lineEndIndices.pushBack(lineConnectivity.getNumValues());
			// A series with no present value gets no geometry and is not attached.
			if (lineVertices.getNumValues() > 0)
			{
				currentSeries.setup(lineVertices, lineConnectivity, lineEndIndices,
					getShowLines(), getShowPoints());
				_seriesSceneNode.addChild(currentSeries);
			}
		}

		// Adds tick-line segments between each pair of neighbouring axes, and in the radial layout
		// also between the last and the first, joining ticks at equal fractions around the chart.
		if (getShowTickLines())
		{
			Enumeration e = _axes.elements();
			Axis first = (Axis)e.nextElement();
			Axis closeFirst;
			for (closeFirst = first; e.hasMoreElements();)
			{
				Axis next = (Axis)e.nextElement();
				GeometrySceneNode tickLines = _createTickLines(closeFirst, next);
				_tickLinesSceneNode.addChild(tickLines);
				closeFirst = next;
			}

			if (_radar)
			{
				GeometrySceneNode tickLines = _createTickLines(closeFirst, first);
				_tickLinesSceneNode.addChild(tickLines);
			}
		}
		// Tells the next drawComponent to align text for the new geometry.
		_layoutText = true;
	}

	/**
	 * For each axis, sends the axis-local origin and unit x and y vectors through the axis matrix,
	 * camera view, projection and an aspect scale. It then takes the on-screen direction of the
	 * axle (local x) and of its perpendicular (local y). In billboard text mode those directions
	 * choose each axis' title and label alignment.
	 */
	private void reLayoutText(Context context)
	{
		IReadOnlyCamera camera = context.getCamera();
		Matrix4x4 cameraView = camera.getViewTransform();
		Matrix4x4 cameraProjection = camera.getProjection();
		Viewport viewport = context.getViewport();
		// Without a viewport there is no aspect ratio, so alignment is left as it was.
		if (viewport == null)
			return;
		// Scales x by the viewport's aspect ratio before the directions are compared.
		Matrix4x4 aspect = Matrix4x4.createScale(viewport.getAspectRatio(), 1.0,
			1.0);
		for (Enumeration eAxes = _axes.elements(); eAxes.hasMoreElements();)
		{
			final Axis axis = (Axis)eAxes.nextElement();
			// Combines the axis matrix with the camera view, projection and aspect scale. The axis
			// matrix is the one stored by _createAxle, so geometry must already have been built.
			Matrix4x4 xForm = new Matrix4x4(axis.getMatrix());
			xForm.premultiply(cameraView);
			xForm.premultiply(cameraProjection);
			xForm.premultiply(aspect);
			PointFloat3 up = new PointFloat3(0.0f, 0.0f, 0.0f);
			PointFloat3 right = new PointFloat3(1.0f, 0.0f, 0.0f);
			PointFloat3 vertical = new PointFloat3(0.0f, 1.0f, 0.0f);
			PointFloat3 title = PointFloat3.crossProduct(new PointFloat3(0.0f, 0.0f,
				1.0f), right);
			PointFloat3 labels = PointFloat3.crossProduct(new PointFloat3(0.0f, 0.0f,
				1.0f), vertical);
			PointFloat4 up4 = new PointFloat4(up);
			PointFloat4 right4 = new PointFloat4(right);
			PointFloat4 vertical4 = new PointFloat4(vertical);
			PointFloat4 title4 = new PointFloat4(title);
			PointFloat4 labels4 = new PointFloat4(labels);
			xForm.transform(up4, up4);
			xForm.transform(right4, right4);
			xForm.transform(vertical4, vertical4);
			xForm.transform(title4, title4);
			xForm.transform(labels4, labels4);
			up = new PointFloat3(up4.project());
			right = new PointFloat3(right4.project());
			vertical = new PointFloat3(vertical4.project());
			title = new PointFloat3(title4.project());
			labels = new PointFloat3(labels4.project());
			// Differences against the transformed origin held in up give screen-space directions:
			// titleDirection is where the axle points, and labelDirection is the local y direction
			// in which the labels are offset.
			PointFloat3 titleDirection = PointFloat3.subtract(right, up);
			title.subtract(up);
			PointFloat3 labelDirection = PointFloat3.subtract(vertical, up);
			labels.subtract(up);
			// Alignment is computed only in billboard text mode; in other modes the attributes
			// keep their previous values.
			if ((TextModeEnum)_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				titleDirection.normalize();
				labelDirection.normalize();
				// After normalization, a component smaller than 0.4 counts as neutral. An axis
				// pointing straight left has titleDirection (-1, 0), giving RIGHT and MIDDLE, so
				// the title ends near the tip and extends away from the chart; an axis pointing
				// up, (0, 1), gives CENTER and BOTTOM.
				if (Math.abs(titleDirection.getValue(0)) < 0.40000000000000002D)
					axis._setTitleHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
				else
				if (titleDirection.getValue(0) < 0.0D)
					axis._setTitleHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
				else
					axis._setTitleHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
				if (Math.abs(titleDirection.getValue(1)) < 0.40000000000000002D)
					axis._setTitleVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
				else
				if (titleDirection.getValue(1) < 0.0D)
					axis._setTitleVerticalAlignment(TextVerticalAlignmentEnum.TOP);
				else
					axis._setTitleVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
				// Labels follow the same thresholds, using the on-screen direction of the axis'
				// local y.
				if (Math.abs(labelDirection.getValue(0)) < 0.40000000000000002D)
					axis._setLabelHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
				else
				if (labelDirection.getValue(0) < 0.0D)
					axis._setLabelHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
				else
					axis._setLabelHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
				if (Math.abs(labelDirection.getValue(1)) < 0.40000000000000002D)
					axis._setLabelVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
				else
				if (labelDirection.getValue(1) < 0.0D)
					axis._setLabelVerticalAlignment(TextVerticalAlignmentEnum.TOP);
				else
					axis._setLabelVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
			}
		}

	}

	/**
	 * Sets the series glyph size from the chart matrix: x becomes yScale/xScale and z becomes
	 * yScale/zScale, with y fixed at 1. For example, x scaled by 2 and y and z by 1 gives a glyph
	 * size of (0.5, 1, 1), undoing the stretch along x.
	 */
	private void _updateGlyphScale()
	{
		Matrix4x4 m = _matrix.getValue();
		double xScale = m.getXScale();
		double yScale = m.getYScale();
		double zScale = m.getZScale();
		// A zero scale is replaced with 1 to avoid dividing by zero.
		if (Common.isZero(xScale))
			xScale = 1.0D;
		if (Common.isZero(yScale))
			yScale = 1.0D;
		if (Common.isZero(zScale))
			zScale = 1.0D;
		PointFloat3 newGlyphSize = new PointFloat3(
			(float)(yScale / xScale), 1.0F, (float)(yScale / zScale));
		_seriesGlyphSize.setValue(newGlyphSize,
			AttributeSourceModeEnum.CALCULATED);
	}

	/**
	 * Joins tick m on one axis to tick m on the other with a segment made of vertices 2m and 2m+1.
	 * getTickMarkPosition works in chart coordinates, so no axis matrix is involved.
	 */
	private GeometrySceneNode _createTickLines(Axis a1, Axis a2)
	{
		int numTickMarks = getNumTickMarks();
		ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(
			numTickMarks * 2));
		for (int m = 0; m < numTickMarks; m++)
		{
			vertices.setValue(m * 2, a1.getTickMarkPosition(m));
			vertices.setValue(m * 2 + 1, a2.getTickMarkPosition(m));
		}

		final UnstructuredField field = new UnstructuredField(vertices);
		CellSetBase cellSet = new LineCellSet(numTickMarks);
		field.addCellSet(cellSet);
		return new GeometrySceneNode(field);
	}

	/**
	 * When generateAllAxes is on, rebuilds the generated descriptors, then gives every axis its
	 * start, end, angle and scale from its list position. It returns at once when the flag is
	 * clear, and in generate mode returns without placing axes when there is no source or field.
	 */
	private void _updateAxes()
	{
		if (!_axesUpdateNeeded)
			return;
		_axesUpdateNeeded = false;
		if (getGenerateAllAxes())
		{
			if (_inputField.getSource() == null)
				return;
			IField field = _inputField.getSource().getField();
			if (field == null)
				return;
			FieldAdapter fieldAdapter = new FieldAdapter(field);
			int oldNumber = _axes.size();
			int newNumber = fieldAdapter.getNumNodeData();
			for (int i = 0; i < newNumber; i++)
			{
				DataArrayAdapter array = new DataArrayAdapter();
				fieldAdapter.getNodeData(i, array);
				if (i < oldNumber)
				{
					Axis a = (Axis)_axes.elementAt(i);
					// Existing descriptors are reused in place and updated without
					// sendUpdateNeeded, which would re-raise the dirty flags being serviced. Reuse
					// also keeps their child nodes and user-set attributes.
					a.setIndex(i, false);
					if (array.getLabel() != null)
						a.setTitle(array.getLabel(), false);
				} else
				if (array.getLabel() != null)
					_axes.addElement(new Axis(this, i, array.getLabel()));
				else
					_axes.addElement(new Axis(this, i));
			}
			// Descriptors beyond the field's array count are removed from the end backwards, so
			// the indexes still to be removed stay valid.
			if (oldNumber > newNumber)
			{
				for (int i = oldNumber - 1; i >= newNumber; i--)
					_axes.removeElementAt(i);
			}
		}
		int axis = 0;
		double min = 0.0D;
		double max = 0.0D;
		boolean first = true;
		int numberElements = -1;
		int numAxes = _axes.size();
		for (Enumeration e = _axes.elements(); e.hasMoreElements();)
		{
			double angle = 0.0D;
			PointFloat3 right = null;
			PointFloat3 left = null;
			float start = 0.000000f;
			double scale = 1.0D;
			if (_radar)
			{
				// Radial axes are spaced by 2π/n from startAngle, in radians, and run from the
				// origin to the unit circle. Four axes with startAngle 0 end at (1,0), (0,1),
				// (-1,0) and (0,-1).
				angle = getStartAngle() + 6.2831853071795862D * axis / numAxes;
				right = new PointFloat3(0.000000f, 0.000000f, 0.000000f);
				left = new PointFloat3((float)Math.cos(angle), (float)Math.sin(angle),
					0.000000f);
			} else
			{
				// Upright axis k of n sits at x = -1 + 2k/(n-1), so three axes stand at -1, 0 and
				// 1. Each runs from y -0.2 to 0.2; scale 0.4 and angle π/2 map the unit axle onto
				// that span.
				float offset = -1F + (2.000000f * axis) / (numAxes - 1);
				scale = 0.40000000000000002D;
				angle = 1.5707963267948966D;
				right = new PointFloat3(offset, -0.200000f, 0.000000f);
				left = new PointFloat3(offset, 0.200000f, 0.000000f);
			}
			Axis a = (Axis)e.nextElement();
			// Upright axes draw their first tick and their start label; radial axes, which all
			// start at the shared centre, omit them.
			a.setup(angle, scale, getAxleRadius(), right, left, !_radar);
			axis++;
		}

	}

	/**
	 * In generate mode there is one series per value in the field's first node data array, and
	 * series k plots array position k. Existing series are re-pointed quietly; surplus ones are
	 * kept but set to -1, which makes contextUpdate and selectSeries skip them.
	 */
	private void _updateSeries()
	{
		if (!_seriesUpdateNeeded)
			return;
		_seriesUpdateNeeded = false;
		if (getGenerateAllSeries())
		{
			if (_inputField.getSource() == null)
				return;
			IField field = _inputField.getSource().getField();
			if (field == null)
				return;
			FieldAdapter fieldAdapter = new FieldAdapter(field);
			DataArrayAdapter firstNodeData = new DataArrayAdapter();
			// The series count comes from the first node data array; _syncToInputField later
			// requires every array to have this length.
			fieldAdapter.getNodeData(0, firstNodeData);
			int oldNumber = _series.size();
			int newNumber = firstNodeData.getNumValues();
			for (int i = 0; i < newNumber; i++)
				if (i < oldNumber)
				{
					Series s = (Series)_series.elementAt(i);
					s.setArrayIndex(i, false);
				} else
				{
					_series.addElement(new Series(_series.size(), i));
				}

			// The public setArrayIndex used here also calls sendUpdateNeeded, so both dirty flags
			// end up raised again.
			if (oldNumber > newNumber)
			{
				for (int i = newNumber; i < oldNumber; i++)
				{
					Series s = (Series)_series.elementAt(i);
					s.setArrayIndex(-1);
				}

			}
		}
	}

	/**
	 * Returns false when nothing is connected. Otherwise it checks each axis index against the
	 * field (code 1), gives each axis its array and extents, and requires equal array lengths
	 * (code 3). With normalizeAllAxes on, it then widens every numeric axis to the union of their
	 * extents.
	 */
	private boolean _syncToInputField()
	{
		if (_inputField.getSource() == null)
			return false;
		IField field = _inputField.getSource().getField();
		if (field == null)
			return false;
		FieldAdapter fieldAdapter = new FieldAdapter(field);
		double min = 0.0D;
		double max = 0.0D;
		boolean first = true;
		int numberElements = -1;
		int numAxes = _axes.size();
		for (Enumeration e = _axes.elements(); e.hasMoreElements();)
		{
			Axis a = (Axis)e.nextElement();
			// An index outside the field's node data arrays fails with code 1.
			int nodeArrayIndex = a.getIndex();
			if ((nodeArrayIndex < 0) ||
			(nodeArrayIndex >= fieldAdapter.getNumNodeData()))
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					1,
					"One of the axis indices is not valid for the current input field");
			}
			DataArrayAdapter array = new DataArrayAdapter();
			fieldAdapter.getNodeData(a.getIndex(), array);
			// setDataArray resets the extents from the array itself, so normalization below must
			// come after it.
			a.setDataArray(array);
			// The first axis sets the expected length; any later mismatch fails with code 3.
			if (numberElements == -1)
				numberElements = array.getNumValues();
			else
			if (numberElements != array.getNumValues())
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					3,
					"The input field is invalid, the node data array sizes do not match");
			}
			// Axes with extents 0 to 10 and 5 to 50 both get 0 to 50, so equal values plot at the
			// same fraction on each. BigDecimal axes, and any data that isDataNumeric rejects,
			// keep their own extents.
			if (getNormalizeAllAxes() && (a.isDataNumeric()))
			{
				final ArrayDouble extents = new ArrayDouble(array.getExtents());
				if (first)
				{
					min = extents.getValue(0);
					max = extents.getValue(1);
					first = false;
				} else
				{
					if (extents.getValue(0) < min)
						min = extents.getValue(0);
					if (extents.getValue(1) > max)
						max = extents.getValue(1);
				}
			}
		}

		// first being false means at least one numeric axis contributed to min and max.
		if (getNormalizeAllAxes() && !first)
		{
			for (Enumeration e = _axes.elements(); e.hasMoreElements();)
			{
				Axis a = (Axis)e.nextElement();
				if (a.isDataNumeric())
					a.setExtents(min, max);
			}

		}
		return true;
	}

	/**
	 * Returns the array index plotted by the first selected node that is one of this chart's
	 * series, or a geometry child of one. It returns -1 when the list is null or nothing matches.
	 */
	public final synchronized int getSelectedSeries(ISelectionList selectionList)
	{
		if (selectionList == null)
			return -1;
		int numSelNodes = selectionList.getNumberSelectedSceneNodes();
		for (int node = 0; node < numSelNodes; node++)
		{
			ISelectedSceneNode selected = selectionList.getSelectedSceneNode(node);
			if (selected == null)
				continue;
			ISceneNode sn = selected.getSceneNode();
			if (sn == null)
				continue;
			IRadarChartSeries seriesNode = null;
			// A selected geometry node counts when its parent is a series.
			if (sn instanceof GeometrySceneNode)
			{
				IGroupSceneNode sSeries = sn.getParentSceneNode();
				if (sSeries instanceof IRadarChartSeries)
					seriesNode = (IRadarChartSeries)sSeries;
				else
					continue;
			} else
			if (sn instanceof IRadarChartSeries)
				seriesNode = (IRadarChartSeries)sn;
			else
				continue;
			// Matching is by identity against this chart's descriptors, and the value returned is
			// the array index, not the list position.
			for (int seriesIndex = 0; seriesIndex < _series.size(); seriesIndex++)
			{
				Series s = (Series)_series.elementAt(seriesIndex);
				int arrayIndex = s.getArrayIndex();
				if (s == seriesNode)
					return arrayIndex;
			}

		}

		return -1;
	}

	/**
	 * Returns a list holding the first series that plots arrayIndex, or an empty list if none
	 * does.
	 */
	public synchronized ISelectionList getSeriesSelectionList(int arrayIndex)
	{
		SelectionList list = new SelectionList();
		for (int seriesIndex = 0; seriesIndex < _series.size(); seriesIndex++)
		{
			Series current = (Series)_series.elementAt(seriesIndex);
			if (current.getArrayIndex() == arrayIndex)
			{
				list.addSceneNode(current);
				break;
			}
		}

		return list;
	}

	/**
	 * Group node for one series, with a line child and a point child. The children and their
	 * colour, pattern and glyph attributes live as long as the series, while setup swaps in new
	 * fields on each rebuild.
	 */
	private class Series extends GroupSceneNode
		implements IRadarChartSeries
	{

		private GeometrySceneNode _lineSceneNode;
		private GeometrySceneNode _pointSceneNode;
		private AttributeColor _lineColor;
		private AttributeNumber _linePattern;
		private AttributeColor _pointColor;
		private AttributeField _glyph;
		/**
		 * Position in _series when the series was created, used as the key into the series default
		 * maps; removing other series does not renumber it.
		 */
		private int _seriesIndex;
		/**
		 * Node data array position this series plots; a negative value means the series is
		 * skipped.
		 */
		private int _arrayIndex;

		public synchronized void setArrayIndex(int arrayIndex)
		{
			setArrayIndex(arrayIndex, true);
		}

		/**
		 * The quiet form is for _updateSeries, which must not re-raise the flags it is clearing.
		 */
		private void setArrayIndex(int arrayIndex, boolean updateNeeded)
		{
			_arrayIndex = arrayIndex;
			if (updateNeeded)
				RadarChartImpl.this.sendUpdateNeeded();
		}

		public synchronized int getArrayIndex()
		{
			return _arrayIndex;
		}

		/**
		 * ARRAY_INDEX is the only property handled, whether passed directly or through ALL. It
		 * resets the array index to 0 and requests an update only if the index changed.
		 */
		public synchronized void resetProperty(RadarChartSeriesPropertyEnum property)
		{
			if (!(property instanceof RadarChartSeriesPropertyEnum))
			{
				throw new IllegalArgumentException(
					"Invalid reset property enumerator specified as argument");
			}
			int firstProperty = property != RadarChartSeriesPropertyEnum.ALL ? property.getValue() : RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue();
			int lastProperty = property != RadarChartSeriesPropertyEnum.ALL ? property.getValue() : RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue();
			RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue();
			boolean valuesChanged = false;
			for (int prop = firstProperty; prop <= lastProperty; prop++)
			{
				if (prop == RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue() && _arrayIndex != 0)
				{
					valuesChanged = true;
					_arrayIndex = 0;
				}
			}

			if (valuesChanged)
				RadarChartImpl.this.sendUpdateNeeded();
		}

		/**
		 * Detaches geometry but keeps the child nodes and their attributes.
		 */
		private void removeChildren()
		{
			_lineSceneNode.setField(null);
			_pointSceneNode.setField(null);
		}

		/**
		 * Builds line strips and points over the same vertex array according to the chart's
		 * getShowLines and getShowPoints. It then applies colour, line pattern and glyph from the
		 * series default maps as CALCULATED values.
		 */
		private void setup(ArrayPointFloat3 vertices, ArrayInt connectivity, ArrayInt stripArray, boolean showLines,
			boolean showPoints)
		{
			if (RadarChartImpl.this.getShowLines())
			{
				final UnstructuredField field = new UnstructuredField(vertices);
				CellSetBase cellSet = new LineStripCellSet(connectivity, stripArray);
				field.addCellSet(cellSet);
				_lineSceneNode.setField(field);
			}
			if (RadarChartImpl.this.getShowPoints())
			{
				final UnstructuredField field = new UnstructuredField(vertices);
				// In the radial layout the point cell set covers one fewer point than there are
				// vertices.
				CellSetBase cellSet = new PointCellSet(RadarChartImpl.this._radar ? vertices.getNumValues() - 1 : vertices.getNumValues());
				field.addCellSet(cellSet);
				_pointSceneNode.setField(field);
			}
			Color color = null;
			// Looks up the colour the map gives for this series' creation index; an UNSET map
			// attribute, a missing source or a missing map leaves color null.
			if (RadarChartImpl.this._seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				AttributeDataMap a = RadarChartImpl.this._seriesColorMap;
				IDataMapSource mapSource = (IDataMapSource)a.getValue();
				IDataMap map = null;
				if (mapSource != null)
					map = mapSource.getDataMap();
				if (map != null)
				{
					ArrayInt seriesIndices = new ArrayInt(new int[]
					{
						_seriesIndex
					});
					ArrayColor colors = new ArrayColor(map.mapValues(seriesIndices, null).getArray());
					color = colors.getValue(0);
				}
			}
			if (color != null)
			{
				// A mapped colour is applied only where the user set nothing, whether on the chart
				// colour, the series-group colour or this series' own attribute.
				if (RadarChartImpl.this._chartColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER && RadarChartImpl.this._seriesLineColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER && _lineColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
					_lineColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
				if (RadarChartImpl.this._chartColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER && RadarChartImpl.this._seriesPointColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER && _pointColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
					_pointColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
			} else
			{
				// Without a mapped colour, a value calculated here earlier is withdrawn to UNSET
				// so it no longer overrides; user values stay.
				if (_lineColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
					_lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);
				if (_pointColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
					_pointColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
			boolean haveLinePattern = false;
			int linePattern = 0;
			// The line pattern index follows the same pattern, and a user value on this series
			// wins over the map.
			if (RadarChartImpl.this._seriesLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				AttributeDataMap a = RadarChartImpl.this._seriesLinePatternMap;
				IDataMapSource mapSource = (IDataMapSource)a.getValue();
				IDataMap map = null;
				if (mapSource != null)
					map = mapSource.getDataMap();
				if (map != null)
				{
					ArrayInt seriesIndices = new ArrayInt(new int[]
					{
						_seriesIndex
					});
					ArrayInt patterns = new ArrayInt(map.mapValues(seriesIndices, null).getArray());
					haveLinePattern = true;
					linePattern = patterns.getValue(0);
				}
			}
			if (haveLinePattern)
			{
				if (_linePattern.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
					_linePattern.setValue(new Integer(linePattern), AttributeSourceModeEnum.CALCULATED);
			} else
			if (_linePattern.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
				_linePattern.setSourceMode(AttributeSourceModeEnum.UNSET);
			boolean haveGlyph = false;
			IFieldSource glyph = null;
			// The glyph follows the same pattern, with the map yielding a field source for this
			// series.
			if (RadarChartImpl.this._seriesGlyphMap.getSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				AttributeDataMap a = RadarChartImpl.this._seriesGlyphMap;
				IDataMapSource mapSource = (IDataMapSource)a.getValue();
				IDataMap map = null;
				if (mapSource != null)
					map = mapSource.getDataMap();
				if (map != null)
				{
					ArrayInt seriesIndices = new ArrayInt(new int[]
					{
						_seriesIndex
					});
					ArrayObject glyphs = new ArrayObject(map.mapValues(seriesIndices, null).getArray());
					haveGlyph = true;
					glyph = (IFieldSource)glyphs.getValue(0);
				}
			}
			if (haveGlyph)
			{
				if (_glyph.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
					_glyph.setValue(glyph, AttributeSourceModeEnum.CALCULATED);
			} else
			if (_glyph.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
				_glyph.setSourceMode(AttributeSourceModeEnum.UNSET);
		}

		/**
		 * The line and point geometry nodes start with no field; setup fills them during
		 * contextUpdate.
		 */
		public Series(int seriesIndex, int arrayIndex)
		{
			_arrayIndex = arrayIndex;
			_seriesIndex = seriesIndex;
			_lineSceneNode = new GeometrySceneNode(null);
			addChild(_lineSceneNode);
			AttributeList lineSNodeAttributeList = _lineSceneNode.getAttributeList();
			_lineColor = new AttributeColor("lineColor",
				AttributeBehaviorModeEnum.INHERITABLE);
			_linePattern = new AttributeNumber("linePatternIndex",
				AttributeBehaviorModeEnum.INHERITABLE);
			lineSNodeAttributeList.addAttribute(_lineColor);
			lineSNodeAttributeList.addAttribute(_linePattern);
			_pointSceneNode = new GeometrySceneNode(null);
			addChild(_pointSceneNode);
			AttributeList pointSNodeAttributeList = _pointSceneNode.getAttributeList();
			_pointColor = new AttributeColor("pointColor",
				AttributeBehaviorModeEnum.INHERITABLE);
			_glyph = new AttributeField("glyph",
				AttributeBehaviorModeEnum.INHERITABLE);
			pointSNodeAttributeList.addAttribute(_pointColor);
			pointSNodeAttributeList.addAttribute(_glyph);
		}
	}

	/**
	 * Descriptor and scene node for one axis. Its geometry is built in a local frame where the
	 * axle runs from (0,0,0) to (1,0,0), and the matrix from _createAxle places that frame on the
	 * _start to _end segment. Data placement and tick lines use _start and _end in chart
	 * coordinates directly.
	 */
	public class Axis extends GroupSceneNode
		implements IRadarChartAxis
	{

		/**
		 * Position of this axis' array among the field's node data arrays.
		 */
		private int _index;
		private String _title;
		/**
		 * Scale and angle, in radians about z, used by _createAxle to build the matrix; a radius
		 * of zero gives a line axle.
		 */
		private double _scale;
		private double _angle;
		private double _radius;
		/**
		 * True when the first tick and the start label are drawn.
		 */
		private boolean _showFirst;
		/**
		 * End points in chart coordinates, copied in setup.
		 */
		private PointFloat3 _start;
		private PointFloat3 _end;
		/**
		 * Values typed by their data class; _extents holds min and max for numeric, BigDecimal and
		 * date data and is null for strings.
		 */
		private Array _data;
		private Array _extents;
		private Array _nullArray;
		/**
		 * When set, offsets and label ranges come from this map instead of _extents.
		 */
		private AxisMapSource _inputAxisMap;
		private GroupSceneNode _axleSceneNode;
		private GroupSceneNode _titleSceneNode;
		private GroupSceneNode _labelsSceneNode;
		private GroupSceneNode _tickMarksSceneNode;
		private AttributeMatrix4x4 _matrix;
		private AttributeEnum _titleHorizontalAlignment;
		private AttributeEnum _titleVerticalAlignment;
		private AttributeEnum _labelHorizontalAlignment;
		private AttributeEnum _labelVerticalAlignment;
		private CurrencyFormat _currencyFormat;

		private Matrix4x4 getMatrix()
		{
			return _matrix.getMatrix();
		}

		public synchronized void setIndex(int index)
		{
			setIndex(index, true);
		}

		/**
		 * The quiet form is for _updateAxes, which must not re-raise the flags it is clearing.
		 */
		private void setIndex(int index, boolean update)
		{
			_index = index;
			if (update)
				RadarChartImpl.this.sendUpdateNeeded();
		}

		public synchronized int getIndex()
		{
			return _index;
		}

		public synchronized PointFloat3 getStart()
		{
			return _start;
		}

		public synchronized PointFloat3 getEnd()
		{
			return _end;
		}

		public synchronized void setTitle(String title)
		{
			setTitle(title, true);
		}

		private void setTitle(String title, boolean update)
		{
			_title = title;
			if (update)
				RadarChartImpl.this.sendUpdateNeeded();
		}

		public synchronized String getTitle()
		{
			return _title;
		}

		/**
		 * INPUT_AXIS_MAP is the only property handled. It clears the map and requests an update
		 * only if a map was set.
		 */
		public synchronized void resetProperty(RadarChartAxisPropertyEnum property)
		{
			if (!(property instanceof RadarChartAxisPropertyEnum))
			{
				throw new IllegalArgumentException(
					"Invalid reset property enumerator specified as argument");
			}
			int firstProperty = property != RadarChartAxisPropertyEnum.ALL ? property.getValue() : RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue();
			int lastProperty = property != RadarChartAxisPropertyEnum.ALL ? property.getValue() : RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue();
			RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue();
			boolean valuesChanged = false;
			for (int prop = firstProperty; prop <= lastProperty; prop++)
				if (prop == RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue() && _inputAxisMap != null)
				{
					valuesChanged = true;
					_inputAxisMap = null;
				}

			if (valuesChanged)
				RadarChartImpl.this.sendUpdateNeeded();
		}

		/**
		 * Accepts an AxisMapSource or null; any other data source is ignored, with no error and no
		 * update.
		 */
		public void setInputAxisMap(IDataSource axisMap)
		{
			if (axisMap instanceof AxisMapSource)
			{
				_inputAxisMap = (AxisMapSource)axisMap;
				RadarChartImpl.this.sendUpdateNeeded();
			} else
			if (axisMap == null)
			{
				_inputAxisMap = null;
				RadarChartImpl.this.sendUpdateNeeded();
			}
		}
		
		public final synchronized ICurrencyFormat getCurrencyFormat()
		{
			return _currencyFormat;
		}

		/**
		 * True for numeric data other than BigDecimal. Such data is held as ArrayDouble and
		 * BigDecimal as ArrayBigDecimal, so this tells callers which cast applies.
		 */
		private boolean isDataNumeric()
		{
			return _data.getDataClass() != (RadarChartImpl.class$java$math$BigDecimal == null ? (RadarChartImpl.class$java$math$BigDecimal = RadarChartImpl.class$("java.math.BigDecimal")) : RadarChartImpl.class$java$math$BigDecimal) && Common.isDataTypeNumeric(_data.getDataClass());
		}

		/**
		 * The four subgroups live as long as the axis and are only emptied by removeChildren. The
		 * title and label groups each carry their own alignment attributes, so they are aligned
		 * independently.
		 */
		private void _createGroupSceneNodes()
		{
			_axleSceneNode = new GroupSceneNode();
			addChild(_axleSceneNode);
			_titleSceneNode = new GroupSceneNode();
			addChild(_titleSceneNode);
			_labelsSceneNode = new GroupSceneNode();
			addChild(_labelsSceneNode);
			_tickMarksSceneNode = new GroupSceneNode();
			addChild(_tickMarksSceneNode);
			_titleHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
				AttributeBehaviorModeEnum.INHERITABLE);
			_titleSceneNode.getAttributeList().addAttribute(
				_titleHorizontalAlignment);
			_titleVerticalAlignment = new AttributeEnum("textVerticalAlignment",
				AttributeBehaviorModeEnum.INHERITABLE);
			_titleSceneNode.getAttributeList().addAttribute(_titleVerticalAlignment);
			_labelHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
				AttributeBehaviorModeEnum.INHERITABLE);
			_labelsSceneNode.getAttributeList().addAttribute(_labelHorizontalAlignment);
			_labelVerticalAlignment = new AttributeEnum("textVerticalAlignment",
				AttributeBehaviorModeEnum.INHERITABLE);
			_labelsSceneNode.getAttributeList().addAttribute(_labelVerticalAlignment);
		}

		/**
		 * These setters leave a user-set alignment alone and otherwise store the computed one as
		 * CALCULATED.
		 */
		private void _setTitleHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
		{
			if (_titleHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_titleHorizontalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}

		private void _setTitleVerticalAlignment(TextVerticalAlignmentEnum alignment)
		{
			if (_titleVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_titleVerticalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}

		private void _setLabelHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
		{
			if (_labelHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_labelHorizontalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}

		private void _setLabelVerticalAlignment(TextVerticalAlignmentEnum alignment)
		{
			if (_labelVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				_labelVerticalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}

		/**
		 * The title is drawn only when one is set, and _createLabels returns null when the input
		 * axis map source holds no map.
		 */
		private void createGeometrySceneNodes()
		{
			// _createAxle is always called, because it also stores the matrix that places all of
			// this axis' local geometry.
			_axleSceneNode.addChild(_createAxle(_radius));
			if (RadarChartImpl.this.getShowAxisTitles() && (_title != null))
				_titleSceneNode.addChild(_createTitle());
			if (RadarChartImpl.this.getShowAxisLabels())
			{
				GeometrySceneNode labels = _createLabels();
				if (labels != null)
					_labelsSceneNode.addChild(labels);
			}
			if (RadarChartImpl.this.getShowTickMarks())
				_tickMarksSceneNode.addChild(_createTickMarks());
		}

		private void removeChildren()
		{
			_axleSceneNode.removeAllChildren();
			_titleSceneNode.removeAllChildren();
			_labelsSceneNode.removeAllChildren();
			_tickMarksSceneNode.removeAllChildren();
		}

		public synchronized IAttributeSceneNode getAxleSceneNode()
		{
			return _axleSceneNode;
		}

		public synchronized IAttributeSceneNode getTitleSceneNode()
		{
			return _titleSceneNode;
		}

		public synchronized IAttributeSceneNode getLabelsSceneNode()
		{
			return _labelsSceneNode;
		}

		public synchronized IAttributeSceneNode getTickMarkSceneNode()
		{
			return _tickMarksSceneNode;
		}

		/**
		 * Computes the fraction along the axis, then interpolates linearly from _start to _end.
		 * With 5 ticks, first-shown gives 0, 0.25, 0.5, 0.75 and 1, and otherwise 0.2, 0.4, 0.6,
		 * 0.8 and 1, so radial axes put no tick at the shared centre.
		 */
		private PointFloat3 getTickMarkPosition(int i)
		{
			float p = 0.000000f;
			int numTickMarks = RadarChartImpl.this.getNumTickMarks();
			if (_showFirst)
				p = (float)i / ((float)numTickMarks - 1.000000f);
			else
				p = ((float)i + 1.000000f) / (float)numTickMarks;
			float x = _start.getValue(0) + p * (_end.getValue(0) - _start.getValue(0));
			float y = _start.getValue(1) + p * (_end.getValue(1) - _start.getValue(1));
			float z = _start.getValue(2) + p * (_end.getValue(2) - _start.getValue(2));
			return new PointFloat3(x, y, z);
		}

		/**
		 * The points are copied, so later changes to the caller's instances do not move the axis.
		 */
		private void setup(double angle, double scale, double radius, PointFloat3 start, PointFloat3 end,
			boolean showFirst)
		{
			_radius = radius;
			_angle = angle;
			_scale = scale;
			_start = new PointFloat3(start);
			_end = new PointFloat3(end);
			_showFirst = showFirst;
		}

		/**
		 * Converts the adapter's values to a typed array and sets extents from the array's own min
		 * and max. Earlier data is cleared first, so an unsupported data class leaves _data null.
		 */
		private void setDataArray(DataArrayAdapter array)
		{
			_data = null;
			_extents = null;
			_nullArray = null;
			// _data is assigned before setExtents because the numeric overload checks
			// isDataNumeric on it. BigDecimal is tested first, so it is stored as ArrayBigDecimal
			// rather than converted to doubles.
			if (array.getDataClass() == (RadarChartImpl.class$java$math$BigDecimal == null ? (RadarChartImpl.class$java$math$BigDecimal = RadarChartImpl.class$("java.math.BigDecimal")) : RadarChartImpl.class$java$math$BigDecimal))
			{
				_data = new ArrayBigDecimal(array.getValues());
				_extents = new ArrayBigDecimal(new Dimensions(2));
				final ArrayBigDecimal extents = new ArrayBigDecimal(array.getExtents());
				setExtents(extents.getValue(0), extents.getValue(1));
			} else
			if (Common.isDataTypeNumeric(array.getDataClass()))
			{
				_data = new ArrayDouble(array.getValues());
				_extents = new ArrayDouble(new Dimensions(2));
				final ArrayDouble extents = new ArrayDouble(array.getExtents());
				setExtents(extents.getValue(0), extents.getValue(1));
			} else
			if (array.getDataClass() == (RadarChartImpl.class$java$util$Date == null ? (RadarChartImpl.class$java$util$Date = RadarChartImpl.class$("java.util.Date")) : RadarChartImpl.class$java$util$Date))
			{
				_data = new ArrayDate(array.getValues());
				_extents = new ArrayDate(array.getExtents());
			} else
			if (array.getDataClass() == (RadarChartImpl.class$java$lang$String == null ? (RadarChartImpl.class$java$lang$String = RadarChartImpl.class$("java.lang.String")) : RadarChartImpl.class$java$lang$String))
			{
				_data = new ArrayString(array.getValues());
				_extents = null;
			}
		}

		/**
		 * A zero-width range is widened by one on each side, so 5 to 5 becomes 4 to 6 and a value
		 * of 5 lands at offset 0.5 instead of dividing by zero. Nothing happens for non-numeric
		 * data.
		 */
		private void setExtents(double min, double max)
		{
			if (isDataNumeric())
			{
				if (Common.isEqual(min, max))
				{
					min -= 1.0D;
					max += 1.0D;
				}
				((ArrayDouble)_extents).setValue(0, min);
				((ArrayDouble)_extents).setValue(1, max);
			}
		}
		
		/**
		 * Applies the same widening to BigDecimal, using compareTo so that 5.0 and 5.00 count as
		 * equal.
		 */
		private void setExtents(BigDecimal min, BigDecimal max)
		{
			if (min.compareTo(max) == 0 )
			{
				min = min.subtract(BigDecimal.valueOf(1L));
				max = max.add(BigDecimal.valueOf(1L));
			}
			((ArrayBigDecimal)_extents).setValue(0, min);
			((ArrayBigDecimal)_extents).setValue(1, max);
		}

		private int getNumValues()
		{
			return _data.getNumValues();
		}

		// Relative position of the value along the axis, or -1 if it is missing or cannot be mapped
		private float getOffset(int index)
		{
			float retVal = -1F;
			// With an input axis map, the value is wrapped in a one-element array of its own type,
			// mapped to a coordinate and scaled by the map's coordinate extents. Coordinate
			// extents 0 to 2 and a mapped 0.5 give 0.25. A null-masked result, an unknown class or
			// a missing map gives -1.
			if (_inputAxisMap != null)
			{
				float min;
				float max;
				Array array = null;
				if (isDataNumeric())
				{
					double value = ((ArrayDouble)_data).getValue(index);
					array = new ArrayDouble(new Dimensions(1));
					((ArrayDouble)array).setValue(0, value);
				} else
				if (_data.getDataClass() == (RadarChartImpl.class$java$math$BigDecimal == null ? (RadarChartImpl.class$java$math$BigDecimal = RadarChartImpl.class$("java.math.BigDecimal")) : RadarChartImpl.class$java$math$BigDecimal))
				{
					BigDecimal value = ((ArrayBigDecimal)_data).getValue(index);
					array = new ArrayBigDecimal(new Dimensions(1));
					((ArrayBigDecimal)array).setValue(0, value);
				} else
				if (_data.getDataClass() == (RadarChartImpl.class$java$util$Date == null ? (RadarChartImpl.class$java$util$Date = RadarChartImpl.class$("java.util.Date")) : RadarChartImpl.class$java$util$Date))
				{
					Date value = ((ArrayDate)_data).getValue(index);
					array = new ArrayDate(new Dimensions(1));
					((ArrayDate)array).setValue(0, value);
				} else
				if (_data.getDataClass() == (RadarChartImpl.class$java$lang$String == null ? (RadarChartImpl.class$java$lang$String = RadarChartImpl.class$("java.lang.String")) : RadarChartImpl.class$java$lang$String))
				{
					String value = ((ArrayString)_data).getValue(index);
					array = new ArrayString(new Dimensions(1));
					((ArrayString)array).setValue(0, value);
				} else
				{
					return retVal;
				}
				final IAxisMap inputAxisMap = _inputAxisMap.getAxisMap();
				if (inputAxisMap == null)
					return retVal;
				final ArrayFloat coordinateExtents = inputAxisMap.getCoordinateExtents();
				IAxisMap.ArrayResult result = inputAxisMap.mapValuesToCoordinates(array, null);
				float t = ((ArrayFloat)result.getResultArray()).getValue(0);
				if (result.getNullMask() != null && result.getNullMask().getNull(0))
					return retVal;
				min = coordinateExtents.getValue(0);
				max = coordinateExtents.getValue(1);
				retVal = (t - min) / (max - min);
			} else
			if (isDataNumeric())
			{
				double value = ((ArrayDouble)_data).getValue(index);
				if (_nullArray != null && value == ((ArrayDouble)_nullArray).getValue(0))
					return retVal;
				double min = ((ArrayDouble)_extents).getValue(0);
				double max = ((ArrayDouble)_extents).getValue(1);
				// Without a map, a numeric offset is (value - min) / (max - min), so extents 10 to
				// 30 and a value of 25 give 0.75.
				retVal = (float)((value - min) / (max - min));
			} else
			if (_data.getDataClass() == (RadarChartImpl.class$java$math$BigDecimal == null ? (RadarChartImpl.class$java$math$BigDecimal = RadarChartImpl.class$("java.math.BigDecimal")) : RadarChartImpl.class$java$math$BigDecimal))
			{
				BigDecimal value = ((ArrayBigDecimal)_data).getValue(index);
				if (_nullArray != null && value.compareTo(((ArrayBigDecimal)_nullArray).getValue(0)) == 0)
					return retVal;
				BigDecimal min = ((ArrayBigDecimal)_extents).getValue(0);
				BigDecimal max = ((ArrayBigDecimal)_extents).getValue(1);
				// Divides to 28 decimal places with half-up rounding, then narrows the result to
				// float.
				retVal = (float)value.subtract(min).divide(max.subtract(min), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
			} else
			if (_data.getDataClass() == (RadarChartImpl.class$java$util$Date == null ? (RadarChartImpl.class$java$util$Date = RadarChartImpl.class$("java.util.Date")) : RadarChartImpl.class$java$util$Date))
			{
				Date value = ((ArrayDate)_data).getValue(index);
				if (_nullArray != null && value.equals(((ArrayDate)_nullArray).getValue(0)))
					return retVal;
				double min = ((ArrayDate)_extents).getValue(0).getTime();
				double max = ((ArrayDate)_extents).getValue(1).getTime();
				// Dates use milliseconds since the epoch in the same formula.
				retVal = (float)(((double)value.getTime() - min) / (max - min));
			} else
			if (_data.getDataClass() == (RadarChartImpl.class$java$lang$String == null ? (RadarChartImpl.class$java$lang$String = RadarChartImpl.class$("java.lang.String")) : RadarChartImpl.class$java$lang$String))
			{
				if (_nullArray != null && ((ArrayString)_data).getValue(index).equals(((ArrayString)_nullArray).getValue(0)))
					return retVal;
				// Strings are spaced by row: with 5 values, row 2 gets 2/4 = 0.5.
				retVal = (float)((double)index / ((double)getNumValues() - 1.0D));
			}
			return retVal;
		}

		/**
		 * Interpolates x and y between _start and _end, with z always 0. An offset outside 0 to 1
		 * lands beyond the ends rather than being clamped.
		 */
		private PointFloat3 getCoordinate(int index)
		{
			PointFloat3 coord = null;
			float offset = getOffset(index);
			if (offset == -1F)
				return null;
			float x = _start.getValue(0) + offset * (_end.getValue(0) - _start.getValue(0));
			float y = _start.getValue(1) + offset * (_end.getValue(1) - _start.getValue(1));
			coord = new PointFloat3(x, y, 0.000000f);
			return coord;
		}

		/**
		 * Builds the axle in local space from x 0 to x 1. A positive radius gives an 8-sided tube:
		 * rings at x 0 and x 1 (vertices 0-7 and 8-15) joined by 8 quads, plus an arrowhead with
		 * its tip at x 1.05 (vertex 16). The arrowhead's 1.4-times-wider ring at x 1 (vertices
		 * 17-24) is closed by a polygon and fanned to the tip by 8 triangles.
		 */
		private GeometrySceneNode _createAxle(double radius)
		{
			GeometrySceneNode node = null;
			PointFloat3 left = new PointFloat3(0.000000f, 0.000000f, 0.000000f);
			PointFloat3 right = new PointFloat3(1.000000f, 0.000000f, 0.000000f);
			if (radius > 0.0D)
			{
				int numSides = 8;
				ArrayPointFloat3 pipeVertices = new ArrayPointFloat3(new Dimensions(2));
				pipeVertices.setValue(0, left);
				pipeVertices.setValue(1, right);
				ArrayInt quads = new ArrayInt(new Dimensions(0));
				ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(0));
				PointFloat3 back[] = new PointFloat3[numSides];
				for (int i = 0; i < numSides; i++)
				{
					double angle = (6.2831853071795862D * (double)i) / (double)numSides;
					back[i] = new PointFloat3(0.000000f, (float)(radius * Math.sin(angle)),
						(float)(radius * Math.cos(angle)));
				}

				for (int v = 0; v < pipeVertices.getNumValues(); v++)
				{
					PointFloat3 currVertex = pipeVertices.getValue(v);
					for (int i = 0; i < numSides; i++)
					{
						vertices.pushBack(PointFloat3.add(currVertex, back[i]));
						if (v == 0)
							continue;
						// Each quad links side i-1 to side i on both rings, with side 0 wrapping
						// to side 7.
						int i1 = i == 0 ? numSides - 1 : i - 1;
						quads.pushBack((v - 1) * numSides + i1);
						quads.pushBack((v - 1) * numSides + i);
						quads.pushBack(v * numSides + i);
						quads.pushBack(v * numSides + i1);
					}

				}

				int arrowheadPoint = vertices.getNumValues();
				vertices.pushBack(new PointFloat3(1.050000f, 0.000000f, 0.000000f));
				ArrayInt arrowheadQuads = new ArrayInt(new Dimensions(0));
				ArrayInt arrowheadTriangles = new ArrayInt(new Dimensions(0));
				for (int i = 0; i < numSides; i++)
				{
					double angle = (6.2831853071795862D * (double)i) / (double)numSides;
					arrowheadQuads.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(1.000000f, (float)(radius * Math.sin(angle) * 1.3999999999999999D), (float)(radius * Math.cos(angle) * 1.3999999999999999D)));
					// The first ring vertex has no predecessor, so its triangle is added after the
					// loop.
					if (i != 0)
					{
						arrowheadTriangles.pushBack(arrowheadPoint);
						arrowheadTriangles.pushBack(vertices.getNumValues() - 2);
						arrowheadTriangles.pushBack(vertices.getNumValues() - 1);
					}
				}

				// Closes the fan from the last ring vertex back to the first, at arrowheadPoint +
				// 1.
				arrowheadTriangles.pushBack(arrowheadPoint);
				arrowheadTriangles.pushBack(vertices.getNumValues() - 1);
				arrowheadTriangles.pushBack(arrowheadPoint + 1);
				final UnstructuredField field = new UnstructuredField(vertices);
				CellSetBase cellSet = new QuadrilateralCellSet(quads);
				field.addCellSet(cellSet);
				cellSet = new ConvexPolygonCellSet();
				((ConvexPolygonCellSet)cellSet).addCell(arrowheadQuads);
				field.addCellSet(cellSet);
				cellSet = new TriangleCellSet(arrowheadTriangles);
				field.addCellSet(cellSet);
				node = new GeometrySceneNode(field);
			} else
			{
				ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(2));
				vertices.setValue(0, left);
				vertices.setValue(1, right);
				final UnstructuredField field = new UnstructuredField(vertices);
				CellSetBase cellSet = new LineCellSet(1);
				field.addCellSet(cellSet);
				node = new GeometrySceneNode(field);
			}
			// The matrix is composed from a translation to _start, a uniform scale and a rotation
			// about z by _angle, and carries local (1,0,0) to _end. In the radial layout scale 1
			// reaches the unit circle; upright, scale 0.4 at π/2 takes (offset, -0.2) to (offset,
			// 0.2).
			Matrix4x4 translation = Matrix4x4.createTranslation(_start);
			Matrix4x4 scale = Matrix4x4.createScale(_scale);
			Matrix4x4 rotation = Matrix4x4.createEulerRotation(0.0D, 0.0D, (float)_angle);
			Matrix4x4 axisMatrix = new Matrix4x4(translation);
			axisMatrix.multiply(scale);
			axisMatrix.multiply(rotation);
			_matrix.setValue(axisMatrix);
			return node;
		}

		/**
		 * Places ticks at the same fractions as getTickMarkPosition, drawn in local space as
		 * segments running from +length to -length across the axle.
		 */
		private GeometrySceneNode _createTickMarks()
		{
			int numTics = RadarChartImpl.this.getNumTickMarks();
			double length = RadarChartImpl.this.getTickMarkLength();
			ArrayPointFloat3 tickMarks = new ArrayPointFloat3(new Dimensions(numTics * 2));
			for (int i = 0; i < numTics; i++)
			{
				float p = 0.000000f;
				if (_showFirst)
					p = (float)i / ((float)numTics - 1.000000f);
				else
					p = ((float)i + 1.000000f) / (float)numTics;
				PointFloat3 v1 = new PointFloat3(p, (float)length, 0.000000f);
				PointFloat3 v2 = new PointFloat3(p, -(float)length, 0.000000f);
				tickMarks.setValue(i * 2, v1);
				tickMarks.setValue(i * 2 + 1, v2);
			}

			final UnstructuredField field = new UnstructuredField(tickMarks);
			CellSetBase cellSet = new LineCellSet(numTics);
			field.addCellSet(cellSet);
			return new GeometrySceneNode(field);
		}

		/**
		 * Creates a single text point just past the axle's end, at local x 1.05, tagged as
		 * formatted text when the title contains markup tags.
		 */
		private GeometrySceneNode _createTitle()
		{
			PointFloat3 pos = new PointFloat3(1.050000f, 0.000000f, 0.000000f);
			ArrayPointFloat3 titleVertices = new ArrayPointFloat3(new Dimensions(1));
			titleVertices.setValue(0, pos);
			ArrayString array = new ArrayString(new Dimensions(1));
			array.setValue(0, _title);
			DataArrayBase titleData = new DataArray(array);
			titleData.setTag(new FormattedTextParser(_title).containsTags() ? DataTagEnum.FORMATTED_TEXT : DataTagEnum.SIMPLE_TEXT);
			CellSetBase cellSet = new PointCellSet(1);
			cellSet.addCellData(titleData);
			final UnstructuredField field = new UnstructuredField(titleVertices);
			field.addCellSet(cellSet);
			return new GeometrySceneNode(field);
		}

		/**
		 * Picks the value range to label: the input axis map's value extents, the first and last
		 * strings for string data, or _extents. The end label is always made, and the start label
		 * only when _showFirst; both sit above the axle at 1.05 times the tick length.
		 */
		private GeometrySceneNode _createLabels()
		{
			Array range = null;
			if (_inputAxisMap != null)
			{
				final IAxisMap inputAxisMap = _inputAxisMap.getAxisMap();
				if (inputAxisMap == null)
					return null;
				if (isDataNumeric())
					range = new ArrayDouble(inputAxisMap.getValueExtents());
				else
					range = inputAxisMap.getValueExtents();
			} else
			if (_data.getDataClass() == (RadarChartImpl.class$java$lang$String == null ? (RadarChartImpl.class$java$lang$String = RadarChartImpl.class$("java.lang.String")) : RadarChartImpl.class$java$lang$String))
			{
				range = new ArrayString(new Dimensions(2));
				((ArrayString)range).setValue(0, ((ArrayString)_data).getValue(0));
				((ArrayString)range).setValue(1, ((ArrayString)_data).getValue(getNumValues() - 1));
			} else
			{
				range = _extents;
			}
			DataTagEnum tag = DataTagEnum.SIMPLE_TEXT;
			ArrayPointFloat3 labelVertices = new ArrayPointFloat3(new Dimensions(0));
			ArrayString labelStrings = new ArrayString(new Dimensions(0));
			labelVertices.pushBack(new PointFloat3(1.000000f, (float)RadarChartImpl.this.getTickMarkLength() * 1.050000f, 0.000000f));
			ArrayFormatter formatter = new ArrayFormatter(range);
			// String ranges are used as text directly, while other ranges go through
			// ArrayFormatter, with the axis' currency format for BigDecimal. One tag covers both
			// labels, so markup in either marks both as formatted.
			if (_data.getDataClass() == (RadarChartImpl.class$java$lang$String == null ? (RadarChartImpl.class$java$lang$String = RadarChartImpl.class$("java.lang.String")) : RadarChartImpl.class$java$lang$String))
			{
				String label = ((ArrayString)range).getValue(1);
				if (new FormattedTextParser(label).containsTags())
					tag = DataTagEnum.FORMATTED_TEXT;
				labelStrings.pushBack(label);
			} else
			{
				if (range.getDataClass() == (RadarChartImpl.class$java$math$BigDecimal == null ? (RadarChartImpl.class$java$math$BigDecimal = RadarChartImpl.class$("java.math.BigDecimal")) : RadarChartImpl.class$java$math$BigDecimal))
				{
					formatter.setCurrencyFormat(_currencyFormat);
				}
				labelStrings.pushBack(formatter.getString(1));
			}
			if (_showFirst)
			{
				labelVertices.pushBack(new PointFloat3(0.000000f, (float)RadarChartImpl.this.getTickMarkLength() * 1.050000f, 0.000000f));
				if (_data.getDataClass() == (RadarChartImpl.class$java$lang$String == null ? (RadarChartImpl.class$java$lang$String = RadarChartImpl.class$("java.lang.String")) : RadarChartImpl.class$java$lang$String))
				{
					String label = ((ArrayString)range).getValue(0);
					if (new FormattedTextParser(label).containsTags())
						tag = DataTagEnum.FORMATTED_TEXT;
					labelStrings.pushBack(label);
				} else
				{
					if (range.getDataClass() == (RadarChartImpl.class$java$math$BigDecimal == null ? (RadarChartImpl.class$java$math$BigDecimal = RadarChartImpl.class$("java.math.BigDecimal")) : RadarChartImpl.class$java$math$BigDecimal))
					{
						formatter.setCurrencyFormat(_currencyFormat);
					}
					labelStrings.pushBack(formatter.getString(0));
				}
			}
			DataArrayBase labelData = new DataArray(labelStrings);
			labelData.setTag(tag);
			CellSetBase cellSet = new PointCellSet(labelVertices.getNumValues());
			cellSet.addCellData(labelData);
			final UnstructuredField field = new UnstructuredField(labelVertices);
			field.addCellSet(cellSet);
			return new GeometrySceneNode(field);
		}

		/**
		 * The title stays null, so no title is drawn until setTitle is called; the first setup
		 * overwrites _showFirst.
		 */
		public Axis(Object parent, int index)
		{
			_index = index;
			_showFirst = true;
			_inputAxisMap = null;
			_createGroupSceneNodes();
			_matrix = new AttributeMatrix4x4("matrix",
				AttributeBehaviorModeEnum.BINARY_OPERATION);
			getAttributeList().addAttribute(_matrix);
			_currencyFormat = new CurrencyFormat(parent);
		}

		public Axis(Object parent, int index, String title)
		{
			_index = index;
			_title = title;
			_showFirst = true;
			_inputAxisMap = null;
			_createGroupSceneNodes();
			_matrix = new AttributeMatrix4x4("matrix",
				AttributeBehaviorModeEnum.BINARY_OPERATION);
			getAttributeList().addAttribute(_matrix);
			_currencyFormat = new CurrencyFormat(parent);
		}
	}


	/**
	 * Resolves a class by name for the cached Class fields, turning ClassNotFoundException into
	 * NoClassDefFoundError.
	 */
	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
