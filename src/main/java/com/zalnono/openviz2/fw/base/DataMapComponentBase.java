package com.zalnono.openviz2.fw.base;

/**
 * Base class for datamap components that forward component exceptions
 *
 */
public abstract  class DataMapComponentBase extends ComponentBase implements IComponentExceptionGenerator {


	//****************************
	//
	// Constructors
	//
	//****************************

	/**
	 * Constructor
	 */
	public DataMapComponentBase(String name) {
		super(name);
	}

	
	//****************************
	//
	// Exception methods -- IComponentExceptionGenerator methods
	//
	//****************************

	public void generateComponentExceptionEvent(ComponentException ce) 
	{
		// Wraps the exception with this component as its source before passing it to the base
		// class.
		super.generateComponentExceptionEvent(new ComponentException(ce, this));
	}

} // ----- end of class -----
