package com.zalnono.openviz2.interactor;

import java.beans.PropertyEditorManager;

/** 
 * A class with <code>public</code> static constant <code>SceneNodeInteractorPropertyEnum</code> objects.
 *
 * @see com.zalnono.openviz2.fw.util.Enum
 */
public class SceneNodeInteractorPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  /**
   * Both Class fields are filled lazily by the ternaries in the static block, so each name is
   * resolved once.
   */
  static Class sceneNodeInteractorPropertyEnumClass;
  static Class enumEditorClass;

  static {	
    // Registers EnumEditor as the bean property editor for this enum when the class loads, so
    // tools can edit SCENE_NODE or ALL values.
    PropertyEditorManager.registerEditor(
      (sceneNodeInteractorPropertyEnumClass == null) ? 
      (sceneNodeInteractorPropertyEnumClass = classForName("com.zalnono.openviz2.interactor.SceneNodeInteractorPropertyEnum")) : 
       sceneNodeInteractorPropertyEnumClass,
      (enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass);
  }

  /** 
   * Special ALL property enum.  This allows all properties to be specified. 
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   */
  public static final SceneNodeInteractorPropertyEnum ALL = new SceneNodeInteractorPropertyEnum("ALL", 1);

  /** 
   * The scene node property.
   *
   * @see com.zalnono.openviz2.fw.util.Enum
   * @see com.zalnono.openviz2.fw.base.ISceneNode
   */
  public static final SceneNodeInteractorPropertyEnum SCENE_NODE = new SceneNodeInteractorPropertyEnum("SCENE_NODE", 2);

  /**
   * Private, so the public constants are the only instances.
   */
  private SceneNodeInteractorPropertyEnum(String name, int value)
  {
    super(name, value);
  }

  /**
   * Turns the checked ClassNotFoundException into an Error so it can be thrown from a static
   * initializer. A missing class then fails class loading.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException cnfe)
    {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
