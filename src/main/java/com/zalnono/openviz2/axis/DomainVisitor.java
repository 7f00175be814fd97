/*
 * Walks a scene graph and merges the coordinate extents of each ComponentSceneNode into one x, y,
 * z bounding box held in the visitor's fields. Every visit overload funnels into _visit, group
 * pre- and post-visits do nothing beyond reporting OK, and each call returns OK, so traversal
 * never stops early. The first node that yields extents fixes the expected dimension count, and
 * later nodes with another count are skipped and tallied in _excluded. Read the fields after
 * traversal; if no node contributed, the box stays at the -1 to 1 defaults.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.VisitorBase;

public class DomainVisitor extends VisitorBase
{
    double _xMin = -1.0;
    double _xMax = 1.0;
    double _yMin = -1.0;
    double _yMax = 1.0;
    double _zMin = -1.0;
    double _zMax = 1.0;
    /**
     * Stays -1 until the first contributing node. _init is true only until then, and switches each
     * min/max step below from overwrite to merge.
     */
    int _numDimensions = -1;
    int _excluded = 0;
    boolean _init = true;

    // accumulates the coordinate extents of component nodes; nodes whose
    // dimension count differs from the first one are only counted as excluded
    TraverserResultEnum _visit (ISceneNode node)
    {
        if (node instanceof ComponentSceneNode)
        {
            int numDim = ((ComponentSceneNode)node).getNumCoordinateDimensions ();

            try
            {
                ArrayPointFloat3 dataExtents = null;

                dataExtents = ((ComponentSceneNode)node).getCoordinateExtents ();
                // A node whose extents are null is neither merged nor counted as excluded.
                if (dataExtents != null)
                {
                    if (_init)
                    {
                        _numDimensions = numDim;
                    }
                    else if (numDim != _numDimensions)
                    {
                        _excluded++;
                        return TraverserResultEnum.OK;
                    }

                    // Index 0 holds the minimum corner and index 1 the maximum. For example,
                    // extents (0,0,0)-(2,3,0) followed by (-1,1,0)-(1,5,0) give x from -1 to 2 and
                    // y from 0 to 5.
                    PointFloat3 max = dataExtents.getValue (1);
                    PointFloat3 min = dataExtents.getValue (0);

                    _xMin = (_init ? min.getValue (0) : Math.min (min.getValue (0), _xMin));
                    _xMax = (_init ? max.getValue (0) : Math.max (max.getValue (0), _xMax));
                    _yMin = (_init ? min.getValue (1) : Math.min (min.getValue (1), _yMin));
                    _yMax = (_init ? max.getValue (1) : Math.max (max.getValue (1), _yMax));
                    _zMin = (_init ? min.getValue (2) : Math.min (min.getValue (2), _zMin));
                    _zMax = (_init ? max.getValue (2) : Math.max (max.getValue (2), _zMax));

                    _init = false;
                }
            }
            catch (Exception e)
            {
            }
        }
        return TraverserResultEnum.OK;
    }

    public TraverserResultEnum visit (ISceneNode node)
    {
        return _visit (node);
    }
    public TraverserResultEnum visit (IAttributeSceneNode node)
    {
        return _visit (node);
    }

    public TraverserResultEnum preVisit (IGroupSceneNode node, DrawPassEnum pass)
    {
        return TraverserResultEnum.OK;
    }
    public TraverserResultEnum visit (IGroupSceneNode node)
    {
        return _visit (node);
    }
    public VisitorBase.PostVisitResult postVisit (IGroupSceneNode node, DrawPassEnum pass)
    {
        return new VisitorBase.PostVisitResult (TraverserResultEnum.OK, DrawPassEnum.DONE);
    }
    public TraverserResultEnum visit (IComponentSceneNode node)
    {
        return _visit (node);
    }
}
