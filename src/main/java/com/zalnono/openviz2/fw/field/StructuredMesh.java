package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * Implements a structured mesh, based on MeshBase.
 */
public class StructuredMesh extends MeshBase
{
    //---------------------------------------------------------------------------------------------
    // publicMethod: StructuredMesh
    //---------------------------------------------------------------------------------------------
    /**
     * StructuredMesh constructor
     * @param meshType MeshTypeEnum indicating what specific structured mesh type this is.
     * @param coordinates containing the coordinates for this mesh.
     */
    public StructuredMesh(MeshTypeEnum meshType, IDataArray coordinates)
    {
        super(meshType, coordinates);

        // Relies on the superclass constructor having stored the coordinates in _coordinates.
        Dimensions dimensions = _coordinates.getDimensions();

        // Cell counts are one less than node counts per axis. Example: a 5 x 4 grid gives 4 x 3
        // quadrilaterals.
        switch (dimensions.getNumDimensions()) {
            case 1: // lines
                _cellSet = new LineStripCellSet(dimensions.getDimension(0)-1);
                break;
            case 2: // quadrilaterals
                _cellSet = new QuadrilateralMeshCellSet(dimensions.getDimension(0)-1, dimensions.getDimension(1)-1);
                break;
            case 3: // hexahedrons
                _cellSet = new HexahedronMeshCellSet(dimensions.getDimension(0)-1, 
                                                    dimensions.getDimension(1)-1, 
                                                    dimensions.getDimension(2)-1);
                break;
            // Other ranks get no cell set, so getCellSet returns null for them.
            default:
                break;
        }
        if (_cellSet != null) {
            addCellSet(_cellSet);
        }
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: getCellSet
    //---------------------------------------------------------------------------------------------
    /**
     * Returns the cell set for this mesh.
     *
     * @return CellSetBase cell set for this mesh.
     */
    public CellSetBase getCellSet(  )
    {
        return _cellSet;
    }

    // data members
    protected CellSetBase       _cellSet;

}
