package com.zalnono.openviz2.fw.field;

/**
 * Contains interactions with a field object.
 */
public interface IField
{
    // Gets mesh object, or null if not set.
    // @return   the method returns the IMesh object associated with this field
    //           object which defines the connectivity in the field.
    IMesh getMesh();

    // Gets data array collection holding node-associated data, or null if not
    // set.
    // @return   the method returns the IDataArrayCollection object associated
    //           with this field object. The collection contains the data 
    //           specified at the node locations.
    IDataArrayCollection getNodeDataCollection();

    // Gets transform object, or null if not set.
    // @return   the method returns the transform that defines a matrix
    //           transformation operation on the coordinates of the mesh. This
    //           transformation is used to display the data and is also used
    //           to compute the bounds of the field object.
    ITransform getTransform();

}
