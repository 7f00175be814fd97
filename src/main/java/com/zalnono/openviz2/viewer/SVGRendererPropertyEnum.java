package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import com.zalnono.openviz2.fw.util.Enum;

import java.beans.PropertyEditorManager;

/** 
 * Enumerated values corresponding to various SVGRenderer properties.
 * 
 * @see SVGRenderer
 */

public class SVGRendererPropertyEnum extends Enum
{
    // register the editor for this Enum class 
    static
    {
        // Registering EnumEditor with PropertyEditorManager lets bean tools edit
        // SVGRendererPropertyEnum values. It runs once, when the class is first initialized.
        PropertyEditorManager.registerEditor (SVGRendererPropertyEnum.class, EnumEditor.class);
    }

    /**
    Indicates all of the SVGRenderer properties.
    */
    public final static SVGRendererPropertyEnum ALL = new SVGRendererPropertyEnum ("ALL", 1);

    /**
    Indicates the generate background property of the SVGRenderer object.
    */
    public final static SVGRendererPropertyEnum GENERATE_BACKGROUND = new SVGRendererPropertyEnum ("GENERATE_BACKGROUND", 2);

    /**
    Indicates the header string property of the SVGRenderer object.
    */
    public final static SVGRendererPropertyEnum HEADER_STRING = new SVGRendererPropertyEnum ("HEADER_STRING", 3);

    /**
    Indicates the SVG template property of the SVGRenderer object.
    */
    public final static SVGRendererPropertyEnum SVG_TEMPLATE = new SVGRendererPropertyEnum ("SVG_TEMPLATE", 4);
            
    /* 
        All framework Enums must have a constructor with the proper signature and it must be kept private.
    */

    // Constructor
    private SVGRendererPropertyEnum (String name, int ordinal)
    {
        // Each constant passes a distinct name and ordinal, 1 through 4. A new constant needs a
        // new ordinal that does not reuse one of these.
        super(name, ordinal);
    }
     
} // end SVGRendererPropertyEnum
