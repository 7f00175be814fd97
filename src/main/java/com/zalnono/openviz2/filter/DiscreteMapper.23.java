package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * <p>Hashtable of discrete values used to map data to some other form.</p>
 */
public class DiscreteMapper extends Hashtable {
	/**
	 * Table values equal to this instance are recognised by reference, not by equals, so only this
	 * one object marks an entry as mapping to null.
	 */
	private static Null _null; // internal null for supporting DataMap default values and null masks

	static {
		// Created once when the class loads, so every DiscreteMapper shares the same sentinel.
		_null = new Null();
	}
	/**
	 * Must be set before any mapValues call, since every overload dereferences it without a check.
	 */
	private DiscreteDataMap.DataMap _dataMap;

	/**
	 * Map byte values.
	 */
	public NullMask mapValues(Dimensions dims, byte[] src, NullMask srcNullMask, BigDecimal[] dst) {
		// Every overload reads and writes exactly this many elements. src and dst must hold at
		// least calculateProduct() entries, and srcNullMask, when given, must cover the same
		// indices. With a product of zero the loops do nothing and null is returned.
		int numValues = dims.calculateProduct();

		// Created only when the first element is nulled. A null return therefore means no element
		// was nulled, and callers must read it that way.
		NullMask dstNullMask = null;

		// Pre-map the default value (if present)
		BigDecimal[] defaultBigDecimal = null;
		Object srcValue = _dataMap.getDefaultValue();
		if (srcValue != null) {
			try {
				// The default is coerced to the destination element type once, before the loop,
				// rather than per element. Only element 0 of the coerced array is ever used.
				ArrayBigDecimal v = new ArrayBigDecimal(new Array(srcValue));
				defaultBigDecimal = v.getNativeArrayBigDecimal();
			} catch (Throwable t) {
				// Any failure, including an unchecked exception, becomes an Error, and the
				// original cause is not attached.
				throw new Error("failed to coerce the default value");
			}
		}

		// local copies (for speed)
		NullMask dataMapNullMask = _dataMap.getDstNullMask();

		// The four branches differ in two ways. A source mask makes masked elements skip the table
		// lookup, and a DataMap null mask turns on the sentinel check. The loop bodies are
		// otherwise the same in every overload.
		if (srcNullMask == null) {
			if (dataMapNullMask == null) { // no src null mask -> no DataObject null mask

				for (int i = 0; i < numValues; i++) {
					// The byte is boxed to Byte, so table keys must be Byte. An Integer key with
					// the same numeric value never matches.
					Object value = get(src[i]);
					// A missing key takes the default value. Without a default, the element is
					// nulled in the result mask and dst[i] keeps whatever it held before.
					if (value == null) {
						if (defaultBigDecimal == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultBigDecimal[0];
						continue;
					}

					// The cast throws ClassCastException when the table holds a value of another
					// type.
					dst[i] = (BigDecimal) value;
				}

			} else {
				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultBigDecimal == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultBigDecimal[0];
						continue;
					}
					// Tested after the missing-key check because the two cases differ. A key
					// mapped to the sentinel always nulls the element, even when a default value
					// exists.
					if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dims);

						dstNullMask.setNull(i, true);
						continue;
					}

					dst[i] = (BigDecimal) value;
				}
			}

		} else { // there is a src null mask
			// Read once per call, while getNullMapping is still called and cast for each masked
			// element.
			boolean hasNullMapping = hasNullMapping();
			if (dataMapNullMask == null) { // no DataObject null mask
				for (int i = 0; i < numValues; i++) {
					// A masked source element is never looked up in the table, so its src value is
					// ignored.
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping takes precedence over the mask. The element
							// receives this value and stays unmasked in the result.
							BigDecimal nullMappedValue = (BigDecimal) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultBigDecimal == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultBigDecimal[0];
							continue;
						}

						dst[i] = (BigDecimal) value;
					}
				}
			} else { // both src null mask and DataObject null mask
				// The source mask is tested first, so a masked element takes the null mapping even
				// when its key would map to the sentinel.
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							BigDecimal nullMappedValue = (BigDecimal) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultBigDecimal == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultBigDecimal[0];
							continue;
						}
						if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
							continue;
						}

						dst[i] = (BigDecimal) value;
					}
				}
			}
		}

		// Null here means every element received a value, either from the table, the default or
		// the null mapping.
		return dstNullMask;
	}

	/**
	 * Map byte values.
	 */
	public NullMask mapValues(Dimensions dims, byte[] src, NullMask srcNullMask, Color[] dst) {
		int numValues = dims.calculateProduct();

		NullMask dstNullMask = null;

		// Pre-map the default value (if present)
		Color[] defaultColor = null;
		Object srcValue = _dataMap.getDefaultValue();
		if (srcValue != null) {
			try {
				// The same one-time coercion as the BigDecimal overload, here to Color. A default
				// that cannot become a Color fails before any element is written.
				ArrayColor v = new ArrayColor(new Array(srcValue));
				defaultColor = v.getNativeArrayColor();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// local copies (for speed)
		NullMask dataMapNullMask = _dataMap.getDstNullMask();

		if (srcNullMask == null) {
			if (dataMapNullMask == null) { // no src null mask -> no DataObject null mask

				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultColor == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultColor[0];
						continue;
					}

					dst[i] = (Color) value;
				}

			} else {
				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultColor == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultColor[0];
						continue;
					}
					if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dims);

						dstNullMask.setNull(i, true);
						continue;
					}

					dst[i] = (Color) value;
				}
			}

		} else { // there is a src null mask
			// The same precedence as the BigDecimal overload: the null mapping wins over the
			// source mask, and the value is cast to Color for each masked element.
			boolean hasNullMapping = hasNullMapping();
			if (dataMapNullMask == null) { // no DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							Color nullMappedValue = (Color) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultColor == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultColor[0];
							continue;
						}

						dst[i] = (Color) value;
					}
				}
			} else { // both src null mask and DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							Color nullMappedValue = (Color) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultColor == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultColor[0];
							continue;
						}
						if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
							continue;
						}

						dst[i] = (Color) value;
					}
				}
			}
		}

		return dstNullMask;
	}

	/**
	 * Map byte values.
	 */
	public NullMask mapValues(Dimensions dims, byte[] src, NullMask srcNullMask, String[] dst) {
		int numValues = dims.calculateProduct();

		NullMask dstNullMask = null;

		// Pre-map the default value (if present)
		String[] defaultString = null;
		Object srcValue = _dataMap.getDefaultValue();
		if (srcValue != null) {
			try {
				// The default must coerce to a String. Only the first string of the coerced array
				// is used.
				ArrayString v = new ArrayString(new Array(srcValue));
				defaultString = v.getNativeArrayString();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// local copies (for speed)
		NullMask dataMapNullMask = _dataMap.getDstNullMask();

		if (srcNullMask == null) {
			if (dataMapNullMask == null) { // no src null mask -> no DataObject null mask

				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultString == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultString[0];
						continue;
					}

					dst[i] = (String) value;
				}

			} else {
				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultString == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultString[0];
						continue;
					}
					if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dims);

						dstNullMask.setNull(i, true);
						continue;
					}

					dst[i] = (String) value;
				}
			}

		} else { // there is a src null mask
			boolean hasNullMapping = hasNullMapping();
			if (dataMapNullMask == null) { // no DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							String nullMappedValue = (String) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultString == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultString[0];
							continue;
						}

						dst[i] = (String) value;
					}
				}
			} else { // both src null mask and DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							String nullMappedValue = (String) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultString == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultString[0];
							continue;
						}
						if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
							continue;
						}

						dst[i] = (String) value;
					}
				}
			}
		}

		return dstNullMask;
	}

	/**
	 * Map byte values.
	 */
	public NullMask mapValues(Dimensions dims, byte[] src, NullMask srcNullMask, Object[] dst) {
		int numValues = dims.calculateProduct();

		NullMask dstNullMask = null;

		// Pre-map the default value (if present)
		Object[] defaultObject = null;
		Object srcValue = _dataMap.getDefaultValue();
		if (srcValue != null) {
			try {
				// Coercion to ArrayObject accepts any default, and its first element is stored
				// without a cast.
				ArrayObject v = new ArrayObject(new Array(srcValue));
				defaultObject = v.getNativeArrayObject();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// local copies (for speed)
		NullMask dataMapNullMask = _dataMap.getDstNullMask();

		if (srcNullMask == null) {
			if (dataMapNullMask == null) { // no src null mask -> no DataObject null mask

				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultObject == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultObject[0];
						continue;
					}

					// No cast here, so any value stored in the table is copied into dst unchanged.
					dst[i] = value;
				}

			} else {
				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultObject == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultObject[0];
						continue;
					}
					if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dims);

						dstNullMask.setNull(i, true);
						continue;
					}

					dst[i] = value;
				}
			}

		} else { // there is a src null mask
			boolean hasNullMapping = hasNullMapping();
			if (dataMapNullMask == null) { // no DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// Stored without a cast, so the null mapping may be of any type in
							// this overload.
							Object nullMappedValue = getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultObject == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultObject[0];
							continue;
						}

						dst[i] = value;
					}
				}
			} else { // both src null mask and DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							Object nullMappedValue = getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultObject == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultObject[0];
							continue;
						}
						if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
							continue;
						}

						dst[i] = value;
					}
				}
			}
		}

		return dstNullMask;
	}

	/**
	 * Map PointFloat2 values.
	 */
	public NullMask mapValues(Dimensions dims, PointFloat2[] src, NullMask srcNullMask, PointFloat2[] dst) {
		int numValues = dims.calculateProduct();

		NullMask dstNullMask = null;

		// Pre-map the default value (if present)
		PointFloat2[] defaultPointFloat2 = null;
		Object srcValue = _dataMap.getDefaultValue();
		if (srcValue != null) {
			try {
				ArrayPointFloat2 v = new ArrayPointFloat2(new Array(srcValue));
				defaultPointFloat2 = v.getNativeArrayPointFloat2();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// local copies (for speed)
		NullMask dataMapNullMask = _dataMap.getDstNullMask();

		if (srcNullMask == null) {
			if (dataMapNullMask == null) { // no src null mask -> no DataObject null mask

				for (int i = 0; i < numValues; i++) {
					// The point itself is the Hashtable key, and Hashtable rejects a null key with
					// NullPointerException. Every unmasked src element must therefore be non-null.
					Object value = get(src[i]);
					if (value == null) {
						if (defaultPointFloat2 == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultPointFloat2[0];
						continue;
					}

					dst[i] = (PointFloat2) value;
				}

			} else {
				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultPointFloat2 == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultPointFloat2[0];
						continue;
					}
					if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dims);

						dstNullMask.setNull(i, true);
						continue;
					}

					dst[i] = (PointFloat2) value;
				}
			}

		} else { // there is a src null mask
			boolean hasNullMapping = hasNullMapping();
			if (dataMapNullMask == null) { // no DataObject null mask
				for (int i = 0; i < numValues; i++) {
					// Masked points are not used as keys, so a null src element is allowed only
					// where the source mask marks it.
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							PointFloat2 nullMappedValue = (PointFloat2) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultPointFloat2 == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultPointFloat2[0];
							continue;
						}

						dst[i] = (PointFloat2) value;
					}
				}
			} else { // both src null mask and DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							PointFloat2 nullMappedValue = (PointFloat2) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultPointFloat2 == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultPointFloat2[0];
							continue;
						}
						if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
							continue;
						}

						dst[i] = (PointFloat2) value;
					}
				}
			}
		}

		return dstNullMask;
	}

	/**
	 * Map PointFloat2 values.
	 */
	public NullMask mapValues(Dimensions dims, PointFloat2[] src, NullMask srcNullMask, PointFloat3[] dst) {
		int numValues = dims.calculateProduct();

		NullMask dstNullMask = null;

		// Pre-map the default value (if present)
		PointFloat3[] defaultPointFloat3 = null;
		Object srcValue = _dataMap.getDefaultValue();
		if (srcValue != null) {
			try {
				ArrayPointFloat3 v = new ArrayPointFloat3(new Array(srcValue));
				defaultPointFloat3 = v.getNativeArrayPointFloat3();
			} catch (Throwable t) {
				throw new Error("failed to coerce the default value");
			}
		}

		// local copies (for speed)
		NullMask dataMapNullMask = _dataMap.getDstNullMask();

		if (srcNullMask == null) {
			if (dataMapNullMask == null) { // no src null mask -> no DataObject null mask

				for (int i = 0; i < numValues; i++) {
					// Keys are PointFloat2 while values are PointFloat3. The table alone decides
					// the third coordinate; nothing is computed from the source point.
					Object value = get(src[i]);
					if (value == null) {
						if (defaultPointFloat3 == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultPointFloat3[0];
						continue;
					}

					dst[i] = (PointFloat3) value;
				}

			} else {
				for (int i = 0; i < numValues; i++) {
					Object value = get(src[i]);
					if (value == null) {
						if (defaultPointFloat3 == null) {
							// if the default value was not specified
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						} else
							dst[i] = defaultPointFloat3[0];
						continue;
					}
					if (value == _null) {
						if (dstNullMask == null)
							dstNullMask = new NullMask(dims);

						dstNullMask.setNull(i, true);
						continue;
					}

					dst[i] = (PointFloat3) value;
				}
			}

		} else { // there is a src null mask
			boolean hasNullMapping = hasNullMapping();
			if (dataMapNullMask == null) { // no DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							// The null mapping must be a PointFloat3 here, not a PointFloat2, or
							// the cast fails on the first masked element.
							PointFloat3 nullMappedValue = (PointFloat3) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultPointFloat3 == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultPointFloat3[0];
							continue;
						}

						dst[i] = (PointFloat3) value;
					}
				}
			} else { // both src null mask and DataObject null mask
				for (int i = 0; i < numValues; i++) {
					if (srcNullMask.getNull(i)) {
						if (hasNullMapping) {
							PointFloat3 nullMappedValue = (PointFloat3) getNullMapping();
							dst[i] = nullMappedValue;
						} else {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
						}

					} else {
						Object value = get(src[i]);
						if (value == null) {
							if (defaultPointFloat3 == null) {
								// if the default value was not specified
								if (dstNullMask == null)
									dstNullMask = new NullMask(dims);

								dstNullMask.setNull(i, true);
							} else
								dst[i] = defaultPointFloat3[0];
							continue;
						}
						if (value == _null) {
							if (dstNullMask == null)
								dstNullMask = new NullMask(dims);

							dstNullMask.setNull(i, true);
							continue;
						}

						dst[i] = (PointFloat3) value;
					}
				}
			}
		}

		return dstNullMask;
	}
}
