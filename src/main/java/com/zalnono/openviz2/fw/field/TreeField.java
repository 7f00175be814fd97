package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * TreeField inherits from FieldBase.  It represents
 * data where the mesh and data cells can be thought of
 * as a tree.
 *
 * @see IField
 * @see FieldBase
 */
public class TreeField extends FieldBase {

	/**
	 * Constructs an empty TreeField.
	 */
	public TreeField() {
	}

    /**
     * Constructs a TreeField with the supplied coordinates.
     * @param coords Coordinates array for this object.
     */
    public TreeField(ArrayPointFloat3 coords) {
		// Create a data array and a tree mesh on it
		DataArray coordinatesArray = new DataArray(coords);
		// The mesh starts with its default empty TreeCellSet. Edges are added later through
		// getCellSet.
		_treeMesh = new TreeMesh(coordinatesArray);
	    // Create mesh
	    _mesh = _treeMesh;
	    // Create node data
	    _nodeDataCollection = new DataArrayCollection();
	}

    /**
     * Constructs a TreeField with the supplied coordinates and indices.
     * @param coords Coordinates array for this field.
     * @param indices Indices into the coordinates array.  Pairs of
     * indices specify an edge in the tree. The first index specifies a
     * parent node and the second index specifies a child node.
     */
    public TreeField(ArrayPointFloat3 coords, ArrayInt indices) {
		// Create a data array
		DataArray coordinatesArray = new DataArray(coords);
		// The TreeCellSet constructor throws on a null or malformed indices array, so in that case
		// _mesh is never assigned.
		_treeMesh = new TreeMesh(coordinatesArray);
	    // Create cell set
	    _treeMesh.setCellSet(new TreeCellSet(indices));
	    // Create mesh
	    _mesh = _treeMesh;
	    // Create node data
	    _nodeDataCollection = new DataArrayCollection();
	}

    /**
     * Constructs a TreeField containing the supplied TreeMesh object.
     * @param newMesh TreeMesh object to contain in this field.
     */
    public TreeField(TreeMesh newMesh) {
	    // Assign new mesh
	    _treeMesh = newMesh;
	    // The supplied mesh is held directly, so _treeMesh and _mesh refer to the same object.
	    _mesh = _treeMesh;
	    // Create node data
	    _nodeDataCollection = new DataArrayCollection();
    }

    /**
     * Adds a data array to the cell set data collection
     * of this object.
     * @param newData The data array to add.
     */
    public void addCellSetData(IDataArray newData) {
        // _treeMesh must be set, so this method and getCellSet cannot be used on a field built
        // with the no-argument constructor.
        _treeMesh.addCellSetData(newData);
    }

	/**
	 * Gets the cell set of this field.
	 *@return The Cell Set of this field
	 */
	public TreeCellSet getCellSet() {
        return _treeMesh.getCellSet();
    }


	// Protected Member Variables
	protected TreeMesh	_treeMesh;
}
