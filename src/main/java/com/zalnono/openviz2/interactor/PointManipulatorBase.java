/*
 * Base for manipulators that pass a pointer press and release, or a key press and release, to the
 * subclass's _press and _release. Pointer events for button mask 1 with no modifier keys supply
 * their position. Key events reaching the key handler call _press and _release only while _bActive
 * is set, with position (0, 0), and are then reported handled.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;

public abstract class PointManipulatorBase
	extends ManipulatorBase
{
	public PointManipulatorBase(String name)
	{
		// The field initializer has created _pointHandler before this body runs, so triggers can
		// be added here. The key handler gets no triggers and has trigger processing turned off.
		super(name,new GroupSceneNode());

		_pointHandler.addTrigger(1,0,PointerInputEvent.PRESS_EVENT, null);
		_pointHandler.addTrigger(1,0,PointerInputEvent.RELEASE_EVENT, null);

		addInputHandler(_pointHandler);

		_keyHandler = new PointKeyHandler();

		_keyHandler.setProcessTriggers(false);

		addInputHandler(_keyHandler);
	}


	///////////////////////////////////////////////////////////////////////////
	//	public access
	///////////////////////////////////////////////////////////////////////////

	public boolean startManipulator(double x, double y, Object param)
		{ return true; }


	///////////////////////////////////////////////////////////////////////////
	//	protected access
	///////////////////////////////////////////////////////////////////////////

	protected abstract boolean _press(float x, float y);
	protected abstract boolean _release(float x, float y);

	private PointHandler _pointHandler = new PointHandler();

	private class PointHandler
		extends PointerInputHandler
	{
		public boolean pointerPress(PointerInputEvent event, Object param)
		{
			return _press(event.getX(),event.getY());
		}
		public boolean pointerRelease(PointerInputEvent event, Object param)
		{
			return _release(event.getX(),event.getY());
		}
	}

	private class PointKeyHandler
		extends KeyInputHandler
	{
		public boolean keyPress(KeyInputEvent event, Object param)
		{
			if(_bActive)
			{
				_press((float)0.0,(float)0.0);
				return true;
			}
			return false;
		}

		public boolean keyRelease(KeyInputEvent event, Object param)
		{
			if(_bActive)
			{
				_release((float)0.0,(float)0.0);
				return true;
			}
			return false;
		}
	}

	private PointKeyHandler _keyHandler;
}
