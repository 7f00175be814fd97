package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.SVGStringOutput;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

public class BarChart extends ComponentSceneNode implements IContextFieldDispatched, IChartComponent
{
    /**
     * Cleared when a user-set valueIndex is reset, marking the axis maps for rebuild.
     */
    private boolean _validAxisMaps;

    // Local bar chart bar node.
    private BarChartBarNode m_barChartBarNode = null;

    // Local label group, which must be a different group so it can be transformed differently.
    private GroupSceneNode _labelGroup = null;

    private LabelProperties _labelProperties = null;

    // SVG template interpreter that adds the bar specific tags.
    private class BarChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
    {
        // A hash table to store the Extents for each bar in the chart.
        Hashtable _barExtents = null;

        // The minimum and maximum coordinates, available as template tags.
        float _minCoordinate, _maxCoordinate;

        // Store the color properties of the series.
        Color _seriesColor = null;

        // Keep track of the extents of each bar rectangle that has been put out for the template.
        private class BarExtents extends ChartSVGTemplateInterpreter.Extents
        {
            /**
             * The bar's base value, kept beside the inherited extents and answered by the barBase
             * tag.
             */
            float _base;
            public BarExtents(PointFloat3 a, PointFloat3 b, PointFloat3 c, PointFloat3 d, 
					float width, float height, float bottom, float top, float left, float right,
					float base)
            {
                super(a, b, c, d, width, height, bottom, top, left, right);
                _base = base;
            }
        };

        public BarChartSVGTemplateInterpreter(String fileName)
        {
            super(fileName);            
        }

        // Initialize the interpreter
        public void initialize(IDataArrayCollection interpFields)
        {
            // Starts a fresh extents table and clears the chart extents before the parent setup,
            // so extents from an earlier run cannot answer tags for this one.
            _barExtents = new Hashtable();
            _chartExtents = null;
			super.initialize(interpFields);
        }

        // Add the bar extents to the interpreter, so subsequent calls to it
        // can use these values.
        public void addBarExtents(int seriesIndex, int index, PointFloat3 a, PointFloat3 b, PointFloat3 c, PointFloat3 d, 
								  float width, float height, float bottom, float top, float left, float right,
								  float base)
        {
            // The key joins series and bar index with an underscore, so series 2, bar 7 gives
            // "2_7", and the separator keeps "1_23" and "12_3" apart. Every tag lookup in
            // getTagArgument rebuilds this same format, so both must change together.
            String key = new StringBuffer().append(Integer.toString(seriesIndex)).append("_").append(Integer.toString(index)).toString();
            // A second call with the same series and bar index replaces the earlier extents.
            _barExtents.put(key, new BarExtents(a, b, c, d, width, height, bottom, top, left, right, base));
        }

        /**
         * These feed the minCoordinate and maxCoordinate tags; until set, both read as 0.0.
         */
        public void setMinMaxValues(float minCoordinate, float maxCoordinate)
        {
            _minCoordinate = minCoordinate;
            _maxCoordinate = maxCoordinate;
        }

        public void setSeriesColor(Color seriesColor)
        {
            _seriesColor = seriesColor;
        }

        // Resolve a template tag for the given series and bar index.
        protected String getTagArgument(String tagName, int seriesNumber, int index)
        {
            // Any lookup failure here yields null rather than an exception. A key with no stored
            // extents gives a null from the table, so the field access throws, and a non-numeric
            // corner suffix makes Integer.valueOf throw. Only the local tags are guarded; the
            // fallback to the parent below is outside the try.
            try {
                if (tagName.equals("minCoordinate"))
                    return Float.toString(_minCoordinate);

                if (tagName.equals("maxCoordinate"))
                    return Float.toString(_maxCoordinate);

                // POINT TAGS FOR A BAR.
                if (tagName.equals("barWidth")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._width);
                }
                
                if (tagName.equals("barHeight")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._height);
                }
                
                if (tagName.equals("barBase")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._base);
                }
                
                if (tagName.equals("barBottom")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                    
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._bottom);
                }
                
                if (tagName.equals("barTop")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._top);
                }
                
                if (tagName.equals("barLeft")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._left);
                }
                
                if (tagName.equals("barRight")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                    return Float.toString(((BarExtents)_barExtents.get(key))._right);
                }
                
                // Get one of the corner points
                if (tagName.startsWith("barX")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String argstr = tagName.substring(4);
                    if (argstr.length() > 0) {
                        // Convert to a number. If it is not, exception will be thrown.
                        int argNum = Integer.valueOf(argstr).intValue();
                        // Only corner indices 0 to 3 are answered. Component 0 of the corner is
                        // returned for barX and component 1 for barY.
                        if (argNum >= 0 && argNum <= 3) {
                            String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                            return Float.toString(((BarExtents)_barExtents.get(key))._pts[argNum].getValue(0));
                        }
                    }
                }
                
                else if (tagName.startsWith("barY")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (index < 0)
                        return "bad scope";
                                        
                    String argstr = tagName.substring(4);
                    if (argstr.length() > 0) {
                        // Convert to a number. If it is not, exception will be thrown.
                        int argNum = Integer.valueOf(argstr).intValue();
                        if (argNum >= 0 && argNum <= 3) {
                            String key = new StringBuffer().append(Integer.toString(seriesNumber)).append("_").append(Integer.toString(index)).toString();
                            return Float.toString(((BarExtents)_barExtents.get(key))._pts[argNum].getValue(1));
                        }
                    }
                }
                
                // Components of the series color
                else if (tagName.equals("seriesColor")) {
                    // Can only process if a scopes are set up and the scope index is valid.
                    if (seriesNumber < 0)
                        return "bad scope";

                    return SVGStringOutput.colorToSVGString(_seriesColor);
                }
            } catch (Exception e) {
                return null;
            }

            // Not handled locally. Search parent for it.
            return super.getTagArgument(tagName, seriesNumber, index);
        }

        /**
         * Adds no bar-specific argument lists; every tag is looked up in the parent.
         */
        protected Vector getTagArgumentList(String tagName)
        {
            return super.getTagArgumentList(tagName);
        }
    }
            
    /**
     * Plain holder for bottom and top width and depth; all start at 0.0.
     */
    public class BarRadii
    {
        private double _botWidth = 0.0;
        private double _botDepth = 0.0;
        private double _topWidth = 0.0;
        private double _topDepth = 0.0;

        public void setBotWidth(double botWidth) { _botWidth = botWidth; }
        public double getBotWidth() { return _botWidth; }
        public void setBotDepth(double botDepth) { _botDepth = botDepth; }
        public double getBotDepth() { return _botDepth; }
        public void setTopWidth(double topWidth) { _topWidth = topWidth; }
        public double getTopWidth() { return _topWidth; }
        public void setTopDepth(double topDepth) { _topDepth = topDepth; }
        public double getTopDepth() { return _topDepth; }
    }

    /**
     * Plain holder for one bar's position, height and color choice; doColor starts at 0 and the
     * color fields at null.
     */
    public class BarPositionAndAttribs
    {
        private double _x = 0.0;
        private double _y = 0.0;
        private double _z = 0.0;
        private double _height = 0.0;
        private int _doCol = 0;
        private Array _color = null;
        private NullMask _colorNull = null;

        public void setX(double x) { _x = x; }
        public double getX() { return _x; }
        public void setY(double y) { _y = y; }
        public double getY() { return _y; }
        public void setZ(double z) { _z = z; }
        public double getZ() { return _z; }
        public void setHeight(double height) { _height = height; }
        public double getHeight() { return _height; }
        public void setDoColor(int doCol) { _doCol = doCol; }
        public int getDoColor() { return _doCol; }
        /**
         * Color and its null mask are only set together, so they describe the same array.
         */
        public void setColor(Array color, NullMask colorNull) { _color = color; _colorNull = colorNull; }
        public Array getColor() { return _color; }
        public NullMask getColorNull() { return _colorNull; }
    }

    // Collection of specifications for each bar series
    public class BarSeries extends GroupSceneNode
    {
        // Bar series attributes.
        private AttributeNumber _valueIndex = new AttributeNumber("valueIndex", new Integer(0));
        private AttributeNumber _colorIndex = new AttributeNumber("colorIndex");
        private AttributeString _text = new AttributeString("text", new String(" "));
        private AttributeColor _surfaceCol = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _surfaceStipple = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
        private AttributeEnum _labelFitting = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
        private AttributeNumber _levelStepFactor = new AttributeNumber("labelLevelStepFactor", Double.valueOf("0.05"));
        private AttributeNumber _maxNumLevels = new AttributeNumber("labelMaxNumLevels", new Integer(100));
        // These attributes have to be local so they are part of the labelSceneNode as well.
        private AttributeNumber _fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeString _fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeBoolean _textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeColor _textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeNumber _textScale = new AttributeNumber("textScale", Double.valueOf("0.1"), AttributeBehaviorModeEnum.INHERITABLE);
        private AttributePointFloat3 _textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
        private AttributeEnum _textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        // Text mode seen at the last draw check.
        private TextModeEnum _textModeEnum = null;
        /**
         * The matrix sits on the label node with the text attributes, so it applies to this
         * series' labels and not to its bars.
         */
        private AttributeMatrix4x4 _seriesLabelScaleMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

        // Local label specs.
        private LabelProperties _labelProperties = null;
        private String _labelTemplate = null;
        private ShapeBuilder _labelBuilder = null;
        private GeometryBuilder.PickMap _labelPickMap = null;
        private GroupSceneNode _labelSceneNode = null;
        private GeometrySceneNode _labelGeomNode = null;
        private ArrayString _labelStrings = null;
        private ArrayPointFloat3 _labelCoords = null;
        private Vector _labelAboveOrAtCrossOver = null;
        private Vector _labelLevels = null;

        // Local bar chart bar node.
        private BarChartBarNode m_barChartBarNode = null;

        private BarChartBarNode getBarChartBarNode()
        {
            return m_barChartBarNode;
        }

        // See if shapes have been added to the node yet.
        private boolean hasShapes()
        {
            // False both when no bar node is attached and when the node holds no shapes.
            if ((m_barChartBarNode != null) &&
                (m_barChartBarNode.numShapes() > 0))
                return true;
            return false;
        }

        public BarSeries(int valueIndex, int index, BarChart parent)
        {
            // With no text the attribute keeps its default of a single space.
            this(valueIndex, null, index, parent);
        }

        public BarSeries(int valueIndex, String text, int index, BarChart parent)
        {
            AttributeList attributeList = getAttributeList();
            attributeList.addAttribute(_valueIndex);
            attributeList.addAttribute(_colorIndex);
            attributeList.addAttribute(_text);
            attributeList.addAttribute(_surfaceCol);
            attributeList.addAttribute(_surfaceStipple);
            attributeList.addAttribute(_labelFiltering);
            attributeList.addAttribute(_labelFitting);
            attributeList.addAttribute(_levelStepFactor);
            attributeList.addAttribute(_maxNumLevels);
            // _valueIndex already holds 0 from its initializer, so a valueIndex of 0 sends no
            // update here, while any other value calls sendUpdateNeeded during construction.
            setValueIndex(valueIndex);
            if (text != null)
                setText(text);
            _index = index;
            m_parent = parent;

            // The label node lives in the parent's label group.
            _labelSceneNode = new GroupSceneNode();
            // The parent's _labelGroup must already exist before any series is built. The text
            // attributes go on this separate node rather than the series' own list, so labels sit
            // in the group that is transformed apart from the bars.
            parent._labelGroup.addChild(_labelSceneNode);
            _labelSceneNode.getAttributeList().addAttribute(_fontSize);
            _labelSceneNode.getAttributeList().addAttribute(_fontFamily);
            _labelSceneNode.getAttributeList().addAttribute(_fontStyle);
            _labelSceneNode.getAttributeList().addAttribute(_fontWeight);
            _labelSceneNode.getAttributeList().addAttribute(_textAutoFlip);
            _labelSceneNode.getAttributeList().addAttribute(_textBaselineVector);
            _labelSceneNode.getAttributeList().addAttribute(_textColor);
            _labelSceneNode.getAttributeList().addAttribute(_textHorizontalAlignment);
            _labelSceneNode.getAttributeList().addAttribute(_textJustification);
            _labelSceneNode.getAttributeList().addAttribute(_textMode);
            _labelSceneNode.getAttributeList().addAttribute(_billboardTextSizeMode);
            _labelSceneNode.getAttributeList().addAttribute(_textRotation);
            _labelSceneNode.getAttributeList().addAttribute(_textScale);
            _labelSceneNode.getAttributeList().addAttribute(_textUpVector);
            _labelSceneNode.getAttributeList().addAttribute(_textVerticalAlignment);
            _labelSceneNode.getAttributeList().addAttribute(_seriesLabelScaleMatrix);

            _labelProperties = new LabelProperties();
            _labelProperties.setUpdateComponent(parent);
            // A series' label properties fall back to the chart's, and changes are reported to the
            // parent chart.
            _labelProperties.setLabelPropertiesParent((LabelProperties) parent.getLabelProperties());
            _colorMap = new AttributeDataMap("colorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
            getAttributeList().addAttribute(_colorMap);
        }

        // The parent chart
        private BarChart m_parent = null;

        // An array to contain the document bar index for each point on this series.
        private ArrayInt _barMapping = new ArrayInt(new Dimensions(0));
        /**
         * Entries are appended in point order, so getBarMapping(i) gives the document bar for the
         * i-th point added since the last emptyBarMapping.
         */
        void addBarMapping(int index) { _barMapping.pushBack(index); }
        int getBarMapping(int index) { return _barMapping.getValue(index); }
        /**
         * Shrinks to zero length so the next pushBack starts again at point 0.
         */
        void emptyBarMapping() { _barMapping.resetSize(0); }

        private int _layoutFieldMask;

        private TextLayout _textLayout = null;

        // A map for barSeriesColor colors.
        private AttributeDataMap _colorMap;

        // Check whether the labels must be rebuilt before drawing: always when the
        // text mode changed, and for billboard labels when the flag is set.
        boolean needsUpdateOnDraw(boolean billboardUpdate)
        {
            // Compares by reference and records the current mode as a side effect, so a second
            // call with no mode change in between reports false. The first call sees a null
            // previous mode and reports a change unless the mode value is itself null.
            boolean modeChanged = _textModeEnum != (TextModeEnum) _textMode.getValue();
            _textModeEnum = (TextModeEnum) _textMode.getValue();
            // Without a label template only a mode change forces a rebuild. With one, billboard
            // labels also rebuild whenever billboardUpdate is set.
            if (_labelTemplate != null)
                return modeChanged || ((TextModeEnum) _textMode.getValue() == TextModeEnum.BILLBOARD && billboardUpdate);
            return modeChanged;
        }

        // Return the series index
        public synchronized int getIndex() { return _index; } int _index;

        // Return valueIndex
        public final synchronized int getValueIndex() 
		{
			return _valueIndex.getValue().intValue();
		}
        public synchronized void setValueIndex(int valueIndex) 
        {
            // Each setter compares first so an unchanged value sends no update to the chart.
            if (getValueIndex() == valueIndex)
                 return;

            _valueIndex.setValue(new Integer(valueIndex));
            BarChart.this.sendUpdateNeeded();
        }

        // Return LabelFiltering
        public final synchronized LabelFilteringEnum getLabelFiltering()
        {
            return (LabelFilteringEnum) _labelFiltering.getValue();
        }

        public synchronized void setLabelFiltering(LabelFilteringEnum labelFiltering)
        {
            if (getLabelFiltering() == labelFiltering)
                return;

            _labelFiltering.setValue(labelFiltering);
            BarChart.this.sendUpdateNeeded();
        }

        // Return LabelFitting
        public final synchronized LabelFittingEnum getLabelFitting()
        {
            return (LabelFittingEnum) _labelFitting.getValue();
        }

        public final synchronized void setLabelFitting(LabelFittingEnum labelFit)
        {
            if (getLabelFitting() == labelFit)
                return;

            _labelFitting.setValue(labelFit);
            BarChart.this.sendUpdateNeeded();
        }

        // Return LevelStepFactor
        public final synchronized double getLevelStepFactor()
        {
            return _levelStepFactor.getValue().doubleValue();
        }

        public final synchronized void setLevelStepFactor(double levelStepFactor)
        {
            // Compared exactly as doubles, so a value differing only by rounding still triggers an
            // update.
            if (getLevelStepFactor() == levelStepFactor)
                return;

            _levelStepFactor.setValue(new Double(levelStepFactor));
            BarChart.this.sendUpdateNeeded();
        }

        // Return MaxNumLevels
        public final synchronized int getMaxNumLevels()
        {
            return _maxNumLevels.getValue().intValue();
        }
        
        public final synchronized void setMaxNumLevels(int maxNumLevels)
        {
            if (getMaxNumLevels() == maxNumLevels)
                return;

            _maxNumLevels.setValue(new Integer(maxNumLevels));
            BarChart.this.sendUpdateNeeded();
        }

        // Return ColorIndex
        public final synchronized int getColorIndex()
        {
            // An unset index is reported as -1 rather than the attribute's value.
            if (_colorIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return -1;

            return _colorIndex.getValue().intValue();
        }

        /**
         * A null argument resets the index to unset, and does nothing when it is not user-set. A
         * non-null value is skipped only when it is user-set and equal; otherwise it is stored
         * even if it matches the current value, which marks it as set by the user.
         */
        public synchronized void setColorIndex(Integer colorIndex)
        {
            // Check for reset
            if (colorIndex == null) {
                // If the property is already reset, do nothing...just return.
                if (!isColorIndexSetByUser())
                    return;

                // Otherwise, reset the property.
                _colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
                BarChart.this.sendUpdateNeeded();
            }
            // Otherwise, process as a "normal" set call.
            else {
                // Check properties before setting.
                if (isColorIndexSetByUser() && getColorIndex() == colorIndex.intValue())
                    return;

                // Set the property value.
                _colorIndex.setValue(colorIndex);
                BarChart.this.sendUpdateNeeded();
            }             
        }

        // Reset method
        public synchronized void resetProperty(BarSeriesPropertyEnum property) 
        {
            // Validate argument
            if (!(property instanceof BarSeriesPropertyEnum))
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

            // Get ordinal of first and last property to reset.
            final int firstProp = (property == BarSeriesPropertyEnum.ALL ? BarSeriesPropertyEnum.VALUE_INDEX.getValue() : property.getValue());
            final int lastProp = (property == BarSeriesPropertyEnum.ALL ? BarSeriesPropertyEnum.MAX_NUM_LEVELS.getValue() : property.getValue());
            final int valueOffset = BarSeriesPropertyEnum.VALUE_INDEX.getValue();
            boolean updateNeeded = false, invalidateIndex = false;
 
            // Create arrays for the attributes and a flag if they effect the value index.
            IAttribute atts[] = {_valueIndex, _colorIndex, _text, null, _labelFiltering, _labelFitting, _levelStepFactor, _maxNumLevels};
            // Only a user-set valueIndex invalidates the axis maps; resetting the other properties
            // only requests an update.
            boolean valueIndices[] = {true, false, false, false, false, false, false, false};

            // Loop through the attributes and reset whatever was set by the user
            for (int n=firstProp; n<=lastProp; n++) {
                // Reset the value but see if the source was set by the user.
                if (atts[n-valueOffset] != null) {
                    // An update is requested only when a reset attribute was actually set by the
                    // user. Resetting a value already at its default changes nothing that needs
                    // redrawing.
                    updateNeeded = updateNeeded || (atts[n-valueOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                    if (atts[n-valueOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                        invalidateIndex = invalidateIndex || (valueIndices[n-valueOffset]);
                    atts[n-valueOffset].resetValue();
                }
                else if (n == BarSeriesPropertyEnum.LABEL_TEMPLATE.getValue()) {
                    updateNeeded = updateNeeded || (_labelTemplate != null);
                    if (_labelTemplate != null)
                        invalidateIndex = invalidateIndex || (valueIndices[n-valueOffset]);
                    _labelTemplate = null;
                }
            }

            // If axis maps need to be rebuilt...
            if (invalidateIndex)
                BarChart.this._validAxisMaps = false;

            // If anything was reset, request an update.
            if (updateNeeded)
                BarChart.this.sendUpdateNeeded();
        }

        // Return if ColorIndex is set by user or not
        private synchronized boolean isColorIndexSetByUser() 
        {
            return (_colorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
        }

        // Return Text
        public final synchronized AttributeString getText()
        {
            return _text;
        }

        public synchronized void setText(String text)
        {
            // While the text is unset a null argument is ignored; once set, the call is skipped
            // only when the new text equals the current one.
            if (_text.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (text == null)
                    return;
            } else {
                if (_text.getValue().equals(text))
                    return;
            }
            _text.setValue(text);
            BarChart.this.sendUpdateNeeded();
        }
    }
}
