package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

//----------------------------------------------------------------------------------------------------------------------
/**
* GroupSceneNode is a scene node that applies attributes to its children.
*/
public class GroupSceneNode extends AttributeSceneNode implements IGroupSceneNode, ISceneParent {

    // instance data
    private boolean _passLayout = false;
    /**
     * This stays null until the first child is added; readers must handle null.
     */
    private Vector _children;

    //===========================================================================
    // ISceneNode interface

    public void setPassLayout(boolean pass)
    // Set whether the layout pass continues on to the children.
    {
        _passLayout = pass;
    }

    public TraverserResultEnum layout(Context context)
    // Notify the scene node to perform its layout processing within the given Context.
    {
        // By default returns NO_DEEPER, so children get no layout pass until setPassLayout(true).
        return _passLayout?TraverserResultEnum.OK:TraverserResultEnum.NO_DEEPER;
    }

    public TraverserResultEnum preDraw(Context context, TraversalContextModeEnum traversalContextMode, DrawPassEnum drawPass)
    // Notify the scene node to perform its primary processing within the given Context.
    {
        // update the space manager (applies attributes)
        TraverserResultEnum result = context.startGroup(this);

        return result;
    }

    public DrawPassEnum postDraw(Context context, TraversalContextModeEnum traversalContextMode, DrawPassEnum drawPass)
    // Notify the scene node to perform any post processing within the given Context.
    {
        // update the space manager (unapplies attributes)
        context.finishGroup(this);

        // clear dirty attributes
        getAttributeList().clearDirties();

        // note: no need to request another draw pass in the display process
        return DrawPassEnum.DONE;
    }

    //===========================================================================
    // ITraverserClientNode interface

    public TraverserResultEnum accept(TraverserBase traverser)
    {
        // Double dispatch lets the traverser select its group-specific handling.
        return traverser.traverseGroupSceneNode(this);
    }

    //===========================================================================
    // IGroupSceneNode interface

    public Vector getChildren() {
        // May return null when no child was ever added. The live Vector is returned, not a copy.
        return _children;
    }

    /**
     * Invalid additions (self, an already parented node, or an ancestor) are silently ignored
     * rather than reported.
     */
    public void addChild(ISceneNode child) {
        ISceneNode grandparent;

        if (child == this) {
            // the node cannot be its own child
            return;
        }

        if (child.getParentSceneNode() != null) {
            // the new child already has a parent
            return;
        }

        // NOTE: The parent scene node can be null here, that's ok.  We just need to
        // check to see that we aren't creating a looped scene.  Here we do it by
        // walking back up our own parent pointers and checking to see if we've got
        // the new child.
        grandparent = this.getParentSceneNode();

        // Walks up this node's ancestors. Adding one of them as a child would make the scene
        // cyclic.
        while(grandparent != null) {
            if (grandparent == child) {
                // adding an ancestor would create a loop
                return;
            }
            grandparent = grandparent.getParentSceneNode();
        }

        // it is not a loop, so we add the node
        if (_children == null) {
            // Starts with a capacity of 5 and grows by 5.
            _children = new Vector(5, 5);
        }

        // The child's parent pointer is set only after the child is stored, so both links agree.
        _children.addElement(child);
        child.setParentSceneNode(this);
    }

    /**
     * Uses the same silent rejections as addChild, then validates the index.
     */
    public void insertChildAt(ISceneNode child, int index) {
        ISceneNode grandparent;

        if (child == this) {
            // the node cannot be its own child
            return;
        }

        if (child.getParentSceneNode() != null) {
            // the new child already has a parent
            return;
        }

        // NOTE: The parent scene node can be null here, that's ok.  We just need to
        // check to see that we aren't creating a looped scene.  Here we do it by
        // walking back up our own parent pointers and checking to see if we've got
        // the new child.
        grandparent = this.getParentSceneNode();

        while(grandparent != null) {
            if (grandparent == child) {
                // adding an ancestor would create a loop
                return;
            }
            grandparent = grandparent.getParentSceneNode();
        }

        // it is not a loop, so we add the node
        if (_children == null) {
            _children = new Vector(5, 5);
        }

        // An index equal to size() is allowed and appends. The Vector may already have been
        // created even when this throws.
        if (index < 0 || index > _children.size()) {
            throw new IllegalArgumentException("Invalid index, must be 0 to number of children");
        }

        _children.insertElementAt(child, index);
        child.setParentSceneNode(this);
    }

    /**
     * Nodes that are not children are ignored. Matching uses Vector.indexOf, which compares with
     * equals.
     */
    public void removeChild(ISceneNode child) {
        if (_children == null) {
            // no children
            return;
        }

        int index = _children.indexOf(child);
        if (index >= 0) {
            _children.removeElementAt(index);
            child.setParentSceneNode(null);
        }
    }

    public void removeAllChildren() {
        if (_children == null) {
            // no children
            return;
        }

        // Parent pointers are cleared before the list is emptied, so removed nodes can be re-added
        // elsewhere.
        for (Enumeration childEnum = _children.elements(); childEnum.hasMoreElements(); ) {
            ISceneNode child = (ISceneNode)childEnum.nextElement();
            child.setParentSceneNode(null);
        }

        _children.removeAllElements();
    }

    /**
     * Returns -1 when there are no children, including when the list was never created.
     */
    public int getMaxChildIndex() {
        if (_children == null) {
            // no children
            return -1;
        }

        return _children.size() - 1;
    }
}
//----------------------------------------------------------------------------------------------------------------------
