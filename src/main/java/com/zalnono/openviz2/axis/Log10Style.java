package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * Double-valued counterpart of Log10CurrencyStyle; getters read the first NumericAxisBase parent
 * and setters write to every parent.
 */
class Log10Style implements ILog10Style
{
    protected Log10Style()
    {
        // Empty until a parent is added; getters called before then throw
        // ArrayIndexOutOfBoundsException.
        _vecParents = new Vector();
    }
    
    protected Log10Style( NumericAxisBase parent )
    {
        this();
        
        // Element 0 is the parent every getter reads from.
        _vecParents.addElement( parent );
    }
    
    protected void setParent( NumericAxisBase parent )
    {
        // Appends; a parent added twice gets each setter call twice.
        _vecParents.addElement( parent );
    }
    
    protected void removeParents()
    {
        // Leaves the style detached: getters throw and setters become no-ops.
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
        // Reads the first parent only, even when several are attached.
        return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLog10Pattern( );
    }


    public final synchronized void setMajorTickMarkPattern( AxisLog10Enum newVal )
    {
    
        // With no parents attached the new value goes nowhere.
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkLog10Pattern( newVal );

    }
    
        /** Major tick mark step for log base 10 axis.
        * The major tick mark step specifies the number of tick marks per unity under log scaling 
        * (multiple of power of 10).
        * 
        * <br> When the pattern is ZERO, this is the power of 10 step for MAX or MIN intervals. 
        */     
    public final synchronized double getMajorTickMarkStep( )
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLog10Step( );
    }

    public final synchronized void setMajorTickMarkStep( double newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkLog10Step( newVal );

    }
    
        /** Major tick mark reference  for log base 10 axis.
        * The major tick mark reference allows the user to specify an additional tick mark
        * to be placed "on" the axis.
        *
        * The major tickmark reference is useful in cases where the user wants to
        * reference certain axis values.
        *
        * The tick mark carries the normal scaling value (power of 10 multiplier).
        */
    public final synchronized double getMajorTickMarkReference( )
    {
        return ((NumericAxisBase)_vecParents.elementAt(0)).getMajorTickMarkLog10Reference( );
    }


    public final synchronized void setMajorTickMarkReference( double newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setMajorTickMarkLog10Reference( newVal );

    }
    
    //Labels
    
        /** Label pattern for log base 10 axis.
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
        return ((NumericAxisBase)_vecParents.elementAt(0)).getLabelLog10Pattern( );
    }

    public final synchronized void setLabelPattern( AxisLog10Enum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).setLabelLog10Pattern( newVal );

    }
    
    /**
     * Resolves to the parent's resetProperty overload for Log10StylePropertyEnum.
     */
    public synchronized void resetProperty( Log10StylePropertyEnum property )
    {
        for (int i=0; i < _vecParents.size(); i++ )
            ((NumericAxisBase)_vecParents.elementAt(i)).resetProperty( property );
    }
    
    protected Vector _vecParents;
}
