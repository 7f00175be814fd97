package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Static conversions between array element types. Each call allocates a fresh output array of the
 * target type and returns it in a Result. Unsupported pairs throw java.lang.Error rather than an
 * Exception, so a catch of Exception around a call will not intercept them. Overloads without a
 * null value never mask numeric input, but the String sources still mask null and unparseable
 * entries.
 */
public class ArrayConvert
{
   /**
    * Return value for the various convert methods. It contains
    * the newly converted array and optionally the null mask created for
    * the array.
    */
   public static class Result
   {
      /**
       * Constructs a Result which is a wrapper around the result
       * of an array conversion operation. The null mask is retained as
       * part of the result of the conversion.
       *
       * @param array The array to be used as the result.
       * @param nullMask Array of null values if specified during
       * operation, or null otherwise.
       */
      public Result(Object array, NullMask nullMask)
      {
         // The reference is kept as given, not copied, so this Result and whoever built the array
         // share it.
         _array = array;
         // Null whenever nothing was masked, even when the caller supplied a null value that never
         // matched an entry.
         _nullMask = nullMask;
      }

      /**
       * Returns the array which represents the result of
       * the conversion operation.
       * @return the resultant array.
       */
      public Object getArray()
      {
         // Declared as Object, so cast it to the type the convert method built, for example
         // double[] from convertToDouble or PointFloat2[] from convertToPointFloat2.
         return _array;
      }

      /**
       * Returns the null mask associated with the result of
       * the conversion operation. If no null mask was requested
       * as part of the conversion operation, this will return null.
       * @return the resultant null mask.
       */
      public NullMask getNullMask()
      {
         // Test for null before reading the mask. A null return means every entry was converted.
         return _nullMask;
      }

      private NullMask _nullMask;
      private Object _array;
   }

   /**
    * Converts a String array to a double array. A default null mask
    * is generated for any null entries or unparseable format.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(String[] array)
   {
      // Masked slots are left at 0.0 from array initialization, so check the mask before trusting
      // a zero.
      double[] result=new double[array.length];
      // Created only on the first masked entry, so the Result carries no mask when every string
      // parsed.
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   // Double.valueOf accepts surrounding whitespace, exponents, hex floats and the words NaN
	   // and Infinity, so " 1e3 " yields 1000.0 and "NaN" yields NaN without masking. Any other
	   // text it rejects lands in the catch below.
	   try {
	      // Double.valueOf throws NullPointerException, not NumberFormatException, on a null
	      // argument, so null entries have to be caught here before parsing.
	      if (array[i]==null)
	      {
                // The mask is sized to the whole source, one flag per string.
                if (nullMask==null)
                   nullMask=new NullMask(new Dimensions(array.length));
                nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).doubleValue();
	      // The increment appears in both the try and the catch because a parse failure skips this
	      // line. Dropping either copy would stall the loop on the same index.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a double array. The passed value is
    * used to determine if the source array contains a string which
    * corresponds to no data. A default null mask is generated for the
    * specified null value, null entries and unparseable format.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(String[] array, Object nullValue)
   {
      // Masked slots, including those equal to the null string, stay 0.0.
      double[] result=new double[array.length];
      // Resolved once before the loop. Each entry is compared to it with String.equals, so the
      // match is exact and case-sensitive.
      String nullAsString=getNullAsString(nullValue);
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   try {
	      // The null test must come first, because equals on a null entry would throw
	      // NullPointerException, which the catch does not handle. A match is masked even when the
	      // text would parse, so with a null string of "-999" that entry never becomes -999.0.
	      if ((array[i]==null) || (array[i].equals(nullAsString)))
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).doubleValue();
	      // A throw skips this line, which is why the catch carries its own increment.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a PointFloat2 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat2[] array)
   {
       // Thrown unconditionally. As an Error it escapes catch blocks written for Exception.
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat2 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat2[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat3[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat3[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat4[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(PointFloat4[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a double array to a Color array. All color components
    * take on the same value.
    * @param array Array to convert.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(double[] array)
   {
      // Each value is cast to float and passed to the float Color constructor, which requires
      // every component to lie in 0.0 to 1.0. A value such as 1.5 or -0.1 throws
      // IllegalArgumentException and aborts the whole conversion. 0.5 gives a grey with components
      // of 128.
      Color[] result=new Color[array.length];
      for (int i=0; i<array.length; i++)
      {
	 result[i]=new Color((float)array[i],(float)array[i],(float)array[i]);
      }
      // No mask is produced here, and every slot holds a Color.
      return new Result(result,null);
   }

   /**
    * Converts a double array to a Color array. All color components
    * take on the same value. The passed value is used to determine if the
    * source array contains a double which corresponds to no data. A
    * default null mask is generated for the specified null value.
    * If you do not want a null mask, use the equivalent convert method
    * which does not include the null value argument.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(double[] array, Object nullValue)
   {
      Color[] result=new Color[array.length];
      // Matched with ==, so a NaN null value never matches any entry, and 0.0 also matches -0.0.
      double nullAsDouble=getNullAsDouble(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
      {
	 // The range check only runs in the else branch, so an out-of-range value equal to the null
	 // value is masked instead of throwing. Masked slots stay null in the Color array.
	 if (array[i]==nullAsDouble)
         {
            if (nullMask==null)
               nullMask=new NullMask(new Dimensions(array.length));
            nullMask.setNull(i,true);
         }
         else
            result[i]=new Color((float)array[i],(float)array[i],(float)array[i]);
      }
      return new Result(result,nullMask);
   }

   /**
    * Converts a Color array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Color[] array)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a Color array to a double array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Color[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a double array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(double[] array)
   {
      // Thrown before the array is read, so even an empty or null array fails here.
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a double array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(double[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a Date array to a double array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Date[] array)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a Date array to a double array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted double array.
    */
   public static Result convertToDouble(Date[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a float array to a PointFloat2 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(float[] array)
   {
      // Checked before allocation, since an odd length would leave a trailing component with no
      // partner. A zero-length array passes and yields an empty result.
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      // Components are interleaved: point i takes array[2i] and array[2i+1], so {1,2,3,4} becomes
      // (1,2) and (3,4).
      int numElems=array.length/2;
      PointFloat2 result[]=new PointFloat2[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,null);
   }

   /**
    * Converts a float array to a PointFloat2 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(float[] array, Object nullValue)
   {
      // Same length rule as the overload without a null value, and it is checked before the null
      // value is resolved.
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      // Despite the name, this counts points, not scalars. For six floats it is 3, and the mask
      // below is sized to match.
      int numDimensions=array.length/2;
      PointFloat2 result[]=new PointFloat2[numDimensions];
      // Matched with float ==, so a NaN null value never masks anything.
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // A point is masked if any one component equals the null value. With null value 0 and input
      // {0,5,3,4}, point 0 is masked and left null, while point 1 becomes (3,4).
      for (int i=0; i<numDimensions; i++)
	if ((array[2*i]==nullAsFloat) ||
	    (array[(2*i)+1]==nullAsFloat))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a float array to a PointFloat3 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(float[] array)
   {
      // The length must be a multiple of 3. Seven floats throw, while six give two points.
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      // Point i takes array[3i] through array[3i+2].
      int numElems=array.length/3;
      PointFloat3 result[]=new PointFloat3[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat3(array[3*i],
				  array[(3*i)+1],
				  array[(3*i)+2]);

      return new Result(result,null);
   }

   /**
    * Converts a float array to a PointFloat3 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(float[] array, Object nullValue)
   {
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      // The number of points, that is length / 3. The mask is indexed by point, not by scalar.
      int numDimensions=array.length/3;
      PointFloat3 result[]=new PointFloat3[numDimensions];
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // Any single matching component masks the whole point and leaves its slot null.
      for (int i=0; i<numDimensions; i++)
	if ((array[3*i]==nullAsFloat) ||
	    (array[(3*i)+1]==nullAsFloat) ||
 	    (array[(3*i)+2]==nullAsFloat))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat3(array[3*i],
				     array[(3*i)+1],
				     array[(3*i)+2]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a float array to a PointFloat4 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(float[] array)
   {
      // The length must be a multiple of 4. Eight floats give two points.
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      // Point i takes array[4i] through array[4i+3].
      int numElems=array.length/4;
      PointFloat4 result[]=new PointFloat4[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat4(array[4*i],
				  array[(4*i)+1],
				  array[(4*i)+2],
				  array[(4*i)+3]);

      return new Result(result,null);
   }

   /**
    * Converts a float array to a PointFloat4 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(float[] array, Object nullValue)
   {
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      // The number of points, that is length / 4, which is also the mask size.
      int numDimensions=array.length/4;
      PointFloat4 result[]=new PointFloat4[numDimensions];
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // One matching component out of four masks the whole point, whose slot stays null.
      for (int i=0; i<numDimensions; i++)
	if ((array[4*i]==nullAsFloat) ||
	    (array[(4*i)+1]==nullAsFloat) ||
	    (array[(4*i)+2]==nullAsFloat) ||
	    (array[(4*i)+3]==nullAsFloat))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat4(array[4*i],
				     array[(4*i)+1],
				     array[(4*i)+2],
				     array[(4*i)+3]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a float array to a String array.
    * @param array Array to convert.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(float[] array)
   {
      // String.valueOf(float) gives the shortest decimal that identifies the float, so 0.1f yields
      // "0.1" and 1e10f yields "1.0E10".
      String[] result=new String[array.length];

      for (int i=0; i<array.length; i++)
	result[i]=String.valueOf(array[i]);

      // Never masked. NaN becomes the text "NaN" rather than a null entry.
      return new Result(result,null);
   }

   /**
    * Converts a float array to a String array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * value which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(float[] array, Object nullValue)
   {
      String[] result=new String[array.length];
      // Matched with float ==, so NaN never matches, and 0.0 also matches -0.0.
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      // Masked slots stay null in the String array.
      for (int i=0; i<array.length; i++)
	if (array[i]==nullAsFloat)
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(array.length));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=String.valueOf(array[i]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a float array. A default null mask
    * is generated for any null entries or unparseable format.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(String[] array)
   {
      // Masked slots stay 0.0f.
      float[] result=new float[array.length];
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   // Each entry is parsed as a double and then narrowed, so magnitudes beyond float range
	   // become infinite rather than masked. For example, "1e39" yields Infinity.
	   try {
	      if (array[i]==null)
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).floatValue();
	      // A throw skips this increment, and the catch supplies it instead.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a float array. The passed value is
    * used to determine if the source array contains a string which
    * corresponds to no data. A default null mask is generated for the
    * specified null value, null entries and unparseable format.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(String[] array, Object nullValue)
   {
      float[] result=new float[array.length];
      // Compared exactly with equals. Entries that differ only in whitespace or case are not
      // treated as the null string and go on to parsing.
      String nullAsString=getNullAsString(nullValue);
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   try {
	      // The null check guards the equals call. A null entry reaching equals would throw
	      // NullPointerException, which is not caught.
	      if ((array[i]==null) || (array[i].equals(nullAsString)))
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).floatValue();
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a PointFloat2 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat2[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat2 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat2[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat3[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat3[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat4[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(PointFloat4[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a float array to a Color array. All color components
    * take on the same value.
    * @param array Array to convert.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(float[] array)
   {
      // Passed straight to the float Color constructor, so each value must lie in 0.0 to 1.0 or
      // the call throws IllegalArgumentException. For example, 1.0f gives white.
      Color[] result=new Color[array.length];
      for (int i=0; i<array.length; i++)
      {
	 result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,null);
   }

   /**
    * Converts a float array to a Color array. All color components
    * take on the same value. The passed value is used to determine if the
    * source array contains a float which corresponds to no data. A
    * default null mask is generated for the specified null value.
    * If you do not want a null mask, use the equivalent convert method
    * which does not include the null value argument.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(float[] array, Object nullValue)
   {
      Color[] result=new Color[array.length];
      float nullAsFloat=getNullAsFloat(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
      {
	 // Only unmasked entries reach the Color constructor, so an out-of-range null value is masked
	 // rather than rejected. Masked slots stay null.
	 if (array[i]==nullAsFloat)
         {
            if (nullMask==null)
               nullMask=new NullMask(new Dimensions(array.length));
            nullMask.setNull(i,true);
         }
         else
            result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,nullMask);
   }

   /**
    * Converts a Color array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Color[] array)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a Color array to a float array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Color[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a float array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(float[] array)
   {
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a float array to a Date array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted date array.
    */
   public static Result convertToDate(float[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from value to date");
   }

   /**
    * Converts a Date array to a float array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Date[] array)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a Date array to a float array. Not implemented;
    * this method always throws an Error.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted float array.
    */
   public static Result convertToFloat(Date[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from date to value");
   }

   /**
    * Converts a long array to a PointFloat2 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(long[] array)
   {
      // The same layout rule as the float overload applies: even length, with point i taken from
      // array[2i] and array[2i+1].
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      int numElems=array.length/2;
      PointFloat2 result[]=new PointFloat2[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a PointFloat2 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat2 array.
    */
   public static Result convertToPointFloat2(long[] array, Object nullValue)
   {
      if ((array.length % 2) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat2 values to convert ");

      int numDimensions=array.length/2;
      PointFloat2 result[]=new PointFloat2[numDimensions];
      // Compared as an exact long value, so there is no NaN or signed-zero case here.
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      // One matching component masks the whole point. With null value -1 and input {-1,2,3,4}, the
      // mask has two flags with point 0 set, and only point 1 is built.
      for (int i=0; i<numDimensions; i++)
	if ((array[2*i]==nullAsLong) ||
	    (array[(2*i)+1]==nullAsLong))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat2(array[2*i],array[(2*i)+1]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a long array to a PointFloat3 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(long[] array)
   {
      // The length must be a multiple of 3, and a zero-length array yields an empty result.
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      int numElems=array.length/3;
      PointFloat3 result[]=new PointFloat3[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat3(array[3*i],
				  array[(3*i)+1],
				  array[(3*i)+2]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a PointFloat3 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat3 array.
    */
   public static Result convertToPointFloat3(long[] array, Object nullValue)
   {
      if ((array.length % 3) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat3 values to convert ");

      // The number of points, that is length / 3, which is also the mask size.
      int numDimensions=array.length/3;
      PointFloat3 result[]=new PointFloat3[numDimensions];
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      // Any one of the three components equal to the null value masks the point.
      for (int i=0; i<numDimensions; i++)
	if ((array[3*i]==nullAsLong) ||
	    (array[(3*i)+1]==nullAsLong) ||
 	    (array[(3*i)+2]==nullAsLong))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat3(array[3*i],
				     array[(3*i)+1],
				     array[(3*i)+2]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a long array to a PointFloat4 array.
    * @param array Array to convert.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(long[] array)
   {
      // The length must be a multiple of 4. Point i takes array[4i] through array[4i+3].
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      int numElems=array.length/4;
      PointFloat4 result[]=new PointFloat4[numElems];

      for (int i=0; i<numElems; i++)
	result[i]=new PointFloat4(array[4*i],
				  array[(4*i)+1],
				  array[(4*i)+2],
				  array[(4*i)+3]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a PointFloat4 array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * vector which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted PointFloat4 array.
    */
   public static Result convertToPointFloat4(long[] array, Object nullValue)
   {
      if ((array.length % 4) != 0)
	throw new Error("scalar array must make a complete set of "+
			"pointfloat4 values to convert ");

      // The number of points, that is length / 4, which is also the mask size.
      int numDimensions=array.length/4;
      PointFloat4 result[]=new PointFloat4[numDimensions];
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      // Any one of the four components equal to the null value masks the point and leaves its slot
      // null.
      for (int i=0; i<numDimensions; i++)
	if ((array[4*i]==nullAsLong) ||
	    (array[(4*i)+1]==nullAsLong) ||
	    (array[(4*i)+2]==nullAsLong) ||
	    (array[(4*i)+3]==nullAsLong))
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(numDimensions));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=new PointFloat4(array[4*i],
				     array[(4*i)+1],
				     array[(4*i)+2],
				     array[(4*i)+3]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a long array to a String array.
    * @param array Array to convert.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(long[] array)
   {
      // String.valueOf(long) gives plain decimal digits with a leading minus when negative, so -42
      // yields "-42". No mask is produced.
      String[] result=new String[array.length];

      for (int i=0; i<array.length; i++)
	result[i]=String.valueOf(array[i]);

      return new Result(result,null);
   }

   /**
    * Converts a long array to a String array.
    * @param array Array to convert.
    * @param nullValue Used to determine if the source array contains a
    * value which corresponds to no data. A default null mask is
    * generated for the specified null value. If you do not want a
    * null mask, use the equivalent convert method which does not include
    * the null value argument.
    * @return Result array containing the converted String array.
    */
   public static Result convertToString(long[] array, Object nullValue)
   {
      String[] result=new String[array.length];
      // Each entry is compared to this exact long value. Masked slots stay null in the String
      // array.
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
	if (array[i]==nullAsLong)
        {
           if (nullMask==null)
              nullMask=new NullMask(new Dimensions(array.length));
           nullMask.setNull(i,true);
        }
	else
	   result[i]=String.valueOf(array[i]);

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a long array. A default null mask
    * is generated for any null entries or unparseable format.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(String[] array)
   {
      // Masked slots stay 0.
      long[] result=new long[array.length];
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   // Entries are parsed through Double, so decimal and exponent forms are accepted and
	   // truncated toward zero: "2.9" gives 2, "-2.9" gives -2 and "1e3" gives 1000. "NaN" gives
	   // 0, and out-of-range values clamp to Long.MIN_VALUE or Long.MAX_VALUE, none of them
	   // masked. Above 2^53 precision is lost, so "9007199254740993" gives 9007199254740992.
	   try {
	      if (array[i]==null)
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).longValue();
	      // A throw skips this line, so the catch must advance the index itself.
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a String array to a long array. The passed value is
    * used to determine if the source array contains a string which
    * corresponds to no data. A default null mask is generated for the
    * specified null value, null entries and unparseable format.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(String[] array, Object nullValue)
   {
      long[] result=new long[array.length];
      // Matched with equals before any parsing, so a null string such as "0" masks that entry even
      // though it would parse.
      String nullAsString=getNullAsString(nullValue);
      NullMask nullMask=null;

      int i=0;
      while (i<array.length)
	{
	   try {
	      // The null test must precede equals, since a NullPointerException here is not caught.
	      if ((array[i]==null) || (array[i].equals(nullAsString)))
	      {
                 if (nullMask==null)
                    nullMask=new NullMask(new Dimensions(array.length));
                 nullMask.setNull(i,true);
	      }
	      else
		 result[i]=Double.valueOf(array[i]).longValue();
	      i=i+1;
	   }  catch (NumberFormatException nfe)
           {
              // an unparseable entry is marked null and conversion goes on
              if (nullMask==null)
                 nullMask=new NullMask(new Dimensions(array.length));
              nullMask.setNull(i,true);
              i=i+1;
           }
	}

      return new Result(result,nullMask);
   }

   /**
    * Converts a PointFloat2 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat2[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat2 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat2[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat3[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat3 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat3[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat4[] array)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a PointFloat4 array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(PointFloat4[] array, Object nullValue)
   {
       throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a long array to a Color array. All color components
    * take on the same value.
    * @param array Array to convert.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(long[] array)
   {
      // Color has no long constructor, and long does not narrow to int implicitly, so the values
      // widen to float and the float constructor is chosen. Its 0.0 to 1.0 range means only 0 and
      // 1 are accepted, and 255 throws IllegalArgumentException.
      Color[] result=new Color[array.length];
      for (int i=0; i<array.length; i++)
      {
	 result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,null);
   }

   /**
    * Converts a long array to a Color array. All color components
    * take on the same value. The passed value is used to determine if the
    * source array contains a long which corresponds to no data. A
    * default null mask is generated for the specified null value.
    * If you do not want a null mask, use the equivalent convert method
    * which does not include the null value argument.
    * @param array Array to convert.
    * @param nullValue Source array element which is treated as a null value
    * in the result null mask.
    * @return Result array containing the converted color array.
    */
   public static Result convertToColor(long[] array, Object nullValue)
   {
      Color[] result=new Color[array.length];
      // Each entry is compared to this exact long value.
      long nullAsLong=getNullAsLong(nullValue);
      NullMask nullMask=null;

      for (int i=0; i<array.length; i++)
      {
	 // Only unmasked values reach the Color constructor, so a null value outside 0 to 1 is masked
	 // rather than rejected. Masked slots stay null.
	 if (array[i]==nullAsLong)
         {
            if (nullMask==null)
               nullMask=new NullMask(new Dimensions(array.length));
            nullMask.setNull(i,true);
         }
         else
            result[i]=new Color(array[i],array[i],array[i]);
      }
      return new Result(result,nullMask);
   }

   /**
    * Converts a Color array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(Color[] array)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

   /**
    * Converts a Color array to a long array. This method always
    * throws an Error, as you can not automatically convert from a vector
    * to a scalar, since it loses information. If you really want to do
    * this conversion, you will have to do the work manually.
    * @param array Array to convert.
    * @param nullValue Not used, since this conversion will always fail.
    * @return Result array containing the converted long array.
    */
   public static Result convertToLong(Color[] array, Object nullValue)
   {
      throw new Error("Can't automatically convert from vector to scalar");
   }

}
