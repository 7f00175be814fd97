/*
 * Declares the placement and appearance of major tick marks: justification, length with its units,
 * clearance, color and color style, an int style code, width, element status and ends. Compared
 * with IMajorTickLines, it adds justification, length, length units and clearance.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

public interface IMajorTickMarks {
    public AxisTickMarkJustificationEnum getJustification();
    public void setJustification(AxisTickMarkJustificationEnum value);
    public double getLength();
    public void setLength(double value);
    /**
     * The length is paired with a units setting that is held as a separate property; each can be
     * set or reset on its own.
     */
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
    public AxisElementEndsEnum getEnds();
    public void setEnds(AxisElementEndsEnum value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(MajorTickMarksPropertyEnum propertyId);
}
