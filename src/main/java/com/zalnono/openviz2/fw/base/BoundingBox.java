/*
 * Holds a box as a min and a max corner point, and merges two boxes into the smallest box that
 * encloses both.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.PointFloat3;

public class BoundingBox  
{
    protected PointFloat3 _min;
    protected PointFloat3 _max;

    /**
     * The given points are stored as passed, without copying them or checking that min is at most
     * max.
     */
    public BoundingBox(PointFloat3 min, PointFloat3 max)
    {
        _min = min;
        _max = max;
    }

    public PointFloat3 getMin()
    {
        return _min;
    }

    public PointFloat3 getMax()
    {
        return _max;
    }

    public BoundingBox merge(BoundingBox otherBBox)
    {
        PointFloat3 otherMin = otherBBox.getMin();
        PointFloat3 otherMax = otherBBox.getMax();

        // Takes the smaller of the two min corners and the larger of the two max corners on each
        // axis, in a new box; e.g. (0,0,0)-(1,1,1) merged with (-1,2,0)-(0,3,0.5) gives
        // (-1,0,0)-(1,3,1).
        return new BoundingBox(new PointFloat3(Math.min(_min.getValue(0), otherMin.getValue(0)),
                                               Math.min(_min.getValue(1), otherMin.getValue(1)),
                                               Math.min(_min.getValue(2), otherMin.getValue(2))),

                               new PointFloat3(Math.max(_max.getValue(0), otherMax.getValue(0)),
                                               Math.max(_max.getValue(1), otherMax.getValue(1)),
                                               Math.max(_max.getValue(2), otherMax.getValue(2))));
    }
}
