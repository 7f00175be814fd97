package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A cell set consisting of quadrilateral cells.
 * <p>
 * Supports only incremental addition of quadrilaterals.  Vertex connectivity indices
 * may be provided as an ArrayInt.
 *
 */
public class QuadrilateralCellSet extends CellSetBase 
{
	
	/**
	 * Construct an empty quadrilateral cell set.
	 */
	public QuadrilateralCellSet()
	{
		super(CellTypeEnum.QUADRILATERAL);
		_dimConnectivity = new Dimensions(0);
	}
	
	
	/**
	 * Construct a quadrilateral cell set of a given size (or 0 for empty set).
	 *
	 * @param size The size (0 for empty).
	 */
	public QuadrilateralCellSet(int size)
	{
		super(CellTypeEnum.QUADRILATERAL);
		// Four indices per quad, so n cells take 4n implicit indices.
		_dimConnectivity = new Dimensions(4 * size);
		_connectivityArray = null; // implicit contiguous indexing
	}
	
	
	/**
	 * Construct a quadrilateral cell set with an initial set of connectivity indices.
	 *
	 * @param indices The vertex connectivity indices.
	 * @throws Error If the indices array is not correctly dimensioned.
	 */
	public QuadrilateralCellSet(ArrayInt indices)
	{
		super(CellTypeEnum.QUADRILATERAL);
		Dimensions dimConnectivity = indices.getDimensions();
		
		switch (dimConnectivity.getNumDimensions())
		{
			case 1:
				_dimConnectivity = dimConnectivity;
				_connectivityArray = indices;
				break;
			
			case 2:
				// A 2D array must be laid out as 4 by cells, so the first dimension holds one
				// quad's corners.
				if (dimConnectivity.getDimension(0) == 4)
				{
					_dimConnectivity = dimConnectivity;
					_connectivityArray = indices;
				}
				else
					throw new Error("Invalid indices array");
				break;
				
			default:
				throw new Error("Invalid indices array");
		}
	}
	
	
	/**
	 * See ICellSet#getNumCells.
	 */
	public int getNumCells()
	{
		int numCells;
		switch (_dimConnectivity.getNumDimensions())
		{
			case 1:
			{
				int size = _dimConnectivity.getDimension(0);
				// In flat form the length divided by 4 is the cell count; any 1 to 3 extra indices
				// are dropped.
				numCells = size / 4;
				break;
			}
				
			case 2:
			{
				// In 2D form the cell count is the second dimension.
				numCells = _dimConnectivity.getDimension(1);
				break;
			}
			
			default:
				throw new Error("Invalid connectivity array");
		}
		return numCells;
	}


	/**
	 * See CellSetBase#addCell.
	 *
	 * Add a single quad to the QuadrilateralCellSet.</p>
	 *
	 * @param indices Connectivity indices for the new cell.
	 *
	 * @throws Error If not exactly 4 indices are provided.
	 */
	public void addCell(ArrayInt indices)
	{
		int startSize = (int)_dimConnectivity.getProduct();
		
		int numIndices = indices.getNumValues();
		if (numIndices == 4)
		{
			if (_connectivityArray == null)
			{
				// The set stays implicit only while each new quad takes the next four indices in
				// sequence, e.g. {8,9,10,11} after two quads.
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
					// When the first non-contiguous quad arrives, the implicit identity indices so
					// far are written out before the new indices are appended.
					_connectivityArray = new ArrayInt(_dimConnectivity);
					for (int i = 0; i < startSize; i++)
						_connectivityArray.setValue(i, i);
					for (int i = 0; i < numIndices; i++)
						_connectivityArray.setValue(startSize+i, indices.getValue(i));
				}
			}
			else
			{
				for (int i = 0; i < numIndices; i++)
					_connectivityArray.pushBack(indices.getValue(i));
				// The dimensions follow the explicit array's shape, so getNumCells reads them from
				// the array after each append.
				_dimConnectivity = _connectivityArray.getDimensions();
			}
		}
		else
		{
			throw new Error("Invalid indices");
		}
	}
	
	
	/**
	 * Adds a single quad; cellDatas is ignored.
	 */
	public void addCell(ArrayInt indices, ArrayInt cellDatas)
	{
		addCell(indices);	
	}

}
