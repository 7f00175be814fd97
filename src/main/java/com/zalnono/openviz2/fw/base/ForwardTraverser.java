package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.IAttributes;

/**
 * Traverser that keeps a current attribute frame while walking the scene, applying each node's
 * attributes on the way down and restoring them on the way up.
 */
public class ForwardTraverser extends FramelessForwardTraverser {
	IAttributes _attrFrame;
	
	public ForwardTraverser(VisitorBase visitor, IAttributes baseFrame) {
		super(visitor);
		_attrFrame = baseFrame;
	}

	protected final IAttributes _apply(IAttributes attrList) {
        // With no base frame, attribute tracking is off and null is returned as the unwind value.
        if (_attrFrame == null) return null;
			
		// Update the current frame and save the old one
		IAttributes oldFrame = _attrFrame;
		// The frame is cloned before applying so the saved old frame stays unchanged and can be
		// restored as is.
		_attrFrame = (IAttributes) _attrFrame.clone();
		_attrFrame.applyAttributes(attrList);
		
		return oldFrame;
	}
	
	/**
	 * Must be paired with the _apply call for the same list, passing the frame that call returned,
	 * so nesting unwinds in reverse order.
	 */
	protected final void _unapply(IAttributes attrList, IAttributes oldFrame) {
        if (_attrFrame == null) return;
		_attrFrame = oldFrame;
		// Unapplying on the restored frame relies on the applyAttributes and unapplyAttributes
		// contract of the attribute classes.
		_attrFrame.unapplyAttributes(attrList, null);
	}

	public TraverserResultEnum traverseAttributeSceneNode(IAttributeSceneNode attributeSceneNode) {
		TraverserResultEnum result;
		
		// Apply the attributes of this node
		AttributeList list = attributeSceneNode.getAttributeList();
		IAttributes unwindList = _apply(list);
		
		// Visit this node
		result = _visitor.visit(attributeSceneNode);

		// Restore the attributes
		_unapply(list, unwindList);
		
		return result;
	}

	public TraverserResultEnum traverseGroupSceneNode(IGroupSceneNode groupSceneNode) {
		// Go through all the draw passes
		TraverserResultEnum result;
		DrawPassEnum pass = DrawPassEnum.FIRST;
		// Repeats pre-visit, visit and post-visit once per draw pass until postVisit returns DONE,
		// so the body runs at least once.
		do {
			// Visit this node, and dont traverse the children if we are supposed to stay here
			result = _visitor.preVisit(groupSceneNode, pass);
			
			// Attributes are applied only when preVisit returns OK; any other result skips the
			// visit and the children for this pass.
			if (result == TraverserResultEnum.OK) {
				// Apply the attributes in this group
				AttributeList list = groupSceneNode.getAttributeList();
				IAttributes unwindList = _apply(list);

				// Visit this node, and dont traverse the children if we are supposed to stay here
				result = _visitor.visit(groupSceneNode);
				
				if (result == TraverserResultEnum.OK) {
					// Traverse the children
					result = _traverse(groupSceneNode);
				}

				// Restore the attributes
				_unapply(list, unwindList);	
				
				// If the result was "NO DEEPER" switch to OK so we can complete the draw passes
				if (result == TraverserResultEnum.NO_DEEPER) result = TraverserResultEnum.OK;
			}
			else if (result == TraverserResultEnum.NO_DEEPER) {
				// If the result was "NO DEEPER" switch to OK so we can complete the draw passes
				result = TraverserResultEnum.OK;
			}
			// postVisit runs on every pass, even after BREAK, so per-pass state pushed in preVisit
			// can always be popped.
			VisitorBase.PostVisitResult postResult = _visitor.postVisit( groupSceneNode, pass );
			pass = postResult.nextDrawPass();
		} while(pass != DrawPassEnum.DONE);	
		
		// Only the last pass's result reaches the caller; NO_DEEPER has already been turned into
		// OK.
		return result;	
	}

	public TraverserResultEnum traverseComponentSceneNode(IComponentSceneNode componentSceneNode) {
		// Go through all the draw passes
		TraverserResultEnum result;
		DrawPassEnum pass = DrawPassEnum.FIRST;
		// Same draw pass loop as for groups, applied to a component node.
		do {
			// Visit this node, and dont traverse the children if we are supposed to stay here
			result = _visitor.preVisit(componentSceneNode, pass);
			if (result == TraverserResultEnum.OK) {
				// Apply the attributes in this component
				AttributeList list = componentSceneNode.getAttributeList();
				IAttributes unwindList = _apply(list);
				
				// Visit this node, and dont traverse the children if we are supposed to stay here
				result = _visitor.visit(componentSceneNode);
				
				if (result == TraverserResultEnum.OK) {
					// Traverse the children
					result = _traverse(componentSceneNode);
				}

				// Restore the attributes
				_unapply(list, unwindList);	
				
				// If the result was "NO DEEPER" switch to OK so we can complete the draw passes
				if (result == TraverserResultEnum.NO_DEEPER) result = TraverserResultEnum.OK;
			}
			else if (result == TraverserResultEnum.NO_DEEPER) {
				// If the result was "NO DEEPER" switch to OK so we can complete the draw passes
				result = TraverserResultEnum.OK;
			}
			VisitorBase.PostVisitResult postResult = _visitor.postVisit( componentSceneNode, pass );
			pass = postResult.nextDrawPass();
		} while(pass != DrawPassEnum.DONE);		

		return result;		
	}
	
	/**
	 * Returns the live current frame, which is replaced on each apply and unapply.
	 */
	public IAttributes getAttributes() {
		return _attrFrame;
	}

}
