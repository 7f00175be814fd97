package com.zalnono.openviz2.fw.field;

/**
 * Base class to represent structured fields.
 */
public class StructuredFieldBase extends FieldBase
{
    //---------------------------------------------------------------------------------------------
    // publicMethod: StructuredFieldBase
    //---------------------------------------------------------------------------------------------
    /**
     * StructuredFieldBase constructor.
     *
     * @param meshType MeshTypeEnum specifying what type of mesh to construct.
     * @param coordinates IDataArray containing the coordinates to use for the mesh.
     */
    public StructuredFieldBase(MeshTypeEnum meshType, IDataArray coordinates)
    {
        // The mesh is built before FieldBase sees it, so the cell set already exists when the
        // field is constructed.
        super(new StructuredMesh(meshType, coordinates));
    }

    /**
     * Answers the cell set for this field.
     *
     * @return cell set for this field.
     */
    public CellSetBase getCellSet()
    {
        // The cast holds because the constructor always passes a StructuredMesh.
        return ((StructuredMesh)getMesh()).getCellSet();
    }
}
