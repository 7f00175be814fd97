/*
 * Holds an intermediate result of the math parser as a typed array that is first written element
 * by element and then read back. A caller sets the element type and dimensions and calls
 * allocStorage, which creates a WriteVariable of the matching array type. The caller fills it with
 * setValue, then calls evaluationFinished, which wraps the written DataArray in a ReadVariable
 * that getValue reads from. Nulls are recorded in a NullMask that is created only when a null is
 * written and attached to the DataArray at the end. The element types handled are the six
 * primitive numeric types plus String, PointFloat2, PointFloat3, Color and Date, each matched by
 * Class identity.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Array;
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
import com.zalnono.openviz2.fw.field.IDataArray;

import java.awt.Color;
import java.util.Date;

/**
 * Reports itself as readable and writeable with unfixed dimensions, so the type and dimensions may
 * be set again before each allocStorage.
 */
class TemporaryVariable implements VariableInterface
   {
   public Class getType() 
      {
      return _typeToCreate;
      }
   
   /**
    * Stored without checking; an unsupported type shows up only when allocStorage returns false.
    * Primitive types must be given as their TYPE constants such as int.class, because
    * Integer.class matches no branch.
    */
   public boolean setType(Class type) 
      {
      _typeToCreate = type;
      return true;
      }
   
   public Dimensions getDimensions() 
      {
      return _dimensions;
      }
   
   /**
    * Takes effect at the next allocStorage; null there means a single element.
    */
   public boolean setDimensions(Dimensions dims) 
      {
      _dimensions = dims;
      return true;
      }
   
   /**
    * One-shot flag: it stops the next allocStorage from dropping the current read storage, and
    * evaluationFinished clears it again.
    */
   public void keepCurrentValues() 
      {
      _keep = true;
      }
   
   /**
    * Creates fresh write storage for the current type and dimensions and reports success. The read
    * storage from the previous evaluation survives only if keepCurrentValues was called since the
    * last evaluationFinished.
    */
   public boolean allocStorage() 
      {
      Dimensions dims = null;
      // With the flag set, getValue keeps returning the previous results while the new write
      // storage is filled.
      if (! _keep) 
         _readVariable = null;
      // Without dimensions the storage holds one element, which getValue then returns for every
      // index.
      if (_dimensions == null) 
         dims = new Dimensions(1);
      else 
         dims = new Dimensions(_dimensions);
      // An unsupported type throws inside the try and becomes a false return; a typed constructor
      // that throws an Exception also gives false. loadClass failures are Errors, which this catch
      // does not absorb.
      try 
         {
         // Primitive types are compared with their TYPE constants, object types with Class objects
         // cached by loadClass.
         if (_typeToCreate == Byte.TYPE) 
            _writeVariable = new ByteWriteVariable(dims);
         else if (_typeToCreate == Short.TYPE) 
            _writeVariable = new ShortWriteVariable(dims);
         else if (_typeToCreate == Integer.TYPE) 
            _writeVariable = new IntegerWriteVariable(dims);
         else if (_typeToCreate == Long.TYPE) 
            _writeVariable = new LongWriteVariable(dims);
         else if (_typeToCreate == Float.TYPE) 
            _writeVariable = new FloatWriteVariable(dims);
         else if (_typeToCreate == Double.TYPE) 
            _writeVariable = new DoubleWriteVariable(dims);
         else if (_typeToCreate == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) 
            _writeVariable = new StringWriteVariable(dims);
         else if (_typeToCreate == (pointFloat2Class == null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) 
            _writeVariable = new PointFloat2WriteVariable(dims);
         else if (_typeToCreate == (pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) 
            _writeVariable = new PointFloat3WriteVariable(dims);
         else if (_typeToCreate == (colorClass == null ? (colorClass = loadClass("java.awt.Color")) : colorClass)) 
            _writeVariable = new ColorWriteVariable(dims);
         else if (_typeToCreate == (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass)) 
            _writeVariable = new DateWriteVariable(dims);
         else 
            throw new Exception("internal error");
         return true;
         }
       catch(Exception ex) 
         {
         return false;
         }
      }
   
   /**
    * Must follow a successful allocStorage, since it dereferences _writeVariable.
    */
   public void evaluationFinished() 
      {
      // The mask has to be attached before wrapping, because ReadVariable reads the mask from the
      // DataArray only once, in its constructor.
      _writeVariable.evaluateNull();
      // From here on getValue sees the freshly written values and no longer the previous ones.
      _readVariable = new ReadVariable(_writeVariable);
      // Further setValue calls need a new allocStorage after this.
      _writeVariable = null;
      _keep = false;
      }
   
   public boolean isReadable() 
      {
      return true;
      }
   
   public boolean isWriteable() 
      {
      return true;
      }
   
   public boolean areDimsFixed() 
      {
      return false;
      }
   
   /**
    * Conversion of the Value to the element type is done by the typed WriteVariable chosen in
    * allocStorage.
    */
   public void setValue(int index, Value value) 
      throws Exception  
      {
      _writeVariable.setValue(index,value);
      }
   
   /**
    * Reads only what the last evaluationFinished published, not what setValue has written since;
    * at least one evaluationFinished must have run.
    */
   public Value getValue(int index) 
      throws Exception  
      {
      // A single stored value is broadcast: when the read storage holds one value, getValue(5) and
      // getValue(0) both return element 0.
      if (_readVariable.getNumValues() == 1) 
         index = 0;
      return _readVariable.getValue(index);
      }
   
   /**
    * Returns the object to its unconfigured state; setType, and setDimensions if needed, must be
    * called again before allocStorage.
    */
   public void cleanup() 
      {
      _writeVariable = null;
      _readVariable = null;
      _keep = false;
      _typeToCreate = null;
      _dimensions = null;
      }
   
   /**
    * Writes bytes; each typed writer below repeats this pattern with its own array type and Value
    * conversion.
    */
   static class ByteWriteVariable extends WriteVariable
      {
      /**
       * Field initializers run after the WriteVariable constructor, so _dataArray is already set
       * and this cast picks up the ArrayByte passed to super.
       */
      ArrayByte _array = (ArrayByte)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         // The mask is created on the first null and sized like the array; a later non-null write
         // to the same index does not clear that index's flag.
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.byteValue());
         }
      ByteWriteVariable(Dimensions dims)
           {
           super(new ArrayByte(dims));
           }
      } 
   
   /**
    * Writes shorts through Value.shortValue, with the same lazy null mask.
    */
   static class ShortWriteVariable extends WriteVariable
      {
      ArrayShort _array = (ArrayShort)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.shortValue());
         }
      ShortWriteVariable(Dimensions dims)
           {
           super(new ArrayShort(dims));
           }
      } 
   
   /**
    * Writes ints through Value.intValue, with the same lazy null mask.
    */
   static class IntegerWriteVariable extends WriteVariable
      {
      ArrayInt _array = (ArrayInt)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.intValue());
         }
      IntegerWriteVariable(Dimensions dims)
           {
           super(new ArrayInt(dims));
           }
      } 
   
   /**
    * Writes longs through Value.longValue, with the same lazy null mask.
    */
   static class LongWriteVariable extends WriteVariable
      {
      ArrayLong _array = (ArrayLong)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.longValue());
         }
      LongWriteVariable(Dimensions dims)
           {
           super(new ArrayLong(dims));
           }
      } 
   
   /**
    * Writes floats through Value.floatValue, with the same lazy null mask.
    */
   static class FloatWriteVariable extends WriteVariable
      {
      ArrayFloat _array = (ArrayFloat)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.floatValue());
         }
      FloatWriteVariable(Dimensions dims)
           {
           super(new ArrayFloat(dims));
           }
      } 
   
   /**
    * Writes doubles through Value.doubleValue, with the same lazy null mask.
    */
   static class DoubleWriteVariable extends WriteVariable
      {
      ArrayDouble _array = (ArrayDouble)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.doubleValue());
         }
      DoubleWriteVariable(Dimensions dims)
           {
           super(new ArrayDouble(dims));
           }
      } 
   
   /**
    * Writes strings through Value.StringValue, with the same lazy null mask.
    */
   static class StringWriteVariable extends WriteVariable
      {
      ArrayString _array = (ArrayString)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.StringValue());
         }
      StringWriteVariable(Dimensions dims)
           {
           super(new ArrayString(dims));
           }
      } 
   
   /**
    * Writes PointFloat2 values through Value.PointFloat2Value, with the same lazy null mask.
    */
   static class PointFloat2WriteVariable extends WriteVariable
      {
      ArrayPointFloat2 _array = (ArrayPointFloat2)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.PointFloat2Value());
         }
      PointFloat2WriteVariable(Dimensions dims)
           {
           super(new ArrayPointFloat2(dims));
           }
      } 
   
   /**
    * Writes PointFloat3 values through Value.PointFloat3Value, with the same lazy null mask.
    */
   static class PointFloat3WriteVariable extends WriteVariable
      {
      ArrayPointFloat3 _array = (ArrayPointFloat3)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.PointFloat3Value());
         }
      PointFloat3WriteVariable(Dimensions dims)
           {
           super(new ArrayPointFloat3(dims));
           }
      } 
   
   /**
    * Writes Color values through Value.ColorValue, with the same lazy null mask.
    */
   static class ColorWriteVariable extends WriteVariable
      {
      ArrayColor _array = (ArrayColor)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.ColorValue());
         }
      ColorWriteVariable(Dimensions dims)
           {
           super(new ArrayColor(dims));
           }
      } 
   
   /**
    * Writes Date values through Value.DateValue, with the same lazy null mask.
    */
   static class DateWriteVariable extends WriteVariable
      {
      ArrayDate _array = (ArrayDate)_dataArray.getValues();
   
   void setValue(int index, Value value)
      throws Exception 
         {
         if(value.isNull())
            {
            if(_nullMask == null)
               _nullMask = new NullMask(_array.getDimensions());

            _nullMask.setNull(index, true);
            }
         else
            _array.setValue(index, value.DateValue());
         }
      DateWriteVariable(Dimensions dims)
           {
           super(new ArrayDate(dims));
           }
      } 
   
   /**
    * Base of the typed writers: owns the DataArray around the typed array and the optional
    * NullMask that setValue fills.
    */
   abstract static class WriteVariable
      {
      protected DataArray _dataArray;
      protected NullMask _nullMask;
   
      /**
       * Each subclass passes a new typed array, so the DataArray's data class later tells
       * ReadVariable which element type it holds.
       */
      WriteVariable(Array dataArray) 
            {
            _dataArray = new DataArray(dataArray);
            _nullMask = null;
            }
   
   Class getType()
            {
            return _dataArray.getDataClass();
            }
   
   DataArray getDataArray()
            {
            return _dataArray;
            }
   
   abstract void setValue(int index, Value value)
            throws Exception ;
      /**
       * Attaches the mask only if at least one null was written; otherwise the DataArray is left
       * without a mask.
       */
      void evaluateNull() 
            {
            if(_nullMask != null)
               _dataArray.setNullMask(_nullMask);
            }
      }
   
   /**
    * Read side of a DataArray: caches its values array, retyped to the matching Array subclass,
    * and its null mask, and returns elements as Value objects.
    */
   static class ReadVariable
      {
      protected IDataArray _dataArray;
      protected Array _valueArray;
      protected NullMask _nullMask;
   
      /**
       * Accepts any IDataArray; evaluationFinished uses the constructor that takes a
       * WriteVariable.
       */
      ReadVariable(IDataArray dataArray) 
            {
            _dataArray = dataArray;
            initializeArrays();
            }
   
      ReadVariable(WriteVariable writeVariable) 
            {
            _dataArray = writeVariable.getDataArray();
            initializeArrays();
            }
   
   /**
    * Values and mask are captured once here, so a mask attached to the DataArray later is not seen
    * by this reader.
    */
   void initializeArrays() 
            {
            Array arr = _dataArray.getValues();
            _nullMask = _dataArray.getNullMask();
            _valueArray = null;
            // With no values, or a data class outside the supported set, _valueArray stays null.
            if(arr != null)
               {
               if(getType() == Byte.TYPE)
                  _valueArray = new ArrayByte(arr);
               else if(getType() == Short.TYPE)
                  _valueArray = new ArrayShort(arr);
               else if(getType() == Integer.TYPE)
                  _valueArray = new ArrayInt(arr);
               else if(getType() == Long.TYPE)
                  _valueArray = new ArrayLong(arr);
               else if(getType() == Float.TYPE)
                  _valueArray = new ArrayFloat(arr);
               else if(getType() == Double.TYPE)
                  _valueArray = new ArrayDouble(arr);
               else if(getType() == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
                  _valueArray = new ArrayString(arr);
               else if(getType() == (pointFloat2Class == null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class))
                  _valueArray = new ArrayPointFloat2(arr);
               else if(getType() == (pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class))
                  _valueArray = new ArrayPointFloat3(arr);
               else if(getType() == (colorClass == null ? (colorClass = loadClass("java.awt.Color")) : colorClass))
                  _valueArray = new ArrayColor(arr);
               else if(getType() == (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass))
                  _valueArray = new ArrayDate(arr);
               } 
            }
   
   /**
    * getValue in the outer class uses this count to decide whether a single value is broadcast.
    */
   int getNumValues()
            {
            return _dataArray.getNumValues();
            }
   
   Dimensions getDimensions()
            {
            return _dataArray.getDimensions();
            }
   
   Class getType()
            {
            return _dataArray.getDataClass();
            }
   
   IDataArray getDataArray()
            {
            return _dataArray;
            }
   
   /**
    * Dispatches on the data class to the typed getter; a type outside the supported set throws.
    */
   Value getValue(int index) 
            throws Exception 
            {
            if(getType() == Byte.TYPE)
               return getByteValue(index);
            else if(getType() == Short.TYPE)
               return getShortValue(index);
            else if(getType() == Integer.TYPE)
               return getIntegerValue(index);
            else if(getType() == Long.TYPE)
               return getLongValue(index);
            else if(getType() == Float.TYPE)
               return getFloatValue(index);
            else if(getType() == Double.TYPE)
               return getDoubleValue(index);
            else if(getType() == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass))
               return getStringValue(index);
            else if(getType() == (pointFloat2Class == null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class))
               return getPointFloat2Value(index);
            else if(getType() == (pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class))
               return getPointFloat3Value(index);
            else if(getType() == (colorClass == null ? (colorClass = loadClass("java.awt.Color")) : colorClass))
               return getColorValue(index);
            else if(getType() == (dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass))
               return getDateValue(index);
            else
               throw new Exception("internal error");
            }
   
   /**
    * The null mask wins over the stored number: a masked index returns an empty Value whatever the
    * array holds.
    */
   Value getByteValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               byte pod = ((ArrayByte)_valueArray).getValue(index);
               return new Value(pod);
               }
   
   Value getShortValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               short pod = ((ArrayShort)_valueArray).getValue(index);
               return new Value(pod);
               }
   
   Value getIntegerValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               int pod = ((ArrayInt)_valueArray).getValue(index);
               return new Value(pod);
               }
   
   Value getLongValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               long pod = ((ArrayLong)_valueArray).getValue(index);
               return new Value(pod);
               }
   
   Value getFloatValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               float pod = ((ArrayFloat)_valueArray).getValue(index);
               return new Value(pod);
               }
   
   Value getDoubleValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               double pod = ((ArrayDouble)_valueArray).getValue(index);
               return new Value(pod);
               }
   
   /**
    * For object types a stored null element also yields an empty Value, even without a mask entry.
    */
   Value getStringValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               String pod = ((ArrayString)_valueArray).getValue(index);
               if(pod == null)
                  return new Value(); //null value
               else
                  return new Value(pod);
               }
   
   /**
    * Null handling as for strings: mask first, then a null element.
    */
   Value getPointFloat2Value(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               PointFloat2 pod = ((ArrayPointFloat2)_valueArray).getValue(index);
               if(pod == null)
                  return new Value(); //null value
               else
                  return new Value(pod);
               }
   
   /**
    * Null handling as for strings: mask first, then a null element.
    */
   Value getPointFloat3Value(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               PointFloat3 pod = ((ArrayPointFloat3)_valueArray).getValue(index);
               if(pod == null)
                  return new Value(); //null value
               else
                  return new Value(pod);
               }
   
   /**
    * Null handling as for strings: mask first, then a null element.
    */
   Value getColorValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               Color pod = ((ArrayColor)_valueArray).getValue(index);
               if(pod == null)
                  return new Value(); //null value
               else
                  return new Value(pod);
               }
   
   /**
    * Null handling as for strings: mask first, then a null element.
    */
   Value getDateValue(int index)
            throws Exception 
               {
               if((_nullMask != null) && _nullMask.getNull(index))
                  return new Value(); //null value

               Date pod = ((ArrayDate)_valueArray).getValue(index);
               if(pod == null)
                  return new Value(); //null value
               else
                  return new Value(pod);
               }
      }
   
   /**
    * Requested element type, compared by identity in allocStorage.
    */
   Class _typeToCreate;
   /**
    * Requested shape; null means a single element.
    */
   Dimensions _dimensions;
   /**
    * Set only between allocStorage and evaluationFinished.
    */
   WriteVariable _writeVariable = null;
   /**
    * Published results; null before the first evaluationFinished, after cleanup, and after
    * allocStorage without keepCurrentValues.
    */
   ReadVariable _readVariable = null;
   boolean _keep = false;
   /**
    * Lazily filled Class caches shared by all instances and nested classes; each is loaded on its
    * first comparison.
    */
   static Class stringClass;
   static Class pointFloat2Class;
   static Class pointFloat3Class;
   static Class colorClass;
   static Class dateClass;
   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the catch of Exception
    * in allocStorage lets it through.
    */
   static Class loadClass(String className)
      {
      Class theClass = null;
      try 
         {
         theClass = Class.forName(className);
         }
       catch(ClassNotFoundException cnfe)
          {
          throw new NoClassDefFoundError(cnfe.getMessage());
          }
      return theClass;
      }
   
   }
