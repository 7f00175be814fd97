package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Triangulator;

/**
	Adapter class for triangle cell sets.<br>
	This class allows clients to treat all supported cell types as
	triangles. All cell types are internally converted to this
	format.<br>
	<br>
	In addition to the triangle cell type, this class supports the following
	types and will internally convert to triangles:
	<ul>
		<li><code>QuadrilateralCellSet</code>
		<li><code>QuadrilateralMeshCellSet</code>
		<li><code>ConvexPolygonCellSet</code>
		<li><code>NonConvexPolygonCellSet</code>
	</ul>
	<br>
 */
public class TriangleCellSetAdapter extends CellSetAdapter
{
	/**
		Invokes superclass constructor.
	 */
	public TriangleCellSetAdapter() 
	{
	}

	/** 
		Constructs a <code>TriangleCellSetAdapter</code> instance
		backed by the specified cell set.
		<br>
		@param cellSet the cell set to use to populate the adapter.
	*/
	public TriangleCellSetAdapter(ICellSet cellSet) 
	{
		// Only the six cell types listed here can be split into triangles; any other type is
		// rejected with an Error before any field is set.
		CellTypeEnum cellType = cellSet.getType();
		if (cellType != CellTypeEnum.TRIANGLE && 
			cellType != CellTypeEnum.TRIANGLE_STRIP &&
			cellType != CellTypeEnum.QUADRILATERAL &&
			cellType != CellTypeEnum.QUADRILATERAL_MESH &&
			cellType != CellTypeEnum.CONVEX_POLYGON &&
			cellType != CellTypeEnum.NONCONVEX_POLYGON)
		{
			throw new Error("Invalid cell type");
		}

		_cellType = cellType;
		_cellSet = cellSet;
		// The cell data is kept so that getCellData can expand each per-cell value to one value
		// per triangle.
		_cellDataCollection = cellSet.getCellDataCollection(); 
		_numCellDatas = _cellDataCollection.getNumDataArrays();
	}

    /**
		Return an array of the node indices that make up this
		cell. <code>loopOffsets</code> is an in-out parameter
		which can be an empty array on input, and is always set
		on return to contain the offset of each loop within 
		<code>loopConnectivityList</code>, followed by the length of 
		<code>loopConnectivityList</code>.<br>
		<br>
		@param index index of the cell whose nodes you want to obtain (in)
		@param nodeIndices the nodes for the specified cell (out) 
		@param loopOffsets the offsets of the loops for the specified cell (in/out)
 	*/
	public void getNodeIndicesForCell(int index, 
							    	  ArrayInt nodeIndices,
									  ArrayInt loopOffsets) 
	{
		// Every branch below yields exactly one triangle, so the loop offsets always describe a
		// single loop of three nodes: {0, 3}.
		CellIndexFlags indexFlags = _cellSet.getIndexFlags();
		int numVerts = 3;

		loopOffsets.growTo(2);
		loopOffsets.resetSize(2);
		loopOffsets.setValue(0, 0);
		loopOffsets.setValue(1, numVerts);

		nodeIndices.growTo(numVerts);
		nodeIndices.resetSize(numVerts);
		if (_cellType == CellTypeEnum.TRIANGLE)
		{
			for (int i = 0; i < numVerts; i++)
			{
				// Without connectivity, triangle cells use consecutive nodes, e.g. cell 4 gives
				// nodes 12, 13 and 14.
				nodeIndices.setValue(i, index * numVerts + i);
			}
			if (indexFlags.isConnectivity())
			{
				// The connectivity list is fetched once and cached in _connectivityArray; the
				// cache is shared by all cell types and later calls.
				if (_connectivityArray == null)
				{
					_connectivityArray = _cellSet.getNodeConnectivityList();
				}
				for(int i = 0; i < numVerts; i++)
				{
					nodeIndices.setValue(i, 
						_connectivityArray.getValue(nodeIndices.getValue(i)));
				}
			}
		}
		else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
		{
			// This starts as the total node count of the strip and is reduced below to the
			// triangle count.
			int numCells =  (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
			int nodeIndex = index;
			int triInStrip = index;
			if (indexFlags.isLoop())
			{
				// Need to compute number of cells. Yes number of cells, not nodes. The total
				// number of nodes is numCells + 2 * numLoops. Imagine joining the loops 
				// into a single large loop. A non-loop triangle strip can have n cells and
				// n+2 nodes. However, the loops separate the large loop into n different
				// cells. One can imagine cutting the loops apart into numLoops different
				// pieces. Figure it out from there...
				ArrayInt loopConnectivityOffsets = _cellSet.getLoopConnectivityOffsets();
				int numLoops = loopConnectivityOffsets.getNumValues() - 1;
				// Each loop of n nodes yields n - 2 triangles, so two nodes per loop are taken off
				// the total.
				numCells -=  2 * numLoops;
				for (int i = 0; i < numLoops; i++)
				{
					// The first loop whose end offset is beyond this triangle's last node decides
					// the shift; nodeIndex becomes index plus twice that loop's position i.
					if (index + 2 * i + 2 < loopConnectivityOffsets.getValue(i+1))
					{
						nodeIndex = index + 2 * i;
						triInStrip = nodeIndex - loopConnectivityOffsets.getValue(i);
						break;
					}
				}
			}
			// An index outside 0 to numCells - 1 leaves the three node values unchanged from their
			// previous contents.
			if (index >= 0 && index < numCells)
			{
				nodeIndices.setValue(0, nodeIndex + 0);
				nodeIndices.setValue(1, nodeIndex + 1);
				nodeIndices.setValue(2, nodeIndex + 2);
				// Alternate strip triangles have their last two nodes swapped to keep a consistent
				// winding across the strip.
				if ((triInStrip & 1) == 1)
				{
					// flip odd cells of the strip
					int tmpVal = nodeIndices.getValue(1);
					nodeIndices.setValue(1, nodeIndices.getValue(2));
					nodeIndices.setValue(2, tmpVal);
				}
				if (indexFlags.isConnectivity())
				{
					if (_connectivityArray == null)
					{
						_connectivityArray = _cellSet.getNodeConnectivityList();
					}
					nodeIndices.setValue(0, 
						_connectivityArray.getValue(nodeIndices.getValue(0)));
					nodeIndices.setValue(1, 
						_connectivityArray.getValue(nodeIndices.getValue(1)));
					nodeIndices.setValue(2, 
						_connectivityArray.getValue(nodeIndices.getValue(2)));
				}
			}
		}
		else if (_cellType == CellTypeEnum.QUADRILATERAL)
		{
			// Even index: triangle 0,1,3 of the quad
			// Odd index: triangle 3,1,2 of the quad
			int quadLabel = index >> 1;
			int[] indices = new int[4];

			indices[0] = quadLabel * 4 + 0;
			indices[1] = quadLabel * 4 + 1;
			indices[2] = quadLabel * 4 + 2;
			indices[3] = quadLabel * 4 + 3;
			if (indexFlags.isConnectivity())
			{
				if (_connectivityArray == null)
				{
					_connectivityArray = _cellSet.getNodeConnectivityList();
				}
				indices[0] = _connectivityArray.getValue(indices[0]);
				indices[1] = _connectivityArray.getValue(indices[1]);
				indices[2] = _connectivityArray.getValue(indices[2]);
				indices[3] = _connectivityArray.getValue(indices[3]);
			}
			// Both triangles share the edge from node 1 to node 3, the diagonal of the quad.
			if ((index & 1) == 0)
			{
				// non-flip
				nodeIndices.setValue(0, indices[0]);
				nodeIndices.setValue(1, indices[1]);
				nodeIndices.setValue(2, indices[3]);
			}
			else
			{
				// flip
				nodeIndices.setValue(0, indices[3]);
				nodeIndices.setValue(1, indices[1]);
				nodeIndices.setValue(2, indices[2]);
			}
		}
		else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
		{
			int quadLabel = index >> 1;
			Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
			int dim0 = dimensions.getDimension(0);
			int dim1 = dimensions.getDimension(1);
			// A mesh of dim0 by dim1 nodes holds (dim0 - 1) * (dim1 - 1) quads, and each row has
			// dim0 - 1 quads.
			int numCells = (dim0 - 1) * (dim1 - 1);

			// Example with dim0 = 4: quadLabel 4 is row 1, column 1, giving nodes 5, 6, 10 and 9.
			int rowNum = quadLabel / (dim0 - 1);
			int colNum = quadLabel % (dim0 - 1);

			// CCW order
			int[] indices = new int[4];
			indices[0] = rowNum * dim0 + colNum;
			indices[1] = rowNum * dim0 + colNum + 1;
			indices[2] = (rowNum + 1) * dim0 + colNum + 1;
			indices[3] = (rowNum + 1) * dim0 + colNum;
			if (indexFlags.isConnectivity())
			{
				if (_connectivityArray == null)
				{
					_connectivityArray = _cellSet.getNodeConnectivityList();
				}
				indices[0] = _connectivityArray.getValue(indices[0]);
				indices[1] = _connectivityArray.getValue(indices[1]);
				indices[2] = _connectivityArray.getValue(indices[2]);
				indices[3] = _connectivityArray.getValue(indices[3]);
			}
			// The split matches the QUADRILATERAL case, so both triangles share the node 1 to node
			// 3 diagonal.
			if ((index & 1) == 0)
			{
				// non-flip
				nodeIndices.setValue(0, indices[0]);
				nodeIndices.setValue(1, indices[1]);
				nodeIndices.setValue(2, indices[3]);
			}
			else
			{
				// flip
				nodeIndices.setValue(0, indices[3]);
				nodeIndices.setValue(1, indices[1]);
				nodeIndices.setValue(2, indices[2]);
			}
		}
		else if (_cellType == CellTypeEnum.CONVEX_POLYGON)
		{
			if (indexFlags.isLoop())
			{
				// Look for the loop associated with this index
				ArrayInt loopOffsets2 = _cellSet.getLoopConnectivityOffsets();
				int nLoops = loopOffsets2.getNumValues() - 1;
				// triLabel is the index of the first triangle in loop i. For loops of 5 and 4
				// nodes, triangles 0 to 2 belong to the first loop and 3 to 4 to the second.
				int triLabel = 0;
				for (int i = 0; i < nLoops; i++)
				{
				 	int loOffset = loopOffsets2.getValue(i);
					int hiOffset = loopOffsets2.getValue(i+1);
					int numIndices = hiOffset - loOffset;

					if (index < triLabel + (numIndices - 2))
					{
						// The convex polygon is fanned around the first node of its loop, so
						// triangle k of the loop uses nodes lo, lo + k + 1 and lo + k + 2.
						nodeIndices.setValue(0, loOffset);
						nodeIndices.setValue(1, (index - triLabel) + loOffset + 1);
						nodeIndices.setValue(2, (index - triLabel) + loOffset + 2);
						if (indexFlags.isConnectivity())
						{
							if (_connectivityArray == null)
							{
								_connectivityArray = _cellSet.getNodeConnectivityList();
							}
							nodeIndices.setValue(0, 
								_connectivityArray.getValue(nodeIndices.getValue(0)));
							nodeIndices.setValue(1, 
								_connectivityArray.getValue(nodeIndices.getValue(1)));
							nodeIndices.setValue(2, 
								_connectivityArray.getValue(nodeIndices.getValue(2)));
						}
						break;
					}
					else
					{
						triLabel += (numIndices - 2);
					}
				}
			}
			else
			{
				// Triangle fan
				nodeIndices.setValue(0, 0);
				nodeIndices.setValue(1, index + 1);
				nodeIndices.setValue(2, index + 2);
				if (indexFlags.isConnectivity())
				{
					if (_connectivityArray == null)
					{
						_connectivityArray = _cellSet.getNodeConnectivityList();
					}
					nodeIndices.setValue(0, 
						_connectivityArray.getValue(nodeIndices.getValue(0)));
					nodeIndices.setValue(1, 
						_connectivityArray.getValue(nodeIndices.getValue(1)));
					nodeIndices.setValue(2, 
						_connectivityArray.getValue(nodeIndices.getValue(2)));
				}
			}
		}
		else if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
		{
			// Nonconvex polygons need the coordinates for triangulation, so the mesh must be set
			// first.
			if (_coordArray == null)
			{
				throw new Error("Haven't called SetMesh");
			}

			// A new triangulator is built on every call, and the whole loop is triangulated just
			// to pick one triangle from it.
			Triangulator triangulator = new Triangulator(true);
			triangulator.setVertices(_coordArray);
			// See if we can find the polygon that we want.
			if (indexFlags.isLoop())
			{
				// Look for the loop associated with this index
				ArrayInt loopOffsets2 = _cellSet.getLoopConnectivityOffsets();
				int nLoops = loopOffsets2.getNumValues() - 1;
				int triLabel = 0;
				for (int i = 0; i < nLoops; i++)
				{
				 	int loOffset = loopOffsets2.getValue(i);
					int hiOffset = loopOffsets2.getValue(i+1);
					int numIndices = hiOffset - loOffset;
					int numLoopTris = numIndices - 2;

					if (index < triLabel + numLoopTris)
					{
						ArrayInt localNodeIndices = 
							new ArrayInt(new Dimensions(numIndices));
						for (int j = 0; j < numIndices; j++)
						{
							localNodeIndices.setValue(j, loOffset + j);
						}
						if (indexFlags.isConnectivity())
						{
							if (_connectivityArray == null)
							{
								_connectivityArray = _cellSet.getNodeConnectivityList();
							}
							for(int m = 0; m < numIndices; m++)
							{
								localNodeIndices.setValue(m, 
									_connectivityArray.getValue(localNodeIndices.getValue(m)));
							}
						}
						// Found the loop. Now triangulate and get the
						// appropriate triangle
						triangulator.reset();
						triangulator.addLoop(localNodeIndices);
						ArrayInt polyTriIndices = triangulator.getTriangles();
						// The triangulator returns three node indices per triangle, so triangle k
						// of the loop starts at 3 * k.
						int offset = index - triLabel;
						nodeIndices.setValue(0, polyTriIndices.getValue(3 * offset + 0));
						nodeIndices.setValue(1, polyTriIndices.getValue(3 * offset + 1));
						nodeIndices.setValue(2, polyTriIndices.getValue(3 * offset + 2));
						
						break;
					}
					triLabel += numLoopTris;
				}
			}
		}
	}

	/**
		Get the number of nodes that constitute a corner for the cell
	 	specified by <code>cellIndex</code>.
		<br>
		@param cellIndex the index of the cell for which to find the number
						 of corner nodes.
		@return The number of nodes that constitute a corner for the
				cell specified by <code>cellIndex</code>.
	 */
	public int getNumCornerNodesForCell(int cellIndex)
	{ 
		// Every adapted cell is a triangle, so there are always three corner nodes and no mid
		// nodes.
		return 3;
	}

	/**
		Return the total number of nodes in the cell, including both 
		'corner' and 'mid' nodes (i.e. all nodes). For most cell types,
		this is the same as <code>getNumCornerNodesForCell()</code>.<br>
		<br>
		@param cellIndex the index of the cell for which to find the number
						 of corner nodes.
		@return The number of nodes in the cell specifiedd by <code>cellIndex</code>.
	 */
	public int getNumNodesForCell(int cellIndex)
	{ 
		return 3;
	}

	/**
		Return the cell type that this adapter appears as for clients. This is
		used by clients to determine a concrete API class to instantiate that
		is appropriate for this cell type.
		<br>
		@return The <code>CellTypeEnum</code> value that represents the cell
				types supported by this adapter.
	 */
	public CellTypeEnum getType()
	{
		return CellTypeEnum.TRIANGLE;
	}

	/**
		Compute normals per vertex.
		<br>
		@param connectivity the connectivity list used to describe the topology.
							If null, the adapter will obtain it.
		@return the computed normals.
	 */
	public ArrayPointFloat3 computeVertexNormals(ArrayInt connectivity)
	{
		if (_coordArray == null)
		{
			throw new Error("Haven't called SetMesh");
		}

		ArrayPointFloat3 cellCoords = _coordArray;
		Dimensions dimensions = cellCoords.getDimensions();
		int numVerts = (int)dimensions.getProduct();

		if (connectivity == null)
		{
			connectivity = getNodeConnectivityList();
		}

		// Three indices per triangle; any trailing entries short of a full triangle are ignored.
		int numCells = (int)connectivity.getDimensions().getProduct() / 3;

		ArrayPointFloat3 ret = new ArrayPointFloat3(dimensions);
		for (int i = 0; i < numVerts; i++)
		{
			PointFloat3 vec = new PointFloat3();
			ret.setValue(i, vec);
		}

		// The raw cross products are summed without normalising, so each triangle's contribution
		// is weighted by its area; the sums are normalised at the end.
		for (int i = 0; i < numCells; i++)
		{
			int[] cellPointIndices = new int[3];
			PointFloat3[] quad = new PointFloat3[3];
			for (int c = 0; c < 3; c++)
			{
				cellPointIndices[c] = connectivity.getValue(i * 3 + c);
			}

			// compute a normal
			for (int c = 0; c < 3; c++)
			{
				quad[c] = new PointFloat3(cellCoords.getValue(cellPointIndices[c]));
			}
			PointFloat3 u = new PointFloat3(quad[1]);
			u.subtract(quad[0]);
			PointFloat3 v = new PointFloat3(quad[2]);
			v.subtract(quad[0]);
			PointFloat3 uCrossV = new PointFloat3(u);
			// The normal direction follows the node order of the triangle, so swapping two nodes
			// reverses it.
			uCrossV.crossProduct(v);

			for (int c = 0; c < 3; c++)
			{
				PointFloat3 currNormal = ret.getValue(cellPointIndices[c]);
				currNormal.add(uCrossV);
			}
		}
		for (int i = 0; i < numVerts; i++)
		{
			PointFloat3 currNormal = ret.getValue(i);
			currNormal.normalize();
		}
		
		return ret;
	}

	/**
		Compute normals per cell.
		<br>
		@param connectivity the connectivity list used to describe the topology.
							If null, the adapter will obtain it.
		@return the computed normals.
	 */
	public ArrayPointFloat3 computeFacetNormals(ArrayInt connectivity)
    {
		if (_coordArray == null)
		{
			throw new Error("Haven't called SetMesh");
		}

		ArrayPointFloat3 cellCoords = _coordArray;
		int numVerts = (int)_coordArray.getDimensions().getProduct();

		if (connectivity == null)
		{
			connectivity = getNodeConnectivityList();
		}

		int numCells = (int)connectivity.getDimensions().getProduct() / 3;

		ArrayPointFloat3 ret = new ArrayPointFloat3(new Dimensions(numCells));
		for (int i = 0; i < numCells; i++)
		{
			int[] cellPointIndices = new int[3];
			PointFloat3[] quad = new PointFloat3[3];
			for (int c = 0; c < 3; c++)
			{
				cellPointIndices[c] = connectivity.getValue(i * 3 + c);
			}

			// compute a normal
			for (int c = 0; c < 3; c++)
			{
				quad[c] = new PointFloat3(cellCoords.getValue(cellPointIndices[c]));
			}
			PointFloat3 u = new PointFloat3(quad[1]);
			u.subtract(quad[0]);
			PointFloat3 v = new PointFloat3(quad[2]);
			v.subtract(quad[0]);
			PointFloat3 uCrossV = new PointFloat3(u);
			uCrossV.crossProduct(v);
			// Unlike the vertex normals, each facet normal is normalised on its own.
			uCrossV.normalize();

			ret.setValue(i, uCrossV);
		}
		
		return ret;
    }


	/**
		Return the number of cells in this cell set
	 */
	public int getNumCells()
	{
		int ncells = 0;
		CellTypeEnum type = _cellSet.getType();

		// The count is in triangles: one per triangle cell, two per quad, and n - 2 per polygon
		// loop.
		if (type == CellTypeEnum.TRIANGLE ||
			type == CellTypeEnum.TRIANGLE_STRIP)
		{
			ncells = _cellSet.getNumCells();
		}
		else if (type == CellTypeEnum.QUADRILATERAL ||
				 type == CellTypeEnum.QUADRILATERAL_MESH)
		{
			// 2 per quad
			ncells = 2 * _cellSet.getNumCells();
		}
		else if (type == CellTypeEnum.CONVEX_POLYGON ||
				 type == CellTypeEnum.NONCONVEX_POLYGON)
		{
			int totalNumNodes = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
			// This is the number of offsets, one more than the number of loops.
			int numLoops = _cellSet.getNumLoopConnectivityOffsets();
			// For each loop, the cell area can be decomposed into n - 2 triangles, where
			// n is the number of nodes in the loop. Therefore, we can slightly simplify
			// the expression for the number of triangles for a polygonal cell set
			ncells = totalNumNodes - 2 * (numLoops - 1);
		}
		return ncells;
	}

	/**
		Attach the data values for the specified cell data to the specified adapter,
		with one value for each triangle the cells are split into.
		<br>
		@param cellDataNumber Index of the cell-centered data set to adapt. (in)
		@param dataArrayAdapter The adapter into which the data should be placed (out)
	 */
	public void getCellData(int cellDataNumber, DataArrayAdapter dataArrayAdapter)
	{
		CellTypeEnum type = _cellSet.getType();

		if (type == CellTypeEnum.TRIANGLE ||
			type == CellTypeEnum.TRIANGLE_STRIP)
		{
			IDataArray dataArray = _cellDataCollection.getDataArray(cellDataNumber);
			// easy
			dataArrayAdapter.attach(dataArray);
		}
		else if (type == CellTypeEnum.QUADRILATERAL ||
				 type == CellTypeEnum.QUADRILATERAL_MESH)
		{
			// For quads each value is repeated for the two triangles of its quad, so the index
			// array is 0, 0, 1, 1, 2, 2 and so on.
			DataArrayAdapter dataArrayAdapterTmp =
				new DataArrayAdapter(_cellDataCollection.getDataArray(cellDataNumber));
				
			int nCells = dataArrayAdapterTmp.getNumValues();
			Dimensions nCellsDims = new Dimensions(2 * nCells);
			ArrayInt indexArray = new ArrayInt(nCellsDims);
			for (int i = 0; i < nCells; i++)
			{
				indexArray.setValue(2 * i + 0, i);
				indexArray.setValue(2 * i + 1, i);
			}
			Array subArray = dataArrayAdapterTmp.getValuesAtIndices(indexArray);
			DataArray newDataArray = new DataArray(subArray);
			newDataArray.setTag(dataArrayAdapterTmp.getTag());
			newDataArray.setLabel(dataArrayAdapterTmp.getLabel());
			// The null mask is gathered with the same index array so that it stays aligned with
			// the expanded values.
			newDataArray.setNullMask(dataArrayAdapterTmp.getNullMaskAtIndices(indexArray));
			dataArrayAdapter.attach(newDataArray);
		}
		else if (type == CellTypeEnum.CONVEX_POLYGON ||
				 type == CellTypeEnum.NONCONVEX_POLYGON)
		{
			int totalNumNodes = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
			int numLoops = _cellSet.getNumLoopConnectivityOffsets();

			// This uses the same triangle count formula as getNumCells, so the expanded data lines
			// up with the triangle indices.
			int totalNumTris = totalNumNodes - 2 * (numLoops - 1);
			_cellSet.getNodeConnectivityList();
			ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();

			// Setup scatter data operation
			DataArrayAdapter dataArrayAdapterTmp =
				new DataArrayAdapter(_cellDataCollection.getDataArray(cellDataNumber));
			ArrayInt indexArray = new ArrayInt(new Dimensions(totalNumTris));
			// Each triangle of a loop takes the data value of that loop
			int triIndex = 0;
			for (int i = 0; i < numLoops - 1; i++)
			{
				int loopOffsetLo = 0;
				int loopOffsetHi = totalNumNodes - 1;
				if (loopOffsets != null)
				{
					loopOffsetLo = loopOffsets.getValue(i);
					loopOffsetHi = loopOffsets.getValue(i+1);
				}

				// A loop with n nodes adds n - 2 copies of the loop's own index i.
				for (int j = loopOffsetLo; j < loopOffsetHi - 2; j++)
				{
					indexArray.setValue(triIndex, i);
					triIndex++;
				}
			}
			Array subArray = dataArrayAdapterTmp.getValuesAtIndices(indexArray);
			DataArray newDataArray = new DataArray(subArray);
			newDataArray.setTag(dataArrayAdapterTmp.getTag());
			newDataArray.setLabel(dataArrayAdapterTmp.getLabel());
			newDataArray.setNullMask(dataArrayAdapterTmp.getNullMaskAtIndices(indexArray));
			dataArrayAdapter.attach(newDataArray);
		}
	}

	/**
		Return the counts for each polygon in this cell set (1 for triangle strip,
		2 for quad mesh, etc.)
	 */
	public ArrayInt getCellCounts()
	{
		// The counts are per original cell, giving how many triangles each cell becomes in the
		// adapter's numbering.
		int numCells = _cellSet.getNumCells();
		ArrayInt cellCounts = new ArrayInt(new Dimensions(numCells));
		CellTypeEnum type = _cellSet.getType();
		if (type == CellTypeEnum.TRIANGLE ||
			type == CellTypeEnum.TRIANGLE_STRIP)
		{
			for (int i = 0; i < numCells; i++)
			{
				cellCounts.setValue(i, 1);
			}
		}
		else if (type == CellTypeEnum.QUADRILATERAL ||
				 type == CellTypeEnum.QUADRILATERAL_MESH)
		{
			for (int i = 0; i < numCells; i++)
			{
				cellCounts.setValue(i, 2);
			}
		}
		else if (type == CellTypeEnum.CONVEX_POLYGON ||
				 type == CellTypeEnum.NONCONVEX_POLYGON)
		{
			// See if the cell set utilizes the loops
			ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();

			// Without loop offsets the whole connectivity list must form a single polygon.
			if (loopOffsets == null)
			{
				if (numCells != 1)
				{
					throw new Error("Invalid loop connectivity array");
				}
				cellCounts.setValue(0,
					(int)_cellSet.getNodeConnectivityListDimensions().getProduct() - 2);
			}
			else
			{
				// With loops there must be one offset per cell plus the end offset.
				if (loopOffsets.getNumValues() != numCells + 1)
				{
					throw new Error("Invalid loop connectivity array");
				}
				for (int i = 0; i < numCells; i++)
				{
					// Length of each polygon is given by successive delts of the loop offsets,
					// and the result is the length minus 2
					cellCounts.setValue(i, 
						loopOffsets.getValue(i+1) - loopOffsets.getValue(i) - 2);
				}
			}
		}
		return cellCounts;
	}

    /**
		Return an array of loop connectivity offsets. The size of the
		returned arrays is the number of loops plus one. The loop
		connectivity offset array should never be null. If there is
		an embedded loop connectivity array, the offsets are into that
		array. Otherwise, the offsets are taken to be into the regular
		node connectivity array.
		@return the loop connectivity vertex offset
	 */
	public ArrayInt getLoopConnectivityOffsets()
	{
		// The offsets span the whole triangle connectivity list as a single loop, with three
		// indices per triangle.
		int nCells = getNumCells();

		int[] p = new int[2];

		p[0] = 0;
		p[1] = 3 * nCells;
		return new ArrayInt(p);
	}

	/**
		Return the loop offsets.
		@return the loop offsets
	 */
	public ArrayInt getLoopOffsets()
	{
		// Only one loop is described, covering offsets 0 to 2.
		int[] p = new int[2];

		p[0] = 0;
		p[1] = 2;
		return new ArrayInt(p);
	}

	/**
		Return the node connectivity list of the triangles the cells are
		split into, three node indices per triangle.
		@return the triangle node connectivity list, or null if the cell type
				is not supported
	 */
	public ArrayInt getNodeConnectivityList()
	{
		if (_cellType == CellTypeEnum.TRIANGLE)
		{
			Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
			ArrayInt connectivity = _cellSet.getNodeConnectivityList();
			// Implicit triangle connectivity is materialised as 0, 1, 2, … so callers always
			// receive an explicit list.
			if (connectivity == null)
			{
				// Implicit connectivity: nodes are used in order
				int numIndices = (int)dimensions.getProduct();
				int[] indices = new int[numIndices];
				for (int i = 0; i < numIndices; i++)
				{
					indices[i] = i;
				}
				connectivity = new ArrayInt(indices);
			}
			return connectivity;
		}
		if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
		{
			int numCells = _cellSet.getNumCells();
			Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
			int numLoopOffsets = _cellSet.getNumLoopConnectivityOffsets();
			Array connectivity = _cellSet.getNodeConnectivityList();
			Array loopOffsets = _cellSet.getLoopConnectivityOffsets();
			int dim0 = dimensions.getDimension(0);
			int[] triIndices = new int[3 * numCells];
			int[] nodes = null;
			int[] offsets = null;
			if (connectivity != null)
			{
				nodes = (int[])connectivity.getNativeArray();
			}
			if (loopOffsets != null)
			{
				offsets = (int[])loopOffsets.getNativeArray();
			}
			int triIndex = 0;
			// The number of loop offsets is one more than the number of strips; each strip of n
			// nodes gives n - 2 triangles.
			for (int i = 0; i < numLoopOffsets - 1; i++)
			{
				// 1: keep node order of the next triangle, 0: flip it
				int parity = 1;
				int loOffset;
				int hiOffset;
				if (offsets == null)
				{
					loOffset = 0;
					hiOffset = dim0;
				}
				else
				{
					loOffset = offsets[i];
					hiOffset = offsets[i + 1];
				}
				for (int j = loOffset; j < hiOffset - 2; j++)
				{
					int node0;
					int node1;
					int node2;
					if (nodes == null)
					{
						node0 = j;
						node1 = j + 1;
						node2 = j + 2;
					}
					else
					{
						node0 = nodes[j];
						node1 = nodes[j + 1];
						node2 = nodes[j + 2];
					}
					if (parity == 0)
					{
						triIndices[3 * triIndex + 0] = node0;
						triIndices[3 * triIndex + 1] = node2;
						triIndices[3 * triIndex + 2] = node1;
						parity = 1;
					}
					else
					{
						triIndices[3 * triIndex + 0] = node0;
						triIndices[3 * triIndex + 1] = node1;
						triIndices[3 * triIndex + 2] = node2;
						parity = 0;
					}
					triIndex++;
				}
			}
			return new ArrayInt(triIndices);
		}
		if (_cellType == CellTypeEnum.QUADRILATERAL)
		{
			int numCells = _cellSet.getNumCells();
			int numTris = 2 * numCells;
			// These results are discarded; only the connectivity list is used.
			_cellSet.getNodeConnectivityListDimensions();
			_cellSet.getNumLoopConnectivityOffsets();
			ArrayInt connectivity = _cellSet.getNodeConnectivityList();
			_cellSet.getLoopConnectivityOffsets();
			int[] triIndices = new int[3 * numTris];
			ArrayInt ret = new ArrayInt(triIndices);
			for (int i = 0; i < numCells; i++)
			{
				int node0 = 4 * i;
				int node1 = 4 * i + 1;
				int node2 = 4 * i + 2;
				int node3 = 4 * i + 3;
				if (connectivity != null)
				{
					node0 = connectivity.getValue(node0);
					node1 = connectivity.getValue(node1);
					node2 = connectivity.getValue(node2);
					node3 = connectivity.getValue(node3);
				}
				// Triangles 0,1,3 and 3,1,2 of the quad
				ret.setValue(3 * (2 * i) + 0, node0);
				ret.setValue(3 * (2 * i) + 1, node1);
				ret.setValue(3 * (2 * i) + 2, node3);
				ret.setValue(3 * (2 * i + 1) + 0, node3);
				ret.setValue(3 * (2 * i + 1) + 1, node1);
				ret.setValue(3 * (2 * i + 1) + 2, node2);
			}
			return ret;
		}
		if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
		{
			Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
			int dim0 = dimensions.getDimension(0);
			int dim1 = dimensions.getDimension(1);
			int numTris = 2 * ((dim0 - 1) * (dim1 - 1));
			ArrayInt connectivity = _cellSet.getNodeConnectivityList();
			int triIndex = 0;
			int[] indices = new int[4];
			ArrayInt ret = new ArrayInt(new Dimensions(3 * numTris));
			// The mesh is walked row by row, with dim0 nodes per row, so output triangles follow
			// quad order and each quad gives two triangles.
			for (int row = 0; row < dim1 - 1; row++)
			{
				for (int col = 0; col < dim0 - 1; col++)
				{
					int base = row * dim0 + col;
					// CCW order
					indices[0] = base;
					indices[1] = base + 1;
					indices[2] = base + dim0 + 1;
					indices[3] = base + dim0;
					if (connectivity != null)
					{
						indices[0] = connectivity.getValue(indices[0]);
						indices[1] = connectivity.getValue(indices[1]);
						indices[2] = connectivity.getValue(indices[2]);
						indices[3] = connectivity.getValue(indices[3]);
					}
					ret.setValue(3 * triIndex + 0, indices[0]);
					ret.setValue(3 * triIndex + 1, indices[1]);
					ret.setValue(3 * triIndex + 2, indices[3]);
					triIndex++;
					ret.setValue(3 * triIndex + 0, indices[3]);
					ret.setValue(3 * triIndex + 1, indices[1]);
					ret.setValue(3 * triIndex + 2, indices[2]);
					triIndex++;
				}
			}
			return ret;
		}
		if (_cellType == CellTypeEnum.CONVEX_POLYGON)
		{
			int totalNumNodes = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
			int numLoops = _cellSet.getNumLoopConnectivityOffsets();
			// The number of loop offsets is one more than the number of loops, so this equals the
			// sum of n - 2 over all loops.
			int totalNumTris = totalNumNodes - 2 * (numLoops - 1);
			ArrayInt connectivity = _cellSet.getNodeConnectivityList();
			ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
			int[] triIndices = new int[3 * totalNumTris];
			ArrayInt ret = new ArrayInt(triIndices);
			int triIndex = 0;
			for (int i = 0; i < numLoops - 1; i++)
			{
				int hiOffset;
				int loOffset;
				if (loopOffsets == null)
				{
					loOffset = 0;
					hiOffset = totalNumNodes;
				}
				else
				{
					loOffset = loopOffsets.getValue(i);
					hiOffset = loopOffsets.getValue(i + 1);
				}
				// Triangle fan around the first node of the loop
				for (int j = loOffset; j < hiOffset - 2; j++)
				{
					int node0;
					int node1;
					int node2;
					if (connectivity == null)
					{
						node0 = loOffset;
						node1 = j + 1;
						node2 = j + 2;
					}
					else
					{
						node0 = connectivity.getValue(loOffset);
						node1 = connectivity.getValue(j + 1);
						node2 = connectivity.getValue(j + 2);
					}
					ret.setValue(3 * triIndex + 0, node0);
					ret.setValue(3 * triIndex + 1, node1);
					ret.setValue(3 * triIndex + 2, node2);
					triIndex++;
				}
			}
			return ret;
		}
		if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
		{
			if (_coordArray == null)
			{
				throw new Error("Haven't called SetMesh");
			}
			ArrayPointFloat3 cellCoords = _coordArray;
			Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
			ArrayInt connectivity = _cellSet.getNodeConnectivityList();
			int numLoops = _cellSet.getNumLoopConnectivityOffsets();
			ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
			int totalNumNodes = (int)dimensions.getProduct();
			int totalNumTris = totalNumNodes - 2 * (numLoops - 1);
			// The result starts empty and grows with pushBack, because the triangulator decides
			// how many triangles each loop gives.
			ArrayInt ret = new ArrayInt(new Dimensions(0));
			Triangulator triangulator = new Triangulator(true);
			triangulator.setVertices(cellCoords);
			int triIndex = 0;
			for (int i = 0; i < numLoops - 1; i++)
			{
				int loOffset;
				int hiOffset;
				if (loopOffsets == null)
				{
					loOffset = 0;
					hiOffset = totalNumNodes;
				}
				else
				{
					loOffset = loopOffsets.getValue(i);
					hiOffset = loopOffsets.getValue(i + 1);
				}
				int numIndices = hiOffset - loOffset;
				int numLoopTris = numIndices - 2;
				ArrayInt localNodeIndices = new ArrayInt(new Dimensions(numIndices));
				if (connectivity == null)
				{
					for (int j = 0; j < numIndices; j++)
					{
						localNodeIndices.setValue(j, loOffset + j);
					}
				}
				else
				{
					for (int j = 0; j < numIndices; j++)
					{
						localNodeIndices.setValue(j, connectivity.getValue(loOffset + j));
					}
				}
				triangulator.reset();
				triangulator.addLoop(localNodeIndices);
				ArrayInt polyTriIndices = triangulator.getTriangles();
				// A loop for which the triangulator returns null adds no triangles.
				if (polyTriIndices != null)
				{
					int numTriIndices = (int)polyTriIndices.getDimensions().getProduct();
					// A loop of n nodes may give at most n - 2 triangles; more than that is
					// treated as an invalid triangulation.
					if (numTriIndices > 3 * numLoopTris)
					{
						throw new Error("Invalid triangulation");
					}
					for (int j = 0; j < numTriIndices; j++)
					{
						ret.pushBack(polyTriIndices.getValue(j));
					}
					triIndex += numTriIndices;
				}
			}
			return ret;
		}
		// Reached only for cell types the constructor would have rejected.
		return null;
	}
	
	/**
	 * This accepts the same six types as the constructor.
	 */
	public static boolean isAdaptable(CellTypeEnum type)
	{
		if (type == CellTypeEnum.TRIANGLE ||
			type == CellTypeEnum.TRIANGLE_STRIP ||
			type == CellTypeEnum.QUADRILATERAL ||
			type == CellTypeEnum.QUADRILATERAL_MESH ||
			type == CellTypeEnum.CONVEX_POLYGON ||
			type == CellTypeEnum.NONCONVEX_POLYGON)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public CellSetBase createCellSet()
	{
		return new TriangleCellSet();
	}

	public void attach(ICellSet cellSet)
	{
		// The connectivity list cached from the previous cell set is dropped.
		super.attach(cellSet);
		_connectivityArray = null;
	}

	private ArrayInt _connectivityArray = null;
}
