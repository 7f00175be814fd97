package com.zalnono.openviz2.viewer;

/**
 * Enumeration which specifies the various surface stipple options for 
 * the {@link SoftwareRenderer}.
 * 
 * <br><br>
 * 
 * <b>Constants:</b>
 * <br>
 * The pre-defined values are:
 * <li>
 * SOLID = 0
 * <li>
 * BACKWARDS_DIAGONAL = 1
 * <li>
 * CROSS = 2
 * <li>
 * DIAGONAL_CROSS = 3
 * <li>
 * FORWARDS_DIAGONAL = 4
 * <li>
 * HORIZONTAL = 5
 * <li>
 * VERTICAL = 6
 * <li>
 * COUNT = 7
 * 
 * @see SoftwareRenderer
 */
public interface
SurfaceStippleConstants
{
// pre-defined surface stipple options
    public static final int SOLID                   = 0;
    /**
     * The setSurfaceStipple index is 1-based, so the numbered patterns here are 1 to 6 and SOLID =
     * 0 is never passed as an index.
     */
    public static final int BACKWARDS_DIAGONAL      = 1;
    public static final int CROSS                   = 2;
    public static final int DIAGONAL_CROSS          = 3;
    public static final int FORWARDS_DIAGONAL       = 4;
    public static final int HORIZONTAL              = 5;
    public static final int VERTICAL                = 6;
 
    /**
     * Count of total number of definable patterns
     */
    public static final int COUNT                   = 7;       
}
