package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 * Major tick mark property facade over AxisBase parents: getters read the first parent, setters
 * and reset apply to every parent.
 */
class MajorTickMarks implements IMajorTickMarks
{
    protected MajorTickMarks()
    {
        // Getters need at least one parent; on an empty vector elementAt(0) throws
        // ArrayIndexOutOfBoundsException.
        _vecParents = new Vector();
    }
    
    protected MajorTickMarks( AxisBase parent )
    {
        this();
        
        // The constructor's parent becomes element 0, which all getters read.
        _vecParents.addElement( parent );
    }
    
    protected void setParent( AxisBase parent )
    {
        // Appends with no duplicate check, so a repeated parent receives every update twice.
        _vecParents.addElement( parent );
    }
    
    protected void removeParents()
    {
        // After this the object is detached: getters throw and setters silently do nothing.
        _vecParents.removeAllElements();    
    }

    //Justification
    
    /** Whether the main axis line should be in the middle of the major tick marks (OUTSIDE) or at the ends (INSIDE) or across them (CENTER).
    */
    public final synchronized AxisTickMarkJustificationEnum getJustification( ) 
    {
        // Returns only the first parent's value, even if other parents have drifted apart.
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkJustification( );
    }
    
    public final synchronized void setJustification( AxisTickMarkJustificationEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkJustification( newVal );

    }
    
        /** Length of major tickmark lines.
        */
    public final synchronized double getLength( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkLength( );
    }
    
    public final synchronized void setLength( double newVal )
    {
    
        // Every parent gets the same length, interpreted in that parent's own length units.
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkLength( newVal );
            
    }
    
        /** Units to use in specifying major tick mark lengths.
        * Applies to (Major)Length.
        * Choices:
        * <UL>
        * <LI> DATA axis length is in data values (uses minMaxAdjustment)
        * <LI> PERCENT% axis length is in terms of <i>Percent</i> of display length perpendicular to axis.
        * </UL>
        */
    public final synchronized DimensionUnitsEnum getLengthUnits( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkLengthUnits( );
    }
    
    public final synchronized void setLengthUnits( DimensionUnitsEnum newVal )
    {
    
        // Changing the units does not rescale the stored length; the same number is now read in
        // the new units.
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkLengthUnits( newVal );

    }
    
        /** Space (mm) between the axis line and the major tick marks.
        * Higher values increase the clearance.
        */
    public final synchronized double getClearance( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkClearance( );
    }
    
    public final synchronized void setClearance( double newVal )
    {
    
        // The clearance value goes to each parent unchanged, with no range check.
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkClearance( newVal );

    }
    
    //Color
    
        /** Color of major tick marks.
        * This is the color of mark and of the grid lines that protrude from it unless
        * ColorStyle is set to SINGLE_EXTERNAL and an attached ColorMap yields a different 
        * color for that tick mark's value.
        */
    public final synchronized Color getColor( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkColor( );
    }
    
    public final synchronized void setColor( Color newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkColor( newVal );
    }
    
        /** Color style for major tick marks.
        * Determines whether the marks color should be a single, solid color (SINGLE) or whether 
        * tick marks should have interpolated color of an attached colormap (SINGLE_EXTERNAL).
        * @see ColorStyle
        * @see ColorBar
        */
    public final synchronized AxisColorStyleEnum getColorStyle( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkColorStyle( );
    }

    public final synchronized void setColorStyle( AxisColorStyleEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkColorStyle( newVal );

    }
    
        /** Draw styles for major tick marks.
        * Determines how major tickmarks are drawn. Styles can be logically ORed together as in:
        * <CODE>Style = SOLID | GLASS;</CODE>
        *
        * The styles are:
        * <UL>
        * <LI> SOLID Uses minor tick mark color.
        * <LI> DOTTED Draw using a clear pattern (even square pattern).
        * <LI> GLASS Uses a translucent color.
        * <LI> THIN Draw line using a one pixel wide line.
        * </UL>
        * @see Style
        * @see Color
        */
    public final synchronized int getStyle( )
    {
        // The style is an int bit mask of flags that can be ORed together.
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkStyle( );
    }
    
    public final synchronized void setStyle( int newVal )
    {
    
        // The entire mask replaces each parent's style; no flags are merged.
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkStyle( newVal );

    }
    
        /** Linewidth of major tickmarks.
        * This is the width of the dashes used in the dotted styles (regular size per major tickmark not sub-divided), <i>not</i> the length of 
        * the line from tick to tick (which is the <a >Length</a> of the line).
        */
    public final synchronized double getWidth( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkWidth( );
    }
    
    public final synchronized void setWidth( double newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkWidth( newVal );

    }
    
        /** Visibility and functionality of the major tick marks element.
        * Whether the element (tick marks) and its values should be on or off.
        *  Constants are:
        * <UL>
        * <LI> OFF Do not display this element and do not alert others (parents) to do it.</LI>
        * <LI> AUTO Display this element and alert others (parents) to do it.<LI>
        * <LI> PARENT Alert others (parents) to display the element, but do not display it ourselves.</LI>
        * <LI> MANUAL Display this element, no others (parents) are alerted and they cannot alert us.</LI>
        * </UL>
        */
    public final synchronized AxisElementStatusEnum getElement( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkElement( );
    } 

    /**
     * This setter is not final, unlike most others here, so subclasses can override it.
     */
    public synchronized void setElement( AxisElementStatusEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkElement( newVal );

    }
    
        /** Whether enders should be drawn at ends of major tickmark lines.
        * Determines which enders (small lines perpendicular to tick lines) are drawn.
        * Constants are:
        * <UL>
        * <LI> OFF Do not display enders.</LI>
        * <LI> ON Display enders at the axis.</LI>
        * <LI> OPPOSITE Display enders at the end opposite the axis.</LI>
        * <LI> BOTH Display enders both at and opposite the axis.</LI>
        * </UL>
        */
    public final synchronized AxisElementEndsEnum getEnds( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickMarkEnds( );
    }

    public final synchronized void setEnds( AxisElementEndsEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickMarkEnds( newVal );

    }
    
    /**
     * Each parent resets the requested property, or every property for ALL.
     */
    public synchronized void resetProperty( MajorTickMarksPropertyEnum property )
    {
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).resetProperty( property );
    }
    
    /**
     * Parent list; index 0 is the source for every getter.
     */
    protected Vector _vecParents;
}
