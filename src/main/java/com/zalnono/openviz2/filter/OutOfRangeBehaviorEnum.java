package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
  This class is an enumerator to specify the behavior of a LinearDataMap
  object that associates output values with input values that are beyond the
  range of its user-specified extents.
 */
public class OutOfRangeBehaviorEnum extends Enum
{
  static Class outOfRangeBehaviorEnumClass;
  static Class enumEditorClass;

  static {
    // Registers EnumEditor for this type once, at class initialization, so the out-of-range choice
    // shows as a list in bean tools.
    PropertyEditorManager.registerEditor(
    (outOfRangeBehaviorEnumClass == null) ? (outOfRangeBehaviorEnumClass = loadClass("com.zalnono.openviz2.filter.OutOfRangeBehaviorEnum")) : outOfRangeBehaviorEnumClass,
    (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); };

    /** 
      The CLAMP enumerator specifies that a input value outside of the range of the extents 
      is first clamped to the range by setting the input value to the minimum of the range 
      if the input value is less than the minimum and otherwise to the maximum if the input 
      value is greater than the maximum. It then obtains the output value from the resulting 
      input value as if it had been user-specified.
     */
  public static final OutOfRangeBehaviorEnum CLAMP = new OutOfRangeBehaviorEnum(
          "CLAMP" );
    /** 
      The USE_DEFAULT enumerator specifies that the output value associated with
      a input value outside the range of the extents is the default value.
     */
  public static final OutOfRangeBehaviorEnum USE_DEFAULT = new OutOfRangeBehaviorEnum(
         "USE_DEFAULT" );
    /** 
      The USE_NULL specifies that the output value associated with a input value 
      outside the range of the extents is a null value.
     */
  public static final OutOfRangeBehaviorEnum USE_NULL = new OutOfRangeBehaviorEnum(
         "USE_NULL" );
    /** 
      The WRAP specifies that the input value is wrapped to the range of extents by adding 
      or subtracting the difference between the minimum value and the maximum value until it 
      is contained within the range bounded by the minimum input and maximum input values 
      of the extents. Then, it obtains the output value associated with the input value as if 
      it had been user-specified.
     */
  public static final OutOfRangeBehaviorEnum WRAP = new OutOfRangeBehaviorEnum(
         "WRAP" );


  /**
   * Private, so CLAMP, USE_DEFAULT, USE_NULL and WRAP are the only instances and can be compared
   * by identity.
   */
  private OutOfRangeBehaviorEnum( String id )
  {
    super( id ); 
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } } 
}
