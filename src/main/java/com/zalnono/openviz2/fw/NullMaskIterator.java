package com.zalnono.openviz2.fw;

/**
 * Cursor over a mask's linear index; the step methods move along dimensions of the mask's
 * Dimensions as they were at construction.
 */
public class NullMaskIterator 
{
	// iterator support
	public NullMaskIterator (NullMask nm) {
		_nullMask = nm;
		_pos = 0;
		// Taken once, so later pushBack or setNumValues on the mask are not seen by this iterator.
		_maxpos = _nullMask.getNumValues ();
		Dimensions dims = nm.getDimensions ();
		_step = new int[dims.getNumDimensions()];
		// Step for dimension i is the product of all lower dimension sizes, e.g. 4x3 gives steps 1
		// and 4.
		_step[0] = 1; 
		for (int i = 1; i < _step.length; i++) {
			_step[i] = _step[i-1] * dims.getDimension(i-1);
		}
	}
	
	public NullMaskIterator (NullMask nm, int pos) {
		this (nm);
		// Allows positions up to one past the end position, and does not reject negative values.
		if (pos > _maxpos+1)
			throw new ArrayIndexOutOfBoundsException("index "+pos+" not in range [0.."+(_maxpos+1)+"]");
		_pos = pos;
	}
	
	public NullMaskIterator (NullMaskIterator other) {
		_nullMask = other._nullMask;
		_pos = other._pos;
		_maxpos = other._maxpos;
		// The step array is shared with other rather than copied.
		_step = other._step;
	}
	
	public boolean valid () {
		return _pos >= 0 && _pos < _maxpos;
	}
	
	/**
	 * This method returns the object that this iterator
	 * is iterating over.
	 */
	public NullMask getContainer ()
	{
		return _nullMask;
	}
	
	void setToEnd () {
		_pos = _maxpos;
	}
	
	/**
	 * This method increments the iterator (same as stepX ()).
	 */
	public NullMaskIterator advance () {
		_pos++;
		return this;
	}
	
	/**
	 * This method increments the iterator pointer in the X dimension.
	 */
	public NullMaskIterator stepX () {
		return advance ();
	}
	
	/**
	 * This method increments the iterator pointer in the Y dimension.
	 */
	public NullMaskIterator stepY () {
		// Needs at least 2 dimensions; stepZ needs 3, otherwise the array index fails.
		_pos += _step[1];
		return this;
	}
	
	/**
	 * This method increments the iterator pointer in the Z dimension.
	 */
	public NullMaskIterator stepZ () {
		_pos += _step[2];
		return this;
	}
	
	/**
	 * This method returns the value that this iterator is pointing to.
	 */
	public boolean getValue () {
		return _nullMask.getNull (_pos);
	}
	
	/**
	 * This method sets the value of the element this iterator is pointing to.
	 */
	public void setValue (boolean value) {
		_nullMask.setNull (_pos, value);
	}
	
	/**
	 * This method returns the value of the element previous to the 
	 * one this iterator is pointing to in the X dimension.
	 */	
	public boolean getPrevX () {
		return _nullMask.getNull (_pos-1);
	}
	
	/**
	 * This method returns the value of the element after the 
	 * one this iterator is pointing to in the X dimension.
	 */	
	public boolean getNextX () {
		// Neighbour reads are not range checked against _maxpos; only the mask array bounds limit
		// them.
		return _nullMask.getNull (_pos+1);
	}
	
	/**
	 * This method returns the value of the element previous to the 
	 * one this iterator is pointing to in the Y dimension.
	 */	
	public boolean getPrevY () {
		return _nullMask.getNull (_pos-_step[1]);
	}
	
	/**
	 * This method returns the value of the element after the 
	 * one this iterator is pointing to in the Y dimension.
	 */	
	public boolean getNextY () {
		return _nullMask.getNull (_pos+_step[1]);
	}
	
	/**
	 * This method returns the value of the element previous to the 
	 * one this iterator is pointing to in the Z dimension.
	 */	
	public boolean getPrevZ () {
		return _nullMask.getNull (_pos-_step[2]);
	}
	
	/**
	 * This method returns the value of the element after the 
	 * one this iterator is pointing to in the Z dimension.
	 */	
	public boolean getNextZ () {
		return _nullMask.getNull (_pos+_step[2]);
	}
	
	int _pos;
	int _maxpos;
	int[] _step;
	NullMask _nullMask;
}
