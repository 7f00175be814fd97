package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.ITreeLayoutAlgorithm;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.TreeCellSetAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

//-------------------------------------------------------------------------------------------------
public class TreeChart extends ComponentSceneNode implements ISimpleFieldDispatched
{
    //------------------------------------------------------------------------------------------
    // Member Variables
    
    // Input
    private ArrayPointFloat3       _rescaledCoords;           // coordinates of the nodes
    private NullMask               _leafNodeRollupStatus;     // status of each leaf node, true=_rolledup, false=in view
    private ITreeLayoutAlgorithm.TreeDirection _treeDirection;// tree direction
    private int                    _planeNormalAxis;          // normal axis of plane
    private int[]                  _planeAxes;                // the two axes (x,y,z) in the plane
    private TreeCellSetAdapter     _treeCellSet;
    /**
     * Indexes both _levelEdges and _levelNodes. The children of a node at this level are looked up
     * at _currentLevel + 1.
     */
    int                            _currentLevel;             // The level in the tree hierarchy being processed (0 = top)
    
    protected Vector               _levelNodes;
    protected Vector               _levelEdges;

    // Billboard text size
    double                        _billboardTextXSize = 0;
    double                        _billboardTextYSize = 0;
    
    // The origin
    static PointFloat3 _ptOrigin = new PointFloat3(0F, 0F, 0F);
    
    //------------------------------------------------------------------------------------------
    private class TreeLevelManager
    {
        public TreeLevelManager(GeometrySceneNode sceneNode)
        {
            _sceneNode = sceneNode;
        }
        
        public GeometrySceneNode getSceneNode()
        {
            return _sceneNode;
        }
        
        /**
         * Null until createGeometry has run, and again after clear.
         */
        public GeometryBuilder.PickMap getPickMap()
        {
            return _pickMap;
        }
        
        public void setBuilder(ShapeBuilder builder)
        {
            _builder = builder;
        }
        
        public ShapeBuilder getBuilder()
        {
            return _builder;
        }
        
        /**
         * Moves the builder's field and pick map onto the scene node, then drops the builder. A
         * second call without a new builder leaves the current field in place.
         */
        public void createGeometry()
        {
            // Create the Field
            if (_builder != null)
            {
                _sceneNode.setField(_builder.getField());
                _pickMap = _builder.getPickMap();
                _builder = null;      
            }
        }
        
        public void clear()
        {
            _sceneNode.setField(null);
            _builder = null;
            _pickMap = null;
        }
        
        //--------------------------------------------------------------------------------------
        // Member variables
        protected GeometrySceneNode       _sceneNode;
        protected ShapeBuilder            _builder;
        protected GeometryBuilder.PickMap _pickMap;
    }
    
    //------------------------------------------------------------------------------------------
    private class NodeLevelManager extends TreeLevelManager
    {
        public NodeLevelManager(TreeLevelNodes treeLevelNodes)
        {
            super(treeLevelNodes);
            _treeLevelNodes = treeLevelNodes;
        }
        
        public void setImageMapArea(int objectId, IDataArrayCollection inputs)
        {
            // Uses the builder currently held, which createGeometry and clear both reset to null,
            // so call this between setBuilder and createGeometry.
            _treeLevelNodes.getImageMapTemplateAttributes().setCurrentImageMapArea(_builder, 0, objectId, inputs);
        }
        
        /**
         * Resets both label and image map template data so values from a previous build are not
         * reused.
         */
        public void initTemplates()
        {
            // Clear the data used for templated labels
            _treeLevelNodes.getLabelTemplateAttributes().initTemplate();
            // Clear the data used for image map templates
            _treeLevelNodes.getImageMapTemplateAttributes().initTemplate();
        }
        
        public TreeLevelNodes getTreeLevelNodes()
        {
            return _treeLevelNodes;
        }
        
        //--------------------------------------------------------------------------------------
        // Member variables
        private TreeLevelNodes _treeLevelNodes;
    }
    
    //------------------------------------------------------------------------------------------
    // location on edge or it's extension that is on the node's bounds
    //------------------------------------------------------------------------------------------
    private PointFloat3 getEdgeIntersectionWithNode(TreeChartNodeStyleEnum nodeStyle,
            PointFloat3 centerCoord, PointFloat3 nodeSize, PointFloat3 edgeCoord)
    {
        // A null size, or a zero extent on either plane axis, makes the edge meet the node center.
        if (nodeSize == null)
            return new PointFloat3(centerCoord);
        
        // make sure that the node has a size in the plane
        float centx = nodeSize.getValue(_planeAxes[0]);
        float centy = nodeSize.getValue(_planeAxes[1]);
        if (Common.isZero(centx) || Common.isZero(centy))
            return new PointFloat3(centerCoord);
        
        if (nodeStyle == TreeChartNodeStyleEnum.CIRCLE)
        {
            return getEdgeIntersectionWithCircle(centerCoord, nodeSize, edgeCoord);
        }
        else if (nodeStyle == TreeChartNodeStyleEnum.RECTANGLE)
        {
            return getEdgeIntersectionWithRectangle(centerCoord, nodeSize, edgeCoord);      
        }
        else if (nodeStyle ==  TreeChartNodeStyleEnum.GLYPH)
        {
            // Glyph and NONE nodes share the rectangle bounds.
            return getEdgeIntersectionWithRectangle(centerCoord, nodeSize, edgeCoord);    
        }
        else if (nodeStyle == TreeChartNodeStyleEnum.NONE)
        {
            return getEdgeIntersectionWithRectangle(centerCoord, nodeSize, edgeCoord);              
        }
        else if (nodeStyle == TreeChartNodeStyleEnum.TRIANGLE)
        {
            return getEdgeIntersectionWithTriangle(centerCoord, nodeSize, edgeCoord);              
        }

        // Any style not listed above returns null.
        return null;
    }
        
    //------------------------------------------------------------------------------------------
    // draw an edge straight from the father node to each of its children
    //------------------------------------------------------------------------------------------
    private void buildMultiDirectionalEdgesToChildren(int fatherIndex,  ArrayInt childIndices,
            ArrayInt edgeIds, boolean templated)
    {
        int numChildren = childIndices.getNumValues();
        // A childless father produces no edges and no edge labels here.
        if (numChildren == 0)
            return;

        PointFloat3 fatherCoord = _rescaledCoords.getValue(fatherIndex);
        // The edge builder for this level must have been set before edges are drawn.
        ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(_currentLevel)).getBuilder();
        
        for (int iChild = 0; iChild < numChildren; iChild++)
        {
            int edgeId = edgeIds.getValue(iChild);
            builder.setObjectId(edgeId);
            
            setCurrentEdgeColor(edgeId);
            
            setCurrentEdgeLineWidth(edgeId);
            
            setCurrentEdgeLinePattern(edgeId);
            
            setCurrentEdgeImageMapTemplate(edgeId);
            
            int childIndex = childIndices.getValue(iChild);
            
            boolean showChildArrow = showChildArrow(edgeId);
            boolean showParentArrow = showParentArrow(edgeId);
            
            PointFloat3 firstPoint;
            PointFloat3 lastPoint;
            PointFloat3 childCoord = _rescaledCoords.getValue(childIndex);
            
            // are father and child in the plan ?
            boolean isPlanar = Common.isZero(fatherCoord.getValue(_planeNormalAxis) - childCoord.getValue(_planeNormalAxis));
            
            TreeChartNodeStyleEnum fatherNodeStyle = getNodeStyle(fatherIndex, _currentLevel);            
            // Use an intersection point at the node bounds if a node will be drawn at the location
            if ((fatherNodeStyle != TreeChartNodeStyleEnum.NONE || 
                    (templated && getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)) &&
                    (isPlanar || fatherNodeStyle == TreeChartNodeStyleEnum.GLYPH))
            {
                firstPoint = getEdgeIntersectionWithNode(fatherNodeStyle, fatherCoord, 
                    getScaledNodeSize(fatherIndex), childCoord);
            }
            else
                firstPoint = new PointFloat3(fatherCoord);

            TreeChartNodeStyleEnum childNodeStyle = getNodeStyle(childIndex, _currentLevel + 1);
            // Reads the next level's node manager, so _levelNodes must hold an entry for
            // _currentLevel + 1 whenever this level has children.
            boolean childTemplated =
                ((NodeLevelManager)_levelNodes.elementAt(_currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
            // Use an intersection point at the node bounds if a node will be drawn at the location
            if ((childNodeStyle != TreeChartNodeStyleEnum.NONE || 
                    (childTemplated && getNodeLabelPosition() == TreeChartLabelPositionEnum.CENTER)) &&
                    (isPlanar || childNodeStyle == TreeChartNodeStyleEnum.GLYPH))
            {
              lastPoint = getEdgeIntersectionWithNode(childNodeStyle, childCoord, 
                    getScaledNodeSize(childIndex), fatherCoord);
            }
            else
                lastPoint = new PointFloat3(childCoord);
            
            // if arrows are used, grow arrows from both ends to the middle of the edge
            ArrayPointFloat3 leftArrow = null;
            if (showChildArrow)
                leftArrow = buildArrow(firstPoint, lastPoint);
            
            ArrayPointFloat3 rightArrow = null;
            if (showParentArrow)
                rightArrow = buildArrow(lastPoint, firstPoint);
            
            // With both arrows, the parent-side arrow points are followed by the child-side arrow
            // points in a single strip.
            if (rightArrow != null && leftArrow != null)
            {
                ArrayUtil.appendArray(rightArrow, leftArrow);
                builder.generateLineStrip(rightArrow);          
            }
            else if (rightArrow != null)
            {
                rightArrow.pushBack(lastPoint); // add a midpoint to prevent gaps
                builder.generateLineStrip(rightArrow);
            }
            else if (leftArrow != null)
            {
                leftArrow.pushBack(firstPoint); // add a midpoint to prevent gaps
                builder.generateLineStrip(leftArrow);
            }
            else
                builder.generateLine(firstPoint, lastPoint);
            
            buildEdgeLabel(edgeId, childIndex, firstPoint, lastPoint);
        }   
    }
    
    //------------------------------------------------------------------------------------------
    // draw one vertical line from fatherNode to the shortest childNode,
    // then draw horizontal line to each of the childNodes
    //------------------------------------------------------------------------------------------
    private void buildUniDirectionalEdgesToChildren(int fatherIndex,  ArrayInt childIndices, 
            ArrayInt edgeIds, boolean templated)
    {
        int numChildren = childIndices.getNumValues();
        boolean showRollupSymbol = showRollupSymbol(fatherIndex);
        
        PointFloat3 fatherCoord = getEdgeEndPoint(fatherIndex, true, templated);
        if (numChildren == 0)
        {
            if (!showRollupSymbol)
            {
                return;
            }
            else
            {
                // check if leaf node is rolled up
                int iLeaf = _treeCellSet.getFirstLeaf(fatherIndex);
                // Null entries in the rollup mask mark rolled-up leaves. A childless father gets a
                // symbol only when its first leaf is rolled up.
                boolean rolledUp = _leafNodeRollupStatus.getNull(iLeaf);
                if (!rolledUp)
                    return;
                
                // display the rollup symbol
                buildRollupSymbol(fatherIndex, fatherCoord, rolledUp);
                return;
            }
        }
        
        ShapeBuilder builder = ((TreeLevelManager)_levelEdges.elementAt(_currentLevel)).getBuilder();
        
        // get the length of the coord along the tree direction for which this chart is created.
        int treeAxis = _treeDirection.getTreeAxis();
        float fatherValue=fatherCoord.getValue(treeAxis); // get the value at treeAxis of fatherCoord

        // compute length of each edge between fatherIndex and its children
        // define childGap as the shortest of these length
        float minChildGap = 0;
        boolean childTempated =
            ((NodeLevelManager)_levelNodes.elementAt(_currentLevel + 1)).getTreeLevelNodes().getLabelTemplateAttributes().hasTemplate();
        for (int i = 0; i < numChildren; i++)
        {
            int childIndex = childIndices.getValue(i);
            PointFloat3 childPt = getEdgeEndPoint(childIndex, false, childTempated);
            
            float valuei = childPt.getValue(treeAxis);
            float edgeLengthi = valuei - fatherValue; // length is positive or
            // negative depending of if right is along the positive or negative direction
            if (i == 0)
                minChildGap = edgeLengthi;
            else if (edgeLengthi < minChildGap)
                minChildGap = edgeLengthi;
        }   // ends of "for i" loop
        
        // The gap between the father node and the horizontal line
        float hDelta = 0;

        // leaderScale determines the distance of bend from favor parent side,
        // expressed in terms of the smallest of all vertical edges
        TreeChartEdgeStyleEnum edgeStyle = getEdgeStyle();
        int verticalEdge; // 1 if a segment is drawn from the father node to the bend
        if (edgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)
        {
            verticalEdge = 1;
            // Places the bend halfway to the nearest child. Example: a gap of 8 puts the bend 4
            // past the father.
            hDelta = minChildGap / 2;
        }
        else if (edgeStyle == TreeChartEdgeStyleEnum.LEADER || edgeStyle == TreeChartEdgeStyleEnum.LEADER_ARCS)
        {
            verticalEdge = 1;
            // Places the bend at a fraction of the nearest child's distance. Example: a gap of 8
            // with a leader scale of 0.25 puts the bend 2 past the father.
            hDelta = minChildGap * (float)getLeaderScale();
        }
        else
            verticalEdge = 0;

        // draw the edge between fatherIndex and its rolledUp status
        if (showRollupSymbol)
        {
            boolean isRollup = false;   
            // A father that still has children is always drawn with the symbol in its expanded
            // state.
            buildRollupSymbol(fatherIndex, fatherCoord, isRollup);
        }
        
        // draw vertical line from father node to the bend
        ArrayPointFloat3 primCoords = new ArrayPointFloat3(new Dimensions(0));
        PointFloat3 start;
        // The shared trunk takes its color, width, pattern and image map from the first child's
        // edge id. edgeIds.getValue(0) is valid because a childless father has already returned.
        if (verticalEdge == 1)
        {
            int edgeId  = edgeIds.getValue(0); // the first edge between father and a child
            builder.setObjectId(edgeId);
            
            setCurrentEdgeColor(edgeId);
            
            setCurrentEdgeLineWidth(edgeId);
            
            setCurrentEdgeLinePattern(edgeId);
            
            setCurrentEdgeImageMapTemplate(edgeId);
            
            start = new PointFloat3(fatherCoord);            
            start.setValue(treeAxis, fatherCoord.getValue(treeAxis) + hDelta);                

            // vertical edge
            primCoords.pushBack(fatherCoord);   
            primCoords.pushBack(start);
         }
        else
        {
            // no vertical edge needed
            start = new PointFloat3(fatherCoord);
            primCoords.pushBack(fatherCoord);
        }
        
        // draw horizontal line as tuples of (start,end)
        if (edgeStyle == TreeChartEdgeStyleEnum.STRAIGHT_LINE) // Straight Line style
        {
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
                
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);
                
                boolean showParentArrow = showParentArrow(edgeId);
                
                // if arrow of this child is used, grow it
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(start, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                
                // If this is the parent's arrow, convert so layout node end is end of tail
                if (showParentArrow)
                {
                    // convert arrow so node size starts at end of tail
                    PointFloat3 rebuildEnd = buildArrow(end, PointFloat3.add(start, 
                            PointFloat3.subtract(end, start).multiply(.15F)), childArrowPrims);
                    builder.generateLineStrip(childArrowPrims);
                    childArrowPrims.setValue(0, rebuildEnd); // Replace the primitive list with the portion that is the tail of the arrow
                    childArrowPrims.setNumValues(1);
                }
                
                if (i == 0)
                {       
                    // primCoords reversed is bend then father, so the first child's strip
                    // continues through the trunk without a separate primitive.
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }
                else
                    childArrowPrims.pushBack(start);    // add the extra point returned by the arrow to the arc prim in order to prevent gaps
                
                builder.generateLineStrip(childArrowPrims);
                
                buildEdgeLabel(edgeId, childIndex, start, end);
            } // ends of "for i" loop   
        
        } // done traversing all children
        else if (edgeStyle == TreeChartEdgeStyleEnum.LEADER) // Leader style
        {
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
                
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);

                PointFloat3 tVal = new PointFloat3(end);
                // tVal lies hDelta short of the child along the tree axis, so the last leg is
                // parallel to the trunk. The label is placed on the start-to-tVal part.
                tVal.setValue(treeAxis, end.getValue(treeAxis)-hDelta);

                boolean showParentArrow = showParentArrow(edgeId);
                
                // if arrow of this child is used, grow it
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(tVal, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                childArrowPrims.pushBack(tVal); // add the arrow start point
                
                // If this is the parent's arrow, convert so layout node end is end of tail
                if (showParentArrow)
                {
                    // convert arrow so node size starts at end of tail
                    PointFloat3 rebuildEnd = buildArrow(tVal, PointFloat3.add(start, 
                        PointFloat3.subtract(tVal, start).multiply(.15F)), childArrowPrims);
                    builder.generateLineStrip(childArrowPrims);
                    childArrowPrims.setValue(0, rebuildEnd); // Replace the primitive list with the portion that is the tail of the arrow
                    childArrowPrims.setNumValues(1);
                }
                
                if (i == 0)
                {       
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }
                else
                    childArrowPrims.pushBack(start); // add the extra point returned by the arrow to the arc prim in order to prevent gaps
                // Add the final shaft of the childArrow
                
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, start, tVal);
            }   // done traversing all children
        }
        else if (edgeStyle == TreeChartEdgeStyleEnum.RIGHT_ANGLE)    // Right Angle style
        {                        
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
                
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);

                PointFloat3 tVal = new PointFloat3(end);
                // tVal is end moved onto the bend's tree-axis coordinate. The tVal-to-start part
                // lies across the tree axis, and the tVal-to-end part runs along it.
                tVal.setValue(treeAxis, start.getValue(treeAxis)); // adjust x of tVal to x of fatherCoord

                boolean showParentArrow = showParentArrow(edgeId);
                
                // if arrow of this child is used, grow it
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(tVal, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                
                // If this is the parent's arrow, convert so layout node end is end of tail
                if (showParentArrow)
                {
                    // make a smaller arrow pointing to parent label
                    // by moving the arrow tip halfway to avoid parent label
                    double aSize = getArrowSize().getValue(_planeAxes[1]);                                  
                    
                    // The parent arrow is shortened so its tip sits half the arrow size, measured
                    // on the second plane axis, from tVal toward end. This keeps the tip off the
                    // parent label.
                    PointFloat3 rebuildEnd = buildArrow(end, PointFloat3.add(tVal,
                            PointFloat3.subtract(end, tVal).normalize().multiply((float)(aSize/2.0))), childArrowPrims);
                    builder.generateLineStrip(childArrowPrims);
                    childArrowPrims.setValue(0, rebuildEnd); // Replace the primitive list with the portion that is the tail of the arrow
                    childArrowPrims.setNumValues(1);
                }
                
                childArrowPrims.pushBack(tVal); // Add the arrow tail endpoint
                // Generate this arrowhead or pass to father
                if (i == 0)
                {   
                    
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }
                else
                    childArrowPrims.pushBack(start);    // add the extra point returned by the arrow to the arc prim in order to prevent gaps
                
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, tVal, end);
            }   // done traversing all children
        }
        else if (edgeStyle == TreeChartEdgeStyleEnum.ARCS)    // Arc style
        {            
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
            
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);
                
                PointFloat3         tVal = null;
                boolean             showParentArrow = showParentArrow(edgeId);
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                {
                    // The child arrow starts a full minChildGap before end along the tree axis.
                    // Without a child arrow the list starts empty, and the arc's first point
                    // (k=15) is end itself.
                    tVal = new PointFloat3(end);
                    tVal.setValue(treeAxis, tVal.getValue(treeAxis) - minChildGap);
                    childArrowPrims = buildArrow(tVal, end);
                }
                else 
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                
                 
                // Generate the quadrant of a circle from start->end to end->start
                // requires start < end
                PointFloat3 complement = new PointFloat3(start);
                complement.setValue(treeAxis, end.getValue(treeAxis));
                PointFloat3 xVec = PointFloat3.subtract(start, complement);
                PointFloat3 yVec = PointFloat3.subtract(end, complement);
                int divs = 15;
                PointFloat3 b1 = null;
                PointFloat3 y1 = null;
                // Sweeps a quarter circle from angle pi/2 down to 0 in 15 steps, so the first
                // point is end and the last is start. Example: with start at (0,0) and end at
                // (10,6), tree axis first, complement is (10,0), and the sweep gives (10,6) at
                // k=15, (5,5.2) at k=10 and (0,0) at k=0.
                for (int k = divs; k >= 0; k--)
                {
                    PointFloat3 c1 = new PointFloat3(complement);
                    double t1 = 1.570796326795*k/divs;
                    for (int l = 0; l < 3; l++)
                    {
                        if (l == treeAxis)
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.cos(t1)*xVec.getValue(l));
                        }
                        else
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.sin(t1)*yVec.getValue(l));
                        }
                    }
                    
                    // k == 10 is one third of the way along the arc from end toward start, and
                    // this point is used as the anchor for the edge label.
                    if (k == 10)
                        b1 = new PointFloat3(c1);
                    
                    // Make arrowhead when close
                    if (showParentArrow && k == 4)
                    {
                        // Use a midpoint to generate a tail
                        PointFloat3 rebuild = buildArrow(y1, c1, childArrowPrims);
                        builder.generateLineStrip(childArrowPrims);
                        childArrowPrims.setValue(0, rebuild);
                        childArrowPrims.setNumValues(1);
                    }
                    else 
                        childArrowPrims.pushBack(c1);
                    
                    y1 = c1;
                }
                
                // Only the first child's strip walks back along the trunk to the father, so the
                // trunk is drawn once. Unlike the straight styles, no start point is added for the
                // other children because the arc already ends at start.
                if (i == 0)
                {   
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }                
                
                // Build the line segment
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, b1);
            }
        }// done traversing all children
        else if (edgeStyle == TreeChartEdgeStyleEnum.LEADER_ARCS)    // Leader Arcs
        {
            for (int i = 0; i < numChildren; i++)
            {
                int edgeId  = edgeIds.getValue(i);
                builder.setObjectId(edgeId);
                
                setCurrentEdgeColor(edgeId);
            
                setCurrentEdgeLineWidth(edgeId);
                
                setCurrentEdgeLinePattern(edgeId);
                
                setCurrentEdgeImageMapTemplate(edgeId);
                
                // The begin point for each child tree
                int childIndex = childIndices.getValue(i);
                PointFloat3 end = getEdgeEndPoint(childIndex, false, childTempated);

                // Create a leader copy of the endpoint               
                PointFloat3 tVal = new PointFloat3(end);                
                tVal.setValue(treeAxis, end.getValue(treeAxis) - hDelta);
                
                boolean showParentArrow = showParentArrow(edgeId);                  
                ArrayPointFloat3 childArrowPrims;
                if (showChildArrow(edgeId))
                    childArrowPrims = buildArrow(tVal, end);
                else
                {
                    childArrowPrims = new ArrayPointFloat3(new Dimensions(0));
                    childArrowPrims.pushBack(end);
                }
                
                // Generate the quadrant of a circle from start->end to end->start
                // requires start < end
                PointFloat3 complement = new PointFloat3(start);
                complement.setValue(treeAxis, tVal.getValue(treeAxis));
                PointFloat3 xVec = PointFloat3.subtract(start, complement);
                PointFloat3 yVec = PointFloat3.subtract(tVal, complement);
                int divs = 15;
                PointFloat3 b1 = null;
                PointFloat3 y1 = null;
                for (int k = divs; k >= 0; k--)
                {
                    PointFloat3 c1 = new PointFloat3(complement);
                    double t1 = 1.570796326795*k/divs;
                    for (int l = 0; l < 3; l++)
                    {
                        if (l == treeAxis)
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.cos(t1)*xVec.getValue(l));
                        }
                        else
                        {
                            c1.setValue(l, c1.getValue(l) + (float)Math.sin(t1)*yVec.getValue(l));
                        }
                    }                
                    if (k == 10)
                        b1 = new PointFloat3(c1);
                    
                    // Make arrowhead when close
                    if (showParentArrow && k == 4)
                    {
                        // Use a midpoint to generate a tail
                        PointFloat3 rebuild = buildArrow(y1, c1, childArrowPrims);
                        builder.generateLineStrip(childArrowPrims);
                        childArrowPrims.setValue(0, rebuild);
                        childArrowPrims.setNumValues(1);
                    }
                    else 
                        childArrowPrims.pushBack(c1);
                    
                    y1 = c1;
                }
                
                if (i == 0)
                {   
                    for (int j = primCoords.getNumValues()-1; j >= 0; j--)
                        childArrowPrims.pushBack(primCoords.getValue(j));
                }                
                
                // Build the leader endpoint of each arc, plus endarrow
                builder.generateLineStrip(childArrowPrims);
                buildEdgeLabel(edgeId, childIndex, b1);
            }   // done traversing all children
        } // done leader arc style
    }
    
   
    
    //------------------------------------------------------------------------------------------
    // Checks to see if a change has occurred in the billboard size of the text.
    // This happens if the text component size or rotation changes. The reason we check
    // for this is that if it has changed we need to rebuild the template label (clear and redraw).
    // If it hasn't changed we simply need to update the text position.
    // Note that '0' is used to check for size since that is pretty much the largest character.
    //------------------------------------------------------------------------------------------   
    private boolean billBoardTextSizeChanged(Context context)
    {
        String testString = "0";
        PointFloat3 translate = _ptOrigin;
        ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(4));

        extents = context.getTextExtents(testString, true, translate, null);
        
        // Corners 0 to 1 of the returned extents span the text width, and corners 1 to 2 span its
        // height.
        double xSize = extents.getValue(1).getValue(0) - extents.getValue(0).getValue(0);
        double ySize = extents.getValue(2).getValue(1) - extents.getValue(1).getValue(1);

        // Has the label size changed ?
        boolean bChanged;
        // The 0.1 tolerance keeps small floating point drift from forcing a rebuild. The stored
        // sizes start at 0, so the first call normally reports a change.
        if ( !Common.isEqual(xSize, _billboardTextXSize, 0.1) || !Common.isEqual(ySize, _billboardTextYSize, 0.1))
            bChanged = true;
        else
            bChanged = false;

        // The stored sizes are updated even when nothing changed, so each call compares against
        // the previous call's sizes.
        _billboardTextXSize = xSize;
        _billboardTextYSize = ySize;

        return bChanged;
    }    
}
