package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.TransformFlags;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.renderer.RenderData;
import com.zalnono.openviz2.viewer.renderer.RenderDataFlags;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;

/**
 * Abstract base for renderers that draw through a Painter. The _draw* methods turn each cell set
 * into a per-type paint render cache and either run it at once or store it in the scene cache. The
 * ISortCallbacks methods forward batches of triangles or quads straight to _painter.
 */
public abstract class PaintRenderer extends RendererBase implements ISortCallbacks
{
	/**
	 * Dereferenced without a null check in every callback, so it must be set before
	 * triangleCallback or quadCallback can run.
	 */
	protected Painter _painter;
	/**
	 * Off unless changed. When on, every _draw* method also requests SVGFORMAT data.
	 */
	protected boolean _generatesSVG = false;
	/**
	 * Off unless changed. While false, _drawQuads draws quadrilateral cell sets through
	 * _drawTriangles and never builds a PaintQuadCellSetRenderCache.
	 */
	protected boolean _drawsQuads = false;

	/**
	 * Paints one batch of triangles, three consecutive coordinates per facet. Only the painter's
	 * state is changed, and paintTriangles is the last step so every array set above applies to
	 * this batch.
	 */
	public void triangleCallback(ArrayPointFloat3 coordinates,
			RenderDataSourceEnum colorSource, Array colors,
			IDataMap colorDataMap, ArrayColor colorValues,
			ArrayColor secondaryColorValues,
			RenderDataSourceEnum normalSource, ArrayFloat normals,
			ArrayPointFloat3 textureIndices,
			RenderDataSourceEnum imageMapAreaSource,
			ArrayString imageMapAreas, RenderDataSourceEnum SVGFormatSource,
			ArrayString SVGFormats, SurfaceAttribute surfaceAttribute)
	{
		
		// The surface is defined in the list of triangles <coordinates> by
		// three consecutive <coordinates> values.
		// The primary face color of each vertex should be taken from one of:
		// - the <colorValues> or <colors> arrays: the <colorSource> argument gives
		//   the source. If <colorSource> is <CELL>, then there should be one face
		//   color for each facet; if <colorSource> is <NODE>. then there should be
		//   three face colors for each facet. Note the <colors> array needs to be
		//   used in conjunction with the <colorDataMap>, which defines how to
		//   convert data values to colors.
		// - if <colorSource> is <TINT> then the face color is tinted using the
		//   surface attributes.
		// The secondary face color of each vertex should be taken from the
		// <secondaryColorValues> array.
		// 
		// The normals for each vertex should be taken from one of:
		// - the <normals> array: the <normalSource> argument gives the source.
		//   If <normalSource> is <CELL>, then there should be one normal for
		//   each facet; if <normalSource> is <NODE>. then there should be three
		//   normals for each facet.
		// - some external source: if <normalSource> is <NONE>, then the normal
		//   for each vertex must come from some external source.
		// 
		// The <textureIndices> array is a list of texture index values for each vertex.

		if (surfaceAttribute != null)
			_painter.setSurfaceAttributes(surfaceAttribute);

		// Comes after the surface attributes and before every set*Array call. Moving it after them
		// would reset arrays meant for this batch. A source of NONE skips its setter, so nothing
		// from this batch is set for that attribute.
		_painter.resetArrays();

		if (colorSource != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, colorDataMap, colorValues,
					secondaryColorValues, colorSource);

		// Set on every call, unlike colors, image map areas and SVG formats, which are skipped
		// when their source is NONE.
		_painter.setTextureIndexArray(textureIndices);

		if (imageMapAreaSource != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas,
					imageMapAreaSource);

		if (SVGFormatSource != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(SVGFormats, SVGFormatSource);

		// Must stay last; everything above only prepares painter state for this call.
		_painter.paintTriangles(coordinates);

	}

	/**
	 * Same sequence as triangleCallback, but for quads: four consecutive coordinates per quad,
	 * ending in paintQuads.
	 */
	public void quadCallback(ArrayPointFloat3 coordinates,
			RenderDataSourceEnum colorSource, Array colors,
			IDataMap colorDataMap, ArrayColor colorValues,
			ArrayColor secondaryColorValues,
			RenderDataSourceEnum normalSource, ArrayFloat normals,
			ArrayPointFloat3 textureIndices,
			RenderDataSourceEnum imageMapAreaSource,
			ArrayString imageMapAreas, RenderDataSourceEnum SVGFormatSource,
			ArrayString SVGFormats, SurfaceAttribute surfaceAttribute)
	{
		// The surface is defined in the list of quads <coordinates> by
		// four consecutive coordinates.
		// The primary face color of each vertex should be taken from one of:
		// - the <colorValues> or <colors> arrays: the <colorSource> argument gives
		//   the source. If <colorSource> is <CELL>, then there should be one face
		//   color for each quad; if <colorSource> is <NODE>. then there should be
		//   four face colors for each quad. Note the <colors> array needs to be
		//   used in conjunction with the <colorDataMap>, which defines how to
		//   convert data values to colors.
		// - if <colorSource> is <TINT> then the face color is tinted using the
		//   surface attributes.
		// The secondary face color of each vertex should be taken from the
		// <secondaryColorValues> array.
		// 
		// The normals for each vertex should be taken from one of:
		// - the <normals> array: the <normalSource> argument gives the source.
		//   If <normalSource> is <CELL>, then there should be one normal for
		//   each quad; if <normalSource> is <NODE>. then there should be four
		//   normals for each quad.
		// - some external source: if <normalSource> is <NONE>, then the normal
		//   for each vertex must come from some external source.
		//   
		// The <textureIndices> array is a list of texture index values for each vertex.

		if (surfaceAttribute != null)
			_painter.setSurfaceAttributes(surfaceAttribute);

		// Same ordering rule as in triangleCallback: reset first, then set this batch's arrays,
		// then paint.
		_painter.resetArrays();

		if (colorSource != RenderDataSourceEnum.NONE)
			_painter.setColorArrays(colors, colorDataMap, colorValues,
					secondaryColorValues, colorSource);

		_painter.setTextureIndexArray(textureIndices);

		if (imageMapAreaSource != RenderDataSourceEnum.NONE)
			_painter.setImageMapAreaArray(imageMapAreas,
					imageMapAreaSource);

		if (SVGFormatSource != RenderDataSourceEnum.NONE)
			_painter.setSVGFormatArray(SVGFormats, SVGFormatSource);

		// Must stay last, after all per-batch arrays are set.
		_painter.paintQuads(coordinates);
	}

	/*
	 * Draw a set of points.
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used. This attribute comes from the DrawingAttributes and the color data
	 *       map.
	 *  IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 *  SVGFORMAT The SVG format to be used if SVG is being generated.
	 */
	protected void _drawPoints(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, PointCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// The cell set is given the mesh adapter before its connectivity list is read below. The
		// same order is used in every _draw* method.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		// Fills coordinatesAdapter in place; its values and null mask are read from it afterwards.
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		// COLOR is always requested. Image map areas and SVG formats are requested only when the
		// matching generate flag is on.
		renderDataFlags.setColor();

		// Similar to the renderDataFlags, we are now setting a flag to check if
		// we are
		// creating an image map area.
		if (!_generatesImageMaps)
			;
		else
			renderDataFlags.setImageMapArea();

		// Similar to the renderDataFlags, we are now setting a flag to check if
		// we are
		// creating svg
		if (!_generatesSVG)
			;
		else
			renderDataFlags.setSVGFormat();

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// The color data map is only used when not picking
		IDataMap defaultColorDataMap = null;

		// See if the picking flag is set
		if (!forPicking)
		{
			// Only the outer null is checked here. When picking, the map stays null, so
			// checkColorType below runs without a color data map.
			if (_renState._colorDataMap != null)
				defaultColorDataMap = _renState._colorDataMap.getDataMap();
		}

		// Check the data type against the map type.
		renderData.checkColorType(defaultColorDataMap);

		// Get the source of the COLOR attribute.
		RenderDataSourceEnum colorSource = renderData.getColorSource();

		// Get the IMAGEMAPAREA that is associated with this cell set.
		RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
		ArrayString imageMapAreaValues = null;
		NullMask imageMapAreaNullMask = null;
		RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
		ArrayString SVGFormatValues = null;
		NullMask SVGFormatNullMask = null;
		// The type check runs before the source is read, and the same check-then-read order is
		// used for SVG formats and normals.
		renderData.checkImageMapAreaType(null);
		imageMapAreaSource = renderData.getImageMapAreaSource();
		if (imageMapAreaSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else
		{
			imageMapAreaValues = new ArrayString(renderData.getImageMapAreaArray().getValues());
			imageMapAreaNullMask = renderData.getImageMapAreaArray().getNullMask();
		}
		renderData.checkSVGFormatType(null);
		SVGFormatSource = renderData.getSVGFormatSource();
		if (SVGFormatSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else 
		{
			SVGFormatValues = new ArrayString(renderData.getSVGFormatArray().getValues());
			SVGFormatNullMask = renderData.getSVGFormatArray().getNullMask();
		}

		// Process the index, color and other per-cell arrays of this cell set
		ProcessedArrays processedArrays = _processArrays(cellSetIndex,
				cellSet, renderData, nodeConnectivityList,
				coordinatesNullMask, RenderDataSourceEnum.NONE, null, null,
				forPicking);

		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		PaintPointCellSetRenderCache cellSetRenderCache = new PaintPointCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// if the field has a transformation matrix, then apply it to the cell
		// set geometry
		ITransform transform = field.getTransform();
		// Only a linear, non-identity transform is handed to the cache as a matrix. A null,
		// identity or non-linear transform leaves the coordinates as the mesh gives them.
		if (transform != null)
		{
			TransformFlags flags = transform.getFlags();
			// only apply if linear and not identity
			if (flags.isLinear() && !flags.isIdentity())
			{
				cellSetRenderCache.setFieldTransform(transform.getMatrix());
			}
		}

		// The raw mesh coordinates go to the cache. Any field transform travels separately as the
		// matrix set above.
		cellSetRenderCache.setCoordinates(coordinates);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		// The cache always receives _renState._colorDataMap, independent of the picking-dependent
		// map used for checkColorType above.
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
			{
				// An existing entry at this index is replaced rather than added again, so repeated
				// draws of the same cell set keep one cache per index.
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			}
			else
			{
				sceneCache.addCellSet(cellSetRenderCache);
			}
		}
	}
	
	/*
	 * Draw a set of lines as line segments.
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used. This attribute comes from the DrawingAttributes and the color data
	 *       map.
	 *  LINEWIDTH The width of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the width data map.
	 *  LINEPATTERN The pattern of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the pattern data map.
	 *  IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 *  SVGFORMAT The SVG format to be used if SVG is being generated.
	 */
	protected void _drawLines(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, LineCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// Gives the cell set the mesh before its connectivity list is read.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		// COLOR, LINEWIDTH and LINEPATTERN are always requested for lines. Image map areas and SVG
		// formats depend on the generate flags.
		renderDataFlags.setColor();

		// Set the flag for LINEWIDTH: the width of the line to be drawn.
		renderDataFlags.setLineWidth();

		// Set the flag for LINEPATTERN: the pattern of the line to be drawn.
		renderDataFlags.setLinePattern();

		// Set the flag for IMAGEMAPAREA: the image map area to be used.
		if (!_generatesImageMaps)
			;
		else
			renderDataFlags.setImageMapArea();
		
		// Set the flag for SVGFORMAT: the SVG format to be used.
		if (!_generatesSVG)
			;
		else
			renderDataFlags.setSVGFormat();

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// Process the index, color and other per-cell arrays of this cell set
		ProcessedArrays processedArrays = _processArraysLines
			(cellSetIndex, cellSet, renderData, nodeConnectivityList,
					coordinatesNullMask, forPicking);

		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		PaintLineCellSetRenderCache cellSetRenderCache = new PaintLineCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// The field transform is not applied to lines
		field.getTransform();
		// Replaces whatever _processArraysLines stored with the mesh coordinates. No field
		// transform matrix is set on this cache, so lines are drawn in untransformed mesh space.
		processedArrays.coordinatesArray = coordinates;
		cellSetRenderCache.setCoordinates(processedArrays.coordinatesArray);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());
		// Line widths and patterns carry their own data maps from the render state, alongside the
		// color data map.
		cellSetRenderCache.setLineWidths(
				processedArrays.lineWidthsArray,
				renderData.getLineWidthSource(),
				_renState._lineWidthDataMap);
		cellSetRenderCache.setLinePatterns(
				processedArrays.linePatternsArray,
				renderData.getLinePatternSource(),
				_renState._linePatternDataMap);

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			// Runs immediately only when caches are off and this is not a picking pass.
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
			{
				// Keeps a single cache per cell set index.
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			}
			else
			{
				sceneCache.addCellSet(cellSetRenderCache);
			}
		}
	}
	
	/*
	 * Draw a set of line strips as line segments.
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used. This attribute comes from the DrawingAttributes and the color data
	 *       map.
	 *  LINEWIDTH The width of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the width data map.
	 *  LINEPATTERN The pattern of the line to be drawn. This attribute comes from the DrawingAttributes and
	 *            the pattern data map.
	 *  IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 *  SVGFORMAT The SVG format to be used if SVG is being generated.
	 */
	protected void _drawLineStrip(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, LineStripCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// Gives the cell set the mesh before its connectivity and loop offsets are read.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// Get the loop connectivity offsets
		ArrayInt loopConnectivityOffsets = cellSet
				.getLoopConnectivityOffsets();

		// Total number of node indices across all strips.
		int nodeConnectivityListLength = nodeConnectivityList.getNumValues();
		// The offsets hold one more entry than there are strips: offsets {0, 4, 9} give 2 strips,
		// the first using indices 0 to 3 and the second 4 to 8. An empty offsets array gives -1.
		int numLines = loopConnectivityOffsets.getNumValues() - 1;

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		renderDataFlags.setColor();

		// Set the flag for LINEWIDTH: the width of the line to be drawn.
		renderDataFlags.setLineWidth();

		// Set the flag for LINEPATTERN: the pattern of the line to be drawn.
		renderDataFlags.setLinePattern();

		// Set the flag for IMAGEMAPAREA: the image map area to be used.
		if (!_generatesImageMaps)
			;
		else
			renderDataFlags.setImageMapArea();

		// Set the flag for SVGFORMAT: the SVG format to be used.
		if (!_generatesSVG)
			;
		else
			renderDataFlags.setSVGFormat();

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// Process the index, loop, color and other per-cell arrays of this
		// cell set
		ProcessedArrays processedArrays = _processArraysLineStrip(
				cellSetIndex, cellSet, renderData, nodeConnectivityList,
				loopConnectivityOffsets, coordinatesNullMask,
				cellSet.getCellCounts(), forPicking);

		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		PaintLineStripCellSetRenderCache cellSetRenderCache = new PaintLineStripCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// if the field has a transformation matrix, then apply it to the cell
		// set geometry
		ITransform transform = field.getTransform();
		// Same rule as for points: only a linear, non-identity transform becomes a matrix on the
		// cache.
		if (transform != null)
		{
			TransformFlags flags = transform.getFlags();
			// only apply if linear and not identity
			if (flags.isLinear() && !flags.isIdentity())
			{
				cellSetRenderCache.setFieldTransform(transform.getMatrix());
			}
		}

		// Raw mesh coordinates. Strips are rebuilt by the cache from indices plus loops.
		cellSetRenderCache.setCoordinates(coordinates);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		// Strip boundaries come from the processed loops array, not from the raw offsets read
		// above.
		cellSetRenderCache.setLoops(processedArrays.loopsArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());
		cellSetRenderCache.setLineWidths(processedArrays.lineWidthsArray,
				renderData.getLineWidthSource(),
				_renState._lineWidthDataMap);
		cellSetRenderCache.setLinePatterns(
				processedArrays.linePatternsArray,
				renderData.getLinePatternSource(),
				_renState._linePatternDataMap);

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			// Direct drawing only happens outside picking with caches off.
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			else
				sceneCache.addCellSet(cellSetRenderCache);
		}
	}
	
	/*
	 * Draw a set of triangles as flat facets
	 * Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used for the two sides of the facet. This attribute comes from the 
	 *       DrawingAttributes and the color data map. This will be cell or node data.
	 * NORMAL The normal of the facet, requested when surface lighting is required.
	 * IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 * SVGFORMAT The SVG format to be used if SVG is being generated.
	 * TEXTUREINDEX Texture index values attached to the nodes of the facets.
	 */
	protected void _drawTriangles(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field, TriangleCellSetAdapter cellSet,
			boolean forPicking)
	{
		// Adapter for getting the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		// Gives the cell set the mesh before its connectivity list is read.
		meshAdapter.attach(field.getMesh());
		cellSet.setMesh(meshAdapter);

		// Adapter for getting the coordinates
		DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinatesAdapter);

		// Get the coordinates as float points
		ArrayPointFloat3 coordinates = new ArrayPointFloat3(
				coordinatesAdapter.getValues());

		// Get the null mask
		NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

		// Get the node connectivity list
		ArrayInt nodeConnectivityList = cellSet.getNodeConnectivityList();

		// Number of node indices, three per triangle.
		int nodeConnectivityListLength = nodeConnectivityList.getNumValues();

		// Integer division: 12 indices give 4 facets, and a trailing remainder of 1 or 2 indices
		// is dropped from the count.
		int numFacets = nodeConnectivityListLength / 3;

		// Normals are only requested when surface lighting is required
		// (always when picking).
		boolean requiresLighting = true;

		// A picking pass keeps requiresLighting true, so normals are always requested there.
		// Otherwise the render state decides.
		if (!forPicking)
		{
			requiresLighting = _renState.isSurfaceLightingRequired();
		}

		// The purpose of the render data flag is to identify which colors for
		// rendering that
		// we are interested in. Any colors that aren't identified here are
		// ignored. We set the flag
		// for COLOR: the color to be used for both sides of a single-colored
		// facet.
		RenderDataFlags renderDataFlags = new RenderDataFlags();
		// COLOR and TEXTUREINDEX are always requested. NORMAL is requested only when lighting is
		// required.
		renderDataFlags.setColor();

		// Set the flag for NORMAL: the normal of the facet.
		if (requiresLighting)
		{
			renderDataFlags.setNormal();
		}

		// Set the flag for texturing.
		renderDataFlags.setTextureIndex();

		// Set the flag for IMAGEMAPAREA: the image map area to be used.
		if (!_generatesImageMaps)
		{
		}
		else
		{
			renderDataFlags.setImageMapArea();
		}

		// Set the flag for SVGFORMAT: the SVG format to be used.
		if (!_generatesSVG)
		{
		}
		else
		{
			renderDataFlags.setSVGFormat();
		}

		// The render data flag is then passed to get a subset of the render
		// data.
		RenderData renderData = new RenderData(field, field.getMesh(),
				cellSet, renderDataFlags);

		// Get the normals data, if any. When there is none, node or facet
		// normals are generated below according to the GenerateNormals setting.
		RenderDataSourceEnum normalSource = RenderDataSourceEnum.NONE;
		ArrayPointFloat3 normalValues = null;
		NullMask normalNullMask = null;
		// When NORMAL was not requested above, no normals data is expected here and the source is
		// taken as the render data reports it.
		renderData.checkNormalType(null);
		normalSource = renderData.getNormalSource();
		if (normalSource == RenderDataSourceEnum.NONE)
		{
			// No normals data is attached.
		}
		else
		{
			// These values and their null mask are passed to _processArrays only when the data
			// supplies normals.
			normalValues = new ArrayPointFloat3(renderData.getNormalArray()
					.getValues());
			normalNullMask = renderData.getNormalArray().getNullMask();
		}

		// Get the IMAGEMAPAREA that is associated with this cell set.
		RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
		ArrayString imageMapAreaValues = null;
		NullMask imageMapAreaNullMask = null;
		RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
		ArrayString SVGFormatValues = null;
		NullMask SVGFormatNullMask = null;
		renderData.checkImageMapAreaType(null);
		imageMapAreaSource = renderData.getImageMapAreaSource();
		if (imageMapAreaSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else
		{
			imageMapAreaValues = new ArrayString(renderData.getImageMapAreaArray().getValues());
			imageMapAreaNullMask = renderData.getImageMapAreaArray().getNullMask();
		}
		renderData.checkSVGFormatType(null);
		SVGFormatSource = renderData.getSVGFormatSource();
		if (SVGFormatSource == RenderDataSourceEnum.NONE)
		{
			// Information is not used in this case...
		}
		else 
		{
			SVGFormatValues = new ArrayString(renderData.getSVGFormatArray().getValues());
			SVGFormatNullMask = renderData.getSVGFormatArray().getNullMask();
		}

		// Process the index, color, normal and other per-cell arrays of this
		// cell set
		ProcessedArrays processedArrays = _processArrays(cellSetIndex,
				cellSet, renderData, nodeConnectivityList,
				coordinatesNullMask, normalSource, normalValues,
				normalNullMask, forPicking);

		// No normals data given: generate node or facet normals as configured.
		if (normalSource == RenderDataSourceEnum.NONE && requiresLighting)
		{
			// NODE yields one normal per vertex, computed from the processed indices rather than
			// the raw connectivity list.
			if (_renState._generateNormals == GenerateNormalsEnum.NODE)
			{
				normalSource = RenderDataSourceEnum.NODE;
				processedArrays.normalsArray = cellSet
						.computeVertexNormals(processedArrays.indicesArray);
			}
			else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
			{
				// CELL yields one normal per facet, also from the processed indices.
				normalSource = RenderDataSourceEnum.CELL;
				processedArrays.normalsArray = cellSet
						.computeFacetNormals(processedArrays.indicesArray);
			}
		}

		// Check the texture index type as 2D texture indices.
		renderData.checkTextureIndexType(null, 2);

		// Overwrites the processed coordinates with the mesh coordinates; a field transform, if
		// any, is applied through the matrix set below.
		processedArrays.coordinatesArray = coordinates;

		//
		// Create a cell set render cache object to save whatever information
		// is necessary to execute this type of cell set of geometry
		//
		PaintTriangleCellSetRenderCache cellSetRenderCache = new PaintTriangleCellSetRenderCache(
				this, cellSetIndex, forPicking);

		// if the field has a transformation matrix, then apply it to the cell
		// set geometry
		ITransform transform = field.getTransform();
		// Only a linear, non-identity transform is set on the cache as a matrix.
		if (transform != null)
		{
			TransformFlags flags = transform.getFlags();
			// only apply if linear and not identity
			if (flags.isLinear() && !flags.isIdentity())
			{
				cellSetRenderCache.setFieldTransform(transform.getMatrix());
			}
		}

		// give the cell set render cache the values.
		cellSetRenderCache.setCoordinates(processedArrays.coordinatesArray);
		cellSetRenderCache.setIndices(processedArrays.indicesArray);
		cellSetRenderCache.setCellCounts(processedArrays.cellCountsArray);
		cellSetRenderCache.setNullMask(processedArrays.nullCells);
		cellSetRenderCache.setColors(processedArrays.colorsArray,
				renderData.getColorSource(), _renState._colorDataMap);
		// requiresLighting is passed along so the cache knows whether normals are needed at all,
		// together with the generate-normals setting.
		cellSetRenderCache.setNormals(processedArrays.normalsArray,
				renderData.getNormalSource(),
				_renState._generateNormals, requiresLighting);
		
		// Only node-attached texture indices reach the cache. Any other texture index source
		// leaves the cache without texture values.
		if (renderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
			cellSetRenderCache.setTexture2((ArrayPointFloat2) renderData.getTextureIndexArray().getValues());
		cellSetRenderCache.setImageMapAreas(
				processedArrays.imageMapAreasArray, 
				renderData.getImageMapAreaSource(),
				null);
		cellSetRenderCache.setSVGFormats(
				processedArrays.SVGFormatsArray,
				renderData.getSVGFormatSource());

		// Draw right away unless caches are used or we are picking.
		if (!_usesCaches && !forPicking)
		{
			// Immediate drawing is limited to non-picking passes with caches off.
			cellSetRenderCache.execute(_renState);

		}
		else
		{
			// If the cache already exists, then just update it. Else insert the
			// new one.
			if (sceneCache.getCellSet(cellSetIndex) != null)
				sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
			else
				sceneCache.addCellSet(cellSetRenderCache);
		}
	}
	
	/*
	 * Draw a set of quads as flat quadrilaterals. Attributes
	 * The following attributes are used as input to this renderer:
	 * COLOR The color to be used for the two sides of the facet. This attribute comes from the 
	 *       DrawingAttributes and the color data map. This will be cell or node data.
	 * NORMAL The normal of the facet, requested when surface lighting is required.
	 * IMAGEMAPAREA The image map area to be used if image maps are being generated.
	 * SVGFORMAT The SVG format to be used if SVG is being generated.
	 * TEXTUREINDEX Texture index values attached to the nodes of the facets.
	 */
	protected void _drawQuads(SceneNodeRenderCache sceneCache,
			int cellSetIndex, IField field,
			QuadrilateralCellSetAdapter cellSet, boolean forPicking)
	{
		// When this renderer does not draw quads itself, the same underlying cell set interface is
		// wrapped as a triangle cell set and handed to _drawTriangles. That draws or stores the
		// result under the same cellSetIndex.
		if (!_drawsQuads)
		{
			// punt and draw the quads with triangles
			TriangleCellSetAdapter triangleCellSet = new TriangleCellSetAdapter(
					cellSet.getInterface());
			_drawTriangles(sceneCache, cellSetIndex, field, triangleCellSet, forPicking);

		}
		else
		{
			// Adapter for getting the mesh
			MeshAdapter meshAdapter = new MeshAdapter();
			// Gives the cell set the mesh before its connectivity list is read.
			meshAdapter.attach(field.getMesh());
			cellSet.setMesh(meshAdapter);

			// Adapter for getting the coordinates
			DataArrayAdapter coordinatesAdapter = new DataArrayAdapter();
			meshAdapter.getCoordinates(coordinatesAdapter);

			// Get the coordinates as float points
			ArrayPointFloat3 coordinates = new ArrayPointFloat3(
					coordinatesAdapter.getValues());

			// Get the null mask
			NullMask coordinatesNullMask = coordinatesAdapter.getNullMask();

			// Get the node connectivity list
			ArrayInt nodeConnectivityList = cellSet
					.getNodeConnectivityList();

			int nodeConnectivityListLength = nodeConnectivityList
					.getNumValues();

			// Integer division: 16 indices give 4 quads, and a trailing remainder of 1 to 3
			// indices is dropped from the count.
			int numFacets = nodeConnectivityListLength / 4;

			// Normals are only requested when surface lighting is required
			// (always when picking).
			boolean requiresLighting = true;

			// As for triangles, picking keeps requiresLighting true. Otherwise the render state
			// decides whether normals are requested.
			if (!forPicking)
			{
				requiresLighting = _renState.isSurfaceLightingRequired();
			}

			// The purpose of the render data flag is to identify which colors
			// for rendering that
			// we are interested in. Any colors that aren't identified here are
			// ignored. We set the flag
			// for COLOR: the color to be used for both sides of a single-
			// colored facet.
			RenderDataFlags renderDataFlags = new RenderDataFlags();
			renderDataFlags.setColor();

			// Set the flag for NORMAL: the normal of the facet.
			if (requiresLighting)
			{
				renderDataFlags.setNormal();
			}

			// Set the flag for texturing.
			renderDataFlags.setTextureIndex();

			// Set the flag for IMAGEMAPAREA: the image map area to be used.
			if (!_generatesImageMaps)
			{
			}
			else
			{
				renderDataFlags.setImageMapArea();
			}

			// Set the flag for SVGFORMAT: the SVG format to be used.
			if (!_generatesSVG)
			{
			}
			else
			{
				renderDataFlags.setSVGFormat();
			}

			// The render data flag is then passed to get a subset of the render
			// data.
			RenderData renderData = new RenderData(field, field.getMesh(),
					cellSet, renderDataFlags);

			// Get the normals data, if any. When there is none, node or facet
			// normals are generated below according to the GenerateNormals
			// setting.
			RenderDataSourceEnum normalSource = RenderDataSourceEnum.NONE;
			ArrayPointFloat3 normalValues = null;
			NullMask normalNullMask = null;
			// The type check comes before the source is read. Supplied normals, if any, are passed
			// to _processArrays below.
			renderData.checkNormalType(null);
			normalSource = renderData.getNormalSource();
			if (normalSource == RenderDataSourceEnum.NONE)
			{
				// No normals data is attached.
			}
			else
			{
				normalValues = new ArrayPointFloat3(renderData
						.getNormalArray().getValues());
				normalNullMask = renderData.getNormalArray()
						.getNullMask();
			}

			// Get the IMAGEMAPAREA that is associated with this cell set.
			RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
			ArrayString imageMapAreaValues = null;
			NullMask imageMapAreaNullMask = null;
			RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
			ArrayString SVGFormatValues = null;
			NullMask SVGFormatNullMask = null;
			renderData.checkImageMapAreaType(null);
			imageMapAreaSource = renderData.getImageMapAreaSource();
			if (imageMapAreaSource == RenderDataSourceEnum.NONE)
			{
				// Information is not used in this case...
			}
			else
			{
				imageMapAreaValues = new ArrayString(renderData.getImageMapAreaArray().getValues());
				imageMapAreaNullMask = renderData.getImageMapAreaArray().getNullMask();
			}
			renderData.checkSVGFormatType(null);
			SVGFormatSource = renderData.getSVGFormatSource();
			if (SVGFormatSource == RenderDataSourceEnum.NONE)
			{
				// Information is not used in this case...
			}
			else 
			{
				SVGFormatValues = new ArrayString(renderData.getSVGFormatArray().getValues());
				SVGFormatNullMask = renderData.getSVGFormatArray().getNullMask();
			}

			// Process the index, color, normal and other per-cell arrays of
			// this cell set
			ProcessedArrays processedArrays = _processArrays(cellSetIndex,
					cellSet, renderData, nodeConnectivityList,
					coordinatesNullMask, normalSource, normalValues,
					normalNullMask, forPicking);

			// No normals data given: generate node or facet normals as
			// configured.
			if (normalSource == RenderDataSourceEnum.NONE
					&& requiresLighting)
			{
				// NODE computes one normal per vertex from the processed indices. CELL, below,
				// computes one per quad. Any other setting leaves normalsArray unchanged.
				if (_renState._generateNormals == GenerateNormalsEnum.NODE)
				{
					normalSource = RenderDataSourceEnum.NODE;
					processedArrays.normalsArray = cellSet
							.computeVertexNormals(processedArrays.indicesArray);
				}
				else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
				{
					normalSource = RenderDataSourceEnum.CELL;
					processedArrays.normalsArray = cellSet
							.computeFacetNormals(processedArrays.indicesArray);
				}
			}

			// Check the texture index type as 2D texture indices.
			renderData.checkTextureIndexType(null, 2);

			// Mesh coordinates replace the processed ones. The field transform travels separately
			// as a matrix.
			processedArrays.coordinatesArray = coordinates;

			//
			// Create a cell set render cache object to save whatever
			// information is necessary to execute this type of cell set of
			// geometry
			//
			PaintQuadCellSetRenderCache cellSetRenderCache = new PaintQuadCellSetRenderCache(
					this, cellSetIndex, forPicking);

			// if the field has a transformation matrix, then apply it to the
			// cell set geometry
			ITransform transform = field.getTransform();
			// Only a linear, non-identity transform is set on the cache.
			if (transform != null)
			{
				TransformFlags flags = transform.getFlags();
				// only apply if linear and not identity
				if (flags.isLinear() && !flags.isIdentity())
				{
					cellSetRenderCache.setFieldTransform(transform.getMatrix());
				}
			}

			// give the cell set render cache the values.
			cellSetRenderCache
					.setCoordinates(processedArrays.coordinatesArray);
			cellSetRenderCache.setIndices(processedArrays.indicesArray);
			cellSetRenderCache
					.setCellCounts(processedArrays.cellCountsArray);
			cellSetRenderCache.setNullMask(processedArrays.nullCells);
			cellSetRenderCache.setColors(processedArrays.colorsArray,
					renderData.getColorSource(), _renState._colorDataMap);
			// Passes requiresLighting and the generate-normals setting along with the normals.
			cellSetRenderCache.setNormals(processedArrays.normalsArray,
					renderData.getNormalSource(),
					_renState._generateNormals, requiresLighting);
			
			// Only node-attached texture indices are given to the cache.
			if (renderData.getTextureIndexSource() == RenderDataSourceEnum.NODE)
				cellSetRenderCache.setTexture2((ArrayPointFloat2) renderData.getTextureIndexArray().getValues());
			cellSetRenderCache.setImageMapAreas(
					processedArrays.imageMapAreasArray, 
					renderData.getImageMapAreaSource(),
					null);
			cellSetRenderCache.setSVGFormats(
					processedArrays.SVGFormatsArray,
					renderData.getSVGFormatSource());

			// Draw right away unless caches are used or we are picking.
			if (!_usesCaches && !forPicking)
			{
				// Immediate drawing only outside picking with caches off. Otherwise the cache is
				// stored per cell set index.
				cellSetRenderCache.execute(_renState);

			}
			else
			{
				// If the cache already exists, then just update it. Else insert
				// the new one.
				if (sceneCache.getCellSet(cellSetIndex) != null)
					sceneCache.setCellSet(cellSetIndex, cellSetRenderCache);
				else
					sceneCache.addCellSet(cellSetRenderCache);
			}
		}
	}
}
