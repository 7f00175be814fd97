package com.zalnono.openviz2.viewer.renderer.jogl;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.Debug;

/**
 * Creates and manages OpenGL texture objects.
 * A texture object encapsulates the OpenGL texture binding, texture image and texture parameters.
 */
public final class OpenGLTextureObject
{
    /**
     * The interface must stay with the render context that created the texture name; isValid
     * compares against it.
     */
    private OpenGLInterface _gl;
    protected int _nName;
    /**
     * Render context captured at construction; names are only meaningful in that context, so
     * finalize releases against it rather than the current one.
     */
    private int _renderContext;

    private Dimensions _dims;
    private TextureTypeEnum _eType;
    private TextureFormatEnum _eFormat;
    private byte[] _texture;
    private int _eTarget;
    /**
     * Shared template copied on construction, so the stored dimensions never alias it.
     */
    private static Dimensions DimensionDefault = new Dimensions(0,0);

    public static final class TextureTypeEnum extends com.zalnono.openviz2.fw.util.Enum
    {
        private TextureTypeEnum(String name, int value)
        {
            super(name, value);
        }

        public static final TextureTypeEnum TEXTURE_1D = new TextureTypeEnum("texture_1d", 1);
        public static final TextureTypeEnum TEXTURE_2D = new TextureTypeEnum("texture_2d", 2);
        public static final TextureTypeEnum TEXTURE_3D = new TextureTypeEnum("texture_3d", 3);
    }

    public static final class TextureFormatEnum extends com.zalnono.openviz2.fw.util.Enum
    {
        private TextureFormatEnum(String name, int value)
        {
            super(name, value);
        }

        public static final TextureFormatEnum RGBA = new TextureFormatEnum("rgba", 1);
        public static final TextureFormatEnum LUMINANCE = new TextureFormatEnum("luminance", 2);
        public static final TextureFormatEnum RGB = new TextureFormatEnum("rgb", 3);
    }
    
    /** Creates a texture object with texture type TEXTURE_2D. */
    public OpenGLTextureObject(OpenGLInterface gla)
    {
        this(gla, TextureTypeEnum.TEXTURE_2D);
    }
    
    /** 
     * Creates a texture object. 
     * @param gla the OpenGLInterface
     * @param textureType the texture type: TEXTURE_1D, TEXTURE_2D or TEXTURE_3D
     */
    public OpenGLTextureObject(OpenGLInterface gla, TextureTypeEnum textureType)
    {
        Debug.assertion(gla != null);
        this._gl = gla;
        this._renderContext = gla.getRenderContext();
        
        // Copy, not the shared default, because createTexture and loadTexture replace _dims and
        // getTextureDimensions hands out copies.
        this._dims = new Dimensions(DimensionDefault);
        this._eType = textureType;

        // Clears pending GL errors first so assertNoError at the end reports only errors raised
        // here.
        OpenGLDebug.cleanUp(_gl);

        // Only 1D and 2D targets are mapped; a 3D type would fall through to GL_TEXTURE_2D.
        Debug.assertion(this._eType != TextureTypeEnum.TEXTURE_3D);
        this._eTarget = (this._eType == TextureTypeEnum.TEXTURE_1D) ? 3552 /* GL_TEXTURE_1D */ : 3553 /* GL_TEXTURE_2D */;
        
        // The texture must be bound before the texParameter calls, which apply to whatever is
        // bound on the target.
        this._nName = this._gl.genTextures(1);
        Debug.assertion(_nName != 0);
        this._gl.bindTexture(this._eTarget, this._nName);

        this._gl.texParameter(_eTarget, 10242 /* GL_TEXTURE_WRAP_S */, 10497 /* GL_REPEAT */);
        this._gl.texParameter(_eTarget, 10240 /* GL_TEXTURE_MAG_FILTER */, 9729 /* GL_LINEAR */);
        this._gl.texParameter(_eTarget, 10241 /* GL_TEXTURE_MIN_FILTER */, 9729 /* GL_LINEAR */);
        // Modulate multiplies texels by the current color, which is why the cell set renderer sets
        // the color to white when texturing.
        this._gl.texEnv(8960 /* GL_TEXTURE_ENV */, 8704 /* GL_TEXTURE_ENV_MODE */, 8448 /* GL_MODULATE */);
        if (this._eType == TextureTypeEnum.TEXTURE_2D)
            this._gl.texParameter(3553 /* GL_TEXTURE_2D */, 10243 /* GL_TEXTURE_WRAP_T */, 10497 /* GL_REPEAT */);
        else if (this._eType == TextureTypeEnum.TEXTURE_1D)
        {
            Debug.notImplemented();
        }
        else
            Debug.assertion(false);
        
        OpenGLDebug.assertNoError("OpenGLTextureObject", this._gl);
    }
    
    protected void finalize()
    {
        // Release is queued with the saved context instead of deleting here, because finalize runs
        // on the collector thread with no current GL context.
        _gl.pushRenderCacheRelease(_renderContext, 0, 0, _nName);
    }
    
    /** 
     * Binds the texture object.
     * The texture target used is based on the texture type.
     */
    /* package */ void bind()
    {
        Debug.assertion(_nName != 0);
        OpenGLDebug.cleanUp(this._gl);
        this._gl.bindTexture(this._eTarget, this._nName);
        OpenGLDebug.assertNoError("OpenGLTextureObject.bind", this._gl);
    }
    
    /** @return true if a texture is bound, else false. */
    /* package */ boolean isBound()
    {
        Debug.assertion(_nName != 0);
        OpenGLDebug.assertNoError("OpenGLTextureObject.isBound", this._gl);
        // True when the name still refers to a texture in the current context, not whether it is
        // the currently bound one.
        return this._gl.isTexture(this._nName);
    }
    
    /* package */ byte[] getTexture()
    {
        // Returns the live image buffer, not a copy; it is replaced by each createTexture or
        // loadTexture call.
        return this._texture;
    }
    
    /* package */ Dimensions getTextureDimensions()
    {
        return new Dimensions(this._dims);
    }
    
    /** 
     * Creates a new texture image. 
     * @param dims dimensions of the texture
     * @param texFormat texture format
     * @return a buffer which is used as the texture image. It must be 4 byte aligned unless texFormat == RGB or LUMINANCE.
     */
    /* package */ byte[] createTexture(Dimensions dims, TextureFormatEnum texFormat)
    {
        OpenGLDebug.cleanUp(this._gl);

        this._eFormat = texFormat;
        this._dims = new Dimensions(dims);
        // Rounds to powers of two before allocation, e.g. 100x30 becomes 128x32; it also asserts
        // the type is 2D.
        _newImageSize(this._dims);

        if (this._eType == TextureTypeEnum.TEXTURE_1D)
            Debug.assertion(this._dims.getNumDimensions() == 1);
        else if (this._eType == TextureTypeEnum.TEXTURE_2D)
        {
            Debug.assertion(this._dims.getNumDimensions() == 2);
            Debug.assertion(this._dims.getDimension(0) > 0 && this._dims.getDimension(1) > 0);
        }
        else
            Debug.assertion(false);

        // Set the src/dest format and alignment
        int nComponents = 0;
        int alignment = 4;
        int format = 6408 /* GL_RGBA */;
        if (this._eFormat == TextureFormatEnum.LUMINANCE)
        {
            format = 6409 /* GL_LUMINANCE */;
            nComponents = 1;
            alignment = 1;
        }
        else if (this._eFormat == TextureFormatEnum.RGBA)
        {
            format = 6408 /* GL_RGBA */;
            nComponents = 4;
            alignment = 4;
        }
        else if (this._eFormat == TextureFormatEnum.RGB)
        {
            format = 6407 /* GL_RGB */;
            nComponents = 3;
            alignment = 1;
        }
        else
            Debug.assertion(false);
        // Buffer size is components times the rounded product, e.g. RGB 128x32 gives 3*4096 =
        // 12288 bytes.
        this._texture = new byte[nComponents * (int)this._dims.getProduct()];
        
        // Save true GL_UNPACK_ALIGNMENT. Change GL_UNPACK_ALIGNMENT so texture will be a proper size
        int[] nalign = new int[1];
        // GL_UNPACK_ALIGNMENT is global client state, so it is saved here and restored after
        // texImage to avoid affecting other uploads.
        this._gl.get(3317 /* GL_UNPACK_ALIGNMENT */, nalign);
        // Alignment 1 for RGB and LUMINANCE lets rows of 3 or 1 byte pixels be packed tightly;
        // RGBA rows are always a multiple of 4.
        this._gl.pixelStore(3317 /* GL_UNPACK_ALIGNMENT */, alignment);

        // Creates the texture image
        this.bind();
        if (this._eType == TextureTypeEnum.TEXTURE_2D)
            this._gl.texImage(3553 /* GL_TEXTURE_2D */, 0, nComponents, this._dims.getDimension(0), this._dims.getDimension(1), 0,
                format, 5121 /* GL_UNSIGNED_BYTE */, this._texture);
        else if (this._eType == TextureTypeEnum.TEXTURE_1D)
        {
            Debug.notImplemented();
        }
        else
            Debug.assertion(false);

        // Restore true GL_UNPACK_ALIGNMENT
        this._gl.pixelStore(3317 /* GL_UNPACK_ALIGNMENT */, nalign[0]);
        OpenGLDebug.assertNoError("OpenGLTextureObject.createTexture", this._gl);
        return this._texture;
    }
    
    /**
     * Loads the specified image data into the texture image.
     * The texture image dimensions are the image dimensions rounded up to powers of two.
     * @param dims dimensions of texToLoad
     * @param texFormat texture format
     * @param texToLoad the texture must be 4 byte aligned unless texFormat == RGB or LUMINANCE.
     * @param scaleImage true if the image must be scaled to fill the texture image
     */
    public void loadTexture(Dimensions dims, TextureFormatEnum texFormat, byte[] texToLoad, boolean scaleImage)
    {
        OpenGLDebug.cleanUp(this._gl);
        Debug.assertion(texToLoad != null);

        this._eFormat = texFormat;
        // Copy so the caller's dims keep the source size, which the scaling and copy below read
        // alongside the rounded _dims.
        Dimensions dim = new Dimensions(dims);
        _newImageSize(dim);
        this._dims = dim;
        
        // Set the src/dest format and alignment
        int nComponents = 0;
        int alignment = 4;
        int format = 6408 /* GL_RGBA */;
        if (this._eFormat == TextureFormatEnum.LUMINANCE)
        {
            format = 6409 /* GL_LUMINANCE */;
            nComponents = 1;
            alignment = 1;
        }
        else if (this._eFormat == TextureFormatEnum.RGBA)
        {
            format = 6408 /* GL_RGBA */;
            nComponents = 4;
            alignment = 4;
        }
        else if (this._eFormat == TextureFormatEnum.RGB)
        {
            format = 6407 /* GL_RGB */;
            nComponents = 3;
            alignment = 1;
        }
        else
            Debug.assertion(false);
        this._texture = new byte[nComponents * (int)this._dims.getProduct()];
        
        // Save true GL_UNPACK_ALIGNMENT. Change GL_UNPACK_ALIGNMENT so texture will be a proper size
        int[] nalign = new int[1];
        this._gl.get(3317 /* GL_UNPACK_ALIGNMENT */, nalign);
        this._gl.pixelStore(3317 /* GL_UNPACK_ALIGNMENT */, alignment);

        // Scales (or extends/truncates) the texture to necessary dimensions
        if (scaleImage)
        {
            // Resamples the source to the full power-of-two size, e.g. 100x30 is stretched to
            // 128x32.
            this._gl.scaleImage(format, dims.getDimension(0), dims.getDimension(1), 5121 /* GL_UNSIGNED_BYTE */, texToLoad, this._dims.getDimension(0), this._dims.getDimension(1), 5121 /* GL_UNSIGNED_BYTE */, _texture);
        }
        else
        {
            int nOffDest, nOffSrc, x, y;
            int nPixelSizeS, nPixelSizeD;
            int nDim1S, nDim2S, nDim1D, nDim2D;
            nOffSrc = 0;
            nOffDest = 0;
            // Without scaling the image is copied into the top-left corner of the larger buffer,
            // row by row, with source and destination strides differing.
            nDim1S = dims.getDimension(0);
            nDim2S = dims.getDimension(1);
            nDim1D = this._dims.getDimension(0);
            nDim2D = this._dims.getDimension(1);
            // Row lengths in bytes despite the name: e.g. 100 RGB pixels give 300 source bytes
            // against 384 destination bytes.
            nPixelSizeS = nDim1S * nComponents;
            nPixelSizeD = nDim1D * nComponents;

            for (y = 0; y < nDim2S; ++y)
            {
                for (x = 0; x < nPixelSizeS; x++)
                {
                    this._texture[nOffDest + x] = texToLoad[nOffSrc + x];
                }
                // Repeats the last pixel of the row once into the first padding column; the rest
                // of the padding stays zero.
                if (nDim1D > nDim1S)
                {
                    for (int i = 0; i < nComponents; i++)
                    {
                        // Reads the pixel just written by the row copy above, so this must follow
                        // it.
                        this._texture[nOffDest + nPixelSizeS + i] = this._texture[nOffDest + nPixelSizeS - nComponents + i];
                    }
                }
                nOffSrc += nPixelSizeS;
                nOffDest += nPixelSizeD;
            }
            // Repeats the last source row once into the first padding row; lower padding rows stay
            // zero.
            if (nDim2D > nDim2S)
            {
                // After the loop nOffSrc is one row past the end, so stepping back one stride
                // gives the last source row.
                int nTempOffset = nOffSrc - nPixelSizeS;
                for (x = 0; x < nPixelSizeS; x++)
                {
                    this._texture[nOffDest + x] = texToLoad[nTempOffset + x];
                }
                if (nDim1D > nDim1S)
                {
                    for (int i = 0; i < nComponents; i++)
                    {
                        this._texture[nOffDest + nPixelSizeS + i] = this._texture[nOffDest + nPixelSizeS - nComponents + i];
                    }
                }
            }
        }
        
        // Creates the texture image
        this.bind();
        if (this._eType == TextureTypeEnum.TEXTURE_2D)
            this._gl.texImage(3553 /* GL_TEXTURE_2D */, 0, nComponents, this._dims.getDimension(0), this._dims.getDimension(1), 0, format, 5121 /* GL_UNSIGNED_BYTE */, _texture);
        else if (this._eType == TextureTypeEnum.TEXTURE_1D)
        {
            Debug.notImplemented();
        }
        else
            Debug.assertion(false);

        // Restore true GL_UNPACK_ALIGNMENT
        this._gl.pixelStore(3317 /* GL_UNPACK_ALIGNMENT */, nalign[0]);
        OpenGLDebug.assertNoError("OpenGLTextureObject.loadTexture", this._gl);
    }
    
    /** @return the texture object type */
    public OpenGLTextureObject.TextureTypeEnum getType()
    {
        return this._eType;
    }
    
    /** @return the texture object format. This is null until a texture has been created or loaded. */
    public OpenGLTextureObject.TextureFormatEnum getFormat()
    {
        return this._eFormat;
    }
    
    /** Rounds both dimensions up to the next power of two. */
    private void _newImageSize(Dimensions dims)
    {
        // Only 2D sizes are handled; both dimension 0 and 1 are read.
        Debug.assertion(this._eType == TextureTypeEnum.TEXTURE_2D);
        int i = 1;
        int dim1 = dims.getDimension(0);
        int dim2 = dims.getDimension(1);
        // Finds i with dim1 >> i == 0, so 1 << i is the smallest power of two strictly above dim1.
        while ((dim1 >> i) > 0)
        {
            i++;
        }
        // Exact powers keep their size: 64 stays 64, while 100 gives i = 7 and becomes 128. A
        // value of 0 becomes 2.
        int nNewDim1 = (dim1 == (1 << (i -1))) ? dim1 : (1 << i);
        i = 1;
        while ((dim2 >> i) > 0)
        {
            i++;
        }
        int nNewDim2 = (dim2 == (1 << (i -1))) ? dim2 : (1 << i);
        dims.setDimension(0, nNewDim1);
        dims.setDimension(1, nNewDim2);
    }

    public boolean isValid()
    {
        // A texture from another render context cannot be used; callers should recreate it.
        return (_renderContext == _gl.getRenderContext());
    }
}
