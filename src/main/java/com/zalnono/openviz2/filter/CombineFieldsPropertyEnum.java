package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Class CombineFieldsPropertyEnum is a property enumerator
 * for the <code>CombineFields</code> component. It is
 * useful for delimiting a range of properties that changed when an
 * attribute changed or for giving a set of properties that you wish
 * to reset to their default values.
 */
public class CombineFieldsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Constructs a CombineFieldsPropertyEnum enumerator.
	 */
	private CombineFieldsPropertyEnum(String name, int value)
	{
		super(name, value);
	}
	/**
	 * Value 1 stands for every property; real properties start at 2, and resetProperty subtracts
	 * GENERATE_INDEX_ARRAY's value to index its property array.
	 */
	public static final CombineFieldsPropertyEnum ALL     = new CombineFieldsPropertyEnum("ALL", 1);

	public static final CombineFieldsPropertyEnum GENERATE_INDEX_ARRAY 
		= new CombineFieldsPropertyEnum("GENERATE_INDEX_ARRAY", 2);

	static { PropertyEditorManager.registerEditor(com.zalnono.openviz2.filter.CombineFieldsPropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class); }
}
