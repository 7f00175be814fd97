package com.zalnono.openviz2.fw.field;

 /**
 * A mesh composed of a set of points connected with line segments.  The line segments
 * are represented by a connectivity/loop array pair, which must reside in the LineCellSet.
 * @see LineCellSet
 * <P>
 * <B>Category:</B> Field
 *
 * @avs.module Visualization
 * 
 */

public class NetworkMesh extends MeshBase {
	
	protected LineCellSet _cellSet;
	
	/**
	 * Creates a mesh using the supplied coordinates to represent points connected via the single <code>LineCellSet</code>.
	 * The cell set may be replaced using the <code>setCellSet()</code> method.
	 * @param <IDataArray> coordinates
	 */
	public NetworkMesh(IDataArray coordinatesDataArray) {
		super(MeshTypeEnum.NETWORK, coordinatesDataArray);
		// A network mesh always holds exactly one LineCellSet, which is created empty and can be
		// replaced later.
		_cellSet = new LineCellSet();
		addCellSet(_cellSet);
	}
	
    /**
     * Gets the single cell set of this mesh.
     * 
     * @return The LineCellSet
     */
	public LineCellSet getCellSet() {
		return _cellSet;
	}	
	
    /**
     * Sets the single cell set of this mesh.
     * 
     * @param cellSet
     */
	public void setCellSet(LineCellSet cellSet) {
		// A null argument is ignored, so the mesh always keeps its current cell set.
		if(cellSet == null) {
			return;
		}
		// The collection is cleared first so that the new cell set is the only entry and the
		// one-cell-set rule holds.
		_cellSetCollection.removeAllElements();
		_cellSet = cellSet;
		addCellSet(_cellSet);
	}		
	
    /**
     * Gets the mesh coordinates.
     */
    public IDataArray getCoordinates() {
        return _coordinates;
    }
	
}
