package com.zalnono.openviz2.fw.field;

/** The GenericMesh class implements the IMesh interface.  The user may utilize this
    class if the implementation does not need to extend the base functionality, 
    but there are no requirements that enforce this.
    */
public class GenericMesh implements IMesh {

    /** Constructs a new GenericMesh with the type, coordinates, and cell set collection
        specified.  The cell set data collection starts out empty.
        @param type the type of the IMesh; an enumerated value of MeshTypeEnum
        @param coords the coordinates for the mesh
        @param cellSetCollection the cell set collection for the mesh
        */
    public GenericMesh(MeshTypeEnum type, IDataArray coords, ICellSetCollection cellSetCollection) {
        // This constructor creates a fresh empty cell set data collection; the four-argument form
        // uses the caller's collection instead.
        _type = type;
        _coordinates = coords;
        _cellSetCollection = cellSetCollection;
        _cellSetDataCollection = new DataArrayCollection();
    }

    /** Constructs a new GenericMesh with the type, coordinates, cell set collection, and cell set data collections specified.
        @param type the type of the IMesh; an enumerated value of MeshTypeEnum
        @param coords the coordinates for the mesh
        @param cellSetCollection the cell set collection for the mesh
        @param cellSetDataCollection the cell set data collection for the mesh
        */
    public GenericMesh(MeshTypeEnum type, IDataArray coords, ICellSetCollection cellSetCollection, IDataArrayCollection cellSetDataCollection) {
        _type = type;
        _coordinates = coords;
        _cellSetCollection = cellSetCollection;
        // The caller's collection is stored as given and may be null; unlike the three-argument
        // form, no empty default is supplied.
        _cellSetDataCollection = cellSetDataCollection;
    }

    /**
     * Returns the type passed at construction; the class never checks it against the coordinates
     * or cell sets.
     */
    public MeshTypeEnum getType() {
        return _type;
    }

    public IDataArray getCoordinates() {
        return _coordinates;
    }

    public ICellSetCollection getCellSetCollection() {
        return _cellSetCollection;
    }

    public IDataArrayCollection getCellSetDataCollection() {
        return _cellSetDataCollection;
    }
    //-------------------------------------------------------------
    // protected members
    //-------------------------------------------------------------
    protected MeshTypeEnum _type;
    protected IDataArray _coordinates;
    protected ICellSetCollection _cellSetCollection;
    protected IDataArrayCollection _cellSetDataCollection;
}
