package com.zalnono.openviz2.fw.field;

/**
 * Defines the various flags which a transform can have set on it.
 */
public class TransformFlags {
    //------------------------------- data members -------------------------------
    private int _flag = 0; // the user set flag.

    //---------------------------------------------------------------------------------------------
    // publicMethod: setFlag
    //---------------------------------------------------------------------------------------------
    /**
     * Sets a transform flag, either a standard one or a user one.
     *
     * @param flag TransformFlagEnum flag to be set.
     */
    public void setFlag(TransformFlagEnum flag) {
        // Setting is a bitwise OR, so setting a flag twice is harmless.
        _flag |= flag.getValue();
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: clearFlag
    //---------------------------------------------------------------------------------------------
    /**
     * Removes a transform flag, either a standard one or a user one. If the flag to
     * be cleared has not been set calling this method will simply return (Neither an
     * exception nor an error will be raised).
     *
     * @param flag TransformFlagEnum flag to be cleared.
     */
    public void clearFlag(TransformFlagEnum flag) {
        // Clearing masks the bit out; clearing an unset flag changes nothing.
        _flag &= ~flag.getValue();
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: isLinear
    //---------------------------------------------------------------------------------------------
    /**
     * Determines if the flag contains the linear flag
     *
     * @return boolean true if this flag has the linear flag set.
     */
    public boolean isLinear() {
        return ((_flag & TransformFlagEnum.LINEAR.getValue()) != 0) ? true : false;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: isIdentity
    //---------------------------------------------------------------------------------------------
    /**
     * Determines if the flag contains the identity flag
     *
     * @return boolean true if this flag has the identity flag set.
     */
    public boolean isIdentity() {
        return ((_flag & TransformFlagEnum.IDENTITY.getValue()) != 0) ? true : false;
    }

    //---------------------------------------------------------------------------------------------
    // publicMethod: toString
    //---------------------------------------------------------------------------------------------
    /**
     * Returns a string naming the flags that are set.
     *
     * @return String representation of the flag.
     */
    public String toString() {
        // No flags set gives an empty string.
        String strFlag = "";
        if (isLinear()) {
            if (isIdentity()) {
                strFlag += "Linear | Identity";
            } else {
                strFlag += "Linear";
            }
        } else {
            if (isIdentity()) {
                strFlag += "Identity";
            }
        }
        return strFlag;
    }

} //end class TransformFlags
