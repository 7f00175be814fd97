/*
 * Contract for a manipulator with named parts, parent and child attachment, visibility and active
 * state, and a root group node, whose state is refreshed from a selection list.
 */
package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

/**
IManipulator interface.
*/
public interface IManipulator
{

	void updateState(ISelectionList list);
	void setPart(String name, ISceneNode node);
	void setActivePart(String name, ISceneNode node);
	
	void setParent(ISceneNode parent);
	void setChild(ISceneNode child);
	void detach();
	void setVisible(boolean visible);
	boolean getVisible();
	boolean getActive();

	public IGroupSceneNode getRoot();
}
