package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A cell set adapter for nonconvex polygons.
 * This adapter wraps a NONCONVEX_POLYGON cell set and presents it as a set of
 * polygon cells with an arbitrary number of nodes per polygon.
 */
public class NonconvexPolygonCellSetAdapter extends CellSetAdapter
{

    /**
     * Construct an empty nonconvex polygon cell set adapter.
     */
    public NonconvexPolygonCellSetAdapter()
    {
    }

	
	/**
	 * Construct a nonconvex polygon cell set adapter by wrapping an existing cell set.
	 *
	 * @param cellSet A nonconvex polygon cell set.
	 * @throws Error If cellSet is not a nonconvex polygon cell set.
	 */
	public NonconvexPolygonCellSetAdapter(ICellSet cellSet)
	{
		// The wrapped cell set's type is read first so a wrong type fails before any field of this
		// adapter is assigned.
		CellTypeEnum cellType = cellSet.getType();
		if (cellType != CellTypeEnum.NONCONVEX_POLYGON)
			throw new Error("Invalid cell type");
		_cellType = cellType;
		_cellSet = cellSet;
		_cellDataCollection = _cellSet.getCellDataCollection();
		_numCellDatas = _cellDataCollection.getNumDataArrays();
	}
	
	
	/**
	 * See CellSetAdapter#getCellType.
     * <BR>#editable# 
	 */
	public CellTypeEnum getCellType()
	{
		return CellTypeEnum.NONCONVEX_POLYGON;
	}
	
	
	/**
	 * See CellSetAdapter#getNumCells.
	 */
	public int getNumCells()
	{
		return _cellSet.getNumCells();
	}

	
	/**
	 * See CellSetAdapter#getNodeIndicesForCell.
	 */
	public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt cellLoopOffsets)
	{
		// Loop connectivity offsets hold one more entry than there are cells, so N offsets
		// describe N-1 polygons.
		int numCells = _cellSet.getNumLoopConnectivityOffsets() - 1;
		// An out-of-range index only empties the outputs and returns.
		if (cellIndex < 0 || cellIndex >= numCells)
		{
			nodeIndices.resetSize(0);
			cellLoopOffsets.resetSize(0);
			return;
		}

		int numNodes, offset;
		ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
		if (loopOffsets == null)
		{
			// Without offsets the whole connectivity list is one polygon starting at position 0,
			// e.g. dimensions {6} give one cell of 6 nodes.
			numNodes = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
			offset = 0;
		}
		else
		{
			offset = loopOffsets.getValue(cellIndex);
			// The node count is the gap between neighbouring offsets, e.g. offsets {0,5,9} give
			// cell 1 four nodes, starting at position 5.
			numNodes = loopOffsets.getValue(cellIndex+1) - offset;
		}
		
		// Each nonconvex polygon has exactly one loop, so the loop offsets are always {0,
		// numNodes}.
		cellLoopOffsets.growTo(2);
		cellLoopOffsets.resetSize(2);
		cellLoopOffsets.setValue(0, 0);
		cellLoopOffsets.setValue(1, numNodes);

		nodeIndices.growTo(numNodes);
		nodeIndices.resetSize(numNodes);
		// The positions into the connectivity list are filled first; they become node indices only
		// if the cell set uses explicit connectivity.
		for (int index = 0; index < numNodes; index++)
			nodeIndices.setValue(index, offset + index);
		
		if (_cellSet.getIndexFlags().isConnectivity())
		{
			// The connectivity list is fetched once and reused by later calls on this adapter.
			if (_connectivityArray == null)
				_connectivityArray = _cellSet.getNodeConnectivityList();
			for (int i = 0; i < numNodes; i++)
			{
				int j = nodeIndices.getValue(i);
				nodeIndices.setValue(i, _connectivityArray.getValue(j));
			}
		}
	}
	
	
	// *** supplemental functions ***
	
	/**
	 * See CellSetAdapter#getNodeConnectivityList.
	 */
	public ArrayInt getNodeConnectivityList()
	{
		if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
		{
			Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
			ArrayInt connectivity = _cellSet.getNodeConnectivityList();
			// With no explicit list the connectivity is implicit, so an identity list 0..n-1 is
			// built to give callers a real array.
			if (connectivity == null)
			{
				int dim = (int)dimConnectivity.getProduct();
				int[] conn = new int[dim];
				for (int index = 0; index < dim; index++)
					conn[index] = index;			
				connectivity = new ArrayInt(conn);
			}
			return connectivity;
		}
		else
		{
			return null;
		}
	}	
	
	
	/**
	 * See CellSetAdapter#getLoopConnectivityOffsets.
	 */
	public ArrayInt getLoopConnectivityOffsets()
	{
		if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
		{
			ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
			if (loopOffsets == null)
			{
				Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
				// Without offsets the whole list counts as a single polygon, giving the two
				// offsets {0, n}.
				int[] offsets = new int[] {0, (int)dimConnectivity.getProduct()};
				loopOffsets = new ArrayInt(offsets);
			}
			return loopOffsets;
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * For nonconvex polygon cell sets the number of loops per cell is always one.
	 */
	public ArrayInt getCellLoopOffsets()
	{
		// The returned array holds {0, 2}.
		int[] lengths = new int[2];
		lengths[0] = 0;
		lengths[1] = 2;
		return new ArrayInt(lengths);
	}
	
	
	/**
	 * Nonconvex polygon is first order.
	 */
	public int getOrder()
	{
		return 1;
	}
	
	
	/**
	 * See CellSetAdapter#getNumNodesForCell.
	 */
	public int getNumNodesForCell(int cellIndex)
	{
		// The same one-more-than-cells rule as in getNodeIndicesForCell applies, so valid indices
		// run from 0 to numCells-2.
		int numCells = _cellSet.getNumLoopConnectivityOffsets();
		if (cellIndex < 0 || cellIndex >= numCells - 1)
			return 0;
		ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
		if (loopOffsets == null)
		{
			Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
			return dimConnectivity.calculateProduct();
		}
		else
		{
			return loopOffsets.getValue(cellIndex+1) - loopOffsets.getValue(cellIndex);
		}
	}
	
	
	/**
	 * See CellSetAdapter#getNumCornerNodesForCell.
	 */
	public int getNumCornerNodesForCell(int cellIndex)
	{
		// Every node of a first-order polygon is a corner, so this count matches
		// getNumNodesForCell.
		int numCells = _cellSet.getNumLoopConnectivityOffsets();
		if (cellIndex < 0 || cellIndex >= numCells - 1)
			return 0;
		
		ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
		if (loopOffsets == null)
		{
			Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
			return dimConnectivity.calculateProduct();
		}
		else
		{
			return loopOffsets.getValue(cellIndex+1) - loopOffsets.getValue(cellIndex);
		}
	}
		
	
	/**
	 * See CellSetAdapter#computeVertexNormals.
	 * @param indices Indices into _coordArray; the node connectivity list is used if null.
	 */
	public ArrayPointFloat3 computeVertexNormals(ArrayInt indices)
	{		
		PointFloat3 p0, p1;
		// Coordinates must be set before normals can be computed; no empty result is returned in
		// their place.
		if (_coordArray == null)
			throw new Error("Haven't called SetMesh");
		ArrayPointFloat3 coords = _coordArray;
		int numPoints = (int)coords.getDimensions().getProduct();
		if (indices == null)
			indices = getNodeConnectivityList();

		ArrayInt loopOffsets = getLoopConnectivityOffsets();
		int numLoops = loopOffsets.getNumValues() - 1;
		ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numPoints));
		// Each point starts with a zero normal so that points used by no polygon stay zero before
		// the final normalization.
		for (int i = 0; i < numPoints; i++)
			normals.setValue(i, new PointFloat3());
		
		for (int l = 0; l < numLoops; l++)
		{
			int offset = loopOffsets.getValue(l);
			int loopSize = loopOffsets.getValue(l+1) - offset;
			PointFloat3 normal = new PointFloat3();
			for (int n = 0; n < loopSize; n++)
			{
				// The modulo closes the loop by pairing the last node with the first.
				int nn = (n+1) % loopSize;
				int ind0 = indices.getValue(offset + n);
				int ind1 = indices.getValue(offset + nn);	
				p0 = coords.getValue(ind0);
				p1 = coords.getValue(ind1);
				// This is Newell's method: summing these edge terms over the loop gives a normal
				// that stays valid for nonconvex polygons, where a cross product of two edges
				// could point the wrong way.
				PointFloat3 pp = new PointFloat3((p1.getValue(1) - p0.getValue(1)) * (p1.getValue(2) + p0.getValue(2)), 
					(p1.getValue(2) - p0.getValue(2)) * (p1.getValue(0) + p0.getValue(0)), 
					(p1.getValue(0) - p0.getValue(0)) * (p1.getValue(1) + p0.getValue(1)));
				normal.subtract(pp);
			}
			// The face normal is made unit length first so every adjacent polygon adds equal
			// weight to a vertex, whatever its area.
			normal.normalize();

			// accumulate normal
			for (int n = 0; n < loopSize; n++)
			{
				int ind0 = indices.getValue(offset + n);	
				PointFloat3 normalSum = normals.getValue(ind0);
				// The stored point is updated in place, so the sum accumulates directly inside the
				// normals array.
				normalSum.add(normal);
			}
		}
		
		// normalize normals to unit length
		for (int i = 0; i < numPoints; i++)
		{
			PointFloat3 normal = normals.getValue(i);
			normal.normalize();
		}
		
		return normals;
	}
	
	
	/**
	 * See CellSetAdapter#computeFacetNormals.
	 */
	public ArrayPointFloat3 computeFacetNormals(ArrayInt indices)
	{
		PointFloat3 p0;
		PointFloat3 p1;
		if (_coordArray == null)
			throw new Error("Haven't called SetMesh");
		ArrayPointFloat3 coords = _coordArray;

		if (indices == null)
			indices = getNodeConnectivityList();

		// Each loop offset interval is one cell, so there is one facet normal per polygon.
		ArrayInt loopOffsets = getLoopConnectivityOffsets();
		int numCells = loopOffsets.getNumValues() - 1;
		ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numCells));
		
		for (int i = 0; i < numCells; i++)
		{
			int offset = loopOffsets.getValue(i);
			int loopSize = loopOffsets.getValue(i+1) - offset;
			PointFloat3 cellNormal = new PointFloat3();
			for (int n = 0; n < loopSize; n++)
			{
				int nn = (n+1) % loopSize;
				int ind0 = indices.getValue(offset + n);
				int ind1 = indices.getValue(offset + nn);	
				p0 = coords.getValue(ind0);
				p1 = coords.getValue(ind1);
				PointFloat3 pp = new PointFloat3((p1.getValue(1) - p0.getValue(1)) * (p1.getValue(2) + p0.getValue(2)), 
					(p1.getValue(2) - p0.getValue(2)) * (p1.getValue(0) + p0.getValue(0)), 
					(p1.getValue(0) - p0.getValue(0)) * (p1.getValue(1) + p0.getValue(1)));
				cellNormal.subtract(pp);
			}
			// Newell's method as in computeVertexNormals; the result is unit length before it is
			// stored.
			cellNormal.normalize();
			normals.setValue(i, cellNormal);		
		}
		return normals;
	}
	
	
	/**
	 * See ICellSet#getCanonicalCoords.
	 */
	public ArrayDouble getCellUVW(int cellIndex)
	{
		return null;
	}
	
	/**
	 * See ICellSet#getCellData.
	 */
	public IDataArray getCellData(int cellIndex)
	{
		return _cellDataCollection.getDataArray(cellIndex);
	}

	
	/**
	 * See ICellSet#getNumCellDatas.
	 */
	public int getNumCellDatas()
	{
		return _numCellDatas;
	}

	
	/**
	 * Check whether or not a given cell set type can be adapted using a polygon cell set adapter
	 *
	 * @param cellType The polygon cellType.
	 * @return true if a nonconvex polygon cell set can be adapted; false otherwise
	 */
	public static boolean isAdaptable(CellTypeEnum cellType)
	{
		if (cellType == CellTypeEnum.NONCONVEX_POLYGON)
			return true;
		
		return false;
	}

	
	/**
	 * See CellSetAdapter#createCellSet
	 */
	public CellSetBase createCellSet()
	{
		return new NonconvexPolygonCellSet();
	}

	public void attach(ICellSet cellSet)
	{
		// The connectivity list cached from the previous cell set is dropped.
		super.attach(cellSet);
		_connectivityArray = null;
	}


 	// *** INSTANCE PRIVATE MEMBERS ***

	private ArrayInt _connectivityArray = null;

}
