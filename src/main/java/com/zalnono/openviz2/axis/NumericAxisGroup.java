package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/** 
* This class holds a group of NumericAxis objects and the group-level
* subcomponents and styles shared by them.
* This class can be used as any other SceneNode. It implements the
* group-specific methods of INumericAxisGroup. <p>
* The setter methods of NumericAxisGroup apply the passed value to every
* member axis of the group. The getter methods return the value of the
* first axis contained in the group.
*/
public class NumericAxisGroup extends GroupSceneNode implements INumericAxisGroup 
{
/** (non-javadoc)
* Reference to parent
*/
protected AxisSystem _parent;
/** (non-javadoc)
* Reference to the axis-group that created this numeric-axis-group.
*/
protected AxisGroup _axisGroup;
/** (non-javadoc)
* Vector of NumericAxis objects
*/
protected Vector _vecAxis;
 
/* Axis subcomponent objects */
/** (non-javadoc)
* Axle of the axis group
*/
protected AxisSystemAxle _axle;
/** (non-javadoc)
* Major tick marks of the axis group
*/
protected AxisSystemMajorTickMarks _majorTickMarks;
/** (non-javadoc)
* Minor tick marks of the axis group
*/
protected AxisSystemMinorTickMarks _minorTickMarks;
/** (non-javadoc)
* Labels of the axis group
*/
protected AxisSystemAxisLabels _axisLabels;
/** (non-javadoc)
* Number styles of the axis group
*/
protected NumericStyle _numericStyle;
protected LinearStyle _linearStyle;
protected Log10Style _log10Style;
protected BinStyle _binStyle;
protected CurrencyStyle _currencyStyle;
protected LinearCurrencyStyle _linearCurrencyStyle;
protected Log10CurrencyStyle _log10CurrencyStyle;
/** (non-javadoc)
* Axis unit of the axis group
*/
protected AxisSystemAxisUnit _axisUnit;
/** (non-javadoc)
* Axis text of the axis group
*/
protected AxisSystemAxisText _axisText;
/** (non-javadoc)
* Major tick lines of the axis group
*/
protected AxisSystemMajorTickLines _majorTickLines;
/** (non-javadoc)
* Minor tick lines of the axis group
*/
protected AxisSystemMinorTickLines _minorTickLines;
 
/**
*  Reference to the associated <code>IAxle</code> object.
*/
public final synchronized IAxle getAxle()
{
	return _axle;
}
 
/**
*  Reference to the associated <code>IMajorTickMarks</code> object.
*/
public final synchronized IMajorTickMarks getMajorTickMarks()
{
	return _majorTickMarks;
}
 
/**
*  Reference to the associated <code>IMinorTickMarks</code> object.
*/
public final synchronized IMinorTickMarks getMinorTickMarks()
{
	return _minorTickMarks;
}
 
/**
*  Reference to the associated <code>IAxisLabels</code> object.
*/
public final synchronized IAxisLabels getLabels()
{
	return _axisLabels;
}
 
/**
*  Reference to the associated <code>IAxisUnit</code> object.
*/
public final synchronized IAxisUnit getUnit()
{
	return _axisUnit;
}
 
/**
*  Reference to the associated <code>IAxisText</code> object.
*/
public final synchronized IAxisText getText()
{
	return _axisText;
}
 
/**
*  Reference to the associated <code>IMajorTickLines</code> object.
*/
public final synchronized IMajorTickLines getMajorTickLines()
{
	return _majorTickLines;
}

/**
*  Reference to the associated <code>IMinorTickLines</code> object.
*/
public final synchronized IMinorTickLines getMinorTickLines()
{
	return _minorTickLines;
}
 
/**
*  Reference to the associated <code>INumericStyle</code> object.
*/
public final synchronized INumericStyle getNumericStyle()
{
	return _numericStyle;
}
 
/**
*  Reference to the associated <code>ILinearStyle</code> object.
*/
public final synchronized ILinearStyle getLinearStyle()
{
	return _linearStyle;
}

/**
*  Reference to the associated <code>ILog10Style</code> object.
*/
public final synchronized ILog10Style getLog10Style()
{
	return _log10Style;
}
 
/**
*  Reference to the associated <code>IBinStyle</code> object.
*/
public final synchronized IBinStyle getBinStyle()
{
	return _binStyle;
}
 
/**
*  Reference to the associated <code>ICurrencyStyle</code> object.
*/
public final synchronized ICurrencyStyle getCurrencyStyle()
{
	return _currencyStyle;
}
 
/**
*  Reference to the associated <code>ILinearCurrencyStyle</code> object.
*/
public final synchronized ILinearCurrencyStyle getLinearCurrencyStyle()
{
	return _linearCurrencyStyle;
}

/**
*  Reference to the associated <code>ILog10CurrencyStyle</code> object.
*/
public final synchronized ILog10CurrencyStyle getLog10CurrencyStyle()
{
	return _log10CurrencyStyle;
}

/**
* Constructs a <code>NumericAxisGroup</code> object.
* @param parent Reference to the <code>AxisSystem</code> that creates 
* this object.
*/
public NumericAxisGroup(AxisSystem parent)
{
	_parent = parent;
	// Create the vector to hold the group of axes
	_vecAxis = new Vector();
	// Create subcomponent objects
	_axle = new AxisSystemAxle(parent);
	_majorTickMarks = new AxisSystemMajorTickMarks(parent);
	_minorTickMarks = new AxisSystemMinorTickMarks(parent);
	_axisLabels = new AxisSystemAxisLabels(parent);
	_axisUnit = new AxisSystemAxisUnit(parent); 
	_axisText = new AxisSystemAxisText(parent);
	_majorTickLines = new AxisSystemMajorTickLines(parent); 
	_minorTickLines = new AxisSystemMinorTickLines(parent); 
	_numericStyle = new NumericStyle();	
	_linearStyle = new LinearStyle();	
	_log10Style = new Log10Style();	
	_binStyle = new BinStyle(); 
	_linearCurrencyStyle = new LinearCurrencyStyle();
	_log10CurrencyStyle = new Log10CurrencyStyle();
	_currencyStyle = new CurrencyStyle();
	// Layout passes are propagated to children, so member axes take part in layout.
	setPassLayout (true);
}

/**  
*  Returns the color map value of the first axis in the group.
*/
public final synchronized AxisColorMapValueEnum getColorMapValue()
{
	// Every group getter reads element 0, so calling one on a group with no axes throws
	// ArrayIndexOutOfBoundsException; the value is only representative of the group if all axes
	// were set through the group setters.
	return ((INumericAxis)_vecAxis.elementAt(0)).getColorMapValue();
}
 
/** 
*  Sets the color map value on all axes in the axis group.
* @param value AxisColorMapValueEnum, New property value.
*/
public final synchronized void setColorMapValue(AxisColorMapValueEnum value)
{
	// On an empty group the loop does nothing, so the value is silently dropped rather than stored
	// for axes added later.
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setColorMapValue(value);
	}
}

/**  
*  Returns the text mode of the first axis in the group.
*/
public final synchronized TextModeEnum getTextMode()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getTextMode();
}
 
/** 
*  Sets the text mode on all axes in the group.
* @param value TextModeEnum, New text mode value.
*/
public final synchronized void setTextMode(TextModeEnum value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setTextMode(value);
	}
}

/**  
*  Returns the billboard text size mode of the first axis in the group.
*/
public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getBillboardTextSizeMode();
}
 
/** 
*  Sets the billboarding text size mode on all axes in the group.
* @param value BillboardTextSizeModeEnum, New billboarding text size 
*    mode value.
*/
public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setBillboardTextSizeMode(value);
	}
}

/**  
*  Returns the scale resolution of the first axis in the group.
*/
public final synchronized AxisScaleResolutionEnum getScaleResolution()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getScaleResolution();
}
 
/** 
*  Sets the scale resolution on all axes in the group.
* @param value AxisScaleResolutionEnum, New scale resolution 
*    value.
*/
public final synchronized void setScaleResolution(AxisScaleResolutionEnum value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setScaleResolution(value);
	}
}

/**  
*  Returns the orientation of the first axis in the group.
*/
public final synchronized Axis3DOrientationEnum getOrientation()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getOrientation();
}
 
/** 
*  Sets the orientation of all axes in the group.
* @param value Axis3DOrientationEnum, orientation
*/
public final synchronized void setOrientation(Axis3DOrientationEnum value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setOrientation(value);
	}
}

/**  
*  Returns the justification of the first axis in the group.
*/
public final synchronized AxisJustificationEnum getJustification()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getJustification();
}
 
/** 
*  Sets the justification of all axes in the group.
* @param value AxisJustificationEnum, justification
*/
public final synchronized void setJustification(AxisJustificationEnum value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setJustification(value);
	}
}

/**  
*  Returns the minimum font size of the first axis in the group.
*/
public final synchronized double getMinimumFontSize()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getMinimumFontSize();
}
 
/** 
*  Sets the minimum font size on all axes in the group.
* @param value double Minimum font size.
*/
public final synchronized void setMinimumFontSize(double value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setMinimumFontSize(value);
	}
}

/** 
* Returns the maximum font size of the first axis in the group.
*/
public final synchronized double getMaximumFontSize()
{
	return ((INumericAxis)_vecAxis.elementAt(0)).getMaximumFontSize();
}
 
/** 
*  Sets the maximum font size on all axes in the group.
* @param value double Maximum font size.
*/
public final synchronized void setMaximumFontSize(double value)
{
	for (int i=0; i<_vecAxis.size(); i++)
	{
		((INumericAxis)_vecAxis.elementAt(i)).setMaximumFontSize(value);
	}
}


    /**
* (non javadoc)
* @return A String containing the release information.
*/
public String getReleaseInfo()
{
    return "OV242/46389";
} // End getReleaseInfo()


/** 
*  Returns the selected axis-element corresponding to the passed-in 
*  <code>ISelectionList</code>.
 * If more than one axis-element is selected, the first enumerator
 * encountered is returned.
* @param slistIn The ISelectionList that is searched for the first axis element
* @return AxisElementEnum the enumerator identifying the first axis element
* encountered, or null if none is found
*/
public synchronized AxisElementEnum getSelectedAxisElement(ISelectionList slistIn)
{
	AxisElementEnum	axisElementEnum;
	// Loop over the axes querying each one for a selected axis-element
	for (int i=0; i<_vecAxis.size(); i++)
	{
		// Invoke INumericAxis.getSelectedAxisElement
		axisElementEnum = 
			((INumericAxis)_vecAxis.elementAt(i)).getSelectedAxisElement(slistIn);
		// Axes are searched in the order they were added, and the first non-null match wins.
		if (axisElementEnum != null) 
		{
			// Return the first axis-element detected
			return axisElementEnum;
		}
	}
	return null;
}

/** 
*  Returns a selection list corresponding to the passed-in 
*  axis-element, combining the selection lists of all axes in the group.
* @param ae The AxisElementEnum that is to have a selection list created.
* @return ISelectionList an ISelectionList object containing the selection lists
* of the axes, or null if no axis returns one.
*/
public synchronized ISelectionList getAxisElementSelectionList(AxisElementEnum ae)
{
	ISelectionList	slist, slistAdditional;

	slist = null;
	// Loop over the axes querying each one for a selection list
	for (int i=0; i<_vecAxis.size(); i++)
	{
		// Each axis's non-null list is merged into one combined list, so selections from several
		// axes end up together in the result.
		slistAdditional = ((INumericAxis)_vecAxis.elementAt(i)).getAxisElementSelectionList(ae);
		if (slistAdditional != null)
		{
			// Prepare the return ISelectionList, only if needed
			if (slist == null) {	slist = new SelectionList(); }
			slist.add (slistAdditional);
		}
	}
	return slist;
}

/** 
* This method examines all the axes in the group and returns
* the first selected string, if any.
* @param slistIn The ISelectionList that is searched.
* @return String the first selected string, or null if none is found.
*/
public synchronized String getSelectedString(ISelectionList slistIn)
{
	String str;
	for (int i=0; i<_vecAxis.size(); i++)
	{
		// Invoke INumericAxis.getSelectedString
		str = ((INumericAxis)_vecAxis.elementAt(i)).getSelectedString(slistIn);
		if (str != null) return str;											
	}
	return null;
}

/** 
*  Returns the first selected bin index found in the axes of the group,
 * or -1 if none is found.
*/
public synchronized int getSelectedBinIndex(ISelectionList slistIn)
{
	int index;
	for (int i=0; i<_vecAxis.size(); i++)
	{
		// Invoke INumericAxis.getSelectedBinIndex
		index = ((INumericAxis)_vecAxis.elementAt(i)).getSelectedBinIndex(slistIn);
		// -1 is the "not found" marker from each axis, so the search moves on to the next axis.
		if (index != -1) return index;											
	}
	return -1;
}

/** 
*  Returns a selection list that corresponds to the passed-in 
* bin index.
* @param index An int specifying the bin index whose selection list 
* is to be returned.
* @return ISelectionList The ISelectionList that corresponds to the index supplied.
*/
public synchronized ISelectionList getBinIndexSelectionList(int index)
{
	ISelectionList	slist, slistAdditional;
	slist = null;
	for (int i=0; i<_vecAxis.size(); i++)
	{
		slistAdditional = 
			((INumericAxis)_vecAxis.elementAt(i)).getBinIndexSelectionList(index);
		if (slistAdditional != null)
		{
			// Prepare the return ISelectionList, only if needed
			if (slist == null) { slist = new SelectionList(); }
			slist.add (slistAdditional);
		}
	}
	return slist;
}

/**
* Resets the specified property to its default value for all axes in the 
* axis-group.
*
*  @param propEnum NumericAxisGroupPropertyEnum
*/
public synchronized void resetProperty(NumericAxisGroupPropertyEnum propEnum)
{
	// The parameter type already rules out other classes, so this check throws only for null,
	// because instanceof is false for null.
	if (!(propEnum instanceof NumericAxisGroupPropertyEnum))
		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	// For ALL, the range spans every individual property from COLOR_MAP_VALUE (2) to
	// BILLBOARD_TEXT_SIZE_MODE (8); otherwise start and end are the same single value.
	int start = (propEnum == NumericAxisGroupPropertyEnum.ALL) ?
		NumericAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue() : propEnum.getValue();
	int end = (propEnum == NumericAxisGroupPropertyEnum.ALL) ?
		NumericAxisGroupPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue() : propEnum.getValue();

	// The npe array is indexed by an enum value minus this base, so its entry order must match the
	// declaration order of NumericAxisGroupPropertyEnum. For example, ORIENTATION (6) minus
	// COLOR_MAP_VALUE (2) gives index 4, which is NumericAxisPropertyEnum.ORIENTATION.
	int ordinal = NumericAxisGroupPropertyEnum.COLOR_MAP_VALUE.getValue();
	NumericAxisPropertyEnum[] npe = {
		NumericAxisPropertyEnum.COLOR_MAP_VALUE,
		NumericAxisPropertyEnum.JUSTIFICATION,
		NumericAxisPropertyEnum.SCALE_RESOLUTION,
		NumericAxisPropertyEnum.TEXT_MODE,
		NumericAxisPropertyEnum.ORIENTATION,
		NumericAxisPropertyEnum.MINIMUM_FONT_SIZE,
		NumericAxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE
		};

	// ALL runs k from 2 to 8, which covers all seven npe entries. Adding a group property requires
	// extending this array and the ALL end bound together, or the new value falls outside the
	// array or is skipped by ALL.
	for (int k = start; k <= end; k++)
	{
		for (int i=0; i<_vecAxis.size(); i++)
		{
			INumericAxis axis = (INumericAxis)_vecAxis.elementAt(i);
			axis.resetProperty(npe[k-ordinal]);
		}
	}
}

/**
* This method adds the passed instance of NumericAxis to this group.
* @param axis NumericAxis, reference to the axis object to be added.
*/
final void addAxis(NumericAxis axis)
{
	// The order matters here: the axis is stored first, and then each group-level subcomponent and
	// style is re-parented to it. After several additions they all point at the most recently
	// added axis.
	_vecAxis.addElement(axis);

	// Establish the added axis as the parent of the group level
	// subcomponents and styles
	_axle.setParent(axis);
	_majorTickMarks.setParent(axis);
	_minorTickMarks.setParent(axis);
	_axisLabels.setParent(axis);
	_axisUnit.setParent(axis);
	_axisText.setParent(axis);
	_majorTickLines.setParent(axis);
	_minorTickLines.setParent(axis);
	_numericStyle.setParent(axis);
	_linearStyle.setParent(axis);
	_log10Style.setParent(axis);
	_binStyle.setParent(axis);
	_currencyStyle.setParent(axis);
	_linearCurrencyStyle.setParent(axis);
	_log10CurrencyStyle.setParent(axis);
} 

/**
* Sets the axis group that created this group.
* @param axis AxisGroup
*/
final void setAxisGroup(AxisGroup axis)
{
	_axisGroup = axis;
}

/**
* This method changes the presence of the axis attributes based 
* on the axis attributes from this group and the axis-group.
* @param scaleInUse boolean, if true then the newly added axis will use 
* the scale at the group or default level.
* @param axisNum The new axis to be configured based on the
* presence of group properties.
*/
final void setScale(boolean scaleInUse, NumericAxis axisNum)
{
	// These are the built-in defaults used when neither this group nor the AxisGroup has set a
	// value. Everything is included except minor tick marks, which are excluded.
	AxisElementStatusEnum axleStat = AxisElementStatusEnum.INCLUDE;
	AxisElementStatusEnum axisLabelStat = AxisElementStatusEnum.INCLUDE;
	AxisElementStatusEnum axisTextStat = AxisElementStatusEnum.INCLUDE;
	AxisElementStatusEnum axisUnitStat = AxisElementStatusEnum.INCLUDE;
	AxisElementStatusEnum majorTickStat = AxisElementStatusEnum.INCLUDE;
	AxisElementStatusEnum minorTickStat = AxisElementStatusEnum.EXCLUDE;

	// The lookup order is this group's explicit setting first, then the owning AxisGroup's
	// setting, then the default above. The AxisGroup must be set via setAxisGroup before this
	// runs, or the fallback lookup throws NullPointerException when this group has not set an
	// element.
	if (scaleInUse)
	{
		if (isAxleElementSet())
		{
			axleStat = getAxleElement();
		}
		else if (_axisGroup.isAxleElementSet())
		{
			axleStat = _axisGroup.getAxleElement();
		}
		setAxleElement(axisNum, axleStat);

		if (isAxisLabelsElementSet())
		{
			axisLabelStat = getAxisLabelsElement();
		}
		else if (_axisGroup.isAxisLabelsElementSet())
		{
			axisLabelStat = _axisGroup.getAxisLabelsElement();
		}
		setAxisLabelsElement(axisNum, axisLabelStat);

		if (isAxisTextElementSet())
		{
			axisTextStat = getAxisTextElement();
		}
		else if (_axisGroup.isAxisTextElementSet())
		{
			axisTextStat = _axisGroup.getAxisTextElement();
		}
		setAxisTextElement(axisNum, axisTextStat);

		if (isAxisUnitElementSet())
		{
			axisUnitStat = getAxisUnitElement();
		}
		else if (_axisGroup.isAxisUnitElementSet())
		{
			axisUnitStat = _axisGroup.getAxisUnitElement();
		}
		setAxisUnitElement(axisNum, axisUnitStat);

		if (isMajorTickMarksElementSet())
		{
			majorTickStat = getMajorTickMarksElement();
		}
		else if (_axisGroup.isMajorTickMarksElementSet())
		{
			majorTickStat = _axisGroup.getMajorTickMarksElement();
		}
		setMajorTickMarksElement(axisNum, majorTickStat);

		if (isMinorTickMarksElementSet())
		{
			minorTickStat = getMinorTickMarksElement();
		}
		else if (_axisGroup.isMinorTickMarksElementSet())
		{
			minorTickStat = _axisGroup.getMinorTickMarksElement();
		}
		setMinorTickMarksElement(axisNum, minorTickStat);
	}
	else
	{
		// When no scale is in use, every scale element on the new axis is forced off, whatever the
		// group-level settings are.
		setAxleElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
		setAxisLabelsElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
		setAxisTextElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
		setAxisUnitElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
		setMajorTickMarksElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
		setMinorTickMarksElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
	}
} 

/**
* This method changes the presence of the tick lines based 
* on the tick line attributes from this group and the axis-group.
* @param gridLineInUse boolean, if true then the newly added 
* axis will use the ticklines at the group or default level.
* @param axisNum The new axis to be configured based on the
* presence of group properties.
*/
final void setTickLine(boolean gridLineInUse, NumericAxis axisNum)
{
	// Same precedence as setScale: this group first, then the AxisGroup, then the default. The
	// default shows major tick lines and hides minor ones.
	AxisElementStatusEnum majorTickLineStat = AxisElementStatusEnum.INCLUDE;
	AxisElementStatusEnum minorTickLineStat = AxisElementStatusEnum.EXCLUDE;

	if (gridLineInUse)
	{
		if (isMajorTickLinesElementSet())
		{
			majorTickLineStat = getMajorTickLinesElement();
		}
		else if (_axisGroup.isMajorTickLinesElementSet())
		{
			majorTickLineStat = _axisGroup.getMajorTickLinesElement();
		}
		setMajorTickLinesElement(axisNum, majorTickLineStat);

		if (isMinorTickLinesElementSet())
		{
			minorTickLineStat = getMinorTickLinesElement();
		}
		else if (_axisGroup.isMinorTickLinesElementSet())
		{
			minorTickLineStat = _axisGroup.getMinorTickLinesElement();
		}
		setMinorTickLinesElement(axisNum, minorTickLineStat);
	}
	else
	{
		// When grid lines are not in use, both tick line kinds are excluded, whatever the group
		// settings are.
		setMajorTickLinesElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
		setMinorTickLinesElement(axisNum,  AxisElementStatusEnum.EXCLUDE);
	}
} 



// These methods are used to query the group level subcomponents and
// set the newly added axis to be consistent with the group.

/** package method to access the presence value of the axle element
*/
boolean isAxleElementSet()
{
	return _axle.isAxleElementSet();
}

/** package method to access the presence value of the axle element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getAxleElement()
{
	return _axle.getAxleElement();
}

/** package method to set the presence value of the axle in the newly added axis
*/
void setAxleElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getAxle().setElement (aeStat);
}

/** package method to access the presence value of the axisLabelsElement
*/
boolean isAxisLabelsElementSet()
{
	return _axisLabels.isAxisLabelsElementSet();
}

/** package method to access the presence value of the axisLabels element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getAxisLabelsElement()
{
	return _axisLabels.getAxisLabelsElement();
}

/** package method to set the presence value of the axisLabels in the newly added axis
*/
void setAxisLabelsElement (NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getLabels().setElement (aeStat);
}

/** package method to access the presence value of the axisUnitElement
*/
boolean isAxisUnitElementSet()
{
	return _axisUnit.isAxisUnitElementSet();
}

/** package method to access the presence value of the axisUnit element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getAxisUnitElement()
{
	return _axisUnit.getAxisUnitElement();
}

/** package method to set the presence value of the axisUnit in the newly added axis
*/
void setAxisUnitElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getUnit().setElement (aeStat);
}

/** package method to access the presence value of the axisTextElement
*/
boolean isAxisTextElementSet()
{
	return _axisText.isAxisTextElementSet();
}

/** package method to access the presence value of the axisText element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getAxisTextElement()
{
	return _axisText.getAxisTextElement();
}

/** package method to set the presence value of the axisText in the newly added axis
*/
void setAxisTextElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getText().setElement (aeStat);
}

/** package method to access the presence value of the majorTickMarksElement
*/
boolean isMajorTickMarksElementSet()
{
	return _majorTickMarks.isMajorTickMarksElementSet();
}

/** package method to access the presence value of the majorTickMarks element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getMajorTickMarksElement()
{
	return _majorTickMarks.getMajorTickMarksElement();
}

/** package method to set the presence value of the majorTickMarks in the newly added axis
*/
void setMajorTickMarksElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getMajorTickMarks().setElement (aeStat);
}

/** package method to access the presence value of the minorTickMarksElement
*/
boolean isMinorTickMarksElementSet()
{
	return _minorTickMarks.isMinorTickMarksElementSet();
}

/** package method to access the presence value of the minorTickMarks element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getMinorTickMarksElement()
{
	return _minorTickMarks.getMinorTickMarksElement();
}

/** package method to set the presence value of the minorTickMarks in the newly added axis
*/
void setMinorTickMarksElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getMinorTickMarks().setElement (aeStat);
}

/** package method to access the presence value of the majorTickLinesElement
*/
boolean isMajorTickLinesElementSet()
{
	return _majorTickLines.isMajorTickLinesElementSet();
}

/** package method to access the presence value of the majorTickLines element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getMajorTickLinesElement()
{
	return _majorTickLines.getMajorTickLinesElement();
}

/** package method to set the presence value of the majorTickLines in the newly added axis
*/
void setMajorTickLinesElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getMajorTickLines().setElement (aeStat);
}

/** package method to access the presence value of the minorTickLinesElement
*/
boolean isMinorTickLinesElementSet()
{
	return _minorTickLines.isMinorTickLinesElementSet();
}

/** package method to access the presence value of the minorTickLines element as an
* AxisElementStatusEnum object
*/
AxisElementStatusEnum getMinorTickLinesElement()
{
	return _minorTickLines.getMinorTickLinesElement();
}

/** package method to set the presence value of the minorTickLines in the newly added axis
*/
void setMinorTickLinesElement(NumericAxis axisNum, AxisElementStatusEnum aeStat)
{
	axisNum.getMinorTickLines().setElement (aeStat);
}

} // End NumericAxisGroup Class
