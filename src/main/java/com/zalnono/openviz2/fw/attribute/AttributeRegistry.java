/*
 * Maps attribute names to shared entries, giving each new entry the next consecutive index.
 * lookupEntry creates the entry on first sight of a name, checks the type on later sightings, and
 * binds the attribute to the entry in both cases.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

import java.util.Hashtable;

public class AttributeRegistry implements IAttributeRegistry
{
    int _entryIndex;
    /**
     * Raw table from name to AttributeEntry, created with an initial capacity of 511.
     */
    Hashtable _entryHash;

    public AttributeRegistry()
    {
        _entryIndex = 0;
        _entryHash = new Hashtable(511);
    }
    /**
     * Registers each attribute in order. A type clash stops the loop with an exception, but
     * attributes bound before it stay registered.
     */
    public void addAttributes(IAttributes attributes)
    {
        int attribCount = attributes.getNumAttributes();
        for (int i = 0; i < attribCount; i++)
        {
            IAttribute attrib = attributes.getAttribute(i);
            lookupEntry(attrib);
        }
    }

    /**
     * For example, "color" of type "Color" gets index 0, then "size" gets index 1. A later "color"
     * of type "String" throws a ComponentException and is not bound.
     */
    public IAttributeEntry lookupEntry(IAttribute attrib) throws ComponentException
    {
        String name = attrib.getName();
        String type = attrib.getType();

        IAttributeEntry entry = (IAttributeEntry)_entryHash.get(name);
        if (entry == null)
        {
            entry = new AttributeEntry(name, type);
            addEntry((AttributeEntry) entry);
        }
        else
        {
            // check type
            if (!type.equals(entry.getType()))
            {
                throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 11, "Attribute " + name + ": defined with type " + type + " is registered with type " + entry.getType());
            }
        }

        attrib.setEntry(entry);

        return entry;
    }

    /**
     * A name already in the table is replaced, but the counter still advances, so getSize counts
     * additions, not distinct names.
     */
    public void addEntry(AttributeEntry entry)
    {
        entry.setIndex(_entryIndex);

        _entryHash.put(entry.getName(), entry);

        _entryIndex++;
    }

    public final int getSize()
    {
        return _entryIndex;
    }
}
