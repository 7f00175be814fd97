package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** The HexahedronMeshCellSet CellSet collection of cells of the type
    CellTypeEnum.HEXAHEDRON_MESH.  A hexadedron mesh is composed of any number of
    hexadedra laid out in an i x j x k pattern.
    <p>The user may
    utilize this class if the implementation does not need to extend the base functionality,
    but there are no requirements that enforce this.
    */
public class HexahedronMeshCellSet extends CellSetBase {

    /** Constructs an empty HexahedronMeshCellSet.
        */
    public HexahedronMeshCellSet() {
        super(CellTypeEnum.HEXAHEDRON_MESH);

        // A one-dimensional zero dimension makes getNumCells fail when it reads dimensions 1 and
        // 2.
        _dimConnectivity = new Dimensions(0);
    }

    /** Constructs a HexahedronMeshCellSet of nx x ny x nz cells, i.e.
        (nx + 1) x (ny + 1) x (nz + 1) nodes.
        <p>The connectivity array is initialized to null because it is implied by the size of the mesh.
        */
    public HexahedronMeshCellSet(int nx, int ny, int nz) {
        super(CellTypeEnum.HEXAHEDRON_MESH);

        // The constructor stores node counts, one more than the cell count per axis. For example,
        // 2x2x1 cells give 3x3x2 nodes.
        _dimConnectivity = new Dimensions(nx + 1, ny + 1, nz + 1);
        _connectivityArray = null;
    }

    /** Constructs a HexahedronMeshCellSet with a specified ArrayInt object as the connectivity array
        to build the mesh.
        @param connectivityArray a three-dimensional connectivity array to build the mesh
        */
    public HexahedronMeshCellSet(ArrayInt connectivityArray) {
        super(CellTypeEnum.HEXAHEDRON_MESH);

        Dimensions dim = connectivityArray.getDimensions();
        if (dim.getNumDimensions() != 3) {
            throw new Error("Invalid connectivity array");
        }
        _dimConnectivity = dim;
        _connectivityArray = connectivityArray;
    }

    public int getNumCells() {
        // The stored dimensions count nodes, so each axis is reduced by 1. For example, 3x3x2
        // nodes give 4 cells.
        return (_dimConnectivity.getDimension(0) - 1) * (_dimConnectivity.getDimension(1) - 1) * (_dimConnectivity.getDimension(2) - 1);
    }

    public void addCell(ArrayInt nodeIndices) {
        // A structured mesh cannot take individual cells; its shape comes entirely from the
        // dimensions.
        throw new Error("Not implemented");
    }

    public void addCell(ArrayInt nodeIndices, ArrayInt indexFlags) {
        addCell(nodeIndices);
    }
}
