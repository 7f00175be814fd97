package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A cell set adapter which wraps a point cell set and presents it as a set of point cells.
 */
public class PointCellSetAdapter extends CellSetAdapter
{

    /**
     * Construct an empty point cell set adapter.
     */
    public PointCellSetAdapter()
    {
    }
	
	
	/**
	 * Construct a point cell set adapter by wrapping an existing cell set.
	 *
	 * @param cellSet A point cell set.
	 * @throws Error If cellSet is not a point cell set.
	 */
	public PointCellSetAdapter(ICellSet cellSet)
	{
		super();
		CellTypeEnum cellType = cellSet.getType();
		if (cellType != CellTypeEnum.POINT)
		{
			throw new Error("Invalid cell type");
		}
		_cellType = cellType;
		_cellSet = cellSet;
		_cellDataCollection = _cellSet.getCellDataCollection();
		_numCellDatas = _cellDataCollection.getNumDataArrays();
	}
	
	
	public CellTypeEnum getCanonicalType()
	{
		return CellTypeEnum.POINT;
	}
	
	
	/**
	 * See CellSetAdapter#getNodeIndicesForCell.
	 */
	public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
	{
		// An out-of-range index only empties the outputs and returns.
		CellIndexFlags indexFlags = _cellSet.getIndexFlags();
		int numCells = _cellSet.getNumCells();
		if (cellIndex < 0 || cellIndex >= numCells)
		{
			nodeIndices.resetSize(0);
			loopOffsets.resetSize(0);
			return;
		}
		
		// A point cell has one loop with one node, so the loop offsets are always {0, 1}.
		loopOffsets.growTo(2);
		loopOffsets.resetSize(2);
		loopOffsets.setValue(0, 0);
		loopOffsets.setValue(1, 1);

		nodeIndices.growTo(1);
		nodeIndices.resetSize(1);
		// The cell index is used as the node index unless explicit connectivity maps it elsewhere.
		nodeIndices.setValue(0, cellIndex);
		if (indexFlags.isConnectivity())
		{
			// The connectivity list is fetched once and cached for later calls.
			if (_connectivityArray == null)
				_connectivityArray = _cellSet.getNodeConnectivityList();

			int i = nodeIndices.getValue(0);
			nodeIndices.setValue(0, _connectivityArray.getValue(i));
		}
	}
	
	
	/**
	 * Get the connectivity offsets.
	 */
	public ArrayInt getLoopConnectivityOffsets()
	{
		ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
		if (loopOffsets == null)
		{
			Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
			// Without offsets all connectivity entries count as one loop, giving {0, n}.
			int[] offsets = new int[] {0, (int)dimConnectivity.getProduct()};
			loopOffsets = new ArrayInt(offsets, new Dimensions(2));
		}
		return loopOffsets;
	}
	
	
	/**
	 * Get the cell offsets.
	 */
	public ArrayInt getLoopOffsets()
	{
		ArrayInt loopOffsets = _cellSet.getLoopOffsets();
		if (loopOffsets == null)
		{
			// The fallback upper bound comes from the number of loop connectivity offsets, not
			// from the connectivity length.
			int numCells = _cellSet.getNumLoopConnectivityOffsets();
			int[] offsets = new int[] {0, numCells};
			loopOffsets = new ArrayInt(offsets, new Dimensions(2));
		}
		return loopOffsets;
	}

	
	/**
	 * See CellSetAdapter#getNodeConnectivityList.
	 */
	public ArrayInt getNodeConnectivityList()
	{
		Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();
		ArrayInt connectivity = _cellSet.getNodeConnectivityList();
		if (connectivity == null)
		{
			// An implicit connectivity is made concrete as an identity list that keeps the source
			// dimensions.
			int dim = (int)dimConnectivity.getProduct();
			int[] conn = new int[dim];
			for (int index = 0; index < dim; index++)
				conn[index] = index;
			connectivity = new ArrayInt(conn, dimConnectivity);
		}
		return connectivity;
	}


	// STATIC CLASS METHODS
	
	
	/**
	 * Check whether or not a given cell set type can be adapted using a point cell set adapter
	 *
	 * @param cellType The point cellType.
	 * @return true if a point cell set can be adapted; false otherwise
	 */
	public static boolean isAdaptable(CellTypeEnum cellType)
	{
		if (cellType == CellTypeEnum.POINT)
			return true;
		
		return false;
	}
	
	
	/**
	 * Get the type of this adapted cell set.
	 *
	 * @return The cell set type; always CellTypeEnum.POINT
	 */
	public CellTypeEnum getType()
	{
		return CellTypeEnum.POINT;
	}

	public void attach(ICellSet cellSet)
	{
		// The connectivity list cached from the previous cell set is dropped.
		super.attach(cellSet);
		_connectivityArray = null;
	}


	// INSTANCE PRIVATE MEMBERS	
	private ArrayInt _connectivityArray = null;

}
