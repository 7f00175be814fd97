/*
 * Defines the fixed selectors accepted by SurfaceAttributes.resetProperty, each one a name paired
 * with an int value, and registers EnumEditor as the JavaBeans property editor for this type
 * during class initialization. ALL has value 1, and the eight surface properties occupy 2 to 9
 * without gaps. resetProperty subtracts SURFACE_COLOR's value from a selector's value to index its
 * array of attribute names.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

public class SurfaceAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	public static final SurfaceAttributesPropertyEnum ALL;
	public static final SurfaceAttributesPropertyEnum SURFACE_COLOR;
	public static final SurfaceAttributesPropertyEnum SURFACE_OPACITY;
	public static final SurfaceAttributesPropertyEnum SURFACE_LIGHTING;
	public static final SurfaceAttributesPropertyEnum CULL_FACE;
	public static final SurfaceAttributesPropertyEnum GENERATE_NORMALS;
	public static final SurfaceAttributesPropertyEnum TEXTURE_MAP;
	public static final SurfaceAttributesPropertyEnum SURFACE_STIPPLE_INDEX;
	public static final SurfaceAttributesPropertyEnum EXCLUDE_SURFACES_FROM_IMAGE_MAP;

  static Class surfaceAttributesPropertyEnumClass;
  static Class enumEditorClass;

	/**
	 * Both Class fields are null when this block runs, so each ternary loads its class by name and
	 * caches it. The editor is registered before any constant is created.
	 */
	static
	{
		// Register the enum property editor for this class
		PropertyEditorManager.registerEditor(surfaceAttributesPropertyEnumClass == null ?
                                                                                surfaceAttributesPropertyEnumClass = 
                                                                                    loadClass("com.zalnono.openviz2.fw.base.SurfaceAttributesPropertyEnum") : surfaceAttributesPropertyEnumClass,
				enumEditorClass == null ? enumEditorClass = 
				  loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") :
				  enumEditorClass);

		// Keep the values contiguous and in the same order as resetProperty's name array. For
		// example, adding a constant after TEXTURE_MAP means shifting the later values and
		// inserting its name at the matching index.
		ALL = new SurfaceAttributesPropertyEnum("ALL",1);
		SURFACE_COLOR = new SurfaceAttributesPropertyEnum("SURFACE_COLOR",2);
		SURFACE_OPACITY = new SurfaceAttributesPropertyEnum("SURFACE_OPACITY",3);
		SURFACE_LIGHTING = new SurfaceAttributesPropertyEnum("SURFACE_LIGHTING",4);
		CULL_FACE = new SurfaceAttributesPropertyEnum("CULL_FACE",5);
		GENERATE_NORMALS = new SurfaceAttributesPropertyEnum("GENERATE_NORMALS",6);
		TEXTURE_MAP = new SurfaceAttributesPropertyEnum("TEXTURE_MAP",7);
		SURFACE_STIPPLE_INDEX = new SurfaceAttributesPropertyEnum("SURFACE_STIPPLE_INDEX",8);
		EXCLUDE_SURFACES_FROM_IMAGE_MAP = new SurfaceAttributesPropertyEnum("EXCLUDE_SURFACES_FROM_IMAGE_MAP",9);

	}

 /**
   * Private constructor used to create the enum values
   */
  private SurfaceAttributesPropertyEnum(String name, int value)
  {
    super(name, value);
  }
    

  static Class loadClass(String className)
  {
    try
    {
      // Class.forName also initializes the named class if it has not been initialized yet.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // The checked exception is turned into NoClassDefFoundError, which propagates out of the
      // static initializer and leaves this enum class unusable.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
	
}
