package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

/**
 * Line/area chart. The LineAreaSeries inner class holds the per-series
 * property accessors, label storage and text layout handling for a line or
 * area series.
 */
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
  {
    /**
     * Multiplies the z label offset in 3D charts only.
     */
    private AttributeNumber _depthScale;

    // labels
    private LabelProperties _labelProperties;
    protected Matrix4x4 _labelInverseScaleMatrix = null;
    protected Matrix4x4 _labelScaleMatrix = null;

    boolean _twoD;
    double _cellWidth;
    double _cellDepth;
    /**
     * Cleared when a user-set value index is reset.
     */
    boolean _validArrays;

    // needed for label placement
    private double _minValueAxisCoord;
    private double _maxValueAxisCoord;

    public class LineAreaSeries extends GroupSceneNode
      {
        // value index
        private AttributeNumber _valueIndex = new AttributeNumber("valueIndex",
            new Integer(0));

        // color index
        private AttributeNumber _colorIndex = new AttributeNumber("colorIndex");

        private AttributeNumber _glyphIndex = new AttributeNumber("glyphIndex");

        private AttributeNumber _lineWidthIndex = new AttributeNumber(
            "lineWidthIndex");

        private AttributeNumber _linePatternArrayIndex = new AttributeNumber(
            "linePatternArrayIndex");

        // label properties
        private AttributeString _text = new AttributeString("text", new String(
            " "));

        private AttributeEnum _labelFiltering = new AttributeEnum(
            "labelFiltering", LabelFilteringEnum.NONE);

        private AttributeEnum _labelFitting = new AttributeEnum("labelFitting",
            LabelFittingEnum.NONE);

        /**
         * Each label level adds this fraction of the value-axis range to the leader height.
         */
        private AttributeNumber _levelStepFactor = new AttributeNumber(
            "labelLevelStepFactor", new Double(0.05));

        private AttributeNumber _maxNumLevels = new AttributeNumber(
            "labelMaxNumLevels", new Integer(100));

        private AttributeGlyph _glyph = new AttributeGlyph("glyph",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeNumber _fontSize = new AttributeNumber("fontSize",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeString _fontFamily = new AttributeString("fontFamily",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _fontStyle = new AttributeEnum("fontStyle",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _fontWeight = new AttributeEnum("fontWeight",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeBoolean _textAutoFlip = new AttributeBoolean(
            "textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);

        private AttributePointFloat3 _textBaselineVector = new AttributePointFloat3(
            "textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeColor _textColor = new AttributeColor("textColor",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _textHorizontalAlignment = new AttributeEnum(
            "textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _textJustification = new AttributeEnum(
            "textJustification", AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _textMode = new AttributeEnum("textMode",
            AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _billboardTextSizeMode = new AttributeEnum(
            "billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeNumber _textRotation = new AttributeNumber(
            "textRotation", AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeNumber _textScale = new AttributeNumber("textScale",
            new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);

        private AttributePointFloat3 _textUpVector = new AttributePointFloat3(
            "textUpVector", AttributeBehaviorModeEnum.INHERITABLE);

        private AttributeEnum _textVerticalAlignment = new AttributeEnum(
            "textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
        
        private ArrayString _labels = null;

        private ArrayPointFloat3 _labelCoords = null;

        /**
         * One Boolean per label. False makes the leader point downward.
         */
        private Vector _labelAboveOrAtCrossOver = null;

        /**
         * One Integer per label, starting at 0. It is multiplied by the level step factor when
         * placing leaders.
         */
        private Vector _labelLevels = null;

        private DataTagEnum _labelDataTag = DataTagEnum.SIMPLE_TEXT;

        protected AttributeMatrix4x4 _labelMatrix;

        private String _labelTemplate = null;

        // null mask used when building the layout
        private NullMask _labelNullMask = null;

        // label geometry and field
        private ShapeBuilder _labelBuilder = null;

        private GeometryBuilder.PickMap _labelPickMap = null;

        // scene node for labels
        GeometrySceneNode _labelSceneNode;

        private LabelProperties _labelProperties;

        /**
         * Bit set built in computeLabels(): 1 coordinates, 2 borders, 4 backgrounds, 8 leaders.
         */
        private int _layoutFieldMask;

        private TextLayout _textLayout = null;

        /**
         * True only when the user set the glyph index. isGlyphIndexSet() is also true for any
         * source mode other than UNSET.
         */
        private synchronized boolean isGlyphIndexSetByUser()
        {
          boolean result = false;
          if (_glyphIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        private synchronized boolean isGlyphIndexSet()
        {
          boolean result = false;
          if (_glyphIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }

        public synchronized void setLineWidthIndex(Integer value)
        {
          // Null clears a user setting back to UNSET. If the value was never set by the user, null
          // changes nothing and sends no update.
          if (value == null)
          {
            if (isLineWidthIndexSetByUser())
            {
              _lineWidthIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
              LineAreaChart.this.sendUpdateNeeded();
            }
            return;
          }
          // The early return applies only to a user-set value. Passing the same number while it is
          // inherited or default still stores it and sends an update.
          if (isLineWidthIndexSetByUser() == true)
          {
            // check to see whether the value will change
            Integer lineWidthIndex = (Integer) _lineWidthIndex.getValue();
            if (lineWidthIndex != null)
            {
              int newIndex = value.intValue();
              if (lineWidthIndex.intValue() == newIndex)
              {
                return;
              }
            }
          }
          _lineWidthIndex.setValue(value);
          LineAreaChart.this.sendUpdateNeeded();
        }

        public final synchronized int getLineWidthIndex()
        {
          // This checks the local source mode only. An index inherited from elsewhere still
          // reports -1, which is the "not set here" sentinel.
          if (_lineWidthIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
          {
            return -1;
          }
          return _lineWidthIndex.getValue().intValue();
        }
        
        private synchronized boolean isLineWidthIndexSetByUser()
        {
          boolean result = false;
          if (_lineWidthIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        private synchronized boolean isLineWidthIndexSet()
        {
          boolean result = false;
          if (_lineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }
        
        /**
         * Same rules as setLineWidthIndex: null unsets only a user value, and equal user values
         * are skipped.
         */
        public synchronized void setLinePatternArrayIndex(Integer value)
        {
          if (value == null)
          {
            if (isLinePatternArrayIndexSetByUser())
            {
              _linePatternArrayIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
              LineAreaChart.this.sendUpdateNeeded();
            }
            return;
          }
          if (isLinePatternArrayIndexSetByUser() == true)
          {
            // check to see whether the value will change
            Integer linePatternArrayIndex = (Integer) _linePatternArrayIndex.getValue();
            if (linePatternArrayIndex != null)
            {
              int newIndex = value.intValue();
              if (linePatternArrayIndex.intValue() == newIndex)
              {
                return;
              }
            }
          }
          _linePatternArrayIndex.setValue(value);
          LineAreaChart.this.sendUpdateNeeded();
        }

        public final synchronized int getLinePatternArrayIndex()
        {
          // Returns -1 unless the index is set locally on this series.
          if (_linePatternArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
          {
            return -1;
          }
          return _linePatternArrayIndex.getValue().intValue();
        }
        
        private synchronized boolean isLinePatternArrayIndexSetByUser()
        {
          boolean result = false;
          if (_linePatternArrayIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        private synchronized boolean isLinePatternArrayIndexSet()
        {
          boolean result = false;
          if (_linePatternArrayIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }

        public final synchronized LabelFilteringEnum getLabelFiltering()
        {
          return (LabelFilteringEnum) _labelFiltering.getValue();
        }
        
        public synchronized void resetProperty(LineAreaSeriesPropertyEnum prop)
          throws IllegalArgumentException
          {

            // The parameter is already typed as LineAreaSeriesPropertyEnum, so this test fails
            // only for null. A null argument therefore throws IllegalArgumentException.
            if (prop instanceof LineAreaSeriesPropertyEnum == false)
            {
              throw new IllegalArgumentException(
                  "Invalid reset property enumerator specified as argument");
            }
            // ALL walks every property from VALUE_INDEX through LINE_PATTERN_ARRAY_INDEX. Any
            // other value resets just that one property, so the start and end are the same.
            int startProp = prop == LineAreaSeriesPropertyEnum.ALL ? LineAreaSeriesPropertyEnum.VALUE_INDEX
                .getValue()
                : prop.getValue();
            int endProp = prop == LineAreaSeriesPropertyEnum.ALL ? LineAreaSeriesPropertyEnum.LINE_PATTERN_ARRAY_INDEX
                .getValue()
                : prop.getValue();

            boolean needsUpdate = false;
            boolean needsValidation = false;

            int offset = LineAreaSeriesPropertyEnum.VALUE_INDEX.getValue();
            // The order must match the enum values: entry i - offset belongs to enum value i. The
            // null slot has no attribute and is handled separately below.
            IAttribute[] atts =
            { _valueIndex, _colorIndex, _text, _glyph, null, _labelFiltering,
                _labelFitting, _levelStepFactor, _maxNumLevels, _glyphIndex, _lineWidthIndex, _linePatternArrayIndex };

            // only resetting a user-set value index invalidates the arrays
            boolean[] validationTable =
            { true, false, false, false, false, false, false, false, false, false, false, false };
            for (int i = startProp; i <= endProp; i++)
            {
              if (atts[i - offset] != null)
              {
                // The source mode is read before resetValue() on purpose. Reading it afterwards
                // would no longer see SET_BY_USER, and no update would be sent.
                needsUpdate = needsUpdate
                    || atts[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;

                needsValidation = needsValidation
                    || (atts[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER && validationTable[i
                        - offset]);

                atts[i - offset].resetValue();

              }
              else if (i == LineAreaSeriesPropertyEnum.LABEL_TEMPLATE.getValue())
              {
                needsUpdate = needsUpdate || _labelTemplate != null;
                needsValidation = needsValidation
                    || (_labelTemplate != null && validationTable[i - offset]);
                _labelTemplate = null;
              }

            }
            // Clearing _validArrays makes the chart rebuild its arrays. Per the table, this
            // happens only when a user-set value index was reset.
            if (needsValidation == true)
            {
              _validArrays = false;
            }
            if (needsUpdate == true)
            {
              LineAreaChart.this.sendUpdateNeeded();
            }
          }
        
        public synchronized void setLabelFiltering(LabelFilteringEnum lf)
        {
          if (getLabelFiltering() == lf)
          {
            return;
          }
          _labelFiltering.setValue(lf);
          LineAreaChart.this.sendUpdateNeeded();
        }
        
        public final synchronized LabelFittingEnum getLabelFitting()
        {
          return (LabelFittingEnum) _labelFitting.getValue();
        }
        
        public final synchronized void setLabelFitting(LabelFittingEnum lf)
        {
          if (getLabelFitting() == lf)
          {
            return;
          }
          _labelFitting.setValue(lf);
          LineAreaChart.this.sendUpdateNeeded();
        }
       
        public final synchronized double getLevelStepFactor()
        {
          return _levelStepFactor.getValue().doubleValue();
        }
       
        public final synchronized void setLevelStepFactor(double lsf)
        {
          if (getLevelStepFactor() == lsf)
          {
            return;
          }
          _levelStepFactor.setValue(new Double(lsf));
          LineAreaChart.this.sendUpdateNeeded();
        }
       
        public final synchronized int getMaxNumLevels()
        {
          return _maxNumLevels.getValue().intValue();
        }
       
        public final synchronized void setMaxNumLevels(int mnl)
        {
          if (getMaxNumLevels() == mnl)
          {
            return;
          }
          _maxNumLevels.setValue(new Integer(mnl));
          LineAreaChart.this.sendUpdateNeeded();
        }
       
        public synchronized boolean isColorIndexSetByUser()
        {
          boolean result = false;
          if (_colorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
          {
            result = true;
          }
          return result;
        }
        
        public synchronized boolean isColorIndexSet()
        {
          boolean result = false;
          if (_colorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
          {
            result = true;
          }
          return result;
        }
        
        public final synchronized AttributeNumber getColorIndex()
        {
          return _colorIndex;
        }
        
        public final synchronized Integer getColorIndexAsInteger()
        {
          return (Integer) _colorIndex.getValue();
        }
        
        /**
         * Null clears the template, and an equal string is ignored. An update is sent only when
         * the stored template actually changes. A copy is stored.
         */
        public synchronized void setLabelTemplate(String labelTemplate)
        {
          if (labelTemplate == null)
          {
            if (_labelTemplate == null)
            {
              return;
            }
            else
            {
              _labelTemplate = null;
            }
          }
          else
          {
            if (labelTemplate.equals(_labelTemplate))
            {
              return;
            }
            else
            {
              _labelTemplate = new String(labelTemplate);
            }
          }
          LineAreaChart.this.sendUpdateNeeded();
        }
        
        /**
         * Returns a copy, or null when no template is set. With no template, computeLabels()
         * builds no layout.
         */
        public synchronized String getLabelTemplate()
        {
          if (_labelTemplate == null)
          {
            return null;
          }
          else
          {
            return new String(_labelTemplate);
          }
        }

        private ArrayPointFloat3 getProjectedLabelBackgroundVertices()
        {
          return _textLayout.getProjectedLabelBackgroundVertices();
        }
       
        /**
         * Replaces all label storage with empty containers. Coords, strings, crossover flags and
         * levels must then be appended in step, one entry per label.
         */
        private void initLabels()
        {
          _labelCoords = new ArrayPointFloat3();
          _labels = new ArrayString();
          _labelAboveOrAtCrossOver = new Vector();
          _labelLevels = new Vector();
        }

        /**
         * Puts every label back on level 0. The number of entries stays the same.
         */
        private void resetLevels()
        {
          for (int i = 0; i < _labelLevels.size(); i++) {
            _labelLevels.set(i, new Integer(0));
          }
        }

        private void addLabelLevel()
        {
          _labelLevels.addElement(new Integer(0));
        }

        private int getNumLabels()
        {
          return _labels.getNumValues();
        }
       
        /**
         * Any index outside 0..size-1 gives -1 instead of throwing.
         */
        private int getLevel(int i)
        {
          if (i <= -1 || i >= _labelLevels.size())
          {
            return -1;
          }
          else
          {
            return ((Integer) _labelLevels.elementAt(i)).intValue();
          }
        }
       
        /**
         * Returns the index on success, or -1 when it is out of range. Out-of-range indices leave
         * the levels unchanged.
         */
        private int setLevel(int i, int val)
        {
          if (i <= -1 || i >= _labelLevels.size())
          {
            return -1;
          }
          else
          {
            _labelLevels.set(i, new Integer(val));
            return i;
          }
        }

        private void setFilterOutLabels(boolean[] filterOutArray)
        {
          _textLayout.setFilterOutLabels(filterOutArray);

        }

        /**
         * If the layout yields no builder, the scene node keeps whatever field it had before.
         */
        private void generateLabelField()
        {
          _labelBuilder = _textLayout.getBuilder(_layoutFieldMask, _labelNullMask);
          if (_labelBuilder == null) {
            return;
          }
          IField fLabel = _labelBuilder.getField();
          _labelPickMap = _labelBuilder.getPickMap();
          _labelSceneNode.setField(fLabel);
          
        }

        /**
         * Starts a fresh TextLayout on every call. _labels, _labelCoords, _labelLevels and
         * _labelAboveOrAtCrossOver must each hold at least numLabels entries.
         */
        private void computeLabels(Context context, boolean primary)
        {
          
          if (_labelTemplate == null) {
            return;
          }
          _textLayout = new TextLayout();
          ArrayPointFloat3 direction;
          int numLabels = _labels.getNumValues();
          
          boolean translateLabels = false;
          TextModeEnum textMode = (TextModeEnum)_textMode.getValue();
          BillboardTextSizeModeEnum billboardTextSizeMode =
              (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
          
          // In 3D text, or billboard text sized by text scale, each coordinate is first mapped
          // through _labelScaleMatrix. The node then gets the inverse scale, so positions land
          // back where they started.
          if (textMode == TextModeEnum.THREE_D || 
              (textMode == TextModeEnum.BILLBOARD && 
                  billboardTextSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE)) {
            _labelMatrix.setMatrix(_labelInverseScaleMatrix);
            translateLabels = true;
            int numVals = _labelCoords.getNumValues();
            for (int i = 0; i < numVals; i++) {
              PointFloat3 point = new PointFloat3(_labelCoords.getValue(i));
              _labelScaleMatrix.transform(point, point);
              _textLayout.addText(point, _labels.getValue(i));
            }
            
          } else {
            // Other modes use the coordinates as given, and the node matrix returns to its
            // default.
            _labelMatrix.resetValue();
            _textLayout.setStrings(_labels);
            _textLayout.setCoords(_labelCoords);
          }

          // field mask bits: 1 coordinates, 4 backgrounds, 2 borders, 8 leaders
          _layoutFieldMask = 1;

          if (_labelProperties.getShowLabelBackgrounds()) {
            _textLayout.setBackground(true);
            _layoutFieldMask |= 4;
          }

          if (_labelProperties.getShowLabelBorders()) {
            _textLayout.setBorder(true);
            _layoutFieldMask |= 2;
          }

          // Leaders only add their field bit; the layout receives no separate switch for them.
          if (_labelProperties.getShowLabelLeaders()) {
            _layoutFieldMask |= 8;
          }
         
          PointFloat3 offset = _labelProperties.getLabelOffset();

          double depthScale;
       
          direction = new ArrayPointFloat3(new Dimensions(numLabels));
          float labelOffsetX;
          float labelOffsetY;
          float labelOffsetZ;
          // With no offset, labels are nudged up by a millionth of the value range. For example,
          // an axis from 0 to 200 gives a y offset of 0.0002.
          if (offset == null || offset.isZero()) {
            labelOffsetX = 0;
            labelOffsetY = 1e-06F * (float)(_maxValueAxisCoord - 
                _minValueAxisCoord);
            labelOffsetZ = 0;
          } else {
            // In 2D the depth scale is 0, so any z component of the offset is ignored.
            if (_twoD == true)
            {
              depthScale = 0.0;
            }
            else
            {
              depthScale = _depthScale.getValue().doubleValue();
            }
            // The offset is in chart units: x times the cell width, y times the value range, and z
            // times the cell depth scaled by depth. For example, offset (0.5, 0.1, 0) with a cell
            // width of 2 and a range of 100 gives (1, 10, 0).
            labelOffsetX = offset.getValue(0) * (float) (_cellWidth);
            labelOffsetY = offset.getValue(1) * (float) (_maxValueAxisCoord - 
                _minValueAxisCoord);
            labelOffsetZ = offset.getValue(2) * (float) (_cellDepth * depthScale);
          }


          float labelLeaderY;
          for (int i = 0; i < numLabels; i++) {


            // Each level lifts the leader by step factor times value range. For example, with a
            // range of 100, the default step 0.05 and level 2, the rise is 10, plus the y offset.
            labelLeaderY = (float)(labelOffsetY + 
                ((Integer)_labelLevels.elementAt(i)).intValue() * 
                (_levelStepFactor.getValue()).doubleValue() * 
                (float)(_maxValueAxisCoord - _minValueAxisCoord));

            // Labels below the crossover point get their leader mirrored downward.
            if ( !((Boolean)_labelAboveOrAtCrossOver.elementAt(i)).booleanValue()) {
              labelLeaderY = -labelLeaderY;
            }
            PointFloat3 pt;
            pt = new PointFloat3(labelOffsetX, labelLeaderY, labelOffsetZ);
            // The direction is scaled the same way as the coordinates, so the two stay in the same
            // space.
            if (translateLabels) {
              _labelScaleMatrix.transform(pt, pt);
            }
            direction.setValue(i, pt);
          }

          _textLayout.setLeaderDirection(direction, false);
          _textLayout.setLeaderStyle(2);


          _textLayout.setFontFamily(_fontFamily.getValue());
          _textLayout.setFontSize(_fontSize.getValue().doubleValue());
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
          _textLayout.setTextScale(_textScale.getValue().doubleValue());
          _textLayout.setTextUpVector(_textUpVector.getValue());
          _textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)_textVerticalAlignment.getValue());
          _textLayout.setLabelFiltering((LabelFilteringEnum)_labelFiltering.getValue());
          _textLayout.setTextDataTag(_labelDataTag);

          AxisOrderEnum axisOrder = LineAreaChart.this.getAxisOrder();
          boolean flipLabelXY = false;
          
          // These three axis orders swap the label x and y during layout.
          if (axisOrder == AxisOrderEnum.YXZ ||
              axisOrder == AxisOrderEnum.XZY ||
              axisOrder == AxisOrderEnum.ZYX) {
            flipLabelXY = true;
          }
          

          Matrix4x4 labelAxis = new Matrix4x4(LineAreaChart.this.getLabelAxisMatrix());
          
          // The label axis picks up the inverse scale as well, so the pushed transform matches the
          // scaled coordinates.
          if (translateLabels) {
            labelAxis.multiply(_labelInverseScaleMatrix);
          }
          
          // The push and pop must stay paired around the layout call. The layout also receives the
          // chart matrix times the label axis, so it can project the labels.
          context.pushTransform(labelAxis);
          Matrix4x4 m = new Matrix4x4(LineAreaChart.this.getMatrix());
          m.multiply(labelAxis);
          _textLayout.layoutOnPoints(context, m, flipLabelXY, false, primary);
          context.popTransform();

          
        }
      }
  }
