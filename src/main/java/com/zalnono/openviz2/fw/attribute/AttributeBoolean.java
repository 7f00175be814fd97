package com.zalnono.openviz2.fw.attribute;

/**
 * Boolean Attribute type.
 * <p>
 * Note that class other than those in the _fw.attribute package need to
 * use the same access method for any user data associated with classes
 * of this type.
 */
public class AttributeBoolean extends AttributeBase {

    /**
     * Construct an AttributeBoolean.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param value        An initial value to set the Attribute to.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     * @param testDirty    Flag specifying whether to test the value to determine if the attribute is dirty.
     */
    public AttributeBoolean(String name, Boolean value, AttributeBehaviorModeEnum behaviorMode, boolean testDirty) {
        // Starting with a value marks the attribute INITIALIZED; resetValue returns to this value
        // and mode.
        super(name, "Boolean", AttributeSourceModeEnum.INITIALIZED, behaviorMode, testDirty);
        _value = value;
        _initialValue = value;
        _inheritedValue = value;
    }

    /**
     * Construct an AttributeBoolean.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param value        An initial value to set the Attribute to.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     */
    public AttributeBoolean(String name, Boolean value, AttributeBehaviorModeEnum behaviorMode) {
        this(name, value, behaviorMode, false);
    }

    /**
     * Construct an AttributeBoolean.
     * <p>
     *
     * @param name  The name of the Attribute.
     * @param value An initial value to set the Attribute to.
     */
    public AttributeBoolean(String name, Boolean value) {
        this(name, value, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Construct an AttributeBoolean.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     * @param testDirty    Flag specifying whether to test the value to determine if the attribute is dirty.
     */
    public AttributeBoolean(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty) {
        // Without a value all three value fields stay null and the mode is UNSET.
        super(name, "Boolean", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);
    }

    /**
     * Construct an AttributeBoolean.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     */
    public AttributeBoolean(String name, AttributeBehaviorModeEnum behaviorMode) {
        this(name, behaviorMode, false);
    }

    /**
     * Construct an AttributeBoolean.
     * <p>
     *
     * @param name The name of the Attribute.
     */
    public AttributeBoolean(String name) {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Gets the value of the attribute at the local level, i.e., not inherited from another Attribute.
     * <p>
     * Note that class other than those in the _fw.attribute package need to
     * use the same access method for any user data associated with classes
     * of this type.
     *
     * @return The local value.
     */
    public Object getLocalObject() {
        return _value;
    }

    /**
     * Internal routine to set the value of the attribute.
     * <p>
     * Note that class other than those in the _fw.attribute package need to
     * use the same access method for any user data associated with classes
     * of this type.
     *
     * @param value the new value, or null to unset the attribute.
     */
    public void setObject(Object value) {
        // Throws ClassCastException if the value is not a Boolean.
        Boolean v = (Boolean) value;

        if (v != null) {
            _value = v;
            _inheritedValue = v;

            // Both the local and the inherited source mode follow the local value.
            _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
            _inheritedSourceMode = AttributeSourceModeEnum.SET_BY_USER;
        } else {
            // A null argument keeps the old value fields and only changes the modes to UNSET, so
            // getValue still returns the previous value.
            _sourceMode = AttributeSourceModeEnum.UNSET;

            // Both the local and the inherited source mode follow the local value.
            _inheritedSourceMode = AttributeSourceModeEnum.UNSET;
        }
        // Changing the value is enough to set the dirty flag
        _dirtyFlag = true;
    }

    /**
     * Gets the value of the attribute.
     * This is the effective value, not the local value.
     * <p>
     * Note that class other than those in the _fw.attribute package need to
     * use the same access method for any user data associated with classes
     * of this type.
     *
     * @return The value.
     */
    public Object getObject() {
        return _inheritedValue;
    }

    /**
     * Inherit the value from another attribute.
     * <p>
     * Note that class other than those in the _fw.attribute package need to
     * use the same access method for any user data associated with classes
     * of this type.
     *
     * @param attr   the attribute that values are being inherited from.
     */
    public void setInheritedValue(IAttribute attr) {
        // Inheritance replaces only the effective value; the local value and the source modes stay
        // as they were.
        Boolean value = (Boolean) attr.getObject();
        // The flag is only raised here, never cleared, and only when dirty testing is on; an equal
        // value leaves it untouched.
        if (_testDirty) {
            if (_inheritedValue == null) {
                if (value != null) {
                    _dirtyFlag = true;
                }
            } else if (!_inheritedValue.equals(value)) {
                _dirtyFlag = true;
            }
        }
        _inheritedValue = value;
    }

    /**
     * Resets the value of the attribute to its initial value.
     */
    public void resetValue() {
        // Restores the construction-time value and mode, which may be null and UNSET for the
        // name-only constructors.
        _inheritedValue = _value = _initialValue;
        _sourceMode = _initialSourceMode;
        _inheritedSourceMode = _initialSourceMode;

        // Changing the value is enough to set the dirty flag
        _dirtyFlag = true;
    }

    /**
     * Gets the value of the attribute at the local level.
     * <p>
     *
     * @return The value.
     */
    public Boolean getLocalValue() {
        return _value;
    }

    /**
     * Set the value of the attribute. This method also sets the sourceType and
     * inheritedType to the value given.
     * <p>
     *
     * @param value A value to set the Attribute to.
     */
    public void setValue(Boolean value, AttributeSourceModeEnum sourceMode) {
        // Unlike setObject, a null value here is stored and clears both the local and the
        // effective value.
        _value = value;
        _inheritedValue = value;
        _sourceMode = sourceMode;
        _inheritedSourceMode = sourceMode;

        // Changing the value is enough to set the dirty flag
        _dirtyFlag = true;
    }

    /**
     * Set the value of the attribute. This method set the sourceType to
     * SET_BY_USER.
     * <p>
     *
     * @param value A value to set the Attribute to.
     */
    public void setValue(Boolean value) {
        _value = value;
        _inheritedValue = value;
        _inheritedSourceMode = AttributeSourceModeEnum.SET_BY_USER;
        _sourceMode = AttributeSourceModeEnum.SET_BY_USER;

        // Changing the value is enough to set the dirty flag
        _dirtyFlag = true;
    }

    /**
     * Gets the value of the attribute.
     * This is the effective value, not the local value.
     * <p>
     *
     * @return The value.
     */
    public Boolean getValue() {
        return _inheritedValue;
    }

    /**
     * Returns a string representation of this attribute.
     */
    public String toString() {
        return super.toString() + " = " + getValue();
    }

    /**
     * The value of this attribute.
     */
    protected Boolean _value;
    /**
     * The effective value of this attribute.
     */
    protected Boolean _inheritedValue;
    /**
     * The initial value of this attribute.
     */
    protected Boolean _initialValue;
}
