/*
 * Defines fourteen named constants, each pairing its name with a distinct int from 1 to 14 in
 * declaration order. Class initialization first registers the framework EnumEditor with the
 * JavaBeans PropertyEditorManager for this type, then creates the constants. The constructor is
 * private, so no instances can be made outside this class.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TiltInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
 	/**
 	 * Cache for this class's Class object; it is still null when the static block reads it, so the
 	 * block fills it by a lookup by name.
 	 */
 	static Class tiltInteractorPropertyEnumClass;
 
	static Class enumEditorClass;

	/**
	 * This block comes before the constant fields, so it runs first. Class.forName on this class's
	 * own name, called on the same thread during initialization, returns the class without running
	 * this block again.
	 */
	static
	{
		// register the enum edit on this enum class:
		PropertyEditorManager.registerEditor(tiltInteractorPropertyEnumClass ==
				null ? tiltInteractorPropertyEnumClass = 
						classForName("com.zalnono.openviz2.interactor.TiltInteractorPropertyEnum") : 
							tiltInteractorPropertyEnumClass,
							enumEditorClass ==
								null ? enumEditorClass = 
										classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
											enumEditorClass);
	}	

	public static final TiltInteractorPropertyEnum ALL = new TiltInteractorPropertyEnum("ALL", 1);
	public static final TiltInteractorPropertyEnum HORIZONTAL_TILT = new TiltInteractorPropertyEnum("HORIZONTAL_TILT", 2);
	public static final TiltInteractorPropertyEnum MAX_TILT_ANGLE = new TiltInteractorPropertyEnum("MAX_TILT_ANGLE", 3);
	public static final TiltInteractorPropertyEnum MAX_TWIST_ANGLE = new TiltInteractorPropertyEnum("MAX_TWIST_ANGLE", 4);
	public static final TiltInteractorPropertyEnum MIN_TILT_ANGLE = new TiltInteractorPropertyEnum("MIN_TILT_ANGLE", 5);
	public static final TiltInteractorPropertyEnum MIN_TWIST_ANGLE = new TiltInteractorPropertyEnum("MIN_TWIST_ANGLE", 6);
	public static final TiltInteractorPropertyEnum TILT_ENABLED = new TiltInteractorPropertyEnum("TILT_ENABLED", 7);
	public static final TiltInteractorPropertyEnum TILT_LIMITS_ENABLED = new TiltInteractorPropertyEnum("TILT_LIMITS_ENABLED", 8);
	public static final TiltInteractorPropertyEnum TILT_TRACKING_ENABLED = new TiltInteractorPropertyEnum("TILT_TRACKING_ENABLED", 9);
	public static final TiltInteractorPropertyEnum TWIST_ENABLED = new TiltInteractorPropertyEnum("TWIST_ENABLED", 10);
	public static final TiltInteractorPropertyEnum TWIST_LIMITS_ENABLED = new TiltInteractorPropertyEnum("TWIST_LIMITS_ENABLED", 11);
	public static final TiltInteractorPropertyEnum TWIST_TRACKING_ENABLED = new TiltInteractorPropertyEnum("TWIST_TRACKING_ENABLED", 12);
	public static final TiltInteractorPropertyEnum TILT_ANGLE = new TiltInteractorPropertyEnum("TILT_ANGLE", 13);
	public static final TiltInteractorPropertyEnum TWIST_ANGLE = new TiltInteractorPropertyEnum("TWIST_ANGLE", 14);
	
	private TiltInteractorPropertyEnum(String name, int value) {
		super(name, value);
	}


	/**
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so the lookup
	 * can be used inside a static initializer. Being an Error, it propagates unwrapped and leaves
	 * the class failed to initialize.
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
