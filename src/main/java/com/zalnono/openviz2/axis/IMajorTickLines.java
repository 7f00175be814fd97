/*
 * Declares the appearance of major tick lines: a color and a color style, an int style code, a
 * width, an element status and an ends setting.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

public interface IMajorTickLines {
    public Color getColor();
    public void setColor(Color value);
    public AxisColorStyleEnum getColorStyle();
    public void setColorStyle(AxisColorStyleEnum value);
    /**
     * The style is a raw int rather than an enum, so the set of valid codes is defined by the
     * implementation.
     */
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
    public void resetProperty(MajorTickLinesPropertyEnum propertyId);
}
