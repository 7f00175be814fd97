/*
 * Renders one text cell set through a PaintRenderer. execute copies the per-cell data
 * (coordinates, strings, colors, image map areas, SVG formats, rotations and 3D vectors) into
 * arrays that skip the cells marked in the null mask, then hands them to process3DText or
 * processBillboardText. When the renderer wants text bitmaps, or when billboard text is picked,
 * execute uses a cached TextBitmap array from _rebuildBitmaps. That cache is rebuilt when it is
 * missing, when software supersampling or the billboard text-scale factor changes, or when
 * _selectedCellsChanged reports true. Billboard picking instead draws two triangles over each
 * label's screen rectangle, using the alignment offsets stored next to the bitmaps.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedBitmapTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedTextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.SoftwareRenderer;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;
import com.zalnono.openviz2.viewer.renderer.TextCellSetRenderCache;

import java.awt.Color;

/**
 * Manages bitmaps for rendering text. The bitmaps are drawn from the string and attributes such as font, justification,
 * size and rotation. When the renderer does not use text bitmaps the strings are passed to the renderer directly.
 */
public final class PaintTextCellSetRenderCache extends TextCellSetRenderCache {

   /**
    * Constructor.
    * @param renderer the renderer that owns the cache.
    * @param cellSetIndex the index of the cell set associated with the cache.
    * @param bInheritColors whether colors should be inherited.
    */
   public PaintTextCellSetRenderCache(IRenderer renderer, int cellSetIndex, boolean bInheritColors) {
      super(renderer, cellSetIndex, bInheritColors);
      // Starting with null makes the first execute that needs bitmaps call _rebuildBitmaps,
      // because the rebuild check treats a null array as a rebuild.
      _bitmaps = null;
   }

   /**
    * Execute the rendering.
    * @param renderState the render state in direct rendering.
    */
   public void execute(RenderState renderState) {

      // execute expects the owning renderer to be a PaintRenderer; any other IRenderer fails this
      // cast with a ClassCastException.
      PaintRenderer renderer = (PaintRenderer)_renderer;

      // Nothing has been pushed or started yet, so returning here needs no cleanup.
      if (!renderer.doNonsurfaceRenderCheck()) {
         return;
      }

      // highlight
      HighlightData highlightData = null;

      // set text attributes (only needed if colors are not inherited from cell)
      if (!_inheritColors) {
         // highlightData is only created when colors are not inherited; it stays null otherwise,
         // and the highlight recoloring further down then never runs.
         highlightData = new HighlightData(
            renderState._selectedCellSet,
            renderState._eRenMode,
            renderState._eHighlightMode);
         //apply highlight color if required and highlight entire cell set
         java.awt.Color textColor = renderState._textColor;
         // When the whole cell set is highlighted, the highlight color replaces the text color in
         // the cell set's attribute, so every string starts in that color.
         if (highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet)
            textColor = renderState._highlightColor;
         // The field transform is passed with the attribute, so the renderer has the cell set's
         // text state before any cell or text call that follows.
         renderer.startTextCellSet(
            _cellSetIndex,
            new TextAttribute(
            textColor,
            renderState._textProperty,
            renderState._textMode),
            _fieldTransform);
      }

      //get the number of values and how many non null values we have
      int numValues = _indicesArray.getNumValues();
      // Starts from the total and subtracts one per null cell, e.g. 5 cells with 2 nulls give 3;
      // this count sizes every compacted array below.
      int numNonNullValues = numValues;
      // The scan is skipped when there is no mask or the mask reports no nulls, leaving the count
      // equal to numValues.
      if (_nullMask != null && _nullMask.hasNullValues()) {
         //count non null values
         for (int i = 0; i < numValues; i++) {
            if (_nullMask.getNull(i)) {
               numNonNullValues--;
            }
         }

      }

      //get an array of non null coordinates
      ArrayPointFloat3 coordinatesArray = new ArrayPointFloat3(new Dimensions(numNonNullValues));
      // These stay null for any source that is not used, and null is what the renderer then
      // receives for that data.
      ArrayString stringsArray = null;
      TextBitmap[] bitmaps = null;
      ArrayColor colorsArray = null;
      ArrayPointFloat3 baselineVectorsArray = null;
      ArrayPointFloat3 upVectorsArray = null;
      // image map areas
      ArrayString imageMapAreasArray = null;
      // SVG format
      ArrayString SVGFormatsArray = null;

      if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET) {
         // Pushed once for the whole cell set; each return path below pops it again, both the
         // early return after picking and the end of the method.
         renderer.pushSVGFormat(_SVGFormats.getValue(_cellSetIndex));
      }
      // iMapped counts only non-null cells. With indices [7, 2, 9] and the second cell null, slots
      // 0 and 1 get the coordinates of vertices 7 and 9.
      int iMapped = 0;
      for (int i = 0; i < numValues; i++) {
         if (_nullMask == null || !_nullMask.getNull(i)) {
            int ivertex = _indicesArray.getValue(i);
            coordinatesArray.setValue(iMapped, _coordinatesArray.getValue(ivertex));
            iMapped++;
         }
      }

      // This matrix comes from the render state, while the next one comes from the renderer; the
      // renderer's matrix drives the bitmap scale check and the pick projection.
      Matrix4x4 overallTransformMatrix = renderState.getOverallTransformMatrix();
      Matrix4x4 staticTransformMatrix = renderer.getOverallTransformMatrix();
      //if we are scaling a billboard based on model coordinates we need to
      //transform coordinates back into model space
      Matrix4x4 billboardTransformMatrix = new Matrix4x4(overallTransformMatrix);
      // Only billboard text in TEXT_SCALE mode needs the inverse. invert runs on the copy, so
      // overallTransformMatrix keeps its value for later calls.
      if (_textMode == com.zalnono.openviz2.fw.text.TextModeEnum.BILLBOARD
         && renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
         try {
            // A singular matrix makes invert throw an Error, which is replaced by one that names
            // the TextScale/BillboardText combination.
            billboardTransformMatrix.invert();
         }
         catch (Error e) {
            throw new Error("Cannot use TextScale with BillboardText when transformation matrix is singular.");
         }
      }

      //if the renderer uses text bitmaps or we are picking billboard text we need
      //bitmaps; otherwise the strings are processed directly
      if (renderer.useTextBitmaps(renderState._textMode)
         || (_textMode == TextModeEnum.BILLBOARD && renderState._eRenMode.isPick())) {

         //rebuild bitmaps if no exist or if scale factor has changed
         boolean bRebuildBitmaps = false;
         // There is no cache yet, e.g. on the first call or after construction.
         if (_bitmaps == null)
            bRebuildBitmaps = true;
         //if super sampling has changed then we have to rebuild
         if (renderer instanceof SoftwareRenderer) {
            // Only a SoftwareRenderer tracks supersampling. The new value is stored before the
            // rebuild, because _rebuildBitmaps reads _supersample to compute pixels per point.
            int supersample = renderState._supersample;
            if (supersample != _supersample) {
               bRebuildBitmaps = true;
               _supersample = supersample;
            }
         }

         //if we are a billboard in text scale mode we need to re-create our bitmaps
         //if the sqrt of the scaling factors of the static transform has changed
         if (!bRebuildBitmaps && _textMode == TextModeEnum.BILLBOARD
            && _textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
            // These are the renderer's static transform scales, not the render state's overall
            // matrix.
            double xScale = staticTransformMatrix.getXScale();
            double yScale = staticTransformMatrix.getYScale();
            double zScale = staticTransformMatrix.getZScale();
            // Length of the scale vector, e.g. scales 1, 2, 2 give sqrt(1+4+4) = 3. Common.isEqual
            // compares it with the last stored value, so small float drift does not force a
            // rebuild.
            double scale = Math.sqrt(xScale * xScale + yScale * yScale + zScale * zScale);
            if (!Common.isEqual(_scale, scale))
               bRebuildBitmaps = true;
            // _scale is refreshed only when this branch runs; when another condition already
            // forced a rebuild, the stored scale is left as it was.
            _scale = scale;
         }

         //selection changes, rebuild
         if (!bRebuildBitmaps && _selectedCellsChanged(renderState))
            bRebuildBitmaps = true;

         //rebuild if required
         if (bRebuildBitmaps)
            _rebuildBitmaps(renderer, renderState, overallTransformMatrix, billboardTransformMatrix);

         //assign the pointer to the bitmaps array
         bitmaps = _bitmaps;
      }
      else {
         // NODE strings are looked up through the cell's vertex index, so two cells sharing a
         // vertex get the same string.
         if (_stringSource == RenderDataSourceEnum.NODE) {
            stringsArray = new ArrayString(new Dimensions(numNonNullValues));
            int istring = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  int ivertex = _indicesArray.getValue(i);
                  stringsArray.setValue(istring, _stringsArray.getValue(ivertex));
                  istring++;
               }
            }
         }
         else if (_stringSource == RenderDataSourceEnum.CELL) {
            // With no nulls, the stored per-cell array already has the compacted layout, so it is
            // passed through without a copy.
            if (numNonNullValues == numValues) {
               stringsArray = _stringsArray;
            }
            else {
               stringsArray = new ArrayString(new Dimensions(numNonNullValues));
               int istring = 0;
               for (int i = 0; i < numValues; i++) {
                  //only populate if not null
                  if (_nullMask == null || !_nullMask.getNull(i)) {
                     stringsArray.setValue(istring, _stringsArray.getValue(i));
                     istring++;
                  }
               }
            }
         }
         else if (_stringSource == RenderDataSourceEnum.CELL_SET) {
            // A single string, read at the cell set index, serves every cell.
            stringsArray = new ArrayString(new Dimensions(1));
            stringsArray.setValue(0, _stringsArray.getValue(_cellSetIndex));
         }
      }

      // Picking billboard text draws pick rectangles instead of text, then returns before any
      // color, image map or vector work.
      if (_textMode == TextModeEnum.BILLBOARD && renderState._eRenMode.isPick()) {
         // Holds four 2D offsets from the anchor: [0,1] left edge, [2,3] bottom edge, [4,5] right
         // edge, [6,7] top edge.
         float[] xy = new float[8];
         PointFloat3 screenCoordinates;
         PointFloat4 homogeneousCoordinate = new PointFloat4();

         //save the current matrices
         renderer.setMatricesToDeviceCoordinates();
         // Six vertices, enough for the two triangles that cover one label's rectangle; the array
         // is reused for each label.
         ArrayPointFloat3 markerCoordinatesArray = new ArrayPointFloat3(new Dimensions(6));

         //get the alignments
         com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum horizAlign = renderState._textProperty.getHorizontalAlignment();
         com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum vertAlign = renderState._textProperty.getVerticalAlignment();
         // Converts pixel offsets to normalized units over the pick rectangle. For a 4-pixel-wide
         // pick rectangle xScale is 0.5, so a 10-pixel label spans 5 units.
         float xScale = 2.0f / (float)renderState._pickRectangle.getWidth();
         float yScale = 2.0f / (float)renderState._pickRectangle.getHeight();
         // iBitmap advances only for non-null cells, matching the compacted layout of _offsets and
         // coordinatesArray.
         int iBitmap = 0;
         for (int i = 0; i < numValues; i++) {
            if (_nullMask == null || !_nullMask.getNull(i)) {
               if (!_inheritColors) {
                  // startCell gets the uncompacted cell index, so a pick hit refers to the
                  // original cell numbering.
                  renderer.startCell(i);
               }
               // The offsets come from the bitmap cache, which this call has just checked, because
               // picking billboard text always takes the bitmap branch above.
               TextAlignmentOffsets offset = _offsets[iBitmap];

               //determine the four corners of the annotation
               if (horizAlign == TextHorizontalAlignmentEnum.CENTER) { //center
                  //left
                  xy[0] = -0.5f * offset.rightVector.getValue(0);
                  // Centered text extends half the width each way, e.g. a rightVector of (40, 0)
                  // gives a left edge at -20 and a right edge at 20.
                  xy[1] = -0.5f * offset.rightVector.getValue(1);
                  //right
                  xy[4] = 0.5f * offset.rightVector.getValue(0);
                  xy[5] = 0.5f * offset.rightVector.getValue(1);
               } //end center
               else if (horizAlign == TextHorizontalAlignmentEnum.RIGHT) { //right
                  //left
                  xy[0] = -offset.rightVector.getValue(0);
                  // Right-aligned text ends at the anchor, so the whole width lies to the left.
                  xy[1] = -offset.rightVector.getValue(1);
                  //right
                  xy[4] = 0;
                  xy[5] = 0;
               } //end right
               else { //left
                  //left
                  xy[0] = 0;
                  // Left-aligned text starts at the anchor and extends the full rightVector.
                  xy[1] = 0;
                  //right
                  xy[4] = offset.rightVector.getValue(0);
                  xy[5] = offset.rightVector.getValue(1);
               } //end left

               if (vertAlign == TextVerticalAlignmentEnum.TOP) {
                  //bottom
                  xy[2] = -offset.upVector.getValue(0);
                  // Top-aligned text hangs below the anchor, so its bottom edge is one full up
                  // vector down and its top edge is at the anchor.
                  xy[3] = -offset.upVector.getValue(1);
                  //top
                  xy[6] = 0;
                  xy[7] = 0;
               }
               else if (vertAlign == TextVerticalAlignmentEnum.MIDDLE) {
                  //bottom
                  xy[2] = -0.5f * offset.upVector.getValue(0);
                  // Middle alignment splits the height evenly above and below the anchor.
                  xy[3] = -0.5f * offset.upVector.getValue(1);
                  //top
                  xy[6] = 0.5f * offset.upVector.getValue(0);
                  xy[7] = 0.5f * offset.upVector.getValue(1);
               }
               else if (vertAlign == TextVerticalAlignmentEnum.BASELINE) {

                  // offset.baseline is the fraction of the height below the baseline. With ascent
                  // 12 and height 16 it is 0.25, giving a bottom edge at -0.25 up and a top edge
                  // at 0.75 up.
                  float asc = offset.baseline;
                  //bottom
                  xy[2] = -asc * offset.upVector.getValue(0);
                  xy[3] = -asc * offset.upVector.getValue(1);
                  //top
                  xy[6] = (1 - asc) * offset.upVector.getValue(0);
                  xy[7] = (1 - asc) * offset.upVector.getValue(1);
               }
               else { //bottom
                  //bottom
                  xy[2] = 0;
                  // Any other vertical alignment is treated as bottom: the text rises one full up
                  // vector from the anchor.
                  xy[3] = 0;
                  //top
                  xy[6] = offset.upVector.getValue(0);
                  xy[7] = offset.upVector.getValue(1);
               }

               //transform to NDC coordinates -1 to +1
               for (int j = 0; j < 4; j++) {
                  // Even entries are x offsets and odd entries are y offsets, so each gets its own
                  // axis scale.
                  xy[j * 2 + 0] *= xScale;
                  xy[j * 2 + 1] *= yScale;
               }

               //transform the world coordinate into screen coordinates
               staticTransformMatrix.transform(coordinatesArray.getValue(iBitmap), homogeneousCoordinate);
               // project performs the homogeneous divide, giving the anchor's screen position that
               // the pixel offsets are added to.
               screenCoordinates = homogeneousCoordinate.project();

               //compute the 4 corners of the pick area
               PointFloat3 left = new PointFloat3(
                  (float)(screenCoordinates.getValue(0) + xy[0] + xy[2]),
                  (float)(screenCoordinates.getValue(1) + xy[1] + xy[3]),
                  screenCoordinates.getValue(2));
               // Each corner combines one horizontal and one vertical edge offset: bottom-left
               // uses left+bottom, bottom-right uses right+bottom, top-right uses right+top and
               // top-left uses left+top. All corners keep the anchor's projected depth.
               PointFloat3 right = new PointFloat3(
                  (float)(screenCoordinates.getValue(0) + xy[4] + xy[2]),
                  (float)(screenCoordinates.getValue(1) + xy[5] + xy[3]),
                  screenCoordinates.getValue(2));
               PointFloat3 topRight = new PointFloat3(
                  (float)(screenCoordinates.getValue(0) + xy[4] + xy[6]),
                  (float)(screenCoordinates.getValue(1) + xy[5] + xy[7]),
                  screenCoordinates.getValue(2));
               PointFloat3 topLeft = new PointFloat3(
                  (float)(screenCoordinates.getValue(0) + xy[0] + xy[6]),
                  (float)(screenCoordinates.getValue(1) + xy[1] + xy[7]),
                  screenCoordinates.getValue(2));

               //turn them into triangles ( we just use the renderers triangle processing )
               markerCoordinatesArray.setValue(0, left);
               // Two triangles, (left, right, topRight) and (left, topRight, topLeft), split the
               // quad along its diagonal.
               markerCoordinatesArray.setValue(1, right);
               markerCoordinatesArray.setValue(2, topRight);
               markerCoordinatesArray.setValue(3, left);
               markerCoordinatesArray.setValue(4, topRight);
               markerCoordinatesArray.setValue(5, topLeft);
               // Only coordinates are passed, with every optional source NONE, so this draw exists
               // only to register the pick area.
               renderer.processTriangles(
                  markerCoordinatesArray,
                  RenderDataSourceEnum.NONE, null,
                  RenderDataSourceEnum.NONE, null, null,
                  RenderDataSourceEnum.NONE, null,
                  RenderDataSourceEnum.NONE, null,
                  RenderDataSourceEnum.NONE, null);
               // Advanced after the draw so the next non-null cell reads its own offsets and
               // coordinate.
               iBitmap++;
            }
         }

         //restore the matrices
         renderer.restoreMatrices();

         if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET) {
            // Matches the push made before the pick branch; the early return below would otherwise
            // leave it on the stack.
            renderer.popSVGFormat();
         }

         //return
         return;         
      }

      if (_colorSource == RenderDataSourceEnum.NODE) {
         // NODE colors are read through each cell's vertex index and packed at the compacted
         // position icolor.
         colorsArray = new ArrayColor(new Dimensions(numValues));
         int icolor = 0;
         for (int i = 0; i < numValues; i++) {
            //only populate if not null
            if (_nullMask == null || !_nullMask.getNull(i)) {
               int ivertex = _indicesArray.getValue(i);
               colorsArray.setValue(icolor, _colorsArray.getValue(ivertex));
               icolor++;
            }
         }
      }
      else if (_colorSource == RenderDataSourceEnum.CELL) {
         // As with strings, per-cell colors are reused directly when there are no nulls to skip.
         if (numNonNullValues == numValues) {
            colorsArray = _colorsArray;
         }
         else {
            colorsArray = new ArrayColor(new Dimensions(numNonNullValues));
            int icolor = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  colorsArray.setValue(icolor, _colorsArray.getValue(i));
                  icolor++;
               }
            }
         }

      }
      else if (_colorSource == RenderDataSourceEnum.CELL_SET) {
         //create a shortened color array
         colorsArray = new ArrayColor(new com.zalnono.openviz2.fw.Dimensions(1));
         // A single color at the cell set index stands for every cell.
         colorsArray.setValue(0, _colorsArray.getValue(_cellSetIndex));
      }

      //resolve the color source
      RenderDataSourceEnum tempColorSource = _colorSource;

      // Highlighting only applies when colors are not inherited, because highlightData is null
      // otherwise.
      if (highlightData != null && highlightData.bUseHighlightColor) {
         HighlightColor highlightColor = new HighlightColor(renderState._highlightColor);
         // Highlighting individual cells needs one color per non-null cell, so a full per-cell
         // array is built from whatever source was in use.
         if (!highlightData.bHighlightEntireCellSet) {
            //now we have to map a cell color array
            ArrayColor original = colorsArray;
            colorsArray = new ArrayColor(new Dimensions(numNonNullValues));
            if (_colorSource == RenderDataSourceEnum.NODE
               || _colorSource == RenderDataSourceEnum.CELL) {
               for (int i = 0; i < numNonNullValues; i++) {
                  // For NODE and CELL sources the array was already compacted, so position i maps
                  // straight across.
                  colorsArray.setValue(i, original.getValue(i));
               }
            }
            else if (_colorSource == RenderDataSourceEnum.CELL_SET) {
               for (int i = 0; i < numNonNullValues; i++) {
                  // The single cell-set color is copied into every cell position.
                  colorsArray.setValue(i, original.getValue(0));
               }
            }
            else {
               //color source must be NONE so we have to
               //create a render data array and fill with the text color
               for (int i = 0; i < numNonNullValues; i++) {
                  // With no color source, each cell starts from the render state's text color so
                  // that only highlighted cells differ.
                  colorsArray.setValue(i, renderState._textColor);
               }
            }
            //set the color source to cell so the color array is indexed by cell
            tempColorSource = RenderDataSourceEnum.CELL;

            // Resets highlight lookup state before the findCell calls, which receive uncompacted
            // indices in ascending order.
            highlightData.startCellSet();
            int icolor = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  if (highlightData.findCell(i)) {
                     //this position needs to be highlighted
                     colorsArray.setValue(icolor, highlightColor);
                  }
                  // icolor advances for every non-null cell, highlighted or not, keeping positions
                  // aligned with coordinatesArray.
                  icolor++;
               }
            }
         }
         else {
            // The whole set is highlighted, so one highlight color is enough and the source
            // becomes CELL_SET.
            tempColorSource = RenderDataSourceEnum.CELL_SET;
            colorsArray = new ArrayColor(new Dimensions(1));
            colorsArray.setValue(0, highlightColor);
         }
      }

      // Image map areas follow the same pattern: reuse the array when there are no nulls,
      // otherwise pack the non-null entries.
      if (_imageMapAreaSource == RenderDataSourceEnum.CELL) {
         if (numNonNullValues == numValues) {
            imageMapAreasArray = _imageMapAreas;
         }
         else {
            imageMapAreasArray = new ArrayString(new Dimensions(numNonNullValues));
            int iImageMapArea = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  imageMapAreasArray.setValue(iImageMapArea, _imageMapAreas.getValue(i));
                  iImageMapArea++;
               }
            }
         }
      }
      else if (_imageMapAreaSource == RenderDataSourceEnum.CELL_SET) {
         imageMapAreasArray = new ArrayString(new Dimensions(1));
         // A single area string at the cell set index.
         imageMapAreasArray.setValue(0, _imageMapAreas.getValue(_cellSetIndex));
      }

      // Only the per-cell SVG case needs an array; the CELL_SET case was handled by the push and
      // pop.
      if (_SVGFormatSource == RenderDataSourceEnum.CELL) {
         if (numNonNullValues == numValues) {
            SVGFormatsArray = _SVGFormats;
         }
         else {
            SVGFormatsArray = new ArrayString(new Dimensions(numNonNullValues));
            int iSVGFormat = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  SVGFormatsArray.setValue(iSVGFormat, _SVGFormats.getValue(i));
                  iSVGFormat++;
               }
            }
         }
      }

      //if we are 3d text
      if (_textMode == TextModeEnum.THREE_D) {

         //we always need the baseline vector
         if (_baselineVectorSource == RenderDataSourceEnum.NODE) {
            // NODE baseline vectors are read through the vertex index and packed by non-null
            // position.
            baselineVectorsArray = new ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(numValues));

            int iBaseline = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  int ivertex = _indicesArray.getValue(i);
                  baselineVectorsArray.setValue(iBaseline, _baselineVectorsArray.getValue(ivertex));
                  iBaseline++;
               }
            }
         }
         else if (_baselineVectorSource == RenderDataSourceEnum.CELL) {
            // Per-cell baseline vectors are passed through when there are no nulls to skip.
            if (numNonNullValues == numValues) {
               baselineVectorsArray = _baselineVectorsArray;
            }
            else {
               baselineVectorsArray = new ArrayPointFloat3(new Dimensions(numNonNullValues));
               int iBaseline = 0;
               for (int i = 0; i < numValues; i++) {
                  //only populate if not null
                  if (_nullMask == null || !_nullMask.getNull(i)) {
                     baselineVectorsArray.setValue(iBaseline, _baselineVectorsArray.getValue(i));
                     iBaseline++;
                  }
               }
            }
         }
         else if (_baselineVectorSource == RenderDataSourceEnum.CELL_SET) {
            // One baseline vector for the whole cell set.
            baselineVectorsArray = new com.zalnono.openviz2.fw.ArrayPointFloat3(new com.zalnono.openviz2.fw.Dimensions(1));
            baselineVectorsArray.setValue(0, _baselineVectorsArray.getValue(_cellSetIndex));
         }

         //We need to create an array for the up vectors.
         if (_upVectorSource == RenderDataSourceEnum.NODE) {
            // Up vectors use the same NODE, CELL and CELL_SET handling as the baseline vectors.
            upVectorsArray = new ArrayPointFloat3(new Dimensions(numValues));

            int iUp = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  int ivertex = _indicesArray.getValue(i);
                  upVectorsArray.setValue(iUp, _upVectorsArray.getValue(ivertex));
                  iUp++;
               }
            }
         }
         else if (_upVectorSource == RenderDataSourceEnum.CELL) {
            if (numNonNullValues == numValues) {
               // With no nulls, the per-cell up vectors are used as they are.
               upVectorsArray = _upVectorsArray;
            }
            else {
               upVectorsArray = new ArrayPointFloat3(new Dimensions(numNonNullValues));
               int iUp = 0;
               for (int i = 0; i < numValues; i++) {
                  //only populate if not null
                  if (_nullMask == null || !_nullMask.getNull(i)) {
                     upVectorsArray.setValue(iUp, _upVectorsArray.getValue(i));
                     iUp++;
                  }
               }
            }
         }
         else if (_upVectorSource == RenderDataSourceEnum.CELL_SET) {
            upVectorsArray = new ArrayPointFloat3(new Dimensions(1));
            // One up vector for the whole cell set.
            upVectorsArray.setValue(0, _upVectorsArray.getValue(_cellSetIndex));
         }

         // tempColorSource is passed instead of _colorSource, because highlighting may have
         // switched the colors to CELL or CELL_SET.
         renderer.process3DText(
            coordinatesArray,
            _stringSource, stringsArray,
            _formatted,
            bitmaps,
            tempColorSource, colorsArray,
            _imageMapAreaSource, imageMapAreasArray,
            _baselineVectorSource, baselineVectorsArray,
            _upVectorSource, upVectorsArray,
            _SVGFormatSource, SVGFormatsArray);
      }
      else { //we are either 3d billboard text or 2d billboarded text

         // These two values are read here but not used further in this branch.
         com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum horizAlign = renderState._textProperty.getHorizontalAlignment();
         com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum vertAlign = renderState._textProperty.getVerticalAlignment();
         byte[] alignmentFromVector = null;

         //compute the alignments from the vector
         if (_alignmentVectorSource != RenderDataSourceEnum.NONE) {
            // Unlike the other arrays, this one is indexed by the uncompacted cell index i. Null
            // cells keep 0, the same flag _alignmentsToFlag produces for LEFT with TOP.
            alignmentFromVector = new byte[numValues];
            //compute an alignment from a vector
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  PointFloat3 vector = null;
                  int ivertex = _indicesArray.getValue(i);
                  PointFloat3 coordinate = _coordinatesArray.getValue(ivertex);
                  // If the vector source matches none of these three, vector stays null and is
                  // passed on as null.
                  if (_alignmentVectorSource == RenderDataSourceEnum.CELL)
                     vector = _alignmentVectorsArray.getValue(i);
                  else if (_alignmentVectorSource == RenderDataSourceEnum.NODE)
                     vector = _alignmentVectorsArray.getValue(ivertex);
                  else if (_alignmentVectorSource == RenderDataSourceEnum.CELL_SET)
                     vector = _alignmentVectorsArray.getValue(_cellSetIndex);
                  TextCellSetRenderCache.Alignments aligns = _computeAlignmentsFromVector(coordinate, vector, overallTransformMatrix);
                  // Horizontal and vertical alignment are packed into one byte per cell, e.g.
                  // CENTER with BASELINE gives 6.
                  alignmentFromVector[i] = _alignmentsToFlag(aligns._horizontal, aligns._vertical);
               }
            }
         } 

         ArrayFloat textScaleArray = null;      
         // In TEXT_SCALE mode each label gets its own font size, computed from its position.
         if (renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
            // One scale is pushed for every non-null value, and coordinatesArray is indexed by the
            // compacted counter iScale, matching its non-null layout.
            textScaleArray = new ArrayFloat(new Dimensions(0));      
            // iScale reads the compacted coordinates, so the result holds exactly numNonNullValues
            // entries in the same order.
            int iScale = 0;
            for (int i = 0; i < numValues; i ++) {
               if (_nullMask != null && _nullMask.getNull(i)) {
                  continue;
               }
               // The property's rotation is the default; a rotation source overrides it for each
               // cell.
               double rotation = renderState._textProperty.getTextRotation();
               int ivertex = _indicesArray.getValue(i);
               if (_rotationSource == RenderDataSourceEnum.NODE) {
                  rotation = _rotationsArray.getValue(ivertex);
               } else if (_rotationSource == RenderDataSourceEnum.CELL) {
                  rotation = _rotationsArray.getValue(i);
               } else if (_rotationSource == RenderDataSourceEnum.CELL_SET) {
                  rotation = _rotationsArray.getValue(_cellSetIndex);
               } 
               // The model-space billboard matrix built earlier lets the renderer size text from
               // its location.
               float textSize = (float)renderer.textScaleToFontSize(
                  renderState._textProperty.getTextSize(), 
                  coordinatesArray.getValue(iScale), 
                  rotation, 
                  overallTransformMatrix,
                  billboardTransformMatrix);
               // pushBack grows the array, which was created with zero size.
               textScaleArray.pushBack(textSize);
               iScale++;
            }
         }
           
         ArrayFloat rotationsArray = null;
         // Rotations are compacted in the same way as the other per-cell data.
         if (_rotationSource == RenderDataSourceEnum.NODE) {
            rotationsArray = new ArrayFloat(new Dimensions(numValues));
            
            int iR = 0;
            for (int i = 0; i < numValues; i++) {
               //only populate if not null
               if (_nullMask == null || !_nullMask.getNull(i)) {
                  int ivertex = _indicesArray.getValue(i);
                  rotationsArray.setValue(iR, _rotationsArray.getValue(ivertex));
                  iR ++;
               }
            }    
         } else if (_rotationSource == RenderDataSourceEnum.CELL) {
            if (numNonNullValues == numValues) {
               // Per-cell rotations are reused directly when there are no nulls.
               rotationsArray = _rotationsArray;
            } else {
               rotationsArray = new ArrayFloat(new Dimensions(numNonNullValues));
               int iR = 0;
               for (int i = 0; i < numValues; i++) {
                  //only populate if not null
                  if (_nullMask == null || !_nullMask.getNull(i)) {
                     rotationsArray.setValue(iR, _rotationsArray.getValue(i));
                     iR ++;
                  }
               }    
            }
         } else if (_rotationSource == RenderDataSourceEnum.CELL_SET) {
            rotationsArray = new ArrayFloat(new Dimensions(1));
            // One rotation for the whole cell set.
            rotationsArray.setValue(0, _rotationsArray.getValue(_cellSetIndex));  
            
         }
         
         // bitmaps is null unless the bitmap branch ran, in which case strings stay null instead.
         renderer.processBillboardText(
            coordinatesArray,
            _stringSource, stringsArray,
            _formatted,
            bitmaps,
            alignmentFromVector,
            tempColorSource, colorsArray,
            _imageMapAreaSource, imageMapAreasArray,
            _rotationSource, rotationsArray,
            _SVGFormatSource, SVGFormatsArray,
            textScaleArray);
      } //end billboarded text

      if (_SVGFormatSource == RenderDataSourceEnum.CELL_SET) {
         // Matches the push at the start of execute for the non-pick path.
         renderer.popSVGFormat();
      }
   }

   /**
    * Determine whether this cache is valid for rendering with the given render state.
    * @param renderState the render state
    * @return a boolean, true = valid, false = invalid.
    */
   public boolean isValid(RenderState renderState) {

      // Adds no checks of its own; the base class decides validity.
      if (!super.isValid(renderState)) {
         return false;
      }
      return true;
   }

   /**
    * get the color at an index.
    * @param renderState the render state containing the defaults.
    * @param index the index whose color is requested.
    * @return the color.
    */
   private Color getColor(RenderState renderState, int index) {
      // index is the uncompacted cell index; vertexIndex serves NODE colors and the cell set index
      // serves CELL_SET colors.
      int textIndex = _cellSetIndex;
      int vertexIndex = _indicesArray.getValue(index);
      Color color = null;
      //get the color 
      if (_colorSource != RenderDataSourceEnum.NONE) {
         if (_colorSource == RenderDataSourceEnum.NODE) {
            color = _colorsArray.getValue(vertexIndex);
         } else if (_colorSource == RenderDataSourceEnum.CELL) {
            color = _colorsArray.getValue(index);
         } else if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _colorsArray.getValue(textIndex);
         }
      } else if (!_inheritColors) {
         // With no color source, the text color applies only when colors are not inherited. With
         // inherited colors the method returns null, and that null is passed on to
         // parser.traverse.
         color = renderState._textColor;
      }
      return color;
   }

   /**
    * Rebuild the cache of bitmaps used for rendering the text.
    * @param renderer the renderer that contains the cache
    * @param renderState the render state
    * @param overallTransformMatrix combined static and dynamic transform matrix.
    * @param billboardTransformMatrix the transform matrix to get the model space coordinate for the billboard.
    */
   private void _rebuildBitmaps(PaintRenderer renderer, RenderState renderState, Matrix4x4 overallTransformMatrix,
      Matrix4x4 billboardTransformMatrix) {

      //get the number of values and how many non null values we have
      int numValues = _indicesArray.getNumValues();
      // Recounted here because the bitmap and offset arrays must have exactly one slot per
      // non-null cell, matching the layout execute uses.
      int numNonNullValues = numValues;
      if (_nullMask != null && _nullMask.hasNullValues()) {
         //count non null values
         for (int i = 0; i < numValues; i++) {
            if (_nullMask.getNull(i)) {
               numNonNullValues--;
            }
         }
      }

      // Both arrays are replaced as a whole; ibmp fills them in the order of the non-null cells.
      _bitmaps = new TextBitmap[numNonNullValues];
      _offsets = new TextAlignmentOffsets[numNonNullValues];

      int fontSize = 1;
      // Example: supersample 2, pixel size 96 and a 12-point font give 2*96/72 ≈ 2.667 pixels per
      // point and a 32-pixel font size. In TEXT_SCALE mode fontSize stays 1 here and is replaced
      // for each label below.
      float pixPerPoint = _supersample * renderState._pixelSize / 72f;
      if (renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE) {
         fontSize = (int)(renderState._textProperty.getFontSize() * pixPerPoint);
      }

      int ibmp = 0;
      com.zalnono.openviz2.viewer.renderer.Bitmap bmp;

      //create a highlight data object
      HighlightData highlightData =
         new HighlightData(
            renderState._selectedCellSet,
            renderState._eRenMode,
            renderState._eHighlightMode);
      // Prepares highlight lookups before findCell is called for each cell in the loop.
      highlightData.startCellSet();
      // Stored in fields so the highlighted check below and other code can see how this cache was
      // highlighted.
      _allCellsHighlighted = highlightData.bUseHighlightColor && highlightData.bHighlightEntireCellSet;
      _useHighlightColor = highlightData.bUseHighlightColor;

      //process each value, skipping null values
      for (int i = 0; i < numValues; i++) {
         if (_nullMask == null || !_nullMask.getNull(i)) {
            int ivertex = _indicesArray.getValue(i);
            PointFloat3 coord = _coordinatesArray.getValue(ivertex);
            // The string index depends on the string source: the cell index for CELL, the vertex
            // index for NODE and the cell set index for CELL_SET.
            int istring = i;
            if (_stringSource == RenderDataSourceEnum.NODE) {
               istring = ivertex;
            } else if (_stringSource == RenderDataSourceEnum.CELL_SET) {
               istring = _cellSetIndex;
            }
            String mDisplayString = _stringsArray.getValue(istring);
            com.zalnono.openviz2.fw.text.TextParserBase parser = null;

            if (_formatted) {
               // Formatted strings get a parser that reads formatting; plain strings use the
               // simple parser.
               parser = new com.zalnono.openviz2.fw.text.FormattedTextParser(mDisplayString);
            } else {
               parser = new com.zalnono.openviz2.fw.text.SimpleTextParser(mDisplayString);
            }
           
            //check if we need rotated text
            boolean rotatedText = false;
            
            double rotation = renderState._textProperty.getTextRotation();
            if (_rotationSource == RenderDataSourceEnum.NODE) {
               rotation = _rotationsArray.getValue(ivertex);
            } else if (_rotationSource == RenderDataSourceEnum.CELL) { 
               rotation = _rotationsArray.getValue(i);
            } else if (_rotationSource == RenderDataSourceEnum.CELL_SET) {
               rotation = _rotationsArray.getValue(_cellSetIndex);
            }
            // IEEEremainder brings the angle into [-180, 180], e.g. 370 becomes 10 and 359 becomes
            // -1. Anything within 2 degrees of zero is then treated as unrotated.
            rotation = java.lang.Math.IEEEremainder(rotation, 360.0);
            if (java.lang.Math.abs(rotation) < 2.0)
                rotation = 0;
            else 
               rotatedText = true;
            // The render state decides whether Java2D draws the rotation into the bitmap and
            // whether to antialias at this angle.
            boolean useJava2DRotatedText = renderState.useRotatedJava2DText(rotation);
            boolean useAntialiasedJava2DText = renderState.useJava2DTextAntialiasing(rotation);
            // The uncompacted index i is passed, because getColor reads per-cell colors by
            // original cell.
            Color color = getColor(renderState, i);
            
            //compute the font size to reflect this location if we are a text scale billboard
            if (renderState._textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE) {
               // The text scale is turned into a per-label font size of size * screenResolution *
               // 2.54 / 72, then truncated to an int.
               fontSize = (int)(renderer.textScaleToFontSize(
                  renderState._textProperty.getTextSize(), 
                  coord,
                  rotation,
                  overallTransformMatrix,
                  billboardTransformMatrix) * renderer.getScreenResolution() * 2.54 / 72.0);
            } 
            
            //traverse the string to get the extents
            TextExtentsVisitor textVisitor = null;
            // The rotated visitor measures the text at its angle; otherwise extents are measured
            // with no rotation.
            if (useJava2DRotatedText) {
               textVisitor = new RotatedTextExtentsVisitor(rotation);
               parser.traverse(renderState._textProperty, color, 
                  textVisitor, fontSize, 0, rotation);
            } else {
               textVisitor = new TextExtentsVisitor();
               parser.traverse(renderState._textProperty, color, 
                  textVisitor, fontSize, 0, 0);
            }
            // The ascent comes from the first line; the width is the widest line and the height is
            // the sum of all lines.
            TextExtentsVector extents = textVisitor.getExtents();
            int ascent = extents.getAscent(0);
            int width = extents.getMaxWidth();
            int height = extents.getTotalHeight();

            //we initially create a bitmap that is exactly the size we need
            //based on no rotation.
            int w = width;
            int h = height;

            //if we are rotated we may have to expand our bitmap to 
            //accomodate the rotation
            double angle = rotation * Math.PI / 180.0;
            double c = 1.0;
            double s = 0.0;
            int startX = 0, startY = 0;
            float offsetX = 0.0f, offsetY = 0.0f;
            // Rotation enlarges the bounding box to width |c|w + |s|h and height |s|w + |c|h; for
            // 90 degrees with w=40 and h=10 this gives 10 by 40.
            if (rotatedText) {
               c = Math.cos(angle);
               s = Math.sin(angle);
               double ut = Math.abs(c) * w;
               double va = Math.abs(s) * h;
               double ur = Math.abs(s) * w;
               double vt = Math.abs(c) * h;
               double width2 = ut + va;
               double height2 = ur + vt;
               int tx, ty;
               // Bit 0 is set when cos >= 0 and bit 1 when sin >= 0: 3 covers 0 to 90 degrees, 2
               // covers 90 to 180, 0 covers -180 to -90, and the default case 1 covers -90 to 0.
               int quadrant = (c >= 0 ? 1 : 0) | (s >= 0 ? 2 : 0);
               switch (quadrant) {
                     //UR
                  case 3 :
                     tx = 0;
                     ty = (int)Math.abs(s * w);
                     offsetX = (float)Math.abs(s * (float)h);
                     offsetY = (float)(height2 - height2);
                     break;
                     //UL
                  case 2 :
                     tx = (int)Math.abs(c * w);
                     ty = (int)height2;
                     offsetX = (float)width2;
                     offsetY = (float)height2 - (float)Math.abs(s * w);
                     break;
                     //LL
                  case 0 :
                     tx = (int)width2;
                     ty = (int)Math.abs(c * h);
                     offsetX = (float)Math.abs(c * w);
                     offsetY = (float)height2;
                     break;
                     //LR
                  default :
                     tx = (int)Math.abs(s * h);
                     ty = 0;
                     offsetX = 0.0f;
                     offsetY = (float)height2 - (float)Math.abs(c * h);
                     break;
               }
               // The start position places the text origin inside the enlarged bitmap so the
               // rotated text stays within it.
               startX = tx;
               startY = ty;
               // The bitmap is enlarged only when Java2D draws the rotation; otherwise it stays
               // unrotated at w by h, and the rotation is kept in the TextBitmap.
               if (useJava2DRotatedText) {
                  w = (int)width2;
                  h = (int)height2;
               }
            }

            //compute whether we are highlighted
            boolean highlighted =
               _useHighlightColor
                  && (_allCellsHighlighted || highlightData.findCell(i));
            // Only cells highlighted one by one are recorded, by their uncompacted index; a
            // whole-set highlight adds nothing.
            if (highlighted && !_allCellsHighlighted) {
               _selectedCells.addElement(new Integer(i));
            }
            // Multicolor drawing is used only for formatted text whose color changes, that is not
            // highlighted, and only under Java2D.
            boolean multiColorFormattedText = 
               (_formatted && (textVisitor.hasColorChanged())
                  && !highlighted && renderState._useJava2D);

            //create the bitmap
            bmp = new Bitmap(w, h, useAntialiasedJava2DText, multiColorFormattedText);

            //draw the text to the bitmap
            java.awt.Graphics g = bmp.getImage().getGraphics();
            // Multicolor text is drawn in its real colors. All other text is drawn white on black,
            // so that bitmap carries no text color of its own.
            if (multiColorFormattedText) {
               g.setColor(color);
            } else {
               g.setColor(java.awt.Color.black);
               g.fillRect(0, 0, w, h);
               g.setColor(java.awt.Color.white);
            }
            if (useJava2DRotatedText) {
               if (useAntialiasedJava2DText && !multiColorFormattedText) {
                  // Antialiasing hints are switched on only for single-color text at an angle
                  // where the render state allows it.
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_ON);
               } else {
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
               }
               RotatedBitmapTextVisitor v = new RotatedBitmapTextVisitor(
                  (java.awt.Graphics2D)g, 
                  extents,
                  renderState._textProperty.getJustification(), 
                  rotation, 
                  startX, 
                  startY,
                  multiColorFormattedText);
               // The ascent offsets the first line down from the top of the bitmap; the rotation
               // is already held by the visitor, so 0 is passed here.
               parser.traverse(renderState._textProperty, color, v, fontSize, ascent, 0);
               if (useAntialiasedJava2DText && !multiColorFormattedText) {
                  // The hints are reset after drawing, so the graphics are left with antialiasing
                  // off.
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
               }
               // The rotation is now drawn into the pixels, so the TextBitmap records 0 to stop it
               // being rotated a second time.
               rotation = 0.0;
            } else {
               if (renderState._useJava2D) {
                  // Under Java2D, unrotated bitmap text is drawn with antialiasing and fractional
                  // metrics turned off.
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_FRACTIONALMETRICS, java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                  PaintTextCellSetRenderCacheJava2DHelper.setRenderingHint(g, java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
               }
               BitmapTextVisitor v = new BitmapTextVisitor(
                  g,
                  extents, 
                  renderState._textProperty.getJustification(),
                  0,
                  0,
                  multiColorFormattedText);
               // Unrotated text is drawn starting at the top-left corner of its w by h bitmap.
               parser.traverse(renderState._textProperty, color, v, fontSize, ascent, 0.0);
            }

            int ascent2 = ascent;

            //create the bitmap and pixel map based on colored text or not
            if (multiColorFormattedText) {
               // Multicolor text is stored as a TextPixelmap that keeps its drawn colors; other
               // text is stored as a plain TextBitmap. Both keep the unrotated width and height
               // and the angle in radians.
               _bitmaps[ibmp] = new TextPixelmap(bmp, rotation, new PointFloat2(offsetX, offsetY), ascent2,
                  (float)angle, width, height);
            } else {
               _bitmaps[ibmp] = new TextBitmap(bmp, rotation, new PointFloat2(offsetX, offsetY), ascent2,
                  (float)angle, width, height);
            }

            //pushBitmapRelease the bitmap
            renderer.pushBitmapRelease(bmp);

            //now we create the alignment offsets
            TextAlignmentOffsets offset = new TextAlignmentOffsets();
            // The right and up vectors are the text's width and height turned by the angle. With
            // no rotation c=1 and s=0, giving right (width, 0) and up (0, height), in bitmap
            // pixels as the pick path expects.
            offset.rightVector = new PointFloat3((float)width * (float)c, (float)width * (float)s, 0);
            offset.upVector = new PointFloat3((float)(-height) * (float)s, (float)height * (float)c, 0);
            // Guards against dividing by zero for empty text; the baseline then keeps the value
            // TextAlignmentOffsets starts with.
            if (extents.getTotalHeight() > 0) {
               offset.baseline = (1 - ((float)ascent) / (float)extents.getTotalHeight());
            }

            // Offsets share the ibmp index with _bitmaps, so both arrays stay aligned with the
            // compacted coordinates.
            _offsets[ibmp] = offset;
            ibmp++;

         }
      }

   } //end _rebuildBitmaps

   /**
    * Encodes alignment as horizontal*4 + vertical, e.g. RIGHT (8) with BOTTOM (3) gives 11; any
    * unmatched value adds 0.
    */
   private byte _alignmentsToFlag(TextHorizontalAlignmentEnum horizAlign,
      TextVerticalAlignmentEnum vertAlign) {
      byte align = 0;

      if (horizAlign == TextHorizontalAlignmentEnum.LEFT) {
         align += 0;
      } else if (horizAlign == TextHorizontalAlignmentEnum.CENTER) {
         align += 4;
      } else if (horizAlign == TextHorizontalAlignmentEnum.RIGHT) {
         align += 8;
      }

      if (vertAlign == TextVerticalAlignmentEnum.TOP) {
         align += 0;
      } else if (vertAlign == TextVerticalAlignmentEnum.MIDDLE) {
         align += 1;
      } else if (vertAlign == TextVerticalAlignmentEnum.BASELINE) {
         align += 2;
      } else if (vertAlign == TextVerticalAlignmentEnum.BOTTOM) {
         align += 3;
      }
      return align;

   }

   /**
    * array of bitmaps.
    */
   TextBitmap[] _bitmaps;

   /**
    * super sample; only the software renderer changes it, so other renderers keep 1.
    */
   private int _supersample = 1;

   /**
    * scale.
    */
   double _scale = -1.0;

}
