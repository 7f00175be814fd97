package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import java.util.Date;

/**
 * Maps scalar input values to points on a piecewise path through a list of 2D or 3D bounds, by
 * straight segments or by rotating between neighbouring bounds. For each input, _lowerBndIndex
 * picks the segment and _normalized gives the position within it.
 */
public class LinearMapper
{
   //******************************************************************************
   //**** Member Data
   //******************************************************************************

   private LinearDataMap.DataMap _dataMap;
   int _numBounds;
   NullMask _inNullMask;
   int _numInputValues;
   /**
    * Sweep angle in radians for each pair of neighbouring bounds. Null means the spherical work
    * space has not been built yet.
    */
   ArrayDouble _angle;
   ArrayPointFloat3 _rotationAxes;
   /**
    * Unit direction of the first bound of each segment, which is the vector the rotation starts
    * from. Its element type must match the dimension being mapped, because the getSpericalMapping
    * overloads cast it.
    */
   Array _beginNormalized;
   /**
    * Scratch state for the value being mapped, overwritten for every input. Because it lives on
    * the instance, one instance can run only one mapping at a time.
    */
   double _normalized;
   int _lowerBndIndex;

   //******************************************************************************
   //**** Private Methods to Calculate Mapping
   //******************************************************************************

   private PointFloat3 getSpericalMapping (double normalizedValue, int lowerBndIndex, PointFloat3 [] coordBnds)
   {
      PointFloat3 firstLimit = coordBnds [lowerBndIndex];
      PointFloat3 secondLimit = coordBnds [lowerBndIndex+1];
      // Needs an entry for every segment index used, like _angle and _beginNormalized.
      PointFloat3 axis = _rotationAxes.getValue (lowerBndIndex);
      // Throws ClassCastException unless the work space holds an ArrayPointFloat3.
      PointFloat3 beginNormalized = ((ArrayPointFloat3)_beginNormalized).getValue (lowerBndIndex);
      double angle =  _angle.getValue (lowerBndIndex);
      // The turn grows linearly with the position. Position 0 keeps the start direction and
      // position 1 turns through the whole segment angle.
      double cosAngle = Math.cos (angle*normalizedValue);
      double sinAngle = Math.sin (angle*normalizedValue);
      double beginLength = firstLimit.length ();
      double endLength = secondLimit.length ();
      // Length is interpolated apart from direction. For example, lengths 1 and 3 at position 0.5
      // give magnitude 2.
      double magnitude = (beginLength + normalizedValue*(endLength-beginLength));
      double vx = axis.getValue (0);
      double vy = axis.getValue (1);
      double vz = axis.getValue (2);
      double tempVx = beginNormalized.getValue (0);
      double tempVy = beginNormalized.getValue (1);
      double tempVz = beginNormalized.getValue (2);
      // Axis-angle rotation matrix applied to the unit start vector, then scaled by the
      // interpolated length. It assumes the axis is unit length; a longer axis also stretches the
      // result. Its sign convention must agree with the sign given to the angle when the work
      // space is built, or points sweep the wrong way round.
      double rotatedVx = magnitude*(
         tempVx*(cosAngle + vx*vx*(1-cosAngle)) +
         tempVy*(vx*vy*(1-cosAngle) + vz*sinAngle) +
         tempVz*(vx*vz*(1-cosAngle) - vy*sinAngle));
      double rotatedVy = magnitude*(
         tempVx*(vx*vy*(1-cosAngle) - vz*sinAngle) +
         tempVy*(cosAngle + vy*vy*(1-cosAngle)) +
         tempVz*(vy*vz*(1-cosAngle) + vx*sinAngle));
      double rotatedVz = magnitude*(
         tempVx*(vx*vz*(1-cosAngle) + vy*sinAngle) +
         tempVy*(vy*vz*(1-cosAngle) - vx*sinAngle) +
         tempVz*(cosAngle + vz*vz*(1-cosAngle)));
      return new PointFloat3 ((float)rotatedVx, (float)rotatedVy, (float)rotatedVz);
   }
   
   /**
    * Component-wise linear interpolation. Positions outside 0..1 are not clamped here and
    * extrapolate past the bounds. For example, position 0.25 between (0,0,0) and (4,8,0) gives
    * (1,2,0).
    */
   private PointFloat3 getStraightMapping (double normalizedValue, PointFloat3 firstLimit, PointFloat3 secondLimit)
   {
      double vx = firstLimit.getValue (0) + normalizedValue*(
         secondLimit.getValue (0)-firstLimit.getValue (0));
      double vy = firstLimit.getValue (1) + normalizedValue*(
         secondLimit.getValue (1)-firstLimit.getValue (1));
      double vz = firstLimit.getValue (2) + normalizedValue*(
         secondLimit.getValue (2)-firstLimit.getValue (2));
      return new PointFloat3 ((float)vx, (float)vy, (float)vz);
   }
   
   /**
    * Builds the per-segment angle and start direction once. Because it returns early when _angle
    * is set, _angle must be cleared before new bounds or a new interpolation mode can take effect.
    */
   void setUpSphericalWorkSpace (PointFloat2 [] bounds)
   {
      //---- If the work space has already been set up, just return
      if (_angle != null)
         return;
   
      // There is one angle per pair of neighbouring bounds, so at least two bounds are needed for
      // any segment to exist.
      int numAngles = _numBounds-1;
      ArrayDouble angles = new ArrayDouble (new Dimensions (numAngles));
      ArrayPointFloat2 beginNormalized = new ArrayPointFloat2 (new Dimensions (numAngles));
      for (int ii=0; ii<numAngles; ii++)
      {
         PointFloat2 firstBnd = bounds [ii];
         PointFloat2 secondBnd = bounds [ii+1];
         PointFloat2 tempNormalized = new PointFloat2 (firstBnd);
         tempNormalized.normalize ();
         beginNormalized.setValue (ii, tempNormalized);
         PointFloat2 endNormalized = new PointFloat2 (secondBnd);
         endNormalized.normalize ();
         // Both vectors are unit length, so the dot product is the cosine of the angle between
         // them. The sign of the cross product tells which side the end bound lies on.
         double cosAngle = endNormalized.dotProduct (tempNormalized);
         double crossProduct = PointFloat2.crossProduct (tempNormalized, endNormalized);
         double angle = Math.acos (cosAngle);
         //---- As a precaution, need to make sure angle is set to PI if cosAngle is -1
         if (cosAngle < 0.0 && Common.isZero (crossProduct))
            angle = 3.14159265358979;
         // The short angle is replaced by the long way round. For example, 90 degrees becomes -270
         // degrees, and becomes +270 degrees if the cross product below is negative.
         if (_dataMap.getCoordInterpolation ()
            == CoordinateInterpolationEnum.SPHERICAL_LONGEST)
            angle -= 6.283185307178;
         // This runs after the longest-path step so the side test flips the short and the long
         // sweep alike.
         if (crossProduct < 0.0)
            angle = -angle;   
         angles.setValue (ii, angle);
      }
   
      // These are assigned only after the loop completes, so the early-return check never sees a
      // half-built work space.
      _angle = angles;
      _beginNormalized = beginNormalized;
   }
   
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   /**
    * Calculate the 2D spherical mapping
    */
    
   private PointFloat2 getSpericalMapping (double normalizedValue, int lowerBndIndex, PointFloat2 [] coordBnds)
   {
      PointFloat2 firstLimit = coordBnds [lowerBndIndex];
      PointFloat2 secondLimit = coordBnds [lowerBndIndex+1];
      // Throws ClassCastException unless the work space was built as an ArrayPointFloat2, which
      // setUpSphericalWorkSpace does.
      PointFloat2 beginNormalized = ((ArrayPointFloat2)_beginNormalized).getValue (lowerBndIndex);
      double angle =  _angle.getValue (lowerBndIndex);
      double cosAngle = Math.cos (angle*normalizedValue);
      double sinAngle = Math.sin (angle*normalizedValue);
      double beginLength = firstLimit.length ();
      double endLength = secondLimit.length ();
      double magnitude = (beginLength + normalizedValue*(endLength-beginLength));
      double tempVx = beginNormalized.getValue (0);
      double tempVy = beginNormalized.getValue (1);
      // 2D form of the 3D rotation with axis (0,0,1); both use the same sign convention, so the
      // two dimensions turn the same way for the same angle.
      double rotatedVx = magnitude*(tempVx*cosAngle + tempVy*sinAngle);
      double rotatedVy = magnitude*(tempVy*cosAngle - tempVx*sinAngle);
      return new PointFloat2 ((float)rotatedVx, (float)rotatedVy);
   }

   /**
    * Same interpolation as the 3D version without z, and likewise unclamped.
    */
   private PointFloat2 getStraightMapping (double normalizedValue, PointFloat2 firstLimit, PointFloat2 secondLimit)
   {
      double vx = firstLimit.getValue (0) + normalizedValue*(
         secondLimit.getValue (0)-firstLimit.getValue (0));
      double vy = firstLimit.getValue (1) + normalizedValue*(
         secondLimit.getValue (1)-firstLimit.getValue (1));
      return new PointFloat2 ((float)vx, (float)vy);
   }

   /**
    * Null-masked entries go to setToNull. The other entries are mapped only when normalizeValue
    * returns true; otherwise this loop writes nothing to outValues[ii]. The loop runs to
    * _numInputValues, so every array passed in must hold at least that many entries.
    */
   void mapValuesStraight (double [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      // Checked once, not per value.
      boolean hasNullMask = _inNullMask != null;
      // The mapping reads _normalized and _lowerBndIndex right after normalizeValue returns true,
      // so by then they must describe this value.
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (double [] inValues, PointFloat2 [] bounds,
      PointFloat2 [] work, PointFloat2 [] outValues)
   {
      // This must come before the loop, because the spherical mapping reads _angle and
      // _beginNormalized for each segment.
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************
   
   void mapValuesStraight (double [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (double [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
void mapValuesStraight (float [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      // The overloads from here on repeat the same two loops for other input element types; only
      // the normalizeValue overload chosen differs.
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (float [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (float [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (float [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (long [] inValues, PointFloat2 [] bounds,
      PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (long [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (long [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (long [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (int [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (int [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (int [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (int [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
void mapValuesStraight (short [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (short [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (short [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (short [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (byte [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (byte [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (byte [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (byte [] inValues, PointFloat3 [] bounds, PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 2D METHODS
   //******************************************************************************
   
   void mapValuesStraight (Date [] inValues, PointFloat2 [] bounds, PointFloat2 [] work, PointFloat2 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (Date [] inValues, PointFloat2 [] bounds,
      PointFloat2 [] work, PointFloat2 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
   //******************************************************************************
   //**** 3D METHODS
   //******************************************************************************

   void mapValuesStraight (Date [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getStraightMapping (_normalized, bounds [_lowerBndIndex],
               bounds [_lowerBndIndex+1]);
   }

   void mapValuesSpherical (Date [] inValues, PointFloat3 [] bounds,
      PointFloat3 [] work, PointFloat3 [] outValues)
   {
      setUpSphericalWorkSpace (bounds);
      boolean hasNullMask = _inNullMask != null;
      for (int ii=0; ii<_numInputValues; ii++)
         if (hasNullMask && _inNullMask.getNull (ii))
            setToNull (ii);
         else if (normalizeValue (inValues [ii], ii, work, outValues))
            outValues [ii] = getSpericalMapping (_normalized, _lowerBndIndex, bounds);
   }
      
}
