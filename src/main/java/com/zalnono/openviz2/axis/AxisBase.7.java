package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.ComparePrecision;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;

/**
 * Base class that holds the general axis attributes and equations.
 */

public abstract class AxisBase extends
    ComponentSceneNode implements
    IContextDispatched, IAxisComponent
{
  protected AttributeEnum _direction;

  /**
   * Signed 1-based axis indices (1 = x, 2 = y, 3 = z). The first two name the in-plane axes and
   * the third the plane normal. A negative first entry means the eye lies on the lower side along
   * the normal.
   */
  protected int _xPlane, _yPlane, _zPlane, _xTickLinePlane, _yTickLinePlane, _zTickLinePlane;
  protected AttributeNumber _tickLineCross, _referenceCross;
  protected double _tickLinePlaneLevel, _planeLevel, _referencePlaneLevel;
  protected AxisEnum _actualAxis;
  protected AttributeEnum _textMode;
  protected AttributeMatrix4x4 _matrix;

  protected AttributeNumber _firstCross;
  protected AttributeNumber _secondCross;
  protected AttributeEnum _plane;
  protected AttributeEnum _orientation;
  protected AttributeEnum _tickLinePlane;
  protected AttributeNumber _unitFirstPosition;
  protected AttributeNumber _unitSecondPosition;
  protected AttributeNumber _textFirstPosition;
  protected AttributeNumber _textSecondPosition;

  protected AttributeNumber _cross;
  protected AttributeNumber _unitXPosition;
  protected AttributeNumber _unitYPosition;
  protected AttributeNumber _textXPosition;
  protected AttributeNumber _textYPosition;

  /**
   * Set the wall projection plane orientation parameters.
   * 
   */
  void setWallProjectionPlane(Context context)
  {
    // The order of steps matters because each one reads what an earlier one wrote. First the user
    // attributes are checked, then the eye is brought into model space and workbox corners are
    // ranked by distance to it. Unset planes and crosses are filled in next, and the plane, tick
    // line plane and text positions are derived last.
    double p1[] = new double[3]; // Determine the position and orientation
                                 // coordinates to allow the
    double p2[] = new double[3]; // axis to be drawn on a wall
    double eyePoint[] = { 0.0, 0.0, 4.0 };
    // Default plane axis order
    _xPlane = 1;
    _yPlane = 2;
    _zPlane = 3;
  
    double workBoxLimits[] = getWorkboxLimits(); // Get the 3d plane level
    getWorkboxDimensions();
  
    // It looks as if the user may have specified some attribute values
    // so check them
    if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET 
            && !(_plane.getValue() instanceof Axis3DPlaneEnum))
      throwAxisException(95, (_plane.getValue().toString()), _plane.getName());
  
    if (_tickLinePlane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET 
            && !(_tickLinePlane.getValue() instanceof Axis3DPlaneEnum))
      throwAxisException(96, (_tickLinePlane.getValue().toString()), _tickLinePlane.getName());
  
    if (_orientation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET 
            && !(_orientation.getValue() instanceof Axis3DOrientationEnum))
      throwAxisException(97, (_orientation.getValue().toString()),
          _orientation.getName());
  
    /*-------------------------------------------------------------------*/
    /* Determine the axis direction */
    /*-------------------------------------------------------------------*/
  
    int tempAxisValue = 0;
    // Any axis other than X or Y is handled as Z.
    if (_actualAxis == AxisEnum.X) 
    {
      tempAxisValue = 0;
    } 
    else 
    {
      if (_actualAxis == AxisEnum.Y) 
      {
        tempAxisValue = 1;
      } 
      else 
      {
        tempAxisValue = 2;
      }
    }
  
    // 1-based index of the axis itself and of the two axes perpendicular to it
    int parAx = tempAxisValue + 1;
    // The other two axes in cyclic order: X gives 2 and 3, Y gives 3 and 1, Z gives 1 and 2.
    int perAx1 = parAx % 3 + 1;
    int perAx2 = (parAx + 1) % 3 + 1;
  
    /*-------------------------------------------------------------------*/
    /* Based upon the current eyepoint location and the current */
    /* information in _matrix, describe the axis label associated */
    /* attributes. */
    /*-------------------------------------------------------------------*/
    // Invert the model matrix so that the view direction and rotation
    // position are calculated in the 3D labels coordinate system.
  
    // Define "eyePoint" as the position vector of the eyepoint
    IReadOnlyCamera camera = context.getCamera();
    // A singular model matrix cannot be inverted, so it is rejected before invert is called.
    Matrix4x4 mat = new Matrix4x4(_matrix.getMatrix());

    double detMat = mat.determinant();
  
    if (Common.isZero(detMat)) 
      throwAxisException(163);

    Matrix4x4 invMat = mat.invert(detMat);
      
    // transform the eye
    PointFloat3 eyePos = camera.getPosition();
    // The camera position is moved into the axis model space so that the distances below are
    // measured in workbox coordinates.
    invMat.transform(eyePos, eyePos);
    eyePoint[0] = eyePos.getValue(0);
    eyePoint[1] = eyePos.getValue(1);
    eyePoint[2] = eyePos.getValue(2);
    
    
    
    // Determine the axis position parameters
  
    // Check the axis plane position parameters are in the correct local plane
    if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
    {
      // An axis cannot lie in the plane perpendicular to it, so X in YZ, Y in XZ and Z in XY are
      // rejected.
      if(_actualAxis == AxisEnum.X) 
      {
        if (_plane.getValue() == Axis3DPlaneEnum.YZ) 
        {
          throwAxisException(87);
          }
      } 
      else if (_actualAxis == AxisEnum.Y) 
      {
        if (_plane.getValue() == Axis3DPlaneEnum.XZ) 
        {
          throwAxisException(88);
          }
      } 
      else if (_plane.getValue() == Axis3DPlaneEnum.XY) 
      {
        throwAxisException(89);
        }
      }
  
    // Check the Tick plane position parameters are in the correct local plane
    if (_tickLinePlane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
    {
      // The same rule applies to the tick line plane.
      if (_actualAxis == AxisEnum.X) 
      {
        if (_tickLinePlane.getValue() == Axis3DPlaneEnum.YZ) 
        {
          throwAxisException(90);
          }
      } 
      else if(_actualAxis == AxisEnum.Y) 
      {
        if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XZ) 
        {
          throwAxisException(91);
          }
      } 
      else if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XY) 
      {
        throwAxisException(92);
        }
      }
  
    int fc[] = new int[3];
    int fs[] = new int[3];
    // For axis n, workBoxLimits[3 - n] and [3 + n] are its lower and upper limits, e.g. x uses
    // indices 2 and 4. p1 and p2 sit at the midpoint along the axis itself.
    p1[parAx - 1] = 0.5 * (workBoxLimits[3 - parAx] + workBoxLimits[3 + parAx]);
    p2[parAx - 1] = p1[parAx - 1];
    int ci = 0;
    int cj = 0;
    int cui = 0;
    int cuj = 0;
    double z2 = 0;
    double zu2 = 0;
    // Visits the four corners of the workbox cross-section at that midpoint. i and j pick the
    // lower (0) or upper (1) limit of the two perpendicular axes. Squared distances are enough for
    // ranking.
    for (int i = 0; i < 2; i++) 
    {
      for (int j = 0; j < 2; j++) 
      {
        p1[perAx1 - 1] = workBoxLimits[3 - perAx1] + (i % 2)
            * (workBoxLimits[3 + perAx1] - workBoxLimits[3 - perAx1]);
        p1[perAx2 - 1] = workBoxLimits[3 - perAx2] + (j % 2)
            * (workBoxLimits[3 + perAx2] - workBoxLimits[3 - perAx2]);
        double z1 = 0.0;
  
        // Determine the vector components of the vector between the
        // selected corner position and the view point
        for (int k = 0; k < 3; k++) 
        {
          z1 += (eyePoint[k] - p1[k]) * (eyePoint[k] - p1[k]);
          }
  
        // The first corner seeds both the nearest and the farthest candidate. Later corners that
        // are not really smaller or greater under ComparePrecision keep the earlier choice.
        if (i == 0 && j == 0) 
        {
          z2 = z1;
          zu2 = z1;
          cui = i;
          ci = i;
          cuj = j;
          cj = j;
          }
        // Determine the smallest and largest magnitude vectors
        if (ComparePrecision.reallySmaller(z1, z2, 1.0)) 
        {
          z2 = z1;
          ci = i;
          cj = j;
          }
        if (ComparePrecision.reallyGreater(z1, zu2, 1.0)) 
        {
          zu2 = z1;
          cui = i;
          cuj = j;
          }
        }
    }
  
    // Store the coordinate position of the corner which has the
    // shortest vector between itself and the view point, and of the
    // corner which has the longest one
    p1[perAx1 - 1] = workBoxLimits[3 - perAx1] + (ci % 2)
        * (workBoxLimits[3 + perAx1] - workBoxLimits[3 - perAx1]);
    p1[perAx2 - 1] = workBoxLimits[3 - perAx2] + (cj % 2)
        * (workBoxLimits[3 + perAx2] - workBoxLimits[3 - perAx2]);
    p2[perAx1 - 1] = workBoxLimits[3 - perAx1] + (cui % 2)
        * (workBoxLimits[3 + perAx1] - workBoxLimits[3 - perAx1]);
    p2[perAx2 - 1] = workBoxLimits[3 - perAx2] + (cuj % 2)
        * (workBoxLimits[3 + perAx2] - workBoxLimits[3 - perAx2]);
  
    // Define the first and second perpendicular axes as the axes which
    // are orthogonal to the prominent plane. Determine the ordered axis
    // direction to allow the camera position to be used to determine
    // whether these vectors are positive or negative directions
    int k1 = 0;
    // k1 becomes the 1-based perpendicular axis along which the nearest corner lies farthest from
    // the eye. The first such axis wins ties.
    boolean thisFlag = true;
    for (int i = 0; i < 3; i++) 
    {
      if ((i + 1) != parAx) 
      {
        z2 = p1[i] - eyePoint[i];
        if (thisFlag) 
        {
          k1 = i + 1;
          zu2 = Math.abs(z2);
          thisFlag = false;
          }
        else if (ComparePrecision.reallyGreater(Math.abs(z2), zu2, 1.0)) 
        {
          k1 = i + 1;
          zu2 = Math.abs(z2);
          }
        }
    }
  
    // Example: k1 = 1 gives fc = {2, 3, 1} and k1 = 3 gives {1, 2, 3}. The dominant axis always
    // comes last.
    fc[0] = k1 % 3 + 1;
    fc[1] = (k1 + 1) % 3 + 1;
    fc[2] = k1;
  
    /*-------------------------------------------------------------------*/
    /* For the tick string variables */
    /*-------------------------------------------------------------------*/
    if (_tickLinePlane.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
      {
        if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
        {
          if (_orientation.getValue() == Axis3DOrientationEnum.PERPENDICULAR) /* perpendicular */
          {
            if (_plane.getValue() == Axis3DPlaneEnum.XZ) /* xz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
            else if (_plane.getValue() == Axis3DPlaneEnum.XY) /* xy - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
          }
          else if (_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) /* parallel */
            _tickLinePlane.setValue(_plane.getValue(),AttributeSourceModeEnum.UNSET);
          else /* prominent */
            _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
        } 
        else 
        {
          _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
          }
      }
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
      {
        if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
        {
          if (_orientation.getValue() == Axis3DOrientationEnum.PERPENDICULAR) /* perpendicular */
          {
            if (_plane.getValue() == Axis3DPlaneEnum.YZ) /* yz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
            else if (_plane.getValue() == Axis3DPlaneEnum.XY) /* xy - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
          }
          else if (_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) /* parallel */
            _tickLinePlane.setValue(_plane.getValue(),AttributeSourceModeEnum.UNSET);
          else /* prominent */
            _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
        } 
        else 
        {
          _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
          }
      }
      else /* z - axis */
      {
        if (_plane.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
        {
          if (_orientation.getValue() == Axis3DOrientationEnum.PERPENDICULAR) /* perpendicular */
          {
            if (_plane.getValue() == Axis3DPlaneEnum.YZ) /* yz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
            else if (_plane.getValue() == Axis3DPlaneEnum.XZ) /* xz - plane */
              _tickLinePlane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
          }
          else if (_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) /* parallel */
            _tickLinePlane.setValue(_plane.getValue(),AttributeSourceModeEnum.UNSET);
          else /* prominent */
            _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
        } 
        else 
        {
          _tickLinePlane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
          }
      }
    }
  
    // -1 is passed as the previous orientation for the first permutation. Each later call receives
    // the result of the one before.
    int orientation = permutateAxes(context, p1, workBoxLimits, fc, -1);
  
    evaluateAxisCrossCoordinates();
  
    // Set the axis cross-point positions from within the
    // current workbox limits
    if (_firstCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
        _firstCross.setValue(new Double(workBoxLimits[1]),AttributeSourceModeEnum.UNSET);
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
        _firstCross.setValue(new Double(workBoxLimits[2]),AttributeSourceModeEnum.UNSET);
      else /* z - axis */
        _firstCross.setValue(new Double(workBoxLimits[2]),AttributeSourceModeEnum.UNSET);
    }
    if (_secondCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
        _secondCross.setValue(new Double(workBoxLimits[0]),AttributeSourceModeEnum.UNSET);
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
        _secondCross.setValue(new Double(workBoxLimits[0]),AttributeSourceModeEnum.UNSET);
      else /* z - axis */
        _secondCross.setValue(new Double(workBoxLimits[1]),AttributeSourceModeEnum.UNSET);
    }
  
    // Set the cross-reference position for the shortest magnitude
    // corners of the workbox to the prominent plane specified by the
    // eyepoint location and current modelling matrix
  
    double xpu = 0;
    double ypu = 0;
    // Billboard text takes its reference from the farthest corner p2, while other modes use the
    // crosses.
    if (_textMode.getValue() == TextModeEnum.BILLBOARD) 
    {
      if (_actualAxis == AxisEnum.X) /* x - axis */
      {
        xpu = p2[1];
        ypu = p2[2];
      }
      else if (_actualAxis == AxisEnum.Y) /* y - axis */
      {
        xpu = p2[0];
        ypu = p2[2];
      }
      else /* z - axis */
      {
        xpu = p2[0];
        ypu = p2[1];
      }
    } 
    else 
    {
      xpu = _firstCross.getValue().doubleValue();
      ypu = _secondCross.getValue().doubleValue();
      }
  
    // Re-order the axis
    int k = 0;
    // The perpendicular coordinates of p1 are replaced by the crosses. The first cross goes to the
    // lower-index perpendicular axis, matching the defaults above.
    for (int i = 0; i < 3; i++) 
    {
      if ((i + 1) != parAx) 
      {
        if (k == 0) 
        {
          p1[i] = _firstCross.getValue().doubleValue();
          }
        else 
        {
          p1[i] = _secondCross.getValue().doubleValue();
          }
        k++;
        }
    }
  
    // k1 is reused here as a 0-based index, unlike the 1-based value above. It is compared with
    // the 0-based k4 further down.
    k1 = 0;
    int k2 = 0;
    boolean thflag = true;
    // If the axis position has not been manually specified
    if (_plane.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      // Find the dominant axis which has the largest projected magnitude
      // in the tickline axis coordinate
      int k3 = 0;
      // k2 is the 0-based normal of the tick line plane (YZ 0, XZ 1, XY 2). When that plane
      // contains the axis, k2 is one of the perpendicular axes and k3 ends as the other one.
      if (_tickLinePlane.getValue() == Axis3DPlaneEnum.YZ)
        k2 = 0;
      else if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XZ)
        k2 = 1;
      else
        k2 = 2;
  
      for (int i = 0; i < 3; i++) 
      {
        if ((i + 1) != parAx) 
        {
          z2 = p1[i] - eyePoint[i];
          if (i != k2) 
          {
            k3 = i;
            }
          if (thflag) 
          {
            k1 = i;
            zu2 = Math.abs(z2);
            thflag = false;
            }
          else if (ComparePrecision.reallyGreater(Math.abs(z2), zu2, 1.0)) 
          {
            k1 = i;
            zu2 = Math.abs(z2);
            }
          }
      }
  
      // Set the 3D plane according to the position located above and
      // described by the axis crosspoints
      switch (k3) 
      {
      case 0:
        _plane.setValue(Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
        break;
      case 1:
        _plane.setValue(Axis3DPlaneEnum.XZ,AttributeSourceModeEnum.UNSET);
        break;
      case 2:
        _plane.setValue(Axis3DPlaneEnum.XY,AttributeSourceModeEnum.UNSET);
        break;
        }
      }
    
    // Set the k2 position to be set according to the current 3D plane
    // value
    if (_plane.getValue() == Axis3DPlaneEnum.YZ)
      k2 = 0;
    else if (_plane.getValue() == Axis3DPlaneEnum.XZ)
      k2 = 1;
    else
      k2 = 2;
  
    // The in-plane axes come in cyclic order with the normal last. YZ (k2 = 0) gives {2, 3, 1} and
    // XY gives {1, 2, 3}.
    fs[0] = (k2 + 1) % 3 + 1;
    fs[1] = (k2 + 2) % 3 + 1;
    fs[2] = k2 + 1;
  
    // Ensure the sign of the first axis is in the correct position
    z2 = eyePoint[k2] - p1[k2];
    // A negative first index marks the eye on the lower side of the cross point along the plane
    // normal.
    if (z2 < 0) 
    {
      fs[0] = -fs[0];
      }
  
    // Permutate the axis according to the axis position
    int orientation2 = permutateAxes(context, p1, workBoxLimits, fs, orientation);
  
    // Assign the axis position information
    _xPlane = fs[0];
    _yPlane = fs[1];
    _zPlane = fs[2];
  
    // Set the axis direction from the permutation result
    switch (orientation2) 
    {
    case 0: // AxisDirectionEnum.X
      _direction.setValue(AxisDirectionEnum.X);
      break;
    case 1: // AxisDirectionEnum.Y
      _direction.setValue(AxisDirectionEnum.Y);
      break;
    default:
      break;
    }
  
    /* Assign the axis cross reference point values */
    if (k2 == (Math.min(perAx1, perAx2)) -1 ) 
    {
      _planeLevel = _firstCross.getValue().doubleValue();
      _cross.setValue(new Double(_secondCross.getValue().doubleValue()));
      _referencePlaneLevel = xpu;
      _referenceCross.setValue(new Double(ypu));
    } 
    else 
    {
      _planeLevel = _secondCross.getValue().doubleValue();
      _cross.setValue(new Double(_firstCross.getValue().doubleValue()));
      _referencePlaneLevel = ypu;
      _referenceCross.setValue(new Double(xpu));
      }
      
      // Set the k4 tickline plane position to be set according to the
      // current 3D plane value
      int k4 = 0;
      if (_tickLinePlane.getValue() == Axis3DPlaneEnum.YZ)
        k4 = 0;
      else if (_tickLinePlane.getValue() == Axis3DPlaneEnum.XZ)
        k4 = 1;
      else
        k4 = 2;
  
    fs[0] = (k4 + 1) % 3 + 1;
    fs[1] = (k4 + 2) % 3 + 1;
    fs[2] = k4 + 1;

    // Ensure the vector direction is set correctly
    z2 = eyePoint[k4] - p1[k4];

    if (z2 < 0) 
    {
      fs[0] = -fs[0];
      }

    // Permutate the axis according to the tick line plane
    permutateAxes(context, p1, workBoxLimits, fs, orientation2);
  
    /* Assign the axis position information */
    _xTickLinePlane = fs[0];
    _yTickLinePlane = fs[1];
    _zTickLinePlane = fs[2];
  
    /* Assign the tick line position information */
    double xtp = 0;
    double ytp = 0;
  
    // The tick line plane gets the same assignment. xtp and ytp carry the reference values in the
    // matching order for the override below.
    if (k4 == (Math.min(perAx1, perAx2)) -1 ) 
    {
      _tickLinePlaneLevel = _firstCross.getValue().doubleValue();
      _tickLineCross.setValue(new Double(_secondCross.getValue().doubleValue()));
      xtp = xpu;
      ytp = ypu;
    } 
    else 
    {
      _tickLinePlaneLevel = _secondCross.getValue().doubleValue();
      _tickLineCross.setValue(new Double(_firstCross.getValue().doubleValue()));
      xtp = ypu;
      ytp = xpu;
      }
  
    // Overwrite the position information if not set by the user
    if(_plane.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) 
    {
      // Only an automatically chosen plane is overridden. Prominent adopts the tick line plane
      // only when k1, the axis with the largest eye offset, is its normal. Parallel always adopts
      // it, and any other orientation keeps the separate plane.
      if(_orientation.getValue() == Axis3DOrientationEnum.PROMINENT) 
      {
        if(k1 == k4) 
        {
          _xPlane = _xTickLinePlane;
          _yPlane = _yTickLinePlane;
          _zPlane = _zTickLinePlane;
          _plane.setValue(_tickLinePlane.getValue(),AttributeSourceModeEnum.UNSET);
          _planeLevel = _tickLinePlaneLevel;
          _cross.setValue(new Double(_tickLineCross.getValue().doubleValue()));
          _referencePlaneLevel = xtp;
          _referenceCross.setValue(new Double(ytp));
          } 
        }
      else if(_orientation.getValue() == Axis3DOrientationEnum.PARALLEL) 
      {
          _xPlane = _xTickLinePlane;
          _yPlane = _yTickLinePlane;
          _zPlane = _zTickLinePlane;
          _plane.setValue(_tickLinePlane.getValue(),AttributeSourceModeEnum.UNSET);
          _planeLevel = _tickLinePlaneLevel;
          _cross.setValue(new Double(_tickLineCross.getValue().doubleValue()));
          _referencePlaneLevel = xtp;
          _referenceCross.setValue(new Double(ytp));
        }
      }
  
      // Set the offset string  position parameters
      evaluateAxisCrossOffsets();
  
      // Set the unit string position parameters
      evaluateAxisUnitTextCoordinates();
  
      // Reset the text position and unit position strings
      _unitXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
      _unitYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
      _textXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
      _textYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
  
      // If the x unit position has been specified
      if (_unitFirstPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        else
          _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        } 
        else if (_actualAxis == AxisEnum.Y) 
        {
          if (Math.abs(_xPlane) == 2) 
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        else
          _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
          } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _unitXPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
        else
          _unitYPosition.setValue(new Double(_unitFirstPosition.getValue().doubleValue()));
          }
        }
  
      if (_unitSecondPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
          _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        else
          _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        } 
        else if (_actualAxis == AxisEnum.Y) 
        {
          if (Math.abs(_xPlane) == 2) 
            _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        else
          _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _unitYPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
        else
          _unitXPosition.setValue(new Double(_unitSecondPosition.getValue().doubleValue()));
          }
        }
  
      // Text positions use the same mapping as the unit positions.
      if (_textFirstPosition.getLocalSourceMode() !=AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        else
          _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        } 
       else if (_actualAxis == AxisEnum.Y) 
       {
          if (Math.abs(_xPlane) == 2) 
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        else
          _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _textXPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
        else
          _textYPosition.setValue(new Double(_textFirstPosition.getValue().doubleValue()));
          }
        }
  
      if (_textSecondPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
      {
        if (_actualAxis == AxisEnum.X) 
        {
          if (Math.abs(_xPlane) == 1) 
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        else
          _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        } 
        else if (_actualAxis == AxisEnum.Y) 
        {
          if (Math.abs(_xPlane) == 2) 
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        else
          _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        } 
        else 
        {
          if (Math.abs(_xPlane) == 3) 
            _textYPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
        else
          _textXPosition.setValue(new Double(_textSecondPosition.getValue().doubleValue()));
          }
        }
     }

}
