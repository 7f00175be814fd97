package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.SimpleTreeLayoutEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HierarchicalAxisMapImpl;
import com.zalnono.openviz2.fw.field.TreeCellSet;
import com.zalnono.openviz2.fw.field.TreeMesh;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;
import com.zalnono.openviz2.fw.util.TreeUtilBase;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/**
 * A convenience component that creates a field for rendering a tree.
 * <p>
 * The tree is described by edges, each given with {@link #createEdge} as a pair of
 * parent and child node indices. Coordinates, node labels, node data arrays and
 * edge data arrays can be added as well. When no coordinates are given, a layout
 * is computed from the tree structure. <br>
 * <p>
 * Outputs: outputField, outputAxisMap. <br>
 * <p>
 * Throws: com.zalnono.openviz2.fw.base.ComponentException with one of the following types:
 * E_FIELD_CREATION, E_AXISMAP_CREATION, E_INVALID_NODE_DATA, E_ARRAY_SIZE_MISMATCH,
 * E_INVALID_EDGE, E_INVALID_COORDS, E_INVALID_LABELS, E_INVALID_INDEX
 */
public class TreeFieldBuilder extends ComponentSceneNode implements
    ISimpleDispatched
    {

    // Exception types

    /**
     * Exception type associated with ComponentException object thrown by {@link #simpleUpdate}
     * when field could not be created
     */
    public static final int E_FIELD_CREATION = 1;

    /**
     * Exception type associated with ComponentException object reported by {@link #simpleUpdate}
     * when the axismap coordinates could not be created
     */
    public static final int E_AXISMAP_CREATION = 2;

    /**
     * Exception type associated with ComponentException object thrown by
     * {@link #addNodeDataArray}, {@link #appendNodeData}, {@link #addEdgeDataArray},
     * {@link #appendEdgeData} and {@link #simpleUpdate}
     * when a node or edge data array could not be created or does not match the expected size
     */
    public static final int E_INVALID_NODE_DATA = 3;

    /**
     * Exception type for invalid edge data arrays
     */
    public static final int E_INVALID_EDGE_DATA = 4;

    /**
     * Exception type associated with ComponentException object thrown by
     * {@link #simpleUpdate} when the number of labels does not match the number
     * of coordinates
     */
    public static final int E_ARRAY_SIZE_MISMATCH = 5;

    /**
     * Exception type associated with ComponentException object thrown by
     * {@link #simpleUpdate} when invalid edge connection encountered,
     * where invalid connection is defined as parent == child, parent/child references node
     * index for which there is no corresponding coordinate, or a non-tree like structure
     * is identified (multiple roots, etc.)
     */
    public static final int E_INVALID_EDGE = 6;

    /**
     * Exception type associated with ComponentException object thrown by
     * {@link #appendVerts} when invalid Object is passed in
     */
    public static final int E_INVALID_COORDS = 7;

    /**
     * Exception type associated with ComponentException object thrown by
     * {@link #appendLabels} when invalid Object is passed in
     */
    public static final int E_INVALID_LABELS = 8;

    /**
     * Exception type associated with ComponentException object thrown by
     * {@link #appendNodeData}, {@link #removeNodeDataArray}, {@link #appendEdgeData}
     * and {@link #removeEdgeDataArray} when caller specified an invalid array index
     */
    public static final int E_INVALID_INDEX = 9;

    private FieldSource _outputField;
    private AxisMapSource _outputAxisMap;

    // this style attribute defines how spacing is done horizontally along the axis
    // only CONSTANT, LINEAR and GEOMETRIC are valid choices
    AttributeEnum _treeLayout = new AttributeEnum("treeLayout",
            SimpleTreeLayoutEnum.LINEAR);

    private DataArray _coordArray;
    private DataArray _labelsArray;
    private Map _nodeData;
    private Map _edgeData;
    private ArrayInt _edges;

    /**
     * Constructs a TreeFieldBuilder component with an empty tree and the default treeLayout setting.
     */
    public TreeFieldBuilder()
        {
        this("TreeFieldBuilder");
        }

    /**
     * Constructs a TreeFieldBuilder component with an empty tree and the default treeLayout setting.
     * 
     * @param name Name of component
     */
    public TreeFieldBuilder(String name)
        {
        super(name);

        // add attributes
        getAttributeList().addAttribute(_treeLayout);

        // initialize the output port for the original field
        _outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(_outputField);

        // initialize the output port for the axismap
        _outputAxisMap = new AxisMapSource(this, "outputAxisMap");
        _addOutputDataSource(_outputAxisMap);

        // initialize simple updater
        _setDispatcher(new SimpleDispatcher(this));

        // initialize data structures
        _clearTree();
        }

    /**
     * Retrieves tree field data
     * 
     * @return TreeField data source
     */
    public synchronized IFieldSource getOutputField()
        {
        return _outputField;
        }

    /**
     * Retrieves axismap data source
     * 
     * @return AxisMap data source for the tree field
     */
    public synchronized AxisMapSource getOutputAxisMap()
        {
        return _outputAxisMap;
        }

    /**
     * Retrieves tree x axis layout attribute
     * 
     * @return layout setting
     */
    public final synchronized SimpleTreeLayoutEnum getTreeLayout()
        {
        return (SimpleTreeLayoutEnum) _treeLayout.getValue();
        }

    /**
     * Sets tree x axis layout attribute, which can be LINEAR, GEOMETRIC or CONSTANT. <br>
     * The default is LINEAR. It sets the horizontal width given to each leaf node,
     * based on the leaf's level counted up from the deepest level: with CONSTANT every
     * leaf gets the same width, with LINEAR the width is proportional to the level,
     * and with GEOMETRIC the width doubles with each level.
     * 
     * @param style New layout setting
     */
    public final synchronized void setTreeLayout(SimpleTreeLayoutEnum style)
        {
        if ( getTreeLayout() == style )
            return;

        _treeLayout.setValue(style);
        sendUpdateNeeded();
        }

    /**
     * Retrieves release information
     * 
     * @return release information
     */
    public synchronized String getReleaseInfo()
        {
        return "OV242/46389"; // $NON-NLS-1$
        }

    /**
     * Called by the dispatcher of the component to generate the output field.
     * It may be changed in a subclass.
     */
    public synchronized void simpleUpdate()
        {
        // Clearing the children and both outputs first means that any exception thrown below
        // leaves no stale geometry, field or axismap behind.
        removeAllChildren();

        // clear the output port's field and axismap at the start of this method.
        //  This is to make sure that if an exception is thrown, then there will
        //   be no field or axismap attached to the output.
        _outputField.setField(null);
        _outputAxisMap.setAxisMap(null);

        // determine how many nodes are needed
        int numNodesFromCoords = 0;
        if ( _coordArray == null )
            numNodesFromCoords = 0;
        else
            numNodesFromCoords = _coordArray.getNumValues();

        int numNodesFromLabels = 0;
        if ( _labelsArray == null )
            numNodesFromLabels = 0;
        else
            numNodesFromLabels = _labelsArray.getNumValues();

        // do a check on the specified coords and labels
        if ( numNodesFromCoords > 0 && numNodesFromLabels > 0
                && numNodesFromCoords != numNodesFromLabels )
            {
            String message = "the number of tree node labels ("; // $NON-NLS-1$
            message = message + Integer.toString(numNodesFromLabels);
            message = message + ") does not match the number of coordinates ("; // $NON-NLS-1$
            message = message + Integer.toString(numNodesFromCoords);
            message = message + ")"; // $NON-NLS-1$

            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_ARRAY_SIZE_MISMATCH, message);
            }

        // set the number resolved
        int numNodesResolved = 0;
        // Coordinates take precedence over labels for the node count; -1 tells _processEdges to
        // derive the count from the edges.
        if ( numNodesFromCoords > 0 )
            numNodesResolved = numNodesFromCoords;
        else if ( numNodesFromLabels > 0 )
            numNodesResolved = numNodesFromLabels;
        else
            numNodesResolved = -1;

        // A one-element array lets _processEdges return both the layout helper and the resolved
        // node count.
        int[] resolveNumNodesArray = new int[1];
        resolveNumNodesArray[0] = numNodesResolved;
        SimpleTreeLayoutUtil treeUtil = _processEdges(resolveNumNodesArray);

        numNodesResolved = resolveNumNodesArray[0];

        // create coordinate data array and axismap if needed
        DataArray coordArray = null;
        HierarchicalAxisMapImpl axisMap = null;

        ArrayPointFloat3 coords = null;
        ArrayInt leafNodes = treeUtil.getLeafNodes();

        ArrayPointFloat3 u;
        //determine if we need to build up the coords
        if ( _coordArray == null )
            {
            // create the tree layout coordinates
            coords = treeUtil.createTreeCoordinates();

            ArrayFloat ctpts;

            // pull out the coordinates of the leaf nodes and shove them
            //  in a flat array of length # leaf nodes.
            coordArray = new DataArray(coords);
            // Only the x values of the leaves form the axismap coordinates; the loop below copies
            // component 0 of each point.
            u = coords.getValuesAtIndicesPointFloat3(leafNodes);

            ctpts = new ArrayFloat(u.getDimensions());
            for ( int i = 0; i < (int) ctpts.getNumValues(); i++ )
                ctpts.setValue(i, u.getValue(i).getValue(0));

            // create the axismap
            axisMap = _createHierarchicalAxisMap(treeUtil, ctpts);
            }
        else
            {
            // use the user specified coords array
            coordArray = _coordArray;

            // create the axismap
            axisMap = _createHierarchicalAxisMap(treeUtil,
                    _getCoordsFromField(leafNodes, coordArray));
            }

        // create the tree mesh
        TreeMesh mesh = new TreeMesh(coordArray);
        if ( mesh == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_FIELD_CREATION, "Failed to create output mesh"); // $NON-NLS-1$

        // create the tree cell set
        ArrayInt edges = treeUtil.getEdges();
        TreeCellSet cellSet = new TreeCellSet(edges);
        if ( cellSet == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_FIELD_CREATION, "Failed to create output tree cellset"); // $NON-NLS-1$

        mesh.setCellSet(cellSet);

        // create the field
        FieldBase f = new FieldBase(mesh);
        if ( f == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_FIELD_CREATION, "Failed to create output field"); // $NON-NLS-1$

        // set the coordinate array to have a size of the number resolved
        if ( _coordArray != null )
            {
            // Trims the stored arrays to the resolved count in place, so later appends continue
            // from this size.
            _coordArray.getValues().setDimensions(
                    new Dimensions(numNodesResolved));

            // also make sure to resize the null mask if it exists
            NullMask coordNullMask = _coordArray.getNullMask();
            if ( coordNullMask != null )
                coordNullMask.setDimensions(new Dimensions(numNodesResolved));
            }

        // add the list of edge data arrays to the cellset
        int numEdges = edges.getNumValues() / 2;

        for ( int i = 0; i < _edgeData.size(); i++ )
            {
            DataArray da = (DataArray) _edgeData.get(i);
            // Removed entries leave null slots in the map; they are skipped, so indices handed to
            // the caller stay stable.
            if ( da == null )
                continue;

            int nne = da.getNumValues();

            // the number of edge values should match the number of edges
            if ( nne != numEdges )
                {
                String message = "edge data array "; // $NON-NLS-1$
                message = message + Integer.toString(i);
                message = message + " has a size of "; // $NON-NLS-1$
                message = message + Integer.toString(nne);
                message = message + " which does not match the number of edges "; // $NON-NLS-1$
                message = message + Integer.toString(numEdges);

                // Edge data mismatches are reported with the node data code E_INVALID_NODE_DATA,
                // not E_INVALID_EDGE_DATA.
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_NODE_DATA, message);
                }

            // resize to match
            da.getValues().setDimensions(new Dimensions(numEdges));

            NullMask rmask = da.getNullMask();
            if ( rmask != null )
                rmask.setDimensions(new Dimensions(numEdges));

            cellSet.addCellData(da);
            }

        // add the list of node data arrays to the field
        for ( int i = 0; i < _nodeData.size(); i++ )
            {
            DataArray da = (DataArray) _nodeData.get(i);
            if ( da == null )
                continue;

            int nnn = da.getNumValues();
            // the number of node values should match the number of nodes

            if ( nnn != numNodesResolved )
                {
                String message = "node data array "; // $NON-NLS-1$
                message = message + Integer.toString(i);
                message = message + " has a size of "; // $NON-NLS-1$
                message = message + Integer.toString(nnn);
                message = message + " which does not match the number of nodes "; // $NON-NLS-1$
                message = message + Integer.toString(numNodesResolved);
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_NODE_DATA, message);
                }

            // resize to match
            da.getValues().setDimensions(new Dimensions(numNodesResolved));

            NullMask rmask = da.getNullMask();
            if ( rmask != null )
                rmask.setDimensions(new Dimensions(numNodesResolved));

            f.addNodeData(da);
            }
        // set the output field and axismap
        _outputField.setField(f);
        _outputAxisMap.setAxisMap(axisMap);

        GeometrySceneNode rg = new GeometrySceneNode(f);

        // add the render geometry to the scene as a child
        addChild(rg);
        }

    /**
     * Returns the number of verts specified so far
     * 
     * @return Number of vertices
     */
    public synchronized int getNumVerts()
        {
        if ( _coordArray != null )
            return _coordArray.getNumValues();

        return 0;
        }

    /**
     * Returns the number of node labels specified so far
     * 
     * @return Number of labels
     */
    public synchronized int getNumLabels()
        {
        if ( _labelsArray != null )
            return _labelsArray.getNumValues();

        return 0;
        }

    /**
     * Returns the number of edges specified
     * 
     * @return Number of edges
     */
    public synchronized int getNumEdges()
        {
        if ( _edges == null )
            return 0;

        return _edges.getNumValues() / 2;
        }

    // any valid Object is valid input

    /**
     * Allows a coordinate array to be appended to the coordinate list.
     * The object is converted to an array of PointFloat3 values.
     * 
     * @param o Object containing the coordinates
     * @return Index of first coordinate appended
     */
    public synchronized final int appendVerts(Object o)
        {
        // Offset is taken before the append, so it is the index of the first new vertex.
        int offset = getNumVerts();

        Class tclass = PointFloat3.class;
        ArrayUtil.Result result = null;
        try
            {
            result = ArrayUtil.createArray(tclass, o);
            }
        catch ( Exception e )
            {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_COORDS, e.getMessage());
            }

        ArrayPointFloat3 coords = (ArrayPointFloat3) result.getArray();
        NullMask coordsNullMask = result.getNullMask();

        _appendVerts(coords, coordsNullMask);

        return offset;
        }

    // any valid Object is valid input

    /**
     * Allows Strings to be appended to the labels list
     * 
     * @param o Object containing labels
     * @return index of first label appended
     */
    public synchronized final int appendLabels(Object o)
        {
        // Offset is taken before the append, so it is the index of the first new label.
        int offset = getNumLabels();

        Class tclass = String.class;
        ArrayUtil.Result result = null;
        try
            {
            result = ArrayUtil.createArray(tclass, o);
            }
        catch ( Exception e )
            {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_LABELS, e.getMessage());
            }

        ArrayString labels = (ArrayString) result.getArray();
        NullMask labelsNullMask = result.getNullMask();

        _appendLabels(labels, labelsNullMask);

        return offset;
        }

    /**
     * Resets the tree setting (empty) data initially set in the constructor
     */
    public synchronized final void reset()
        {
        _clearTree();
        sendUpdateNeeded();
        }

    /**
     * Creates an edge between a parent and a child node. The edges are checked
     * for a valid tree structure when the output is updated.
     * 
     * @param parentNode The parent node index.
     * @param childNode The child node index.
     * @return The index of this edge
     */
    public synchronized final int createEdge(int parentNode, int childNode)
        {
        // The returned edge index is the count before the push, i.e. the position of the new pair.
        int numEdges = 0;
        if ( _edges == null )
            numEdges = 0;
        else 
            numEdges = _edges.getNumValues() / 2;

        // No range or structure check here; invalid edges are only reported at the next update.
        _edges.pushBack(parentNode);
        _edges.pushBack(childNode);

        sendUpdateNeeded();
        return numEdges;
        }

    /**
     * Adds a node data array. The values are converted to an array of the given class
     * and can have a null mask as well.
     *
     * When added, each data array gets a way to identify it to the caller (the array index).
     * <b>Exceptions</b>:
     *     Throws ComponentException:
     *         <li> ID = E_INVALID_NODE_DATA,
     *         the data array could not be created
     * 
     * @param targetClass Class of the data elements of the array.
     * @param o Array object containing values to retrieve data array from
     * @param nullIndicator null indicator of the data in the array
     * @param tag tag set on the created data array
     * @return The index of the data array, use it to add or remove data from the array
     */
    public synchronized final int addNodeDataArray(Class targetClass,
            Object o, Object nullIndicator, DataTagEnum tag)
        {
        DataArray da = null;
        try
            {
            da = _createDataArray(targetClass, o, nullIndicator, tag);
            }
        catch ( Exception e )
            {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA, e.getMessage());
            }

        if ( da == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA, "invalid node data array");

        // Keys are assigned in increasing order and never reused, even after a removal.
        int key = _nodeData.put(da);

        sendUpdateNeeded();

        return key;
        }

    // any valid Object is valid input

    /**
     * Appends a data array onto an existing node data array. When appending,
     * the optional appendedNullIndicator can specify which values are not valid.
     * <b>Exceptions</b>:
     *     Throws ComponentException:
     *         <li> ID = E_INVALID_INDEX, the array index was invalid
     *         <li> ID = E_INVALID_NODE_DATA, the data could not be appended
     * 
     * @param index index of the node data array to append the data to, the index is returned when calling addNodeDataArray.
     * @param addedArray Array vector containing array to add.
     * @param appendedNullIndicator null indicator of the array to be appended.
     */
    public synchronized final void appendNodeData(int index, Object addedArray,
            Object appendedNullIndicator)
        {
        DataArray da = (DataArray) _nodeData.get(index);
        if ( da == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_INDEX, "invalid data array index");

        try
            {
            _appendData(da, addedArray, appendedNullIndicator);
            }
        catch ( Exception e )
            {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA, e.getMessage());
            }
        }

    /**
     * Removes a node data array.  All indexed remain the same after this call,
     * except that it is now invalid to reference the data array with the removed
     * index.
     * @param index index of the node data array
     */
    public synchronized final void removeNodeDataArray(int index)
        {
        // Removing nulls the slot but keeps the index counter, so other keys stay valid; removing
        // the same index twice reports E_INVALID_INDEX.
        DataArray da = (DataArray) _nodeData.remove(index);
        if ( da == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_INDEX, "invalid data array index");

        sendUpdateNeeded();
        }

    /**
     * Adds an edge data array. The values are converted to an array of the given class
     * and can have a null mask as well.
     *
     * When added, each data array gets a way to identify it to the caller (the array index).
     * <b>Exceptions</b>:
     *     Throws ComponentException:
     *         <li> ID = E_INVALID_NODE_DATA,
     *         the data array could not be created
     * 
     * @param targetClass Class of the data elements of the array.
     * @param o Array object containing values to retrieve data array from
     * @param nullIndicator null indicator of the data in the array
     * @param tag tag set on the created data array
     * @return The index of the edge data array, use it to add or remove data from the array
     */
    public synchronized final int addEdgeDataArray(Class targetClass, Object o,
            Object nullIndicator, DataTagEnum tag)
        {
        DataArray da = null;
        try
            {
            da = _createDataArray(targetClass, o, nullIndicator, tag);
            }
        catch ( Exception e )
            {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA, e.getMessage());
            }

        if ( da == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA, "invalid edge data array");

        int key = _edgeData.put(da);
        sendUpdateNeeded();

        return key;
        }

    // any valid Object is valid input
    /**
     * Appends a data array onto an existing edge data array. When appending,
     * the optional appendedNullIndicator can specify which values are not valid.
     * <b>Exceptions</b>:
     *     Throws ComponentException:
     *         <li> ID = E_INVALID_INDEX, the array index was invalid
     *         <li> ID = E_INVALID_NODE_DATA, the data could not be appended
     * 
     * @param index index of the edge data array to append the data to, the index is returned when calling addEdgeDataArray.
     * @param addedArray Array vector containing array to add.
     * @param appendedNullIndicator null indicator of the array to be appended.
     */
    public synchronized final void appendEdgeData(int index,
            Object addedArray, Object appendedNullIndicator)
        {
        DataArray da = (DataArray) _edgeData.get(index);
        if ( da == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_INDEX, "invalid edge array index");

        try
            {
            _appendData(da, addedArray, appendedNullIndicator);
            }
        catch ( Exception e )
            {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_NODE_DATA, e.getMessage());
            }
        }

    /** 
     * Removes an edge array.  All the indices of other edge arrays remain the
     * same after this call, but it is not possible to reference the removed
     * array with this index.
     * <b>Exceptions</b>:
     *     Throws ComponentException:
     *         <li> ID = E_INVALID_INDEX, the array index was invalid
     *         
     * @param index index of the edge data array to remove, the index is returned from calling addEdgeDataArray.
     */
    public synchronized final void removeEdgeDataArray(int index)
        {
        DataArray da = (DataArray) _edgeData.remove(index);
        if ( da == null )
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_INDEX, "invalid edge array index");

        sendUpdateNeeded();
        }

    // checks the edges for validity and builds the layout helper from them;
    // resolves the number of nodes in numNodesIsInputOutput[0]
    private SimpleTreeLayoutUtil _processEdges(int[] numNodesIsInputOutput)
        {
        // -1 means neither coordinates nor labels fixed the count, so it is derived from the
        // highest node index in the edges.
        int numNodes = numNodesIsInputOutput[0];

        // this routine checks the edges to make sure they are composed of valid node indices.
        // only care about this if we started with a user provided numNodes
        if ( numNodes > 0 )
            {
            // check each parent and child node index to make sure it is
            // in the valid range of 0 to the number of nodes
            for ( int i = 0; i < _edges.getNumValues(); i++ )
                {
                int nodeIndex = _edges.getValue(i);

                if ( nodeIndex < 0 || nodeIndex >= numNodes )
                    {
                    String message = "edge "; // $NON-NLS-1$
                    message = message + Integer.toString(i / 2); // the edge number is an int
                    message = message + "references out or range "; // $NON-NLS-1$

                    // figure out if it was the parent or the child that was out of range
                    if ( i % 2 == 0 ) // even is the parent
                        message = message + "parent"; // $NON-NLS-1$
                    else
                        // odd is the child
                        message = message + "child"; // $NON-NLS-1$

                    message = message + " node index "; // $NON-NLS-1$
                    message = message + Integer.toString(nodeIndex);
                    message = message + ", which is not in the valid range 0 to "; // $NON-NLS-1$
                    message = message + Integer.toString(numNodes);
                    message = message + " (the number of nodes)"; // $NON-NLS-1$

                    throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE,
                            message);
                    }
                }
            }

        // all the nodes were authorized
        // now check for non-tree like structure encountered
        int numEdges = _edges.getNumValues() / 2;

        // make sure parent and child are never the same
        for ( int edge = 0; edge < numEdges; edge++ )
            {
            int parent = _edges.getValue(edge * 2);
            int child = _edges.getValue(edge * 2 + 1);

            if ( parent == child )
                {
                String message = "invalid tree structure encountered, edge "; // $NON-NLS-1$
                message = message + Integer.toString(edge);
                message = message + ", parent and child have the same index"; // $NON-NLS-1$
                message = message + Integer.toString(child);

                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE, message);
                }
            }

        // create a TreeUtil to help us
        TreeUtilBase tutil = new TreeUtil(_edges);

        // keep track of the actual resolved number of nodes (this will be the user's number or
        // the number based on the edge specification)
        if ( numNodes == -1 )
            numNodes = 1 + tutil.getMaxNode();

        // edges collected while walking the tree from the root
        ArrayInt childEdges = new ArrayInt(new Dimensions(0));

        // as long as the list of edges forms a tree, then we should have one root
        ArrayInt roots = tutil.getRootNodes();
        int rootSize = roots.getNumValues();
        // Several roots means a forest, not a tree.
        if ( rootSize > 1 )
            {
            String errorRoots = "non-tree structure encountered, more than one root node identified; roots at "; // $NON-NLS-1$
            for ( int i = 0; i < rootSize; i++ )
                {
                errorRoots = errorRoots + Integer.toString(roots.getValue(i));
                if ( i < rootSize - 1 )
                    errorRoots = errorRoots + ", "; // $NON-NLS-1$
                }
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_EDGE, errorRoots);
            }
        else if ( rootSize == 0 )
            {
            String errorMessage = "non-tree structure encountered, no root found, tree could contain loops"; // $NON-NLS-1$
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_EDGE, errorMessage);
            }

        // check that no child node is reached twice and that the root is not a child;
        // a tree is a graph in which each node is connected
        // to one, and only one, preceeding node.
        Vector queue = new Vector();
        Vector checked = new Vector();
        // insert the root as both checked and in the queue so that we ensure that
        // the root does not appear as a child anywhere
        checked.add(new Integer(roots.getValue(0)));
        queue.add(new Integer(roots.getValue(0)));

        // Breadth-first walk from the root; a child already in checked has a second parent or
        // closes a loop, and the component rejects it.
        while ( queue.size() > 0 )
            {
            // pop the front up off the queue
            int activeNodeIndex = ((Integer) queue.elementAt(0)).intValue();
            queue.removeElementAt(0);

            // look at each of the child nodes of the active node
            TreeIterator childiter = tutil.childNodeIterator(activeNodeIndex);
            while ( childiter.hasMoreNodes() )
                {
                // get the child node index
                int childIndex = childiter.nextNode();

                // check for parent and child with same index
                // or child that is in the checked list
                // (we have seen it before in another parent's child list)
                if ( childIndex == activeNodeIndex
                        || checked.contains(new Integer(childIndex)) )
                    {
                    String message = "non-tree structure encountered, child node index "; // $NON-NLS-1$
                    message = message + Integer.toString(childIndex);
                    message = message + " is either connected to itself, has multiple parents or is in a loop"; // $NON-NLS-1$

                    throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT, E_INVALID_EDGE,
                            message);
                    }

                // add the edge pair to the edges
                childEdges.pushBack(activeNodeIndex);
                childEdges.pushBack(childIndex);

                // add the child node to the list of active nodes
                queue.add(new Integer(childIndex));
                checked.add(new Integer(childIndex));
                }
            }
        SimpleTreeLayoutUtil ret = new SimpleTreeLayoutUtil(this,
                getTreeLayout(), numNodes);
        ret.setEdges(childEdges);

        // Writes the resolved count back through the one-element array, which simpleUpdate uses as
        // an in/out parameter.
        numNodesIsInputOutput[0] = numNodes;
        return ret;
        }

    // check and get the coordinate values and whether they are monotonic
    private ArrayFloat _getCoordsFromField(ArrayInt activeNodes, DataArray field)
        {
        // pull out the values and make sure they are monotonic
        ArrayPointFloat3 values;
        values = new ArrayPointFloat3(field.getValuesAtIndices(activeNodes));

        ArrayFloat retvals = new ArrayFloat(new Dimensions(
                values.getDimensions()));

        // see if we have to check that we are monotonically increasing
        int n = retvals.getNumValues();

        // Fails if no leaf nodes exist, because index 0 is read without a size check.
        retvals.setValue(0, values.getValue(0).getValue(0));

        if ( n > 1 )
            {
            retvals.setValue(1, values.getValue(1).getValue(0));

            boolean ismonotonicincreasing;
            // The first two leaves set the direction; equal values count as decreasing, so the
            // check that follows will reject a later equal value.
            if ( retvals.getValue(0) < retvals.getValue(1) )
                ismonotonicincreasing = true;
            else
                ismonotonicincreasing = false;

            // check for strict monotony based (either increasing or decreasing)
            for ( int i = 2; i < n; i++ )
                {
                // return null as the node layout is not monotonic
                retvals.setValue(i, values.getValue(i).getValue(0));

                if ( ismonotonicincreasing
                        && retvals.getValue(i) <= retvals.getValue(i - 1) )
                    return null;

                if ( !ismonotonicincreasing
                        && retvals.getValue(i) >= retvals.getValue(i - 1) )
                    return null;
                }
            }
        return retvals;
        }

    private void _clearTree()
        {
        _coordArray = null;
        _labelsArray = null;
        _nodeData = new Map();
        _edgeData = new Map();
        // The edge array starts empty rather than null, so createEdge can push onto it directly.
        _edges = new ArrayInt(new Dimensions(0));
        }
    private void _appendData(DataArray owner, Object appendArray,
            Object appendNullIndicator)
        {
        // create an array version of the appended array
        Class rclass = owner.getDataClass();
        ArrayUtil.Result result = null;
        // Values are converted to the owner's element class so appended data matches the existing
        // type.
        result = ArrayUtil.createArray(rclass, appendArray, appendNullIndicator);

        ArrayUtil.appendArray(owner, result.getArray(), result.getNullMask());
        sendUpdateNeeded();
        }

    private void _appendVerts(ArrayPointFloat3 verts, NullMask vertsNullMask)
            throws ComponentException
        {
        // The first call stores the given array and mask as they are; later calls append values
        // and mask together so their lengths stay aligned.
        if ( _coordArray == null )
            {
            // coordinate array didn't exist, so create a new one
            _coordArray = new DataArray(verts);
            _coordArray.setNullMask(vertsNullMask);
            }
        else
            {
            // the array existed, so append to it
            ArrayUtil.appendArray(_coordArray, verts, vertsNullMask);
            }
        sendUpdateNeeded();
        }

    private void _appendLabels(ArrayString labels, NullMask labelsNullMask)
            throws ComponentException
        {

        // append to or create the labels array
        if ( _labelsArray == null )
            {
            _labelsArray = new DataArray(labels);
            _labelsArray.setNullMask(labelsNullMask);
            }
        else
            ArrayUtil.appendArray(_labelsArray, labels, labelsNullMask);
        sendUpdateNeeded();
        }
    private DataArray _createDataArray(Class targetClass, Object o,
            Object nullIndicator, DataTagEnum tag)
        {
        Class tclass = targetClass;
        ArrayUtil.Result result;
        result = ArrayUtil.createArray(tclass, o, nullIndicator);

        // create a data array object
        DataArray da = new DataArray(result.getArray());

        if ( result.getNullMask() != null )
            da.setNullMask(result.getNullMask());

        // tag it with the enum
        da.setTag(tag);

        return da;
        }

    private HierarchicalAxisMapImpl _createHierarchicalAxisMap(
            SimpleTreeLayoutUtil tutil, ArrayFloat coords)
        {
        // The exception is only reported as an event and not thrown; building continues with null
        // coordinates.
        if ( coords == null )
            generateComponentExceptionEvent(new ComponentException(this,
                    ExceptionTypeEnum.COMPONENT, E_AXISMAP_CREATION,
                    "Could not add coordinates to the output hierarchical axismap, " // $NON-NLS-1$
                            + "the tree leaf node coordinates are non-monotonic")); // $NON-NLS-1$

        HierarchicalAxisMapImpl axismap = new HierarchicalAxisMapImpl(tutil
                .getEdges(), coords);

        // Bin ranges exist only for the computed layout; user coordinates provide no bin
        // boundaries.
        if ( _coordArray == null )
            axismap.setBinRangeCoords(tutil.createBinRangeCoordinates());

        // add the labels for each of the nodes in the tree
        if ( _labelsArray == null )
            // do nothing
            ;
        else
            {
            ArrayString labels = new ArrayString(_labelsArray.getValues());
            ArrayInt ints;

            if ( labels != null )
                {
                int numLevels = tutil.getNumLevels();
                // store the labels at each level of the axismap
                for ( int level = 0; level < numLevels; level++ )
                    {
                    ints = tutil.getLevelNodes(level);
                    ArrayString levelLabels = labels.getValuesAtIndicesString(ints);
                    axismap.setValuesAtLevel(levelLabels, level);
                    }
                }
            }
        // return the newly created axismap
        return axismap;
        }

    // start of inner class definition
    // a special TreeUtil class specifically for laying the tree out
    public static class SimpleTreeLayoutUtil extends TreeUtil
        {
        private SimpleTreeLayoutEnum _treeSpacing;
        private int _numNodes;
        private ArrayPointFloat3 _coords;
        private ArrayFloat _binRangeCoordinates;
        private final TreeFieldBuilder _owner;

        public SimpleTreeLayoutUtil(TreeFieldBuilder owner,
                SimpleTreeLayoutEnum treeSpacing)
            {
            _owner = owner;
            _treeSpacing = treeSpacing;
            _numNodes = -1;
            }

        public SimpleTreeLayoutUtil(TreeFieldBuilder owner,
                SimpleTreeLayoutEnum treeSpacing, int numNodes)
            {
            _owner = owner;
            _treeSpacing = treeSpacing;
            _numNodes = numNodes;
            }

        /**
         * Changing the spacing drops both cached arrays so the next request recomputes them with
         * the new widths.
         */
        public void setStyle(SimpleTreeLayoutEnum s)
            {
            _treeSpacing = s;
            _coords = null;
            _binRangeCoordinates = null;
            }

        public ArrayPointFloat3 createTreeCoordinates()
            {
            if ( _coords == null )
                computeCoords();

            return _coords;
            }

        public ArrayFloat createBinRangeCoordinates()
            {
            if ( _binRangeCoordinates == null )
                computeCoords();

            return _binRangeCoordinates;
            }

        /**
         * Fills _coords and _binRangeCoordinates together, so either lazy getter triggers both;
         * with zero nodes both stay null and callers receive null.
         */
        private void computeCoords()
            {
            int numNodes;

            // figure out how many nodes to layout
            if ( _numNodes == -1 )
                {
                // base layout on the edges data
                numNodes = getMaxNode() + 1;
                }
            else
                {
                // base layout on the number of nodes passed in,
                // which should be at least as big as edges structure
                numNodes = _numNodes;

                // The given node count must cover every index used by an edge, otherwise
                // coordinates would be written past the end of _coords.
                if ( numNodes <= getMaxNode() )
                    throw new Error("invalid number of nodes specified"); // $NON-NLS-1$
                }

            if ( numNodes == 0 )
                {
                // _coords and _binRangeCoordinates are null
                return;
                }

            // get the leaf nodes
            Dimensions dim = new Dimensions(numNodes);
            ArrayInt leafNodes = getLeafNodes();
            int numLeaves = (int) leafNodes.getNumValues();
            int numLevels = getNumLevels();

            // allocate coordinate and binrangecoordinate arrays
            _coords = new ArrayPointFloat3(new Dimensions(numNodes));
            // One more entry than leaves, because the bin edges bracket every leaf: n leaves need
            // n+1 boundaries.
            _binRangeCoordinates = new ArrayFloat(new Dimensions(numLeaves + 1));

            // layout the leaf nodes starting with binRangeCoordinate 0
            float x = 0, binsize;
            float y;

            for ( int i = 0; i < numLeaves; i++ )
                {
                int node = leafNodes.getValue(i);
                // Level counts up from the deepest level, so the deepest leaves get level 0; with
                // LINEAR spacing their width is 0 and they share one x position with the next
                // bin's start.
                int level = numLevels - getNodeDepth(node);
                y = level;
                // Each leaf takes a bin of this width starting at the running x; e.g. CONSTANT
                // with three leaves gives bins [0,1], [1,2], [2,3] and leaf x values 0.5, 1.5,
                // 2.5.
                binsize = computeWidth(level);

                // store current value in binrange coordinate
                _binRangeCoordinates.setValue(i, x);

                // set coord in center of bin
                _coords.setValue(node, new PointFloat3(x + 0.5f * binsize, y,
                        0.0f));

                x += binsize;
                }

            // store value of x at i=numLeaves
            _binRangeCoordinates.setValue(numLeaves, x);

            // iterate from last to first level
            // placing each node over the midpoint
            // of its first and last child
            for ( int level = numLevels - 2; level >= 0; level-- )
                {
                // Same y rule as for leaves: the root (level 0) gets the largest y, numLevels, so
                // the tree is drawn with the root on top.
                y = numLevels - level;

                TreeIterator liter = levelIterator(level);
                TreeIterator citer;

                while ( liter.hasMoreNodes() )
                    {
                    // liter is iterating over the nodes in this level
                    int node = liter.nextNode();
                    float start, end;

                    // citer iterates over this node's children
                    citer = childNodeIterator(node);

                    // A node with no children at this level is a leaf and keeps the position set
                    // in the leaf pass.
                    if ( citer.hasMoreNodes() )
                        {
                        start = _coords.getValue(citer.nextNode()).getValue(0);
                        end = start;
                        while ( citer.hasMoreNodes() )
                            {
                            end = _coords.getValue(citer.nextNode())
                                    .getValue(0);
                            }

                        // The parent sits midway between its first and last child only, e.g.
                        // children at x 0.5, 1.5 and 4.0 put the parent at 2.25, regardless of the
                        // middle child.
                        _coords.setValue(node, new PointFloat3(
                                (start + end) * 0.5f, y, 0.0f));
                        }
                    }
                }
            }
        float computeWidth(int level)
            {
            if ( _treeSpacing == SimpleTreeLayoutEnum.CONSTANT )
                return 1.0f;

            if ( _treeSpacing == SimpleTreeLayoutEnum.LINEAR )
                return (float) level;

            if ( _treeSpacing == SimpleTreeLayoutEnum.GEOMETRIC )
                return (float) (1 << level);

            // Reached only for a layout value other than the three handled above.
            throw new Error("unknown SimpleTreeSpacing specified"); // $NON-NLS-1$
            }
        }
    // end of inner class definition

    // start of inner class Map.
    // This is a cheap combination Vector and Hashtable.

    // it maintaines a Hash of incramented indices that map to
    // Objects using an internal array.  The array re-sizes
    // to _allocIncrement number of entries larger if its current
    // size is maxed out, and then it copies the old ones.
    static class Map
        {
        private int _id;
        private Object[] _array;
        private static int _allocIncrement = 256;
        private int _allocSize;

        public Map()
            {
            _allocSize = _allocIncrement; // start with one increment of entries
            _id = 0;
            _array = new Object[_allocSize];
            }

        /**
         * Counts every key issued, including removed ones, so callers iterating up to size() must
         * skip null slots.
         */
        public int size()
            {
            return _id;
            }

        public int put(Object o)
            {
            // Grows by 256 slots each time the array is full, copying existing entries; the keys
            // themselves never change.
            if ( _id >= _allocSize )
                {
                // re-size the array
                Object[] newarray = new Object[_allocSize + _allocIncrement];
                for ( int i = 0; i < _allocSize; i++ )
                    newarray[i] = _array[i];

                _allocSize += _allocIncrement;
                _array = newarray;
                }

            _array[_id] = o;

            // Post-increment returns the slot just filled and advances the next key.
            return _id++;
            }

        public Object remove(int index)
            {
            Object o = null;

            // Indices that were never issued return null, the same as removed ones, so callers
            // treat both as invalid.
            if ( index < 0 || index >= _id )
                o = null;
            else
                {
                o = _array[index];
                _array[index] = null;
                }
            return o;
            }

        public Object get(int index)
            {
            Object o = null;

            if ( index < 0 || index >= _id )
                o = null;
            else
                o = _array[index];
            return o;
            }
        } // end of inner class Map
    }
