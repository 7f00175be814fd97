package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat3;

import java.util.EventObject;

/**
 * Carries a manipulator's new minimum and maximum corners; the six floats are stored as given,
 * with no check that each minimum is below its maximum.
 */
public class ExtentsChangeEvent extends EventObject
{
	// Class data
	private float _fXMin, _fYMin, _fZMin;
	private float _fXMax, _fYMax, _fZMax;
	private boolean _bLast;

	/**
	 * Constructor.
	@param obj the source of the event. 
	@param fXMin minimum x extent of manipulator. 
	@param fYMin minimum y extent of manipulator. 
	@param fZMin minimum z extent of manipulator. 
	@param fXMax maximum x extent of manipulator. 
	@param fYMax maximum y extent of manipulator. 
	@param fZMax maximum z extent of manipulator. 
	@param bLast indicates whether or not this is the last event in a series of events (like during
	a mouse drag).
	*/
	public ExtentsChangeEvent(Object obj, float fXMin, float fYMin, float fZMin, 
			float fXMax, float fYMax, float fZMax, boolean bLast)
	{
		super(obj);
		_fXMin = fXMin;
		_fYMin = fYMin;
		_fZMin = fZMin;
		_fXMax = fXMax;
		_fYMax = fYMax;
		_fZMax = fZMax;
		_bLast = bLast;
	}
   
	/**
	 * return manipulator extents
	 */			
	public PointFloat3[] getExtents()
	{
		// A new array is built on every call: index 0 holds the minima, index 1 the maxima.
		PointFloat3[] pfReturn = new PointFloat3[2];
		pfReturn[0] = new PointFloat3(_fXMin, _fYMin, _fZMin);
		pfReturn[1] = new PointFloat3(_fXMax, _fYMax, _fZMax);
		return pfReturn;
	}

	/**
	 * get the "last" flag
	 */			
	public boolean getLast()
	{
		return _bLast;
	}
}
