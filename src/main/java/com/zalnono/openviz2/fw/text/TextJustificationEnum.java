package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/** 
 * How to position individual lines to make them line up on the left edge, the right edge, or centered (justified)
 */
public class TextJustificationEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * The constructor is private, so START, MIDDLE and END are the only instances, and code such
     * as SVGTextVisitor compares them with ==.
     */
    private TextJustificationEnum( String name, int ordinal )
    {
        super( name, ordinal );
    }

    // register the property editor before the values are created
    static
    {
        // Registering here lets bean property editors show these values through EnumEditor.
        PropertyEditorManager.registerEditor( TextJustificationEnum.class, EnumEditor.class );
    }

    public static final TextJustificationEnum START = new TextJustificationEnum( "START", 1 );

    public static final TextJustificationEnum MIDDLE = new TextJustificationEnum( "MIDDLE", 2 );

    public static final TextJustificationEnum END = new TextJustificationEnum( "END", 3 );

}//END class TextJustificationEnum
