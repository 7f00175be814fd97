package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * The TriangleStripCellSetAdapter class provides an interface to the TriangleStripCellSet
 * class.  It presents the contents of the TriangleStripCellSet as if they were degenerate
 * PolyhedronCellSets; see the ICellSet interface for more information.
 */
public class TriangleStripCellSetAdapter
extends
	CellSetAdapter
{
	/*************************************************************************
	 * Public constructor for an empty TriangleStripCellSetAdapter.
	 */
	public TriangleStripCellSetAdapter()
	{
	}

	/*************************************************************************
	 * Construct a TriangleStripCellSetAdapter around the given
	 * TriangleStripCellSet.
	 * 
	 * @param cellSet  The cell set to adapt; must be of type TriangleStripCellSet.
	 */
	public TriangleStripCellSetAdapter(
		ICellSet cellSet
		)
	{
		// Only triangle-strip cell sets are accepted; anything else fails here before any field is
		// assigned, so a half-built adapter is never left behind.
		CellTypeEnum type = cellSet.getType();
		if (type != CellTypeEnum.TRIANGLE_STRIP)
			throw new Error("Invalid cell type");
		_cellType = type;
		_cellSet = cellSet;
		// The cell data collection and its array count are cached once at construction, so data
		// arrays added to the cell set later are not seen by this adapter.
		_cellDataCollection = cellSet.getCellDataCollection();
		_numCellDatas = _cellDataCollection.getNumDataArrays();
	}

	/*************************************************************************
	 * Return information about the nodes in the specified cell.
	 * 
	 * @param cellIndex		Cell index
	 * @param nodeIndices	On return, will contain the list of node indexes
	 *						comprising the specified cell.
	 * @param loopOffsets	On return, will contain the loop offsets of the
	 * 						faces forming the specified cell.
	 *
	 * @ndoc
	 */
	public void getNodeIndicesForCell(
		int cellIndex,
		ArrayInt nodeIndices,
		ArrayInt loopOffsets
		)
	{
		// Every cell is presented as a single face of three nodes, so the loop offsets are always
		// [0, 3] whatever the index.
		CellIndexFlags iflags = _cellSet.getIndexFlags();
		
		// Set up loop offsets
		loopOffsets.growTo(2);
		loopOffsets.resetSize(2);
		loopOffsets.setValue(0, 0);
		loopOffsets.setValue(1, 3);
		
		// Size the node indices for a single triangle
		nodeIndices.growTo(3);
		nodeIndices.resetSize(3);

		// Check for indexing outside of range
		int numCellConnectivity =
			(int) _cellSet.getNodeConnectivityListDimensions().getProduct();
		
		// Subtract from the cell index the number of missing faces due to looping
		// and put connectivity info for the correct face into nodeIndices
		int actualCellIndex = cellIndex;
		int stripStart = 0;
		// With several strips packed into one connectivity list, the first two nodes of each strip
		// start no triangle, so the cell index must skip two entries for every strip already
		// passed.
		if (iflags.isLoop()) {
			ArrayInt loopOffArray = _cellSet.getLoopConnectivityOffsets();
			// Compute total number of faces and actual cell index, taking
			// into account the "missing" faces due to looping
			int numLoops = loopOffArray.getNumValues() - 1;
			// Each strip has two fewer triangles than nodes
			numCellConnectivity -= 2*numLoops;
			for (int loopIndex = 0; loopIndex < numLoops; ++ loopIndex) {
				// Cell c lies in strip k when c + 2k + 2 is below that strip's end offset; with
				// offsets 0, 5, 9, cell 3 fails for strip 0 (5 < 5 is false) and maps to 3 + 2 = 5
				// in strip 1.
				if ((cellIndex + 2*loopIndex + 2) < loopOffArray.getValue(loopIndex+1)) {
					actualCellIndex = cellIndex + 2*loopIndex;
					stripStart = loopOffArray.getValue(loopIndex);
					break;
				}
			}
		}
		// An out-of-range index returns early, leaving nodeIndices sized to three but holding
		// whatever values were there before.
		if (cellIndex < 0  ||  cellIndex >= numCellConnectivity)
			return;

		nodeIndices.setValue(0, actualCellIndex+0);
		nodeIndices.setValue(1, actualCellIndex+1);
		nodeIndices.setValue(2, actualCellIndex+2);

		// For odd cells of the strip, swap the last two nodes
		if (((actualCellIndex - stripStart) & 0x1) == 1) {
			int tmp = nodeIndices.getValue(1);
			nodeIndices.setValue(1, nodeIndices.getValue(2));
			nodeIndices.setValue(2, tmp);
		}
		// Without an explicit connectivity list the positions are used directly as node indices;
		// with one, each position is looked up in it, and the list is fetched once and cached.
		if (iflags.isConnectivity()) {
			if (_connectivityArray == null)
				_connectivityArray = _cellSet.getNodeConnectivityList();
			nodeIndices.setValue(0, _connectivityArray.getValue(nodeIndices.getValue(0)));
			nodeIndices.setValue(1, _connectivityArray.getValue(nodeIndices.getValue(1)));
			nodeIndices.setValue(2, _connectivityArray.getValue(nodeIndices.getValue(2)));
		}
	}

	/*************************************************************************
	 * Returns the node connectivity list.  If there is no node connectivity
	 * list, this method will construct a contiguous one.
	 * 
	 * @return	Node connectivity list, or null if the cell type is not
	 * 			a triangle strip.
	 *
	 * @ndoc
	 */
	public ArrayInt getNodeConnectivityList()
	{
		ArrayInt connListArray = null;

		if (_cellType == CellTypeEnum.TRIANGLE_STRIP) {
			// Get node connectivity list
			Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
			connListArray = _cellSet.getNodeConnectivityList();
			// When no list is stored, an identity list 0..n-1 is built, with n the product of the
			// connectivity dimensions, so callers can always index through it.
			if (connListArray == null) {
				// Create contiguous connectivity array
				int[] connList = new int[(int) dims.getProduct()];
				for (int i = 0; i < connList.length; ++ i)
					connList[i] = i;
				connListArray = new ArrayInt(connList);
			}
		}

		return connListArray;
	}

	/*************************************************************************
	 * Returns the loop connectivity offsets array.  If there is no loop
	 * connectivity offsets array, this method will construct one.
	 * 
	 * @return	Loop connectivity offsets list.
	 *
	 * @ndoc
	 */
	public ArrayInt getLoopConnectivityOffsets()
	{
		ArrayInt loopOffArray = null;

		if (_cellType == CellTypeEnum.TRIANGLE_STRIP) {
			// Get connectivity offsets array
			loopOffArray = _cellSet.getLoopConnectivityOffsets();
			if (loopOffArray == null) {
				int numLoopOffs = _cellSet.getNumLoopConnectivityOffsets();
				// With no stored offsets, only a single strip (two offsets) can be described; it
				// spans the whole connectivity list.
				if (numLoopOffs == 2) {
					// This should always be true, but fail if not
					int numNodeConn =
						(int) _cellSet.getNodeConnectivityListDimensions().getProduct();
					// Create loop connectivity offsets array
					int[] loopOffsets = new int[2];
					loopOffsets[0] = 0;
					loopOffsets[1] = numNodeConn;
					loopOffArray = new ArrayInt(loopOffsets);
				}
				else {
					throw new Error("Bad loop connectivity offsets");
				}
			}
		}

		return loopOffArray;
	}

	/*************************************************************************
	 * Returns the connectivity array of loop offsets for all polygons.
	 * 
	 * @return	Loop offsets list.
	 *
	 * @ndoc
	 */
	public ArrayInt getLoopOffsets()
	{
		ArrayInt loopOffsetArray = null;

		// Always [0, 2], whatever the cell set holds.
		int[] loopOffsets = new int[2];
		loopOffsets[0] = 0;
		loopOffsets[1] = 2;
		loopOffsetArray = new ArrayInt(loopOffsets);

		return loopOffsetArray;

	}

	/*************************************************************************
	 * Returns the type of the cell set.
	 * 
	 * @return	CellTypeEnum.TRIANGLE_STRIP.
	 *
	 * @ndoc
	 */
	public CellTypeEnum getType()
	{
		return CellTypeEnum.TRIANGLE_STRIP;
	}

	/*************************************************************************
	 * Returns the number of corner nodes for the specified cell in the cell
	 * set.
	 * 
	 * @param cellIndex	Cell index.
	 * @return	Number of corner nodes for the specified cell.
	 *
	 * @ndoc
	 */
	public int
	getNumCornerNodesForCell(
		int cellIndex
		)
	  {
	  return 3;
	  }

	/*************************************************************************
	 * Returns the number of nodes for the specified cell in the cell set.
	 * For the purposes of this convenience interface, this is going to return
	 * the same value as getNumCornerNodesForCell.
	 * 
	 * @param cellIndex	Cell index.
	 * @return	Number of nodes for the specified cell.
	 *
	 * @ndoc
	 */
	public int
	getNumNodesForCell(
		int cellIndex
		)
	  {
	  return 3;
	  }

	/*************************************************************************
	 * Returns the number of cells in the cell set.
	 * 
	 * @return	Number of cells in the cell set.
	 *
	 * @ndoc
	 */
	public int getNumCells()
	{
		// The type returned here is discarded; only the cell count from the wrapped cell set is
		// returned.
		_cellSet.getType();
		return _cellSet.getNumCells();
	}

	/*************************************************************************
	 * Returns information about the specified cell data.  The information
	 * is returned in the adapter.
	 * 
	 * @param index	Cell data index.
	 * @param adapter	DataArray adapter that points to the cell data
	 * 					array at the specified index.
	 *
	 * @ndoc
	 */
	public void getCellData(
		int index,
		DataArrayAdapter adapter
		)
	{
		_cellSet.getType();
		adapter.attach(_cellDataCollection.getDataArray(index));
	}

	/*************************************************************************
	 * Compute vertex normals for the given cell set.
	 * 
	 * @param	connArray		Node connectivity to use in the computation
	 * 							of the normals.
	 * @param	loopOffArray	Loop connectivity offsets to use in the computation
	 * 							of the normals.
	 * @return	Array of vertex normals, with the same dimensions as the coordinate
	 * 			array.
	 * 
	 * @ndoc
	 */
	public ArrayPointFloat3 computeVertexNormals(
		ArrayInt connArray,
		ArrayInt loopOffArray
		)
	{
		// The coordinates must be set on the adapter first; both normal computations need them to
		// place each triangle.
		if (_coordArray == null) {
			throw new Error("Haven't called SetMesh");
		}

		ArrayPointFloat3 coordArray = _coordArray;

		// Get dimensionality of coords
		Dimensions coordDims = coordArray.getDimensions();
		int numNodes = (int) coordDims.getProduct();

		if (connArray == null)
			connArray = getNodeConnectivityList();
		if (loopOffArray == null)
			loopOffArray = getLoopConnectivityOffsets();
		Dimensions connDims = connArray.getDimensions();
		int numLoops = (int) loopOffArray.getDimensions().getProduct();
		// Each strip gives two fewer triangles than its node count, so n connectivity entries
		// across numLoops-1 strips give n - 2*(numLoops-1) triangles.
		int numTris = (int) connDims.getProduct() - 2 * (numLoops-1);

		ArrayPointFloat3 normArray = new ArrayPointFloat3(coordDims);
		for (int i = 0; i < numNodes; ++i)
			normArray.setValue(i, new PointFloat3());

		for (int loop = 0; loop < numLoops-1; ++ loop) {
			int loopStart = loopOffArray.getValue(loop);
			int loopEnd = loopOffArray.getValue(loop+1);
			int[] tris = new int[3];
			tris[0] = connArray.getValue(loopStart);
			tris[1] = connArray.getValue(loopStart+1);
			boolean flip = false;
			// Every second triangle in a strip has reversed winding, so its normal is negated to
			// keep all facets facing the same side; flip resets to false at the start of each
			// strip.
			for (int tri = loopStart+2; tri < loopEnd; flip = !flip, ++ tri) {
				tris[2] = connArray.getValue(tri);
				// Compute normal for this facet
				PointFloat3 pt[] = new PointFloat3[3];
				for (int nodeInd = 0; nodeInd < 3; ++nodeInd) {
					pt[nodeInd] = coordArray.getValue(tris[nodeInd]);
				}
				PointFloat3 edge1 = PointFloat3.subtract(pt[1], pt[0]);
				PointFloat3 edge2 = PointFloat3.subtract(pt[2], pt[0]);
				PointFloat3 normal = edge1.crossProduct(edge2);
				normal.normalize();
				// If (flip) normal, flip!
				if (flip)
					normal.negate();
				// Apply normal in appropriate places
				for (int nodeInd = 0; nodeInd < 3; ++nodeInd) {
					int node = tris[nodeInd];
					// Facet normals are summed into every node they touch and normalized
					// afterwards, so each node ends up with the average direction of its adjacent
					// triangles.
					normArray.getValue(node).add(normal);
				}
				// Slide the three-node window one step along the strip; the next triangle shares
				// these two nodes.
				tris[0] = tris[1];
				tris[1] = tris[2];
			}
		}

		// Normalize resulting vectors
		for (int nodeInd = 0; nodeInd < numNodes; ++nodeInd) {
			normArray.getValue(nodeInd).normalize();
		}

		return normArray;
	}

	/*************************************************************************
	 * Compute facet normals for the given cell set.
	 * 
	 * @param	connArray		Node connectivity to use in the computation
	 * 							of the normals.
	 * @param	loopOffArray	Loop connectivity offsets to use in the computation
	 * 							of the normals.
	 * @return	Array of facet normals, with the same dimensions as the number of
	 * 			facets.
	 * 
	 * @ndoc
	 */
	public ArrayPointFloat3 computeFacetNormals(
		ArrayInt connArray,
		ArrayInt loopOffArray
		)
	{
		if (_coordArray == null) {
			throw new Error("Haven't called SetMesh");
		}

		ArrayPointFloat3 coordArray = _coordArray;

		// Get dimensionality of coords
		Dimensions coordDims = coordArray.getDimensions();
		int numNodes = (int) coordDims.getProduct();

		if (connArray == null)
			connArray = getNodeConnectivityList();
		if (loopOffArray == null)
			loopOffArray = getLoopConnectivityOffsets();
		Dimensions connDims = connArray.getDimensions();
		int numLoops = (int) loopOffArray.getDimensions().getProduct();
		int numTris = (int) connDims.getProduct() - 2 * (numLoops-1);

		Dimensions normDims = new Dimensions(numTris);
		// There is one output normal per triangle, written in strip order, and not one per node.
		ArrayPointFloat3 normArray = new ArrayPointFloat3(normDims);
		for (int i = 0; i < numTris; ++i)
			normArray.setValue(i, new PointFloat3());

		int curVert = 0;
		for (int loop = 0; loop < numLoops-1; ++ loop) {
			int loopStart = loopOffArray.getValue(loop);
			int loopEnd = loopOffArray.getValue(loop+1);
			int[] tris = new int[3];
			tris[0] = connArray.getValue(loopStart);
			tris[1] = connArray.getValue(loopStart+1);
			boolean flip = false;
			for (int tri = loopStart+2; tri < loopEnd; flip = !flip, ++ tri) {
				tris[2] = connArray.getValue(tri);
				// Compute normal for this facet
				PointFloat3 pt[] = new PointFloat3[3];
				for (int nodeInd = 0; nodeInd < 3; ++nodeInd) {
					pt[nodeInd] = coordArray.getValue(tris[nodeInd]);
				}
				PointFloat3 edge1 = PointFloat3.subtract(pt[1], pt[0]);
				PointFloat3 edge2 = PointFloat3.subtract(pt[2], pt[0]);
				PointFloat3 normal = edge1.crossProduct(edge2);
				normal.normalize();
				// If (flip) normal, flip!
				if (flip)
					normal.negate();
				// Apply normal in appropriate places
				normArray.setValue(curVert, normal);
				++curVert;
				tris[0] = tris[1];
				tris[1] = tris[2];
			}
		}

		// Normalize resulting vectors
		for (int nodeInd = 0; nodeInd < numTris; ++nodeInd) {
			normArray.getValue(nodeInd).normalize();
		}

		return normArray;
	}

	/*************************************************************************
	 * Return true if this adapter can be adapted to the given cell type, false
	 * otherwise.
	 * 
	 * @param cellType The cell type being adapted to.
	 */
	static public boolean isAdaptable(
		CellTypeEnum cellType
		)
	{
		if (cellType == CellTypeEnum.TRIANGLE_STRIP)
			return true;
		return false;
	}

	/*************************************************************************
	 * Create a TriangleStripCellSet to be adapted.
	 * 
	 */
	public CellSetBase createCellSet()
	{
		return new TriangleStripCellSet();
	}

	public void attach(ICellSet cellSet)
	{
		// The connectivity list cached from the previous cell set is dropped.
		super.attach(cellSet);
		_connectivityArray = null;
	}

	// Node connectivity array
	private ArrayInt _connectivityArray = null;
}
