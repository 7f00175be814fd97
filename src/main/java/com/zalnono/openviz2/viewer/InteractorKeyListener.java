package com.zalnono.openviz2.viewer;

import java.awt.event.KeyEvent;
import java.util.EventListener;

/**
 * The keyboard interface.
 */
public interface InteractorKeyListener extends EventListener
{

    /**
     * Handles a KeyEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean keyPressed( KeyEvent event );

    /**
     * Handles a KeyEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean keyReleased( KeyEvent event );

    /**
     * Handles a KeyEvent.
     *
     * @param event     The event.
     * @return Returns handled status.
     */
    public boolean keyTyped( KeyEvent event );

}
