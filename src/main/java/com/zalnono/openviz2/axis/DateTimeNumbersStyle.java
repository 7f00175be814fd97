/*
 * Exposes the settings of a single time element (second, minute, hour or year) of one or more
 * date/time axes as one style object. Each accessor branches on _timeElement and calls the
 * matching per-element method on the parents held in _vecParents. Getters read only the first
 * parent. Setters and resetProperty write the same value to every parent in list order, which
 * keeps several axes in step. A parent must be registered, through the two-argument constructor or
 * setParent, before any getter runs, and every registered parent must be a DateTimeAxisBase
 * because each call casts to it.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.util.Vector;

/**
 * Each public method is synchronized on this style object, which serializes calls made through
 * this style but takes no lock on the parent axes themselves.
 */
class DateTimeNumbersStyle implements IDateTimeNumbersStyle
{
	/**
	 * Set model parent
	 * @param parent
	 */
	protected void setParent(AxisBase parent)
	{
		// No duplicate check is made, so adding the same axis twice makes every setter call it
		// twice. Though typed as AxisBase, the argument is later cast to DateTimeAxisBase, so any
		// other axis type raises ClassCastException on the first accessor call.
		_vecParents.addElement(parent);
	}
	/**
	 * Remove model parents
	 */
	protected void removeParents()
	{
		// After this the list is empty. Setters then do nothing, and getters throw
		// ArrayIndexOutOfBoundsException from elementAt(0) until a parent is set again.
		_vecParents.removeAllElements();
	}

	/**
	 * Leaves _vecParents empty, so setParent must be called before any getter is used.
	 */
	protected DateTimeNumbersStyle(AxisTimeElementEnum timeelement)
	{
		_timeElement = timeelement;
	}

	protected DateTimeNumbersStyle(DateTimeAxisBase parent, AxisTimeElementEnum timeelement)
	{
		// DateTimeStyle builds its per-element styles through this constructor, giving each
		// exactly one parent.
		_vecParents.addElement(parent);
		_timeElement = timeelement;
	}

	public final synchronized double getLabelSize()
	{
		// Any element other than SECOND, MINUTE or HOUR, including values such as DAY, falls
		// through to the year accessor. Only the first parent is read, so with parents A and B
		// this returns A's value even if B was changed directly.
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondLabelSize();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteLabelSize();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourLabelSize();					
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearLabelSize();					
	}

	public final synchronized void setLabelSize(double value)
	{
		// For a MINUTE style with parents A and B, setLabelSize(12.0) skips this branch and calls
		// A.setMinuteLabelSize(12.0) then B.setMinuteLabelSize(12.0). A later getLabelSize returns
		// A.getMinuteLabelSize().
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			// Writes to every parent in insertion order; with an empty list the loop body never
			// runs and nothing changes.
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondLabelSize(value);	
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteLabelSize(value);				
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourLabelSize(value);				
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearLabelSize(value);
		}					
	}

	public final synchronized AxisElementStatusEnum getLabelElement()
	{
		// Same dispatch as getLabelSize: first parent only, with the year accessor as the fallback
		// for any other element.
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondLabelElement();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteLabelElement();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourLabelElement();					
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearLabelElement();
	}

	/**
	 * Unlike most accessors here this setter is not final, so a subclass may override it; the
	 * default writes the status to every parent.
	 */
	public synchronized void setLabelElement(AxisElementStatusEnum status)
	{
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondLabelElement(status);								
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteLabelElement(status);
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourLabelElement(status);
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearLabelElement(status);		
		}
	}

	public final synchronized AxisElementEndsEnum getLabelEnds()
	{
		// Reads the ends setting of the first parent only.
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondLabelEnds();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteLabelEnds();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourLabelEnds();					
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearLabelEnds();					
	}

	public final synchronized void setLabelEnds(AxisElementEndsEnum ends)
	{
		// The same ends value is handed to each parent in turn.
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondLabelEnds(ends);				
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteLabelEnds(ends);				
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourLabelEnds(ends);				
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearLabelEnds(ends);				
		}
	}

	public final synchronized String getLabelLevelFormat()
	{
		// Returns whatever format string the first parent holds for this element.
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondLabelLevelFormat();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteLabelLevelFormat();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourLabelLevelFormat();
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearLabelLevelFormat();					
	}

	public final synchronized void setLabelLevelFormat(String format)
	{
		// The string is passed unchanged to every parent for the chosen element.
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondLabelLevelFormat(format);				
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteLabelLevelFormat(format);				
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourLabelLevelFormat(format);
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearLabelLevelFormat(format);			
		}
	}

	public final synchronized double getUnitSize()
	{
		// Unit size follows the same pattern: read from parent 0, with year as the fallback
		// branch.
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondUnitSize();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteUnitSize();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourUnitSize();					
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearUnitSize();					
	}

	public final synchronized void setUnitSize(double value)
	{
		// Each parent receives the value; a style with no parents silently ignores it.
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondUnitSize(value);	
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteUnitSize(value);				
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourUnitSize(value);				
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearUnitSize(value);
		}					
	}

	public final synchronized AxisElementStatusEnum getUnitElement()
	{
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondUnitElement();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteUnitElement();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourUnitElement();					
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearUnitElement();
	}

	/**
	 * Also not final, like setLabelElement, so it can be overridden by a subclass.
	 */
	public synchronized void setUnitElement(AxisElementStatusEnum status)
	{
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondUnitElement(status);				
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteUnitElement(status);				
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourUnitElement(status);				
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)			
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearUnitElement(status);
		}
	}

	public final synchronized String getUnitName()
	{
		// Reads the unit name from the first parent only.
		if(_timeElement == AxisTimeElementEnum.SECOND)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getSecondUnitName();
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getMinuteUnitName();
		else if(_timeElement == AxisTimeElementEnum.HOUR)
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getHourUnitName();					
		else
			return ((DateTimeAxisBase)_vecParents.elementAt(0)).getYearUnitName();					
	}

	public final synchronized void setUnitName(String name)
	{
		// Every parent gets the same name string for this element.
		if(_timeElement == AxisTimeElementEnum.SECOND)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setSecondUnitName(name);	
		}
		else if(_timeElement == AxisTimeElementEnum.MINUTE)
		{				
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setMinuteUnitName(name);				
		}
		else if(_timeElement == AxisTimeElementEnum.HOUR)
		{					
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setHourUnitName(name);				
		}	
		else
		{		
			for (int i = 0; i < _vecParents.size(); i++)
				((DateTimeAxisBase)_vecParents.elementAt(i)).setYearUnitName(name);
		}					
	}

	// reset the property for this time element on every parent
	public final synchronized void resetProperty(DateTimeNumbersStylePropertyEnum propertyName)
	{
		// Passes this style's element along with the property, so resetting LABEL_SIZE on an HOUR
		// style asks every parent to reset its hour label size. ALL is forwarded as is, for the
		// parent to interpret.
		for (int i = 0; i < _vecParents.size(); i++)
			((DateTimeAxisBase)_vecParents.elementAt(i)).resetProperty(_timeElement, propertyName);
	}

	/**
	 * Set at construction and never changed in this class; it selects which per-element accessor
	 * every method calls.
	 */
	protected AxisTimeElementEnum _timeElement;
	/**
	 * Raw, untyped Vector whose entries are cast to DateTimeAxisBase on each use; element 0 is the
	 * source for every getter.
	 */
	protected Vector _vecParents = new Vector();
}
