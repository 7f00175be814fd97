package com.zalnono.openviz2.fw.field;

/** The FieldAdapter class provides easy access to the data within an IField.
    A FieldAdapter is attached to an IField and then various methods of the FieldAdapter
    are used to retrieve components of the IField.  These components of the IField
    are themselves represented by objects such as MeshAdapter, DataArrayAdapter,
    TransformAdapter, and they themselves are attached to the actual objects within
    the IField and allow easy access to the data of those objects.
    */
public class FieldAdapter {

    /** Constructs a new FieldAdapter with no IField to adapt.
        Must call the attach() method before calling any other methods after
        this constructor is called.
        @see #attach 
        */
    public FieldAdapter() {
    }

    /** Constructs a new FieldAdapter attached to an IField.
        Once attached, the IField's components can be accessed via the methods
        of the FieldAdapter.
        @param field - the IField to be adapted
        */
    public FieldAdapter(IField field) {
        // Attaching here means an adapter built with a field needs no separate attach() call.
        attach(field);
    }

    /** Attaches this FieldAdapter object to an IField.
        The componenets of the IField can then be accessed through the various
        methods of this FieldAdapter.
        @param field - the IField to attach the FieldAdapter to
        */
    public void attach(IField field) {
        // The node data collection is fetched once at attach time; if the field later replaces its
        // collection object, this adapter keeps reading the old one.
        _field = field;
        // A null field fails here with a NullPointerException, and _field has already been
        // assigned by that point.
        _nodeDataCollection = _field.getNodeDataCollection();
    }

    /** Gets the MeshAdapter object of this adapter; copies the pointers
        to the IMesh level into the passed in MeshAdapter.
        @param mesh the object which will be attached to the MeshAdapter of this IField
        */
    public void getMesh(MeshAdapter mesh) {
        // The target adapter is re-pointed at the current mesh; no data is copied.
        mesh.attach(_field.getMesh());
    }

    /** Gets the specified DataArrayAdapter object of this adapter; copies the
        pointers to the IField level into the passed in DataArrayAdapter.
        @param index index of the node data you want to acquire
        @param data the object which will be attached to the node data of this IField
        */
    public void getNodeData(int index, DataArrayAdapter data) {
        // The index is passed straight to the collection, so this method performs no range check
        // of its own.
        data.attach(_nodeDataCollection.getDataArray(index));
    }

    /** Gets the number of node data arrays.
        @return number of node data arrays; 0 if there are none
        */
    public int getNumNodeData() {
        return _nodeDataCollection.getNumDataArrays();
    }

    /** Gets the TransformAdapter object of this adapter; copies the pointers
        to the IField level into the passed in TransformAdapter
        @param transform the object wich will be attached to the TransformAdapter of this IField
        */
    public void getTransform(TransformAdapter transform) {
        transform.attach(_field.getTransform());
    }

    /**
     * Returns the field exactly as it was attached, or null if attach() has never been called.
     */
    public IField getInterface() {
        return _field;
    }
    //-----------------------------------------------------------------
    // package members
    //-----------------------------------------------------------------

    IField _field;
    /**
     * This is the collection captured at attach time, and both getNodeData and getNumNodeData read
     * from it.
     */
    IDataArrayCollection _nodeDataCollection;
}
