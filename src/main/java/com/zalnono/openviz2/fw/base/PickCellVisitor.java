package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * This class implements a visitor that is used to traverse entire subscenes.
 * <p>A custom visitor can implist the IVisitor interface.  Any extra data
 * can be set fields before calling the accept method of one of the
 * subclasses of VisitorBase.
 * 
 * @see com.zalnono.openviz2.fw.base.VisitorBase
 * @see com.zalnono.openviz2.fw.base.DrawVisitor
 * @see com.zalnono.openviz2.fw.base.IVisitor
 */
public class PickCellVisitor extends DrawVisitor {
	
	/**
	 * Constructor
	 * @param ctx the Context object
	 */
	public PickCellVisitor(Context ctx) {
		super(ctx);
		_traversalMode = TraversalContextModeEnum.PICK;
	}

	/**
	 * Pick mode calls pick() on every node and ignores visibility, because it returns OK
	 * unconditionally.
	 */
	public TraverserResultEnum visit(ISceneNode sceneNode) {
		sceneNode.pick(_ctx);
		return(TraverserResultEnum.OK);
	}
}
