package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.DrawVisitor;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ForwardTraverser;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.LayoutVisitor;
import com.zalnono.openviz2.fw.base.UpdateVisitor;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.util.LicenseManager;
import com.zalnono.openviz2.fw.util.Version;
import com.zalnono.openviz2.viewer.renderer.IImageMapRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLInterface;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Generates a Graphics with stored contents. Can paint into
 * to any Graphics object (though it will become noncurrent) and can return
 * an image.
 * <P>
 * ImageMaker is a SceneTreeRenderer. It contains a root SceneNode;
 * SceneNodes or Components can be placed into its tree. ImageMakers control
 * the viewing transforms for the viewing hierarchy (viewpoints) and other
 * attributes.
 * <P>
 *
 * @see com.zalnono.openviz2.viewer.IViewer#addChild
 * @see com.zalnono.openviz2.viewer.IViewer#removeChild
 * @see com.zalnono.openviz2.viewer.IViewer#getImage
 * @see com.zalnono.openviz2.viewer.SceneTreeRenderer
 */
public class ImageMaker extends SceneTreeRenderer implements IComponent
{
    /** Invalid renderer specified. [constant, value=1] */
    public static final int E_INVALID_RENDERER = 1;
    /** Invalid license key. [constant, value=2] */
    public static final int E_NO_LICENSE = 2;

    // Shared Frame used to create images when BufferedImage is unavailable
    private static Frame _sharedFrame = null;
    /**
     * This is the fixed resolution in pixels per inch for ImageMaker. It is static because the
     * offscreen image has no screen to query for a device resolution.
     */
    public static final int getScreenResolutionDefault()
    {
        // At 96 pixels per inch, a 192-pixel viewport becomes 2.0 inches in _traverseSceneTree.
        return 96;
    }
    /**
     * This is set once in the constructor, by probing for the BufferedImage class. It decides
     * whether _makeSureImageIsCorrectSize allocates a BufferedImage or falls back to a
     * Frame-created image.
     */
    private boolean _useBufferedImage = false; // If BufferedImage is not available (JDK 1.1), then we cannot use BufferedImage

    // Private variables
    private BufferedImage _bufferedImage = null; // Cache a BufferedImage so that we can optimize the getImage's.
    /**
     * This stays null until the first image is allocated. The size check in
     * _makeSureImageIsCorrectSize reads it only after _image is non-null.
     */
    private Dimension _prevImageSize = null;
    /**
     * The requested output size. It is replaced only by setSize, which copies the argument so
     * later changes by the caller do not resize the image.
     */
    private Dimension _size = null;
    private Image _image = null;

    /**
     * True once a key passed to setLicense, or the constructor's check, validates. While true,
     * checkEvalLicense returns at once.
     */
    private boolean _licensed;
    /**
     * Once true, checkEvalLicense skips revalidation on every later image, SVG or image-map
     * request.
     */
    private boolean _evalLicense;
    private String _evalProductName;
    private String _evalProductCode;
    private String _evalVersion;
    private String _watermarkString;
    private String _urlString;
    /**
     * This makes setEvalLicense effective only on its first call; every later call just clears
     * _evalLicense.
     */
    private boolean _setEvalLicenseCalled = false;

    /**
     * Builds an ImageMaker with Image Maker name.
     */
    public ImageMaker()
    {
        // The no-argument form exists so the class can be created as a bean.
        this( "Image Maker" );
    }

    public ImageMaker( String name )
    {
        // The superclass must be built first, because the license check below reads
        // getSceneRoot().
        super( name );

        // The default output is 256 x 256 until setSize is called.
        _size = new Dimension(256, 256);
        try {
          // Loading by name avoids a hard link to BufferedImage. On a runtime without it, the
          // class still loads and the Frame path is used.
          Class.forName("java.awt.image.BufferedImage");
          _useBufferedImage = true;
        }
        catch  (ClassNotFoundException e) {
          _useBufferedImage = false;
        }

        // Check the license
        _licensed = LicenseManager.validateLicenseKey( new String(""), null );

        // These version parts are joined into a dotted string, for example 2.4.1, that is passed
        // as the evaluation version.
        int major = Version.getOpenVizEngineMajorVersion();
        int minor = Version.getOpenVizEngineMinorVersion();
        int revision = Version.getOpenVizEngineRevision();

        _evalVersion = new String(new StringBuffer().append(major).append(".").append(minor).append(".").append(revision).toString());
        _evalProductName = "OpenViz";
        _evalProductCode = null;
        _watermarkString = "OpenViz";
        _urlString = "www.product.example";

        // If they have an OpenViz license, turn off the watermark
        if ( _licensed )
        {
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);
            // _evalLicense is left unset when unlicensed. checkEvalLicense then runs the
            // evaluation check on the first output request.
            _evalLicense = false;
        }
    }

    /**
    * Gets the build and version information for the current implementation
    * of the IComponent interface.  The String is fixed and is simply returned instead of
    * retrieved.
    *
    * @return String describing component's build and version.
    */
    public String getReleaseInfo()
    {
        return "OV242/46389";
    }


    /** Set the company license key.
     * @param key License key.
     */
    public void setLicense( String key )
    {
        // A failed key clears _licensed but does not turn the watermark back on here. _evalLicense
        // is reset, so the next output call rechecks.
        _licensed = LicenseManager.validateLicenseKey( key, null );
        if ( _licensed )
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);
        _evalLicense = false;
    }


    /**
     * Check the eval license.
     */
    private void checkEvalLicense(boolean dontThrowException) {

        // Either flag means the watermark state has already been settled, so the check is skipped.
        if ( _licensed || _evalLicense)
            return;

        // These one-element arrays act as out parameters filled by validateEvaluationLicense.
        int []  status = new int[1];
        String[] urlReference = new String[1];
        int rc = LicenseManager.validateEvaluationLicense( _evalProductName, _evalProductCode, _evalVersion, status, urlReference );

        // Each return code sets both _evalLicense and the watermark state. Only the last branch
        // passes urlReference[0] through to the watermark.
        if ( rc == 1 )
        {
            _evalLicense = true;
            ((SceneRoot)getSceneRoot()).setShowWatermark(true,status[0], _watermarkString, _urlString, null);
        }
        else if ( rc == 2 )
        {
            _evalLicense = true;
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);
        }
        else
        {
            _evalLicense = false;
            ((SceneRoot)getSceneRoot()).setShowWatermark(true,status[0], _watermarkString, _urlString, urlReference[0]);
        }
    }

    /**
     * Initialize the eval version information.  This must be called before getting the image for the watermarking to work properly.
     */
    public void setEvalLicense( String productName, String productCode, String version, String watermarkString, String urlString)
    {
        // Disable the eval license if this was called before or for OpenViz.
        if (_setEvalLicenseCalled || productName.equals("OpenViz"))
        {
            // Returning early leaves the product fields at their constructor defaults.
            _evalLicense = false;
            _setEvalLicenseCalled = true;
            return;
        }

        // This is set before the fields are copied, so even a call that throws part way still
        // blocks later calls.
        _setEvalLicenseCalled = true;


        // productCode and the other arguments must be non-null, because new String(null) throws.
        _evalProductName = new String(productName);
        _evalProductCode = new String(productCode);
        _evalVersion = new String(version);
        _watermarkString = new String(watermarkString);
        _urlString = new String(urlString);

        // Checking now applies the watermark before the first getImage, which the method contract
        // requires.
        checkEvalLicense( false );
    }

    /**
     * A null size is rejected up front, because image allocation dereferences _size.
     */
    public void setSize (Dimension size)
    {
        if (size != null)
            _size = new Dimension (size);
        else
            throw new IllegalArgumentException ("Size is null");
    }

    public Dimension getSize ()
    {
        // This returns the stored instance itself, so callers should not modify it.
        return _size;
    }

    public synchronized final String getSVG()
    {
        // The license check runs before delegating, so SVG output carries the same watermark state
        // as images.
        checkEvalLicense( true );
        return super.getSVG();
    }

    /**
     * Get the image of the ImageMaker.
     * @return Image of the ImageMaker.
     */
    public Image getImage()
    {
        checkEvalLicense( true );

        // Image output needs a non-OpenGL renderer; the two checks below raise ComponentException
        // with E_INVALID_RENDERER.
        if (_renderer == null)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_RENDERER, "No renderer specified.");
        }
        if (_renderer instanceof OpenGLRenderer)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_RENDERER, "OpenGL renderer not supported.");
        }

        // The image must match _size before its Graphics is taken, or drawing would target a stale
        // buffer.
        _makeSureImageIsCorrectSize();

        Graphics g = _image.getGraphics();
        if (g == null)
            {
                // With no Graphics available, no rendering is attempted and the caller gets null
                // instead of an image.
                return null;
            }

        // The renderer is set again each time, because getImageMap switches the context's renderer
        // during its traversal.
        _context.setRenderer(_renderer);
        // Set output points to this component
        setOutput(g, OutputTypeEnum.IMAGE, null);
        _context.setBackgroundColor(getBackground());
        // The order is update, then layout, then draw. Layout relies on expanded data, and drawing
        // relies on layout results.
        update();
        layout();
        draw();

        if (_renderer instanceof OpenGLRenderer)
            ((OpenGLInterface) _context.getComponent()).releaseBitmaps();
        else if (_renderer instanceof SoftwareRenderer)
            ((SoftwareRenderer) _renderer).releaseBitmaps();
        // Release the graphics of the output image
        g.dispose();
        // The same cached image object is returned on each call until the size changes, so earlier
        // results are overwritten.
        return _image;
    }

    /**
     * Get the image map of the ImageMaker.
     * @return The image map of the ImageMaker.
     * @exception ComponentException
     */
    public String getImageMap()
    {
        // Image-map output goes through the same license check as getImage.
        checkEvalLicense( true );

        if (_imageMapRenderer == null)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_RENDERER, "Invalid image map renderer");
        }

        // The image-map renderer is swapped in only for this traversal. It is then restored so
        // later getImage calls use the normal renderer.
        _context.setRenderer(_imageMapRenderer);
        _traverseSceneTree();
        _context.setRenderer(_renderer);

        return ((IImageMapRenderer)_imageMapRenderer).getImageMap();
    }

     /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.IComponent#addComponentExceptionListener(com.zalnono.openviz2.fw.base.ComponentExceptionListener)
     */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener) {}

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.IComponent#removeComponentExceptionListener(com.zalnono.openviz2.fw.base.ComponentExceptionListener)
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener) {}

    // Return a PickTraversal based on whether a Frame or BufferedImage is used
    protected PickTraversal _createPickTraversal(RenderModeEnum which, ISelectionList selList)
    {
      // Picking uses the same image buffer as drawing, so it is resized to _size first.
      _makeSureImageIsCorrectSize();
      return new PickTraversal (_image, which, selList);
    }

    /**
     * The image is reallocated only when it is missing or its width or height changed. Repeated
     * calls at the same size reuse the buffer.
     */
    private void _makeSureImageIsCorrectSize()
    {
        // If the image has not been created or its size differs from the one we want, then reset it
        if (_image == null || _size.width != _prevImageSize.width || _size.height != _prevImageSize.height)
        {
          // Allocate a BufferedImage first if the support is present
          if (_useBufferedImage)
          {
            // TYPE_INT_BGR has no alpha channel, so the background colour fills every pixel.
            _bufferedImage = new BufferedImage(_size.width, _size.height, BufferedImage.TYPE_INT_BGR);
            _image = _bufferedImage;
          }
          else
          {
            // One hidden Frame is shared by all instances. addNotify creates its native peer,
            // which createImage needs to return an image.
            if (_sharedFrame == null)
            {
              _sharedFrame = new Frame();
              _sharedFrame.addNotify();
            }
            _image = _sharedFrame.createImage(_size.width, _size.height);
          }
          // A copy is stored, so a later setSize cannot change the recorded previous size.
          _prevImageSize = new Dimension(_size);
        }
    }

    private void _traverseSceneTree()
    {
        Dimension size = getSize();

        // The window always spans the full output size, in pixels.
        _context.setWindow(new Viewport(0, 0, size.width, size.height));

        _sceneRoot.setRenderMode(RenderModeEnum.DRAW);
        _context.setBackgroundColor(_backgroundColor);

        // Pixel values are converted to inches for ViewportBounds. For example, at 96 pixels per
        // inch a 256-pixel width becomes 2.667 inches.
        float convertToInches = 1f/_resolution;

        Viewport viewport = _viewport;

        // With no explicit viewport, the whole output area is used.
        if (viewport == null)
        {
            viewport = new Viewport (0, 0, size.width, size.height);
        }

        _sceneRoot.setViewport (new ViewportBounds (
                                 viewport.getOriginX()*convertToInches,
                                 viewport.getOriginY()*convertToInches,
                                 viewport.getWidth()*convertToInches,
                                 viewport.getHeight()*convertToInches));

        // perform the expand operation
        UpdateVisitor expander = new UpdateVisitor (_context);
        // The update, layout and draw passes share _attrFrame, so attribute state seen by each
        // pass is consistent.
        ForwardTraverser expandTraverser = new ForwardTraverser(expander, _attrFrame);

        expandTraverser.traverse(_sceneRoot);

        LayoutVisitor layoutVisitor = new LayoutVisitor (_context);
        ForwardTraverser layoutTraverser = new ForwardTraverser(layoutVisitor, _attrFrame);
        layoutTraverser.traverse(_sceneRoot);

        DrawVisitor drawTraverser = new DrawVisitor (_context);
        ForwardTraverser drawTraverserObject = new ForwardTraverser(drawTraverser, _attrFrame);

        drawTraverserObject.traverse(_sceneRoot);
    }

}
