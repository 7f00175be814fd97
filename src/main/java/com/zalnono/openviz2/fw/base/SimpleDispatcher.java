package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatcher for components that need no inputs; the context and descriptors are dropped.
 */
public class SimpleDispatcher implements IDispatcher
{
   ISimpleDispatched _dispatchee;
   
   public SimpleDispatcher( ISimpleDispatched dispatched )
   {
      _dispatchee = dispatched;
   }
   
   /**
    * Calls the simpleUpdate routine of the dispatchee.
    *
    * @param context The current update context.
    * @param updateDescriptorVector A vector containing instances of
    * UpdateDescriptor.
    */
   
   public void dispatch( Context context,
      			         Vector   updateDescriptorVector )
   {
      _dispatchee.simpleUpdate();   
   }

}
