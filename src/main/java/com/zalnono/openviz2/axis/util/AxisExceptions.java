/*
 * Defines a flat set of integer error codes for the axis package. Comments sort them into generic
 * specification errors, auto-layout and auto-fit errors, per-property setter errors and several
 * later blocks. The class holds nothing but public static final int fields, so it has no state and
 * needs no call order; other code refers to the values by name. Across all declarations the values
 * run from 1 to 211 with no gaps and no value used twice, so each code stands for exactly one
 * named condition.
 */
package com.zalnono.openviz2.axis.util;

/**
 * Every field here is a compile-time constant, so the Java compiler copies each value into any
 * class that reads it. Renumbering an existing code therefore needs the referencing classes
 * recompiled, or they keep the old number. Because the values are constants they can also serve as
 * case labels in a switch. The next free value is 212. Reusing a number already taken would make
 * two conditions indistinguishable to anything that compares codes.
 */
public class AxisExceptions {

	// General Exceptions
	
	// Generic exceptions on axis component specifications.
	public static final int
		E_AXLE_NOT_SPECIFIED              = 1,
		E_MAJOR_TICK_MARK_NOT_SPECIFIED   = 2,
		E_MINOR_TICK_MARK_NOT_SPECIFIED   = 3,
		E_INVALID_COMBINED_MAJOR_AND_MINOR_TICK_MARK_OPTIONS = 4,
        E_LABEL_NOT_SPECIFIED             = 5,
		E_UNIT_NOT_SPECIFIED              = 6,
		E_TEXT_NOT_SPECIFIED              = 7,
		E_MAJOR_TICK_LINE_NOT_SPECIFIED   = 8,
		E_MINOR_TICK_LINE_NOT_SPECIFIED   = 9,		
		E_INVALID_COMBINED_MAJOR_TICK_MARK_LAYOUT_AND_STEP_OPTIONS = 10,
		E_OUTPUT_MATRIX_NOT_SPECIFIED     = 11,
        E_IDENTICAL_LIMITS                = 12,

		// Exceptions thrown when auto fitting a label string to the size of its label
		// element.
		E_LABEL_SIZE_TOO_LARGE            = 13,
        E_LABEL_SIZE_TOO_SMALL            = 14;

	// Exceptions thrown when validating parameters to auto layout operations.
	public static final int
		E_FIRST_REFERENCE_MAJOR_TICK_MARK_NOT_SPECIFIED            = 15,
		E_SECOND_REFERENCE_MAJOR_TICK_MARK_NOT_SPECIFIED           = 16,
		E_FIRST_REFERENCE_MAJOR_TICK_MARK_OUTSIDE_RANGE            = 17,
		E_SECOND_REFERENCE_MAJOR_TICK_MARK_OUTSIDE_RANGE           = 18,
		E_IDENTICAL_FIRST_SECOND_REFERENCE_MAJOR_TICK_MARKS        = 19,
		E_IDENTICAL_START_FIRST_REFERENCE_MAJOR_TICK_MARKS         = 20,
		E_IDENTICAL_END_SECOND_REFERENCE_MAJOR_TICK_MARKS          = 21,
		E_FIRST_REFERENCE_MAJOR_TICK_MARK_GREATER_THAN_SECOND      = 22,
		E_FIRST_REFERENCE_MAJOR_TICK_MARK_LESS_THAN_SECOND         = 23,
		E_MAJOR_TICK_MARK_STEP_VALUE_EXCEEDS_RANGE                 = 24,
        E_AXIS_VALUES_EXCEEDED_MAXIMUM_RANGE                       = 25,
        E_INVALID_ENUMERATOR                                       = 26;

    // Exceptions thrown when auto fitting axis components to their axles.
    public static final int
        E_ZERO_MAJOR_TICK_MARK_STEP               = 27,
        E_ZERO_TEXT_HEIGHT_EXTENT                 = 28,
        E_UNIT_SIZE_TOO_SMALL                     = 29,
        E_TEXT_SIZE_TOO_SMALL                     = 30,
        E_AXLE_LENGTH_TOO_SHORT                   = 31;
        
	// Exceptions thrown when setting axis component properties.
	
	// Axis Component
	public static final int
		E_INVALID_TYPE           = 32,
		E_INVALID_JUSTIFICATION  = 33;
	
	// Axis (note also includes Axlet Component)
	public static final int
		E_INVALID_SCALE_RESOLUTION = 34;

	// Axlet
	public static final int
		E_INVALID_AXLE_COLOR_STYLE  	           = 35,
		E_INVALID_AXLE_ELEMENT_STATUS              = 36,
		E_NEGATIVE_AXLE_WIDTH                      = 37,
		E_INVALID_LABEL_JUSTIFICATION              = 38,
		E_NEGATIVE_LABEL_SIZE                      = 39,
		E_NEGATIVE_LABEL_CLEARANCE                 = 40,
		E_INVALID_LABEL_HORIZONTAL_ALIGNMENT       = 41,
		E_INVALID_LABEL_VERTICAL_ALIGNMENT         = 42,
		E_INVALID_LABEL_COLOR_STYLE                = 43,
		E_INVALID_LABEL_FORMAT                     = 44,
		E_INVALID_LABEL_DECIMAL_PLACES             = 45,
		E_INVALID_LABEL_ZERO_FRACTIONS             = 46,
		E_INVALID_LABEL_ELEMENT_STATUS             = 47,
		E_INVALID_LABEL_ENDS                       = 48,
		E_INVALID_UNIT_JUSTIFICATION               = 49,
		E_NEGATIVE_UNIT_CLEARANCE                  = 50,
		E_NEGATIVE_UNIT_SIZE                       = 51,
		E_INVALID_UNIT_HORIZONTAL_ALIGNMENT        = 52,
		E_INVALID_UNIT_VERTICAL_ALIGNMENT          = 53,
		E_INVALID_UNIT_COLOR_STYLE                 = 54,
		E_INVALID_UNIT_ELEMENT_STATUS              = 55,
		E_INVALID_TEXT_JUSTIFICATION               = 56,
		E_NEGATIVE_TEXT_SIZE                       = 57,
		E_INVALID_TEXT_HORIZONTAL_ALIGNMENT        = 58,
		E_INVALID_TEXT_VERTICAL_ALIGNMENT          = 59,
		E_INVALID_TEXT_COLOR_STYLE                 = 60,
		E_NEGATIVE_TEXT_CLEARANCE                  = 61,
		E_INVALID_TEXT_ELEMENT_STATUS              = 62,
		E_NEGATIVE_MAJOR_TICK_LINE_WIDTH           = 63,
		E_INVALID_MAJOR_TICK_LINE_COLOR_STYLE      = 64,
		E_INVALID_MAJOR_TICK_LINE_ELEMENT_STATUS   = 65,
		E_INVALID_MAJOR_TICK_LINE_ENDS             = 66,
		E_NEGATIVE_MINOR_TICK_LINE_WIDTH           = 67,
		E_INVALID_MINOR_TICK_LINE_COLOR_STYLE      = 68,
		E_INVALID_MINOR_TICK_LINE_ELEMENT_STATUS   = 69,
		E_INVALID_MAJOR_TICK_MARK_JUSTIFICATION    = 70,
		E_INVALID_MAJOR_TICK_MARK_LAYOUT           = 71,
		E_NEGATIVE_MAJOR_TICK_MARK_STEP            = 72,
		E_NEGATIVE_MAJOR_TICK_MARK_LENGTH          = 73,
		E_INVALID_MAJOR_TICK_MARK_COLOR_STYLE      = 74,
		E_NEGATIVE_MAJOR_TICK_MARK_WIDTH           = 75,
		E_NEGATIVE_MAJOR_TICK_MARK_CLEARANCE       = 76,
		E_INVALID_MAJOR_TICK_MARK_ELEMENT_STATUS   = 77,
		E_INVALID_MAJOR_TICK_MARK_ENDS             = 78,
		E_INVALID_MINOR_TICK_MARK_JUSTIFICATION    = 79,
		E_INVALID_MINOR_TICK_MARK_RANGE            = 80,
		E_INVALID_MINOR_TICK_MARK_FREQUENCY        = 81,
		E_NEGATIVE_MINOR_TICK_MARK_LENGTH          = 82,
		E_INVALID_MINOR_TICK_MARK_COLOR_STYLE      = 83,
		E_NEGATIVE_MINOR_TICK_MARK_WIDTH           = 84,
		E_NEGATIVE_MINOR_TICK_MARK_CLEARANCE       = 85,
		E_INVALID_MINOR_TICK_MARK_ELEMENT_STATUS   = 86;


	// Axis Group
	public static final int
		E_INVALID_YZ_PLANE_FOR_X_AXIS              = 87,
		E_INVALID_XZ_PLANE_FOR_Y_AXIS              = 88,
		E_INVALID_XY_PLANE_FOR_Z_AXIS              = 89,    
	    E_INVALID_YZ_TICK_LINE_PLANE_FOR_X_AXIS    = 90,
        E_INVALID_XZ_TICK_LINE_PLANE_FOR_Y_AXIS    = 91,
        E_INVALID_XY_TICK_LINE_PLANE_FOR_Z_AXIS    = 92;
    
    // Axis Interface
    public static final int
    	E_INVALID_AXIS                             = 93,
    	E_ZERO_AXLE_LENGTH                         = 94,
    	E_INVALID_PLANE                            = 95,
    	E_INVALID_TICK_LINE_PLANE                  = 96,
    	E_INVALID_ORIENTATION                      = 97,
    	E_INVALID_LABEL_FONT_STYLE                 = 98,
    	E_INVALID_LABEL_FONT_WEIGHT                = 99,
    	E_INVALID_UNIT_FONT_STYLE                  = 100,
    	E_INVALID_UNIT_FONT_WEIGHT                 = 101,
    	E_INVALID_TEXT_FONT_STYLE                  = 102,
    	E_INVALID_TEXT_FONT_WEIGHT                 = 103,
    	E_INVALID_AXLE_STYLE                       = 104,
    	E_INVALID_MAJOR_TICK_MARK_STYLE            = 105,
    	E_INVALID_MINOR_TICK_MARK_STYLE            = 106,
    	E_INVALID_MAJOR_TICK_LINE_STYLE            = 107,
    	E_INVALID_MINOR_TICK_LINE_STYLE            = 108,
    	E_INVALID_TEXT_MODE                        = 109,
    	E_ATTEMPT_TO_DELETE_A_PERMANENT_AXIS_GROUP_NODE = 110,
    	E_AXES_WITH_MORE_THAN_ONE_TEXT_MODE        = 111,
    	E_INVALID_COORDINATE                       = 112,
    	E_INVALID_VISIBLE_SCALE_ELEMENT_STATUS     = 113,
    	E_INVALID_HIDDEN_SCALE_ELEMENT_STATUS      = 114,
    	E_INVALID_BLOCKING_SCALE_ELEMENT_STATUS    = 115,
    	E_INVALID_TOP_LEFT_SCALE_ELEMENT_STATUS    = 116,
    	E_INVALID_TOP_RIGHT_SCALE_ELEMENT_STATUS   = 117,
    	E_INVALID_TOP_FRONT_SCALE_ELEMENT_STATUS   = 118,
    	E_INVALID_TOP_BACK_SCALE_ELEMENT_STATUS    = 119,
    	E_INVALID_BOTTOM_LEFT_SCALE_ELEMENT_STATUS = 120,
    	E_INVALID_BOTTOM_RIGHT_SCALE_ELEMENT_STATUS = 121,
    	E_INVALID_BEHIND_TICK_LINE_ELEMENT_STATUS   = 122,
    	E_INVALID_BLOCKING_TICK_LINE_ELEMENT_STATUS = 123,
    	E_INVALID_LEFT_TICK_LINE_ELEMENT_STATUS    = 124,
    	E_INVALID_RIGHT_TICK_LINE_ELEMENT_STATUS   = 125,
    	E_INVALID_TOP_TICK_LINE_ELEMENT_STATUS     = 126,
    	E_INVALID_BOTTOM_TICK_LINE_ELEMENT_STATUS  = 127,
    	E_INVALID_FRONT_TICK_LINE_ELEMENT_STATUS   = 128,
    	E_INVALID_BACK_TICK_LINE_ELEMENT_STATUS    = 129,
    	E_INVALID_AXIS_MAP                         = 130,
    	E_AXIS_MAP_NOT_CONNECTED                   = 131;
    /**
     * Continues the sequence at 132, one past E_AXIS_MAP_NOT_CONNECTED at 131. The digits inside
     * names such as E_NUMBER_OF_DAY_LABELS_MUST_BE_14 are part of the name, not the code: that
     * constant's value is 144, and E_NUMBER_OF_MONTH_LABEL_NAMES_MUST_BE_24 is 146.
     */
    public static final int
    	E_INVALID_HOLIDAY_STATUS                   = 132,
    	E_INVALID_CALENDAR_DATE                    = 133,
    	E_INVALID_TIME_PERIOD_STATUS               = 134,
    	E_INVALID_TIME_PERIOD                      = 135,
    	E_INVALID_WEEKEND_STATUS                   = 136,
    	E_INVALID_DATE_TIME_SCALE                  = 137,
    	E_INVALID_TIME_ELEMENT                     = 138,
    	E_ZERO_OR_NEGATIVE_STEP_VALUE              = 139,
    	E_IDENTICAL_DATE_TIME_LIMITS               = 140,
    	E_REFERENCE_MAJOR_TICK_MARK_OUTSIDE_RANGE  = 141,
    	E_INVALID_LABEL_ALIGNMENT                  = 142,
    	E_NUMBER_OF_TIME_LABEL_QUALIFIERS_MUST_BE_FOUR = 143,
    	E_NUMBER_OF_DAY_LABELS_MUST_BE_14 		   = 144,
    	E_NUMBER_OF_WEEK_LABEL_DESIGNATORS_MUST_BE_TWO = 145,
    	E_NUMBER_OF_MONTH_LABEL_NAMES_MUST_BE_24   = 146,
    	E_NUMBER_OF_QUARTER_LABEL_NAMES_MUST_BE_EIGHT = 147,
    	E_INVALID_LABEL_NAME_FORMAT 			   = 148,
    	E_INVALID_FIRST_QUARTER_MONTH 			   = 149,
    	E_INVALID_DATE_TIME 					   = 150,
    	E_DATE_TIME_ELIMINATED 					   = 151,
    	E_MAJOR_TICK_MARK_TIME_ELEMENT_NOT_SPECIFIED = 152,
    	E_INVALID_COMPRESSED_TIME_ELEMENT          = 153,
    	E_INVALID_UNCOMPRESSED_TIME_ELEMENT        = 154,
    	E_INVALID_TIME_PERIODS_SPECIFIED_FOR_A_WHOLE_DAY = 155,
    	E_ZERO_OR_NEGATIVE_DAY_NUMBER              = 156,
    	E_DATA_TYPE_MUST_BE_DATE                   = 157,
    	E_DATE_TIME_UTIL_INTERFACE_IS_MISSING      = 158,
    	E_IDENTICAL_START_END_COORDINATES          = 159,
    	E_INVALID_LABEL_FITTING                    = 160,
    	E_NO_VALID_DATE_TIME_LIMITS_FOUND          = 161,
    	E_LIMIT_CHANGED                            = 162,
    	E_DEGENERATE_MATRIX_WITH_3D_AXIS           = 163;

    /**
     * Resumes at 164 after E_DEGENERATE_MATRIX_WITH_3D_AXIS at 163. The scale element status codes
     * here run from 167 to 176, while the earlier ones run from 113 to 121. The two groups are not
     * adjacent, so one contiguous range check would not cover both.
     */
    public static final int
		E_INVALID_AXIS_DIMENSION = 164,
		E_INVALID_AXIS_ORDER = 165,
		E_INVALID_AXIS_SCOPE = 166,
		E_INVALID_BOTTOM_FRONT_SCALE_ELEMENT_STATUS = 167,
		E_INVALID_BOTTOM_BACK_SCALE_ELEMENT_STATUS = 168,
		E_INVALID_FRONT_LEFT_SCALE_ELEMENT_STATUS = 169,
		E_INVALID_FRONT_RIGHT_SCALE_ELEMENT_STATUS = 170,
		E_INVALID_LEFT_BACK_SCALE_ELEMENT_STATUS = 171,
		E_INVALID_RIGHT_BACK_SCALE_ELEMENT_STATUS = 172,
		E_INVALID_LEFT_SCALE_ELEMENT_STATUS = 173,
		E_INVALID_RIGHT_SCALE_ELEMENT_STATUS = 174,
		E_INVALID_TOP_SCALE_ELEMENT_STATUS = 175,
		E_INVALID_BOTTOM_SCALE_ELEMENT_STATUS = 176,
		E_INVALID_LOG10_VALUE = 177;

    /**
     * Takes 178, directly after E_INVALID_LOG10_VALUE at 177. Splitting fields across separate
     * declarations has no effect on their values, since each one is written out by hand.
     */
    public static final int 
	    E_INVALID_LOG10_PATTERN = 178;
    
    /**
     * Each of these single-field declarations holds one code, and the numbering continues without
     * a gap: 179 here, then 180, 181, 182 and 183 in the declarations that follow.
     */
    public static final int
	    E_INVALID_BILLBOARD_TEXT_ANGLE_RANGE = 179;

    /**
     * E_INVALID_COLOR_MAP_VALUE at 180 is separate from E_INCOMPATIBLE_COLORMAP_DATA_TYPES at 199
     * further down. Names with similar wording neither share nor neighbour values.
     */
    public static final int
	    E_INVALID_COLOR_MAP_VALUE = 180;
    
    /**
     * E_MISSING_AXIS_MAP, 181, sits far from E_INVALID_AXIS_MAP at 130 and
     * E_AXIS_MAP_NOT_CONNECTED at 131, because values follow declaration order rather than topic.
     */
    public static final int
	    E_MISSING_AXIS_MAP = 181;
    
    /**
     * E_INCOMPATIBLE_DATA_TYPES, 182, is distinct from E_MISMATCHED_DATA_TYPES at 203 and
     * E_INCOMPATIBLE_COLORMAP_DATA_TYPES at 199. Each name holds its own code.
     */
    public static final int
	    E_INCOMPATIBLE_DATA_TYPES = 182;
 
    /**
     * E_INVALID_POSITION, 183, and E_INVALID_POSITION_UNITS, 186 below, are separate codes with
     * two other values between them.
     */
    public static final int
    	E_INVALID_POSITION = 183;
    
    /**
     * As with the day and month label counts earlier, the 12 in the first name is not its value,
     * which is 184. The order code follows at 185.
     */
    public static final int
    	E_NUMBER_OF_MASTER_LABEL_FORMATS_MUST_BE_12 = 184,
    	E_INVALID_MASTER_LABEL_ORDER                = 185;
    
    /**
     * Continues at 186. Like every field here it is final, so its value cannot change at run time.
     */
    public static final int
		E_INVALID_POSITION_UNITS                    = 186;

    /**
     * E_INVALID_TIME_ELEMENT_ALGORITHM is 187. It is separate from E_INVALID_TIME_ELEMENT at 138
     * and from the compressed and uncompressed variants at 153 and 154.
     */
    public static final int
    	E_INVALID_TIME_ELEMENT_ALGORITHM = 187;
    
    /**
     * E_ZERO_OR_NEGATIVE_LABEL_LEVELS at 188 and E_INVALID_LABEL_LEVELS_REDUCTION at 189, in the
     * next block, are adjacent values though declared apart.
     */
    public static final int
    	E_ZERO_OR_NEGATIVE_LABEL_LEVELS = 188;
    
    /**
     * Five codes, 189 to 193, share one comma-separated declaration. Each value is still stated
     * explicitly, so reordering these lines would not renumber them.
     */
    public static final int
    	E_INVALID_LABEL_LEVELS_REDUCTION = 189,
    	E_AXIS_FONT_SIZE_TOO_SMALL         = 190,
    	E_OUTPUT_DATA_TYPE_MUST_BE_COLOR    = 191,
    	E_NUMERIC_INPUT_DATA_TYPE_MUST_BE_SUPPORTED = 192,
    	E_NUMERIC_OR_DATE_INPUT_DATA_TYPE_MUST_BE_SUPPORTED = 193;

    /**
     * Codes 194 to 196 are separate from the plain justification codes earlier:
     * E_INVALID_LABEL_JUSTIFICATION at 38, E_INVALID_UNIT_JUSTIFICATION at 49 and
     * E_INVALID_TEXT_JUSTIFICATION at 56.
     */
    public static final int
        E_INVALID_LABEL_TEXT_JUSTIFICATION                   = 194,
	    E_INVALID_UNIT_TEXT_JUSTIFICATION                    = 195,
	    E_INVALID_TEXT_TEXT_JUSTIFICATION                    = 196;
    /**
     * Covers 197 to 200. E_IDENTICAL_LOG10_VALUES at 200 is distinct from E_IDENTICAL_LIMITS at 12
     * and E_IDENTICAL_DATE_TIME_LIMITS at 140.
     */
    public static final int
    	E_INVALID_LABEL_ROTATION                  = 197,
    	E_INVALID_HIERARCHICAL_LAYOUT             = 198,
    	E_INCOMPATIBLE_COLORMAP_DATA_TYPES        = 199,
    	E_IDENTICAL_LOG10_VALUES                  = 200;
	
    /**
     * The final block runs from 201 to 211, so 211 is the highest code in the class.
     * E_INVALID_TICK_LINE_ELEMENT_STATUS at 208 is its own value, apart from the per-side tick
     * line status codes 122 to 129.
     */
    public static final int
		E_INVALID_DATA_COLLECTION                 = 201,
		E_INVALID_DATA_ARRAY                      = 202,
		E_MISMATCHED_DATA_TYPES                   = 203,
		E_UNSUPPORTED_DATA_TYPE                   = 204,
		E_UNABLE_TO_CALCULATE_EXTENTS             = 205,
		E_INVALID_LABEL_FILTERING                 = 206,
		E_INVALID_BILLBOARD_TEXT_SIZE_MODE        = 207,
		E_INVALID_TICK_LINE_ELEMENT_STATUS        = 208,
		E_AXIS_MAXIMUM_FONT_SIZE_TOO_SMALL        = 209,
		E_INVALID_LABEL_TRUNCATION                = 210,
		E_INVALID_DIMENSION_UNITS                 = 211;



}
