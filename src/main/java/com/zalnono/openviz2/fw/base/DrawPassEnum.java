package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

//*********************************************************************
//
// Enum class for drawing phases
//
//*********************************************************************

public class DrawPassEnum extends com.zalnono.openviz2.fw.util.Enum {

private DrawPassEnum(String string, int i) 
{
	super (string, i);
}


//
// Implement enum values.
//

/**
 * Rendering phase.
 */
public static final DrawPassEnum FIRST;

/**
 * Rendering phase.
 */
public static final DrawPassEnum DONE;

public static final DrawPassEnum LAYER_TRANSPARENT;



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
		DrawPassEnum.drawPassEnumClass == null ? (DrawPassEnum.drawPassEnumClass = loadClass("com.zalnono.openviz2.fw.base.DrawPassEnum")) : DrawPassEnum.drawPassEnumClass,
		DrawPassEnum.enumEditorClass == null ? (DrawPassEnum.enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : DrawPassEnum.enumEditorClass);

	// The ordinals 1 to 3 are passed to the Enum base together with each name.
	FIRST = new DrawPassEnum("FIRST", 1);
	DONE = new DrawPassEnum("DONE", 2);
	LAYER_TRANSPARENT = new DrawPassEnum("LAYER_TRANSPARENT", 3);

}


//
// Properties editor needs this.
//
static Class drawPassEnumClass;
static Class enumEditorClass;

static Class loadClass(String className) 
{
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

} // ----- end of class -----
