/*
 * Defines a closed set of named integer constants for the ColumnDataToBins properties: ALL (1),
 * then one constant per property with values 2 through 11. The static block runs before the
 * constants are created. It registers EnumEditor with PropertyEditorManager as the property editor
 * for this type. Both classes are looked up by name through loadClass, and the results are cached
 * in static fields.
 */
package com.zalnono.openviz2.filter;

import java.beans.PropertyEditorManager;

public class ColumnDataToBinsPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
  static
  {
    // Both caches are declared further down with no initializer, so they are null at this point
    // and both lookups run. A missing class throws NoClassDefFoundError and fails initialization
    // of this enum.
    PropertyEditorManager.registerEditor( ColumnDataToBinsPropertyEnum.ownClassCache == null ? ownClassCache = loadClass( "com.zalnono.openviz2.filter.ColumnDataToBinsPropertyEnum" ) : ColumnDataToBinsPropertyEnum.ownClassCache , ColumnDataToBinsPropertyEnum.enumEditorClassCache == null ? enumEditorClassCache = loadClass( "com.zalnono.openviz2.fw.editor.EnumEditor" ) : ColumnDataToBinsPropertyEnum.enumEditorClassCache );
  }

  /**
   * The values run 1 to 11 with no gaps or repeats; ALL sits beside the single-property constants
   * as a value of its own.
   */
  public static final ColumnDataToBinsPropertyEnum ALL = new ColumnDataToBinsPropertyEnum( "ALL", 1 );
  public static final ColumnDataToBinsPropertyEnum INPUT_FIELD = new ColumnDataToBinsPropertyEnum( "INPUT_FIELD", 2 );
  public static final ColumnDataToBinsPropertyEnum OUTPUT_FIELD_TYPE = new ColumnDataToBinsPropertyEnum( "OUTPUT_FIELD_TYPE", 3 );
  public static final ColumnDataToBinsPropertyEnum GENERATE_HISTOGRAM = new ColumnDataToBinsPropertyEnum( "GENERATE_HISTOGRAM", 4 );
  public static final ColumnDataToBinsPropertyEnum X_AXIS_MAP = new ColumnDataToBinsPropertyEnum( "X_AXIS_MAP", 5 );
  public static final ColumnDataToBinsPropertyEnum Y_AXIS_MAP = new ColumnDataToBinsPropertyEnum( "Y_AXIS_MAP", 6 );
  public static final ColumnDataToBinsPropertyEnum Z_AXIS_MAP = new ColumnDataToBinsPropertyEnum( "Z_AXIS_MAP", 7 );
  public static final ColumnDataToBinsPropertyEnum X_NODE_DATA_INDEX = new ColumnDataToBinsPropertyEnum( "X_NODE_DATA_INDEX", 8 );
  public static final ColumnDataToBinsPropertyEnum Y_NODE_DATA_INDEX = new ColumnDataToBinsPropertyEnum( "Y_NODE_DATA_INDEX", 9 );
  public static final ColumnDataToBinsPropertyEnum Z_NODE_DATA_INDEX = new ColumnDataToBinsPropertyEnum( "Z_NODE_DATA_INDEX", 10 );
  public static final ColumnDataToBinsPropertyEnum EMPTY_BINS_ARE_NULL = new ColumnDataToBinsPropertyEnum( "EMPTY_BINS_ARE_NULL", 11 );

  static Class ownClassCache;
  static Class enumEditorClassCache;

  /**
   * The constructor is private, so the eleven constants are the only instances; each name and
   * value is handed to the Enum base class.
   */
  private ColumnDataToBinsPropertyEnum( String name, int value )
  {
    super( name, value );
  }

  static Class loadClass( String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
      // The checked exception is turned into an unchecked error, so loadClass can be called from
      // the static initializer without a throws clause.
      throw new NoClassDefFoundError(  e.getMessage() );
    }
  }
}
