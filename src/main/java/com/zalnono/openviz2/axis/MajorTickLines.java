package com.zalnono.openviz2.axis;

import java.awt.Color;
import java.util.Vector;

/**
 * Grid-line property facade over AxisBase parents: reads come from the first parent, writes go to
 * all of them.
 */
class MajorTickLines implements IMajorTickLines
{
    protected MajorTickLines()
    {
        // No parent yet, so calling a getter now throws ArrayIndexOutOfBoundsException.
        _vecParents = new Vector();
    }
    
    protected MajorTickLines( AxisBase parent )
    {
        this();
        
        // This parent is element 0 and the source for all getters.
        _vecParents.addElement( parent );
    }
    
    protected void setParent( AxisBase parent )
    {
        // Adds a further parent; duplicates are not checked, so the same axis can receive each
        // setter twice.
        _vecParents.addElement( parent );
    }
    
    protected void removeParents()
    {
        // After clearing, getters throw until a parent is added, and setters have no effect.
        _vecParents.removeAllElements();    
    }

    //Color
    
        /** Color of major grid lines.
        * This is the color of the grid lines that protrude from the major tickmarks.
        */    
    public final synchronized Color getColor( )
    {
        // Returns the first parent's color even if other parents hold different values.
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickLineColor( );
    }
    
    public final synchronized void setColor( Color newVal )
    {
    
        // The same Color reference goes to every parent in insertion order.
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickLineColor( newVal );

    }
    
        /** Color style for major grid lines.
        * Determines whether the grid line should be a single, solid color (SINGLE) or whether 
        * the tick line color should depend on the current solid color map object attached to the
        * axis (SINGLE_EXTERNAL) (if no colormap is attached, grid lines are drawn with color=
        * <i>Color</i><B>.</B><br>
        * When <i>ColorStyle</i> is ATTACH the major grid lines are divided into
        * <i>MinorTickMarkFactor</i>+1 segments (final length will depend on whether enders
        * are drawn or not) and colored according to the color for that segment interval.<br>
        * @see ColorStyle
        * @see ColorBar
        */
    public final synchronized AxisColorStyleEnum getColorStyle( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickLineColorStyle( );
    }

    public final synchronized void setColorStyle( AxisColorStyleEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickLineColorStyle( newVal );

    }
    
        /** Draw styles for major grid lines.
        * Determines how major grid lines are drawn. <br>
        * Styles can be logically ORed together as in: Style = SOLID | GLASS<br>
        * The styles are:
        * <UL>
        * <LI> SOLID Uses minor grid line color.</LI>
        * <LI> DOTTED Draw using a clear pattern (even square pattern).</LI>
        * <LI> GLASS Uses a translucent color.</LI>
        * </UL>
        * @see Style
        * @see Color
        */
    public final synchronized int getStyle( )
    {
        // The style is an int bit mask that may combine flags with OR, so it is not an enum.
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickLineStyle( );
    }
    
    public final synchronized void setStyle( int newVal )
    {
    
        // The whole mask is copied to each parent, replacing its value rather than merging flags.
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickLineStyle( newVal );

    }
    
        /** Linewidth of major grid lines.
        * This is the width of the dashes used in the dotted styles (regular size per major tickmark not sub-divided), <i>not</i> the length
        * of the gridline from tick to tick (which is the <a >Length</a> of the adjacent major tick mark ticks.
        */
    public final synchronized double getWidth( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickLineWidth( );
    }
    
    public final synchronized void setWidth( double newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickLineWidth( newVal );

    }
    
        /** Element control for major grid lines.
        * Whether the gridlines should be on or off and how they will be handled by this object. <br>Constants are:
        * <UL>
        * <LI> OFF Do not display this element and do not alert others (GridOwners) to do it.</LI>
        * <LI> AUTO Display this element and alert others (GridOwners) to do it.<LI>
        * <LI> GRIDOWNER Alert others (GridOwners) to display the element, but do not display it ourselves.</LI>
        * <LI> MANUAL Display this element, no others (GridOwner) is alerted and they cannot alert us.</LI>
        * </UL>
        */     
    public final synchronized AxisElementStatusEnum getElement( )
    {
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickLineElement( );
    }

    /**
     * Unlike most setters here this one is not final, so a subclass may override it.
     */
    public synchronized void setElement( AxisElementStatusEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickLineElement( newVal );

    }
    
        /** Whether the major grid line enders should be drawn.
        * Enders are the small lines that perpendicularly mark the ends of the major grid lines.
        *  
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
        return ((AxisBase)_vecParents.elementAt(0)).getMajorTickLineEnds( );
    }

    public final synchronized void setEnds( AxisElementEndsEnum newVal )
    {
    
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).setMajorTickLineEnds( newVal );

    }
    
    /**
     * Each parent resets the requested property, or every property for ALL.
     */
    public synchronized void resetProperty( MajorTickLinesPropertyEnum property )
    {
        for (int i=0; i < _vecParents.size(); i++ )
            ((AxisBase)_vecParents.elementAt(i)).resetProperty( property );
    }
    
    /**
     * Parents in insertion order; index 0 is the source for every getter.
     */
    protected Vector _vecParents;
}
