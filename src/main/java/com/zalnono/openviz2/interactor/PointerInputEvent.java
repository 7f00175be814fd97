/*
 * Holds one pointer event's time, type, position and click count, with modifiers set separately
 * through InputEventBase.
 */
package com.zalnono.openviz2.interactor;

public class PointerInputEvent extends InputEventBase
{
	public PointerInputEvent(Object source,long when,int type,int x,int y,
		int clickCount)
	{
	   super(source);

		_when			= when;
		_type			= type;
		_x				= x;
		_y				= y;
		_clickCount = clickCount;
	}

	/**
	 * Accessors are package-private, so only this package reads these fields.
	 */
	long getWhen() 
	{ 
		return _when; 
	}

	int getType() 
	{ 
		return _type; 
	}

	int getX() 
	{ 
		return _x; 
	}

	int getY() 
	{ 
		return _y; 
	}

	int getClickCount() 
	{ 
		return _clickCount; 
	}

	//-----------------------------------------------------------------------

	public static final int PRESS_EVENT    	= 1;
	/**
	 * Each type is its own bit, so a trigger's event field can combine several; for example
	 * PRESS_EVENT | CLICK_EVENT = 5 matches both.
	 */
	public static final int RELEASE_EVENT  	= 2;
	public static final int CLICK_EVENT    	= 4;
	public static final int ENTER_EVENT    	= 8;
	public static final int EXIT_EVENT     	= 16;
	public static final int MOVE_EVENT     	= 32;
	public static final int DRAG_EVENT     	= 64;
	public static final int DOUBLECLICK_EVENT= 128;
	/**
	 * All bits are set, so ANDed with any nonzero trigger mask it is nonzero and matches every
	 * trigger type.
	 */
	public static final int ANY_EVENT      	= -1;

	//-----------------------------------------------------------------------

	private long 	_when;
	private int 	_type;
	private int 	_x;
	private int 	_y;
	private int 	_clickCount;
}
