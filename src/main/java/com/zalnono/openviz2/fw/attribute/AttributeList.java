package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Plain ordered list of attributes with unique names; it applies nothing to a renderer.
 */
public class AttributeList implements IAttributes
{
    private Vector    _attributes;
    private boolean   _dirtyFlag;

    /**
     * Creates an empty attribute list.
     * @return an empty attribute list
     **/
    public AttributeList()
    {
        _attributes = new Vector(4);
    }

    /**
     * Adopts the given Vector without copying it; used by clone.
     */
    private AttributeList(Vector attrs)
    {
        _attributes = attrs;
    }

    /**
     * Creates a shallow copy of this class.  Note that all the
     * attributes in the cloned attribute list are the same objects
     * as those in this original attribute list.
     * @return clone of this attribute list.
     **/
    public Object clone()
    {
        // Only the Vector is copied; the attribute objects are shared with the original.
        return new AttributeList((Vector)_attributes.clone());
    }

    /**
     * Returns the number of attributes in this attribute list.
     * @return number of attributes in this list.
     **/
    public int size()
    {
        return _attributes.size();
    }

    /**
     * Returns an enumeration of the attributes in this attribute list.
     * @return enumeration of attributes in this list.
     **/
    public Enumeration elements()
    {
        return _attributes.elements();
    }

    public int getNumAttributes()
    {
        return _attributes.size();
    }

    public IAttribute getAttribute(int index)
    {
        return (IAttribute)_attributes.elementAt(index);
    }

    public void addAttribute(IAttribute attribute)
    {
        String name = attribute.getName();

        // Names must be unique. A duplicate throws an INTERNAL ComponentException and leaves the
        // list unchanged.
        if (lookupAttribute(name) != null)
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
                10, "Attribute " + name + " already in list");

        _attributes.addElement(attribute);
    }

    public void removeAttribute(IAttribute attribute)
    {
        // Matching uses equals; an attribute that is not in the list is ignored.
        _attributes.removeElement(attribute);
    }

    public IAttribute lookupAttribute(String name)
    {
        IAttribute attribute;
        int i;

        // Linear scan, returning the first match. A null name throws NullPointerException.
        for (i = 0; i < _attributes.size(); i++)
        {
            attribute = (IAttribute)_attributes.elementAt(i);
            if (name.equals(attribute.getName()))
                return attribute;
        }
        return null;
    }

    public void applyAttributes(IAttributes attributes)
    {
        // no-op for a plain attribute list
    }

    public void unapplyAttributes(IAttributes attributes, IAttributes
       previousAttributes)
    {
        // no-op for a plain attribute list
    }

    public boolean getDirtyFlag()
    {
        return _dirtyFlag;
    }

    public void setDirtyFlag(boolean dirtyFlag)
    {
        _dirtyFlag = dirtyFlag;
    }

    /**
     * Clears each attribute's flag; the list's own _dirtyFlag is left as it is.
     */
    public void clearDirties()
    {
        IAttribute attribute;
        int i;
        for (i = 0; i < _attributes.size(); i++)
        {
            attribute = (IAttribute)_attributes.elementAt(i);
            attribute.setDirtyFlag(false);
        }
    }
}
