/*
 * Extracts isolines and isosurfaces from an unstructured field's scalar node data at each
 * requested iso value. For each value, compute thresholds the node data and walks the 2D cell sets
 * to emit line cells and the 3D cell sets to emit triangle cells, using IsoTable lookups. Crossed
 * edges are registered in a shared EdgeTableUnstruct, and their end nodes are then interpolated to
 * give output point coordinates and any mapped node data. During each pass, _cellIndex records the
 * source cell of every generated cell, so mapped cell data can be gathered for the new cell set.
 * Each emitted cell set is paired with its iso value through a cell-set data array.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;
import com.zalnono.openviz2.viz.util.EdgeTableUnstruct;
import com.zalnono.openviz2.viz.util.IsoInterpolator;
import com.zalnono.openviz2.viz.util.IsoTable;
import com.zalnono.openviz2.viz.util.ThresholdUtil;

public class IsoUnstructuredAlgorithm
      {
         /**
          * Error codes carried by the AlgorithmException thrown from the constructor and from
          * checkInput.
          */
         public static final int ERROR_INVALID_INPUT_FIELD = 1;
         public static final int ERROR_INVALID_NODE_DATA_INDEX = 2;
         public static final int ERROR_INVALID_NODE_DATA_TYPE = 3;
         public static final int ERROR_INVALID_CELL_DATA_INDEX = 4;
         public static final int ERROR_INVALID_CELL_DATA_TYPE = 5;
         
         /**
          * Resolves the scalar node data array, its null mask and its node count up front. Throws
          * ERROR_INVALID_INPUT_FIELD when the field has no node data collection or nodeDataIndex
          * lies outside 0..numArrays-1. mapNodeData and mapCellData may be null, which means no
          * extra data is carried to the output.
          */
         public IsoUnstructuredAlgorithm(IField field, int nodeDataIndex, double[] isoValues, 
               int[] mapNodeData, int[] mapCellData,
               int outNDim)
         {
            _field = field;
            _nodeDataIndex = nodeDataIndex;
            _isoValues = isoValues;
            _outNDim = outNDim;
            _mapNodeData = mapNodeData;
            _mapCellData = mapCellData;
            IDataArrayCollection nodeData = _field.getNodeDataCollection();
            if (nodeData == null)
            {
               throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
            }
            int numArrays = nodeData.getNumDataArrays();
            if ((_nodeDataIndex < 0) || (_nodeDataIndex >= numArrays))
            {
               throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
            }
     
            _nodeData = nodeData.getDataArray(_nodeDataIndex);
            _nNodes = _nodeData.getNumValues();
            _nullMask = _nodeData.getNullMask();
            // The edge table is sized by the input node count, since edge ends are global node
            // ids.
            _edgeTable = new EdgeTableUnstruct(_nNodes);
            _isoTable = new IsoTable();
            _outField = null;
            _cellIndex = null;
         }
         
         /**
          * Returns a new field whose mesh holds only the generated points and cell sets, with the
          * input transform copied onto it.
          */
         public IField compute()
         {
            checkInput();
            
            // Index 0 and 1 of the extents act as min and max. Iso values outside them are
            // skipped, and the comparisons are strict: with extents 0..10, the value 12 is skipped
            // and 10 is kept.
            ArrayDouble range = new ArrayDouble(_nodeData.getExtents());
            
            IDataArray coord = _field.getMesh().getCoordinates();
            
            ICellSetCollection cellSets = _field.getMesh().getCellSetCollection();
            if (cellSets == null)
            {
               throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD, "Invalid input field.");
            }
            int numCellSets = cellSets.getNumCellSets();
      
            // Starts empty and grows each time interpolateData writes one point per registered
            // edge into it.
            Array pointArray = new ArrayPointFloat3(new Dimensions(0)); 
            UnstructuredMesh mesh = new UnstructuredMesh(new DataArray(pointArray));
            _outField = new FieldBase(mesh);
            
            // Must run after _outField exists, because it adds the empty node-data arrays that
            // interpolateNodeData later fills, in the same order.
            initNodeData();
            // Receives one value per output cell set, in the order the cell sets are added, so the
            // final addArrayAsCellSetData pairs each cell set with its iso value.
            ArrayDouble isoValues = new ArrayDouble(new Dimensions(0));
            
            FieldAdapter fieldAdapter = new FieldAdapter(_field);
            MeshAdapter meshAdapter = new MeshAdapter();
            CellSetAdapter cellSetAdapter = new CellSetAdapter();
            
            fieldAdapter.getMesh(meshAdapter);
            
            
            CellTypeEnum[] cellTypeList = IsoTable.getAcceptableCellTypes();
            
            for (int si = 0; si < _isoValues.length; si ++)
            {
               double isoValue = _isoValues[si];
               if (isoValue < range.getValue(0) ||
                   isoValue > range.getValue(1))
               {
                  continue;
               }
               
               // For later iso values, the edge table is reset with the current point count, since
               // pointArray already holds the points of earlier passes.
               if (si > 0)  // reuse edge table...
               {
                  _edgeTable.resetTable(pointArray.getNumValues());
               }
               
               // Each node becomes 1 or 0 relative to the iso value; computeCellSet uses these
               // bytes as the second index into the iso mask.
               _thresholdedData = ThresholdUtil.thresholdToByte(_nodeData, isoValue, (byte)1, (byte)0);
      
               // 2D cell sets produce isolines
               if (_outNDim > 0)
               {
                  // Connectivity from every 2D cell set is concatenated here, so all isolines for
                  // one iso value form a single LineCellSet.
                  ArrayInt cellConnectivity = new ArrayInt(new Dimensions(0));  // output from our algorithm
                  
                  // When cell data is mapped, fresh per-cell-set source lists are allocated so
                  // this pass records only its own cells.
                  initCellData();
                  
                  for (int i = 0; i < numCellSets; i++)
                  {
                     // check cellSet
                     meshAdapter.getCellSet(i, cellSetAdapter);
                     // A generic adapter is filled first to learn the cell type.
                     // createCellSetAdapter returns null for types outside the iso table's
                     // accepted list, and those sets are skipped; otherwise the typed adapter is
                     // filled again for the same set.
                     CellSetAdapter c = CellSetAdapter.createCellSetAdapter(cellSetAdapter.getType(), cellTypeList);
                     if (c != null)
                     {
                        meshAdapter.getCellSet(i, c);
                        if (c.getNumDimensions() == 2)
                        {
                           computeCellSet(c, i, cellConnectivity);
                        }
                     }
                  }
                  
                  // A pass that crossed no cells adds no points, no cell set and no iso value.
                  if (cellConnectivity.getNumValues() > 0)
                  {
                     ArrayInt[] edgeIndices = new ArrayInt[2];
                     // edgeIndices[0] and edgeIndices[1] receive the two end nodes of every
                     // registered edge, in edge order, which is the order the interpolated points
                     // are written.
                     _edgeTable.getEdges(edgeIndices);
    
                     Array p1 = _nodeData.getValuesAtIndices(edgeIndices[0]);
                     Array p2 = _nodeData.getValuesAtIndices(edgeIndices[1]);
                     // Weights come from the scalar values at both edge ends relative to isoValue.
                     // The same interpolator then serves both coordinates and mapped node data, so
                     // all of them use one position along each edge.
                     IsoInterpolator interpolator = new IsoInterpolator(p1, p2, isoValue);
                     
                     // interpolate coordinates
                     Array v1 = coord.getValuesAtIndices(edgeIndices[0]);
                     Array v2 = coord.getValuesAtIndices(edgeIndices[1]);
                     interpolator.interpolateData(v1, v2, pointArray);
                     
                     // interpolate node data
                     interpolateNodeData(interpolator, edgeIndices[0], edgeIndices[1]);
                     
                     // add cell sets
                     LineCellSet lines = new LineCellSet(cellConnectivity);
                     // Must run before unInitCellData clears _cellIndex, because it reads the
                     // source cells recorded during this pass.
                     mapCellData(lines);
                     mesh.addCellSet(lines);
                     
                     // set attr value data
                     isoValues.pushBack(_isoValues[si]);
                  }
                  
                  // Released here so the 3D pass starts from empty lists.
                  unInitCellData();
               }
               
               // 3D cell sets produce isosurfaces
               if (_outNDim > 1)
               {
                  // Mirrors the 2D pass for 3D cell sets; the collected connectivity is wrapped as
                  // a TriangleCellSet.
                  ArrayInt cellConnectivity = new ArrayInt(new Dimensions(0));  // output from our algorithm
                  
                  initCellData();
                  
                  for (int i = 0; i < numCellSets; i++)
                  {
                     // check cellSet
                     meshAdapter.getCellSet(i, cellSetAdapter);
                     CellSetAdapter c = CellSetAdapter.createCellSetAdapter(cellSetAdapter.getType(), cellTypeList);
                     if (c != null)
                     {
                        meshAdapter.getCellSet(i, c);
                        if (c.getNumDimensions() == 3)
                        {
                           computeCellSet(c, i, cellConnectivity);
                        }
                     }
                  }
                  if (cellConnectivity.getNumValues() > 0)
                  {
                     ArrayInt[] edgeIndices = new ArrayInt[2];
                     _edgeTable.getEdges(edgeIndices);
    
                     Array p1 = _nodeData.getValuesAtIndices(edgeIndices[0]);
                     Array p2 = _nodeData.getValuesAtIndices(edgeIndices[1]);
                     IsoInterpolator interpolator = new IsoInterpolator(p1, p2, isoValue);
                     
                     // interpolate coordinates
                     Array v1 = coord.getValuesAtIndices(edgeIndices[0]);
                     Array v2 = coord.getValuesAtIndices(edgeIndices[1]);
                     interpolator.interpolateData(v1, v2, pointArray);
                     
                     // interpolate node data
                     interpolateNodeData(interpolator, edgeIndices[0], edgeIndices[1]);
                     
                     TriangleCellSet triangles = new TriangleCellSet(cellConnectivity);
                     mapCellData(triangles);
                     mesh.addCellSet(triangles);
                     
                     // set attr value data
                     isoValues.pushBack(_isoValues[si]);
                  }
                  unInitCellData();
               }
            }
            // Holds one value per output cell set, added in the same order as the cell sets.
            mesh.addArrayAsCellSetData(isoValues);
            _outField.setTransform(_field.getTransform());
            return _outField;
         }
         
         /**
          * Appends the connectivity of the iso cells generated from every cell in the set to
          * output and registers the crossing edges in the shared edge table. Cell types the iso
          * table does not accept add nothing. When cell data is mapped, the source cell of each
          * iso cell is recorded in _cellIndex[cellSetIndex].
          */
         private void computeCellSet(CellSetAdapter c, int cellSetIndex, ArrayInt output)
         {
            // edge end nodes and resulting edge ids
            int[] minNodes = new int[24];
            // These scratch buffers hold at most 24 edges per cell. The one-element p* arrays are
            // out parameters through which the iso table returns the start offset of the current
            // entry within its shared byte tables.
            int[] maxNodes = new int[24];
            int[] edgeIds = new int[24];
            int[] pMinNodes = new int[1];
            int[] pMaxNodes = new int[1];
            
            int[] pTmp = new int[1];
            
            int cellNodeIndex = 0;
            
            CellTypeEnum cellType = c.getType();
            // Cell types the iso table rejects leave output untouched.
            if (!_isoTable.setTableCellType(cellType))
            {
               return;
            }
            
            int maxTableIndex =  _isoTable.getMaxTableIndex();
            int[][] mask = _isoTable.getIsoMask();
            
            // The node count of cell 0 is used for every cell, so the flat connectivity list is
            // walked in fixed strides and cellNodeIndex marks where cell j starts.
            int cellNNodes = c.getNumNodesForCell(0);
            // loop cells and generate isosurfaces
            int numCells = c.getNumCells();
            
            int[] nodeData = (int[])ArrayConvert.convert(c.getNodeConnectivityList().getNativeArray(), int.class);

            for (int j = 0; j < numCells; j++)
            {
               // check for null node on cell
               boolean skipCell = false;
               // A cell that touches any null node is skipped entirely, but cellNodeIndex still
               // advances one stride to stay aligned with the next cell.
               if (_nullMask != null)
               {
                  for (int k = 0; k < cellNNodes; k++)
                  {
                     if (_nullMask.getNull(nodeData[cellNodeIndex + k]))
                     {
                        skipCell = true;
                        break;
                     }
                  }
                  if (skipCell)
                  {
                     cellNodeIndex += cellNNodes;
                     continue;
                  }
               }

               // Each local node k contributes mask[k][b], where b is that node's thresholded
               // byte; OR-ing these contributions gives the case index into the iso table.
               int tableIndex = 0;
               for (int k = 0; k < cellNNodes; k++)
               {
                  tableIndex |= mask[k][_thresholdedData[nodeData[cellNodeIndex + k]]];
               }

               // Only indices strictly between 0 and maxTableIndex generate iso cells.
               if ((tableIndex > 0) && (tableIndex < maxTableIndex))
               {
                  _isoTable.setTableIndex(tableIndex);
                  int nEdges = _isoTable.getNNodes();
                  byte[] minNodeTable = _isoTable.getMinNodes(pMinNodes);
                  byte[] maxNodeTable = _isoTable.getMaxNodes(pMaxNodes);
    
                  int nTris = _isoTable.getNCells();
                  byte[] triPointTable = _isoTable.getNodeIndices(pTmp);
                  int nPointsPerTri = _isoTable.getCellNNodes();
    
                  for (int k = 0; k < nEdges; k++)
                  {
                     // Table entries are local node positions within the cell, and adding
                     // cellNodeIndex turns them into global ids. For example, with three-node
                     // cells, cell 3 starts at cellNodeIndex 9, so local node 2 reads
                     // nodeData[11].
                     minNodes[k] = nodeData[minNodeTable[k+pMinNodes[0]] + cellNodeIndex];
                     maxNodes[k] = nodeData[maxNodeTable[k+pMaxNodes[0]] + cellNodeIndex];
                  }
    
                  // edgeIds receives, for each of the nEdges edges, the id the shared edge table
                  // assigns; that table accumulates edges across every cell and cell set of the
                  // pass.
                  _edgeTable.addEdges(nEdges, minNodes, maxNodes, edgeIds);
    
                  for (int k = 0; k < nTris; k++)
                  {
                     for (int l = 0; l < nPointsPerTri; l++)
                     {
                        // Each iso-cell vertex is an edge slot from the table, mapped through
                        // edgeIds to an output point. pTmp[0] then advances by one cell's worth so
                        // the next cell reads the following run.
                        output.pushBack(edgeIds[triPointTable[l + pTmp[0]]]);
                     }
                     pTmp[0] += nPointsPerTri;
                  }
                  // One source index j is pushed per generated cell, keeping
                  // _cellIndex[cellSetIndex] aligned with the order cells are appended to output.
                  if (_cellIndex != null)
                  {
                     for (int k = 0; k < nTris; k++)
                     {
                        _cellIndex[cellSetIndex].pushBack(j);
                     }
                  }
               }
         
               cellNodeIndex += cellNNodes;
            }
         }
         
         /**
          * For each mapped node data index, adds an empty array of the source type to the output
          * field. Numeric arrays copy their extents, and every array keeps its tag. Output node
          * data i corresponds to _mapNodeData[i].
          */
         private void initNodeData()
         {
            if (_mapNodeData == null)
            {
               return;
            }
            
            FieldAdapter fieldAdapter = new FieldAdapter(_field);
            DataArrayAdapter dataArray = new DataArrayAdapter();
            
            for (int i = 0; i < _mapNodeData.length; i ++)
            {
               fieldAdapter.getNodeData(_mapNodeData[i], dataArray);
     
               Array a = ArrayUtil.pseudoCloneArray(dataArray, 0);
               DataArray da = _outField.addArrayAsNodeData(a);
               
               if (Common.isDataTypeNumeric(dataArray.getDataClass()))
               {
                  da.setExtents(dataArray.getExtents());
               }
               da.setTag(dataArray.getTag());
            }
         }
         
         /**
          * For each mapped array, reads the source values at the min and max end of every
          * registered edge. The interpolator writes the results into output node data i, matching
          * the points written to pointArray.
          */
         void interpolateNodeData(
               IsoInterpolator interpolator,
               ArrayInt minNodes, ArrayInt maxNodes)
         {
            if (_mapNodeData == null)
            {
               return;
            }
            
            FieldAdapter fa1 = new FieldAdapter(_field);
            FieldAdapter fa2 = new FieldAdapter(_outField);
            DataArrayAdapter d1 = new DataArrayAdapter();
            DataArrayAdapter d2 = new DataArrayAdapter();
            for (int i = 0; i < _mapNodeData.length; i++)
            {
               fa1.getNodeData(_mapNodeData[i], d1);
               fa2.getNodeData(i, d2);
               Array output = d2.getValues();
               
               Array a1 = d1.getValuesAtIndices(minNodes);
               Array a2 = d1.getValuesAtIndices(maxNodes);
               interpolator.interpolateData(a1, a2, output);
            }
         }
         
         /**
          * Allocates one empty source-cell list per input cell set, but only when at least one
          * cell data index is mapped. Otherwise _cellIndex stays null and computeCellSet records
          * nothing. Any lists from before are dropped first.
          */
         void initCellData()
         {
            FieldAdapter fieldAdapter = new FieldAdapter(_field);
            MeshAdapter meshAdapter = new MeshAdapter();
            fieldAdapter.getMesh(meshAdapter);
            
            if ((_mapCellData != null) && (_mapCellData.length > 0))
            {
               unInitCellData();
               
               _cellIndex = new ArrayInt[meshAdapter.getNumCellSets()];
               for (int i = 0; i < meshAdapter.getNumCellSets(); i++)
               {
                  _cellIndex[i] = new ArrayInt(new Dimensions(0));
               }
            }
         }
         
         /**
          * Drops every per-cell-set list and nulls _cellIndex; does nothing when none are
          * allocated.
          */
         void unInitCellData()
         {
            FieldAdapter fieldAdapter = new FieldAdapter(_field);
            MeshAdapter meshAdapter = new MeshAdapter();
            fieldAdapter.getMesh(meshAdapter);

            if (_cellIndex != null)
            {
               for (int i = 0; i < meshAdapter.getNumCellSets(); i++)
               {
                  _cellIndex[i] = null;
               }
               _cellIndex = null;
            }
         }
         
         /**
          * For each mapped cell data index, gathers the values at the recorded source cells from
          * every input cell set, in set order, into one array. computeCellSet appends connectivity
          * in that same order and records one index per generated cell, so row n of the result
          * belongs to output cell n. Sets not processed in this pass have empty lists and add
          * nothing.
          */
         private void mapCellData(CellSetBase outCellSet)
         {
            if (_mapCellData == null)
            {
               return;
            }
            
            FieldAdapter fieldAdapter = new FieldAdapter(_field);
            MeshAdapter meshAdapter = new MeshAdapter();
            DataArrayAdapter dataArray = new DataArrayAdapter();
            CellSetAdapter cellSetAdapter = new CellSetAdapter();
            
            fieldAdapter.getMesh(meshAdapter);
            
            int numCellSets = meshAdapter.getNumCellSets();
            
            // for each cell data
            for (int i = 0; i < _mapCellData.length; i++)
            {
               Array outSum = null;
               boolean initValues = true;
               
               // append the selected values of each cell set
               for (int j = 0; j < numCellSets; j++)
               {
                  meshAdapter.getCellSet(j, cellSetAdapter);
                  cellSetAdapter.getCellData(_mapCellData[i], dataArray);
                  Array values = dataArray.getValuesAtIndices(_cellIndex[j]);
                  
                  if (initValues)
                  {
                     initValues = false;
                     // empty array of the correct type
                     outSum = ArrayUtil.pseudoCloneArray(dataArray, 0);
                  }
                  ArrayUtil.appendArray(outSum, values);
               }
               outCellSet.addArrayAsCellData(outSum);
            }
         }
      
         /**
          * Returns false when the mesh has no cell sets and true after all checks pass. It throws
          * when the scalar node data index is out of range or is not numeric scalar, and when a
          * mapped node data array, or a mapped cell data array on any cell set, is not numeric or
          * is out of range.
          */
         boolean checkInput()
         {
            FieldAdapter fieldAdapter = new FieldAdapter(_field);
            MeshAdapter meshAdapter = new MeshAdapter();
            DataArrayAdapter dataArray = new DataArrayAdapter();
            CellSetAdapter cellSetAdapter = new CellSetAdapter();
            fieldAdapter.getMesh(meshAdapter);
            int numCellSets = meshAdapter.getNumCellSets();
            if (numCellSets <= 0)
            {
               return false;
            }
            
            if ((_nodeDataIndex >= 0) && (_nodeDataIndex < fieldAdapter.getNumNodeData()))
            {
            }
            else
            {
               throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX, "Node data type is not numeric scalar");
            }
            fieldAdapter.getNodeData(_nodeDataIndex, dataArray);
            if (!ArrayUtil.isNumericScalarType(dataArray))
            {
               throw new AlgorithmException(ERROR_INVALID_NODE_DATA_TYPE, "Node data index is out of range");
            }

            if (_mapNodeData != null)
            {
               for (int i = 0; i < _mapNodeData.length; i++)
               {
                  fieldAdapter.getNodeData(_mapNodeData[i], dataArray);
                  if (!ArrayUtil.isNumericType(dataArray))
                  {
                     throw new AlgorithmException(ERROR_INVALID_CELL_DATA_TYPE, "Cell data type is not numeric scalar");
                  }
                  if ((_mapNodeData[i] < 0) || (_mapNodeData[i] >= fieldAdapter.getNumNodeData()))
                  {
                     throw new AlgorithmException(ERROR_INVALID_CELL_DATA_INDEX, "Cell data index is out of range");
                  }
               }
            }
            
            // process each cell set
            fieldAdapter.getMesh(meshAdapter);

            numCellSets = meshAdapter.getNumCellSets();
            for (int i = 0; i < numCellSets; i++)
            {
               meshAdapter.getCellSet(i, cellSetAdapter);
               if (_mapCellData != null)
               {
                  for (int j = 0; j < _mapCellData.length; j++)
                  {
                     // check cell data index
                     cellSetAdapter.getCellData(_mapCellData[j], dataArray);
                     if (!ArrayUtil.isNumericType(dataArray))
                     {
                        throw new AlgorithmException(ERROR_INVALID_NODE_DATA_TYPE, "Node data type is not numeric scalar");
                     }
                     if ((_mapCellData[j] < 0) || (_mapCellData[j] >= cellSetAdapter.getNumCellData()))
                     {
                        throw new AlgorithmException(ERROR_INVALID_NODE_DATA_INDEX, "Node data type is not numeric scalar");
                     } 
                  }
               }
            }
            
            return true;
         }
         
         /**
          * Constructor arguments; a null _mapNodeData or _mapCellData means that kind of data is
          * not mapped.
          */
         private IField _field;
         private int _nodeDataIndex;
         private double[] _isoValues;
         private int _outNDim;
         private int[] _mapNodeData;
         private int[] _mapCellData;
         
         /**
          * Per-run state: _thresholdedData is rebuilt for each iso value, and _edgeTable collects
          * edges across all cell sets of a pass.
          */
         private FieldBase _outField;
         private IDataArray _nodeData;
         private int _nNodes;
         private byte[] _thresholdedData;
         private NullMask _nullMask;
         private EdgeTableUnstruct _edgeTable;
         private IsoTable _isoTable;
         
         /**
          * One list per input cell set, holding the source cell index of each cell generated from
          * that set in the current pass; null when no cell data is mapped.
          */
         private ArrayInt[] _cellIndex;
      }
