package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.NonDispatchedComponent;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.viewer.ISceneTreeRenderer;
import com.zalnono.openviz2.viewer.ViewerImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

/**
* InteractorBase encapsulates behavior common to all interactors.
This class is intended to be used as a base class for other interactors.
*/

public class InteractorBase extends NonDispatchedComponent implements IInteractor
{
   /**
   Stores the viewport scene node for this Interactor.
   */
   protected IManageableComponentSceneNode _viewportSceneNode;

   /**
   Stores the viewer for this Interactor.
   */
   protected ISceneTreeRenderer _viewer;

   /**
   "enabled/disabled" state.<P>
   */
   protected boolean _enabled = true;

   /**
   Window in which interactor objects exist<P>
   */
   protected Component _window = null;

   /**
   Vector containing the set of input handlers for this interactor
   */
   private Vector _handlers;
	/**
	 * Kept free of duplicates by addInteractorListener; copied under the lock before each
	 * notification.
	 */
	private Vector _interactorListeners;

   /**
   Constructor for a blank interactor.

   @param name String "name" to be associated with this interactor.
   */
   public InteractorBase(String name)
   {
      super(name);
      _handlers = new Vector();
		_interactorListeners = new Vector();
   }

   /**
   Get the enabled state for this interactor. <P>
   @return "enabled" state
   */
   public boolean getEnabled()
   {
      return _enabled;
   }

   /**
   Set the "enabled" state for this interactor. <P>
   @param isEnabled
   */
   public void setEnabled(boolean isEnabled)
   {
      _enabled = isEnabled;
   }

   /**
   Get the window in which the interactor exists. <P>
   @return "window"
   */
   public Component getWindow()
   {
      return _window;
   }

   ///////////////////// renderer implementation ///////////////////////

   /**
   Get the renderer that this interactor is associated with.<P>
   @return Renderer The renderer that this interactor is associated with
   */
   public ISceneTreeRenderer getViewer()
   {
      return _viewer;
   }

   /**
   Set the renderer.<P>

   @param viewer a renderer.
   */
   public void setViewer(ISceneTreeRenderer viewer)
   {
      _viewer = viewer;
      // Passing null clears the viewer but leaves _window and the handlers' resolution as they
      // were.
      if (_viewer != null)
      {
         if (_viewer instanceof ViewerImpl)
         {
            // Only ViewerImpl exposes a canvas; with any other renderer, _window keeps its
            // previous value.
            _window = ((ViewerImpl)_viewer).getCanvas();
         }

         // Update all handlers with the screen resolution
         Enumeration nodeList = _handlers.elements();
         while (nodeList.hasMoreElements())
         {
            InputHandlerBase inputHandler =
               (InputHandlerBase) nodeList.nextElement();
            // Handlers added while no viewer was set got no resolution; this brings them up to
            // date.
            inputHandler.setScreenResolution(_viewer.getResolution());
         }
      }

   }

   /**
   Set the viewport (corresponds to renderer camera) scene node for the renderer_
   @param vsn the viewport (corresponds to renderer camera)  scene node
   */
   public void setViewport(IManageableComponentSceneNode vsn)
   {
      // Null is allowed and is passed on to every handler; the NDC helpers then use the whole
      // canvas.
      _viewportSceneNode = vsn;

      // Update all handlers with the viewport scene node
      Enumeration nodeList = _handlers.elements();
      while (nodeList.hasMoreElements())
      {
         InputHandlerBase inputHandler =
            (InputHandlerBase) nodeList.nextElement();
         inputHandler.setViewport(vsn);
      }
   }

   /**
   Get the viewport (corresponds to renderer camera) scene node for the renderer.
   @return the viewport (corresponds to renderer camera)  scene node.
   */
   public IManageableComponentSceneNode getViewport()
   {
      return _viewportSceneNode;
   }

   /**
   Add an input handler.
   @param inputHandler Input handler to add.
   */
   public void addInputHandler(InputHandlerBase inputHandler)
   {
      _handlers.addElement(inputHandler);
      // A new handler gets the current viewport at once, even if null, rather than waiting for the
      // next setViewport.
      inputHandler.setViewport(_viewportSceneNode);
      if (_viewer != null)
      {
         inputHandler.setScreenResolution(_viewer.getResolution());
      }

   }

   /**
   Remove an input handler.
   @param inputHandler Input handler to remove.
   */
   public void removeInputHandler(InputHandlerBase inputHandler)
   {
      _handlers.removeElement(inputHandler);
   }

   /**
   Process an Input Event.
   @param e Mapped input event
   */
   public boolean processInputEvents(InputEventBase e)
   {
      // A disabled interactor reports the event as not consumed, so InteractorManager offers it to
      // the next interactor.
      if (!_enabled)
      {
         return false;
      }

      Enumeration nodeList = _handlers.elements();
      // Handlers are tried in the order they were added; the first to return true consumes the
      // event and later handlers never see it.
      while (nodeList.hasMoreElements())
      {
         InputHandlerBase inputHandler =
            (InputHandlerBase) nodeList.nextElement();
         if  (inputHandler.processInputEvent(e))
         {
            return true;
         }
      }
      return false;
   }

	public void addInteractorListener(InteractorListener listener)
	{
		// contains compares with equals, so a listener equal to one already registered is not
		// added again.
		if (!_interactorListeners.contains(listener)) {
			_interactorListeners.addElement(listener);
		}
	}

	public void removeInteractorListener(InteractorListener listener)
	{
		if (_interactorListeners.contains(listener)) {
			_interactorListeners.removeElement(listener);
		}
	}

  /**
	 Resets an interactor property<P>
	@param rpe property to reset.
	*/			
  public synchronized void resetProperty(InteractorPropertyEnum rpe)
  {
	  if (false == rpe instanceof InteractorPropertyEnum)
      throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

	  int startProperty;
	  int endProperty;
	  // ALL expands to the inclusive value span from ENABLED to VIEWPORT; any other constant
	  // resets only itself. Values in the span with no branch below are passed over.
	  startProperty = (rpe == InteractorPropertyEnum.ALL) ? InteractorPropertyEnum.ENABLED.getValue()
													    : rpe.getValue();
	  endProperty   = (rpe == InteractorPropertyEnum.ALL) ? InteractorPropertyEnum.VIEWPORT.getValue()
														: rpe.getValue();
	  InteractorPropertyEnum.ENABLED.getValue();

      for (int iProp = startProperty; iProp <= endProperty; iProp++) {
          // Defaults restored: enabled is true, and there is no viewer and no viewport.
          if (iProp == InteractorPropertyEnum.ENABLED.getValue())        setEnabled(true);
          else if (iProp == InteractorPropertyEnum.VIEWER.getValue())    setViewer(null);
          else if (iProp == InteractorPropertyEnum.VIEWPORT.getValue())  setViewport(null);
      }
  }	 

   protected void fireInteractorEvent()
   {
      Vector listeners;

      // to protect from listeners chanaging the contents 
      // of _listeners during notification, make a clone
      // of the vector for notification
      synchronized(this)
      {
          listeners = (Vector) _interactorListeners.clone();  
      }     

      // One event object is shared by all listeners and carries only this interactor as its
      // source.
      InteractorEvent event = new InteractorEvent(this);
      for (int i = 0; i < listeners.size(); i++) {
        InteractorListener listener = (InteractorListener)listeners.elementAt(i);
        listener.eventOccurred(event);
      }
   }

   /**
   Convert window coordinates to normalized device coordinates.<P>
   Given integer window coordinates, convert to 3 component PointFloat3.
@param x
@param y
@return location in normalized device coordinates
*/
	protected PointFloat3 _getNDC(int x, int y)
	{

		Dimension wdim  = _viewer.getSize();
		// Maps pixel columns 0..width to -1..1 and flips y so the top row is +1; e.g. in an
		// 800x600 window, (200, 150) gives (-0.5, 0.5).
		float ndcX =   2.0f * x/wdim.width - 1.0f;
		float ndcY = - 2.0f * y/wdim.height + 1.0f;

		return new PointFloat3 (ndcX, ndcY, 0.0f);
	}

	protected PointFloat3 _convertToViewportNDC(IManageableComponentSceneNode vsn, int x, int y)
	{
		PointFloat3 ndcPt;
		if (vsn != null)
		{
			ViewportBounds vb = vsn.getBounds();
			float resolution = _viewer.getResolution();

			// Built from the node's bounds at the viewer's resolution, so the pixel position is
			// converted against that viewport instead of the whole canvas.
			Viewport vp = new Viewport(vb, resolution, false);
			ndcPt = vp.windowToNormalizedDevice(new PointFloat3(x,y,0.0f));

			// Negates y here; the null-viewport branch does its y flip inside _getNDC.
			ndcPt.setValue(1, -ndcPt.getValue(1));
		}
		else
		{
			// Without a viewport node the whole canvas is treated as the viewport.
			ndcPt = _getNDC(x, y);
		}

		return ndcPt;
	}

	protected PointFloat2 _getViewportSize(IManageableComponentSceneNode vsn)
	{
		PointFloat2 pixelSize;
		if (null != vsn)
		{
			ViewportBounds vb = vsn.getBounds();
			float resolution = _viewer.getResolution();

			Viewport vp = new Viewport(vb, resolution, false);


			// Pixel size of the viewport, or of the whole canvas when no viewport node is given.
			pixelSize = new PointFloat2(vp.getWidth(), vp.getHeight());
		}
		else
		{
			Dimension canvasDim = _viewer.getSize();
			pixelSize = new PointFloat2(canvasDim.width, canvasDim.height);
		}

		return pixelSize;
	}
}
