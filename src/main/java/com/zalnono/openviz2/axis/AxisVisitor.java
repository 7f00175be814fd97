/*
 * Walks a scene graph during an update pass and builds one axis-aligned bounding box around the
 * extents of every numeric, discrete and date-time axis it meets. Group and component nodes are
 * routed to _visit, which folds each axis's extent points into the running minimum and maximum
 * corners held in _axisExtents. Plain and attribute nodes are not examined. After traversal,
 * getAxisSystemExtents returns the box, or null if no axis reported extents.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IComponentSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.VisitorBase;
import com.zalnono.openviz2.viewer.Context;

class AxisVisitor extends UpdateVisitor {

    /**
       Creates an <CODE>AxisVisitor</CODE> object.
     */
    protected AxisVisitor(Context context) {
        super(context);
        } 

    TraverserResultEnum _visit(ISceneNode node) {
        if (node instanceof NumericAxis || 
            node instanceof DiscreteAxis || 
            node instanceof DateTimeAxis) {
            // Extents are gathered from every such axis, whether or not Debug is on.
            {
                if (node instanceof IGroupSceneNode) {
                    IGroupSceneNode group = (IGroupSceneNode)node;
                    }
                if (node instanceof IAxisComponent) {
                    IAxisComponent axis = (IAxisComponent)node;
                    ArrayPointFloat3 axisExtents = axis.getExtents();
                    if(axisExtents != null) {
                        // The first axis with extents seeds both corners from its first point, so
                        // the box starts at a real point rather than at zero.
                        if (_axisExtents == null) {
                            _axisExtents = new ArrayPointFloat3(new Dimensions(2));
                            _axisExtents.setValue(0, new PointFloat3(axisExtents.getValue(0)));
                            _axisExtents.setValue(1, new PointFloat3(axisExtents.getValue(0)));
                            }
                        PointFloat3 minXYZ = _axisExtents.getValue(0);
                        PointFloat3 maxXYZ = _axisExtents.getValue(1);
                        float xmin = minXYZ.getValue(0);
                        float xmax = maxXYZ.getValue(0);
                        float ymin = minXYZ.getValue(1);
                        float ymax = maxXYZ.getValue(1);
                        float zmin = minXYZ.getValue(2);
                        float zmax = maxXYZ.getValue(2);
                        // Widens the box one point at a time. For example, a first axis with
                        // points (0,0,0) and (10,5,0) gives min (0,0,0) and max (10,5,0). A later
                        // axis with points (-2,1,3) and (4,8,3) then widens them to min (-2,0,0)
                        // and max (10,8,3).
                        for (int i = 0; i < axisExtents.getNumValues(); i++) {

                            PointFloat3 coords = axisExtents.getValue(i);
                            xmin = Math.min(xmin,coords.getValue(0));
                            xmax = Math.max(xmax,coords.getValue(0));                            
                            ymin = Math.min(ymin,coords.getValue(1));
                            ymax = Math.max(ymax,coords.getValue(1));
                            zmin = Math.min(zmin,coords.getValue(2));
                            zmax = Math.max(zmax,coords.getValue(2));
                            }
                        // Writes the widened bounds back into the corner points read from
                        // _axisExtents above.
                        minXYZ.setValue(0, xmin);
                        maxXYZ.setValue(0, xmax);
                        minXYZ.setValue(1, ymin);
                        maxXYZ.setValue(1, ymax);                            
                        minXYZ.setValue(2, zmin);
                        maxXYZ.setValue(2, zmax);                            
                        }
                    }
                }
            }
        // Returns OK for every node, whether it is an axis or not.
        return TraverserResultEnum.OK;
    }
                          
    /**
     * Plain scene nodes and attribute nodes add nothing to the box and return NO_DEEPER.
     */
    @Override
    public TraverserResultEnum visit(ISceneNode o) {
        return TraverserResultEnum.NO_DEEPER;
    }

    @Override
    public TraverserResultEnum visit(IAttributeSceneNode o) {
        return TraverserResultEnum.NO_DEEPER;
    }

    @Override
    public TraverserResultEnum preVisit(IGroupSceneNode o, DrawPassEnum e) {
        return TraverserResultEnum.OK;
    }

    @Override
    public TraverserResultEnum visit(IGroupSceneNode o) {
        return _visit(o);
    }

    @Override
    public VisitorBase.PostVisitResult postVisit(IGroupSceneNode o, DrawPassEnum e) {
        return new VisitorBase.PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
    }

    @Override
    public TraverserResultEnum visit(IComponentSceneNode o) {
        return _visit(o);
    }

    /**
     * Returns a new two-element array holding new points built from the min corner (index 0) and
     * the max corner (index 1), not _axisExtents itself.
     */
    final ArrayPointFloat3 getAxisSystemExtents() {
    
        if (_axisExtents == null)
            return null;
            
        ArrayPointFloat3 ret = new ArrayPointFloat3(new Dimensions(2));
        ret.setValue(0, new PointFloat3(_axisExtents.getValue(0)));
        ret.setValue(1, new PointFloat3(_axisExtents.getValue(1)));
        return ret;
        }

    /**
     * Null until the first axis with non-null extents is visited. After that, index 0 is the
     * minimum corner and index 1 the maximum. Nothing here resets it, so it keeps accumulating
     * across traversals by the same visitor.
     */
    protected ArrayPointFloat3 _axisExtents = null;

}
