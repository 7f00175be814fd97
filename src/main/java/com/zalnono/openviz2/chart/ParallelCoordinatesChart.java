/*
 * Parallel coordinates chart built on the radar chart implementation; the behavior added here is
 * resetting attributes by property enumerator. A reset maps each enumerator value to an inherited
 * attribute through an array whose positions follow the enumerator order. It signals an update
 * only when a user-set attribute or the input field was cleared.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;

/**
    A generator for parallel coordinates charts.
*/
public class ParallelCoordinatesChart extends RadarChartImpl
{
    public final static int E_INVALID_AXIS_INDEX = 1;
	public final static int E_INVALID_SERIES_INDEX = 2;
	public final static int E_INVALID_INPUT_FIELD = 3;
	public final static int E_INVALID_NUM_AXES = 4;

    public ParallelCoordinatesChart()
    {
        this("ParallelCoordinatesChart");
    }

    public ParallelCoordinatesChart(String name)
    {
		super(name, false);
	
	}

	public synchronized void resetProperty(ParallelCoordinatesChartPropertyEnum propEnum)
	{
		// The parameter already has this type, so the check fails only for null, which raises
		// IllegalArgumentException.
		if (!(propEnum instanceof ParallelCoordinatesChartPropertyEnum)) {
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		}

		int start = (propEnum == ParallelCoordinatesChartPropertyEnum.ALL) ? 
			ParallelCoordinatesChartPropertyEnum.INPUT_FIELD.getValue() : propEnum.getValue();
		int end = (propEnum == ParallelCoordinatesChartPropertyEnum.ALL) ?
			ParallelCoordinatesChartPropertyEnum.AUTO_LAYOUT.getValue() : propEnum.getValue();
		
		// With offset 2, value minus offset gives the array slot: SHOW_LINES (5) maps to slot 3,
		// _generateLines; ALL covers values 2 through 16, which are slots 0 through 14.
		int offset = ParallelCoordinatesChartPropertyEnum.INPUT_FIELD.getValue();
		boolean changed = false;

		// indexed by property value minus offset; the input field has no attribute
		IAttribute properties[] = { null, _generateAllAxes, _generateAllSeries,
			_generateLines, _generatePoints, _generateBackground, _generateTickLines, 
			_generateTickMarks, _generateAxisLabels, _generateAxisTitles, _numTickMarks, 
			_tickMarkLength, _axleRadius, _normalizeAllAxes, _autoLayout };

		for (int i=start; i<=end; i++) {
			if (properties[i-offset] != null) {
				// Once changed is true the source-mode check is skipped, but resetValue below
				// still runs for every attribute in the range.
				changed = changed ||
					properties[i-offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				properties[i-offset].resetValue();
			}
			else if (i == ParallelCoordinatesChartPropertyEnum.INPUT_FIELD.getValue()) {
				changed = true;
				_inputField.setSource(null);
			}
		}

		// Resetting attributes that were never set by the user sends no update.
		if (changed)
			sendUpdateNeeded();
	}
}
