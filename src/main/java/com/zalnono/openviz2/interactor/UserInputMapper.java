package com.zalnono.openviz2.interactor;

/** 
 * UserInputMapper is an input mapping subclass that assists in the generation of an interactor's
 * input events.
 */
public class UserInputMapper extends InputMapperBase {

	////////////////////////////////////////////////////////////////////////////////
	// Public Constants

	// Mask definition constants used when processing input events

	public static final int NONE_MASK	= 0;
	/**
	 * Buttons take bits 0 to 2 and keyboard modifiers bits 3 to 6, so both fit in one combined
	 * mask without overlap.
	 */
	public static final int BUTTON1_MASK 	= 1<<0;
	public static final int BUTTON2_MASK 	= 1<<1;
	public static final int BUTTON3_MASK 	= 1<<2;
	public static final int SHIFT_MASK   	= 1<<3;
	public static final int CTRL_MASK   	= 1<<4;
	public static final int ALT_MASK   		= 1<<5;
	public static final int META_MASK   	= 1<<6;

		
	////////////////////////////////////////////////////////////////////////////////
	// Methods

	/**
	 * Constructs a UserInputMapper instance.
	 */
	public UserInputMapper()
	{
		// This name identifies the mapper as the user input device.
		setName("UserInputDevice");
		
	}

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @param clicks the number of clicks associated with the mouse click	 
	 *
	 * @see #pointerReleased
	 * @see #pointerEntered
	 * @see #pointerExited
	 * @see #pointerMoved
	 */
    public void pointerClicked(int buttonMask, int modifierMask, int x, int y, int clicks)
    {
    	// Event type 4 marks a click; clicks passes the caller's count, unlike the other pointer
    	// events, which pass 0.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 4, x, y, clicks);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerReleased
	 * @see #pointerEntered
	 * @see #pointerExited
	 * @see #pointerMoved
	 */
    public void pointerDoubleClicked(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 128 marks a double click, so the click count is fixed at 2 whatever the
    	// caller saw.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 128, x, y, 2);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerReleased
	 * @see #pointerExited
	 * @see #pointerMoved
	 */
	public void pointerEntered(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 8 marks the pointer entering; no clicks are attached.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 8, x, y, 0);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerReleased
	 * @see #pointerEntered
	 * @see #pointerMoved
	 */
	public void pointerExited(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 16 marks the pointer leaving.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 16, x, y, 0);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerReleased
	 * @see #pointerEntered
	 * @see #pointerDragged
	 */
	public void pointerMoved(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 32 marks a move with no drag.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 32, x, y, 0);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerReleased
	 * @see #pointerEntered
	 * @see #pointerMoved
	 */
	public void pointerDragged(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 64 marks a drag, so a trigger can tell it apart from a plain move by type as
    	// well as by button bits.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 64, x, y, 0);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerReleased
	 * @see #pointerEntered
	 * @see #pointerMoved
	 */
    public void pointerPressed(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 1 marks a press; the modifiers must carry the pressed button for a button
    	// trigger to match.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 1, x, y, 0);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a PointerInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param buttonMask  the mask associated with the pointer button swhere the value
	 * 		of each bit, starting at bit 0, indicates a button that is pressed (value of 1)
	 * 		or released (value of 0).
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param x the x pixel coordinate of the event	 
	 *
	 * @param y the y pixel coordinate of the event	 
	 *
	 * @see #pointerClicked 
	 * @see #pointerPressed
	 * @see #pointerEntered
	 * @see #pointerMoved
	 */
    public void pointerReleased(int buttonMask, int modifierMask, int x, int y)
    {
    	// Event type 2 marks a release.
    	InputEventBase event = new PointerInputEvent(this, System.currentTimeMillis(), 2, x, y, 0);
    	event.setModifiers(_mapModifiers(buttonMask, modifierMask));
    	_generateInputEvent(event);
    }

	/**
	 * Creates a KeyInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 * 		(value of 1) or released (value of 0).
	 *
	 * @param keyCode  the keycode associated with the specific key that triggered the event
	 *
	 * @see #keyReleased 
	 * @see #keyTyped
	 */
	public void keyPressed(int modifierMask, int keyCode)
	{
    	// Key events carry no button state, so NONE_MASK is passed and only the keyboard bits
    	// survive. Type 1 marks a key press.
    	InputEventBase event = new KeyInputEvent(this, System.currentTimeMillis(), 1, keyCode);
		event.setModifiers(_mapModifiers(NONE_MASK, modifierMask));
		_generateInputEvent(event);
	}

	/**
	 * Creates a KeyInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 *		(value of 1) or released (value of 0).
	 *
	 * @param keyCode  the keycode associated with the specific key that triggered the event
	 *
	 * @see #keyPressed 
	 * @see #keyTyped
	 */
	public void keyReleased(int modifierMask, int keyCode)
	{
		// Type 2 marks a key release.
		InputEventBase event = new KeyInputEvent(this, System.currentTimeMillis(), 2, keyCode);
		event.setModifiers(_mapModifiers(NONE_MASK, modifierMask));
		_generateInputEvent(event);
	}

	/**
	 * Creates a KeyInputEvent to represent the event that just occurred 
	 * and associates it with an InputEventTrigger in the current InputTriggerList.
	 * If an InputEventTrigger is found to match this event the InputEventTrigger
	 * will be added to the triggeredEntry list.
	 *
	 * @param modifierMask  the mask associated with keyboard modifier buttons where the 
	 *		value of each bit, starting at bit 0, indicates a modifier that is pressed 
	 *		(value of 1) or released (value of 0).
	 *
	 * @param keyCode  the keycode associated with the specific key that triggered the event
	 *
	 * @see #keyPressed 
	 * @see #keyReleased
	 */
	public void keyTyped(int modifierMask, int keyCode)
	{
		// Type 4 marks a typed key.
		InputEventBase event = new KeyInputEvent(this, System.currentTimeMillis(), 4, keyCode);
		event.setModifiers(_mapModifiers(NONE_MASK, modifierMask));
		_generateInputEvent(event);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Protected Methods

	/**
	 * Combines the pointer button mask and the keyboard modifier mask into the
	 * single modifier mask used by input events. This is required for instance
	 * when matching an InputEventTrigger to an InputEvent being processed. 
	 *
	 * @param buttonMask  the mask associated with the pointer button 
	 * @param modifierMask  the mask associated with the keyboard modifiers 
	 *
	 * @return  the combined modifier mask
	 */
	protected int _mapModifiers(int buttonMask, int modifierMask)
	{
		// Only the known bits are copied. For example, buttonMask 0x9 and modifierMask 0x18 give
		// 0x19: SHIFT_MASK is dropped from the button mask and BUTTON1_MASK from the modifier
		// mask, because each mask is tested only for its own bits.
		int mask;
				
		mask = 0;

        //Button mask
        
        if((buttonMask & BUTTON1_MASK)   != 0) mask |= BUTTON1_MASK;
		if((buttonMask & BUTTON2_MASK)   != 0) mask |= BUTTON2_MASK;
		if((buttonMask & BUTTON3_MASK)   != 0) mask |= BUTTON3_MASK;
		               
        //Keyboard modifiers
        
        if((modifierMask & SHIFT_MASK)     != 0) mask |= SHIFT_MASK;
        if((modifierMask & CTRL_MASK)      != 0) mask |= CTRL_MASK;
        if((modifierMask & ALT_MASK)       != 0) mask |= ALT_MASK;
        if((modifierMask & META_MASK)      != 0) mask |= META_MASK;
        
		return mask;
	}

}
