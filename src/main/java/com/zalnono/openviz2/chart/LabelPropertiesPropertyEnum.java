/*
 * Defines the fixed set of constants that name properties for LabelProperties.resetProperty, each
 * with a name and an int value. ALL is 1 and the individual properties run from 2 to 5 with no
 * gaps, which is what lets resetProperty loop over a value range. When the class loads, its static
 * block registers EnumEditor as the JavaBeans property editor for this type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class LabelPropertiesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
 {

	//	*********************************
	//	** CLASS DATA
	//	*********************************			 
          static Class labelPropertiesPropertyEnumClass;           
          static Class enumEditorClass;         

        static {
        // Both class fields are still null when this runs, so each class is loaded by name here.
        // If either class is missing, NoClassDefFoundError is thrown during class initialisation.
        PropertyEditorManager.registerEditor((labelPropertiesPropertyEnumClass == null ? (labelPropertiesPropertyEnumClass = loadClass("com.zalnono.openviz2.chart.LabelPropertiesPropertyEnum")) : labelPropertiesPropertyEnumClass),
                                             (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
           
    }
    /**
     * resetProperty treats ALL as the whole range, not as a property of its own.
     */
    public final static LabelPropertiesPropertyEnum ALL = new LabelPropertiesPropertyEnum("ALL", 1);
    
	public final static LabelPropertiesPropertyEnum SHOW_LABEL_LEADERS = new LabelPropertiesPropertyEnum("SHOW_LABEL_LEADERS", 2);

	public final static LabelPropertiesPropertyEnum SHOW_LABEL_BORDERS = new LabelPropertiesPropertyEnum("SHOW_LABEL_BORDERS", 3);

	public final static LabelPropertiesPropertyEnum SHOW_LABEL_BACKGROUNDS = new LabelPropertiesPropertyEnum("SHOW_LABEL_BACKGROUNDS", 4);

	/**
	 * LABEL_OFFSET must keep the highest value, because resetProperty ends its ALL range here.
	 */
	public final static LabelPropertiesPropertyEnum LABEL_OFFSET = new LabelPropertiesPropertyEnum("LABEL_OFFSET", 5);

	  
          static Class loadClass(String className) 
   {
   	   try {
   	   	   return Class.forName(className);
   	   }
   	   catch(ClassNotFoundException cnfe)
   	   {
   	   	   // Turns the checked exception into an Error so this method can be used inside static
   	   	   // initialisers and field initialisers.
   	   	   throw new NoClassDefFoundError(cnfe.getMessage());
   	   }
   }

	//	*********************************
	//	** CONSTRUCTORS/DESTRUCTORS/FINALIZERS
	//	*********************************			
	private LabelPropertiesPropertyEnum (String name, int value) { 
		// The constructor is private, so the constants declared above are the only instances.
		super(name, value);
	}
}
