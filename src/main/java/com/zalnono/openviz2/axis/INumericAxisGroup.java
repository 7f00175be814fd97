/*
 * Declares the settings, child styles and selection helpers shared by a group of numeric axes, as
 * a subset of INumericAxis. It omits the per-axis placement (axis, dimension, scope, plane, tick
 * line plane and auto layout), the color map source, connectAxisMap, the cross object and every
 * picking method. It keeps all seven style objects and the same selection helpers, so one numeric
 * or currency format can be set at group level.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface INumericAxisGroup {
    public AxisColorMapValueEnum getColorMapValue();
    public void setColorMapValue(AxisColorMapValueEnum value);
    public TextModeEnum getTextMode();
    public void setTextMode(TextModeEnum value);
    public BillboardTextSizeModeEnum getBillboardTextSizeMode();
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum value);
    public AxisScaleResolutionEnum getScaleResolution();
    public void setScaleResolution(AxisScaleResolutionEnum value);
    public Axis3DOrientationEnum getOrientation();
    public void setOrientation(Axis3DOrientationEnum value);
    public AxisJustificationEnum getJustification();
    public void setJustification(AxisJustificationEnum value);
    /**
     * The minimum and maximum font sizes are two independent doubles, and the interface enforces
     * no ordering between them.
     */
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
    public INumericStyle getNumericStyle();
    public ILinearStyle getLinearStyle();
    public ILog10Style getLog10Style();
    public IBinStyle getBinStyle();
    public ILinearCurrencyStyle getLinearCurrencyStyle();
    public ILog10CurrencyStyle getLog10CurrencyStyle();
    public ICurrencyStyle getCurrencyStyle();
    /**
     * These helpers mirror INumericAxis: they read an element, string or bin index from an
     * ISelectionList, and they build lists from an element or a bin index.
     */
    public AxisElementEnum getSelectedAxisElement(ISelectionList selection);
    public ISelectionList getAxisElementSelectionList(AxisElementEnum value);
    public String getSelectedString(ISelectionList selection);
    public int getSelectedBinIndex(ISelectionList selection);
    public ISelectionList getBinIndexSelectionList(int value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(NumericAxisGroupPropertyEnum propertyId);

}
