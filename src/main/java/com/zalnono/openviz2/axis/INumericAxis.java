/*
 * Declares the contract for a numeric axis. It covers placement and text properties, the drawn
 * parts, a family of scale and format style objects, and the translation of picked scene nodes or
 * selection lists into axis elements, strings and bin indices. Unlike IDiscreteAxis, it has no
 * discrete or hierarchical style and no tree node methods. Instead it offers numeric, linear,
 * log10, bin and currency styles, with separate linear and log10 variants for currency.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface INumericAxis{
    public AxisDimensionEnum getAxisDimension();
    public void setAxisDimension(AxisDimensionEnum value);
    public AxisEnum getAxis();
    public void setAxis(AxisEnum value);
    public AxisScopeEnum getAxisScope();
    public void setAxisScope(AxisScopeEnum value);
    public IDataMapSource getColorMap();
    public void setColorMap(IDataMapSource value);
    public AxisColorMapValueEnum getColorMapValue();
    public void setColorMapValue(AxisColorMapValueEnum value);
    public TextModeEnum getTextMode();
    public void setTextMode(TextModeEnum value);
    public BillboardTextSizeModeEnum getBillboardTextSizeMode();
    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum value);
    /**
     * The axis map source can only be connected and not read back, while the color map source has
     * both a getter and a setter.
     */
    public void connectAxisMap(IAxisMapSource value);
    public AxisScaleResolutionEnum getScaleResolution();
    public void setScaleResolution(AxisScaleResolutionEnum value);
    public Axis3DPlaneEnum getPlane();
    public void setPlane(Axis3DPlaneEnum value);
    public Axis3DOrientationEnum getOrientation();
    public void setOrientation(Axis3DOrientationEnum value);
    public Axis3DPlaneEnum getTickLinePlane();
    public void setTickLinePlane(Axis3DPlaneEnum value);
    public AxisJustificationEnum getJustification();
    public void setJustification(AxisJustificationEnum value);
    public boolean getAutoLayout();
    public void setAutoLayout(boolean value);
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
    /**
     * All the scale and format style objects are exposed side by side, and nothing in this
     * interface chooses which of them applies to a given axis.
     */
    public INumericStyle getNumericStyle();
    public ILinearStyle getLinearStyle();
    public ILinearCurrencyStyle getLinearCurrencyStyle();
    public ILog10Style getLog10Style();
    public ILog10CurrencyStyle getLog10CurrencyStyle();
    public IBinStyle getBinStyle();
    public ICurrencyStyle getCurrencyStyle();
    public IAxisCross getCross();
    /**
     * The picking methods take the GeometrySceneNode that was hit, and the string and bin variants
     * also take a pathIndex.
     */
    public AxisElementEnum getPickedAxisElement(GeometrySceneNode sceneNode);
    public String getPickedString(GeometrySceneNode sceneNode, int pathIndex);
    public int getPickedBinIndex(GeometrySceneNode sceneNode, int pathIndex);
    /**
     * Each getSelected method reads an element, string or bin index from an ISelectionList. The
     * list builders go the other way, from an element or a bin index, and there is none for
     * strings.
     */
    public AxisElementEnum getSelectedAxisElement(ISelectionList selection);
    public int getSelectedBinIndex(ISelectionList selection);
    public ISelectionList getAxisElementSelectionList(AxisElementEnum value);
    public String getSelectedString(ISelectionList selection);
    public ISelectionList getBinIndexSelectionList(int value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(NumericAxisPropertyEnum propertyId);

}
