package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

/**
  * AxisSystem defines a collection of axes on a box and decides, for
  * each of its twelve axes, which scales and tick lines are included.
  */
public class AxisSystem extends ComponentSceneNode implements IContextDispatched, ComponentExceptionListener,
                                                                                       IAxisSystem, IAxisComponent, IAxis
{
   /**
    * This method reads only indices 0 to 11, as three groups of four.
    */
   private AxisSystemData[] _axisSystemData = new AxisSystemData[13];
   protected AttributeEnum _xOrientation;
   protected AttributeEnum _yOrientation;
   protected AttributeEnum _zOrientation;
   protected AttributeEnum _visibleXScale;
   protected AttributeEnum _visibleYScale;
   protected AttributeEnum _visibleZScale;
   protected AttributeEnum _hiddenXScale;
   protected AttributeEnum _hiddenYScale;
   protected AttributeEnum _hiddenZScale;
   protected AttributeEnum _blockingXScale;
   protected AttributeEnum _blockingYScale;
   protected AttributeEnum _blockingZScale;
   protected AttributeEnum _topLeftXScale;
   protected AttributeEnum _topLeftYScale;
   protected AttributeEnum _topLeftZScale;
   protected AttributeEnum _topRightXScale;
   protected AttributeEnum _topRightYScale;
   protected AttributeEnum _topRightZScale;
   protected AttributeEnum _topFrontXScale;
   protected AttributeEnum _topFrontYScale;
   protected AttributeEnum _topFrontZScale;
   protected AttributeEnum _topBackXScale;
   protected AttributeEnum _topBackYScale;
   protected AttributeEnum _topBackZScale;
   protected AttributeEnum _bottomLeftXScale;
   protected AttributeEnum _bottomLeftYScale;
   protected AttributeEnum _bottomLeftZScale;
   protected AttributeEnum _bottomRightXScale;
   protected AttributeEnum _bottomRightYScale;
   protected AttributeEnum _bottomRightZScale;
   protected AttributeEnum _bottomFrontXScale;
   protected AttributeEnum _bottomFrontYScale;
   protected AttributeEnum _bottomFrontZScale;
   protected AttributeEnum _bottomBackXScale;
   protected AttributeEnum _bottomBackYScale;
   protected AttributeEnum _bottomBackZScale;
   protected AttributeEnum _frontLeftXScale;
   protected AttributeEnum _frontLeftYScale;
   protected AttributeEnum _frontLeftZScale;
   protected AttributeEnum _frontRightXScale;
   protected AttributeEnum _frontRightYScale;
   protected AttributeEnum _frontRightZScale;
   protected AttributeEnum _leftBackXScale;
   protected AttributeEnum _leftBackYScale;
   protected AttributeEnum _leftBackZScale;
   protected AttributeEnum _rightBackXScale;
   protected AttributeEnum _rightBackYScale;
   protected AttributeEnum _rightBackZScale;
   protected AttributeEnum _behindXTickLine;
   protected AttributeEnum _behindYTickLine;
   protected AttributeEnum _behindZTickLine;
   protected AttributeEnum _blockingXTickLine;
   protected AttributeEnum _blockingYTickLine;
   protected AttributeEnum _blockingZTickLine;
   protected AttributeEnum _leftXTickLine;
   protected AttributeEnum _leftYTickLine;
   protected AttributeEnum _leftZTickLine;
   protected AttributeEnum _rightXTickLine;
   protected AttributeEnum _rightYTickLine;
   protected AttributeEnum _rightZTickLine;
   protected AttributeEnum _topXTickLine;
   protected AttributeEnum _topYTickLine;
   protected AttributeEnum _topZTickLine;
   protected AttributeEnum _bottomXTickLine;
   protected AttributeEnum _bottomYTickLine;
   protected AttributeEnum _bottomZTickLine;
   protected AttributeEnum _frontXTickLine;
   protected AttributeEnum _frontYTickLine;
   protected AttributeEnum _frontZTickLine;
   protected AttributeEnum _backXTickLine;
   protected AttributeEnum _backYTickLine;
   protected AttributeEnum _backZTickLine;
   protected AttributeNumber _xSize;
   protected AttributeNumber _ySize;
   protected AttributeNumber _zSize;
   protected AttributeMatrix4x4 _matrix;

   /**
    * Classifies the twelve axes for the current camera. It picks tick line planes and marks
    * non-visible scales HIDDEN or BLOCKING. It projects one point per tick line to decide which
    * axes lie on the left, right, top, bottom, front and back edges of the projected box. It then
    * sets includeScale and includeTickLine from the attributes. All twelve entries of
    * _axisSystemData must be set.
    */
   protected final void categorizeScaleAndTickLinePlanes (Context c, double boundsMinMax[])
   {
      int i, j;

      // Get the viewport matrix
      IReadOnlyCamera camera     = c.getCamera();
      Matrix4x4 viewportM     = camera.getViewTransform();
      Matrix4x4 projectM      = camera.getProjection();
      // Only x is scaled, by the viewport aspect ratio; y and z stay unchanged.
      Matrix4x4 aspectRatioM  = Matrix4x4.createScale (c.getViewport().getAspectRatio(), 1.0, 1.0);
      Matrix4x4 viewportProjM = new Matrix4x4 (_matrix.getMatrix());

      // Each premultiply puts a matrix in front of the product. Points therefore go through
      // _matrix, then the view transform, then the projection, then the aspect scale. Reordering
      // changes the projected coordinates the edge search compares.
      viewportProjM.premultiply (viewportM);
      viewportProjM.premultiply (projectM);
      viewportProjM.premultiply (aspectRatioM);

      // The edge search below lowers or raises these values in place, so they are valid only
      // within one call.
      float projEdges[] = new float[6];                      // xmin, xmax, ymin, ymax, zmin, zmax
      boolean computeFirstEdge[] = {true, true, true, true, true, true};
      // One projected point per axis, stored at that axis's index.
      Dimensions dim = new Dimensions (12);
      ArrayPointFloat3 projPoints = new ArrayPointFloat3 (dim);

      // Calculate the TickLine planes first
      for (i=0;i<3;i++)
      {
         Axis3DPlaneEnum tickLinePlane    = null;
         Axis3DPlaneEnum perpendicularTickLinePlane = null;
         AxisCrossValueEnum firstCrossValue = null;
         AxisCrossValueEnum secondCrossValue= null;
         double cross1 = 0.0, cross2 = 0.0; // will be calc. based upon the value of the enum value
         double intersection[] = new double[3];  // intersection point of the cross axes;
         double renderTickLinePoint[] = new double[3];
         // Each group fixes its two candidate planes and sets its own coordinate to the midpoint
         // of boundsMinMax. x uses entries 4 and 2, y uses entries 5 and 1, and z uses entries 6
         // and 0, so boundsMinMax needs at least seven entries.
         switch (i)
         {
            case 0:
                  tickLinePlane = Axis3DPlaneEnum.XZ;
                  perpendicularTickLinePlane = Axis3DPlaneEnum.XY;
                  intersection[0] = (boundsMinMax[4]+boundsMinMax[2])/2.0;
                  break;
            case 1:
                  tickLinePlane = Axis3DPlaneEnum.YZ;
                  perpendicularTickLinePlane = Axis3DPlaneEnum.XY;
                  intersection[1] = (boundsMinMax[5]+boundsMinMax[1])/2.0;
                  break;
            case 2:
                  tickLinePlane = Axis3DPlaneEnum.YZ;
                  perpendicularTickLinePlane = Axis3DPlaneEnum.XZ;
                  intersection[2] = (boundsMinMax[6]+boundsMinMax[0])/2.0;
                  break;
         }
         // obtain parallel axes range
         int axisLength = 4*(i+1);
         int axisStart  = i*4;

         // is there an axis pointing in the right direction ?
         boolean axisWithinTickLinePlane = false;
         boolean axisWithinPerpendicularTickLinePlane = false;

         Axis3DOrientationEnum chosenOrientation = null;

         // The orientation attribute is chosen from the type of the first axis in the group, so
         // all four axes of a group get the same orientation.
         if (_axisSystemData[axisStart].getAxisType() == AxisEnum.X)
            chosenOrientation =  (Axis3DOrientationEnum) _xOrientation.getValue();
         else if (_axisSystemData[axisStart].getAxisType() == AxisEnum.Y)
            chosenOrientation =  (Axis3DOrientationEnum) _yOrientation.getValue();
         else
            chosenOrientation =  (Axis3DOrientationEnum) _zOrientation.getValue();

         for (j=axisStart;j<axisLength;j++)   // Are there tickLines pointing in the tickLinePlane axis' direction
         {
            firstCrossValue = _axisSystemData[j].getFirstCross();
            secondCrossValue = _axisSystemData[j].getSecondCross();
            // With PROMINENT the plane of axis j is not changed by this method.
            if (chosenOrientation != Axis3DOrientationEnum.PROMINENT)
            {
              // choose the plane of the axis from the first tick line behind
              // the box that shares one of its cross values
              for (int k=axisStart;k<axisLength;k++)
              {
                 // Both flags are cleared for every k. After the loop they are both false unless a
                 // break on a match ended it, and the fallback below relies on that.
                 axisWithinTickLinePlane = false;
                 axisWithinPerpendicularTickLinePlane = false;
                 if (_axisSystemData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 {
                    // A match in tickLinePlane is judged by the first cross value. A match in the
                    // perpendicular plane is judged by the second cross value.
                    axisWithinTickLinePlane = (_axisSystemData[k].getTickLinePlane() == tickLinePlane) &&
                                              (_axisSystemData[k].getFirstCross() == firstCrossValue);
                    axisWithinPerpendicularTickLinePlane = (_axisSystemData[k].getTickLinePlane() == perpendicularTickLinePlane) &&
                                          (_axisSystemData[k].getSecondCross() == secondCrossValue);

                    // With PERPENDICULAR the axis takes the plane other than the one the matching
                    // behind tick line lies in. With any other orientation it takes the same
                    // plane. The next branch applies the same rule for the perpendicular plane.
                    if (axisWithinTickLinePlane)
                    {
                       // choose the perpendicular tickLinePlane
                       if (chosenOrientation == Axis3DOrientationEnum.PERPENDICULAR)
                       {
                          _axisSystemData[j].setPlane (perpendicularTickLinePlane);
                       }
                       else
                          _axisSystemData[j].setPlane (tickLinePlane);
                       break;
                    }
                    if (axisWithinPerpendicularTickLinePlane)
                    {
                       // choose the tickLinePlane
                       if (chosenOrientation == Axis3DOrientationEnum.PERPENDICULAR)
                       {
                          _axisSystemData[j].setPlane (tickLinePlane);
                       }
                       else
                          _axisSystemData[j].setPlane (perpendicularTickLinePlane);
                       break;
                    }

                 }
              }  // for k

              // No behind tick line shares a cross value, so the plane is fixed here.
              // PERPENDICULAR takes tickLinePlane, and any other orientation that is not PROMINENT
              // takes perpendicularTickLinePlane.
              if ((axisWithinTickLinePlane == false) && (axisWithinPerpendicularTickLinePlane == false))
              {
                 // choose the tickLinePlane
                 if (chosenOrientation == Axis3DOrientationEnum.PERPENDICULAR)
                 {
                    _axisSystemData[j].setPlane (tickLinePlane);
                 }
                 else
                    _axisSystemData[j].setPlane (perpendicularTickLinePlane);
              }
            }

            // if the scale is not visible, it is hidden when tick lines behind the box
            // pierce it in both planes, otherwise it is blocking
            boolean pierceScale1, pierceScale2;
            // A VISIBLE scale keeps its state. Any other scale is classified again here as HIDDEN
            // or BLOCKING.
            if (_axisSystemData[j].getScaleElement() != AxisScaleVisibilityEnum.VISIBLE)
            {
               pierceScale1 = false; pierceScale2 = false;
               for (int k=axisStart; k<axisLength; k++)
               {
                  if (_axisSystemData[k].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                  {
                     boolean firstLocal = false;
                     boolean secondLocal= false;

                     // Once a plane is found pierced, its flag is not tested again, so a later
                     // non-matching k cannot clear it.
                     if (!pierceScale1)
                        firstLocal  =  (_axisSystemData[k].getTickLinePlane() == tickLinePlane) &&
                                       (_axisSystemData[k].getFirstCross() == firstCrossValue);
                     if (!pierceScale2)
                        secondLocal =  (_axisSystemData[k].getTickLinePlane() == perpendicularTickLinePlane) &&
                                       (_axisSystemData[k].getSecondCross() == secondCrossValue);

                     pierceScale1 = pierceScale1 || firstLocal;
                     pierceScale2 = pierceScale2 || secondLocal;

                     if (pierceScale1 && pierceScale2)
                     {
                        _axisSystemData[j].setScaleElement (AxisScaleVisibilityEnum.HIDDEN);
                        break;
                     }
                  }
               } // for k
               // This is reached with a false flag only when the loop ended without both pierces,
               // so a HIDDEN result set above is never overwritten.
               if (!pierceScale1 || !pierceScale2)
               {
                  _axisSystemData[j].setScaleElement (AxisScaleVisibilityEnum.BLOCKING);
               }
            }  // scale element not visible


            // This records which axes of the group cross axis j in each of the two planes. The
            // last matching k before both are found is kept. If nothing matches in a plane, that
            // index is not set in this call, and the loop over n further down reads whatever the
            // axis already holds.
            pierceScale1 = false; pierceScale2 = false;
            for (int k=axisStart;k<axisLength;k++)
            {
               boolean planeEq, crossEq;
                  // The planes are the same and the Cross values are the same = the axis intersect
               planeEq = (_axisSystemData[k].getTickLinePlane() == tickLinePlane);
               crossEq = (_axisSystemData[k].getFirstCross() == firstCrossValue);
               if (planeEq && crossEq)
                  _axisSystemData[j].setFirstIntersectingPlane (k);
               pierceScale1 = pierceScale1 || (planeEq && crossEq);

               // The planes are the same and the Cross values are the same = the axis intersect
               planeEq = (_axisSystemData[k].getTickLinePlane() == perpendicularTickLinePlane);
               crossEq = (_axisSystemData[k].getSecondCross() == secondCrossValue);
               if (planeEq && crossEq)
                  _axisSystemData[j].setSecondIntersectingPlane (k);
               pierceScale2 = pierceScale2 || (planeEq && crossEq);

               if (pierceScale1 && pierceScale2)
                  break;
            }
            // set the cross values
            cross1 = 0.0; cross2 = 0.0;

            // Cross values place the axis on a box centred on the origin with side lengths _xSize,
            // _ySize and _zSize. MIN is minus half the size and MAX is plus half. With _xSize 4,
            // XMIN gives -2.0 and XMAX gives 2.0. A cross value matching none of these leaves 0.0.
            if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.XMIN)
               cross1 = ((-1.0)*_xSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.XMAX)
               cross1 = _xSize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.YMIN)
               cross1 = ((-1.0)*_ySize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.YMAX)
               cross1 = _ySize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.ZMIN)
               cross1 = ((-1.0)*_zSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getFirstCross() == AxisCrossValueEnum.ZMAX)
               cross1 = _zSize.getValue().doubleValue()/2.0;

            if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.XMIN)
               cross2 = ((-1.0)*_xSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.XMAX)
               cross2 = _xSize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.YMIN)
               cross2 = ((-1.0)*_ySize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.YMAX)
               cross2 = _ySize.getValue().doubleValue()/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.ZMIN)
               cross2 = ((-1.0)*_zSize.getValue().doubleValue())/2.0;
            else if (_axisSystemData[j].getSecondCross() == AxisCrossValueEnum.ZMAX)
               cross2 = _zSize.getValue().doubleValue()/2.0;

            // Calculate the tick line axis' end points
            switch (i)
            {
               case 0: intersection[1] = cross1;
                       intersection[2] = cross2;
                       renderTickLinePoint[0] = intersection[0];

                       // If the tickLinePlane is the x & z plane, then the y is set at
                       // the axes intersection point, otherwise the z is set at the
                       // axes intersection point
                       if (_axisSystemData[j].getTickLinePlane() == Axis3DPlaneEnum.XZ)
                       {
                          renderTickLinePoint[2] = (boundsMinMax[6]+boundsMinMax[0])/2.0;
                          renderTickLinePoint[1] = intersection[1];
                       }
                       else
                       {
                          renderTickLinePoint[1] = (boundsMinMax[5]+boundsMinMax[1])/2.0;
                          renderTickLinePoint[2] = intersection[2];
                       }
                       break;
               case 1: intersection[0] = cross1;
                       intersection[2] = cross2;
                       renderTickLinePoint[1] = intersection[1];

                       // If the tickLinePlane is the y & z plane, then the x is set at
                       // the axes intersection point, otherwise the z is set at the
                       // axes intersection point
                       if (_axisSystemData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                       {
                          renderTickLinePoint[2] = (boundsMinMax[6]+boundsMinMax[0])/2.0;
                          renderTickLinePoint[0] = intersection[0];
                       }
                       else
                       {
                          renderTickLinePoint[0] = (boundsMinMax[4]+boundsMinMax[2])/2.0;
                          renderTickLinePoint[2] = intersection[2];
                       }
                       break;
               case 2: intersection[0] = cross1;
                       intersection[1] = cross2;
                       renderTickLinePoint[2] = intersection[2];

                       // If the tickLinePlane is the y & z plane, then the x is set at
                       // the axes intersection point, otherwise the y is set at the
                       // axes intersection point
                       if (_axisSystemData[j].getTickLinePlane() == Axis3DPlaneEnum.YZ)
                       {
                          renderTickLinePoint[1] = (boundsMinMax[5]+boundsMinMax[1])/2.0;
                          renderTickLinePoint[0] = intersection[0];
                       }
                       else
                       {
                          renderTickLinePoint[0] = (boundsMinMax[4]+boundsMinMax[2])/2.0;
                          renderTickLinePoint[1] = intersection[1];
                       }
                       break;
            }
            // reset the edge flags of the scale and of the tick line
            _axisSystemData[j].setLeftScale(false);
            _axisSystemData[j].setRightScale(false);
            _axisSystemData[j].setTopScale(false);
            _axisSystemData[j].setBottomScale(false);
            _axisSystemData[j].setFrontScale(false);
            _axisSystemData[j].setBackScale(false);
           _axisSystemData[j].setLeftTickLine(false);
            _axisSystemData[j].setRightTickLine(false);
            _axisSystemData[j].setTopTickLine(false);
            _axisSystemData[j].setBottomTickLine(false);
            _axisSystemData[j].setFrontTickLine(false);
            _axisSystemData[j].setBackTickLine(false);

            // project the tickLine end point, and normalize it
            PointFloat4  pt1 = new PointFloat4((float)renderTickLinePoint[0], (float)renderTickLinePoint[1], (float)renderTickLinePoint[2], 1.0f);
            viewportProjM.transform (pt1, pt1);

            PointFloat3 axisSystemPt = new PointFloat3 (pt1.project());
            // Storing at index j lets the edge search treat point r as axis r.
            projPoints.setValue(j, axisSystemPt);
            // compute max and min for each edge
            for (int n = 0; n < 6; n++)
               updateTickLineProjectedExtents(j, n, computeFirstEdge, projEdges, axisSystemPt);

         } // for j
      }  // for i

      // Calculate the Tick Line elements
      // edges 0 to 5 are left, right, top, bottom, front and back
      int numEdges = 6;
      // An edge is complete only when both its row 0 and row 1 entries are set.
      boolean edgeFound[][] = {{false, false, false, false, false, false},    // first tick line found on the edge
                               {false, false, false, false, false, false}};   // second tick line found on the edge
      // has the tick line of each axis been assigned to an edge
      boolean tickLineFound[] = {false, false, false, false, false, false, false, false, false, false, false, false};

      int scanAxis = 0;
      boolean findMax  = true;       // finding max or min for each axis

      // Only edges 0, 2 and 4 are scanned. The odd edge of each pair (1, 3, 5) is filled only
      // through the mirror point of a tick line found on the even edge.
      for (int edge = 0; edge < numEdges; edge += 2)
      {

       switch (edge)
       {
           case 0:  scanAxis = 0;  findMax = true; break;     // x axis and the maximum x
           case 1:  scanAxis = 0;  findMax = false; break;     // x axis and the minimum x
           case 2:  scanAxis = 1;  findMax = false; break;     // y axis and the minimum y
           case 3:  scanAxis = 1;  findMax = true; break;     // y axis and the maximum y
           case 4:  scanAxis = 2;  findMax = true; break;     // z axis and the maximum z
           case 5:  scanAxis = 2;  findMax = false; break;     // z axis and the minimum z
       }
       int stop = 0;
       // Each pass moves projEdges[edge] on to another projected value. Twelve passes, one per
       // point, bound the search even when the edge never gets two tick lines.
       final int maxOuterLoop = 12; //set to the number of points
       // find for each left and right edges
       // the maxima and minima

        while ((stop < maxOuterLoop) && !(edgeFound[0][edge] && edgeFound[1][edge]) )
        {
            stop++;
            // may need to loop more than once ie. two perpendicular axes
            // piercing the axis at the same time

            // For each of the three Pyramids
            for (int pyramid=0; pyramid<3; pyramid++)
            {
               // Pyramids coincide with the axis groups, and pyramidEnd is exclusive.
               int pyramidEnd = (pyramid+1)*4;          // points at the end of the pyramid
               int pyramidStart = pyramid*4;
               int mirrorEdge = 0;

               for (int r = pyramidStart; r < pyramidEnd; r++)
               {
                  // find the mirror point - linestrip is like a bow tie
                  int mirrorPoint = (r + 2)%4;
                  mirrorPoint += 4*(r/4);                         // offset into the current group of four
                  // scanAxis selects the projected x, y or z coordinate that decides the current
                  // edge.
                  float testedAxisVal = projPoints.getValue(r).getValue(scanAxis);

                  // if val to test is the min or max, then mark the ticks at both ends

                  if (projEdges[edge] == testedAxisVal && (edgeFound[0][edge] == false || edgeFound[1][edge] == false))
                  if ( !tickLineFound[r] )
                  {
                        switch (edge)
                        {
                          case 0: _axisSystemData[r].setLeftTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 1: _axisSystemData[r].setRightTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 2: _axisSystemData[r].setTopTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 3: _axisSystemData[r].setBottomTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 4: _axisSystemData[r].setFrontTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                          case 5: _axisSystemData[r].setBackTickLine(true);
                                   tickLineFound[r] = true;
                                   break;
                        }
                        // set the max or min edge value as found
                        if (edgeFound[0][edge] == true)
                           edgeFound[1][edge] = true;
                        else
                           edgeFound[0][edge] = true;

                        // set the opposite edge values
                        switch (edge)
                        {
                           case 0: mirrorEdge = 1; break;
                           case 1: mirrorEdge = 0; break;
                           case 2: mirrorEdge = 3; break;
                           case 3: mirrorEdge = 2; break;
                           case 4: mirrorEdge = 5; break;
                           case 5: mirrorEdge = 4; break;
                        }
                        switch (mirrorEdge)
                        {
                           case 0:  _axisSystemData[mirrorPoint].setLeftTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 1:  _axisSystemData[mirrorPoint].setRightTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 2:  _axisSystemData[mirrorPoint].setTopTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 3:  _axisSystemData[mirrorPoint].setBottomTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 4:  _axisSystemData[mirrorPoint].setFrontTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                           case 5:  _axisSystemData[mirrorPoint].setBackTickLine(true);
                                    tickLineFound[mirrorPoint] = true;
                                    break;
                        }
                        // mirror edge is opposite side of the pyramid
                        if (edgeFound[0][mirrorEdge] == true)
                           edgeFound[1][mirrorEdge] = true;
                        else
                           edgeFound[0][mirrorEdge] = true;

                        // if the mirror edge is completed then look in the next pyramid
                        if (edgeFound[0][mirrorEdge] && edgeFound[1][mirrorEdge])
                           break;
                  }
               }
             }  // for pyramid
             // Find the next maxima or minima
             if (!(edgeFound[0][edge] == true && edgeFound[1][edge] == true))
             {
                 // find the next max or min
                float minTickValue = projEdges[edge+1];
                for (int u=0;u<12;u++)
                {
                    if (findMax)
                    {
                       // 1.f is the scalar precision of the comparison
                       if (ComparePrecision.reallySmallerFloat(projPoints.getValue(u).getValue(scanAxis), minTickValue, 1.f) &&
                           ComparePrecision.reallyGreaterFloat(projPoints.getValue(u).getValue(scanAxis), projEdges[edge], 1.f))
                       // take a smaller value, but not the current one again
                        minTickValue = projPoints.getValue(u).getValue(scanAxis);
                    }
                    else
                    {
                       // 1.f is the scalar precision of the comparison
                       if (ComparePrecision.reallyGreaterFloat(projPoints.getValue(u).getValue(scanAxis), minTickValue, 1.f)
                         && ComparePrecision.reallySmallerFloat(projPoints.getValue(u).getValue(scanAxis), projEdges[edge], 1.f))
                       // take a greater value, but not the current one again
                       minTickValue = projPoints.getValue(u).getValue(scanAxis);
                    }
                }
                // This moves the target to the next value, so the following pass tests points that
                // are not at the old extreme.
                projEdges[edge] = minTickValue;
            } // edge not completed
        }   // while
      } //for

      // a scale takes the edges of the tick lines of its intersecting planes
      for (int n=0;n<12;n++)
      {
         // These are axis indices recorded from k in the first pass.
         int planeOne   = _axisSystemData[n].getFirstIntersectingPlane();
         int planeTwo   = _axisSystemData[n].getSecondIntersectingPlane();
         boolean scaleTickLine = false;

         // From each of the two crossing axes only the first set tick line edge is taken, in the
         // order left, right, top, bottom, front, back. A scale therefore gets at most two edge
         // flags.
         for (int k=0; k<2; k++)
         {
            int plane = (k==0) ? planeOne : planeTwo;
            for (int axisEdge = 0; axisEdge<6; axisEdge++)
            {
               switch (axisEdge)
               {
                  case 0: scaleTickLine = _axisSystemData[plane].getLeftTickLine(); break;
                  case 1: scaleTickLine = _axisSystemData[plane].getRightTickLine(); break;
                  case 2: scaleTickLine = _axisSystemData[plane].getTopTickLine(); break;
                  case 3: scaleTickLine = _axisSystemData[plane].getBottomTickLine(); break;
                  case 4: scaleTickLine = _axisSystemData[plane].getFrontTickLine(); break;
                  case 5: scaleTickLine = _axisSystemData[plane].getBackTickLine(); break;
               }
               if (scaleTickLine)
               {
                  switch (axisEdge)
                  {
                     case 0: _axisSystemData[n].setLeftScale(true); break;
                     case 1: _axisSystemData[n].setRightScale(true); break;
                     case 2: _axisSystemData[n].setTopScale(true); break;
                     case 3: _axisSystemData[n].setBottomScale(true); break;
                     case 4: _axisSystemData[n].setFrontScale(true); break;
                     case 5: _axisSystemData[n].setBackScale(true); break;
                  }
                  break;
               } // if scaleTickLine
            }  // for axisEdge
         }     // for k
      }        // for n

      // use all rendered edges to include scale & tick line
      for (int axisSet = 0; axisSet < 3 ; axisSet++)
      {
        int axisLength = 4*(axisSet+1);
        int axisStart  = 4*axisSet;

        for (int m=axisStart; m<axisLength; m++)
        {
        // Both flags start true and are only ANDed with the conditions below, so one excluded
        // condition drops the element. A state matching none of the tested values skips that test.
        _axisSystemData[m].setIncludeScale(true);
        _axisSystemData[m].setIncludeTickLine(true);
            // Each axis uses the attributes of its own type. The scale is kept only if one of its
            // edge pairs is included. The twelve pairs are adjacent edge combinations, so left
            // with right, top with bottom or front with back never keep it. The tick line needs
            // only one included edge.
            if (_axisSystemData[m].getAxisType() == AxisEnum.X)
            {
            // check scale element X
              if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                _axisSystemData[m].setIncludeScale (
                   _axisSystemData[m].getIncludeScale() &&
                   (_visibleXScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_hiddenXScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_blockingXScale.getValue() == AxisElementStatusEnum.INCLUDE));

              // is there an included pair of edges of the scale
              _axisSystemData[m].setIncludeScale(
                 _axisSystemData[m].getIncludeScale()
                 &&
                 ((_axisSystemData[m].getTopScale() && _axisSystemData[m].getLeftScale() &&
                   (_topLeftXScale.getValue()  == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getTopScale() && _axisSystemData[m].getRightScale() &&
                   (_topRightXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getTopScale() && _axisSystemData[m].getFrontScale() &&
                   (_topFrontXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getTopScale() && _axisSystemData[m].getBackScale() &&
                   (_topBackXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getLeftScale() &&
                   (_bottomLeftXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getRightScale() &&
                   (_bottomRightXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getFrontScale() &&
                   (_bottomFrontXScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                  (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getBackScale() &&
                   (_bottomBackXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getLeftScale() &&
                   (_frontLeftXScale.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                  (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getRightScale() &&
                   (_frontRightXScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                  (_axisSystemData[m].getLeftScale() && _axisSystemData[m].getBackScale() &&
                   (_leftBackXScale.getValue() == AxisElementStatusEnum.INCLUDE))    ||
                  (_axisSystemData[m].getRightScale() && _axisSystemData[m].getBackScale() &&
                   (_rightBackXScale.getValue() == AxisElementStatusEnum.INCLUDE)))
               );

              // check TickLine element X
              if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_blockingXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_behindXTickLine.getValue() == AxisElementStatusEnum.INCLUDE));

              // does the axis satisfy any tickline enumeration component ?
              _axisSystemData[m].setIncludeTickLine(
                   _axisSystemData[m].getIncludeTickLine()  &&
                   ((_axisSystemData[m].getLeftTickLine() && (_leftXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                    (_axisSystemData[m].getRightTickLine() && (_rightXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getTopTickLine()   && (_topXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                    (_axisSystemData[m].getBottomTickLine()   && (_bottomXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getFrontTickLine()    && (_frontXTickLine.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                    (_axisSystemData[m].getBackTickLine()     && (_backXTickLine.getValue() == AxisElementStatusEnum.INCLUDE)))
                   );
            }
            else if (_axisSystemData[m].getAxisType() == AxisEnum.Y)
            {
              // check scale element Y
              if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_visibleYScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_hiddenYScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_blockingYScale.getValue() == AxisElementStatusEnum.INCLUDE));

              // is there an included pair of edges of the scale
              _axisSystemData[m].setIncludeScale(
                 _axisSystemData[m].getIncludeScale() && ((
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getLeftScale() &&
                   (_topLeftYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                (_axisSystemData[m].getTopScale() && _axisSystemData[m].getRightScale() &&
                   (_topRightYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getFrontScale() &&
                   (_topFrontYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getBackScale() &&
                   (_topBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getLeftScale() &&
                   (_bottomLeftYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getRightScale() &&
                   (_bottomRightYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getFrontScale() &&
                   (_bottomFrontYScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getBackScale() &&
                   (_bottomBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getLeftScale() &&
                   (_frontLeftYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getRightScale() &&
                   (_frontRightYScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getLeftScale() && _axisSystemData[m].getBackScale() &&
                   (_leftBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                 (_axisSystemData[m].getRightScale() && _axisSystemData[m].getBackScale() &&
                   (_rightBackYScale.getValue() == AxisElementStatusEnum.INCLUDE))
                 ))
               );

              // check TickLine element Y
              if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_blockingYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_behindYTickLine.getValue() == AxisElementStatusEnum.INCLUDE));


              // does the axis satisfy any tickline enumeration component ?
              _axisSystemData[m].setIncludeTickLine(
                   _axisSystemData[m].getIncludeTickLine()  &&
                   ((_axisSystemData[m].getLeftTickLine() && (_leftYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                    (_axisSystemData[m].getRightTickLine() && (_rightYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getTopTickLine() && (_topYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                    (_axisSystemData[m].getBottomTickLine()&& (_bottomYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getFrontTickLine() && (_frontYTickLine.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                    (_axisSystemData[m].getBackTickLine()   && (_backYTickLine.getValue() == AxisElementStatusEnum.INCLUDE)))
                   );
            }
            else
            { // its the z axis set
              // check scale element Z
              if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.VISIBLE)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_visibleZScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.HIDDEN)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_hiddenZScale.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getScaleElement() == AxisScaleVisibilityEnum.BLOCKING)
                _axisSystemData[m].setIncludeScale(
                   _axisSystemData[m].getIncludeScale() &&
                   (_blockingZScale.getValue() == AxisElementStatusEnum.INCLUDE));

              // is there an included pair of edges of the scale
              _axisSystemData[m].setIncludeScale(
                 _axisSystemData[m].getIncludeScale()  && ((
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getLeftScale() &&
                   (_topLeftZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                (_axisSystemData[m].getTopScale() && _axisSystemData[m].getRightScale() &&
                   (_topRightZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getFrontScale() &&
                   (_topFrontZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getTopScale() && _axisSystemData[m].getBackScale() &&
                   (_topBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getLeftScale() &&
                   (_bottomLeftZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getRightScale() &&
                   (_bottomRightZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getFrontScale() &&
                   (_bottomFrontZScale.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                 (_axisSystemData[m].getBottomScale() && _axisSystemData[m].getBackScale() &&
                   (_bottomBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getLeftScale() &&
                   (_frontLeftZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getFrontScale() && _axisSystemData[m].getRightScale() &&
                   (_frontRightZScale.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                 (_axisSystemData[m].getLeftScale() && _axisSystemData[m].getBackScale() &&
                   (_leftBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                 (_axisSystemData[m].getRightScale() && _axisSystemData[m].getBackScale() &&
                   (_rightBackZScale.getValue() == AxisElementStatusEnum.INCLUDE))
                 ))
              );

              // check TickLine element Z
              if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BLOCKING)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_blockingZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));
              else if (_axisSystemData[m].getTickLineElement() == AxisTickLineVisibilityEnum.BEHIND)
                 _axisSystemData[m].setIncludeTickLine(
                    _axisSystemData[m].getIncludeTickLine() &&
                    (_behindZTickLine.getValue() == AxisElementStatusEnum.INCLUDE));

              // does the axis satisfy any tickline enumeration component ?
              _axisSystemData[m].setIncludeTickLine(
                   _axisSystemData[m].getIncludeTickLine() &&
                   ((_axisSystemData[m].getLeftTickLine() && (_leftZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)) ||
                    (_axisSystemData[m].getRightTickLine() && (_rightZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getTopTickLine() && (_topZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))   ||
                    (_axisSystemData[m].getBottomTickLine() && (_bottomZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))||
                    (_axisSystemData[m].getFrontTickLine() && (_frontZTickLine.getValue() == AxisElementStatusEnum.INCLUDE))  ||
                    (_axisSystemData[m].getBackTickLine()   && (_backZTickLine.getValue() == AxisElementStatusEnum.INCLUDE)))
                   );
            } // its the z axis

            // Prints the final classification of each axis when debugging is on.
            if (Debug.on())
            System.out.println("Axis no:" +
                               Integer.toString(m) + ", " +
                               "TickLine Plane:"+_axisSystemData[m].getTickLinePlane().toString()+", " +
                               "First Cross:"+_axisSystemData[m].getFirstCross().toString()+", " +
                               "Second Cross:"+_axisSystemData[m].getSecondCross().toString()+", " +
                               "Scale Element:"+_axisSystemData[m].getScaleElement().toString()+", " +
                               "Tick Line element:"+_axisSystemData[m].getTickLineElement().toString());
        } // for m
      } // for
   }

}
