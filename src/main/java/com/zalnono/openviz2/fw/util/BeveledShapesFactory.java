package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.IField;

import java.awt.Color;

/**
 * <code>BeveledShapesFactory</code> serves as a factory for IBeveledShapes builders.
 * It returns either a <code>BeveledShapes</code> object or a fallback implementation
 * based on <code>ShapeBuilder</code>.
 */
public class BeveledShapesFactory
{

	/**
	 * This static method builds and returns an IBeveledShapes, choosing the
	 * legacy implementation when requested or when BeveledShapes cannot be created.
	 */
	public static IBeveledShapes createBeveledShapesBuilder(boolean legacyEndcaps)
	{
		Object	retObj;


		// Legacy endcaps always get the ShapeBuilder version, without trying BeveledShapes.
		if (legacyEndcaps == true)
		{
			// Use the legacy version
			retObj = new BeveledShapesForJDKOneDotOneDotX();
		}
		else
		{
			try
			{
				retObj = new BeveledShapes();
			}
			catch (Throwable t)
			{
				retObj = new BeveledShapesForJDKOneDotOneDotX();
			}
		}

		return((IBeveledShapes)retObj);
	}	/*	createBeveledShapesBuilder()	*/


	/**
	 * A legacy implementation of beveled shapes based on ShapeBuilder.
	 */
	private static class BeveledShapesForJDKOneDotOneDotX implements IBeveledShapes
	{
  		/**
  		 * The raw dimensions are kept separately from the scaled ones so that a later scale or
  		 * axis order change can be recomputed from the originals.
  		 */
  		private	double			_dXPos = 0;
		private	double			_dYBotPos = 0;
		private	double			_dYTopPos = 0;
		private	double			_dZPos = 0;

		private	double			_dBotWidthRad = 0;
		private	double			_dBotDepthRad = 0;
		private	double			_dTopWidthRad = 0;
		private	double			_dTopDepthRad = 0;

		private	double			_scaleXPos = 0;
		private	double			_scaleYBotPos = 0;
		private	double			_scaleYTopPos = 0;
		private	double			_scaleZPos = 0;

		private	double			_scaleBotWidthRad = 0;
		private	double			_scaleBotDepthRad = 0;
		private	double			_scaleTopWidthRad = 0;
		private	double			_scaleTopDepthRad = 0;

		private	double			_xScale = 1.0;
		private	double			_yScale = 1.0;
		private	double			_zScale = 1.0;

		private AxisOrderEnum	_axisOrder = AxisOrderEnum.XYZ;

		/**
		 * Created for each builder instance, so every builder collects its own mesh.
		 */
		private ShapeBuilder	_shapeBuilder = new ShapeBuilder(true);


		/**
		 * Tessellation does not apply to this implementation.
		 */
		public	void	setTesselations(int tessellations)
		{
			return;
		}


		/**
		 * Bevel modes do not apply to this implementation.
		 */
		public void	setBevelMode(BeveledShapes.BevelMode topBevelMode, boolean topLightsUp)
		{
			return;
		}	/*	setBevelMode()	*/


		/**
		 * Bevel smoothing does not apply to this implementation.
		 */
		public void	setBevelSmooth(boolean bevelSmooth)
		{
			return;
		}	/*	setBevelSmooth()	*/


		/**
		 * Turns border lines on when the first mode is BORDER_LINES,
		 * or off when only the second mode is BORDER_LINES.
		 */
		public void	setRenderMode(BeveledShapes.RenderMode borderMode, BeveledShapes.RenderMode secondBorderMode)
		{
			// If the first mode is BORDER_LINES borders are turned on; if only the second is, they
			// are turned off; otherwise the border setting is left as it was.
			if (borderMode == BeveledShapes.RenderMode.BORDER_LINES)
			{
				_shapeBuilder.setCreateBorder(true);
			}
			else if (secondBorderMode == BeveledShapes.RenderMode.BORDER_LINES)
			{
				_shapeBuilder.setCreateBorder(false);
			}
			return;
		}	/*	setRenderMode()	*/


		/**
		 * Turns border lines on or off when the mode is BORDER_LINES.
		 */
		public void setRenderMode(BeveledShapes.RenderMode mode, boolean enableOrDisable)
		{
			if (mode == BeveledShapes.RenderMode.BORDER_LINES)
			{
				_shapeBuilder.setCreateBorder(enableOrDisable);
			}
			return;
		}	/*	setRenderMode()	*/


		/**
		 * Sets a matrix used for scaling shape dimensions.
		 */
		public	void	setScaleMatrix(Matrix4x4 scaleMatrix)
		{
			// Only the three scale factors are read from the matrix; any other part of it is
			// ignored here.
			_xScale = scaleMatrix.getXScale();
			_yScale = scaleMatrix.getYScale();
			_zScale = scaleMatrix.getZScale();
			scaleDimensions();
		}	/*	setScaleMatrix()	*/


		/**
		 * Sets the axis order to be used during shape generation.
		 */
		public	void	SetAxisOrder(AxisOrderEnum aoe)
		{
			_shapeBuilder.setAxisOrder(aoe);
			// Rescaling after the order changes keeps the scaled dimensions in step with the new
			// axis mapping.
			_axisOrder = aoe;
			scaleDimensions();
		}		/*	SetAxisOrder()	*/


		/**
		 * Sets the color array used for the vertices being generated.
		 */
		public	void	setColor(Array colorCSS, NullMask colorNullMask)
		{
			_shapeBuilder.setCurrentColor(true, colorCSS, colorNullMask, true);
			return;		
		}	/*	setColor()	*/


		/**
		 * Sets the dimensions for the shape to be built.
		 */
		public	void	setDimensions(double xPos,
									  double yBotPos, 
									  double yTopPos, 
									  double zPos, 
									  double botWidthRad, 
									  double botDepthRad, 
									  double topWidthRad, 
									  double topDepthRad)
		{
			_dXPos			= xPos;
			_dYBotPos		= yBotPos;
			_dYTopPos		= yTopPos;
			_dZPos			= zPos;
			_dBotWidthRad	= botWidthRad;
			_dBotDepthRad	= botDepthRad;
			_dTopWidthRad	= topWidthRad;
			_dTopDepthRad   = topDepthRad;
			scaleDimensions();
		}	/*	setDimensions()	*/


		// Internal method that applies the dimension scaling
		private	void	scaleDimensions()
		{
			double	xScale, yScale, zScale;
			int		axe;


			// Maps matrix scales onto shape axes by axis order. With ZXY, for example, the matrix
			// x scale goes to z, y to x and z to y. An unknown order leaves all scales at 1.
			axe=_axisOrder.getValue();
			xScale=yScale=zScale=1.0;

			if (axe == AxisOrderEnum.XYZ.getValue())
			{
				xScale=_xScale;
				yScale=_yScale;
				zScale=_zScale;
			}
			else if (axe == AxisOrderEnum.ZXY.getValue())
			{
				zScale=_xScale;
				xScale=_yScale;
				yScale=_zScale;
			}
			else if (axe == AxisOrderEnum.YZX.getValue())
			{
				yScale=_xScale;
				zScale=_yScale;
				xScale=_zScale;
			}
			else if (axe == AxisOrderEnum.YXZ.getValue())
			{
				yScale=_xScale;
				xScale=_yScale;
				zScale=_zScale;
			}
			else if (axe == AxisOrderEnum.ZYX.getValue())
			{
				zScale=_xScale;
				yScale=_yScale;
				xScale=_zScale;
			}
			else if (axe == AxisOrderEnum.XZY.getValue())
			{
				xScale=_xScale;
				zScale=_yScale;
				yScale=_zScale;
			}

			_scaleXPos			= _dXPos * xScale;
			_scaleYBotPos		= _dYBotPos * yScale;
			_scaleYTopPos		= _dYTopPos * yScale;
			_scaleZPos			= _dZPos * zScale;
			// Widths scale with the shape x axis and depths with z, so under a permuted order they
			// follow the permuted scales.
			_scaleBotWidthRad	= _dBotWidthRad * xScale;
			_scaleBotDepthRad	= _dBotDepthRad * zScale;
			_scaleTopWidthRad	= _dTopWidthRad * xScale;
			_scaleTopDepthRad   = _dTopDepthRad * zScale;

				// Round the following dimensions to zero if they
				// are below a certain tolerance.

			if (Math.abs(_scaleBotWidthRad) < 1e-5)
			{
				_scaleBotWidthRad = 0;
			}
			if (Math.abs(_scaleBotDepthRad) < 1e-5)
			{
				_scaleBotDepthRad = 0;
			}
			if (Math.abs(_scaleTopWidthRad) < 1e-5)
			{
				_scaleTopWidthRad = 0;
			}
			if (Math.abs(_scaleTopDepthRad) < 1e-5)
			{
				_scaleTopDepthRad = 0;
			}
		}	/*	scaleDimensions()	*/


		/**
		 * Generates a rectangle from the current dimensions, or a triangle
		 * when the top width is zero.
		 */
		public	void	generateRectangle(Color startColor, double depth, boolean generateFrontFace, boolean generateBackFace)
		{
			float	botLeftXF, botRightXF, yTopPosF;


				// A zero top width degenerates into a triangle.

			botLeftXF =  (float)(_scaleXPos - _scaleBotWidthRad);
			botRightXF = (float)(_scaleXPos + _scaleBotWidthRad);
			yTopPosF   = (float)(_scaleYTopPos);

 
			// The depth and face flags are not used by this version.
			if (_scaleTopWidthRad == 0)
			{
				_shapeBuilder.generateTriangle(botLeftXF, 
											   (float)_scaleYBotPos, 
											   botRightXF, 
											   (float)_scaleYBotPos, 
											   (float)_scaleXPos, 
											   yTopPosF, 
											   (float)_scaleZPos);
			}
			else
			{
				_shapeBuilder.generateRectangle(botLeftXF,
												(float)_scaleYBotPos,
												botRightXF,
												yTopPosF,
												(float)_scaleZPos); 
			}
		}	/*	generateRectangle()	*/


		/**
		 * Generates an elliptical cone or a tapered elliptical cylinder
		 * from the current dimensions.
		 */
		public	void	generateCylinder(double depth, boolean depthSorted, boolean bevelAll)
		{
			if (_scaleTopWidthRad == 0)
			{
				// Elliptical cone
				_shapeBuilder.generateEllipticalCone((float)_scaleXPos,
													 (float)_scaleYBotPos,
													 (float)_scaleYTopPos,
													 (float)_scaleZPos,
													 (float)_scaleBotWidthRad,
													 (float)_scaleBotDepthRad,
													 depthSorted);
			}
			else
			{
				// Tapered elliptical cylinder
				_shapeBuilder.generateTaperedEllipticalCylinder((float)_scaleXPos,
														 (float)_scaleYBotPos,
														 (float)_scaleYTopPos,
														 (float)_scaleZPos,
														 (float)_scaleBotWidthRad,
														 (float)_scaleTopWidthRad,
														 (float)_scaleBotDepthRad,
														 (float)_scaleTopDepthRad,
														 depthSorted,
														 bevelAll);
			}
		}		/* generateCylinder() */


		/**
		 * Generates a truncated pyramid from the current dimensions.
		 */
		public	void	generateTruncatedPyramid(double depth, boolean depthSortedSide, boolean bevelAll)
		{
			_shapeBuilder.generateTruncatedPyramid((float)_scaleXPos, 
										(float)(_scaleYBotPos), 
										(float)(_scaleYTopPos), 
										(float)(_scaleZPos), 
										(float)_scaleBotWidthRad, 
										(float)_scaleTopWidthRad, 
										(float)_scaleBotDepthRad, 
										(float)_scaleTopDepthRad, 
										depthSortedSide,
										bevelAll);
		}		/* generateTruncatedPyramid() */


		/**
		 * Returns the IField containing the mesh.
		 */
		public	IField	getField()
		{
			return(_shapeBuilder.getField());
		}


	}	/* class BeveledShapesForJDKOneDotOneDotX */


}	/* class BeveledShapesFactory() */
