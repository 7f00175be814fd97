/*
 * Holds a collection of data arrays that a formula may read and write by array index.
 * setAllVariables wraps each incoming array in a proxy and stores it as a read variable. A write
 * first records the target index through checkArrayIndexForWriting and takes a type and
 * dimensions. allocStorage then builds a typed write buffer, setValue fills it, and
 * evaluationFinished turns the buffer into a read variable that replaces the entry at that index
 * or is appended. getDataArrayCollection gathers the stored arrays into a new collection, and
 * cleanup resets all state.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.ProxyDataArray;

import java.util.Vector;

public class OutputIndexedVariable implements IndexedVariableInterface
{
   /**
    * Read variables, one per array, in index order; the target entry is null between allocStorage
    * and evaluationFinished unless keepCurrentValues was called.
    */
   Vector _variables;
   /**
    * Buffer for the array being written; set by allocStorage and cleared by evaluationFinished and
    * cleanup.
    */
   TemporaryVariable.WriteVariable _writeVariable;

   Class _typeToCreate;
   /**
    * Target index recorded by checkArrayIndexForWriting and used by allocStorage and
    * evaluationFinished.
    */
   int _arrayIndex;
   /**
    * Set by keepCurrentValues so that allocStorage leaves the old entry in place; cleared by
    * evaluationFinished and cleanup.
    */
   boolean _keep;

   boolean _dimensionsFixed;
   Dimensions _dimensions;

   public OutputIndexedVariable()
   {
      _variables = new Vector();
      _dimensions = null;
      _writeVariable = null;
      _dimensionsFixed = false;
      _keep = false;
      _arrayIndex = 0;
   }

   public void fixDimensions(Dimensions dim)
   {
      _dimensions = dim;
      _dimensionsFixed = true;
   }

   /**
    * The argument must be an IDataArrayCollection, or the cast throws ClassCastException. Each
    * array is wrapped in a ProxyDataArray carrying the array's own tag, which
    * getDataArrayCollection later returns.
    */
   public void setAllVariables(Object allVars) throws Exception
   {
      //we should be getting an IDataArrayCollection, don't need to check
      //if it fails than it is a serious error

      IDataArrayCollection dataArrays = (IDataArrayCollection) allVars;

      int numArrays = dataArrays.getNumDataArrays();

      //destroy the old variables as we need to recreate
      //the data arrays with the proper tags so they
      //can be written back out

      _variables.removeAllElements();

      for(int x = 0; x < numArrays; x++)
      {
         IDataArray dataArray = dataArrays.getDataArray(x);
         ProxyDataArray proxyArray = new ProxyDataArray(dataArray,dataArray.getTag());

         TemporaryVariable.ReadVariable rv = new TemporaryVariable.ReadVariable(proxyArray);
         _variables.addElement(rv);
      }
   }

   /**
    * Returns a new collection holding the array of each stored entry, in index order.
    */
   public IDataArrayCollection getDataArrayCollection()
   {
      DataArrayCollection result = new DataArrayCollection();

      for(int x = 0; x < _variables.size(); x++)
      {
         TemporaryVariable.ReadVariable v = (TemporaryVariable.ReadVariable) _variables.elementAt(x);
         IDataArray da = v.getDataArray();
         result.addDataArray(da);
      }

      return result;
   }

   public Object getAllVariables() throws Exception
   {
      return getDataArrayCollection();
   }

   public Class getType(int index)
   {
      TemporaryVariable.ReadVariable v = (TemporaryVariable.ReadVariable) _variables.elementAt(index);
      return v.getType();
   }

   /**
    * Every index gets the same shared dimensions; the index argument is ignored.
    */
   public Dimensions getDimensions(int index)
   {
      return _dimensions;
   }

   /**
    * The index is recorded even when it is rejected. The valid range is 0 to size inclusive, where
    * size means a new array will be appended: with 3 arrays, index 3 passes and index 4 fails.
    */
   public boolean checkArrayIndexForWriting(int index)
   {
      _arrayIndex = index;

      if((index >= 0) && (index <= _variables.size()))
         return true;
      else
         return false;
   }

   public boolean setType(Class t)
   {
      _typeToCreate = t;
      return true;
   }

   /**
    * With fixed dimensions, the new ones replace the stored ones only when checkDimensions accepts
    * them; otherwise any dimensions are taken.
    */
   public boolean setDimensions(Dimensions dim)
   {
      if(_dimensionsFixed)
      {
         boolean valid = ValueSpec.checkDimensions(dim,_dimensions);

         if(valid)
            _dimensions = dim;

         return valid;
      }
      else
      {
         _dimensions = dim;
         return true;
      }
   }

   public void keepCurrentValues()
   {
      _keep = true;
   }

   /**
    * Unless keepCurrentValues was called, the existing entry at the target index is set to null
    * first. Storage uses new Dimensions(1) when no dimensions were set, otherwise a copy of the
    * current ones. The buffer class is chosen by exact match on the type given to setType, and any
    * other type returns false without creating a buffer.
    */
   public boolean allocStorage()
   {
      if(!_keep)
         if(checkArrayIndexForReading(_arrayIndex))
            _variables.setElementAt(null,_arrayIndex);

      Dimensions dims;

      if(_dimensions == null)
         dims = new Dimensions(1);
      else
         dims = new Dimensions(_dimensions);

      //TABLE: Primitive types supported by the MathParser

      if(_typeToCreate == byte.class)
         _writeVariable = new TemporaryVariable.ByteWriteVariable(dims);
      else
         if(_typeToCreate == short.class)
            _writeVariable = new TemporaryVariable.ShortWriteVariable(dims);
         else
            if(_typeToCreate == int.class)
               _writeVariable = new TemporaryVariable.IntegerWriteVariable(dims);
            else
               if(_typeToCreate == long.class)
                  _writeVariable = new TemporaryVariable.LongWriteVariable(dims);
               else
                  if(_typeToCreate == float.class)
                     _writeVariable = new TemporaryVariable.FloatWriteVariable(dims);
                  else
                     if(_typeToCreate == double.class)
                        _writeVariable = new TemporaryVariable.DoubleWriteVariable(dims);
                     else
                        if(_typeToCreate == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String))
                           _writeVariable = new TemporaryVariable.StringWriteVariable(dims);
                        else
                           if(_typeToCreate == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2))
                              _writeVariable = new TemporaryVariable.PointFloat2WriteVariable(dims);
                           else
                              if(_typeToCreate == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3))
                                 _writeVariable = new TemporaryVariable.PointFloat3WriteVariable(dims);
                              else
                                 if(_typeToCreate == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color))
                                    _writeVariable = new TemporaryVariable.ColorWriteVariable(dims);
                                 else
                                    if(_typeToCreate == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date))
                                       _writeVariable = new TemporaryVariable.DateWriteVariable(dims);
                                    else
                                       return false;

      return true;
   }

   /**
    * Must follow allocStorage, which creates the buffer used here. The finished buffer is stored
    * at the target index if that index exists, else appended: with 2 arrays, index 1 replaces and
    * index 2 appends.
    */
   public void evaluationFinished()
   {
      //finish off the array with a null evaluation
      _writeVariable.evaluateNull();

      //create a read variable with the data and cast it off
      TemporaryVariable.ReadVariable rv = new TemporaryVariable.ReadVariable(_writeVariable);
      _writeVariable = null;

      if(checkArrayIndexForReading(_arrayIndex))
         _variables.setElementAt(rv,_arrayIndex);
      else
         _variables.addElement(rv);

      // reset this object so other indexing can be done
      _keep = false;
   }

   public boolean isReadable(int index)
   {
      return true;
   }

   public boolean isWriteable(int index)
   {
      return true;
   }

   public boolean areDimsFixed()
   {
      return _dimensionsFixed;
   }

   public void setValue(int index,Value v) throws Exception
   {
      _writeVariable.setValue(index,v);
   }

   /**
    * index selects the array and linear_index the element inside it.
    */
   public Value getValue(int index,int linear_index) throws Exception
   {
      TemporaryVariable.ReadVariable v = (TemporaryVariable.ReadVariable) _variables.elementAt(index);
      return v.getValue(linear_index);
   }

   public boolean checkArrayIndexForReading(int index)
   {
      if((index >= 0) && (index < _variables.size()))
         return true;
      else
         return false;
   }

   public void cleanup()
   {
      _variables.removeAllElements();
      _writeVariable = null;
      _typeToCreate = null;
      _arrayIndex = 0;
      _keep = false;
      _dimensions = null;
      _dimensionsFixed = false;
   }

   /**
    * Resolves a class by name for the type checks in allocStorage, caching it in the static fields
    * below; a missing class becomes NoClassDefFoundError.
    */
   static Class class$(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static Class class$java$lang$String;
   static Class class$com$avs$openviz2$fw$PointFloat2;
   static Class class$com$avs$openviz2$fw$PointFloat3;
   static Class class$java$awt$Color;
   static Class class$java$util$Date;
}
