package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
  This class is a numeric enumerator used to specify the property to reset in the 
  resetProperty method of a LinearDataMap object.
 */
public class LinearDataMapPropertyEnum extends Enum
{
  /**
   * Holds the Class object for this enumerator, filled in lazily by the static initializer so that
   * the class literal is looked up by name only once.
   */
  static Class linearDataMapPropertyEnumClass;
  static Class enumEditorClass;

  static {
    // Registers EnumEditor as the JavaBeans property editor for this type, so bean builders show
    // these constants as a choice list. This runs once, when the class is first initialized.
    PropertyEditorManager.registerEditor(
    (linearDataMapPropertyEnumClass == null) ? (linearDataMapPropertyEnumClass = loadClass("com.zalnono.openviz2.filter.LinearDataMapPropertyEnum")) : linearDataMapPropertyEnumClass,
    (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); };

  /** This enumerator specifies that all properties whose values were explicitly set 
      by the user should be reset to their default values */
  public static final LinearDataMapPropertyEnum ALL = new LinearDataMapPropertyEnum( "ALL", 1 );
  /** This enumerator specifies that the inputField property should be reset */
  public static final LinearDataMapPropertyEnum INPUT_FIELD = new LinearDataMapPropertyEnum( "INPUT_FIELD", 2 );
  /** This enumerator specifies that the dataCollection property should be reset */
  public static final LinearDataMapPropertyEnum DATA_COLLECTION = new LinearDataMapPropertyEnum( "DATA_COLLECTION", 3 );
  /** This enumerator specifies that the cellSetIndex property should be reset */
  public static final LinearDataMapPropertyEnum CELL_SET_INDEX = new LinearDataMapPropertyEnum( "CELL_SET_INDEX", 4 );
  /** This enumerator specifies that the extentsArrayIndex property should be reset */
  public static final LinearDataMapPropertyEnum EXTENTS_ARRAY_INDEX = new LinearDataMapPropertyEnum( "EXTENTS_ARRAY_INDEX", 5 );
  /** This enumerator specifies that the defaultValue property should be reset */
  public static final LinearDataMapPropertyEnum DEFAULT_VALUE = new LinearDataMapPropertyEnum( "DEFAULT_VALUE", 6 );
  /** This enumerator specifies that the minExtent property should be reset */
  public static final LinearDataMapPropertyEnum MIN_EXTENT = new LinearDataMapPropertyEnum( "MIN_EXTENT", 7 );
  /** This enumerator specifies that the maxExtent property should be reset */
  public static final LinearDataMapPropertyEnum MAX_EXTENT = new LinearDataMapPropertyEnum( "MAX_EXTENT", 8 );
  /** This enumerator specifies that the valueMapping property should be reset */
  public static final LinearDataMapPropertyEnum VALUE_MAPPING = new LinearDataMapPropertyEnum( "VALUE_MAPPING", 9 );
  /** This enumerator specifies that the outOfRangeBehavior property should be reset */
  public static final LinearDataMapPropertyEnum OUT_OF_RANGE_BEHAVIOR = new LinearDataMapPropertyEnum( "OUT_OF_RANGE_BEHAVIOR", 10 );
  /** This enumerator specifies that the colorInterpolation property should be reset */
  public static final LinearDataMapPropertyEnum COLOR_INTERPOLATION = new LinearDataMapPropertyEnum( "COLOR_INTERPOLATION", 11 );
  /** This enumerator specifies that the coordinateInterpolation property should be reset */
  public static final LinearDataMapPropertyEnum COORDINATE_INTERPOLATION = new LinearDataMapPropertyEnum( "COORDINATE_INTERPOLATION", 12 );
  /** This enumerator specifies that the label property should be reset */
  public static final LinearDataMapPropertyEnum LABEL = new LinearDataMapPropertyEnum( "LABEL", 13 );
  /** This enumerator specifies that the unit property should be reset */
  public static final LinearDataMapPropertyEnum UNIT = new LinearDataMapPropertyEnum( "UNIT", 14 );
  /** This enumerator specifies that the destinationBounds property should be reset */
  public static final LinearDataMapPropertyEnum DESTINATION_BOUNDS = new LinearDataMapPropertyEnum( "DESTINATION_BOUNDS", 15 );
  /** This enumerator specifies that the sourceBounds property should be reset */
  public static final LinearDataMapPropertyEnum SOURCE_BOUNDS = new LinearDataMapPropertyEnum( "SOURCE_BOUNDS", 16 );
  /** This enumerator specifies that the boundsIntervalBehavior property should be reset */
  public static final LinearDataMapPropertyEnum BOUNDS_INTERVAL_BEHAVIOR = new LinearDataMapPropertyEnum( "BOUNDS_INTERVAL_BEHAVIOR", 17 );
  /** This enumerator specifies that the outerOpenBoundBehavior property should be reset */
  public static final LinearDataMapPropertyEnum OUTER_OPEN_BOUND_BEHAVIOR = new LinearDataMapPropertyEnum( "OUTER_OPEN_BOUND_BEHAVIOR", 18 );

  /**
   * The constructor is private, so the eighteen constants below are the only instances. Callers
   * may therefore compare them with ==, as resetProperty methods do.
   */
  private LinearDataMapPropertyEnum( String id, int intValue )
  {
    // The integer values run from 1 to 18 with no gaps. Code that resets a range of properties may
    // index arrays by these numbers, so inserting or renumbering a constant can shift such arrays.
    super( id, intValue ); 
  }

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError, so a missing class fails class
   * initialization instead of being a checked exception the static initializer cannot throw.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } } 
}
