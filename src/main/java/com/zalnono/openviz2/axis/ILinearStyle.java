/*
 * Declares major tick placement for a linear numeric axis as a layout enum plus first and second
 * reference values and a step, all held as doubles and each resettable by property id.
 */
package com.zalnono.openviz2.axis;

public interface ILinearStyle {
    public AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout();
    public void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum value);
    public double getMajorTickMarkFirstReference();
    public void setMajorTickMarkFirstReference(double value);
    public double getMajorTickMarkSecondReference();
    public void setMajorTickMarkSecondReference(double value);
    public double getMajorTickMarkStep();
    public void setMajorTickMarkStep(double value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(LinearStylePropertyEnum propertyId);
}
