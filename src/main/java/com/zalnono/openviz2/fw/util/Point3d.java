/*
 * Pairs an inherited location with a separately held normal vector; every constructor gives each
 * point its own normal object, which setNormal and set then write into rather than replace.
 */
package com.zalnono.openviz2.fw.util;

/**
 * Point3d - a point in 3d space (position + normal)
 *
 */
public class Point3d extends Vector3d
{
    ////////////////////////////////////////////////////////////////////////
    // PUBLIC INTERFACE
    ////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */

    public Point3d() {
	// Created here because setNormal and set call methods on the normal.
	m_normal = new Vector3d();
    }
    
    public Point3d(Point3d p) {
	super(p);
	m_normal = new Vector3d(p.m_normal);
    }

    public Point3d(Vector3d location, Vector3d normal) {
	super(location);
	m_normal = new Vector3d(normal);
    }

    public Point3d clonePoint3d() {
	return new Point3d(this);
    }

    /**
     * Set/Get Normal
     */
    public void setNormal(Vector3d normal) {
	m_normal.set(normal);
    }

    public Vector3d getNormal() {
	// Returns the stored object itself, so changes made by the caller alter this point's normal.
	return m_normal;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer(super.toString());
	sb.append(' ');
	sb.append(m_normal.toString());
	return sb.toString();
    }

    public void set(Point3d p) {
	// The location is copied by the base class, then the normal separately.
	super.set(p);
	m_normal.set(p.m_normal);
    }

    private Vector3d m_normal;
}
