package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility Class to process "area" tag strings for image map components
 * 
 *
 */
public class ImageMapAreaParser 
{
	/**
	 * Holds literal text and tag tokens in source order; parsed once in the constructor.
	 */
	private Vector _tokens;
	/**
	 * Tag name mapped to an Integer data array index or a preformatted String value.
	 */
	private Hashtable _keywords;
	private CurrencyFormat _currencyFormat;
	private String _nullString = null;


	private class Token
	{
		Token(String token, boolean isTag)
		{
			_isTag = isTag;
			_token = token;
		}
		boolean getIsTag() { return _isTag; }
		String getToken() { return _token; }
		private boolean _isTag;
		private String _token;
	}

	public ImageMapAreaParser(String source)
	{
		_tokens = new Vector();
		_keywords = new Hashtable();
		_currencyFormat = null;
		// The source is split once; only the keyword values change between calls.
		_parse(source);
	}

	public void setNullString(String nullString)
	{
		_nullString = nullString;
	}

	public String getNullString()
	{
		return _nullString;
	}

	/**
	Assign current values to matching keywords.  
	Useful when all values are known, e. g. click events.
	@param keywords an array of keywords corresponding to the "values" array
	@param values an array of integers corresponding to the "keywords" array
	*/
	public void loadKeywords(String[] keywords, int[] values)
	{
		int num = keywords.length;
		// values must be at least as long as keywords, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for( int i=0; i<num; i++)
			loadKeyword( keywords[i], values[i] );
	}

	public void loadValueKeyword(String keyword, Array valueArray)
	{
		NullMask nullMask = new NullMask();
		ArrayFormatter arrayFmt = new ArrayFormatter(valueArray, nullMask);
		// set null string
		if(_nullString != null)
		arrayFmt.setNullString(_nullString);
		if(valueArray.getDataClass() == BigDecimal.class)
		arrayFmt.setCurrencyFormat(_currencyFormat);
		// Only element 0 is formatted, and the result is stored as text rather than as an array
		// index.
		String value = arrayFmt.getString(0);
		_keywords.put(keyword,new String(value));
	}
	/**
	Assign a current value to a matching keyword.  
	Useful when all values are known, e. g. click events.
	@param keyword the keyword
	@param val the data array index for the keyword
	*/
	public void loadKeyword(String keyword, int val)
	{
		_keywords.put(keyword,new Integer(val));
	}

	public void clearKeywords()
	{
		_keywords.clear();
	}

	public void setCurrencyFormat(CurrencyFormat currencyFmt)
	{
		_currencyFormat = currencyFmt;
	}

	/**
	Translate the text as it now stands, replacing tags with their values.
	Note: This method does not validate that all keywords match.
	@param seriesIndex current series index
	@param itemIndex current item index
	@param dataArrays all data arrays for formatting of data array and current value tags
	*/
	public String getString(int seriesIndex, int itemIndex, IDataArrayCollection dataArrays)
	{
		String result = new String();
		int numDataArrays = dataArrays.getNumDataArrays();
		// Tags are resolved in this order: ItemIndex, then SeriesIndex, then the Array prefix,
		// then loaded keywords.
		for(int j=0; j<_tokens.size(); j++)
		{
			Token token = (Token) _tokens.elementAt(j);
			if(token.getIsTag())
			{
				String tokenString = token.getToken();
				if(tokenString.equals("ItemIndex"))
				{
					result = result + Integer.toString(itemIndex);
				}
				else if(tokenString.equals("SeriesIndex"))
				{
					result = result + Integer.toString(seriesIndex);
				}
				else if(_isArrayTag(tokenString))
				{
					// The text after "Array" must be an integer, or the tag is treated as a loaded
					// keyword. For example, "Array2" gives 2, while a bare "Array" is a keyword.
					int array = Integer.parseInt(tokenString.substring(5));
					if(array < 0 || array >= numDataArrays )
					{
						result = result + "data array index out of range";
					}
					else
						result = result + _appendDataValue(array, itemIndex, dataArrays);
				}
				else
				{
					// An unknown tag is echoed back with its angle brackets, so the output still
					// shows it.
					Object obj = _keywords.get(tokenString);
					if(obj == null)
						result = result + "<" + tokenString + ">";
					else if(obj instanceof Integer)
					{
						Integer i = (Integer)_keywords.get(tokenString);
						if(i != null)
						{
							int array = i.intValue();
							if(array < 0 || array >= numDataArrays )
							{
								result = result + "data array index out of range";
							}
							else
								result = result + _appendDataValue(array, itemIndex, dataArrays);
						}
					}
					else if(obj instanceof String)
					{
						String tagString = (String) _keywords.get(tokenString);
						if(tagString != null)
							result = result + tagString;
					}
				}
			}
			else
				result = result + token.getToken();
		}
		return result;
	}

	private static boolean _isArrayTag(String tag)
	{
		if(!tag.startsWith("Array"))
			return false;
		try
		{
			Integer.parseInt(tag.substring(5));
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	private String _appendDataValue(int array, int itemIndex, IDataArrayCollection dataArrays)
	{
		// Get the data array
		IDataArray dataArray = dataArrays.getDataArray(array);
		// get the array formatter
		ArrayFormatter arrayFmt = new ArrayFormatter(dataArray);
		// set null string
		if(_nullString != null)
			arrayFmt.setNullString(_nullString);
		if(dataArray.getDataClass() == BigDecimal.class)
			arrayFmt.setCurrencyFormat(_currencyFormat);
		return arrayFmt.getString(itemIndex);
	}

		

	/**
	 * This method adds the plain text tokens and the tagged tokens. The plain text
	 * tokens are the text found outside of the tags.
	 * @param str the text to parse
	 */
	private void _parse(String str)
	{

		int pos1=0, pos2=0;
		boolean bInTag = false;
		
		for (int c=0; c<str.length(); c++)
		{
			char ch = str.charAt(c);
			// A second '<' before '>' restarts the tag there, and the earlier '<' stays in the
			// literal text.
			if(ch == '<')
			{
				bInTag = true;
				pos2 = c+1;
			}
			else if(ch == '>')
			{
				// A '>' outside a tag is ordinary text.
				if(bInTag)
				{
					if(pos2-1 > pos1)
					{
						// The text between the previous tag and this '<' becomes a literal token;
						// empty runs are skipped. For example, "a<b>c" gives "a", tag "b", then
						// "c".
						_tokens.addElement(new Token(str.substring(pos1,pos2-1),false));
					}
					// An empty tag such as "<>" becomes a tag token with an empty name.
					_tokens.addElement(new Token(str.substring(pos2,c),true));
					bInTag = false;
					pos2 = c+1;
					pos1 = pos2;
				}
			}

		}
		// Add the last unvisited substring
		_tokens.addElement(new Token(str.substring(pos1,str.length()),false));
	}
}
