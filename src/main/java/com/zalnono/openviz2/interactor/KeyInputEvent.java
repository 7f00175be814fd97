package com.zalnono.openviz2.interactor;

/**
 * Concrete subclass of InputEventBase for key events.
 */
public class KeyInputEvent extends InputEventBase 
{
    /**
     * Stored but has no getter in this class.
     */
    private long _when;
    private int _type;
    private int _code;

    // Key event types.
    /** key press transition **/
    public final static int PRESS_EVENT = 1;
    /** key release transition **/
    public final static int RELEASE_EVENT = 2;
    /** key typed transition **/
    public final static int TYPED_EVENT = 4;
    /** any key transition **/
    public final static int ANY_EVENT = -1;
    
    /**
     * Create a new key event.
     * @param source Object that is the originator of the event.
     * @param when time of the key event in ms.
     * @param type type of key event (KeyInputEvent.PRESS_EVENT, etc.)
     * @param code key code
     */
    public KeyInputEvent(Object source, long when, int type, int code)
    {
        // The event type is not validated; a value outside the constants is simply never
        // dispatched by KeyInputHandler.
        super(source);
        _when = when;
        _type = type;
        _code = code;
    }

    /**
     * Gets the type of this key event.
     */
    public int getType() { return _type; }

    /**
     * Gets the virtual key code of this key event.
     */
    public int getKeyCode() { return _code; }

    /**
     * Gets the character value of this key event.
     */
    public char getKeyChar() { return (char)_code; }

}
