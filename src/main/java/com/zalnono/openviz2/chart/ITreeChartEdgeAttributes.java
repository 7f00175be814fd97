package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;

/**
 * Contains attributes for drawing tree chart edges. If not explicitly set,
 * edge attributes are inherited from parent tree chart.
 *
 */
public interface ITreeChartEdgeAttributes {

    /**
     * Scene node holding edge drawing attributes; unset values come from the parent chart.
     */
    IAttributeSceneNode getAttributeSceneNode();
    
    /**
     * Label and image map templates are configured independently.
     */
    ITemplateParserAttributes getLabelAttributes();

    ITemplateParserAttributes getImageMapAttributes();

}
