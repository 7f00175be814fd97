package com.zalnono.openviz2.fw.base;

/**
 * This version of the <code>Dispatcher</code> supports just the simple
 * method simpleUpdate().
*/
public interface ISimpleDispatched
{
    /**
     * unconditionally update objects.
     */
    public void simpleUpdate();

}
