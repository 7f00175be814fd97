/*
 * Declares the hierarchical labeling settings of an axis: an enabled flag, a layout, prefixes for
 * rolled-up and rolled-down labels, and a label style per depth.
 */
package com.zalnono.openviz2.axis;

public interface IHierarchicalStyle {
    public boolean getEnabled();
    public void setEnabled(boolean value);
    public void setLayout(AxisHierarchicalLayoutEnum value);
    public AxisHierarchicalLayoutEnum getLayout();
    public String getRolledUpLabelPrefix();
    public void setRolledUpLabelPrefix(String value);
    public String getRolledDownLabelPrefix();
    public void setRolledDownLabelPrefix(String value);
    /**
     * Returns the label style for one hierarchy depth chosen by index; the interface declares no
     * depth count, so the valid range is set by the implementation.
     */
    public IAxisLabels getLabelsAtDepth(int index);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(HierarchicalStylePropertyEnum propertyId);
}
