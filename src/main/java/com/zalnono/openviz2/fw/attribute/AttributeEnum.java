package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * Component enum attribute class.
 **/
public class AttributeEnum extends AttributeBase
{
    /**
     * Local value as configured on this attribute, before any inheritance.
     */
    protected Enum _value;
    /**
     * Effective value after inheritance; getValue and getObject return this one.
     */
    protected Enum _inheritedValue;
    /**
     * Value that resetValue restores; fixed at construction and null for the name-only
     * constructors.
     */
    protected Enum _initialValue;

    /**
     * Construct an enum attribute using the given name, default value,
     * behavior mode. The dirty flag testing is set to false.
     * @return new enum attribute
     * @param name attribute name
     * @param value default enum value
     * @exception NullPointerException name is null
     **/
    public AttributeEnum(String name, Enum value, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, value, behaviorMode, false);
    }

    /**
     * Construct an enum attribute using the given name and default value.
     * The behavior mode is set to none and the
     * dirty flag testing is set to false.
     * @return new enum attribute
     * @param name attribute name
     * @param value default enum value
     * @exception NullPointerException name is null
     **/
    public AttributeEnum(String name, Enum value)
    {
        this(name, value, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Construct an enum using the given name,
     * behavior mode. The source mode is set to unset and the
     * dirty flag testing is set to false.
     * @return new enum attribute
     * @param name attribute name
     * @exception NullPointerException name is null
     **/
    public AttributeEnum(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    /**
     * Construct an enum attribute with the given name.
     * The behavior mode is set to none, the source mode is set to unset,
     * and the dirty flag testing is set to false.
     * @return new attribute
     * @param name attribute name
     * @exception NullPointerException name is null
     **/
    public AttributeEnum(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Construct an enum attribute using the given name,
     * and behavior mode. The source mode is set to unset
     * @return new enum attribute
     * @param name attribute name
     * @param behaviorMode attribute behavior mode
     * @param testDirty true if input values should be compared to
     * detect changes.
     * @exception NullPointerException name is null
     **/
    public AttributeEnum(
        String name,
        AttributeBehaviorModeEnum behaviorMode,
        boolean testDirty
    )
    {
        // No value is given, so the source mode starts UNSET and all three value fields stay null.
        super(
            name,
            "Enum",
            AttributeSourceModeEnum.UNSET,
            behaviorMode,
            testDirty
        );
    }

    /**
     * Construct an enum attribute using the given name, default value,
     * and behavior mode. The source mode is set to initialized
     * @return new enum attribute
     * @param name attribute name
     * @param value default enum
     * @param behaviorMode attribute behavior mode
     * @param testDirty true if input values should be compared to
     * detect changes.
     * @exception NullPointerException name is null
     **/
    public AttributeEnum(
        String name,
        Enum value,
        AttributeBehaviorModeEnum behaviorMode,
        boolean testDirty
    )
    {
        // The source mode starts INITIALIZED, which lets an attribute further down the stack
        // override this default.
        super(
            name,
            "Enum",
            AttributeSourceModeEnum.INITIALIZED,
            behaviorMode,
            testDirty
        );

        _value = value;
        _initialValue = value;
        // All three fields start out equal, so the effective value is the default until something
        // is set or inherited.
        _inheritedValue = value;
    }

    /**
     * Return the value of this attribute.  This method returns the
     * same value as <code>getLocalValue()</code> except that this method
     * returns an <code>Object</code> rather than an enum.
     * @return attribute value
     **/
    public Object getLocalObject()
    {
        return _value;
    }

    /**
     * Set the value of this attribute.  This method sets the same
     * as <code>setValue(Enum)</code> except that it takes in an
     * <code>Object</code> rather than an Enum.
     * @param value attribute value
     **/
    public void setObject(Object value)
    {
        // Any non-Enum value throws ClassCastException here.
        Enum enumValue = (Enum)value;
        // A null clears only the source mode to UNSET. _value and _inheritedValue keep their
        // previous contents, which an UNSET mode marks as not in effect.
        if (enumValue != null)
        {
            _value = enumValue;
            _inheritedValue = enumValue;
            _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
            _inheritedSourceMode = _sourceMode;
        }
        else
        {
            // set to unset and inherited since we set this as the
            // current source mode
            _sourceMode = AttributeSourceModeEnum.UNSET;
            _inheritedSourceMode = _sourceMode;
        }

        // since we got a new value, we have to dirty this attribute
        _dirtyFlag = true;
    }

    /**
     * Return the value which may have been inherited.  This method returns
     * the same value as <code>getValue()</code> except that this method
     * returns an <code>Object</code> rather than a enum.
     * @return attribute value
     **/
    public Object getObject()
    {
        return _inheritedValue;
    }

    /**
     * Set the inherited value.
     **/
    public void setInheritedValue(IAttribute inheritedAttribute)
    {
        // Takes the value of the attribute already on the stack; the object must be an Enum or
        // null.
        Enum inheritedValue = (Enum)inheritedAttribute.getObject();
        // now test to see if this attribute is dirty...
        if (_testDirty)
        {
            // if either of these checks is true, we're dirty!
            if (
                (_inheritedValue == null && inheritedValue != null)
                ||
                (
                 _inheritedValue != null
                 &&
                 !_inheritedValue.equals(inheritedValue)
                )
            )
            {
                _dirtyFlag = true;
            }
        }

        // we have to reset the inherited value, even if
        // we're not dirty.
        _inheritedValue = inheritedValue;
    }

    /**
     * Reset the value and source modes to the initial values.
     **/
    public void resetValue()
    {
        // Restores the constructor state: the value becomes the default, or null if none was
        // given.
        _value = _initialValue;
        _inheritedValue = _value;

        // Restores the mode given to the constructor, which is INITIALIZED or UNSET.
        _sourceMode = _initialSourceMode;
        _inheritedSourceMode = _sourceMode;
    
        // since we got a new value, we have to dirty this attribute
        _dirtyFlag = true;
    }

    /**
     * Return the configured value of this attribute.  This is the value
     * that the attribute was set to by the user and *not* the value after
     * any inheritance from parents has taken place.
     * @return attribute value
     **/
    public Enum getLocalValue()
    {
        return _value;
    }

    /**
     * Set the configured value of this attribute.  This is the value
     * that the user wants to set and not any value after inheritance
     * from parents takes place.
     * @param value Enum to set this attribute to.
     **/
    public void setValue(Enum value, AttributeSourceModeEnum sourceMode)
    {
        // store the new value
        _value = value;
        // Unlike setObject, a null value is stored here, and the caller's source mode is kept as
        // given.
        _inheritedValue = value;

        // store the source and inherited source for this attribute
        _sourceMode = sourceMode;
        _inheritedSourceMode = sourceMode;
    
        // since we got a new value, we have to dirty this attribute
        _dirtyFlag = true;
    }

    /**
     * Set the configured value of this attribute with source set
     * to <code>AttributeSourceModeEnum.SET_BY_USER</code>. This is the value
     * that the user whats to set and not any value after inheritance
     * from parents takes place.
     * @param value Enum to set this attribute to.
     **/
    public void setValue(Enum value)
    {
        // store the new  value
        _value = value;
        // Null is stored too, yet the mode becomes SET_BY_USER, so the null overrides inherited
        // values.
        _inheritedValue = value;

        // set both the source and inherited source
        _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
        _inheritedSourceMode = _sourceMode;
    
        // since we got a new value, we have to dirty this attribute
        _dirtyFlag = true;
    }

    /**
     * Return the value for this enum attribute.  The value
     * may or may not be the same as set by the user since the renderer
     * may have inherited this value from its parent.
     * @return the Enum for this attribute
     **/
    public Enum getValue()
    {
        // After inheritance this may be another attribute's value, not the one set locally.
        return _inheritedValue;
    }

    /**
     * Return the value for this enum attribute.
     * @return the string for this attribute
     **/
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // Prints the effective value, not the local one.
        sb.append(" = ").append(this.getValue());

        return sb.toString();
    }
}
