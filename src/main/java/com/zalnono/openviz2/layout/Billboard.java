package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.viewer.BillboardSceneNode;

/**
 * A Billboard is a scene object that is intended for annotating a viewer.
 */
public class Billboard extends BillboardSceneNode {
    /**
     * Construction with all defaults.
     */
    public Billboard() {
	// The name passed here has no effect; the single-argument constructor ignores it.
	this("Billboard");
    }

    /**
     * Construction with a name for the billboard; the name is not used.
     * @param name Name of the component.
     */
    public Billboard(String name) {
	super();
    }

    /**
     * Returns the name of the billboard object. 
     * @return name Name of the billboard.
     */	
    public String getName() {
	// Always returns this fixed string, whatever name was passed to the constructor.
	return "Billboard";
    }
}
