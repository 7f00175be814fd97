package com.zalnono.openviz2.interactor;

import java.util.EventObject;

/**
 * This is the event passed to the fire methods on <code>TiltManipulator</code>
 * @see TiltManipulatorListener
 * @see TiltManipulator
 */


public class TiltManipulatorEvent extends EventObject {

	/**
	 * Constructor.
	 * 
	 * @param source The source of the event.
	 */
	public TiltManipulatorEvent(Object source) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
	}
}
