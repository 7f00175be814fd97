/*
 * Defines a fixed set of constants naming label properties, each with a name and an int value. ALL
 * is 1 and TEXT through HORIZONT_ALALIGNMENT take values 2 to 7. When the class loads, its static
 * block registers EnumEditor as the JavaBeans property editor for the type, so bean tools can edit
 * fields of this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class LabelPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
 {

	//	*********************************
	//	** CLASS DATA
	//	*********************************			
          static Class labelPropertyEnumClass;           
          static Class enumEditorClass;         

        static {
        // Loads the enum class and the editor class by name; if either is missing, class
        // initialisation fails with NoClassDefFoundError.
        PropertyEditorManager.registerEditor((labelPropertyEnumClass == null ? (labelPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.LabelPropertyEnum")) : labelPropertyEnumClass),
                                             (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
           
    }
    /**
     * ALL takes the lowest value, 1, ahead of the six individual properties.
     */
    public final static LabelPropertyEnum ALL = new LabelPropertyEnum("ALL", 1);
    
	public final static LabelPropertyEnum TEXT = new LabelPropertyEnum("TEXT", 2);

	public final static LabelPropertyEnum FORMATTED_TEXT = new LabelPropertyEnum("FORMATTED_TEXT", 3);

	public final static LabelPropertyEnum FILL = new LabelPropertyEnum("FILL", 4);

	public final static LabelPropertyEnum MINIMUM_FONT_SIZE = new LabelPropertyEnum("MINIMUM_FONT_SIZE", 5);

	public final static LabelPropertyEnum VERTICAL_ALIGNMENT = new LabelPropertyEnum("VERTICAL_ALIGNMENT", 6);

	public final static LabelPropertyEnum HORIZONT_ALALIGNMENT = new LabelPropertyEnum("HORIZONT_ALALIGNMENT", 7);

	  
          static Class loadClass(String className) 
   {
   	   try {
   	   	   return Class.forName(className);
   	   }
   	   catch(ClassNotFoundException cnfe)
   	   {
   	   	   // Turns ClassNotFoundException into an Error so the unchecked failure can escape the
   	   	   // static block.
   	   	   throw new NoClassDefFoundError(cnfe.getMessage());
   	   }
   }

	//	*********************************
	//	** CONSTRUCTORS/DESTRUCTORS/FINALIZERS
	//	*********************************			
	private LabelPropertyEnum (String name, int value) { 
		// The constructor is private, so no constants exist beyond the seven declared here.
		super(name, value);
	}
}
