/*
 * Two named constants, ZOOM_IN and ZOOM_OUT, with the framework's EnumEditor registered as their
 * JavaBeans property editor. ZoomRectangleInteractor passes them as drag trigger actions and
 * compares them by identity.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class ZoomActionEnum extends com.zalnono.openviz2.fw.util.Enum  {

	static Class zoomActionEnumClass;

	static Class enumEditorClass;

	static {

		// Register the enum editor for this type before the constants are created

		PropertyEditorManager.registerEditor(zoomActionEnumClass == null ? (zoomActionEnumClass = ZoomActionEnum.classForName("com.zalnono.openviz2.interactor.ZoomActionEnum")) : zoomActionEnumClass, enumEditorClass == null ? (enumEditorClass = ZoomActionEnum.classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);

	}

	

	public static final ZoomActionEnum ZOOM_IN = new ZoomActionEnum("ZOOM_IN"); 

	public static final ZoomActionEnum ZOOM_OUT = new ZoomActionEnum("ZOOM_OUT"); 

	private ZoomActionEnum(String name) {

		super(name);

	}

	/**
	 * Wraps Class.forName, turning a ClassNotFoundException into a NoClassDefFoundError with the
	 * same message.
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
