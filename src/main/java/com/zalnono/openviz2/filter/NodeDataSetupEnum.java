package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
  This class is a string enumerator used to specify the name (sum, 
  max, min, etc.) of the specific statistic to be calculated from the 
  mesh and node data.
 */
public class NodeDataSetupEnum extends Enum
{
  static Class nodeDataSetupEnumClass;
  static Class enumEditorClass;

  static {
    // Registers EnumEditor so bean tools present these statistic names as a selectable list.
    PropertyEditorManager.registerEditor(
    (nodeDataSetupEnumClass == null) ? (nodeDataSetupEnumClass = loadClass("com.zalnono.openviz2.filter.NodeDataSetupEnum")) : nodeDataSetupEnumClass,
    (enumEditorClass == null) ? (enumEditorClass = loadClass("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass); };

    /**
    This enumerator specifies that the calculated output property value is
    the sum of mesh element cell data values that are mapped to the each
    output field node.
   */
  public static final NodeDataSetupEnum SUM = new NodeDataSetupEnum( "SUM" );
  /**
    This enumerator specifies that the calculated output property value is
    the mean (or average) of valid (Some data values map to a node’s domain
    yet do not have valid values (e.g. NaN) so are not considered in the mean
    calculation.) input field mesh element cell data values that map to each 
    output field node domain.
   */
  public static final NodeDataSetupEnum MEAN = new NodeDataSetupEnum( "MEAN" );
  /**
    This enumerator specifies that output property value is the minimum
    of the mapped input minimum mesh element data values.
   */
  public static final NodeDataSetupEnum MINIMUM = new NodeDataSetupEnum( "MINIMUM" );
  /**
    This enumerator specifies that the output property value is the maximum
    of the mapped input maximum mesh data values.
   */
  public static final NodeDataSetupEnum MAXIMUM = new NodeDataSetupEnum( "MAXIMUM" );
  /**
    This enumerator specifies that the calculated output property value is
    a median of all valid mesh input data values that map each output field 
    node.
   */
  public static final NodeDataSetupEnum MEDIAN = new NodeDataSetupEnum( "MEDIAN" );
  /**
    This enumerator specifies that the output property value is a count of the
    number of mapped input mesh to output node data values. <p>
   */
  public static final NodeDataSetupEnum COUNT = new NodeDataSetupEnum( "COUNT" );
  /**
    This enumerator specifies that the calculated output property value is
    a one dimensional histogram of the values in the mapped input mesh data 
    values for each node in the output field.
   */
  public static final NodeDataSetupEnum HISTOGRAM = new NodeDataSetupEnum( "HISTOGRAM" );
  /**
    This enumerator specifies that output property value is the first value
    of the mapped input mesh data values. (The first value is the input data
    value that has the lowest array index number.)
   */
  public static final NodeDataSetupEnum FIRST = new NodeDataSetupEnum( "FIRST" );
  /**
    This enumerator specifies that output property value is the last value
    of the mapped input mesh data values (The last value is the input data 
    value that has the highest array index number.). Note that the well- 
    defined property value is only valid when all possible mapped input mesh
    data element values map to a single output field node.
   */
  public static final NodeDataSetupEnum LAST = new NodeDataSetupEnum( "LAST" );
  /**
    This enumerator specifies that the calculated output property value
    is the standard deviation (sigma) of valid (Some data values map to a
    node’s domain yet do not have valid values (e.g. NaN) so are not
    considered in the statistic calculation.) input field mesh element cell
    data values that map to each output field node domain.
   */
  public static final NodeDataSetupEnum STANDARD_DEVIATION = new NodeDataSetupEnum( "STANDARD_DEVIATION" );
   /**
    This enumerator specifies that the calculated output property value is a percentile
    (83 for 83rd percentile) of all valid mesh input data values that map each output
    field node.
   */
  public static final NodeDataSetupEnum PERCENTILE = new NodeDataSetupEnum(
          "PERCENTILE" );
   /**
    This enumerator specifies that the calculated output property value is the mean 
    plus/minus a user specified confidence interval. (Assumes the input data values 
    are normally distributed.)
   */
  public static final NodeDataSetupEnum CONFIDENCE_LIMIT = new NodeDataSetupEnum(
           "CONFIDENCE_LIMIT" );
  /**
    This enumerator specifies that the calculated output property value is the mean 
    of all valid input mesh data values plus n standard deviations from the mean. 
   */
  public static final NodeDataSetupEnum MEAN_PLUS_N_STDDEV = new NodeDataSetupEnum(
           "MEAN_PLUS_N_STDDEV" );
  /**
    This enumerator specifies that the calculated output property value is the median 
    of all valid input mesh data values plus or minus n standard deviations from the 
    median taken over all valid mesh input data values.  
   */
  public static final NodeDataSetupEnum MEDIAN_PLUS_N_STDDEV = new NodeDataSetupEnum(
            "MEDIAN_PLUS_N_STDDEV" );
  /**
    This enumerator specifies that the output property value is the scalar count of 
    the most populated bin in a histogram of the mapped input mesh data values.<p>
    It is treated as equivalent to HISTOGRAM + USER_DEFINED.
   */
  public static final NodeDataSetupEnum BIN_VALUE = new NodeDataSetupEnum( "BIN_VALUE" );
  /**
    This enumerator specifies that the output property value is the scalar minimum value for 
    the most populated bin in a histogram of the mapped input mesh data values.<p>
    It is treated as equivalent to HISTOGRAM + USER_DEFINED.
   */
  public static final NodeDataSetupEnum BIN_MINIMUM = new NodeDataSetupEnum( "BIN_MINIMUM" );
  /**
    This enumerator specifies that the output property value is the scalar maximum value for 
    the most populated bin in a histogram of the mapped input mesh data values.<p>
    It is treated as equivalent to HISTOGRAM + USER_DEFINED.
   */
  public static final NodeDataSetupEnum BIN_MAXIMUM = new NodeDataSetupEnum( "BIN_MAXIMUM" );
  /**
    This enumerator specifies that the output property value is the scalar value of the index for 
    bin (0 based) that is most populated in a histogram of the mapped input mesh data values.<p>
    It is treated as equivalent to HISTOGRAM + USER_DEFINED.
   */
  public static final NodeDataSetupEnum BIN_INDEX = new NodeDataSetupEnum( "BIN_INDEX" );
  /**
    This enumerator is not used for any calculations but is useful when manipulating 
    histogram property values when the type has been set to HISTOGRAM. For example, 
    a user may want to use the BIN_VALUE to supply the output property value for 
    an output property.
   */
  public static final NodeDataSetupEnum USER_DEFINED = new NodeDataSetupEnum( "USER_DEFINED" );


  /**
   * These enumerators carry only a string id and no integer value, so unlike the property
   * enumerators they have no numeric order to rely on.
   */
  private NodeDataSetupEnum( String id )
  {
    // Identity comes from the id string passed here. Each constant's id matches its field name.
    super( id ); 
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } } 
}
