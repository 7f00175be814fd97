package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;

/**
 * Implementation of IParseTextVisitor that processes a text string into an
 * outline polygonal format.
 */

public class OutlineTextVisitor implements IParseTextVisitor {
    /**
     * Construct an outline text processor.
     * 
     * @param extents
     *            The extents of the text.
     * @param frc
     *            The FontRenderContext
     * @param justification
     *            The justification style
     */
    public OutlineTextVisitor(TextExtentsVector extents, FontRenderContext frc,
            TextJustificationEnum justification) {
        _extents = extents;
        _frc = frc;
        _justification = justification;
        _totalWidth = _extents.getMaxWidth();

        // All outputs start empty and grow per character. _strips holds start indices into
        // _vertices, and _chars holds start indices into _strips.
        _vertices = new ArrayPointFloat3(new Dimensions(0));
        _strips = new ArrayInt(new Dimensions(0));
        _chars = new ArrayInt(new Dimensions(0));
        _unclosedStrips = false;

        // _currLine is already 0 here from its initializer. With widest 100 and first line 61,
        // MIDDLE starts at 19.5 (float division) and END at 39. Any other justification leaves _x
        // at 0.
        if (_justification == TextJustificationEnum.START) {
            _x = 0;
        } else if (_justification == TextJustificationEnum.MIDDLE) {
            _x = (_totalWidth - _extents.getWidth(_currLine)) / 2f;
        } else if (_justification == TextJustificationEnum.END) {
            _x = _totalWidth - _extents.getWidth(_currLine);
        }

        _hasColorChanged = false;
        _colorChanged = new NullMask(new Dimensions(0));
        _colors = new ArrayColor(new Dimensions(0));
    }

    /**
     * Get the vertices produced by processing the text.
     */
    public ArrayPointFloat3 getVertices() {
        // No flush is needed here, because end markers are appended only to strips and chars.
        return _vertices;
    }

    /**
     * Get the triangle strips produced by processing the text.
     */
    public ArrayInt getStrips() {
        flush();
        return _strips;
    }

    /**
     * Get the starting points for each character.
     */
    public ArrayInt getChars() {
        flush();
        return _chars;
    }

    /**
     * Get the colors for each character
     */
    public ArrayColor getColors() {
        flush();
        return _colors;
    }

    /**
     * Get the flags indicating color changes between characters.
     */
    public NullMask getColorChangedFlags() {
        flush();
        return _colorChanged;
    }

    /**
     * Process a plain string.
     */
    public void handleRun(String run) {
        float yPos = _y + _baseline;

        PointFloat2 startPt = new PointFloat2(_x, yPos);
        PointFloat2 currentPt = startPt;

        for (int i = 0; i < run.length(); ++i) {
            // Each character gets one _chars entry holding the index of its first strip. The color
            // flag is cleared after use, so only the first character after setColor is marked.
            _chars.pushBack(_strips.getNumValues());
            _colorChanged.pushBack(_hasColorChanged);
            _hasColorChanged = false;
            currentPt = _processCharacter(_font, _frc, run.charAt(i),
                    currentPt, _vertices, _strips);
        }

        // Update running horizontal position
        _x += currentPt.getValue(0) - startPt.getValue(0);

        // Tells flush to append the closing entries before the next read.
        _unclosedStrips = true;
    }

    /**
     * Handle a new line.
     */
    public void handleBreak() {
        // The old line's descent comes first, then the new line's ascent. _xStart is never
        // reassigned, so each line restarts at 0 plus its justification offset.
        _y += _extents.getDescent(_currLine);
        _currLine++;
        _y += _extents.getAscent(_currLine);
        if (_justification == TextJustificationEnum.START) {
            _x = _xStart;
        } else if (_justification == TextJustificationEnum.MIDDLE) {
            _x = _xStart + (_totalWidth - _extents.getWidth(_currLine)) / 2;
        } else if (_justification == TextJustificationEnum.END) {
            _x = _xStart + _totalWidth - _extents.getWidth(_currLine);
        }

    }

    /**
     * Handle a character reference.
     */
    public void handleRef(int ch) {
        // Same bookkeeping as one character of handleRun.
        PointFloat2 startPt = new PointFloat2(_x, _y + _baseline);
        PointFloat2 currentPt = startPt;

        _chars.pushBack(_strips.getNumValues());
        _colorChanged.pushBack(_hasColorChanged);
        _hasColorChanged = false;
        currentPt = _processCharacter(_font, _frc, ch, currentPt, _vertices,
                _strips);

        // Update running horizontal position
        _x += currentPt.getValue(0) - startPt.getValue(0);

        _unclosedStrips = true;
    }

    /**
     * Set the font to use.
     */
    public void setFont(Font font) {
        _font = font;
    }

    /**
     * Set the color to use.
     */
    public void setColor(Color color) {
        // Repeated setColor calls before the next character replace the last color instead of
        // adding one. This keeps exactly one _colors entry per set flag, and i - 1 is valid
        // because the flag is only set after a push.
        if (_hasColorChanged) {
            int i = _colors.getNumValues();
            _colors.setValue(i - 1, color);
        } else {
            _hasColorChanged = true;
            _colors.pushBack(color);
        }
    }

    /** {@inheritDoc} */
    public void setSize(float newSize) {
        // Ignored
    }

    /**
     * Set the relative vertical offset for a string run.
     * 
     * @param offset
     *            The offset from its original vertical position.
     */
    public void setYOffset(int offset) {
        _baseline = offset;
    }

    /**
     * Appends the flattened outline of one glyph placed at startPt, and returns the pen position
     * after it.
     */
    private PointFloat2 _processCharacter(Font font, FontRenderContext frc,
            int ch, PointFloat2 startPt, ArrayPointFloat3 vertices,
            ArrayInt strips) {
        // Convert character to a glyph vector
        char[] charArr = new char[1];
        // Only the low 16 bits of ch are used.
        charArr[0] = (char) ch;
        GlyphVector glyph = font.createGlyphVector(frc, charArr);

        Shape shape = glyph.getOutline(startPt.getValue(0), startPt.getValue(1));

        // Curves become line segments straying at most 2.5 units from them. A larger value gives
        // fewer vertices.
        double flatness = 2.5;
        PathIterator pi = new FlatteningPathIterator(shape.getPathIterator(null), flatness);

        boolean inStrip = false;
        float coords[] = new float[2];

        while (!pi.isDone()) {
            // Each SEG_MOVETO begins a new subpath and so a new strip. SEG_CLOSE adds no vertex,
            // and a strip ends where the next one starts.
            int segment = pi.currentSegment(coords);
            if (segment == PathIterator.SEG_MOVETO) {
                inStrip = false;
            }
            if (segment != PathIterator.SEG_CLOSE) {
                // Start a new strip if needed
                if (!inStrip) {
                    strips.pushBack(vertices.getNumValues());
                    inStrip = true;
                }
                // y is negated, flipping AWT's downward y axis.
                vertices.pushBack(new PointFloat3(coords[0], -coords[1], 0));
            }

            pi.next();
        }

        // Shift starting point for next character
        float cw = (float) glyph.getLogicalBounds().getWidth();
        return new PointFloat2(startPt.getValue(0) + cw, startPt.getValue(1));
    }

    // Close off the last strip, if needed
    private void flush() {
        // Appends one end marker to _chars and _strips, so each entry's length is the next entry
        // minus it. Strips of 5 and 4 vertices give strips 0, 5, 9. The markers are added once per
        // batch of new text.
        if (_unclosedStrips) {
            _chars.pushBack(_strips.getNumValues());
            _strips.pushBack(_vertices.getNumValues());
            _unclosedStrips = false;
        }
    }

    private TextExtentsVector _extents;
    private FontRenderContext _frc;
    private TextJustificationEnum _justification;
    private float _x = 0;
    private float _y = 0;
    private int _currLine = 0;
    private float _xStart = 0;
    private Font _font;
    private int _totalWidth;
    private ArrayPointFloat3 _vertices;
    private ArrayInt _strips;
    private ArrayInt _chars;
    private int _baseline;
    private boolean _unclosedStrips;

    boolean _hasColorChanged;
    NullMask _colorChanged;
    ArrayColor _colors;

    /**
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setStyle(int)
     */
    public void setStyle(int style) {
        // Ignored
    }

    /**
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setFamily(java.lang.String)
     */
    public void setFamily(String family) {

    }

    /**
     * Called to start keeping track of pushes and pops
     * 
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#startPush()
     */
    public void startPush() {

    }

    /**
     * Called to stop keeping track of pushes and pops
     * 
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#endPush()
     */
    public void endPush() {

    }

    /**
     * Called to remove the font from either the push stack or the extents
     * vector.
     * 
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#pop()
     */
    public void pop() {

    }
}
