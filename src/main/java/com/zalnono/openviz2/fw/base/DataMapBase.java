package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Base implementation of IDataMap.  Note that this class maintains a sequence number
 * which, upon creation, is initialized to 0.  If derived subclasses are aware that changes 
 * have occurred then they can call incrementSequenceNumber() to advance to the next
 * valid value.
 *
 */
public abstract class DataMapBase implements IDataMap 
{
	// **** PUBLIC/PROTECTED (external APPLICATION) INTERFACES

	//
	// Constructor
	//
	public DataMapBase(IComponentExceptionGenerator parent) 
	{
		if (parent == null) {
			_parent = null;

		} else {
			// A non-null parent must also be an IDataSourceComponent, because update() casts it to
			// that type.
			if (!(parent instanceof IDataSourceComponent)) {
				throw new java.lang.Error("object must implement both IDataSourceComponent interfaces");
			}
			_parent = parent;
		}
	}

	//****************************
	//
	// Sequence number methods -- IDataMap methods
	//
	//****************************

	public int getSequenceNumber() 
	{
		return _sequenceNumber;
	}

	//****************************
	//
	// Label methods -- IDataMap methods
	//
	//****************************


	public String getLabel() 
	{
		// Returns a fresh copy, so the caller never holds the field's own instance.
		return new String (_label);
	}

	public void setLabel(String str) 
	{
		// A null argument throws NullPointerException here, so the label is never null.
		_label = new String (str);
	}
	
	//****************************
	//
	// Unit methods -- IDataMap methods
	//
	//****************************


	public String getUnit() 
	{
		return new String (_unit);
	}

	public void setUnit(String str) 
	{
		// As with the label, a null unit throws here and the stored unit stays non-null.
		_unit = new String (str);
	}


	// **** PRIVATE (internal ViSUAL to ViSUAL) INTERFACES

	//****************************
	//
	// Forced update methods -- DRC methods
	//
	//****************************


	protected void incrementSequenceNumber()
	{
		// Only subclasses advance the number; nothing in this class increments it on its own.
		++_sequenceNumber;
	}


	//****************************
	//
	// Mapping methods -- IDataMap methods
	//
	//****************************

	public IDataMap.Result mapValues(
		Array nameValues,
		NullMask nameMask ) 
	{
		// The parent is brought up to date before mapping, so the map works on current data.
		update();
		try {
			return _mapValues(nameValues, nameMask);

		} catch (ComponentException e) {
			// The parent is notified first, then the error is rethrown unchecked, keeping only its
			// message.
			generateComponentExceptionEvent(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	//
	// Implemented by derived classes. 
	//
	protected abstract IDataMap.Result _mapValues(
		Array nameValues,
		NullMask nameMask ) ;


	//****************************
	//
	// Output data type method -- IDataMap methods
	//
	//****************************

	public Class getOutputDataType(Class reqType) 
	{
		update();
		try {
			return _getOutputDataType(reqType);

		} catch (ComponentException e) {
			generateComponentExceptionEvent(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	//
	// Implemented by derived classes. 
	//
	protected abstract Class _getOutputDataType(Class requireType);



	//****************************
	//
	// Check output data type method -- the major difference between this and
	// getOutputDataType() is that there can be one or more values of
	// input for which a map cannot be computed.
	//
	//****************************
    public DataCheckEnum checkOutputDataType(Class testType) 
	{
		update();
		try {
			return _checkOutputDataType(testType);

		} catch (ComponentException e) {
			generateComponentExceptionEvent(e);
			throw new RuntimeException(e.getMessage());
		}
	}

	
	//
	// Implemented by derived classes. 
	//
	protected abstract DataCheckEnum _checkOutputDataType(Class testType);


	//****************************
	//
	// Exception methods -- Protected methods
	//
	//****************************

	protected void generateComponentExceptionEvent(ComponentException ce) 
	{
		// With no parent, the exception event is dropped and the caller still rethrows it.
		if (_parent != null) {
			_parent.generateComponentExceptionEvent(ce);
		}
	}


	//****************************
	//
	// Update methods -- Protected methods
	//
	//****************************


	protected void update() 
	{
		//
		// Update the parent (if any).
		//
		if (_parent != null) {
			// A failed parent update loses the original ComponentException and its message; only
			// the fixed text remains.
			try {
				((IDataSourceComponent) _parent).update(null);
			} catch (ComponentException e) {
				throw new RuntimeException("failed to update datamap");
			}
		}
	}
	


	// **** INSTANCE VARIABLES

	//
	// Sequence number.
	//
	private int _sequenceNumber = 0;

	//
	// Lable maintained by every datamap.
	//
	private String _label = new String();

	//
	// Unit maintained by every datamap.
	//
	private String _unit = new String();

	//
	// Parent (if any)
	//
	private IComponentExceptionGenerator _parent;

} // ----- end of class -----
