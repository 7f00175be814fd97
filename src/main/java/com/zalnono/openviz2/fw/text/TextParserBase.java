package com.zalnono.openviz2.fw.text;

import java.awt.Color;

/**
 * Base class for text parsers
 */
public abstract class TextParserBase
{
    /**
     * Walk the text, passing its runs and attributes to the visitor
     * 
     * @param tp properties to control overall appearance of font
     * @param color font color
     * @param visitor visitor that handles the text items
     * @param height the height of the text on the output device
     * @param yOffset offset of each line's baseline
     * @param rotationDeg amount to rotate the text off horizontal
     */
    abstract public void traverse( TextProperty tp, Color color, IParseTextVisitor visitor, int height, int yOffset,
                                   double rotationDeg );

}//END class TextParserBase
