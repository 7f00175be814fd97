/*
 * Thins a chain of integer points. _simplify recursively keeps the point that _findFarthest
 * reports as farthest from the chord between two kept endpoints, but only if it lies at least the
 * tolerance away. simplify can first split the chain at its midpoint. The tolerance set at
 * construction is the only state.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Point;

/**
 *  The DPSimplifier reduces the number of points in a linear chain via the
 *  Douglas-Peucker algorithm.
 */
public class DPSimplifier
{
    public DPSimplifier(double tol)
    {
        _tol = tol;
    }

    public Point[] simplify(Point[] paPoints, boolean splitAtMidpoint)
    {
        int len = paPoints.length;
        // Chains of fewer than four points come back as the same array, unsimplified.
        if(len < 4)
            return paPoints;

        Point[] paResult = null;

        if(splitAtMidpoint) {

            // Index len/2 is an endpoint of both halves, so the midpoint is always kept; with len
            // 7 the halves span 0..3 and 3..6.
            int index = len/2;

            Point[] paFront = _simplify(paPoints, 0, index);
            Point[] paBack  = _simplify(paPoints, index, len-1);

            // avoid a duplicate of the midpoint by truncating the first array
            int fLen = paFront.length - 1;
            int bLen = paBack.length;
            int rLen = fLen + bLen;

            paResult      = new Point[rLen];
            for(int i=0; i<fLen; i++)
               paResult[i] = paFront[i];
            
            for(int i=0; i<bLen; i++)
               paResult[fLen + i] = paBack[i];
        }
        else {
           paResult = _simplify(paPoints, 0, len-1);
        }

        return paResult;
    }

    private Point[] _simplify(Point[] paPoints, int start, int end)
    {
        Point[] paResult = null;
        // A result of -1 means no interior point reaches the tolerance, so only the two endpoints
        // survive.
        int index = _findFarthest(paPoints, start, end);
        if(index < 0) {
            paResult    = new Point[2];
            paResult[0] = paPoints[start];
            paResult[1] = paPoints[end];
        }
        else {
            Point[] paFront = _simplify(paPoints, start, index);
            Point[] paBack  = _simplify(paPoints, index, end);

            // avoid a duplicate of the repeated index
            int fLen = paFront.length - 1;
            int bLen = paBack.length;
            int rLen = fLen + bLen;

            paResult = new Point[rLen];
            for(int i=0; i<fLen; i++)
                paResult[i] = paFront[i];
        
            for(int i=0; i<bLen; i++)
                paResult[fLen + i] = paBack[i];
        }

        return paResult;
    }

    private int _findFarthest(Point[] paPoints, int start, int end)
    {
        double tol           = _tol;
        double xi            = paPoints[start].x;
        double yi            = paPoints[start].y;
        double xj            = paPoints[end].x;
        double yj            = paPoints[end].y;
        double a             = yj - yi;
        double b             = xi - xj;
        double norm          = a*a + b*b;
        double a1, b1, c1;
        // Integer endpoints whose squared distance is under 0.01 must coincide; then a1=0, b1=1
        // measures plain vertical offset from the start point.
        if(norm < 0.01) {
            a1 = 0.0; b1 = 1.0;
        }
        else {
            norm = 1.0 / Math.sqrt(norm);
            a1   = norm * a;
            b1   = norm * b;
        }
        // With a1 and b1 normalised, a1*x + b1*y + c1 is the signed perpendicular distance from
        // the line through the start and end points.
        c1 = -(xi*a1 + yi*b1);
        double far  = -1.0;
        int    farindex = -1;
        for(int i=start+1; i<=end-1; i++) {
            double d = Math.abs(paPoints[i].x*a1 + paPoints[i].y*b1 + c1);
            if(d > far) {
                far      = d;
                farindex = i;
            }
        }
        // With no interior points farindex stays -1, so -1 is returned then as well.
        return ((far < tol) ? -1 : farindex);
    }

    private double _tol;
}
