package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/** 
 * Coordinate mode for text
 */
public class TextModeEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * The constructor is private, so BILLBOARD and THREE_D are the only instances, and they can be
     * compared with ==.
     */
    private TextModeEnum( String name, int ordinal )
    {
        super( name, ordinal );
    }

    // register the property editor before the values are created
    static
    {
        // Registration runs in the static block, before the constants are constructed.
        PropertyEditorManager.registerEditor( TextModeEnum.class, EnumEditor.class );
    }

    public static final TextModeEnum BILLBOARD = new TextModeEnum( "BILLBOARD", 1 );

    public static final TextModeEnum THREE_D = new TextModeEnum( "THREE_D", 2 );

}//END class TextModeEnum
