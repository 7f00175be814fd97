package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
* Defines the crossing position for and axis.  Specify where an axis crosses other axes in the coordinate system.<br>
* For a 2D coordinate system the location of the axis is specified by the parallel cross positon and offset. For 3D an additional perpendicular position and offset is also specified.  Parallel is defined as the direction of the axis line and perpendiculr is a direction normal to the axis line in the plane of the 2D or 3D coordinate system. <br>
* Positions are values on the parallel or perpendicular coordinate system axis. Currently supported values are {@link AxisCrossValueEnum}. Position units relate the positon values to the coordinate sytsem domain or normalized workbox works as specified by {@link AxisCoordinateUnitsEnum}. Actual axis placement is:<br>
* &nbspaxis origin = [parCrossPos, perCrossPos] + [parCrossOffset, perCrossOffset] <br>
* Synchronous processing is required for consistant setting of position, units and offsets. All properties must be reset before subsequent gets are performed.<br>
* Accessed through {@link IAxis#getCross} and {@link IAxis#setCross}.<br>
* For an illustration see {@link AxisBase}.<br>
*/

class AxisCross implements IAxisCross 
{
	/**
	 * Every AxisBase sharing this cross object; setters write to all of them and getters read only
	 * element 0, so element 0 is treated as the source of truth.
	 */
	protected Vector _vecParents;

    /** @undocumented @exclude */
    protected AxisCross(AxisBase parent)
	{
		// The constructor always adds one parent, so getters have an element 0 until removeParents
		// is called.
		_vecParents = new Vector();
    	_vecParents.addElement(parent);
    }

    /** @undocumented @exclude */
    protected void setParent(AxisBase parent)
	{
    	// Appends without a duplicate check; adding the same parent twice makes every setter apply
    	// to it twice.
    	_vecParents.addElement(parent);
    }

    /** @undocumented @exclude */
    protected void removeParents()
	{
        // After this every getter throws ArrayIndexOutOfBoundsException until a parent is added
        // again, while setters simply do nothing.
        _vecParents.removeAllElements();
    }

    /**
    * Retrieves the position of the axis on the first cross axis.<br>
    * @return Position of the axis on the first cross axis.
    */
    final public synchronized Object getFirstPosition()
    {
        // Reads only the first parent, assuming the setters have kept all parents equal.
        return ((AxisBase)_vecParents.elementAt(0)).getFirstCrossPosition();
    }

    /**
    * Sets the position of the axis on the first cross axis.<br>
    * @param position Position of the axis on the first cross axis.
    */
    final public synchronized void setFirstPosition(Object position)
    {
    	// Writes the same position to every parent so the values read back from parent 0 match the
    	// others.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setFirstCrossPosition(position);
    }

    /**
    * Retrieves the position of the axis on the second cross axis.<br>
    * @return Position of the axis on the second cross axis.
    */
    final public synchronized Object getSecondPosition()
    {
        // Value from the first parent only; other parents match only if every change went through
        // this object.
        return ((AxisBase)_vecParents.elementAt(0)).getSecondCrossPosition();
    }

    /**
    * Sets the position of the axis on the second cross axis.<br>
    * @param position Position of the axis on the second cross axis.
    */
    final public synchronized void setSecondPosition(Object position)
    {
    	// Applies the position to every parent, in insertion order.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setSecondCrossPosition(position);
    }

    /**
    * Retrieves the units relating the axis location of the first parallel cross position to the coordinate system domain.<br>
    * @return Units relating the axis location of the first parallel cross position to the coordinate system domain. Currently supported values {@link AxisCoordinateUnitsEnum}.
    */
    final public synchronized AxisCoordinateUnitsEnum getFirstPositionUnits()
    {
        // Units come from parent 0; they stay consistent with the others only because the setter
        // updates all parents.
        return ((AxisBase)_vecParents.elementAt(0)).getFirstCrossPositionUnits();
    }

    /**
    * Sets the units relating the axis location of the first parallel cross position to the coordinate system domain.<br>
    * @param units Units relating the axis location of the first parallel cross position to the coordinate system domain. Currently supported values {@link AxisCoordinateUnitsEnum}.
    */
    final public synchronized void setFirstPositionUnits(AxisCoordinateUnitsEnum units)
    {
     	// Each parent is updated in turn; the method lock keeps other AxisCross calls out until
     	// all are done.
     	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setFirstCrossPositionUnits(units);
   }

    /**
    * Retrieves the units relating the axis location of the second perpendicular cross position to the coordinate system domain.<br>
    * @return Units relating the axis location of the second perpendicular cross position to the coordinate system domain. Currently supported values {@link AxisCoordinateUnitsEnum}.
    */
    final public synchronized AxisCoordinateUnitsEnum getSecondPositionUnits()
    {
        // Reads the first parent; throws if the parent list is empty.
        return ((AxisBase)_vecParents.elementAt(0)).getSecondCrossPositionUnits();
    }

    /**
    * Sets the units relating the axis location of the second perpendicular cross position to the coordinate system domain.<br>
    * @param units Units relating the axis location of the second perpendicular cross position to the coordinate system domain. Currently supported values {@link AxisCoordinateUnitsEnum}.
    */
    final public synchronized void setSecondPositionUnits(AxisCoordinateUnitsEnum units)
    {
    	// Copies the units to every parent so all shared axes interpret the second position the
    	// same way.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setSecondCrossPositionUnits(units);
    }

    /**
    * Retrieves the offset of the axis on the parallel cross axes.<br>
    * Offsets are distances on the parallel  coordinate system axis. The offsets are in the units specified by {@link #getParallelOffsetUnits}.
    * @return Value to offset the axis on the parallel cross axes. Units are defined by {@link #getParallelOffsetUnits}.
    */
    final public synchronized double getParallelOffset()
    {
        // Offset of the first parent, in whatever units it currently holds for the parallel
        // offset.
        return ((AxisBase)_vecParents.elementAt(0)).getParallelCrossOffset();
    }

    /**
    * Sets the offset of the axis on the parallel cross axes.<br>
    * Offsets are distances on the parallel  coordinate system axis. The offsets are in the units specified by {@link #getParallelOffsetUnits}.
    * @param offset Value to offset the axis on the parallel cross axes. Units are defined by {@link #getParallelOffsetUnits}.
    */
    final public synchronized void setParallelOffset(double offset)
    {
    	// Sets only the number; units are set separately, so set both before reading placement
    	// back.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setParallelCrossOffset(offset);
    }

    /**
    * Retrieves the offset of the axis on the perpendicular cross axes.<br>
    * Offsets are distances on the perpendicular coordinate system axis. The offsets are in the units specified by {@link #getPerpendicularOffsetUnits}.
    * @return Value to offset the axis on the perpendicular cross axes. Units are defined by {@link #getPerpendicularOffsetUnits}.
    */
    final public synchronized double getPerpendicularOffset()
    {
        // Reads the first parent; the value means nothing without the matching perpendicular
        // offset units.
        return ((AxisBase)_vecParents.elementAt(0)).getPerpendicularCrossOffset();
    }

    /**
    * Sets the offset of the axis on the perpendicular cross axes.<br>
    * Offsets are distances on the perpendicular coordinate system axis. The offsets are in the units specified by {@link #getPerpendicularOffsetUnits}.
    * @param offset Value to offset the axis on the perpendicular cross axes. Units are defined by {@link #getPerpendicularOffsetUnits}.
    */
    final public synchronized void setPerpendicularOffset(double offset)
    {
    	// Pushes the same perpendicular offset to every parent.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setPerpendicularCrossOffset(offset);
    }

    /**
    * Retrieves the units for the parallel offset.<br>
    * Specify the parallel offset units relative to the parallel axis coordinates or normalized coordinates in the box.
    * @return Units for the parallel offset. Currently supported values are {@link AxisOffsetUnitsEnum}.
    */
    final public synchronized AxisOffsetUnitsEnum getParallelOffsetUnits()
    {
        // Units read from parent 0 only.
        return ((AxisBase)_vecParents.elementAt(0)).getParallelCrossOffsetUnits();
    }

    /**
    * Sets the units for the parallel offset.<br>
    * Specify the parallel offset units relative to the parallel axis coordinates or normalized coordinates in the box.
    * @param units Units for the parallel offset. Currently supported values are {@link AxisOffsetUnitsEnum}.
    */
    final public synchronized void setParallelOffsetUnits(AxisOffsetUnitsEnum units)
    {
    	// Updates every parent; changing units does not rescale an offset already stored.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setParallelCrossOffsetUnits(units);
    }

    /**
    * Retrieves the units for the perpendicular offset.<br>
    * Specify the perpendicular offset units relative to the perpendicular axis coordinates or normalized coordinates in the box.
    * @return Units for the perpendicular offset. Currently supported values are {@link AxisOffsetUnitsEnum}.
    */    final public synchronized AxisOffsetUnitsEnum getPerpendicularOffsetUnits()
    {
        // Units of the first parent's perpendicular offset.
        return ((AxisBase)_vecParents.elementAt(0)).getPerpendicularCrossOffsetUnits();
    }

    /**
    * Sets the units for the perpendicular offset.<br>
    * Specify the perpendicular offset units relative to the perpendicular axis coordinates or normalized coordinates in the box.
    * @param units Units for the perpendicular offset. Currently supported values are {@link AxisOffsetUnitsEnum}.
    */
    final public synchronized void setPerpendicularOffsetUnits(AxisOffsetUnitsEnum units)
    {
    	// Sets units on every parent; the stored perpendicular offset value is left as is.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setPerpendicularCrossOffsetUnits(units);
    }

    /**
    * Retrieves the offset modifier for the parallel offset.<br>
    * The modifier sets where the parallel axis line is placed relative to the specified offset.
    * @return Interface that modifies the axis placement. Currently supported values are {@link AxisOffsetModifierEnum}.
    */
    final public synchronized AxisOffsetModifierEnum getParallelOffsetModifier()
    {
        // Modifier of the first parent.
        return ((AxisBase)_vecParents.elementAt(0)).getParallelCrossOffsetModifier();
    }

    /**
    * Sets the offset modifier for the parallel offset.<br>
    * The modifier sets where the parallel axis line is placed relative to the specified offset.
    * @param modifier Interface that modifies the axis placement. Currently supported values are {@link AxisOffsetModifierEnum}.
    */
    final public synchronized void setParallelOffsetModifier(AxisOffsetModifierEnum modifier)
    {
    	// Applies the modifier to every parent so placement is the same on each shared axis.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setParallelCrossOffsetModifier(modifier);
    }

    /**
    * Retrieves the offset modifier for the perpendicular offset.<br>
    * The modifier sets where the perpendicular axis line is placed relative to the specified offset.
    * @return Interface that modifies the axis placement. Currently supported values are {@link AxisOffsetModifierEnum}.
    */
    final public synchronized AxisOffsetModifierEnum getPerpendicularOffsetModifier()
    {
        // Reads the first parent's perpendicular modifier.
        return ((AxisBase)_vecParents.elementAt(0)).getPerpendicularCrossOffsetModifier();
    }

    /**
    * Sets the offset modifier for the perpendicular offset.<br>
    * The modifier sets where the perpendicular axis line is placed relative to the specified offset.
    * @param modifier Interface that modifies the axis placement. Currently supported values are {@link AxisOffsetModifierEnum}.
    */
    final public synchronized void setPerpendicularOffsetModifier(AxisOffsetModifierEnum modifier)
    {
    	// Pushes the perpendicular modifier to every parent in order.
    	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).setPerpendicularCrossOffsetModifier(modifier);
    }

    /**
    * Reset the value of an axis cross property to an unspecified value.<br>
    * @param property The property to reset.
    */
    synchronized public void resetProperty(AxisCrossPropertyEnum property)
    {
     	// Passes the reset to every parent, which carries out the clearing; ALL resets every
     	// property at once.
     	for (int i = 0; i < _vecParents.size(); i++)
    		((AxisBase)_vecParents.elementAt(i)).resetProperty(property);
    }
}
