package com.zalnono.openviz2.viewer.renderer;

/**
 * Class used to store flags to indicate what data is present in a cell set to allow improved performance.
 */
public class RenderDataFlags
{
    /**
     * Color data flag.
     */
    private boolean _color = false;

    /**
     * Normal data flag.
     */
    private boolean _normal = false;

    /**
     * Text data flag.
     */
    private boolean _text = false;

    /**
     * Glyph scale data flag.
     */
    private boolean _glyphScale = false;

    /**
     * Glyph orientation data flag.
     */
    private boolean _glyphOrientation = false;

    /**
     * Glyph secondary orientation data flag.
     */
    private boolean _glyphSecondaryOrientation = false;

    /**
     * Glyph data flag.
     */
    private boolean _glyph = false;

    /**
     * Texture index flag.
     */
    private boolean _textureIndex = false;

    /**
     * Text up vector flag.
     */
    private boolean _textUpVector = false;

    /**
     * Text baseline vector flag.
     */
    private boolean _textBaselineVector = false;

    /**
     * Text rotation flag.
     */
    private boolean _textRotation = false;

    /**
     * Text alignment vector flag.
     */
    private boolean _textAlignmentVector = false;

    /**
     * Image map area indices flag.
     */
    private boolean _imageMapArea = false;

    /**
     * SVG shape indices flag.
     */
    private boolean _SVGFormat = false;
    
    /**
     * Line width flag.
     */
    private boolean _lineWidth = false;
    
    /**
     * Line pattern flag.
     */
    private boolean _linePattern = false;
    
    /**
     * Default constructor.
     */
    public RenderDataFlags()
    {
    }
    
    /**
     * Are any of the data flags set?
     *
     * @return true if a data flag is set, else false.
     */
    public boolean testAny()
    {
        // Lets callers skip all per-item data handling when no flag is set; a new flag must be
        // added here or it will be ignored by this test.
        return _color || _normal || 
            _text || _glyphScale || 
            _glyphOrientation || _glyphSecondaryOrientation || 
            _textureIndex || _textUpVector || 
            _textBaselineVector || _textRotation || _textAlignmentVector ||
            _imageMapArea || _glyph || _SVGFormat ||
            _lineWidth || _linePattern;
    }
    
    /**
     * Is the color bit set?
     *
     * @return true if set, else false.
     */
    public boolean testColor()
    {
        // Every flag starts false, so a fresh instance reports no data until a setter is called.
        return _color;
    }

    /**
     * Is the normal bit set?
     *
     * @return true if set, else false.
     */
    public boolean testNormal()
    {
        return _normal;
    }
    
    /**
     * Is the text bit set?
     *
     * @return true if set, else false.
     */
    public boolean testText()
    {
        return _text;
    }
    
    /**
     * Is the glyph scale bit set?
     *
     * @return true if set, else false.
     */
    public boolean testGlyphScale()
    {
        return _glyphScale;
    }
    
    /**
     * Is the glyph bit set?
     *
     * @return true if set, else false.
     */
    public boolean testGlyph()
    {
        return _glyph;
    }
    
    
    /**
     * Is the glyph orientation bit set?
     *
     * @return true if set, else false.
     */
    public boolean testGlyphOrientation()
    {
        return _glyphOrientation;
    }
    
    /**
     * Is the glyph secondary orientation bit set?
     *
     * @return true if set, else false.
     */
    public boolean testGlyphSecondaryOrientation()
    {
        return _glyphSecondaryOrientation;
    }
    
    /**
     * Is the texture index bit set?
     *
     * @return true if set, else false.
     */
    public boolean testTextureIndex()
    {
        return _textureIndex;
    }
    
    /**
     * Is the text up vector bit set?
     *
     * @return true if set, else false.
     */
    public boolean testTextUpVector()
    {
        return _textUpVector;
    }
    
    /**
     * Is the text baseline vector bit set?
     *
     * @return true if set, else false.
     */
    public boolean testTextBaselineVector()
    {
        return _textBaselineVector;
    }
    
    /**
     * Is the text rotation bit set?
     *
     * @return true if set, else false.
     */
    public boolean testTextRotation()
    {
        return _textRotation;
    }

    /**
     * Is the text alignment vector bit set?
     *
     * @return true if set, else false.
     */
    public boolean testTextAlignmentVector()
    {
        return _textAlignmentVector;
    }
    
    /**
     * Is the image map area indices bit set?
     *
     * @return true if set, else false.
     */
    public boolean testImageMapArea()
    {
        return _imageMapArea;
    }
    
    /**
     * Is the SVG shape indices bit set?
     *
     * @return true if set, else false.
     */
    public boolean testSVGFormat()
    {
        return _SVGFormat;
    }
    
    /**
     * Is the line width bit set?
     *
     * @return true if set, else false.
     */
    public boolean testLineWidth()
    {
        return _lineWidth;
    }
    
    /**
     * Is the line pattern bit set?
     *
     * @return true if set, else false.
     */
    public boolean testLinePattern()
    {
        return _linePattern;
    }
    
    
    /**
     * Set the color bit.
     *
     */
    public void setColor()
    {
        // Setters and clearers are idempotent; calling either twice leaves the same state.
        _color = true;
    }

    /**
     * Set the normal bit.
     *
     */
    public void setNormal()
    {
        _normal = true;
    }

    /**
     * Set the text bit.
     *
     */
    public void setText()
    {
        _text = true;
    }
    
    /**
     * Set the glyph scale bit.
     *
     */
    public void setGlyphScale()
    {
        _glyphScale = true;
    }


    /**
     * Set the glyph bit.
     *
     */
    public void setGlyph()
    {
        _glyph = true;
    }

    /**
     * Set the glyph orientation bit.
     *
     */
    public void setGlyphOrientation()
    {
        _glyphOrientation = true;
    }
    
    /**
     * Set the glyph secondary orientation bit.
     *
     */
    public void setGlyphSecondaryOrientation()
    {
        _glyphSecondaryOrientation = true;
    }
    
    /**
     * Set the texture index bit.
     *
     */
    public void setTextureIndex()
    {
        _textureIndex = true;
    }
    
    /**
     * Set the text up vector bit.
     *
     */
    public void setTextUpVector()
    {
        _textUpVector = true;
    }
    
    /**
     * Set the text baseline vector bit.
     *
     */
    public void setTextBaselineVector()
    {
        _textBaselineVector = true;
    }
    
    /**
     * Set the text rotation bit.
     *
     */
    public void setTextRotation()
    {
        _textRotation = true;
    }

    /**
     * Set the text alignment vector bit.
     *
     */
    public void setTextAlignmentVector()
    {
        _textAlignmentVector = true;
    }
    
    /**
     * Set the image map area indices bit.
     *
     */
    public void setImageMapArea()
    {
        _imageMapArea = true;
    }
    
    /**
     * Set the SVG format indices bit.
     *
     */
    public void setSVGFormat()
    {
        _SVGFormat = true;
    }
    
    /**
     * Set the line width bit.
     *
     */
    public void setLineWidth()
    {
        _lineWidth = true;
    }
    
    /**
     * Set the line pattern bit.
     *
     */
    public void setLinePattern()
    {
        _linePattern = true;
    }
    
    /**
     * Clear the color bit.
     *
     */
    public void clearColor()
    {
        // Clearing one flag leaves all others unchanged, so testAny may still be true.
        _color = false;
    }

    /**
     * Clear the normal bit.
     *
     */
    public void clearNormal()
    {
        _normal = false;
    }

    /**
     * Clear the text bit.
     *
     */
    public void clearText()
    {
        _text = false;
    }
    
    /**
     * Clear the glyph scale bit.
     *
     */
    public void clearGlyphScale()
    {
        _glyphScale = false;
    }


    /**
     * Clear the glyph bit.
     *
     */
    public void clearGlyph()
    {
        _glyph = false;
    }

    /**
     * Clear the glyph orientation bit.
     *
     */
    public void clearGlyphOrientation()
    {
        _glyphOrientation = false;
    }
    
    /**
     * Clear the glyph secondary orientation bit.
     *
     */
    public void clearGlyphSecondaryOrientation()
    {
        _glyphSecondaryOrientation = false;
    }
    
    /**
     * Clear the texture index bit.
     *
     */
    public void clearTextureIndex()
    {
        _textureIndex = false;
    }
    
    /**
     * Clear the text up vector bit.
     *
     */
    public void clearTextUpVector()
    {
        _textUpVector = false;
    }
    
    /**
     * Clear the text baseline vector bit.
     *
     */
    public void clearTextBaselineVector()
    {
        _textBaselineVector = false;
    }
    
    /**
     * Clear the text rotation bit.
     *
     */
    public void clearTextRotation()
    {
        _textRotation = false;
    }

    /**
     * Clear the text alignment vector bit.
     *
     */
    public void clearTextAlignmentVector()
    {
        _textAlignmentVector = false;
    }
    
    /**
     * Clear the image map area indices bit.
     *
     */
    public void clearImageMapArea()
    {
        _imageMapArea = false;
    }
    
    /**
     * Clear the SVG shape indices bit.
     *
     */
    public void clearSVGFormat()
    {
        _SVGFormat = false;
    }
    
    /**
     * Clear the line width bit.
     *
     */
    public void clearLineWidth()
    {
        _lineWidth = false;
    }
    
    /**
     * Clear the line pattern bit.
     *
     */
    public void clearLinePattern()
    {
        _linePattern = false;
    }
}
