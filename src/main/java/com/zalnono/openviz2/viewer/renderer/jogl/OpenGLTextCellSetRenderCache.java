/*
 * Caches the drawing of one cell set's strings as one OpenGL display list per cell, then replays
 * those lists. execute rebuilds the lists through _validateDisplayLists with one of three
 * builders: bitmaps for billboard text, and textured quads or triangulated glyph outlines for 3D
 * text. Each builder also fills _offsets with per-cell right and up vectors and a baseline
 * fraction, and it records individually highlighted cells in _selectedCells. The drawing loop sets
 * the color, moves to the datum, shifts by the stored offsets and calls each list, so the builders
 * must run first. Billboard picking draws screen-space quads instead.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.OutlineTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedBitmapTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedTextExtentsVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.util.Triangulator;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.StringExtent;
import com.zalnono.openviz2.viewer.renderer.TextCellSetRenderCache;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

/**
 OpenGL implementation of TextCellSetRenderCache.  This supports drawing
 billboard and 3D text.  3D text is drawn either as textured quads or as
 triangulated glyph outlines, billboard text is drawn as bitmaps; all of them
 are stored in display lists.

 <p>Display lists are not created until execute() is called.</p>
 */
public final class OpenGLTextCellSetRenderCache
        extends TextCellSetRenderCache
{
    /**
     Constructor.
     @param rend OpenGL renderer
     @param iIndex index into current field of cell set being rendered.
     A field may have more than one cell set.
     @param bInheritColors whether the text inherits its colors
     */
    public OpenGLTextCellSetRenderCache(IRenderer rend, int iIndex, boolean bInheritColors)
    {
        super(rend, iIndex, bInheritColors);

        _offsets = null;

        // The texture-text choice is recorded here and again at each 3D rebuild, so isValid can
        // tell when the renderer's setting has changed since the lists were built.
        _textureText = ((OpenGLRenderer) _renderer).useTextureText();
        // A negative value marks that no frame has been drawn yet; execute overwrites it with the
        // transform's scale norm before any rebuild.
        _scale = -1;
    }

    /**
     Render a frame from the cache.  If the display lists are missing or the
     selected cells changed, new ones are created before rendering.
     @param rendState render state
     */
    public void execute(RenderState rendState)
    {
        // Callers are expected to have discarded an invalid cache already; this only asserts the
        // precondition.
        Debug.assertion(isValid(rendState));

        // An empty cell set returns before any OpenGL state is pushed or any cell set is started,
        // so nothing needs to be restored.
        int iNumCells = _indicesArray.getNumValues();
        if (iNumCells == 0)
            return;

        int iCellSet = _cellSetIndex;

        OpenGLRenderer rend = (OpenGLRenderer) _renderer;

        // When the renderer's check reports false, the frame is skipped entirely and the display
        // lists are left as they are.
        if (!rend.doNonsurfaceRenderCheck())
            return;

        OpenGLInterface openGLI = rend.getOpenGLInterface();

        Matrix4x4 overallTransform = rendState.getOverallTransformMatrix();
        double dXScale = overallTransform.getXScale();
        double dYScale = overallTransform.getYScale();
        double dZScale = overallTransform.getZScale();

        // The norm of the three axis scales is stored so that isValid can detect zoom changes in
        // billboard text-scale mode; for example, scales 1, 2 and 2 give sqrt(1+4+4) = 3.
        _scale = Math.sqrt(dXScale * dXScale + dYScale * dYScale + dZScale * dZScale);

        // invert the model matrix
        Matrix4x4 invertedMatrix = new Matrix4x4(overallTransform);

        // Only billboard TEXT_SCALE mode needs the inverse, because only that builder path passes
        // it to textScaleToFontSize. In the other modes the uninverted copy is passed along and
        // not read. A singular matrix makes invert throw an Error, which is rethrown with a
        // clearer message.
        if ((_textMode == TextModeEnum.BILLBOARD) && (rendState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE))
        {
            try
            {
                invertedMatrix.invert();
            }
            catch (Error e)
            {
                throw new Error("Cannot use TextScale with BillboardText when transformation matrix is singular.");
            }
        }

        // The rebuild must come before the per-cell loop, which reads _offsets[iCell] and calls
        // list iCell; both are produced by the builders.
        _validateDisplayLists(rend, rendState, overallTransform, invertedMatrix);

        rend.startCellSet(_cellSetIndex);

        // apply the field transform, if any
        if (_fieldTransform != null)
            rend.pushFieldTransform(_fieldTransform);

        // Highlight state is computed from the render state on every frame, so highlight colors
        // follow the current selection even when the lists are reused.
        HighlightData hd = new HighlightData(rendState._selectedCellSet, rendState._eRenMode, rendState._eHighlightMode);
        
        // save the lighting state (GL_LIGHTING_BIT) and turn off lighting
        openGLI.pushAttrib(64);
        openGLI.disable(OpenGLInterface.GL_LIGHTING);

        // if colors for cell set are specified via ColorArray, set cell set color now.
        Color cellSetColor = null;
        // Cell-set colors are set once here for the whole set. Node and cell colors are set per
        // cell inside the loop, and with no color source the text color mode is used unless colors
        // are inherited.
        if (_colorSource == RenderDataSourceEnum.NONE)
        {
            if (!_inheritColors)
                rend.setColorToMode(ColorModeEnum.TEXT);
        }
        else if (_colorSource == RenderDataSourceEnum.CELL_SET)
        {
            cellSetColor = _colorsArray.getValue(_cellSetIndex);
            rend.setLitColor(cellSetColor);
        }

        // if entire cellset is highlighted, set color now.
        if (hd.bUseHighlightColor && hd.bHighlightEntireCellSet)
            rend.setColorToMode(ColorModeEnum.HIGHLIGHT);
        
        boolean bPicking = rendState._eRenMode != RenderModeEnum.DRAW;

        hd.startCellSet();

        // render the strings
        for (int iCell = 0; iCell < iNumCells; iCell++)
        {
            // if the cell is null, don't render
            if ((_nullMask != null) && _nullMask.getNull(iCell))
                continue;

            rend.startCell(iCell);

            boolean bHighlightCell = hd.findCell(iCell);

            // The index array maps a cell to the node whose coordinate is its datum; the same node
            // index selects node-sourced colors and vectors.
            int iNode = _indicesArray.getValue(iCell);

            // Get the datum coordinates.
            PointFloat3 datum = _coordinatesArray.getValue(iNode);

            // Flips stay zero for billboard text and when auto-flip is off, so
            // _apply3DTextAlignment then neither mirrors the text nor swaps anchors.
            int iFlips = 0;

            openGLI.pushMatrix();

            // When a billboard cell is picked, the cell's bitmap is not drawn. A screen-aligned
            // quad covering the text's pixel rectangle is drawn instead, so the whole label area
            // can be hit.
            if ((_textMode == TextModeEnum.BILLBOARD) && (rendState._eRenMode.isPick()))
            {
                PointFloat3 alignmentVector = null;

                if (_alignmentVectorSource == RenderDataSourceEnum.CELL_SET)
                    alignmentVector = _alignmentVectorsArray.getValue(iCellSet);
                else if (_alignmentVectorSource == RenderDataSourceEnum.CELL)
                    alignmentVector = _alignmentVectorsArray.getValue(iCell);
                else if (_alignmentVectorSource == RenderDataSourceEnum.NODE)
                    alignmentVector = _alignmentVectorsArray.getValue(iNode);

                // Every non-null cell has an offsets entry because the builders skip the same null
                // cells that this loop skips.
                _createBillboardTextPickingGeometry(datum, _offsets[iCell], alignmentVector,
                        overallTransform, rend, rendState, openGLI);
            }
            else
            {
                // set color for this cell, if necessary
                if (bHighlightCell)
                    openGLI.color(rendState._highlightColor.getRed() / 255f,
                            rendState._highlightColor.getGreen() / 255f,
                            rendState._highlightColor.getBlue() / 255f);
                else if (_colorSource != RenderDataSourceEnum.NONE)
                {
                    Color color;
                    // The priority for the cell's color is: highlight color first, then the node,
                    // cell or cell-set color array, then the render state's text color unless
                    // colors are inherited.
                    if (_colorSource == RenderDataSourceEnum.NODE)
                        color = _colorsArray.getValue(iNode);
                    else if (_colorSource == RenderDataSourceEnum.CELL)
                        color = _colorsArray.getValue(iCell);
                    else
                        color = cellSetColor;

                    openGLI.color(color.getRed() / 255f, color.getGreen() / 255f,
                            color.getBlue() / 255f);
                }
                else if (!_inheritColors)
                    openGLI.color(rendState._textColor.getRed() / 255f,
                            rendState._textColor.getGreen() / 255f,
                            rendState._textColor.getBlue() / 255f);

                // translate to the datum.
                openGLI.translate(datum.getValue(0), datum.getValue(1), datum.getValue(2));

                // apply alignment
                TextHorizontalAlignmentEnum horizontalAlignment = rendState._textProperty.getHorizontalAlignment();
                TextVerticalAlignmentEnum verticalAlignment = rendState._textProperty.getVerticalAlignment();
                
                // Billboard text is drawn with glBitmap or glDrawPixels at the raster position.
                // The color has to be set before rasterPos, because OpenGL takes the raster color
                // when rasterPos is called, and single-bit bitmaps are drawn in that color.
                if (_textMode == TextModeEnum.BILLBOARD)
                {
                    openGLI.rasterPos(0, 0);

                    // A per-cell, per-node or cell-set alignment vector overrides the text
                    // property's alignments. The vector is turned into alignments in screen terms
                    // from the datum and the overall transform.
                    if (_alignmentVectorSource != RenderDataSourceEnum.NONE)
                    {
                        PointFloat3 alignmentVector = null;

                        if (_alignmentVectorSource == RenderDataSourceEnum.CELL_SET)
                            alignmentVector = _alignmentVectorsArray.getValue(iCellSet);
                        else if (_alignmentVectorSource == RenderDataSourceEnum.CELL)
                            alignmentVector = _alignmentVectorsArray.getValue(iCell);
                        else if (_alignmentVectorSource == RenderDataSourceEnum.NODE)
                            alignmentVector = _alignmentVectorsArray.getValue(iNode);

                        Alignments align = _computeAlignmentsFromVector(datum, alignmentVector, overallTransform);

                        horizontalAlignment = align._horizontal;
                        verticalAlignment = align._vertical;
                    }
                    
                    // For billboards the offsets are pixel vectors, so alignment shifts the raster
                    // position in pixels rather than translating the model.
                    _applyBillboardTextAlignment(openGLI, horizontalAlignment, verticalAlignment, _offsets[iCell]);
                }
                else
                {
                    // compute alignment of 3D text here

                    PointFloat3 baselineVector;
                    PointFloat3 upVector;

                    // Auto-flip needs unit baseline and up vectors, both to decide the flips and
                    // to build the mirror matrices; without auto-flip the vectors are never read.
                    if (rendState._textAutoFlip)
                    {
                        if (_baselineVectorSource == RenderDataSourceEnum.NODE)
                            baselineVector = _baselineVectorsArray.getValue(iNode);
                        else if (_baselineVectorSource == RenderDataSourceEnum.CELL)
                            baselineVector = _baselineVectorsArray.getValue(iCell);
                        else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET)
                            baselineVector = _baselineVectorsArray.getValue(iCellSet);
                        else
                            baselineVector = _savedBaselineVector;
                        // Copying before normalizing leaves the source array entry or the saved
                        // vector unchanged.
                        baselineVector = new PointFloat3(baselineVector);
                        baselineVector.normalize();

                        if (_upVectorSource == RenderDataSourceEnum.NODE)
                            upVector = _upVectorsArray.getValue(iNode);
                        else if (_upVectorSource == RenderDataSourceEnum.CELL)
                            upVector = _upVectorsArray.getValue(iCell);
                        else if (_upVectorSource == RenderDataSourceEnum.CELL_SET)
                            upVector = _upVectorsArray.getValue(iCellSet);
                        else
                            upVector = _savedUpVector;
                        upVector = new PointFloat3(upVector);
                        upVector.normalize();

                        // Bit 1 of the result mirrors along the baseline and bit 2 mirrors along
                        // the up vector, as used by _apply3DTextAlignment.
                        iFlips = _determineFlips(datum, baselineVector, upVector, overallTransform);
                    }
                    else
                    {
                        // Null vectors are safe here because iFlips is zero, so
                        // _apply3DTextAlignment never reaches the mirror matrices that read them.
                        baselineVector = null;
                        upVector = null;
                    }

                    _apply3DTextAlignment(openGLI, horizontalAlignment,
                            verticalAlignment, iFlips, baselineVector,
                            upVector, _offsets[iCell]);
                }

                // render the text
                _displayLists.callList(iCell);
            }

            // Popping restores the matrix from before the datum translation, alignment shift and
            // any mirroring, so cells do not accumulate transforms.
            openGLI.popMatrix();

        }

        // restore lighting attribute
        openGLI.popAttrib();

        // Pops are done in reverse order of the pushes: first the lighting attributes, then the
        // field transform, then the cell set is finished.
        if (_fieldTransform != null)
            rend.popFieldTransform();

        rend.finishCellSet();
    }
    
    /**
     * Draws one quad in window pixel coordinates with the same extent as the billboard bitmap,
     * placed by the same alignment rules, for picking. Nothing is drawn when the datum lies
     * outside the clip volume.
     */
    private void _createBillboardTextPickingGeometry(PointFloat3 datum,
            TextCellSetRenderCache.TextAlignmentOffsets offsets,
            PointFloat3 alignmentVector, Matrix4x4 overallTransform, 
            OpenGLRenderer rend, RenderState rendState, 
            OpenGLInterface openGLI)
    {
        // project the datum to the screen; skip it if it is clipped
        PointFloat4 clipCoords = new PointFloat4();
        // A point is inside the clip volume when w > 0 and each of x, y and z lies within [-w, w];
        // otherwise no pick quad is drawn for this cell.
        overallTransform.transform(datum, clipCoords);
	float w = clipCoords.getValue(3);
	if ((w <= 0) || (clipCoords.getValue(0) < -w) ||
	    (clipCoords.getValue(0) >  w) ||
	    (clipCoords.getValue(1) < -w) ||
	    (clipCoords.getValue(1) >  w) ||
	    (clipCoords.getValue(2) < -w) ||
  	    (clipCoords.getValue(2) >  w))
	  return;

        // The perspective divide gives normalized device coordinates, each in [-1, 1] after the
        // clip test.
        PointFloat3 deviceCoords = clipCoords.project();
	
	TextHorizontalAlignmentEnum horizontalAlignment = rendState._textProperty.getHorizontalAlignment();
	TextVerticalAlignmentEnum verticalAlignment = rendState._textProperty.getVerticalAlignment();

	// The choice of alignment matches the drawing path, so the pick quad covers the same pixels as
	// the bitmap.
	if (alignmentVector != null)
	{
	    Alignments align = _computeAlignmentsFromVector(datum, alignmentVector, overallTransform);

	    horizontalAlignment = align._horizontal;
	    verticalAlignment = align._vertical;
	}
	
        _applyBillboardTextAlignment(openGLI, horizontalAlignment, verticalAlignment, offsets);
	
        Viewport viewport = rend.getViewport();
	
	// Device coordinates are mapped to window pixels. For example, x = 0 with an 800-pixel
	// viewport gives 0.5 * 1 * 800 = 400, the horizontal center.
	float deviceCenterX = 0.5f * (deviceCoords.getValue(0) + 1.0f) * viewport.getWidth();
	float deviceCenterY = 0.5f * (deviceCoords.getValue(1) + 1.0f) * viewport.getHeight();
	
	float[] coords = new float[8];

	// coords[0..1] is the left edge offset and coords[4..5] the right edge offset along the right
	// vector. With CENTER and a right vector of (100, 0), the edges sit at -50 and +50 pixels from
	// the center.
	if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER)
	{
	    coords[0] = -0.5f * offsets.rightVector.getValue(0);
	    coords[1] = -0.5f * offsets.rightVector.getValue(1);
	    coords[4] =  0.5f * offsets.rightVector.getValue(0);
	    coords[5] =  0.5f * offsets.rightVector.getValue(1);
	}
	else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT)
	{
	    coords[0] = -offsets.rightVector.getValue(0);
	    coords[1] = -offsets.rightVector.getValue(1);
	    coords[4] =  0.0f;
	    coords[5] =  0.0f;
	}
	else
	{
	    coords[0] = 0.0f;
	    coords[1] = 0.0f;
	    coords[4] = offsets.rightVector.getValue(0);
	    coords[5] = offsets.rightVector.getValue(1);
	}
	
	// coords[2..3] is the bottom edge and coords[6..7] the top edge along the up vector. TOP puts
	// the whole height below the datum, and the final else branch, bottom alignment, puts it all
	// above.
	if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
	{
	    coords[2] = -offsets.upVector.getValue(0);
	    coords[3] = -offsets.upVector.getValue(1);
	    coords[6] =  0.0f;
	    coords[7] =  0.0f;
	}
	else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
	{
	    coords[2] = -0.5f * offsets.upVector.getValue(0);
	    coords[3] = -0.5f * offsets.upVector.getValue(1);
	    coords[6] =  0.5f * offsets.upVector.getValue(0);
	    coords[7] =  0.5f * offsets.upVector.getValue(1);
	}
	else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
	{
            // The baseline fraction is the share of the height below the baseline. With a fraction
            // of 0.25 and an up vector of (0, 16), the quad spans from -4 to +12 pixels
            // vertically.
            float baselineFactor = offsets.baseline;
	    coords[2] = -baselineFactor * offsets.upVector.getValue(0);
	    coords[3] = -baselineFactor * offsets.upVector.getValue(1);
	    coords[6] =  (1.0f - baselineFactor) * offsets.upVector.getValue(0);
	    coords[7] =  (1.0f - baselineFactor) * offsets.upVector.getValue(1);
	}
	else
	{
	    coords[2] = 0.0f;
	    coords[3] = 0.0f;
	    coords[6] = offsets.upVector.getValue(0);
	    coords[7] = offsets.upVector.getValue(1);
	}
	
        // Drawing in pixel space needs device-coordinate matrices; restoreMatrices at the end puts
        // back the matrices the cells are drawn with.
        rend.setMatricesToDeviceCoordinates();

        // The corner offsets are already in pixels, like the center, so they keep a unit scale;
        // this relies on the device-coordinate matrices that setMatricesToDeviceCoordinates sets up.
        float sx = 1.0f;
        float sy = 1.0f;

  	for (int i = 0; i < 4; i++)
	{
	    coords[2*i + 0] *= sx;
	    coords[2*i + 1] *= sy;
	}

	// The quad keeps the datum's projected depth, so depth testing treats it like text at that
	// point.
	float deviceCenterZ = deviceCoords.getValue(2);

	// GL_QUADS
	openGLI.begin(7);

	// Corners are emitted bottom-left, bottom-right, top-right, top-left, each adding a horizontal
	// edge offset and a vertical edge offset to the center.
	openGLI.vertex(deviceCenterX + coords[0] + coords[2],
                              deviceCenterY + coords[1] + coords[3],
			      deviceCenterZ);
	openGLI.vertex(deviceCenterX + coords[4] + coords[2],
                              deviceCenterY + coords[5] + coords[3],
			      deviceCenterZ);
	openGLI.vertex(deviceCenterX + coords[4] + coords[6],
                              deviceCenterY + coords[5] + coords[7],
			      deviceCenterZ);
	openGLI.vertex(deviceCenterX + coords[0] + coords[6],
                              deviceCenterY + coords[1] + coords[7],
			      deviceCenterZ);

	openGLI.end();

        rend.restoreMatrices();
    }

    /**
     Test if the display lists in this cache are valid for drawing now.
     @param rendState render state
     @return whether or not this cache is usable.
     */
    public boolean isValid(RenderState rendState)
    {
        // Lists that report themselves invalid make the whole cache invalid before the base class
        // checks run.
        if ((_displayLists != null) && !_displayLists.isValid())
            return false;

        if (!super.isValid(rendState))
            return false;

        if (_textMode == TextModeEnum.BILLBOARD)
        {
            // if not created yet, then it is always valid
            if (_displayLists != null)
            {
                // if text scale mode, make sure transform and camera are
                // still the same.
                BillboardTextSizeModeEnum billboardTextSizeMode = rendState._textProperty.getBillboardTextSizeMode();
                // In text-scale mode the bitmap size depends on the current zoom, so the lists are
                // kept only while the scale norm matches the value execute stored.
                if (billboardTextSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE)
                {
                    // never valid with a perspective view volume
                    if (rendState._camera.getViewVolume().isPerspective())
                        return false;

                    // The norm is computed the same way as in execute, so an unchanged transform
                    // compares equal through Common.isEqual.
                    Matrix4x4 overallTransform = rendState.getOverallTransformMatrix();
                    double dXScale = overallTransform.getXScale();
                    double dYScale = overallTransform.getYScale();
                    double dZScale = overallTransform.getZScale();
                    if (!Common.isEqual(Math.sqrt(dXScale * dXScale +
                                                  dYScale * dYScale +
                                                  dZScale * dZScale),
                                        _scale))
                        return false;
                }
            }
        }
        else if (_textMode == TextModeEnum.THREE_D)
        {
            OpenGLRenderer rend = (OpenGLRenderer) _renderer;
            // Switching the renderer between textured and outline 3D text invalidates the lists,
            // because they were built in the other form.
            if (_textureText != rend.useTextureText())
                return false;
        }

        return true;
    }

    /**
     Get reference to the display list.
     */
    protected OpenGLDisplayLists getDisplayLists()
    {
        return _displayLists;
    }

    // **** PRIVATE *****

    /**
    Rebuild the display lists if necessary.
    */
    private void _validateDisplayLists(OpenGLRenderer rend,
                                       RenderState rendState,
                                       Matrix4x4 overallTransform,
                                       Matrix4x4 invertedTransform)
    {
        // Reusing the lists requires both that they exist and that the highlighted cells are
        // unchanged, since highlight decisions are baked into the lists.
        if ((_displayLists != null) && !_selectedCellsChanged(rendState))
            return;

        // The builders refill this with the cells highlighted one by one during the rebuild.
        _selectedCells.removeAllElements();

        // Get the number of cells in the cell set.
        int iNumCells = _indicesArray.getNumValues();
        // With no cells, the lists are dropped; execute already returns early in that case.
        if (iNumCells == 0)
        {
            _displayLists = null;
            return;
        }

        // Get a reference to the OpenGL context.
        OpenGLInterface openGLI = rend.getOpenGLInterface();

        // create display lists
        _displayLists = new OpenGLDisplayLists(openGLI, iNumCells);

        // Billboard text always uses bitmaps. 3D text records the current texture setting before
        // building, so isValid compares against the form actually built.
        if (_textMode == TextModeEnum.BILLBOARD)
        {
            // create 2D fonts
            _buildBillboardTextDisplayLists(rend, rendState, overallTransform,
                                            invertedTransform);
        }
        else
        {
            _textureText = rend.useTextureText();
            if (_textureText)
                _buildTextureTextDisplayLists(rend, rendState);
            else
                _buildOutlineTextDisplayLists(rend, rendState);
        }
    }

    /**
     * Returns the cell's array color chosen by node, cell or cell set. When there is no color
     * source, it returns the text color, or null when colors are inherited; the text visitors
     * receive this value.
     */
    Color getColor(RenderState rendState, int iCell)
    {
        int iCellSet = _cellSetIndex;
        int iNode = _indicesArray.getValue(iCell);
        Color color = null;
        if (_colorSource != RenderDataSourceEnum.NONE)
        {
            if (_colorSource == RenderDataSourceEnum.NODE)
                color = _colorsArray.getValue(iNode);
            else if (_colorSource == RenderDataSourceEnum.CELL)
                color = _colorsArray.getValue(iCell);
            else if (_colorSource == RenderDataSourceEnum.CELL_SET)
                color = _colorsArray.getValue(iCellSet);
        }
        else if (!_inheritColors)
            color = rendState._textColor;
        return color;
    }

    /**
    Creates new set of display lists.
    */
    private void _buildBillboardTextDisplayLists(OpenGLRenderer rend,
                                                 RenderState rendState,
                                                 Matrix4x4 overallTransform,
                                                 Matrix4x4 invertedTransform)
    {
        // Renders each non-null cell's string into an image and records it in that cell's list as
        // a glBitmap or as an RGBA glDrawPixels. It also stores pixel-space offsets for alignment.
        // The font size comes either from the font size property or, per cell, from text scale and
        // zoom.
        int iCellSet = _cellSetIndex;

        // Get a reference to the OpenGL context.
        OpenGLInterface openGLI = rend.getOpenGLInterface();

        int rEMSize = 0;    // if fontsize mode, this is the value.

        BillboardTextSizeModeEnum billboardTextSizeMode = rendState._textProperty.getBillboardTextSizeMode();
        // Converts the font size to a pixel size. For example, size 12 at a resolution of 96 gives
        // 12*96*2.54/72 = 40.64, truncated to 40.
        if (billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
            rEMSize = (int) (rendState._textProperty.getFontSize() * rend.getScreenResolution() * 2.54 / 72.);

        int iNumCells = _indicesArray.getNumValues();
        if (iNumCells == 0)
            return;

        // A fresh offsets array is made on every billboard rebuild; the 3D builders keep an
        // existing one.
        _offsets = new TextAlignmentOffsets[iNumCells];

        HighlightData hd = new HighlightData(rendState._selectedCellSet, rendState._eRenMode, rendState._eHighlightMode);

        hd.startCellSet();

        // Both flags are stored in fields, so whole-set highlighting and highlight use stay known
        // after the build.
        _allCellsHighlighted = (hd.bUseHighlightColor && hd.bHighlightEntireCellSet);

        _useHighlightColor = hd.bUseHighlightColor;
        for (int iCell = 0; iCell < iNumCells; iCell++)
        {
            // If the cell is null, don't render anything.
            if ((_nullMask != null) && _nullMask.getNull(iCell))
                continue;

            int iNode = _indicesArray.getValue(iCell);

            // Get the datum coordinates.
            PointFloat3 datum = _coordinatesArray.getValue(iNode);

            // Get the string.
            String dotString = null;
            if (_stringSource == RenderDataSourceEnum.NODE)
                dotString = _stringsArray.getValue(iNode);
            else if (_stringSource == RenderDataSourceEnum.CELL)
                dotString = _stringsArray.getValue(iCell);
            else if (_stringSource == RenderDataSourceEnum.CELL_SET)
                dotString = _stringsArray.getValue(iCellSet);

            // figure out rotation text
            boolean bRotate = false;
            // The rotation comes from the text property unless an array gives it per cell set,
            // node or cell.
            double dRotation = rendState._textProperty.getTextRotation();
            if (_rotationSource == RenderDataSourceEnum.CELL_SET)
                dRotation = _rotationsArray.getValue(iCellSet);
            else if (_rotationSource == RenderDataSourceEnum.NODE)
                dRotation = _rotationsArray.getValue(iNode);
            else if (_rotationSource == RenderDataSourceEnum.CELL)
                dRotation = _rotationsArray.getValue(iCell);

            // IEEEremainder folds the angle into [-180, 180]. For example, 370 becomes 10 and 359
            // becomes -1.
            dRotation = Math.IEEEremainder(dRotation, 360.0);

            // Angles within 2 degrees of zero are treated as unrotated, so -1 draws straight text
            // and skips all rotation handling.
            if (Math.abs(dRotation) < 2.)
                dRotation = 0.;
            else
                bRotate = true;

            // Each cell gets its own font size, because the text-scale conversion depends on the
            // datum, the rotation and both transforms.
            if (billboardTextSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE)
            {
                // Compute font size based on scale and zoom.
                rEMSize = (int) (rend.textScaleToFontSize(rendState._textProperty.getTextSize(), datum, dRotation, overallTransform, invertedTransform)
                        * rend.getScreenResolution() * 2.54 / 72.);
            }

            // Choose parser based on property.
            TextParserBase parser = null;
            if (_formatted)
                parser = new FormattedTextParser(dotString);
            else
                parser = new SimpleTextParser(dotString);

            TextExtentsVisitor extentsVisitor = null;

            boolean bRotatedJava2dText = false;
            boolean bAntialiasedJava2dText = false;

            int rAscent;
            int rWidth, rHeight;
            double dCos = 1., dSin = 0.;
            int rMaskX = 0, rMaskY = 0;
            float rGLOriginX = 0, rGLOriginY = 0;

            // Java2D can draw the rotated text itself. Otherwise an unrotated image is drawn and,
            // when bRotate is set, rotated afterwards by the Bitmap class.
            bRotatedJava2dText = rendState.useRotatedJava2DText(dRotation);
            bAntialiasedJava2dText = rendState.useJava2DTextAntialiasing(dRotation);

            Color color = getColor(rendState, iCell);

            if (bRotatedJava2dText)
            {
                extentsVisitor = new RotatedTextExtentsVisitor(dRotation);
                parser.traverse(rendState._textProperty, color, extentsVisitor, rEMSize, 0, dRotation);
            }
            else
            {
                extentsVisitor = new TextExtentsVisitor();
                parser.traverse(rendState._textProperty, color, extentsVisitor, rEMSize, 0, 0);
            }

            TextExtentsVector extents = extentsVisitor.getExtents();

            // Only the first line's ascent is used to place drawing; width and height come from
            // the widest line and the summed line heights.
            rAscent = extents.getAscent(0);
            int rTextWidth = extents.getMaxWidth();
            int rTextHeight = extents.getTotalHeight();
            rWidth = rTextWidth;
            rHeight = rTextHeight;

            // The projected bounds are the axis-aligned box of the rotated text rectangle. For
            // example, width 100, height 20 at 30 degrees gives 86.6+10 = 96.6 by 50+17.3 = 67.3.
            if (bRotate)
            {
                dCos = Math.cos(dRotation * Math.PI / 180.0);
                dSin = Math.sin(dRotation * Math.PI / 180.0);

                // compute projected bounds
                double rProjectedWidth = Math.abs(dCos * rWidth) + Math.abs(dSin * rHeight);
                double rProjectedHeight = Math.abs(dSin * rWidth) + Math.abs(dCos * rHeight);

                // The quadrant code uses bit 1 for cos >= 0 and bit 2 for sin >= 0. At 30 degrees
                // both are set, giving case 3: mask (0, 50) and origin (10, 0) for the example
                // above.
                int rQuadrant = (dCos >= 0 ? 1 : 0) | (dSin >= 0 ? 2 : 0);
                switch (rQuadrant)
                {
                    default:
                        // this should never happen
                        break;
                    case 0: // Quadrant 3
                        rMaskX = (int) rProjectedWidth;
                        rMaskY = (int) Math.abs(dCos * rHeight);
                        rGLOriginX = (float) Math.abs(dCos * rWidth);
                        rGLOriginY = (float) rProjectedHeight - 0.0f;
                        break;
                    case 1: // Quadrant 4
                        rMaskX = (int) Math.abs(dSin * rHeight);
                        rMaskY = 0;
                        rGLOriginX = 0;
                        rGLOriginY = (float) rProjectedHeight - (float) Math.abs(dCos * rHeight);
                        break;
                    case 2: // Quadrant 2
                        rMaskX = (int) Math.abs(dCos * rWidth);
                        rMaskY = (int) rProjectedHeight;
                        rGLOriginX = (float) rProjectedWidth;
                        rGLOriginY = (float) rProjectedHeight - (float) Math.abs(dSin * rWidth);
                        break;
                    case 3: // Quadrant 1
                        rMaskX = 0;
                        rMaskY = (int) Math.abs(dSin * rWidth);
                        rGLOriginX = (float) Math.abs(dSin * rHeight);
                        rGLOriginY = (float) rProjectedHeight - (float) rProjectedHeight;
                        break;
                }

                // Only Java2D-rotated text draws into an image of the projected size; otherwise
                // the image keeps the unrotated size and rotation yields new dimensions later.
                if (bRotatedJava2dText)
                {
                    rWidth = (int) rProjectedWidth;
                    rHeight = (int) rProjectedHeight;
                }
            }

            // A cell is highlighted when highlight coloring is on and either the whole set is
            // highlighted or the cell is found in the selection.
            boolean bIsHighlighted = _useHighlightColor &&  (_allCellsHighlighted || hd.findCell(iCell));

            // Only cells highlighted one by one are recorded; whole-set highlighting adds none.
            if (bIsHighlighted && !_allCellsHighlighted)
                _selectedCells.addElement(new Integer(iCell));

            // Multi-colored output is used only for formatted text whose color changes, that is
            // not highlighted and that uses Java2D. Highlighted text must take the single
            // highlight color at draw time.
            boolean bHasMultipleColors = _formatted && extentsVisitor.hasColorChanged() && !bIsHighlighted && rendState._useJava2D;

            Bitmap bitmap = new Bitmap(rWidth, rHeight, bAntialiasedJava2dText, bHasMultipleColors);

            Graphics graphics = bitmap.getImage().getGraphics();

            // Single-color images are drawn white on black, so only text pixels are set. The
            // visible color comes from the current raster color when the list is replayed, which
            // lets highlight and per-cell colors apply without a rebuild.
            if (bHasMultipleColors)
                graphics.setColor(color);
            else
            {
                graphics.setColor(Color.black);
                graphics.fillRect(0, 0, rWidth, rHeight);
                graphics.setColor(Color.white);
            }

            // Antialiasing and fractional-metrics hints are set explicitly either way, so settings
            // from an earlier use of the graphics do not carry over. After antialiased drawing
            // they are switched back off.
            if (bRotatedJava2dText)
            {
                Graphics2D graphics2D = (Graphics2D) graphics;

                if (bAntialiasedJava2dText)
                {
                    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    graphics2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                }
                else
                {
                    // Turn off any possible/previous antialiasing.
                    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
                    graphics2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                    graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                }

                RotatedBitmapTextVisitor rotatedVisitor = new RotatedBitmapTextVisitor(graphics2D, extents,
                        rendState._textProperty.getJustification(), dRotation, rMaskX, rMaskY, !bIsHighlighted);
                parser.traverse(_textProperty, color, rotatedVisitor, rEMSize, rAscent, 0);

                if (bAntialiasedJava2dText)
                {
                    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
                    graphics2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                }
            }
            else
            {
                if (rendState._useJava2D)
                {
                    Graphics2D g2d = (Graphics2D) graphics;
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
                    g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                            RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                }

                // Unrotated text is drawn at a zero offset; any rotation is applied later to the
                // bits.
                BitmapTextVisitor bitmapVisitor = new BitmapTextVisitor(graphics, extents,
                        _textProperty.getJustification(), 0, 0, bHasMultipleColors);
                parser.traverse(_textProperty, color, bitmapVisitor, rEMSize, rAscent, 0);
            }

            // save the texture
            _displayLists.newList(iCell);
            
            // Multi-colored text keeps its own colors as RGBA pixels drawn with blending and an
            // alpha test. Single-color text becomes a one-bit glBitmap.
            if (bHasMultipleColors)
            {
                byte[] r8g8b8a8Pixels = null;

                // Rotation is applied to the pixels here, and the rotated image's size replaces
                // the width and height passed to OpenGL.
                if (bRotate && !bRotatedJava2dText)
                {
                    StringExtent stringExtent = new StringExtent(0, 0);
                    r8g8b8a8Pixels = bitmap.getOpenGLPixels(dRotation, stringExtent);
                    rWidth = stringExtent.getWidth();
                    rHeight = stringExtent.getHeight();
                }
                else
                    r8g8b8a8Pixels = bitmap.getOpenGLPixels();

                // save the color buffer state (GL_COLOR_BUFFER_BIT)
                openGLI.pushAttrib(16384);

                openGLI.enable(OpenGLInterface.GL_BLEND);
                openGLI.enable(OpenGLInterface.GL_ALPHA_TEST);
                // GL_GREATER
                openGLI.alphaFunc(516, 0.5f);

                // glDrawPixels has no origin argument, so the move arguments of a small bitmap
                // call first shift the raster position by minus the origin. This places the image
                // the way glBitmap's origin does for single-color text, and the shift is skipped
                // when the origin is zero.
                if ((rGLOriginX != 0.) || (rGLOriginY != 0.))
                    openGLI.bitmap(4, 4,
                            0.0f, 0.0f,
                            -rGLOriginX, -rGLOriginY,
                            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

                // With the alpha test at greater than 0.5, pixels whose alpha is 0.5 or less are
                // discarded, so the image background leaves the scene untouched.
                openGLI.drawPixels(rWidth, rHeight,
                        OpenGLInterface.GL_RGBA, OpenGLInterface.GL_UNSIGNED_BYTE,
                        r8g8b8a8Pixels);

                openGLI.popAttrib();
            }
            else
            {
                byte[] pixels = null;

                if (bRotate && !bRotatedJava2dText)
                {
                    StringExtent stringExtent = new StringExtent(0, 0);
                    pixels = bitmap.getBits(dRotation, stringExtent);
                    rWidth = stringExtent.getWidth();
                    rHeight = stringExtent.getHeight();
                }
                else
                    pixels = bitmap.getBits();

                // The origin arguments offset the bitmap from the raster position so rotated text
                // stays anchored at the datum. The move arguments are zero, so the raster position
                // is unchanged.
                openGLI.bitmap(rWidth, rHeight, rGLOriginX, rGLOriginY, 0.0f, 0.0f, pixels);
            }

            _displayLists.endList();

            // The offsets are pixel vectors of the unrotated text size, turned by the rotation. At
            // 90 degrees, width w and height h give a right vector of (0, w) and an up vector of
            // (-h, 0).
            TextAlignmentOffsets offset = new TextAlignmentOffsets();
            offset.rightVector = new PointFloat3((float) rTextWidth * (float) dCos, (float) rTextWidth * (float) dSin, 0.0f);
            offset.upVector = new PointFloat3(-(float) rTextHeight * (float) dSin, (float) rTextHeight * (float) dCos, 0.0f);

            // The baseline fraction is the share of total height below the first line's baseline.
            // For example, ascent 12 of height 16 gives 0.25.
            offset.baseline = 1.0f - ((float) rAscent / extents.getTotalHeight());

            _offsets[iCell] = offset;
 
            openGLI.pushBitmapRelease(bitmap);

        }
    }

    /**
     * Builds one textured quad per cell. The string is drawn into an RGBA texture at a small fixed
     * EM size, and the quad is sized from extents measured at the geometry EM size, scaled by text
     * size, along the baseline and up vectors.
     */
    private void _buildTextureTextDisplayLists(OpenGLRenderer rend,
                                               RenderState rendState)
    {
        // Get the number of cells in the string set.
        int iNumCells = _indicesArray.getNumValues();
        if (iNumCells == 0)
            return;

        // Get a reference to the OpenGL context.
        OpenGLInterface openGLI = rend.getOpenGLInterface();

        // Image resolution and geometry size come from two separate EM sizes: 30 for the texture
        // pixels and the value from _getEMSizeForCurrentFont for world sizes.
        int rTextureEMSize = 30;
        int rEMSize = _getEMSizeForCurrentFont();

        // Multiplying by this factor converts EM-unit extents into text-size units. With an EM of
        // 1024, a width of 2048 becomes 2.
        float rEMSizeScale = 1.f / rEMSize;

        // An existing offsets array is reused, so its length must still match the cell count of
        // this cell set.
        if (_offsets == null)
            _offsets = new TextAlignmentOffsets[iNumCells];

        // Each cell's list binds the texture object stored at the same index, so the textures are
        // kept here for the lists' lifetime.
        _textureObjects = new OpenGLTextureObject[iNumCells];

        // Vectors from the render state or the cell set apply to every cell; node and cell sources
        // replace them inside the loop.
        PointFloat3 baselineVector = null;
        if (_baselineVectorSource == RenderDataSourceEnum.NONE)
            baselineVector = rendState._textBaselineVector;
        else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET)
            baselineVector = _baselineVectorsArray.getValue(_cellSetIndex);

        PointFloat3 upVector = null;
        if (_upVectorSource == RenderDataSourceEnum.NONE)
            upVector = rendState._textUpVector;
        else if (_upVectorSource == RenderDataSourceEnum.CELL_SET)
            upVector = _upVectorsArray.getValue(_cellSetIndex);

        HighlightData hd = new HighlightData(rendState._selectedCellSet, rendState._eRenMode, rendState._eHighlightMode);

        hd.startCellSet();

        _allCellsHighlighted = hd.bUseHighlightColor && hd.bHighlightEntireCellSet;
        _useHighlightColor = hd.bUseHighlightColor;

        for (int iCell = 0; iCell < iNumCells; iCell++)
        {
            // If the cell is null, don't render anything.
            if ((_nullMask != null) && _nullMask.getNull(iCell))
                continue;

            int iNode = _indicesArray.getValue(iCell);

            // Get the string.
            String text = null;
            if (_stringSource == RenderDataSourceEnum.CELL_SET)
                text = _stringsArray.getValue(_cellSetIndex);
            else if (_stringSource == RenderDataSourceEnum.NODE)
                text = _stringsArray.getValue(iNode);
            else if (_stringSource == RenderDataSourceEnum.CELL)
                text = _stringsArray.getValue(iCell);

            // Get default color;
            Color color = null;

            // Choose parser based on property.
            TextParserBase parser = null;
            if (_formatted)
                parser = new FormattedTextParser(text);
            else
                parser = new SimpleTextParser(text);

            color = getColor(rendState, iCell);

            // Visit this text to compute the sizes in EM units.
            TextExtentsVisitor extentsVisitor = new TextExtentsVisitor();
            // The first measure, at the geometry EM size, gives the quad's world size and the
            // baseline fraction.
            parser.traverse(_textProperty, color, extentsVisitor, rEMSize, 0, 0);
            TextExtentsVector extents = extentsVisitor.getExtents();

            // Visit this text to compute the sizes of the texture image.
            TextExtentsVisitor extentsVisitor2 = new TextExtentsVisitor();
            // The second measure, at the texture EM size, gives the image's pixel width, height
            // and first ascent.
            parser.traverse(_textProperty, color, extentsVisitor2, rTextureEMSize, 0, 0);
            TextExtentsVector extents2 = extentsVisitor2.getExtents();

            int rAscent = extents2.getAscent(0);
            int rWidth = extents2.getMaxWidth();
            int rHeight = extents2.getTotalHeight();

            // Check whether this string is highlighted.
            boolean bIsHighlighted = _useHighlightColor && (_allCellsHighlighted || hd.findCell(iCell));

            if (bIsHighlighted && !_allCellsHighlighted)
                _selectedCells.addElement(new Integer(iCell));

            // The color-change flag comes from the first measure; a traverse of the same string at
            // another size is taken to report the same changes.
            boolean bHasMultipleColors = _formatted && extentsVisitor.hasColorChanged() &&
                                         !bIsHighlighted && rendState._useJava2D;

            // Create a bitmap to render the text into.
            Bitmap bitmap = new Bitmap(rWidth, rHeight, false, bHasMultipleColors);

            Graphics graphics = bitmap.getImage().getGraphics();

            if (bHasMultipleColors)
                graphics.setColor(color);
            else
            {
                // Set the color in the graphics context.
                graphics.setColor(Color.black);

                // Clear the bitmap.
                graphics.fillRect(0, 0, rWidth, rHeight);

                // Set the color in the graphics context.
                graphics.setColor(Color.white);
            }

            // Create a new visitor that renders into a bitmap.
            BitmapTextVisitor bitmapVisitor = new BitmapTextVisitor(graphics,
                    extents2, _textProperty.getJustification(), 0, 0, bHasMultipleColors);

            // Render the text into a bitmap.
            parser.traverse(_textProperty, color, bitmapVisitor, rTextureEMSize, rAscent, 0);

            // Pixels come back row by row from the top as packed ARGB ints, the layout the copy
            // loops below unpack.
            int[] pixels = bitmap.getPixels();

            // create new texture object
            OpenGLTextureObject texture = new OpenGLTextureObject(openGLI);

            // install the texture object
            _textureObjects[iCell] = texture;

            // place the texture object
            OpenGLTextureObject.TextureFormatEnum rFormat = OpenGLTextureObject.TextureFormatEnum.RGBA;

            // The created texture can be larger than the image, so its real dimensions are read
            // back and used for the row stride and texture coordinates.
            Dimensions texDim = new Dimensions(rWidth, rHeight);
            texture.createTexture(texDim, rFormat);

            // get the texture and dimensions
            byte[] data = texture.getTexture();
            Dimensions dim = texture.getTextureDimensions();
            int texWidth = dim.getDimension(0);
            int texHeight = dim.getDimension(1);

            // copy the pixels into the texture, flipping the rows.
            if (bHasMultipleColors)
            {
                int scanline;
                int index;
                for (int i = 0; i < rHeight; i++)
                {
                    // Image row i is read from the bottom. For a 3 by 2 image, i = 0 starts at
                    // index 6-3 = 3, the last row, so OpenGL's bottom-up texture rows match the
                    // picture.
                    scanline = rWidth * rHeight - (i + 1) * rWidth;
                    index = i * texWidth * 4;
                    for (int j = 0; j < rWidth; j++)
                    {
                        // Each ARGB int is unpacked into R, G, B, A byte order for GL_RGBA; the
                        // destination row advances by the texture width, not the image width.
                        data[index + j * 4 + 0] = (byte) ((pixels[scanline + j] & 0x00FF0000) >>> 16);
                        data[index + j * 4 + 1] = (byte) ((pixels[scanline + j] & 0x0000FF00) >>> 8);
                        data[index + j * 4 + 2] = (byte) ((pixels[scanline + j] & 0x000000FF));
                        data[index + j * 4 + 3] = (byte) ((pixels[scanline + j] & 0xFF000000) >>> 24);
                    }
                }
            }
            else
            {
                int scanline;
                int index;
                byte alpha;
                for (int i = 0; i < rHeight; i++)
                {
                    scanline = rWidth * rHeight - (i + 1) * rWidth;
                    index = i * texWidth * 4;
                    for (int j = 0; j < rWidth; j++)
                    {
                        // Any non-black pixel becomes fully opaque white and black becomes fully
                        // transparent, so the alpha test keeps just the glyph pixels.
                        alpha = (byte) ((pixels[scanline + j] & 0x00FFFFFF) == 0 ? 0 : 0xFF);
                        data[index + j * 4 + 0] = alpha;
                        data[index + j * 4 + 1] = alpha;
                        data[index + j * 4 + 2] = alpha;
                        data[index + j * 4 + 3] = alpha;
                    }
                }
            }

            // Find the baseline vector.
            // Find the up vector.
            int rInitialAscent = extentsVisitor.getInitialAscent();
            float rBaselineStart = 0;
            float rBaselineEnd = 0;
            float rBaselineBase = rInitialAscent - extents.getTotalHeight();  // start from top of text
            PointFloat3 cellDatum = new PointFloat3(0f, 0f, 0f);
            if (_baselineVectorSource == RenderDataSourceEnum.NODE)
                baselineVector = _baselineVectorsArray.getValue(iNode);
            else if (_baselineVectorSource == RenderDataSourceEnum.CELL)
                baselineVector = _baselineVectorsArray.getValue(iCell);

            if (_upVectorSource == RenderDataSourceEnum.NODE)
                upVector = _upVectorsArray.getValue(iNode);
            else if (_upVectorSource == RenderDataSourceEnum.CELL)
                upVector = _upVectorsArray.getValue(iCell);

            // The width is not scaled to EM here; rBaselineFactor applies the EM scale, while the
            // height factor includes it directly.
            float rWidthFactor = (float) _textProperty.getTextSize() * extents.getMaxWidth();
            float rHeightFactor = (float) _textProperty.getTextSize() * extents.getTotalHeight() * rEMSizeScale;

            float rBaselineFactor = rWidthFactor * rEMSizeScale;
            // Texture coordinates reach only the filled part of the texture. For example, a
            // 100-pixel image in a 128-pixel texture gives 100/128 = 0.78.
            float rWidthScale = (float) rWidth / (float) texWidth;
            float rHeightScale = (float) rHeight / (float) texHeight;

            // Create the display list.
            _displayLists.newList(iCell);

            // Bind the texture, then upload it.
            texture.bind();

            // multi-colored text is taken from the texture unchanged
            if (bHasMultipleColors)
            {
                // White color with MODULATE leaves the texture colors as they are, and nearest
                // filtering keeps the glyph edges sharp when magnified.
                openGLI.color(1.0f, 1.0f, 1.0f, 1.0f);
                openGLI.texEnv(OpenGLInterface.GL_TEXTURE_ENV, OpenGLInterface.GL_TEXTURE_ENV_MODE, OpenGLInterface.GL_MODULATE);
                openGLI.texParameter(OpenGLInterface.GL_TEXTURE_2D, OpenGLInterface.GL_TEXTURE_MAG_FILTER, OpenGLInterface.GL_NEAREST);
            }

            // The upload is recorded inside the display list, so the texture image is sent again
            // each time the list is called.
            openGLI.texSubImage2D(OpenGLInterface.GL_TEXTURE_2D,
                    0, 0, 0, texWidth, texHeight,
                    OpenGLInterface.GL_RGBA,
                    OpenGLInterface.GL_UNSIGNED_BYTE, data);

            // Create the geometry.
            PointFloat3 u = new PointFloat3(baselineVector);
            u.normalize();
            PointFloat3 v = new PointFloat3(upVector);
            v.normalize();

            // The quad's edge vectors are unit directions scaled to world size. A width of 2048 EM
            // units at text size 0.5 gives a baseline edge of length 2048/1024*0.5 = 1.
            u.multiply(rBaselineFactor);
            v.multiply(rHeightFactor);

            _createQuad(openGLI, u, v, texWidth, texHeight, rWidthScale, rHeightScale);

            _displayLists.endList();

            // The same edge vectors serve as the alignment offsets, so execute shifts 3D text in
            // world units along the actual quad edges.
            TextAlignmentOffsets offset = new TextAlignmentOffsets();
            offset.rightVector = u;
            offset.upVector = v;

            offset.baseline = 1.0f - ((float) extents.getAscent(0) / extents.getTotalHeight());

            _offsets[iCell] = offset;

            openGLI.pushBitmapRelease(bitmap);
        }
    }

    /**
     * Emits a textured quad with corners at the origin, v, u+v and u. Texture coordinates run from
     * 0 to the width and height scales, so only the image part of the texture is sampled.
     */
    private void _createQuad(OpenGLInterface openGLI,
                             PointFloat3 u, PointFloat3 v,
                             int texWidth, int texHeight,
                             float fWidthScale, float fHeightScale)
    {
        // Attribute state is pushed so that enabling texturing and the alpha test inside the list
        // does not leak into later drawing; popAttrib at the end restores it.
        openGLI.pushAttrib(19280);

        openGLI.enable(OpenGLInterface.GL_TEXTURE_2D);
        openGLI.enable(OpenGLInterface.GL_ALPHA_TEST);
        // GL_GREATER
        openGLI.alphaFunc(516, 0.5f);

        PointFloat3 vertex = new PointFloat3(0, 0, 0);

        float fWidthFactor = 0;
        float fHeightFactor = 0;

        // GL_QUADS
        openGLI.begin(7);
        // Texture t = 0 sits at the origin, the bottom edge of the text, matching the flipped rows
        // written by the texture builder.
        openGLI.texCoord(0.0f, 0.0f);
        openGLI.vertex(vertex.getValue(0), vertex.getValue(1), vertex.getValue(2));
        fHeightFactor = 1.0f * fHeightScale;
        openGLI.texCoord(0.0f, fHeightFactor);
        openGLI.vertex(v.getValue(0), v.getValue(1), v.getValue(2));
        vertex = new PointFloat3(v);
        vertex.add(u);
        fWidthFactor = 1.0f * fWidthScale;
        openGLI.texCoord(fWidthFactor, fHeightFactor);
        openGLI.vertex(vertex.getValue(0), vertex.getValue(1), vertex.getValue(2));
        openGLI.texCoord(fWidthFactor, 0.0f);
        openGLI.vertex(u.getValue(0), u.getValue(1), u.getValue(2));
        openGLI.end();
        openGLI.disable(OpenGLInterface.GL_TEXTURE_2D);
        openGLI.popAttrib();
    }

    /**
     * Moves the current raster position so the datum ends up at the chosen anchor of the bitmap.
     * The horizontal and vertical parts of the offset are added together before a single move.
     */
    private void _applyBillboardTextAlignment(OpenGLInterface openGLI,
            TextHorizontalAlignmentEnum justification,
            TextVerticalAlignmentEnum alignment,
            TextAlignmentOffsets offset)
    {
            float xOffset = 0;
            float yOffset = 0;

            // LEFT adds no horizontal shift and bottom alignment adds no vertical shift, because
            // the bitmap is already drawn from its bottom-left corner.
            if (justification == TextHorizontalAlignmentEnum.CENTER)
            {
                xOffset += 0.5f * offset.rightVector.getValue(0);
                yOffset += 0.5f * offset.rightVector.getValue(1);
            }
            else if (justification == TextHorizontalAlignmentEnum.RIGHT)
            {
                xOffset += offset.rightVector.getValue(0);
                yOffset += offset.rightVector.getValue(1);
            }

            // For example, CENTER with MIDDLE, a right vector of (100, 0) and an up vector of (0,
            // 20) moves the raster position by (-50, -10).
            if (alignment == TextVerticalAlignmentEnum.TOP)
            {
                xOffset += offset.upVector.getValue(0);
                yOffset += offset.upVector.getValue(1);
            }
            else if (alignment == TextVerticalAlignmentEnum.MIDDLE)
            {
                xOffset += 0.5f * offset.upVector.getValue(0);
                yOffset += 0.5f * offset.upVector.getValue(1);
            }
            else if (alignment == TextVerticalAlignmentEnum.BASELINE)
            {
                // BASELINE lowers the text by the below-baseline share of its height, so the first
                // line's baseline meets the datum.
                float offsetAnchor = offset.baseline;
                xOffset += offsetAnchor * offset.upVector.getValue(0);
                yOffset += offsetAnchor * offset.upVector.getValue(1);
            }
            // an empty bitmap moves the raster position by the offset
            openGLI.bitmap(4, 4, 0f, 0f, -xOffset, -yOffset, 
                    new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    /**
     * Builds 3D text from glyph outlines. Each character's contours are triangulated and the
     * vertices are mapped from EM units into world space along the baseline and up vectors. The
     * outline visitor supplies per-character color changes.
     */
    private void _buildOutlineTextDisplayLists(OpenGLRenderer rend,
                                               RenderState rendState)
    {
        int iCellSet = _cellSetIndex;

        // Get the number of cells in the string set.
        int iNumCells = _indicesArray.getNumValues();
        if (iNumCells == 0)
            return;

        if (_offsets == null)
            _offsets = new TextAlignmentOffsets[iNumCells];

        // Outline coordinates are in units of this EM size, and this factor converts them to
        // text-size units.
        int rEMSize = _getEMSizeForCurrentFont();
        float rEMSizeScale = 1.f / rEMSize;

        // Get a reference to the OpenGL context.
        OpenGLInterface openGLI = rend.getOpenGLInterface();

        // Get the font render context of the component.
        FontRenderContext fontRenderContext = ((Graphics2D) ((OpenGLComponent) rend.getComponent()).getGraphics())
                .getFontRenderContext();

        // Render-state vectors are copied before normalizing; node and cell vectors are copied and
        // normalized per cell below.
        PointFloat3 baselineVector = null;
        if (_baselineVectorSource == RenderDataSourceEnum.NONE)
            baselineVector = new PointFloat3(rendState._textBaselineVector);
        else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET)
            baselineVector = _baselineVectorsArray.getValue(iCellSet);

        if (baselineVector != null)
            baselineVector.normalize();

        PointFloat3 upVector = null;
        if (_upVectorSource == RenderDataSourceEnum.NONE)
            upVector = new PointFloat3(rendState._textUpVector);
        else if (_upVectorSource == RenderDataSourceEnum.CELL_SET)
            upVector = _upVectorsArray.getValue(iCellSet);

        if (upVector != null)
            upVector.normalize();

        HighlightData hd = new HighlightData(rendState._selectedCellSet, rendState._eRenMode, rendState._eHighlightMode);

        hd.startCellSet();

        _allCellsHighlighted = hd.bUseHighlightColor && hd.bHighlightEntireCellSet;
        _useHighlightColor = hd.bUseHighlightColor;

        // Render each string in the string set.
        for (int iCell = 0; iCell < iNumCells; iCell++)
        {
            // If the cell is null, don't render anything.
            if ((_nullMask != null) && _nullMask.getNull(iCell))
                continue;

            // Check whether this string is highlighted.
            boolean bIsHighlighted = _useHighlightColor && (_allCellsHighlighted || hd.findCell(iCell));

            // Highlighted cells are recorded the same way as in the other builders, so
            // _selectedCellsChanged sees the same data whichever builder ran.
            if (bIsHighlighted && !_allCellsHighlighted)
                _selectedCells.addElement(new Integer(iCell));

            // Get the index into float coordinates.
            int iNode = _indicesArray.getValue(iCell);

            // Get the string.
            String str = null;
            if (_stringSource == RenderDataSourceEnum.CELL_SET)
                str = _stringsArray.getValue(iCellSet);
            else if (_stringSource == RenderDataSourceEnum.CELL)
                str = _stringsArray.getValue(iCell);
            else if (_stringSource == RenderDataSourceEnum.NODE)
                str = _stringsArray.getValue(iNode);


            // Choose parser based on property.
            TextParserBase parser = null;
            if (_formatted)
                parser = new FormattedTextParser(str);
            else
                parser = new SimpleTextParser(str);

            Color color = getColor(rendState, iCell);

            // Visit this text to compute the sizes for this segment.
            TextExtentsVisitor extentsVisitor = new TextExtentsVisitor();
            parser.traverse(_textProperty, color, extentsVisitor, rEMSize, 0, 0);
            TextExtentsVector extents = extentsVisitor.getExtents();

            // The first line's ascent is passed to the outline traverse, which places the glyphs.
            int rAscent = extents.getAscent(0);

            // Create the 3D outline visitor that visits the whole string.
            OutlineTextVisitor outlineVisitor = new OutlineTextVisitor(extents,
                    fontRenderContext, _textProperty.getJustification());

            parser.traverse(_textProperty, color, outlineVisitor, rEMSize, rAscent, 0);

            int rInitialAscent = extentsVisitor.getInitialAscent();

            // Get the geometry from the outline visitor.
            ArrayPointFloat3 vertices = outlineVisitor.getVertices();
            // Strip pointers give each contour's vertex range and char pointers give each
            // character's contour range; both carry one extra closing entry.
            ArrayInt stripPointers = outlineVisitor.getStrips();
            ArrayInt charPointers = outlineVisitor.getChars();
            ArrayColor colors = outlineVisitor.getColors();
            NullMask changedColor = outlineVisitor.getColorChangedFlags();

            float rBaselineStart = 0;
            float rBaselineEnd = 0;
            // Subtracting minus the total height lifts every vertex by the text height. For
            // example, with height 1024, y = -1024 maps to 0, the bottom of the text.
            float rBaselineBase = -extents.getTotalHeight();
            PointFloat3 cellDatum = new PointFloat3();
            if (_baselineVectorSource == RenderDataSourceEnum.NODE)
            {
                baselineVector = new PointFloat3(_baselineVectorsArray.getValue(iNode));
                baselineVector.normalize();
            }
            else if (_baselineVectorSource == RenderDataSourceEnum.CELL)
            {
                baselineVector = new PointFloat3(_baselineVectorsArray.getValue(iCell));
                baselineVector.normalize();
            }

            if (_upVectorSource == RenderDataSourceEnum.NODE)
            {
                upVector = new PointFloat3(_upVectorsArray.getValue(iNode));
                upVector.normalize();
            }
            else if (_upVectorSource == RenderDataSourceEnum.CELL)
            {
                upVector = new PointFloat3(_upVectorsArray.getValue(iCell));
                upVector.normalize();
            }

            // Create a new display list.
            _displayLists.newList(iCell);

            // Render each charater in the string.
            int iColor = 0;
            // Loops over characters; char pointer c+1 ends character c, so the last entry only
            // bounds the final character.
            for (int c = 0; c < charPointers.getNumValues() - 1; c++)
            {
                // Set the color into the OpenGL context if it needs updating.
                if (!bIsHighlighted && changedColor.getNull(c))
                {
                    // Color changes are skipped for highlighted text, so the highlight color set
                    // by execute stays on. Colors are taken in order, one for each flagged
                    // character.
                    Color col = colors.getValue(iColor++);
                    openGLI.color(col.getRed() / 255f, col.getGreen() / 255f,
                            col.getBlue() / 255f);
                }

                // Create the loops for the triangulation of the character.
                Triangulator tri = new Triangulator(false);
                // A fresh triangulator per character keeps contours of different characters apart.
                tri.setVertices(vertices);
                tri.reset();

                // Loop through all loops in this character.
                int stripCount = 0;
                for (int s = charPointers.getValue(c); s < charPointers.getValue(c + 1); s++)
                {
                    // Each contour leaves out the last vertex of its strip range.
                    int nVertices = (stripPointers.getValue(s + 1) - stripPointers.getValue(s)) - 1;
                    stripCount += nVertices;
                    
                    // Create a loop from the vertices in the strip.
                    ArrayInt loop = new ArrayInt(new Dimensions(nVertices));
                    for (int i = 0; i < nVertices; i++)
                        loop.setValue(i, i + stripPointers.getValue(s));
                    tri.addLoop(loop);
                }

                // Characters with two or fewer contour vertices in total cannot form a triangle
                // and are skipped.
                if (stripCount > 2)
                    try
                    {
                        // Triangulate the character.
                        ArrayInt triangles = tri.getTriangles();

                        // Render the character as GL_TRIANGLES.
                        openGLI.begin(OpenGLInterface.GL_TRIANGLES);
                        for (int t = 0; t < triangles.getNumValues(); t++)
                        {

                            // Transform into EM units relative to the text origin.
                            PointFloat3 coord = vertices.getValue(triangles.getValue(t));
                            // Example: vertex (512, -1024) with height 1024 and text size 2 gives
                            // local (0.5, 0) and world (1, 0), that is one unit along the
                            // baseline.
                            float rLocalX = coord.getValue(0) - rBaselineStart;
                            float rLocalY = coord.getValue(1) - rBaselineBase;
                            rLocalX *= rEMSizeScale;
                            rLocalY *= rEMSizeScale;

                            // Scale into world coordinate system.
                            float rWorldX = rLocalX * (float) _textProperty.getTextSize();
                            float rWorldY = rLocalY * (float) _textProperty.getTextSize();

                            // The world point is x along the baseline plus y along the up vector,
                            // so the glyphs lie in the plane those vectors span.
                            float rX = rWorldX * baselineVector.getValue(0) +
                                      rWorldY * upVector.getValue(0);
                            float rY = rWorldX * baselineVector.getValue(1) +
                                      rWorldY * upVector.getValue(1);
                            float rZ = rWorldX * baselineVector.getValue(2) +
                                      rWorldY * upVector.getValue(2);
                            openGLI.vertex(rX, rY, rZ);
                        }
                        openGLI.end();
                    }
                    catch(Exception e)
                    {
                        // characters that cannot be triangulated are skipped
                    }
            }

            // End the display list.
            _displayLists.endList();

            // horizontal and vertical translation of geometry will occur each time geometry is
            // pushed, but just offsets based on direction vectors are stored in
            // _offsets
            float rWidthFactor = (float) _textProperty.getTextSize() * extents.getMaxWidth();
            // The offsets are the text box's width and height in world units along the unit
            // vectors, matching the geometry just emitted.
            float rHeightFactor = (float) _textProperty.getTextSize() * extents.getTotalHeight();

            PointFloat3 u = new PointFloat3(baselineVector);
            u.multiply(rEMSizeScale * rWidthFactor);
            PointFloat3 v = new PointFloat3(upVector);
            v.multiply(rEMSizeScale * rHeightFactor);

            TextAlignmentOffsets offset = new TextAlignmentOffsets();
            offset.rightVector = u;
            offset.upVector = v;
            offset.baseline = 1.0f - ((float) extents.getAscent(0) / extents.getTotalHeight());
            _offsets[iCell] = offset;
        }
    }

    /**
     * Every 3D path uses this EM size; changing it changes the geometry scale and the texture
     * builder's quad size together.
     */
    private int _getEMSizeForCurrentFont()
    {
        // fixed EM size used for the text geometry
        return 1024;
    }

    /**
     * Translates so the chosen anchor of the 3D text box lands at the datum, and mirrors the text
     * along the baseline or up vector when flips are set. A flipped axis swaps which side counts
     * as LEFT or RIGHT and BOTTOM or TOP.
     */
    private void _apply3DTextAlignment(OpenGLInterface openGLI,
            TextHorizontalAlignmentEnum horizontalAlignment,
            TextVerticalAlignmentEnum verticalAlignment, int iFlips,
            PointFloat3 baselineVector, PointFloat3 upVector,
            TextAlignmentOffsets offset)
    {
            PointFloat3 shift = new PointFloat3();

            // With a horizontal flip the text extends the other way from the datum, so LEFT needs
            // the full width shift and RIGHT needs none.
            if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT)
            {
                if ((iFlips & 1) != 0)
                    shift.add(offset.rightVector);
            }
            else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER)
            {
                shift.setValue(0, shift.getValue(0) + 0.5f * offset.rightVector.getValue(0));
                shift.setValue(1, shift.getValue(1) + 0.5f * offset.rightVector.getValue(1));
                shift.setValue(2, shift.getValue(2) + 0.5f * offset.rightVector.getValue(2));
            }
            else if (horizontalAlignment == TextHorizontalAlignmentEnum.RIGHT)
            {
                if ((iFlips & 1) == 0)
                    shift.add(offset.rightVector);
            }

            // BOTTOM and TOP follow the same swap with the vertical flip bit; MIDDLE is unaffected
            // by flips.
            if (verticalAlignment == TextVerticalAlignmentEnum.BOTTOM)
            {
                if ((iFlips & 2) != 0)
                    shift.add(offset.upVector);
            }
            else if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
            {
                if ((iFlips & 2) == 0)
                    shift.add(offset.upVector);
            }
            else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
            {
                shift.setValue(0, shift.getValue(0) + 0.5f * offset.upVector.getValue(0));
                shift.setValue(1, shift.getValue(1) + 0.5f * offset.upVector.getValue(1));
                shift.setValue(2, shift.getValue(2) + 0.5f * offset.upVector.getValue(2));
            }
            else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
            {
                // A vertical flip puts the below-baseline share on the other side, so the fraction
                // becomes 1 minus itself; 0.25 becomes 0.75.
                float offsetAnchor = offset.baseline;
                if ((iFlips & 2) != 0)
                    offsetAnchor = 1.0f - offsetAnchor;
                shift.setValue(0, shift.getValue(0) + offsetAnchor * offset.upVector.getValue(0));
                shift.setValue(1, shift.getValue(1) + offsetAnchor * offset.upVector.getValue(1));
                shift.setValue(2, shift.getValue(2) + offsetAnchor * offset.upVector.getValue(2));
            }
            // mirror the text along the flipped directions
            if (iFlips != 0)
            {
                // I - 2nnᵀ reflects across the plane normal to n. This needs a unit n, which
                // execute provides by normalizing before computing flips.
                Matrix4x4 matrix = null;
                if ((iFlips & 1) != 0)
                {
                    matrix = new Matrix4x4();
                    for (int i = 0; i < 3; i++)
                        for (int j = 0; j < 3; j++)
                            matrix.setValue(i, j, ((i == j) ? 1.0 : 0.0) - 2.0f * baselineVector.getValue(i) * baselineVector.getValue(j));
                    openGLI.multMatrix(matrix.getNativeArray());
                }

                if ((iFlips & 2) != 0)
                {
                    matrix = new Matrix4x4();
                    for (int i = 0; i < 3; i++)
                        for (int j = 0; j < 3; j++)
                            matrix.setValue(i, j, ((i == j) ? 1.0 : 0.0) - 2.0f * upVector.getValue(i) * upVector.getValue(j));
                    openGLI.multMatrix(matrix.getNativeArray());
                }
            }
            // Because the translate comes after the mirror matrices, it acts on the geometry
            // before the mirroring. The shift is therefore measured in the text's own frame.
            openGLI.translate(-shift.getValue(0), -shift.getValue(1), -shift.getValue(2));
    }

    /**
     * One list per cell, indexed by cell number; null until the first rebuild, and set to null
     * again when the cell set is empty.
     */
    private OpenGLDisplayLists _displayLists;

    /**
     * Textures for the textured 3D lists, indexed like the lists; only the texture builder fills
     * it.
     */
    private OpenGLTextureObject[] _textureObjects = null;

    /**
     * Whether the current 3D lists were built as textures rather than outlines.
     */
    private boolean _textureText;

    /**
     * The scale norm of the transform from the latest execute, used by isValid for billboard
     * text-scale mode.
     */
    private double _scale;

}
