/*
 * Write-only variable that receives a formula's result. During an assignment setDimensions and
 * setType record the shape and type, and allocStorage creates a typed write buffer from them.
 * setValue fills the buffer per element, evaluationFinished closes it with a null evaluation, and
 * getDataArray hands out the buffer's data. Reads throw, and cleanup clears the type, buffer and
 * dimensions so the object can be reused.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArray;

//this variable contains the result of a formula

public class OutputVariable implements VariableInterface
{
   /**
    * Null until allocStorage succeeds; getType, setValue and evaluationFinished use it directly.
    */
   TemporaryVariable.WriteVariable _outputVariable;
   /**
    * Type recorded by setType and read only when allocStorage picks the buffer.
    */
   Class _typeToCreate;
   Dimensions _dimensions;
   /**
    * Set by fixDimensions; after that, new dimensions must pass checkDimensions against the fixed
    * ones.
    */
   boolean _dimensionsFixed;

   public OutputVariable()
   {
      _dimensions = null;
      _dimensionsFixed = false;
      _outputVariable = null;
   }

   public void fixDimensions(Dimensions dim)
   {
      _dimensions = dim;
      _dimensionsFixed = true;
   }

   public Class getType()
   {
      return _outputVariable.getType();
   }

   /**
    * Any type is accepted here; an unsupported one is only caught by allocStorage, which then
    * returns false.
    */
   public boolean setType(Class t)
   {
      //just say that it's true, that way the variable value spec
      //can adjust to the right type on the rhs during assignment

      _typeToCreate = t;
      return true;
   }

   public Dimensions getDimensions()
   {
      return _dimensions;
   }

   /**
    * With fixed dimensions, the new ones replace the stored ones only when checkDimensions accepts
    * them; otherwise any dimensions are taken and true is returned.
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

   /**
    * Does nothing, because this variable can't be read, so there are no old values to keep.
    */
   public void keepCurrentValues()
   {
   }

   /**
    * Uses new Dimensions(1) when no dimensions were set, else a copy of the current ones. The
    * buffer class is chosen by exact match on the recorded type. An unmatched type throws
    * internally and, like any exception from a buffer constructor, makes this return false.
    */
   public boolean allocStorage()
   {
      Dimensions dims;

      if(_dimensions == null)
         dims = new Dimensions(1);
      else
         dims = new Dimensions(_dimensions);

      try
      {
         if(_typeToCreate == byte.class)
            _outputVariable = new TemporaryVariable.ByteWriteVariable(dims);
         else
            if(_typeToCreate == short.class)
               _outputVariable = new TemporaryVariable.ShortWriteVariable(dims);
            else
               if(_typeToCreate == int.class)
                  _outputVariable = new TemporaryVariable.IntegerWriteVariable(dims);
               else
                  if(_typeToCreate == long.class)
                     _outputVariable = new TemporaryVariable.LongWriteVariable(dims);
                  else
                     if(_typeToCreate == float.class)
                        _outputVariable = new TemporaryVariable.FloatWriteVariable(dims);
                     else
                        if(_typeToCreate == double.class)
                           _outputVariable = new TemporaryVariable.DoubleWriteVariable(dims);
                        else
                           if(_typeToCreate == (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String))
                              _outputVariable = new TemporaryVariable.StringWriteVariable(dims);
                           else
                              if(_typeToCreate == (class$com$avs$openviz2$fw$PointFloat2 == null ? (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")) : class$com$avs$openviz2$fw$PointFloat2))
                                 _outputVariable = new TemporaryVariable.PointFloat2WriteVariable(dims);
                              else
                                 if(_typeToCreate == (class$com$avs$openviz2$fw$PointFloat3 == null ? (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")) : class$com$avs$openviz2$fw$PointFloat3))
                                    _outputVariable = new TemporaryVariable.PointFloat3WriteVariable(dims);
                                 else
                                    if(_typeToCreate == (class$java$awt$Color == null ? (class$java$awt$Color = class$("java.awt.Color")) : class$java$awt$Color))
                                       _outputVariable = new TemporaryVariable.ColorWriteVariable(dims);
                                    else
                                       if(_typeToCreate == (class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date))
                                          _outputVariable = new TemporaryVariable.DateWriteVariable(dims);
                                       else
                                          throw new Exception("internal error");
      }
      catch(Exception e)
      {
         return false;
      }

      return true;
   }

   /**
    * Requires a successful allocStorage; it closes the buffer with a null evaluation.
    */
   public void evaluationFinished()
   {
      _outputVariable.evaluateNull();
   }

   public boolean isReadable()
   {
      return false;
   }

   public boolean isWriteable()
   {
      return true;
   }

   public boolean areDimsFixed()
   {
      return _dimensionsFixed;
   }

   public void setValue(int index,Value v) throws Exception
   {
      _outputVariable.setValue(index,v);
   }

   public Value getValue(int index) throws Exception
   {
      throw new Exception("variable is write only");
   }

   /**
    * Returns null before allocStorage or after cleanup, otherwise the buffer's data array.
    */
   public DataArray getDataArray()
   {
      if(_outputVariable == null)
         return null;
      else
         return _outputVariable.getDataArray();
   }

   public void cleanup()
   {
      _typeToCreate = null;
      _outputVariable = null;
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
