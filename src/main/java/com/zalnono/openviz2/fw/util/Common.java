package com.zalnono.openviz2.fw.util;

import java.math.BigDecimal;

/**
 * This class contains common public constants and methods
 */

public final class Common {	
	/**
	 * Value of PI
	 */
    public final static double PI = 3.14159265358979;

	/**
	 * Value of 2 * PI
	 */
	public final static double DPI = 6.283185307178;

	/**
	 * Value of PI/2
	 */
	public final static double HPI = 1.570796326795;

	/**
	 * Constant used for comparing two double values to see if they are "equal" or "zero"
	 */
    public final static double DBL_EPSILON = 1.0e-7;

    /**
     * Constant used for comparing two float values to see if they are "equal" or "zero"
     */
    public final static float DEFAULT_EPSILON_FLOAT = 1.0e-7F;

    /**
     * Constant used for comparing two double values to see if they are "equal" or "zero"
     */
    public final static double DEFAULT_EPSILON_DOUBLE = 1.0e-14;
    
    /**
     * Maximum value for BigDecimal scale when it can change dynamically
     */
    public final static int MAX_BIG_DECIMAL_SCALE = 28;


	/**
	 * Compares two double precision floating point numbers for equality.  Because of precision limitations in
	 * floating point representations, this can be difficult to do.  This method uses Common.DBL_EPSILON as
     * the delta to test for closeness.
     *
	 * This method compares two doubles for equality by using Common.DBL_EPSILON as the delta (1.0e-7).
	 * @param d1	first double
	 * @param d2	second double
	 * @return whether or not d1 is equal to d2 within the delta.
	 */
	public static boolean isEqual(double d1, double d2)
	{
		// The test is strict and absolute: a difference of exactly 1e-7 is not equal, and large
		// values are held to the same absolute delta.
		return (Math.abs(d1 - d2) < Common.DBL_EPSILON);
	}

	/**
	 * Compares two BigDecimal for equality using the BigDecimal compareTo method.
	 *
	 * @param d1	first BigDecimal
	 * @param d2	second BigDecimal
	 * @return whether or not d1 is equal to d2
	 */
	public static boolean isEqual(BigDecimal d1, BigDecimal d2)
	{
		// Uses compareTo, so values that differ only in scale, such as 2.0 and 2.00, are equal; a
		// null argument throws.
		return (d1.compareTo(d2) == 0);
	}


	/**
	 * Determines if the given value is zero within a epsilon delta defined by
	 * Common.DBL_EPSILON (1.0e-7).
	 * @param d		value to be tested
	 * @return the value is zero
	 */
	public static boolean isZero(double d)
	{
		return (Math.abs(d) < Common.DBL_EPSILON);
	}


	/**
	 * Compares two double precision floating point numbers for equality.  Because of precision limitations in
	 * floating point representations, this can be difficult to do.  This method
	 * takes an argument for the delta to test for closeness.
	 * @param d1	first double
	 * @param d2	second double
	 * @param delta	delta to compare with
	 * @return whether or not d1 is equal to d2 within delta.
	 */
	public static boolean isEqual(double d1, double d2, double delta)
	{
		// The sign of delta is ignored.
		return (Math.abs(d1 - d2) < Math.abs(delta));
	}


	/**
	 * Determines if the given value is zero within the given epsilon delta.
	 * @param d		value to be tested
	 * @param delta	the epsilon to test with.
	 * @return the value is zero
	 */
	public static boolean isZero(double d, double delta)
	{
		return (Math.abs(d) < Math.abs(delta));
	}


	/**
	 * Converts an angle expressed in degrees to an angle expressed in radians.
	 * @param degrees the angle expressed in degrees
	 * @return the angle expressed in radians
	 */
	public static double degreesToRadians(double degrees)
	{
		return degrees * Common.PI / 180.0;
	}


	/**
	 * Converts an angle expressed in radians to an angle expressed in degrees.
	 * @param radians the angle expressed in radians
	 * @return the angle expressed in degrees
	 */
	public static double radiansToDegrees(double radians)
	{
		return radians * 180.0 / Common.PI;
	}

	/**
	 * Returns true if the given data type is a number, false otherwise.
	 */
    public static boolean isDataTypeNumeric(Class dataClass) {

		if ((dataClass != byte.class) && (dataClass != short.class) &&
			(dataClass != int.class) && (dataClass != long.class) &&
			(dataClass != float.class) && (dataClass != double.class) &&
            (dataClass != (bigDecimalClass != null ? bigDecimalClass :
                           (bigDecimalClass = loadClass("java.math.BigDecimal")))))
			return false;
		else
			return true;
    }


	/**
	 * Returns the log base 10 of x.
	 * @param x	argument
	 * @return log10(x)
	 */
	public static double log10(double x)
	{
		// log10 of zero gives negative infinity and of a negative number gives NaN.
		return Math.log(x) / _log10;
	}	// log10

    // ints are passed by value, so the caller's variables are not changed
    public static void swapInt(int x, int y) {
        // Has no effect on the caller.
        int oldx = x;
        x = y;
        y = oldx;
    }

	/**
	 *  Given two limits return two limits such that the difference between
	 *  the two output limits is >= to the difference between the two input
	 *  limits and the two output limits are nonzero multiples of the
	 *  magnitude of the difference between the input limits.
	 */
	public static double[] niceLimits(double limits[])
	{
		double min = limits[0];
		double max = limits[1];

		// A zero range is widened by one power of ten of min and then retried. For example, limits
		// 5,5 become 4,6, and a range of 0,0 becomes -1,1.
		double deltaX = Math.abs(max - min);

		// Check for zero range.
		if (deltaX == 0)
		{
			double delta;

			if (min == 0)
				delta = 0;
			else
                delta = Math.floor(log10(Math.abs(min)));
			double magnitude = Math.pow(10.0, delta);
            double[] limits2 = { min - magnitude, max + magnitude };
			return niceLimits(limits2);
		}

		double[] outLimits = new double[2];

		boolean reverse = (max < min) ? true : false;

		if (reverse)
		{
			double temp = min;
			min = max;
			max = temp;
		}

		// Calculate the magnitude of the range.
		double magnitude = Math.floor(log10(deltaX / 2.0) - 0.501 + 0.5);
		double magMultiplier = Math.pow(10.0, magnitude);

		// Calculate nice round numbers that expand the range.
		min = Math.min(magMultiplier * Math.floor(min / magMultiplier - 0.49999 + 0.5), min);
		max = Math.max(magMultiplier * Math.floor(max / magMultiplier + 0.49999 + 0.5), max);

		// A descending input stays descending in the output.
		if (reverse)
		{
			outLimits[0] = max;
			outLimits[1] = min;
		}
		else
		{
			outLimits[0] = min;
			outLimits[1] = max;
		}
		return outLimits;
	}	// niceLimits()
        

        /*
         * Not a very efficient method, but does the job.
         * Set the scale totally down until the setScale method throws 
         *  an error, then don't set it, and return the result
         */
        public static BigDecimal rescale(BigDecimal in) {
        	// Lowers the scale one step at a time until setScale throws because rounding would be
        	// needed. For example, 1.2300 becomes 1.23.
        	BigDecimal in2 = in;
	        BigDecimal out = in2;
	        int scale = in.scale();

	        while (scale > 0) {
	            try {
	                out = out.setScale(--scale);
	            } catch (Exception e){
	                return out;
	            }
	        }
	        return out;  
        }

	/**
	 *  Given two limits return two limits such that the difference between
	 *  the two output limits is >= to the difference between the two input
	 *  limits and the two output limits are nonzero multiples of the
	 *  magnitude of the difference between the input limits for
     *  BigDecimal.
	 */
    public static BigDecimal[] niceLimits(BigDecimal[] in) {

		BigDecimal temp;
        // Built from doubles, so 0.49999 is the exact binary value of that double, not the
        // decimal.
        BigDecimal zero = new BigDecimal(0.0);   
        BigDecimal almost_onehalf = new BigDecimal(0.49999);
		BigDecimal min = in[0];
		BigDecimal max = in[1];

		// The range is measured as a double, so a very small BigDecimal range can round to zero
		// and take the widening branch.
		double deltaX = max.subtract(min).abs().doubleValue();

		// Check for zero range.
		if (deltaX == 0) {

            double delta;

            if (min.compareTo(zero) == 0)
                delta = 0;
			else {
                delta = Math.floor(log10(Math.abs(min.doubleValue())));
            }
            double magnitude = Math.pow(10.0, delta);
            BigDecimal mag = new BigDecimal(magnitude);
            
            BigDecimal out[] = new BigDecimal[2];

            out[0] = min.subtract(mag);
            out[1] = max.add(mag);
            return niceLimits(out);
        }        


		boolean reverse = (max.compareTo(min) < 0) ? true : false;

		if (reverse) {
			temp = min;
			min = max;
			max = temp;
		}

		// Calculate the magnitude of the range.
		double magnitude = Math.floor(log10(deltaX / 2.0) - 0.501 + 0.5);
		BigDecimal mag = new BigDecimal(Math.pow(10.0, magnitude));

		// Calculate nice round numbers that expand the range.
        BigDecimal mmin = mag.multiply(rescale(min.divide(mag, MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_DOWN)).subtract(almost_onehalf).setScale(0, BigDecimal.ROUND_HALF_UP));
        min = mmin.min(min);
        
        BigDecimal mmax = mag.multiply(rescale(max.divide(mag, MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_DOWN)).add(almost_onehalf).setScale(0, BigDecimal.ROUND_HALF_UP));
        max = mmax.max(max);
        
        BigDecimal out[] = new BigDecimal[2];
        
		if (reverse) {
			out[0] = max;
			out[1] = min;
		}
		else {
			out[0] = min;
			out[1] = max;
		}
		return out;
    }

    /*
	 * This method loads the class with the given name
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// this field is initialized when the class is loaded
    public final static double _log10 = Math.log(10.0);

    static Class bigDecimalClass;
}
