package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IAxisMap;

//----------------------------------------------------------------------------------------------------------------------
/**
* An object that returns an IAxisMap
*/
public interface IAxisMapSource extends IDataSource {

    /**
    * The method that returns the axis map.
    * @return An IAxisMap object.
    */
    public IAxisMap getAxisMap();

}
//----------------------------------------------------------------------------------------------------------------------
