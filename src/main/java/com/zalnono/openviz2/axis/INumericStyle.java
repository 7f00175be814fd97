/*
 * Declares how numeric axis labels are written: a format enum, decimal places, a power,
 * zero-fraction handling, the decimal point, the plus and minus signs, the Label3DigitSpacer,
 * positive and negative format strings, and a scale factor.
 */
package com.zalnono.openviz2.axis;

public interface INumericStyle {
    public AxisLabelFormatEnum getLabelFormat();
    public void setLabelFormat(AxisLabelFormatEnum value);
    public int getLabelDecimalPlaces();
    public void setLabelDecimalPlaces(int value);
    public int getLabelPower();
    public void setLabelPower(int value);
    public AxisLabelZeroFractionsEnum getLabelZeroFractions();
    public void setLabelZeroFractions(AxisLabelZeroFractionsEnum value);
    /**
     * The decimal point, signs and spacer are Strings rather than chars, so each can hold more
     * than one character.
     */
    public String getLabelDecimalPoint();
    public void setLabelDecimalPoint(String value);
    public String getLabelPlusSign();
    public void setLabelPlusSign(String value);
    public String getLabelMinusSign();
    public void setLabelMinusSign(String value);
    public String getLabel3DigitSpacer();
    public void setLabel3DigitSpacer(String value);
    public String getLabelPositiveFormat();
    public void setLabelPositiveFormat(String value);
    public String getLabelNegativeFormat();
    public void setLabelNegativeFormat(String value);
    /**
     * The scale factor is a double kept apart from the label power, and this interface does not
     * define how the two combine when both are set.
     */
    public double getLabelScaleFactor();
    public void setLabelScaleFactor(double value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(NumericStylePropertyEnum propertyId);
}
