package com.zalnono.openviz2.viz.util;

import java.io.ByteArrayOutputStream;

import com.zalnono.openviz2.fw.field.CellTypeEnum;

//==============================================================================

/**
 * Case tables for iso lines (triangle and quadrilateral cells) and iso surfaces
 * (tetrahedron and hexahedron cells).
 * <p>
 * A case is indexed by the OR of the iso mask bits of the cell corners: corner k
 * adds bit k when its value is at or above the iso value (threshold byte 1) and
 * nothing when it is below (threshold byte 0). Cases 0 and getMaxTableIndex()
 * have no iso geometry.
 * <p>
 * For a case, each iso node lies on one cut cell edge; getMinNodes gives the
 * corner of that edge below the iso value and getMaxNodes the corner at or above
 * it. getNodeIndices lists, getCellNNodes entries per output cell, the iso nodes
 * of each output cell: line segments (2 nodes) for 2D cells, triangles (3 nodes)
 * for 3D cells. For 2D cells the iso nodes are already in segment order, so the
 * node indices are 0, 1, 2, 3.
 * <p>
 * Corner order is that of the library's cells: a triangle 0,1,2 and a
 * quadrilateral 0,1,2,3 go around the cell; a hexahedron has the bottom face
 * 0,1,2,3 and the top face 4,5,6,7 with corner k+4 above corner k; every corner
 * of a tetrahedron is joined to every other.
 * <p>
 * The tables are built from the faces of each cell type. On every face each run
 * of corners at or above the iso value is cut off by its own segment, so a face
 * with two such runs (the ambiguous case) is split the same way by both cells
 * that share it, and the surface has no holes. The segments of the faces join
 * into closed loops, and each loop is split into triangles by cutting off ears;
 * no inner side of a loop joins two iso nodes of one face, so it is never shared
 * with the cell beyond that face. With the
 * corner order above, the triangles turn counter-clockwise around the side below
 * the iso value (their normals point to the lower values), and segments have the
 * lower values on their left.
 *
 * @avs.lang java C++
 */

public class IsoTable
{
    //==========================================================================
    //-------  private variables
    //==========================================================================

    /**
     * The cell types with a table, in the order a cell set adapter is preferred.
     */
    private static final CellTypeEnum[] _acceptableCellTypes = {
        CellTypeEnum.QUADRILATERAL,
        CellTypeEnum.TRIANGLE,
        CellTypeEnum.TETRAHEDRON,
        CellTypeEnum.HEXAHEDRON
    };

    /**
     * Faces of each cell type, corners counter-clockwise seen from outside the cell
     * (for 2D cells the cell itself, seen from +z).
     */
    private static final byte[][][] _cellFaces = {
        { {0, 1, 2, 3} },
        { {0, 1, 2} },
        { {0, 2, 1}, {0, 1, 3}, {0, 3, 2}, {1, 2, 3} },
        { {0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4}, {2, 3, 7, 6}, {0, 4, 7, 3}, {1, 2, 6, 5} }
    };

    /**
     * Indexed like _acceptableCellTypes and _cellFaces. setTableCellType maps a cell type to its
     * table by position, so the three arrays must keep the same order.
     */
    private static final Table[] _tables = new Table[_acceptableCellTypes.length];

    static
    {
        // Every table is built once, when the class loads, and all IsoTable objects share it.
        for (int it = 0; it < _tables.length; ++it)
            _tables[it] = new Table(_cellFaces[it]);
    }

    private Table _table;
    private int _tableIndex;

    //==========================================================================
    //--------  construction, copy, destruction
    //==========================================================================

    //--------------------------------------------------------------------------

    /**
     * Constructor; setTableCellType selects the table to use.
     */
    public IsoTable()
    {
        // No table is selected until setTableCellType returns true, and the table getters must not
        // be called before then.
        _table = null;
        _tableIndex = 0;
    }

    //==========================================================================
    //-------  operations
    //==========================================================================
    //--------------------------------------------------------------------------
    /**
     * Method: get Acceptable Cell Types
     * <pre>
     *
     *  Description - the cell types that have a table, in order of preference
     *
     * </pre>
     * @return the cell types
     */
    public static CellTypeEnum[] getAcceptableCellTypes()
    {
        // A copy, so callers cannot reorder the preference list or the mapping to tables.
        return (CellTypeEnum[]) _acceptableCellTypes.clone();
    }

    //--------------------------------------------------------------------------
    /**
     * Method: set Table Cell Type
     * <pre>
     *
     *  Description - select the table of a cell type and reset the case to 0
     *
     * </pre>
     * @param cellType the cell type
     * @return false if there is no table for the cell type
     */
    public boolean setTableCellType(CellTypeEnum cellType)
    {
        // The case goes back to 0 even when the cell type has no table; on failure no table stays
        // selected.
        _tableIndex = 0;
        for (int it = 0; it < _acceptableCellTypes.length; ++it) {
            if (_acceptableCellTypes[it] == cellType) {
                _table = _tables[it];
                return true;
            }
        }
        _table = null;
        return false;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Iso Mask
     * <pre>
     *
     *  Description - mask bit of each corner for its threshold byte:
     *  mask[corner][0] is 0 (below), mask[corner][1] is 1 &lt;&lt; corner (at or above)
     *
     * </pre>
     * @return the mask, indexed by corner and threshold byte
     */
    public int[][] getIsoMask()
    {
        // This is the array held by the shared table, not a copy, so writing to it changes it for
        // every IsoTable.
        return _table._isoMask;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Max Table Index
     * <pre>
     *
     *  Description - the case with every corner at or above the iso value
     *
     * </pre>
     * @return the largest case index
     */
    public int getMaxTableIndex()
    {
        // There are 2^nCorners cases, so the last index has every corner bit set: 7 for a
        // triangle, 15 for a quadrilateral or tetrahedron, 255 for a hexahedron.
        return _table._nNodes.length - 1;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: set Table Index
     * <pre>
     *
     *  Description - select the case of the current table
     *
     * </pre>
     * @param tableIndex the case index
     */
    public void setTableIndex(int tableIndex)
    {
        // Not checked. The value must lie in 0..getMaxTableIndex(), or the getters below fail on
        // array bounds.
        _tableIndex = tableIndex;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get N Nodes
     * <pre>
     *
     *  Description - number of iso nodes (cut edges) of the case
     *
     * </pre>
     * @return the number of iso nodes
     */
    public int getNNodes()
    {
        return _table._nNodes[_tableIndex];
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Min Nodes
     * <pre>
     *
     *  Description - for each iso node of the case, the corner of its edge that
     *  is below the iso value
     *
     * </pre>
     * @param start receives in start[0] the offset of the case in the returned table
     * @return the table shared by all cases
     */
    public byte[] getMinNodes(int[] start)
    {
        // start is an out parameter with at least one element. The nodes of the case run from
        // start[0] for getNNodes() entries.
        start[0] = _table._nodeStart[_tableIndex];
        return _table._minNodes;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Max Nodes
     * <pre>
     *
     *  Description - for each iso node of the case, the corner of its edge that
     *  is at or above the iso value
     *
     * </pre>
     * @param start receives in start[0] the offset of the case in the returned table
     * @return the table shared by all cases
     */
    public byte[] getMaxNodes(int[] start)
    {
        start[0] = _table._nodeStart[_tableIndex];
        return _table._maxNodes;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get N Cells
     * <pre>
     *
     *  Description - number of output cells (lines or triangles) of the case
     *
     * </pre>
     * @return the number of output cells
     */
    public int getNCells()
    {
        return _table._nCells[_tableIndex];
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Node Indices
     * <pre>
     *
     *  Description - the iso nodes of each output cell of the case,
     *  getCellNNodes() entries per cell
     *
     * </pre>
     * @param start receives in start[0] the offset of the case in the returned table
     * @return the table shared by all cases
     */
    public byte[] getNodeIndices(int[] start)
    {
        // The output cells of the case run from start[0] for getNCells() * getCellNNodes()
        // entries.
        start[0] = _table._cellStart[_tableIndex];
        return _table._nodeIndices;
    }

    //--------------------------------------------------------------------------
    /**
     * Method: get Cell N Nodes
     * <pre>
     *
     *  Description - nodes per output cell: 2 (lines) for 2D cells, 3 (triangles) for 3D cells
     *
     * </pre>
     * @return the number of nodes per output cell
     */
    public int getCellNNodes()
    {
        return _table._cellNNodes;
    }

    //==========================================================================
    //-------  the tables of one cell type
    //==========================================================================

    private static class Table
    {
        int _cellNNodes;
        int[][] _isoMask;
        int[] _nNodes, _nodeStart, _nCells, _cellStart;
        byte[] _minNodes, _maxNodes, _nodeIndices;

        Table(byte[][] faces)
        {
            // A 2D cell is its own single face and gets lines; a 3D cell gets triangles.
            boolean surface = faces.length > 1;
            // nCorners is the largest corner on any face plus one: 4, 3, 4 and 8 for
            // quadrilateral, triangle, tetrahedron and hexahedron.
            int nCorners = 0;
            for (int f = 0; f < faces.length; ++f)
                for (int k = 0; k < faces[f].length; ++k)
                    nCorners = Math.max(nCorners, faces[f][k] + 1);

            _cellNNodes = surface ? 3 : 2;
            _isoMask = new int[nCorners][2];
            // Entry [k][0] keeps its 0 from array creation, so a corner below the iso value adds
            // no bit.
            for (int k = 0; k < nCorners; ++k)
                _isoMask[k][1] = 1 << k;

            // 16, 8, 16 and 256 cases for the four cell types.
            int nCases = 1 << nCorners;
            _nNodes = new int[nCases];
            _nodeStart = new int[nCases];
            _nCells = new int[nCases];
            _cellStart = new int[nCases];

            ByteArrayOutputStream minNodes = new ByteArrayOutputStream();
            ByteArrayOutputStream maxNodes = new ByteArrayOutputStream();
            ByteArrayOutputStream nodeIndices = new ByteArrayOutputStream();

            for (int c = 0; c < nCases; ++c) {
                // Offsets are taken before this case writes anything. A case with no geometry gets
                // the offset of the next case and a count of 0.
                _nodeStart[c] = minNodes.size();
                _cellStart[c] = nodeIndices.size();

                // Segments on the faces, as edges (below corner, above corner):
                // segment s goes from edge (tailLo[s], tailHi[s]) to edge (headLo[s], headHi[s]).
                int[] tailLo = new int[2 * faces.length], tailHi = new int[2 * faces.length];
                // Two segments per face are enough: a face of at most four corners has at most two
                // runs of corners at or above the iso value.
                int[] headLo = new int[2 * faces.length], headHi = new int[2 * faces.length];
                int nSegments = 0;

                for (int f = 0; f < faces.length; ++f) {
                    byte[] face = faces[f];
                    int n = face.length;
                    for (int i = 0; i < n; ++i) {
                        int a = face[i];
                        // The edge from the last corner back to the first closes the face.
                        int b = face[(i + 1) % n];
                        // A run of corners at or above the iso value starts after edge a-b ...
                        if (above(c, a) || !above(c, b))
                            continue;
                        // ... and ends before the next edge that goes below again.
                        int j = (i + 1) % n;
                        // Stops at the first corner below the iso value. One always exists because
                        // a is below, so the loop ends.
                        while (above(c, face[(j + 1) % n]))
                            j = (j + 1) % n;
                        // The tail edge goes from below to above and the head edge from above to
                        // below. For example, triangle case 1 (only corner 0 above) gives a
                        // segment from edge (2,0) to edge (1,0).
                        tailLo[nSegments] = a;
                        tailHi[nSegments] = b;
                        headLo[nSegments] = face[(j + 1) % n];
                        headHi[nSegments] = face[j];
                        nSegments++;
                    }
                }

                if (!surface) {
                    for (int s = 0; s < nSegments; ++s) {
                        minNodes.write(tailLo[s]);
                        minNodes.write(headLo[s]);
                        maxNodes.write(tailHi[s]);
                        maxNodes.write(headHi[s]);
                        // In a 2D cell each cut edge belongs to exactly one segment, so writing
                        // both ends per segment lists every cut edge once; nodes 2s and 2s+1 are
                        // the tail and the head.
                        nodeIndices.write(2 * s);
                        nodeIndices.write(2 * s + 1);
                    }
                    // For example, quadrilateral case 5 (corners 0 and 2 above) gives two segments
                    // and four nodes.
                    _nCells[c] = nSegments;
                }
                else {
                    // Every cut edge is the tail of one segment and the head of another,
                    // so following the segments from tail to head closes loops.
                    boolean[] used = new boolean[nSegments];
                    // Each cut edge is written once, as the tail of its segment, so a hexahedron
                    // case has at most 12 nodes.
                    for (int first = 0; first < nSegments; ++first) {
                        if (used[first])
                            continue;
                        // Offset of this loop's first node within the case; it turns loop
                        // positions into node indices.
                        int loopStart = minNodes.size() - _nodeStart[c];
                        int[] loop = new int[nSegments];
                        int loopSize = 0;
                        int s = first;
                        while (!used[s]) {
                            used[s] = true;
                            minNodes.write(tailLo[s]);
                            maxNodes.write(tailHi[s]);
                            loop[loopSize++] = s;
                            int next = 0;
                            // The next segment starts where s ends. It lies on the other face of
                            // that edge, which runs the shared edge in the opposite direction, so
                            // with the face order above it is always found.
                            while (tailLo[next] != headLo[s] || tailHi[next] != headHi[s])
                                next++;
                            s = next;
                        }

                        // Cut off ears of the loop. An ear whose new side would join two
                        // iso nodes of one face is taken only if there is no other, since
                        // the cell beyond that face may have the same side.
                        int[] position = new int[loopSize];
                        // position holds the loop positions still on the polygon, in loop order.
                        for (int p = 0; p < loopSize; ++p)
                            position[p] = p;
                        // A loop of k nodes gives k - 2 triangles. For example, a tetrahedron or
                        // hexahedron case with one corner above has a 3-node loop and gives one
                        // triangle.
                        for (int n = loopSize; n > 2; --n) {
                            int ear = 1;
                            // p runs up to n, so the candidate at position 0 (p == n) is tried
                            // last.
                            for (int p = 1; p <= n; ++p) {
                                int a = loop[position[p - 1]];
                                int b = loop[position[(p + 1) % n]];
                                // A triangle is always accepted; if no ear of a larger polygon
                                // qualifies, ear 1 is taken.
                                if (n == 3 || !sameFace(faces, tailLo[a], tailHi[a], tailLo[b], tailHi[b])) {
                                    ear = p % n;
                                    break;
                                }
                            }
                            // The triangle is (previous, ear, next) in loop order.
                            nodeIndices.write(loopStart + position[(ear + n - 1) % n]);
                            nodeIndices.write(loopStart + position[ear]);
                            nodeIndices.write(loopStart + position[(ear + 1) % n]);
                            _nCells[c]++;
                            // Dropping the ear leaves the remaining n - 1 positions in loop order.
                            System.arraycopy(position, ear + 1, position, ear, n - ear - 1);
                        }
                    }
                }
                // The same count serves lines and surfaces: the number of nodes written for this
                // case.
                _nNodes[c] = minNodes.size() - _nodeStart[c];
            }

            // write kept only the low byte of each value. Every corner and node index here is
            // below 128, so each fits a byte.
            _minNodes = minNodes.toByteArray();
            _maxNodes = maxNodes.toByteArray();
            _nodeIndices = nodeIndices.toByteArray();
        }

        /**
         * True when one face holds both edges, so the side between their iso nodes would lie in
         * that face.
         */
        private static boolean sameFace(byte[][] faces, int a0, int a1, int b0, int b1)
        {
            for (int f = 0; f < faces.length; ++f) {
                if (onFace(faces[f], a0) && onFace(faces[f], a1) && onFace(faces[f], b0) && onFace(faces[f], b1))
                    return true;
            }
            return false;
        }

        private static boolean onFace(byte[] face, int corner)
        {
            for (int k = 0; k < face.length; ++k)
                if (face[k] == corner)
                    return true;
            return false;
        }

        /**
         * The bit for a corner is set in the case index when that corner is at or above the iso
         * value.
         */
        private static boolean above(int tableIndex, int corner)
        {
            return ((tableIndex >> corner) & 1) != 0;
        }
    }

//--------------------------------------------------------------------------
} //end of class
//==============================================================================
