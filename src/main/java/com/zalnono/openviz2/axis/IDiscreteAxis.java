/*
 * Declares the full contract for a discrete axis. It covers placement and text properties, the
 * drawn parts such as the axle, tick marks, labels and tick lines, and the translation of picked
 * scene nodes or selection lists into axis elements, strings, tree node indices and bin indices.
 * The picking methods only read from a GeometrySceneNode. The selection methods work in both
 * directions: they decode an ISelectionList, or they build one from an element or an index.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

public interface IDiscreteAxis{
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
     * The axis map source can only be connected and has no getter, while the color map source
     * above has both a getter and a setter.
     */
    public void connectAxisMap(IAxisMapSource value);
    public Axis3DPlaneEnum getPlane();
    public void setPlane(Axis3DPlaneEnum value);
    public Axis3DOrientationEnum getOrientation();
    public void setOrientation(Axis3DOrientationEnum value);
    public Axis3DPlaneEnum getTickLinePlane();
    public void setTickLinePlane(Axis3DPlaneEnum value);
    public AxisJustificationEnum getJustification();
    public void setJustification(AxisJustificationEnum value);
    public AxisScaleResolutionEnum getScaleResolution();
    public void setScaleResolution(AxisScaleResolutionEnum value);
    public boolean getAutoLayout();
    public void setAutoLayout(boolean value);
    public double getMinimumFontSize();
    public void setMinimumFontSize(double value);
    public double getMaximumFontSize();
    public void setMaximumFontSize(double value);
    /**
     * The child style objects come from getters only, with no setters, so a caller changes them by
     * mutating the returned object rather than by replacing it.
     */
    public IAxle getAxle();
    public IMajorTickMarks getMajorTickMarks();
    public IMinorTickMarks getMinorTickMarks();
    public IAxisLabels getLabels();
    public IAxisUnit getUnit();
    public IAxisText getText();
    public IMajorTickLines getMajorTickLines();
    public IMinorTickLines getMinorTickLines();
    public IDiscreteStyle getDiscreteStyle();
    public IAxisCross getCross();
    public IHierarchicalStyle getHierarchicalStyle();
    /**
     * The picking methods take the GeometrySceneNode that was hit. The string, tree node and bin
     * variants also take a pathIndex, which the element variant does without.
     */
    public AxisElementEnum getPickedAxisElement(GeometrySceneNode sceneNode);
    public String getPickedString(GeometrySceneNode sceneNode, int pathIndex);
    public int getPickedTreeNodeIndex(GeometrySceneNode sceneNode, int pathIndex);
    public int getPickedBinIndex(GeometrySceneNode sceneNode, int pathIndex);
    /**
     * The selection methods come in pairs. Each getSelected method reads an element, string, tree
     * node index or bin index out of an ISelectionList, and the get…SelectionList builders go the
     * other way from an element, tree node index or bin index. There is no builder for strings.
     */
    public AxisElementEnum getSelectedAxisElement(ISelectionList selection);
    public ISelectionList getAxisElementSelectionList(AxisElementEnum value);
    public String getSelectedString(ISelectionList selection);
    public int getSelectedTreeNodeIndex(ISelectionList selection);
    public int getSelectedBinIndex(ISelectionList selection);
    public ISelectionList getTreeNodeIndexSelectionList(int value);
    public ISelectionList getBinIndexSelectionList(int value);
    /**
        Restores a property to its default value.
    */
    public void resetProperty(DiscreteAxisPropertyEnum propertyId);
}
