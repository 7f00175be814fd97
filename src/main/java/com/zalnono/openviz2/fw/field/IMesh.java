package com.zalnono.openviz2.fw.field;

/**
 * Contains interactions with a mesh object.
 */
public interface IMesh
{
    // Gets coordinates array.
    // @return   the method returns the coordinates array which defines the
    //           coordinates of the points of the mesh.
    IDataArray getCoordinates();

    // Gets cell set collection.
    // @return   the method returns the cell set collection which defines the
    //           connectivity of the cells of the mesh.
    ICellSetCollection getCellSetCollection();

    // Gets mesh type.
    // @return the mesh type that defines how the points are connected in the 
    //         mesh
    MeshTypeEnum getType();

    // Gets data array collection holding cellset-associated data.
    // @return the data array collection
    IDataArrayCollection getCellSetDataCollection();


}
