package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.io.Serializable;

/**
 *  All objects that exist in a scene graph must implement this interface.
 *  The following general rules must be followed by all classes that
 *  implement ISceneNode:
 *  <ul>
 *      <li> the <b>clone() method must perform a deep clone.</b> </li>
 *      <li> the <b>equals method must compare all member variables</b></li>
 *      <li><b>all member variables must be readable and writeable</b></li>
 *      <li> connections are not allowed to other scene nodes
 *           through member variables; all such connections
 *           must be maintained implicitly by the
 *           parent/child relationships</li>
 *      <li> AttributeNodes should always initialize
 *          their members to invalid values when
 *          the constructor is called.  This allows
 *          the scene graph to optimize setting up
 *          context objects by overwriting values
 *          with child values</li>
 *  </ul>
 *  ISceneNode all the implementation of an object
 *  must be available in a unified form for rendering.
**/
public interface ISceneNode extends Serializable
{
    /**
     * This method takes a traverser object (visitor) as an argument 
     * which can be any descendant of <code>TraverserBase</code>.
     *
     * @param traverser The traverser to accept
     */
    public TraverserResultEnum accept(TraverserBase traverser);

    
    /**
     * Perform a draw pass on a sceneNode.
     *
     * @param context The context with which draw pass is performed.
     */
    public void draw(Context context);

    /**
     * Perform a pick pass on a sceneNode.
     *
     * @param context The context with which pick pass is performed.
     */
    public void pick(Context context);

    /**
     * Gets the bounding box of the node.
     *
     * @return world bounding box as a BoundingBox.
     */
    public BoundingBox getBoundingBox();

    /**
     * Sets whether the sceneNode is visible or not.
     *
     * @param isVisible (boolean)  true is visible, false is invisible.
     */
    public void setVisible(boolean isVisible);

    /**
     * Gets the visibility flag for the sceneNode.
     *
     * @return True is visible, false is invisible.
     */
    public boolean getVisible();

    /**
     * Gets a reference to the parent sceneNode.
     *
     * @return The parent sceneNode.
     */
    public IGroupSceneNode getParentSceneNode();

    /**
     * Sets the parent sceneNode.  A parent sceneNode will contain this sceneNode along with other sceneNodes, creating a scene graph. 
     *
     * @param parentSceneNode	Parent sceneNode
     */
    public void setParentSceneNode(IGroupSceneNode parentSceneNode);


}
