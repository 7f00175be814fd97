package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
* Interface implemented by all DataMappers 
*/

public interface IDataMapper
{

/**
* Returns the number of rows in the data mapped output field 
*/

public int getNumRows();

/**
* Returns the number of columns in the data mapped output field 
*/

public int getNumColumns();

/**
* Returns the data mapped output field 
*/

public IFieldSource getOutputField();


} // IDataMapper
