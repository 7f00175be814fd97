package com.zalnono.openviz2.fw.attribute;

/**
 * Base class for the _fw.attribute Attribute classes.
 */
public abstract class AttributeBase implements IAttribute {

    /**
     * Gets the name of this attribute's AttributeEntry.
     * <p>
     *
     * @return The name of this attribute's AttributeEntry.
     * @see AttributeEntry#getName
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the type of this attribute's AttributeEntry.
     * <p>
     *
     * @return The type of this attribute's AttributeEntry.
     * @see AttributeEntry#getType
     */
    public String getType() {
        return _type;
    }

    /**
     * Flag indicating that the value of this attribute has changed
     * and needs to be applied.  Based on the testDirty flag.  If the testDirty
     * flag is false then this routine will always return false.
     * <p>
     *
     * @return Boolean Flag.
     */
    public boolean getDirtyFlag() {
        // With dirty testing off this always reports clean, even though setters still raise
        // _dirtyFlag; use getUnqualifiedDirtyFlag to see the raw flag.
        if (!_testDirty) {
            return false;
        }
        return _dirtyFlag;
    }

    /**
     * Flag indicating that the value of this attribute has changed
     * and needs to be applied.  Unlike getDirtyFlag this returns the flag even if
     * the testDirty flag is false.
     * <p>
     *
     * @return Boolean Flag.
     */
    public boolean getUnqualifiedDirtyFlag() {
        return _dirtyFlag;
    }

    /**
     * Required public method to set the Dirty flag.
     * <p>
     *
     * @param dirtyFlag denotes whether this attribute needs to be applied during update processing.
     */
    public void setDirtyFlag(boolean dirtyFlag) {
        this._dirtyFlag = dirtyFlag;
    }

    /**
     * Gets the AttributeEntry that this attribute corresponds to.
     * <p>
     *
     * @return An attribute entry that corresponds to this attribute.
     * @see #setEntry
     */
    public IAttributeEntry getEntry() {
        return _attrEntry;
    }

    /**
     * Internal routine to set the AttributeEntry that this attribute corresponds to.
     * <p>
     *
     * @param attrEntry An attribute entry that corresponds to this attribute.
     * @see #getEntry
     */
    public void setEntry(IAttributeEntry attrEntry) {
        this._attrEntry = attrEntry;
    }

    /**
     * Gets the source mode of this attribute.  If it is INITIALIZED or SET_BY_USER
     * its value cannot be rederived.
     * <p>
     *
     * @return The source mode
     */
    public AttributeSourceModeEnum getLocalSourceMode() {
        // The local mode only; getSourceMode returns the effective mode, which may have come from
        // an inherited attribute.
        return _sourceMode;
    }

    /**
     * Sets the source mode of this attribute.  If it is INITIALIZED or SET_BY_USER
     * its value cannot be rederived.
     * <p>
     *
     * @param sourceMode The mode to set
     */
    public void setSourceMode(AttributeSourceModeEnum sourceMode) {
        _sourceMode = sourceMode;
    }

    /**
     * Gets whether this attribute's value was inherited from another attribute.
     * <p>
     *
     * @return Whether this attribute's value was inherited from another attribute.
     */
    public boolean isInherited() {
        return _isInherited;
    }

    /**
     * Gets the source mode of this attribute.  If it is INITIALIZED or SET_BY_USER
     * its value cannot be rederived.
     * <p>
     *
     * @return The source mode
     */
    public AttributeSourceModeEnum getSourceMode() {
        // Returns the effective (inherited) source mode, not _sourceMode; toString reports this
        // one.
        return _inheritedSourceMode;
    }

    /**
     * Determines if this attribute is inherited from another attribute, and what its source mode is.
     *
     * @param sourceMode The inherited source mode.
     * @param match      Whether the value is inherited.
     */
    public void setInheritedSourceMode(AttributeSourceModeEnum sourceMode, boolean match) {
        // Only the effective mode changes here; the local _sourceMode stays as it was.
        _inheritedSourceMode = sourceMode;
        _isInherited = match;
    }

    /**
     * Returns the behavior mode of this attribute.  Determines how multiple attributes
     * of the same type are resolved (inheritable).
     * <p>
     *
     * @return The source mode
     */
    public AttributeBehaviorModeEnum getBehaviorMode() {
        return _behaviorMode;
    }

    /**
     * Returns a string representation of this attribute.
     */
    public String toString() {
        // Produces text like "AttributeBoolean visible<InheritedSetByUser>"; any mode outside the
        // four known ones prints as Unknown.
        String sourceModeName = "<";

        if (isInherited()) sourceModeName += "Inherited";

        AttributeSourceModeEnum sourceMode = getSourceMode();

        if (sourceMode == AttributeSourceModeEnum.UNSET) {
            sourceModeName += "Unset";
        }
        else if (sourceMode == AttributeSourceModeEnum.INITIALIZED) {
            sourceModeName += "Initialized";
        }
        else if (sourceMode == AttributeSourceModeEnum.CALCULATED) {
            sourceModeName += "Calculated";
        }
        else if (sourceMode == AttributeSourceModeEnum.SET_BY_USER) {
            sourceModeName += "SetByUser";
        }
        else {
            sourceModeName += "Unknown";
        }
        sourceModeName += ">";

        return "Attribute" + _type + " " + _name + sourceModeName;
    }

    /**
     * Construct an attribute class.
     *
     * @param name         The name of the attribute.
     * @param type         The name of the attribute type.
     * @param sourceMode   The initial source of the attribute value.
     * @param behaviorMode The behavior of the attribute value (none/inheritable/binaryOperation)
     * @param testDirty    Flag specifying whether to test the value to determine if the attribute is dirty.
     */
    protected AttributeBase(String name, String type, AttributeSourceModeEnum sourceMode, AttributeBehaviorModeEnum behaviorMode, boolean testDirty) {
        // The source mode is saved three times: as the current local mode, as the effective mode
        // and as the initial mode that resetValue restores.
        _name = name;
        _type = type;
        _sourceMode = sourceMode;
        _initialSourceMode = sourceMode;
        _inheritedSourceMode = sourceMode;
        _behaviorMode = behaviorMode;
        _testDirty = testDirty;
    }

    String _name;
    String _type;
    AttributeSourceModeEnum _sourceMode;
    AttributeSourceModeEnum _initialSourceMode;
    boolean _isInherited = false;
    AttributeSourceModeEnum _inheritedSourceMode;
    AttributeBehaviorModeEnum _behaviorMode;
    // AttributeEntry that this attribute corresponds to.
    IAttributeEntry _attrEntry = null;
    // flag indicating that _value has changed and needs to be applied
    boolean _dirtyFlag = false;
    /**
     * Fixed at construction; it decides whether inherited changes set the dirty flag and whether
     * getDirtyFlag reports it.
     */
    boolean _testDirty;
}
