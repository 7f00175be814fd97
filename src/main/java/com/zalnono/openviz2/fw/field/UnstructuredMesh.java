package com.zalnono.openviz2.fw.field;

/**
 * UnstructuredMesh is an unstructured mesh which uses cell set
 * constructs to define its layout.
 */
public class UnstructuredMesh
extends
	MeshBase
{
	/*************************************************************************
	 * Create an empty UnstructuredMesh with given coordinate array.
	 * 
	 * @param  coordArray  The coordinate array to associate with the mesh.
	 *
	 * @ndoc
	 */
	public UnstructuredMesh(
		IDataArray coordArray
		)
	{
		super(MeshTypeEnum.UNSTRUCTURED, coordArray);
	}

	/*************************************************************************
	 * Add the given CellSet to this UnstructuredMesh.
	 * 
	 * @param  cellSet  A CellSet to be added to the UnstructuredMesh.
	 *
	 * @ndoc
	 */
	public void addCellSet(ICellSet cellSet)
	{
		// This overrides the inherited method only to make it public; all of the work is done in
		// MeshBase.
		super.addCellSet(cellSet);
	}
}
