/*
 * Traces the outlines of regions of equal pixel value in an int image stored row by row, width
 * times height. On the first call to any getter, the image is fed row by row through a two-row
 * PixelBuffer framed by -1 borders. Every 2x2 block of pixels is classed, once for each value it
 * holds, by which corners hold that value, and open chain ends are extended, joined or started to
 * match. saveChain, this class's EdgeChain.Owner method, collects the chains that the getters
 * read. Pixels equal to -1 are treated like the border and are never traced.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lodges the image to be examined and does the work.
**/

class PixelTracer implements EdgeChain.Owner {
    /**
     * The image is kept by reference and is read only during processing.
     */
    private int[]    _image = null;
    private int        _imageWidth, _imageHeight;
    /**
     * Set after the first processing, so later getter calls reuse _chains and the image is never
     * processed twice.
     */
    private boolean    _processed = false;
    /**
     * Stays null until the first chain is saved, so getNumPolygons reports 0 for an image that
     * yields no chains.
     */
    private Vector   _chains = null;

    public PixelTracer(int[] image, int imageWidth, int imageHeight) {
        _image = image;
        _imageWidth = imageWidth;
        _imageHeight = imageHeight;
    }

    /**
     * Each image row is loaded and scanned against the row above it. The first scan pairs row 0
     * with the all -1 border row, and a last scan pairs the bottom row with a fresh border row, so
     * every outline is closed. Example: a 3x2 image gives 3 scans of 4 blocks each.
     */
    private void _processImage() {
        PixelBuffer    buffer = new PixelBuffer(_imageWidth);
        
        // Must run before the first scan, because it creates the empty map of open chain ends that
        // every block lookup reads.
        buffer.initialize();
        
        for (int ii = 0; ii < _imageHeight; ++ii) {
            buffer.loadScanline(_image, ii * _imageWidth, _imageWidth);
            buffer.processScan(ii);
        }
        
        buffer.prepareFinalScanline();
        buffer.processScan(_imageHeight);
    }
    
    public int getNumPolygons() {
        if (! _processed) {
            _processImage();
            _processed = true;
        }
        
        if (_chains == null)
            return 0;

        return _chains.size();
    }
    
    /**
     * index must lie in 0..getNumPolygons()-1. Each call converts the chain and simplifies it with
     * a new DPSimplifier, so results are not cached.
     */
    public Point[] getPolygon(int index) {
        if (! _processed) {
            _processImage();
            _processed = true;
        }

        DPSimplifier    simplifier = new DPSimplifier(2.0);
        
        return simplifier.simplify(
            ((EdgeChain) _chains.elementAt(index)).convert(),
            true);
    }
    
    /**
     * Same index rule as getPolygon; the id is whatever the chain's getValue returns.
     */
    public int getPolygonId(int index) {
        if (! _processed) {
            _processImage();
            _processed = true;
        }

        return (
            (EdgeChain) _chains.elementAt(index)).getValue();
    }
    
    /**
     * Chains are kept in the order they are saved, and that order fixes the polygon indices used
     * by the getters.
     */
    public void saveChain(EdgeChain chain) {
        if (_chains == null)
            _chains = new Vector();
        
        _chains.addElement(chain);
    }
    
    /**
     * Returns the live list itself, or null when no chain was saved.
     */
    public Vector getChains() { 
        if ( ! _processed) {
            _processImage();
            _processed = true;
        }
        return _chains; 
    }

    /**
     * Holds two image rows, the previous one in row 0 and the current one in row 1, each padded
     * with one -1 column per side. It also holds the map of open chain ends that carries outlines
     * from block to block.
     */
    private class PixelBuffer {
        int     _bufferWidth, _bufferHeight;
        int     _buffer[] = null;
    
        /* Dangling chain ends, keyed by pixel value and column
           (column -1 holds the east end). */
        Hashtable _dangleMap = null;

        // Key for the dangling chain ends
        private final class DangleKey {
            public int _value;
            public int _column;
            
            /**
             * Any mix of the two fields works as long as it agrees with equals, which compares
             * both.
             */
            public int hashCode() {
                return _value ^ (_column << 3);
            }
            
            public boolean equals(Object o) {
                if (! (o instanceof DangleKey))
                    return false;
                
                DangleKey    ok = (DangleKey) o;
                if (_value != ok._value)
                    return false;
                
                if (_column != ok._column)
                    return false;
                
                return true;
            }
        }
        
        /**
        * @param w is the image width
        **/
        public PixelBuffer(int w) {
            // The two extra columns hold the -1 borders, so block columns run 0..w and regions
            // touching the image edge still get a closing boundary.
            _bufferWidth = w + 2;
            _bufferHeight = 2;
            _buffer = new int[_bufferWidth * _bufferHeight];

            // Init the second row plus border to border values
            for (int ii = 0; ii < _bufferWidth; ++ii)
                _buffer[1 * _bufferWidth + ii] = -1;
        }


        /**
        * Load a scanline into the buffer.
        * @param data the image data holding the scanline
        **/
        public void loadScanline(int data[], int offset, int width) {
            // Copy row 1 to row 0
            System.arraycopy(_buffer, 1 * _bufferWidth,
                             _buffer, 0 * _bufferWidth,
                             _bufferWidth);


            // Load the scanline into row 1 of the working buffer, between the borders.
            System.arraycopy(data,         offset,
                             _buffer, 1 * _bufferWidth + 1,
                             width);

            // Mark both borders of the row
            _buffer[1 * _bufferWidth +                  0] = -1;
            _buffer[1 * _bufferWidth + _bufferWidth - 1] = -1;
        }

        /**
            * Set the last row to -1 so that end processing can take place
            **/
        public void prepareFinalScanline() {
            // Copy row 1 to row 0
            System.arraycopy(_buffer, 1 * _bufferWidth,
                             _buffer, 0 * _bufferWidth,
                             _bufferWidth);

            // Init the second row plus border to border values
            for (int ii = 0; ii < _bufferWidth; ++ii)
                _buffer[1 * _bufferWidth + ii] = -1;
        }

        /**
        * The top scanline is on row zero.
        **/
        public void processScan(int topRow) {
            // Block ii spans buffer columns ii and ii+1, which are image columns ii-1 and ii, so
            // its shared corner is the grid point (ii, topRow).
            int        value[] = new int[4];

            /* Group 2x2 blocks of 4 values */

            for (int ii = 0; ii < _bufferWidth - 1; ++ii)
            {
                value[0] = _buffer[0 * _bufferWidth + ii + 0];
                value[1] = _buffer[0 * _bufferWidth + ii + 1];
                value[2] = _buffer[1 * _bufferWidth + ii + 0];
                value[3] = _buffer[1 * _bufferWidth + ii + 1];

                _processMultivalueBlock(value, topRow, ii);
            }
        }

        /**
        * Decompose the multi-value block into multiple single-value blocks.
        * Values of -1 are skipped.
        * The corners are labeled:
        *  0-------1
        *  |        |
        *  |  mark  |
        *  |        |
        *  2-------3
        *
        * @see _processSimpleBlock
        **/
        private void _processMultivalueBlock(int value[], int row, int col) {
            // A block holds at most four distinct values, so four slots suffice. Example:
            // {5,5,7,-1} runs the single-value step for 5, then for 7, and skips -1.
            int    seenValues[] = new int[4];
            int    numSeened = 0;

            for (int ii = 0; ii < value.length; ++ii) {
                int    pix = value[ii];

                if (pix == -1)
                    continue;

                // Have we done this one before?
                boolean    seen = false;
                for (int jj = 0; jj < numSeened; ++jj) {
                    if (pix == seenValues[jj]) {
                        seen = true;
                        break;
                    }
                }
                
                if (seen)
                    continue;

                _processSimpleBlock(value, row, col, pix);
                
                // Push the seen value
                seenValues[numSeened++] = pix;
            }
        }

        /**
        * Process a block for a single value.
        * The mask bit is set for each corner holding the marked value.
        * The corners are labeled:
        *  0-------1
        *  |        |
        *  |  mark  |
        *  |        |
        *  2-------3
        **/
        private void _processSimpleBlock(int value[], int row, int col, int markValue) {
            // Example: corners {5,7,5,5} marked with 5 give mask 1|4|8 = 13.
            int    mask = 0;
            for (int ii = 0; ii < value.length; ++ii)
                if (value[ii] == markValue)
                    mask |= 1 << ii;

            // Each mask and its complement draw the same boundary through the block, so they share
            // a case, except the diagonal masks 6 and 9, which are handled apart. The east slot
            // carries an end to the next block on the right, and the column slot carries an end to
            // the block below.
            switch(mask) {
                case 0: 
                case 15:
                // no edge
                        break;

                case 1: 
                case 14:
                // corner 0
                {
                    // An end arriving from the left and one arriving from above meet here, so they
                    // are joined and both slots are cleared.
                    EdgeChain.End    east = _getEast(markValue), north =
                        _getNorth(markValue, col);
                        
                    east.getChain().join(east, north);
                    
                    _setEast(markValue, null);
                    _setNorth(markValue, col, null);
                }
                        break;

                case 2: 
                case 13:
                // corner 1
                {
                    // The end from above turns right: it gains a horizontal edge and moves into
                    // the east slot.
                    EdgeChain.End    north = _getNorth(markValue, col);

                    north.addHorizontalEdge(col, row);

                    _setEast(markValue, north);
                    _setNorth(markValue, col, null);
                }
                        break;

                case 3: 
                case 12:
                // corners 0, 1
                {
                    // The boundary runs straight across, so the east end is extended and stays in
                    // its slot.
                    _getEast(markValue).addHorizontalEdge(col, row);
                }
                        break;

                case 4: 
                case 11:
                // corner 2
                {
                    // The end from the left turns down and moves into this column's slot.
                    EdgeChain.End    east = _getEast(markValue);
                    east.addVerticalEdge(col, row);
                    _setNorth(markValue, col, east);
                    _setEast(markValue, null);
                }
                        break;

                case 5: 
                case 10:
                // corners 0, 2
                {
                    // The boundary runs straight down, so this column's end is extended.
                    _getNorth(markValue, col).addVerticalEdge(col, row);
                }
                        break;

                case 6:
                // corners 1, 2
                {
                    // Both incoming ends are joined first. A new chain with one vertical and one
                    // horizontal end is then opened for the outgoing edges.
                    EdgeChain.End    fromEast = _getEast(markValue);

                    fromEast.getChain().join(fromEast, _getNorth(markValue, col));

                    // start a new chain
                    EdgeChain    c = new EdgeChain(PixelTracer.this, markValue);
                    EdgeChain.End    vert = c.getStart(), horiz = c.getEnd();
                    vert.addVerticalEdge(col, row);
                    horiz.addHorizontalEdge(col, row);

                    _setNorth(markValue, col, vert);
                    _setEast(markValue, horiz);
                }
                        break;

                case 7:
                // corners 0, 1, 2
                {
                    // No end comes in, so a new chain is opened whose start leads down and whose
                    // end leads right.
                    EdgeChain    c = new EdgeChain(PixelTracer.this, markValue);
                    EdgeChain.End    vert = c.getStart(), horiz = c.getEnd();
                    vert.addVerticalEdge(col, row);
                    horiz.addHorizontalEdge(col, row);

                    _setNorth(markValue, col, vert);
                    _setEast(markValue, horiz);
                }
                        break;

                case 8:
                // corner 3
                {
                    EdgeChain    c = new EdgeChain(PixelTracer.this, markValue);
                    // Same as case 7 but with start and end swapped, so this chain runs the other
                    // way round.
                    EdgeChain.End    vert = c.getEnd(), horiz = c.getStart();
                    vert.addVerticalEdge(col, row);
                    horiz.addHorizontalEdge(col, row);

                    _setNorth(markValue, col, vert);
                    _setEast(markValue, horiz);
                }
                        break;

                case 9:
                // corners 0, 3
                {
                    // Both ends pass through: the end from above leaves to the right and the end
                    // from the left leaves downward, so the two slots swap.
                    EdgeChain.End    north = _getNorth(markValue, col), east =
                        _getEast(markValue);
                    north.addHorizontalEdge(col, row);
                    east.addVerticalEdge(col, row);

                    _setNorth(markValue, col, east);
                    _setEast(markValue, north);
                }
                        break;
                }
        }

        /**
         * The east slot uses column -1, which no block column takes, so each value has exactly one
         * east slot.
         */
        private EdgeChain.End _getEast(int value) {
            DangleKey    col = new DangleKey();
            col._value = value;
            col._column = -1;
            return (EdgeChain.End) _dangleMap.get(col);
        }

        private void _setEast(int value, EdgeChain.End end) {
            DangleKey    col = new DangleKey();
            col._value = value;
            col._column = -1;
            
            if (end == null)
                _dangleMap.remove(col);
            else
                _dangleMap.put(col, end);
        }

        private EdgeChain.End _getNorth(int value, int column) {
            DangleKey    col = new DangleKey();
            col._value = value;
            col._column = column;
            return (EdgeChain.End) _dangleMap.get(col);
        }

        private void _setNorth(int value, int column, EdgeChain.End end) {
            DangleKey    col = new DangleKey();
            col._value = value;
            col._column = column;
            
            if (end == null)
                _dangleMap.remove(col);
            else
                _dangleMap.put(col, end);
        }

        /**
         * Reuses the map if it already exists and empties it.
         */
        public void initialize() {
            if (_dangleMap == null)
                _dangleMap = new Hashtable();

            _dangleMap.clear();
        }
    }
}
