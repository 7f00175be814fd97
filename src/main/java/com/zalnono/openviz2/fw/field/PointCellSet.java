package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A cell set consisting of points.
 * Supports only incremental addition of points.
 *
*/
public class PointCellSet extends CellSetBase 
{
	
	/**
	 * Construct an empty point cell set.
	 */
	public PointCellSet()
	{
		super(CellTypeEnum.POINT);
		// An empty set starts with zero connectivity length and no explicit connectivity array, so
		// indexing is implicit.
		_dimConnectivity = new Dimensions(0);
	}

    
	/**
	 * Construct a point cell set of a given size (where 0 indicates an empty set).
	 *
	 * @param size The size; 0 indicates an empty set.
	 */
	public PointCellSet(int size)
	{
		super(CellTypeEnum.POINT);
		_dimConnectivity = new Dimensions(size);
	}

    
	/**
	 * Construct a point cell set with an initial set of connectivity indices.
	 *
	 * @param indices The connectivity indices.
	 */
	public PointCellSet(ArrayInt indices)
	{
		super(CellTypeEnum.POINT);
		// Each point cell uses one connectivity index, so the array length is the cell count.
		_dimConnectivity = indices.getDimensions();
		_connectivityArray = indices;
	}


	/**
	 * See ICellSet#getNumCells.
	 */
	 public int getNumCells()
	 {
		return _dimConnectivity.getDimension(0);
	 }
	
	
	/**
	 * See CellSetBase#addCell.  Adds a single point cell.
	 *
	 * @throws Error If not exactly 1 connectivity index is provided.
	 */
	public void addCell(ArrayInt indices)
	{
		int startSize = (int)_dimConnectivity.getProduct();
		int numIndices = indices.getNumValues();
		if (numIndices == 1)
		{
			if (_connectivityArray == null)
			{
				// While the new index equals the next implicit index, the set can stay implicit
				// and no array is needed.
				boolean contiguous = true;
				for (int i = 0; i < numIndices; i++)
				{
					if (indices.getValue(i) != startSize + i) 
					{
						contiguous = false;
						break;
					}
				}
				_dimConnectivity = new Dimensions(startSize + numIndices);
				if (!contiguous)
				{
					// When the first non-contiguous index arrives, the implicit identity indices
					// seen so far are copied out to build an explicit array.
					_connectivityArray = new ArrayInt(_dimConnectivity);
					for (int i = 0; i < startSize; i++)
						_connectivityArray.setValue(i, i);
					for (int i = 0; i < numIndices; i++)
						_connectivityArray.setValue(startSize + i, indices.getValue(i));
				}
			}
			else
			{
				for (int i = 0; i < numIndices; i++)
                   _connectivityArray.pushBack(indices.getValue(i));
				// Once explicit, the dimensions follow the array length so getNumCells stays in
				// step with it.
				_dimConnectivity = _connectivityArray.getDimensions();
			}
		}
		else
		{
			throw new Error("Invalid indices");
		}
	}
	
	
	/**
	 * Adds a single point cell.
	 *
	 * @param indices Array of connectivity indices for this cell.
	 * @param cellDatas Ignored.
	 * 
	 * @throws Error If not exactly 1 connectivity index is provided.
	 */
	public void addCell(ArrayInt indices, ArrayInt cellDatas)
	{
		addCell(indices);	
	}
}
