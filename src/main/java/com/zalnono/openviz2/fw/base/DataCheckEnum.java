package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * This class implements an enum type for use in DataMap.checkOutputDataType().  The 
 * following values are allowed.
 * <ul>
 *   <li>YES : input data type is correct
 *   <li>NO : input data type is incorrect
 *   <li>MAYBE : unknown if input data type is correct
 * </ul>
 *
 */
public class DataCheckEnum extends com.zalnono.openviz2.fw.util.Enum {

/**
 * Private so that YES, NO and MAYBE, created in the static initializer below, are the only
 * instances of this type.
 */
private DataCheckEnum(String string) 
{
	super (string);
}


//
// Implement enum values.
//

public static final DataCheckEnum YES;
public static final DataCheckEnum NO;
public static final DataCheckEnum MAYBE;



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
			DataCheckEnum.dataCheckEnumClass == null ? (DataCheckEnum.dataCheckEnumClass = loadClass("com.zalnono.openviz2.fw.base.DataCheckEnum")) : DataCheckEnum.dataCheckEnumClass,
			DataCheckEnum.enumEditorClass == null ? (DataCheckEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : DataCheckEnum.enumEditorClass);

	// The editor is registered before the values exist, so a failure to load either class aborts
	// class initialization before any value is created.
	YES = new DataCheckEnum("YES");
	NO = new DataCheckEnum("NO");
	MAYBE = new DataCheckEnum("MAYBE");

}


//
// Properties editor needs this.
//
static Class dataCheckEnumClass;
static Class enumEditorClass;
/**
 * Wraps the checked ClassNotFoundException in an Error, which a static initializer is allowed to
 * throw.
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
