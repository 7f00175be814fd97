package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.IField;

import java.awt.Color;

/**
 * Contract for builders of beveled rectangles, cylinders and pyramids.
 */
public interface IBeveledShapes
{
	/**
	* Set the number of tessellations (triangle and truncated cylinders)
	* per quarter for the shape.
	*/
	public void setTesselations(int numTesselations);
	/**
	* Set the if the bevel mode (bevel on or off) for the top,
	* bottom, right, and front of the element
	*/
	public void setBevelMode(BeveledShapes.BevelMode bevelFlag, boolean mode);
	/**
	* Set the if the bevel smoothed or flat
	* @param bevelPre73 Set if bevels are smoothed or flat
	*			true	- Flat
	*			false	- Smoothed
	*/
	public void setBevelSmooth(boolean bevelPre73);
	/**
	* Set the RenderMode (wireframe, hidden line, and shaded)
	*/
	public void setRenderMode(BeveledShapes.RenderMode renderMode, BeveledShapes.RenderMode edgeMode);
	
	/**
	* Set the RenderMode (wireframe, hidden line, and shaded)
	*/
	public void setRenderMode(BeveledShapes.RenderMode renderMode, boolean flat);
	
	/**
	* Set the order of the triangle verticies.
	*/
	public void SetAxisOrder(AxisOrderEnum axisOrder);
	/**
	* Set the matrix that is used to convert the normalized element to a specific size.
	*/
	public void setScaleMatrix(Matrix4x4 scaleMatrix);
	/**
	* Set the array used for painting or coloring the geometry
	* @param valueArray Array of the scalar data to be converted to colors
	*/
	public void setColor(Array valueArray, NullMask nullMask);
	/**
	 * Fixes the element's position and size, its bevel size and the scale factors before the
	 * generate methods are called.
	 */
	public void setDimensions(double x0, double y0, double height, double width, double bevelHeight, double bevelWidth, double scaleX, double scaleY);
	/**
	* Add a line set based on a bounding box to the field.
	* Geometry components must be initialized before calling this method.
	*/
	public void generateRectangle(Color color, double lineWeight, boolean activeBevelFlag, boolean episilon);
	
	/**
	 * Returns the field that the generate methods have filled.
	 */
	public IField getField();
	
	/**
	 * Adds a cylinder to the field; the flags choose whether it gets end caps and bevels.
	 */
	public void generateCylinder(double lineWeight, boolean cap, boolean bevel);
	
	/**
	 * Adds a truncated pyramid to the field; the flags choose whether it gets end caps and bevels.
	 */
	public void generateTruncatedPyramid(double lineWeight, boolean cap, boolean bevel);

}
