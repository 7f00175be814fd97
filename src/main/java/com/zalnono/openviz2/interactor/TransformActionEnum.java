/*
 * Declares four action constants that carry only a name and no int value. On class initialization,
 * EnumEditor is registered with the JavaBeans PropertyEditorManager as the editor for this type.
 * This is done before the constants are created.
 */
package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

public class TransformActionEnum extends com.zalnono.openviz2.fw.util.Enum {

 	static Class transformActionEnumClass;
 
	static Class enumEditorClass;

	static
	{
		// register the enum edit on this enum class:
		PropertyEditorManager.registerEditor(transformActionEnumClass ==
				null ? transformActionEnumClass = 
						classForName("com.zalnono.openviz2.interactor.TransformActionEnum") : 
							transformActionEnumClass,
							enumEditorClass ==
								null ? enumEditorClass = 
										classForName("com.zalnono.openviz2.fw.editor.EnumEditor") :
											enumEditorClass);
	}	

	public static final TransformActionEnum ROTATE = new TransformActionEnum("ROTATE");
	public static final TransformActionEnum SCALE = new TransformActionEnum("SCALE");
	public static final TransformActionEnum TRANSLATE = new TransformActionEnum("TRANSLATE");
	public static final TransformActionEnum Z_TRANSLATE = new TransformActionEnum("Z_TRANSLATE");
	
	private TransformActionEnum(String name) {
		super(name);
	}


	/**
	 * Converts a failed lookup by name into an unchecked NoClassDefFoundError, which can be thrown
	 * from the static block where checked exceptions are not allowed.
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
