package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;

/**
 * Appends each boundary edge or face as its own line or quad cell set. Corner nodes shared by
 * several edges or faces are copied once per piece, not merged.
 */
public class BoundaryAlgorithm
{
	private IField			_field;
	private boolean			_edges;
	private boolean     	_faces;
	
	private FieldBase		_outField;
	private UnstructuredMesh _outMesh;
	private int _inDims[];
	/**
	 * Number of nodes appended to the output so far. Each new cell set's node indices start at
	 * this offset.
	 */
	private int _nodeCount;


public BoundaryAlgorithm(IField field, boolean edges, boolean faces)
{
	super();
	_field = field;
	_edges = edges;
	_faces = faces;
	_outField = null;
	_inDims = null;
	_nodeCount = 0;
}


/**
 * Builds the boundary edges and/or faces of the input field's structured mesh
 */
public IField compute()
{
	// Must run before the create methods, which append to the coordinate and node data arrays it
	// creates.
	initOutField();

	// Also fills _inDims. Meshes with zero or more than three dimensions fall to default and yield
	// a field with no nodes and no cells.
	switch ( getInputDimensions() )
	{
	case 3:
		if ( _edges )
			createEdges3D();
		if ( _faces )
			createFaces3D();
		break;
	case 2:
		if ( _edges )
			createEdges2D();
		if ( _faces )
			createFaces2D();
		break;
	case 1:
		if ( _edges )
			createEdges1D();
		break;
	default:
		break;
	}

	return _outField;
}


private void createEdges1D()
{
	int left[] = new int[1];
	int right[] = new int[1];

	left[0] 	= 0;
	// Section bounds are inclusive. For dims {5}, nodes 0..4 give 4 segments.
	right[0] 	= _inDims[0] - 1;
	
	addLine( _inDims[0], left, right );
}


private void createEdges2D()
{
	int left[] = new int[2];
	int right[] = new int[2];

	// line on bottom of input set
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= 0;
	
	addLine( _inDims[0], left, right );

	// line on top of input set
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= _inDims[1] - 1;
	right[1] 	= _inDims[1] - 1;
	
	addLine( _inDims[0], left, right );

	// line on left side of input set
	left[0] 	= 0;
	right[0] 	= 0;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	
	addLine( _inDims[1], left, right );

	// line on right side of input set
	left[0] 	= _inDims[0] - 1;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	
	addLine( _inDims[1], left, right );
}


private void createEdges3D()
{
	int left[] = new int[3];
	int right[] = new int[3];

	// line on bottom of input set
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= 0;
	left[2] 	= 0;
	right[2] 	= 0;
	
	// The twelve edges of the volume, each traversed along a single axis with the other two
	// indices fixed at 0 or dims-1.
	addLine( _inDims[0], left, right );

	// line on top of input set
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= _inDims[1] - 1;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= 0;
	
	addLine( _inDims[0], left, right );

	// line on left side of input set
	left[0] 	= 0;
	right[0] 	= 0;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= 0;
	
	addLine( _inDims[1], left, right );

	// line on right side of input set
	left[0] 	= _inDims[0] - 1;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= 0;
	
	addLine( _inDims[1], left, right );

	// line on bottom of input set, back plane
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= 0;
	left[2] 	= _inDims[2] - 1;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[0], left, right );

	// line on top of input set, back plane
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= _inDims[1] - 1;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= _inDims[2] - 1;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[0], left, right );

	// line on left side of input set, back plane
	left[0] 	= 0;
	right[0] 	= 0;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= _inDims[2] - 1;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[1], left, right );

	// line on right side of input set, back plane
	left[0] 	= _inDims[0] - 1;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= _inDims[2] - 1;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[1], left, right );

	// line on left side of volume, down
	left[0] 	= 0;
	right[0] 	= 0;
	left[1] 	= 0;
	right[1] 	= 0;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[2], left, right );

	// line on right side of volume, down
	left[0] 	= _inDims[0] - 1;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= 0;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[2], left, right );
	
	// line on left side of volume, up
	left[0] 	= 0;
	right[0] 	= 0;
	left[1] 	= _inDims[1] - 1;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[2], left, right );
	
	// line on right side of volume, up
	left[0] 	= _inDims[0] - 1;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= _inDims[1] - 1;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;
	
	addLine( _inDims[2], left, right );
}


private void createFaces2D()
{
	int left[] = new int[2];
	int right[] = new int[2];

	//plane 0
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;

	addQuadMesh( _inDims[0], _inDims[1], left, right );
}


private void createFaces3D()
{
	int left[] = new int[3];
	int right[] = new int[3];
	
	//plane 0
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= 0;

	// Six faces, each a two-axis section with the third index fixed. Counts are passed in axis
	// order, so the lower axis is beginCount.
	addQuadMesh( _inDims[0], _inDims[1], left, right );

	//plane 1, back
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= _inDims[2] - 1;
	right[2] 	= _inDims[2] - 1;

	addQuadMesh( _inDims[0], _inDims[1], left, right );

	//plane 2, left
	left[0] 	= 0;
	right[0] 	= 0;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;

	addQuadMesh( _inDims[1], _inDims[2], left, right );

	//plane 3, right
	left[0] 	= _inDims[0] - 1;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;

	addQuadMesh( _inDims[1], _inDims[2], left, right );

	//plane 4, bottom
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= 0;
	right[1] 	= 0;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;

	addQuadMesh( _inDims[0], _inDims[2], left, right );

	//plane 5, top
	left[0] 	= 0;
	right[0] 	= _inDims[0] - 1;
	left[1] 	= _inDims[1] - 1;
	right[1] 	= _inDims[1] - 1;
	left[2] 	= 0;
	right[2] 	= _inDims[2] - 1;

	addQuadMesh( _inDims[0], _inDims[2], left, right );
}


/**
 * Creates the empty output field with node data matching the input field
 */
private void initOutField()
{
	// new field for output data
	// Create empty points
	ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
	DataArray coordData = new DataArray(points);
	_outMesh = new UnstructuredMesh(coordData);

	_outField = new FieldBase(_outMesh);

	// Copy transform over from input field
	_outField.setTransform(_field.getTransform());
			
	// Create node data for each input node data
	FieldAdapter inputField = new FieldAdapter(_field);
	DataArrayAdapter adapter = new DataArrayAdapter();

	for (int ii = 0; ii < inputField.getNumNodeData(); ii++)
	{
		inputField.getNodeData(ii, adapter);
		// Create array of same type and bounds
		Array newArray = ArrayUtil.pseudoCloneArray(adapter,0);
		DataArray newData = _outField.addArrayAsNodeData(newArray);		
		// Copy extents
		if (Common.isDataTypeNumeric(adapter.getDataClass()))
			newData.setExtents(adapter.getExtents());
		if (adapter.getNullMask() != null)
		{
			// Initialize null mask to have no values in it
			NullMask mask = new NullMask(new Dimensions(0));
			// Empty mask so addNodeData can append mask sections. An output mask exists exactly
			// when the input has one, matching the check there.
			newData.setNullMask(mask);
		}
		// Copy tag
		newData.setTag(adapter.getTag());		
	}	
}


/**
 * first and last are inclusive index corners of a section of the input coordinates, appended to
 * the output coordinates.
 */
void addCoordinates(int first[], int last[] )
{
	// Get input points
	FieldAdapter fieldAdapter = new FieldAdapter( _field );
	MeshAdapter meshAdapter = new MeshAdapter();
	FieldAdapter fieldAdapterOut = new FieldAdapter( _outField );
	MeshAdapter meshAdapterOut = new MeshAdapter();
	
	fieldAdapter.getMesh(meshAdapter);
	fieldAdapterOut.getMesh(meshAdapterOut);
	
	// Get the coordinates of this section
	DataArrayAdapter coordAdapter = new DataArrayAdapter();
	meshAdapter.getCoordinates(coordAdapter);
	Array coords = coordAdapter.getSection(new Dimensions(first), new Dimensions(last));
	DataArrayAdapter coordAdapterOut = new DataArrayAdapter();
	meshAdapterOut.getCoordinates(coordAdapterOut);	
	ArrayUtil.appendArray(coordAdapterOut.getValues(),coords);
}


private void addNodeData(int first[], int last[] )
{
	// Get input and output fields
	FieldAdapter fieldAdapter = new FieldAdapter( _field );
	FieldAdapter fieldAdapterOut = new FieldAdapter( _outField );
	DataArrayAdapter dataAdapter = new DataArrayAdapter();
	DataArrayAdapter dataAdapterOut = new DataArrayAdapter();
	
	for (int ii = 0; ii < fieldAdapter.getNumNodeData(); ii++) {
		fieldAdapter.getNodeData(ii, dataAdapter);
		// Output node data ii matches input ii because initOutField added them in the same order.
		fieldAdapterOut.getNodeData(ii, dataAdapterOut);

		ArrayUtil.appendArray(dataAdapterOut.getValues(),dataAdapter.getSection(new Dimensions(first), new Dimensions(last)));
		
		if (dataAdapter.getNullMask() != null)
			dataAdapterOut.getNullMask().appendNullMask(dataAdapter.getNullMaskSection(new Dimensions(first), new Dimensions(last)));
	}
}


private void addLine(int nodes, int first[], int last[] )
{
	// A single-node edge has no segments, so nothing is appended. This keeps coordinates and cells
	// in step.
	if ( nodes < 2 )
		return;

	addCoordinates( first, last );
	addNodeData( first, last );

	// cell set data
	ArrayInt cellSetData = new ArrayInt(new Dimensions(0));
	// Consecutive pairs form segments. For nodes=4 and _nodeCount=10 the pairs are (10,11),
	// (11,12), (12,13).
	for ( int ii = 0; ii < nodes - 1; ii++ )
	{
		cellSetData.pushBack( _nodeCount + ii );
		cellSetData.pushBack( _nodeCount + ii + 1 );
	}

	LineCellSet outputCellSet = new LineCellSet(cellSetData);
	_outMesh.addCellSet(outputCellSet);
	// Advance only after the indices are built, since they are relative to the old count.
	_nodeCount += nodes;
}


private void addQuadMesh( int beginCount, int endCount, int first[], int last[] )
{
	// A face needs at least two nodes along both axes to form a quad.
	if ( beginCount < 2 || endCount < 2 )
		return;

	addCoordinates( first, last );
	addNodeData( first, last );

	// cell set data
	ArrayInt cellSetData = new ArrayInt(new Dimensions(beginCount, endCount ));
	int index=0;

	for ( int ii = 0; ii < endCount; ii++ )
	{
		for ( int jj = 0; jj < beginCount; jj++ )
		{
			int offset = _nodeCount + (ii * beginCount) + jj;
			cellSetData.setValue( index++, offset );
		}
	}


	QuadrilateralMeshCellSet tmpCellSet = new QuadrilateralMeshCellSet(cellSetData);
	_outMesh.addCellSet(tmpCellSet);
	_nodeCount += beginCount * endCount;
}


/**
 * Stores the input mesh dimensions and returns their count
 */
private int getInputDimensions()
{
	IDataArray coordData = _field.getMesh().getCoordinates();
	// Kept for the create methods. These methods only run after this call.
	_inDims = coordData.getDimensions().getDimensions();
	return coordData.getDimensions().getNumDimensions();
}
}
