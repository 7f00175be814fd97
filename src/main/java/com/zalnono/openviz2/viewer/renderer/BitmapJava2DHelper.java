package com.zalnono.openviz2.viewer.renderer;

import java.awt.Image;
import java.awt.image.BufferedImage;

/*
	This helper class keeps the direct use of Java 2D APIs in a separate class,
	so that they are only loaded at run time when BufferedImage is available.
*/
public class BitmapJava2DHelper
{
	/**
	 * Creating the BufferedImage only inside this class means Bitmap never references the type
	 * directly.
	 */
	public static Image createBufferedImage(int width, int height, int imageType)
	{
		return new BufferedImage(width, height, imageType);
	}

} // class BitmapJava2DHelper
