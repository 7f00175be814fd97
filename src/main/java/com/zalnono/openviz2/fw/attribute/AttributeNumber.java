/*
 * Stores a Number attribute in three slots: the local value, the effective value after
 * inheritance, and the initial value used by resetValue. Every setter writes both the local and
 * the effective slot and raises the dirty flag. setInheritedValue replaces only the effective
 * slot, and raises the flag only when _testDirty is set and the new value differs. getValue and
 * getObject return the effective slot.
 */
package com.zalnono.openviz2.fw.attribute;

public class AttributeNumber extends AttributeBase
{
    protected Number _value;
    protected Number _inheritedValue;
    protected Number _initialValue;

    /**
     * Starts in INITIALIZED mode, with all three slots holding v.
     */
    public AttributeNumber(String name, Number v, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "Number", AttributeSourceModeEnum.INITIALIZED, behaviorMode, testDirty);

        _value = v;
        _initialValue = v;
        _inheritedValue = v;
    }

    public AttributeNumber(String name, Number v, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, v, behaviorMode, false);
    }

    public AttributeNumber(String name, Number v)
    {
        this(name, v, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Starts in UNSET mode with all three slots left null.
     */
    public AttributeNumber(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "Number", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);
    }

    public AttributeNumber(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    public AttributeNumber(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    public Object getLocalObject()
    {
        return _value;
    }

    /**
     * Throws ClassCastException for a non-Number. A null value keeps both stored values and only
     * marks the attribute UNSET.
     */
    public void setObject(Object value)
    {
        Number v = (Number)value;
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
     * Number.equals also compares the boxed type, so an inherited Long 1 replacing an Integer 1
     * counts as a change and raises the dirty flag.
     */
    public void setInheritedValue(IAttribute source)
    {
        Number v = (Number)source.getObject();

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
        _inheritedValue = _value =  _initialValue;
        _inheritedSourceMode = _sourceMode = _initialSourceMode;
        _dirtyFlag = true;
    }

    public Number getLocalValue()
    {
        return _value;
    }

    /**
     * Stores sourceMode exactly as given, including UNSET with a null value.
     */
    public void setValue(Number value, AttributeSourceModeEnum sourceMode)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = sourceMode;
        _dirtyFlag = true;
    }
    
    public void setValue(Number value)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        _dirtyFlag = true;
    }

    public  Number getValue()
    {
        return _inheritedValue;
    }

    public String toString()
    {
        return super.toString() + " = " + getValue();
    }
}
