/*
 * Turns up to three columns of a field's node data into scatter-point coordinates, one point per
 * row. compute checks the axis count and the input field, then createField fetches the x, y and z
 * columns. It maps each column chunk by chunk through its axis map, or uses numeric values as they
 * are, and packs them into 3D points with unused axes set to 0. Rows that any axis marks null are
 * dropped, together with the matching rows of every node data column. The result is an
 * unstructured point mesh, or, for one axis with a rectilinear type, a structured rectilinear mesh
 * sorted by x.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.RectilinearCoordinates;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

/**
 * Holds its inputs from construction; each compute call rebuilds the output field from them.
 */
public class ColumnDataToScatterAlgorithm {

    /***** PRIVATE *****/
    private final int CHUNK_SIZE = 4096;

    /**
     * Component passed to every ComponentException raised here.
     */
    private IComponent          _parent = null;

    // Input data
    private IField              _outField  = null;
    private IField              _inField  = null;
    /**
     * Count of columns turned into coordinates; axes above this count get coordinate 0 in every
     * point.
     */
    private int                 _numAxes  = 2;
    /**
     * Node data array indices of the x, y and z columns; y is read only when _numAxes > 1, and z
     * only when _numAxes > 2.
     */
    private int                 _xAxis, _yAxis, _zAxis;
    /**
     * RECTILINEAR together with one axis selects a sorted structured output; any other combination
     * gives an unstructured point mesh.
     */
    private MeshTypeEnum        _outputFieldType;
    /**
     * Optional map per axis; a null map means the column must be numeric and is used as
     * coordinates directly.
     */
    private IAxisMap            _xAxisMap, _yAxisMap, _zAxisMap;

    // Constructor
    public ColumnDataToScatterAlgorithm(IComponent parent, IField field, int numAxes, 
                int xAxis, IAxisMap xAxisMap, 
                int yAxis, IAxisMap yAxisMap, 
                int zAxis, IAxisMap zAxisMap, MeshTypeEnum outputFieldType) {

        _parent = parent;

        _inField  = field;
        _numAxes  = numAxes;
        _xAxis = xAxis;
        _yAxis = yAxis;
        _zAxis = zAxis;
        _xAxisMap = xAxisMap;
        _yAxisMap = yAxisMap;
        _zAxisMap = zAxisMap;
        _outputFieldType = outputFieldType;
    }

    /**
     * Resets _outField first, so the caller gets null when createField finds no non-null rows;
     * fewer than one axis and a null field are rejected with codes 1 and 2 before any data is
     * read.
     */
    public IField compute() throws ComponentException {
        _outField = null;

        if (_numAxes < 1)
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 1, "Invalid number of axes.");

        if (_inField == null) 
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 2, "Invalid input field.");

        createField();
        return _outField;
    }


    /**
     * Runs in three phases: validate and fetch the axis columns, map them chunk by chunk into
     * points and a shared null mask, then filter or sort rows and build the mesh.
     */
    void createField() throws ComponentException {
        int i;

        IDataArray inArrays[] = new IDataArray[3];
        ArrayFloat mappedArrays[] = new ArrayFloat[3];
        boolean isNumeric[] = new boolean[3];

        IDataArrayCollection inCollection;

        // Get node data collection
        inCollection = _inField.getNodeDataCollection();

        // Check x axis node data index
        int numInValues, numOutValues, numInDataArrays;

        numInDataArrays = inCollection.getNumDataArrays();
        // Every axis index must lie in [0, numInDataArrays); an index outside that range throws
        // code 3.
        if (_xAxis < 0 || _xAxis >= numInDataArrays) {
            throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 3, "Invalid node data index (x axis).");
        } else {
            inArrays[0] = inCollection.getDataArray(_xAxis);
            isNumeric[0] = Common.isDataTypeNumeric(inArrays[0].getDataClass());
            // The x column's length sets the row count, and numOutValues stays equal to
            // numInValues throughout.
            numOutValues = numInValues = inArrays[0].getNumValues();

            if (_numAxes > 1) {
                // Check y axis node data index
                if (_yAxis < 0 || _yAxis >= numInDataArrays) {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 3, "Invalid node data index (y axis).");
                } else {
                    inArrays[1] = inCollection.getDataArray(_yAxis);
                    isNumeric[1] = Common.isDataTypeNumeric(inArrays[1].getDataClass());

                    // All used columns must have the same row count, otherwise code 4 is thrown,
                    // because points are built row by row across them.
                    if (inArrays[1].getNumValues() != numInValues) {
                        throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4, "Unbalanced data columns in the input field.");
                    }
                }
            }

            if (_numAxes > 2) {
                // Check z axis node data index
                if (_zAxis < 0 || _zAxis >= numInDataArrays) {
                    throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 3, "Invalid node data index (z axis).");
                } else {
                    inArrays[2] = inCollection.getDataArray(_zAxis);
                    isNumeric[2] = Common.isDataTypeNumeric(inArrays[2].getDataClass());

                    if (inArrays[2].getNumValues() != numInValues) {
                        throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 4, "Unbalanced data columns in the input field.");
                    }
                }
            }

        }


        // Create the mapped coordinates
        ArrayPointFloat3 outValues = new ArrayPointFloat3(new Dimensions(numInValues));
        // Starts with no nulls; a row becomes null if any axis marks it null, whether through the
        // column's own mask or through the axis map.
        NullMask outNullMask = new NullMask(new Dimensions(numInValues));

        // Loop through chunks
        int numValues, chunkIndex, chunkSize = CHUNK_SIZE;
        // The +1 covers a partial last chunk: 10000 rows give 3 chunks of 4096, 4096 and 1808, and
        // when the rows divide evenly the extra pass exits at the numValues check.
        int numChunks = numInValues/chunkSize + 1;
        Array tempMappedArray;

        IAxisMap axisMaps[] = new IAxisMap[3];

        axisMaps[0] = _xAxisMap;
        axisMaps[1] = _yAxisMap;
        axisMaps[2] = _zAxisMap;

        numValues = numInValues;
        // Fill value for the axes beyond _numAxes.
        float z = 0;
        for (i=0, chunkIndex=0; i<numChunks; i++) {
            if (numValues <= 0) 
               break;

            // Only the last chunk shrinks; offsets still use CHUNK_SIZE, so chunk i always starts
            // at row i * 4096.
            if (numValues < chunkSize) {
                chunkSize = numValues;
            } else {
                chunkSize = CHUNK_SIZE;
            }

            for (int j=0; j<_numAxes; j++) {
               Array subArray = inArrays[j].getSubarray(i * CHUNK_SIZE, chunkSize);
               NullMask subNullMask = inArrays[j].getSubNullMask(i * CHUNK_SIZE, chunkSize);
               tempMappedArray = null;
               IAxisMap.ArrayResult result = null;
               // A mapped axis takes the map's coordinate array and its null mask; any exception
               // from the map is rethrown as code 6.
               if (axisMaps[j] != null) {
                   try {
                       result = axisMaps[j].mapValuesToCoordinates(subArray, subNullMask);
                   } catch (Exception ex) {
                       throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 6, "Error mapping node data to coordinates.");
                   }
                   tempMappedArray = result.getResultArray();
                   NullMask tempNullMask = result.getNullMask();
                   if (tempNullMask != null) {
                       // merge null mask in with output null mask
                       for (int k=0; k<chunkSize; k++) {
                           // k is the position inside the chunk, and i * CHUNK_SIZE + k is the
                           // same row in the full output mask.
                           if (tempNullMask.getNull(k))
                                outNullMask.setNull(i * CHUNK_SIZE + k, true);
                       }
                   }
               } else if (isNumeric[j]) {
                    tempMappedArray = subArray;
                    if (subNullMask != null && subNullMask.hasNullValues()) {
                        for (int k=0; k<chunkSize; k++) {
                           if (subNullMask.getNull(k))
                                outNullMask.setNull(i * CHUNK_SIZE + k, true);
                       }
                    }

               } else {
                   // A non-numeric column with no axis map cannot become a coordinate.
                   throw new ComponentException(_parent, ExceptionTypeEnum.COMPONENT, 6, "Error mapping node data to coordinates.");
               }
               // Converts the chunk's values, mapped or raw, to floats so every axis is read the
               // same way when packing points.
               mappedArrays[j] = new ArrayFloat(tempMappedArray);
            }

            if (_numAxes == 3) {
               for (int j=0; j<chunkSize; j++) {
                  // chunkIndex runs on across chunks, so here it equals i * CHUNK_SIZE + j.
                  outValues.setValue(chunkIndex++, new PointFloat3(mappedArrays[0].getValue(j), 
                                                 mappedArrays[1].getValue(j),
                                                 mappedArrays[2].getValue(j)));
               }
            } else if (_numAxes == 2) {
               for (int j=0; j<chunkSize; j++) {
                  outValues.setValue(chunkIndex++, new PointFloat3(mappedArrays[0].getValue(j), 
                                                 mappedArrays[1].getValue(j),
                                                 z));
               }
            } else {
               for (int j=0; j<chunkSize; j++) {
                  outValues.setValue(chunkIndex++, new PointFloat3(mappedArrays[0].getValue(j), 
                                                 z, z));
               }
            }

            // Subtracting the full chunk size drives numValues to zero or below after the last
            // partial chunk, which ends the loop.
            numValues -= CHUNK_SIZE;
        }


        IDataArrayCollection ndc;

        // Copy over node data
        if (outNullMask.hasNullValues() || (_numAxes == 1 && _outputFieldType == MeshTypeEnum.RECTILINEAR)) {

            // Remove null values
            ArrayInt indexArray;

            // Output Node Data Collection
            if (outNullMask.hasNullValues()) {
                // Keeps the indices of non-null rows in ascending order; for rows 0 to 4 with row
                // 2 null this gives 0, 1, 3, 4.
                indexArray = new ArrayInt(new Dimensions(0));
                for (i=0; i<numOutValues; i++) {
                    if (!outNullMask.getNull(i)) {
                       indexArray.pushBack(i);
                    }
                }
            } else {
                // With no nulls, an identity index list is built only so the sort below has
                // indices to reorder.
                indexArray = new ArrayInt(new Dimensions(numOutValues));
                for (i=0; i<numOutValues; i++) {
                    indexArray.setValue(i, i);
                }
            }

            // If every row is null the output is null rather than an empty field.
            if (indexArray.getNumValues() < 1) {
               _outField = null;
               return;
            } else if (_numAxes == 1 && _outputFieldType == MeshTypeEnum.RECTILINEAR) {
               // sort according to the first axis
               int nIndex = indexArray.getNumValues();
               // Each entry pairs a surviving row index with its x coordinate so the sort can
               // reorder rows by position along the axis.
               SortEntry sortEntry[] = new SortEntry[nIndex];
               for (i = 0; i < nIndex; i++) {
                   sortEntry[i] = new SortEntry(indexArray.getValue(i), 
                        outValues.getValue(indexArray.getValue(i)).getValue(0));
               }
                   
               // Orders entries by ascending x, so the rectilinear coordinates and the node data
               // rows come out in the same order.
               Misc.sort(sortEntry, new IComparator() {
                    public int compare(Object obj1, Object obj2) {
                        if (((SortEntry)obj1).getValue() <= ((SortEntry)obj2).getValue()) {
                            return -1;
                        }
                        return 1;
                    }
               });
               indexArray = new ArrayInt(new Dimensions(nIndex));
               for (i = 0; i < nIndex; i++) {
                   indexArray.setValue(i, sortEntry[i].getIndex());
               }
            }

            // Gathers the points in indexArray order, so the coordinates and the node data below
            // stay row-aligned.
            outValues = new ArrayPointFloat3(outValues.getValuesAtIndices(indexArray));

            DataArrayCollection outDataArrayCollection = new DataArrayCollection();
            Array tmpArray0;
            NullMask tmpNullMask0;
            DataArray outDataArray;

            // Every input column, not only the axis columns, is filtered and reordered with the
            // same indices, keeping its null mask, tag and label.
            for (i=0; i<numInDataArrays; i++) {
                IDataArray inDataArray = inCollection.getDataArray(i);
                tmpArray0 = inDataArray.getValuesAtIndices(indexArray);
                tmpNullMask0 = inDataArray.getNullMaskAtIndices(indexArray);

                // Now Finally, let's add the dataArray
                outDataArray = new DataArray(tmpArray0);
                outDataArrayCollection.addDataArray(outDataArray);
                outDataArray.setNullMask(tmpNullMask0);
                outDataArray.setTag(inDataArray.getTag());
                outDataArray.setLabel(inDataArray.getLabel());
            }

            ndc = outDataArrayCollection;
        } else {
            // With no nulls and no sort, the rows already match the points, so the input
            // collection is reused as the output node data.
            ndc = inCollection;
        }

        // Create output field
        if (_numAxes == 1 && _outputFieldType == MeshTypeEnum.RECTILINEAR) {
            // The x-sorted points become the coordinate list of a one-dimensional rectilinear
            // mesh.
            RectilinearCoordinates coordinates = new RectilinearCoordinates(outValues);
            StructuredMesh sm = new StructuredMesh(MeshTypeEnum.RECTILINEAR, coordinates);
            _outField = new GenericField(sm, ndc, null);
        } else {
            // Otherwise every point becomes its own point cell in an unstructured mesh.
            DataArray coordinates = new DataArray(outValues);
            UnstructuredMesh usm = new UnstructuredMesh(coordinates);
            PointCellSet cellSet = new PointCellSet(outValues.getNumValues());
            usm.addCellSet(cellSet);
            _outField = new GenericField(usm, ndc, null);
        }
    }

    /**
     * Row index plus its sort key, the mapped x coordinate widened to double.
     */
    private class SortEntry {
        private int _index;
        private double _value;

        public SortEntry(int index, double value) {
            _index = index;
            _value = value;
        }
         
        public double getValue() {
            return _value;
        }
 
        public int getIndex() {
            return _index;
        }
    }

} // end class
