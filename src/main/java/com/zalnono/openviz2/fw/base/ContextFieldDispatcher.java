package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
  * Built in context dispatcher.
  * This automatically calls contextUpdate(Context, IField)  on the
  * IContextFieldDispatched object given to it's constructor.
  * @see IContextFieldDispatched#contextUpdate(Context, IField)
  */
public class ContextFieldDispatcher implements IDispatcher {
	/*
	 * This is the IContextFieldDispatchee.
	 */
	IContextFieldDispatched _dispatchee;
	
	/**
	 * Simply remember what to dispatch to
	 */
	public ContextFieldDispatcher(IContextFieldDispatched dispatchee)
	{
		_dispatchee = dispatchee;
	}
    /**
	  * Get the field from the first input and call contextUpdate(Context, IField).
	  */
	public void dispatch(Context context, Vector inputProxies)
	{
		// The field may be null when there is no input or no source, so contextUpdate must accept
		// a null field.
		IField field = ComponentUtil.getInputField(inputProxies);

		_dispatchee.contextUpdate(context, field);
	}
}
