/*
 * Adds no state of its own. It passes each constructor's arguments to AttributeField and adds the
 * effective value, taken from getValue, to the base string form.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;

public class AttributeTextureMap extends AttributeField
{
    public AttributeTextureMap(String name, IFieldSource value, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, value, behaviorMode, testDirty);
    }

    public AttributeTextureMap(String name, IFieldSource value, AttributeBehaviorModeEnum behaviorMode)
    {
        super(name, value, behaviorMode);
    }

    public AttributeTextureMap(String name, IFieldSource value)
    {
        super(name, value);
    }

    public AttributeTextureMap(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, behaviorMode, testDirty);
    }

    public AttributeTextureMap(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        super(name, behaviorMode);
    }

    public AttributeTextureMap(String name)
    {
        super(name);
    }

    /**
     * getValue here is the one inherited from AttributeField.
     */
    public String toString()
    {
        return super.toString() + " = " + getValue();
    }
}
