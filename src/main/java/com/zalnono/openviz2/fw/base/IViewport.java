package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Camera;

import java.awt.Color;

/**
 * An interface for a viewport component.
*/
public interface IViewport
{
	/**
	 * Method to get the camera used by the Viewport.
	 *
	 * @return Camera used for this Viewport.
	 */
	public Camera getCamera();

	/**
	 * Method gets the type of viewport the framework or governing
	 * application implements.
	 *
	 * @return the type of viewport.
	 * @see ViewportTypeEnum
	 */
	public ViewportTypeEnum getViewportType();

	/**
	 * Gets the Viewport Background Color.
	 *
	 * @return Returns the color of the Viewport background.
	 */
	public Color getBackgroundColor();
}
