package com.zalnono.openviz2.filter.aggregators;

import java.math.BigDecimal;

/**
 * Gives the upper or lower confidence limit of the mean per bin: the mean plus R times the
 * standard deviation divided by the square root of the count.
 */
class ConfidenceLimitAggregatorFactory extends AggregatorFactory
{
    /**
     * Reuses the running mean, count and _result from the standard deviation aggregator, and only
     * changes how results are reported.
     */
    private static class ConfidenceLimitAggregator extends StandardDeviationAggregatorFactory.StandardDeviationAggregator
    {
        private double _R; // input param
        
        public ConfidenceLimitAggregator( double R )
        {
            _R = R;
        }
        
        public double getDoubleResult()
        {
            // With mean 10, _result 2, count 4 and R 1.96, this gives 10 + 1.96*2/2 = 11.96.
            return _mean + ( ( _R * _result ) / Math.sqrt( _numValues ) );
        }
        public BigDecimal getCurrencyResult()
        {
            double result = _mean + ( ( _R * _result ) / Math.sqrt( _numValues ) );
            // The double constructor keeps the full binary expansion of the double, not a rounded
            // decimal.
            return new BigDecimal( result );
        }
    }
    
    private double _R;

    // approximate the inverse of the standard normal cumulative distribution
    // (z score for a given probability) using a rational approximation
    private double normsinv( double P )
    {
        double X; //Variables du corps de la fonction

        // convert probability to argument of function used in algorithm below
        double U = ( P > 0.5 ) ? 1 - P : P;

        // coefficients of the denominator and numerator polynomials in T
        double[] Dcoefs = { 1, 1.432788, 0.189269, 0.001308 };
        double[] Rcoefs = { 2.515517, 0.802853, 0.010328 };
        
        // this is computed only once
        double T = Math.sqrt( -2 * Math.log( U ) );

        double NumSum = 0;
        double T2 = 1;
        for ( int i = 0; i < 3; i++ )
        {
            NumSum += Rcoefs[ i ] * T2;
            T2 *= T;
        }
 
        double DenSum = 0;
        T2 = 1;
        for ( int i = 0; i < 4; i++ )
        {
            DenSum += Dcoefs[ i ] * T2;
            T2 *= T;
        }

        X = ( NumSum / DenSum );

        X = T - X;

        // A lower-tail probability gives a negative z score.
        if ( P <= 0.5 )
            X = -X;

        return X;
    }

    public ConfidenceLimitAggregatorFactory( int dataArrayIndex, int outputDataArrayIndex, Object params )
    {
        super( outputDataArrayIndex, params );

        if ( !isValueDouble( params ) )
            throw new Error( "invalid parameter specified for ConfidenceLimit aggregator" );

        // The parameter is a confidence percentage that lies strictly between 0 and 100.
        double R = ( ( Number )params ).doubleValue();

        // calculate R from input value
        if ( R <= 0.0 || R >= 100.0 )
            throw new Error( "Confidence range should be between 0.0 and 100.0" );

        // Below 50 the limit falls below the mean: 2.5 gives -normsinv(0.975), which is about
        // -1.96, while 97.5 gives about +1.96.
        if ( R < 50.0 )
            _R = -normsinv( 1 - ( R / 100.0 ) );
        else
            _R = normsinv( R / 100.0 );
    }
    
    public int getFactoryType()
    {
        return nodeDataFactory;
    }

    // this is called before binning starts - output type traits are setup here
    public void startBinning( Class valueType, int numValues )
    {
        // Only numeric primitives and BigDecimal are accepted; any other type fails at the start
        // of binning.
        if ( valueType ==  Byte.TYPE ||
             valueType ==  Short.TYPE ||
             valueType ==  Integer.TYPE ||
             valueType ==  Long.TYPE ||
             valueType ==  Float.TYPE ||
             valueType ==  Double.TYPE )
        {
            // output data type is double if input datatype is numeric
            _outputType = Double.TYPE;
        }
        else if ( valueType == classForName( "java.math.BigDecimal" ) )
        {
            // output type is BigDecimal if input type is BigDecimal
            _outputType = classForName( "java.math.BigDecimal" );
        }
        else
            throw new Error( "invalid type \"" + valueType.toString()
                               + "\" passed to ConfidenceLimit aggregator" );
    }
        
    // this is called when all binning is completed
    // nothing to do in this case, everything is done in Aggregators
    public void endBinning()
    {
    }

    // create aggregator - this aggregates values which arrive at the given bin
    public Aggregator createAggregator()
    {
        return new ConfidenceLimitAggregator( _R );
    }
    
    // get class for name (handle class not found exception)
    static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException ex )
        {
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }

}
