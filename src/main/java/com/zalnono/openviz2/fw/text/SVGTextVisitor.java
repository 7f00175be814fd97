package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.util.SVGStringOutput;

import java.awt.Color;
import java.awt.Font;

/**
 * Writes text runs as SVG tspan elements, tracking the pen position per line. Lines are placed
 * with the extents measured beforehand by TextExtentsVisitor, so both visitors must see the same
 * breaks in the same order.
 */
public class SVGTextVisitor implements IParseTextVisitor
{

    /**
     * Constructor
     * 
     * @param svg the output to which the SVG for the text is appended
     * @param lineExtents data about each line's width, ascent, and descent computed by TextExtentsVisitor
     * @param justification START, MIDDLE, or END, controlling what end of a line is on the starting edge of the
     *            rectangle containing the text
     * @param xStart the left side of the rectangle containing the text
     * @param yStart the baseline of the first line
     */
    public SVGTextVisitor(SVGStringOutput svg, TextExtentsVector lineExtents, TextJustificationEnum justification, int xStart, int yStart)
    {
        // By default allow color changes.
        this(svg, lineExtents, justification, xStart, yStart, true);
    }

    /**
     * Constructor
     * 
     * @param svg the output to which the SVG for the text is appended
     * @param lineExtents data about each line's width, ascent, and descent computed by TextExtentsVisitor
     * @param justification START, MIDDLE, or END, controlling what end of a line is on the starting edge of the
     *            rectangle containing the text
     * @param xStart the left side of the rectangle containing the text
     * @param yStart the baseline of the first line
     * @param allowColorChanges whether fill colors are written for the text
     */
    public SVGTextVisitor( SVGStringOutput svg, TextExtentsVector lineExtents, TextJustificationEnum justification, int xStart, int yStart,
                           boolean allowColorChanges )
    {
        _svg = svg;
        _lineExtents = lineExtents;
        _justification = justification;

        // Every line is justified against the longest line's width, so shorter lines shift inside
        // one common box.
        _totalWidth = lineExtents.getMaxWidth();
        _currLine = 0;

        _xStart = xStart;
        if ( _justification == TextJustificationEnum.START )
        {
            _currX = _xStart;
        }
        else if ( _justification == TextJustificationEnum.MIDDLE )
        {
            // Integer division: a total width of 7 puts MIDDLE lines at xStart + 3.
            _currX = _xStart + _totalWidth / 2;
        }
        else if ( _justification == TextJustificationEnum.END )
        {
            // If justification matches none of the three values, _currX keeps its default of 0.
            _currX = _xStart + _totalWidth;
        }

        _currY = yStart;

        // remember if needed to specify X,Y for the next TSPAN
        _specifyX = true;
        // The first tspan always writes both x and y, so the text starts at a known position.
        _specifyY = true;

        _allowColorChanges = allowColorChanges;
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#startPush()
     */
    public void startPush()
    {
        // Several pushes before a run share a single open tag, so their attributes all land on one
        // tspan.
        if ( ! _tspanOpen )
        {
            _tspanOpen = true;
            _svg.write( "<tspan " );
        }
        // Attribute setters write only between startPush and endPush, while the tag is still open;
        // outside that window they write nothing.
        _outputAttributes = true;
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#endPush()
     */
    public void endPush()
    {
        _outputAttributes = false;
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#pop()
     */
    public void pop()
    {
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setSize(float)
     */
    public void setSize( float size )
    {
        if ( _outputAttributes )
        {
            _svg.attribute( "font-size", size );
            // specify y because the character size may have changed
            _specifyY = true;
        }
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setYOffset(int)
     */
    public void setYOffset( int y )
    {
        // The offset is kept even outside a push, because it moves the baseline that handleRun
        // writes as y.
        _baselineOffset = y;
        // specify y because the baseline offset has changed
        _specifyY = true;
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setStyle(int)
     */
    public void setStyle( int style )
    {
        // using equivalent of java.awt.Font.BOLD and ITALIC
        if ( _outputAttributes )
        {
            // Bit 1 is bold and bit 2 is italic, so a style of 3 writes both attributes.
            if ( ( style & 1 ) != 0 )
            {
                _svg.attribute( "font-weight", "700" );
            }
            if ( ( style & 2 ) != 0 )
            {
                _svg.attribute( "font-style", "italic" );
            }
            // specify y because the character size may have changed
            _specifyY = true;
        }
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFamily(java.lang.String)
     */
    public void setFamily( String family )
    {
        if ( _outputAttributes )
        {
            _svg.attribute( "font-family", family );
            // specify y because the character size may have changed
            _specifyY = true;
        }
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setColor(java.awt.Color)
     */
    public void setColor( Color color )
    {
        // Color is skipped entirely when color changes are turned off, so the text keeps whatever
        // fill it inherits.
        if ( _allowColorChanges && _outputAttributes )
        {
            _svg.attribute( "fill", color );
        }
    }

    /*
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFont(java.awt.Font)
     */
    public void setFont( Font font )
    {
        // font attributes are written by setFamily, setStyle, and setSize
    }

    /**
     * Returns the resulting SVG
     * 
     * @return the resulting SVG
     */
    public String getSVGString()
    {
        // Returns the whole output buffer, including anything that was written to svg before this
        // visitor was created.
        return _svg.getSVGString();
    }

    /*
    * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRun(java.lang.String)
    */
    public void handleRun( String s )
    {
        handleRun( s, true );
    }

    /**
     * Handle a run of characters. Spaces are written as &#160;, &lt; and &gt; as &amp;lt; and &amp;gt;, and &amp; as
     * &amp;amp; unless asked not to.
     * 
     * @param s run of characters
     * @param ampersandEncoding false if &amp; characters in the run must be written unencoded
     */
    public void handleRun( String s, boolean ampersandEncoding )
    {
        // baseline of the text
        int y = _currY + _baselineOffset;

        // open the tspan if needed
        if ( ! _tspanOpen )
        {
            // When startPush has already opened the tag, its attributes are followed directly by
            // x, y and ">".
            _svg.write( "<tspan " );
        }

        // specify x or y if asked
        if ( _specifyX )
        {
            _svg.attribute( "x", _currX );
        }
        _specifyX = false;
        if ( _specifyY )
        {

            // y is the line baseline plus the current offset, so a setYOffset call moves only the
            // runs that follow it.
            _svg.attribute( "y", y );
        }
        _specifyY = false;

        _svg.write( ">" );

        // escape special characters, writing runs of ordinary characters as they are
        int runStart = 0;
        int index = 0;
        // True while no ordinary characters are pending, so a special character never writes an
        // empty run ahead of itself.
        boolean lastWasWritten = true;
        for ( index = 0; index < s.length(); index++ )
        {
            char c = s.charAt( index );
            if ( c == ' ' )
            {
                if ( ! lastWasWritten )
                {
                    if ( index - 1 >= runStart )
                    {
                        // Writes the pending ordinary characters from runStart through index - 1
                        // before writing the escape.
                        String run = s.substring( runStart, index - 1 + 1 );
                        _svg.write( run );
                    }
                    lastWasWritten = true;
                }
                // A space becomes a numeric reference so that SVG does not collapse runs of
                // spaces.
                _svg.write( "&#160;" );
                runStart = index;
            }
            else if ( c == '<' )
            {
                if ( ! lastWasWritten )
                {
                    if ( index - 1 >= runStart )
                    {
                        String run = s.substring( runStart, index - 1 + 1 );
                        _svg.write( run );
                    }
                    lastWasWritten = true;
                }
                _svg.write( "&lt;" );
                runStart = index;
            }
            else if ( c == '>' )
            {
                if ( ! lastWasWritten )
                {
                    if ( index - 1 >= runStart )
                    {
                        String run = s.substring( runStart, index - 1 + 1 );
                        _svg.write( run );
                    }
                    lastWasWritten = true;
                }
                _svg.write( "&gt;" );
                runStart = index;
            }
            else if ( ampersandEncoding && c == '&' )
            {
                if ( ! lastWasWritten )
                {
                    if ( index - 1 >= runStart )
                    {
                        String run = s.substring( runStart, index - 1 + 1 );
                        _svg.write( run );
                    }
                    lastWasWritten = true;
                }
                _svg.write( "&amp;" );
                runStart = index;
            }
            else
            {
                if ( lastWasWritten )
                {
                    lastWasWritten = false;
                    runStart = index;
                }
            }
        }
        // write the trailing run of ordinary characters, if any
        if ( ! lastWasWritten && index - 1 >= runStart )
        {
            String run = s.substring( runStart, index - 1 + 1 );
            _svg.write( run );
        }

        // close the tag
        _svg.write( "</tspan>\r\n" );
        // Every run closes its tspan, so the next push or run opens a new one.
        _tspanOpen = false;
    }

    /*
    * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleBreak()
    */
    public void handleBreak()
    {
        // close off the line
        _currY += _lineExtents.getDescent( _currLine );

        // bump to the next line
        _currLine++;

        // advance to the next baseline
        _currY += _lineExtents.getAscent( _currLine );

        // return to the starting x edge
        if ( _justification == TextJustificationEnum.START )
        {
            _currX = _xStart;
        }
        else if ( _justification == TextJustificationEnum.MIDDLE )
        {
            _currX = _xStart + _totalWidth / 2;
        }
        else if ( _justification == TextJustificationEnum.END )
        {
            _currX = _xStart + _totalWidth;
        }

        // remember if needed to specify X,Y for the next TSPAN
        _specifyX = true;
        _specifyY = true;
    }

    /*
    * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRef(int)
    */
    public void handleRef( int index )
    {
        // write the character as a numeric character reference
        String s = "&#" + index + ";";
        // handleRun is called with encoding off so the reference reaches the SVG unchanged.
        handleRun( s, false );
    }

    private TextExtentsVector _lineExtents;

    private TextJustificationEnum _justification;

    private int _totalWidth;

    private int _currLine;

    private int _currX;

    private int _currY;

    private int _xStart;

    private int _baselineOffset;

    private SVGStringOutput _svg;

    private boolean _outputAttributes = false;

    private boolean _tspanOpen = false;

    private boolean _specifyX = true;

    private boolean _specifyY = true;
    
    private boolean _allowColorChanges;

}
