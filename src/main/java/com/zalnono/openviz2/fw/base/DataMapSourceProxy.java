package com.zalnono.openviz2.fw.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Implementation of IDataSourceProxy that handles datamaps
 *
 */
public class DataMapSourceProxy 
	implements IDataSourceProxy, PropertyChangeListener 
{

	public DataMapSourceProxy(
        IDataSinkComponent component,
        String propertyName) 
	{
		_component = component;
		_propertyName = propertyName;
	}


	/**
	 * Removes this listener from the source component if still connected, so the source stops
	 * notifying it.
	 */
	protected void finalize() throws Throwable 
	{
		if (isConnected()) {
			_disconnect();
		}

		super.finalize();
	}


	//
	// Access
	//
	
	public IDataSinkComponent getComponent()
	{
		return _component;
	}


	public String getPropertyName()
	{
		return _propertyName;
	}

	//
	// Update
	//

	/**
	 * Called when bound object changed.
	 * Owner must check for interested properties.
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Only changes to the connected source's own property, or events with a null property
		// name, mark this sink dirty. Events arriving after disconnect would throw, because
		// _dataSource is null.
		if (evt.getPropertyName() == null
			|| evt.getPropertyName().equals(_dataSource.getPropertyName())) {
			_dirty = true;
			_component.markDirty();
		}
	}

	//
	// Connection
	//
	
	public void setSource(IDataMapSource source)
	{
		// Disconnects and marks the sink dirty even when the new source is null, so a null source
		// acts as a disconnect.
		if (isConnected()) {
			_disconnect();
		}
		_dirty = true;
		_component.markDirty();

		if (source == null) {
			return;
		}
	
		// setSource alone does not register for change events; connect() does that.
		_dataSource = source;
	}


	public void connect(IDataMapSource source) 
	{
		setSource(source);
		if (_dataSource != null) {
			try  {
				// If registration fails, the proxy falls back to the unconnected state instead of
				// failing.
				_dataSource.getComponent().addPropertyChangeListener(this);

			} catch (Exception e) {
				//
				// Switch to null connection.
				//
				_dataSource = null;
			}
		}	
	}

	private void _disconnect()
	{
		if (_dataSource == null) {
			return;
		}

		// Clearing the reference after unregistering makes isConnected() false.
		_dataSource.getComponent().removePropertyChangeListener(this);
		_dataSource = null;
	}


	public boolean isConnected()
	{
		return _dataSource != null;
	}


	public IDataMapSource getSource()
	{
		return _dataSource;
	}


	// DRC methods
	
	/**
	 * isDirty method.
	 * This is so the sink knows if it needs to acquire a new datamap
	 */	
	public boolean isDirty () 
	{
		return _dirty;
	}

	/**
	 * setDirty method.
	 * This is so the sink knows if it needs to acquire a new datamap
	 */	
	public void setDirty (boolean dirty) 
	{
		_dirty = dirty;
	}

	public String toString() 
	{
		String result  = _propertyName + ": ";
		if (_dataSource != null) {
			result += _dataSource.toString();
		} else {
			result += "Not Connected";
		}

		return result;
	}

	//--- PRIVATE FIELDS/VARIABLES

	//
	// Owning component
	//
	private IDataSinkComponent _component;

	//
	// Public name of the source connector
	//
	private String _propertyName;

	//
	// The datamap source
	//
	private IDataMapSource _dataSource;

	//
	// Indicates if datamap is dirty
	//
	private boolean _dirty = true;


} // ----- end of class -----
