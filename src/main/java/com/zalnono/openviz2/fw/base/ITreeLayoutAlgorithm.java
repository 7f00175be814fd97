package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * This algorithm interface should be implemented by algorithms used to layout
 * arrays of nodes within a tree. The general concept is that the tree
 * is laid out in a single direction along one axis. Sibling nodes are laid out
 * along the other two axes. 
*/
public interface ITreeLayoutAlgorithm
{
  /**
   * Sets a list of scales values for each node in the tree. Nodes that are null are ignored. 
   *
   * @param scales  an Array of PointFloat3s for each node specifying the scale of the node
   * in each dimension.
   * @param nullMask - Mask defining array values that are considered to be null data.
   */
  public void setNodeScales(Array scales, NullMask nullMask);
  
  
  /**
   * If <code>setNodeScales()</code> has not been called first then this method will be called.
   * It defines the gap in distance between individual nodes in each x, y, and z dimension. A tree direction
   * axis specifies the dimension in which the tree increases in depth. See <code>getTreeDirection()</code>
   * for more information.
   *
   * @param nodeSize spacing between individual nodes in the tree.
   */
  public void setNodeSize(PointFloat3 nodeSize);
      
  /**
   * Called whenever a data sink component is attached to the field. This will be called once per component
   * when the map is set up.
   *
   * @param component the data sink component that has been attached.
   */
  public void attachedComponent(IDataSinkComponent component);

  /**
   * Called whenever an attached data sink component is detached from the field. This is always called once
   * per component that was originally attached.
   *
   * @param component  the data sink component that has been detached.
   */
  public void unattachedComponent(IDataSinkComponent component);

  /**
   * Calculates the coordinates of nodes in the tree.
   *
   * @param vertexIndices an array of integers for each node index that should be returned. If the array contains
   * integers less than 0 then the corresponding return coordinate is null.
   * @return returns an Result containing an array of coordinates for each node in the tree.
   * The input PointFloat3 values represent the scale for each node.
   */
  public Result getTreeCoordinates(ArrayInt vertexIndices);
  
  /**
   * Returns the information about the direction in which the tree graph increases depth.
   * The treeAxis property can either be 0 (x), 1(y), 2(z), or -1(not-set). The reverse property
   * is true if the direction of the tree is reversed. In other words larger depth numbers extend
   * toward negative infinity in the tree axis dimension.
   * 
   * @return the direction of the tree. For example if the tree is laid out in the y axis and is
   * reversed then this value would have axis=1 and reversed=true.
   */
  public TreeDirection getTreeDirection();
  
  /**
   * This class contains the result of <code>getTreeCoordinates()</code>
  */
  public static class Result
  {
    /**
     * Coordinates line up index for index with the vertexIndices passed to getTreeCoordinates.
     */
    protected ArrayPointFloat3 _coordinates;
    protected NullMask _nullMask;
    
    /**
     * Constructor for when there is no NullMask
     */
    public Result(ArrayPointFloat3 coordinates)
    {
      _coordinates = coordinates;
      // No mask means no coordinate is null. A negative vertex index still yields a null
      // coordinate, so that case must use the two-argument constructor.
      _nullMask = null;
    }
    
    /**
     * Constructor
     */
    public Result(ArrayPointFloat3 coordinates, NullMask nullMask)
    {
      _coordinates = coordinates;
      _nullMask = nullMask;
    }
    
    /**
     * @return an ArrayPointFloat3 containing the results of <code>getTreeCoordinates()</code>
     */
    public ArrayPointFloat3 getCoordinates()
    {
      return _coordinates;
    }
    
    /**
     * @return NullMask that tells which values are null
     */
    public NullMask getNullMask()
    {
      return _nullMask;
    }
  }


  /**
   * Contains information how how the tree graph is layed out in space. A TreeDirection
   * has both a tree axis and a reversed flag. 
   */
  public static class TreeDirection
  {
    private int _axis;
    private boolean _reversed;

    /**
     * Builds a non-reversed direction, so depth grows toward positive values on the given axis.
     */
    public TreeDirection(int axis)
    {
      _axis = axis;
      _reversed = false;
    }

    /**
     * Constructor 
     *
     * @param axis specifes the axis in which the tree should be laid out. Possible values
     * are 0 (x), 1 (y), and 2 (z). 
     * @param reversed specifies whether the layout direction should increase (false) or decrease (true)
     * along the axis.
     */
    public TreeDirection(int axis, boolean reversed)
    {
      _axis = axis;
      _reversed = reversed;
    }

    /**
     * Axis -1 marks the direction as unset. Compare with getTreeAxis() == -1 before using the
     * value as an x/y/z index.
     */
    public TreeDirection()
    {
      _axis = -1;
      _reversed = false;
    }

    /**
     * Two directions are equal only when both axis and reversed flag match. For example, (1, true)
     * differs from (1, false). hashCode is not overridden, so equal instances may hash differently
     * in hash-based collections.
     */
    public boolean equals(Object o)
    {
      boolean equals;

      // instanceof is false for null, so equals(null) returns false without throwing.
      if (o instanceof TreeDirection)
      {
        TreeDirection treeDirection = (TreeDirection) o;

        if (treeDirection.getTreeAxis() == getTreeAxis() &&
          treeDirection.isReversed() == isReversed())
        {
          equals = true;
        }
        else
        {
          equals = false;
        }
      }
      else
      {
        equals = false;
      }

      return equals;
    }

    /**
     * Returns the axes along which the tree graph increases depth. Possible values are 0 (x axis), 1 (y axis),
     * and 2 (z axis). A value of -1 represents an unset value.
     *
     * @return the axes in which the tree graph increases depth.
     */
    public int getTreeAxis()
    {
      // Returns 0, 1, 2 or -1. The constructors do not check the value, so other integers can be
      // stored and returned.
      return _axis;
    }

    /**
     * If true then the tree axis direction is reversed where depth increases along the negative axis.
     *
     * @return reversed if true then depth increases along negative axis direction
     */
    public boolean isReversed()
    {
      // True means larger depth numbers move toward negative infinity on the tree axis. For axis 1
      // reversed, deeper nodes have smaller y.
      return _reversed;
    }
  }
}
