package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;

/** 
 * An implementation of parseText that just produces a single run of text
 */
public class SimpleTextParser extends TextParserBase
{
    /** Constructor
     * @param s the input string
     */
    public SimpleTextParser(String s)
    {
        this(s, null);
    }
 

    /**
     * Constructor that starts with a cached font object. The cached font is replaced whenever traverse is called
     * with a different size, style, or font name.
     * 
     * @param s the input string
     * @param font the initial cached font; null creates the correct font on the first call
     */
    public SimpleTextParser(String s, Font font)
    {
        _inputString = s;
        _font = font;
    }

    /*
    * @see com.zalnono.openviz2.fw.text.TextParserBase#traverse(com.zalnono.openviz2.fw.text.TextProperty, java.awt.Color,
    * com.zalnono.openviz2.fw.text.IParseTextVisitor, int, int, double)
    */
    public void traverse( TextProperty tp, Color color, IParseTextVisitor visitor, int size, int yOffset, double ptAngle )
    {
        // fetch and decode the font properties
        int fontStyle;

        // map font style and weight to an AWT style
        FontStyleEnum style = tp.getFontStyle();
        // Styles other than NORMAL and ITALIC fall back to PLAIN, and bold is then ignored.
        if ( style == FontStyleEnum.NORMAL )
        {
            if ( tp.isFontBold() )
                fontStyle = Font.BOLD;
            else
                fontStyle = Font.PLAIN;
        }
        else if ( style == FontStyleEnum.ITALIC )
        {
            fontStyle = Font.ITALIC;
            if ( tp.isFontBold() )
                fontStyle += Font.BOLD;
        }
        else
        {
            fontStyle = Font.PLAIN;
        }

        String fontName = tp.getFontName();

        // create a new font only if size, style, or name changed
        if ( _font == null || size != _height || fontStyle != _awtStyle
            || ! ( fontName == null ? _fontName == null : fontName.equals( _fontName ) ) )
        {
            Font font;
            try
            {
                font = new Font( fontName, fontStyle, size );
            }
            catch ( NullPointerException ex )
            {
                // The fallback keeps the requested style and size and swaps in a logical font
                // name.
                font = new Font( "Default", fontStyle, size );
            }
            _font = font;
            _fontName = fontName;
            _awtStyle = fontStyle;
            _height = size;
        }

        // schedule the font use
        visitor.setFont( _font );

        // schedule drawing the text as a complete run
        visitor.setYOffset( yOffset );
        // Color and ptAngle are not passed to the visitor.
        visitor.handleRun( _inputString );
    }

    public Font getFont()
    {
        return _font;
    }

    private String _inputString;

    private Font _font = null;

    private String _fontName = null;

    private int _height = 0;

    private int _awtStyle = 0;

}
