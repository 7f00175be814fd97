package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
  * Built in context dispatcher.
  * This automatically calls contextUpdate()  on the
  * IContextDispatched object given to it's constructor.
  * @see IContextDispatched#contextUpdate
  */
public class ContextDispatcher implements IDispatcher {
	/*
	 * This is the Dispatch dispatchee.
	 */
	IContextDispatched _dispatchee;
	
	/**
	 * Simply remember what to dispatch to
	 */
	public ContextDispatcher(IContextDispatched dispatchee)
	{
		_dispatchee = dispatchee;
	}
    /**
	  * Call contextUpdate(); the inputs are ignored.
	  */
	public void dispatch(Context context, Vector inputProxies)
	{
		// Ignores the input proxies, so components with no inputs can use this dispatcher.
		_dispatchee.contextUpdate(context);
	}
}
