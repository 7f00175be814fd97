/*
 * Presents one label depth across several DiscreteAxis parents as a single IAxisLabels. Every
 * setter, and resetProperty, loops over _vecParents and applies the value to each parent's
 * hierarchical style labels at depth _level, while every getter reads only the first parent, so
 * reads assume the parents agree. Parents must be attached through setParent or the one-argument
 * constructor before any getter runs, because elementAt(0) on an empty Vector throws
 * ArrayIndexOutOfBoundsException; setters on an empty wrapper do nothing. Public accessors
 * synchronize on this wrapper, not on the axes.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;

import java.util.Vector;

/**
* This class is a wrapper class used to attach multiple DiscreteAxis objects to a single axis labels level
*/
class AxisSystemAxisLabelsLevel implements IAxisLabels
{
	/**
	 * Starts with no parents and level 0; the explicit false matches the field default.
	 */
	protected AxisSystemAxisLabelsLevel()
	{
		_elementSet = false;
	}

	/**
	 * Attaches the first parent, and _level stays 0 until setLevel is called.
	 */
	protected AxisSystemAxisLabelsLevel(DiscreteAxis axis)
	{
		_vecParents.addElement(axis);
	}

	/**
	 * Appends rather than replaces, so repeated calls attach several axes. Adding the same axis
	 * twice makes each setter apply to it twice.
	 */
	protected void setParent(DiscreteAxis axis)
	{
		_vecParents.addElement(axis);
	}

	/**
	 * Detaches every parent, so until setParent is called again getters throw and setters have no
	 * effect.
	 */
	protected void removeParents()
	{
		_vecParents.removeAllElements();
	}

	/**
	 * Selects which depth of each parent's label hierarchy the accessors address. Changing it
	 * redirects later calls but does not move values already written.
	 */
	protected void setLevel(int level)
	{
		_level = level;
	}

	protected int getLevel()
	{
		return _level;
	}

	/**
	 * True only after setElement has run with at least one parent attached.
	 */
	protected boolean isElementSet()
	{
		return _elementSet;
	}

	/**
	 * Returns the status cached by setElement, or null if none was recorded; unlike getElement, it
	 * does not consult any axis.
	 */
	protected AxisElementStatusEnum getElementSet()
	{
		return _element;
	}

	/**
	 * For example, with parents A and B attached in that order, this returns A's justification
	 * even when B's differs.
	 */
	public final synchronized AxisJustificationEnum getJustification()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getJustification();
	}

	/**
	 * Writes the same justification into every parent in attach order; each setter below uses the
	 * same loop.
	 */
	public final synchronized void setJustification(AxisJustificationEnum justification)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setJustification(justification);
		}
	}

	public final synchronized double getSize()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getSize();
	}

	public final synchronized void setSize(double size)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setSize(size);
		}
	}

	/**
	 * Reads the text angle from the first parent only, so if parents held different angles before
	 * being attached, the wrapper reports the first one's.
	 */
	public final synchronized double getTextAngle()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getTextAngle();
	}

	public final synchronized void setTextAngle(double angle)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setTextAngle(angle);
		}
	}

	public final synchronized BillboardTextAngleRangeEnum getRestrictBillboardTextAngle()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getRestrictBillboardTextAngle();
	}

	public final synchronized void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum range)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setRestrictBillboardTextAngle(range);
		}
	}

	public final synchronized com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum getTextHorizontalAlignment()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getTextHorizontalAlignment();
	}

	public final synchronized void setTextHorizontalAlignment(com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum alignment)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setTextHorizontalAlignment(alignment);
		}
	}

	public final synchronized com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum getTextVerticalAlignment()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getTextVerticalAlignment();
	}

	public final synchronized void setTextVerticalAlignment(com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum alignment)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setTextVerticalAlignment(alignment);
		}
	}

	public final synchronized com.zalnono.openviz2.fw.text.TextJustificationEnum getTextJustification()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getTextJustification();
	}

	public final synchronized void setTextJustification(com.zalnono.openviz2.fw.text.TextJustificationEnum justification)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setTextJustification(justification);
		}
	}

	public final synchronized java.awt.Color getTextColor()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getTextColor();
	}

	public final synchronized void setTextColor(java.awt.Color color)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setTextColor(color);
		}
	}

	public final synchronized AxisColorStyleEnum getColorStyle()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getColorStyle();
	}

	public final synchronized void setColorStyle(AxisColorStyleEnum style)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setColorStyle(style);
		}
	}

	/**
	 * Alias for getClearance, so it also reads the first parent's clearance.
	 */
	public final synchronized double getLabelClearance()
	{
		return getClearance();
	}

	public final synchronized double getClearance()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getClearance();
	}

	public final synchronized void setClearance(double clearance)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setClearance(clearance);
		}
	}

	public final synchronized String getFontFamily()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getFontFamily();
	}

	public final synchronized void setFontFamily(String family)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setFontFamily(family);
		}
	}

	public final synchronized com.zalnono.openviz2.fw.text.FontStyleEnum getFontStyle()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getFontStyle();
	}

	public final synchronized void setFontStyle(com.zalnono.openviz2.fw.text.FontStyleEnum style)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setFontStyle(style);
		}
	}

	public final synchronized com.zalnono.openviz2.fw.text.FontWeightEnum getFontWeight()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getFontWeight();
	}

	public final synchronized void setFontWeight(com.zalnono.openviz2.fw.text.FontWeightEnum weight)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setFontWeight(weight);
		}
	}

	/**
	 * Reads the live status from the first parent, which can differ from the value cached for
	 * getElementSet if that parent's labels are changed elsewhere.
	 */
	public final synchronized AxisElementStatusEnum getElement()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getElement();
	}

	/**
	 * The status is cached only in the loop's first pass, so with no parents neither _elementSet
	 * nor _element changes. With parents, it is recorded once and then applied to each parent's
	 * labels at this depth.
	 */
	public synchronized void setElement(AxisElementStatusEnum bStatus)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			if(i == 0)
			{
				_elementSet = true;
				_element = bStatus;
			}
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setElement(bStatus);
		}
	}

	public final synchronized AxisElementEndsEnum getEnds()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getEnds();
	}

	public final synchronized void setEnds(AxisElementEndsEnum endsStatus)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setEnds(endsStatus);
		}
	}

	public final synchronized AxisElementStatusEnum getBehindAndObscured()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getBehindAndObscured();
	}

	/**
	 * Not final, like setElement, setFiltering and resetProperty, so a subclass can override these
	 * four while the other accessors stay fixed.
	 */
	public synchronized void setBehindAndObscured(AxisElementStatusEnum behindAndObscuredStatus)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setBehindAndObscured(behindAndObscuredStatus);
		}
	}

	/**
	 * Filtering, like every other getter, comes from the first parent attached, so attach order
	 * decides which axis the wrapper reports.
	 */
	public final synchronized LabelFilteringEnum getFiltering()
	{
		DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(0));
		return axis.getHierarchicalStyle().getLabelsAtDepth(_level).getFiltering();
	}

	public synchronized void setFiltering(LabelFilteringEnum filter)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).setFiltering(filter);
		}
	}

	/**
	 * Resets the given property on each parent's labels at this depth. _elementSet and _element
	 * are not cleared here, so isElementSet can stay true after a reset.
	 */
	public synchronized void resetProperty(AxisLabelsPropertyEnum whichProperty)
	{
		for(int i=0; i<_vecParents.size(); i++)
		{
			DiscreteAxis axis = (DiscreteAxis)(_vecParents.elementAt(i));
			axis.getHierarchicalStyle().getLabelsAtDepth(_level).resetProperty(whichProperty);
		}
	}

	// Protected data members
	protected Vector _vecParents = new Vector();
	/**
	 * Depth index passed to getLabelsAtDepth for every parent; defaults to 0.
	 */
	protected int _level;
	/**
	 * Nothing in this class resets it to false once setElement has set it.
	 */
	protected boolean _elementSet;
	/**
	 * Last status passed to setElement while at least one parent was attached.
	 */
	protected AxisElementStatusEnum _element;
}
