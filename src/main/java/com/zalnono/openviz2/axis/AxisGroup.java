package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;

import java.util.Vector;

/**
 * Keeps a set of axes that share the same group properties; the element objects below are created
 * once per group and follow the most recently added axis.
 */
class AxisGroup
{
	/**
	 * The axis system passed to the constructor; every group element is built against it.
	 */
	protected AxisSystem _parent;
	/**
	 * Holds AxisBase instances in order of addition; getters read index 0, so they throw if no
	 * axis has been added yet.
	 */
	protected Vector _vecAxis;

	/* axis system elements */

	// use base classes' types to return subclass instances, so
	// group can access non-public methods of the subclass

	// this is possible because the subclass belongs to
	// the same package as the parent-class.

	protected AxisSystemAxle _axle;
	protected AxisSystemMajorTickMarks _majorTickMarks;
	protected AxisSystemMinorTickMarks _minorTickMarks;
	protected AxisSystemAxisLabels _axisLabels;
	protected AxisSystemAxisUnit _axisUnit;
	protected AxisSystemAxisText _axisText;
	protected AxisSystemMajorTickLines _majorTickLines;
	protected AxisSystemMinorTickLines _minorTickLines;

	public final synchronized IAxle getAxle() {return _axle;}
	public final synchronized IMajorTickMarks getMajorTickMarks() {
		  return _majorTickMarks;}
	public final synchronized IMinorTickMarks getMinorTickMarks() {
		  return _minorTickMarks;}
	public final synchronized IAxisLabels getLabels() {
		  return _axisLabels;}
	public final synchronized IAxisUnit getUnit() {return _axisUnit;}
	public final synchronized IAxisText getText() {return _axisText;}
	public final synchronized IMajorTickLines getMajorTickLines() 
	{
		return _majorTickLines;
	}
	public final synchronized IMinorTickLines getMinorTickLines() 
	{
		return _minorTickLines;
	}

	/**
	 * All eight elements are created here, so the element getters never return null even before
	 * any axis is added.
	 */
	public AxisGroup(AxisSystem ats)
	{
		_parent = ats;
		_vecAxis = new Vector();

		_axle = new AxisSystemAxle(ats);
		_majorTickMarks = new AxisSystemMajorTickMarks(ats);
		_minorTickMarks = new AxisSystemMinorTickMarks(ats);
		_axisLabels = new AxisSystemAxisLabels(ats);
		_axisUnit = new AxisSystemAxisUnit(ats);
		_axisText = new AxisSystemAxisText(ats);
		_majorTickLines = new AxisSystemMajorTickLines(ats);
		_minorTickLines = new AxisSystemMinorTickLines(ats);
	}

	// the properties of one axis in a group are treated to be the same as
	// the properties of all other axes in the group

	public final synchronized AxisColorMapValueEnum getColorMapValue()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0))._getColorMapValue();
	}

	/**
	 * Setters write every axis in the group, which keeps the value the getters read from the first
	 * axis equal to that of all the others; on an empty group they do nothing.
	 */
	public final synchronized void setColorMapValue(AxisColorMapValueEnum value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i))._setColorMapValue(value);
	}

	public final synchronized TextModeEnum getTextMode()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getTextMode();
	}

	public final synchronized void setTextMode(TextModeEnum value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i)).setTextMode(value);
	}
	public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getBillboardTextSizeMode();
	}

	public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i)).setBillboardTextSizeMode(value);
	}

	public final synchronized AxisScaleResolutionEnum getScaleResolution()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getScaleResolution();
	}

	public final synchronized void setScaleResolution(AxisScaleResolutionEnum value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i)).setScaleResolution(value);
	}

	public final synchronized Axis3DOrientationEnum getOrientation()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getOrientation();
	}

	public final synchronized void setOrientation(Axis3DOrientationEnum value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i)).setOrientation(value);
	}

	public final synchronized AxisJustificationEnum getJustification()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getJustification();
	}

	public final synchronized void setJustification(AxisJustificationEnum value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i)).setJustification(value);
	}

	public final synchronized double getMinimumFontSize()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getMinimumFontSize();
	}

	public final synchronized void setMinimumFontSize(double value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
			((AxisBase) _vecAxis.elementAt(i)).setMinimumFontSize(value);
	}

	public final synchronized double getMaximumFontSize()
	{
		// return the value of the first axis in the group
		return ((AxisBase) _vecAxis.elementAt(0)).getMaximumFontSize();
	}

	public final synchronized void setMaximumFontSize(double value)
	{
		for(int i=0; i < _vecAxis.size(); i++)
		((AxisBase) _vecAxis.elementAt(i)).setMaximumFontSize(value);
	}

	// set the given axis to the axis system group

	final void addAxis(AxisBase ab)
	{
		// The axis is appended before the elements are re-parented, so the elements always point
		// at the last axis in the vector.
		_vecAxis.addElement(ab);

		// set the axis system elements to the axis added
		_axle.setParent(ab);
		_majorTickMarks.setParent(ab);
		_minorTickMarks.setParent(ab);
		_axisLabels.setParent(ab);
		_axisUnit.setParent(ab);
		_axisText.setParent(ab);
		_majorTickLines.setParent(ab);
		_minorTickLines.setParent(ab);
	}

	// reset specified axis group properties to their default value.

	final void resetProperty(AxisGroupPropertyEnum prop)
	{
		// Only null fails this test, since the parameter is already typed AxisGroupPropertyEnum;
		// null is rejected with an IllegalArgumentException instead of failing later on getValue.
		if( !(prop instanceof AxisGroupPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		// ALL expands to the range JUSTIFICATION..BILLBOARD_TEXT_SIZE_MODE; any other value is a
		// one-element range.
		int firstEnumValueToProcess = (prop == AxisGroupPropertyEnum.ALL) ?
									   AxisGroupPropertyEnum.JUSTIFICATION.getValue() :
									   prop.getValue();

		int lastEnumValueToProcess = (prop == AxisGroupPropertyEnum.ALL) ?
									  AxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() :
									  prop.getValue();

		// Offset that maps enum values onto the props array, e.g. TEXT_MODE 4 - 2 = index 2.
		final int firstEnumValue = AxisGroupPropertyEnum.JUSTIFICATION.getValue();

		// Order must match the AxisGroupPropertyEnum values 2 through 7, because the array is
		// indexed by value minus JUSTIFICATION's value.
		AxisPropertyEnum [] props = new AxisPropertyEnum[] {
				AxisPropertyEnum.JUSTIFICATION,
				AxisPropertyEnum.SCALE_RESOLUTION,
				AxisPropertyEnum.TEXT_MODE,
				AxisPropertyEnum.MINIMUM_FONT_SIZE,
				AxisPropertyEnum.COLOR_MAP_VALUE,
				AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE
		};

		// For ALL this runs six times, from 2 to 7, resetting each property on every axis in the
		// group.
		for(int enumValue=firstEnumValueToProcess;
				enumValue<=lastEnumValueToProcess;
				enumValue++)
		{
			// for all axes in the group
			for(int i=0; i<_vecAxis.size(); i++)
			{
				((AxisBase) _vecAxis.elementAt(i))._resetProperty(
						props[enumValue-firstEnumValue]);
			}
		}
	}

	// helper methods to determine dependent property elements of axis group

	// the properties of one axis in a group are treated to be the same as
	// the properties of all other axes in the group

	boolean isAxleElementSet()
	{
		// The element checks below delegate to the shared element objects, which follow the last
		// added axis.
		return _axle.isAxleElementSet();
	}

	AxisElementStatusEnum getAxleElement()
	{
		return _axle.getAxleElement();
	}

	boolean isAxisLabelsElementSet()
	{
		return _axisLabels.isAxisLabelsElementSet();
	}

	AxisElementStatusEnum getAxisLabelsElement()
	{
		return _axisLabels.getAxisLabelsElement();
	}

	boolean isAxisUnitElementSet()
	{
		return _axisUnit.isAxisUnitElementSet();
	}

	AxisElementStatusEnum getAxisUnitElement()
	{
		return _axisUnit.getAxisUnitElement();
	}

	boolean isAxisTextElementSet()
	{
		return _axisText.isAxisTextElementSet();
	}

	AxisElementStatusEnum getAxisTextElement()
	{
		return _axisText.getAxisTextElement();
	}

	boolean isMajorTickMarksElementSet()
	{
		return _majorTickMarks.isMajorTickMarksElementSet();
	}

	AxisElementStatusEnum getMajorTickMarksElement()
	{
		return _majorTickMarks.getMajorTickMarksElement();
	}

	boolean isMinorTickMarksElementSet()
	{
		return _minorTickMarks.isMinorTickMarksElementSet();
	}

	AxisElementStatusEnum getMinorTickMarksElement()
	{
		return _minorTickMarks.getMinorTickMarksElement();
	}

	boolean isMajorTickLinesElementSet()
	{
		return _majorTickLines.isMajorTickLinesElementSet();
	}

	AxisElementStatusEnum getMajorTickLinesElement()
	{
		return _majorTickLines.getMajorTickLinesElement();
	}

	boolean isMinorTickLinesElementSet()
	{
		return _minorTickLines.isMinorTickLinesElementSet();
	}

	AxisElementStatusEnum getMinorTickLinesElement()
	{
		return _minorTickLines.getMinorTickLinesElement();
	}

}
