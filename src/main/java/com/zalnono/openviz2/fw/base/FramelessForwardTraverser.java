package com.zalnono.openviz2.fw.base;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Traverser that walks the scene in a single draw pass and keeps no attribute frame.
 */
public class FramelessForwardTraverser extends TraverserBase {
	public FramelessForwardTraverser(VisitorBase visitor) {
		super(visitor);
	}
	
	/**
	 * preVisit's result is ignored here, so the visit and the children always run.
	 */
	public TraverserResultEnum traverseGroupSceneNode(IGroupSceneNode groupSceneNode) {		
		// For simple traversal only 1 draw pass is required
		DrawPassEnum pass = DrawPassEnum.FIRST;
		
		// Visit this node, and dont traverse the children if we are supposed to stay here
		_visitor.preVisit(groupSceneNode, pass);
		
		TraverserResultEnum result = _visitor.visit(groupSceneNode);
		if (result == TraverserResultEnum.OK) {
			// Traverse the children
			result = _traverse(groupSceneNode);
		}
		
		// postVisit is always called after the children so it can undo what preVisit did, for
		// example a pushed matrix.
		_visitor.postVisit(groupSceneNode, pass);
		
		// If the result was "NO DEEPER" switch to OK so the traversal can continue
		if (result == TraverserResultEnum.NO_DEEPER) result = TraverserResultEnum.OK;
			
		return result;	
	}

	public TraverserResultEnum traverseAttributeSceneNode(IAttributeSceneNode attributeSceneNode) {
		// Attribute nodes are leaves here; only the visitor sees them.
		return _visitor.visit(attributeSceneNode);
	}

	public TraverserResultEnum traverseComponentSceneNode(IComponentSceneNode componentSceneNode) {
		// For simple traversal only 1 draw pass is required
		DrawPassEnum pass = DrawPassEnum.FIRST;

		// Visit this node, and dont traverse the children if we are supposed to stay here
		_visitor.preVisit(componentSceneNode, pass);

		TraverserResultEnum result = _visitor.visit(componentSceneNode);
		if (result == TraverserResultEnum.OK) {
			// Traverse the children
			result = _traverse(componentSceneNode);
		}

		_visitor.postVisit(componentSceneNode, pass);

		// If the result was "NO DEEPER" switch to OK so the traversal can continue
		if (result == TraverserResultEnum.NO_DEEPER)
			result = TraverserResultEnum.OK;

		return result;
	}

	/**
	 * Returns OK for no children, BREAK if a child broke, otherwise the result of the last child.
	 */
	protected TraverserResultEnum _traverse(IGroupSceneNode groupSceneNode) {
		// If there are no children, then assume we can continue
		TraverserResultEnum result = TraverserResultEnum.OK;

		// Now traverse the children
		Vector vec = groupSceneNode.getChildren();
		if (vec != null && vec.size() != 0) {
			Enumeration enumm = vec.elements();
			while (enumm.hasMoreElements()) {
				// Send the visitor to the next scene node
				result = ((ISceneNode) enumm.nextElement()).accept(this);

				// If we want to break then stop processing
				if (result == TraverserResultEnum.BREAK)
					break;
			}
		}

		return result;
	}

	
}
