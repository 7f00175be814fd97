package com.zalnono.openviz2.fw.util;

import static java.lang.Math.abs;

import java.math.BigDecimal;

/**
      <p>
	  The  <B>ComparePrecision</B> class provides utilities to compare double
	  and float variables taking into account lost of precision
	  due to imprecise double and float arithmethics. It also
	  provides properly rounding functions.
	  </p>

      @see         Float
      @see         Double
*/
public class ComparePrecision {
	/**
	 * Zero, so every decimal comparison below has no tolerance: two values count as identical only
	 * when compareTo returns 0, whatever their scale.
	 */
	static final BigDecimal EPSILON_DECIMAL_FACTOR = new BigDecimal(0.0);
	

	/**
			The  reallyIdentical function compares two doubles and the reference value
			taking into account the machine roundoff error. It returns
			<pre>true</pre> if the two numbers are really the same; for
			example
			
			<pre>double a,b,c,ref;
			a=1.; b=0.999999999999999; c=0.99; ref=1.;
			
			reallyIdentical(a,b,ref) // returns true
			reallyIdentical(a,c,ref) // returns false
			</pre>
			
			@param a
			@param b
			@param ref the reference value to be compared with

	*/
	public static boolean reallyIdentical(double a, double b, double ref) {
		// Tolerance is relative to the sum of magnitudes: for a=1, b=0.999999999999999 the
		// difference 1e-15 is within 5e-14*2=1e-13.
		if (a!=0. && b!=0.)
			return abs(a-b) <= .00000000000005*(abs(a)+abs(b));
		else // this is the case when a=0 or b=0
			return abs(a-b) <= .00000000000005*abs(ref);
    }

	/**
			The  reallyGreater function compares two doubles and the reference value
			taking into account the machine roundoff error. It returns
			<pre>true</pre> if the first number is bigger than the second; for
			example
			
			<pre>double a,b,c,ref;
			a=1.; b=0.999999999999999; c=0.99; ref=1.;
			
			reallyGreater(a,b,ref) // returns false
			</pre>
			
			@param a
			@param b
			@param ref the reference value to be compared with

	*/
    public static boolean reallyGreater(double a, double b, double ref) {
	// The tolerance test comes first, so values within roundoff never count as greater even when
	// a>b.
	return !( reallyIdentical(a,b,ref)) && (a>b);
    }

	/**
		   reallySmaller function compares two doubles and the reference value taking into account the machine round off error. It returns
		   <PRE>true</PRE> if the first number is smaller than the second; for
		   example
		   <PRE>double a,b,c,ref;
		   a=1.; b=0.999999999999999; c=0.99; ref=1.;
		   reallySmaller(a,c,ref) // returns false
		   reallySmaller(a,b,ref) // also returns false
		   reallySmaller(a,1.9,ref) // returns true
		   </PRE>
		   @param a
		   @param b
		   @param ref the reference value to be compared with
	*/
    public static boolean reallySmaller(double a, double b, double ref) {
	// Values within roundoff of each other never count as smaller.
	return !( reallyIdentical(a,b,ref)) && (a<b);
    }

	/**
		   reallyIdenticalOrSmaller function compares two
		   doubles and the reference value taking into account the
		   machine round off error. It returns <PRE>true</PRE> if
		   the first number is really identical (within a machine
		   roundoff tolerance) to the second or if it is smaller;
		   for example
		   <PRE>double a,b,c,ref;
		   a=1.; b=0.999999999999999; c=0.99; ref=1.;
		   reallyIdenticalOrSmaller(a,b,ref) // returns true
		   reallyIdenticalOrSmaller(a,c,ref) // returns false
		   reallyIdenticalOrSmaller(a,1.9,ref) // returns true
		   </PRE>
		   @param a
		   @param b
		   @param ref the reference value to be compared with
	*/
    public static boolean reallyIdenticalOrSmaller(double a, double b, double ref) {
	// Returns true for values within roundoff even when a is slightly greater than b.
	return reallyIdentical(a,b,ref) || (a<b);
    }

	/**
		   reallyIdenticalOrGreater function compares two
		   doubles and the reference value taking into account the
		   machine round off error. It returns <PRE>true</PRE> if
		   the first number is really identical (within a machine
		   roundoff tolerance) to the second or if it is bigger;
		   for example
		   <PRE>double a,b,c,ref;
		   a=1.; b=0.999999999999999; c=0.99; ref=1.;
		   reallyIdenticalOrGreater(a,b,ref) // returns true
		   reallyIdenticalOrGreater(a,c,ref) // returns true
		   reallyIdenticalOrGreater(a,1.9,ref) // returns false
		   </PRE>
		   @param a
		   @param b
		   @param ref the reference value to be compared with
	*/
    public static boolean reallyIdenticalOrGreater(double a, double b, double ref) {
	// Returns true for values within roundoff even when a is slightly smaller than b.
	return reallyIdentical(a,b,ref) || (a>b);
    }

	/**
			The  reallyIdenticalFloat function compares two floats and the reference value
			taking into account the machine roundoff error. It returns
			<pre>true</pre> if the two numbers are really the same; for
			example
			
			<pre>float a,b,c,ref;
			a=1.f; b=0.999999999999999f; c=0.99; ref=1.f;
			
			reallyIdenticalFloat(a,b,ref) // returns true
			reallyIdenticalFloat(a,c,ref) // returns false
			</pre>
			
			@param a
		   @param b
		   @param ref the reference value to be compared with

	*/
	public static boolean reallyIdenticalFloat(float a, float b, float ref) {
		// Float tolerance is 5e-6 relative, much looser than the double version, matching float's
		// shorter mantissa.
		if (a!=0.f && b!=0.f)
			return abs(a-b) <= .000005*(abs(a)+abs(b));
		else // this is the case when a=0 or b=0
			return abs(a-b) <= .000005*abs(ref);
    }

	/**
		reallyGreaterFloat function compares two floats and an reference value taking into account the machine round off error. It returns
		<PRE>true</PRE> if the first number is bigger than the second; for
		example
		<PRE>
		float a,b,c,ref;
		a=1; b=0.999999999999999; c=0.99; ref=1.;
		reallyGreaterFloat(a,b,ref)   // returns false
		reallyGreaterFloat(b,c,ref)  // returns true
		reallyGreaterFloat(a,1.9,ref)  // returns false
		</PRE>
		@param a
		@param b
		@param ref the reference value to be compared with
	*/

    public static boolean reallyGreaterFloat(float a, float b, float ref) {
	return !( reallyIdenticalFloat(a,b,ref)) && (a>b);
    }

	/**
		reallySmallerFloat function compares two floats and an reference value taking into account the machine round off error. It returns
		<PRE>true</PRE> if the first number is smaller than the second; for
		example
		<PRE>float a,b,c,ref;
		a=1; b=0.999999999999999; c=0.99; ref=1.;
		reallySmallerFloat(a,b,ref) // returns false
		reallySmallerFloat(b,c,ref) // returns false
		reallySmallerFloat(a,1.9,ref) // returns true
		</PRE>
		@param a
		@param b
		@param ref the reference value to be compared with
	*/
    public static boolean reallySmallerFloat(float a, float b, float ref) {
	return !(reallyIdenticalFloat(a, b, ref)) && (a<b);
    }

	/**
 	reallyIdenticalOrSmallerFloat function compares two
	floats and an reference value taking into account the machine round off
	error. It returns <PRE>true</PRE> if
	the first number is really identical (within a machine roundoff
	tolerance) to the second or if it is smaller; for example
	<PRE>float a,b,c,ref;
	a=1; b=0.999999999999999; c=0.99; ref=1;
	reallyIdenticalOrSmallerFloat(a,b,ref) // returns true
	reallyIdenticalOrSmallerFloat(a,c,ref) // returns false
	reallyIdenticalOrSmallerFloat(a,1.9,ref) // returns true
	</PRE>
	@param a
	@param b
	@param ref the reference value to be compared with
	*/
    public static boolean reallyIdenticalOrSmallerFloat(float a, float b, float ref) {
	return reallyIdenticalFloat(a,b,ref) || (a<b);
    }

	
	/**
			The  reallyIdenticalDecimal function compares two BigDecimals and the reference value
			within a tolerance of EPSILON_DECIMAL_FACTOR. It returns
			<pre>true</pre> if the two numbers are really the same; for
			example
			
			<pre>BigDecimal a,b,c,ref;
			a=1.; b=1.00; c=0.99; ref=1.;
			
			reallyIdenticalDecimal(a,b,ref) // returns true
			reallyIdenticalDecimal(a,c,ref) // returns false
			</pre>
			
			@param a
		   @param b
		   @param ref the reference value to be compared with

	*/
	public static boolean reallyIdenticalDecimal(BigDecimal a, BigDecimal b, BigDecimal ref) {
		// With a zero tolerance factor both branches reduce to an exact compareTo test, so 1.0 and
		// 1.00 match but any other difference does not.
		if (a.compareTo(BigDecimal.valueOf(0)) !=0 && b.compareTo(BigDecimal.valueOf(0)) != 0)
			return (a.subtract(b).abs()).compareTo(EPSILON_DECIMAL_FACTOR.multiply((a.abs().add(b.abs())))) <= 0;
		else // this is the case when a=0 or b=0
			return (a.subtract(b).abs()).compareTo(EPSILON_DECIMAL_FACTOR.multiply(ref.abs())) <= 0;
    }

	/**
		reallyGreaterDecimal function compares two BigDecimals and an reference value. It returns
		<PRE>true</PRE> if the first number is bigger than the second and not
		really identical to it.
		@param a
		@param b
		@param ref the reference value to be compared with
	*/

    public static boolean reallyGreaterDecimal(BigDecimal a, BigDecimal b, BigDecimal ref) {
	// compareTo returns -1, 0 or 1, so testing for 1 means a>b.
	return !( reallyIdenticalDecimal(a,b,ref)) && (a.compareTo(b) == 1);
    }

	/**
		reallySmallerDecimal function compares two BigDecimals and an reference value. It returns
		<PRE>true</PRE> if the first number is smaller than the second and not
		really identical to it.
		@param a
		@param b
		@param ref the reference value to be compared with
	*/
    public static boolean reallySmallerDecimal(BigDecimal a, BigDecimal b, BigDecimal ref) {
		// A result of -1 from compareTo means a<b.
		return !(reallyIdenticalDecimal(a, b, ref)) && (a.compareTo(b) == -1);
	}

	/** 	
	    reallyIdenticalOrSmallerDecimal function compares two BigDecimals and an reference value. It returns
	    <PRE>true</PRE> if the first number is really identical to the second
	    or if it is smaller.
	    @param a
	    @param b
	    @param ref the reference value to be compared witH
	*/
    public static boolean reallyIdenticalOrSmallerDecimal(BigDecimal a, BigDecimal b, BigDecimal ref) {
	// compareTo returning -1 means a<b.
	return reallyIdenticalDecimal(a,b,ref) || (a.compareTo(b) == -1);
    }

	/**
		reallyIdenticalOrGreaterDecimal function compares two
		BigDecimals and an reference value. It returns <PRE>true</PRE> if
		the first number is really identical to the second or if it is bigger.
		@param a
		@param b
		@param ref the reference value to be compared witH
	*/

	public static boolean reallyIdenticalOrGreaterDecimal(BigDecimal a, BigDecimal b, BigDecimal ref) {
		// compareTo returning 1 means a>b.
		return reallyIdenticalDecimal(a, b, ref) || (a.compareTo(b) == 1);
	}
	
    /**
           floor function truncates the argument to an integral value (but still of
           type double), returning the next integer when the argument is within
           roundoff of it; for example
           <PRE>double a;
           a = floor(10.999) // returns 10.
           a = floor(10.) // returns 10.
           a = floor(-10.001) // return -10.
           </PRE>
           @param x
   */
    public static double floor(double x) {
		// Starts one above the truncated value so an argument just below an integer can snap up to
		// it: 10.99999999999999 gives 11.
		double floor = (double) ((long) x + 1);
		
		// Otherwise step back to the truncated value: 10.999 gives 11, which is not identical, so
		// the result is 10.
		if (!reallyIdentical(x, floor, 1.))
			floor -= 1.;
	return floor;
    }

	/**
		nearestInteger function returns the integer that more closely
		approximates the <PRE>double</PRE> argument; for example
		<PRE> int i;
		i= nearestInteger(1.6); // returns 2
		i= nearestInteger(1.3); // returns 1
		i= nearestInteger(-1.3); // returns -1
		i= nearestInteger(-1.6); // returns -2
		</PRE>
		
		@param a the double in argument
	*/
    public static int nearestInteger (double a) {
	// The int cast truncates toward zero, so the half is added away from zero: 1.5 gives 2, -1.5
	// gives -2.
	if (a<0.) return (int) (a-.5);
	else 	return (int) (a+.5);
    }
	/**
		   exponentOf function returns the exponent of the argument in scientific notation, for example
		   <PRE> int exp;
		   exp= exponentOf(.1); // returns -1
		   </PRE>
		   
		   @param a the double in argument
	*/
    public static int exponentOf(double a) {

	double b;
	int exponent;
	double auxa=abs(a);

	// Zero has no logarithm, so it is given exponent 0.
	if (auxa!=0.) { // auxa is not zero
	    // For 0.05, log10 is about -1.301; the cast gives -1, and one is subtracted for negatives,
	    // giving -2.
	    b=Common.log10(abs(a));
	    // if b is very close to some integer it will return this integer
	    if (abs(b-nearestInteger(b))>.00000000000005) {
		// if b is not 'very close' to some integer it will
		// return the largest integer smaller than b
		if (b<0) exponent= (int)b-1;
		else exponent = (int)b;
	    } else // this is the case when b is 'almost' some integer
		exponent = nearestInteger(b);
	} else // case auxa==0
	    exponent=0;

	// For 1000, log10 may be slightly off 3, but it lies within the tolerance, so the result is
	// exactly 3.
	return exponent;
    }

	/**
		   exponentOf function returns the exponent of the argument in scientific notation, for example
		   <PRE> int  exp;
		   exp= exponentOf(.1); // returns -1
		   </PRE>
		   
		   @param a the BigDecimal in argument
	*/

    public static int exponentOf(BigDecimal a) {

		int exponent = 0 ;
		BigDecimal auxa = a.abs();

		// Zero keeps exponent 0 and never enters the digit-shifting loops, which would not end for
		// it.
		if (auxa.compareTo(BigDecimal.valueOf(0)) !=0) { // auxa is not zero
			// values in [1, 10) have exponent 0
			if (!reallyIdenticalOrGreaterDecimal(auxa, BigDecimal.valueOf(1),BigDecimal.valueOf(1)) || !reallySmallerDecimal(auxa, BigDecimal.valueOf(10), BigDecimal.valueOf(1))) {
				// Below 1, shift right until the value reaches 1: for 0.05, 0.5 counts one step
				// and 5 stops, giving -2.
				if ((auxa.compareTo(BigDecimal.valueOf(1))) < 0 ) {
					int c = 0;
					while((auxa = auxa.movePointRight(1)).compareTo(BigDecimal.valueOf(1)) < 0) {
						c+=1;
					}
					exponent = -c-1;
				}
				else {
					int c = 0;
					// From 10 up, shift left until below 10: for 1234, the values are 123.4, then
					// 12.34, then 1.234, giving 3.
					while((auxa = auxa.movePointLeft(1)).compareTo(BigDecimal.valueOf(10)) >= 0) {
						c+=1;
					}
					exponent = c+1;
				}
			} else
				{
					// The test above uses zero tolerance, so only values exactly in [1, 10) reach
					// here.
					exponent = 0;
				}
		}
		return exponent;
	}

	/**
		nearestValueOf function returns the value x0+k*rescale (k integer) nearest to y,
		not smaller than y if underFlag is true, not greater than y otherwise
		@param y the value of y
		@param rescale the step between the candidate values
		@param x0 the origin of the candidate values
		@param min the minimum vaalue on the y axis
		@param max the maximum vaalue on the y axis
		@param underFlag true if the value is searched upwards from below y, false otherwise

	*/
    public static double nearestValueOf(double y, double rescale, double x0, double min, double max, boolean underFlag) {

	double x,val;
	long xfactor;
	double factor = rescale;

	// for the degenerate case when y=max=min return the value in argument
	if (reallyIdentical(rescale, 0., abs(min-max))) return y;

	// The long cast truncates toward zero; the loops below correct the start, so the exact start
	// point matters only for how many steps they take.
	xfactor = (long) ((y-x0)/factor);

	if (underFlag) {
	    // Start one step below the truncated multiple, then climb to the first candidate not below
	    // y. For y=7, step 5, x0=0: 0, then 5, then 10.
	    xfactor--;
	    val = factor*xfactor+x0;
	    // The comparison uses the step as its scale, so a candidate within roundoff of y counts as
	    // equal and stops the loop.
	    while (reallySmaller(val,y,factor)) {
		xfactor++;
		val = factor*xfactor+x0;
	    }
	} else {
	    // Start one step above, then descend to the first candidate not above y. For y=7, step 5:
	    // 10, then 5.
	    xfactor++;
	    val = factor*xfactor+x0;
	    while (reallyGreater(val,y,factor)) {
		xfactor--;
		val = factor*xfactor+x0;
	    }
	}

	x=val;

	return x;
    }
	
	/**
		nearestValueOf function returns the value x0+k*rescale (k integer) nearest to y,
		not smaller than y if underFlag is true, not greater than y otherwise
		@param y the value of y
		@param rescale the step between the candidate values
		@param x0 the origin of the candidate values
		@param min the minimum vaalue on the y axis
		@param max the maximum vaalue on the y axis
		@param underFlag true if the value is searched upwards from below y, false otherwise

	*/
	public static BigDecimal nearestValueOf(BigDecimal y, BigDecimal rescale, BigDecimal x0, BigDecimal min, BigDecimal max, boolean underFlag) {
		BigDecimal x;
		BigDecimal xfactor;
		BigDecimal val;

		// for the degenerate case when y=max=min return the value in argument

		if (reallyIdenticalDecimal(rescale, BigDecimal.valueOf(0), min.subtract(max).abs())) 
			return y;

		// The quotient is taken to 28 places with half-up rounding, then the scale-0 ROUND_DOWN
		// setting truncates it toward zero to a whole step count.
		xfactor = Common.rescale((y.subtract(x0)).divide(rescale,28,BigDecimal.ROUND_HALF_UP)).setScale(0, BigDecimal.ROUND_DOWN);

		if (underFlag) {
			xfactor = xfactor.subtract(BigDecimal.valueOf(1));
			val = rescale.multiply(xfactor).add(x0); 
			// Decimal comparisons here have no tolerance, so the loop stops only on exact order.
			while (reallySmallerDecimal(val,y,rescale)) {
				xfactor = xfactor.add(BigDecimal.valueOf(1));
				val = rescale.multiply(xfactor).add(x0);

			}
		} else {
			xfactor = xfactor.add(BigDecimal.valueOf(1));
			val = rescale.multiply(xfactor).add(x0); 
			while (reallyGreaterDecimal(val,y,rescale)) {
				xfactor = xfactor.subtract(BigDecimal.valueOf(1));
				val = rescale.multiply(xfactor).add(x0); 

			}
		}
		x=val;

		return x;

	}
	
		/**
			 nextWholeNumberOf returns the next whole number (including 0) not smaller than the absolute
			 value of the argument; for example
			 <PRE>int x;
			 x=nextWholeNumberOf(1.7); // returns 2
			 x=nextWholeNumberOf(1.); // returns 1;
			 x=nextWholeNumberOf(-1.2); // returns 2
			 x=nextWholeNumberOf(0.01); // returns 1
			 x=nextWholeNumberOf(0.); // returns 0
			 x=nextWholeNumberOf(-1.); // returns 1
			 </PRE>
			 
			 @param a
		 */
		public static int nextWholeNumberOf(double a) {
	
		int b;
	
		// Rounds |a| to the nearest integer first, so values within roundoff of an integer keep
		// it: 1.0 gives 1.
		b = (int) (abs(a)+ .5);
		// Otherwise take the next integer above |a|: for 1.7, (int)1.7+1 gives 2; for 0.01 it
		// gives 1.
		if (abs(abs(a)-b)>.00000000000005) b = (int) abs(a)+1;
	
		return b;
		}
}
