package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 *  An object of this class can draw primitives.
**/

public abstract class Painter extends Canvas {
	/**
	 * Binds the drawing target: graphics context, output type and component.
	 */
	public abstract void	setOutput(Graphics graphics, OutputTypeEnum outputType,
								  Component canvasComponent);

	public abstract void	setBackgroundColor(Color bgColor);

	public abstract void	startScene();
	public abstract void	finishScene();

	public abstract void	startViewport(ViewportTypeEnum viewportType, boolean bScrolling);
	public abstract void	finishViewport();

	public abstract void	startFresco();

	public abstract void	finishFresco(Plane clippingPlane);

	// Stores the passed-in window.
	public abstract void	setWindow(Viewport window);

	// Stores the passed-in viewport and fills it with backgroundColor.
	public abstract void	setViewport(Viewport viewport, Color backgroundColor);

	// Frees the current rendering arrays.
	public abstract void    resetArrays();

	// Stores the values array, its data map, two color arrays and the color source.
	public abstract void    setColorArrays(Array valuesArray, IDataMap valueDataMap,
        ArrayColor colors1, ArrayColor colors2, RenderDataSourceEnum colorSource);

	/**
	 * The source tells whether each opacity belongs to a node, a cell or the whole cell set.
	 */
	public abstract void    setTransparencyArrays(
		ArrayFloat opacity, RenderDataSourceEnum opacitySource);

	// Stores a reference to a texture index array.
	public abstract void    setTextureIndexArray(ArrayPointFloat3 textureIndices);
	/**
	 * Rotations are stored with their source, as for the other per-primitive arrays.
	 */
	public abstract void    setTextRotationArray(
		ArrayFloat textRotationArray, RenderDataSourceEnum textRotationIndexSource);
	/**
	 * Stores offsets into the line pattern; no source is given.
	 */
	public abstract void    setLinePatternOffsetArray(ArrayFloat linePatternOffsetArray);
	/**
	 * Image map areas are stored with the source that maps them onto primitives.
	 */
	public abstract void    setImageMapAreaArray(
		ArrayString imageMapAreaArray, RenderDataSourceEnum imageMapAreaSource);
	/**
	 * SVG format strings are stored with the source that maps them onto primitives.
	 */
	public abstract void    setSVGFormatArray(
		ArrayString SVGFormatArray, RenderDataSourceEnum SVGFormatSource);

    public abstract void    setLineWidthArray(
		ArrayFloat lineWidthArray, RenderDataSourceEnum lineWidthSource);
    public abstract void    setLinePatternArray(
		ArrayByte linePatternArray, RenderDataSourceEnum linePatternSource);

	// Stores a PointAttribute object.
	public abstract void 		setPointAttributes(PointAttribute pointAttributes);

	// Stores a LineAttribute object.
	public abstract void 		setLineAttributes(LineAttribute lineAttributes);

	// Stores a SurfaceAttribute object.
	public abstract void 		setSurfaceAttributes(SurfaceAttribute surfaceAttributes);
	/**
	 * Stores a TextAttribute object, as the other attribute setters do.
	 */
	public abstract void 		setTextAttributes(TextAttribute textAttributes);

	// Draws an array of n dots.
	public abstract void    paintPoints(ArrayPointFloat3 pointArray);

	// Draws an array of 2n points to draw n line segments.
	public abstract void    paintLines(ArrayPointFloat3 pointArray, ArrayFloat pointSizeData);

	// Draws a line strip.
	public abstract void    paintLineStrip(ArrayPointFloat3 pointArray);

	// Draws an array of triangles.
	public abstract void    paintTriangles(ArrayPointFloat3 triangleArray);

	// Draws an array of quadrilaterals.
	public abstract void    paintQuads(ArrayPointFloat3 quadArray);

	// Draws a triangle strip.
	public abstract void    paintTriangleStrip(ArrayPointFloat3 stripArray);

	// Draws n strings at the given positions.
	public abstract void    paintBillboardText(ArrayPointFloat3 texturePosition,
        ArrayString textStrings, boolean drawBackground, byte[] npatterns,
        ArrayFloat textRotationArray);
	/**
	 * Draws prebuilt text bitmaps instead of strings.
	 */
	public abstract void    paintBillboardText(ArrayPointFloat3 texturePosition,
		TextBitmap[] textures, byte [] cornerMap);

	// Draws n strings
	public abstract void    paint3DText(ArrayPointFloat3 texturePosition,
		ArrayString textStrings, boolean billboard);
}
