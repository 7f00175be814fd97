package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;
import java.util.Hashtable;

/**
 * Maps the values of the discrete field to the desired type.
 */
public class DiscreteMapper extends Hashtable
{
   /**
    * Supplies the default value and the destination null mask. It must be non-null before any
    * mapValues call, since each overload reads it first.
    */
   private DiscreteDataMap.DataMap	_dataMap;

   // marker stored in the table for values that map to null
   private static Null _null = new Null();

   /**
    * Fills each of the k destination cells with the colour stored in this table under that cell's
    * index. It returns a mask of the cells left without a value, or null if there are none. Table
    * entries, the default and the null mapping must all be Colors or the _null marker, otherwise a
    * cast throws ClassCastException mid-loop.
    */
   public NullMask mapValues(Dimensions dims, short[] indexField,
      NullMask nullFieldMask, Color[] destinationValues)
   {
      // Number of cells in the field; for example, dimensions 4 by 5 give k = 20. indexField,
      // destinationValues and nullFieldMask are all used at flat positions 0 to k-1, so each needs
      // at least k entries or an ArrayIndexOutOfBoundsException is thrown partway through, leaving
      // earlier cells already written.
      int k = dims.calculateProduct();
      NullMask result = null;

      // get the default value if any
      Object data = _dataMap.getDefaultValue();
      Color[] defaultColor;
      if (data == null)
         defaultColor = null;
      else
      {
         try
         {
            // The default is coerced to the destination type once, before the loop, and only its
            // first element is used. For example, a one-element default is written into every cell
            // whose index has no entry, while a three-element default still contributes only its
            // first element.
            defaultColor = new ArrayColor(new Array(data)).getNativeArrayColor();
         }
         catch(Throwable e)
         {
            // Any Throwable from the coercion, including an Error, is replaced by this Error with
            // a fixed message, so the method either coerces the default or maps no cells at all.
            throw new Error("failed to coerce the default value");
         }
      }

      // Only whether this mask exists is tested; its contents are not read here. Its presence
      // selects the loops that recognise the _null marker.
      NullMask destinationNullMask = _dataMap.getDstNullMask();
      if (nullFieldMask == null)
      {
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               // The short index is boxed to a Short before the lookup, and Hashtable matches keys
               // with equals. Entries must therefore be stored under Short keys: an Integer or
               // Byte key with the same number, such as Integer 7 against Short 7, is never found,
               // and the cell falls through to the default.
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultColor == null)
                  {
                     // The mask is created at the first null cell, so the method returns null when
                     // all k cells received a value. Callers must read a null return as "no
                     // nulls", not as a failure.
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultColor[0];
               }
               else
                  destinationValues[i] = (Color)data;
            }
         }
         else
         {
            // Only the loops in this branch compare entries with the _null marker and turn them
            // into null cells.
            for (int i = 0; i < k; i++)
            {
               // Two kinds of miss are kept apart here. A key with no entry takes the default
               // value. A key whose entry is the _null marker becomes null, even when a default
               // value exists.
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultColor == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultColor[0];
               }
               else if (data == _null)
               {
                  if (result == null)
                     result = new NullMask(dims);
                  result.setNull(i, true);
               }
               else
                  destinationValues[i] = (Color)data;
            }
         }
      }
      else
      {
         // Queried once before the loop, so every null source cell in this call gets the same
         // treatment.
         boolean hasNullMapping = hasNullMapping();
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               // A null source cell is settled before the table lookup, so its index value is
               // never read. With a null mapping the cell gets that value; otherwise it is marked
               // null in the result.
               if (nullFieldMask.getNull(i))
               {
                  // The null mapping is cast to the destination type, so it must hold a Color for
                  // this overload.
                  if (hasNullMapping)
                     destinationValues[i] = (Color)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultColor == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultColor[0];
                  }
                  else
                     destinationValues[i] = (Color)data;
               }
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               // With both masks present, a null source cell takes the null mapping if there is
               // one. A non-null cell whose entry is the _null marker is still marked null.
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (Color)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultColor == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultColor[0];
                  }
                  else if (data == _null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = (Color)data;
               }
            }
         }
      }
      // Cells set in the returned mask are never written in destinationValues and keep whatever
      // the caller left there. Only cells clear in the mask, or all cells when the result is null,
      // hold mapped values.
      return result;
   }

   /**
    * Same rules as the Color overload, with a String destination. Entries and the null mapping
    * must be Strings, and keys must be Shorts.
    */
   public NullMask mapValues(Dimensions dims, short[] indexField,
      NullMask nullFieldMask, String[] destinationValues)
   {
      int k = dims.calculateProduct();
      NullMask result = null;

      // get the default value if any
      Object data = _dataMap.getDefaultValue();
      String[] defaultString;
      if (data == null)
         defaultString = null;
      else
      {
         try
         {
            // The default is converted to a String array once; only element 0 is ever used.
            defaultString = new ArrayString(new Array(data)).getNativeArrayString();
         }
         catch(Throwable e)
         {
            throw new Error("failed to coerce the default value");
         }
      }

      NullMask destinationNullMask = _dataMap.getDstNullMask();
      if (nullFieldMask == null)
      {
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultString == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultString[0];
               }
               else
                  destinationValues[i] = (String)data;
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultString == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultString[0];
               }
               else if (data == _null)
               {
                  if (result == null)
                     result = new NullMask(dims);
                  result.setNull(i, true);
               }
               else
                  destinationValues[i] = (String)data;
            }
         }
      }
      else
      {
         boolean hasNullMapping = hasNullMapping();
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (String)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultString == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultString[0];
                  }
                  else
                     destinationValues[i] = (String)data;
               }
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (String)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultString == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultString[0];
                  }
                  else if (data == _null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = (String)data;
               }
            }
         }
      }
      return result;
   }

   /**
    * Same rules as the other overloads, but values are stored without a cast, so any entry type is
    * accepted. The _null marker itself is never written; only the dst-mask loops recognise it and
    * turn it into a null cell.
    */
   public NullMask mapValues(Dimensions dims, short[] indexField,
      NullMask nullFieldMask, Object[] destinationValues)
   {
      int k = dims.calculateProduct();
      NullMask result = null;

      // get the default value if any
      Object data = _dataMap.getDefaultValue();
      Object[] defaultObject;
      if (data == null)
         defaultObject = null;
      else
      {
         try
         {
            // The default becomes an Object array, and only its first element is written into
            // missed cells.
            defaultObject = new ArrayObject(new Array(data)).getNativeArrayObject();
         }
         catch(Throwable e)
         {
            throw new Error("failed to coerce the default value");
         }
      }

      NullMask destinationNullMask = _dataMap.getDstNullMask();
      if (nullFieldMask == null)
      {
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultObject == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultObject[0];
               }
               else
                  destinationValues[i] = data;
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultObject == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultObject[0];
               }
               else if (data == _null)
               {
                  if (result == null)
                     result = new NullMask(dims);
                  result.setNull(i, true);
               }
               else
                  destinationValues[i] = data;
            }
         }
      }
      else
      {
         boolean hasNullMapping = hasNullMapping();
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               // Here the null mapping is stored as is, with no cast, so any object returned by
               // getNullMapping ends up in the destination.
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultObject == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultObject[0];
                  }
                  else
                     destinationValues[i] = data;
               }
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultObject == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultObject[0];
                  }
                  else if (data == _null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = data;
               }
            }
         }
      }
      return result;
   }

   /**
    * Unlike the first three overloads, the index field here is bytes, so lookups use Byte keys.
    * Entries and the null mapping must be PointFloat2 values.
    */
   public NullMask mapValues(Dimensions dims, byte[] indexField,
      NullMask nullFieldMask, PointFloat2[] destinationValues)
   {
      int k = dims.calculateProduct();
      NullMask result = null;

      // get the default value if any
      Object data = _dataMap.getDefaultValue();
      PointFloat2[] defaultPointFloat2;
      if (data == null)
         defaultPointFloat2 = null;
      else
      {
         try
         {
            defaultPointFloat2 = new ArrayPointFloat2(new Array(data)).getNativeArrayPointFloat2();
         }
         catch(Throwable e)
         {
            throw new Error("failed to coerce the default value");
         }
      }

      NullMask destinationNullMask = _dataMap.getDstNullMask();
      if (nullFieldMask == null)
      {
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               // The byte index is boxed to a Byte, so the PointFloat2, PointFloat3 and Date
               // mappings must be stored under Byte keys, which cover only -128 to 127. An entry
               // stored as Short 3 does not match Byte 3 here.
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultPointFloat2 == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultPointFloat2[0];
               }
               else
                  destinationValues[i] = (PointFloat2)data;
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultPointFloat2 == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultPointFloat2[0];
               }
               else if (data == _null)
               {
                  if (result == null)
                     result = new NullMask(dims);
                  result.setNull(i, true);
               }
               else
                  destinationValues[i] = (PointFloat2)data;
            }
         }
      }
      else
      {
         boolean hasNullMapping = hasNullMapping();
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (PointFloat2)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultPointFloat2 == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultPointFloat2[0];
                  }
                  else
                     destinationValues[i] = (PointFloat2)data;
               }
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (PointFloat2)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultPointFloat2 == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultPointFloat2[0];
                  }
                  else if (data == _null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = (PointFloat2)data;
               }
            }
         }
      }
      return result;
   }

   /**
    * Byte-indexed like the PointFloat2 overload. Entries and the null mapping must be PointFloat3
    * values.
    */
   public NullMask mapValues(Dimensions dims, byte[] indexField,
      NullMask nullFieldMask, PointFloat3[] destinationValues)
   {
      int k = dims.calculateProduct();
      NullMask result = null;

      // get the default value if any
      Object data = _dataMap.getDefaultValue();
      PointFloat3[] defaultPointFloat3;
      if (data == null)
         defaultPointFloat3 = null;
      else
      {
         try
         {
            defaultPointFloat3 = new ArrayPointFloat3(new Array(data)).getNativeArrayPointFloat3();
         }
         catch(Throwable e)
         {
            throw new Error("failed to coerce the default value");
         }
      }

      NullMask destinationNullMask = _dataMap.getDstNullMask();
      if (nullFieldMask == null)
      {
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultPointFloat3 == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultPointFloat3[0];
               }
               else
                  destinationValues[i] = (PointFloat3)data;
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultPointFloat3 == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultPointFloat3[0];
               }
               else if (data == _null)
               {
                  if (result == null)
                     result = new NullMask(dims);
                  result.setNull(i, true);
               }
               else
                  destinationValues[i] = (PointFloat3)data;
            }
         }
      }
      else
      {
         boolean hasNullMapping = hasNullMapping();
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (PointFloat3)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultPointFloat3 == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultPointFloat3[0];
                  }
                  else
                     destinationValues[i] = (PointFloat3)data;
               }
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (PointFloat3)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultPointFloat3 == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultPointFloat3[0];
                  }
                  else if (data == _null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = (PointFloat3)data;
               }
            }
         }
      }
      return result;
   }

   /**
    * Byte-indexed like the point overloads. Entries and the null mapping must be Dates. The same
    * Date object is stored in every cell that takes the default or the null mapping.
    */
   public NullMask mapValues(Dimensions dims, byte[] indexField,
      NullMask nullFieldMask, Date[] destinationValues)
   {
      int k = dims.calculateProduct();
      NullMask result = null;

      // get the default value if any
      Object data = _dataMap.getDefaultValue();
      Date[] defaultDate;
      if (data == null)
         defaultDate = null;
      else
      {
         try
         {
            defaultDate = new ArrayDate(new Array(data)).getNativeArrayDate();
         }
         catch(Throwable e)
         {
            throw new Error("failed to coerce the default value");
         }
      }

      NullMask destinationNullMask = _dataMap.getDstNullMask();
      if (nullFieldMask == null)
      {
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultDate == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultDate[0];
               }
               else
                  destinationValues[i] = (Date)data;
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               data = get(indexField[i]);
               if (data == null)
               {
                  if (defaultDate == null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = defaultDate[0];
               }
               else if (data == _null)
               {
                  if (result == null)
                     result = new NullMask(dims);
                  result.setNull(i, true);
               }
               else
                  destinationValues[i] = (Date)data;
            }
         }
      }
      else
      {
         boolean hasNullMapping = hasNullMapping();
         if (destinationNullMask == null)
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (Date)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultDate == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultDate[0];
                  }
                  else
                     destinationValues[i] = (Date)data;
               }
            }
         }
         else
         {
            for (int i = 0; i < k; i++)
            {
               if (nullFieldMask.getNull(i))
               {
                  if (hasNullMapping)
                     destinationValues[i] = (Date)getNullMapping();
                  else
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
               }
               else
               {
                  data = get(indexField[i]);
                  if (data == null)
                  {
                     if (defaultDate == null)
                     {
                        if (result == null)
                           result = new NullMask(dims);
                        result.setNull(i, true);
                     }
                     else
                        destinationValues[i] = defaultDate[0];
                  }
                  else if (data == _null)
                  {
                     if (result == null)
                        result = new NullMask(dims);
                     result.setNull(i, true);
                  }
                  else
                     destinationValues[i] = (Date)data;
               }
            }
         }
      }
      return result;
   }

}
