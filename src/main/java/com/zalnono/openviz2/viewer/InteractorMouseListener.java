package com.zalnono.openviz2.viewer;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * The mouse events interface. Handling of these events by user defined code is
 * optional. AWT Component forwards MouseEvents first to the interactors which
 * consume or pass the MouseEvents on according to their needs.  In
 * general, picking behavior is implemented in MousePressed, dragging in MouseDragged, and the
 * final part of pick and/or drop in MouseReleased events.<P>
 *
 * Events are delivered to the most recently added Interactor. If return value of the
 * event callback is true then the event is passed on to the next interactor,
 * otherwise it is consumed and underlying Component is not notified. The
 * underlying implementation in Java checks to see if each interactor that has
 * been added responds to some type of mouse event, and if returns true, remembers
 * that it should call the interactor as long as the mouse button stays down.
 */
public interface InteractorMouseListener extends EventListener
{

    /**
     * Handles a MouseEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean mouseClicked( MouseEvent event );

    /**
     * Handles a MouseEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean mouseEntered( MouseEvent event );

    /**
     * Handles a MouseEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean mouseExited( MouseEvent event );

    /**
     * Handles a MouseEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean mousePressed( MouseEvent event );

    /**
     * Handles a MouseEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean mouseReleased( MouseEvent event );
}
