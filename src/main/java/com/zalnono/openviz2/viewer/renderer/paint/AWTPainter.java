package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.BitmapTextVisitor;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.OutlineTextVisitor;
import com.zalnono.openviz2.fw.text.RotatedBitmapTextVisitor;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.RotatedTextModeEnum;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

/**
 * AWTPainter is a Painter that draws with AWT / Java2D graphics.
 */
public class AWTPainter extends Painter implements ImageObserver
{
    // private members
    private boolean _useJava2D = false; // use java2d calls? determined by setOutput
    private float _pixelSize;
    private Array _colors;
    private IDataMap _colormap;
    private ArrayColor _diffuse;
    private ArrayColor _specular;
    private RenderDataSourceEnum _colorSource;
    private ArrayFloat _transparencies;
    private RenderDataSourceEnum _transparencySource;
    private ArrayPointFloat3 _textureIndices;
    private ArrayFloat _textRotations;
    private RenderDataSourceEnum _textRotationSource;
    private ArrayFloat _lineWidths;
    private RenderDataSourceEnum _lineWidthSource;
    private ArrayByte _linePatterns;
    private RenderDataSourceEnum _linePatternSource;
    private PointAttribute _pointAttribute;
    private LineAttribute _lineAttribute;
    private SurfaceAttribute _surfaceAttribute;
    private TextAttribute _textAttribute;
    private Viewport _window;
    private Viewport _currViewport;
    private Color _backgroundColor;
    private Graphics _graphics;
    private OutputTypeEnum _outputType;
    private Component _component;
    private float _xScale;
    private float _yScale;
    private float _xOffset;
    private float _yOffset;
    private Graphics _targetGraphics; // window graphics saved while painting to the back buffer
    static Object _savedTransform = null;
    private Image _backBuffer;
    static Vector _linePatternCollection = null; // float[] per line pattern index
    static Vector _surfaceStippleCollection = null; // Image per stipple index

    private RotatedTextModeEnum _rotatedTextMode = RotatedTextModeEnum.JAVA2D_EXCEPT_90S;

    // default line patterns
    static final float[] dashPattern =
    { 4.0f, 4.0f };
    static final float[] dashDotPattern =
    { 5.0f, 2.0f, 0.0f, 2.0f };
    static final float[] dotPattern =
    { 0.0f, 3.0f };

    private boolean ignoreOpacity; // ignore surface opacity when choosing colors


    // maximum number of color interpolation steps
    final int _maxSteps = 32;

    /**
     * AWTPainter constructor
     */
    public AWTPainter(boolean disableBlending_p)
    {
        try {
            // Pixels / Inch for graphics device
            int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            _pixelSize = dpi;
        } catch (Exception wrapEx) {
            _pixelSize = ImageMaker.getScreenResolutionDefault();
        }

        // These collections are static, so every new painter clears patterns and stipples
        // registered through any earlier instance. The four reserved slots match indices 0–3 in
        // _getLinePattern, so the first appended pattern is index 4.
        _linePatternCollection = new Vector();
        // reserve spots for in-built / indexed line patterns
        for (int count = 0; count < 4; count++) {
            _linePatternCollection.addElement(null);
        }

        // create collection of surface stipples to match up with their indices
        _surfaceStippleCollection = new Vector();
        // reserve spots for in-built / indexed surface stipples
        for (int count = 0; count < 7; count++) {
            _surfaceStippleCollection.addElement(null);
        }

        // When set, surface opacity never produces alpha in generateTransparentColor or
        // _interpolateWithOpacity.
        this.ignoreOpacity = disableBlending_p;
    } // method


    /**
     * Return number of currently defined line patterns
     *
     */
    public int getNumLinePatterns()
    {
        return _linePatternCollection.size();
    }


    /**
     * Set a line pattern
     * 
     * @param index the integer index corresponding to the line pattern in LinePatternAttribute
     * @param intervals the interval sizes array. Array length == number of intervals
     */
    public void setLinePattern(int index, double[] intervals)
    {
        // Only growth by one slot is supported: index == size appends and a smaller index
        // overwrites. A larger index makes Vector.setElementAt throw
        // ArrayIndexOutOfBoundsException.
        int size = _linePatternCollection.size();
        if (index == size) {
            _linePatternCollection.setSize(size + 1);
        }

        float fIntervals[] = null;
        if (intervals == null) {
            // A null entry lets indices 1–3 fall back to their built-in pattern; other indices
            // draw solid.
            _linePatternCollection.setElementAt(null, index);
        } else {
            // Create a new float array and convert from double to float
            int n = intervals.length;
            fIntervals = new float[n];
            for (int i = 0; i < n; i++) {
                fIntervals[i] = (float) intervals[i];
            }

            _linePatternCollection.setElementAt(fIntervals, index);
        }
    }


    /**
     * Return number of currently defined surface stipples
     *
     */
    public int getNumSurfaceStipples()
    {
        return _surfaceStippleCollection.size();
    }


    /**
     * Sets a surface stipple image (overriden / modified internal stipples or new additional stipples).
     * 
     * @param index the integer index corresponding to the stipple in SurfaceStippleAttribute
     * @param image the pattern image
     */
    public void setSurfaceStipple(int index, Image image)
    {
        // Same growth rule as setLinePattern: only index == size appends.
        int size = _surfaceStippleCollection.size();
        if (index == size) {
            _surfaceStippleCollection.setSize(size + 1);
        }

        _surfaceStippleCollection.setElementAt(image, index);
    }


    // Return paint to be used while filling a polygon (stipple image paint if one is set, otherwise a hatch paint)
    private Paint _getSurfaceStipplePaint(int stippleIndex, Color color)
    {
        Paint brPaint = null;
        if (_surfaceStippleCollection != null && stippleIndex < _surfaceStippleCollection.size() &&
                _surfaceStippleCollection.elementAt(stippleIndex) != null) {
            Image stipImg = (Image) _surfaceStippleCollection.elementAt(stippleIndex);
            brPaint = new StipplePaint(stipImg, color);
        } else {
            // Indices without a registered image, including those past the end of the collection,
            // get a hatch keyed by the index.
            brPaint = new HatchPaint(stippleIndex, color);
        }
        return brPaint;
    }


    /**
     * Set rotated text mode
     *
     * @param mode rotated text mode
     */
    public void setRotatedTextMode(RotatedTextModeEnum mode)
    {
        _rotatedTextMode = mode;
    }


    /**
     * Set the output parameters that indicate where the Painter will send drawing calls.
     * 
     * @param graphics the Graphics object for the output target
     * @param type indicates where the output is directed (WINDOW or FILE)
     * @param component reference to the on-screen window
     */
    public void setOutput(Graphics graphics, OutputTypeEnum type, Component component)
    {
        _graphics = graphics;
        _outputType = type;
        _component = component;
        _useJava2D = false;

        try {
            // The catch keeps the plain AWT path usable when Graphics2D cannot be loaded. The
            // Graphics2D casts below are reached only when _useJava2D is set.
            if (graphics instanceof Graphics2D) {
                _useJava2D = true;
            }
        } catch (java.lang.NoClassDefFoundError exc) {
            _useJava2D = false;
        }
    }


    /**
     * Set background color that the Painter should use when filling the "clearview".
     * 
     * @param color the background color
     */
    public void setBackgroundColor(Color color)
    {
        _backgroundColor = color;
    }


    /**
     * Prepare for painting a scene.
     */
    public void startScene()
    {
        _xScale = _window.getWidth();
        _yScale = _window.getHeight();

        // Window output renders into a cached back buffer at zero offset, which finishScene copies
        // to the window. Other output draws directly at the window origin.
        if (_outputType == OutputTypeEnum.WINDOW)
        {
            Debug.assertion(_component != null);

            // get a back buffer, if we don't already have a cached one,
            if (_backBuffer == null)
            {
                // The buffer is reused across scenes until setWindow sees a size change.
                _backBuffer = _component.createImage(_window.getWidth(), _window.getHeight());
            }

            // then set the "current graphics context" to that buffer,
            // and save the window's graphics context.
            _targetGraphics = _graphics;
            _graphics = _backBuffer.getGraphics();

            // reset output offsets since we're targeting the back buffer
            _xOffset = 0;
            _yOffset = 0;
        }
        else
        {
            _xOffset = _window.getOriginX();
            _yOffset = _window.getOriginY();
        }

        if (_backgroundColor != null)
        {
            _graphics.setColor(_backgroundColor);
            _graphics.fillRect((int) _xOffset, (int) _yOffset, _window.getWidth(), _window.getHeight());
        }
    }


    /**
     * Finish processing after rendering is complete.
     */
    public void finishScene()
    {
        if (_outputType == OutputTypeEnum.WINDOW)
        {
            Debug.assertion(_targetGraphics != null);
            Debug.assertion(_backBuffer != null);

            // blit the backbuffer to the window
            _targetGraphics.drawImage(_backBuffer, _window.getOriginX(), _window.getOriginY(), Color.black, this);
        }
    }


    /**
     * Open a new clearview.
     * 
     * @param type indicates what type of clearview to open (orthographic or perspective)
     * @param leftEyeView for stereo rendering, indicates whether currently rendering from the left eye view
     */
    public void startViewport(ViewportTypeEnum type, boolean leftEyeView)
    {
    }


    /**
     * Complete processing on the currently open clearview.
     */
    public void finishViewport()
    {
    }


    /**
     * Notifies the Painter that a new tree is about to be painted. see intro in Painter.java.
     */
    public void startFresco()
    {
    }


    /**
     * Notifies the Painter that a tree has been completed. See intro in Painter.java.
     * 
     * @param adjustedClipPlane a clipPlane that corresponds to the effects of any transformations that were in effect
     *            during the tree's drawing actions.
     */
    public void finishFresco(Plane adjustedClipPlane)
    {
    } // method


    /**
     * Define the drawing region within the output target. Drawing requests will be constrained to this region.
     * 
     * @param window the drawing region
     */
    public void setWindow(Viewport window)
    {
        _window = new Viewport(window);

        // drop the back buffer if its size no longer matches the window
        if (_backBuffer != null &&
                (_window.getWidth() != _backBuffer.getWidth(this) || _window.getHeight() != _backBuffer.getHeight(this))) {
            _backBuffer = null;
        }
    }


    /**
     * Define a sub-rectangle of the window viewport for drawing. Drawing requests will be constrained to this region.
     * 
     * @param viewport the drawing region
     * @param bkgndColor the background color for the region
     */
    public void setViewport(Viewport viewport, Color bkgndColor)
    {
        _currViewport = new Viewport(viewport);

        // Later NDC coordinates map into this viewport instead of the whole window.
        _xOffset = _currViewport.getOriginX();
        _yOffset = _currViewport.getOriginY();

        _xScale = _currViewport.getWidth();
        _yScale = _currViewport.getHeight();

        // set background color
        if (bkgndColor != null) {
            _graphics.setColor(bkgndColor);
            _graphics.fillRect(_currViewport.getOriginX(), _currViewport.getOriginY(), _currViewport.getWidth(), _currViewport.getHeight());
        }
    }


    /**
     * Reset array and color overrides
     */
    public void resetArrays()
    {
        // The text rotation array and its source are not cleared here and stay in effect until
        // setTextRotationArray is called again.
        _colors = null;
        _colormap = null;
        _diffuse = null;
        _specular = null;
        _colorSource = RenderDataSourceEnum.NONE;
        _transparencies = null;
        _transparencySource = RenderDataSourceEnum.NONE;
        _textureIndices = null;
        _lineWidthSource = RenderDataSourceEnum.NONE;
        _lineWidths = null;
        _linePatternSource = RenderDataSourceEnum.NONE;
        _linePatterns = null;
    }


    /**
     * Define an array of colors to be used or at least referenced by succeeding drawing attributes.
     * 
     * @param colors the array of colors
     * @param colormap the colormap to use if colors is a float array (null if colors is of type Color)
     * @param diffuse the array of diffuse colors
     * @param specular the array of specular colors
     * @param source indicates how the color information is to be used
     */
    public void setColorArrays(Array colors, IDataMap colormap, ArrayColor diffuse, ArrayColor specular,
            RenderDataSourceEnum source)
    {
        _colors = colors;
        _colormap = colormap;
        _diffuse = diffuse;
        _specular = specular;
        _colorSource = source;
    }


    /**
     * Define an array of alpha values to be used for succeeding drawing attributes.
     * 
     * @param alphas an array of alpha values
     * @param source indicates how the alpha information is to be used (per point or primitive/facet)
     */
    public void setTransparencyArrays(ArrayFloat alphas, RenderDataSourceEnum source)
    {
        _transparencies = alphas;
        _transparencySource = source;
    }


    /**
     * Define an array of indices into an array of texture images to be used for succeeding drawing attributes.
     * 
     * @param textureIndices an array of texture index triples (can also be single texture/color map index at index
     *            [x,x,y])
     */
    public void setTextureIndexArray(ArrayPointFloat3 textureIndices)
    {
        // texture indices are not used by this painter
    }


    /**
     * Define an array of text rotation angles to be used for succeeding drawing attributes. A value of 0 is aligned
     * with the X axis. The angle increases counter-clockwise.
     * 
     * @param rotations an array of text rotation angles
     * @param source indicates how the rotation information is to be used (per billboarded string or all)
     */
    public void setTextRotationArray(ArrayFloat rotations, RenderDataSourceEnum source)
    {
        _textRotations = rotations;
        _textRotationSource = source;
    }


    /**
     * Define an array of line widths to be used for succeeding drawing attributes.
     * 
     * @param widths an array of line widths in points (in 1/72 of an inch)
     * @param source indicates how the width information is to be used (per point or primitive/facet)
     */
    public void setLineWidthArray(ArrayFloat widths, RenderDataSourceEnum source)
    {
        _lineWidths = widths;
        _lineWidthSource = source;
    }


    /**
     * Define an array of line patterns to be used for succeeding drawing attributes.
     * 
     * @param patterns an array of line pattern indices
     * @param source indicates how the pattern information is to be used (per point or primitive/facet)
     */
    public void setLinePatternArray(ArrayByte patterns, RenderDataSourceEnum source)
    {
        _linePatterns = patterns;
        _linePatternSource = source;
    }


    /**
     * Define an array of line pattern offsets to be used for succeeding drawing attributes.
     * 
     * @param offsets an array of line pattern offsets
     */
    public void setLinePatternOffsetArray(ArrayFloat offsets)
    {
        // line pattern offsets are passed to paintLines directly
    }


    /**
     * Define an array of image map areas or other hyperlink content associated with succeeding geometry
     * 
     * @param areas array of strings or XML containing image map areas or other hyperlink related info
     * @param source indicates how the hyperlink information is to be used (per element)
     */
    public void setImageMapAreaArray(ArrayString areas, RenderDataSourceEnum source)
    {
        // image maps are not supported by this painter
    }


    /**
     * Define an array of user-specified SVG elements associated with the succeeding geometry
     * 
     * @param svg array of strings containing SVG elements
     * @param source indicates how the hyperlink information is to be used (per element)
     */
    public void setSVGFormatArray(ArrayString svg, RenderDataSourceEnum source)
    {
        // SVG is not supported by this painter
    }


    /**
     * Define the point drawing attributes to be used for all succeeding points until next invocation of this method.
     * 
     * @param attributes the current point drawing attributes
     * 
     */
    public void setPointAttributes(PointAttribute attributes)
    {
        _pointAttribute = attributes;
    }


    /**
     * Define the line drawing attributes to be used for all succeeding lines until next invocation of this method.
     * 
     * @param attributes the current line drawing attributes
     * 
     */
    public void setLineAttributes(LineAttribute attributes)
    {
        _lineAttribute = attributes;
    }


    /**
     * Set the surface drawing attributes to be used for all succeeding surfaces until next invocation of this method.
     *
     * @param attributes surface drawing attributes
     */
    public void setSurfaceAttributes(SurfaceAttribute attributes)
    {
        _surfaceAttribute = attributes;
    }


    /**
     * Define the text drawing attributes to be used for all succeeding text until next invocation of this method.
     * 
     * @param attributes the current text drawing attributes
     * 
     */
    public void setTextAttributes(TextAttribute attributes)
    {
        _textAttribute = attributes;
    }


    /**
     * Draw an array of points.
     * 
     * @param vertices the array of points to draw
     */
    public void paintPoints(ArrayPointFloat3 vertices)
    {
        int i;
        int nVertices = vertices.getNumValues();
        int pointSize = Math.round(_pointAttribute.getPointSize());
        PointFloat2 dctVert;
        PointFloat3 nvctVert;
        Color color = _pointAttribute.getColor();

        // CELL_SET colors every point with entry 0; NODE and CELL take entry i for point i.
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(_colors, _colormap, 0);
        }

        for (i = 0; i < nVertices; i++)
        {
            // Convert from NDC to DC.
            nvctVert = vertices.getValue(i);
            dctVert = _convertNDCToDC(nvctVert);

            if (_colorSource == RenderDataSourceEnum.NODE || _colorSource == RenderDataSourceEnum.CELL) {
                color = _getColor(_colors, _colormap, i);
            }

            _graphics.setColor(color);
            // The circle is centered on the point: size 5 at x = 100 gives a left edge of
            // round(97.5) = 98. Point size is rounded to whole pixels.
            _graphics.fillOval
                    (
                    Math.round(dctVert.getValue(0) - 0.5f * pointSize),
                    Math.round(dctVert.getValue(1) - 0.5f * pointSize),
                    pointSize, pointSize);
        } // for each vert
    } // method


    /**
     * Draw strings of billboarded text with alignment / justification indicated by flags.
     * 
     * @param vertices the array of points at which to draw text
     * @param strings an array of strings
     * @param interpretOverStrikeForTextColor boolean for how to interpret color captions in 2d overstrikes
     * @param flags array of flags that indicate the text alignment/justification. Setting this parameter to null
     *            indicates the text attribute alignment for each label.
     * @param textScales per-string text sizes used in TEXT_SCALE size mode
     */
    public void paintBillboardText(ArrayPointFloat3 vertices, ArrayString strings, boolean interpretOverStrikeForTextColor, byte[] flags,
            ArrayFloat textScales)
    {
        int nStrings = strings.getNumValues();
        double textRotation = _textAttribute.getAngle();

        // Set the color
        Color textColor = _textAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            textColor = _getColor(_colors, _colormap, 0);
        }
        _graphics.setColor(textColor);

        // Obtain the TextProperty from the TextAttribute. This is used by the parser.
        TextProperty textProperty = _textAttribute.toTextProperty();


        // save current transform (has to be reapplied right before returning back to caller)
        if (_useJava2D) {
            // The transform is kept in a static field, so painters that draw text at the same time
            // share one saved slot.
            _pushTransform();
        }

        TextHorizontalAlignmentEnum textHAlign;
        TextVerticalAlignmentEnum textVAlign;
        textHAlign = _textAttribute.getHorizontalAlignment();
        textVAlign = _textAttribute.getVerticalAlignment();

        // The text size is given in points; convert it to pixels.
        int textSize = 1;
        // Point sizes become pixels as size × dpi / 72, so 12 pt at 96 dpi gives 16 px. In any
        // mode other than FONT_SIZE and TEXT_SCALE the size stays 1.
        if (textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.FONT_SIZE)
        {
            textSize = (int) ((_textAttribute.getTextSize() * _pixelSize) / 72.0f);
        }

        // draw each string
        for (int i = 0; i < nStrings; i++)
        {
            // Set the color
            if (_colorSource == RenderDataSourceEnum.NODE || _colorSource == RenderDataSourceEnum.CELL)
            {
                textColor = _getColor(_colors, _colormap, i);
                _graphics.setColor(textColor);
            }

            // Set the font size at current position
            if (textProperty.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
            {
                // TEXT_SCALE mode requires textScales to hold one entry per string.
                textSize = (int) ((textScales.getValue(i) * _pixelSize) / 72.0f);
            }

            // convert the anchor point to device coordinates
            PointFloat2 drawPt = _convertNDCToDC(vertices.getValue(i));
            int startX = Math.round(drawPt.getValue(0));
            int startY = Math.round(drawPt.getValue(1));

            // Get the string
            String string = strings.getValue(i);

            // Create the parser based on the format.
            TextParserBase parser = null;
            if (interpretOverStrikeForTextColor)
            {
                parser = new FormattedTextParser(string);
            }
            else
            {
                parser = new SimpleTextParser(string);
            }

            // Compute the extents and the ascent.
            TextExtentsVisitor textExtentsVisitor = new TextExtentsVisitor();
            parser.traverse(textProperty, textColor, textExtentsVisitor, textSize, 0, 0.0);
            TextExtentsVector extentsVector = textExtentsVisitor.getExtents();

            // The ascent of the first line is used for BASELINE alignment and passed to the glyph
            // visitors.
            int ascent = extentsVector.getAscent(0);

            float boxOffsetX = 0;
            float boxOffsetY = 0;

            // Non-null flags override the attribute alignment for every string and must hold one
            // entry per string.
            if (flags != null) {
                byte flag = flags[i];

                textHAlign = _flagToHorizontal(flag);
                textVAlign = _flagToVertical(flag);
            }

            if (textHAlign == TextHorizontalAlignmentEnum.RIGHT)
            {
                boxOffsetX = extentsVector.getMaxWidth();
            }
            else if (textHAlign == TextHorizontalAlignmentEnum.CENTER)
            {
                boxOffsetX = .5f * extentsVector.getMaxWidth();
            }

            if (textVAlign == TextVerticalAlignmentEnum.BOTTOM)
            {
                boxOffsetY = extentsVector.getTotalHeight();
            }
            else if (textVAlign == TextVerticalAlignmentEnum.MIDDLE)
            {
                boxOffsetY = .5f * extentsVector.getTotalHeight();
            }
            else if (textVAlign == TextVerticalAlignmentEnum.BASELINE)
            {
                boxOffsetY = ascent;
            }


            // Get the text rotation angle.
            if (_textRotationSource == RenderDataSourceEnum.NODE || _textRotationSource == RenderDataSourceEnum.CELL)
            {
                textRotation = _textRotations.getValue(i);
            }
            double cosTheta = 1.0; // Default for text rotation angle
            double sinTheta = 0.0; // Default for text rotation angle

            boolean bTextRotated = !Common.isZero(textRotation);

            if (bTextRotated)
            {
                double theta;
                theta = Common.degreesToRadians(textRotation);
                cosTheta = Math.cos(theta);
                sinTheta = Math.sin(theta);
            }

            boolean useJava2DText = useRotatedJava2DText(textRotation);
            boolean useJava2DTextAntialiasing = useJava2DTextAntialiasing(textRotation);

            // Compensate for the text rotation angle.
            float tempOffsetX = boxOffsetX;
            float tempOffsetY = boxOffsetY;

            if (bTextRotated)
            {
                // The offset vector is rotated with the text so alignment stays relative to the
                // rotated box. CENTER with width 100 at 90° gives offsets (0, −50), placing the
                // start 50 pixels below the anchor.
                boxOffsetX = (float) (tempOffsetX * cosTheta + tempOffsetY * sinTheta);
                boxOffsetY = (float) (-tempOffsetX * sinTheta + tempOffsetY * cosTheta);
            }

            int posX = (int) (startX - boxOffsetX);
            int posY = (int) (startY - boxOffsetY);


            // Any nonzero angle under 2°, and every rotation without Java2D or in NEVER_USE_JAVA2D
            // mode, takes this bitmap path.
            if (bTextRotated && !useJava2DText)
            {
                // BUILD THE TEXT BITMAP
                Bitmap bitmap = new Bitmap(extentsVector.getMaxWidth(), extentsVector.getTotalHeight(), false);
                Graphics bmpGraphics = bitmap.getImage().getGraphics();
                // fill bitmap with black 0 (transparent color)
                bmpGraphics.setColor(Color.black);
                bmpGraphics.fillRect(0, 0, extentsVector.getMaxWidth(), extentsVector.getTotalHeight());
                // draw the text into the bitmap
                bmpGraphics.setColor(Color.white);
                parser.traverse(textProperty, textColor, new BitmapTextVisitor(bmpGraphics, extentsVector, textProperty.getJustification(), 0, 0, false),
                        textSize, ascent, 0.0);

                // Rasterize the bitmap rotated into the final image
                RasterPoly rpoly = new RasterPoly(bitmap);

                // The angle handed to RasterPoly is in radians.
                double degrees = Common.degreesToRadians(textRotation);
                rpoly.draw(_graphics, posX, posY, 0, 0, degrees);
                // free up the bitmap
                bitmap.dispose();
            }
            else
            {
                // TEXT ROTATED (Java2D) OR NON-ROTATED
                // transform used for rotated text (java2d path)
                AffineTransform savedTransform = null;
                boolean antialiased = false;

                // overstrike colors are drawn without filling the background
                boolean overstrike = (textColor instanceof HighlightColor);

                BitmapTextVisitor bmpVisitor = null;

                if (bTextRotated)
                {
                    Graphics2D g2d = (Graphics2D) _graphics;

                    // get the current transform
                    savedTransform = g2d.getTransform();

                    // set antialiasing on the Graphics2D (note 1 of 2)
                    if (useJava2DTextAntialiasing)
                    {
                        // These hints are switched off after drawing rather than restored to their
                        // earlier values.
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                        antialiased = true;
                    }

                    bmpVisitor = new RotatedBitmapTextVisitor(g2d, extentsVector, textProperty.getJustification(), textRotation, posX, posY,
                            (!overstrike));
                }
                else
                {
                    bmpVisitor = new BitmapTextVisitor(_graphics, extentsVector, textProperty.getJustification(), posX, posY, (!overstrike));
                }
                parser.traverse(textProperty, textColor, bmpVisitor, textSize, ascent, 0.0);

                // reset antialiasing on the Graphics2D (note 2 of 2)
                if (antialiased)
                {
                    ((Graphics2D) _graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    ((Graphics2D) _graphics).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                }

                if (savedTransform != null)
                {
                    ((Graphics2D) _graphics).setTransform(savedTransform);
                }

            }


        } // for each string

        if (_useJava2D) {
            _popTransform();
        }
    } // method


    public void paintBillboardText(ArrayPointFloat3 position, TextBitmap[] bitmap, byte[] flag)
    {
    }


    /**
     * Draw strings of 3D text. The first three vertices of each set of four are used to establish a plane in which
     * the glyphs are to be drawn; when a single string is drawn, any vertices after the first four are a bounding
     * region used to clip the text.
     * 
     * @param vertices an array of vertices to be used as described above
     * @param strings an array of strings
     * @param interpretOverstrike boolean describing how string formatting should be interpreted
     */
    public void paint3DText(ArrayPointFloat3 vertices, ArrayString strings, boolean interpretOverstrike)
    {
        int nStrings = strings.getNumValues();
        int nQuads = vertices.getNumValues();

        // Set the color
        Color textColor = _textAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            textColor = _getColor(_colors, _colormap, 0);
        }
        _graphics.setColor(textColor);

        // Obtain the TextProperty from the TextAttribute. This is used by the parser.
        _textAttribute.getHorizontalAlignment();
        _textAttribute.getVerticalAlignment();
        TextProperty textProperty = _textAttribute.toTextProperty();

        // Both sizes only set the resolution of the intermediate text. The final on-screen size
        // comes from the quad through the text matrix.
        int textSize = 24; // pixel size for bitmap 3d text rendering
        int textRes = 1000; // font size for Java2D outline text rendering

        // draw each string
        for (int i = 0; i < nStrings; i++)
        {
            // Set the color
            if (_colorSource == RenderDataSourceEnum.NODE || _colorSource == RenderDataSourceEnum.CELL)
            {
                textColor = _getColor(_colors, _colormap, i);
                _graphics.setColor(textColor);
            }

            // Build a matrix that transforms a parallelogram
            // defined by the quad into a rectangle whose dimensions match the bounding box of the
            // string.
            PointFloat3[] wcVertices = new PointFloat3[4];
            // Each string uses four consecutive vertices, so vertices must hold at least 4 ×
            // nStrings values.
            wcVertices[0] = vertices.getValue(i * 4 + 0);
            wcVertices[1] = vertices.getValue(i * 4 + 1);
            wcVertices[2] = vertices.getValue(i * 4 + 2);
            wcVertices[3] = vertices.getValue(i * 4 + 3);

            // Now generate DC coordinates.
            PointFloat2[] dcVertices = _convertNDCToDC(wcVertices);

            // Get the string
            String string = strings.getValue(i);

            // Create the parser based on the format.
            TextParserBase parser = null;
            if (interpretOverstrike)
            {
                parser = new FormattedTextParser(string);
            }
            else
            {
                parser = new SimpleTextParser(string);
            }

            // Compute the extents and the ascent.
            TextExtentsVisitor textExtentsVisitor = new TextExtentsVisitor();

            if (_useJava2D)
            {
                // Java2D outline path
                parser.traverse(textProperty, textColor, textExtentsVisitor, textRes, 0, 0.0);
                TextExtentsVector extentsVector = textExtentsVisitor.getExtents();
                int ascent = extentsVector.getAscent(0);
                int stringWidth = extentsVector.getMaxWidth();
                int stringHeight = extentsVector.getTotalHeight();

                PointFloat2[] imgVertices = new PointFloat2[4];
                // Image corner k is paired with quad vertex k: 0 ↔ (0, H), 1 ↔ (W, H), 2 ↔ (W, 0),
                // 3 ↔ (0, 0).
                imgVertices[0] = new PointFloat2(0, stringHeight);
                imgVertices[1] = new PointFloat2(stringWidth, stringHeight);
                imgVertices[2] = new PointFloat2(stringWidth, 0);
                imgVertices[3] = new PointFloat2(0, 0);

                // Build a matrix that maps the text image rectangle onto the quad in DC
                float[] textMatrix = new float[9];
                boolean isValidMatrix = _generateTextMatrix(textMatrix, dcVertices, imgVertices);

                if (isValidMatrix)
                {
                    Graphics2D g2d = (Graphics2D) _graphics;
                    FontRenderContext renderContext = g2d.getFontRenderContext();

                    // Clip to the bounding region when one is given
                    if (nStrings == 1 && nQuads > 4)
                    {
                        GeneralPath path = new GeneralPath();
                        for (int j = 4; j < nQuads; j++)
                        {
                            PointFloat2 dctVert = _convertNDCToDC(vertices.getValue(j));
                            if (j == 4)
                            {
                                path.moveTo(dctVert.getValue(0), dctVert.getValue(1));
                            }
                            else
                            {
                                path.lineTo(dctVert.getValue(0), dctVert.getValue(1));
                            }
                        }
                        path.closePath();
                        g2d.setClip(path);
                    }

                    // JAVA2D outline text creation
                    OutlineTextVisitor textVisitor = new OutlineTextVisitor(extentsVector, renderContext, textProperty.getJustification());
                    parser.traverse(textProperty, textColor, textVisitor, textRes, ascent, 0.0);
                    // With a HighlightColor, color-change entries are not applied and every glyph
                    // uses the color already set on the graphics.
                    boolean fillLetter = !(textColor instanceof HighlightColor);
                    _drawOutline(g2d, textVisitor.getVertices(), textVisitor.getStrips(),
                            textVisitor.getChars(), textVisitor.getColorChangedFlags(),
                            textVisitor.getColors(), textMatrix, fillLetter);

                    // Remove the clipping
                    if (nStrings == 1 && nQuads > 4)
                    {
                        // setClip(null) removes every clip on the graphics, including one set
                        // before this call.
                        g2d.setClip(null);
                    }
                }
            }
            else
            {
                // render text into a bitmap, then rasterize with texturing to the DC
                parser.traverse(textProperty, textColor, textExtentsVisitor, textSize, 0, 0.0);
                // Get the text extents and ascent
                TextExtentsVector extentsVector = textExtentsVisitor.getExtents();
                int ascent = extentsVector.getAscent(0);
                int stringWidth = extentsVector.getMaxWidth();
                int stringHeight = extentsVector.getTotalHeight();

                Bitmap textBmp = new Bitmap(stringWidth, stringHeight, false);
                Graphics bmpGC = textBmp.getImage().getGraphics();
                // fill bitmap with black 0 (transparent color)
                bmpGC.setColor(Color.black);
                bmpGC.fillRect(0, 0, stringWidth, stringHeight);
                // draw the text into the bitmap
                bmpGC.setColor(Color.white);

                BitmapTextVisitor textVisitor = new BitmapTextVisitor(bmpGC, extentsVector, textProperty.getJustification(), 0, 0, false);
                parser.traverse(textProperty, textColor, textVisitor, textSize, ascent, 0.0);


                // corners of the text image rectangle
                PointFloat2[] imgVertices = new PointFloat2[4];
                imgVertices[0] = new PointFloat2(0, stringHeight);
                imgVertices[1] = new PointFloat2(stringWidth, stringHeight);
                imgVertices[2] = new PointFloat2(stringWidth, 0);
                imgVertices[3] = new PointFloat2(0, 0);

                // Build a matrix that maps the text image rectangle onto the quad in DC
                float[] textMatrix = new float[9];
                boolean isValidMatrix = _generateTextMatrix(textMatrix, dcVertices, imgVertices);

                if (isValidMatrix)
                {
                    RasterPoly rpoly = new RasterPoly(textBmp);
                    rpoly.draw(_graphics, textMatrix);

                    // free up the bitmap
                    textBmp.dispose();
                }
            } // software path

        } // for each string
    } // method


    /**
     * Scale each element of a line pattern by the line width.
     * 
     * @param patternArray the pattern to scale (may be null)
     * @param pattern2 receives the scaled pattern
     * @param lineWidth the line width
     * 
     * @return total length of the scaled pattern
     * 
     */
    private float applyWidthToPattern(float patternArray[], float pattern2[], double lineWidth)
    {
        float patLength = 0; // default when no pattern used
        if (patternArray != null) {
            for (int j = 0; j < patternArray.length; j++) {
                // For example, the dash pattern {4, 4} at width 2 becomes {8, 8} with length 16.
                // pattern2 must be at least as long as patternArray; a null pattern yields length
                // 0.
                pattern2[j] = patternArray[j] * (float) lineWidth;
                patLength += pattern2[j];
            }
        }
        return patLength;
    }


    /**
     * Draw solid lines.
     * 
     * @param vertices the array of WC vertices to draw
     * @param offsets the array of line pattern offsets (optional, can be null)
     * 
     */
    public void paintLines(ArrayPointFloat3 vertices, ArrayFloat offsets)
    {
        // Vertices come in pairs; an odd trailing vertex is ignored.
        int nLines = vertices.getNumValues() / 2;
        PointFloat2 dctVert[] = new PointFloat2[2];
        PointFloat3 nvctVert[] = new PointFloat3[2];

        // Color source parameters
        Color color = _lineAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(this._colors, this._colormap, 0);
        }

        // conversion factor between points and display pixels
        double pixelSizeScale = _pixelSize / 72.0;

        // Line width source parameters
        double lineWidth = _lineAttribute.getLineWidth();
        boolean useWidthArray = false;
        if (_lineWidthSource == RenderDataSourceEnum.CELL_SET) {
            lineWidth = _lineWidths.getValue(0) * pixelSizeScale;
        } else if (_lineWidthSource != RenderDataSourceEnum.NONE) {
            useWidthArray = true;
        }
        // Widths below one pixel are raised to 1. Array widths are in points and scaled (1.5 pt at
        // 96 dpi gives 2 px); the attribute width is used without that scaling.
        if (lineWidth < 1) {
            lineWidth = 1.0;
        }

        // Line pattern source parameters
        int linePattern = _lineAttribute.getLineStyle();
        boolean useLinePatternArray = false;
        if (_linePatternSource == RenderDataSourceEnum.CELL_SET) {
            linePattern = _linePatterns.getValue(0);
        } else if (_linePatternSource != RenderDataSourceEnum.NONE) {
            useLinePatternArray = true;
        }
        // Index 0 means a solid line. Indices 1–3 use the built-in patterns unless a pattern was
        // registered for them. The scaled copy then replaces the unscaled one.
        float[] linePatternArray = _getLinePattern(linePattern);
        float linePatternLength = 0;
        float[] linePatternArrayScaled = null; // line pattern scaled by the line width
        if (linePatternArray != null) {
            linePatternArrayScaled = new float[linePatternArray.length];
            linePatternLength = applyWidthToPattern(linePatternArray, linePatternArrayScaled, lineWidth);
            linePatternArray = linePatternArrayScaled;
        }

        // Points loop
        for (int i = 0; i < nLines; i++)
        {
            // Get endpoints
            int i0 = 2 * i + 0;
            int i1 = 2 * i + 1;

            nvctVert[0] = vertices.getValue(i0);
            nvctVert[1] = vertices.getValue(i1);

            // Now generate DC coordinates.
            dctVert = _convertNDCToDC(nvctVert);

            // Line width source setup
            if (useWidthArray) {
                if (_lineWidthSource == RenderDataSourceEnum.CELL) {
                    lineWidth = _lineWidths.getValue(i) * pixelSizeScale;
                } else if (_lineWidthSource == RenderDataSourceEnum.NODE) {
                    lineWidth = _lineWidths.getValue(i0) * pixelSizeScale;
                }
                if (lineWidth < 1) {
                    lineWidth = 1.0;
                }
            }

            // Line pattern source setup
            if (useLinePatternArray) {
                if (_linePatternSource == RenderDataSourceEnum.CELL) {
                    linePattern = _linePatterns.getValue(i);
                } else if (_linePatternSource == RenderDataSourceEnum.NODE) {
                    linePattern = _linePatterns.getValue(i0);
                }
                linePatternArray = _getLinePattern(linePattern);
            }

            // Line pattern scaled (re-calculated whenever either line width or pattern may change)
            if ((useWidthArray || useLinePatternArray) && (linePatternArray != null)) {
                linePatternArrayScaled = new float[linePatternArray.length];
                linePatternLength = applyWidthToPattern(linePatternArray, linePatternArrayScaled, lineWidth);
                linePatternArray = linePatternArrayScaled;
            }

            // Color source setup
            if (_colorSource != RenderDataSourceEnum.NODE) {
                if (_colorSource == RenderDataSourceEnum.CELL) {

                    color = _getColor(this._colors, this._colormap, i);
                }

                _graphics.setColor(color);

                if (!_useJava2D) {
                    // A single-colored line uses plain drawLine only when it is unpatterned and at
                    // most one pixel wide.
                    if (linePatternArray != null || lineWidth > 1) {
                        // specialized thick line drawing
                        _paintWideLine(_graphics, dctVert[0], null, dctVert[1], null, lineWidth, linePatternArray);
                    } else {
                        int x1 = Math.round(dctVert[0].getValue(0));
                        int y1 = Math.round(dctVert[0].getValue(1));
                        int x2 = Math.round(dctVert[1].getValue(0));
                        int y2 = Math.round(dctVert[1].getValue(1));
                        _graphics.drawLine(x1, y1, x2, y2);
                    }
                }
                else {
                    // patterned java 2d
                    if (linePatternArray != null) {
                        float adjOffset = 0.0f;
                        if (offsets != null) {

                            // apply modulus operation to maintain pixel adjacency
                            adjOffset = (float) Math.IEEEremainder(offsets.getValue(2 * i + 0), linePatternLength);
                            // IEEERemainder does not return the same sign as fmod
                            if (adjOffset < 0.0f) {
                                adjOffset += linePatternLength;
                            }
                        }

                        ((Graphics2D) _graphics).setStroke(
                                new BasicStroke((float) lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, linePatternArray, adjOffset));

                    } else {
                        // non patterned java2d
                        ((Graphics2D) _graphics).setStroke(
                                new BasicStroke((float) lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, null, 0.0f));
                    }
                    ((Graphics2D) _graphics).draw(
                            new Line2D.Float(dctVert[0].getValue(0), dctVert[0].getValue(1), dctVert[1].getValue(0), dctVert[1].getValue(1)));
                }
            } else {

                // ----------------- DRAW LINE ---------------------
                Color color0 = _getColor(this._colors, this._colormap, i0);
                Color color1 = _getColor(this._colors, this._colormap, i1);

                if (!_useJava2D) {
                    // Without Java2D, a thin NODE-colored line still goes through
                    // _paintPatternedLine when no pattern is set, so the color ramp is drawn.
                    if (lineWidth > 1) {
                        _paintWideLine(_graphics, dctVert[0], color0, dctVert[1], color1, lineWidth, linePatternArray);
                    } else {
                        _paintPatternedLine(_graphics, dctVert[0], color0, dctVert[1], color1, linePatternArray);
                    }
                } else {
                    if (linePatternArray != null) {
                        float adjOffset = 0.0f;
                        if (offsets != null) {

                            // apply modulus operation to maintain pixel adjacency
                            adjOffset = (float) Math.IEEEremainder(offsets.getValue(2 * i + 0), linePatternLength);
                            // IEEERemainder does not return the same sign as fmod
                            if (adjOffset < 0.0f) {
                                adjOffset += linePatternLength;
                            }
                        }

                        ((Graphics2D) _graphics).setStroke(
                                new BasicStroke((float) lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, linePatternArray, adjOffset));
                    } else {
                        ((Graphics2D) _graphics).setStroke(
                                new BasicStroke((float) lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, linePatternArray, 0.0f));
                    }

                    Point2D.Float ptA = new Point2D.Float(dctVert[0].getValue(0), dctVert[0].getValue(1));
                    Point2D.Float ptB = new Point2D.Float(dctVert[1].getValue(0), dctVert[1].getValue(1));
                    // The gradient runs from color0 at the first endpoint to color1 at the second.
                    GradientPaint javaGradient = new GradientPaint(ptA, color0, ptB, color1);

                    Graphics2D g2d = (Graphics2D) _graphics; // get Graphics2D from graphics
                    g2d.setPaint(javaGradient); // set gradient as paint
                    g2d.draw(new Line2D.Float(ptA, ptB)); // draw on Graphics2D using paint
                }
            }

        } // for each line
    } // method


    /**
     * Draw connected solid line segments (polyline).
     * 
     * @param vertices the array of WC vertices to draw
     */
    public void paintLineStrip(ArrayPointFloat3 vertices)
    {
        // not supported by this painter
    }


    /**
     * Draw a set of solid rectangles.
     * 
     * @param vertices the array of WC vertices
     */
    public void paintQuads(ArrayPointFloat3 vertices)
    {
        // not supported by this painter
    }


    // ------------------ PRIVATE HELPER METHODS ---------------------------

    /**
     * create a color with alpha if opacity not equal to 1
     */
    private Color generateTransparentColor(Color color)
    {
        double oppacity = _surfaceAttribute.getOpacity();
        boolean oppacityIs1 = Common.isEqual(oppacity, 1.0);

        if (!ignoreOpacity && !oppacityIs1) {
            // Opacity 0.5 becomes alpha (int)(127.5 + 0.5) = 128. Any alpha already in the color
            // is replaced, not combined.
            int alphaInt = (int) (oppacity * 255.0f + 0.5f);
            int rgb = color.getRGB() & 0x00ffffff; // eliminate alpha if there is one.
            rgb |= (alphaInt << 24); // add new alpha
            color = new Color(rgb, true);
        }

        return color;
    }


    /**
     * Draw a set of solid triangles.
     * 
     * @param vertices the array of WC vertices
     * 
     */
    public void paintTriangles(ArrayPointFloat3 vertices)
    {
        int i;
        // Vertices come in threes; leftover vertices are ignored.
        int nTris = vertices.getNumValues() / 3;
        PointFloat3 nvctVerts[] = new PointFloat3[3];
        PointFloat2 dctVerts[];
        _graphics.getClipBounds();

        Color color = _surfaceAttribute.getColor();
        if (_colorSource == RenderDataSourceEnum.CELL_SET) {
            color = _getColor(this._colors, this._colormap, 0);
        }

        // Surface stipple source parameters
        int stippleIndex = _surfaceAttribute.getStippleIndex();

        for (i = 0; i < nTris; i++)
        {
            int i0 = 3 * i + 0;
            int i1 = 3 * i + 1;
            int i2 = 3 * i + 2;

            nvctVerts[0] = vertices.getValue(i0);
            nvctVerts[1] = vertices.getValue(i1);
            nvctVerts[2] = vertices.getValue(i2);
            dctVerts = _convertNDCToDC(nvctVerts);

            if (_colorSource != RenderDataSourceEnum.NODE) {
                if (_colorSource == RenderDataSourceEnum.CELL) {
                    color = _getColor(this._colors, this._colormap, i);
                }

                _graphics.setColor(generateTransparentColor(color));

                if (!_useJava2D) {
                    // Draw a solid polygon
                    if (!Common.isZero(_surfaceAttribute.getOpacity())) {
                        int[] xVert = new int[3];
                        xVert[0] = Math.round(dctVerts[0].getValue(0));
                        xVert[1] = Math.round(dctVerts[1].getValue(0));
                        xVert[2] = Math.round(dctVerts[2].getValue(0));

                        int[] yVert = new int[3];
                        yVert[0] = Math.round(dctVerts[0].getValue(1));
                        yVert[1] = Math.round(dctVerts[1].getValue(1));
                        yVert[2] = Math.round(dctVerts[2].getValue(1));

                        _graphics.fillPolygon(xVert, yVert, 3);
                    }
                } else {

                    Graphics2D g2d = (Graphics2D) _graphics;

                    // Stipple index 0 means a plain fill. The setColor call above also resets the
                    // Graphics2D paint, so a stipple from the previous triangle never carries
                    // over.
                    if (stippleIndex != 0) {
                        Paint brPaint = _getSurfaceStipplePaint(stippleIndex, color);
                        if (brPaint != null) {
                            g2d.setPaint(brPaint);
                        }
                    }

                    GeneralPath pathPoly = new GeneralPath();
                    pathPoly.moveTo(dctVerts[0].getValue(0), dctVerts[0].getValue(1));
                    pathPoly.lineTo(dctVerts[1].getValue(0), dctVerts[1].getValue(1));
                    pathPoly.lineTo(dctVerts[2].getValue(0), dctVerts[2].getValue(1));
                    pathPoly.closePath();
                    g2d.fill(pathPoly);
                }

            } else {

                // ------------------- FILL IN TRIANGLE -----------------------

                // Calculate the number of color steps along each edge.
                Color color0 = _getColor(this._colors, this._colormap, i0);
                Color color1 = _getColor(this._colors, this._colormap, i1);
                Color color2 = _getColor(this._colors, this._colormap, i2);

                int[] edgeSteps = new int[3];
                // Adding one gives every edge at least one step, because _computeNumColorSteps can
                // return 0. Red (255,0,0) to blue (0,0,255) gives 20 + 1 = 21 segments.
                edgeSteps[0] = _computeNumColorSteps(color0, color1) + 1;
                edgeSteps[1] = _computeNumColorSteps(color1, color2) + 1;
                edgeSteps[2] = _computeNumColorSteps(color2, color0) + 1;

                // The edge with the most color steps becomes the first edge.
                int firstEdge = 0;
                // The edge with the most steps becomes the first row, because each pass removes
                // one segment from the row. On a tie the lower edge index is kept.
                for (int e = 1; e < 3; e++)
                {
                    if (edgeSteps[e] > edgeSteps[firstEdge]) {
                        firstEdge = e;
                    }
                }

                // Rotate colors, vertices and edge steps so the first edge starts at vertex 0.
                Color[] nodeColors = new Color[3];
                PointFloat2[] nodeDCTVerts = new PointFloat2[3];
                int[] nodeSteps = new int[3];
                for (int e = 0; e < 3; e++)
                {
                    // After this rotation, nodes 0→1 form the edge with the most steps.
                    // nodeSteps[1] counts steps on edge 1→2 and nodeSteps[2] on edge 2→0. For
                    // example, firstEdge 2 maps nodes 0, 1, 2 to input vertices 2, 0, 1.
                    int src = (e + firstEdge) % 3;
                    nodeColors[e] = _getColor(this._colors, this._colormap, i0 + src);
                    nodeDCTVerts[e] = new PointFloat2(dctVerts[src]);
                    nodeSteps[e] = edgeSteps[src];
                }

                // Current row runs from rowA0 (on edge 0-2) to rowA1 (on edge 1-2).
                PointFloat2 rowA0 = new PointFloat2(nodeDCTVerts[0]);
                PointFloat2 rowA1 = new PointFloat2(nodeDCTVerts[1]);

                // The first row is edge 0→1 split into num equal segments, with num + 1 points
                // stored in rowA0x and rowA0y.
                int num = nodeSteps[0]; // number of segments in the current row

                // points of the current row
                int[] rowA0x = new int[32];
                int[] rowA0y = new int[32];

                rowA0x[0] = Math.round(rowA0.getValue(0));
                rowA0y[0] = Math.round(rowA0.getValue(1));
                for (int rowSteps = 1; rowSteps < num; rowSteps++)
                {
                    PointFloat2 pointAB = _interpolate(rowA0, rowA1, (float) rowSteps / num);
                    rowA0x[rowSteps] = Math.round(pointAB.getValue(0));
                    rowA0y[rowSteps] = Math.round(pointAB.getValue(1));
                }
                rowA0x[num] = Math.round(rowA1.getValue(0));
                rowA0y[num] = Math.round(rowA1.getValue(1));

                // Fill strips between consecutive rows, moving towards vertex 2.
                int rowMarch = 0;
                // Each pass moves both row ends one step toward vertex 2 and drops one segment.
                // The pass in which both edges are done fans the remaining row into vertex 2. With
                // steps 3, 1, 1 the three segments of edge 0→1 are fanned into vertex 2 on the
                // first pass.
                while (true)
                {
                    // Stop moving along an edge once it has reached vertex 2
                    boolean bLeftDone = rowMarch + 1 >= nodeSteps[2];
                    boolean bRightDone = rowMarch + 1 >= nodeSteps[1];

                    int leftIndex = rowMarch + 1;
                    if (leftIndex >= nodeSteps[2]) {
                        leftIndex = nodeSteps[2] - 1;
                    }
                    // Colors along the left edge use leftIndex / (nodeSteps[2] + 1), while
                    // positions use (rowMarch + 1) / nodeSteps[2]. The clamp keeps the color
                    // fraction below 1. For example, 3 steps give 0.25, 0.5, 0.5.
                    float leftScale = (float) leftIndex / (nodeSteps[2] + 1);
                    Color rowA0Color = _interpolate(nodeColors[0], nodeColors[2], leftScale);

                    int rightIndex = rowMarch + 1;
                    if (rightIndex >= nodeSteps[1]) {
                        rightIndex = nodeSteps[1] - 1;
                    }
                    float rightScale = (float) rightIndex / (nodeSteps[1] + 1);
                    Color rowA1Color = _interpolate(nodeColors[1], nodeColors[2], rightScale);

                    // Make one interpolated step on the left edge.
                    if (!bLeftDone)
                    {
                        float stepScale = (float) (rowMarch + 1) / nodeSteps[2];
                        rowA0 = _interpolate(nodeDCTVerts[0], nodeDCTVerts[2], stepScale);
                    }

                    // Make one interpolated step on the right edge.
                    if (!bRightDone)
                    {
                        float stepScale = (float) (rowMarch + 1) / nodeSteps[1];
                        rowA1 = _interpolate(nodeDCTVerts[1], nodeDCTVerts[2], stepScale);
                    }

                    if (bLeftDone && bRightDone)
                    {
                        // Fan the last row into vertex 2.
                        int Xvert[] = new int[3];
                        int Yvert[] = new int[3];

                        Xvert[2] = Math.round(nodeDCTVerts[2].getValue(0));
                        Yvert[2] = Math.round(nodeDCTVerts[2].getValue(1));

                        // Fan triangles take colors at 1/(num+1), 2/(num+1) and so on across the
                        // row, so neither end color is reached exactly.
                        float fractionStep = 1.0f / (num + 1);
                        float fraction = fractionStep;
                        for (int step = 0; step < num; step++)
                        {
                            Xvert[0] = rowA0x[step];
                            Yvert[0] = rowA0y[step];

                            Xvert[1] = rowA0x[step + 1];
                            Yvert[1] = rowA0y[step + 1];

                            color = _interpolateWithOpacity(rowA0Color, rowA1Color, fraction);
                            fraction += fractionStep;
                            _graphics.setColor(color);

                            if (_useJava2D) {

                                Graphics2D g2d = (Graphics2D) _graphics;

                                if (stippleIndex != 0) {
                                    Paint brPaint = _getSurfaceStipplePaint(stippleIndex, color);
                                    if (brPaint != null) {
                                        g2d.setPaint(brPaint);
                                    }
                                }
                            }

                            if (!Common.isZero(_surfaceAttribute.getOpacity())) {
                                _graphics.fillPolygon(Xvert, Yvert, 3);
                            }
                        }
                        break;
                    }

                    // the next row has one segment less
                    num--;

                    int k0x[] = new int[32];
                    int k0y[] = new int[32];

                    k0x[0] = Math.round(rowA0.getValue(0));
                    k0y[0] = Math.round(rowA0.getValue(1));
                    for (int step2 = 1; step2 < num; step2++)
                    {
                        PointFloat2 rowPoint = _interpolate(rowA0, rowA1, (float) step2 / num);
                        k0x[step2] = Math.round(rowPoint.getValue(0));
                        k0y[step2] = Math.round(rowPoint.getValue(1));
                    }
                    k0x[num] = Math.round(rowA1.getValue(0));
                    k0y[num] = Math.round(rowA1.getValue(1));

                    // Each strip segment yields two triangles, so the fraction advances in half
                    // steps. For num 3 the six triangles get 0.125 through 0.75 and the closing
                    // triangle gets 0.875.
                    float fractionStep = 1.0f / (2 * (num + 1));
                    float fraction = fractionStep;

                    int Xnvert[] = new int[3];
                    int Ynvert[] = new int[3];

                    // tessellate the strip between the current and the next row
                    for (int step3 = 0; step3 < num; step3++)
                    {
                        // first triangle
                        Xnvert[0] = rowA0x[step3];
                        Ynvert[0] = rowA0y[step3];

                        Xnvert[1] = rowA0x[step3 + 1];
                        Ynvert[1] = rowA0y[step3 + 1];

                        Xnvert[2] = k0x[step3];
                        Ynvert[2] = k0y[step3];

                        Color spanColor = _interpolateWithOpacity(rowA0Color, rowA1Color, fraction);
                        fraction += fractionStep;
                        _graphics.setColor(spanColor);

                        if (_useJava2D) {

                            Graphics2D g2d = (Graphics2D) _graphics;

                            if (stippleIndex != 0) {
                                Paint brPaint = _getSurfaceStipplePaint(stippleIndex, spanColor);
                                if (brPaint != null) {
                                    g2d.setPaint(brPaint);
                                }
                            }

                        }

                        if (!Common.isZero(_surfaceAttribute.getOpacity())) {
                            _graphics.fillPolygon(Xnvert, Ynvert, 3);
                        }

                        // second triangle
                        Xnvert[0] = rowA0x[step3 + 1];
                        Ynvert[0] = rowA0y[step3 + 1];

                        Xnvert[1] = k0x[step3 + 1];
                        Ynvert[1] = k0y[step3 + 1];

                        Xnvert[2] = k0x[step3];
                        Ynvert[2] = k0y[step3];

                        spanColor = _interpolateWithOpacity(rowA0Color, rowA1Color, fraction);
                        fraction += fractionStep;
                        _graphics.setColor(spanColor);

                        if (_useJava2D) {

                            Graphics2D g2d = (Graphics2D) _graphics;

                            if (stippleIndex != 0) {
                                Paint brPaint = _getSurfaceStipplePaint(stippleIndex, spanColor);
                                if (brPaint != null) {
                                    g2d.setPaint(brPaint);
                                }
                            }

                        }

                        if (!Common.isZero(_surfaceAttribute.getOpacity())) {
                            _graphics.fillPolygon(Xnvert, Ynvert, 3);
                        }
                    }

                    // last triangle of the strip, closing onto the end of the current row
                    Xnvert[0] = rowA0x[num];
                    Ynvert[0] = rowA0y[num];

                    Xnvert[1] = rowA0x[num + 1];
                    Ynvert[1] = rowA0y[num + 1];

                    Xnvert[2] = k0x[num];
                    Ynvert[2] = k0y[num];

                    color = _interpolateWithOpacity(rowA0Color, rowA1Color, fraction);
                    _graphics.setColor(color);

                    if (_useJava2D) {

                        Graphics2D g2d = (Graphics2D) _graphics;

                        if (stippleIndex != 0) {
                            Paint brPaint = _getSurfaceStipplePaint(stippleIndex, color);
                            if (brPaint != null) {
                                g2d.setPaint(brPaint);
                            }
                        }

                    }
                    if (!Common.isZero(_surfaceAttribute.getOpacity())) {
                        _graphics.fillPolygon(Xnvert, Ynvert, 3);
                    }

                    // the next row becomes the current row
                    for (int pp = 0; pp <= num; pp++)
                    {
                        rowA0x[pp] = k0x[pp];
                        rowA0y[pp] = k0y[pp];
                    }

                    rowMarch++;
                }
            }
        }
    } // method

    /**
     * Draw solid triangle strips.
     * 
     * @param vertices the array of WC vertices to draw as triangle strips
     */
    public void paintTriangleStrip(ArrayPointFloat3 vertices)
    {
        // not supported by this painter
    }

    /**
     * Retrieve a color from the color array. Colormaps are not supported and yield black.
     */
    private Color _getColor(Array colors, IDataMap colormap, int index)
    {
        Color color = Color.black;

        // With a colormap every lookup returns black. Otherwise colors must hold Color values, and
        // index selects one.
        if (colormap == null) {
            ArrayColor colorsStd = new ArrayColor(colors);
            color = colorsStd.getValue(index);
        }
        return color;
    }


    /**
     * Compute number of color steps between two colors from the largest channel difference.
     */
    private int _computeNumColorSteps(Color color0, Color color1)
    {
        float delta = -1.0f; // largest difference of a color component between the two colors

        // convert java awt. colors to floats
        float colorf0[] = new float[3];
        colorf0[0] = (float) (color0.getRed()) / 255.0f;
        colorf0[1] = (float) (color0.getGreen()) / 255.0f;
        colorf0[2] = (float) (color0.getBlue()) / 255.0f;

        float colorf1[] = new float[3];
        colorf1[0] = (float) (color1.getRed()) / 255.0f;
        colorf1[1] = (float) (color1.getGreen()) / 255.0f;
        colorf1[2] = (float) (color1.getBlue()) / 255.0f;

        //calculate steps between the two vertex colors
        for (int k = 0; k < 3; k++)
        {
            float temp = Math.abs(colorf0[k] - colorf1[k]);

            // k == 0 seeds delta with the first channel whatever its start value.
            if ((k == 0) || (temp > delta)) {
                delta = temp;
            }

        }

        // Each 0.05 of the largest channel difference adds one step. Channels are 0..1 here, so
        // the result is at most 20. A full 255-to-0 difference gives 20; a difference of 10
        // (0.039) gives 0.
        int tmp = (int) (delta / 0.05f);

        if (tmp > _maxSteps) {
            tmp = _maxSteps;
        }

        return tmp;
    }


    /**
     * Returns an interpolated coordinate value between start and end based on the parametric coefficient 'percent'.
     */
    private PointFloat2 _interpolate(PointFloat2 start, PointFloat2 end, float percent)
    {
        float x = start.getValue(0) + percent * (end.getValue(0) - start.getValue(0));
        float y = start.getValue(1) + percent * (end.getValue(1) - start.getValue(1));

        return new PointFloat2(x, y);
    }


    /**
     * Interpolate a color with current opacity (alpha)
     */
    private Color _interpolateWithOpacity(Color start, Color end, float percent)
    {
        float red1, green1, blue1;
        float red2, green2, blue2;
        float opacity;

        red1 = start.getRed() / ((float) 255);
        green1 = start.getGreen() / ((float) 255);
        blue1 = start.getBlue() / ((float) 255);

        red2 = end.getRed() / ((float) 255);
        green2 = end.getGreen() / ((float) 255);
        blue2 = end.getBlue() / ((float) 255);

        opacity = (float) _surfaceAttribute.getOpacity();

        float red = red1 + percent * (red2 - red1);
        float green = green1 + percent * (green2 - green1);
        float blue = blue1 + percent * (blue2 - blue1);

        Color newColor;

        boolean oppacityIs1 = Common.isEqual(opacity, 1.0);
        if (!ignoreOpacity && !oppacityIs1) {
            // Alpha comes from the surface opacity, not from the two end colors.
            newColor = new Color(red, green, blue, opacity); // handle alpha creation
        } else {
            newColor = new Color(red, green, blue);
        }

        return newColor;
    }

    /**
     * Input alpha is dropped here, so the result is always opaque.
     */
    private Color _interpolate(Color start, Color end, float percent)
    {
        float red1, green1, blue1;
        float red2, green2, blue2;

        red1 = start.getRed() / ((float) 255);
        green1 = start.getGreen() / ((float) 255);
        blue1 = start.getBlue() / ((float) 255);

        red2 = end.getRed() / ((float) 255);
        green2 = end.getGreen() / ((float) 255);
        blue2 = end.getBlue() / ((float) 255);

        float red = red1 + percent * (red2 - red1);
        float green = green1 + percent * (green2 - green1);
        float blue = blue1 + percent * (blue2 - blue1);

        return new Color(red, green, blue);
    }


    /**
     * Convert each vertex from NDC to DC
     * 
     * @param wcsPoints point coordinates to convert
     * 
     * @return the converted point coordinates
     */
    private PointFloat2[] _convertNDCToDC(PointFloat3 wcsPoints[])
    {
        int i;
        int nPtCount = wcsPoints.length;
        PointFloat2[] dcsPoints = new PointFloat2[nPtCount];

        for (i = 0; i < nPtCount; i++)
        {
            float ndcPtX = wcsPoints[i].getValue(0);
            float ndcPtY = wcsPoints[i].getValue(1);
            // NDC −1..1 maps onto _xScale pixels starting at _xOffset. With width 400 and offset
            // 0, x = −1, 0, 1 give 0, 200, 400. Y is inverted, so NDC y = 1 lands on row _yOffset.
            float dcPtX = (0.5f * (1.0f + ndcPtX)) * _xScale + _xOffset;
            float dcPtY = (0.5f * (1.0f - ndcPtY)) * _yScale + _yOffset; // device y grows downward

            dcsPoints[i] = new PointFloat2(dcPtX, dcPtY);
        }

        return dcsPoints;
    }


    /**
     * Converts a single point from NDC to DC
     */
    private PointFloat2 _convertNDCToDC(PointFloat3 wcsPoint)
    {
        // Convert from NDC to DC.
        float ndcPtX = wcsPoint.getValue(0);
        float ndcPtY = wcsPoint.getValue(1);
        // This must match the array overload so points, text and lines line up with triangles.
        float dcPtX = (0.5f * (1.0f + ndcPtX)) * _xScale + _xOffset;
        float dcPtY = (0.5f * (1.0f - ndcPtY)) * _yScale + _yOffset; // device y grows downward

        return new PointFloat2(dcPtX, dcPtY);
    }


    /**
     * Build a projective 3x3 matrix that maps the text image rectangle given by destination onto the quad given
     * by source (in device coordinates).
     */
    private boolean _generateTextMatrix(float[] matrix, PointFloat2[] source, PointFloat2[] destination)
    {
        // Edge vectors of the quad relative to its fourth vertex.
        float dx0 = (source[0].getValue(0) - source[3].getValue(0));
        float dy0 = (source[0].getValue(1) - source[3].getValue(1));
        float dx1 = (source[1].getValue(0) - source[3].getValue(0));
        float dy1 = (source[1].getValue(1) - source[3].getValue(1));
        float dx2 = (source[2].getValue(0) - source[3].getValue(0));
        float dy2 = (source[2].getValue(1) - source[3].getValue(1));

        // Cofactors of the quad.
        float nDet = (dx1 * dy2) - (dx2 * dy1);
        float nW = (dx2 * dy0) - (dx0 * dy2);
        float nH = (dx0 * dy1) - (dx1 * dy0);

        // Line coefficients of the rectangle edges opposite each of its first three corners.
        float lineA0 = destination[1].getValue(1) - destination[2].getValue(1);
        float lineB0 = destination[2].getValue(0) - destination[1].getValue(0);
        float lineA1 = destination[2].getValue(1) - destination[0].getValue(1);
        float lineA2 = destination[0].getValue(1) - destination[1].getValue(1);
        float lineB1 = destination[0].getValue(0) - destination[2].getValue(0);
        float lineB2 = destination[1].getValue(0) - destination[0].getValue(0);
        float lineC0 = (destination[1].getValue(0) * destination[2].getValue(1)) - (destination[2].getValue(0) * destination[1].getValue(1));
        float lineC1 = (destination[2].getValue(0) * destination[0].getValue(1)) - (destination[0].getValue(0) * destination[2].getValue(1));
        float lineC2 = (destination[0].getValue(0) * destination[1].getValue(1)) - (destination[1].getValue(0) * destination[0].getValue(1));

        // Calculate h.
        float h1 = destination[3].getValue(0) * lineA1 + destination[3].getValue(1) * lineB1 + lineC1;
        float h2 = destination[3].getValue(0) * lineA2 + destination[3].getValue(1) * lineB2 + lineC2;
        // For the text rectangle (0,H), (W,H), (W,0), (0,0), h1 = W·H and h0 = h2 = −W·H.
        float h0 = lineC0 + lineC1 + lineC2 - h1 - h2;

        // Weights of the three corners.
        float weight0 = nDet * h1 * h2;
        float weight1 = nW * h2 * h0;
        float weight2 = nH * h0 * h1;

        float a0 = lineA0 * weight0;
        float b0 = lineB0 * weight0;
        float c0 = lineC0 * weight0;
        float a1 = lineA1 * weight1;
        float b1 = lineB1 * weight1;
        float c1 = lineC1 * weight1;
        float a2 = lineA2 * weight2;
        float b2 = lineB2 * weight2;
        float c2 = lineC2 * weight2;

        // Generate matrix
        matrix[0] = a0 * source[0].getValue(0) + a1 * source[1].getValue(0) + a2 * source[2].getValue(0);
        matrix[3] = b0 * source[0].getValue(0) + b1 * source[1].getValue(0) + b2 * source[2].getValue(0);
        matrix[6] = c0 * source[0].getValue(0) + c1 * source[1].getValue(0) + c2 * source[2].getValue(0);

        matrix[1] = a0 * source[0].getValue(1) + a1 * source[1].getValue(1) + a2 * source[2].getValue(1);
        matrix[4] = b0 * source[0].getValue(1) + b1 * source[1].getValue(1) + b2 * source[2].getValue(1);
        matrix[7] = c0 * source[0].getValue(1) + c1 * source[1].getValue(1) + c2 * source[2].getValue(1);

        matrix[2] = a0 + a1 + a2;
        matrix[5] = b0 + b1 + b2;
        matrix[8] = c0 + c1 + c2;

        return true;
    }


    /**
     * Fills the outline text characters, transformed by the given matrix, with Java2D
     */
    private void _drawOutline(Graphics2D g2d, ArrayPointFloat3 verts, ArrayInt strips, ArrayInt chars, NullMask textureMapColorChangedFlags,
            ArrayColor colors, float[] matrix, boolean fillLetters)
    {
        int numChars = chars.getNumValues();

        // the last entry only marks the end of the last character
        numChars--;
        int colorIndex = 0;
        for (int p = 0; p < numChars; p++)
        {
            // Strips chars[p] (inclusive) to chars[p+1] (exclusive) belong to character p.
            int stripStart = chars.getValue(p);
            int stripEnd = chars.getValue(p + 1);

            // merge the strokes of the character into one path
            GeneralPath path2D = new GeneralPath();

            for (int s = stripStart; s < stripEnd; s++) // for each stroke
            {
                int index = strips.getValue(s); // start offset of the stroke
                // strips also holds start offsets with one trailing entry. The last stored point
                // of a stroke is not emitted, and closePath returns to the first point instead.
                // Offsets 10 and 15 emit points 10 to 13.
                int numEx = strips.getValue(s + 1) - index - 1; // number of points used for the stroke

                // moveTo first line point
                PointFloat3 nvct = verts.getValue(index);

                float x = +(nvct.getValue(0));
                float y = -(nvct.getValue(1)); // y is flipped
                float u = x * matrix[0] + y * matrix[3] + matrix[6];
                float v = x * matrix[1] + y * matrix[4] + matrix[7];
                float w = x * matrix[2] + y * matrix[5] + matrix[8];
                // Homogeneous divide of (u, v, w) back to device coordinates.
                path2D.moveTo(u / w, v / w);

                // lineTo rest of line points
                for (int i = 1; i < numEx; i++)
                {
                    nvct = verts.getValue(index + i);
                    x = +(nvct.getValue(0));
                    y = -(nvct.getValue(1));

                    u = x * matrix[0] + y * matrix[3] + matrix[6];
                    v = x * matrix[1] + y * matrix[4] + matrix[7];
                    w = x * matrix[2] + y * matrix[5] + matrix[8];

                    path2D.lineTo(u / w, v / w);
                }

                path2D.closePath();
            } // for each stroke

            // apply the next color when the color changes at this character
            if (fillLetters && textureMapColorChangedFlags.getNull(p))
            {
                g2d.setPaint(colors.getValue(colorIndex++));
            }

            // fill the character
            g2d.fill(path2D);
        } // for each character
    } // method


    /**
     * Returns a line pattern array for a line pattern index.
     */
    private float[] _getLinePattern(int index)
    {
        // Index 0 is always solid, even if slot 0 holds a pattern.
        if (index == 0) {
            return null;
        }

        // A registered pattern takes precedence over built-ins 1–3.
        if ((_linePatternCollection != null) && (index < _linePatternCollection.size()) && (_linePatternCollection.elementAt(index) != null))
        {
            return (float[]) (_linePatternCollection.elementAt(index));
        }

        // built-in patterns
        if (index == 1) {
            return dashPattern;
        }
        if (index == 2) {
            return dashDotPattern;
        }
        if (index == 3) {
            return dotPattern;
        }

        return null;
    }


    /**
     * paint a thin patterned line, optionally with a color ramp
     */
    private void _paintPatternedLine(Graphics graphics, PointFloat2 start, Color startColor, PointFloat2 end, Color endColor, float[] lineStyleArray)
    {
        // Compute the line vector and its magnitude.
        double dx = end.getValue(0) - start.getValue(0);
        double dy = end.getValue(1) - start.getValue(1);
        double lineVectorMagnitude = Math.sqrt(dx * dx + dy * dy);
        // A zero-length line gives NaN direction components, but the loop below then runs no
        // iterations.
        double lineVectorXdivLength1 = dx / lineVectorMagnitude;
        double lineVectorYdivLength1 = dy / lineVectorMagnitude;

        // Initialize variables that control the line style.
        int iStyle = 0;
        int nStyleElements = 1;
        // Without a pattern, the first style boundary lies at twice the line length, so only color
        // steps split the line. Style boundaries accumulate as absolute distances from the start
        // point.
        double lengthStyleElements = 2.0 * lineVectorMagnitude;

        // Update line style data if line style array exists.
        if (lineStyleArray != null) {
            nStyleElements = lineStyleArray.length;
            lengthStyleElements = lineStyleArray[0];
        }

        // Compute the number of color steps between the two vertex colors and use it
        // as the iStep value.
        int iStep = 1;
        if (startColor != null && endColor != null) {
            iStep = _computeNumColorSteps(startColor, endColor) + 1;
        }
        int currentStep = 1;
        double lengthScale = 1.0 / iStep;
        double nextLengthUpdate = lineVectorMagnitude * lengthScale;

        // Update current color if both start and end color exist.
        if (startColor != null && endColor != null) {
            // Each color step is drawn with the color at its midpoint. For example, iStep 4 gives
            // fractions 0.125, 0.375, 0.625, 0.875.
            graphics.setColor(_interpolate(startColor, endColor, (float) ((currentStep - 0.5) * lengthScale)));
        }

        // Create the line segments
        double d;
        for (double compComponent = 0.0; compComponent < lineVectorMagnitude; compComponent = d)
        {
            // odd style elements are gaps
            boolean transparent = (iStyle & 1) != 0;

            // Determine whether the next style element or the next color step comes first.
            if (lengthStyleElements < nextLengthUpdate)
            {
                d = lengthStyleElements;

                iStyle = (iStyle + 1) % nStyleElements;
                lengthStyleElements += lineStyleArray[iStyle];
            }
            else
            {
                d = nextLengthUpdate;
                currentStep++;
                nextLengthUpdate = lineVectorMagnitude * currentStep * lengthScale;

                // ... prime the color to be used to draw next bit.
                if (startColor != null && endColor != null && currentStep < iStep)
                {
                    graphics.setColor(_interpolate(startColor, endColor, (float) ((currentStep - 0.5) * lengthScale)));
                }
            }

            // Ensure that the length is never greater than the line length.
            if (d > lineVectorMagnitude) {
                d = lineVectorMagnitude;
            }

            if (!transparent)
            {
                // Compute the end points of this span.
                PointFloat2 p0 = new PointFloat2(start.getValue(0) + (float) (compComponent * lineVectorXdivLength1),
                        start.getValue(1) + (float) (compComponent * lineVectorYdivLength1));
                PointFloat2 p1 = new PointFloat2(start.getValue(0) + (float) (d * lineVectorXdivLength1),
                        start.getValue(1) + (float) (d * lineVectorYdivLength1));

                graphics.drawLine(Math.round(p0.getValue(0)), Math.round(p0.getValue(1)), Math.round(p1.getValue(0)), Math.round(p1.getValue(1)));
            }
        }
    }


    /**
     * paint a thick aliased line as filled quadrilaterals, optionally patterned and with a color ramp
     */
    private void _paintWideLine(
            Graphics graphics,
            PointFloat2 start,
            Color startColor,
            PointFloat2 end,
            Color endColor,
            double thickness,
            float[] lineStyleArray)
    {
        // Lengthen dashes and shorten gaps by the line thickness
        float[] lSA = null;

        if (lineStyleArray != null) {
            lSA = new float[lineStyleArray.length];

            for (int lineStyleU = 0; lineStyleU < lSA.length; lineStyleU++)
            {
                lSA[lineStyleU] = lineStyleArray[lineStyleU];
                if ((lineStyleU & 1) == 0)
                {
                    // Dashes grow and gaps shrink by the thickness, so {8, 8} at thickness 2
                    // becomes {10, 6}. A gap shorter than the thickness becomes negative.
                    lSA[lineStyleU] += thickness;
                } else {
                    lSA[lineStyleU] -= thickness;
                }
            }
        }

        // Compute the line vector and its magnitude.
        double dx = end.getValue(0) - start.getValue(0);
        double dy = end.getValue(1) - start.getValue(1);
        double lineVectorMagnitude = Math.sqrt((dx * dx) + (dy * dy));
        double lineVectorXdivLength1 = dx / lineVectorMagnitude;
        double lineVectorYdivLength1 = dy / lineVectorMagnitude;

        // Compute the line width vector.
        float lineWidthVectorX = (float) (-lineVectorYdivLength1 * thickness / 2.0);
        float lineWidthVectorY = (float) (lineVectorXdivLength1 * thickness / 2.0);
        PointFloat2 lineWidthVectorPt2D = new PointFloat2(lineWidthVectorX, lineWidthVectorY);

        // Declare temporary arrays to collect the vertices of one line segment.
        int ar[] = new int[4];
        int br[] = new int[4];
        int iStyle = 0;
        int nStyleElements = 1;
        double lengthStyleElements = 2.0 * lineVectorMagnitude;

        // Update line style data if line style array exists.
        if (lineStyleArray != null) {
            nStyleElements = lSA.length;
            lengthStyleElements = lSA[0];
        }

        // Compute the number of color steps between the two vertex colors and use it
        // as the iStep value.
        int iStep = 1;
        if (startColor != null && endColor != null) {
            iStep = _computeNumColorSteps(startColor, endColor) + 1;
        }
        int currentStep = 1;
        double lengthScale = 1.0 / iStep;
        double nextLengthUpdate = lineVectorMagnitude * lengthScale;

        // Update current color if both start and end color exist.
        if (startColor != null && endColor != null) {
            graphics.setColor(_interpolate(startColor, endColor, (float) ((currentStep - 0.5) * lengthScale)));
        }

        // Create the thickened line segments.
        double d;
        for (double compComponent = 0.0; compComponent < lineVectorMagnitude; compComponent = d)
        {
            // odd style elements are gaps
            boolean transparent = (iStyle & 1) != 0;

            // Determine whether the next style element or the next color step comes first.
            if (lengthStyleElements < nextLengthUpdate)
            {
                d = lengthStyleElements;

                iStyle = (iStyle + 1) % nStyleElements;
                lengthStyleElements += lSA[iStyle];
            }
            else
            {
                d = nextLengthUpdate;
                currentStep++;
                nextLengthUpdate = lineVectorMagnitude * currentStep * lengthScale;

                // ... prime the color to be used to draw next bit.
                if (startColor != null && endColor != null && currentStep < iStep)
                {
                    graphics.setColor(_interpolate(startColor, endColor, (float) ((currentStep - 0.5) * lengthScale)));
                }
            }

            // Ensure that the length is never greater than the line length.
            if (d > lineVectorMagnitude) {
                d = lineVectorMagnitude;
            }

            if (!transparent)
            {
                // Compute the end points of this span.
                PointFloat2 p0 = new PointFloat2(start.getValue(0) + (float) (compComponent * lineVectorXdivLength1),
                        start.getValue(1) + (float) (compComponent * lineVectorYdivLength1));
                PointFloat2 p1 = new PointFloat2(start.getValue(0) + (float) (d * lineVectorXdivLength1),
                        start.getValue(1) + (float) (d * lineVectorYdivLength1));

                // quadrilateral around the span
                ar[0] = Math.round(p0.getValue(0) - lineWidthVectorPt2D.getValue(0));
                br[0] = Math.round(p0.getValue(1) - lineWidthVectorPt2D.getValue(1));
                ar[1] = Math.round(p1.getValue(0) - lineWidthVectorPt2D.getValue(0));
                br[1] = Math.round(p1.getValue(1) - lineWidthVectorPt2D.getValue(1));
                ar[2] = Math.round(p1.getValue(0) + lineWidthVectorPt2D.getValue(0));
                br[2] = Math.round(p1.getValue(1) + lineWidthVectorPt2D.getValue(1));
                ar[3] = Math.round(p0.getValue(0) + lineWidthVectorPt2D.getValue(0));
                br[3] = Math.round(p0.getValue(1) + lineWidthVectorPt2D.getValue(1));

                graphics.fillPolygon(ar, br, 4);
            }
        }
    }


    // ------------------  java2d use methods

    private boolean useRotatedJava2DText(double textRotation)
    {
        if (!_useJava2D) {
            return false;
        }

        if (_rotatedTextMode == RotatedTextModeEnum.NEVER_USE_JAVA2D) {
            return false;
        }

        // nearly unrotated text is drawn without Java2D rotation
        if (Math.abs(textRotation) < 2) {
            return false;
        } else {
            return true;
        }
    }


    private boolean useJava2DTextAntialiasing(double textRotation)
    {
        if (!_useJava2D) {
            return false;
        }

        if (_rotatedTextMode == RotatedTextModeEnum.NEVER_USE_JAVA2D) {
            return false;
        }

        // force antialiasing on all rotated string cases via java mode
        if (_rotatedTextMode == RotatedTextModeEnum.JAVA2D_ANTIALIASED) {
            return true;
        }

        // no antialiasing for multiples of 90 degrees
        if (Math.abs(Math.IEEEremainder(textRotation, 90.0)) < 0.5) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Convert the horizontal bits (mask 0xc) of an alignment flag to a TextHorizontalAlignmentEnum
     */
    private TextHorizontalAlignmentEnum _flagToHorizontal(byte flag)
    {
        // Bits 2–3 select the horizontal alignment: 0 and 12 give LEFT, 4 CENTER, 8 RIGHT. Flag
        // 0x9 is RIGHT.
        if ((flag & 0xc) == 4) {
            return TextHorizontalAlignmentEnum.CENTER;
        } else if ((flag & 0xc) == 8) {
            return TextHorizontalAlignmentEnum.RIGHT;
        } else {
            return TextHorizontalAlignmentEnum.LEFT;
        }
    }


    /**
     * Convert the vertical bits (mask 0x3) of an alignment flag to a TextVerticalAlignmentEnum
     */
    private TextVerticalAlignmentEnum _flagToVertical(byte flag)
    {
        // Bits 0–1 select the vertical alignment: 0 TOP, 1 MIDDLE, 2 BASELINE, 3 BOTTOM. Flag 0x9
        // is MIDDLE.
        if ((flag & 3) == 1) {
            return TextVerticalAlignmentEnum.MIDDLE;
        } else if ((flag & 3) == 2) {
            return TextVerticalAlignmentEnum.BASELINE;
        } else if ((flag & 3) == 3) {
            return TextVerticalAlignmentEnum.BOTTOM;
        } else {
            return TextVerticalAlignmentEnum.TOP;
        }
    }


    /**
     * Empty implementation of interface ImageObserver
     */
    public boolean imageUpdate(Image image, int arg1, int arg2, int arg3, int arg4, int arg5)
    {
        // Returning true asks AWT to keep sending updates for the image.
        return true;
    }


    /**
     * Save the current Java2D transform
     */
    private void _pushTransform()
    {
        // Only one transform is held; a second push before the pop overwrites it.
        _savedTransform = ((Graphics2D) _graphics).getTransform();
    }


    /**
     * Restore the saved Java2D transform
     */
    private void _popTransform()
    {
        AffineTransform saveTr = (AffineTransform) _savedTransform;
        ((Graphics2D) _graphics).setTransform(saveTr);
    }


    /**
     * RotateFilter is used to rotate images
     */
    private static class RotateFilter extends ImageFilter
    {
        private double _cos;
        private double _sin;

        private Object _dstPixelBuffer;
        private int _dstWidth, _dstHeight;
        private double _xOffset, _yOffset;

        public RotateFilter(double angle)
        {
            _cos = Math.cos(angle);
            _sin = Math.sin(angle);
        }


        public PointFloat2 getOffset()
        {
            return new PointFloat2((float) _xOffset, (float) _yOffset);
        }


        public void setDimensions(int width, int height)
        {
            // The output is the bounding box of the rotated source, so 100×20 at 90° gives 20×100.
            _dstWidth = (int) Math.round(Math.abs(width * _cos) + Math.abs(height * _sin));
            _dstHeight = (int) Math.round(Math.abs(width * _sin) + Math.abs(height * _cos));

            // offset of the rotated image depends on the quadrant of the angle
            if (_cos > 0)
            {
                if (_sin > 0)
                {
                    _xOffset = height * _sin;
                    _yOffset = 0;
                }
                else
                {
                    _xOffset = 0;
                    _yOffset = -width * _sin;
                }
            } else
            {
                if (_sin > 0)
                {
                    _xOffset = height * _sin - width * _cos;
                    _yOffset = -height * _cos;
                } else
                {
                    _xOffset = -width * _cos;
                    _yOffset = -height * _cos - width * _sin;
                }
            }

            consumer.setDimensions(_dstWidth, _dstHeight);

        }

        public void setPixels(int x, int y, int width, int height, ColorModel model, byte[] pixels, int off, int scansize)
        {

            byte[] _dstPixelBuff;
            if ((_dstPixelBuffer != null) && (_dstPixelBuffer instanceof byte[]))
            {
                _dstPixelBuff = (byte[]) _dstPixelBuffer;
            }
            else
            {
                // The buffer is kept across calls so pixels delivered in several blocks
                // accumulate. The whole buffer is forwarded after each block.
                _dstPixelBuff = new byte[_dstWidth * _dstHeight];
                _dstPixelBuffer = _dstPixelBuff;
            }

            for (int dy = 0; dy < _dstHeight; dy++)
            {
                for (int dx = 0; dx < _dstWidth; dx++)
                {
                    // source pixel for this destination pixel
                    double dxf = (dx - _xOffset);
                    double dyf = (dy - _yOffset);
                    // Each destination pixel is mapped back into the source by the inverse
                    // rotation and takes the nearest pixel. Destination pixels with no source keep
                    // 0 or an earlier value.
                    double spl2 = dxf * (_cos) - dyf * (_sin);
                    double spl3 = dxf * (_sin) + dyf * (_cos);

                    // Subtracting x and y converts to coordinates within the block just delivered.
                    int sx = (int) (Math.round(spl2)) - x;
                    int sy = (int) (Math.round(spl3)) - y;

                    if (sx >= 0 && sx < width && sy >= 0 && sy < height)
                    {
                        byte px = pixels[off + sy * scansize + sx];
                        _dstPixelBuff[dy * _dstWidth + dx] = px;
                    }

                }
            }
            consumer.setPixels(0, 0, _dstWidth, _dstHeight, model, _dstPixelBuff, 0, _dstWidth);

        } // method

        public void setPixels(int x, int y, int width, int height, ColorModel model, int[] pixels, int off, int scansize)
        {

            int[] _dstPixelBuff;
            if ((_dstPixelBuffer != null) && (_dstPixelBuffer instanceof int[]))
            {
                _dstPixelBuff = (int[]) _dstPixelBuffer;
            }
            else
            {
                _dstPixelBuff = new int[_dstWidth * _dstHeight];
                _dstPixelBuffer = _dstPixelBuff;
            }

            for (int dy = 0; dy < _dstHeight; dy++)
            {
                for (int dx = 0; dx < _dstWidth; dx++)
                {
                    // source pixel for this destination pixel
                    double dxf = (dx - _xOffset);
                    double dyf = (dy - _yOffset);
                    double spl2 = dxf * (_cos) - dyf * (_sin);
                    double spl3 = dxf * (_sin) + dyf * (_cos);

                    int sx = (int) (Math.round(spl2)) - x;
                    int sy = (int) (Math.round(spl3)) - y;

                    if (sx >= 0 && sx < width && sy >= 0 && sy < height)
                    {
                        int px = pixels[off + sy * scansize + sx];
                        _dstPixelBuff[dy * _dstWidth + dx] = px;
                    }

                }
            }
            consumer.setPixels(0, 0, _dstWidth, _dstHeight, model, _dstPixelBuff, 0, _dstWidth);

        } // method
    }


    /**
     * TranspFilter is used to make the transparent color transparent
     */
    private static class TranspFilter extends RGBImageFilter
    {
        private int _transparent;

        public TranspFilter(int transparent)
        {
            _transparent = transparent;
            // Palette filtering is valid because filterRGB does not depend on x or y.
            canFilterIndexColorModel = true;
        }


        public int filterRGB(int x, int y, int rgb)
        {
            // Alpha is ignored in the match, and matching pixels become fully transparent black.
            if ((rgb & 0x00ffffff) == _transparent)
            {
                return 0x00000000;
            }
            else
            {
                return rgb;
            }
        }

    }


}
