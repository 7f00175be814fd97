package com.zalnono.openviz2.fw.base;

/**
 * Interface that defines the methods needed to get a data map.
*/
public interface IDataMapSource extends IDataSource
{
  /*
   * Return the data map as specified by the propertyName.
   */
  public IDataMap getDataMap();
}
