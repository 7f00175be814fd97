package com.zalnono.openviz2.fw.base;

/**
 * IDataSource base definition.
*/
public interface IDataSource
{
    /**
     * Some data sources will have a <code>DataSourceProxy</code> which 
     * is used to translate from the property to a <code>Component</code>. 
     * Accessor allows the framework to traverse through either data map 
     * sources or <code>DataSourceProxies</code> without knowing specifically
     * which they are.
     *
     * @return the component that provides this data source.
     */
    public IDataSourceComponent getComponent();

    /**
     * @return the property name to be retrieved through the data source
     */
    public String getPropertyName();
}
