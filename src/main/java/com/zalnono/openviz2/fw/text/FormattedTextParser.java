/*
 * Parses a string of HTML-like markup into a flat list of nodes: text runs, line breaks, character
 * references and open or close style tags. Tags sit between '<' and '>', and references sit
 * between '&' and ';'. The constructor does all the parsing at once: a scan records marker
 * positions, and a second pass turns the gaps and the markers into nodes, putting any Error
 * records into a caller-supplied vector. traverse then replays the nodes to an IParseTextVisitor,
 * while a FontStack follows nested styles and sends the visitor only the properties each push or
 * pop changes. The tag table and the color table are filled during class initialization, and the
 * reference table is filled on its first use.
 */
package com.zalnono.openviz2.fw.text;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * FormattedTextParser does the work of parsing the formatted text input.
 * 
 */
public class FormattedTextParser extends TextParserBase
{
	/**
	 * Errors encountered while parsing the input string.
	 */
	final public static int E_LT_INSIDE_TAG = 1;
	final public static int E_LT_INSIDE_REF = 2;
	final public static int E_GT_OUTSIDE_TAG = 3;
	final public static int E_GT_INSIDE_REF = 4;
	final public static int E_AMP_INSIDE_TAG = 5;
	final public static int E_AMP_INSIDE_REF = 6;
	final public static int E_MISSING_GT = 7;
	/**
	 * Reported when a br tag does not end with "/>"; the break is still saved.
	 */
	final public static int E_UNCLOSED_BR_TAG = 8;
	final public static int E_UNSUPPORTED_TAG = 9;
	/**
	 * Reported with position -1, because _saveCloseTag receives no input position.
	 */
	final public static int E_UNMATCHED_CLOSE_TAG = 10;
	final public static int E_NL_INSIDE_TAG = 11;
	final public static int E_NL_INSIDE_REF = 12;
	final public static int E_UNCLOSED_TAG = 13;
	/**
	 * Reported for malformed style-tag arguments and for bad color or font-size values.
	 */
	final public static int E_INVALID_TAG_ARG = 14;

	/**
	 * This is a list of the supported character references.
	 */
	static ReferenceDictionaryEntry _characterReferenceDictionary[] = null;

	// The string to be parsed.
	private String _input;

	// The output vector stores the ParseNodes produced by parsing the input.
	private Vector _output;

	// The stack of errors encountered while parsing the string.
	private Vector _errorStack;

	// This dictionary holds the supported tags, keyed on TagKey objects.
	private static Hashtable _tagTable;

	/**
	 * Initializing this flag runs loadTags during class initialization, so _tagTable is filled
	 * before any constructor parses input.
	 */
	private static boolean _tagsLoaded = loadTags();

	public FormattedTextParser(String input)
	{
		this(input, null);
	}

	/**
	 * Parsing happens eagerly here, so traverse and containsTags only read _output afterwards.
	 * When errorStack is null, every error is dropped; otherwise it receives Error objects in the
	 * order they are found.
	 */
	public FormattedTextParser(String input, Vector errorStack)
	{
		_input = input;
		_output = new Vector();
		_errorStack = errorStack;
		// _output must exist before this call, because _parse and its helpers append to it.
		_parse();
	}

	/**
	 * 
	 * containsTags. This function checks the parsed output for anything other
	 * than plain text runs.
	 */
	public boolean containsTags()
	{
		// Anything that is not a Run counts, so a lone "&amp;" or "<br/>" makes the result true;
		// empty input gives false.
		int numTokens = _getNumTokens();
		for (int i = 0; i < numTokens; ++i)
		{
			if (!_isText(i))
				return true;
		}

		return false;
	}

	/**
	 * 
	 * traverse. This function loops over the output stream, sending appropriate
	 * information to the supplied visitor.
	 * 
	 * @param properties the initial text properties to format text with.
	 * @param color the initial font color.
	 * @param visitor the visitor.
	 * @param fontSize the initial font size.
	 * @param baseline the initial baseline of the font.
	 */
	public void traverse(TextProperty properties, Color color, IParseTextVisitor visitor, int fontSize, int baseline,
			double superSize)
	{
		// The bottom entry of the stack comes from the caller's properties, and setAll sends that
		// whole state before the first run, so the visitor starts from a known font.
		FontStack style_stack = new FontStack(properties, color, fontSize, baseline, superSize, visitor);
		style_stack.setAll();

		// Loop over the regions, sending out the text.
		int numTokens = _getNumTokens();
		for (int i = 0; i < numTokens; ++i)
		{
			if (_isText(i))
			{
				// A run is sent as the raw substring of the input, with no reference expansion,
				// since references are separate nodes.
				visitor.handleRun(_getText(i));
			}
			else if (_isBreak(i))
			{
				visitor.handleBreak();
			}
			else if (_isRef(i))
			{
				// The visitor receives the code point from _lookupReference; unknown references
				// never reached _output.
				visitor.handleRef(_getRef(i));
			}
			else
			{
				Tag tag = _getTag(i);

				// A close tag pops the top entry whatever its type, since pairing was only checked
				// while parsing; "<b><i></b>" pops the italic entry.
				if (tag.isClose())
				{
					style_stack.pop();
				}
				else
				{
					// The codes come from loadTags. Code 6 (br) never appears as a Tag, because
					// parsing stores it as a Break node.
					switch (tag.getTag())
					{
						case 1: // tt
							style_stack.pushMonospace();
							break;
						case 2: // i
							style_stack.pushItalic();
							break;
						case 3: // b
							style_stack.pushBold();
							break;
						case 4: // big
							style_stack.pushBig();
							break;
						case 5: // small
							style_stack.pushSmall();
							break;

						case 7: // sub
							style_stack.pushSubscript();
							break;

						case 8: // sup
							style_stack.pushSuperscript();
							break;

						case 9: // style
							// Only _saveOpenTagWithArgs creates open tags with code 9, and it
							// always builds a StyleTag, which pushStyle casts to.
							style_stack.pushStyle(tag);
							break;
					}
				}
			}
		}
	}

	/**
	 * The remaining methods are helper methods used in parsing and traversal.
	 */
	private int _getNumTokens()
	{
		return _output.size();
	}

	private boolean _isText(int index)
	{
		if (_output.elementAt(index) instanceof Run)
			return true;
		return false;
	}

	private boolean _isBreak(int index)
	{
		if (_output.elementAt(index) instanceof Break)
			return true;
		return false;
	}

	private boolean _isRef(int index)
	{
		if (_output.elementAt(index) instanceof Ref)
			return true;
		return false;
	}

	private String _getText(int index)
	{
		Run region = (Run) _output.elementAt(index);
		// Run ends are inclusive, so one is added for substring; Run(4, 4) yields one character.
		return _input.substring(region.getStart(), region.getEnd() + 1);
	}

	private Tag _getTag(int index)
	{
		return (Tag) _output.elementAt(index);
	}

	private int _getRef(int index)
	{
		return ((Ref) _output.elementAt(index)).getValue();
	}

	/**
	 * 
	 * _parse(). This is the master driver routine that does all the work.
	 */
	private void _parse()
	{
		int k;
		char ch;
		// v collects packed marker positions in start/end pairs: each '<' or '&' is followed by
		// its '>' or ';', so starts sit at even slots and ends at odd slots. The flag bits above
		// Index_Mask record the kind of each marker.
		Vector v = new Vector();
		int inTag;
		int inRef;
		int inputLen;

		// We shall march through the string marking tags, references, and any
		// errors we find.
		inputLen = _input.length();
		// inTag and inRef act as flags; each is set at its opening character and cleared at its
		// closing one, and misplaced delimiters are reported and skipped.
		for (k = 0, inTag = 0, inRef = 0; k < inputLen; ++k)
		{
			ch = _input.charAt(k);
			if (ch == '<')
			{
				if (inTag != 0)
				{
					_reportError(E_LT_INSIDE_TAG, k);
				}
				else if (inRef != 0)
				{
					_reportError(E_LT_INSIDE_REF, k);
				}
				else
				{
					inTag = 1;
					// A tag start carries no flag bits, which is how the second pass tells it from
					// a reference start.
					v.addElement(new Integer(k));
				}
			}
			else if (ch == '>')
			{
				if (inTag == 0)
				{
					_reportError(E_GT_OUTSIDE_TAG, k);
				}
				else if (inRef != 0)
				{
					_reportError(E_GT_INSIDE_REF, k);
				}
				else
				{
					inTag = 0;
					// Tag_Mask on an end marker sets it apart from a start at the same index
					// value.
					v.addElement(new Integer(k | Tag_Mask));
				}
			}
			else if (ch == '&')
			{
				if (inTag != 0)
				{
					_reportError(E_AMP_INSIDE_TAG, k);
				}
				else if (inRef != 0)
				{
					_reportError(E_AMP_INSIDE_REF, k);
				}
				else
				{
					// A reference start carries Ref_Mask, and its ';' end carries both masks.
					v.addElement(new Integer(k | Ref_Mask));
					inRef = 1;
				}
			}
			else if (ch == ';')
			{
				// Outside a reference ';' is ordinary text, and inside a tag it is ignored here.
				if (inRef != 0)
				{
					v.addElement(new Integer(k | Ref_Mask | Tag_Mask));
					inRef = 0;
				}
			}
		}

		// At this point, we've got a list of tags and refs, but no runs. It is
		// rather easy, so long as the marched vector is in order, to build
		// another.
		if (inTag != 0)
		{
			// An unclosed '<' at end of input is reported at the last index.
			_reportError(E_MISSING_GT, inputLen - 1);
		}

		// Second pass. For "a<b>c&amp;d", v is [1, 3|Tag, 5|Ref, 9|Ref|Tag]. This saves run 0..0,
		// open tag b, run 4..4, the reference found for "amp", and finally run 10..10. indexIn
		// always points to the first character not yet consumed.
		int indexIn = 0;
		for (k = 0; k < v.size(); k += 2)
		{
			int bracket_start = ((Integer) v.elementAt(k)).intValue();
			// An odd count means the last start has no end, such as a trailing '<' or an '&'
			// without ';'. After the error the loop stops, and the final run below keeps that
			// unmatched text as plain text.
			if ((k + 1) == v.size())
			{
				_reportError(E_MISSING_GT, bracket_start);
				break;
			}

			int bracket_end = ((Integer) v.elementAt(k + 1)).intValue();
			// Start markers carry the type bits; Index_Mask strips them from both markers to get
			// character positions.
			int type_mask = bracket_start & Type_Mask;
			int index_start = bracket_start & Index_Mask;
			int index_end = bracket_end & Index_Mask;

			// Text between the previous marker and this one becomes a run.
			if (index_start > indexIn)
			{
				_saveRun(indexIn, index_start - 1);
			}
			if ((type_mask & Ref_Mask) == Ref_Mask)
			{
				// The name lies strictly between '&' and ';'. In "&amp;" at position 0, that is
				// the range 1..3.
				int value = _lookupReference(_input, index_start + 1, index_end - 1);
				// An unknown reference adds no node and reports no error, and its characters are
				// still skipped because indexIn moves past the ';'.
				if (value >= 0)
				{
					_saveRef(value);
				}
			}
			else if ((type_mask & Break_Mask) == Break_Mask)
			{
				_saveBreak();
			}
			else
			{
				boolean close_tag = false;

				// Format of tag is '<code>'
				if (_input.charAt(index_start + 1) == '/')
				{
					close_tag = true;
					// Advance index past the '/'
					index_start++;
				}

				// Advance index past the '<'
				index_start++;

				// The key holds the whole rest of the input from the tag name on; TagKey.equals
				// matches it by prefix. "big>x" matches "big" but not "b".
				TagKey tagKey = new TagKey(_input.substring(index_start));

				TagDef tagDef = (TagDef) _tagTable.get(tagKey);
				if (tagDef == null)
				{
					// An unsupported tag saves nothing, and its bracketed text is dropped because
					// indexIn still moves past '>'.
					_reportError(E_UNSUPPORTED_TAG, bracket_start);
				}
				else if (tagDef.getTag() == 6)
				{
					/*
					 * This is a single break tag, make sure input ends correctly
					 */
					if (_input.charAt(index_end - 1) != '/')
					{
						_reportError(E_UNCLOSED_BR_TAG, bracket_start);
					}
					_saveBreak();

				}
				else
				{
					int tag = tagDef.getTag();
					if (close_tag)
					{
						// Close tags never parse arguments, so "</style>" yields a plain close
						// Tag.
						_saveCloseTag(tag);
					}
					else if (tagDef.hasArgs())
					{
						// argsIndex is the position just after the tag name, and argsString runs
						// up to, but not including, '>'. For "<style=\"color:red\">" at 0,
						// argsIndex is 6 and argsString is "=\"color:red\"".
						int argsIndex = index_start + tagDef.getToken().length();
						String argsString = _input.substring(argsIndex, index_end);
						_saveOpenTagWithArgs(tag, argsIndex, argsString);
					}
					else
					{
						_saveOpenTag(tag);
					}
				}
			}

			// The next text starts after the end marker, whether or not the markup produced a
			// node.
			indexIn = index_end + 1;
		}

		// Now the remaining text of the input can be saved as a run.
		if (indexIn < inputLen)
		{
			// Any text after the last marker becomes the final run.
			_saveRun(indexIn, inputLen - 1);
		}
	}

	private void _saveCloseTag(int tag)
	{
		// Look to see if
		// a) The last index has an opening tag of the same type.
		// b) The last index has a closing tag (meaning a nested tag).
		// If neither of these are the case, report an error.
		int level = 0;
		boolean foundIt = false;
		int k;
		// The loop scans backward over tags only. A close tag lowers level; an open tag at level 0
		// is the candidate, and any other open tag raises level. For [open b, open i, close i],
		// close i gives -1, open i gives 0, and open b is checked, so a new "</b>" matches.
		for (k = _output.size() - 1; k >= 0; k--)
		{
			Object object = _output.elementAt(k);
			if (!(object instanceof Tag))
				continue;
			Tag node = (Tag) object;
			if (node.isClose())
			{
				level--;
				continue;
			}

			// This tells us that the node must be an open tag. If the level is
			// zero, then this must be the matching tag and it is time for this
			// test to come to an end.
			if (level == 0)
			{
				// Check the type and see if they match; if not, an error is
				// posted below.
				if (node.getTag() == tag)
					foundIt = true;
				break;
			}
			level += 1;
		}
		if (!foundIt)
		{
			// A candidate of a different type, or no open tag at all, leaves foundIt false.
			_reportError(E_UNMATCHED_CLOSE_TAG, -1);
		}

		// The close tag is appended even when unmatched; FontStack.pop later ignores a pop on the
		// base entry.
		_output.addElement(new Tag(tag, true));

	}

	void _saveOpenTag(int tag)
	{
		_output.addElement(new Tag(tag, false));
	}

	void _saveOpenTagWithArgs(int tag, int index, String argsString)
	{

		// Only "style" is defined with arguments in loadTags, so only code 9 gets here.
		if (tag == 9)
		{
			// The style tag is stored in place of a plain open Tag, so traverse can read its
			// settings.
			StyleTag styleTag = StyleTag.createTag(argsString, index, _errorStack);
			_output.addElement(styleTag);
		}
		else
		{
			_reportError(E_UNSUPPORTED_TAG, -1);
		}

	}

	private void _saveRun(int start, int end)
	{
		_output.addElement(new Run(start, end));
	}

	private void _saveBreak()
	{
		_output.addElement(new Break());
	}

	private void _saveRef(int value)
	{
		_output.addElement(new Ref(value));
	}

	private int _lookupReference(String string, int start, int end)
	{
		// Unknown names and malformed numbers yield -1, and _parse then drops the reference.
		int value = -1;
		// The shared table is built on first use and reused by every parser after that.
		if (_characterReferenceDictionary == null)
		{
			// Lazily initialize the table
			_characterReferenceDictionary = new ReferenceDictionaryEntry[9];
			for (int i = 0; i < 9; i++)
			{
				_characterReferenceDictionary[i] = new ReferenceDictionaryEntry();
			}
			_characterReferenceDictionary[0].name = "quot";
			_characterReferenceDictionary[0].value = 0x22;
			_characterReferenceDictionary[1].name = "amp";
			_characterReferenceDictionary[1].value = 0x26;
			_characterReferenceDictionary[2].name = "lt";
			_characterReferenceDictionary[2].value = 0x3c;
			_characterReferenceDictionary[3].name = "gt";
			_characterReferenceDictionary[3].value = 0x3e;
			_characterReferenceDictionary[4].name = "nbsp";
			_characterReferenceDictionary[4].value = 0xa0;
			_characterReferenceDictionary[5].name = "copy";
			_characterReferenceDictionary[5].value = 0xa9;
			_characterReferenceDictionary[6].name = "reg";
			_characterReferenceDictionary[6].value = 0xae;
			_characterReferenceDictionary[7].name = "deg";
			_characterReferenceDictionary[7].value = 0xb0;
			_characterReferenceDictionary[8].name = "plusmn";
			_characterReferenceDictionary[8].value = 0xb1;
		}

		// start and end are inclusive, hence the +1; for "&amp;" at 0 this is "amp". Name matching
		// uses String.equals, so it is case-sensitive.
		String substr = string.substring(start, end + 1);

		for (int i = 0; i < _characterReferenceDictionary.length; i++)
		{
			if (substr.equals(_characterReferenceDictionary[i].name))
			{
				value = _characterReferenceDictionary[i].value;
				break;
			}
		}

		// A leading '#' means a numeric reference, which replaces the name result. "#x41" gives
		// 4*16+1 = 65, and "#65" gives 65. Any non-digit, as in "#6g", gives -1; "#x" with no
		// digits leaves 0.
		if (substr.length() > 1 && substr.charAt(0) == '#')
		{
			value = 0;
			if (substr.charAt(1) == 'x' || substr.charAt(1) == 'X')
			{
				// Hex

				for (int i = 2; i < substr.length(); i++)
				{
					char ch = substr.charAt(i);
					if (ch >= '0' && ch <= '9')
					{
						value = value * 16 + (ch - '0');
					}
					else if (ch >= 'a' && ch <= 'f')
					{
						value = value * 16 + 10 + (ch - 'a');
					}
					else if (ch >= 'A' && ch <= 'F')
					{
						value = value * 16 + 10 + (ch - 'A');
					}
					else
					{
						value = -1;
						break;
					}
				}
			}
			else
			{
				// Decimal
				for (int i = 1; i < substr.length(); i++)
				{
					char ch = substr.charAt(i);
					if (ch >= '0' && ch <= '9')
					{
						value = value * 10 + (ch - '0');
					}
					else
					{
						value = -1;
						break;
					}
				}
			}
		}

		return value;
	}

	private void _reportError(int error, int position)
	{
		// Without an error vector, errors are discarded and parsing goes on.
		if (_errorStack != null)
		{
			FormattedTextParser.Error err = new FormattedTextParser.Error(error, position);
			_errorStack.addElement(err);
		}
	}

	/*
	 * The FontStack class is used in the visitor to convey information about the
	 * font stack information. It responds to push and pop operations in a
	 * traditional manner.
	 */

	private class FontStack
	{
	    /**
	     * One stack entry: the full font, offset and color, plus changeMask. changeMask holds the
	     * properties this entry changed from the one below it, and pop re-sends just those from
	     * the restored top.
	     */
	    private class FontBundle
	    {
	        private Font _font;
	        private int _yOffset;
	        private Color _fontColor;
	        private int _changeMask;

	        /**
	         * Construct a bundle that holds a bit of information about the style of a region.
	         *
	         * @param font       The font of the current region.
	         * @param yOffset    The baseline of the text in the region.
	         * @param fontColor  The color of the text in the region.
	         * @param changeMask A mask containing flags as to what has changed.
	         */
	        public FontBundle(Font font, int yOffset, Color fontColor, int changeMask)
	        {
	            _font = font;
	            _yOffset = yOffset;
	            _fontColor = fontColor;
	            _changeMask = changeMask;
	        }

	        public Font getFont()
	        {
	            return _font;
	        }

	        public int getYOffset()
	        {
	            return _yOffset;
	        }
	        public Color getFontColor()
	        {
	            return _fontColor;
	        }
	        public int getChangeMask() { return _changeMask; }
	    }

	    /**
	     * The offsets and scales are fractions of the enclosing font size.
	     */
	    private final float _subscriptOffset = 0.5F;
	    private final float _superscriptOffset = 0.5F;
	    private final float _bigScale = 1.5F;
	    private final float _smallScale = 0.6667F;

	    /**
	     * One bit per visitor property; _fontChanged groups the bits that require a new Font
	     * object.
	     */
	    private final int _colorChanged = 1;
	    private final int _sizeChanged = 2;
	    private final int _familyChanged = 4;
	    private final int _styleChanged = 8;
	    private final int _yOffsetChanged = 16;
	    private final int _fontChanged = _sizeChanged | _familyChanged | _styleChanged;

	    private IParseTextVisitor _visitor;
	    /**
	     * The bottom entry is the base state from the constructor, and pop never removes it.
	     */
	    Stack  _stack = new Stack();

	    public FontStack(TextProperty textProperty, Color color, int fontSize, int yOffset, double superSize, IParseTextVisitor visitor)
	    {
	        // Style comes from the text properties; a FontStyleEnum value other than NORMAL or
	        // ITALIC leaves stylesetting at PLAIN.
	        int stylesetting = 0;
	        FontStyleEnum style = textProperty.getFontStyle();
	        if (style == FontStyleEnum.NORMAL)
	        {
	            stylesetting =
	                    textProperty.isFontBold() ? Font.BOLD : Font.PLAIN;
	        }
	        else if (style == FontStyleEnum.ITALIC)
	        {
	            stylesetting = Font.ITALIC;

	            if (textProperty.isFontBold())
	            {
	                stylesetting += Font.BOLD;
	            }
	        }

	        Font font;
	        try
	        {
	            font = new Font(textProperty.getFontName(), stylesetting, fontSize);
	        }
	        catch (NullPointerException e)
	        {
	            // A NullPointerException while building the font falls back to the logical name
	            // "Default" with the same style and size.
	            font = new Font("Default", stylesetting, fontSize);
	        }

	        // The base entry has change mask 0 and is never popped, so it needs none.
	        _stack.push(new FontBundle(font, yOffset, color, 0));
	        _visitor = visitor;
	    }

	    public void pop()
	    {
	        // The base entry stays; an unmatched close tag has nothing to pop.
	        if (_stack.size() <= 1)
	        {
	            return;
	        }
	        // The mask must be read before the pop, since it belongs to the entry being removed.
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();
	        int changeMask = fontBundle.getChangeMask();

	        // Restore whatever the popped entry changed.
	        _stack.pop();
	        // The visitor is told to pop before the changed properties are re-sent from the new
	        // top.
	        _visitor.pop();

	        FontStack.FontBundle curFontBundle =
	                (FontStack.FontBundle)_stack.peek();
	        Font curFont = curFontBundle.getFont();

	        if ((changeMask            & _colorChanged) != 0)
	        {
	            _visitor.setColor(curFontBundle.getFontColor());
	        }

	        if ((changeMask            & _familyChanged) != 0)
	        {
	            _visitor.setFamily(curFont.getFamily());
	        }

	        if ((changeMask            & _yOffsetChanged) != 0)
	        {
	            _visitor.setYOffset(curFontBundle.getYOffset());
	       }

	        if ((changeMask            & _sizeChanged) != 0)
	        {
	            _visitor.setSize(curFont.getSize());
	        }
	        if ((changeMask            & _styleChanged) != 0)
	        {
	             _visitor.setStyle(curFont.getStyle());
	        }

	        // setFont follows the single-property setters whenever size, family or style changed;
	        // a color-only change skips it. After pushBold, pop sends setStyle and then setFont.
	        if ((changeMask            & _fontChanged) != 0)
	        {
	            _visitor.setFont(curFontBundle.getFont());
	        }
	    }

	    /**
	     * Sends the complete current font state to the visitor.
	     *
	     */
	    public void setAll()
	    {
	        // Every property is sent, whatever the masks say, for the start of traverse.
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();
	        Font curFont = fontBundle.getFont();

	        _visitor.setColor(fontBundle.getFontColor());
	        _visitor.setFamily(curFont.getFamily());
	        _visitor.setStyle(curFont.getStyle());
	        _visitor.setSize(curFont.getSize());
	        _visitor.setYOffset(fontBundle.getYOffset());
	        _visitor.setFont(curFont);
	    }

	    public void pushSubscript()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information; subscripts use three quarters of the size.
	        Font oldFont = fontBundle.getFont();
	        // Subscript at size 12 gives 9, and the offset moves down by half the old size: 0 + 6
	        // = 6.
	        float fontSize = 0.75F * oldFont.getSize();
	        Font curFont = new Font(oldFont.getFamily(), oldFont.getStyle(), (int)fontSize);
	        int baseline = fontBundle.getYOffset() + (int)(_subscriptOffset * fontBundle.getFont().getSize());

	        _stack.push(new FontStack.FontBundle(curFont, baseline, fontBundle.getFontColor(), _sizeChanged | _yOffsetChanged));
	        _visitor.startPush();
	        // The visitor receives the unrounded float size, while the Font gets the truncated
	        // int.
	        _visitor.setSize(fontSize);
	        _visitor.setYOffset(baseline);
	        _visitor.setFont(curFont);
	        _visitor.endPush();
	    }

	    public void pushSuperscript()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information; superscripts use three quarters of the size.
	        Font oldFont = fontBundle.getFont();
	        float fontSize = 0.75F * oldFont.getSize();
	        Font curFont = new Font(oldFont.getFamily(), oldFont.getStyle(), (int)fontSize);
	        // Superscript moves the offset the other way: at size 12, 0 becomes -6.
	        int baseline = fontBundle.getYOffset() - (int)(_superscriptOffset * fontBundle.getFont().getSize());

	        _stack.push(new FontStack.FontBundle(curFont, baseline, fontBundle.getFontColor(), _sizeChanged | _yOffsetChanged));
	        _visitor.startPush();
	        _visitor.setSize(fontSize);
	        _visitor.setYOffset(baseline);
	        _visitor.setFont(curFont);
	        _visitor.endPush();
	    }


	    public void pushBold()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information.
	        int boldStyle = fontBundle.getFont().getStyle() | Font.BOLD;
	        Font oldFont = fontBundle.getFont();
	        Font curFont = new Font(oldFont.getFamily(), boldStyle, oldFont.getSize());

	        _stack.push(new FontStack.FontBundle(curFont, fontBundle.getYOffset(), fontBundle.getFontColor(), _styleChanged));
	        _visitor.startPush();
	        _visitor.setStyle(boldStyle);
	        _visitor.setFont(curFont);
	        _visitor.endPush();
	    }

	    public void pushBig()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information.
	        float fontSize = _bigScale * fontBundle.getFont().getSize();
	        Font oldFont = fontBundle.getFont();
	        Font curFont = new Font(oldFont.getFamily(), oldFont.getStyle(), (int)fontSize);

	        _stack.push(new FontStack.FontBundle(curFont, fontBundle.getYOffset(), fontBundle.getFontColor(), _sizeChanged));
	        _visitor.startPush();
	        _visitor.setSize(fontSize);
	        _visitor.setFont(curFont);
	        _visitor.endPush();
	    }

	    public void pushSmall()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information.
	        float fontSize = _smallScale * fontBundle.getFont().getSize();
	        Font oldFont = fontBundle.getFont();
	        Font curFont = new Font(oldFont.getFamily(), oldFont.getStyle(), (int)fontSize);

	        _stack.push(new FontStack.FontBundle(curFont, fontBundle.getYOffset(), fontBundle.getFontColor(), _sizeChanged));
	        _visitor.startPush();
	        _visitor.setSize(fontSize);
	        _visitor.setFont(curFont);
	        _visitor.endPush();

	    }

	    public void pushItalic()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information.
	        int italicStyle = fontBundle.getFont().getStyle() | Font.ITALIC;
	        Font oldFont = fontBundle.getFont();
	        Font curFont = new Font(oldFont.getFamily(), italicStyle, oldFont.getSize());

	        _stack.push(new FontStack.FontBundle(curFont, fontBundle.getYOffset(), fontBundle.getFontColor(), _styleChanged));
	        _visitor.startPush();
	        _visitor.setStyle(italicStyle);
	        _visitor.setFont(curFont);
	        _visitor.endPush();
	    }

	    public void pushMonospace()
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        // Get the new font information.
	        Font oldFont = fontBundle.getFont();
	        // "Monospaced" is a Java logical font name; style and size carry over.
	        Font curFont = new Font("Monospaced", oldFont.getStyle(), oldFont.getSize());

	        _stack.push(new FontStack.FontBundle(curFont, fontBundle.getYOffset(), fontBundle.getFontColor(), _familyChanged));
	        _visitor.startPush();
	        _visitor.setFamily("Monospaced");
	        _visitor.setFont(curFont);
	        _visitor.endPush();
	    }

	    public void pushStyle(Tag tag)
	    {
	        FontStack.FontBundle fontBundle =
	                (FontStack.FontBundle)_stack.peek();

	        Font oldFont = fontBundle.getFont();
	        StyleTag styleTag = (StyleTag)tag;
	        Color color;
	        String fontFamily;
	        double size;
	        int yOffset;
	        // changeMask collects only the properties this tag sets, so pop restores just those.
	        int changeMask = 0;

	        // startPush is sent even when the tag sets nothing, and it is always paired with
	        // endPush below.
	        _visitor.startPush();
	        if (styleTag.isFontColorSet())
	        {
	            color = styleTag.getColor();
	            _visitor.setColor(color);
	            changeMask |= _colorChanged;
	        }
	        else
	        {
	            color = fontBundle.getFontColor();
	        }

	        if (styleTag.isFontFamilySet())
	        {
	            fontFamily = styleTag.getFontFamily();
	            _visitor.setFamily(fontFamily);
	            changeMask |= _familyChanged;
	        }
	        else
	        {
	            fontFamily = oldFont.getFamily();
	        }

	        if (styleTag.isFontSizeSet())
	        {
	            // Font size is a percentage of the enclosing size: 150 with a 12-point font gives
	            // 18.
	            size = (styleTag.getFontSize() * 0.01) * oldFont.getSize();
	            yOffset = fontBundle.getYOffset();
	            _visitor.setSize((float)size);
	            // The offset is unchanged but still re-sent alongside the new size.
	            _visitor.setYOffset(yOffset);
	            changeMask |= _sizeChanged;
	        }
	        else
	        {
	            size = oldFont.getSize();
	            yOffset = fontBundle.getYOffset();
	        }

	        // The pushed font always uses the effective family and size, so later nested pushes
	        // build on it; style is copied unchanged.
	        Font curFont = new Font(fontFamily, oldFont.getStyle(), (int)size);

	        _stack.push(new FontStack.FontBundle(curFont, yOffset, color, changeMask));
	        if ((changeMask & _fontChanged) != 0)
	        {
	            _visitor.setFont(curFont);
	        }

	        _visitor.endPush();
	    }


	    /**
	     * Returns the current font.
	     *
	     * @return The current font.
	     */
	    public Font getFont()
	    {
	        return ((FontStack.FontBundle)_stack.peek()).getFont();
	    }

	    /**
	     * Returns the current font color.
	     *
	     * @return The current font color.
	     */
	    public Color getFontColor()
	    {
	        return ((FontStack.FontBundle)_stack.peek()).getFontColor();
	    }

	    /**
	     * Returns the current baseline.
	     *
	     * @return The current baseline.
	     */
	    public int getBaseline()
	    {
	        return ((FontStack.FontBundle)_stack.peek()).getYOffset();
	    }
	}  
	
	/* Error class nodes. This is denoted by a position in the string and an
	 * error number, which essentially denotes a string to print out.
	 */
	static public class Error extends Throwable
	{
		/**
		 * error holds one of the E_ codes. position is an input index, -1 for close-tag and
		 * argument-dispatch errors, or an offset inside the argument text. The class extends
		 * Throwable, so argument parsing can throw the same object it records.
		 */
		public int error;
		public int position;

		public Error(int error_in, int position_in)
		{
			error = error_in;
			position = position_in;
		}
	}

	/**
	 * Open tag with code 9 holding optional color, size and family, each with a flag that says
	 * whether the argument text set it.
	 */
	static class StyleTag extends Tag
	{
		private String _fontFamily;
		private Color _fontColor;
		private double _fontSize;
		private boolean _fontSizeSet = false;
		private boolean _fontColorSet = false;
		private boolean _fontFamilySet = false;

		private static Hashtable _colorTable;

		/**
		 * Initializing this flag fills the shared named-color map when the class is initialized.
		 */
		private static boolean _colorsLoaded = loadColors();

		public StyleTag()
		{
			super(9, false);
		}

		public boolean isFontFamilySet()
		{
			return _fontFamilySet;
		}

		public void setFontFamily(String fontFamily)
		{
			_fontFamilySet = true;
			_fontFamily = fontFamily;
		}

		public String getFontFamily()
		{
			return _fontFamily;
		}

		public boolean isFontColorSet()
		{
			return _fontColorSet;
		}

		public void setFontColor(Color fontColor)
		{
			_fontColorSet = true;
			_fontColor = fontColor;
		}

		public Color getColor()
		{
			return _fontColor;
		}

		public boolean isFontSizeSet()
		{
			return _fontSizeSet;
		}

		public void setFontSize(double size)
		{
			_fontSizeSet = true;
			_fontSize = size;
		}

		public double getFontSize()
		{
			return _fontSize;
		}

		/**
		 * Failures are recorded but never abort the tag; a bad color still leaves a valid
		 * font-size in effect. If the argument syntax itself fails, the tag comes back with
		 * nothing set.
		 */
		public static StyleTag createTag(String argsString, int argsIndex, Vector errorStack)
		{
			StyleTag tag = new StyleTag();
			TagArgs tagArgs;

			try
			{
				tagArgs = new TagArgs(argsString);
			}
			catch (Error error)
			{
				// Errors from TagArgs keep positions relative to argsString.
				if (errorStack != null)
				{
					errorStack.add(error);
				}
				return tag;
			}

			TagArgs.TagEntry entry;

			entry = tagArgs.getValue("color");
			if (entry != null && entry.hasValue())
			{
				try
				{
					tag.setFontColor(getColorFromString(entry));
				}
				catch (Error error)
				{
					if (errorStack != null)
					{
						// The entry position is relative to argsString, so adding argsIndex makes
						// it an input index. A value at offset 8 with argsIndex 6 reports 14.
						error.position += argsIndex;
						errorStack.add(error);
					}
				}
			}

			entry = tagArgs.getValue("font-size");
			if (entry != null && entry.hasValue())
			{
				try
				{
					tag.setFontSize(getFontSizeFromString(entry));
				}
				catch (Error error)
				{
					if (errorStack != null)
					{
						error.position += argsIndex;
						errorStack.add(error);
					}
				}
			}

			entry = tagArgs.getValue("font-family");
			if (entry != null && entry.hasValue())
			{
				// The family arrives lowercased, since TagArgs lowercases all values.
				tag.setFontFamily(entry.getValue());
			}
			
			return tag;

		}

		/**
		 * Needs at least two characters, a leading digit and a trailing '%'. The number before '%'
		 * must parse as a double and be positive: "150%" gives 150, while "0%", "%5" and "150" are
		 * rejected.
		 */
		static double getFontSizeFromString(TagArgs.TagEntry entry) throws Error
		{
			int startIndex = entry.getStartIndex();
			String str = entry.getValue();
			int index = 0;
			double fontSize = 0;
			int len = str.length();
			double size = 0;

			if (len < 2)
			{
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}
			char c = str.charAt(index++);
			if (c < '0' || c > '9')
			{
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}

			if (str.charAt(len - 1) == '%')
			{
				try
				{
					String substr = str.substring(0, len - 1);
					size = Double.valueOf(substr).doubleValue();                    
				}
				catch (NumberFormatException ex)
				{
					// Parse failures and non-positive sizes point one character past the value
					// start; shape errors point at the start.
					throw new Error(E_INVALID_TAG_ARG, startIndex + 1);
				}           
				if (size <= 0)
				{
					throw new Error(E_INVALID_TAG_ARG, startIndex + 1);
				}

				return size;
			}
			else
			{
				// not a number followed by a percent sign
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}               
		}
		
		static Color getColorFromString(TagArgs.TagEntry entry) throws Error
		{
			int startIndex = entry.getStartIndex();
			String str = entry.getValue();
			int index = 0;
			int len;
			Color color;

			len = str.length();
			if (len < 1)
			{
				throw new Error(E_INVALID_TAG_ARG, startIndex);
			}
			char c = str.charAt(index++);
			if (c == '#')
			{
				try
				{
					// Color.decode reads the text after '#' as a hex number; lowercased hex digits
					// still decode.
					color = Color.decode(str);
				}
				catch (NumberFormatException ex)
				{
					throw new Error(E_INVALID_TAG_ARG, startIndex + 1);
				}
			}
			else
			{
				// Keys are lowercase and values arrive lowercased, so "Red" in the input finds
				// "red".
				color = (Color)_colorTable.get(str);
				if (color == null)
				{
					throw new Error(E_INVALID_TAG_ARG, startIndex );
				}
			}
			return color;
		}		

		private static boolean loadColors()
		{
			// Named colors keyed by lowercase name and read by getColorFromString.
			_colorTable = new Hashtable();
			_colorTable.put("aliceblue", new Color(0xF0F8FF));
			_colorTable.put("antiquewhite", new Color(0xFAEBD7));
			_colorTable.put("aqua", new Color(0x00FFFF));
			_colorTable.put("aquamarine", new Color(0x7FFFD4));
			_colorTable.put("azure", new Color(0xF0FFFF));
			_colorTable.put("beige", new Color(0xF5F5DC));
			_colorTable.put("bisque", new Color(0xFFE4C4));
			_colorTable.put("black", new Color(0x000000));
			_colorTable.put("blanchedalmond", new Color(0xFFEBCD));
			_colorTable.put("blue", new Color(0x0000FF));
			_colorTable.put("blueviolet", new Color(0x8A2BE2));
			_colorTable.put("brown", new Color(0xA52A2A));
			_colorTable.put("burlywood", new Color(0xDEB887));
			_colorTable.put("cadetblue", new Color(0x5F9EA0));
			_colorTable.put("chartreuse", new Color(0x7FFF00));
			_colorTable.put("chocolate", new Color(0xD2691E));
			_colorTable.put("coral", new Color(0xFF7F50));
			_colorTable.put("cornflower", new Color(0x6495ED));
			_colorTable.put("cornsilk", new Color(0xFFF8DC));
			_colorTable.put("crimson", new Color(0xDC143C));
			_colorTable.put("cyan", new Color(0x00FFFF));
			_colorTable.put("darkblue", new Color(0x00008B));
			_colorTable.put("darkcyan", new Color(0x008B8B));
			_colorTable.put("darkgoldenrod", new Color(0xB8860B));
			_colorTable.put("darkgray", new Color(0xA9A9A9));
			_colorTable.put("darkgreen", new Color(0x006400));
			_colorTable.put("darkkhaki", new Color(0xBDB76B));
			_colorTable.put("darkmagenta", new Color(0x8B008B));
			_colorTable.put("darkolivegreen", new Color(0x556B2F));
			_colorTable.put("darkorange", new Color(0xFF8C00));
			_colorTable.put("darkorchid", new Color(0x9932CC));
			_colorTable.put("darkred", new Color(0x8B0000));
			_colorTable.put("darksalmon", new Color(0xE9967A));
			_colorTable.put("darkseagreen", new Color(0x8FBC8B));
			_colorTable.put("darkslateblue", new Color(0x483D8B));
			_colorTable.put("darkslategray", new Color(0x2F4F4F));
			_colorTable.put("darkturquoise", new Color(0x00CED1));
			_colorTable.put("darkviolet", new Color(0x9400D3));
			_colorTable.put("deeppink", new Color(0xFF1493));
			_colorTable.put("deepskyblue", new Color(0x00BFFF));
			_colorTable.put("dimgray", new Color(0x696969));
			_colorTable.put("dodgerblue", new Color(0x1E90FF));
			_colorTable.put("firebrick", new Color(0xB22222));
			_colorTable.put("floralwhite", new Color(0xFFFAF0));
			_colorTable.put("forestgreen", new Color(0x228B22));
			_colorTable.put("fuchia", new Color(0xFF00FF));
			_colorTable.put("gainsboro", new Color(0xDCDCDC));
			_colorTable.put("ghostwhite", new Color(0xF8F8FF));
			_colorTable.put("gold", new Color(0xFFD700));
			_colorTable.put("goldenrod", new Color(0xDAA520));
			_colorTable.put("gray", new Color(0x808080));
			_colorTable.put("green", new Color(0x008000));
			_colorTable.put("greenyellow", new Color(0xADFF2F));
			_colorTable.put("honeydew", new Color(0xF0FFF0));
			_colorTable.put("hotpink", new Color(0xFF69B4));
			_colorTable.put("indianred", new Color(0xCD5C5C));
			_colorTable.put("indigo", new Color(0x4B0082));
			_colorTable.put("ivory", new Color(0xFFFFF0));
			_colorTable.put("khaki", new Color(0xF0E68C));
			_colorTable.put("lavender", new Color(0xE6E6FA));
			_colorTable.put("lavenderblush", new Color(0xFFF0F5));
			_colorTable.put("lawngreen", new Color(0x7CFC00));
			_colorTable.put("lemonchiffon", new Color(0xFFFACD));
			_colorTable.put("lightblue", new Color(0xADD8E6));
			_colorTable.put("lightcoral", new Color(0xF08080));
			_colorTable.put("lightcyan", new Color(0xE0FFFF));
			_colorTable.put("lightgoldenrodyellow", new Color(0xFAFAD2));
			_colorTable.put("lightgreen", new Color(0x90EE90));
			_colorTable.put("lightgrey", new Color(0xD3D3D3));
			_colorTable.put("lightpink", new Color(0xFFB6C1));
			_colorTable.put("lightsalmon", new Color(0xFFA07A));
			_colorTable.put("lightseagreen", new Color(0x20B2AA));
			_colorTable.put("lightskyblue", new Color(0x87CEFA));
			_colorTable.put("lightslategray", new Color(0x778899));
			_colorTable.put("lightsteelblue", new Color(0xB0C4DE));
			_colorTable.put("lightyellow", new Color(0xFFFFE0));
			_colorTable.put("lime", new Color(0x00FF00));
			_colorTable.put("limegreen", new Color(0x32CD32));
			_colorTable.put("linen", new Color(0xFAF0E6));
			_colorTable.put("magenta", new Color(0xFF00FF));
			_colorTable.put("maroon", new Color(0x800000));
			_colorTable.put("mediumaquamarine", new Color(0x66CDAA));
			_colorTable.put("mediumblue", new Color(0x0000CD));
			_colorTable.put("mediumorchid", new Color(0xBA55D3));
			_colorTable.put("mediumpurple", new Color(0x9370DB));
			_colorTable.put("mediumseagreen", new Color(0x3CB371));
			_colorTable.put("mediumslateblue", new Color(0x7B68EE));
			_colorTable.put("mediumspringgreen", new Color(0x00FA9A));
			_colorTable.put("mediumturquoise", new Color(0x48D1CC));
			_colorTable.put("mediumvioletred", new Color(0xC71585));
			_colorTable.put("midnightblue", new Color(0x191970));
			_colorTable.put("mintcream", new Color(0xF5FFFA));
			_colorTable.put("mistyrose", new Color(0xFFE4E1));
			_colorTable.put("moccasin", new Color(0xFFE4B5));
			_colorTable.put("navajowhite", new Color(0xFFDEAD));
			_colorTable.put("navy", new Color(0x000080));
			_colorTable.put("oldlace", new Color(0xFDF5E6));
			_colorTable.put("olive", new Color(0x808000));
			_colorTable.put("olivedrab", new Color(0x6B8E23));
			_colorTable.put("orange", new Color(0xFFA500));
			_colorTable.put("orangered", new Color(0xFF4500));
			_colorTable.put("orchid", new Color(0xDA70D6));
			_colorTable.put("palegoldenrod", new Color(0xEEE8AA));
			_colorTable.put("palegreen", new Color(0x98FB98));
			_colorTable.put("paleturquoise", new Color(0xAFEEEE));
			_colorTable.put("palevioletred", new Color(0xDB7093));
			_colorTable.put("papayawhip", new Color(0xFFEFD5));
			_colorTable.put("peachpuff", new Color(0xFFDAB9));
			_colorTable.put("peru", new Color(0xCD853F));
			_colorTable.put("pink", new Color(0xFFC0CB));
			_colorTable.put("plum", new Color(0xDDA0DD));
			_colorTable.put("powderblue", new Color(0xB0E0E6));
			_colorTable.put("purple", new Color(0x800080));
			_colorTable.put("red", new Color(0xFF0000));
			_colorTable.put("rosybrown", new Color(0xBC8F8F));
			_colorTable.put("royalblue", new Color(0x4169E1));
			_colorTable.put("saddlebrown", new Color(0x8B4513));
			_colorTable.put("salmon", new Color(0xFA8072));
			_colorTable.put("sandybrown", new Color(0xF4A460));
			_colorTable.put("seagreen", new Color(0x2E8B57));
			_colorTable.put("seashell", new Color(0xFFF5EE));
			_colorTable.put("sienna", new Color(0xA0522D));
			_colorTable.put("silver", new Color(0xC0C0C0));
			_colorTable.put("skyblue", new Color(0x87CEEB));
			_colorTable.put("slateblue", new Color(0x6A5ACD));
			_colorTable.put("slategray", new Color(0x708090));
			_colorTable.put("snow", new Color(0xFFFAFA));
			_colorTable.put("springgreen", new Color(0x00FF7F));
			_colorTable.put("teelblue", new Color(0x4682B4));
			_colorTable.put("tan", new Color(0xD2B48C));
			_colorTable.put("teal", new Color(0x008080));
			_colorTable.put("thistle", new Color(0xD8BFD8));
			_colorTable.put("tomato", new Color(0xFF6347));
			_colorTable.put("turquoise", new Color(0x40E0D0));
			_colorTable.put("violet", new Color(0xEE82EE));
			_colorTable.put("wheat", new Color(0xF5DEB3));
			_colorTable.put("white", new Color(0xFFFFFF));
			_colorTable.put("whitesmoke", new Color(0xF5F5F5));
			_colorTable.put("yellow", new Color(0xFFFF00));
			_colorTable.put("yellowgreen", new Color(0x9ACD32));

			return true;
		}
	}

	private static class TagArgs
	{
		/**
		 * Values are keyed by lowercased argument name; a repeated name replaces the earlier
		 * entry.
		 */
		private Hashtable _values = new Hashtable();

		/**
		 * startIndex is the offset of the value within the argument text, and -1 means no value.
		 */
		public class TagEntry
		{
			private String _value;
			private int _startIndex;

			public TagEntry()
			{
				_startIndex = -1;
			}

			public TagEntry(String value, int startIndex)
			{
				_value = value;
				_startIndex = startIndex;
			}

			public String getValue()
			{
				return _value;
			}

			public int getStartIndex()
			{
				return _startIndex;
			}

			boolean hasValue()
			{
				return (_startIndex != -1);
			}
		}

		/**
		 * Only spaces and tabs are skipped; the result is len when the rest is blank.
		 */
		private int skipWhiteSpace(String str, int index)
		{
			int len = str.length();

			while (index < len)
			{
				char c = str.charAt(index);
				if (c != ' ' && c != '\t')
				{
					break;
				}
				index++;
			}

			return index;
		}

		public TagArgs(String str) throws Error
		{
			// Accepted form: optional blanks, '=', optional blanks, '"', then name:value pairs
			// separated by ';', with the last value ending at '"' and only blanks after it. For
			// "=\"color: red; font-size:150%\"", this stores color=red and font-size=150%.
			int len = str.length();
			int index = 0;

			index = skipWhiteSpace(str, index);

			// Empty or blank argument text, as in "<style>", yields no entries and no error.
			if (index == len)
			{
				return;
			}

			if (str.charAt(index++) != '=')
			{
				// index was already advanced, so the position is one past the offending character.
				throw new Error(E_INVALID_TAG_ARG, index);
			}

			index = skipWhiteSpace(str, index);

			if (index == len)
			{
				throw new Error(E_INVALID_TAG_ARG, index);
			}

			if (str.charAt(index++) != '\"')
			{
				throw new Error(E_INVALID_TAG_ARG, index);
			}

			// expectArg alternates between reading a name, ended by ':', and a value, ended by ';'
			// or '"'.
			boolean expectArg = true;
			String key = null;

			while (index < len)
			{
				// Expecting: <white space>*[:=]<white space>*[;"]<white space>*

				index = skipWhiteSpace(str, index);

				if (index == len)
				{
					throw new Error(E_INVALID_TAG_ARG, index);
				}

				int startIndex = index;

				// The scan stops at the first ':', ';' or '"', so values cannot contain these
				// characters.
				while (index < len)
				{
					char c = str.charAt(index);
					if (c == ':' || c == ';' || c == '\"')
					{
						break;
					}
					index++;
				}

				boolean closingQuote = false;
				char c;

				if (index == len)
				{
					throw new Error(E_INVALID_TAG_ARG, index);
				}

				if ((c = str.charAt(index)) == ':')
				{
					if (!expectArg)
					{
						throw new Error(E_INVALID_TAG_ARG, index);
					}
				}
				else if (c == ';')
				{
					// A ';' or '"' where a name is expected is rejected, so "color:red;\"" with a
					// trailing ';' fails.
					if (expectArg)
					{
						throw new Error(E_INVALID_TAG_ARG, index);
					}
				}
				else
				{
					if (expectArg)
					{
						throw new Error(E_INVALID_TAG_ARG, index);
					}
					// A '"' after a value ends the list.
					closingQuote = true;
				}

				// back up to last non-whitespace character
				int endIndex = index - 1;
				while (endIndex >= startIndex)
				{
					c = str.charAt(endIndex);
					if (c != ' ' && c != '\t')
					{
						break;
					}
					endIndex--;
				}
				String strVal = str.substring(startIndex, endIndex + 1).toLowerCase(); // convert
																						// to
																						// lower
																						// case
																						// so
																						// we
																						// can
																						// do
																						// case
																						// insensitive
																						// compare

				if (expectArg)
				{
					key = strVal;
				}
				else
				{
					TagEntry tagEntry = new TagEntry(strVal, startIndex);
					_values.put(key, tagEntry);
				}

				expectArg = !expectArg;

				// Steps past the delimiter before the next pair, or before the check for trailing
				// text.
				index++;
				if (closingQuote)
				{
					break;
				}
			}
			index = skipWhiteSpace(str, index);

			// Anything other than blanks after the closing quote is rejected.
			if (index != len)
			{
				throw new Error(E_INVALID_TAG_ARG, index);
			}

		}

		TagEntry getValue(String key)
		{
			// Returns null when the name was never given.
			return (TagEntry)_values.get(key);
		}
	}

	// An element of the output vector.
	private static class ParseNode
	{
		protected ParseNode()
		{
		}
	}

	private static class Ref extends ParseNode
	{
		/**
		 * Code point found by _lookupReference; never negative, since only values of 0 or more are
		 * saved.
		 */
		private int _value;

		public Ref(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}

	}

	private static class Break extends ParseNode
	{
		public Break()
		{
		}
	}

	// A text region is denoted by a start and end index.
	private static class Run extends ParseNode
	{
		/**
		 * Start and end are inclusive input indices.
		 */
		private int _start;
		private int _end;

		public Run(int start, int end)
		{
			_start = start;
			_end = end;
		}

		int getStart()
		{
			return _start;
		}

		int getEnd()
		{
			return _end;
		}
	}

	// A tag node holds the tag type and whether it is a closing tag.
	private static class Tag extends ParseNode
	{
		int _tag; // The type of the tag.
		boolean _close; // True if this tag denotes a closing tag.

		/**
		 * tag is a code from loadTags; close marks a closing tag of that type.
		 */
		public Tag(int tag, boolean close)
		{
			_tag = tag;
			_close = close;
		}

		public int getTag()
		{
			return _tag;
		}

		public boolean isClose()
		{
			return _close;
		}
	}

	/**
	 * Defines a supported tag: the token matched after '<', its numeric code, and whether
	 * arguments follow the token.
	 */
	private static class TagDef
	{
		private String _token;
		private int _tag;
		private boolean _hasArgs;

		public TagDef()
		{
		}

		public TagDef(String token, int tag)
		{
			this(token, tag, false);
		}

		public TagDef(String token, int tag, boolean hasArgs)
		{
			_token = token;
			_tag = tag;
			_hasArgs = hasArgs;
		}

		public String getToken()
		{
			return _token;
		}

		public int getTag()
		{
			return _tag;
		}

		public boolean hasArgs()
		{
			return _hasArgs;
		}
	}

	/**
	 * Key of the tag table. Keys created from the table's tokens are marked as
	 * being in the table. A key from the input matches a table key when the input
	 * starts with the token (ignoring case) and the token is not followed by a
	 * letter. The hash value is the lower-cased first character, so that both
	 * kinds of key hash alike.
	 */

	private static class TagKey
	{
		private String _key;
		private boolean _inTable;

		public TagKey(String key)
		{
			_key = key;
			_inTable = false;
		}

		public TagKey(String key, boolean inTable)
		{
			_key = key;
			_inTable = inTable;
		}

		public boolean isInTable()
		{
			return _inTable;
		}

		public String getKey()
		{
			return _key;
		}

		/**
		 * Only the first letter, lowercased, is hashed, so table key "b" and input "B>x" land in
		 * the same bucket, where equals decides the match.
		 */
		public int hashCode()
		{
			return Character.toLowerCase(_key.charAt(0));
		}

		public boolean equals(Object objectIn)
		{
			TagKey check = (TagKey) objectIn;
			boolean iMatched = false;
			String tableString;
			String inString;
			// Two table keys compare exactly, so "b" and "big" stay distinct in the table.
			if (isInTable() && check.isInTable())
			{
				// Both keys come from the table, so compare them exactly.
				iMatched = getKey().equals(check.getKey());
			}
			else
			{
				if (isInTable())
				{
					tableString = getKey();
					inString = check.getKey();
				}
				else
				{
					tableString = check.getKey();
					inString = getKey();
				}
				int tableLength = tableString.length();
				// An input shorter than the token cannot start with it.
				if (inString.length() < tableLength)
				{
					return false;
				}
				iMatched = inString.substring(0, tableLength).equalsIgnoreCase(tableString);
				if (iMatched && inString.length() > tableLength)
				{
					// A following letter means a longer name: "big>" does not match "b" but does
					// match "big", while "style=" and "br/" match because '=' and '/' are not
					// letters.
					if (Character.isLetter(inString.charAt(tableLength)))
					{
						iMatched = false;
					}
				}
			}
			return iMatched;
		}
	}

	static boolean loadTags()
	{
		// The codes defined here are the ones traverse switches on; code 6 becomes a break and
		// code 9 takes arguments. Array order does not matter, since prefix matching rejects a
		// token followed by a letter.
		_tagTable = new Hashtable();
		TagDef tags[] = { new TagDef("tt", 1), new TagDef("big", 4),
				new TagDef("small", 5), new TagDef("br", 6),
				new TagDef("sub", 7), new TagDef("sup", 8),
				new TagDef("i", 2), new TagDef("b", 3),
				new TagDef("style", 9, true) };
		int len = tags.length;
		for (int i = 0; i < len; i++)
		{
			TagKey key = new TagKey(tags[i].getToken(), true);
			_tagTable.put(key, tags[i]);
		}
		return true;
	}

	private class ReferenceDictionaryEntry
	{
		/**
		 * A reference name without '&' and ';', and its code point.
		 */
		String name;
		int value;
	}

	// Bit masks
	// This bit marks the closing end of a tag or reference.
	final static private int Tag_Mask = 0x40000000;

	// This bit marks a reference.
	final static private int Ref_Mask = 0x20000000;

	// This bit marks a break entry; the scanner never sets it.
	final static private int Break_Mask = 0x10000000;

	/**
	 * The top four bits hold marker flags and the low 28 bits hold the position, so positions must
	 * stay below 0x10000000 to keep the two apart.
	 */
	final static private int Type_Mask = 0xf0000000;
	final static private int Index_Mask = ~Type_Mask;
}
