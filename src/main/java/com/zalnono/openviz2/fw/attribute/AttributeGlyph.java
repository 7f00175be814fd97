package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * Component attribute that contains a glyph field argument.
 * Note that the same restrictions apply as AttributeField.
 **/
public class AttributeGlyph extends AttributeField
{
    /**
     * Construct an attribute using the given name, default value,
     * and behavior mode.  The dirty flag testing is set to false.
     * @return new attribute entry
     * @param name attribute name
     * @param value default field source
     * @exception NullPointerException name is null
     **/
    public AttributeGlyph(
        String name,
        IFieldSource value,
        AttributeBehaviorModeEnum behaviorMode
    )
    {
        // The dirty flag testing defaults to false.
        this(name, value, behaviorMode, false);
    }

    /**
     * Construct an attribute using the given name and default value.
     * The behavior mode is set to none and the dirty flag testing is 
     * set to false.
     * @return new attribute entry
     * @param name attribute name
     * @param value default field source
     * @exception NullPointerException name is null
     **/
    public AttributeGlyph(String name, IFieldSource value)
    {
        this(name, value, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Construct an attribute using the given name,
     * and behavior mode. The initial source mode is set to unset and 
     * dirty flag testing is set to false.
     * @return new attribute entry
     * @param name attribute name
     * @exception NullPointerException name is null
     **/
    public AttributeGlyph(String name, AttributeBehaviorModeEnum behaviorMode)
    {
        this(name, behaviorMode, false);
    }

    /**
     * Construct an attribute with the given name.
     * The behavior mode is set to none and the initial source mode is
     * set to unset.  Dirty flag testing is set to false.
     * @return new attribute entry
     * @param name attribute name
     * @exception NullPointerException name is null
     **/
    public AttributeGlyph(String name)
    {
        this(name, AttributeBehaviorModeEnum.NONE, false);
    }

    /**
     * Constructor for an attribute without an initial value.
     * @param name is the name of the attribute.
     * @param behaviorMode how this attribute is inherited.  See
     * the <code>AttributeBehaviorModeEnum</code> class for the valid
     * behavior modes
     * @param testDirty flag indicating whether the input value
     * should be tested to set the dirty flag.
     **/
    public AttributeGlyph(
        String name,
        AttributeBehaviorModeEnum behaviorMode,
        boolean testDirty
       )
    {
        // Without a default the source mode starts UNSET and no listener is registered.
        super(
            name,
            behaviorMode,
            testDirty
        );
    }

    /**
     * Construct an attribute using the given name, default value,
     * and behavior mode.  The source mode is set to initialized
     * @return new attribute entry
     * @param name attribute name
     * @param value default IFieldSource
     * @param behaviorMode attribute behavior mode
     * @param testDirty flag indicating whether a dirty flag should
     * be set when an input value changes.
     * @exception NullPointerException name is null
     **/
    public AttributeGlyph(String name,
        IFieldSource value,
        AttributeBehaviorModeEnum behaviorMode,
        boolean testDirty
        )
    {
        // With a default the listener is attached to the source's component, exactly as for
        // AttributeField.
        super(name, value, behaviorMode, testDirty);
    }

    /**
     * Return the value for this field attribute.
     * @return the string for this attribute
     **/
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // super.toString already appends the value, so the value appears twice in the output.
        sb.append(" = ").append(this.getValue());

        return sb.toString();
    }
}
