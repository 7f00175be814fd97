/*
 * Names the properties that SortDataArray.resetProperty can reset, with ALL selecting the whole
 * range. INPUT_FIELD through CELL_SET_INDEX must stay consecutive and in the order of the
 * attribute slots resetProperty indexes, because it finds a slot by subtracting INPUT_FIELD's
 * value.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class SortDataArrayPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	public static final SortDataArrayPropertyEnum ALL = new SortDataArrayPropertyEnum("ALL", 1);

	public static final SortDataArrayPropertyEnum INPUT_FIELD =
		new SortDataArrayPropertyEnum("INPUT_FIELD", 2);
		
	public static final SortDataArrayPropertyEnum DATA_COLLECTION =
		new SortDataArrayPropertyEnum("DATA_COLLECTION", 3);
		
	public static final SortDataArrayPropertyEnum CELL_SET_INDEX =
		new SortDataArrayPropertyEnum("CELL_SET_INDEX", 4);

	static Class propertyEnumClass, enumEditorClass;

	/**
	 * Class initialization registers EnumEditor with PropertyEditorManager as the property editor
	 * for this type.
	 */
	static
	{
		PropertyEditorManager.registerEditor(
			propertyEnumClass != null ? propertyEnumClass : (propertyEnumClass = loadClass("com.zalnono.openviz2.filter.SortDataArrayPropertyEnum")),
			enumEditorClass != null ? enumEditorClass : (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * The constructor is private, so these four constants are the only instances and can be
	 * compared with ==.
	 */
	private SortDataArrayPropertyEnum(String name, int value)
	{
		super(name, value);
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
