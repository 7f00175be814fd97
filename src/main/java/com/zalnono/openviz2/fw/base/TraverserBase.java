package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.IAttributes;

/**
 * Provides a base class for all Traverser classes. Since each traverser is
 * associated with one Visitor, it is provided in the constructor and can be
 * retrieved using the <code><b>getVisitor</b></code> method.
 * <p>
 * 
 * Each abstract <code><b>traverseXXXX</b></code> method is implemented directly by
 * each traverser.
 */

public abstract class TraverserBase {
    /**
     * Fixed at construction. Every scene-node traversal ends in a visit on this visitor.
     */
    protected VisitorBase _visitor;

    /**
     * Constructor
     * 
     * @param visitor the visitor associated with this traverser
     *  
     */
    public TraverserBase(VisitorBase visitor) {
        _visitor = visitor;
    }

    /**
     * Implements the traverse operation.
     * 
     * @param node the node to be traversed
     */
    public final TraverserResultEnum traverse(ISceneNode node) {
        // Overload resolution uses the static type. A node declared as ISceneNode goes here even
        // if it is a group or component, so it reaches the visitor directly and skips the subclass
        // hooks.
        return this.traverseSceneNode(node);
    }

    /**
     * Provides a convenience overload for {@link #traverse(ISceneNode) traverse}.
     * 
     * @param node the node to be traversed
     */
    public final TraverserResultEnum traverse(IAttributeSceneNode node) {
        // The declared type selects this overload and the subclass's attribute-node handling.
        return this.traverseAttributeSceneNode(node);
    }

    /**
     * Provides a convenience overload for {@link #traverse(ISceneNode) traverse}.
     * 
     * @param node the node to be traversed
     */
    public final TraverserResultEnum traverse(IGroupSceneNode node) {
        return this.traverseGroupSceneNode(node);
    }

    /**
     * Provides a convenience overload for {@link #traverse(ISceneNode) traverse}.
     * 
     * @param node the node to be traversed
     */
    public final TraverserResultEnum traverse(IComponentSceneNode node) {
        return this.traverseComponentSceneNode(node);
    }

    /**
     * Called in the {@link #traverse(ISceneNode) traverse} method. Passes the node
     * to the visitor of this traverser.
     * 
     * @param node the node to be traversed.
     * @return the result of the visit.
     */
    public final TraverserResultEnum traverseSceneNode(ISceneNode node) {
        // The visitor's result is returned unchanged, so OK, NO_DEEPER and BREAK all come from the
        // visitor.
        return _visitor.visit(node);
    }

    /**
     * Called in the {@link #traverse(IAttributeSceneNode) traverse} method 
     * for an {@link IAttributeSceneNode IAttributeSceneNode}. 
     * 
     * @param node the node to be traversed
     */
    public abstract TraverserResultEnum traverseAttributeSceneNode(
        IAttributeSceneNode node);


    /**
     * Called in the {@link #traverse(IGroupSceneNode) traverse} method.
     * 
     * @param node the node to be traversed
     */
    public abstract TraverserResultEnum traverseGroupSceneNode(
        IGroupSceneNode node);


    /**
     * Called in the {@link #traverse(IComponentSceneNode) traverse} method.
     * 
     * @param node the node to be traversed
     */
    public abstract TraverserResultEnum traverseComponentSceneNode(
        IComponentSceneNode node);

    /**
     * Gets the visitor provided in the constructor.
     * 
     * @return the visitor
     */
    public final VisitorBase getVisitor() {
        return _visitor;
    }

    /**
     * Gets the optional attributes stored in a <code><b>TraverserBase</b></code>
     * instance.
     * 
     * @return the attributes, null in this base class
     */
    public IAttributes getAttributes(){
      // Subclasses may override this; callers must handle null.
      return null;
    }
}
