package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.util.Arrays;

/**
 * Immutable count but mutable sizes; each size is kept non-negative by every constructor except
 * the copy constructor, which trusts its source.
 */
public final class Dimensions {



   /**
    * Computes the product of the dimensions.
    * @return product of the dimensions.
    *
    * @see #getProduct
    */
    public int calculateProduct() {
        // An empty Dimensions has product 0, not the empty-product 1, so it counts as holding no
        // values.
        if (_dimensions.length == 0)
            return 0;
        int product = 1;
        for (int i=0; i < _dimensions.length; i++)
            product *= _dimensions[i];
        return product;
    }

   /**
    * Constructs an empty Dimensions object.
    */
   public Dimensions() {
      _dimensions = new int[0];
   }

   /**
    * Constructs a one dimensional Dimensions object.
    * @param dim size of the dimension.
    */
   public Dimensions(int dim) {
      _dimensions = new int[1];
      _dimensions[0] = dim;
      _validate();
   }

   /**
    * Constructs a two dimensional Dimensions object.
    * @param d0 size of the first dimension.
    * @param d1 size of the second dimension.
    */
   public Dimensions(int d0, int d1) {
      _dimensions = new int[2];
      _dimensions[0] = d0;
      _dimensions[1] = d1;
      _validate();
   }

   /**
    * Constructs a three dimensional Dimensions object.
    * @param d0 size of the first dimension.
    * @param d1 size of the second dimension.
    * @param d2 size of the third dimension.
    */
   public Dimensions(int d0, int d1, int d2) {
      _dimensions = new int[3];
      _dimensions[0] = d0;
      _dimensions[1] = d1;
      _dimensions[2] = d2;
      _validate();
   }

   /**
    * Constructs a Dimensions object from an array of dimension sizes.
    * The values referenced by dimensions are copied into Dimensions.
    * @param dims specifies the dimension sizes.
    */
   public Dimensions(int[] dims) {
      if (dims == null)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 37,
             "Null dimensions provided for Dimensions constructor");
      // Cloned so later changes to the caller's array do not alter this object.
      _dimensions = (int[])dims.clone();
      _validate();
   }

   /**
    * Copy constructor.
    * @param dims Dimensions object to copy.
    */
   public Dimensions(com.zalnono.openviz2.fw.Dimensions dims) {
      if (dims == null)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 37,
             "Null dimensions provided for Dimensions constructor");
      // getDimensions already returns a copy, so this clone is a second copy.
      _dimensions = (int[])dims.getDimensions().clone();
   }

  /**
    * Returns true if this Dimensions object has the same number of dimension values as
    * the object provided, and all dimension values are equal to the corresponding values
    * in the object provided.
    * @return boolean indictating whether or not objects are equal.
    */
   public boolean equals(Object other) {
      if (!(other instanceof com.zalnono.openviz2.fw.Dimensions))
         return false;
      com.zalnono.openviz2.fw.Dimensions dim = (com.zalnono.openviz2.fw.Dimensions)other;
      if (dim.getNumDimensions() != _dimensions.length)
         return false;
      for (int i=0; i < _dimensions.length; i++)
         if (_dimensions[i] != dim._dimensions[i])
            return false;
      return true;
   }

   /**
    * Returns a hash code consistent with equals.
    * @return hash code of the dimension values.
    */
   public int hashCode() {
      return Arrays.hashCode(_dimensions);
   }

   /**
    * Returns the value of the dimension at the requested index.
    * @param index index of the dimension.
    * @return value of the dimension.
    */
   public int getDimension(int index) {

      if (index < 0 || index >= _dimensions.length)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 17, "Invalid" +
             " index given for getDimension");
      return _dimensions[index];
   }

   /**
    * Returns all dimensions in the dimensions array.
    * The array returned is a new array, and the values referenced by the
    * array are copied into the new array.
    * @return array containing the values of the dimensions.
    * 
    * @see #getNumDimensions
    */
   public int[] getDimensions() {
      return (int[])_dimensions.clone();
   }

   /**
    * Returns the number of dimensions within the dimensions object.
    * 
    * @return number of dimensions within the dimensions object.
    *
    * @see #getDimensions
    */
   public int getNumDimensions() {
      return _dimensions.length;
   }


   /**
    * Returns the product of the dimensions.
    * 
    * @return product of the dimensions.
    *
    * @see #calculateProduct
    *
    */
   public final long getProduct() {
      // Computed in long arithmetic; an empty Dimensions has product 0, as in calculateProduct.
      if (_dimensions.length == 0)
         return 0;
      long product = 1;
      for (int i=0; i < _dimensions.length; i++)
         product *= _dimensions[i];
      return product;
   }



   /**
    * Sets the value of the dimension at the specified index.
    * @param index index value of the dimension to change.
    * @param value new value of the dimension.
    * 
    * @see #getDimension
    */
   public void setDimension(int index, int value) {
      if (index < 0 || index >= _dimensions.length)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 25, "Invalid" +
             " index given for setDimension");
      if (value < 0)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 26,
             "Negative value given for setDimension");
      _dimensions[index] = value;
   }

   /**
    * Sets the number of dimensions.  Can be called only once.
    * All dimension values are automatically set to "1".
    * 
    * @param numDimensions number of dimensions to set.
    *
    * @see #getNumDimensions
    */
   public void setNumDimensions(int numDimensions) {
      // Only an empty object, for example from the no-argument constructor, may be given a
      // dimension count.
      if (_dimensions.length > 0)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 31, "setNumDimensions" +
             " may be called only once per object");
      if (numDimensions < 1)
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 27, "setNumDimensions" +
             " must be called with a positive number");
      _dimensions = new int[numDimensions];
      // Every size starts at 1, so the product is 1 until sizes are set.
      for (int i=0; i < numDimensions; i++)
         _dimensions[i] = 1;
   }



   public String toString() {

       String rep = "{";
       // Prints in reverse order, last dimension first; e.g. sizes {2,3,4} print as "{4,3,2}".
       for(int i = _dimensions.length-1; i >= 0; i--){

           rep+=_dimensions[i];
           if(i > 0) rep+=",";
       }

       return rep+"}";
   }

    private void _validate() {
        for (int i=0; i < _dimensions.length; i++)
            if (_dimensions[i] < 0)
                throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 16,
                    "Dimension may not be negative");
    }

    int[] _dimensions;
}
