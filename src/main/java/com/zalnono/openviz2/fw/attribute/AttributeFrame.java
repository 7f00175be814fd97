package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.util.Enum;
import com.zalnono.openviz2.viewer.Context;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stack of attribute state indexed by each entry's registry index. It holds the attribute that is
 * currently applied to the renderer context for every index.
 */
public class AttributeFrame implements IAttributes
{
    /**
     * Slots are indexed by IAttributeEntry.getIndex and may be null where nothing has been applied
     * yet.
     */
    Vector               _attributes;
    Context              _context;
    IAttributeRegistry   _registry;

    public AttributeFrame(IAttributeRegistry registry, Context context)
    {
        _registry = registry;
        _context = context;
        _attributes = new Vector(4);
    }

    private AttributeFrame(IAttributeRegistry registry, Context context, Vector attributes)
    {
        _registry = registry;
        _context = context;
        _attributes = attributes;
    }

    /**
     * Creates a shallow copy of this class.  Note that all the
     * attributes in the cloned attribute list are the same objects
     * as those in this original attribute list.
     * @return clone of this attribute list.
     **/
    public Object clone()
    {
        // Only the Vector is copied. The attributes, registry and context are shared with the
        // original.
        return new AttributeFrame(_registry, _context, (Vector)_attributes.clone());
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

    /**
     * Slots may be null; an index past the end throws.
     */
    public IAttribute getAttribute(int index)
    {
        return (IAttribute) _attributes.elementAt(index);
    }

    public void addAttribute(IAttribute attr)
    {
        /**
         * Frames cannot add attributes
         **/
        return;
    }

    public IAttribute lookupAttribute(String name)
    {
        // Lookup by name is not supported, since slots are indexed by entry.
        return null;
    }

    /**
     * Generate attribute setting calls on the renderer.
     * This routine does an 'intersection' of 'attr' and
     * the stack of attributes (from component and other
     * attribute frames) and generates set... calls on the
     * renderer to change all attributes whose names appear
     * in the intersection.  '_attributes' is itself updated
     * to reflect the actual attribute state set in the renderer.
     **/
    public void applyAttributes(IAttributes attributes)
    {
        int num , i , index;
        boolean dirty = false;

        num = attributes.getNumAttributes();

        for (i = 0; i < num; i++)
        {
            IAttribute attr = attributes.getAttribute(i);

            Enum behaviorMode = attr.getBehaviorMode();
            // Behavior modes are tested as bit flags, so any mode that includes the INHERITABLE
            // bit takes part in inheritance.
            if ((behaviorMode.getValue() & AttributeBehaviorModeEnum
              .INHERITABLE.getValue()) != 0)
            {
                IAttributeEntry entry = attr.getEntry();
                // Falls back to the registry when the attribute carries no entry. The result must
                // not be null, or the index lookup below throws.
                if (entry == null)
                    entry = _registry.lookupEntry(attr);

                index = entry.getIndex();
                // Grows the stack on demand and pads the new slots with null. For example, index 7
                // on a size-4 Vector makes it size 8.
                if (_attributes.size() <= index)
                    _attributes.setSize(index + 1);

                // if there is already an attribute set to the stack, then
                // get that and use the value of that to set on this attribute
                // first.  set the inherited source mode on this attribute too.
                IAttribute inheritedAttr = (IAttribute) _attributes
                        .elementAt(index);

                // get the source mode of this attribute.  the inherited source
                // mode is set to the same thing if the source mode is unset.
                AttributeSourceModeEnum sourceMode = attr.getLocalSourceMode();

                AttributeSourceModeEnum inheritedSourceMode =
                    AttributeSourceModeEnum.UNSET;

                if (inheritedAttr != null)
                    inheritedSourceMode = inheritedAttr.getSourceMode();

                // Decides whether the local attribute wins. Examples: inherited INITIALIZED with
                // local CALCULATED means local wins; inherited CALCULATED with local INITIALIZED
                // means inherited wins; a local UNSET value never beats a set inherited one.
                if (inheritedAttr == null || // nothing to inherit from anyway
                        inheritedSourceMode == AttributeSourceModeEnum.UNSET || // anything can override an unset attribute
                        sourceMode == AttributeSourceModeEnum.SET_BY_USER || // user overrides all inherited settings
                        (inheritedSourceMode == AttributeSourceModeEnum.CALCULATED &&
                        sourceMode == AttributeSourceModeEnum.CALCULATED) || (inheritedSourceMode == AttributeSourceModeEnum.INITIALIZED &&
                                sourceMode != AttributeSourceModeEnum.UNSET))
                     // previously calculated and initialized settings can be
                     // overridden too, but only if the attribute is set
                {
                    // since this attribute does not have a source set or is not set at all,
                    // we use the current setting.
                    attr.setInheritedSourceMode(sourceMode, false);

                    // binary operation attributes combine with the
                    // inherited value, so it must be passed in.
                    if (behaviorMode == AttributeBehaviorModeEnum.BINARY_OPERATION)
                        attr.setInheritedValue(inheritedAttr);

                    // we set the current attribute to list of attributes.
                    _attributes.setElementAt(attr, index);

                    // also have to set this attribute on the context owned
                    // by this IAttributes object.
                    entry.applyAttribute(attr, _context);
                }
                else
                // the application has not set this attribute down here,
                // we use what has been calculated or initialized.
                {
                    // set the source mode of this attribute to inherited and
                    // set the source mode of the calculated attribute.  this
                    // will mark the attribute as having an inherited value.
                    attr.setInheritedSourceMode(inheritedSourceMode, true);

                    // take over the value of the attribute already on the stack
                    attr.setInheritedValue(inheritedAttr);
                }
            }

            // Every attribute counts toward the dirty flag, including those that are not
            // inheritable.
            dirty |= attr.getDirtyFlag();
        }

        // set the dirty flag based on the input attributes.
        attributes.setDirtyFlag(dirty);
    }

    /**
     * Undoes what applyAttributes applied, only for attributes this frame actually pushed.
     * previousAttributes is not read.
     */
    public void unapplyAttributes(IAttributes attributes,
        IAttributes previousAttributes)
    {
        int i, num, index;
        IAttribute attr;
        IAttributeEntry entry;

        num = attributes.getNumAttributes();

        for (i = 0; i < num; i++)
        {
            attr = attributes.getAttribute(i);

            Enum behaviorMode = attr.getBehaviorMode();
            if ((behaviorMode.getValue() & AttributeBehaviorModeEnum
              .INHERITABLE.getValue()) != 0)
            {
                // Inherited attributes were never applied to the context, so there is nothing to
                // undo.
                if (!attr.isInherited())
                {
                    entry = attr.getEntry();
                    if (entry != null)
                    {
                        index = entry.getIndex();
                        if (index < _attributes.size())
                        {
                            IAttribute previousAttr = null;
                            previousAttr = (IAttribute) _attributes.elementAt(index);
                            if (previousAttr != null)
                            {
                                // Hands the entry whatever is now in the slot. When the slot is
                                // empty or past the end, null is passed so the entry falls back to
                                // its own default.
                                entry.unapplyAttribute(previousAttr, _context);
                            }
                            else
                            {
                                entry.unapplyAttribute(null, _context);
                            }
                        }
                        else
                            entry.unapplyAttribute(null, _context);
                    }
                }
            }
        }
    }

    public boolean getDirtyFlag()
    {
        // A frame keeps no dirty state; the input attributes carry it instead.
        return false;
    }

    public void setDirtyFlag(boolean dirtyFlag)
    {
        return;
    }
}
