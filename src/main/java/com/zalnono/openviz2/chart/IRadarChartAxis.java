package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataSource;

/**
 * Axis where the series are radiating from.
 * Used for specifying property values of this axis.
 *
 */
public interface IRadarChartAxis extends IAttributeSceneNode {


    /**
     * This is the index of the corresponding axis to this {@link RadarChartAxis}
     * 
     */
    int getIndex();

    /**
     * This is the starting point of this axis's orientation.
     * 
     */
    PointFloat3 getStart();

    /**
     * This is the ending point of this axis's orientation.
     * 
     */
    PointFloat3 getEnd();

    /**
     * Specifies a new <code>IDataSource</code> to be used to assign the input field falling on this axis.
     *
     * @param inputAxisMap The new <code>IDataSource</code> to use to assign the input field falling on this axis.
     */
    void setInputAxisMap(IDataSource inputAxisMap);

    /**
     * This scene node allows property values to be set for the axis titles.
     * 
     */
    IAttributeSceneNode getTitleSceneNode();

    /**
     * This scene node allows property values to be set for the axis labels.
     * 
     */
    IAttributeSceneNode getLabelsSceneNode();

    /**
     * This scene node allows property values to be set for the axles drawn
     * on this axis.
     * 
     */
    IAttributeSceneNode getAxleSceneNode();

    /**
     * This scene node allows property values to be set for the tick marks
     * drawn on this axis.
     * 
     */
    IAttributeSceneNode getTickMarkSceneNode();

    /**
     * Allows access to a currency format object for modifying the formatting of currency data.
     */
    ICurrencyFormat getCurrencyFormat();

	/*
     * Reset property to default value
     */    
    void resetProperty(RadarChartAxisPropertyEnum property);

}
