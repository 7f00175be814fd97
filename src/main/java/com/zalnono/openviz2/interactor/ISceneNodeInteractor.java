package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.base.ISceneNode;

/**
ISceneNodeInteractor interface.
*/

public interface ISceneNodeInteractor
{
	/**
	Gets the SceneNode created by the interactor.
	@return The SceneNode.
	*/
	public ISceneNode getSceneNode();

	/**
	Sets the scenenode to be managed by this interactor.<P>
	
	The interactor groups, transforms, and shaders the node as needed. Most importantly, a new Group SceneNode
	can be associated with the node so that the interactor can add its own geometry of shader geometry to
	the group that shares the node's transform.<P>
	
	Calling this method several times for a given interactor will cause the interactor to destroy the scene
	nodes that result from the previous setting of the scene node so that interactor scene nodes associated 
	with the previous input node do not get associated with the new input node.<P>
	
	@param node  node to be managed by the interactor
	*/
	public void setSceneNode(ISceneNode node);

	/**
	Resets a SceneNodeInteractor property<P>
	@param rpe property to reset.
	*/			
	
	public void resetProperty(SceneNodeInteractorPropertyEnum rpe);
}
