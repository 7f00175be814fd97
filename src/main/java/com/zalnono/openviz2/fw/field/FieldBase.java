package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;

/** Implements a basic IField object that can be used by most visualizers.
    The basic features of addition of data arrays and transforms are
    included.
    <p>Once a FieldBase object is created it can then be attached to a FieldAdapter object.
    FieldAdapter objects provide an easy way to access the field's various components.
    */
public class FieldBase implements IField {

    /** Constructs a FieldBase object that will be used to construct a field.
        The transform of the field can be set with the setTransform() method.
        */
    public FieldBase() {
    }

    /** Constructs a FieldBase object based on the mesh object that already been created.
        Use the addNodeData() or addArrayAsNodeData() methods to add data arrays to the object.
        @param mesh the IMesh to which the FieldBase will be attached
        */
    public FieldBase(IMesh mesh) {
        // The no-argument constructor leaves _mesh null, and no setter exists to assign it later.
        _mesh = mesh;
    }

    /** Gets the mesh object that this field is based on.
        @return the IMesh object that this field is based on
        */
    public IMesh getMesh() {
        return _mesh;
    }

    /** Gets the collection of data arrays attached to the nodes of this field.
        @return a collection of data arrays attached to the nodes of this field
        */
    public IDataArrayCollection getNodeDataCollection() {
        return _nodeDataCollection;
    }

    /** Creates a new DataArray object (implementation of IDataArray) based on
        an existing Array object and adds it to the field as node data.
        @param array an existing Array
        @return a new DataArray object (implementation of IDataArray)
        */
    public DataArray addArrayAsNodeData(Array array) {
        // The Array is wrapped in a new DataArray and then registered, so callers can set tags on
        // the returned object afterwards.
        DataArray ret = new DataArray(array);
        addNodeData(ret);
        return ret;
    }

    /** Adds a data array to the field.
        @param data a data array to be added to the field
        */
    public void addNodeData(IDataArray data) {
        // Arrays are appended in call order, and that order defines the indices used by
        // FieldAdapter.getNodeData.
        _nodeDataCollection.addDataArray(data);
    }

    /** Gets a transform to be applied to the field geometry when rendering it.
        @return the IField's transform
        */
    public ITransform getTransform() {
        return _transform;
    }

    /** Sets the transform to be applied to the field geometry when rendering it.
        @param transform - a user specified transform of the field
        */
    public void setTransform(ITransform transform) {
        _transform = transform;
    }
    //----------------------------------------------------------------
    // protected members
    //----------------------------------------------------------------

    protected IMesh _mesh;
    /**
     * Each FieldBase starts with its own empty collection, so node data is never shared between
     * instances.
     */
    protected DataArrayCollection _nodeDataCollection = new DataArrayCollection();
    /**
     * Stays null until setTransform is called.
     */
    protected ITransform _transform;
}
