package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * DataMap class that maps input data values directly to output colors.
 * 
 */

public abstract class ScaleMapBase extends DataMapBase{

	/**
	 * Output color value for a data input of 0
	 */
	protected PointFloat3 _minOutput = new PointFloat3(0f, 0f, 0f);

	/**
	 * Output color value for a data input of 1
	 */
	protected PointFloat3 _maxOutput = new PointFloat3(1f, 1f, 1f);

	/**
	 * Constructor. _minOutput defaults to black, _maxOutput defaults to
	 * white.
	 */
	public ScaleMapBase() {
		// No data source is supplied to the base class; a subclass maps values on its own.
		super(null);
	}

	// manage min/max output

	/**
	 * Get the output color PointFloat3 that represents a data input value of 0 
	 * @return output color that represents a data input value of 0
	 */
	public PointFloat3 getMinOutput() {
		// The stored instance is returned rather than a copy, so a caller that mutates it changes
		// the mapping.
		return _minOutput;
	}

	/**
	 * Set the output color PointFloat3 that represents a data input value of 0 
	 * @param outputColor The output color that should represent a data input value of 0
	 */
	public void setMinOutput(PointFloat3 outputColor) { 
		// The argument is stored as given, so later changes by the caller affect this map, and
		// null is accepted.
		_minOutput = outputColor;
	}

	/**
	 * Get the output color PointFloat3 the represents a data input value of 1 
	 * @return output color PointFloat3 that represents a data input value of 1
	 */
	public PointFloat3 getMaxOutput() {
		return _maxOutput;
	}

	/**
	 * Set the output color PointFloat3the represents a data input value of 1
	 * @param outputColor The output color that should represent a data input value of 1
	 */
	public void setMaxOutput(PointFloat3 outputColor) {
		_maxOutput = outputColor;
	}
}
