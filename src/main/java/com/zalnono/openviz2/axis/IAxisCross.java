package com.zalnono.openviz2.axis;

/**
 *	Interface for handling the Cross sub-node.
 *	The Axis object contains a cross node if it represents the primary
 *	axis for a 2D axis system.
 */
public interface IAxisCross
{		    
    /**
     *	Controls position of the crossing point.  For the second axis
     *	in a 2D axis system, the first position is the axis that
     *  the cross is calculated from.
     *	@return Object defines crossing point
     */
    public Object getFirstPosition();
    /**
     * Sets the crossing point's first position, read back by getFirstPosition. Its meaning depends
     * on the first position units.
     */
    public void   setFirstPosition(Object firstPosition);
    
    /**
     *	Controls position of the crossing point.  For the second axis
     *	in a 2D axis system, the second position is the axis that
     *  the cross is perpendicular to.
     *	@return Object defines crossing point
     */
    public Object getSecondPosition();
    /**
     * Sets the second crossing position, read back by getSecondPosition and interpreted through
     * the second position units.
     */
    public void   setSecondPosition(Object secondPosition);
    
    /**
     * Controls the coordinate system used to interpret the first position property.
     * @return value 
     */
    public AxisCoordinateUnitsEnum getFirstPositionUnits();
    /**
     * Sets the coordinate system that gives meaning to the first position value.
     */
    public void   setFirstPositionUnits(AxisCoordinateUnitsEnum firstPositionUnits);
    
    /**
     * Controls the coordinate system used to interpret the second position property.
     * @return value 
     */
    public AxisCoordinateUnitsEnum getSecondPositionUnits();
    /**
     * Sets the coordinate system that gives meaning to the second position value.
     */
    public void   setSecondPositionUnits(AxisCoordinateUnitsEnum secondPositionUnits);

    /**
     *  Controls offset position for position property.
     *  @return value of offset
     */
    public double getParallelOffset();
    /**
     * Sets the parallel offset, read in the parallel offset units and modifier.
     */
    public void   setParallelOffset(double offset);

    /**
     *  Controls offset position for position property.
     *  @return value of offset
     */
    public double getPerpendicularOffset();
    /**
     * Sets the perpendicular offset, read in the perpendicular offset units and modifier.
     */
    public void   setPerpendicularOffset(double offset);

    /**
     *  Controls units of the parallelOffset property.
     *  @return value of offset units property
     */
    public AxisOffsetUnitsEnum getParallelOffsetUnits();
    /**
     * Sets the units of the parallel offset value only.
     */
    public void   setParallelOffsetUnits(AxisOffsetUnitsEnum units);
    
    /**
     *  Controls units of the perpendicularOffset property.
     *  @return value of offset units property
     */
    public AxisOffsetUnitsEnum getPerpendicularOffsetUnits();
    /**
     * Sets the units of the perpendicular offset value only.
     */
    public void    setPerpendicularOffsetUnits(AxisOffsetUnitsEnum offsetUnits);
    
    /**
     *  Controls how the parallelOffset property is interpreted.
     *  @return value of offset modifier property
     */
    public AxisOffsetModifierEnum getParallelOffsetModifier();
    /**
     * Sets how the parallel offset value is interpreted.
     */
    public void    setParallelOffsetModifier(AxisOffsetModifierEnum modifier);
    
    /**
     *  Controls how the perpendicularOffset property is interpreted.
     *  @return value of offset modifier property
     */
    public AxisOffsetModifierEnum getPerpendicularOffsetModifier();
    /**
     * Sets how the perpendicular offset value is interpreted.
     */
    public void    setPerpendicularOffsetModifier(AxisOffsetModifierEnum modifier);
    
	/**
	 * 	Reset property to default value.
	 *	@param property Cross property node to reset 
	 */	
	public void resetProperty(AxisCrossPropertyEnum property);         
}
