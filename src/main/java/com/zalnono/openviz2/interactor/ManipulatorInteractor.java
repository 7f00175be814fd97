package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.PickDepthEnum;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class specifies an interactor used to manage one or more
 * manipulators.<br><br>
 * By adding a ManipulatorInteractor to a Viewer and Viewport's interactor
 * list, the user can activate subinteractors in a mutually exclusive manner
 * based on a pick.
 *
 * Use addManipulator to attach a specified object to the interactor for
 * mutually exclusive processing.
 **/
public final class ManipulatorInteractor extends PointInteractorBase
	implements IManipulatorInteractor
{
	private IManipulator _selectedManipulator;
	private Vector _vManipulators = new Vector();

	/**
	 * Creates a new ManipulatorInteractor.
	 */
	public ManipulatorInteractor()
	{
		// custom name
		super("ManipulatorInteractor");
		// trigger on button 1 down, no modifiers
		_pointHandler.addTrigger(1, 0, 1, null);
	}

	/**
	 * Mouse Down Event method.
	 **/
	public boolean mouseDown(double x, double y, Object param)
	{
		// Coordinates are truncated to whole pixels before picking.
		return _doSelect((int)x, (int)y);
	}

	/**
	 * Mouse Up Event method.
	 **/
	public boolean mouseUp(double x, double y, Object param)
	{
		return false;
	}

	/**
	 * Mouse Click Event method.
	 * Not needed.
	 **/
	public boolean click(double x, double y, Object param)
	{
		return false;
	}

	/**
	 * Mouse Double Click Event method
	 * Not needed
	 **/
	public boolean doubleClick(double x, double y, Object param)
	{
		return false;
	}

	/**
	 * Adds a manipulator to the interactor.
	 **/
	public void addManipulator(IManipulator manipulator)
	{
		if (manipulator == null)
		{
			throw new IllegalArgumentException("null manipulator passed");
		}

		// Check to see if the manipulator has already been added.
		if (_vManipulators.indexOf(manipulator) != -1) return;

		// Add the non-null manipulator to the vector.
		_vManipulators.addElement(manipulator);
	}

	/**
	 * Returns the manipulator at the specified index.
	 **/
	public IManipulator getManipulator(int index)
	{
		// Check index range
		if (index < 0 || index >= _vManipulators.size())
		{
			throw new IllegalArgumentException("illegal index");
		}

		return (IManipulator)_vManipulators.elementAt(index);
	}

	/**
	 * Removes the manipulator
	 **/
	public void removeManipulator(IManipulator manipulator)
	{
		// Remove from the vector.
		_vManipulators.removeElement(manipulator);
	}

	/**
	 * Returns the number of manipulators added to the interactor.
	 **/
	public int getNumManipulators()
	{
		return _vManipulators.size();
	}

	/**
	 * Selects the specified manipulator that is closest to the
	 * mouse click point. Activates that manipulator,
	 * and passes processing to it.
	 **/
	public boolean select(int X, int Y)
	{
		// If there is no viewer, no action possible.
		if (_viewer == null) return false;

		// If the manipulator list is empty, no action possible.
		if (_vManipulators.size() == 0) return false;

		// If there is a manipulator currently selected, remove it from the
		// Viewer.
		if (_selectedManipulator != null)
		{
			// Remove currently selected manipulator
			_viewer.removeInteractor((IInteractor) _selectedManipulator);
			_selectedManipulator = null;
		}

		// Set a small pick rectangle around the point.
		_viewer.setPickRectangle(new java.awt.Rectangle(X - 1, Y - 1, 2, 2));

		// Only the closest scene node is needed.
		_viewer.setPickDepth(PickDepthEnum.CLOSEST);

		// The pick must run before the picked list is read.
		_viewer.pickSceneNode();

		// Retrieve the list of picked objects.
		ISelectionList model = _viewer.getPickedSceneNodes();

		int nActive = 0;
		int i;

		// Iterate through the registered manipulators
		for (i = 0; i < _vManipulators.size(); i++)
		{
			((IManipulator) _vManipulators.elementAt(i)).updateState(model);

			// If the manipulator was activated, remember it as the
			// selected one.
			if (((IManipulator) _vManipulators.elementAt(i)).getActive())
			{
				nActive++;
				// If several manipulators activate, the last one in list order is kept; the others
				// stay active but are not added to the viewer.
				_selectedManipulator = (IManipulator) _vManipulators.elementAt(i);
			}
		}

		// If a manipulator part was found, note its success/failure.
		if (nActive != 0) 
		{
			// Add the child manipuator to the viewer below (so that its
			// processing will occur after) the top level ManipulatorInteractor.
			IInteractor interactor = (IInteractor) _selectedManipulator;
			// Inserting after this interactor lets the manipulator process events after the
			// ManipulatorInteractor.
			_viewer.insertInteractorAfter(interactor, this);

			// Start the manipulator's processing.
			((ManipulatorBase) _selectedManipulator).startManipulator(X, Y, 
																	  AxisEnum.X);
		}
		// Now notify the user.
		fireInteractorEvent();

		// The event is not consumed.
		return false;
	}

	protected boolean _doSelect(int X, int Y)
	{
		return select(X, Y);
	}
}
