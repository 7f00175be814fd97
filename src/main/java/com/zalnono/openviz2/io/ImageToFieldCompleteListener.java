package com.zalnono.openviz2.io;

/**
 * Notifies listeners when an ImageToField has finished
 * receiving its image.
 */

public interface ImageToFieldCompleteListener 
{	
	/**
	 * Called from ImageToField.imageComplete while that component's lock is held.
	 */
	public abstract void imageComplete();
}
