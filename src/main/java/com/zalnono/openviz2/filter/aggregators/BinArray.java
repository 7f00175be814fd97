/*
 * Collects per-bin aggregation results into typed output data arrays. A subclass sizes the bin
 * grid with initBins and fills the _bins slots with Bin objects. Each Bin, when built, asks every
 * registered AggregatorFactory for a fresh aggregator and files it under that factory's output
 * array index. After binning, flushBins lets each bin and then each factory finish.
 * createDataArrays then turns each factory's per-bin results into one typed array with a null
 * mask, and transferDataArrays moves those arrays into a caller's array by output index.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.DataArray;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BinArray
{
    // aggregator factories used to generate aggregators which run in bins
    protected Vector _aggregatorFactories;

    // array of "bins" (Bin objects)
    protected Bin[] _bins;

    // dimensionality of binning space
    protected Dimensions _binDims;

    // number of bins in binning space
    protected int _numBins;

    public abstract boolean isBinEmpty( int binIndex );
    
    // constructor
    public BinArray()
    {
        // The object starts with an empty factory list and no bins; _bins stays null and _numBins
        // zero until initBins runs.
        _aggregatorFactories = new Vector();
        _bins = null;
        _binDims = null;
        _numBins = 0;
    }

    // allocate bins based on given set of dimensions
    protected void initBins( Dimensions dims )
    {
        // The shape is kept so that createDataArrays, when called without an index list, builds
        // its output arrays with this same shape.
        _binDims = dims;
        // Bins are stored flat, one slot per cell of the grid; for example, dims of 10 by 20 give
        // 200 slots, indexed 0 to 199.
        _numBins = _binDims.calculateProduct();
        // Every slot starts as null, and createDataArrays writes a null for any slot still holding
        // null.
        _bins = new Bin[ _numBins ];
    }

    // flush information stored in bins
    public void flushBins()
    {
        // flush contents of all bins
        for ( int i = 0; i < _numBins; i++ )
        {
            // Slots that never received a Bin are skipped. All bins are flushed before any
            // factory's endBinning runs, so factories see finished bins.
            if ( _bins[ i ] != null )
                _bins[ i ].flushBin();
        }

        // let the aggregator factories know that the binning has been completed
        for ( Enumeration aggFactories = _aggregatorFactories.elements(); aggFactories.hasMoreElements() ; )
        {
            ( ( AggregatorFactory )aggFactories.nextElement() ).endBinning();
        }
    }

    // clean up bin array
    protected void clearBinArray()
    {
        // Only the slots up to _numBins are nulled, and then the array itself is dropped. _numBins
        // keeps its value, so initBins must run again before flushBins or createDataArrays touch
        // _bins.
        for ( int i = 0; i < _numBins; i++ )
            _bins[ i ] = null;
        _bins = null;
    }

    // create and fill data arrays returned by AggregatorFactory objects
    // (also cleans up bin array)
    public void createDataArrays()
    {
        // With a null index list, every bin is exported in the original grid shape.
        createDataArrays( null );
    }

    /**
     * When an index list is given, output slot i takes bin bins.getValue(i). For example, a list
     * of 4, 0, 7 gives a three-slot array filled from bins 4, 0 and 7. A repeated index reads the
     * same bin twice, and an index outside 0 to _numBins-1 throws from the array access.
     */
    public void createDataArrays( ArrayInt bins )
    {
        int nbins = 0;
        Dimensions dims = null;
        if ( bins == null )
        {
            // This is the full-grid case: one output slot per bin, laid out in the binning shape.
            nbins = _numBins;
            dims = _binDims;
        }
        else
        {
            nbins = bins.getNumValues();
            // A selected subset has no grid shape, so the output is flattened to one dimension
            // with as many slots as the list has entries.
            dims = new Dimensions( nbins ); // a one dim array
        }

        // Each factory gets its own output array and its own null mask, because dataArray and
        // dataNullMask are reset on every pass.
        for ( Enumeration aggFactories = _aggregatorFactories.elements(); aggFactories.hasMoreElements(); )
        {
            AggregatorFactory aggFactory = ( AggregatorFactory )aggFactories.nextElement();
            
            // The output type was fixed by the factory before this point. It picks exactly one of
            // the branches below, compared by Class identity.
            Class valueType = aggFactory.getOutputType();

            Array dataArray = null;
            // The mask is created only on the first null slot. A factory with a result in every
            // slot therefore gets a null mask reference on its DataArray, not an all-false mask.
            NullMask dataNullMask = null;

            // which output data array will aggregator be placed in
            int outputArrayIndex = aggFactory.getOutputArrayIndex();
            
            // generate the appropriate type of data array
            if ( valueType == Byte.TYPE )
            {
                // The byte branch shows the pattern every branch follows: map output slot i to bin
                // j, copy the result if the bin exists and has one, otherwise mark slot i null.
                ArrayByte dataArrayByte = new ArrayByte( new Dimensions( dims ) );
                dataArray = dataArrayByte;
                for ( int i = 0; i < nbins; i++ )
                {
                    // With no index list, the output slot and the bin slot are the same.
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        // hasResult is asked before the typed getter, so a bin whose aggregator
                        // saw no values yields a null slot instead of whatever the getter would
                        // return.
                        if ( bin.hasResult( outputArrayIndex ) )
                            dataArrayByte.setValue( i, bin.getByteResult( outputArrayIndex ) );
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        // A slot that never got a Bin counts as null as well, the same as a bin
                        // with no result.
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType ==  Short.TYPE )
            {
                // The short branch follows the byte branch, reading getShortResult.
                ArrayShort dataArrayShort = new ArrayShort( new Dimensions( dims ) );
                dataArray = dataArrayShort;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                            dataArrayShort.setValue( i, bin.getShortResult( outputArrayIndex ) );
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == Integer.TYPE )
            {
                // The int branch follows the same pattern, reading getIntResult.
                ArrayInt dataArrayInt = new ArrayInt( new Dimensions( dims ) );
                dataArray = dataArrayInt;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                            dataArrayInt.setValue( i, bin.getIntResult( outputArrayIndex ) );
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == Long.TYPE )
            {
                // The long branch follows the same pattern, reading getLongResult.
                ArrayLong dataArrayLong = new ArrayLong( new Dimensions( dims ) );
                dataArray = dataArrayLong;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                            dataArrayLong.setValue( i, bin.getLongResult( outputArrayIndex ) );
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }   
            }
            else if ( valueType ==  Float.TYPE )
            {
                // The float branch follows the same pattern, reading getFloatResult.
                ArrayFloat dataArrayFloat = new ArrayFloat( new Dimensions( dims ) );
                dataArray = dataArrayFloat;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                            dataArrayFloat.setValue( i, bin.getFloatResult( outputArrayIndex ) );
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType ==  Double.TYPE )
            {
                // The double branch follows the same pattern, reading getDoubleResult.
                ArrayDouble dataArrayDouble = new ArrayDouble( new Dimensions( dims ) );
                dataArray = dataArrayDouble;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                            dataArrayDouble.setValue( i, bin.getDoubleResult( outputArrayIndex ) );
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == classForName( "java.math.BigDecimal" ) )
            {
                // The object-typed branches from here on add a third null case: hasResult may be
                // true while the returned object is still null, and such a slot is also masked.
                ArrayBigDecimal dataArrayBigDecimal = new ArrayBigDecimal( new Dimensions( dims ) );
                dataArray = dataArrayBigDecimal;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                        {
                            // BigDecimal results are read through getCurrencyResult.
                            BigDecimal result = bin.getCurrencyResult( outputArrayIndex );
                            if ( result != null )
                                dataArrayBigDecimal.setValue( i, result );
                            else
                            {
                                if ( dataNullMask == null )
                                    dataNullMask = new NullMask( new Dimensions( dims ) );
                                dataNullMask.setNull( i, true );
                            }
                        }
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == classForName( "java.lang.String" ) )
            {
                // String results follow the same three-way null handling as BigDecimal.
                ArrayString dataArrayString = new ArrayString( new Dimensions( dims ) );
                dataArray = dataArrayString;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                        {
                            String result = bin.getStringResult( outputArrayIndex ) ;
                            if ( result != null )
                                dataArrayString.setValue( i, result );
                            else
                            {
                                if ( dataNullMask == null )
                                    dataNullMask = new NullMask( new Dimensions( dims ) );
                                dataNullMask.setNull( i, true );
                            }
                        }
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == classForName( "java.awt.Color" ) )
            {
                // Color results follow the same three-way null handling.
                ArrayColor dataArrayColor = new ArrayColor( new Dimensions( dims ) );
                dataArray = dataArrayColor;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                        {
                            Color result = bin.getColorResult( outputArrayIndex );
                            if ( result != null )
                                dataArrayColor.setValue( i, result );
                            else
                            {
                                if ( dataNullMask == null )
                                    dataNullMask = new NullMask( new Dimensions( dims ) );
                                dataNullMask.setNull( i, true );
                            }
                        }
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == classForName( "com.zalnono.openviz2.fw.PointFloat2" ) )
            {
                // PointFloat2 results follow the same three-way null handling.
                ArrayPointFloat2 dataArrayPointFloat2 = new ArrayPointFloat2( new Dimensions( dims ) );
                dataArray = dataArrayPointFloat2;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                        {
                            PointFloat2 result = bin.getPointFloat2Result( outputArrayIndex );
                            if ( result != null )
                                dataArrayPointFloat2.setValue( i, result );
                            else
                            {
                                if ( dataNullMask == null )
                                    dataNullMask = new NullMask( new Dimensions( dims ) );
                                dataNullMask.setNull( i, true );
                            }
                        }
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == classForName( "com.zalnono.openviz2.fw.PointFloat3" ) )
            {
                // PointFloat3 results follow the same three-way null handling.
                ArrayPointFloat3 dataArrayPointFloat3 = new ArrayPointFloat3( new Dimensions( dims ) );
                dataArray = dataArrayPointFloat3;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                        {
                            PointFloat3 result = bin.getPointFloat3Result( outputArrayIndex );
                            if ( result != null )
                                dataArrayPointFloat3.setValue( i, result );
                            else
                            {
                                if ( dataNullMask == null )
                                    dataNullMask = new NullMask( new Dimensions( dims ) );
                                dataNullMask.setNull( i, true );
                            }
                        }
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else if ( valueType == classForName( "java.util.Date" ) )
            {
                // Date results follow the same three-way null handling.
                ArrayDate dataArrayDate = new ArrayDate( new Dimensions( dims ) );
                dataArray = dataArrayDate;
                for ( int i = 0; i < nbins; i++ )
                {
                    int j = ( bins == null ) ? i : bins.getValue( i );
                    Bin bin =  _bins[ j ];
                    if ( bin != null  )
                    {
                        if ( bin.hasResult( outputArrayIndex ) )
                        {
                            Date result = bin.getDateResult( outputArrayIndex );
                            if ( result != null )
                                dataArrayDate.setValue( i, result );
                            else
                            {
                                if ( dataNullMask == null )
                                    dataNullMask = new NullMask( new Dimensions( dims ) );
                                dataNullMask.setNull( i, true );
                            }
                        }
                        else
                        {
                            if ( dataNullMask == null )
                                dataNullMask = new NullMask( new Dimensions( dims ) );
                            dataNullMask.setNull( i, true );
                        }
                    }
                    else
                    {
                        if ( dataNullMask == null )
                            dataNullMask = new NullMask( new Dimensions( dims ) );
                        dataNullMask.setNull( i, true );
                    }
                }
            }
            else
            {
                // the AggregatorFactory returned an unsupported output type
                throw new Error( "unknown output bin value type returned by aggregator" );
            }

            // The typed array is wrapped together with its mask. This is reached only when a
            // branch above matched. If a later factory has an unsupported type, the Error leaves
            // earlier factories already holding their arrays and skips clearBinArray, so the bins
            // stay in place.
            DataArray outputDA = new DataArray( dataArray );
            outputDA.setNullMask( dataNullMask );
            // The factory keeps its array until transferDataArrays collects it.
            aggFactory.setOutputDataArray( outputDA );
        }

        // The bins are released only after every factory has been served, because each factory's
        // pass reads every bin again.
        clearBinArray();
    }

    // add the output DataArrays from the AggregatorFactory objects to an existing array of DataArrays
    // (and set the output member to null in the AggregatorFactory)
    public void transferDataArrays( DataArray dataArrays[] )
    {
        // Each factory's array is placed at its own output index. A slot already in dataArrays is
        // overwritten, and if two factories share an index the one later in the vector wins.
        for ( Enumeration aggFactories = _aggregatorFactories.elements(); aggFactories.hasMoreElements(); )
        {
            AggregatorFactory aggFactory = (AggregatorFactory) aggFactories.nextElement();

            // which output data array will aggregator be placed in
            int outputArrayIndex = aggFactory.getOutputArrayIndex();
            // dataArrays must be longer than the largest output index, or this store throws. A
            // factory whose array was never created puts null here.
            dataArrays[ outputArrayIndex ] = aggFactory.getOutputDataArray();
            // Clearing the factory's reference means a second transfer without a new
            // createDataArrays stores null at each index.
            aggFactory.setOutputDataArray( null );
        }
    }

    // get vector of aggregator factories
    public Vector getAggregatorFactories()
    {
        // The live vector is returned, not a copy. Factories added through it reach only Bins
        // built afterwards, because each Bin reads the list once when it is constructed.
        return _aggregatorFactories;
    }

    // get class for name (handle class not found exception)
    static Class classForName( String className )
    {
        try
        {
            // Class.forName runs on every call, and createDataArrays can call this up to six times
            // per factory while it picks a branch.
            return Class.forName( className );
        }
        catch( ClassNotFoundException ex )
        {
            // The checked exception is turned into an Error, so callers need no throws clause; the
            // original message is kept.
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }

    // bin class associated with binning array
    abstract class Bin
    {
        /**
         * Aggregators are keyed by boxed output array index. Bin is an inner, non-static class, so
         * each instance also holds a reference to its enclosing BinArray.
         */
        protected Hashtable _aggregators;

        // constructor
        public Bin( Vector aggregatorFactories )
        {
            // fill out the list of aggregators which reside in the bin
            _aggregators = new Hashtable();
            // One aggregator is made per factory, in vector order, when the bin is built;
            // factories added later get none in this bin.
            for ( Enumeration aggFactories = aggregatorFactories.elements(); aggFactories.hasMoreElements(); )
            {
                AggregatorFactory aggFactory = ( AggregatorFactory )aggFactories.nextElement();
                // If two factories report the same output index, the later one's aggregator
                // replaces the earlier one in the table.
                Integer outputArrayIndex = new Integer( aggFactory.getOutputArrayIndex() );
                // Each bin gets a fresh aggregator, so bins share no running state even though
                // they share factories.
                AggregatorFactory.Aggregator aggregator = aggFactory.createAggregator();
                _aggregators.put( outputArrayIndex, aggregator );
            }
        }

        // retrieve a result from aggregator
        public byte getByteResult( int outputArrayIndex )
        {
            // Every typed getter below looks up the aggregator by boxed index and throws an Error
            // when the index was never registered, instead of returning a default value.
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            // The result is whatever the aggregator computes for a byte output; this method adds
            // only the lookup.
            return agg.getByteResult();
        }

        /**
         * Same lookup as getByteResult, returning the short result.
         */
        public short getShortResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getShortResult();
        }

        /**
         * Same lookup, returning the int result.
         */
        public int getIntResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getIntResult();
        }

        /**
         * Same lookup, returning the long result.
         */
        public long getLongResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getLongResult();
        }

        /**
         * Same lookup, returning the float result.
         */
        public float getFloatResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getFloatResult();
        }

        /**
         * Same lookup, returning the double result.
         */
        public double getDoubleResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getDoubleResult();
        }

        /**
         * Same lookup. The returned Date can be null, and createDataArrays masks that slot.
         */
        public Date getDateResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getDateResult();
        }

        /**
         * Same lookup. A null String is masked by createDataArrays.
         */
        public String getStringResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getStringResult();
        }

        /**
         * Same lookup, for BigDecimal outputs. A null result is masked by createDataArrays.
         */
        public BigDecimal getCurrencyResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getCurrencyResult();
        }

        /**
         * Same lookup for Color outputs. A null result is masked.
         */
        public Color getColorResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getColorResult();
        }

        /**
         * Same lookup for PointFloat2 outputs. A null result is masked.
         */
        public PointFloat2 getPointFloat2Result( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getPointFloat2Result();
        }

        /**
         * Same lookup for PointFloat3 outputs. A null result is masked.
         */
        public PointFloat3 getPointFloat3Result( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            return agg.getPointFloat3Result();
        }

        /**
         * createDataArrays calls this before any typed getter. An unknown index throws here the
         * same way the getters do.
         */
        public boolean hasResult( int outputArrayIndex )
        {
            Integer key = new Integer ( outputArrayIndex );
            AggregatorFactory.Aggregator agg = ( AggregatorFactory.Aggregator )_aggregators.get( key );
            if ( agg == null )
                throw new Error( "failed to find aggregator for given output data array index" );
            // The answer comes from the aggregator alone; the bin keeps no flag of its own.
            return agg.hasResult();
        }

        // flush contents of bin
        public void flushBin()
        {
        }
    }
}
