package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * The dispatcher classes allow code to efficiently dispatch multiple dependent 
 * <code>Components</code> through optimized interfaces. 
 * 
 * The framework knows which interface to call <br>
 * without going through the user defined object's IF, Instanceof, IF, Instance 
 * chains.
*/
public interface IDispatcher
{
    /**
     * Method to dispatch all custom <code>Components</code>.
     * @param context Traversal context to dispatch against.
     * @param list Vector of a mix of simple update components.
     */
    public void dispatch(Context context, Vector list);
    
}
