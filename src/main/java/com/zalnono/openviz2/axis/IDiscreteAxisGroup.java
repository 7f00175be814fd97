/*
 * Declares the settings, child styles and selection helpers shared by a group of discrete axes, as
 * a subset of IDiscreteAxis. It leaves out the per-axis placement (axis, dimension, scope, plane,
 * tick line plane and auto layout), the color map source, connectAxisMap, the cross object and
 * every picking method, so scene-node picking is not offered through a group. Text, orientation,
 * justification, scale resolution and font-size range stay settable here.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface IDiscreteAxisGroup{
    public AxisColorMapValueEnum getColorMapValue();
    public void setColorMapValue(AxisColorMapValueEnum value);
    public TextModeEnum getTextMode();
    public void setTextMode(TextModeEnum value);
    public BillboardTextSizeModeEnum getBillboardTextSizeMode();
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum value);
    public Axis3DOrientationEnum getOrientation();
    public void setOrientation(Axis3DOrientationEnum value);
    public AxisJustificationEnum getJustification();
    public void setJustification(AxisJustificationEnum value);
    public AxisScaleResolutionEnum getScaleResolution();
    public void setScaleResolution(AxisScaleResolutionEnum value);
    public double getMinimumFontSize();
    public void setMinimumFontSize(double value);
    public double getMaximumFontSize();
    public void setMaximumFontSize(double value);
    public IAxle getAxle();
    public IMajorTickMarks getMajorTickMarks();
    public IMinorTickMarks getMinorTickMarks();
    public IAxisLabels getLabels();
    public IAxisUnit getUnit();
    public IAxisText getText();
    public IMajorTickLines getMajorTickLines();
    public IMinorTickLines getMinorTickLines();
    public IDiscreteStyle getDiscreteStyle();
    public IHierarchicalStyle getHierarchicalStyle();
    /**
     * These helpers match the selection helpers of IDiscreteAxis. They read an element, bin index,
     * string or tree node index from an ISelectionList, and they build lists from an element, tree
     * node index or bin index.
     */
    public AxisElementEnum getSelectedAxisElement(ISelectionList selection);
    public int getSelectedBinIndex(ISelectionList selection);
    public ISelectionList getAxisElementSelectionList(AxisElementEnum value);
    public String getSelectedString(ISelectionList selection);
    public int getSelectedTreeNodeIndex(ISelectionList selection);
    public ISelectionList getTreeNodeIndexSelectionList(int value);
    public ISelectionList getBinIndexSelectionList(int value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(DiscreteAxisGroupPropertyEnum propertyId);
}
