/*
 * Defines two named enumeration constants, TEXTURE and GEOMETRY, and registers EnumEditor as their
 * property editor when the class loads.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

public class 
ThreeDTextModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static {
        PropertyEditorManager.registerEditor(ThreeDTextModeEnum.class, EnumEditor.class);
    }

    public static final ThreeDTextModeEnum TEXTURE
        = new ThreeDTextModeEnum("TEXTURE", 1);
       
    public static final ThreeDTextModeEnum GEOMETRY
        = new ThreeDTextModeEnum("GEOMETRY", 2);

    /**
     * The private constructor keeps TEXTURE and GEOMETRY the only instances.
     */
    private 
    ThreeDTextModeEnum( String name, int i ) { super( name, i ); }
}
