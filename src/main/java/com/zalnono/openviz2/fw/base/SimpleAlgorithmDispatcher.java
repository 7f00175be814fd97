package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatcher that ignores the context and update descriptors and simply runs the algorithm's
 * update.
 */
public class SimpleAlgorithmDispatcher implements IDispatcher
{
   IComponent _component;
   Algorithm _algorithm;
   
   public SimpleAlgorithmDispatcher( IComponent component, Algorithm algorithm )
   {
      _component = component;
      _algorithm = algorithm;
   }
   
   /**
    * Calls the update routine of the algorithm.
    *
    * @param context The current update context.
    * @param updateDescriptorVector A vector containing instances of
    * UpdateDescriptor.
    */
   
   public void dispatch( Context context,
      			         Vector   updateDescriptorVector )
   {
      // The context and descriptor vector are not passed on; every dispatch runs a full update.
      _algorithm.update();   
   }

}
