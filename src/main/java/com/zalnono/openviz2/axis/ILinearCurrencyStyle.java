/*
 * Declares major tick placement for a linear currency axis: a layout choice, two reference values
 * and a step. It mirrors ILinearStyle but uses BigDecimal instead of double, which keeps decimal
 * amounts exact.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

public interface ILinearCurrencyStyle {
    public AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout();
    public void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value);
    public BigDecimal getMajorTickMarkFirstReference();
    public void setMajorTickMarkFirstReference(BigDecimal value);
    public BigDecimal getMajorTickMarkSecondReference();
    public void setMajorTickMarkSecondReference(BigDecimal value);
    public BigDecimal getMajorTickMarkStep();
    public void setMajorTickMarkStep(BigDecimal value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(LinearCurrencyStylePropertyEnum propertyId);

}
