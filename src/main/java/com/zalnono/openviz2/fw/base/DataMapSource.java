package com.zalnono.openviz2.fw.base;

/**
 * Implenetation of interface IDataMapSource
 *
 */
public class DataMapSource implements IDataMapSource 
{
	public DataMapSource(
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
	 * Get the map 
	 */
	public IDataMap getDataMap() 
	{
		// Updates the owning component first, so the returned map matches current inputs; a null
		// component throws here.
		_component.update(null);
		return _dataMap;
	}

	/**
	 * Set the datamap
	 */
	public void setDataMap(IDataMap dataMap) 
	{
		_dataMap = dataMap;
	}


	public String toString() 
	{
		// Label and unit are appended only when non-null; the unit is prefixed with a comma even
		// when there is no label.
		String result = "DataMap: " + _propertyName + ", ";
		if (_dataMap != null) {
			if (_dataMap.getLabel() != null) {
				result += "title = " + _dataMap.getLabel();
			}
			if (_dataMap.getUnit() != null) {
				result += ", unit = " + _dataMap.getUnit();
			}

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
	// Current datamap. 
	//
	protected IDataMap _dataMap;

} // ----- end of class -----
