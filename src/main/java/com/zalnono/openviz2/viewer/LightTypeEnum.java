/*
 * Defines the three kinds a Light can take, AMBIENT, DIRECTIONAL and POINT, as framework Enum
 * instances. Loading the class registers EnumEditor for this type.
 */
package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * @exclude
 */

public class LightTypeEnum extends com.zalnono.openviz2.fw.util.Enum {

   static {
       PropertyEditorManager.registerEditor(LightTypeEnum.ExternalClassLoad("com.zalnono.openviz2.viewer.LightTypeEnum"), LightTypeEnum.ExternalClassLoad("com.zalnono.openviz2.fw.editor.EnumEditor"));
   }

       /**
        * Light defaults to DIRECTIONAL when built without a type, and restores its constructed
        * type on reset.
        */
       public static final LightTypeEnum AMBIENT = new LightTypeEnum("AMBIENT", 1);
       public static final LightTypeEnum DIRECTIONAL = new LightTypeEnum("DIRECTIONAL", 2);
       public static final LightTypeEnum POINT = new LightTypeEnum("POINT", 3);

   private LightTypeEnum(String id, int i) {
       super(id, i);
   }

   static final Class ExternalClassLoad(String name) {
     try {
         return Class.forName(name);
     }
     catch (java.lang.ClassNotFoundException ex) {
         throw new java.lang.NoClassDefFoundError( ex.getMessage() );
     }
   }
}
