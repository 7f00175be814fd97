package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * A hierarchy built from the columns (node data arrays) of a table field.
 * <p>
 * Each level of the hierarchy is given by a node data array and a binned or discrete
 * axis map: the values of the array are mapped to the bins of the axis map, and each
 * bin becomes a tree node below the node of the level above. The first level added is
 * the top level below the root.
 * </p>
 * The tree is available as a field (laid out with the <code>layout</code> property)
 * and as a hierarchical axis map.
 */
public interface IHierarchyInfo
{
  /**
   * Adds a level to the bottom of the hierarchy.
   * @param fieldIndex the index of the node data array to bin at this level
   * @param axisMap the source of the binned or discrete axis map giving the bins
   */
  public void addLevel(int fieldIndex, IAxisMapSource axisMap);

  /**
   * Adds a level to the bottom of the hierarchy.
   * @param fieldIndex the index of the node data array to bin at this level
   * @param axisMap the source of the binned or discrete axis map giving the bins
   * @param addLabels whether the bin labels of this level are added as node data to the output field
   */
  public void addLevel(int fieldIndex, IAxisMapSource axisMap, boolean addLabels);

  /**
   * Adds a level to the bottom of the hierarchy.
   * @param fieldIndex the index of the node data array to bin at this level
   * @param axisMap the source of the binned or discrete axis map giving the bins
   * @param addLabels whether the bin labels of this level are added as node data to the output field
   * @param includeEmptyBins whether the bins of this level that hold no value are kept as tree nodes
   */
  public void addLevel(int fieldIndex, IAxisMapSource axisMap, boolean addLabels, boolean includeEmptyBins);

  /**
   * Removes all levels.
   */
  public void clearLevels();

  /**
   * @return whether the bin labels are added as node data to the output field, for
   * levels added without an addLabels argument
   */
  public boolean getAddLevelLabels();

  /**
   * Sets whether the bin labels are added as node data to the output field, for levels
   * added without an addLabels argument. The default is false.
   */
  public void setAddLevelLabels(boolean addLevelLabels);

  /**
   * @return whether empty bins are kept as tree nodes, for levels added without an
   * includeEmptyBins argument
   */
  public boolean getIncludeEmptyBins();

  /**
   * Sets whether empty bins are kept as tree nodes, for levels added without an
   * includeEmptyBins argument. The default is false.
   */
  public void setIncludeEmptyBins(boolean includeEmptyBins);

  /**
   * @return the layout of the output field
   */
  public SimpleTreeLayoutEnum getLayout();

  /**
   * Sets the layout of the output field: LINEAR (the default), CONSTANT or GEOMETRIC.
   */
  public void setLayout(SimpleTreeLayoutEnum layout);

  /**
   * Resets a property to its default value.
   * @param property the property, or ALL
   */
  public void resetProperty(HierarchyInfoPropertyEnum property);

  /**
   * @return the source of the tree field
   */
  public IFieldSource getOutputField();

  /**
   * @return the source of the hierarchical axis map of the tree
   */
  public AxisMapSource getOutputAxisMap();
}
