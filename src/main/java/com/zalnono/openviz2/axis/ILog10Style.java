/*
 * Declares base-10 logarithmic axis settings: a major tick mark pattern with its step and
 * reference as doubles, and a separate label pattern, so the labels and the ticks are configured
 * independently.
 */
package com.zalnono.openviz2.axis;

public interface ILog10Style {
    public AxisLog10Enum getMajorTickMarkPattern();
    public void setMajorTickMarkPattern(AxisLog10Enum value);
    public double getMajorTickMarkStep();
    public void setMajorTickMarkStep(double value);
    public double getMajorTickMarkReference();
    public void setMajorTickMarkReference(double value);
    public AxisLog10Enum getLabelPattern();
    public void setLabelPattern(AxisLog10Enum value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(Log10StylePropertyEnum propertyId);
}
