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
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorCurvilinear2D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorCurvilinear3D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorRectilinear2D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorRectilinear3D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorStructured;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorUniform2D;
import com.zalnono.openviz2.viz.util.CoordinateInterpolatorUniform3D;
import com.zalnono.openviz2.viz.util.EdgeTableStruct;
import com.zalnono.openviz2.viz.util.IsoInterpolator;
import com.zalnono.openviz2.viz.util.IsoTable;

/**
*
* Computes iso lines (2D) or iso surfaces (3D) of field data that has
* a structured grid mesh (uniform, rectilinear or curvilinear).
* <p>
* Node data values are linearly interpolated at the new vertices;
* cell data values are mapped from the source cells.
*
*/

public 
class IsoStructuredAlgorithm
{

   public static final int ERROR_INVALID_INPUT_FIELD = 1;
   public static final int ERROR_INVALID_NODE_DATA_INDEX = 2;
   public static final int ERROR_INVALID_NODE_DATA_TYPE = 3;
   public static final int ERROR_INVALID_CELL_DATA_INDEX = 4;
   public static final int ERROR_INVALID_CELL_DATA_TYPE = 5;



/**
* Constructor
*
* @param field the input field
* @param nodeDataIndex the index of the node data that we will iso' on
* @param isoValues the iso values
* @param mapNodeData an array of node data indicies indicating which fields to map to the ouput
* @param mapCellData an array of cell data indicies indicating which fields to map to the ouput
*
*/

public
IsoStructuredAlgorithm( IField field, int nodeDataIndex, double[] isoValues, int[] mapNodeData, int[] mapCellData )
{
   _field = field;
   _nodeDataIndex = nodeDataIndex;
   _isoValues = isoValues;
   _mapNodeData = mapNodeData;
   _mapCellData = mapCellData;

   _outNodeCount = 0;
   _cellIndex = new ArrayInt( new Dimensions( 0 ) );
   _outField = null;

   IDataArrayCollection nodeDataCollection = _field.getNodeDataCollection();
   if ( nodeDataCollection == null )
      throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");

   if ( ( _nodeDataIndex < 0 ) || ( _nodeDataIndex >= nodeDataCollection.getNumDataArrays() ) )
      throw new AlgorithmException( ERROR_INVALID_NODE_DATA_INDEX,"Node data index is out of range");
   _nodeData = nodeDataCollection.getDataArray( _nodeDataIndex );

   //  Get the dimensions
   _numDims = _nodeData.getDimensions().getNumDimensions();
   _dims = new int[_numDims];
   for ( int i=0;i<_numDims ;i++ )
   {
      _dims[i] = _nodeData.getDimensions().getDimension( i );
   }

   _coordinateInterpolator = createCoordinateInterpolator();

   //  Create an edge table to persist the knowledge of edge to output nodal
   //  point index mappins between successive invocations.
   //
   //
   _edgeTable = new EdgeTableStruct( _dims );

   //  Create the iso table
   //
   _isoTable = new IsoTable();
}

/**
* Accessor for number of dimensions
*
* @return number of dimensions
* 
*/

public int
getNumDimensions()
{
   return _numDims;
}


//  Create appropriate CoordinateInterpolator based on: mesh type and num dims
//
private CoordinateInterpolatorStructured
createCoordinateInterpolator()
{
   int numDimensions = getNumDimensions();

   IMesh mesh = _field.getMesh();
   if ( mesh == null )
      throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");

   MeshTypeEnum type = mesh.getType();
   if ( type == null )
      throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");

   if (type == MeshTypeEnum.UNIFORM)
   {
      if (numDimensions == 2)
         return (new CoordinateInterpolatorUniform2D(_field));
      else if (numDimensions == 3)
         return (new CoordinateInterpolatorUniform3D(_field));
      else
         throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");
   }
   else if (type == MeshTypeEnum.RECTILINEAR)
   {
      if (numDimensions == 2)
         return (new CoordinateInterpolatorRectilinear2D(_field));
      else if (numDimensions == 3)
         return (new CoordinateInterpolatorRectilinear3D(_field));
      else
         throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");
   }
   else if (type == MeshTypeEnum.CURVILINEAR)
   {
      if (numDimensions == 2)
         return (new CoordinateInterpolatorCurvilinear2D(_field));
      else if (numDimensions == 3)
         return (new CoordinateInterpolatorCurvilinear3D(_field));
      else
         throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");
   }
   else
   {
      throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");
   }
}

/**
* Computes the iso lines or surfaces
* 
* @return the output field
*/

public IField
compute()
{
   // Validation runs on every call, before any output is built, so an invalid index or a
   // non-numeric array throws an AlgorithmException and no partial field is returned.
   checkInput();   //  May throw exception

   // One point array is shared by every iso value, so point indices keep increasing across iso
   // values and each cell set refers into the same array.
   ArrayPointFloat3 points = new ArrayPointFloat3( new Dimensions(0) );
   
   UnstructuredMesh mesh = new UnstructuredMesh( new DataArray( points ) );
   _outField = new FieldBase( mesh );

   // The output node data arrays are created empty here; interpolateNodeData then appends the
   // values for each iso value that produces cells.
   initNodeData();

   // Only iso values that produce at least one cell are recorded, so this array has exactly one
   // value per cell set added to the mesh.
   ArrayDouble usedIsoValues = new ArrayDouble( new Dimensions(0) );

   for (int i=0; i<_isoValues.length; i++)
   {
      //  Initialize the output data - cell connectivity and cell index
      //
      ArrayInt cellConnectivity = new ArrayInt( new Dimensions(0) );
      // The cell index is rebuilt for every iso value because mapCellData indexes source cell data
      // per cell set.
      _cellIndex = new ArrayInt( new Dimensions(0) );

      if (_numDims == 2)
      {
         computeLine( _isoValues[ i ], points, cellConnectivity );
         if ( cellConnectivity.getNumValues() > 0 )
         {
            interpolateNodeData( _isoValues[ i ] );
            LineCellSet lineCellSet = new LineCellSet( cellConnectivity );
            mapCellData( lineCellSet );
            mesh.addCellSet( lineCellSet );
            //  Add the current isoValue to the global set
            usedIsoValues.pushBack( _isoValues[ i ] );
         }
      }
      else if ( _numDims == 3 )
      {
         computeSurface( _isoValues[ i ], points, cellConnectivity );

         if ( cellConnectivity.getNumValues() > 0 )
         {
            interpolateNodeData( _isoValues[ i ] );
            TriangleCellSet triangleCellSet = new TriangleCellSet( cellConnectivity );
            mapCellData( triangleCellSet );
            mesh.addCellSet( triangleCellSet );
            //  Add the current isoValue to the global set
            usedIsoValues.pushBack( _isoValues[ i ] );
         }
      }
      else
         throw new AlgorithmException( ERROR_INVALID_INPUT_FIELD,"Invalid input field.");

      // This is the point count after the current iso value, whether or not it produced cells;
      // interpolateNodeData uses it to skip entries that belong to earlier iso values.
      _outNodeCount = points.getNumValues();
   }

   // The used iso values become cell set data, one value per cell set in the order the sets were
   // added.
   mesh.addArrayAsCellSetData( usedIsoValues );
   //  Set the transformation matrix
   _outField.setTransform( _field.getTransform() );

   return ( _outField );
}

//
// Compute iso line of field
//

public void 
computeLine( double isoValue, ArrayPointFloat3 points, ArrayInt cellConnectivity )
{
   double[] cornerValues = new double [4];
   int[] cornerIndices = new int [4];

   if ( _nodeData.getDimensions().getNumDimensions() != 2 ) return;

   //  These are used as an index to the real points
   //
   int nx = _dims[0];
   int ny = _dims[1];


   int[]  edgeStarts = new int[4];
   int[]  edgeEnds = new int [4];
   int[]  edgeIndices = new int[4];

   //  Edge indices at or above this threshold are new edges that need a new point
   //
   int newPointIndex = 0;
   int newEdgeThreshold = 0;

   ArrayDouble extentValues = new ArrayDouble( _nodeData.getExtents() );
   // An iso value outside the [min, max] extents of the node data cannot cross any cell, so no
   // points or connectivity are added.
   if ( isoValue < extentValues.getValue(0) ) return;
   if ( isoValue > extentValues.getValue(1) ) return;

   //  The cell index is the id of the cell where the new iso shape will be
   //  created.  
   // 
   int cellCounter = 0;

   // The edge table is cleared for each iso value so that edges are shared only among cells of the
   // same contour.
   _edgeTable.resetTable();

   _isoTable.setTableCellType( CellTypeEnum.QUADRILATERAL );
   int[][]isoMask = _isoTable.getIsoMask();
   int maxTableIndex = _isoTable.getMaxTableIndex();

   // Only two rows are held at a time. gridData marks each node as 0 (below), 1 (at or above) or
   // _NULL_VALUE, and those flags index isoMask.
   byte[][] gridData = new byte[2][nx];
   double[][] dataRowMatrix = new double[2][nx];

   Dimensions start = new Dimensions( 0, 0 );
   Dimensions end = new Dimensions ( nx - 1, 0 );
   // Row 0 is loaded into slot 1 so that the first toggle of iBelow below makes it the lower row.
   dataRowMatrix[1] = ( double[] )ArrayConvert.convert( _nodeData.getSection( start, end ).getNativeArray(), Double.TYPE ) ;
   NullMask nullmask = _nodeData.getNullMaskSection( start, end );
   int iBelow = 0;

   if (nullmask == null)
   {
      for (int x=0; x<nx; x++)
         if (dataRowMatrix[1][x] >= isoValue) 
         {
            gridData[1][x] = 1;
         }
         else
         {
            gridData[1][x] = 0;
         }
   }
   else
   {
      for (int x=0; x<nx; x++)
      {
         if ( nullmask.getNull( x ) )
            gridData[1][x] = _NULL_VALUE;
         else if (dataRowMatrix[1][x] >= isoValue) 
            gridData[1][x] = 1;
         else
            gridData[1][x] = 0;
      }
   }

   //
   // Loop over all cells in the grid
   //
   //
   for (int y=0; y<ny-1; y++)
   {
      //  Determine the linear combination coefficients
      //
      _coordinateInterpolator.setRow(y);

      // iBelow alternates 1, 0, 1, ..., so the row read as "above" in one pass becomes "below" in
      // the next and each row is read only once.
      iBelow = Math.abs( 1-iBelow );
      int iAbove = 1-iBelow;

      start = new Dimensions( 0, y+1 );
      end = new Dimensions( nx-1, y+1 );
      Object nativeArray = _nodeData.getSection( start, end ).getNativeArray();
      dataRowMatrix[iAbove] = null;
      dataRowMatrix[iAbove] = ( double[] )ArrayConvert.convert( nativeArray, Double.TYPE ) ;

      nullmask = _nodeData.getNullMaskSection( start, end );

      if (nullmask == null)
      {
         for (int x=0; x<nx; x++)
            if (dataRowMatrix[iAbove][x] >= isoValue) 
            {
               gridData[iAbove][x] = 1;
            }
            else
            {
               gridData[iAbove][x] = 0;
            }
      }
      else
      {
         for (int x=0; x<nx; x++)
         {
            if ( nullmask.getNull( x ) )
               gridData[iAbove][x] = _NULL_VALUE;
            else if (dataRowMatrix[iAbove][x] >= isoValue) 
               gridData[iAbove][x] = 1;
            else
               gridData[iAbove][x] = 0;
         }
      }


      for (int x=0; x<nx-1; x++)
      {
         // A cell is contoured only when none of its four corners is null; such a cell still
         // advances cellCounter.
         if ( ( nullmask == null ) || ( ( gridData[iAbove][x] != _NULL_VALUE ) &&
                                        ( gridData[iAbove][x+1] != _NULL_VALUE ) &&
                                        ( gridData[iBelow][x] != _NULL_VALUE ) &&
                                        ( gridData[iBelow][x+1] != _NULL_VALUE ) ) )
         {

            //  The table index combines the iso mask bits of the four cell corners
            //
            int cellType =  isoMask[3][gridData[iAbove][x]]
               | isoMask[2][gridData[iAbove][x+1]]
               | isoMask[1][gridData[iBelow][x+1]]
               | isoMask[0][gridData[iBelow][x]];

            // If all points are BELOW or ABOVE the iso value, then ignore this cell
            //
            if ((cellType > 0) && (cellType < maxTableIndex))
            {
               // Corner indices count nodes from the start of the lower row, and +nx moves to the
               // same column in the upper row. For example, with nx=5 and x=2 the corners are 2,
               // 3, 8, 7. The edge table resolves these with its row state, which advances through
               // nextRow.
               cornerIndices[0] = x;
               cornerIndices[1] = x+1; 
               cornerIndices[2] = cornerIndices[1] + nx;
               cornerIndices[3] = cornerIndices[0] + nx;

               cornerValues[0] = dataRowMatrix[iBelow][x];
               cornerValues[1] = dataRowMatrix[iBelow][x+1];
               cornerValues[2] = dataRowMatrix[iAbove][x+1];
               cornerValues[3] = dataRowMatrix[iAbove][x];

               //  calculate the number of edges and cells that this iso cell will have
               //
               _isoTable.setTableIndex(cellType);

               int nNodes = _isoTable.getNNodes();
               int[] spareIndices = new int[2];
               // spareIndices is an out parameter. Its first entry returns the offset into the
               // shared byte table where this cell type's entries begin.
               byte[] minNodes = _isoTable.getMinNodes(spareIndices);
               int minStart = spareIndices[0];
               byte[] maxNodes = _isoTable.getMaxNodes(spareIndices);
               int maxStart = spareIndices[0];

               //  Edges connect the table corner index to the real corner index
               //
               for ( int n=0; n<nNodes; n++ )
               {
                  edgeStarts[n] = cornerIndices[minNodes[n + minStart]];
                  edgeEnds[n] = cornerIndices[maxNodes[n + maxStart]];
               }

               //  Add the edges to table, this will return the indicies of the
               //  existing and new edge array members.  This will result in an array
               //  where the indexes of the points are stored.
               //
               _edgeTable.addEdges( nNodes, edgeStarts, edgeEnds, edgeIndices);

               for (int edge = 0; edge < nNodes; edge++)
               {
                  // The edge table returns point indices. An index at or above the threshold was
                  // not seen before, so a new point is interpolated for it. Shared edges reuse the
                  // existing point and are not duplicated.
                  if (edgeIndices[edge] >= newEdgeThreshold)
                  {
                     // t is the fraction from the min corner to the max corner. For example,
                     // corners 2 and 6 with iso value 3 give t = 0.25. When both corner values are
                     // equal, t stays 0 and the point lands on the min corner.
                     double t = cornerValues[maxNodes[edge + maxStart]] - cornerValues[minNodes[edge + minStart]];
                     if ( t != 0 ) 
                     {
                        t = (isoValue-cornerValues[minNodes[edge + minStart]]) / t;
                     }

                     newPointIndex = points.pushBack( _coordinateInterpolator.interpolatePoint( 
                                                                                               cornerIndices[minNodes[edge + minStart]], 
                                                                                               cornerIndices[maxNodes[edge + maxStart]], 
                                                                                               t ) );
                  }	// new edge

                  //  Add the edge point to the line connectivity
                  //
                  cellConnectivity.pushBack( edgeIndices[edge] );
                  // The threshold moves past the last point pushed, so later edges with smaller
                  // indices are treated as existing.
                  newEdgeThreshold = newPointIndex + 1;
               } 

               if (_mapCellData != null)
               {
                  //  Record the source cell for each new cell
                  //
                  int nCells = _isoTable.getNCells();
                  for (int n=0; n<nCells; n++)
                  {
                     _cellIndex.pushBack( cellCounter );
                  }
               }
            }
         }

         // The counter advances for every cell, including skipped and null cells, so it always
         // equals the linear id of the source cell. In 2D that id is y*(nx-1)+x.
         cellCounter++;
      }	//for x=0 thru nx-1 

      // The edge table is told that the upper row becomes the lower row, so edges on the shared
      // row can be matched by the next row of cells.
      _edgeTable.nextRow();

   } //for y=0 thru ny-1
}

//
//  Compute iso surface
//

public void 
computeSurface( double isoValue, ArrayPointFloat3 points, ArrayInt cellConnectivity )
{
   double[] cornerValues = new double [8];
   int[] cornerIndices = new int [8];

   if ( _nodeData.getDimensions().getNumDimensions() != 3 ) return;

   //  These are used as an index to the real points
   //
   int nx = _dims[0];
   int ny = _dims[1];
   int nz = _dims[2];
   // nzny is the node count of one z slice (nx*ny). It sizes the slice buffers and is the offset
   // from a lower corner to the matching upper corner.
   int nzny = nx * ny;

   int[]  edgeStarts = new int [16];
   int[]  edgeEnds = new int [16];
   int[]  edgeIndices = new int[16];

   //  Edge indices at or above this threshold are new edges that need a new point
   //
   int newPointIndex = 0;
   int newEdgeThreshold = 0;


   ArrayDouble extentValues = new ArrayDouble( _nodeData.getExtents() );
   if ( isoValue < extentValues.getValue(0) ) return;
   if ( isoValue > extentValues.getValue(1) ) return;

   //  The cell index is the id of the cell where the new iso shape will be
   //  created.  
   // 
   int cellCounter = 0;

   _edgeTable.resetTable();

   _isoTable.setTableCellType( CellTypeEnum.HEXAHEDRON );
   int[][]isoMask = _isoTable.getIsoMask();
   int maxTableIndex = _isoTable.getMaxTableIndex();


   // Only two z slices are held at a time, with the same 0/1/_NULL_VALUE flags as the 2D case.
   byte[][] gridData = new byte[2][nzny];
   double[][] dataRowMatrix = new double[2][nzny];

   Dimensions start = new Dimensions( 0, 0, 0 );
   Dimensions end = new Dimensions ( nx - 1, ny - 1, 0 );
   dataRowMatrix[1] = ( double[] )ArrayConvert.convert( _nodeData.getSection( start, end ).getNativeArray(), Double.TYPE ) ;
   NullMask nullmask = _nodeData.getNullMaskSection( start, end );

   int iBelow = 0;

   if (nullmask == null)
   {
      for (int xy=0; xy<nzny; xy++)
         if (dataRowMatrix[1][xy] >= isoValue) 
         {
            gridData[1][xy] = 1;
         }
         else
         {
            gridData[1][xy] = 0;
         }
   }
   else
   {
      for (int xy=0; xy<nzny; xy++)
      {
         if ( nullmask.getNull( xy ) )
            gridData[1][xy] = _NULL_VALUE;
         else if (dataRowMatrix[1][xy] >= isoValue) 
            gridData[1][xy] = 1;
         else
            gridData[1][xy] = 0;
      }
   }

   for (int z=0; z<nz-1; z++)
   {
      //  Determine the linear combination coefficients
      //
      _coordinateInterpolator.setRow(z);

      // This is the same alternation as in computeLine: the previous upper slice becomes the lower
      // slice.
      iBelow = Math.abs( 1-iBelow );
      int iAbove = 1-iBelow;

      start = new Dimensions( 0, 0, z+1 );
      end = new Dimensions( nx-1, ny-1, z+1 );


      Object nativeArray = _nodeData.getSection( start, end ).getNativeArray();
      dataRowMatrix[iAbove] = null;
      dataRowMatrix[iAbove] = ( double[] )ArrayConvert.convert( nativeArray, Double.TYPE ) ;


      nullmask = _nodeData.getNullMaskSection( start, end );

      if (nullmask == null)
      {
         for (int xy=0; xy<nzny; xy++)
            if (dataRowMatrix[iAbove][xy] >= isoValue) 
            {
               gridData[iAbove][xy] = 1;
            }
            else
            {
               gridData[iAbove][xy] = 0;
            }
      }
      else
      {
         for (int xy=0; xy<nzny; xy++)
         {
            if ( nullmask.getNull( xy ) )
               gridData[iAbove][xy] = _NULL_VALUE;
            else if (dataRowMatrix[iAbove][xy] >= isoValue) 
               gridData[iAbove][xy] = 1;
            else
               gridData[iAbove][xy] = 0;
         }
      }

      //  The x index increments by 1, y increments by nx
      //
      int rowStart = 0;

      for ( int y=0; y<ny-1; y++ )
      {
         for ( int x=0; x<nx-1; x++ )
         {
            // Corners 0..3 go around the quad in the slice: 0 = (x,y), 3 = (x+1,y), 2 = (x+1,y+1),
            // 1 = (x,y+1). For example, with nx=4, x=1 and y=1, the corners are 5, 6, 10, 9.
            cornerIndices[0] = rowStart + x;
            cornerIndices[3] = cornerIndices[0] + 1; 
            cornerIndices[2] = cornerIndices[3] + nx;
            cornerIndices[1] = cornerIndices[2] - 1;

            // A cell is contoured only when all eight corners are non-null. The upper corners
            // share the in-slice indices 0..3 because gridData holds each slice separately.
            if ( ( nullmask == null ) || ( ( gridData[iAbove][cornerIndices[0]] != _NULL_VALUE ) &&
                                           ( gridData[iAbove][cornerIndices[1]] != _NULL_VALUE ) &&
                                           ( gridData[iAbove][cornerIndices[2]] != _NULL_VALUE ) &&
                                           ( gridData[iAbove][cornerIndices[3]] != _NULL_VALUE ) &&
                                           ( gridData[iBelow][cornerIndices[0]] != _NULL_VALUE ) &&
                                           ( gridData[iBelow][cornerIndices[1]] != _NULL_VALUE ) &&
                                           ( gridData[iBelow][cornerIndices[2]] != _NULL_VALUE ) &&
                                           ( gridData[iBelow][cornerIndices[3]] != _NULL_VALUE ) ) )
            {
               //  The table index combines the iso mask bits of the eight cell corners
               //
               int cellType =  isoMask[7][gridData[iAbove][cornerIndices[3]]]
                     | isoMask[6][gridData[iAbove][cornerIndices[2]]]
                     | isoMask[5][gridData[iAbove][cornerIndices[1]]]
                     | isoMask[4][gridData[iAbove][cornerIndices[0]]]
                     | isoMask[3][gridData[iBelow][cornerIndices[3]]]
                     | isoMask[2][gridData[iBelow][cornerIndices[2]]]
                     | isoMask[1][gridData[iBelow][cornerIndices[1]]]
                     | isoMask[0][gridData[iBelow][cornerIndices[0]]];

               // If all points are BELOW or ABOVE the iso value, then ignore this cell
               //
               if ((cellType > 0) && (cellType < maxTableIndex))
               {
                  //  Corner values of both slices; upper corner indices are offset by one slice
                  //
                  for ( int corner=0; corner<4; corner++ )
                  {
                     cornerValues[corner  ] = dataRowMatrix[iBelow][cornerIndices[corner]];
                     cornerValues[corner+4] = dataRowMatrix[iAbove][cornerIndices[corner]];
                     // Upper corners 4..7 lie one slice above corners 0..3. In the nx=4, ny=3
                     // example, corner 4 is 5+12=17. They are filled only for cells that are
                     // contoured.
                     cornerIndices[corner+4] = cornerIndices[corner] + nzny; 
                  }

                  //  calculate the number of edges and cells that this iso cell will have
                  //
                  _isoTable.setTableIndex(cellType);

                  int[] spareIndices = new int[2];
                  int nNodes = _isoTable.getNNodes();

                  byte[] minNodes = _isoTable.getMinNodes(spareIndices);
                  int minStart = spareIndices[0];
                  byte[] maxNodes = _isoTable.getMaxNodes(spareIndices);
                  int maxStart = spareIndices[0];

                  int nCells = _isoTable.getNCells();

                  byte[] nodeIndices = _isoTable.getNodeIndices(spareIndices);
                  int nodeStart = spareIndices[0];

                  //  Edges connect the table corner index to the real corner index
                  //
                  for ( int edge=0; edge<nNodes; edge++ )
                  {
                     edgeStarts[edge] = cornerIndices[minNodes[edge + minStart]];
                     edgeEnds[edge] = cornerIndices[maxNodes[edge + maxStart]];
                  }

                  //  Add the edges to table, this will return the indicies of the
                  //  existing and new edge array members.  This will result in an array
                  //  where the indexes of the points are stored.
                  //
                  _edgeTable.addEdges( nNodes, edgeStarts, edgeEnds, edgeIndices);

                  for (int edge = 0; edge < nNodes; edge++)
                  {
                     // Only edges the table has not returned before get a new interpolated point.
                     // Shared edges keep the index of the point already created.
                     if (edgeIndices[edge] >= newEdgeThreshold)
                     {
                        // This is the same linear fraction as in computeLine. Equal corner values
                        // leave t at 0, which places the point on the min corner.
                        double t = cornerValues[maxNodes[edge + maxStart]] - cornerValues[minNodes[edge + minStart]];
                        if ( t != 0 ) 
                        {
                           t = (isoValue-cornerValues[minNodes[edge + minStart]]) / t;
                        }

                        newPointIndex = points.pushBack( _coordinateInterpolator.interpolatePoint( 
                                                                                                  cornerIndices[minNodes[edge + minStart]], 
                                                                                                  cornerIndices[maxNodes[edge + maxStart]], 
                                                                                                  t ) );
                     }	// new edge
                  } 

                  // The threshold is moved once per cell, after all of its new points are pushed.
                  // Any edge index below it now refers to an existing point.
                  newEdgeThreshold = newPointIndex + 1;

                  //  For each n grouping of 3 edges, make one surface triangle
                  //
                  for (int tri = 0; tri < nCells; tri++)
                  {
                     for (int vertex = 0; vertex < 3; vertex++)
                     {
                        cellConnectivity.pushBack( edgeIndices[nodeIndices[vertex + nodeStart]] );
                     }
                     nodeStart += 3;
                  }	//for numtris

                  if (_mapCellData != null)
                  {
                     //  Record the source cell for each new cell
                     //
                     for (int n = 0; n < nCells; n++)
                     {
                        _cellIndex.pushBack( cellCounter );
                     }
                  }
               }
            }

            // The counter advances for every cell, including skipped ones, so it equals the linear
            // source cell id (z*(ny-1)+y)*(nx-1)+x.
            cellCounter++;
         }	//for x=0 thru nx-1

         // rowStart is the slice index of node (0,y). For example, with nx=4, y=2 starts at 8.
         rowStart += nx;
      }	//for y=0 thru ny-1

      // The edge table advances one slice so that edges on the shared slice can be matched by the
      // next layer of cells.
      _edgeTable.nextRow();

   } //for z=0 thru nz-1
}


//
//  Init the node data
//

private void 
initNodeData()
{
   // With no mapped node data, no output node data arrays are created, and interpolateNodeData
   // also does nothing.
   if ( _mapNodeData == null ) return;

   FieldAdapter fieldAdapter = new FieldAdapter( _field );
   DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();

   for ( int dataIdx=0; dataIdx<_mapNodeData.length; dataIdx++ )
   {
      fieldAdapter.getNodeData( _mapNodeData[ dataIdx ], dataArrayAdapter );

      // Each output array takes its type from the source array but starts with zero values. Values
      // are appended per iso value.
      Array primitiveArray = ArrayUtil.pseudoCloneArray( dataArrayAdapter, 0 );

      DataArray array = _outField.addArrayAsNodeData( primitiveArray );
      if ( Common.isDataTypeNumeric( dataArrayAdapter.getDataClass() ) )
         array.setExtents( dataArrayAdapter.getExtents() );
      array.setTag( dataArrayAdapter.getTag() );
   }
}



 
//
//  intepolate _isoValue to get a new node data value
//
void 
interpolateNodeData( double v )
{
   // This must run after the points for iso value v have been generated and before _outNodeCount
   // is updated, so that the edge slice matches the new points.
   if ( _mapNodeData == null ) return;

   FieldAdapter inFieldAdapter = new FieldAdapter( _field );
   FieldAdapter outFieldAdapter = new FieldAdapter( _outField );

   DataArrayAdapter inDataArrayAdapter = new DataArrayAdapter();
   DataArrayAdapter outDataArrayAdapter = new DataArrayAdapter();


   //  The edge table holds the start and end node of every edge; interpolating
   //  between the two nodes gives the value at each new node.
   //
   ArrayInt[] edges = new ArrayInt[ 2 ];
   _edgeTable.getEdges( edges );

   //  Only the edges added for the current iso value are used
   //
   ArrayInt startEdgeList = new ArrayInt( edges[0].getSubarray( _outNodeCount, edges[0].getNumValues() - _outNodeCount ) );
   ArrayInt endEdgeList = new ArrayInt( edges[1].getSubarray( _outNodeCount, edges[1].getNumValues() - _outNodeCount ) );


   // The iso node data at both ends of each edge supplies the interpolation weights, so each
   // mapped array is blended with the same fraction as the point positions.
   Array oldBelow = _nodeData.getValuesAtIndices( startEdgeList );
   Array oldAbove = _nodeData.getValuesAtIndices( endEdgeList );

   IsoInterpolator isoInterpolator = new IsoInterpolator( oldBelow, oldAbove, v );

   for ( int dataIdx=0; dataIdx<_mapNodeData.length; dataIdx++ )
   {
      inFieldAdapter.getNodeData( _mapNodeData[ dataIdx ] , inDataArrayAdapter );
      // Output node data array dataIdx corresponds to _mapNodeData[dataIdx] because initNodeData
      // added the arrays in that order.
      outFieldAdapter.getNodeData( dataIdx,  outDataArrayAdapter );
      Array outData = outDataArrayAdapter.getValues();

      Array inBelow = inDataArrayAdapter.getValuesAtIndices( startEdgeList );
      Array inAbove = inDataArrayAdapter.getValuesAtIndices( endEdgeList );

      isoInterpolator.interpolateData( inBelow, inAbove, outData );
   }
}


//
//  Map the cell data to the iso mesh, requires 
//  the global cell index array to index into the real data
//

private void 
mapCellData( CellSetBase cellSet )
{
   // With no mapped cell data, the new cell sets get no cell data, and _cellIndex was not filled
   // by the compute methods.
   if ( _mapCellData == null ) return;

   FieldAdapter inFieldAdapter = new FieldAdapter( _field );
   MeshAdapter meshAdapter = new MeshAdapter();
   DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
   CellSetAdapter cellSetAdapter = new CellSetAdapter();

   inFieldAdapter.getMesh( meshAdapter );

   for ( int dataIdx=0; dataIdx<_mapCellData.length; dataIdx++ )
   {

      //  Only the first cell set is used
      meshAdapter.getCellSet( 0, cellSetAdapter );
      cellSetAdapter.getCellData( _mapCellData[ dataIdx ] , dataArrayAdapter );

      // Values and null flags are both gathered at _cellIndex, so each generated cell takes the
      // data and the null state of its source cell.
      Array outData = dataArrayAdapter.getValuesAtIndices( _cellIndex );
      NullMask nullmask = dataArrayAdapter.getNullMaskAtIndices( _cellIndex );

      DataArray dataArray = cellSet.addArrayAsCellData( outData );
      dataArray.setNullMask( nullmask );
      dataArray.setTag( dataArrayAdapter.getTag() );
   }
}

private void
checkInput()
{
   FieldAdapter fieldAdapter = new FieldAdapter( _field );
   MeshAdapter meshAdapter = new MeshAdapter();
   DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
   CellSetAdapter cellSetAdapter = new CellSetAdapter();

   // The iso data index must be in range before getNodeData is called with it.
   if ( ( _nodeDataIndex < 0 ) || ( _nodeDataIndex >= fieldAdapter.getNumNodeData() ) )
      throw new AlgorithmException( ERROR_INVALID_NODE_DATA_INDEX,"Node data type is not numeric scalar");

   fieldAdapter.getNodeData( _nodeDataIndex, dataArrayAdapter );
   // Iso data must be numeric scalar because corner values are converted to double and compared
   // with the iso value.
   if ( !ArrayUtil.isNumericScalarType( dataArrayAdapter ) )
      throw new AlgorithmException( ERROR_INVALID_NODE_DATA_TYPE,"Node data index is out of range");

   if ( _mapNodeData != null )
   {
      for ( int dataIdx=0; dataIdx<_mapNodeData.length; dataIdx++ )
      {
         // Mapped node data may be any numeric type, since it is only interpolated.
         fieldAdapter.getNodeData( _mapNodeData[ dataIdx ], dataArrayAdapter );
         if ( !ArrayUtil.isNumericType( dataArrayAdapter ) )
            throw new AlgorithmException( ERROR_INVALID_CELL_DATA_TYPE,"Cell data type is not numeric scalar" );

         if ( ( _mapNodeData[ dataIdx ] < 0 ) || ( _mapNodeData[ dataIdx ] >= fieldAdapter.getNumNodeData() ) )
            throw new AlgorithmException( ERROR_INVALID_CELL_DATA_INDEX,"Cell data index is out of range" );
      }
   }

   fieldAdapter.getMesh( meshAdapter );

   // Every mapped cell data index is checked against every cell set, although only set 0 is read
   // when mapping.
   if ( _mapCellData != null )
   {
      //  Check each cell set
      int cellSetCount = meshAdapter.getNumCellSets();
      for ( int csidx=0; csidx<cellSetCount; csidx++ )
      {
         meshAdapter.getCellSet( csidx, cellSetAdapter );

         for ( int dataIdx=0; dataIdx<_mapCellData.length; dataIdx++ )
         {
            cellSetAdapter.getCellData( _mapCellData[ dataIdx ], dataArrayAdapter );
            if ( !ArrayUtil.isNumericType( dataArrayAdapter ) )
               throw new AlgorithmException( ERROR_INVALID_NODE_DATA_TYPE,"Node data type is not numeric scalar" );

            if ( ( _mapCellData[ dataIdx ] < 0 ) || ( _mapCellData[ dataIdx ] >= cellSetAdapter.getNumCellData() ) )
               throw new AlgorithmException( ERROR_INVALID_NODE_DATA_INDEX,"Node data type is not numeric scalar" );
         }
      }
   }

}




private	IField				_field;
private int _nodeDataIndex;
private double[]				_isoValues;

private	int				_numDims;
private	int[]				_dims;

private	IDataArray			_nodeData;

private CoordinateInterpolatorStructured  _coordinateInterpolator;
private EdgeTableStruct     _edgeTable;
private IsoTable            _isoTable;
/**
 * This flag is distinct from the 0/1 below/above flags; cells with a corner marked this way are
 * not contoured.
 */
private final byte          _NULL_VALUE=2; 

private int[] _mapNodeData;
private int[] _mapCellData;

private	int					_outNodeCount;
/**
 * This array has one entry per generated cell, holding the linear source cell id. It is reset for
 * each iso value.
 */
private	ArrayInt			_cellIndex;	//  mapping values so we can create cell data at the end

private FieldBase _outField;



}
