/*
 * Declares twenty-six named property constants, numbered 1 to 26 in declaration order, for
 * selecting which manipulator property a value or change concerns. Before any constant is built,
 * the static block registers the framework EnumEditor with the JavaBeans PropertyEditorManager for
 * this class, so property editors handle values of this type through it. Both Class objects are
 * found by name through classForName. The private constructor keeps the declared constants as the
 * only instances created from outside code.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TiltManipulatorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
 	/**
 	 * Holds this class's own Class object once the static block sets it; it starts null, so the
 	 * ternary in the block always takes the lookup branch.
 	 */
 	static Class tiltManipulatorPropertyEnumClass;
 
	/**
	 * Holds the EnumEditor Class object, resolved by name in the static block rather than by a
	 * direct reference.
	 */
	static Class enumEditorClass;

	/**
	 * This block must stay above the constants, because static initializers run in source order.
	 * The self-lookup during initialization returns the class in progress on the same thread and
	 * does not restart its initialization.
	 */
	static
	{
		// register the enum edit on this enum class:
		PropertyEditorManager.registerEditor(tiltManipulatorPropertyEnumClass ==
				null ? tiltManipulatorPropertyEnumClass = 
						classForName("com.zalnono.openviz2.interactor.TiltManipulatorPropertyEnum"): 
							tiltManipulatorPropertyEnumClass,
							enumEditorClass ==
								null ? enumEditorClass = 
										classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
											enumEditorClass);
	}	

	/**
	 * Ints run from 1 upward with no gaps; a new constant needs the next unused number to keep
	 * each value distinct.
	 */
	public static final TiltManipulatorPropertyEnum ALL = new TiltManipulatorPropertyEnum("ALL", 1);
	public static final TiltManipulatorPropertyEnum EXTENTS = new TiltManipulatorPropertyEnum("EXTENTS", 2);
	public static final TiltManipulatorPropertyEnum AXIS = new TiltManipulatorPropertyEnum("AXIS", 3);
	public static final TiltManipulatorPropertyEnum APPEARANCE = new TiltManipulatorPropertyEnum("APPEARANCE", 4);
	public static final TiltManipulatorPropertyEnum SCENE_NODE = new TiltManipulatorPropertyEnum("SCENE_NODE", 5);
	public static final TiltManipulatorPropertyEnum REMAIN_ACTIVE = new TiltManipulatorPropertyEnum("REMAIN_ACTIVE", 6);
	public static final TiltManipulatorPropertyEnum DEFAULT_TILT_ANGLE = new TiltManipulatorPropertyEnum("DEFAULT_TILT_ANGLE", 7);
	public static final TiltManipulatorPropertyEnum DEFAULT_TWIST_ANGLE = new TiltManipulatorPropertyEnum("DEFAULT_TWIST_ANGLE", 8);
	public static final TiltManipulatorPropertyEnum TILT_INCREMENT = new TiltManipulatorPropertyEnum("TILT_INCREMENT", 9);
	public static final TiltManipulatorPropertyEnum TWIST_INCREMENT = new TiltManipulatorPropertyEnum("TWIST_INCREMENT", 10);
	public static final TiltManipulatorPropertyEnum MAX_TILT_ANGLE = new TiltManipulatorPropertyEnum("MAX_TILT_ANGLE", 11);
	public static final TiltManipulatorPropertyEnum MAX_TWIST_ANGLE = new TiltManipulatorPropertyEnum("MAX_TWIST_ANGLE", 12);
	public static final TiltManipulatorPropertyEnum MIN_TILT_ANGLE = new TiltManipulatorPropertyEnum("MIN_TILT_ANGLE", 13);
	public static final TiltManipulatorPropertyEnum MIN_TWIST_ANGLE = new TiltManipulatorPropertyEnum("MIN_TWIST_ANGLE", 14);
	public static final TiltManipulatorPropertyEnum TILT_ENABLED = new TiltManipulatorPropertyEnum("TILT_ENABLED", 15);
	public static final TiltManipulatorPropertyEnum TILT_LIMITS_ENABLED = new TiltManipulatorPropertyEnum("TILT_LIMITS_ENABLED", 16);
	public static final TiltManipulatorPropertyEnum TWIST_ENABLED = new TiltManipulatorPropertyEnum("TWIST_ENABLED", 17);
	public static final TiltManipulatorPropertyEnum TWIST_LIMITS_ENABLED = new TiltManipulatorPropertyEnum("TWIST_LIMITS_ENABLED", 18);
	public static final TiltManipulatorPropertyEnum TILT_AXIS = new TiltManipulatorPropertyEnum("TILT_AXIS", 19);
	public static final TiltManipulatorPropertyEnum TWIST_AXIS = new TiltManipulatorPropertyEnum("TWIST_AXIS", 20);
	public static final TiltManipulatorPropertyEnum TILT_ANGLE = new TiltManipulatorPropertyEnum("TILT_ANGLE", 21);
	public static final TiltManipulatorPropertyEnum TWIST_ANGLE = new TiltManipulatorPropertyEnum("TWIST_ANGLE", 22);
	public static final TiltManipulatorPropertyEnum COLOR = new TiltManipulatorPropertyEnum("COLOR", 23);
	public static final TiltManipulatorPropertyEnum ACTIVE_COLOR = new TiltManipulatorPropertyEnum("ACTIVE_COLOR", 24);
	public static final TiltManipulatorPropertyEnum PRESSED_COLOR = new TiltManipulatorPropertyEnum("PRESSED_COLOR", 25);
	public static final TiltManipulatorPropertyEnum START_MATRIX = new TiltManipulatorPropertyEnum("START_MATRIX", 26);

	private TiltManipulatorPropertyEnum(String name, int value) {
		super(name, value);
	}


	/**
	 * Turns a checked ClassNotFoundException into a NoClassDefFoundError that carries the same
	 * message, so a missing class stops this class's initialization.
	 */
	static Class classForName(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
