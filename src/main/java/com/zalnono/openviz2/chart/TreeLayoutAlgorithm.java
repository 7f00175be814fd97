/*
 * Holds the node size and node scale data that TreeLayout hands over before each layout, and turns
 * them into per-node sizes for subclasses. TreeLayout calls setNodeSize and setNodeScales, then
 * getTreeCoordinates, so these values must be set before a subclass reads sizes. Attached
 * components are kept in a list so that markDirty can tell each of them the layout has changed.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataSinkComponent;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;

import java.util.Enumeration;
import java.util.Vector;

/* package */ abstract class TreeLayoutAlgorithm implements ITreeLayoutAlgorithm
{
    /**
     * Kept as passed in. getFixedNodeSize and getNodeSize return copies, so callers can change the
     * result without touching the stored size.
     */
    private PointFloat3 _nodeSize = null;
    private Array       _nodeScaleArray = null;
    private NullMask    _nodeScaleNullMask = null;

    /**
     * Each component appears at most once, because attachedComponent skips duplicates. One
     * unattachedComponent call therefore removes it completely.
     */
    private Vector    _components = new Vector();

    protected int       _xAxis;
    protected int       _yAxis;
    protected int       _zAxis;
    protected boolean   _reversed = false;

    public void setNodeScales(Array nodeScaleArray, NullMask nullMask)
    {
        _nodeScaleArray = nodeScaleArray;
        _nodeScaleNullMask = nullMask;
    }

    public void setNodeSize(PointFloat3 nodeSize)
    {
        _nodeSize = nodeSize;
    }

    public void attachedComponent(IDataSinkComponent component)
    {
        if (_components.contains(component))
        {
            return;
        }
        _components.addElement(component);
    }

    public void unattachedComponent(IDataSinkComponent component)
    {
        if (_components.contains(component))
        {
            _components.removeElement(component);
        }
    }

    /**
     * Passes invalidation to every attached component and skips null entries.
     */
    protected void markDirty()
    {
        Enumeration enumeration = _components.elements();
        while (enumeration.hasMoreElements())
        {
            IDataSinkComponent curComp = (IDataSinkComponent)enumeration.nextElement();
            if (curComp != null)
            {
                curComp.markDirty();
            }
        }
    }

    /**
     * Sizes are fixed only when no scale array was set. TreeLayout passes null when nodeScaleIndex
     * is unset.
     */
    protected boolean isNodeSizeFixed()
    {
        if (_nodeScaleArray == null)
        {
            return true;
        }
        return false;
    }

    protected PointFloat3 getFixedNodeSize()
    {
        return new PointFloat3(_nodeSize);
    }

    /**
     * Starts from the base size and applies the scale value for this node. For example, a size of
     * (2,2,2) with an int scale of 3 gives (6,6,6). A PointFloat3 entry is applied with scale
     * instead of multiply.
     */
    protected PointFloat3 getNodeSize(int nodePosition)
    {
        PointFloat3 nodeSize = null;
        if (_nodeScaleArray == null)
        {
            nodeSize = new PointFloat3(_nodeSize);
        }
        else
        {
            if ((_nodeScaleNullMask != null) &&
                 _nodeScaleNullMask.getNull(nodePosition))
            {
                // A null scale gives a default-constructed point instead of an error. TreeLayout's
                // own bounds code throws for the same case.
                nodeSize = new PointFloat3();
            }
            else
            {
                nodeSize = new PointFloat3(_nodeSize);
                Class nodeScaleArrayType = _nodeScaleArray.getDataClass();
                if (nodeScaleArrayType == PointFloat3.class)
                {
                    nodeSize.scale(((PointFloat3[])_nodeScaleArray.getNativeArray())[nodePosition]);
                }
                else
                {
                    float nodeScale;
                    if (nodeScaleArrayType == byte.class)
                    {
                        nodeScale = (float)((byte[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == short.class)
                    {
                        nodeScale = (float)((short[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == int.class)
                    {
                        nodeScale = (float)((int[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == float.class)
                    {
                        nodeScale = (float)((float[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else if (nodeScaleArrayType == double.class)
                    {
                        nodeScale = (float)((double[])_nodeScaleArray.getNativeArray())[nodePosition];
                    }
                    else
                    {
                        // TreeLayout catches this Error around getTreeCoordinates and reports it
                        // as E_ALGORITHM_FAILED.
                        throw new Error("invalid data array type specified by nodeScaleArrayIndex");
                    }
                    nodeSize.multiply(nodeScale);
                }
            }
        }
        return nodeSize;
    }
}
