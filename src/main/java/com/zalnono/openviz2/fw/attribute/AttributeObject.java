/*
 * Stores an attribute of any object type in three slots: the local value, the effective value
 * after inheritance, and the initial value restored by resetValue. Setters write both the local
 * and effective slots and raise the dirty flag. setInheritedValue replaces only the effective
 * slot, raising the flag when _testDirty is set and the new value differs by equals. Reads go
 * through getValue and getObject, which return the effective slot.
 */
package com.zalnono.openviz2.fw.attribute;

public class AttributeObject extends AttributeBase
{
    protected Object _value;
    protected Object _inheritedValue;
    protected Object _initialValue;

    /**
     * Starts in INITIALIZED mode, with v in all three slots.
     */
    public AttributeObject(String name, Object v, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "Object", AttributeSourceModeEnum.INITIALIZED, behaviorMode, testDirty);

        _value = v;
        _initialValue = v;
        _inheritedValue = v;
    }

    public AttributeObject(String name, Object v, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, v, behaviorMode, false);
    }

    public AttributeObject(String name, Object v)
    {
        this(name, v, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Starts in UNSET mode, with all slots null.
     */
    public AttributeObject(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "Object", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);
    }

    public AttributeObject(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    public AttributeObject(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    public Object getLocalObject()
    {
        return _value;
    }

    /**
     * A null value is not stored and only switches the modes to UNSET. setValue(null), by
     * contrast, does store the null.
     */
    public void setObject(Object value)
    {
        if (value != null)
        {
            _value = value;
            _inheritedValue = value;
            _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        }
        else
        {
            _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.UNSET;
        }
        _dirtyFlag = true;
    }

    public Object getObject()
    {
        return _inheritedValue;
    }

    /**
     * Uses the value's own equals, so for a class that does not override it, only the same
     * instance counts as unchanged.
     */
    public void setInheritedValue(IAttribute source)
    {
        Object v = source.getObject();

        if (_testDirty)
        {
            // check and set dirty flag if different
            if ((_inheritedValue == null && v != null) ||
                (_inheritedValue != null && !_inheritedValue.equals(v)))
                _dirtyFlag = true;
        }
        _inheritedValue = v;
    }

    public void resetValue()
    {
        _inheritedValue = _value = _initialValue;
        _inheritedSourceMode = _sourceMode = _initialSourceMode;
        _dirtyFlag = true;
    }

    public Object getLocalValue()
    {
        return _value;
    }

    /**
     * The value and mode are stored as given, without any check.
     */
    public void setValue(Object value, AttributeSourceModeEnum sourceMode)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = sourceMode;
        _dirtyFlag = true;
    }
    
    public void setValue(Object value)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        _dirtyFlag = true;
    }

    public Object getValue()
    {
        return _inheritedValue;
    }

    public String toString()
    {
        return super.toString() + " = " + getValue();
    }
}
