package com.zalnono.openviz2.fw.base;

import java.io.Serializable;

/**
 * Each traversal mode implements one visit per node kind; groups also get pre and post hooks
 * around their children.
 */
public abstract class VisitorBase implements Serializable {
    // Result of a post-order visit: the traverser result and the next draw pass.
    public class PostVisitResult {

        /**
         * Bundles the traversal outcome with the next draw pass a group's post-visit asks for.
         */
        public PostVisitResult(TraverserResultEnum traverserResult, DrawPassEnum nextDrawPass) {
            _traverserResult = traverserResult;
            _nextDrawPass = nextDrawPass;
        }

        DrawPassEnum nextDrawPass() {
            return _nextDrawPass;
        }

        /**
         * Package-private, so only code in this package reads the result directly.
         */
        TraverserResultEnum _traverserResult;
        DrawPassEnum _nextDrawPass;
    }

    /**
     * Visits a scene group node non-terminal non-component base node.
     * 
     * @param node
     *            Scene node to visit.
     * @return Traverser result to know how to continue traversal.
     */
    public abstract TraverserResultEnum visit(IGroupSceneNode node);

    /**
     * Visit node in pre-order pass.
     */
    public abstract TraverserResultEnum preVisit(IGroupSceneNode node, DrawPassEnum drawPass);

    /**
     * Visit node in post-order pass.
     */
    public abstract PostVisitResult postVisit(IGroupSceneNode node, DrawPassEnum drawPass);

    /**
     * Visits a scene node that is a terminal non-component node. For most
     * nodes, the standard TraverserResultEnum.OK is returned to indicate that
     * processing of the node and children is allowed to continue.
     * 
     * @param node
     *            Scene node to visit.
     * @return Traverser result to know how to continue traversal.
     */
    public abstract TraverserResultEnum visit(ISceneNode node);

    /**
     * Visits a attribute node (derived from IAttributeSceneNode).
     * 
     * @param node
     *            Attribute node to visit
     * @return Traverser result to know how to continue traversal.
     */
    public abstract TraverserResultEnum visit(IAttributeSceneNode node);

    /**
     * Visits a component node (a specialized scene node).
     * 
     * @param node
     *            Component scene node to visit.
     * @return Traverser result to know how to continue traversal.
     */
    public abstract TraverserResultEnum visit(IComponentSceneNode node);
}
