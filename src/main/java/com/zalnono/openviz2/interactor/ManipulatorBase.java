package com.zalnono.openviz2.interactor;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class from which all manipulators are ultimately derived.
 * @see IManipulator
 **/
public abstract class ManipulatorBase extends InteractorBase
    implements IManipulator
{
    /**
     * The origin of the manipulator as found by ray intersection.  
     * The coordinates are in NDCs.
     */
    protected float _ndcX;
    protected float _ndcY;
    /**
     * This manipulator geometry has a boolean control to allow the geometry to
     * be queried.
     */
    private AttributeBoolean _bPickable = 
	new AttributeBoolean("pickableSceneNode", 
			     Boolean.TRUE,
			     AttributeBehaviorModeEnum.INHERITABLE);

    // support class
    protected SceneNodeInteractorBase _sceneNodeBase = 
	new SceneNodeInteractorBase();

    protected GroupSceneNode _geometryRoot = null;
    protected GroupSceneNode _geometryGroup = null;

    /**
     * Non-null only while this manipulator is attached via setParent or setChild; detach uses it to
     * undo the attachment.
     */
    protected ISceneParent _parent;
    protected ISceneNode _child;

    protected boolean _bActive;
    // Maps part names to their groups, and each group to its geometry slots
    // (index 0 is the default geometry, index 1 the active geometry).
    private Hashtable _parts = new Hashtable();
    private Hashtable _partsPairs = new Hashtable();
    private boolean _bVisible = true;

    /**
     * Constructs a new manipulator.  Subclasses may change the message
     * topic in the constructor.
     * @param name name of the manipulator.  This is used to specialize the
     * message topic.
     * @param group the scene node to be subsequently used as the root scene
     * node in the ISceneNode::addChild call that
     * is issued.  This scene node contains the child elements for rendering
     * this manipulator.  Subclasses should set the value of this
     * scenegraph node as appropriate for the manipulator's creation.
     */
    public ManipulatorBase(String name, GroupSceneNode group)
    {
	super(name);
	// Part groups go under their own group so updateState can walk only the parts, and so
	// visibility and pickability can be toggled without touching a child attached with setChild.
	_geometryGroup = new GroupSceneNode();
	_geometryRoot = group;

	_sceneNodeBase.setSceneNode(_geometryRoot);

	// The root geometry contains the group holding the manipulator parts.
	_geometryRoot.addChild(_geometryGroup);

	// Add the pickable attribute for this geometry
	_geometryGroup.getAttributeList().addAttribute(_bPickable);
	// Pickability follows visibility; setVisible keeps the two in step so hidden geometry cannot
	// be picked.
	_bPickable.setValue(Boolean.TRUE);
    }

    // This is a convenience function wrapper for
    // the accumulated matrix function of the scene node base.
    protected Matrix4x4 _getAccumulatedMatrixWithProjection(Matrix4x4 matrix)
    {
	return _sceneNodeBase.getAccumulatedMatrixWithProjection(matrix);
    }

    /**
     * Returns the manipulator's root scene node.
     **/
    public IGroupSceneNode getRoot()
    {
	return _geometryRoot;
    }
    
    /**
     * Clears the active state without touching geometry and then runs the subclass hook.
     */
    protected void _deactivate()
    {
	_bActive = false;
	_activePart = null;

	_finishUpdate();
    }

    /**
     * Select the manipulator based on the given ISelectionList.
     * @param list contains the list of all the currently picked geometry.
     * Any manipulator geometry contained in the list becomes the active
     * manipulator geometry as per the geometry the user specifies with the
     * setPart method.
     * @see #setPart
     */
    public final void updateState(ISelectionList list)
    {
	// A null list is rejected before any state changes.
	if (list == null)
	{
	    throw new IllegalArgumentException("null selection list");
	}

	// State is reset first, so a disabled or hidden manipulator always reports itself inactive.
	_bActive = false;
	_activePart = null;

	if (_enabled == false || _bVisible == false)
	{
	    return;
	}

	// Move all the geometry at one time instead of piecemeal for each
	// part.

	// Process each child of the group that stores the manipulator sub-parts
	int max = _geometryGroup.getMaxChildIndex() + 1;
	// Assumes every child of _geometryGroup is a part GroupSceneNode registered with _addPart,
	// since the cast and the lookup depend on it.
	for (int i = 0; i < max; ++i)
	{
	    GroupSceneNode part = 
		(GroupSceneNode)_geometryGroup.getChildren().elementAt(i);

	    // If the part is selected, set the active status.
	    boolean bActive = _isPartSelected(part, list);

	    // Remove the part's current sub-part reference.
  	    part.removeAllChildren();
 
	    // Re-add the new part.
	    ISceneNode p;
	    if (bActive)
	    {
		p = _findPart(part, true);
		// If several parts are selected, the last one in child order becomes _activePart.
		_bActive = true;
		_activePart = part;
	    }
	    else
	    {
		p = _findPart(part, false);
	    }
	    
	    // If the scene node is null, removeAllChildren is all that is needed.
	    if (p != null)
	    {
		// A part group always holds one slot group; the slot group holds the user's geometry.
		part.addChild(p);
	    }
	}
	
	// Perform optional post-update processing.
	_finishUpdate();
    }

    /**
     * Sets the specified part of the manipulator.  Not all manipulators have
     * parts that can be set.
     * @param part the part name.
     * @param node new manipulator part. This geometry originates from a call
     * to _addPart by a derived class.
     * @see #_addPart
     */
    public final void setPart(String part, ISceneNode node)
    {
	// Retrieve part to be set.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);

	// If not found, part name was invalid.
	if (p == null)
	{
	    throw new IllegalArgumentException("invalid part name");
	}
 
	// Replaces the default (index 0) geometry, without changing which slot is currently shown.
	_setPartGeometry(p, node, false);
    }

    /**
     * Gets the specified part's geometry.
     * @param part The name of the part.  
     * @return The specified part of the manipulator.  Not all manipulators have
     * parts that can be retrieved.
     */
    public final ISceneNode getPart(String part)
    {
	// Retreive part to be set.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);

	// If not found, part name was invalid.
	if (p == null)
	{
	    throw new IllegalArgumentException("invalid part name");
	}
	
	// This is the output node.
	p = (GroupSceneNode)_findPart(p, false);

	// The second GroupSceneNode always has a single child.  Retrieve it.
	int nChildren = p.getMaxChildIndex() + 1;
	// The slot holds zero or one node because _setPartGeometry always clears it before adding.
	Debug.assertion((nChildren == 0) || (nChildren == 1));
	
	ISceneNode result = null;

	if (nChildren == 1)
	{
	   // Retrieve single child.
	   result = (ISceneNode)p.getChildren().elementAt(0);
        }

	return result;
    }

    /**
     * Sets the geometry shown for the specified part while it is active.
     * @see #_addPart
     * @param part The name of the part to set. The part must have been defined
     * by a call to _addPart in the manipulator derived class' constructor.
     * @param node is the new geometry.  Pass in an empty set of scene nodes 
     * if you don't want anything to appear.
     */
    public final void setActivePart(String part, ISceneNode node)
    {
	// Retreive part to be set.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);

	// If not found, part name was invalid.
	if (p == null)
	{
	    throw new IllegalArgumentException("invalid part name");
	}
 
	_setPartGeometry(p, node, true);
    }

    /**
     * Gets the specified active part of the manipulator.  
     * @param part The name of the part to set. The part must have been defined
     * by a call to _addPart in the manipulator derived class' constructor.
     * @return The specified active part of the manipulator.  Not all
     * manipulators have parts that can be retrieved.
     */
    public final ISceneNode getActivePart(String part)
    {
	// Retreive part.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);

	// If not found, part name was invalid.
	if (p == null)
	{
	    throw new IllegalArgumentException("invalid part name");
	}

	// This is the active node.
	p = (GroupSceneNode)_findPart(p, true);

	// The second GroupSceneNode always has a single child.  Retrieve it.
	int nChildren = p.getMaxChildIndex() + 1;
	Debug.assertion((nChildren == 0) || (nChildren == 1));

	// Return stored geometry.
	ISceneNode result = null;

	if (nChildren == 1)
	{
	   // Retrieve single child.
	   result = (ISceneNode)p.getChildren().elementAt(0);
        }

	return result;
    }

    /**
     * Sets the specified part of the manipulator.
     * Useful for changing a manipulator part that isn't active.
     * @param part The name of the part.
     * @param index the index of the part.  The default part has index 0 and
     * the active part has an index of 1.
     * @param node gets replaced by this parameter.
     **/
    public final void setPartByIndex(String part, int index, ISceneNode node)
    {
	// Retreive part to be set.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);

	// If not found, part name was invalid.
	if (p == null)
	{
	    throw new IllegalArgumentException("invalid part name");
	}

	// An index beyond the slot count given to _addPart throws ArrayIndexOutOfBoundsException.
	_setPartGeometry(p, node, index);
    }

    /**
     * Returns the specified part's geometry hierarchy.
     * @param part The name of the part to set. The part must have been defined
     * by a call to _addPart in the manipulator derived class' constructor.
     * @param index the index of the part.  The default part has index 0 and
     * the active part has an index of 1.
     * @return The specified part determined by index.  Not all manipulators have
     * parts that can be retrieved.
     */
    public final ISceneNode getPartByIndex(String part, int index)
    {
	// Retrieve part to be set.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);

	// If not found, part name was invalid.
	if (p == null)
	{
	    throw new IllegalArgumentException("invalid part name");
	}
	
	// This is the output node.
	p = (GroupSceneNode)_findPart(p, index);

	// The second GroupSceneNode always has a single child.  Retrieve it.
	int nChildren = p.getMaxChildIndex() + 1;
	Debug.assertion((nChildren == 0) || (nChildren == 1));
	
	ISceneNode result = null;

	if (nChildren == 1)
	{
	   // Retrieve single child.
	   result = (ISceneNode)p.getChildren().elementAt(0);
        }

	return result;
    }

    /**
     * Set the manipulator's parent.
     * @param parent is the node to be set as the manipulator geometry's parent.
     */
    public final void setParent(ISceneNode parent)
    {
	if (parent == null)
	{
	    // An Error, not an exception, is thrown for a null argument here and in setChild.
	    throw new IllegalAccessError("null parent");
	}

	// The parent must implement ISceneParent or a ClassCastException is thrown.
	ISceneParent p = (ISceneParent)parent;

	// detach from any existing hierarchy
	detach();

	// Assume the new node is a root SceneNode.
	p.addChild(_geometryRoot);

 	// _parent is set only after a successful addChild.
 	_parent = p;
    }

    /**
     * Set the child of this dragger.
     * @param child is the node to be set as the dragger's child.
     */
    public final void setChild(ISceneNode child)
    {
	if (child == null)
	{
	    throw new IllegalAccessError("null parent");
	}
	
	// Detach from any existing hierarchy
	detach();

	// Set the child as the geometry child.
	ISceneParent parent = (ISceneParent)child.getParentSceneNode();

	// A child with no parent is only moved under the root, and no _parent is recorded.
	if (parent != null)
	{
	    parent.removeChild(child);
	    parent.addChild(_geometryRoot);
	    _parent = parent;
	}

	_geometryRoot.addChild(child);

	_child = child;
    }
	
    /**
     * Clears the parent and/or child of the manipulator.
     */
    public final void detach()
    {
	if (_child != null)
	{
	    // Takes the child from the root and returns it to _parent; _parent is null if the child
	    // had no parent.
	    _geometryRoot.removeChild(_child);
	    if (_parent != null)
	    {
		_parent.addChild(_child);
	    }
	    _child = null;
	}

	// Runs after the child branch, since that branch still needs _parent.
	if (_parent != null)
	{
	    _parent.removeChild(_geometryRoot);
	    _parent = null;
	}
    }

    /**
     * Default preparations for a drag.
     */
    public boolean startManipulator(double x, double y, Object param)
    { return false; }

    /**
     * Make sure that the manipulator is visible or invisible.
     */
    public final void setVisible(boolean onOff)
    {
	// Hiding does not clear _bActive; the active slot is not removed either, so _build adds the
	// default geometry alongside it.
	_bVisible = onOff;
	_geometryGroup.setVisible(_bVisible);

	// Make sure that the active part is updated.
	if (!_bVisible && _activePart != null)
	{
	    // Add the default geometry back to the scene graph.
	    _build();
	}

	// A hidden manipulator is made unpickable so it cannot become active.
	_bPickable.setValue(new Boolean(_bVisible));
    }

    /**
     * Obtain the visibility status of the manipulator.
     * Returns true if the manipulator is visible.
     */
    public final boolean getVisible()
    {
	return _bVisible;
    }

    /**
     * Obtain the active status of the manipulator.
     * @return true if a part of the manipulator is active.
     */
    public final boolean getActive()
    {
	return _bActive;
    }

    /**
     * Return the manipulator geometry's SceneNode - the parent node to which the
     * geometry is attached.
     **/
    public final ISceneNode getSceneNode()
    {
	// Null when the root is not attached anywhere.
	return _geometryRoot.getParentSceneNode();
    }

    /**
     * Cancel a drag in progress.
     */
    public final boolean cancelDrag()
    { return false; }

    public final void track()
    {
    }

    public final void stopTracking()
    {
    }

    // group of the currently active part, or null if no part is active.
    protected GroupSceneNode _activePart;

    /**
     * Called at the end of an update to note any required post-update
     * processing.
     */
    protected abstract void _finishUpdate();


    // This function recurses to determine if one of the user's supplied
    // geometry is selected.
    private final boolean _isPartSelected(GroupSceneNode node, 
					  ISelectionList model)
    {
	// Iterate through the top level children
	int nChildren = node.getMaxChildIndex() + 1;

	// Any leaf selected anywhere under the group counts as the part being selected.
	for (int i = 0; i < nChildren; ++i)
	{
	    ISceneNode child = (ISceneNode)node.getChildren().elementAt(i);

	    // If the child is a GroupSceneNode recurse through the children
	    // of the group.
	    if (!(child instanceof IGroupSceneNode))
	    {
		if (model.isSceneNodeSelected(child))
		{
		    return true;
		}
	    }
	    else
	    {
                if (_isPartSelected((GroupSceneNode)child, model))
                {
        		return true;
                }
	    }
	}

	return false;
    }

    // This function is responsible for inserting the initial state of the
    // manipulator geometry so that all subsequent update calls affect the
    // scene node hierarchy in a predictable manner.
    protected final void _build()
    {
	// Add each default geometry so that it is found during the update
	// traversal.
	Enumeration iter = _parts.elements();
        
	// Runs over every registered part, in no particular order.
	for (; iter.hasMoreElements(); )
	{
	    IGroupSceneNode part = (IGroupSceneNode)iter.nextElement();

	    // Add the default geometry branch (first instance of a pair)
	    Vector vGeometryPairs = (Vector)_partsPairs.get(part);
	    ISceneNode node = 
		(ISceneNode)vGeometryPairs.firstElement();

	    // Prevent the addition of an empty scene node.
	    if (node == null) continue;

	    part.addChild(node);
	}
    }

    // Sets up the geometry hierarchy.
    // Assumptions:
    // 1. The part has previously been added to via _addPart.
    // 2. The group passed in as the first parameter has been added to the
    //    scene node hierarchy via the _geometryGroup.
    protected final void _setPartGeometry(GroupSceneNode group, 
					  ISceneNode node,
					  boolean bActive)
    {
	// Maps false to the default slot 0 and true to the active slot 1.
	_setPartGeometry(group, node, (bActive?1:0));
    }

    // For index specific manipulation.
    protected final void _setPartGeometry(GroupSceneNode group, 
					  ISceneNode node,
					  int index)
    {
	// Retrieve the pair from the table.
	Vector pair = (Vector)_partsPairs.get(group);

	// Set specified node as active geometry parent.
	GroupSceneNode child = (GroupSceneNode)pair.elementAt(index);

	// Remove any existing geometry
	child.removeAllChildren();

	// Add user supplied geometry
	if (node != null)
	{
	    child.addChild(node);
	}
    }

    // Adds a part to the manipulator.
    // Note: Pass in an empty scene node if you don't want anything to
    // appear.
    protected final void _addPart(String part, GroupSceneNode partNode)
    {
	// Two slots are created: index 0 default, index 1 active.
	_addPart(part, partNode, 2);
    }

    // Adds a part with the given number of geometry slots.
    protected final void _addPart(String part, GroupSceneNode partNode, int count)
    {
	if (partNode == null)
	{
	    throw new IllegalArgumentException("null group passed");
	}

	// Verify that the part name hasn't already been added.
	GroupSceneNode p = (GroupSceneNode)_parts.get(part);
	// A duplicate name is ignored silently, but a group already registered under another name
	// throws below after the name was recorded.
	if (p != null) return;

	// Update the part's table with the specified geometry node.
	_parts.put(part, partNode);

	// Update the part's pair table.
	Vector pair = (Vector)_partsPairs.get(partNode);

	if (pair != null)
	{
	    throw new IllegalArgumentException("record for group exists");
	}

	// Create pair
	pair = new Vector();

	for (int i = 0; i < count; ++i)
	{
 	    // Each slot is an empty group that later holds at most one node of user geometry.
 	    pair.addElement(new GroupSceneNode());
	}

 	_partsPairs.put(partNode, pair);
    }

    // Retrieve the user supplied part geometry.
    protected final ISceneNode _findPart(GroupSceneNode part, boolean bActive)
    {
	return _findPart(part, bActive?1:0);
    }

    // For index specific retrieval.
    protected final ISceneNode _findPart(GroupSceneNode part, int index)
    {
	Vector pair = 
	    (Vector)_partsPairs.get(part);

	// Unregistered groups yield null, which updateState handles by leaving the part empty.
	if (pair == null) return null;
	return (ISceneNode)pair.elementAt(index);
    }

    // Replace the part's children with its default or active geometry.
    protected final void _activatePart(GroupSceneNode part, boolean bActive)
    {
	// Get the supplied geometry.
	ISceneNode node = _findPart(part, bActive);

	// Add the new part
	part.removeAllChildren();
	// Has no null check; node is null for an unregistered group.
	part.addChild(node);
    }

    /**
     * Override this to do low level OpenGL calls.  This is typically done
     * when making custom manipulators.
     **/
    protected void drawComponent(Context manipulatorContext)
    {
    }
}
