package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IAxisMap;

/**
 * Used to bind an IAxisMap to a component.  In this case a
 * component is either an IComponent or a class derived from
 * IComponent that also implements
 * IDataSourceComponent<br>
 * <p>
 * This class is associated with an IAxisMapSource object so that
 * it can be passed to an AxisMapSourceProxy for connection
 * purposes.<br>
 *
 * @see IAxisMapSource
 */
public class AxisMapSource implements IAxisMapSource
{
    /**
     * _data is null until setAxisMap is called. A sink reading through getAxisMap before then
     * receives null.
     */
    protected IDataSourceComponent _component;
    protected String _propertyName;
    protected IAxisMap _data;

    /**
     * Create a source that represents a property on a component.
     *
     * @param component a component that implements IDataSourceComponent.
     * @param propertyName the name of the property to be get or set
     */
    public AxisMapSource(IDataSourceComponent component,
                                 String propertyName)
    {
        _component    = component;
        _propertyName = propertyName;
    }

    /**
     * get the component associated with this source object
     *
     * @returns a Component object that implements
     * IDataSourceComponent.
     *
     * @see com.zalnono.openviz2.fw#IDataSourceComponent
     */
    public IDataSourceComponent getComponent()
    {
        return _component;
    }

    /**
     * get the property name of the source on the
     * component.
     *
     * @returns the property name
     */
    public String getPropertyName()
    {
        return _propertyName;
    }

    /**
     * get the source data as an IAxisMap object.<br>
     * <p>
     * Note: The component is first "updated", then the stored
     * IAxisMap for the source is returned.<br>
     *
     * @returns the IAxisMap object, or null if there is no data.
     *
     * @see IAxisMap
     */
    public IAxisMap getAxisMap()
    {
        // Asks the component to update first, which is expected to push fresh data through
        // setAxisMap; the value stored afterwards is returned. This throws if the source was built
        // with a null component.
        _component.update(null);
        return _data;
    }

    /**
     * set the source data to a specified IAxisMap object
     *
     * @param data the IAxisMap object from which to set the value.
     *
     * @see IAxisMap
     */
    public void setAxisMap(IAxisMap data)
    {
        _data = data;
    }

    /**
     * Returns a String that describes the settings of this 
     * axis map.
     *
     * @returns a String describing the settings of this object
     */
    public String toString()
    {
        // The format is "AxisMap: name, " followed by the label and extents, or "Null".
        String result = "AxisMap: " + _propertyName + ", ";

        if (_data != null)
        {
            result  += "label = " + _data.getLabel();
            result  += ", coordinate extents = " +_data.getCoordinateExtents();
            result += ", value extents = " + _data.getValueExtents();
        }
        else
            result += "Null";

        return result;
    }
}
