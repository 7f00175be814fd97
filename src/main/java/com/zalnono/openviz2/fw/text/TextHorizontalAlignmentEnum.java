package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/** 
 *  Horizontal alignment of a text box relative to its origin
 */
public class TextHorizontalAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * The constructor is private, so LEFT, CENTER and RIGHT are the only instances, and ==
     * comparison is reliable.
     */
    private TextHorizontalAlignmentEnum(String name, int ordinal)
    {
        super(name, ordinal);     
    }

    // register the property editor before the values are created
    static
    {
        // Registration runs before the constants below are created because static initializers run
        // in textual order.
        PropertyEditorManager.registerEditor(TextHorizontalAlignmentEnum.class, EnumEditor.class);
    }
    
    public static final TextHorizontalAlignmentEnum LEFT = new TextHorizontalAlignmentEnum("LEFT", 1);

    public static final TextHorizontalAlignmentEnum CENTER = new TextHorizontalAlignmentEnum("CENTER", 2);

    public static final TextHorizontalAlignmentEnum RIGHT = new TextHorizontalAlignmentEnum("RIGHT", 3);
    

}
