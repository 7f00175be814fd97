package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/*
 * Array conversion routines that turn primitive, boxed, and object arrays into
 * BigDecimal, Date, Color, and Object arrays while recording which elements are
 * null in a NullMask.
 */
public class ArrayConvert {

	/** Result used by all the array conversion methods. */
	public static class Result {
		//--- class data ----------------------------------------------------
		/**
		 * The reference to the convert data array.
		 */
		private Object _array;

		/**
		 * The reference to the null mask for this result.
		 */
		private NullMask _nullMask;

		/**
		 * Constructor.
		 */
		public Result(Object array, NullMask nullMask) {
			// Both references are kept as given, with no copy. A null mask means every element is
			// valid. When a mask exists, it is sized to the length of the array.
			_array = array;
			_nullMask = nullMask;
		}

		/**
		 * Returns the reference to the converted data array.
		 * @return the reference to the converted data array.
		 */
		public Object getArray() {
			return _array;
		}

		/**
		 * Returns the null mask accompanying the converted data array.
		 * @return the null mask accompanying the converted data array. This can
		 * be null if it contains all valid values.
		 */
		public NullMask getNullMask() {
			return _nullMask;
		}

	}

	/**
	 * Converts array of doubles into an array of BigDecimal.
	 * @param data the array of doubles to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(double[] data,
			Object noDataValueAsObject) {
		// Elements equal to the no-data value leave a null slot in the returned array and a set
		// bit in the mask, as do NaN and infinite elements. The mask is only allocated at the
		// first such element, so an input without any returns a null mask. An empty input returns
		// an empty array and a null mask.
		BigDecimal[] temp = new BigDecimal[data.length];
		double noDataValue = getNullAsDouble(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// NaN never compares equal, not even to a NaN no-data value. Such an element falls
				// through to the constructor below, which throws NumberFormatException, and the
				// catch masks it instead.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						// The mask covers the whole input so that any later index can be set in
						// it.
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					// The double constructor keeps the exact binary value, so 0.1 becomes
					// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				// values that cannot be represented (NaN, infinity) are masked
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}

		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of float into an array of BigDecimal.
	 * @param data the array of float to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(float[] data) {
		// The mask here is never assigned, so the result mask is always null. Elements are not
		// checked, so a NaN or infinite float makes the BigDecimal constructor throw
		// NumberFormatException out of this method.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// The float is widened to double before conversion, so 0.1f becomes
			// 0.100000001490116119384765625.
			temp[i] = new BigDecimal(data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of float into an array of BigDecimal.
	 * @param data the array of float to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(float[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		float noDataValue = getNullAsFloat(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// The match is done in float, before any widening, so the no-data value must equal
				// the element as a float. NaN elements are masked through the catch, not here.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}

		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of long into an array of BigDecimal.
	 * @param data the array of long to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(long[] data) {
		// The mask here is never assigned, so the result mask is always null.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of long into an array of BigDecimal.
	 * @param data the array of long to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(long[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		long noDataValue = getNullAsLong(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// The match is done on the original long, so it is exact regardless of what the
				// later cast to double produces.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of int into an array of BigDecimal.
	 * @param data the array of int to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(int[] data) {
		// The mask here is never assigned, so the result mask is always null. Every int fits
		// exactly in a double, so the cast does not change the value.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of int into an array of BigDecimal.
	 * @param data the array of int to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(int[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		int noDataValue = getNullAsInt(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// The match is done on the original int before the cast.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of short into an array of BigDecimal.
	 * @param data the array of short to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(short[] data) {
		// The mask here is never assigned, so the result mask is always null. Every short fits
		// exactly in a double.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of short into an array of BigDecimal.
	 * @param data the array of short to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(short[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		short noDataValue = getNullAsShort(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Both operands are promoted to int for the comparison, so the match is exact.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of byte into an array of BigDecimal.
	 * @param data the array of byte to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(byte[] data) {
		// The mask here is never assigned, so the result mask is always null. Every byte fits
		// exactly in a double.
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			temp[i] = new BigDecimal((double) data[i]);
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of byte into an array of BigDecimal.
	 * @param data the array of byte to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(byte[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		byte noDataValue = getNullAsByte(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Both operands are promoted to int for the comparison, so the match is exact.
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Double into an array of BigDecimal.
	 * @param data the array of Double to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Double[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Only null elements and values the constructor rejects (NaN, infinity) are
				// masked. All other values are converted with their exact binary expansion.
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i].doubleValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Double into an array of BigDecimal.
	 * @param data the array of Double to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Double[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		double noDataValue = getNullAsDouble(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison.
				// Only elements equal to the no-data value are masked here, and NaN or infinite
				// ones are masked by the catch.
				if (data[i].doubleValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i].doubleValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Float into an array of BigDecimal.
	 * @param data the array of Float to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Float[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					// The float is widened to double before conversion, just as in the primitive
					// float overload.
					temp[i] = new BigDecimal(data[i].floatValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Float into an array of BigDecimal.
	 * @param data the array of Float to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Float[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		float noDataValue = getNullAsFloat(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison. The
				// match is done in float.
				if (data[i].floatValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i].floatValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Long into an array of BigDecimal.
	 * @param data the array of Long to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Long[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].longValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Long into an array of BigDecimal.
	 * @param data the array of Long to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Long[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		long noDataValue = getNullAsLong(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison. The
				// match is done on the long value before the cast to double.
				if (data[i].longValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].longValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Short into an array of BigDecimal.
	 * @param data the array of Short to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Short[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].shortValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Short into an array of BigDecimal.
	 * @param data the array of Short to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Short[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		short noDataValue = getNullAsShort(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison.
				if (data[i].shortValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].shortValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Byte into an array of BigDecimal.
	 * @param data the array of Byte to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Byte[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].byteValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Byte into an array of BigDecimal.
	 * @param data the array of Byte to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Byte[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		byte noDataValue = getNullAsByte(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison.
				if (data[i].byteValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].byteValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Integer into an array of BigDecimal.
	 * @param data the array of Integer to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Integer[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].intValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Integer into an array of BigDecimal.
	 * @param data the array of Integer to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(Integer[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		int noDataValue = getNullAsInt(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				// Every element must be non-null, because it is unboxed before the comparison. The
				// match is done on the int value before the cast.
				if (data[i].intValue() == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal((double) data[i].intValue());
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of String into an array of BigDecimal. If the String
	 * object is not convertible to a BigDecimal, a null is set.
	 * @param data the array of String to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(String[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {

			try {
				if (data[i] == null) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					// Strings the BigDecimal parser rejects, such as "abc", are masked through the
					// catch rather than failing the call. A string like "1.5e3" is accepted and
					// parses to 1.5E+3.
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of String into an array of BigDecimal. If the String
	 * object is not convertible to a BigDecimal, a null is set.
	 * @param data the array of Stirng to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(String[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		String noDataValue = getNullAsString(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			try {
				if (data[i] == noDataValue) {
					if (nullMask == null) {
						nullMask = new NullMask(new Dimensions(data.length));
					}
					nullMask.setNull(i, true);
				} else {
					temp[i] = new BigDecimal(data[i]);
				}
			} catch (java.lang.NumberFormatException e1) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Object into an array of Object. This conversion is a
	 * copy and is created for consistency.
	 * @param data the array of Object to be converted.
	 * @return the array of Object.
	 */
	public static Result convertToObject(Object[] data) {
		Object[] temp = new Object[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null elements are both masked and copied into the result as null. The copy is
			// shallow, so the result shares its element objects with the input.
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			}
			temp[i] = data[i];
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Date into an array of Date.
	 * @param data the array of Date to be converted.
	 * @return the array of Date.
	 */
	public static Result convertToDate(Date[] data) {
		Date[] temp = new Date[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null is tested before the element is copied, so getTime is never called on a null
			// element.
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// Each element gets a new Date because Date is mutable. Later changes to the input
				// Dates do not reach the result.
				temp[i] = new Date(data[i].getTime());
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Date into an array of Date.
	 * @param data the array of Date to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of Date.
	 */
	public static Result convertToDate(Date[] data, Object noDataValueAsObject) {
		Date[] temp = new Date[data.length];
		Date noDataValue = getNullAsDate(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null is tested first so that equals is never called on a null element. Date.equals
			// compares getTime, so any Date at the same millisecond as the no-data value is
			// masked.
			if (data[i] == null || data[i].equals(noDataValue)) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				temp[i] = new Date(data[i].getTime());
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Color into an array of Color.
	 * @param data the array of Color to be converted.
	 * @return the array of Color.
	 */
	public static Result convertToColor(Color[] data) {
		Color[] temp = new Color[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// The single-int Color constructor builds an opaque color, so the alpha of the
				// source element is not carried into the copy.
				temp[i] = new Color(data[i].getRGB());
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of Color into an array of Color.
	 * @param data the array of Color to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of Color.
	 */
	public static Result convertToColor(Color[] data, Object noDataValueAsObject) {
		Color[] temp = new Color[data.length];
		Color noDataValue = getNullAsColor(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			// Null is tested first so that equals is never called on a null element. Color.equals
			// compares the packed RGB value including alpha, so a color that differs only in alpha
			// is not masked.
			if (data[i] == null || data[i].equals(noDataValue)) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// The single-int Color constructor builds an opaque color, so the alpha of the
				// source element is not carried into the copy.
				temp[i] = new Color(data[i].getRGB());
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of BigDecimal into an array of BigDecimal. This conversion
	 * is a copy and is created for consistency.
	 * @param data the array of BigDecimal to be converted.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(BigDecimal[] data) {
		BigDecimal[] temp = new BigDecimal[data.length];
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// BigDecimal is immutable, so the element references are shared rather than
				// copied. Only the array itself is new.
				temp[i] = data[i];
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

	/**
	 * Converts array of BigDecimal into an array of BigDecimal. This
	 * conversion is a copy and is created for consistency.
	 * @param data the array of BigDecimal to be converted.
	 * @param noDataValueAsObject the value from noDataValue member as a type
	 * object.
	 * @return the array of BigDecimal.
	 */
	public static Result convertToBigDecimal(BigDecimal[] data,
			Object noDataValueAsObject) {
		BigDecimal[] temp = new BigDecimal[data.length];
		BigDecimal noDataValue = getNullAsBigDecimal(noDataValueAsObject);
		NullMask nullMask = null;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == noDataValue) {
				if (nullMask == null) {
					nullMask = new NullMask(new Dimensions(data.length));
				}
				nullMask.setNull(i, true);
			} else {
				// The element references are shared with the input. Only the array itself is new.
				temp[i] = data[i];
			}
		}
		Object convertedData = temp;
		return new Result(convertedData, nullMask);
	}

}
