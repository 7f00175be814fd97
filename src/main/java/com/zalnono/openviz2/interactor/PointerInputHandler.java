/*
 * Passes pointer events to overridable per-type callbacks, each of which returns false by default,
 * after screening them. Nothing passes while the handler is disabled, and press and click events
 * must also fall inside the viewport when one is set. Unless trigger processing is off, a
 * registered trigger must also match, and its param is handed to the callback; otherwise param is
 * null. Triggers sit in a counted list keyed by buttons, modifiers, event mask and param, and the
 * first match in adding order wins.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;

import java.util.Enumeration;
import java.util.Vector;

public
class PointerInputHandler
	extends InputHandlerBase
{
	public PointerInputHandler()
	{ 
		super(); 
		// Triggers are required by default; with processing off, every enabled pointer event
		// reaches its callback.
		_processTriggers = true;
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	public access
	///////////////////////////////////////////////////////////////////////////

	public void setProcessTriggers(boolean process)
	{
		_processTriggers = process;
	}
	
	public boolean getProcessTriggers()
	{
		return _processTriggers;
	}
	

	public boolean processInputEvent(InputEventBase e)
	{
		if(!getEnabled())
			return false;

		boolean handled = false;
		if (e instanceof PointerInputEvent)
		{
			PointerInputEvent pe = (PointerInputEvent)e;

			if(pe.getType() == PointerInputEvent.PRESS_EVENT
				|| pe.getType() == PointerInputEvent.CLICK_EVENT)
			{
				// Only press and click are screened, so a release, drag or move outside the
				// viewport still passes. Edges are inclusive: origin 10 and width 100 accept x 110
				// and reject 111. An unmanaged viewport, or one without bounds, drops the press or
				// click.
				IManageableComponentSceneNode vp = getViewport();
				if(vp != null)
				{
					if(vp.isManaged() == false)
						return false;
					ViewportBounds bounds = vp.getBounds();
					if(bounds == null)
						return false;

					int x = pe.getX();
					int y = pe.getY();
					Viewport viewport = new Viewport(bounds,
						(float)getScreenResolution());

					if ((x < viewport.getOriginX()) 
						|| (x > viewport.getOriginX() + viewport.getWidth()))
						return false;
					if ((y < viewport.getOriginY()) 
						|| (y > viewport.getOriginY() + viewport.getHeight()))
						return false;
				}
			}

			Object param = null;
			if (_processTriggers)
			{
				// With no matching trigger the callback is not called and false is returned.
				PointerTrigger trigger = _findTriggerForEvent(pe);
				if (trigger == null)
					return false;
				else
					param = trigger.param;
			}
			// DOUBLECLICK_EVENT is dispatched to pointerDoubleClick.
			switch (pe.getType())
			{
				case PointerInputEvent.PRESS_EVENT:
					handled = pointerPress(pe, param);
				break;

				case PointerInputEvent.RELEASE_EVENT:
					handled = pointerRelease(pe, param);
				break;

				case PointerInputEvent.CLICK_EVENT:
					handled = pointerClick(pe, param);
				break;

				case PointerInputEvent.ENTER_EVENT:
					handled = pointerEnter(pe, param);
				break;

				case PointerInputEvent.EXIT_EVENT:
					handled = pointerExit(pe, param);
				break;

				case PointerInputEvent.MOVE_EVENT:
					handled = pointerMove(pe, param);
				break;

				case PointerInputEvent.DRAG_EVENT:
					handled = pointerDrag(pe, param);
				break;

				case PointerInputEvent.DOUBLECLICK_EVENT:
					handled = pointerDoubleClick(pe, param);
				break;
			}
		}
		// A type with no case, or an event that is not a pointer event, returns false.
		return handled;
	}
	
	public boolean pointerPress(PointerInputEvent e, Object param)     
		{ return false; }
	public boolean pointerRelease(PointerInputEvent e, Object param)   
		{ return false; }
	public boolean pointerClick(PointerInputEvent e, Object param)     
		{ return false; }
	public boolean pointerEnter(PointerInputEvent e, Object param)     
		{ return false; }
	public boolean pointerExit(PointerInputEvent e, Object param)      
		{ return false; }
	public boolean pointerDrag(PointerInputEvent e, Object param)      
		{ return false; }
	public boolean pointerMove(PointerInputEvent e, Object param)      
		{ return false; }
	public boolean pointerDoubleClick(PointerInputEvent e,Object param)
		{ return false; }

	//-----------------------------------------------------------------------

	public void addTrigger(int buttons,int modifiers,int eventTypes,Object param)
	{   
		// The same buttons, modifiers, event mask and param (by identity) raise the count instead
		// of adding a duplicate. Adding twice and removing once therefore leaves the trigger
		// active.
		PointerTrigger trigger=lookupTrigger(buttons,modifiers,eventTypes,param);
		if(trigger == null)
		{
			trigger = new PointerTrigger();
			trigger.buttons   = buttons;
			trigger.modifiers = modifiers;
			trigger.event     = eventTypes;
			trigger.param     = param;
			trigger.count     = 1;
			_triggers.addElement(trigger);
		}
		else
			trigger.count++;
	}

	//-----------------------------------------------------------------------
	
	public void removeAllTriggers()
	{
		// Drops every trigger at once, regardless of its count.
		_triggers.removeAllElements();
	}
	
	//-----------------------------------------------------------------------

	public void removeTrigger(int buttons,int modifiers,int eventTypes,Object param)
	{   
		// Removing an unknown trigger does nothing; an entry goes only when its count reaches
		// zero.
		PointerTrigger trigger=lookupTrigger(buttons,modifiers,eventTypes,param);
		if(trigger != null)
		{
			trigger.count--;
			if (trigger.count <= 0)
				_triggers.removeElement(trigger);
		}
	}

	//-----------------------------------------------------------------------

	protected PointerTrigger lookupTrigger(int buttons,int modifiers,
		int eventTypes,Object param)
	{   
		// Requires an exact match on all four fields, unlike the mask tests in
		// _findTriggerForEvent; param uses reference equality.
		Enumeration e=_triggers.elements();
		PointerTrigger trigger;
		while (e.hasMoreElements())
		{
			trigger = (PointerTrigger)e.nextElement();
			if (trigger.buttons == buttons 
				&& trigger.modifiers == modifiers
				&& trigger.event == eventTypes 
				&& trigger.param == param)
				return trigger;
		}
		return null;
	}

	//-----------------------------------------------------------------------

	protected PointerTrigger _findTriggerForEvent(PointerInputEvent pe)
	{
		// Map the event's button bits to a trigger button mask
		int buttonMask = 0;
		// Modifier bits 1, 2 and 4 map to the same button bits, and with none set, button 1 is
		// assumed. Bits 8, 16 and 32 map to key bits 1, 2 and 4. For modifiers 9 this gives button
		// mask 1 and key mask 1.
		int modifiers = pe.getModifiers();
		if ((modifiers & 1) != 0)
			buttonMask |= 1;
		if ((modifiers & 2) != 0)
			buttonMask |= 2;
		if ((modifiers & 4) != 0)
			buttonMask |= 4;
		if (buttonMask == 0)
			buttonMask |= 1;

		// Map the event's key bits to a trigger modifier mask
		int keyMask = 0;
		if ((modifiers & 8) != 0)
			keyMask |= 1;
		if ((modifiers & 0x10) != 0)
			keyMask |= 2;
		if ((modifiers & 0x20) != 0)
			keyMask |= 4;

		Enumeration e = _triggers.elements();
		while (e.hasMoreElements())
		{
			PointerTrigger trigger = (PointerTrigger)e.nextElement();
			// A trigger matches when its event mask shares a bit with the event type and its
			// buttons share a bit with the button mask. Its modifiers must also equal the key mask
			// exactly or be -1, which accepts any keys; for key mask 1, a trigger with modifiers 0
			// fails.
			if ((trigger.event & pe.getType()) != 0 && 
				(buttonMask & trigger.buttons) != 0)
			{
				if(keyMask == trigger.modifiers || trigger.modifiers == -1)
				{
					return trigger;   
				}
			}
		}
		return null;
	}

	//-----------------------------------------------------------------------

protected class PointerTrigger
	{
		/**
		 * count tracks how many addTrigger calls share this entry; removeTrigger drops the entry
		 * when it reaches zero.
		 */
		public PointerTrigger() { count = 0; }
		public int buttons;		// A bit mask of buttons 
		public int modifiers;	// Keyboard modifiers 	
		public int event;			// A mask of PointerInputEvent types to consider
		public int count;			// Used to remove triggers
		public Object param;		// application-defined data
	};


	///////////////////////////////////////////////////////////////////////////
	//	private
	///////////////////////////////////////////////////////////////////////////

	private boolean _processTriggers;
	/**
	 * Searched in insertion order, so an earlier trigger shadows later ones that also match.
	 */
	private Vector _triggers = new Vector();
}
