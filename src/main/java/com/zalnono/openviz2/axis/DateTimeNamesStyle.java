/*
 * Gives a view onto the day, month or quarter label and unit settings held by one or more
 * DateTimeAxisBase parents. The time element chosen at construction decides which family of parent
 * accessors each method calls. Any value other than DAY or MONTH falls through to the quarter
 * accessors. Getters read only the first parent, while setters and resetProperty write to every
 * parent, so all parents hold the same value after a set. At least one parent must be added,
 * through the two-argument constructor or setParent, before any getter runs; otherwise
 * elementAt(0) throws ArrayIndexOutOfBoundsException.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.util.Vector;

/**
This class provides access to the label and unit properties of one date/time element
(day, month, or otherwise quarter) of its parent axes.
*/

class DateTimeNamesStyle implements IDateTimeNamesStyle
{

    /**
     * Every entry is cast to DateTimeAxisBase on each access, so a parent of another AxisBase type
     * causes a ClassCastException at the first get or set. Duplicates are not filtered out, so a
     * parent added twice has each setter applied to it twice.
     */
    protected Vector _vecParents = new Vector();
    /**
     * Picks the accessor family: DAY, MONTH, or the quarter family for any other value, including
     * null.
     */
    protected AxisTimeElementEnum _timeElement;
	
    /**
     * Leaves the parent list empty. Getters fail and setters do nothing until setParent is called.
     */
    protected DateTimeNamesStyle( AxisTimeElementEnum timeElement )
    {
        this._timeElement = timeElement;
    }

    protected DateTimeNamesStyle( DateTimeAxisBase parent, AxisTimeElementEnum timeElement )
    {
        _vecParents.addElement( parent );
        this._timeElement = timeElement;
    }

    /**
     * Appends rather than replaces, so repeated calls build up a list of parents that all receive
     * later sets.
     */
    protected void setParent( AxisBase parent )
    {
        _vecParents.addElement( parent );
    }

    /**
     * After this call, setters and resetProperty loop over nothing, and getters throw until a
     * parent is added again.
     */
    protected void removeParents( )
    {
        _vecParents.removeAllElements( );
    }

    /**
    Gets LabelSize property.
    */
    public final synchronized double getLabelSize( )
    {
        // Only parent 0 is read. For example, with two parents where the first has a day label
        // size of 10 and the second 12, a DAY instance returns 10.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayLabelSize( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthLabelSize( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterLabelSize( );
    }

    /**
    Sets LabelSize property.
    */
    public final synchronized void setLabelSize( double value )
    {
        // Writes the same value to every parent in list order. With an empty list the call has no
        // effect.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayLabelSize( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthLabelSize( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterLabelSize( value );
    }
	
    /**
    Gets LabelElement property.
    */
    public final synchronized AxisElementStatusEnum getLabelElement( )
    {
        // Reads from the first parent only, like the other getters.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayLabelElement( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthLabelElement( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterLabelElement( );
    }

    /**
    Sets LabelElement property.
    */
    public synchronized void setLabelElement( AxisElementStatusEnum value )
    {
        // Unlike most accessors here, this setter is not final, so a subclass can override it.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayLabelElement( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthLabelElement( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterLabelElement( value );
    }
	
    /**
    Gets LabelEnds property.
    */
    public final synchronized AxisElementEndsEnum getLabelEnds( )
    {
        // Reads from the first parent only, choosing the day, month or quarter ends value by
        // _timeElement.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayLabelEnds( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthLabelEnds( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterLabelEnds( );
    }

    /**
    Sets LabelEnds property.
    */
    public final synchronized void setLabelEnds( AxisElementEndsEnum value )
    {
        // Writes the same ends value to every parent in list order.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayLabelEnds( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthLabelEnds( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterLabelEnds( value );
    }
	
    /**
    Gets LabelLevelFormat property.
    */
    public final synchronized String getLabelLevelFormat( )
    {
        // Returns the first parent's format string unchanged.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayLabelLevelFormat( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthLabelLevelFormat( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterLabelLevelFormat( );
    }
	
    /**
    Sets LabelLevelFormat property.
    */
    public final synchronized void setLabelLevelFormat( String value )
    {
        // Passes the same format string to every parent in list order.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayLabelLevelFormat( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthLabelLevelFormat( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterLabelLevelFormat( value );
    }

    /**
    Gets LabelNames property.
    */
    public final synchronized String [] getLabelNames( )
    {
        // Returns whatever array the first parent hands back; this method makes no copy of its
        // own.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayLabelNames( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthLabelNames( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterLabelNames( );
    }

    /**
    Sets LabelNames property.
    */
    public final synchronized void setLabelNames( String [] value )
    {
        // Hands the same array reference to each parent; this method does not copy it.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayLabelNames( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthLabelNames( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterLabelNames( value );
    }

    /**
    Gets UnitSize property.
    */
    public final synchronized double getUnitSize( )
    {
        // Reads the unit size from the first parent only.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayUnitSize( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthUnitSize( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterUnitSize( );
    }

    /**
    Sets UnitSize property.
    */
    public final synchronized void setUnitSize( double value )
    {
        // Sets the unit size on every parent in list order.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayUnitSize( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthUnitSize( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterUnitSize( value );
    }
	
    /**
    Gets UnitElement property.
    */
    public final synchronized AxisElementStatusEnum getUnitElement( )
    {
        // Reads the unit element status from the first parent only.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayUnitElement( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthUnitElement( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterUnitElement( );
    }

    /**
    Sets UnitElement property.
    */
    public synchronized void setUnitElement( AxisElementStatusEnum value )
    {
        // Like setLabelElement, this setter is not final and can be overridden.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayUnitElement( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthUnitElement( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterUnitElement( value );
    }
	
    /**
    Gets UnitName property.
    */
    public final synchronized String getUnitName( )
    {
        // Reads the unit name from the first parent only.
        if( _timeElement == AxisTimeElementEnum.DAY )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getDayUnitName( );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getMonthUnitName( );
        else
            return ( ( DateTimeAxisBase )_vecParents.elementAt( 0 ) ).getQuarterUnitName( );
    }
	
    /**
    Sets UnitName property.
    */
    public final synchronized void setUnitName( String value )
    {
        // Sets the unit name on every parent in list order.
        if( _timeElement == AxisTimeElementEnum.DAY )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setDayUnitName( value );
        else if( _timeElement == AxisTimeElementEnum.MONTH )
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setMonthUnitName( value );
        else
            for( int i = 0;i < _vecParents.size( );i++ )
                ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).setQuarterUnitName( value );
    }
	
    /**
    Reset properties to their default values.
    */
    public final synchronized void resetProperty( DateTimeNamesStylePropertyEnum prop )
    {
        // Does no DAY/MONTH branching of its own. It forwards _timeElement together with prop, so
        // each parent decides which element's defaults to restore.
        for( int i = 0;i < _vecParents.size( );i++ )
            ( ( DateTimeAxisBase )_vecParents.elementAt( i ) ).resetProperty( _timeElement, prop );
    }
	
}
