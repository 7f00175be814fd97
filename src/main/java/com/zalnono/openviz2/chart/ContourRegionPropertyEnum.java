/*
 * Defines the selectors that ContourRegion.resetProperty takes, registering an enum editor for
 * this type with PropertyEditorManager before building the constants.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class ContourRegionPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    // Enumerators 
    public static final ContourRegionPropertyEnum ALL;     
    public static final ContourRegionPropertyEnum SHOW_REGION;    
    
    static Class class$com$avs$openviz2$chart$ContourRegionPropertyEnum; 
    static Class class$com$avs$openviz2$fw$editor$EnumEditor;
    
    static 
    {

        PropertyEditorManager.registerEditor
        (
            class$com$avs$openviz2$chart$ContourRegionPropertyEnum == null?
                (class$com$avs$openviz2$chart$ContourRegionPropertyEnum = loadClass("com.zalnono.openviz2.chart.ContourRegionPropertyEnum")):
                class$com$avs$openviz2$chart$ContourRegionPropertyEnum, 
            class$com$avs$openviz2$fw$editor$EnumEditor == null?
                (class$com$avs$openviz2$fw$editor$EnumEditor = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")): 
                class$com$avs$openviz2$fw$editor$EnumEditor
        );
        // ContourRegion maps ALL to the single value 2 and indexes its attribute array by value
        // minus SHOW_REGION's value, so SHOW_REGION (2) lands at slot 0; another selector would
        // need the next value and a matching array entry.
        ALL = new ContourRegionPropertyEnum( "ALL", 1 );
        SHOW_REGION = new ContourRegionPropertyEnum( "SHOW_REGION", 2 );
    }

    // Constructor(s)
    private ContourRegionPropertyEnum(String name, int value) 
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
