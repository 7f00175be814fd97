package com.zalnono.openviz2.fw.base;

/**
 * Base implementation of IDiscreteDataMapInfo.
 *
 */
public abstract  class DiscreteDataMapBase 
extends DataMapBase
implements IDiscreteDataMapInfo 
{
	// **** PUBLIC/PROTECTED (external APPLICATION) INTERFACES
	
	//
	// Constructors
	//

	public DiscreteDataMapBase(IComponentExceptionGenerator parent) 
	{
		super(parent);
	}

	//****************************
	//
	// Number of values method -- IDiscreteDataInfo methods
	//
	//****************************

	public int getNumValues() 
	{
		// Same pattern as DataMapBase: update the parent, delegate to the subclass, then report
		// any ComponentException to the parent and rethrow it unchecked.
		update();
		try {
			return _getNumValues();

		} catch (ComponentException e) {
			generateComponentExceptionEvent(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	//
	// Implemented by derived classes. 
	//
	protected abstract int _getNumValues();
   
	//****************************
	//
	// Input values method -- IDiscreteDataInfo methods
	//
	//****************************

	public IDiscreteDataMapInfo.Result getInputValues() 
	{
		update();
		try {
			return _getInputValues();

		} catch (ComponentException e) {
			generateComponentExceptionEvent(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	//
	// Implemented by derived classes. 
	//
	protected abstract IDiscreteDataMapInfo.Result _getInputValues();
   
	//****************************
	//
	// Output values method -- IDiscreteDataInfo methods
	//
	//****************************

	public IDiscreteDataMapInfo.Result getOutputValues() 
	{
		update();
		try {
			return _getOutputValues();

		} catch (ComponentException e) {
			generateComponentExceptionEvent(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	
	//
	// Implemented by derived classes. 
	//
	protected abstract IDiscreteDataMapInfo.Result _getOutputValues();
 
} // ----- end of class -----
