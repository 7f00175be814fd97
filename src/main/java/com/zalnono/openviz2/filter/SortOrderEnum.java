/*
 * Gives the two directions a SortDataArray sort criterion can take. sortArray orders entries
 * ascending in both cases, and DESCENDING only reverses how the results are written back into the
 * permutation.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class SortOrderEnum extends com.zalnono.openviz2.fw.util.Enum
{
	public static final SortOrderEnum ASCENDING =
		new SortOrderEnum("ASCENDING");
	public static final SortOrderEnum DESCENDING =
		new SortOrderEnum("DESCENDING");

	static Class sortOrderEnumClass, enumEditorClass;

	/**
	 * Class initialization registers EnumEditor with PropertyEditorManager for this type, so bean
	 * tools can edit a criterion's order.
	 */
	static
	{
		PropertyEditorManager.registerEditor(
			sortOrderEnumClass != null ? sortOrderEnumClass : (sortOrderEnumClass = loadClass("com.zalnono.openviz2.filter.SortOrderEnum")),
			enumEditorClass != null ? enumEditorClass : (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

	/**
	 * The private constructor keeps ASCENDING and DESCENDING as the only instances, which is why
	 * sortArray can test the order with ==.
	 */
	private SortOrderEnum(String name) {
		super(name);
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
