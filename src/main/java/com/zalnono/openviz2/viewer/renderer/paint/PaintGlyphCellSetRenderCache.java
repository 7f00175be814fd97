package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.renderer.GlyphCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * A class which has the same functionality as a GlyphCellSetRenderCache, but with enhancements
 * for the paint renderer.
 */
public final class PaintGlyphCellSetRenderCache extends GlyphCellSetRenderCache
{
	private boolean _highlight = false;

	/**
	 * Constructor.
	 * @param renderer a PaintRenderer for which the RenderCache is being built.
	 * @param cacheSource data cache source from which the RenderCache is being built.
	 * @param wantCacheCreationInfo true to create cache creation info for the cache
	 */
	public PaintGlyphCellSetRenderCache(
		IRenderer renderer,
		int cacheSource,
		boolean wantCacheCreationInfo)
	{
		super(renderer, cacheSource, wantCacheCreationInfo);
	}

	/**
	 * Render the geometry into the Canvas using the current PaintCanvas RenderState.
	 * The geometry contained in the cacheDataSource should be rendered into the Canvas.
	 */
	public void execute(RenderState renderState)
	{
		// This cache is only built for a PaintRenderer; any other renderer fails this cast.
		PaintRenderer renderer = (PaintRenderer) _renderer;

		// Set up the HighlightData structure for the execution of this RenderCache, this will be
		// used to query information about highlighted entities as the elements of the data are
		// rendered
		HighlightData highlightData =
			new HighlightData(
				renderState._selectedCellSet,
				renderState._eRenMode,
				renderState._eHighlightMode);

		// If the Glyphs are to be colored then determine the colors to be used
		if (_inheritColors == false)
		{
			Color pointColor = renderState._pointColor;
			Color lineColor = renderState._lineColor;
			Color surfaceColor = renderState._surfColor;
			Color textColor = renderState._textColor;
			if (highlightData.bUseHighlightColor)
			{
				// Only whole-cell-set highlighting changes these base colors; per-cell
				// highlighting is applied later per glyph.
				if (highlightData.bHighlightEntireCellSet)
				{
					pointColor = renderState._highlightColor;
					lineColor = renderState._highlightColor;
					surfaceColor = renderState._highlightColor;
					textColor = renderState._highlightColor;
				}
			}
			// Set up the glyph point, line and surface colors on the renderer
			PointAttribute pointAttrib = new PointAttribute(pointColor, renderState._pointSize);
			renderer.startPointCellSet(_cellSetIndex, pointAttrib, _fieldTransform);

			LineAttribute lineAttrib =
				new LineAttribute(
					lineColor,
					renderState._lineWidth,
					renderState._lineStyle);
			renderer.startLineCellSet(_cellSetIndex, lineAttrib, _fieldTransform);

			SurfaceAttribute surfaceAttrib =
				new SurfaceAttribute(
					surfaceColor,
					renderState._surfaceOpacity,
					null,		// no texture map for glyphs
					renderState._stippleIndex);

			renderer.startTriangleCellSet(
				_cellSetIndex,
				surfaceAttrib,
				_fieldTransform);
		}

		// If we are going to be making any orientation modifications here then we will have to get the
		// transformation matrix for unstransforming the model view matrix and a second matrix for
		// re-transforming it after we unscale it, if there is a need
		boolean uniformScaling = false;
		Matrix4x4 matrixUnscale = null;
		Matrix4x4 matrixRescale = null;
		// Scale analysis is needed only when glyphs carry their own orientation.
		if (_orientationSource != RenderDataSourceEnum.NONE)
		{
			// Find out if we need to do any unscaling, this is only necessary if there is the possibility
			// of things being scaled differently in this local coordinate system
			Matrix4x4 mMV = renderState._mModelView;
			// Length of each model-view column gives the scale along that axis, ignoring rotation.
			double xScale = Math.sqrt((mMV.getValue(0, 0) * mMV.getValue(0, 0)) + (mMV.getValue(1, 0) * mMV.getValue(1, 0)) + (mMV.getValue(2, 0) * mMV.getValue(2, 0)));
			double yScale = Math.sqrt((mMV.getValue(0, 1) * mMV.getValue(0, 1)) + (mMV.getValue(1, 1) * mMV.getValue(1, 1)) + (mMV.getValue(2, 1) * mMV.getValue(2, 1)));
			double zScale = Math.sqrt((mMV.getValue(0, 2) * mMV.getValue(0, 2)) + (mMV.getValue(1, 2) * mMV.getValue(1, 2)) + (mMV.getValue(2, 2) * mMV.getValue(2, 2)));

			// With equal scales the orientation can be applied directly; otherwise it is wrapped
			// between an unscale and a rescale so a rotation does not shear the glyph.
			if (Common.isEqual(xScale, yScale) && Common.isEqual(xScale, zScale))
			{
				uniformScaling = true;
			}
			else
			{
				// The scaling is not uniform, so set up the matrices used to unscale and
				// rescale the orientation of each glyph
				matrixUnscale = Matrix4x4.createScale(1.0 / xScale, 1.0 / yScale, 1.0 / zScale);
				matrixRescale = Matrix4x4.createScale(xScale, yScale, zScale);
			}
		}

		// Retreive overall glyph scaling
		PointFloat3 pGlobalScale =
			new PointFloat3(
				(float) renderState._glyphScale,
				(float) renderState._glyphScale,
				(float) renderState._glyphScale);

		// We only need to bother going through the following gymnastics of determining if we need to
		// transform anything if the field transform is not null
		boolean bTransform = false;
		if (_fieldTransform != null)
		{
			// Skipping identity transforms avoids a per-point matrix multiply.
			bTransform = !_fieldTransform.isIdentity();
		}

		// Number of cells to be rendered
		int cCellsToRender = _indicesArray.getNumValues();

		// Start the cell set
		highlightData.startCellSet();
		boolean bHaveNullGlyphCache = _nullGlyphCache != null ? true : false;

		// Render the cells
		for (int cCell = 0; cCell < cCellsToRender; ++cCell)
		{

			// cCell indexes the rendered cells; iCell is the node it maps to, so node-sourced
			// arrays use iCell and cell-sourced arrays use cCell.
			int iCell = _indicesArray.getValue(cCell);
			// Grab the point from the input array
			PointFloat3 pCoordinate = _coordinatesArray.getValue(iCell);

			// If we need to transform this point then do so
			// Renderer data sources do not transform the points for their vertices, it is the responsibility
			// of the source to transform and "expand" the point to have one value per vertex.
			if (bTransform)
			{
				// The point is transformed in place, so the value held by the coordinates array
				// may be changed by this call.
				_fieldTransform.transform(pCoordinate, pCoordinate);
			}

			// For a special degenerate case where _cCellCounts[cCell] == 0, then we render the "null"
			// glyph cache for this cell if it has been specified.  Otherwise we don't render anything
			boolean bNullGlyph = _cellCountsArray.getValue(cCell) == 0 ? true : false;
			// A cell with a zero count is drawn only when a null glyph cache exists; otherwise it
			// is skipped and startCell is never called for it.
			if (bHaveNullGlyphCache || !bNullGlyph)
			{

				// Put geometry cell in the rendering system
				renderer.startCell(cCell);

				// See if this node should be highlighted, if so then set the render color accordingly
				boolean bHighlightNode = highlightData.findCell(cCell);

				// If it is a non-empty cell, then render the glyph here
				if (bNullGlyph == false)
				{

					// If the glyph cache is to have its orientation vector retrieved then retrieve
					// it here
					Matrix4x4 matOrientationCell = null;
					if (_orientationSource == RenderDataSourceEnum.NODE)
					{
						matOrientationCell = _orientationsArray.getValue(iCell);
					}
					else if (_orientationSource == RenderDataSourceEnum.CELL)
					{
						matOrientationCell = _orientationsArray.getValue(cCell);
					}
					else if (_orientationSource == RenderDataSourceEnum.CELL_SET)
					{
						matOrientationCell = _orientationsArray.getValue(_cellSetIndex);
					}

					// If we are going to scale, then add that as well.  If we need to scale on a per
					// node basis then this is the place to do it
					PointFloat3 vGlyphScale;
					if (_scaleSource == RenderDataSourceEnum.NODE)
					{
						PointFloat3 pNodeScale = _scalesArray.getValue(iCell);
						vGlyphScale = new PointFloat3(pNodeScale);
					}
					// If we need to scale on a per cell basis then this is the place to do it
					else if (_scaleSource == RenderDataSourceEnum.CELL)
					{
						PointFloat3 pCellScale = _scalesArray.getValue(cCell);
						vGlyphScale = new PointFloat3(pCellScale);
					}
					// If we need to scale on a per cell set basis then this is the place to do it
					else if (_scaleSource == RenderDataSourceEnum.CELL_SET)
					{
						PointFloat3 pSetScale = _scalesArray.getValue(_cellSetIndex);
						vGlyphScale = new PointFloat3(pSetScale);
					}
					// We are not scaling the orientation vector so just use the global scale value
					else
					{
						vGlyphScale = new PointFloat3(pGlobalScale);
					}
					// Now do the overall glyph scaling
					vGlyphScale.setValue(0, vGlyphScale.getValue(0) * renderState._glyphSize.getValue(0));
					vGlyphScale.setValue(1, vGlyphScale.getValue(1) * renderState._glyphSize.getValue(1));
					vGlyphScale.setValue(2, vGlyphScale.getValue(2) * renderState._glyphSize.getValue(2));

					// Start the transformation matrix with the glyph location
					Matrix4x4 matTrans = Matrix4x4.createTranslation(pCoordinate);

					//=========================
					// Multiply in the orientation matrix
					//=========================
					if (matOrientationCell != null)
					{
						// See if we have to unscale this matrix
						if (uniformScaling == false)
						{
							// Unscale the model matrix
							Matrix4x4 matCombined = new Matrix4x4(matrixUnscale);
							// Order matters: unscale, orientation, rescale, so the orientation
							// acts in unscaled space.
							matCombined.multiply(matOrientationCell);
							matCombined.multiply(matrixRescale);

							matTrans.multiply(matCombined);
						}
						else
						{
							matTrans.multiply(matOrientationCell);
						}
					}
					//=========================

					//=========================
					// The global scale vector goes into our matrix as well
					matTrans.multiply(Matrix4x4.createScale(vGlyphScale));
					//=========================

					// Before we push the transformation matrix make sure the color is set up properly
					// If we have been asked to use the color xlu then we will put the cell set color
					// on the stack
					Color cCellSetColor = renderState._pointColor;
					// Highlight wins over any per-node, cell or cell-set color.
					if (bHighlightNode)
						cCellSetColor = renderState._highlightColor;
					else if (_colorSource == RenderDataSourceEnum.NODE)
					{
						Color cColor = _colorsArray.getValue(iCell);
						cCellSetColor = cColor;
					}
					else if (_colorSource == RenderDataSourceEnum.CELL)
					{
						Color cColor = _colorsArray.getValue(cCell);
						cCellSetColor = cColor;
					}
					else if (_colorSource == RenderDataSourceEnum.CELL_SET)
					{
						Color cColor = _colorsArray.getValue(_cellSetIndex);
						cCellSetColor = cColor;
					}

					// Create a new override color for this glyph
					renderer.pushOverrideColor(cCellSetColor);

					// If the image map area source is other than NONE, push an override image map area
					if (_imageMapAreaSource != RenderDataSourceEnum.NONE)
					{
						String imaMapAreaId = null;
						// If the image map area id is determined by cell, then we will use the current cell
						if (_imageMapAreaSource == RenderDataSourceEnum.CELL)
						{
							imaMapAreaId = _imageMapAreas.getValue(cCell);
						}
						// If the image map area id is determined by cell set, then we will use
						// the current cell set index
						else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
						{
							imaMapAreaId = _imageMapAreas.getValue(_cellSetIndex);
						}
						renderer.pushOverrideImageMapArea(imaMapAreaId);
					}

					// If the SVG data source is other than NONE, push an override format
					if (_SVGFormatSource != RenderDataSourceEnum.NONE)
					{
						String format = null;
						// If the format is determined by cell, then we will use the current cell
						if (_SVGFormatSource == RenderDataSourceEnum.CELL)
						{
							format = _SVGFormats.getValue(cCell);
						}
						// If the format is determined by cell set, then we will use
						// the current cell set index
						else if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET)
						{
							format = _SVGFormats.getValue(_cellSetIndex);
						}
						renderer.pushOverrideSVGFormat(format);
					}

					// Put our transformation matrix on the stack
					renderer.pushMatrix(matTrans);

					// If there is no per glyph id then just render the glyph cache
					if (_glyphSource == RenderDataSourceEnum.NONE)
					{
						if (_glyphCache != null)
						{
							_glyphCache.execute(renderState);
						}
					}
					else
					{
						// Retrieve the glyph id from the node, cell or cell set glyph indices
						int iGlyph = -1;
						if (_glyphSource == RenderDataSourceEnum.NODE)
							iGlyph = _glyphIndicesArray.getValue(iCell);
						else if (_glyphSource == RenderDataSourceEnum.CELL)
							iGlyph = _glyphIndicesArray.getValue(cCell);
						else if (_glyphSource == RenderDataSourceEnum.CELL_SET)
							iGlyph = _glyphIndicesArray.getValue(_cellSetIndex);

						// A negative glyph index draws nothing, but the matrix and overrides are
						// still pushed and popped.
						if (iGlyph >= 0) // Better be valid
						{
							IRenderCache glyphCacheSource = (IRenderCache) _glyphCachesArray.getValue(iGlyph);
							if (glyphCacheSource != null)
							{
								glyphCacheSource.execute(renderState);
							}
						}
					}

					// Pops run in reverse of the pushes for matrix and color; the image map and
					// SVG pops follow.
					renderer.popMatrix();
					renderer.popOverrideColor();
					if (_imageMapAreaSource != RenderDataSourceEnum.NONE)
					{
						renderer.popOverrideImageMapArea();
					}
					if (_SVGFormatSource != RenderDataSourceEnum.NONE)
					{
						renderer.popOverrideSVGFormat();
					}
				}
				// Else if we found a null glyph cache, render it
				else
				{
					Color nodeCol = renderState._pointColor;
					if (bHighlightNode)
						nodeCol = renderState._highlightColor;
					renderer.pushOverrideColor(nodeCol);

					Matrix4x4 xlNodeLocation = Matrix4x4.createTranslation(pCoordinate);
					// The null glyph gets position and glyph size only, without orientation or
					// per-glyph scale.
					Matrix4x4 scaleNodeLocation = Matrix4x4.createScale(new PointFloat3(renderState._glyphSize));
					xlNodeLocation.multiply(scaleNodeLocation);
					renderer.pushMatrix(xlNodeLocation);

					_nullGlyphCache.execute(renderState);

					renderer.popMatrix();
					renderer.popOverrideColor();
				}
			}
		}
	}
}
