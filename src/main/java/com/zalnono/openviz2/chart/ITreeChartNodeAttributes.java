package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;

import java.awt.Color;

/**
 * Contains attributes for drawing tree chart nodes. If not explicitly set,
 * node attributes are inherited from parent tree chart.
 *
 */
public interface ITreeChartNodeAttributes {

    /**
     * Scene node holding node drawing attributes; unset values come from the parent chart.
     */
    IAttributeSceneNode getAttributeSceneNode();
    
    /**
     * Label and image map templates are configured independently.
     */
    ITemplateParserAttributes getLabelAttributes();

    ITemplateParserAttributes getImageMapAttributes();

    /**
     * Node style and color apply to these nodes; values not set fall back to the parent tree
     * chart.
     */
    TreeChartNodeStyleEnum getNodeStyle();

    void setNodeStyle(TreeChartNodeStyleEnum style);

    Color getNodeColor();

    void setNodeColor(Color color);

	/*
     * Reset property to default value
     */    
    void resetProperty(TreeChartNodeAttributesPropertyEnum property);

}
