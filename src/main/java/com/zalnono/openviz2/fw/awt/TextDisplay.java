package com.zalnono.openviz2.fw.awt;

import java.awt.TextArea;

/**
 * This class provides a read-only text display that can be used in place of a TextArea for displays.
 */
public class TextDisplay extends TextArea
{
    public TextDisplay()
    {
        setEditable(false);
    }

    public TextDisplay(String text)
    {
        super(text);
        setEditable(false);
    }

    public TextDisplay(int rows, int columns)
    {
        super(rows, columns);
        setEditable(false);
    }

    public TextDisplay(String text, int rows, int columns)
    {
        super(text, rows, columns);
        setEditable(false);
    }

    public TextDisplay(String text, int rows, int columns, int scrollbars)
    {
        // The scrollbars argument takes one of the TextArea SCROLLBARS_ constants.
        super(text, rows, columns, scrollbars);
        setEditable(false);
    }

    /**
     * Keeps keyboard focus from landing on this read-only display.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }
}
