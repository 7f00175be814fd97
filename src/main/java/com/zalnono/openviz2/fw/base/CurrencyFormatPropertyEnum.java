/*
 * Defines a fixed set of typed constants that name currency format properties, each pairing a text
 * label with an integer. When the class is initialized, the static block registers an EnumEditor
 * class with the JavaBeans PropertyEditorManager as the editor for this type, before any constant
 * is built. The integer values run from 1 to 10 with each used once, but they do not follow
 * declaration order: LEADING_ZERO takes 3 even though it is declared after GROUPING_SPACER.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Enumeration for CurrencyFormat property options.
 *
 * @see CurrencyFormat
 */

public class CurrencyFormatPropertyEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	/**
	 * This constructor is private, so the static constants below are the only instances that can
	 * exist.
	 */
	private CurrencyFormatPropertyEnum(String strText, int iValue) 
	{
		super(strText, iValue);
	}
	
	/**
	 * A failed lookup surfaces as a NoClassDefFoundError, so a missing editor class makes
	 * initialization of this class fail.
	 */
	static Class classForName(String strClassName)
	{
		try
		{
			return Class.forName(strClassName);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	static Class currencyFormatPropertyEnumClass;
	static Class enumEditorClass;
	
	/**
	 * Pairs this class with the editor class so bean tools can find an editor for properties of
	 * this type; each conditional fills its cached Class field only while that field is still
	 * null.
	 */
	static
	{
		//Register editors
		PropertyEditorManager.registerEditor( 
			currencyFormatPropertyEnumClass == null ? (currencyFormatPropertyEnumClass = classForName("com.zalnono.openviz2.fw.base.CurrencyFormatPropertyEnum")) : currencyFormatPropertyEnumClass,
			(enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));		
	}
	
    /**
	 * ALL
	 */
	public static final CurrencyFormatPropertyEnum ALL = new CurrencyFormatPropertyEnum("ALL", 1);

	/**
	* DECIMAL_PLACES
	*/
	public static final CurrencyFormatPropertyEnum DECIMAL_PLACES = new CurrencyFormatPropertyEnum("DECIMAL_PLACES", 2);

	/**
	* CURRENCY_SYMBOL
	*/
	public static final CurrencyFormatPropertyEnum CURRENCY_SYMBOL = new CurrencyFormatPropertyEnum("CURRENCY_SYMBOL", 4);

	/**
	* DECIMAL_POINT
	*/
	public static final CurrencyFormatPropertyEnum DECIMAL_POINT = new CurrencyFormatPropertyEnum("DECIMAL_POINT", 5);

	/**
	* NEGATIVE_SIGN
	*/
	public static final CurrencyFormatPropertyEnum NEGATIVE_SIGN = new CurrencyFormatPropertyEnum("NEGATIVE_SIGN", 6);

	/**
	* GROUPING_SIZE
	*/
	public static final CurrencyFormatPropertyEnum GROUPING_SIZE = new CurrencyFormatPropertyEnum("GROUPING_SIZE", 7);

	/**
	* GROUPING_SPACER
	*/
	public static final CurrencyFormatPropertyEnum GROUPING_SPACER = new CurrencyFormatPropertyEnum("GROUPING_SPACER", 8);

	/**
	* LEADING_ZERO
	*/
	public static final CurrencyFormatPropertyEnum LEADING_ZERO = new CurrencyFormatPropertyEnum("LEADING_ZERO", 3);

	/**
	* POSITIVE_FORMAT
	*/
	public static final CurrencyFormatPropertyEnum POSITIVE_FORMAT = new CurrencyFormatPropertyEnum("POSITIVE_FORMAT", 9);

	/**
	* NEGATIVE_FORMAT
	*/
	public static final CurrencyFormatPropertyEnum NEGATIVE_FORMAT = new CurrencyFormatPropertyEnum("NEGATIVE_FORMAT", 10);
}
