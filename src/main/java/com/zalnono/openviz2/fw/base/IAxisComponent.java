/*
 * Contract for custom axis components: an implementation is handed one axis map source each for X,
 * Y and Z, and it reports its extents as an ArrayPointFloat3. It extends Serializable, so
 * implementations can be written with Java serialization.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

import java.io.Serializable;

//----------------------------------------------------------------------------------------------------------------------
/**
* This interface is used by users that want to create their own axis.
*/
public interface IAxisComponent extends Serializable {

    public void _connectXAxisMap(IAxisMapSource xAxisMap);

    public void _connectYAxisMap(IAxisMapSource yAxisMap);

    public void _connectZAxisMap(IAxisMapSource zAxisMap);
    
    public ArrayPointFloat3 getExtents();

}
//----------------------------------------------------------------------------------------------------------------------
