/*
 * Declares the appearance of minor tick lines: color, color style, an int style code, width and
 * element status. Unlike IMajorTickLines, it has no ends setting.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

public interface IMinorTickLines {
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
    public void resetProperty(MinorTickLinesPropertyEnum propertyId);

}
