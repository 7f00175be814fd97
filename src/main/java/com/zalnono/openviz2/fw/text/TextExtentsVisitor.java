package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/** 
 *  A visitor that walks parsed text and computes the extents of
 *  the rendered characters.  The result is a TextExtentsVector
 */
public class TextExtentsVisitor implements IParseTextVisitor
{
    public TextExtentsVisitor()
    {
        _toolkit = Toolkit.getDefaultToolkit();
    }
    
    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setSize(float)
     */
    public void setSize( float size )
    {
        // the size is taken from the font passed to setFont
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setYOffset(int)
     */
    public void setYOffset( int yOffset )
    {
        // A positive offset lowers the text. It adds to the descent and subtracts from the ascent
        // in _updateExtents.
        _baseline = yOffset;
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setStyle(int)
     */
    public void setStyle( int style )
    {
        // the style is taken from the font passed to setFont
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFamily(java.lang.String)
     */
    public void setFamily( String fontName )
    {
        // the family is taken from the font passed to setFont
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setColor(java.awt.Color)
     */
    public void setColor( Color color )
    {
        // can tell whether or not color ever changed
        _colorChanged = true;
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRun(java.lang.String)
     */
    public void handleRun( String s )
    {
        _processString( s );
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleRef(int)
     */
    public void handleRef( int index )
    {
        // measure the referenced character
        char[] charArray = new char[1];
        // The code point is narrowed to a char, so values above 0xFFFF are measured as a different
        // character.
        charArray[0] = (char)index;
        String s = new String(charArray);
        _processString( s );
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#handleBreak()
     */
    public void handleBreak()
    {
        // push the finished line; a line without text gets zero extents
        if (_currExtentsValid)
        {
            // Blank lines are still pushed, as zero extents, so line indices stay in step with the
            // breaks SVGTextVisitor counts.
            _lineExtents.pushBack(_currWidth, _maxDescent, _maxAscent);
        }
        else
        {
            _lineExtents.pushBack(0, 0, 0);
        }
        
        // the next line starts with no extents
        _currExtentsValid = false;
        
        // not the first line
        _firstLine = false;
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#startPush()
     */
    public void startPush()
    {
        // nothing to measure at push
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#endPush()
     */
    public void endPush()
    {
        // nothing to measure at endpush
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#pop()
     */
    public void pop()
    {
        // nothing to measure at pop
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFont(java.awt.Font)
     */
    public void setFont(Font font)
    {
        _font = font;
        // Metrics are fetched again on the next string, not at this point. setFont must come
        // before the first run, or the metrics lookup receives a null font.
        _metricsValid = false;
    }
    
    /**
     * Fetch the text extents
     */
    public TextExtentsVector getExtents()    
    {
        // make sure at least one line present even if the string was empty
        if (_currExtentsValid)
        {
            // This always appends the final line, so an empty string still yields exactly one line
            // of 0,0,0.
            _lineExtents.pushBack(_currWidth, _maxDescent, _maxAscent);
        }
        else
        {
            _lineExtents.pushBack(0, 0, 0);
        }
                
        return _lineExtents;
    }
        
   /**
    * Fetch the color change detector
    */
   public boolean hasColorChanged()
   {
       return _colorChanged;
   }
    
    /**
     * Fetch the ascent of the first line
     */
    public int getInitialAscent()
    {
        return _initialAscent;
    }
        
    /**
     * Process a string and update extents
     */
    protected void _processString(String s)
    {
        // fetch metrics for the current font
        if (! _metricsValid)
        {
            // Toolkit.getFontMetrics is used so measuring needs no Graphics object.
            _metrics = _toolkit.getFontMetrics(_font);
            _currDescent = _metrics.getDescent();
            _currAscent = _metrics.getAscent();
            _currLeading = _metrics.getLeading();
            _metricsValid = true;
        }

        // fetch the extents for the current string
        int stringLength = _metrics.stringWidth(s);

        _updateExtents(stringLength);
    }
    
    /**
     * Update the extents of the current line for a string of the given width, using the metrics of the current
     * font. On the first line, the ascent with the largest magnitude is remembered as the initial ascent.
     * 
     * @param length the length of the string
     */
    protected void _updateExtents(int length)
    {
        // the first line is special because its ascent needs to be remembered
        if (_firstLine)
        {
            // check if larger magnitude
            if (Math.abs(_currAscent) > Math.abs(_initialAscent))
            {
                _initialAscent = _currAscent;
            }
        }
        
        // just assign or update extents
        if (! _currExtentsValid)
        {
            _currWidth = length;
            // The first run on a line sets the extents outright rather than comparing them with
            // the zeros left over from the previous line.
            _maxDescent = _currDescent + _baseline;
            _maxAscent = _currAscent - _baseline;
            _maxAscentPlusLeading = _currAscent - _baseline + _currLeading;
            _currExtentsValid = true;
        }
        else
        {
            // Widths add up across runs, so a line made of runs 30 and 20 wide is 50 wide.
            _currWidth += length;
            if (_currDescent + _baseline > _maxDescent)
                _maxDescent = _currDescent + _baseline;
            if (_currAscent - _baseline > _maxAscent)
                _maxAscent = _currAscent - _baseline;
            if (_currAscent - _baseline + _currLeading > _maxAscentPlusLeading)
            {
                _maxAscentPlusLeading = _currAscent - _baseline + _currLeading;
            }
        }
    }

    private Toolkit _toolkit;
        
    protected Font _font;
    
    protected int _currDescent = 0;
    
    protected int _currAscent = 0;
    
    protected int _currLeading = 0;
    
    protected boolean _metricsValid = false;
    
    protected FontMetrics _metrics = null;
    
    private TextExtentsVector _lineExtents = new TextExtentsVector();
    
    private boolean _currExtentsValid = false;
    
    private int _currWidth = 0;
    
    private int _maxDescent = 0;
    
    private int _maxAscent = 0;
    
    private int _maxAscentPlusLeading = 0;
    
    private int _initialAscent = 0;
    
    private int _baseline;
    
    private boolean _firstLine = true;
    
    private boolean _colorChanged = false;
}
