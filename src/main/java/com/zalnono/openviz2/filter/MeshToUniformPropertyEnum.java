package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
  This class is a numeric enumerator used to specify the property to reset in the 
  resetProperty method of a MeshToUniform object.
 */
public class MeshToUniformPropertyEnum extends Enum
{
  static Class meshToUniformPropertyEnumClass;
  static Class enumEditorClass;

  static {
    // Registers EnumEditor for this type with the JavaBeans PropertyEditorManager once, at class
    // initialization.
    PropertyEditorManager.registerEditor(
    (meshToUniformPropertyEnumClass == null) ? (meshToUniformPropertyEnumClass = loadClass("com.zalnono.openviz2.filter.MeshToUniformPropertyEnum")) : meshToUniformPropertyEnumClass,
    (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); };

  /** This enumerator specifies that all properties whose values were explicitly set 
      by the user should be reset to their default values. */
  public static final MeshToUniformPropertyEnum ALL = new MeshToUniformPropertyEnum( "ALL", 1 );
  /** This enumerator specifies that the inputField property should be reset. */
  public static final MeshToUniformPropertyEnum INPUT_FIELD = new MeshToUniformPropertyEnum( "INPUT_FIELD", 2 );
  /** This enumerator specifies that the dataCollection property should be reset. */
  public static final MeshToUniformPropertyEnum DATA_COLLECTION = new MeshToUniformPropertyEnum( "DATA_COLLECTION", 3 );
  /** This enumerator specifies that the cellSetIndex property should be reset. */
  public static final MeshToUniformPropertyEnum CELL_SET_INDEX  = new MeshToUniformPropertyEnum( "CELL_SET_INDEX", 4 );
  /** This enumerator specifies that the arrayIndex property should be reset. */
  public static final MeshToUniformPropertyEnum ARRAY_INDEX  = new MeshToUniformPropertyEnum( "ARRAY_INDEX", 5 );
  /** This enumerator specifies that the processAllArrays property should be reset. */
  public static final MeshToUniformPropertyEnum PROCESS_ALL_ARRAYS = new MeshToUniformPropertyEnum( "PROCESS_ALL_ARRAYS", 6 );

  /**
   * Being private, this limits instances to the constants above, so comparing with == is valid.
   */
  private MeshToUniformPropertyEnum( String id, int intValue )
  {
    super( id, intValue ); 
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } } 
}
