/*
 * Fixes the set of four axis end bounds values on the framework Enum base, and on class load
 * registers a bean property editor for the type.
 */
package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

public class AxisEndBoundsEnum extends com.zalnono.openviz2.fw.util.Enum {

	//-----------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------
	public static final AxisEndBoundsEnum BOTH_VALID = new AxisEndBoundsEnum("BOTH_VALID");
	public static final AxisEndBoundsEnum START_VALID = new AxisEndBoundsEnum("START_VALID");
	public static final AxisEndBoundsEnum END_VALID = new AxisEndBoundsEnum("END_VALID");
	public static final AxisEndBoundsEnum NEITHER_VALID = new AxisEndBoundsEnum("NEITHER_VALID");

	//-----------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------

	private AxisEndBoundsEnum(String name) {
		// Private, so only the four constants above ever exist; the name string is handed to the
		// base class.
		super(name);
	}

	//-----------------------------------------------------------------------
	// Editor registration
	//-----------------------------------------------------------------------

	static {
		// Runs once after the constants exist; each Class is loaded by name unless already cached,
		// then the editor is registered for this type.
		PropertyEditorManager.registerEditor(AxisEndBoundsEnum.axisEndBoundsEnumClass != null ? AxisEndBoundsEnum.axisEndBoundsEnumClass : (axisEndBoundsEnumClass = classForName("com.zalnono.openviz2.layout.AxisEndBoundsEnum")),
		                                     AxisEndBoundsEnum.enumEditorClass != null ? AxisEndBoundsEnum.enumEditorClass : (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")));
	}

static Class axisEndBoundsEnumClass;
static Class enumEditorClass;
static Class classForName(String className) {
	try {
		// A missing class becomes an unchecked NoClassDefFoundError, which a static initialiser
		// may throw, keeping the original message.
		return Class.forName(className);
	} catch(ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	}
}}
