/*
 * Sets out the contract for attributes held by the framework. Each attribute has a name and a
 * type, a local value and source mode, an effective value and source mode after inheritance, a
 * dirty flag, and a link to a registry entry.
 */
package com.zalnono.openviz2.fw.attribute;

public interface IAttribute
{
    String getName();

    String getType();

    Object getLocalObject();

    void setObject(Object value);

    void resetValue();

    boolean getDirtyFlag();

    boolean getUnqualifiedDirtyFlag();

    void setDirtyFlag(boolean dirtyFlag);

    IAttributeEntry getEntry();

    void setEntry(IAttributeEntry entry);

    AttributeSourceModeEnum getLocalSourceMode();

    void setSourceMode(AttributeSourceModeEnum sourceMode);

    boolean isInherited();

    AttributeSourceModeEnum getSourceMode();

    void setInheritedSourceMode(AttributeSourceModeEnum sourceMode, boolean isInherited);

    AttributeBehaviorModeEnum getBehaviorMode();

    /**
     * In the classes shown, this returns the effective value after inheritance, while
     * getLocalObject returns the local one.
     */
    Object getObject();

    /**
     * Takes its value from the given attribute's getObject, or getMatrix for matrices.
     */
    void setInheritedValue(IAttribute attribute);
}
