package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;
import com.zalnono.openviz2.fw.editor.EnumEditor;
import com.zalnono.openviz2.fw.util.Enum;

/**
 * Property enumeration.  Used with resetProperty method.
 * 
 */
public class RemapCoordinatesPropertyEnum extends Enum {

	/** The enumerator that represents all properties */
	public static final RemapCoordinatesPropertyEnum ALL = new RemapCoordinatesPropertyEnum(
			"ALL", 1);

	/** The enumerator for the InputField property */
	public static final RemapCoordinatesPropertyEnum INPUT_FIELD = new RemapCoordinatesPropertyEnum(
			"INPUT_FIELD", 2);

	/** The enumerator for the SourceXAxisMap property */
	public static final RemapCoordinatesPropertyEnum SOURCE_X_AXISMAP = new RemapCoordinatesPropertyEnum(
			"SOURCE_X_AXISMAP", 3);

	/** The enumerator for the SourceYAxisMap property */
	public static final RemapCoordinatesPropertyEnum SOURCE_Y_AXISMAP = new RemapCoordinatesPropertyEnum(
			"SOURCE_Y_AXISMAP", 4);

	/** The enumerator for the SourceZAxisMap property */
	public static final RemapCoordinatesPropertyEnum SOURCE_Z_AXISMAP = new RemapCoordinatesPropertyEnum(
			"SOURCE_Z_AXISMAP", 5);

	/** The enumerator for the DestXAxisMap property */
	public static final RemapCoordinatesPropertyEnum DEST_X_AXIS_MAP = new RemapCoordinatesPropertyEnum(
			"DEST_X_AXIS_MAP", 6);

	/** The enumerator for the DestYAxisMap property */
	public static final RemapCoordinatesPropertyEnum DEST_Y_AXIS_MAP = new RemapCoordinatesPropertyEnum(
			"DEST_Y_AXIS_MAP", 7);

	/** The enumerator for the DestZAxisMap property */
	public static final RemapCoordinatesPropertyEnum DEST_Z_AXIS_MAP = new RemapCoordinatesPropertyEnum(
			"DEST_Z_AXIS_MAP", 8);

	/**
	 * Registers the property editor for this enumeration.
	 */
	static {
		// Registering EnumEditor lets bean tools edit this type as a choice among the enumerators
		// above.
		PropertyEditorManager.registerEditor(
				RemapCoordinatesPropertyEnum.class, EnumEditor.class);
	}

	/**
	 * Private constructor.
	 * 
	 * @param name
	 *            the name of the property corresponding to this enumerator
	 * @param value
	 *            the int value for the enumerator
	 */
	private RemapCoordinatesPropertyEnum(String name, int value) {
		// The private constructor limits instances to the constants above, so resetProperty can
		// compare them by identity. The int values must stay contiguous from INPUT_FIELD to
		// DEST_Z_AXIS_MAP for ALL to cover every property.
		super(name, value);
	}
}
