/*
 * Reports the fixed engine version 2.4.2 as separate major, minor and revision numbers.
 */
package com.zalnono.openviz2.fw.util;

public final class Version
{
	public static final int getOpenVizEngineMajorVersion()
	{
		return 2;
	}


	public static final int getOpenVizEngineMinorVersion()
	{
		return 4;
	}


	public static final int getOpenVizEngineRevision()
	{
		return 2;
	}


}
