/*
 * Defines the typed constants that select which IsoSurface property resetProperty restores, and on
 * class load registers a generic enum editor for this type with the JavaBeans
 * PropertyEditorManager.
 */
package com.zalnono.openviz2.viz;

import java.beans.PropertyEditorManager;

/**
 * IsoSurface property enumerators
 */
public class IsoSurfacePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
   // Register the enum editor for this property enum.
   static
   {
       Class     pf;
       Class     pe;

               // Both classes are looked up by name; a missing editor class makes initialization
               // of this enum fail with NoClassDefFoundError.
               pf = loadClass("com.zalnono.openviz2.viz.IsoSurfacePropertyEnum");
               pe = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor");
       PropertyEditorManager.registerEditor(pf, pe);
   }

   /**
    * resetProperty treats INPUT_FIELD through MAP_CELL_DATA as a consecutive range starting at 2
    * and indexes an array by value minus 2, so these values must stay contiguous in this order;
    * ALL lies outside the range and expands to all of it.
    */
   public static final IsoSurfacePropertyEnum ALL = new IsoSurfacePropertyEnum("ALL", 1);
   public static final IsoSurfacePropertyEnum INPUT_FIELD = new IsoSurfacePropertyEnum("INPUT_FIELD", 2);
   public static final IsoSurfacePropertyEnum LEVELS = new IsoSurfacePropertyEnum("LEVELS", 3);
   public static final IsoSurfacePropertyEnum NODE_DATA_INDEX  = new IsoSurfacePropertyEnum("NODE_DATA_INDEX", 4);
   public static final IsoSurfacePropertyEnum MAP_NODE_DATA = new IsoSurfacePropertyEnum("MAP_NODE_DATA", 5);
   public static final IsoSurfacePropertyEnum MAP_CELL_DATA  = new IsoSurfacePropertyEnum("MAP_CELL_DATA", 6);

   // private constructor
   private IsoSurfacePropertyEnum(String name, int index)
   {
       super(name, index);
   }

   static Class loadClass(String name)
   {
       try
       {
           return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }
}
