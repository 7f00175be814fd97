package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A cell set of quadrilaterals arranged as a structured two-dimensional mesh.
 */
public class QuadrilateralMeshCellSet extends CellSetBase {
    /**
     * Default constructor.
     */
    public QuadrilateralMeshCellSet() {
        super(CellTypeEnum.QUADRILATERAL_MESH);
        // A zero size grid yields a cell count of (0 - 1) times the size of a second dimension, so
        // a mesh made here must be given real dimensions before use.
        _dimConnectivity = new Dimensions(0);
    }
    /**
     * Constructor for creating a cell set by specifying the number of
     * cells in each dimension.
     *
     * @param nx The number of cells in the x dimension
     * @param ny The number of cells in the y dimension
     */
    public QuadrilateralMeshCellSet(int nx, int ny) {
        super(CellTypeEnum.QUADRILATERAL_MESH);
        // The node grid is one larger than the cell count along each axis; for example, 3 by 2
        // cells need a 4 by 3 node grid.
        _dimConnectivity = new Dimensions(nx + 1, ny + 1);
        // A null connectivity means node indices equal grid positions, taken with i varying
        // fastest.
        _connectivityArray = null; // This cell set assumes sequential node ordering
    }
    
    /**
     * Constructor for creating a cell set by specifying the two-dimensional
     * connectivity integer array for the mesh nodes.
     *
     * @param connectivity An ArrayInt object containing the node indices of the
     *        mesh
     */
    public QuadrilateralMeshCellSet(ArrayInt connectivity) {
        super(CellTypeEnum.QUADRILATERAL_MESH);
        Dimensions dims = connectivity.getDimensions();
        // The node grid's shape is taken from the array itself, so only a two dimensional array
        // can describe the mesh.
        if (dims.getNumDimensions() != 2) throw new Error("Invalid connectivity array");
        _dimConnectivity = dims;
        _connectivityArray = connectivity;
    }

    /**
     * Gets the number of cells in this cell set.
     *
     * @return The number of cells in this cell set
     */
    public int getNumCells() {
        // For example, a 4 by 3 node grid gives 3 times 2, which is 6 cells.
        return (_dimConnectivity.getDimension(0) - 1)
                * (_dimConnectivity.getDimension(1) - 1);
    }

    /**
     * Adding cells is not supported for this cell set type; always throws.
     *
     * @param connectivity The connectivity value for the cell
     */
    public void addCell(ArrayInt connectivity) {
        // Cells of a structured mesh follow from its grid dimensions, so they cannot be added one
        // at a time.
        throw new Error("Not implemented");
    }
    
    /**
     * Adding cells is not supported for this cell set type; always throws.
     *
     * @param connectivity The connectivity value for the cell
     * @param loopOffsets The offsets for the multiple loops of a cell
     */
    public void addCell(ArrayInt connectivity, ArrayInt loopOffsets)
    {
        addCell(connectivity);
    }
}
