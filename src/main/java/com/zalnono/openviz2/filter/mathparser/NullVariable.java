/*
 * Read-only variable that always yields a null Value. Every index returns the single Value made in
 * the constructor, and the reported type is the Null class. Requests to change type or dimensions
 * or to allocate storage return false, and setValue throws.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

public class NullVariable implements VariableInterface
{
   Value _null;

   public NullVariable()
   {
      _null = new Value();
   }

   public Class getType()
   {      
      // Resolves the Null class by name on first use and caches it in a static field; a missing
      // class becomes NoClassDefFoundError.
      if(class$com$avs$openviz2$filter$mathparser$Null == null)
      {
         class$com$avs$openviz2$filter$mathparser$Null = class$("com.zalnono.openviz2.filter.mathparser.Null");
      }
      return class$com$avs$openviz2$filter$mathparser$Null;
   }

   public boolean setType(Class t)
   {
      return false;
   }

   public Dimensions getDimensions()
   {
      return null;
   }

   public boolean setDimensions(Dimensions dim)
   {
      return false;
   }

   public boolean allocStorage()
   {
      return false;
   }

   public void evaluationFinished()
   {
   }

   public boolean isReadable()
   {
      return true;
   }

   public boolean isWriteable()
   {
      return false;
   }

   public boolean areDimsFixed()
   {
      return false;
   }

   public void setValue(int index,Value v) throws Exception
   {
      throw new Exception("the null variable is read only");
   }

   public Value getValue(int index) throws Exception
   {
      return _null;
   }

   public void keepCurrentValues()
   {
   }

   public void cleanup()
   {
   }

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

   static Class class$com$avs$openviz2$filter$mathparser$Null;
}
