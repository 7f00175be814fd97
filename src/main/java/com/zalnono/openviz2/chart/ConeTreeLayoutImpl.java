package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * Places nodes level by level: radii are computed bottom-up from node sizes, then children are
 * spread round their parent's cone, top-down.
 */
public abstract class ConeTreeLayoutImpl extends TreeLayoutAlgorithm
{
    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    protected TreeChartLevelSpacingCalcEnum _levelSpacingCalcMethod = TreeChartLevelSpacingCalcEnum.LOCAL;

    protected double _levelSpacingScale = 1.5;

    protected double _radiusScale = 1.0;
    protected boolean _balloonStyle;

    public ITreeLayoutAlgorithm.Result getTreeCoordinates( ArrayInt parents )
    {
        _treeUtil = new TreeUtil ( parents );

        int rootNode = _treeUtil.getRootNode();
        // A negative root means the parent array yields no tree, so no coordinates are returned.
        if ( rootNode < 0 )
            return null;

        // allocate the level thickness array
        int numLevels = _treeUtil.getNumLevels ();
        _levelThickness = new float[numLevels];
        // have the root node apply the thickness of the root layer
        _levelThickness[0] = (float) getNodeSize ( rootNode ).getValue ( _yAxis );

        // calculate the cone radiuses and the thickness of the tree layers
        calculateConeRadiuses ();

        // we will store the layer depths for each level here
        double[] layerDepths = calculateLevelDepths ( numLevels );

        // Array covers every index up to the highest node number, so node numbers can be used
        // directly as indices.
        int numNodes = _treeUtil.getMaxNode() + 1;
        ArrayPointFloat3 treeCoordinates = new ArrayPointFloat3 ( new Dimensions ( numNodes ) );
        PointFloat3 coord;

        coord = new PointFloat3();
        if ( !_balloonStyle )
            coord.setValue ( _yAxis, (float)layerDepths[0] );
        else
            _startAngles[rootNode] = 0.0;
        treeCoordinates.setValue ( rootNode, coord );

        // The last level is skipped because its nodes have no children to place.
        for ( int level = 0;  level < numLevels - 1 ; level++ )
        {
            TreeIterator nodeIter = _treeUtil.levelIterator ( level );
            while ( nodeIter.hasMoreNodes () )
            {
                int parentNode = nodeIter.nextNode ();
                double initialAngle;

                double coneRadius = _radiuses[parentNode];

                PointFloat3 parentCoord = treeCoordinates.getValue ( parentNode );
                float childDepth = (float)layerDepths[level + 1];

                // calculate the angularQuadrent for the children
                TreeIterator childIter = _treeUtil.childNodeIterator ( parentNode );
                if ( _balloonStyle )
                    initialAngle = _startAngles[parentNode];
                else
                    initialAngle = 0.0;
                if ( childIter.hasMoreNodes () )
                {
                    int firstChildNode = childIter.nextNode ();
                    // A lone child in cone style sits straight below its parent; in balloon style
                    // it still goes out on the circle.
                    if ( _balloonStyle || childIter.hasMoreNodes () )
                    {
                        // place the first child using the real angular space it occupies
                        initialAngle += _radiusesPlusMaxChild[firstChildNode] / coneRadius;
                        if ( _balloonStyle )
                            _startAngles[firstChildNode] = initialAngle + 3.14159265358979;

                        float x = parentCoord.getValue ( _xAxis ) + (float) ( coneRadius * Math.sin ( initialAngle ) );
                        float z = parentCoord.getValue ( _zAxis ) + (float) ( coneRadius * Math.cos ( initialAngle ) );
                        PointFloat3 childCoord = new PointFloat3 ();
                        childCoord.setValue ( _xAxis, x );
                        childCoord.setValue ( _zAxis, z );
                        if ( !_balloonStyle )
                            childCoord.setValue ( _yAxis, childDepth );
                        treeCoordinates.setValue ( firstChildNode, childCoord );

                        int previousChild = firstChildNode;
                        while ( childIter.hasMoreNodes () )
                        {
                            int childNode = childIter.nextNode ();

                            // use a mid point between the previous and this child
                            initialAngle += (   _radiusesPlusMaxChild[previousChild]
                                              + _radiusesPlusMaxChild[childNode] )
                                              / coneRadius;
                            if ( _balloonStyle )
                                _startAngles[childNode] = initialAngle + 3.14159265358979;

                            x = parentCoord.getValue ( _xAxis ) + (float) ( coneRadius * Math.sin ( initialAngle ) );
                            z = parentCoord.getValue ( _zAxis ) + (float) ( coneRadius * Math.cos ( initialAngle ) );

                            childCoord = new PointFloat3 ();
                            childCoord.setValue ( _xAxis, x );
                            childCoord.setValue ( _zAxis, z );
                            if ( !_balloonStyle )
                                childCoord.setValue ( _yAxis, childDepth );
                            treeCoordinates.setValue ( childNode, childCoord );
                            previousChild = childNode;
                        }
                    }
                    else
                    {
                        // should just be flush out from parent in y axis
                        // only one child so keep going
                        coord = new PointFloat3 ();
                        coord.setValue ( _xAxis, parentCoord.getValue ( _xAxis ) );
                        coord.setValue ( _zAxis, parentCoord.getValue ( _zAxis ) );
                        coord.setValue ( _yAxis, childDepth );
                        treeCoordinates.setValue ( firstChildNode, coord );
                    }
                }
            }
        }
        ITreeLayoutAlgorithm.Result result = new ITreeLayoutAlgorithm.Result ( treeCoordinates );

        return result;
    }
    //------------------------------------------------------------------------------
    private void calculateConeRadiuses ()
    {
        // calculate the cone radiuses and the thickness of the layers 

        int numLevels = _treeUtil.getNumLevels ();
        // An empty tree cannot be laid out, so this is treated as an error.
        if ( numLevels == 0 )
            throw new Error ( "there are no layers in the tree" );

        int numNodes = _treeUtil.getMaxNode () + 1;

        _radiuses = new double[numNodes];
        _radiusesPlusMaxChild = new double[numNodes];
        if ( _balloonStyle )
            _startAngles = new double[numNodes];

        double minRadius = 0.0;
        boolean foundMinRadius = false;
        double minNodeHeight = 0.0;
        boolean foundMiniMum = false;

        // find smallest radius for a node
        int nodeNumber;
        // Per-node radius is half the diagonal of the node's footprint across the x and z axes,
        // times the radius scale; e.g. size 6 by 8 with scale 1 gives 5.
        for ( nodeNumber = 0; nodeNumber < numNodes; nodeNumber++ )
        {
            // base radius on x and z dimensions
            float dimX = getNodeSize ( nodeNumber ).getValue ( _xAxis ) / 2.0f;
            float dimZ = getNodeSize ( nodeNumber ).getValue ( _zAxis ) / 2.0f;

            double coneRadius;
                coneRadius = Math.sqrt ( (double)( dimX * dimX + dimZ * dimZ ) ) * _radiusScale;

            // Zero-size nodes are ignored when looking for the minimum, so one empty node does not
            // drive the smallest radius to 0.
            if ( (double)coneRadius > 0.0 )  // but in case there is a zero dimension then dont use it
                if ( !foundMinRadius || (double)coneRadius < minRadius )
                {
                    minRadius = (double)coneRadius;
                    foundMinRadius = true;
                }
            _radiuses[nodeNumber] = (double)coneRadius;
            _radiusesPlusMaxChild[nodeNumber] = (double)coneRadius;

            double nodeHeight = getNodeSize ( nodeNumber ).getValue ( _yAxis );
            if ( nodeHeight > 0.0 ) // but dont use zero dimension
                if ( !foundMiniMum || nodeHeight < minNodeHeight )
                {
                    minNodeHeight = (double)nodeHeight;
                    foundMiniMum = true;
                }
        }
        // Without a positive radius and height to fall back on, zero-sized nodes could not be
        // given any space.
        if ( !foundMinRadius || !foundMiniMum )
            throw new Error ( "all nodes either a zero height or radius, cannot layout tree" );

        // for all the levels from the second to last, to the first, starting from the base of the tree,
        // to the top, then set the radii for this level nodes
        int level;
        // Bottom-up, so every child's extent is final before its parent uses it.
        for ( level = numLevels - 2; level >= 0; level-- )
        {
            TreeIterator nodesInLevel = _treeUtil.levelIterator ( level );
            // Each level is at least as thick as the smallest positive node height.
            float maxLayerThickness = (float) minNodeHeight;
            while ( nodesInLevel.hasMoreNodes () )
            {
                int parentNode = nodesInLevel.nextNode ();
                ArrayInt childNodes = _treeUtil.getChildNodes ( parentNode );
                int numChildren = childNodes.getNumValues ();
                if ( numChildren > 0 )
                {
                    // scan children for max size
                    double childMaxRadius = 0.0;
                    double childTotalRadius = 0.0;
                    int childNum;
                    for ( childNum = 0; childNum < numChildren; childNum++ )
                    {
                        int childNodeNumber = childNodes.getValue ( childNum );
                        double furthestChildNodeRadius = _radiusesPlusMaxChild[childNodeNumber];
                        // Zero-size children borrow the minimum radius so they still take angular
                        // space.
                        if (furthestChildNodeRadius <= 0.0)
                        {
                            furthestChildNodeRadius = minRadius;
                            _radiuses[childNodeNumber] = minRadius;
                            _radiusesPlusMaxChild[childNodeNumber] = minRadius;
                        }

                        if ( furthestChildNodeRadius > childMaxRadius )
                            childMaxRadius = furthestChildNodeRadius;

                        childTotalRadius += furthestChildNodeRadius;

                        float childThickness = getNodeSize ( childNodeNumber ).getValue ( _yAxis );
                        if ( childThickness > maxLayerThickness )
                            maxLayerThickness = childThickness;
                    }
                    if ( numChildren  == 1 )
                    {
                        // all we can do with one child is use the child radius
                        if ( _balloonStyle )
                        {
                            _radiuses[parentNode] += childMaxRadius;
                            _radiusesPlusMaxChild[parentNode] = _radiuses[parentNode] + childMaxRadius;
                        }
                        else
                        {
                            if ( _radiusesPlusMaxChild[parentNode] < childMaxRadius )
                                _radiusesPlusMaxChild[parentNode] = childMaxRadius;
                        }
                    }
                    else
                    {
                        // work out the angular space - we know the child radus we want so we just have to
                        // work out what angular space it represents and therefore how wide

                        // we know the total angular space available, 2*PI
                        // and we know the total radius that the children will get
                        // so, for each child, work out the angle it will represent by the ratio of its radius to total 
                        // then, using the angle and the child radius, work out how long of a line we used for it
                        double parentNodeRadius = 0.0;
                        for ( childNum = 0; childNum < numChildren; childNum++ )
                        {
                            int childNodeNumber = childNodes.getValue ( childNum );
                            double requiredRadius;
                            double childFurthestRadius = _radiusesPlusMaxChild[childNodeNumber];

                            // A child spanning more than half the circle cannot be made to fit by
                            // the chord formula, so its own extent is used as the radius.
                            if ( childFurthestRadius > childTotalRadius / 2.0 )
                                requiredRadius = childFurthestRadius;
                            else
                            {
                                // calc implied radius
                                double impliedRadius = Math.sin ( childFurthestRadius  / 
                                            childTotalRadius * 6.283185307178 / 2.0 );
                                requiredRadius = childFurthestRadius / impliedRadius;
                            }
                            // see if we have to increase the parent radius
                            if ( requiredRadius > parentNodeRadius )
                                parentNodeRadius = requiredRadius;
                        }
                        if ( _balloonStyle )
                        {
                            // Balloon style grows the radius when the parent's own size would
                            // overlap its children.
                            double farestAngle = parentNodeRadius - childMaxRadius;
                            double distanceNodeSizeDistance = _radiuses[parentNode] - farestAngle;
                            // no space between points so extend radius to make room for parent node
                            if ( distanceNodeSizeDistance > 0.0 )
                                parentNodeRadius += distanceNodeSizeDistance;

                        }

                        // now we have radius, work out length of arc for all children and create the new
                        // childGenerationRadius value for the next generation
                        double appliedChildTotalRadius = 0.0;
                        for ( childNum = 0; childNum < numChildren; childNum++ )
                        {
                            int childNodeNumber = childNodes.getValue ( childNum );
                            // Arc = R * theta / 2, the half-span used when placing children; this
                            // replaces the child's extent for the angular steps later.
                            double childNodeArc = parentNodeRadius * 
                                            ( _radiusesPlusMaxChild[childNodeNumber] / childTotalRadius * 6.283185307178 ) / 2.0;
                            // update child radius
                            _radiusesPlusMaxChild[childNodeNumber] = childNodeArc;

                            // ajust the generation radius
                            appliedChildTotalRadius += childNodeArc;
                        }
                        // assign parent distance and update childGenerationRadius
                        _radiuses[parentNode] = parentNodeRadius;
                        // Extent of the parent includes its cone plus its widest child, and never
                        // shrinks.
                        if ( _radiusesPlusMaxChild[parentNode] < ( parentNodeRadius + childMaxRadius ) )
                            _radiusesPlusMaxChild[parentNode] = parentNodeRadius + childMaxRadius;
                    }
                }
            }
            // Thickness of the child level is the thickest child among all parents in this level.
            _levelThickness[level + 1] = maxLayerThickness;
        }
    }
    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    double[] calculateLevelDepths( int numLevels )
    {
        // Depth of each level is its centre: previous total plus its half-spacing, after which the
        // running total moves on by a full spacing. E.g. spacings 1 then 2 give centres 1 and 4.
        double[] layerDepth = new double[numLevels];

        // assign the layer depth values
        double previousLayerPosition = 0.0;

        double layerPosition;
        int i;
        for ( i = numLevels - 1; i >= 0; i-- )
        {
            // depth of layer, initially the thickness of the layer in question
            // then turn it into real depth by adding to differences in depths of all layers above
            // then turn it into difference between the layer in question and the previous layer 
            // so that we can update the previous layer depth easily

            double layerScale;
            // LOCAL scales the level's own thickness; FIXED uses the scale as-is for every level.
            if ( _levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.LOCAL )
            {
                layerScale = _levelThickness[_reversed ? i : numLevels - i - 1] * _levelSpacingScale;
            }
            else
            if ( _levelSpacingCalcMethod == TreeChartLevelSpacingCalcEnum.FIXED )
            {
                layerScale = _levelSpacingScale;
            }
            else
            {
                throw new Error ( "unknown level spacing calculation method" );
            }

            // layers may be flipped
            int depthIndex;
            // Reversed keeps level i at the i-th depth counted from the deep end, so the root gets
            // the greatest depth.
            if ( _reversed )
                depthIndex = i;
            else
                depthIndex = numLevels - i - 1;

            layerPosition = previousLayerPosition + layerScale;

            previousLayerPosition += layerScale * 2;

            // assign
            layerDepth[depthIndex] = layerPosition;
        }
        return layerDepth;
    }

    // members
    private TreeUtil _treeUtil = null;
    private double[] _radiuses = null;
    private double[] _radiusesPlusMaxChild = null;
    private double[] _startAngles = null;
    private float[] _levelThickness = null;
}
