/*
 * Declares the settings for minor tick marks: justification, a range and a frequency for
 * placement, length with its units, clearance, color, color style, an int style code, width and
 * element status. Compared with IMajorTickMarks, it adds range and frequency and drops the ends
 * setting.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

public interface IMinorTickMarks {
    public AxisTickMarkJustificationEnum getJustification();
    public void setJustification(AxisTickMarkJustificationEnum value);
    public AxisMinorTickMarkRangeEnum getRange();
    public void setRange(AxisMinorTickMarkRangeEnum value);
    /**
     * The frequency is a plain int. Its relation to the range enum, and what zero or negative
     * values do, are decided by the implementation.
     */
    public int getFrequency();
    public void setFrequency(int value);
    public double getLength();
    public void setLength(double value);
    public DimensionUnitsEnum getLengthUnits();
    public void setLengthUnits(DimensionUnitsEnum value);
    public double getClearance();
    public void setClearance(double value);
    public Color getColor();
    public void setColor(Color value);
    public AxisColorStyleEnum getColorStyle();
    public void setColorStyle(AxisColorStyleEnum value);
    public int getStyle();
    public void setStyle(int value);
    public double getWidth();
    public void setWidth(double value);
    public AxisElementStatusEnum getElement();
    public void setElement(AxisElementStatusEnum value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(MinorTickMarksPropertyEnum propertyId);
}
