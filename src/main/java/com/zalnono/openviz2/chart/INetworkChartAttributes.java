package com.zalnono.openviz2.chart;

/**
 * Properties for node and edge labels.
 *
 */
public interface INetworkChartAttributes {

    /**
     * Template settings for node and edge label text.
     */
    ITemplateParserAttributes getLabelAttributes();

    /**
     * Template settings for image map output, separate from label templates.
     */
    ITemplateParserAttributes getImageMapAttributes();

}
