package com.zalnono.openviz2.fw.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Used to bind a property on a component to an IAxisMapSource.
 * The proxy registers itself as a property change listener on the
 * source's component and marks its own component dirty when the
 * source property changes.
 *
 * @see IAxisMapSource
 * @see IDataSinkComponent
 */
public class AxisMapSourceProxy
    implements IDataSourceProxy, PropertyChangeListener
{
    private IAxisMapSource _dataSource;
    /**
     * Starts dirty so the first read always pulls from the source.
     */
    private boolean _dirty = true;
    private String _propertyName;
    private IDataSinkComponent _component;

    /**
     * Create a proxy that represents a property on a component.
     *
     * @param component an IDataSinkComponent object
     * @param propertyName the name of the property to be get or set
     */
    public AxisMapSourceProxy(IDataSinkComponent component,
                                 String propertyName)
    {
        _component    = component;
        _propertyName = propertyName;
    }

    /**
     * override the finalize() method to disconnect this
     * object from it's Source
     */
    protected void finalize() throws Throwable
    {
        // Relies on finalization to unregister the listener. A proxy still registered as a
        // listener stays reachable, so this may not run until disconnected.
        if (isConnected())
            _disconnect();

        super.finalize();
    }

    /**
     * get the component associated with this proxy object
     *
     * @return a Component object that implements
     * IDataSinkComponent.
     */
    public IDataSinkComponent getComponent()
    {
        return _component;
    }

    /**
     * get the property name of the proxy on the
     * component.
     *
     * @return the property name
     */
    public String getPropertyName()
    {
        return _propertyName;
    }

    /**
     * Marks this proxy and its component dirty when the
     * connected source property changes.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        // The source component may fire changes for any of its properties; only the one this proxy
        // is bound to marks the sink dirty. An event with a null property name marks it dirty too.
        if (event.getPropertyName() == null
            || event.getPropertyName().equals(_dataSource.getPropertyName()))
        {
            _dirty = true; 
            _component.markDirty();
        }
    }

   /**
    * set the axis map source to a specified IAxisMapSource.
    * This method is to be called as a result of a connection being made
    * to the source component.
    *
    * @param source the IAxisMapSource object source of the axis map.
    */
    public void setSource(IAxisMapSource source)
    {
        if (isConnected())
            _disconnect();

        // Dirty is set even for a null source, so a disconnect also forces the sink to
        // re-evaluate.
        _dirty = true;
        _component.markDirty();

        if (source == null)
            return;

        _dataSource = source;
    }

    /**
     * connect the proxy to an IAxisMapSource.
     *
     * @param source the IAxisMapSource object source of the axis map.
     */
    public void connect(IAxisMapSource source)
    {
        // setSource alone records the source without listening; connect also registers for change
        // events.
        setSource(source);

        // register out interest in the source object
        if (_dataSource != null)
        {
            try
            {
                // If registration throws, the proxy stays disconnected, though the sink was
                // already marked dirty.
                _dataSource.getComponent()
                           .addPropertyChangeListener((PropertyChangeListener)this);
            }
            catch (Exception e)
            {
                // registration failed - drop the source
                _dataSource = null;
            }
        }
    }

    /**
     * disconnect the proxy from its IAxisMapSource.
     */
    private void _disconnect()
    {
        if (_dataSource == null)
            return;

        // remove our interest in the source object
        _dataSource.getComponent()
                   .removePropertyChangeListener((PropertyChangeListener)this);
        _dataSource = null;
    }

    /**
     * get the connection state of this proxy to it's
     * IAxisMapSource.
     *
     * @return true if this proxy represents a connection
     * to some IAxisMapSource.
     *
     * @see IDataSourceProxy
     */
    public boolean isConnected()
    {
        return (_dataSource != null);
    }

   /**
    * get the IAxisMapSource object this proxy is connected to
    *
    * @return The IAxisMapSource object or null if this
    * proxy is not connected.
    *
    * @see #isConnected
    */
    public IAxisMapSource getSource()
    {
        return _dataSource;
    }

    /**
     * This method is to determine if this proxy is out of
     * date with respect to the source object it is attached to.
     *
     * @return true when the proxy is dirty.
     *
     * @see IDataSourceProxy
     */
    public boolean isDirty()
    {
        return _dirty;
    }

    /**
     * mark this proxy as 'dirty' or not dirty
     *
     * @see IDataSourceProxy
     */
    public void setDirty(boolean dirtyVal)
    {
        _dirty = dirtyVal;
    }

    /**
     * Returns a String that describes the settings of this 
     * input axis map proxy.
     *
     * @return a String describing the settings of this object
     */
    public String toString()
    {
        String result = _propertyName + ": ";

        if (_dataSource != null)
        {
            result += _dataSource.toString();
        }
        else
            result += "Not Connected";

        return result;
    }
}
