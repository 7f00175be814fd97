package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.HexahedronCellSet;
import com.zalnono.openviz2.fw.field.HexahedronCellSetAdapter;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.TetrahedronCellSet;
import com.zalnono.openviz2.fw.field.TetrahedronCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Filters out cells of an unstructured mesh that do not lie within an axis aligned box specified by a minimum
 * and maximum point.
 */
public class CropSpatialAlgorithm {
   // error ids
   public final static int E_INVALID_INPUT_FIELD = 0;
   public final static int E_INVALID_MINMAX_VALUE = 1;
   public final static int E_INVALID_DIMENSIONS = 2;
   public final static int E_INVALID_MESH_TYPE = 3;
   public final static int E_CELL_TYPE_NOT_HANDLED = 4;

   private IField _inField;
   private float _xMin;
   private float _xMax;
   private float _yMin;
   private float _yMax;
   private float _zMin;
   private float _zMax;
   private IDataArrayCollection _collection;
   private int _numDims;
   private int _numNewNodes;
   private int _numNewCells;
   private int _numNodeDataArrays;
   private Matrix4x4 _matTransform;
   private FieldBase _outField;

   /**
    * Constructs a CropSpatialAlgorithm object.
    * 
    * @param field an input field.
    * @param xMin the minimum x value used in cropping.
    * @param xMax the maximum x value used in cropping.
    * @param yMin the minimum y value used in cropping.
    * @param yMax the maximum y value used in cropping.
    * @param zMin the minimum z value used in cropping.
    * @param zMax the maximum z value used in cropping.
    * @throws AlgorithmException if the input field cannot be verified.
    */
   public CropSpatialAlgorithm(IField field, float xMin, float xMax, float yMin, float yMax, float zMin, float zMax) {
      super();
      _inField = field;
      _xMin = xMin;
      _xMax = xMax;
      _yMin = yMin;
      _yMax = yMax;
      _zMin = zMin;
      _zMax = zMax;
      _numNodeDataArrays = 0;
      _matTransform = null;

      // _numDims is set from the mesh coordinates whether or not a node data collection exists.
      _collection = _inField.getNodeDataCollection();
      if (_collection != null) {
         _numNodeDataArrays = _collection.getNumDataArrays();
         IDataArray nodeData = null;
         if (_numNodeDataArrays != 0) {
            nodeData = _collection.getDataArray(0);
         }
      }

         IMesh mesh = _inField.getMesh();
         if (mesh == null) {
            throw new AlgorithmException(E_INVALID_INPUT_FIELD, "Invalid input field: Can't get mesh.");
         }

         IDataArray coord = mesh.getCoordinates();
         if (coord == null) {
            throw new AlgorithmException(E_INVALID_INPUT_FIELD, "Invalid input field: Can't get coordinates.");
         }

         // determine the dimension of the field based on the type of the
         // coordinate data array: PointFloat3=3 dims or PointFloat2=2 dims
         Class coordClass = coord.getDataClass();

         // The Class objects are looked up once and cached in static fields. Comparison is by
         // identity, so only exactly PointFloat3 or PointFloat2 data is accepted.
         if (coordClass == (pointFloat3Class == null
                  ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
            _numDims = 3;
         }
         else if (coordClass == (pointFloat2Class == null
                  ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
            _numDims = 2;
         }
         else {
            throw new AlgorithmException(E_INVALID_INPUT_FIELD,
                     "Invalid input field: only PointFloat3 or PointFloat2 expected.");
         }
   }

   /**
    * Filters out cells of the unstructured mesh that do not lie within the axis aligned box.
    * 
    * @return the resulting field.
    */
   public IField compute() {
      IMesh mesh = _inField.getMesh();

      if (mesh == null) {
         throw new AlgorithmException(E_INVALID_INPUT_FIELD, "Invalid input field: Can't get mesh.");
      }

      IDataArray coord = mesh.getCoordinates();

      // An empty coordinate array is rejected here, before the extents are read.
      if (coord == null || coord.getNumValues() == 0) {
         throw new AlgorithmException(E_INVALID_INPUT_FIELD, "Invalid input field: Can't get coordinates.");
      }

      if (mesh.getType() == null) {
         throw new AlgorithmException(E_INVALID_INPUT_FIELD, "Invalid input field: Can't get mesh type.");
      }

      // get mesh's coordinates
      coord = mesh.getCoordinates();
      final int numNodes = coord.getNumValues();

      // get access to coordinates
      ArrayPointFloat3 coordValues = new ArrayPointFloat3(coord.getValues());
      ArrayPointFloat3 minMax = new ArrayPointFloat3(new Dimensions(2));

      // get min/max extents of coordinates
      ArrayPointFloat3 minMaxExtents = new ArrayPointFloat3(coord.getExtents());

      // check dimension of field
      checkDimensions();

      // check values of minimum and maximum attributes
      checkAttributes();

      // create box bounding new field
      ArrayPointFloat3 globalBox = new ArrayPointFloat3(new Dimensions(0));
      // After this call, point j of the box holds (min, max, 0) for axis j. The box has exactly
      // _numDims points, which insideBox and checkAllIn index by axis.
      putAttributesInBox(globalBox);

      // The matrix must be read before the all-in and all-out checks and the flags, which test
      // the nodes against the box in transformed space.
      final ITransform transform = _inField.getTransform();

      if (transform != null) {
         // transform is not null, so get matrix for later use
         _matTransform = transform.getMatrix();
      }

      // check if all nodes are inside global new min/max box.
      if (checkAllIn(minMaxExtents, globalBox)) {
         // all nodes are inside the bounding box.
         // If all nodes are in, then no new cells or nodes get created
         // Therefore field is returned unchanged.
         return _inField;
      }

      // check if all nodes are outside global new min/max box
      if (checkAllOut(minMaxExtents, globalBox)) {
         // all coordinates are outside the bounding box. If all coordinates
         // are outside the bounding box, then there are no field elements left.
         // Therefore return null.
         _outField = null;
         return _outField;
      }

      // some, but not all nodes are inside the bounding box
      // create array to store flag for each node
      // flag indicates if node is kept or not
      final int numCells = numNodes;
      // One flag per node, indexed by input node number.
      Dimensions flagDims = new Dimensions(numCells);
      ArrayInt flagArray = new ArrayInt(flagDims);

      // put marks on flags array. Set flag to position in compressed array
      // of new nodes.
      fillNodesFlagsArray(coordValues, flagArray, globalBox, numNodes);

      // verify that new field will have nodes
      if (_numNewNodes == 0) {
         _outField = null;
         return _outField;
      }

      // create new coordinate array
      ArrayPointFloat3 newCoord = new ArrayPointFloat3(new Dimensions(0));

      Dimensions tmpdims = new Dimensions(_numNewNodes);
      ArrayInt tmpIndex = new ArrayInt(tmpdims);

      // fill coordinate array
      fillNewCoordinatesArray(coordValues, newCoord, flagArray, numNodes);

      // create new data array based on new coordinates
      DataArray newCoordData = new DataArray(newCoord);

      // get extents of coordinate data
      newCoordData.setExtents(new ArrayPointFloat3(newCoordData.getExtents()));

      // create field out
      UnstructuredMesh meshOut = new UnstructuredMesh(newCoordData);
      // cropCellData creates _outField, so it must run before cropNodeData and before the
      // transform is attached. It returns false with _outField left null when no cell set keeps a
      // cell.
      if (!cropCellData(meshOut, flagArray, numNodes)) {
         // no cells were created for mesh. Mesh could not be created so
         // therefore the output field does not get created
         return _outField;
      }

      // crop node data
      cropNodeData(flagArray, numNodes);

      if (transform != null) {
         // transform is not null so set it to the out field
         _outField.setTransform(transform);
      }

      return _outField;
   }

   /**
    * Checks the attributes.
    * 
    * @return 1 if attributes are fine.
    */
   public int checkAttributes() {
      // Never returns anything but 1. Invalid ranges throw instead. An empty range, where min
      // equals max, is rejected as well as an inverted one.
      int status = 1;

      if (_xMin > _xMax) {
         throw new AlgorithmException(E_INVALID_MINMAX_VALUE, "XMinValue is greater than XMaxValue");
      }
      else if (_xMin == _xMax) {
         throw new AlgorithmException(E_INVALID_MINMAX_VALUE, "XMinValue is equal to XMaxValue");
      }

      // The y and z ranges are validated only for fields that use those axes.
      if (_numDims > 1) {
         if (_yMin > _yMax) {
            throw new AlgorithmException(E_INVALID_MINMAX_VALUE, "YMinValue is greater than YMaxValue");
         }
         else if (_yMin == _yMax) {
            throw new AlgorithmException(E_INVALID_MINMAX_VALUE, "YMinValue is equal to YMaxValue");
         }
      }
      if (_numDims > 2) {
         if (_zMin > _zMax) {
            throw new AlgorithmException(E_INVALID_MINMAX_VALUE, "ZMinValue is greater than ZMaxValue");
         }
         else if (_zMin == _zMax) {
            throw new AlgorithmException(E_INVALID_MINMAX_VALUE, "ZMinValue is  equal to ZMaxValue");
         }
      }
      return status;
   }

   /**
    * Checks the dimensions of the field.
    * 
    * @return 1 if dimensions are fine.
    */
   public int checkDimensions() {
      int status = 1;

      if (_numDims > 3) {
         throw new AlgorithmException(E_INVALID_DIMENSIONS, "Field has too many dimensions. Maximium number of "
                  + "dimensions is 3.");
      }
      else if (_numDims < 1) {
         throw new AlgorithmException(E_INVALID_DIMENSIONS, "Field has too few dimensions. Minimium number "
                  + "of dimensions is 1.");
      }

      return status;
   }

   /**
    * Create a box of the attributes. Each pushed point holds the minimum and maximum
    * of one axis.
    * 
    * @param minMaxBox the box.
    */
   public void putAttributesInBox(ArrayPointFloat3 minMaxBox) {
      float[] xRange = new float[] {
         0f,
         0f,
         0f
      };
      float[] yRange = new float[] {
         0f,
         0f,
         0f
      };
      float[] zRange = new float[] {
         0f,
         0f,
         0f
      };

      xRange[0] = _xMin;
      xRange[1] = _xMax;
      minMaxBox.pushBack(new PointFloat3(xRange));

      if (_numDims > 1) {
         yRange[0] = _yMin;
         yRange[1] = _yMax;
         minMaxBox.pushBack(new PointFloat3(yRange));
      }

      if (_numDims > 2) {
         zRange[0] = _zMin;
         zRange[1] = _zMax;
         minMaxBox.pushBack(new PointFloat3(zRange));
      }
   }

   /**
    * Fill the array of node flags.
    * 
    * @param oldCoords the old coordinate array
    * @param nodeFlags the array of node flags.  nodeFlags[i] will equal -1 if node i
    *           lies outside the axis aligned box, or it will lie between zero and numNodes - 1.
    *           If node i lies inside the box, then nodeFlags [i] will represent the index of node i
    *           in a newly generated array of nodes.
    * @param boxMinMax The minimum and maximum values of field.
    * @param numNodes The number of nodes.
    */
   public void fillNodesFlagsArray(ArrayPointFloat3 oldCoords, ArrayInt nodeFlags, ArrayPointFloat3 boxMinMax,
            int numNodes) {
      int i;
      int new_i = 0;

      // The box is given in the space reached after the field transform, so nodes are tested in
      // transformed form. The stored coordinates stay untransformed, and compute() attaches the
      // same transform to the output field.
      if (_matTransform != null && !_matTransform.isIdentity()) {
         // need to transform coordinates
         Dimensions dims = new Dimensions(numNodes);
         ArrayPointFloat3 transformedCoords = new ArrayPointFloat3(dims);

         // transform coordinates to help determine if they are in the box
         for (i = 0; i < numNodes; i++)
            transformedCoords.setValue(i, new PointFloat3());

         // Every slot is filled with a point first so the native target array is fully populated
         // before the matrix writes into it.
         _matTransform.transform(oldCoords.getNativeArrayPointFloat3(), transformedCoords.getNativeArrayPointFloat3());

         for (i = 0; i < numNodes; i++) {
            // Kept nodes get consecutive compressed indices in input order. For example, flags for
            // inside/outside/inside are 0, -1, 1, and _numNewNodes becomes 2.
            if (insideBox(transformedCoords, i, boxMinMax)) {
               // coordinate i lies inside the box
               nodeFlags.setValue(i, new_i);
               new_i += 1;
            }
            else
               // coordinate i lies outside the box
               nodeFlags.setValue(i, -1);
         }
      }
      else {
         // transformedCoords is just coordinates themselves
         for (i = 0; i < numNodes; i++) {
            if (insideBox(oldCoords, i, boxMinMax)) {
               // coordinate i lies inside the box
               nodeFlags.setValue(i, new_i);
               new_i += 1;
            }
            else
               // coordinate i lies outside the box
               nodeFlags.setValue(i, -1);
         }
      }
      _numNewNodes = new_i;
   }

   /**
    * Check if the node is inside the given box.
    * 
    * @param nodes the array of nodes to check.
    * @param i the node in question.
    * @param minMaxBox the box.
    * @return true if the node is inside the box, otherwise false
    */
   public boolean insideBox(ArrayPointFloat3 nodes, int i, ArrayPointFloat3 minMaxBox) {
      for (int j = 0; j < _numDims; j++) {
         float val = nodes.getValue(i).getValue(j);
         float minVal = minMaxBox.getValue(j).getValue(0);
         float maxVal = minMaxBox.getValue(j).getValue(1);

         // Both bounds are inclusive, so a node lying exactly on a face of the box is kept. Only
         // the first _numDims components are tested.
         if (val < minVal || val > maxVal) {
            return false;
         }
      }
      return true;
   }

   /**
    * Fill the array of new coordinates.
    * 
    * @param oldCoords the old coordinate array.
    * @param newCoords the new coordinate array.
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param numNodes the number of nodes.
    */
   public void fillNewCoordinatesArray(ArrayPointFloat3 oldCoords, ArrayPointFloat3 newCoords, ArrayInt nodeFlags,
            int numNodes) {
      int i, j;
      // The buffer is reused for every node. Components at or above _numDims stay 0, so 2D
      // coordinates are stored with z = 0.
      final float[] coord = new float[] {
         0f,
         0f,
         0f
      };

      for (i = 0; i < numNodes; i++) {
         // Nodes are pushed in input order, so the position of each pushed node equals its flag
         // value.
         if (nodeFlags.getValue(i) != -1) {
            for (j = 0; j < _numDims; j++) {
               coord[j] = oldCoords.getValue(i).getValue(j);
            }

            newCoords.pushBack(new PointFloat3(coord));
         }
      }
   }

   /**
    * Set the number of new polygon cells.
    * 
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param nodeConnectivity the node connectivity.
    * @param oldLoopOffsets the old loop offsets.
    */
   public void setNumNewPolygonCells(ArrayInt nodeFlags, ArrayInt nodeConnectivity, ArrayInt oldLoopOffsets) {
      int a, i = -1, k = -1;
      int cnt = 0;
      int connec_size;
      int numCells = oldLoopOffsets.getNumValues() - 1;

      // loop over all polygon cells in input field
      for (a = 0; a < numCells; a++) {
         // get size of cell_a
         connec_size = oldLoopOffsets.getValue(a + 1) - oldLoopOffsets.getValue(a);

         // loop over each node of a_th cell. If node is -1, i.e. outside the bounding box
         // then stop and go to next cell. If all node flags for given cell are not -1
         // then increment total number of cells kept for new field.
         for (k = 0; k < connec_size; k++) {
            // A cell survives only if every one of its nodes is inside the box. The break skips
            // the rest of the cell.
            i = nodeConnectivity.getValue(oldLoopOffsets.getValue(a) + k);

            if (nodeFlags.getValue(i) == -1) { // Node i is outside the box
               break; // go to next cell
            }

            // Reaching the last node without a break means all nodes are inside.
            if (k == connec_size - 1) {
               cnt += 1;
            }
         }
      }

      _numNewCells = cnt;
   }

   /**
    * Fill the new poly loops.
    * 
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param oldNodeConnectivity the old node connectivity.
    * @param newNodeConnectivity the new node connectivity.
    * @param oldLoopOffsets the old loop offsets.
    * @param newLoopOffsets the new loop offsets.
    * @param indexKeptCells indices of cells kept after cropping.
    */
   public void fillNewPolyLoopsAndConnectivityList(ArrayInt nodeFlags, ArrayInt oldNodeConnectivity,
            ArrayInt newNodeConnectivity, ArrayInt oldLoopOffsets, ArrayInt newLoopOffsets, ArrayInt indexKeptCells) {
      int a, i = -1, k = -1, j;
      int cnt = 0;
      int connec_size = 0;
      int lastPos = 0;
      int numCells = oldLoopOffsets.getNumValues() - 1;

      // loop over all poly cells from input field
      for (a = 0; a < numCells; a++) {
         // get size of cell_a
         connec_size = oldLoopOffsets.getValue(a + 1) - oldLoopOffsets.getValue(a);

         // loop over all nodes of a_th cell. If a node is outside the bounding box
         // then stop and go to next cell. If all node flags for i_th cell are non
         // negative then transfer points to new field.
         for (k = 0; k < connec_size; k++) {
            i = oldNodeConnectivity.getValue(oldLoopOffsets.getValue(a) + k);

            if (nodeFlags.getValue(i) == -1) { // Node i is outside the box
               break; // go to next cell
            }

            if (k == connec_size - 1) {

               // set flag to indicate that i_th cell is kept
               indexKeptCells.setValue(cnt, a);
               cnt += 1;

               // put all the nodes of current cell in new field.
               for (j = k; j >= 0; j--) {
                  i = oldNodeConnectivity.getValue(oldLoopOffsets.getValue(a) + k - j);
                  i = nodeFlags.getValue(i); // get index in compress array
                  newNodeConnectivity.pushBack(i); // pushBack node of i_th cell
               }

               newLoopOffsets.pushBack(newNodeConnectivity.getNumValues() - connec_size);
               lastPos = a;
            }
         }
      }
      newLoopOffsets.pushBack(newNodeConnectivity.getNumValues());
   }

   /**
    * Set the number of new cells.
    * 
    * @param numCells the number of cells in the input mesh
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param nodeConnectivity the node connectivity.
    * @param numValPerCell the number of values per cell.
    */
   public void setNumNewCells(int numCells, ArrayInt nodeFlags, ArrayInt nodeConnectivity, int numValPerCell) {
      int a, i = -1, k = -1;
      int cnt = 0;

      // loop over each cell of input field
      for (a = 0; a < numCells; a++) {
         // loop over all nodes of a_th cell. If a node has a -1 flag then go to
         // next cell because at least one of the nodes is outside the box.
         // If all nodes of a_th cell are non negative then cell is kept in
         // new field.
         for (k = 0; k < numValPerCell; k++) {
            // Fixed-size cells are stored back to back in the connectivity list. For example, with
            // 8 nodes per cell, cell 2 uses entries 16 through 23.
            i = a * numValPerCell + k;
            i = nodeConnectivity.getValue(i);

            if (nodeFlags.getValue(i) == -1) { // Node i is outside the box
               break; // go to next cell
            }

            if (k == numValPerCell - 1) {
               cnt += 1;
            }
         }
      }
      _numNewCells = cnt;
   }

   /**
    * Set the number of new strip cells and fill the new loops.
    * 
    * @param numNodes number of nodes in the original field
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param numValPerCell the number of values per cell.
    * @param nodeConnectivity the node connectivity.
    * @param newNodeConnectivity the new node connectivity.
    * @param oldLoopOffsets the old loop offsets.
    * @param newLoopOffsets the new loop offsets.
    * @param indexKeptCells indices of cells kept after cropping.
    */
   public void setNumNewStripCellsAndFillNewLoopAndConnectivityList(int numNodes, ArrayInt nodeFlags,
            int numValPerCell, ArrayInt nodeConnectivity, ArrayInt newNodeConnectivity, ArrayInt oldLoopOffsets,
            ArrayInt newLoopOffsets, ArrayInt indexKeptCells) {
      int a, i, k = -1;
      int cell_j = -1;
      int conCnt = 0;
      int nodeCnt = 0, pairCnt = 1;
      boolean startNewStrip = true;

      // Reset here because this method counts cells as it emits them. The caller reads
      // _numNewCells afterwards to decide whether to add the cell set.
      _numNewCells = 0;

      int numCells = oldLoopOffsets.getNumValues();
      for (a = 0; a < numCells - 1; a++) {
         pairCnt = 0;
         nodeCnt = 0;
         startNewStrip = true;
         for (k = oldLoopOffsets.getValue(a); k < oldLoopOffsets.getValue(a + 1); k++) {
            pairCnt++;
            // Global index of the cell that ends at node k. For a triangle strip, each strip of n
            // nodes holds n - 2 cells, so strip a starts 2 * (a + 1) positions ahead of its first
            // cell. For example, with strip 0 at offsets 0..4 (5 nodes, cells 0..2) and strip 1
            // starting at k = 5, node k = 7 gives 7 - 2 - 2 = 3.
            cell_j = k - (numValPerCell - 1) * (a + 1);
            if (startNewStrip) {
               // While a new strip is being started, an outside node discards the nodes gathered
               // so far. The next kept strip then needs numValPerCell consecutive inside nodes
               // again.
               if (nodeFlags.getValue(nodeConnectivity.getValue(k)) == -1) {
                  nodeCnt = 0;
               }
               else {
                  nodeCnt++;
                  // Only when numValPerCell consecutive nodes are inside does a strip open. Its
                  // loop offset is the current length of the new connectivity list.
                  if (nodeCnt == numValPerCell) {
                     // we have a new cell
                     _numNewCells++;
                     startNewStrip = false;
                     newLoopOffsets.pushBack(conCnt);
                     indexKeptCells.pushBack(cell_j);
                     // pairCnt counts nodes read so far in this strip. An even count means the
                     // triangle ending at k sits at an odd position of the strip, where the strip
                     // order flips its winding. That triangle is emitted as its own strip with its
                     // first two nodes swapped. nodeCnt is then set to 2 and startNewStrip stays
                     // true, so the next inside node completes a fresh 3-node strip.
                     if (numValPerCell == 3 && pairCnt % 2 == 0) {
                        // keep the triangle orientation of the original strip
                        startNewStrip = true;
                        nodeCnt = 2;
                        conCnt += numValPerCell;
                        newNodeConnectivity.pushBack(nodeFlags.getValue(nodeConnectivity.getValue(k - 1)));
                        newNodeConnectivity.pushBack(nodeFlags.getValue(nodeConnectivity.getValue(k - 2)));
                        newNodeConnectivity.pushBack(nodeFlags.getValue(nodeConnectivity.getValue(k)));
                     }
                     else {
                        conCnt += numValPerCell;
                        // The first cell of a new strip copies its numValPerCell nodes in their
                        // original order, k - numValPerCell + 1 up to k, mapped to compressed node
                        // indices.
                        for (i = numValPerCell - 1; i >= 0; i--) {
                           newNodeConnectivity.pushBack(nodeFlags.getValue(nodeConnectivity.getValue(k - i)));
                        }
                     }
                  }
               }
            }
            else {
               // if point k doesn't lie inside box, then
               // the current strip ends and a new one has to be started
               if (nodeFlags.getValue(nodeConnectivity.getValue(k)) == -1) {
                  startNewStrip = true;
                  nodeCnt = 0;
               }
               else {
                  // we have a new cell
                  _numNewCells++;
                  indexKeptCells.pushBack(cell_j);
                  conCnt += 1;
                  newNodeConnectivity.pushBack(nodeFlags.getValue(nodeConnectivity.getValue(k)));
               }
            }
         }
      }
      // Closing offset, so the offsets list always holds one more entry than the number of new
      // strips.
      newLoopOffsets.pushBack(conCnt);

   }

   /**
    * Fill the list of new connectivities.
    * 
    * @param numCells number of cells in the old field
    * @param numValPerCell the number of nodes per cell
    * @param nodeConnectivity the old node connectivity
    * @param newNodeConnectivity the new node connectivity
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param indexKeptCells indices of cells kept after cropping.
    */
   public void fillNewConnectivityList(int numCells, int numValPerCell, ArrayInt nodeConnectivity,
            ArrayInt newNodeConnectivity, ArrayInt nodeFlags, ArrayInt indexKeptCells) {
      int a, i = -1, k = -1;
      int cnt = 0;

      // transfer points to new field.
      for (a = 0; a < numCells; a++) {

         // loop over all element nodes of input field. If a node has a -1
         // flag then go to next cell because at least one of the nodes
         // is outside the box.
         for (k = 0; k < numValPerCell; k++) {
            i = a * numValPerCell + k;
            i = nodeConnectivity.getValue(i);
            i = nodeFlags.getValue(i);

            if (i == -1) { // Node i is outside the box
               break; // go to next cell
            }
            // set flag to indicate which cell is kept
            // The value of k is needed when kept cells
            // data is transferred to new field.
            if (k == numValPerCell - 1) {
               // Kept cells are recorded in ascending order, so the cell data copied through
               // indexKeptCells lines up with the new connectivity.
               indexKeptCells.setValue(cnt, a);
               cnt += 1;
               // put all the points of current cell in new field.

               for (k = 0; k < numValPerCell; k++) {
                  i = a * numValPerCell + k;
                  i = nodeConnectivity.getValue(i);
                  i = nodeFlags.getValue(i);
                  newNodeConnectivity.pushBack(i);
               }
            }
         }
      }
   }

   /**
    * Whether all the points lie in the box.
    * 
    * @param coord the coordinates
    * @param globalBox the box to crop to
    * @return true if all points lie in the box, otherwise false
    */
   public boolean checkAllIn(ArrayPointFloat3 coord, ArrayPointFloat3 globalBox) {
      boolean status = true;
      int i;

      // Only the two extent corners are transformed, not every node.
      if (_matTransform != null && !_matTransform.isIdentity()) {
         // need to transform coordinates
         Dimensions dims = new Dimensions(2);
         ArrayPointFloat3 transformedCoords = new ArrayPointFloat3(dims);

         transformedCoords.setValue(0, new PointFloat3());
         transformedCoords.setValue(1, new PointFloat3());

         _matTransform.transform(coord.getNativeArrayPointFloat3(), transformedCoords.getNativeArrayPointFloat3());

         for (i = 0; i < _numDims; i++) {
            // check min/max x, y, z of box which coord are lying on
            if (!(transformedCoords.getValue(0).getValue(i) >= globalBox.getValue(i).getValue(0))
                     || !(transformedCoords.getValue(0).getValue(i) < globalBox.getValue(i).getValue(1))
                     || !(transformedCoords.getValue(1).getValue(i) > globalBox.getValue(i).getValue(0))
                     || !(transformedCoords.getValue(1).getValue(i) <= globalBox.getValue(i).getValue(1))) {
               return false;
            }
            status = true;
         }
      }
      else {
         for (i = 0; i < _numDims; i++) {
            if (!((coord.getValue(0).getValue(i) >= globalBox.getValue(i).getValue(0)) && (coord.getValue(0)
                     .getValue(i) < globalBox.getValue(i).getValue(1)))
                     || !((coord.getValue(1).getValue(i) > globalBox.getValue(i).getValue(0)) && (coord
                              .getValue(1).getValue(i) <= globalBox.getValue(i).getValue(1)))) {
               return false;
            }
            status = true;
         }
      }

      return status;
   }

   /**
    * Whether all the points lie outside the box.
    * 
    * @param coord the coordinates
    * @param globalBox the box to crop to
    * @return true if all points lie outside the box, otherwise false
    */
   public boolean checkAllOut(ArrayPointFloat3 coord, ArrayPointFloat3 globalBox) {
      int i;
      boolean status = false;

      if (_matTransform != null && !_matTransform.isIdentity()) {
         // need to transform coordinates
         Dimensions dims = new Dimensions(2);
         ArrayPointFloat3 transformedCoords = new ArrayPointFloat3(dims);

         transformedCoords.setValue(0, new PointFloat3());
         transformedCoords.setValue(1, new PointFloat3());

         _matTransform.transform(coord.getNativeArrayPointFloat3(), transformedCoords.getNativeArrayPointFloat3());

         // An axis returns false unless both corners lie below the box minimum or both lie above
         // the box maximum on it. status becomes true only after at least one axis has been
         // tested.
         for (i = 0; i < _numDims; i++) {
            if (!((transformedCoords.getValue(0).getValue(i) < globalBox.getValue(i).getValue(0)) && (transformedCoords
                     .getValue(1).getValue(i) < globalBox.getValue(i).getValue(0)))
                     && !((transformedCoords.getValue(0).getValue(i) > globalBox.getValue(i).getValue(1)) && (transformedCoords
                              .getValue(1).getValue(i) > globalBox.getValue(i).getValue(1)))) {
               return false;
            }
            status = true;
         }
      }
      else {
         for (i = 0; i < _numDims; i++) {
            if (!((coord.getValue(0).getValue(i) < globalBox.getValue(i).getValue(0)) && (coord.getValue(1)
                     .getValue(i) < globalBox.getValue(i).getValue(0)))
                     && !((coord.getValue(0).getValue(i) > globalBox.getValue(i).getValue(1)) && (coord
                              .getValue(1).getValue(i) > globalBox.getValue(i).getValue(1)))) {
               return false;
            }
            status = true;
         }
      }

      return status;
   }

   /**
    * Crop the cell data.
    * 
    * @param meshOut the output mesh
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param numNodes the number of nodes in the mesh
    * @return true if the cropping succeeded, otherwise false
    */
   public boolean cropCellData(UnstructuredMesh meshOut, ArrayInt nodeFlags, int numNodes) {
      ICellSet cellSet;
      ArrayInt indexKeptCells = null;
      ICellSetCollection cellSetCollection = _inField.getMesh().getCellSetCollection();
      if (cellSetCollection == null) {
         throw new Error(this.getClass().getName() + ".update(): No node data collection");
      }

      int numCellSets = cellSetCollection.getNumCellSets();

      int cellSetCount = 0;
      ArrayInt newLoopConnectivityOffsets = null;
      int numValPerCell = 0;
      int numCells = 0;
      for (int cs = 0; cs < numCellSets; cs++) {

         cellSet = cellSetCollection.getCellSet(cs);
         CellSetAdapter csa = new CellSetAdapter(cellSet);
         CellTypeEnum cellType = csa.getType();
         // Each cell set gets fresh output lists so that cell sets never share connectivity.
         newLoopConnectivityOffsets = new ArrayInt(new Dimensions(0));
         ArrayInt newNodeConnectivity = new ArrayInt(new Dimensions(0));
         ArrayInt oldNodeConnectivity = null;
         ArrayInt oldLoopConnectivityOffsets = null;
         numCells = csa.getNumCells();

         Dimensions valDims = new Dimensions(0);

         if (cellType == CellTypeEnum.TRIANGLE_STRIP) {
            TriangleStripCellSetAdapter tscsa = new TriangleStripCellSetAdapter(cellSet);
            numValPerCell = tscsa.getNumNodesForCell(cs);

            numCells = tscsa.getNumCells();
            oldNodeConnectivity = tscsa.getNodeConnectivityList();
            oldLoopConnectivityOffsets = tscsa.getLoopConnectivityOffsets();
            indexKeptCells = new ArrayInt(new Dimensions(0));
            setNumNewStripCellsAndFillNewLoopAndConnectivityList(numNodes, nodeFlags, numValPerCell,
                     oldNodeConnectivity, newNodeConnectivity, oldLoopConnectivityOffsets, newLoopConnectivityOffsets,
                     indexKeptCells);
            // Cell sets that keep no cell are left out of the output mesh.
            if (_numNewCells > 0) {
               cellSetCount++;
               TriangleStripCellSet tmpCellSet = new TriangleStripCellSet(newNodeConnectivity,
                        newLoopConnectivityOffsets);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else if (cellType == CellTypeEnum.LINE_STRIP) {
            LineStripCellSetAdapter lscsa = new LineStripCellSetAdapter(cellSet);
            numValPerCell = lscsa.getNumNodesForCell(cs);

            numCells = lscsa.getNumCells();
            oldNodeConnectivity = lscsa.getNodeConnectivityList();
            oldLoopConnectivityOffsets = lscsa.getLoopConnectivityOffsets();
            indexKeptCells = new ArrayInt(new Dimensions(0));
            setNumNewStripCellsAndFillNewLoopAndConnectivityList(numNodes, nodeFlags, numValPerCell,
                     oldNodeConnectivity, newNodeConnectivity, oldLoopConnectivityOffsets, newLoopConnectivityOffsets,
                     indexKeptCells);
            if (_numNewCells > 0) {
               cellSetCount++;
               LineStripCellSet tmpCellSet = new LineStripCellSet(newNodeConnectivity, newLoopConnectivityOffsets);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else if (cellType == CellTypeEnum.TETRAHEDRON) {
            TetrahedronCellSetAdapter tcsa = new TetrahedronCellSetAdapter();
            tcsa.attach(cellSet);
            numValPerCell = tcsa.getNumNodesForCell(cs);

            numCells = tcsa.getNumCells();
            oldNodeConnectivity = tcsa.getNodeConnectivityList();
            setNumNewCells(numCells, nodeFlags, oldNodeConnectivity, numValPerCell);
            // setNumNewCells must run first, because the kept-cell index array is sized from
            // _numNewCells before fillNewConnectivityList writes into it.
            indexKeptCells = new ArrayInt(new Dimensions(_numNewCells));
            fillNewConnectivityList(numCells, numValPerCell, oldNodeConnectivity, newNodeConnectivity, nodeFlags,
                     indexKeptCells);
            if (_numNewCells > 0) {
               cellSetCount++;
               TetrahedronCellSet tmpCellSet = new TetrahedronCellSet(newNodeConnectivity);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else if (cellType == CellTypeEnum.HEXAHEDRON) {
            HexahedronCellSetAdapter hcsa = new HexahedronCellSetAdapter();
            hcsa.attach(cellSet);
            numValPerCell = hcsa.getNumNodesForCell(cs);

            numCells = hcsa.getNumCells();
            oldNodeConnectivity = hcsa.getNodeConnectivityList();
            setNumNewCells(numCells, nodeFlags, oldNodeConnectivity, numValPerCell);
            indexKeptCells = new ArrayInt(new Dimensions(_numNewCells));
            fillNewConnectivityList(numCells, numValPerCell, oldNodeConnectivity, newNodeConnectivity, nodeFlags,
                     indexKeptCells);
            if (_numNewCells > 0) {
               cellSetCount++;
               HexahedronCellSet tmpCellSet = new HexahedronCellSet(newNodeConnectivity);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else if (cellType == CellTypeEnum.POINT) {
            // A point cell set keeps one cell per kept node. The new nodes are already compressed,
            // so no connectivity is rebuilt and no cell data is copied.
            _numNewCells = _numNewNodes;
            if (_numNewCells > 0) {
               cellSetCount++;
               PointCellSet tmpCellSet = new PointCellSet(_numNewCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else if (cellType == CellTypeEnum.TRIANGLE) {
            TriangleCellSetAdapter tcsa = new TriangleCellSetAdapter(cellSet);
            numValPerCell = tcsa.getNumNodesForCell(cs);

            numCells = tcsa.getNumCells();
            oldNodeConnectivity = tcsa.getNodeConnectivityList();
            numValPerCell = tcsa.getNumNodesForCell(cs);
            setNumNewCells(numCells, nodeFlags, oldNodeConnectivity, numValPerCell);
            indexKeptCells = new ArrayInt(new Dimensions(_numNewCells));
            fillNewConnectivityList(numCells, numValPerCell, oldNodeConnectivity, newNodeConnectivity, nodeFlags,
                     indexKeptCells);
            if (_numNewCells > 0) {
               cellSetCount++;
               TriangleCellSet tmpCellSet = new TriangleCellSet(newNodeConnectivity);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }

         else if (cellType == CellTypeEnum.LINE) {
            LineCellSetAdapter lcsa = new LineCellSetAdapter(cellSet);
            numValPerCell = lcsa.getNumNodesForCell(cs);

            numCells = lcsa.getNumCells();
            oldNodeConnectivity = lcsa.getNodeConnectivityList();
            numValPerCell = lcsa.getNumNodesForCell(cs);
            setNumNewCells(numCells, nodeFlags, oldNodeConnectivity, numValPerCell);
            indexKeptCells = new ArrayInt(new Dimensions(_numNewCells));
            fillNewConnectivityList(numCells, numValPerCell, oldNodeConnectivity, newNodeConnectivity, nodeFlags,
                     indexKeptCells);
            if (_numNewCells > 0) {
               cellSetCount++;
               LineCellSet tmpCellSet = new LineCellSet(newNodeConnectivity);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else if (cellType == CellTypeEnum.QUADRILATERAL) {
            QuadrilateralCellSetAdapter qcsa = new QuadrilateralCellSetAdapter(cellSet);
            numValPerCell = qcsa.getNumNodesForCell(cs);

            numCells = qcsa.getNumCells();
            oldNodeConnectivity = qcsa.getNodeConnectivityList();
            numValPerCell = qcsa.getNumNodesForCell(cs);
            setNumNewCells(numCells, nodeFlags, oldNodeConnectivity, numValPerCell);
            indexKeptCells = new ArrayInt(new Dimensions(_numNewCells));
            fillNewConnectivityList(numCells, numValPerCell, oldNodeConnectivity, newNodeConnectivity, nodeFlags,
                     indexKeptCells);
            if (_numNewCells > 0) {
               cellSetCount++;
               QuadrilateralCellSet tmpCellSet = new QuadrilateralCellSet(newNodeConnectivity);
               tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
               meshOut.addCellSet(tmpCellSet);
            }
         }
         else {
            if (cellType == CellTypeEnum.CONVEX_POLYGON) {

               ConvexPolygonCellSetAdapter pcsa = new ConvexPolygonCellSetAdapter(cellSet);

               oldNodeConnectivity = pcsa.getNodeConnectivityList();
               oldLoopConnectivityOffsets = pcsa.getLoopConnectivityOffsets();
               setNumNewPolygonCells(nodeFlags, oldNodeConnectivity, oldLoopConnectivityOffsets);
               indexKeptCells = new ArrayInt(new Dimensions(_numNewCells));
               fillNewPolyLoopsAndConnectivityList(nodeFlags, oldNodeConnectivity, newNodeConnectivity,
                        oldLoopConnectivityOffsets, newLoopConnectivityOffsets, indexKeptCells);
               if (_numNewCells > 0) {
                  cellSetCount++;
                  ConvexPolygonCellSet tmpCellSet = new ConvexPolygonCellSet(newNodeConnectivity,
                           newLoopConnectivityOffsets);
                  tranferCellSetData(cellSet, tmpCellSet, indexKeptCells);
                  meshOut.addCellSet(tmpCellSet);
               }
            }
            else {
               // Any cell type without a branch above aborts the whole crop.
               throw new AlgorithmException(E_CELL_TYPE_NOT_HANDLED, "Cell type not handled");
            }
         }
      }

      // When no cell set keeps any cell, no output field is created and compute() returns null.
      if (cellSetCount == 0) {
         _outField = null;
         return false;
      }

      // create the field
      _outField = new FieldBase(meshOut);

      return true;
   }

   /**
    * Crop the node data.
    * 
    * @param nodeFlags Refer to fillNodesFlagsArray for a discussion of node flags.
    * @param numNodes the number of nodes in the mesh
    */
   public void cropNodeData(ArrayInt nodeFlags, int numNodes) {

      IDataArray nodeDataArray;
      NullMask nullMask;
      DataArray newNodeDataArray;
      Dimensions indexDims = new Dimensions(_numNewNodes);
      ArrayInt indexKeptNodes = new ArrayInt(indexDims);
      int cnt = 0;

      // Kept node indices are collected in ascending order, matching the compressed positions
      // given by the flags.
      for (int i = 0; i < numNodes; i++) {
         if (nodeFlags.getValue(i) != -1) {
            indexKeptNodes.setValue(cnt++, i);
         }
      }

      for (int j = 0; j < _numNodeDataArrays; j++) {
         nodeDataArray = _collection.getDataArray(j);
         // Each node data array is reduced to the kept nodes, along with its null mask, label and
         // tag.
         Array srcArray = nodeDataArray.getValuesAtIndices(indexKeptNodes);

         nullMask = nodeDataArray.getNullMaskAtIndices(indexKeptNodes);

         // push back array
         newNodeDataArray = _outField.addArrayAsNodeData(srcArray);
         // Extents are copied only for numeric data types.
         if (Common.isDataTypeNumeric(nodeDataArray.getDataClass())) {
            newNodeDataArray.setExtents(nodeDataArray.getExtents());
         }

         newNodeDataArray.setNullMask(nullMask);
         newNodeDataArray.setLabel(nodeDataArray.getLabel());
         newNodeDataArray.setTag(nodeDataArray.getTag());
      }
   }

   /**
    * Copies every cell data array of the old cell set, keeping only the rows listed in
    * indexKeptCells, in that order. A null array in the collection aborts with
    * E_INVALID_INPUT_FIELD.
    */
   private void tranferCellSetData(ICellSet oldCellSet, CellSetBase newCellSet, ArrayInt indexKeptCells) {
      /*
       * Copy Cell Data to the new cell set.
       */
      IDataArrayCollection cellDataCollection;
      IDataArray cellDataArray;
      cellDataCollection = oldCellSet.getCellDataCollection();
      if (cellDataCollection != null) {
         // get all the cell data on current cell set.
         final int numDataArrays = cellDataCollection.getNumDataArrays();

         for (int j = 0; j < numDataArrays; j++) {
            cellDataArray = cellDataCollection.getDataArray(j);
            if (cellDataArray == null) {
               throw new AlgorithmException(E_INVALID_INPUT_FIELD, "Invalid input field: Can't get cell data");
            }

            // get the values from input data array
            Array srcArray = cellDataArray.getValuesAtIndices(indexKeptCells);

            // get the null mask too
            NullMask nullMask = cellDataArray.getNullMaskAtIndices(indexKeptCells);

            // create output array
            DataArray tmpCellData = newCellSet.addArrayAsCellData(srcArray);
            if (Common.isDataTypeNumeric(cellDataArray.getDataClass())) {
               tmpCellData.setExtents(cellDataArray.getExtents());
            }
            tmpCellData.setNullMask(nullMask);
            tmpCellData.setLabel(cellDataArray.getLabel());
            tmpCellData.setTag(cellDataArray.getTag());
         }
      }
   }

   // Obtain the class definition for a known class name.
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex) {
         // A missing framework class is turned into an unchecked error, so callers need not handle
         // ClassNotFoundException.
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }

   static Class pointFloat3Class = null;
   static Class pointFloat2Class = null;
}
