package com.zalnono.openviz2.interactor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Concrete subclass of InputHandlerBase for managing KeyInputEvents.
 */
public class KeyInputHandler extends InputHandlerBase
{
    /**
     * When true, events without a matching trigger are dropped; when false, every key event is
     * dispatched with a null param.
     */
    private boolean _processTriggers = true;

    /**
     * Set state of trigger processing.
     * @param process whether or not trigger processing is enabled.
     */
    public void setProcessTriggers(boolean process)
    { _processTriggers = process; }

    /**
     * Get state of trigger processing.
     */
    public boolean getProcessTriggers()
    { return _processTriggers; }

    // collection of KeyTriggers
    private Vector _triggers = new Vector();
    
    /**
     * Returns false without dispatching when the handler is disabled, the event is not a key
     * event, no trigger matches, or the type is unknown.
     */
    public boolean processInputEvent(InputEventBase inputEvent)
    {
        if (!getEnabled())
            return false;

        if (inputEvent instanceof KeyInputEvent)
        {
            KeyInputEvent event = (KeyInputEvent)inputEvent;
            KeyTrigger trigger = null;
            Object param = null;

            // if trigger processing enabled...
            if (_processTriggers)
            {
                // do we have an appropriate trigger for this event?
                trigger = _findTriggerForEvent(event);
                // Only the first matching trigger is used, so triggers added earlier take
                // precedence.
                if (trigger == null) return false;
                param = trigger.param;
            }
            
            // process appropriate input event type.
            switch (event.getType())
            {
                case KeyInputEvent.PRESS_EVENT:
                    return keyPress(event, param);

                case KeyInputEvent.RELEASE_EVENT:
                    return keyRelease(event, param);

                case KeyInputEvent.TYPED_EVENT:
                    return keyTyped(event, param);
            }
            
        }
        // Reached for unrecognised event types too, which are never dispatched.
        return false;
    }


    /**
     * Called for key pressed.
     * @param event KeyInputEvent for this key event.
     * @param param param from corresponding trigger if any.
     * @see #addTrigger
     **/
    public boolean keyPress(KeyInputEvent event, Object param)
    { return false; /* do nothing */ }
    
    /**
     * Called for key release.
     * @param event KeyInputEvent for this key event.
     * @param param param from corresponding trigger if any.
     * @see #addTrigger
     **/
    public boolean keyRelease(KeyInputEvent event, Object param)
    { return false; /* do nothing */ }
    
    /**
     * Called for key typed events.
     * @param event KeyInputEvent for this key event.
     * @param param param from corresponding trigger if any.
     * @see #addTrigger
     **/
    public boolean keyTyped(KeyInputEvent event, Object param)
    { return false; /* do nothing */ }
    
    /**
     * Add a key trigger.
     * @param keyCode virtual key code to match.
     * @param keyModifiers key modifiers (ModifierKeysEnum.SHIFT, etc.)
     * @param keyEvent action that triggers this event.
     *    (KeyInputEvent.PRESS_EVENT, etc.)
     * @param param parameter to be passed to appropriate key...() function.
     */
    public void addTrigger(int keyCode, int keyModifiers, int keyEvent, 
			   Object param)
    {
        // create a new trigger and set parameters.
        KeyTrigger trigger = new KeyTrigger();
        // Duplicate triggers are not rejected; identical entries accumulate and each needs its own
        // removeTrigger call.
        trigger.code = keyCode;
        trigger.modifiers = keyModifiers;
        trigger.event = keyEvent;
        trigger.param = param;
        
        // insert the trigger in the list.
        _triggers.addElement(trigger);
    }
    
    /**
     * Remove all triggers from the input handler.
     **/
    public void removeAllTriggers()
    { _triggers.removeAllElements(); }
    
    /**
     * Remove a specific trigger.
     * @param keyCode virtual key code to match.
     * @param keyModifiers key modifiers (ModifierKeysEnum.SHIFT, etc.)
     * @param keyEvent action that triggers this event.
     *    (KeyInputEvent.PRESS_EVENT, etc.)
     * @param param parameter to be passed to appropriate key...() function.
     */
    public void removeTrigger(int keyCode, int keyModifiers, 
			      int keyEvent, Object param)
    {
        // iterate through trigger list
        Enumeration list = _triggers.elements();
        // Returning right after the removal keeps the enumeration from being advanced over a
        // modified Vector, and removes only one duplicate.
        while (list.hasMoreElements())
        {
            KeyTrigger trigger = (KeyTrigger)list.nextElement();
            
            // exact match for this trigger?
            if ((trigger.code == keyCode) &&
                (trigger.modifiers == keyModifiers) &&
                (trigger.event == keyEvent) &&
                (trigger.param == param))
            {
                // remove the trigger
                _triggers.removeElement(trigger);
                return;
            }
        }
    }

    // return matching KeyTrigger for given event
    // or null if no trigger matches.
    protected KeyTrigger _findTriggerForEvent(KeyInputEvent event)
    {
        int matchModifiers = 0;
	int modifiers = event.getModifiers();

        // get "our" enumeration of key modifiers from the event's modifier bits
	if ((modifiers & 8) != 0)
	    matchModifiers |= ModifierKeysEnum.SHIFT;
	if ((modifiers & 0x10) != 0)
	    matchModifiers |= ModifierKeysEnum.CONTROL;
	if ((modifiers & 0x20) != 0)
	    matchModifiers |= ModifierKeysEnum.ALT;

        // iterate through trigger list
        Enumeration list = _triggers.elements();
        while (list.hasMoreElements())
        {
            KeyTrigger trigger = (KeyTrigger)list.nextElement();
            
            // does this trigger match the current key event.
            if ((event.getKeyCode() == trigger.code) &&
		 ((trigger.event & event.getType()) != 0) &&
                 ((matchModifiers == trigger.modifiers) ||
                  (trigger.modifiers == ModifierKeysEnum.IGNORE)))
            {
                return trigger;
            }
        }
        
        // no trigger matches this event
        return null;
    }

    // Class used to store data describing a particular trigger
    private class KeyTrigger
    {
        public int code;          // virtual key code
        public int modifiers;     // what modifiers need to be present
        public int event;         // event that triggers this trigger
        public Object param;      // param associated with this trigger

        // constructor
        public KeyTrigger()
        {
        }        
    }

}
