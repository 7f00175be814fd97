package com.zalnono.openviz2.fw.text;

/**
 *  The standard modeling properties of text.
 */
public final class TextProperty
{

    /** Constructor for default text properties. */
    public TextProperty()
    {
        // The defaults are weight 400 (not bold, since isFontBold needs 700), font size 18,
        // billboard text size 0.2 and no rotation.
        this( "Helvetica", DEFAULT_FONT_STYLE, 18.0, 400, 0.2, 0.0,
                DEFAULT_VERTICAL_ALIGNMENT, DEFAULT_HORIZONTAL_ALIGNMENT, DEFAULT_JUSTIFICATION,
                BillboardTextSizeModeEnum.FONT_SIZE );
    }

    /** Constructor for a new text property. */
    public TextProperty( String fontName, FontStyleEnum fontStyle, double fontSize, int fontWeight, double textSize,
            double textRotation, TextVerticalAlignmentEnum verticalAlignment,
            TextHorizontalAlignmentEnum horizontalAlignment, TextJustificationEnum justification,
            BillboardTextSizeModeEnum billboardTextSizeMode )
    {
        // References are stored as given. A null font name makes equals throw, and it also makes
        // SimpleTextParser throw.
        _fontName = fontName;
        _fontStyle = fontStyle;
        _fontSize = fontSize;
        _fontWeight = fontWeight;
        _textSize = textSize;
        _textRotDeg = textRotation;
        _verticalAlignment = verticalAlignment;
        _horizontalAlignment = horizontalAlignment;
        _justification = justification;
        _billboardTextSizeMode = billboardTextSizeMode;
    }//END constructor

    /** Copy constructor. */
    public TextProperty( TextProperty otherTextProperty )
    {
        // This is a field-by-field copy, so the enums and the String are shared with the source,
        // not duplicated.
        _fontName = otherTextProperty._fontName;
        _fontStyle = otherTextProperty._fontStyle;
        _fontSize = otherTextProperty._fontSize;
        _fontWeight = otherTextProperty._fontWeight;
        _textSize = otherTextProperty._textSize;
        _textRotDeg = otherTextProperty._textRotDeg;
        _verticalAlignment = otherTextProperty._verticalAlignment;
        _horizontalAlignment = otherTextProperty._horizontalAlignment;
        _justification = otherTextProperty._justification;
        _billboardTextSizeMode = otherTextProperty._billboardTextSizeMode;
    }

    /**
     * Fetch the font name
     * 
     * @return the name of the font, such as "Helvetica"
     */
    public String getFontName()
    {
        return _fontName;
    }

    /**
     * Set the font name
     * 
     * @param fontName the name of the font, such as "Helvetica"
     */
    public void setFontName( String fontName )
    {
        _fontName = fontName;
    }

    /**
     * Fetch the font style
     * 
     * @return the font style
     */
    public FontStyleEnum getFontStyle()
    {
        return _fontStyle;
    }

    /**
     * Set the font style
     * 
     * @param fontStyle the font style
     */
    public void setFontStyle( FontStyleEnum fontStyle )
    {
        _fontStyle = fontStyle;
    }

    /**
     * Fetch the font size
     * 
     * @return the font size
     */
    public double getFontSize()
    {
        return _fontSize;
    }

    /**
     * Set the font size
     * 
     * @param fontSize the font size
     */
    public void setFontSize( double fontSize )
    {
        _fontSize = fontSize;
    }

    /**
     * Fetch the font weight
     * 
     * @return the font weight
     */
    public int getFontWeight()
    {
        return _fontWeight;
    }

    /**
     * Set the font weight
     * 
     * @param fontWeight the font weight
     */
    public void setFontWeight( int fontWeight )
    {
        _fontWeight = fontWeight;
    }

    /**
     * Fetch the text size in billboard mode.
     * 
     * @return the text size in billboard mode
     */
    public double getTextSize()
    {
        return _textSize;
    }

    /**
     * Set the text size in billboard mode.
     * 
     * @param textSize text size in billboard mode
     */
    public void setTextSize( double textSize )
    {
        _textSize = textSize;
    }

    /**
     * Fetch the angle to rotate text with respect to the horizontal.
     */
    public double getTextRotation()
    {
        return _textRotDeg;
    }

    /**
     * Set the angle to rotate text with respect to the horizontal
     * 
     * @param textRotation rotation angle in degrees
     */
    public void setTextRotation( double textRotation )
    {
        _textRotDeg = textRotation;
    }

    /**
     * Fetch whether the text box baseline should go through its middle, its bottom, or its origin
     * 
     * @return TOP, BASELINE, BOTTOM, or MIDDLE
     */
    public TextVerticalAlignmentEnum getVerticalAlignment()
    {
        return _verticalAlignment;
    }

    /**
     * Set whether the text box baseline should go through its middle, its bottom, or its origin
     * 
     * @param verticalAlignment TOP, BASELINE, BOTTOM, or MIDDLE
     */
    public void setVerticalAlignment( TextVerticalAlignmentEnum verticalAlignment )
    {
        _verticalAlignment = verticalAlignment;
    }

    /**
     * Fetch whether the text box should go right, left, or stay where it is relative to its origin
     * 
     * @return LEFT, CENTER, or RIGHT
     */
    public TextHorizontalAlignmentEnum getHorizontalAlignment()
    {
        return _horizontalAlignment;
    }

    /**
     * Set whether the text box should go right, left, or stay where it is relative to its origin
     * 
     * @param horizontalAlignment LEFT, CENTER, or RIGHT
     */
    public void setHorizontalAlignment( TextHorizontalAlignmentEnum horizontalAlignment )
    {
        _horizontalAlignment = horizontalAlignment;
    }

    /**
     * Fetch whether to position text lines on the left edge, the right edge, or centered.
     * 
     * @return START, END, or MIDDLE
     */
    public TextJustificationEnum getJustification()
    {
        return _justification;
    }

    /**
     * Set whether to position text lines on the left edge, the right edge, or centered.
     * 
     * @param justification START, END, or MIDDLE
     */
    public void setJustification( TextJustificationEnum justification )
    {
        _justification = justification;
    }

    /**
     * Fetch the billboard text size mode
     * 
     * @return the billboard text size mode
     */
    public BillboardTextSizeModeEnum getBillboardTextSizeMode()
    {
        return _billboardTextSizeMode;
    }

    /**
     * Set the billboard text size mode
     * 
     * @param billboardTextSizeMode the billboard text size mode
     */
    public void setBillboardTextSizeMode( BillboardTextSizeModeEnum billboardTextSizeMode )
    {
        _billboardTextSizeMode = billboardTextSizeMode;
    }

    /**
     * Fetch whether the font is bold
     * 
     * @return true if the font weight is at least 700
     */
    public boolean isFontBold()
    {
        // Any weight of 700 or more counts as bold, so 900 maps to the same AWT bold as 700.
        return ( _fontWeight >= 700 );
    }

    /**
     * Equality checker
     * 
     * @param otherThing some other TextProperty object
     * @return true iff the two properties objects have the same font name, font style, font size, font weight, text
     *         size, rotation, alignments, justification, and billboard text size mode
     */
    public boolean equals( Object otherThing )
    {
        // The cast comes before the null check, so a non-TextProperty argument throws
        // ClassCastException instead of returning false.
        TextProperty otherTextProperty = (TextProperty)otherThing;
        // Doubles are compared exactly, so sizes that differ by rounding are not equal. hashCode
        // is not overridden, so these objects should not be used as hash keys.
        return otherThing != null && _fontName.equals( otherTextProperty._fontName )
                && _fontStyle == otherTextProperty._fontStyle && _fontSize == otherTextProperty._fontSize
                && _fontWeight == otherTextProperty._fontWeight && _textSize == otherTextProperty._textSize
                && _textRotDeg == otherTextProperty._textRotDeg
                && _verticalAlignment == otherTextProperty._verticalAlignment
                && _horizontalAlignment == otherTextProperty._horizontalAlignment
                && _justification == otherTextProperty._justification
                && _billboardTextSizeMode == otherTextProperty._billboardTextSizeMode;
    }//END equals()

    public static final FontStyleEnum DEFAULT_FONT_STYLE = FontStyleEnum.NORMAL;

    public static final TextVerticalAlignmentEnum DEFAULT_VERTICAL_ALIGNMENT = TextVerticalAlignmentEnum.BASELINE;

    public static final TextHorizontalAlignmentEnum DEFAULT_HORIZONTAL_ALIGNMENT = TextHorizontalAlignmentEnum.CENTER;

    public static final TextJustificationEnum DEFAULT_JUSTIFICATION = TextJustificationEnum.START;

    private String _fontName;

    private FontStyleEnum _fontStyle;

    private double _fontSize;

    private double _textSize;

    private double _textRotDeg;

    private int _fontWeight;

    private TextVerticalAlignmentEnum _verticalAlignment;

    private TextHorizontalAlignmentEnum _horizontalAlignment;

    private TextJustificationEnum _justification;

    private BillboardTextSizeModeEnum _billboardTextSizeMode;

}//END class TextProperty
