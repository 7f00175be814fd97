package com.zalnono.openviz2.fw.field;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of how bins of CoordinateDataset should be padded
 * when cross sections of the bin are needed.
 */
public class BinCoordinatePaddingEnum extends com.zalnono.openviz2.fw.util.Enum {
    //-----------------------------------------------------------------------
    //  Property Editor Support
    //-----------------------------------------------------------------------
    static {
	// Runs when the class loads, registering EnumEditor as the editor for this enum type in the
	// PropertyEditorManager.
	Class cls;
	try {
	    cls = Class.forName("com.zalnono.openviz2.fw.field.BinCoordinatePaddingEnum");
	}
	catch (ClassNotFoundException e) {
	    // Turns a missing class into an Error so class initialization fails rather than going on
	    // without the editor.
	    throw new NoClassDefFoundError(e.getMessage());
	}
	Class editorCls;
	try {
	    editorCls = Class.forName("com.zalnono.openviz2.fw.editor.EnumEditor");
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
	PropertyEditorManager.registerEditor(cls, editorCls);
    }

    //  Enumeration Values
    /** No padding between coordinates, no boundaries drawn. */
    public static final BinCoordinatePaddingEnum NONE = new BinCoordinatePaddingEnum("NONE", 1);
    /** 
     * Padding to the next inner coordinate set. 
     * Lines are constructed from one padding coordinate to the next. 
     * Boundaries are connected by vertical and two horizontal lines
     * defining a closed square.
     */
    public static final BinCoordinatePaddingEnum NEXT_INNER_BIN = new BinCoordinatePaddingEnum("NEXT_INNER_BIN", 2);

    /**
     * Private, so NONE and NEXT_INNER_BIN are the only instances.
     */
    private BinCoordinatePaddingEnum(String name, int value) {
	super(name, value);
    }
}
