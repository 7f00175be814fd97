package com.zalnono.openviz2.interactor;

/**
 * Specifies values for the modifier keys.
 */
public interface ModifierKeysEnum
{
    /**
     * Ordinal value indicating no modifier key.
     */
    public final static int NONE = 0;
    /**
     * Ordinal value indicating the SHIFT modifier key.
     */
    public final static int SHIFT = 1;
    /**
     * Ordinal value indicating the CONTROL modifier key.
     */
    public final static int CONTROL = 2;
    /**
     * Ordinal value indicating the ALT modifier key.
     */
    public final static int ALT = 4;
    /**
     * Constant used to specify that the modifier keys should be ignored when 
     * processing input.
     */
    public final static int IGNORE = -1;
}
