package com.zalnono.openviz2.fw.attribute;

/**
This interface is the interface for the attribute registry, which can be used to lookup an attribute's entry
*/
public interface IAttributeRegistry 
{
    /**
    @param attributes
      */
    void addAttributes(IAttributes attributes);
    /**
     * Returns the registry entry recorded for the given attribute.
     */
    IAttributeEntry lookupEntry(IAttribute attribute);
}
