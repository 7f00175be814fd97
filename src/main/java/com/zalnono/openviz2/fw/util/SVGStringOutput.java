package com.zalnono.openviz2.fw.util;

import java.awt.Color;
import java.io.IOException;
import java.io.StringWriter;

/**
 * The AVS SVG API's interface class to SVG output string.
 * This class is intended to isolate the SVG output string implementation from the 
 * rest of the AVS SVG API.  By default this class appends all the output to a buffer.
 * There is no file I/O done here but other implementations of this class could easily
 * be made which would perform file output.
 */
public class SVGStringOutput {

    /**
     * Created lazily by the first write(); getSVGString() and close() dereference it, so calling
     * them before any write throws a NullPointerException.
     */
    private StringWriter _outputString = null;
    private boolean _suspendOutput = false;
    /**
     * Starts true so the first write allocates a buffer; close() sets it again so the next write
     * starts a fresh string instead of appending.
     */
    private boolean _resetOutputString = true;

    /**
     * Incomming call to temparily suspend/resume output.
     * @param suspend is true to suspend output; anything written meanwhile is dropped.
     */    
    public void suspendOutput(boolean suspend) {
	// Suspension only drops text; the reset still happens on the next write, so a write while
	// suspended can still discard the previous string.
	_suspendOutput = suspend;	
    }


    /**
     * Incomming call to get the current accumulated SVG string
     */
    public String getSVGString() {
    	// Returns everything written since the last reset; after close() it still returns the old
    	// content until the next write replaces the buffer.
    	return _outputString.toString();
    }
    
    /**
     * Incomming call to write a string of text
     * @param text is the string to output
     * @see java.lang.String
     */
    public void write(String text) {

	// Null text is ignored without triggering a pending reset.
	if (text == null) {
	    return;
	}

	// Start a new string if there is none yet or a reset was requested
	if (_outputString == null) {
	    _outputString = new StringWriter(1024);
	    _resetOutputString = false;
	} else {
	    // The old writer is replaced rather than cleared, so a string returned earlier by
	    // getSVGString() keeps its content.
	    if (_resetOutputString) {
	        _outputString = new StringWriter(1024);
	        _resetOutputString = false;	        
	    }
	}

	if(!_suspendOutput) {	    
	    // The StringWriter grows past its initial 1024 characters as needed.
	    _outputString.write(text);	    
	}		  
    }


 
    /**
     * Incomming call to close the writer after finishing the output.
     */
    public void close() {
	try {	
	    // StringWriter.close() has no effect on the buffer; the reset flag below is what ends this
	    // string.
	    _outputString.close();
	} catch (IOException e) {
	    throw new Error("couldn't close output string");

	}
	// Deferred reset: the buffer is kept readable until the next write arrives.
	_resetOutputString = true;
    }

    /**
     * Incomming call to write a float SVG attribute
     * @param key is the string name of the attribute
     * @param value is the float value
     */
    public void attribute(String key, float value) {
	attribute(key, value, "");
    }

    /**
     * Incomming call to write a float SVG attribute with units
     * @param key is the string name of the attribute
     * @param value is the float value
     * @param units is the unit of measure
     */
    public void attribute(String key, float value, String units) {
	   // Numbers use Java's default formatting, so 1.5f gives "1.5" and 2.0f gives "2.0"; key and
	   // value are not escaped, so a quote in either ends the attribute early.
	   write(" " + key + "=\"" + value + units + "\"");
    }
        
    /**
     * Incomming call to write a double SVG attribute
     * @param key is the string name of the attribute
     * @param value is the double value
     */
    public void attribute(String key, double value) {
	attribute(key, value, "");
    }

    /**
     * Incomming call to write a double SVG attribute with units
     * @param key is the string name of the attribute
     * @param value is the double value
     * @param units is the unit of measure
     */
    public void attribute(String key, double value, String units) {
	   write(" " + key + "=\"" + value + units + "\"");
    }
    
    /**
     * Incomming call to write a integer SVG attribute
     * @param key is the string name of the attribute
     * @param value is the integer value
     */
    public void attribute(String key, int value) {	
	attribute(key, value, "");
    }

    /**
     * Incomming call to write a integer SVG attribute with units
     * @param key is the string name of the attribute
     * @param value is the integer value
     * @param units is the unit of measure
     */
    public void attribute(String key, int value, String units) {	
	   // Example: attribute("width", 10, "px") writes  width="10px" with a leading space, so calls
	   // can follow an open tag directly.
	   write(" " + key + "=\"" + value + units + "\"");
    }

    /**
     * Incomming call to write a string SVG attribute
     * @param key is the string name of the attribute
     * @param value is the string value
     */
    public void attribute(String key, String value) {
	attribute(key, value, "");
    }

    /**
     * Incomming call to write a string SVG attribute with units
     * @param key is the string name of the attribute
     * @param value is the string value
     * @param units is the unit of measure
     */
    public void attribute(String key, String value, String units) {
		// A null value is written as the text "null".
		write(" " + key + "=\"" + value + units + "\"");
    }

    /**
     * Incomming call to write a Color SVG attribute
     * @param key is the string name of the attribute
     * @param value is the color value
     * @see java.awt.Color
     */
    public void attribute(String key, Color value) {
	String color = colorToSVGString(value);
	attribute(key, color, "");
    }

    /**
     * Incomming call to write a float SVG style
     * @param key is the string name of the style
     * @param value is the float value
     */
    public void style(String key, float value) {
	style(key, value, "");
    }

    /**
     * Incomming call to write a float SVG style with units
     * @param key is the string name of the style
     * @param value is the float value
     * @param units is the unit of measure
     */
    public void style(String key, float value, String units) {
		// Produces CSS declaration text such as " stroke-width:2.0;", meant to follow openStyle()
		// and precede closeStyle().
		write(" " + key + ":" + value + units + ";");
    }
    
    /**
     * Incomming call to write a integer SVG style
     * @param key is the string name of the style
     * @param value is the integer value
     */
    public void style(String key, int value) {
	style(key, value, "");
    }

    /**
     * Incomming call to write a integer SVG style with units
     * @param key is the string name of the style
     * @param value is the integer value
     * @param units is the unit of measure
     */
    public void style(String key, int value, String units) {
		write(" " + key + ":" + value + units + ";");
    }

    /**
     * Incomming call to write a string SVG style
     * @param key is the string name of the style
     * @param value is the string value
     */
    public void style(String key, String value) {
	style(key, value, "");
    }

    /**
     * Incomming call to write a string SVG style with units
     * @param key is the string name of the attribute
     * @param value is the string value
     * @param units is the unit of measure
     */
    public void style(String key, String value, String units) {
		write(" " + key + ":" + value + units + ";");
    }

    /**
     * Incomming call to write a Color SVG style
     * @param key is the string name of the style
     * @param value is the color value
     * @see java.awt.Color
     */
    public void style(String key, Color value) {
	String color = colorToSVGString(value);
	style(key, color, "");
    }

    /**
     * Incomming call to open a style definition block.  
     * The name is used for the "class" name, which the other style calls 
     * will append style info. too.  The caller of this method must call the 
     * corresponding closeStyle() to markup the end of the block.
     * @param name is a unique name of the style definition.
     */
    public String openStyle(String name) {
	// Opens a CSS block inside CDATA, so the style text needs no XML escaping; it ends only when
	// closeStyle() is called.
	write("<style type=\"text/css\"><![CDATA[\r\n");
	String styleDef = new String(name);
	// The name becomes a CSS class selector; it is written as given, without validation or
	// escaping.
	write("    ." + styleDef + " {");
	// A copy of the name is returned for use as the class attribute of the styled elements.
	return styleDef;
    }

    /**
     * Incomming call to append the end tag control the end of style block.
     */
    public void closeStyle() {
	write("}\r\n");
	// Closes both the class rule and the CDATA section opened by openStyle(); calling it without
	// openStyle() produces unbalanced markup.
	write("]]> </style>\r\n");
    }

    /**
     * Util to translate a Color to a valid SVG format
     * @param color is AWT object Color within valid SVG format
     * @see java.awt.Color
     */    
    static public String colorToSVGString(Color color) {

	// Make sure we have valid color first
	int rgb = 0xFFFFFFFF;   // white
	// A null colour falls back to white rather than failing.
	if (color != null) {
	    rgb = color.getRGB();
	}
	
	// Get translate lower 24 bits RGB component to string
	rgb = rgb & 0x00FFFFFF;
	// Alpha is dropped here, so a translucent colour is written as its opaque RGB.
	StringBuffer hexNumber = new StringBuffer(7);
	
	hexNumber.insert(0, '#');
	for (int i=0; i<6; i++) {
	    // Takes nibbles from the most significant one down; for red 0xFF0000 the digits come out
	    // f,f,0,0,0,0, giving "#ff0000".
	    int digit = (rgb >> ((5-i)*4)) & 0x0000000F;
	    if (digit >= 10) {
		// Lower-case hex letters; the result is always '#' followed by exactly six digits.
		digit = (digit - 10) + (int) 'a';
	    } else {
		digit = digit + (int) '0';
	    }
	    hexNumber.insert(1+i, (char)digit);
	}
	return hexNumber.toString();
	
    }

}
