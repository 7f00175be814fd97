package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;

/**
 * Interface to be implemented by classes that process scanned string
 * information.
 */
public interface IParseTextVisitor {
    /**
     * Handle a plain string.
     * 
     * @param s
     *            The string to be processed.
     */
    public void handleRun(String s);

    /**
     * Handle a new line.
     */
    public void handleBreak();

    /**
     * Handle a character reference.
     * 
     * @param ch
     *            The integer reference for a character
     */
    public void handleRef(int ch);

    /**
     * Set the font to use for processing.
     * 
     * @param newFont
     *            The font to use.
     */
    public void setFont(Font newFont);

    /**
     * Set the color to use for a string run.
     * 
     * @param newColor
     *            The color to use.
     */
    public void setColor(Color newColor);

    /**
     * Set the size of the face to use for a string run.
     * 
     * @param newSize
     *            The size of typeface
     */
    public void setSize(float newSize);

    /**
     * Set the relative vertical offset for a string run.
     * 
     * @param offset
     *            The offset from its original vertical position.
     */
    public void setYOffset(int offset);

    /**
     * Set the style (bold, normal, italic) to use for a string run.
     * 
     * @param newStyle
     *            The style of typeface
     */
    public void setStyle(int newStyle);

    /**
     * Set the family (Helvetica, Times) to use for a string run.
     * 
     * @param newFamily
     *            The family name.
     */
    public void setFamily(String newFamily);

    /**
     * Called to start the push handling.
     */
    public void startPush();

    /**
     * Called to ends the push handling.
     */
    public void endPush();

    /**
     * Called to remove the font from either the font stack or extents vector.
     */
    public void pop();

}
