/*
 * Stores a PointFloat3 attribute as references in three slots: the local value, the effective
 * value after inheritance, and the initial value for resetValue. The point passed in is kept, not
 * copied. Setters write both the local and effective slots and raise the dirty flag.
 * setInheritedValue replaces only the effective slot, with a dirty check that runs when _testDirty
 * is set. getValue and getObject return the effective slot.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.PointFloat3;

public class AttributePointFloat3 extends AttributeBase
{
    protected PointFloat3 _value;
    protected PointFloat3 _inheritedValue;
    protected PointFloat3 _initialValue;

    /**
     * Starts in INITIALIZED mode. The same point object ends up in all three slots.
     */
    public AttributePointFloat3(String name, PointFloat3 v, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "PointFloat3", AttributeSourceModeEnum.INITIALIZED, behaviorMode, testDirty);

        _value = v;
        _initialValue = v;
        _inheritedValue = v;
    }

    public AttributePointFloat3(String name, PointFloat3 v, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, v, behaviorMode, false);
    }

    public AttributePointFloat3(String name, PointFloat3 v)
    {
        this(name, v, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Starts in UNSET mode with all slots null.
     */
    public AttributePointFloat3(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty)
    {
        super(name, "PointFloat3", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);
    }

    public AttributePointFloat3(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    public AttributePointFloat3(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    public Object getLocalObject()
    {
        return _value;
    }

    /**
     * Throws ClassCastException for other types. A null value keeps the stored points and only
     * marks the attribute UNSET.
     */
    public void setObject(Object value)
    {
        PointFloat3 v = (PointFloat3)value;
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

    public void setInheritedValue(IAttribute source)
    {
        // The cast fails for a source whose object is not a PointFloat3. The change test relies on
        // PointFloat3.equals.
        PointFloat3 v = (PointFloat3)source.getObject();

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

    public PointFloat3 getLocalValue()
    {
        return _value;
    }

    /**
     * Stores the value and mode as given, so UNSET can be paired with a non-null point.
     */
    public void setValue(PointFloat3 value, AttributeSourceModeEnum sourceMode)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = sourceMode;
        _dirtyFlag = true;
    }
    
    public void setValue(PointFloat3 value)
    {
        _inheritedValue = _value = value;
        _inheritedSourceMode = _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        _dirtyFlag = true;
    }

    public PointFloat3 getValue()
    {
        return _inheritedValue;
    }

    public String toString()
    {
        return super.toString() + " = " + getValue();
    }
}
