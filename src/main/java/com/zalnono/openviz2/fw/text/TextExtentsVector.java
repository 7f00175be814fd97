package com.zalnono.openviz2.fw.text;

import java.util.Vector;

/** 
 * A vector of line ascents, descents, and widths. Used to carry data from TextExtentsVisitor to text visitors such
 * as SVGTextVisitor
 */
public class TextExtentsVector
{
    /**
     * Append an item
     * 
     * @param width the width of the line
     * @param descent the descent of the line
     * @param ascent the ascent of the line
     */
    public void pushBack( int width, int descent, int ascent )
    {
        _vector.addElement( new Extent( width, descent, ascent ) );
    }

    /**
     * Get the width of a line
     * 
     * @param index index of the line (first line is 0)
     * @return the width of the line
     */
    public int getWidth( int index )
    {
        // An index outside 0 to getNumLines() - 1 throws ArrayIndexOutOfBoundsException.
        return ( (Extent)_vector.elementAt( index ) ).getWidth();
    }

    /**
     * Get the ascent of a line
     * 
     * @param index index of the line (first line is 0)
     * @return the ascent of the line
     */
    public int getAscent( int index )
    {
        return ( (Extent)_vector.elementAt( index ) ).getAscent();
    }

    /**
     * Get the descent of a line
     * 
     * @param index index of the line (first line is 0)
     * @return the descent of the line
     */
    public int getDescent( int index )
    {
        return ( (Extent)_vector.elementAt( index ) ).getDescent();
    }

    /**
     * Get the length of the longest line
     * 
     * @return the length of the longest line
     */
    public int getMaxWidth()
    {
        int maxWidth = 0;
        for ( int i = 0; i < _vector.size(); i++ )
        {
            int width = ( (Extent)_vector.elementAt( i ) ).getWidth();
            // Taking the first width unconditionally means negative widths still give a real
            // maximum. An empty vector returns 0.
            if ( i == 0 || width > maxWidth )
                maxWidth = width;
        }
        return maxWidth;
    }

    /**
     * Get the total height needed to draw all the lines
     * 
     * @return the total height needed to draw all the lines
     */
    public int getTotalHeight()
    {
        int height = 0;
        for ( int i = 0; i < _vector.size(); i++ )
        {
            Extent e = (Extent)_vector.elementAt( i );
            // This is a plain sum of ascent plus descent for every line, with no leading; for
            // example, two lines of 10 + 3 give 26.
            height += e.getAscent() + e.getDescent();
        }
        return height;
    }

    public int getNumLines()
    {
        // _vector is set at construction and never reassigned, so this null check never triggers.
        if ( _vector == null )
        {
            return 0;
        }

        return _vector.size();
    }

    /**
     * Holds Extent objects in line order, index 0 first.
     */
    private Vector _vector = new Vector();

    /**
     * Inner class representing the extents of a line
     */
    private class Extent
    {
        /**
         * Constructor.
         * 
         * @param width the width of the line
         * @param descent the descent of the line
         * @param ascent the ascent of the line
         */
        public Extent( int width, int descent, int ascent )
        {
            _width = width;
            _descent = descent;
            _ascent = ascent;
        }

        /**
         * Get the line's width
         * 
         * @return the line's width
         */
        public int getWidth()
        {
            return _width;
        }

        /**
         * Get the line's descent
         * 
         * @return the line's descent
         */
        public int getDescent()
        {
            return _descent;
        }

        /**
         * Get the line's ascent
         * 
         * @return the line's ascent
         */
        public int getAscent()
        {
            return _ascent;
        }

        int _width;

        int _descent;

        int _ascent;

    }

}
