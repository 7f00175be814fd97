/*
 * Defines four named color repeat modes and, when the class is initialized, registers a shared
 * enum property editor for the type so that bean tools can edit properties of this type.
 */
package com.zalnono.openviz2.geometry;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of color repeat modes.
 */

public class ColorRepeatEnum  extends com.zalnono.openviz2.fw.util.Enum
{
	/**
	 * Runs once at class initialization, before the constants below are built.
	 */
	static
	{
    	PropertyEditorManager.registerEditor
       (ColorRepeatEnum.class, 
    		com.zalnono.openviz2.fw.editor.EnumEditor.class);
	}
	
    /**
     * The constructor is private, so these four constants are the only instances.
     */
    public static final ColorRepeatEnum START_END = new ColorRepeatEnum("START_END");
    public static final ColorRepeatEnum END_START  = new ColorRepeatEnum("END_START");
    public static final ColorRepeatEnum START_END_START  = new ColorRepeatEnum("START_END_START");
    public static final ColorRepeatEnum END_START_END = new ColorRepeatEnum("END_START_END");
	
    //---------------------------------------------------------------------------------------------------
    /**
     * Constructor for ColorRepeatEnum.
     * @param name enum name.
     */
    private ColorRepeatEnum(String name)
    {
        super(name);
    }
    

    
}
