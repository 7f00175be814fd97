package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Debug;

/**
 * Line between two points.
 *
 */
public class Line {
   /**
    * Line
    * 
    * @param start Starting point for line
    * @param end Ending point for line
    */
   public Line(PointFloat3 start, PointFloat3 end) {
      // The start and end must not be epsilon-equal, because a line needs two distinct points.
      Debug.assertion(!start.epsilonEquals(end));

      // The constructor copies both points, so later changes to the caller's points do not move
      // the line. The getters, however, return these stored copies directly.
      _start = new PointFloat3(start);
      _end = new PointFloat3(end);
   }

   /**
    * Get start of line
    * @return start of line
    */
   public PointFloat3 getStart() {
      return _start;
   }

   /**
    * Get end of line
    * @return end of line
    */
   public PointFloat3 getEnd() {
      return _end;
   }

   private PointFloat3 _start, _end;
}
