package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.util.Date;

/**
 * Static helpers that turn an object array, in which null marks a missing value, into a dense
 * array plus an optional NullMask. Masked positions stay at the new array's default value: null
 * for object and String arrays, 0 for primitive arrays. Every method reads data.length first, so a
 * null array throws NullPointerException. An empty array yields an empty result with no mask.
 */
public class ArrayConvert {
	/**
	 * Object to hold the result of an array conversion. Both the array and the
	 * nullmask is held here. The locations that had a null value are specified
	 * in the 'null mask', and those locations in the array are left at their
	 * default values (null or 0). A null mask may not exist if no nulls are
	 * present in the array.
	 */
	public static class Result {
		private NullMask _nullMask;
		private Object _array;

		/**
		 * The array is stored as given, not copied. nullMask is null when nothing was masked.
		 */
		public Result(Object array, NullMask nullMask) {
			_array = array;
			_nullMask = nullMask;
		}

		/**
		 * Returns the array conversion result.
		 */
		public Object getArray() {
			return _array;
		}

		/** Returns the NullMask or null if there are none. */
		public NullMask getNullMask() {
			return _nullMask;
		}

	}

	/**
	 * Utilty to convert an array of PointFloat2 that may contain nulls to a
	 * non-null array of PointFloat2 and a corresponding NullMask. If there are
	 * no nulls in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToPointFloat2(PointFloat2[] data) {
		// The result has the same length as the input, so positions line up with the input and the
		// mask.
		PointFloat2[] newData = new PointFloat2[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				// The mask is created only when the first null is met. A Result for input with no
				// nulls therefore carries no mask, while an all-null input gets a mask with every
				// entry set. The mask is sized to the full input length, so its index i matches
				// index i of both arrays.
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// A new PointFloat2 is built from each element, so the result does not hold the
				// input's element references.
				newData[i] = new PointFloat2(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToPointFloat2(PointFloat2[] data,
			Object nullValue) {
		PointFloat2[] newData = new PointFloat2[data.length];
		NullMask resultMask = null;
		PointFloat2 nullPointFloat2 = getNullAsPointFloat2(nullValue);

		for (int i = 0; i < data.length; i++) {
			// The element is tested against null before equals is called, so a null entry is
			// masked without a NullPointerException. An entry equal to the converted null value is
			// masked the same way.
			if (data[i] == null || data[i].equals(nullPointFloat2)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = new PointFloat2(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat3 that may contain nulls to a
	 * non-null array of PointFloat3 and a corresponding NullMask. If there are
	 * no nulls in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToPointFloat3(PointFloat3[] data) {
		PointFloat3[] newData = new PointFloat3[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// A new PointFloat3 is built from each element, so the result does not hold the
				// input's element references.
				newData[i] = new PointFloat3(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToPointFloat3(PointFloat3[] data,
			Object nullValue) {
		PointFloat3[] newData = new PointFloat3[data.length];
		NullMask resultMask = null;
		PointFloat3 nullPointFloat3 = getNullAsPointFloat3(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat3)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = new PointFloat3(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat4 that may contain nulls to a
	 * non-null array of PointFloat4 and a corresponding NullMask. If there are
	 * no nulls in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToPointFloat4(PointFloat4[] data) {
		PointFloat4[] newData = new PointFloat4[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// A new PointFloat4 is built from each element, so the result does not hold the
				// input's element references.
				newData[i] = new PointFloat4(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToPointFloat4(PointFloat4[] data,
			Object nullValue) {
		PointFloat4[] newData = new PointFloat4[data.length];
		NullMask resultMask = null;
		PointFloat4 nullPointFloat4 = getNullAsPointFloat4(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat4)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = new PointFloat4(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat2 that may contain nulls to a
	 * non-null String array and a corresponding NullMask. If there are no nulls
	 * in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(PointFloat2[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(PointFloat2[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		PointFloat2 nullPointFloat2 = getNullAsPointFloat2(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat2)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat3 that may contain nulls to a
	 * non-null String array and a corresponding NullMask. If there are no nulls
	 * in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(PointFloat3[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(PointFloat3[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		PointFloat3 nullPointFloat3 = getNullAsPointFloat3(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat3)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of PointFloat4 that may contain nulls to a
	 * non-null String array and a corresponding NullMask. If there are no nulls
	 * in the input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(PointFloat4[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(PointFloat4[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		PointFloat4 nullPointFloat4 = getNullAsPointFloat4(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullPointFloat4)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Color that may contain nulls to a non-null
	 * String array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(Color[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(Color[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		Color nullColor = getNullAsColor(nullValue);

		for (int i = 0; i < data.length; i++) {
			// Color equality compares the packed RGB value including alpha, so a color that
			// differs only in alpha is kept.
			if (data[i] == null || data[i].equals(nullColor)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Date that may contain nulls to a non-null
	 * String array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(Date[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(Date[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		Date nullDate = getNullAsDate(nullValue);

		for (int i = 0; i < data.length; i++) {
			// Date equality compares the millisecond time, so any Date for the same instant as the
			// null date is masked.
			if (data[i] == null || data[i].equals(nullDate)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of String that may contain nulls to a non-null
	 * String array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToString(String[] data) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// toString on a String returns that same string, so the result shares the input's
				// String objects.
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToString(String[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		String nullString = getNullAsString(nullValue);

		for (int i = 0; i < data.length; i++) {
			// String equality is case sensitive, so only an exact match of the null string is
			// masked.
			if (data[i] == null || data[i].equals(nullString)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].toString();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * double array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToDouble(Number[] data) {
		double[] newData = new double[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].doubleValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToDouble(Number[] data, Object nullValue) {
		double[] newData = new double[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			// Boxed equals compares type as well as value. An element is masked only when it is
			// the same Number class as the converted null value, so an Integer 5 does not match a
			// Double 5.0.
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].doubleValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * float array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToFloat(Number[] data) {
		float[] newData = new float[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// floatValue can lose precision for doubles and for large long values.
				newData[i] = data[i].floatValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToFloat(Number[] data, Object nullValue) {
		float[] newData = new float[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].floatValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * long array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToLong(Number[] data) {
		long[] newData = new long[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// longValue drops the fractional part of floating inputs, so a Double 2.9 becomes
				// 2.
				newData[i] = data[i].longValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToLong(Number[] data, Object nullValue) {
		long[] newData = new long[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].longValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * int array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToInt(Number[] data) {
		int[] newData = new int[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// intValue drops the fractional part of floating inputs, so a Double 2.9 becomes 2
				// and -2.9 becomes -2.
				newData[i] = data[i].intValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToInt(Number[] data, Object nullValue) {
		int[] newData = new int[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].intValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * short array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToShort(Number[] data) {
		short[] newData = new short[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// shortValue narrows, so for integral inputs a value outside the short range
				// wraps. An Integer 40000 becomes -25536.
				newData[i] = data[i].shortValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToShort(Number[] data, Object nullValue) {
		short[] newData = new short[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].shortValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of Number that may contain nulls to a non-null
	 * byte array and a corresponding NullMask. If there are no nulls in the
	 * input array, the return value will contain no NullMask.
	 */
	public static Result convertToByte(Number[] data) {
		byte[] newData = new byte[data.length];
		NullMask resultMask = null;

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				// byteValue narrows, so for integral inputs a value outside -128..127 wraps. An
				// Integer 300 becomes 44.
				newData[i] = data[i].byteValue();
			}
		}
		return new Result(newData, resultMask);
	}

	public static Result convertToByte(Number[] data, Object nullValue) {
		byte[] newData = new byte[data.length];
		NullMask resultMask = null;
		Number nullNumber = getNullAsNumber(nullValue);

		for (int i = 0; i < data.length; i++) {
			if (data[i] == null || data[i].equals(nullNumber)) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = data[i].byteValue();
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double that is logically considered a set
	 * of PointFloat2 to an array of PointFloat2. For example, the doubles: 1,2,
	 * 3,4, 5,6 will be transformed to the PointFloat2's: (1,2),(3,4), and
	 * (5,6).
	 */
	public static Result convertToPointFloat2(double[] data) {
		// A length that is not a multiple of 2 throws an Error instead of dropping the trailing
		// value. A length of 0 passes and yields an empty array.
		if (data.length % 2 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat2 values to convert ");

		int numD2 = data.length / 2;
		PointFloat2[] newData = new PointFloat2[numD2];

		// j walks the flat array two values per point, so point i takes data[2i] and data[2i+1].
		// For 1,2,3,4, point 1 is (3,4).
		for (int i = 0, j = 0; i < numD2; i++) {
			int j1 = j++;
			int j2 = j++;
			// Components are narrowed from double to float, so any precision beyond float is lost.
			newData[i] = new PointFloat2((float) data[j1], (float) data[j2]);
		}
		// No null value is given, so every point is filled and no mask is returned.
		return new Result(newData, null);
	}

	public static Result convertToPointFloat2(double[] data, Object nullValue) {
		if (data.length % 2 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat2 values to convert ");

		int numD2 = data.length / 2;
		PointFloat2[] newData = new PointFloat2[numD2];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask resultMask = null;

		for (int i = 0, j = 0; i < numD2; i++) {
			int j1 = j++;
			int j2 = j++;
			// A point is masked when any one of its components equals the null value. With data
			// 1,2,-1,4 and a null value of -1, point 0 becomes (1,2) and point 1 is masked and
			// left null. The mask is sized by the point count numD2, not by data.length.
			if (data[j1] != nullDouble && data[j2] != nullDouble) {
				newData[i] = new PointFloat2((float) data[j1], (float) data[j2]);
			} else {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(numD2));
				}
				resultMask.setNull(i, true);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double that is logically considered a set
	 * of PointFloat3 to an array of PointFloat3.
	 */
	public static Result convertToPointFloat3(double[] data) {
		// A length that is not a multiple of 3 throws. A length of 0 yields an empty array.
		if (data.length % 3 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat3 values to convert ");

		int numD3 = data.length / 3;
		PointFloat3[] newData = new PointFloat3[numD3];

		// j advances three per point, so point i takes data[3i] through data[3i+2].
		for (int i = 0, j = 0; i < numD3; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			newData[i] = new PointFloat3((float) data[j1], (float) data[j2],
					(float) data[j3]);
		}
		return new Result(newData, null);
	}

	public static Result convertToPointFloat3(double[] data, Object nullValue) {
		if (data.length % 3 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat3 values to convert ");

		int numD3 = data.length / 3;
		PointFloat3[] newData = new PointFloat3[numD3];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask resultMask = null;

		for (int i = 0, j = 0; i < numD3; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			// As with the two-component case, one matching component is enough to mask the whole
			// point, and the mask has numD3 entries.
			if (data[j1] != nullDouble && data[j2] != nullDouble
					&& data[j3] != nullDouble) {
				newData[i] = new PointFloat3((float) data[j1],
						(float) data[j2], (float) data[j3]);
			} else {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(numD3));
				}
				resultMask.setNull(i, true);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double that is logically considered a set
	 * of PointFloat4 to an array of PointFloat4.
	 */
	public static Result convertToPointFloat4(double[] data) {
		// A length that is not a multiple of 4 throws. A length of 0 yields an empty array.
		if (data.length % 4 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat4 values to convert ");

		int numD4 = data.length / 4;
		PointFloat4[] newData = new PointFloat4[numD4];

		// j advances four per point, so point i takes data[4i] through data[4i+3].
		for (int i = 0, j = 0; i < numD4; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			int j4 = j++;
			newData[i] = new PointFloat4((float) data[j1], (float) data[j2],
					(float) data[j3], (float) data[j4]);
		}
		return new Result(newData, null);
	}

	public static Result convertToPointFloat4(double[] data, Object nullValue) {
		if (data.length % 4 != 0)
			throw new Error(
					"scalar array must make a complete set of pointfloat4 values to convert ");

		int numD4 = data.length / 4;
		PointFloat4[] newData = new PointFloat4[numD4];
		double nullDouble = getNullAsDouble(nullValue);
		NullMask resultMask = null;

		for (int i = 0, j = 0; i < numD4; i++) {
			int j1 = j++;
			int j2 = j++;
			int j3 = j++;
			int j4 = j++;
			// One matching component masks the whole point, and the mask has numD4 entries.
			if (data[j1] != nullDouble && data[j2] != nullDouble
					&& data[j3] != nullDouble && data[j4] != nullDouble) {
				newData[i] = new PointFloat4((float) data[j1],
						(float) data[j2], (float) data[j3], (float) data[j4]);
			} else {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(numD4));
				}
				resultMask.setNull(i, true);
			}
		}
		return new Result(newData, resultMask);
	}

	/**
	 * Utilty to convert an array of double to an array of String. Puts the
	 * string version of the double value in each location.
	 */
	public static Result convertToString(double[] data) {
		String[] newData = new String[data.length];
		for (int i = 0; i < data.length; i++) {
			// No null value is given, so nothing is masked and every entry, including NaN, gets a
			// string.
			newData[i] = String.valueOf(data[i]);
		}
		return new Result(newData, null);
	}

	public static Result convertToString(double[] data, Object nullValue) {
		String[] newData = new String[data.length];
		NullMask resultMask = null;
		double nullDouble = getNullAsDouble(nullValue);

		for (int i = 0; i < data.length; i++) {
			// The comparison is exact, so only a value bit-for-bit equal to the null value is
			// masked. A value that differs from it in the last digit is kept.
			if (data[i] == nullDouble) {
				if (resultMask == null) {
					resultMask = new NullMask(new Dimensions(data.length));
				}
				resultMask.setNull(i, true);
			} else {
				newData[i] = String.valueOf(data[i]);
			}
		}
		return new Result(newData, resultMask);
	}

}
