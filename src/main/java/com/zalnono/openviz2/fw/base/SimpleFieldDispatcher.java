package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatcher that pulls the single input field out of the update descriptors and hands only that
 * field to the dispatchee.
 */
public class SimpleFieldDispatcher implements IDispatcher
{
   ISimpleFieldDispatched _dispatchee;
   
   public SimpleFieldDispatcher( ISimpleFieldDispatched dispatched )
   {
      _dispatchee = dispatched;
   }
   
   /**
    * Gets the input field from the update descriptors and passes it to the
    * simpleUpdate routine of the dispatchee.
    *
    * @param context The current update context.
    * @param updateDescriptorVector A vector containing instances of
    * UpdateDescriptor.
    */
   
   public void dispatch( Context context,
      			         Vector   updateDescriptorVector )
   {
      // ComponentUtil picks the input field out of the descriptor vector; the context is not used.
      IField inputField = ComponentUtil.getInputField( updateDescriptorVector );
      
      _dispatchee.simpleUpdate( inputField );
   }

}
