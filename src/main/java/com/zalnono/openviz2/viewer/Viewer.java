package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.interactor.IInteractor;
import com.zalnono.openviz2.interactor.InputMapperBase;
import com.zalnono.openviz2.viewer.renderer.IRenderer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The <code>Viewer</code> component is an AWT component that renders 
 * scene data. Add a <code>Viewer</code> to an appropriate parent
 * AWT container and add a scene to it with <code>addChild</code>.
 * All work is delegated to an internal viewer implementation.
 * The OpenGL renderer places its canvas inside the viewer; that canvas
 * paints through {@link #doPaint(Graphics)}.
 * @see JViewer
 */
public class Viewer extends Panel 
   implements IViewer, ISceneParent, IComponent {
   // Set once the constructor has installed the layout
   private boolean _layoutIsSet = false;

   // Reference to the viewer implementation
   private ViewerImpl _impl = null;

    /** Create a <code>Viewer</code>. */
    public Viewer() {
       // The default name goes only to the implementation; the panel's own component name stays
       // unset until setName is called.
       this("Viewer");
    }

    /** Create a Viewer with given name. */
    public Viewer(String name) {
       // _impl is null until the next statement, so any overridden method that Panel's constructor
       // calls runs without an implementation (see addFocusListener).
       super();

       // create the implementation for this viewer
       _impl = new ViewerImpl(this, name);

       // set layout
       this.setLayout(new BorderLayout());
       // From here on setLayout ignores every call, so the BorderLayout set just above is the one
       // this viewer keeps.
       _layoutIsSet = true;

       // Add default input mappers
       _impl.addInputMappers();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getContainer()
     */
    public Container getContainer() {
       // The viewer itself is the container; the OpenGL renderer places its canvas in it.
       return this;
    }

    /* (non-Javadoc)
     * @see java.awt.Container#setLayout(java.awt.LayoutManager)
     */
    public void setLayout(LayoutManager mgr) {
       // If layout already set, then ignore this user call
       if(_layoutIsSet) return;
       // Reached only while the flag is false, which means during construction, including any
       // layout that Panel's own constructor installs.
       super.setLayout(mgr);
    }

    /**
     * Returns this viewer.
     */
    public Viewer getViewer() {
       return this;
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getScreenResolution()
     */
    public float getScreenResolution() {
       // Same value as getResolution; both read the implementation's resolution.
       return _impl.getResolution();
    }

    /** 
     * Return the viewer resolution.
     */
    public float getResolution() {
       return _impl.getResolution();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getWindow()
     */
    public Viewport getWindow() {
       return _impl.getWindow();
    }

    /* (non-Javadoc)
     * Release identifier of this viewer.
     */
    public String getReleaseInfo() {
       return _impl.getReleaseInfo();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getSceneRoot()
     */
    public final IAttributeSceneNode getSceneRoot() {
       return _impl.getSceneRoot();
    }

   /**
    * @exclude
    */
    public void setName(String name) {
       // The panel name and the implementation name are set together so they stay equal.
       super.setName(name);
       _impl.setName(name);
    }

   /**
    * Set the license to be used by this viewer.
    * 
    * @param licenseInfo   license information
    */
   public void setLicense(String licenseInfo) {
      _impl.setLicense(licenseInfo);
   }

    /**
     * Set the license to be used by this viewer, for use from an Applet.
     * 
     * @param licenseInfo   license information
     * @param applet        calling Applet.
     */
    public void setLicense(String licenseInfo, Applet applet) {
       _impl.setLicense(licenseInfo, applet);
    }

    /**
     * Set an evaluation license from the given license fields.
     */
    public void setEvalLicense(String type, String macAddress,
             String userName, String organization, String expirationDate) {
       _impl.setEvalLicense(type, macAddress, userName, organization,
             expirationDate);
   }

   /**
    * Return the debug level for viewer messages.
    * 
    * @return  debug level for the viewer's debug messages
    */
   public int getDebugLevel() {
      return _impl.getDebugLevel();
   }

   /**
    * Set the debug level for viewer messages.
    * 
    * @param  level  debug level for the viewer's debug messages
    */
   public void setDebugLevel(int level) {
      _impl.setDebugLevel(level);
   }

   /**
    * Locks the scene graph for the viewer.
    */
    public void lock() {
      _impl.lock();
    }

   /**
    * Unlocks the viewer scene graph that was locked with the last call to 
    * <code>lock</code>.
    */
    public void unlock() {
       // Each lock needs a matching unlock; this releases the most recent lock.
       _impl.unlock();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setRenderer(com.zalnono.openviz2.viewer.renderer.IRenderer)
     */
    public void setRenderer(IRenderer renderer) {
       _impl.setRenderer(renderer);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getRenderer()
     */
    public IRenderer getRenderer() {
       return _impl.getRenderer();
    }

   /**
    * @exclude
    * 
    * Render scene in SVG.
    */
   public final synchronized String getSVG()
   {
      // Synchronized on this viewer, like the SVG renderer accessors and the mapper, interactor
      // and listener methods. Calls made through this class therefore do not interleave with one
      // another.
      return _impl.getSVG();
   }

	/**
	 * @exclude
	 * 
	 */
	public final synchronized void setSVGRenderer(SVGRenderer renderer) 
	{
      _impl.setSVGRenderer(renderer);
	}

	/**
	 * @exclude
	 * 
	 */
   public final synchronized IRenderer getSVGRenderer() 
   {
      return _impl.getSVGRenderer();
   }

   /* (non-Javadoc)
    * @see com.zalnono.openviz2.viewer.IViewer#setPrintRenderer(com.zalnono.openviz2.viewer.renderer.IRenderer)
    */
   public void setPrintRenderer(IRenderer printRenderer) {
      _impl.setPrintRenderer(printRenderer);
   }

   /* (non-Javadoc)
    * @see com.zalnono.openviz2.viewer.IViewer#getPrintRenderer()
    */
   public IRenderer getPrintRenderer() {
      return _impl.getPrintRenderer();
   }

	/**
	 * Set the scale used when printing.
	 *
	 * @param scale the PrintScaleEnum to be used when printing.
	 */
	public void setPrintScale(PrintScaleEnum scale) {
	   _impl.setPrintScale(scale);
	}

	/**
	 * @return PrintScaleEnum used when printing.
	 */
	public PrintScaleEnum getPrintScale() {
	   return _impl.getPrintScale();
	}

	/**
	 * Set the viewport used for print rendering.
	 *
	 * @param viewportBounds viewport for print rendering
	 */
	public void setPrintViewport(ViewportBounds viewportBounds) {
	   _impl.setPrintViewport(viewportBounds);
	}

	/**
	 * @return the viewport used for print rendering.
	 */
	public ViewportBounds getPrintViewport() {
	   return _impl.getPrintViewport();
	}

	/**
	 * @exclude
    */
	public void resetTransforms() {
	   _impl.resetTransforms();
	}

    /**
     * @exclude
     */
    public void addNotify() {
        // super.addNotify creates the native peer first, so the implementation is told only once
        // the peer exists.
        super.addNotify();
        _impl.addNotify();
    }

    /**
     * @exclude
     */
    public void removeNotify() {
        // The reverse order of addNotify: the implementation is told before super.removeNotify
        // takes the peer away.
        _impl.removeNotify();
        super.removeNotify();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#markDirty()
     */
    public void markDirty() {
       // informs the system that this component needs to re-draw itself
       _impl.markDirty();
       // The viewer is marked dirty before the repaint is requested, so the paint that follows
       // draws the scene again.
       this.repaint();
    }

    /**
     * @exclude
     */
    public void update(Graphics g) {
        // paint without clearing the background first
        paint(g);
    }

    /**
     * @exclude
     */
    public void paint(Graphics g) {
       // check for Graphics flavor
       if(g instanceof PrintGraphics) {
          // A printer Graphics always goes down the print route, never to the on-screen canvas,
          // whatever the renderer is.
          print(g);
          return;
       }
       // An OpenGL canvas on top of the viewer paints the scene through doPaint itself,
       // unless the renderer asks for the viewer's paint to do it; a repaint of the viewer
       // is passed on to that canvas.
       if (_impl.getCanvas() == null || _impl.getDoPaintOnPaint())
          doPaint(g);
       else
          _impl.getCanvas().repaint();
    }

    /**
     * Render the scene into the given Graphics. Called from paint and
     * from the OpenGL renderer's canvas.
     * @param g graphics context
     */
    public void doPaint(Graphics g) {
       // Every on-screen draw of the scene ends here, whether it comes from paint or from the
       // OpenGL canvas.
       _impl.paint(g);
    }

    /**
     * @exclude
     */
    public void print(Graphics g) {
       // provide a common route for all functions
       print(g, null, 0);
    }

    /**
     * @exclude
     */
    public void printAll(Graphics g) {
       // use the common print route
       print(g);
    }

    /**
     * Render the viewer onto the given Graphics object.
     * If you want to print only the scene, use printScene.
     * 
     * @param  graphics  Graphics to be rendered on.
     * @param  pageFormat  may be null
     * @param  pageIndex  Page to be printed.
     * @return  PAGE_EXISTS or NO_SUCH_PAGE
     */
    public int print(java.awt.Graphics graphics, java.awt.print.PageFormat pageFormat,
       int pageIndex)  {
       // false prints the whole viewer; printScene passes true for the scene alone.
       // print(Graphics) and printAll both arrive here with no page format and page 0.
       return _impl.print(graphics, pageFormat, pageIndex, false);
    }

    /**
     * Render only the scene onto the given Graphics object.
     * If you want to print the entire viewer, use print or printAll.
     *
     * @param  graphics  Graphics to be rendered on.
     * @param  pageFormat  may be null
     * @param  pageIndex  Page to be printed.
     * @return  PAGE_EXISTS or NO_SUCH_PAGE
     */
     public int printScene(java.awt.Graphics graphics, java.awt.print.PageFormat pageFormat,
        int pageIndex)  {
        return _impl.print(graphics, pageFormat, pageIndex, true);
     }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getImage()
     */
    public java.awt.Image getImage() {
       return _impl.getImage();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.ISceneParent#addChild(com.zalnono.openviz2.fw.base.ISceneNode)
     */
    public void addChild(ISceneNode child) {
       _impl.addChild(child);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.ISceneParent#insertChildAt(com.zalnono.openviz2.fw.base.ISceneNode, int)
     */
    public void insertChildAt(ISceneNode child, int index) {
       _impl.insertChildAt(child, index);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.ISceneParent#removeChild(com.zalnono.openviz2.fw.base.ISceneNode)
     */
    public void removeChild(ISceneNode child) {
       _impl.removeChild(child);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.ISceneParent#getMaxChildIndex()
     */
    public int getMaxChildIndex() {
       return _impl.getMaxChildIndex();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getCanvas()
     */
    public Component getCanvas() {
        // Never returns null: without a renderer canvas the result is this panel.
        Component comp = _impl.getCanvas();

        // if we failed to get the Canvas, return ourselves
        if (comp != null) return comp;
        else return this;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
     */
    public void addMouseListener(MouseListener listener) {
        // Registered on this panel and handed to the implementation as well; the matching remove
        // method undoes both.
        super.addMouseListener(listener);
        _impl.addMouseListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
     */
    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
        _impl.removeMouseListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#addMouseMotionListener(java.awt.event.MouseMotionListener)
     */
    public void addMouseMotionListener(MouseMotionListener listener) {
        super.addMouseMotionListener(listener);
        _impl.addMouseMotionListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#removeMouseMotionListener(java.awt.event.MouseMotionListener)
     */
    public void removeMouseMotionListener(MouseMotionListener listener) {
        super.removeMouseMotionListener(listener);
        _impl.removeMouseMotionListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#addKeyListener(java.awt.event.KeyListener)
     */
    public void addKeyListener(KeyListener listener) {
        super.addKeyListener(listener);
        _impl.addKeyListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#removeKeyListener(java.awt.event.KeyListener)
     */
    public void removeKeyListener(KeyListener listener) {
        super.removeKeyListener(listener);
        _impl.removeKeyListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#addFocusListener(java.awt.event.FocusListener)
     */
    public void addFocusListener(FocusListener listener) {
        super.addFocusListener(listener);
        // _impl is null while the superclass constructor runs, so a call made then registers only
        // on this panel.
        if (_impl != null) _impl.addFocusListener(listener);
    }

    /* (non-Javadoc)
     * @see java.awt.Component#removeFocusListener(java.awt.event.FocusListener)
     */
    public void removeFocusListener(FocusListener listener) {
        super.removeFocusListener(listener);
        _impl.removeFocusListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#addInputMapper(com.zalnono.openviz2.interactor.InputMapperBase)
     */
    public synchronized void addInputMapper(InputMapperBase mapper) {
        // Mapper and interactor lists are changed and read under this viewer's monitor when the
        // calls come through this class.
        _impl.addInputMapper(mapper);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeInputMapper(com.zalnono.openviz2.interactor.InputMapperBase)
     */
    public synchronized void removeInputMapper(InputMapperBase mapper) {
        _impl.removeInputMapper(mapper);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeAllInputMappers()
     */
    public synchronized void removeAllInputMappers() {
        _impl.removeAllInputMappers();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getInputMapper(int)
     */
    public synchronized InputMapperBase getInputMapper(int index) {
        return _impl.getInputMapper(index);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#addInteractor(com.zalnono.openviz2.interactor.IInteractor)
     */
    public synchronized void addInteractor(IInteractor interactor) {
       _impl.addInteractor(interactor);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeInteractor(com.zalnono.openviz2.interactor.IInteractor)
     */
    public synchronized void removeInteractor(IInteractor interactor) {
       _impl.removeInteractor(interactor);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getNumberInteractors()
     */
    public synchronized int getNumberInteractors() {
       return _impl.getNumberInteractors();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getInteractor(int)
     */
    public synchronized IInteractor getInteractor(int index) {
       return _impl.getInteractor(index);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeAllInteractors()
     */
    public synchronized void removeAllInteractors() {
       _impl.removeAllInteractors();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#insertInteractorAfter(com.zalnono.openviz2.interactor.IInteractor, com.zalnono.openviz2.interactor.IInteractor)
     */
    public synchronized void insertInteractorAfter(IInteractor newInteractor, IInteractor afterThis) {
       _impl.insertInteractorAfter(newInteractor, afterThis);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#insertInteractorBefore(com.zalnono.openviz2.interactor.IInteractor, com.zalnono.openviz2.interactor.IInteractor)
     */
    public synchronized void insertInteractorBefore(IInteractor newInteractor, IInteractor beforeThis) {
       _impl.insertInteractorBefore(newInteractor, beforeThis);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickType()
     */
    public PickTypeEnum getPickType() {
       return _impl.getPickType();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setPickDepth(com.zalnono.openviz2.viewer.PickDepthEnum)
     */
    public void setPickDepth(PickDepthEnum value) {
        _impl.setPickDepth(value);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickDepth()
     */
    public PickDepthEnum getPickDepth() {
       return _impl.getPickDepth();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setPickRay(java.awt.Point)
     */
    public void setPickRay(Point pickPoint) {
        _impl.setPickRay(pickPoint);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickRay()
     */
    public Point getPickRay() {
       return _impl.getPickRay();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setPickRectangle(java.awt.Rectangle)
     */
    public void setPickRectangle(Rectangle rectangle) {
        _impl.setPickRectangle(rectangle);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setPickRectangle(int, int, int, int)
     */
    public void setPickRectangle(int xPickPoint, int yPickPoint, int width, int height) {
        _impl.setPickRectangle(xPickPoint, yPickPoint, width, height);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickRectangle()
     */
    public Rectangle getPickRectangle() {
       return _impl.getPickRectangle();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#pick()
     */
    public void pick() {
       _impl.pick();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#pickSceneNode()
     */
    public void pickSceneNode() {
       _impl.pickSceneNode();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickedSceneNodes()
     */
    public ISelectionList getPickedSceneNodes() {
       return _impl.getPickedSceneNodes();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickedCellSets()
     */
    public ISelectionList getPickedCellSets() {
       return _impl.getPickedCellSets();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getPickedCells()
     */
    public ISelectionList getPickedCells() {
       return _impl.getPickedCells();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getHighlightMode()
     */
    public HighlightModeEnum getHighlightMode() {
       return _impl.getHighlightMode();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setHighlightMode(com.zalnono.openviz2.viewer.HighlightModeEnum)
     */
    public void setHighlightMode(HighlightModeEnum value) {
        _impl.setHighlightMode(value);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#getSelectionList()
     */
    public ISelectionList getSelectionList() {
       return _impl.getSelectionList();
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setSelectionList(com.zalnono.openviz2.viewer.ISelectionList)
     */
    public void setSelectionList(ISelectionList list) {
        _impl.setSelectionList(list);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#addSelectionListener(com.zalnono.openviz2.viewer.SelectionListener)
     */
    public synchronized void addSelectionListener(SelectionListener listener) {
        _impl.addSelectionListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeSelectionListener(com.zalnono.openviz2.viewer.SelectionListener)
     */
    public synchronized void removeSelectionListener(SelectionListener listener) {
        _impl.removeSelectionListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.IComponent#addComponentExceptionListener(com.zalnono.openviz2.fw.base.ComponentExceptionListener)
     */
    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener) {
        _impl.addComponentExceptionListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.fw.base.IComponent#removeComponentExceptionListener(com.zalnono.openviz2.fw.base.ComponentExceptionListener)
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener) {
        _impl.removeComponentExceptionListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#addFrameCompleteListener(com.zalnono.openviz2.viewer.FrameCompleteListener)
     */
    public synchronized void addFrameCompleteListener(FrameCompleteListener listener) {
        _impl.addFrameCompleteListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeFrameCompleteListener(com.zalnono.openviz2.viewer.FrameCompleteListener)
     */
    public synchronized void removeFrameCompleteListener(FrameCompleteListener listener) {
        _impl.removeFrameCompleteListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#addFPSListener(com.zalnono.openviz2.viewer.FPSListener)
     */
    public synchronized void addFPSListener(FPSListener listener) {
        _impl.addFPSListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#removeFPSListener(com.zalnono.openviz2.viewer.FPSListener)
     */
    public synchronized void removeFPSListener(FPSListener listener) {
        _impl.removeFPSListener(listener);
    }

    /* (non-Javadoc)
     * @see com.zalnono.openviz2.viewer.IViewer#setFPS(double)
     */
    public void setFPS(double trigger) {
        _impl.setFPS(trigger);
    }

    /**
	 * Transforms a window position into normalized device coordinates.
	 * 
	 * @param pickPoint  The point at which <code>windowToNormalizedDevice</code>
	 * is evaluated
	 * 
	 * @return a PointFloat2 with transformed coordinates
	 */
	public PointFloat2 windowToNormalizedDevice(PointFloat2 pickPoint) {
	   return _impl.windowToNormalizedDevice(pickPoint);
	}
}
