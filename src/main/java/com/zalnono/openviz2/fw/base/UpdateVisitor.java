package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * Update pass over the scene graph: only components and group pre/post hooks do work, other nodes
 * pass through.
 */
public class UpdateVisitor extends VisitorBase {
    protected Context _context;

    public UpdateVisitor(Context context) {
        super();
        _context = context;
    }

    public TraverserResultEnum visit(ISceneNode node) {
        // This is a no-op for the Update visitor. It does nothing for abstract
        // scene nodes.
        return TraverserResultEnum.OK;
    }

    public TraverserResultEnum visit(IAttributeSceneNode node) {
        // This is a no-op for the Update visitor. Attributes don't "do" anything
        // for updating, since only components themselves update.
        return TraverserResultEnum.OK;
    }

    /**
     * Group pre-draw runs in UPDATE mode, and its result decides whether traversal continues into
     * the group.
     */
    public TraverserResultEnum preVisit(IGroupSceneNode node, DrawPassEnum drawPass) {
        // Let the group node do its pre-draw work in update mode.
        return node.preDraw(_context, TraversalContextModeEnum.UPDATE, drawPass);
    }

    public TraverserResultEnum visit(IGroupSceneNode node) {
        // For Update the grouping node doesn't actually do anything - the
        // traverser handles the group membership changes above and below. All
        // children will be traversed.
        return TraverserResultEnum.OK;
    }

    /**
     * The post-draw result is ignored; the pass always ends with OK and DrawPassEnum.DONE, so no
     * further draw pass follows an update.
     */
    public PostVisitResult postVisit(IGroupSceneNode node, DrawPassEnum drawPass) {
        // Let the group node do its post-draw work in update mode.
        node.postDraw(_context, TraversalContextModeEnum.UPDATE, drawPass);

        return new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
    }

    /**
     * The component's own update result steers traversal.
     */
    public TraverserResultEnum visit(IComponentSceneNode node) {
        // Components do all their work here
        return node.update(_context);
    }
}
