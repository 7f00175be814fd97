package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * UnstructuredField is an unstructured mesh field that defines its mesh
 * by specifying cell sets.
 */
public class UnstructuredField
extends
	FieldBase
{
	/*************************************************************************
	 * Create an empty UnstructuredField with given coordinates.
	 * 
	 * @param coords	PointFloat3's which define the node locations of the mesh.
	 */
	public UnstructuredField(
		ArrayPointFloat3 coords
		)
	{
		// The point array is wrapped as the mesh coordinates; the mesh starts with no cell sets,
		// which are added later through addCellSet.
		super(new UnstructuredMesh(new DataArray(coords)));
	}

	/*************************************************************************
	 * Add the given cell set to the UnstructuredField.
	 * 
	 * @param cellSet The cell set to add to the field.
	 */
	public void addCellSet(ICellSet cellSet)
	{
		((UnstructuredMesh) getMesh()).addCellSet(cellSet);
	}

	/*************************************************************************
	 * Add the given data array to the cell sets of the UnstructuredField.
	 * 
	 * @param dataArray Data array to add to the cells of the field.
	 */
	public void addCellSetData(IDataArray dataArray)
	{
		((UnstructuredMesh) getMesh()).addCellSetData(dataArray);
	}
}
