/*
 * Stores a String attribute in three slots: the local value, the effective value after
 * inheritance, and the initial value for resetValue. Setters write the local and effective slots
 * and raise the dirty flag. setInheritedValue replaces only the effective slot and runs a dirty
 * check when _testDirty is set. getValue and getObject return the effective slot.
 */
package com.zalnono.openviz2.fw.attribute;

public class AttributeString extends AttributeBase
{
    protected String _value;
    protected String _inheritedValue;
    protected String _initialValue;

    /**
     * Starts in INITIALIZED mode, with v in all three slots.
     */
    public AttributeString(String name, String v, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "String", AttributeSourceModeEnum.INITIALIZED, behaviorMode, testDirty);

        _value = v;
        _initialValue = v;
        _inheritedValue = v;
    }

    public AttributeString(String name, String v, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, v, behaviorMode, false);
    }

    public AttributeString(String name, String v)
    {
        this(name, v, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Starts in UNSET mode with all three slots null.
     */
    public AttributeString(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "String", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);
    }

    public AttributeString(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    public AttributeString(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    public Object getLocalObject()
    {
        return _value;
    }

    /**
     * Throws ClassCastException for non-String values. null keeps the stored strings and only
     * marks the attribute UNSET.
     */
    public void setObject(Object value)
    {
        String v = (String)value;
        if (v != null)
        {
            _value = v;
            _inheritedValue = v;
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
     * String.equals compares content, so an equal string from a different object does not raise
     * the dirty flag.
     */
    public void setInheritedValue(IAttribute source)
    {
        String v = (String)source.getObject();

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

    public String getLocalValue()
    {
        return _value;
    }

    /**
     * Stores the value and mode unchanged, including a null value.
     */
    public void setValue(String value, AttributeSourceModeEnum sourceMode)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = sourceMode;
        _dirtyFlag = true;
    }
    
    public void setValue(String value)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        _dirtyFlag = true;
    }

    public String getValue()
    {
        return _inheritedValue;
    }

    public String toString()
    {
        return super.toString() + " = " + getValue();
    }
}
