package com.zalnono.openviz2.fw.base;

/**
 * Visitor for resetting transformations in a scene.
 * <p>
 * Group and component scene nodes are handed to _visit(), which subclasses
 * override to do the work; all other nodes are passed over.
 * 
 * @see com.zalnono.openviz2.fw.base.ISceneNode
 * @see com.zalnono.openviz2.fw.base.IAttributeSceneNode
 * @see com.zalnono.openviz2.fw.base.IGroupSceneNode
 * @see com.zalnono.openviz2.fw.base.IComponentSceneNode
 */
public class ResetTransformationVisitor extends VisitorBase {
	/**
	 * visit a generic scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(ISceneNode sceneNode) {
		// Plain scene nodes and attribute nodes need no work and are passed over.
		return TraverserResultEnum.OK;
	}
	
	/**
	 * visit an attribute scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IAttributeSceneNode sceneNode) {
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
	 * visit an group scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IGroupSceneNode sceneNode) {
		// Groups and components share the single _visit hook, and a component is accepted there
		// because it is also a group.
		return _visit(sceneNode);
	}

	/**
	 * postVisit an group scene node.
	 * @param sceneNode scene node being visited
	 */
	public PostVisitResult postVisit(IGroupSceneNode sceneNode, DrawPassEnum drawPass) {
		// A single pass is enough, so DONE is returned.
		PostVisitResult result = new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
		return result;
	}
	
	/**
	 * visit an component scene node.
	 * @param sceneNode scene node being visited
	 */
	public TraverserResultEnum visit(IComponentSceneNode sceneNode) {
		return _visit(sceneNode);
	}
	
	/**
	 * Derived classes should override this method to do the work.  Override this method if you
	 * have the same code for visit (IGroupSceneNode) and vist (component) for this visitor.
	 * @param sceneNode scene node to visit 
	 * @return TraverserResult describing how to proceed with the traverser
	 */
	protected TraverserResultEnum _visit(IGroupSceneNode sceneNode) {
		// The default does nothing and continues, so this base class alone leaves every
		// transformation unchanged.
		return TraverserResultEnum.OK;
	}
}
