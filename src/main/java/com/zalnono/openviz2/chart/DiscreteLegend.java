package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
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
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IInternalComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A discrete legend presents a set of uniquely labeled visual representations of
 * discrete categories. Each visualization or "entry" in the discrete legend may
 * contain a unique colored rectangular region (background of the entry), as well as
 * other elements whose color may be unique to that entry or inherited from the
 * background, including lines, points, and polygonal regions. Labeling of the
 * entries is accomplished using single or multiline, one or two dimensional text.
 * The title of the discrete legend consists of a separate single or multiline text
 * string. The appearance of the discrete legend may be synchronized with the
 * appearance of elements in a chart. For example, the background, attributes of
 * entries, and text fonts used may be set up to match a given chart. Association
 * of the discrete legend with a specific chart is not enforced, however.
 * Positioning of the discrete legend is achieved through specification of an (x, y)
 * position and an (optional) width and height, along with a justification parameter
 * which is used to determine which corner defined by the bounding box (in the case
 * of four justification options), as well as center for the center, will be placed
 * at the specified (x, y) position.
 * <p>
 * All properties in the discrete legend are defined using the integrated attribute
 * framework through the following discrete legend specific attribute names.
 * <ul>
 * <li><u>x</u> - The x-display coordinate position of the discrete legend</li>
 * <li><u>y</u> - The y-display coordinate position of the discrete legend</li>
 * <li><u>width</u> - The width in display space of the discrete legend (only
 * positive values > 0 are accepted)</li>
 * <li><u>height</u> - The height in display space of the discrete legend (only
 * positive values > 0 are accepted)</li>
 * <li><u>justification</u> - The justification of the discrete legend relative to
 * the specified x and y values (can either be one of the four corners, center,
 * center left, center right, upper center, or lower center)</li>
 * <li><u>layout</u> - The layout of the discrete legend entries in relation to the
 * boundaries of the discrete legend (can either be vertical or horizontal)</li>
 * <li><u>maxEntries</u> - The maximum number of entries in a column (vertical
 * layout) or in a row (horizontal layout) of the discrete legend</li>
 * <li><u>background</u> - The background of the discrete legend is displayed if
 * this boolean is true</li>
 * <li><u>backgroundBorder</u> - If this boolean is true a border is displayed for
 * the background</li>
 * <li><u>entryBorder</u> - If this boolean is true a border is displayed for the
 * entry regions</li>
 * <li><u>entryWidth</u> - The width percentage of each entry relative to the entry
 * text width (only postive values > 0 and <= 100 are accepted)</li>
 * <li><u>entryWidthClearance</u> - The clearance percentage for the width of each
 * entry relative to the total entry cell size (only nonnegative values >= 0 and <=
 * 50 are accepted)</li>
 * <li><u>entryHeightClearance</u> - The clearance percentage for the height of
 * each entry relative to the total entry cell size (only nonnegative values >= 0
 * and <= 50 are accepted)</li>
 * <li><u>entryBackground</u> - The individual entry backgrounds in the discrete
 * legend are displayed if this boolean is true</li>
 * <li><u>entryLines</u> - Individual entry lines in the discrete legend are
 * displayed if this boolean is true</li>
 * <li><u>entryPoints</u> - Individual entry point glyphs in the discrete legend
 * are displayed if this boolean is true</li>
 * <li><u>entryTextMinimumFontSize</u> - The minimum font size of the displayed
 * entry text relative to each entry if the text scale calculate pass is enabled
 * (values < 1 are unsupported)</li>
 * <li><u>entryTextMinimumTextScale</u> - The minimum font scale of the displayed
 * entry text relative to each entry if the text scale calculate pass is enabled
 * (values <= 0 are unsupported and the default left unset is equivalent to a
 * setting of 0)</li>
 * <li><u>titleWidthClearance</u> - The clearance percentage for the width of the
 * discrete legend title relative to the title text height (only
 * nonnegative values >= 0 and <= 500 are accepted)</li>
 * <li><u>titleHeightClearance</u> - The clearance percentage for the height of the
 * discrete legend title relative to the title text height (only
 * nonnegative values >= 0 and <= 500 are accepted)</li>
 * <li><u>titleMinimumFontSize</u> - The minimum font size of the displayed title
 * text relative to the title text parameter if the text scale calculate pass is
 * enabled (values < 1 are unsupported)</li>
 * <li><u>titleMinimumTextScale</u> - The minimum font scale of the displayed title
 * text relative to the title text parameter if the text scale calculate pass is
 * enabled (values <= 0 are unsupported and the default left unset is equivalent to
 * a setting of 0)</li>
 * <li><u>showLegendTitle</u> - The title of the discrete legend is displayed if
 * this boolean is true</li>
 * <li><u>legendTitlePlacement</u> - The placement of the discrete legend title in
 * relation to the location of the discrete legend in the display window (can either
 * be lower left, upper left, lower right, upper right, lower center, or upper
 * center)</li>
 * <li><u>seriesDefaultColorMap</u> - The initial default attribute data map for
 * the color entry attributes to use from the newSeriesEntry method (by default it
 * starts out unset implying that each new entry will also get its color attribute
 * left unset)</li>
 * <li><u>seriesDefaultLinePatternMap</u> - The initial default attribute data map
 * for the line pattern entry attributes to use from the newSeriesEntry method (by
 * default it starts out unset implying that each new entry will also get its line
 * pattern attribute left unset)</li>
 * <li><u>seriesDefaultSurfaceStippleMap</u> - The initial default attribute data
 * map for the surface stipple entry attributes to use from the newSeriesEntry
 * method (by default it starts out unset implying that each new entry will also get
 * its surface stipple attribute left unset)</li>
 * <li><u>seriesDefaultGlyphMap</u> - The initial default attribute data map for
 * the glyph entry attributes to use from the newSeriesEntry method (by default it
 * starts out unset implying that each new entry will also get its glyph attribute
 * left unset)</li>
 * </ul>
 * <p>
 * NOTE: The attributes of the discrete legend are inheritable into the discrete
 * legend text node and each entry of the discrete legend.
 * 
 * @see		IAttribute
 * @see		IDataMap
 * @see		DiscreteLegendEntry
 * @see		DiscreteLegendEntryPropertyEnum
 * @see		DiscreteLegendPropertyEnum
 * @see		DiscreteLegendLayoutEnum
 * @see		DiscreteLegendJustificationEnum
 * @see		LegendTitlePlacementEnum
 */
public class DiscreteLegend extends ManageableComponentSceneNode
	implements IContextDispatched {

/**
 * Invalid argument value specified.
 */
public static final int E_INVALID_ARG	= 1;

private AttributeNumber _x;
private AttributeNumber _y;
private AttributeNumber _width;
private AttributeNumber _height;
private AttributeEnum _justification;
private AttributeEnum _layout;
private AttributeNumber _maxEntries;
private AttributeBoolean _background;
private AttributeBoolean _backgroundBorder;
private AttributeBoolean _entryBorder;
private AttributeNumber _entryWidth;
private AttributeNumber _entryWidthClearance;
private AttributeNumber _entryHeightClearance;
private AttributeBoolean _entryBackground;
private AttributeBoolean _entryLines;
private AttributeBoolean _entryPoints;
private AttributeNumber _entryTextMinimumFontSize;
private AttributeNumber _entryTextMinimumTextScale;
private AttributeDataMap _seriesColorMap;
private AttributeDataMap _seriesLinePatternMap;
private AttributeDataMap _seriesSurfaceStippleMap;
private AttributeDataMap _seriesGlyphMap;
private AttributeBoolean _showTitle;
private AttributeEnum _titlePlacement;
private AttributeNumber _titleWidthClearance;
private AttributeNumber _titleHeightClearance;
private AttributeNumber _titleMinimumFontSize;
private AttributeNumber _titleMinimumTextScale;

GeometrySceneNode _backgroundGeom;
GeometrySceneNode _borderGeom;
GroupSceneNode _entryGroup;
GeometrySceneNode _entryBorderGeom;
GeometrySceneNode _entryTextGeom;
GroupSceneNode _legendTitleGroup;
GeometrySceneNode _legendTitleGeom;

private DiscreteLegendEntry _legendTitle;
private Vector _theEntries;
private boolean _legendDirty;
DiscreteLegendPosition _legendPos;

// layout results of the last position computation
class DiscreteLegendPosition {
 int _numRows;
 int _numColumns;
 double _x;
 double _y;
 double _totalWidth;
 double _totalHeight;
 double _cellWidth;
 double _cellHeight;
 double _entryX;
 double _entryY;
 double _entryWidth;
 double _entryHeight;
 double _textX;
 double _textY;
 double _textWidth;
 double _textHeight;
 double _titleX;
 double _titleY;
 TextHorizontalAlignmentEnum _titleHorizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
 TextVerticalAlignmentEnum _titleVerticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
 double _titleWidthExt;
 double _titleHeightExt;
}

// Font related properties for the entries and entry text
AttributeNumber _fontSize;
AttributeNumber _textScale;
AttributeEnum _textMode;
AttributeEnum _billboardTextSizeMode;

// Font related properties for the legend title
AttributeNumber _titleFontSize;
AttributeNumber _titleTextScale;
AttributeEnum _titleTextMode;
AttributeEnum _titleBillboardTextSizeMode;

// Attributes related to the background border
AttributeNumber _borderWidth;

double _calcTextScaleFactor;      // the scale factor for text
double _worldToCM; // the inherently calculated world-to-cm ratio
/**
 * DiscreteLegend constructor.
 */
public DiscreteLegend() {
 this("DiscreteLegend");
} // DiscreteLegend

/**
 * DiscreteLegend constructor.
 * @param	name	The name assigned to this object.
 */
public DiscreteLegend(String name) {
 super(name);

 AttributeList attrs = getAttributeList();

 _x = new AttributeNumber("x", new Double(0.0));
 attrs.addAttribute(_x);

 _y = new AttributeNumber("y", new Double(0.0));
 attrs.addAttribute(_y);

 _width = new AttributeNumber("width", new Double(1.0));
 attrs.addAttribute(_width);

 _height = new AttributeNumber("height", new Double(1.0));
 attrs.addAttribute(_height);

 _justification = new AttributeEnum("justification", 
                                    DiscreteLegendJustificationEnum.UPPER_LEFT);
 attrs.addAttribute(_justification);

 _layout = new AttributeEnum("layout", DiscreteLegendLayoutEnum.VERTICAL);
 attrs.addAttribute(_layout);

 _maxEntries = new AttributeNumber("maxEntries", new Integer(5));
 attrs.addAttribute(_maxEntries);

 _background = new AttributeBoolean("background", new Boolean(false));
 attrs.addAttribute(_background);

 _backgroundBorder = new AttributeBoolean("backgroundBorder", new Boolean(true));
 attrs.addAttribute(_backgroundBorder);

 _entryBorder = new AttributeBoolean("entryBorder", new Boolean(true));
 attrs.addAttribute(_entryBorder);

 _entryWidth = new AttributeNumber("entryWidth", new Double(100));
 attrs.addAttribute(_entryWidth);

 _entryWidthClearance = new AttributeNumber("entryWidthClearance", 
                                            new Double(25.0));
 attrs.addAttribute(_entryWidthClearance);

 _entryHeightClearance = new AttributeNumber("entryHeightClearance", 
                                             new Double(25.0));
 attrs.addAttribute(_entryHeightClearance);

 _entryBackground = new AttributeBoolean("entryBackground", new Boolean(true));
 attrs.addAttribute(_entryBackground);

 _entryLines = new AttributeBoolean("entryLines", new Boolean(false));
 attrs.addAttribute(_entryLines);

 _entryPoints = new AttributeBoolean("entryPoints", new Boolean(false));
 attrs.addAttribute(_entryPoints);

 _entryTextMinimumFontSize = new AttributeNumber("entryTextMinimumFontSize",
                                                  new Double(1.0));
 attrs.addAttribute(_entryTextMinimumFontSize);

 _entryTextMinimumTextScale = new AttributeNumber("entryTextMinimumTextScale");
 attrs.addAttribute(_entryTextMinimumTextScale);

 _showTitle = new AttributeBoolean("showLegendTitle", new Boolean(true));
 attrs.addAttribute(_showTitle);

 _titlePlacement = 
  new AttributeEnum("legendTitlePlacement", LegendTitlePlacementEnum.UPPER_CENTER);
 attrs.addAttribute(_titlePlacement);

 _titleWidthClearance = new AttributeNumber("titleWidthClearance", 
                                            new Double(25.0));
 attrs.addAttribute(_titleWidthClearance);

 _titleHeightClearance = new AttributeNumber("titleHeightClearance", 
                                             new Double(25.0));
 attrs.addAttribute(_titleHeightClearance);

 _titleMinimumFontSize = new AttributeNumber("titleMinimumFontSize",
                                              new Double(1.0));
 attrs.addAttribute(_titleMinimumFontSize);

 _titleMinimumTextScale = new AttributeNumber("titleMinimumTextScale");
 attrs.addAttribute(_titleMinimumTextScale);

 _seriesColorMap = new AttributeDataMap("seriesDefaultColorMap",
                                        AttributeBehaviorModeEnum.INHERITABLE, true);
 _seriesLinePatternMap = new AttributeDataMap("seriesDefaultLinePatternMap",
                                              AttributeBehaviorModeEnum.INHERITABLE, true);
 _seriesSurfaceStippleMap = new AttributeDataMap("seriesDefaultSurfaceStippleMap",
                                                 AttributeBehaviorModeEnum.INHERITABLE, true);
 _seriesGlyphMap = new AttributeDataMap("seriesDefaultGlyphMap",
                                        AttributeBehaviorModeEnum.INHERITABLE, true);

 attrs.addAttribute(_seriesColorMap);
 attrs.addAttribute(_seriesLinePatternMap);
 attrs.addAttribute(_seriesSurfaceStippleMap);
 attrs.addAttribute(_seriesGlyphMap);

 _theEntries = new Vector();
 _legendPos = new DiscreteLegendPosition();
 _legendDirty = true;

 _backgroundGeom = new GeometrySceneNode(null);
 _borderGeom = new GeometrySceneNode(null);
 _entryGroup = new GroupSceneNode();
 _entryBorderGeom = new GeometrySceneNode(null);
 _entryTextGeom = new GeometrySceneNode(null);
 _legendTitleGroup = new GroupSceneNode();
 _legendTitleGeom = new GeometrySceneNode(null);
 _legendTitle = new DiscreteLegendEntry(this);
 _legendTitleGroup.addChild(_legendTitle);
 _legendTitle.setParent(this);

 addChild(_backgroundGeom);
 addChild(_legendTitleGroup);
 addChild(_entryGroup);
 addChild(_entryBorderGeom);
 addChild(_borderGeom);
 _entryGroup.addChild(_entryTextGeom);
 _legendTitleGroup.addChild(_legendTitleGeom);

 AttributeList entryAttrs = _entryGroup.getAttributeList();
 _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
 entryAttrs.addAttribute(_fontSize);

 _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
 entryAttrs.addAttribute(_textMode);

 _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", 
                         AttributeBehaviorModeEnum.INHERITABLE);
 entryAttrs.addAttribute(_billboardTextSizeMode);

 _textScale = new AttributeNumber("textScale", new Double(0.1),
                                  AttributeBehaviorModeEnum.INHERITABLE);
 entryAttrs.addAttribute(_textScale);

 AttributeList legendTitleAttrs = _legendTitleGroup.getAttributeList();
 _titleFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
 legendTitleAttrs.addAttribute(_titleFontSize);

 _titleTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
 legendTitleAttrs.addAttribute(_titleTextMode);

 _titleBillboardTextSizeMode = 
  new AttributeEnum("billboardTextSizeMode", 
                    AttributeBehaviorModeEnum.INHERITABLE);
 legendTitleAttrs.addAttribute(_titleBillboardTextSizeMode);

 _titleTextScale = new AttributeNumber("textScale", new Double(0.1),
                                       AttributeBehaviorModeEnum.INHERITABLE);
 legendTitleAttrs.addAttribute(_titleTextScale);

 AttributeList geomAttrs = _borderGeom.getAttributeList();
 _borderWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
 geomAttrs.addAttribute(_borderWidth);

 _calcTextScaleFactor = 1.0;

 _setDispatcher(new ContextDispatcher(this));
} // DiscreteLegend

/**
 * The x-display coordinate of the discrete legend.
 * @return	The x-position.
 */
public final synchronized double getX() {
 return _x.getValue().doubleValue();
} // getX

/**
 * Set the x-display coordinate of the discrete legend.
 * @param	x	The x-position.
 */
public final synchronized void setX(double x) {
 if (getX() == x)
  return;

 _x.setValue(new Double(x));
 sendUpdateNeeded();
} // setX

/**
 * The y-display coordinate of the discrete legend.
 * @return	The y-position.
 */
public final synchronized double getY() {
 return _y.getValue().doubleValue();
} // getY

/**
 * Set the y-display coordinate of the discrete legend.
 * @param	y	The y-position.
 */
public final synchronized void setY(double y) {
 if (getY() == y)
  return;

 _y.setValue(new Double(y));
 sendUpdateNeeded();
} // setY

/**
 * The display width of the discrete legend.
 * @return	The width.
 */
public final synchronized double getWidth() {
 return _width.getValue().doubleValue();
} // getWidth

/**
 * Set the display width of the discrete legend.
 * @param	width	The width. Only positive values > 0 are accepted.
 */
public final synchronized void setWidth(double width) {
 if (width <= 0.0)
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 if (getWidth() == width)
  return;

 _width.setValue(new Double(Math.abs(width)));
 sendUpdateNeeded();
} // setWidth

/**
 * The display height of the discrete legend.
 * @return	The height.
 */
public final synchronized double getHeight() {
 return _height.getValue().doubleValue();
} // getHeight

/**
 * Set the display height of the discrete legend.
 * @param	height	The height. Only positive values > 0 are accepted.
 */
public final synchronized void setHeight(double height) {
 if (height <= 0.0)
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 if (getHeight() == height)
  return;

 _height.setValue(new Double(Math.abs(height)));
 sendUpdateNeeded();
} // setHeight

/**
 * The justification parameter associated with the discrete
 * legend. This attribute is used to determine which corner, defined by the
 * bounding box (in the case of four justification options), as well as center for
 * the center, will be placed at the specified (x, y) position.
 * @return	The discrete legend justification enumerator value.
 * @see		DiscreteLegendJustificationEnum
 */
public final synchronized DiscreteLegendJustificationEnum getJustification() {
 return (DiscreteLegendJustificationEnum)_justification.getValue();
} // getJustification

/**
 * Set the justification parameter associated with the discrete legend.
 * @param	jet	The desired discrete legend justification enumerator value.
 * @see		DiscreteLegendJustificationEnum
 */
public final synchronized void
 setJustification(DiscreteLegendJustificationEnum jet) {
 if (getJustification() == jet)
  return;

 _justification.setValue(jet);
 sendUpdateNeeded();
} // setJustification

/**
 * The layout type associated with the discrete legend.
 * @return	The discrete legend layout enumerator value.
 * @see		DiscreteLegendLayoutEnum
 */
public final synchronized DiscreteLegendLayoutEnum getLayout() {
 return (DiscreteLegendLayoutEnum)_layout.getValue();
} // getLayout

/**
 * Set the layout type associated with the discrete legend.
 * @param	lte	The desired discrete legend layout enumerator value.
 * @see		DiscreteLegendLayoutEnum
 */
public final synchronized void setLayout(DiscreteLegendLayoutEnum lte) {
 if (getLayout() == lte)
  return;

 _layout.setValue(lte);
 sendUpdateNeeded();
} // setLayout

/**
 * The maximum number of entries in a column (vertical layout) or in a row
 * (horizontal layout) of the discrete legend.
 * @return	The maximum number of entries.
 */
public final synchronized int getMaxEntries() {
 return _maxEntries.getValue().intValue();
} // getMaxEntries

/**
 * Set the maximum number of entries in a column (vertical layout) or in a row
 * (horizontal layout) of the discrete legend.
 * @param	numMax	The desired maximum number of entries.
 */
public final synchronized void setMaxEntries(int numMax) {
 if (getMaxEntries() == numMax)
  return;

 _maxEntries.setValue(new Integer(numMax));
 sendUpdateNeeded();
} // setMaxEntries

/**
 * If true, background is displayed for the discrete legend.
 * @return	The current state of background visibility. 
 */
public final synchronized boolean getShowBackground() {
 return _background.getValue();
} // getShowBackground

/**
 * If set to true, background is displayed for the discrete legend.
 * By default, the background is not displayed.
 * @param	enable	Toggle the display of the background.
 */
public final synchronized void  setShowBackground(boolean enable) {
 if (getShowBackground() == enable)
  return;

 _background.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowBackground

/**
 * If true, a border is displayed for the background.
 * @return	The current state of background border visibility.
 */
public final synchronized boolean getShowBackgroundBorder() {
 return _backgroundBorder.getValue();
} // getShowBackgroundBorder

/**
 * If set to true, a border is displayed for the background.
 * By default, the border is displayed.
 * @param	enable	Toggle the display of the background border.
 */
public final synchronized void setShowBackgroundBorder(boolean enable) {
 if (getShowBackgroundBorder() == enable)
  return;

 _backgroundBorder.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowBackgroundBorder

/**
 * If true, a border is displayed for the entry regions.
 * @return	The current state of entry border visibility.
 */
public final synchronized boolean getShowEntryBorder() {
 return _entryBorder.getValue();
} // getShowEntryBorder

/**
 * If set to true, a border is displayed for the entry regions.
 * By default, the entry border is displayed.
 * @param	enable	Toggle the display of the entry border.
 */
public final synchronized void setShowEntryBorder(boolean enable) {
 if (getShowEntryBorder() == enable)
  return;

 _entryBorder.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowEntryBorder

/**
 * Width of entry as a percentage of the entry text width.
 * @return	The entry width.
 */
public final synchronized double getEntryWidth() {
 return _entryWidth.getValue().doubleValue();
} // getEntryWidth

/**
 * Set the width of entry as a percentage of the entry text width.
 * @param	width	The entry width. Only values > 0 and <= 100 are
 *					supported.
 */
public final synchronized void setEntryWidth(double width) {
 if (getEntryWidth() == width)
  return;

 if ((width <= 0.0) || (width > 100))
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _entryWidth.setValue(new Double(width));
 sendUpdateNeeded();
} // setEntryWidth

/**
 * Clearance percentage between the entry width and entry cell
 * size.
 * @return	The clearance percentage between the entry width and entry cell size.
 */
public final synchronized double getEntryWidthClearance() {
 return _entryWidthClearance.getValue().doubleValue();
} // getEntryWidthClearance

/**
 * Set the clearance percentage between the entry width and
 * entry cell size.
 * @param	clearance	Percentage clearance between the entry width and entry
 *						cell size. Only values between 0 and 50 inclusively are
 *						supported.
 */
public final synchronized void setEntryWidthClearance(double clearance) {
 if (getEntryWidthClearance() == clearance)
  return;

 if ((clearance < 0.0) || (clearance > 50.0))
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _entryWidthClearance.setValue(new Double(clearance));
 sendUpdateNeeded();
} // setEntryWidthClearance

/**
 * Clearance percentage between the entry height and entry cell
 * size.
 * @return	The clearance percentage between the entry height and entry cell size.
 */
public final synchronized double getEntryHeightClearance() {
 return _entryHeightClearance.getValue().doubleValue();
} // getEntryHeightClearance

/**
 * Set the clearance percentage between the entry height and
 * entry cell size.
 * @param	clearance	Percentage clearance between the entry height and entry
 *						cell size. Only values between 0 and 50 inclusively are
 *						supported.
 */
public final synchronized void setEntryHeightClearance(double clearance) {
 if (getEntryHeightClearance() == clearance)
  return;

 if ((clearance < 0.0) || (clearance > 50.0))
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _entryHeightClearance.setValue(new Double(clearance));
 sendUpdateNeeded();
} // setEntryHeightClearance

/**
 * Width clearance of the title as a percentage of the title text height.
 * @return	The width clearance percentage of the title.
 */
public final synchronized double getTitleWidthClearance() {
 return _titleWidthClearance.getValue().doubleValue();
} // getTitleWidthClearance

/**
 * Set the width clearance of the title as a percentage of the title text
 * height.
 * @param	clearance	Percentage width clearance of the title. Only values
 *						between 0 and 500 inclusively are supported.
 */
public final synchronized void setTitleWidthClearance(double clearance) {
 if (getTitleWidthClearance() == clearance)
  return;

 if ((clearance < 0.0) || (clearance > 500.0))
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _titleWidthClearance.setValue(new Double(clearance));
 sendUpdateNeeded();
} // setTitleWidthClearance

/**
 * Height clearance of the title as a percentage of the title text height.
 * @return	The height clearance percentage of the title.
 */
public final synchronized double getTitleHeightClearance() {
 return _titleHeightClearance.getValue().doubleValue();
} // getTitleHeightClearance

/**
 * Set the height clearance of the title as a percentage of the title text
 * height.
 * @param	clearance	Percentage height clearance of the title. Only values
 *						between 0 and 500 inclusively are supported.
 */
public final synchronized void setTitleHeightClearance(double clearance) {
 if (getTitleHeightClearance() == clearance)
  return;

 if ((clearance < 0.0) || (clearance > 500.0))
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _titleHeightClearance.setValue(new Double(clearance));
 sendUpdateNeeded();
} // setTitleHeightClearance

/**
 * Number of entries that have been added to the entry array.
 * @return	The number of entries in the entry array.
 */
public final synchronized int getNumEntries() {
 return _theEntries.size();
} // getNumEntries

/**
 * Show background for each entry in the discrete legend.
 * @return	The current state of individual entry background visibility.
 */
public final synchronized boolean getShowEntryBackground() {
 return _entryBackground.getValue();
} // getShowEntryBackground

/**
 * If set to true, background for each entry in the discrete
 * legend is displayed.
 * @param	enable	Toggle the display of the discrete legend individual entry
 *					background.
 */
public final synchronized void setShowEntryBackground(boolean enable) {
 if (getShowEntryBackground() == enable)
  return;

 _entryBackground.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowEntryBackground

/**
 * Show the lines in each entry in the discrete legend.
 * @return	The current state of default individual entry line visibility.
 */
public final synchronized boolean getShowEntryLines() {
 return _entryLines.getValue();
} // getShowEntryLines

/**
 * If set to true, the lines in each entry in the discrete
 * legend are displayed.
 * @param	enable	Toggle the display of the default individual entry lines.
 */
public final synchronized void setShowEntryLines(boolean enable) {
 if (getShowEntryLines() == enable)
  return;

 _entryLines.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowEntryLines

/**
 * Show the point glyphs in each entry in the discrete legend.
 * @return	The current state of default individual entry point glyphs visibility.
 */
public final synchronized boolean getShowEntryPoints() {
 return _entryPoints.getValue();
} // getShowEntryPoints

/**
 * Method equivalent to the minimum font size property of the displayed entry
 * text relative to each entry if the text scale calculate pass is enabled.
 * This property only has meaning when the text mode value is set to billboard
 * and the billboard size mode is font size. Additionally, this
 * property is meant to determine a minimum text scale that is equivalent to the
 * specified font size if the font size were found by dividing the currently
 * specified font size in the entry text node by the current text scale.
 * @param	fontSize	The desired minimum font size. Values < 1 are unsupported.
 */
public final synchronized void setEntryTextMinimumFontSize(double fontSize) {
 if ((getEntryTextMinimumFontSize() == fontSize) && 
     (_entryTextMinimumFontSize.getLocalSourceMode() == 
      AttributeSourceModeEnum.SET_BY_USER))
  return;

 if (fontSize < 1.0)
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _entryTextMinimumFontSize.setValue(new Double(fontSize));
 sendUpdateNeeded();
} // setEntryTextMinimumFontSize

/**
 * Method equivalent to the minimum font size property of the displayed entry
 * text relative to each entry if the text scale calculate pass is enabled.
 * This property only has meaning when the text mode value is set to billboard
 * and the billboard size mode is font size. Additionally, this
 * property is meant to determine a minimum text scale that is equivalent to the
 * specified font size if the font size were found by dividing the currently
 * specified font size in the entry text node by the current text scale.
 * @return	The current value of the desired minimum font size.
 */
public final synchronized double getEntryTextMinimumFontSize() {
 return _entryTextMinimumFontSize.getValue().doubleValue();
} // getEntryTextMinimumFontSize

/**
 * Method equivalent to the minimum font scale of the displayed entry text
 * relative to each entry if the text scale calculate pass is enabled.
 * This value is multiplied into the text scale of the entry text node to
 * get the final rendering text scale. The value of this property is left
 * unset by default.
 * @param	scale	The desired minimum font scale. Values <= 0 are unsupported.
 */
public final synchronized void setEntryTextMinimumTextScale(double scale) {
 if ((getEntryTextMinimumTextScale() == scale) && 
     (_entryTextMinimumTextScale.getLocalSourceMode() == 
      AttributeSourceModeEnum.SET_BY_USER))
  return;

 if (scale <= 0.0)
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _entryTextMinimumTextScale.setValue(new Double(scale));
 sendUpdateNeeded();
} // setEntryTextMinimumTextScale

/**
 * Method equivalent to the minimum font scale of the displayed entry text
 * relative to each entry if the text scale calculate pass is enabled.
 * This value is multiplied into the text scale of the entry text node to
 * get the final rendering text scale. Note, if the value for this
 * property has not been set, a value of NaN is returned which indicates
 * that no minimum text scale is currently set.
 * @return	The current value of the desired minimum font scale, or NaN if unset.
 */
public final synchronized double getEntryTextMinimumTextScale() {
 if (_entryTextMinimumTextScale.getValue() != null)
  return _entryTextMinimumTextScale.getValue().doubleValue();
 else
  return Double.NaN;
} // getEntryTextMinimumTextScale

/**
 * Set the show entry points property for this discrete legend.
 * @param	enable	Toggle the display of the point glyph of each entry in the
 *					discrete legend.
 */
public final synchronized void setShowEntryPoints(boolean enable) {
 if (getShowEntryPoints() == enable)
  return;

 _entryPoints.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowEntryPoints

/**
 * The scene node where the discrete legend background is
 * generated.
 * @return	The discrete legend's background scene node.
 */
public final synchronized IAttributeSceneNode getBackSceneNode() {
 return _backgroundGeom;
} // getBackSceneNode

/**
 * The scene node where the discrete legend border is generated.
 * @return	The discrete legend's background border scene node.
 */
public final synchronized IAttributeSceneNode getBackBorderSceneNode() {
 return _borderGeom;
} // getBackBorderSceneNode

/**
 * The scene node where the discrete legend entries are generated.
 * @return	The discrete legend's entry group scene node.
 */
public final synchronized IAttributeSceneNode getEntrySceneNode() {
 return _entryGroup;
} // getEntrySceneNode

/**
 * The scene node where the discrete legend entries border
 * are generated.
 * @return	The discrete legend's entries border scene node.
 */
public final synchronized IAttributeSceneNode getEntryBorderSceneNode() {
 return _entryBorderGeom;
} // getEntryBorderSceneNode

/**
 * The scene node where the discrete legend entry text nodes
 * are generated.
 * @return	The discrete legend's group scene node.
 */
public final synchronized IAttributeSceneNode getEntryTextSceneNode() {
 return _entryGroup;
} // getEntryTextSceneNode

/**
 * The title that is assigned to the discrete legend.
 * @return	The current discrete legend title.
 */
public final synchronized String getTitle() {
 return _legendTitle.getText();
} // getTitle

/**
 * Set the title that is assigned to the discrete legend.
 * @param	title	The new discrete legend title. Passing in a null value implies
 *					setting the title to empty (no title). The underlining
 *					attribute is setup to be inheritable (including override) to
 *					its child text node.
 */
public final synchronized void setTitle(String title) {
 _legendTitle.setText(title);
} // setTitle

/**
 * If true, display the title of the discrete legend.
 * @return	The current state of the discrete legend's title visibility.
 */
public final synchronized boolean getShowTitle() {
 return _showTitle.getValue();
} // getShowTitle

/**
 * If set to true, display the title of the discrete legend.
 * By default, the discrete legend title is displayed.
 * @param	enable	Toggle the display of the discrete legend title.
 */
public final synchronized void setShowTitle(boolean enable) {
 if (getShowTitle() == enable)
  return;

 _showTitle.setValue(new Boolean(enable));
 sendUpdateNeeded();
} // setShowTitle

/**
 * The title placement property associated with the discrete
 * legend. This attribute is used to determine how the discrete legend title is
 * aligned with respect to the bounding box of the discrete legend.
 * @return	The discrete legend title placement enumerator value.
 * @see		LegendTitlePlacementEnum
 */
public final synchronized LegendTitlePlacementEnum getTitlePlacement() {
 return (LegendTitlePlacementEnum)_titlePlacement.getValue();
} // getTitlePlacement

/**
 * Set the title placement property associated with the
 * discrete legend.
 * @param	ltpe	The desired discrete legend title placement enumerator value.
 * @see		LegendTitlePlacementEnum
 */
public final synchronized void
 setTitlePlacement(LegendTitlePlacementEnum ltpe) {
 if (!(ltpe instanceof LegendTitlePlacementEnum))
  throw new IllegalArgumentException("Invalid legend title placement property enumerator specified as argument");

 if (getTitlePlacement() == ltpe)
  return;

 _titlePlacement.setValue(ltpe);
 sendUpdateNeeded();
} // setTitlePlacement

/**
 * The node where the discrete legend title is generated.
 * @return	The discrete legend's title scene node.
 */
public final synchronized IAttributeSceneNode getTitleSceneNode() {
 return _legendTitleGroup;
} // getTitleSceneNode

/**
 * Method equivalent to the minimum font size property of the title text
 * relative to the title parameter if the text scale calculate pass is enabled.
 * This property only has meaning when the text mode value is set to billboard
 * and the billboard size mode is font size. Additionally, this
 * property is meant to determine a minimum text scale that is equivalent to the
 * specified font size if the font size were found by dividing the currently
 * specified font size in the title text node by the current text scale.
 * @param	fontSize	The desired minimum font size. Values < 1 are unsupported.
 */
public final synchronized void setTitleMinimumFontSize(double fontSize) {
 if ((getTitleMinimumFontSize() == fontSize) && 
     (_titleMinimumFontSize.getLocalSourceMode() == 
      AttributeSourceModeEnum.SET_BY_USER))
  return;

 if (fontSize < 1.0)
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _titleMinimumFontSize.setValue(new Double(fontSize));
 sendUpdateNeeded();
} // setTitleMinimumFontSize

/**
 * Method equivalent to the minimum font size property of the title text
 * relative to the title parameter if the text scale calculate pass is enabled.
 * This property only has meaning when the text mode value is set to billboard
 * and the billboard size mode is font size. Additionally, this
 * property is meant to determine a minimum text scale that is equivalent to the
 * specified font size if the font size were found by dividing the currently
 * specified font size in the title text node by the current text scale.
 * @return	The desired minimum font size.
 */
public final synchronized double getTitleMinimumFontSize() {
 return _titleMinimumFontSize.getValue().doubleValue();
} // getTitleMinimumFontSize

/**
 * Method equivalent to the minimum font scale of the title text relative to
 * the title parameter if the text scale calculate pass is enabled.
 * This value is multiplied into the text scale of the title text node to
 * get the final rendering text scale. The value of this property is left
 * unset by default.
 * @param	scale	The desired minimum font scale. Values <= 0 are unsupported.
 */
public final synchronized void setTitleMinimumTextScale(double scale) {
 if ((getTitleMinimumTextScale() == scale) && 
     (_titleMinimumTextScale.getLocalSourceMode() ==
      AttributeSourceModeEnum.SET_BY_USER))
  return;

 if (scale <= 0.0)
  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARG,
                               "Invalid argument value specified.");

 _titleMinimumTextScale.setValue(new Double(scale));
 sendUpdateNeeded();
} // setTitleMinimumTextScale

/**
 * Method equivalent to the minimum font scale of the title text relative to
 * the title parameter if the text scale calculate pass is enabled.
 * This value is multiplied into the text scale of the title text node to
 * get the final rendering text scale. Note, if the value for this
 * property has not been set, a value of NaN is returned which indicates
 * that no minimum text scale is currently set.
 * @return	The desired minimum font scale.
 */
public final synchronized double getTitleMinimumTextScale() {
 if (_titleMinimumTextScale.getValue() != null)
  return _titleMinimumTextScale.getValue().doubleValue();
 else
  return Double.NaN;
} // getTitleMinimumTextScale

/**
 * Retrieves the release info for the DiscreteLegend component.
 *
 * @return	Returns the release information for this component.
 */
public String getReleaseInfo() {
 return "OV242/46389";
} // getReleaseInfo

/**
 * Get the defined minimum size for a discrete legend.
 *
 * @return  The minimum size as a ViewportSize.
 */
public ViewportSize getMinimumSize() {
  // Just return the preferred size for this component.
  return getPreferredSize();
} // getMinimumSize

/**
 * Get the defined preferred size for a discrete legend. If none is set, the
 * size is computed from the legend contents.
 *
 * @return  The preferred size as a ViewportSize.
 */
public ViewportSize getPreferredSize() {
 if (super.getPreferredSize() != null) {
  return super.getPreferredSize();
 }
 return computeLegendSize();
} // getPreferredSize

/**
 * Update this Discrete Legend for the given context.
 * @param	context	The associated rendering context.
 */
public synchronized void contextUpdate(Context context) {
 _legendDirty = true;
 // The ratio is viewport height over twice the screen resolution. It relates the 2-unit-tall world
 // view to physical size, and computeLegendSize uses it.
 _worldToCM = context.getViewport().getHeight() / (context.getScreenResolution() * 2.0f);
} // contextUpdate

/**
 * Render the Discrete Legend for the given context.
 * @param	context	The associated rendering context.
 */
public synchronized void drawComponent(Context context) {
 try {
  if (!getVisible())
   return;

  Viewport vp = context.getViewport();
  // Regeneration is skipped unless a context update, an entry change or a viewport change marked
  // the legend dirty.
  if (!_legendDirty && !vp.getDirty())
   return;

  // set scene nodes to null
  _backgroundGeom.setField(null);
  _borderGeom.setField(null);
  _entryBorderGeom.setField(null);
  _entryTextGeom.setField(null);
  _legendTitleGeom.setField(null);

  // reset the text size to 1.0 to prevent accumulating scale
  _calcTextScaleFactor = 1.0;

  // handle case where we have no entries and no title
  if ((_theEntries.size() == 0) &&
      (_showTitle.getValue()) &&
      ((_legendTitle.getText() == null) ||
       (_legendTitle.getText().length() == 0)))
    return;

  for (int i = 0; i < _theEntries.size(); i++) {
   ((DiscreteLegendEntry)_theEntries.elementAt(i)).reset();
   // Mapped colors, patterns, stipples and glyphs are reassigned by entry index on every draw.
   // Calculated values from a previous index order are cleared first.
   setEntryAttributes(i);
  }

  // set the position and dimensions of the Legend if managed and the width/height
  // of the component is not set by the user

  if (_isManaged) {
   ViewportSize aSize = null;
   double xyFactor = 1.0;
   // One world unit per pixel of bounds height, given a view that is 2 units tall. Example: bounds
   // 400 high give 0.005.
   double oneMeter = 2.0/getBounds().getHeight();

   // The aspect factor is only needed when at least one dimension is calculated rather than
   // user-set.
   if ((_width.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ||
       (_height.getLocalSourceMode() !=AttributeSourceModeEnum.SET_BY_USER)) {
    if (super.getPreferredSize() != null) {
     aSize = new ViewportSize(super.getPreferredSize());
     aSize.setHeight(Math.min(getBounds().getHeight(), aSize.getHeight()));
     aSize.setWidth(Math.min(getBounds().getWidth(), aSize.getWidth()));
     // If one preferred dimension is zero or less, it is derived from the other using the bounds
     // aspect ratio. If both are, the full bounds are used.
     if (aSize.getHeight() <= 0.0 && aSize.getWidth() <= 0.0) {
      aSize.setHeight(getBounds().getHeight());
      aSize.setWidth(getBounds().getWidth());
     } else if (aSize.getHeight() <= 0.0) {
      double ratio = getBounds().getWidth() / getBounds().getHeight();
      aSize.setHeight(aSize.getWidth() / ratio);
     } else if (aSize.getWidth() <= 0.0) {
      double ratio = getBounds().getWidth() / getBounds().getHeight();
      aSize.setWidth(aSize.getHeight() * ratio);
     }
    } else {
     aSize = new ViewportSize(getBounds().getWidth(), getBounds().getHeight());
    }
    xyFactor = aSize.getWidth() / aSize.getHeight();
   }

   // reset the width/height of the Legend only if the user has not set those values
   if (_width.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
    if (super.getPreferredSize() != null) {
     double excWidth = (_insets.getLeft() + _insets.getRight()) * oneMeter;
     double calcWidth = aSize.getWidth() * oneMeter - excWidth;
     _width.setValue(new Double(calcWidth),
                     AttributeSourceModeEnum.CALCULATED);
    } else if (_height.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
     double excWidth = (_insets.getLeft() + _insets.getRight()) * oneMeter;
     double excHeight = (_insets.getTop() + _insets.getBottom()) * oneMeter;
     // If only the height is user-set, the width follows from it by the aspect factor, with the
     // insets removed from both.
     double calcWidth = xyFactor * (_height.getValue().doubleValue() + excHeight) - excWidth;
     _width.setValue(new Double(calcWidth),
                     AttributeSourceModeEnum.CALCULATED);
    } else {
    // If neither is set, the legend fills the 2-unit view height scaled by the aspect ratio, minus
    // the insets.
    double calcWidth = xyFactor * 2.0 - (_insets.getLeft() + _insets.getRight()) * oneMeter;
    _width.setValue(new Double(calcWidth),
                    AttributeSourceModeEnum.CALCULATED);
    }
   }

   // reset the width/height of the Legend only if the user has not set those values
   if (_height.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
    if (super.getPreferredSize() != null) {
     double excHeight = (_insets.getTop() + _insets.getBottom()) * oneMeter;
     double calcHeight = aSize.getHeight() * oneMeter - excHeight;
     _height.setValue(new Double(calcHeight),
                      AttributeSourceModeEnum.CALCULATED);
    } else if (_width.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
     double excWidth = (_insets.getLeft() + _insets.getRight()) * oneMeter;
     double excHeight = (_insets.getTop() + _insets.getBottom()) * oneMeter;
     double calcHeight = (_width.getValue().doubleValue() + excWidth) / xyFactor - excHeight;
     _height.setValue(new Double(calcHeight),
                      AttributeSourceModeEnum.CALCULATED);
    } else {
     double calcHeight = 2.0 - (_insets.getTop() + _insets.getBottom()) * oneMeter;
     _height.setValue(new Double(calcHeight),
                      AttributeSourceModeEnum.CALCULATED);
    }
   }
  }

  computeLegendPosition(context);
  FieldBase legendField;

  // generate background
  if (getShowBackground()) {
   legendField = (FieldBase)generateBackground();
   _backgroundGeom.setField(legendField);
  }

  // generate background border
  if (getShowBackgroundBorder()) {
   legendField = (FieldBase)generateBackgroundBorder();
   _borderGeom.setField(legendField);
  }

  // generate entries
  generateEntries();

  // generate entries borders
  if (getShowEntryBorder()) {
   legendField = (FieldBase)generateEntriesBorders();
   _entryBorderGeom.setField(legendField);
  }

  // generate entries text
  legendField = (FieldBase)generateEntriesText();
  _entryTextGeom.setField(legendField);
  if (legendField != null) {
   // set the inherited attributes
   boolean calculateText = false;

   if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
     calculateText = _fontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    else
     calculateText = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   } else {
    calculateText = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   }

   double scaleFactor = 1.0;

   if (calculateText) {
    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
     if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
      // A user-set minimum font size acts as a floor on the computed factor. An unset one (default
      // 1) only limits fonts smaller than itself, so the ratio is at most 1.
      if (_entryTextMinimumFontSize.getLocalSourceMode() ==
          AttributeSourceModeEnum.SET_BY_USER)
       scaleFactor =
        Math.max(_entryTextMinimumFontSize.getValue().doubleValue() /
                 _fontSize.getValue().doubleValue(),  _calcTextScaleFactor);
      else
       scaleFactor =
        Math.max(Math.min(_fontSize.getValue().doubleValue(),
                          _entryTextMinimumFontSize.getValue().doubleValue()) /
                          _fontSize.getValue().doubleValue(), _calcTextScaleFactor);
     } else {
      // An unset minimum text scale has no value, so the computed factor is used as is.
      if (_entryTextMinimumTextScale.getLocalSourceMode() == 
          AttributeSourceModeEnum.SET_BY_USER)
       scaleFactor =
        Math.max(_entryTextMinimumTextScale.getValue().doubleValue() /
                 _textScale.getValue().doubleValue(), _calcTextScaleFactor);
      else
       scaleFactor = _calcTextScaleFactor;
     }
    } else {
     if (_entryTextMinimumTextScale.getLocalSourceMode() == 
         AttributeSourceModeEnum.SET_BY_USER)
      scaleFactor =
       Math.max(_entryTextMinimumTextScale.getValue().doubleValue() /
                _textScale.getValue().doubleValue(), _calcTextScaleFactor);
     else
      scaleFactor = _calcTextScaleFactor;
    }
   }

   if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
     _entryTextGeom.getTextAttributes().setFontSize(scaleFactor *
                                 _fontSize.getValue().doubleValue());
    else
     _entryTextGeom.getTextAttributes().setTextScale(scaleFactor *
                                 _textScale.getValue().doubleValue());
   } else {
    _entryTextGeom.getTextAttributes().setTextScale(scaleFactor *
                                _textScale.getValue().doubleValue());
   }

   // Entry text is anchored at its left middle to match the textX/textY computed per cell.
   _entryTextGeom.getTextAttributes().setTextHorizontalAlignment(TextHorizontalAlignmentEnum.LEFT);
   _entryTextGeom.getTextAttributes().setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
  }

  // generate legend title
  legendField = (FieldBase)generateTitleText();
  _legendTitleGeom.setField(legendField);
  if (legendField != null) {
   boolean calculateText = false;

   if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
    if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
     calculateText =
      _titleFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    else
     calculateText =
      _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   } else {
    calculateText =
     _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   }

   double scaleFactor = 1.0;
   if (calculateText) {
    if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
     if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
      if (_titleMinimumFontSize.getLocalSourceMode() ==
          AttributeSourceModeEnum.SET_BY_USER)
       scaleFactor =
        Math.max(_titleMinimumFontSize.getValue().doubleValue() /
                 _titleFontSize.getValue().doubleValue(),  _calcTextScaleFactor);
      else
       scaleFactor =
        Math.max(Math.min(_titleFontSize.getValue().doubleValue(),
                 _titleMinimumFontSize.getValue().doubleValue()) /
                 _titleFontSize.getValue().doubleValue(), _calcTextScaleFactor);
     } else {
      if (_titleMinimumTextScale.getLocalSourceMode() ==
          AttributeSourceModeEnum.SET_BY_USER)
      scaleFactor =
       Math.max(_titleMinimumTextScale.getValue().doubleValue() /
                _titleTextScale.getValue().doubleValue(), _calcTextScaleFactor);
      else
       scaleFactor = _calcTextScaleFactor;
     }
    } else {
     if (_titleMinimumTextScale.getLocalSourceMode() ==
         AttributeSourceModeEnum.SET_BY_USER)
      scaleFactor =
       Math.max(_titleMinimumTextScale.getValue().doubleValue() /
                _titleTextScale.getValue().doubleValue(), _calcTextScaleFactor);
      else
       scaleFactor = _calcTextScaleFactor;
    }
   }

   if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
    if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
     _legendTitleGeom.getTextAttributes().setFontSize(scaleFactor *
                                      _titleFontSize.getValue().doubleValue());
    else
     _legendTitleGeom.getTextAttributes().setTextScale(scaleFactor *
                                      _titleTextScale.getValue().doubleValue());
   } else {
    _legendTitleGeom.getTextAttributes().setTextScale(scaleFactor *
                                     _titleTextScale.getValue().doubleValue());
   }

   // The title alignment comes from the placement chosen in computeLegendPosition. Each corner
   // anchors the matching edge of the text.
   _legendTitleGeom.getTextAttributes().setTextHorizontalAlignment(_legendPos._titleHorizontalAlignment);
   _legendTitleGeom.getTextAttributes().setTextVerticalAlignment(_legendPos._titleVerticalAlignment);
  }

  // Only a successful pass clears the dirty flag. Any exception skips this line, so the next draw
  // tries again.
  _legendDirty = false;
 } catch (Exception e) {
  // errors while drawing leave the legend dirty for the next draw
 }
} // drawComponent

private ViewportSize computeLegendSize() {
  int numEntries = _theEntries.size();
  
  // handle case where we have no entries and no title
  if ((numEntries == 0) &&
      (_showTitle.getValue()) &&
      ((_legendTitle.getText() == null) ||
       (_legendTitle.getText().length() == 0)))
    return null;
  
  int numRows;
  int numColumns;
  // set up some of the legend variables which are used to calculate other vars
  calculateTextExtents();

  // set up the number of cells in the legend 
  int temp;
  int maxEntries = getMaxEntries();
  if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) {
   // The preferred size uses the opposite rule from computeLegendPosition: columns are
   // min(entries, maxEntries) in vertical layout. This estimate also multiplies cell width by rows
   // and height by columns. Any change here should be checked against the actual layout.
   temp = numEntries < maxEntries ? numEntries : maxEntries;
   numColumns = Math.max(1, temp);
   numRows = ((numEntries - 1) / numColumns) + 1;
  } else {
   temp = numEntries < maxEntries ? numEntries : maxEntries;
   numRows = Math.max(1, temp);
   numColumns = ((numEntries - 1) / numRows) + 1;
  }

  numColumns = Math.max(1, numColumns);
  numRows = Math.max(1, numRows);

  // calculate things related to preliminary scaling factor
  // cellWidth
  double cellWidth = _legendPos._textWidth + 
   _legendPos._textWidth * (getEntryWidth()/100.0);
  // cellHeight
  double cellHeight = _legendPos._textHeight + 
   _legendPos._textHeight * (getEntryHeightClearance() * 2.0/100.0);

  // calculate overall entry preliminary width and height
  // with 5.0% clearance
  double totalEntryWidth = cellWidth * 1.05;
  double totalEntryHeight = cellHeight * 1.05;

  double totalWidth = totalEntryWidth * numRows;
  double totalHeight = totalEntryHeight * numColumns;

  // accounting for the title
  double tempWidth = 0.0;
  double tempHeight = 0.0;
  double totalTWidth = 0.0;
  double totalTHeight = 0.0;
  if (_showTitle.getValue()) {
    if ((_legendTitle.getText() != null) && 
        (_legendTitle.getText().length() != 0)) {
      totalTWidth = _legendPos._titleWidthExt +
        _legendPos._titleHeightExt *
        (_titleWidthClearance.getValue().doubleValue() * 2.0/100.0);
      totalTHeight = _legendPos._titleHeightExt +
        _legendPos._titleHeightExt *
        (_titleHeightClearance.getValue().doubleValue() * 2.0/100.0);
      // Add 5% clearance for title
      totalTWidth *= 1.05;
      totalTHeight *= 1.05;
    }
  }

  // determine the largest width/height of the title and entries
  tempWidth = Math.max(totalWidth, totalTWidth);
  tempHeight = totalHeight + totalTHeight;

  double paddingWidth = (_insets.getLeft() + _insets.getRight());
  double paddingHeight = (_insets.getTop() + _insets.getBottom());
  
  // Legend size in cm
  tempWidth = tempWidth * _worldToCM + paddingWidth;
  tempHeight = tempHeight * _worldToCM + paddingHeight;

  return new ViewportSize(tempWidth, tempHeight);
}

private void computeLegendPosition(Context context) {
 int numEntries = _theEntries.size();
 int maxEntries = getMaxEntries();
 _calcTextScaleFactor = 1.0;
 
 // calculate the text extents with the initial scale factor
 calculateTextExtents(context);

 int numRows = 0;
 int numColumns = 0;
 double entryHeight;
 double cellHeight;
 double entryCellWidth;
 double cellWidth;
 // if no entries exist, leave next branch to avoid div by zero
 if (numEntries != 0) {
  entryHeight = _legendPos._textHeight;
  // The height clearance is applied on both sides of the text. Example: text height 0.1 with 25%
  // clearance gives a cell height of 0.1 + 0.1*0.5 = 0.15.
  cellHeight = entryHeight + entryHeight * (getEntryHeightClearance() * 2.0/100.0);
  // The entry swatch width is a percentage of the widest text. The cell holds both the swatch and
  // the text side by side.
  entryCellWidth = _legendPos._textWidth * (getEntryWidth()/100.0);
  cellWidth = _legendPos._textWidth + entryCellWidth;

  // determine the number of rows and columns
  if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) {
   // In vertical layout, rows are limited by how many cells fit in the height, at least 1, and
   // then by maxEntries. Example: height 1.0, cell height 0.15 and 10 entries with maxEntries 5
   // give min(6, 5) = 5 rows and ((10-1)/5)+1 = 2 columns.
   int temp = Math.max(1, (int) (getHeight() / cellHeight));
   numRows = numEntries <= temp ? numEntries : temp;
   if (numRows > maxEntries)
    numRows = maxEntries;
   numColumns = ((numEntries - 1) / numRows) + 1;
  } else {
   // Horizontal layout mirrors the vertical case. Columns are limited by how many cells fit in the
   // width, then by maxEntries, and rows take up the rest.
   int temp = Math.max(1, (int) (getWidth() / cellWidth));
   numColumns = numEntries <= temp ? numEntries : temp;
   if (numColumns > maxEntries)
    numColumns = maxEntries;
   numRows = ((numEntries - 1) / numColumns) + 1;
  }
 } else {
  cellHeight = 0.0;
  entryHeight = 0.0;
  cellWidth = 0.0;
  entryCellWidth = 0.0;
 }

 // calculate the width and height of all entries with the 
 // determined numRows and numColumns
 double totalEntryHeight = cellHeight * numRows;
 double totalEntryWidth = cellWidth * numColumns;

 // if the title is enabled, then allocate space for that
 boolean allocateTitle = 
  _showTitle.getValue() && 
  ((_legendTitle.getText() != null) && (_legendTitle.getText().length() != 0));
 int titleRows = allocateTitle ? 1 : 0;
 double TotalTWidth = 0.0;
 double TotalTHeight = 0.0;
 if (allocateTitle) {
  // find total widths and heights for the title
  TotalTWidth = _legendPos._titleWidthExt +
   _legendPos._titleHeightExt * 
   (_titleWidthClearance.getValue().doubleValue() * 2.0/100.0);
  TotalTHeight = _legendPos._titleHeightExt +
   _legendPos._titleHeightExt * 
   (_titleHeightClearance.getValue().doubleValue() * 2.0/100.0);
 }

 // determine the largest size of the entries and the title
 double tempWidth = Math.max(totalEntryWidth, TotalTWidth);
 double tempHeight = totalEntryHeight + TotalTHeight;

 // determine if any text size is calculated rather than set by the user
 boolean autoTextScale = false;
 if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
  if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
   autoTextScale = _fontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
  else
   autoTextScale = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
 } else {
  autoTextScale = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
 }

 if (allocateTitle && !autoTextScale) {
  if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
   if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
    autoTextScale = _titleFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   else
    autoTextScale = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
  } else {
   autoTextScale = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
  }
 }

 // shrink the calculated text when the legend does not fit
 if (autoTextScale && ((tempHeight > getHeight()) || (tempWidth > getWidth()))) {
  // Runs only when some entry or title text size is calculated and the content overflows the set
  // width or height. Each cell gets an equal share of the legend box. With a title, at least one
  // column and one extra row are reserved for it, and the stricter of the entry and title ratios
  // wins. Example: width 2.0, 3 columns and cells 0.8 wide give item width 0.667, so the width
  // factor is 0.833.
  double itemWidth = getWidth() / Math.max(titleRows, numColumns);
  double itemHeight = getHeight() / (numRows + titleRows);
  double widthScaleFactor = 1.0;
  double heightScaleFactor = 1.0;
  if ((numEntries != 0) && allocateTitle) {
   widthScaleFactor = Math.min(itemWidth/cellWidth, itemWidth/TotalTWidth);
   heightScaleFactor = Math.min(itemHeight/cellHeight, itemHeight/TotalTHeight);
  } else if (numEntries != 0) {
   widthScaleFactor = itemWidth/cellWidth;
   heightScaleFactor = itemHeight/cellHeight;
  } else if (allocateTitle) {
   widthScaleFactor = itemWidth/TotalTWidth;
   heightScaleFactor = itemHeight/TotalTHeight;
  }

  // The starting best factor is the smaller of the width and height ratios. The loop below only
  // replaces it with a column count that scores strictly better.
  double backup = heightScaleFactor < widthScaleFactor ? heightScaleFactor : widthScaleFactor;
  boolean firstPass = true;
  // try other column counts as long as they allow a larger scale factor
  while (true) {
   int newRows;
   int newColumns;
   // A tighter height than width means the layout is too tall, so one more column is tried. A
   // tighter width means it is too wide, so one column fewer is tried. Example: 7 entries moving
   // from 2 to 3 columns gives rows of ((7-1)/3)+1 = 3.
   if (heightScaleFactor < widthScaleFactor) {
    // The loop stops at the maxEntries column limit, at a single row, or when there are no
    // entries, because no other column count is possible.
    if (numColumns >= maxEntries || numEntries == 0 || numRows <= 1)
     break;
    newColumns = numColumns + 1;
    newRows = ((numEntries - 1) / newColumns) + 1;
   } else {
    if (numColumns <= 1 || numEntries == 0)
     break;
    newColumns = numColumns - 1;
    newRows = ((numEntries - 1) / newColumns) + 1;
   }

   // Unlike the first estimate, this divides by newColumns only, without the title's minimum of
   // one. numEntries is non-zero here, so newColumns is at least 1.
   itemWidth = getWidth() / newColumns;
   itemHeight = getHeight() / (newRows + titleRows);

   if ((numEntries != 0) && allocateTitle) {
    widthScaleFactor = Math.min(itemWidth/cellWidth, itemWidth/TotalTWidth);
    heightScaleFactor = Math.min(itemHeight/cellHeight, itemHeight/TotalTHeight);
   } else if (numEntries != 0) {
    widthScaleFactor = itemWidth/cellWidth;
    heightScaleFactor = itemHeight/cellHeight;
   } else if (allocateTitle) {
    widthScaleFactor = itemWidth/TotalTWidth;
    heightScaleFactor = itemHeight/TotalTHeight;
   }

   // The factor is capped at 1.0, so this search can only shrink text and never enlarge it.
   double tempScaleFactor = Math.min(1.0, (heightScaleFactor < widthScaleFactor ?
                                     heightScaleFactor : widthScaleFactor));
   // The first pass is always accepted, even when it scores worse than the starting factor. After
   // that, a new column count must give a strictly larger factor, which guarantees the loop ends.
   if (tempScaleFactor <= backup && !firstPass)
    break;
   backup = tempScaleFactor;
   numRows = newRows;
   numColumns = newColumns;
   firstPass = false;
  }

  // Factors multiply, so the new scale is relative to the current _calcTextScaleFactor. That value
  // was reset to 1.0 at the top of the method.
  double newScaleFactor = _calcTextScaleFactor * backup;

  // Check for minimum font size restriction
  if (numEntries != 0) {
   boolean fontSet = false;
   if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
     fontSet = _fontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    else
     fontSet = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   } else {
    fontSet = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   }

   // In billboard font-size mode the scaled font may not go below 1. Example: font size 12 with
   // factor 0.05 gives 0.6, so the factor is raised to 1/12.
   if (fontSet &&
       (_textMode.getValue() == TextModeEnum.BILLBOARD) &&
       (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) &&
       (newScaleFactor * _fontSize.getValue().doubleValue() < 1.0))
    newScaleFactor = 1.0 / _fontSize.getValue().doubleValue();
  }

  if (allocateTitle) {
   boolean titleFontSet;
   if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
    if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
     titleFontSet = _titleFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    else
     titleFontSet = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   } else {
    titleFontSet = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
   }

   if (titleFontSet &&
       (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) &&
       (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) &&
       (newScaleFactor * _titleFontSize.getValue().doubleValue() < 1.0))
    newScaleFactor = 1.0 / _titleFontSize.getValue().doubleValue();
  }

  // The text extents are measured again at the new scale, so the cell and title sizes below
  // reflect the shrunken text.
  _calcTextScaleFactor = newScaleFactor;
  calculateTextExtents(context);

  if (numEntries != 0) {
   entryHeight = _legendPos._textHeight;
   cellHeight = entryHeight + entryHeight * (getEntryHeightClearance() * 2.0/100.0);
   entryCellWidth = _legendPos._textWidth * (getEntryWidth()/100.0);
   cellWidth = _legendPos._textWidth + entryCellWidth;
  } else {
   cellHeight = 0.0;
   entryHeight = 0.0;
   cellWidth = 0.0;
   entryCellWidth = 0.0;
  }

  totalEntryHeight = cellHeight * numRows;
  totalEntryWidth = cellWidth * numColumns;

  if (_showTitle.getValue() &&
      (_legendTitle.getText() != null && _legendTitle.getText().length() != 0)) {
   TotalTWidth = _legendPos._titleWidthExt +
    _legendPos._titleHeightExt * 
    (_titleWidthClearance.getValue().doubleValue() * 2.0/100.0);
   TotalTHeight = _legendPos._titleHeightExt +
    _legendPos._titleHeightExt * 
    (_titleHeightClearance.getValue().doubleValue() * 2.0/100.0);
  }

  tempWidth = Math.max(totalEntryWidth, TotalTWidth);
  tempHeight = totalEntryHeight + TotalTHeight;

  // check if the text scaling fits in legend. If not, reduce scale factor
  double scaleFactor = _calcTextScaleFactor;
  // In this refinement loop, limited marks that a minimum font size or text scale was reached.
  // Once set, the loop stops even if the legend still overflows, so it cannot shrink forever.
  boolean limited = false;
  // Each pass keeps shrinking scaleFactor by the current overflow ratio until the content fits
  // inside the width and height, or a limit is hit.
  do {
   if (!(tempWidth > getWidth()) && !(tempHeight > getHeight()))
    break;

   itemWidth = getWidth()/Math.max(numColumns, titleRows);
   itemHeight = getHeight()/(numRows + titleRows);
   double eScaleFactor = 1.0;
   double tScaleFactor = 1.0;
   if (numEntries != 0 && allocateTitle) {
    eScaleFactor = Math.min(itemWidth/cellWidth, itemWidth/TotalTWidth);
    tScaleFactor = Math.min(itemHeight/cellHeight, itemHeight/TotalTHeight);
   }
   else if (numEntries != 0) {
    eScaleFactor = itemWidth/cellWidth;
    tScaleFactor = itemHeight/cellHeight;
   }
   else if (allocateTitle) {
    eScaleFactor = itemWidth/TotalTWidth;
    tScaleFactor = itemHeight/TotalTHeight;
   }

   scaleFactor *= Math.min(1.0, (tScaleFactor < eScaleFactor ? 
                                 tScaleFactor : eScaleFactor));

   // Check for minimum font/text scale restriction
   if (numEntries != 0) {
    boolean manualFontSizeSet = false;
    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
     if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
      manualFontSizeSet = _fontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
     else
      manualFontSizeSet = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    } else {
     manualFontSizeSet = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    }

    if (manualFontSizeSet) {
     if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
      if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
       // In font-size mode the scaled size is clamped to 1, and the loop is flagged to stop.
       if (scaleFactor * _fontSize.getValue().doubleValue() < 1.0) {
        scaleFactor = 1.0 / _fontSize.getValue().doubleValue();
        limited = true;
       }
      } else if (scaleFactor * _textScale.getValue().doubleValue() < 1.0E-06) {
       limited = true;
      }
     } else if (scaleFactor * _textScale.getValue().doubleValue() < 1.0E-06) {
      limited = true;
     }
    }
   } // if current entries

   if (allocateTitle) {
    boolean titleManualFontSizeSet = false;
    if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
     if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
      titleManualFontSizeSet = _titleFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
     else
      titleManualFontSizeSet = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    } else {
     titleManualFontSizeSet = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
    }

    if (titleManualFontSizeSet) {
     if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
      if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
       if (scaleFactor * _titleFontSize.getValue().doubleValue() < 1.0) {
        scaleFactor = 1.0 / _titleFontSize.getValue().doubleValue();
        limited = true;
       }
      } else if (scaleFactor * _titleTextScale.getValue().doubleValue() < 1.0E-06) {
       limited = true;
      }
     } else if (scaleFactor * _titleTextScale.getValue().doubleValue() < 1.0E-06) {
      limited = true;
     }
    }
   }

   // calculate text size relative to current scale factor 
   _calcTextScaleFactor = scaleFactor;
   calculateTextExtents(context);

   if (numEntries != 0) {
    entryHeight = _legendPos._textHeight;
    cellHeight = entryHeight + entryHeight * (getEntryHeightClearance() * 2.0/100.0);
    entryCellWidth = _legendPos._textWidth * (getEntryWidth()/100.0);
    cellWidth = _legendPos._textWidth + entryCellWidth;
   } else {
    cellHeight = 0.0;
    entryHeight = 0.0;
    cellWidth = 0.0;
    entryCellWidth = 0.0;
   }

   totalEntryHeight = cellHeight * numRows;
   totalEntryWidth = cellWidth * numColumns;

   if (_showTitle.getValue() &&
       (_legendTitle.getText() != null && _legendTitle.getText().length() != 0)) {
    TotalTWidth = _legendPos._titleWidthExt +
     _legendPos._titleHeightExt * 
     (_titleWidthClearance.getValue().doubleValue() * 2.0/100.0);
    TotalTHeight = _legendPos._titleHeightExt +
     _legendPos._titleHeightExt * 
     (_titleHeightClearance.getValue().doubleValue() * 2.0/100.0);
   }

   tempWidth = Math.max(totalEntryWidth, TotalTWidth);
   tempHeight = totalEntryHeight + TotalTHeight;
  } while (!limited);
 } // if cannot fit legend within its dimensions

 double xStart = 0.0;
 double yStart = 0.0;
 if (_isManaged) {
  double viewAspectRatio = context.getViewport().getAspectRatio();
  double oneMeter = 2.0/getBounds().getHeight();
  boolean showBorder = _backgroundBorder.getValue();
  double borderWidth = 0.0;
  if (showBorder) {
   // half of the border line width, converted from points
   final double pointToCM = 0.035277777777777776; 
   double lineWidth = _borderWidth.getValue().doubleValue();
   borderWidth = 0.5 * (Math.max(1.0, lineWidth) * (pointToCM * oneMeter));
  }
  DiscreteLegendJustificationEnum justify = getJustification();
  if (justify == DiscreteLegendJustificationEnum.LOWER_LEFT) {
   // In managed mode the view spans -aspectRatio..aspectRatio horizontally and -1..1 vertically.
   // yStart is the top edge, so lower justifications add tempHeight.
   xStart = borderWidth - viewAspectRatio + _insets.getLeft() * oneMeter;
   yStart = borderWidth - 1.0 + tempHeight + _insets.getBottom() * oneMeter;
  } else if (justify == DiscreteLegendJustificationEnum.LOWER_RIGHT) {
   xStart = -borderWidth + viewAspectRatio - tempWidth - _insets.getRight() * oneMeter;
   yStart = borderWidth - 1.0 + tempHeight + _insets.getBottom() * oneMeter;
  } else if (justify == DiscreteLegendJustificationEnum.UPPER_LEFT) {
   xStart = borderWidth - viewAspectRatio + _insets.getLeft() * oneMeter;
   yStart = -borderWidth + 1.0 - _insets.getTop() * oneMeter;
  } else if (justify == DiscreteLegendJustificationEnum.UPPER_RIGHT) {
   xStart = -borderWidth + viewAspectRatio - tempWidth - _insets.getRight() * oneMeter;
   yStart = -borderWidth + 1.0 - _insets.getTop() * oneMeter;
  } else if (justify == DiscreteLegendJustificationEnum.CENTER_LEFT) {
   xStart = borderWidth - viewAspectRatio + _insets.getLeft() * oneMeter;
   yStart = 0.0 + tempHeight * 0.5;
  } else if (justify == DiscreteLegendJustificationEnum.CENTER_RIGHT) {
   xStart = -borderWidth + viewAspectRatio - tempWidth - _insets.getRight() * oneMeter;
   yStart = 0.0 + tempHeight * 0.5;
  } else if (justify == DiscreteLegendJustificationEnum.UPPER_CENTER) {
   xStart = 0.0 - tempWidth * 0.5;
   yStart = -borderWidth + 1.0 - _insets.getTop() * oneMeter;
  } else if (justify == DiscreteLegendJustificationEnum.LOWER_CENTER) {
   xStart = 0.0 - tempWidth * 0.5;
   yStart = borderWidth - 1.0 + tempHeight + _insets.getBottom() * oneMeter;
  } else if (justify == DiscreteLegendJustificationEnum.CENTER) {
   xStart = 0.0 - tempWidth * 0.5;
   yStart = 0.0 + tempHeight * 0.5;
  }
 } else {
  double legendX = getX();
  double legendY = getY();
  DiscreteLegendJustificationEnum justify = getJustification();
  // In unmanaged mode (x, y) is the justification anchor, and xStart/yStart is always the top-left
  // corner. Example: LOWER_RIGHT with x=0.5, y=-0.5, width 0.4 and height 0.3 gives a top-left of
  // (0.1, -0.2).
  if (justify == DiscreteLegendJustificationEnum.LOWER_LEFT) {
   xStart = legendX;
   yStart = legendY + tempHeight;
  } else if (justify == DiscreteLegendJustificationEnum.LOWER_RIGHT) {
   xStart = legendX - tempWidth;
   yStart = legendY + tempHeight;
  } else if (justify == DiscreteLegendJustificationEnum.UPPER_LEFT) {
   xStart = legendX;
   yStart = legendY;
  } else if (justify == DiscreteLegendJustificationEnum.UPPER_RIGHT) {
   xStart = legendX - tempWidth;
   yStart = legendY;
  } else if (justify == DiscreteLegendJustificationEnum.CENTER_LEFT) {
   xStart = legendX;
   yStart = legendY + tempHeight * 0.5;
  } else if (justify == DiscreteLegendJustificationEnum.CENTER_RIGHT) {
   xStart = legendX - tempWidth;
   yStart = legendY + tempHeight * 0.5;
  } else if (justify == DiscreteLegendJustificationEnum.UPPER_CENTER) {
   xStart = legendX - tempWidth * 0.5;
   yStart = legendY;
  } else if (justify == DiscreteLegendJustificationEnum.LOWER_CENTER) {
   xStart = legendX - tempWidth * 0.5;
   yStart = legendY + tempHeight;
  } else if (justify == DiscreteLegendJustificationEnum.CENTER) {
   xStart = legendX - tempWidth * 0.5;
   yStart = legendY + tempHeight * 0.5;
  }
 }

 double backgroundXStart = xStart;
 double backgroundYStart = yStart;
 double listTitleX = xStart;
 double listTitleY = yStart;
 if (allocateTitle) {
  // title height and width clearance
  double ycl = _legendPos._titleHeightExt * (_titleHeightClearance.getValue().doubleValue()/100.0);
  double xcl = _legendPos._titleHeightExt * (_titleWidthClearance.getValue().doubleValue()/100.0);
  if (_titlePlacement.getValue() == LegendTitlePlacementEnum.LOWER_LEFT) {
   _legendPos._titleX = xStart + xcl;
   _legendPos._titleY = yStart - tempHeight + ycl;
   _legendPos._titleHorizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
   _legendPos._titleVerticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
  } else if (_titlePlacement.getValue() == LegendTitlePlacementEnum.LOWER_RIGHT) {
   _legendPos._titleX = xStart + tempWidth - xcl;
   _legendPos._titleY = yStart - tempHeight + ycl;
   _legendPos._titleHorizontalAlignment =TextHorizontalAlignmentEnum.RIGHT;
   _legendPos._titleVerticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
  } else if (_titlePlacement.getValue() == LegendTitlePlacementEnum.UPPER_LEFT) {
   _legendPos._titleX = xStart + xcl;
   _legendPos._titleY = yStart - ycl;
   _legendPos._titleHorizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
   _legendPos._titleVerticalAlignment = TextVerticalAlignmentEnum.TOP;

   // Upper placements push the entry grid down by the title height plus clearance above and below.
   // Lower placements leave the grid at the top, since the title height was already added to
   // tempHeight.
   backgroundYStart -= (_legendPos._titleHeightExt + 2.0*ycl);
   listTitleY -= (_legendPos._titleHeightExt + 2.0*ycl);
  } else if (_titlePlacement.getValue() == LegendTitlePlacementEnum.UPPER_RIGHT) {
   _legendPos._titleX = xStart + tempWidth - xcl;
   _legendPos._titleY = yStart - ycl;
   _legendPos._titleHorizontalAlignment = TextHorizontalAlignmentEnum.RIGHT;
   _legendPos._titleVerticalAlignment = TextVerticalAlignmentEnum.TOP;

   backgroundYStart -= (_legendPos._titleHeightExt + 2.0*ycl);
   listTitleY -= (_legendPos._titleHeightExt + 2.0*ycl);
  } else if (_titlePlacement.getValue() == LegendTitlePlacementEnum.LOWER_CENTER) {
   _legendPos._titleX = xStart + tempWidth * 0.5;
   _legendPos._titleY = yStart - tempHeight + ycl;
   _legendPos._titleHorizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
   _legendPos._titleVerticalAlignment = TextVerticalAlignmentEnum.BOTTOM;
  } else {
   _legendPos._titleX = xStart + tempWidth * 0.5;
   _legendPos._titleY = yStart - ycl;
   _legendPos._titleHorizontalAlignment = TextHorizontalAlignmentEnum.CENTER;
   _legendPos._titleVerticalAlignment = TextVerticalAlignmentEnum.TOP;

   backgroundYStart -= (_legendPos._titleHeightExt + 2.0*ycl);
   listTitleY -= (_legendPos._titleHeightExt + 2.0*ycl);
  }
 }
 // Text starts after the swatch part of the cell, plus a 5% gap measured on the text width.
 double textBaseX = backgroundXStart + entryCellWidth;
 double textY = backgroundYStart - cellHeight / 2.0;
 double textX = textBaseX + _legendPos._textWidth * 0.05;
 // entryX/entryY is the center of the first swatch cell. Entries use listTitleY while text uses
 // backgroundYStart, and both were shifted by the same amount above.
 double entryX = listTitleX + entryCellWidth / 2.0;
 double entryY = listTitleY - cellHeight / 2.0;

 // store the layout for the generate methods
 _legendPos._numRows = numRows;
 _legendPos._numColumns = numColumns;
 _legendPos._x = xStart;
 _legendPos._y = yStart;
 _legendPos._totalWidth = tempWidth;
 _legendPos._totalHeight = tempHeight;
 _legendPos._cellWidth = cellWidth;
 _legendPos._cellHeight = cellHeight;
 _legendPos._entryX = entryX;
 _legendPos._entryY = entryY;
 // The swatch is narrowed by the width clearance on both sides. Example: a 0.2 swatch cell with
 // 25% clearance becomes 0.2*0.5 = 0.1 wide.
 _legendPos._entryWidth = entryCellWidth * ((100.0 - getEntryWidthClearance() * 2.0) / 100.0);
 _legendPos._entryHeight = entryHeight;
 _legendPos._textX = textX;
 _legendPos._textY = textY;
} // computeLegendPosition

// uses the text vertices cached by the last context update of the entries
private void calculateTextExtents() {
  int numEntries = _theEntries.size();
  double totalWidth = 0.0;
  double totalHeight = 0.0;

  ArrayPointFloat3 aPF;
  for (int i = 0; i < numEntries; i++) {
   aPF = ((DiscreteLegendEntry)_theEntries.elementAt(i)).getTextVertices();
   if (aPF == null || aPF.getNumValues() == 0)
    continue;

   // The backing rectangle vertices are treated as corners 0→1 along x and 1→2 along y. The widest
   // and tallest entry across all entries sets the uniform cell size.
   if (totalWidth < aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0))
    totalWidth = aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0);
   if (totalHeight < aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1))
    totalHeight = aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1);
  }
  // 10% is added to the widest text, leaving room for the text offset used at textX.
  _legendPos._textWidth = totalWidth * 1.1;
  _legendPos._textHeight = totalHeight;

  double titleWidthExt = 0.0;
  double titleHeightExt = 0.0;
  if (_showTitle.getValue()) {
   aPF = _legendTitle.getTextVertices();
   if (aPF != null && aPF.getNumValues() != 0) {
    if (titleWidthExt < aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0))
     titleWidthExt = aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0);
    if (titleHeightExt < aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1))
     titleHeightExt = aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1);
   }
  }
  _legendPos._titleWidthExt = titleWidthExt;
  _legendPos._titleHeightExt = titleHeightExt;
} // calculateTextExtents

private void calculateTextExtents(Context context) {
 int numEntries = _theEntries.size();
 double totalWidth = 0.0;
 double totalHeight = 0.0;
 ArrayPointFloat3 aPF;
 double textScale = 1.0;

 // the entry text size is calculated unless the user has set it
 boolean calculateText;
 if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
  if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
   calculateText = _fontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
  else
   calculateText = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
 } else {
  calculateText = _textScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
 }

 if (calculateText) {
  if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
   if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
    if (_entryTextMinimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
     textScale =
      Math.max(_entryTextMinimumFontSize.getValue().doubleValue() /
               _fontSize.getValue().doubleValue(), _calcTextScaleFactor);
    else
     textScale =
      Math.max(Math.min(_fontSize.getValue().doubleValue(),
                        _entryTextMinimumFontSize.getValue().doubleValue()) /
                        _fontSize.getValue().doubleValue(), _calcTextScaleFactor);
   } else {
    if (_entryTextMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
     textScale =
      Math.max(_entryTextMinimumTextScale.getValue().doubleValue() /
               _textScale.getValue().doubleValue(), _calcTextScaleFactor);
    else
     textScale = _calcTextScaleFactor;
   }
  } else {
   if (_entryTextMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
    textScale =
     Math.max(_entryTextMinimumTextScale.getValue().doubleValue() /
              _textScale.getValue().doubleValue(), _calcTextScaleFactor);
   else
    textScale = _calcTextScaleFactor;
  }
 }

 for (int i = 0; i < numEntries; i++) {
  // Each entry is laid out fresh at the current trial scale, so the fit loop sees the real
  // shrunken size.
  aPF = ((DiscreteLegendEntry)_theEntries.elementAt(i)).getTextVertices(context, textScale);
  if (aPF == null || aPF.getNumValues() == 0)
   continue;

  if (totalWidth < aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0))
   totalWidth = aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0);
  if (totalHeight < aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1))
   totalHeight = aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1);
 }
 _legendPos._textWidth = totalWidth * 1.1;
 _legendPos._textHeight = totalHeight;

 // the title text size is calculated unless the user has set it
 boolean calculateTitleText;
 if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
  if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
   calculateTitleText = _titleFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
  else
   calculateTitleText = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
 } else {
  calculateTitleText = _titleTextScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER;
 }

 double titleScaleFactor = 1.0;
 if (calculateTitleText) {
  if (_titleTextMode.getValue() == TextModeEnum.BILLBOARD) {
   if (_titleBillboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
    if (_titleMinimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
     titleScaleFactor =
      Math.max(_titleMinimumFontSize.getValue().doubleValue() /
               _titleFontSize.getValue().doubleValue(), _calcTextScaleFactor);
    else
     titleScaleFactor =
      Math.max(Math.min(_titleFontSize.getValue().doubleValue(),
                        _titleMinimumFontSize.getValue().doubleValue()) /
                        _titleFontSize.getValue().doubleValue(), _calcTextScaleFactor);
   } else {
    if (_titleMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
     titleScaleFactor =
      Math.max(_titleMinimumTextScale.getValue().doubleValue() /
               _titleTextScale.getValue().doubleValue(), _calcTextScaleFactor);
    else
     titleScaleFactor = _calcTextScaleFactor;
   }
  } else {
   if (_titleMinimumTextScale.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
    titleScaleFactor =
     Math.max(_titleMinimumTextScale.getValue().doubleValue() /
              _titleTextScale.getValue().doubleValue(), _calcTextScaleFactor);
   else
    titleScaleFactor = _calcTextScaleFactor;
  }
 }

 double titleWidthExt = 0.0;
 double titleHeightExt = 0.0;
 if (_showTitle.getValue()) {
  aPF = _legendTitle.getTextVertices(context, titleScaleFactor);
  if (aPF != null && aPF.getNumValues() != 0) {
   if (titleWidthExt < aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0))
    titleWidthExt = aPF.getValue(1).getValue(0) - aPF.getValue(0).getValue(0);
   if (titleHeightExt < aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1))
    titleHeightExt = aPF.getValue(2).getValue(1) - aPF.getValue(1).getValue(1);
  }
 }
 _legendPos._titleWidthExt = titleWidthExt;
 _legendPos._titleHeightExt = titleHeightExt;
} // calculateTextExtents

/**
 * The rectangle runs from the top-left (x, y), extending right by width and down by height.
 */
private IField generateBackground() {
  float legendX = (float)_legendPos._x;
  float legendY = (float)_legendPos._y;
  float legendWidth = (float)_legendPos._totalWidth;
  float legendHeight = (float)_legendPos._totalHeight;

  Dimensions dim = new Dimensions(4);

  ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
  coords.setValue(0, new PointFloat3(legendX, legendY, 0.0f));
  coords.setValue(1, new PointFloat3(legendX+legendWidth, legendY, 0.0f));
  coords.setValue(2, new PointFloat3(legendX+legendWidth, legendY-legendHeight, 0.0f));
  coords.setValue(3, new PointFloat3(legendX, legendY-legendHeight, 0.0f));

  UnstructuredField aField = new UnstructuredField(coords);
  aField.addCellSet(new QuadrilateralCellSet(1));
  return aField;
} // generateBackground

private IField generateBackgroundBorder() {
  float legendX = (float)_legendPos._x;
  float legendY = (float)_legendPos._y;
  float legendWidth = (float)_legendPos._totalWidth;
  float legendHeight = (float)_legendPos._totalHeight;

  // Five points with the first repeated close the outline as a 4-segment line strip.
  Dimensions dim = new Dimensions(5);

  ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
  coords.setValue(0, new PointFloat3(legendX, legendY, 0.0f));
  coords.setValue(1, new PointFloat3(legendX+legendWidth, legendY, 0.0f));
  coords.setValue(2, new PointFloat3(legendX+legendWidth, legendY-legendHeight, 0.0f));
  coords.setValue(3, new PointFloat3(legendX, legendY-legendHeight, 0.0f));
  coords.setValue(4, new PointFloat3(legendX, legendY, 0.0f));

  UnstructuredField aField = new UnstructuredField(coords);
  aField.addCellSet(new LineStripCellSet(4));
  return aField;
} // generateBackgroundBorder

private void generateEntries() {
 int numEntries = _theEntries.size();
 if (numEntries == 0)
  return;

 float entryWidth = (float)_legendPos._entryWidth;
 float entryHeight = (float)_legendPos._entryHeight;
 float entryX;
 float entryY;
 if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) {
  int cc = 0;
  entryX = (float)_legendPos._entryX;
  // Vertical layout fills column by column, top to bottom. The break on the last entry stops
  // before reading past the vector when the final column is short.
  for (int i = 0; i < _legendPos._numColumns; i++) {
   entryY = (float)_legendPos._entryY;
   for (int j = 0; j < _legendPos._numRows; j++) {
    ((DiscreteLegendEntry)_theEntries.elementAt(cc)).generateEntry(entryX, entryY, 
	     entryWidth, entryHeight);
    entryY -= (float)_legendPos._cellHeight;
    if (cc+1 == numEntries)
     break;
    cc++;
   }
   entryX += (float)_legendPos._cellWidth;
  }
 } else {
  int cc = 0;
  entryY = (float)_legendPos._entryY;
  for (int i = 0; i < _legendPos._numRows; i++) {
   entryX = (float)_legendPos._entryX;
   for (int j = 0; j < _legendPos._numColumns; j++) {
    ((DiscreteLegendEntry)_theEntries.elementAt(cc)).generateEntry(entryX, entryY, 
	     entryWidth, entryHeight);
    entryX += (float)_legendPos._cellWidth;
    if (cc+1 == numEntries)
	 break;
    cc++;
   }
   entryY -= (float)_legendPos._cellHeight;
  }
 }
} // generateEntries

private IField generateEntriesBorders() {
 int numEntries = _theEntries.size();
 if (numEntries == 0)
  return null;

 float entryWidth = (float)_legendPos._entryWidth;
 float entryHeight = (float)_legendPos._entryHeight;

 // Each entry uses 4 nodes and a closed 5-index strip, and lPoints holds numEntries+1 strip
 // offsets. Node 4*id is the first node of entry id, which the selection code relies on.
 Dimensions nDim = new Dimensions(numEntries * 4);
 Dimensions cDim = new Dimensions(numEntries * 5);
 Dimensions lcDim = new Dimensions(numEntries + 1);

 ArrayPointFloat3 nPoints = new ArrayPointFloat3(nDim);
 ArrayInt cPoints = new ArrayInt(cDim);
 ArrayInt lPoints = new ArrayInt(lcDim);
 int nc = 0;
 int cc = 0;
 float entryX;
 float entryY;

 if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) {
  entryX = (float)_legendPos._entryX;
  for (int i = 0; i < _legendPos._numColumns; i++) {
   entryY = (float)_legendPos._entryY;
   for (int j = 0; j < _legendPos._numRows; j++) {
    nc = cc * 4;
    int ci = cc * 5;
    nPoints.setValue(nc + 0, 
     new PointFloat3(entryX - entryWidth*0.5f, entryY - entryHeight*0.5f, 0.0f));
    nPoints.setValue(nc + 1,
     new PointFloat3(entryX + entryWidth*0.5f, entryY - entryHeight*0.5f, 0.0f));
    nPoints.setValue(nc + 2, 
     new PointFloat3(entryX + entryWidth*0.5f, entryY + entryHeight*0.5f, 0.0f));
    nPoints.setValue(nc + 3,
     new PointFloat3(entryX - entryWidth*0.5f, entryY + entryHeight*0.5f, 0.0f));
    cPoints.setValue(ci + 0, nc);
    cPoints.setValue(ci + 1, nc + 1);
    cPoints.setValue(ci + 2, nc + 2);
    cPoints.setValue(ci + 3, nc + 3);
    cPoints.setValue(ci + 4, nc);
    lPoints.setValue(cc, cc * 5);
    entryY -= (float)_legendPos._cellHeight;
    if (++cc == numEntries)
     break;
   }
   entryX += (float)_legendPos._cellWidth;
  }
  // The final offset after the loop closes the last strip at cc*5.
  lPoints.setValue(cc, cc * 5);
 } else {
  entryY = (float)_legendPos._entryY;
  for (int i = 0; i < _legendPos._numRows; i++) {
   entryX = (float)_legendPos._entryX;
   for (int j = 0; j < _legendPos._numColumns; j++) {
    nc = cc * 4;
    int ci = cc * 5;
    nPoints.setValue(nc + 0,
     new PointFloat3(entryX - entryWidth*0.5f, entryY - entryHeight*0.5f, 0.0f));
    nPoints.setValue(nc + 1,
     new PointFloat3(entryX + entryWidth*0.5f, entryY - entryHeight*0.5f, 0.0f));
    nPoints.setValue(nc + 2,
     new PointFloat3(entryX + entryWidth*0.5f, entryY + entryHeight*0.5f, 0.0f));
    nPoints.setValue(nc + 3,
     new PointFloat3(entryX - entryWidth*0.5f, entryY + entryHeight*0.5f, 0.0f));
    cPoints.setValue(ci + 0, nc);
    cPoints.setValue(ci + 1, nc + 1);
    cPoints.setValue(ci + 2, nc + 2);
    cPoints.setValue(ci + 3, nc + 3);
    cPoints.setValue(ci + 4, nc);
    lPoints.setValue(cc, cc * 5);
    entryX += (float)_legendPos._cellWidth;
    if (++cc == numEntries)
     break;
   }
   entryY -= (float)_legendPos._cellHeight;
  }
  lPoints.setValue(cc, cc * 5);
 }

 DataArray dArray = new DataArray(nPoints);
 UnstructuredMesh mesh = new UnstructuredMesh(dArray);

 mesh.addCellSet(new LineStripCellSet(cPoints, lPoints));

 IField field = new FieldBase(mesh);

 return field;
} // generateEntriesBorders

private IField generateEntriesText() {
 int numEntries = _theEntries.size();
 if (numEntries == 0)
  return null;

 DataTagEnum textTag = DataTagEnum.SIMPLE_TEXT;

 Dimensions dim = new Dimensions(numEntries);

 ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
 ArrayInt connectivityList = new ArrayInt(dim);
 ArrayString strings = new ArrayString(dim);

 float textX;
 float textY;

 DiscreteLegendEntry entry;
 if (getLayout() == DiscreteLegendLayoutEnum.VERTICAL) {
  textX = (float)_legendPos._textX;
  int cc = 0;
  for (int i = 0; i < _legendPos._numColumns; i++) {
   textY = (float)_legendPos._textY;
   for (int j = 0; j < _legendPos._numRows; j++) {
    coords.setValue(cc, new PointFloat3(textX, textY, 0.0f));

    entry = ((DiscreteLegendEntry)_theEntries.elementAt(cc));
    strings.setValue(cc, entry.getText());
    // The whole text array is tagged as formatted once any entry contains markup. A single tag
    // covers every string.
    if ((textTag != DataTagEnum.FORMATTED_TEXT) &&
        (new FormattedTextParser(entry.getText()).containsTags()))
     textTag = DataTagEnum.FORMATTED_TEXT;

    connectivityList.setValue(cc, cc);
    textY -= (float)_legendPos._cellHeight;
    if (cc+1 == numEntries)
     break;
    cc++;
   }
   textX += (float)_legendPos._cellWidth;
  }
 } else {
  textY = (float)_legendPos._textY;
  int cc = 0;
  for (int i = 0; i < _legendPos._numRows; i++) {
   textX = (float)_legendPos._textX;
   for (int j = 0; j < _legendPos._numColumns; j++) {
    coords.setValue(cc, new PointFloat3(textX, textY, 0.0f));

    entry = ((DiscreteLegendEntry)_theEntries.elementAt(cc));
    strings.setValue(cc, new String(entry.getText()));
    if ((textTag != DataTagEnum.FORMATTED_TEXT) &&
        (new FormattedTextParser(entry.getText()).containsTags()))
     textTag = DataTagEnum.FORMATTED_TEXT;

    connectivityList.setValue(cc, cc);
    textX += (float)_legendPos._cellWidth;
    if (cc+1 == numEntries)
     break;
    cc++;
   }
   textY -= (float)_legendPos._cellHeight;
  }
 }

 DataArray dArray = new DataArray(coords);
 UnstructuredMesh mesh = new UnstructuredMesh(dArray);

 PointCellSet pCellSet = new PointCellSet(connectivityList);
 mesh.addCellSet(pCellSet);

 FieldBase field = new FieldBase(mesh);

 // add string data

 DataArrayBase sData = new DataArray(strings);
 sData.setTag(textTag);
 field.addNodeData(sData);

 return field;
} // generateEntriesText

private IField generateTitleText() {
 // if title is not generated, return
 if (!_showTitle.getValue())
  return null;

 // if no string is specified, return
 if ((_legendTitle.getText() == null) || (_legendTitle.getText().length() == 0))
  return null;

 int numEntries = 1;

 DataTagEnum textTag = DataTagEnum.SIMPLE_TEXT;

 Dimensions dim = new Dimensions(numEntries);

 ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
 ArrayInt connectivityList = new ArrayInt(dim);
 ArrayString strings = new ArrayString(dim);

 float titleX;
 float titleY;

 int cc = 0;
 titleX = (float)_legendPos._titleX;
 titleY = (float)_legendPos._titleY;

 coords.setValue(cc, new PointFloat3(titleX, titleY, 0.0f));
 strings.setValue(cc, _legendTitle.getText());
 if (new FormattedTextParser(_legendTitle.getText()).containsTags())
  textTag = DataTagEnum.FORMATTED_TEXT;
 connectivityList.setValue(cc, cc);

 DataArray dArray = new DataArray(coords);
 UnstructuredMesh mesh = new UnstructuredMesh(dArray);

 PointCellSet pCellSet = new PointCellSet(connectivityList);
 mesh.addCellSet(pCellSet);

 FieldBase field = new FieldBase(mesh);

 // add string data

 DataArrayBase sData = new DataArray(strings);
 sData.setTag(textTag);
 field.addNodeData(sData);

 return field;
} // generateTitleText

/* This function tells the Legend that its position needs to be regenerated 
   on next draw call */
void regenerate() {
 _legendDirty = true;
}

private void setEntryAttributes(int which) {
 DiscreteLegendEntry entry = (DiscreteLegendEntry)_theEntries.elementAt(which);
 entry.resetColor();
 // Each map is queried with the entry index as the id. Example: entry 2 gets mapValues([2])[0] as
 // its color.
 if (_seriesColorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
  IDataMapSource map = _seriesColorMap.getValue();
  IDataMap theMap = null;
  if (map != null)
   theMap = map.getDataMap();
  if (theMap != null) {
   int [] whichInt = new int[1];
   whichInt[0] = which;
   ArrayInt idArray = new ArrayInt(whichInt);
   ArrayColor colorList = new ArrayColor(theMap.mapValues(idArray, null).getArray());
   entry.setColor(colorList.getValue(0));
  }
 }

 entry.resetLinePattern();
 if (_seriesLinePatternMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
  IDataMapSource map = _seriesLinePatternMap.getValue();
  IDataMap theMap = null;
  if (map != null)
   theMap = map.getDataMap();
  if (theMap != null) {
   int [] whichInt = new int[1];
   whichInt[0] = which;
   ArrayInt idArray = new ArrayInt(whichInt);
   ArrayInt patternList = new ArrayInt(theMap.mapValues(idArray, null).getArray());
   entry.setLinePattern(patternList.getValue(0));
  }
 }

 entry.resetSurfaceStipple();
 if (_seriesSurfaceStippleMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
  IDataMapSource map = _seriesSurfaceStippleMap.getValue();
  IDataMap theMap = null;
  if (map != null)
   theMap = map.getDataMap();
  if (theMap != null) {
   int [] whichInt = new int[1];
   whichInt[0] = which;
   ArrayInt idArray = new ArrayInt(whichInt);
   ArrayInt stippleList = new ArrayInt(theMap.mapValues(idArray, null).getArray());
   entry.setSurfaceStipple(stippleList.getValue(0));
  }
 }

 entry.resetGlyph();
 if (_seriesGlyphMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
  IDataMapSource map = _seriesGlyphMap.getValue();
  IDataMap theMap = null;
  if (map != null)
   theMap = map.getDataMap();
  if (theMap != null) {
   int [] whichInt = new int[1];
   whichInt[0] = which;
   ArrayInt idArray = new ArrayInt(whichInt);
   ArrayObject glyphList = new ArrayObject(theMap.mapValues(idArray, null).getArray());
   entry.setGlyph((IFieldSource)(glyphList.getValue(0)));
  }
 }
}

/**
 * Create a new DiscreteLegendEntry for the discrete legend
 * with the provided entry text.
 * @param	entryText	The text of the new entry.
 * @return	A new DiscreteLegendEntry associated with this discrete legend.
 */
public synchronized DiscreteLegendEntry newSeriesEntry(String entryText) {
 DiscreteLegendEntry entry = new DiscreteLegendEntry(this, entryText);
 entry.setParent(this);

 // insert the node to the group node
 _entryGroup.insertChildAt(entry, _theEntries.size());

 // add entry into entry array
 _theEntries.addElement(entry);

 sendUpdateNeeded();
 return entry;
} // newSeriesEntry

/**
 * Return the reference of the specified discrete legend entry.
 * If this references a non existent entry, a null reference is returned.
 * @param	index	The entry index.
 * @return	A reference to the DiscreteLegendEntry associated with this discrete
 *			legend, or null if index is out of range.
 */
public synchronized DiscreteLegendEntry getEntry(int index) {
 if ((index >= 0) && (index < _theEntries.size()))
  return (DiscreteLegendEntry)_theEntries.elementAt(index);
 else
  return null;
} // getEntry

/**
 * Free all your entries.
 */
public synchronized void freeAllEntries() {
 Enumeration e = _theEntries.elements();
 DiscreteLegendEntry theElement;
 while (e.hasMoreElements()) {
  theElement = (DiscreteLegendEntry)e.nextElement();
  _entryGroup.removeChild(theElement);
 }

 _theEntries.removeAllElements();
 _entryBorderGeom.setField(null);
 _entryTextGeom.setField(null);
 sendUpdateNeeded();
} // freeAllEntries

/**
 * Get the selection list for a single entry.
 *
 * @param	entryID 	The id to use for selection.
 * @return	The selection list.  If the id is invalid, null is returned.
 */
public synchronized ISelectionList getEntrySelectionList(int entryID) {

 SelectionList selList = null;

 if (entryID > -1 && entryID < _theEntries.size()) {
  DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(entryID);
 
  if (e != null) {

   selList = new SelectionList();

   // add the nodes for the entry
   selList.addSceneNode(e.getBackgroundSceneNode());
   selList.addSceneNode(e.getLineSceneNode());
   selList.addSceneNode(e.getPointSceneNode());

   // add the entry text node
   selList.addCell(_entryTextGeom, 0, entryID);

   // add the cells for the entry border
   int [] cells = new int[4];
   // This assumes entry id owns border nodes 4*id..4*id+3, matching generateEntriesBorders.
   for (int i = 0; i < 4; i++)
    cells[i] = 4 * entryID + i;
   selList.addCells(_entryBorderGeom, 0, cells);

  }
 } 

 return (ISelectionList) selList;
}

/**
 * Return the entry ID of an entry element associated with a
 * selection list.
 * If this references a non existent entry, a -1 is returned.
 * @param	selList 	An ISelectionList to query to get a selected entry id.
 * @return	id	The entry that was found to be a member of the selection list.
 */
public synchronized int getSelectedEntry(ISelectionList selList) {

 int id = -1;

 int nSels = selList.getNumberSelectedSceneNodes();
 // first try to locate a match from legend entries'nodes 
 if (nSels > 0) {

  for (int j = 0; j < nSels; j++) {

   ISelectedSceneNode ssn = selList.getSelectedSceneNode(j);
   if (ssn != null) {

    ISceneNode node = ssn.getSceneNode();

    // search the nodes to see if a match is made
    if (node != null && node instanceof GeometrySceneNode) {

     GeometrySceneNode n = (GeometrySceneNode) node;

     // loop over all entries
     for (int i = 0; i < _theEntries.size(); i++) {
      DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(i);
      if (e != null) {
       DiscreteLegendElementEnum le = e.getSelectedEntryElement(n);
      
       // there is a match
       if (le != null) {
        // entry
        id = i;
        return id;
       }
      }

     } // end for loop

     if (n == _entryTextGeom) {

      // entry text
      ISelectedCellSet scs = ssn.getSelectedCellSet(0);
      if (scs != null)
       id = scs.getSelectedCell(0);
      return id;
     }
     else if (n == _entryBorderGeom)  {

      // entry border
      ISelectedCellSet scs = ssn.getSelectedCellSet(0);
      if (scs != null)
       id = scs.getSelectedCell(0)/4; 
      return id;
     }
    }
   } 
  }
 }

 return id;
}

/**
 * Get the selection list for all the elements of the discrete
 * legend associated with a specified DiscreteLegendElementEnum value. In the case
 * of the DiscreteLegendElementEnum.ENTRY, DiscreteLegendElementEnum.ENTRY_BORDER
 * and DiscreteLegendElementEnum.ENTRY_TEXT enumerator values, the index argument
 * may be used to specify a specific entry ID. If this entry ID references a non
 * existent entry, a null reference is returned. If an index value of -1 is passed
 * in the selection list will include all entries.
 *
 * @param	el	The desired discrete legend element to retrieve the selection
 *				information from.
 * @param	index	An optional entry id to use for selection. If a -1 is passed in,
 *					the selection list includes all entries of the discrete legend.
 * @return	The selection list of all the elements of a discrete legend.
 */
public synchronized ISelectionList getLegendElementSelectionList(DiscreteLegendElementEnum el, int index) {

 ISelectionList selList = null;

 // the background scene node
 if (el == DiscreteLegendElementEnum.BACKGROUND) {

  selList = new SelectionList();
  selList.addSceneNode(_backgroundGeom);
 }
 // the background border scene node
 else if (el == DiscreteLegendElementEnum.BACKGROUND_BORDER) {

  selList = new SelectionList();
  selList.addSceneNode(_borderGeom);
 }
 // the legend entry nodes
 else if (el == DiscreteLegendElementEnum.ENTRY) {

  // get the selection list from a specific entry
  if (index > -1 && index < _theEntries.size()) {

   DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(index);
 
   if (e != null) {

    selList = new SelectionList();

    selList.addSceneNode(e.getBackgroundSceneNode());
    selList.addSceneNode(e.getLineSceneNode());
    selList.addSceneNode(e.getPointSceneNode());

   }
  } 
  else if (index == -1) {

   // loop over all entries
   for (int i = 0; i < _theEntries.size(); i++) {

    DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(i);
    if (e != null) {

     if (selList == null) {
      selList = new SelectionList();
     }

     selList.addSceneNode(e.getBackgroundSceneNode());
     selList.addSceneNode(e.getLineSceneNode());
     selList.addSceneNode(e.getPointSceneNode());
    }
   } 
  }
 } 
 else if (el == DiscreteLegendElementEnum.ENTRY_BORDER) {

  // get the selection list of a particular entry
  if (index > -1 && index < _theEntries.size()) {

   DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(index);
 
   if (e != null) {

    selList = new SelectionList();

    int [] cells = new int[4];
    for (int i = 0; i < 4; i++)
     cells[i] = 4 * index + i;
    selList.addCells(_entryBorderGeom, 0, cells);
   }
  } 
  // get the selection list of all entries
  else if (index == -1) {

   // loop over all entries and create a selection list containing all
   // the cells for the entry borders
   for (int i = 0; i < _theEntries.size(); i++) {

    DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(i);
    if (e != null) {

     if (selList == null) {
      selList = new SelectionList();
     }

     int [] cells = new int[4];
     for (int j = 0; j < 4; j++)
      cells[j] = 4 * i + j;
     selList.addCells(_entryBorderGeom, 0, cells);
    }
   } 
  }
 } 
 else if (el == DiscreteLegendElementEnum.ENTRY_TEXT) {

  if (index > -1 && index < _theEntries.size()) {

   DiscreteLegendEntry e = (DiscreteLegendEntry)_theEntries.elementAt(index);
 
   if (e != null) {

    selList = new SelectionList();

    // add the entry text cell which exists on the _entryTextGeom
    selList.addCell(_entryTextGeom, 0, index);
   }
  } 
  else if (index == -1) {

   selList = new SelectionList();

   // add the _entryTextGeom scene node
   selList.addSceneNode(_entryTextGeom);
  } 
 }
 // the legend title
 else if (el == DiscreteLegendElementEnum.TITLE) {

  selList = new SelectionList();

  // add the _legendTitleGeom scene node
  selList.addSceneNode(_legendTitleGeom);
 }

 return (ISelectionList) selList;
}

/**
 * Return the legend element associated with a selection list.
 * If multiple elements from different entries exist in the selection list,
 * the first element encountered is returned.
 * @param	selList 	An ISelectionList to query to get a selected
 *						DiscreteLegendElementEnum value.
 * @return	The legend element that was found to be a member of the selection list.
 */
public synchronized DiscreteLegendElementEnum getSelectedLegendElement(ISelectionList selList) {

 DiscreteLegendElementEnum el = null;

 int nSels = selList.getNumberSelectedSceneNodes();
 // first try to locate a match from legend entries'nodes 
 if (nSels > 0) {

  for (int j = 0; j < nSels; j++) {

   ISelectedSceneNode ssn = selList.getSelectedSceneNode(j);
   if (ssn != null) {

    ISceneNode node = ssn.getSceneNode();

    // search the nodes to see if a match is made
    if (node != null && node instanceof GeometrySceneNode) {

     GeometrySceneNode n = (GeometrySceneNode) node;
     //entry specific nodes
     DiscreteLegendEntry e;

     // loop over all entries
     for (int i = 0; i < _theEntries.size(); i++) {

      e = (DiscreteLegendEntry)_theEntries.elementAt(i);
      if (e != null) {

       DiscreteLegendElementEnum le = e.getSelectedEntryElement(n);
      
       // there is a match
       if (le != null) {
        el = le;
        return el;
       }
      } 
     } // end for loop

     if (n == _entryTextGeom) {

      // entry text
      el = DiscreteLegendElementEnum.ENTRY_TEXT;

      return el;
     } 
     else if (n == _legendTitleGeom) {

      // title
      el = DiscreteLegendElementEnum.TITLE;

      return el;
     } 
     else if (n == _backgroundGeom) {

      // background
      el = DiscreteLegendElementEnum.BACKGROUND;

      return el;
     } 
     else if (n == _entryBorderGeom) {

      // entry border
      el = DiscreteLegendElementEnum.ENTRY_BORDER;

      return el;
     } 
     else if (n == _borderGeom) {

      // background border
      el = DiscreteLegendElementEnum.BACKGROUND_BORDER;

      return el;
     }
    }
   } 
  }
 }

 return null;
}

/**
 * Resets the given property, or all properties, of the discrete legend.
 *
 * @param	dlpe		Property of the Discrete Legend to reset.
 */
public synchronized void resetProperty(DiscreteLegendPropertyEnum dlpe) {
 if (!(dlpe instanceof DiscreteLegendPropertyEnum))
  throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

 int start = dlpe == DiscreteLegendPropertyEnum.ALL ?
              DiscreteLegendPropertyEnum.X.getValue() : dlpe.getValue();
 int end = dlpe == DiscreteLegendPropertyEnum.ALL ?
            DiscreteLegendPropertyEnum.TITLE_MINIMUM_TEXT_SCALE.getValue() : dlpe.getValue();
 int low = DiscreteLegendPropertyEnum.X.getValue();
 boolean update = false;
 // The array is indexed by enum value minus X. The null slot is the TITLE property, which has no
 // attribute and is reset through the title text instead. The order must match
 // DiscreteLegendPropertyEnum.
 IAttribute[] attribs = { _x, _y, _width, _height, _justification, _layout, _maxEntries,
                          _background, _backgroundBorder, _entryBorder, _entryWidth,
                          _entryWidthClearance, _entryHeightClearance, _entryBackground,
                          _entryLines, _entryPoints, null, _showTitle, _titlePlacement,
                          _titleWidthClearance, _titleHeightClearance, 
                          _entryTextMinimumFontSize, _entryTextMinimumTextScale,
                          _titleMinimumFontSize, _titleMinimumTextScale };
 for (int i = start; i <= end; i++) {
  if (attribs[i - low] != null) {
   // Only attributes the user had set trigger an update. Resetting calculated or default values
   // does not.
   update = update == false &&
    attribs[i - low].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ?
    true : update;
   attribs[i - low].resetValue();
  } else if (i == DiscreteLegendPropertyEnum.TITLE.getValue()) {
   _legendTitle.setText(null);
  }
 }

 if (update)
  sendUpdateNeeded();
} // resetProperty

/**
 * Nested class lets you manipulate and manage certain aspects
 * of a single entry.
 * @see		DiscreteLegend
 * @see		DiscreteLegendEntryPropertyEnum
 */
public static class DiscreteLegendEntry extends ComponentSceneNode
        implements IInternalComponent, IContextDispatched {

 private AttributeColor _color;
 private AttributeString _text;
 private AttributeBoolean _entryBackground;
 private AttributeBoolean _entryLines;
 private AttributeBoolean _entryPoints;
 private AttributeColor _surfaceColor;
 private AttributeColor _lineColor;
 private AttributeColor _pointColor;
 private AttributeNumber _linePattern;
 private AttributeNumber _surfaceStipple;
 private AttributeField _glyph;
 private AttributeNumber _fontSize;
 private AttributeString _fontFamily;
 private AttributeEnum _fontStyle;
 private AttributeEnum _fontWeight;
 private AttributeBoolean _textAutoFlip;
 private AttributePointFloat3 _textBaselineVector;
 private AttributeColor _textColor;
 private AttributeEnum _textHorizontalAlignment;
 private AttributeEnum _textJustification;
 private AttributeEnum _textMode;
 private AttributeEnum _billboardTextSizeMode;
 private AttributeNumber _textRotation;
 private AttributeNumber _textScale;
 private AttributePointFloat3 _textUpVector;
 private AttributeEnum _textVerticalAlignment;
 private AttributeMatrix4x4 _matrix;

 private GeometrySceneNode _backgroundSceneNode;
 private GeometrySceneNode _lineSceneNode;
 private GeometrySceneNode _pointSceneNode;

 private DiscreteLegend _parent;
 private TextLayout _textLayout;
 private ArrayPointFloat3 _textVertices;
 private final DiscreteLegend _legend;
 
  /**
   * Informs the parent DiscreteLegend that updating
   * may be required. Used to monitor contextual changes for the text nodes.
   * @param	context	The rendering context.
   */
  public synchronized void contextUpdate(Context context) {
   // Text vertices are cached at scale 1.0 for calculateTextExtents(). The owning legend is then
   // marked dirty so it lays out again.
   _textVertices = getTextVertices(context);
   if (_parent != null) 
    _parent.regenerate();
  }

 void setParent(DiscreteLegend parent) {
  _parent = parent;
 }

 /**
  * Retrieves the release information for the DiscreteLegendEntry component (a
  * nested class within the DiscreteLegend class).
  *
  * @return Returns the release information for this component.
  */
 public String getReleaseInfo() {
  return "OV242/46389";
 } // getReleaseInfo

 /**
  * DiscreteLegendEntry constructor.
  *
  * @param		parentNode	The discrete legend owning this entry.
  * @param		color	The color of this entry.
  * @param		name	The text of this entry.
  */
 public DiscreteLegendEntry(DiscreteLegend parentNode, Color color, String name) {
  this(parentNode, name);
  setColor(color);
 }

 /**
  * DiscreteLegendEntry constructor. Used as the title text node
  */
 public DiscreteLegendEntry(DiscreteLegend parentNode) {
  this(parentNode, null);
 }

 /**
  * DiscreteLegendEntry constructor.
  *
  * @param		parentNode	The discrete legend owning this entry.
  * @param		name	This entry Text attribute is set by default to the name argument.
  */
 public DiscreteLegendEntry(DiscreteLegend parentNode, String name) {
  super("DiscreteLegendEntry");
  _legend = parentNode;

  _color = new AttributeColor("color", new Color(0, 0, 0),
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _text = new AttributeString("text", AttributeBehaviorModeEnum.INHERITABLE, true);
  _entryBackground = new AttributeBoolean("entryBackground", new Boolean(true));
  _entryLines = new AttributeBoolean("entryLines", new Boolean(false));
  _entryPoints = new AttributeBoolean("entryPoints", new Boolean(false));

  _surfaceColor = new AttributeColor("surfaceColor",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _lineColor = new AttributeColor("lineColor",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _pointColor = new AttributeColor("pointColor",
   AttributeBehaviorModeEnum.INHERITABLE, true);

  _linePattern = new AttributeNumber("linePatternIndex",
                         AttributeBehaviorModeEnum.INHERITABLE, true);
  _surfaceStipple = new AttributeNumber("surfaceStippleIndex",
                        AttributeBehaviorModeEnum.INHERITABLE, true);
  _glyph = new AttributeField("glyph", AttributeBehaviorModeEnum.INHERITABLE, true);

  _fontSize = new AttributeNumber("fontSize",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _fontFamily = new AttributeString("fontFamily",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _fontStyle = new AttributeEnum("fontStyle",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _fontWeight = new AttributeEnum("fontWeight",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.TRUE,
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textBaselineVector = new AttributePointFloat3("textBaselineVector",
   new PointFloat3(1.0f, 0.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE, true);
  _textColor = new AttributeColor("textColor",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textHorizontalAlignment =
   new AttributeEnum("textHorizontalAlignment", TextHorizontalAlignmentEnum.LEFT,
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textJustification = new AttributeEnum("textJustification",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textMode = new AttributeEnum("textMode",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textRotation = new AttributeNumber("textRotation",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textScale = new AttributeNumber("textScale",
   AttributeBehaviorModeEnum.INHERITABLE, true);
  _textUpVector = new AttributePointFloat3("textUpVector",
   new PointFloat3(0.0f, 1.0f, 0.0f), AttributeBehaviorModeEnum.INHERITABLE, true);
  _textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
   TextVerticalAlignmentEnum.MIDDLE, AttributeBehaviorModeEnum.INHERITABLE, true);
  _matrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

  _parent = null;
  // Instantiate the text layout object
  _textLayout = new TextLayout();
  _textVertices = null;

  AttributeList attrs = getAttributeList();

  attrs.addAttribute(_color);
  attrs.addAttribute(_text);
  attrs.addAttribute(_entryBackground);
  attrs.addAttribute(_entryLines);
  attrs.addAttribute(_entryPoints);
  attrs.addAttribute(_fontSize);
  attrs.addAttribute(_fontFamily);
  attrs.addAttribute(_fontStyle);
  attrs.addAttribute(_fontWeight);
  attrs.addAttribute(_textAutoFlip);
  attrs.addAttribute(_textBaselineVector);
  attrs.addAttribute(_textColor);
  attrs.addAttribute(_textHorizontalAlignment);
  attrs.addAttribute(_textJustification);
  attrs.addAttribute(_textMode);
  attrs.addAttribute(_billboardTextSizeMode);
  attrs.addAttribute(_textRotation);
  attrs.addAttribute(_textScale);
  attrs.addAttribute(_textUpVector);
  attrs.addAttribute(_textVerticalAlignment);
  attrs.addAttribute(_matrix);

  _backgroundSceneNode = new GeometrySceneNode(null);
  _lineSceneNode = new GeometrySceneNode(null);
  _pointSceneNode = new GeometrySceneNode(null);

  addChild(_backgroundSceneNode);
  addChild(_lineSceneNode);
  addChild(_pointSceneNode);

  AttributeList geomAttrs = _backgroundSceneNode.getAttributeList();
  geomAttrs.addAttribute(_surfaceColor);
  geomAttrs.addAttribute(_surfaceStipple);

  geomAttrs = _lineSceneNode.getAttributeList();
  geomAttrs.addAttribute(_lineColor);
  geomAttrs.addAttribute(_linePattern);

  geomAttrs = _pointSceneNode.getAttributeList();
  geomAttrs.addAttribute(_pointColor);
  geomAttrs.addAttribute(_glyph);

  setText(name);

  // receive context updates
  _setDispatcher(new ContextDispatcher(this));
 } // DiscreteLegendEntry

 // Methods for modifying linked attributes
 private void resetColor() {
  // Only values this legend calculated from series maps are cleared. User-set values stay as they
  // are.
  if (_surfaceColor.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED)
   _surfaceColor.setSourceMode(AttributeSourceModeEnum.UNSET);
  if (_lineColor.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED)
   _lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);
  if (_pointColor.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED)
   _pointColor.setSourceMode(AttributeSourceModeEnum.UNSET);
 }

 private void setColor(Color color) {
  _color.setValue(color);
  if (_surfaceColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
   _surfaceColor.setValue(color, AttributeSourceModeEnum.CALCULATED);

  // Without an entry background, the entry color drives lines and points directly. With one, they
  // are reset so they inherit the surrounding colors instead.
  if (!getRealEntryBackground()) {
   if (_lineColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    _lineColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
   if (_pointColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    _pointColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
  } else {
   // reset the values so that we link to the values of the inherited attributes
   if (_lineColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    _lineColor.resetValue();
   if (_pointColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
    _pointColor.resetValue();
  }
  if (null != _parent)
   _parent.sendUpdateNeeded();
 }

 private void resetLinePattern() {
  if (_linePattern.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED)
   _linePattern.setSourceMode(AttributeSourceModeEnum.UNSET);
 }

 private void setLinePattern(int linePattern) {
  if (_linePattern.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
   _linePattern.setValue(new Integer(linePattern), AttributeSourceModeEnum.CALCULATED);
 }

 private void resetSurfaceStipple() {
  if (_surfaceStipple.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED)
   _surfaceStipple.setSourceMode(AttributeSourceModeEnum.UNSET);
 }

 private void setSurfaceStipple(int surfaceStipple) {
  if (_surfaceStipple.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
   _surfaceStipple.setValue(new Integer(surfaceStipple), AttributeSourceModeEnum.CALCULATED);
 }

 private void resetGlyph() {
  if (_glyph.getLocalSourceMode() == AttributeSourceModeEnum.CALCULATED)
   _glyph.setSourceMode(AttributeSourceModeEnum.UNSET);
 }

 private void setGlyph(IFieldSource fieldSource) {
  if (_glyph.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
   _glyph.setValue(fieldSource, AttributeSourceModeEnum.CALCULATED);
 }

 /**
  * The label associated with the discrete legend entry.
  * @return	The current text string associated with the discrete legend entry.
  */
 public final synchronized String getText() {
  return _text.getValue();
 } // getText

 /**
  * Set the text string associated with this discrete legend entry.
  * @param	text	The new text string for the discrete legend entry. Passing
  *					in a null value implies setting the text string to empty
  *					(no text).
  */
 public final synchronized void setText(String text) {
  // This compares by reference, so an equal but distinct string still counts as a change and
  // triggers an update.
  if (getText() == text)
   return;

  _text.setValue(text);
  sendUpdateNeeded();
  if (_parent != null) 
   _parent.sendUpdateNeeded();
 } // setText

 /**
  * If true, background for the discrete legend entry is
  * displayed.
  * @return	The current state of this entry background visibility.
  */
 public final synchronized boolean getShowEntryBackground() {
  return _entryBackground.getValue();
 } // getShowEntryBackground

 /**
  * If set to true, the background for the discrete legend
  * entry is displayed.
  * @param	enable	Toggle the discrete legend entry background.
  */
 public final synchronized void setShowEntryBackground(boolean enable) {
  _entryBackground.setValue(new Boolean(enable));
  if (_parent != null)
   _parent.sendUpdateNeeded();
 } // setShowEntryBackground

 /**
  * If true, the line for the discrete legend entry is
  * displayed.
  * @return	The current state of this entry line visibility.
  */
 public final synchronized boolean getShowEntryLines() {
  return _entryLines.getValue();
 } // getShowEntryLines

 /**
  * If set to true, the line for the discrete legend
  * entry is displayed.
  * @param	enable	Toggle the discrete legend entry line.
  */
 public final synchronized void setShowEntryLines(boolean enable) {
  _entryLines.setValue(new Boolean(enable));
  if (_parent != null)
   _parent.sendUpdateNeeded();
 } // setShowEntryLines

 /**
  * If true, the point glyph for the discrete legend entry is
  * displayed.
  * @return	The current state of this entry point glyph visibility.
  */
 public final synchronized boolean getShowEntryPoints() {
  return _entryPoints.getValue();
 } // getShowEntryPoints

 /**
  * If set to true, the point glyph for the discrete legend
  * entry is displayed.
  * @param	enable	Toggle the discrete legend entry point glyph.
  */
 public final synchronized void setShowEntryPoints(boolean enable) {
  _entryPoints.setValue(new Boolean(enable));
  if (_parent != null)
   _parent.sendUpdateNeeded();
 } // setShowEntryPoints

 /**
  * Resets the given property, or all properties, of this entry.
  *
  * @param	element The DiscreteLegendEntryPropertyEnum to reset.
  */
 public synchronized void resetProperty(DiscreteLegendEntryPropertyEnum element) {
  if (!(element instanceof DiscreteLegendEntryPropertyEnum))
   throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

  int start = element == DiscreteLegendEntryPropertyEnum.ALL ?
               DiscreteLegendEntryPropertyEnum.COLOR.getValue() : element.getValue();
  int end = element == DiscreteLegendEntryPropertyEnum.ALL ?
             DiscreteLegendEntryPropertyEnum.SHOW_ENTRY_POINTS.getValue() : element.getValue();
  int low = DiscreteLegendEntryPropertyEnum.COLOR.getValue();
  boolean update = false;
  IAttribute[] attribs = { _color, _text, _entryBackground, _entryLines, _entryPoints };
  for (int i = start; i <= end; i++) {
   update = update == false &&
    attribs[i - low].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ?
    true : update;
   attribs[i - low].resetValue();
  }
  if (update && _parent != null)
   _parent.sendUpdateNeeded();
  if (update)
   sendUpdateNeeded();
 } // resetProperty

 /**
  * A locally set entry flag overrides the legend-wide default. Otherwise the owning legend's
  * setting applies.
  */
 private boolean getRealEntryBackground() {
  if (_entryBackground.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
   return _entryBackground.getValue();
  else
   return _legend.getShowEntryBackground();
 }

 private boolean getRealEntryLines() {
  if (_entryLines.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
   return _entryLines.getValue();
  else
   return _legend.getShowEntryLines();
 }

 private boolean getRealEntryPoints() {
  if (_entryPoints.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
   return _entryPoints.getValue();
  else
   return _legend.getShowEntryPoints();
 }

 // Methods to set the attributes of sub scene nodes
 private void reset() {
  _backgroundSceneNode.setField(null);
  _lineSceneNode.setField(null);
  _pointSceneNode.setField(null);
 }

 private DiscreteLegendElementEnum getSelectedEntryElement(GeometrySceneNode sn) {
  if ((sn == _backgroundSceneNode) || (sn == _pointSceneNode) || (sn == _lineSceneNode))
   return DiscreteLegendElementEnum.ENTRY;
  return null;
 }

 private GeometrySceneNode getBackgroundSceneNode() {
  return _backgroundSceneNode;
 }

 private GeometrySceneNode getLineSceneNode() {
  return _lineSceneNode;
 }

 private GeometrySceneNode getPointSceneNode() {
  return _pointSceneNode;
 }

 private void generateEntry(float entryX, float entryY, float entryWidth, float entryHeight) {
  if (getRealEntryBackground()) {
   Dimensions dim = new Dimensions(4);

   ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
   coords.setValue(0, new PointFloat3(entryX - entryWidth*0.5f, entryY - entryHeight*0.5f, 0.0f));
   coords.setValue(1, new PointFloat3(entryX + entryWidth*0.5f, entryY - entryHeight*0.5f, 0.0f));
   coords.setValue(2, new PointFloat3(entryX + entryWidth*0.5f, entryY + entryHeight*0.5f, 0.0f));
   coords.setValue(3, new PointFloat3(entryX - entryWidth*0.5f, entryY + entryHeight*0.5f, 0.0f));

   UnstructuredField aField = new UnstructuredField(coords);
   aField.addCellSet(new QuadrilateralCellSet(1));
   _backgroundSceneNode.setField(aField);
  }

  if (getRealEntryLines()) {
   Dimensions dim = new Dimensions(2);

   ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
   coords.setValue(0, new PointFloat3(entryX - entryWidth*0.5f, entryY, 0.0f));
   coords.setValue(1, new PointFloat3(entryX + entryWidth*0.5f, entryY, 0.0f));

   UnstructuredField aField = new UnstructuredField(coords);
   aField.addCellSet(new LineCellSet(1));
   _lineSceneNode.setField(aField);
  }

  if (getRealEntryPoints()) {
   Dimensions dim = new Dimensions(1);

   ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
   coords.setValue(0, new PointFloat3(entryX, entryY, 0.0f));

   UnstructuredField aField = new UnstructuredField(coords);
   aField.addCellSet(new PointCellSet(1));
   _pointSceneNode.setField(aField);

   // scale the glyph to fit into the entry
   _pointSceneNode.getGlyphAttributes().setGlyphScale(Math.min(entryHeight, entryWidth));
  }
 }

 /**
  * Returns null for empty text, which callers skip. textScale multiplies both the font size and
  * the text scale, so either billboard mode shrinks.
  */
 ArrayPointFloat3 getTextVertices(Context context, double textScale) {
  if ((_text.getValue() == null) || (_text.getValue().length() == 0))
   return null;

  Dimensions dim = new Dimensions(1);

  ArrayInt connectivityList = new ArrayInt(dim);
  ArrayPointFloat3 coords = new ArrayPointFloat3(dim);
  ArrayString strings = new ArrayString(dim);

  connectivityList.setValue(0, 0);
  coords.setValue(0, new PointFloat3(0.0f, 0.0f, 0.0f));
  strings.setValue(0, _text.getValue());

  // Set the text layout object to obtain the size of this text string
  _textLayout.setStrings(strings);
  _textLayout.setCoords(coords);
  // Set border flag to get the backing rectangle so that we can obtain the
  // width and height of this backing rectangle to scale things appropriately
  _textLayout.setBorder(true);

  _textLayout.setFontFamily(_fontFamily.getValue());
  _textLayout.setFontSize(textScale * _fontSize.getValue().doubleValue());
  _textLayout.setFontStyle((FontStyleEnum)_fontStyle.getValue());
  _textLayout.setFontWeight((FontWeightEnum)_fontWeight.getValue());
  _textLayout.setTextAutoFlip(_textAutoFlip.getValue());
  _textLayout.setTextBaselineVector(_textBaselineVector.getValue());
  _textLayout.setTextColor(_textColor.getValue());
  _textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)_textHorizontalAlignment.getValue());
  _textLayout.setTextJustification((TextJustificationEnum)_textJustification.getValue());
  _textLayout.setTextMode((TextModeEnum)_textMode.getValue());
  _textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
  _textLayout.setTextRotation(_textRotation.getValue().doubleValue());
  _textLayout.setTextScale(textScale * _textScale.getValue().doubleValue());
  _textLayout.setTextUpVector(_textUpVector.getValue());
  _textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
  DataTagEnum textTag = DataTagEnum.SIMPLE_TEXT;
  if (new FormattedTextParser(_text.getValue()).containsTags())
   textTag = DataTagEnum.FORMATTED_TEXT;
  _textLayout.setTextDataTag(textTag);
  Matrix4x4 m = new Matrix4x4(_matrix.getMatrix());

  _textLayout.layoutOnPoints(context, m, false, false, false);

  return _textLayout.getLabelBackgroundVertices();
 }

 ArrayPointFloat3 getTextVertices() {
  return _textVertices;
 }

 private ArrayPointFloat3 getTextVertices(Context context) {
  return getTextVertices(context, 1.0);
 }
}

} // DiscreteLegend
