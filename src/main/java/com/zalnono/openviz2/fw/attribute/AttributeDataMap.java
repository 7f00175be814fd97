package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IDataMapSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * IDataMapSource Attribute type.
 * <p>
 * Note that class other than those in the _fw.attribute package need to
 * use the same access method for any user data associated with classes
 * of this type.
 */
public class AttributeDataMap extends AttributeBase implements PropertyChangeListener {

    /**
     * Construct an AttributeDataMap.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param value        An initial value to set the Attribute to.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     * @param testDirty    Flag specifying whether to test the value to determine if the attribute is dirty.
     */
    public AttributeDataMap(String name, IDataMapSource value, AttributeBehaviorModeEnum behaviorMode, boolean testDirty) {
        super(name, "DataMap", AttributeSourceModeEnum.INITIALIZED, behaviorMode, testDirty);
        _value = value;
        _initialValue = value;
        _inheritedValue = value;
        // Starts listening to the initial source's component so that property changes on it mark
        // this attribute dirty.
        _connect(_value);
    }

    /**
     * Construct an AttributeDataMap.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param value        An initial value to set the Attribute to.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     */
    public AttributeDataMap(String name, IDataMapSource value, AttributeBehaviorModeEnum behaviorMode) {
        this(name, value, behaviorMode, false);
    }

    /**
     * Construct an AttributeDataMap.
     * <p>
     *
     * @param name  The name of the Attribute.
     * @param value An initial value to set the Attribute to.
     */
    public AttributeDataMap(String name, IDataMapSource value) {
        this(name, value, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Construct an AttributeDataMap.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     * @param testDirty    Flag specifying whether to test the value to determine if the attribute is dirty.
     */
    public AttributeDataMap(String name, AttributeBehaviorModeEnum behaviorMode, boolean testDirty) {
        super(name, "DataMap", AttributeSourceModeEnum.UNSET, behaviorMode, testDirty);
    }

    /**
     * Construct an AttributeDataMap.
     * <p>
     *
     * @param name         The name of the Attribute.
     * @param behaviorMode The behavior (inheritable/binaryOperation/none).
     */
    public AttributeDataMap(String name, AttributeBehaviorModeEnum behaviorMode) {
        this(name, behaviorMode, false);
    }

    /**
     * Construct an AttributeDataMap.
     * <p>
     *
     * @param name The name of the Attribute.
     */
    public AttributeDataMap(String name) {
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
        // Throws ClassCastException if the value is not an IDataMapSource.
        IDataMapSource v = (IDataMapSource) value;

        // Like setValue, this path moves the property listener to the new source.
        if (v != null) {
            if (_isConnected()) _disconnect();
            _value = v;
            _connect(_value);
            _inheritedValue = v;

            // Both the local and the inherited source mode follow the local value.
            _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
            _inheritedSourceMode = AttributeSourceModeEnum.SET_BY_USER;
        } else {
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
        IDataMapSource value = (IDataMapSource) attr.getObject();
        if (_testDirty) {
            // Dirtiness comes from the parent's raw dirty flag rather than from comparing values,
            // because a data map can change internally while staying the same object.
            if (attr.getUnqualifiedDirtyFlag()) {
                _dirtyFlag = true;
            }
        }
        _inheritedValue = value;
    }

    /**
     * Resets the value of the attribute to its initial value.
     */
    public void resetValue() {
        // The listener is taken off the old source before the value changes, so it does not remain
        // registered on a source that is no longer held.
        if (_isConnected()) _disconnect();

        _inheritedValue = _value = _initialValue;
        _sourceMode = _initialSourceMode;
        _inheritedSourceMode = _initialSourceMode;

        // Changing the value is enough to set the dirty flag
        _dirtyFlag = true;

        // Reconnects to the initial value; a null initial value leaves the attribute unconnected.
        _connect(_value);
    }

    /**
     * Gets the value of the attribute at the local level.
     * <p>
     *
     * @return The value.
     */
    public IDataMapSource getLocalValue() {
        return _value;
    }

    /**
     * Set the value of the attribute. This method also sets the sourceType and
     * inheritedType to the value given.
     * <p>
     *
     * @param value A value to set the Attribute to.
     */
    public void setValue(IDataMapSource value, AttributeSourceModeEnum sourceMode) {
        // Disconnect first, then connect to the new value, so at most one source has this
        // attribute as a listener.
        if (_isConnected()) _disconnect();

        _value = value;
        _inheritedValue = value;
        _sourceMode = sourceMode;
        _inheritedSourceMode = sourceMode;

        // Changing the value is enough to set the dirty flag
        _dirtyFlag = true;

        _connect(_value);
    }

    /**
     * Set the value of the attribute. This method set the sourceType to
     * SET_BY_USER.
     * <p>
     *
     * @param value A value to set the Attribute to.
     */
    public void setValue(IDataMapSource value) {
        // Goes through the two-argument form so the listener is moved as well.
        setValue(value, AttributeSourceModeEnum.SET_BY_USER);
    }

    /**
     * Gets the value of the attribute.
     * This is the effective value, not the local value.
     * <p>
     *
     * @return The value.
     */
    public IDataMapSource getValue() {
        return _inheritedValue;
    }

    /**
     * Returns a string representation of this attribute.
     */
    public String toString() {
        return super.toString() + " = " + getValue();
    }

    /**
     * Respond to notification when one of the property's of interest of the
     * object in the Attribute value is changed.  When a change occurs the
     * Attribute's _dirtyFlag is set so the change gets applied during
     * post update.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        // Only events for the connected source's own property name, or with a null property name,
        // mark the attribute dirty; this fails if an event arrives while no source is connected.
        if (propName == null || propName.equals(_connection.getPropertyName()))
            _dirtyFlag = true;
    }

    private void _connect(IDataMapSource value) {
        _connection = value;
        // Recording the source before the null check means a null value leaves _connection null.
        if (_connection == null) return;

        try {
            _connection.getComponent().addPropertyChangeListener(this);
        }
        catch (Exception ex) {
            // If adding the listener throws, the attribute is treated as unconnected and later
            // disconnects skip it.
            _connection = null;
        }
    }

    private void _disconnect() {
        if (_connection == null) return;

        _connection.getComponent().removePropertyChangeListener(this);
        _connection = null;
    }

    private boolean _isConnected() {
        return (_connection != null);
    }

    /**
     * The value of this attribute.
     */
    protected IDataMapSource _value;
    /**
     * The effective value of this attribute.
     */
    protected IDataMapSource _inheritedValue;
    /**
     * The initial value of this attribute.
     */
    protected IDataMapSource _initialValue;
    /**
     * The data map source whose component this attribute listens to for property changes.
     */
    protected IDataMapSource _connection;
}
