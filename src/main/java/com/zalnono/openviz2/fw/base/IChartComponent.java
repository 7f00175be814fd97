package com.zalnono.openviz2.fw.base;

import java.io.Serializable;

//----------------------------------------------------------------------------------------------------------------------
/**
* Interface used by users that want to create their own chart component.
*/
public interface IChartComponent extends Serializable {

    /** Notification that the category axis map has changed.
    */
    public void updateCategoryAxisMap();

    /** Notification that the value axis map has changed.*/
    public void updateValueAxisMap();

    /** Notification that the series axis map has changed.*/
    public void updateSeriesAxisMap();

}
//----------------------------------------------------------------------------------------------------------------------
