package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Static helpers that convert a whole array to another element class and return the new array with
 * a NullMask in a Result. Unsupported input or target types end in java.lang.Error, not an
 * exception.
 */
public class ArrayConvert {
    /**
     * These fields cache Class objects that class$ looks up by name on first use; they stay null
     * until then. Concurrent first calls may each do the lookup. Class.forName returns the same
     * Class for a name in the same loader, so the == comparisons below still match.
     */
    static Class class$com$avs$openviz2$fw$PointFloat2;
    static Class class$com$avs$openviz2$fw$PointFloat3;
    static Class class$com$avs$openviz2$fw$PointFloat4;
    static Class class$java$awt$Color;
    static Class class$java$util$Date;
    static Class class$java$math$BigDecimal;
    static Class class$java$lang$Byte;
    static Class class$java$lang$Short;
    static Class class$java$lang$Integer;
    static Class class$java$lang$Long;
    static Class class$java$lang$Float;
    static Class class$java$lang$Double;
    static Class class$java$lang$String;
    static Class class$java$lang$Object;

    /**
     * The result of a conversion.
     */
    public static class Result {
        /**
         * May be null; convertArray passes null when a primitive array is copied unchanged.
         */
        private NullMask _nullMask;
        private Object _array;

        public Result(Object array, NullMask nullMask) {
            _array = array;
            _nullMask = nullMask;
        }

        public Object getArray() {
            return _array;
        }

        public NullMask getNullMask() {
            return _nullMask;
        }
    }

    /**
     * Picks the converter by target element class. Class objects are compared with ==, which works
     * because each class has one Class object per loader. Primitive targets match only
     * double.class and the like, never the wrapper classes. An unlisted target throws Error, which
     * a catch of Exception does not catch. A null c passes every test and fails with
     * NullPointerException at c.toString().
     */
    public static Result convertFrom(Class c, Date[] input, Object option) {
        if (c == double.class) {
            return convertToDouble(input, option);
        } else if (c == float.class) {
            return convertToFloat(input, option);
        } else if (c == long.class) {
            return convertToLong(input, option);
        } else if (c == int.class) {
            return convertToInt(input, option);
        } else if (c == short.class) {
            return convertToShort(input, option);
        } else if (c == byte.class) {
            return convertToByte(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input, option);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input, option);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input, option);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input, option);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input, option);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    /**
     * Same dispatch as the overload taking an option, but the converters are called without one.
     */
    public static Result convertFrom(Class c, Date[] input) {
        if (c == double.class) {
            return convertToDouble(input);
        } else if (c == float.class) {
            return convertToFloat(input);
        } else if (c == long.class) {
            return convertToLong(input);
        } else if (c == int.class) {
            return convertToInt(input);
        } else if (c == short.class) {
            return convertToShort(input);
        } else if (c == byte.class) {
            return convertToByte(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    /**
     * Same dispatch for BigDecimal input; unmatched and null targets behave as for Date input.
     */
    public static Result convertFrom(Class c, BigDecimal[] input, Object option) {
        if (c == double.class) {
            return convertToDouble(input, option);
        } else if (c == float.class) {
            return convertToFloat(input, option);
        } else if (c == long.class) {
            return convertToLong(input, option);
        } else if (c == int.class) {
            return convertToInt(input, option);
        } else if (c == short.class) {
            return convertToShort(input, option);
        } else if (c == byte.class) {
            return convertToByte(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input, option);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input, option);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input, option);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input, option);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input, option);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input, option);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    /**
     * Option-less form of the BigDecimal dispatch, with the same unmatched and null behaviour.
     */
    public static Result convertFrom(Class c, BigDecimal[] input) {
        if (c == double.class) {
            return convertToDouble(input);
        } else if (c == float.class) {
            return convertToFloat(input);
        } else if (c == long.class) {
            return convertToLong(input);
        } else if (c == int.class) {
            return convertToInt(input);
        } else if (c == short.class) {
            return convertToShort(input);
        } else if (c == byte.class) {
            return convertToByte(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
            return convertToPointFloat2(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
            return convertToPointFloat3(input);
        } else if (c == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
            return convertToPointFloat4(input);
        } else if (c == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
            return convertToString(input);
        } else if (c == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
            return convertToColor(input);
        } else if (c == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
            return convertToDate(input);
        } else if (c == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
            return convertToBigDecimal(input);
        }
        String emsg = "unsupported conversion type " + c.toString();
        throw new Error(emsg);
    }

    //
    // Convert an array to the requested element class.
    // If desiredClass is null, the element class of the input array is used.
    //
    public static Result convertArray(Class desiredClass, Object input) {

        // A null or non-array input goes straight to the Error at the end rather than producing an
        // empty result.
        if (input != null && input.getClass().isArray()) {
            // The returned class is used as the element class: it is compared with double.class
            // and the like, and the input is cast to the matching array type.
            Class inputArrayClass = getArrayClass(input);
            // A null desiredClass keeps the element class, which for a primitive array leads to
            // the copy shortcut below.
            if (desiredClass == null) {
                desiredClass = inputArrayClass;
            }
            int length = java.lang.reflect.Array.getLength(input);
            // Decides both the copy shortcut and whether the Object fallback may accept the input.
            boolean inputIsPrimitiveType = isPrimitiveType(inputArrayClass);

            // This shortcut applies only when the element class is primitive and equals the
            // target. The elements are copied into a new array, so the caller never shares the
            // input. The null mask is null because primitive elements cannot be null. Object
            // arrays of the same class still go through the converters below.
            if (inputArrayClass.equals(desiredClass) && inputIsPrimitiveType) {
                // For example, int.class and length 4 give a new int[4] that receives all 4
                // elements.
                Object temp = java.lang.reflect.Array.newInstance(desiredClass, length);
                System.arraycopy(input, 0, temp, 0, length);
                return new Result(temp, null);
            } else {
                // Each branch casts input to the array type of its element class so the
                // convertFrom overload for that type is chosen at compile time. Primitive element
                // classes are tested before wrappers and object types.
                if (inputArrayClass == double.class) {
                    return convertFrom(desiredClass, (double[]) input);
                } else if (inputArrayClass == float.class) {
                    return convertFrom(desiredClass, (float[]) input);
                } else if (inputArrayClass == long.class) {
                    return convertFrom(desiredClass, (long[]) input);
                } else if (inputArrayClass == int.class) {
                    return convertFrom(desiredClass, (int[]) input);
                } else if (inputArrayClass == short.class) {
                    return convertFrom(desiredClass, (short[]) input);
                } else if (inputArrayClass == byte.class) {
                    return convertFrom(desiredClass, (byte[]) input);
                } else if (inputArrayClass == (class$java$lang$Double != null ? class$java$lang$Double : (class$java$lang$Double = class$("java.lang.Double")))) {
                    return convertFrom(desiredClass, (Double[]) input);
                } else if (inputArrayClass == (class$java$lang$Float != null ? class$java$lang$Float : (class$java$lang$Float = class$("java.lang.Float")))) {
                    return convertFrom(desiredClass, (Float[]) input);
                } else if (inputArrayClass == (class$java$lang$Long != null ? class$java$lang$Long : (class$java$lang$Long = class$("java.lang.Long")))) {
                    return convertFrom(desiredClass, (Long[]) input);
                } else if (inputArrayClass == (class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer")))) {
                    return convertFrom(desiredClass, (Integer[]) input);
                } else if (inputArrayClass == (class$java$lang$Short != null ? class$java$lang$Short : (class$java$lang$Short = class$("java.lang.Short")))) {
                    return convertFrom(desiredClass, (Short[]) input);
                } else if (inputArrayClass == (class$java$lang$Byte != null ? class$java$lang$Byte : (class$java$lang$Byte = class$("java.lang.Byte")))) {
                    return convertFrom(desiredClass, (Byte[]) input);
                } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
                    return convertFrom(desiredClass, (PointFloat2[]) input);
                } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
                    return convertFrom(desiredClass, (PointFloat3[]) input);
                } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
                    return convertFrom(desiredClass, (PointFloat4[]) input);
                } else if (inputArrayClass == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
                    return convertFrom(desiredClass, (String[]) input);
                } else if (inputArrayClass == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
                    return convertFrom(desiredClass, (Color[]) input);
                } else if (inputArrayClass == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
                    return convertFrom(desiredClass, (java.util.Date[]) input);
                } else if (inputArrayClass == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
                    return convertFrom(desiredClass, (BigDecimal[]) input);
                } else if ((desiredClass.equals(class$java$lang$Object != null ? class$java$lang$Object : (class$java$lang$Object = class$("java.lang.Object"))) || desiredClass.equals(inputArrayClass)) && !inputIsPrimitiveType) {
                    // other object arrays are only accepted as plain objects
                    return convertToObject((Object[]) input);

                } else {
                    // This is reached for object arrays of an unlisted element class when
                    // desiredClass is neither Object nor that class. It is also reached for char[]
                    // or boolean[] input whose target differs from its own class, because those
                    // primitive types match no branch above.
                    String emsg = "unsupported input array type " + inputArrayClass.toString();
                    throw new Error(emsg);
                }
            }
        } else {
            throw new Error("input data must be a valid non-null array");
        }
    }

    //
    // Convert an array to the requested element class, using the given option.
    // If desiredClass is null, the element class of the input array is used.
    //
    public static Result convertArray(Class desiredClass, Object input, Object option) {
        // Only the two-argument form has the primitive copy shortcut and the Object fallback. With
        // an option, an unlisted element class throws at the final else even when desiredClass is
        // Object.
        if (option == null) {
            // if no option
            return convertArray(desiredClass, input);

        } else if (input != null && input.getClass().isArray()) {
            Class inputArrayClass = getArrayClass(input);
            // As in the option-less form, a null desiredClass keeps the input's element class.
            if (desiredClass == null) {
                desiredClass = inputArrayClass;
            }
            // Same cast-and-dispatch order as the option-less form, with the option passed on.
            // Here a primitive array whose target equals its own class is converted rather than
            // copied.
            if (inputArrayClass == double.class) {
                return convertFrom(desiredClass, (double[]) input, option);
            } else if (inputArrayClass == float.class) {
                return convertFrom(desiredClass, (float[]) input, option);
            } else if (inputArrayClass == long.class) {
                return convertFrom(desiredClass, (long[]) input, option);
            } else if (inputArrayClass == int.class) {
                return convertFrom(desiredClass, (int[]) input, option);
            } else if (inputArrayClass == short.class) {
                return convertFrom(desiredClass, (short[]) input, option);
            } else if (inputArrayClass == byte.class) {
                return convertFrom(desiredClass, (byte[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Double != null ? class$java$lang$Double : (class$java$lang$Double = class$("java.lang.Double")))) {
                return convertFrom(desiredClass, (Double[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Float != null ? class$java$lang$Float : (class$java$lang$Float = class$("java.lang.Float")))) {
                return convertFrom(desiredClass, (Float[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Long != null ? class$java$lang$Long : (class$java$lang$Long = class$("java.lang.Long")))) {
                return convertFrom(desiredClass, (Long[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer")))) {
                return convertFrom(desiredClass, (Integer[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Short != null ? class$java$lang$Short : (class$java$lang$Short = class$("java.lang.Short")))) {
                return convertFrom(desiredClass, (Short[]) input, option);
            } else if (inputArrayClass == (class$java$lang$Byte != null ? class$java$lang$Byte : (class$java$lang$Byte = class$("java.lang.Byte")))) {
                return convertFrom(desiredClass, (Byte[]) input, option);
            } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat2 != null ? class$com$avs$openviz2$fw$PointFloat2 : (class$com$avs$openviz2$fw$PointFloat2 = class$("com.zalnono.openviz2.fw.PointFloat2")))) {
                return convertFrom(desiredClass, (PointFloat2[]) input, option);
            } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat3 != null ? class$com$avs$openviz2$fw$PointFloat3 : (class$com$avs$openviz2$fw$PointFloat3 = class$("com.zalnono.openviz2.fw.PointFloat3")))) {
                return convertFrom(desiredClass, (PointFloat3[]) input, option);
            } else if (inputArrayClass == (class$com$avs$openviz2$fw$PointFloat4 != null ? class$com$avs$openviz2$fw$PointFloat4 : (class$com$avs$openviz2$fw$PointFloat4 = class$("com.zalnono.openviz2.fw.PointFloat4")))) {
                return convertFrom(desiredClass, (PointFloat4[]) input, option);
            } else if (inputArrayClass == (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))) {
                return convertFrom(desiredClass, (String[]) input, option);
            } else if (inputArrayClass == (class$java$awt$Color != null ? class$java$awt$Color : (class$java$awt$Color = class$("java.awt.Color")))) {
                return convertFrom(desiredClass, (Color[]) input, option);
            } else if (inputArrayClass == (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")))) {
                return convertFrom(desiredClass, (java.util.Date[]) input, option);
            } else if (inputArrayClass == (class$java$math$BigDecimal != null ? class$java$math$BigDecimal : (class$java$math$BigDecimal = class$("java.math.BigDecimal")))) {
                return convertFrom(desiredClass, (java.math.BigDecimal[]) input, option);
            } else {
                // Unlike the option-less form, there is no Object fallback before this Error.
                String emsg = "unsupported input array type " + inputArrayClass.toString();
                throw new Error(emsg);
            }
        } else {
            throw new Error("input data must be a valid non-null array");
        }
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError so the
     * lookups can sit inside expressions. Only the message is carried over; the original exception
     * is not attached as the cause.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
