package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
	* Implementation class for a Component which supports Dispatching. 
	* This may be used as a base class for implementing IComponent or as a convenient member
	* variable if the component's desired base class is not ComponentBase. 
	* Updates are delivered through the IDispatcher set with _setDispatcher().
	* @see NonDispatchedComponent
	*/
public class ComponentImpl extends NonDispatchedComponent {

	/* 
	* The dispatcher that is called with the inputs on update.
	*/
	private IDispatcher _dispatcher;

	/*
	 * True when the component needs to update itself.
	 */
	private boolean _needsUpdate;
	
	/*
	 * Vector of IDataSourceProxy objects
	 */
    private Vector _inputDataSources;

	/*
	 * Vector of IDataSource objects
	 */
	private Vector _outputDataSources;

	/**
	 * all property change events are dispatched using this class
	 */
	private PropertyChangeSupport _propertyChanges;

    /**
      * Constructor for ComponentImpl.
      * @param parent The IComponent
      * @param strName - see {@link #setName}.
      */
    public ComponentImpl(IComponent parent, String strName)  {
        // The parent must be set by the superclass before the PropertyChangeSupport below uses it
        // as the event source.
        super(parent, strName);
		_dispatcher = null;   //set later through _setDispatcher()
		// Starts dirty so the first update() always runs the dispatcher.
		_needsUpdate = true;
		_inputDataSources = new Vector();
		_outputDataSources = new Vector();
		// Events carry the owning bean as their source, not this helper.
		_propertyChanges = new PropertyChangeSupport(_parent);  // actual bean is the source for updates
    }

    /**
	  * Called when the component needs to update itself.
	  */
    public void markDirty()
	{
		sendUpdateNeeded();
    }

	/**
      * Called when someone wants to dispatch the component.
	  * Gets called always, it will only actually update if it has to - 
	  * if it has been marked as needing an update or its attributes are dirty.
	  * Afterwards sets _needsUpdate to false and clears the attribute dirty flags.
	  * @return TraverserResultEnum OK
	  */
 	public TraverserResultEnum update(Context context)
	{
		// If it doesn't need to update just return OK
		boolean attrupdate = false;
		// Dirty attributes alone force an update, even when no update was requested.
		if (_parent instanceof IAttributeSceneNode) {
			attrupdate = ((IAttributeSceneNode)_parent).getAttributeList().getDirtyFlag();
		}
		if (!_needsUpdate && !attrupdate)
			return TraverserResultEnum.OK;
		
		// A null dispatcher skips the work, but the flags below are still cleared.
		if (_dispatcher != null) {
			try {
				// Debugging output before call
                if ((getDebugLevel() & 1) != 0) {
                    infoMessage(1, "Calling component update method");
                }
				if ((getDebugLevel() & 2) != 0) {
					infoMessage(2, "Attributes:");
					_listAttributes();
				}
				if ((getDebugLevel() & 4) != 0) {
					infoMessage(4, "Input Data Sources:");
					_listInputDataSources(4, _inputDataSources);
				}
				
				// actually do the update
				_dispatcher.dispatch(context, _inputDataSources);
				
                // Debugging output after call
				if ((getDebugLevel() & 8) != 0) {
					infoMessage(8, "Output Data Sources:");
					_listOutputDataSources(8, _outputDataSources);
				}
                if ((getDebugLevel() & 1) != 0) {
                    infoMessage(1, "Returned from component update method");
                }
			}
			
			catch (ComponentException e)
			{
				// Convert ComponentExceptions into event messages
				generateComponentExceptionEvent(e);
			}
			catch (Throwable e)
			{
				// Convert unknown implementation-dependent throwables into event messages
				generateComponentExceptionEvent(new ComponentException(this._parent,ExceptionTypeEnum.INTERNAL,12,e.toString()));
			}
		}

		// Cleared even when dispatch failed, so a failing component is not retried until it is
		// marked dirty again.
		_needsUpdate = false;
		if (_parent instanceof IAttributeSceneNode) {
			((IAttributeSceneNode)_parent).getAttributeList().clearDirties();
		}
		return TraverserResultEnum.OK;

 	}
	
	/**
	* Return vector of all inputdatasources
	*/
	public Vector getInputDataSources() {
		// Returns the live Vector, not a copy.
		return _inputDataSources;
	}

    /**
	* Return vector of all outputdatasources
	*/
	public Vector getOutputDataSources() {
		return _outputDataSources;
	}

	/**
	 * Marks the component as needing an update and notifies the listeners of the outputs.
	 * If changedOutput is not null, only the output with that property name is announced.
	 * @see com.zalnono.openviz2.fw.base.IComponent
	 */
	public void sendUpdateNeeded(String changedOutput)
	{
		// Label our embedded component as needing an update
		_needsUpdate = true;

		// Now notify the listeners of the outputs
		Enumeration eoutputs = _outputDataSources.elements();
		while (eoutputs.hasMoreElements()) {
			IDataSource ds = (IDataSource)eoutputs.nextElement();
			String propertyName = ds.getPropertyName();
			// A null changedOutput matches every output; otherwise only the output with an equal
			// property name is announced. The old value is null so PropertyChangeSupport always
			// fires, even if the value is unchanged.
			if (changedOutput == null || changedOutput.equals(propertyName))
				firePropertyChange(propertyName, null, ds);
		}
	}
	
	/**
	 * Marks the component as needing an update and notifies the listeners of all outputs.
	 */
	public void sendUpdateNeeded()
	{
		sendUpdateNeeded(null);
	}

	/**
	 * Returns whether the component needs to update itself.
	 * @return boolean - True if it needs an update, false otherwise.
	 */
	public boolean needsUpdate()
	{
		return _needsUpdate;
	}

    // Methods from PropertyChanges

    /**
      * Adds a PropertyChangeListener to the listener list.
      * The listener is registered for all properties.
      * @param pcl - The PropertyChangeListener to be added
      */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        _propertyChanges.addPropertyChangeListener( pcl);
    }

    /**
      * Removes a PropertyChangeListener from the listener list.
      * This removes a PropertyChangeListener that was registered
      * for all properties.
      * @param pcl - The PropertyChangeListener to be removed
      */
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        _propertyChanges.removePropertyChangeListener(pcl);
    }

    /**
      * Reports a bound property update to any registered listeners.
      * The oldValue and the newValue may be null and will be passed through.
      * @param strPropertyName - The name of the property that was changed
      * @param oldValue - The old value of the property
      * @param newValue - The new value of the property
      */
    public void firePropertyChange(String strPropertyName, Object oldValue, Object newValue) {
            _propertyChanges.firePropertyChange(strPropertyName, oldValue, newValue);
    }

	
  // Methods from IDataSourceComponent
  
	/**
	  * Adds an input that is passed to the dispatcher.
	  * @see com.zalnono.openviz2.fw.base.IDispatcher
	  */
	protected void _addInputDataSource(IDataSourceProxy prx)
	{
		_inputDataSources.addElement(prx);
	}

	/**
	  * Adds an output whose listeners are notified by sendUpdateNeeded().
	  * @see com.zalnono.openviz2.fw.base.IDispatcher
	  */
	
	protected void _addOutputDataSource(IDataSource src)
	{
		_outputDataSources.addElement(src);
	}

    protected void _setDispatcher(IDispatcher disp)
	{
		_dispatcher = disp;
	}

    // Now some debugging methods

    /*
     * Print the list of input DataSourceProxies as info messages
     */
    protected void _listInputDataSources(int infoLevel, Vector v) {
        Enumeration e = v.elements();
        IDataSourceProxy p;
        while (e.hasMoreElements()) {
            p = (IDataSourceProxy)e.nextElement();
            infoMessage(infoLevel, p.toString());
        }
    }

    /*
     * Print the list of output DataSources as info messages
     */
    protected void _listOutputDataSources(int infoLevel, Vector v) {
        Enumeration e = v.elements();
        IDataSource p;
        while (e.hasMoreElements()) {
            p = (IDataSource)e.nextElement();
            infoMessage(infoLevel, p.toString());
        }
    }

 }
