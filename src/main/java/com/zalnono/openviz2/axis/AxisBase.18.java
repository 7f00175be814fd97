package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

public abstract class AxisBase
    extends ComponentSceneNode
    implements IContextDispatched, IAxisComponent
{
    /**
     * XWALL, YWALL and ZWALL are indexed by _wall, so _wall must be 0 to 5. Each entry minus one
     * gives an axis index 0 to 2, and for every wall the three values form a permutation of 1, 2
     * and 3, so each wall places the three coordinates on different axes.
     */
    protected static final int[] XWALL = { 2,1,1,3,3,2 };
    protected static final int[] YWALL = { 3,3,2,2,1,1 };
    protected static final int[] ZWALL = { 1,2,3,1,2,3 };

    /**
     * Coefficients that map a label's 2D vertex onto the two in-plane axes of the wall.
     */
    protected double _d1,_d2;
    protected double _e1,_e2;
    protected double _f1,_f2;

    protected double _planeLevel;
    protected int _wall;

    protected boolean _measuring;

    protected LabelUnitTextData _labelData[];
    protected int _labelDataCount;
    protected int _labelLevelCount;
    protected AttributeEnum _labelEnds;
    protected Vector _labelBoundingBoxesGeom;
    protected Vector _labelBoundingBoxesSurfaceOpacity;
    protected Vector _labelExtentsGeom;
    protected Vector _labelExtentsSurfaceOpacity;

    // Builds the label bounding boxes or extent boxes, one quadrilateral set per label level.
    protected final void generateLabelBoxes(AxisElementEnum mode, Context context)
    {
        int i, j, l, m;
        int totalLabels;
        int[] labelCount;
        int[] numVisibleLabels;
        int[] startLabelToProcess;
        if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
            _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
            totalLabels = _labelDataCount-1;
        else
            totalLabels = _labelDataCount;
        if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
            _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
            --totalLabels;
        // Nothing is built when suppression removes every label. For example, two labels with
        // SUPPRESS_ENDS leave zero.
        if (totalLabels <= 0) return;
        //set up the geometry
        int xwall = XWALL[_wall]-1;
        int ywall = YWALL[_wall]-1;
        int zwall = ZWALL[_wall]-1;

        int k1 = 0;
        // Slot 0 plus one slot per level. The k1 < _labelLevelCount guard below keeps k1 inside
        // these arrays.
        labelCount = new int[Math.abs(_labelLevelCount) + 1];
        numVisibleLabels = new int[Math.abs(_labelLevelCount) + 1];
        startLabelToProcess = new int[Math.abs(_labelLevelCount) + 1];

        //Construct label level info and compute the number of labels that need a bounding box.
        if( _labelLevelCount == 0 ) {
            // No levels of ticks and labels
            labelCount[k1] = _labelDataCount;
            // With no levels, every label belongs to slot 0, starting at index 0.
            numVisibleLabels[k1] = _labelDataCount;
            startLabelToProcess[k1] = 0;
        } else {
            numVisibleLabels[k1] = 0;
            labelCount[k1] = 0;
            startLabelToProcess[k1] = 0;
            //Label data is sorted in ascending label level order. Count the number of
            //labels including those that have source content So that the geometry
            //arrays can be sized appropriately since not all labels have source
            //content some may not be set
            for (i=0; i<_labelDataCount; ++i)
            {
                // A next-level flag only opens a new slot while slots remain. Any extra flags fold
                // their labels into the last level.
                if (_labelData[i].getNextLevel() && k1 < _labelLevelCount )
                {
                    // Started a new level.
                    ++k1;
                    labelCount[k1] = 1;
                    startLabelToProcess[k1] = i;
                }
                else
                {
                    // continuing with current level
                    ++(labelCount[k1]);
                }
            }
        }

        //Now this has been collected adjust the end labels
        for( i=0; i<=k1; ++i) {
            int labCount = labelCount[i];
            if( _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                    _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
                // This assumes that there is label source content so I should have
                // checked that when counting labels.
                --labCount;
                // Skipping the first label moves the level's start forward by one as well as
                // shortening its count.
                ++startLabelToProcess[i];
            }
            if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                    _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
                // The last label of a level is dropped only when it is included. An excluded last
                // label stays counted, but it is skipped later anyway.
                if (_labelData[startLabelToProcess[i]+labCount-1].getInclude()) {
                    // This assumes that there is label source content so I should
                    // have checked that when counting labels.
                    --labCount;
                }
            }
            labelCount[i] = labCount;
            // Provisional value. It is replaced below by the count of included labels.
            numVisibleLabels[i] = labelCount[i];
        }

        //Find the number of labels at each level that have text.
        for (i=0; i<=k1; ++i)
        {
            int num = 0;
            // m walks the level's labels from its start index, after end suppression.
            for(j=0, m=startLabelToProcess[i]; j<labelCount[i]; ++j,++m) {
                if (_labelData[m].getInclude()) ++num;
            }
            numVisibleLabels[i] = num;
        }

        //Collect all not empty label levels to the start of the allocated array
        //spaces.  labelCount keeps track of how many labels are in each level.
        int realk1=0;
        // Moves the non-empty levels to the front in their original order. Copying in place is
        // sound because realk1 never exceeds i. After this step, levels 0..k1 are all non-empty.
        if (k1 > 0 ) {
            realk1 = -1;
            for(i=0; i<=k1; ++i) {
                if (numVisibleLabels[i] > 0 ) {
                    ++realk1;
                    if ( realk1 != i ) {
                        // This is a visible level, set up its data.
                        numVisibleLabels[realk1] = numVisibleLabels[i];
                        startLabelToProcess[realk1] = startLabelToProcess[i];
                        labelCount[realk1] = labelCount[i];
                    }
                }
            }
            // A value of -1 means no level had a visible label. Level 0 then has zero visible
            // labels, so both loops below skip it.
            k1 = (realk1 == -1)? 0 : realk1;
        }

        double xValue, yValue;
        int validLabels;
        // When measuring, only the axis extents grow. No scene nodes or attributes are created or
        // changed.
        if( _measuring) {
            //This is a measuring situation.  There is no geometry to output,
            //so all we need to do is find the boundary of the boxes.
            //Loop through each level.
            for(int level=0; level<=k1; ++level)
            {
                // Generate the bounding box (or extent box) geometry
                if( numVisibleLabels[level] > 0) {
                    Dimensions dims = new Dimensions(4*numVisibleLabels[level]);
                    ArrayPointFloat3 cornerPoints = new ArrayPointFloat3(dims);
                    //First put four corners into contour field by looping through
                    //each label.

                    // Loop through each label
                    // count of valid labels for which corners generated.
                    validLabels=0;
                    for(l=0, m=startLabelToProcess[level]; l<labelCount[level]; ++l,++m) {
                        //Check whether the text of the label was set
                        if( _labelData[m].getInclude() ) {

                            // Loop through the four corners of the box.
                            // (or extent)
                            for(i=0; i<4; ++i) {
                                //Case 1, Determine the corner vertices of the bounding box.
                                //First calculate the X and Y values of the corner
                                if( mode == AxisElementEnum.LABEL_BOUNDING_BOX ) {
                                    xValue = _labelData[m].getXBoundingVertex(i);
                                    yValue = _labelData[m].getYBoundingVertex(i);
                                    //Insert into corner points array
                                    PointFloat3 corner = new PointFloat3();
                                    // Affine map into the wall plane. With x=3, y=5, _d1=1, _e1=0
                                    // and _f1=2, the xwall coordinate is 3*1+5*0+2=5. The third
                                    // axis is pinned to _planeLevel.
                                    corner.setValue(xwall, (float)(xValue*_d1+yValue*_e1+_f1));
                                    corner.setValue(ywall, (float)(xValue*_d2+yValue*_e2+_f2));
                                    corner.setValue(zwall, (float)_planeLevel);
                                    // Only included labels advance validLabels, so the
                                    // 4*numVisibleLabels points are filled densely with no gaps.
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                } else if( mode == AxisElementEnum.LABEL_EXTENT_BOX ) {
                                    //Case 2, Determine the corner vertices of
                                    //        the extent box.
                                    PointFloat3 corner = new PointFloat3();
                                    // Extent boxes use the background vertices, which are already
                                    // 3D, so the wall transform is not applied.
                                    corner.setValue(0, _labelData[m].getXBackgroundVertex(i));
                                    corner.setValue(1, _labelData[m].getYBackgroundVertex(i));
                                    corner.setValue(2, _labelData[m].getZBackgroundVertex(i));
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                }
                            }
                            ++validLabels;
                        }
                    }
                    // Extents are updated once per level with that level's corner points.
                    updateAxisExtents( cornerPoints);
                }
            }
        } else {
            //Loop through each level.
            for(int level=0; level<=k1; ++level)
            {
                // Generate the bounding box (or extent box) geometry
                if( numVisibleLabels[level] > 0) {
                    Dimensions dims = new Dimensions(4*numVisibleLabels[level]);
                    ArrayPointFloat3 cornerPoints = new ArrayPointFloat3(dims);
                    //First put four corners into contour field by looping through
                    //each label.

                    // Loop through each label
                    // count of valid labels for which corners generated.
                    validLabels=0;
                    for(l=0, m=startLabelToProcess[level]; l<labelCount[level]; ++l,++m) {
                        //Check whether the text of the label was set
                        if( _labelData[m].getInclude() ) {

                            // Loop through the four corners of the box.
                            // (or extent)
                            for(i=0; i<4; ++i) {
                                //Case 1, Determine the corner vertices of the bounding box.
                                //First calculate the X and Y values of the corner
                                if( mode == AxisElementEnum.LABEL_BOUNDING_BOX ) {
                                    xValue = _labelData[m].getXBoundingVertex(i);
                                    yValue = _labelData[m].getYBoundingVertex(i);
                                    //Insert into corner points array
                                    PointFloat3 corner = new PointFloat3();
                                    corner.setValue(xwall, (float)(xValue*_d1+yValue*_e1+_f1));
                                    corner.setValue(ywall, (float)(xValue*_d2+yValue*_e2+_f2));
                                    corner.setValue(zwall, (float)_planeLevel);
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                } else if( mode == AxisElementEnum.LABEL_EXTENT_BOX ) {
                                    //Case 2, Determine the corner vertices of
                                    //        the extent box.
                                    PointFloat3 corner = new PointFloat3();
                                    corner.setValue(0, _labelData[m].getXBackgroundVertex(i));
                                    corner.setValue(1, _labelData[m].getYBackgroundVertex(i));
                                    corner.setValue(2, _labelData[m].getZBackgroundVertex(i));
                                    cornerPoints.setValue(validLabels*4+i, corner);
                                }
                            }
                            ++validLabels;
                        }
                    }
                    //Make contour field
                    UnstructuredField field = new UnstructuredField(cornerPoints);
                    // One quadrilateral per included label. It reads the four consecutive points
                    // written for that label.
                    QuadrilateralCellSet quadCell = new QuadrilateralCellSet(validLabels);
                    field.addCellSet(quadCell);

                    if( mode == AxisElementEnum.LABEL_BOUNDING_BOX ) {
                        // The node lists are indexed by level. A single addElement lands at index
                        // level only when the list already holds exactly level entries, which
                        // holds because levels are visited in ascending order without gaps.
                        if( _labelBoundingBoxesGeom.size() < level+1) {
                            //Need to add this to the list.
                            _labelBoundingBoxesGeom.addElement(
                                    new GeometrySceneNode(field));
                            // A node is attached as a child only when it is first created. Later
                            // calls reuse it through setField and make it visible again.
                            addChild((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level));
                        } else {
                            //Already have this element.
                            ((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level)).setField(field);
                            ((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level)).setVisible(true);
                        }
                        // The surfaceOpacity attribute is created and added to the node's
                        // attribute list once per level. Later calls only reset its value.
                        if (_labelBoundingBoxesSurfaceOpacity.size() < level+1) {
                            AttributeList attrList = ((GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(level)).getAttributeList();
                            _labelBoundingBoxesSurfaceOpacity.addElement(
                                    new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE));
                            attrList.addAttribute((AttributeNumber)_labelBoundingBoxesSurfaceOpacity.elementAt(level));
                        }
                        // The opacity is reset to 0 on every call, not only when the attribute is
                        // created.
                        if( _labelBoundingBoxesSurfaceOpacity.elementAt(level) != null)
                            ((AttributeNumber)_labelBoundingBoxesSurfaceOpacity.elementAt(level)).setValue(new Double(0));
                    } else if( mode == AxisElementEnum.LABEL_EXTENT_BOX ) {
                        // Same per-level reuse as the bounding box nodes, but kept in separate
                        // lists, so both modes can exist side by side.
                        if( _labelExtentsGeom.size() < level+1) {
                            //Need to add this to the list.
                            _labelExtentsGeom.addElement(
                                    new GeometrySceneNode(field));
                            addChild((GeometrySceneNode)_labelExtentsGeom.elementAt(level));
                        } else {
                            //Already have this element.
                            ((GeometrySceneNode)_labelExtentsGeom.elementAt(level)).setField(field);
                            ((GeometrySceneNode)_labelExtentsGeom.elementAt(level)).setVisible(true);
                        }
                        if (_labelExtentsSurfaceOpacity.size() < level+1) {
                            AttributeList attrList = ((GeometrySceneNode)_labelExtentsGeom.elementAt(level)).getAttributeList();
                            _labelExtentsSurfaceOpacity.addElement(
                                    new AttributeNumber("surfaceOpacity", AttributeBehaviorModeEnum.INHERITABLE));
                            attrList.addAttribute((AttributeNumber)_labelExtentsSurfaceOpacity.elementAt(level));
                        }
                        if( _labelExtentsSurfaceOpacity.elementAt(level) != null)
                            ((AttributeNumber)_labelExtentsSurfaceOpacity.elementAt(level)).setValue(new Double(0));
                    }

                }
            }
        }
    }

}
