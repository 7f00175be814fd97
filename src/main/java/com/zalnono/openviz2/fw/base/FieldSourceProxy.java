package com.zalnono.openviz2.fw.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Implementation of IDataSourceProxy that handles fields
 *
 */
public class FieldSourceProxy 
	implements IDataSourceProxy, PropertyChangeListener 
{

	public FieldSourceProxy(
        IDataSinkComponent component,
        String propertyName) 
	{
		_component = component;
		_propertyName = propertyName;
	}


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
		// Reacts only to the connected source's property or to a null property name; after
		// disconnect _dataSource is null and this would throw.
		if (evt.getPropertyName() == null
			|| evt.getPropertyName().equals(_dataSource.getPropertyName())) {
			_dirty = true;
			_component.markDirty();
		}
	}

	//
	// Connection
	//
	
	public void setSource(IFieldSource source)
	{
		// A null source disconnects, and the sink is still marked dirty.
		if (isConnected()) {
			_disconnect();
		}
		_dirty = true;
		_component.markDirty();

		if (source == null) {
			return;
		}
	
		_dataSource = source;
	}


	public void connect(IFieldSource source) 
	{
		setSource(source);
		if (_dataSource != null) {
			try  {
				// If listener registration fails, the proxy falls back to the unconnected state.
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

		// Unregisters before dropping the reference, so the source stops notifying this proxy.
		_dataSource.getComponent().removePropertyChangeListener(this);
		_dataSource = null;
	}


	public boolean isConnected()
	{
		return _dataSource != null;
	}


	public IFieldSource getSource()
	{
		return _dataSource;
	}


	// DRC methods
	
	/**
	 * isDirty method.
	 * This is so the sink knows if it needs to acquire a new field
	 */	
	public boolean isDirty () 
	{
		return _dirty;
	}

	/**
	 * setDirty method.
	 * This is so the sink knows if it needs to acquire a new field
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
	// The field data source
	//
	private IFieldSource _dataSource;

	//
	// Indicates if field is dirty
	//
	private boolean _dirty = true;


} // ----- end of class -----
