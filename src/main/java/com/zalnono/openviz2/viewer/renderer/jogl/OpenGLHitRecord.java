/*
 * Holds one hit: a minimum and maximum z value and an array of long names, read back through
 * getters.
 */
package com.zalnono.openviz2.viewer.renderer.jogl;

public final class OpenGLHitRecord
	{
    long zMin;
    long zMax;
    long names[];

    public OpenGLHitRecord( long zMin, long zMax, long names[] )
	{
        this.zMin = zMin;
        this.zMax = zMax;
        // The caller's array is stored, not copied, so later changes to it show through getName.
        this.names = names;
	}

    public long getZMin( )
	{ return zMin; }

    public long getZMax( )
	{ return zMax; }

    public int getNumNames( )
	{ return names.length; }

    public long getName( int index )
	{ return names[index]; }
	}
