package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Component attribute that contains a field argument.  This attribute
 * can be connected to another component to get the field argument; any
 * changes made by this other component will be detected.  Consequently,
 * once you set the value of this attribute, DO NOT REUSE
 * THE FIELDSOURCE in another parameter that may be connected to another
 * component.
 **/
public class AttributeField extends AttributeBase
    implements PropertyChangeListener
{
    /**
     * Local value as configured, before inheritance.
     */
    protected IFieldSource _value;
    /**
     * Effective value after inheritance; returned by getValue and getObject.
     */
    protected IFieldSource _inheritedValue;
    /**
     * Value restored by resetValue; null when constructed without a default.
     */
    protected IFieldSource _initialValue;
    /**
     * Source whose component this attribute listens to. It is non-null only while a listener is
     * registered.
     */
    protected IFieldSource _connection;

    /**
     * Construct a field attribute using the given name, default value,
     * and behavior mode.  The dirty flag testing is set to false.
     * @return new attribute
     * @param name attribute name
     * @param value default field source
     * @exception NullPointerException name is null
     **/
    public AttributeField(
        String name,
        IFieldSource value,
        AttributeBehaviorModeEnum behaviorMode
    )
    {
        this(name, value, behaviorMode, false);
    }

    /**
     * Construct a field attribute using the given name and default
     * value. The behavior mode is set to none and the dirty flag
     * testing is set to false.
     * @return new attribute
     * @param name attribute name
     * @param value default field source
     * @exception NullPointerException name is null
     **/
    public AttributeField(String name, IFieldSource value)
    {
        this(name, value, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Construct a field attribute using the given name,
     * and behavior mode. The initial source mode is set to unset and
     * the dirty flag testing is set to false.
     * @return new attribute
     * @param name attribute name
     * @exception NullPointerException name is null
     **/
    public AttributeField(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    /**
     * Construct an attribute with the given name.
     * The behavior mode is set to none, the initial source mode is set to
     * unset, and dirty flag testing is set to false.
     * @return new attribute
     * @param name attribute name
     * @exception NullPointerException name is null
     **/
    public AttributeField(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Constructor for an attribute without an initial value.
     * @param name is the name of the attribute.
     * @param behaviorMode how this attribute is inherited.  See the
     * <code>AttributeBehaviorModeEnum</code> class for a list of valid
     * behavior modes.
     * @param testDirty do we want to directly test if the input value
     * changed and if so set the dirty flag.
     **/
    public AttributeField(
            String name,
            AttributeBehaviorModeEnum behaviorMode,
            boolean testDirty
        )
    {
        // this attribute is unset until it has been given a value
        super(
            name,
            "Field",
            AttributeSourceModeEnum.UNSET,
            behaviorMode,
            testDirty
        );
    }

    /**
     * Construct an attribute using the given name, default value,
     * and behavior mode.  The source mode is set to initialized
     * @return new attribute
     * @param name attribute name
     * @param value default IFieldSource
     * @param behaviorMode attribute behavior mode
     * @param testDirty true if input values should be compared to
     * detect changes.
     * @exception NullPointerException name is null
     **/
    public AttributeField(
        String name,
        IFieldSource value,
        AttributeBehaviorModeEnum behaviorMode,
        boolean testDirty
    )
    {
        // The source mode starts INITIALIZED, so attributes further down the stack can override
        // the default.
        super(
            name,
            "Field",
            AttributeSourceModeEnum.INITIALIZED,
            behaviorMode,
            testDirty
        );

        _value = value;
        _initialValue = value;
        _inheritedValue = value;
        // Listens to the default source from the start, so changes in its component mark this
        // attribute dirty.
        _connect(_value);
    }

    /**
     * Return the value of this attribute.  This method returns the
     * same value as <code>getLocalValue()</code> except that this method
     * returns an <code>Object</code> rather than an
     * <code>IFieldSource</code>.
     * @return attribute value
     **/
    public Object getLocalObject()
    {
        return _value;
    }

    /**
     * Set the value of this attribute.  This method sets the same
     * as <code>setValue(IFieldSource)</code> except that it takes
     * in an <code>Object</code> rather than an IFieldSource.
     * @param value attribute value
     **/
    public void setObject(Object value)
    {
        // Any non-IFieldSource value throws ClassCastException.
        IFieldSource field = (IFieldSource)value;
        // A null value only resets the source mode to UNSET. The previous field source and its
        // listener stay in place.
        if (field != null)
        {
            // The listener moves from the previous source's component to the new one.
            if (_isConnected())
                _disconnect();
            _value = field;
            _inheritedValue = field;
            _sourceMode = AttributeSourceModeEnum.SET_BY_USER;
            _inheritedSourceMode = _sourceMode;
            _connect(_value);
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
     * returns an <code>Object</code> rather than a field source.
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
        // Takes the field source of the attribute already on the stack, which may be null.
        IFieldSource inheritedValue =
            (IFieldSource)inheritedAttribute.getObject();

        // now test to see if this attribute is dirty...
        if (_testDirty)
        {
            // just check to see if the inherited attribute is dirty...
            if (inheritedAttribute.getUnqualifiedDirtyFlag())
            {
                _dirtyFlag = true;
            }
        }

        // we have to reset the inherited value, even if we're not dirty
        _inheritedValue = inheritedValue;
    }

    /**
     * Reset the value and source modes to the initial values.
     **/
    public void resetValue()
    {
        // The listener is removed before the value changes, so the old component stops dirtying
        // this attribute.
        if (_isConnected())
            _disconnect();

        _value = _initialValue;
        _inheritedValue = _value;

        _sourceMode = _initialSourceMode;
        _inheritedSourceMode = _sourceMode;

        // since we got a new value, we have to dirty this attribute
        _dirtyFlag = true;

        // Listens again, now to the restored default; a null default leaves it unconnected.
        _connect(_value);
    }

    /**
     * Return the configured value of this attribute.  This is the value
     * that the attribute was set to by the user and *not* the value after
     * any inheritance from parents has taken place.
     * @return attribute value
     **/
    public IFieldSource getLocalValue()
    {
        return _value;
    }

    /**
     * Set the configured value of this attribute.  This is the value
     * that the user wants to set and not any value after inheritance
     * from parents takes place.  The given source mode is stored even
     * if the value passed in is null.
     * @param value IFieldSource to set this attribute to.
     **/
    public void setValue(IFieldSource value, AttributeSourceModeEnum sourceMode)
    {
        // Disconnect first: _connect would overwrite _connection and leave the old listener
        // registered.
        if (_isConnected())
            _disconnect();

        _value = value;
        _inheritedValue = value;

        // store the source for this attribute
        _sourceMode = sourceMode;
        _inheritedSourceMode = sourceMode;

        // since we got a new value, we have to dirty this attribute
        _dirtyFlag = true;

        // A null value leaves the attribute unconnected.
        _connect(_value);
    }

    /**
     * Set the configured value of this attribute.  This is the value
     * that the user wants to set and not any value after inheritance
     * from parents takes place.
     * @param value field source to set
     **/
    public void setValue(IFieldSource value)
    {
        // Same as the two-argument form, with the mode SET_BY_USER.
        setValue(value, AttributeSourceModeEnum.SET_BY_USER);
    }
    
    /**
     * Return the value for this attribute.  The value may or may not be
     * the same as set by the user since the renderer may have inherited
     * this value from its parent.
     * @return the IFieldSource for this attribute
     **/
    public IFieldSource getValue()
    {
        return _inheritedValue;
    }

    /**
     * Return the value for this field attribute.
     * @return the string for this attribute
     **/
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(" = ").append(this.getValue());

        return sb.toString();
    }

    /**
     * Changes in the field connection make this attribute dirty.
     * @param event property change event
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only events named like the connected source's property, or with a null property name,
        // mark this attribute dirty; other property changes on the same component are ignored.
        if (event.getPropertyName() == null
            || event.getPropertyName().equals(_connection.getPropertyName()))
        {
            _dirtyFlag = true;
        }
    }

    /**
     * Stores the source and registers this attribute as a listener on its component.
     */
    private void _connect(IFieldSource value)
    {
        _connection = value;
        if (_connection == null)
            return;
        // Any failure to reach or register on the component leaves the attribute unconnected, so
        // _isConnected stays false and no later removal is attempted.
        try {
            _connection.getComponent().
                addPropertyChangeListener(this);
        } catch (Exception e) {
            // the component could not be listened to; stay unconnected
            _connection = null;
        }
    }

    /**
     * Removes the listener and clears the connection; does nothing when not connected.
     */
    private void _disconnect()
    {
        if (_connection == null)
            return;

        _connection.getComponent().
            removePropertyChangeListener(this);
        _connection = null;
    }
    
    private boolean _isConnected()
    {
        return (_connection != null);
    }
}
