/*
 * Extracts one axis-aligned slice from a structured field and returns a field with one fewer
 * dimension, of the same mesh kind (uniform, rectilinear or curvilinear), with every node data
 * array cut at the same plane. compute() runs computeDimensions first, because sliceCoordinates
 * and sliceNodeData both read the index box it stores. sliceCoordinates then creates _outField,
 * and sliceNodeData adds the sliced data arrays to it. For uniform and rectilinear inputs, a 4x4
 * transform permutes the slice's axes back into the input frame and moves the slice to the plane's
 * position. Bad input raises AlgorithmException with one of the ERROR_ codes.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CurvilinearField;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viz.util.AlgorithmException;

public class OrthosliceAlgorithm
{
   private IField _inField;
   /**
    * Built by sliceCoordinates; stays null until compute runs.
    */
   private FieldBase _outField;
   private int _axis;
   private int _plane;

   /**
    * The index box of the slice: min and max are equal to _plane on the sliced axis and cover the
    * full range on every other axis; _outDimensions lists the remaining axis sizes in their
    * original order.
    */
   private Dimensions _inDimensions;
   private Dimensions _minDimensions;
   private Dimensions _maxDimensions;
   private Dimensions _outDimensions;

   /**
    * Codes carried by AlgorithmException so callers can tell failures apart through getCode.
    */
   public static final int ERROR_INVALID_INPUT_FIELD = 1;
   public static final int ERROR_INVALID_INPUT_FIELD_DIMENSIONS = 2;
   public static final int ERROR_INVALID_AXIS_VALUE = 3;
   public static final int ERROR_INVALID_PLANE_VALUE = 4;

   private static final PointFloat3 _POINT0 = new PointFloat3(0f,0f,0f);
   /**
    * Sixteen values per sliced axis, picked through _XFORMS by _axis, each permuting the slice's
    * local axes into the input frame (the Y matrix with one sign flip); the plane offset is later
    * written at index 12+_axis.
    */
   private static final double[] _XXFORM = {0,1,0,0,
                                            0,0,1,0,
                                            1,0,0,0,
                                            0,0,0,1};

   private static final double[] _YXFORM = {1,0,0,0,
                                            0,0,1,0,
                                            0,-1,0,0,
                                            0,0,0,1};

   private static final double[] _ZXFORM = {1,0,0,0,
                                            0,1,0,0,
                                            0,0,1,0,
                                            0,0,0,1};

   private static final double[][] _XFORMS = {_XXFORM, _YXFORM, _ZXFORM};

   /**
    * Only stores the arguments; axis and plane are validated when compute calls computeDimensions.
    */
   public OrthosliceAlgorithm(IField inField, int axis, int plane)
   {
      _inField = inField;
      _axis = axis;
      _plane = plane;
   }

   /**
    * The order matters: dimensions must exist before slicing, and _outField must exist before node
    * data is added to it.
    */
   public IField compute()
   {
      computeDimensions();

      sliceCoordinates();
      sliceNodeData();

      return _outField;
   }

   /**
    * Chooses how to build _outField from the mesh type; returns with no output field when the mesh
    * or its type is absent.
    */
   private void sliceCoordinates()
   {
      IMesh inMesh = _inField.getMesh();
      if (inMesh == null)
         return;

      IDataArray coords = inMesh.getCoordinates();
      MeshTypeEnum coordsType = inMesh.getType();
      if (coordsType == null)
         return;
      // Uniform coordinates are a two-point bounding box, so the slice keeps that box's two
      // non-sliced components and places the box with a transform.
      if (coordsType == MeshTypeEnum.UNIFORM)
      {
         // Assume coords have 3 dimensions
         ArrayPointFloat3 extentsA = new ArrayPointFloat3(coords.getExtents());
         ArrayPointFloat3 outExtentsA = new ArrayPointFloat3(new Dimensions(0));
         float[] minCoords = {0,0,0};
         float[] maxCoords = {0,0,0};
         int numDimensions = 3;
         // Packs the components of the non-sliced axes into slots 0 and 1. Example: axis 1 with
         // extents (0,0,0)-(10,20,30) gives min (0,0,0) and max (10,30,0).
         for (int i=0, j=0; i<numDimensions; ++i)
         {
            if (i != _axis)
            {
               minCoords[j] = extentsA.getValue(0).getValue(i);
               maxCoords[j] = extentsA.getValue(1).getValue(i);
               ++j;
            }
         }

         outExtentsA.pushBack(new PointFloat3(minCoords));
         outExtentsA.pushBack(new PointFloat3(maxCoords));

         _outField = new UniformField(_outDimensions, outExtentsA);

         Matrix4x4 matrix = null;
         ITransform transform = _inField.getTransform();
         if (transform != null)
            matrix = transform.getMatrix();
         double[] dtm = new double[16];
         System.arraycopy(_XFORMS[_axis], 0, dtm, 0, dtm.length);
         // Places the plane by linear interpolation between the extents; with 11 nodes from 0 to
         // 10 and plane 3, the offset is 0+10*3/10 = 3. A single-node axis skips this to avoid
         // dividing by zero, and the offset stays 0.
         if (_inDimensions.getDimension(_axis) > 1)
            dtm[12+_axis] = extentsA.getValue(0).getValue(_axis)+(extentsA.getValue(1).getValue(_axis)-extentsA.getValue(0).getValue(_axis))*_plane/(_inDimensions.getDimension(_axis)-1);
         // Combines the input field's own transform with the slice matrix when there is one;
         // otherwise the slice matrix is used alone.
         if (matrix != null)
            matrix.multiply(new Matrix4x4(dtm));
         else
            matrix = new Matrix4x4(dtm);

         new LinearTransform(matrix);

         _outField.setTransform(new LinearTransform(matrix));
      }
      else if (coordsType == MeshTypeEnum.RECTILINEAR)
      {
         // Only 1 to 3 axes are accepted, which also keeps _axis within the three entries of
         // _XFORMS.
         int numDimensions = _inDimensions.getNumDimensions();
         if (numDimensions < 1 || numDimensions > 3)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS, "Invalid input field number of dimensions");

         int[] minIndices = new int[numDimensions];
         int[] maxIndices = new int[numDimensions];
         for (int i=0; i<numDimensions; ++i)
         {
            minIndices[i] = 0;
            maxIndices[i] = 0;
         }

         ArrayPointFloat3[] extentsAA = new ArrayPointFloat3[3];
         ArrayPointFloat3[] outExtentsAA = new ArrayPointFloat3[3];
         outExtentsAA[0] = new ArrayPointFloat3(new Dimensions(0));
         outExtentsAA[1] = new ArrayPointFloat3(new Dimensions(0));
         outExtentsAA[2] = new ArrayPointFloat3(new Dimensions(0));

         // extentsAA[i] holds the nodes along axis i with every other index at 0. Example: dims
         // 4x5x6 and i=1 gives the box (0,0,0)-(0,4,0), which is 5 points.
         for (int i=0; i<numDimensions; ++i)
         {
            minIndices[i] = 0;
            maxIndices[i] = (int)_inDimensions.getDimension(i) - 1;
            Array section = coords.getSection(new Dimensions(minIndices), new Dimensions(maxIndices));
            extentsAA[i] = new ArrayPointFloat3(section);
            maxIndices[i] = 0;
         }

         int index = 0;
         float[] pointf3 = new float[3];
         float[] lastPoint = new float[]{0f,0f,0f};
         // Each kept axis, in order, fills the next output axis array, and its coordinate goes
         // into component index. Example: slicing axis 0 of a 3D field sends the y values to
         // outExtentsAA[0] and the z values to outExtentsAA[1].
         for (int i=0; i<numDimensions; ++i)
         {
            if (i != _axis)
            {
               for (int j=0; j<_inDimensions.getDimension(i); ++j)
               {
                  System.arraycopy(pointf3, 0, lastPoint, 0, pointf3.length);
                  pointf3[index] = extentsAA[i].getValue(j).getValue(i);
                  outExtentsAA[index].pushBack(new PointFloat3(pointf3));
               }
               ++index;
            }
         }

         // The case is the number of kept axes, so a 1D input leaves none and reaches the default
         // throw.
         switch(numDimensions-1)
         {
         case 1:
            _outField = new RectilinearField(outExtentsAA[0]);
            break;
         case 2:
            _outField = new RectilinearField(outExtentsAA[0], outExtentsAA[1]);
            break;
         case 3:
            _outField = new RectilinearField(outExtentsAA[0], outExtentsAA[1], outExtentsAA[2]);
            break;
         default:
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS, "Invalid input field number of dimensions");
         }


            Matrix4x4 matrix = null;
            ITransform transform = _inField.getTransform();
            if (transform != null)
               matrix = transform.getMatrix();
            double[] dtm = new double[16];
            System.arraycopy(_XFORMS[_axis], 0, dtm, 0, dtm.length);
            // The offset is the actual coordinate of node _plane along the sliced axis, not an
            // interpolated value, because rectilinear spacing can be uneven.
            dtm[12+_axis] = extentsAA[_axis].getValue(_plane).getValue(_axis);
            if (matrix != null)
               matrix.multiply(new Matrix4x4(dtm));
            else
               matrix = new Matrix4x4(dtm);

            _outField.setTransform(new LinearTransform(matrix));
      }
      else if (coordsType == MeshTypeEnum.CURVILINEAR)
      {
         // Curvilinear nodes store explicit positions, so the slice is just the section at the
         // plane, reshaped to _outDimensions, and needs no transform.
         ArrayPointFloat3 extentsA = new ArrayPointFloat3(coords.getSection(_minDimensions, _maxDimensions));
         extentsA.setDimensions(_outDimensions);
         _outField = new CurvilinearField(extentsA);
      }
      else
      {
         throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS, "Invalid input field number of dimensions");
      }
   }

   /**
    * Cuts every node data array with the same box used for the coordinates and reshapes it to
    * _outDimensions. A missing collection means zero arrays, and a null section throws.
    */
   private void sliceNodeData()
   {
      int numNodeData = 0;
      IDataArrayCollection nodeDataCollection = _inField.getNodeDataCollection();
      if (nodeDataCollection != null)
         numNodeData = nodeDataCollection.getNumDataArrays();

      for (int i=0; i<numNodeData; ++i)
      {
         IDataArray da = nodeDataCollection.getDataArray(i);
         Array section = da.getSection(_minDimensions, _maxDimensions);
         if (section == null)
            throw new AlgorithmException(ERROR_INVALID_INPUT_FIELD_DIMENSIONS, "Invalid input field number of dimensions");
         DataArray outDA = new DataArray(section.getNativeArray(), _outDimensions);
         // Input extents are copied only for numeric data classes.
         if (Common.isDataTypeNumeric(da.getDataClass()))
            outDA.setExtents(da.getExtents());

         // The null mask is cut with the same box and reshaped so that it stays aligned node for
         // node with the sliced values.
         if (da.getNullMask() != null)
         {
            NullMask nullMask = da.getNullMaskSection(_minDimensions, _maxDimensions);
            nullMask.setDimensions(_outDimensions);
            outDA.setNullMask(nullMask);
         }
         outDA.setLabel(da.getLabel());
         outDA.setTag(da.getTag());
         _outField.addNodeData(outDA);

      }
   }

   /**
    * Validates axis and plane, then builds the slice box. Example: dims 4x5x6, axis 1, plane 2
    * give min (0,2,0), max (3,2,5) and out (4,6).
    */
   private void computeDimensions()
   {
      _inDimensions = _inField.getMesh().getCoordinates().getDimensions();
      int numDimensions = _inDimensions.getNumDimensions();
      // _axis must lie in [0, numDimensions) and _plane in [0, size of that axis); otherwise an
      // error is thrown.
      if (_axis < 0 || _axis >= numDimensions)
         throw new AlgorithmException(ERROR_INVALID_AXIS_VALUE, "Invalid axis value");
      if (_plane < 0 || _plane >= _inDimensions.getDimension(_axis))
         throw new AlgorithmException(ERROR_INVALID_PLANE_VALUE, "Invalid plane value");

      int[] rawminDimensions = new int[numDimensions];
      int[] rawmaxDimensions = new int[numDimensions];
      // The axis check above ensures numDimensions is at least 1, so this length is never
      // negative.
      int[] rawoutDimensions = new int[numDimensions-1];
      for (int i=0, j=0; i<numDimensions; ++i)
      {
         if (_axis != i)
         {
            rawminDimensions[i] = 0;
            rawmaxDimensions[i] = (int)_inDimensions.getDimension(i)-1;
            rawoutDimensions[j++] = (int)_inDimensions.getDimension(i);
         }
         else
         {
            rawminDimensions[i] = _plane;
            rawmaxDimensions[i] = _plane;
         }
      }

      _minDimensions = new Dimensions(rawminDimensions);
      _maxDimensions = new Dimensions(rawmaxDimensions);
      _outDimensions = new Dimensions(rawoutDimensions);
   }
}
