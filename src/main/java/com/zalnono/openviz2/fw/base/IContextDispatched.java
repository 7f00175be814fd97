package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * This version of the <code>Dispatcher</code> supports just the simple
 * method contextUpdate(Context context).
*/
public interface IContextDispatched
{
    /**
     * unconditionally update objects.
     * @param context The traversal context with which the update is initiated.
     */
    public void contextUpdate(Context context);

}
