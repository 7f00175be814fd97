package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.OpenGLRenderer;
import com.zalnono.openviz2.viewer.renderer.CellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.HighlightData;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderState;

import java.awt.Color;

/**
 * Render cache for an image cell set. The image colors are stored either as raw pixel data drawn with glDrawPixels,
 * or as a texture mapped onto a rectangle spanning the image extents.
 */
public final class OpenGLImageRenderCache extends CellSetRenderCache {

    /**
     * The different ways that an image may be rendered: unknown, as a GL texture, or as raw pixel data.
     */
    public static final class ImageRenderTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
        private ImageRenderTypeEnum(String symbol, int v) {
            super(symbol, v);
        }

        public static final ImageRenderTypeEnum IMAGE_RENDER_UNKNOWN = new ImageRenderTypeEnum(
                "image_render_unknown", 1);
        public static final ImageRenderTypeEnum IMAGE_RENDER_TEXTURE = new ImageRenderTypeEnum(
                "image_render_texture", 2);
        public static final ImageRenderTypeEnum IMAGE_RENDER_PIXELS = new ImageRenderTypeEnum("image_render_pixels", 3);
    }

    // Flags indicating whether this image is highlighted or transparent
    private boolean _highlight = false;
    private boolean _transparent = false;

    // Bounding box of the image
    private ArrayPointFloat3 _extents;

    // Dimensions of the image
    private Dimensions _imageDims;

    // Raw image data used for pixel rendering
    private byte[] _image;

    // Texture object used for texture rendering
    private OpenGLTextureObject _textureObject;

    // Does the image have null colors in it?
    private boolean _hasNullColors;

    // store color info
    boolean _highlightCells;
    int[] _selectedCells;
    int _numSelCells;
    Color _highlightColor;

    // How to render the image
    private ImageRenderTypeEnum _renderType;

    /**
     * Creates the cache with a texture object bound to the renderer's OpenGL interface. The render type stays
     * unknown until the image is prepared as pixels or as a texture.
     */
    public OpenGLImageRenderCache(IRenderer renderer, int cellSetIndex, boolean surface) {
        super(renderer, cellSetIndex, surface);
        // This cache works only with an OpenGLRenderer, and the cast fails for any other
        // IRenderer.
        OpenGLRenderer openGLRenderer = (OpenGLRenderer) renderer;
        _textureObject = new OpenGLTextureObject(openGLRenderer.getOpenGLInterface());
        _renderType = ImageRenderTypeEnum.IMAGE_RENDER_UNKNOWN;

    }

    /**
     * DESCRIPTION: Replays a cached cell, re-rendering it into the current (back) buffer. Assumes that the cache is
     * valid for the given state (see isValid). ARGUMENTS: state - The render state for the renderer cache RETURNS:
     * nothing
     */
    public void execute(RenderState state) {
        // NOTE: the cache must be valid for this state
        Debug.assertion(this.isValid(state));
        OpenGLRenderer renderer = (OpenGLRenderer) _renderer;

        // let the renderer decide whether surfaces are drawn
        if (!renderer.doSurfaceRenderCheck()) {
            return;
        }

        OpenGLInterface interf = renderer.getOpenGLInterface();

        // begin the cell set
        renderer.startCellSet(_cellSetIndex);

        // apply the field's transform
        if (_fieldTransform != null) {
            renderer.pushFieldTransform(_fieldTransform);
        }

        HighlightData hlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);

        // bounds of the image: the minimum corner and the maximum x and y
        float minx = _extents.getValue(0).getValue(0);
        float miny = _extents.getValue(0).getValue(1);
        float minz = _extents.getValue(0).getValue(2);
        float maxx = _extents.getValue(1).getValue(0);
        float maxy = _extents.getValue(1).getValue(1);

        // If a cell picking render, draw a set of rectangles to make the area
        // selectable
        if (state._eRenMode != RenderModeEnum.DRAW) {
            if (state._eRenMode == RenderModeEnum.PICK_CELLS) {
                int[] dims = _imageDims.getDimensions();
                // The grid has dims-1 cells per axis, spaced evenly between the extents. With one
                // vertex in a direction this divides by zero, and no cells are emitted.
                float dx = (maxx - minx) / (dims[0] - 1);
                float dy = (maxy - miny) / (dims[1] - 1);
                int faceIndex = 0;

                float y = miny;
                for (int j = 0; j < dims[1] - 1; j++) {
                    float x = minx;
                    for (int i = 0; i < dims[0] - 1; i++) {
                        // push the name of the cell.
                        renderer.startCell(faceIndex++);
                        interf.begin(GL.GL_QUADS);
                        interf.vertex(x, y, minz);
                        interf.vertex(x + dx, y, minz);
                        interf.vertex(x + dx, y + dy, minz);
                        interf.vertex(x, y + dy, minz);
                        interf.end();
                        x += dx;
                    }
                    y += dy;
                }
            } else { // general picking render
                interf.begin(GL.GL_QUADS);
                interf.vertex(minx, miny, minz);
                interf.vertex(maxx, miny, minz);
                interf.vertex(maxx, maxy, minz);
                interf.vertex(minx, maxy, minz);
                interf.end();
            }
        } else if (_renderType == ImageRenderTypeEnum.IMAGE_RENDER_PIXELS) {
            int[] imageDims = _imageDims.getDimensions();

            // Get the surface's transformation matrix. The matrix converts from
            // data coordinates to NDC (-1 to 1 range in x and y).
            Matrix4x4 xm = state.getOverallTransformMatrix();

            // Calculate a scale factor to convert from data coords to window
            // coords.
            float dx = (maxx - minx) / imageDims[0];
            float dy = (maxy - miny) / imageDims[1];
            // This reads only the diagonal scale. isValid allows the pixel path only when the
            // transform is aligned, so no rotation terms are needed.
            float byWinX = (float) xm.getValue(0, 0); // x scale of the transform
            float byWinY = (float) xm.getValue(1, 1); // y scale of the transform
            // Get Viewport size and calculate pixel dimnesions in normalized
            // space
            // which is used as the scale for glPixelZoom in screen space when
            // rendering.
            float pixelRenderWidth = state._window.getWidth() * 0.5f;
            float pixelRenderHeight = state._window.getHeight() * 0.5f;
            // Screen pixels per image pixel. The data step is scaled to NDC, and then by half the
            // window size, because NDC spans 2 units across the window.
            float pixelZoomX = dx * byWinX * pixelRenderWidth;
            float pixelZoomY = dy * byWinY * pixelRenderHeight;

            // The image will be rasterized starting at the data x and y values
            // as the
            // starting position. Calculate the ndc coords of the min position
            // and use
            // that to see if the render will be off screen.
            PointFloat3 minPos = new PointFloat3(minx, miny, minz);
            // minPos is transformed in place into NDC, which is -1 to 1 on screen.
            xm.transform(minPos, minPos);

            // Calculate raster position offset in NDC space, measured in
            // pixels.
            // The 0.5f pixel offset will be added later in data space
            float rasterX = 0;
            float rasterY = 0;

            // Pixel start locations in the buffer
            int skipX = 0;
            int skipY = 0;

            // Pixels to render in each direction
            int numX = imageDims[0];
            int numY = imageDims[1];

            // Calculate pixel skipping if necessary.
            // skipX needs to be calculated based on how far past -1 the minpos
            // is
            // and the amount to add to minpos needs to be calculated in ndc
            // coord
            // too, meaning a 0.5f pixel offset has to be further offset in ndc
            // space
            float xOff = -1.0f - minPos.getValue(0);
            float yOff = -1.0f - minPos.getValue(1);
            int delta = 0;

            if (xOff > 0) {
                float ndcOff = xOff / byWinX;
                // Whole image pixels that fall left of the viewport, rounded to the nearest pixel.
                // These pixels are skipped with GL_UNPACK_SKIP_PIXELS, so the raster position
                // stays on screen and drawPixels still draws the rest.
                int nameOff = (int) (ndcOff / dx + 0.5f);
                skipX += nameOff;
                // Moves the raster start right by the skipped distance in data units, plus half a
                // screen pixel. The half pixel is converted back through the viewport half-width
                // and the transform's x scale.
                rasterX += ndcOff + 0.5f / (pixelRenderWidth * byWinX);
                // this mechanism is used to do pixel skipping
                numX -= nameOff;
            }

            if (yOff > 0) {

                // values back into ndc coords and use that to calculate
                // the 0.5f pixel offset.
                float ndcOff = yOff / byWinY;
                // Rows below the viewport, handled the same way as the left edge, with
                // GL_UNPACK_SKIP_ROWS.
                int nameOff = (int) (ndcOff / dy + 0.5f);
                skipY += nameOff;
                rasterY += ndcOff + 0.5f / (pixelRenderHeight * byWinY);
                // this mechanism is used to do pixel skipping
                numY -= nameOff;
            }

            int xDimensionSkipping = 0;
            int yDimensionSkipping = 0;

            PointFloat3 maxPos = new PointFloat3(maxx, maxy, minz);

            xm.transform(maxPos, maxPos);

            xOff = maxPos.getValue(0) - 1.0f;
            if (xOff > 0) {
                // Pixels that extend past the right edge of the viewport. One is subtracted so
                // that a partial overshoot still draws every pixel and none are dropped for a
                // sliver.
                delta = (int) (xOff / byWinX / dx);
                // skip one more so that if it all fits, we won't be skipping
                // values
                if (delta > 0) {
                    delta -= 1;
                    numX -= delta;
                }
            }

            yOff = maxPos.getValue(1) - 1.0f;
            if (yOff > 0) {
                // Same trimming for rows above the top of the viewport.
                delta = (int) (yOff / byWinY / dy);
                if (delta > 0) {
                    delta -= 1;
                    numY -= delta;
                }
            }

            // If any data values are rendered, use numx/y to store the data size
            // else the image is too big to render
            if ((numX > 0) && (numY > 0)) {
                // Push client and server opengl pipeline states.
                // We want any pixel zoom factor set during this render, it
                // should not
                // be carried over.
                int clientAttribMask = GL.GL_CLIENT_PIXEL_STORE_BIT;

                // Saves the pixel zoom, the transfer scales, the alpha test and the blend state,
                // so the settings below do not leak into later cell sets. The pops at the end must
                // stay paired with these pushes.
                interf.pushAttrib(GL.GL_PIXEL_MODE_BIT | GL.GL_ENABLE_BIT
                        | GL.GL_COLOR_BUFFER_BIT);
                interf.pushClientAttrib(clientAttribMask);

                float opacity = (float) state._surfaceOpacity;

                // If the highlight color has been used, make sure highlight color
                // is used for drawing the image.
                // If entire cellset is highlighted then we can draw in one pass
                if (hlightData.bUseHighlightColor && hlightData.bHighlightEntireCellSet) {
                    float red = state._highlightColor.getRed();
                    float green = state._highlightColor.getGreen();
                    float blue = state._highlightColor.getBlue();
                    // Color components are 0 to 255. Pixel transfer scales multiply the incoming
                    // pixel, tinting the whole image with the highlight color.
                    float colorscale = 1.0f / 255.0f;
                    interf.pixelTransfer(GL.GL_RED_SCALE, red * colorscale);
                    interf.pixelTransfer(GL.GL_GREEN_SCALE, green * colorscale);
                    interf.pixelTransfer(GL.GL_BLUE_SCALE, blue * colorscale);

                }

                // If we have null colors in the image, then enable the alpha
                // test and set it,
                // since we may use glDrawPixels to draw them as well. The color
                // buffer
                // needs to have an alpha channel to do this.
                int format;
                if (_hasNullColors) {
                    interf.enable(GL.GL_ALPHA_TEST);
                    // Null vertices carry alpha 0 and all others carry 255, so this threshold
                    // drops only the null pixels.
                    interf.alphaFunc(GL.GL_GEQUAL, 0.99f);
                    format = GL.GL_RGBA;
                    // RGBA rows are always a multiple of 4 bytes. RGB rows are not, so byte
                    // alignment is needed to keep row starts from drifting.
                    interf.pixelStore(GL.GL_UNPACK_ALIGNMENT, 4);
                } else {
                    format = GL.GL_RGB;
                    interf.pixelStore(GL.GL_UNPACK_ALIGNMENT, 1);

                }

                // Set up raster position within the viewport. Put it at the
                // data x and y
                // of this image bounds, plus a half pixel in data space.
                // The x/y raster values contain a half pixel in ndc space, so
                // the half
                // pixel in data space needs to be applied as well and then
                // raster position
                // set to this value in data space (inverse matrix transformation
                // is not needed).
                float rpx = minx + rasterX;
                float rpy = miny + rasterY;
                interf.rasterPos(rpx, rpy, minz);
                interf.pixelZoom(pixelZoomX, pixelZoomY);

                // Set up pixel skipping for the left and bottom edge
                int skip = skipX;
                interf.pixelStore(GL.GL_UNPACK_SKIP_PIXELS, skip);
                skip = skipY;
                interf.pixelStore(GL.GL_UNPACK_SKIP_ROWS, skip);
                // Use the original row length with _image
                skip = imageDims[0];
                // Row length must be the full image width so that rows step correctly when numX is
                // trimmed.
                interf.pixelStore(GL.GL_UNPACK_ROW_LENGTH, skip);

                interf.drawPixels(numX, numY, format, GL.GL_UNSIGNED_BYTE, _image);

                interf.popAttrib();
                interf.popClientAttrib();
            }
        } else if (_renderType == ImageRenderTypeEnum.IMAGE_RENDER_TEXTURE) {
            // this code renders the data surface texture-mapped. Push the
            // state variables changed while drawing the texture.
            interf.pushAttrib(GL.GL_PIXEL_MODE_BIT | GL.GL_LIGHTING_BIT
                    | GL.GL_ENABLE_BIT | GL.GL_COLOR_BUFFER_BIT
                    | GL.GL_TEXTURE_BIT);

            // Get the opacity value
            float opacity = (float) state._surfaceOpacity;

            // enable alpha-blending if we need it
            if (opacity < 1 && opacity >= 0) {
                interf.enable(GL.GL_BLEND);
            }

            // apply the surface material
            boolean lighting = renderer.applySurfaceMaterial(state.isSurfaceLightingRequired());

            // If the highlight color has been used, make sure highlight color is
            // used for drawing the image
            Color color;
            if (hlightData.bUseHighlightColor && hlightData.bHighlightEntireCellSet) {
                renderer.setUnlitColor(state._highlightColor, opacity);
                renderer.setLitColor(state._highlightColor, opacity);
            } else {
                // White leaves the texture colors unchanged when they are modulated by the
                // material color.
                color = new Color(1.0f, 1.0f, 1.0f);
                renderer.setUnlitColor(color, opacity);
                renderer.setLitColor(color, opacity);
            }

            interf.enable(GL.GL_TEXTURE_2D);
            _textureObject.bind();

            // Use clamp wrapping in U,V to avoid texture edge sampling problems.
            // Hardware would support either clamp to edge or clamp to border.
            interf.texParameter(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S,
                    GL.GL_CLAMP);
            interf.texParameter(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T,
                    GL.GL_CLAMP);

            // If we have null colors in the image, then enable the alpha test and
            // set it
            if (_hasNullColors) {
                interf.enable(GL.GL_ALPHA_TEST);
                // Do GL_GEQUAL based on opacity - 0.01 to avoid tie conditions.
                float alphaval = opacity - 0.01f;
                if (alphaval < 0) {
                    alphaval = 0;
                }
                interf.alphaFunc(GL.GL_GEQUAL, alphaval);
            }

            // note that the texture may be stored in a larger texture than its
            // actual data size. Scale the texture coordinates so that they draw
            // this surface only using that sub set of the texture.

            int[] size = _imageDims.getDimensions();
            int[] actualSize = _textureObject.getTextureDimensions().getDimensions();
            // The texture may be stored larger than the image. With a 100-wide image in a 128-wide
            // texture, s stops at 0.78125 so padding texels are not drawn.
            float scaleX = size[0] / (float) actualSize[0];
            float scaleY = size[1] / (float) actualSize[1];
            // draw the texture
            interf.begin(GL.GL_QUADS);
            interf.normal(0, 0, 1);
            interf.texCoord(0, 0);
            interf.vertex(minx, miny, minz);
            interf.texCoord(scaleX, 0);
            interf.vertex(maxx, miny, minz);
            interf.texCoord(scaleX, scaleY);
            interf.vertex(maxx, maxy, minz);
            interf.texCoord(0, scaleY);
            interf.vertex(minx, maxy, minz);
            interf.end();

            renderer.unapplySurfaceMaterial(lighting);

            interf.popAttrib();
        }
        // unapply the field transform
        if (_fieldTransform != null) {
            renderer.popFieldTransform();
        }
        renderer.finishCellSet();
    }

    /**
     * DESCRIPTION: Performs cell set cache _valid() checks ARGUMENTS: state - The render state for cache RETURNS: true
     * if cache is valid, false otherwise
     */
    public boolean isValid(RenderState state) {

        // check that our texture object is still valid
        if (_textureObject != null) {
            if (!_textureObject.isValid()) {
                return false;
            }
        }

        // let superclass do the check
        if (!super.isValid(state)) {
            return false;
        }

        // check that if we ignore highlighting, then highlighting was not
        // used when this dataset first got rendered
        if (state._eRenMode == RenderModeEnum.DRAW) {
            HighlightData hlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
            // The selected cells are baked into the image bytes. A different color, count or set
            // of selected cells needs a new image. An image built with highlights needs rebuilding
            // once per-cell highlighting stops.
            if (hlightData.bUseHighlightColor && !hlightData.bHighlightEntireCellSet) {
                // if invalid
                if (!_highlightCells
                        || !state._highlightColor.equals(_highlightColor)) {
                    return false;
                }
                int numberSelectedCells = state._selectedCellSet.getNumberSelectedCells();
                if (numberSelectedCells != _numSelCells) {
                    return false;
                }
                int[] selectedCellsArray = state._selectedCellSet.getSelectedCellsArray();
                // Compares only the first numberSelectedCells entries, in order. The same cells
                // given in a different order also invalidate the cache.
                for (int i = 0; i < numberSelectedCells; i++) {
                    if (selectedCellsArray[i] != _selectedCells[i]) {
                        return false;
                    }
                }
            } else if (_highlightCells) {
                return false;
            }
        }

        // Nothing has been prepared yet.
        if (_renderType == ImageRenderTypeEnum.IMAGE_RENDER_UNKNOWN) {
            return false;
        }

        // Only render the raw pixels if the transform is aligned and the
        // surface is opaque
        if (_renderType == ImageRenderTypeEnum.IMAGE_RENDER_PIXELS) {
            OpenGLRenderer renderer = (OpenGLRenderer) _renderer;
            // Get the surfaces matrix
            Matrix4x4 workingTransform = state.getOverallTransformMatrix();

            // check if we have full alignment need to use the transform here,
            if (!workingTransform.isAligned()) {
                return false;
            }
            // blending is not implemented for the pixel renderer
            float opacity = (float) state._surfaceOpacity;
            // glDrawPixels here never blends, so partial opacity falls back to another cache.
            if (opacity < 1.0f) {
                return false;
            }
        }
        return true;
    }

    /**
     * Convert image data with null colors to RGBA format. Calculates an alpha value based on null flags.
     */
    private byte[] _convertImageBufferRGBA(Dimensions dimensions, ArrayColor colors, boolean hasNullColors,
                                           NullMask nullColorMask) {
        // The buffer has one entry per vertex and 4 bytes each. For example, 5x4 dims give 80
        // bytes.
        int count = dimensions.calculateProduct();
        byte[] newimage = null;
        // Null entries get zero color and zero alpha. All other entries get alpha 255.
        newimage = new byte[count * 4];
        // if we have null colors, we have to do a RGBA texture
        // based on calculated alpha values
        if (hasNullColors) {
            int index = 0;
            for (int i = 0; i < count; i++) {
                Color nextcolor = colors.getValue(i);
                // if a null, then alpha is zero, else alpha is 255
                if (nullColorMask.getNull(i)) {
                    newimage[index++] = 0;
                    newimage[index++] = 0;
                    newimage[index++] = 0;
                    newimage[index++] = (byte) 0;
                } else {
                    int rgb = nextcolor.getRGB();
                    newimage[index++] = (byte) ((rgb >> 16) & 0xFF);
                    newimage[index++] = (byte) ((rgb >> 8) & 0xFF);
                    newimage[index++] = (byte) ((rgb >> 0) & 0xFF);
                    newimage[index++] = (byte) (0xff);

                }
            }
        }
        // Else the alpha is always 255
        else {
            int index = 0;
            for (int i = 0; i < count; i++) {
                Color nextcolor = colors.getValue(i);
                int rgb = nextcolor.getRGB();
                newimage[index++] = (byte) ((rgb >> 16) & 0xFF);
                newimage[index++] = (byte) ((rgb >> 8) & 0xFF);
                newimage[index++] = (byte) ((rgb >> 0) & 0xFF);
                newimage[index++] = (byte) (0xff);

            }
        }
        // If cell highlighting is requested, modify the image data
        // with the highlight color to do the highlighting.

        if (_highlightCells) {

            int rgb = _highlightColor.getRGB();
            byte hred = (byte) ((rgb >> 16) & 0xFF);
            byte hgreen = (byte) ((rgb >> 8) & 0xFF);
            byte hblue = (byte) ((rgb >> 0) & 0xFF);

            // If highlighting is to be done, write out the color into each of the
            // selected cells so that the image shows highlighting. The current
            // data
            // colors are modified in place with the highlight color (alpha is
            // already
            // correct for them). If any cells were null colored, then both alpha
            // and
            // color has to be zeroed, which is done elsewhere in preprocessing.

            int[] dims = _imageDims.getDimensions();
            // rowLen is the length for the array
            int rowLen = dims[0];
            // dimension is the length for the grid
            int dimension = rowLen - 1;

            for (int i = 0; i < _numSelCells; i++) {
                int index = _selectedCells[i];
                // Maps a grid cell index to its lower-left vertex in the color array. Cells per
                // row are one fewer than vertices per row, so with dims[0] = 5 (4 cells per row),
                // cell 6 gives row 6/4 = 1 and vertex 1*5 + 6%4 = 7.
                int delta = (index / (dimension));
                int start = (delta * rowLen + index % dimension);

                // modify in place
                start = start * 4;
                // The vertex one row above in the color array begins exactly rowLen*4 bytes later,
                // so offset marks the start of the cell's top edge.
                int offset = start;
                // assign each pixel, 4 bytes at each pixel, alpha is left as is
                // four corners for the i'th cell
                newimage[start++] = hred;
                newimage[start++] = hgreen;
                newimage[start++] = hblue;
                // Skips the alpha byte, so null colors keep their zero alpha and stay hidden by
                // the alpha test.
                start++;
                newimage[start++] = hred;
                newimage[start++] = hgreen;
                newimage[start++] = hblue;
                offset += rowLen * 4;
                start = offset;
                newimage[start++] = hred;
                newimage[start++] = hgreen;
                newimage[start++] = hblue;
                start++;
                newimage[start++] = hred;
                newimage[start++] = hgreen;
                newimage[start++] = hblue;
            }
        }
        return newimage;
    }

    /**
     * Convert image data without null colors to RGB format.
     */
    private byte[] _convertImageBufferRGB(Dimensions dimensions, ArrayColor colors) {
        // Three bytes per vertex with no alpha. execute pairs this buffer with an unpack alignment
        // of 1.
        int count = dimensions.calculateProduct();
        byte[] newimage = new byte[count * 3];
        int index = 0;
        for (int i = 0; i < count; i++) {
            Color nextcolor = colors.getValue(i);
            int rgb = nextcolor.getRGB();
            newimage[index++] = (byte) ((rgb >> 16) & 0xFF);
            newimage[index++] = (byte) ((rgb >> 8) & 0xFF);
            newimage[index++] = (byte) ((rgb >> 0) & 0xFF);


        }

        if (_highlightCells) {
            int rgb = _highlightColor.getRGB();
            byte hred = (byte) ((rgb >> 16) & 0xFF);
            byte hgreen = (byte) ((rgb >> 8) & 0xFF);
            byte hblue = (byte) ((rgb >> 0) & 0xFF);

            // If highlighting is to be done, write out the color into each of the
            // selected cells so that the image shows highlighting. The current
            // data
            // colors are modified in place with the highlight color.

            int[] dims = _imageDims.getDimensions();
            // rowLen is the length for the array
            int rowLen = dims[0];
            // dimension is the length for the grid
            int dimension = rowLen - 1;

            for (int i = 0; i < _numSelCells; i++) {
                int index2 = _selectedCells[i];
                int delta = (index2 / (dimension));
                // Same mapping from cell index to vertex as the RGBA path, with 3 bytes per vertex
                // instead of 4. For dims[0] = 5, cell 6 maps to vertex 7, which starts at byte 21.
                int start = (delta * rowLen + index2 % dimension);
                // modify in place
                start = start * 3;
                int offset = start;

                // The bytes are written back to back with no alpha byte to skip. Bytes 0-5 are the
                // bottom two corners of the cell, and bytes rowLen*3 onward are the top two
                // corners.
                newimage[start++] = (byte) (hred);
                newimage[start++] = (byte) (hgreen);
                newimage[start++] = (byte) (hblue);
                newimage[start++] = (byte) (hred);
                newimage[start++] = (byte) (hgreen);
                newimage[start++] = (byte) (hblue);
                offset += rowLen * 3;
                start = offset;
                newimage[start++] = hred;
                newimage[start++] = hgreen;
                newimage[start++] = hblue;
                newimage[start++] = hred;
                newimage[start++] = hgreen;
                newimage[start++] = hblue;

            }
        }
        return newimage;
    }

    /**
     * Stores copies of the dims and extents, and builds a CPU-side byte image for glDrawPixels.
     * Null colors need RGBA so that execute can alpha-test them away. Call initCellHighlights
     * first, because the highlight bytes are built in here.
     */
    public void prepareAsPixels(Dimensions dimensions, ArrayPointFloat3 extents, ArrayColor colors,
                                      NullMask nullColorMask) {
        _imageDims = new Dimensions(dimensions);
        _extents = new ArrayPointFloat3(extents);
        _renderType = ImageRenderTypeEnum.IMAGE_RENDER_PIXELS;
        // check for null colors
        _hasNullColors = (nullColorMask != null) && (nullColorMask.hasNullValues());
        if (_hasNullColors) {
            _image = _convertImageBufferRGBA(_imageDims, colors, _hasNullColors, nullColorMask);
        } else {
            _image = _convertImageBufferRGB(_imageDims, colors);
        }
    }

    /**
     * Same conversion as the pixel path, then uploads the bytes to the texture object. The local
     * buffer is not kept. Call initCellHighlights first.
     */
    public void prepareAsTexture(Dimensions dimensions, ArrayPointFloat3 extents, ArrayColor colors,
                                       NullMask nullColorMask) {
        _imageDims = new Dimensions(dimensions);
        _extents = new ArrayPointFloat3(extents);

        _renderType = ImageRenderTypeEnum.IMAGE_RENDER_TEXTURE;

        // check for null colors
        _hasNullColors = (nullColorMask != null) && (nullColorMask.hasNullValues());

        byte image[] = null;
        OpenGLTextureObject.TextureFormatEnum format = null;

        // if we have null colors, we have to do a RGBA texture
        // based on calculated alpha values
        if (_hasNullColors) {
            image = _convertImageBufferRGBA(_imageDims, colors, _hasNullColors, nullColorMask);
            format = OpenGLTextureObject.TextureFormatEnum.RGBA;
        } else {
            image = _convertImageBufferRGB(_imageDims, colors);
            format = OpenGLTextureObject.TextureFormatEnum.RGB;
        }
        // copy the image into the texture object
        _textureObject.loadTexture(_imageDims, format, image, false);

    }

    /**
     * Records the highlight color and a copy of the selected cells for later checks in isValid and
     * for the buffer conversion. Whole-cellset highlighting is done at draw time instead, so
     * nothing is stored for it.
     */
    public void initCellHighlights(RenderState state) {
        HighlightData hlightData = new HighlightData(state._selectedCellSet, state._eRenMode, state._eHighlightMode);
        _highlightColor = state._highlightColor;
        if (hlightData.bUseHighlightColor && !hlightData.bHighlightEntireCellSet) {
            _highlightCells = true;

            int numberSelectedCells = state._selectedCellSet.getNumberSelectedCells();
            _numSelCells = numberSelectedCells;
            int[] selectedCellsArray = state._selectedCellSet.getSelectedCellsArray();
            // The array is cloned so that later changes to the selection cannot change the cached
            // copy that isValid compares against.
            _selectedCells = (int[]) selectedCellsArray.clone();

        } else {
            _highlightCells = false;
            _numSelCells = 0;
            _selectedCells = null;
        }

    }

}
