package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/** 
 *  Vertical alignment of a text box relative to its origin
 */
public class TextVerticalAlignmentEnum extends com.zalnono.openviz2.fw.util.Enum
{
    private TextVerticalAlignmentEnum(String name, int ordinal)
    {
        super(name, ordinal);     
    }

    // register the property editor before the values are created
    static
    {
        // Registering here lets bean property editors show these values through EnumEditor, before
        // TOP through MIDDLE exist.
        PropertyEditorManager.registerEditor(TextVerticalAlignmentEnum.class, EnumEditor.class);
    }
    
    /**
     * The constructor is private, so these four are the only instances and can be compared with
     * ==.
     */
    public static final TextVerticalAlignmentEnum TOP = new TextVerticalAlignmentEnum("TOP", 1);

    public static final TextVerticalAlignmentEnum BASELINE = new TextVerticalAlignmentEnum("BASELINE", 2);

    public static final TextVerticalAlignmentEnum BOTTOM = new TextVerticalAlignmentEnum("BOTTOM", 3);

    public static final TextVerticalAlignmentEnum MIDDLE = new TextVerticalAlignmentEnum("MIDDLE", 4);

}
