package com.zalnono.openviz2.fw.base;

/**
  * A Component Exception class (similar to Exception)
  * This class is thrown by Components or received as an error return I/F.
  */
public class ComponentException 
	extends java.lang.RuntimeException 
	implements IComponentException {

	protected int _code;
	protected IComponent _component;
	protected ExceptionTypeEnum _type;

	// ----------------------------------------------------------------------------------------
	/**
	  * Creates an exception from another IComponentException.
	  * <br>The type, code and message are taken from the first argument; if it is null,
	  * the type is INTERNAL, the code 0 and the message "&lt;unknown&gt;".
	  * @param ex The exception to copy
      * @param component - The IComponent where the exception originated
	  */
    public ComponentException(
        IComponentException ex, IComponent component)
	{ 
		// A null source falls back to INTERNAL, code 0 and the message "<unknown>".
		this(component,
				ex != null ? ex.getType() : ExceptionTypeEnum.INTERNAL,
				ex != null ? ex.getCode() : 0,
				ex != null ? ex.getMessage() : "<unknown>");
	} 
	// ----------------------------------------------------------------------------------------
	/**
	  * Creates an exception for the given component, type, code and message.
      * @param component - The IComponent where the exception originated.
	  * @param etype - Internal aspect of the component where error originated.
	  * @param code - An error code specific to that type
	  * @param message - An English message describing the exception
	  */
    public ComponentException(
        IComponent component, 
        ExceptionTypeEnum etype, 
        int code,
        String message)
	{
		super(message);
		_code = code;
		_component = component;
		_type = etype;
	}

	// ----------------------------------------------------------------------------------------
	/*
	  * Return the Component where the exception originated
	  */
	public IComponent getComponent()
	{
		return _component;
	}
	
	/*
	  * Return a unique code specific for that TypeEnum
	  */
	public int getCode()
	{
		return _code;
	}
	
	/*
	  * Returns the type of the exception.
	  */
	public ExceptionTypeEnum getType()
	{
		return _type;
	}
	// ----------------------------------------------------------------------------------------
	/*
	  * Sets the Component of this exception if none was set yet.
	  */
	public void initComponent(IComponent component)
	{
		// Only fills in a missing component, so the one where the exception originated is never
		// overwritten.
		if(_component == null)
			_component = component;
    }

}
