/*
 * Contract for an interactor holding an indexed list of manipulators and selecting among them by
 * window coordinates.
 */
package com.zalnono.openviz2.interactor;

/**
IManipulatorInteractor interface.<P>
*/
public interface IManipulatorInteractor
{
	public void addManipulator(IManipulator manipulator);
	public IManipulator getManipulator(int whichManipulator);
	public void removeManipulator(IManipulator manipulator);
	public int getNumManipulators();
	public boolean select(int x, int y);
}
