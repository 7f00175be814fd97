/*
 * Runs the layout pass over a scene using the viewer context stored at construction. Group and
 * component nodes lay themselves out against that context, while plain and attribute nodes are
 * passed over with OK. Each group's layout call is bracketed by its preDraw and postDraw in LAYOUT
 * mode.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * Visitor to perform layout.
 * 
 * @exclude
 */
public class LayoutVisitor extends VisitorBase 
{
    /**
     * Constructor
     * 
     * @param context the visit context.
     */
    public LayoutVisitor(Context context) 
    {
        _context = context;
    }

    public TraverserResultEnum visit(ISceneNode node) 
    {
        return TraverserResultEnum.OK;
    }

    public TraverserResultEnum visit(IAttributeSceneNode node) 
    {
        return TraverserResultEnum.OK;
    }

    public TraverserResultEnum preVisit(IGroupSceneNode node, DrawPassEnum current) 
    {
       // The group's own preDraw result becomes this visit's result.
       return node.preDraw(_context, TraversalContextModeEnum.LAYOUT, current);
    }

    public TraverserResultEnum visit(IGroupSceneNode node) 
    {
        return node.layout(_context);
    }

    public PostVisitResult postVisit(IGroupSceneNode node, DrawPassEnum current) 
    {
        node.postDraw(_context, TraversalContextModeEnum.LAYOUT, current);
        // Whatever postDraw does is not used here; the result is always OK with DONE as the pass.
        return new PostVisitResult(TraverserResultEnum.OK, DrawPassEnum.DONE);
    }

    public TraverserResultEnum visit(IComponentSceneNode node) 
    {
        return node.layout(_context);
    }

    protected Context _context;
}
