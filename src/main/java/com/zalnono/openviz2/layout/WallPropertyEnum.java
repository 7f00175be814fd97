package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/** 
* Use this enumerator as an argument to Wall.resetProperty.
*/

public class WallPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Initialize
    static Class wallPropertyEnumClass;
    static Class enumEditorClass;
    static {
	// Registers the shared EnumEditor for this type when the class loads, so bean tools can edit
	// the enum as a choice list. Both classes are loaded by name and cached in the static fields.
	PropertyEditorManager.registerEditor((wallPropertyEnumClass == null ? (wallPropertyEnumClass = classForName("com.zalnono.openviz2.layout.WallPropertyEnum"))
	    : wallPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
	    : enumEditorClass));

    }

    // Constructor
    private WallPropertyEnum(String label, int value)
    {
	// Private constructor: the constants below are the only instances, so reference equality is
	// valid.
	super(label, value);
    }

    /** Reset all Wall properties */
    public final static WallPropertyEnum ALL = new WallPropertyEnum("ALL", 1);

    /** Reset Wall property: Orientation */
    public final static WallPropertyEnum ORIENTATION = new WallPropertyEnum("ORIENTATION", 2);

    /** Reset Wall property: X */
    public final static WallPropertyEnum X = new WallPropertyEnum("X", 3);

    /** Reset Wall property: Y */
    public final static WallPropertyEnum Y = new WallPropertyEnum("Y", 4);

    /** Reset Wall property: Z */
    public final static WallPropertyEnum Z = new WallPropertyEnum("Z", 5);

    /** Loads a class by name */
    static Class classForName(String _name) {
	try {
	    return Class.forName(_name);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
