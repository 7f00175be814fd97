package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

/**
 * Implenetation of interface IFieldSource
 *
 */
public class FieldSource implements IFieldSource 
{
	public FieldSource(
		IDataSourceComponent component, 
		String propertyName) 
	{
		_component = component;
		_propertyName = propertyName;
	}

	/**
	 * Get the component that owns this datasource
	 */
	public IDataSourceComponent getComponent() 
	{	
		return _component;
	}

	/**
	 * Get the name of this node	
	 */
	public String getPropertyName() 
	{
		return _propertyName;
	}

	/**
	 * Get the field 
	 */
	public IField getField() 
	{
		// Updates the owning component before returning, so the field is current.
		_component.update(null);
		return _field;
	}

	/**
	 * Set the field
	 */
	public void setField(IField field) 
	{
		_field = field;
	}


	public String toString() 
	{
		String result = "Field: " + _propertyName + ", ";
		if (_field != null) {

			// Assumes a non-null field always has a mesh with coordinates.
			result += "extents = " + 
				_field.getMesh().getCoordinates().getExtents();

		} else {
			result += "Null";
		}
		
		return result;
	}
		

	//****************************
	//
	// Instance variables 
	//
	//****************************

	protected IDataSourceComponent _component;

	protected String _propertyName;

	//
	// Current field. 
	//
	protected IField _field;

} // ----- end of class -----
