package com.zalnono.openviz2.chart;

/**
 * Interface for chart SVG properties
 */
public interface IChartSVGProperties {
	
    /**
     * Defines the ID in the SVG content to use as a template.
     */
    void setChartID(String chartID);

    /**
     * Defines the ID in the SVG content to use as a template.
     */
    String getChartID();

    /* Add the defined SVG to the specified SVG content for template processing only
     */    
    void addTemplate(String templateSVG);
    
    /* Clear the specified SVG templates
     */    
    void clearTemplates();
    
    /*
     * Reset property to default value
     */    
    void resetProperty(ChartSVGPropertiesPropertyEnum property);
}
