package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;

/**
 * Interface implemented by components that contain <code>DataSources</code>, 
 * including <code>DataMaps</code>, <code>Fields</code> and 
 * <code>StringMaps</code>. 
 * 
 * <code>DataSources</code> use a dependency model to notify 
 * <code>Components</code> when their data changes. 
 * The <code>Update</code> method indicates which propertyName values in the 
 * DataSource may have changed since the last time the <code>Component</code>
 * was updated or drawn. 
 * The <code>PropertyChanged</code> event is fired whenever a control or data 
 * map property that participates in the dependency system has changed. 
 * The <code>markDirty</code> method on the <code>Component</code> is called to
 * notify the <code>Component</code> that it needs to be updated during the next 
 * traversal so it will request any data that has changed through it's 
 * input DataSources.
*/
public interface IDataSourceComponent
{
    /**
     * This method is typically implemented by SceneNodeAttributes which are
     * inside of the DataSource, not just those leading to the DataSinks.
     * This method takes a parameter of the graph traversal Context. This method 
     * is called by all DataSources contained within this attributes module to 
     * determine if they have changed.
     *
     * If its parent node for this DataSource is changed for any reason, the method 
     * returns TraverserResult.STOP.
     *
     * The DataSinkComponent contains the DataSources and is responsible for
     * determining if it needs to continue the update traversal.
     *
     * @param context The traversal context.
     */
    public TraverserResultEnum update(Context context);

    /**
     * 
     * This method notifies any framework component that a data object has changed
     * to marked it dirty, so the data traversal will continue down through here
     * to the SceneNodes.
     * This listener is called when an input data map provides a different data
     * object to this component.
     *
     * @param listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes this listener from the list of listeners to fire when a change it
     * made.
     * @param listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);

}
