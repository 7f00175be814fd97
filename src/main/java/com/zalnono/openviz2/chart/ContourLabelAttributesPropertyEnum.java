/*
 * Defines the fixed set of selectors that ContourLabelAttributes.resetProperty takes, each a named
 * constant with an int value. Loading the class first registers an enum editor for this type with
 * the JavaBeans PropertyEditorManager, then builds the constants, where ALL stands for the whole
 * run from ANGLE_MODE to MAX_ANGLE_RANGE.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourLabelAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    // Enumerators 
    public static final ContourLabelAttributesPropertyEnum ALL;     
    public static final ContourLabelAttributesPropertyEnum ANGLE_MODE;    
    public static final ContourLabelAttributesPropertyEnum SHOW_FRAMES;   
    public static final ContourLabelAttributesPropertyEnum FRAME_BACKGROUND_COLOR;
    public static final ContourLabelAttributesPropertyEnum FRAME_HORIZONTAL_GAP;   
    public static final ContourLabelAttributesPropertyEnum FRAME_VERTICAL_GAP;   
    public static final ContourLabelAttributesPropertyEnum MIN_ANGLE_RANGE;   
    public static final ContourLabelAttributesPropertyEnum MAX_ANGLE_RANGE;   
    
    /**
     * Class handles that the static block fills through loadClass when still null, then passes on.
     */
    static Class class$com$avs$openviz2$chart$ContourLabelAttributesPropertyEnum; 
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;
    
    static 
    {
        PropertyEditorManager.registerEditor
        (
            class$com$avs$openviz2$chart$ContourLabelAttributesPropertyEnum == null?
                (class$com$avs$openviz2$chart$ContourLabelAttributesPropertyEnum = loadClass("com.zalnono.openviz2.chart.ContourLabelAttributesPropertyEnum")):
                class$com$avs$openviz2$chart$ContourLabelAttributesPropertyEnum, 
            class$com$avs$openviz2$fw$editor$EnumEditor == null?
                (class$com$avs$openviz2$fw$editor$EnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")): 
                class$com$avs$openviz2$fw$editor$EnumEditor
        );
        // Values must stay consecutive and in this order: resetProperty maps ALL to 2 through 8
        // and steps by one, and with MIN_ANGLE_RANGE (7) before MAX_ANGLE_RANGE (8) a reset of ALL
        // clears both bounds without testing either against the other.
        ALL = new ContourLabelAttributesPropertyEnum( "ALL", 1 );
        ANGLE_MODE = new ContourLabelAttributesPropertyEnum( "ANGLE_MODE", 2 );
        SHOW_FRAMES = new ContourLabelAttributesPropertyEnum( "SHOW_FRAMES", 3 );
        FRAME_BACKGROUND_COLOR = new ContourLabelAttributesPropertyEnum( "FRAME_BACKGROUND_COLOR", 4 );
        FRAME_HORIZONTAL_GAP = new ContourLabelAttributesPropertyEnum( "FRAME_HORIZONTAL_GAP", 5 );
        FRAME_VERTICAL_GAP = new ContourLabelAttributesPropertyEnum( "FRAME_VERTICAL_GAP", 6 );
        MIN_ANGLE_RANGE = new ContourLabelAttributesPropertyEnum( "MIN_ANGLE_RANGE", 7 );
        MAX_ANGLE_RANGE = new ContourLabelAttributesPropertyEnum( "MAX_ANGLE_RANGE", 8 );
    }

    // Constructor(s)
    private ContourLabelAttributesPropertyEnum(String name, int value) 
    {
        super(name, value);
    } // End of constructor
    
    /**
     * Resolves a class by name; a missing class becomes a NoClassDefFoundError, which aborts the
     * static block.
     */
    static Class loadClass( String s ) 
    {
        try 
        {
            return Class.forName( s );
        } 
        catch ( ClassNotFoundException classnotfoundexception ) 
        {
            throw new NoClassDefFoundError( classnotfoundexception.getMessage() );
        } 
    } // End of loadClass()
}
