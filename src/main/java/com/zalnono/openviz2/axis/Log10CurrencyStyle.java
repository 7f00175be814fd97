package com.zalnono.openviz2.axis;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Facade over one or more NumericAxisBase parents: every getter reads only the first parent, every
 * setter and reset writes to all of them in insertion order.
 */
class Log10CurrencyStyle implements ILog10CurrencyStyle
{
    protected Log10CurrencyStyle()
    {
        // Starts empty, so a getter called before any parent is added throws
        // ArrayIndexOutOfBoundsException from elementAt(0).
        _vecParents = new Vector();
    }
    
    protected Log10CurrencyStyle( NumericAxisBase parent )
    {
        this();
        
        // The constructor's parent becomes element 0, the one all getters read from.
        _vecParents.addElement( parent );
    }
    
    protected void setParent( NumericAxisBase parent )
    {
        // Appends rather than replaces; adding the same parent twice makes setters apply to it
        // twice.
        _vecParents.addElement( parent );
    }
    
    protected void removeParents()
    {
        // After this, getters fail until a parent is added again, and setters do nothing.
        _vecParents.removeAllElements();    
    }

    //Major tick mark properties
    
        /** Major tick mark pattern for log base 10 axis.
        * The major tick mark pattern determines where the major tick marks are placed on the axis.
        *
        * The choices:
        * <UL>
        * <LI> MAX Tick marks first at max data value.
        * <LI> MIN Tick marks first at min data value.
        * <LI> MAX_MIN Tick marks first at max or min data value.
        * <LI> ZERO Tick marks first at zero, then subdivide min or max until out of range. </li>
        * </UL>
        * 
        * <br>When the pattern is MIN or MAX, the first major tick mark goes at the min or max and 
        * subsequent major tick marks are placed in power of 10 intervals starting at the min or max.
        * Minor tick marks placed to get as close to specified number as possible.
        * <br>When the pattern is MAX_MIN, the major tick marks are spaced according to the
        * smaller power of 10 interval of the MIN or MAX and the first major tick mark goes at MIN or MAX.
        * <br>When the pattern is ZERO, the tick mark at zero carries multiplier value.
        * <br>When the pattern is MAX_MIN, tick marks start at max or min with the smaller expansion.
        */
    public final synchronized AxisLog10Enum getMajorTickMarkPattern( ) 
    {
        // Reports the first parent's value only; other parents may differ if they were changed
        // directly.
        return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkLog10Pattern( );
    }


    public final synchronized void setMajorTickMarkPattern( AxisLog10Enum newVal )
    {
    
        // With no parents this loop does nothing and the value is dropped silently.
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkLog10Pattern( newVal );

    }
    
        /** Major tick mark step for log base 10 currency axis.
        * The major tick mark step specifies the number of tick marks per unity under log scaling 
        * (multiple of power of 10).
        * 
        * <br> When the pattern is ZERO, this is the power of 10 step for MAX or MIN intervals. 
        */     
    public final synchronized BigDecimal getMajorTickMarkStep( )
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkLog10Step( );
    }

    /**
     * The BigDecimal is handed to each parent as the same reference.
     */
    public final synchronized void setMajorTickMarkStep( BigDecimal newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkLog10Step( newVal );

    }
    
        /** Major tick mark reference  for log base 10 currency axis.
        * The major tick mark reference allows the user to specify an additional tick mark
        * to be placed "on" the axis.
        *
        * The major tickmark reference is useful in cases where the user wants to
        * reference certain axis values.
        *
        * The tick mark carries the normal scaling value (power of 10 multiplier).
        */
    public final synchronized BigDecimal getMajorTickMarkReference( )
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyMajorTickMarkLog10Reference( );
    }


    public final synchronized void setMajorTickMarkReference( BigDecimal newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyMajorTickMarkLog10Reference( newVal );

    }
    
    //Labels
    
        /** Label pattern for log base 10 currency axis.
        * The label pattern determines which major tick marks have labels on the axis.
        *
        * The choices:
        * <UL>
        * <LI> MAX Labels only at max data value.
        * <LI> MIN Labels only at min data value.
        * <LI> MAX_MIN Labels only at max and min data values.
        * <LI> ALL Labels only at all data tick mark values.
        * </UL>
        */
    public final synchronized AxisLog10Enum getLabelPattern( )
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getCurrencyLabelLog10Pattern( );
    }

    public final synchronized void setLabelPattern( AxisLog10Enum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setCurrencyLabelLog10Pattern( newVal );

    }
    
    /**
     * Passes the enum straight to each parent's resetProperty overload for
     * Log10CurrencyStylePropertyEnum.
     */
    public synchronized void resetProperty( Log10CurrencyStylePropertyEnum property )
    {
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).resetProperty( property );
    }
    
    protected Vector _vecParents;
}
