package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;

/**
  * Base class for scene graph component classes.
  * This may be used as a base class for implementing IComponent, or derived
  * from directly, depending on the component's desired base class.
  * All IComponent methods are delegated to a ComponentImpl.
  */
public abstract class ComponentBase implements IComponent, IDataSourceComponent, IDataSinkComponent, IAttributeContainer {

    /**
      * The AttributeList for this component.
      * All subclasses should use this AttributeList for all their chart attribute 
	  * storage needs ("Properties that are ChartAttributes are stored in the AttributeList").
      * Any non-chart attributes should be stored directly (not in the AttributeList).
      * @see AttributeList
      */
	AttributeList _attributes = new AttributeList();

    /**
      * Constructor for ComponentBase
      * @param strName - see {@link #setName}
      */
    public ComponentBase(String strName) {
        // Every IComponent method below delegates to this object, which is created with this
        // component as its parent so events name this component as their source.
        _impl = new ComponentImpl(this, strName);
    }

    // Methods from IComponent

    /**
      * Returns the component's name.
      * @return String
      */
    public String getName() {
        return _impl.getName();
    }

    /**
      * Sets the component's name.
      * Names should be unique (this is not enforced).
      * @param strName
      */
    public void setName(String strName) {
        _impl.setName(strName);
    }

    /**
      * Returns the component's current debug level.
      * The debug level is controlled by the trace property on the component,
      * and it affects what is displayed by infoMessage().
      * @return int - One of the constants from DebugConstants, ORed together.
      * @see DebugConstants
      */
    public int getDebugLevel () {
        return _impl.getDebugLevel();
    }

    /**
      * Sets the component's current debug level.
      * The debug level is controlled by the trace property on the component,
      * and it affects what is displayed by infoMessage().
      * @param nTraceFlags - One of the constants from DebugConstants, ORed together.
      * @see DebugConstants
      */
    public void setDebugLevel (int nTraceFlags) {
        _impl.setDebugLevel(nTraceFlags);
    }

    /**
      * Called on a component to signal that it or its input has changed in some way, and it
	  * will need to update itself. Some components will also call this method on themselves
	  * after updating themselves if their update directly changes the scene graph,
	  * to make sure that this gets updated. This method does not automatically propagate this
	  * notification on to other components, although it may call sendUpdateNeeded() on itself, which
	  * will.
      */
    public void markDirty() {
        _impl.markDirty();
    }

    /**
	* Returns the component's AttributeList.
	* @return AttributeList - all the component's attributes (will not return null - may return empty).
	*/
	public com.zalnono.openviz2.fw.attribute.AttributeList getAttributeList()
	{
		// Returns the live list rather than a copy, so callers' changes affect this component.
		return _attributes;
	}	
	
	//Methods from IComponent (continued)
	
    /**
      * Called when something could have caused the component to need to update itself,
	  * and it should do so if it determines that it indeed needs to, based on its
	  * inputs and its attributes. Delegates to ComponentImpl.
      * @return TraverserResultEnum - the result of the update
      */
    public TraverserResultEnum update(Context context) {
        return _impl.update(context);
    }

    /**
      * This method is called by the component to let others know that it's changed in some way,
	  * and so they will need to update themselves.
      * Users of the component will call this method on it to signal that its inputs have
      * changed and it should update itself.
      * Property change listeners of the outputs are notified with a null old value.
      * If strPropertyName is not null, only the output with that property name is announced.
      * @param strPropertyName - The name of the property that's changing (optional)
      */
    public void sendUpdateNeeded(String strPropertyName) {
        _impl.sendUpdateNeeded(strPropertyName);
    }

    /**
      * This method is called by the component to let others know that it's changed in some way,
	  * and so they will need to update themselves.
      * Users of the component will call this method on it to signal that its inputs have
      * changed and it should update itself.
      * Property change listeners of all outputs are notified with a null old value.
      */
    public void sendUpdateNeeded() {
        // A null name announces every output rather than a single one.
        sendUpdateNeeded(null);
    }

    /**
      * Returns whether the component needs to update itself.
      * @return boolean, true if update needed, false if not.
      */
    public boolean needsUpdate() {
        return _impl.needsUpdate();
    }

    /**
      * Add a PropertyChangeListener to the listener list.
      * The listener is registered for all properties.
      * @param pcl - The PropertyChangeListener to be added
      */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        _impl.addPropertyChangeListener(pcl);
    }

    /**
      * Remove a PropertyChangeListener from the listener list.
      * This removes a PropertyChangeListener that was registered
      * for all properties.
      * @param pcl - The PropertyChangeListener to be removed
      */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _impl.removePropertyChangeListener(pcl);
    }

    /**
      * Reports a bound property update to any registered listeners.
      * The oldValue and the newValue may be null and will be passed through.
      * @param strPropertyName - The name of the property that was changed
      * @param oldValue - The old value of the property
      * @param newValue - The new value of the property
      */
    public void firePropertyChange(String strPropertyName, Object oldValue, Object newValue) {
        _impl.firePropertyChange(strPropertyName, oldValue, newValue);
    }

    // Methods from ComponentExceptions

    /**
      * Add the specified ComponentExceptionListener to receive ComponentExceptionEvents from this Component.
      * @param cel - The ComponentExceptionListener to be added
      */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener cel) {
        // Synchronized on this component, not on the delegate, so it does not serialise calls made
        // directly on the delegate.
        _impl.addComponentExceptionListener(cel);
    }

    /**
      * Remove the specified ComponentExceptionListener so that it no longer receives ComponentExceptionEvents from this Component.
      * @param cel - The ComponentExceptionListener to be removed
      */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener cel) {
        _impl.removeComponentExceptionListener(cel);
    }

    /**
      * Sends a component exception event describing the exception to all
      * listeners that have registered with addComponentExceptionListener.
      * @param ce - the ComponentException object
      */
    public void generateComponentExceptionEvent(ComponentException ce) {
        _impl.generateComponentExceptionEvent(ce);
    }

    /**
      * Reports an informational message regarding the status of this component.
      * @param nLevel - A constant from DebugConstants
      * @param strText - The text of the informational message
      * @see DebugConstants
      */
    public void infoMessage (int nLevel, String strText) {
        _impl.infoMessage(nLevel, strText);
    }

    /**
      * Reports a warning message regarding this component.
      * @param nLevel - A constant from DebugConstants
      * @param strText - The text of the warning message
      * @see DebugConstants
      */
    public void warning (int nLevel, String strText) {
        _impl.warning(nLevel, strText);
    }

    // Methods from IDataSourceComponent

    /**
      * Call this method from subclass initializer to inform the context of an input data source.
      * @param dsp - The IDataSourceProxy that gets the input
      * @see IDispatcher
      * @see IDataSourceProxy
      */
	protected void _addInputDataSource(IDataSourceProxy dsp) {
        // Inputs are handed to the dispatcher in the order they are added; field dispatchers read
        // only the first.
        _impl._addInputDataSource(dsp);
    }

    // Methods from IDataSinkComponent

    /**
      * Call this method from the component's initializer to add an output
	  * data source that is notified by sendUpdateNeeded()
      * @param ds - The IDataSource that is an output
      * @see IDataSource
      */
	protected void _addOutputDataSource(IDataSource ds) {
        // Outputs added here are the ones whose listeners sendUpdateNeeded() notifies.
        _impl._addOutputDataSource(ds);
    }

    /**
      * Call this method from subclass initializer to set a dispatcher
      * @param dispatcher - The IDispatcher that is called with the inputs on update
      * @see IDispatcher
      */
	protected void _setDispatcher(IDispatcher dispatcher) {
        // Without a dispatcher, update() still clears the dirty state but does no work.
        _impl._setDispatcher(dispatcher);
    }

    /*
     * An instance of the implementation object for this component
     */
    private ComponentImpl _impl;

}
