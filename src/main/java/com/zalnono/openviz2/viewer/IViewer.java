package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.base.ComponentExceptionListener;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.interactor.IInteractor;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * IViewer is the interface to a viewer. This interface
 * provides access to the controls, methods and callbacks common to all AVS
 * Viewers and ImageMakers. The basic elements of SceneTreeRenderer are:
 * <ul>
 * <li>creates OpenGL or software rendering contexts
 * <li>stores a utility Traverser
 * <li>can add Interactors
 * <li>can add sceneNodes
 * <li>can pick on cells and sceneNodes
 * <li>manages highlighting and selection
 * <li>stores an AttributeFrame for the Contexts
 * </ul>
 */
public interface IViewer extends ISceneTreeRenderer
{


    /**
     * Gets the container that this AWT component uses.
     *
     * @return The container.
     */
    public Container getContainer();


    /**
     * Get window setting for renderer. Default is same as viewport.
     *
     * @return The window setting.
     */
    public Viewport getWindow();


    /**
     * Resets the Viewer to its reset state, discarding any changes made by
     * added interactors or using other methods.
     */
    public void resetTransforms();


    /**
     * Causes the Viewer to redraw itself.
     */
    public void repaint();


    /**
     * Implements the AWT update for class Component. See
     * java.awt.Component#update.
     *
     * @param g         Destination Graphics object.
     */
    public void update( Graphics g );


    /**
     * Implements the AWT paint for class Component. See
     * java.awt.Component#paint.
     *
     * @param g         Destination Graphics object.
     */
    public void paint( Graphics g );


    /**
     * Same as paint, has the same semantics as in java.awt.Component.
     *
     * @param g         Destination Graphics object.
     */
    public void print( Graphics g );


    /**
     * Same as repaint, has the same semantics as in java.awt.Component.
     *
     * @param gx         Destination Graphics object.
     */
    public void printAll( Graphics gx );


    /**
     * Creates a Java Image of type java.awt.Image, that represents the current state of the
     * Viewer. 
     *
     * @return Image.
     */
    public Image getImage();


    /**
     * Add a SceneNode to this renderer. If nodes have depth (z) values not in
     * the range between the near and far plane of the viewer then they will
     * simply not be drawn. You can determine if any non-coplanar primitives are
     * drawn by using the OutputClipping Component.
     *
     * @param node      ISceneNode to add to this renderer.
     */
    public void addChild( ISceneNode node );


    /**
     * Insert a SceneNode at a certain position in this renderer. If nodes have
     * depth (z) values not in the range between the near and far plane of the
     * viewer then they will simply not be drawn. You can determine if any
     * non-coplanar primitives are clipped using the OutputClipping Component.
     *
     * @param node      ISceneNode to add to this renderer.
     * @param index     Location where the ISceneNode is to be added.
     */
    public void insertChildAt( ISceneNode node, int index );


    /**
     * Remove the first instance of a SceneNode from the list of nodes to draw,
     * as searched from index 0. If multiple instances of the SceneNode exist,
     * to remove others simply call removeChild again.
     *
     * @param node      The instance of ISceneNode to remove.
     */
    public void removeChild( ISceneNode node );


    /**
     * Gets the highest index at which a ISceneNode has been inserted.
     *
     * @return  This function has the same semantics as in java.awt.Container.
     */
    public int getMaxChildIndex();


    /**
     * Add an Interactor to the renderer. Multiple interactors are stored as a
     * stack - each interactor can choose to pass or consume each event. If the
     * interactor chooses to consume the event, the event will not be passed on
     * to outer interactors on the stack. If more than one interactor is added -
     * the interactors must know how to deal with one another; adding two
     * selectors will not work.<P>
     *
     * Interactors are added in the order of decreasing precedence. This
     * precedence order can be changed using insertInteractorAfter or
     * insertInteractorBefore.
     *
     * @param interactor        Interactor to add.
     */
    public void addInteractor( IInteractor interactor );


    /**
     * Remove an instance of an Interactor from the renderer.
     *
     * @param interactor        Interactor to remove.
     */
    public void removeInteractor( IInteractor interactor );


    /**
     * Get the number of Interactors held in this renderer.
     *
     * @return  Number of interactors held.
     */
    public int getNumberInteractors();


    /**
     * Get the Nth registered Interactor.
     *
     * @param n         Interactor to retrieve.
     * @return  The interactor at the requested index.
     */
    public IInteractor getInteractor( int n);


    /**
     * Remove all registered Interactors from the interactor stack.
     */
    public void removeAllInteractors();


    /**
     * Inserts interactorToInsert into the renderer's list so it will appear
     * after interactorToPrecede.
     *
     * @param interactorToInsert        The first interactor.
     * @param interactorToPrecede       The second interactor.
     */
    public void insertInteractorAfter( IInteractor interactorToInsert, IInteractor interactorToPrecede );

    /**
     * Inserts interactorToInsert into the renderer's list so it will appear
     * before interactorToFollow.
     *
     * @param interactorToInsert        The first interactor.
     * @param interactorToFollow       The second interactor.
     */
    public void insertInteractorBefore( IInteractor interactorToInsert, IInteractor interactorToFollow );


    /**
     * Get the current pick type. Renderer can pick on either cells or sceneNode
     * objects.
     *
     * @return Current pick type.
     */
    public PickTypeEnum getPickType();


    /**
     * Set the pick depth.
     *
     * @param pickDepth         Pick depth.
     */
    public void setPickDepth( PickDepthEnum pickDepth );


    /**
     * Get the pick depth.
     *
     * @return Pick depth.
     */
    public PickDepthEnum getPickDepth();


    /**
     * Set pick ray. Pick ray can be set in component's coordinates and rect
     * pick should be set in order to pick the renderer at a certain point.
     *
     * @param point     Pick ray.
     */
    public void setPickRay( Point point );


    /**
     * Get pick ray in component coordinates.
     *
     * @return  Pick point.
     */
    public Point getPickRay();


    /**
     * Set a pick rectangle. The rectangle should be set by specifying two
     * opposite corner points. The points span the rectangle and are specified
     * in window coordinates.
     *
     * @param rectangle         Array of pick rectangle.
     */
    public void setPickRectangle( Rectangle rectangle );


    /**
     * Get rectangle used for picking. The rectangle is specified in window
     * coords.
     *
     * @return  Rectangle used for picking.
     */
    public Rectangle getPickRectangle();


    /**
     * Causes the Viewer to perform a pick. As a result PICKEVENT calls will be
     * made, generating a list of picked sceneNodes and/or cells based on the
     * setPickType method.
     *
     */
    public void pick();


    /**
     * Picks a ISceneNode.
     */
    public void pickSceneNode();


    /**
     * Gets the list of picked ISceneNodes. This is a good way to pick up all
     * the ZoomRectInteractor selections as well.
     *
     * @return  List of select sceneNodes.
     */
    public ISelectionList getPickedSceneNodes();


    /**
     * Gets the list of cellsets picked as a result of the last pick.
     *
     * @return  List of cellsets.
     */
    public ISelectionList getPickedCellSets();


    /**
     * Gets the list of cells picked as a result of the last pick.
     *
     * @return  List of cells.
     */
    public ISelectionList getPickedCells();


    /**
     * Get current highlight mode.
     *
     * @return current highlight mode.
     */
    public HighlightModeEnum getHighlightMode();


    /**
     * Sets the way picked objects are highlighted. To turn on the highlight
     * objects must be placed in SceneNode selection list (SelectionLists are
     * also available for Component and CellSet objects). The selected Component
     * must additionally support rendering of highlighted object, this is
     * available to components that implement IHighlightRenderer. Such
     * components typically use some color or material to represent the
     * highlight group and cache that internally or collect it using Attribute
     * traversal. When changing SMOOTH to BLINK mode, any objects that are
     * currently selected will start blinking.
     *
     * @param highlightMode     Possible values: NONE , SMOOTH or BLINK .
     */
    public void setHighlightMode( HighlightModeEnum highlightMode );


    /**
     * Gets the current selection list.
     *
     * @return  Selected sceneNode list.
     */
    public ISelectionList getSelectionList();


    /**
     * Sets selection list. Selection list is merged with ISceneNode SelectList
     * Attribute.
     *
     * @param selectionList     The new list of selected sceneNodes.
     */
    public void setSelectionList( ISelectionList selectionList );


    /**
     * Adds a SelectionListener. This listener will receive callbacks when
     * objects presented by this renderer are picked.
     *
     * @param selectionListener         The listener to be added.
     */
    public void addSelectionListener( SelectionListener selectionListener );


    /**
     * Removes a SelectionListener.
     *
     * @param selectionListener         The listener to be removed.
     */
    public void removeSelectionListener( SelectionListener selectionListener );


    /**
     * Adds an ComponentExceptionListener. Events from anywhere in the
     * Component tree will be passed to aListener. If there is more
     * than one such listener, then the most recently added is the
     * only one that will receive the event.  The method waits until
     * the component is quiescent before changing listener information.
     *
     * @param listener     The ComponentExceptionListener to be added.
     */
    public void addComponentExceptionListener( ComponentExceptionListener listener );


    /**
     * Removes an ComponentExceptionListener.  aListener must be currently
     * registered.  The method waits until the component is quiescent
     * before changing listener information.
     *
     * @param listener     The ComponentExceptionListener to be removed.
     */
    public void removeComponentExceptionListener( ComponentExceptionListener listener );


    /**
     * Adds an FrameCompleteListener to this Viewer. This listener receives
     * frameComplete(FrameCompleteEvent) events once per rendering complete.
     * The method waits until the component is quiescent before changing
     * attribute information.
     *
     * @param listener      FrameCompleteListener.
     */
    public void addFrameCompleteListener( FrameCompleteListener listener );


    /**
     * Removes a FrameCompleteListener.  The method waits until the
     * component is quiescent before changing attribute information.
     *
     * @param listener      FrameCompleteListener that will be removed from the
     *                          listener list.
     */
    public void removeFrameCompleteListener( FrameCompleteListener listener );


    /**
     * Adds an FPSListener. The listener will receive callbacks containing
     * frames-per-se information.
     * Only one such listeners can be added to the component. If there is more
     * than one such listener, then the most recently added is the only one
     * that will receive the event. An exception will be thrown if there
     * is more than one listener added.  The method waits until
     * the component is quiescent before changing listener information.
     *
     * @param lsnr     The FPSListener to be added.
     */
    public void addFPSListener( FPSListener lsnr );


    /**
     * Removes an FPSListener.  lsnr must be currently
     * registered.  The method waits until the component is quiescent
     * before changing listener information.
     *
     * @param lsnr     The FPSListener to be removed.
     */
    public void removeFPSListener( FPSListener lsnr );


    /**
     * Sets the desired Frames per Second. fps must be greater
     * than zero.<p>
     *
     * If fps is not totally supported then the behavior is dependent upon
     * the renderer being used. For the SoftwareRenderer, fps can never be
     * exceeded but it is possible that it is not achieved. For the
     * OpenGLRenderer, the user can decide whether to exceed the desired fps.
     *
     * @param fps       Desired number of frames per second, must be greater than zero.
     */
    public void setFPS( double fps );


    /**
     * Gets the number of pixels the SceneTreeRenderer thinks are in an inch (dots
     * per inch). Attributes defining lengths use this value. Note that an
     * incorrect value might cause incorrect scaling. The default value is
     * usually OK. Note that this is the OpenViz pixel size, not the device pixel
     * size in pixels/dot; the viewer's resolution is independent of its screen
     * resolution.
     * Default is getScreenResolutionDefault() except for the ImageMaker where it is FIXED at 96
     *
     * @return Number of pixels in an inch.
     */
    public float getScreenResolution();


    /**
     * Converts window coordinates to the normalized device coordinate system.
     *
     * @param pt        Zero origin point.
     * @return Converted point.
     */
    public PointFloat2 windowToNormalizedDevice( PointFloat2 pt );


    /**
    * Set the products license.<p>
    *
    * @param key       License key for component.
    */
    public void setLicense( String key );


    /**
    * Set the products eval license.<p>
    *
    * @param key       License key for component.
    * @param applet    The applet instance or null if the component is not being used as an applet.
    */
    public void setLicense( String key, Applet applet );


    /**
     * Mouse, key and focus listeners use the same add/remove pairs as java.awt.Component. This
     * lets a viewer hand them straight to the AWT component it draws on.
     */
    public void addMouseListener( MouseListener l );
    /**
     * Removing a listener that was never added follows the semantics of java.awt.Component.
     */
    public void removeMouseListener( MouseListener l );
    /**
     * Motion listeners are registered apart from plain mouse listeners, as in AWT. A listener that
     * needs both drag and press events must be added through both methods.
     */
    public void addMouseMotionListener( MouseMotionListener l );
    public void removeMouseMotionListener( MouseMotionListener l );
    /**
     * Key events only arrive while the component holds focus, so key listeners usually go together
     * with focus listeners.
     */
    public void addKeyListener( KeyListener l );
    public void removeKeyListener( KeyListener l );
    /**
     * Focus listeners let callers track when key events can start or stop arriving.
     */
    public void addFocusListener( FocusListener l );
    public void removeFocusListener( FocusListener l );


}
