/*
 * Defines six named constants for legend title placement: three lower positions and three upper
 * positions (left, right and center). Unlike the property enums, each constant is built with a
 * name only and no int value. Loading the class registers EnumEditor as its JavaBeans property
 * editor.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

public class LegendTitlePlacementEnum extends com.zalnono.openviz2.fw.util.Enum
 {

	//	*********************************
	//	** CLASS DATA
	//	*********************************			
          static Class legendTitlePlacementEnumClass;           
          static Class enumEditorClass;         

        static {
        // Runs when the class is first initialised, so the editor is registered before anything
        // can use these constants.
        PropertyEditorManager.registerEditor((legendTitlePlacementEnumClass == null ? (legendTitlePlacementEnumClass = loadClass("com.zalnono.openviz2.chart.LegendTitlePlacementEnum")) : legendTitlePlacementEnumClass),
                                             (enumEditorClass == null ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
           
    }
    /**
     * The constants are declared in the order LOWER_LEFT, LOWER_RIGHT, UPPER_LEFT, UPPER_RIGHT,
     * UPPER_CENTER, LOWER_CENTER.
     */
    public final static LegendTitlePlacementEnum LOWER_LEFT = new LegendTitlePlacementEnum("LOWER_LEFT");
    
	public final static LegendTitlePlacementEnum LOWER_RIGHT = new LegendTitlePlacementEnum("LOWER_RIGHT");

	public final static LegendTitlePlacementEnum UPPER_LEFT = new LegendTitlePlacementEnum("UPPER_LEFT");

	public final static LegendTitlePlacementEnum UPPER_RIGHT = new LegendTitlePlacementEnum("UPPER_RIGHT");

	public final static LegendTitlePlacementEnum UPPER_CENTER = new LegendTitlePlacementEnum("UPPER_CENTER");

	public final static LegendTitlePlacementEnum LOWER_CENTER = new LegendTitlePlacementEnum("LOWER_CENTER");

	  
          static Class loadClass(String className) 
   {
   	   try {
   	   	   return Class.forName(className);
   	   }
   	   catch(ClassNotFoundException cnfe)
   	   {
   	   	   // A missing class becomes NoClassDefFoundError, which stops class initialisation.
   	   	   throw new NoClassDefFoundError(cnfe.getMessage());
   	   }
   }

	//	*********************************
	//	** CONSTRUCTORS/DESTRUCTORS/FINALIZERS
	//	*********************************			
	private LegendTitlePlacementEnum (String name) { 
		// Uses the superclass constructor that takes a name only, because these constants carry no
		// numeric value.
		super(name);
	}
}
