package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
Base class for enumeration classes
*/

public abstract class Enum
{
    /**
     * Values share one sequence per concrete subclass, not per name.
     */
    int _val; // value of the enumeration
    String _name; // enumeration name
    
    private class EnumList
    {
        Hashtable _values = new Hashtable();
        int _next_val = 0;
        
        /**
         * Gives the next free value for this subclass and advances the counter.
         */
        void autoSetVal( Enum e )
        {
            e._val = _next_val++;
        }
        
        void add( Enum e )
        {
            // An explicit value at or above the counter moves it past that value, so later
            // automatic values never reuse it. For example, after an entry with value 10, the next
            // automatic value is 11.
            if( e._val >= _next_val )
            {
                _next_val = e._val + 1;
            }
            // Keyed by name: a second constant with the same name replaces the first in the lookup
            // table.
            _values.put( e._name, e );
        }
        
        Hashtable getValues()
        {
            return _values;
        }
    }

    /**
     * One registry per runtime class, shared by all instances and never cleared.
     */
    private static Hashtable _enums = new Hashtable();
    
    // constructor that automatically assigns consecutive values by enum type
    protected Enum( String name )
    {
	_name = name;
        // The registry is looked up by getClass(), so constants of a subclass are kept apart from
        // those of its parent.
        EnumList el = getEnumList();
        el.autoSetVal( this );
	el.add( this );
    }

    // constructor that takes given value
    protected Enum( String name, int val )
    {
        _name = name;
        _val = val;
        getEnumList().add( this );
    }
    
    /**
	   Gets the enumeration's value
	   */
    public final int getValue()
    { return _val; }
    
    /**
     * Gets the enumeration as its name
     */
    public final String toString()
    { return _name; };
    
    /**
     * Counts distinct names registered for this subclass.
     */
    public final int getSize()
    { return getValues().size(); }
    
    public final Enumeration elements()
    { return getValues().elements(); }
    
    /**
     * Converts a string that matches a tag name of an enumeration 
     * into the actual enumerations
     * @param str enumeration tag string
     * @return enumeration matching tag string, null if no match
     */
    public final Enum matchTag( String str ) 
    { return (Enum) getValues().get( str ); }
    
    /**
	   Converts an int that matches the value of an enumeration into
	   the actual enumeration
	   @param val enumeration value
	   @return enumeration with value val
	   */
    public final Enum matchValue( int val )
    {
        for( Enumeration e = getValues().elements(); e.hasMoreElements(); )
        {
            Enum em = (Enum) e.nextElement();
            // Iteration order of a Hashtable is unspecified, so when two constants share a value,
            // either may be returned.
            if( em != null && val == em.getValue() )
                return em;
        }
        return null;
    }
    
    private final EnumList getEnumList()
    {
        Class c = getClass();
        EnumList el = (EnumList) _enums.get( c );
        if( el == null )
        {
            el = new EnumList();
            _enums.put( c, el );
        }
        return el;
    }
    
    private final Hashtable getValues()
    { return getEnumList().getValues(); }
}
