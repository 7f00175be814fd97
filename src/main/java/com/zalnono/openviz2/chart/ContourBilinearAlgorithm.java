/*
 * Extracts contour lines and filled contour bands from node values on a uniform or rectilinear 2-D
 * grid, treating each grid cell (quad) as a bilinear patch. Callers first set the levels, a mesh
 * and the node values with an optional null mask; getContourCurve then traces the isoline for one
 * level, and getContourRegion builds the polygons lying between two neighbouring levels. Both walk
 * every quad, fill null corners from nearby nodes, and for quads with null corners handle only the
 * half-size sub-quads away from the nulls. Crossings become Line and Vertex objects kept in the
 * shared line list, edge map and vertex list, which are then chained into strips, with extra
 * points inserted so each piece follows the bilinear curve. Results go to three caller-owned
 * arrays: points, indices into those points, and offsets marking where each strip starts.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Every public method is synchronized because a build keeps its per-call state in fields: the
 * output arrays, the current level or band limits, and the quadratic coefficients and root choice
 * used while curving segments.
 */
public class ContourBilinearAlgorithm implements IContourAlgorithmModule {
    /**
     * getContourRegion treats levels[index] and levels[index+1] as a band's lower and upper
     * limits, so n levels give n curves and n - 1 bands.
     */
    public synchronized void setLevels(ArrayDouble levels) {
        _levels = new ArrayDouble(levels);
    }

    /**
     * width and height count nodes, not quads. extents is read at index 0 for the first node's
     * position and index 1 for the last node's, and getCoordinate spreads x and y linearly between
     * them.
     */
    public synchronized void setUniformMesh(int width, int height, ArrayPointFloat3 extents) {
        _meshType = MeshTypeEnum.UNIFORM;
        _width = width;
        _height = height;
        _extents = new ArrayPointFloat3(extents);
    }

    /**
     * Node counts come from the two coordinate arrays, so a grid of 5 x values and 3 y values has
     * 15 nodes and 4 * 2 = 8 quads.
     */
    public synchronized void setRectilinearMesh(ArrayDouble xCoords, ArrayDouble yCoords) {
        _meshType = MeshTypeEnum.RECTILINEAR;
        _xCoords = new ArrayDouble(xCoords);
        _yCoords = new ArrayDouble(yCoords);
        _width = _xCoords.getNumValues();
        _height = _yCoords.getNumValues();
    }

    /**
     * Always throws, so the mesh type can never become CURVILINEAR through this method.
     */
    public synchronized void setCurvilinearMesh(ArrayPointFloat3 coords) throws Error {
        throw new Error("curvilinear meshes currently not supported");
    }

    /**
     * Values are read by node index col + row * _width. A null mask is accepted and means no node
     * is null.
     */
    public synchronized void setContourData(ArrayDouble values, NullMask mask) {
        _values = new ArrayDouble(values);
        _nullMask = mask;
    }

    /**
     * Records which corners of a quad were null in the mask, using the same slot order as
     * QuadInfo, so the null-quad handlers can tell which sub-quads to skip.
     */
    private class QuadNullInfo {
        public boolean getLowerLeftNull() { return vertexNulls[0]; }
        public boolean getLowerRightNull() { return vertexNulls[1]; }
        public boolean getUpperLeftNull() { return vertexNulls[2]; }
        public boolean getUpperRightNull() { return vertexNulls[3]; }

        public void setLowerLeftNull(boolean isNull) { vertexNulls[0] = isNull; }
        public void setLowerRightNull(boolean isNull) { vertexNulls[1] = isNull; }
        public void setUpperLeftNull(boolean isNull) { vertexNulls[2] = isNull; }
        public void setUpperRightNull(boolean isNull) { vertexNulls[3] = isNull; }

        private boolean[] vertexNulls = new boolean[4];
    }

    // QuadInfo - a class which represents the value and position information for each on
    // the 4 corner vertices of a quadrilateral which has been indexed:
    //
    //        UpperLeft       UpperRight
    //            |               |       
    //            |_______________|
    //            |               |
    //            |               |       
    //            |_______________|
    //        LowerLeft       LowerRight
    //
    private class QuadInfo {
        /**
         * Slots 0 to 3 are lower left, lower right, upper left and upper right. The flips and
         * rotate180 below move value and position together so the two always stay paired.
         */
        public PointFloat3 getLowerLeftCoord() { return _vertexPositions[0]; }
        public PointFloat3 getLowerRightCoord() { return _vertexPositions[1]; }
        public PointFloat3 getUpperLeftCoord() { return _vertexPositions[2]; }
        public PointFloat3 getUpperRightCoord() { return _vertexPositions[3]; }

        public void setLowerLeftCoord(PointFloat3 coord) { _vertexPositions[0] = coord; }
        public void setLowerRightCoord(PointFloat3 coord) { _vertexPositions[1] = coord; }
        public void setUpperLeftCoord(PointFloat3 coord) { _vertexPositions[2] = coord; }
        public void setUpperRightCoord(PointFloat3 coord) { _vertexPositions[3] = coord; }

        public double getLowerLeftValue() { return _vertexValues[0]; }
        public double getLowerRightValue() { return _vertexValues[1]; }
        public double getUpperLeftValue() { return _vertexValues[2]; }
        public double getUpperRightValue() { return _vertexValues[3]; }

        public void setLowerLeftValue(double value) { _vertexValues[0] = value; }
        public void setLowerRightValue(double value) { _vertexValues[1] = value; }
        public void setUpperLeftValue(double value) { _vertexValues[2] = value; }
        public void setUpperRightValue(double value) { _vertexValues[3] = value; }

        /**
         * Turns the quad half a turn by swapping diagonally opposite corners. A turn keeps
         * handedness, which is why clProcessNullQuad passes false for the direction flag after
         * using it.
         */
        public void rotate180() {
            // swap the lower left and upper right value and position.
            double dTmp = getLowerLeftValue();
            setLowerLeftValue(getUpperRightValue());
            setUpperRightValue(dTmp);
            PointFloat3 tmpPos = getLowerLeftCoord();
            setLowerLeftCoord(getUpperRightCoord());
            setUpperRightCoord(tmpPos);

            // swap the lower right and upper left value and position.
            dTmp = getLowerRightValue();
            setLowerRightValue(getUpperLeftValue());
            setUpperLeftValue(dTmp);
            tmpPos = getLowerRightCoord();
            setLowerRightCoord(getUpperLeftCoord());
            setUpperLeftCoord(tmpPos);
        }

        /**
         * Swaps the left and right columns, a mirror image. Because a mirror reverses segment
         * direction, clProcessNullQuad passes true for the direction flag after it.
         */
        public void flipVertical() {
            // swap the lower left and lower right value and position.
            double dTmp = getLowerRightValue();
            setLowerRightValue(getLowerLeftValue());
            setLowerLeftValue(dTmp);
            PointFloat3 tmpPos = getLowerRightCoord();
            setLowerRightCoord(getLowerLeftCoord());
            setLowerLeftCoord(tmpPos);
            
            // swap the upper left and upper right value and position.
            dTmp = getUpperLeftValue();
            setUpperLeftValue(getUpperRightValue());
            setUpperRightValue(dTmp);
            tmpPos = getUpperLeftCoord();
            setUpperLeftCoord(getUpperRightCoord());
            setUpperRightCoord(tmpPos);
        }
	    
        /**
         * Swaps the lower and upper rows, also a mirror image, so the direction flag is true after
         * it as well.
         */
        public void flipHorizontial() {
            // swap the lower left and upper left value and position.
            double dTmp = getLowerLeftValue();
            setLowerLeftValue(getUpperLeftValue());
            setUpperLeftValue(dTmp);
            PointFloat3 tmpPos = getLowerLeftCoord();
            setLowerLeftCoord(getUpperLeftCoord());
            setUpperLeftCoord(tmpPos);

            // swap the lower right and upper right value and position.
            dTmp = getLowerRightValue();
            setLowerRightValue(getUpperRightValue());
            setUpperRightValue(dTmp);
            tmpPos = getLowerRightCoord();
            setLowerRightCoord(getUpperRightCoord());
            setUpperRightCoord(tmpPos);
        }

    	/**
    	 * crProcessQuad pairs this with getMaxValues to skip a quad the band misses entirely, or
    	 * to emit the whole quad when all four corners lie inside the band.
    	 */
    	public double getMinValue() {
            double dMinValue = _vertexValues[0];
	    for (int i=1; i<4; ++i) {
	        if (_vertexValues[i] < dMinValue) {
                    dMinValue = _vertexValues[i];
	    	}
	    }
	    return dMinValue;
    	}

    	public double getMaxValues() {
            double dMaxValue = _vertexValues[0];
	    for (int i=1; i<4; ++i) {
	        if (_vertexValues[i] > dMaxValue) {
                    dMaxValue = _vertexValues[i];
	    	}
	    }
	    return dMaxValue;
    	}

        QuadInfo() {};

        private double[] _vertexValues = new double[4];
        private PointFloat3[] _vertexPositions = new PointFloat3[4];
    }

    /**
     * Splits a quad into half-size sub-quads built from the parent's corners plus five points
     * computed here. The parent QuadInfo is read through the delegating getters below, so the
     * parent's corners are never stored a second time.
     */
    private class SubQuadInfo {
        // the indices for the subquad value and position arrays are indexed
        // using the following indices.
        final static private int ILEFT = 0;
        final static private int IRIGHT = 1;
        final static private int ILOWER = 2;
        final static private int IUPPER = 3;
        final static private int IMIDDLE = 4;

        /**
         * Each edge midpoint value is the mean of the two corners it lies between. The centre uses
         * only the upper-left and lower-right corners: with LL 0, LR 4, UL 2 and UR 10 the centre
         * value is (2 + 4) / 2 = 3.
         */
        public SubQuadInfo(QuadInfo quadInfo) {
            // save the parent quadinfo
            _quadInfo = quadInfo;

            // initialize values and positions:
            // allocate space for value and position arrays
            _midpointValues = new double[5];
            _midpointPositions = new PointFloat3[5];

            // initialize quad midpoint values and positions:
            setLeftValue((getLowerLeftValue() + getUpperLeftValue()) / 2.0);
            setRightValue((getLowerRightValue() + getUpperRightValue()) / 2.0);
            setLowerValue((getLowerLeftValue() + getLowerRightValue()) / 2.0);
            setUpperValue((getUpperLeftValue() + getUpperRightValue()) / 2.0);
            setMiddleValue((getUpperLeftValue() + getLowerRightValue()) / 2.0);
            setLeftCoord((PointFloat3.add(getLowerLeftCoord(), getUpperLeftCoord())).divide(2.0F));
            setRightCoord((PointFloat3.add(getLowerRightCoord(), getUpperRightCoord())).divide(2.0F));
            setLowerCoord((PointFloat3.add(getLowerLeftCoord(), getLowerRightCoord())).divide(2.0F));
            setUpperCoord((PointFloat3.add(getUpperLeftCoord(), getUpperRightCoord())).divide(2.0F));
            setMiddleCoord((PointFloat3.add(getUpperLeftCoord(), getLowerRightCoord())).divide(2.0F));
        }

        //       
        //       |      |       
        //       | s0   | s3    
        //       |______|
        //       |   s4 |
        //       |      |       
        //       | s1   | s2   
        //              
        public QuadInfo getUpperLeftSubQuad() {
            // Sub-quad that keeps the parent's upper-left corner. Its lower side runs from the
            // left midpoint to the centre, and its upper side from the parent's upper left to the
            // upper midpoint.
            QuadInfo subQuad = new QuadInfo();

            subQuad.setLowerLeftValue(getLeftValue());       // left
            subQuad.setLowerRightValue(getMiddleValue());	// middle
            subQuad.setUpperLeftValue(getUpperLeftValue());  // upper left
            subQuad.setUpperRightValue(getUpperValue());	// upper

            subQuad.setLowerLeftCoord(getLeftCoord());      // left
            subQuad.setLowerRightCoord(getMiddleCoord());	// middle
            subQuad.setUpperLeftCoord(getUpperLeftCoord()); // upper left
            subQuad.setUpperRightCoord(getUpperCoord());	// upper

            return subQuad;
        }

        //       
        //       |      |       
        //       | s0   | s3    
        //       |______|
        //       |   s4 |
        //       |      |       
        //       | s1   | s2   
        //              
        public QuadInfo getLowerLeftSubQuad() {
            // Sub-quad that keeps the parent's lower-left corner, bounded by the lower midpoint,
            // the left midpoint and the centre.
            QuadInfo subQuad = new QuadInfo();

            subQuad.setLowerLeftValue(getLowerLeftValue());	// lower left
            subQuad.setLowerRightValue(getLowerValue());	// lower
            subQuad.setUpperLeftValue(getLeftValue());      // left
            subQuad.setUpperRightValue(getMiddleValue());	// middle

            subQuad.setLowerLeftCoord(getLowerLeftCoord());	// lower left
            subQuad.setLowerRightCoord(getLowerCoord());	// lower
            subQuad.setUpperLeftCoord(getLeftCoord());      // left
            subQuad.setUpperRightCoord(getMiddleCoord());	// middle

            return subQuad;
        }

        //       
        //       |      |       
        //       | s0   | s3    
        //       |______|
        //       |   s4 |
        //       |      |       
        //       | s1   | s2   
        //              
        public QuadInfo getLowerRightSubQuad() {
            // Sub-quad that keeps the parent's lower-right corner, bounded by the lower midpoint,
            // the centre and the right midpoint.
            QuadInfo subQuad = new QuadInfo();

            subQuad.setLowerLeftValue(getLowerValue());	// lower
            subQuad.setLowerRightValue(getLowerRightValue());	// lower right
            subQuad.setUpperLeftValue(getMiddleValue());	// middle
            subQuad.setUpperRightValue(getRightValue());	// right

            subQuad.setLowerLeftCoord(getLowerCoord());	// lower
            subQuad.setLowerRightCoord(getLowerRightCoord());	// lower right
            subQuad.setUpperLeftCoord(getMiddleCoord());	// middle
            subQuad.setUpperRightCoord(getRightCoord());	// right

            return subQuad;
        }

        private void setLeftCoord(PointFloat3 pt) { _midpointPositions[ILEFT] = pt; }
        private void setRightCoord(PointFloat3 pt) { _midpointPositions[IRIGHT] = pt; }
        private void setLowerCoord(PointFloat3 pt) { _midpointPositions[ILOWER] = pt; }
        private void setUpperCoord(PointFloat3 pt) { _midpointPositions[IUPPER] = pt; }
        private void setMiddleCoord(PointFloat3 pt) { _midpointPositions[IMIDDLE] = pt; }

        private void setLeftValue(double value) { _midpointValues[ILEFT] = value; }
        private void setRightValue(double value) { _midpointValues[IRIGHT] = value; }
        private void setLowerValue(double value) { _midpointValues[ILOWER] = value; }
        private void setUpperValue(double value) { _midpointValues[IUPPER] = value; }
        private void setMiddleValue(double value) { _midpointValues[IMIDDLE] = value; }

        private PointFloat3 getLeftCoord() { return _midpointPositions[ILEFT]; }
        private PointFloat3 getRightCoord() { return _midpointPositions[IRIGHT]; }
        private PointFloat3 getLowerCoord() { return _midpointPositions[ILOWER]; }
        private PointFloat3 getUpperCoord() { return _midpointPositions[IUPPER]; }
        private PointFloat3 getMiddleCoord() { return _midpointPositions[IMIDDLE]; }

        private double getLeftValue() { return _midpointValues[ILEFT]; }
        private double getRightValue() { return _midpointValues[IRIGHT]; }
        private double getLowerValue() { return _midpointValues[ILOWER]; }
        private double getUpperValue() { return _midpointValues[IUPPER]; }
        private double getMiddleValue() { return _midpointValues[IMIDDLE]; }

        /**
         * These read the parent quad at call time, so any later change to the parent shows up in
         * sub-quads built afterwards.
         */
        private PointFloat3 getLowerLeftCoord() { return _quadInfo.getLowerLeftCoord(); }
        private PointFloat3 getLowerRightCoord() { return _quadInfo.getLowerRightCoord(); }
        private PointFloat3 getUpperLeftCoord() { return _quadInfo.getUpperLeftCoord(); }
        private PointFloat3 getUpperRightCoord() { return _quadInfo.getUpperRightCoord(); }

        private double getLowerLeftValue() { return _quadInfo.getLowerLeftValue(); }
        private double getLowerRightValue() { return _quadInfo.getLowerRightValue(); }
        private double getUpperLeftValue() { return _quadInfo.getUpperLeftValue(); }
        private double getUpperRightValue() { return _quadInfo.getUpperRightValue(); }

        private QuadInfo _quadInfo;
        private double[] _midpointValues;
        private PointFloat3[] _midpointPositions;
    };

    /**
     * anyNulls is true when at least one corner was null and had its value filled in. Both public
     * builders use it to choose between the plain quad path and the null-quad path.
     */
    private class QuadInfoResult {
        public QuadInfoResult(QuadInfo quadInfo, QuadNullInfo nullInfo, boolean anyNull) {
            _quadInfo = quadInfo; 
            _nullInfo = nullInfo; 
            _anyNulls = anyNull; 
        }

        public QuadInfo getQuadInfo() { return _quadInfo; }
        public QuadNullInfo getNullInfo() { return _nullInfo; }
        public boolean anyNulls() { return _anyNulls; }

        private QuadInfo _quadInfo;
        private QuadNullInfo _nullInfo;
        private boolean _anyNulls;
    }

    /**
     * Quad edge with a grid-wide id. The id is the key that lets two neighbouring quads find and
     * share a single crossing vertex.
     */
    private class ClQuadEdge extends QuadEdge {
        public ClQuadEdge(int edgeIndex, QuadCorner first, QuadCorner second) { 
            super(first, second);       
            _nEdgeIndex = edgeIndex;    
        }

        public int edgeIndex() { return _nEdgeIndex; }

        private int _nEdgeIndex;
    }
    
    /**
     * Edge between two corners. The crossing point is always measured from the first corner toward
     * the second.
     */
    private class QuadEdge {
        public QuadEdge(QuadCorner first, QuadCorner second) {
            _firstCorner = first; 
            _secondCorner = second; 
        }

        public QuadCorner getFirstCorner() { return _firstCorner; }
        public QuadCorner getSecondCorner() { return _secondCorner; }

        public void setFirstCorner(QuadCorner corner) { _firstCorner = corner; }
        public void setSecondCorner(QuadCorner corner) { _secondCorner = corner; }

        /**
         * Linear interpolation along the edge with t = (level - v1) / (v2 - v1). For corner values
         * 2 and 6 at level 3, t = 0.25, so the point lies a quarter of the way from the first
         * corner.
         */
        public PointFloat3 getCrossOverCoord(double value) {
            double t = (value - getFirstCorner().getValue()) / (getSecondCorner().getValue() - getFirstCorner().getValue());
            PointFloat3 pos = new PointFloat3(getFirstCorner().getCoord());
            PointFloat3 delta = PointFloat3.subtract(getSecondCorner().getCoord(), getFirstCorner().getCoord());
            delta.multiply((float)t);
            pos.add(delta);
            return pos;
        }

        private QuadCorner _firstCorner;
        private QuadCorner _secondCorner;
    }

    /**
     * Pairs a node's position with its value, possibly a filled-in value for a null node.
     */
    private class QuadCorner {
        PointFloat3 getCoord() {return _coord;}
        double getValue() {return _value;}
    
        public QuadCorner(PointFloat3 pos, double value) { 
            _value = value;
            _coord = pos;
        }

        private PointFloat3 _coord;
        private double _value; 
    }

    // linked list class
    private class LineList {
        /**
         * Doubly linked node of LineList. _size, changed in addAfter and remove, belongs to the
         * enclosing list.
         */
        public class LineIterator {
            public LineIterator(Line line) { 
                _line = line; 
                _previous = null; 
                _next = null; 
            }

            private Line getLine() { return _line; }
            private void setPrevious(LineIterator it) { _previous = it; }

            private LineIterator getNext() { return _next; }
            private void setNext(LineIterator it) { _next = it; }

            /**
             * Splices other in right after this node and counts it in the list's size.
             */
            public void addAfter(LineIterator other) {
                LineIterator oldNext = getNext();
                setNext(other);
                other.setPrevious(this);
                other.setNext(oldNext);
                if (oldNext != null) {
                    oldNext.setPrevious(other);
                }
                _size++;            
            }

            /**
             * Unlinks the node and then clears its line and links, so it cannot be used to walk on
             * once removed. Callers must read getNext before calling this.
             */
            public void remove() {
                if (_previous != null) {
                    _previous.setNext(_next);
                }
                if (_next != null) {
                    _next.setPrevious(_previous);
                }
                _line = null;
                _next = null;
                _previous = null;
                _size--;
            }

            private Line _line; 
            private LineIterator _previous;
            private LineIterator _next;
        };

        public LineList() { 
            _size = 0; 
        }

        // add after the head node
        public LineIterator add(Line line) {
            // New lines go directly after the head node, so begin() returns the most recently
            // added line first.
            LineIterator it = new LineIterator(line);
            _first.addAfter(it);
            return it; 
        }

        /**
         * Returns null when the list is empty, which ends the walk in getContourCurve.
         */
        public LineIterator begin() { return _first.getNext(); }
        public int size() { return _size; }

        private int _size;

        // head of the node list.
        private LineIterator _first = new LineIterator(null); 
    };

    /**
     * Segment between two vertices. Curve lines from whole grid quads store only the quad index;
     * all other lines store the QuadInfo used to curve them, or null for straight quad-edge
     * pieces.
     */
    private class Line {
        public Line(int quadIndex) { 
            _quadIndex = quadIndex; 
            _quadInfo = null; 
        }

        /**
         * A call such as new Line(null) lands here, giving a line with no QuadInfo, which
         * crAppendSegment leaves straight.
         */
        public Line(QuadInfo quadInfo) { 
            _quadIndex = 0; 
            _quadInfo = quadInfo; 
        }

        public Vertex getFirstVertex() { return _vertex1; }
        public Vertex getSecondVertex() { return _vertex2; }

        public void setFirstVertex(Vertex vertex) { _vertex1 = vertex; }
        public void setSecondVertex(Vertex vertex) { _vertex2 = vertex; }

        public int getQuadIndex() { return _quadIndex; }
        public QuadInfo getQuadInfo() { return _quadInfo; }

        private Vertex _vertex1;
        private Vertex _vertex2;

        private int _quadIndex;
        private QuadInfo _quadInfo;
    };

    /**
     * A point in _curveCoords plus at most two lines meeting at it. Fewer than two lines marks the
     * end of an open strip, such as at the grid border or beside a skipped sub-quad.
     */
    private class Vertex {
        // no connecting line yet
        public Vertex(int coordIndex) {
            _nCoordIndex = coordIndex; 
            _nNumConnectingLines = 0; 
        }

        // connected to the given line
        public Vertex(int coordIndex, LineList.LineIterator lit) {
            // The vertex starts out already joined to the line that created it.
            _lineIter[0] = lit; 
            _nCoordIndex = coordIndex; 
            _nNumConnectingLines = 1; 
        }

        /**
         * Fills the next free slot. The array has only two slots, so a third call would index past
         * it.
         */
        public void setConnectingLine(LineList.LineIterator lit) { _lineIter[_nNumConnectingLines++] = lit; }
        /**
         * One or zero lines means a strip stops here rather than passing through.
         */
        public boolean isEndPoint() { return _nNumConnectingLines < 2; }

        public LineList.LineIterator getFirstIter() { return _lineIter[0]; }
        public LineList.LineIterator getSecondIter() { return _lineIter[1]; }
        /**
         * Drops lit from the count and moves the remaining line into slot 0 when lit was there, so
         * getFirstIter keeps naming a live line.
         */
        public void disconnect(LineList.LineIterator lit) { 
            --_nNumConnectingLines; 
            if (lit == _lineIter[0]) {
                _lineIter[0] = _lineIter[1];
            }
        }

        public int getCoordIndex() { return _nCoordIndex; }

        private int _nCoordIndex;
	    private LineList.LineIterator[] _lineIter = new LineList.LineIterator[2];
        private char _nNumConnectingLines; 
    };

    /**
     * Quad edge used by the region path. It remembers the vertices where band limits cross it so
     * that crProcessQuadEdge can close polygons along the quad border.
     */
    private class CrQuadEdge extends QuadEdge {
        public CrQuadEdge(QuadCorner first, QuadCorner second)
        {
            super(first, second);
            // Init _aVertices.
            _aVertices = new Vertex[2];
        }

        public void addLineEndPoint(Vertex vertex) 
        {
            // Each call takes the next of the two slots: at most one crossing per band limit.
            _aVertices[_nNumIntersections++] = vertex;
        }

    	  public int numOfIntersections()
	   {
		  return _nNumIntersections;
       }

       public Vertex getFirstVertex() { return _aVertices[0]; }
       public Vertex getSecondVertex() { return _aVertices[1]; }

       public void setFirstVertex(Vertex vertex) { _aVertices[0] = vertex; }
       public void setSecondVertex(Vertex vertex) { _aVertices[1] = vertex; }

	private int _nNumIntersections = 0; // number of contours intersecting the edge
	private Vertex[] _aVertices; // array of vertices
    }

   /**
    * Corner that lazily gets a vertex the first time an in-band edge piece reaches it. Because a
    * corner is shared by two edges of the quad, those edges link through that one vertex.
    */
   private class CrQuadCorner extends QuadCorner {
      public CrQuadCorner(PointFloat3 coord, double value)
        {
            super(coord, value);
        }

      Vertex getVertex() {return _vertex;}
      void setVertex(Vertex vertex) {_vertex = vertex;}

      private Vertex _vertex = null;   
   }

    /**
     * Node counts. The quads number (_width - 1) * (_height - 1) and are indexed row by row.
     */
    private int _width;				// grid width in nodes
    private int _height;			// grid height in nodes

    private ArrayDouble _xCoords;
    private ArrayDouble _yCoords;

    private ArrayDouble _levels;

    private ArrayDouble _values;
    private NullMask _nullMask;

    /**
     * Recursion cap for interpolateXYLineSegment; points are added at depths 0 to 10, so at most
     * 2047 per segment.
     */
    private int _maxInterpolationDepth=10;
    /**
     * Stop tolerance in the quad-relative rotated u, v units, where the quad's sides have length
     * 1.
     */
    private double _maxInterpolationError=0.001;
    /**
     * Margin in quad-relative units that keeps an added saddle point off the quad's borders.
     */
    private double _zeroAreaAdjustment=0.0005;

    /**
     * Horizontal edges come first, one per quad bottom in quad order, followed by vertical edges
     * keyed by their lower node. With _width 4 and _height 3 there are 9 horizontal edges; quad 4
     * has lower edge 4, upper edge 7, left edge 9 + 5 = 14 and right edge 15, and numEdges is 17.
     */
    private int lowerHorzEdgeIndex(int quadIndex) {return quadIndex;}

    /**
     * Each row holds _width - 1 horizontal edges, so the top edge of a quad is the bottom edge of
     * the quad one row up.
     */
    private int upperHorzEdgeIndex(int quadIndex) {return quadIndex + (_width-1);}

    /**
     * Vertical edge ids follow all the horizontal ones. Each vertical edge is numbered by the node
     * at its lower end.
     */
    private int leftVertEdgeIndex(int quadIndex) {return numHorzEdges() + lowerLeftNodeIndex(quadIndex);}

    private int rightVertEdgeIndex(int quadIndex) {return numHorzEdges() + lowerLeftNodeIndex(quadIndex) + 1 ;}

    private int numHorzEdges() {return (_width - 1) * _height;}

    private int numVertEdges() {return _width * (_height - 1);}

    private int numEdges() {return numHorzEdges() + numVertEdges(); }

    /**
     * Adds one node per completed quad row, since each row has one more node than it has quads.
     * With _width 4, quad 4 (row 1, column 1) maps to node 4 + 4 / 3 = 5.
     */
    private int lowerLeftNodeIndex(int quadIndex) { 

        int nodeIndex; 
        nodeIndex = quadIndex + quadIndex/(_width-1);                

        return nodeIndex;
    }

    /**
     * Hands out ids for the inner edges of sub-quads in increasing order. The counter is reset at
     * the start of each curve.
     */
    private int createEdgeId()
    {
        return _edgeIdAssigner++;
    }

    // ids above the grid edge range are used for the internal edges of sub-quads.
    private void initEdgeIdAssigner() {
        _edgeIdAssigner = numEdges();
    }

    private void removeLine(LineList.LineIterator it)
    {
        it.remove();
    }

    /**
     * Only called for nodes the mask reports as null. The quadIndex argument is the node's own
     * index, which is how the node itself is skipped among its neighbours.
     */
    private double interpolateNull(int quadIndex, int col, int row)
    {
        if (_meshType == MeshTypeEnum.UNIFORM)
        {
            return interpolateNullOnUniform(quadIndex, col, row);
        }
        else // non-uniform grid
        {
            return interpolateNullOnNonUniform(quadIndex, col, row);
        }
    }

    /**
     * Absolute y span of the mesh: the last y coordinate minus the first, or the y difference
     * between the two extent points.
     */
    private double getVerticalExtents() throws Error
    {
        double dVertExtent = 0.0;

        if (_meshType == MeshTypeEnum.RECTILINEAR) {
            int nyIndex = _yCoords.getNumValues();
            dVertExtent = _yCoords.getValue(nyIndex-1) - _yCoords.getValue(0);
            }
        else if (_meshType == MeshTypeEnum.UNIFORM) {
            PointFloat3 startPoint = _extents.getValue(0);
            PointFloat3 endPoint = _extents.getValue(1);
            dVertExtent = endPoint.getValue(1) - startPoint.getValue(1);
            }
        else {
            throw new Error("unsupported mesh type");
        }
        return Math.abs(dVertExtent);
    }

    /**
     * World position of node (col, row), always with z = 0. Throws Error for any mesh type other
     * than rectilinear or uniform.
     */
    private PointFloat3 getCoordinate(int col, int row) throws Error
    {
        double x, y;
        if (_meshType == MeshTypeEnum.RECTILINEAR) {
            x =  _xCoords.getValue(col);
            y =  _yCoords.getValue(row); 
            }
        else if (_meshType == MeshTypeEnum.UNIFORM) {
            PointFloat3 startPoint = _extents.getValue(0);
            PointFloat3 endPoint = _extents.getValue(1);

            // With extents x from 0 to 10 and _width 6, column 2 maps to 0 + 2 / 5 * 10 = 4.
            x = startPoint.getValue(0) + (double) col/(double)(_width-1)  * (endPoint.getValue(0) - startPoint.getValue(0));
            y = startPoint.getValue(1) + (double) row/(double)(_height-1) * (endPoint.getValue(1) - startPoint.getValue(1));
            }
        else {
            throw new Error("unsupported mesh type");
        }

        return new PointFloat3((float)x, (float)y, (float)0.0);
    }

    /**
     * Fills a null node with an inverse-distance average of its non-null 3 x 3 neighbours,
     * measured in grid steps: side neighbours weigh 1 and diagonal ones 1 / sqrt(2). A side
     * neighbour of 4 and a diagonal neighbour of 2 give (4 + 2 * 0.7071) / (1 + 0.7071), about
     * 3.17. With no usable neighbour the weight sum stays 0 and 0.0 is returned.
     */
    private double interpolateNullOnUniform(int quadIndex, int col, int row)
    {
        double dWeightSum = 0.0;
        double dDistance  = 0.0;

        // inverse weighted distance:
        // Z = sum( 1/d * Zi )/ sum ( 1/d )
        int nValues = _values.getNumValues();
        double dZPosition = 0.0;
        double dTmp;
        int col2,row2;
        int newIndex;
        boolean horzAdj = false;
        double sqrt2 = Math.sqrt(2);

        // gather alternating compass-points (ie. either laterally and vertically
        // adjacent values, or diagonally adjacent values).
        for (int nColDelta = -1; nColDelta <= 1; nColDelta++)
        {
            for (int nRowDelta = -1; nRowDelta <= 1; nRowDelta++)
            {
                // The flag flips on all nine passes, before any skip, so it is true exactly at the
                // even positions of the loop: the four diagonal offsets and the centre. Moving it
                // below the continue statements would break that pairing.
                horzAdj = !horzAdj;

                // don't check values off edge of screen.
                col2 = col + nColDelta;
                if (col2 < 0 || col2 >= _width) continue;
                row2 = row + nRowDelta;
                if (row2 < 0 || row2 >= _height) continue;

                // do not re-check the original index or any other null corner.
                newIndex = col2 + row2*_width;
                // The mask must exist here. That holds because this method is reached only after
                // the mask reported a null.
                if ((newIndex == quadIndex) || _nullMask.getNull(newIndex)) continue;

                // accumulate valid inputs.
                if (horzAdj) {
                    // Diagonal neighbour, sqrt(2) steps away: both the weight and the value are
                    // scaled by 1 / sqrt(2).
                    dDistance  = 1.0/sqrt2;
                    dTmp  = _values.getValue(newIndex);
                    dZPosition += dTmp/sqrt2;
                    }
                else {
                    // Side neighbour, one step away, so its weight is 1.
                    dDistance  = 1.0;
                    dZPosition += _values.getValue(newIndex);
                    }
                dWeightSum += dDistance;
                }
            }

        // Skipping the division when no weight was added avoids dividing by zero.
        if (dWeightSum > 0.0)
        {
            dZPosition /= dWeightSum;
        }

        return dZPosition;
    }

    /**
     * Same neighbourhood as the uniform version, but each non-null neighbour is weighted by one
     * over its real distance. Neighbours 1 unit away holding 4 and 2 units away holding 10 give Z
     * = (4 * 1 + 10 * 0.5) / (1 + 0.5) = 6. With no usable neighbour the result is 0.0.
     */
    private double interpolateNullOnNonUniform(int quadIndex, int col, int row)
    {
        int nValues = _values.getNumValues();
        double dZPosition = 0.0;
        double dWeightSum = 0.0;
	    double dWeight;
	    double dTmp;
	    int col2,row2;
	    int newIndex;

        PointFloat3 pos = getCoordinate(col, row);

        // inverse weighted distance:
        // Z = sum( 1/d * Zi )/ sum ( 1/d )
        for (int nColDelta = -1; nColDelta <= 1; nColDelta++)
        {
            for (int nRowDelta = -1; nRowDelta <= 1; nRowDelta++)
            {
                // don't check values off edge of screen.
                col2 = col + nColDelta;
                if (col2 < 0 || col2 >= _width) continue;

                row2 = row + nRowDelta;
                if (row2 < 0 || row2 >= _height) continue;

                // do not re-check the original index or any other null corner.
                newIndex = col2 + row2*_width; // NOTE: assume horizontal-major order
                if ((newIndex == quadIndex) || _nullMask.getNull(newIndex)) continue;

                PointFloat3 pos2 = getCoordinate(col + nColDelta, row + nRowDelta);
                // Distance comes from world coordinates, so uneven column and row spacing changes
                // the weights.
                dWeight = 1.0F/pos2.subtract(pos).length();

                dWeightSum += dWeight;
                dTmp  = _values.getValue(newIndex);
                dZPosition += dTmp*dWeight;
            }
        }

        if (dWeightSum > 0.0) {
            dZPosition /= dWeightSum;
            }

        return dZPosition;
    }

    /**
     * Rebuilds a grid quad's corners from the raw values with no null handling. Only lines added
     * by clProcessNonNullQuad are rebuilt this way, and those come from quads without nulls.
     */
    private QuadInfo getQuadInfo(int quadIndex)
    {
        QuadInfo quadInfo = new QuadInfo();
        int lowerLeftIndex = lowerLeftNodeIndex(quadIndex);
        int nodeIndex  = lowerLeftIndex;

        int col = nodeIndex%_width;
        int row = nodeIndex/_width;

        quadInfo.setLowerLeftValue(_values.getValue(nodeIndex));
        quadInfo.setLowerLeftCoord(getCoordinate(col,row));

        // lower right
        nodeIndex  = lowerLeftIndex + 1;
        col += 1;
    
        quadInfo.setLowerRightValue(_values.getValue(nodeIndex));
        quadInfo.setLowerRightCoord(getCoordinate(col,row));

        // upper right
        nodeIndex = lowerLeftIndex +_width + 1;
        row += 1;

        quadInfo.setUpperRightValue(_values.getValue(nodeIndex));
        quadInfo.setUpperRightCoord(getCoordinate(col,row));

        // upper left
        nodeIndex = lowerLeftIndex + _width;
        col -= 1;

        quadInfo.setUpperLeftValue(_values.getValue(nodeIndex));
        quadInfo.setUpperLeftCoord(getCoordinate(col,row));
        return quadInfo;
    }

    // take the four points described by the quad index, find the position
    // and value for each corner and save it to a quadinfo object.
    private QuadInfoResult getQuadAndNullInfo(int quadIndex)
    {
        // Corners are visited LL, LR, UR, UL while col and row step along with the node index: n,
        // n + 1, n + width + 1, n + width. A null corner is flagged and given its neighbour
        // average.
        QuadInfo quadInfo = new QuadInfo();
        QuadNullInfo nullInfo = new QuadNullInfo();
        boolean lbNulls = false;

        int lowerLeftIndex = lowerLeftNodeIndex(quadIndex);
        int nodeIndex  = lowerLeftIndex; // 0

        int col = nodeIndex%_width;
        int row = nodeIndex/_width;

        // A missing mask means no corner is treated as null.
        nullInfo.setLowerLeftNull(_nullMask == null ? false : _nullMask.getNull(nodeIndex));
        if (nullInfo.getLowerLeftNull()) {
            lbNulls = true; 
            quadInfo.setLowerLeftValue(interpolateNull(nodeIndex,col,row));
            }
        else {
            quadInfo.setLowerLeftValue(_values.getValue(nodeIndex));
            }
        quadInfo.setLowerLeftCoord(getCoordinate(col,row));

        // lower right
        nodeIndex  = lowerLeftIndex + 1; // + 1
        col += 1;

        nullInfo.setLowerRightNull(_nullMask == null ? false : _nullMask.getNull(nodeIndex));
        if (nullInfo.getLowerRightNull()) {
            lbNulls = true; 
            quadInfo.setLowerRightValue(interpolateNull(nodeIndex,col,row));
            }
        else {
            quadInfo.setLowerRightValue(_values.getValue(nodeIndex));
            }
        quadInfo.setLowerRightCoord(getCoordinate(col,row));

        // upper right
        nodeIndex = lowerLeftIndex +_width + 1; // + 2
        row += 1;

        nullInfo.setUpperRightNull(_nullMask == null ? false : _nullMask.getNull(nodeIndex));
        if (nullInfo.getUpperRightNull()) {
            lbNulls = true; 
            quadInfo.setUpperRightValue(interpolateNull(nodeIndex,col,row));
            }
        else {
            quadInfo.setUpperRightValue(_values.getValue(nodeIndex));
            }
        quadInfo.setUpperRightCoord(getCoordinate(col,row));

        // upper left
        nodeIndex = lowerLeftIndex + _width; // +3
        col -= 1;

        nullInfo.setUpperLeftNull(_nullMask == null ? false : _nullMask.getNull(nodeIndex));
        if (nullInfo.getUpperLeftNull()) {
            lbNulls = true; 
            quadInfo.setUpperLeftValue(interpolateNull(nodeIndex,col,row));
            }
        else {
            quadInfo.setUpperLeftValue(_values.getValue(nodeIndex));
            }
        quadInfo.setUpperLeftCoord(getCoordinate(col,row));
        return new QuadInfoResult(quadInfo, nullInfo, lbNulls);
    }

    /**
     * Clears the edge-id-to-vertex map and the vertex list so crossings from one build, or from
     * one region quad, are never matched in the next.
     */
    private void resetEdgeLists()
    {
        _edgeMap.clear();
        _vertexList.removeAllElements();
    }

    private void resetQuadInfoList()
    {
        _subQuads.removeAllElements();
    }

    /**
     * Appends the current index count as the end of the strip just written. Two strips of 5 and 3
     * indices leave offsets 0, 5, 8.
     */
    private void endStrip()
    {
        int nDelta = _curveIndices.getNumValues(); // implied previous entry in _curveOffsets.
        _curveOffsets.pushBack(nDelta);
    }

    /**
     * Inserts points between two crossings p1 and p2 so the segment follows the quad's bilinear
     * level curve instead of a straight chord. Both points are mapped to quad-relative x, y in
     * 0..1, then rotated 45 degrees into u, v, where the patch minus the level becomes A*u^2 -
     * A*v^2 + D*u + E*v + F = 0. Neither p1 nor p2 is appended here; callers push those
     * themselves.
     */
    private void interpolateLineSegment(PointFloat3 p1, PointFloat3 p2, QuadInfo quadInfo, double dForThisLevel)
    {
        final double sqrt2 = Math.sqrt(2);

        // positions of the end points relative to the quad, in the range 0..1
        double x1 = (double)(p1.getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)) / (quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0));
        double y1 = (double)(p1.getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)) / (quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1));
        double x2 = (double)(p2.getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)) / (quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0));
        double y2 = (double)(p2.getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)) / (quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1));

        // rotate by 45 degrees into the (u, v) frame.
        double u1 = sqrt2/2.0 * ( x1 + y1);
        double v1 = sqrt2/2.0 * (-x1 + y1);
        double u2 = sqrt2/2.0 * ( x2 + y2);
        double v2 = sqrt2/2.0 * (-x2 + y2);

        // given the four values, find the coefficients of the quadratic equation.
        double a = quadInfo.getLowerLeftValue();
        double b = quadInfo.getLowerRightValue();
        double c = quadInfo.getUpperLeftValue();
        double d = quadInfo.getUpperRightValue();

        // Derived from f = a + (b-a)x + (c-a)y + (a+d-b-c)xy with x = (u-v)/sqrt2 and y =
        // (u+v)/sqrt2, so that xy = (u^2 - v^2)/2 and the mixed term disappears.
        _A =  0.5   * ( a + d - b - c ); 
        _D =  sqrt2/2*( b + c - 2*a );
        _E =  sqrt2/2*( c - b );
        _F =          ( a - dForThisLevel );

        double k  = (_E*_E - _D*_D)/4.0;

        // Completing both squares and multiplying by A leaves A^2(u + D/2A)^2 - A^2(v - E/2A)^2 =
        // -(A*F + k). When A is not zero, deltaSq is zero exactly when the curve collapses into
        // two straight lines crossing at the saddle.
        double deltaSq = _A*_F + k;
        // In that degenerate case a segment whose ends share an x or a y stays straight, and any
        // other segment only gains the saddle point between its ends.
        if (Common.isZero(deltaSq)) {
            if (Common.isZero(x1-x2) || Common.isZero(y1-y2)) {
                return;
            }
            else {
               interpolateLineSegment(quadInfo);
               return;
            }
        }

        // The discriminant for u given v is (2Av - E)^2 - 4*deltaSq, and for v given u it is (2Au
        // + D)^2 + 4*deltaSq. So a negative deltaSq keeps the u solve real for every v, and a
        // positive one keeps the v solve real for every u.
        _solveForX = deltaSq < 0;

        // The branch is chosen once, at the start point, and is then used for every midpoint of
        // this segment.
        _useFirstRoot = whichRoot(u1,v1,quadInfo,dForThisLevel); 

        int nDepth = 0;
        interpolateXYLineSegment(u1,v1,u2,v2,quadInfo,dForThisLevel, nDepth);
    }

    /**
     * Decides which of the two quadratic roots lies on the curve branch through the segment's
     * start. Each root is compared with u1 (or with v1 when solving for v) and the nearer one is
     * kept; true selects p/a, false selects c/p.
     */
    private boolean whichRoot(double u1, double v1, QuadInfo quadInfo, double dForThisLevel)
    {
        double a;
        double b;
        double c;
        double p;
        double q;

        if (_solveForX) {
            a = _A;
            b = _D;
            c = -_A*v1*v1 + _E*v1 + _F;
            }
        else {
            a = -_A;
            b = _E;
            c = _A*u1*u1 + _D*u1 + _F;
            }
  
        // Stable form of the quadratic formula: p takes the sign of b so the square root is added
        // rather than cancelled. For a = 1, b = -3, c = 2, p = -0.5 * (-3 - 1) = 2, giving roots
        // 2/1 = 2 and 2/2 = 1.
        p = (-0.5)*(b + (b>0?1.0:-1.0)*Math.sqrt(b*b - 4*a*c));
        q =     c/p;

        boolean lbUseFirstRoot;
        if (_solveForX) {
            lbUseFirstRoot = (Math.abs(p/a - u1) < Math.abs(q - u1));
            }
        else {
            lbUseFirstRoot = (Math.abs(p/a - v1) < Math.abs(q - v1));
            }

        return lbUseFirstRoot;
    }

   /**
    * Appends the saddle point of the bilinear patch, where both partial derivatives vanish: x =
    * (a-c)/(a+d-b-c) and y = (a-b)/(a+d-b-c) in quad-relative units. For a = 0, b = 2, c = 2, d =
    * 0 both come out as 0.5, the quad's centre.
    */
   private void interpolateLineSegment(QuadInfo quadInfo)
    {
        double a = quadInfo.getLowerLeftValue();
        double b = quadInfo.getLowerRightValue();
        double c = quadInfo.getUpperLeftValue();
        double d = quadInfo.getUpperRightValue();

        // This is the xy coefficient of the patch. When it is zero there is no saddle, so nothing
        // is added.
        double bDotd = a + d - b - c;
        double roota;
        double rootb;

        // avoid division by 0.
        if (Common.isZero(bDotd)) {
            return;
            } 
        else {
            roota = (a - c) / bDotd;
            rootb = (a - b) / bDotd;
            }

        double minDual = 0.0;
        double maxDual = 1.0;

        // A saddle outside the quad is not part of this segment, so nothing is appended.
        if (roota < minDual || roota > maxDual) return;
        if (rootb < minDual || rootb > maxDual) return;

        // don't let the points directionally push out of the quad boundaries
        // or touch the quad boundary gridlines.
        if (roota < _zeroAreaAdjustment) roota = _zeroAreaAdjustment;
        // Clamps into [0.0005, 0.9995] so the added point never sits on a grid line; for example,
        // a saddle at x = 0.0002 becomes 0.0005.
        if (roota > maxDual - _zeroAreaAdjustment) roota = maxDual - _zeroAreaAdjustment;

        if (rootb < _zeroAreaAdjustment) rootb = _zeroAreaAdjustment;
        if (rootb > maxDual - _zeroAreaAdjustment) rootb = maxDual - _zeroAreaAdjustment;

        // Maps back to world coordinates using the span from lower left to upper right, which
        // matches the axis-aligned quads both supported mesh types produce.
        float x = (float)(quadInfo.getLowerLeftCoord().getValue(0) + roota*(quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)));
        float y = (float)(quadInfo.getLowerLeftCoord().getValue(1) + rootb*(quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)));

        PointFloat3 midpoint = new PointFloat3(x, y, 0.0F);

        // append the crossover point.
        int crossoverNodeIndex = _curveCoords.getNumValues();
        _curveCoords.pushBack(midpoint);
        _curveIndices.pushBack(crossoverNodeIndex);
    }

    /**
     * Recursive bisection. It takes the chord midpoint (u3, v3), solves for the curve coordinate
     * at the midpoint's other coordinate, and, if the curve is beyond _maxInterpolationError,
     * moves the midpoint onto the curve. It then refines the first half, appends the point and
     * refines the second half; this in-order walk keeps appended points running from p1 toward p2.
     */
    private void interpolateXYLineSegment(double u1, double v1, double u2, double v2, QuadInfo quadInfo, double dForThisLevel, int nDepth)
    {
        double a=0, b=0, c=0, p, q;
        double u3=0, v3=0;

        u3 = (u1+u2)/2.0;
        v3 = (v1+v2)/2.0;

        if (_solveForX) {
            a = _A;
            b = _D;
            c = -_A*v3*v3 + _E*v3 + _F;
            }
        else {
            a = -_A;
            b = _E;
            c = _A*u3*u3 + _D*u3 + _F;
            }

        // Same stable root formula as whichRoot, applied at the midpoint.
        p = (-0.5)*(b + (b>0?1.0:-1.0)*Math.sqrt(b*b - 4*a*c));
        q = c/p;

        // _useFirstRoot keeps this segment on the branch chosen by whichRoot, so p now holds the
        // curve's coordinate at the midpoint.
        if (_useFirstRoot) {
            p = p/a;
            }
        else {
            p = q;
            }

        if (_solveForX) {
            // Stops when the chord midpoint is already within tolerance of the curve, or when the
            // depth cap is passed; in either case no point is added at this level.
            if (Math.abs(p - u3) < _maxInterpolationError || nDepth > _maxInterpolationDepth) {
                return;
                }
            else {
                u3 = p;
                }
            }
        else {
            if (Math.abs(p - v3) < _maxInterpolationError || nDepth > _maxInterpolationDepth) {
                return;
                }
            else {
                v3 = p;
                }
            }

        // Both halves receive the raised depth, so the cap limits each branch of the recursion.
        nDepth += 1;

        // The first half is finished before this point is appended, keeping every point in path
        // order.
        interpolateXYLineSegment(u1,v1,u3,v3,quadInfo, dForThisLevel, nDepth);

        // rotate back from (u, v) to quad-relative (x, y).
        final double sqrt2 = Math.sqrt(2);
        // Inverse of the 45-degree rotation applied when the points entered the u, v frame.
        double x3 = (u3 - v3)/sqrt2;
        double y3 = (u3 + v3)/sqrt2;

        float x = (float)(quadInfo.getLowerLeftCoord().getValue(0) + x3*(quadInfo.getUpperRightCoord().getValue(0) - quadInfo.getLowerLeftCoord().getValue(0)));
        float y = (float)(quadInfo.getLowerLeftCoord().getValue(1) + y3*(quadInfo.getUpperRightCoord().getValue(1) - quadInfo.getLowerLeftCoord().getValue(1)));

        PointFloat3 tempVec = new PointFloat3(x, y, (float)0.0);

        // append the interpolated point.
        int crossoverNodeIndex = _curveCoords.getNumValues();
        _curveCoords.pushBack(tempVec);
        _curveIndices.pushBack(crossoverNodeIndex);

        interpolateXYLineSegment(u3,v3,u2,v2,quadInfo,dForThisLevel, nDepth);
    }

    /**
     * Appends only the vertex index, used for the last point of a strip because clAppendSegment
     * never writes a segment's far end.
     */
    private void appendVertex(Vertex vertex)
    {
	    int nCoordIndex = vertex.getCoordIndex();

	    _curveIndices.pushBack(nCoordIndex);
    }

    /**
     * Appends v1's index, then the curved points toward v2. v2 itself is left for the next segment
     * or for the final appendVertex, so a shared vertex appears once per strip.
     */
    private void clAppendSegment(Vertex v1, Vertex v2, Line line)
    {
	    // saved point to the basic logical curve point array.
	    int nCoordIndex = v1.getCoordIndex();

	    _curveIndices.pushBack(nCoordIndex);

        // Sub-quad lines carry their QuadInfo because a sub-quad cannot be rebuilt from a grid
        // index.
        QuadInfo quadInfo = line.getQuadInfo();
        if (quadInfo == null) {
            quadInfo = getQuadInfo(line.getQuadIndex());
            }
        interpolateLineSegment(_curveCoords.getValue(v1.getCoordIndex()), _curveCoords.getValue(v2.getCoordIndex()), quadInfo, _contourLevel);
    }

    /**
     * Crossings are keyed by edge id in _edgeMap, so the neighbouring quad sharing the edge reuses
     * the same point and the two lines become linked through one vertex. The first quad to reach
     * an edge computes the point; the second only adds its line.
     */
    private Vertex clAddVertex(LineList.LineIterator lit, ClQuadEdge edge)
    {
	    // A new Integer is made each time, but Hashtable matches keys with equals, so equal ids
	    // still find the stored vertex.
	    Vertex vertex = (Vertex)_edgeMap.get(new Integer(edge.edgeIndex()));

        if (vertex == null) {
            PointFloat3 ptCrossover = edge.getCrossOverCoord(_contourLevel);

            int nKey = _curveCoords.getNumValues();
            _curveCoords.pushBack(ptCrossover);
    	    vertex = new Vertex(nKey, lit);
            _edgeMap.put(new Integer(edge.edgeIndex()), vertex);
            _vertexList.addElement(vertex);
            }
        else {
            vertex.setConnectingLine(lit);
            }

    	return vertex;
    }

    /**
     * The first vertex comes from edge1 and the second from edge2, so the edge order in the case
     * tables sets each line's direction.
     */
    private void clAddVertices(LineList.LineIterator lit, ClQuadEdge edge1, ClQuadEdge edge2)
    {
	Line line = lit.getLine();
        line.setFirstVertex(clAddVertex(lit, edge1));
        line.setSecondVertex(clAddVertex(lit, edge2));
    }

    /**
     * Line for a whole grid quad: only the index is stored, and the corners are rebuilt later by
     * getQuadInfo.
     */
    private void clAddLine(int nQuadIndex, ClQuadEdge edge1, ClQuadEdge edge2)
    {
        Line line = new Line(nQuadIndex);
    	LineList.LineIterator lit = _lineList.add(line);
        clAddVertices(lit, edge1, edge2);
    }

    /**
     * Line for a sub-quad, which keeps its QuadInfo for curving later.
     */
    private void clAddLine(QuadInfo quadInfo, ClQuadEdge edge1, ClQuadEdge edge2)
    {
	    Line line = new Line(quadInfo);
	    LineList.LineIterator lit = _lineList.add(line);
	    clAddVertices(lit, edge1, edge2);
    }

    /**
     * Marching squares for one grid quad with no null corners: a 4-bit mask of the corners above
     * the level picks which edges the isoline crosses, and one or two lines are added between
     * those crossings.
     */
    private void clProcessNonNullQuad(int nQuadIndex, QuadInfo quadInfo)
    {
        QuadCorner lowerLeft   = new QuadCorner(quadInfo.getLowerLeftCoord(), quadInfo.getLowerLeftValue());
        QuadCorner lowerRight  = new QuadCorner(quadInfo.getLowerRightCoord(), quadInfo.getLowerRightValue());
        QuadCorner upperLeft   = new QuadCorner(quadInfo.getUpperLeftCoord(), quadInfo.getUpperLeftValue());
        QuadCorner upperRight  = new QuadCorner(quadInfo.getUpperRightCoord(), quadInfo.getUpperRightValue());

        // Edge ids come from the grid numbering, so a shared edge gets the same id from both
        // quads. Corner order is LL to LR, LL to UL, UR to UL and UR to LR, and the crossing is
        // measured from the first corner.
        ClQuadEdge lowerEdge  = new ClQuadEdge(lowerHorzEdgeIndex(nQuadIndex), lowerLeft, lowerRight);
        ClQuadEdge leftEdge   = new ClQuadEdge(leftVertEdgeIndex(nQuadIndex),  lowerLeft, upperLeft);
        ClQuadEdge upperEdge  = new ClQuadEdge(upperHorzEdgeIndex(nQuadIndex), upperRight, upperLeft);
        ClQuadEdge rightEdge  = new ClQuadEdge(rightVertEdgeIndex(nQuadIndex), upperRight, lowerRight);

        // Bit 1 is lower left, 2 lower right, 4 upper left and 8 upper right; a bit is set when
        // its corner counts as above the level.
        char nCornerMask = 0; // initially assumed to be 0's.

        if (_contourCurveType == ContourCurveTypeEnum.MINIMUM) {
            // the minimum curve counts corners equal to the level as above it.
	    if (quadInfo.getLowerLeftValue() >= _contourLevel)   nCornerMask |= 1;
	    if (quadInfo.getLowerRightValue() >= _contourLevel)  nCornerMask |= 2;
	    if (quadInfo.getUpperLeftValue() >= _contourLevel)   nCornerMask |= 4;
	    if (quadInfo.getUpperRightValue() >= _contourLevel)  nCornerMask |= 8;
            }
        else {
	    if (quadInfo.getLowerLeftValue() > _contourLevel)   nCornerMask |= 1;
	    if (quadInfo.getLowerRightValue() > _contourLevel)  nCornerMask |= 2;
	    if (quadInfo.getUpperLeftValue() > _contourLevel)   nCornerMask |= 4;
	    if (quadInfo.getUpperRightValue() > _contourLevel)  nCornerMask |= 8;
            }

        // Each mask and its complement list the same edge pair in opposite order, so every segment
        // keeps the above-level corners on its right with y pointing up. clProcessLine depends on
        // this to step from one line's second vertex to the next line's first. For example, 0x1
        // runs left to lower and 0xe runs lower to left.
        switch (nCornerMask)
        {
	        case 0x1:
                clAddLine(nQuadIndex, leftEdge, lowerEdge);
		        break;
	        case 0x2:
                clAddLine(nQuadIndex, lowerEdge, rightEdge);
		        break;
	        case 0x3:
                clAddLine(nQuadIndex, leftEdge, rightEdge);
		        break;
	        case 0x4:
                clAddLine(nQuadIndex, upperEdge, leftEdge);
		        break;
	        case 0x5:
                clAddLine(nQuadIndex, upperEdge, lowerEdge);
		        break;
	        // Saddle case: dX and dY are the crossing fractions along the lower and upper edges.
	        // With LL 0, LR 4, UL 2 and UR 0 at level 1, dX = 0.25 and dY = 0.5, so the lower
	        // crossing pairs with the left edge and the upper crossing with the right edge.
	        case 0x6:
                {
                double dX = (_contourLevel-quadInfo.getLowerLeftValue())  / (quadInfo.getLowerRightValue()-quadInfo.getLowerLeftValue());
                double dY = (_contourLevel-quadInfo.getUpperLeftValue())  / (quadInfo.getUpperRightValue()-quadInfo.getUpperLeftValue());
                if (dX < dY)
                {
                    clAddLine(nQuadIndex, lowerEdge, leftEdge);
                    clAddLine(nQuadIndex, upperEdge, rightEdge);
                }
                else
                {
                    clAddLine(nQuadIndex, upperEdge, leftEdge);
                    clAddLine(nQuadIndex, lowerEdge, rightEdge);
                }
		        break;
                }
            case 0x7:
                clAddLine(nQuadIndex, upperEdge, rightEdge);
                break;

	        case 0x8:
                clAddLine(nQuadIndex, rightEdge, upperEdge);
		        break;
            // Same pairing test with the other two corners above the level, and the edge order
            // reversed to keep the direction rule.
            case 0x9: 
                {
                double dX = (_contourLevel-quadInfo.getLowerLeftValue())  / (quadInfo.getLowerRightValue()-quadInfo.getLowerLeftValue());
                double dY = (_contourLevel-quadInfo.getUpperLeftValue())  / (quadInfo.getUpperRightValue()-quadInfo.getUpperLeftValue());
                if (dX < dY)
                {
                    clAddLine(nQuadIndex, leftEdge, lowerEdge);
                    clAddLine(nQuadIndex, rightEdge, upperEdge);
                }
                else
                {
                    clAddLine(nQuadIndex, leftEdge, upperEdge);
                    clAddLine(nQuadIndex, rightEdge, lowerEdge);
                }
		        break;
                }
	        case 0xa:
                clAddLine(nQuadIndex, lowerEdge, upperEdge);
                break;
	        case 0xb:
                clAddLine(nQuadIndex, leftEdge, upperEdge);
                break;
	        case 0xc:
                clAddLine(nQuadIndex, rightEdge, leftEdge);
                break;
	        case 0xd:
                clAddLine(nQuadIndex, rightEdge, lowerEdge);
                break;
	        case 0xe:
                clAddLine(nQuadIndex, lowerEdge, leftEdge);
		        break;

	        default:
		        break; // 0 corners.
        }
    }

    /**
     * Sends a quad with one or two null corners to a handler after turning its data so the nulls
     * sit at upper right, along the top row, along the right column, or at lower left plus upper
     * right. The edge ids are passed swapped to match, so each id still names the grid edge under
     * the moved corners. Three or four null corners produce nothing.
     */
    private void clProcessNullQuad(int nQuadIndex, QuadInfo quadInfo, QuadNullInfo quadNullInfo)
    {
        char nNullCornerMask = 0;
        if (quadNullInfo.getLowerLeftNull())     nNullCornerMask |= 0x1;
        if (quadNullInfo.getLowerRightNull())    nNullCornerMask |= 0x2;
        if (quadNullInfo.getUpperLeftNull())     nNullCornerMask |= 0x4;
        if (quadNullInfo.getUpperRightNull())    nNullCornerMask |= 0x8;

        // orient the quad so the null corners lie on the upper or right side,
        // then process its non-null sub-quads.
        switch (nNullCornerMask)
        {
	        case 0x1: // lower left null
                quadInfo.rotate180();
                // After the half turn, the old right, left, upper and lower edges become the
                // quad's left, right, lower and upper sides.
                clProcessSingleNullQuad(rightVertEdgeIndex(nQuadIndex),
                                        leftVertEdgeIndex(nQuadIndex),
                                        upperHorzEdgeIndex(nQuadIndex), 
                                        lowerHorzEdgeIndex(nQuadIndex),
                                        quadInfo,
                                        false);
		        break;
	        case 0x2: // lower right null
                // Swapping the rows moves the null to upper right, so the upper and lower ids
                // trade places.
                quadInfo.flipHorizontial();
                clProcessSingleNullQuad(leftVertEdgeIndex(nQuadIndex), 
                                        rightVertEdgeIndex(nQuadIndex),
                                        upperHorzEdgeIndex(nQuadIndex),
                                        lowerHorzEdgeIndex(nQuadIndex),
                                        quadInfo,
			                            true);
		        break;
	        case 0x3: // lower left and lower right null
                quadInfo.flipHorizontial();
                clProcessAdjacentHorzNullsQuad(leftVertEdgeIndex(nQuadIndex),
                                        rightVertEdgeIndex(nQuadIndex),
                                        upperHorzEdgeIndex(nQuadIndex), 
                                        lowerHorzEdgeIndex(nQuadIndex),
                                        quadInfo,
                                        true);
		        break;
	        case 0x4: // upper left null
                // Swapping the columns moves the null to upper right, so the left and right ids
                // trade places.
                quadInfo.flipVertical();
                clProcessSingleNullQuad(rightVertEdgeIndex(nQuadIndex),
                                        leftVertEdgeIndex(nQuadIndex),
                                        lowerHorzEdgeIndex(nQuadIndex),
                                        upperHorzEdgeIndex(nQuadIndex),
                                        quadInfo,
                                        true);
		        break;
	        case 0x5: // lower left and upper left null
                quadInfo.flipVertical();
                clProcessAdjacentVertNullsQuad(rightVertEdgeIndex(nQuadIndex), 
                                               leftVertEdgeIndex(nQuadIndex),
                                               lowerHorzEdgeIndex(nQuadIndex),
                                               upperHorzEdgeIndex(nQuadIndex),
                                               quadInfo,
                                               true);
		        break;
	        case 0x6: // lower right and upper left null
                quadInfo.flipVertical();
                // Swapping the columns puts the nulls at lower left and upper right, the layout
                // the diagonal handler expects.
                clProcessDiagonalNullsQuad(rightVertEdgeIndex(nQuadIndex),
                                           leftVertEdgeIndex(nQuadIndex),
                                           lowerHorzEdgeIndex(nQuadIndex), 
                                           upperHorzEdgeIndex(nQuadIndex),
                                           quadInfo,
                                           true);
		        break;
	        case 0x8: // upper right null
                // Already in the expected layout, so ids pass straight through and the direction
                // flag is false.
                clProcessSingleNullQuad(leftVertEdgeIndex(nQuadIndex),
                                        rightVertEdgeIndex(nQuadIndex), 
                                        lowerHorzEdgeIndex(nQuadIndex),
                                        upperHorzEdgeIndex(nQuadIndex),
                                        quadInfo,
                                        false);
		        break;
	        case 0x9: // lower left and upper right null
                clProcessDiagonalNullsQuad(leftVertEdgeIndex(nQuadIndex), 
                                           rightVertEdgeIndex(nQuadIndex),
                                           lowerHorzEdgeIndex(nQuadIndex),
                                           upperHorzEdgeIndex(nQuadIndex),
                                           quadInfo,
                                           false);
		        break;
	        case 0xa: // lower right and upper right null
                clProcessAdjacentVertNullsQuad(leftVertEdgeIndex(nQuadIndex), 
                                               rightVertEdgeIndex(nQuadIndex),
                                               lowerHorzEdgeIndex(nQuadIndex),
                                               upperHorzEdgeIndex(nQuadIndex),
                                               quadInfo,
                                               false);
		        break;
	        case 0xc: // upper left and upper right null
                clProcessAdjacentHorzNullsQuad(leftVertEdgeIndex(nQuadIndex),
                                               rightVertEdgeIndex(nQuadIndex),
                                               lowerHorzEdgeIndex(nQuadIndex),
                                               upperHorzEdgeIndex(nQuadIndex), 
                                               quadInfo,
                                               false);
		        break;

	        default:
		        break; // 0 corners.
        }

    }

    /**
     * Processes the three sub-quads away from a null upper-right corner. rootC is the inner edge
     * between the upper-left and lower-left sub-quads, and rootB the one between lower-left and
     * lower-right, so crossings there join neighbouring sub-quads; rootA and rootD face the
     * skipped sub-quad and belong to one sub-quad each.
     */
    private void clProcessSingleNullQuad(int nLeftEdgeIndex,
                                         int nRightEdgeIndex,
                                         int nLowerEdgeIndex,
                                         int nUpperEdgeIndex,
                                         QuadInfo quadInfo,
                                         boolean noOrdering)
    {
        // Fresh ids above the grid range, so they never match a grid edge or another null quad's
        // inner edges within the same curve.
        int rootA = createEdgeId();
        int rootB = createEdgeId();
        int rootC = createEdgeId();
        int rootD = createEdgeId();

        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);

        // The halves of the parent's outer sides reuse the parent's grid edge ids, so crossings
        // there can link to the neighbouring grid quad.
        clProcessSubQuad(nLeftEdgeIndex,
                         rootA,
                         rootC,
                         nUpperEdgeIndex,
                         subQuadInfo.getUpperLeftSubQuad(),
                         noOrdering);

        clProcessSubQuad(nLeftEdgeIndex,
                         rootB,
                         nLowerEdgeIndex,
                         rootC,
                         subQuadInfo.getLowerLeftSubQuad(),
                         noOrdering);

        clProcessSubQuad(rootB,
                         nRightEdgeIndex,
                         nLowerEdgeIndex,
                         rootD,
                         subQuadInfo.getLowerRightSubQuad(),
                         noOrdering);
    }

    /**
     * Nulls on the top row: only the two lower sub-quads are processed. rootA is the inner edge
     * they share, while rootB and rootC face the skipped upper half.
     */
    private void clProcessAdjacentHorzNullsQuad(int nLeftEdgeIndex,
                                                int nRightEdgeIndex,
                                                int nLowerEdgeIndex,
                                                int nUpperEdgeIndex,
                                                QuadInfo quadInfo,
                                                boolean noOrdering)
    {
        int rootA = createEdgeId();
        int rootB = createEdgeId();
        int rootC = createEdgeId();

        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);

        clProcessSubQuad(nLeftEdgeIndex,
                         rootA,
                         nLowerEdgeIndex,
                         rootB,
                         subQuadInfo.getLowerLeftSubQuad(),
                         noOrdering);

        clProcessSubQuad(rootA,
                         nRightEdgeIndex,
                         nLowerEdgeIndex,
                         rootC,
                         subQuadInfo.getLowerRightSubQuad(),
                         noOrdering);
    }

    /**
     * Nulls in the right column: only the two left sub-quads are processed. rootA is their shared
     * inner edge, while rootB and rootC face the skipped right half.
     */
    private void clProcessAdjacentVertNullsQuad(int nLeftEdgeIndex,
                                                int nRightEdgeIndex,
                                                int nLowerEdgeIndex,
                                                int nUpperEdgeIndex,
                                                QuadInfo quadInfo,
                                                boolean noOrdering)
    {
        int rootA = createEdgeId();
        int rootB = createEdgeId();
        int rootC = createEdgeId();

        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);

        clProcessSubQuad(nLeftEdgeIndex,
                         rootB,
                         nLowerEdgeIndex,
                         rootA,
                         subQuadInfo.getLowerLeftSubQuad(),
                         noOrdering);

        clProcessSubQuad(nLeftEdgeIndex,
                         rootC,
                         rootA,
                         nUpperEdgeIndex,
                         subQuadInfo.getUpperLeftSubQuad(),
                         noOrdering);
    }

    /**
     * Nulls at lower left and upper right: the upper-left and lower-right sub-quads touch only at
     * the centre, so each of the four new ids belongs to a single sub-quad.
     */
    private void clProcessDiagonalNullsQuad(int nLeftEdgeIndex,
                                            int nRightEdgeIndex,
                                            int nLowerEdgeIndex,
                                            int nUpperEdgeIndex,
                                            QuadInfo quadInfo,
                                            boolean noOrdering)
    {
        int rootA = createEdgeId();
        int rootB = createEdgeId();
        int rootC = createEdgeId();
        int rootD = createEdgeId();

        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);

        clProcessSubQuad(nLeftEdgeIndex,
                         rootA,
                         rootC,
                         nUpperEdgeIndex,
                         subQuadInfo.getUpperLeftSubQuad(),
                         noOrdering);

        clProcessSubQuad(rootB,
                         nRightEdgeIndex,
                         nLowerEdgeIndex,
                         rootD,
                         subQuadInfo.getLowerRightSubQuad(),
                         noOrdering);
    }

    /**
     * Same marching-squares table as clProcessNonNullQuad, but the edge ids come from the caller
     * and each line keeps the sub-quad's QuadInfo.
     */
    private void clProcessSubQuad(int nLeftEdgeIndex, 
                                  int nRightEdgeIndex,
                                  int nLowerEdgeIndex,
                                  int nUpperEdgeIndex,
                                  QuadInfo subQuadInfo,
                                  boolean rot)
    {
        QuadCorner lowerLeft   = new QuadCorner(subQuadInfo.getLowerLeftCoord(),  subQuadInfo.getLowerLeftValue());
        QuadCorner lowerRight  = new QuadCorner(subQuadInfo.getLowerRightCoord(), subQuadInfo.getLowerRightValue());
        QuadCorner upperLeft   = new QuadCorner(subQuadInfo.getUpperLeftCoord(),  subQuadInfo.getUpperLeftValue());
        QuadCorner upperRight  = new QuadCorner(subQuadInfo.getUpperRightCoord(), subQuadInfo.getUpperRightValue());

        ClQuadEdge lowerEdge = new ClQuadEdge(nLowerEdgeIndex, lowerLeft, lowerRight);
        ClQuadEdge leftEdge  = new ClQuadEdge(nLeftEdgeIndex,  lowerLeft, upperLeft);
        ClQuadEdge upperEdge = new ClQuadEdge(nUpperEdgeIndex, upperRight, upperLeft);
        ClQuadEdge rightEdge = new ClQuadEdge(nRightEdgeIndex, upperRight, lowerRight);

        char nCornerMask = 0; // initially assumed to be 0's.
        if (_contourCurveType == ContourCurveTypeEnum.MINIMUM) {
            // the minimum curve counts corners equal to the level as above it.
	    if (subQuadInfo.getLowerLeftValue() >= _contourLevel)   nCornerMask |= 1;
	    if (subQuadInfo.getLowerRightValue() >= _contourLevel)  nCornerMask |= 2;
	    if (subQuadInfo.getUpperLeftValue() >= _contourLevel)   nCornerMask |= 4;
	    if (subQuadInfo.getUpperRightValue() >= _contourLevel)  nCornerMask |= 8;
            }
        else {
	    if (subQuadInfo.getLowerLeftValue() > _contourLevel)   nCornerMask |= 1;
	    if (subQuadInfo.getLowerRightValue() > _contourLevel)  nCornerMask |= 2;
	    if (subQuadInfo.getUpperLeftValue() > _contourLevel)   nCornerMask |= 4;
	    if (subQuadInfo.getUpperRightValue() > _contourLevel)  nCornerMask |= 8;
            }

        // A mirror reverses handedness, so segments from the table would run the wrong way.
        // Inverting the mask swaps each case with its complement, which lists the same edge pair
        // in reverse: 0x1 becomes 0xe and runs lower to left instead of left to lower. Masks 0 and
        // 0xf still add nothing.
        if (rot)
        {
            nCornerMask = (char)~nCornerMask; // invert all the bits.
            nCornerMask &= 0xf; // clear the upper bits.
        }

        switch (nCornerMask)
        {
	    case 0x1:
                clAddLine(subQuadInfo, leftEdge, lowerEdge);
		        break;
	    case 0x2:
                clAddLine(subQuadInfo, lowerEdge, rightEdge);
		        break;
	    case 0x3:
                clAddLine(subQuadInfo, leftEdge, rightEdge);
		        break;
	    case 0x4:
                clAddLine(subQuadInfo, upperEdge, leftEdge);
		        break;
	    case 0x5:
                clAddLine(subQuadInfo, upperEdge, lowerEdge);
		        break;
	    case 0x6:
           {
                double dX = (_contourLevel-subQuadInfo.getLowerLeftValue())  / (subQuadInfo.getLowerRightValue()-subQuadInfo.getLowerLeftValue());
                double dY = (_contourLevel-subQuadInfo.getUpperLeftValue())  / (subQuadInfo.getUpperRightValue()-subQuadInfo.getUpperLeftValue());
                if (dX < dY)
                {
                    clAddLine(subQuadInfo, lowerEdge, leftEdge);
                    clAddLine(subQuadInfo, upperEdge, rightEdge);
                }
                else
                {
                    clAddLine(subQuadInfo, upperEdge, leftEdge);
                    clAddLine(subQuadInfo, lowerEdge, rightEdge);
                }
		        break;
             }
        case 0x7:
            clAddLine(subQuadInfo, upperEdge, rightEdge);
            break;

	    case 0x8:
                clAddLine(subQuadInfo, rightEdge, upperEdge);
                break;
        case 0x9: 
           {
                double dX = (_contourLevel-subQuadInfo.getLowerLeftValue())  / (subQuadInfo.getLowerRightValue()-subQuadInfo.getLowerLeftValue());
                double dY = (_contourLevel-subQuadInfo.getUpperLeftValue())  / (subQuadInfo.getUpperRightValue()-subQuadInfo.getUpperLeftValue());
                if (dX < dY)
                {
                    clAddLine(subQuadInfo, leftEdge, lowerEdge);
                    clAddLine(subQuadInfo, rightEdge, upperEdge);
                }
                else
                {
                    clAddLine(subQuadInfo, leftEdge, upperEdge);
                    clAddLine(subQuadInfo, rightEdge, lowerEdge);
                }
                break;
            }
	    case 0xa:
                clAddLine(subQuadInfo, lowerEdge, upperEdge);
		        break;
	    case 0xb:
                clAddLine(subQuadInfo, leftEdge, upperEdge);
		        break;
	    case 0xc:
                clAddLine(subQuadInfo, rightEdge, leftEdge);
		        break;
	    case 0xd:
                clAddLine(subQuadInfo, rightEdge, lowerEdge);
                break;
	    case 0xe:
                clAddLine(subQuadInfo, lowerEdge, leftEdge);
             break;

	    default:
		        break; // 0 corners.
        }
    	}

    /**
     * Writes one strip starting at the given line. It walks from a line's second vertex into the
     * other line at that vertex, appending each line's points and removing each line it passes,
     * until it reaches an end point (open strip) or returns to the starting line (closed loop).
     * The starting line is left for the caller to remove.
     */
    private void clProcessLine(LineList.LineIterator lit)
    {
	    Line line = lit.getLine();


        Vertex v1 = line.getFirstVertex();
        Vertex v2 = line.getSecondVertex();

        boolean bEndOfStrip;

        // The start vertex and the curve toward v2 are written first; v2 is appended only if the
        // strip stops there.
        clAppendSegment(v1, v2, line);

        // check to see if the second point is an end point.
        if (v2.isEndPoint()) {
            // save the logical end point.
            appendVertex(v2);
            endStrip();
            return;
            }

        // follow the line strip around through the quad edge segment references.
        Vertex v0 = v2;
        LineList.LineIterator otherLineIter;
        // The next line is whichever of v0's two lines is not the one just walked.
        if (lit == v0.getFirstIter()) {
            otherLineIter = v0.getSecondIter();
            }
        else {
            otherLineIter = v0.getFirstIter();
            }

        for (;;) {
            Vertex vPrev = v0;
            // Because of the direction rule, the shared vertex is this line's first vertex, so its
            // second vertex is the next step along the strip.
            v0 = otherLineIter.getLine().getSecondVertex();
            clAppendSegment(vPrev, v0, otherLineIter.getLine());
		    if (v0.isEndPoint()) { 
                // destroy the kept line.
			    removeLine(otherLineIter);
                bEndOfStrip = false;
    		    break;
	    	    }
            LineList.LineIterator secondLineIter;

            // Looks one line further ahead so the loop can tell whether the strip has come back to
            // its start.
            if (otherLineIter == v0.getFirstIter()) {
                secondLineIter = v0.getSecondIter();
                }
            else {
                secondLineIter = v0.getFirstIter();
                }

            // the strip came back to the first line.
            if (secondLineIter == lit) {
                // destroy the kept line.
                removeLine(otherLineIter);
                // Closed loop: v0 is now the start vertex again, so the appendVertex below repeats
                // its index and closes the strip.
                bEndOfStrip = true;
    		    break;
                }
            else {
                // destroy the kept line.
                removeLine(otherLineIter);
                }
            otherLineIter = secondLineIter;
            }

        // The strip's final vertex: either its end point, or the start vertex once more for a
        // loop.
        appendVertex(v0);
   
        // disconnect first vertex
        if (!bEndOfStrip) {
            // For an open strip whose start still has another line, lit is dropped from that
            // vertex. Once lit is removed, the vertex counts as an end point, and the rest of that
            // chain can later start its own strip.
            if (!(v1.isEndPoint())) {
                v1.disconnect(lit);
                }
            }

        endStrip();
    }

    /**
     * Builds the isoline for _levels[index]. Each grid quad adds its segments to _lineList, linked
     * through shared edge vertices, and the lines are then chained into strips written to the
     * three output arrays. Open strips are traced first, from lines starting at an end point, so
     * each is written from one end; what remains forms closed loops. Throws Error when no mesh is
     * set or index is outside 0..levels-1.
     */
    public synchronized void getContourCurve(int index, ArrayInt outOffsetsIndices, ArrayInt outOffsets, ArrayPointFloat3 outContourCurve) throws Error
    {
        if (_meshType != MeshTypeEnum.CURVILINEAR &&
            _meshType != MeshTypeEnum.RECTILINEAR &&
            _meshType != MeshTypeEnum.UNIFORM 
        ) {
            throw new Error("unknown mesh type");
        }  

        // Quad count: a 4 by 3 node grid has 3 * 2 = 6 quads.
        int nLevels = (_levels == null) ? 0 : _levels.getNumValues();
        int nNumberOfSegments = (_width-1) * (_height-1);
        if (index < 0 || index >= nLevels) {
            throw new Error("invalid curve index");
        }

        // Only the MINIMUM type changes this path: at index 0, corners equal to the level count as
        // above it. A single level is treated as MINIMUM.
        if (index == 0) {
            _contourCurveType = ContourCurveTypeEnum.MINIMUM; 
            }
        else if (index == nLevels - 1) {
            _contourCurveType = ContourCurveTypeEnum.MAXIMUM; 
            }
        else {
            _contourCurveType = ContourCurveTypeEnum.INTERMEDIATE; 
            }

        _verticalExtents = getVerticalExtents();

        _contourLevel = _levels.getValue(index);

        // reset the edge indices assignment systems.
        initEdgeIdAssigner();

        // save pointer to outputted contour curve.
        _curveIndices = outOffsetsIndices;
        _curveOffsets = outOffsets;
        _curveCoords = outContourCurve;

        // reset the existing offsets and indices arrays
        _curveCoords.setDimensions(new Dimensions(0));

        // Indices and points are cleared together, so every index refers to a point written during
        // this call.
        _curveIndices.setDimensions(new Dimensions(0));

        _curveOffsets.setDimensions(new Dimensions(0));
        // Offsets start at 0, so strip k uses indices offsets[k] through offsets[k+1] - 1.
        _curveOffsets.pushBack(0);

        // Every quad is handled before any chaining, since a line's neighbours may come from quads
        // visited later.
        for (int nIndex = 0; nIndex < nNumberOfSegments; nIndex++) {
            QuadInfoResult quadInfoResult = getQuadAndNullInfo(nIndex);

            QuadInfo quadInfo = quadInfoResult.getQuadInfo();
            QuadNullInfo nullInfo = quadInfoResult.getNullInfo();
            if (!quadInfoResult.anyNulls()) {
                clProcessNonNullQuad(nIndex, quadInfo);
                }
            else {
                clProcessNullQuad(nIndex, quadInfo, nullInfo);
                }
            }

        LineList.LineIterator lit = _lineList.begin();

        while (lit != null) {
            LineList.LineIterator tmpLit = lit;
            Vertex vertex1 = tmpLit.getLine().getFirstVertex();
            Vertex vertex2 = tmpLit.getLine().getSecondVertex();
            // A line whose first vertex is an end point begins an open strip.
            boolean bSecondEndPoint  = vertex1.isEndPoint();
            if (bSecondEndPoint) {
                clProcessLine(tmpLit);
                }
            // The next node is read after clProcessLine, whose removals relink lit to its
            // surviving neighbour, and before lit is removed, because remove clears its links.
            lit = lit.getNext();
            // delete ALL the end points right now.
            if (bSecondEndPoint) {
                removeLine(tmpLit);
                }
            }

        // process the remaining lines.
        while (_lineList.size() != 0) {
            // Only closed loops remain at this point; each call consumes one whole loop.
            LineList.LineIterator tmpLit = _lineList.begin(); 
            clProcessLine(tmpLit);
            removeLine(tmpLit);
            }

        // Clears the working collections so the next build starts empty; the line list is already
        // empty from the loops above.
        resetEdgeLists();
        resetQuadInfoList();
    }

    /**
     * Region counterpart of clAppendSegment. Lines along quad edges carry no QuadInfo and stay
     * straight, while contour lines curve toward the lower band limit if tagged MINIMUM and toward
     * the upper one otherwise.
     */
    private void crAppendSegment(Vertex v1, Vertex v2, Line line)
    {
        // saved point to the basic logical curve point array.
        int nCoordIndex = v1.getCoordIndex();
        _curveIndices.pushBack(nCoordIndex);

        QuadInfo quadInfo = line.getQuadInfo();
        // This early return also keeps the CrLine cast below away from the plain Line objects made
        // for quad-edge pieces.
        if (quadInfo == null) {
            return;
            }

        double dForThisLevel = (((CrLine)line).getContourCurveType() == ContourCurveTypeEnum.MINIMUM) ? _contourMinLevel : _contourMaxLevel;
        interpolateLineSegment(_curveCoords.getValue(v1.getCoordIndex()), _curveCoords.getValue(v2.getCoordIndex()), quadInfo, dForThisLevel);
    }

    /**
     * Every crossing gets its own new point and vertex, because region polygons are built one quad
     * at a time and no edge map is consulted. The vertex is also recorded on its edge so
     * crProcessQuadEdge can close the polygon along that edge.
     */
    private Vertex crAddVertex(CrQuadEdge edge, LineList.LineIterator lit, double levelValue)
    {
        PointFloat3 crossoverCoord = edge.getCrossOverCoord(levelValue);

        int nKey = _curveCoords.getNumValues();
        _curveCoords.pushBack(crossoverCoord);

    	Vertex vertex = new Vertex(nKey, lit);
        _vertexList.addElement(vertex);

        edge.addLineEndPoint(vertex);
    	return vertex;
    }

    /**
     * Each line records which band limit produced it; crProcessQuadEdge reads that tag to decide
     * which corner lies inside the band.
     */
    private void crAddLine(QuadInfo quadInfo, CrQuadEdge edge1, CrQuadEdge edge2, ContourCurveTypeEnum contourCurveType, double levelValue)
    {
        Line line = new CrLine(contourCurveType, quadInfo);
    	LineList.LineIterator lit = _lineList.add(line);
        line.setFirstVertex(crAddVertex(edge1, lit, levelValue));
        line.setSecondVertex(crAddVertex(edge2, lit, levelValue));
    }

    /**
     * Marching squares for one band limit, always using a strict comparison. Each mask shares its
     * case with its complement, so line direction is not kept here; crCreateQuadPolygons follows
     * shared vertices instead of direction.
     */
    private void crProcessContour(QuadInfo quadInfo,
                                  ContourCurveTypeEnum contourCurveType,
                                  double levelValue,
                                  CrQuadEdge lowerEdge,
                                  CrQuadEdge upperEdge,
                                  CrQuadEdge leftEdge,
                                  CrQuadEdge rightEdge)
    {
        char nCornerMask = 0; // initially assumed to be 0's.

	    if (quadInfo.getLowerLeftValue()   > levelValue)   nCornerMask |= 1;
	    if (quadInfo.getLowerRightValue()  > levelValue)   nCornerMask |= 2;
	    if (quadInfo.getUpperLeftValue()   > levelValue)   nCornerMask |= 4;
	    if (quadInfo.getUpperRightValue()  > levelValue)   nCornerMask |= 8;

        switch (nCornerMask)
        {
	        case 0x1:
            case 0xe:
                crAddLine(quadInfo, lowerEdge, leftEdge, contourCurveType, levelValue);
		        break;
	        case 0x2:
	        case 0xd:
                crAddLine(quadInfo, lowerEdge, rightEdge, contourCurveType, levelValue);
		        break;
	        case 0x3:
	        case 0xc:
                crAddLine(quadInfo, leftEdge, rightEdge, contourCurveType, levelValue);
		        break;
	        case 0x4:
           case 0xb:
                crAddLine(quadInfo,upperEdge, leftEdge, contourCurveType, levelValue);
		        break;
	        case 0x5:
	        case 0xa:
                crAddLine(quadInfo,lowerEdge, upperEdge, contourCurveType, levelValue);
		        break;
	        case 0x6:
	        // Saddle case resolved with the same lower and upper crossing fractions as the curve
	        // path.
	        case 0x9:
                {
                double dX = (levelValue-quadInfo.getLowerLeftValue())  / (quadInfo.getLowerRightValue()-quadInfo.getLowerLeftValue());
                double dY = (levelValue-quadInfo.getUpperLeftValue())  / (quadInfo.getUpperRightValue()-quadInfo.getUpperLeftValue());
                if (dX < dY)
                {
                    crAddLine(quadInfo,lowerEdge, leftEdge, contourCurveType, levelValue);
                    crAddLine(quadInfo,upperEdge, rightEdge, contourCurveType, levelValue);
                }
                else
                {
                    crAddLine(quadInfo, upperEdge, leftEdge, contourCurveType, levelValue);
                    crAddLine(quadInfo, lowerEdge, rightEdge, contourCurveType, levelValue);
                }
		        break;
                }
	        case 0x7:
	        case 0x8:
                crAddLine(quadInfo,upperEdge, rightEdge, contourCurveType, levelValue);
		        break;
	        default:
		        break; // 0 corners.
        }
    }

    /**
     * Adds the parts of one quad edge that lie inside the band, so the band's boundary inside the
     * quad is closed along the quad's border. The number of crossings on the edge picks the case.
     */
    private void crProcessQuadEdge(CrQuadEdge edge)
    {
        switch (edge.numOfIntersections())
        {
        case 0:
            {
           // either the whole edge exists within the contour region, or 
            // outside it.  Set up a line to be processed by the polygon
            // processor.
            double dTmp = edge.getFirstCorner().getValue();

            // With no crossing, both corners lie on the same side of both limits, so the first
            // corner decides: the edge is inside when min < value <= max. For a band of 10..20, a
            // corner of 10 is outside while 15 and 20 are inside.
            if (dTmp <= _contourMinLevel) return;
	    	if (dTmp > _contourMaxLevel)  return;

            // make an empty line entry to be processed by the polygon builder.
		    Line line = new Line(null);
            LineList.LineIterator lit = _lineList.add(line);

            // Corner vertices live on the shared CrQuadCorner, so the two edges meeting at a
            // corner link through one vertex.
            CrQuadCorner corner1 = (CrQuadCorner)edge.getFirstCorner();
            Vertex vertex = corner1.getVertex();
            if (vertex == null) {
                int nKey = _curveCoords.getNumValues();
                _curveCoords.pushBack(corner1.getCoord());
                vertex = new Vertex(nKey, lit);
                _vertexList.addElement(vertex);
                corner1.setVertex(vertex);
                }
            else {
                vertex.setConnectingLine(lit);
                }

            CrQuadCorner corner2 = (CrQuadCorner)edge.getSecondCorner();
            Vertex vertex2 = corner2.getVertex();
            if (vertex2 == null) {
                int nKey = _curveCoords.getNumValues();
                _curveCoords.pushBack(corner2.getCoord());
                vertex2 = new Vertex(nKey, lit);
                _vertexList.addElement(vertex2);
                corner2.setVertex(vertex2);
                }
            else {
                vertex2.setConnectingLine(lit);
                }

            line.setFirstVertex(vertex);
            line.setSecondVertex(vertex2);
            break;
            }
        // One crossing: the piece runs from the crossing to the corner on the inside of the limit
        // that made it, the higher corner for the lower limit and the lower corner for the upper
        // limit.
        case 1:
            {
            // if the edge contains a non corner intersection, there should only be a single
            // crossover, but two line segments touching it.
            Vertex vertex1 = edge.getFirstVertex();
            LineList.LineIterator oldIter = vertex1.getFirstIter();
            CrLine oldLine = (CrLine)oldIter.getLine();

            // attach the point to the corner that lies inside the region.
            CrQuadCorner corner1 = null;

            if (oldLine.getContourCurveType() == ContourCurveTypeEnum.MINIMUM) {
                boolean bTmp = (edge.getFirstCorner().getValue() > edge.getSecondCorner().getValue());

                if (bTmp) corner1 = (CrQuadCorner)edge.getFirstCorner();
                else corner1 = (CrQuadCorner)edge.getSecondCorner();
                }
            else {
                boolean bTmp = (edge.getFirstCorner().getValue() < edge.getSecondCorner().getValue());

                if (bTmp) corner1 = (CrQuadCorner)edge.getFirstCorner();
                else corner1 = (CrQuadCorner)edge.getSecondCorner();
		        }

            Vertex vertex2 = corner1.getVertex();
            // The corner vertex may be created here with no line yet; the setConnectingLine call
            // below gives it this one.
            if (vertex2 == null)  {
                int nKey = _curveCoords.getNumValues();
                _curveCoords.pushBack(corner1.getCoord());
                vertex2 = new Vertex(nKey);
                _vertexList.addElement(vertex2);
                corner1.setVertex(vertex2);
                }

            // add the vertex to an existing quad edge.
            Line line = new Line(null);
            LineList.LineIterator lit = _lineList.add(line);

            vertex1.setConnectingLine(lit);
            vertex2.setConnectingLine(lit);
            line.setFirstVertex(vertex1);
            line.setSecondVertex(vertex2);

            break;
            }
	    // Two crossings, one per band limit: the stretch of edge between them lies inside the
	    // band.
	    case 2:
            {
		    Line line = new Line(null);
            LineList.LineIterator lit = _lineList.add(line);

            Vertex vertex1 = edge.getFirstVertex();
            Vertex vertex2 = edge.getSecondVertex();

            // add the vertices to their separate local edges.
            vertex1.setConnectingLine(lit);
            vertex2.setConnectingLine(lit);

            line.setFirstVertex(vertex1);
            line.setSecondVertex(vertex2);

		    break;
            }

	    default:
		    break;
        }
    }

    /**
     * Writes the four corners in the order LL, LR, UR, UL as one polygon, used when the whole quad
     * lies inside the band. The first corner is not repeated.
     */
    private void crIncludeWholeQuad(QuadInfo quadInfo)
    {
        // append the quad corner positional indices.
        int nKey = _curveCoords.getNumValues();
        _curveCoords.pushBack(quadInfo.getLowerLeftCoord());
        _curveCoords.pushBack(quadInfo.getLowerRightCoord());
        _curveCoords.pushBack(quadInfo.getUpperRightCoord());
        _curveCoords.pushBack(quadInfo.getUpperLeftCoord());

        _curveIndices.pushBack(nKey++);
        _curveIndices.pushBack(nKey++);
        _curveIndices.pushBack(nKey++);
        _curveIndices.pushBack(nKey);

        endStrip();
    }

    /**
     * Builds region polygons for one quad or sub-quad. It skips the quad when the band misses its
     * value range, writes it whole when every corner is inside, and otherwise collects both
     * limits' segments and the in-band edge pieces and chains them. The working lists are cleared
     * at the end so the next quad starts clean.
     */
    private void crProcessQuad(QuadInfo quadInfo)
    {
        double dMinValue = quadInfo.getMinValue();
        double dMaxValue = quadInfo.getMaxValues();

        // cheapest test, outside of quad altogether:
        if (_contourMaxLevel < dMinValue) {
            // does not intersect min zone.
            return;
            }

        if (_contourMinLevel > dMaxValue) {
            // does not intersect max zone.
            return;
            }

        // Inclusive tests apply only at the outer ends of the level range: the lower limit is
        // inclusive for the first band, the upper for the last band, and both when there is a
        // single band.
        if (_contourCurveType == ContourCurveTypeEnum.MINIMUM_AND_MAXIMUM && 
            _contourMinLevel <= dMinValue && _contourMaxLevel >= dMaxValue) {
            crIncludeWholeQuad(quadInfo);
            return;
            }

        // is the whole quad included within the minimum and maximums, or just one.
        if (_contourCurveType == ContourCurveTypeEnum.MINIMUM) {
            // For levels 0, 10, 20 and band 0..10, corners 0, 3, 5 and 9 take the whole quad,
            // while a corner of 10 fails max > 10 and sends the quad to the contour path.
            if (_contourMinLevel <= dMinValue && _contourMaxLevel > dMaxValue) {
                crIncludeWholeQuad(quadInfo);
                return;
                }
            }
        else {
            if (_contourCurveType == ContourCurveTypeEnum.MAXIMUM) {
                if (_contourMinLevel < dMinValue && _contourMaxLevel >= dMaxValue) {
                    crIncludeWholeQuad(quadInfo);
                    return;
                    }
                }
            else { 
                if (_contourMinLevel < dMinValue && _contourMaxLevel > dMaxValue) {
                    crIncludeWholeQuad(quadInfo);
                    return;
                    }
                }
            }

        // Each corner object is shared by two edges so that corner vertices can be reused in
        // crProcessQuadEdge.
        CrQuadCorner lowerLeft  = new CrQuadCorner(quadInfo.getLowerLeftCoord(),  quadInfo.getLowerLeftValue());
        CrQuadCorner lowerRight = new CrQuadCorner(quadInfo.getLowerRightCoord(), quadInfo.getLowerRightValue());
        CrQuadCorner upperLeft  = new CrQuadCorner(quadInfo.getUpperLeftCoord(),  quadInfo.getUpperLeftValue());
        CrQuadCorner upperRight = new CrQuadCorner(quadInfo.getUpperRightCoord(), quadInfo.getUpperRightValue());

        CrQuadEdge lowerEdge = new CrQuadEdge(lowerLeft, lowerRight);
        CrQuadEdge leftEdge  = new CrQuadEdge(lowerLeft, upperLeft);
        CrQuadEdge upperEdge = new CrQuadEdge(upperRight, upperLeft);
        CrQuadEdge rightEdge = new CrQuadEdge(upperRight, lowerRight);

        // Both limits are traced into the same edge objects, which is how an edge can end up with
        // two crossings.
        crProcessContour(quadInfo, ContourCurveTypeEnum.MINIMUM, _contourMinLevel, lowerEdge, upperEdge, leftEdge, rightEdge);
        crProcessContour(quadInfo, ContourCurveTypeEnum.MAXIMUM, _contourMaxLevel, lowerEdge, upperEdge, leftEdge, rightEdge);

        // connect the contour lines along the quad edges
        crProcessQuadEdge(lowerEdge);
        // Edges must be processed after both limits, because the cases depend on how many
        // crossings each edge collected.
        crProcessQuadEdge(leftEdge);
        crProcessQuadEdge(upperEdge);
        crProcessQuadEdge(rightEdge);

        // assemble the list of separate and disconnected polygons
        crCreateQuadPolygons();

        resetEdgeLists();
    }

    /**
     * Chains the current quad's lines into closed polygons. Starting from the first line, it walks
     * from vertex to vertex through the other line at each one, appending each line's start and
     * curve points and removing lines as they are used, until it returns to the starting line.
     * Every vertex must carry two lines here; each polygon closes implicitly and ends with
     * endStrip.
     */
    private void crCreateQuadPolygons()
    {
        if (_lineList.size() == 0){
            return;
            }

        while (_lineList.size() != 0)
        {
            LineList.LineIterator lit = _lineList.begin(); // 0 CORNER
            Line line = lit.getLine();
            Vertex firstVertex = line.getFirstVertex();; // 0 CORNER
            Vertex nextCornerVertex = line.getSecondVertex(); // 1 CORNER

	    LineList.LineIterator otherIter;

            // The walk leaves the first line through the other line at its first vertex.
            if (lit == firstVertex.getFirstIter()) {
                otherIter = firstVertex.getSecondIter();
                }
            else {
                otherIter = firstVertex.getFirstIter();
                }

            // start the appending process at 1 corner.
            crAppendSegment(nextCornerVertex, firstVertex, line);

            for (;;) {
                // find the adjacent segment
                Vertex vertex1 = firstVertex; // 0 CORNER

                // The next line may hold the shared vertex in either slot, so its far end is
                // whichever vertex is not vertex1.
                if (otherIter.getLine().getSecondVertex() == vertex1) {
                    firstVertex = otherIter.getLine().getFirstVertex(); // 1 CORNER
                    }
                else {
                    firstVertex = otherIter.getLine().getSecondVertex();
                    }

                crAppendSegment(vertex1, firstVertex, otherIter.getLine());

                LineList.LineIterator tmpOtherIter = otherIter;
                if (otherIter == firstVertex.getFirstIter()) {
                    otherIter = firstVertex.getSecondIter(); 
                    }
                else {
                    otherIter = firstVertex.getFirstIter(); 
                    }

                // destroy the kept line.
                removeLine(tmpOtherIter);

                // Back at the starting line: the polygon is closed.
                if (otherIter == lit) {
                    break;
                }
            }

           // The starting line is removed last because the loop above compares against it.
           removeLine(lit);
           endStrip();
        }
    }

    /**
     * Uses the same orientation moves as clProcessNullQuad, without edge ids or a direction flag,
     * since region polygons do not depend on segment direction. Each remaining sub-quad yields its
     * own polygons.
     */
    private void crProcessNullQuad(QuadInfo quadInfo, QuadNullInfo nullInfo)
    {
        char nNullCornerMask = 0;

        if (nullInfo.getLowerLeftNull())     nNullCornerMask |= 0x1;
        if (nullInfo.getLowerRightNull())    nNullCornerMask |= 0x2;
        if (nullInfo.getUpperLeftNull())     nNullCornerMask |= 0x4;
        if (nullInfo.getUpperRightNull())    nNullCornerMask |= 0x8;

        // orient the quad so the null corners lie on the upper or right side,
        // then process its non-null sub-quads.
        switch (nNullCornerMask)
        {
        case 0x1: // lower left null
            quadInfo.rotate180();
            crProcessSingleNullQuad(quadInfo);
            break;
        case 0x2: // lower right null
            quadInfo.flipHorizontial();
            crProcessSingleNullQuad(quadInfo);
            break;
        case 0x3: // lower left and lower right null
            quadInfo.flipHorizontial();
            crProcessAdjacentHorzNullsQuad(quadInfo);
            break;
        case 0x4: // upper left null
            quadInfo.flipVertical();
            crProcessSingleNullQuad(quadInfo);
            break;
        case 0x5: // lower left and upper left null
            quadInfo.flipVertical();
            crProcessAdjacentVertNullsQuad(quadInfo);
            break;
        case 0x6: // lower right and upper left null
            quadInfo.flipVertical();
            crProcessDiagonalNullsQuad(quadInfo);
            break;
        case 0x8: // upper right null
            crProcessSingleNullQuad(quadInfo);
            break;
        case 0x9: // lower left and upper right null
            crProcessDiagonalNullsQuad(quadInfo);
            break;
        case 0xa: // lower right and upper right null
            crProcessAdjacentVertNullsQuad(quadInfo);
            break;
        case 0xc: // upper left and upper right null
            crProcessAdjacentHorzNullsQuad(quadInfo);
            break;

        default:
            break; // 0 corners.
        }

        resetQuadInfoList();
    }

    /**
     * The null now sits at upper right; the other three sub-quads are each turned into polygons.
     */
    private void crProcessSingleNullQuad(QuadInfo quadInfo)
    {
        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);

        crProcessQuad(subQuadInfo.getUpperLeftSubQuad());
        crProcessQuad(subQuadInfo.getLowerLeftSubQuad());
        crProcessQuad(subQuadInfo.getLowerRightSubQuad());
    }

    /**
     * Nulls on the top row: only the lower two sub-quads are used.
     */
    private void crProcessAdjacentHorzNullsQuad(QuadInfo quadInfo)
    {
        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);
        crProcessQuad(subQuadInfo.getLowerLeftSubQuad());
        crProcessQuad(subQuadInfo.getLowerRightSubQuad());
    }

    /**
     * Nulls in the right column: only the left two sub-quads are used.
     */
    private void crProcessAdjacentVertNullsQuad(QuadInfo quadInfo)
    {
        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);
        crProcessQuad(subQuadInfo.getLowerLeftSubQuad());
        crProcessQuad(subQuadInfo.getUpperLeftSubQuad());
    }

    /**
     * Nulls on the lower-left to upper-right diagonal: only the other two sub-quads are used.
     */
    private void crProcessDiagonalNullsQuad(QuadInfo quadInfo)
    {
        SubQuadInfo subQuadInfo = new SubQuadInfo(quadInfo);
        crProcessQuad(subQuadInfo.getUpperLeftSubQuad());
        crProcessQuad(subQuadInfo.getLowerRightSubQuad());
    }

    /**
     * Fills the band between _levels[index] and _levels[index+1] with polygons written to the
     * three output arrays. Quads are handled independently with no edge map across them, so a band
     * comes out as polygons per quad or sub-quad. Throws Error when no mesh is set or index is
     * outside 0..levels-2.
     */
    public synchronized CellTypeEnum getContourRegion(int index, ArrayInt outOffsetsIndices, ArrayInt outOffsets, ArrayPointFloat3 outContourCurve) throws Error
    {
        if (_meshType != MeshTypeEnum.CURVILINEAR &&
            _meshType != MeshTypeEnum.RECTILINEAR &&
            _meshType != MeshTypeEnum.UNIFORM) 
        {
            throw new Error("unknown mesh type");
        }  

        int nLevels = (_levels == null) ? 0 : _levels.getNumValues();
        int nNumberOfSegments = (_width-1) * (_height-1);

        // With n levels there are n - 1 bands, so fewer than two levels leaves no valid index.
        if (index < 0 || index >= nLevels - 1)
        {
            throw new Error("invalid region index");
        }

        // With levels 0, 10, 20, 30, band 0 is MINIMUM, band 2 is MAXIMUM and band 1 is
        // INTERMEDIATE; exactly two levels give MINIMUM_AND_MAXIMUM.
        if (nLevels == 2)  {
            _contourCurveType = ContourCurveTypeEnum.MINIMUM_AND_MAXIMUM;
            }
        else if (index == 0) {
            _contourCurveType = ContourCurveTypeEnum.MINIMUM;
            }
        else if (index == nLevels - 2) {
            _contourCurveType = ContourCurveTypeEnum.MAXIMUM;
            }
        else {
            _contourCurveType = ContourCurveTypeEnum.INTERMEDIATE;
            }

        _verticalExtents = getVerticalExtents();

        // These two limits drive every test in crProcessQuad, crProcessContour and
        // crProcessQuadEdge.
        _contourMinLevel = _levels.getValue(index);
        _contourMaxLevel = _levels.getValue(index + 1);

        // save pointer to outputted contour curve.
        _curveIndices = outOffsetsIndices;
        _curveOffsets = outOffsets;
        _curveCoords = outContourCurve;

        // reset the existing offsets and indices arrays
        _curveCoords.setDimensions(new Dimensions(0));
        _curveIndices.setDimensions(new Dimensions(0));
        _curveOffsets.setDimensions(new Dimensions(0));
        _curveOffsets.pushBack(0);

        // Each quad writes its own finished polygons as it goes; no chaining pass runs after this
        // loop.
        for (int i = 0; i < nNumberOfSegments; i++)
        {
            QuadInfoResult quadInfoResult = getQuadAndNullInfo(i);

            QuadInfo quadInfo = quadInfoResult.getQuadInfo();
            QuadNullInfo nullInfo = quadInfoResult.getNullInfo();

            if (!quadInfoResult.anyNulls()) {
                crProcessQuad(quadInfo);
                }
            else {
                crProcessNullQuad(quadInfo, nullInfo);
                }
        }
        // The cell type is the same for every band and index.
        return CellTypeEnum.NONCONVEX_POLYGON;
    }

    /**
     * Line tagged with the band limit that produced it, which chooses the interpolation level and
     * the inside corner on a crossed edge.
     */
    private class CrLine extends Line {
        public CrLine(ContourCurveTypeEnum contourCurveType, int quadIndex)
        {
            super(quadIndex);
            _contourCurveType = contourCurveType;
        }

        public CrLine(ContourCurveTypeEnum contourCurveType, QuadInfo quadInfo)
        {
            super(quadInfo);
            _contourCurveType = contourCurveType;
        }

        public ContourCurveTypeEnum getContourCurveType() { return _contourCurveType; }

        private ContourCurveTypeEnum _contourCurveType;
    };

    /**
     * Next id for sub-quad inner edges; reset to numEdges() at the start of each curve.
     */
    private int _edgeIdAssigner;

    /**
     * Maps an Integer edge id to the Vertex at its crossing. Cleared after each curve and after
     * each region quad.
     */
    private Hashtable _edgeMap;
    /**
     * Collects every vertex created during the current build; cleared together with the edge map.
     */
    private Vector _vertexList;
    private Vector _subQuads;

    /**
     * Lines waiting to be chained; consumed by clProcessLine and crCreateQuadPolygons.
     */
    private LineList _lineList;

    /**
     * Indices into _curveCoords, held only while a public build is running.
     */
    private ArrayInt _curveIndices;
    /**
     * Strip end offsets, starting with 0.
     */
    private ArrayInt _curveOffsets;
    /**
     * Output points: crossings, interpolated points and corners.
     */
    private ArrayPointFloat3 _curveCoords;

    /**
     * Null until a mesh setter runs; until then both public builders throw "unknown mesh type".
     */
    private MeshTypeEnum _meshType = null;
    private ArrayPointFloat3 _extents;

    /**
     * Level of the curve being built, also used when curving its segments.
     */
    private double _contourLevel;

    /**
     * Lower and upper limits of the band being built.
     */
    private double _contourMinLevel;
    private double _contourMaxLevel;

    private double _verticalExtents;

    // coefficients of the quadratic in the rotated (u, v) frame
    private double _A;
    private double _D;
    private double _E;
    private double _F;

    /**
     * True when u is solved from v; set per segment by interpolateLineSegment.
     */
    private boolean _solveForX;
    /**
     * Root branch chosen at the segment's start and kept through its bisection.
     */
    private boolean _useFirstRoot;

    /**
     * Type of the current curve or band, set by the public builders and read by the corner and
     * whole-quad tests.
     */
    private ContourCurveTypeEnum _contourCurveType;

    /**
     * Creates the working collections once; every build reuses them and empties them again.
     */
    public ContourBilinearAlgorithm() {
        _maxInterpolationDepth = 10;

        _edgeMap = new Hashtable();
        _vertexList = new Vector();
        _subQuads = new Vector();

        _lineList = new LineList();
    }
}
