/*
 * Holds four label display settings (leaders, borders, backgrounds and a 3D offset), each paired
 * with a flag that records whether it was set on this object. Getters fall back to a parent
 * LabelProperties while the flag is unset, so the effective value comes from the nearest ancestor
 * that set it, or from the local default at the root. Setters compare the effective value before
 * and after the change and call sendUpdateNeeded on an attached ComponentSceneNode only when it
 * differs. The parent and component are wired in through package-private setters, and
 * resetProperty restores defaults for one property or for all of them.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;

class LabelProperties implements ILabelProperties {

	//	*********************************
	//	** INSTANCE DATA
	//	*********************************			
	private boolean _showLabelLeaders = false;
	
	private boolean _showLabelBorders;
	
	private boolean _showLabelBackgrounds;
	
	private PointFloat3  _labelOffset;
	
	/**
	 * True after any setShowLabelLeaders call, even one that passes the value already inherited,
	 * so later parent changes no longer show through.
	 */
	private boolean _showLabelLeadersSet = false;
	
	private boolean _showLabelBordersSet;
	
	private boolean _showLabelBackgroundsSet;
	
	private boolean _labelOffsetSet;
	
	private LabelProperties _parent;
	
	private ComponentSceneNode _component;
	//	*********************************
	//	** CONSTRUCTORS/DESTRUCTORS/FINALIZERS
	//	*********************************			
	public LabelProperties () { 
		_showLabelBorders = false;
		_showLabelBordersSet = false;
		_showLabelBackgrounds = false;
		_showLabelBackgroundsSet = false;
		// The offset defaults to the origin and is never left null, so getLabelOffset and
		// setLabelOffset can build a new point from it.
		_labelOffset = new PointFloat3((float) 0.0, (float) 0.0, (float) 0.0);
		_labelOffsetSet = false;
		_parent = null;
		_component = null;
		;
	}

	//	*********************************
	//	** ACCESSOR/MUTATOR METHODS
	//	*********************************
	/**
	 * This boolean value determines whether leaders are displayed for the labels.
	 * If it has not been set, the parent's value is used.
	 */	
	public final synchronized boolean getShowLabelLeaders () {
		// Recurses up the parent chain until a node has its flag set or has no parent; a root with
		// no parent returns its own default of false.
		if (!_showLabelLeadersSet && _parent != null) {
			return _parent.getShowLabelLeaders();
		}
		return _showLabelLeaders;
	}		
	public final synchronized void setShowLabelLeaders (boolean set) {
	    // The old value is read through the getter before the flag is set, so it is the inherited
	    // value if this node was unset. For example, with a parent returning true, calling
	    // set(true) on an unset child finds no change and sends no update.
	    boolean oldValue = getShowLabelLeaders();
		_showLabelLeadersSet = true;
		this._showLabelLeaders = set;
		// With no component attached, the value is still stored but nobody is notified.
		if(oldValue != set && _component != null) _component.sendUpdateNeeded();
		;
	}			
			
	/**
	 * This boolean value determines whether or not the border of the node for the labels
	 * is visible.
	 */	
	public final synchronized boolean getShowLabelBorders () {
		// Same parent fallback as getShowLabelLeaders, applied to the border flag.
		if (!_showLabelBordersSet && _parent != null) {
			return _parent.getShowLabelBorders();
		}
		return _showLabelBorders;
	}		
	public final synchronized void setShowLabelBorders (boolean set) {
	    boolean oldValue = getShowLabelBorders();
		_showLabelBordersSet = true;
		this._showLabelBorders = set;
		if(oldValue != set && _component != null) _component.sendUpdateNeeded();
		;
	}			
			
	/**
	 * This boolean value determines whether or not a background is drawn for the labels.
	 */	
	public final synchronized boolean getShowLabelBackgrounds () {
		// Same parent fallback as getShowLabelLeaders, applied to the background flag.
		if (!_showLabelBackgroundsSet && _parent != null) {
			return _parent.getShowLabelBackgrounds();
		}
		return _showLabelBackgrounds;
	}		
	public final synchronized void setShowLabelBackgrounds (boolean set) {
	    boolean oldValue = getShowLabelBackgrounds();
		_showLabelBackgroundsSet = true;
		this._showLabelBackgrounds = set;
		if(oldValue != set && _component != null) _component.sendUpdateNeeded();
		;
	}			
			
	/**
	 * This PointFloat3 value is the offset applied to the labels.
	 * A null value resets it to (0, 0, 0).
	 */	
	public final synchronized PointFloat3 getLabelOffset () {
		if (!_labelOffsetSet && _parent != null) {
			return _parent.getLabelOffset();
		}
		// Returns a new PointFloat3 built from the stored offset, not the stored instance itself.
		return new PointFloat3(_labelOffset);
	}		
	public final synchronized void setLabelOffset (PointFloat3 ppf) {
	    // The offset's effective value before the change, which may have come from a parent.
	    PointFloat3 oldValue = getLabelOffset();
		_labelOffsetSet = true;
		// A null argument still marks the offset as set, so the origin then overrides any parent
		// offset.
		if (ppf == null) {
			this._labelOffset = new PointFloat3((float) 0.0, (float) 0.0, (float) 0.0);
		}
		else {
			this._labelOffset = new PointFloat3(ppf);
		}
		// Change detection uses epsilonEquals instead of reference equality, because both points
		// are freshly built objects.
		if(!oldValue.epsilonEquals(_labelOffset) && _component != null) _component.sendUpdateNeeded();
		;
	}			
	//	*********************************
	//	** UTILITY METHODS
	//	*********************************					 
	void setUpdateComponent(ComponentSceneNode component) {
		_component = component;
	}
	/**
	 * Parent consulted by the getters for any property whose set flag is false.
	 */
	void setLabelPropertiesParent(LabelProperties parent) {
		_parent = parent;
	}	
	public synchronized void resetProperty(LabelPropertiesPropertyEnum property) {
		// A null argument fails the instanceof test, so null raises IllegalArgumentException.
		if(! (property instanceof LabelPropertiesPropertyEnum)) 	throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
		boolean needUpdate = false;
		// ALL expands to the value range of SHOW_LABEL_LEADERS through LABEL_OFFSET, which is 2 to
		// 5; any other constant gives a one-step range. For example, SHOW_LABEL_BORDERS (3) resets
		// only the borders.
		int startIndex = (property == LabelPropertiesPropertyEnum.ALL) 
		               ? LabelPropertiesPropertyEnum.SHOW_LABEL_LEADERS.getValue()
		               : property.getValue();
		int stopIndex = (property == LabelPropertiesPropertyEnum.ALL) 
		              ? LabelPropertiesPropertyEnum.LABEL_OFFSET.getValue()
		              : property.getValue();
		int showLabelLeadersIndex = LabelPropertiesPropertyEnum.SHOW_LABEL_LEADERS.getValue();
	
		for (int propertyIndex = startIndex; propertyIndex <= stopIndex; propertyIndex++) {
            if (propertyIndex == LabelPropertiesPropertyEnum.SHOW_LABEL_LEADERS.getValue()) {
                // needUpdate becomes true if any property in the range had been set on this
                // object; the value itself returns to its constructor default.
                needUpdate = needUpdate || _showLabelLeadersSet;
                _showLabelLeaders = false;                
            } else if (propertyIndex == LabelPropertiesPropertyEnum.SHOW_LABEL_BORDERS.getValue()) {
                needUpdate = needUpdate || _showLabelBordersSet;
                _showLabelBorders = false;                
            } else if (propertyIndex == LabelPropertiesPropertyEnum.SHOW_LABEL_BACKGROUNDS.getValue()) {
                needUpdate = needUpdate || _showLabelBackgroundsSet;
                _showLabelBackgrounds = false;                
            } else if (propertyIndex == LabelPropertiesPropertyEnum.LABEL_OFFSET.getValue()) {
                needUpdate = needUpdate || _labelOffsetSet;
                _labelOffset = new PointFloat3((float) 0.0, (float) 0.0, (float) 0.0);                
            }
	    }
	    // A single notification is sent after the loop, however many properties were reset.
	    if(needUpdate && _component != null) _component.sendUpdateNeeded();
	}
}
