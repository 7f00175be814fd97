/*
 * Declares five callbacks, one for each kind of primitive (points, billboard text, 3D text, lines
 * and triangles), that each receive a batch of geometry with its per-item data. Most data arrays
 * come paired with a RenderDataSourceEnum that tells the implementer at which level the array is
 * indexed, such as node, cell or cell set. Each call ends with the attribute object for its kind
 * of primitive.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

public interface ISortCallbacks
{

	/**
	 * Unlike the text callbacks, labels here has no source argument of its own.
	 */
	public void pointCallback(
		ArrayPointFloat3 coordinates,
		RenderDataSourceEnum coordinatesSource,
		Array values,
		IDataMap dataMap,
		RenderDataSourceEnum valuesSource,
		ArrayString names,
		RenderDataSourceEnum namesSource,
		ArrayString labels,
		PointAttribute pointAttribute);

	/**
	 * Besides the arguments it shares with threedTextCallback, billboard text alone receives
	 * bitmap data (textMap and textBits), sizes with their own source, and a windowOffset.
	 */
	public void billboardTextCallback(
		ArrayPointFloat3 positions,
		ArrayString names,
		boolean totallyVisible,
		TextBitmap[] textMap,
		byte[] textBits,
		RenderDataSourceEnum namesSource,
		Array values,
		IDataMap dataMap,
		RenderDataSourceEnum valuesSource,
		ArrayString labels,
		RenderDataSourceEnum labelsSource,
		ArrayFloat sizes,
		RenderDataSourceEnum sizesSource,
		ArrayString fonts,
		TextAttribute textAttribute,
		ArrayFloat windowOffset);

	public void threedTextCallback(
		ArrayPointFloat3 positions,
		ArrayString names,
		boolean totallyVisible,
		RenderDataSourceEnum namesSource,
		Array values,
		IDataMap dataMap,
		RenderDataSourceEnum valuesSource,
		ArrayString labels,
		RenderDataSourceEnum labelsSource,
		ArrayString fonts,
		TextAttribute textAttribute);

	public void lineCallback(
		ArrayPointFloat3 coordinates,
		RenderDataSourceEnum coordinatesSource,
		Array values,
		IDataMap dataMap,
		RenderDataSourceEnum valueSource,
		ArrayString names,
		RenderDataSourceEnum namesSource,
		ArrayFloat widths,
		RenderDataSourceEnum widthSource,
		ArrayByte styles,
		RenderDataSourceEnum styleSource,
		ArrayString fonts,
		ArrayFloat windowOffsets,
		LineAttribute lineAttribute);

	/**
	 * Both colors and surfaceColors share the single colorsSource; alpha and indices have no
	 * source, and indices arrives as an ArrayString.
	 */
	public void triangleCallback(
		ArrayPointFloat3 coordinates,
		RenderDataSourceEnum coordinatesSource,
		Array values,
		IDataMap dataMap,
		ArrayColor colors,
		ArrayColor surfaceColors,
		RenderDataSourceEnum colorsSource,
		ArrayFloat alpha,
		ArrayPointFloat3 uvs,
		RenderDataSourceEnum uvsSource,
		ArrayString textureName,
		RenderDataSourceEnum textureNamesSource,
		ArrayString indices,
		SurfaceAttribute surfaceAttribute);
}
