package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.util.Hashtable;

/////////////////////////////////////////////////////////////////////
//
// DiscreteMapper
//
// Purpose: Implements the functionality for the 
//			DiscreteDataMap.DataMap.mapValues methods.
//
/////////////////////////////////////////////////////////////////////

public class DiscreteMapper extends Hashtable
{

	/////////////////////////////////////////////////////////////////////
	//
	// Private construction data
	//
	/////////////////////////////////////////////////////////////////////

	private DiscreteDataMap.DataMap _dataMap;
	/**
	 * Sentinel stored as a table value to mean "map this key to null". It is compared by identity,
	 * so only this instance counts, and it is tested only when the data map has a destination null
	 * mask.
	 */
	private static Null _null = new Null();

	/////////////////////////////////////////////////////////////////////
	//
	// mapValues methods
	//
	/////////////////////////////////////////////////////////////////////

	//mapValues(long)

	public NullMask mapValues(
		Dimensions srcDims,
		Object[] srcValues,
		NullMask srcNullMask,
		long[] dstValues)
	{
		// Maps each of the npoints source values through this table into dstValues. srcValues and
		// dstValues must hold at least npoints entries; for example, 4 x 3 dimensions give 12.
		// Slots that end up null are never written and keep whatever the caller left in them.
		int npoints = srcDims.calculateProduct();
		// Created only when the first null is produced, so a null return means every point
		// received a value.
		NullMask outNullMask = null;
		Object defaultValue = _dataMap.getDefaultValue();
		long[] defaultArrayLong = null;
		if (defaultValue == null) {
			defaultArrayLong = null;
		} else {
			// Only element 0 of the coerced default is used. Any failure while coercing surfaces
			// as an Error, and the original throwable is not attached to it.
			try {
				Array array = new Array(defaultValue);
				ArrayLong arrayLong = new ArrayLong(array);
				defaultArrayLong = arrayLong.getNativeArrayLong();
			} catch (Throwable e) {
				throw new Error(
					"failed to coerce the default value");
			}
		}

		// Only the presence of a destination mask is used, not its contents. It decides whether
		// table values equal to _null are treated as nulls.
		NullMask dstNullMask = _dataMap.getDstNullMask();
		if (srcNullMask == null) {
			// no input null mask

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					// Hashtable lookup matches by equals and hashCode, so an Integer key never
					// matches a Long source value of the same number. A null source entry makes
					// Hashtable.get throw NullPointerException.
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayLong == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(long) defaultArrayLong[0];
						}
					} else {
						// Table values must be Numbers on this path. The _null sentinel is
						// honoured only in the branches that have a destination mask.
						dstValues[i] =
							((Number) v).longValue();
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayLong == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(long) defaultArrayLong[0];
						}

					} else if (v == _null) {
						// map to null
						if (outNullMask == null) {
							outNullMask = new NullMask(srcDims);
						}
						outNullMask.setNull(i, true);

					} else {
						// Reached only for values other than the sentinel, which is not a Number
						// and could not take this cast.
						dstValues[i] =
							((Number) v).longValue();
					}
				}
			}

		} else { // input null mask is present
			// Read once before the loop. When true, every point flagged in srcNullMask takes the
			// null mapping instead of staying null.
			boolean hasNullMapping = this.hasNullMapping();

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					// Points flagged in the source mask skip the table lookup, so their srcValues
					// entries may be null.
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							// The null mapping must be a Number. It is fetched and converted again
							// for every null point.
							dstValues[i] = ((Number) this.getNullMapping()).longValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayLong == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayLong[0];
							}
						} else {
							dstValues[i] = ((Number) v).longValue();
						}
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = ((Number) this.getNullMapping()).longValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayLong == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayLong[0];
							}

						} else if (v == _null) {
							// map to null
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);

						} else {
							dstValues[i] = ((Number) v).longValue();
						}
					}
				}
			}
		}

		return outNullMask;
	}

	//mapValues(int)

	public NullMask mapValues(
		Dimensions srcDims,
		Object[] srcValues,
		NullMask srcNullMask,
		int[] dstValues)
	{
		// Same rules as the long overload; only the conversion to int differs.
		int npoints = srcDims.calculateProduct();
		NullMask outNullMask = null;
		Object defaultValue = _dataMap.getDefaultValue();
		int[] defaultArrayInt = null;
		if (defaultValue == null) {
			defaultArrayInt = null;
		} else {
			try {
				Array array = new Array(defaultValue);
				ArrayInt arrayInt = new ArrayInt(array);
				defaultArrayInt = arrayInt.getNativeArrayInt();
			} catch (Throwable e) {
				throw new Error(
					"failed to coerce the default value");
			}
		}

		NullMask dstNullMask = _dataMap.getDstNullMask();
		if (srcNullMask == null) {
			// no input null mask

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayInt == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(int) defaultArrayInt[0];
						}
					} else {
						// intValue keeps the low 32 bits, so a Long value of 4294967297 becomes 1.
						dstValues[i] =
							((Number) v).intValue();
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayInt == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(int) defaultArrayInt[0];
						}

					} else if (v == _null) {
						// map to null
						if (outNullMask == null) {
							outNullMask = new NullMask(srcDims);
						}
						outNullMask.setNull(i, true);

					} else {
						dstValues[i] =
							((Number) v).intValue();
					}
				}
			}

		} else { // input null mask is present
			boolean hasNullMapping = this.hasNullMapping();

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							// The null mapping must be a Number; it is narrowed to int the same
							// way as table values.
							dstValues[i] = ((Number) this.getNullMapping()).intValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayInt == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayInt[0];
							}
						} else {
							dstValues[i] = ((Number) v).intValue();
						}
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = ((Number) this.getNullMapping()).intValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayInt == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayInt[0];
							}

						} else if (v == _null) {
							// map to null
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);

						} else {
							dstValues[i] = ((Number) v).intValue();
						}
					}
				}
			}
		}

		return outNullMask;
	}

	//mapValues(short)

	public NullMask mapValues(
		Dimensions srcDims,
		Object[] srcValues,
		NullMask srcNullMask,
		short[] dstValues)
	{
		// Same rules as the long overload; only the conversion to short differs.
		int npoints = srcDims.calculateProduct();
		NullMask outNullMask = null;
		Object defaultValue = _dataMap.getDefaultValue();
		short[] defaultArrayShort = null;
		if (defaultValue == null) {
			defaultArrayShort = null;
		} else {
			try {
				Array array = new Array(defaultValue);
				ArrayShort arrayShort = new ArrayShort(array);
				defaultArrayShort = arrayShort.getNativeArrayShort();
			} catch (Throwable e) {
				throw new Error(
					"failed to coerce the default value");
			}
		}

		NullMask dstNullMask = _dataMap.getDstNullMask();
		if (srcNullMask == null) {
			// no input null mask

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayShort == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(short) defaultArrayShort[0];
						}
					} else {
						// shortValue keeps the low 16 bits, so an Integer value of 70000 becomes
						// 4464.
						dstValues[i] =
							((Number) v).shortValue();
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayShort == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(short) defaultArrayShort[0];
						}

					} else if (v == _null) {
						// map to null
						if (outNullMask == null) {
							outNullMask = new NullMask(srcDims);
						}
						outNullMask.setNull(i, true);

					} else {
						dstValues[i] =
							((Number) v).shortValue();
					}
				}
			}

		} else { // input null mask is present
			boolean hasNullMapping = this.hasNullMapping();

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = ((Number) this.getNullMapping()).shortValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayShort == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayShort[0];
							}
						} else {
							dstValues[i] = ((Number) v).shortValue();
						}
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = ((Number) this.getNullMapping()).shortValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayShort == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayShort[0];
							}

						} else if (v == _null) {
							// map to null
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);

						} else {
							dstValues[i] = ((Number) v).shortValue();
						}
					}
				}
			}
		}

		return outNullMask;
	}

	//mapValues(byte)

	public NullMask mapValues(
		Dimensions srcDims,
		Object[] srcValues,
		NullMask srcNullMask,
		byte[] dstValues)
	{
		// Same rules as the long overload; only the conversion to byte differs.
		int npoints = srcDims.calculateProduct();
		NullMask outNullMask = null;
		Object defaultValue = _dataMap.getDefaultValue();
		byte[] defaultArrayByte = null;
		if (defaultValue == null) {
			defaultArrayByte = null;
		} else {
			try {
				Array array = new Array(defaultValue);
				ArrayByte arrayByte = new ArrayByte(array);
				defaultArrayByte = arrayByte.getNativeArrayByte();
			} catch (Throwable e) {
				throw new Error(
					"failed to coerce the default value");
			}
		}

		NullMask dstNullMask = _dataMap.getDstNullMask();
		if (srcNullMask == null) {
			// no input null mask

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayByte == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(byte) defaultArrayByte[0];
						}
					} else {
						// byteValue keeps the low 8 bits, so an Integer value of 300 becomes 44.
						dstValues[i] =
							((Number) v).byteValue();
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayByte == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(byte) defaultArrayByte[0];
						}

					} else if (v == _null) {
						// map to null
						if (outNullMask == null) {
							outNullMask = new NullMask(srcDims);
						}
						outNullMask.setNull(i, true);

					} else {
						dstValues[i] =
							((Number) v).byteValue();
					}
				}
			}

		} else { // input null mask is present
			boolean hasNullMapping = this.hasNullMapping();

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = ((Number) this.getNullMapping()).byteValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayByte == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayByte[0];
							}
						} else {
							dstValues[i] = ((Number) v).byteValue();
						}
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = ((Number) this.getNullMapping()).byteValue();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayByte == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayByte[0];
							}

						} else if (v == _null) {
							// map to null
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);

						} else {
							dstValues[i] = ((Number) v).byteValue();
						}
					}
				}
			}
		}

		return outNullMask;
	}

	//mapValues(double)

	public NullMask mapValues(
		Dimensions srcDims,
		double[] srcValues,
		NullMask srcNullMask,
		PointFloat2[] dstValues)
	{
		// Same null and default rules as the long overload, but results are PointFloat2 objects
		// rather than converted numbers.
		int npoints = srcDims.calculateProduct();
		NullMask outNullMask = null;
		Object defaultValue = _dataMap.getDefaultValue();
		PointFloat2[] defaultArrayPointFloat2 = null;
		if (defaultValue == null) {
			defaultArrayPointFloat2 = null;
		} else {
			try {
				Array array = new Array(defaultValue);
				ArrayPointFloat2 arrayPointFloat2 = new ArrayPointFloat2(array);
				defaultArrayPointFloat2 = arrayPointFloat2.getNativeArrayPointFloat2();
			} catch (Throwable e) {
				throw new Error(
					"failed to coerce the default value");
			}
		}

		NullMask dstNullMask = _dataMap.getDstNullMask();
		if (srcNullMask == null) {
			// no input null mask

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					// Each double is boxed to a Double key, which matches only Double keys under
					// Double.equals. Float 1.5f or Integer 1 never match, 0.0 and -0.0 are
					// distinct keys, and NaN does match a NaN key.
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayPointFloat2 == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							// Every defaulted slot receives the same element 0 object.
							dstValues[i] =
								(PointFloat2) defaultArrayPointFloat2[0];
						}
					} else {
						// The table's PointFloat2 is stored by reference, so all slots mapped from
						// one key share one object. Changing it through dstValues changes the
						// table entry too.
						dstValues[i] =
							(PointFloat2) v;
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayPointFloat2 == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(PointFloat2) defaultArrayPointFloat2[0];
						}

					} else if (v == _null) {
						// map to null
						if (outNullMask == null) {
							outNullMask = new NullMask(srcDims);
						}
						outNullMask.setNull(i, true);

					} else {
						dstValues[i] =
							(PointFloat2) v;
					}
				}
			}

		} else { // input null mask is present
			boolean hasNullMapping = this.hasNullMapping();

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							// The null mapping must be a PointFloat2, and the same object goes
							// into every null-flagged slot.
							dstValues[i] = (PointFloat2) this.getNullMapping();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayPointFloat2 == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayPointFloat2[0];
							}
						} else {
							dstValues[i] = (PointFloat2) v;
						}
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = (PointFloat2) this.getNullMapping();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayPointFloat2 == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayPointFloat2[0];
							}

						} else if (v == _null) {
							// map to null
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);

						} else {
							dstValues[i] = (PointFloat2) v;
						}
					}
				}
			}
		}

		return outNullMask;
	}

	//mapValues(double)

	public NullMask mapValues(
		Dimensions srcDims,
		double[] srcValues,
		NullMask srcNullMask,
		PointFloat3[] dstValues)
	{
		// Same null and default rules as the long overload, but results are PointFloat3 objects
		// rather than converted numbers.
		int npoints = srcDims.calculateProduct();
		NullMask outNullMask = null;
		Object defaultValue = _dataMap.getDefaultValue();
		PointFloat3[] defaultArrayPointFloat3 = null;
		if (defaultValue == null) {
			defaultArrayPointFloat3 = null;
		} else {
			try {
				Array array = new Array(defaultValue);
				ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3(array);
				defaultArrayPointFloat3 = arrayPointFloat3.getNativeArrayPointFloat3();
			} catch (Throwable e) {
				throw new Error(
					"failed to coerce the default value");
			}
		}

		NullMask dstNullMask = _dataMap.getDstNullMask();
		if (srcNullMask == null) {
			// no input null mask

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					// Each double is boxed to a Double key under Double.equals: 0.0 and -0.0 are
					// distinct keys, and Float or Integer keys never match.
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayPointFloat3 == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							// Every defaulted slot receives the same element 0 object.
							dstValues[i] =
								(PointFloat3) defaultArrayPointFloat3[0];
						}
					} else {
						// The table's PointFloat3 is stored by reference, so all slots mapped from
						// one key share one object.
						dstValues[i] =
							(PointFloat3) v;
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					Object v = this.get(srcValues[i]);
					if (v == null) {
						if (defaultArrayPointFloat3 == null) {
							// No mapping
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);
						} else {
							dstValues[i] =
								(PointFloat3) defaultArrayPointFloat3[0];
						}

					} else if (v == _null) {
						// map to null
						if (outNullMask == null) {
							outNullMask = new NullMask(srcDims);
						}
						outNullMask.setNull(i, true);

					} else {
						dstValues[i] =
							(PointFloat3) v;
					}
				}
			}

		} else { // input null mask is present
			boolean hasNullMapping = this.hasNullMapping();

			if (dstNullMask == null) {
				// no target null mask

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							// The null mapping must be a PointFloat3, and the same object goes
							// into every null-flagged slot.
							dstValues[i] = (PointFloat3) this.getNullMapping();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayPointFloat3 == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayPointFloat3[0];
							}
						} else {
							dstValues[i] = (PointFloat3) v;
						}
					}
				}

			} else { // target null mask is present

				for (int i = 0; i < npoints; i++) {
					if (srcNullMask.getNull(i) == true) {
						if (hasNullMapping == true) {
							dstValues[i] = (PointFloat3) this.getNullMapping();
						} else {
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							// pass null on to dst
							outNullMask.setNull(i, true);
						}
					} else {
						Object v = this.get(srcValues[i]);
						if (v == null) {
							if (defaultArrayPointFloat3 == null) {
								// No mapping
								if (outNullMask == null) {
									outNullMask = new NullMask(srcDims);
								}
								outNullMask.setNull(i, true);
							} else {
								dstValues[i] =
									defaultArrayPointFloat3[0];
							}

						} else if (v == _null) {
							// map to null
							if (outNullMask == null) {
								outNullMask = new NullMask(srcDims);
							}
							outNullMask.setNull(i, true);

						} else {
							dstValues[i] = (PointFloat3) v;
						}
					}
				}
			}
		}

		return outNullMask;
	}

}
