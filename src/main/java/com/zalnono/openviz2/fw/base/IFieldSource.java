package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

/**
 * Interface that provides access to the methods that get values
 * from fields.  Since this is a DataSource, it is used so that
 * the component that needs the datasources does not have to hold
 * direct references to the DataSources themselves.  This eases the
 * complexity of dealing with update traversal, by allowing updating to
 * happen across graphs rather than forcing it to go through the
 * multiple attribute objects.
*/
public interface IFieldSource extends IDataSource
{
  /**
   * @return the field of this object.
   */
  public IField getField();
}
