package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A proxy class for ICellSet.  Intended to allow overriding of default get methods.
 * 
 *
 */
public class ProxyCellSet implements ICellSet
{
	/**
	 * Construct a proxy cell set with the given cell set.
	 *
	 * @param cellSet An ICellSet.
	 * @param cellDataCollection the cell data collection. 
	 */
	public ProxyCellSet(ICellSet cellSet, IDataArrayCollection cellDataCollection)
	{
		// Every getter except getCellDataCollection forwards to the wrapped cell set, so
		// subclasses override only what they need to change.
		super();
		_cellSet = cellSet;
		// The cell data collection passed here replaces the wrapped set's own collection, which is
		// never consulted.
		_cellDataCollection = cellDataCollection;
	}

    
	/**
	 * See ICellSet#getCanonicalType.
    *
	 * @return The canonical cell type.
	 */
	public CellTypeEnum getCanonicalType()
	{
		return _cellSet.getCanonicalType();
	}
	
	
	/**
	 * See ICellSet#getCellDataCollection.
	 *
	 * @return The cell data collection.
	 */
	public IDataArrayCollection getCellDataCollection()
	{
		return _cellDataCollection;
	}
	
	
	/**
	 * See ICellSet#getIndexFlags.
	 *
	 * @return The index flags.
	 */
	public CellIndexFlags getIndexFlags()
	{
		return _cellSet.getIndexFlags();
	}
	
	
	/**
	 * See ICellSet#getLabel.
	 *
	 * @return The label.
	 */
	public String getLabel()
	{
		return _cellSet.getLabel();
	}
	
	
	/**
	 * See ICellSet#getLoopConnectivityOffsets.
	 * @return The loop connectivity offsets.
	 */
	public ArrayInt getLoopConnectivityOffsets()
	{
		return _cellSet.getLoopConnectivityOffsets();
	}
	
	
	/**
	 * See ICellSet#getLoopOffsets.
	 * @return The cell offsets.
	 */
	public ArrayInt getLoopOffsets()
	{
		return _cellSet.getLoopOffsets();
	}
	
	
	/**
	 * See ICellSet#getNodeConnectivityList.
	 *
	 * @return The connectivity array (may be null).
	 */
	public ArrayInt getNodeConnectivityList()
	{
		return _cellSet.getNodeConnectivityList();
	}
	
	
	/**
	 * See ICellSet#getNodeConnectivityListDimensions.
	 *
	 * @return The connectivity array dimensions.
	 */
	public Dimensions getNodeConnectivityListDimensions()
	{
		return _cellSet.getNodeConnectivityListDimensions();
	}
	
	
	/**
	 * See ICellSet#getNumCells.
	 *
	 * @return The number of cells.
	 */
	public int getNumCells()
	{
		return _cellSet.getNumCells();
	}
	
	
	/**
	 * See ICellSet#getNumLoopConnectivityOffsets.
	 * @return The number of loop connectivity offsets.
	 */
	public int getNumLoopConnectivityOffsets()
	{
		return _cellSet.getNumLoopConnectivityOffsets();
	}
	
	
	/**
	 * See ICellSet#getNumLoopOffsets.
	 * @return The number of cell offsets.
	 */
	public int getNumLoopOffsets()
	{
		return _cellSet.getNumLoopOffsets();
	}
	

	/**
	 * See ICellSet#getType.
	 *
	 * @return The cell type.
	 */
	public CellTypeEnum getType()
	{
		return _cellSet.getType();
	}
	
	
	// INSTANCE PROTECTED MEMBERS
	protected ICellSet _cellSet;
	protected IDataArrayCollection _cellDataCollection;

}
