package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentExceptionEvent;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.util.LicenseManager;
import com.zalnono.openviz2.fw.util.Semaphore;
import com.zalnono.openviz2.fw.util.Version;
import com.zalnono.openviz2.interactor.IInteractor;
import com.zalnono.openviz2.interactor.InteractorEvent;
import com.zalnono.openviz2.interactor.InteractorListener;
import com.zalnono.openviz2.interactor.KeyInputMapper;
import com.zalnono.openviz2.interactor.PointerInputMapper;
import com.zalnono.openviz2.viewer.renderer.IRenderer;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the IComponent interface. Classes that implement
 * the IViewer interface will delegate Viewer functionality to an instance
 * of this class.
 *
 */
public class ViewerImpl extends SceneTreeRenderer implements IComponent
{
    /** Exception code, no renderer (OpenGL, software) was selected */
    public static final int E_NO_RENDERER = 1;
    
    /** Exception code, no license was set in the framework */
    public static final int E_NO_LICENSE  = 2;

    /**
     * Construct a Viewer
     * @param viewer the user facing Viewer object
     */
    public ViewerImpl(IViewer viewer, String rendererName)
    {
        super(rendererName);
        _viewer = viewer;
        updateText(_viewer.getContainer().getForeground(), _viewer.getContainer().getFont());

        // see if we have a normal openviz license 
        _licensed = LicenseManager.validateLicenseKey("", _viewer.getContainer());
        
        // set up for eval license svc call
        int majorVer = Version.getOpenVizEngineMajorVersion();
        int minorVer = Version.getOpenVizEngineMinorVersion();
        int revision = Version.getOpenVizEngineRevision();
        _evalProductName = "OpenViz";
        _evalProductCode = null;
        // The version is joined as major.minor.revision, for example 2.4.2.
        _evalVersion = new StringBuffer().append(majorVer).append(".").append(minorVer).append(".").append(revision).toString();
        _urlString = "www.openviz.com";
        _watermarkString = "OpenViz";

        _evalLicense = false;

        if (_licensed)
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);
        
        _updateListener = new UpdateListener();
    }
    
    /**
     * For internal use.
     */
    protected void addInputMappers()
    {
        // add the mappers for input events
        _pointerMapper = new PointerInputMapper();
        _viewer.addMouseListener(_pointerMapper);
        _viewer.addMouseMotionListener(_pointerMapper);
        addInputMapper(_pointerMapper);

        _keyMapper = new KeyInputMapper();
        _viewer.addKeyListener(_keyMapper);
        addInputMapper(_keyMapper);
    }

    /**
     * Get the release and revision number
     */
    public String getReleaseInfo() { return "OV242/46389"; }    

    /**
     * For internal use.
     */
    public void setLicense(String keycode)
    {
        // A valid key hides the watermark; an invalid key leaves the watermark as it was. Both
        // paths clear _evalLicense, so the next paint checks the evaluation license again if the
        // key was not valid.
        _licensed = LicenseManager.validateLicenseKey(keycode, _viewer.getContainer());

        if (_licensed)
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);

        _evalLicense = false;
    }

    /**
     * For internal use.
     */
    public void setLicense(String keycode, Applet applet)
    {
        _licensed = LicenseManager.validateLicenseKey(keycode, applet);

        if (_licensed)
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);

        _evalLicense = false;
    }

    /**
     * Internal, check if we need to render a watermark stating that we do not have a valid license.
     * @param <b>fromPaint</b> true if called from paint(), false if from setEvalLicense.
     */
    private void checkEvalLicense(boolean fromPaint)
    {
        //check for regular license or previous evaluation license
        if (_licensed || _evalLicense)
            return;

        //if we reach here then we do not have a license set up so set up evaluation license
        int buildNumber[] = new int[1];
        String reason[] = new String[1];
        
        int licenseStatus = LicenseManager.validateEvaluationLicense(_evalProductName, _evalProductCode,
                                                                      _evalVersion, buildNumber, reason);
        if (licenseStatus == 1)
        {
            _evalLicense = true;
            ((SceneRoot)getSceneRoot()).setShowWatermark(true, buildNumber[0], _watermarkString, _urlString, null);
        }
        else if (licenseStatus == 2)
        {
            _evalLicense = true;
            ((SceneRoot)getSceneRoot()).setShowWatermark(false);
        }
        else
        {
            _evalLicense = false;
            ((SceneRoot)getSceneRoot()).setShowWatermark(true, buildNumber[0], _watermarkString, _urlString, reason[0]);
        }
    }

    /**
     * For internal use.
     */
    public void setEvalLicense(String productName, String productCode,
                               String productVersion, String watermarkString, String urlString)
    {
        _evalLicense = false; 
       //also if we set a new eval license then we want to refresh the internal eval license flag as well..
        if (!_setEvalLicenseCalled && !productName.equals("OpenViz"))
        {
            _setEvalLicenseCalled = true;
            
            _evalProductName = new String(productName);
            _evalProductCode = new String(productCode);
            _evalVersion = new String(productVersion);
            _watermarkString = new String(watermarkString);
            _urlString = new String(urlString);
            
            //now refresh _evalLicense flag
            if (!_licensed)
                checkEvalLicense(false);
        }
        else
        {
            _setEvalLicenseCalled = true;
        }

    }

    /**
     * Use to force synchronous rendering (must call from init, etc). Defaults to false.
     */
    public void setSynchronous(boolean bForce)
    {
        _bForceSynchronous = bForce;
    }
    
    /**
     * Return the current size of the component's GUI object.
     * @return the current component size
     */
    public Dimension getSize()
    {
        return _viewer.getContainer().getSize();
    }

    /**
     * Add an Interactor to the Viewer.
     * @param interactor the Interactor
     */   
    public synchronized void addInteractor(IInteractor interactor)
    {
        super.addInteractor(interactor);
        interactor.addInteractorListener(_updateListener);
    }

    /**
     * Add an Interactor to the Viewer. This Interactor will be placed in the queue after
     * the specified target Interactor. 
     * @param interactor the Interactor to add
     * @param afterInteractor the target Interactor
     */   
    public synchronized void insertInteractorAfter(IInteractor interactor, IInteractor afterInteractor)
    {
        super.insertInteractorAfter(interactor, afterInteractor);
        interactor.addInteractorListener(_updateListener);
    }
    
    /**
     * Add an Interactor to the Viewer. This Interactor will be placed in the queue before
     * the specified target Interactor. 
     * @param interactor the Interactor to add
     * @param afterInteractor the target Interactor
     */   
    public synchronized void insertInteractorBefore(IInteractor interactor, IInteractor afterInteractor)
    {
        super.insertInteractorBefore(interactor, afterInteractor);
        interactor.addInteractorListener(_updateListener);
    }
   
    /**
     * Remove an Interactor from the Viewer
     * @param interactor the Interactor to remove
     */
    public synchronized void removeInteractor(IInteractor interactor)
    {
        interactor.removeInteractorListener(_updateListener);
        super.removeInteractor(interactor);
    }
    
    /**
     * Called from the component's GUI object when it is added to a container.
     */
    public void addNotify()
    {
         // the traverser thread is now running
        _traverserThread = new TraverserThread(this, _semaphore);
        _traverserThread.setName("TraverserThread");
        _traverserThread.start();

        try
        {
            // use screen resolution for viewport
            setViewport(null, _toolkit.getScreenResolution()/2.54f); 
        }
        catch (Exception ge)
        {
            setViewport(null, ImageMaker.getScreenResolutionDefault()/2.54f);
        }
        
        //only do this if the renderer was initialized, not the default one
        if (_currentRenderer != null)
            setRenderer(_currentRenderer);
    }

    /**
     * Called from the component's GUI object when it is removed from a container.
     */
    public void removeNotify()
    {
        // The GL context must be destroyed on the traverser thread before shutdown, since
        // afterwards no thread is left to run that work.
        if (getRenderer() instanceof OpenGLRenderer)
        {
            OpenGLRenderer ogl = (OpenGLRenderer)getRenderer();

            // tell the render to destroy its graphics context
            if (_traverserThread != null)
                _traverserThread.destroyRenderer();
        }
        
        // shut down the traverser thread
        if (_traverserThread != null)
        {
            _traverserThread.shutdown();
            
            // cleanup the thread
            _traverserThread = null;
        }
    }

    /**
     * Suspends the traverser and then takes the scene graph lock, so that the graph can be changed
     * with no traversal in flight. Calls must be paired with unlock(), which undoes the steps in
     * reverse order.
     */
    public void lock()
    {
        if (_traverserThread != null)
            _traverserThread.suspendTraversals();
        _semaphore.lock();
    }
    
    public void unlock()
    {
        _semaphore.unlock();
        if (_traverserThread != null)
            _traverserThread.resumeTraversals();
    }

    /**
     * Set the Viewer renderer.
     * @param renderer the renderer
     */
    public void setRenderer(IRenderer renderer)
    {
        // save this so we know what they set even if we are not on screen
        _currentRenderer = renderer;

        if (_traverserThread == null)
            return;
        
        // we can't change renderer if already set to this renderer
        if (renderer == getRenderer())
            return;
            
        // suspend sending events to the traverser thread if currently running OpenGL | SW
        boolean suspended = getRenderer() instanceof OpenGLRenderer ||
            getRenderer() instanceof SoftwareRenderer;
        if (suspended)
            _traverserThread.suspendTraversals();

        // if we are going to change to a different render and the current renderer is OpenGL,
        // make sure the canvas and graphics context (if created) gets cleaned up properly
        if (getRenderer() instanceof OpenGLRenderer)
        {
            // The old GL canvas is hidden and removed from the container before detach(), so that
            // it stops painting over the new renderer's output.
            Component comp = _traverserThread.getCanvas();
            if (comp != null && comp.isDisplayable())
                comp.setVisible(false);

            _viewer.getContainer().remove(comp);

            ((OpenGLRenderer)getRenderer()).detach();
        }

        // Listeners are taken off the old canvas before the switch and put on the new canvas
        // afterwards, because getCanvas() returns a different component, or none, once the
        // renderer changes.
        UnsyncListeners();
        
        // under the scene graph lock, so no draw runs while the viewer and its context name different renderers
        _semaphore.lock();
        super.setRenderer(renderer);
        _semaphore.unlock();

        // activate OpenGL context when it is created
        if (renderer instanceof OpenGLRenderer)
        {
            ((OpenGLRenderer)getRenderer()).attach();
            // The GL canvas is sized to the container and added only once; when the container uses
            // BorderLayout it is given the CENTER slot so that it fills the viewer.
            Component comp = _traverserThread.getCanvas();
            comp.setVisible(true);
            comp.setSize(getSize());
            if (comp.getParent() == null)
            {
                _viewer.getContainer().add(comp);
                if (_viewer instanceof Panel)
                {
                    LayoutManager mgr = ((Panel)_viewer).getLayout();
                    if (mgr instanceof BorderLayout && mgr != null)
                        ((BorderLayout)mgr).addLayoutComponent(comp, BorderLayout.CENTER);
                }
            }
        }

        // turn on events if they were suspended above or if now running OpenGL | SW
        if (suspended || getRenderer() instanceof OpenGLRenderer ||
            getRenderer() instanceof SoftwareRenderer)
            _traverserThread.resumeTraversals();
        
        SyncListeners();
    }

    /**
     * Set the Viewer's renderer for printing.
     * @param renderer the renderer
     */
    public void setPrintRenderer(IRenderer renderer)
    {
        _printRenderer = renderer;
    }

    /**
     * Get the Viewer's renderer for printing.
     * @return the renderer
     */
    public IRenderer getPrintRenderer()
    {
        return _printRenderer;
    }

    /**
     * Set the print scale.
     * getPrintScale() and setPrintScale() are for backwards
     * compatibility - use setPrintViewport() and getPrintViewport()
     * for new code.
     * @param scale the print scale
     */
    public void setPrintScale(PrintScaleEnum scale)
    {
        _printScale = scale;
    }

    /**
     * Get the print scale.
     * getPrintScale() and setPrintScale() are for backwards
     * compatibility - use setPrintViewport() and getPrintViewport()
     * for new code.
     * @return the print scale
     */
    public PrintScaleEnum getPrintScale()
    {
        return _printScale;
    }

    /**
     * Set the print viewport. Null means that the scale should be
     * calculated based on the printScale.
     * @param viewport the viewport to use for the print
     */
    public void setPrintViewport(ViewportBounds viewport)
    {
        _printViewport = viewport;
    }

    /**
     * Get the print viewport.
     * @return the viewport to use for the print
     */
    public ViewportBounds getPrintViewport()
    {
        return _printViewport;
    }

    /**
     * True if the doPaint on a paint request
     * 
     * @return boolean indicating whether the doPaint on a paint request
     */
    public boolean getDoPaintOnPaint()
    {
        // Returns true only for an OpenGL renderer that uses Sun JOGL.
        if (_renderer == null)
            return false;
            
        if (_renderer instanceof OpenGLRenderer) 
            return ((OpenGLRenderer)_renderer).getUseSunJogl();
        
        return false;
    }

    /**
     * Render the scene.  For paint to work, there must be a renderer set
     * (setRenderer) before calling repaint.
     * @param g the Graphics to draw into
     */
    public void paint(Graphics g)
    {
        //check if we need to set evaluation license
        checkEvalLicense(true);

        IRenderer renderer = getRenderer();
        // With no renderer, listeners get an E_NO_RENDERER exception and nothing is drawn.
        if (renderer == null)
        {
            _generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_RENDERER, "You must call setRenderer"));
            return;
        }
        
        // make sure to update font,foreground dependant info
        updateText(_viewer.getContainer().getForeground(), _viewer.getContainer().getFont());
        
        if (renderer instanceof OpenGLRenderer)
        {
            setBackground(_viewer.getContainer().getBackground());
            
            if (_traverserThread != null)
                _traverserThread.forceUpdateAndDraw();
        }
        else if (renderer instanceof SoftwareRenderer &&
                 _bForceSynchronous == false)
        {
            setOutput(_viewer.getContainer());
            setBackground(_viewer.getContainer().getBackground());

            if (_traverserThread != null)
                _traverserThread.forceUpdateAndDraw();
        }
        else
        {
            _semaphore.lock();
            setOutput(g, OutputTypeEnum.WINDOW, _viewer.getContainer());

            // Same order as the traverser thread: update, then layout, then draw.
            if (_traverserThread != null)
            {
                _traverserThread._update();
                _traverserThread._layout();
                _traverserThread._draw();
            }
            
            _generateFrameCompleteEvent();

            // Bitmaps are released after each synchronous draw.
            if (renderer instanceof SoftwareRenderer)
                ((SoftwareRenderer)renderer).releaseBitmaps();

            _semaphore.unlock();
        }

    }

    /**
     * Print the scene onto a single page.
     */
    public synchronized int print(Graphics g, PageFormat format, int page, boolean scaleToFit)
    {
        //check if we need to set evaluation license
        checkEvalLicense(true);
        
        // currently only supporting printing one page
        if (page != 0)
            return Printable.NO_SUCH_PAGE;

        if (_printRenderer == null)
        {
            System.err.println("printRenderer is unset");
            return Printable.NO_SUCH_PAGE;
        }

        Viewport vp = null;
        float resolution = 1.0f;
        if (scaleToFit)
        {
            Dimension size = getSize();
            // scene width and height in points
            double sceneWidth = (double)size.width*(72.0/(2.54*(double)_resolution));
            double sceneHeight = (double)size.height*(72.0/(2.54*(double)_resolution));
            ViewportBounds sceneBounds = new ViewportBounds(0, 0, (float)sceneWidth, (float)sceneHeight);

            // find out how big the page is from the PageFormat or PrintJob
            ViewportBounds pageBounds = new ViewportBounds(0, 0, (float)sceneWidth, (float)sceneHeight);
            if (format != null)
            {
                pageBounds.setX((float)format.getImageableX());
                pageBounds.setY((float)format.getImageableY());
                pageBounds.setWidth((float)format.getImageableWidth());
                pageBounds.setHeight((float)format.getImageableHeight());
            }
            else if (g instanceof PrintGraphics)
            {
                PrintJob job = ((PrintGraphics)g).getPrintJob();
                Dimension dim = job.getPageDimension();
                pageBounds.setWidth(dim.width);
                pageBounds.setHeight(dim.height);
            }

            // if a specific print viewport has been set, use it (centimeters to points).
            ViewportBounds printBounds = new ViewportBounds();
            if (_printViewport != null)
            {
                // Centimeters are converted to points: 1 cm = 72 / 2.54 ≈ 28.35 points, so a 10 cm
                // wide viewport becomes about 283 points.
                printBounds.setX(_printViewport.getX()*72.0/2.54f);
                printBounds.setY(_printViewport.getY()*72.0/2.54f);
                printBounds.setWidth(_printViewport.getWidth()*72.0/2.54f);
                printBounds.setHeight(_printViewport.getHeight()*72.0/2.54f);
            }
            // decide how to fit scene to page
            else if (_printScale == PrintScaleEnum.MAINTAIN_ASPECT_RATIO)
            {
                // Scales by the smaller of the two ratios and centers along the other axis. For
                // example, a page of 500x700 points and a scene of 1000x500 give ratios 0.5 and
                // 1.4, so the print is 500x250 at y offset (700-250)/2 = 225.
                float xRatio = (float) (pageBounds.getWidth()/sceneBounds.getWidth());
                float yRatio = (float) (pageBounds.getHeight()/sceneBounds.getHeight()); 
                if (xRatio < yRatio) 
                {  
                    float yScaled = xRatio*(float) sceneBounds.getHeight();
                    printBounds.setX(pageBounds.getX());
                    printBounds.setY(pageBounds.getY()+(pageBounds.getHeight()-yScaled)/2);
                    printBounds.setWidth(pageBounds.getWidth());
                    printBounds.setHeight(yScaled);
                } 
                else 
                { 
                    float xScaled = yRatio*(float) sceneBounds.getWidth();
                    printBounds.setX(pageBounds.getX()+(pageBounds.getWidth()-xScaled)/2);
                    printBounds.setY(pageBounds.getY());
                    printBounds.setWidth(xScaled);
                    printBounds.setHeight(pageBounds.getHeight()); 
                }
            } 
            else if (_printScale == PrintScaleEnum.MAINTAIN_SIZE)
            {
                // The scene is centered at its own size; if the scene is larger than the page, the
                // offset is negative and the edges are clipped.
                double newX = pageBounds.getX()+ 0.5 * (pageBounds.getWidth() - sceneBounds.getWidth());
                double newY =  pageBounds.getY()+ 0.5 * (pageBounds.getHeight() - sceneBounds.getHeight());
                printBounds.setX(newX);
                printBounds.setY(newY);
                printBounds.setWidth(sceneBounds.getWidth());
                printBounds.setHeight(sceneBounds.getHeight());
            } 
            else if (_printScale == PrintScaleEnum.FULL_PAGE)
            {
                printBounds = pageBounds;
            }

            // The bounds are cut to whole points by integer casts, which drop the fractional part.
            vp = new Viewport((int)printBounds.getX(), (int)printBounds.getY(),
                       (int)printBounds.getWidth(), (int)printBounds.getHeight());
            // pt/cm * 96/72
            resolution = 28.346457f * 1.3333334f;
        }
        
        _semaphore.lock();

        // make sure to update font, foreground dependant info
        updateText(_viewer.getContainer().getForeground(), _viewer.getContainer().getFont());

        IRenderer saveRenderer = getRenderer();
        super.setRenderer(_printRenderer);
        setOutput(g, OutputTypeEnum.PRINTER, null);

        if (scaleToFit)
            setViewport(vp, resolution);

        if (_traverserThread != null)
        {
            _traverserThread._update();
            _traverserThread._layout();
            _traverserThread._draw();
        }

        super.setRenderer(saveRenderer);
        if (scaleToFit)
        {
            try
            {
                // use screen resolution for viewport
                setViewport(null, _toolkit.getScreenResolution()/2.54f); 
            }
            catch (Exception ge)
            {
                setViewport(null, ImageMaker.getScreenResolutionDefault()/2.54f);
            }
        }

        _semaphore.unlock();
    
        return Printable.PAGE_EXISTS;
    }

    /**
     * Create and return an image of the Viewer scene.
     * @return a new image resource.
     * @exception IllegalComponentStateException The image size was invalid, or
     * unable to create the image or get its graphics
     */
    public Image getImage()
    {
        //check if we need to set evaluation license
        checkEvalLicense(true);
        
        if (_printRenderer == null)
            throw new Error("printRenderer is unset");
        
        Dimension size = getSize();
        if (!(size.width > 0 && size.height > 0))
            throw new IllegalComponentStateException("getImage can't be called when window size is undefined");

        Image result = ((Component)_viewer).createImage(size.width, size.height);
        if (null == result)
            throw new IllegalComponentStateException("Couldn't create image");

        Graphics g = result.getGraphics();
        if (g == null)
            throw new IllegalComponentStateException("Couldn't get image's Graphics");

        // make sure font and foreground dependant components get updated
        updateText(_viewer.getContainer().getForeground(), _viewer.getContainer().getFont());

        // getImage() calls run one at a time, because the traversal draws into this call's own
        // Graphics.
        _getImageSemaphore.lock();
        GetImageTraversal traversal = new GetImageTraversal(g, _printRenderer, ((Component)_viewer).getBackground());

        // With no traverser thread, nothing is drawn and the image is returned blank.
        if (_traverserThread != null)
            _traverserThread.syncTraversal(traversal);
        _getImageSemaphore.unlock();

        // free image from operating system resources
        g.dispose();

        return result;
    }

    public void startSynchronousTraversal(ITraversalEvent evt)
    {
        if (_traverserThread != null)
            _traverserThread.syncTraversal(evt);
    }

    public Component getCanvas()
    {
        if (_traverserThread != null)
        {
            if (getRenderer() instanceof OpenGLRenderer)
                return _traverserThread.getCanvas();
        }
        return null;
    }
    
    public synchronized ISelectionList getPickedCellSets()
    {
        PickTraversal traversal;
        
        //If needed, do the traversal to find out what's under the current location        
        if (_bPickedCellSetsDirty)
        {
            traversal = _createPickTraversal(RenderModeEnum.PICK_CELL_SETS, _pickedItems);
            
            IRenderer renderer = getRenderer();
            // OpenGL and software renderers pick on the traverser thread; other renderers pick on
            // this thread under the scene graph lock.
            if ((renderer instanceof OpenGLRenderer) ||
                (renderer instanceof SoftwareRenderer))
                startSynchronousTraversal(traversal);
            else
            {
                _semaphore.lock();
                if(_traverserThread != null)
                {
                    _traverserThread.traverse(traversal);
                }
                _semaphore.unlock();
            }

            _pickedCellSets = traversal.getList();
            _bPickedCellSetsDirty = false;
        }
        
        // Return the result, after copying it (because we don't want someone else to change it)        
        ISelectionList copiedList = (ISelectionList) _pickedCellSets.clone();
        
        return copiedList;
    }
    
    public synchronized ISelectionList getPickedCells()
    {
        PickTraversal traversal;
        
        //If needed, do the traversal to find out what's under the current location        
        if (_bPickedCellsDirty)
        {
            traversal = _createPickTraversal(RenderModeEnum.PICK_CELLS, _pickedItems);
            
            IRenderer renderer = getRenderer();
            if ((renderer instanceof OpenGLRenderer) ||
                (renderer instanceof SoftwareRenderer))
                startSynchronousTraversal(traversal);
            else
            {
                _semaphore.lock();
                if(_traverserThread != null)
                {
                    _traverserThread.traverse(traversal);
                }
                _semaphore.unlock();
            }

            _pickedCells = traversal.getList();
            _bPickedCellsDirty = false;
        }
        
        // Return the result, after copying it (because we don't want someone else to change it)        
        ISelectionList copiedList = (ISelectionList) _pickedCells.clone();
        
        return copiedList;
    }
    
    /**
     * Does a node pick and marks both cell caches dirty, so the next cell-set or cell query does a
     * fresh traversal based on this node pick.
     */
    synchronized public void pickSceneNode( )
    {
        // invalidate state of last picking
        _pickedItems = null;
        _bPickedCellSetsDirty = true;
        _bPickedCellsDirty = true;

        PickTraversal traversal = _createPickTraversal(RenderModeEnum.PICK_NODES, _pickedItems);

        IRenderer renderer = getRenderer();
        if ((renderer instanceof OpenGLRenderer) ||
            (renderer instanceof SoftwareRenderer))
            startSynchronousTraversal(traversal);
        else
        {
            _semaphore.lock();
            if(_traverserThread != null)
            {
                _traverserThread.traverse(traversal);
            }
            _semaphore.unlock();
        }
        
        _pickedItems = traversal.getList();
    }
    
    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener)
    {
        if (!_componentExceptionListeners.contains(listener))
            _componentExceptionListeners.addElement(listener);
    }
    
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener)
    {
        if (_componentExceptionListeners.contains(listener))
            _componentExceptionListeners.removeElement(listener);
    }
    
    protected void _generateComponentExceptionEvent(ComponentException exception)
    {
        // create a component exception event
        ComponentExceptionEvent event = new ComponentExceptionEvent(this, exception);
        
        // get the current listeners
        Vector runtimeExceptionListeners;
        // Listeners are copied under the lock and notified outside it, so a listener may add or
        // remove listeners without a deadlock or a change to the list while it is being walked.
        synchronized (this) {
            runtimeExceptionListeners = (Vector)_componentExceptionListeners.clone();
        }
    
        // notify all the listeners
        for (int i = 0, count = runtimeExceptionListeners.size(); i < count; ++i)
        {
            ComponentExceptionListener listener = (ComponentExceptionListener)runtimeExceptionListeners.elementAt(i);
            listener.exceptionOccurred(event);
        }
    }
    
    public synchronized void addFrameCompleteListener(FrameCompleteListener listener)
    {
        if (!_frameCompleteListeners.contains(listener))
            _frameCompleteListeners.addElement(listener);
    }
    
    public synchronized void removeFrameCompleteListener(FrameCompleteListener listener)
    {
        if (_frameCompleteListeners.contains(listener))
            _frameCompleteListeners.removeElement(listener);
    }
    
    protected void _generateFrameCompleteEvent()
    {
        // Nothing is copied here; FrameCompleteThread makes its own copy of the list.
        if (_frameCompleteListeners.size() > 0)
            (new FrameCompleteThread(this, _frameCompleteListeners)).start();
    }
    
    public synchronized void addFPSListener(FPSListener listener)
    {
        if (!_FPSListeners.contains(listener))
            _FPSListeners.addElement(listener);
    }
    
    public synchronized void removeFPSListener(FPSListener listener)
    {
        if (_FPSListeners.contains(listener))
            _FPSListeners.removeElement(listener);
    }

    public void generateFPSEvent(double fps)
    {
        // create an FPS event
        FPSEvent event = new FPSEvent(this, fps);
        
        // get the current listeners
        Vector listeners;
        synchronized (this) {
            listeners = (Vector)_FPSListeners.clone();
        }
    
        // notify all the listeners
        int count = listeners.size();
        for (int i = 0; i < count; ++i)
        {
            FPSListener listener = (FPSListener)listeners.elementAt(i);
            listener.fps(event);
        }
    }

    public void setFPS(double fps)
    {
        generateFPSEvent(fps);
    }

    // pass through to any canvas for mouse/key/focus events
    public void addMouseListener(MouseListener listener)
    {
        // Listeners are kept in these lists as well as on the canvas, so SyncListeners() can move
        // them to a new canvas when the renderer changes.
        _mouseListeners.addElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.addMouseListener(listener);
    }
    public void addMouseMotionListener(MouseMotionListener listener)
    {
        _mouseMotionListeners.addElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.addMouseMotionListener(listener);
    }
    public void addFocusListener(FocusListener listener)
    {
        _focusListeners.addElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.addFocusListener(listener);
    }
    public void addKeyListener(KeyListener listener)
    {
        _keyListeners.addElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.addKeyListener(listener);
    }
    public void removeMouseListener(MouseListener listener)
    {
        _mouseListeners.removeElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.removeMouseListener(listener);
    }
    public void removeMouseMotionListener(MouseMotionListener listener)
    {
        _mouseMotionListeners.removeElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.removeMouseMotionListener(listener);
    }
    public void removeFocusListener(FocusListener listener)
    {
        _focusListeners.removeElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.removeFocusListener(listener);
    }
    public void removeKeyListener(KeyListener listener)
    {
        _keyListeners.removeElement(listener);
        Component comp = getCanvas();
        if (comp != null)
            comp.removeKeyListener(listener);
    }
    
    private void UnsyncListeners()
    {
        Component comp = getCanvas();
        if (comp != null)
        {
            Enumeration e = _mouseListeners.elements();
            while (e.hasMoreElements())
                comp.removeMouseListener((MouseListener)e.nextElement());
            e = _mouseMotionListeners.elements();
            while (e.hasMoreElements())
                comp.removeMouseMotionListener((MouseMotionListener)e.nextElement());
            e = _focusListeners.elements();
            while (e.hasMoreElements())
                comp.removeFocusListener((FocusListener)e.nextElement());                
            e = _keyListeners.elements();
            while (e.hasMoreElements())
                comp.removeKeyListener((KeyListener)e.nextElement());                
        }
    }
    
    private void SyncListeners()
    {
        Component comp = getCanvas();
        if (comp != null)
        {
            Enumeration e = _mouseListeners.elements();
            while (e.hasMoreElements())
                comp.addMouseListener((MouseListener)e.nextElement());
            e = _mouseMotionListeners.elements();
            while (e.hasMoreElements())
                comp.addMouseMotionListener((MouseMotionListener)e.nextElement());
            e = _focusListeners.elements();
            while (e.hasMoreElements())
                comp.addFocusListener((FocusListener)e.nextElement());                
            e = _keyListeners.elements();
            while (e.hasMoreElements())
                comp.addKeyListener((KeyListener)e.nextElement());                
        }
    }
    
    synchronized public String getSVG()
    {
        //check if we need to set evaluation license
        checkEvalLicense(true);

        _semaphore.lock();
        String res = super.getSVG();
        _semaphore.unlock();
        
        return res;
    }
    
//----------------------------------------------------------------------------------
// private types and methods and members
//----------------------------------------------------------------------------------
    
    /**
     * Thread to run all scene traversals from.
     */
    static class TraverserThread extends Thread implements ActionListener, OpenGLRenderer.JoglCallback
    {
        /**
         * Only sets up state and the timer; the thread does no work until start() is called. Both
         * timer kinds fire every 100 ms and call actionPerformed() on this object.
         */
        public TraverserThread(ViewerImpl owner, Semaphore semaphore)
        {
            this.owner = owner;
            _updateAndDrawLatch = false;
            _syncUpdateLatch = false;
            _initLatch = false;
            _suspended = false;
            _createRendererLatch = false;
            _destroyRendererLatch = false;
            _multiPassTimerLatch = false;
            _shutdownLatch = false;
            _timer = null;
            _joglUpdate = false;
            _semaphore = semaphore;
            _nextTraversal = null;
            
            // A SwingTimer is tried first; if it cannot be created for any reason, including a
            // missing class, the framework's own Timer is used.
            try {
                _timer = new SwingTimer(100, this);
            }
            catch (Throwable e) {
                _timer = new Timer(100, this);
            }
        }
        
        /**
         * Only events from this thread's own timer set the multi-pass latch; the loop is woken so
         * it can draw the next pass.
         */
        public synchronized void actionPerformed(ActionEvent event)
        {
            if (event.getSource() == _timer)
            {
                _multiPassTimerLatch = true;
                notifyAll();
            }
        }

        public Component getCanvas()
        {
            return owner._context.getComponent();
        }
        
        public void run()
        {
            _dispatchLoop();
        }
        
        /**
         * Not synchronized, so the latch can be set even while the loop holds the monitor.
         * interrupt() breaks any wait() so the loop sees the latch.
         */
        public void shutdown()
        {
            // prepare to shutdown the thread
            _shutdownLatch = true;
            interrupt();
        }

        /**
         * called during removeNotify when the renderer is destroyed
         */
        public synchronized void destroyRenderer()
        {
            // the current renderer is being destroyed. this call is being made
            // from the main thread, but since it is doing actual gl calls we need
            // to set a latch on the traverser thread to do this work and wait
            // for completion of the job
            _destroyRendererLatch = true;
            notifyAll();
            try
            {
                while (_destroyRendererLatch)
                    wait();
            }
            catch (InterruptedException ioe) { }
        }

        /**
         * Single loop that owns all scene traversal work; runs while holding this thread's monitor
         * and gives it up only inside wait(). Checks run in a fixed priority order: shutdown,
         * destroy renderer, update-and-draw, multi-pass timer, sync update, posted traversal, then
         * idle. Each pass handles at most one request before checking suspension.
         */
        private synchronized void _dispatchLoop()
        {
            while (true)
            {
                // Shutdown is checked first so that a pending request cannot delay exit; the latch
                // is cleared so the loop ends exactly once.
                if (_shutdownLatch)
                {
                    _shutdownLatch = false;
                    break;
                }

                // this code path happens only as a result of Viewer.removeNotify()
                if (_destroyRendererLatch)
                {
                    // The GL context is destroyed on this thread because the GL calls must run on
                    // the thread that drives the renderer; the scene graph lock keeps other
                    // traversals out while it is torn down.
                    _semaphore.lock();
                                            
                    if (owner._renderer instanceof OpenGLRenderer)
                        ((OpenGLRenderer)owner._renderer).destroyContext();

                    _destroyRendererLatch = false;

                    _semaphore.unlock();
                    
                    // Wakes the caller blocked in destroyRenderer(), which waits on this same
                    // monitor.
                    notifyAll();
                }
                else if (_updateAndDrawLatch)
                {
                    // Both latches are cleared because a full update and draw replaces any
                    // multi-pass refinement still pending from the previous frame.
                    _updateAndDrawLatch = false;
                    _multiPassTimerLatch = false;

                    // The multi-pass timer is stopped and multi-pass state reset before drawing so
                    // that a late timer tick cannot draw a stale pass over the new frame.
                    _timer.stop();
                    owner._context.multiPassDisable();

                    _semaphore.lock();    // lock the scene graph

                    boolean isJOGL = false;
                    if (owner._renderer instanceof OpenGLRenderer)
                    {
                        OpenGLRenderer ogl = (OpenGLRenderer)owner._renderer;
                        // With JOGL the update, layout and draw run inside joglCallback();
                        // _joglUpdate tells that callback to do the update and layout as well as
                        // the draw.
                        if (ogl.getUseSunJogl())
                        {
                            isJOGL = true;
                            _joglUpdate = true;

                            ogl.requestJogl(this);
                        }
                    }
                    
                    // a draw asked for before a switch to a renderer that draws in paint() is dropped
                    if (!isJOGL && (owner._renderer instanceof SoftwareRenderer || owner._renderer instanceof OpenGLRenderer))
                    {
                        _update();
                        _layout();
                        _draw();
                    }

                    _semaphore.unlock();

                    // Frame complete listeners are told after the lock is released, because they
                    // run on their own thread and may touch the scene graph.
                    owner._generateFrameCompleteEvent();

                    // A positive return means more refinement passes remain; the timer brings the
                    // loop back to the multi-pass branch after 100 ms.
                    if (owner._context.multiPassInit() > 0)
                    {
                        _timer.setDelay(100);
                        _timer.start();
                    }
                }
                else if (_multiPassTimerLatch)
                {
                    _multiPassTimerLatch = false;

                    _timer.stop();
                    int passRemaining;
                    // Each timer tick draws one more pass while passes remain; the timer is
                    // restarted only then, so the passes stop once the count reaches zero.
                    if ((passRemaining = owner._context.multiPassCurrentPass()) > 0)
                    {
                        _semaphore.lock();

                        boolean isJOGL = false;
                        if (owner._renderer instanceof OpenGLRenderer)
                        {
                            OpenGLRenderer ogl = (OpenGLRenderer)owner._renderer;
                            if (ogl.getUseSunJogl())
                            {
                                isJOGL = true;
                                // A refinement pass only redraws; update and layout were done when
                                // the frame began.
                                _joglUpdate = false;
                                
                                // the drawing is done in joglCallback()
                                ogl.requestJogl(this);
                            }
                        }
                        
                        if (!isJOGL)
                            _draw();

                        _semaphore.unlock();

                        // schedule the next pass
                        _timer.start();
                    }
                }
                else if (_syncUpdateLatch)
                {
                    _syncUpdateLatch = false;

                    _semaphore.lock();    // lock the scene graph
                    _update();
                    _semaphore.unlock();
                }
                // start a pick traversal
                else if (_nextTraversal != null)
                {
                    // Runs a traversal posted by syncTraversal(); clearing _nextTraversal is the
                    // signal that syncTraversal() waits for before it returns.
                    _semaphore.lock();
                    _nextTraversal.traverse(owner._context, owner._attrFrame);
                    _nextTraversal = null;
                    _semaphore.unlock();
                }
                else
                {
                    // wake up possible thread waiting on traverser
                    notifyAll();
                    
                    try {
                        wait();
                    }
                    catch (InterruptedException e) { }
                }
                
                // A suspended thread finishes the current request and then blocks here until
                // resumeTraversals() clears the flag; an interrupt from shutdown() also ends this
                // wait.
                if (_suspended)
                {
                    // wait until traversals are resumed
                    try {
                        synchronized (this) {
                            while (_suspended) {
                                wait();
                            }
                        }
                    }
                    catch (InterruptedException e) { }
                }
            }
        }

        /**
         * notify() rather than notifyAll(), which assumes the traverser thread is the only thread
         * waiting for the resume.
         */
        public synchronized void resumeTraversals()
        {
            _suspended = false;
            notify();
        }

        /**
         * Takes effect only after the loop finishes its current request; this method does not wait
         * for that.
         */
        public synchronized void suspendTraversals()
        {
            _suspended = true;
        }

        /**
         * Asks for a full update and draw on the traverser thread and returns without waiting.
         * Bitmaps are released here on the calling thread.
         */
        public synchronized void forceUpdateAndDraw()
        {
            _updateAndDrawLatch = true;
            notifyAll();

            if (owner._renderer instanceof OpenGLRenderer)
            {
                ((OpenGLRenderer)owner._renderer).releaseBitmaps();
            }
            else if (owner._renderer instanceof SoftwareRenderer)
                ((SoftwareRenderer)owner._renderer).releaseBitmaps();
        }
        
        /**
         * Blocks the caller until the traverser thread does one update pass; any notifyAll on this
         * monitor, including the idle branch, also ends the wait.
         */
        public synchronized void syncUpdate()
        {
            _syncUpdateLatch = true;
            notifyAll();
            try
            {
                wait();
            }
            catch (InterruptedException e) { }
        }

        // post a traversal to the traverser thread and wait until it has been processed
        public synchronized void syncTraversal(ITraversalEvent traversal)
        {
            boolean isTraversalPosted = false;
            
            while (true)
            {
                // if another traversal is pending, wait for it
                if (!isTraversalPosted && _nextTraversal != null)
                {
                    notifyAll();
                    try {
                        wait();
                    }
                    catch (InterruptedException e) { }
                    continue;
                }

                // post the traversal and then wait for it to notify us back that is is done
                if (!isTraversalPosted)
                    _nextTraversal = traversal;

                isTraversalPosted = true;
                
                notifyAll();
                try {
                    wait();
                    // The loop sets _nextTraversal to null once the traversal has run; if it still
                    // refers to this traversal, the wake-up came from something else and the wait
                    // goes on.
                    if (_nextTraversal != traversal)
                        break;
                }
                catch (InterruptedException e) { }
            }
        }

        // traverse the scene with the specified traversal
        public void traverse(ITraversalEvent traversal)
        {
            traversal.traverse(owner._context, owner._attrFrame);
        }

        // wrappers
        private void _update()
        {
            owner.update();
        }
        private void _layout()
        {
            owner.layout();
        }

        /**
         * Called through requestJogl() when the drawable is ready. A pass that begins a frame
         * updates and lays out first; a refinement pass only draws.
         */
        public void joglCallback()
        {
            if (_joglUpdate)
            {
                _update();
                _layout();
            }
            
            _draw();
        }
        
        private void _draw()
        {
            owner.draw();
        }

        private ViewerImpl owner;  // the owner of this thread
        private boolean _updateAndDrawLatch;
        private boolean _syncUpdateLatch;
        private boolean _initLatch;
        private boolean _suspended;
        private boolean _createRendererLatch;
        private boolean _destroyRendererLatch;
        private boolean _multiPassTimerLatch;
        private boolean _shutdownLatch;
        private ITraversalEvent _nextTraversal;
        private ITimer _timer;
        Semaphore _semaphore;           // used to lock scene graph
        boolean _joglUpdate;            // distinguishes JOGL update pass from regular drawing pass
    }
    
    /**
     * Sends frame complete events on a separate thread so a slow listener cannot stall rendering.
     * The listener list is copied when the thread is created, so later add and remove calls do not
     * affect this event.
     */
    static private class FrameCompleteThread extends Thread
    {
        public FrameCompleteThread(ViewerImpl owner, Vector listeners)
        {
            this.owner = owner;
            synchronized (this) {
                _listeners = (Vector)listeners.clone();
            }
        }
        
        public void run()
        {
            // The event source is this thread object, not the viewer.
            FrameCompleteEvent event = new FrameCompleteEvent(this);
            
            int numListeners = _listeners.size();
            for (int i = 0; i < numListeners; ++i) {
                FrameCompleteListener listener = (FrameCompleteListener)_listeners.elementAt(i);
                listener.frameComplete(event);
            }
        }
        
        private ViewerImpl owner;
        private Vector _listeners;
    }
    
//----------------------------------------------------------------------------------
// private members
//----------------------------------------------------------------------------------
    
    private IViewer _viewer;                            // the user facing Viewer object
    private ViewportBounds _printViewport;              // viewport in units of centimeters
    private IRenderer _printRenderer = null;            // renderer for print and getImage 
    private PrintScaleEnum _printScale = PrintScaleEnum.MAINTAIN_ASPECT_RATIO;
    private TraverserThread _traverserThread;           // the thread that we traverse the scene graph on
    private boolean _bForceSynchronous = false;         // does use want us to force synch rendering?
    private ISelectionList _pickedCellSets;             // cached result of getPickedCellSets
    protected Vector _componentExceptionListeners = new Vector();
    protected Vector _frameCompleteListeners = new Vector();
    protected Vector _FPSListeners = new Vector();

    /**
     * Static, so every viewer in the process shares one scene graph lock; a traversal in one
     * viewer blocks the others.
     */
    static Semaphore _semaphore = new Semaphore();  // lock to sync access to scene graph
    /**
     * Also static; getImage() calls from any viewer run one at a time.
     */
    static Semaphore _getImageSemaphore = new Semaphore();  // lock to sync getImage() traversals for software/opengl or print
    
    private boolean _licensed; //we have a real license
    private boolean _evalLicense; //we have an evaluation license
    private boolean _setEvalLicenseCalled = false;

    private String _evalProductCode;
    private String _evalProductName;
    private String _evalVersion;
    private String _watermarkString;
    private String _urlString;
    
    private PointerInputMapper _pointerMapper;
    private KeyInputMapper     _keyMapper;
    private UpdateListener _updateListener;
    
    // save the user selected renderer in case they set it before we are up on the screen
    private IRenderer _currentRenderer = null;
    
    private Vector _mouseListeners       = new Vector();
    private Vector _mouseMotionListeners = new Vector();
    private Vector _focusListeners       = new Vector();
    private Vector _keyListeners         = new Vector();
    
    /**
     * Repaints the viewer after any event from an added interactor.
     */
    private class UpdateListener implements InteractorListener
    {
        public void eventOccurred(InteractorEvent evt)
        {
            _viewer.repaint();
        }
    }
}
