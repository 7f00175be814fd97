/*
 * Declares base-10 logarithmic tick and label settings for a currency axis: separate major tick
 * and label patterns, plus a step and a reference. It is like ILog10Style but holds BigDecimal
 * values, which keeps decimal amounts exact.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

public interface ILog10CurrencyStyle {
    public AxisLog10Enum getMajorTickMarkPattern();
    public void setMajorTickMarkPattern(AxisLog10Enum value);
    public BigDecimal getMajorTickMarkStep();
    public void setMajorTickMarkStep(BigDecimal value);
    public BigDecimal getMajorTickMarkReference();
    public void setMajorTickMarkReference(BigDecimal value);
    public AxisLog10Enum getLabelPattern();
    public void setLabelPattern(AxisLog10Enum value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(Log10CurrencyStylePropertyEnum propertyId);

}
