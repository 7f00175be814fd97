package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

/**
 * The base class for simple scene nodes.
 * <p> The class holds only non-volatile data like isVisible flag.  The
 * functionality of the class comes from the subclasses overriding the methods from
 * the base class.
 * <p> SceneNodes are accepted by traversers and can then be drawn,
 * picked, modified, ect.
 * 
 * @see   com.zalnono.openviz2.fw.base.ISceneNode
 */


public class SceneNode implements ISceneNode {
    /**
     * The parent is null until a group calls setParentSceneNode; the link is one-way and this node
     * does not add itself to the group.
     */
    private IGroupSceneNode _parent = null;
    private boolean _visible = true;

    public TraverserResultEnum accept(TraverserBase visitor) {
        // Double dispatch lets the traverser choose its handling from this node's concrete type.
        return visitor.traverseSceneNode(this);
    }

    public void draw(Context ctx) { }

    public void pick(Context ctx) { }

    /**
     * A null bounding box means the node contributes no extent, and callers must allow for it.
     */
    public BoundingBox getBoundingBox() { return null; }

    public IGroupSceneNode getParentSceneNode() { return _parent; }

    public void setParentSceneNode(IGroupSceneNode parent) { 
        _parent = parent; 
    }

    public void setVisible(boolean visible) { _visible = visible; }

    public boolean getVisible() { return _visible; }
}
