package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.Context;
import java.awt.Color;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import java.util.Date;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.LogBaseEnum;
import java.text.DateFormat;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import java.text.DecimalFormat;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

/**
 * Base class of the axis components. Holds the axis state: geometry, tick marks,
 * labels, units, text and colour attributes.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

	/**
	 * Tolerance factor. At about 225 times the double machine epsilon (2.2e-16), it sits well
	 * above the rounding noise of a single double operation.
	 */
	protected static final double EPSILON_FACTOR = 5.0e-14;

	/**
	 * XWALL, YWALL and ZWALL are read at the same index. Each array has six entries in the range 1
	 * to 3. At every index the three values form a different permutation of {1, 2, 3}, so the six
	 * columns cover all six orderings. For example, index 0 gives 2, 3, 1 and index 2 gives 1, 2,
	 * 3. Reordering one array without the other two breaks this pairing.
	 */
	protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };
	protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };
	protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

	/**
	 * Decimal limit for double-valued axes. A double carries only about 15 to 17 significant
	 * decimal digits, so a value of 12 stays within what a double can hold.
	 */
	protected static final int AXIS_DEFAULT_MAX_DECIMAL = 12;
	/**
	 * This limit is larger than a double can represent. It is meaningful only with the BigDecimal
	 * currency fields, which keep every decimal digit.
	 */
	protected static final int CURRENCY_AXIS_DEFAULT_MAX_DECIMAL = 26;

	protected AxisCoordinateEnum _coordinate;
	protected AttributeEnum _direction;
	protected double _inputAngle;
	protected double _outputAngle;
	protected double _a1;
	protected double _a2;
	protected double _b1;
	protected double _b2;
	protected double _c1;
	protected double _c2;
	protected double _d1;
	protected double _d2;
	protected double _e1;
	protected double _e2;
	protected double _f1;
	protected double _f2;
	protected boolean _inputMatrixSpecified;
	protected boolean _outputMatrixSpecified;
	protected int _xPlane;
	protected int _yPlane;
	protected int _zPlane;
	protected int _xTickLinePlane;
	protected int _yTickLinePlane;
	protected int _zTickLinePlane;
	protected AttributeNumber _tickLineCross;
	protected AttributeNumber _referenceCross;
	protected double _tickLinePlaneLevel;
	protected double _planeLevel;
	protected double _referencePlaneLevel;
	protected int _wall;
	protected int _tickLineWall;
	protected double _rollAngle;
	protected AxisEnum _actualAxis;
	protected Class _colorMapInputDataType;
	protected DateTimeAttributes _calendar;
	protected PolygonOverlapUtil _polygonOverlapUtil;

	protected ArrayPointFloat3 _axisExtents;
	protected boolean _measuring;
	protected boolean _labelBoundingBoxes;
	protected boolean _labelExtents;
	protected boolean _unitExtents;
	protected boolean _textExtents;
	protected boolean _removeBehindAndObscuredLabels;
	protected double _xStart;
	protected double _xEnd;
	protected double _yStart;
	protected double _yEnd;
	protected double _transformedXStart;
	protected double _transformedXEnd;
	protected double _transformedYStart;
	protected double _transformedYEnd;
	protected double _axleStart;
	protected double _axleEnd;
	/**
	 * BigDecimal counterparts of the double axle range, used for currency values that must stay
	 * exact. In double arithmetic, 0.1 + 0.2 gives 0.30000000000000004, while BigDecimal gives
	 * 0.3. BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal; use compareTo to
	 * compare values.
	 */
	protected BigDecimal _currencyAxleStart;
	protected BigDecimal _currencyAxleEnd;
	protected boolean _axleSpecified;
	protected double _axleLength;
	protected double _referenceAxleLength;
	protected double _axisDeviationAngle;
	protected AttributeNumber _majorTickMarkNormalizedFirstReference;
	protected AttributeNumber _majorTickMarkNormalizedSecondReference;
	protected boolean _majorTickMarkSpecified;
	protected AttributeEnum _majorTickMarkBaseLayout;
	protected double _majorTickMarkBaseStep;
	protected AttributeEnum _majorTickMarkStepOption;
	protected int _majorTickMarkFrequency;
	/**
	 * The tick data array and its count are separate fields, so update them together. Nothing in
	 * this class ties the count to the array's length.
	 */
	protected MajorTickMarkData[] _majorTickMarkData;
	protected int _majorTickMarkDataCount;
	protected double _majorTickMarkActualLength;
	/**
	 * BigDecimal form of the major tick step for currency axes. It keeps repeated additions of the
	 * step exact where the double step would drift.
	 */
	protected BigDecimal _currencyMajorTickMarkBaseStep;
	/**
	 * The currency reference positions are AttributeObject rather than AttributeNumber, so
	 * whatever reads them must cast to the stored type.
	 */
	protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
	protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;

	protected boolean _minorTickMarkSpecified;
	protected AttributeEnum _minorTickMarkStepLayout;
	/**
	 * Same pairing of array and count as the major tick data; update both together.
	 */
	protected MinorTickMarkData[] _minorTickMarkData;
	protected int _minorTickMarkDataCount;
	protected double _minorTickMarkStep;
	protected double _minorTickMarkActualLength;
	/**
	 * BigDecimal form of the minor tick step, the counterpart of the double step used on
	 * non-currency axes.
	 */
	protected BigDecimal _currencyMinorTickMarkStep;
	protected double _pointToWorkbox;
	protected double _pointToViewportNDC;
	protected boolean _labelSpecified;
	/**
	 * The label, unit and text arrays each have their own count field. Keep each array and its
	 * count in step when entries are added or removed.
	 */
	protected LabelUnitTextData[] _labelData;
	protected int _labelDataCount;
	protected int _labelLevelCount;
	protected boolean _labelFormattedText;

	protected boolean _unitSpecified;
	protected LabelUnitTextData[] _unitData;
	protected int _unitDataCount;
	protected int _unitLevelCount;
	protected boolean _unitFormattedText;

	protected boolean _textSpecified;
	protected LabelUnitTextData[] _textData;
	protected int _textDataCount;
	protected boolean _textFormattedText;

	protected boolean _majorTickLineSpecified;
	protected double _majorTickLineTransformedYStart;
	protected double _majorTickLineTransformedYEnd;
	protected boolean _minorTickLineSpecified;
	protected double _minorTickLineTransformedYStart;
	protected double _minorTickLineTransformedYEnd;
	protected AttributeEnum _textMode;
	protected AttributeEnum _billboardTextSizeMode;
	protected AttributeColor _textColor;
	protected AttributeString _fontFamily;
	protected AttributeEnum _fontStyle;
	protected AttributeEnum _fontWeight;

	protected AttributeColor _lineColor;

	protected AttributeNumber _xOrigin;
	protected AttributeNumber _yOrigin;
	protected AttributeNumber _zOrigin;

	protected AttributeNumber _xSize;
	protected AttributeNumber _ySize;
	protected AttributeNumber _zSize;

	protected AttributeMatrix4x4 _matrix;

	protected AttributeEnum _justification;
	protected AttributeEnum _scaleResolution;
	protected AttributeEnum _axisDimension;
	protected AttributeDataMap _colorMap;
	protected AttributeEnum _colorMapValue;
	protected AxisMapSourceProxy _axisMap;
	protected AxisMapSourceProxy _xAxisMap;
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;

	protected AttributeEnum _axis;
	protected AttributeEnum _axisOrder;
	protected AttributeEnum _axisScope;

	protected AttributeBoolean _autoLayout;
	protected AttributeNumber _minimumFontSize;
	protected AttributeNumber _maximumFontSize;


	protected AttributeNumber _firstCross;
	protected AttributeNumber _secondCross;
	protected AttributeObject _firstCrossPosition;
	protected AttributeObject _secondCrossPosition;

	protected AttributeEnum _firstCrossPositionUnits;
	protected AttributeEnum _secondCrossPositionUnits;

	protected AttributeNumber _parallelCrossOffset;

	protected AttributeNumber _perpendicularCrossOffset;

	protected AttributeEnum _parallelCrossOffsetUnits;

	protected AttributeEnum _perpendicularCrossOffsetUnits;

	protected AttributeEnum _parallelCrossOffsetModifier;

	protected AttributeEnum _perpendicularCrossOffsetModifier;

	protected AttributeEnum _plane;
	protected AttributeEnum _orientation;

	protected AttributeEnum _tickLinePlane;

	protected AttributeNumber _unitFirstPosition;
	protected AttributeNumber _unitSecondPosition;
	protected AttributeObject _firstUnitPosition;
	protected AttributeObject _secondUnitPosition;

	protected AttributeEnum _firstUnitPositionUnits;
	protected AttributeEnum _secondUnitPositionUnits;
	protected AttributeNumber _textFirstPosition;
	protected AttributeNumber _textSecondPosition;
	protected AttributeObject _firstTextPosition;
	protected AttributeObject _secondTextPosition;

	protected AttributeEnum _firstTextPositionUnits;
	protected AttributeEnum _secondTextPositionUnits;

	protected AttributeNumber _cross;

	protected AttributeNumber _unitXPosition;

	protected AttributeNumber _unitYPosition;

	protected AttributeNumber _textXPosition;

	protected AttributeNumber _textYPosition;

	protected AttributeColor _axleColor;
	protected AttributeEnum _axleColorStyle;
	protected AttributeNumber _axleStyle;
	protected AttributeNumber _axleWidth;
	protected AttributeEnum _axleElement;

	protected AttributeEnum _majorTickMarkJustification;

	protected AttributeNumber _majorTickMarkLength;

	protected AttributeEnum _majorTickMarkLengthUnits;

	protected AttributeNumber _majorTickMarkClearance;

	protected AttributeColor _majorTickMarkColor;
	protected AttributeEnum _majorTickMarkColorStyle;
	protected AttributeNumber _majorTickMarkStyle;
	protected AttributeNumber _majorTickMarkWidth;

	protected AttributeEnum _majorTickMarkElement;
	protected AttributeEnum _majorTickMarkEnds;

	protected AttributeEnum _minorTickMarkJustification;
	protected AttributeEnum _minorTickMarkRange;
	protected AttributeNumber _minorTickMarkFrequency;
	protected AttributeNumber _minorTickMarkLength;
	protected AttributeEnum _minorTickMarkLengthUnits;
	protected AttributeNumber _minorTickMarkClearance;
	protected AttributeColor _minorTickMarkColor;
	protected AttributeEnum _minorTickMarkColorStyle;
	protected AttributeNumber _minorTickMarkStyle;
	protected AttributeNumber _minorTickMarkWidth;
	protected AttributeEnum _minorTickMarkElement;

	protected AttributeEnum _labelJustification;
	protected AttributeNumber _labelSize;
	protected AttributeNumber _labelTextAngle;
	protected AttributeEnum _restrictLabelBillboardTextAngle;
	protected AttributeEnum _labelTextHorizontalAlignment;
	protected AttributeEnum _labelTextVerticalAlignment;
	protected AttributeEnum _labelTextJustification;

	protected AttributeColor _labelTextColor;
	protected AttributeEnum _labelColorStyle;
	protected AttributeNumber _labelClearance;
	protected AttributeString _labelFontFamily;
	protected AttributeEnum _labelFontStyle;
	protected AttributeEnum _labelFontWeight;
	protected AttributeEnum _labelElement;
	protected AttributeEnum _labelEnds;
	protected AttributeEnum _behindAndObscuredLabels;

	protected AttributeEnum _labelFiltering;

	protected AttributeString _unitText;
	protected AttributeEnum _unitJustification;
	protected AttributeNumber _unitSize;
	protected AttributeNumber _unitTextAngle;
	protected AttributeEnum _restrictUnitBillboardTextAngle;
	protected AttributeEnum _unitTextHorizontalAlignment;
	protected AttributeEnum _unitTextVerticalAlignment;
	protected AttributeEnum _unitTextJustification;

	protected AttributeColor _unitTextColor;
	protected AttributeEnum _unitColorStyle;
	protected AttributeNumber _unitClearance;
	protected AttributeString _unitFontFamily;
	protected AttributeEnum _unitFontStyle;
	protected AttributeEnum _unitFontWeight;
	protected AttributeEnum _unitElement;

	protected AttributeString _textText;
	protected AttributeEnum _textJustification;
	protected AttributeNumber _textSize;
	protected AttributeEnum _textTextHorizontalAlignment;
	protected AttributeEnum _textTextVerticalAlignment;
	protected AttributeEnum _textTextJustification;
	protected AttributeNumber _textTextAngle;
	protected AttributeEnum _restrictTextBillboardTextAngle;

	protected AttributeColor _textTextColor;
	protected AttributeEnum _textColorStyle;
	protected AttributeNumber _textClearance;
	protected AttributeString _textFontFamily;
	protected AttributeEnum _textFontStyle;
	protected AttributeEnum _textFontWeight;
	protected AttributeEnum _textElement;

	protected AttributeColor _majorTickLineColor;
	protected AttributeEnum _majorTickLineColorStyle;
	protected AttributeNumber _majorTickLineStyle;
	protected AttributeNumber _majorTickLineWidth;

	protected AttributeEnum _majorTickLineElement;
	protected AttributeEnum _majorTickLineEnds;
	protected AttributeColor _minorTickLineColor;
	protected AttributeEnum _minorTickLineColorStyle;
	protected AttributeNumber _minorTickLineStyle;
	protected AttributeNumber _minorTickLineWidth;
	protected AttributeEnum _minorTickLineElement;

	protected GeometrySceneNode _axleGeom;
	protected AttributeNumber _axleLineWidth;
	protected AttributeNumber _axleLineStyle;
	protected AttributeColor _axleLineColor;

	/**
	 * Raw Vectors. The compiler does not check element types, so every read needs a cast, and a
	 * wrong element type fails only at run time with a ClassCastException.
	 */
	protected Vector _majorTickMarkGeom;
	protected Vector _majorTickMarkLineWidth;
	protected Vector _majorTickMarkLineStyle;
	protected Vector _majorTickMarkLineColor;

	protected GeometrySceneNode _minorTickMarkGeom;
	protected AttributeNumber _minorTickMarkLineWidth;
	protected AttributeNumber _minorTickMarkLineStyle;
	protected AttributeColor _minorTickMarkLineColor;

	/**
	 * The per-label geometry and attribute Vectors are raw, so element types are checked only when
	 * an element is cast on read.
	 */
	protected Vector _axisLabelGeom;
	protected Vector _axisLabelHorizontal;
	protected Vector _axisLabelVertical;
	protected Vector _axisLabelJustification;
	protected Vector _axisLabelFontSize;
	protected Vector _axisLabelTextScale;
	protected Vector _axisLabelTextRotation;
	protected Vector _axisLabelUpVector;
	protected Vector _axisLabelBaselineVector;
	protected Vector _axisLabelFontFamily;
	protected Vector _axisLabelFontStyle;
	protected Vector _axisLabelFontWeight;
	protected Vector _axisLabelTextMode;
	protected Vector _axisLabelBillboardTextSizeMode;

	protected Vector _labelBoundingBoxesGeom;
	protected Vector _labelBoundingBoxesSurfaceOpacity;
	protected Vector _labelExtentsGeom;
	protected Vector _labelExtentsSurfaceOpacity;

	protected Vector _axisUnitGeom;
	protected Vector _axisUnitHorizontal;
	protected Vector _axisUnitVertical;
	protected Vector _axisUnitJustification;
	protected Vector _axisUnitFontSize;
	protected Vector _axisUnitTextScale;
	protected Vector _axisUnitTextRotation;
	protected Vector _axisUnitUpVector;
	protected Vector _axisUnitBaselineVector;
	protected Vector _axisUnitFontFamily;
	protected Vector _axisUnitFontStyle;
	protected Vector _axisUnitFontWeight;
	protected Vector _axisUnitTextMode;
	protected Vector _axisUnitBillboardTextSizeMode;

	protected Vector _unitExtentsGeom;
	protected Vector _unitExtentsSurfaceOpacity;

	protected GeometrySceneNode _axisTextGeom;
	protected AttributeEnum _axisTextHorizontal;
	protected AttributeEnum _axisTextVertical;
	protected AttributeEnum _axisTextJustification;
	protected AttributeNumber _axisTextFontSize;
	protected AttributeNumber _axisTextTextScale;
	protected AttributeNumber _axisTextTextRotation;
	protected AttributePointFloat3 _axisTextUpVector;
	protected AttributePointFloat3 _axisTextBaselineVector;
	protected AttributeString _axisTextFontFamily;
	protected AttributeEnum _axisTextFontStyle;
	protected AttributeEnum _axisTextFontWeight;
	protected AttributeEnum _axisTextTextMode;
	protected AttributeEnum _axisTextBillboardTextSizeMode;

	protected GeometrySceneNode _textExtentsGeom;
	protected AttributeNumber _textExtentsSurfaceOpacity;

	protected Vector _majorTickLineGeom;
	protected Vector _majorTickLineLineWidth;
	protected Vector _majorTickLineLineStyle;
	protected Vector _majorTickLineLineColor;

	protected GeometrySceneNode _minorTickLineGeom;
	protected AttributeNumber _minorTickLineLineWidth;
	protected AttributeNumber _minorTickLineLineStyle;
	protected AttributeColor _minorTickLineLineColor;

    protected double _xMinOffset, _yMinOffset, _xMaxOffset, _yMaxOffset;
    protected double _xMinGap, _yMinGap, _xMaxGap, _yMaxGap;

    protected AttributeString _unit;

    protected AttributeString _title;

    protected double _majorTickLineXMin;

    protected double _majorTickLineYMin;

    protected double _majorTickLineXMax;

    protected double _majorTickLineYMax;

    protected double _minorTickLineXMin;

    protected double _minorTickLineYMin;

    protected double _minorTickLineXMax;

    protected double _minorTickLineYMax;

    // Label fitting, rotation and truncation styles. The axes that have them (discrete and
    // numeric) create them; on the other axes they stay null.

    protected AttributeEnum _labelFitting;

    protected AttributeEnum _labelRotation;

    protected AttributeEnum _labelTruncation;

	/**
	 * The class is abstract, so only subclass constructors reach this one. It passes the fixed
	 * name "AxisBase" to the one-argument constructor.
	 */
	protected AxisBase() {
		this("AxisBase");
	}

	
	protected AxisBase( String objectName )
	{
		super( objectName );
		
		// The dispatcher is bound to this instance and is installed before any attribute is
		// created.
		_setDispatcher( new ContextDispatcher(this) );

		// Any attribute added to this list is exposed by its string name. An attribute only
		// assigned to a field stays internal to the class hierarchy.
		AttributeList attrList = getAttributeList();
		
		// These two are only assigned to fields and are not added to the attribute list here. The
		// same holds for _direction, _referenceCross, _tickLineCross, the normalized references
		// and the step or layout enums. None of them can be reached through getAttributeList(),
		// only through the fields.
		_firstCross = new AttributeNumber("firstCross", AttributeBehaviorModeEnum.NONE);
		_secondCross = new AttributeNumber("secondCross", AttributeBehaviorModeEnum.NONE);		
		_direction = new AttributeEnum("direction",AxisDirectionEnum.X);
		_inputMatrixSpecified = false;
		_outputMatrixSpecified = false;
		// Plane indices are 1-based per coordinate: x is 1, y is 2, z is 3. The tick-line set
		// below starts with the same values, so the two begin in step.
		_xPlane = 1;
		_yPlane = 2;
		_zPlane = 3;
		_xTickLinePlane = 1;
		_yTickLinePlane = 2;
		_zTickLinePlane = 3;
		// All three plane levels start at 0.0.
		_planeLevel = 0.0;
		_referencePlaneLevel = 0.0;
		_tickLinePlaneLevel = 0.0;
		// The wall and tick-line wall both start at 2 and begin equal, like the plane indices
		// above.
		_wall = 2;
		_tickLineWall = 2;
		_referenceCross = new AttributeNumber("referenceCross");
		// This starts as X to agree with the default of the "axis" attribute registered below.
		_actualAxis = AxisEnum.X;
		_calendar = new DateTimeAttributes();
		_polygonOverlapUtil = new PolygonOverlapUtil( );
		// No extents exist until one is assigned; this field starts null.
		_axisExtents = null;	
		_measuring = false;
		_labelBoundingBoxes = false;
		// Extents for labels, unit and text start on. Label bounding boxes start off.
		_labelExtents = true;
		_unitExtents = true;
		_textExtents = true;		
		// This starts false, consistent with "behindAndObscuredLabels" defaulting to INCLUDE
		// below.
		_removeBehindAndObscuredLabels = false;
		// The shared text, font, line color, origin and size attributes are INHERITABLE. The
		// per-element attributes further down use NONE instead.
		_textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _textMode );
		_billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _billboardTextSizeMode );
		_textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE, true); 
		attrList.addAttribute( _textColor );
		_fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _fontFamily );
		_fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _fontStyle  );
		_fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _fontWeight  );		
		_lineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _lineColor  );
		_xOrigin = new AttributeNumber("xOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _xOrigin  );
		_yOrigin = new AttributeNumber("yOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _yOrigin  );
		_zOrigin = new AttributeNumber("zOrigin", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _zOrigin  );
		_xSize = new AttributeNumber("xSize", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _xSize  );
		_ySize = new AttributeNumber("ySize", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _ySize  );
		_zSize = new AttributeNumber("zSize", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _zSize  );
		_matrix= new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _matrix );
		_colorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute( _colorMap );
		// This is registered under the name "axisColorValue", which differs from the field name.
		// Anything that looks this attribute up by name has to use that string.
		_colorMapValue = new AttributeEnum("axisColorValue", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _colorMapValue );
		_axis = new AttributeEnum("axis", AxisEnum.X, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axis );
		_axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute( _axisOrder );
		_axisScope = new AttributeEnum("axisScope", AxisScopeEnum.LOCAL, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axisScope );
		_justification = new AttributeEnum("justification", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _justification );		
		// Scale resolution defaults to FINE, axis order to XYZ (inheritable) and axis scope to
		// LOCAL.
		_scaleResolution = new AttributeEnum("scaleResolution", AxisScaleResolutionEnum.FINE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _scaleResolution );
		_axisDimension = new AttributeEnum("axisDimension",  AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axisDimension );
		// autoLayout starts false. The minimum and maximum font sizes are created without
		// defaults.
		_autoLayout = new AttributeBoolean("autoLayout", new Boolean(false), AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_autoLayout);
		_minimumFontSize = new AttributeNumber("minimumFontSize", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_minimumFontSize);
		_maximumFontSize = new AttributeNumber("maximumFontSize", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_maximumFontSize);
		_firstCrossPosition = new AttributeObject("firstCrossPosition", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_firstCrossPosition);
		_secondCrossPosition = new AttributeObject("secondCrossPosition", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_secondCrossPosition);
		// Cross positions default to WORKBOX units. Both cross offsets start at 0.0 in WORKBOX
		// units with an AUTO modifier.
		_firstCrossPositionUnits = new AttributeEnum("firstCrossPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_firstCrossPositionUnits);
		_secondCrossPositionUnits = new AttributeEnum("secondCrossPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_secondCrossPositionUnits);
		_parallelCrossOffset = new AttributeNumber("parallelCrossOffset", new Double(0.0), AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_parallelCrossOffset);
		_perpendicularCrossOffset = new AttributeNumber("perpendicularCrossOffset", new Double(0.0), AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_perpendicularCrossOffset);
		_parallelCrossOffsetUnits = new AttributeEnum("parallelCrossOffsetUnits", AxisOffsetUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_parallelCrossOffsetUnits);
		_perpendicularCrossOffsetUnits = new AttributeEnum("perpendicularCrossOffsetUnits", AxisOffsetUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_perpendicularCrossOffsetUnits);
		_parallelCrossOffsetModifier = new AttributeEnum("parallelCrossOffsetModifier", AxisOffsetModifierEnum.AUTO, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_parallelCrossOffsetModifier);
		_perpendicularCrossOffsetModifier = new AttributeEnum("perpendicularCrossOffsetModifier", AxisOffsetModifierEnum.AUTO, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_perpendicularCrossOffsetModifier);
		_plane = new AttributeEnum("plane", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_plane);
		// Orientation defaults to PROMINENT. Plane and tick-line plane have no default.
		_orientation = new AttributeEnum("orientation", Axis3DOrientationEnum.PROMINENT, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_orientation);
		_tickLinePlane = new AttributeEnum("tickLinePlane", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_tickLinePlane);
		_unitFirstPosition = new AttributeNumber("unitFirstPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_unitFirstPosition);
		_unitSecondPosition = new AttributeNumber("unitSecondPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_unitSecondPosition);
		_firstUnitPosition = new AttributeObject("firstUnitPosition", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_firstUnitPosition);
		_secondUnitPosition = new AttributeObject("secondUnitPosition", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_secondUnitPosition);
		_firstUnitPositionUnits = new AttributeEnum("firstUnitPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_firstUnitPositionUnits);
		_secondUnitPositionUnits = new AttributeEnum("secondUnitPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_secondUnitPositionUnits);		
		_textFirstPosition = new AttributeNumber("textFirstPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_textFirstPosition);
		_textSecondPosition = new AttributeNumber("textSecondPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_textSecondPosition);
		_firstTextPosition = new AttributeObject("firstTextPosition", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_firstTextPosition);
		_secondTextPosition = new AttributeObject("secondTextPosition", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_secondTextPosition);

		_firstTextPositionUnits = new AttributeEnum("firstTextPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_firstTextPositionUnits);
		_secondTextPositionUnits = new AttributeEnum("secondTextPositionUnits", AxisCoordinateUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute(_secondTextPositionUnits);		
		
		_cross = new AttributeNumber("cross", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_cross);
		_unitXPosition = new AttributeNumber("unitXPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_unitXPosition);
		_unitYPosition = new AttributeNumber("unitYPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_unitYPosition);
		_textXPosition = new AttributeNumber("textXPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_textXPosition);
		_textYPosition = new AttributeNumber("textYPosition", AttributeBehaviorModeEnum.NONE);
		attrList.addAttribute(_textYPosition);
		_axleColor = new AttributeColor("axleColor", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _axleColor );		
		_axleColorStyle = new AttributeEnum("axleColorStyle", AxisColorStyleEnum.CONSTANT, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axleColorStyle );		
		// The axle, tick mark and tick line styles all default to the integer 0.
		_axleStyle = new AttributeNumber("axleStyle", new Integer(0),AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axleStyle  );
		_axleWidth = new AttributeNumber("axleWidth", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axleWidth  );		
		_axleElement = new AttributeEnum("axleElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _axleElement  );				
		// The transformed start and end coordinates start at 0.0.
		_transformedXStart = 0.0;
		_transformedYStart = 0.0;
		_transformedYEnd = 0.0;
		_axleSpecified = false;
		_majorTickMarkJustification = new AttributeEnum("majorTickMarkJustification", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _majorTickMarkJustification );
		_majorTickMarkLength = new AttributeNumber("majorTickMarkLength", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _majorTickMarkLength   );
		_majorTickMarkLengthUnits = new AttributeEnum("majorTickMarkLengthUnits", DimensionUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _majorTickMarkLengthUnits   );		
		_majorTickMarkClearance = new AttributeNumber("majorTickMarkClearance", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _majorTickMarkClearance   );		
		_majorTickMarkColor = new AttributeColor("majorTickMarkColor", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _majorTickMarkColor );		
		_majorTickMarkColorStyle = new AttributeEnum("majorTickMarkColorStyle", AxisColorStyleEnum.CONSTANT, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickMarkColorStyle );		
		_majorTickMarkStyle = new AttributeNumber("majorTickMarkStyle", new Integer(0), AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickMarkStyle  );		
		_majorTickMarkWidth = new AttributeNumber("majorTickMarkWidth", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickMarkWidth  );	
		_majorTickMarkElement = new AttributeEnum("majorTickMarkElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickMarkElement  );		
		_majorTickMarkEnds = new AttributeEnum("majorTickMarkEnds", AxisElementEndsEnum.SUPPRESS_NONE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickMarkEnds  );
		_majorTickMarkNormalizedFirstReference = new AttributeNumber("majorTickMarkNormalizedFirstReference");
		_majorTickMarkNormalizedSecondReference = new AttributeNumber("majorTickMarkNormalizedSecondReference");
		// These two objects are only assigned to fields; their registered names are never added to
		// the list.
		_currencyMajorTickMarkNormalizedFirstReference = new AttributeObject("curencyMajorTickMarkNormalizedFirstReference");
		_currencyMajorTickMarkNormalizedSecondReference = new AttributeObject("curencyMajorTickMarkNormalizedSecondReference");
		_majorTickMarkSpecified = false;
		_majorTickMarkBaseLayout = new AttributeEnum("majorTickMarkBaseLayout");
		// The step option defaults to STEP. The base layout is created with no default.
		_majorTickMarkStepOption = new AttributeEnum("majorTickMarkStepOption", AxisMajorTickMarkStepEnum.STEP);
		// Each data array starts null with its count at 0. Keep the array and its count in step
		// whenever either changes.
		_majorTickMarkData = null;
		_majorTickMarkDataCount = 0;
		
		_minorTickMarkJustification = new AttributeEnum("minorTickMarkJustification", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkJustification );
		_minorTickMarkRange = new AttributeEnum("minorTickMarkRange", AxisMinorTickMarkRangeEnum.NORMAL, AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkRange   );
		// Minor tick mark frequency starts at 1.
		_minorTickMarkFrequency = new AttributeNumber("minorTickMarkFrequency", new Integer(1), AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkFrequency   );
		_minorTickMarkLength = new AttributeNumber("minorTickMarkLength", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkLength   );
		_minorTickMarkLengthUnits = new AttributeEnum("minorTickMarkLengthUnits", DimensionUnitsEnum.WORKBOX, AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkLengthUnits   );			
		_minorTickMarkClearance = new AttributeNumber("minorTickMarkClearance", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkClearance   );		
		_minorTickMarkColor = new AttributeColor("minorTickMarkColor", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickMarkColor );		
		_minorTickMarkColorStyle = new AttributeEnum("minorTickMarkColorStyle", AxisColorStyleEnum.CONSTANT, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickMarkColorStyle );		
		_minorTickMarkStyle = new AttributeNumber("minorTickMarkStyle", new Integer(0), AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickMarkStyle  );		
		_minorTickMarkWidth = new AttributeNumber("minorTickMarkWidth", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickMarkWidth  );	
		// Minor tick marks default to EXCLUDE, while the axle, major tick marks, labels, unit and
		// text default to INCLUDE. Both tick-line kinds below also start excluded, so only the
		// exclude/include values need changing to show them.
		_minorTickMarkElement = new AttributeEnum("minorTickMarkElement", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickMarkElement  );
		_minorTickMarkSpecified = false;
		_minorTickMarkStepLayout = new AttributeEnum("minorTickMarkStepLayout");
		_minorTickMarkData = null;
		_minorTickMarkDataCount = 0;		
		
		_labelJustification = new AttributeEnum("labelJustification", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _labelJustification );
		_labelSize = new AttributeNumber("labelSize", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _labelSize   );
		_labelTextAngle = new AttributeNumber("labelTextAngle", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _labelTextAngle   );
		// Billboard text angles for labels, unit and text all start with NO_RESTRICTION.
		_restrictLabelBillboardTextAngle = new AttributeEnum("restrictLabelBillboardTextAngle", BillboardTextAngleRangeEnum.NO_RESTRICTION,
																AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute(_restrictLabelBillboardTextAngle);
		_labelTextHorizontalAlignment = new AttributeEnum("labelTextHorizontalAlignment", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _labelTextHorizontalAlignment   );
		_labelTextVerticalAlignment = new AttributeEnum("labelTextVerticalAlignment", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelTextVerticalAlignment   );		
		_labelTextJustification = new AttributeEnum("labelTextJustification", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelTextJustification   );
		_labelTextColor = new AttributeColor("labelTextColor", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelTextColor   );
		_labelColorStyle = new AttributeEnum("labelColorStyle", AxisColorStyleEnum.CONSTANT, AttributeBehaviorModeEnum.NONE,
									false);
		attrList.addAttribute( _labelColorStyle   );
		_labelClearance = new AttributeNumber("labelClearance", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _labelClearance);
		_labelFontFamily = new AttributeString("labelFontFamily", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelFontFamily );
		_labelFontStyle = new AttributeEnum("labelFontStyle", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelFontStyle  );
		_labelFontWeight = new AttributeEnum("labelFontWeight", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelFontWeight  );		
		_labelElement = new AttributeEnum("labelElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelElement  );
		_labelEnds = new AttributeEnum("labelEnds", AxisElementEndsEnum.SUPPRESS_NONE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelEnds  );		
		_behindAndObscuredLabels  = new AttributeEnum("behindAndObscuredLabels", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _behindAndObscuredLabels  );
		// Label filtering starts at NONE, so no labels are filtered by default.
		_labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _labelFiltering  );
		_labelSpecified = false;
		_labelData = null;
		_labelDataCount = 0;
		_labelLevelCount = 0;		
		_labelFormattedText = false;
		_unitJustification = new AttributeEnum("unitJustification", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _unitJustification );
		_unitText = new AttributeString("unitText", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _unitText );
		_unitSize = new AttributeNumber("unitSize", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _unitSize   );
		_unitTextAngle = new AttributeNumber("unitTextAngle", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _unitTextAngle   );	
		_restrictUnitBillboardTextAngle = new AttributeEnum("restrictUnitBillboardTextAngle", BillboardTextAngleRangeEnum.NO_RESTRICTION,
																AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute(_restrictUnitBillboardTextAngle);				
		_unitTextHorizontalAlignment = new AttributeEnum("unitTextHorizontalAlignment", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _unitTextHorizontalAlignment   );
		_unitTextVerticalAlignment = new AttributeEnum("unitTextVerticalAlignment", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitTextVerticalAlignment   );
		_unitTextJustification = new AttributeEnum("unitTextJustification", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitTextJustification   );
		_unitTextColor = new AttributeColor("unitTextColor", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitTextColor   );
		_unitColorStyle = new AttributeEnum("unitColorStyle", AxisColorStyleEnum.CONSTANT, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitColorStyle   );
		_unitClearance = new AttributeNumber("unitClearance", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _unitClearance);
		_unitFontFamily = new AttributeString("unitFontFamily", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitFontFamily );
		_unitFontStyle = new AttributeEnum("unitFontStyle", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitFontStyle  );
		_unitFontWeight = new AttributeEnum("unitFontWeight", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitFontWeight  );		
		_unitElement= new AttributeEnum("unitElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _unitElement  );
		_unitSpecified = false;
		_unitData = null;
		_unitDataCount = 0;
		_unitLevelCount = 0;
		_unitFormattedText = false;
		_textText = new AttributeString("textText", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _textText );		
		// This is registered as "axisTextJustification", which differs from the field name.
		// Lookups by name must use that string, not "textJustification".
		_textJustification = new AttributeEnum("axisTextJustification", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _textJustification );
		_textSize = new AttributeNumber("textSize", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _textSize   );
		_textTextAngle = new AttributeNumber("textTextAngle", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _textTextAngle   );
		_restrictTextBillboardTextAngle = new AttributeEnum("restrictTextBillboardTextAngle", BillboardTextAngleRangeEnum.NO_RESTRICTION,
																AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute(_restrictTextBillboardTextAngle);
		_textTextHorizontalAlignment = new AttributeEnum("textTextHorizontalAlignment", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _textTextHorizontalAlignment   );
		_textTextVerticalAlignment = new AttributeEnum("textTextVerticalAlignment", AttributeBehaviorModeEnum.NONE,false);
		attrList.addAttribute( _textTextVerticalAlignment   );
		_textTextJustification = new AttributeEnum("textTextJustification", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textTextJustification   );
		_textTextColor = new AttributeColor("textTextColor", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textTextColor   );
		_textColorStyle = new AttributeEnum("textColorStyle", AxisColorStyleEnum.CONSTANT, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textColorStyle   );
		_textClearance = new AttributeNumber("textClearance", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _textClearance);
		_textFontFamily = new AttributeString("textFontFamily", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textFontFamily );
		_textFontStyle = new AttributeEnum("textFontStyle", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textFontStyle  );
		_textFontWeight = new AttributeEnum("textFontWeight", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textFontWeight  );		
		_textElement = new AttributeEnum("textElement", AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _textElement  );		
		_textSpecified = false;
		_textData = null;
		_textDataCount = 0;		
		_textFormattedText = false;
		_majorTickLineColor = new AttributeColor("majorTickLineColor", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _majorTickLineColor );		
		// Unlike the other color styles, which default to CONSTANT, the two tick-line color styles
		// are created without a default value.
		_majorTickLineColorStyle = new AttributeEnum("majorTickLineColorStyle",  AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickLineColorStyle );		
		_majorTickLineStyle = new AttributeNumber("majorTickLineStyle", new Integer(0),AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickLineStyle  );		
		_majorTickLineWidth = new AttributeNumber("majorTickLineWidth",  AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickLineWidth  );
		_majorTickLineElement = new AttributeEnum("majorTickLineElement", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickLineElement  );		
		_majorTickLineEnds = new AttributeEnum("majorTickLineEnds", AxisElementEndsEnum.SUPPRESS_NONE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _majorTickLineEnds  );
		_majorTickLineSpecified = false;
		_tickLineCross = new AttributeNumber("tickLineCross");		
		_minorTickLineColor = new AttributeColor("minorTickLineColor", AttributeBehaviorModeEnum.NONE, false); 
		attrList.addAttribute( _minorTickLineColor );
		_minorTickLineColorStyle = new AttributeEnum("minorTickLineColorStyle",  AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickLineColorStyle );		
		_minorTickLineStyle = new AttributeNumber("minorTickLineStyle", new Integer(0), AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickLineStyle  );		
		_minorTickLineWidth = new AttributeNumber("minorTickLineWidth", AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickLineWidth  );
		_minorTickLineElement = new AttributeEnum("minorTickLineElement", AxisElementStatusEnum.EXCLUDE, AttributeBehaviorModeEnum.NONE, false);
		attrList.addAttribute( _minorTickLineElement  );		
		_minorTickLineSpecified = false;
						
		// One general axis map proxy plus one per coordinate. Each proxy is tied to this component
		// and named by its string.
		_axisMap = new AxisMapSourceProxy( this, "axisMap");
		_xAxisMap = new AxisMapSourceProxy( this, "xAxisMap");
		_yAxisMap = new AxisMapSourceProxy( this, "yAxisMap");
		_zAxisMap = new AxisMapSourceProxy( this, "zAxisMap");		
		
		// The output holders start in two states. The axle, minor tick mark, axis text and minor
		// tick line holders are null. The major tick mark, label, unit, extents and major tick
		// line holders are empty Vectors. Code that fills a null holder must create it first, and
		// code that appends without a check relies on the Vector already being present.
		_axleGeom = null;
		_axleLineWidth = null;
		_axleLineStyle = null;
		_axleLineColor = null;
		_majorTickMarkGeom = new Vector<>();
		_majorTickMarkLineWidth = new Vector<>();
		_majorTickMarkLineStyle = new Vector<>();
		_majorTickMarkLineColor = new Vector<>();
		_minorTickMarkGeom = null;
		_minorTickMarkLineWidth = null;
		_minorTickMarkLineStyle = null;
		_minorTickMarkLineColor = null;		
		_axisLabelGeom = new Vector<>();	
		_axisLabelHorizontal = new Vector();	
		_axisLabelVertical = new Vector();	
		_axisLabelJustification = new Vector();	
		_axisLabelFontSize = new Vector();	
		_axisLabelTextScale = new Vector();	
		_axisLabelTextRotation = new Vector();	
		_axisLabelUpVector = new Vector();	
		_axisLabelBaselineVector = new Vector();	
		_axisLabelFontFamily = new Vector();	
		_axisLabelFontStyle = new Vector();	
		_axisLabelFontWeight = new Vector();	
		_axisLabelTextMode = new Vector();	
		_axisLabelBillboardTextSizeMode = new Vector();	
		_labelBoundingBoxesGeom = new Vector<>();
		_labelBoundingBoxesSurfaceOpacity = new Vector<>();
		_labelExtentsGeom = new Vector<>();		
		_labelExtentsSurfaceOpacity = new Vector<>();				
		_axisUnitGeom = new Vector<>();	
		_axisUnitHorizontal = new Vector();	
		_axisUnitVertical = new Vector();	
		_axisUnitJustification = new Vector();	
		_axisUnitFontSize = new Vector();	
		_axisUnitTextScale = new Vector();	
		_axisUnitTextRotation = new Vector();	
		_axisUnitUpVector = new Vector();	
		_axisUnitBaselineVector = new Vector();	
		_axisUnitFontFamily = new Vector();	
		_axisUnitFontStyle = new Vector();	
		_axisUnitFontWeight = new Vector();	
		_axisUnitTextMode = new Vector();
		_axisUnitBillboardTextSizeMode = new Vector();
		_unitExtentsGeom = new Vector<>();
		_unitExtentsSurfaceOpacity = new Vector<>();
		_axisTextGeom = null;
		_axisTextHorizontal = null;
		_axisTextVertical = null;
		_axisTextJustification = null;
		_axisTextFontSize = null;
		_axisTextTextScale = null;
		_axisTextTextRotation = null;
		_axisTextUpVector = null;
		_axisTextBaselineVector = null;
		_axisTextFontFamily = null;
		_axisTextFontStyle = null;
		_axisTextFontWeight = null;
		_axisTextTextMode = null;
		_axisTextBillboardTextSizeMode = null;
		_textExtentsGeom = null;
		_textExtentsSurfaceOpacity = null;
		_majorTickLineGeom = new Vector<>();
		_majorTickLineLineWidth = new Vector<>();
		_majorTickLineLineStyle = new Vector<>();
		_majorTickLineLineColor = new Vector<>();
		_minorTickLineGeom = null;
		_minorTickLineLineWidth = null;
		_minorTickLineLineStyle = null;
		_minorTickLineLineColor = null;

        // unit and title are created here but not added to attrList, unlike most attributes
        // above.
        _unit = new AttributeString("unit", AttributeBehaviorModeEnum.NONE, true);
        _title = new AttributeString("title", AttributeBehaviorModeEnum.NONE, true);
	}

/**
 * Does nothing at this level.
 */
public synchronized void contextUpdate(Context c)
{
}

/**
 * How or whether this instance is drawn.
 * @return A non-null AxisEnum value
 */
 final public synchronized AxisEnum getAxis()
{
	return (AxisEnum) _axis.getValue();
}

/**
 * Specify how or whether this instance will be drawn. AxisEnum.X 
 * indicates that it will be drawn along the model's X axis, 
 * AxisEnum.Y indicates that it will be drawn along the model's Y axis, while 
 * AxisEnum.NONE indicates that it will not be drawn at all.
 * @param axis Must be one of the enumerated values of AxisEnum
 */
final public synchronized void setAxis(AxisEnum axis)
{
	// The store is skipped only when the value is unchanged and already set locally by the user.
	// An equal value that is still default or inherited is stored again, so it counts as set by
	// the user, and an update is sent. Enum values are compared by identity. The other guarded
	// setters follow this same pattern.
	if(getAxis() != axis || _axis.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axis.setValue(axis);
		sendUpdateNeeded();
	}
}

/**
 * The scope of this axis. The scope determines whether the axis is drawn
 * relative to the absolute scale, as in a local coordinate system, or relative
 * to the model's x,y, or z coordinate system.
 * @return A non-null AxisScopeEnum value
 */
final public synchronized AxisScopeEnum getAxisScope()
{
	return (AxisScopeEnum) _axisScope.getValue();
}

/**
 * Specifies the scope of this axis. Use AxisScopeEnum.ABSOLUTE to draw the 
 * axis relative to the absolute scale, as in a local coordinate system; 
 * use AxisScopeEnum.VISUALIZATION to draw the axis relative to the model's 
 * coordinate system.
 * @param axisScope Must be a non-null AxisScopeEnum object
 */
final public synchronized void setAxisScope(AxisScopeEnum axisScope)
{
	if(getAxisScope() != axisScope || _axisScope.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axisScope.setValue(axisScope);
		sendUpdateNeeded();
	}
}

/**
 * Determine if the axis's ticks and labels will be drawn using automatic
 * determination of step and string length, or whether labels are permitted
 * to overlap each other.
 * @return True if labels and ticks will be drawn using automatic layout
 */
final public synchronized boolean getAutoLayout()
{
	return _autoLayout.getValue();
}

/**
 * Specifies whether or not this axis's ticks and labels will be automatically
 * laid out or drawn according to the minimumStep property value and the
 * format strings of the ticks. Note that turning off AutoLayout can result in
 * ticks and tick labels that overlap though the resolution is still maintained.
 */
final public synchronized void setAutoLayout(boolean autoLayout)
{
	if(getAutoLayout() != autoLayout || _autoLayout.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_autoLayout.setValue(new Boolean(autoLayout));
		sendUpdateNeeded();
	}
}

/**
 * The color map which determines the color of this axis being drawn based
 * on its scalar position.
 * @return IDataMapSource interface or null if no color map is set for this axis
 */
final public synchronized IDataMapSource getColorMap()
{
	return (IDataMapSource) _colorMap.getValue();
}

/**
 * Specifies a color map which is used by the axis to determine the color of the
 * axis's line and labels. Based on the extents of this axis and the 
 * colorMapValue property, appropriate color values are computed from the data
 * map. If the axis is being drawn in a Scene, then the colors will actually be 
 * computed exactly once for each unique pass value.
 * @param colorMap an IDataMapSource object or null
 */
final public synchronized void setColorMap(IDataMapSource colorMap)
{
	// This setter has no equality check. Every call stores the value and sends an update, even
	// with the same map or null.
	_colorMap.setValue(colorMap);
	sendUpdateNeeded();
}

/**
 * The DataMap interface associated with the attribute object
 * @return a DataMap or null
 */
protected IDataMap _getColorMap()
{
	IDataMapSource dmapSource = (IDataMapSource) _colorMap.getValue();
	// A null source means no color map is set, and null is returned instead of a DataMap.
	if(dmapSource == null)
	{
		return null;	
	}
	return dmapSource.getDataMap();
}

/**
 * What the color map's units are controlled by.
 * @return A non-null AxisColorMapValueEnum value
 */
final AxisColorMapValueEnum _getColorMapValue()
{
	return (AxisColorMapValueEnum) _colorMapValue.getValue();
}

/**
 * Determines what the units of a color map would control in the labeling if
 * the labels are color coded. The possible values are AxisColorMapValueEnum.LABEL
 * which implies that a map like value->label will be used to color the labels, or
 * AxisColorMapValueEnum.PASS which implies that a map like pass->color will be
 * used. Note that colorMapValue has no relevance to the axis's linework which
 * always depends on the extents of the axis.
 * @param axisColorMapValue Must be AxisColorMapValueEnum.LABEL or AxisColorMapValueEnum.PASS
 */
final void _setColorMapValue(AxisColorMapValueEnum axisColorMapValue)
{
	if(_getColorMapValue() != axisColorMapValue || _colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_colorMapValue.setValue(axisColorMapValue);
		sendUpdateNeeded();
	}
}

/**
 * Specifies whether tick labels should be drawn as billboards or 
 * oriented in the 3D scene. 
 * @return A non-null TextModeEnum value
 */
final public synchronized TextModeEnum getTextMode()
{
	return (TextModeEnum) _textMode.getValue();
}

/**
 * Control how the text is presented. TextModeEnum.BILLBOARD means that the 
 * text will always face the camera.
 * @param textMode A non-null TextModeEnum
 */
final public synchronized void setTextMode(TextModeEnum textMode)
{
	if(getTextMode() != textMode || _textMode.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_textMode.setValue(textMode);
		sendUpdateNeeded();
	}
}

/**
 * The techniqe to use to size bilboard text
 * @return Non-null BillboardTextSizeModeEnum value
 */
final public synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
{
	return (BillboardTextSizeModeEnum) _billboardTextSizeMode.getValue();
}

/**
 * Set the techniqe to use to size bilboard text
 */
final public synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum billboardTextSizeMode)
{
	if(getBillboardTextSizeMode() != billboardTextSizeMode || _billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_billboardTextSizeMode.setValue(billboardTextSizeMode);
		sendUpdateNeeded();
	}	
}

/**
 * The value used to justify the axis against the extents of the scene, prior to
 * scaling by the tick end properties.
 * @return A non-null AxisJustificationEnum
 */
final public synchronized AxisJustificationEnum getJustification()
{
	return (AxisJustificationEnum) _justification.getValue();
}

/**
 * Selects whether the vertical axis is flush left or right against the extents
 * of the scene, prior to scaling by the tick end properties, or whether it is 
 * centered in X,Y in the scene's extents. Using AxisJustificationEnum.LEFT_FLUSH
 * will result in the vertical axis being drawn on the left side of the scene's
 * extents, and vice-versa for AxisJustificationEnum.RIGHT_FLUSH. Choosing
 * AxisJustificationEnum.CENTER will cause the vertical axis to be drawn
 * through the center of the scene.
 * @param justification Must be AxisJustificationEnum.LEFT_FLUSH, 
 * AxisJustificationEnum.CENTER, or AxisJustificationEnum.RIGHT_FLUSH
 */
final public synchronized void setJustification(AxisJustificationEnum justification)
{
	if(getJustification() != justification || _justification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_justification.setValue(justification);
		sendUpdateNeeded();
	}
}

/**
 * The scale resolution of this axis.
 * @return the AxisScaleResolutionEnum value of the property
 */
final public synchronized AxisScaleResolutionEnum getScaleResolution()
{
	return (AxisScaleResolutionEnum) _scaleResolution.getValue();
}

/**
 * Specifies the scale resolution of this axis.
 * @param scaleResolution An AxisScaleResolutionEnum value
 */
final public synchronized void setScaleResolution(
		AxisScaleResolutionEnum scaleResolution)
{
	if(getScaleResolution() != scaleResolution || _scaleResolution.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_scaleResolution.setValue(scaleResolution);
		sendUpdateNeeded();
	}
}

/**
 * The dimension of this axis, either AxisDimensionEnum.TWO_DIMENSIONAL
 * or AxisDimensionEnum.THREE_DIMENSIONAL or AxisDimensionEnum.AUTO_SELECT
 * The value returned by this method indicates what dimension this axis 
 * will be drawn in regardless of the actual dimension of the scene in which 
 * it is being drawn.
 * @return A non-null AxisDimensionEnum value
 */
final public synchronized AxisDimensionEnum getAxisDimension()
{
	return (AxisDimensionEnum) _axisDimension.getValue();
}

/**
 * Specify the dimension of the axis. The axis may appear to have two or three 
 * dimensions depending on how this property is set, and on the dimension of the 
 * scene in which the axis is being drawn. The axis can be drawn as two dimensional 
 * on a three dimensional plane, or three dimensional on a two dimensional plane. 
 * Passing AxisDimensionEnum.TWO_DIMENSIONAL is like having a foreground axis 
 * and is best suited to having text always face the camera. Using 
 * AxisDimensionEnum.THREE_DIMENSIONAL as an argument is like having a background 
 * axis in any dimensional scene. Using AxisDimensionEnum.AUTO_SELECT will 
 * cause the axis dimension to match the dimension of its parent scene.
 * @param axisDimension Must be TWO_DIMENSIONAL or THREE_DIMENSIONAL or 
 * AUTO_SELECT
 */
final public synchronized void setAxisDimension(
		AxisDimensionEnum axisDimension)
{
	if(getAxisDimension() != axisDimension || _axisDimension.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axisDimension.setValue(axisDimension);
		sendUpdateNeeded();
	}
}

/**
 * The minimum size of the font in pixels. Used in conjunction with the
 * specified extents of the axis, this value limits the size decrease of labels 
 * against their specified size. This is typically used when there is a fixed
 * amount of space on a panel and we don't want items to get too small and 
 * unreadable but we also don't want items to overlap each other.
 * @return A positive non-zero value or Double.NaN
 */
final public synchronized double getMinimumFontSize()
{
	// An unset value is reported as NaN rather than null. NaN compares unequal to everything, so
	// callers must test it with Double.isNaN.
	if(_minimumFontSize.getValue() != null)
	{
		return _minimumFontSize.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * Determines the minimum size that labels on this axis (if any) may be scaled
 * to in pixels. Note that if extents are in normalized scale, pixel sizes make
 * no sense. If no labels exist or if extents are on an absolute scale, this 
 * setting has no affect.
 * @param minimumFontSize Must be a positive non-zero value
 */
public final synchronized void setMinimumFontSize(double minimumFontSize)
{
	// While the attribute is unset the getter returns NaN and the comparison is true, so the first
	// call always stores. A NaN argument is never skipped either, because NaN != NaN.
	if(getMinimumFontSize() != minimumFontSize || _minimumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_minimumFontSize.setValue(new Double(minimumFontSize));
		sendUpdateNeeded();
	}
}

/**
 * The maximum size of the font in pixels. Used in conjunction with the
 * specified extents of the axis, this value limits the size increase of labels 
 * against their specified size. This is typically used when there are not a
 * lot of points but still a fixed amount of space on a panel.
 * @return A positive non-zero value or Double.NaN
 */
final public synchronized double getMaximumFontSize()
{
	if(_maximumFontSize.getValue() != null)
	{
		return _maximumFontSize.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * Determines the maximum size that labels on this axis (if any) may be scaled
 * to in pixels. Note that if extents are in normalized scale, pixel sizes make
 * no sense. If no labels exist or if extents are on an absolute scale, this 
 * setting has no affect.
 */
public final synchronized void setMaximumFontSize(double maximumFontSize)
{
	// Same rule as setMinimumFontSize: while unset, or when NaN is passed, the value is always
	// stored and an update is sent.
	if(getMaximumFontSize() != maximumFontSize || _maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_maximumFontSize.setValue(new Double(maximumFontSize));
		sendUpdateNeeded();
	}
}

/**
 * Get a copy of the the extents of the axis
 * @return A copy of the extents, or null if the extents are not set
 */
final protected ArrayPointFloat3 _getExtents()
{
	if(_axisExtents == null)
	{
		return null;	
	}
	// Only indices 0 and 1 are read, so _axisExtents must hold at least two points. The caller
	// gets a new two-element array built from new PointFloat3 objects rather than the stored array
	// itself.
	ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(2));
	// Copy the data so that we can't screw our own values inadvertently
	points.setValue(0, new PointFloat3(_axisExtents.getValue(0)));
	points.setValue(1, new PointFloat3(_axisExtents.getValue(1)));
	return points;
}

/**
 * Returns the value of the primary  cross axis at which it is drawn
 * perpendicular to this axis. For example, by default, the Y axis is located 
 * at the X origin, such that X = 0 along the Y axis. By setting this property, 
 * the Y axis would be located at X = firstCross.
 * @return a double, or Double.NaN if the value is not set
 */
protected double _getFirstCross()
{
	if(_firstCross.getValue() != null)
	{
		return _firstCross.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * The locations on this axis at which the cross axis intersect this axis.
 * @return The position object, or null if none is set
 */
final Object getFirstCrossPosition()
{
	return _firstCrossPosition.getValue();
}

/**
 * For AxisType.Y and AxisTYpe.PolarCoordinate axes, CrossPosition is the position along the axis 
 * at which the cross axis intersects this axis. For example, if you wanted to 
 * draw an Radial axis that intersects the source axis at an angle of 30 degrees 
 * then you would set that value here.
 * For AxisType.RadialCoordinate axes, CrossPosition is the angle around the polar axis at which
 * the radial axis will originate.
 * @param point An XYZ point if this is a primary cross axis or a single floating
 * point value if it is a secondary cross axes.
 */
final void setFirstCrossPosition(Object point)
{
	// A null point clears the attribute back to UNSET. If it was already UNSET, the clear is
	// repeated but no update is sent; from any other state the clear is followed by an update.
	if(point == null)
	{
		if(_firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_firstCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
			return;
		}
		else
		{
			_firstCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
		}
	}
	else
	{
		// This is an identity comparison. An equal but distinct point object counts as a change,
		// is stored and is followed by an update. Only the very same object, already set by the
		// user, is skipped.
		if(getFirstCrossPosition() != point || _firstCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
		{
			_firstCrossPosition.setValue(point);
		}
		else // if throttled
		{
			return;
		}
	}
	// Reached only after clearing a value that was not UNSET, or after storing a non-null point.
	sendUpdateNeeded();
}

/**
 * The locations on this axis at which the cross axis intersect this axis.
 * @return The position object, or null if none is set
 */
final Object getSecondCrossPosition()
{
	return _secondCrossPosition.getValue();
}

/**
 * For AxisType.Y and AxisTYpe.PolarCoordinate axes, CrossPosition is the position along the axis 
 * at which the cross axis intersects this axis. For example, if you wanted to 
 * draw an Radial axis that intersects the source axis at an angle of 30 degrees 
 * then you would set that value here.
 * For AxisType.RadialCoordinate axes, CrossPosition is the angle around the polar axis at which
 * the radial axis will originate.
 * @param point An XYZ point if this is a primary cross axis or a single floating
 * point value if it is a secondary cross axes.
 */
final void setSecondCrossPosition(Object point)
{
	// Same rules as setFirstCrossPosition: null clears to UNSET and sends an update only if the
	// attribute was not already UNSET.
	if(point == null)
	{
		if(_secondCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_secondCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
			return;
		}
		else
		{
			_secondCrossPosition.setValue(point, AttributeSourceModeEnum.UNSET);
		}
	}
	else
	{
		// Compared by reference, so a distinct but equal object always counts as a change.
		if(getSecondCrossPosition() != point || _secondCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
		{
			_secondCrossPosition.setValue(point);
		}
		else // if throttled
		{
			return;
		}
	}
	sendUpdateNeeded();
}



/**
 * Returns the value that indicates the units in which the value of FirstCrossPosition
 * is specified.
 * @return A non-null AxisCoordinateUnitsEnum value
 */
final AxisCoordinateUnitsEnum getFirstCrossPositionUnits()
{
	return (AxisCoordinateUnitsEnum)_firstCrossPositionUnits.getValue();
}

/**
 * Indicates the coordinate units in which FirstCrossPosition is specified.
 */
final void setFirstCrossPositionUnits(AxisCoordinateUnitsEnum units)
{
	if(getFirstCrossPositionUnits() != units || _firstCrossPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_firstCrossPositionUnits.setValue(units);
		sendUpdateNeeded();
	}
}

/**
 * Returns the value that indicates the units in which the value of SecondCrossPosition
 * is specified.
 * @return A non-null AxisCoordinateUnitsEnum value
 */
final AxisCoordinateUnitsEnum getSecondCrossPositionUnits()
{
	return (AxisCoordinateUnitsEnum)_secondCrossPositionUnits.getValue();
}

/**
 * Indicates the coordinate units in which SecondCrossPosition is specified.
 */
final void setSecondCrossPositionUnits(AxisCoordinateUnitsEnum units)
{
	if(getSecondCrossPositionUnits() != units || _secondCrossPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_secondCrossPositionUnits.setValue(units);
		sendUpdateNeeded();
	}
}

/**
 * The offset in axis scale in units to apply to the position of this axis
 * parallel to itself.
 * @return double, or Double.NaN if the value is not set
 */
final double getParallelCrossOffset()
{
	if(_parallelCrossOffset.getValue() != null)
	{
		return _parallelCrossOffset.getValue().doubleValue();
	}
	return Double.NaN;
}
    
/**
 * The offset in axis scale in units to apply to the position of this axis
 * parallel to itself. This value will add to a positive direction in the
 * direction of the axis, for example, if the XAxis is located at Y = 0, 
 * passing +3 will cause it to appear at Y = 3 in FullScope; passing 3 when
 * the scope is AxisScopeEnum.ABSOLUTE will depend on the orientation of the
 * axis. For example, if the RAxis is at position 0, and 3 is passed, then
 * the axis value of the parallel offset is -3 along a Radius line.
 * @param offset A double value specified in the same units as the axis
 * and relative to the axis's scope
 */
final void setParallelCrossOffset(double offset)
{
	// An unset offset reads back as NaN, so the first call always stores; a NaN argument is never
	// skipped, since NaN equals nothing.
	if(getParallelCrossOffset() != offset || _parallelCrossOffset.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_parallelCrossOffset.setValue(new Double(offset));
		sendUpdateNeeded();
	}
}

/**
 * The offset in axis scale in units to apply to the position of this axis's
 * cross axis, that is the target of FirstCrossPosition or SecondCrossPosition
 * @return double, or Double.NaN if the value is not set
 */
final double getPerpendicularCrossOffset()
{
	if(_perpendicularCrossOffset.getValue() != null)
	{
		return _perpendicularCrossOffset.getValue().doubleValue();
	}
	return Double.NaN;
}
    
/**
 * The offset in axis scale in units to apply to the position of this axis's
 * cross axis, that is the target of FirstCrossPosition or SecondCrossPosition.
 * This value will add to a positive direction in the direction of the cross
 * axis, for example, if the XAxis is located at Y = 0, passing +3 will cause 
 * it to appear at Y = 3 in FullScope; passing 3 when the scope is 
 * AxisScopeEnum.ABSOLUTE will depend on the orientation of the
 * axis. For example, if the RAxis is at position 0, and 3 is passed, then
 * the axis value of the parallel offset is -3 along a Radius line.
 * @param offset A double value specified in the same units as the axis
 * and relative to the axis's scope
 */
final void setPerpendicularCrossOffset(double offset)
{
	// Same NaN rule as setParallelCrossOffset: while unset, or when NaN is passed, the value is
	// always stored.
	if(getPerpendicularCrossOffset() != offset || _perpendicularCrossOffset.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_perpendicularCrossOffset.setValue(new Double(offset));
		sendUpdateNeeded();
	}
}

final AxisOffsetUnitsEnum getParallelCrossOffsetUnits()
{
	return (AxisOffsetUnitsEnum) _parallelCrossOffsetUnits.getValue();
}

final void setParallelCrossOffsetUnits(AxisOffsetUnitsEnum units)
{
	// A non-null argument already satisfies the static type, so only null fails instanceof. It is
	// rejected with IllegalArgumentException before any comparison.
	if(!(units instanceof AxisOffsetUnitsEnum))
	{
		throw new IllegalArgumentException("Invalid parallel cross offset units specified as argument");	
	}
	if(getParallelCrossOffsetUnits() != units || _parallelCrossOffsetUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_parallelCrossOffsetUnits.setValue(units);
		sendUpdateNeeded();
	}
}

final AxisOffsetUnitsEnum getPerpendicularCrossOffsetUnits()
{
	return (AxisOffsetUnitsEnum) _perpendicularCrossOffsetUnits.getValue();
}

final void setPerpendicularCrossOffsetUnits(AxisOffsetUnitsEnum units)
{
	// As in setParallelCrossOffsetUnits, only a null argument is rejected here.
	if(!(units instanceof AxisOffsetUnitsEnum))
	{
		throw new IllegalArgumentException("Invalid perpendicular cross offset units specified as argument");	
	}
	if(getPerpendicularCrossOffsetUnits() != units || _perpendicularCrossOffsetUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_perpendicularCrossOffsetUnits.setValue(units);
		sendUpdateNeeded();
	}
}

final AxisOffsetModifierEnum getParallelCrossOffsetModifier()
{
	return (AxisOffsetModifierEnum) _parallelCrossOffsetModifier.getValue();
}

/**
  * Determines how an axis placed on the opposite side of another axis,
  * and offset by some amount parallel to the parent axis, will "locate
  * itself."
  */
final void setParallelCrossOffsetModifier(AxisOffsetModifierEnum offsetModifier)
{
	// Only a null modifier fails this test and throws.
	if(!(offsetModifier instanceof AxisOffsetModifierEnum))
	{
		throw new IllegalArgumentException("Invalid parallel cross offset modifier specified as argument");	
	}
	if(getParallelCrossOffsetModifier() != offsetModifier || _parallelCrossOffsetModifier.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_parallelCrossOffsetModifier.setValue(offsetModifier);
		sendUpdateNeeded();
	}
}

final AxisOffsetModifierEnum getPerpendicularCrossOffsetModifier()
{
	return (AxisOffsetModifierEnum) _perpendicularCrossOffsetModifier.getValue();
}

/**
 * Determines how an axis placed in a cross position to another axis, and offset
 * by some amount perpendicular to the parent axis, will "locate
 * itself." For example, by default, the Y axis is located at X = 0 along the
 * origin, that is, it is located at parent.getFirstCross(). If its
 * _perpendicularCrossOffset property is set to 1.0, the Y axis will be
 * drawn at X = 1 when its _perpendicularCrossOffset property is 
 * AxisOffsetModifier.ADD, but when its _perpendicularCrossOffset property is 
 * AxisOffsetModifier.SUBTRACT, then the Y axis will be drawn at X = -1.
 */
final void setPerpendicularCrossOffsetModifier(AxisOffsetModifierEnum offsetModifier)
{
	// Only a null modifier fails this test and throws.
	if(!(offsetModifier instanceof AxisOffsetModifierEnum))
	{
		throw new IllegalArgumentException("Invalid perpendicular cross offset modifier specified as argument");	
	}
	if(getPerpendicularCrossOffsetModifier() != offsetModifier || _perpendicularCrossOffsetModifier.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_perpendicularCrossOffsetModifier.setValue(offsetModifier);
		sendUpdateNeeded();
	}
}

/**
 * Resets the supplied property's value to its original value.
 * @param prop  An enumerated value specifying the property to reset.
 */
final void _resetProperty(AxisPropertyEnum prop)
{
	// Only null fails this test. It is rejected here before prop.getValue() below would be called
	// on it.
	if(!(prop instanceof AxisPropertyEnum))
	{
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");	
	}
	
	// i and j bound an inclusive range of enum values. ALL spans AXIS_DIMENSION through
	// MAXIMUM_FONT_SIZE; any other value resets just itself, so i == j.
	int i = (prop == AxisPropertyEnum.ALL) ?
		AxisPropertyEnum.AXIS_DIMENSION.getValue():
		prop.getValue();

	int j = (prop == AxisPropertyEnum.ALL) ?
		AxisPropertyEnum.MAXIMUM_FONT_SIZE.getValue() :
		prop.getValue();
	
	// Enum values are turned into array slots by subtracting AXIS_DIMENSION's value. The values
	// from AXIS_DIMENSION to MAXIMUM_FONT_SIZE must therefore be consecutive and in the same order
	// as the array below. For example, a value of min + 5 selects _minimumFontSize. A value
	// outside that range indexes outside the array and throws ArrayIndexOutOfBoundsException.
	int min = AxisPropertyEnum.AXIS_DIMENSION.getValue();
	boolean changed = false;
	// Order matters: slot k must be the attribute whose enum value is AXIS_DIMENSION's value plus
	// k. A property added to the enum needs its attribute added here at the matching position.
	IAttribute[] attributes = { 	_axisDimension,
									_axisScope,
									_justification,
									_scaleResolution,
									_textMode,
									_minimumFontSize,
									_colorMapValue,
									_orientation,
									_autoLayout,
									_billboardTextSizeMode,
									_maximumFontSize
								};
	for( ; i <= j; ++i)
	{
		// The source mode is read before resetValue, so it reflects the state prior to the reset.
		// Attributes not set by the user are still reset, but they do not trigger an update on
		// their own.
		changed |= (attributes[i - min].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
		attributes[i-min].resetValue();
	}
	// At most one update is sent for the whole range, and none if nothing in it had been set by
	// the user.
	if(changed)
	{
		sendUpdateNeeded();
	}
}

/**
 * Resets the supplied cross property's value to its original value.
 * @param prop  An enumerated value specifying the property to reset.
 */
final void resetProperty(AxisCrossPropertyEnum prop)
{
	// Slot k is addressed as the enum value minus FIRST_POSITION's value, so this order must
	// follow AxisCrossPropertyEnum's values from FIRST_POSITION upward. With ten entries,
	// FIRST_POSITION through PERPENDICULAR_OFFSET_MODIFIER may span at most ten consecutive values
	// for ALL to stay in bounds.
	IAttribute[] attributes = {	_firstCross,
								_secondCross,
								_firstCrossPosition,
								_secondCrossPosition,
								_parallelCrossOffset,
								_perpendicularCrossOffset,
								_parallelCrossOffsetUnits,
								_perpendicularCrossOffsetUnits,
								_parallelCrossOffsetModifier,
								_perpendicularCrossOffsetModifier
							};

	// Checked after the array is built but before any attribute is touched. A non-null argument
	// always passes, so only null is rejected here.
	if(!(prop instanceof AxisCrossPropertyEnum))
	{
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");	
	}
	
	// ALL covers FIRST_POSITION through PERPENDICULAR_OFFSET_MODIFIER inclusive; any other value
	// resets a single slot.
	int i = (prop == AxisCrossPropertyEnum.ALL) ?
		 AxisCrossPropertyEnum.FIRST_POSITION.getValue():
		 prop.getValue();

	int j = (prop == AxisCrossPropertyEnum.ALL) ?
		 AxisCrossPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue():
		 prop.getValue();

	int min = AxisCrossPropertyEnum.FIRST_POSITION.getValue();
	boolean changed = false;
	// As in _resetProperty, the mode is read before each reset, and at most one update is sent
	// after the loop.
	for( ; i <= j; ++i)
	{
		changed |= (attributes[i - min].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
		attributes[i - min].resetValue();
	}
	if(changed)
	{
		sendUpdateNeeded();
	}
}

/**
 * Not only does this property determine the plane of a three dimensional axis,
 * it is also used to automatically pick the plane in which to draw ticks
 * and labels. For example, the XAxis must be in YZ, XZ or XY.
 * Labels will automatically face the camera if in plane XZ.
 * @return A non-null Axis3DPlaneEnum object
 */
final public synchronized Axis3DPlaneEnum getPlane()
{
	return (Axis3DPlaneEnum) _plane.getValue();
}

/**
 * Specifies the plane where this three dimensional axis should be drawn. 
 * This property does not effect two dimensional axes, and must be compatible
 * with other properties of the axis. For example, the XAxis must be in 
 * planes Axis3d_YZ, Axis3D_XZ, or Axis3D_XY. The ZAxis must be in
 * either Axis3D_XZ or Axis3D_YZ.
 * @param plane Must be Axis3D_YZ, Axis3D_XZ, or Axis3D_XY.
 */
final public synchronized void setPlane(Axis3DPlaneEnum plane)
{
	if(getPlane() != plane || _plane.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_plane.setValue(plane);
		sendUpdateNeeded();
	}
}

/**
 * This property affects only 3D axes. It controls the line and polygon work
 * drawn on the axle element of the axis. This property specifies whether the
 * plane of the axis's line and polygon work should always orient itself on 
 * the up and xy , xz, or yz axis. This allows you to always draw an axis 
 * in the same orientation, irrespective of the actual orientation of the 
 * scene. This is particularly useful in cases where an indicator in a view 
 * is always intended to point in a particular compass direction, and it 
 * would be confusing if, for example, the indicator changed from east to north.
 * @return A non-null Axis3DPlaneEnum object
 */
final public synchronized Axis3DPlaneEnum getTickLinePlane()
{
	return (Axis3DPlaneEnum) _tickLinePlane.getValue();
}

/**
 * This property affects only 3D axes. It is used to set the line and polygon work
 * drawn on the axle element of the axis to one of the axis aligned planes. 
 * It allows you to always draw an axis 
 * in the same orientation, irrespective of the actual orientation of the 
 * scene. This is particularly useful in cases where an indicator in a view 
 * is always intended to point in a particular compass direction, and it 
 * would be confusing if, for example, the indicator changed from east to north.
 * AXIS_XZ means that whenever the axis is used, it will be drawn along the x and z axes.
 * @param ticklinePlane A value between AXIS_DEFAULT and AXIS_XY
 */
final public synchronized void setTickLinePlane(Axis3DPlaneEnum ticklinePlane)
{
	if(getTickLinePlane() != ticklinePlane || _tickLinePlane.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_tickLinePlane.setValue(ticklinePlane);
		sendUpdateNeeded();
	}
}

/**
 * The orientation of this axis. If this is a three dimensional axis drawn in 
 * a three dimensional scene, this property can be used to modify where the 
 * labels will be placed with respect to the scene. This property also 
 * specifies the direction in which ticks will be drawn for an x,y and z axis
 * if they are being drawn in a plane parallel to the direction of the tick's
 * length. For example, if the YAxis orientation is POSITIVE, we know
 * that the XAxis was drawn in plane Axis3D_YZ and that the ticks are being
 * drawn in a positive Z direction from the axis.
 * @return A non-null Axis3DOrientationEnum value
 */
final public synchronized Axis3DOrientationEnum getOrientation()
{
	return (Axis3DOrientationEnum) _orientation.getValue();
}

/**
 * Specifies how the axis and ticks will be oriented.
 * @param orientation Must be Axis3D_NEGATIVE or Axis3D_POSITIVE
 */
final public synchronized void setOrientation(Axis3DOrientationEnum orientation)
{
	if(getOrientation() != orientation || _orientation.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_orientation.setValue(orientation);
		sendUpdateNeeded();
	}
}

final Color getAxleColor()
{
	return (Color) _axleColor.getValue();
}

/**
 * Control the color of the axle element of an axis drawn in a 3D scene.
 * Curve like axles are drawn using this color
 * @param color A Color object or null
 */
final void setAxleColor(Color color)
{
	Color axleColor = getAxleColor();
	// A null current color always stores and sends an update, even when null is passed again.
	// Passing null while a color is set also stores, since equals(null) is false. Only a color
	// equal to the current one that the user has already set is skipped.
	if(axleColor == null || !axleColor.equals(color) || _axleColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleColor.setValue(color);
		sendUpdateNeeded();
	}
}

final AxisColorStyleEnum getAxleColorStyle()
{
	return (AxisColorStyleEnum) _axleColorStyle.getValue();
}

/**
 * Control the how the color of the axle element of an axis is applied in a 3D scene.
 * @param colorStyle Must be a non-null AxisColorStyleEnum object.
 */
final void setAxleColorStyle(AxisColorStyleEnum colorStyle)
{
	if(getAxleColorStyle() != colorStyle || _axleColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleColorStyle.setValue(colorStyle);
		sendUpdateNeeded();
	}
}

final int getAxleStyle()
{
	// Requires _axleStyle to hold a value. Unlike getAxleWidth there is no NaN-style fallback, so
	// a null value would throw NullPointerException on intValue.
	return _axleStyle.getValue().intValue();
}

/**
 * Control the line style used to draw the axle element of an axis drawn 
 * in a 3D scene.
 * @param lineStyle must be one of the _TYPE constants in ILine
 */
 final void setAxleStyle(int lineStyle)
{
	if(getAxleStyle() != lineStyle || _axleStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleStyle.setValue(new Integer(lineStyle));
		sendUpdateNeeded();
	}
}

/**
 * returns the width of the axle element of an axis drawn in a 3D scene
 * @return Returns a double, or Double.NaN if the value is not set
 */
final double getAxleWidth()
{
	if(_axleWidth.getValue() != null)
	{
		return _axleWidth.getValue().doubleValue();
	}
	return Double.NaN;
}

/**
 * Control the line width of the axle element of an axis drawn in
 * a 3D scene.
 * @param lineWidth double [0..MAXDOUBLE]
 */
 final void setAxleWidth(double lineWidth)
{
	// An unset width reads back as NaN, so the first call always stores; a NaN argument is never
	// skipped.
	if(getAxleWidth() != lineWidth || _axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleWidth.setValue(new Double(lineWidth));
		sendUpdateNeeded();
	}
}

/**
 * Control whether to include the axle element draw in a 3D scene.
 * @return The AxisElementStatusEnum value of the axle element
 */
final AxisElementStatusEnum getAxleElement()
{
	return (AxisElementStatusEnum) _axleElement.getValue();
}

/**
 * Control whether to include the axle element draw in a 3D scene.
 */
final void setAxleElement(AxisElementStatusEnum axleElement)
{
	if(getAxleElement() != axleElement || _axleElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
	{
		_axleElement.setValue(axleElement);
		sendUpdateNeeded();
	}
}

	/**
	 * Allows resetting the axle properties
	 * @param ape - property to reset, or ALL
	 */
	final void resetProperty (
		AxlePropertyEnum ape
	) {
		// The order of this array is tied to AxlePropertyEnum. Entry k must be the attribute whose
		// enum value is COLOR's value plus k, because the loop indexes it as i - firstValue. A new
		// axle attribute has to go in here at its enum position, and the ALL bounds below have to
		// cover it.
		IAttribute[] attributes = {
			_axleColor, 
			_axleColorStyle, 
			_axleStyle, 
			_axleWidth, 
			_axleElement	
		};
		
		// The parameter is already typed AxlePropertyEnum, so this test fails only for null. A
		// null argument therefore gets IllegalArgumentException here rather than a
		// NullPointerException from getValue below.
		if (!(ape instanceof AxlePropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		//Determine the first and last index based on input property		
		int first = ((ape == AxlePropertyEnum.ALL) ? (AxlePropertyEnum.COLOR.getValue()) : ape.getValue());
		// ALL resets the range from COLOR to ELEMENT inclusive. This holds only while those two
		// are the lowest and highest values and every value between them has an entry in the
		// array. Otherwise the loop skips attributes or indexes past the array.
		int last = ((ape == AxlePropertyEnum.ALL) ? (AxlePropertyEnum.ELEMENT.getValue()) : ape.getValue());
		
		//Iterate through specified attributes
		boolean needToSendUpdate = false;
		int i;
		int firstValue = AxlePropertyEnum.COLOR.getValue();
		// The source mode is read before resetValue so the test sees the mode the attribute had
		// before the reset. Example: an argument whose value is COLOR's value plus 3 gives first
		// == last, one pass, and resets only attributes[3], which is _axleWidth.
		for (i = first; i <= last; ++i) {

			//Set if necessary to send update
			needToSendUpdate = (needToSendUpdate || (attributes[i-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

			//Reset attribute to default
			attributes[i-firstValue].resetValue();
		}

		// An update is sent only if at least one reset attribute was SET_BY_USER. Resetting
		// attributes that were not user-set sends nothing, even with ALL.
		if (needToSendUpdate) {
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Get method for MajorTickMarkJustification property
	 * @return MajorTickMarkJustification property
	 */
	final AxisTickMarkJustificationEnum getMajorTickMarkJustification () {
		return (AxisTickMarkJustificationEnum)(_majorTickMarkJustification.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkJustification property
	 * @param atmje - new property value
	 */
	final void setMajorTickMarkJustification (
		final AxisTickMarkJustificationEnum atmje
	) {
		// This setter writes when the value differs or when the attribute is not yet SET_BY_USER.
		// Setting the value the attribute already holds from elsewhere still goes through setValue
		// and sends an update. Enum values are compared by reference, and null is accepted and
		// compared the same way.
		if ((getMajorTickMarkJustification() != atmje) || (_majorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkJustification.setValue(atmje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkLength property
	 * @return MajorTickMarkLength property
	 */
	final double getMajorTickMarkLength () {
		// An unset length reads as NaN rather than throwing. Callers must test it with
		// Double.isNaN, because NaN compares unequal to every double, itself included.
		if (_majorTickMarkLength.getValue() != null) {
			return _majorTickMarkLength.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MajorTickMarkLength property
	 * @param length - new property value
	 */
	final void setMajorTickMarkLength (
		final double length
	) {
		// Because NaN != x is true for every x, this always writes and updates while the attribute
		// is unset. Passing NaN also writes and updates on every call, even when NaN is already
		// stored and user-set.
		if ((getMajorTickMarkLength() != length) || (_majorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkLength.setValue(new Double(length));
			sendUpdateNeeded();						
		}
	}
	
	/**
	 * Get method for MajorTickMarkLengthUnits property
	 * @return MajorTickMarkLengthUnits property
	 */
	final DimensionUnitsEnum getMajorTickMarkLengthUnits () {
		return (DimensionUnitsEnum)(_majorTickMarkLengthUnits.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkLengthUnits property
	 * @param due - new property value
	 */
	final void setMajorTickMarkLengthUnits (
		final DimensionUnitsEnum due
	) {
		if ((getMajorTickMarkLengthUnits() != due) || (_majorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkLengthUnits.setValue(due);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkClearance property
	 * @return MajorTickMarkClearance property
	 */
	final double getMajorTickMarkClearance () {
		if (_majorTickMarkClearance.getValue() != null) {
			return _majorTickMarkClearance.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MajorTickMarkClearance property
	 * @param clearance - new property value
	 */
	final void setMajorTickMarkClearance (
		final double clearance
	) {
		// Clearance shares the NaN rule of the length setter: it always writes while unset, and it
		// always writes NaN.
		if ((getMajorTickMarkClearance() != clearance) || (_majorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkClearance.setValue(new Double(clearance));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkColor property
	 * @return MajorTickMarkColor property
	 */
	final Color getMajorTickMarkColor () {
		return _majorTickMarkColor.getValue();	
	}
	
	/**
	 * Set method for MajorTickMarkColor property
	 * @param color - new property value
	 */
	final void setMajorTickMarkColor (
		final Color color
	) {
		// A null original always leads to a write, which keeps equals from being called on null.
		// Color.equals(null) is false, so passing null over a stored color also writes, and null
		// is stored.
		Color origColor = getMajorTickMarkColor();
		if ((origColor == null) || 
				!origColor.equals(color) || 
				(_majorTickMarkColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkColor.setValue(color);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkColorStyle property
	 * @return MajorTickMarkColorStyle property
	 */
	final AxisColorStyleEnum getMajorTickMarkColorStyle () {
		return (AxisColorStyleEnum)(_majorTickMarkColorStyle.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkColorStyle property
	 * @param tmcs - new property value
	 */
	final void setMajorTickMarkColorStyle (
		final AxisColorStyleEnum tmcs
	) {
		if ((getMajorTickMarkColorStyle() != tmcs) || (_majorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkColorStyle.setValue(tmcs);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkStyle property
	 * @return MajorTickMarkStyle property
	 */
	final int getMajorTickMarkStyle () {
		// Unlike the double getters, there is no fallback for an unset value. A null value makes
		// intValue throw NullPointerException, and setMajorTickMarkStyle calls this before it
		// writes.
		return _majorTickMarkStyle.getValue().intValue();
	}
	
	/**
	 * Set method for MajorTickMarkStyle property
	 * @param style - new property value
	 */
	final void setMajorTickMarkStyle (
		final int style
	) {
		if ((getMajorTickMarkStyle() != style) || (_majorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkStyle.setValue(new Integer(style));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkWidth property
	 * @return MajorTickMarkWidth property
	 */
	final double getMajorTickMarkWidth () {
		if (_majorTickMarkWidth.getValue() != null) {
			return _majorTickMarkWidth.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MajorTickMarkWidth property
	 * @param width - new property value
	 */
	final void setMajorTickMarkWidth (
		final double width
	) {
		if ((getMajorTickMarkWidth() != width) || (_majorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkWidth.setValue(new Double(width));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkElement property
	 * @return MajorTickMarkElement property
	 */
	final AxisElementStatusEnum getMajorTickMarkElement () {
		return (AxisElementStatusEnum)(_majorTickMarkElement.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkElement property
	 * @param tes - new property value
	 */
	final void setMajorTickMarkElement (
		final AxisElementStatusEnum tes
	) {
		if ((getMajorTickMarkElement() != tes) || (_majorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkElement.setValue(tes);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MajorTickMarkEnds property
	 * @return MajorTickMarkEnds property
	 */
	final AxisElementEndsEnum getMajorTickMarkEnds () {
		return (AxisElementEndsEnum)(_majorTickMarkEnds.getValue());	
	}
	
	/**
	 * Set method for MajorTickMarkEnds property
	 * @param tme - new property value
	 */
	final void setMajorTickMarkEnds (
		final AxisElementEndsEnum tme
	) {
		if ((getMajorTickMarkEnds() != tme) || (_majorTickMarkEnds.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_majorTickMarkEnds.setValue(tme);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Allows resetting the major tick mark properties
	 * @param mtmpe - property to reset, or ALL
	 */
	final void resetProperty (
		MajorTickMarksPropertyEnum mtmpe
	) {
		// This order follows MajorTickMarksPropertyEnum values, not the field declaration order.
		// Clearance comes after width, and length units is last. Example: JUSTIFICATION's value
		// plus 6 selects _majorTickMarkClearance, and plus 9 selects _majorTickMarkLengthUnits.
		IAttribute[] attributes = {
			_majorTickMarkJustification, 
			_majorTickMarkLength,
			_majorTickMarkColor,
			_majorTickMarkColorStyle,
			_majorTickMarkStyle,
			_majorTickMarkWidth,
			_majorTickMarkClearance,
			_majorTickMarkElement,
			_majorTickMarkEnds,
			_majorTickMarkLengthUnits
		};
		
		// This is false only for null, so a null argument is rejected before getValue is called on
		// it.
		if (!(mtmpe instanceof MajorTickMarksPropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		//Determine the first and last index based on input property		
		int first = ((mtmpe == MajorTickMarksPropertyEnum.ALL) ? (MajorTickMarksPropertyEnum.JUSTIFICATION.getValue()) : mtmpe.getValue());
		// ALL stops at LENGTH_UNITS, so LENGTH_UNITS must keep the highest value and stay the last
		// entry of the array.
		int last = ((mtmpe == MajorTickMarksPropertyEnum.ALL) ? (MajorTickMarksPropertyEnum.LENGTH_UNITS.getValue()) : mtmpe.getValue());
		
		//Iterate through specified attributes
		boolean needToSendUpdate = false;
		int i;
		int firstValue = MajorTickMarksPropertyEnum.JUSTIFICATION.getValue();
		for (i = first; i <= last; ++i) {

			//Set if necessary to send update
			needToSendUpdate = (needToSendUpdate || (attributes[i-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

			//Reset attribute to default
			attributes[i-firstValue].resetValue();
		}

		if (needToSendUpdate) {
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Get method for MinorTickMarkJustification property
	 * @return MinorTickMarkJustification property
	 */
	final AxisTickMarkJustificationEnum getMinorTickMarkJustification () {
		return (AxisTickMarkJustificationEnum)(_minorTickMarkJustification.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkJustification property
	 * @param atmje - new property value
	 */
	final void setMinorTickMarkJustification (
		final AxisTickMarkJustificationEnum atmje
	) {
		if ((getMinorTickMarkJustification() != atmje) || (_minorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkJustification.setValue(atmje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkRange property
	 * @return MinorTickMarkRange property
	 */
	final AxisMinorTickMarkRangeEnum getMinorTickMarkRange () {
		return (AxisMinorTickMarkRangeEnum)(_minorTickMarkRange.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkRange property
	 * @param amtmre - new property value
	 */
	final void setMinorTickMarkRange (
		final AxisMinorTickMarkRangeEnum amtmre
	) {
		if ((getMinorTickMarkRange() != amtmre) || (_minorTickMarkRange.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkRange.setValue(amtmre);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkFrequency property
	 * @return MinorTickMarkFrequency property
	 */
	final int getMinorTickMarkFrequency () {
		// An unset frequency reads as 0, so in the setter below 0 and no value compare equal. Only
		// the source-mode test then decides whether 0 is written.
		if (_minorTickMarkFrequency.getValue() != null) {
			return _minorTickMarkFrequency.getValue().intValue();
		} else {
			return 0;
		}
	}
	
	/**
	 * Set method for MinorTickMarkFrequency property
	 * @param frequency - new property value
	 */
	final void setMinorTickMarkFrequency (
		final int frequency
	) {
		if ((getMinorTickMarkFrequency() != frequency) || (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// Example: if the attribute holds no value but is marked SET_BY_USER, setting 0 is
			// skipped and the attribute stays empty, while setting 1 writes.
			_minorTickMarkFrequency.setValue(new Integer(frequency));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkLength property
	 * @return MinorTickMarkLength property
	 */
	final double getMinorTickMarkLength () {
		if (_minorTickMarkLength.getValue() != null) {
			return _minorTickMarkLength.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MinorTickMarkLength property
	 * @param length - new property value
	 */
	final void setMinorTickMarkLength (
		final double length
	) {
		// The NaN rule of the major length applies: this always writes while unset or when given
		// NaN.
		if ((getMinorTickMarkLength() != length) || (_minorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkLength.setValue(new Double(length));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkLengthUnits property
	 * @return MinorTickMarkLengthUnits property
	 */
	final DimensionUnitsEnum getMinorTickMarkLengthUnits () {
		return (DimensionUnitsEnum)(_minorTickMarkLengthUnits.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkLengthUnits property
	 * @param due - new property value
	 */
	final void setMinorTickMarkLengthUnits (
		final DimensionUnitsEnum due
	) {
		if ((getMinorTickMarkLengthUnits() != due) || (_minorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkLengthUnits.setValue(due);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkClearance property
	 * @return MinorTickMarkClearance property
	 */
	final double getMinorTickMarkClearance () {
		if (_minorTickMarkClearance.getValue() != null) {
			return _minorTickMarkClearance.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MinorTickMarkClearance property
	 * @param clearance - new property value
	 */
	final void setMinorTickMarkClearance (
		final double clearance
	) {
		if ((getMinorTickMarkClearance() != clearance) || (_minorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkClearance.setValue(new Double(clearance));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkColor property
	 * @return MinorTickMarkColor property
	 */
	final Color getMinorTickMarkColor () {
		return _minorTickMarkColor.getValue();	
	}
	
	/**
	 * Set method for MinorTickMarkColor property
	 * @param color - new property value
	 */
	final void setMinorTickMarkColor (
		final Color color
	) {
		// A null original or a null argument over a stored color always leads to a write, as for
		// the major tick color.
		Color origColor = getMinorTickMarkColor();
		if ((origColor == null) || 
				!origColor.equals(color) || 
				(_minorTickMarkColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkColor.setValue(color);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkColorStyle property
	 * @return MinorTickMarkColorStyle property
	 */
	final AxisColorStyleEnum getMinorTickMarkColorStyle () {
		return (AxisColorStyleEnum)(_minorTickMarkColorStyle.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkColorStyle property
	 * @param tmcs - new property value
	 */
	final void setMinorTickMarkColorStyle (
		final AxisColorStyleEnum tmcs
	) {
		if ((getMinorTickMarkColorStyle() != tmcs) || (_minorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkColorStyle.setValue(tmcs);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkStyle property
	 * @return MinorTickMarkStyle property
	 */
	final int getMinorTickMarkStyle () {
		// There is no fallback for an unset value here either. A null value throws
		// NullPointerException, and setMinorTickMarkStyle reaches that before it can write.
		return _minorTickMarkStyle.getValue().intValue();
	}
	
	/**
	 * Set method for MinorTickMarkStyle property
	 * @param style - new property value
	 */
	final void setMinorTickMarkStyle (
		final int style
	) {
		if ((getMinorTickMarkStyle() != style) || (_minorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkStyle.setValue(new Integer(style));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkWidth property
	 * @return MinorTickMarkWidth property
	 */
	final double getMinorTickMarkWidth () {
		if (_minorTickMarkWidth.getValue() != null) {
			return _minorTickMarkWidth.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for MinorTickMarkWidth property
	 * @param width - new property value
	 */
	final void setMinorTickMarkWidth (
		final double width
	) {
		if ((getMinorTickMarkWidth() != width) || (_minorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkWidth.setValue(new Double(width));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for MinorTickMarkElement property
	 * @return MinorTickMarkElement property
	 */
	final AxisElementStatusEnum getMinorTickMarkElement () {
		return (AxisElementStatusEnum)(_minorTickMarkElement.getValue());	
	}
	
	/**
	 * Set method for MinorTickMarkElement property
	 * @param tes - new property value
	 */
	final void setMinorTickMarkElement (
		final AxisElementStatusEnum tes
	) {
		if ((getMinorTickMarkElement() != tes) || (_minorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_minorTickMarkElement.setValue(tes);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Allows resetting the minor tick mark properties
	 * @param mtmpe - property to reset, or ALL
	 */
	final void resetProperty (
		MinorTickMarksPropertyEnum mtmpe
	) {
		// There are eleven entries, indexed from MinorTickMarksPropertyEnum.JUSTIFICATION's value.
		// Example: JUSTIFICATION's value plus 2 selects _minorTickMarkFrequency. As with the major
		// array, clearance comes after width and length units is last, whatever the field order.
		IAttribute[] attributes = {
			_minorTickMarkJustification, 
			_minorTickMarkRange,
			_minorTickMarkFrequency,
			_minorTickMarkLength,
			_minorTickMarkColor,
			_minorTickMarkColorStyle,
			_minorTickMarkStyle,
			_minorTickMarkWidth,
			_minorTickMarkClearance,
			_minorTickMarkElement,
			_minorTickMarkLengthUnits
		};
		
		// This is false only for null, so a null argument is rejected before getValue is called on
		// it.
		if (!(mtmpe instanceof MinorTickMarksPropertyEnum)) {
			throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");
		}

		//Determine the first and last index based on input property		
		int first = ((mtmpe == MinorTickMarksPropertyEnum.ALL) ? (MinorTickMarksPropertyEnum.JUSTIFICATION.getValue()) : mtmpe.getValue());
		// ALL stops at LENGTH_UNITS, so it must keep the highest value and stay the last of the
		// eleven entries.
		int last = ((mtmpe == MinorTickMarksPropertyEnum.ALL) ? (MinorTickMarksPropertyEnum.LENGTH_UNITS.getValue()) : mtmpe.getValue());
		
		//Iterate through specified attributes
		boolean needToSendUpdate = false;
		int i;
		int firstValue = MinorTickMarksPropertyEnum.JUSTIFICATION.getValue();
		for (i = first; i <= last; ++i) {

			//Set if necessary to send update
			needToSendUpdate = (needToSendUpdate || (attributes[i-firstValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

			//Reset attribute to default
			attributes[i-firstValue].resetValue();
		}

		if (needToSendUpdate) {
			sendUpdateNeeded();
		}
	}
	
	/**
	 * Get method for LabelJustification property
	 * @return LabelJustification property
	 */
	final AxisJustificationEnum getLabelJustification () {
		return (AxisJustificationEnum)(_labelJustification.getValue());	
	}
	
	/**
	 * Set method for LabelJustification property
	 * @param aje - new property value
	 */
	final void setLabelJustification (
		final AxisJustificationEnum aje
	) {
		if ((getLabelJustification() != aje) || (_labelJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelJustification.setValue(aje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelSize property
	 * @return LabelSize property
	 */
	final double getLabelSize () {
		if (_labelSize.getValue() != null) {
			return _labelSize.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for LabelSize property
	 * @param size - new property value
	 */
	final void setLabelSize (
		final double size
	) {
		// An unset size reads as NaN, so this always writes while unset, and NaN always writes and
		// updates.
		if ((getLabelSize() != size) || (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelSize.setValue(new Double(size));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextAngle property
	 * @return LabelTextAngle property
	 */
	final double getLabelTextAngle () {
		if (_labelTextAngle.getValue() != null) {
			return _labelTextAngle.getValue().doubleValue();
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Set method for LabelTextAngle property
	 * @param angle - new property value
	 */
	final void setLabelTextAngle (
		final double angle
	) {
		// The angle is stored as given. No range is applied here, and NaN always writes, as for
		// the other double properties.
		if ((getLabelTextAngle() != angle) || (_labelTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextAngle.setValue(new Double(angle));
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for RestrictLabelBillboardTextAngle property
	 * @return RestrictLabelBillboardTextAngle property
	 */
	final BillboardTextAngleRangeEnum getRestrictLabelBillboardTextAngle () {
		return (BillboardTextAngleRangeEnum)(_restrictLabelBillboardTextAngle.getValue());	
	}
	
	/**
	 * Set method for RestrictLabelBillboardTextAngle property
	 * @param btare - new property value
	 */
	final void setRestrictLabelBillboardTextAngle (
		final BillboardTextAngleRangeEnum btare
	) {
		// The enum is compared by reference. A caller passing the value already stored still
		// writes when the attribute is not yet SET_BY_USER.
		if ((getRestrictLabelBillboardTextAngle() != btare) || (_restrictLabelBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_restrictLabelBillboardTextAngle.setValue(btare);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextHorizontalAlignment property
	 * @return LabelTextHorizontalAlignment property
	 */
	final TextHorizontalAlignmentEnum getLabelTextHorizontalAlignment () {
		return (TextHorizontalAlignmentEnum)(_labelTextHorizontalAlignment.getValue());	
	}
	
	/**
	 * Set method for LabelTextHorizontalAlignment property
	 * @param thae - new property value
	 */
	final void setLabelTextHorizontalAlignment (
		final TextHorizontalAlignmentEnum thae
	) {
		if ((getLabelTextHorizontalAlignment() != thae) || (_labelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextHorizontalAlignment.setValue(thae);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextVerticalAlignment property
	 * @return LabelTextVerticalAlignment property
	 */
	final TextVerticalAlignmentEnum getLabelTextVerticalAlignment () {
		return (TextVerticalAlignmentEnum)(_labelTextVerticalAlignment.getValue());	
	}
	
	/**
	 * Set method for LabelTextVerticalAlignment property
	 * @param tvae - new property value
	 */
	final void setLabelTextVerticalAlignment (
		final TextVerticalAlignmentEnum tvae
	) {
		if ((getLabelTextVerticalAlignment() != tvae) || (_labelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextVerticalAlignment.setValue(tvae);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextJustification property
	 * @return LabelTextJustification property
	 */
	final TextJustificationEnum getLabelTextJustification () {
		return (TextJustificationEnum)(_labelTextJustification.getValue());	
	}
	
	/**
	 * Set method for LabelTextJustification property
	 * @param tje - new property value
	 */
	final void setLabelTextJustification (
		final TextJustificationEnum tje
	) {
		if ((getLabelTextJustification() != tje) || (_labelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextJustification.setValue(tje);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelTextColor property
	 * @return LabelTextColor property
	 */
	final Color getLabelTextColor () {
		return _labelTextColor.getValue();	
	}
	
	/**
	 * Set method for LabelTextColor property
	 * @param color - new property value
	 */
	final void setLabelTextColor (
		final Color color
	) {
		// A null original or a null argument over a stored color always leads to a write, as for
		// the tick mark colors.
		Color origColor = getLabelTextColor();
		if ((origColor == null) || 
				!origColor.equals(color) || 
				(_labelTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelTextColor.setValue(color);
			sendUpdateNeeded();						
		}
	}

	/**
	 * Get method for LabelColorStyle property
	 * @return LabelColorStyle property
	 */
	final AxisColorStyleEnum getLabelColorStyle () {
		return (AxisColorStyleEnum)(_labelColorStyle.getValue());	
	}
	
	/**
	 * Set method for LabelColorStyle property
	 * @param lcs - new property value
	 */
	final void setLabelColorStyle (
		final AxisColorStyleEnum lcs
	) {
		if ((getLabelColorStyle() != lcs) || (_labelColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			_labelColorStyle.setValue(lcs);
			sendUpdateNeeded();						
		}
	}



    /* *****************************************************************************
    * Property Label Clearance (double, NaN when unset)
    ***************************************************************************** */
    final double getLabelClearance() {
        // An unset clearance reads as NaN rather than throwing. Callers must test it with
        // Double.isNaN, since NaN compares unequal to everything, itself included.
        if (_labelClearance.getValue() == null) return Double.NaN;
        return _labelClearance.getValue().doubleValue();
    }


    /**
     * getLabelClearance returns NaN when unset, and NaN == NaN is false. So the first call always
     * stores, and passing NaN never takes the early return: each such call stores again and sends
     * another update.
     */
    final void setLabelClearance(double value) {
        if ((getLabelClearance() == value) &&
            (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        // The double is boxed so the attribute holds a Double, which the getter unboxes with
        // doubleValue.
        _labelClearance.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual label font family (String, get String)
    ***************************************************************************** */
    final String getLabelFontFamily() {
        return (String)_labelFontFamily.getValue();
    }

    final void setLabelFontFamily(String value) {
        // Strings are compared by reference. An equal string held in a different object is stored
        // again and sends an update even when the attribute is SET_BY_USER; only the identical
        // instance, or null against null, returns early.
        if ((getLabelFontFamily() == value) &&
            (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFontFamily.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual label font style (FontStyleEnum, get FontStyleEnum)
    ***************************************************************************** */
    final FontStyleEnum getLabelFontStyle() {
        // The cast throws ClassCastException if the attribute holds a value of another type.
        return (FontStyleEnum)_labelFontStyle.getValue();
    }

    final void setLabelFontStyle(FontStyleEnum value) {
        // The comparison matches only the identical instance. A distinct object that compares
        // equal is stored again and sends an update.
        if ((getLabelFontStyle() == value) &&
            (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFontStyle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual label font weight (FontWeightEnum, get FontWeightEnum)
    ***************************************************************************** */
    final FontWeightEnum getLabelFontWeight() {
        return (FontWeightEnum)_labelFontWeight.getValue();
    }

    final void setLabelFontWeight(FontWeightEnum value) {
        if ((getLabelFontWeight() == value) &&
            (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFontWeight.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Label Element (AxisElementStatusEnum, get AxisElementStatusEnum)
    ***************************************************************************** */
    final AxisElementStatusEnum getLabelElement() {
        return (AxisElementStatusEnum)_labelElement.getValue();
    }

    final void setLabelElement(AxisElementStatusEnum value) {
        if ((getLabelElement() == value) &&
            (_labelElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelElement.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Ends (AxisElementEndsEnum, get AxisElementEndsEnum)
    ***************************************************************************** */
    final AxisElementEndsEnum getLabelEnds() {
        return (AxisElementEndsEnum)_labelEnds.getValue();
    }

    final void setLabelEnds(AxisElementEndsEnum value) {
        if ((getLabelEnds() == value) &&
            (_labelEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelEnds.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Obscured (AxisElementStatusEnum, get AxisElementStatusEnum)
    ***************************************************************************** */
    final AxisElementStatusEnum getBehindAndObscuredLabels() {
        return (AxisElementStatusEnum)_behindAndObscuredLabels.getValue();
    }

    final void setBehindAndObscuredLabels(AxisElementStatusEnum value) {
        if ((getBehindAndObscuredLabels() == value) &&
            (_behindAndObscuredLabels.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _behindAndObscuredLabels.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property LabelFiltering (LabelFilteringEnum, get LabelFilteringEnum)
    ***************************************************************************** */
    final LabelFilteringEnum getLabelFiltering() {
        return (LabelFilteringEnum)_labelFiltering.getValue();
    }

    final void setLabelFiltering(LabelFilteringEnum value) {
        if ((getLabelFiltering() == value) &&
            (_labelFiltering.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _labelFiltering.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
     * Process the reset properties enumerator
     ***************************************************************************** */
    final void resetProperty(AxisLabelsPropertyEnum property) {
        // The array order must follow the numeric values of AxisLabelsPropertyEnum from SIZE
        // through FILTERING, because the attribute for a constant is found at property.getValue()
        // - firstIdx. Adding, removing or reordering an entry here or a constant in the enum
        // without matching the other shifts every later index, so the wrong attribute is reset or
        // the index runs past the sixteen entries.
        IAttribute[] props = 
            {   _labelSize,       
                _labelFontFamily,
                _labelFontStyle,
                _labelFontWeight,
                _labelTextAngle, 
                _restrictLabelBillboardTextAngle,
                _labelJustification, 
                _labelTextHorizontalAlignment ,
                _labelTextVerticalAlignment,  
                _labelTextJustification,      
                _labelTextColor,              
                _labelColorStyle,             
                _labelClearance,              
                _labelElement,                
                _labelEnds,                   
                _labelFiltering,            
            };
            
        // firstIdx turns enum values into zero-based indices. For example, if SIZE were 3,
        // FILTERING would have to be 18 so that it lands on props[15], the last entry; any gap in
        // the enum values breaks this mapping.
        int firstIdx = AxisLabelsPropertyEnum.SIZE.getValue();

        boolean display_effected = false;
        int start_prop, end_prop;
        // The parameter already has this type, so the check only rejects null. It throws
        // IllegalArgumentException before property.getValue() could throw NullPointerException.
        if (!(property instanceof AxisLabelsPropertyEnum)) 
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL expands to the whole range SIZE..FILTERING, and its own value is never used as an
        // index. Any other constant makes start_prop equal end_prop, so exactly one attribute is
        // reset.
        start_prop = (property == AxisLabelsPropertyEnum.ALL)?
                        AxisLabelsPropertyEnum.SIZE.getValue() 
                      : property.getValue();
    
        end_prop   = (property == AxisLabelsPropertyEnum.ALL)?
                        AxisLabelsPropertyEnum.FILTERING.getValue() 
                      : property.getValue();


        // Both bounds are inclusive, so end_prop must be a valid index, not one past the end.
        for (int ii=start_prop; ii<=end_prop; ii++) {
            
            // Once one user-set attribute is found the flag stays true. Later attributes are still
            // reset but no longer checked.
            if (display_effected==false) {
                // The source mode is read before resetValue, so it reflects the state before the
                // reset. Resetting only attributes that were not SET_BY_USER sends no update.
                if (props[ii-firstIdx].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER)
                    display_effected = false;
                else
                    display_effected = true;
            }
            props[ii-firstIdx].resetValue();
        }

        // One update is sent for the whole range rather than one per attribute.
        if (display_effected) 
            sendUpdateNeeded();
    }






    /* *****************************************************************************
    * Property First Unit Position (Object, get Object)
    ***************************************************************************** */
    final Object getFirstUnitPosition() {
        return _firstUnitPosition.getValue();
    }

    final void setFirstUnitPosition(Object value) {
        // A null value clears the position by storing null with source mode UNSET rather than
        // SET_BY_USER.
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_firstUnitPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                // When already UNSET, null is stored again but no update is sent, so repeated
                // clears stay quiet.
                _firstUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            // Clearing a position that was in any other mode falls through to the update below.
            _firstUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // This is an identity check only. A new object with the same coordinates is stored and
            // triggers an update.
            if ((getFirstUnitPosition() == value) &&
                (_firstUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
                //we are done here
               return;
            }
            
            _firstUnitPosition.setValue(value);
        }
        // Reached by the clearing branch and by every stored non-null value.
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Second Unit Position (Object, get Object)
    ***************************************************************************** */
    final Object getSecondUnitPosition() {
        return _secondUnitPosition.getValue();
    }

    final void setSecondUnitPosition(Object value) {
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_secondUnitPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                _secondUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            _secondUnitPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // Same identity rule as the first unit position.
            if ((getSecondUnitPosition() == value) &&
                (_secondUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {

                //we are done here
                return;
            }

            _secondUnitPosition.setValue(value);
        }
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property First position units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getFirstUnitPositionUnits() {
        return (AxisCoordinateUnitsEnum)_firstUnitPositionUnits.getValue();
    }

    final void setFirstUnitPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getFirstUnitPositionUnits() == value) &&
            (_firstUnitPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _firstUnitPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Second position units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getSecondUnitPositionUnits() {
        return (AxisCoordinateUnitsEnum)_secondUnitPositionUnits.getValue();
    }

    final void setSecondUnitPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getSecondUnitPositionUnits() == value) &&
            (_secondUnitPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _secondUnitPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }
   /* *****************************************************************************
    * Property unit_justification (AxisJustificationEnum, get AxisJustificationEnum)
    ***************************************************************************** */
    final AxisJustificationEnum getUnitJustification() {
        return (AxisJustificationEnum)_unitJustification.getValue();
    }

    final void setUnitJustification(AxisJustificationEnum value) {
        if ((getUnitJustification() == value) &&
            (_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitJustification.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property unit text (String, get String)
    ***************************************************************************** */
    final String getUnitText() {
        return (String)_unitText.getValue();
    }

    final void setUnitText(String value) {
        // The unit text is compared by reference, so an equal string in a different object is
        // stored again and sends an update.
        if ((getUnitText() == value) &&
            (_unitText.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitText.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Size (double, NaN when unset)
    ***************************************************************************** */
    final double getUnitSize() {
        // Unset reads as NaN, so callers must use Double.isNaN rather than ==.
        if (_unitSize.getValue() == null) return Double.NaN;
        return _unitSize.getValue().doubleValue();
    }

    /**
     * Because an unset size reads as NaN, the first call always stores. Passing NaN never returns
     * early.
     */
    final void setUnitSize(double value) {
        if ((getUnitSize() == value) &&
            (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitSize.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Text angle (double, NaN when unset)
    ***************************************************************************** */
    final double getUnitTextAngle() {
        // Unset reads as NaN, the same as the other double properties.
        if (_unitTextAngle.getValue() == null) return Double.NaN;
        return _unitTextAngle.getValue().doubleValue();
    }

    /**
     * NaN never equals the current value, so setting NaN always stores and sends an update.
     */
    final void setUnitTextAngle(double value) {
        if ((getUnitTextAngle() == value) &&
            (_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextAngle.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property RestrictUnitBillboardTextAngle (BillboardTextAngleRangeEnum, get 
    *   BillboardTextAngleRangeEnum)
    ***************************************************************************** */
    final BillboardTextAngleRangeEnum getRestrictUnitBillboardTextAngle() {
        return (BillboardTextAngleRangeEnum)_restrictUnitBillboardTextAngle.getValue();
    }

    final void setRestrictUnitBillboardTextAngle(BillboardTextAngleRangeEnum value) {
        if ((getRestrictUnitBillboardTextAngle() == value) &&
            (_restrictUnitBillboardTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _restrictUnitBillboardTextAngle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitTextHorizontalAlignment (TextHorizontalAlignmentEnum, get 
    *   TextHorizontalAlignmentEnum)
    ***************************************************************************** */
    final TextHorizontalAlignmentEnum getUnitTextHorizontalAlignment() {
        return (TextHorizontalAlignmentEnum)_unitTextHorizontalAlignment.getValue();
    }

    final void setUnitTextHorizontalAlignment(TextHorizontalAlignmentEnum value) {
        if ((getUnitTextHorizontalAlignment() == value) &&
            (_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextHorizontalAlignment.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitTextVerticalAlignment (TextVerticalAlignmentEnum, get 
    *   TextVerticalAlignmentEnum)
    ***************************************************************************** */
    final TextVerticalAlignmentEnum getUnitTextVerticalAlignment() {
        return (TextVerticalAlignmentEnum)_unitTextVerticalAlignment.getValue();
    }

    final void setUnitTextVerticalAlignment(TextVerticalAlignmentEnum value) {
        if ((getUnitTextVerticalAlignment() == value) &&
            (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextVerticalAlignment.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property unit_text_justification (TextJustificationEnum, get TextJustificationEnum)
    ***************************************************************************** */
    final TextJustificationEnum getUnitTextJustification() {
        return (TextJustificationEnum)_unitTextJustification.getValue();
    }

    final void setUnitTextJustification(TextJustificationEnum value) {
        if ((getUnitTextJustification() == value) &&
            (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextJustification.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitTextColor (Color, get Color)
    ***************************************************************************** */
    final Color getUnitTextColor() {
        return (Color)_unitTextColor.getValue();
    }

    final void setUnitTextColor(Color value) {
        // Colors are compared with equals, so two distinct Color objects with the same ARGB value
        // count as unchanged.
        Color currentColor = getUnitTextColor();
        // A null current color never takes the early return. Neither does a null argument, since
        // equals(null) is false, so both store and send an update.
        if ((currentColor!=null) && (currentColor.equals(value)) &&
            (_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitTextColor.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property UnitColorStyle (AxisColorStyleEnum, get AxisColorStyleEnum)
    ***************************************************************************** */
    final AxisColorStyleEnum getUnitColorStyle() {
        return (AxisColorStyleEnum)_unitColorStyle.getValue();
    }

    final void setUnitColorStyle(AxisColorStyleEnum value) {
        if ((getUnitColorStyle() == value) &&
            (_unitColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitColorStyle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Clearance (double, NaN when unset)
    ***************************************************************************** */
    final double getUnitClearance() {
        // Unset reads as NaN, the same as the label clearance.
        if (_unitClearance.getValue() == null) return Double.NaN;
        return _unitClearance.getValue().doubleValue();
    }


    /**
     * NaN never compares equal, so the first call and every call with NaN store and update.
     */
    final void setUnitClearance(double value) {
        if ((getUnitClearance() == value) &&
            (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitClearance.setValue(new Double(value));
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual unit font family (String, get String)
    ***************************************************************************** */
    final String getUnitFontFamily() {
        return (String)_unitFontFamily.getValue();
    }

    final void setUnitFontFamily(String value) {
        // The font family is compared by reference, the same as the label font family.
        if ((getUnitFontFamily() == value) &&
            (_unitFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitFontFamily.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual unit font style (FontStyleEnum, get FontStyleEnum)
    ***************************************************************************** */
    final FontStyleEnum getUnitFontStyle() {
        return (FontStyleEnum)_unitFontStyle.getValue();
    }

    final void setUnitFontStyle(FontStyleEnum value) {
        if ((getUnitFontStyle() == value) &&
            (_unitFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitFontStyle.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Visual unit font weight (FontWeightEnum, get FontWeightEnum)
    ***************************************************************************** */
    final FontWeightEnum getUnitFontWeight() {
        return (FontWeightEnum)_unitFontWeight.getValue();
    }

    final void setUnitFontWeight(FontWeightEnum value) {
        if ((getUnitFontWeight() == value) &&
            (_unitFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitFontWeight.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property Unit Element (AxisElementStatusEnum, get AxisElementStatusEnum)
    ***************************************************************************** */
    final AxisElementStatusEnum getUnitElement() {
        return (AxisElementStatusEnum)_unitElement.getValue();
    }

    final void setUnitElement(AxisElementStatusEnum value) {
        if ((getUnitElement() == value) &&
            (_unitElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _unitElement.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
     * Process the reset properties enumerator
     ***************************************************************************** */
    final void resetProperty(AxisUnitPropertyEnum property) {
        // Same layout rule as the label reset: the nineteen entries must follow
        // AxisUnitPropertyEnum values from FIRST_POSITION through ELEMENT with no gaps, and the
        // attribute for a constant is found at value - firstIdx.
        IAttribute[] props = 
            {   _firstUnitPosition,           
                _secondUnitPosition,
                _firstUnitPositionUnits,
                _secondUnitPositionUnits,
                _unitText,
                _unitSize,
                _unitFontFamily,
                _unitFontStyle,
                _unitFontWeight,
                _unitTextAngle,
                _restrictUnitBillboardTextAngle,
                _unitJustification,
                _unitTextHorizontalAlignment,
                _unitTextVerticalAlignment,
                _unitTextJustification,
                _unitTextColor,
                _unitColorStyle,          
                _unitClearance,              
                _unitElement             
            };
            
        // For example, if FIRST_POSITION were 0, ELEMENT would have to be 18 to reach props[18],
        // the last entry.
        int firstIdx = AxisUnitPropertyEnum.FIRST_POSITION.getValue();

        boolean display_effected = false;
        int start_prop, end_prop;
        // Only null is rejected here, with IllegalArgumentException instead of a
        // NullPointerException from getValue.
        if (!(property instanceof AxisUnitPropertyEnum)) 
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL covers FIRST_POSITION..ELEMENT. A single constant resets just its own attribute.
        start_prop = (property == AxisUnitPropertyEnum.ALL)?
                        AxisUnitPropertyEnum.FIRST_POSITION.getValue() 
                      : property.getValue();
    
        end_prop   = (property == AxisUnitPropertyEnum.ALL)?
                        AxisUnitPropertyEnum.ELEMENT.getValue() 
                      : property.getValue();


        for (int ii=start_prop; ii<=end_prop; ii++) {
            
            if (display_effected==false) {
                // Read before resetValue. The flag stays true once any reset attribute was
                // SET_BY_USER, and only then is an update sent.
                if (props[ii-firstIdx].getLocalSourceMode()!=AttributeSourceModeEnum.SET_BY_USER)
                    display_effected = false;
                else
                    display_effected = true;
            }
            props[ii-firstIdx].resetValue();
        }

        // One update for the whole range, sent only if a user-set attribute was among those reset.
        if (display_effected) 
            sendUpdateNeeded();
    }









    /* *****************************************************************************
    * Property first_text_position (Object, get Object)
    ***************************************************************************** */
    final Object getFirstTextPosition() {
        return _firstTextPosition.getValue();
    }

    final void setFirstTextPosition(Object value) {
        // Same null rule as the unit positions: null stores UNSET, and an update is sent only if
        // the mode was not already UNSET.
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_firstTextPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                _firstTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            _firstTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // This is an identity check only. An equal but distinct position object is stored and
            // triggers an update.
            if ((getFirstTextPosition() == value) &&
                (_firstTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
                //we are done here
               return;
            }
            _firstTextPosition.setValue(value);
        }
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property second_text_position (Object, get Object)
    ***************************************************************************** */
    final Object getSecondTextPosition() {
        return (Object)_secondTextPosition.getValue();
    }

    final void setSecondTextPosition(Object value) {
        // Same null rule as the first text position.
        if (value==null) {
            // a null value unsets the position; no update is needed if it was already unset
            if (_secondTextPosition.getLocalSourceMode()==AttributeSourceModeEnum.UNSET) {

                _secondTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);
                    
                return;
            }

            _secondTextPosition.setValue(value,  AttributeSourceModeEnum.UNSET);

        } else {

            // Same identity rule as the first text position.
            if ((getSecondTextPosition() == value) &&
                (_secondTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {

                //we are done here
                return;
            }

            _secondTextPosition.setValue(value);
        }
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property first_text_position_units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getFirstTextPositionUnits() {
        return (AxisCoordinateUnitsEnum)_firstTextPositionUnits.getValue();
    }

    final void setFirstTextPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getFirstTextPositionUnits() == value) &&
            (_firstTextPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _firstTextPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property second_text_position_units (AxisCoordinateUnitsEnum, get AxisCoordinateUnitsEnum)
    ***************************************************************************** */
    final AxisCoordinateUnitsEnum getSecondTextPositionUnits() {
        return (AxisCoordinateUnitsEnum)_secondTextPositionUnits.getValue();
    }

    final void setSecondTextPositionUnits(AxisCoordinateUnitsEnum value) {
        if ((getSecondTextPositionUnits() == value) &&
            (_secondTextPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _secondTextPositionUnits.setValue(value);
        this.sendUpdateNeeded();
    }

    /* *****************************************************************************
    * Property text_justification (AxisJustificationEnum, get AxisJustificationEnum)
    ***************************************************************************** */
    final AxisJustificationEnum getTextJustification() {
        // Justification of the title text associated with the axis, separate from the label and
        // unit justification.
        return (AxisJustificationEnum)_textJustification.getValue();
    }

    final void setTextJustification(AxisJustificationEnum value) {
        if ((getTextJustification() == value) &&
            (_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) {
            //we are done here
            return;
        }

        _textJustification.setValue(value);
        this.sendUpdateNeeded();
    }

    /**
   * Returns the axis text text.
   */
  final String getTextText()
  {
    return _textText.getValue();
  }

  /**
   * Sets the axis text text.
   */
  final void setTextText(String text)
  {
    // The write is skipped only when the value is equal and the attribute is already locally
    // SET_BY_USER. An equal value that is inherited or defaulted still goes through setValue and
    // still sends an update.
    if (getTextText() == text
      && _textText.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textText.setValue(text);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text size.
   */
  final double getTextSize()
  {
    // An unset size reads as NaN. Because NaN never equals itself, setTextSize(Double.NaN) always
    // writes and always sends an update.
    if (_textSize.getValue() != null)
      return (_textSize.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis text size.
   */
  final void setTextSize(double size)
  {
    // When the stored value is NaN, this comparison is false for every argument, so the value is
    // always written.
    if (getTextSize() == size
      && _textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textSize.setValue(new Double(size));
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text tex angle.
   */
  final double getTextTextAngle()
  {
    // An unset angle reads as NaN, the same as the other numeric getters.
    if (_textTextAngle.getValue() != null)
      return (_textTextAngle.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis text text angle.
   */
  final void setTextTextAngle(double angle)
  {
    if (getTextTextAngle() == angle
      && _textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextAngle.setValue(new Double(angle));
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text restrict text billboard text angle.
   */
  final BillboardTextAngleRangeEnum getRestrictTextBillboardTextAngle()
  {
    // The cast relies on the attribute holding only BillboardTextAngleRangeEnum values or null.
    return (BillboardTextAngleRangeEnum)(_restrictTextBillboardTextAngle.getValue());
  }

  /**
   * Sets the axis text restrict text billboard text angle.
   */
  final void setRestrictTextBillboardTextAngle(BillboardTextAngleRangeEnum btare)
  {
    if (getRestrictTextBillboardTextAngle() == btare
      && _restrictTextBillboardTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _restrictTextBillboardTextAngle.setValue(btare);
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text text horizontal alignment.
   */
  final TextHorizontalAlignmentEnum getTextTextHorizontalAlignment()
  {
    return (TextHorizontalAlignmentEnum)(_textTextHorizontalAlignment.getValue());
  }

  /**
   * Sets the axis text text horizontal alignment.
   */
  final void setTextTextHorizontalAlignment(TextHorizontalAlignmentEnum thae)
  {
    if (getTextTextHorizontalAlignment() == thae
      && _textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextHorizontalAlignment.setValue(thae);
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text text vertical alignment.
   */
  final TextVerticalAlignmentEnum getTextTextVerticalAlignment()
  {
    return (TextVerticalAlignmentEnum)(_textTextVerticalAlignment.getValue());
  }

  /**
   * Sets the axis text text vertical alignment.
   */
  final void setTextTextVerticalAlignment(TextVerticalAlignmentEnum tvae)
  {
    if (getTextTextVerticalAlignment() == tvae
      && _textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextVerticalAlignment.setValue(tvae);
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text tex justification.
   */
  final TextJustificationEnum getTextTextJustification()
  {
    return (TextJustificationEnum)(_textTextJustification.getValue());
  }

  /**
   * Sets the axis text text justification.
   */
  final void setTextTextJustification(TextJustificationEnum tje)
  {
    if (getTextTextJustification() == tje
      && _textTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextJustification.setValue(tje);
    sendUpdateNeeded();
  }
  
  /**
   * Returns the axis text tex color.
   */
  final Color getTextTextColor()
  {
    return _textTextColor.getValue();
  }

  /**
   * Sets the axis text text color.
   */
  final void setTextTextColor(Color color)
  {
  	Color textTextColor = getTextTextColor();
    // While the stored color is null the early return never applies, so any color, including null,
    // is written.
    if (textTextColor != null && textTextColor.equals(color)
      && _textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textTextColor.setValue(color);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text color style.
   */
  final AxisColorStyleEnum getTextColorStyle()
  {
    return (AxisColorStyleEnum)_textColorStyle.getValue();
  }

  /**
   * Sets the axis text color style.
   */
  final void setTextColorStyle(AxisColorStyleEnum acse)
  {
    if (getTextColorStyle() == acse
      && _textColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textColorStyle.setValue(acse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text clearance.
   */
  final double getTextClearance()
  {
    // An unset clearance reads as NaN, so the setter's equality check never short-circuits in that
    // state.
    if (_textClearance.getValue() != null)
      return (_textClearance.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis text clearance.
   */
  final void setTextClearance(double clearance)
  {
    if (getTextClearance() == clearance
      && _textClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textClearance.setValue(new Double(clearance));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text font family.
   */
  final String getTextFontFamily()
  {
    return _textFontFamily.getValue();
  }

  /**
   * Sets the axis text font family.
   */
  final void setTextFontFamily(String fontFamily)
  {
    if (getTextFontFamily() == fontFamily
      && _textFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _textFontFamily.setValue(fontFamily);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text font style.
   */
  final FontStyleEnum getTextFontStyle()
  {
    return (FontStyleEnum)(_textFontStyle.getValue());
  }

  /**
   * Sets the axis text font style.
   */
  final void setTextFontStyle(FontStyleEnum fse)
  {
    if (getTextFontStyle() == fse
      && _textFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textFontStyle.setValue(fse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text font weight.
   */
  final FontWeightEnum getTextFontWeight()
  {
    return (FontWeightEnum)(_textFontWeight.getValue());
  }

  /**
   * Sets the axis text font weight.
   */
  final void setTextFontWeight(FontWeightEnum fwe)
  {
    if (getTextFontWeight() == fwe
      && _textFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textFontWeight.setValue(fwe);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis text element.
   */
  final AxisElementStatusEnum getTextElement()
  {
    return (AxisElementStatusEnum)(_textElement.getValue());
  }

  /**
   * Sets the axis text element.
   */
  final void setTextElement(AxisElementStatusEnum aese)
  {
    if (getTextElement() == aese
      && _textElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _textElement.setValue(aese);
    sendUpdateNeeded();
  }

  /**
   * Resets the value of the property included in the parameter to its default value.
   */
  final void resetProperty(AxisTextPropertyEnum atpe)
  {
    // The order of this array must match the numeric order of AxisTextPropertyEnum from
    // FIRST_POSITION to ELEMENT, because entries are found by enum value minus offset. Reordering
    // or inserting an attribute without changing the enum resets the wrong property.
    IAttribute[] attr =
    { _firstTextPosition, _secondTextPosition, _firstTextPositionUnits,
      _secondTextPositionUnits, _textText, _textSize, _textFontFamily,
      _textFontStyle, _textFontWeight, _textTextAngle,
      _restrictTextBillboardTextAngle, _textJustification,
      _textTextHorizontalAlignment, _textTextVerticalAlignment,
	  _textTextJustification, _textTextColor, _textColorStyle,
      _textClearance, _textElement};

    boolean valueChanged = false;

    // The parameter is already typed, so this only fails for null: instanceof is false for null,
    // and the caller gets IllegalArgumentException rather than a NullPointerException.
    if (!(atpe instanceof AxisTextPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    // For ALL the loop runs over every constant from FIRST_POSITION to ELEMENT; otherwise it runs
    // only over the single constant given. For example, if FIRST_POSITION had value 10, TEXT would
    // need value 14 to reach attr[4], which is _textText.
    int first = atpe == AxisTextPropertyEnum.ALL ? AxisTextPropertyEnum.FIRST_POSITION.getValue() : atpe.getValue();
    int last = atpe == AxisTextPropertyEnum.ALL ? AxisTextPropertyEnum.ELEMENT.getValue() : atpe.getValue();
    int offset = AxisTextPropertyEnum.FIRST_POSITION.getValue();

    for (int j = first; j <= last; j++)
    {
      // The source mode has to be read before resetValue is called. An update is only sent if at
      // least one reset attribute had been set by the user, but every attribute in the range is
      // reset either way.
      if (!valueChanged
        && attr[j - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        valueChanged = true;
      attr[j - offset].resetValue();
    }
    // No update is sent when everything in the range was already inherited or defaulted, because
    // resetting those does not change what is shown.
    if (valueChanged)
      sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line color.
   */
  final Color getMajorTickLineColor()
  {
    return _majorTickLineColor.getValue();
  }

  /**
   * Sets the axis major tick line color.
   */
  final void setMajorTickLineColor(Color color)
  {
    Color majorTickLineColor = getMajorTickLineColor();
    // While the stored color is null the early return never applies, so the new value is always
    // written.
    if (majorTickLineColor != null && majorTickLineColor.equals(color)
      && _majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _majorTickLineColor.setValue(color);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line color style.
   */
  final AxisColorStyleEnum getMajorTickLineColorStyle()
  {
    return (AxisColorStyleEnum)_majorTickLineColorStyle.getValue();
  }

  /**
   * Sets the axis major tick line color style.
   */
  final void setMajorTickLineColorStyle(AxisColorStyleEnum acse)
  {
    if (getMajorTickLineColorStyle() == acse
      && _majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
    _majorTickLineColorStyle.setValue(acse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line style.
   */
  final int getMajorTickLineStyle()
  {
    // Unlike the width getter there is no null check here, so an unset style is not mapped to a
    // sentinel.
    return (_majorTickLineStyle.getValue()).intValue();
  }

  /**
   * Sets the axis major tick line style.
   */
  final void setMajorTickLineStyle(int style)
  {
    if (getMajorTickLineStyle() == style
      && _majorTickLineStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _majorTickLineStyle.setValue(new Integer(style));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line width.
   */
  final double getMajorTickLineWidth()
  {
    // An unset width reads as NaN.
    if (_majorTickLineWidth.getValue() != null)
      return (_majorTickLineWidth.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis major tick line width.
   */
  final void setMajorTickLineWidth(double width)
  {
    if (getMajorTickLineWidth() == width
      && _majorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _majorTickLineWidth.setValue(new Double(width));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis major tick line element status.
   */
  final AxisElementStatusEnum getMajorTickLineElement()
  {
    return (AxisElementStatusEnum)(_majorTickLineElement.getValue());
  }

  /**
   * Sets the axis major tick line element status.
   */
  final void setMajorTickLineElement(AxisElementStatusEnum aese)
  {
    if (getMajorTickLineElement() == aese
      && _majorTickLineElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _majorTickLineElement.setValue(aese);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis ticks major line ends.
   */
  final AxisElementEndsEnum getMajorTickLineEnds()
  {
    return (AxisElementEndsEnum)(_majorTickLineEnds.getValue());
  }

  /**
   * Sets the ends of the axis major ticks.
   */
  final void setMajorTickLineEnds(AxisElementEndsEnum aeee)
  {
    if (getMajorTickLineEnds() == aeee
      && _majorTickLineEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _majorTickLineEnds.setValue(aeee);
    sendUpdateNeeded();
  }

  /**
   * Resets the value of the property included in the parameter to its default value.
   */
  final void resetProperty(MajorTickLinesPropertyEnum mtlpe)
  {
    // The order must match MajorTickLinesPropertyEnum from COLOR to ENDS, since the index is enum
    // value minus COLOR's value.
    IAttribute[] attr =
    { _majorTickLineColor, _majorTickLineColorStyle, _majorTickLineStyle,
      _majorTickLineWidth, _majorTickLineElement, _majorTickLineEnds };

    boolean valueChanged = false;
    if (!(mtlpe instanceof MajorTickLinesPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    int first = mtlpe == MajorTickLinesPropertyEnum.ALL ? MajorTickLinesPropertyEnum.COLOR.getValue() : mtlpe.getValue();
    int last = mtlpe == MajorTickLinesPropertyEnum.ALL ? MajorTickLinesPropertyEnum.ENDS.getValue() : mtlpe.getValue();
    int offset = MajorTickLinesPropertyEnum.COLOR.getValue();

    for (int j = first; j <= last; j++)
    {
      if (!valueChanged
        && attr[j - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        valueChanged = true;
      attr[j - offset].resetValue();
    }
    // An update is sent only if something in the range had been set by the user.
    if (valueChanged)
      sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line color.
   */
  final Color getMinorTickLineColor()
  {
    return _minorTickLineColor.getValue();
  }

  /**
   * Sets the axis minor tick line color.
   */
  final void setMinorTickLineColor(Color color)
  {
    Color minorTickLineColor = getMinorTickLineColor();
    // While the stored color is null the early return never applies, so the new value is always
    // written.
    if (minorTickLineColor != null && minorTickLineColor.equals(color)
      && _minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _minorTickLineColor.setValue(color);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line color style.
   */
  final AxisColorStyleEnum getMinorTickLineColorStyle()
  {
    return (AxisColorStyleEnum)_minorTickLineColorStyle.getValue();
  }

  /**
   * Sets the axis minor tick line color style.
   */
  final void setMinorTickLineColorStyle(AxisColorStyleEnum acse)
  {
  	if (getMinorTickLineColorStyle() == acse
      && _minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _minorTickLineColorStyle.setValue(acse);
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line style.
   */
  final int getMinorTickLineStyle()
  {
    // There is no null fallback here, unlike getMinorTickLineWidth.
    return (_minorTickLineStyle.getValue()).intValue();
  }

  /**
   * Sets the axis minor tick line style.
   */
  final void setMinorTickLineStyle(int style)
  {
    if (getMinorTickLineStyle() == style
      && _minorTickLineStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _minorTickLineStyle.setValue(new Integer(style));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line width.
   */
  final double getMinorTickLineWidth()
  {
    // An unset width reads as NaN.
    if (_minorTickLineWidth.getValue() != null)
      return (_minorTickLineWidth.getValue()).doubleValue();
    else
      return Double.NaN;
  }

  /**
   * Sets the axis minor tick line width.
   */
  final void setMinorTickLineWidth(double width)
  {
    if (getMinorTickLineWidth() == width
      && _minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;
      
    _minorTickLineWidth.setValue(new Double(width));
    sendUpdateNeeded();
  }

  /**
   * Returns the axis minor tick line element status.
   */
  final AxisElementStatusEnum getMinorTickLineElement()
  {
    return (AxisElementStatusEnum)(_minorTickLineElement.getValue());
  }

  /**
   * Sets the axis minor tick line element status.
   */
  final void setMinorTickLineElement(AxisElementStatusEnum aese)
  {
    if (getMinorTickLineElement() == aese
      && _minorTickLineElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
      return;

    _minorTickLineElement.setValue(aese);
    sendUpdateNeeded();
  }

  /**
   * Resets the value of the property included in the parameter to its default value.
   */
  final void resetProperty(MinorTickLinesPropertyEnum mtlpe)
  {
    // The order must match MinorTickLinesPropertyEnum from COLOR to ELEMENT, since the index is
    // enum value minus COLOR's value.
    IAttribute[] attr =
    { _minorTickLineColor, _minorTickLineColorStyle, _minorTickLineStyle,
      _minorTickLineWidth, _minorTickLineElement };

    boolean valueChanged = false;
    if (!(mtlpe instanceof MinorTickLinesPropertyEnum))
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
    int first = mtlpe == MinorTickLinesPropertyEnum.ALL ? MinorTickLinesPropertyEnum.COLOR.getValue() : mtlpe.getValue();
    int last = mtlpe == MinorTickLinesPropertyEnum.ALL ? MinorTickLinesPropertyEnum.ELEMENT.getValue() : mtlpe.getValue();
    int offset = MinorTickLinesPropertyEnum.COLOR.getValue();

    for (int j = first; j <= last; j++)
    {
      if (!valueChanged
        && attr[j - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        valueChanged = true;
      attr[j - offset].resetValue();
    }
    // An update is sent only if something in the range had been set by the user.
    if (valueChanged)
      sendUpdateNeeded();
  }
 
  protected AxisMapSourceProxy _getXAxisMap()
  {
    return _xAxisMap;
  }
  
  protected AxisMapSourceProxy _getYAxisMap()
  {
    return _yAxisMap;
  }
  
  protected AxisMapSourceProxy _getZAxisMap()
  {
    return _zAxisMap;
  }
  
  protected AxisMapSourceProxy _getAxisMapSource()
  {
  	// A per-axis proxy is used only while it is connected; otherwise the general _axisMap is
  	// returned. Any axis value other than X or Y falls through to the Z proxy.
  	if (_axis.getValue() == AxisEnum.X) 
  	{
  		if (_xAxisMap.isConnected())
  			return _xAxisMap;
  	}
  	else if (_axis.getValue() == AxisEnum.Y)
  	{
  		if (_yAxisMap.isConnected())
  			return _yAxisMap;
  	}
  	else
 	{
  		if (_zAxisMap.isConnected())
  			return _zAxisMap;  		
  	}
  	
    return _axisMap;
  }
   
  /**
   * Maps the domain axis to the workbox axis based on the axis order settings.
   * Takes the domain axis as argument and returns the workbox axis.
   */
  protected AxisEnum domainAxisToWorkboxAxis(AxisEnum axis)
  { 
    // Each table is indexed by the domain axis as X, Y, Z. For example, _zxy sends X to Y, Y to Z
    // and Z to X. Any change here must be mirrored in workboxAxisToDomainAxis so the two stay
    // inverses.
    AxisEnum[] _zxy = {AxisEnum.Y, AxisEnum.Z,AxisEnum.X};
    AxisEnum[] _yzx = {AxisEnum.Z, AxisEnum.X, AxisEnum.Y}; 
    AxisEnum[] _yxz = {AxisEnum.Y, AxisEnum.X, AxisEnum.Z};  
    AxisEnum[] _zyx = {AxisEnum.Z, AxisEnum.Y, AxisEnum.X}; 
    AxisEnum[] _xzy = {AxisEnum.X, AxisEnum.Z, AxisEnum.Y};
   
    // X gives 0 and Y gives 1; any other value, including null, is treated as Z.
    int axisIndex = (axis == AxisEnum.X) ? 0 : ((axis == AxisEnum.Y) ? 1 : 2);
  
    // Any axis order not listed here, such as XYZ, leaves the axis unchanged.
    if (_axisOrder.getValue() == AxisOrderEnum.ZXY) 
      return _zxy[axisIndex];   
    else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
      return _yzx[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
	  return _yxz[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
	  return _zyx[axisIndex];      
    else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
      return _xzy[axisIndex];
    else
  	  return axis;
  }
  
  /**
   * Maps the workbox axis to the domain axis based on the axis order settings.
   * Takes the workbox axis as argument and returns the domain axis.
   */
  protected AxisEnum workboxAxisToDomainAxis(AxisEnum axis)
  { 
    // This table is the inverse of the one in domainAxisToWorkboxAxis. ZXY and YZX are each
    // other's inverse, so their rows are swapped between the two methods. YXZ, ZYX and XZY each
    // swap two axes and so are their own inverse. For example, under ZXY, domain X maps to workbox
    // Y, and workbox Y maps back to domain X.
    AxisEnum[] _zxy = {AxisEnum.Z, AxisEnum.X, AxisEnum.Y};
    AxisEnum[] _yzx = {AxisEnum.Y, AxisEnum.Z, AxisEnum.X}; 
    AxisEnum[] _yxz = {AxisEnum.Y, AxisEnum.X, AxisEnum.Z};  
    AxisEnum[] _zyx = {AxisEnum.Z, AxisEnum.Y, AxisEnum.X}; 
    AxisEnum[] _xzy = {AxisEnum.X, AxisEnum.Z, AxisEnum.Y};
  
    int axisIndex = (axis == AxisEnum.X) ? 0 : ((axis == AxisEnum.Y) ? 1 : 2);
  
    if (_axisOrder.getValue() == AxisOrderEnum.ZXY) 
      return _zxy[axisIndex];   
    else if (_axisOrder.getValue() == AxisOrderEnum.YZX)
      return _yzx[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.YXZ)
	  return _yxz[axisIndex]; 
    else if (_axisOrder.getValue() == AxisOrderEnum.ZYX)
	  return _zyx[axisIndex];      
    else if (_axisOrder.getValue() == AxisOrderEnum.XZY)
      return _xzy[axisIndex];
    else
  	  return axis;
  }

  /**
   * Set the wall projection plane orientation parameters.
   * 
   */
  void setWallProjectionPlane(Context context)
  {
    // The order of steps matters because each one reads what an earlier one wrote. First the user
    // attributes are checked, then the eye is brought into model space and workbox corners are
    // ranked by distance to it. Unset planes and crosses are filled in next, and the plane, tick
    // line plane and text positions are derived last.
    double p1[] = new double[3]; // Determine the position and orientation
                                 // coordinates to allow the
    double p2[] = new double[3]; // axis to be drawn on a wall
    double eyePoint[] = { 0.0, 0.0, 4.0 };
    // Default plane axis order
    _xPlane = 1;
    _yPlane = 2;
    _zPlane = 3;
  
    double workBoxLimits[] = getWorkboxLimits(); // Get the 3d plane level
    getWorkboxDimensions();
  
    // It looks as if the user may have specified some attribute values
    // so check them
    if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET 
            && !(_plane.getValue() instanceof Axis3DPlaneEnum))
      throwAxisException(95, (_plane.getValue().toString()), _plane.getName());
  
    if (_tickLinePlane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET 
            && !(_tickLinePlane.getValue() instanceof Axis3DPlaneEnum))
      throwAxisException(96, (_tickLinePlane.getValue().toString()), _tickLinePlane.getName());
  
    if (_orientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET 
            && !(_orientation.getValue() instanceof Axis3DOrientationEnum))
      throwAxisException(97, (_orientation.getValue().toString()),
          _orientation.getName());
  
    /*-------------------------------------------------------------------*/
    /* Determine the axis direction */
    /*-------------------------------------------------------------------*/
  
    int tempAxisValue = 0;
    // Any axis other than X or Y is handled as Z.
    if (_actualAxis == AxisEnum.X) 
    {
      tempAxisValue = 0;
    } 
    else 
    {
      if (_actualAxis == AxisEnum.Y) 
      {
        tempAxisValue = 1;
      } 
      else 
      {
        tempAxisValue = 2;
      }
    }
  
    // 1-based index of the axis itself and of the two axes perpendicular to it
    int parAx = tempAxisValue + 1;
    // The other two axes in cyclic order: X gives 2 and 3, Y gives 3 and 1, Z gives 1 and 2.
    int perAx1 = parAx % 3 + 1;
    int perAx2 = (parAx + 1) % 3 + 1;
  
    /*-------------------------------------------------------------------*/
    /* Based upon the current eyepoint location and the current */
    /* information in _matrix, describe the axis label associated */
    /* attributes. */
    /*-------------------------------------------------------------------*/
    // Invert the model matrix so that the view direction and rotation
    // position are calculated in the 3D labels coordinate system.
  
    // Define "eyePoint" as the position vector of the eyepoint
    IReadOnlyCamera camera = context.getCamera();
    // A singular model matrix cannot be inverted, so it is rejected before invert is called.
    Matrix4x4 mat = new Matrix4x4(_matrix.getMatrix());

    double detMat = mat.determinant();
  
    if (Common.isZero(detMat)) 
      throwAxisException(163);

    Matrix4x4 invMat = mat.invert(detMat);
      
    // transform the eye
    PointFloat3 eyePos = camera.getPosition();
    // The camera position is moved into the axis model space so that the distances below are
    // measured in workbox coordinates.
    invMat.transform(eyePos, eyePos);
    eyePoint[0] = eyePos.getValue(0);
    eyePoint[1] = eyePos.getValue(1);
    eyePoint[2] = eyePos.getValue(2);
    
    
    
    // Determine the axis position parameters
  
    // Check the axis plane position parameters are in the correct local plane
    if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
    {
      // An axis cannot lie in the plane perpendicular to it, so X in YZ, Y in XZ and Z in XY are
      // rejected.
      if(_actualAxis == AxisEnum.X) 
      {
        if (_plane.getValue() == Axis3DPlaneEnum.YZ) 
        {
          throwAxisException(87);
          }
      } 
      else if (_actualAxis == AxisEnum.Y) 
      {
        if (_plane.getValue() == Axis3DPlaneEnum.XZ) 
        {
          throwAxisException(88);
          }
      } 
      else if (_plane.getValue() == Axis3DPlaneEnum.XY) 
      {
        throwAxisException(89);
        }
      }
  
    // Check the Tick plane position parameters are in the correct local plane
    if (_tickLinePlane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
    {
      // The same rule applies to the tick line plane.
      if (_actualAxis == AxisEnum.X) 
      {
        if (_tickLinePlane.getValue() == Axis3DPlaneEnum.YZ) 
        {
          throwAxisException(90);
          }
      } 
      else if(_actualAxis == AxisEnum.Y) 
      {
        if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XZ) 
        {
          throwAxisException(91);
          }
      } 
      else if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XY) 
      {
        throwAxisException(92);
        }
      }
  
    int fc[] = new int[3];
    int fs[] = new int[3];
    // For axis n, workBoxLimits[3 - n] and [3 + n] are its lower and upper limits, e.g. x uses
    // indices 2 and 4. p1 and p2 sit at the midpoint along the axis itself.
    p1[parAx - 1] = 0.5 * (workBoxLimits[3 - parAx] + workBoxLimits[3 + parAx]);
    p2[parAx - 1] = p1[parAx - 1];
    int ci = 0;
    int cj = 0;
    int cui = 0;
    int cuj = 0;
    double z2 = 0;
    double zu2 = 0;
    // Visits the four corners of the workbox cross-section at that midpoint. i and j pick the
    // lower (0) or upper (1) limit of the two perpendicular axes. Squared distances are enough for
    // ranking.
    for (int i = 0; i < 2; i++) 
    {
      for (int j = 0; j < 2; j++) 
      {
        p1[perAx1 - 1] = workBoxLimits[3 - perAx1] + (i % 2)
            * (workBoxLimits[3 + perAx1] - workBoxLimits[3 - perAx1]);
        p1[perAx2 - 1] = workBoxLimits[3 - perAx2] + (j % 2)
            * (workBoxLimits[3 + perAx2] - workBoxLimits[3 - perAx2]);
        double z1 = 0.0;
  
        // Determine the vector components of the vector between the
        // selected corner position and the view point
        for (int k = 0; k < 3; k++) 
        {
          z1 += (eyePoint[k] - p1[k]) * (eyePoint[k] - p1[k]);
          }
  
        // The first corner seeds both the nearest and the farthest candidate. Later corners that
        // are not really smaller or greater under ComparePrecision keep the earlier choice.
        if (i == 0 && j == 0) 
        {
          z2 = z1;
          zu2 = z1;
          cui = i;
          ci = i;
          cuj = j;
          cj = j;
          }
        // Determine the smallest and largest magnitude vectors
        if (ComparePrecision.reallySmaller(z1, z2, 1.0)) 
        {
          z2 = z1;
          ci = i;
          cj = j;
          }
        if (ComparePrecision.reallyGreater(z1, zu2, 1.0)) 
        {
          zu2 = z1;
          cui = i;
          cuj = j;
          }
        }
    }
  
    // Store the coordinate position of the corner which has the
    // shortest vector between itself and the view point, and of the
    // corner which has the longest one
    p1[perAx1 - 1] = workBoxLimits[3 - perAx1] + (ci % 2)
        * (workBoxLimits[3 + perAx1] - workBoxLimits[3 - perAx1]);
    p1[perAx2 - 1] = workBoxLimits[3 - perAx2] + (cj % 2)
        * (workBoxLimits[3 + perAx2] - workBoxLimits[3 - perAx2]);
    p2[perAx1 - 1] = workBoxLimits[3 - perAx1] + (cui % 2)
        * (workBoxLimits[3 + perAx1] - workBoxLimits[3 - perAx1]);
    p2[perAx2 - 1] = workBoxLimits[3 - perAx2] + (cuj % 2)
        * (workBoxLimits[3 + perAx2] - workBoxLimits[3 - perAx2]);
  
    // Define the first and second perpendicular axes as the axes which
    // are orthogonal to the prominent plane. Determine the ordered axis
    // direction to allow the camera position to be used to determine
    // whether these vectors are positive or negative directions
    int k1 = 0;
    // k1 becomes the 1-based perpendicular axis along which the nearest corner lies farthest from
    // the eye. The first such axis wins ties.
    boolean thisFlag = true;
    for (int i = 0; i < 3; i++) 
    {
      if ((i + 1) != parAx) 
      {
        z2 = p1[i] - eyePoint[i];
        if (thisFlag) 
        {
          k1 = i + 1;
          zu2 = Math.abs(z2);
          thisFlag = false;
          }
        else if (ComparePrecision.reallyGreater(Math.abs(z2), zu2, 1.0)) 
        {
          k1 = i + 1;
          zu2 = Math.abs(z2);
          }
        }
    }
  
    // Example: k1 = 1 gives fc = {2, 3, 1} and k1 = 3 gives {1, 2, 3}. The dominant axis always
    // comes last.
    fc[0] = k1 % 3 + 1;
    fc[1] = (k1 + 1) % 3 + 1;
    fc[2] = k1;
  
    /*-------------------------------------------------------------------*/
    /* For the tick string variables */
    /*-------------------------------------------------------------------*/
    if (_tickLinePlane.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
      {
        if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
        {
          if (_orientation.getValue() == Axis3DOrientationEnum.PERPENDICULAR) /* perpendicular */
          {
            if (_plane.getValue() == Axis3DPlaneEnum.XZ) /* xz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
            else if (_plane.getValue() == Axis3DPlaneEnum.XY) /* xy - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
          }
          else if (_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) /* parallel */
            _tickLinePlane.setValue(_plane.getValue(),AttributeSourceModeEnum.UNSET);
          else /* prominent */
            _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
        } 
        else 
        {
          _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
          }
      }
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
      {
        if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
        {
          if (_orientation.getValue() == Axis3DOrientationEnum.PERPENDICULAR) /* perpendicular */
          {
            if (_plane.getValue() == Axis3DPlaneEnum.YZ) /* yz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
            else if (_plane.getValue() == Axis3DPlaneEnum.XY) /* xy - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
          }
          else if (_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) /* parallel */
            _tickLinePlane.setValue(_plane.getValue(),AttributeSourceModeEnum.UNSET);
          else /* prominent */
            _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
        } 
        else 
        {
          _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
          }
      }
      else /* z - axis */
      {
        if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
        {
          if (_orientation.getValue() == Axis3DOrientationEnum.PERPENDICULAR) /* perpendicular */
          {
            if (_plane.getValue() == Axis3DPlaneEnum.YZ) /* yz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
            else if (_plane.getValue() == Axis3DPlaneEnum.XZ) /* xz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
          }
          else if (_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) /* parallel */
            _tickLinePlane.setValue(_plane.getValue(),AttributeSourceModeEnum.UNSET);
          else /* prominent */
            _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
        } 
        else 
        {
          _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
          }
      }
    }
  
    // -1 is passed as the previous orientation for the first permutation. Each later call receives
    // the result of the one before.
    int orientation = permutateAxes(context, p1, workBoxLimits, fc, -1);
  
    evaluateAxisCrossCoordinates();
  
    // Set the axis cross-point positions from within the
    // current workbox limits
    if (_firstCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
        _firstCross.setValue(new Double(workBoxLimits[1]),AttributeSourceModeEnum.UNSET);
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
        _firstCross.setValue(new Double(workBoxLimits[2]),AttributeSourceModeEnum.UNSET);
      else /* z - axis */
        _firstCross.setValue(new Double(workBoxLimits[2]),AttributeSourceModeEnum.UNSET);
    }
    if (_secondCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
        _secondCross.setValue(new Double(workBoxLimits[0]),AttributeSourceModeEnum.UNSET);
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
        _secondCross.setValue(new Double(workBoxLimits[0]),AttributeSourceModeEnum.UNSET);
      else /* z - axis */
        _secondCross.setValue(new Double(workBoxLimits[1]),AttributeSourceModeEnum.UNSET);
    }
  
    // Set the cross-reference position for the shortest magnitude
    // corners of the workbox to the prominent plane specified by the
    // eyepoint location and current modelling matrix
  
    double xpu = 0;
    double ypu = 0;
    // Billboard text takes its reference from the farthest corner p2, while other modes use the
    // crosses.
    if (_textMode.getValue() == TextModeEnum.BILLBOARD) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
      {
        xpu = p2[1];
        ypu = p2[2];
      }
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
      {
        xpu = p2[0];
        ypu = p2[2];
      }
      else /* z - axis */
      {
        xpu = p2[0];
        ypu = p2[1];
      }
    } 
    else 
    {
      xpu = _firstCross.getValue().doubleValue();
      ypu = _secondCross.getValue().doubleValue();
      }
  
    // Re-order the axis
    int k = 0;
    // The perpendicular coordinates of p1 are replaced by the crosses. The first cross goes to the
    // lower-index perpendicular axis, matching the defaults above.
    for (int i = 0; i < 3; i++) 
    {
      if ((i + 1) != parAx) 
      {
        if (k == 0) 
        {
          p1[i] = _firstCross.getValue().doubleValue();
          }
        else 
        {
          p1[i] = _secondCross.getValue().doubleValue();
          }
        k++;
        }
    }
  
    // k1 is reused here as a 0-based index, unlike the 1-based value above. It is compared with
    // the 0-based k4 further down.
    k1 = 0;
    int k2 = 0;
    boolean thflag = true;
    // If the axis position has not been manually specified
    if (_plane.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      // Find the dominant axis which has the largest projected magnitude
      // in the tickline axis coordinate
      int k3 = 0;
      // k2 is the 0-based normal of the tick line plane (YZ 0, XZ 1, XY 2). When that plane
      // contains the axis, k2 is one of the perpendicular axes and k3 ends as the other one.
      if (_tickLinePlane.getValue() == Axis3DPlaneEnum.YZ)
        k2 = 0;
      else if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XZ)
        k2 = 1;
      else
        k2 = 2;
  
      for (int i = 0; i < 3; i++) 
      {
        if ((i + 1) != parAx) 
        {
          z2 = p1[i] - eyePoint[i];
          if (i != k2) 
          {
            k3 = i;
            }
          if (thflag) 
          {
            k1 = i;
            zu2 = Math.abs(z2);
            thflag = false;
            }
          else if (ComparePrecision.reallyGreater(Math.abs(z2), zu2, 1.0)) 
          {
            k1 = i;
            zu2 = Math.abs(z2);
            }
          }
      }
  
      // Set the 3D plane according to the position located above and
      // described by the axis crosspoints
      switch (k3) 
      {
      case 0:
        _plane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
        break;
      case 1:
        _plane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
        break;
      case 2:
        _plane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
        break;
        }
      }
    
    // Set the k2 position to be set according to the current 3D plane
    // value
    if (_plane.getValue() == Axis3DPlaneEnum.YZ)
      k2 = 0;
    else if (_plane.getValue() == Axis3DPlaneEnum.XZ)
      k2 = 1;
    else
      k2 = 2;
  
    // The in-plane axes come in cyclic order with the normal last. YZ (k2 = 0) gives {2, 3, 1} and
    // XY gives {1, 2, 3}.
    fs[0] = (k2 + 1) % 3 + 1;
    fs[1] = (k2 + 2) % 3 + 1;
    fs[2] = k2 + 1;
  
    // Ensure the sign of the first axis is in the correct position
    z2 = eyePoint[k2] - p1[k2];
    // A negative first index marks the eye on the lower side of the cross point along the plane
    // normal.
    if (z2 < 0) 
    {
      fs[0] = -fs[0];
      }
  
    // Permutate the axis according to the axis position
    int orientation2 = permutateAxes(context, p1, workBoxLimits, fs, orientation);
  
    // Assign the axis position information
    _xPlane = fs[0];
    _yPlane = fs[1];
    _zPlane = fs[2];
  
    // Set the axis direction from the permutation result
    switch (orientation2) 
    {
    case 0: // AxisDirectionEnum.X
      _direction.setValue(AxisDirectionEnum.X);
      break;
    case 1: // AxisDirectionEnum.Y
      _direction.setValue(AxisDirectionEnum.Y);
      break;
    default:
      break;
    }
  
    /* Assign the axis cross reference point values */
    if (k2 == (Math.min(perAx1, perAx2)) -1 ) 
    {
      _planeLevel = _firstCross.getValue().doubleValue();
      _cross.setValue(new Double(_secondCross.getValue().doubleValue()));
      _referencePlaneLevel = xpu;
      _referenceCross.setValue(new Double(ypu));
    } 
    else 
    {
      _planeLevel = _secondCross.getValue().doubleValue();
      _cross.setValue(new Double(_firstCross.getValue().doubleValue()));
      _referencePlaneLevel = ypu;
      _referenceCross.setValue(new Double(xpu));
      }
      
      // Set the k4 tickline plane position to be set according to the
      // current 3D plane value
      int k4 = 0;
      if (_tickLinePlane.getValue() == Axis3DPlaneEnum.YZ)
        k4 = 0;
      else if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XZ)
        k4 = 1;
      else
        k4 = 2;
  
    fs[0] = (k4 + 1) % 3 + 1;
    fs[1] = (k4 + 2) % 3 + 1;
    fs[2] = k4 + 1;

    // Ensure the vector direction is set correctly
    z2 = eyePoint[k4] - p1[k4];

    if (z2 < 0) 
    {
      fs[0] = -fs[0];
      }

    // Permutate the axis according to the tick line plane
    permutateAxes(context, p1, workBoxLimits, fs, orientation2);
  
    /* Assign the axis position information */
    _xTickLinePlane = fs[0];
    _yTickLinePlane = fs[1];
    _zTickLinePlane = fs[2];
  
    /* Assign the tick line position information */
    double xtp = 0;
    double ytp = 0;
  
    // The tick line plane gets the same assignment. xtp and ytp carry the reference values in the
    // matching order for the override below.
    if (k4 == (Math.min(perAx1, perAx2)) -1 ) 
    {
      _tickLinePlaneLevel = _firstCross.getValue().doubleValue();
      _tickLineCross.setValue(new Double(_secondCross.getValue().doubleValue()));
      xtp = xpu;
      ytp = ypu;
    } 
    else 
    {
      _tickLinePlaneLevel = _secondCross.getValue().doubleValue();
      _tickLineCross.setValue(new Double(_firstCross.getValue().doubleValue()));
      xtp = ypu;
      ytp = xpu;
      }
  
    // Overwrite the position information if not set by the user
    if(_plane.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      // Only an automatically chosen plane is overridden. Prominent adopts the tick line plane
      // only when k1, the axis with the largest eye offset, is its normal. Parallel always adopts
      // it, and any other orientation keeps the separate plane.
      if(_orientation.getValue() == Axis3DOrientationEnum.PROMINENT) 
      {
        if(k1 == k4) 
        {
          _xPlane = _xTickLinePlane;
          _yPlane = _yTickLinePlane;
          _zPlane = _zTickLinePlane;
          _plane.setValue(_tickLinePlane.getValue(),AttributeSourceModeEnum.UNSET);
          _planeLevel = _tickLinePlaneLevel;
          _cross.setValue(new Double(_tickLineCross.getValue().doubleValue()));
          _referencePlaneLevel = xtp;
          _referenceCross.setValue(new Double(ytp));
          } 
        }
      else if(_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) 
      {
          _xPlane = _xTickLinePlane;
          _yPlane = _yTickLinePlane;
          _zPlane = _zTickLinePlane;
          _plane.setValue(_tickLinePlane.getValue(),AttributeSourceModeEnum.UNSET);
          _planeLevel = _tickLinePlaneLevel;
          _cross.setValue(new Double(_tickLineCross.getValue().doubleValue()));
          _referencePlaneLevel = xtp;
          _referenceCross.setValue(new Double(ytp));
        }
      }
  
      // Set the offset string  position parameters
      evaluateAxisCrossOffsets();
  
      // Set the unit string position parameters
      evaluateAxisUnitTextCoordinates();
  
      // Reset the text position and unit position strings
      _unitXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
      _unitYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
      _textXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
      _textYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
  
      // If the x unit position has been specified
      if (_unitFirstPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        else
          _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        } 
        else if (_actualAxis == AxisEnum.Y) 
        {
          if (Math.abs(_xPlane) == 2) 
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        else
          _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
          } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        else
          _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
          }
        }
  
      if (_unitSecondPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
          _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        else
          _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        } 
        else if (_actualAxis == AxisEnum.Y) 
        {
          if (Math.abs(_xPlane) == 2) 
            _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        else
          _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        else
          _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
          }
        }
  
      // Text positions use the same mapping as the unit positions.
      if (_textFirstPosition.getLocalSourceMode() !=AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        else
          _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        } 
       else if (_actualAxis == AxisEnum.Y) 
       {
          if (Math.abs(_xPlane) == 2) 
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        else
          _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        else
          _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
          }
        }
  
      if (_textSecondPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        else
          _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        } 
        else if (_actualAxis == AxisEnum.Y) 
        {
          if (Math.abs(_xPlane) == 2) 
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        else
          _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        else
          _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
          }
        }
     }





	protected final void constructElements() {
		// Must run first: it rejects a missing axle and sets _outputAngle, which the label, unit
		// and text angles below depend on.
		constructAxle();

		IDataMap colorMap = _getColorMap();

		// Major tick marks
		if (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null) {
			// NUMBER and STEP style minor layouts are placed relative to major ticks, so every
			// case that builds major ticks needs an axle.
			if (_axleSpecified == false && (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))) {
				throwAxisException(2);
			}
			constructMajorTickMarks();
		}

		// Minor tick marks
		if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE || _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colorMap != null) {
			if (_majorTickMarkSpecified == false && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
				throwAxisException(2);
			}
			if (_minorTickMarkSpecified == false) {
				throwAxisException(3);
			}
			else {
				// Step-based minor layouts cannot be combined with a major step option of NUMBER.
				if ( (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP) && _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
					throwAxisException(4);
				}
				// AXIS_VALUE and X_VALUE minor layouts do not go through constructMinorTickMarks.
				if (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.X_VALUE) {
				}
				else {
					constructMinorTickMarks();
				}
			}
		}

		// Labels
		if (_labelElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_labelSpecified == false)
				throwAxisException(5);
		// Angles are set for all stored labels even when the label element is not included. Only
		// the first _labelDataCount entries are used, so this is the count of valid entries.
		if (_labelData != null)
			for (int i = 0; i < _labelDataCount; i++)
				_labelData[i].setAngle(_labelData[i].getRelativeAngle() + _outputAngle);

		// Units
		if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_unitSpecified == false)
				throwAxisException(6);
		if (_unitData != null)
			for (int i = 0; i < _unitDataCount; i++)
				_unitData[i].setAngle(_unitData[i].getRelativeAngle() + _outputAngle);

		// Text
		if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_textSpecified == false)
				throwAxisException(7);
		if (_textData != null)
			for (int i = 0; i < _textDataCount; i++)
				_textData[i].setAngle(_textData[i].getRelativeAngle() + _outputAngle);

		// Major tick line
		if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_majorTickLineSpecified == false)
				throwAxisException(8);

		// Minor tick line
		if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
			if (_minorTickLineSpecified == false)
				throwAxisException(9);
	}

	protected final void constructAxle() {
		//Axle
		if (_axleSpecified == false)
			throwAxisException(1);

		double deltaX = _xEnd - _xStart;
		double deltaY = _yEnd - _yStart;
		_transformedXEnd = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

		// Axle angle in degrees, normalised to [0, 360). Example: start (1,1), end (4,5) gives
		// delta (3,4), length 5 and about 53.13 degrees; an end straight below the start gives
		// -90, stored as 270.
		_outputAngle = Math.atan2(deltaY, deltaX) * 180.0 / Math.PI;
		if (_outputAngle < 0.0)
			_outputAngle += 360.0;

		_inputAngle = -_outputAngle;

		double angle = Common.degreesToRadians(_inputAngle);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		_a1 = cos;
		_a2 = sin;
		_b1 = -sin;
		_b2 = cos;
		// Input matrix rotates by the negative axle angle about the start point, so the start maps
		// to the origin and the end to (_transformedXEnd, 0). Maps x' = a1*x + b1*y + c1, y' =
		// a2*x + b2*y + c2.
		_c1 = cos * (-_xStart) + sin * (_yStart);
		_c2 = sin * (-_xStart) + cos * (-_yStart);
		_inputMatrixSpecified = true;

		angle = Common.degreesToRadians(_outputAngle);
		cos = Math.cos(angle);
		sin = Math.sin(angle);
		_d1 = cos;
		_d2 = sin;
		_e1 = -sin;
		_e2 = cos;
		// Output matrix is the inverse of the input one: rotate by _outputAngle, then translate
		// back by the start point.
		_f1 = _xStart;
		_f2 = _yStart;
		_outputMatrixSpecified = true;

		// Wall index comes from the z plane: |z|-1 when |x| < |y|, otherwise |z|+2. Tick lines
		// follow the same rule with their own planes.
		if (Math.abs(_xPlane) < Math.abs(_yPlane))
			_wall = Math.abs(_zPlane) - 1;
		else
			_wall = Math.abs(_zPlane) + 2;

		if (Math.abs(_xTickLinePlane) < Math.abs(_yTickLinePlane))
			_tickLineWall = Math.abs(_zTickLinePlane) - 1;
		else
			_tickLineWall = Math.abs(_zTickLinePlane) + 2;
	}

	protected void constructMajorTickMarks() {
		// A NUMBER step option cannot be combined with any limit- or reference-based base layout.
		if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE)) {
			throwAxisException(10);
		}

		if (_coordinate == AxisCoordinateEnum.CURRENCY)
			createMajorTickMarkCurrencyValues();
		else
			createMajorTickMarkValues();


		// Every major tick takes the shared mark and line widths and is reset to full length
		// before layout.
		for (int i = 0; i < _majorTickMarkDataCount; i++) {
			_majorTickMarkData[i].setTickMarkWidth(_majorTickMarkWidth.getValue().doubleValue());
			_majorTickMarkData[i].setTickLineWidth(_majorTickLineWidth.getValue().doubleValue());
			_majorTickMarkData[i].setShortened(false);
		}


		//Major tick mark lengths and offsets by justification

		if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
			double xOffset;
			double yOffset;
			// RIGHT gives a negative length and LEFT a positive one. Any other justification
			// centres the tick: with an actual length of 10, the length is 10 and the y offset is
			// -5.
			if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
				xOffset = -_majorTickMarkActualLength;
				yOffset = 0;
			}
			else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
				xOffset = _majorTickMarkActualLength;
				yOffset = 0;
			}
			else {
				xOffset = _majorTickMarkActualLength;
				yOffset = -_majorTickMarkActualLength / 2;
			}
			for (int i = 0; i < _majorTickMarkDataCount; i++) {
				_majorTickMarkData[i].setLength(xOffset);
				_majorTickMarkData[i].setYOffset(yOffset);
				_majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
				_majorTickMarkData[i].setShared(true);
				_majorTickMarkData[i].setInclude(true);
			}
		}
	}

    /**
     * Creates the major tick mark values from the current layout, step and reference settings.
     */
    protected void createMajorTickMarkValues()
    {

        // Local copy, so the NUMBER recomputation and the negation for reversed ranges leave
        // _majorTickMarkBaseStep unchanged.
        double stepSize = _majorTickMarkBaseStep;

        //
        // local variables
        //
        int firstStepCount = 0;
        int lastStepCount = 0;
        int tickCount = 0;
        // Ticks added to the step count for the multi-element layouts. It must be set before the
        // STEP recheck, which rebuilds tickCount from it.
        int extra = 0;
        // Set to 1 when lastTick is appended as an extra tick; the fill branches then reserve the
        // final grid slot for lastTick.
        int adjusted = 0;
        double firstTick = 0;
        double lastTick = 0;


        // Ticks are aligned to the grid through the first reference, which need not lie on the
        // axis. Counts are taken separately from the reference to the start and to the end.
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE)
        {

            // For a reversed axis the bias signs and the nearestNumberOfSteps flags are swapped
            // relative to the branch below.
            if (_axleStart > _axleEnd)
            {

                // (int) truncates toward zero, so a quotient just under a whole number from
                // rounding (4.9999) would lose a step. The 0.05 bias pushes it past the integer
                // first: 4.9999 + 0.05 = 5.0499 becomes 5, and -4.9999 - 0.05 = -5.0499 becomes
                // -5. The bias sign differs for start and end and flips with the axis direction,
                // and the boolean passed to nearestNumberOfSteps flips with it.
                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                             .doubleValue()) /
                                        (double) stepSize) + //
                                        0.05);

                lastStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) /
                                       (double) stepSize) - //
                                       0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      false);

                lastStepCount = nearestNumberOfSteps(lastStepCount,
                                                     stepSize,
                                                     _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                     _axleEnd,
                                                     true);

                // Counts are signed steps from the reference, negative on one side. With the
                // reference inside the axis the two counts have opposite signs and tickCount adds
                // their absolute values plus one. Example: reference 0, axis -4 to 6, step 2:
                // counts -2 and 3, tickCount 6, ticks -4, -2, 0, 2, 4, 6.
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                            (firstStepCount * stepSize);
                lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                           (lastStepCount * stepSize);

                //
                // total major tick mark cout = Abs(num frame counts on
                // each side of reference) + 1
                //
                tickCount = Math.abs(firstStepCount) + Math.abs(lastStepCount) + 1;
            }
            else
            {

                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                             .doubleValue()) /
                                        (double) stepSize) - //
                                        0.05);

                lastStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) /
                                       (double) stepSize) + //
                                       0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      true);

                lastStepCount = nearestNumberOfSteps(lastStepCount,
                                                     stepSize,
                                                     _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                     _axleEnd,
                                                     false);

                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                            (firstStepCount * stepSize);
                lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                           (lastStepCount * stepSize);

                //
                // total major tick mark cout = Abs(num frame counts on
                // each side of reference) + 1
                //
                tickCount = Math.abs(firstStepCount) + Math.abs(lastStepCount) + 1;
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT)
        {

            // The grid is anchored at _axleStart and steps toward _axleEnd. On a reversed axis the
            // count is negative and lastTick lies below the start. There is only one count, so
            // tickCount is its absolute value plus one.
            if (_axleStart > _axleEnd)
            {

                firstStepCount = (int) (((_axleEnd - _axleStart) / (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleStart, _axleEnd, true);
            }
            else
            {

                firstStepCount = (int) (((_axleEnd - _axleStart) / (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleStart, _axleEnd, false);
            }

            firstTick = _axleStart;
            lastTick = _axleStart + (firstStepCount * stepSize);

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT)
        {

            // The grid is anchored at _axleEnd and counts steps back toward _axleStart, so
            // firstTick is derived from the end.
            if (_axleEnd > _axleStart)
            {

                firstStepCount = (int) (((_axleStart - _axleEnd) / (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleEnd, _axleStart, true);
            }
            else
            {

                firstStepCount = (int) (((_axleStart - _axleEnd) / (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount, stepSize, _axleEnd, _axleStart, false);
            }

            firstTick = _axleEnd + (firstStepCount * stepSize);
            lastTick = _axleEnd;

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE)
        {

            // When the first reference lies beyond the end, the step count is negative and
            // lastTick falls below the reference; the bias and the nearestNumberOfSteps flag
            // follow that direction.
            if (_majorTickMarkNormalizedFirstReference.getValue().doubleValue() > _axleEnd)
            {

                firstStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                           .doubleValue()) /
                                        (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd, //
                                                      true);
            }
            else
            {

                firstStepCount = (int) (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                           .doubleValue()) /
                                        (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd,
                                                      false);
            }

            firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
            lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() +
                       (firstStepCount * stepSize);

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE)
        {

            // Mirror of START_REFERENCE using the second reference: steps are counted toward the
            // axis start, so firstTick is derived and lastTick is the reference.
            if (_majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart)
            {

                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue()
                                                                                              .doubleValue()) /
                                        (double) stepSize) - //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart, //
                                                      true);
            }
            else
            {

                firstStepCount = (int) (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue()
                                                                                              .doubleValue()) /
                                        (double) stepSize) + //
                                        0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      false);
            }

            lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();

            firstTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() +
                        (firstStepCount * stepSize);

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT)
        {
            // extra counts ticks not produced by the steps; a grid including both of its ends has
            // steps + 1 ticks.
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // NUMBER option: _majorTickMarkFrequency ticks span the transformed range with
                // both ends included, so there are frequency - 1 intervals. The frequency must be
                // at least 2, or the double division by zero gives an infinite or NaN step.
                // Example: transformed 0 to 100 with frequency 5 gives step 25 and ticks 0, 25,
                // 50, 75, 100. Math.abs keeps the step positive; the direction is applied by the
                // negation before filling.
                stepSize = Math.abs((_transformedXEnd - _transformedXStart) / (_majorTickMarkFrequency - 1));
                firstTick = _transformedXStart;
                lastTick = _transformedXEnd;
                // The count of intervals, so tickCount becomes frequency - 1 + extra.
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                // Plain truncation without the 0.05 bias. A remainder that does not fill a whole
                // step is picked up by the STEP check after the layout branches, which may append
                // lastTick as an extra tick.
                firstStepCount = (int) ((_axleEnd - _axleStart) / stepSize);
                firstTick = _axleStart;
                lastTick = _axleEnd;
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE)
        {
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // Position of the second reference in transformed coordinates: its share of
                // axleFunction(end) - axleFunction(start), scaled by _transformedXEnd. Example:
                // axleFunction values 0, 2.5 and 10 at start, reference and end with
                // _transformedXEnd 200 give temp = 200 * 2.5 / 10 = 50. The denominator is zero
                // when axleFunction gives the same value at start and end.
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                      .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) - axleFunction(_axleStart));

                stepSize = Math.abs((temp - _transformedXStart) / (_majorTickMarkFrequency - 1));
                firstTick = _transformedXStart;
                lastTick = temp;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                         _axleStart) / stepSize);
                firstTick = _axleStart;
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT)
        {
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // Same mapping for the first reference, which becomes the first tick; the
                // frequency ticks run from it to the transformed end.
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) -
                               axleFunction(_axleStart));

                stepSize = Math.abs((_transformedXEnd - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = _transformedXEnd;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                          .doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _axleEnd;
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE)
        {
            extra = 1;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) -
                               axleFunction(_axleStart));

                // temp maps the first reference and temp2 the second; the frequency ticks run
                // between them.
                double temp2 = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                       .doubleValue()) -
                                                   axleFunction(_axleStart)) //
                               / //
                               (axleFunction(_axleEnd) - axleFunction(_axleStart));

                stepSize = Math.abs((temp2 - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = temp2;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                         _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + 1
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE)
        {

            if (_majorTickMarkNormalizedFirstReference.getValue()
                                                      .doubleValue() > _axleEnd)
            {

                firstStepCount = (int)
                                 (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) -
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd, //
                                                      true);
            }
            else
            {

                firstStepCount = (int)
                                 (((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) +
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                      _axleEnd,
                                                      false);
            }

            // The +2 below is steps + 1 grid ticks from the reference plus the start limit, which
            // the fill writes into slot 0. Example: start 0, reference 1, end 9, step 2: (9 - 1) /
            // 2 + 0.05 = 4.05 truncates to 4, and if nearestNumberOfSteps keeps 4 the ticks are 0,
            // 1, 3, 5, 7, 9.
            firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
            lastTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + firstStepCount * stepSize;

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 2
            //
            tickCount = Math.abs(firstStepCount) + 2;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE)
        {

            if (_majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart)
            {

                firstStepCount = (int)
                                 (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) -
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart, //
                                                      true);
            }
            else
            {

                firstStepCount = (int)
                                 (((_axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue()) / //
                                   (double)
                                   stepSize) +
                                  0.05);

                firstStepCount = nearestNumberOfSteps(firstStepCount,
                                                      stepSize,
                                                      _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                                      _axleStart,
                                                      false);
            }

            // The grid ends at the second reference and firstTick lies firstStepCount steps from
            // it. The +2 below adds the end limit, which the fill writes into the last slot.
            lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            firstTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() + firstStepCount * stepSize;

            //
            // total major tick mark cout = Abs(num frame counts on
            // each side of reference) + 2
            //
            tickCount = Math.abs(firstStepCount) + 2;

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT)
        {
            // The reference-to-end grid takes steps + 1 ticks and the start limit is written
            // separately into slot 0, so extra is 2. Example: NUMBER with frequency 5 gives 4 + 2
            // = 6 ticks.
            extra = 2;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) - axleFunction(_axleStart));
                stepSize = Math.abs((_transformedXEnd - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = _transformedXEnd;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_axleEnd - _majorTickMarkNormalizedFirstReference.getValue()
                                                                                          .doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _axleEnd;
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + extra
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT)
        {
            // steps + 1 for the start-to-reference grid, plus the end limit written separately
            // into the last slot.
            extra = 2;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                      .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) - axleFunction(_axleStart));

                stepSize = Math.abs((temp - _transformedXStart) / (_majorTickMarkFrequency - 1));
                firstTick = _transformedXStart;
                lastTick = temp;

                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue()
                                                                                .doubleValue() - _axleStart) / stepSize);
                firstTick = _axleStart;
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + extra
            //
            tickCount = Math.abs(firstStepCount) + extra;

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                 _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT || //
                 _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                 _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {

            // The four-element layout has a reference-to-reference grid of steps + 1 ticks and one
            // tick for each limit, so extra is 3. Example: frequency 3 gives 2 + 3 = 5 ticks:
            // start, first reference, midpoint, second reference, end. The other layouts in this
            // branch add only one limit.
            if (_majorTickMarkBaseLayout.getValue() ==
                AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                extra = 3;
            }
            else
            {
                extra = 2;
            }

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double temp = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedFirstReference.getValue()
                                                                                                     .doubleValue()) -
                                                  axleFunction(_axleStart)) //
                              / //
                              (axleFunction(_axleEnd) -
                               axleFunction(_axleStart));

                double temp2 = _transformedXEnd * (axleFunction(_majorTickMarkNormalizedSecondReference.getValue()
                                                                                                       .doubleValue()) -
                                                   axleFunction(_axleStart)) //
                               / //
                               (axleFunction(_axleEnd) - axleFunction(_axleStart));
                stepSize = Math.abs((temp2 - temp) / (_majorTickMarkFrequency - 1));
                firstTick = temp;
                lastTick = temp2;
                firstStepCount = _majorTickMarkFrequency - 1;
            }
            else
            {
                firstStepCount = (int) ((_majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                         _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / stepSize);
                firstTick = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                lastTick = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }

            //
            // total major tick mark count = Abs(num frame counts on
            // each side of reference) + extra
            //
            tickCount = Math.abs(firstStepCount) + extra;
        }

        //
        // With an explicit step size, recompute the step count between the first and
        // last tick, and add one more tick if the steps do not reach the last tick
        //
        if (((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() ==
              AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
             &&
             _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP))
        {

            // Only layouts with an explicit step reach here. The count from the layout branch is
            // recomputed over firstTick..lastTick with the 0.05 bias in the walking direction.
            // When it differs, the new count goes through nearestNumberOfSteps and tickCount is
            // rebuilt with the same extra, so every layout listed above must set extra.
            if (firstTick > lastTick)
            {
                int temp = (int) ((lastTick - firstTick) / stepSize - //
                                  0.05);

                // Example: if (10 - 0) / 2.5 came out as 3.9999, the plain truncation in the
                // layout branch gave 3 while the biased 4.0499 gives 4, so the count is replaced.
                if (temp != firstStepCount)
                {

                    temp = nearestNumberOfSteps(temp, stepSize, firstTick, lastTick, true);

                    firstStepCount = temp;

                    tickCount = Math.abs(firstStepCount) + extra;
                }
            }
            else
            {
                int temp = (int) ((lastTick - firstTick) / stepSize + //
                                  0.05);

                if (temp != firstStepCount)
                {

                    temp = nearestNumberOfSteps(temp, stepSize, firstTick, lastTick, false);

                    firstStepCount = temp;

                    tickCount = Math.abs(firstStepCount) + extra;
                }
            }

            // With an explicit step the last stepped tick may stop short of lastTick. If it does,
            // measured in the walking direction and by more than ComparePrecision allows with the
            // 1.0 argument, one tick is added and adjusted is set. The fill loops then write
            // lastTick itself into the final slot instead of another step. Example: start 0, end
            // 10, step 3 gives 3 steps and ticks 0, 3, 6, 9, plus a fifth tick at 10.
            double temp = firstTick + (firstStepCount * stepSize);

            if (firstTick > lastTick)
            {
                if (ComparePrecision.reallyGreater(temp, lastTick, 1.0))
                {
                    tickCount++;

                    adjusted = 1;
                }
            }
            else
            {
                if (ComparePrecision.reallySmaller(temp, lastTick, 1.0))
                {
                    tickCount++;

                    adjusted = 1;
                }
            }


        }

        //
        // Allocate major tick mark data, unless the user provides it
        //
        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
        {
            // USER_DEFINED keeps the array and count already in place, and no fill branch below
            // matches it, so its values are untouched; tickCount stays 0 for that layout.
            _majorTickMarkDataCount = 0;
            _majorTickMarkData = new MajorTickMarkData[tickCount];

            for (int index = 0; index < tickCount; index++)
            {
                _majorTickMarkData[index] = new MajorTickMarkData();
            }
            // The count is set only after every slot holds a MajorTickMarkData, so every index
            // below _majorTickMarkDataCount reaches an object.
            _majorTickMarkDataCount = tickCount;
        }

        if (firstTick > lastTick)
        {
            // The fill loops compute firstTick + index * stepSize, so on a reversed range the step
            // must be negative to walk down from firstTick. This must come after the count checks,
            // which all work with the positive step. Example: firstTick 10, lastTick 0, step 2
            // gives 10, 8, 6, 4, 2, 0.
            stepSize = -stepSize;
        }

        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT //
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE)
        {

            // adjusted == 0 means the steps reach lastTick, so every slot is firstTick plus a
            // whole number of steps. Otherwise the final slot gets lastTick exactly, because
            // another step would pass it.
            if (adjusted == 0)
            {
                for (int index = 0; index < tickCount; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }
            }
            else
            {

                for (int index = 0; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }
                _majorTickMarkData[tickCount - 1].setValue(lastTick);
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE)
        {
            // Slot 0 is the start limit and grid ticks start at slot 1, hence index - 1 steps.
            _majorTickMarkData[0].setValue(_axleStart);
            for (int index = 1; index < tickCount; index++)
            {
                _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE)
        {
            for (int index = 0; index < tickCount - 1; index++)
            {
                _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
            }
            // The last slot is the end limit, after tickCount - 1 grid ticks.
            _majorTickMarkData[tickCount - 1].setValue(_axleEnd);

        }
        else if ((_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT)
                 ||
                 (_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE))
        {

            // With the NUMBER option the grid is in transformed coordinates, so the start limit
            // slot uses _transformedXStart to match; with STEP it uses _axleStart.
            if (adjusted == 0)
            {

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue(_transformedXStart);
                }
                else
                {
                    _majorTickMarkData[0].setValue(_axleStart);
                }

                for (int index = 1; index < tickCount; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
                }
            }
            else
            {

                _majorTickMarkData[0].setValue(_axleStart);
                for (int index = 1; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
                }
                _majorTickMarkData[tickCount - 1].setValue(lastTick);
            }

        }
        else if ((_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT)
                 ||
                 (_majorTickMarkBaseLayout.getValue() ==
                  AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT))
        {

            if (adjusted == 0)
            {
                for (int index = 0; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }

                // Likewise the end limit slot is _transformedXEnd for NUMBER and _axleEnd for
                // STEP.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[tickCount - 1].setValue(_transformedXEnd);
                }
                else
                {
                    _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
                }
            }
            else
            {

                _majorTickMarkData[0].setValue(_axleStart);
                for (int index = 0; index < tickCount - 2; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index * stepSize));
                }
                _majorTickMarkData[tickCount - 2].setValue(lastTick);

                _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {

            // Slot 0 holds the start limit and the last slot the end limit; the tickCount - 2
            // slots between hold the reference-to-reference grid.
            if (adjusted == 0)
            {

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue(_transformedXStart);
                }
                else
                {
                    _majorTickMarkData[0].setValue(_axleStart);
                }

                for (int index = 1; index < tickCount - 1; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + ((index - 1) * stepSize));
                }

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[tickCount - 1].setValue(_transformedXEnd);
                }
                else
                {
                    _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
                }

            }
            else
            {

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue(_transformedXStart);
                }
                else
                {
                    _majorTickMarkData[0].setValue(_axleStart);
                }

                for (int index = 1; index < tickCount - 2; index++)
                {
                    _majorTickMarkData[index].setValue(firstTick + (index - 1) * stepSize);
                }
                // With adjusted set, the second reference comes just before the end limit, after a
                // partial final step.
                _majorTickMarkData[tickCount - 2].setValue(lastTick);
                _majorTickMarkData[tickCount - 1].setValue(_axleEnd);
            }

        }

    }

    /**
     * Computes the currency values of the major tick marks according to the
     * base layout and the step option.
     */
    protected void createMajorTickMarkCurrencyValues() {
        // This starts as the base step, which is the divisor throughout and must be non-zero.
        // NUMBER layouts with two or more anchors replace it with a step in transformed units.
        BigDecimal localCurrencyStep = _currencyMajorTickMarkBaseStep;
        int localStepCount = 0;
        int localTickMarkCount = 0;
        // number of boundary/reference ticks added to the step count
        int extraTickCount = 0;
        // This is set when stepping stops short of the end tick, and it tells the fill loops to
        // reserve the last stepped slot for the exact end value.
        boolean needExtraTick = false;
        BigDecimal startTickValue = null;
        BigDecimal endTickValue = null;

        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) {
            boolean startStepsReversed;
            boolean endStepsReversed;
            int axleStartSteps;
            int axleEndSteps;
            if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
                // The quotient is rounded to 28 decimal places with mode 4, which is half-up. It
                // is then nudged 0.05 away from zero before the int cast truncates toward zero, so
                // a quotient just short of a whole number still counts that step: 4.97 + 0.05 =
                // 5.02 gives 5, while 4.90 gives 4. On a descending axis the start side is nudged
                // up and the end side down, the opposite of the ascending branch.
                axleStartSteps = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                axleEndSteps = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                startStepsReversed = false;
                endStepsReversed = true;
            } else {
                axleStartSteps = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                axleEndSteps = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                startStepsReversed = true;
                endStepsReversed = false;
            }
            // The rough counts go to nearestNumberOfSteps together with the reference, the limit
            // and a direction flag. The start side passes true on an ascending axis, and the end
            // side passes true on a descending one.
            int negativeStepCount = nearestNumberOfSteps(axleStartSteps, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleStart, startStepsReversed);
            int positiveStepCount = nearestNumberOfSteps(axleEndSteps, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleEnd, endStepsReversed);
            startTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                .getValue()).add(localCurrencyStep.multiply(BigDecimal.valueOf(negativeStepCount)));
            endTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                .add(localCurrencyStep.multiply(BigDecimal.valueOf(positiveStepCount)));
            // This counts the steps on both sides of the reference plus the reference tick itself:
            // with -2 steps before and 4 after, 2 + 4 + 1 = 7 ticks.
            localTickMarkCount = Math.abs(negativeStepCount) + Math.abs(positiveStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) {
            boolean isAxleReversed;
            if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
                // The step count is signed and is negative when a larger start runs to a smaller
                // end. The first tick is pinned to the axle start.
                localStepCount = (int) (_currencyAxleEnd.subtract(_currencyAxleStart).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleEnd.subtract(_currencyAxleStart).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                _currencyAxleStart, _currencyAxleEnd, isAxleReversed);
            startTickValue = _currencyAxleStart;
            endTickValue = _currencyAxleStart.add(localCurrencyStep.multiply(BigDecimal
                .valueOf(localStepCount)));
            // Ticks fall on start + k * step for k = 0..|count|. With start 0, end 1 and step 0.25
            // the count is 4, so five ticks are made.
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) {
            boolean isAxleReversed;
            if (_currencyAxleEnd.compareTo(_currencyAxleStart) > 0) {
                // The count runs backwards from the end, so an ascending axis gives a negative
                // count and the start tick lies below the end. End 100, start 0 and step 30 yield
                // -3 here, before nearestNumberOfSteps is applied.
                localStepCount = (int) (_currencyAxleStart.subtract(_currencyAxleEnd).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleStart.subtract(_currencyAxleEnd).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                _currencyAxleEnd, _currencyAxleStart, isAxleReversed);
            startTickValue = _currencyAxleEnd.add(localCurrencyStep.multiply(BigDecimal
                .valueOf(localStepCount)));
            // The last tick is pinned to the axle end, and the stepped ticks lead up to it.
            endTickValue = _currencyAxleEnd;
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) {
            boolean isAxleReversed;
            // The first reference anchors the first tick, and the count runs from it to the axle
            // end.
            if (((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleEnd, isAxleReversed);
            startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue();
            endTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                .add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) {
            boolean isAxleReversed;
            // The second reference anchors the last tick, and the count runs back from it to the
            // axle start.
            if (((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                .compareTo(_currencyAxleStart) > 0) {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                    .divide(localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                    .divide(localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue(),
                _currencyAxleStart, isAxleReversed);
            endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue();
            startTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                .getValue()).add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            localTickMarkCount = Math.abs(localStepCount) + 1;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT) {
            // With both ends anchored, the tick count is one more than the step count.
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // In NUMBER mode the ticks are spaced in transformed coordinates rather than
                // currency values. With _transformedXStart 0, _transformedXEnd 100 and a frequency
                // of 5, the step is 25 and the ticks are 0, 25, 50, 75, 100. The frequency must be
                // at least 2: with 1 the division gives infinity or NaN, and the BigDecimal
                // constructor throws NumberFormatException.
                localCurrencyStep = new BigDecimal((_transformedXEnd - _transformedXStart)
                    / (double) (_majorTickMarkFrequency - 1));
                // The step is kept positive here. Its sign is applied once, after all layouts,
                // where the start and end values are compared.
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(_transformedXStart);
                endTickValue = new BigDecimal(_transformedXEnd);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                // In STEP mode the quotient is truncated toward zero without the 0.05 nudge. The
                // shared check after the layout branches recounts it and adds a closing tick if
                // the steps stop short of the end.
                localStepCount = _currencyAxleEnd.subtract(_currencyAxleStart)
                    .divide(localCurrencyStep, 28, 4).intValue();
                startTickValue = _currencyAxleStart;
                endTickValue = _currencyAxleEnd;
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) {
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // The reference is placed at its fraction of the axleFunction span, scaled by
                // _transformedXEnd. If axleFunction gives 0 at the start, 10 at the end and 2.5 at
                // the reference, and _transformedXEnd is 200, the position is 50. The divisor is
                // zero, and divide throws ArithmeticException, when axleFunction gives equal
                // values at both limits.
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - _transformedXStart)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(_transformedXStart);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(_currencyAxleStart).divide(localCurrencyStep, 28, 4)
                    .intValue();
                startTickValue = _currencyAxleStart;
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) {
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // The same mapping places the first reference, which becomes the first stepped
                // tick.
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal((_transformedXEnd - startTransformedPosition)
                    / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(_transformedXEnd);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = _currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = _currencyAxleEnd;
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) {
            extraTickCount = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - startTransformedPosition)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                    .divide(localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
            boolean isAxleReversed;
            if (((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue(),
                _currencyAxleEnd, isAxleReversed);
            startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue();
            endTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                .add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            // This is two more than the step count: one for the closing end of the stepped range
            // and one for the axle-start tick stored in slot 0.
            localTickMarkCount = Math.abs(localStepCount) + 2;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
            boolean isAxleReversed;
            if (((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue()).compareTo(_currencyAxleStart) > 0) {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                isAxleReversed = true;
            } else {
                localStepCount = (int) (_currencyAxleStart.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                isAxleReversed = false;
            }
            localStepCount = nearestNumberOfSteps(localStepCount, localCurrencyStep,
                (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue(),
                _currencyAxleStart, isAxleReversed);
            endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue();
            startTickValue = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                .getValue()).add(localCurrencyStep.multiply(BigDecimal.valueOf(localStepCount)));
            // Likewise, the extra slot holds the axle end after the stepped ticks.
            localTickMarkCount = Math.abs(localStepCount) + 2;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) {
            // There are two extra ticks: the end of the stepped range and the axle-start tick
            // written to slot 0.
            extraTickCount = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal((_transformedXEnd - startTransformedPosition)
                    / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(_transformedXEnd);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = _currencyAxleEnd.subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(
                    localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = _currencyAxleEnd;
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) {
            // There are two extras: the end of the stepped range and the axle-end tick written to
            // the last slot.
            extraTickCount = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - _transformedXStart)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(_transformedXStart);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(_currencyAxleStart).divide(localCurrencyStep, 28, 4)
                    .intValue();
                startTickValue = _currencyAxleStart;
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // Four anchors add both limit ticks on top of the stepped range; the three-anchor
            // layouts add one limit tick.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
                extraTickCount = 3;
            } else {
                extraTickCount = 2;
            }
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double startTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                double endTransformedPosition = _transformedXEnd
                    * axleFunction(
                        (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference.getValue())
                        .subtract(axleFunction(_currencyAxleStart)).divide(
                            axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), 28, 4).doubleValue();
                localCurrencyStep = new BigDecimal(
                    (endTransformedPosition - startTransformedPosition)
                        / (double) (_majorTickMarkFrequency - 1));
                localCurrencyStep = localCurrencyStep.abs();
                startTickValue = new BigDecimal(startTransformedPosition);
                endTickValue = new BigDecimal(endTransformedPosition);
                localStepCount = _majorTickMarkFrequency - 1;
            } else {
                localStepCount = ((BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue()).subtract(
                    (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference.getValue())
                    .divide(localCurrencyStep, 28, 4).intValue();
                startTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedFirstReference
                    .getValue();
                endTickValue = (BigDecimal) _currencyMajorTickMarkNormalizedSecondReference
                    .getValue();
            }
            localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
        }
        // For every layout with two or more anchors in STEP mode, the truncated count is recounted
        // with the 0.05 nudge between the computed start and end ticks. nearestNumberOfSteps runs
        // only when the two counts disagree, and the tick count is then rebuilt from the new step
        // count.
        if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            && _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
            if (startTickValue.compareTo(endTickValue) > 0) {
                int linearStepCount = (int) (endTickValue.subtract(startTickValue).divide(
                    localCurrencyStep, 28, 4).doubleValue() - 0.050000000000000003D);
                if (linearStepCount != localStepCount) {
                    localStepCount = nearestNumberOfSteps(linearStepCount, localCurrencyStep,
                        startTickValue, endTickValue, true);
                    localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
                }
            } else {
                int linearStepCount = (int) (endTickValue.subtract(startTickValue).divide(
                    localCurrencyStep, 28, 4).doubleValue() + 0.050000000000000003D);
                if (linearStepCount != localStepCount) {
                    localStepCount = nearestNumberOfSteps(linearStepCount, localCurrencyStep,
                        startTickValue, endTickValue, false);
                    localTickMarkCount = Math.abs(localStepCount) + extraTickCount;
                }
            }
            // This is the value reached by stepping alone. If it stops short of the end tick, as
            // tested through ComparePrecision with a tolerance argument of 1, one more slot is
            // added. needExtraTick then makes the fill loops write the exact end value into that
            // slot: start 0, end 10 and step 3 stop at 9, so the ticks are 0, 3, 6, 9, 10.
            BigDecimal finalStepTickValue = startTickValue.add(localCurrencyStep
                .multiply(BigDecimal.valueOf(localStepCount)));
            // On a descending axis, falling short means staying above the end value, hence the
            // greater-than test.
            if (startTickValue.compareTo(endTickValue) > 0) {
                if (ComparePrecision.reallyGreaterDecimal(finalStepTickValue, endTickValue,
                    BigDecimal.valueOf(1L))) {
                    localTickMarkCount++;
                    needExtraTick = true;
                }
            } else if (ComparePrecision.reallySmallerDecimal(finalStepTickValue, endTickValue,
                BigDecimal.valueOf(1L))) {
                localTickMarkCount++;
                needExtraTick = true;
            }
        }
        // USER_DEFINED keeps its existing array and count. None of the fill branches below matches
        // it either, so its tick values are left untouched.
        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
            _majorTickMarkDataCount = 0;
            // The fill loops below call setCurrencyValue on every slot, so each slot must hold an
            // object before they run.
            _majorTickMarkData = new MajorTickMarkData[localTickMarkCount];
            for (int i = 0; i < localTickMarkCount; i++) {
                _majorTickMarkData[i] = new MajorTickMarkData();
            }
            _majorTickMarkDataCount = localTickMarkCount;
        }

        // The step is negated only here, after every count and comparison above has used it as a
        // positive value, so that start + i * step walks downward on a descending axis. The null
        // check covers layouts that set neither tick value, such as USER_DEFINED.
        if (startTickValue != null && endTickValue != null
            && startTickValue.compareTo(endTickValue) > 0) {
            localCurrencyStep = localCurrencyStep.negate();
        }
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) {
            // Without the extra tick, every slot is stepped from the start. With it, the last slot
            // takes the exact end value instead of a stepped one.
            if (!needExtraTick) {
                for (int i = 0; i < localTickMarkCount; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
            } else {
                for (int i = 0; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(endTickValue);
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
            // Slot 0 holds the axle start, and the stepped ticks begin at the first reference in
            // slot 1, hence i - 1.
            _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            for (int i = 1; i < localTickMarkCount; i++) {
                _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                    .multiply(BigDecimal.valueOf(i - 1))));
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
            // The stepped ticks run from the computed start up to the second reference, and the
            // final slot holds the axle end.
            for (int i = 0; i < localTickMarkCount - 1; i++) {
                _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                    .multiply(BigDecimal.valueOf(i))));
            }
            _majorTickMarkData[localTickMarkCount - 1]
                .setCurrencyValue(_currencyAxleEnd);
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) {
            // Slot 0 holds the start limit, in transformed coordinates in NUMBER mode. The stepped
            // ticks from the first reference follow with offset i - 1.
            if (!needExtraTick) {
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(
                        _transformedXStart));
                } else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                for (int i = 1; i < localTickMarkCount; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
            } else {
                // With the closing tick, the last slot holds the end tick value that the steps
                // fell short of.
                _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                for (int i = 1; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(endTickValue);
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT
            || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // The stepped ticks begin at slot 0, and the last slot holds the end limit, in
            // transformed coordinates in NUMBER mode.
            if (!needExtraTick) {
                for (int i = 0; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(new BigDecimal(_transformedXEnd));
                } else {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(_currencyAxleEnd);
                }
            } else {
                // With the closing tick, the second-to-last slot holds the end tick value that the
                // steps fell short of, and the last slot holds the axle end.
                _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                for (int i = 0; i < localTickMarkCount - 2; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i))));
                }
                _majorTickMarkData[localTickMarkCount - 2]
                    .setCurrencyValue(endTickValue);
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(_currencyAxleEnd);
            }
        } else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // Slot 0 and the last slot hold the two limits, in transformed coordinates in NUMBER
            // mode. The stepped ticks from the first reference fill the slots between them.
            if (!needExtraTick) {
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(
                        _transformedXStart));
                } else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                for (int i = 1; i < localTickMarkCount - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(new BigDecimal(_transformedXEnd));
                } else {
                    _majorTickMarkData[localTickMarkCount - 1]
                        .setCurrencyValue(_currencyAxleEnd);
                }
            } else {
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(
                        _transformedXStart));
                } else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                // With the closing tick, the stepped range ends one slot earlier. That leaves slot
                // count - 2 for the end tick value and the last slot for the axle end.
                for (int i = 1; i < localTickMarkCount - 2; i++) {
                    _majorTickMarkData[i].setCurrencyValue(startTickValue.add(localCurrencyStep
                        .multiply(BigDecimal.valueOf(i - 1))));
                }
                _majorTickMarkData[localTickMarkCount - 2]
                    .setCurrencyValue(endTickValue);
                _majorTickMarkData[localTickMarkCount - 1]
                    .setCurrencyValue(_currencyAxleEnd);
            }
        }
    }

    /**
     * This reads _majorTickMarkDataCount, so it follows the major ticks created last. n major
     * ticks get n + 1 minor slots, so 5 major ticks give 6.
     */
    protected final void constructMinorTickMarks() {
        _minorTickMarkDataCount = 0;
        int count = _majorTickMarkDataCount + 1;
        _minorTickMarkData = new MinorTickMarkData[count];
        for (int i = 0; i < count; i++) {
            _minorTickMarkData[i] = new MinorTickMarkData();
        }

        // The slots are allocated before the values are computed. Currency axes use
        // createMinorTickMarkCurrencyValues, and all other coordinates use
        // createMinorTickMarkValues.
        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            createMinorTickMarkCurrencyValues();
        } else {
            createMinorTickMarkValues();
        }
    }

   /*
    * Fills the minor tick mark data array with the minor tick ranges before,
    * between and after the shared major tick marks.
    */
   protected final void createMinorTickMarkValues()
   {
      // Requires at least one major tick, and two for layouts that scan from
      // _majorTickMarkDataCount - 2. Entries are appended and the count is not reset, so there
      // must be room for up to one entry per extension plus one per major gap. Each entry is a
      // first value, a tick count and a signed step; a negative step means the ticks run downward.
      // Sections run lower, then between, then upper, so entries come out in axis order.
      int i;
      double firstPosVal = 0.0d;
      double interval = 0.0d;
      double firstVal = 0.0d;
      boolean extrema = false;
      int count = 0;
      double lastVal = 0.0d;

      // lower extension
      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         // Layouts missing from this list begin with a start limit. Only the
         // START_LIMIT_START_REFERENCE ones get a lower extension, from the start reference (the
         // second shared major tick) back to the limit. The others leave firstVal at 0 and fail
         // the test below, so they get no lower extension.
         if (
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) &&
               (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
         {
            if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))
            {
               // The start limit has its own major tick, so a minor tick landing on it is dropped
               // below.
               extrema = true;
               // This loop has an empty body. It stops on the first shared major tick, or on the
               // last index if no tick is shared.
               for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
               {
                  ;
               }
               i++;
               for (; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
               {
                  ;
               }
               firstVal = _majorTickMarkData[i].getValue();
            }
         }
         else
         {
            // With no start limit tick, the extension runs from the first shared major tick down
            // to the axis start.
            extrema = false;
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            firstVal = _majorTickMarkData[i].getValue();
         }

         if (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))

         {
            if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               if (firstVal > _transformedXStart)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  // The frequency is the number of minor ticks inside the gap, so the gap is split
                  // into count + 1 parts. For example, start 0, firstVal 1 and frequency 4 give
                  // interval 0.2 and ticks at 0.2, 0.4, 0.6 and 0.8.
                  interval = (firstVal - _transformedXStart) / (count + 1);
                  firstPosVal = _transformedXStart + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               // Maps an axis value to a position, with _axleStart at 0 and _axleEnd at
               // _transformedXEnd. If axleFunction returned its argument, axis 0..10 with
               // _transformedXEnd 1 would put the value 5 at 0.5. Minor values in this mode are
               // therefore positions, and axleFunction must give different results at the two axis
               // ends.
               double firstPos = _transformedXEnd * (axleFunction(firstVal) - axleFunction(_axleStart)) /
                  (axleFunction(_axleEnd) - axleFunction(_axleStart));
               if (firstPos > _transformedXStart)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  interval = (firstPos - _transformedXStart) / (count + 1);
                  firstPosVal = _transformedXStart + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                  (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)))
            {

               // The sign of the user step is ignored; the direction comes from comparing
               // _axleStart with firstVal.
               interval = Math.abs(_minorTickMarkStep);
               double fPos = _axleStart - firstVal;

               // If _axleStart equals firstVal, count stays 0 and nothing is appended.
               if (_axleStart < firstVal)
               {
                  // The cast truncates toward zero, and the 0.05 absorbs rounding error of up to
                  // 5% of a step. For example, start 0, firstVal 1 and step 0.25 give -4.05, which
                  // becomes -4, so firstPosVal is 0.
                  count = (int)((fPos / interval) - 0.05);
                  // With a start limit tick, the tick that would sit within 5% of a step of the
                  // start is dropped. In the example, count becomes -3 and the ticks are 0.25, 0.5
                  // and 0.75.
                  if ((count <= -1) && (extrema == true) && (firstVal + (count * interval) <= _axleStart + (0.05 * interval)))
                  {
                     count++;
                  }
                  firstPosVal = firstVal + (count * interval);
                  // The count is made positive and the step stays positive, so the ticks climb
                  // from firstPosVal toward firstVal.
                  count = Math.abs(count);
               }
               else if (_axleStart > firstVal)
               {
                  count = (int)((fPos / interval) + 0.05);
                  if ((count >= -1) && (extrema == true) && (firstVal + (count * interval) >= _axleStart - (0.05 * interval)))
                  {
                     count++;
                  }
                  firstPosVal = firstVal + (count * interval);
                  // With the step negated, the ticks walk downward from firstPosVal.
                  interval = -interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               (_axleStart != firstVal))
            {
               // The first value is the tick nearest _axleStart, and the flipped step walks back
               // toward firstVal. For example, firstVal 1, start 0 and frequency 3 give interval
               // -0.25, firstPosVal 0.25 and a step of +0.25.
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (_axleStart - firstVal) / (count + 1);
               firstPosVal = firstVal + (count * interval);
               interval = -interval;
            }
            // A frequency of zero or less, or no gap, appends no entry.
            if (count > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstPosVal);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(count);
               _minorTickMarkData[_minorTickMarkDataCount].setStep(interval);
               _minorTickMarkDataCount++;
            }
         }
      }

      // interpolations
      int num = 0, last = 0;
      // Sets the range of major ticks to interpolate between: num - 1 is the first tick and last
      // is the final one. START_LIMIT_START_REFERENCE layouts skip past the start limit, and
      // END_LIMIT layouts scan from _majorTickMarkDataCount - 2 to stop before the end limit. The
      // extensions cover the gaps left out here.
      if (
         (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) &&
            (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
      {
         if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT))
         {
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            num = i;

            for (i = _majorTickMarkDataCount - 2; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }
            last = i;
         }
         else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE))
         {
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            for (; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            num = i;

            for (i = _majorTickMarkDataCount - 1; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }

            last = i;
         }
         else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            for (; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
            {
               ;
            }
            i++;
            num = i;

            for (i = _majorTickMarkDataCount - 2; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }

            last = i;
         }
      }
      else
      {
         for (i = 0; ((!_majorTickMarkData[i].getShared()) && (i < (_majorTickMarkDataCount - 1))); i++ )
         {
            ;
         }
         i++;
         num = i;

         for (i = _majorTickMarkDataCount - 1; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
         {
            ;
         }
         last = i;
      }

      // Appends one entry per adjacent pair of major ticks, from index num - 1 up to last.
      for (i = num - 1; i < last; i++ )
      {
         firstVal = _majorTickMarkData[i].getValue();
         lastVal = _majorTickMarkData[i + 1].getValue();
         count = 0;

         if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
         {
            if (lastVal > firstVal)
            {
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (lastVal - firstVal) / (count + 1);
               firstPosVal = firstVal + interval;
            }
         }
         else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
         {
            double firstPos = _transformedXEnd * (axleFunction(firstVal) - axleFunction(_axleStart)) /
               (axleFunction(_axleEnd) - axleFunction(_axleStart));
            double lastPos = _transformedXEnd * (axleFunction(lastVal) - axleFunction(_axleStart)) /
               (axleFunction(_axleEnd) - axleFunction(_axleStart));
            if (lastPos > firstPos)
            {
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (lastPos - firstPos) / (count + 1);
               firstPosVal = firstPos + interval;
            }
         }
         else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP))
         {

            interval = Math.abs(_minorTickMarkStep);
            double fPos = lastVal - firstVal;
            if (firstVal < lastVal)
            {
               // For example, 0 to 1 with step 0.3 gives 3.38, which becomes 3, so the ticks are
               // 0.3, 0.6 and 0.9. With step 0.25 it gives 4, which is trimmed to 3 below.
               count = (int)((fPos / interval) + 0.05);
            }
            else if (firstVal > lastVal)
            {
               count = Math.abs((int)((fPos / interval) - 0.05));
               interval = -interval;
            }
            firstPosVal = firstVal + interval;

            if (count > 0)
            {
               double newVal = firstVal + (count * interval);
               // A minor tick within 5% of a step of the next major tick is dropped so that it
               // does not sit on that major tick.
               double exVal = lastVal - (0.05 * interval);
               if (firstVal > lastVal)
               {
                  if (newVal <= exVal)
                  {
                     count--;
                  }
               }
               else
               {
                  if (newVal >= exVal)
                  {
                     count--;
                  }
               }
            }
         }
         else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
            ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) &&
            (firstVal != lastVal))
         {
            // Between major ticks, STEP_NUMBER_STEP uses the frequency, while both extensions use
            // the fixed step.
            count = _minorTickMarkFrequency.getValue().intValue();
            interval = (lastVal - firstVal) / (count + 1);
            firstPosVal = firstVal + interval;
         }
         if (count > 0)
         {
            _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstPosVal);
            _minorTickMarkData[_minorTickMarkDataCount].setNumber(count);
            _minorTickMarkData[_minorTickMarkDataCount].setStep(interval);
            _minorTickMarkDataCount++;
         }
      }


      //upper extension
      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         // With an end limit, the extension runs from the end reference (the last shared tick
         // before the final one) to the end limit. Here extrema makes the code drop a minor tick
         // that would land on the limit.
         if (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))
         {
            extrema = true;
            for (i = _majorTickMarkDataCount - 2; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }
            firstVal = _majorTickMarkData[i].getValue();
            for (i = _majorTickMarkDataCount - 1; ((!_majorTickMarkData[i].getShared()) && (i > 0)); i-- )
            {
               ;
            }
            lastVal = _majorTickMarkData[i].getValue();
         }
         else if (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
         {
            // With no end limit, the extension runs from the last major tick to the axis end,
            // measured in positions for NUMBER and in axis values for STEP.
            extrema = false;
            firstVal = _majorTickMarkData[_majorTickMarkDataCount - 1].getValue();

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
               lastVal = _transformedXEnd;
            }
            else
            {
               lastVal = _axleEnd;
            }
         }

         // END_LIMIT, START_LIMIT_END_LIMIT and START_REFERENCE_END_LIMIT are not listed, so they
         // get no upper extension.
         if
         (
            (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
               (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED))
         {
            // Reset here so that a count left over from the last interpolation cannot append an
            // entry.
            count = 0;
            if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               if (lastVal > firstVal)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  interval = (lastVal - firstVal) / (count + 1);
                  firstPosVal = firstVal + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER))
            {
               double firstPos = _transformedXEnd * (axleFunction(firstVal) - axleFunction(_axleStart)) /
                  (axleFunction(_axleEnd) - axleFunction(_axleStart));
               double lastPos = _transformedXEnd * (axleFunction(lastVal) - axleFunction(_axleStart)) /
                  (axleFunction(_axleEnd) - axleFunction(_axleStart));
               if (lastPos > firstPos)
               {
                  count = _minorTickMarkFrequency.getValue().intValue();
                  interval = (lastPos - firstPos) / (count + 1);
                  firstPosVal = firstPos + interval;
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                  (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)))
            {

               interval = Math.abs(_minorTickMarkStep);
               double fPos = lastVal - firstVal;
               if (firstVal < lastVal)
               {
                  count = (int)((fPos / interval) + 0.05);
               }
               else if (firstVal > lastVal)
               {
                  count = Math.abs((int)((fPos / interval) - 0.05));
                  interval = -interval;
               }
               firstPosVal = firstVal + interval;
               // Trimmed only against an end limit; without one, the last minor tick may fall on
               // the axis end.
               if ((count > 0) && (extrema == true))
               {

                  double newVal = firstVal + (count * interval);
                  double exVal = lastVal - (0.05 * interval);
                  if (firstVal > lastVal)
                  {
                     if (newVal <= exVal)
                     {
                        count--;
                     }
                  }
                  else
                  {
                     if (newVal >= exVal)
                     {
                        count--;
                     }
                  }
               }
            }
            else if ((_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               (firstVal != lastVal))
            {
               // Only NUMBER_STEP reaches this branch, because STEP_NUMBER_STEP took the
               // fixed-step branch above.
               count = _minorTickMarkFrequency.getValue().intValue();
               interval = (lastVal - firstVal) / (count + 1);
               firstPosVal = firstVal + interval;
            }

            if (count > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstPosVal);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(count);
               _minorTickMarkData[_minorTickMarkDataCount].setStep(interval);
               _minorTickMarkDataCount++;
            }
         }
      }
   }

   /**
    * Create minor tick mark currency values.
    */
   protected final void createMinorTickMarkCurrencyValues()
   {
      // Three passes append entries to _minorTickMarkData. The first is an optional extension
      // before the first reference major tick, the second adds one entry per gap between the
      // chosen major ticks, and the third is an optional extension after them. Each entry holds a
      // first value, a count and a signed step. A pass yielding zero ticks appends nothing.
      int i, j, numMinorTicks = 0;
      BigDecimal begin, minorTickMarkStep = null, end, firstMajorTickMarkCurrencyValue = null, firstMinorTickMarkCurrencyValue = null;
      double tmpMinorTickMarkStep = 0.0, num;
      int beginCurrencyValue, endCurrencyValue = 0;
      boolean flag = false;

      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
         {
            // These layouts put a start limit before the start reference, so the reference is the
            // second shared major tick. Layouts that pass the outer test but not this one leave
            // firstMajorTickMarkCurrencyValue null. The next layout list leaves out exactly those
            // layouts, so the null is never read.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
               flag = true;
               // The scan stops at the last index even if no entry is shared; it needs at least
               // one major entry.
               for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
               j++;
               for (; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
               firstMajorTickMarkCurrencyValue = _majorTickMarkData[j].getCurrencyValue();
            }
         }
         else
         {
            flag = false;
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            firstMajorTickMarkCurrencyValue = _majorTickMarkData[j].getCurrencyValue();
         }

         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               if (firstMajorTickMarkCurrencyValue.compareTo(new BigDecimal(_transformedXStart)) > 0)
               {
                  minorTickMarkStep = firstMajorTickMarkCurrencyValue.subtract(new BigDecimal(_transformedXStart));
                  // Frequency n gives n ticks in n + 1 equal gaps. Example: start 0, major 10,
                  // frequency 4 gives step 2 and ticks 2, 4, 6, 8.
                  minorTickMarkStep = minorTickMarkStep.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
                  minorTickMarkStep = Common.rescale (minorTickMarkStep);
                  firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(_transformedXStart));
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               // The major value is mapped into transformed coordinates as _transformedXEnd times
               // its fraction of the axleFunction range. The step and first value of this entry
               // are therefore transformed values, computed in double. The divide throws
               // ArithmeticException when axleFunction gives the same value at both axle ends.
               // Example with identity, axle 0..100 and _transformedXEnd 1: value 25 maps to 0.25.
               tmpMinorTickMarkStep = _transformedXEnd * axleFunction(firstMajorTickMarkCurrencyValue).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               if (tmpMinorTickMarkStep > _transformedXStart)
               {
                  tmpMinorTickMarkStep = tmpMinorTickMarkStep - _transformedXStart;
                  tmpMinorTickMarkStep = tmpMinorTickMarkStep/(_minorTickMarkFrequency.getValue().intValue() + 1);
                  minorTickMarkStep = new BigDecimal(tmpMinorTickMarkStep);
                  firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(_transformedXStart));
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
               minorTickMarkStep = _currencyMinorTickMarkStep.abs();
               end = _currencyAxleStart.subtract(firstMajorTickMarkCurrencyValue);

               if (_currencyAxleStart.compareTo(firstMajorTickMarkCurrencyValue) < 0)
               {
                  end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = end.doubleValue();
                  // Moving num 0.05 further from zero before truncating lets a gap within 5% short
                  // of a whole number of steps count in full. Example: start 0, major 10, step 2
                  // gives num -5.0 and n -5. A rounded num of -4.97 becomes -5.02, also -5.
                  numMinorTicks = (int)(num - .05);

                  // Example with flag: start 0, major 10, step 2. The tick 5 steps back lands on
                  // 0, within 0.05 step of the axis start, so n becomes -4 and the ticks are 2, 4,
                  // 6, 8. Without flag n stays -5 and a tick is kept at 0.
                  if (numMinorTicks <= -1 && flag)
                  {
                     begin = minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks));
                     if (firstMajorTickMarkCurrencyValue.add(begin).compareTo(_currencyAxleStart.add(minorTickMarkStep.multiply(new BigDecimal(.05)))) <= 0)
                     {
                        numMinorTicks = numMinorTicks + 1;
                     }
                  }
                  // The first value is the tick farthest from the major tick. With the positive
                  // step the ticks climb toward the major tick, and the count becomes |n|.
                  firstMinorTickMarkCurrencyValue = firstMajorTickMarkCurrencyValue.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
                  numMinorTicks = Math.abs(numMinorTicks);
               }
               else if (_currencyAxleStart.compareTo(firstMajorTickMarkCurrencyValue) > 0)
               {
                  // Here the axis start lies above the major value, so n is positive and the step
                  // is negated to run the ticks back down. When the start equals the major value,
                  // neither branch runs and nothing is appended.
                  end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = end.doubleValue();
                  numMinorTicks = (int)(num + .05);

                  if (numMinorTicks >= -1 && flag)
                  {
                     begin = minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks));
                     if (firstMajorTickMarkCurrencyValue.add(begin).compareTo(_currencyAxleStart.subtract(minorTickMarkStep.multiply(new BigDecimal(.05)))) >= 0)
                     {
                        numMinorTicks = numMinorTicks + 1;
                     }
                  }
                  firstMinorTickMarkCurrencyValue = firstMajorTickMarkCurrencyValue.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
                  minorTickMarkStep = minorTickMarkStep.negate();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               _currencyAxleStart.compareTo(firstMajorTickMarkCurrencyValue) != 0)
            {
               // The step is the signed gap divided by frequency + 1, and the first value is the
               // tick next to the axis start. Negating the step walks back toward the major tick.
               // Example: start 0, major 10, frequency 4 gives step -2 and first 2; step +2 then
               // gives ticks 2, 4, 6, 8.
               end = _currencyAxleStart.subtract(firstMajorTickMarkCurrencyValue);
               minorTickMarkStep = end.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = firstMajorTickMarkCurrencyValue.add(minorTickMarkStep.multiply(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue())));
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               minorTickMarkStep = minorTickMarkStep.negate();
            }

            // _minorTickMarkData needs room at _minorTickMarkDataCount. The count is never reset
            // here, so entries are added after any already present.
            if (numMinorTicks > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue(firstMinorTickMarkCurrencyValue);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(numMinorTicks);
               _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(minorTickMarkStep);
               _minorTickMarkDataCount = _minorTickMarkDataCount + 1;
            }
         }
      }

      beginCurrencyValue = 0;
      endCurrencyValue = 0;
      // Every layout passing this exclusion list matches one of the three branches below. The
      // remaining layouts run from the first to the last shared tick.
      if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE &&
         _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
      {
         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            // beginCurrencyValue is one past the starting index; the gap loop starts at
            // beginCurrencyValue - 1.
            beginCurrencyValue = j + 1;
            // Starting from the second-to-last entry skips the end limit, leaving that stretch to
            // the trailing extension.
            for (j = _majorTickMarkDataCount - 2; !_majorTickMarkData[j].getShared() && j > 0; j--);
            endCurrencyValue = j;
         }
         else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE)
         {
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            // This steps past the first shared tick, the start limit, so the gaps begin at the
            // start reference.
            j++;
            for (; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            beginCurrencyValue = j + 1;
            for (j = _majorTickMarkDataCount - 1; !_majorTickMarkData[j].getShared() && j > 0; j--);
            endCurrencyValue = j;
         }
         else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            for (j = 0; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            j++;
            for (; !_majorTickMarkData[j].getShared() && j < _majorTickMarkDataCount - 1; j++);
            beginCurrencyValue = j + 1;
            for (j = _majorTickMarkDataCount - 2; !_majorTickMarkData[j].getShared() && j > 0; j--);
            endCurrencyValue = j;
         }
      }
      else
      {
         for (j=0; !_majorTickMarkData[j].getShared() && j<_majorTickMarkDataCount-1; j++);
         beginCurrencyValue = j + 1;
         for (j=_majorTickMarkDataCount-1; !_majorTickMarkData[j].getShared() && j>0; j--);
         endCurrencyValue = j;
      }

      begin = null;
      end = null;

      // Gap i spans entries i and i + 1. When beginCurrencyValue - 1 is not below
      // endCurrencyValue, no gap is processed.
      for (i = beginCurrencyValue-1; i < endCurrencyValue; i++)
      {
         begin = _majorTickMarkData[i].getCurrencyValue();
         end = _majorTickMarkData[i+1].getCurrencyValue();

         numMinorTicks = 0;

         if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
         {
            if (end.compareTo(begin) > 0)
            {
               minorTickMarkStep = end.subtract(begin);
               minorTickMarkStep = minorTickMarkStep.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }
         }
         else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
         {
            // Both gap ends are mapped the same way, so this entry holds transformed values, not
            // currency values. Example with identity, axle 0..100, _transformedXEnd 1, gap 20..40,
            // frequency 1: step 0.1, first 0.3.
            tmpMinorTickMarkStep = _transformedXEnd * axleFunction(begin).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
            num = _transformedXEnd * axleFunction(end).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (num > tmpMinorTickMarkStep)
            {
               num = (num - tmpMinorTickMarkStep)/(_minorTickMarkFrequency.getValue().intValue() + 1);
               minorTickMarkStep = new BigDecimal(num);
               firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(tmpMinorTickMarkStep));
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }
         }
         else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP))
         {
            minorTickMarkStep = _currencyMinorTickMarkStep.abs();
            end = end.subtract(begin);

            // end now holds the difference, so the direction test reads the next major value from
            // the array again.
            if (begin.compareTo(_majorTickMarkData[i+1].getCurrencyValue()) < 0)
            {
               end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
               num = end.doubleValue();
               // Adding 0.05 before truncating lets a gap of 4.96 steps count as 5.
               numMinorTicks = (int)(num + .05);
            }
            else if (begin.compareTo(_majorTickMarkData[i+1].getCurrencyValue()) > 0)
            {
               end = end.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
               num = end.doubleValue();
               // For a decreasing gap num is negative. Moving it 0.05 further from zero before
               // truncating gives the same tolerance: -4.96 becomes -5.01, then 5 ticks stepping
               // down.
               num = num - .05;
               numMinorTicks = (int)(num);
               numMinorTicks = Math.abs(numMinorTicks);
               minorTickMarkStep = minorTickMarkStep.negate();
            }

            firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
            if (numMinorTicks > 0)
            {
               end = begin.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
               // tmp lies 0.05 step before the next major value, and a last tick reaching it would
               // coincide with that major tick, so one tick is dropped. Example: 0 to 10 with step
               // 2 gives n 5 and last 10 ≥ 9.9, so n becomes 4 and the ticks are 2, 4, 6, 8. With
               // step 3, last 9 < 9.7 and all 3 ticks stay. new BigDecimal(.05) holds the double's
               // exact binary value, not exactly 0.05.
               BigDecimal tmp = _majorTickMarkData[i+1].getCurrencyValue().subtract(minorTickMarkStep.multiply(new BigDecimal(.05)));

               if (begin.compareTo(_majorTickMarkData[i+1].getCurrencyValue()) > 0)
               {
                  if (end.compareTo(tmp) <= 0)
                  {
                     numMinorTicks = numMinorTicks - 1;
                  }
               }
               else
               {
                  if (end.compareTo(tmp) >= 0)
                  {
                     numMinorTicks = numMinorTicks - 1;
                  }
               }
            }
         }
         else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
            (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
         {
            // Between major ticks STEP_NUMBER_STEP divides each gap by frequency. The extensions
            // before and after use the fixed step for it. The signed step serves either direction.
            if (begin.compareTo(end) != 0)
            {
               end = end.subtract(begin);
               minorTickMarkStep = end.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }
         }

         if (numMinorTicks > 0)
         {
            _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue(firstMinorTickMarkCurrencyValue);
            _minorTickMarkData[_minorTickMarkDataCount].setNumber(numMinorTicks);
            _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(minorTickMarkStep);
            _minorTickMarkDataCount = _minorTickMarkDataCount + 1;
         }
      }

      if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
      {
         // Layouts in neither list keep the begin and end left by the gap loop. The layout list
         // below leaves out exactly those layouts, so no trailing entry is built from them.
         if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
         {
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
               flag = false;
               // Without an end reference the extension runs from the last major entry to the axis
               // end. That end is given in transformed units for NUMBER and in currency otherwise.
               begin = _majorTickMarkData[_majorTickMarkDataCount - 1].getCurrencyValue();
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
               {
                  end = new BigDecimal(_transformedXEnd);
               }
               else
               {
                  end = _currencyAxleEnd;
               }
            }
         }
         else
         {
            // Here the stretch ends on a shared major tick, the end limit, so flag drops a last
            // minor tick landing on it. Toward an open axis end the tick is kept.
            flag = true;
            // Searching from count - 2 finds the end reference, and the next search from count - 1
            // finds the end limit. This needs at least two entries.
            for (j = _majorTickMarkDataCount - 2; !_majorTickMarkData[j].getShared() && j > 0; j--);
            begin = _majorTickMarkData[j].getCurrencyValue();
            for (j = _majorTickMarkDataCount - 1; !_majorTickMarkData[j].getShared() && j > 0; j--);
            end = _majorTickMarkData[j].getCurrencyValue();
         }

         if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
         {
            numMinorTicks = 0;

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               if (end.compareTo(begin) > 0)
               {
                  minorTickMarkStep = end.subtract(begin);
                  minorTickMarkStep = minorTickMarkStep.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
                  minorTickMarkStep = Common.rescale (minorTickMarkStep);
                  firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
               tmpMinorTickMarkStep = _transformedXEnd * axleFunction(begin).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               num = _transformedXEnd * axleFunction(end).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               if (num > tmpMinorTickMarkStep)
               {
                  num = (num - tmpMinorTickMarkStep)/(_minorTickMarkFrequency.getValue().intValue() + 1);
                  minorTickMarkStep = new BigDecimal(num);
                  firstMinorTickMarkCurrencyValue = minorTickMarkStep.add(new BigDecimal(tmpMinorTickMarkStep));
                  numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
               _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
               minorTickMarkStep = _currencyMinorTickMarkStep.abs();
               // A separate diff keeps end intact for the tolerance check below.
               BigDecimal diff = end.subtract(begin);

               if (begin.compareTo(end) < 0)
               {
                  diff = diff.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = diff.doubleValue();
                  numMinorTicks = (int)(num + .05);
               }
               else if (begin.compareTo(end) > 0)
               {
                  diff = diff.divide(minorTickMarkStep, 28, BigDecimal.ROUND_HALF_UP);
                  num = diff.doubleValue();
                  num = num - .05;
                  numMinorTicks = (int)(num);
                  numMinorTicks = Math.abs(numMinorTicks);
                  minorTickMarkStep = minorTickMarkStep.negate();
               }

               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               // drop the last minor tick when it would fall onto the end value
               if (numMinorTicks > 0 && flag)
               {
                  BigDecimal last = begin.add(minorTickMarkStep.multiply(BigDecimal.valueOf(numMinorTicks)));
                  BigDecimal tmp = end.subtract(minorTickMarkStep.multiply(new BigDecimal(.05)));

                  if (begin.compareTo(end) > 0)
                  {
                     if (last.compareTo(tmp) <= 0)
                     {
                        numMinorTicks = numMinorTicks - 1;
                     }
                  }
                  else
                  {
                     if (last.compareTo(tmp) >= 0)
                     {
                        numMinorTicks = numMinorTicks - 1;
                     }
                  }
               }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
               (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) &&
               begin.compareTo(end) != 0)
            {
               end = end.subtract(begin);
               minorTickMarkStep = end.divide(BigDecimal.valueOf(_minorTickMarkFrequency.getValue().intValue() + 1), 28, BigDecimal.ROUND_HALF_UP);
               minorTickMarkStep = Common.rescale (minorTickMarkStep);
               firstMinorTickMarkCurrencyValue = begin.add(minorTickMarkStep);
               numMinorTicks = _minorTickMarkFrequency.getValue().intValue();
            }

            if (numMinorTicks > 0)
            {
               _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue(firstMinorTickMarkCurrencyValue);
               _minorTickMarkData[_minorTickMarkDataCount].setNumber(numMinorTicks);
               _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(minorTickMarkStep);
               _minorTickMarkDataCount = _minorTickMarkDataCount + 1;
            }
         }
      }
   }

	/**
	 * Generate the elements of the axis by calling functions to generate
	 * the appropriate geometry for each element that needs to be generated.
	 */
	protected final void generateElements(Context context)
	{
		// determine which elements need to be generated
		int i;
		// The loop below generates elements in this array order: extent and bounding boxes first,
		// then tick lines, tick marks, the axle, and finally label, unit and text.
		AxisElementEnum elements[] = {
			AxisElementEnum.LABEL_BOUNDING_BOX,
			AxisElementEnum.LABEL_EXTENT_BOX, AxisElementEnum.UNIT_EXTENT_BOX, AxisElementEnum.TEXT_EXTENT_BOX,
			AxisElementEnum.MINOR_TICK_LINE, AxisElementEnum.MAJOR_TICK_LINE,
			AxisElementEnum.MINOR_TICK_MARK, AxisElementEnum.MAJOR_TICK_MARK,
			AxisElementEnum.AXLE,
			AxisElementEnum.LABEL, AxisElementEnum.UNIT, AxisElementEnum.TEXT};

		// check if measuring
		if (_measuring)
		{
			// set the extents to null and fill them in as they are calculated 
			_axisExtents = null;
		}
		else 
		{
			// clear geometry from geometry lists
			for (i = 0; i < _labelBoundingBoxesGeom.size(); i++)
				((GeometrySceneNode)(_labelBoundingBoxesGeom.elementAt(i))).setField(null);

			// clear extents
			for (i = 0; i < _labelExtentsGeom.size(); i++)
				((GeometrySceneNode)(_labelExtentsGeom.elementAt(i))).setField(null);

			// clear extents
			for (i = 0; i < _unitExtentsGeom.size(); i++)
				((GeometrySceneNode)(_unitExtentsGeom.elementAt(i))).setField(null);

			// clear extents
			if (_textExtentsGeom != null)
				_textExtentsGeom.setField(null);

			// clear geometry from geometry lists
			if (_axleGeom != null)
				_axleGeom.setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _majorTickMarkGeom.size(); i++)
				((GeometrySceneNode)(_majorTickMarkGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			if (_minorTickMarkGeom != null)
				_minorTickMarkGeom.setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _axisLabelGeom.size(); i++)
				((GeometrySceneNode)(_axisLabelGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _axisUnitGeom.size(); i++)
				((GeometrySceneNode)(_axisUnitGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			if (_axisTextGeom != null)
				_axisTextGeom.setField(null);
			
			// clear geometry from geometry lists
			for (i = 0; i < _majorTickLineGeom.size(); i++)
				((GeometrySceneNode)(_majorTickLineGeom.elementAt(i))).setField(null);
			
			// clear geometry from geometry lists
			if (_minorTickLineGeom != null)
				_minorTickLineGeom.setField(null);

			//  check if output matrix was specified, throw a warning if not
			if (!_outputMatrixSpecified)
				throwAxisException(11);
		}

		// Each pass matches at most one branch. An element is built only if its status is INCLUDE
		// and its specified flag is set. Box elements also need their own flag, plus the INCLUDE
		// status and specified flag of the label, unit or text they surround.
		for (i = 0; i < elements.length; i++)
		{
			// AXLE
			if (elements[i] == AxisElementEnum.AXLE &&
				_axleElement.getValue() == AxisElementStatusEnum.INCLUDE &&
				_axleSpecified)
			{
				generateAxle();
			}

			// MAJOR_TICK_MARKS
			if (elements[i] == AxisElementEnum.MAJOR_TICK_MARK &&
				_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_majorTickMarkSpecified)
			{
				generateMajorTickMarks();
			}

			// MINOR_TICK_MARKS
			if (elements[i] == AxisElementEnum.MINOR_TICK_MARK &&
				_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_minorTickMarkSpecified)
			{
				generateMinorTickMarks();
			}

			// LABEL
			if (elements[i] == AxisElementEnum.LABEL &&
				_labelElement.getValue()== AxisElementStatusEnum.INCLUDE && 
				_labelSpecified)
			{
				generateAxisLabels(context);
			}

			// LABEL_EXTENT_BOX
			if (elements[i] == AxisElementEnum.LABEL_EXTENT_BOX && 
				_labelExtents && _labelElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_labelSpecified)
			{
				generateLabelBoxes(AxisElementEnum.LABEL_EXTENT_BOX, context);
			}

			// LABEL_BOUNDING_BOX
			if (elements[i] == AxisElementEnum.LABEL_BOUNDING_BOX && 
				_labelBoundingBoxes && _labelElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_labelSpecified)
			{
				generateLabelBoxes(AxisElementEnum.LABEL_BOUNDING_BOX, context);
			}

			// UNIT
			if (elements[i] == AxisElementEnum.UNIT &&
				_unitElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_unitSpecified)
			{
				generateAxisUnit(context);
			}

			// UNIT_EXTENT_BOX
			if (elements[i] == AxisElementEnum.UNIT_EXTENT_BOX && 
				_unitExtents && _unitElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_unitSpecified)
			{
				generateUnitBoxes(AxisElementEnum.UNIT_EXTENT_BOX, context);
			}

			// TEXT
			if (elements[i] == AxisElementEnum.TEXT && 
				_textElement.getValue() == AxisElementStatusEnum.INCLUDE &&
				_textSpecified)
			{
				generateAxisText(context);
			}

			// TEXT_EXTENT_BOX
			if (elements[i] == AxisElementEnum.TEXT_EXTENT_BOX && 
				_textExtents&& _textElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_textSpecified)
			{
				generateTextBoxes(AxisElementEnum.TEXT_EXTENT_BOX, context);
			}

			// MAJOR_TICK_LINE
			if (elements[i] == AxisElementEnum.MAJOR_TICK_LINE && 
				_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_majorTickLineSpecified)
			{
				generateMajorTickLines();
			}

			// MINOR_TICK_LINE
			if (elements[i] == AxisElementEnum.MINOR_TICK_LINE && 
				_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && 
				_minorTickLineSpecified)
			{
				generateMinorTickLines();
			}
		}
		if (Debug.on())
		{
			// The debug marker is drawn only when extents exist and this is not a measuring pass.
			if (_axisExtents != null && !_measuring)
			{
				// add extents marker
				// create the field's point data
				ArrayPointFloat3 pointData = new ArrayPointFloat3(
					new Dimensions(2, 12));
				int index;
				for (index = 0; index < 2 * 12; index++)
					pointData.setValue(index, new PointFloat3());

				// Value 0 of _axisExtents is the minimum corner and value 1 the maximum, with
				// components 0, 1 and 2 for x, y and z.
				float minX = _axisExtents.getValue(0).getValue(0);
				float maxX = _axisExtents.getValue(1).getValue(0);
				float minY = _axisExtents.getValue(0).getValue(1);
				float maxY = _axisExtents.getValue(1).getValue(1);
				float minZ = _axisExtents.getValue(0).getValue(2);
				float maxZ = _axisExtents.getValue(1).getValue(2);

				for (index = 0; index < 8; index++)
				{
					pointData.getValue(index).setValue(0, minX);
					pointData.getValue(index).setValue(1, minY);
					pointData.getValue(index).setValue(2, minZ);
				}
				// Points 0 to 7 form four start/end pairs tracing the minZ rectangle: (minX,minY)
				// to (maxX,minY), (maxX,minY) to (maxX,maxY), (maxX,maxY) to (minX,maxY), and
				// (minX,maxY) back to (minX,minY). Point 7 keeps the minimum values set above.
				pointData.getValue(1).setValue(0, maxX);
				pointData.getValue(2).setValue(0, maxX);
				pointData.getValue(3).setValue(0, maxX);
				pointData.getValue(3).setValue(1, maxY);
				pointData.getValue(4).setValue(0, maxX);
				pointData.getValue(4).setValue(1, maxY);
				pointData.getValue(5).setValue(1, maxY);
				pointData.getValue(6).setValue(1, maxY);

				// Points 8 to 15 repeat the rectangle at maxZ.
				for (index = 0; index < 8; index++)
				{
					pointData.setValue(8 + index, new PointFloat3(pointData.getValue(index)));
					pointData.getValue(8 + index).setValue(2, maxZ);
				}

				// Points 16 to 23 pair each even minZ corner with the point at the same index in
				// the maxZ set, giving the four vertical edges and 12 edges in all.
				for (index = 0; index < 4; index++)
				{
					pointData.setValue(16 + 2 * index, new PointFloat3(pointData.getValue(2 * index)));
					pointData.setValue(16 + 2 * index + 1, pointData.getValue(8 + 2 * index));
				}

				DataArray pointDataArray = new DataArray(pointData);

				// create the line data for the field
				UnstructuredMesh mesh = new UnstructuredMesh(pointDataArray);

				// There are 12 lines, one for each box edge, matching the 24 points laid out as
				// consecutive pairs.
				LineCellSet lineData = new LineCellSet(12);
				mesh.addCellSet(lineData);

				// create a field from the line data
				FieldBase field = new FieldBase(mesh);

				GeometrySceneNode gsn = new GeometrySceneNode(field);
				this.addChild(gsn);
			}
		}
	}

	/*
	 * Helper function to calculate the number of steps given a nearest bound
	 */
	protected final int nearestNumberOfSteps(int count, double delta, double start,
			double bound, boolean lower)
	{
		double eval;
		boolean result = true;
		if (lower)
		{
			// This probes start + count * delta, for example -5, -4, -3 with start 0 and delta 1.
			// It stops at the first value that ComparePrecision no longer reports as smaller than
			// bound, with delta passed as the third argument.
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta * count + start;
				result = ComparePrecision.reallySmaller(eval, bound, delta);
				// This only moves a negative count up toward zero, so it runs at most |count|
				// times for any delta. A count of 0 or more, such as 3, is returned unchanged.
				if (result && count >= 0)
					result = false;
				if (result)
					++count;
			}
		}
		else
		{
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta * count + start;
				result = ComparePrecision.reallyGreater(eval, bound, delta);
				// This is the mirror of the lower case: only a positive count is lowered, and it
				// stops at zero or at the first start + count * delta that is no longer really
				// greater than bound.
				if (result && count <= 0)
					result = false;
				if (result)
					--count;
			}
		}
		return count;
	}
	
	/*
	 * Helper function to calculate the number of steps given a nearest bound
	 */
	protected final int nearestNumberOfSteps(int count, BigDecimal delta, BigDecimal start,
		BigDecimal bound, boolean lower)
	{
		BigDecimal eval;
		boolean result = true;
		if (lower)
		{
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta.multiply(BigDecimal.valueOf(count)).add(start);
				result = ComparePrecision.reallySmallerDecimal(eval, bound, delta);
				if (result && count >= 0)
					result = false;
				if (result)
					++count;
			}
		}
		else
		{
			while (result)
			{
				// now check if we are passed the bounds
				eval = delta.multiply(BigDecimal.valueOf(count)).add(start);
				result = ComparePrecision.reallyGreaterDecimal(eval, bound, delta);
				if (result && count <= 0)
					result = false;
				if (result)
					--count;
			}
		}
		return count;
	}

    /*
    ** Generate the axle.
    */
    protected final void generateAxle () 
        {

        // XWALL, YWALL and ZWALL hold 1-based component indices, so subtracting 1 gives the
        // 0-based index PointFloat3.setValue takes. _wall must be 0..5. For _wall 2 this sends x
        // to component 0, y to 1 and the plane level to 2.
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;

        // Prepare a geometry field...
        com.zalnono.openviz2.fw.field.UnstructuredField axleField = null;
                
        // ...and an appearance level color array.
        com.zalnono.openviz2.fw.ArrayColor appearanceColors = null;

        // ...with a flag to set axle colors if color is not being mapped.
        boolean setColor = true;

        // Get the color map.
        IDataMap colorMap = _getColorMap();
        // Mapped colors need the COLOR_SCALE style and a color map, and never apply while
        // measuring. In every other case a plain two-point line is built.
        if (!_measuring
            && (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) 
            && (colorMap != null)) {

        
            // Count up the shared major tick marks.
            int sharedMajorCount = 0;
            // Only shared majors become axle vertices. Non-shared ones are left out of this count
            // and skipped in the loop below.
            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                if (_majorTickMarkData[i].getShared()) {
                    sharedMajorCount++;
                }
            }
        
            // Count up the minor tick marks.
            int minorCount = 0;
            for (int i = 0; i < _minorTickMarkDataCount; i++) {
                // Each minor group contributes getNumber() vertices.
                minorCount += _minorTickMarkData[i].getNumber();
            }
        
            // Check if the input data type for the color map is BigDecimal.
            int doubleNodeCount, currencyNodeCount;
            // BigDecimal input uses the currency array. Every other type, Date included, uses the
            // double array.
            if (_colorMapInputDataType == BigDecimal.class) {
        
                // Color map input values go in the BigDecimal array...
                doubleNodeCount = 0;
                // The node count is the start and end, plus one per shared major, plus one per
                // minor tick. Non-shared majors add no vertex. With 3 shared majors and minor
                // groups of 4 and 4 this gives 2 + 3 + 8 = 13 nodes. The unused input array gets
                // zero length.
                currencyNodeCount = 2 + sharedMajorCount + minorCount;
            
            } else {
                
                // ...or in the double array.
                doubleNodeCount = 2 + sharedMajorCount + minorCount;
                currencyNodeCount = 0;
            }

            // Set up the geometry field point array.
            com.zalnono.openviz2.fw.Dimensions axleDims =
                new com.zalnono.openviz2.fw.Dimensions (2 + sharedMajorCount + minorCount);
            com.zalnono.openviz2.fw.ArrayPointFloat3 points =
                new com.zalnono.openviz2.fw.ArrayPointFloat3 (axleDims);

            // Set up the appearance level color array.
            com.zalnono.openviz2.fw.ArrayColor colors = 
                new com.zalnono.openviz2.fw.ArrayColor (axleDims);
            
            // And a double array for the color map input values.
            com.zalnono.openviz2.fw.Dimensions inputDoubleDims =
                new com.zalnono.openviz2.fw.Dimensions (doubleNodeCount);
            com.zalnono.openviz2.fw.ArrayDouble colorMapInputDoubleValues = 
                new com.zalnono.openviz2.fw.ArrayDouble (inputDoubleDims);

            // A BigDecimal array for the color map input values.
            com.zalnono.openviz2.fw.Dimensions inputBigDecimalDims =
                new com.zalnono.openviz2.fw.Dimensions (currencyNodeCount);
            com.zalnono.openviz2.fw.ArrayBigDecimal colorMapInputCurrencyValues = 
                new com.zalnono.openviz2.fw.ArrayBigDecimal (inputBigDecimalDims);

            /*
            ** Save the color map input values along with
            ** the corresponding point values on the axle
            ** so color can be calculated for them.
            */

            // Set up the axle start and axle end color map input values.
            if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                if (_colorMapInputDataType == BigDecimal.class) {
                    colorMapInputCurrencyValues.setValue(0, AxisValueToColorMapInputCurrencyValue(_currencyAxleStart));
                    // The end value goes at the last index, 1 + sharedMajorCount + minorCount. The
                    // loop below fills only the indices between 0 and this one.
                    colorMapInputCurrencyValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputCurrencyValue(_currencyAxleEnd));
                } else {
                    colorMapInputDoubleValues.setValue(0, AxisValueToColorMapInputDoubleValue(_currencyAxleStart));
                    colorMapInputDoubleValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputDoubleValue(_currencyAxleEnd));
                }
            } else {
                if (_colorMapInputDataType == BigDecimal.class) {
                    colorMapInputCurrencyValues.setValue(0, AxisValueToColorMapInputCurrencyValue(_axleStart));
                    colorMapInputCurrencyValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputCurrencyValue(_axleEnd));
                } else {
                    colorMapInputDoubleValues.setValue(0, AxisValueToColorMapInputDoubleValue(_axleStart));
                    colorMapInputDoubleValues.setValue(1 + sharedMajorCount + minorCount, 
                                                        AxisValueToColorMapInputDoubleValue(_axleEnd));
                }
            }

            // Axle start point.
            com.zalnono.openviz2.fw.PointFloat3 axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xStart);
            axlePoint.setValue (yWall, (float) _yStart);
            axlePoint.setValue (zWall, (float) _planeLevel);
            points.setValue (0, axlePoint);

            // Axle end point.
            axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xEnd);
            axlePoint.setValue (yWall, (float) _yEnd);
            axlePoint.setValue (zWall, (float) _planeLevel);
            // The end point is written before the interior loop. The loop stops one short of this
            // index, so it never overwrites it.
            points.setValue (1 + sharedMajorCount + minorCount, axlePoint);

            // Now set the interior points and their (mapped) point colors. This involves
            // considering the major and minor tick mark information.

            // The XY plane coordinates of the current point.
            double currentBottomX, currentBottomY; 

            // Count the points.
            int pointIndex = 1;

            // Indexes into major and minor tick mark arrays.
            int majorIndex = 0;
            int minorIndex = 0;

            // Current major tick value.
            double currentMajorTickMarkValue = 0.0;
            BigDecimal currentMajorTickMarkCurrencyValue = null;

            // Current minor tick value.
            double currentMinorTickMarkValue = 0.0;
            BigDecimal currentMinorTickMarkCurrencyValue = null;

            // Check if we are currently in a shared major tick mark.
            boolean inSharedMajor;
   
            // Check if we are currently in a minor tick mark.
            boolean inMinor;

            // Step until we run out of major and minor tick marks.
            while (pointIndex < (2 + sharedMajorCount + minorCount - 1)) {
    
                // Assume there is no shared major tick involved.
                inSharedMajor = false;

                // Assume there is no minor tick involved.
                inMinor = false;
      
                // Get tick mark values if there are any left.
                if (majorIndex < _majorTickMarkDataCount) {

                    // Skip any non-shared major tick marks.
                    while ((majorIndex < _majorTickMarkDataCount) && !_majorTickMarkData[majorIndex].getShared()) {
                        majorIndex++;
                    }

                    // Is this a shared tick.
                    inSharedMajor = (majorIndex < _majorTickMarkDataCount)
                        && _majorTickMarkData[majorIndex].getShared();

                    // Pulling major tick mark information as appropriate.
                    if (inSharedMajor) {
                        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                            currentMajorTickMarkCurrencyValue = _majorTickMarkData[majorIndex].getCurrencyValue();
                        } else {
                            currentMajorTickMarkValue = _majorTickMarkData[majorIndex].getValue();
                        }
                    } else {
                        // With no shared major left, majorIndex already equals the count here.
                        // This pushes it past the end so later passes skip the major search.
                        majorIndex++;
                    }
                }
                if (minorIndex < _minorTickMarkDataCount) {
                    inMinor = true;
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                        currentMinorTickMarkCurrencyValue = _minorTickMarkData[minorIndex].getFirstCurrencyValue();
                    } else {
                        currentMinorTickMarkValue = _minorTickMarkData[minorIndex].getFirstValue();
                    }
                }

                // Check if shared is actually first.
                if (inSharedMajor && inMinor) {
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                        if (_currencyAxleStart.compareTo(_currencyAxleEnd) < 0) {
                            if (currentMajorTickMarkCurrencyValue.compareTo(currentMinorTickMarkCurrencyValue) <= 0) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        } else {
                            if (currentMajorTickMarkCurrencyValue.compareTo(currentMinorTickMarkCurrencyValue) >= 0) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        }
                    } else {
                        if (_axleStart < _axleEnd) {
                            if (currentMajorTickMarkValue <= currentMinorTickMarkValue) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        } else {
                            if (currentMajorTickMarkValue >= currentMinorTickMarkValue) {
                                inMinor = false;
                            } else {
                                inSharedMajor = false;
                            }
                        }
                    }
                }

                // Each pass writes either one shared major vertex or a whole minor group. So
                // pointIndex reaches the end index only once every shared major and minor tick
                // counted above has been placed.
                if (inSharedMajor) {

                    // Get plane coordinates of the shared major tick mark.
                    double coord;

                    // Pick the tick mark value depending on mapping task.
                    if (_coordinate == AxisCoordinateEnum.CURRENCY) {

                        // Handle whether they want it stepped or not.
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                            // Stepped placement puts the tick at its fraction of the axle in
                            // axleFunction space, scaled by _transformedXEnd. With a linear
                            // axleFunction, start 0, end 100, value 25 and _transformedXEnd 4,
                            // coord is 1.0. The divide keeps 28 decimal places, rounding half up.
                            // It throws ArithmeticException if axleFunction gives equal values at
                            // both ends.
                            coord = 
                                _transformedXEnd
                                    * axleFunction(_majorTickMarkData[majorIndex].getCurrencyValue()).subtract(
                                        axleFunction(_currencyAxleStart))
                                        .divide(axleFunction(_currencyAxleEnd).subtract(
                                                    axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP)
                                                                       .doubleValue();
                        } else {
                            // Unstepped, the raw tick value is used directly as the offset from
                            // _transformedXStart.
                            coord = _majorTickMarkData[majorIndex].getCurrencyValue().doubleValue();
                        }

                        // Use it for the color map.
                        if (_colorMapInputDataType == BigDecimal.class) {
                            colorMapInputCurrencyValues.setValue(pointIndex, 
                                AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[majorIndex].getCurrencyValue()));
                        } else {
                            colorMapInputDoubleValues.setValue(pointIndex, 
                            AxisValueToColorMapInputDoubleValue(_majorTickMarkData[majorIndex].getCurrencyValue()));
                        }
                    } else {

                        // Handle whether they want it stepped or not.
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                            // Same fraction in double arithmetic. Equal axleFunction values at
                            // both ends give an infinite or NaN coord rather than an exception.
                            coord = 
                                (_transformedXEnd
                                * (axleFunction(_majorTickMarkData[majorIndex].getValue()) - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        } else {
                            coord = _majorTickMarkData[majorIndex].getValue();
                        }

                        // Use it for the color map.
                        if (_colorMapInputDataType == BigDecimal.class) {
                            colorMapInputCurrencyValues.setValue(pointIndex, 
                                AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[majorIndex].getValue()));
                        } else {
                            colorMapInputDoubleValues.setValue(pointIndex, 
                                AxisValueToColorMapInputDoubleValue(_majorTickMarkData[majorIndex].getValue()));
                        }
                    }
                    
                    // Put the point on the line.
                    currentBottomX = _transformedXStart + coord;
                    // Every interior vertex sits at the transformed start height; only X varies
                    // along the axle.
                    currentBottomY = _transformedYStart;
                    axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
                    // The transformed plane position goes through the affine map (x*_d1 + y*_e1 +
                    // _f1, x*_d2 + y*_e2 + _f2) into the two in-wall components. The axle start
                    // and end points above skip this map and use _xStart, _yStart, _xEnd and _yEnd
                    // directly.
                    axlePoint.setValue (xWall, (float) (currentBottomX * _d1 + currentBottomY * _e1 + _f1));
                    axlePoint.setValue (yWall, (float) (currentBottomX * _d2 + currentBottomY * _e2 + _f2));
                    axlePoint.setValue (zWall, (float) _planeLevel);
                    points.setValue(pointIndex++, axlePoint);
                        
                    // Update the major tick mark index.
                    majorIndex++;

                } else if (inMinor) {
		
                    // Put the minor ticks on this segment.
                    for (int j = 0; j < _minorTickMarkData[minorIndex].getNumber(); j++) {

                        double coord;
			
                        // Calculate the minor tick mark value depending on mapping task.
                        if (_coordinate == AxisCoordinateEnum.CURRENCY) {

                            // Find the next tick mark value.
                            BigDecimal tickMarkCurrencyValue = _minorTickMarkData[minorIndex].getFirstCurrencyValue().add(
                                                                _minorTickMarkData[minorIndex].getCurrencyStep().multiply
                                                                                       (BigDecimal.valueOf(j)));
				
                            // Assume it is not stepped.
                            coord = tickMarkCurrencyValue.doubleValue();

				
                            // Map the color.
                            if (_colorMapInputDataType == BigDecimal.class) {
                                colorMapInputCurrencyValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputCurrencyValue(tickMarkCurrencyValue));
                            } else {
                                colorMapInputDoubleValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputDoubleValue(tickMarkCurrencyValue));
                            }

                            // Examine the minor tick mark step layout option.
                            if ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) 
                                    ||
                                 (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) 
                                    ||
                                 (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) 
                                    ||
                                 (_minorTickMarkStepLayout.getValue() == 
                                 AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                                // Only these four layouts place minor ticks proportionally along
                                // the axle. Any other layout keeps the raw tick value as the
                                // offset.
                                coord =
                                    _transformedXEnd
                                        * axleFunction(tickMarkCurrencyValue).subtract
                                            (axleFunction(_currencyAxleStart))
                                                .divide(axleFunction(_currencyAxleEnd).subtract(
                                                                        axleFunction(_currencyAxleStart)),
                                                         28, BigDecimal.ROUND_HALF_UP)
                                                            .doubleValue();
                            }
				
                        } else {

                            // Find the next tick mark value.
                            double tickMarkValue = (j * _minorTickMarkData[minorIndex].getStep() 
                                                               + _minorTickMarkData[minorIndex].getFirstValue());
				
                            // Assume it is not stepped.
                            coord = tickMarkValue;

                            // Map the color.
                            if (_colorMapInputDataType == BigDecimal.class) {
                                colorMapInputCurrencyValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputCurrencyValue(tickMarkValue));
                            } else {
                                colorMapInputDoubleValues.setValue(pointIndex, 
                                    AxisValueToColorMapInputDoubleValue(tickMarkValue));
                            }
				
                            // Examine the minor tick mark step layout option.
                            if ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) 
                                    || 
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) 
                                    || 
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) 
                                    || 
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                                coord = 
                                        (_transformedXEnd
                                                   * (axleFunction(tickMarkValue) - axleFunction(_axleStart))
                                                   / (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                            }
				
                        }
			
                        // Put the point on the line.
                        currentBottomX = _transformedXStart + coord;
                        currentBottomY = _transformedYStart;
                        axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
                        axlePoint.setValue (xWall, (float) (currentBottomX * _d1 + currentBottomY * _e1 + _f1));
                        axlePoint.setValue (yWall, (float) (currentBottomX * _d2 + currentBottomY * _e2 + _f2));
                        axlePoint.setValue (zWall, (float) _planeLevel);
                        points.setValue(pointIndex++, axlePoint);

                    }

                    // Move to the next group of minor tick marks.
                    minorIndex++;

                }

            }
            
            // Map the color map input values to get the appearance level point colors.
            if (_colorMapInputDataType == java.util.Date.class) {
                com.zalnono.openviz2.fw.Dimensions inputDateDims =
                    new com.zalnono.openviz2.fw.Dimensions (2 + sharedMajorCount + minorCount);
                com.zalnono.openviz2.fw.ArrayDate colorMapInputDateValues =
                    new com.zalnono.openviz2.fw.ArrayDate (inputDateDims);

                // Calculate DateTime values from the day values.
                for (int i = 0; i < 2 + sharedMajorCount + minorCount; i++) {
                    // For Date input the double array holds day values. Each is turned into a Date
                    // with this axis's calendar before mapping, so _calendar must be set.
                    colorMapInputDateValues.setValue(i, 
                        _calendar.daysToDate (colorMapInputDoubleValues.getValue(i)));
                }
                // The cast throws ClassCastException if the mapped array is not an ArrayColor. The
                // result replaces the colors array allocated above.
                appearanceColors = (com.zalnono.openviz2.fw.ArrayColor) 
                    colorMap.mapValues (colorMapInputDateValues, null).getArray();

            } else if (_colorMapInputDataType == BigDecimal.class) {
                appearanceColors = (com.zalnono.openviz2.fw.ArrayColor) 
                    colorMap.mapValues (colorMapInputCurrencyValues, null).getArray();
            } else {
                appearanceColors = (com.zalnono.openviz2.fw.ArrayColor) 
                    colorMap.mapValues (colorMapInputDoubleValues, null).getArray();
            }

            // Set the appearance colors.
            colors = appearanceColors;
            
            // Construct the field.
            axleField = new com.zalnono.openviz2.fw.field.UnstructuredField (points);
        
            // Add the cellSet.
            axleField.addCellSet (new com.zalnono.openviz2.fw.field.LineStripCellSet 
                                        (2 + sharedMajorCount + minorCount -  1));

            // Construct a DataArray wrapper for the appearance colors.
            com.zalnono.openviz2.fw.field.DataArrayBase colorData = 
                new com.zalnono.openviz2.fw.field.DataArray (colors);
            // The colors are node data, one per vertex, matching the point count of 2 +
            // sharedMajorCount + minorCount.
            colorData.setTag (com.zalnono.openviz2.fw.field.DataTagEnum.COLOR);
            axleField.addNodeData (colorData);
    
            // Don't set the line color if color is being mapped.
            setColor = false;
    
        } else {
    
            // Set up the geometry field point array.
            com.zalnono.openviz2.fw.Dimensions axleDims =
                new com.zalnono.openviz2.fw.Dimensions (2, 1);
            com.zalnono.openviz2.fw.ArrayPointFloat3 points =
                new com.zalnono.openviz2.fw.ArrayPointFloat3 (axleDims);

            // Axle start point.
            com.zalnono.openviz2.fw.PointFloat3 axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xStart);
            axlePoint.setValue (yWall, (float) _yStart);
            axlePoint.setValue (zWall, (float) _planeLevel);
            points.setValue (0, axlePoint);

            // Axle end point.
            axlePoint = new com.zalnono.openviz2.fw.PointFloat3 ();
            axlePoint.setValue (xWall, (float) _xEnd);
            axlePoint.setValue (yWall, (float) _yEnd);
            axlePoint.setValue (zWall, (float) _planeLevel);
            // When measuring, these two points only update the axis extents and axleField stays
            // null. The scene-node step below is skipped in that case.
            points.setValue (1, axlePoint);

            // Are we measuring? If so no field is generated.
            if (_measuring) {

                // Update the axis extents with axle values.
                updateAxisExtents (points);

            } else {

                // Construct the field.
                axleField = new com.zalnono.openviz2.fw.field.UnstructuredField (points);
        
                // Add the cellSet.
                axleField.addCellSet (new com.zalnono.openviz2.fw.field.LineCellSet (1));
            } 
        
        }

        // If we are not measuring, generate the graphics.
        if (!_measuring) {

            // Generate the axle geometry as a scene node.
            if (_axleGeom == null) {
                // The scene node is created and added as a child once. Later calls reuse it with
                // the new field and make it visible.
                _axleGeom = new com.zalnono.openviz2.viewer.GeometrySceneNode (axleField);
                this.addChild (_axleGeom);
            } else {
                _axleGeom.setField (axleField);
                _axleGeom.setVisible (true);
            }

            // Set up appearance attributes for the axle.
            if (_axleLineWidth == null) {
                // The three render attributes are created together, only once, keyed on
                // _axleLineWidth being null. After this block the null checks below always pass.
                AttributeList axleGeomRenderAttributes = 
                    _axleGeom.getAttributeList ();
                _axleLineWidth =
                    new com.zalnono.openviz2.fw.attribute.AttributeNumber 
                                        ("lineWidth", 
                                         com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
                axleGeomRenderAttributes.addAttribute (_axleLineWidth);

                _axleLineStyle =
                    new com.zalnono.openviz2.fw.attribute.AttributeNumber 
                                        ("linePatternIndex", 
                                         com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
                axleGeomRenderAttributes.addAttribute (_axleLineStyle);
        

                _axleLineColor =
                    new com.zalnono.openviz2.fw.attribute.AttributeColor 
                                        ("lineColor", 
                                         com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum.INHERITABLE);
                axleGeomRenderAttributes.addAttribute (_axleLineColor);
            }

            // Set the line width.
            double tickWidth = _axleWidth.getValue().doubleValue();
            if (_axleLineWidth != null) {
                // The width attribute is set with a Double converted from the _axleWidth value.
                _axleLineWidth.setValue (new Double(tickWidth));
            }
        
            // Set the line style.
            if (_axleLineStyle != null) {
                _axleLineStyle.setValue (_axleStyle.getValue());
            }
            
            // Set the line color, if color is not being mapped.
            if ((_axleColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) 
                || 
                setColor) {
            // setColor is false only after mapped colors were attached. So a COLOR_SCALE axle with
            // no color map still gets the constant line color.
            if (_axleLineColor != null) {
                _axleLineColor.setValue (_axleColor.getValue());
            }
            }
    
        }

    }


    ////////////////////////////////////////////////////////////////
    // generateMajorTickMarks
    protected final void generateMajorTickMarks() {
        // Builds the major tick mark geometry in four passes: plain segments for normal ticks,
        // plain segments for shortened ticks, then one colored line strip for each normal tick and
        // each shortened tick whose color must vary along its length. With _measuring set, each
        // pass only feeds its points to updateAxisExtents and leaves the scene as it is. Every
        // pass repeats the suppression and inclusion tests of the counting loop. If they ever
        // disagree, the point arrays sized from those counts are over- or under-filled.
        double x1, y11, y12;
        double x2;
        double normalLineWidth, shortenedLineWidth;

        // This count only decides the early return; the passes count their own ticks below.
        // Example: 2 ticks with SUPPRESS_ENDS give 0, and nothing is generated.
        int majorTickMarkCount = _majorTickMarkDataCount;

        // formulate dimensions
        Dimensions oneDims = new Dimensions (1);

        // formulate cellset data arrays
        ArrayColor colors = new ArrayColor(oneDims);

        // These one-element arrays are reused for every single-tick color lookup in parts 1 and 2.
        // Each lookup overwrites element 0 before mapping.
        ArrayDouble valueArray = new ArrayDouble(oneDims);
        ArrayDate dateArray = new ArrayDate(oneDims);
        ArrayBigDecimal currencyArray = new ArrayBigDecimal(oneDims);

        // update major tick mark count
        if ( _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
             _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS ) {
            majorTickMarkCount -= 1;
        }
        if ( _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
             _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS ) {
            majorTickMarkCount -= 1;
        }
        // This also covers a single tick with SUPPRESS_LAST. The skip tests below treat index 0
        // only as "first", so without this return that tick would still be drawn.
        if ( majorTickMarkCount <= 0 ) {
            return;
        }

        // get color map
        IDataMap colorMap = null;
        boolean colorMappingIsUsed = (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE);
        if ( colorMappingIsUsed ) {
            colorMap = _getColorMap();
        }
        // True when the color style is not COLOR_SCALE or no color map is available. In that case
        // every tick becomes a plain segment colored by the constant lineColor attribute. When
        // false, colorMap is non-null, which the mapValues calls below rely on.
        boolean useBaseColor = (colorMap == null);

        // figure out how many line strips and lines to create

        int lineStripLines    = 0;    // # of tick marks drawn as line strips
        int lines             = 0;    // # of tick marks drawn as single line segments

        int shortenedLineStripLines    = 0;    // # of shortened tick marks drawn as line strips
        int shortenedLines             = 0;    // # of shortened tick marks drawn as single line segments

        shortenedLineWidth = normalLineWidth = 0.;

        // Counts ticks per pass with the same filters the passes use below. These counts size the
        // point and color arrays of the plain-segment passes.
        for ( int it = 0; it < _majorTickMarkDataCount; it++ ) {

            // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
            if ( (it == 0) ?
                     ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                      (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                     ((it == (_majorTickMarkDataCount - 1)) &&
                      ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                       (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                // Index 0 is tested only against first-end suppression and the last index only
                // against last-end suppression. This exact test is repeated in every pass below
                // and must stay identical.
                continue;
            }

            // skip if tick mark is not to be included
            if ( _majorTickMarkData[it].getInclude() == false ) {
                continue;
            }

            if ( _majorTickMarkData[it].getShortened() ) {
                // A Y-direction tick sits at a single axis value, so one mapped color covers it
                // and a plain segment is enough. Ticks running along the axle span a range of
                // values and become line strips, so their color can change along them. Without a
                // color map every tick is a plain segment.
                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y || useBaseColor == true ) {
                    shortenedLines++;
                }
                else {
                    shortenedLineStripLines++;
                }
                // Only one width is kept per group. The width of the last counted shortened tick
                // is applied to all shortened segments and strips.
                shortenedLineWidth = _majorTickMarkData[it].getTickMarkWidth();
            }
            else {
                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y || useBaseColor == true ) {
                    lines++;
                }
                else {
                    lineStripLines++;
                }
                // Likewise, the last counted normal tick's width is used for every normal segment
                // and every normal line strip.
                normalLineWidth    = _majorTickMarkData[it].getTickMarkWidth();
            }
        }

        // allocate tick mark array
        int pointsPerLine = 2;

        // boolean to indicate what type of data to create points for line strips - double or bigdecimal
        boolean linestripUsesBigDecimal = (_colorMapInputDataType == BigDecimal.class);

        // axis transformations
        int xAxis = XWALL[_wall] - 1;
        int yAxis = YWALL[_wall] - 1;
        int zAxis = ZWALL[_wall] - 1;

        double leftX,rightX;
        double outX;

        double amount;
        BigDecimal currencyAmount;


        //////////////////////////////////////////////////////////////////
        // Create normal line sets (part 1)
        //////////////////////////////////////////////////////////////////

        if ( lines > 0 ) {

            // Formulate point array
            Dimensions dim = new Dimensions(pointsPerLine,lines);
            // Two consecutive points per segment; LineCellSet(lines) pairs them in order.
            ArrayPointFloat3 pts = new ArrayPointFloat3(dim);
            int ptIndex = 0;
            int it;

            for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included as a line segment
                if ( _majorTickMarkData[it].getShortened() == true ||
                     _majorTickMarkData[it].getInclude() == false ||
                    (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                     useBaseColor == false) ) {
                    // Selects exactly the ticks counted into lines. pts holds exactly 2 * lines
                    // points, so any mismatch overruns the array or leaves points unset.
                    continue;
                }

                // find length and value in device coord
                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        // Places the value at its fraction between the axle ends, with division at
                        // scale 28 and HALF_UP rounding before the double conversion. If
                        // axleFunction gives equal values for start and end, divide throws
                        // ArithmeticException, while the double branch yields infinity or NaN.
                        // Example: axleFunction values of 0 at the start, 100 at the end and 25
                        // for the tick, with _transformedXEnd of 8, give leftX = 2.
                        leftX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();

                    }
                    else {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        // Without the STEP option the value is already in transformed units and is
                        // used directly.
                        outX = currencyAmount.doubleValue();
                        leftX = outX;
                    }
                }
                else {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                              (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                    }
                    else {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = amount;
                    }
                }

                // Y-direction ticks run across the axle: same x, from the y offset over getLength.
                // Other ticks run along the axle at constant y. For them getLength is the axis
                // value of the far end, mapped exactly like the start value.
                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ) {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11  + _majorTickMarkData[it].getLength();
                    x2  = x1;
                }
                else {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11;
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            rightX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            outX = currencyAmount.doubleValue();
                            rightX = outX;
                        }
                    }
                    else {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                      (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else  {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = amount;
                        }
                    }
                    x2  = rightX + _transformedXStart;
                }

                PointFloat3 pt1 = new PointFloat3();
                // Local (x, y) passes through the affine map held in _d, _e and _f. The third
                // component is always the plane level.
                pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                pt1.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt1);

                PointFloat3 pt2 = new PointFloat3();
                pt2.setValue(xAxis, (float)(x2 * _d1 + y12 * _e1 + _f1));
                pt2.setValue(yAxis, (float)(x2 * _d2 + y12 * _e2 + _f2));
                pt2.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt2);

            }

            // While measuring, only the extents are updated; no field, node or attribute is
            // touched.
            if(_measuring) {
                updateAxisExtents(pts);
            }
            else {

                // Update data
                UnstructuredField unsField = new UnstructuredField(pts);

                // add cell set
                LineCellSet cellSet = new LineCellSet(lines);

                unsField.addCellSet(cellSet);

                // In this pass colored segments can only be Y-direction ticks. One color sampled
                // at the tick value is therefore written to both end points.
                if ( useBaseColor == false ) {
                    // add colors to NodeData

                    // formulate dimensions
                    dim = new Dimensions(pointsPerLine,lines);
                    colors = new ArrayColor(dim);
                    int colorIt = 0;

                    // Walks the ticks in the same order and with the same filters as the point
                    // loop, so colors[k] belongs to pts[k].
                    for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                        // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                        if ( (it == 0) ?
                                 ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                                  (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                                 ((it == (_majorTickMarkDataCount - 1)) &&
                                  ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                                   (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                            continue;
                        }

                        // skip if tick mark is not to be included as a line segment
                        if ( _majorTickMarkData[it].getShortened() == true ||
                             _majorTickMarkData[it].getInclude() == false ||
                            (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                             useBaseColor == false) ) {
                            continue;
                        }

                        ArrayColor calculatedColors;
                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                            // A Date map gets the value converted to a day count first, then to a
                            // date through _calendar.daysToDate.
                            if ( _colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                            }
                            else if ( _colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                            }
                        }
                        else {
                            amount       = _majorTickMarkData[it].getValue();
                            if (_colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                            }
                            else if (_colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                            }
                        }
                        // Both end points get the same color, so colorIt advances by 2 in step
                        // with ptIndex.
                        colors.setValue(colorIt,calculatedColors.getValue(0));
                        colors.setValue(colorIt+1,calculatedColors.getValue(0));

                        colorIt += 2;
                    }

                    final DataArrayBase colorArray = new DataArray(colors);
                    colorArray.setTag(DataTagEnum.COLOR);

                    // add color data to the field's nodes
                    unsField.addNodeData(colorArray);
                }

                // Add to scene
                if(_majorTickMarkGeom.size() < 1) {
                    // The first call creates the node and adds it as a child. Later calls reuse
                    // index 0.
                    _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                    addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(0));
                }
                else {
                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(0)).setField(unsField);
                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(0)).setVisible(true);
                }

                // Attributes are created once per node and attached to its attribute list;
                // afterwards only their values change.
                if(_majorTickMarkLineWidth.size() < 1) {
                    AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(0)).getAttributeList();

                    _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(0));

                    _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(0));

                    _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(0));
                }

                // set attributes on finished scene node
                double majorTickMarkLineWidth = normalLineWidth;

                if(_majorTickMarkLineWidth.elementAt(0) != null)
                    ((AttributeNumber)_majorTickMarkLineWidth.elementAt(0)).setValue(new Double(majorTickMarkLineWidth));
                if(_majorTickMarkLineStyle.elementAt(0) != null)
                    ((AttributeNumber)_majorTickMarkLineStyle.elementAt(0)).setValue(_majorTickMarkStyle.getValue());
                // lineColor is set only for constant or base color. With a color map, the COLOR
                // node data supplies the color and lineColor keeps whatever it held.
                if((_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || (useBaseColor == true)) {
                    if(_majorTickMarkLineColor.elementAt(0) != null)
                        ((AttributeColor)_majorTickMarkLineColor.elementAt(0)).setValue(_majorTickMarkColor.getValue());
                }
            }
        }

        // Create shortened line sets (part 2)
        if ( shortenedLines > 0 ) {

            // Formulate point array
            Dimensions dim = new Dimensions(pointsPerLine,shortenedLines);
            ArrayPointFloat3 pts = new ArrayPointFloat3(dim);
            int ptIndex = 0;
            int it;

            for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included
                if ( _majorTickMarkData[it].getShortened() != true ||
                     _majorTickMarkData[it].getInclude() == false ||
                    (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                     useBaseColor == false) ) {
                    // Shortened ticks drawn as plain segments. This must match the shortenedLines
                    // count exactly.
                    continue;
                }

                // find length and value in device coord
                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        leftX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();

                    }
                    else {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                        outX = currencyAmount.doubleValue();
                        leftX = outX;
                    }
                }
                else {
                    if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                              (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                    }
                    else {
                        amount = _majorTickMarkData[it].getValue();
                        leftX = amount;
                    }
                }

                if ( _majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ) {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11 + _majorTickMarkData[it].getLength();
                    x2  = x1;
                }
                else {
                    x1  = leftX + _transformedXStart;
                    y11 = _transformedYStart + _majorTickMarkData[it].getYOffset();
                    y12 = y11;
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            rightX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else {
                            currencyAmount = _majorTickMarkData[it].getCurrencyLength();
                            outX = currencyAmount.doubleValue();
                            rightX = outX;
                        }
                    }
                    else {
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                      (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else {
                            amount = _majorTickMarkData[it].getLength();
                            rightX = amount;
                        }
                    }
                    x2  = rightX + _transformedXStart;
                }

                PointFloat3 pt1 = new PointFloat3();
                pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                pt1.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt1);

                PointFloat3 pt2 = new PointFloat3();
                pt2.setValue(xAxis, (float)(x2 * _d1 + y12 * _e1 + _f1));
                pt2.setValue(yAxis, (float)(x2 * _d2 + y12 * _e2 + _f2));
                pt2.setValue(zAxis, (float)_planeLevel);
                pts.setValue(ptIndex++, pt2);

            }

            if(_measuring) {
                updateAxisExtents(pts);
            }
            else {
                // Update data
                UnstructuredField unsField = new UnstructuredField(pts);

                // add cell set
                LineCellSet cellSet = new LineCellSet(shortenedLines);

                unsField.addCellSet(cellSet);

                if ( useBaseColor == false ) {
                    // add colors to NodeData

                    // formulate dimensions
                    dim = new Dimensions(pointsPerLine,shortenedLines);
                    colors = new ArrayColor(dim);
                    int colorIt = 0;

                    for ( it = 0; it < _majorTickMarkDataCount; it++ ) {

                        // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                        if ( (it == 0) ?
                                 ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                                  (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                                 ((it == (_majorTickMarkDataCount - 1)) &&
                                  ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                                   (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                            continue;
                        }

                        // skip if tick mark is not to be included
                        if ( _majorTickMarkData[it].getShortened() != true ||
                             _majorTickMarkData[it].getInclude() == false ||
                            (_majorTickMarkData[it].getDirection() != AxisDirectionEnum.Y &&
                             useBaseColor == false) ) {
                            continue;
                        }

                        ArrayColor calculatedColors;
                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            currencyAmount = _majorTickMarkData[it].getCurrencyValue();
                            if (_colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                             }
                            else if (_colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                             }
                        }
                        else {
                            amount       = _majorTickMarkData[it].getValue();
                            if (_colorMapInputDataType == java.util.Date.class) {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                dateArray.setValue(0, _calendar.daysToDate(valueArray.getValue(0)));
                                calculatedColors = (ArrayColor) colorMap.mapValues(dateArray,null).getArray();
                            }
                            else if (_colorMapInputDataType == BigDecimal.class) {
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(currencyArray,null).getArray();
                            }
                            else
                            {
                                valueArray.setValue(0, AxisValueToColorMapInputDoubleValue(amount));
                                calculatedColors = (ArrayColor) colorMap.mapValues(valueArray,null).getArray();
                            }
                        }

                        colors.setValue(colorIt,calculatedColors.getValue(0));
                        colors.setValue(colorIt+1,calculatedColors.getValue(0));

                        colorIt += 2;
                    }

                    final DataArrayBase colorArray = new DataArray(colors);
                    colorArray.setTag(DataTagEnum.COLOR);

                    // add color data to the field's nodes
                    unsField.addNodeData(colorArray);
                }

                // Add to scene
                if(_majorTickMarkGeom.size() < 2) {
                    // While fewer than two nodes exist, the new node is appended at the end. It
                    // therefore lands at index 0 if part 1 has never created a node. Once two
                    // exist, index 1 is reused.
                    it = _majorTickMarkGeom.size();

                    _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                    addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(it));
                }
                else {
                    it = 1;

                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(it)).setField(unsField);
                    ((GeometrySceneNode)_majorTickMarkGeom.elementAt(it)).setVisible(true);
                }

                int attrIdx;
                if(_majorTickMarkLineWidth.size() < 2) {
                    // Attributes are appended at the vector's current size, which must equal the
                    // index of the node they belong to.
                    attrIdx = _majorTickMarkLineWidth.size();

                    AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(it)).getAttributeList();

                    _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx));

                    _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx));

                    _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx));
                }
                else {
                    attrIdx = 1;
                }

                // set attributes on finished scene node
                double majorTickMarkLineWidth = shortenedLineWidth;

                ((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx)).setValue(new Double(majorTickMarkLineWidth));
                if(_majorTickMarkLineStyle.elementAt(attrIdx) != null)
                    ((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx)).setValue(_majorTickMarkStyle.getValue());
                if((_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || (useBaseColor == true)) {
                    if(_majorTickMarkLineColor.elementAt(attrIdx) != null)
                        ((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx)).setValue(_majorTickMarkColor.getValue());
                }
            }
        }


        //////////////////////////////////////////////////////////////////
        // Create line strips (part 3)
        //////////////////////////////////////////////////////////////////

        if ( lineStripLines > 0 ) {

            // one node per tick mark
            int i = 0;

            for ( int it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included
                if ( _majorTickMarkData[it].getShortened() == true ||
                     _majorTickMarkData[it].getInclude() == false ||
                    (_majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ||
                     useBaseColor == true) ) {
                    // Only along-axle normal ticks with a color map reach here. Each one becomes
                    // its own line strip node.
                    continue;
                }

                // create points for a line strip running from the tick mark's value to its length,
                // so that the colors can vary along the tick mark
                int numPointsInLineStrip;

                if ( !_measuring ) {
                    // A strip has its two end points plus the requested intermediate points, with
                    // negative requests treated as zero. While measuring, only the two ends are
                    // generated.
                    numPointsInLineStrip = 2 + Math.max(_majorTickMarkData[it].getNumIntermediateColors(),0);
                }
                else {
                    numPointsInLineStrip = 2;
                }

                // Only the array matching the color map input type gets a size; the other is
                // zero-length.
                int numDoublePointsInLineStrip = (linestripUsesBigDecimal == true) ? 0 : numPointsInLineStrip;
                int numBigDecimalPointsInLineStrip = (linestripUsesBigDecimal == true) ? numPointsInLineStrip : 0;

                // formulate point array for line strip
                Dimensions dim = new Dimensions(numPointsInLineStrip);
                ArrayPointFloat3 pts = new ArrayPointFloat3(dim);

                // formulate dimensions for array for data for color mapping
                Dimensions doubleDim = new Dimensions(numDoublePointsInLineStrip);
                Dimensions bigDecimalDim = new Dimensions(numBigDecimalPointsInLineStrip);

                int ptIndex = 0;
                y11  = _transformedYStart + _majorTickMarkData[it].getYOffset();
                BigDecimal oneBD = null;
                double amountInRange = 0.;
                double amountToMap = 0.;
                double amountStep = 0.;

                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {

                    // The currency step is divided at scale 28 with HALF_UP rounding, then passed
                    // through Common.rescale. numPointsInLineStrip is at least 2, so the divisor
                    // is never zero.
                    oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                    oneBD = Common.rescale(oneBD);
                }
                else {
                    amountInRange = _majorTickMarkData[it].getValue();
                    amountToMap = amountInRange;
                    // Example: value 10, length 20 and 3 intermediate colors give 5 points and a
                    // step of 2.5, so samples fall at 10, 12.5, 15, 17.5 and 20.
                    amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                }

                for (int outerIter = 0; outerIter < numPointsInLineStrip; outerIter++  ) {
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(outerIter)));
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else  {
                            outX = currencyAmount.doubleValue();
                        }
                        leftX = outX;
                    }
                    else
                    {
                        amount = amountToMap + outerIter * amountStep;
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else  {
                            outX = amount;
                        }
                        leftX = outX;
                    }

                    x1  = leftX + _transformedXStart;
                    PointFloat3 pt1 = new PointFloat3();
                    pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                    pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                    pt1.setValue(zAxis, (float)_planeLevel);
                    pts.setValue(ptIndex++, pt1);
                }

                if(_measuring) {
                    updateAxisExtents(pts);
                }
                else {

                    UnstructuredField unsField = new UnstructuredField(pts);

                    // add cell set
                    LineStripCellSet cellSet = new LineStripCellSet(numPointsInLineStrip-1);

                    unsField.addCellSet(cellSet);

                    if ( useBaseColor == false ) {
                        // add colors to NodeData

                        ArrayDouble doubleArray = new ArrayDouble(doubleDim);
                        ArrayBigDecimal bigDecimalArray = new ArrayBigDecimal(bigDecimalDim);
                        ArrayColor calculatedColors;

                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            // Recomputes the same step as the point loop so that color sample iter
                            // lines up with point iter. The two computations must stay identical.
                            oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                            oneBD = Common.rescale(oneBD);
                        }
                        else {
                            amountInRange = _majorTickMarkData[it].getValue();
                            amountToMap = amountInRange;
                            amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                        }

                        for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                            if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                                currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(iter)));
                                if (_colorMapInputDataType == java.util.Date.class) {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(currencyAmount));
                                }
                                else if (_colorMapInputDataType == BigDecimal.class) {
                                    bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                }
                                 else {
                                    doubleArray.setValue(iter, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                }
                            }
                            else
                            {
                                amount = amountToMap + iter * amountStep;
                                if (_colorMapInputDataType == java.util.Date.class )
                                {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                                else if (_colorMapInputDataType == BigDecimal.class )
                                {
                                    bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(amount));
                                 }
                                 else
                                 {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                            }
                        }
                        if (_colorMapInputDataType == java.util.Date.class)
                        {
                           // Sized by dim, the point count, so each strip point gets exactly one
                           // date-derived color.
                           ArrayDate dateData = new ArrayDate(dim);
                             for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                             dateData.setValue(iter, _calendar.daysToDate(doubleArray.getValue(iter)));
                        }
                         calculatedColors = (ArrayColor) colorMap.mapValues(dateData,null).getArray();
                     }
                     else if (_colorMapInputDataType == BigDecimal.class )
                    {
                         calculatedColors = (ArrayColor) colorMap.mapValues(bigDecimalArray,null).getArray();
                     }
                    else
                    {
                         calculatedColors = (ArrayColor) colorMap.mapValues(doubleArray,null).getArray();
                     }

                        // The mapped array is used directly as per-node colors, one per strip
                        // point.
                        final DataArrayBase colorArray = new DataArray(calculatedColors);
                        colorArray.setTag(DataTagEnum.COLOR);

                        // add color data to the field's nodes
                        unsField.addNodeData(colorArray);
                    }

                    // add or update node
                    int idx;

                    // Strip i, counting only emitted strips, reuses node index i + 2 when enough
                    // nodes exist. Otherwise its node is appended at the current end.
                    if(_majorTickMarkGeom.size() < i + 3) {
                        idx = _majorTickMarkGeom.size();

                        _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                        addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx));
                    }
                    else {
                        idx = i + 2;

                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setField(unsField);
                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setVisible(true);
                    }

                    int attrIdx;
                    if(_majorTickMarkLineWidth.size() < i + 3) {
                        attrIdx = _majorTickMarkLineWidth.size();

                        AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).getAttributeList();

                        _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx));

                        _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx));

                        _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx));
                    }
                    else {
                        attrIdx = i + 2;
                    }

                    // set attributes on finished scene node
                    double majorTickMarkLineWidth = normalLineWidth;

                    // Strips never set lineColor. They exist only with a color map and take their
                    // colors from node data.
                    if(_majorTickMarkLineWidth.elementAt(attrIdx) != null)
                        ((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx)).setValue(new Double(majorTickMarkLineWidth));
                    if(_majorTickMarkLineStyle.elementAt(attrIdx)  != null)
                        ((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx)).setValue(_majorTickMarkStyle.getValue());
                }
                // Incremented in measuring mode too, so i counts every emitted strip in either
                // mode.
                i++;
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////
        // Create short line strips (part 4)
        ////////////////////////////////////////////////////////////////////////////////////

        if ( shortenedLineStripLines > 0 ) {

            int i = 0;

            for ( int it = 0; it < _majorTickMarkDataCount; it++ ) {

                // skip if tick mark is first and suppressed... skip if tick mark is last and suppressed
                if ( (it == 0) ?
                         ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ) ||
                          (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) :
                         ((it == (_majorTickMarkDataCount - 1)) &&
                          ((_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ) ||
                           (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))) ) {
                    continue;
                }

                // skip if tick mark is not to be included
                if ( _majorTickMarkData[it].getShortened() != true ||
                     _majorTickMarkData[it].getInclude() == false ||
                     (_majorTickMarkData[it].getDirection() == AxisDirectionEnum.Y ||
                      useBaseColor == true) ) {
                    // Only along-axle shortened ticks with a color map reach here.
                    continue;
                }

                // create points for a line strip running from the tick mark's value to its length,
                // so that the colors can vary along the tick mark
                int numPointsInLineStrip;

                if ( !_measuring ) {
                    numPointsInLineStrip = 2 + Math.max(_majorTickMarkData[it].getNumIntermediateColors(),0);
                }
                else {
                    numPointsInLineStrip = 2;
                }

               int numDoublePointsInLineStrip = (linestripUsesBigDecimal == true) ? 0 : numPointsInLineStrip;
               int numBigDecimalPointsInLineStrip = (linestripUsesBigDecimal == true) ? numPointsInLineStrip : 0;


                // formulate point array for line strip
                Dimensions dim = new Dimensions(numPointsInLineStrip);
                ArrayPointFloat3 pts = new ArrayPointFloat3(dim);

                // formulate dimensions for array for data for color mapping
                Dimensions doubleDim = new Dimensions(numDoublePointsInLineStrip);
                Dimensions bigDecimalDim = new Dimensions(numBigDecimalPointsInLineStrip);

                int ptIndex = 0;
                y11  = _transformedYStart + _majorTickMarkData[it].getYOffset();

                BigDecimal oneBD = null;
                double amountInRange = 0;
                double amountToMap = 0;
                double amountStep = 0;
                if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                    oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                    oneBD = Common.rescale(oneBD);
                }
                else {
                    amountInRange = _majorTickMarkData[it].getValue();
                    amountToMap = amountInRange;
                    amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                }

                for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                    if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                        currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(iter)));
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = _transformedXEnd * axleFunction(currencyAmount).subtract(axleFunction(_currencyAxleStart)).divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),28,BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        else {
                            outX = currencyAmount.doubleValue();
                        }
                        leftX = outX;
                    }
                    else
                    {
                        amount = amountToMap + iter * amountStep;
                        if ( _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP ) {
                            outX = (_transformedXEnd * (axleFunction(amount) - axleFunction(_axleStart)) /
                                (axleFunction(_axleEnd) - axleFunction(_axleStart)));
                        }
                        else {
                            outX = amount;
                        }
                        leftX = outX;
                    }

                    x1  = leftX + _transformedXStart;
                    PointFloat3 pt1 = new PointFloat3();
                    pt1.setValue(xAxis, (float)(x1 * _d1 + y11 * _e1 + _f1));
                    pt1.setValue(yAxis, (float)(x1 * _d2 + y11 * _e2 + _f2));
                    pt1.setValue(zAxis, (float)_planeLevel);
                    pts.setValue(ptIndex++, pt1);
                }

                if(_measuring) {
                    updateAxisExtents(pts);
                }
                else {

                    // Update data
                   UnstructuredField unsField = new UnstructuredField(pts);

                   // add cell set
                    LineStripCellSet cellSet = new LineStripCellSet(numPointsInLineStrip-1);

                    unsField.addCellSet(cellSet);

                    if ( useBaseColor == false ) {
                        // add colors to NodeData

                        ArrayDouble doubleArray = new ArrayDouble(doubleDim);
                        ArrayBigDecimal bigDecimalArray = new ArrayBigDecimal(bigDecimalDim);
                        ArrayColor calculatedColors;

                        if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                            oneBD = _majorTickMarkData[it].getCurrencyLength().subtract(_majorTickMarkData[it].getCurrencyValue()).divide(BigDecimal.valueOf(numPointsInLineStrip - 1), 28,BigDecimal.ROUND_HALF_UP);
                            oneBD = Common.rescale(oneBD);
                        }
                        else {
                            amountInRange = _majorTickMarkData[it].getValue();
                            amountToMap = amountInRange;
                            amountStep = (_majorTickMarkData[it].getLength() - amountInRange)/(numPointsInLineStrip - 1);
                        }

                        for ( int iter = 0; iter < numPointsInLineStrip; iter++ ) {
                            if ( _coordinate == AxisCoordinateEnum.CURRENCY ) {
                                currencyAmount = _majorTickMarkData[it].getCurrencyValue().add(oneBD.multiply(BigDecimal.valueOf(iter)));
                                if (_colorMapInputDataType == java.util.Date.class)
                                {
                                   doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(currencyAmount));
                                  }
                                 else if (_colorMapInputDataType == BigDecimal.class )
                                {
                                      bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(currencyAmount));
                                  }
                                 else
                                {
                                      doubleArray.setValue(iter, AxisValueToColorMapInputDoubleValue(currencyAmount));
                                }
                            }
                            else
                            {
                                amount = amountToMap + iter * amountStep;
                                   if (_colorMapInputDataType == java.util.Date.class )
                                 {
                                       doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                                 else if (_colorMapInputDataType == BigDecimal.class)
                                 {
                                      bigDecimalArray.setValue(iter,AxisValueToColorMapInputCurrencyValue(amount));
                                 }
                                 else
                                 {
                                    doubleArray.setValue(iter,AxisValueToColorMapInputDoubleValue(amount));
                                 }
                            }
                        }

                        if (_colorMapInputDataType == java.util.Date.class)
                        {
                              ArrayDate dateData = new ArrayDate(dim);
                             for ( int iter = 0; iter < numPointsInLineStrip; iter++ )
                             {
                                dateData.setValue(iter, _calendar.daysToDate(doubleArray.getValue(iter)));
                              }
                            calculatedColors = (ArrayColor) colorMap.mapValues(dateData,null).getArray();
                        }
                        else if (_colorMapInputDataType == BigDecimal.class )
                       {
                            calculatedColors = (ArrayColor) colorMap.mapValues(bigDecimalArray,null).getArray();
                        }
                      else
                        {
                            calculatedColors = (ArrayColor) colorMap.mapValues(doubleArray,null).getArray();
                        }

                        final DataArrayBase colorArray = new DataArray(calculatedColors);
                        colorArray.setTag(DataTagEnum.COLOR);

                        // add color data to the field's nodes
                        unsField.addNodeData(colorArray);
                    }

                    int idx;

                    // add or update node
                    if(_majorTickMarkGeom.size() < i + 4) {
                        // Shortened strip i reuses node index i + 3 when enough nodes exist.
                        // Otherwise its node is appended at the current end.
                        idx = _majorTickMarkGeom.size();

                        _majorTickMarkGeom.addElement(new GeometrySceneNode(unsField));
                        addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx));
                    }
                    else {
                        idx = i + 3;

                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setField(unsField);
                        ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).setVisible(true);
                    }

                    int attrIdx;
                    if(_majorTickMarkLineWidth.size() < i + 4) {
                        attrIdx = _majorTickMarkLineWidth.size();

                        AttributeList al = ((GeometrySceneNode)_majorTickMarkGeom.elementAt(idx)).getAttributeList();

                        _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx));

                        _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx));

                        _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                        al.addAttribute((AttributeColor)_majorTickMarkLineColor.elementAt(attrIdx));
                    }
                    else {
                        attrIdx = i + 3;
                    }

                    // set attributes on finished scene node
                    double majorTickMarkLineWidth = shortenedLineWidth;

                    // All shortened strips share shortenedLineWidth, the width of the last counted
                    // shortened tick.
                    if(_majorTickMarkLineWidth.elementAt(attrIdx) != null)
                        ((AttributeNumber)_majorTickMarkLineWidth.elementAt(attrIdx)).setValue(new Double(majorTickMarkLineWidth));
                    if(_majorTickMarkLineStyle.elementAt(attrIdx) != null)
                        ((AttributeNumber)_majorTickMarkLineStyle.elementAt(attrIdx)).setValue(_majorTickMarkStyle.getValue());
                }

                i++;
            }
        }
    }
    /**
     * Builds one two-point line per minor tick across the first _minorTickMarkDataCount groups, in
     * the same group and step order for points and colors.
     */
    protected final void generateMinorTickMarks()
    {
        // one-element arrays used as color map input
        Dimensions colorDim = new Dimensions(1);
        ArrayColor colorArray = new ArrayColor(colorDim);
        ArrayDouble doubleArray = new ArrayDouble(colorDim);
        ArrayBigDecimal currencyArray = new ArrayBigDecimal(colorDim);
        ArrayDate dateArray = new ArrayDate(colorDim);

        int numberOfPoints = 0;
        for(int g = 0; g < _minorTickMarkDataCount; g++)
            numberOfPoints += _minorTickMarkData[g].getNumber();
        // With no minor tick marks, nothing is built and any existing geometry is left as it is.
        if(numberOfPoints <= 0) return;

        // create the points
        // each user tick mark is a pair of points which defines a line
        int pointsPerTick = 2;
        // Each tick occupies a pair of consecutive points, giving 2 * numberOfPoints points in
        // all.
        Dimensions lineTickDim = new Dimensions(pointsPerTick, numberOfPoints);
        ArrayPointFloat3 tickMarkPoints = new ArrayPointFloat3(lineTickDim);
        // Wall tables are 1-based, point components 0-based.
        int x = XWALL[_wall] - 1;
        int y = YWALL[_wall] - 1;
        int z = ZWALL[_wall] - 1;
        double desiredY = 0.0;
        double nextY = 0.0;
        // RIGHT draws the tick from the baseline towards smaller y, LEFT towards larger y, and
        // CENTER straddles it, e.g. length 4 gives -2..+2 around _transformedYStart.
        if(_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
        {
            desiredY = _transformedYStart;
            nextY = desiredY - _minorTickMarkActualLength;
        }
        if(_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
        {
            desiredY = _transformedYStart;
            nextY = desiredY + _minorTickMarkActualLength;
        }
        if(_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER)
        {
            desiredY = _transformedYStart - (_minorTickMarkActualLength / 2.0);
            nextY = desiredY + _minorTickMarkActualLength;
        }
        int index = 0;
        for(int g = 0; g < _minorTickMarkDataCount; g++)
        {
            for(int i = 0; i < _minorTickMarkData[g].getNumber(); i++)
            {
                double position;
                if(_coordinate == AxisCoordinateEnum.CURRENCY)
                {
                    BigDecimal val = _minorTickMarkData[g].getFirstCurrencyValue();
                    val = val.add(_minorTickMarkData[g].getCurrencyStep().multiply(
                                                                        BigDecimal.valueOf(i)));
                    position = val.doubleValue();
                    // For these layouts the value is mapped through axleFunction onto
                    // 0.._transformedXEnd, e.g. axle 0..10, value 5, _transformedXEnd 2 gives 1.0
                    // when axleFunction is identity; other layouts keep the raw value. The divide
                    // uses scale 28 with half-up rounding, and throws ArithmeticException if both
                    // mapped axle ends are equal.
                    if(_minorTickMarkStepLayout.getValue() == 
                                                            AxisMinorTickMarkStepLayoutEnum.STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                     AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE ||
                       _minorTickMarkStepLayout.getValue() == 
                                                AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)
                        position = _transformedXEnd * (axleFunction(val).subtract(
                           axleFunction(_currencyAxleStart))).divide(
                           (axleFunction(_currencyAxleEnd).subtract(axleFunction(
                           _currencyAxleStart))), 28,
                                                 BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                else
                {
                    position = _minorTickMarkData[g].getFirstValue() + 
                                                      ((double)i) * _minorTickMarkData[g].getStep();
                    if(_minorTickMarkStepLayout.getValue() == 
                                                            AxisMinorTickMarkStepLayoutEnum.STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                     AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
                       _minorTickMarkStepLayout.getValue() == 
                                                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE ||
                       _minorTickMarkStepLayout.getValue() == 
                                                AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)
                        position = (_transformedXEnd *
                                           (axleFunction(position) - axleFunction(_axleStart))) /
                                                 (axleFunction(_axleEnd) - axleFunction(_axleStart));
                }
                // The offset is applied after the scaling in both coordinate paths, so the axis
                // start shifts every tick equally.
                position += _transformedXStart;
                PointFloat3 pt1 = new PointFloat3();
                // The (position, y) pair is mapped through the affine coefficients _d, _e, _f into
                // the two in-plane components; the third component is the fixed plane level.
                pt1.setValue(x, (float)(position*_d1 + desiredY*_e1 + _f1));
                pt1.setValue(y, (float)(position*_d2 + desiredY*_e2 + _f2));
                pt1.setValue(z, (float)_planeLevel);
                tickMarkPoints.setValue(index, pt1);
                index++;
                PointFloat3 pt2 = new PointFloat3();
                pt2.setValue(x, (float)(position*_d1 + nextY*_e1 + _f1));
                pt2.setValue(y, (float)(position*_d2 + nextY*_e2 + _f2));
                pt2.setValue(z, (float)_planeLevel);
                tickMarkPoints.setValue(index, pt2);
                index++;
            }
        }
        // When measuring, only the extents are updated; no field, color data or scene node is
        // created.
        if(_measuring)
        {
            updateAxisExtents(tickMarkPoints);
        }
        else
        {
            // create the field
            UnstructuredField field = new UnstructuredField(tickMarkPoints);
            // One line cell per tick, matching the point pairs written above.
            field.addCellSet(new LineCellSet(numberOfPoints));
            
            // create the color node data if needed
            boolean usingSingleColor = true;
            IDataMap colorMap = _getColorMap();
            if(_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE &&
               colorMap != null)
            {
                Dimensions colorPointDim = new Dimensions(pointsPerTick, numberOfPoints);
                ArrayColor colorNode = new ArrayColor(colorPointDim);
                // Per-node color data is attached only with the COLOR_SCALE style and an available
                // color map; otherwise the single lineColor attribute is used.
                usingSingleColor = false;
                ArrayColor newColorArray;
                int ci = 0;
                for(int g = 0; g < _minorTickMarkDataCount; g++)
                {
                    for(int i = 0; i < _minorTickMarkData[g].getNumber(); i++)
                    {
                        if(_coordinate == AxisCoordinateEnum.CURRENCY)
                        {
                            BigDecimal val = _minorTickMarkData[g].getFirstCurrencyValue();
                            val = val.add(_minorTickMarkData[g].getCurrencyStep().multiply(
                                                                        BigDecimal.valueOf(i)));
                            
                            if(_colorMapInputDataType == BigDecimal.class)
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                                                                           val));
                            else
                                doubleArray.setValue(0, AxisValueToColorMapInputDoubleValue(
                                                                                        val));
                        }
                        else
                        {
                            double val = _minorTickMarkData[g].getFirstValue() + 
                                                      ((double)i) * _minorTickMarkData[g].getStep();
                            
                            if(_colorMapInputDataType == BigDecimal.class)
                                currencyArray.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                                                                            val));
                            else
                                doubleArray.setValue(0, AxisValueToColorMapInputDoubleValue(
                                                                                            val));
                        }
                        // For Date input the double path above has already filled doubleArray with
                        // the value in days, which is converted here; that fill must stay before
                        // this read.
                        if(_colorMapInputDataType == Date.class)
                        {
                            dateArray.setValue(0,
                                            _calendar.daysToDate(doubleArray.getValue(0)));
                            newColorArray = (ArrayColor)(colorMap.mapValues(dateArray,
                                                                      null)).getArray();
                        }
                        else if(_colorMapInputDataType == BigDecimal.class)
                            newColorArray = (ArrayColor)(colorMap.mapValues(currencyArray,
                                                                      null)).getArray();
                        else
                            newColorArray = (ArrayColor)(colorMap.mapValues(doubleArray,
                                                                      null)).getArray();
                        // both points of a tick mark line get the same color
                        colorNode.setValue(ci, newColorArray.getValue(0));
                        ci++;
                        colorNode.setValue(ci, newColorArray.getValue(0));
                        ci++;
                    }
                }
                DataArrayBase colorData = new DataArray(colorNode);
                colorData.setTag(DataTagEnum.COLOR);
                field.addNodeData(colorData);
            }

            // create the scene node if needed
            if(_minorTickMarkGeom == null)
            {
                _minorTickMarkGeom = new GeometrySceneNode(field);
                addChild(_minorTickMarkGeom);
            }
            else
            {
                _minorTickMarkGeom.setField(field);
                _minorTickMarkGeom.setVisible(true);
            }
    
            // set the attributes for the tick mark size and color
            if(_minorTickMarkLineWidth == null)
            {
                AttributeList attrList = _minorTickMarkGeom.getAttributeList();
                _minorTickMarkLineWidth = new AttributeNumber("lineWidth", 
                                                    AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(_minorTickMarkLineWidth);
                _minorTickMarkLineStyle = new AttributeNumber("linePatternIndex", 
                                                    AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(_minorTickMarkLineStyle);
                _minorTickMarkLineColor = new AttributeColor("lineColor", 
                                                AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(_minorTickMarkLineColor);
            }
            double twf = _minorTickMarkWidth.getValue().doubleValue();
            _minorTickMarkLineWidth.setValue(new Double(twf));
            if(_minorTickMarkLineStyle != null)
                _minorTickMarkLineStyle.setValue(_minorTickMarkStyle.getValue());
            // This holds whenever no per-node color data was attached, including COLOR_SCALE
            // without a color map.
            if(_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT ||
               usingSingleColor)
                if(_minorTickMarkLineColor != null)
                    _minorTickMarkLineColor.setValue(_minorTickMarkColor.getValue());
        }
    }
    

     
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Measures or builds the axis labels. Labels are split into levels, end suppression is applied
     * per level, and levels with no included label are dropped. When _measuring is set, only
     * extents are accumulated; otherwise one point-cell text field is built per level.
     */
    protected final void generateAxisLabels(Context context)
    {
        int i, j, ii, iVert, iFirst, iDiv;

        int nHits = 0;
        

        // nHits is how many labels end suppression removes: 0, 1 or 2. If that leaves nothing,
        // there is nothing to draw. For example, 2 labels with SUPPRESS_ENDS gives 2 - 2 = 0, so
        // the method returns.
        if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
        {
            nHits = 1;
        }

        if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
        {
            nHits = nHits + 1;
        }

        if (_labelDataCount - nHits <= 0)
        {
            return;
        }

        // The wall tables are 1-based, so one is subtracted to get PointFloat3 component indices.
        // For example, wall 0 gives plane1 = 1, plane2 = 2 and planeLev = 0.
        int plane1 = XWALL[_wall] - 1;
        int plane2 = YWALL[_wall] - 1;
        int planeLev = ZWALL[_wall] - 1;

        
        // This is the index of the last level in use, not a count. Every level loop below
        // therefore runs while i <= iLevCount.
        int iLevCount = 0;   
        

        // Number of labels in each level
        int[] iLabelCounts = new int[Math.abs(_labelLevelCount) + 1];

        // Number of included labels in each level
        int[] iLevCounts = new int[Math.abs(_labelLevelCount) + 1];

        // Index of the first label of each level
        int[] iFirstLab = new int[Math.abs(_labelLevelCount) + 1];

        // Without levels, the single level covers every label, starting at index 0.
        if (_labelLevelCount == 0)
        {
            iLabelCounts[iLevCount] = _labelDataCount;
            iLevCounts[iLevCount] = _labelDataCount;
            iFirstLab[iLevCount] = 0;
        }
        else
        {
            iLevCounts[iLevCount] = 0;
            iLabelCounts[iLevCount] = 0;
            iFirstLab[iLevCount] = 0;

            for (i = 0; i < _labelDataCount; i++)
            {
                // A label flagged as starting a new level opens one only while fewer than
                // _labelLevelCount extra levels exist. Later flagged labels join the current
                // level. If the very first label is flagged, level 0 stays empty.
                if (_labelData[i].getNextLevel() && (iLevCount < _labelLevelCount))
                {
                    iLevCount = iLevCount + 1;
                    
                    iLabelCounts[iLevCount] = 1;
                    iFirstLab[iLevCount] = i;
                }
                else
                {
                    iLabelCounts[iLevCount] = iLabelCounts[iLevCount] + 
                        1;
                    

                }
            }
        }

        // Applies end suppression to each level separately. For example, a level of 5 labels
        // starting at index 10, under SUPPRESS_ENDS with its last label included, becomes 3 labels
        // starting at 11.
        for (i = 0; i <= iLevCount; i++)
        {
            iDiv = iLabelCounts[i];

            if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            {
                iDiv = iDiv - 1;
                // Suppressing the first label always shifts the level's start past it, whether or
                // not that label is included.
                iFirstLab[i] = iFirstLab[i] + 1;
            }

            if ((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            {
                j = iFirstLab[i];

                // The last label is taken out of the range only when it is marked included.
                // Otherwise it stays in range and is skipped later by the include test.
                if (_labelData[j + iDiv - 1].getInclude())
                {
                    iDiv = iDiv - 1;
                }
            }

            iLabelCounts[i] = iDiv;
            iLevCounts[i] = iDiv;
        }

        // iLevCounts becomes the number of included labels inside each level's range. This number
        // sizes the geometry arrays.
        for (i = 0; i <= iLevCount; i++)
        {
            ii = 0;
            iFirst = 0;
            j = iFirstLab[i];

            while (ii < iLabelCounts[i])
            {
                if (_labelData[j].getInclude())
                {
                    iFirst = iFirst + 1;
                }

                ii = ii + 1;
                j = j + 1;
            }

            iLevCounts[i] = iFirst;
        }
        
        
        // Drop levels without included labels
        if (iLevCount > 0)
        {
            // Compacts the kept levels to the front, keeping their order. j ends as the index of
            // the last kept level. For example, included counts {3, 0, 2} become {3, 2} with
            // iLevCount = 1.
            j = -1;

            for (i = 0; i <= iLevCount; i++)
            {
                if (iLevCounts[i] > 0)
                {
                    j = j + 1;

                    if (j != i)
                    {
                        iLevCounts[j] = iLevCounts[i];
                        iFirstLab[j] = iFirstLab[i];
                        iLabelCounts[j] = iLabelCounts[i];
                    }
                }
            }

            iLevCount = j;

            // If no level has an included label, level 0 is kept with a count of 0, and every
            // later loop skips it.
            if (iLevCount == -1)
            {
                iLevCount = 0;
            }
        }

        double[] startPoint = new double[3];

        double[] upVector = new double[3];

        
        // Scratch attributes, reused for every label in the measuring and debug loops.
        AttributeEnum alignmentHat = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum alignmentVat = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

        

        if (_measuring)
        {
            // Per-label font settings go into the shared context. Restoring them in the finally
            // block keeps them from leaking out, even when measuring throws.
            context.saveFontAttributes();

            try
            {
                for (i = 0; i <= iLevCount; i++)
                {
                    if (iLevCounts[i] > 0)
                    {
                        iVert = -1;

                        // The formatted-text flag of the level's first label in range is applied
                        // to every label in that level.
                        boolean isFormattedText = 
                            _labelData[iFirstLab[i]].getFormattedText();


                        j = iFirstLab[i];

                        for (ii = 0; ii < iLabelCounts[i]; ii++)
                        {
                            if (_labelData[j].getInclude())
                            {
                                
                                alignmentHat.setValue(_labelData[j].getTextHorizontalAlignment());

                                alignmentVat.setValue(_labelData[j].getTextVerticalAlignment());

                                // This is called before the alignments are read back, so any
                                // change it makes to them is what the context receives.
                                evaluateTextOrientationAlignment(
                                    _labelData[j].getAngle(), upVector, 
                                    startPoint, alignmentHat, alignmentVat);

                                PointFloat3 basePt = new PointFloat3((float)startPoint[0], (float)startPoint[1], (float)startPoint[2]);

                                PointFloat3 uVec = new PointFloat3((float)upVector[0], (float)upVector[1], (float)upVector[2]);

         
                                context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)alignmentHat.getValue()
                                    );

                                context.setTextVerticalAlignment((TextVerticalAlignmentEnum)alignmentVat.getValue()
                                    );

								setTextAttributesToContext(context, 
														   AxisElementEnum.LABEL, 
														   _labelData[j].getLevel(),
														   _labelFontFamily, 
														   _labelFontStyle, 
														   _labelFontWeight, 
														   _textMode,
														   _labelData[j].getAngle());

                                
                                double xnext = _labelData[j].getX();

                                double ynext = _labelData[j].getY();

                                
                                PointFloat3 pos = new PointFloat3();
                                // Maps the label's (x, y) into the wall plane. For example, with
                                // _d1 = 1, _e1 = 0, _f1 = 0.5, x = 2 and y = 3, the plane1
                                // coordinate is 2 * 1 + 3 * 0 + 0.5 = 2.5.
                                pos.setValue(plane1, (float)(xnext * _d1 + ynext * _e1 + _f1));
                                pos.setValue(plane2, (float)(xnext * _d2 + ynext * _e2 + _f2));
                                pos.setValue(planeLev, (float)_planeLevel);

                                
                                // No up-vector object is passed to getTextExtents.
                                PointFloat3 uv = null;

                                // In billboard mode, the size is a font size or a text scale
                                // depending on the size mode, and the rotation includes the roll
                                // angle. Otherwise the orientation comes from the baseline and up
                                // vectors.
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                    if (_billboardTextSizeMode
                                        .getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                    {
                                        context.setFontSize(
                                            _labelData[j].getSize());
                                    }
                                    else
                                    {
                                        context.setTextScale(_labelData[j]
                                            .getSize());
                                    }

                                    context.setTextRotation(
                                        _labelData[j].getAngle() + 
                                        _rollAngle);
                                    

                                }
                                else
                                {
                                    context.setTextScale(
                                        _labelData[j].getSize());

                                    context.setTextBaselineVector(basePt);

                                    context.setTextUpVector(uVec);
                                }

                                
                                ArrayPointFloat3 extents = 
                                    context.getTextExtents(
                                    _labelData[j].getString(), 
                                    isFormattedText, pos, uv);

                                // Each label's extents are folded into the axis extents.
                                updateAxisExtents(extents);
                            }

                            j = j + 1;
                        }
                    }
                }
            }
            finally
            {
                context.restoreFontAttributes();
            }
        }
        else
        {
            for (i = 0; i <= iLevCount; i++)
            {
                if (iLevCounts[i] > 0)
                {
                    iVert = -1;
                    // The arrays hold only included labels, so iVert runs from 0 to iLevCounts[i]
                    // - 1.
                    j = iLevCounts[i];

                    
                    Dimensions dims = new Dimensions(j);

                    
                    ArrayPointFloat3 points = new ArrayPointFloat3(dims);

                    ArrayString strings = new ArrayString(dims);

                    ArrayColor points2 = new ArrayColor(dims);


                    

                    j = iFirstLab[i];

                    for (ii = 0; ii < iLabelCounts[i]; ii++)
                    {
                        if (_labelData[j].getInclude())
                        {
                            iVert = iVert + 1;

                            double xnext = _labelData[j].getX();
                            double ynext = _labelData[j].getY();

                            
                            PointFloat3 pos = new PointFloat3();
                            pos.setValue(plane1, (float)(xnext * _d1 + ynext * _e1 + _f1));
                            pos.setValue(plane2, (float)(xnext * _d2 + ynext * _e2 + _f2));
                            pos.setValue(planeLev, (float)_planeLevel);

                            points.setValue(iVert, pos);
                            strings.setValue(iVert, _labelData[j].getString());

                            points2.setValue(iVert,
                                _labelData[j].getColor());

                            // Records which level node and which point slot hold this label.
                            _labelData[j].setCellLevel(i);
                            _labelData[j].setCellIndex(iVert);
                        }

                        j = j + 1;
                    }

                    

                    j = iFirstLab[i];

                    
                    DataArrayBase data;

                    
                    data = new DataArray(strings);

                    // One tag covers the whole level and is taken from its first label in range.
                    if (_labelData[j].getFormattedText())
                    {
                        data.setTag(DataTagEnum.FORMATTED_TEXT);
                    }
                    else
                    {
                        data.setTag(DataTagEnum.SIMPLE_TEXT);
                    }

                    
                    DataArray coordData = new DataArray(points);

                    
                    UnstructuredMesh mesh = new UnstructuredMesh(coordData);

                    
                    // One point cell per included label. Strings and colors are attached as node
                    // data in the same order.
                    PointCellSet cellSet = new PointCellSet(points.getNumValues());
                    mesh.addCellSet(cellSet);
                    
                    
                    FieldBase field = new FieldBase(mesh);
                    
                    field.addNodeData(data);

                    
                    DataArrayBase data2 = new DataArray(points2);

                    data2.setTag(DataTagEnum.COLOR);

                    field.addNodeData(data2);

                    // Nodes are reused by level index. A node is created and added as a child only
                    // the first time level i is reached; later calls swap its field and make it
                    // visible again.
                    if (_axisLabelGeom.size() < i + 1)
                    {
                        _axisLabelGeom.addElement(new GeometrySceneNode(field));

                        addChild(
                            (GeometrySceneNode)_axisLabelGeom
                            .elementAt(i));
                    }
                    else
                    {
                        ((GeometrySceneNode)_axisLabelGeom.elementAt(i))
                            .setField(field);

                        ((GeometrySceneNode)_axisLabelGeom.elementAt(i))
                            .setVisible(true);

                    }

                    // All the per-level attribute vectors grow together, but only
                    // _axisLabelHorizontal's size is tested. They must stay the same length so
                    // that index i always means level i.
                    if (_axisLabelHorizontal.size() < i + 1)
                    {
                        AttributeList alist = ((GeometrySceneNode)_axisLabelGeom
                            .elementAt(i)).getAttributeList();


                        _axisLabelHorizontal.addElement(
                            new AttributeEnum("textHorizontalAlignment",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelHorizontal.elementAt(i));

                        _axisLabelVertical.addElement(
                            new AttributeEnum("textVerticalAlignment",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelVertical.elementAt(i));

                        _axisLabelJustification.addElement(
                            new AttributeEnum("textJustification",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelJustification.elementAt(i));

                        _axisLabelFontSize
                            .addElement(
                                new AttributeNumber("fontSize",
                                    AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeNumber)
                            _axisLabelFontSize.elementAt(i));

                        _axisLabelTextRotation.addElement(
                            new AttributeNumber("textRotation",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeNumber)
                            _axisLabelTextRotation.elementAt(i));
                        
                    	_axisLabelTextScale.addElement(
                                new AttributeNumber("textScale", 
                                	AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeNumber)
                        	_axisLabelTextScale.elementAt(i));

                        _axisLabelUpVector.addElement(
                            new AttributePointFloat3("textUpVector",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributePointFloat3)
                            _axisLabelUpVector.elementAt(i));

                        _axisLabelBaselineVector.addElement(
                            new AttributePointFloat3("textBaselineVector",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributePointFloat3)
                            _axisLabelBaselineVector.elementAt(i));

                        _axisLabelFontFamily.addElement(
                            new AttributeString("fontFamily",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeString)
                            _axisLabelFontFamily.elementAt(i));

                        _axisLabelFontStyle
                            .addElement(
                                new AttributeEnum("fontStyle",
                                    AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelFontStyle.elementAt(i));

                        _axisLabelFontWeight
                            .addElement(
                                new AttributeEnum("fontWeight",
                                    AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelFontWeight.elementAt(i));

                        _axisLabelTextMode
                            .addElement(
                                new AttributeEnum("textMode", 
                                	AttributeBehaviorModeEnum.INHERITABLE));

                        alist.addAttribute((AttributeEnum)
                            _axisLabelTextMode.elementAt(i));

                        
                        _axisLabelBillboardTextSizeMode
                            .addElement(
                                new AttributeEnum("billboardTextSizeMode",
                                AttributeBehaviorModeEnum.INHERITABLE));

                        alist
                            .addAttribute((AttributeEnum)_axisLabelBillboardTextSizeMode
                            .elementAt(i));
                    }

                    
                    ((AttributeEnum)_axisLabelHorizontal.elementAt(i))
                        .setValue(_labelData[iFirstLab[i]]
                            .getTextHorizontalAlignment());

                    ((AttributeEnum)_axisLabelVertical.elementAt(i))
                        .setValue(_labelData[iFirstLab[i]]
                            .getTextVerticalAlignment());

                    ((AttributeEnum)_axisLabelJustification.elementAt(i))
                        .setValue(_labelData[iFirstLab[i]]
                            .getTextJustification());

                    
                    // Orientation and alignment for the whole level come from its first label in
                    // range. The results go straight into the level's attributes.
                    evaluateTextOrientationAlignment(
                        _labelData[iFirstLab[i]].getAngle(),
                        upVector, startPoint,
                        (AttributeEnum)_axisLabelHorizontal.elementAt(i), 
                        (AttributeEnum)_axisLabelVertical.elementAt(i));

                    PointFloat3 basePt = new PointFloat3(
                        (float)startPoint[0],
                        (float)startPoint[1],
                        (float)startPoint[2]);

                    PointFloat3 uVec = new PointFloat3(
                        (float)upVector[0],
                        (float)upVector[1],
                        (float)upVector[2]);

                    // Size, rotation and vectors are set once per level from the first label in
                    // range. Every label of the level shares them.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    {
                        if (_billboardTextSizeMode
                            .getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                        {
                            if ((AttributeNumber)_axisLabelFontSize.elementAt(i) != null) {
                            	((AttributeNumber)_axisLabelFontSize.elementAt(i))
	                                .setValue(
	                                    new Double((double)_labelData[iFirstLab[i]]
	                                        .getSize()));
                            }
                        }
                        else
                        {
                            if ((AttributeNumber)_axisLabelTextScale.elementAt(i) != null) {
                            	((AttributeNumber)_axisLabelTextScale.elementAt(i))
	                                .setValue(new Double(_labelData[iFirstLab[i]].getSize()));
                            }
                        }

                        if ((AttributeNumber)_axisLabelTextRotation.elementAt(i) != null) {
	                        ((AttributeNumber)_axisLabelTextRotation.elementAt(i))
	                            .setValue(
	                                new Double(_labelData[iFirstLab[i]]
	                                    .getAngle() + _rollAngle));
	                        
	                    	}
                    }
                    else
                    {
                    	if ((AttributeNumber)_axisLabelTextScale.elementAt(i) != null) {
	                        ((AttributeNumber)_axisLabelTextScale.elementAt(i))
                            .setValue(new Double(_labelData[iFirstLab[i]]
                                .getSize()));
                    	}

                    	if ((AttributePointFloat3)_axisLabelUpVector.elementAt(i) != null) {
                    		((AttributePointFloat3)_axisLabelUpVector.elementAt(i))
                            .setValue(uVec);
                        }

                    	if ((AttributePointFloat3)_axisLabelBaselineVector.elementAt(i) != null) {
                        ((AttributePointFloat3)_axisLabelBaselineVector
                            .elementAt(i)).setValue(basePt);
                    	}
                    }

                    
                    if ((AttributeString)_axisLabelFontFamily.elementAt(i) != null) {                    
	                    ((AttributeString)_axisLabelFontFamily.elementAt(i))
	                        .setValue(_labelData[iFirstLab[i]].getFontFamily());
                    }
                    
                    
                    if ((AttributeEnum)_axisLabelFontStyle.elementAt(i) != null) {
	                    ((AttributeEnum)_axisLabelFontStyle.elementAt(i))
	                        .setValue(_labelData[iFirstLab[i]].getFontStyle());
                    }
                    
                    
                    if ((AttributeEnum)_axisLabelFontWeight.elementAt(i) != null) {
	                    ((AttributeEnum)_axisLabelFontWeight.elementAt(i))
	                        .setValue(_labelData[iFirstLab[i]].getFontWeight());
                    }

                    if ((AttributeEnum)_axisLabelTextMode.elementAt(i) != null) {
	                    // The text mode is copied only when it is set locally. Otherwise the level
	                    // attribute is reset rather than left holding a value from an earlier
	                    // pass.
	                    if (_textMode.getLocalSourceMode() != 
	                        AttributeSourceModeEnum.UNSET)
	                    {
	                        ((AttributeEnum)_axisLabelTextMode.elementAt(i))
	                            .setValue(_textMode.getValue());
	                    }
	                    else
	                    {
	                        ((AttributeEnum)_axisLabelTextMode.elementAt(i)).resetValue();
	                    }
                    }
                    
                    if ((AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(i) != null) {
	                    // Same rule as text mode: copy when set locally, reset otherwise.
	                    if (_billboardTextSizeMode.getLocalSourceMode() != 
	                        AttributeSourceModeEnum.UNSET)
	                    {
	                        ((AttributeEnum)_axisLabelBillboardTextSizeMode
	                            .elementAt(i)).setValue(
	                            _billboardTextSizeMode.getValue());
	                    }
	                    else
	                    {
	                        ((AttributeEnum)_axisLabelBillboardTextSizeMode
	                            .elementAt(i)).resetValue();
	                    }
                    }
                }
            }
        }

        // Debug aid: outline the extents of each label
        if (Debug.on() && !_measuring)
        {
            // Debug outlines repeat the measuring setup so the boxes match the measured extents.
            // Font attributes are restored in the finally block.
            context.saveFontAttributes();

            try
            {
                for (i = 0; i <= iLevCount; i++)
                {
                    if (iLevCounts[i] > 0)
                    {
                        iVert = -1;

                        boolean isFormattedText = 
                            _labelData[iFirstLab[i]].getFormattedText();


                        j = iFirstLab[i];

                        for (ii = 0; ii < iLabelCounts[i]; ii++)
                        {
                            if (_labelData[j].getInclude())
                            {
                                
                                alignmentHat.setValue(_labelData[j].getTextHorizontalAlignment());

                                alignmentVat.setValue(_labelData[j].getTextVerticalAlignment());

                                evaluateTextOrientationAlignment(
                                    _labelData[j].getAngle(), upVector, 
                                    startPoint, alignmentHat, alignmentVat);

                                PointFloat3 basePt = new PointFloat3((float)startPoint[0], (float)startPoint[1], (float)startPoint[2]);

                                PointFloat3 uVec = new PointFloat3((float)upVector[0], (float)upVector[1], (float)upVector[2]);

         
                                context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)alignmentHat.getValue()
                                    );

                                context.setTextVerticalAlignment((TextVerticalAlignmentEnum)alignmentVat.getValue()
                                    );

								setTextAttributesToContext(context, 
														   AxisElementEnum.LABEL, 
														   _labelData[j].getLevel(),
														   _labelFontFamily, 
														   _labelFontStyle, 
														   _labelFontWeight, 
														   _textMode,
														   _labelData[j].getAngle());

                                
                                double xnext = _labelData[j].getX();

                                double ynext = _labelData[j].getY();

                                
                                PointFloat3 pos = new PointFloat3();
                                pos.setValue(plane1, (float)(xnext * _d1 + ynext * _e1 + _f1));
                                pos.setValue(plane2, (float)(xnext * _d2 + ynext * _e2 + _f2));
                                pos.setValue(planeLev, (float)_planeLevel);

                                
                                PointFloat3 uv = null;

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                    if (_billboardTextSizeMode
                                        .getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                    {
                                        context.setFontSize(
                                            _labelData[j].getSize());
                                    }
                                    else
                                    {
                                        context.setTextScale(_labelData[j]
                                            .getSize());
                                    }

                                    context.setTextRotation(
                                        _labelData[j].getAngle() + 
                                        _rollAngle);

                                }
                                else
                                {
                                    context.setTextScale(
                                        _labelData[j].getSize());

                                    context.setTextBaselineVector(basePt);

                                    context.setTextUpVector(uVec);

                                }
                                ArrayPointFloat3 extents = 
                                    context.getTextExtents(
                                    _labelData[j].getString(), 
                                    isFormattedText, pos, uv);

                                double xlow = extents.getValue(0).getValue(0);
                                double ylow = extents.getValue(0).getValue(1);
                                double zlow = extents.getValue(0).getValue(2);
                                double xnext1 = extents.getValue(1).getValue(0);
                                double ynext1 = extents.getValue(1).getValue(1);
                                double znext1 = extents.getValue(1).getValue(2);
                                double xnext2 = extents.getValue(2).getValue(0);
                                double ynext2 = extents.getValue(2).getValue(1);
                                double znext2 = extents.getValue(2).getValue(2);
                                double xnext3 = extents.getValue(3).getValue(0);
                                double ynext3 = extents.getValue(3).getValue(1);
                                double znext3 = extents.getValue(3).getValue(2);

                                // Appending the first corner again closes the outline.
                                extents.pushBack(extents.getValue(0));

                    			UnstructuredField field = 
                                    new UnstructuredField(extents);

                    			field.addCellSet(new LineStripCellSet(4));
                        
                                AttributeSceneNode graphic = new GeometrySceneNode(field);

                                // Outline nodes are added anew on every call and are not kept in
                                // any vector.
                                addChild(graphic);

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                                {
                                    uv = null;

                                    ArrayPointFloat3 textExtents = 
                                        context.getTextExtents(
                                        _labelData[j].getString(),	
                                        isFormattedText, pos, uv);

                                    // In billboard mode, a second outline is built from the
                                    // extents with margins, with both margins set to zero.
                                    buildAxisTextExtentsWithMargins(
                                        pos, 
                                        _labelData[j].
                                        getTextHorizontalAlignment(), 
                                        _labelData[j].
                                        getTextVerticalAlignment(), 
                                        _labelData[j].getAngle(), 
                                        _planeLevel, 
                            			0.0, 0.0,
                            			textExtents);

                                    
                                    
                                    textExtents.pushBack(textExtents.getValue(0));

                                    UnstructuredField field2 = 
                                        new UnstructuredField(textExtents);

                                    field2.addCellSet(new LineStripCellSet(4));
                                     
                                    graphic = new GeometrySceneNode(field2);

                                    addChild(graphic);
                                }

                                // graphic is the last node created, so in billboard mode only the
                                // margin outline gets these line attributes.
                                AttributeList alist = graphic
                                    .getAttributeList();

                                AttributeNumber attribute3 = new AttributeNumber("lineWidth",
                                    AttributeBehaviorModeEnum.INHERITABLE);

                                attribute3.setValue(new Double(1.0));

                                alist.addAttribute(attribute3);

                                AttributeNumber lightItem = new AttributeNumber("linePatternIndex", 
                                	AttributeBehaviorModeEnum.INHERITABLE);

                                lightItem.setValue(new Integer(0));

                                alist.addAttribute(lightItem);
                            }

                            j = j + 1;
                        }
                    }
                }
            }
            finally
            {
                context.restoreFontAttributes();
            }
        }
    }

    // Builds the label bounding boxes or extent boxes, one quadrilateral set per label level.
    protected final void generateLabelBoxes(AxisElementEnum mode, Context context)
    {
        int i, j, l, m;
        int totalLabels;
        int[] labelCount;
        int[] numVisibleLabels;
        int[] startLabelToProcess;
        if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
            _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
            totalLabels = _labelDataCount-1;
        else
            totalLabels = _labelDataCount;
        if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
            _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
            --totalLabels;
        // Nothing is built when suppression removes every label. For example, two labels with
        // SUPPRESS_ENDS leave zero.
        if (totalLabels <= 0) return;
        //set up the geometry
        int xwall = XWALL[_wall]-1;
        int ywall = YWALL[_wall]-1;
        int zwall = ZWALL[_wall]-1;

        int k1 = 0;
        // Slot 0 plus one slot per level. The k1 < _labelLevelCount guard below keeps k1 inside
        // these arrays.
        labelCount = new int[Math.abs(_labelLevelCount) + 1];
        numVisibleLabels = new int[Math.abs(_labelLevelCount) + 1];
        startLabelToProcess = new int[Math.abs(_labelLevelCount) + 1];

        //Construct label level info and compute the number of labels that need a bounding box.
        if( _labelLevelCount == 0 ) {
            // No levels of ticks and labels
            labelCount[k1] = _labelDataCount;
            // With no levels, every label belongs to slot 0, starting at index 0.
            numVisibleLabels[k1] = _labelDataCount;
            startLabelToProcess[k1] = 0;
        } else {
            numVisibleLabels[k1] = 0;
            labelCount[k1] = 0;
            startLabelToProcess[k1] = 0;
            //Label data is sorted in ascending label level order. Count the number of
            //labels including those that have source content So that the geometry
            //arrays can be sized appropriately since not all labels have source
            //content some may not be set
            for (i=0; i<_labelDataCount; ++i)
            {
                // A next-level flag only opens a new slot while slots remain. Any extra flags fold
                // their labels into the last level.
                if (_labelData[i].getNextLevel() && k1 < _labelLevelCount )
                {
                    // Started a new level.
                    ++k1;
                    labelCount[k1] = 1;
                    startLabelToProcess[k1] = i;
                }
                else
                {
                    // continuing with current level
                    ++(labelCount[k1]);
                }
            }
        }

        //Now this has been collected adjust the end labels
        for( i=0; i<=k1; ++i) {
            int labCount = labelCount[i];
            if( _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                    _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
                // This assumes that there is label source content so I should have
                // checked that when counting labels.
                --labCount;
                // Skipping the first label moves the level's start forward by one as well as
                // shortening its count.
                ++startLabelToProcess[i];
            }
            if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                    _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
                // The last label of a level is dropped only when it is included. An excluded last
                // label stays counted, but it is skipped later anyway.
                if (_labelData[startLabelToProcess[i]+labCount-1].getInclude()) {
                    // This assumes that there is label source content so I should
                    // have checked that when counting labels.
                    --labCount;
                }
            }
            labelCount[i] = labCount;
            // Provisional value. It is replaced below by the count of included labels.
            numVisibleLabels[i] = labelCount[i];
        }

        //Find the number of labels at each level that have text.
        for (i=0; i<=k1; ++i)
        {
            int num = 0;
            // m walks the level's labels from its start index, after end suppression.
            for(j=0, m=startLabelToProcess[i]; j<labelCount[i]; ++j,++m) {
                if (_labelData[m].getInclude()) ++num;
            }
            numVisibleLabels[i] = num;
        }

        //Collect all not empty label levels to the start of the allocated array
        //spaces.  labelCount keeps track of how many labels are in each level.
        int realk1=0;
        // Moves the non-empty levels to the front in their original order. Copying in place is
        // sound because realk1 never exceeds i. After this step, levels 0..k1 are all non-empty.
        if (k1 > 0 ) {
            realk1 = -1;
            for(i=0; i<=k1; ++i) {
                if (numVisibleLabels[i] > 0 ) {
                    ++realk1;
                    if ( realk1 != i ) {
                        // This is a visible level, set up its data.
                        numVisibleLabels[realk1] = numVisibleLabels[i];
                        startLabelToProcess[realk1] = startLabelToProcess[i];
                        labelCount[realk1] = labelCount[i];
                    }
                }
            }
            // A value of -1 means no level had a visible label. Level 0 then has zero visible
            // labels, so both loops below skip it.
            k1 = (realk1 == -1)? 0 : realk1;
        }

        double xValue, yValue;
        int validLabels;
        // When measuring, only the axis extents grow. No scene nodes or attributes are created or
        // changed.
        if( _measuring) {
            //This is a measuring situation.  There is no geometry to output,
            //so all we need to do is find the boundary of the boxes.
            //Loop through each level.
            for(int level=0; level<=k1; ++level)
            {
                // Generate the bounding box (or extent box) geometry
                if( numVisibleLabels[level] > 0) {
                    Dimensions dims = new Dimensions(4*numVisibleLabels[level]);
                    ArrayPointFloat3 cornerPoints = new ArrayPointFloat3(dims);
                    //First put four corners into contour field by looping through
                    //each label.

                    // Loop through each label
                    // count of valid labels for which corners generated.
                    validLabels=0;
                    for(l=0, m=startLabelToProcess[level]; l<labelCount[level]; ++l,++m) {
                        //Check whether the text of the label was set
                        if( _labelData[m].getInclude() ) {

                            // Loop through the four corners of the box.
                            // (or extent)
                            for(i=0; i<4; ++i) {
                                //Case 1, Determine the corner vertices of the bounding box.
                                //First calculate the X and Y values of the corner
                                if( mode == AxisElementEnum.LABEL_BOUNDING_BOX ) {
                                    xValue = _labelData[m].getXBoundingVertex(i);
                                    yValue = _labelData[m].getYBoundingVertex(i);
                                    //Insert into corner points array
                                    PointFloat3 corner = new PointFloat3();
                                    // Affine map into the wall plane. With x=3, y=5, _d1=1, _e1=0
                                    // and _f1=2, the xwall coordinate is 3*1+5*0+2=5. The third
                                    // axis is pinned to _planeLevel.
                                    corner.setValue(xwall, (float)(xValue*_d1+yValue*_e1+_f1));
                                    corner.setValue(ywall, (float)(xValue*_d2+yValue*_e2+_f2));
                                    corner.setValue(zwall, (float)_planeLevel);
                                    // Only included labels advance validLabels, so the
                                    // 4*numVisibleLabels points are filled densely with no gaps.
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                } else if( mode == AxisElementEnum.LABEL_EXTENT_BOX ) {
                                    //Case 2, Determine the corner vertices of
                                    //        the extent box.
                                    PointFloat3 corner = new PointFloat3();
                                    // Extent boxes use the background vertices, which are already
                                    // 3D, so the wall transform is not applied.
                                    corner.setValue(0, _labelData[m].getXBackgroundVertex(i));
                                    corner.setValue(1, _labelData[m].getYBackgroundVertex(i));
                                    corner.setValue(2, _labelData[m].getZBackgroundVertex(i));
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                }
                            }
                            ++validLabels;
                        }
                    }
                    // Extents are updated once per level with that level's corner points.
                    updateAxisExtents( cornerPoints);
                }
            }
        } else {
            //Loop through each level.
            for(int level=0; level<=k1; ++level)
            {
                // Generate the bounding box (or extent box) geometry
                if( numVisibleLabels[level] > 0) {
                    Dimensions dims = new Dimensions(4*numVisibleLabels[level]);
                    ArrayPointFloat3 cornerPoints = new ArrayPointFloat3(dims);
                    //First put four corners into contour field by looping through
                    //each label.

                    // Loop through each label
                    // count of valid labels for which corners generated.
                    validLabels=0;
                    for(l=0, m=startLabelToProcess[level]; l<labelCount[level]; ++l,++m) {
                        //Check whether the text of the label was set
                        if( _labelData[m].getInclude() ) {

                            // Loop through the four corners of the box.
                            // (or extent)
                            for(i=0; i<4; ++i) {
                                //Case 1, Determine the corner vertices of the bounding box.
                                //First calculate the X and Y values of the corner
                                if( mode == AxisElementEnum.LABEL_BOUNDING_BOX ) {
                                    xValue = _labelData[m].getXBoundingVertex(i);
                                    yValue = _labelData[m].getYBoundingVertex(i);
                                    //Insert into corner points array
                                    PointFloat3 corner = new PointFloat3();
                                    corner.setValue(xwall, (float)(xValue*_d1+yValue*_e1+_f1));
                                    corner.setValue(ywall, (float)(xValue*_d2+yValue*_e2+_f2));
                                    corner.setValue(zwall, (float)_planeLevel);
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                } else if( mode == AxisElementEnum.LABEL_EXTENT_BOX ) {
                                    //Case 2, Determine the corner vertices of
                                    //        the extent box.
                                    PointFloat3 corner = new PointFloat3();
                                    corner.setValue(0, _labelData[m].getXBackgroundVertex(i));
                                    corner.setValue(1, _labelData[m].getYBackgroundVertex(i));
                                    corner.setValue(2, _labelData[m].getZBackgroundVertex(i));
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                }
                            }
                            ++validLabels;
                        }
                    }
                    //Make contour field
                    UnstructuredField field = new UnstructuredField(cornerPoints);
                    // One quadrilateral per included label. It reads the four consecutive points
                    // written for that label.
                    QuadrilateralCellSet quadCell = new QuadrilateralCellSet(validLabels);
                    field.addCellSet(quadCell);

                    if( mode == AxisElementEnum.LABEL_BOUNDING_BOX ) {
                        // The node lists are indexed by level. A single addElement lands at index
                        // level only when the list already holds exactly level entries, which
                        // holds because levels are visited in ascending order without gaps.
                        if( _labelBoundingBoxesGeom.size() < level+1) {
                            //Need to add this to the list.
                            _labelBoundingBoxesGeom.addElement(
                                    new GeometrySceneNode(field));
                            // A node is attached as a child only when it is first created. Later
                            // calls reuse it through setField and make it visible again.
                            addChild((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level));
                        } else {
                            //Already have this element.
                            ((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level)).setField(field);
                            ((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level)).setVisible(true);
                        }
                        // The surfaceOpacity attribute is created and added to the node's
                        // attribute list once per level. Later calls only reset its value.
                        if (_labelBoundingBoxesSurfaceOpacity.size() < level+1) {
                            AttributeList attrList = ((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level)).getAttributeList();
                            _labelBoundingBoxesSurfaceOpacity.addElement(
                                    new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE));
                            attrList.addAttribute((AttributeNumber)_labelBoundingBoxesSurfaceOpacity.elementAt(level));
                        }
                        // The opacity is reset to 0 on every call, not only when the attribute is
                        // created.
                        if( _labelBoundingBoxesSurfaceOpacity.elementAt(level) != null)
                            ((AttributeNumber)_labelBoundingBoxesSurfaceOpacity.elementAt(level)).setValue(new Double(0));
                    } else if( mode == AxisElementEnum.LABEL_EXTENT_BOX ) {
                        // Same per-level reuse as the bounding box nodes, but kept in separate
                        // lists, so both modes can exist side by side.
                        if( _labelExtentsGeom.size() < level+1) {
                            //Need to add this to the list.
                            _labelExtentsGeom.addElement(
                                    new GeometrySceneNode(field));
                            addChild((GeometrySceneNode)_labelExtentsGeom.elementAt(level));
                        } else {
                            //Already have this element.
                            ((GeometrySceneNode)_labelExtentsGeom.elementAt(level)).setField(field);
                            ((GeometrySceneNode)_labelExtentsGeom.elementAt(level)).setVisible(true);
                        }
                        if (_labelExtentsSurfaceOpacity.size() < level+1) {
                            AttributeList attrList = ((GeometrySceneNode)_labelExtentsGeom.elementAt(level)).getAttributeList();
                            _labelExtentsSurfaceOpacity.addElement(
                                    new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE));
                            attrList.addAttribute((AttributeNumber)_labelExtentsSurfaceOpacity.elementAt(level));
                        }
                        if( _labelExtentsSurfaceOpacity.elementAt(level) != null)
                            ((AttributeNumber)_labelExtentsSurfaceOpacity.elementAt(level)).setValue(new Double(0));
                    }

                }
            }
        }
    }

   /**
    * Generates unit labels of the axis.
    * 
    * @param context
    *           A <code>Context</code> object to the context of the viewer in
    *           which the axis is to be drawn.
    */
   protected final void generateAxisUnit(Context context)
   {
      // With no units, nothing is measured or built, and existing label nodes are left as they
      // are.
      if (_unitDataCount <= 0)
         return;

      // The wall tables are 1-based, so 1 is subtracted to get coordinate indices 0..2; _wall must
      // lie in 0..5.
      int xIndex = XWALL[_wall] - 1;
      int yIndex = YWALL[_wall] - 1;
      int zIndex = ZWALL[_wall] - 1;

      int level = 0;
      // One slot per level plus the first cell. The absolute value keeps the size positive when
      // the level count is negative.
      int[] cellSize = new int[Math.abs(_unitLevelCount) + 1];
      int[] cellIncludeSize = new int[Math.abs(_unitLevelCount) + 1];
      int[] cellOffset = new int[Math.abs(_unitLevelCount) + 1];

      int i;

      // Without levels all units go into a single cell; otherwise split them
      // into one cell per level.
      if (_unitLevelCount == 0)
      {
         cellSize[level] = _unitDataCount;
         cellIncludeSize[level] = cellSize[level];
         cellOffset[level] = 0;
      }
      else
      {
         // Cell 0 starts empty, so a flag on the very first unit leaves cell 0 with size 0 and the
         // units begin in cell 1.
         cellIncludeSize[level] = 0;
         cellSize[level] = 0;
         cellOffset[level] = 0;
         for (i = 0; i < _unitDataCount; i++)
         {
            // A unit flagged as starting the next level opens a new cell at its own index, until
            // _unitLevelCount cells beyond the first exist. Flags after that are ignored, and
            // those units stay in the last cell. With a negative count the level never advances,
            // so every unit stays in cell 0. For example, five units with flags on units 2 and 4
            // and a count of 2 give the cells [0,1], [2,3] and [4].
            if (_unitData[i].getNextLevel() && level < _unitLevelCount)
            {
               level++;
               cellSize[level] = 1;
               cellOffset[level] = i;
            }
            else
               cellSize[level]++;
         }
      }

      // Count the included units in each level.
      for (i = 0; i <= level; i++)
      {
         int n = 0;
         int k = 0;
         int l = cellOffset[i];
         while (n < cellSize[i])
         {
            if (_unitData[l].getInclude())
               k++;
            n++;
            l++;
         }
         cellIncludeSize[i] = k;
      }

      // Shift data if some levels are skipped
      if (level > 0)
      {
         // Cells with no included unit are squeezed out, so the kept cells occupy indices 0..k in
         // their original order. If no cell is kept, level becomes 0 and cellIncludeSize[0] stays
         // 0, so nothing is measured or built. Entries past level keep stale values but are never
         // read. For example, include counts 3, 0, 2 become 3, 2 with level 1.
         int k = -1;
         for (i = 0; i <= level; i++)
         {
            if (cellIncludeSize[i] > 0)
            {
               k++;
               if (k != i)
               {
                  cellIncludeSize[k] = cellIncludeSize[i];
                  cellOffset[k] = cellOffset[i];
                  cellSize[k] = cellSize[i];
               }
            }
         }
         level = (k == -1) ? 0 : k;
      }

      // Baseline and up vectors evaluated from the text angle
      double[] baseline = new double[3];
      double[] up = new double[3];

      AttributeEnum horizontal = new AttributeEnum(
            "textHorizontalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
      AttributeEnum vertical = new AttributeEnum(
            "textVerticalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);

      // Measuring only grows the axis extents; the other branch builds or updates the label nodes.
      if (_measuring)
      {
         // Font attributes are changed for each unit and restored in the finally block. This keeps
         // measuring from leaving them on the context, even when an exception escapes.
         context.saveFontAttributes();
         try
         {
            for (i = 0; i <= level; i++)
            {
               if (cellIncludeSize[i] > 0)
               {
                  // Every label in a cell is measured with the formatted-text flag of the cell's
                  // first unit.
                  boolean formattedText = _unitData[cellOffset[i]]
                        .getFormattedText();
                  int n = 0;
                  int k = 0;
                  int l = cellOffset[i];
                  while (n < cellSize[i])
                  {
                     if (_unitData[l].getInclude())
                     {
                        horizontal.setValue(_unitData[l]
                              .getTextHorizontalAlignment());
                        vertical.setValue(_unitData[l]
                              .getTextVerticalAlignment());
                        evaluateTextOrientationAlignment(_unitData[l]
                              .getAngle(), up, baseline, horizontal, vertical);
                        PointFloat3 bv = new PointFloat3((float) baseline[0],
                              (float) baseline[1], (float) baseline[2]);
                        PointFloat3 uv = new PointFloat3((float) up[0],
                              (float) up[1], (float) up[2]);

                        // Alignments are read back after evaluateTextOrientationAlignment, which
                        // receives them together with the angle. The context therefore gets them
                        // as they stand after that call.
                        context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontal
                              .getValue());
                        context.setTextVerticalAlignment((TextVerticalAlignmentEnum) vertical
                              .getValue());
                        // Set different font attributes if needed
                        setTextAttributesToContext(context,
                              AxisElementEnum.UNIT, _unitData[l].getLevel(),
                              _unitFontFamily, _unitFontStyle, _unitFontWeight,
                              _textMode, _unitData[l].getAngle());

                        double xx = _unitData[l].getX();
                        double yy = _unitData[l].getY();

                        PointFloat3 p3fpos = new PointFloat3();
                        // The unit's x and y are mapped into the wall's plane. For example, xx =
                        // 2, yy = 1, _d1 = 1, _e1 = 0 and _f1 = 0.5 give 2.5 in coordinate xIndex;
                        // coordinate zIndex is always _planeLevel.
                        p3fpos.setValue(xIndex, (float) (xx * _d1 + yy * _e1 + _f1));
                        p3fpos.setValue(yIndex, (float) (xx * _d2 + yy * _e2 + _f2));
                        p3fpos.setValue(zIndex, (float) _planeLevel);

                        // Billboard text is sized by font size or by text scale depending on the
                        // size mode, and turned by the unit angle plus _rollAngle. Other text is
                        // scaled and oriented by the baseline and up vectors.
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                           if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                              context.setFontSize(_unitData[l].getSize());
                           else
                              context.setTextScale(_unitData[l].getSize());
                           context.setTextRotation(_unitData[l].getAngle()
                                 + _rollAngle);
                        }
                        else
                        {
                           context.setTextScale(_unitData[l].getSize());
                           context.setTextBaselineVector(bv);
                           context.setTextUpVector(uv);
                        }

                        // This pass only accumulates extents; no scene nodes are created or
                        // changed.
                        updateAxisExtents(context.getTextExtents(
                              _unitData[l].getString(), formattedText,
                              p3fpos, null));
                     }
                     n++;
                     l++;
                  }
               }
            }
         }
         finally
         {
            context.restoreFontAttributes();
         }
      }
      else
      {
         // Generate the label geometry

         for (i = 0; i <= level; i++)
         {
            if (cellIncludeSize[i] > 0)
            {
               // Build the list of positions, strings and colors
               int positionIndex = 0;
               // The arrays hold only included units. positionIndex advances only for those units
               // and ends equal to n.
               int n = cellIncludeSize[i];
               Dimensions extents = new Dimensions(n);
               ArrayPointFloat3 positions = new ArrayPointFloat3(extents);
               ArrayString data = new ArrayString(extents);
               ArrayColor colors = new ArrayColor(extents);

               int k = 0;
               int l = cellOffset[i];
               while (k < cellSize[i])
               {
                  if (_unitData[l].getInclude())
                  {
                     double xx = _unitData[l].getX();
                     double yy = _unitData[l].getY();

                     PointFloat3 p3fpos = new PointFloat3();
                     p3fpos.setValue(xIndex, (float)(xx * _d1 + yy * _e1 + _f1));
                     p3fpos.setValue(yIndex, (float)(xx * _d2 + yy * _e2 + _f2));
                     p3fpos.setValue(zIndex, (float)_planeLevel);

                     positions.setValue(positionIndex, p3fpos);
                     data.setValue(positionIndex, _unitData[l].getString());
                     colors.setValue(positionIndex, _unitData[l].getColor());

                     // Records where this unit's string ends up: the compacted cell i and its slot
                     // among the included units. The slot differs from the unit's index in
                     // _unitData whenever earlier units in the cell are skipped.
                     _unitData[l].setCellLevel(i);
                     _unitData[l].setCellIndex(positionIndex);

                     positionIndex++;
                  }
                  k++;
                  l++;
               }

               // Build the data array of the unstructured field
               l = cellOffset[i];
               DataArrayBase dataArray = new DataArray(data);
               if (_unitData[l].getFormattedText())
                  dataArray.setTag(DataTagEnum.FORMATTED_TEXT);
               else
                  dataArray.setTag(DataTagEnum.SIMPLE_TEXT);

               // Build the unstructured field
               DataArray posArray = new DataArray(positions);
               UnstructuredMesh mesh = new UnstructuredMesh(posArray);
               // One point cell per label, so each string and color lines up with its position.
               mesh.addCellSet(new PointCellSet(positions.getNumValues()));
               FieldBase field = new FieldBase(mesh);
               field.addNodeData(dataArray);

               DataArrayBase colorArray = new DataArray(colors);
               colorArray.setTag(DataTagEnum.COLOR);
               field.addNodeData(colorArray);

               // Geometry node i serves compacted cell i and is kept across calls. A missing node
               // is created and added as a child once; an existing node gets the new field and is
               // made visible again.
               if (_axisUnitGeom.size() < (i + 1))
               {
                  _axisUnitGeom.addElement(new GeometrySceneNode(field));
                  addChild((GeometrySceneNode) _axisUnitGeom.elementAt(i));
               }
               else
               {
                  ((GeometrySceneNode) _axisUnitGeom.elementAt(i))
                        .setField(field);
                  ((GeometrySceneNode) _axisUnitGeom.elementAt(i))
                        .setVisible(true);
               }

               // The whole attribute set of a cell is created in one step on first use and
               // attached to node i. The size of _axisUnitHorizontal therefore stands for all the
               // parallel attribute vectors.
               if (_axisUnitHorizontal.size() < (i + 1))
               {
                  AttributeList attrlist = ((GeometrySceneNode) _axisUnitGeom
                        .elementAt(i)).getAttributeList();

                  _axisUnitHorizontal.addElement(new AttributeEnum(
                        "textHorizontalAlignment",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeEnum) _axisUnitHorizontal
                              .elementAt(i));

                  _axisUnitVertical.addElement(new AttributeEnum(
                        "textVerticalAlignment",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeEnum) _axisUnitVertical
                              .elementAt(i));

                  _axisUnitJustification.addElement(new AttributeEnum(
                        "textJustification",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeEnum) _axisUnitJustification
                              .elementAt(i));

                  _axisUnitFontSize.addElement(new AttributeNumber(
                        "fontSize",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributeNumber) _axisUnitFontSize
                              .elementAt(i));

                  _axisUnitTextRotation.addElement(new AttributeNumber(
                        "textRotation",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeNumber) _axisUnitTextRotation
                        .elementAt(i));

                  _axisUnitTextScale.addElement(new AttributeNumber(
                        "textScale",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeNumber) _axisUnitTextScale
                        .elementAt(i));

                  _axisUnitUpVector.addElement(new AttributePointFloat3(
                        "textUpVector",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributePointFloat3) _axisUnitUpVector
                        .elementAt(i));

                  _axisUnitBaselineVector.addElement(new AttributePointFloat3(
                        "textBaselineVector",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist
                        .addAttribute((AttributePointFloat3) _axisUnitBaselineVector
                              .elementAt(i));

                  _axisUnitFontFamily.addElement(new AttributeString(
                        "fontFamily",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeString) _axisUnitFontFamily
                        .elementAt(i));

                  _axisUnitFontStyle.addElement(new AttributeEnum(
                        "fontStyle",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitFontStyle
                        .elementAt(i));

                  _axisUnitFontWeight.addElement(new AttributeEnum(
                        "fontWeight",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitFontWeight
                        .elementAt(i));

                  _axisUnitTextMode.addElement(new AttributeEnum(
                        "textMode",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitTextMode
                        .elementAt(i));

                  _axisUnitBillboardTextSizeMode.addElement(new AttributeEnum(
                        "billboardTextSizeMode",
                        AttributeBehaviorModeEnum.INHERITABLE));
                  attrlist.addAttribute((AttributeEnum) _axisUnitBillboardTextSizeMode
                        .elementAt(i));
               }

               ((AttributeEnum) _axisUnitHorizontal.elementAt(i))
                     .setValue(_unitData[l].getTextHorizontalAlignment());
               ((AttributeEnum) _axisUnitVertical.elementAt(i))
                     .setValue(_unitData[l].getTextVerticalAlignment());
               ((AttributeEnum) _axisUnitJustification.elementAt(i))
                     .setValue(_unitData[l].getTextJustification());

               evaluateTextOrientationAlignment(_unitData[l].getAngle(),
                     up, baseline,
                     (AttributeEnum) _axisUnitHorizontal.elementAt(i),
                     (AttributeEnum) _axisUnitVertical.elementAt(i));
               PointFloat3 bv = new PointFloat3((float) baseline[0],
                     (float) baseline[1], (float) baseline[2]);
               PointFloat3 uv = new PointFloat3((float) up[0], (float) up[1],
                     (float) up[2]);

               if (_textMode.getValue() == TextModeEnum.BILLBOARD)
               {
                  if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                  {
                     if (_axisUnitFontSize.elementAt(i) != null)
                        ((AttributeNumber) _axisUnitFontSize.elementAt(i))
                              .setValue(new Double(_unitData[l].getSize()));
                  }
                  else
                  {
                     if (_axisUnitTextScale.elementAt(i) != null)
                        ((AttributeNumber) _axisUnitTextScale.elementAt(i))
                              .setValue(new Double(_unitData[l].getSize()));
                  }
                  if (_axisUnitTextRotation.elementAt(i) != null)
                     ((AttributeNumber) _axisUnitTextRotation.elementAt(i))
                           .setValue(new Double(_unitData[l].getAngle()
                                 + _rollAngle));
               }
               else
               {
                  if (_axisUnitTextScale.elementAt(i) != null)
                     ((AttributeNumber) _axisUnitTextScale.elementAt(i))
                           .setValue(new Double(_unitData[l].getSize()));
                  if (_axisUnitUpVector.elementAt(i) != null)
                     ((AttributePointFloat3) _axisUnitUpVector.elementAt(i))
                           .setValue(uv);
                  if (_axisUnitBaselineVector.elementAt(i) != null)
                     ((AttributePointFloat3) _axisUnitBaselineVector
                           .elementAt(i)).setValue(bv);
               }

               if (_axisUnitFontFamily.elementAt(i) != null)
                  ((AttributeString) _axisUnitFontFamily.elementAt(i))
                        .setValue(_unitData[l].getFontFamily());
               if (_axisUnitFontStyle.elementAt(i) != null)
                  ((AttributeEnum) _axisUnitFontStyle.elementAt(i))
                        .setValue(_unitData[l].getFontStyle());
               if (_axisUnitFontWeight.elementAt(i) != null)
                  ((AttributeEnum) _axisUnitFontWeight.elementAt(i))
                        .setValue(_unitData[l].getFontWeight());

               if (_axisUnitTextMode.elementAt(i) != null)
               {
                  // An unset local text mode resets the cell's attribute instead of copying a
                  // value, so the node keeps inheriting the mode from above.
                  if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                     ((AttributeEnum) _axisUnitTextMode.elementAt(i))
                           .setValue(_textMode.getValue());
                  else
                     ((AttributeEnum) _axisUnitTextMode.elementAt(i)).resetValue();
               }
               if (_axisUnitBillboardTextSizeMode.elementAt(i) != null)
               {
                  // An unset local size mode resets the cell's attribute, so the node keeps
                  // inheriting it rather than receiving a default value.
                  if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                     ((AttributeEnum) _axisUnitBillboardTextSizeMode
                           .elementAt(i))
                           .setValue(_billboardTextSizeMode.getValue());
                  else
                     ((AttributeEnum) _axisUnitBillboardTextSizeMode
                           .elementAt(i)).resetValue();
               }
            }
         }
      }
      // Debug outlines are added as new children on every call, and only when geometry is
      // generated rather than measured.
      if (Debug.on() && !_measuring)
      {
         context.saveFontAttributes();
         try
         {
            for (i = 0; i <= level; i++)
            {
               if (cellIncludeSize[i] > 0)
               {
                  // Every outline in a cell uses the formatted-text flag of the cell's first unit,
                  // as in the measuring pass.
                  boolean formattedText = _unitData[cellOffset[i]]
                        .getFormattedText();
                  int n = 0;
                  int k = 0;
                  int l = cellOffset[i];
                  while (n < cellSize[i])
                  {
                     if (_unitData[l].getInclude())
                     {
                        horizontal.setValue(_unitData[l]
                              .getTextHorizontalAlignment());
                        vertical.setValue(_unitData[l]
                              .getTextVerticalAlignment());
                        evaluateTextOrientationAlignment(_unitData[l]
                              .getAngle(), up, baseline, horizontal, vertical);
                        PointFloat3 bv = new PointFloat3((float) baseline[0],
                              (float) baseline[1], (float) baseline[2]);
                        PointFloat3 uv = new PointFloat3((float) up[0],
                              (float) up[1], (float) up[2]);

                        context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontal
                              .getValue());
                        context.setTextVerticalAlignment((TextVerticalAlignmentEnum) vertical
                              .getValue());
                        setTextAttributesToContext(context,
                              AxisElementEnum.UNIT, _unitData[l].getLevel(),
                              _unitFontFamily, _unitFontStyle, _unitFontWeight,
                              _textMode, _unitData[l].getAngle());

                        double xx = _unitData[l].getX();
                        double yy = _unitData[l].getY();

                        PointFloat3 p3fpos = new PointFloat3();
                        p3fpos.setValue(xIndex, (float) (xx * _d1 + yy * _e1 + _f1));
                        p3fpos.setValue(yIndex, (float) (xx * _d2 + yy * _e2 + _f2));
                        p3fpos.setValue(zIndex, (float) _planeLevel);

                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                           if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                              context.setFontSize(_unitData[l].getSize());
                           else
                              context.setTextScale(_unitData[l].getSize());
                           context.setTextRotation(_unitData[l].getAngle()
                                 + _rollAngle);
                        }
                        else
                        {
                           context.setTextScale(_unitData[l].getSize());
                           context.setTextBaselineVector(bv);
                           context.setTextUpVector(uv);
                        }

                        ArrayPointFloat3 extents = context.getTextExtents(
                              _unitData[l].getString(), formattedText,
                              p3fpos, null);

                        double x0 = extents.getValue(0).getValue(0);
                        double y0 = extents.getValue(0).getValue(1);
                        double z0 = extents.getValue(0).getValue(2);
                        double x1 = extents.getValue(1).getValue(0);
                        double y1 = extents.getValue(1).getValue(1);
                        double z1 = extents.getValue(1).getValue(2);
                        double x2 = extents.getValue(2).getValue(0);
                        double y2 = extents.getValue(2).getValue(1);
                        double z2 = extents.getValue(2).getValue(2);
                        double x3 = extents.getValue(3).getValue(0);
                        double y3 = extents.getValue(3).getValue(1);
                        double z3 = extents.getValue(3).getValue(2);

                        // Outline the text extents as a closed line strip
                        extents.pushBack(extents.getValue(0));
                        // The first corner was appended to the four corners, so the five-point
                        // strip returns to its start.
                        UnstructuredField ufield = new UnstructuredField(extents);
                        ufield.addCellSet(new LineStripCellSet(4));
                        GeometrySceneNode geom = new GeometrySceneNode(ufield);
                        AttributeSceneNode group = geom;
                        addChild(geom);
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                           PointFloat3 totalOffset = null;
                           // In billboard mode a second outline is built from fresh extents. These
                           // are passed through buildAxisTextExtentsWithMargins with the unit's
                           // alignment and angle.
                           ArrayPointFloat3 billextents = context
                                 .getTextExtents(_unitData[l].getString(),
                                       formattedText, p3fpos,
                                       null);
                           buildAxisTextExtentsWithMargins(
                                 p3fpos,
                                 _unitData[l].getTextHorizontalAlignment(),
                                 _unitData[l].getTextVerticalAlignment(),
                                 _unitData[l].getAngle(),
                                 _planeLevel, 0.0, 0.0, billextents);
                           billextents.pushBack(billextents
                                 .getValue(0));
                           UnstructuredField ubillfield = new UnstructuredField(
                                 billextents);
                           ubillfield.addCellSet(new LineStripCellSet(4));
                           geom = new GeometrySceneNode(ubillfield);
                           addChild(geom);
                           group = geom;
                        }
                        // Line width and pattern go only on the last outline node: the billboard
                        // one when present, otherwise the plain one.
                        AttributeList atlist = group.getAttributeList();

                        // Add the line width attribute
                        AttributeNumber linewidth = new AttributeNumber(
                              "lineWidth",
                              AttributeBehaviorModeEnum.INHERITABLE);
                        linewidth.setValue(new Double(1.0f));
                        atlist.addAttribute(linewidth);
                        AttributeNumber linepattern = new AttributeNumber(
                              "linePatternIndex",
                              AttributeBehaviorModeEnum.INHERITABLE);
                        linepattern.setValue(new Integer(0));
                        atlist.addAttribute(linepattern);
                     }
                     n++;
                     l++;
                  }
               }
            }
         }
         finally
         {
            context.restoreFontAttributes();
         }
      }
   }

	final protected void generateUnitBoxes(AxisElementEnum whichType, Context context) {
		if (_unitDataCount <= 0)
			return;

		// we will determine the plane perpendicular axes based on the wall
		int xPerp = XWALL[_wall] - 1;
		int yPerp = YWALL[_wall] - 1;
		int zPerp = ZWALL[_wall] - 1;

		// run through, counting the various numbers of units we have
		int levelIndex = 0;
		int[] levelCount = new int[Math.abs(_unitLevelCount) + 1];
		int[] realLevelCount = new int[Math.abs(_unitLevelCount) + 1];
		int[] levelStart = new int[Math.abs(_unitLevelCount) + 1];

		// special case: no levels
		if (_unitLevelCount == 0) {
			levelCount[levelIndex] = _unitDataCount;
			realLevelCount[levelIndex] = _unitDataCount;
			levelStart[levelIndex] = 0;
		} else {
			// start counting ...
			int k = 0;
			realLevelCount[levelIndex] = 0;
			levelCount[levelIndex] = 0;
			levelStart[levelIndex] = k;
			// A unit that asks for the next level starts that level and counts as its first unit.
			// Once the level count is used up, further requests stay on the current level. A
			// negative level count never opens a new level. If unit 0 asks, level 0 stays empty.
			while (k < _unitDataCount) {
				// start a new level when the unit asks for one and levels remain
				if (_unitData[k].getNextLevel() && (levelIndex < _unitLevelCount)) {
					levelIndex++;
					levelCount[levelIndex] = 1;
					levelStart[levelIndex] = k;
				} else
					levelCount[levelIndex]++;
				k++;
			}
		}

		// run through and count the number of units included in the units
		for (int level = 0; level <= levelIndex; level++) {
			// Only units with getInclude() get a box, so realLevelCount can be smaller than
			// levelCount.
			int cnt = 0, includeCnt = 0;
			int intTemp = levelStart[level];
			while (cnt < levelCount[level]) {
				if (_unitData[intTemp].getInclude())
					includeCnt++;
				cnt++;
				intTemp++;
			}
			realLevelCount[level] = includeCnt;
		}

		// collapse out the levels with no units by shifting the counts up
		if (levelIndex > 0) {
			// Compacts the non-empty levels to the front in order, so the geometry vectors below
			// are indexed by compacted level. For example, counts 0,2,0,3 become 2,3 with
			// levelIndex 1. If every level is empty, levelIndex drops to 0 and the size check
			// below skips it.
			int index = -1;
			for (int src = 0; src <= levelIndex; src++)
				if (realLevelCount[src] > 0) {
					index++;
					if (index != src) {
						realLevelCount[index] = realLevelCount[src];
						levelStart[index] = levelStart[src];
						levelCount[index] = levelCount[src];
					}
				}

			// at the end, shift it down
			if (index == -1)
				levelIndex = 0;
			else
				levelIndex = index;
		}

		// get the count and position of the label units and add that amount to
		// the face
		if (_measuring) {
			for (int level = 0; level <= levelIndex; level++) {
				int cnt = 0, index = 0;
				int intTemp = levelStart[level];
				if (realLevelCount[level] > 0) {
					int size = realLevelCount[level];
					// Each included unit has four corner vertices. For example, 3 included units
					// give 12 points.
					Dimensions union = new Dimensions(size * 4);

					// create the little unions for this string
					ArrayPointFloat3 points = new ArrayPointFloat3(union);
					while (cnt < levelCount[level]) {
						if (_unitData[intTemp].getInclude()) {
							// draw the sides
							for (int k = 0; k < 4; k++) {
								if (whichType == AxisElementEnum.UNIT_EXTENT_BOX) {
									PointFloat3 point = new PointFloat3();
									point.setValue(0, _unitData[intTemp].getXBackgroundVertex(k));
									point.setValue(1, _unitData[intTemp].getYBackgroundVertex(k));
									point.setValue(2, _unitData[intTemp].getZBackgroundVertex(k));
									points.setValue(index, point);
								}
								// The index advances even when no vertex is written, so each
								// included unit keeps its four slots.
								index++;
							}

							// Extents are updated after each included unit, using the points
							// filled so far.
							updateAxisExtents(points);
						}
						cnt++;
						intTemp++;
					}
				}
			}

		} else {
			for (int level = 0; level <= levelIndex; level++) {
				int cnt = 0, index = 0;
				int intTemp = levelStart[level];
				if (realLevelCount[level] > 0) {
					int size = realLevelCount[level];
					Dimensions union = new Dimensions(size * 4);

					// create the little unions for this string
					ArrayPointFloat3 points = new ArrayPointFloat3(union);
					while (cnt < levelCount[level]) {
						if (_unitData[intTemp].getInclude()) {
							// draw the sides
							for (int k = 0; k < 4; k++) {
								if (whichType == AxisElementEnum.UNIT_EXTENT_BOX) {
									PointFloat3 point = new PointFloat3();
									point.setValue(0, _unitData[intTemp].getXBackgroundVertex(k));
									point.setValue(1, _unitData[intTemp].getYBackgroundVertex(k));
									point.setValue(2, _unitData[intTemp].getZBackgroundVertex(k));
									points.setValue(index, point);
								}

								index++;
							}
						}
						cnt++;
						intTemp++;
					}

					// one quadrilateral per included unit
					UnstructuredField field = new UnstructuredField(points);
					// This count must match the four-points-per-unit layout above.
					field.addCellSet(new QuadrilateralCellSet(size));

					// create the scene node for this level or reuse the existing one
					if (_unitExtentsGeom.size() < level + 1) {
						_unitExtentsGeom.addElement(new GeometrySceneNode(field));
						addChild((GeometrySceneNode) _unitExtentsGeom.elementAt(level));
					} else {
						((GeometrySceneNode) _unitExtentsGeom.elementAt(level)).setField(field);
						((GeometrySceneNode) _unitExtentsGeom.elementAt(level)).setVisible(true);
					}

					// and for the opacity
					if (_unitExtentsSurfaceOpacity.size() < level + 1) {
						// The inheritable opacity attribute is created once per level on that
						// level's node. It is reset to 0.0 on every pass.
						AttributeList list = ((GeometrySceneNode) _unitExtentsGeom.elementAt(level)).getAttributeList();
						_unitExtentsSurfaceOpacity.addElement(new AttributeNumber(
								"surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE));
						list.addAttribute((AttributeNumber) _unitExtentsSurfaceOpacity.elementAt(level));
					}
					if (_unitExtentsSurfaceOpacity.elementAt(level) != null)
						((AttributeNumber) _unitExtentsSurfaceOpacity.elementAt(level)).setValue(new Double(0.0));
				}
			}
		}
	}

  /**
   * Builds one point-cell field holding every label's position, string and color, or, when
   * measuring, asks the context for each label's extents instead.
   */
  protected final void generateAxisText(Context c)
  {
    int textDataCount;
    int i;

    textDataCount = _textDataCount;
    // With no items, nothing is built or updated, so nodes left by an earlier call keep their
    // previous field and visibility. This return also guarantees that _textData[0] exists below.
    if (_textDataCount <= 0)
    {
      return;
    }

    Dimensions dim = new Dimensions(textDataCount);

    ArrayPointFloat3 points = new ArrayPointFloat3(dim);
    ArrayString strings = new ArrayString(dim);
    ArrayColor colors = new ArrayColor(dim);
    int dim0 = XWALL[_wall] - 1;
    int dim1 = YWALL[_wall] - 1;
    int dim2 = ZWALL[_wall] - 1;
    double x;
    double y;

    for (i=0; i<_textDataCount; i++)
    {
      x = _textData[i].getX();
      y = _textData[i].getY();

      PointFloat3 pt = new PointFloat3();

      // This is the same plane mapping used again in the measuring and debug loops, so any change
      // must be made in all three places.
      pt.setValue (dim0, (float)(x * _d1 + y * _e1 + _f1));
      pt.setValue (dim1, (float)(x * _d2 + y * _e2 + _f2));
      pt.setValue (dim2, (float)_planeLevel);

      points.setValue(i, pt);

      strings.setValue(i, _textData[i].getString());
      colors.setValue(i, _textData[i].getColor());
    }

    double[] baseline = new double[3];
    double[] up = new double[3];
    AttributeEnum horizontal;
    AttributeEnum vertical;

    // These are scratch attributes refilled for each item. evaluateTextOrientationAlignment
    // receives them together with the up and baseline arrays, which are read back after the call.
    horizontal = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
    vertical = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

    if (_measuring)
    {
      // The per-item setters below change the context's font state. The finally block restores it
      // even if measuring throws, so later drawing with this context is not affected.
      c.saveFontAttributes();
      try
      {
        // The first item's flag decides formatted versus simple text for every item.
        boolean formattedText = _textData[0].getFormattedText();

        for (i=0; i<_textDataCount; i++)
        {
          horizontal.setValue(_textData[i].getTextHorizontalAlignment());
          vertical.setValue(_textData[i].getTextVerticalAlignment());

          evaluateTextOrientationAlignment (_textData[i].getAngle(), up, baseline, horizontal, vertical);

          PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
          PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

          c.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
          c.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
          setTextAttributesToContext(c, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight,
                                     _textMode, _textData[i].getAngle());

          x = _textData[i].getX();
          y = _textData[i].getY();

          PointFloat3 pt = new PointFloat3();

          pt.setValue (dim0, (float)(x * _d1 + y * _e1 + _f1));
          pt.setValue (dim1, (float)(x * _d2 + y * _e2 + _f2));
          pt.setValue (dim2, (float)_planeLevel);

          // In billboard mode the size goes to font size or text scale depending on the size mode,
          // and rotation is the label angle plus _rollAngle. Otherwise, orientation comes from the
          // up and baseline vectors.
          if (_textMode.getValue() == TextModeEnum.BILLBOARD)
          {
            if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
            {
              c.setFontSize(_textData[i].getSize());
            }
            else
            {
              c.setTextScale(_textData[i].getSize());
            }

            c.setTextRotation(_textData[i].getAngle() + _rollAngle);
          }
          else
          {
            c.setTextScale(_textData[i].getSize());
            c.setTextBaselineVector(baselineVector);
            c.setTextUpVector(upVector);
          }

          ArrayPointFloat3 extents =
             c.getTextExtents(_textData[i].getString(), formattedText, pt, null);

          updateAxisExtents(extents);
        }
      }
      finally
      {
        c.restoreFontAttributes();
      }
    }
    else
    {
      // Only position, string and color vary per item in the built geometry. Alignment,
      // justification, size, angle and font are taken from _textData[0] and apply to every label.
      DataArrayBase data = new DataArray(strings);
      if (_textData[0].getFormattedText())
        data.setTag(DataTagEnum.FORMATTED_TEXT);
      else
        data.setTag(DataTagEnum.SIMPLE_TEXT);

      DataArray pointData = new DataArray(points);
      UnstructuredMesh mesh = new UnstructuredMesh(pointData);
      mesh.addCellSet(new PointCellSet (points.getNumValues()));

      FieldBase field = new FieldBase(mesh);

      field.addNodeData(data);

      DataArrayBase regularColors = new DataArray(colors);
      regularColors.setTag(DataTagEnum.COLOR);
      field.addNodeData((DataArrayBase)regularColors);

      // The node is created and added as a child once, then reused with a new field on later
      // calls. This means repeated calls never add a second text node.
      if (_axisTextGeom == null)
      {
        _axisTextGeom = new GeometrySceneNode(field);

        addChild(_axisTextGeom);
      }
      else
      {
        _axisTextGeom.setField(field);
        _axisTextGeom.setVisible(true);
      }

      // All per-node attributes are created and attached together the first time, so the null test
      // on _axisTextHorizontal stands for the whole set.
      if (_axisTextHorizontal == null)
      {
        AttributeList al = _axisTextGeom.getAttributeList();

        _axisTextHorizontal = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextHorizontal);

        _axisTextVertical = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextVertical);

        _axisTextJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextJustification);

        _axisTextFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontSize);

        _axisTextTextRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextTextRotation);

        _axisTextTextScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextTextScale);

        _axisTextUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextUpVector);

        _axisTextBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextBaselineVector);

        _axisTextFontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontFamily);

        _axisTextFontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontStyle);

        _axisTextFontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextFontWeight);

        _axisTextTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextTextMode);

        _axisTextBillboardTextSizeMode =
              new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_axisTextBillboardTextSizeMode);
      }

      if (_axisTextHorizontal != null)
      {
        _axisTextHorizontal.setValue(_textData[0].getTextHorizontalAlignment());
      }

      if (_axisTextVertical != null)
      {
        _axisTextVertical.setValue(_textData[0].getTextVerticalAlignment());
      }

      if (_axisTextJustification != null)
      {
        _axisTextJustification.setValue(_textData[0].getTextJustification());
      }

      // This call is given the node's own alignment attributes, not the scratch ones, and it may
      // adjust their values for the first item's angle.
      evaluateTextOrientationAlignment (_textData[0].getAngle(), up, baseline, _axisTextHorizontal, _axisTextVertical);

      PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
      PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

      if (_textMode.getValue() == TextModeEnum.BILLBOARD)
      {
        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
        {
          if (_axisTextFontSize != null)
          {
            _axisTextFontSize.setValue(new Double(_textData[0].getSize()));
          }
        }
        else
        {
          if (_axisTextTextScale != null)
          {
            _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
          }
        }

        if (_axisTextTextRotation != null)
        {
          _axisTextTextRotation.setValue(new Double(_textData[0].getAngle() + _rollAngle));
        }
      }
      else
      {
        if (_axisTextTextScale != null)
        {
          _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
        }
        if (_axisTextUpVector != null)
        {
          _axisTextUpVector.setValue(upVector);
        }

        if (_axisTextBaselineVector != null)
        {
          _axisTextBaselineVector.setValue(baselineVector);
        }
      }


      if (_axisTextFontFamily != null)
      {
        _axisTextFontFamily.setValue(_textData[0].getFontFamily());
      }
      if (_axisTextFontStyle != null)
      {
        _axisTextFontStyle.setValue(_textData[0].getFontStyle());
      }
      if (_axisTextFontWeight != null)
      {
        _axisTextFontWeight.setValue(_textData[0].getFontWeight());
      }

      if (_axisTextTextMode != null)
      {
        // The mode is copied only when it is set locally on this component. Otherwise resetValue
        // lets the text node inherit it from above in the scene.
        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
          _axisTextTextMode.setValue(_textMode.getValue());
        }
        else
        {
          _axisTextTextMode.resetValue();
        }
      }

      if (_axisTextBillboardTextSizeMode != null)
      {
        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
          _axisTextBillboardTextSizeMode.setValue(_billboardTextSizeMode.getValue());
        }
        else
        {
          _axisTextBillboardTextSizeMode.resetValue();
        }
      }
    }

    // In debug mode, outline the extents of each text item
    if (Debug.on())
    {
      // This branch runs only when the geometry was built, so measuring passes never draw
      // outlines.
      if (!_measuring)
      {
        c.saveFontAttributes();
        try
        {
          boolean formattedText = _textData[0].getFormattedText();

          for (i=0; i<_textDataCount; i++)
          {
            horizontal.setValue(_textData[i].getTextHorizontalAlignment());
            vertical.setValue(_textData[i].getTextVerticalAlignment());

            evaluateTextOrientationAlignment (_textData[i].getAngle(), up, baseline, horizontal, vertical);

            PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
            PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

            c.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontal.getValue());
            c.setTextVerticalAlignment((TextVerticalAlignmentEnum)vertical.getValue());
            setTextAttributesToContext(c, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight,
                                       _textMode, _textData[i].getAngle());

            x = _textData[i].getX();
            y = _textData[i].getY();

            PointFloat3 pt = new PointFloat3();

            pt.setValue (dim0, (float)(x * _d1 + y * _e1 + _f1));
            pt.setValue (dim1, (float)(x * _d2 + y * _e2 + _f2));
            pt.setValue (dim2, (float)_planeLevel);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
              if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
              {
                c.setFontSize(_textData[i].getSize());
              }
              else
              {
                c.setTextScale(_textData[i].getSize());
              }

              c.setTextRotation(_textData[i].getAngle() + _rollAngle);
            }
            else
            {
              c.setTextScale(_textData[i].getSize());
              c.setTextBaselineVector(baselineVector);
              c.setTextUpVector(upVector);
            }

            ArrayPointFloat3 extents =
               c.getTextExtents(_textData[i].getString(), formattedText, pt, null);

            double x0 = extents.getValue(0).getValue(0);
            double y0 = extents.getValue(0).getValue(1);
            double z0 = extents.getValue(0).getValue(2);
            double x1 = extents.getValue(1).getValue(0);
            double y1 = extents.getValue(1).getValue(1);
            double z1 = extents.getValue(1).getValue(2);
            double x2 = extents.getValue(2).getValue(0);
            double y2 = extents.getValue(2).getValue(1);
            double z2 = extents.getValue(2).getValue(2);
            double x3 = extents.getValue(3).getValue(0);
            double y3 = extents.getValue(3).getValue(1);
            double z3 = extents.getValue(3).getValue(2);

            // Appending the first corner again closes the outline back to its start.
            extents.pushBack(extents.getValue(0));

            UnstructuredField ufield = new UnstructuredField(extents);
            ufield.addCellSet(new LineStripCellSet(4));

            // A new outline node is added on every call and for every item. These nodes are not
            // kept in a field for reuse.
            AttributeSceneNode geom = (AttributeSceneNode)new GeometrySceneNode(ufield);
            addChild(geom);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
              Object billboardCoords = null;
              ArrayPointFloat3 billboardExtents = c.getTextExtents(_textData[i].getString(), formattedText, pt, null);

              // buildAxisTextExtents receives billboardExtents and may rewrite its corners before
              // the outline is closed.
              buildAxisTextExtents(pt,
              _textData[i].getTextHorizontalAlignment(),
              _textData[i].getTextVerticalAlignment(),
              _textData[i].getAngle(), _planeLevel, billboardExtents);

              billboardExtents.pushBack(billboardExtents.getValue(0));

              ufield = new UnstructuredField(billboardExtents);
              ufield.addCellSet(new LineStripCellSet(4));

              geom = (AttributeSceneNode)new GeometrySceneNode(ufield);
              addChild(geom);
            }

            // In billboard mode, geom is the second outline node here, so the line width and
            // pattern attach only to that node.
            AttributeList al = geom.getAttributeList();

            AttributeNumber lineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
            lineWidth.setValue(new Double(1.0));
            al.addAttribute(lineWidth);

            AttributeNumber patternIndex = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
            patternIndex.setValue(new Integer(0));
            al.addAttribute(patternIndex);
          }
        }
        finally
        {
          c.restoreFontAttributes();
        }
      }
    }
  }

  /**
   * Builds one quadrilateral per text item from the four background vertices stored on each item,
   * or feeds those vertices to the axis extents when measuring.
   */
  protected final void generateTextBoxes(AxisElementEnum axisElementType, Context c)
  {
    int textDataCount;
    int i;

    textDataCount = _textDataCount;
    if (_textDataCount <= 0)
    {
      return;
    }

    int dim0 = XWALL[_wall] - 1;
    int dim1 = YWALL[_wall] - 1;
    int dim2 = ZWALL[_wall] - 1;
    int k = 0;

    // Four corners are reserved per item, so k runs from 0 to 4*textDataCount-1. For example, 3
    // items give 12 points and 3 quadrilaterals.
    Dimensions dim = new Dimensions(4 * textDataCount);
    ArrayPointFloat3 points = new ArrayPointFloat3(dim);

    for (i=0; i<_textDataCount; i++)
    {
      for (int j=0; j<4; j++)
      {
        // Points are filled only for TEXT_EXTENT_BOX. For any other element type, the array keeps
        // its initial values.
        if (axisElementType == AxisElementEnum.TEXT_EXTENT_BOX)
        {
          PointFloat3 pt = new PointFloat3();
          // Background vertices are already world coordinates and are not passed through the plane
          // mapping used for text positions.
          pt.setValue (0, _textData[i].getXBackgroundVertex(j));
          pt.setValue (1, _textData[i].getYBackgroundVertex(j));
          pt.setValue (2, _textData[i].getZBackgroundVertex(j));

          points.setValue(k, pt);
          k++;
        }
      }
    }

    if (_measuring)
    {
      updateAxisExtents(points);
    }
    else
    {
      UnstructuredField field = new UnstructuredField(points);
      field.addCellSet(new QuadrilateralCellSet(textDataCount));

      // As with the text node, this node is created once and then reused through setField and
      // setVisible(true).
      if (_textExtentsGeom == null)
      {
        _textExtentsGeom = new GeometrySceneNode(field);
        addChild(_textExtentsGeom);
      }
      else
      {
        _textExtentsGeom.setField(field);
        _textExtentsGeom.setVisible(true);
      }

      if (_textExtentsSurfaceOpacity == null)
      {
        _textExtentsSurfaceOpacity = new AttributeNumber ("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE);
        AttributeList al = _textExtentsGeom.getAttributeList();
        al.addAttribute(_textExtentsSurfaceOpacity);
      }

      if (_textExtentsSurfaceOpacity != null)
      {
        // Opacity is reset to 0.0 on every call, replacing any value set on this attribute in
        // between.
        _textExtentsSurfaceOpacity.setValue(new Double(0.0));
      }
    }
  }

   /**
    * Generate Major Tick Line geometry
    */
   protected final void generateMajorTickLines()
   {
      // Calculate number of vertices
      int vertexCount = _majorTickMarkDataCount;

      //  Single-value arrays used as color map input
      Dimensions scalarDimensions = new Dimensions(1);
      new ArrayColor(scalarDimensions);
      // These single-element arrays are scratch inputs reused for every tick. Only element 0 of
      // each mapping result is read.
      ArrayDouble tickArrayDouble = new ArrayDouble(scalarDimensions);
      ArrayBigDecimal tickArrayBigDecimal = new ArrayBigDecimal(scalarDimensions);
      ArrayDate tickArrayDate = new ArrayDate(scalarDimensions);

      // Subtract number of ends that have been suppressed
      if ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST)
            || (_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
         --vertexCount;
      if ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST)
            || (_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
         --vertexCount;

      // Return if no tick lines remain
      if (vertexCount <= 0)
         return;

      // Ticks are split into plain and shortened groups, drawn as separate geometries so each can
      // have its own width.
      int numberPlainTickMarks = 0;
      double plainTickLineWidth = 0.0;

      int numberShortenedTickMarks = 0;
      double shortenedTickLineWidth = 0.0;
      int geomNumber = 0;

      for (int i = 0; i < _majorTickMarkDataCount; i++)
      {
         // Skip a suppressed end
         if (((i == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
               .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
               || ((i == (_majorTickMarkDataCount - 1))
                     && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                           .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
            continue;

         // Ticks that are not shared get no tick line. This test is repeated in every later loop.
         if (!_majorTickMarkData[i].getShared())
            continue;

         if (_majorTickMarkData[i].getShortened())
         {
            ++numberShortenedTickMarks;
            shortenedTickLineWidth = _majorTickMarkData[i].getTickLineWidth();
         } // If
         else
         {
            ++numberPlainTickMarks;
            plainTickLineWidth = _majorTickMarkData[i].getTickLineWidth();
         } // Else
      } // For i

      // Set up wall geometry
      int lastOnIndex = XWALL[_tickLineWall] - 1;
      // Each wall row of XWALL, YWALL and ZWALL is a permutation of 1, 2 and 3. The three indices
      // therefore name distinct coordinates, and each vertex component is written exactly once.
      // _tickLineWall must be 0 through 5.
      int nextOnIndex = YWALL[_tickLineWall] - 1;
      int queryIndex = ZWALL[_tickLineWall] - 1;

      double clampedValue = 0.0;
      double upperSampleOnValue = 0.0;
      double lowerSampleOnValue = 0.0;

      //  Get color map (if any)
      IDataMap colorMap = null;
      // The color map is fetched only for COLOR_SCALE. If it comes back null, the loops below fall
      // back to the constant line color.
      if (_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
         colorMap = _getColorMap();

      if (numberPlainTickMarks > 0)
      {
         // Two vertices per tick, stored as start then end for each tick in turn.
         Dimensions plainTickMarkDimensions = new Dimensions(2, numberPlainTickMarks);
         ArrayPointFloat3 plainTickMarksArray = new ArrayPointFloat3(plainTickMarkDimensions);
         int idx = 0;
         upperSampleOnValue = _majorTickLineTransformedYStart;
         lowerSampleOnValue = _majorTickLineTransformedYEnd;

         // These skip tests must match the counting loop exactly. Each tick that passes writes two
         // vertices into an array sized 2 * numberPlainTickMarks, so any mismatch overruns the
         // array or leaves vertices unset.
         for (int j = 0; j < _majorTickMarkDataCount; j++)
         {
            // Skip a suppressed end
            if (((j == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                  .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                  || ((j == (_majorTickMarkDataCount - 1))
                        && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                              .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
               continue;

            if (_majorTickMarkData[j].getShortened() || !_majorTickMarkData[j].getShared())
               continue;

            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
               // Same placement as the double path, done in BigDecimal. The quotient is rounded
               // half-up to 28 places before conversion to double. That is finer than a double can
               // hold, so only the double conversion limits precision. Equal mapped start and end
               // make divide throw ArithmeticException instead of yielding NaN.
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd * axleFunction(_majorTickMarkData[j].getCurrencyValue()).subtract(axleFunction(_currencyAxleStart))
                        .divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               else
                  clampedValue = _majorTickMarkData[j].getCurrencyValue().doubleValue();
            } // If
            else
            {
               // With STEP, the tick value is placed by where it falls between the axle start and
               // end after axleFunction, scaled to _transformedXEnd. For example, if axleFunction
               // returns its argument, with start 0, end 100, value 25 and _transformedXEnd 2, the
               // result is 0.5. Any other option uses the raw value as the position. The start and
               // end must map to different values, or the division gives NaN or infinity.
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd
                        * (axleFunction(_majorTickMarkData[j].getValue()) - axleFunction(_axleStart))
                        / (axleFunction(_axleEnd) - axleFunction(_axleStart));
               else
                  clampedValue = _majorTickMarkData[j].getValue();
            } // Else

            // The offset is added after either placement, so even raw, non-STEP values are shifted
            // by _transformedXStart.
            clampedValue += _transformedXStart;

            // Start vertex
            PointFloat3 startPoint = new PointFloat3();
            // The position along the axis and the position across it combine through the affine
            // coefficients (_d, _e, _f) into two wall coordinates. The third coordinate is the
            // fixed plane level, and the result is narrowed to float.
            startPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + upperSampleOnValue * _e1 + _f1));
            startPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + upperSampleOnValue * _e2 + _f2));
            startPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            plainTickMarksArray.setValue(idx++, startPoint);

            // Stop vertex
            PointFloat3 endPoint = new PointFloat3();
            endPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + lowerSampleOnValue * _e1 + _f1));
            endPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + lowerSampleOnValue * _e2 + _f2));
            endPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            plainTickMarksArray.setValue(idx++, endPoint);

         } // For j

         DataArrayBase dataArray = null;

         // While measuring, the vertices only widen the axis extents. No scene node, attribute or
         // color is created or changed, so geometry from an earlier pass stays as it was.
         if (_measuring)
            updateAxisExtents(plainTickMarksArray);
         else
         {
            UnstructuredField plainTickMarkField = new UnstructuredField(plainTickMarksArray);
            // One line cell per tick, drawn over the vertex pairs written above.
            LineCellSet lineCellSet = new LineCellSet(numberPlainTickMarks);
            plainTickMarkField.addCellSet(lineCellSet);

            boolean useDefaultColor = true;
            if ((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
                  && (colorMap != null))
            {
               Dimensions arrayColorDims = new Dimensions(2, numberPlainTickMarks);
               ArrayColor arrayColor = new ArrayColor(arrayColorDims);

               useDefaultColor = false;
               int tickLineColorIndex = 0;
               // The same filter again keeps color entries in step with the vertices: entry k
               // colors vertex k.
               for (int m = 0; m < _majorTickMarkDataCount; m++)
               {
                  // Skip a suppressed end
                  if (((m == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                        .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                        || ((m == (_majorTickMarkDataCount - 1))
                              && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                                    .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
                     continue;

                  if (_majorTickMarkData[m].getShortened() || !_majorTickMarkData[m].getShared())
                     continue;

                  ArrayColor mappedValue;
                  if (_coordinate == AxisCoordinateEnum.CURRENCY)
                  {
                     // For date input, the tick value is first turned into a day count and then
                     // into a date through the calendar. A BigDecimal map gets the currency
                     // conversion, and any other type gets a double.
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal, null)
                              .getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // If
                  else
                  {
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal, null)
                              .getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // Else

                  // Both vertices of a segment get the same mapped color, so each tick line is
                  // drawn in a single color.
                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;
                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;

               } // For m

               // Add color to field
               dataArray = new DataArray(arrayColor);
               dataArray.setTag(DataTagEnum.COLOR);
               plainTickMarkField.addNodeData(dataArray);
            } // If

            // Plain lines always use slot 0. The node is created and attached once, then reused
            // and made visible on later passes.
            if (_majorTickLineGeom.size() < (geomNumber + 1))
            {
               _majorTickLineGeom
                     .addElement(new GeometrySceneNode(plainTickMarkField));
               addChild((GeometrySceneNode)_majorTickLineGeom.elementAt(geomNumber));
            }
            else
            {
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomNumber))
                     .setField(plainTickMarkField);
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomNumber)).setVisible(true);
            }

            // Line width, pattern and color attributes are created once per slot. They go on that
            // slot's node, at the same index as the node.
            if (_majorTickLineLineWidth.size() < (geomNumber + 1))
            {
               AttributeList attributeList = ((GeometrySceneNode)_majorTickLineGeom
                     .elementAt(geomNumber)).getAttributeList();
               _majorTickLineLineWidth.addElement(new AttributeNumber("lineWidth", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineWidth
                     .elementAt(geomNumber));

               _majorTickLineLineStyle.addElement(new AttributeNumber("linePatternIndex", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineStyle
                     .elementAt(geomNumber));

               _majorTickLineLineColor.addElement(new AttributeColor("lineColor", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeColor)_majorTickLineLineColor
                     .elementAt(geomNumber));
            } // IF

            // All plain lines share one width: that of the last plain tick counted above.
            double lineWidth = plainTickLineWidth;
            if (_majorTickLineLineWidth.elementAt(geomNumber) != null)
               ((AttributeNumber)_majorTickLineLineWidth.elementAt(geomNumber)).setValue(new Double(
                     lineWidth));
            if (_majorTickLineLineStyle.elementAt(geomNumber) != null)
               ((AttributeNumber)_majorTickLineLineStyle.elementAt(geomNumber))
                     .setValue(_majorTickLineStyle.getValue());
            // The constant color is applied when the style asks for it, or when no color map was
            // available. Otherwise the per-vertex COLOR node data is left to decide the color.
            if (((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || useDefaultColor)
                  && (_majorTickLineLineColor.elementAt(geomNumber) != null))
               ((AttributeColor)_majorTickLineLineColor.elementAt(geomNumber))
                     .setValue(_majorTickLineColor.getValue());
         } // If measuring update axis extents
      } // If (numberPlainTickMarks > 0)

      if (numberShortenedTickMarks > 0)
      {
         Dimensions shortenedTickMarkDimensions = new Dimensions(2, numberShortenedTickMarks);
         ArrayPointFloat3 shortenedTickMarksArray = new ArrayPointFloat3(
               shortenedTickMarkDimensions);
         int n = 0;
         upperSampleOnValue = _majorTickLineTransformedYStart;
         lowerSampleOnValue = _majorTickLineTransformedYEnd;
         for (int p = 0; p < _majorTickMarkDataCount; p++)
         {
            // Skip a suppressed end
            if (((p == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                  .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                  || ((p == (_majorTickMarkDataCount - 1))
                        && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                              .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
               continue;

            // Only shared ticks that are shortened go here, the complement of the plain filter.
            if (!_majorTickMarkData[p].getShortened() || !_majorTickMarkData[p].getShared())
               continue;

            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd * axleFunction(_majorTickMarkData[p].getCurrencyValue()).subtract(axleFunction(_currencyAxleStart))
                        .divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
               else
                  clampedValue = _majorTickMarkData[p].getCurrencyValue().doubleValue();
            } // If
            else
            {
               if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                  clampedValue = _transformedXEnd
                        * (axleFunction(_majorTickMarkData[p].getValue()) - axleFunction(_axleStart))
                        / (axleFunction(_axleEnd) - axleFunction(_axleStart));
               else
                  clampedValue = _majorTickMarkData[p].getValue();
            } // Else

            clampedValue += _transformedXStart;

            // Start vertex
            PointFloat3 startPoint = new PointFloat3();
            startPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + upperSampleOnValue * _e1 + _f1));
            startPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + upperSampleOnValue * _e2 + _f2));
            startPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            shortenedTickMarksArray.setValue(n++, startPoint);

            // Stop vertex
            PointFloat3 endPoint = new PointFloat3();
            endPoint.setValue(lastOnIndex, (float) (clampedValue * _d1 + lowerSampleOnValue * _e1 + _f1));
            endPoint.setValue(nextOnIndex, (float) (clampedValue * _d2 + lowerSampleOnValue * _e2 + _f2));
            endPoint.setValue(queryIndex, (float) _tickLinePlaneLevel);
            shortenedTickMarksArray.setValue(n++, endPoint);

         } // For p

         DataArrayBase dataArray = null;

         if (_measuring)
            updateAxisExtents(shortenedTickMarksArray);
         else
         {

            UnstructuredField shortenedTickMarkField = new UnstructuredField(
                  shortenedTickMarksArray);
            LineCellSet lineCellSet = new LineCellSet(numberShortenedTickMarks);
            shortenedTickMarkField.addCellSet(lineCellSet);

            boolean useDefaultColor = true;
            if ((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
                  && (colorMap != null))
            {
               Dimensions arrayColorDims = new Dimensions(2, numberShortenedTickMarks);
               ArrayColor arrayColor = new ArrayColor(arrayColorDims);

               useDefaultColor = false;
               int tickLineColorIndex = 0;
               for (int m = 0; m < _majorTickMarkDataCount; m++)
               {
                  // Skip a suppressed end
                  if (((m == 0) && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST) || (_majorTickLineEnds
                        .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)))
                        || ((m == (_majorTickMarkDataCount - 1))
                              && ((_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST) || (_majorTickLineEnds
                                    .getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))))
                     continue;

                  if (!_majorTickMarkData[m].getShortened() || !_majorTickMarkData[m].getShared())
                     continue;

                  ArrayColor mappedValue;
                  if (_coordinate == AxisCoordinateEnum.CURRENCY)
                  {
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal,
                              null).getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getCurrencyValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // If
                  else
                  {
                     if (_colorMapInputDataType == java.util.Date.class)
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        tickArrayDate.setValue(0, _calendar.daysToDate(tickArrayDouble
                              .getValue(0)));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDate, null)
                              .getArray();
                     } // If
                     else if (_colorMapInputDataType == BigDecimal.class)
                     {
                        tickArrayBigDecimal.setValue(0, AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayBigDecimal,
                              null).getArray();
                     } // Else
                     else
                     {
                        tickArrayDouble.setValue(0, AxisValueToColorMapInputDoubleValue(_majorTickMarkData[m].getValue()));
                        mappedValue = (ArrayColor)colorMap.mapValues(tickArrayDouble, null)
                              .getArray();
                     } // Else
                  } // Else

                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;
                  arrayColor.setValue(tickLineColorIndex, mappedValue.getValue(0));
                  ++tickLineColorIndex;

               } // For m

               // Add color to field
               dataArray = new DataArray(arrayColor);
               dataArray.setTag(DataTagEnum.COLOR);
               shortenedTickMarkField.addNodeData(dataArray);
            } // If

            // Shortened tick lines use the next free geometry slot, at most the second one
            int geomIndex;
            // Shortened lines take the next free slot, which is slot 1 when plain lines were
            // already built. If there were no plain lines and the vector was empty, they take slot
            // 0. Once two slots exist they always reuse slot 1.
            if (_majorTickLineGeom.size() < 2)
            {
               geomIndex = _majorTickLineGeom.size();
               _majorTickLineGeom
                     .addElement(new GeometrySceneNode(shortenedTickMarkField));
               addChild((GeometrySceneNode)_majorTickLineGeom.elementAt(geomIndex));
            }
            else
            {
               geomIndex = 1;
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomIndex))
                     .setField(shortenedTickMarkField);
               ((GeometrySceneNode)_majorTickLineGeom.elementAt(geomIndex)).setVisible(true);
            }

            int attributeIndex;
            // Only the line width vector's size is checked. The style and color vectors are
            // assumed to grow in step with it, since all three are appended together below.
            if (_majorTickLineLineWidth.size() < 2)
            {
               attributeIndex = _majorTickLineLineWidth.size();
               AttributeList attributeList = ((GeometrySceneNode)_majorTickLineGeom
                     .elementAt(geomIndex)).getAttributeList();
               _majorTickLineLineWidth.addElement(new AttributeNumber("lineWidth", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineWidth
                     .elementAt(attributeIndex));

               _majorTickLineLineStyle.addElement(new AttributeNumber("linePatternIndex", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeNumber)_majorTickLineLineStyle
                     .elementAt(attributeIndex));

               _majorTickLineLineColor.addElement(new AttributeColor("lineColor", //$NON-NLS-1$
                     AttributeBehaviorModeEnum.INHERITABLE));
               attributeList.addAttribute((AttributeColor)_majorTickLineLineColor
                     .elementAt(attributeIndex));
            } // IF
            else
            {
               attributeIndex = 1;
            }

            double lineWidth = shortenedTickLineWidth;
            if (_majorTickLineLineWidth.elementAt(attributeIndex) != null)
               ((AttributeNumber)_majorTickLineLineWidth.elementAt(attributeIndex)).setValue(new Double(
                     lineWidth));
            if (_majorTickLineLineStyle.elementAt(attributeIndex) != null)
               ((AttributeNumber)_majorTickLineLineStyle.elementAt(attributeIndex))
                     .setValue(_majorTickLineStyle.getValue());
            if (((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || useDefaultColor)
                  && (_majorTickLineLineColor.elementAt(attributeIndex) != null))
               ((AttributeColor)_majorTickLineLineColor.elementAt(attributeIndex))
                     .setValue(_majorTickLineColor.getValue());
         } // If measuring update axis extents
      } // If (numberShortenedTickMarks > 0)

   }

  protected final void generateMinorTickLines()
  {
    Dimensions          dims1_1 = new Dimensions(1);
    ArrayColor          ac = new ArrayColor(dims1_1);
    ArrayDouble         aDouble = new ArrayDouble(dims1_1);
    ArrayBigDecimal     aBigDecimal = new ArrayBigDecimal(dims1_1);
    ArrayDate           aDate = new ArrayDate(dims1_1);
      
      // determine the number of minor tick lines being generated

    int n = 0;
    // n is the total number of minor tick lines over all groups. It sizes both the point array and
    // the cell set.
    for (int inx = 0; inx < _minorTickMarkDataCount; ++inx)
    {
      n += _minorTickMarkData[inx].getNumber();
    }
    // With no minor ticks, the method returns before any geometry, extents or attributes are
    // touched.
    if (n <= 0)
    {
      return;
    }
  
    int            dimPtsPerLine = 2;
    // The array holds two points per line, 2n in all. inx1 advances twice per line and ends at
    // exactly 2n.
    Dimensions     dims2_1      = new Dimensions(dimPtsPerLine, n);
    ArrayPointFloat3  apf           = new ArrayPointFloat3(dims2_1);
    PointFloat3       p;
    
    // The tables are 1-based and PointFloat3 components are 0-based, hence the minus one. For
    // example, wall 0 gives horizontal index 1, vertical index 2 and plane index 0.
    int            pt3InxHoriz = XWALL[_tickLineWall]-1;
    int            pt3InxVert  = YWALL[_tickLineWall]-1;
    int            pt3InxPlane = ZWALL[_tickLineWall]-1;
    
    double         yStart =  
                      _minorTickLineTransformedYStart;
    double         yEnd = 
                      _minorTickLineTransformedYEnd;
    int            inx1 = 0;

    for (int inxGroup = 0; inxGroup < _minorTickMarkDataCount; ++inxGroup)
    {
      for (int inxLine = 0; 
        inxLine < _minorTickMarkData[inxGroup].getNumber(); ++inxLine)
      {
        double currValue;
        BigDecimal currValueBigDec = null;
        if (_coordinate == AxisCoordinateEnum.CURRENCY)
        {
          currValueBigDec =
            _minorTickMarkData[inxGroup].getFirstCurrencyValue().add(
            _minorTickMarkData[inxGroup].getCurrencyStep().multiply(
            BigDecimal.valueOf((long) inxLine)));
          currValue = currValueBigDec.doubleValue();
          if ((_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
          {
            // The scale of 28 with HALF_UP is needed because BigDecimal.divide without a scale
            // throws ArithmeticException on a non-terminating quotient such as 1/3. The axle end
            // and start must map to different values, or the divisor is zero and divide throws.
            currValueBigDec = axleFunction(currValueBigDec).subtract(
              axleFunction(_currencyAxleStart)).divide(
              axleFunction(_currencyAxleEnd).subtract(
              axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP);
            currValue = _transformedXEnd * currValueBigDec.doubleValue();
          }
        }
        else
        {
          currValue = _minorTickMarkData[inxGroup].getFirstValue() + 
            (inxLine * _minorTickMarkData[inxGroup].getStep());
          if ((_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
              (_minorTickMarkStepLayout.getValue() == 
                    AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
          {
            // The value is normalised by axleFunction and scaled to the transformed length. If
            // axleFunction returned its argument, with start 0, end 100, value 25 and
            // _transformedXEnd 2, the result is 0.5. For other layouts the step value is used
            // unscaled.
            currValue = _transformedXEnd *
              ((axleFunction(currValue)) - (axleFunction(_axleStart))) /
              ((axleFunction(_axleEnd)) - (axleFunction(_axleStart)));
          }
        }
        
          // create a 2 point line segment and then transform the line to the
          // appropriate wall
        double xVal = currValue + _transformedXStart; 
        double y1 = yStart;
        double y2 = yEnd;
        
          // generate 2 point line segment
        p = new PointFloat3();
        // This is an affine map from axis-local (x, y) to the wall's horizontal and vertical
        // components. The two endpoints share xVal and differ only in y, running from yStart to
        // yEnd. The plane component is constant.
        p.setValue(pt3InxHoriz, (float) ((xVal * _d1) + (y1 * _e1) + _f1));
        p.setValue(pt3InxVert, (float) ((xVal * _d2) + (y1 * _e2) + _f2));
        p.setValue(pt3InxPlane, (float) _tickLinePlaneLevel);
        apf.setValue(inx1++, p);

        p = new PointFloat3();
        p.setValue(pt3InxHoriz, (float) ((xVal * _d1) + (y2 * _e1) + _f1));
        p.setValue(pt3InxVert, (float) ((xVal * _d2) + (y2 * _e2) + _f2));
        p.setValue(pt3InxPlane, (float) _tickLinePlaneLevel);
        apf.setValue(inx1++, p);
      }
    }
    
    // While measuring, only the extents are updated, and no field or scene node is created or
    // changed.
    if (_measuring)
    {
      updateAxisExtents(apf);
    }
    else
    {
        // create UnstructuredField
      UnstructuredField      uf = new UnstructuredField(apf);

        // add a LineCellSet of the correct size
      uf.addCellSet(new LineCellSet(n));
  
        // add color if necessary
      boolean usedDefaultLineColor = true;
      IDataMap lineColorMap = _getColorMap();
      // The color scale is applied only when a color map exists. Otherwise usedDefaultLineColor
      // stays true and the constant lineColor is set below.
      if ((_minorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) &&
          (lineColorMap != null))
      {
        Dimensions           dims2_n          = new Dimensions(dimPtsPerLine, n);
        ArrayColor           acLineColors     = new ArrayColor(dims2_n);
        DataArrayBase        daLineColors;
        usedDefaultLineColor = false;

        int              color_n = 0;
          
        // This pass must visit the groups and lines in the same order and number as the geometry
        // pass. Otherwise color_n would drift from the vertex index and overflow the 2 x n color
        // array.
        for (int inxGroup = 0; inxGroup < _minorTickMarkDataCount; ++inxGroup)
        {
          for (int inxLine = 0; 
            inxLine < _minorTickMarkData[inxGroup].getNumber(); ++inxLine)
          {
              // map the color for the tick mark value
            double currValue;
            BigDecimal currValueBigDec;
            if (_coordinate == AxisCoordinateEnum.CURRENCY)
            {
              currValueBigDec =
                _minorTickMarkData[inxGroup].getFirstCurrencyValue().add(
                _minorTickMarkData[inxGroup].getCurrencyStep().multiply(
                BigDecimal.valueOf((long) inxLine)));
              // A BigDecimal map receives a currency-typed input. Every other type, Date included,
              // receives a double. The raw axis value is mapped here, not the normalised position
              // used for geometry.
              if (_colorMapInputDataType == BigDecimal.class)
              {
                aBigDecimal.setValue(0, 
                  AxisValueToColorMapInputCurrencyValue(currValueBigDec));
              }
              else
              {
                aDouble.setValue(0, 
                  AxisValueToColorMapInputDoubleValue(currValueBigDec));
              }
            }
            else
            {
              currValue = _minorTickMarkData[inxGroup].getFirstValue() + 
               (inxLine * _minorTickMarkData[inxGroup].getStep());
              if (_colorMapInputDataType == BigDecimal.class)
              {
                aBigDecimal.setValue(0, 
                  AxisValueToColorMapInputCurrencyValue(currValue));
              }
              else
              {
                aDouble.setValue(0, 
                  AxisValueToColorMapInputDoubleValue(currValue));
              }
            }
            ArrayColor            ac1;

            // For Date maps, the value went through the double path above, because the type is not
            // BigDecimal. It is converted from days to a Date here, so aDouble must be filled
            // before this point.
            if (_colorMapInputDataType == Date.class)
            {
              Date d = _calendar.daysToDate(aDouble.getValue(0));
              aDate.setValue(0, d);
              
              ac1 = (ArrayColor) lineColorMap.mapValues(aDate, null).getArray();
            }
            else
            if (_colorMapInputDataType == BigDecimal.class)
            {
              ac1 = (ArrayColor) lineColorMap.mapValues(aBigDecimal, null).getArray();
            }
            else
            {
              ac1 = (ArrayColor) lineColorMap.mapValues(aDouble, null).getArray();
            }

              // set 2 vertex ac lineColors to the color of the tic mark
            acLineColors.setValue(color_n++, ac1.getValue(0));
            acLineColors.setValue(color_n++, ac1.getValue(0));
          }
        }
          // add the color
        daLineColors = 
          new DataArray(acLineColors);
        daLineColors.setTag(DataTagEnum.COLOR);
        uf.addNodeData(daLineColors);
      }
  
        // add the UnstructuredField to a GeometrySceneNode if required
      if (_minorTickLineGeom == null)
      {
        // The node is created and added as a child only once. Later calls replace its field and
        // make it visible again, so no duplicate child is added.
        _minorTickLineGeom = 
          new GeometrySceneNode(uf);
        this.addChild(_minorTickLineGeom);
      }
      else
      {
        _minorTickLineGeom.setField(uf);
        _minorTickLineGeom.setVisible(true);
      }
  
        // update the line and color attributes
      if (_minorTickLineLineWidth == null)
      {
        // The three inheritable attributes are created together on the first build, so all three
        // are non-null from then on.
        AttributeList al = _minorTickLineGeom.getAttributeList();
        _minorTickLineLineWidth = new AttributeNumber("lineWidth",
          AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_minorTickLineLineWidth);
        _minorTickLineLineStyle = new AttributeNumber("linePatternIndex",
          AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_minorTickLineLineStyle);
        _minorTickLineLineColor = new AttributeColor("lineColor",
          AttributeBehaviorModeEnum.INHERITABLE);
        al.addAttribute(_minorTickLineLineColor);
      }
      
      double                        lw = _minorTickLineWidth.getValue().doubleValue();
      if (_minorTickLineLineWidth != null)
      {
        _minorTickLineLineWidth.setValue(new Double(lw));
      }
      if (_minorTickLineLineStyle != null)
      {
        _minorTickLineLineStyle.setValue(_minorTickLineStyle.getValue());
      }
      // A constant color is written when the style is CONSTANT or when no color map was available.
      // With a scale in use, per-vertex colors decide.
      if ((_minorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) ||
        (usedDefaultLineColor))
      {
        if (_minorTickLineLineColor != null)
        {
          _minorTickLineLineColor.setValue(_minorTickLineColor.getValue());
        }
      }
    }
  }

  protected void evaluateAxisCrossCoordinates()
  {
    double[] piw = getWorkboxLimits();
    
    AxisMapSourceProxy         smsp;
    double                     otherAxisPixelMin;
    double                     otherAxisPixelMax;
    double                     yspan;
    AxisEnum                   otherAxis;
    AxisEnum                   newAxis;
    double                     newAxisPixelMin;
    double                     newAxisPixelMax;
    double                     newAxisPixelSpan;
    // Both crosses are reset to 0 and UNSET first, so a cross whose position is unset does not
    // keep an earlier value.
    _firstCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
    _secondCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

    if (_firstCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
    {
      if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
      {
          // calculate x (axis = X), or y value for crossing plane
        double                        val;
        double                        valMax;
        double                        pixelMin;
        double                        pixelRange;
          
        if (_axis.getValue() == AxisEnum.X)
        {
          smsp = _getYAxisMap();
          // piw is read in symmetric pairs around index 3: piw[3-k] is the lower limit and
          // piw[3+k] the upper one, for k = 1..3. Only the magnitude of the plane value is used,
          // so it must lie in 1..3 whatever its sign.
          val = piw[3 - (Math.abs(_yPlane))];
          valMax = piw[3 + (Math.abs(_yPlane))];
        }
        else
        {
          smsp = _getXAxisMap();
          val = piw[3 - (Math.abs(_xPlane))];
          valMax = piw[3 + (Math.abs(_xPlane))];
        }
          
          // throw an exception if the domain is not connected
        if ((!smsp.isConnected()) && (_firstCrossPositionUnits.getValue() == 
              AxisCoordinateUnitsEnum.DOMAIN))
        {
          // DOMAIN units need a connected map to convert the position. Other units proceed without
          // one.
          throwAxisException(181);
        }
          
        
        double range;
        if (_direction.getValue() == AxisDirectionEnum.X)
        {
          pixelMin = piw[3 - (Math.abs(_yPlane))];
          // Despite its name, pixelRange holds the upper limit. The span is the absolute
          // difference computed below.
          pixelRange = piw[3 + (Math.abs(_yPlane))];
        }
        else
        {
          pixelMin = piw[3 - (Math.abs(_xPlane))];
          pixelRange = piw[3 + (Math.abs(_xPlane))];
        }
        range = Math.abs(pixelRange-pixelMin);
        yspan = Math.abs(valMax-val);
        
        setPositionCoordinate(smsp, _firstCrossPosition, _firstCrossPositionUnits,
          pixelMin, range, val, yspan, _firstCross);
          
      }
      else
      {
          // calculate y (axis = X), or x value for crossing plane
        if (_axis.getValue() == AxisEnum.X)
        {
          // In 3D the first position crosses Y for an X axis and X otherwise. Its span comes from
          // the workbox axis that the other axis maps to.
          otherAxisPixelMin = piw[1];
          otherAxisPixelMax = piw[5];
          otherAxis = AxisEnum.Y;
        }
        else
        {
          otherAxisPixelMin = piw[2];
          otherAxisPixelMax = piw[4];
          otherAxis = AxisEnum.X;
        }
        yspan = Math.abs(otherAxisPixelMax - otherAxisPixelMin);
        
          // calculate newAxis, newAxisPixelMin and newAxisPixelMax
        AxisEnum otherAxisWBAxis = domainAxisToWorkboxAxis(otherAxis);
        if (otherAxisWBAxis == AxisEnum.X)
        {
          newAxisPixelMin = piw[2];
          newAxisPixelMax = piw[4];
        }
        else
        if (otherAxisWBAxis == AxisEnum.Y)
        {
          newAxisPixelMin = piw[1];
          newAxisPixelMax = piw[5];
        }
        else
        {
          newAxisPixelMin = piw[0];
          newAxisPixelMax = piw[6];
        }
        newAxisPixelSpan = Math.abs(newAxisPixelMax - newAxisPixelMin);
        if (otherAxis == AxisEnum.X)
        {
          smsp = _getXAxisMap();
        }
        else
        if (otherAxis == AxisEnum.Y)
        {
          smsp = _getYAxisMap();
        }
        else
        {
          smsp = _getZAxisMap();
        }
        
        if ((!smsp.isConnected()) && (_firstCrossPositionUnits.getValue() == 
              AxisCoordinateUnitsEnum.DOMAIN))
        {
          throwAxisException(181);
        }
        
        if (_actualAxis == AxisEnum.X)
        {
          newAxis = AxisEnum.Y;
        }
        else
        {
          newAxis = AxisEnum.X;
        }
        
          // set the axis cross point
        if (otherAxisWBAxis != newAxis) 
       {
          setPositionCoordinate(smsp, _firstCrossPosition, _firstCrossPositionUnits,
            newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
            yspan, _secondCross);
        }
        else
        {
          setPositionCoordinate(smsp, _firstCrossPosition, _firstCrossPositionUnits,
            newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
            yspan, _firstCross);
        }
      }
    }
    
    // The second cross position is used only for 3D axes. In 2D it is ignored.
    if ((_secondCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) &&
        (_axisDimension.getValue() == AxisDimensionEnum.THREE_D))
    {
        // calculate y (axis = Z), or z (axis = X or Y) value for crossing plane
      if ((_axis.getValue() != AxisEnum.X) && (_axis.getValue() != AxisEnum.Y))
      {
        otherAxisPixelMin = piw[1];
        otherAxisPixelMax = piw[5];
        otherAxis = AxisEnum.Y;
      }
      else
      {
        otherAxisPixelMin = piw[0];
        otherAxisPixelMax = piw[6];
        otherAxis = AxisEnum.Z;
      }
      yspan = Math.abs(otherAxisPixelMax - otherAxisPixelMin);
        
        // calculate newAxis, newAxisPixelMin and newAxisPixelMax
      AxisEnum otherAxisWBAxis = domainAxisToWorkboxAxis(otherAxis);
      if (otherAxisWBAxis == AxisEnum.X)
      {
        newAxisPixelMin = piw[2];
        newAxisPixelMax = piw[4];
      }
      else
      if (otherAxisWBAxis == AxisEnum.Y)
      {
        newAxisPixelMin = piw[1];
        newAxisPixelMax = piw[5];
      }
      else
      {
        newAxisPixelMin = piw[0];
        newAxisPixelMax = piw[6];
      }
      newAxisPixelSpan = Math.abs(newAxisPixelMax - newAxisPixelMin);
      if (otherAxis == AxisEnum.X)
      {
        smsp = _getXAxisMap();
      }
      else
      if (otherAxis == AxisEnum.Y)
      {
        smsp = _getYAxisMap();
      }
      else
      {
        smsp = _getZAxisMap();
      }
        
      if ((!smsp.isConnected()) && (_secondCrossPositionUnits.getValue() == 
            AxisCoordinateUnitsEnum.DOMAIN))
      {
        throwAxisException(181);
      }
        
      if (_actualAxis == AxisEnum.Z)
      {
        newAxis = AxisEnum.Y;
      }
      else
      {
        newAxis = AxisEnum.Z;
      }
        
        // set the axis cross point
      if (otherAxisWBAxis != newAxis) 
      {
        // This mirrors the first-cross swap: a mismatched workbox axis sends the second position's
        // result into _firstCross.
        setPositionCoordinate(smsp, _secondCrossPosition, _secondCrossPositionUnits,
          newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
          yspan, _firstCross);
      }
      else
      {
        setPositionCoordinate(smsp, _secondCrossPosition, _secondCrossPositionUnits,
          newAxisPixelMin, newAxisPixelSpan, otherAxisPixelMin,
          yspan, _secondCross);
      }
    }
  }

	static Class class$java$math$BigDecimal;
	static Class class$java$util$Date;
	static Class class$java$lang$String;

	/**
	 * Looks up a class by name for the cached Class fields above.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cached Class objects for the type checks below. Each one is looked up by name on first use
	 * and reused after that.
	 */
	protected void setPositionCoordinate(AxisMapSourceProxy field,
										AttributeObject attrPosition,
										AttributeEnum attrPositionUnits,
										double domainBegin,
										double domainExtent,
										double workboxBegin,
										double workboxExtent,
										AttributeNumber component) 
	{
		double                          value = 0;
		BigDecimal                      bIncomingValue = null;
		Object objValue = attrPosition.getValue();
		if (objValue == null)
		{
			return;
		}

		AxisCoordinateUnitsEnum coordinateUnits =
			(AxisCoordinateUnitsEnum)attrPositionUnits.getValue();
		if (coordinateUnits == AxisCoordinateUnitsEnum.DOMAIN) 
		{
			// If the object's units are domain, then determine the coordinate
			// type from the kind of axis map and its data class.
			AxisCoordinateEnum  type = null;

			IAxisMap map = field.getSource().getAxisMap();
			if (map == null)
				throwAxisException(182, attrPosition.getName());

			IDiscreteAxisMapBase sAM = null;
			IDateTimeAxisMapUtil sDT = null;
			IBinnedAxisMapInfo sBI = null;

			if (map instanceof IDiscreteAxisMapBase)
				sAM = (IDiscreteAxisMapBase) map;
			if (map instanceof IDateTimeAxisMapUtil)
				sDT = (IDateTimeAxisMapUtil) map;
			// A binned date-time map overrides the two instanceof checks above, so this must run
			// after them. NONUNIFORM_RELATIVE drops the discrete view and keeps the map as
			// date-time. UNIFORM drops the date-time view and keeps it as discrete.
			if (map instanceof IBinnedDateTimeAxisMapInfo)
			{
				BinMappingEnum binMapping =
					((IBinnedDateTimeAxisMapInfo) map).getBinMapping();
				if (binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
				{
					sAM = null;
				}
				else if (binMapping == BinMappingEnum.UNIFORM)
				{
					sDT = null;
				}
			}
			// A binned map counts as binned only when its data class is numeric. A binned map with
			// non-numeric data can still take the discrete branch if it is an
			// IDiscreteAxisMapBase.
			if (map instanceof IBinnedAxisMapInfo)
			{
				if (Common.isDataTypeNumeric(map.getDataClass()))
				{
					sBI = (IBinnedAxisMapInfo) map;
				}
			}

			// Now evaluate what kind of data type.
			Class				dataType = null;
			// The checks run in order of precedence: date-time first, then discrete (unless binned
			// numeric), and anything else is treated as continuous numeric or currency.
			if (sDT != null)
			{
				dataType = map.getDataClass();
				if (dataType == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))))
					type = AxisCoordinateEnum.DATE_TIME;
			}
			else if ((sBI == null) && (sAM != null)) 
			{
				dataType = map.getDataClass();
				if (Common.isDataTypeNumeric(dataType) ||
					(dataType == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) ||
					(dataType == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))))
					type = AxisCoordinateEnum.DISCRETE;
			} 
			else 
			{
				dataType = map.getDataClass();
				// On a non-discrete map, String leaves type null, so the check below throws 182.
				if (dataType == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) 
				{
					// STRING can only be used on axis with discrete map.
				} 
				else if (dataType == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) 
				{
					type = AxisCoordinateEnum.CURRENCY;
				} 
				else 
				{
					type = AxisCoordinateEnum.NUMERIC;
				}
			}

			if (type == null)
			{
				throwAxisException(182, attrPosition.getName());
			}

			Number tempValue;
			if (type == AxisCoordinateEnum.NUMERIC) 
			{
				if (objValue instanceof Number) 
				{
					tempValue = (Number) objValue;
					value = tempValue.doubleValue();
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				double minValue,
				maxValue;

				IAxisMap nMap = field.getSource().getAxisMap();
				ArrayDouble range = new ArrayDouble(nMap.getValueExtents());
				if (range == null)
				{
					throwAxisException(182, attrPosition.getName());
				}

				minValue = range.getValue(0);
				maxValue = range.getValue(1);

				// Determine the axis type.
				AxisTypeEnum sliceAxisType;
				if (nMap instanceof ILogAxisMapInfo) 
				{
					if (
						((ILogAxisMapInfo) nMap).getBase() == LogBaseEnum.BASE_10)
						sliceAxisType = AxisTypeEnum.LOG10;
					else
						sliceAxisType = AxisTypeEnum.LINEAR;
				} 
				else 
				{
					sliceAxisType = AxisTypeEnum.LINEAR;
				}

				// If the axis is log, then do a log of the incoming value and the range.
				if (sliceAxisType == AxisTypeEnum.LOG10) 
				{
					if (value > (double) (0.0)) 
					{
						value = Common.log10(value);
					}
					if (minValue > (double) (0.0)) 
					{
						minValue = Common.log10(minValue);
					}
					if (maxValue > (double) (0.0)) 
					{
						maxValue = Common.log10(maxValue);
					}
				}

				// Maps value linearly from [minValue, maxValue] onto the domain. For example,
				// domain 0..10, range 0..100 and value 25 give 2.5. On a log axis with range
				// 1..1000 and value 10, this becomes (1 - 0) / (3 - 0) * 10, about 3.33. With
				// doubles, equal minimum and maximum give an infinite or NaN result rather than an
				// exception.
				value =
					domainBegin
						+ domainExtent * (value - minValue) / (maxValue - minValue);

				component.setValue(new Double(value), attrPosition.getLocalSourceMode());
			} 
			else if (type == AxisCoordinateEnum.CURRENCY) 
			{
				// handle the currency axis.
				if (objValue instanceof BigDecimal) 
				{
					bIncomingValue = (BigDecimal) objValue;
				} 
				else if (objValue instanceof Number) 
				{
					tempValue = (Number) objValue;
					// new BigDecimal(double) keeps the exact binary value of the double, not its
					// shortest decimal form.
					bIncomingValue = new BigDecimal(tempValue.doubleValue());
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				BigDecimal bMinValue,
				bMaxValue;

				IAxisMap bMap = field.getSource().getAxisMap();
				ArrayBigDecimal range = new ArrayBigDecimal(bMap.getValueExtents());
				if (range == null)
				{
					throwAxisException(182, attrPosition.getName());
				}

				bMinValue = range.getValue(0);
				bMaxValue = range.getValue(1);

				// Determine the axis type.
				AxisTypeEnum bSliceAxisType;
				if (bMap instanceof ILogAxisMapInfo) 
				{
					if (
						((ILogAxisMapInfo) bMap).getBase() == LogBaseEnum.BASE_10)
						bSliceAxisType = AxisTypeEnum.LOG10;
					else
						bSliceAxisType = AxisTypeEnum.LINEAR;
				} 
				else 
				{
					bSliceAxisType = AxisTypeEnum.LINEAR;
				}

				// If the axis is log, then do a log of the incoming value and the range.
				if (bSliceAxisType == AxisTypeEnum.LOG10) 
				{
					// As in the numeric case, only positive BigDecimal values are converted to
					// log10. The results pass through double, so precision beyond a double is lost
					// on log axes.
					if (bIncomingValue.compareTo(BigDecimal.valueOf(0)) > 0) 
					{
						bIncomingValue =
							new BigDecimal(Common.log10(bIncomingValue.doubleValue()));
					}
					if (bMinValue.compareTo(BigDecimal.valueOf(0)) > 0) 
					{
						bMinValue = new BigDecimal(Common.log10(bMinValue.doubleValue()));
					}
					if (bMaxValue.compareTo(BigDecimal.valueOf(0)) > 0) 
					{
						bMaxValue = new BigDecimal(Common.log10(bMaxValue.doubleValue()));
					}
				}

				// The fraction is divided with a scale of 28 and converted to
				// double, since the attribute holds a Double.
				double dValue =
					(double) (domainBegin
						+ domainExtent
							* (bIncomingValue.subtract(bMinValue).divide(
								bMaxValue.subtract(bMinValue),
								28,
								BigDecimal.ROUND_HALF_UP)).doubleValue());
				// The quotient is taken at scale 28, rounding half up. If the maximum equals the
				// minimum, the BigDecimal divide throws ArithmeticException instead of producing a
				// value.
				component.setValue(new Double(dValue), attrPosition.getLocalSourceMode());
			} 
			else if (type == AxisCoordinateEnum.DATE_TIME) 
			{
				double bCertainDate = 0;
				if (objValue instanceof Date || objValue instanceof String) 
				{
					// Both Date and String values are converted to a day count here. Any other
					// type raises 182.
					bCertainDate = objectDateToDays(attrPosition);
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				// If a legitimate date, then calculate the coordinates.
				IAxisMap zAxis = field.getSource().getAxisMap();
				IDateTimeAxisMapUtil zMap = (IDateTimeAxisMapUtil) zAxis;
				ArrayDate sampledValues = new ArrayDate(zAxis.getValueExtents());
				if (sampledValues == null)
				{
					throwAxisException(182, attrPosition.getName());
				}

				Date minValue,
				maxValue;
				minValue = sampledValues.getValue(0);
				maxValue = sampledValues.getValue(1);

				double absoluteN,
				absoluteMax;
				// Determine absolute day values for comparison of start/end
				absoluteN = _calendar.objectDateToDays(minValue);
				absoluteMax = _calendar.objectDateToDays(maxValue);

				// When the extents fall on the same day there is no span to divide by, so no value
				// is written. The component then keeps the 0 / UNSET set by
				// evaluateAxisUnitTextCoordinates.
				if (absoluteN != absoluteMax) 
				{
					// The two extents and the picked date all pass through the same compressed DAY
					// scale, so the fraction is measured on that scale rather than on raw days.
					double compressedN =
						zMap.getCompressedTimeElementFromUncompressed(
							AxisTimeElementEnum.DAY,
							absoluteN);
					double compressedMax =
						zMap.getCompressedTimeElementFromUncompressed(
							AxisTimeElementEnum.DAY,
							absoluteMax);

					double compressedPick =
						zMap.getCompressedTimeElementFromUncompressed(AxisTimeElementEnum.DAY, bCertainDate);
					double percent;
					percent = domainBegin
						+ domainExtent * (compressedPick - compressedN) / (compressedMax - compressedN);

					component.setValue(new Double(percent), attrPosition.getLocalSourceMode());
				}
			} 
			else if (type == AxisCoordinateEnum.DISCRETE) 
			{
				IAxisMap sMap = field.getSource().getAxisMap();
				IDiscreteAxisMapBase sAMap = (IDiscreteAxisMapBase) sMap;

				IAxisMap.ArrayResult sResult = null;
				String strTemp = null;
				// The value is wrapped in a one-element array of the map's data type and mapped.
				// strTemp is kept only for the 183 message if the value is not on the axis.
				if (Common.isDataTypeNumeric(dataType)) 
				{
					ArrayDouble sPick = new ArrayDouble(new Dimensions(1));
					if (objValue instanceof Number) 
					{
						sPick.setValue(0, ((Number) (objValue)).doubleValue());
						sResult = sMap.mapValuesToCoordinates(sPick, null);
						strTemp = new Double(sPick.getValue(0)).toString();
					} 
					else 
					{
						throwAxisException(182, attrPosition.getName());
					}
				} 
				else if (dataType == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) 
				{
					ArrayString sPick = new ArrayString(new Dimensions(1));
					if (objValue instanceof String) 
					{
						sPick.setValue(0, ((String) (objValue)));
						sResult = sMap.mapValuesToCoordinates(sPick, null);
						strTemp = (String) objValue;
					} 
					else 
					{
						throwAxisException(182,  attrPosition.getName());
					}
				} 
				else if (dataType == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) 
				{
					ArrayDate sPick = new ArrayDate(new Dimensions(1));
					if (objValue instanceof Date) 
					{
						sPick.setValue(0, ((Date) objValue));
						sResult = sMap.mapValuesToCoordinates(sPick, null);
						strTemp = DateFormat.getDateInstance().format(((Date) objValue));
					} 
					else 
					{
						throwAxisException(182, attrPosition.getName());
					}
				} 
				else 
				{
					throwAxisException(182, attrPosition.getName());
				}

				// A null mask on the result means the value has no place on the axis. Otherwise
				// the mapped coordinate is scaled against the discrete map's coordinate extents.
				// For example, coordinate 2 with extents 0..4 and domain 0..10 gives 5.
				if (sResult != null && sResult.getNullMask() == null) 
				{
					ArrayFloat coordValues = (ArrayFloat) sResult.getResultArray();
					ArrayFloat coordExtents = sAMap.getCoordinateExtents();

					double coord = coordValues.getValue(0);
					double minCoord = coordExtents.getValue(0);
					double percent =
						domainBegin
							+ domainExtent
								* (coord - minCoord)
								/ (coordExtents.getValue(1) - minCoord);

					component.setValue(new Double(percent), attrPosition.getLocalSourceMode());
				} 
				else 
				{
					if (sResult == null) 
					{
						// No mapping result was produced for the value.
						throwAxisException(182, attrPosition.getName());
					} 
					else 
					{
						if (sResult.getNullMask() != null) 
						{
							// The object did not appear on the axis.
							throwAxisException(183, attrPosition.getName(),strTemp);
						}
					}
				}
			} 
			else 
			{
				throwAxisException(182, attrPosition.getName());
			}
		} 
		else 
		{
			// Non-domain units need a Number and never read the axis map. That is why an
			// unconnected field is only an error for DOMAIN units.
			if (objValue instanceof Number) 
			{
				Number tempValue = (Number) objValue;
				value = tempValue.doubleValue();

				// if it is percent, then it is 0 to 100 and it should remain so.
				double percent;
				// Percent values run from 0 to 100: 50 with domain 0..10 gives 5. Otherwise the
				// value is taken relative to the workbox: 3 with workboxBegin 1 and extent 4 gives
				// 0.5 of the domain extent.
				if (coordinateUnits == AxisCoordinateUnitsEnum.WORKBOX_PERCENT) 
				{
					percent = domainBegin + domainExtent * value / 100;
				}
				else 
				{
					percent =
						domainBegin + domainExtent * (value - workboxBegin) / workboxExtent;
				}

				component.setValue(new Double(percent), attrPosition.getLocalSourceMode());
			} 
			else 
				{
						throwAxisException(182,attrPosition.getName());
				}
		}
	}

	/**
	 * Evaluates the first and second unit and text positions into their coordinate attributes. All
	 * four are reset to 0 / UNSET first, so a position that is unset, or that fails part way
	 * through, ends up at 0.
	 */
	protected void evaluateAxisUnitTextCoordinates()
	{
		// limits is read at indices 0 to 6 in pairs around index 3: (2,4) for X, (1,5) for Y and
		// (0,6) otherwise. A plane value p selects limits[3 - |p|] and limits[3 + |p|], so |p|
		// must not exceed 3.
		double []				limits = getWorkboxLimits();

		// Initialize them for 0 just in case the following fails.
		_unitFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
		_unitSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
		_textFirstPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
		_textSecondPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
  
		// Process the first positions -- these are quite easy
		if (_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
		    _firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			// The first positions are measured along this axis's own map.
			AxisMapSourceProxy field = _getAxisMapSource();

			// Determine the workbox boundaries and extents.
			double workboxBegin, workboxExtent;
			if (_direction.getValue() ==
				AxisDirectionEnum.X) 
			{
				workboxBegin = limits[3 - Math.abs(_xPlane)];
				workboxExtent =
					Math.abs(limits[3 + Math.abs(_xPlane)]
						- workboxBegin);
			} 
			else 
			{
				workboxBegin = limits[3 - Math.abs(_yPlane)];
				workboxExtent =
					Math.abs(limits[3 + Math.abs(_yPlane)]
						- workboxBegin);
			}

			// Now for the axis -- we need the proper field for domain setup
			double domainBegin, domainExtent;
			if (_axis.getValue() == AxisEnum.X) 
			{
				domainBegin = limits[2];
				domainExtent = Math.abs(limits[4] - domainBegin);
			} 
			else if (_axis.getValue() == AxisEnum.Y) 
			{
				domainBegin = limits[1];
				domainExtent = Math.abs(limits[5] - domainBegin);
			} 
			else 
			{
				domainBegin = limits[0];
				domainExtent = Math.abs(limits[6] - domainBegin);
			}

			if (_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				// A disconnected field has no axis map, so DOMAIN units raise 181 before the map
				// is needed.
				if (!field.isConnected()) 
					if (_firstUnitPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
						throwAxisException(181);

				setPositionCoordinate(
					field,
					_firstUnitPosition,
					_firstUnitPositionUnits,
					workboxBegin,
					workboxExtent,
					domainBegin,
					domainExtent,
					_unitFirstPosition);
			}

			if (_firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				if (!field.isConnected()) 
					if (_firstTextPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
						throwAxisException(181);

				setPositionCoordinate(
					field,
					_firstTextPosition,
					_firstTextPositionUnits,
					workboxBegin,
					workboxExtent,
					domainBegin,
					domainExtent,
					_textFirstPosition);
			}
		}

		// Process the second positions.
		if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
		    _secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			AxisMapSourceProxy field,
			primaryField;
			// In 2D the second positions lie across the axis, so they use the opposite axis's map
			// and plane. An X axis reads the Y map and _yPlane, and any other axis reads the X map
			// and _xPlane.
			if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) 
			{
				// Since the values are based in 2D, special handling.
				// IF I'm along the X axis, then follow Y axis parameters otherwise
				// follow X axis parameters
				if (_axis.getValue() == AxisEnum.X) 
				{
					primaryField = _getYAxisMap();
				} 
				else 
				{
					primaryField = _getXAxisMap();
				}

				// Fill in limits based on opposite axis
				double primaryWorkboxBegin, primaryWorkboxExtent;
				if (_axis.getValue() == AxisEnum.X) 
				{
					primaryWorkboxBegin = limits[3 - Math.abs(_yPlane)];
					primaryWorkboxExtent =
						Math.abs(limits[3 + Math.abs(_yPlane)]
							- primaryWorkboxBegin);
				} 
				else 
				{
					primaryWorkboxBegin = limits[3 - Math.abs(_xPlane)];
					primaryWorkboxExtent =
						Math.abs(limits[3 + Math.abs(_xPlane)]
							- primaryWorkboxBegin);
				}

				double primaryDomainBegin, primaryDomainExtent;
				// The domain span here comes from the plane limits chosen by direction, not from
				// the fixed axis pairs used for the first positions.
				if (_direction.getValue() ==
					AxisDirectionEnum.X) 
				{
					primaryDomainBegin = limits[3 - Math.abs(_yPlane)];
					primaryDomainExtent =
						Math.abs(limits[3 + Math.abs(_yPlane)]
							- primaryDomainBegin);
				} 
				else 
				{
					primaryDomainBegin = limits[3 - Math.abs(_xPlane)];
					primaryDomainExtent =
						Math.abs(limits[3 + Math.abs(_xPlane)]
							- primaryDomainBegin);
				}

				// Now handle the axis -- the code is really same except for the values.
				if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					field = primaryField;
					if (!field.isConnected()) 
						if (_secondUnitPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
							throwAxisException(181);

					setPositionCoordinate(
						field,
						_secondUnitPosition,
						_secondUnitPositionUnits,
						primaryDomainBegin,
						primaryDomainExtent,
						primaryWorkboxBegin,
						primaryWorkboxExtent,
						_unitSecondPosition);
				}

				if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					field = primaryField;
					if (!field.isConnected()) 
						if (_secondTextPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
							throwAxisException(181);

					setPositionCoordinate(
						field,
						_secondTextPosition,
						_secondTextPositionUnits,
						primaryDomainBegin,
						primaryDomainExtent,
						primaryWorkboxBegin,
						primaryWorkboxExtent,
						_textSecondPosition);
				}
			} 
			else 
			{
				// Handles 3D now

				// Determine the workbox boundaries and extents.
				double workboxBegin, workboxExtent;
				if (_direction.getValue() ==
					AxisDirectionEnum.X) 
				{
					workboxBegin = limits[3 - Math.abs(_yPlane)];
					workboxExtent =
						Math.abs(limits[3 + Math.abs(_yPlane)]
							- workboxBegin);
				} 
				else 
				{
					workboxBegin = limits[3 - Math.abs(_xPlane)];
					workboxExtent =
						Math.abs(limits[3 + Math.abs(_xPlane)]
							- workboxBegin);
				}

				// Now for the axis -- we need the proper field for domain setup
				double domainBegin, domainExtent;
				AxisEnum unitDirection;
				if (_axis.getValue() == AxisEnum.X) 
				{
					domainBegin = limits[1];
					domainExtent = Math.abs(limits[5] - domainBegin);
					unitDirection = AxisEnum.Y;
				} 
				else 
				{
					domainBegin = limits[2];
					domainExtent = Math.abs(limits[4] - domainBegin);
					unitDirection = AxisEnum.X;
				}

				AxisMapSourceProxy zAxisField = null;

				if (unitDirection == AxisEnum.X) 
				{
					zAxisField = _getXAxisMap();
				} 
				else if (unitDirection == AxisEnum.Y) 
				{
					zAxisField = _getYAxisMap();
				} 
				else
				{
					zAxisField = _getZAxisMap();
				}

				field = zAxisField;

				if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					// As above, a disconnected map is only an error when the units are DOMAIN.
					if (!field.isConnected()) 
					if (_secondUnitPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
						throwAxisException(181);

					setPositionCoordinate(
							field,
							_secondUnitPosition,
							_secondUnitPositionUnits,
							workboxBegin,
							workboxExtent,
							domainBegin,
							domainExtent,
							_unitSecondPosition);
				}

				if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
				{
					if (!field.isConnected()) 
						if (_secondTextPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)
							throwAxisException(181);

					setPositionCoordinate(
							field,
							_secondTextPosition,
							_secondTextPositionUnits,
							workboxBegin,
							workboxExtent,
							domainBegin,
							domainExtent,
							_textSecondPosition);
				}
			}
		}
	}

	/**
	 * Restores default unit and text positions from the computed X/Y positions, leaving any
	 * position that has a local value alone.
	 */
	protected void recoverUnitTextPosition() {

		// In 2D the X position always goes to the first slot and Y to the second, with no
		// dependence on the axis or plane.
		if (_axisDimension.getValue()==com.zalnono.openviz2.axis.AxisDimensionEnum.TWO_D) {

			// The copy is written with source mode UNSET, so it still counts as a default: a later
			// call can replace it, and a value set locally is never overwritten.
			if (_firstUnitPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_unitSpecified && _unitDataCount>0)
				_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			if (_secondUnitPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_unitSpecified && _unitDataCount>0)
				_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
											 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);			
			if (_firstTextPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_textSpecified && _textDataCount>0)
				_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);			
			if (_secondTextPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && 
				_textSpecified && _textDataCount>0)
				_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
											 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);			
			// The first cross position mirrors the current _cross value, so it reflects whatever
			// evaluateAxisCrossOffsets last stored there.
			if (_firstCrossPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				_firstCrossPosition.setValue(new Double(_cross.getValue().doubleValue()),
				 							 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
		} 
		else {

			// In 3D the first slot gets the X position when |_xPlane| matches the axis (1 for X, 2
			// for Y, 3 for any other axis) and the Y position otherwise. With no unit data it is
			// set to NaN rather than left stale.
			if (_unitFirstPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_unitSpecified && _unitDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_firstUnitPosition.setValue(new Double(Double.NaN),
				 								com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
			// The second slot takes the opposite coordinate to the first, so the pair is always
			// {X, Y} or {Y, X}, never the same value twice.
			if (_unitSecondPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_unitSpecified && _unitDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);							
						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_secondUnitPosition.setValue(new Double(Double.NaN),
				 								 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
			// Text positions follow the same plane and axis mapping as unit positions, including
			// the NaN default when there is no text data.
			if (_textFirstPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_textSpecified && _textDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_firstTextPosition.setValue(new Double(Double.NaN),
				 								com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
			if (_textSecondPosition.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				if (_textSpecified && _textDataCount>0) {

					if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.X) {

						if (Math.abs(_xPlane)==1) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					} else if (_actualAxis==com.zalnono.openviz2.fw.AxisEnum.Y) {

						if (Math.abs(_xPlane)==2) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);

						}
					}
					else {

						if (Math.abs(_xPlane)==3) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
														 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else
					_secondTextPosition.setValue(new Double(Double.NaN),
				 								 com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
			}
		}
	}


	/**
	 * Computes the parallel and perpendicular offsets, defaults _cross to the workbox edge, and
	 * then shifts _cross and, in 3D, _planeLevel. _cross must hold the unshifted crossing value on
	 * entry, because the shift is applied to its current value.
	 */
	protected void evaluateAxisCrossOffsets() {

		// Limits are read at 3-k (minimum) and 3+k (maximum), where k = 1 for X, 2 for Y and 3 for
		// Z. So the X extent is limits[4]-limits[2], the Y extent is limits[5]-limits[1], and the
		// Z extent is limits[6]-limits[0].
		double[] limits = getWorkboxLimits();
		double offset = 0;
		com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum firstCrossMode;
		com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum secondCrossMode;
		double parallelOffset;
		double perpendicularOffset;

		// source modes of the cross settings; the offset attributes are used when the cross attributes are unset
		if (_firstCross.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET)
			firstCrossMode = _parallelCrossOffset.getLocalSourceMode();
		else 
			firstCrossMode = _firstCross.getLocalSourceMode();
			
	
		if (_secondCross.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) 
			secondCrossMode = _perpendicularCrossOffset.getLocalSourceMode();
		
		else 
			secondCrossMode = _secondCross.getLocalSourceMode();
	

		//*************************************************************************
		// == CALCULATE FIRST CROSS OFFSET ==
		//*************************************************************************
		if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT) {

			// The percentage is taken of the extent of the crossing direction. An X-direction axis
			// uses the _yPlane extent, and any other direction uses the _xPlane extent. For
			// example, Y limits of 0..10 with an offset of 5 give 0.5.
			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X)
				offset = Math.abs(limits[3+Math.abs(_yPlane)]-limits[3-Math.abs(_yPlane)]);
			else
				offset = Math.abs(limits[3+Math.abs(_xPlane)]-limits[3-Math.abs(_xPlane)]);

			parallelOffset = offset * _parallelCrossOffset.getValue().doubleValue()/100.0;
		  } 
		else if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT || 
				 _parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX) {
		
			// WORKBOX units take the offset value as is, in workbox coordinates, without scaling.
			parallelOffset = _parallelCrossOffset.getValue().doubleValue();
		} 
		else {
			// Named-axis percentages use that axis's extent, and any other unit falls through to
			// the Z extent.
			if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.X_WORKBOX_PERCENT)
				offset = Math.abs(limits[4]-limits[2]);
			else if (_parallelCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT)
				offset = Math.abs(limits[5]-limits[1]);
			else 
				offset = Math.abs(limits[6]-limits[0]);

			parallelOffset = offset * _parallelCrossOffset.getValue().doubleValue()/100.0;
		}

		//**************************************************************************
		// == CALCULATE SECOND CROSS OFFSET ==
		//**************************************************************************
		if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT) {

			// The perpendicular percentage is always taken of the _zPlane extent, whatever the
			// axis direction.
			offset = Math.abs(limits[3+Math.abs(_zPlane)]-limits[3-Math.abs(_zPlane)]);

			perpendicularOffset = offset * this._perpendicularCrossOffset.getValue().doubleValue()/100.0;
		} 
		else if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX_PERCENT || 
			 	 _perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.WORKBOX) {

			perpendicularOffset = _perpendicularCrossOffset.getValue().doubleValue();
		} 
		else {
			if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.X_WORKBOX_PERCENT)
				offset = Math.abs(limits[4]-limits[2]);
			else if (_perpendicularCrossOffsetUnits.getValue() == com.zalnono.openviz2.axis.AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT)
				offset = Math.abs(limits[5]-limits[1]);
			else 
				offset = Math.abs(limits[6]-limits[0]);

			perpendicularOffset = offset * this._perpendicularCrossOffset.getValue().doubleValue()/100.0;
		}

		//*****************************************************************************
		// == ALLOW AXIS TO DEFAULT TO THE WORKBOX LIMIT OF THE CROSSING DIRECTION ==
		//*****************************************************************************
		if (_cross.getLocalSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

			// An unset cross defaults to the minimum-side limit of the crossing direction. This
			// happens before the offsets below are applied to it.
			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X)
				_cross.setValue(new Double(limits[3-Math.abs(_yPlane)]));
			else
				_cross.setValue(new Double(limits[3-Math.abs(_xPlane)]));
		}

		//*****************************************************************************
		// == COMPENSATE FOR ANY APPLICABLE OFFSETS IN THE HORIZONTAL DIRECTION ==
		//*****************************************************************************
		if (_parallelCrossOffsetModifier.getValue() != com.zalnono.openviz2.axis.AxisOffsetModifierEnum.NONE) {

			// With a modifier, only |parallelOffset| is used and the side comes from the
			// justification. With NONE, the signed offset is added directly, so its sign picks the
			// side.
			double midWorkboxMarginLimit;
			double workboxMinLimit;
			double workboxMaxLimit;
			boolean justifyToRight;

			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X) {

				workboxMinLimit = limits[3-Math.abs(_yPlane)];
				workboxMaxLimit = limits[3+Math.abs(_yPlane)];
			}
			else {
				workboxMinLimit = limits[3-Math.abs(_xPlane)];
				workboxMaxLimit = limits[3+Math.abs(_xPlane)];
			}
			// The midpoint decides which half the axis sits in. For limits 0..10 it is 5.
			midWorkboxMarginLimit = 0.5*(workboxMinLimit+workboxMaxLimit);

			//========================================================================================
			// == Justification is not specified by the user so it will be computed automatically ==
			//========================================================================================
			if (_justification.getLocalSourceMode()==com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET) {

				// Descending limits (min > max) flip the comparison, so "near the minimum edge" is
				// judged the same way in either ordering.
				if (workboxMinLimit<workboxMaxLimit) {
					if (_direction.getValue()==AxisDirectionEnum.X)
						justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), 
																				  				  midWorkboxMarginLimit, 1);
					else 
						justifyToRight = com.zalnono.openviz2.fw.util.ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), 
																				 	 				 midWorkboxMarginLimit, 1);
				} 
				else {				
					if (_direction.getValue()==AxisDirectionEnum.X)
						justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), 
															   								      		  midWorkboxMarginLimit, 1);
					else
						justifyToRight = com.zalnono.openviz2.fw.util.ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), 
															  			 					  		 midWorkboxMarginLimit, 1);
				}
				// The computed justification is stored with mode UNSET, so it is recomputed on
				// each call and never overrides a locally set one.
				if (justifyToRight)
					_justification.setValue(com.zalnono.openviz2.axis.AxisJustificationEnum.RIGHT,
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);
				else 
					_justification.setValue(com.zalnono.openviz2.axis.AxisJustificationEnum.LEFT,
											com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET);	
			} 
			else {
				if (_justification.getValue() == com.zalnono.openviz2.axis.AxisJustificationEnum.RIGHT)
					justifyToRight = true;
				else
					justifyToRight = false;
			}

			// An axis exactly at the middle has no nearer edge. AUTO_HALF halves the offset and
			// AUTO drops it, while other modifiers keep it whole.
			if (com.zalnono.openviz2.fw.util.ComparePrecision.reallyIdentical(_cross.getValue().doubleValue(), midWorkboxMarginLimit, 1)) {

				if (_parallelCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO_HALF)  
					parallelOffset *= 0.5;
				else if (_parallelCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO)
					parallelOffset = 0;
			}

			// With ascending limits the shift moves the axis away from the middle. For limits
			// 0..10, a cross of 0 and an offset of 1, an X-direction axis is justified right and
			// goes to -1. A non-X axis is justified left and also goes to -1.
			if (_direction.getValue() == com.zalnono.openviz2.axis.AxisDirectionEnum.X) {

				if (justifyToRight)
					_cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(parallelOffset)));
				else
					_cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(parallelOffset)));
			} 
			else {
				if (justifyToRight)
					_cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(parallelOffset)));
				else
					_cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(parallelOffset)));
			}
		} 
		else
			_cross.setValue(new Double(_cross.getValue().doubleValue() + parallelOffset));

		//*****************************************************************************
		// == COMPENSATE FOR ANY APPLICABLE OFFSETS IN THE VERTICAL DIRECTION (Z) ==
		//*****************************************************************************

		if (_perpendicularCrossOffsetModifier.getValue() != com.zalnono.openviz2.axis.AxisOffsetModifierEnum.NONE) {

			// The perpendicular shift always works on the Z-plane limits and compares _planeLevel,
			// not _cross.
			double workboxMinLimit = limits[3-Math.abs(_zPlane)];
			double workboxMaxLimit = limits[3+Math.abs(_zPlane)];
			double midWorkboxMarginLimit = 0.5*(workboxMinLimit+workboxMaxLimit);

			boolean justifyToRight;
			// With ascending limits, a level at or below the middle is justified right and pushed
			// further down, away from the middle.
			if (workboxMinLimit < workboxMaxLimit)
				justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallyGreater(_planeLevel, midWorkboxMarginLimit, 1); 
			else
				justifyToRight = !com.zalnono.openviz2.fw.util.ComparePrecision.reallySmaller(_planeLevel, midWorkboxMarginLimit, 1);

			// Only 3D axes move _planeLevel. In 2D the perpendicular offset is computed but never
			// applied.
			if (_axisDimension.getValue()==com.zalnono.openviz2.axis.AxisDimensionEnum.THREE_D) {

				if (com.zalnono.openviz2.fw.util.ComparePrecision.reallyIdentical(_planeLevel, midWorkboxMarginLimit, 1)) {

					if (_perpendicularCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO_HALF) 
						perpendicularOffset *= 0.5;
			
					else if (_perpendicularCrossOffsetModifier.getValue() == com.zalnono.openviz2.axis.AxisOffsetModifierEnum.AUTO)
						perpendicularOffset = 0;
				}
				// _planeLevel is shifted in place and not reset here, so a second call without
				// restoring it shifts it twice.
				if (justifyToRight)
					_planeLevel -= Math.abs(perpendicularOffset);
				else
					_planeLevel += Math.abs(perpendicularOffset);
			}
		} 
		else {
			// With no modifier the signed perpendicular offset is added as is, again only in 3D.
			if (_axisDimension.getValue()==com.zalnono.openviz2.axis.AxisDimensionEnum.THREE_D)
				_planeLevel += perpendicularOffset;
		}
	}


	/**
	 * Convenience form of buildAxisTextExtentsWithMargins with both margins at 0.0.
	 */
	protected final void buildAxisTextExtents (PointFloat3 pf, TextHorizontalAlignmentEnum thae, TextVerticalAlignmentEnum tvae, 
											   double d, double d1, ArrayPointFloat3 apf) {

		this.buildAxisTextExtentsWithMargins (pf,thae,tvae,d,d1,0.0,0.0,apf);
	}
    /**
     * Lays the four text corners out in the wall plane, pads them by the margins, then rotates
     * them by theAngle about the anchor and shifts them by offset. Corners are taken in the order
     * 0 bottom-left, 1 bottom-right, 2 top-right, 3 top-left.
     */
    protected final void buildAxisTextExtentsWithMargins(
                                final PointFloat3                   offset,
                                final TextHorizontalAlignmentEnum   hAlign,
                                final TextVerticalAlignmentEnum     vAlign,
                                final double                        theAngle,
                                final double                        axisOffset,
                                double horizontalMargin, double verticalMargin,
                                final ArrayPointFloat3              extents)
    {
        double len;
        double r1, r2 = 0., r3 = 0.;

        //
        // Set up text margins translating relative margins by the size of the
        // text item
        //
        
        double axisValue;

        // The wall tables hold 1-based axis numbers; subtracting 1 gives an array index from 0 to
        // 2. _wall must be from 0 to 5.
        int xwall = (int)XWALL[_wall]-1;
        int ywall = (int)YWALL[_wall]-1;
        int zwall = (int)ZWALL[_wall]-1;

        // len is the distance from corner 0 to corner 3 and serves as the text height. r1 is the
        // distance from corner 0 to corner 1 and serves as the width. Both must be measured before
        // the loop below overwrites the corners.
        len = Math.sqrt( Math.pow( extents.getValue(3).getValue(0) -
            extents.getValue(0).getValue(0),2.) + Math.pow(
            extents.getValue(3).getValue(1) - extents.getValue(0).getValue(1),
            2.) + Math.pow( extents.getValue(3).getValue(2) -
            extents.getValue(0).getValue(2),2.));

        r1 = Math.sqrt( Math.pow( extents.getValue(1).getValue(0) -
            extents.getValue(0).getValue(0),2.) + Math.pow(
            extents.getValue(1).getValue(1) - extents.getValue(0).getValue(1),
            2.) + Math.pow( extents.getValue(1).getValue(2) -
            extents.getValue(0).getValue(2),2.));


        // determine the absolute margins

        double margin_X = Math.abs(horizontalMargin) * len;
        // Both margins are scaled by the text height (len), not the width. A horizontal margin of
        // 0.1 on text 2 units tall pads each side by 0.2, whatever the width.
        double margin_Y = Math.abs(verticalMargin) * len;

        // Compute text alignments

        double[][] planeHoriz =
        {
            { 0., 1., 1., 0. },
            { -.5, .5, .5, -.5},
            { -1., 0., 0., -1. }
        };

        // The signs push corners 0 and 3 left and corners 1 and 2 right, so the margin widens the
        // box on both sides for every horizontal alignment.
        double[][] planeMargin =
        {
            { -1., 1., 1., -1. },
            { -1., 1., 1., -1. },
            { -1., 1., 1., -1. }
        };

        // Rows are TOP, MIDDLE, BASELINE, BOTTOM, scaled by the height. TOP spans -len to 0, so
        // the text hangs below the anchor. BOTTOM spans 0 to len. BASELINE leaves 0.2 of the
        // height below the anchor.
        double[][] planeVert =
        {
            { -1., -1., 0., 0.},
            { -.5, -.5, .5, .5},
            { -.2, -.2, .8, .8},
            { 0., 0., 1., 1.}
        };

        // The signs push the bottom corners 0 and 1 down and the top corners 2 and 3 up by
        // margin_Y.
        double[][] planeMarginY =
        {
            { -1., -1., 1., 1. },
            { -1., -1., 1., 1. },
            { -1., -1., 1., 1. },
            { -1., -1., 1., 1. }
        };

        // With LEFT and TOP alignment, width 10, height 2 and no margins, the corners become
        // (0,-2), (10,-2), (10,0), (0,0) in wall x and y.
        for( int i=0; i<4; i++) {

            // Put the unused axis on the axis offset plane.
            PointFloat3 pf3 = extents.getValue(i);
            // The zwall coordinate is set to axisOffset for every corner. The rotation and offset
            // below never change it.
            pf3.setValue( zwall, (float)axisOffset );

            if (hAlign == TextHorizontalAlignmentEnum.LEFT) {        // Left
                axisValue = planeHoriz[0][i] * r1;
                axisValue += planeMargin[0][i] * margin_X;

                pf3.setValue(xwall, (float)axisValue);

                if (vAlign == TextVerticalAlignmentEnum.TOP) {    // Top
                    axisValue = planeVert[0][i] * len;
                    axisValue += planeMarginY[0][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.MIDDLE) { // Middle
                    axisValue = planeVert[1][i] * len;
                    axisValue += planeMarginY[1][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.BASELINE) { // Baseline
                    axisValue = planeVert[2][i] * len;
                    axisValue += planeMarginY[2][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else {                            // Bottom
                    axisValue = planeVert[3][i] * len;
                    axisValue += planeMarginY[3][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                }
            } else if (hAlign == TextHorizontalAlignmentEnum.CENTER ) {   // Center
                axisValue = planeHoriz[1][i] * r1;
                axisValue += planeMargin[1][i] * margin_X;

                pf3.setValue(xwall, (float)axisValue);

                if (vAlign == TextVerticalAlignmentEnum.TOP) {    // Top
                    axisValue = planeVert[0][i] * len;
                    axisValue += planeMarginY[0][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.MIDDLE) { // Middle
                    axisValue = planeVert[1][i] * len;
                    axisValue += planeMarginY[1][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.BASELINE) { // Baseline
                    axisValue = planeVert[2][i] * len;
                    axisValue += planeMarginY[2][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else {                            // Bottom
                    axisValue = planeVert[3][i] * len;
                    axisValue += planeMarginY[3][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                }
            } else {                                      // Right
                axisValue = planeHoriz[2][i] * r1;
                axisValue += planeMargin[2][i] * margin_X;

                pf3.setValue(xwall, (float)axisValue);

                if (vAlign == TextVerticalAlignmentEnum.TOP) {    // Top
                    axisValue = planeVert[0][i] * len;
                    axisValue += planeMarginY[0][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.MIDDLE) { // Middle
                    axisValue = planeVert[1][i] * len;
                    axisValue += planeMarginY[1][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else if (vAlign == TextVerticalAlignmentEnum.BASELINE) { // Baseline
                    axisValue = planeVert[2][i] * len;
                    axisValue += planeMarginY[2][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                } else {                            // Bottom
                    axisValue = planeVert[3][i] * len;
                    axisValue += planeMarginY[3][i] * margin_Y;

                    pf3.setValue(ywall, (float)axisValue);
                }
            }
        }

        // Rotate text
        double cosine, sine;
        double radians = Common.degreesToRadians(theAngle);

        // Snapped values let a 90 degree rotation produce exact 0 and 1, so no floating-point
        // residue shifts the corners.
        cosine = cleanCosineSine( theAngle, Math.cos(radians) );
        sine   = cleanCosineSine( theAngle, Math.sin(radians) );
        
        // Rotate and offset the corners for display
        for (int i=0; i<4; i++) {
            PointFloat3 pf3 = extents.getValue(i);
            // r1 and r2 hold the unrotated coordinates. They must be read before xwall is written,
            // because the ywall formula needs the old x value.
            r1 = pf3.getValue(xwall);
            r2 = pf3.getValue(ywall);
            r3 = offset.getValue(xwall);

            // This is a counter-clockwise 2D rotation by theAngle in the wall plane, followed by a
            // shift by offset. At 90 degrees, corner (10,-2) becomes (2,10) before the offset is
            // added.
            pf3.setValue( xwall,
                        (float)(r1 * cosine +  r2 * (-sine) + r3) );


            r3 = offset.getValue(ywall);

            pf3.setValue( ywall,
                        (float)(r1 * sine + r2 * cosine + r3) );
        }// for
    }
// buildAxisTextExtentsWithMargins()
    
    /**
     * LEFT and RIGHT swap. CENTER and any other value come back unchanged.
     */
    protected final TextHorizontalAlignmentEnum
    mirrorTextHorizontalAlignment( TextHorizontalAlignmentEnum hAlign )
    {
        TextHorizontalAlignmentEnum newHAlign;

        newHAlign = null;

        // Change from left to right and vice versa
        if( hAlign == TextHorizontalAlignmentEnum.LEFT ) {   //left
            newHAlign = TextHorizontalAlignmentEnum.RIGHT;
        } else if ( hAlign == TextHorizontalAlignmentEnum.RIGHT ) {//right
            newHAlign = TextHorizontalAlignmentEnum.LEFT;
        } else {
            return hAlign;
        } // else
        
        return newHAlign;        
    }
 // mirrorTextHorizontalAlignment()

    /**
     * TOP maps to BOTTOM, and both BASELINE and BOTTOM map to TOP. MIDDLE and anything else come
     * back unchanged. Applying this twice turns BASELINE into BOTTOM.
     */
    protected final TextVerticalAlignmentEnum
    mirrorTextVerticalAlignment( TextVerticalAlignmentEnum vAlign )
    {
        TextVerticalAlignmentEnum newVAlign;

        newVAlign = null;

        // Change from top to bottom for vertical justification.
        if( vAlign == TextVerticalAlignmentEnum.TOP ) {   //top
            newVAlign = TextVerticalAlignmentEnum.BOTTOM;
        } else if( vAlign == TextVerticalAlignmentEnum.BASELINE ) { // baseline
            newVAlign = TextVerticalAlignmentEnum.TOP;
        } else if( vAlign == TextVerticalAlignmentEnum.BOTTOM ) {   // bottom
            newVAlign = TextVerticalAlignmentEnum.TOP;
        } else {
            return vAlign;
        } // else

        return newVAlign;        
    }
 // mirrorTextVerticalAlignment()

    /**
     * When ComparePrecision.reallyIdentical judges the angle a whole multiple of 90 degrees, the
     * value is rounded to -1, 0 or 1. Otherwise it is returned unchanged. For example, cos(90
     * degrees) computes to about 6e-17 and becomes 0.
     */
    protected final double
    cleanCosineSine( double theAngle, double cosSin ){
        double rslt = cosSin;

        // For the multiples of 90 degrees we need to clean up
        // values of cosine and sine methods.
        if( ComparePrecision.reallyIdentical(
                Math.abs(theAngle)/90. -
                (int)(Math.abs(theAngle)/90.), 0., 1. ) ) {

            if( cosSin < 0. ) {               
                // Subtracting .5 and then truncating toward zero rounds away from zero. -0.99999
                // gives -1, and -6e-17 gives 0.
                rslt = (int)( cosSin - .5 ); // -1, 0, or 1
            } else {                                
                rslt = (int)( cosSin + .5 );
            } // if
        } // if

        return rslt;
    }
//cleanCosineSine()
    
    /**
     * Keep the angle in the range 0 <= angle <= 360)
     */
    protected final double
    normalizeAngle( double theAngle ) {
        double rslt = theAngle;

        // Put angle in the range 0 <= angle <= 360);
        if (Math.abs(rslt) > 360.) {
            // The int cast truncates toward zero. For example, 725 gives 5, and -450 gives -90,
            // which the next step raises to 270.
            rslt -= 360. * (int)(rslt / 360.);
        }
        // -360 becomes 0, while 360 itself is left at 360.
        if (rslt < 0.) {
            rslt += 360.;
        }

        return rslt;
    }
//normalizeAngle()
    
    /**
     * set the text attributes to the context.
     * @param theContext
     */
    protected void setTextAttributesToContext(
                final Context theContext,
                final AxisElementEnum elem,
                final int subPart,
                final AttributeString fontFamilyAttr,
                final AttributeEnum fontStyleAttr,
                final AttributeEnum fontWeightAttr,
                final AttributeEnum textModeAttr,
                final double        textRotation )
    {
        // Each font setting comes from the per-element attribute unless that attribute's local
        // source mode is UNSET. In that case it falls back to the axis-wide attribute.
        String strValue;

        /*
         * Get the font family
         */
        if ( fontFamilyAttr.getLocalSourceMode()!= AttributeSourceModeEnum.UNSET )
          strValue = (String)fontFamilyAttr.getValue();
        else
          strValue = _fontFamily.getValue();
        theContext.setFontFamily((String)strValue);

        /*
         * Get the font style
         */
        if (fontStyleAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            theContext.setFontStyle((FontStyleEnum)fontStyleAttr.getValue());
        else
            theContext.setFontStyle((FontStyleEnum)_fontStyle.getValue());

        /*
         * Get the font weight
         */
        if ( fontWeightAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET){
          theContext.setFontWeight((FontWeightEnum)fontWeightAttr
              .getValue());
        }
        else {
          theContext.setFontWeight((FontWeightEnum)
                                   _fontWeight.getValue());
        }

        //
        // Determine text billboard vs frontal and font scaling mode.
        //
                  
        theContext.setTextMode( ((TextModeEnum)textModeAttr.getValue()));

         // Only billboard mode sets a rotation here, and _rollAngle is added to the given
         // textRotation.
         if (textModeAttr.getValue() == TextModeEnum.BILLBOARD)
         {
             /*
              * Rotate the billboard text by the text rotation plus the
              * roll angle.
              */
             theContext.setTextRotation( textRotation+_rollAngle );
         }

         // Determine billboard text framebuffer resolution
         theContext.setBillboardTextSizeMode((BillboardTextSizeModeEnum)
                                             _billboardTextSizeMode.getValue());
    }
// setTextAttributesToContext()

    /**
     * Evaluates the text orientation and its orthogonal direction for the
     * given angle on the axis wall, and mirrors the horizontal/vertical
     * alignment when the axis is seen from the opposite side of its plane.
     * @param theAngle
     * @param orthogonal
     * @param orientation
     * @param hAttr
     * @param vAttr
     */
    protected final void 
    evaluateTextOrientationAlignment(     final double                    theAngle,
                                          final double[]                  orthogonal,
                                          final double[]                  orientation,
                                          AttributeEnum                   hAttr,
                                          AttributeEnum                   vAttr )
    {
        // Compute text horizontal drawing direction 
        int xwall = (int)XWALL[_wall]-1;
        int ywall = (int)YWALL[_wall]-1;
        int zwall = (int)ZWALL[_wall]-1;

        // put the angle in range 0 <= angle <= 360        
        double rslt = normalizeAngle( theAngle );
        
        // Compute text orientation according to angle and wall side
        double cosine = Math.cos(Common.degreesToRadians( theAngle ));
        double sine   = Math.sin(Common.degreesToRadians( theAngle ));

        // Snap to exact maximum when multiples of 90 degrees since
        // they'll always be 90 degree apart.
        cosine = cleanCosineSine( theAngle, cosine );
        sine   = cleanCosineSine( theAngle, sine );

        // The orientation is (cosine, sine) along the text. The orthogonal is (-sine, cosine),
        // turned 90 degrees counter-clockwise. Each component is negated on any side whose plane
        // coefficient is negative.
        orientation[xwall] = cosine;
        orientation[ywall] = sine;
        orientation[zwall] = 0.;

        // Text horizontal orthogonal unit vector
        if( _xPlane < 0) {
            orientation[xwall] = -orientation[xwall];
        } // if

        if (_yPlane < 0) {
            orientation[ywall] = -orientation[ywall];
        } // if

        // Text drawing orientation orthogonal axis
        orthogonal[xwall] = -sine;
        orthogonal[ywall] = cosine;
        orthogonal[zwall] = 0.;

        if( _xPlane < 0 ) {
            orthogonal[xwall] = -orthogonal[xwall];
        } // if

        if( _yPlane < 0 ) {
            orthogonal[ywall] = -orthogonal[ywall];
        }  // if

        // Test for opposite axis plane orientation and align.
        // In this case alignment needs to be switched.
        if( _xPlane < 0 && (_direction.getValue()== AxisDirectionEnum.Y) ) {
            if( !ComparePrecision.reallyIdentical( rslt, 90., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 270., 1.) ) {
                hAttr.setValue(mirrorTextHorizontalAlignment(
                       (TextHorizontalAlignmentEnum)hAttr.getValue()));                                      
            }
            
            if( !ComparePrecision.reallyIdentical( rslt, 0., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 180., 1.) ) {
                vAttr.setValue(mirrorTextVerticalAlignment(
                       (TextVerticalAlignmentEnum)vAttr.getValue()));                       
            }
        } // if

        // Do the same for the other axis plane.
        if( _yPlane < 0 && (_direction.getValue()== AxisDirectionEnum.X) ) {
            if( !ComparePrecision.reallyIdentical( rslt, 0., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 180., 1.)) {                    
                hAttr.setValue(mirrorTextHorizontalAlignment(
                               (TextHorizontalAlignmentEnum)hAttr.getValue()));
            }
            
            if( !ComparePrecision.reallyIdentical( rslt, 90., 1.) &&
                !ComparePrecision.reallyIdentical( rslt, 270., 1.)) {
                vAttr.setValue(mirrorTextVerticalAlignment(
                               (TextVerticalAlignmentEnum)vAttr.getValue()));
            }
        } // if        
    }
// evaluateTextOrientationAlignment()

    /**
     * Throws the axis exception with a specific code and a given message
     *
     * @param code the exception code
     * return none
     *
     */
    protected final void throwAxisException(int code)
    {
        // This always throws and never returns normally.
        String exceptionString = getAxisExceptionString(code);
        throw new ComponentException( this, 
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    }
 // throwAxisException()

    /**
     * Throws the axis exception with a specific code and a given message.
     * The given message is concatenated to the axis message accordly.
     *
     * @param code the exception code
     * @param arg the exception message to append to the standard one
     * return none
     *
     */
    protected final void throwAxisException( int code, String arg)
    {

        String   exceptionString = getAxisExceptionString(code);
        String[] parseArgs = { arg };

        exceptionString = parseAxisExceptionString(exceptionString, parseArgs);

        throw new ComponentException( this,
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    }
 // throwAxisException()

    /**
     * Throws the axis exception with a specific code and a given message.
     * The given message is concatenated to the axis message accordly.
     *
     * @param code the exception code
     * @param arg1 the exception message to append to the standard one
     * @param arg2 the exception message to append to the standard one
     * return none
     *
     */
    protected final void throwAxisException(int code, String arg1, String arg2)
    {

        String   exceptionString = getAxisExceptionString(code);
        String[] parseArgs = { arg1, arg2 };

        exceptionString = parseAxisExceptionString(exceptionString, parseArgs);

        throw new ComponentException( this,
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    }
 // throwAxisException()

    /**
     * Throws the axis exception with a specific code and many messages
     *
     * @param code the exception code
     * @param args the array of exception messages to append to the standard one
     * return none
     *
     */
    protected final void throwAxisException( int code, String[] args)
    {

        String exceptionString = parseAxisExceptionString(
                                                  getAxisExceptionString(code),
                                                  args );

        throw new ComponentException( this,
                                      ExceptionTypeEnum.COMPONENT,
                                      code,
                                      exceptionString );
    }
 // throwAxisException()

    /**
     * Parses the Exception string replacing "%S" with the given sub strings
     * and returns the new string.
     * @param exceptionString String the string to parse
     * @param subStrings the array of string to substitute in place of "%S"
     * @return the parsed string
     */
    protected final String parseAxisExceptionString(
        final String             exceptionString,
        final String[]           subStrings)
    {

        // Replaces each "%S" in turn with the next entry of subStrings. For example, "Bad %S in
        // %S" with {"a"} gives "Bad a in ".
        int index;
        int offset;
        int substringNum;
        boolean found;
        String theString;

        theString = null;
        found = true;
        substringNum = 0;
        offset = 0;

        do
        {
            // The match is case-sensitive, so "%s" is left as it is.
            index = exceptionString.indexOf("%S", offset);
            if (index < 0)
            {
                // When no "%S" is present, the input comes back whole. An empty string gives "".
                if (theString == null)
                {
                    theString = exceptionString.substring(offset);
                }
                else
                {
                    if (offset < exceptionString.length())
                    {
                        theString += exceptionString.substring(offset);
                    }
                }
                found = false;
            }
            else
            {
                if (theString == null)
                {
                    theString = exceptionString.substring(offset, index);
                }
                else
                {
                    theString += exceptionString.substring(offset, index);
                }

                // Placeholders beyond the supplied entries are dropped, and extra entries are
                // ignored. subStrings must not be null once a "%S" is found. A null entry is
                // appended as "null".
                if (substringNum < subStrings.length)
                {
                    theString += subStrings[substringNum++];
                }

                // This skips the two characters of "%S", so text inserted earlier is never scanned
                // again.
                offset = index + 2;
            }
        } while (found);
        return (theString);
    }
	/**
	 * Maps an axis error code to its message template. It never returns null: any code with no
	 * entry gets a generic message instead. The method is final, so every subclass resolves codes
	 * against the same table.
	 */
	protected final String getAxisExceptionString(int errorCode)
	{
		String errorString = null;
		// The int is boxed so it can be used as a Hashtable key. Lookup relies on Integer
		// equality, not identity, so any boxed instance with the same value finds the entry.
		errorString = _baseExceptionStringTable.get(new Integer(errorCode));
		// The table has gaps in its numbering, for example 110 to 129, 162 and 201 to 205. Those
		// codes, negative codes and anything above 211 all land here rather than failing.
		if(errorString == null)
			errorString = "Unknown or invalid error code. Please report error code.";
		return errorString;
	}
	
	// Error code to message lookup for getAxisExceptionString
	private static final Hashtable<Integer, String> _baseExceptionStringTable = new Hashtable<Integer, String>();
	/**
	 * Runs once when the class is initialized, so the table is fully populated before any instance
	 * can call getAxisExceptionString. Nothing shown writes to the table after this block, so
	 * later access is read-only. A code added here must not reuse an existing number, because put
	 * replaces the earlier message.
	 */
	static
	{
       _baseExceptionStringTable.put(new Integer(1),"Axle element is not specified");
       _baseExceptionStringTable.put(new Integer(2),"Major tick mark element is not specified");
       _baseExceptionStringTable.put(new Integer(3),"Minor tick mark element is not specified");
       _baseExceptionStringTable.put(new Integer(4),"Invalid combination of major and minor tick mark options");
       _baseExceptionStringTable.put(new Integer(5),"Axis-label element is not specified");
       _baseExceptionStringTable.put(new Integer(6),"Axis-unit element is not specified");
       _baseExceptionStringTable.put(new Integer(7),"Axis-text element is not specified");
       _baseExceptionStringTable.put(new Integer(8),"Major tick line element is not specified");
       _baseExceptionStringTable.put(new Integer(9),"Minor tick line element is not specified");
       _baseExceptionStringTable.put(new Integer(10),"Invalid combination of major tick mark layout and step options");
       _baseExceptionStringTable.put(new Integer(11),"Output matrix is not specified");
       // Templates use %S placeholders. When a template is formatted with java.util.Formatter, %S
       // prints its argument in upper case, and arguments fill the placeholders in order. Each
       // template has zero to three placeholders, so a caller must supply at least that many
       // arguments.
       _baseExceptionStringTable.put(new Integer(12),"Axis start (%S) and end (%S) are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(13),"Axis-label size is too large (%S), consider reducing it to less than half the length of the axle");
       _baseExceptionStringTable.put(new Integer(14),"Axis-label size is too small (%S), consider increasing it");
       _baseExceptionStringTable.put(new Integer(15),"First reference major tick mark is not specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(16),"Second reference major tick mark is not specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(17),"First reference major tick mark (%S) is outside range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(18),"Second reference major tick mark (%S) is outside range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(19),"First (%S) and Second (%S) reference major tick marks are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(20),"Axis start value (%S) and first reference major tick mark (%S) are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(21),"Axis end value (%S) and second reference major tick mark (%S) are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(22),"First reference major tick mark (%S) is greater than the second (%S)");
       _baseExceptionStringTable.put(new Integer(23),"First reference major tick mark (%S) is less than the second (%S)");
       _baseExceptionStringTable.put(new Integer(24),"Major tick mark step value (%S) exceeds range(%S, %S)");
       _baseExceptionStringTable.put(new Integer(25),"Axis values (%S, %S) exceeded the maximum range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(26),"Invalid axis enumerator (%S) for attribute (%S)");
       _baseExceptionStringTable.put(new Integer(27),"Major tick mark step (%S) is zero or almost zero ");
       _baseExceptionStringTable.put(new Integer(28),"Text height extent is zero for a font size of 10 points");
       _baseExceptionStringTable.put(new Integer(29),"Axis-unit size is too small (%S)");
       _baseExceptionStringTable.put(new Integer(30),"Axis-text size is too small (%S)");
       _baseExceptionStringTable.put(new Integer(31),"Axle length (%S) is too short, consider increasing it to more than twice the size of the axis-labels");
       _baseExceptionStringTable.put(new Integer(32),"Invalid axis type (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(33),"Invalid axis justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(34),"Invalid axis scale resolution (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(35),"Invalid axle color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(36),"Invalid axle element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(37),"Negative axle width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(38),"Invalid axis-label justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(39),"Negative axis-label size (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(40),"Negative axis-label clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(41),"Invalid axis-label horizontal alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(42),"Invalid axis-label vertical alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(43),"Invalid axis-label color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(44),"Invalid axis-label format (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(45),"Invalid number of decimal places (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(46),"Invalid zero fractions (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(47),"Invalid axis-label element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(48),"Invalid axis-label ends (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(49),"Invalid axis-unit justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(50),"Negative axis-unit clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(51),"Negative axis-unit size (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(52),"Invalid axis-unit horizontal alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(53),"Invalid axis-unit vertical alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(54),"Invalid axis-unit color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(55),"Invalid axis-unit element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(56),"Invalid axis-text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(57),"Negative axis-text size (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(58),"Invalid axis-text horizontal alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(59),"Invalid axis-text vertical alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(60),"Invalid axis-text color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(61),"Negative axis-text clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(62),"Invalid element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(63),"Negative major tick line width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(64),"Invalid major tick line color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(65),"Invalid major tick line element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(66),"Invalid major tick line ends (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(67),"Negative minor tick line width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(68),"Invalid minor tick line color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(69),"Invalid minor tick line element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(70),"Invalid major tick mark justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(71),"Invalid major tick mark layout (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(72),"Negative major tick mark step (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(73),"Negative major tick mark length (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(74),"Invalid major tick mark color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(75),"Negative major tick mark width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(76),"Negative major tick mark clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(77),"Invalid major tick mark element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(78),"Invalid major tick mark ends (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(79),"Invalid minor tick mark justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(80),"Invalid minor tick mark range (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(81),"Invalid minor tick mark frequency (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(82),"Negative minor tick mark length (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(83),"Invalid minor tick mark color style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(84),"Negative minor tick mark width (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(85),"Negative minor tick mark clearance (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(86),"Invalid minor tick mark element status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(87),"Invalid YZ plane specified for the axis in the X direction of the workbox");
       _baseExceptionStringTable.put(new Integer(88),"Invalid XZ plane specified for the axis in the Y direction of the workbox");
       _baseExceptionStringTable.put(new Integer(89),"Invalid XY plane specified for the axis in the Z direction of the workbox");
       _baseExceptionStringTable.put(new Integer(90),"Invalid YZ tick line plane specified for the axis in the X direction of the workbox");
       _baseExceptionStringTable.put(new Integer(91),"Invalid XZ tick line plane specified for the axis in the Y direction of the workbox");
       _baseExceptionStringTable.put(new Integer(92),"Invalid XY tick line plane specified for the axis in the Z direction of the workbox");
       _baseExceptionStringTable.put(new Integer(93),"Invalid axis (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(94),"Axle length (%S) is zero or almost zero, increase the appropriate workbox dimension");
       _baseExceptionStringTable.put(new Integer(95),"Invalid axis scale plane (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(96),"Invalid tick line plane (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(97),"Invalid axis scale orientation (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(98),"Invalid axis-label font style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(99),"Invalid axis-label font weight (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(100),"Invalid axis-unit font style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(101),"Invalid axis-unit font weight (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(102),"Invalid axis-text font style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(103),"Invalid axis-text font weight (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(104),"Invalid axle style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(105),"Invalid major tick mark style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(106),"Invalid minor tick mark style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(107),"Invalid major tick line style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(108),"Invalid minor tick line style (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(109),"Invalid text mode (%S) specified for attribute %S");
       // Numbering jumps from 109 to 130 here. Callers depend on the numeric codes, so the
       // existing numbers must stay the same when entries are added.
       _baseExceptionStringTable.put(new Integer(130),"Invalid axis map specified");
       _baseExceptionStringTable.put(new Integer(131),"Axis map is not connected");
       _baseExceptionStringTable.put(new Integer(132),"Invalid holiday status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(133),"Invalid calendar date (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(134),"Invalid calendar date (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(135),"Invalid time period (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(136),"Invalid weekend status (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(137),"Invalid date and time scale (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(138),"Invalid time element (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(139),"Zero or negative step value (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(140),"Axis start (%S) and end (%S) date and time values are identical");
       _baseExceptionStringTable.put(new Integer(141),"Reference major tick mark (%S) is outside range (%S, %S)");
       _baseExceptionStringTable.put(new Integer(142),"Invalid label alignment (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(143),"Number of time label qualifiers (%S) specified for attribute %S must be four");
       _baseExceptionStringTable.put(new Integer(144),"Number of day label names (%S) specified for attribute %S must be 14");
       _baseExceptionStringTable.put(new Integer(145),"Number of week label designators (%S) specified for attribute %S must be two");
       _baseExceptionStringTable.put(new Integer(146),"Number of month label names (%S) specified for attribute %S must be 24");
       _baseExceptionStringTable.put(new Integer(147),"Number of quarter label names (%S) specified for attribute %S must be eight");
       _baseExceptionStringTable.put(new Integer(148),"Invalid label name format (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(149),"Invalid first quarter month (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(150),"Invalid date and time (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(151),"Date and time (%S) specified is eliminated");
       _baseExceptionStringTable.put(new Integer(152),"Major tick mark step value cannot be specified without specifying a valid major tick mark time element attribute %S");
       _baseExceptionStringTable.put(new Integer(153),"Invalid compressed time element specified");
       _baseExceptionStringTable.put(new Integer(154),"Invalid uncompressed time element specified");
       _baseExceptionStringTable.put(new Integer(155),"Invalid time periods specified for a whole day");
       _baseExceptionStringTable.put(new Integer(156),"Zero or negative day number specified");
       _baseExceptionStringTable.put(new Integer(157),"Data type must be java.util.Date");
       _baseExceptionStringTable.put(new Integer(158),"Date type axis map must support the axis date and time utility interface");
       _baseExceptionStringTable.put(new Integer(159),"Axis start and end coordinates (%S, %S) are identical");
       _baseExceptionStringTable.put(new Integer(160),"Invalid label fitting (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(161),"Start or end date is eliminated, no valid inner dates found");
       _baseExceptionStringTable.put(new Integer(163),"Degenerate transformation matrix cannot be used with a 3D axis");
       _baseExceptionStringTable.put(new Integer(164),"Invalid axis dimension (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(165),"Invalid axis order (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(166),"Invalid axis scope (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(177),"Invalid base-10 logarithm of zero or negative axis start or end value (%S, %S) specified");
       _baseExceptionStringTable.put(new Integer(178),"Invalid base-10 logarithmic pattern (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(179),"Invalid billboard text angle range (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(180),"Invalid color map value (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(181),"Required  axis map for the axis is not set in the domain or connected");
       _baseExceptionStringTable.put(new Integer(182),"Incompatible data types found in the axis map and the position attribute %S");
       _baseExceptionStringTable.put(new Integer(183),"Invalid position (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(184),"Number of master label formats (%S) specified for attribute %S must be 12");
       _baseExceptionStringTable.put(new Integer(185),"Invalid master label order (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(186),"Invalid position units (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(187),"Invalid time element algorithm (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(188),"Zero or negative number of maximum label levels (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(189),"Invalid label levels reduction (%S) specified for attribute %S"); 
       _baseExceptionStringTable.put(new Integer(190),"Minimum font size is too small (%S), consider increasing it");
       _baseExceptionStringTable.put(new Integer(191),"Output data type must be color for attribute %S");
       _baseExceptionStringTable.put(new Integer(192),"Numeric input data type must be supported by attribute %S");
       _baseExceptionStringTable.put(new Integer(193),"Numeric or date input data type must be supported by attribute %S");
       _baseExceptionStringTable.put(new Integer(194),"Invalid axis-label text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(195),"Invalid axis-unit text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(196),"Invalid axis-text text justification (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(197),"Invalid label rotation (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(198),"Invalid hierarchical scale layout (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(199),"Incompatible data types found in the color map input data and the specified color map value");
       _baseExceptionStringTable.put(new Integer(200),"Axis base-10 logarithm of the start (%S) and end (%S) values are almost equal or identical");
       _baseExceptionStringTable.put(new Integer(206),"Invalid label filtering option (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(207),"Invalid billboard text size mode (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(209),"Maximum font size is too small (%S), consider increasing it");
       _baseExceptionStringTable.put(new Integer(210),"Invalid label truncation (%S) specified for attribute %S");
       _baseExceptionStringTable.put(new Integer(211),"Invalid dimension units (%S) specified for attribute %S");
	}

	/**
	 * Converts an integer to a string padded with leading zeros to a given length
	 * @param value the integer value being converted
	 * @param length the minimum number of integer digits; its sign is ignored
	 */
	protected String integerToString(int value, int length)
	{
		// Math.abs(Integer.MIN_VALUE) overflows and stays negative. The check below catches
		// exactly that case, and the value is then formatted with no padding.
		int valueLength = Math.abs(length);
		// A new formatter is built on every call because DecimalFormat is not thread-safe, and
		// sharing one instance could mix output across threads. It uses the default locale's
		// symbols, so the minus sign and the digits follow that locale.
		DecimalFormat decf = new DecimalFormat("0");
        // For every length other than Integer.MIN_VALUE this is true, and the result is padded to
        // at least valueLength digits. Longer values are never truncated. For example, with length
        // 3 the value 7 gives "007", -7 gives "-007" and 12345 gives "12345". A length of -3
        // behaves the same as 3.
        if(valueLength >= 0)
            decf.setMinimumIntegerDigits(valueLength);
		// The minus sign comes before the padding zeros, so the padded width counts digits only,
		// not the sign.
		String valueString = decf.format(value);
		return valueString;
	}

	/**
	 * Converts an axis value to a colormap input value
	 * 
	 * @param value
	 * @return the converted value
	 */
	protected double AxisValueToColorMapInputDoubleValue(double value)
	{
		// The default mapping from axis value to color map input is the identity. Subclasses whose
		// axis values are transformed can override it to return the value the color map expects.
		return value;
	}


	/**
	 * Converts an axis value to a colormap input value
	 * 
	 * @param value
	 * @return the converted value
	 */
	protected BigDecimal AxisValueToColorMapInputCurrencyValue(double value)
	{
		// new BigDecimal(double) keeps the exact binary value of the double, not its shortest
		// decimal form. For example, 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625. NaN and infinite values throw
		// NumberFormatException.
		return new BigDecimal(value);
	}

	/**
	 * Converts an axis value to a colormap input value.
	 * This default implementation returns the value as a double.
	 */
	protected double AxisValueToColorMapInputDoubleValue(BigDecimal value)
	{
		// doubleValue may round away digits that do not fit in a double. Magnitudes beyond the
		// double range become positive or negative infinity. A null value throws
		// NullPointerException.
		return value.doubleValue();
	}


	/**
	 * Converts an axis value to a colormap input value.
	 * This default implementation returns the value unchanged.
	 */
	protected BigDecimal AxisValueToColorMapInputCurrencyValue(BigDecimal value)
	{
		// The same BigDecimal reference is returned, which is fine because BigDecimal is
		// immutable.
		return value;
	}

	/**
	 * Converts an uncompressed axis value to a compressed one.
	 * This default implementation returns the value unchanged.
	 * 
	 * @param value - the uncompressed value to be converted.
	 */
	protected double uncompressedAxisValueToCompressed(double value)
	{
		// The default treats compressed and uncompressed axis values as the same scale. A subclass
		// that removes ranges from the axis overrides this to map an uncompressed value onto the
		// compressed scale.
		return value;
	}

	protected int permutateAxes(Context ctx, double[] startpos, double[] bboxExtents,
			int[] permute_triple, int responding_axis) {
		double[] pos = new double[3];
		double[] testpos = new double[3];
		int chosen_dim = 0;
		int chosen_second = 0;
		double offset = 0.0;

		// Length of the test vectors: a tenth of the smallest extent.
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				// The pairs used are (4,2), (5,1) and (6,0), so bboxExtents needs at least seven
				// entries. Extents of 10, 4 and 8 give an offset of 0.4.
				offset = 0.10 * Math.abs(bboxExtents[3 + i + 1] - bboxExtents[3
						- i - 1]);
			} else {
				offset = Math.min(offset, 0.10
						* Math.abs(bboxExtents[3 + i + 1] - bboxExtents[3 - i
								- 1]));
			}
		}
		// Fully flat extents would make every test vector zero length and atan2 meaningless, so a
		// fixed length is used.
		if (offset == 0.0)
			offset = 0.10;

		// The purpose of this first section of code is to establish which
		// world vector points most upwards as displayed in the viewport
		// (image space).

		IReadOnlyCamera camera = ctx.getCamera();

		Matrix4x4 view = camera.getViewTransform();

		Matrix4x4 proj_transform = camera.getProjection();

		// The NDC map to -1 to 1 in both X and Y, but the viewport may be
		// not square, so the aspect ratio is compensated for.
		Matrix4x4 aspect_transform = Matrix4x4.createScale(ctx.getViewport()
				.getAspectRatio(), 1.0, 1.0);

		// The axis matrix is applied first, then view, projection and aspect, each premultiplied,
		// so the aspect scale acts last, on NDC.
		Matrix4x4 overallTransform = new Matrix4x4(_matrix.getMatrix());
		overallTransform.premultiply(view);
		overallTransform.premultiply(proj_transform);
		overallTransform.premultiply(aspect_transform);

		double max_size = 0.0; // Max axis size in image space.
		double cosTheta = 0.0;
		double sinTheta = 0.0;
		// The signed codes give six test directions: i of 1 to 3 steps indices 2, 1, 0 forward,
		// and i of -1 to -3 steps indices 2, 1, 0 backward.
		for (int i = -3; i < 4; i++) {

			for (int j = 0; j < 3; j++) {
				pos[j] = startpos[j];
				testpos[j] = startpos[j];
			}

			if (i != 0) {
				// The '0' code is reserved for 'do nothing'.

				if (i > 0) {
					// Vector in increasing index direction
					testpos[3 - i] = startpos[3 - i] + offset;
				} else {
					// Vector in decreasing index direction
					testpos[3 + i] = startpos[3 + i] - offset;
				}

				// The next few lines are to project the 3D world vector
				// to a 2D viewport vector.

				PointFloat4 startWorldVert = new PointFloat4();
				PointFloat4 endWorldVert = new PointFloat4();
				startWorldVert.setValue(0, (float) pos[0]);
				startWorldVert.setValue(1, (float) pos[1]);
				startWorldVert.setValue(2, (float) pos[2]);
				startWorldVert.setValue(3, 1);
				endWorldVert.setValue(0, (float) testpos[0]);
				endWorldVert.setValue(1, (float) testpos[1]);
				endWorldVert.setValue(2, (float) testpos[2]);
				endWorldVert.setValue(3, 1);
				overallTransform.transform(startWorldVert, startWorldVert);
				overallTransform.transform(endWorldVert, endWorldVert);
				PointFloat3 startWorldVert3 = new PointFloat3(startWorldVert
						.project());
				PointFloat3 endWorldVert3 = new PointFloat3(endWorldVert
						.project());

				double x = endWorldVert3.getValue(0)
						- startWorldVert3.getValue(0);
				double y = endWorldVert3.getValue(1)
						- startWorldVert3.getValue(1);
				double max_vector = Math.atan2(y, x);

				double cosTry = Math.cos(max_vector);
				double sinTry = Math.sin(max_vector);
				// i of -3 is the first direction evaluated, so it seeds the maximum even when it
				// points downward.
				if (i == -3) {
					cosTheta = cosTry;
					sinTheta = sinTry;
					max_size = sinTry; // 1 * sinTry
				}
				else if (sinTry > max_size) {
					cosTheta = cosTry;
					sinTheta = sinTry;
					max_size = sinTry; // 1 * sinTry
				}

			}

		}

		// Now we can compare the projected view of the world X and Y vectors.
		int Xaxis = 0;

		// Need to know which internal axis responds fixed.
		if (_actualAxis == AxisEnum.X)
			Xaxis = 0;
		else if (_actualAxis == AxisEnum.Y)
			Xaxis = 1;
		else
			Xaxis = 2;

		// Loop through the four quarter-turn rotations of the axis pair.
		boolean startup = false;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				pos[j] = startpos[j];
				testpos[j] = startpos[j];
			}

			double cosPlate;

			// permute_triple holds signed 1-based axis numbers. The sign of element 1 gives the
			// step direction, and a zero there would divide by zero.
			int chosen_axis = permute_triple[1];
			testpos[Math.abs(chosen_axis) - 1] = startpos[Math.abs(chosen_axis) - 1]
					+ (chosen_axis / Math.abs(chosen_axis) * offset);

			// The next few lines are to project the 3D world vector
			// to a 2D viewport vector.

			PointFloat4 startWorldVert = new PointFloat4();
			PointFloat4 endWorldVert = new PointFloat4();
			startWorldVert.setValue(0, (float) pos[0]);
			startWorldVert.setValue(1, (float) pos[1]);
			startWorldVert.setValue(2, (float) pos[2]);
			startWorldVert.setValue(3, 1);
			endWorldVert.setValue(0, (float) testpos[0]);
			endWorldVert.setValue(1, (float) testpos[1]);
			endWorldVert.setValue(2, (float) testpos[2]);
			endWorldVert.setValue(3, 1);
			overallTransform.transform(startWorldVert, startWorldVert);
			overallTransform.transform(endWorldVert, endWorldVert);

			PointFloat3 startWorldVert3 = new PointFloat3(startWorldVert
					.project());
			PointFloat3 endWorldVert3 = new PointFloat3(endWorldVert.project());

			double x = endWorldVert3.getValue(0) - startWorldVert3.getValue(0);
			double y = endWorldVert3.getValue(1) - startWorldVert3.getValue(1);
			double max_vector = Math.atan2(y, x);

			double cosTry = Math.cos(max_vector);
			// Alignment with the direction (cosTheta, sinTheta), as a dot
			// product.
			cosPlate = cosTheta * cosTry + sinTheta * Math.sin(max_vector);

			// responding_axis is -1 for automatic choice, 0 when the X axis stays fixed and 1 when
			// Y does. max_size is reused here as the best alignment, reset by the first candidate.
			if (responding_axis == -1) {
				// AUTO: pick the best aligned of all rotations.
				if (i == 0
						|| ComparePrecision.reallyGreater(cosPlate, max_size,
								1.0)
						|| (ComparePrecision.reallyIdentical(cosPlate,
								max_size, 1.0) && cosTry < 0)) {
					chosen_dim = permute_triple[0];
					chosen_second = permute_triple[1];
					max_size = cosPlate;
				}
			}

			// 0 means the X axis is fixed, 1 the Y axis.
			else if (Xaxis + 1 == Math.abs(permute_triple[0])
					&& responding_axis == 0 || Xaxis + 1 != Math
					.abs(permute_triple[0])
					&& responding_axis == 1) {
				if (!startup) {
					chosen_dim = permute_triple[0];
					chosen_second = permute_triple[1];
					max_size = cosPlate;
					startup = true;
				}

				else if (ComparePrecision.reallyGreater(cosPlate, max_size,
						1.0)
						|| (ComparePrecision.reallyIdentical(cosPlate,
								max_size, 1.0) && cosTry < 0)) {
					chosen_dim = permute_triple[0];
					chosen_second = permute_triple[1];
					max_size = cosPlate;
				}
			}

			// Rotate the pair by a quarter turn.
			int tmp = permute_triple[1];
			permute_triple[1] = -permute_triple[0];
			permute_triple[0] = tmp;
		}

		// Finally, copy the pair with best result down to actual axis index
		// variables.
		permute_triple[0] = chosen_dim;
		permute_triple[1] = chosen_second;

		// Now to compute the corrected fixed axis if it was chosen
		// automatically.
		if (responding_axis == -1) {
			// The returned value is always 0 or 1, never -1.
			if (Xaxis + 1 == Math.abs(permute_triple[0]))
				responding_axis = 0;
			// this is the XDIM case.
			else
				responding_axis = 1;
			// this is the YDIM case.
		}
		return responding_axis;
	}

	protected double computeAxisDeviationAngle(Context ctx) {
		float[] start_pos = new float[3];

		float[] end_pos = new float[3];

		double z_range = _planeLevel;

		// In order to determine screen rotation of default X and Y axes,
		// need project world vectors to display vectors.

		// This identifies which physical axis is 'X' and which is 'Y'.
		int permute_x = XWALL[_wall] - 1;

		// For _wall 0 the tables give 2, 3 and 1, so X goes to index 1, Y to index 2 and the plane
		// level to index 0. _wall must be 0 to 5.
		int permute_y = YWALL[_wall] - 1;

		int permute_z = ZWALL[_wall] - 1;

		// Only need to swizzle the graphicalModel points for the requested
		// axis.
		start_pos[permute_x] = (float) _xStart;
		start_pos[permute_y] = (float) _yStart;
		start_pos[permute_z] = (float) z_range;
		end_pos[permute_x] = (float) _xEnd;
		end_pos[permute_y] = (float) _yEnd;
		end_pos[permute_z] = (float) z_range;

		// The next few lines are to project the 3D world vector
		// to a 2D viewport vector.

		IReadOnlyCamera camera = ctx.getCamera();

		Matrix4x4 view = camera.getViewTransform();

		Matrix4x4 proj_transform = camera.getProjection();

		// The NDC map to -1 to 1 in both X and Y, but the viewport may be
		// not square, so the aspect ratio is compensated for.
		Matrix4x4 aspect_transform = Matrix4x4.createScale(ctx.getViewport()
				.getAspectRatio(), 1.0, 1.0);

		Matrix4x4 overallTransform = new Matrix4x4(_matrix.getMatrix());
		overallTransform.premultiply(view);
		overallTransform.premultiply(proj_transform);
		overallTransform.premultiply(aspect_transform);

		PointFloat4 startWorldVert = new PointFloat4(start_pos[0],
				start_pos[1], start_pos[2], 1);
		PointFloat4 endWorldVert = new PointFloat4(end_pos[0], end_pos[1],
				end_pos[2], 1);

		overallTransform.transform(startWorldVert, startWorldVert);
		overallTransform.transform(endWorldVert, endWorldVert);
		PointFloat3 startWorldVert3 = new PointFloat3(startWorldVert.project());
		PointFloat3 endWorldVert3 = new PointFloat3(endWorldVert.project());

		double x = endWorldVert3.getValue(0) - startWorldVert3.getValue(0);

		double y = endWorldVert3.getValue(1) - startWorldVert3.getValue(1);

		double new_angle = Math.atan2(y, x);

		// Degrees more readable!
		double new_angle_d = Common.radiansToDegrees(new_angle);

		// A Y axis is measured from the vertical, so an upright Y axis has deviation 0.
		if (_direction.getValue() == AxisDirectionEnum.Y) {
			new_angle_d -= 90.0;

			if (_yPlane < 0)
				new_angle_d += 180.0;

		} else if (_xPlane < 0)
			new_angle_d += 180.0;

		// 0 <= new_angle_d <= 360
		double ret_val = normalizeAngle(new_angle_d);

		// Prime the roll angle. In billboard text mode it is the deviation
		// angle; otherwise it is always 0.

		if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
			// computePointsToWorkBoxUnitsFactor reads _rollAngle, so this method must run before
			// it.
			_rollAngle = ret_val;
		}
		else {
			_rollAngle = 0;
		}
		return ret_val; // 0 <= new_angle <= 360

	}

	protected void computePointsToWorkBoxUnitsFactor(Context context) {
		// This is the number of rendered units for 10 points of font.

		// This identifies which physical axis is 'X' and which is 'Y'.
		int permute_x = XWALL[_wall] - 1;

		int permute_y = YWALL[_wall] - 1;

		int permute_z = ZWALL[_wall] - 1;

		float[] x_axis2d = new float[3];

		float[] y_axis2d = new float[3];

		x_axis2d[permute_x] = 1;

		x_axis2d[permute_y] = 0;

		x_axis2d[permute_z] = 0;

		y_axis2d[permute_x] = 0;

		y_axis2d[permute_y] = 1;

		y_axis2d[permute_z] = 0;

		PointFloat3 mincorner = new PointFloat3(0, 0, 0);

		PointFloat3 ylabel_pos = new PointFloat3(y_axis2d[0], y_axis2d[1],
				y_axis2d[2]);

		PointFloat3 xlabel_pos = new PointFloat3(x_axis2d[0], x_axis2d[1],
				x_axis2d[2]);

		PointFloat3 axle_pos = null;

		double[] adjust_positions = { 0.0, 90.0 };

		// This first part calculates pointsToWorkboxUnits.
		mincorner.setValue(permute_x, 0);
		mincorner.setValue(permute_y, 0);
		mincorner.setValue(permute_z, 0);
		String test_string = "0"; // This is our yardstick.

		// Save the current attributes.
		context.saveFontAttributes();

		try {
			// Establish our "default" alignment
			context.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
			context.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);

			// The yardstick is measured at 0 degrees first and at 90 degrees only if that gave no
			// usable size.
			for (int k = 0; k < adjust_positions.length; k++) {
				// When text mode is Billboarding, then rollangle is not 0
				// and needs to be subtracted from the rotation angle.
				setTextAttributesToContext(context, AxisElementEnum.LABEL, -1,
						_labelFontFamily, _labelFontStyle, _labelFontWeight,
						_textMode, adjust_positions[k] - _rollAngle);

				// If text mode is not billboard, then set it. Override attribute
				// settings to guarantee computation occurs in world display
				// coordinates.
				if (_textMode.getValue() != TextModeEnum.BILLBOARD) {
					context.setTextMode(TextModeEnum.BILLBOARD);
					// Outside billboard mode the rotation is set directly, without subtracting
					// _rollAngle, since _rollAngle is then 0.
					context.setTextRotation(adjust_positions[k]);
				}

				context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);

				context.setFontSize(10.0);
				ArrayPointFloat3 text_verts = context.getTextExtents(test_string,
						false, mincorner, null);

				// Distance from text vertex 0 to vertex 3, used as the diagonal of the glyph box.
				double extents = Math.sqrt(Math
						.pow(
								text_verts.getValue(3).getValue(0)
										- text_verts.getValue(0).getValue(0), 2)
						+ Math
								.pow(
										text_verts.getValue(3).getValue(1)
												- text_verts.getValue(0).getValue(
														1), 2)
						+ Math
								.pow(
										text_verts.getValue(3).getValue(2)
												- text_verts.getValue(0).getValue(
														2), 2));

				// If the diagonal extent gave no usable value, use another
				// edge and scale it up by 1.3.
				if (extents == 0 || Double.isInfinite(extents)
						|| Double.isNaN(extents)) {
					extents = 1.3 * Math.sqrt(Math.pow(text_verts.getValue(1)
							.getValue(0)
							- text_verts.getValue(0).getValue(0), 2)
							+ Math.pow(text_verts.getValue(1).getValue(1)
									- text_verts.getValue(0).getValue(1), 2)
							+ Math.pow(text_verts.getValue(1).getValue(2)
									- text_verts.getValue(0).getValue(2), 2));

				}

				if (extents != 0 && !Double.isInfinite(extents)
						&& !Double.isNaN(extents)) {
					// extents is the number of world units of a 2-D vector 10
					// points
					// long.
					_pointToWorkbox = (extents / 10);
				} else {
					_pointToWorkbox = 0.0;
				}
				if (Debug.on()) {
					double a0x = text_verts.getValue(0).getValue(0);

					double a0y = text_verts.getValue(0).getValue(1);

					double a0z = text_verts.getValue(0).getValue(2);

					double a1x = text_verts.getValue(1).getValue(0);

					double a1y = text_verts.getValue(1).getValue(1);

					double a1z = text_verts.getValue(1).getValue(2);

					double a2x = text_verts.getValue(2).getValue(0);

					double a2y = text_verts.getValue(2).getValue(1);

					double a2z = text_verts.getValue(2).getValue(2);

					double a3x = text_verts.getValue(3).getValue(0);

					double a3y = text_verts.getValue(3).getValue(1);

					double a3z = text_verts.getValue(3).getValue(2);
				}

				// The loop stops at the first nonzero result. If both angles fail, 0.01 keeps
				// later divisions and scalings away from zero.
				if (_pointToWorkbox == 0.0) {
					if (k == adjust_positions.length - 1)
					{
						_pointToWorkbox = 0.01;

					}
				} else
					break;
			}
		} finally {
			// Now restore clobbered attributes to previous settings.
			context.restoreFontAttributes();
		}

		if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
			if (context.getViewport().getHeight() != 0
					&& context.getScreenResolution() != 0) {
				// For example, a resolution of 96 and a viewport height of 480 give 0.35146 * 192
				// / 4800, about 0.0141. The factor 2.0 covers the -1 to 1 NDC span.
				_pointToViewportNDC = 0.35145980351459805 * (context.getScreenResolution() * 2.0) / (10.0 * context.getViewport().getHeight());
			} else {
				_pointToViewportNDC = 0.01;
			}
		} else {
			// The same value is used for 3D.
			_pointToViewportNDC = _pointToWorkbox;
		}
	}

	protected void determineDimension(Context context) {
		// Only an unset attribute is derived. An explicitly set value is kept and only checked for
		// type.
		if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
				// The value is set with the UNSET source mode so that it is
				// determined again next time.
				_axisDimension.setValue(AxisDimensionEnum.TWO_D,
						AttributeSourceModeEnum.UNSET);
			}

			else {

				// A singular matrix flattens the axis to 2-D.
				if (Common
						.isZero(
						_matrix.getMatrix().determinant()))
					_axisDimension.setValue(AxisDimensionEnum.TWO_D,
							AttributeSourceModeEnum.UNSET);
				
				else
					_axisDimension.setValue(AxisDimensionEnum.THREE_D,
							AttributeSourceModeEnum.UNSET);
			}
		}
		// There is a check here to make sure that the value set is valid.
		else if (!(_axisDimension.getValue() instanceof AxisDimensionEnum))
			throwAxisException(164,
					_axisDimension.getValue().toString(), _axisDimension.getName ());
	}

	protected void evaluateReferenceAxleLength(Context ctx,
			double graphicalModel_bbox_avg_len, double[] axis_len) {
		int len_set = 0;

		_referenceAxleLength = 0.0;

		if (_axisScope.getValue() == AxisScopeEnum.LOCAL) {

			// Local scope uses the model's own bounding-box average and ignores axis_len.
			_referenceAxleLength = graphicalModel_bbox_avg_len;

		} else { // Global cases: the axle lengths of the axes are needed.

			if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
				determineDimension(ctx);
			
			// Zero lengths are skipped in every branch, so an axis without extent does not shrink
			// or dilute the result. If all are zero, the result stays 0.
			len_set = 0;

			// Sub-Case: axis is 2-D case
			if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {

				if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.min(axis_len[1],
								_referenceAxleLength);

				} else if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.max(axis_len[1],
								_referenceAxleLength);

				} else {

					// Any other scope: average of the nonzero lengths.
					for (int i = 0; i < 2; i++) {

						if (axis_len[i] != 0.0) {
							_referenceAxleLength += axis_len[i];
							len_set++;
						}
					}

					// With one nonzero length the sum is already that length. For example, lengths
					// 2, 0 and 4 give 6 / 2 = 3.
					if (len_set > 1)
						_referenceAxleLength /= len_set;
				}
			}

			// Sub-Case: axis is 3-D case
			else {

				// The 3-D branch reads axis_len[2], so the array must then hold three entries.
				if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.min(axis_len[1],
								_referenceAxleLength);

					if (axis_len[2] != 0.0)
						_referenceAxleLength = Math.min(axis_len[2],
								_referenceAxleLength);

				} else if (_axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX) {

					if (axis_len[0] != 0.0)
						_referenceAxleLength = axis_len[0];

					if (axis_len[1] != 0.0)
						_referenceAxleLength = Math.max(axis_len[1],
								_referenceAxleLength);

					if (axis_len[2] != 0.0)
						_referenceAxleLength = Math.max(axis_len[2],
								_referenceAxleLength);

				} else {

					// Any other scope: average of the nonzero lengths.
					for (int i = 0; i < 3; i++) {

						if (axis_len[i] != 0.0) {
							_referenceAxleLength += axis_len[i];
							len_set++;
						}
					}

					if (len_set > 1)
						_referenceAxleLength /= len_set;
				}
			}
		}
	}

	/**
	 * The returned angle is relative to the axis. Adding _axisDeviationAngle and _outputAngle
	 * gives the screen angle that is snapped.
	 */
	protected double restrictTextAngle(BillboardTextAngleRangeEnum anglerange,
			double angle) {
		double ret_val = 0.0;

		// This first check is a short-circuit case.

		if (anglerange == BillboardTextAngleRangeEnum.NO_RESTRICTION)
			return angle;

		else if (anglerange == BillboardTextAngleRangeEnum.ZERO_DEGREE)
			return 0 - _axisDeviationAngle - _outputAngle;

		else if (anglerange == BillboardTextAngleRangeEnum.ZERO_OR_NINETY_DEGREES) {
			// For example, an angle of 30 with a deviation of 20 gives a total of 50, which snaps
			// to 90, so 70 is returned. The comparisons use a tolerance of 1 degree.
			double total_angle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle); // Convert to range 0 to 360.

			// Below 45, from 135 to 225 and from 315 up the total angle
			// becomes 0; from 45 to 135 it becomes 90, from 225 to 315 it
			// becomes 270.
			if (ComparePrecision.reallySmaller(total_angle, 45, 1)) // This order is important. 
				ret_val = 0 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 135, 1))
				ret_val = 90 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 225, 1))
				ret_val = 0 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 315, 1))
				ret_val = 270 - _axisDeviationAngle - _outputAngle;

			else
				ret_val = 0 - _axisDeviationAngle - _outputAngle;

			return ret_val;
		}

		else { // Remaining case: vertical text only.

			double total_angle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle); // Convert to range 0 to 360.

			// Below 135 and from 315 up the total angle becomes 90;
			// from 135 to 315 it becomes 270.
			if (ComparePrecision.reallySmaller(total_angle, 135, 1)) // This order is important. 
				ret_val = 90 - _axisDeviationAngle - _outputAngle;

			else if (ComparePrecision.reallySmaller(total_angle, 315, 1))
				ret_val = 270 - _axisDeviationAngle - _outputAngle;

			else
				ret_val = 90 - _axisDeviationAngle - _outputAngle;

			return ret_val;
		}
	}

	/**
	 * Text whose screen angle lies strictly between 90 and 270 reads upside down. The candidates
	 * angle, -angle, 180 - angle and 180 + angle are tried in order, and the first readable one is
	 * returned.
	 */
	protected double adjustLabelRotationAngle(double angle) {
		double check_angle = 0.0;

		check_angle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// This is backward. flip angle to make it readable.
		} else
			return angle; // No adjustment.

		// For example, with no deviation an angle of 120 is backward, -120 gives 240 and is still
		// backward, and 180 - 120 = 60 is returned.
		check_angle = normalizeAngle(-angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// This is backward. flip angle to make it readable.
		} else
			return -angle;

		check_angle = normalizeAngle(180 - angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// This is backward. flip angle to make it readable.
		} else
			return 180 - angle;

		check_angle = normalizeAngle(180 + angle + _axisDeviationAngle + _outputAngle);

		if (ComparePrecision.reallyGreater(check_angle, 90, 1)
				&& ComparePrecision.reallySmaller(check_angle, 270, 1)) {
			// Still backward: keep the original angle.
		} else
			return 180 + angle;

		// No candidate is readable, so the angle is returned unchanged.
		return angle;

	}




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

    /**
     * This is synchronized and final so that all axes read the color map value under the
     * object's lock.
     */
    public final synchronized AxisColorMapValueEnum getColorMapValue() {
        return _getColorMapValue();
    }

    public final synchronized void setColorMapValue(AxisColorMapValueEnum value) {
        _setColorMapValue(value);
    }

	/**
	 * Takes the title and the unit of the axis from its axis map; a map without them leaves
	 * them unset.
	 */
	protected final void updateTitleAndUnit(IAxisMap axmap)
	{
		if(axmap.getLabel() != null)
			_title.setValue(axmap.getLabel());
		else
			_title.setValue("", AttributeSourceModeEnum.UNSET);
		if(axmap.getUnit()!= null)
			_unit.setValue(axmap.getUnit());
		else
			_unit.setValue("", AttributeSourceModeEnum.UNSET);
	}

	/**
	 * Places the axle in the workbox: its start and end points, the cross, reference cross and
	 * tick line cross, the default justification and axle color, the axle length and the
	 * reference axle length.
	 */
	protected final void updateAxleAttributes(Context cx, double workboxLimits[], double workboxDimensions[])
	{
	// compute axle start and end points
		if(_direction.getValue()==AxisDirectionEnum.X)
		{
			// workboxLimits is indexed as a pair symmetric about index 3, with Math.abs making the
			// plane's sign irrelevant. An X axle runs along x at fixed y, and a Y axle runs along
			// y at fixed x.
			_xStart = workboxLimits[3 - Math.abs(_xPlane)];
			_yStart = workboxLimits[3 - Math.abs(_yPlane)];
			_xEnd = workboxLimits[3 + Math.abs(_xPlane)];
			_yEnd = workboxLimits[3 - Math.abs(_yPlane)];
		}
		else
		{	
			_xStart = workboxLimits[3 - Math.abs(_xPlane)];
			_yStart = workboxLimits[3 - Math.abs(_yPlane)];
			_xEnd = workboxLimits[3 - Math.abs(_xPlane)];
			_yEnd = workboxLimits[3 + Math.abs(_yPlane)];
		} 		
		//determine if user specified the cross location
		if(_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if(_direction.getValue()==AxisDirectionEnum.X)
				_cross.setValue(new Double(_yStart), AttributeSourceModeEnum.UNSET);
			else
				_cross.setValue(new Double(_xStart), AttributeSourceModeEnum.UNSET);
		}
		else
		{
			if(_direction.getValue()==AxisDirectionEnum.X)
			{
				_yStart = _cross.getValue().doubleValue();
				_yEnd = _yStart;
			}
			else
			{
				_xStart = _cross.getValue().doubleValue();
				_xEnd = _xStart;
			}
		}
		

	//determine if the user specified referenceCross
		if(_referenceCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// Must follow the cross step, since the default copies the resolved cross.
			_referenceCross.setValue( new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		}
	//determine if the user specified tickLineCross
		if(_tickLineCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_tickLineCross.setValue( new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		}			
		//determine if the user specified justification
		if(_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			double tempBigger, tempSmaller, tempMid;
			if (_direction.getValue()== AxisDirectionEnum.X)
			{ 
				tempSmaller=workboxLimits[3 - Math.abs(_yPlane)];
				tempBigger =workboxLimits[3 + Math.abs(_yPlane)];
			}
			else
			{
				tempSmaller=workboxLimits[3 - Math.abs(_xPlane)];
				tempBigger =workboxLimits[3 + Math.abs(_xPlane)];			
			}

			// Default justification compares cross with the midpoint of the perpendicular workbox
			// extent. For example, limits 0..10 give mid 5, so an X axis at cross 2 goes RIGHT and
			// at cross 8 goes LEFT. A Y axis takes the opposite choice.
			tempMid = 0.5*(tempSmaller + tempBigger);
			boolean putItRight;
			if(tempSmaller < tempBigger)
			{
				if(_direction.getValue()== AxisDirectionEnum.X)
					putItRight = !ComparePrecision.reallyGreater(_cross.getValue().doubleValue(),  tempMid, 1.0);
				else
					putItRight = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(),  tempMid, 1.0);
			}
			else
			{
				if(_direction.getValue()== AxisDirectionEnum.X)
					putItRight = !ComparePrecision.reallySmaller(_cross.getValue().doubleValue(),  tempMid, 1.0);
				else
					putItRight = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(),  tempMid, 1.0);
			}

			if(putItRight)
				_justification.setValue(AxisJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);
			else
				_justification.setValue(AxisJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);
			
		}
		if(_axleColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_axleColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
		}	
		if(_direction.getValue()==AxisDirectionEnum.X)
			_axleLength = Math.abs(workboxLimits[3 + _xPlane] - workboxLimits[3 - _xPlane]);
		else
			_axleLength = Math.abs(workboxLimits[3 + _yPlane] - workboxLimits[3 - _yPlane]);
		// A zero-length axle is rejected before it is used as a divisor in the scale and default
		// sizes.
		if(ComparePrecision.reallyIdentical(_axleLength, 0.0, 1.0))
			throwAxisException(94, Double.toString(_axleLength)); 

		evaluateReferenceAxleLength(cx, _axleLength, workboxDimensions);
		// The reference length feeds the default label size and axle width, so zero is rejected
		// here too.
		if(ComparePrecision.reallyIdentical(_referenceAxleLength, 0.0, 1.0))
			throwAxisException(94, Double.toString(_referenceAxleLength)); 
	}

	/**
	 * Builds the axle, gives the labels the axis font where they have none, and works out the
	 * axis deviation angle and the points to workbox units factor.
	 */
	protected final void constructAxleAndLabelFonts(Context cx)
	{
		// Set before constructAxle builds the axle from the endpoints computed above.
		_axleSpecified = true;
		constructAxle (); 	

		if(_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelFontFamily.setValue(_fontFamily.getValue(), AttributeSourceModeEnum.UNSET);

		if(_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelFontStyle.setValue(_fontStyle.getValue(), AttributeSourceModeEnum.UNSET);

		if(_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelFontWeight.setValue(_fontWeight.getValue(), AttributeSourceModeEnum.UNSET);

	//special methods that perform consistency checks on the attributes
		_axisDeviationAngle = computeAxisDeviationAngle(cx);
		// Must run before label size, since _pointToWorkbox converts between points and workbox
		// units.
		computePointsToWorkBoxUnitsFactor( cx );
	}

	/**
	 * Sets the default label size from the reference axle length, or checks the label size the
	 * user has set.
	 */
	protected final void updateLabelSize()
	{
	//set or check labelSize
		if(_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
				_labelSize.setValue(new Double(Math.max(0.05*_referenceAxleLength/_pointToWorkbox, _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
			else
				_labelSize.setValue(new Double(Math.max(0.05*_referenceAxleLength, _minimumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
			if(_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				_labelSize.setValue(new Double(Math.min(_labelSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
			}
		}
		else
		{//user set labelSize - if billboard, must be in points
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_labelSize.getValue().doubleValue() < 1.0)
					throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
			}
			else if(_labelSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
					throwAxisException(14, Double.toString(_labelSize.getValue().doubleValue()));
		}
	}

	/**
	 * Sets the defaults of the axle width, the tick marks and the labels.
	 * @param tempSize the label size in workbox units
	 */
	protected final void updateTickMarkAndLabelAttributes(double tempSize)
	{
		//set or check axleWidth
		if(_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// The default axle width is the smaller of 0.3% of the reference length and a quarter
			// of the label size, expressed in points. For example, reference 10 and tempSize 0.5
			// give min(0.03, 0.125) = 0.03 before division.
			_axleWidth.setValue(new Double(Math.min(_referenceAxleLength*0.003,tempSize*0.25)/_pointToWorkbox), AttributeSourceModeEnum.UNSET);
		}

		//set defaults for tick marks
		if(_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_majorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_majorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			
			if(_justification.getValue() == AxisJustificationEnum.LEFT)
				_majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.LEFT,AttributeSourceModeEnum.UNSET);
			else
				_majorTickMarkJustification.setValue(AxisTickMarkJustificationEnum.RIGHT,AttributeSourceModeEnum.UNSET);
		}

		if(_minorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkColor.setValue(_lineColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkJustification.setValue(_majorTickMarkJustification.getValue(), AttributeSourceModeEnum.UNSET);

		//set labels parameters if not set;
		if(_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_labelJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);

		if(_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if(_direction.getValue() == AxisDirectionEnum.X)
				_labelTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
			else 
				_labelTextAngle.setValue(new Double(-90.0), AttributeSourceModeEnum.UNSET);
			//if end of axis is upside down, rotate text
			double tempAngle = normalizeAngle(_labelTextAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
			
			if( ComparePrecision.reallyGreater(tempAngle, 90, 1)  && ComparePrecision.reallySmaller(tempAngle, 270, 1))
				_labelTextAngle.setValue(new Double(_labelTextAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);

			// In billboard mode the final angle is clamped into the allowed range after the flip.
			if(_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				BillboardTextAngleRangeEnum restrictAngle = (BillboardTextAngleRangeEnum)_restrictLabelBillboardTextAngle.getValue();
				double destInRange = restrictTextAngle(restrictAngle, _labelTextAngle.getValue().doubleValue());
				_labelTextAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
			}
		}

		Object alignment = null;
		if((_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
	  	     (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
	  	{
	  		 // Alignment depends on the resolved angle, so it comes after the angle step.
	  		 AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.LABEL, _labelTextAngle.getValue().doubleValue());
			if(_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
	  			_labelTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
			}

			if(_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{	
				_labelTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
			}
	    }
	}

	/**
	 * Sets the defaults of the unit, the text and the tick lines, and places the tick lines in
	 * the workbox.
	 */
	protected final void updateUnitTextAndTickLineAttributes(double workboxLimits[])
	{
		if(_unitTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_unitTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_unitJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_unitJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
		if(_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_unitSize.getValue().doubleValue() < 1.0)
					throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
			}
			else if(_unitSize.getValue().doubleValue() == 0.0)
					throwAxisException(29, Double.toString(_unitSize.getValue().doubleValue()));
		}

		if(_unitTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			if(_direction.getValue() == AxisDirectionEnum.X)
				_unitTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
			else 
				_unitTextAngle.setValue(new Double(-90.0), AttributeSourceModeEnum.UNSET);
			double tempAngle = normalizeAngle(_unitTextAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
			
			if( ComparePrecision.reallyGreater(tempAngle, 90, 1)  && ComparePrecision.reallySmaller(tempAngle, 270, 1))
				_unitTextAngle.setValue(new Double(_unitTextAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);

			if(_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				BillboardTextAngleRangeEnum restrictAngle = (BillboardTextAngleRangeEnum)_restrictUnitBillboardTextAngle.getValue();
				double destInRange = restrictTextAngle(restrictAngle, _unitTextAngle.getValue().doubleValue());
				_unitTextAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
			}
		}
		if((_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
	  	     (_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
	  	{
	  		 AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.UNIT, _unitTextAngle.getValue().doubleValue());
			if(_unitTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
	  			_unitTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
			}

			if(_unitTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{	
				_unitTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
			}
	    }

		if(_textTextColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_textTextColor.setValue(_textColor.getValue(), AttributeSourceModeEnum.UNSET);
		if(_textJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_textJustification.setValue(_justification.getValue(), AttributeSourceModeEnum.UNSET);
		// Only a user-set text size is checked. Other non-UNSET modes are not validated.
		if(_textSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			if((_textMode.getValue() == TextModeEnum.BILLBOARD) && (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE))
			{
				if(_textSize.getValue().doubleValue() < 1.0)
					throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
			}
			else if(_textSize.getValue().doubleValue() == 0.0)
					throwAxisException(30, Double.toString(_textSize.getValue().doubleValue()));
		}
		if(_textTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			_textTextAngle.setValue(new Double(0.0), AttributeSourceModeEnum.UNSET);
			double tempAngle = normalizeAngle(_textTextAngle.getValue().doubleValue() + _axisDeviationAngle + _outputAngle);
			
			if( ComparePrecision.reallyGreater(tempAngle, 90, 1)  && ComparePrecision.reallySmaller(tempAngle, 270, 1))
				_textTextAngle.setValue(new Double(_textTextAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);

			if(_textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				BillboardTextAngleRangeEnum restrictAngle = (BillboardTextAngleRangeEnum)_restrictTextBillboardTextAngle.getValue();
				double destInRange = restrictTextAngle(restrictAngle, _textTextAngle.getValue().doubleValue());
				_textTextAngle.setValue(new Double(destInRange), AttributeSourceModeEnum.UNSET);
			}
		}

		if((_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) ||
	  	     (_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET))
	  	{
	  		 AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.TEXT, _textTextAngle.getValue().doubleValue());
			if(_textTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
	  			_textTextHorizontalAlignment.setValue(textAlignData.getTextHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
			}

			if(_textTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{	
				_textTextVerticalAlignment.setValue(textAlignData.getTextVerticalAlignment(), AttributeSourceModeEnum.UNSET);
			}
	    }

	//determine tick line color and tick line location if not already set
		if(_majorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_majorTickLineColor.setValue(_majorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);

		if(_majorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_majorTickLineColorStyle.setValue(_majorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);
		// Tick lines run across the workbox perpendicular to the axle, opposite to the axle
		// endpoints above.
		if(_direction.getValue() == AxisDirectionEnum.X)
		{
			_majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
			_majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
			_majorTickLineXMax = workboxLimits[3 - Math.abs(_xTickLinePlane)];
			_majorTickLineYMax = workboxLimits[3 + Math.abs(_yTickLinePlane)];
		}
		else
		{	
			_majorTickLineXMin = workboxLimits[3 - Math.abs(_xTickLinePlane)];
			_majorTickLineYMin = workboxLimits[3 - Math.abs(_yTickLinePlane)];
			_majorTickLineXMax = workboxLimits[3 + Math.abs(_xTickLinePlane)];
			_majorTickLineYMax = workboxLimits[3 - Math.abs(_yTickLinePlane)];
		} 		
	
		if(_minorTickLineColor.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickLineColor.setValue(_minorTickMarkColor.getValue(), AttributeSourceModeEnum.UNSET);

		if(_minorTickLineColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickLineColorStyle.setValue(_minorTickMarkColorStyle.getValue(), AttributeSourceModeEnum.UNSET);

		// Minor tick lines always share the major tick line extents.
		_minorTickLineXMin = _majorTickLineXMin;
		_minorTickLineYMin = _majorTickLineYMin;
		_minorTickLineXMax = _majorTickLineXMax;
		_minorTickLineYMax = _majorTickLineYMax;
	}

    /**
     * Builds the axle, sets or checks the font sizes and the label size, and sets the defaults
     * of the tick marks, labels, unit, text and tick lines of an axis whose labels all take the
     * axis label size, as the numeric and date-time axes do.
     */
    protected final void updateElementAttributes(Context cx, double workboxLimits[]) {
        constructAxleAndLabelFonts(cx);

        boolean fontSizeMode = (_textMode.getValue() == TextModeEnum.BILLBOARD) &&
            (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE);
        if (_minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            if (fontSizeMode)
                _minimumFontSize.setValue(new Double(1.0), AttributeSourceModeEnum.UNSET);
            else
                _minimumFontSize.setValue(new Double(0.00000000000005 * _axleLength), AttributeSourceModeEnum.UNSET);
        }
        else if (fontSizeMode ? _minimumFontSize.getValue().doubleValue() < 1.0
                 : _minimumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength) {
            throwAxisException(190, Double.toString(_minimumFontSize.getValue().doubleValue()));
        }
        if (_maximumFontSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if (fontSizeMode ? _maximumFontSize.getValue().doubleValue() < 1.0
                : _maximumFontSize.getValue().doubleValue() < 0.00000000000005 * _axleLength)
                throwAxisException(209, Double.toString(_maximumFontSize.getValue().doubleValue()));
            // A minimum above the maximum is lowered to it.
            _minimumFontSize.setValue(new Double(Math.min(_minimumFontSize.getValue().doubleValue(), _maximumFontSize.getValue().doubleValue())), _minimumFontSize.getLocalSourceMode());
        }

        updateLabelSize();
        // tempSize is always in workbox units, converted from points in billboard font-size mode.
        double tempSize = fontSizeMode ? _labelSize.getValue().doubleValue() * _pointToWorkbox
            : _labelSize.getValue().doubleValue();
        if (tempSize > 0.5 * _axleLength)
            throwAxisException(13, Double.toString(_labelSize.getValue().doubleValue()));

        updateTickMarkAndLabelAttributes(tempSize);
        _removeBehindAndObscuredLabels = (_labelFiltering.getValue() != LabelFilteringEnum.NONE);

        updateUnitTextAndTickLineAttributes(workboxLimits);
    }

   /**
    * Resets offsets, gaps and "specified" flags, then translates the individual axis attributes.
    * 
    * If the axle width has not been set, it is set to the minimum of these two values,
    * converted from workbox units to points:
    * 1) _referenceAxleLength * 0.003
    * 2) labelActualSize * 0.25
    * 
    * @param context The context that (major tick marks etc, ) will be drawn into
    */
   protected final void translateAttributes(Context context)
   {
      // make sure these are initialised
      _yMaxOffset = 0.0;
      _xMaxOffset = 0.0;
      _yMinOffset = 0.0;
      _xMinOffset = 0.0;

      _yMaxGap = 0.0;
      _xMaxGap = 0.0;
      _yMinGap = 0.0;
      _xMinGap = 0.0;

      _labelSpecified = false;
      _majorTickMarkSpecified = false;
      _minorTickMarkSpecified = false;
      _unitSpecified = false;
      _textSpecified = false;
      _majorTickLineSpecified = false;
      _minorTickLineSpecified = false;

      double labelSizeData = axleWidthLabelSize();
      // Example: with _referenceAxleLength 1000 and label size 8, min(3, 2) = 2 workbox units,
      // divided by _pointToWorkbox to get points.
      if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
         _axleWidth.setValue(new Double(Math.min(0.003 * _referenceAxleLength, 0.25 * labelSizeData) / _pointToWorkbox), AttributeSourceModeEnum.UNSET);

      translateMajorTickMarkAttributes();
      translateMinorTickMarkAttributes();
      translateAxisLabelAttributes(context);
      translateAxisUnitAttributes(context);
      translateUnitNameAttributes();
      translateAxisTextAttributes(context);
      translateMajorTickLineAttributes();
      translateMinorTickLineAttributes();
   }

   /**
    * Gives the label size, in workbox units, that the default axle width is worked out from.
    */
   protected abstract double axleWidthLabelSize();

   protected abstract void translateMajorTickMarkAttributes();

   protected abstract void translateAxisLabelAttributes(Context context);

   /**
    * Adds the unit text data that follows the unit; there is none at this level.
    */
   protected void translateUnitNameAttributes()
   {
   }

	//===================================================================================================================
	protected final void translateMinorTickMarkAttributes()
	{
		IDataMap		map	= null;

		// Determine minimum and maximum offsets for minor tick marks and minor tick lines
		// The offsets are distances from the axle in the workbox coordinate system perpendicular to the axle direction.
		// Retrieve the actual minor tick mark length value.
		if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			// An unset length defaults to half the major actual length and stays UNSET, so it
			// keeps tracking later major changes. The value is already in workbox units, so no
			// conversion is needed.
			_minorTickMarkLength.setValue(new Double(.5 * _majorTickMarkActualLength), AttributeSourceModeEnum.UNSET);
			_minorTickMarkActualLength = _minorTickMarkLength.getValue().doubleValue();
		}
		else  {
			_minorTickMarkActualLength = convertToWorkboxUnits(_minorTickMarkLength.getValue().doubleValue(),
					(DimensionUnitsEnum) _minorTickMarkLengthUnits.getValue());
		}

		if (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkWidth.setValue(new Double(.5 * _majorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		// This runs after the mark-width default so that an unset line width copies the final mark
		// width.
		if (_minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickLineWidth.setValue(new Double(_minorTickMarkWidth.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
		// The clearance default depends on the actual length computed above. For example, a length
		// of 0.1 gives 0.025.
		if (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			_minorTickMarkClearance.setValue(new Double(.25 * _minorTickMarkActualLength), AttributeSourceModeEnum.UNSET);

		map	= _getColorMap();

		// Because && binds tighter than ||, the color scale counts only when a color map exists;
		// either included element alone is enough.
		if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
			|| _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE
			|| _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && map != null) {
			if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED) {
				// Minor spacing divides the gap between the first two major ticks into frequency+1
				// parts. For example, ticks at 0 and 10 with frequency 4 give a step of 2. With
				// fewer than two ticks, half the axle span is used instead.
				if (_majorTickMarkDataCount > 1)
					_minorTickMarkStep	= Math.abs(_majorTickMarkData[1].getValue() - _majorTickMarkData[0].getValue())/
											(_minorTickMarkFrequency.getValue().intValue() + 1);
				else
					_minorTickMarkStep	= .5 * Math.abs(_axleEnd - _axleStart)/(_minorTickMarkFrequency.getValue().intValue() + 1);
				_minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP);
			}
			else
				_minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP);
			if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) {
				if (_direction.getValue() == AxisDirectionEnum.X) {
					if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
						// Min and max only ever widen the extents that other elements have already
						// accumulated. On an X axis, RIGHT extends toward negative y and LEFT
						// toward positive y; centered marks split the length and the clearance
						// evenly.
						_yMinOffset	= Math.min(-_minorTickMarkActualLength, _yMinOffset);
						_yMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _yMinGap);
					}

					else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
						_yMaxOffset	= Math.max(_minorTickMarkActualLength, _yMaxOffset);
						_yMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue(), _yMaxGap);
					}
					else {
						_yMinOffset	= Math.min(-_minorTickMarkActualLength/2, _yMinOffset);
						_yMaxOffset	= Math.max(_minorTickMarkActualLength/2, _yMaxOffset);
						_yMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue()/2, _yMinGap);
						_yMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue()/2, _yMaxGap);
					}
				}
				else {
					if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
						_xMaxOffset	= Math.max(_minorTickMarkActualLength, _xMaxOffset);
						_xMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue(), _xMaxGap);
					}
					else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
						_xMinOffset	= Math.min(-_minorTickMarkActualLength, _xMinOffset);
						_xMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _xMinGap);
					}
					else {
						_xMinOffset	= Math.min(-_minorTickMarkActualLength/2, _xMinOffset);
						_xMaxOffset	= Math.max(_minorTickMarkActualLength/2, _xMaxOffset);
						_xMinGap	= Math.min(-_minorTickMarkClearance.getValue().doubleValue()/2, _xMinGap);
						_xMaxGap	= Math.max(_minorTickMarkClearance.getValue().doubleValue()/2, _xMaxGap);
					}
				}
			}
			_minorTickMarkSpecified	= true;
		}
	}

    /**
     * Sets the defaults of the major tick mark length, width, tick line width and clearance.
     * @param labelSize the label size in workbox units
     */
    protected final void updateMajorTickMarkDefaults(double labelSize) {
        // An unset length defaults to 0.9 of the label size. Example: size 0.05 gives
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
    }

    /**
     * Records the offsets and gaps the major tick marks take up next to the axle, on the side
     * of their justification; the labels stack beyond them.
     */
    protected final void recordMajorTickMarkOffsets() {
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

    /**
     * Builds the unit text data of the axis and places it next to the axle,
     * unless the user has set its position.
     */
    protected final void
    translateAxisUnitAttributes (Context context)
    {
        double              tmp_angle, yUnit, xUnit, labelSize, axisUnitValue;
        float               vertexX, vertexY, vertexZ;
        double              labelClearance;
        IDataMap            cMap = null;
        PointFloat3         v = null;
        ArrayPointFloat3    unitTextExtents;
        double              labelScaleFactor;
        AttributeEnum       verticalAlign = new AttributeEnum("textVerticalAlignment");
        AttributeEnum       horizontalAlign = new AttributeEnum("textHorizontalAlignment");
        FontStyleEnum       fontStyle;
        FontWeightEnum      fontWeight; 
        PointFloat3         anchor, baseline, up;
        ArrayColor          colorOutput;
        ArrayDouble         colorInput = new ArrayDouble(new Dimensions(1));
        String              fontFamily;
        double[] bline=new double[3];
        double[] uvec=new double[3];
	double	deltaX, deltaY, xMaxUnit, xMinUnit, yMaxUnit, yMinUnit, cellheight;
        double					unitX, unitY, deltaYSave, eXMin, eXMax, eYMax, eYMin;
	int	k, x, y, z;

	labelSize = placementLabelSize();
  
	if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
	    _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
	    // In billboard font-size mode label sizes are in points, so they are scaled by
	    // _pointToWorkbox into the units of the offsets below.
	    labelScaleFactor = labelSize * _pointToWorkbox;
	}
	else {
	    labelScaleFactor = labelSize;
	}

	// x, y, z are the coordinate indices of the axis dimensions
	// for the current wall orientation

	x    = XWALL[_wall] - 1;
	y    = YWALL[_wall] - 1;
	z    = ZWALL[_wall] - 1;

	// Temporary value holders.
	Dimensions pointDim = new Dimensions(1);
	colorOutput = new ArrayColor(pointDim);

	// Reset first so no text is reported when the unit is excluded, has no text, or the text is
	// empty.
	_unitDataCount = 0;

	if (_unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) {
	    cMap = _getColorMap();
	}

	// Default size, clearance and justification of the unit text.

	if (_unitSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
	    _unitSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);
	// The default clearance is a quarter of the unit size, e.g. size 0.08 gives 0.02. It is stored
	// in UNSET mode, the same mode these checks test for.
	if (_unitClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
		_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
		_unitClearance.setValue(new Double(0.25*_unitSize.getValue().doubleValue()*_pointToWorkbox), 
				AttributeSourceModeEnum.UNSET);
	    else 
		_unitClearance.setValue(new Double(0.25*_unitSize.getValue().doubleValue()), 
				    AttributeSourceModeEnum.UNSET);
	}
	// Default justification follows horizontal alignment: LEFT gives START, RIGHT gives END,
	// anything else gives MIDDLE.
	if (_unitTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
	    if (_unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.LEFT)
		_unitTextJustification.setValue(TextJustificationEnum.START, AttributeSourceModeEnum.UNSET);
	    else if (_unitTextHorizontalAlignment.getValue() == TextHorizontalAlignmentEnum.RIGHT)
		_unitTextJustification.setValue(TextJustificationEnum.END, AttributeSourceModeEnum.UNSET);
	    else
		_unitTextJustification.setValue(TextJustificationEnum.MIDDLE, AttributeSourceModeEnum.UNSET);
	}

	// Unit-specific font attributes override the axis-wide ones only when set locally.
	if (_unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    fontFamily = _unitFontFamily.getValue();
	else
	    fontFamily = _fontFamily.getValue();
	if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    fontStyle = (FontStyleEnum)_unitFontStyle.getValue();
	else
	    fontStyle = (FontStyleEnum)_fontStyle.getValue();
	if (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
	    fontWeight = (FontWeightEnum)_unitFontWeight.getValue();
	else
	    fontWeight = (FontWeightEnum)_fontWeight.getValue();

	// _unitSpecified becomes true whenever the unit is included, even if no unit data is built.
	if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE) {
	    if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET || 
		unitString() != null) {
		_unitData = new LabelUnitTextData[1];
		_unitData[0] = new LabelUnitTextData();

		// Add label text element.
		// Unit text takes precedence over the axis unit
		if (_unitText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		    _unitData[0].setString(_unitText.getValue());
		else
		    _unitData[0].setString(unitString());

		// If non-empty string.
		if (_unitData[0].getString() != null && _unitData[0].getString().length() > 0) {
		    // Does the string contain formatting tags, ex. <b> </b>
		    _unitFormattedText = hasFormattingTags(_unitData[0].getString());

		    // Insert remaining label data for String.
		    verticalAlign.setValue(_unitTextVerticalAlignment.getValue());
		    horizontalAlign.setValue(_unitTextHorizontalAlignment.getValue());
		    _unitData[0].setRelativeAngle(((Double)_unitTextAngle.getValue()).doubleValue());

		    _unitData[0].setSize(((Double)_unitSize.getValue()).doubleValue());

		    _unitData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlign.getValue());
		    _unitData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlign.getValue());
                    _unitData[0].setTextJustification((TextJustificationEnum)_unitTextJustification.getValue());
		    _unitData[0].setFontFamily(fontFamily);
		    _unitData[0].setFontStyle(fontStyle);
		    _unitData[0].setFontWeight(fontWeight);
		    _unitData[0].setElement(com.zalnono.openviz2.axis.AxisElementEnum.UNIT);
		    _unitData[0].setInclude (true);
		    _unitData[0].setFormattedText(_unitFormattedText);

		    // Calculate initial position
		    if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) { 
			if (_direction.getValue() == AxisDirectionEnum.X)
			    unitX = _xStart + (_axleLength / 2.0);
			else
			    unitX = _xStart;
		    }
		    else {
			// User specified position
			unitX = ((Double)_unitXPosition.getValue()).doubleValue();
		    }
		    if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			if (_direction.getValue() == AxisDirectionEnum.X)
			    unitY = _yStart;
			else
			    unitY = _yEnd;
		    }
		    else {
			unitY = ((Double)_unitYPosition.getValue()).doubleValue();
		    }

		    // Extents are needed for the background box, or to place the text when either
		    // coordinate is automatic.
		    if (_unitExtents ||
		    	_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
			_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			labelClearance = ((Double)_labelClearance.getValue()).doubleValue();
			labelClearance = placementLabelClearance(labelClearance);
			bline = new double[3];
			uvec = new double[3];
 			// The unit angle is relative to the axis, so the axis output angle is added.
 			tmp_angle = ((Double)_unitTextAngle.getValue()).doubleValue() + _outputAngle;
			// Compute vectors for text orientation so they will always be
			// readable from the front.
			evaluateTextOrientationAlignment(tmp_angle, uvec, bline, horizontalAlign, verticalAlign);

			baseline = new PointFloat3((float)bline[0], 
					(float)bline[1], (float)bline[2]);
			up = new PointFloat3((float)uvec[0],  (float)uvec[1], (float)uvec[2]);
			anchor = new PointFloat3(0, 0, 0);
			// Set label position to 3D coordinates according to dimensional orientation 
			anchor.setValue(x, (float)unitX);
			anchor.setValue(y, (float)unitY);
			anchor.setValue(z, (float)_planeLevel);
			// set up context for text placement
			context.saveFontAttributes();

			// Font attributes saved just above are restored even if extent computation throws.
			try {
			    context.setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlign.getValue());
			    context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlign.getValue());
			    setTextAttributesToContext(context, AxisElementEnum.UNIT, 0, _unitFontFamily, _unitFontStyle,
							  _unitFontWeight, _textMode, tmp_angle);
			    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
				if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
				    context.setFontSize(_unitSize.getValue().doubleValue());
				}
				else {
				    context.setTextScale(_unitSize.getValue().doubleValue());
				}
			    }
			    else {
				context.setTextScale(_unitSize.getValue().doubleValue());
				context.setTextBaselineVector(baseline);
				context.setTextUpVector(up);
			    }

			    unitTextExtents = (ArrayPointFloat3)context.getTextExtents(_unitData[0].getString(),
								 _unitFormattedText, 
								 anchor,null);
			    if (_unitExtents) {
				// Extents hold four corner points. The background vertices are captured at the
				// initial anchor and shifted later.
				for (k = 0; k < 4; k++) {
				    _unitData[0].setXBackgroundVertex(k, unitTextExtents.getValue(k).getValue(0));
				    _unitData[0].setYBackgroundVertex(k, unitTextExtents.getValue(k).getValue(1));
				    _unitData[0].setZBackgroundVertex(k, unitTextExtents.getValue(k).getValue(2));
				}
			    }
			}
			finally {
			    context.restoreFontAttributes();
			}

			// Billboard text gets its extents rebuilt from the anchor, alignment and angle.
			if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
			    // Determine text extents
			    buildAxisTextExtents(anchor, (TextHorizontalAlignmentEnum)_unitData[0].getTextHorizontalAlignment(), 
				                 (TextVerticalAlignmentEnum)_unitData[0].getTextVerticalAlignment(), tmp_angle, 
					         _planeLevel, unitTextExtents);
			}

			eYMin = eYMax = unitTextExtents.getValue(0).getValue(y);
			eXMin = eXMax =  unitTextExtents.getValue(0).getValue(x);
			for (k = 1; k < 4; k++) {
			    eYMin = Math.min(eYMin, unitTextExtents.getValue(k).getValue(y));
			    eYMax = Math.max(eYMax, unitTextExtents.getValue(k).getValue(y));

			    eXMin = Math.min(eXMin, unitTextExtents.getValue(k).getValue(x));
			    eXMax = Math.max(eXMax, unitTextExtents.getValue(k).getValue(x));
			}

			// Extents become offsets from the anchor, e.g. corners spanning x 1.2 to 1.5 with
			// unitX 1.0 give 0.2 and 0.5.
			xMinUnit = eXMin - unitX;
			xMaxUnit = eXMax - unitX;
			yMinUnit = eYMin - unitY;
			yMaxUnit = eYMax - unitY;

			deltaX = deltaY = 0.0;
			// Position should be changed if not explicitly set by user
			if (_unitXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			    if (_direction.getValue() == AxisDirectionEnum.X) {
				xUnit = _xStart + (_axleLength / 2.0);
				deltaX = xUnit - unitX;
			    }
			    else {
				// For a vertical axle the unit goes past the ticks, twice the larger clearance and
				// the label band. The text's near edge is then aligned there, e.g. 0 + 0.05 +
				// 2*0.03 + 0.1 - (-0.2) = 0.41.
				if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT) {
				    xUnit = _xStart
					+ _majorTickMarkActualLength
					+ (2.0 * Math.max(labelClearance, _unitClearance.getValue().doubleValue()))
					+ labelScaleFactor - xMinUnit;
				    deltaX = xUnit - unitX;
				}
				else {
				    xUnit = _xStart
					- _majorTickMarkActualLength
					- (2.0 * Math.max(labelClearance, _unitClearance.getValue().doubleValue()))
					- labelScaleFactor - xMaxUnit;
				    deltaX = ( xUnit - unitX );
				}
			    }
			    unitX = xUnit;
			    // Save X position
			    _unitXPosition.setValue(new Double(xUnit), AttributeSourceModeEnum.UNSET);
			}

			// Position should be changed if not explicitly set by user
			if (_unitYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			    if (_direction.getValue() == AxisDirectionEnum.X) {
				if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT) {
				    // Below the axle the unit stacks under the lowest element placed so far. The
				    // smaller (more negative) gap wins, and the text's top edge is lined up, e.g.
				    // -0.3 + min(-0.02, -0.03) - 0.05 = -0.38.
				    yUnit = _yMinOffset + Math.min(_yMinGap, -_unitClearance.getValue().doubleValue()) -
					yMaxUnit;
				    // The offset from _yStart is kept so the stacking references stay relative to
				    // the axle.
				    deltaYSave = yUnit;
				    yUnit = _yStart + yUnit;
				    deltaY = yUnit - unitY;
				    // Lower extent of the placed unit, reference for the next element below the axle
				    _yMinOffset = yMinUnit + deltaYSave;
				    _yMinGap = -_unitClearance.getValue().doubleValue();
				}
				else {
				    yUnit = _yMaxOffset + Math.max(_yMinGap, _unitClearance.getValue().doubleValue()) -
					yMinUnit;
				    deltaYSave = yUnit;
				    yUnit = _yStart + yUnit;
				    deltaY = yUnit - unitY;
				    // Upper extent of the placed unit, reference for the next element above the axle
				    _yMaxOffset = yMaxUnit + deltaYSave;
				    _yMaxGap = _unitClearance.getValue().doubleValue();
				}
			    }
			    else {
				// For a vertical axle the unit sits above _yEnd. Cell height is the extent on the
				// side facing the axle end, which flips for billboard text when _yPlane is
				// negative.
				if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
				    if (_yPlane < 0)
					cellheight = yMaxUnit;
				    else
					cellheight = -yMinUnit;
				}
				else {
				    cellheight = -yMinUnit;
				}
				yUnit = _yEnd + labelScaleFactor + Math.max(labelClearance, _unitClearance.getValue().doubleValue()) +
				    cellheight;
				deltaY = yUnit - unitY;
			    }
			    unitY = yUnit;
			    _unitYPosition.setValue(new Double(yUnit), AttributeSourceModeEnum.UNSET);
			}
			// The background box was measured at the initial anchor, so it gets the same deltaX
			// and deltaY the anchor moved. Indices x and y pick which of the three components to
			// shift.
			if (_unitExtents) {
			    for (k = 0; k < 4; k++) {
				vertexX = _unitData[0].getXBackgroundVertex(k);
				vertexY = _unitData[0].getYBackgroundVertex(k);
				vertexZ = _unitData[0].getZBackgroundVertex(k);
				v = new PointFloat3(vertexX, vertexY, vertexZ);
				if (x == 0)
				    v.setValue(x, vertexX + (float)deltaX);
				else if (x == 1)
				    v.setValue(x, vertexY + (float)deltaX);
				else if (x == 2)
				    v.setValue(x, vertexZ + (float)deltaX);

				if (y == 0)
				    v.setValue(y, vertexX + (float)deltaY);
				else if (y == 1)
				    v.setValue(y, vertexY + (float)deltaY);
				else if (y == 2)
				    v.setValue(y, vertexZ + (float)deltaY);

				_unitData[0].setXBackgroundVertex(k, v.getValue(0));
				_unitData[0].setYBackgroundVertex(k, v.getValue(1));
				_unitData[0].setZBackgroundVertex(k, v.getValue(2));
			    }
			}
		    }

		    // Determine color
		    if (_unitColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && cMap != null) {

			// Map the unit position back to an axis value.
			if (_direction.getValue() == AxisDirectionEnum.X) {
			    // The wall position along the axle is mapped back to an axis value.
			    axisUnitValue = axleOffsetToValue(unitX - _xStart);
			}
			else {
			    axisUnitValue = axleOffsetToValue(unitY - _yStart);
			}
			colorInput.setValue(0, AxisValueToColorMapInputDoubleValue(axisUnitValue));
			colorOutput =
			    (ArrayColor)cMap.mapValues(colorInput, null).getArray();
			_unitData[0].setColor(colorOutput.getValue(0));
		    }
		    else {
			_unitData[0].setColor(_unitTextColor.getValue());
		    }
		    // The final 2D position passes through the coefficients _a1.._c2. unitX and unitY are
		    // the adjusted values here, not the initial ones.
		    _unitData[0].setX(unitX * _a1 + unitY * _b1 + _c1);
		    _unitData[0].setY(unitX * _a2 + unitY * _b2 + _c2);
		    // Set only when a non-empty unit string produced data.
		    _unitDataCount = 1;
		}
	    }
	    _unitSpecified = true;
	}
    }

    /**
     * Gives the actual size of the labels that the unit and the text are placed beyond.
     */
    protected abstract double placementLabelSize();

    /**
     * Gives the clearance of the labels that the unit is placed beyond; at this level the
     * label clearance of the axis.
     */
    protected double placementLabelClearance(double labelClearance)
    {
        return labelClearance;
    }

    /**
     * Gives the unit written next to the axle when no unit text is set: the unit of the axis
     * map, or null when it has none.
     */
    protected String unitString()
    {
        if (_unit.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            return _unit.getValue();
        return null;
    }

    /**
     * Gives the axis value at a distance along the axle from its start. At this level the
     * distance is mapped linearly onto the axle's value range, e.g. axle 0..100 over length 2
     * puts distance 1 at 50. A zero _axleLength gives an infinite or NaN value.
     */
    protected double axleOffsetToValue(double offset)
    {
        return _axleStart + ((_axleEnd - _axleStart) * offset) / _axleLength;
    }

	protected final void translateAxisTextAttributes(com.zalnono.openviz2.viewer.Context context)
	{
		double textSize = placementLabelSize();

		PointFloat3 baselineVector = null;
		PointFloat3 upVector = null;
		PointFloat3 point = null;
		double[] baselineVectorArray = new double[3];
		double[] upVectorArray = new double[3];
		double textAngle;
		double xPos = 0.0;
		double yPos = 0.0;

		// The wall tables give one-based component numbers. Subtracting one yields the 0..2 index
		// used with PointFloat3 and with the corners in regionVec.
		int xWall = XWALL[_wall] - 1;
		int yWall = YWALL[_wall] - 1;
		int zWall = ZWALL[_wall] - 1;

		Dimensions dims = new Dimensions(1);
		ArrayColor colorScaleColors = new ArrayColor(dims);
		ArrayDouble colorScaleValues = new ArrayDouble(dims);
		AttributeEnum tempVerticalAlign = new AttributeEnum("textVerticalAlignment");
		AttributeEnum tempHorizontalAlign = new AttributeEnum("textHorizontalAlignment");

		double vertShift = 0.0;
		double horiShift = 0.0;

		IDataMap cMap = null;
		if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
		{
			cMap = _getColorMap();
		}

		// -- If the text size has not been set, default to the font size for the paragraph --

		if (_textSize.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
			|| _textSize.getLocalSourceMode() == AttributeSourceModeEnum.INITIALIZED)
		{
			_textSize.setValue(new Double(textSize),AttributeSourceModeEnum.UNSET);
		}

		// -- If the text clearance has not been set,    --
		// -- default to 25% of the text size            --

		if (_textClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// The default clearance is a quarter of the text size, so a size of 12 gives 3. In
			// billboard font-size mode the size is in points, so it is also scaled by
			// _pointToWorkbox.
			if (_textMode.getValue() == TextModeEnum.BILLBOARD &&
				_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
				_textClearance.setValue(new Double(.25*_textSize.getValue().doubleValue()*_pointToWorkbox),AttributeSourceModeEnum.UNSET);
			else _textClearance.setValue(new Double(.25*_textSize.getValue().doubleValue()),AttributeSourceModeEnum.UNSET);
		}

		// -- If the text justification has not been set,   	--
		// -- default to match the specified horizontal			--
		// -- justification (NOTE: the viewer is choosing baseline  --
		// -- justification, the horizontal alignment is irrelevant --

		if (_textTextJustification.getLocalSourceMode()
			== AttributeSourceModeEnum.UNSET)
		{
			if (_textTextHorizontalAlignment.getValue() ==
				TextHorizontalAlignmentEnum.LEFT)
				_textTextJustification.setValue(TextJustificationEnum.START,AttributeSourceModeEnum.UNSET);
			else if (_textTextHorizontalAlignment.getValue() ==
				TextHorizontalAlignmentEnum.RIGHT)
				_textTextJustification.setValue(TextJustificationEnum.END,AttributeSourceModeEnum.UNSET);
			else _textTextJustification.setValue(TextJustificationEnum.MIDDLE,AttributeSourceModeEnum.UNSET);
		}

		// --- Resolve font attributes specified locally by the text element ---

		String fontFamily;
		if (_textFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontFamily = (String)_textFontFamily.getValue();
		else fontFamily = (String)_fontFamily.getValue();

		FontStyleEnum fontStyle;
		if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontStyle = (FontStyleEnum)_textFontStyle.getValue();
		else fontStyle = (FontStyleEnum)_fontStyle.getValue();

		FontWeightEnum fontWeight;
		if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			fontWeight = (FontWeightEnum)_textFontWeight.getValue();
		else fontWeight = (FontWeightEnum)_fontWeight.getValue();


		// The count is reset first, so a missing or empty string leaves no text from an earlier
		// pass. It becomes 1 only once a non-empty string has been fully set up.
		_textDataCount = 0;

		// ----- Determine if the text element should be generated -----

		if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// --- Build text unit text data ---

			if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
				_title.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				// Local text takes priority over the title.
				_textData = new LabelUnitTextData[1];
				_textData[0] = new LabelUnitTextData();
				if (_textText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_textData[0].setString(_textText.getValue());
				else _textData[0].setString(_title.getValue());

				if (_textData[0].getString() != null && _textData[0].getString().length() > 0)
				{
					// -- Determine if the text data has special formatting commands in it --
					_textFormattedText = hasFormattingTags(_textData[0].getString());

					// -- Determine text alignment values --

					tempVerticalAlign.setValue(_textTextVerticalAlignment.getValue());
					tempHorizontalAlign.setValue(_textTextHorizontalAlignment.getValue());

					_textData[0].setRelativeAngle(_textTextAngle.getValue().doubleValue());
					_textData[0].setSize(_textSize.getValue().doubleValue());
					_textData[0].setTextHorizontalAlignment((TextHorizontalAlignmentEnum)(tempHorizontalAlign.getValue()));
					_textData[0].setTextVerticalAlignment((TextVerticalAlignmentEnum)(tempVerticalAlign.getValue()));
					_textData[0].setTextJustification((TextJustificationEnum)_textTextJustification.getValue());
					_textData[0].setFontFamily(fontFamily);
					_textData[0].setFontStyle(fontStyle);
					_textData[0].setFontWeight(fontWeight);
					_textData[0].setElement(AxisElementEnum.TEXT);
					_textData[0].setInclude(true);
					_textData[0].setFormattedText(_textFormattedText);

					// -- Determine the text position --

					if (_textXPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
						// -- Use the userset postion --

						xPos = ((Double)_textXPosition.getValue()).doubleValue();
					}
					else
					{
						// -- Position text centered on the paragraph --
						// NOTE: for DISCRETE and TICK the scale start and end may have the same
						// value so the paragraph actually refers to the whole parent axle

						if (_direction.getValue() == AxisDirectionEnum.X)
							xPos = _xStart + _axleLength / 2.0;
						else xPos = _xStart;
					}

					if (_textYPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					{
						// -- Use the userset postion --

						yPos = ((Double)_textYPosition.getValue()).doubleValue();
					}
					else
					{
						// -- Position text centered on the paragraph --

						if (_direction.getValue() == AxisDirectionEnum.X)
							yPos = _yStart;
						else yPos = _yStart + _axleLength / 2.0;
					}

					ArrayPointFloat3 regionVec = null;

					// -- Justification value is irrelevant;  the viewer is choosing --
					// -- baseline justification;  this is to obtain the text position --
					// -- in the mapping into common axis --

					if (_textExtents || _textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
						|| _textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					{
						textAngle = _textTextAngle.getValue().doubleValue() + _outputAngle;
						evaluateTextOrientationAlignment(textAngle,
														 upVectorArray,
														 baselineVectorArray,
														 tempHorizontalAlign,
														 tempVerticalAlign);
						baselineVector = new PointFloat3((float) baselineVectorArray[0],
														 (float) baselineVectorArray[1],
														 (float) baselineVectorArray[2]);
						upVector = new PointFloat3((float) upVectorArray[0],
												   (float) upVectorArray[1],
												   (float) upVectorArray[2]);

						point = new PointFloat3(0f, 0f, 0f);
						point.setValue(xWall, (float)xPos);
						point.setValue(yWall, (float)yPos);
						point.setValue(zWall, (float)_planeLevel);

						// -- Note that the text alignment should not matter because it --
						// -- is just finding the center of the paragraph               --

						context.saveFontAttributes();

						try
						{
							context.setTextVerticalAlignment((TextVerticalAlignmentEnum)tempVerticalAlign.getValue());
							context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)tempHorizontalAlign.getValue());

							setTextAttributesToContext(context,AxisElementEnum.TEXT,0,
													   _textFontFamily,_textFontStyle,_textFontWeight,
													   _textMode,textAngle);

							if (_textMode.getValue() == TextModeEnum.BILLBOARD)
							{
								if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
									context.setFontSize(_textSize.getValue().doubleValue());
								else context.setTextScale(_textSize.getValue().doubleValue());
							}
							else
							{
								context.setTextScale(_textSize.getValue().doubleValue());
								context.setTextBaselineVector(baselineVector);
								context.setTextUpVector(upVector);
							}

							// The extents come back as four corner points. The loops below read
							// exactly indices 0 through 3.
							regionVec = context.getTextExtents(_textData[0].getString(),
															   _textFormattedText,
															   point, null);

							if (_textExtents)
							{
								for (int i=0; i<4; i++)
								{
									_textData[0].setXBackgroundVertex(i,regionVec.getValue(i).getValue(0));
									_textData[0].setYBackgroundVertex(i,regionVec.getValue(i).getValue(1));
									_textData[0].setZBackgroundVertex(i,regionVec.getValue(i).getValue(2));
								}
							}
						}
						finally
						{
							context.restoreFontAttributes();
						}

						if (_textMode.getValue() == TextModeEnum.BILLBOARD)
						{
							buildAxisTextExtents(point,_textData[0].getTextHorizontalAlignment(),_textData[0].getTextVerticalAlignment(),
												 textAngle, _planeLevel, regionVec);
						}

						// This is the bounding box of the four corners, measured along the wall's
						// two in-plane components.
						double xMin, xMax, yMin, yMax;
						yMin = yMax = regionVec.getValue(0).getValue(yWall);
						xMin = xMax = regionVec.getValue(0).getValue(xWall);

						for (int i=1; i<4; i++)
						{
							yMin = Math.min(yMin, regionVec.getValue(i).getValue(yWall));
							yMax = Math.max(yMax, regionVec.getValue(i).getValue(yWall));
							xMin = Math.min(xMin, regionVec.getValue(i).getValue(xWall));
							xMax = Math.max(xMax, regionVec.getValue(i).getValue(xWall));
						}

						// -- Find deltas between point position and bounding box --

						double diffXMin, diffYMin, diffXMax, diffYMax;
						// The box edges are kept relative to the anchor, so the box can be moved
						// by moving the anchor alone.
						diffXMin = xMin - xPos;
						diffYMin = yMin - yPos;
						diffXMax = xMax - xPos;
						diffYMax = yMax - yPos;

						// -- Find out how much to shift text position after the deltas are taken into account --

						if (_textXPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							if (_direction.getValue() == AxisDirectionEnum.X)
							{
								// -- This is a 2D axis --

								horiShift = _xStart + _axleLength / 2.0 - xPos;
								xPos = _xStart + _axleLength / 2.0;
							}
							else if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
							{
								// -- Determine separation between text and outside end of tick marks --

								double diffX = _xMaxOffset + Math.max(_xMaxGap, _textClearance.getValue().doubleValue()) - diffXMin;
								// The gap is the larger of the gap the labels need and the text
								// clearance. Subtracting diffXMin puts the box's near edge just
								// past that gap. For example, with _xMaxOffset 2, _xMaxGap 0.5,
								// clearance 0.3 and diffXMin -1, diffX is 3.5 and the left edge of
								// the box lands at _xStart + 2.5.
								horiShift = _xStart + diffX - xPos;
								xPos = _xStart + diffX;
								// The offset moves to the far edge of the text box, and the gap
								// becomes the clearance, so anything placed later stacks outward
								// beyond the text.
								_xMaxOffset = diffXMax + diffX;
								_xMaxGap = _textClearance.getValue().doubleValue();
							}
							else
							{
								// -- Determine separation between text and outside end of tick marks --

								double diffX = _xMinOffset + Math.min(_xMinGap, -_textClearance.getValue().doubleValue()) - diffXMax;
								// On the min side, offsets and gaps are negative, so Math.min
								// picks the wider gap. Subtracting diffXMax puts the box's right
								// edge at that gap. For example, with _xMinOffset -2, _xMinGap
								// -0.5, clearance 0.3 and diffXMax 1, diffX is -3.5 and the right
								// edge of the box lands at _xStart - 2.5.
								horiShift = _xStart + diffX - xPos;
								xPos = _xStart + diffX;
								_xMinOffset = diffXMin + diffX;
								_xMinGap = -_textClearance.getValue().doubleValue();
							}
							// The computed position is stored with source mode UNSET, so it is not
							// treated as set locally.
							_textXPosition.setValue(new Double(xPos),AttributeSourceModeEnum.UNSET);
						}
						if (_textYPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							if (_direction.getValue() == AxisDirectionEnum.X)
							{
								// For an X-direction axis the mapping is inverted: RIGHT
								// justification places the text on the min y side, below the
								// earlier elements, and any other value places it on the max y
								// side. For a Y-direction axis, RIGHT goes to the max x side.
								if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)
								{
									// -- Determine separation between text and outside end of tick marks --

									double diffY = _yMinOffset + Math.min(_yMinGap, -_textClearance.getValue().doubleValue()) - diffYMax;
									vertShift =  _yStart + diffY - yPos;
									yPos = _yStart + diffY;
									_yMinOffset = diffYMin + diffY;
									_yMinGap = -_textClearance.getValue().doubleValue();
								}
								else
								{
									// -- Determine separation between text and outside end of tick marks --

									double diffY = _yMaxOffset + Math.max(_yMaxGap, _textClearance.getValue().doubleValue()) - diffYMin;
									vertShift = _yStart + diffY - yPos;
									yPos = _yStart + diffY;
									_yMaxOffset = diffYMax + diffY;
									_yMaxGap = _textClearance.getValue().doubleValue();
								}
							}
							else
							{
								// -- This is a 2D axis --

								vertShift = _yStart + _axleLength / 2.0 - yPos;
								yPos = _yStart + _axleLength / 2.0;
							}
							_textYPosition.setValue(new Double(yPos),AttributeSourceModeEnum.UNSET);
						}

						// -- Shift text background box to the new position --

						if (_textExtents)
						{
							// The background corners move by the same shifts as the anchor, and
							// only along the wall's x and y components. The plane component keeps
							// its value. Both shifts are zero for a coordinate that was set
							// locally.
							for (int i=0; i<4; i++)
							{
								float tempX = _textData[0].getXBackgroundVertex(i);
								float tempY = _textData[0].getYBackgroundVertex(i);
								float tempZ = _textData[0].getZBackgroundVertex(i);
								PointFloat3 pnt = new PointFloat3(tempX,tempY,tempZ);
								if (xWall == 0)
									pnt.setValue(xWall, tempX+(float)horiShift);
								else if (xWall == 1)
									pnt.setValue(xWall, tempY+(float)horiShift);
								else if (xWall == 2)
									pnt.setValue(xWall, tempZ+(float)horiShift);
								if (yWall == 0)
									pnt.setValue(yWall, tempX+(float)vertShift);
								else if (yWall == 1)
									pnt.setValue(yWall, tempY+(float)vertShift);
								else if (yWall == 2)
									pnt.setValue(yWall, tempZ+(float)vertShift);
								_textData[0].setXBackgroundVertex(i,pnt.getValue(0));
								_textData[0].setYBackgroundVertex(i,pnt.getValue(1));
								_textData[0].setZBackgroundVertex(i,pnt.getValue(2));
							}
						}
					}

					if (_textColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && cMap != null)
					{
						// REM NOTE NEED TO CLAMP VALUE?????????????????????????????????????????????
						double value;

						// The position along the axle is mapped back to an axis value.
						if (_direction.getValue() == AxisDirectionEnum.X)
							value = axleOffsetToValue(xPos - _xStart);
						else value = axleOffsetToValue(yPos - _yStart);
						colorScaleValues.setValue(0, AxisValueToColorMapInputDoubleValue(value));
						colorScaleColors  = (ArrayColor)cMap.mapValues(colorScaleValues, null).getArray();
						_textData[0].setColor(colorScaleColors.getValue(0));
					}
					else
						_textData[0].setColor(_textTextColor.getValue());

					// -- Place text units in common axis space.  For now this is text sized to fit --
					// -- the paragraph. --

					// NOTE: make this more general so composite can get rid of these dependencies --
					// -- This does not fit into AxisBase.translateAxisTextAttributes --

					_textData[0].setX(xPos*_a1+yPos*_b1+_c1);
					_textData[0].setY(xPos*_a2+yPos*_b2+_c2);

					_textDataCount = 1;
				}
			}
			_textSpecified = true;
		}
	}

	/**
	 *  This takes the translated tick line properties and places them into
	 *  common axis coordinates.
	**/

	protected final void translateMajorTickLineAttributes()
	{
		if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// Only the y ends of the tick line are mapped, using the second row of the map. The x
			// extent is not stored here.
			_majorTickLineTransformedYStart = _majorTickLineXMin*_a2+_majorTickLineYMin*_b2+_c2;
			_majorTickLineTransformedYEnd = _majorTickLineXMax*_a2+_majorTickLineYMax*_b2+_c2;
			_majorTickLineSpecified = true;
		}
	}


	/**
	 *  This takes the translated tick line properties and places them into
	 *  common axis coordinates.
	**/

	protected final void translateMinorTickLineAttributes()
	{
		if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
		{
			// As for major ticks, only the y ends are mapped, with _a2, _b2 and _c2.
			_minorTickLineTransformedYStart = _minorTickLineXMin*_a2+_minorTickLineYMin*_b2+_c2;
			_minorTickLineTransformedYEnd = _minorTickLineXMax*_a2+_minorTickLineYMax*_b2+_c2;
			_minorTickLineSpecified = true;
		}
	}

    // Computes the text alignment of an axis element from its rotation angle and justification.
    protected final AxisTextAlignmentData getTextAlignment(AxisElementEnum $element, double $rotationAngle)  {

        // Stays 0 for element kinds other than LABEL, TEXT and UNIT, and no alignment is set for
        // them.
        int $alignmentId = 0;

        // Row 0 is used for RIGHT justification and row 1 otherwise; the column is the alignment
        // id.
        TextVerticalAlignmentEnum[][] $vertTable = new TextVerticalAlignmentEnum[][]  {

            {

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.MIDDLE,

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.MIDDLE  },

            {

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.MIDDLE,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.MIDDLE  } };

        TextHorizontalAlignmentEnum[][] $horizTable = new TextHorizontalAlignmentEnum[][]  {

            {

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.LEFT  },

            {

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.CENTER,

                     TextHorizontalAlignmentEnum.RIGHT  } };

        // Used only for UNIT on a non-X axis, whose alignment id comes from 90 degree quadrants.
        TextVerticalAlignmentEnum[][] $vertTable1 = new TextVerticalAlignmentEnum[][]  {

            {

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.BOTTOM  },

            {

                     TextVerticalAlignmentEnum.BOTTOM,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.TOP,

                     TextVerticalAlignmentEnum.BOTTOM  } };

        TextHorizontalAlignmentEnum[][] $horizTable1 = new TextHorizontalAlignmentEnum[][]  {

            {

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.LEFT  },

            {

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.LEFT,

                     TextHorizontalAlignmentEnum.RIGHT,

                     TextHorizontalAlignmentEnum.RIGHT  } };

        AxisTextAlignmentData $alignmentData = new AxisTextAlignmentData();

      

        // Reduce the angle modulo 360, mapping negative angles to their positive equivalent.

        double $modAngle;

        // For example, -30 gives 30 here and then 330, while 725 gives 5; a negative multiple of
        // 360 ends at 360, not 0.
        $modAngle = Math.abs($rotationAngle) % 360.0D;

        if ($rotationAngle < 0.0D)  {

            $modAngle = 360.0D - $modAngle;

        }

      

        // Determine the alignment id.

        if ($element == AxisElementEnum.LABEL || $element == AxisElementEnum.TEXT)  {

            // Alignment will depend on angle and the justification

            // value has no effect.

     

            if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 15.0D, 1.0D))  {

                // The limits 15, 165, 195 and 345 give bands around 0, 90, 180 and 270 degrees,
                // mapped to ids 0 to 3.
                $alignmentId = 0;

            }

            else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 165.0D, 1.0D))  {

                $alignmentId = 1;

            }

            else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 195.0D, 1.0D))  {

                $alignmentId = 2;

            }

            else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 345.0D, 1.0D))  {

                $alignmentId = 3;

            }

            else  {

                $alignmentId = 0;

            }

        }

        else if ($element == AxisElementEnum.UNIT)  {

            // Alignment will depend on angle and whether it is a

            // horizontal axis as well as the justification value.

     

            if (_direction.getValue() == AxisDirectionEnum.X)  {

                if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 15.0D, 1.0D))  {

                    $alignmentId = 0;

                }

                else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 165.0D, 1.0D))  {

                    $alignmentId = 1;

                }

                else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 195.0D, 1.0D))  {

                    $alignmentId = 2;

                }

                else if (ComparePrecision.reallyIdenticalOrSmaller($modAngle, 345.0D, 1.0D))  {

                    $alignmentId = 3;

                }

                else  {

                    $alignmentId = 0;

                }

            }

            else  {

                // Quadrants are half-open: an angle of 90 falls into id 1 and 270 into id 3.
                if (ComparePrecision.reallySmaller($modAngle, 90.0D, 1.0D))  {

                    $alignmentId = 0;

                }

                else if (ComparePrecision.reallySmaller($modAngle, 180.0D, 1.0D))  {

                    $alignmentId = 1;

                }

                else if (ComparePrecision.reallySmaller($modAngle, 270.0D, 1.0D))  {

                    $alignmentId = 2;

                }

                else  {

                    $alignmentId = 3;

                }

            }

        }

      

        // Get the alignment values.

        TextHorizontalAlignmentEnum $horizAlignment;

        TextVerticalAlignmentEnum $vertAlignment;

        if ($element == AxisElementEnum.LABEL)  {

            // Determine the justification tables to use.

            int $justTableId;

            if (_labelJustification.getValue() == AxisJustificationEnum.RIGHT)  {

                $justTableId = 0;

            }

            else  {

                $justTableId = 1;

            }

     

            // Set Horizontal alignment

            $horizAlignment = $horizTable[$justTableId][$alignmentId];

            // For example, a label at 90 degrees with RIGHT justification gets id 1, so it is
            // RIGHT and MIDDLE aligned.
            $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

            // Set Vertical alignment

            $vertAlignment = $vertTable[$justTableId][$alignmentId];

            $alignmentData.setTextVerticalAlignment($vertAlignment);

        }

        else if ($element == AxisElementEnum.TEXT)  {

            // Determine the justification tables to use.

            int $justTableId;

            if (_textJustification.getValue() == AxisJustificationEnum.RIGHT)  {

                $justTableId = 0;

            }

            else  {

                $justTableId = 1;

            }

     

            // Set Horizontal alignment

            $horizAlignment = $horizTable[$justTableId][$alignmentId];

            $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

            // Set Vertical alignment

            $vertAlignment = $vertTable[$justTableId][$alignmentId];

            $alignmentData.setTextVerticalAlignment($vertAlignment);

        }

        else if ($element == AxisElementEnum.UNIT)  {

            // Determine the justification table to use.

            int $justTableId;

            if (_unitJustification.getValue() == AxisJustificationEnum.RIGHT)  {

                $justTableId = 0;

            }

            else  {

                $justTableId = 1;

            }

     

            // An X axis shares the label tables; any other direction uses the quadrant tables.
            if (_direction.getValue() == AxisDirectionEnum.X)  {

                // Set Horizontal alignment

                $horizAlignment = $horizTable[$justTableId][$alignmentId];

                $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

                // Set Vertical alignment

                $vertAlignment = $vertTable[$justTableId][$alignmentId];

                $alignmentData.setTextVerticalAlignment($vertAlignment);

            }

            else  {

                // Set Horizontal alignment

                $horizAlignment = $horizTable1[$justTableId][$alignmentId];

                $alignmentData.setTextHorizontalAlignment($horizAlignment);

     

                // Set Vertical alignment

                $vertAlignment = $vertTable1[$justTableId][$alignmentId];

                $alignmentData.setTextVerticalAlignment($vertAlignment);

            }

        }

      

        return $alignmentData;

    }


    /**
     * Perform simple range checking here.
     * This will check for individual invalid attribute values;
     * attributes whose local value is unset are skipped.
     */
    protected final void doSimpleRangeChecking() {

	// axis ////////////////////////////////////////////////////////////
	if (_axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Every check follows the same rule. An attribute whose local source mode is UNSET is not
		// examined, so values that are not set locally are never validated here. A locally set
		// value of the wrong type is reported with its text and the attribute name. Each attribute
		// is checked on its own, and no relation between two attributes (for example, major versus
		// minor lengths) is tested.
		if (!(_axisOrder.getValue() instanceof AxisOrderEnum)) {
		    throwAxisException(165, _axisOrder.getValue().toString(), _axisOrder.getName());
		}
	}

	if (_axisScope.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_axisScope.getValue() instanceof AxisScopeEnum)) {
		    throwAxisException(166, _axisScope.getValue().toString(), _axisScope.getName());
		}
	}

	if (_justification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_justification.getValue() instanceof AxisJustificationEnum)) {
		    // Several attributes share an enum type but each has its own error code. For example,
		    // axis, label, unit and text justification all use AxisJustificationEnum with codes
		    // 33, 38, 49 and 56. When editing a check, keep the code paired with its attribute
		    // rather than with its type.
		    throwAxisException(33, _justification.getValue().toString(), _justification.getName());
		}
	}

	if (_scaleResolution.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_scaleResolution.getValue() instanceof AxisScaleResolutionEnum)) {
		    throwAxisException(34, _scaleResolution.getValue().toString(), _scaleResolution.getName());
		}
	}

	if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textMode.getValue() instanceof TextModeEnum)) {
		    throwAxisException(109, _textMode.getValue().toString(), _textMode.getName());
		}
	}

	if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_billboardTextSizeMode.getValue() instanceof BillboardTextSizeModeEnum)) {
		    throwAxisException(207, _billboardTextSizeMode.getValue().toString(), _billboardTextSizeMode.getName());
		}
	}

	if (_colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// A discrete axis rejects DOMAIN here even though it belongs to AxisColorMapValueEnum. It
		// accepts every other member of that type, so both halves of this condition report under
		// code 180.
		if (!(_colorMapValue.getValue() instanceof AxisColorMapValueEnum) ||
		    (_colorMapValue.getValue() == AxisColorMapValueEnum.DOMAIN && _coordinate == AxisCoordinateEnum.DISCRETE)) {
		    throwAxisException(180, _colorMapValue.getValue().toString(), _colorMapValue.getName());
		}
	}

	// axle ////////////////////////////////////////////////////////////
	if (_axleColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_axleColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(35, _axleColorStyle.getValue().toString(), _axleColorStyle.getName());
		}
	}

	if (_axleElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_axleElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(36, _axleElement.getValue().toString(), _axleElement.getName());
		}
	}

	if (_axleStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Styles are integers and only negative values are rejected. There is no upper bound here,
		// so any style of 0 or more passes.
		if (_axleStyle.getValue().intValue() < 0) {
		    throwAxisException(104, Integer.toString(_axleStyle.getValue().intValue()), _axleStyle.getName());
		}
	}

	if (_axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Widths are rejected only when negative. A width of 0 is accepted.
		if (_axleWidth.getValue().doubleValue() < 0) {
		    throwAxisException(37, Double.toString(_axleWidth.getValue().doubleValue()), _axleWidth.getName());
		}
	}

	doLayoutRangeChecking();

	// Major ticks ////////////////////////////////////////////////////////////
	if (_majorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
		    throwAxisException(70, _majorTickMarkJustification.getValue().toString(), _majorTickMarkJustification.getName());
		}
	}

	if (_majorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(74, _majorTickMarkColorStyle.getValue().toString(), _majorTickMarkColorStyle.getName());
		}
	}

	if (_majorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(77, _majorTickMarkElement.getValue().toString(), _majorTickMarkElement.getName());
		}
	}

	if (_majorTickMarkEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickMarkEnds.getValue() instanceof AxisElementEndsEnum)) {
		    throwAxisException(78, _majorTickMarkEnds.getValue().toString(), _majorTickMarkEnds.getName());
		}
	}

	if (_majorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Lengths follow the same rule as widths: negative values fail and 0 passes.
		if (_majorTickMarkLength.getValue().doubleValue() < 0) {
		    throwAxisException(73, Double.toString(_majorTickMarkLength.getValue().doubleValue()), _majorTickMarkLength.getName());
		}
	}

	if (_majorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Major and minor length units share code 211, so the attribute name is what tells the two
		// failures apart.
		if (!(_majorTickMarkLengthUnits.getValue() instanceof DimensionUnitsEnum)) {
		    throwAxisException(211, _majorTickMarkLengthUnits.getValue().toString(), _majorTickMarkLengthUnits.getName());
		}
	}

	if (_majorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_majorTickMarkStyle.getValue().intValue() < 0) {
		    throwAxisException(105, Integer.toString(_majorTickMarkStyle.getValue().intValue()), _majorTickMarkStyle.getName());
		}
	}

	if (_majorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_majorTickMarkWidth.getValue().doubleValue() < 0) {
		    throwAxisException(75, Double.toString(_majorTickMarkWidth.getValue().doubleValue()), _majorTickMarkWidth.getName());
		}
	}

	if (_majorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Clearance may be 0; only a negative clearance is reported.
		if (_majorTickMarkClearance.getValue().doubleValue() < 0) {
		    throwAxisException(76, Double.toString(_majorTickMarkClearance.getValue().doubleValue()), _majorTickMarkClearance.getName());
		}
	}

	// Minor ticks ////////////////////////////////////////////////////////////
	if (_minorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
		    throwAxisException(79, _minorTickMarkJustification.getValue().toString(), _minorTickMarkJustification.getName());
		}
	}

	if (_minorTickMarkRange.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Minor tick marks have a range attribute that major tick marks lack. Major tick marks
		// instead have an ends attribute that is not checked for minor tick marks.
		if (!(_minorTickMarkRange.getValue() instanceof AxisMinorTickMarkRangeEnum)) {
		    throwAxisException(80, _minorTickMarkRange.getValue().toString(), _minorTickMarkRange.getName());
		}
	}

	if (_minorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(83, _minorTickMarkColorStyle.getValue().toString(), _minorTickMarkColorStyle.getName());
		}
	}

	if (_minorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(86, _minorTickMarkElement.getValue().toString(), _minorTickMarkElement.getName());
		}
	}

	if (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Frequency is the one tick attribute with a two-sided bound. The value is passed to
		// isOutsideRange with 1 and 100 as the limits, and it is reported under code 81 when that
		// call says it falls outside.
		if (isOutsideRange(_minorTickMarkFrequency.getValue().intValue(), 1, 100)) {
		    throwAxisException(81, Integer.toString(_minorTickMarkFrequency.getValue().intValue()), _minorTickMarkFrequency.getName());
		}
	}

	if (_minorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkLength.getValue().doubleValue() < 0) {
		    throwAxisException(82, Double.toString(_minorTickMarkLength.getValue().doubleValue()), _minorTickMarkLength.getName());
		}
	}

	if (_minorTickMarkLengthUnits.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickMarkLengthUnits.getValue() instanceof DimensionUnitsEnum)) {
		    throwAxisException(211, _minorTickMarkLengthUnits.getValue().toString(), _minorTickMarkLengthUnits.getName());
		}
	}

	if (_minorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkStyle.getValue().intValue() < 0) {
		    throwAxisException(106, Integer.toString(_minorTickMarkStyle.getValue().intValue()), _minorTickMarkStyle.getName());
		}
	}

	if (_minorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkWidth.getValue().doubleValue() < 0) {
		    throwAxisException(84, Double.toString(_minorTickMarkWidth.getValue().doubleValue()), _minorTickMarkWidth.getName());
		}
	}

	if (_minorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickMarkClearance.getValue().doubleValue() < 0) {
		    throwAxisException(85, Double.toString(_minorTickMarkClearance.getValue().doubleValue()), _minorTickMarkClearance.getName());
		}
	}

	// Labels ////////////////////////////////////////////////////////////
	if (_restrictLabelBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Code 179 is shared by the label, per-level label, unit and text billboard angle
		// restrictions. The attribute name is what distinguishes which one failed.
		if (!(_restrictLabelBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    throwAxisException(179, _restrictLabelBillboardTextAngle.getValue().toString(), _restrictLabelBillboardTextAngle.getName());
		}
	}

	if (_labelFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFontStyle.getValue() instanceof FontStyleEnum)) {
		    throwAxisException(98, _labelFontStyle.getValue().toString(), _labelFontStyle.getName());
		}
	}

	if (_labelFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFontWeight.getValue() instanceof FontWeightEnum)) {
		    throwAxisException(99, _labelFontWeight.getValue().toString(), _labelFontWeight.getName());
		}
	}

	if (_labelJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelJustification.getValue() instanceof AxisJustificationEnum)) {
		    throwAxisException(38, _labelJustification.getValue().toString(), _labelJustification.getName());
		}
	}

	if (_labelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
		    throwAxisException(41, _labelTextHorizontalAlignment.getValue().toString(), _labelTextHorizontalAlignment.getName());
		}
	}

	if (_labelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
		    throwAxisException(42, _labelTextVerticalAlignment.getValue().toString(), _labelTextVerticalAlignment.getName());
		}
	}

	if (_labelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelTextJustification.getValue() instanceof TextJustificationEnum)) {
		    throwAxisException(194, _labelTextJustification.getValue().toString(), _labelTextJustification.getName());
		}
	}

	if (_labelColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(43, _labelColorStyle.getValue().toString(), _labelColorStyle.getName());
		}
	}

	if (_labelFitting != null && _labelFitting.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Label fitting has no per-level counterpart below, so a hierarchical axis validates it
		// once for all levels.
		if (!(_labelFitting.getValue() instanceof AxisLabelFittingEnum)) {
		    throwAxisException(160, _labelFitting.getValue().toString(), _labelFitting.getName());
		}
	}

	if (_labelElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(47, _labelElement.getValue().toString(), _labelElement.getName());
		}
	}

	if (_labelEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelEnds.getValue() instanceof AxisElementEndsEnum)) {
		    throwAxisException(48, _labelEnds.getValue().toString(), _labelEnds.getName());
		}
	}

	if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Label size may be 0; only a negative size is reported.
		if (_labelSize.getValue().doubleValue() < 0) {
		    throwAxisException(39, Double.toString(_labelSize.getValue().doubleValue()), _labelSize.getName());
		}
	}

	if (_labelClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_labelClearance.getValue().doubleValue() < 0) {
		    throwAxisException(40, Double.toString(_labelClearance.getValue().doubleValue()), _labelClearance.getName());
		}
	}

	if (_labelRotation != null && _labelRotation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Rotation is checked as an enum here, not as a numeric angle, so numeric angle limits are
		// not part of this check.
		if (!(_labelRotation.getValue() instanceof AxisLabelRotationEnum)) {
		    throwAxisException(197, _labelRotation.getValue().toString(), _labelRotation.getName());
		}
	}

	if (_labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_labelFiltering.getValue() instanceof LabelFilteringEnum)) {
		    throwAxisException(206, _labelFiltering.getValue().toString(), _labelFiltering.getName());
		}
	}

	if (_labelTruncation != null && _labelTruncation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Truncation, like fitting and rotation, is validated only at axis level and not for each
		// labels level.
		if (!(_labelTruncation.getValue() instanceof AxisLabelTruncationEnum)) {
		    throwAxisException(210, _labelTruncation.getValue().toString(), _labelTruncation.getName());
		}
	}

	doLabelLevelsRangeChecking();

	// units /////////////////////////////
	if (_restrictUnitBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_restrictUnitBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    // The unit angle restriction uses the same code 179 as the label and text
		    // restrictions.
		    throwAxisException(179, _restrictUnitBillboardTextAngle.getValue().toString(), _restrictUnitBillboardTextAngle.getName());
		}
	}

	if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitFontStyle.getValue() instanceof FontStyleEnum)) {
		    // Unit font style and weight use codes 100 and 101, distinct from the label codes 98
		    // and 99 and the text codes 102 and 103, even though the enum types are the same.
		    throwAxisException(100, _unitFontStyle.getValue().toString(), _unitFontStyle.getName());
		}
	}

	if (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitFontWeight.getValue() instanceof FontWeightEnum)) {
		    throwAxisException(101, _unitFontWeight.getValue().toString(), _unitFontWeight.getName());
		}
	}

	if (_unitJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitJustification.getValue() instanceof AxisJustificationEnum)) {
		    throwAxisException(49, _unitJustification.getValue().toString(), _unitJustification.getName());
		}
	}

	if (_unitTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
		    throwAxisException(52, _unitTextHorizontalAlignment.getValue().toString(), _unitTextHorizontalAlignment.getName());
		}
	}

	if (_unitTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
		    throwAxisException(53, _unitTextVerticalAlignment.getValue().toString(), _unitTextVerticalAlignment.getName());
		}
	}

	if (_unitTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitTextJustification.getValue() instanceof TextJustificationEnum)) {
		    throwAxisException(195, _unitTextJustification.getValue().toString(), _unitTextJustification.getName());
		}
	}

	if (_unitColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(54, _unitColorStyle.getValue().toString(), _unitColorStyle.getName());
		}
	}

	if (_unitElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_unitElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(55, _unitElement.getValue().toString(), _unitElement.getName());
		}
	}

	if (_unitClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_unitClearance.getValue().doubleValue() < 0) {
		    // Unit clearance and size accept 0 and reject only negative values.
		    throwAxisException(50, Double.toString(_unitClearance.getValue().doubleValue()), _unitClearance.getName());
		}
	}

	if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_unitSize.getValue().doubleValue() < 0) {
		    throwAxisException(51, Double.toString(_unitSize.getValue().doubleValue()), _unitSize.getName());
		}
	}


	// text /////////////////////////////
	if (_restrictTextBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_restrictTextBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
		    throwAxisException(179, _restrictTextBillboardTextAngle.getValue().toString(), _restrictTextBillboardTextAngle.getName());
		}
	}

	if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textFontStyle.getValue() instanceof FontStyleEnum)) {
		    throwAxisException(102, _textFontStyle.getValue().toString(), _textFontStyle.getName());
		}
	}

	if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textFontWeight.getValue() instanceof FontWeightEnum)) {
		    throwAxisException(103, _textFontWeight.getValue().toString(), _textFontWeight.getName());
		}
	}

	if (_textJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textJustification.getValue() instanceof AxisJustificationEnum)) {
		    throwAxisException(56, _textJustification.getValue().toString(), _textJustification.getName());
		}
	}

	if (_textTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
		    throwAxisException(58, _textTextHorizontalAlignment.getValue().toString(), _textTextHorizontalAlignment.getName());
		}
	}

	if (_textTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
		    throwAxisException(59, _textTextVerticalAlignment.getValue().toString(), _textTextVerticalAlignment.getName());
		}
	}

	if (_textTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textTextJustification.getValue() instanceof TextJustificationEnum)) {
		    throwAxisException(196, _textTextJustification.getValue().toString(), _textTextJustification.getName());
		}
	}

	if (_textColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(60, _textColorStyle.getValue().toString(), _textColorStyle.getName());
		}
	}

	if (_textElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_textElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(62, _textElement.getValue().toString(), _textElement.getName());
		}
	}

	if (_textSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_textSize.getValue().doubleValue() < 0) {
		    // Text size and clearance follow the same rule: negative values fail and 0 passes.
		    throwAxisException(57, Double.toString(_textSize.getValue().doubleValue()), _textSize.getName());
		}
	}

	if (_textClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_textClearance.getValue().doubleValue() < 0) {
		    throwAxisException(61, Double.toString(_textClearance.getValue().doubleValue()), _textClearance.getName());
		}
	}

	// tick lines - major /////////////////////////////
	if (_majorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Tick line styles, like axle and tick mark styles, are integers checked only for being
		// negative.
		if (_majorTickLineStyle.getValue().intValue() < 0) {
		    throwAxisException(107, Integer.toString(_majorTickLineStyle.getValue().intValue()), _majorTickLineStyle.getName());
		}
	}

	if (_majorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Tick line widths may be 0; only a negative width is reported.
		if (_majorTickLineWidth.getValue().doubleValue() < 0) {
		    throwAxisException(63, Double.toString(_majorTickLineWidth.getValue().doubleValue()), _majorTickLineWidth.getName());
		}
	}

	if (_majorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(64, _majorTickLineColorStyle.getValue().toString(), _majorTickLineColorStyle.getName());
		}
	}

	if (_majorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_majorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(65, _majorTickLineElement.getValue().toString(), _majorTickLineElement.getName());
		}
	}

	if (_majorTickLineEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// Only major tick lines have an ends attribute checked. The minor tick line group below
		// stops at the element status.
		if (!(_majorTickLineEnds.getValue() instanceof AxisElementEndsEnum)) {
		    throwAxisException(66, _majorTickLineEnds.getValue().toString(), _majorTickLineEnds.getName());
		}
	}

	// tick lines - minor /////////////////////////////
	if (_minorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickLineStyle.getValue().intValue() < 0) {
		    throwAxisException(108, Integer.toString(_minorTickLineStyle.getValue().intValue()), _minorTickLineStyle.getName());
		}
	}

	if (_minorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (_minorTickLineWidth.getValue().doubleValue() < 0) {
		    throwAxisException(67, Double.toString(_minorTickLineWidth.getValue().doubleValue()), _minorTickLineWidth.getName());
		}
	}

	if (_minorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		if (!(_minorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
		    throwAxisException(68, _minorTickLineColorStyle.getValue().toString(), _minorTickLineColorStyle.getName());
		}
	}

	if (_minorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
		// This is the last check in the method. Any new attribute check added after it runs only
		// if every earlier check passed, assuming throwAxisException does not return.
		if (!(_minorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
		    throwAxisException(69, _minorTickLineElement.getValue().toString(), _minorTickLineElement.getName());
		}
	}

	doStyleRangeChecking();

    }

    /**
     * Checks the layout attributes of a subclass; there are none at this level.
     */
    protected void doLayoutRangeChecking() {
    }

    /**
     * Checks the attributes of the label levels of a subclass; there are none at this level.
     */
    protected void doLabelLevelsRangeChecking() {
    }

    /**
     * Checks the style attributes of a subclass; there are none at this level.
     */
    protected void doStyleRangeChecking() {
    }

    /**
     * Both bounds are inclusive, so value 5 with start 0 and end 5 is inside. If start is greater
     * than end, every value counts as outside.
     */
    protected final boolean isOutsideRange(int value, int start, int end) {
        return value < start || value > end;
    }
}
