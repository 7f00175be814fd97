/*
 * Enumerates the Light properties that Light.resetProperty can restore, with ALL meaning every
 * one. Loading the class registers the framework's EnumEditor for it with PropertyEditorManager.
 */
package com.zalnono.openviz2.viewer;

import java.beans.PropertyEditorManager;

/**
 * @exclude
 */

public class LightPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {

   static {
       PropertyEditorManager.registerEditor(LightPropertyEnum.ExternalClassLoad("com.zalnono.openviz2.viewer.LightPropertyEnum"),
                                           LightPropertyEnum.ExternalClassLoad("com.zalnono.openviz2.fw.editor.EnumEditor"));
   }

       /**
        * resetProperty walks integer values from ENABLED to POSITION, so these constants must stay
        * consecutive, 2 through 8, with ALL outside that range. For ALL, first is 2 and last is 8,
        * covering all seven properties.
        */
       public static final LightPropertyEnum ALL = new LightPropertyEnum("ALL", 1);
       public static final LightPropertyEnum ENABLED = new LightPropertyEnum("ENABLED", 2);
       public static final LightPropertyEnum TYPE = new LightPropertyEnum("TYPE", 3);
       public static final LightPropertyEnum COLOR = new LightPropertyEnum("COLOR", 4);
       public static final LightPropertyEnum ANGLE = new LightPropertyEnum("ANGLE", 5);
       public static final LightPropertyEnum SCENE_NODE = new LightPropertyEnum("SCENE_NODE", 6);
       public static final LightPropertyEnum DIRECTION = new LightPropertyEnum("DIRECTION", 7);
       public static final LightPropertyEnum POSITION = new LightPropertyEnum("POSITION", 8);

   private LightPropertyEnum(String id, int i) {
       super(id, i);
   }

   /**
    * Rethrows a failed lookup as NoClassDefFoundError so the static block can load classes by
    * name.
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
