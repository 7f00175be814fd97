package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

/**
* A Card container is a container into which different scene nodes can be placed; every
* child is laid out over the whole area of the container.
*/
public class CardContainer extends ManageableComponentSceneNode implements ISimpleDispatched {

    /**
    * Constructs a Card container.
    */
    public CardContainer() {
        this("CardContainer");
    }
    
    /**
    * Constructor
    */
    public CardContainer(String name) {
        super(name);
        
        // A card container has no camera of its own.
        _camera = null;     // A Card container has no camera.
        
        // Set a SimpleDispatcher as default dispatcher.
        _setDispatcher(new SimpleDispatcher(this));
    }
    
    
    /**
    * Adds the given child to the children list.
    */
    public void addChild(ISceneNode child) {
        // A null child is ignored. A child that is not manageable is rejected before any state
        // changes.
        if (child != null) {
            if (! (child instanceof IManageableComponentSceneNode)) {
                throw new IllegalArgumentException("Children of containers must be manageable");
            }
            ((IManageableComponentSceneNode)child).setManaged(true);
            super.addChild(child);
            // Any change to the children forces a new layout.
            _needsLayout = true;
        }
    }
    
    /**
    * Inserts the given scene node at the given index within the children list.
    */
    public void insertChildAt(ISceneNode child, int index) {
        if (child != null) {
            if (! (child instanceof IManageableComponentSceneNode)) {
                throw new IllegalArgumentException("Children of containers must be manageable");
            }
            ((IManageableComponentSceneNode)child).setManaged(true);
            super.insertChildAt(child, index);
            _needsLayout = true;
        }
    }
    
    /**
    * Removes the given child from the children list.
    */
    public void removeChild(ISceneNode child) {
        // The managed flag is cleared after removal. A child that is not manageable is only
        // removed.
        super.removeChild(child);

        if (child instanceof IManageableComponentSceneNode) {
            ((IManageableComponentSceneNode)child).setManaged(false);
        }
        _needsLayout = true;
    }
    
    /**
    * Removes all children of this card container.
    */
    public void removeAllChildren() {
        // Flags are cleared while the children are still listed, because the call to
        // super.removeAllChildren below empties the list.
        Vector v = getChildren();
        if (v != null) {
            for (Enumeration e = v.elements(); e.hasMoreElements();) {
                ISceneNode child = (ISceneNode)e.nextElement();
                if (child instanceof IManageableComponentSceneNode) {
                    ((IManageableComponentSceneNode)child).setManaged(false);
                }
            }
        }
        super.removeAllChildren();
        _needsLayout = true;
    }
    
    /**
    * This routine must be implemented by every IDispatched objects. This method is solely 
    * responsible for synchronizing HE objects with their user-attribute values. Data is never
    * provided to this routine; it's responsible for updating internal HE objects and stopping
    * there. It is possible to check IAttribute values from within this call.
    */
    public void simpleUpdate() { 
    }
    
    /**
    * This method is responsible for the layout of all children.
    */
    protected TraverserResultEnum layoutComponent( Context context) {
        
        // An unmanaged container lays out nothing and stops the traversal from going into its
        // children.
        if ( !_isManaged) {
            return (TraverserResultEnum.NO_DEEPER);
        }
        
        // Null bounds mean there is no area to lay out yet, so the children are not visited.
        ViewportBounds vpb = getBoundsWithInsets();
        if (vpb == null) {
            return TraverserResultEnum.NO_DEEPER;
        }
        
        // All cards occupies the whole area in the box
        Vector v = getChildren();
        if (v != null) {
            // Every manageable child gets the same full bounds, so the cards overlap. Children
            // that are not manageable are skipped.
            for (Enumeration e = v.elements(); e.hasMoreElements();) {
                ISceneNode child = (ISceneNode)e.nextElement();
                if (child instanceof IManageableComponentSceneNode) {
                    IManageableComponentSceneNode c = (IManageableComponentSceneNode)child;
                    c.setBounds(vpb);
                }
            }
        }
        
        // The bounds are kept as a separate ViewportBounds built from vpb, and the layout is
        // marked as done.
        _lastViewport = new ViewportBounds(vpb);
        _needsLayout = false;
        
        return TraverserResultEnum.OK;
    }
    
    /**
    * Returns the release of this component.
    */
    public synchronized String getReleaseInfo() {
        return "OV242/46389";
    }

// implementation
    
    private boolean _needsLayout = true;
    private ViewportBounds _lastViewport = null;
}
