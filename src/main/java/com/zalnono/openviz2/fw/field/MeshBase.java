package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;

/*
 * Base class used by all meshes that handles boilerplate code.
 *
 * @avs.exclude
 */
public class MeshBase implements IMesh {
	protected CellSetCollection _cellSetCollection;
	protected IDataArray _coordinates;
	protected MeshTypeEnum _type;
	protected DataArrayCollection _cellSetDataCollection;
	
	public MeshBase(MeshTypeEnum type, IDataArray coordinates) {
		// Both collections always start empty, so the getters never return null for a MeshBase.
		_cellSetCollection = new CellSetCollection();
		_cellSetDataCollection = new DataArrayCollection();
		_type = type;
		_coordinates = coordinates;
	}
	
	public ICellSetCollection getCellSetCollection() {
		return _cellSetCollection;
	}
	
	public IDataArray getCoordinates() {
		return _coordinates;
	}
	
	public MeshTypeEnum getType() {
		return _type;
	}
	
	public IDataArrayCollection getCellSetDataCollection() {
		return _cellSetDataCollection;
	}
	
	/**
	 * Adds cell set data to this mesh based on the supplied input array.
	 * @param <Array> array
	 */
	public DataArray addArrayAsCellSetData(Array array) {	
		// The array is wrapped in a new DataArray, which is returned so the caller can work on the
		// exact instance that was added.
		DataArray dataArray = new DataArray(array);
		addCellSetData(dataArray);
		return dataArray;
	}
	
	/**
	 * Adds cell set data to this mesh.
	 * @param IDataArray
	 */
	public void addCellSetData(IDataArray dataArray) {
		_cellSetDataCollection.addDataArray(dataArray);		
	}	
	
	/**
	 * Adds a new cellset to this mesh.
	 *
	 * @param <ICellSet>
	 */
	protected void addCellSet(ICellSet cellSet) {
		_cellSetCollection.addCellSet(cellSet);		
	}
}
