package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

/**
 * simple version of the <code>Dispatcher</code> that calls the 
 * method simpleUpdate(IField field).
*/
public interface ISimpleFieldDispatched
{
    /**
     * Dispatch to objects that support the updateField interface.
     * @param field Reference to the field data object.
     */
    public void simpleUpdate(IField field);

}
