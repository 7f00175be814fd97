package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import java.util.Vector;

/**
 * Abstract base for axis scene components. The constructor creates every attribute with its
 * default, registers most of them in the component's attribute list, and sets up the output
 * holders that subclasses fill.
 */
public abstract class AxisBase extends ComponentSceneNode
	implements	IContextDispatched, IAxisComponent
{

	// Attributes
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
	protected AttributeEnum _direction;
	/**
	 * Both matrix flags start false in the constructor.
	 */
	protected boolean _inputMatrixSpecified;
	protected boolean _outputMatrixSpecified;
	protected AttributeEnum _plane;
	protected AttributeEnum _orientation;
	protected int _xPlane;
	protected int _yPlane;
	protected int _zPlane;
	protected AttributeEnum _tickLinePlane;
	protected int _xTickLinePlane;
	protected int _yTickLinePlane;
	protected int _zTickLinePlane;
	protected AttributeNumber _unitFirstPosition;
	protected AttributeNumber _unitSecondPosition;
	protected AttributeObject _firstUnitPosition;
	protected AttributeObject _firstTextPosition;
	protected AttributeNumber _tickLineCross;
	protected AttributeNumber _referenceCross;
	protected double _planeLevel;
	protected double _tickLinePlaneLevel;
	protected double _referencePlaneLevel;

	/**
	 * The wall index and tick-line wall index both start at 2.
	 */
	protected int _wall;
	protected int _tickLineWall;
	protected AxisEnum _actualAxis;
	protected DateTimeAttributes _calendar;
	protected PolygonOverlapUtil _polygonOverlapUtil;
	protected ArrayPointFloat3 _axisExtents;
	/**
	 * The measuring flag starts false.
	 */
	protected boolean _measuring;	
	protected boolean _labelBoundingBoxes;
	protected boolean _labelExtents;
	protected boolean _unitExtents;
	protected boolean _textExtents;
	protected boolean _removeBehindAndObscuredLabels;	
	protected double _transformedXStart;
	protected double _transformedYStart;
	protected double _transformedYEnd;

	/**
	 * Each *Specified flag starts false in the constructor.
	 */
	protected boolean _axleSpecified;

	protected AttributeNumber _majorTickMarkNormalizedFirstReference;
	protected AttributeNumber _majorTickMarkNormalizedSecondReference;
	protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
	protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;	
	protected boolean _majorTickMarkSpecified;
	protected AttributeEnum _majorTickMarkBaseLayout;
	protected AttributeEnum _majorTickMarkStepOption;
	/**
	 * Major tick mark entries with their count. The count starts at 0 while the array is null.
	 */
	protected MajorTickMarkData [] _majorTickMarkData;
	protected int _majorTickMarkDataCount;

	protected boolean _labelSpecified;
	/**
	 * Label entries with their count and level count. All start at 0 while the array is null.
	 */
	protected LabelUnitTextData [] _labelData;
	protected int _labelDataCount;
	protected int _labelLevelCount;
	protected boolean _labelFormattedText;	
	
	protected boolean _unitSpecified;
	/**
	 * Unit entries with their count and level count. All start at 0 while the array is null.
	 */
	protected LabelUnitTextData [] _unitData;
	protected int _unitDataCount;
	protected int _unitLevelCount;
	protected boolean _unitFormattedText;
	
	protected boolean _textSpecified;	
	/**
	 * Text entries with their count. The count starts at 0 while the array is null.
	 */
	protected LabelUnitTextData [] _textData;
	protected int _textDataCount;
	protected boolean _textFormattedText;

	protected boolean _majorTickLineSpecified;
	
	protected boolean _minorTickMarkSpecified;
	protected AttributeEnum _minorTickMarkStepLayout;
	/**
	 * Minor tick mark entries with their count. The count starts at 0 while the array is null.
	 */
	protected MinorTickMarkData [] _minorTickMarkData;
	protected int _minorTickMarkDataCount;

	/**
	 * Axis map proxies: one general and one per coordinate, all created in the constructor.
	 */
	protected AxisMapSourceProxy _axisMap;
	protected AxisMapSourceProxy _xAxisMap;
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;

	protected boolean _minorTickLineSpecified;
	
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
		// Unlike its INHERITABLE neighbours, the matrix is created without the trailing boolean
		// argument.
		_matrix= new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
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
	}


}
