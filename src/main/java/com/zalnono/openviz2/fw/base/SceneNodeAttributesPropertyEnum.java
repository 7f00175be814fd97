/*
 * Defines the fixed set of selectors accepted by SceneNodeAttributes.resetProperty, each one a
 * name paired with an int value, and registers EnumEditor as the JavaBeans property editor for
 * this type when the class initializes. ALL has value 1, and the six specific properties run
 * contiguously from 2 to 7; resetProperty relies on that run to turn a value into an array index.
 */
package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

public class SceneNodeAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{

	public static final SceneNodeAttributesPropertyEnum ALL;
	public static final SceneNodeAttributesPropertyEnum MATRIX;
	public static final SceneNodeAttributesPropertyEnum PICKABLE_SCENE_NODE;
	public static final SceneNodeAttributesPropertyEnum HIGHLIGHT_COLOR;
	public static final SceneNodeAttributesPropertyEnum IMAGE_MAP_AREA;
	public static final SceneNodeAttributesPropertyEnum SVG_FORMAT;
	public static final SceneNodeAttributesPropertyEnum EXCLUDE_FROM_IMAGE_MAP;

  static Class sceneNodeAttributesPropertyEnumClass;
  static Class enumEditorClass;

	/**
	 * Both Class fields start null, so on this single run each ternary loads its class by name and
	 * caches it. The editor is registered before any constant is created.
	 */
	static
	{
		// Register the enum property editor for this class
		PropertyEditorManager.registerEditor(sceneNodeAttributesPropertyEnumClass == null ?
                                                                                sceneNodeAttributesPropertyEnumClass = 
                                                                                    loadClass("com.zalnono.openviz2.fw.base.SceneNodeAttributesPropertyEnum") : sceneNodeAttributesPropertyEnumClass,
				enumEditorClass == null ? enumEditorClass = 
				  loadClass("com.zalnono.openviz2.fw.editor.EnumEditor") :
				  enumEditorClass);

		// The values must stay contiguous and in the same order as resetProperty's name array, so
		// inserting a constant means renumbering the values and updating that array.
		ALL = new SceneNodeAttributesPropertyEnum("ALL",1);
		MATRIX = new SceneNodeAttributesPropertyEnum("MATRIX",2);
		PICKABLE_SCENE_NODE = new SceneNodeAttributesPropertyEnum("PICKABLE_SCENE_NODE",3);
		HIGHLIGHT_COLOR = new SceneNodeAttributesPropertyEnum("HIGHLIGHT_COLOR",4);
		IMAGE_MAP_AREA = new SceneNodeAttributesPropertyEnum("IMAGE_MAP_AREA",5);
		SVG_FORMAT = new SceneNodeAttributesPropertyEnum("SVG_FORMAT",6);
		EXCLUDE_FROM_IMAGE_MAP = new SceneNodeAttributesPropertyEnum("EXCLUDE_FROM_IMAGE_MAP",7);

	}

 /**
   * Private constructor used to create the enum values
   */
  private SceneNodeAttributesPropertyEnum(String name, int value)
  {
    super(name, value);
  }
    

  static Class loadClass(String className)
  {
    try
    {
      // A missing class is rethrown as NoClassDefFoundError, an Error, which aborts static
      // initialization of the enum class.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
	
}
