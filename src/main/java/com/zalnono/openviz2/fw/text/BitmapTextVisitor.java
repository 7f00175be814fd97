package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * Implementation of IParseTextVisitor that draws a string.
 */

public class BitmapTextVisitor implements IParseTextVisitor {
    /**
     * Construct a bitmap text renderer.
     * 
     * @param g
     *            The graphics context in which to draw the text.
     * @param extents
     *            The extents of the text.
     * @param justification
     *            the justification to use.
     * @param xStart
     *            The x offset of the text (in renderable window coords).
     * @param yStart
     *            The y offset of the top line of text.
     */
    public BitmapTextVisitor(Graphics g, TextExtentsVector extents,
            TextJustificationEnum justification, int xStart, int yStart) {
        this(g, extents, justification, xStart, yStart, true);
    }

    /**
     * Construct a bitmap text renderer.
     * 
     * @param g
     *            The graphics context in which to draw the text.
     * @param extents
     *            The extents of the text.
     * @param justification
     *            the justification to use.
     * @param xStart
     *            The x offset of the text (in renderable window coords).
     * @param yStart
     *            The y offset of the top line of text.
     * @param allowColorChanges
     *            True = allow color changes to apply to the graphics object. If
     *            false, color changes are ignored until the calling code resets
     *            the graphics objects color.
     */
    public BitmapTextVisitor(Graphics g, TextExtentsVector extents,
            TextJustificationEnum justification, int xStart, int yStart,
            boolean allowColorChanges) {
        // _totalWidth is the widest line, and each line is offset within it. For example, with
        // widest 100, line 61 and xStart 10, MIDDLE gives 10 + 39/2 = 29 (integer division) and
        // END gives 49.
        _toolkit = Toolkit.getDefaultToolkit();
        _g = g;
        _lineExtents = extents;
        _justification = justification;
        _totalWidth = extents.getMaxWidth();
        _currLine = 0;
        _xStart = xStart;
        // For any other justification _currX keeps its default of 0, not xStart.
        if (_justification == TextJustificationEnum.START) {
            _currX = _xStart;
        } else if (_justification == TextJustificationEnum.MIDDLE) {
            _currX = _xStart + (_totalWidth - _lineExtents.getWidth(_currLine))
                    / 2;
        } else if (_justification == TextJustificationEnum.END) {
            _currX = _xStart + (_totalWidth - _lineExtents.getWidth(_currLine));
        }
        _currY = yStart;
        _allowColorChanges = allowColorChanges;
    }

    /**
     * Handle a plain string.
     */
    public void handleRun(String string) {
        // The setYOffset offset moves only this drawing, not _currY, so later lines are not
        // shifted by it.
        int y = _currY + _baselineOffset;
        _g.drawString(string, _currX, y);

        // Metrics are read after drawing and cached until setFont clears them. They come from the
        // font last passed to setFont.
        if (!_fontMetricsValid) {
            _fontMetrics = _toolkit.getFontMetrics(_font);
            _fontMetricsValid = true;
        }
        int xAdvance = _fontMetrics.stringWidth(string);
        _currX += xAdvance;
    }

    /**
     * Handle a new line.
     */
    public void handleBreak() {
        // Descent is read before the line index advances and ascent after it. The step is the old
        // line's descent plus the new line's ascent, so 4 + 12 moves y by 16.
        _currY += _lineExtents.getDescent(_currLine);
        _currLine++;
        _currY += _lineExtents.getAscent(_currLine);
        if (_justification == TextJustificationEnum.START) {
            _currX = _xStart;
        } else if (_justification == TextJustificationEnum.MIDDLE) {
            _currX = _xStart + (_totalWidth - _lineExtents.getWidth(_currLine))
                    / 2;
        } else if (_justification == TextJustificationEnum.END) {
            _currX = _xStart + (_totalWidth - _lineExtents.getWidth(_currLine));
        }

    }

    /**
     * Handle a character reference.
     */
    public void handleRef(int ch) {
        // The int is cast to char, so only its low 16 bits are drawn.
        char[] chs = new char[1];
        chs[0] = (char) ch;
        handleRun(new String(chs));
    }

    /**
     * Set the font to use.
     */
    public void setFont(Font font) {
        // Clearing the flag makes the next run measure with this font rather than the previous
        // one.
        _font = font;
        _fontMetricsValid = false;
        _g.setFont(font);
    }

    /**
     * Set the color to use.
     */
    public void setColor(Color color) {
        // When color changes are not allowed, the graphics keeps whatever color the caller set.
        if (_allowColorChanges) {
            _g.setColor(color);
        }
    }

    /**
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setSize(float)
     */
    public void setSize(float newSize) {
        // Does nothing
    }

    /**
     * Set the offset in Y to use for the baseline.
     */
    public void setYOffset(int offset) {
        _baselineOffset = offset;
    }

    private Toolkit _toolkit;
    private Graphics _g;
    private TextExtentsVector _lineExtents;
    private TextJustificationEnum _justification;
    private int _totalWidth;
    private int _currLine;
    private int _currX;
    private int _currY;
    private int _xStart;
    private int _baselineOffset;

    private FontMetrics _fontMetrics;
    private Font _font;
    private boolean _fontMetricsValid = false;
    private boolean _allowColorChanges;

    /**
     * @see com.zalnono.openviz2.fw.text.IParseTextVisitor#setStyle(int)
     */
    public void setStyle(int style) {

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
