package com.zalnono.openviz2.fw.base;

/**
*   Since some components must hold their DataSources in member variables,
*   they must also hold the parent component.  This is an issue because
*   the Field, DataMap, and StringMap objects will need to make callbacks to
*   the appropriate component inside of their update methods.
*   To avoid this circular reference, which causes memory leaks, the components
*   pass their DataSources to the manager class to be set on the sub-objects.
**/
public interface IDataSourceProxy
{
        // this method is the way for managers to get to the transient parent.
        // It should be implemented by managers only
        public IDataSinkComponent getComponent();

        // The property name defines which property of the parent
        // this DataSource represents.  If this is a field, this
        // should be one of a set of known field properties.  If
        // this is a datamap and the framework needs to trigger
        // an update on it, the property should have a value of
        // "Map"
        public String getPropertyName();
}
