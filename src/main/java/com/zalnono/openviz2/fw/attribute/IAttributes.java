package com.zalnono.openviz2.fw.attribute;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * A list of attributes that can be cloned and serialized, and that tracks a dirty flag.
 */
public interface IAttributes extends Serializable, Cloneable
{
    /**
     * Public override of Object.clone, so callers can copy a list through this interface.
     */
    public Object clone();
    /**
     * Part of the list contract alongside getNumAttributes.
     */
    public int size();
    /**
     * Enumerates the attributes held by this list.
     */
    public Enumeration elements();

    /**
    @return number of attributes
      */
    public int getNumAttributes();

    /**
    @param index
    @return attribute at index
      */
    public IAttribute getAttribute(int index);

    /**
    @param attribute
      */
    public void addAttribute(IAttribute attribute);

    /**
    @param name
      */
    public IAttribute lookupAttribute(String name);

    /**
    @param attributes
      */
    public void applyAttributes(IAttributes attributes);

    /**
     * unapplyAttributes combines what is on an attribute list with what it
     * was set to before applying this group.
     *
     * @param attributes: the attribute group we wish to unapply.
     * @param postApply: the attribute group that was previously applied.
     */
    public void unapplyAttributes(IAttributes attributes, IAttributes postApply);

    /**
     * returns the "dirty" state of the attributes
     */
    public boolean getDirtyFlag();

    /**
     * @param dirty
     */
    public void setDirtyFlag(boolean dirty);
}
