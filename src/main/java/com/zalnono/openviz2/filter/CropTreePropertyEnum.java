package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

/**
 * Class CropTreePropertyEnum is a property enumerator
 * for the <code>CropTree</code> component. It is
 * useful for delimiting a range of properties that changed when an
 * attribute changed or for giving a set of properties that you wish
 * to reset to their default values.
 */
public class CropTreePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Constructs a CropTreePropertyEnum.
	 */
	private CropTreePropertyEnum(String name, int value)
	{
		super(name, value);
	}
	/**
	 * Value 1 means every property; the others run 2 to 7 in a contiguous range so a reset can
	 * loop from one value to another.
	 */
	public static final CropTreePropertyEnum ALL     = new CropTreePropertyEnum("ALL", 1);
	/**
	 * Adding a property means taking the next value after 7 and keeping the range without gaps.
	 */
	public static final CropTreePropertyEnum INPUT_FIELD = new CropTreePropertyEnum("INPUT_FIELD", 2);
	public static final CropTreePropertyEnum INPUT_AXIS_MAP = new CropTreePropertyEnum("INPUT_AXIS_MAP", 3);
	public static final CropTreePropertyEnum RELAYOUT = new CropTreePropertyEnum("RELAYOUT", 4);
	public static final CropTreePropertyEnum TREE_LAYOUT = new CropTreePropertyEnum("TREE_LAYOUT", 5);
	public static final CropTreePropertyEnum MIN_LEAF_INDEX = new CropTreePropertyEnum("MIN_LEAF_INDEX", 6);
	public static final CropTreePropertyEnum MAX_LEAF_INDEX = new CropTreePropertyEnum("MAX_LEAF_INDEX", 7);

	static { PropertyEditorManager.registerEditor(com.zalnono.openviz2.filter.CropTreePropertyEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class); }
}
