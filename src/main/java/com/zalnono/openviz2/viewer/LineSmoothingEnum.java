/*
 * Defines two line smoothing choices, NONE and BLEND, as framework Enum instances. Loading the
 * class registers EnumEditor with PropertyEditorManager.
 */
package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * @exclude
 */

public class LineSmoothingEnum extends com.zalnono.openviz2.fw.util.Enum {

   static {
       PropertyEditorManager.registerEditor(LineSmoothingEnum.ExternalClassLoad("com.zalnono.openviz2.viewer.LineSmoothingEnum"),
                                            LineSmoothingEnum.ExternalClassLoad("com.zalnono.openviz2.fw.editor.EnumEditor"));
   }

       public static final LineSmoothingEnum NONE = new LineSmoothingEnum("NONE", 1);
       public static final LineSmoothingEnum BLEND = new LineSmoothingEnum("BLEND", 2);


   private LineSmoothingEnum(String id, int i) {
       super(id, i);
   }

   /**
    * Rethrows a failed name lookup as NoClassDefFoundError, an unchecked error allowed inside the
    * static initializer above.
    */
   static final Class ExternalClassLoad(String name) {
     try {
         return Class.forName(name);
     }
     catch (java.lang.ClassNotFoundException ex) {
         throw new java.lang.NoClassDefFoundError( ex.getMessage() );
     }
   }

}
