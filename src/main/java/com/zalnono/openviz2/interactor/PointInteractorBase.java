/*
 * Turns pointer press, drag and release events into mouseDown, click and doubleClick calls on a
 * subclass, each with the param of the trigger that matched. A trigger added here is stored in the
 * PointHandler table. It is also mirrored as press, release and drag triggers on the hidden
 * handler, which is the only handler this class puts in the input chain and which forwards those
 * events to mousePressed, mouseDragged and mouseReleased. Those methods share a button-down flag,
 * a copy of the starting press and a timer. A second press within the double-click time gives
 * doubleClick, a release gives click at once or when the timer expires, and dragging past the
 * threshold cancels the click.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public abstract class PointInteractorBase extends MouseInteractorBase
	implements ActionListener
{
	/**
	 * Field initializers have already run, so the timer gets the default double-click time of 500.
	 * Only the hidden handler joins the input chain; the point handler is a trigger table that the
	 * mouse methods query. It reaches _hiddenHandler only when a trigger is added, by which point
	 * both exist.
	 */
	public PointInteractorBase(String name)
	{
		super(name);
		_timer = new Timer(_doubleClickTime,this);
		_pointHandler = new PointHandler();
		_hiddenHandler = new HiddenHandler();

		addInputHandler(_hiddenHandler);
	}

	
	///////////////////////////////////////////////////////////////////////////
	//	public access
	///////////////////////////////////////////////////////////////////////////

	public void addTrigger(int buttons, int modifiers,
		com.zalnono.openviz2.fw.util.Enum eventType, Object param)
	{
		// An event type other than the three listed leaves -1, which PointHandler.addTrigger
		// rejects, so no trigger of that kind is added.
		int intEvent = -1;

		if(eventType == PointEventTypeEnum.CLICK)
			intEvent = PointerInputEvent.CLICK_EVENT;

		else if(eventType == PointEventTypeEnum.DOUBLE_CLICK)
			intEvent = PointerInputEvent.DOUBLECLICK_EVENT;

		else if(eventType == PointEventTypeEnum.MOUSE_DOWN)
			intEvent = PointerInputEvent.PRESS_EVENT;

		_pointHandler.addTrigger(buttons,modifiers,intEvent,param);
	}

	//-----------------------------------------------------------------------

	public void removeAllTriggers()
	{
		// Clears the PointHandler table, so no press, click or double-click callback can match
		// until triggers are added again.
		_pointHandler.removeAllTriggers();
	}

	//-----------------------------------------------------------------------

	public void removeTrigger(int buttons, int modifiers,
		com.zalnono.openviz2.fw.util.Enum eventType, Object param)
	{
		// The type is mapped as in addTrigger; the result and param must equal those used when
		// adding, and param is compared by identity.
		int intEvent = -1;

		if(eventType == PointEventTypeEnum.CLICK)
			intEvent = PointerInputEvent.CLICK_EVENT;

		else if(eventType == PointEventTypeEnum.DOUBLE_CLICK)
			intEvent = PointerInputEvent.DOUBLECLICK_EVENT;

		else if(eventType == PointEventTypeEnum.MOUSE_DOWN)
			intEvent = PointerInputEvent.PRESS_EVENT;

		_pointHandler.removeTrigger(buttons,modifiers,intEvent,param);
	}

	//-----------------------------------------------------------------------

	public void actionPerformed(ActionEvent e)
	{
		// Action events from any other source are ignored.
		if(e.getSource() != _timer)
			return;

		_timerIsActive = false;

		// A release arrived while the timer ran and no later press cleared the flag, so the
		// deferred click is reported now, at the starting press position.
		if(_clickOccurred)
		{
			_clickOccurred = false;
			if(_buttonIsDown == false)
			{
				PointerInputHandler.PointerTrigger trigger = 
					_pointHandler._findTriggerForEvent(_startEvent, 
					PointerInputEvent.CLICK_EVENT);
				if (trigger != null)
				{
					click(_startEvent.getX(),_startEvent.getY(), trigger.param);
				}
			}
		}
		// Leaves the timer stopped until the next press that starts it.
		_timer.stop();
	}

	//-----------------------------------------------------------------------

	public boolean mousePressed(PointerInputEvent event)
	{
		// Every path returns false, so the hidden handler never reports a press as handled.
		if(getEnabled() == false)
			return false;

		// A second press while one is still counted as down is ignored.
		if(_buttonIsDown)
			return false;

		int x = event.getX();
		int y = event.getY();
		long time = event.getWhen();

		// Check if the mouse press is outside of the viewport.  
		if(_viewportSceneNode != null)
		{
			// A press is ignored when the viewport node is unmanaged, has no bounds, or the point
			// lies outside. The edges are inclusive: with origin 10 and width 100, x of 110 passes
			// and 111 does not.
			if(_viewportSceneNode.isManaged() == false)
				return false;
			ViewportBounds bounds = _viewportSceneNode.getBounds();
			if(bounds == null)
				return false;
			Viewport viewport = new Viewport(bounds, _viewer.getResolution());
			if ((x < viewport.getOriginX()) 
				|| (x > viewport.getOriginX() + viewport.getWidth()))
				return false;
			if ((y < viewport.getOriginY()) 
				|| (y > viewport.getOriginY() + viewport.getHeight()))
				return false;
		}

		// A new press discards any click still waiting on the timer, so a delayed first click is
		// not reported when a double click follows.
		_clickOccurred = false;

		if(_timerIsActive)
		{
			_timerIsActive = false;
			_timer.stop();
		}

		// ANY_EVENT is -1, so any trigger whose buttons and modifiers fit will pass; a press that
		// fits none leaves all state untouched.
		PointerInputHandler.PointerTrigger trigger = 
			_pointHandler._findTriggerForEvent(event,PointerInputEvent.ANY_EVENT);

		if (trigger == null)
			return false;

		// From here the press counts as down until release, a drag past the threshold, or a double
		// click.
		_buttonIsDown = true;

		// Check for double click

		if (_startEvent != null && 
			(time - _startEvent.getWhen()) <= _doubleClickTime)
		{
			// Call doubleClick

			_buttonIsDown = false;

			// The button has been marked up, so the coming release gives neither mouseUp nor
			// click. _startEvent is kept, so the window is measured from the earlier press: with a
			// time of 500, presses at 1000 and 1400 give a double click.
			trigger = _pointHandler._findTriggerForEvent(event, 
				PointerInputEvent.DOUBLECLICK_EVENT);

			if (trigger != null)
				doubleClick(x, y, trigger.param);	
		}
		else
		{
			// Save the initial event

			_startEvent = new PointerInputEvent(event.getSource(), 
				event.getWhen(), PointerInputEvent.PRESS_EVENT,
				event.getX(), event.getY(), event.getClickCount());

			// The copy is typed as a press and keeps the modifiers, so later lookups in
			// mouseReleased and actionPerformed match the same buttons and keys.
			_startEvent.setModifiers(event.getModifiers());

			// Check if click processing should be delayed

			if(_delayClick)
			{
				// With click delay on, the timer runs for the double-click time; a release before
				// it fires records the click instead of reporting it.
				_timer.start();
				_timerIsActive = true;
			}

			// Call mouseDown

			trigger = _pointHandler._findTriggerForEvent(event, 
				PointerInputEvent.PRESS_EVENT);

			if (trigger != null)
			mouseDown(x, y, trigger.param);
		} 

		return false;
	}

	//-----------------------------------------------------------------------

	public boolean mouseReleased(PointerInputEvent event)
	{
		// Ignored when the press was not counted, was cancelled by a drag, or completed a double
		// click.
		if(_buttonIsDown == false)
			return false;

		_buttonIsDown = false;

		PointerInputHandler.PointerTrigger trigger = _pointHandler._findTriggerForEvent(event, 
			PointerInputEvent.RELEASE_EVENT);

		if (trigger != null)
			mouseUp(event.getX(), event.getY(), trigger.param);

		// While the timer runs the click is only recorded; actionPerformed reports it if no second
		// press comes first.
		if(_timerIsActive)
			_clickOccurred = true;

		else
		{
			// Without a delay the click fires on release, reported at the press position rather
			// than the release position.
			trigger = _pointHandler._findTriggerForEvent(event, 
				PointerInputEvent.CLICK_EVENT);

			if (trigger != null)
				click(_startEvent.getX(),_startEvent.getY(), trigger.param);
		}

		return false;
	}

	//-----------------------------------------------------------------------

	public boolean mouseDragged(PointerInputEvent event)
	{
		if(!_buttonIsDown)
			return false;

		int x = event.getX();
		int y = event.getY();

		// Movement beyond the threshold on either axis cancels the click. With threshold 3 and a
		// press at (10,10), a drag to (14,10) cancels it and (13,10) does not. After that the
		// release is ignored, and a running timer finds no click to report.
		if(Math.abs(x - _startEvent.getX()) > _dragThreshold
			|| Math.abs(y - _startEvent.getY()) > _dragThreshold)
			_buttonIsDown = false;

		return false;
	}
	
	public boolean mouseMoved(MouseEvent event)
	{ 
		return true;	
	}	

	//-----------------------------------------------------------------------

	abstract public boolean mouseDown(double x, double y, Object param);

	//-----------------------------------------------------------------------

	abstract public boolean mouseUp(double x, double y, Object param);

	//-----------------------------------------------------------------------

	abstract public boolean click(double x, double y, Object param);

	//-----------------------------------------------------------------------

	abstract public boolean doubleClick(double x, double y, Object param);

	//-----------------------------------------------------------------------

	public void setDragThreshold(int threshold)
	{
		// Uses event coordinate units and a strict greater-than test on each axis.
		_dragThreshold = threshold;
	}

	//-----------------------------------------------------------------------

	public int getDragThreshold()
	{
		return(_dragThreshold);
	}

	//-----------------------------------------------------------------------

	public boolean getDelayClick()
	{
		return _delayClick;
	}

	//-----------------------------------------------------------------------

	public void setDelayClick(boolean b)
	{
		_delayClick = b;
	}

	//-----------------------------------------------------------------------

	public int getDoubleClickTime()
	{
		return _doubleClickTime;
	}

	//-----------------------------------------------------------------------

	public void setDoubleClickTime(int time)
	{
		// Keeps the double-click window and the timer delay equal, since both the double-click
		// test and the delayed click rely on this time.
		_doubleClickTime = time;
		_timer.setDelay(time);
	}


	///////////////////////////////////////////////////////////////////////////
	//	protected
	///////////////////////////////////////////////////////////////////////////

	protected boolean _buttonIsDown;

	/**
	 * When true, a click waits out the double-click time, so the first press of a double click
	 * reports no click.
	 */
	protected boolean _delayClick;

	protected int _doubleClickTime = 500;

	protected Timer _timer;

	/**
	 * True from the press that started the timer until it fires or a later press stops it.
	 */
	protected boolean _timerIsActive;

	/**
	 * Set by a release while the timer runs; cleared by actionPerformed and by the next press.
	 */
	protected boolean _clickOccurred;

	/**
	 * Copy of the press that began the current sequence; null until the first matched press, and
	 * used for click position and double-click timing.
	 */
	protected PointerInputEvent _startEvent;

	//-----------------------------------------------------------------------

	protected class PointHandler extends PointerInputHandler
	{
		/**
		 * Only double-click, click and press types are stored. Each one also registers press,
		 * release and drag triggers on the hidden handler with the same buttons, modifiers and
		 * param, so raw events reach it. Because triggers are counted, two types sharing those
		 * values share hidden triggers with a count of 2.
		 */
		public void addTrigger(int buttons, int modifiers, int eventType, Object param)
		{
			if(eventType != PointerInputEvent.DOUBLECLICK_EVENT
				&& eventType != PointerInputEvent.CLICK_EVENT
				&& eventType != PointerInputEvent.PRESS_EVENT)
				return;

			_hiddenHandler.addTrigger(buttons,modifiers,
				PointerInputEvent.PRESS_EVENT,param);

			_hiddenHandler.addTrigger(buttons,modifiers,
				PointerInputEvent.RELEASE_EVENT,param);

			_hiddenHandler.addTrigger(buttons,modifiers,
				PointerInputEvent.DRAG_EVENT,param);

			super.addTrigger(buttons,modifiers,eventType,param);
		}

		/**
		 * Undoes addTrigger, decrementing the hidden press, release and drag triggers so that any
		 * still needed by another stored type remain.
		 */
		public void removeTrigger(int buttons, int modifiers, int eventType, Object param)
		{
			if(eventType != PointerInputEvent.DOUBLECLICK_EVENT
				&& eventType != PointerInputEvent.CLICK_EVENT
				&& eventType != PointerInputEvent.PRESS_EVENT)
				return;

			_hiddenHandler.removeTrigger(buttons,modifiers,
				PointerInputEvent.PRESS_EVENT,param);

			_hiddenHandler.removeTrigger(buttons,modifiers,
				PointerInputEvent.RELEASE_EVENT,param);

			_hiddenHandler.removeTrigger(buttons,modifiers,
				PointerInputEvent.DRAG_EVENT,param);

			super.removeTrigger(buttons,modifiers,eventType,param);
		}

		/**
		 * Clears both the hidden handler's triggers and this table; the arguments are not used.
		 * The no-argument removeAllTriggers is a separate method and clears only this table.
		 */
		public void removeAllTriggers(int buttons, int modifiers, int eventTypes,
			Object param)
		{
			_hiddenHandler.removeAllTriggers();
			super.removeAllTriggers();
		}

		//---------------------------------------------------------------------

		PointerInputHandler.PointerTrigger _findTriggerForEvent(
			PointerInputEvent event, int eventType)
		{
			// Copies the event with the requested type so one physical event can be tested against
			// press, click or double-click triggers. Modifiers are copied because matching reads
			// the button and key bits from them.
			PointerInputEvent tempEvent = new PointerInputEvent(event.getSource(),
				event.getWhen(), eventType, event.getX(), event.getY(), 
				event.getClickCount());

			tempEvent.setModifiers(event.getModifiers());

			return super._findTriggerForEvent(tempEvent);
		}

	};

	/**
	 * Used only as a trigger table; it is not added to the input chain.
	 */
	protected PointHandler _pointHandler;

	//-----------------------------------------------------------------------

	private class HiddenHandler
		extends PointerInputHandler
	{
		/**
		 * Forwards the raw events that match the mirrored triggers; the param is not passed on
		 * because the mouse methods look up their own triggers.
		 */
		public boolean pointerPress(PointerInputEvent event, Object param)
		{
			return mousePressed(event);
		}

		//---------------------------------------------------------------------

		public boolean pointerDrag(PointerInputEvent event, Object param)
		{
			return mouseDragged(event);
		}

		//---------------------------------------------------------------------

		public boolean pointerRelease(PointerInputEvent event, Object param)
		{
			return mouseReleased(event);
		}
	};

	private HiddenHandler _hiddenHandler;

	//-----------------------------------------------------------------------

	private int _dragThreshold = 3;
}
