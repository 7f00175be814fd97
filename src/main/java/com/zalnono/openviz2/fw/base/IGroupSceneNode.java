package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * The interface to a SceneNode that can may have zero or more
 * children.  
*/

public interface IGroupSceneNode extends IAttributeSceneNode
{
	  /**
     * Callback used to implement the LAYOUT_CONTRIBUTION pass.
     * LayoutNodes that are potential participants in heirarchical
     * layout operations are encouraged to implement a layout()
     * method to handle this pass.
     * The parent can use the results of this pass to layout ots children
     * in an aggregate layout contribution pass.
     * @param context The traversal context in which this operation is
     * invoked.
     * @see com.zalnono.openviz2.fw.base.TraverserResultEnum
     */
	  public TraverserResultEnum layout(Context context);

	  /**
	   * Called before a node's children are drawn; the returned result tells the traverser whether
	   * to continue into this branch.
	   */
	  public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum traversalContextMode, DrawPassEnum drawPass);
	  /**
	   * Called after the children are drawn; it returns the draw pass to use next, so a node can
	   * ask for another pass.
	   */
	  public DrawPassEnum postDraw(Context context, TraversalContextModeEnum traversalContextMode, DrawPassEnum drawPass);

	  /**
	   * Returns a Vector of the children of this node. 
	   * All nodes at or along the branches of the tree leading
	   * to manageable scene node instances will be traversed.
	   * All concrete, non-branch scene nodes will be treated as manageable
	   * regardless of whether they implement {@link IManageableComponentSceneNode}.
	   * @return Vector of the children of this node. All non-branch
	   * scene nodes will be treated as manageable regardless of whether
	   * they implement {@link IManageableComponentSceneNode}.
	   */
	  public Vector getChildren();

	  /**
	   * Adds a node to the vector returned by getChildren, which is what traversal walks.
	   */
	  public void addChild(ISceneNode child);

}
