package com.zalnono.openviz2.fw.field;

/**
 * Interface to collection of data arrays.
 */
public interface IDataArrayCollection
{
    // Gets number of data arrays.
    int getNumDataArrays();

    // Gets data array at specified index.
    IDataArray getDataArray(int index);

}
