package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TransformFlags;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderData;
import com.zalnono.openviz2.viewer.renderer.RenderDataFlags;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;

import java.awt.Color;
import java.util.Stack;

/**
 * Paint-based renderer. It builds per-cell-set render caches for text and glyphs, and routes cell
 * set attributes either through a geometry sorter, when one exists, or directly to the painter.
 */
public abstract class PaintRenderer extends RendererBase implements ISortCallbacks
{
	protected Painter      _painter;
	
	/**
	 * When non-null, all cell set attributes are sent here instead of to the painter.
	 */
	private GeometrySorter _sorter;
	
	/**
	 * Set by the start methods and kept for the sort callbacks.
	 */
	private int            _currentCellSet;
	
	private int            _currentCell;
	
	private Color          _overrideColor;
	
	private String         _overrideImageMapArea;

    // Whether SVG formats are requested for rendered data
	protected boolean _generatesSVG = false;
	/**
	 * When false, quadrilateral meshes are drawn as triangles.
	 */
	protected boolean _drawsQuads   = false;
    
	/**
	 * Checks for rendering QuadrilateralMesh mesh based on _drawsQuads
	 * flags.  If not drawing quads then data will be triangularized, and
	 * TriangleCellSet render routine will be called.
	 * @param cache
	 * @param cellSet
	 * @param field
	 * @param adapter
	 */
	protected void _drawQuadMesh( SceneNodeRenderCache cache, int cellSet, IField field, QuadrilateralMeshCellSetAdapter adapter, boolean usesCaches )
	{
		// Unless quads are enabled, the quadrilateral mesh is re-read as triangles and drawn by
		// the triangle path.
		if ( !_drawsQuads )
		{
			TriangleCellSetAdapter tAdapter = new TriangleCellSetAdapter( adapter.getInterface() );
			_drawTriangles(cache, cellSet, field, tAdapter, usesCaches);
		}
		else
		{
			QuadrilateralCellSetAdapter qAdapter = new QuadrilateralCellSetAdapter( adapter.getInterface() );
			_drawQuads(cache, cellSet, field, qAdapter, usesCaches);
		}
	}
	
	protected void _drawImage( SceneNodeRenderCache cache, int cellSet, IField field, boolean usesCaches )
		
	{
		ICellSet meshCellSet = field.getMesh().getCellSetCollection().getCellSet(0);
		
		// Now that QuadrilateralMesh cell sets are drawn as a QuadrilateralMesh rather than as quads,
		// make a copy using an adapter of a quad so that the drawing is done based on rendering mode.
		QuadrilateralCellSetAdapter adapter = new QuadrilateralCellSetAdapter(meshCellSet);
		 
		// Always draws cell set 0 of the mesh into slot 0 without caching, whatever cellSet and
		// usesCaches are given.
		_drawQuads(cache, 0, field, adapter, false);

	}

	protected void _drawText( SceneNodeRenderCache cache, int cellSet, IField field, PointCellSetAdapter adapter, boolean usesCaches ) 
		throws InvalidDataException
	{
		MeshAdapter meshAdapter = new MeshAdapter();
		meshAdapter.attach(field.getMesh());
		adapter.setMesh(meshAdapter);
		
		DataArrayAdapter coords = new DataArrayAdapter();
		meshAdapter.getCoordinates(coords);
		ArrayInt nodeConn = adapter.getNodeConnectivityList();
		
		RenderDataFlags flags = new RenderDataFlags();
		flags.setColor();
		flags.setText();
		if ( _generatesImageMaps )
			flags.setImageMapArea();
		if( _generatesSVG )
			flags.setSVGFormat();
		
		// 3D text is positioned by baseline and up vectors. Every other text mode uses an
		// alignment vector and a rotation instead.
		if ( _renState._textMode == TextModeEnum.THREE_D )
		{
			flags.setTextBaselineVector();
			flags.setTextUpVector();
		}
		else
		{
			flags.setTextAlignmentVector();
			flags.setTextRotation();
		}

		RenderData rd = new RenderData(field, field.getMesh(), adapter, flags);

		// Get coordinates (to determine in what DataMapDimensionality to return the data arrays)
		DataArrayAdapter coordArray = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordArray);

		// Get coordinate values
		ArrayPointFloat3 coordVals = new ArrayPointFloat3(coordArray.getValues());
		NullMask coordsNullMask = coordArray.getNullMask();

		// Get cell counts
		ArrayInt nodeCounts = adapter.getCellCounts();

		// Get ImageMapAreas, if any
		ArrayString imAreasStr = null;
		NullMask imAreasMask = null;
		IDataMap cmap = null;
		
		// No data map is passed, so the type check works from the render data alone.
		rd.checkImageMapAreaType(cmap);
		RenderDataSourceEnum sourceIM = rd.getImageMapAreaSource();
		if ( sourceIM != RenderDataSourceEnum.NONE )
		{
			DataArrayAdapter imAreasAdapter = rd.getImageMapAreaArray();

			Array imAreas = imAreasAdapter.getValues();
			imAreasStr = new ArrayString(imAreas);
			imAreasMask = imAreasAdapter.getNullMask();
		}
		
		// TODO: Get SVG formats, if any
		rd.checkSVGFormatType(cmap);
		RenderDataSourceEnum sourceSVG = rd.getSVGFormatSource();
		if ( sourceSVG != RenderDataSourceEnum.NONE )
		{
      // TDO: convert SVG Formats to a string for passage to modules downstream from processStringsArray
			DataArrayAdapter svgFormatAdapter = rd.getSVGFormatArray();

			Array svgFormats = svgFormatAdapter.getValues();
			ArrayString svgFormatsStr = new ArrayString(svgFormats);
			NullMask svgFormatsMask = svgFormatAdapter.getNullMask();
		}
		
		// Get Strings (we have to convert to ArrayString first)
		Array strings = rd.getTextArray().getValues();
		ArrayString stringsStr = new ArrayString(strings);
		// Marks whether the strings carry formatting markup, so the cache interprets them
		// accordingly.
		boolean stringDataIsFormatted = (rd.getTextArray().getTag() == DataTagEnum.FORMATTED_TEXT);
		
      ProcessedArrays parr = _processStringArrays(cellSet, rd, nodeConn, coordsNullMask, nodeCounts, usesCaches);
		
		// Set Coordinates
		PaintTextCellSetRenderCache cscache = new PaintTextCellSetRenderCache(this, cellSet, usesCaches);
		cscache.setCoordinates(coordVals);
		ITransform ct = field.getTransform();
		if ( ct != null )
		{
			TransformFlags xfmFlags = ct.getFlags();
			// Only a linear, non-identity transform is handed on as a matrix. An identity changes
			// nothing, and a non-linear transform cannot be expressed as one.
			if ( xfmFlags.isLinear() && !xfmFlags.isIdentity() )
			{
				cscache.setFieldTransform(ct.getMatrix());
			}
		}
		
		// Mesh counts are read here, but the cache is filled from the processed arrays below.
		int renNumCells = adapter.getNumCells();
		int renNumNodes = coordVals.getNumValues();

		cscache.setIndices(parr.indicesArray);

		cscache.setNullMask( parr.nullCells );
		
		cscache.setCellCounts(parr.cellCountsArray);
		
		cscache.setColors(parr.colorsArray, 
				rd.getColorSource(), _renState._colorDataMap);
		
		cscache.setStrings(parr.stringsArray, 
			rd.getTextSource(), stringDataIsFormatted);
		
		cscache.setBaselineVectors(parr.baselinesArray, 
			rd.getTextBaselineSource());
		
		cscache.setUpVectors(parr.upVectorsArray, 
			rd.getTextUpVectorSource());
		
		cscache.setAlignmentVectors(parr.alignmentsArray, 
			rd.getTextAlignmentVectorSource());
		
		cscache.setRotations(parr.textRotationsArray, 
			rd.getTextRotationSource());

		cscache.setTextProperties( _renState._textMode, _renState._textProperty,
			_renState._textBaselineVector, _renState._textUpVector );

		cscache.setImageMapAreas(parr.imageMapAreasArray,rd.getImageMapAreaSource(), null);

		cscache.setSVGFormats(parr.SVGFormatsArray,rd.getSVGFormatSource());

		// Executes at once only when both the renderer-wide and per-call caching are off.
		// Otherwise the text cache is stored on the scene node for later passes.
		if ( !_usesCaches && !usesCaches)
		{
			cscache.execute(_renState);
		}
		else
		{
			// An existing entry at this index is replaced; a new one is appended. This relies on
			// cell sets arriving in index order.
			if ( cache.getCellSet(cellSet) != null )
			{
				cache.setCellSet(cellSet, cscache);
			}
			else
			{
				cache.addCellSet(cscache);
			}
		}
	
		return;
	}

	protected void _drawGlyph( SceneNodeRenderCache cache, int cellSet, 
										IField field, PointCellSetAdapter adapter, boolean usesCaches ) 
		
	{
		MeshAdapter meshAdapter = new MeshAdapter();
		meshAdapter.attach(field.getMesh());
		adapter.setMesh(meshAdapter);
		
		// Get Coordinates
		DataArrayAdapter coords = new DataArrayAdapter();
		meshAdapter.getCoordinates(coords);
		ArrayPointFloat3 coordsArray = new ArrayPointFloat3(coords.getValues());
		NullMask numCellsMask = coords.getNullMask();
		
		ArrayInt nodeConn = adapter.getNodeConnectivityList();
		
		RenderDataFlags flags = new RenderDataFlags();
		flags.setColor();
		flags.setGlyphScale();
		flags.setGlyphOrientation();
		flags.setGlyphSecondaryOrientation();
		flags.setGlyph();
		if ( _generatesImageMaps )
			flags.setImageMapArea();
		if( _generatesSVG )
			flags.setSVGFormat();
		
		RenderData rd = new RenderData(field, field.getMesh(), adapter, flags);
		
		// Get Cell Counts
		ArrayInt cellCounts = adapter.getCellCounts();
		
		ITransform ct = field.getTransform();
		Matrix4x4 fxform = null;
		if ( ct != null )
		{
			TransformFlags xfmFlags = ct.getFlags();
			if ( xfmFlags.isLinear() && !xfmFlags.isIdentity() )
			{
				fxform = ct.getMatrix();
			}
		}

		// Get ImageMapAreas, if any
		ArrayString imAreasStr = null;
		NullMask imAreasMask = null;
		IDataMap cmap = null;
		rd.checkImageMapAreaType(cmap);
		RenderDataSourceEnum sourceIM = rd.getImageMapAreaSource();
		if ( sourceIM != RenderDataSourceEnum.NONE )
		{
			DataArrayAdapter imAreasAdapter = rd.getImageMapAreaArray();

			Array imAreas = imAreasAdapter.getValues();
			imAreasStr = new ArrayString(imAreas);
			imAreasMask = imAreasAdapter.getNullMask();
		}
		
		// TODO: Get SVG formats, if any
		rd.checkSVGFormatType(cmap);
		RenderDataSourceEnum sourceSVG = rd.getSVGFormatSource();
		if ( sourceSVG != RenderDataSourceEnum.NONE )
		{
      // TDO: convert SVG Formats to a string for passage to modules downstream from processStringsArray
			DataArrayAdapter svgFormatAdapter = rd.getSVGFormatArray();

			Array svgFormats = svgFormatAdapter.getValues();
			ArrayString svgFormatsStr = new ArrayString(svgFormats);
			NullMask svgFormatsMask = svgFormatAdapter.getNullMask();
		}
       
      ProcessedArrays parr = _processArraysGlyphs(cellSet, adapter, rd, nodeConn, numCellsMask, cellCounts, fxform, usesCaches);
		
		// Set Coordinates
		PaintGlyphCellSetRenderCache cscache = new PaintGlyphCellSetRenderCache(this, cellSet, usesCaches);

		if ( fxform != null )
			cscache.setFieldTransform(fxform);

		cscache.setCoordinates(coordsArray);

		cscache.setIndices(parr.indicesArray);

		cscache.setCellCounts( parr.cellCountsArray );

		cscache.setNullMask( parr.nullCells );

		cscache.setColors(parr.colorsArray, 
				rd.getColorSource(), _renState._colorDataMap);
		
		cscache.setScales(parr.glyphScalesArray, 
				rd.getGlyphScaleSource(), _renState._glyphScaleDataMap);
		
		RenderDataSourceEnum orientationSource = rd.getGlyphOrientationSource();
		RenderDataSourceEnum secondaryOrientationSource = rd.getGlyphSecondaryOrientationSource();
		// The orientation source is resolved toward the finer-grained of the two inputs. A
		// CELL_SET primary gives way to a NODE or CELL secondary, and a CELL primary gives way
		// only to a NODE secondary. With no primary, the secondary is used whatever it is,
		// including NONE.
		if ( orientationSource == RenderDataSourceEnum.CELL_SET )
		{
			if ( secondaryOrientationSource == RenderDataSourceEnum.NODE || secondaryOrientationSource == RenderDataSourceEnum.CELL )
				orientationSource = secondaryOrientationSource;
		}
		else if ( orientationSource == RenderDataSourceEnum.CELL )
		{
			if ( secondaryOrientationSource == RenderDataSourceEnum.NODE )
				orientationSource = secondaryOrientationSource;
		}
		else if ( orientationSource == RenderDataSourceEnum.NONE )
		{
			orientationSource = secondaryOrientationSource;
		}
		
		cscache.setOrientations(parr.glyphOrientationsArray,
				orientationSource, _renState._glyphOrientationDataMap,
				_renState._glyphSecondaryOrientationDataMap,
				_renState._glyphPrimaryAxis, _renState._glyphSecondaryAxis);

		cscache.setImageMapAreas(parr.imageMapAreasArray,rd.getImageMapAreaSource(), null);

		cscache.setSVGFormats(parr.SVGFormatsArray,rd.getSVGFormatSource());

		// Only the renderer-wide flag picks between stored and immediate glyph rendering here. The
		// usesCaches argument reaches only the array processing and the cell set cache.
		if ( _usesCaches )
		{
			if( rd.getGlyphSource() != RenderDataSourceEnum.NONE )
			{
				// One cache per entry of glyphsArray, pushed in the same order, so position i in
				// caches belongs to glyph i.
				ArrayObject caches = new ArrayObject( new Dimensions(0) );
				for ( int i = 0; i < parr.glyphsArray.getNumValues(); i++ )
				{
					IField g = ((IFieldSource)parr.glyphsArray.getValue(i)).getField();

					IRenderDataCacheSource csrc = (IRenderDataCacheSource)g;
					GlyphRenderCache glyphCache = (GlyphRenderCache)csrc.getRenderDataCache();
					boolean validCache = (glyphCache != null);
					
					// A glyph field's stored cache is reused only while it is valid for the
					// current render state. Otherwise it is rebuilt and stored back on the field
					// so later passes can reuse it.
					if (validCache)
						validCache = glyphCache.isValid(_renState);
						
					if (!validCache)
					{
						glyphCache = new GlyphRenderCache(csrc);
						_prepareGlyphCache(glyphCache, g);
						csrc.setRenderDataCache(glyphCache);
					}
					caches.pushBack(glyphCache);
				}

				cscache.setGlyphCaches(caches);
			}
			
			cscache.setGlyphIndices(parr.glyphIndicesArray, rd.getGlyphSource(),
								_renState._glyphDataMap);

			// The state's glyph cache is always reloaded from the glyph field rather than kept
			// from an earlier pass, so a stale or foreign cache is not carried over.
			if ( _renState._glyphField != null )
			{
				IRenderDataCacheSource csrc = (IRenderDataCacheSource)_renState._glyphField;
				IRenderCache renderCache = csrc.getRenderDataCache();
				_renState._glyphCache = (GlyphRenderCache)renderCache;
				
				cscache.setGlyphField( _renState._glyphField );
				
				boolean validCache = (_renState._glyphCache != null);
				
				if (validCache)
					validCache = _renState._glyphCache.isValid(_renState);
					
				if (!validCache)
				{
					_renState._glyphCache = new GlyphRenderCache(csrc);
					_prepareGlyphCache(_renState._glyphCache, _renState._glyphField);
					csrc.setRenderDataCache(_renState._glyphCache);
				}
				
				cscache.setGlyphCache(_renState._glyphCache);
			}
			
			if ( _renState._nullGlyphField != null )
			{
				IRenderDataCacheSource csrc = (IRenderDataCacheSource)_renState._nullGlyphField;

				// Cleared first, so a cache of the wrong type fails the cast here instead of
				// leaving the previous value in place.
				_renState._nullGlyphCache = null;
				IRenderCache renderCache = csrc.getRenderDataCache();
				_renState._nullGlyphCache = (GlyphRenderCache)renderCache;
				
				boolean validCache = (_renState._nullGlyphCache != null);
				
				if (validCache)
					validCache = _renState._nullGlyphCache.isValid(_renState);
					
				if (!validCache)
				{
					_renState._nullGlyphCache = new GlyphRenderCache(csrc);
					_prepareGlyphCache(_renState._nullGlyphCache, _renState._nullGlyphField);
					csrc.setRenderDataCache(_renState._nullGlyphCache);
				}
				
				cscache.setNullGlyphCache(_renState._nullGlyphCache);
			}

			if ( cache.getCellSet(cellSet) != null )
			{
				cache.setCellSet(cellSet, cscache);
			}
			else
			{
				cache.addCellSet(cscache);
			}
		}
		else
		{
			// Save the state's glyph caches and restore them after immediate rendering
			GlyphRenderCache saveGlyphCache = _renState._glyphCache;
			GlyphRenderCache saveNullGlyphCache = _renState._nullGlyphCache;

			if( rd.getGlyphSource() != RenderDataSourceEnum.NONE )
			{
				ArrayObject caches = new ArrayObject( new Dimensions(0) );
				for ( int i = 0; i < parr.glyphsArray.getNumValues(); i++ )
				{
					IField g = ((IFieldSource)parr.glyphsArray.getValue(i)).getField();
					// This cache has no source, so it is never stored on the glyph field and lives
					// only for this draw.
					GlyphRenderCache glyphCache =  new GlyphRenderCache(null);
					_prepareGlyphCache(glyphCache, g);
					caches.pushBack(glyphCache);
				}
				cscache.setGlyphCaches(caches);
			}
			
			cscache.setGlyphIndices(parr.glyphIndicesArray, rd.getGlyphSource(),
								_renState._glyphDataMap);

			if ( _renState._glyphField != null )
			{
				_renState._glyphCache = new GlyphRenderCache(null);				
				_prepareGlyphCache(_renState._glyphCache, _renState._glyphField);
				cscache.setGlyphCache(_renState._glyphCache);
			}
			
			if ( _renState._nullGlyphField != null )
			{
				_renState._nullGlyphCache = new GlyphRenderCache(null);				
				_prepareGlyphCache(_renState._nullGlyphCache, _renState._nullGlyphField);
				cscache.setNullGlyphCache(_renState._nullGlyphCache);
			}

			cscache.execute(_renState);
						
			_renState._glyphCache = saveGlyphCache;
			_renState._nullGlyphCache = saveNullGlyphCache;
		}

		return;
	}	

	protected void _drawBoundingBox( SceneNodeRenderCache cache, 
												int cellSet, IField field, 
												boolean usesCaches ) 
	{
	}
   
	public void startCellSet( int cellSet )
	{
		_currentCellSet = cellSet;
	}

	public void finishCellSet()
	{
	}

	public boolean prepareTextureMap()
	{
		if ( _renState._textureMapField == null )
			return false;
		
		IRenderDataCacheSource csrc = (IRenderDataCacheSource)_renState._textureMapField;
		IRenderCache cache = csrc.getRenderDataCache();
		// The texture field may hold a cache of another type. Only a PaintTextureMapRenderCache is
		// reused; anything else is replaced.
		if ( cache instanceof PaintTextureMapRenderCache )
			_renState._textureMapCache = (PaintTextureMapRenderCache)cache;
		else
			_renState._textureMapCache = null;
		
		if ( _renState._textureMapCache == null )
		{
			_renState._textureMapCache = new PaintTextureMapRenderCache(this,csrc);
			csrc.setRenderDataCache(_renState._textureMapCache);
		}

		// The texture is converted only when the cache is not valid for the current state, so an
		// unchanged texture is not converted again.
		if ( !_renState._textureMapCache.isValid(_renState) )
		{
			((PaintTextureMapRenderCache)_renState._textureMapCache).setTexture(_convertTexture(_renState._textureMapField));
		}
		
		return true;
	}

	public void startCell( int cell )
	{
		_currentCell = cell;
	}

	public void startPointCellSet( int cellSet, PointAttribute attr, 
		Matrix4x4 fieldToWorld )
	{
		_currentCellSet = cellSet;

		// When a sorter is present, attributes go to it so sorted geometry is drawn with the
		// attributes it was queued under. Otherwise they go straight to the painter.
		if ( _sorter != null )
		{
			_sorter.setPointAttributes( attr );
		}
		else
		{
			_painter.setPointAttributes( attr );
		}

		// Must follow the attribute change, so the cell set's geometry uses the field-to-world
		// transform combined with the current model view.
		_setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
	}

	public void startLineCellSet( int cellSet, LineAttribute attr, Matrix4x4 fieldToWorld )
	{
		_currentCellSet = cellSet;

		if ( _sorter != null )
		{
			_sorter.setLineAttributes( attr );
		}
		else
		{
			_painter.setLineAttributes( attr );
		}

		_setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
	}

	public void startTriangleCellSet( int cellSet, SurfaceAttribute attr, Matrix4x4 fieldToWorld )
	{
	   _currentCellSet = cellSet;

	   if ( _sorter != null )
	   {
	      _sorter.setSurfaceAttributes( attr );
	   }
	   else
	   {
	      _painter.setSurfaceAttributes( attr );
	   }

	   _setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
   }

   public void startQuadCellSet( int cellSet, SurfaceAttribute attr, Matrix4x4 fieldToWorld )
   {
      _currentCellSet = cellSet;

      if ( _sorter != null )
      {
         _sorter.setSurfaceAttributes( attr );
      }
      else
      {
         _painter.setSurfaceAttributes( attr );
      }

      _setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
   }

	public void startTextCellSet( int cellSet, TextAttribute attr, Matrix4x4 fieldToWorld )
	{
		_currentCellSet = cellSet;

		if ( _sorter != null )
		{
			_sorter.setTextAttributes( attr );
		}
		else
		{
			_painter.setTextAttributes( attr );
		}

		_setFieldModelViewTransform( fieldToWorld, _renState._mModelView );
	}

	/**
	 * Only one override is held. A second push replaces the first, and pop clears it to null
	 * rather than restoring an earlier value.
	 */
	public void pushOverrideColor(Color overrideColor)
	{
		_overrideColor = overrideColor;
	}

	public void popOverrideColor()
	{
		_overrideColor = null;
	}

	/**
	 * Single slot, like the color override: pop clears it rather than restoring an earlier push.
	 */
	public void pushOverrideImageMapArea( String overrideImageMapArea )
	{		
		_overrideImageMapArea = overrideImageMapArea;		
	}

	public void popOverrideImageMapArea()
	{
		_overrideImageMapArea = null;
	}
	
	public void pushOverrideSVGFormat( String svgFormat )
	{
		pushSVGFormat( svgFormat );
	}
	
	public void popOverrideSVGFormat()
	{
		popSVGFormat();
	}
	
	public float getScreenResolution()
	{
		// Divides by centimetres per inch, so _pixelSize is read as pixels per inch. For example,
		// 96 gives about 37.8 pixels per centimetre.
		float pixelsPerCentimeter = _renState._pixelSize / 2.54f;
		return pixelsPerCentimeter;
	}

	// Bitmaps waiting to be disposed by releaseBitmaps()
	private Stack _bitmapReleaseStack = new Stack();

	/**
	 * Disposes queued bitmaps in reverse order of queuing, then lets a software painter release
	 * its own.
	 */
	public void releaseBitmaps()
	{
		while (!_bitmapReleaseStack.empty())
		{
			Bitmap bm = (Bitmap)_bitmapReleaseStack.pop();
			bm.dispose();
		}
		// Release software rendered bitmaps, if painter is software painter
		if ( _painter instanceof SoftwarePainter )
		{
			SoftwarePainter sp = (SoftwarePainter)_painter;
			sp.releaseBitmaps();
		}

	}

	public void pushBitmapRelease(Bitmap bitmap)
	{
		_bitmapReleaseStack.push(bitmap);
	}

	/**
	 * Text bitmaps are used only for billboard text drawn by the software painter.
	 */
	public boolean useTextBitmaps( TextModeEnum textMode )
	{
		if ( ( textMode == TextModeEnum.BILLBOARD ) && ( _painter instanceof SoftwarePainter ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void processPoints( ArrayPointFloat3 xformedCoords,
			RenderDataSourceEnum colorSource, Array colors,
			IDataMap colorMap, RenderDataSourceEnum imageMapAreaSource,
			ArrayString imageMapAreas, RenderDataSourceEnum svgFormatSource,
			ArrayString svgFormats ) {
		Array colorsToUse = colors;
		RenderDataSourceEnum colorSourceToUse = colorSource;
		IDataMap colorMapToUse = colorMap;
		
		// The override color applies only when the data supplies no color. A one-element CELL_SET
		// array makes that single color cover every point. The map is dropped so the color is used
		// as is rather than mapped.
		if( ( _overrideColor != null ) && 
			( colorSourceToUse == RenderDataSourceEnum.NONE ) )
		{
			ArrayColor overrideColorArray = new ArrayColor( new Dimensions( 1 ) );
			overrideColorArray.setValue( 0, _overrideColor );
			colorsToUse = overrideColorArray;
			colorSourceToUse = RenderDataSourceEnum.CELL_SET;
			colorMapToUse = null;
		}
		
		ArrayString imageMapAreasToUse = imageMapAreas;
		RenderDataSourceEnum imageMapAreaSourceToUse = imageMapAreaSource;
		
		// Same rule as the color override: the override area is used only when the data has none,
		// as one value for the whole cell set.
		if( ( _overrideImageMapArea != null )  && 
			( imageMapAreaSourceToUse == RenderDataSourceEnum.NONE ) )
		{
			imageMapAreasToUse = new ArrayString( new Dimensions( 1 ) );
			imageMapAreasToUse.setValue( 0, _overrideImageMapArea );
			imageMapAreaSourceToUse = RenderDataSourceEnum.CELL_SET;		
		}
	
		_transformPoints( xformedCoords,
			colorSourceToUse, colorsToUse, colorMapToUse, 
			imageMapAreaSourceToUse, imageMapAreasToUse,
			svgFormatSource, svgFormats );
	}
	
}
