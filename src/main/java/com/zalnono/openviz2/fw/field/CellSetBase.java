package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Base class for all cell sets.
 */
public abstract class CellSetBase implements ICellSet {

    /**
     * Constructor.
     * @param cellType the type of cell.
     */
    public CellSetBase(CellTypeEnum cellType) { 
        // Arrays start null, so getIndexFlags reports none present; the offset counts start at 2,
        // and _numCells keeps its default of 0.
        _cellType = cellType;
        _dimConnectivity = null;
        _connectivityArray = null;
        _numLoop = 2;
        _loopArray = null;
        _numCell = 2;
        _cellArray = null;
    }

    /** Convenience method converting cell type to canonical cell type. */
    public static CellTypeEnum getCanonicalTypeFromCellType(final CellTypeEnum cellType) {
        // Reduces each type to the basic cell it is built from: strips and polygons become
        // TRIANGLE, meshes become their single cell; unknown or null types give null.
        if (cellType == CellTypeEnum.POINT)
            return CellTypeEnum.POINT;
        else if ((cellType ==CellTypeEnum.LINE) || 
                (cellType == CellTypeEnum.LINE_STRIP))
            return CellTypeEnum.LINE;
        else if ((cellType == CellTypeEnum.TRIANGLE) || 
                (cellType == CellTypeEnum.TRIANGLE_STRIP) ||
                (cellType == CellTypeEnum.CONVEX_POLYGON) ||
                (cellType == CellTypeEnum.NONCONVEX_POLYGON))
            return CellTypeEnum.TRIANGLE;
        else if ((cellType == CellTypeEnum.QUADRILATERAL_MESH) || 
                (cellType == CellTypeEnum.QUADRILATERAL))
            return CellTypeEnum.QUADRILATERAL;
        else if ((cellType == CellTypeEnum.HEXAHEDRON_MESH) ||
                (cellType == CellTypeEnum.HEXAHEDRON))
            return CellTypeEnum.HEXAHEDRON;
        else if (cellType == CellTypeEnum.TETRAHEDRON)
            return CellTypeEnum.TETRAHEDRON;
        else
            return null;
    }

    /** Canonical type getter. */
    public CellTypeEnum getCanonicalType() {
        return getCanonicalTypeFromCellType(_cellType);
    }

    /** cell data collection getter. */
    public IDataArrayCollection getCellDataCollection() { 
        return _cellDataCollection; 
    }
    /** 
     * Indicates the structure used to represent
     * the connectivity/cell indices of this cellset.
     */
    public CellIndexFlags getIndexFlags() {
        // Builds a new flags object on each call; it reflects which arrays are non-null at that
        // moment and is not updated afterwards.
        CellIndexFlags flags = new CellIndexFlags();
        if (_connectivityArray != null)
            flags.setConnectivity(true);
        if (_loopArray != null)
            flags.setLoop(true);
        if (_cellArray != null)
            flags.setCell(true);

        return flags;
    }
    /** 
     * Label for the cell set
     */
    public String getLabel() {
        return _label;
    }
    /**
     * Returns the internal array of loop connectivity offsets.
     * @return The array of loop connectivity offsets.
     */
    public ArrayInt getLoopConnectivityOffsets() {
        // Returns the stored array itself, shared with this cell set; null when no loop array is
        // held.
        return _loopArray;
    }
    /**
     * Returns the internal array of loop offsets.
     * @return The array of loop offsets.
     */
    public ArrayInt getLoopOffsets() {
        return _cellArray;
    }
    /**
     * Returns the internal array of node connectivity list.
     * @return The array of node connectivity list.
     */
    public ArrayInt getNodeConnectivityList() {
        return _connectivityArray;
    }
    /**
     * Returns the dimensions of the node connectivity list.
     * @return Internal connectivity array dimensions.
     */
    public Dimensions getNodeConnectivityListDimensions() {
        return _dimConnectivity;
    }
    /** number of cells getter. */
    public int getNumCells() { 
        return _numCells;
    }
    /** number of connectivity offsets getter. 
     * @return The number of connectivity offsets.
     */
    public int getNumLoopConnectivityOffsets() {
        return _numLoop;
    }
    /** number of offsets getter. 
     * @return The number of offsets.
     */
    public int getNumLoopOffsets() {
        return _numCell;
    }
    /** Type getter. */
    public CellTypeEnum getType() {
        return _cellType;
    }  
    /** 
     * Wraps the array in a new data array and adds it as cell data.
     * @param array the array to add
     * @return the data array added
     */
    public DataArray addArrayAsCellData(Array array) {
        // Returns the wrapper so the caller can still reach the array after it has been added as
        // cell data.
        DataArray d = new DataArray(array);
        addCellData(d);
        return d;
    }

    /** 
     * Adds a data array as cell data.
     * @param dataArray the data array to add
     */
    public void addCellData(IDataArray dataArray) {
        _cellDataCollection.addDataArray(dataArray);
    }
    /** 
     * Sets label for the cell set
     */
    public void setLabel(String label) {
        _label = label;
    }

     /**
      * Adds cell with one loop. Does nothing in this class.
      * @param loopArray Array defining a loop.
      */
     public void addCell(ArrayInt loopArray) {
     }
     /**
      * Adds cell with multiple loops. Does nothing in this class.
      * @param loopArray Array defining at least one closed loop.
      * @param cellArray Array defining multiple loops.
      */
     public void addCell(ArrayInt loopArray, ArrayInt cellArray) {
     }
       /** cell type. */
   protected CellTypeEnum _cellType;
    /** dimensions associated with the array of node indices. */
    protected Dimensions _dimConnectivity;
    /** array storing the connectivity of each node. */
    protected ArrayInt _connectivityArray;
    /** number of offsets in the loop array. */
   protected int _numLoop;
   /** array of loop connectivity offsets. */
   protected ArrayInt _loopArray;
   /** number of offsets in the cell array. */
   protected int _numCell;
   /** array of loop offsets. */
   protected ArrayInt _cellArray;
    /** number of cells. */
    protected int _numCells;

    /** array of cell data. */
    protected DataArrayCollection _cellDataCollection = new DataArrayCollection();

    /** Label for the cell set. */
    protected String _label;

}
