package com.zalnono.openviz2.fw;

import java.math.BigDecimal;

/**
 * Array conversion methods that map one primitive array type to another,
 * optionally building a null mask for elements equal to a given null value.
 */
public class ArrayConvert
{
   /**
    * Holder for an array and its null mask.
    */
   public static class Result
   {
      /**
       * The array is held as an Object because its element type depends on which convert method
       * built it. Callers cast it to the matching primitive or BigDecimal array type.
       */
      private Object _array;

      /**
       * Both values are stored exactly as passed. A null mask of null means no element was marked
       * as null.
       */
      public Result(
         Object array,
         NullMask nullMask
         )
      {
         _array = array;
         _nullMask = nullMask;
      }

      /**
       * Returns the stored reference itself, not a copy, so a change made through it is seen by
       * every holder of this Result.
       */
      public Object getArray()
      {
         return _array;
      }

      /**
       * This is null whenever no mask was built. That is always the case for the overloads without
       * a null value, and for the masked overloads when no element matched.
       */
      public NullMask getNullMask()
      {
         return _nullMask;
      }

      private NullMask _nullMask;
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToFloat(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      // A null input array has already thrown NullPointerException when b.length was read above.
      // The initial 0 is always overwritten by the next line. The null value is resolved once, in
      // the source type, before the loop.
      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      // Counts down from length - 1 to 0. Each index is handled on its own, so the order does not
      // matter. An empty input skips the loop and yields an empty array with a null mask.
      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         // Exact float equality. A null value of NaN never matches anything, since NaN != NaN. A
         // null value of 0 matches both 0.0f and -0.0f.
         if (f == actualNullNumber)
         {
            // The mask is created lazily on the first match. An input that never contains the null
            // value therefore allocates no mask and returns a null mask.
            if (nullMask == null)
            {
               // A one-dimensional mask with one entry per input element, so mask index i refers
               // to array index i.
               nullMask = new NullMask(new Dimensions(b.length));
            }
            // The output slot is left at its default of 0. A 0 in the result is a real value only
            // if the mask does not mark it.
            nullMask.setNull(i, true);
         }
         else
         {
            // float to float needs no cast. The result is still a fresh array, never the input.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToLong(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Narrowing float to long truncates toward zero and saturates. For example, 2.7f becomes
         // 2, -2.7f becomes -2, NaN becomes 0 and 1e30f becomes Long.MAX_VALUE.
         newB[i] = (long) b[i];
      }

      // The overloads without a null value never build a mask, so every element is converted,
      // including ones a caller might treat as null.
      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToLong(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         // The comparison is made on the source float before the cast. A value that merely
         // converts to the same long as the null value is not masked: a null value of 5.0f masks
         // 5.0f but not 5.5f, even though both become 5.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same truncating, saturating cast as the overload without a mask.
            newB[i] = (long) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToInt(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // float to int truncates toward zero and saturates at Integer.MIN_VALUE and
         // Integer.MAX_VALUE. NaN becomes 0.
         newB[i] = (int) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToInt(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same truncating, saturating cast. Masked slots stay 0.
            newB[i] = (int) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToShort(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // float to short first converts to int, then keeps the low 16 bits, so it wraps rather
         // than saturates. For example, 70000.0f becomes 70000, then 70000 - 65536 = 4464.
         newB[i] = (short) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToShort(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same int-then-low-16-bits path as the overload without a mask.
            newB[i] = (short) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToByte(
      float[] b)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // float to byte goes through int and keeps the low 8 bits. For example, 300.0f becomes
         // 300, then 300 - 256 = 44; 200.0f becomes -56.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // float[]
   // ---------
   public static Result convertToByte(
      float[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of float primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      float actualNullNumber = 0;
      actualNullNumber = getNullAsFloat(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         float f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same int-then-low-8-bits path. Masked slots stay 0.
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToDouble(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to double is exact only up to 2^53. For example, 9007199254740993L becomes
         // 9007199254740992.0.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToDouble(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      // Resolved as a long, so the null test is exact on the integer values before any rounding to
      // double.
      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         // Comparing longs before conversion means two distinct longs that round to the same
         // double are told apart. Only the exact null value is masked.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToFloat(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to float keeps only 24 bits of precision. For example, 16777217L becomes
         // 16777216.0f.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToFloat(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same rounding to float as the overload without a mask. The null test above was made
            // on the unrounded long.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToLong(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents as long[]. The null mask will be null.
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input even when no
         // conversion is needed.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToLong(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Values are copied unchanged. Only the masked slots differ from the input: they hold
            // 0.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToInt(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to int keeps the low 32 bits. For example, 4294967297L (2^32 + 1) becomes 1, and
         // 2147483648L becomes -2147483648.
         newB[i] = (int) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToInt(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same low-32-bit truncation. The null test was made on the full long value.
            newB[i] = (int) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToShort(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to short keeps the low 16 bits. For example, 65537L becomes 1 and 32768L becomes
         // -32768.
         newB[i] = (short) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToShort(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (short) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToByte(
      long[] b)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // long to byte keeps the low 8 bits. For example, 257L becomes 1 and 128L becomes -128.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // long[]
   // ---------
   public static Result convertToByte(
      long[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of long primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      long actualNullNumber = 0;
      actualNullNumber = getNullAsLong(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         long f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToDouble(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to double is always exact, since every int fits in the 53-bit significand.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToDouble(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      // The initial 0 is always overwritten by the next line. The comparison below is on the int
      // source values.
      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToFloat(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to float rounds above 2^24. For example, 16777217 becomes 16777216.0f.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToFloat(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same rounding to float. The null test above was made on the exact int.
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToLong(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening int to long is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToLong(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToInt(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents as int[]. The null mask will be null.
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToInt(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToShort(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to short keeps the low 16 bits. For example, 70000 becomes 4464 and 32768 becomes
         // -32768.
         newB[i] = (short) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToShort(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (short) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToByte(
      int[] b)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // int to byte keeps the low 8 bits. For example, 300 becomes 44 and 255 becomes -1.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // int[]
   // ---------
   public static Result convertToByte(
      int[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of int primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      int actualNullNumber = 0;
      actualNullNumber = getNullAsInt(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         int f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToDouble(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening short to double is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToDouble(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         // Both shorts are promoted to int for the comparison, which is exact.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToFloat(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // short to float is always exact, since 16 bits fit in the 24-bit float significand.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToFloat(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToLong(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening short to long is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToLong(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToInt(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToInt(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToShort(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents as short[]. The null mask will be null.
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToShort(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToByte(
      short[] b)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // short to byte keeps the low 8 bits. For example, 200 becomes -56 and 256 becomes 0.
         newB[i] = (byte) b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // short[]
   // ---------
   public static Result convertToByte(
      short[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of short primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      short actualNullNumber = 0;
      actualNullNumber = getNullAsShort(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         short f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            // Same low-8-bit truncation. The null test was made on the full short value.
            newB[i] = (byte) b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToDouble(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening byte to double is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToDouble(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to double[].
       */
      double[] newB = new double[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         // Both bytes are promoted to int for the comparison, which is exact.
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToFloat(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to float[]. The null mask will be null.
       */
      float[] newB = new float[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // byte to float is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToFloat(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to float[].
       */
      float[] newB = new float[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToLong(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      for (int i = b.length; --i >= 0;)
      {
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToLong(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to long[].
       */
      long[] newB = new long[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToInt(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      for (int i = b.length; --i >= 0;)
      {
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToInt(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to int[].
       */
      int[] newB = new int[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToShort(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Widening byte to short is always exact.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToShort(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to short[].
       */
      short[] newB = new short[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToByte(
      byte[] b)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents as byte[]. The null mask will be null.
       */
      byte[] newB = new byte[b.length];

      for (int i = b.length; --i >= 0;)
      {
         // Copies into a new array, so the Result never shares storage with the input.
         newB[i] = b[i];
      }

      return new Result(newB, null);
   }

   // ---------
   // byte[]
   // ---------
   public static Result convertToByte(
      byte[] b,
      Object nullNumber)
   {
      /*
       * Takes a array of byte primitives and returns a Result with the array's
       * contents converted (if needed) to byte[].
       */
      byte[] newB = new byte[b.length];

      byte actualNullNumber = 0;
      actualNullNumber = getNullAsByte(nullNumber);
      NullMask nullMask = null;

      for (int i = b.length; --i >= 0;)
      {
         byte f = b[i];
         if (f == actualNullNumber)
         {
            if (nullMask == null)
            {
               nullMask = new NullMask(new Dimensions(b.length));
            }
            nullMask.setNull(i, true);
         }
         else
         {
            newB[i] = b[i];
         }
      }

      return new Result(newB, nullMask);
   }

   // ---------
   // double[]
   // ---------
   public static Result convertToBigDecimal(
      double[] b)
   {
      /*
       * Takes a array of double primitives and returns a Result with the array
       * contents converted (if needed) to BigDecimal[]. The null mask will be
       * null.
       */
      BigDecimal[] newB = new BigDecimal[b.length];

      // An empty input skips the loop and yields an empty BigDecimal array.
      for (int i = b.length; --i >= 0;)
      {
         // BigDecimal(double) keeps the exact binary value. For example, 0.1 gives
         // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1. A NaN or
         // infinite element throws NumberFormatException, so no Result is returned.
         newB[i] = new BigDecimal(b[i]);
      }

      // No null value is checked here, so the mask is always null.
      return new Result(newB, null);
   }
}
