package com.zalnono.openviz2.fw.base;

/**
 * Interface implemented the data consumer, the <code>DataSinkComponent</code>. 
 * 
 * The <code>Component</code> is a frame instantiation which has the opportunity 
 * to consume data and make use of a data map.<br><br>
 * 
 * <code>update()</code> provides the ability to re-evaluate  the 
 * DataSinkComponent's state and the getDataMap method 
 * provides the mechanism to give data. 
 * 
 * <code>DataSourceComponents</code> ensure the data maps are up-to-date before 
 * returning the map. 
*/
public interface IDataSinkComponent
{
  /**
   * Marks the <code>DataSinkComponent</code> as needing it's cached data
   * refreshed. This is used by <code>DataSourceComponents</code> to indicate to 
   * a consuming <code>DataSinkComponent</code> specific component update state. 
   * So a <code>DataSourceComponent</code> marks a dependent 
   * <code>DataSinkComponents</code> dirty from an event handler or 
   * <code>Update</code> method and the dependent <code>DataSinkComponent</code> 
   * will get it's <code>Update</code> called to handle the dirty state. 
  */
  public void markDirty();
}
