package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;

/**
 * Group scene node whose children are drawn as a billboard
 * between the context's startBillboard and finishBillboard calls.
 */
public class BillboardSceneNode extends GroupSceneNode
{
	/**
	 * Called before draw.
	 * 
	 * @param context
	 *            context
	 * @param mode
	 *            traversal context mode
	 * @param drawPassEnum
	 *            pass number
	 * @return traverser result
	 */
	public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum mode, DrawPassEnum drawPassEnum)
	{
		// The context's result is returned as is, so the context decides how traversal continues.
		// Each startBillboard is matched by finishBillboard in postDraw.
		return context.startBillboard(this);
	}

	/**
	 * Called after draw.
	 * 
	 * @param context
	 *            context
	 * @param mode
	 *            traversal context mode
	 * @param drawPassEnum
	 *            pass number
	 * @return DONE
	 */
	public DrawPassEnum postDraw(Context context, TraversalContextModeEnum mode, DrawPassEnum drawPassEnum)
	{
		context.finishBillboard(this);
		// DONE is returned whatever drawPassEnum was.
		return DrawPassEnum.DONE;
	}
}
