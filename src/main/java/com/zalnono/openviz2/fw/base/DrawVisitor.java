/*
 * Draws a scene during traversal by delegating to the nodes themselves. Leaf, attribute, group and
 * component nodes all go through one visibility check that draws visible nodes into the held
 * Context. Group nodes also get preDraw and postDraw calls for the current DrawPassEnum phase,
 * with the mode fixed to DRAW at construction.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

//*********************************************************************
//
// Visitor for the rendering phases. 
//
//*********************************************************************

public class DrawVisitor extends VisitorBase {
		  
	protected Context _ctx;
	TraversalContextModeEnum _traversalMode;

	public DrawVisitor(Context ctx) 
	{
		_ctx = ctx;	
		_traversalMode = TraversalContextModeEnum.DRAW;
	}

 	public TraverserResultEnum visit (ISceneNode visitee)
	{
		// An invisible node is not drawn and returns NO_DEEPER instead of OK.
		if (!visitee.getVisible()) {
			return TraverserResultEnum.NO_DEEPER;
        }
        visitee.draw (_ctx);
		return TraverserResultEnum.OK;
	}

    public TraverserResultEnum visit(IAttributeSceneNode visitee)
	{
		// The cast selects the ISceneNode overload; without it this call would resolve to this
		// same method and recurse.
		return visit((ISceneNode)visitee);
	}

    public TraverserResultEnum preVisit(IGroupSceneNode visitee, DrawPassEnum phase)
	{
		return visitee.preDraw(_ctx, _traversalMode, phase);
	}

	public TraverserResultEnum visit(IGroupSceneNode visitee)
	{
		return visit((ISceneNode)visitee);
	}


	public PostVisitResult postVisit(IGroupSceneNode visitee, DrawPassEnum phase)
	{
		DrawPassEnum result = visitee.postDraw(_ctx, _traversalMode, phase);
		// The traversal result is always OK; postDraw's returned phase is carried alongside it in
		// the result.
		return new PostVisitResult(TraverserResultEnum.OK, result);
	}



    public TraverserResultEnum visit(IComponentSceneNode visitee)
	{
		return visit((ISceneNode)visitee);
	}

} // ------- end of class ---------
