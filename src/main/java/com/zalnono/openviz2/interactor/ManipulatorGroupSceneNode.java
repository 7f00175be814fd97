/*
 * Scene group whose draw call passes the rendering context to an owning manipulator's
 * drawComponent, and draws nothing when no owner is set.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.viewer.Context;

class ManipulatorGroupSceneNode extends GroupSceneNode
{
    ManipulatorBase _owner;

    public ManipulatorGroupSceneNode()
    {
    }
	// delegates drawing to the owning manipulator, if any
	public void draw(Context ctx)
    {
		if (_owner != null)
			_owner.drawComponent(ctx);
	}

	/**
	 * Passing null clears the owner, which makes draw do nothing.
	 */
	public void setOwner(ManipulatorBase owner)
	{
		_owner = owner;
	}
}
