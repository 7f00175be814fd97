package com.zalnono.openviz2.fw.base;

import java.util.EventObject;

/**
  * An error event wrapping a ComponentException.
  * Listeners of IComponent may receive events of this type.
  */
public class ComponentExceptionEvent 
	extends EventObject implements IComponentException 
{
    /**
     * Every accessor reads through this reference, so a null exception makes them throw
     * NullPointerException.
     */
    ComponentException _exception;

    /**
	 * Creates an event for the given exception.
	 * @param source The object on which the Event initially occurred.
	 * @param exception The exception caught from OpenViz Internals
	 */
    public ComponentExceptionEvent(Object source, ComponentException exception) 
	{
        // EventObject rejects a null source with an IllegalArgumentException.
        super(source);
        _exception = exception;
    }

    // See IComponentException for description
    public int getCode()
    {
        return _exception.getCode();
    }
    // See IComponentException for description
    public IComponent getComponent()
    {
        return _exception.getComponent();
    }
	// See IComponentException for description
	public String getMessage()
    {
        return _exception.getMessage();
    }
    // See IComponentException for description
    public ExceptionTypeEnum getType()
    {
        return _exception.getType();
    }

    public ComponentException getException()
    {
        return _exception;
    }
}
