package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

public class ExceptionTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

private ExceptionTypeEnum(String string) 
{
	super (string);
}


//
// Implement enum values.
//

public static final ExceptionTypeEnum COMPONENT;
public static final ExceptionTypeEnum WARNING;
public static final ExceptionTypeEnum INTERNAL;
public static final ExceptionTypeEnum INFORMATION;



//
// Static initializer -- instantiate the allowable values 
// and register the editor if supported.
//
static {

	//
	// Register a property editor so this can have its value set 
	// in PDE.  This value shoud coorespond to an enum value for this class.
	//
	PropertyEditorManager.registerEditor(
		ExceptionTypeEnum.exceptionTypeEnumClass == null ? (ExceptionTypeEnum.exceptionTypeEnumClass = loadClass("com.zalnono.openviz2.fw.base.ExceptionTypeEnum")) : ExceptionTypeEnum.exceptionTypeEnumClass,
		ExceptionTypeEnum.enumEditorClass == null ? (ExceptionTypeEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : ExceptionTypeEnum.enumEditorClass);

	// Each value is created once here, when the class initializes, after the editor has been
	// registered.
	COMPONENT = new ExceptionTypeEnum("COMPONENT");
	WARNING = new ExceptionTypeEnum("WARNING");
	INTERNAL = new ExceptionTypeEnum("INTERNAL");
	INFORMATION = new ExceptionTypeEnum("INFORMATION");

}


//
// Properties editor needs this.
//
static Class exceptionTypeEnumClass;
static Class enumEditorClass;
/**
 * Turns a missing class into NoClassDefFoundError, so class initialization fails loudly.
 */
static Class loadClass(String className) 
{
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

} // ----- end of class -----
