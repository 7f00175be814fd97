package com.zalnono.openviz2.axis;

import java.math.BigDecimal;

/**
 * Mutable per-tick record for one major tick mark, with double and BigDecimal forms of the value
 * and no synchronization.
 */
class MajorTickMarkData 
{
    /** CONSTRUCTOR
    */
    MajorTickMarkData()
    {
        // Numbers start at zero, ticks start included and shared, and the direction starts at Y.
        _value = 0;
        _length = 0;
        _tickMarkWidth = 0;
        _tickLineWidth = 0;
        _yOffset = 0;        
        _shortened = false;
        _include = true;
        _shared = true;
        _direction = AxisDirectionEnum.Y;       
        _numIntermediateColors = 0;
        // The BigDecimal value stays null until set, and _currencyLength is never assigned in this
        // class.
        _currencyValue = null;
    }
    
    /** Set the data value at which the tickmark is located.
    */
    final void setValue( double value )
    {
        _value = value;
    }
    
    /** Get the data value at which the tickmark is located.
    */
    final double getValue()
    {
        return _value;
    }
    
    /** Set the BigDecimal data value at which the tickmark is located.
    */
    final void setCurrencyValue( BigDecimal value )
    {
        // Keeps the given reference as-is; null is accepted and means no currency value.
        _currencyValue = value;
    }
    
    /** Get the BigDecimal data value at which the tickmark is located.
    */
    final BigDecimal getCurrencyValue()
    {
        return _currencyValue;
    }
    
    /** Set the data length of the tickmark.
    */
    final void setLength( double length )
    {
        // Setting this does not change _currencyLength; the two lengths are stored separately.
        _length = length;
    }

    /** Get the data length of the tickmark.
    */
    final double getLength()
    {
        return _length;
    }
    
    /** Get the BigDecimal data length of the tickmark.
    */
    final BigDecimal getCurrencyLength()
    {
        // Can return null because no method in this class assigns _currencyLength.
        return _currencyLength;
    }

    /** Set the width of the tickmark tick as a percentage of display.
    */
    final void setTickMarkWidth( double width )
    {
        _tickMarkWidth = width;
    }
    
    /** Get the width of the tickmark tick as a percentage of display.
    */
    final double getTickMarkWidth()
    {
        return _tickMarkWidth;
    }
    
    /** Set the width of the tickmark grid lines.
    */
    final void setTickLineWidth( double width )
    {
        _tickLineWidth = width;
    }
    
    /** Get the width of the tickmark grid lines.
    */
    final double getTickLineWidth()
    {
        return _tickLineWidth;
    }
    
    /** Set the major tickmark's Y offset.
    */
    final void setYOffset( double offset )
    {
        _yOffset = offset;
    }
    
    /** Get the major tickmark's Y offset.
    */
    final double getYOffset()
    {
        return _yOffset;
    }
    
    /** Set a boolean that tells whether the tickmarks should be included in the
        major tickmark collection.
    */
    final void setInclude( boolean include )
    {
        _include = include;
    }
    
    /** Get the boolean that tells whether the tickmarks should be included in the
        major tickmark collection.
    */
    final boolean getInclude()
    {
        return _include;
    }
        
    /** Set whether this tickmark is shared.
    */
    final void setShared( boolean shared )
    {
        _shared = shared;
    }

    /** Tell whether this tickmark is shared.
    */
    final boolean getShared()
    {
        return _shared;
    }
        
    /** Set whether the label for this tickmark is shortened.
    */
    final void setShortened( boolean shortened )
    {
        _shortened = shortened;
    }

    /** Tell whether the label for this tickmark is shortened.
    */
    final boolean getShortened()
    {
        return _shortened;
    }
    
    /** Set tickmark axis id.
    */
    final void setDirection( AxisDirectionEnum d )
    {
        _direction = d;
    }
    
    /** Get the tickmark axis id.
    */
    final AxisDirectionEnum getDirection()
    {
        return _direction;
    }

    /** Set number of intermediate minor tickmark colors.  
    */
    final void setNumIntermediateColors( int numColors )
    {
        // Accepts any int, including zero or a negative number, without checking it.
        _numIntermediateColors = numColors;
    }
    
    /** Get number of intermediate minor tickmark colors.  
    */
    final int getNumIntermediateColors()
    {
        return _numIntermediateColors;
    }
        
    protected double                _value;
    protected double                _length;
    protected BigDecimal            _currencyValue;
    protected BigDecimal            _currencyLength;
    protected double                _tickMarkWidth;
    protected double                _tickLineWidth;
    protected double                _yOffset;
    protected boolean               _include;
    protected boolean               _shared;
    protected boolean               _shortened;
    /**
     * Package-private, unlike the other fields, which are protected.
     */
    AxisDirectionEnum              _direction;
    protected int                   _numIntermediateColors;
}
