/*
 * Presents a CONVEX_POLYGON cell set through the CellSetAdapter interface, answering per-cell
 * queries from the set's loop offsets and node connectivity list. When the set stores no offsets
 * or no list, the adapter substitutes the single polygon [0, n] or the identity list 0..n-1. A
 * cell set enters through the constructor or attach. The normal computations also need _coordArray
 * to be set first, or they throw. getNodeIndicesForCell caches the connectivity list on first use,
 * and attach clears that cache.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
* Class that adapts CellSetBase into a ConvexPolygonCellSet.
*
* Given a CellSetBase it can be determined if it can be adapted. If yes, then
* it can be adapted into a ConvexPolygonCellSet.
*
* A CellSetBase of this type is a set of closed loops where each loop is a
* closed polygon. Optionally any number of cell data can be defined for each
* polygon.
*
*/
public class ConvexPolygonCellSetAdapter extends CellSetAdapter {

    /**
     * Connectivity list of the attached set, fetched lazily by getNodeIndicesForCell and reused
     * across its calls; it is null until then.
     */
    private ArrayInt _connectivityArray = null;

    public ConvexPolygonCellSetAdapter() {
    }

    /**
     * Rejects any set that is not CONVEX_POLYGON with an Error. It then keeps the set, its cell
     * data collection and the number of data arrays for getCellData and getNumCellDatas.
     */
    public ConvexPolygonCellSetAdapter(ICellSet cellSet) {
        CellTypeEnum cellType = cellSet.getType();
        if (cellType != CellTypeEnum.CONVEX_POLYGON) {
            throw new Error("Invalid cell type");
        }
        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public CellTypeEnum getCellType() {
        return CellTypeEnum.CONVEX_POLYGON;
    }

    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    public void getNodeIndicesForCell(int cellIndex, ArrayInt indices, ArrayInt parts) {
        // The cell count is the number of stored loop offsets minus one. For example, offsets [0,
        // 3, 7] give two cells, and cell 1 covers positions 3 to 6.
        int numParts = _cellSet.getNumLoopConnectivityOffsets() - 1;

        // An out-of-range index clears both outputs and returns before the offset reads below.
        if (cellIndex < 0 || cellIndex >= numParts) {
            indices.resetSize(0);
            parts.resetSize(0);
            return;
        }

        // get number of entries in indices array for the cell.
        ArrayInt loopConnectivityOffsets = _cellSet.getLoopConnectivityOffsets();

        int numIndices, offsetOfIndicesOfCell;

        // Without stored offsets, the whole connectivity list is one cell starting at position 0.
        if (loopConnectivityOffsets == null) {
            offsetOfIndicesOfCell = 0;
            int n = (int) _cellSet.getNodeConnectivityListDimensions().getProduct();
            numIndices = n;
        } else {
            int iStart = loopConnectivityOffsets.getValue(cellIndex);
            int iEnd = loopConnectivityOffsets.getValue(cellIndex + 1);

            offsetOfIndicesOfCell = iStart;
            numIndices = iEnd - iStart;
        }

        // parts describes the cell's single loop relative to indices, so it is always [0,
        // numIndices]; for cell 1 above that is [0, 4].
        parts.growTo(2);
        parts.resetSize(2);
        parts.setValue(0, 0);
        parts.setValue(1, numIndices);

        // indices is sized to hold the numIndices node indices of this cell.
        indices.growTo(numIndices);
        indices.resetSize(numIndices);

        ArrayInt tempIndices = indices;

        // Start from positions in the connectivity list; when the set has explicit connectivity
        // they are mapped to node indices below. tempIndices refers to the caller's indices
        // array.
        for (int ii = 0; ii < numIndices; ++ii)
            tempIndices.setValue(ii, offsetOfIndicesOfCell + ii);

        // Positions are replaced by the node stored there only when the index flags report
        // explicit connectivity; otherwise positions already equal node indices. Each entry is
        // read and overwritten in place. For example, with the list [5, 6, 7, 1, 2, 3, 4],
        // positions 3 to 6 become nodes 1, 2, 3, 4.
        if (_cellSet.getIndexFlags().isConnectivity()) {
            if (_connectivityArray == null)
                _connectivityArray = _cellSet.getNodeConnectivityList();

            for (int ii = 0; ii < numIndices; ++ii)
                tempIndices.setValue(ii, _connectivityArray.getValue(tempIndices.getValue(ii)));
        }
    }

    public ArrayInt getNodeConnectivityList() {
        if (_cellType == CellTypeEnum.CONVEX_POLYGON) {
            Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt connectivityArray = _cellSet.getNodeConnectivityList();

            // An implicit list is returned as the identity 0..n-1, built as a new array on every
            // call.
            if (connectivityArray == null) {
                int n = (int) dimConnectivity.getProduct();
                int[] values = new int[n];
                for (int ii = 0; ii < n; ++ii)
                    values[ii] = ii;
                connectivityArray = new ArrayInt(values);
            }
            return connectivityArray;
        }
        return null;
    }

    public ArrayInt getLoopConnectivityOffsets() {
        if (_cellType == CellTypeEnum.CONVEX_POLYGON) {
            ArrayInt offsetsArray = _cellSet.getLoopConnectivityOffsets();
            // Missing offsets become [0, n], one polygon over the whole list, matching the cell
            // set's single-polygon case.
            if (offsetsArray == null) {
                Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
                int n = (int) dimConnectivity.getProduct();
                offsetsArray = new ArrayInt(new int[] {0, n});
            }
            return offsetsArray;
        }
        return null;
    }

    public ArrayInt getCellLoopOffsets() {
        // The same two values [0, 2] are returned in a new array on every call, whatever the cell
        // set holds.
        return new ArrayInt(new int[] {0, 2});
    }

    /**
     * @inheritDoc
     */
    public int getOrder() {
        return 1;
    }

    public int getCellNumNodes(int cellIndex) {
        // This reads the adapter's offsets, which cover a single implicit polygon with no stored
        // offsets array.
        ArrayInt loopConnectivityOffsets = getLoopConnectivityOffsets();

        int numNodes = loopConnectivityOffsets.getValue(cellIndex + 1)
                - loopConnectivityOffsets.getValue(cellIndex);

        return numNodes;
    }

    /**
     * Every node of a convex polygon is a corner, so this equals getCellNumNodes. Unlike
     * getNumCornerNodesForCell, neither method checks cellIndex against the offsets.
     */
    public int getCellNumCornerNodes(int cellIndex) {
        ArrayInt loopConnectivityOffsets = getLoopConnectivityOffsets();

        int numNodes = loopConnectivityOffsets.getValue(cellIndex + 1)
                - loopConnectivityOffsets.getValue(cellIndex);

        return numNodes;
    }

    /**
     * Produces one unit normal per coordinate: each polygon's normal is added to every vertex it
     * uses, and the sums are normalized, so a shared vertex gets the direction of its polygons'
     * averaged normals. A given indexArray replaces the connectivity list for node lookup, but
     * polygon bounds still come from getLoopConnectivityOffsets.
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt indexArray) {
        if (_coordArray == null) {
            throw new Error("Haven't called SetMesh");
        }

        ArrayPointFloat3 coordArray = _coordArray;

        int numVertices = (int) coordArray.getDimensions().getProduct();

        if (indexArray == null)
            indexArray = getNodeConnectivityList();

        ArrayInt parts = getLoopConnectivityOffsets();

        int numParts = parts.getNumValues() - 1;

        ArrayPointFloat3 vertexNormals = new ArrayPointFloat3(new Dimensions(numVertices));
        // Each vertex starts at a zero vector; a vertex that no polygon references keeps it until
        // the final normalize.
        for (int ii = 0; ii < numVertices; ++ii) {
            vertexNormals.setValue(ii, new PointFloat3());
        }

        for (int ip = 0; ip < numParts; ++ip) {
            int offset = parts.getValue(ip);
            int numIndices = parts.getValue(ip + 1) - offset;

            PointFloat3 n = new PointFloat3();

            for (int istep = 0; istep < numIndices; ++istep) {
                int iLeft = istep;
                int iRight = (istep + 1) % numIndices;

                int indexLeft = indexArray.getValue(offset + iLeft);
                int indexRight = indexArray.getValue(offset + iRight);

                PointFloat3 v1 = coordArray.getValue(indexLeft);
                PointFloat3 v2 = coordArray.getValue(indexRight);

                // Subtracting (v2 - v1) times (v2 + v1) for each axis pair is Newell's method, the
                // same as adding (y1 - y2)(z1 + z2) and its cyclic forms. For the
                // counter-clockwise triangle (0,0,0), (1,0,0), (0,1,0), only the second edge
                // contributes: z = (1 - 0)(0 + 1) = 1, giving the normal (0, 0, 1).
                n.subtract(new PointFloat3((v2.getValue(1) - v1.getValue(1))
                        * (v2.getValue(2) + v1.getValue(2)),
                        (v2.getValue(2) - v1.getValue(2)) * (v2.getValue(0) + v1.getValue(0)),
                        (v2.getValue(0) - v1.getValue(0)) * (v2.getValue(1) + v1.getValue(1))));
            }

            // The normal is made unit length before it is spread to the vertices, so large and
            // small polygons weigh the same at a shared vertex.
            n.normalize();

            for (int istep = 0; istep < numIndices; ++istep) {
                int index = indexArray.getValue(offset + istep);
                vertexNormals.getValue(index).add(n);
            }
        }

        for (int ii = 0; ii < numVertices; ++ii) {
            vertexNormals.getValue(ii).normalize();
        }

        return vertexNormals;
    }

    /**
     * Computes one unit normal per polygon with the same Newell sum, stored by polygon number in
     * loop-offset order and not accumulated at vertices.
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt indexArray) {
        if (_coordArray == null) {
            throw new Error("Haven't called SetMesh");
        }

        ArrayPointFloat3 coordArray = _coordArray;

        if (indexArray == null)
            indexArray = getNodeConnectivityList();

        ArrayInt parts = getLoopConnectivityOffsets();

        int numParts = parts.getNumValues() - 1;

        ArrayPointFloat3 faceFrontNormals = new ArrayPointFloat3(new Dimensions(numParts));

        for (int ip = 0; ip < numParts; ++ip) {
            int offset = parts.getValue(ip);
            int numIndices = parts.getValue(ip + 1) - offset;

            PointFloat3 n = new PointFloat3();

            for (int ii = 0; ii < numIndices; ++ii) {
                int iLeft = ii;
                int iRight = (ii + 1) % numIndices;

                int indexLeft = indexArray.getValue(offset + iLeft);
                int indexRight = indexArray.getValue(offset + iRight);

                PointFloat3 v1 = coordArray.getValue(indexLeft);
                PointFloat3 v2 = coordArray.getValue(indexRight);

                n.subtract(new PointFloat3((v2.getValue(1) - v1.getValue(1))
                        * (v2.getValue(2) + v1.getValue(2)),
                        (v2.getValue(2) - v1.getValue(2)) * (v2.getValue(0) + v1.getValue(0)),
                        (v2.getValue(0) - v1.getValue(0)) * (v2.getValue(1) + v1.getValue(1))));
            }

            n.normalize();
            faceFrontNormals.setValue(ip, n);
        }

        return faceFrontNormals;
    }

    public ArrayDouble getCellUVW(int index) {
        return null;
    }

    /**
     * Unlike getNodeIndicesForCell, an out-of-range index returns 0. Without stored offsets, the
     * single polygon spans the whole connectivity list, so the list's size is returned.
     */
    public int getNumNodesForCell(int cellIndex) {
        int iNumParts = _cellSet.getNumLoopConnectivityOffsets();

        if (cellIndex < 0 || cellIndex >= iNumParts - 1) {
            return 0;
        } else {
            ArrayInt loopConnectivityOffsets = _cellSet.getLoopConnectivityOffsets();

            if (loopConnectivityOffsets == null) {
                return _cellSet.getNodeConnectivityListDimensions().calculateProduct();
            } else {
                return loopConnectivityOffsets.getValue(cellIndex + 1)
                        - loopConnectivityOffsets.getValue(cellIndex);
            }
        }
    }

    /**
     * Gives the same count as getNumNodesForCell, since every node of a convex polygon is a
     * corner.
     */
    public int getNumCornerNodesForCell(int cellIndex) {
        int iNumParts = _cellSet.getNumLoopConnectivityOffsets();

        if (cellIndex < 0 || cellIndex >= iNumParts - 1) {
            return 0;
        } else {
            ArrayInt loopConnectivityOffsets = _cellSet.getLoopConnectivityOffsets();

            if (loopConnectivityOffsets == null) {
                return _cellSet.getNodeConnectivityListDimensions().calculateProduct();
            } else {
                return loopConnectivityOffsets.getValue(cellIndex + 1)
                        - loopConnectivityOffsets.getValue(cellIndex);
            }
        }
    }

    public IDataArray getCellData(int index) {
        return _cellDataCollection.getDataArray(index);
    }

    public int getNumCellDatas() {
        return _numCellDatas;
    }

    /**
     * Only CONVEX_POLYGON qualifies, matching the type check in the constructor.
     */
    public static boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType == CellTypeEnum.CONVEX_POLYGON)
            return true;
        return false;
    }

    /**
     * Returns a new set with zero cells, from the no-argument ConvexPolygonCellSet constructor.
     */
    public CellSetBase createCellSet() {
        return new ConvexPolygonCellSet();
    }

    public void attach(ICellSet cellSet) {
        // The connectivity list cached from the previous cell set is dropped.
        super.attach(cellSet);
        // Without this, getNodeIndicesForCell would keep mapping positions through the earlier
        // set's list.
        _connectivityArray = null;
    }
}
