package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * This class implements a visitor that is used to initialize the picking scene graph (nodes only).
 * <p>A custom visitor can implist the IVisitor interface.  Any extra data
 * can be set fields before calling the accept method of one of the
 * subclasses of VisitorBase.
 * 
 * @see com.zalnono.openviz2.fw.base.VisitorBase
 * @see com.zalnono.openviz2.fw.base.DrawVisitor
 * @see com.zalnono.openviz2.fw.base.IVisitor
 */
public class PickNodeVisitor extends DrawVisitor {
	
	/**
	 * Constructor
	 * @param ctx the Context object
	 */
	public PickNodeVisitor(Context ctx) {
		super(ctx);
		_traversalMode = TraversalContextModeEnum.PICK;
	}

	/**
	 * Every node is picked regardless of visibility, and traversal always goes on.
	 */
	public TraverserResultEnum visit(ISceneNode sceneNode) {
		sceneNode.pick(_ctx);
		return(TraverserResultEnum.OK);
	}

	public TraverserResultEnum visit(IComponentSceneNode sceneNode) {
		// A component draws before it picks, so its pick data exists before pick() runs.
		sceneNode.draw(_ctx);
		sceneNode.pick(_ctx);

		return(TraverserResultEnum.OK);
	}
}
