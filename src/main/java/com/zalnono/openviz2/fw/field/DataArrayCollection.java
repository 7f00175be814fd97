/*
 * Keeps IDataArray entries in an inherited Vector, in the order they were added. getDataArray
 * casts the element at the index, so an object of another type added through Vector's own methods
 * fails with ClassCastException when it is read back.
 */
package com.zalnono.openviz2.fw.field;

import java.util.Vector;

/** 
 * Basic implementation of IDataArrayCollection.
 *
 * @see com.zalnono.openviz2.fw.field.IDataArrayCollection
 */
public class DataArrayCollection extends Vector implements
        IDataArrayCollection {

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArrayCollection
     */
    public IDataArray getDataArray(int index) {
        return (IDataArray)elementAt(index);
    }
    
    /**
     * @see com.zalnono.openviz2.fw.field.IDataArrayCollection
     */
    public int getNumDataArrays() {
        return size();
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArrayCollection
     */
    public void addDataArray(IDataArray dataArray) {
        addElement(dataArray);
    }
}
