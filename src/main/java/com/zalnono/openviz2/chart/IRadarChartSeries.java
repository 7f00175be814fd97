package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;

/**
 * Representation of common attributes related to drawing of series data on a
 * {@link RadarChart}. For example, property values can be set for the line style
 * using {@link IPolyLineStyle}, and setting if the line should be drawn.
 *
 * @see com.zalnono.openviz2.chart.RadarChart#getSeriesSceneNode()
 */
public interface IRadarChartSeries extends IAttributeSceneNode {

    /**
     * When map data is added to the series by the {link @getMapAssignments), this index specifies which data array within
     * the underlying field.
     * 
     * @param index The data array index for the map to use to assign data to this series.
     */
    void setArrayIndex(int index);

    /**
     * When map data is added to the series by the {link @getMapAssignments), this index specifies which data array within
     * the underlying field.
     * 
     * @return Array index.
     */
    int getArrayIndex();

	/*
     * Reset property to default value
     */    
    void resetProperty(RadarChartSeriesPropertyEnum property);

}
