/*
 * Mutable set of settings for one axis: which node data index it reads, a discrete flag, whether
 * explicit min/max bounds apply, the bounds themselves, and a bin count. It only holds values;
 * nothing here uses them or checks that they agree with each other.
 */
package com.zalnono.openviz2.viz.util;

public class AxisSpec {

	//Variables
	private int     _nodeDataIndex = 0;
    private boolean _discrete = false;
    private boolean _useMinMax = false;
    /**
     * The bounds default to -1e6 and 1e6; nothing enforces that min is below max.
     */
    private double _minValue = -1e6;
    private double _maxValue = 1e6;
    /**
     * Defaults to 10; setNumBins accepts any value, including zero or a negative number.
     */
    private int    _numBins = 10;

    // NodeDataIndex property
	public int getNodeDataIndex()
	{
		return _nodeDataIndex;
	}
	public void setNodeDataIndex(int nodeDataIndex)
	{
		_nodeDataIndex = nodeDataIndex;
	}
    // Discrete property
	public boolean isDiscrete() {
		return _discrete;
	}
	/**
	 * This setter reuses the getter's name and differs only by its boolean parameter.
	 */
	public void isDiscrete(boolean _discrete) {
		this._discrete = _discrete;
	}
    // UseMinMax property
	public boolean useMinMax()
	{
		return _useMinMax;
	}
	/**
	 * The setter is named useMinmax, while the getter is useMinMax.
	 */
	public void useMinmax(boolean _useMinMax)
	{
		this._useMinMax = _useMinMax;
	}
    // MinValue property
	public double getMinValue()
	{
		return _minValue;
	}
	public void setMinValue(double minValue)
	{
		_minValue = minValue;
	}
    // MaxValue property
	public double getMaxValue()
	{
		return _maxValue;
	}
	public void setMaxValue(double maxValue)
	{
		_maxValue = maxValue;
	}
    // NumBins property
	public int getNumBins() {
		return _numBins;
	}
	public void setNumBins(int _numBins) {
		this._numBins = _numBins;
	}

	public void AxisSpec() {
	}

}
