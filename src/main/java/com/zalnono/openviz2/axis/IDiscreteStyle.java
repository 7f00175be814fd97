/*
 * Declares how discrete axis labels are shaped: fitting, rotation, a maximum length with an
 * ellipsis string and a truncation mode, and a format string, each readable, settable and
 * resettable by property id.
 */
package com.zalnono.openviz2.axis;

public interface IDiscreteStyle {
    public AxisLabelFittingEnum getLabelFitting();
    public void setLabelFitting(AxisLabelFittingEnum value);
    public void setLabelRotation(AxisLabelRotationEnum value);
    public AxisLabelRotationEnum getLabelRotation();
    public int getMaxLabelLength();
    public void setMaxLabelLength(int value);
    public String getLabelEllipsis();
    public void setLabelEllipsis(String value);
    public void setLabelTruncation(AxisLabelTruncationEnum value);
    public AxisLabelTruncationEnum getLabelTruncation();
    public String getLabelFormat();
    public void setLabelFormat(String value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(DiscreteStylePropertyEnum propertyId);

}
