package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.Context;

/**
 * This version of the <code>Dispatcher</code> calls the method contextUpdate(Context context, IField field).
*/
public interface IContextFieldDispatched
{
    /**
     * Dispatch to objects that support the contextFieldDispatched interface.
     * @param context The traversal context with which the update is initiated.
     * @param field Reference to the field data object.
     */
    public void contextUpdate(Context context, IField field);

}
