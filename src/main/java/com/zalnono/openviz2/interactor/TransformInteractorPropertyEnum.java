/*
 * Defines four named, numbered constants, ALL through MATRIX with values 1 to 4, on the
 * framework's Enum base. It also registers the framework's EnumEditor class as the JavaBeans
 * property editor for this type, loading both classes by name through classForName.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TransformInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum  {

	/**
	 * Class objects cached by the static block; each is loaded only if the field is still null.
	 */
	static Class transformInteractorPropertyEnumClass;

	static Class enumEditorClass;

	static {

		// Register the enum editor for this type before the constants are created

		PropertyEditorManager.registerEditor(transformInteractorPropertyEnumClass == null ? (transformInteractorPropertyEnumClass = TransformInteractorPropertyEnum.classForName("com.zalnono.openviz2.interactor.TransformInteractorPropertyEnum")) : transformInteractorPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = TransformInteractorPropertyEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

	}

	

	public static final TransformInteractorPropertyEnum ALL = new TransformInteractorPropertyEnum("ALL", 1); 

	

	public static final TransformInteractorPropertyEnum SCALE_MAPPING = new TransformInteractorPropertyEnum("SCALE_MAPPING", 2); 

	public static final TransformInteractorPropertyEnum Z_TRANSLATION_MAPPING = new TransformInteractorPropertyEnum("Z_TRANSLATION_MAPPING", 3); 

	public static final TransformInteractorPropertyEnum MATRIX = new TransformInteractorPropertyEnum("MATRIX", 4);



	private TransformInteractorPropertyEnum(String name, int value) {

		super(name, value);

	}



	/**
	 * A ClassNotFoundException becomes a NoClassDefFoundError with the same message, an unchecked
	 * error the static block can throw during class initialization.
	 */
	static Class classForName(String className) {

		try {

			return Class.forName(className);

		}

		catch (ClassNotFoundException e) {

			throw new NoClassDefFoundError(e.getMessage());

		}

	}



}
