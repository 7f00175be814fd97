package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * This interface specifies the events that are fired on a <code>TiltManipulator</code>.
 * 
 * @see TiltManipulator
 * @see TiltManipulatorEvent
 */


public interface TiltManipulatorListener extends EventListener {
	/**
	 * Process a reset event.
	 * @param event The TiltManipulatorEvent.
	 */
	void reset(TiltManipulatorEvent event);
  
	/**
	 * Process a rotateUp event.
	 * @param event The TiltManipulatorEvent.
	 */
	void rotateUp(TiltManipulatorEvent event);
 
	/**
	 * Process a rotateDown event.
	 * @param event The TiltManipulatorEvent.
	 */
	void rotateDown(TiltManipulatorEvent event);

	/**
	 * Process a rotateLeft event.
	 * @param event The TiltManipulatorEvent.
	 */
	void rotateLeft(TiltManipulatorEvent event);

	/**
	 * Process a rotateRight event.
	 * @param event The TiltManipulatorEvent.
	 */
	void rotateRight(TiltManipulatorEvent event);
}
