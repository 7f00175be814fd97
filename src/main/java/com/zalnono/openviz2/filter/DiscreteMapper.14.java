package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Table from input keys (Color or String) to numeric outputs. Each mapValues overload walks the
 * input in flat index order and writes the matching entry, narrowed to the output element type,
 * into the same index of the output array. Lookups use Hashtable equality. For Color keys, two
 * distinct Color objects with equal red, green, blue and alpha share one entry, and a color
 * differing only in alpha does not match.
 */
public class DiscreteMapper extends Hashtable {

   /**
    * Shared sentinel stored as a table value to mean "map this key to null". It is compared by
    * identity, so only this exact instance is recognized, and only in the loops that run when the
    * data map has a destination null mask.
    */
   private static Null _null = new Null();

   /**
    * Supplies the default value for keys missing from the table, and the destination null mask
    * whose presence enables the sentinel check. Both are read afresh on every mapValues call, so a
    * change to the data map applies from the next call.
    */
   private DiscreteDataMap.DataMap _dataMap;


   /**
    * Maps each input color through this table into the output array.
    *
    * @param dims The dimensions of the input array.
    *
    * @param inColors The input colors.
    *
    * @param valid The null mask of the input, or null if no input is null.
    *
    * @param outValues The output array.
    *
    * @return The null mask of the output, or null if no output is null.
    */
   public NullMask mapValues(Dimensions dims, Color[] inColors,
                             NullMask valid, long[] outValues)
   {
      // The input is treated as flat: inColors and outValues must hold at least size elements, and
      // valid, when given, is indexed with the same flat index. A size of zero writes nothing and
      // returns null. Entries are narrowed with Number.longValue, so a Double entry of -2.7
      // becomes -2.
      int size = dims.calculateProduct();
      // Created only when the first output must be null, so a null return means every one of the
      // size output slots was written. Slots marked null in the returned mask are never written
      // and keep whatever outValues held before the call.
      NullMask out = null;
      long[] defaultRef;

      {
         // The default is coerced once per call, before the loop, even when every key turns out to
         // be present.
         final Object localDefaultValue = _dataMap.getDefaultValue();

         if(localDefaultValue == null) defaultRef = null;
         else {
            try {
               // Only the first element of the coerced array is used, as the fill for every key
               // missing from the table.
               defaultRef = 
                  new ArrayLong(new Array(localDefaultValue)).
                     getNativeArrayLong();
            }
            catch(final java.lang.Throwable e) {
               // Any failure while coercing the default, unchecked exceptions included, is
               // rethrown as an Error without the original cause. This happens before any output
               // slot is written.
               throw new java.lang.Error("failed to coerce the default value");
            }
         }
      }

      // This mask only selects the loop. When it is non-null, found values are first checked
      // against the sentinel. When it is null, every found value is cast straight to Number.
      final NullMask m = _dataMap.getDstNullMask();

      // Four loops follow, one per combination of input mask and destination mask, so these tests
      // are not repeated per element. A change to the mapping rules has to be made in all four
      // loops and in each of the six overloads.
      if(valid == null) {
         if(m == null) {
            for(int i=0; i<size; i++) {
               // Hashtable.get throws NullPointerException on a null key, so without an input mask
               // every element of inColors up to size must be non-null.
               Object o = get(inColors[i]);
               // A missing key takes the coerced default, or becomes null in the output when the
               // data map has no default.
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else
                  outValues[i] = ((Number)o).longValue();
            }
         }
         else {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else if(o == _null) {
                  // The lookup found the key, so a sentinel entry yields a null output even when a
                  // default value exists.
                  if(out == null) out = new NullMask(dims);
                  out.setNull(i, true);
               }
               else
                  outValues[i] = ((Number)o).longValue();
            }
         }
      }
      else {
         // Evaluated once per call, while getNullMapping is still called once for each null input.
         final boolean hasNullMapping = hasNullMapping();

         if(m == null) {
            for(int i=0; i<size; i++) {
               // The input mask is tested before the lookup, so a null input never reaches the
               // table. It takes the null mapping if there is one and is otherwise null in the
               // output. Keys at these positions may therefore be null themselves.
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).longValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else
                     outValues[i] = ((Number)o).longValue();
               }
            }
         }
         else {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).longValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  // Each element goes through the tests in a fixed order: input mask, then missing
                  // key (default or null), then the sentinel, then the Number cast. Reordering
                  // them changes which rule wins for a key that is both masked and mapped.
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else if(o == _null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = ((Number)o).longValue();
               }
            }
         }
      }

      return out;
   }


   /**
    * Maps each input color through this table into the output array.
    *
    * @param dims The dimensions of the input array.
    *
    * @param inColors The input colors.
    *
    * @param valid The null mask of the input, or null if no input is null.
    *
    * @param outValues The output array.
    *
    * @return The null mask of the output, or null if no output is null.
    */
   public NullMask mapValues(Dimensions dims, Color[] inColors,
                             NullMask valid, int[] outValues)
   {
      // Entries are narrowed with Number.intValue, which keeps the low 32 bits of a Long and
      // truncates a Double. A Long of 4294967297 becomes 1, and a Double of 2.9 becomes 2.
      int size = dims.calculateProduct();
      NullMask out = null;
      int[] defaultRef;

      {
         final Object localDefaultValue = _dataMap.getDefaultValue();

         if(localDefaultValue == null) defaultRef = null;
         else {
            try {
               defaultRef = 
                  new ArrayInt(new Array(localDefaultValue)).
                     getNativeArrayInt();
            }
            catch(final java.lang.Throwable e) {
               throw new java.lang.Error("failed to coerce the default value");
            }
         }
      }

      final NullMask m = _dataMap.getDstNullMask();

      if(valid == null) {
         if(m == null) {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else
                  outValues[i] = ((Number)o).intValue();
            }
         }
         else {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else if(o == _null) {
                  if(out == null) out = new NullMask(dims);
                  out.setNull(i, true);
               }
               else
                  outValues[i] = ((Number)o).intValue();
            }
         }
      }
      else {
         // Computed before the loop, as in the long overload. A null input never reaches the table
         // here either.
         final boolean hasNullMapping = hasNullMapping();

         if(m == null) {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).intValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else
                     outValues[i] = ((Number)o).intValue();
               }
            }
         }
         else {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).intValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else if(o == _null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = ((Number)o).intValue();
               }
            }
         }
      }

      return out;
   }


   /**
    * Maps each input color through this table into the output array.
    *
    * @param dims The dimensions of the input array.
    *
    * @param inColors The input colors.
    *
    * @param valid The null mask of the input, or null if no input is null.
    *
    * @param outValues The output array.
    *
    * @return The null mask of the output, or null if no output is null.
    */
   public NullMask mapValues(Dimensions dims, Color[] inColors,
                             NullMask valid, short[] outValues)
   {
      // Entries are narrowed with Number.shortValue, which keeps the low 16 bits. An Integer entry
      // of 70000 becomes 4464.
      int size = dims.calculateProduct();
      NullMask out = null;
      short[] defaultRef;

      {
         final Object localDefaultValue = _dataMap.getDefaultValue();

         if(localDefaultValue == null) defaultRef = null;
         else {
            try {
               defaultRef = 
                  new ArrayShort(new Array(localDefaultValue)).
                     getNativeArrayShort();
            }
            catch(final java.lang.Throwable e) {
               throw new java.lang.Error("failed to coerce the default value");
            }
         }
      }

      final NullMask m = _dataMap.getDstNullMask();

      if(valid == null) {
         if(m == null) {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else
                  outValues[i] = ((Number)o).shortValue();
            }
         }
         else {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else if(o == _null) {
                  if(out == null) out = new NullMask(dims);
                  out.setNull(i, true);
               }
               else
                  outValues[i] = ((Number)o).shortValue();
            }
         }
      }
      else {
         final boolean hasNullMapping = hasNullMapping();

         if(m == null) {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).shortValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else
                     outValues[i] = ((Number)o).shortValue();
               }
            }
         }
         else {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).shortValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else if(o == _null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = ((Number)o).shortValue();
               }
            }
         }
      }

      return out;
   }


   /**
    * Maps each input color through this table into the output array.
    *
    * @param dims The dimensions of the input array.
    *
    * @param inColors The input colors.
    *
    * @param valid The null mask of the input, or null if no input is null.
    *
    * @param outValues The output array.
    *
    * @return The null mask of the output, or null if no output is null.
    */
   public NullMask mapValues(Dimensions dims, Color[] inColors,
                             NullMask valid, byte[] outValues)
   {
      // Entries are narrowed with Number.byteValue, which keeps the low 8 bits. An Integer entry
      // of 300 becomes 44, and one of 200 becomes -56.
      int size = dims.calculateProduct();
      NullMask out = null;
      byte[] defaultRef;

      {
         final Object localDefaultValue = _dataMap.getDefaultValue();

         if(localDefaultValue == null) defaultRef = null;
         else {
            try {
               defaultRef = 
                  new ArrayByte(new Array(localDefaultValue)).
                     getNativeArrayByte();
            }
            catch(final java.lang.Throwable e) {
               throw new java.lang.Error("failed to coerce the default value");
            }
         }
      }

      final NullMask m = _dataMap.getDstNullMask();

      if(valid == null) {
         if(m == null) {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else
                  outValues[i] = ((Number)o).byteValue();
            }
         }
         else {
            for(int i=0; i<size; i++) {
               Object o = get(inColors[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else if(o == _null) {
                  if(out == null) out = new NullMask(dims);
                  out.setNull(i, true);
               }
               else
                  outValues[i] = ((Number)o).byteValue();
            }
         }
      }
      else {
         final boolean hasNullMapping = hasNullMapping();

         if(m == null) {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).byteValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else
                     outValues[i] = ((Number)o).byteValue();
               }
            }
         }
         else {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).byteValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inColors[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else if(o == _null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = ((Number)o).byteValue();
               }
            }
         }
      }

      return out;
   }


   /**
    * Maps each input string through this table into the output array.
    *
    * @param dims The dimensions of the input array.
    *
    * @param inKeys The input strings.
    *
    * @param valid The null mask of the input, or null if no input is null.
    *
    * @param outValues The output array.
    *
    * @return The null mask of the output, or null if no output is null.
    */
   public NullMask mapValues(Dimensions dims, String[] inKeys,
                             NullMask valid, double[] outValues)
   {
      // Keys here are Strings, matched with String.equals, so the match is exact and
      // case-sensitive: "Red" and "red" are separate entries. Without an input mask, every key up
      // to size must be non-null.
      int size = dims.calculateProduct();
      NullMask out = null;
      double[] defaultRef;

      {
         final Object localDefaultValue = _dataMap.getDefaultValue();

         if(localDefaultValue == null) defaultRef = null;
         else {
            try {
               defaultRef = 
                  new ArrayDouble(new Array(localDefaultValue)).
                     getNativeArrayDouble();
            }
            catch(final java.lang.Throwable e) {
               throw new java.lang.Error("failed to coerce the default value");
            }
         }
      }

      final NullMask m = _dataMap.getDstNullMask();

      // With no input mask every position is looked up, so a missing key or a sentinel entry is
      // the only way an output slot ends up null.
      if(valid == null) {
         if(m == null) {
            for(int i=0; i<size; i++) {
               Object o = get(inKeys[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else
                  outValues[i] = ((Number)o).doubleValue();
            }
         }
         else {
            for(int i=0; i<size; i++) {
               Object o = get(inKeys[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else if(o == _null) {
                  if(out == null) out = new NullMask(dims);
                  out.setNull(i, true);
               }
               else
                  outValues[i] = ((Number)o).doubleValue();
            }
         }
      }
      else {
         final boolean hasNullMapping = hasNullMapping();

         if(m == null) {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).doubleValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inKeys[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else
                     outValues[i] = ((Number)o).doubleValue();
               }
            }
         }
         else {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).doubleValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inKeys[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else if(o == _null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = ((Number)o).doubleValue();
               }
            }
         }
      }

      return out;
   }


   /**
    * Maps each input string through this table into the output array.
    *
    * @param dims The dimensions of the input array.
    *
    * @param inKeys The input strings.
    *
    * @param valid The null mask of the input, or null if no input is null.
    *
    * @param outValues The output array.
    *
    * @return The null mask of the output, or null if no output is null.
    */
   public NullMask mapValues(Dimensions dims, String[] inKeys,
                             NullMask valid, float[] outValues)
   {
      // Entries are narrowed with Number.floatValue, which rounds to the nearest float. A Double
      // of 0.1 becomes 0.1f, which reads back as the double 0.10000000149011612.
      int size = dims.calculateProduct();
      NullMask out = null;
      float[] defaultRef;

      {
         final Object localDefaultValue = _dataMap.getDefaultValue();

         if(localDefaultValue == null) defaultRef = null;
         else {
            try {
               defaultRef = 
                  new ArrayFloat(new Array(localDefaultValue)).
                     getNativeArrayFloat();
            }
            catch(final java.lang.Throwable e) {
               throw new java.lang.Error("failed to coerce the default value");
            }
         }
      }

      final NullMask m = _dataMap.getDstNullMask();

      if(valid == null) {
         if(m == null) {
            for(int i=0; i<size; i++) {
               Object o = get(inKeys[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else
                  outValues[i] = ((Number)o).floatValue();
            }
         }
         else {
            for(int i=0; i<size; i++) {
               Object o = get(inKeys[i]);
               if(o == null) {
                  if(defaultRef == null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = defaultRef[0];
               }
               else if(o == _null) {
                  if(out == null) out = new NullMask(dims);
                  out.setNull(i, true);
               }
               else
                  outValues[i] = ((Number)o).floatValue();
            }
         }
      }
      else {
         final boolean hasNullMapping = hasNullMapping();

         if(m == null) {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).floatValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inKeys[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else
                     outValues[i] = ((Number)o).floatValue();
               }
            }
         }
         else {
            for(int i=0; i<size; i++) {
               if(valid.getNull(i)) {
                  if(hasNullMapping)
                     outValues[i] = ((Number)getNullMapping()).floatValue();
                  else {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
               }
               else {
                  Object o = get(inKeys[i]);
                  if(o == null) {
                     if(defaultRef == null) {
                        if(out == null) out = new NullMask(dims);
                        out.setNull(i, true);
                     }
                     else
                        outValues[i] = defaultRef[0];
                  }
                  else if(o == _null) {
                     if(out == null) out = new NullMask(dims);
                     out.setNull(i, true);
                  }
                  else
                     outValues[i] = ((Number)o).floatValue();
               }
            }
         }
      }

      return out;
   }

}
