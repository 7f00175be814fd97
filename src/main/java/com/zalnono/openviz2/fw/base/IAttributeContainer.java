package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;

//----------------------------------------------------------------------------------------------------------------------
/**
* IAttributeContainer is the interface that components containing attributes implement.
*/
public interface IAttributeContainer {

    /**
    * Get the attribute list for this component
    * @return AttributeList
    */
    public AttributeList getAttributeList();

}
//----------------------------------------------------------------------------------------------------------------------
