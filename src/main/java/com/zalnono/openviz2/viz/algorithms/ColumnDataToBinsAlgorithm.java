/*
 * Collects scattered input values into a grid of bins and builds an output field from the
 * aggregated results. Each input value has a flattened bin index in the shared bin index array.
 * compute first registers an optional histogram aggregator, then runs the unstructured or the
 * structured builder. The builder feeds every value of each binned node data array, and every
 * input position of the field index aggregator, into its bin, flushes the bins and has each bin
 * array create its output arrays. compute then gathers those arrays, plus any per-axis bin
 * coordinate arrays, into one array ordered by output index and attaches them to the new field.
 * The unstructured builder keeps only bins that hold data and emits one point per kept bin, while
 * the structured builder keeps every bin and returns a uniform or rectilinear grid.
 */
package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.filter.NodeDataSetupEnum;
import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.AxisBinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.RectilinearField;
import com.zalnono.openviz2.fw.field.UniformField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viz.util.NodeDataSpec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This algorithm converts scattered data from highly-dimensional space into a
 * lower-dimensional form by collecting the data in sorted bins and computing 
 * aggregate values from the collection.  The needed bins are created on-the-fly.
 */
public class ColumnDataToBinsAlgorithm
{
    /**
     * Stores the intermediate bin arrays and reads the coordinates of
     * the discrete axis maps.
     * @param component The component for which this algorithm is
     *    being performed
     * @param inField The input field
     */
    public ColumnDataToBinsAlgorithm (IComponent component, 
        IField inField,
        Dimensions dimOut,
        int numOutNodeDataArrays,
        Hashtable nodeDataBinArrays,
        AxisBinArray xAxisBinArray,
        AxisBinArray yAxisBinArray,
        AxisBinArray zAxisBinArray,
        FieldIndexBinArray fieldIndexBinArray,
        MeshTypeEnum outputFieldType,
        ArrayInt binIndices,
        NullMask binNullMask,
        boolean outputHistogram,
        boolean emptyBinsAreNull)
    {
        // All arguments are kept by reference, so the bin arrays passed in are the same objects
        // the builders fill and compute later drains. The input field is wrapped so its node data
        // can be read by index into a DataArrayAdapter.
        _component = component;
        _inField = new FieldAdapter (inField);
        _dimOut = dimOut;
        _numOutNodeDataArrays = numOutNodeDataArrays;
        _nodeDataBinArrays = nodeDataBinArrays;
        _fieldIndexBinArray = fieldIndexBinArray;
        _outputFieldType = outputFieldType;
        _binIndices = binIndices;
        _binNullMask = binNullMask;
        _xAxisBinArray = xAxisBinArray;
        _yAxisBinArray = yAxisBinArray;
        _zAxisBinArray = zAxisBinArray;
        _outputHistogram = outputHistogram;
        _emptyBinsAreNull = emptyBinsAreNull;

        // Each map stays null unless its axis bin array supplies one; a null map means that axis
        // later uses bin indices as coordinates.
        IDiscreteAxisMapBase discreteXMap = null;
        IDiscreteAxisMapBase discreteYMap = null;
        IDiscreteAxisMapBase discreteZMap = null;
        
        // Any Error raised while fetching the three maps is replaced by a single error saying the
        // maps must be binned or discrete.
        try
        {   discreteXMap = (IDiscreteAxisMapBase)_xAxisBinArray.getAxisMap();
            discreteYMap = (IDiscreteAxisMapBase)_yAxisBinArray.getAxisMap();
            discreteZMap = (IDiscreteAxisMapBase)_zAxisBinArray.getAxisMap();
        }
        catch (Error err)
        {   throw new Error ("Axis maps must be either binned or discrete.");
        }
        
        // Only the number of output dimensions limits which maps are allowed: a Y map needs at
        // least two dimensions and a Z map at least three.
        int numDimensions = _dimOut.getNumDimensions();
        
        if (discreteXMap != null)
        {   _xCoords = discreteXMap.getCoordinates();
            if (_xCoords == null)
                throw new Error ("failed to get coordinates from X Axis Map");
            // A map may hold more coordinates than there are bins but not fewer, because bin k
            // reads coordinate k; with 5 X bins, 6 coordinates pass and 4 fail.
            if (_xCoords.getNumValues() < _dimOut.getDimension(0))
                throw new Error ("number of coordinates in X Axis Map does not match number of X bins");
        }
        if (discreteYMap != null)
        {   _yCoords = discreteYMap.getCoordinates();
            if (_yCoords == null)
                throw new Error ("failed to get coordinates from Y Axis Map");
            if (numDimensions < 2)
                throw new Error ("Y axis map specified without the Y bin index");
            if (_yCoords.getNumValues() < _dimOut.getDimension(1))
                throw new Error ("number of coordinates in Y Axis Map does not match number of Y bins");
        }
        if (discreteZMap != null)
        {   _zCoords = discreteZMap.getCoordinates();
            if (_zCoords == null)
                throw new Error ("failed to get coordinates from Z Axis Map");
            if (numDimensions < 3)
                throw new Error ("Z axis map specified without the Z bin index");
            if (_zCoords.getNumValues() < _dimOut.getDimension(2))
                throw new Error ("number of coordinates in Z Axis Map does not match number of Z bins");
        }
    }
    
    /**
     * Adds the data arrays in the axis data specs to the array.
     * @param axisBinArray
     * @param outputDataArrays
     */
    private void addAxisDataArrays (AxisBinArray axisBinArray, DataArrayBase [] outputDataArrays)
    {
        // Each spec names the slot in the combined output array where its data array belongs, so
        // the order of the specs does not matter.
        Enumeration specs = axisBinArray.getAxisDataSpecs().elements();
        while (specs.hasMoreElements())
        {
            NodeDataSpec spec = (NodeDataSpec)specs.nextElement();
            int index = spec.getDataArrayIndex();
            outputDataArrays [index] = spec.getDataArray();
            // prevent the spec from keeping a reference to the array
            spec.setDataArray (null);
        }
    }

    /**
     * Calculates and returns the output field.
     */
    public FieldBase compute()
    {
        // The index -1 marks that the histogram has no input node data array and no slot in the
        // combined output array; it is attached to the field directly further down.
        int histogramArrayIndex = -1;
        boolean destroyIndexBinArray = false;
        AggregatorFactory histogramFactory = null;
        
        // A histogram needs the field index aggregator, so a temporary one is created when the
        // caller supplied none. destroyIndexBinArray records this so the temporary one is dropped
        // before returning.
        if (_outputHistogram)
        {   // check if there's a field index bin array
            if (_fieldIndexBinArray == null)
            {   _fieldIndexBinArray = new FieldIndexBinArray ();
                destroyIndexBinArray = true;
            }
            
            Boolean emptyBinsAreNull = new Boolean (_emptyBinsAreNull);
            // The factory is added before either builder runs, because the builders are what feed
            // input positions into the field index bin array.
            histogramFactory = AggregatorFactory.createAggregatorFactory (
                NodeDataSetupEnum.HISTOGRAM, histogramArrayIndex, histogramArrayIndex, emptyBinsAreNull);
            _fieldIndexBinArray.addAggregatorFactory (histogramFactory);
        }

        FieldBase outputField;
        
        // Every mesh type other than UNSTRUCTURED goes to the structured builder, which then
        // chooses between a uniform and a rectilinear field.
        if (_outputFieldType == MeshTypeEnum.UNSTRUCTURED)
            outputField = createUnstructuredField ();
        else
            outputField = createStructuredField ();

        // setup an array of output arrays
        DataArray [] outputDataArrays = new DataArray [_numOutNodeDataArrays];

        // transfer the data from all the data aggregator to this array
        Enumeration arrayCol = _nodeDataBinArrays.elements();
        // Each bin array writes its finished arrays into the slots it owns. This has to come after
        // the builder, since the builder is what creates those arrays.
        while (arrayCol.hasMoreElements())
        {
            NodeDataBinArray binArray = (NodeDataBinArray)arrayCol.nextElement();
            binArray.transferDataArrays (outputDataArrays);
        }
        
        // Axis arrays fill their own slots from their specs. The builder already called
        // createDataArrays on them with the bin coordinates of each output value.
        addAxisDataArrays (_xAxisBinArray, outputDataArrays);
        addAxisDataArrays (_yAxisBinArray, outputDataArrays);
        addAxisDataArrays (_zAxisBinArray, outputDataArrays);
        
        // transfer the data in the index aggregator
        if (_fieldIndexBinArray != null)
        {
            Vector factories = _fieldIndexBinArray.getAggregatorFactories();
            Enumeration factoryEnum = factories.elements();

            // the histogram array is a special case
            // it has no associated input node data array, so index is -1
            // it is added to the field directly, not as a regular
            // node data array
            while (factoryEnum.hasMoreElements())
            {
                AggregatorFactory factory = (AggregatorFactory)factoryEnum.nextElement();
                // For every factory except the histogram, this is its slot in the combined output
                // array.
                int index = factory.getOutputArrayIndex();

                // Identity comparison picks out the factory registered earlier in this call. It is
                // null when no histogram was requested, so no factory matches then.
                if (factory == histogramFactory)
                {
                    // use the data aggregator factory to get a node data
                    // array, then transfer it to the field
                    outputField.addNodeData (factory.getOutputDataArray());
                    // The histogram goes straight onto the field, and the factory's own reference
                    // is cleared once the array is handed over.
                    factory.setOutputDataArray (null);
                    // Takes the histogram factory back out of the factory list it was added to at
                    // the start of this call.
                    factories.removeElement(histogramFactory);
                }
                else
                {
                    // use the data array index to transfer the arrays directly 
                    // to the outputDataArrays column array
                    outputDataArrays [index] = factory.getOutputDataArray(); 
                    // The factory's reference is cleared after the array is placed in its slot,
                    // the same as for the histogram.
                    factory.setOutputDataArray (null);
                }
            }
        }

        // set node data for all the data arrays
        for (int i = 0 ; i < _numOutNodeDataArrays ; i++)
            outputField.addNodeData (outputDataArrays [i]);

        // delete any temporarily created field index array
        if (destroyIndexBinArray)
            _fieldIndexBinArray = null;
            
        // The returned field lists the histogram first when one was requested, then slots 0 to
        // _numOutNodeDataArrays - 1 in order.
        return outputField;
    }
    
    /**
     * creates an unstructured field that is in the correct order
     */
    private FieldBase createUnstructuredField ()
    {
        // One adapter is reused for every input array; each getNodeData call points it at the
        // array named by the hashtable key.
        DataArrayAdapter adapter = new DataArrayAdapter();
        // numValues is the number of input values, one bin index each. count is the total number
        // of bins, the product of the output dimensions; for example, 4 by 3 bins gives 12.
        int numValues = _binIndices.getNumValues();
        int count = _dimOut.calculateProduct();
        
        Enumeration arrayCol = _nodeDataBinArrays.elements();
        // The element and key enumerations are advanced together so that each bin array is paired
        // with the Integer index of the input node data array it aggregates.
        Enumeration indexCol = _nodeDataBinArrays.keys();
        while (arrayCol.hasMoreElements())
        {
            NodeDataBinArray binArray = (NodeDataBinArray)arrayCol.nextElement();
            Integer index = (Integer)indexCol.nextElement();
            _inField.getNodeData (index, adapter);
            adapter.getDataClass();
            Array inputBins = adapter.getValues();
            NullMask nullMask = adapter.getNullMask();
            // initBins has to come before any binValue or binNull call, because it gives the bin
            // array its input values and the bin grid size.
            binArray.initBins (inputBins, _dimOut);
            
            for (int i = 0 ; i < numValues ; i++)
            {   if ((_binNullMask != null) && _binNullMask.getNull(i))
                    continue;
                // A value whose bin index is masked is skipped entirely. A value that has a bin
                // but is itself null in its own array goes to binNull instead of binValue.
                int binIndex = _binIndices.getValue(i);
                if ((nullMask != null) && nullMask.getNull(i))
                    binArray.binNull (binIndex);
                else
                    binArray.binValue (i, binIndex);
            }
            
            // Flushing ends this array's pass over the values before its bins are tested for
            // emptiness below.
            binArray.flushBins();
        }
        
        // The field index aggregator bins input positions rather than the values of one array, so
        // it is initialized with the whole node data collection.
        if (_fieldIndexBinArray != null)
        {   
            // init with no input bins.  The aggregator gets the indices from
            // the initfield when it needs them.
            _fieldIndexBinArray.initBins (_inField.getInterface().getNodeDataCollection(), 
                _dimOut);
            
            for (int i = 0 ; i < numValues ; i++)
            {
                // skip values whose bin index is null
                if ((_binNullMask != null) && _binNullMask.getNull(i))
                    continue;
                // Unlike the loop above, there is no per-value null check here, because the
                // position i itself is what gets binned.
                int binIndex = _binIndices.getValue(i);
                _fieldIndexBinArray.binValue (i, binIndex);
            }
            
            _fieldIndexBinArray.flushBins();
        }
        
        // find the points that exist, and make sure the mapping of bin index
        // value to rectilinear field coordinate is correct
        ArrayInt mapping = new ArrayInt(new Dimensions(0));
        // mapping and points grow together: entry k of mapping is the flattened index of the k-th
        // kept bin, and entry k of points is that bin's position.
        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
        // Only 1, 2 or 3 dimensions produce points; any other count leaves both arrays empty,
        // which gives a mesh with no points.
        int ndimensions = _dimOut.getNumDimensions();
        
        if (ndimensions == 1)
        {
            for (int i = 0; i < count; i++)
            {
                // foundValue is true while the bin looks empty. It becomes false as soon as any
                // bin array reports data, and only bins that end up false are kept.
                boolean foundValue = true;
                Enumeration arrayCol2 = _nodeDataBinArrays.elements();
                while (arrayCol2.hasMoreElements())
                {   
                    NodeDataBinArray binArray2 = (NodeDataBinArray)(arrayCol2.nextElement());
                    if (!binArray2.isBinEmpty(i))
                    {
                        foundValue = false;
                        break;
                    }
                }                 
                // The field index aggregator is consulted only when no node data bin array had
                // anything in bin i.
                if (foundValue && (_fieldIndexBinArray != null))
                    foundValue = _fieldIndexBinArray.isBinEmpty(i);
                
                if (foundValue == false)
                {
                    mapping.pushBack(i);
                    // Without discrete X coordinates the bin index itself is the x position; for
                    // example, bin 7 is placed at x = 7.
                    if (_xCoords == null)
                        points.pushBack(new PointFloat3(i, 0, 0));
                    else
                        points.pushBack(new PointFloat3(_xCoords.getValue(i), 0, 0));
                }
            }
        }
        else if (ndimensions == 2)
        {
            int xCount = _dimOut.getDimension(0);
            int yCount = _dimOut.getDimension(1);
            // The loops run x outermost while the flattened index varies x fastest, so kept bins
            // are listed in x-major order. With 2 by 2 bins all kept, mapping becomes 0, 2, 1, 3.
            for (int xIndex = 0; xIndex < xCount; xIndex++)
            {
                for (int yIndex = 0; yIndex < yCount; yIndex++)
                {
                    // The flattened index puts x fastest; with xCount 4, xIndex 1 and yIndex 2 it
                    // gives 1 + 2 * 4 = 9.
                    int i = xIndex + yIndex * xCount;

                    boolean foundValue = true;
                    Enumeration arrayCol2 = _nodeDataBinArrays.elements();
                    while (arrayCol2.hasMoreElements())
                    {   
                        NodeDataBinArray binArray2 = (NodeDataBinArray)arrayCol2.nextElement();
                        if (!binArray2.isBinEmpty(i))
                        {
                            foundValue = false;
                            break;
                        }
                    }
                    if (foundValue && (_fieldIndexBinArray != null))
                        foundValue = _fieldIndexBinArray.isBinEmpty(i);
                    
                    if (foundValue == false)
                    {
                        mapping.pushBack(i);
                        // Discrete coordinates are used only when both the X and Y maps supplied
                        // them; otherwise both axes fall back to bin indices.
                        if (_xCoords != null && _yCoords != null)
                            points.pushBack(new PointFloat3(_xCoords.getValue(xIndex),
                                                            _yCoords.getValue(yIndex),
                                                            0));
                        else
                            points.pushBack(new PointFloat3(xIndex, yIndex, 0));
                    }
                }
            }
        }
        else if (ndimensions == 3)
        {
            int xCount = _dimOut.getDimension(0);
            int yCount = _dimOut.getDimension(1);
            int zCount = _dimOut.getDimension(2);
            for (int xIndex = 0; xIndex < xCount; xIndex++)
            {
                for (int yIndex = 0; yIndex < yCount; yIndex++)
                {
                    for (int zIndex = 0; zIndex < zCount; zIndex++)
                    {
                        // With dimensions 4 by 3 by 2, bin (1, 1, 1) flattens to 1 + 1 * 4 + 1 *
                        // 12 = 17.
                        int i = xIndex + yIndex * xCount + zIndex * xCount * yCount;
    
                        boolean foundValue = true;
                        Enumeration arrayCol2 = _nodeDataBinArrays.elements();
                        while (arrayCol2.hasMoreElements())
                        {   
                            NodeDataBinArray binArray2 = (NodeDataBinArray)arrayCol2.nextElement();
                            if (!binArray2.isBinEmpty(i))
                            {
                                foundValue = false;
                                break;
                            }
                        }
                        if (foundValue && (_fieldIndexBinArray != null))
                            foundValue = _fieldIndexBinArray.isBinEmpty(i);
                        
                        if (foundValue == false)
                        {
                            mapping.pushBack(i);
                            
                            // All three axes need discrete coordinates; if any one is missing,
                            // every axis uses bin indices.
                            if (_xCoords != null && _yCoords != null && _zCoords != null)
                                points.pushBack(new PointFloat3(_xCoords.getValue(xIndex),
                                                                _yCoords.getValue(yIndex),
                                                                _zCoords.getValue(zIndex)));
                            else
                                points.pushBack(new PointFloat3(xIndex, yIndex, zIndex));
                        }
                    }
                }
            }
        }

        // extract the non-empty arrays into the data arrays. 
        // The mapping array maps from the index of the empty array
        // to the index that values would be if there were no empty values.  
        // e.g. if mapping [0] = 10, then value 0 in the image would go to 
        // value 10 in the data array.

        int arrayCount = mapping.getNumValues();
        
        // coords[k] is the X bin index of the k-th kept bin, recovered as mapping % xCount; with
        // xCount 4, mapping 17 gives 1.
        if (_xAxisBinArray.getAxisDataSpecs().size() > 0)
        {   // create axis coords from x values
            ArrayInt coords = new ArrayInt(new Dimensions (arrayCount));
            int xCount = _dimOut.getDimension(0);
            for (int i = 0 ; i < arrayCount ; i++)
                coords.setValue (i, mapping.getValue(i) % xCount);
            _xAxisBinArray.createDataArrays (coords);
        }
        if (_yAxisBinArray.getAxisDataSpecs().size() > 0)
        {   if (ndimensions < 2)
                throw new Error ("cannot specify a Y Axis data spec for one dimensional output fields");
            ArrayInt coords = new ArrayInt(new Dimensions (arrayCount));
            int xCount = _dimOut.getDimension(0);
            // With three dimensions the Y index is (m % (xCount * yCount)) / xCount. For
            // dimensions 4 by 3 by 2 and m = 17, 17 % 12 = 5 and 5 / 4 = 1. With two dimensions, m
            // / xCount already is the Y index.
            if (ndimensions > 2)
            {   int offset = _dimOut.getDimension(0) * _dimOut.getDimension(1);
                for (int i = 0 ; i < arrayCount ; i++)
                    coords.setValue (i, (mapping.getValue(i) % offset) / xCount);
            }
            else
            {   for (int i = 0 ; i < arrayCount ; i++)
                    coords.setValue (i, (mapping.getValue(i)) / xCount);
           }
            _yAxisBinArray.createDataArrays (coords);
        }
        if (_zAxisBinArray.getAxisDataSpecs().size() > 0)
        {   if (ndimensions < 3)
                throw new Error ("cannot specify an Z Axis data spec for one or two dimensional output fields");
            ArrayInt coords = new ArrayInt(new Dimensions (arrayCount));
            // The Z index is m / (xCount * yCount); for the same dimensions, 17 / 12 = 1.
            int offset = _dimOut.getDimension(0) * _dimOut.getDimension(1);
            for (int i = 0 ; i < arrayCount ; i++)
                coords.setValue (i, (mapping.getValue(i) / offset));
            _zAxisBinArray.createDataArrays (coords);
        }

        // create the final arrays
        arrayCol = _nodeDataBinArrays.elements();
        while (arrayCol.hasMoreElements())
        {
            NodeDataBinArray binArray = (NodeDataBinArray)arrayCol.nextElement();
            // Passing mapping makes each bin array emit only the kept bins, in mapping order, so
            // output value k lines up with point k.
            binArray.createDataArrays (mapping);
        }
        if (_fieldIndexBinArray != null)
            _fieldIndexBinArray.createDataArrays (mapping);

        // setup the arrays
        DataArray coordsArray = new DataArray(points);
        UnstructuredMesh unstructuredMesh = new UnstructuredMesh(coordsArray);
        // Each kept bin becomes one point, and the cell set is sized to the number of points.
        unstructuredMesh.addCellSet(new PointCellSet(points.getNumValues()));        

        return new FieldBase(unstructuredMesh);

    }
    
    /**
     * creates a coordinate array for the given axis
     */
    private ArrayPointFloat3 getCoordinates (AxisEnum axis)
    {
        // A rectilinear field takes one coordinate array per axis, with each position in that
        // axis's component and 0 elsewhere. A null return marks an axis the output does not have.
        ArrayPointFloat3 coords = null;
        
        if (axis == AxisEnum.X)
        {   int xDim = _dimOut.getDimension(0);
            coords = new ArrayPointFloat3 (new Dimensions (xDim));
            // Without a discrete map, position i is the bin index itself.
            if (_xCoords == null)
            {   for (int i = 0 ; i < xDim ; i++)
                    coords.setValue (i, new PointFloat3(i,0,0));
            }
            else
            {   for (int i = 0 ; i < xDim ; i++)
                    coords.setValue (i, new PointFloat3(_xCoords.getValue(i),0,0));
            }
        }
        else if (axis == AxisEnum.Y)
        {   if (_dimOut.getNumDimensions() < 2)
                return null;                
            // Any axis other than X or Y is handled by the Z branch below.
            int yDim = _dimOut.getDimension(1);
            coords = new ArrayPointFloat3 (new Dimensions (yDim));
            if (_yCoords == null)
            {   for (int i = 0 ; i < yDim ; i++)
                    coords.setValue (i, new PointFloat3(0, i, 0));
            }
            else
            {   for (int i = 0 ; i < yDim ; i++)
                    coords.setValue (i, new PointFloat3(0,_yCoords.getValue(i),0));
            }
        }
        else
        {   if (_dimOut.getNumDimensions() < 3)
                return null;
            int zDim = _dimOut.getDimension(2);
            coords = new ArrayPointFloat3 (new Dimensions (zDim));
            if (_zCoords == null)
            {   for (int i = 0 ; i < zDim ; i++)
                    coords.setValue (i, new PointFloat3(0, 0, i));
            }
            else
            {   for (int i = 0 ; i < zDim ; i++)
                    coords.setValue (i, new PointFloat3(0, 0, _zCoords.getValue(i)));
            }
       }
        return coords;
    }
    
    /**
     * create extents for uniform field
     */
    private ArrayPointFloat3 createUniformExtents ()
    {
        // can only do if we know the coords
        if (_xCoords == null)
            return null;
            
        // This point is reached only when discrete X coordinates exist; otherwise null is returned
        // without reading the dimensions.
        int ndimensions = _dimOut.getNumDimensions();
        int dim = _dimOut.getDimension(0);
        // The extents are two points: the position of the first bin and the position of the last
        // bin on each axis.
        ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions (2));
        PointFloat3 firstPoint = new PointFloat3();
        PointFloat3 lastPoint = new PointFloat3();
        // A zero-length axis leaves that component of both points at its initial value.
        if (dim > 0)
        {
            firstPoint.setValue(0, _xCoords.getValue (0));
            lastPoint.setValue(0, _xCoords.getValue (dim-1));
        }
        if (ndimensions > 1)
        {
            dim = _dimOut.getDimension(1);
            if (dim > 0)
            {
                // Y and Z fall back to the index range 0 to dim - 1; for example, 3 Y bins without
                // a Y map give 0 and 2.
                firstPoint.setValue(1, _yCoords == null ? 0 : _yCoords.getValue (0));
                lastPoint.setValue(1, _yCoords == null ? dim-1 : _yCoords.getValue (dim-1));
            }
            if (ndimensions > 2)
            {
                dim = _dimOut.getDimension(2);
                if (dim > 0)
                {
                    firstPoint.setValue(2, _zCoords == null ? 0 : _zCoords.getValue (0));
                    lastPoint.setValue(2, _zCoords == null ? dim-1 : _zCoords.getValue (dim-1));
                }
            }
        }
        extents.setValue (0, firstPoint);
        extents.setValue (1, lastPoint);
        return extents;
    }
    
    /**
     * creates a strucured field that spans the range of bins.
     */
    FieldBase createStructuredField()
    {
        // Binning follows the same steps as the unstructured builder, but without the emptiness
        // pass, because every bin is kept.
        DataArrayAdapter adapter = new DataArrayAdapter();
        int numValues = _binIndices.getNumValues();
        int count = _dimOut.calculateProduct();
        
        Enumeration arrayCol = _nodeDataBinArrays.elements();
        Enumeration indexCol = _nodeDataBinArrays.keys();
        while (arrayCol.hasMoreElements())
        {
            NodeDataBinArray binArray = (NodeDataBinArray)arrayCol.nextElement();
            Integer index = (Integer)indexCol.nextElement();
            _inField.getNodeData (index, adapter);
            Array inputBins = adapter.getValues();
            NullMask nullMask = adapter.getNullMask();
            binArray.initBins (inputBins, _dimOut);
            
            for (int i = 0 ; i < numValues ; i++)
            {   if ((_binNullMask != null) && _binNullMask.getNull(i))
                    continue;
                int binIndex = _binIndices.getValue(i);
                if ((nullMask != null) && nullMask.getNull(i))
                    binArray.binNull (binIndex);
                else
                    binArray.binValue (i, binIndex);
            }
            
            binArray.flushBins();
            // createDataArrays is called without a mapping right after the flush, so every one of
            // the count bins gets an output value in flattened order.
            binArray.createDataArrays ();
        }
        
        if (_fieldIndexBinArray != null)
        {   
            // init with no input bins.  The aggregator gets the indices from
            // the initfield when it needs them.
            _fieldIndexBinArray.initBins (_inField.getInterface().getNodeDataCollection(), 
                _dimOut);
            
            for (int i = 0 ; i < numValues ; i++)
            {
                // skip values whose bin index is null
                if ((_binNullMask != null) && _binNullMask.getNull(i))
                    continue;
                int binIndex = _binIndices.getValue(i);
                _fieldIndexBinArray.binValue (i, binIndex);
            }
            
            _fieldIndexBinArray.flushBins();
            // The field index outputs also cover every bin, matching the node data arrays.
            _fieldIndexBinArray.createDataArrays ();
        }
        
        if (_xAxisBinArray.getAxisDataSpecs().size() > 0)
        {   // create axis coords from x values
            // coords covers all count bins in flattened order, with the X index computed as i %
            // xCount; with xCount 4, bins 0 to 7 give 0, 1, 2, 3, 0, 1, 2, 3.
            ArrayInt coords = new ArrayInt(new Dimensions (count));
            int xCount = _dimOut.getDimension(0);
            for (int i = 0 ; i < count ; i++)
                coords.setValue (i, i % xCount);
            _xAxisBinArray.createDataArrays (coords);
        }
        if (_yAxisBinArray.getAxisDataSpecs().size() > 0)
        {   if (_dimOut.getNumDimensions() < 2)
                throw new Error ("cannot specify a Y Axis data spec for one dimensional output fields");
            ArrayInt coords = new ArrayInt(new Dimensions (count));
            int xCount = _dimOut.getDimension(0);
            if (_dimOut.getNumDimensions() > 2)
            {   int offset = _dimOut.getDimension(0) * _dimOut.getDimension(1);
                // With dimensions 4 by 3 by 2, bin 17 gives (17 % 12) / 4 = 1.
                for (int i = 0 ; i < count ; i++)
                    coords.setValue (i, (i % offset) / xCount);
            }
            else
            {   for (int i = 0 ; i < count ; i++)
                    coords.setValue (i, i / xCount);
            }
            _yAxisBinArray.createDataArrays (coords);
        }
        if (_zAxisBinArray.getAxisDataSpecs().size() > 0)
        {   if (_dimOut.getNumDimensions() < 3)
                throw new Error ("cannot specify an Z Axis data spec for one or two dimensional output fields");
            ArrayInt coords = new ArrayInt(new Dimensions (count));
            // The Z index is i / (xCount * yCount); bin 17 with dimensions 4 by 3 by 2 gives 1.
            int offset = _dimOut.getDimension(0) * _dimOut.getDimension(1);
            for (int i = 0 ; i < count ; i++)
                coords.setValue (i, i / offset);
            _zAxisBinArray.createDataArrays (coords);
        }

        // A uniform field keeps only the first and last bin positions from createUniformExtents.
        // Every other structured type becomes a rectilinear field with per-axis coordinate arrays.
        if (_outputFieldType == MeshTypeEnum.UNIFORM)
        {   return new UniformField (_dimOut, createUniformExtents ());
        }
        return new RectilinearField (getCoordinates(AxisEnum.X),
                                     getCoordinates(AxisEnum.Y),
                                     getCoordinates(AxisEnum.Z));
    }
    
    // Callers parameters
    protected MeshTypeEnum _outputFieldType;
    /**
     * Wraps the caller's input field; it is read by index for single node data arrays and as a
     * whole collection for the field index aggregator.
     */
    protected FieldAdapter _inField;
    protected IComponent _component;
    /** the output dimensions defines the size of the output arrays */
    protected Dimensions _dimOut;
    /**
     * Length of the combined output array; every slot from 0 up to this value minus one is added
     * to the field.
     */
    protected int _numOutNodeDataArrays;
    protected boolean _outputHistogram;
    /**
     * Used only to build the histogram factory, where it is passed as a Boolean.
     */
    protected boolean _emptyBinsAreNull;
    /**
     * Maps the Integer index of an input node data array to the NodeDataBinArray that aggregates
     * it.
     */
    protected Hashtable _nodeDataBinArrays;
    /**
     * May be null. compute replaces a null one with a temporary when a histogram is requested and
     * sets it back to null before returning.
     */
    protected FieldIndexBinArray _fieldIndexBinArray;
    /**
     * Holds one flattened bin index per input value, with x fastest; its length sets how many
     * input values are read.
     */
    protected ArrayInt _binIndices;
    /**
     * When non-null, a set entry means that value has no bin, and every bin array and the field
     * index aggregator skip it.
     */
    protected NullMask _binNullMask;
    /**
     * Each axis holder supplies the axis map and any specs asking for bin coordinates as output
     * node data.
     */
    protected AxisBinArray _xAxisBinArray;
    protected AxisBinArray _yAxisBinArray;
    protected AxisBinArray _zAxisBinArray;

    protected int _numValues;

    /** bin coordinates taken from the discrete axis maps */
    protected ArrayFloat _xCoords;
    /**
     * Y and Z stay null without a discrete map for their axis, and then bin indices stand in as
     * coordinates.
     */
    protected ArrayFloat _yCoords; 
    protected ArrayFloat _zCoords;
}
