package com.zalnono.openviz2.interactor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Concrete subclass of InputMapperBase for mapping keyboard events into 
 * abstract KeyInputEvent objects.
 */
public class KeyInputMapper extends InputMapperBase
    implements KeyListener
{
    /**
     * Construct a KeyInputMapper.
     */
    public KeyInputMapper()
    {
        // set the name
        setName("KeyInputDevice");
    }

    /**
     * Route key press info into appropriate KeyInputEvent and sends event to 
     * registered interactors.
     */
    public void keyPressed(KeyEvent event)
    {
        // create the corresponding KeyInputEvent
        KeyInputEvent ev = new KeyInputEvent(this,
                                             event.getWhen(),
                                             KeyInputEvent.PRESS_EVENT,
                                             event.getKeyCode());
        
        // Modifiers are set before dispatch so trigger matching in the handlers sees them.
        ev.setModifiers(_mapModifiers(event));
        _generateInputEvent(ev);
    }

    /**
     * Route key release info into appropriate KeyInputEvent and sends event to 
     * registered interactors.
     */
    public void keyReleased(KeyEvent event)
    {
        // create the corresponding KeyInputEvent
        KeyInputEvent ev = new KeyInputEvent(this,
                                             event.getWhen(),
                                             KeyInputEvent.RELEASE_EVENT,
                                             event.getKeyCode());
        
        ev.setModifiers(_mapModifiers(event));
        _generateInputEvent(ev);
    }

    /**
     * Route key typed info into appropriate KeyInputEvent and sends event to 
     * registered interactors.
     */
    public void keyTyped(KeyEvent event)
    {
        // create the corresponding KeyInputEvent
        KeyInputEvent ev = new KeyInputEvent(this,
                                             event.getWhen(),
                                             KeyInputEvent.TYPED_EVENT,
                                             event.getKeyChar());
        
        // Typed events carry no AWT key code, so the typed character is passed on instead.
        ev.setModifiers(_mapModifiers(event));
        _generateInputEvent(ev);
    }

}
