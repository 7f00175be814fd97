/*
 * Base for interactors that react to pointer drags and can keep animating after release. A
 * DragInteractorHandler turns pointer events into calls to the abstract startDrag, extendDrag and
 * endDrag and notifies listeners after each call, while a key handler calls cancelDrag when the
 * cancel key is pressed. If a subclass sets tracking during a drag, the release starts a timer
 * that calls track on each tick until a press or setTracking(false) ends it. The achieved frame
 * rate is then reported to the viewer.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.awt.ITimer;
import com.zalnono.openviz2.fw.awt.SwingTimer;
import com.zalnono.openviz2.fw.awt.Timer;
import com.zalnono.openviz2.viewer.ViewerImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

public abstract class DragInteractorBase extends MouseInteractorBase implements
		ActionListener {


	protected static final int _MIN_DELAY = 50;

	protected ITimer _timer;

	/**
	 * This value and _numFrames are reset when tracking starts and feed the frame-rate figure in
	 * _stopTimer.
	 */
	protected long _trackingStartTime;

	protected int _numFrames;

	protected int _dragCancelKey = KeyEvent.VK_ESCAPE;

	/**
	 * Set by subclasses through setTracking during a drag and read on release to decide whether
	 * the timer starts.
	 */
	protected boolean _tracking;

	protected int _trackingInterval = _MIN_DELAY;

	protected boolean _trackingEnabled = true;

	protected boolean _xDragEnabled = true;

	protected boolean _yDragEnabled = true;

	protected DragInteractorHandler _dragHandler;

	protected DragCancelKeyHandler _cancelKeyHandler;

	protected Vector _dragInteractorListeners = new Vector();

	public DragInteractorBase(String name) {
		super(name);
		// Any Throwable from creating the SwingTimer makes it fall back to the framework Timer.
		try {
			_timer = new SwingTimer(_trackingInterval, this);
		} catch (Throwable t) {
			_timer = new Timer(_trackingInterval, this);
		}

		_dragHandler = new DragInteractorHandler();
		addInputHandler(_dragHandler);

		_cancelKeyHandler = new DragCancelKeyHandler();
		addInputHandler(_cancelKeyHandler);
		// The trigger is replaced by setDragCancelKey, so it follows the current _dragCancelKey.
		_cancelKeyHandler.addTrigger(_dragCancelKey, 0, 1,
				null);
	}

	/**
	 * The mode argument is not passed on, and -1 is used in its place; removeTrigger does the
	 * same, so both need the same button, modifiers and param.
	 */
	public void addTrigger(int button, int modifiers, com.zalnono.openviz2.fw.util.Enum mode, Object param) {
		_dragHandler.addTrigger(button, modifiers, -1, param);
	}

	public void removeAllTriggers() {
		_dragHandler.removeAllTriggers();
	}

	public void removeTrigger(int button, int modifiers, com.zalnono.openviz2.fw.util.Enum mode, Object param) {
		_dragHandler.removeTrigger(button, modifiers, -1, param);
	}


	/**
	 * Ticks from other sources are ignored. Each tick counts a frame, then either stops the timer
	 * once tracking is off or calls track and sends a track event.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source != _timer)
			return;
		_numFrames++;
		if (!_tracking) {
			_stopTimer();
			return;
		}
		track();
		_generateDragInteractorEvent(5, 0, 0, null);
	}

	/**
	 * For the cancel key, the cancel event is sent even when cancelDrag returns false, and its
	 * result is returned. Any other key returns true.
	 */
	protected boolean _onKeyPressed(int keyCode) {
		if (keyCode == _dragCancelKey) {
			boolean rc = cancelDrag();
			_generateDragInteractorEvent(3, 0, 0, null);
			return rc;
		}
		return true;
	}

	abstract public void stopTracking();

	public abstract boolean startDrag(int x, int y, Object param);

	public abstract boolean extendDrag(int x, int y, Object param);

	public boolean extendDrag(int x, int y) {
		return extendDrag(x, y, null);
	}

	public abstract boolean endDrag(int x, int y, Object param);

	public boolean endDrag(int x, int y) {
		return endDrag(x, y, null);
	}

	public abstract boolean cancelDrag();

	public abstract void track();

	/**
	 * Frames per second of wall time since tracking began: for example, 30 frames over 1500 ms
	 * gives 20.0. Elapsed time is clamped to at least 1 ms so it cannot divide by zero, and only a
	 * ViewerImpl receives the figure.
	 */
	protected void _stopTimer() {
		_timer.stop();
		long elapsed = System.currentTimeMillis() - _trackingStartTime;
		if (elapsed < 1)
			elapsed = 1;
		double fps = 1000.0 * _numFrames / elapsed;
		if (_viewer instanceof ViewerImpl)
			((ViewerImpl) _viewer).setFPS(fps);
	}


	public void setXDragEnabled(boolean xDragEnabled) {
		_xDragEnabled = xDragEnabled;
	}

	public boolean getYDragEnabled() {
		return _yDragEnabled;
	}

	public void setYDragEnabled(boolean yDragEnabled) {
		_yDragEnabled = yDragEnabled;
	}

	public boolean getXDragEnabled() {
		return _xDragEnabled;
	}

	public boolean getTrackingEnabled() {
		return _trackingEnabled;
	}

	public void setTrackingEnabled(boolean trackingEnabled) {
		_trackingEnabled = trackingEnabled;
	}

	public int getTrackingInterval() {
		return _trackingInterval;
	}

	public void setTrackingInterval(int trackingInterval) {
		_trackingInterval = trackingInterval;
		_timer.setDelay(_trackingInterval);
	}

	public boolean getTracking() {
		return (_tracking);
	}

	public void setTracking(boolean tracking) {
		_tracking = tracking;
	}

	/**
	 * The trigger for the old code is removed before the code changes, so only one cancel key is
	 * active at a time.
	 */
	public void setDragCancelKey(int code) {
		_cancelKeyHandler.removeTrigger(_dragCancelKey, 0, 1, null);
		_dragCancelKey = code;
		_cancelKeyHandler.addTrigger(_dragCancelKey, 0, 1, null);
	}

	public int getDragCancelKey() {
		return (_dragCancelKey);
	}

	private class DragCancelKeyHandler extends KeyInputHandler {

		public boolean keyPress(KeyInputEvent e, Object param) {
			return _onKeyPressed(e.getKeyCode());
		}
	}

	public void setDragThreshold(int dragThreshold) {
		_dragHandler.setDragThreshold(dragThreshold);
	}

	public int getDragThreshold() {
		return (_dragHandler.getDragThreshold());
	}

	/**
	 * Duplicates are ignored, so each listener is notified at most once per event.
	 */
	public synchronized void addDragInteractorListener(
			DragInteractorListener listener) {
		if (!_dragInteractorListeners.contains(listener)) {
			_dragInteractorListeners.addElement(listener);
		}
	}

	public synchronized void removeDragInteractorListener(
			DragInteractorListener listener) {
		if (_dragInteractorListeners.contains(listener)) {
			_dragInteractorListeners.removeElement(listener);
		}
	}

	// eventId: 0 start, 1 extend, 2 end, 3 cancel, 4 stop tracking, 5 track
	protected void _generateDragInteractorEvent(int eventId, int dx, int dy,
			Object param) {
		DragInteractorEvent e = new DragInteractorEvent(this, dx, dy,
				param);
		Vector listeners;
		// The list is copied under the lock and walked outside it, so a listener can add or remove
		// listeners during dispatch without changing this round. An unknown eventId notifies
		// nobody.
		synchronized (this) {
			listeners = (Vector) _dragInteractorListeners.clone();
		}
		int size = listeners.size();
		for (int i = 0; i < size; i++) {
			DragInteractorListener listener = (DragInteractorListener) listeners
					.elementAt(i);
			switch (eventId) {
			case 0:
				listener.onStartDrag(e);
				break;
			case 1:
				listener.onExtendDrag(e);
				break;
			case 2:
				listener.onEndDrag(e);
				break;
			case 3:
				listener.onCancelDrag(e);
				break;
			case 4:
				listener.onStopTracking(e);
				break;
			case 5:
				listener.onTrack(e);
				break;
			default:
				break;
			}
		}
	}

	protected class DragInteractorHandler extends DragHandler {

		public DragInteractorHandler() {
		}

		public boolean pointerPress(PointerInputEvent pointerEvent,
				Object dragParam) {
			// A press during tracking stops it: the flag is cleared, subclasses and listeners are
			// told, and the timer stops and reports its frame rate. The press is still recorded as
			// a possible new drag start, and true is returned only in this case.
			if (_tracking) {
				_tracking = false;
				stopTracking();
				_generateDragInteractorEvent(4, 0,
						0, null);
				_stopTimer();
				super.pointerPress(pointerEvent, dragParam);
				return (true);
			}
			super.pointerPress(pointerEvent, dragParam);
			return (false);
		}

		public boolean handlerStartDrag(double dragX, double dragY,
				Object dragParam) {
			// Asks for keyboard focus when the drag begins, so the cancel key can reach the key
			// handler.
			if (_window != null) {
				_window.requestFocus();
			}
			boolean ret = startDrag((int) dragX, (int) dragY, dragParam);
			_generateDragInteractorEvent(0,
					(int) dragX, (int) dragY, dragParam);
			return ret;
		}

		public boolean handlerExtendDrag(double dragX, double dragY,
				Object dragParam) {
			// The result of extendDrag is ignored, and the extend and end events carry a null
			// param instead of dragParam.
			extendDrag((int) dragX, (int) dragY, dragParam);
			_generateDragInteractorEvent(1,
					(int) (dragX), (int) (dragY), null);
			return (false);
		}

		public boolean handlerEndDrag(double dragX, double dragY,
				Object dragParam) {
			boolean ret = endDrag((int) dragX, (int) dragY, dragParam);
			_generateDragInteractorEvent(2,
					(int) (dragX), (int) (dragY), null);
			// Tracking begins only if the subclass turned it on during the drag and tracking is
			// enabled, and the frame count and start time reset here. If tracking is disabled, the
			// request is dropped.
			if (_tracking) {
				if (_trackingEnabled) {
					_trackingStartTime = System.currentTimeMillis();
					_numFrames = 0;
					_timer.start();
				} else
					_tracking = false;
			}
			return ret;

		}
	}

	private int _lastX = 0, _lastY = 0;
	private boolean _keyDragging = false;
}
