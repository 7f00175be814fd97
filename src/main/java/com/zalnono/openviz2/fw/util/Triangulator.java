package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.util.Vector;

/**
 * Utility class to convert polygon facet data into triangle facet data.  The polygon may
 * be planar or non-planar.  First construct a Triangulator, then specify the polygon
 * vertices, then specify one or more polygon loops, and finally call getTriangles().
 */

public final class Triangulator
{
    /**
     * The flag argument is ignored; every instance starts with no loops and no vertices.
     */
    public Triangulator(boolean flag)
    {        
    }


    /**
     * Set the polygon vertices.  This must be done before the first call to
     * addLoop().
     */
    public void             setVertices(ArrayPointFloat3 coordinates) 
    { 
        // Only the reference is stored, so the loops are read from these coordinates when
        // addLoop() and getTriangles() run, not when this method runs.
        _coords = coordinates; 
    }


    /**
     * Reset the object back to its initial state.
     */
    public void             reset() 
    { 
        // Only the loops are cleared. The coordinates, the projection axis and the flip flag keep
        // their last values until the next addLoop() or setVertices().
        _loopVector.removeAllElements(); 
    }


    /**
     * Add another loop for this polygon.  Vertex indices in the loop will 
     * be connected by line segments.
     */
    public void             addLoop(ArrayInt loop)
    { 
        // The loop is stored before the normal is computed, and the projection below is recomputed
        // from this loop alone. With several loops, the last one added decides the projection for
        // all of them.
        _loopVector.addElement(loop);

		// A loop with no values fails on getValue(0) below, before getTriangles() can report
		// "Invalid loop".
		int numPoints = (int)(loop.getDimensions().getProduct());

		// Newell-style normal: each edge adds the area it sweeps on the three coordinate planes.
		// Example: the square (0,0,0),(1,0,0),(1,1,0),(0,1,0) gives normal (0,0,2), which is twice
		// its area, positive for a counter-clockwise turn.
		PointFloat3 normal = new PointFloat3( 0.0f, 0.0f, 0.0f ); 
		
		// Coordinates are taken relative to the first vertex to keep the sums small and reduce
		// float cancellation on far-off polygons.
		PointFloat3 pt0 = _coords.getValue(loop.getValue(0));

		//  Accumulates the polygon normal relative to the first point
		for (int i = 0; i < numPoints; ++i) 
		{
			int pt_idx = loop.getValue(i);
			// The last vertex wraps to index 0, so the closing edge is counted too.
			int nxt_idx = loop.getValue((i==numPoints-1)?0:i+1);

			// Copies are made because subtract() changes the point in place and must not alter the
			// stored coordinates.
			PointFloat3 pti = new PointFloat3(_coords.getValue(pt_idx));
			PointFloat3 ptn = new PointFloat3(_coords.getValue(nxt_idx));

			pti.subtract(pt0);
			ptn.subtract(pt0);

			normal.setValue( 0, normal.getValue(0) - 
							  (ptn.getValue(1) - pti.getValue(1)) * (ptn.getValue(2) + pti.getValue(2)) );
			normal.setValue( 1, normal.getValue(1) - 
							  (ptn.getValue(2) - pti.getValue(2)) * (ptn.getValue(0) + pti.getValue(0)) );
			normal.setValue( 2, normal.getValue(2) -
							  (ptn.getValue(0) - pti.getValue(0)) * (ptn.getValue(1) + pti.getValue(1)) );
		}

		//  Finds the best axis to project the polygon onto
        _bestAxis = 0;

        //  assume first ("x") is best
        float xyMax = (float)Math.abs( normal.getValue(_bestAxis) );

		// The axis with the largest normal component is dropped, which keeps the projected area
		// largest. On ties the lower axis wins because the test is strict.
		for (int axis = 1; axis < 3; ++axis) 
		{
			float d = (float)Math.abs( normal.getValue(axis) );
			if ( d > xyMax )
			{
				_bestAxis = axis;
				xyMax = d;
			}
		}

		// A negative component means the projection would mirror the loop. _projectPoint swaps the
		// two kept coordinates so all loops get the orientation the classification expects.
		_axisFlip = normal.getValue( _bestAxis ) < 0.0f;
    }


    /**
     * Compute the triangles ArrayInt output.
     */
    public ArrayInt         getTriangles() 
    {
		//  Do a quick sanity check of the loops
		//  (each loop needs at least 3 points)
		int numEvenTri = 0;
		// numEvenTri becomes the total vertex count over all loops. The output always holds at
		// least numEvenTri - 2 triangles.
		for (int loops_i = 0; loops_i < _loopVector.size(); ++loops_i) 
		{
			ArrayInt curLoop = (ArrayInt)_loopVector.elementAt(loops_i);
			int loopSize = curLoop.getDimensions().calculateProduct();
			
			if (loopSize < 3)
			{
                // An Error, not an Exception, is thrown, so callers catching Exception will not
                // see it.
                throw new Error("Invalid loop");
            }
			else 
			{
				numEvenTri += loopSize;
			}
		}

		if (numEvenTri < 3)
		{
            throw new Error("Invalid polygon");
        }
        else if (numEvenTri == 3)
        {
            //  The trivial case: just return the one original triangle
            ArrayInt triangles = new ArrayInt( new Dimensions(3) );
            // Reached only with one loop of exactly 3 vertices, because every loop needs at least
            // 3. Its indices are returned unchanged with no projection.
            ArrayInt firstLoop = (ArrayInt)_loopVector.elementAt(0);
            triangles.setValue( 0, firstLoop.getValue(0) );
            triangles.setValue( 1, firstLoop.getValue(1) );
            triangles.setValue( 2, firstLoop.getValue(2) );

            return triangles;
        }

        // The chain is rebuilt on every call, so getTriangles() can run again after more loops are
        // added.
        _pointChain = null;

        int maxPoints = numEvenTri;
        // There is one extra slot because _buildPolygon writes a null terminator at points[count].
        TriangulatorPoint[] points = new TriangulatorPoint[maxPoints + 1];
        TriangulatorEdge[] edges = new TriangulatorEdge[numEvenTri];        
        
        //  The polygon is given as a set of loops.  _buildPolygon
        //  will construct its "points" and "chain" arrays.  Each
        //  point is assigned a slot in the "edges" array as well.
        //  The return value tells how many points are in this polygon
        //  (since points that project onto their predecessor are removed).
        //  If the return value is less than three then we give up
        //  because a loop doesn't have at least 3 distinct points.
           
        int numPoints = _buildPolygon(points,edges,maxPoints);

        // Some loop collapsed to fewer than 3 distinct projected points. The output keeps the
        // expected triangle count with zero-area triangles, so callers sizing buffers by vertex
        // count still match.
        if ( numPoints < 3 )
        {
            //  Return numEvenTri - 2 degenerate triangles, all made of
            //  the first vertex of the first loop.

            int firstVertex = ((ArrayInt)_loopVector.elementAt(0)).getValue(0);

            ArrayInt triangles = new ArrayInt( new Dimensions(0) );

            for ( int i=0; i < numEvenTri-2; ++i )
            {
                triangles.pushBack( firstVertex );
                triangles.pushBack( firstVertex );
                triangles.pushBack( firstVertex );
            } 

            return triangles;
        }



        //  Classify the points, then sort them into an ordered queue.
        
        for( int i=0; i < numPoints; i++ )
        {
            // _classifyPolygonPoints types a whole loop at once, so later points of that loop are
            // skipped here.
            if ( points[i].getType() == 0 )    // not classified yet
            {
                _classifyPolygonPoints(points[i]);
            }
        }
        
        // After sorting, points[0] is the lowest point by _above order and points[numPoints-1] is
        // the highest. The sweep in _splitPolygon walks from the top down.
        _sortPointQueue(points,numPoints);
    
        //  The first point must be an end point and the last a start
        //  point; otherwise the polygon has the opposite orientation.
        
        if(  points[0].getType() != 2 || 
             points[numPoints-1].getType() != 1) 
        {
            //  Perhaps reverse the polygon...
            
            if ( points[0].getType() != 5 )
            {
                // Neither orientation fits. The lowest point must be an end or a merge, and the
                // highest a start or a split.
                throw new Error("Invalid polygon");
            }

            if ( points[numPoints-1].getType() != 4 )
            {
                throw new Error("Invalid polygon");
            }

            // Reversal turns merge into end and split into start, which gives the orientation the
            // sweep needs.
            _reverseQueue(points,numPoints);
        }
        
        //  Split the polygon into monotone pieces.  After that, look
        //  through the point chain for contours.  These can be 
        //  triangulated individually.
        
        _splitPolygon(points,numPoints);
    
        // The used flags are checked here. The point objects are new for this call, so no flags
        // are left over from an earlier call.
        ArrayInt triangles = new ArrayInt( new Dimensions(0) );

        for( TriangulatorPoint chainPt = _pointChain ; 
                chainPt != null ; chainPt = chainPt.getChain() ) 
        {
            // Each unused point starts a ring. After splitting, every ring is a monotone piece,
            // and marking points used stops a ring from being triangulated twice, since every
            // point of the ring is on the chain.
            if( chainPt.isUsed() == false )
            {
                int count = 0;
                TriangulatorPoint cur = chainPt;
                
                do {
                    cur.setUsed();
                    // onLeft records which side of the piece the point lies on. At the top or
                    // bottom of the piece the two neighbours disagree, and the side is decided by
                    // comparing the neighbours directly.
                    boolean gt1 = _above(cur.getNext(),cur);
                    boolean gt2 = _above(cur,cur.getPrev());
                    boolean gt3 = _above(cur.getNext(),cur.getPrev());
                    if(gt1 != gt2)
                        cur.setOnLeft(gt3);
                    else
                        cur.setOnLeft(gt1);
                    // The points array is reused as scratch space for this ring. It is large
                    // enough because a ring never has more points than the chain.
                    points[count] = cur;
                    count++;
                    cur = cur.getNext();
                } while( cur != chainPt );
                
                // Rings of fewer than 3 points add no triangles. The padding below makes up the
                // count.
                if(count >= 3)
                {
                    _triangulateMonotonePolygon(triangles,points,count);
                }
            }
        }

        // Holes, collapsed points or skipped rings can leave fewer than numEvenTri - 2 triangles.
        // The count is only topped up, never cut.
        int totalTriangles = numEvenTri - 2 - (triangles.getNumValues()/3);
        if ( totalTriangles > 0 )
        {
            //  Pad the output with degenerate triangles made of the
            //  first vertex of the first loop.
        
            int firstVertex = ((ArrayInt)_loopVector.elementAt(0)).getValue(0);
            for ( int i=0; i < totalTriangles; ++i )    
            {
                triangles.pushBack( firstVertex );
                triangles.pushBack( firstVertex );
                triangles.pushBack( firstVertex );
            }
        }    

        return triangles;
    }

    
    // ==== PRIVATE IMPLEMENTATION =====================================================
    

    /**
     * Project the polygon into 2D, and create a circular doubly-linked 
     * list for each loop.  This is the internal representation for each
     * polygon within the shell.
     **/

    private int            _buildPolygon(TriangulatorPoint points[], 
                                    TriangulatorEdge edges[], 
                                    int count)
    {
        // numPoints runs across all loops, so point and edge slots are shared by all loops in
        // order.
        int numPoints = 0;
        
        for( int i = 0; i < _loopVector.size(); i++ )
        {
            int curPoint = numPoints; 
        
            //  Project onto 2D.  If some points collapse to the
            //  same value, just remove them.

            TriangulatorPoint first = null;
            TriangulatorPoint lastPoint = null;

            ArrayInt curLoop = (ArrayInt)_loopVector.elementAt(i);
            int loopCount = curLoop.getDimensions().calculateProduct();

            //  Set the previous point to be the last point on the loop.  
            int prev_idx = curLoop.getValue(loopCount-1);
            // Starting from the last vertex makes a first vertex that projects onto the last one
            // get dropped, just as consecutive duplicates are.
            PointFloat2 prevPt = _projectPoint(_coords.getValue(prev_idx),
                                               _bestAxis, _axisFlip);
            
            for( int j = 0 ; j < loopCount ; j++ )
            { 
                int point_idx = curLoop.getValue(j);

                //  Project onto 2D
                PointFloat2 nextPt = _projectPoint(_coords.getValue(point_idx),
                    _bestAxis, _axisFlip);

                //  Not the same as the last point?
                if ( !prevPt.equals(nextPt) )
                {
                    // The comparison is with the last kept point, so a run of equal projected
                    // points keeps only its first member.
                    prevPt = nextPt;
                    TriangulatorPoint pt = new TriangulatorPoint(nextPt,point_idx);

                    //  Add the new point to the chain
                    if (_pointChain != null)
                    {
                        // New points are pushed at the head, so the chain lists points in reverse
                        // order of creation. Diagonal clones are added to the head later.
                        pt.setChain(_pointChain);
                    }
                    _pointChain = pt;

                    //  Add the point to the current linked list
                    pt.setPrev(lastPoint);

                    if(lastPoint != null)
                    {
                        lastPoint.setNext(pt);
                    }
                    else
                    {
                        first = pt;
                    }

                    lastPoint = pt;
                    
                    //  Record the point and give it its edge

                    points[numPoints] = pt;
                    
                    // Each point owns the edge that leaves it. The end of the edge is filled in
                    // only after the ring is closed.
                    edges[numPoints] = new TriangulatorEdge(pt);
                    pt.setEdge(edges[numPoints]);
                    
                    numPoints++;
                }
            }

            //  Give up on loops with fewer than three distinct points.

            if ( numPoints - curPoint < 3 )
            {
                // One degenerate loop makes the whole polygon fall back to degenerate output.
                return 0;
            }

            if ( numPoints < 3 )
            {
                return 0;
            }    

            //  Terminate the list
            points[count] = null;
            // The ring is closed only after all points are linked, so the first point's prev stays
            // null until now.
            lastPoint.setNext(first);    // Part 1 of the circular queue
            first.setPrev(lastPoint);    //        ... and part 2!!!
        }

        //  Set all the Edges

        for( int i=0; i < numPoints; i++)
        {
            // This is done after every ring is closed, so each point's next is final. Example: in
            // ring a->b->c->a, the edge of c ends at a.
            edges[i].setEnd(edges[i].getStart().getNext());
        }
    
        return numPoints;
    }


    /**
     * Convert the 3D point to a 2D point.  Map using the best axis plane
     * and flip if the face normal would be pointing backwards.
     **/

    private PointFloat2        _projectPoint(PointFloat3 pt3d, int bestAxis, 
                                             boolean axisFlip)
    {
        // The two kept coordinates are written in swapped order when flipped. This mirrors the
        // projection and reverses its winding.
        PointFloat2 ptOut = new PointFloat2();
       
        switch (bestAxis)
        {
            case 0:   /* drop x */
                if (axisFlip)
                {
                    ptOut.setValue( 0, pt3d.getValue(2) );
                    ptOut.setValue( 1, pt3d.getValue(1) );
                }
                else
                {
                    ptOut.setValue( 0, pt3d.getValue(1) );
                    ptOut.setValue( 1, pt3d.getValue(2) );
                }
                break;
    
            case 1:   /* drop y */
                if (axisFlip)
                {
                    ptOut.setValue( 0, pt3d.getValue(0) );
                    ptOut.setValue( 1, pt3d.getValue(2) );
                }
                else
                {
                    ptOut.setValue( 0, pt3d.getValue(2) );
                    ptOut.setValue( 1, pt3d.getValue(0) );
                }
                break;

            case 2:   /* drop z */
                if (axisFlip)
                {
                    ptOut.setValue( 0, pt3d.getValue(1) );
                    ptOut.setValue( 1, pt3d.getValue(0) );
                }
                else
                {
                    ptOut.setValue( 0, pt3d.getValue(0) );
                    ptOut.setValue( 1, pt3d.getValue(1) );
                }
                break;
        }

        return ptOut;
    }


    /**
    * Create a new diagonal in the polygon, cloning both end points.
    **/
    
    private boolean        _createDiagonal(TriangulatorPoint p, TriangulatorPoint q)
    {
        // Both ends are cloned so the ring can split into two rings. The originals form one ring
        // through q->p and the clones form the other through p2->q2.
        TriangulatorPoint p2 = new TriangulatorPoint(p);
        TriangulatorPoint q2 = new TriangulatorPoint(q);
        // Both clones go onto the chain, p2 first and q2 next, so the new ring is found by the
        // contour walk in getTriangles().
        p2.setChain(q2);
        
        if(_pointChain != null)
            q2.setChain(_pointChain);
        
        _pointChain = p2;
        p2.setNext(q2);
        q2.setPrev(p2);
        // The clones take over p's old predecessor and q's old successor. The lines below then
        // relink the originals to their other neighbours.
        p2.getPrev().setNext(p2);
        q2.getNext().setPrev(q2);
        
        q.setNext(p);
        p.setPrev(q);
        q.getPrev().setNext(q);
        p.getNext().setPrev(p);
        
        return true;
    }


    /**
     * Find the clone of a point whose outgoing edge (orifice > 0) or
     * incoming edge (orifice < 0) still matches the original polygon edge.
     * Falls back to the point itself.
     **/
     
    TriangulatorPoint        _chooseClone( TriangulatorPoint cur, int orifice )
    {
        // The search walks the clone list so that, after earlier diagonals, the returned copy is
        // the one still attached to the original edge. This keeps later diagonals on the correct
        // side.
        for ( TriangulatorPoint tptr = cur; 
                tptr != null; 
                tptr = tptr.getClone() ) 
        {
            if ( orifice > 0 )   // cur_edge
            {
                // The outgoing edge still matches when the point's current next is the edge's
                // recorded end.
                if ( tptr.getEdge().getEnd().getIndex() == tptr.getNext().getIndex() )
                {
                    return tptr;
                }
            }
            else if ( orifice < 0 )   // prev_edge
            {
                if ( tptr.getPrev().getEdge().getEnd().getIndex() == tptr.getIndex() )
                {
                    return tptr;
                }
            }
        }

        // This prints a message and falls back instead of throwing, so triangulation goes on with
        // possibly misplaced diagonals.
        System.err.println("Could not find the right clone");
        return cur;
    }


    /**
     * Insert a new triangle into the array.
     **/

    private void            _createTriangle(ArrayInt triangles,
                                            TriangulatorPoint p1, 
                                            TriangulatorPoint p2, 
                                            TriangulatorPoint p3)
    {
        triangles.pushBack( p1.getIndex() );
        triangles.pushBack( p2.getIndex() );
        triangles.pushBack( p3.getIndex() );
    }


    /**
     * Return true if direction p3->p4 turns further away from direction
     * p1->p2 than direction p5->p6 does.  Angles are compared with a
     * pseudo-angle in [0,4) built from the dot and cross products.
     */
     
    boolean                greaterAngle(PointFloat2 p1, PointFloat2 p2,
                                        PointFloat2 p3, PointFloat2 p4,
                                        PointFloat2 p5, PointFloat2 p6)                                           
    {
        // The pseudo-angle is 1 - cos, in [0,2]. It is mirrored to (2,4] when the direction turns
        // clockwise from ref. Example: ref (1,0) with dir (0,-1) gives 1, and with dir (0,1) gives
        // 3.
        PointFloat2 ref = PointFloat2.subtract(p2, p1);
        PointFloat2 dir1 = PointFloat2.subtract(p4, p3);
        PointFloat2 dir2 = PointFloat2.subtract(p6, p5);
        // Normalizing makes the dot product a cosine. A zero-length direction would make the
        // result meaningless.
        ref.normalize();
        dir1.normalize();
        dir2.normalize();
        double angle1 = 1.0 - ref.dotProduct(dir1);
        double angle2 = 1.0 - ref.dotProduct(dir2);
        if (dir1.getValue(0) * ref.getValue(1) - dir1.getValue(1) * ref.getValue(0) < 0.0)
        {
            angle1 = 4.0 - angle1;
        }
        if (dir2.getValue(0) * ref.getValue(1) - dir2.getValue(1) * ref.getValue(0) < 0.0)
        {
            angle2 = 4.0 - angle2;
        }
        return angle1 > angle2;
    }
    
    
    //==== PRIVATE BIZNIZ =============================================================
    
    private TriangulatorPoint _pointChain;    // Helper for adding contours
    private ArrayPointFloat3        _coords = null;
    private Vector          _loopVector = new Vector();
    private int             _bestAxis;
    private boolean         _axisFlip;
                    

    //==== PRIVATE INTERNALS ==========================================================


    /**
     * Classify every point of the loop containing the given point.
     * Point types: 1 start, 2 end, 3 regular, 4 split, 5 merge.
     **/

    private void        _classifyPolygonPoints(TriangulatorPoint pt)
    {
        // prev starts as the real predecessor, and is then carried along so each step compares
        // with the point just visited.
        TriangulatorPoint cur = pt;
        TriangulatorPoint prev = cur.getPrev();
        
        do
        {
            TriangulatorPoint next = cur.getNext();

            //  Compare the point with both neighbours in sweep order

            boolean a_prev = _above(cur,prev);
            boolean a_next = _above(cur,next);

            // A point with one neighbour above and one below in sweep order is regular whatever
            // the turn.
            if( a_prev != a_next ) // one neighbour on each side
            {
                cur.setType( 3 );
            }
            else
            {       
                PointFloat2 curPt2d = cur.getPoint2D();
                    
                double cross = _cross(curPt2d,
                                      prev.getPoint2D(), 
                                      next.getPoint2D());
                
                // Exactly collinear neighbours give no turn direction. The walk moves outward
                // along both sides until the two edges diverge, then the divergence angle decides
                // the type.
                if (cross == 0) // collinear neighbours
                {
                    // Walk along both sides until the edges stop
                    // being collinear, then compare the angles.
                    
                    TriangulatorPoint p = cur;
                    TriangulatorPoint r = prev;
                    TriangulatorPoint q = cur;
                    TriangulatorPoint s = next;
                    
                    do
                    {
                        double pr_dist = 0, qs_dist = 0;
                        PointFloat2 first = PointFloat2.subtract(r.getPoint2D(),curPt2d);
                        PointFloat2 second = PointFloat2.subtract(s.getPoint2D(),curPt2d);
                        // Equal offsets give both distances 0, so both sides advance together.
                        if (!first.equals(second))
                        {
                            pr_dist = first.length();
                            qs_dist = second.length();
                        }
                        
                        if( pr_dist != qs_dist ) 
                        {
                            //  If the distance isn't equal, advance
                            //  the closer side
                            
                            if(pr_dist < qs_dist)
                            {
                                p = r;
                                r = r.getPrev();
                            }
                            else
                            {
                                q = s;
                                s = s.getNext();
                            }
                        }
                        else 
                        {
                            //  Equal distances: advance both sides.
                            
                            p = r;
                            r = r.getPrev();
                            q = s;
                            s = s.getNext();                                
                        }
        
                    } while ( r.getIndex() != s.getIndex() 
                              && _cross2(p.getPoint2D(),
                                         r.getPoint2D(),
                                         q.getPoint2D(), 
                                         s.getPoint2D()) == 0.0 );

                    // The angle is measured from the incoming edge prev->cur, comparing where each
                    // side ends up after the collinear run.
                    boolean isGreater = greaterAngle(prev.getPoint2D(),
                                                cur.getPoint2D(),
                                                p.getPoint2D(), 
                                                r.getPoint2D(), 
                                                q.getPoint2D(), 
                                                s.getPoint2D());

                    //  We've calculated the angle, now set our type.
                    
                    if( a_prev )
                    {
                        if ( isGreater == true )
                        {
                            cur.setType(5);
                        }
                        else
                        {   
                            cur.setType(2);
                        }
                    }
                    else
                    {
                        if (isGreater == true)
                        {
                            cur.setType(4);
                        }
                        else
                        {
                            cur.setType(1);
                        }
                    }
                }
                else
                {
                    //  Otherwise the type depends on the direction of
                    //  the turn.
                    
                    if ( a_prev )
                    {
                        // Both neighbours lie below cur. A positive cross product makes cur a
                        // merge vertex, otherwise an end vertex.
                        if ( cross > 0 )
                        {
                            cur.setType(5);
                        }
                        else if ( cross < 0 )
                        {
                            cur.setType(2);
                        }
                        else
                        {
                            cur.setType(3);
                        }
                    }
                    else
                    {
                        if ( cross > 0 )
                        {
                            cur.setType(4);
                        }
                        else if ( cross < 0 )
                        {
                            cur.setType(1);
                        }
                        else
                        {
                            cur.setType(3);
                        }
                    }
                }
            }
    
    
    
            // Each step moves one position along the ring, so the whole loop is classified before
            // returning to pt.
            prev = cur;
            cur = cur.getNext();
        } while(cur != pt);
    }
    
    
    /**
     * Flip the direction of the polygon without flipping the polygon vertices.
     **/

    void            _reverseQueue(TriangulatorPoint points[], int count)
    {
       // Swapping prev and next reverses the ring. Each point's edge now ends at its former
       // predecessor, which is its new next, so edges still leave their owner.
       for(int i=0 ; i < count ; i++ )
       {
           TriangulatorPoint p = points[i];
           TriangulatorPoint q = p.getPrev();
           p.setPrev(p.getNext());
           p.setNext(q);
           p.getEdge().setEnd(q);
           // Regular points (type 3) keep their type. Start and split swap, and end and merge
           // swap, because reversing the interior side turns one into the other.
           switch(p.getType())
           {
            case 1:
                p.setType(4);
                break;
            case 2:
                p.setType(5);
                break;
            case 4:
                p.setType(1);
                break;
            case 5:
                p.setType(2);
                break;
           }
       }
    }


    /**
     * Split the polygon into monotone pieces.  
     **/

    private void        _splitPolygon(TriangulatorPoint[] points, int count)
    {
        // The neighbours are captured before any diagonal is made, because _createDiagonal relinks
        // prev and next while the sweep runs.
        TriangulatorPoint[] prevs = new TriangulatorPoint[count];
        TriangulatorPoint[] nexts = new TriangulatorPoint[count];
        
        for(int i=0; i < count; i++)
        {
            prevs[i] = points[i].getPrev();
            nexts[i] = points[i].getNext();
        }
        
        TriangulatorEdgeTree t = new TriangulatorEdgeTree();

        // The sweep runs from the highest point down, matching the ascending order left by
        // _sortPointQueue.
        for( int i = count; i-- > 0; ) 
        {
            TriangulatorPoint p = points[i];
            TriangulatorPoint b = prevs[i];
            TriangulatorPoint a = nexts[i];
            
            switch(p.getType())
            {
            case 1:    // start
                {
                    TriangulatorEdge edge_after = p.getEdge();
                    t.insert(edge_after);
                    edge_after.setHelper(p);
                }
                break;

            case 2:    // end
                {
                    TriangulatorEdge edge_before = b.getEdge();
                    TriangulatorPoint helper = edge_before.getHelper();
                    
                    // A merge helper above an end point needs a diagonal to it, or the two pieces
                    // meeting at the merge would stay joined.
                    if( helper != null && 
                        helper.getType() == 5) 
                    {
                        _createDiagonal(p,helper);
                    }
                    
                    t.remove(edge_before);
                }
                break;

            case 3:    // regular
                {
                    // The next point is higher, so the interior lies on the side that closes an
                    // edge here and opens one. The other branch attaches p to the edge to its
                    // left.
                    if( _above(a,p) ) 
                    {
                        // Open
                        
                        TriangulatorEdge edge_before = b.getEdge();
                        TriangulatorPoint helper = edge_before.getHelper(); 
                        
                        if(helper != null && 
                           helper.getType() == 5) 
                        {
                            _createDiagonal(p,helper);
                        }
    
                        t.remove(edge_before);

                        TriangulatorEdge edge_after = p.getEdge();
                        t.insert(edge_after);
    
                        // The helper is taken from the clone still holding the outgoing edge,
                        // because a diagonal just made at p may have moved p to another ring.
                        edge_after.setHelper(_chooseClone(p,1));
                    } 
                    else 
                    {
                        // Close
                        TriangulatorEdge e = t.findLeftOf(p);
    
                        if(e != null) 
                        {
                            TriangulatorPoint h2 = e.getHelper();
    
                            if(h2 != null && 
                               h2.getType() == 5) 
                            {
                                _createDiagonal(p,h2);
                            }
    
                            e.setHelper(_chooseClone(p,-1));

                        }
                    }    
                }
                break; 

            case 4:    // split
                {
                    TriangulatorEdge e = t.findLeftOf(p);
    
                    if(e != null) 
                    {
                        // A split vertex always gets a diagonal up to the helper of the edge to
                        // its left. This splits the region above it.
                        _createDiagonal(p,e.getHelper());
                        e.setHelper(_chooseClone(p,-1));
                    }
    
                    TriangulatorEdge edge_after = p.getEdge();
                    t.insert(edge_after);
                    edge_after.setHelper(_chooseClone(p,1));
                }
                break;

            case 5:    // merge
                {
                    TriangulatorEdge edge_before = b.getEdge();
                    TriangulatorPoint helper = edge_before.getHelper(); 
                    
                    if(helper != null && 
                       helper.getType() == 5) 
                    {
                        _createDiagonal(p,helper);
                    }

                    t.remove(edge_before);

                    TriangulatorEdge e = t.findLeftOf(p);
                    
                    if(e != null) 
                    {
                        TriangulatorPoint h2 = e.getHelper();
                        
                        // This helper is used without a null check, unlike the other cases. It is
                        // set by every insert, so an edge found in the tree has a helper.
                        if(h2.getType() == 5) 
                        {
                            // The argument order here is reversed from the other calls. This
                            // decides which ring keeps the originals and which gets the clones.
                            _createDiagonal(h2,p);
                        }
                        
                        // The merge point itself, not a clone, becomes the helper.
                        e.setHelper(p);
                    }
                }
                break;
            }
        }  
    }


    /**
     * Given monotone points, break into triangles.
     **/

    private void        _triangulateMonotonePolygon(ArrayInt triangles,
                                                    TriangulatorPoint[] points, 
                                                    int count)
    {
        // The piece is re-sorted by height. The stack algorithm below processes points from lowest
        // to highest.
        _sortPointQueue(points,count);
        
        TriangulatorPoint[] st = new TriangulatorPoint[count];
        int pos = 0;
        
        // The stack holds the points still waiting for triangles. They form a reflex chain on one
        // side.
        st[pos++] = points[0];
        st[pos++] = points[1];
        
        for(int i = 2; i < count - 1; i++) 
        {
            TriangulatorPoint tmp = points[i];

            // Same side as the stack top: triangles are cut off while the turn at the top is
            // convex for that side, then the last point popped and the new point are pushed back.
            if(st[pos-1].getOnLeft() == tmp.getOnLeft()) 
            {                           
                TriangulatorPoint a = st[pos-1];
                pos--;

                while( pos > 0 ) 
                {
                    TriangulatorPoint b = st[pos-1];
                    b.getEdge();

                    // The triangle (tmp,a,b) can be cut off when the
                    // turn at a goes the right way for tmp's side.
                    
                    int forget = 0;
                    // The sign of the cross product shows on which side b lies relative to tmp->a.
                    // This decides whether triangle (tmp,a,b) lies inside the piece.
                    double x = _cross(b.getPoint2D(),a.getPoint2D(),tmp.getPoint2D());

                    if( tmp.getOnLeft() ) 
                    {
                        if( x < 0.0 ) 
                        {
                            forget = 1;
                        }
                    } 
                    else 
                    {
                        if( x > 0.0 ) 
                        {
                            forget = 1;
                        }
                    }
                    
                    if( forget == 0 ) 
                    {
                        break;
                    }
                    else 
                    {
                        TriangulatorPoint a1 = a;
                        TriangulatorPoint b1 = b;

                        // The corner order is chosen by side so every triangle gets the same
                        // winding.
                        if( tmp.getOnLeft() ) 
                        {                               
                            a1 = a;
                            b1 = b;
                        } 
                        else 
                        {               
                            a1 = b;
                            b1 = a;
                        }

                        _createTriangle(triangles,tmp,a1,b1);
                      
                        pos--;
                        a = b;        // New a
                    }
                }

                //   Ok
                st[pos++] = a;
                st[pos++] = tmp;
            }
            else 
            {                                
                // Opposite side: the new point sees the whole stack, so a fan is made over all of
                // it, and only the old top and tmp stay.
                TriangulatorPoint a = st[pos-1];
                
                while( pos > 1 ) 
                {
                    TriangulatorPoint a1 = a;
                    TriangulatorPoint b1 = a;
                
                    if( tmp.getOnLeft() ) 
                    { 
                        a1 = st[pos-2];
                        b1 = st[pos-1]; 
                    } 
                    else 
                    {                            
                        a1 = st[pos-1];
                        b1 = st[pos-2];
                    }

                    _createTriangle(triangles,tmp,a1,b1);
                    
                    pos--;
                }

                //   Ok
                
                pos = 0;
                st[pos++] = a;
                st[pos++] = tmp;                
            }
        }
        
        // The highest point closes the fan over whatever remains on the stack. A piece of n points
        // yields n - 2 triangles.
        for(int i = 1; i < pos; i++) 
        {                
            TriangulatorPoint a1 = null, b1 = null;

            if( st[i].getOnLeft() ) 
            {
                a1 = st[i];
                b1 = st[i-1];
            } 
            else 
            {
                a1 = st[i-1];
                b1 = st[i];
            }

            _createTriangle(triangles,points[count-1],a1,b1);
        }
    }

    
    /**
     * Sort the point queue in place using a non-recursive Heapsort.
     **/

    static void        _sortPointQueue(TriangulatorPoint ra[], int n)
    {
        if ( n < 2 )
        {
            return;    // trivial sorting...
        }
        
        int i,ir,j,L;
        TriangulatorPoint rra;
        
        // This is a 1-based heapsort, which is why every access subtracts 1. The order is
        // ascending by _above, so ra[0] ends up lowest.
        L=(n>>1)+1;
        ir=n;

        for(;;) {
            // L goes down while the heap is being built. After that, ir goes down as the largest
            // item is moved to the end.
            if(L>1) {    // Hiring
                rra=ra[(--L)-1];
            } else {    // Firing
                rra=ra[ir-1];
                ra[ir-1]=ra[0];
                if (--ir == 1) {
                    ra[0]=rra;
                    return;
                }
            }
            
            i=L;        // Downheap with r
            j=L+L;
            
            while( j <= ir ) {
                TriangulatorPoint a = ra[j-1];
                // The higher of the two children is taken, which builds a max-heap on height.
                if ((j<ir) && ( _above( a, ra[j]) ))
                {
                    a = ra[++j-1];
                }
                
                if (_above( rra, a ))
                {
                    ra[i-1]=ra[j-1];
                    i=j;
                    j=j+j;
                }
                else
                {
                    // Setting j past ir ends the sift without a break.
                    j=ir+1;
                }
            }
            
            ra[i-1]=rra;
        }
    }


    // =================================================================================
    // STATIC MATHS
    // =================================================================================

    /**
     * Return true if P2 has a greater Y than P1, or the same Y and a
     * greater X, or the same position and a lower index than P1.
     **/
     
    private static boolean _above( TriangulatorPoint  p1,
                                   TriangulatorPoint  p2 ) 
    {
        // Y is compared first, then X, then index in reverse. This makes the order strict and
        // total even for coincident points, as the sort and the type tests need.
        float ctY = p1.getPoint2D().getValue(1);
        float ptY = p2.getPoint2D().getValue(1);
        
        if( ptY > ctY ) 
        {
            return true;
        }
        else if( ptY == ctY ) 
        {
            float ctX = p1.getPoint2D().getValue(0);
            float ptX = p2.getPoint2D().getValue(0);
            
            if( ptX > ctX ) 
            {
                return true;
            }    
            else if( ptX == ctX && 
                     p1.getIndex() > p2.getIndex() ) 
            {
                return true;
            }
        }        

        return false;
    }


    /**
     * Return the cross product of (p0 - p2) and (p1 - p2).
     */

    private static double        _cross( PointFloat2 p2,
                                         PointFloat2 p0, 
                                         PointFloat2 p1) 
    {
        // Values are widened to double before subtracting, so float coordinates lose less
        // precision in the zero tests. Example: p2 (0,0), p0 (1,0), p1 (0,1) gives 1. A positive
        // result means p1 lies counter-clockwise from p0 around p2.
        double x1 = (double) p0.getValue(0) - p2.getValue(0); 
        double y1 = (double) p0.getValue(1) - p2.getValue(1);     
        double x2 = (double) p1.getValue(0) - p2.getValue(0); 
        double y2 = (double) p1.getValue(1) - p2.getValue(1);

        return (x1 * y2 - x2 * y1);
    }


    /**
     * Return the cross product of the vectors (p0 - p2) and (p3 - p1).
     */

    private static double        _cross2( PointFloat2 p2,
                                          PointFloat2 p0, 
                                          PointFloat2 p1,
                                          PointFloat2 p3) 
    {
        // A zero result means segments p2->p0 and p1->p3 are parallel, which keeps the collinear
        // walk going in _classifyPolygonPoints.
        double x1 = (double) p0.getValue(0) - p2.getValue(0); 
        double y1 = (double) p0.getValue(1) - p2.getValue(1);     
        double x2 = (double) p3.getValue(0) - p1.getValue(0); 
        double y2 = (double) p3.getValue(1) - p1.getValue(1);

        return (x1 * y2 - x2 * y1);
    }

}   // class Triangulator
