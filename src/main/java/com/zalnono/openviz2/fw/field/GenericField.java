package com.zalnono.openviz2.fw.field;

/** The GenericField class implements the IField interface.  The user may utilize
    this class if the implementation does not need to extend the base functionality,
    but there are no requirements that enforce this.
    */
public class GenericField implements IField {

    /** Constructs a new GenericField with the IMesh, data array collection, and
        transform specified.
        @param mesh the mesh object that this field is based on
        @param dataCollection a user specified data array collection
        @param transform a user specified transform
        */
    public GenericField(IMesh mesh, IDataArrayCollection dataCollection, ITransform transform) {
        // All three references are stored as given, so null values are accepted and later returned
        // by the getters.
        _outColl = dataCollection;
        _mesh = mesh;
        _xform = transform;
    }

    public IMesh getMesh() {
        return _mesh;
    }

    public IDataArrayCollection getNodeDataCollection() {
        return _outColl;
    }

    public ITransform getTransform() {
        return _xform;
    }
    //--------------------------------------------------------------
    // protected members
    //--------------------------------------------------------------

    protected IDataArrayCollection _outColl;
    protected IMesh _mesh;
    protected ITransform _xform;
}
