package com.zalnono.openviz2.fw.field;

/**
 * TreeMesh inherits from MeshBase.  It defines a mesh
 * that is tree shaped.
 *
 * @see IField
 * @see FieldBase
 */
public class TreeMesh extends MeshBase {

	/**
	 * Constructs a tree mesh with the specified coordinates.
	 * @param newCoordinates The coordinates for this mesh.
	 */
	public TreeMesh(IDataArray newCoordinates) {
    	super(MeshTypeEnum.TREE, newCoordinates);
    	// Field initializers run after super(...) returns, so _cellSet already holds an empty
    	// TreeCellSet at this point.
    	addCellSet(_cellSet);
	}

	/**
	 * Gets the cell set for this mesh.
	 * @return The cell set for this mesh.
	 */
	public TreeCellSet getCellSet() { return _cellSet; }

	/**
	 * Sets the cell set for this mesh.
	 * @param newCellSet The new cell set for this mesh.
	 */
	public void setCellSet(TreeCellSet newCellSet) {
		// A null argument is ignored and the current cell set stays in place.
		if (newCellSet == null) {
			return;
		}

		// The collection is cleared first so the mesh holds exactly one cell set.
		_cellSetCollection.removeAllElements();
		_cellSet = newCellSet;
    	addCellSet(_cellSet);
	}

    /**
     * Gets the coordinate array for this mesh.
     * @return Coordinates array for this mesh.
     */
    public IDataArray getCoordinates() { return _coordinates; }

    // Protected Member Variables
	protected TreeCellSet		_cellSet = new TreeCellSet();
}
