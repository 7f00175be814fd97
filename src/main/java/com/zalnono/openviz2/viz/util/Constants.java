/*
 * Holds a fixed chunk size of 4096 behind a static getter.
 */
package com.zalnono.openviz2.viz.util;

public class Constants {

	private static int CHUNK_SIZE = 4096;

    public static final int getChunkSize() {
		return CHUNK_SIZE;
	}

}
