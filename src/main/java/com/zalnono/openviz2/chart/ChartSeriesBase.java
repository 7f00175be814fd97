/*
 * An abstract scene group node for one chart series. Its constructor registers four inheritable
 * attributes on the node's attribute list: surface, line and point colours plus a text string. The
 * package-level colour setters store their values with the CALCULATED source mode. Subclasses
 * supply picking, marker selection, validation and extents for a given field.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;

public abstract class ChartSeriesBase extends GroupSceneNode
{
    private AttributeString _strText;
    private AttributeColor _colSurface = new AttributeColor("surfaceColor",
            AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeColor _colLine = new AttributeColor("lineColor",
            AttributeBehaviorModeEnum.INHERITABLE);
    private AttributeColor _colPoint = new AttributeColor("pointColor",
            AttributeBehaviorModeEnum.INHERITABLE);

    ChartSeriesBase()
    {
        super();

        // Initialize attributes
        _strText = new AttributeString("text", AttributeBehaviorModeEnum.INHERITABLE, true);

        // Adding the attributes to the node's list is what puts them under the node's inheritance
        // handling.
        AttributeList attrList = getAttributeList();
        attrList.addAttribute(_colSurface);
        attrList.addAttribute(_colLine);
        attrList.addAttribute(_colPoint);
        attrList.addAttribute(_strText);
    }

    AttributeString _getText()
    {
        return _strText;
    }

    void setSurfaceColor(Color color)
    {
        _colSurface.setValue(color, AttributeSourceModeEnum.CALCULATED);
    }

    void setLineColor(Color color)
    {
        _colLine.setValue(color, AttributeSourceModeEnum.CALCULATED);
    }

    void setPointColor(Color color)
    {
        _colPoint.setValue(color, AttributeSourceModeEnum.CALCULATED);
    }

    /**
     * Maps a picked sub-node and marker back to an entry index within this series.
     */
    abstract int getPickedEntryIndex(ISceneNode subNode, int markerIndex, int entryIndex);

    abstract void getMarkerSelectionList(int markerIndex, ISelectionList list);

    abstract void validate(IField field);

    /**
     * getExtents and getExtentsType describe the range of data this series covers for a field, so
     * the chart can be laid out.
     */
    abstract ArrayFloat getExtents(IField field);

    abstract Object getExtentsType(IField field);
}
