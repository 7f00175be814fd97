package com.zalnono.openviz2.fw.field;

/**
 * Provides access to an interface in the Mesh class.
 * <P>
 * <B>Category:</B> Field
 *
 * @avs.module Visualization
 */
public class MeshAdapter {
	/**
	 * The collections are cached in attach, so changes to which collection the mesh returns
	 * afterwards are not seen until attach is called again.
	 */
	IMesh _mesh;
	ICellSetCollection _cellSetCollection;
	IDataArrayCollection _cellSetDataCollection;

	/**
	 * @avs.exclude
	 */
	public MeshAdapter() {}
	
	/**
	 * @avs.exclude
	 */
	public MeshAdapter(IMesh mesh) {
		attach(mesh);
	}
	
	/**
	 * Attaches an IMesh to this adapter.
	 * 
	 * @param mesh the mesh to attach.
	 */
	public void attach(IMesh mesh) {
		_mesh = mesh;
		// attach needs a non-null mesh, because it dereferences it straight away.
		_cellSetCollection = _mesh.getCellSetCollection();
		_cellSetDataCollection = _mesh.getCellSetDataCollection();
	}
	
	/**
	 * Gets a cellset from the attached mesh.
	 * 
	 * @param cellSetIndex the requested cellset.
	 * @param cellSetAdapter the CellSetAdapter to attach to the cellset.
	 * 
	 */		
	public void getCellSet(int cellSetIndex, CellSetAdapter cellSetAdapter) {
		cellSetAdapter.attach(_cellSetCollection.getCellSet(cellSetIndex));
	}	

	/**
	 * Get the mesh's coordinate array and attach the provided DataArrayAdapter to it.
	 * 
	 * @param dataArrayAdapter the DataArrayAdapter to attach to.
	 * 
	 */		
	public void getCoordinates(DataArrayAdapter dataArrayAdapter) {
		dataArrayAdapter.attach(_mesh.getCoordinates());
	}	
	
	/**
	 * Returns the mesh's type.
	 * 
	 * @return the mesh type.
	 */
	public MeshTypeEnum getType() {
		return _mesh.getType();
	}
	
	/**
	 * Returns the number of cellsets in this mesh.
	 * 
	 * @return the number of cellsets.
	 */
	public int getNumCellSets() {
		return _cellSetCollection.getNumCellSets();
	}	
	
	/**
	 * Returns the number of cellset data arrays in this mesh.
	 * 
	 * @return the number of cellset data arrays.
	 */
	public int getNumCellSetData() {
		// A null data collection is reported as zero arrays, but getCellSetData does not guard
		// against null in the same way.
		return (_cellSetDataCollection == null) ? 0:_cellSetDataCollection.getNumDataArrays();
	}	
	
	/**
	 * Gets a cellset data array from the attached mesh.
	 * 
	 * @param dataArrayIndex the requested data array.
	 * @param dataArrayAdapter the DataArrayAdapter to attach to the data array.
	 * 
	 */		
	public void getCellSetData(int dataArrayIndex, DataArrayAdapter dataArrayAdapter) {
		dataArrayAdapter.attach(_cellSetDataCollection.getDataArray(dataArrayIndex));
	}	
	
	/**
	 * Returns the IMesh interface for the mesh object used in this adapter.
	 * 
	 * @return the mesh.
	 */
	public IMesh getInterface() {
		return _mesh;
	}
}
