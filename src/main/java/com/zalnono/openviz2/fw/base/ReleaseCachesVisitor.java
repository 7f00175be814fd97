package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * This class implements a visitor that is used to traverse entire subscenes and
 * cause caches to be released.
 * <p>
 * This is used, for instance, for setting a GeometrySceneNodes' RenderCache
 * to null to force regeneration of the renderable geometry.
 */
public class ReleaseCachesVisitor extends VisitorBase {
	/**
	 * The context is stored here, but none of the visit methods below read it.
	 */
	protected Context _ctx;

	/**
	 * Constructor
	 * @param ctx the Context object
	 */
	public ReleaseCachesVisitor(Context ctx) {
		_ctx = ctx;
	}

	/**
	 * Visit a generic scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(ISceneNode sceneNode) {
		return TraverserResultEnum.OK;
	}
	
	/**
	 * visit an attribute scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IAttributeSceneNode sceneNode) {
		((GeometrySceneNode)sceneNode).setRenderCache(null);
		return TraverserResultEnum.OK;
	}
	
	/**
	 * Previsit an group scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum preVisit(IGroupSceneNode sceneNode, DrawPassEnum drawPass) {
		return TraverserResultEnum.OK;
	}

	/**
	 * visit a group scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IGroupSceneNode sceneNode) {
		return TraverserResultEnum.OK;
	}

	/**
	 * postVisit a group scene node.
	 * @param sceneNode scene node being visited
	 */
	public PostVisitResult postVisit(IGroupSceneNode sceneNode, DrawPassEnum drawPass) {
		// Returning DONE ends the group's passes after one, since clearing a cache needs only a
		// single pass.
		PostVisitResult result = new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
		return result;
	}
	
	/**
	 * visit a component scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IComponentSceneNode sceneNode) {
		return TraverserResultEnum.OK;
	}
}
