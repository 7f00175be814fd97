/*
 * Defines three named constants, each also carrying an integer code, and registers EnumEditor as
 * the JavaBeans property editor for this type when the class initializes. Both Class objects are
 * resolved by name through classForName and cached in the static fields, and a missing class
 * becomes NoClassDefFoundError.
 */
package com.zalnono.openviz2.chart;

public class  TemplateParserAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
	static Class templateParserAttributesPropertyEnumClass;
    static Class enumEditorClass;

    static 
    {
        java.beans.PropertyEditorManager.registerEditor(templateParserAttributesPropertyEnumClass == null ? (templateParserAttributesPropertyEnumClass = classForName("com.zalnono.openviz2.chart.TemplateParserAttributesPropertyEnum")) : templateParserAttributesPropertyEnumClass, enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
    }

    /**
     * Codes are 1, 2 and 3 in declaration order, and each constant passes its name and code to the
     * base Enum constructor.
     */
    public static final TemplateParserAttributesPropertyEnum ALL = new TemplateParserAttributesPropertyEnum("ALL", 1); 
	public static final TemplateParserAttributesPropertyEnum TEMPLATE = new TemplateParserAttributesPropertyEnum("TEMPLATE", 2); 
	public static final TemplateParserAttributesPropertyEnum NULL_STRING = new TemplateParserAttributesPropertyEnum("NULL_STRING", 3); 

	private TemplateParserAttributesPropertyEnum(String name, int value)
    {
		super(name, value);
	}
	static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
