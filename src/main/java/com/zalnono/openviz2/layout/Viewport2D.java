/*
 * Provides a 2D viewport scene node that starts with a 2 by 2 preferred size and a
 * SimpleDispatcher bound to itself. Its simpleUpdate callback does nothing, and normalizeView only
 * defers to the base class.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.ViewportSize;

public class Viewport2D extends ManageableComponentSceneNode implements
		ISimpleDispatched {

	public Viewport2D() {
		this("Viewport2D");
	}

	public Viewport2D(String name) {
		super(name);
		setPreferredSize(new ViewportSize(2,2));
		_setDispatcher(new SimpleDispatcher(this));
	}

	public synchronized String getReleaseInfo() {
		return "OV242/46389";
	}
    public void normalizeView()
    {
    	super.normalizeView();
    }
	public void simpleUpdate() {
		/* do nothing */
	}
}
