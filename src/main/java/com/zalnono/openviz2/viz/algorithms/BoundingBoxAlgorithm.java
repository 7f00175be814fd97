/*
 * Outlines the input mesh's coordinate extents as a new line field. compute reads two corner rows
 * from the coordinate extents and builds the eight box corners from them. It joins the corners
 * with twelve line segments and gives the result the input field's transform.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;

public class BoundingBoxAlgorithm
{
	private IField			_inField;
	/**
	 * Set on each call to compute; it stays null until a mesh is found.
	 */
	private FieldBase		_outField;

/**
 * Only stores the field; all work is done in compute.
 */
public BoundingBoxAlgorithm(IField field)
{
	super();
	_inField = field;
}


/**
 * Builds a line field outlining the extents of the input mesh
 */
public IField compute()
{
	// Ensure field is valid
	IMesh mesh = _inField.getMesh();

	// A field without a mesh yields null rather than an empty outline.
	if (mesh == null)
		return null;

	// Get bounds of input set
	IDataArray coordData = mesh.getCoordinates();
	// Row 0 of the extents gives one corner of the box and row 1 the opposite corner, each as x,
	// y, z.
	ArrayPointFloat3 extents = new ArrayPointFloat3(coordData.getExtents());


	// Create the corner points of the bounding box
	ArrayPointFloat3 bboxPoints = new ArrayPointFloat3(new Dimensions(0));

	// Corner index i takes x from row (i & 1), y from row ((i >> 1) & 1) and z from row ((i >> 2)
	// & 1), so corner 0 is all row 0, corner 7 is all row 1, and corner 5 is x and z from row 1
	// with y from row 0.
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(0).getValue(0),
		extents.getValue(0).getValue(1),
		extents.getValue(0).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(1).getValue(0),
		extents.getValue(0).getValue(1),
		extents.getValue(0).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(0).getValue(0),
		extents.getValue(1).getValue(1),
		extents.getValue(0).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(1).getValue(0),
		extents.getValue(1).getValue(1),
		extents.getValue(0).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(0).getValue(0),
		extents.getValue(0).getValue(1),
		extents.getValue(1).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(1).getValue(0),
		extents.getValue(0).getValue(1),
		extents.getValue(1).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(0).getValue(0),
		extents.getValue(1).getValue(1),
		extents.getValue(1).getValue(2)));
	bboxPoints.pushBack(new PointFloat3(
		extents.getValue(1).getValue(0),
		extents.getValue(1).getValue(1),
		extents.getValue(1).getValue(2)));

		// Define the edges of this box
		ArrayInt bboxCellSet = new ArrayInt(new Dimensions(24));

		// Entries are read in pairs, one segment per pair. The first eight entries loop the
		// z-row-0 face as 0-1, 1-3, 3-2, 2-0.
		bboxCellSet.setValue(0,0);
		bboxCellSet.setValue(1,1);
		bboxCellSet.setValue(2,1);
		bboxCellSet.setValue(3,3);
		bboxCellSet.setValue(4,3);
		bboxCellSet.setValue(5,2);
		bboxCellSet.setValue(6,2);
		bboxCellSet.setValue(7,0);
		// The same loop is shifted by 4 for the z-row-1 face.
		bboxCellSet.setValue(8,4);
		bboxCellSet.setValue(9,5);
		bboxCellSet.setValue(10,5);
		bboxCellSet.setValue(11,7);
		bboxCellSet.setValue(12,7);
		bboxCellSet.setValue(13,6);
		bboxCellSet.setValue(14,6);
		bboxCellSet.setValue(15,4);
		// These four pairs join each corner i to corner i+4 along z.
		bboxCellSet.setValue(16,0);
		bboxCellSet.setValue(17,4);
		bboxCellSet.setValue(18,1);
		bboxCellSet.setValue(19,5);
		bboxCellSet.setValue(20,3);
		bboxCellSet.setValue(21,7);
		bboxCellSet.setValue(22,2);
		bboxCellSet.setValue(23,6);

		// new field for output
		UnstructuredMesh outMesh = new UnstructuredMesh(new DataArray(bboxPoints));
		_outField = new FieldBase(outMesh);
			
		// add cell set to output mesh
		LineCellSet tmpCellSet = new LineCellSet(bboxCellSet);
		outMesh.addCellSet(tmpCellSet);	

		// Copy transform over from input field
		_outField.setTransform(_inField.getTransform());

	return _outField;
}
}
