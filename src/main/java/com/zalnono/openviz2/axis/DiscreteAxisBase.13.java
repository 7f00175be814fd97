package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;

abstract public class DiscreteAxisBase extends AxisBase {

    /**
     * Maps an axis value to the color map input. In WORKBOX_PERCENT mode the axle start maps to 0
     * and the axle end to 100, so with start 10 and end 30 the value 20 gives 50. Otherwise the
     * value passes through unchanged.
     */
    protected double AxisValueToColorMapInputDoubleValue(double value) {
        double doubleValue;
        if (_colorMapValue.getValue() == AxisColorMapValueEnum.WORKBOX_PERCENT)
            doubleValue = 100.0 * (value - _axleStart) / (_axleEnd - _axleStart);
        else
            doubleValue = value;

        return doubleValue;
    }

    protected void setTextAttributesToContext(Context context,
                                            AxisElementEnum element, int labelLevel, 
                                            AttributeString labelFontFamily,
                                            AttributeEnum labelFontStyle,
                                            AttributeEnum labelFontWeight,
                                            AttributeEnum textMode,
                                            double angle) {
        String fontFamily;
        FontStyleEnum fontStyle;
        FontWeightEnum fontWeight;
        AxisLabelsLevel axisLabelsLevel;
        AttributeString levelFontFamily;
        AttributeEnum levelFontStyle;
        AttributeEnum levelFontWeight;

        // Per-level fonts apply only to labels on a hierarchical scale whose level exists. Every
        // other element uses the fonts passed in by the caller.
        if ( element==AxisElementEnum.LABEL && _hierarchicalScale &&
             labelsLevelExists( labelLevel ) )
            {
            axisLabelsLevel = getAxisLabelsLevel(labelLevel);

            // When the level lookup returns null, the caller's label fonts are used instead.
            if (axisLabelsLevel != null) {
                levelFontFamily = axisLabelsLevel._getLabelFontFamily();
                levelFontStyle = axisLabelsLevel._getLabelFontStyle();
                levelFontWeight = axisLabelsLevel._getLabelFontWeight();

                fontFamily = (String)levelFontFamily.getValue();
                fontStyle = (FontStyleEnum)levelFontStyle.getValue();
                fontWeight = (FontWeightEnum)levelFontWeight.getValue();
                }
            
            else {
                fontFamily = (String)labelFontFamily.getValue();
                fontStyle = (FontStyleEnum)labelFontStyle.getValue();
                fontWeight = (FontWeightEnum)labelFontWeight.getValue();
                }
            }

        else {
            fontFamily = (String)labelFontFamily.getValue();
            fontStyle = (FontStyleEnum)labelFontStyle.getValue();
            fontWeight = (FontWeightEnum)labelFontWeight.getValue();
            }

        context.setFontFamily(fontFamily);
        context.setFontStyle(fontStyle);
        context.setFontWeight(fontWeight);
        context.setTextMode((TextModeEnum)textMode.getValue());

        //  Only set text rotation for billboard labeling mode. 

        if (textMode.getValue() == TextModeEnum.BILLBOARD)
            context.setTextRotation(angle + _rollAngle);

        // The billboard size mode is set in every text mode, not only in billboard mode.
        context.setBillboardTextSizeMode((BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
    }

    /**
     * Advances to the next label level and reports whether it did. At or past _endLabelLevel it
     * returns false and leaves the level unchanged, so it can serve as a loop condition.
     */
    protected boolean nextLabelLevel() {
        if (_currentLabelLevel >= _endLabelLevel) return false;
        _currentLabelLevel++;
        return true;
    }

    protected TextVerticalAlignmentEnum _getLabelTextVerticalAlignment() {
        TextVerticalAlignmentEnum verticalAlignment = (TextVerticalAlignmentEnum)_labelTextVerticalAlignment.getValue();

        AxisLabelsLevel axisLabelsLevel;

        // On hierarchical scales, the current level's setting overrides the axis-wide one when
        // that level exists. Otherwise the axis-wide value is returned.
        if (_hierarchicalScale) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null)
                verticalAlignment = (TextVerticalAlignmentEnum)axisLabelsLevel._getLabelTextVerticalAlignment().getValue();
            }

        return verticalAlignment;
    }

    protected TextHorizontalAlignmentEnum _getLabelTextHorizontalAlignment() {
        TextHorizontalAlignmentEnum horizontalAlignment = (TextHorizontalAlignmentEnum)_labelTextHorizontalAlignment.getValue();

        AxisLabelsLevel axisLabelsLevel;

        if (_hierarchicalScale) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null)
                horizontalAlignment = (TextHorizontalAlignmentEnum)axisLabelsLevel._getLabelTextHorizontalAlignment().getValue();
            }

        return horizontalAlignment;
    }

    protected double _getLabelTextAngle() {
        double textAngle = _labelTextAngle.getValue().doubleValue();

        AxisLabelsLevel axisLabelsLevel;

        if (_hierarchicalScale) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null)
                textAngle = axisLabelsLevel._getLabelTextAngle().getValue().doubleValue();
            }

        return textAngle;
    }

    //  Routine  to set initial label text angle. For normal scales this sets  
    //  _labelTextAngle, for hierarchical scales it sets the label text angle
    //  of the current AxisLabelsLevel. Either is only set while still unset.
    protected void _setLabelTextAngle(double textAngle) {
        AxisLabelsLevel axisLabelsLevel;

        if ( _hierarchicalScale ) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null) {
                AttributeNumber levelTextAngle = axisLabelsLevel._getLabelTextAngle();
                if ( levelTextAngle.getLocalSourceMode()==AttributeSourceModeEnum.UNSET )
                    levelTextAngle.setValue(new Double(textAngle), AttributeSourceModeEnum.UNSET);
                }
            }

        else if ( _labelTextAngle.getLocalSourceMode()==AttributeSourceModeEnum.UNSET ) 
            _labelTextAngle.setValue(new Double(textAngle), AttributeSourceModeEnum.UNSET);
    }

    //  Routine  to set initial label  size. For normal scales this sets  
    //  _labelSize, for hierarchical scales it sets the label size of the
    //  current AxisLabelsLevel. Either is only set while still unset.
    protected void _setLabelSize(double labelSize) {
        AxisLabelsLevel axisLabelsLevel;

        if ( _hierarchicalScale ) {
            axisLabelsLevel = getAxisLabelsLevel(_currentLabelLevel);

            if (axisLabelsLevel != null) {
                AttributeNumber levelLabelSize = axisLabelsLevel._getLabelSize();
                if ( levelLabelSize.getLocalSourceMode()==AttributeSourceModeEnum.UNSET )
                    levelLabelSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);
                }
            }

        else if ( _labelSize.getLocalSourceMode()==AttributeSourceModeEnum.UNSET ) 
            _labelSize.setValue(new Double(labelSize), AttributeSourceModeEnum.UNSET);
    }

    /**
     * Expands the label format: "%v" becomes the data, "%%" becomes a single "%", and any other
     * "%x" pair is copied as it stands. For example, "Q%v (%%)" with data "3" gives "Q3 (%)".
     */
    protected String formatLabel(String data) {
        String format = (String)_labelFormat.getValue();

        // A null or empty format yields an empty label, whatever the data.
        if (format == null)
            return new String("");

        int len = format.length();
        if (len == 0)
            return new String("");

        /********************************************************************** 
        **  Check if any format directives exist, if not return the  
        **  label format back.
        **********************************************************************/
        if (format.indexOf('%', 0) == -1)
            return new String(format);

        String formattedData = "";

        boolean looping = true;

        // curpos always indexes the first format character that has not yet been copied.
        int curpos = 0;
        while (looping) {
            int nextpos = format.indexOf('%', curpos);
            if (nextpos == -1) {
                formattedData = formattedData + format.substring(curpos);
                looping = false;
                }

            else {
                //  First copy starting part of string to formatted...
                formattedData = formattedData + format.substring(curpos, nextpos);

                // curpos is left on the "%" so the unknown-directive branch can copy both
                // characters from it.
                curpos = nextpos;
                nextpos++;
                // A "%" as the last character has no directive letter, so it is handled in the
                // else branch below.
                if (nextpos < len) {
                    if (format.regionMatches(nextpos, "v", 0, 1))
                        formattedData = formattedData + data;

                    else if (format.regionMatches(nextpos, "%", 0, 1))
                        formattedData = formattedData + "%";

                    else
                        formattedData = formattedData + format.substring(curpos, 
                            curpos + 2);

                    //  Move past the two characters.
                    curpos += 2;
                    // Stops once the directive ends the format, so substring is never called past
                    // its end.
                    if (curpos >= len)
                        looping = false;
                    }

                else {
                    //  Jumbled entry at end, just copy it.
                    formattedData = formattedData + format.substring(curpos);
                    looping = false;
                    }
                }
            }
        return formattedData;
    }

    /**
     * Both bounds are inclusive, so value 5 with start 0 and end 5 is inside. If start is greater
     * than end, every value counts as outside.
     */
    protected final boolean isOutsideRange(int value, int start, int end) {
        return value < start || value > end;
    }

    protected boolean _hierarchicalScale;
    /**
     * This is the last level nextLabelLevel will advance to.
     */
    protected int _endLabelLevel;
    /**
     * This level selects the per-level alignment, angle and size settings on hierarchical scales.
     */
    protected int _currentLabelLevel;
    protected AttributeString _labelFormat;
}
