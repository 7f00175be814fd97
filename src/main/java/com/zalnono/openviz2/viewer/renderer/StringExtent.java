package com.zalnono.openviz2.viewer.renderer;

/**
 * A structure with width and height fields that represents the width and
 * height of a string that has been rendered (usually to the screen or to
 * some internal bitmap).
 */
public final class StringExtent
{
   /**
    * Construct a StringExtent object with the specified width and height.
    * 
    * @param width Width of the string.
    * @param height Height of the string.
    */
   public StringExtent( int width, int height )
   {
	  // Values are stored as given, with no check for negative sizes.
	  _width = width;
	  _height = height;
   }

   /**
    * Creates a StringExtent object with the same width and height as the
    * extent provided.
    * 
    * @param extent Extent to copy.
    */
   public StringExtent( StringExtent extent )
   {
	  // A null extent throws NullPointerException. Afterwards the two objects are independent,
	  // since only ints are copied.
	  _width = extent._width;
	  _height = extent._height;
   }

   /**
    * Gets width.
    * 
    * @return Width.
    */
   public int getWidth()
   {
	  return _width;
   }

   /**
    * Gets height.
    * 
    * @return Height.
    */
   public int getHeight()
   {
	  return _height;
   }

   /**
    * Sets width.
    * 
    * @param width Width
    */
   public void setWidth(int width)
   {
	  _width = width;
   }

   /**
    * Sets height.
    * 
    * @param height Height.
    */
   public void setHeight(int height)
   {
	  _height = height;
   }

   /**
    * Both values can change through the setters, so holders of a shared instance see each other's
    * updates.
    */
   private int _width;
   private int _height;
}
