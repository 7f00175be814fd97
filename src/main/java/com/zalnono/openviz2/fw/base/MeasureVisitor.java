package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

	/**
 	* This is a helper class that can be extended and used as a visitor that
	* traverses the scene in draw mode.
	* Subclasses of this class can override designated methods to gain specific functionality.
	* 
	* @see com.zalnono.openviz2.fw.base.TraverserBase
	* 
	*/
public class MeasureVisitor extends VisitorBase {
	/**
	 * The measure pass reuses the draw traversal mode, so group nodes run the same preDraw and
	 * postDraw logic as a real draw.
	 */
	protected Context _ctx;
	TraversalContextModeEnum _traversalMode;

	/**
	 * Constructor
	 * @param ctx Context to measure
	 */
	public MeasureVisitor(Context ctx) {
		_ctx = ctx;
		_traversalMode = TraversalContextModeEnum.DRAW;
	}

	/**
	 * Visit a generic scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(ISceneNode sceneNode) {
		// check for visibility
		if (sceneNode.getVisible() == false)
			return(TraverserResultEnum.NO_DEEPER);
		else
			return(TraverserResultEnum.OK);
	}
	
	/**
	 * visit an attribute scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IAttributeSceneNode sceneNode) {
		return(visit( (ISceneNode)sceneNode));
	}
	
	/**
	 * Previsit an group scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum preVisit(IGroupSceneNode sceneNode, DrawPassEnum drawPass) {

		// The group decides the result of its pre-visit, so it can stop or redirect the traversal
		// for this pass.
		return(sceneNode.preDraw(_ctx, _traversalMode, drawPass));
	}

	/**
	 * visit an group scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IGroupSceneNode sceneNode) {
		return(visit( (ISceneNode)sceneNode));
	}

	/**
	 * postVisit an group scene node.
	 * @param sceneNode scene node being visited
	 */
	public PostVisitResult postVisit(IGroupSceneNode sceneNode, DrawPassEnum drawPass) {
		// The group returns the next draw pass, and that pass is handed back to the traverser
		// unchanged.
		DrawPassEnum curDrawPass = sceneNode.postDraw(_ctx, _traversalMode, drawPass);

		PostVisitResult result = new PostVisitResult(TraverserResultEnum.OK, curDrawPass);

		return result;
	}
	
	/**
	 * visit an component scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IComponentSceneNode sceneNode) {
		// The component draws only after passing the visibility test, so a hidden component
		// neither draws nor has its subtree visited.
		TraverserResultEnum result = visit( (ISceneNode)sceneNode);
		if (result == TraverserResultEnum.OK)
			sceneNode.draw(_ctx);
		return(result);
	}
}
