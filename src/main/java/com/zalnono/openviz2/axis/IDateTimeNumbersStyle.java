/*
 * Declares paired getters and setters for the label and unit settings of one numeric date-time
 * element, such as the seconds, minutes, hours or years style that IDateTimeStyle returns. The
 * label and the unit each carry a size and an element status, and resetProperty restores any
 * single property by its id.
 */
package com.zalnono.openviz2.axis;

public interface IDateTimeNumbersStyle {
    double getLabelSize();
    void setLabelSize(double value);
    AxisElementStatusEnum getLabelElement();
    void setLabelElement(AxisElementStatusEnum value);
    AxisElementEndsEnum getLabelEnds();
    void setLabelEnds(AxisElementEndsEnum value);
    String getLabelLevelFormat();
    void setLabelLevelFormat(String value);
    double getUnitSize();
    void setUnitSize(double value);
    AxisElementStatusEnum getUnitElement();
    void setUnitElement(AxisElementStatusEnum value);
    String getUnitName();
    void setUnitName(String value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(DateTimeNumbersStylePropertyEnum propertyId);

}
