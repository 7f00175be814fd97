package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.Algorithm;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Algorithm that implements TruncatePolyhedron.
 */
public class TruncatePolyhedronAlgorithm extends Algorithm {

    /**
     * Key for an undirected edge. The two ends are stored lowest first, so (a,b) and (b,a) give
     * equal keys and an edge shared by two faces is stored once in the edge table.
     */
    private class PolyhedronEdgeKey {
        public PolyhedronEdgeKey(int start, int end) {
            if (start < end) {
                _start = start;
                _end = end;
            } else {
                _start = end;
                _end = start;
            }
        }

        public int getStart() {
            return _start;
        }

        public int getEnd() {
            return _end;
        }

        /**
         * Assumes the argument is a PolyhedronEdgeKey. The table only ever holds these keys, so
         * the cast holds there.
         */
        public boolean equals(Object value) {
            PolyhedronEdgeKey v = (PolyhedronEdgeKey)value;
            if (_start == v.getStart() && _end == v.getEnd()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Equal keys have equal ends, so they always hash alike, as Hashtable requires. For
         * example, (2,5) gives (7 % 73) ^ 2 = 5.
         */
        public int hashCode() {
            return (_start + _end) % 73 ^ _start;
        }

        int _start;
        int _end;
    };

    /**
     * Per-edge record. The index stays -1 until the edge enumeration assigns the edge's slot in
     * the new point array.
     */
    private class PolyhedronEdgeValue {
        public PolyhedronEdgeValue() {}

        public void setIndex(int index) {
            _index = index;
        }

        public int getIndex() {
            return _index;
        }

        int _index = -1;
    };

    /**
     * This is the method called by the framework to set the Component instance
     * that this Algorithm is servicing.
     */
    public void setComponent(IComponent component) {
        // The cast requires that this algorithm only ever serves a TruncatePolyhedron component.
        _component = (TruncatePolyhedron)component;

    } //end setComponent()

    /**
     * Compute facet normals for polygon cells.
     */
    private ArrayPointFloat3 _computeFacetNormals(ArrayPointFloat3 coords,
            ArrayInt conn, ArrayInt offsets) {
        // Allocate normals.
        int numCells = offsets.getNumValues() - 1;
        ArrayPointFloat3 normals = new ArrayPointFloat3(
                new Dimensions(numCells));

        // Iterate through cells. For each, accumulate normal contributions
        // for each face polygon.
        for (int i = 0; i < numCells; i++) {
            // Get loop offset, then extract normal contributions for each
            // segment of the face.
            int offset = offsets.getValue(i);
            // Loop sizes come from consecutive offsets. For example, offsets {0,3,7} describe a
            // triangle and a quad.
            int numConn = offsets.getValue(i + 1) - offset;

            // Accumulate normal contributions.
            PointFloat3 normal = new PointFloat3(0.0F, 0.0F, 0.0F);
            // This is Newell's method. Each segment p0->p1 adds a term, and (j + 1) % numConn
            // wraps the last vertex back to the first so the polygon closes.
            for (int j = 0; j < numConn; j++) {
                PointFloat3 p0 = coords.getValue(conn.getValue(offset + j));
                PointFloat3 p1 = coords.getValue(conn.getValue(offset
                        + ((j + 1) % numConn)));
                float nx = (p1.getValue(1) - p0.getValue(1))
                        * (p1.getValue(2) + p0.getValue(2));
                float ny = (p1.getValue(2) - p0.getValue(2))
                        * (p1.getValue(0) + p0.getValue(0));
                float nz = (p1.getValue(0) - p0.getValue(0))
                        * (p1.getValue(1) + p0.getValue(1));
                PointFloat3 normalContrib = new PointFloat3(nx, ny, nz);
                // The terms are subtracted rather than added, so the sign of the summed normal
                // follows that choice together with the loop's winding order.
                normal = normal.subtract(normalContrib);
            }
            // Get final normal.
            normals.setValue(i, normal.normalize());
        }
        return normals;
    }

    /**
     * Linear interpolation: ratio 0 gives first and ratio 1 gives second.
     */
    private PointFloat3 interpolate(double ratio, PointFloat3 first,
            PointFloat3 second) {
        PointFloat3 result = new PointFloat3(second);
        result.subtract(first);
        result.multiply((float)ratio);
        result.add(first);
        return result;
    }

    /**
     * Main algorithm routine. Executes the algorithm.
     */
    public void update() {

        // Clear previous results.
        _component.setField(null);
        // Old output is cleared before any early return, so a missing input leaves the component
        // with no field and no children.
        _component.removeAllChildren();

        // Get input field.
        IFieldSource inputFieldSrc = _component.getInputField();
        if (inputFieldSrc == null) {
            return;
        }
        IField inputField = inputFieldSrc.getField();
        if (inputField == null) {
            return;
        }

        // Set up placeholder for new field.
        IField field = null;

        // Determine type of interpolation desired.
        double ratio = _component.getRatio();
        // Ratios close to 0 or 1 are snapped to those ends. Near 0 the input passes through
        // unchanged. Near 1 each edge's two cut points would meet at its midpoint, so one point
        // per edge is used instead of two.
        if (ratio < 0.0001) {
            // No truncation.
            field = inputField;
        } else if (ratio > 0.9999) {
            // Full truncation - new vertices at the centers of the edges.
            IMesh inputMesh = inputField.getMesh();
            // Only coordinates are copied into the new field. Any other data on the input mesh is
            // not carried over.
            ArrayPointFloat3 inputPoints = new ArrayPointFloat3(
                    inputMesh.getCoordinates().getValues());

            //Get list of unique edges.
            Hashtable uniqueEdges = new Hashtable();
            ICellSetCollection inputCellCollection = inputMesh
                    .getCellSetCollection();
            int numCellSets = inputCellCollection.getNumCellSets();
            for (int set = 0; set < numCellSets; set++) {
                ICellSet inputCellSet = inputCellCollection.getCellSet(set);

                // Only convex polygon cell sets are used. Cells of other types contribute no edges
                // and no faces.
                if (inputCellSet.getType() == CellTypeEnum.CONVEX_POLYGON) {
                    ConvexPolygonCellSetAdapter inputCellSetAdapter = new ConvexPolygonCellSetAdapter(
                            inputCellSet);
                    ArrayInt conn = inputCellSetAdapter
                            .getNodeConnectivityList();
                    ArrayInt offsets = inputCellSetAdapter
                            .getLoopConnectivityOffsets();
                    int numCells = offsets.getNumValues() - 1;
                    for (int i = 0; i < numCells; i++) {
                        int offset = offsets.getValue(i);
                        int numConn = offsets.getValue(i + 1) - offset;

                        for (int j = 0; j < numConn; j++) {
                            int start = conn.getValue(offset + j);
                            // Consecutive vertices of a face give its edges. The modulo pairs the
                            // last vertex with the first.
                            int end = conn.getValue(offset + ((j + 1) % numConn));

                            PolyhedronEdgeKey edge = new PolyhedronEdgeKey(
                                    start, end);

                            // Is the edge already in the list?
                            PolyhedronEdgeValue temp = (PolyhedronEdgeValue)uniqueEdges
                                    .get(edge);
                            if (temp == null) {
                                // Not there, so add it.
                                PolyhedronEdgeValue value = new PolyhedronEdgeValue();
                                uniqueEdges.put(edge, value);
                            }
                        }
                    }
                }
            }

            //Compute new vertices.
            int numEdges = uniqueEdges.size();
            // One output point per unique edge, placed at the edge midpoint. Output point indices
            // are the edge indices.
            ArrayPointFloat3 centralPoints = new ArrayPointFloat3(
                    new Dimensions(numEdges));

            //Loop across all edges, creating a center point for each.
            int index = 0;
            // Edge indices follow the Hashtable enumeration order. That order is arbitrary but is
            // used consistently, because every later lookup reads the stored index.
            Enumeration iter = uniqueEdges.keys();
            while (iter.hasMoreElements()) {
                PolyhedronEdgeKey current = (PolyhedronEdgeKey)iter
                        .nextElement();
                PolyhedronEdgeValue data = (PolyhedronEdgeValue)uniqueEdges
                        .get(current);
                data.setIndex(index);
                centralPoints.setValue(0 + index, interpolate(0.5, inputPoints
                        .getValue(current.getStart()), inputPoints
                        .getValue(current.getEnd())));
                ++index;
            }

            UnstructuredField newField = new UnstructuredField(centralPoints);
            field = newField;

            // Successor array for loop tracing: two slots per edge, one per
            // direction, initialized to -1.
            ArrayInt next = new ArrayInt(new Dimensions(2 * numEdges));
            // Slot 2*e+0 and slot 2*e+1 are the two directed uses of edge e. The linking pass
            // fills each slot once for every face that walks the edge in that direction.
            for (int i = 0; i < 2 * numEdges; i++) {
                next.setValue(i, -1);
            }

            // First pass counts the new cells and the size of their
            // connectivity list.
            int numNewCells = 0;
            int totalNewConn = 0;
            for (int set = 0; set < numCellSets; set++) {
                ICellSet inputCellSet = inputCellCollection.getCellSet(set);

                if (inputCellSet.getType() == CellTypeEnum.CONVEX_POLYGON) {
                    ConvexPolygonCellSetAdapter inputCellSetAdapter = new ConvexPolygonCellSetAdapter(
                            inputCellSet);
                    ArrayInt offsets = inputCellSetAdapter
                            .getLoopConnectivityOffsets();
                    int numCells = offsets.getNumValues() - 1;
                    for (int i = 0; i < numCells; i++) {
                        int offset = offsets.getValue(i);
                        int numConn = offsets.getValue(i + 1) - offset;
                        //accumulate total of all cells.
                        numNewCells++;
                        totalNewConn += numConn;
                    }
                }
            }
            // Each original face becomes one new face with as many vertices as it had edges, so
            // the new connectivity size equals the old one.
            ArrayInt conn = new ArrayInt(new Dimensions(totalNewConn));
            ArrayInt offsets = new ArrayInt(new Dimensions(numNewCells + 1));
            //Last offset is just the total size of the connectivity array.
            offsets.setValue(numNewCells, totalNewConn);

            //Indices for the second pass.
            int cellIndex = 0;
            int connIndex = 0;
            for (int set = 0; set < numCellSets; set++) {
                ICellSet inputCellSet = inputCellCollection.getCellSet(set);

                if (inputCellSet.getType() == CellTypeEnum.CONVEX_POLYGON) {
                    ConvexPolygonCellSetAdapter inputCellSetAdapter = new ConvexPolygonCellSetAdapter(
                            inputCellSet);
                    ArrayInt inputConn = inputCellSetAdapter
                            .getNodeConnectivityList();
                    ArrayInt inputOffsets = inputCellSetAdapter
                            .getLoopConnectivityOffsets();
                    int numCells = inputOffsets.getNumValues() - 1;
                    for (int i = 0; i < numCells; i++) {
                        int starti = inputOffsets.getValue(i);
                        int endi = inputOffsets.getValue(i + 1);
                        int first = -1;
                        int last = -1;

                        //set offset and start to process a new cell.
                        offsets.setValue(cellIndex, connIndex);
                        cellIndex++;

                        int numConn = endi - starti;

                        //for the queried edge, place point in next array
                        //for reverse operation.
                        for (int j = 0; j < numConn; j++) {
                            int start = inputConn.getValue(starti + j);
                            int end = inputConn
                                    .getValue(starti + ((j + 1) % numConn));

                            PolyhedronEdgeKey edge = new PolyhedronEdgeKey(
                                    start, end);
                            //Is the edge reversed?
                            int reversed = 0;
                            // The key stores the ends in ascending order, so start >= end means
                            // this face walks the edge against the key order.
                            if (start >= end) {
                                reversed = 1;
                            }

                            PolyhedronEdgeValue value = (PolyhedronEdgeValue)uniqueEdges
                                    .get(edge);
                            int edgeIndex = value.getIndex();

                            // In full truncation the face vertex is the edge's midpoint, which is
                            // identified by the edge index itself.
                            conn.setValue(connIndex, edgeIndex);

                            // Step to next point in array.
                            ++connIndex;

                            // The direction of travel picks which slot of the edge is entered and
                            // which is exited.
                            int enterPoint = 2 * edgeIndex + 0;
                            int exitPoint = 2 * edgeIndex + 1;
                            if (reversed != 0) {
                                enterPoint = 2 * edgeIndex + 1;
                                exitPoint = 2 * edgeIndex + 0;
                            }

                            // For interior nodes of polygon, the previous inserted
                            // connectivity node goes to the current one.
                            if (j != 0) {
                                // Each link runs from the current edge back to the previous one in
                                // the face. Around a shared original vertex, these links from the
                                // faces meeting there chain into one cycle.
                                next.setValue(enterPoint, last);
                            } else {
                                // For first node of polygon, no previous node exists.
                                // Keep first index to close when we're done.
                                first = enterPoint;
                            }
                            last = exitPoint;

                        }

                        // Close the loop for this polygon.
                        next.setValue(first, last);
                    }
                }
            }

            //Use 'next' array to determine closed loops to form facets.
            ArrayInt used = new ArrayInt(new Dimensions(2 * numEdges));
            for (int i = 0; i < 2 * numEdges; i++) {
                used.setValue(i, -1);
            }

            // Count loops (boundaries).
            int numLoopPtsTotal = 0;
            int numBoundaries = 0;
            // Each unvisited slot starts a new cycle. used records the cycle number, so the second
            // pass can find the start of cycle k by its label. Each cycle becomes the new face cut
            // off around one original vertex.
            for (int i = 0; i < 2 * numEdges; i++) {
                if (used.getValue(i) < 0) {
                    // Found start of new loop.
                    int start = i;
                    int idx = start;
                    do {
                        //Count loop points.
                        numLoopPtsTotal++;

                        // Remember that we've been here.
                        used.setValue(idx, numBoundaries);

                        // Get index to next point.
                        idx = next.getValue(idx);

                    } while (idx != start);

                    // We've finished a loop (boundary).
                    numBoundaries++;
                }
            }

            //Allocate arrays to hold loops.
            ArrayInt loopConn = new ArrayInt(new Dimensions(numLoopPtsTotal));
            ArrayInt loopOffsets = new ArrayInt(new Dimensions(numBoundaries + 1));

            // For each loop (boundary), backfill connectivity and offsets.
            int connIdx = 0;
            int offsIdx = 0;
            // Scanning slots in ascending order finds each cycle's lowest slot. That slot is the
            // one the counting pass started from, so every cycle is emitted starting at the same
            // point and in the same order.
            for (int loop = 0; loop < numBoundaries; loop++) {
                // Find start of loop
                for (int start = 0; start < 2 * numEdges; start++) {
                    if (used.getValue(start) == loop) {
                        //We've found a boundary.
                        loopOffsets.setValue(offsIdx, connIdx);
                        ++offsIdx;

                        // Follow loop; each slot maps back to its edge's point.
                        int idx = start;
                        do {
                            // Both slots of an edge share one midpoint, so idx / 2 gives the
                            // point. For example, slots 6 and 7 both map to point 3.
                            loopConn.setValue(connIdx, idx / 2);
                            ++connIdx;
                            idx = next.getValue(idx);
                        } while (idx != start);

                        // Done with this loop.
                        break;
                    }
                }
            }
            //end marker for offsets indicates full size of array.
            loopOffsets.setValue(numBoundaries, numLoopPtsTotal);

            //Make a conn array that combines the old conn plus the new loops.
            ArrayInt combinedConn = new ArrayInt(new Dimensions(totalNewConn
                    + numLoopPtsTotal));
            // The original-derived faces come first and the vertex faces follow. The loop offsets
            // are shifted by totalNewConn so they index into the combined list.
            ArrayInt combinedOffsets = new ArrayInt(new Dimensions(numNewCells
                    + numBoundaries + 1));

            //Copy the cell connectivity first.
            for (int i = 0; i < totalNewConn; ++i) {
                combinedConn.setValue(i, conn.getValue(i));
            }
            //Copy the loops next.
            for (int i = 0; i < numLoopPtsTotal; ++i) {
                combinedConn.setValue(totalNewConn + i, loopConn.getValue(i));
            }
            //Copy the offsets.
            for (int i = 0; i < numNewCells; ++i) {
                combinedOffsets.setValue(i, offsets.getValue(i));
            }
            //Copy the loop offsets.
            for (int i = 0; i < numBoundaries; ++i) {
                combinedOffsets.setValue(numNewCells + i, totalNewConn
                        + loopOffsets.getValue(i));
            }
            //And the end marker.
            combinedOffsets.setValue(numNewCells + numBoundaries, totalNewConn
                    + numLoopPtsTotal);

            int[] combinedConnData = (int[])combinedConn.getNativeArray();
            int[] combinedOffsetsData = (int[])combinedOffsets.getNativeArray();

            // Compute normals for facets.
            ArrayPointFloat3 normals = _computeFacetNormals(centralPoints,
                    combinedConn, combinedOffsets);

            // Now add the cell set.  The cell set is going to hold all of the
            // original cells and the additional faces.
            CellSetBase newCellSet = new ConvexPolygonCellSet(
                    combinedConn, combinedOffsets);
            // The normals are attached as cell data tagged NORMAL, one value per face.
            DataArrayBase faceData = new DataArray(normals);
            faceData.setTag(DataTagEnum.NORMAL);
            newCellSet.addCellData(faceData);
            newField.addCellSet(newCellSet);
        } else {
            // Partial truncation - two new vertices on each edge.
            IMesh inputMesh = inputField.getMesh();
            ArrayPointFloat3 inputPoints = new ArrayPointFloat3(
                    inputMesh.getCoordinates().getValues());

            //Get list of unique edges.
            Hashtable uniqueEdges = new Hashtable();
            ICellSetCollection inputCellCollection = inputMesh
                    .getCellSetCollection();
            int numCellSets = inputCellCollection.getNumCellSets();
            for (int set = 0; set < numCellSets; set++) {
                ICellSet inputCellSet = inputCellCollection.getCellSet(set);

                if (inputCellSet.getType() == CellTypeEnum.CONVEX_POLYGON) {
                    ConvexPolygonCellSetAdapter inputCellSetAdapter = new ConvexPolygonCellSetAdapter(
                            inputCellSet);
                    ArrayInt conn = inputCellSetAdapter
                            .getNodeConnectivityList();
                    ArrayInt offsets = inputCellSetAdapter
                            .getLoopConnectivityOffsets();
                    int numCells = offsets.getNumValues() - 1;
                    for (int i = 0; i < numCells; i++) {
                        int offset = offsets.getValue(i);
                        int numConn = offsets.getValue(i + 1) - offset;

                        for (int j = 0; j < numConn; j++) {
                            int start = conn.getValue(offset + j);
                            int end = conn.getValue(offset + ((j + 1) % numConn));

                            PolyhedronEdgeKey edge = new PolyhedronEdgeKey(
                                    start, end);

                            // Is the edge already in the list?
                            PolyhedronEdgeValue temp = (PolyhedronEdgeValue)uniqueEdges
                                    .get(edge);
                            if (temp == null) {
                                // Not there, so add it.
                                PolyhedronEdgeValue value = new PolyhedronEdgeValue();
                                uniqueEdges.put(edge, value);
                            }
                        }
                    }
                }
            }

            //Compute new vertices.
            int numEdges = uniqueEdges.size();
            // Two cut points per edge: slot 2*e+0 lies near the lower-indexed end and slot 2*e+1
            // near the other end.
            ArrayPointFloat3 borderPoints = new ArrayPointFloat3(
                    new Dimensions(2 * numEdges));

            //Loop across all edges, creating two border points for each.
            int index = 0;
            Enumeration iter = uniqueEdges.keys();
            while (iter.hasMoreElements()) {
                PolyhedronEdgeKey current = (PolyhedronEdgeKey)iter
                        .nextElement();
                PolyhedronEdgeValue data = (PolyhedronEdgeValue)uniqueEdges
                        .get(current);
                data.setIndex(index);
                PointFloat3 startPoint = inputPoints.getValue(current
                        .getStart());
                PointFloat3 endPoint = inputPoints.getValue(current.getEnd());
                // With ratio 0.4, the cuts fall at 0.2 and 0.8 along the edge. As the ratio
                // approaches 1, the two cuts approach the midpoint.
                borderPoints.setValue(2 * index + 0, interpolate(ratio / 2.0,
                        startPoint, endPoint));
                borderPoints.setValue(2 * index + 1, interpolate(1.0 - ratio
                        / 2.0, startPoint, endPoint));

                ++index;
            }

            UnstructuredField newField = new UnstructuredField(borderPoints);
            field = newField;

            // Successor array for loop tracing, initialized to -1.
            ArrayInt next = new ArrayInt(new Dimensions(2 * numEdges));
            for (int i = 0; i < 2 * numEdges; i++) {
                next.setValue(i, -1);
            }

            // First pass counts the new cells and the size of their
            // connectivity list.
            int numNewCells = 0;
            int totalNewConn = 0;
            for (int set = 0; set < numCellSets; set++) {
                ICellSet inputCellSet = inputCellCollection.getCellSet(set);

                if (inputCellSet.getType() == CellTypeEnum.CONVEX_POLYGON) {
                    ConvexPolygonCellSetAdapter inputCellSetAdapter = new ConvexPolygonCellSetAdapter(
                            inputCellSet);
                    ArrayInt offsets = inputCellSetAdapter
                            .getLoopConnectivityOffsets();
                    int numCells = offsets.getNumValues() - 1;
                    for (int i = 0; i < numCells; i++) {
                        int offset = offsets.getValue(i);
                        int numConn = offsets.getValue(i + 1) - offset;
                        //accumulate total of all cells.
                        numNewCells++;
                        // Each original n-gon keeps both cut points of each of its n edges, so it
                        // becomes a 2n-gon.
                        totalNewConn += 2 * numConn;
                    }
                }
            }
            ArrayInt conn = new ArrayInt(new Dimensions(totalNewConn));
            ArrayInt offsets = new ArrayInt(new Dimensions(numNewCells + 1));
            //Last offset is just the total size of the connectivity array.
            offsets.setValue(numNewCells, totalNewConn);

            //Indices for the second pass.
            int cellIndex = 0;
            int connIndex = 0;
            for (int set = 0; set < numCellSets; set++) {
                ICellSet inputCellSet = inputCellCollection.getCellSet(set);

                if (inputCellSet.getType() == CellTypeEnum.CONVEX_POLYGON) {
                    ConvexPolygonCellSetAdapter inputCellSetAdapter = new ConvexPolygonCellSetAdapter(
                            inputCellSet);
                    ArrayInt inputConn = inputCellSetAdapter
                            .getNodeConnectivityList();
                    ArrayInt inputOffsets = inputCellSetAdapter
                            .getLoopConnectivityOffsets();
                    int numCells = inputOffsets.getNumValues() - 1;
                    for (int i = 0; i < numCells; i++) {
                        int starti = inputOffsets.getValue(i);
                        int endi = inputOffsets.getValue(i + 1);
                        int first = -1;
                        int last = -1;

                        //set offset and start to process a new cell.
                        offsets.setValue(cellIndex, connIndex);
                        cellIndex++;

                        int numConn = endi - starti;

                        //for the queried edge, place point in next array
                        //for reverse operation.
                        for (int j = 0; j < numConn; j++) {
                            int start = inputConn.getValue(starti + j);
                            int end = inputConn
                                    .getValue(starti + ((j + 1) % numConn));

                            PolyhedronEdgeKey edge = new PolyhedronEdgeKey(
                                    start, end);
                            //Is the edge reversed?
                            int reversed = 0;
                            if (start >= end) {
                                reversed = 1;
                            }

                            PolyhedronEdgeValue value = (PolyhedronEdgeValue)uniqueEdges
                                    .get(edge);
                            int edgeIndex = value.getIndex();

                            int enterPoint = 2 * edgeIndex + 0;
                            int exitPoint = 2 * edgeIndex + 1;
                            if (reversed != 0) {
                                enterPoint = 2 * edgeIndex + 1;
                                exitPoint = 2 * edgeIndex + 0;
                            }

                            // The face passes the cut near the vertex it arrives from first and
                            // then the cut near the vertex it leaves toward, so the 2n points stay
                            // in boundary order.
                            conn.setValue(connIndex + 0, enterPoint);
                            conn.setValue(connIndex + 1, exitPoint);

                            // Step to next point in array.
                            connIndex += 2;

                            // For interior nodes of polygon, the previous inserted
                            // connectivity node goes to the current one.
                            if (j != 0) {
                                next.setValue(enterPoint, last);
                            } else {
                                // For first node of polygon, no previous node exists.
                                // Keep first index to close when we're done.
                                first = enterPoint;
                            }
                            last = exitPoint;

                        }

                        // Close the loop for this polygon.
                        next.setValue(first, last);
                    }
                }
            }

            //Use 'next' array to determine closed loops to form facets.
            ArrayInt used = new ArrayInt(new Dimensions(2 * numEdges));
            for (int i = 0; i < 2 * numEdges; i++) {
                used.setValue(i, -1);
            }

            // Count loops (boundaries).
            int numLoopPtsTotal = 0;
            int numBoundaries = 0;
            for (int i = 0; i < 2 * numEdges; i++) {
                if (used.getValue(i) < 0) {
                    // Found start of new loop.
                    int start = i;
                    int idx = start;
                    do {
                        //Count loop points.
                        numLoopPtsTotal++;

                        // Remember that we've been here.
                        used.setValue(idx, numBoundaries);

                        // Get index to next point.
                        idx = next.getValue(idx);

                    } while (idx != start);

                    // We've finished a loop (boundary).
                    numBoundaries++;
                }
            }

            //Allocate arrays to hold loops.
            ArrayInt loopConn = new ArrayInt(new Dimensions(numLoopPtsTotal));
            ArrayInt loopOffsets = new ArrayInt(new Dimensions(numBoundaries + 1));

            // For each loop (boundary), backfill connectivity and offsets.
            int connIdx = 0;
            int offsIdx = 0;
            for (int loop = 0; loop < numBoundaries; loop++) {
                // Find start of loop
                for (int start = 0; start < 2 * numEdges; start++) {
                    if (used.getValue(start) == loop) {
                        //We've found a boundary.
                        loopOffsets.setValue(offsIdx, connIdx);
                        ++offsIdx;

                        // Follow loop.
                        int idx = start;
                        do {
                            // Each slot is its own point here, so the loop uses slot indices
                            // directly with no division by 2.
                            loopConn.setValue(connIdx, idx);
                            ++connIdx;
                            idx = next.getValue(idx);
                        } while (idx != start);

                        // Done with this loop.
                        break;
                    }
                }
            }
            //end marker for offsets indicates full size of array.
            loopOffsets.setValue(numBoundaries, numLoopPtsTotal);

            //Make a conn array that combines the old conn plus the new loops.
            ArrayInt combinedConn = new ArrayInt(new Dimensions(totalNewConn
                    + numLoopPtsTotal));
            ArrayInt combinedOffsets = new ArrayInt(new Dimensions(numNewCells
                    + numBoundaries + 1));

            //Copy the cell connectivity first.
            for (int i = 0; i < totalNewConn; ++i) {
                combinedConn.setValue(i, conn.getValue(i));
            }
            //Copy the loops next.
            for (int i = 0; i < numLoopPtsTotal; ++i) {
                combinedConn.setValue(totalNewConn + i, loopConn.getValue(i));
            }
            //Copy the offsets.
            for (int i = 0; i < numNewCells; ++i) {
                combinedOffsets.setValue(i, offsets.getValue(i));
            }
            //Copy the loop offsets.
            for (int i = 0; i < numBoundaries; ++i) {
                combinedOffsets.setValue(numNewCells + i, totalNewConn
                        + loopOffsets.getValue(i));
            }
            //And the end marker.
            combinedOffsets.setValue(numNewCells + numBoundaries, totalNewConn
                    + numLoopPtsTotal);

            int[] combinedConnData = (int[])combinedConn.getNativeArray();
            int[] combinedOffsetsData = (int[])combinedOffsets.getNativeArray();

            // Compute normals for facets.
            ArrayPointFloat3 normals = _computeFacetNormals(borderPoints,
                    combinedConn, combinedOffsets);

            // Now add the cell set.  The cell set is going to hold all of the
            // original cells and the additional faces.
            CellSetBase newCellSet = new ConvexPolygonCellSet(
                    combinedConn, combinedOffsets);
            DataArrayBase faceData = new DataArray(normals);
            faceData.setTag(DataTagEnum.NORMAL);
            newCellSet.addCellData(faceData);
            newField.addCellSet(newCellSet);
        }

        // The same field becomes both the scene child and the output field, including in the
        // pass-through case where the input field is reused unchanged.
        _component.addChild(new GeometrySceneNode(field));
        _component.setField(field);

    } //end update()

    ////////////////////////////////////////////////////////////////////////////
    //
    //               Member Data
    //
    ////////////////////////////////////////////////////////////////////////////

    // Component instance that this algorithm is servicing.
    private TruncatePolyhedron _component;

} //end class TruncatePolyhedronAlgorithm
