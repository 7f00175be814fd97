package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/** 
* Use this enumerator as an argument to Workbox.resetProperty.
*/

public class WorkboxPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

    // Initialize
    static Class workboxPropertyEnumClass;
    static Class enumEditorClass;
    static {
	// Loading this class registers EnumEditor for it, so it must be loaded before a bean tool
	// edits a Workbox property.
	PropertyEditorManager.registerEditor((workboxPropertyEnumClass == null ? (workboxPropertyEnumClass = classForName("com.zalnono.openviz2.layout.WorkboxPropertyEnum"))
	    : workboxPropertyEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor"))
	    : enumEditorClass));
    }

    // Constructor
    private WorkboxPropertyEnum(String label, int value)
    {
	// Private constructor keeps the declared constants as the only instances, so == comparison
	// identifies them.
	super(label, value);
    }

    /** Reset all Workbox properties */
    public final static WorkboxPropertyEnum ALL = new WorkboxPropertyEnum("ALL", 1);

    /** Reset Workbox property: XOrigin */
    public final static WorkboxPropertyEnum X_ORIGIN = new WorkboxPropertyEnum("X_ORIGIN", 2);

    /** Reset Workbox property: YOrigin */
    public final static WorkboxPropertyEnum Y_ORIGIN = new WorkboxPropertyEnum("Y_ORIGIN", 3);

    /** Reset Workbox property: ZOrigin */
    public final static WorkboxPropertyEnum Z_ORIGIN = new WorkboxPropertyEnum("Z_ORIGIN", 4);

    /** Reset Workbox property: XSize */
    public final static WorkboxPropertyEnum X_SIZE = new WorkboxPropertyEnum("X_SIZE", 5);

    /** Reset Workbox property: YSize */
    public final static WorkboxPropertyEnum Y_SIZE = new WorkboxPropertyEnum("Y_SIZE", 6);

    /** Reset Workbox property: ZSize */
    public final static WorkboxPropertyEnum Z_SIZE = new WorkboxPropertyEnum("Z_SIZE", 7);

    /** Reset Workbox property: ShowFrame */
    public final static WorkboxPropertyEnum SHOW_FRAME = new WorkboxPropertyEnum("SHOW_FRAME", 8);

    /** Reset Workbox property: AspectRatio */
    public final static WorkboxPropertyEnum ASPECT_RATIO = new WorkboxPropertyEnum("ASPECT_RATIO", 9);

    /** Loads a class by name */
    static Class classForName(String _name) {
	try {
	    return Class.forName(_name);
	}
	catch (ClassNotFoundException e) {
	    // Converted to an unchecked error so the static initializer can call this without handling
	    // a checked exception.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
