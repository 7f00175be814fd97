/*
 * Maps a fixed, discrete set of values onto float axis coordinates and back. The values can be
 * strings, dates, BigDecimals, or numbers converted to doubles. When the unique flag is set, the
 * constructor records each value's position in a hash table. _createCoordinates then fills the bin
 * centres (0..n-1 by default, or copied user coordinates), and _setupCoordinateRanges derives n+1
 * bin edges from them. Value lookups go through the hash table, while coordinate lookups find the
 * enclosing edge pair through _lookupCoordinate. Every mapping honours the active window
 * _firstBin.._lastBin set by setBinLimits, and reports rejected elements in a NullMask that is
 * null when nothing was rejected.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Hashtable;

/**
* This class implements the IDiscreteAxisMapInfo interface.
* The domain for this axis map is a set of discrete values. These values can be
* numeric (converted to doubles), BigDecimal, Date, or textual (string data types).
*/

public class DiscreteAxisMapImpl implements IDiscreteAxisMapInfo {
    /**
     * When true, the constructor fills _hashTable and rejects duplicates; when false,
     * mapValuesToCoordinates and mapValuesToBinIndices throw IllegalStateException.
     */
    protected boolean _unique;
    protected String _label;
    protected String _unit;
    /**
     * Total number of values given to the constructor and never changed afterwards, unlike
     * getNumBins(), which counts only the active window.
     */
    protected int _numBins;
    /**
     * _firstBin and _lastBin are absolute indices into _values; setBinLimits keeps 0 <= _firstBin
     * <= _lastBin <= _numBins-1.
     */
    protected int _firstBin; // inclusive
    protected int _lastBin; // inclusive
    /**
     * Holds the constructor's own array for string, date and BigDecimal data, but an ArrayDouble
     * conversion for any other numeric type, so numeric paths read doubles.
     */
    protected Array _values; // all values

    /**
     * Set by _createCoordinates from the first two centres; it decides which way the edges run and
     * how _lookupCoordinate and getCoordinateExtents compare.
     */
    protected int _coordinateOrder; // 0 increasing, 1 decreasing
    /**
     * Indexed by absolute bin over all _numBins values, not just the active window.
     */
    protected ArrayFloat _coordinates;  // bin centers
    /**
     * Coordinates last passed to setCoordinates, or null for the default centres 0..n-1;
     * _createCoordinates copies from it element by element.
     */
    protected ArrayFloat _userCoordinates;
    /**
     * Holds _numBins+1 edges: edge i and edge i+1 enclose the centre of bin i.
     */
    protected ArrayFloat _coordinateRanges;
    /**
     * Distance that the outer edges and the coordinate extents reach beyond the first and last
     * centres.
     */
    protected float _coordinatePadding;

    /**
     * Maps each value (boxed as a Double for numeric data) to its Integer absolute index, and is
     * filled only when _unique is true. Lookups use the key's equals, so a BigDecimal 1.0 does not
     * find an entry stored as 1.00.
     */
    protected Hashtable _hashTable = new Hashtable();
    /**
     * Handed to ArrayFormatter when labelling BigDecimal bins; it is null when the one-argument
     * constructor is used.
     */
    protected CurrencyFormat _currencyFormat;

        /**
        * Instantiate a DiscreteAxisMapImpl. The current implementation
        * assumes that the unique flag is true, and that no currency
        * format object is used.
        *
        * @param values the set of values that make up the domain for this
        *               mapping.
        *
        * @exception IllegalArgumentException
        *            thrown if the unique flag is true, and the array values
        *            contains a duplicate value.
        */
    public DiscreteAxisMapImpl(Array values) {
        this(values, true, null);
    }

        /**
        * Instantiate a DiscreteAxisMapImpl.
        *
        * @param values the set of values that make up the domain for this
        *               mapping.
        * @param unique a boolean value that indicates whether or not each
        *               value in the array is unique
        * @param currencyFormat an object that defines the currency symbol
        *                       and locale formatting
        *
        * @exception IllegalArgumentException
        *            thrown if the unique flag is true, and the array values
        *            contains a duplicate value.
        */
    public DiscreteAxisMapImpl(Array values, boolean unique, CurrencyFormat currencyFormat) {

        _unique = unique;
        _currencyFormat = currencyFormat;

        // A null or empty array raises an Error rather than an exception, so callers catching
        // IllegalArgumentException will not intercept it.
        if (values == null || values.getNumValues() == 0) {
            throw new Error("the values array is empty and thus invalid");
        }
        Class tc = values.getDataClass();

        // All bins start active; setBinLimits can narrow the window later without touching
        // coordinates.
        _firstBin = 0;
        _numBins = values.getNumValues();
        _lastBin = _numBins-1;

        // With the default centres 0..n-1, this puts the outer edges at -0.05 and n-1+0.05.
        _coordinatePadding = 0.05f;

        if (tc == String.class) {
            _values = values;
            ArrayString sv = new ArrayString(_values);
            if (_unique) {
                for (int i = 0; i < _numBins; i++) {
                    // A repeated value overwrites its earlier entry, leaving the table smaller
                    // than _numBins; the size check after the branches turns that into an
                    // exception.
                    _hashTable.put(sv.getValue(i), new Integer(i));
                }
            }
        } else if (tc == java.util.Date.class) {
            _values = values;
            ArrayDate dv = new ArrayDate(_values);
            if (_unique) {
                for (int i = 0; i < _numBins; i++) {
                    _hashTable.put(dv.getValue(i), new Integer(i));
                }
            }
        } else if (tc == BigDecimal.class) {
            _values = values;
            ArrayBigDecimal bv = new ArrayBigDecimal(values);
            if (_unique) {
                for (int i = 0; i < _numBins; i++) {
                    _hashTable.put(bv.getValue(i), new Integer(i));
                }
            }
        } else if (Common.isDataTypeNumeric(tc)) {
            // Convert all values to doubles
            ArrayDouble dv = new ArrayDouble(values);
            // The doubles replace the caller's array, so later code can cast _values to
            // ArrayDouble and build Double keys for numeric data of any original type.
            _values = dv;
            if (_unique) {
                for (int i = 0; i < _numBins; i++) {
                    // Keys are boxed the same way as in the mapping methods so that lookups match.
                    // For example, the values 1, 2, 2 give only two keys and fail the size check.
                    _hashTable.put(new Double(dv.getValue(i)), new Integer(i));
                }
            }
        } else {
            // Any other element type is rejected before any coordinates are built.
            throw new IllegalArgumentException("Unsupported data type");
        }

        // Example: the strings a, b, a leave two table entries for three bins, so construction
        // fails.
        if (_unique && _hashTable.size() != _numBins) {
            throw new IllegalArgumentException("Duplicate entries in value array");
        }
        _userCoordinates = null;

        // Runs last because it needs _numBins set, and it leaves _coordinates, _coordinateOrder
        // and _coordinateRanges consistent with each other.
        _createCoordinates(); // create default coordinates
    }

    public String getLabel() { return _label; }

    public String getUnit() { return _unit; }

    /**
     * For numeric input this is the class reported by the converted ArrayDouble, not by the array
     * the caller passed.
     */
    public Class getDataClass() { return _values.getDataClass(); }

    /**
     * Returns the values of the first and last active bins, which are the window's ends in array
     * order and not a sorted minimum and maximum; values c, a, b with all bins active give c and
     * b. The casts require the constructor's array to be of the matching concrete class for
     * string, date and BigDecimal data.
     */
    public Array getValueExtents() {
        Array res = null;

        Class tc = getDataClass();
        if (tc == String.class) {
            res = new ArrayString(new Dimensions(2));
            ((ArrayString)res).setValue(0, ((ArrayString)_values).getValue(_firstBin));
            ((ArrayString)res).setValue(1, ((ArrayString)_values).getValue(_lastBin));
        } else if (tc == java.util.Date.class) {
            res = new ArrayDate(new Dimensions(2));
            ((ArrayDate)res).setValue(0, ((ArrayDate)_values).getValue(_firstBin));
            ((ArrayDate)res).setValue(1, ((ArrayDate)_values).getValue(_lastBin));
        } else if (tc == BigDecimal.class) {
            res = new ArrayBigDecimal(new Dimensions(2));
            ((ArrayBigDecimal)res).setValue(0, ((ArrayBigDecimal)_values).getValue(_firstBin));
            ((ArrayBigDecimal)res).setValue(1, ((ArrayBigDecimal)_values).getValue(_lastBin));
        } else if (Common.isDataTypeNumeric(tc)) {
            res = new ArrayDouble(new Dimensions(2));
            ((ArrayDouble)res).setValue(0, ((ArrayDouble)_values).getValue(_firstBin));
            ((ArrayDouble)res).setValue(1, ((ArrayDouble)_values).getValue(_lastBin));
        }
        return res;
    }

    /**
     * Pads the centres of the first and last active bins, swapping them for descending coordinates
     * so that element 0 is the smaller end. Example: centres 10, 5, 0 with padding 0.05 give -0.05
     * and 10.05.
     */
    public ArrayFloat getCoordinateExtents() {
        ArrayFloat res = new ArrayFloat(new Dimensions(2));

        if (_coordinateOrder == 0) {
            res.setValue(0, _coordinates.getValue(_firstBin) - _coordinatePadding);
            res.setValue(1, _coordinates.getValue(_lastBin) + _coordinatePadding);
        } else {
            res.setValue(0, _coordinates.getValue(_lastBin) - _coordinatePadding);
            res.setValue(1, _coordinates.getValue(_firstBin) + _coordinatePadding);
        }

        return res;
    }

    /**
     * Each element is converted to the axis's value type, looked up in _hashTable and replaced by
     * the centre of its bin. An element is flagged instead if it is masked in invalidInput, absent
     * from the table, or in a bin outside the active window. Example: with centres 0..4 and window
     * 1..3, the value at index 2 maps to 2.0 and the value at index 4 is flagged.
     */
    public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask invalidInput) {
        Integer num;
        int i;

        // Without uniqueness _hashTable is never filled, so no lookup could succeed.
        if (!_unique) {
            throw new IllegalStateException("Can not map values to coordinates for a non unique discrete axis");
        }

        Dimensions d = values.getDimensions();
        ArrayFloat res = new ArrayFloat(d);
        // The output mask takes the input's shape so that its flags line up element for element
        // with the result.
        NullMask invalidOutput = new NullMask(d);

        int num_invalid = 0;
        int num_values = values.getNumValues();

        // The four branches differ only in the array wrapper used for the input and in the key
        // type handed to the table.
        if (getDataClass() == BigDecimal.class) {
            ArrayBigDecimal rv = new ArrayBigDecimal(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(rv.getValue(i));
                        // The window check is needed because _hashTable still holds bins that
                        // setBinLimits has cut off.
                        if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                            res.setValue(i, _coordinates.getValue(num.intValue()));
                        } else {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(rv.getValue(i));
                    if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                        res.setValue(i, _coordinates.getValue(num.intValue()));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        } else if (Common.isDataTypeNumeric(getDataClass())) {
            ArrayDouble rv = new ArrayDouble(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        // Boxing as Double matches the constructor's keys; Double equality counts
                        // 0.0 and -0.0 as different keys and NaN as equal to NaN.
                        num = (Integer)_hashTable.get(new Double(rv.getValue(i)));
                        if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                            res.setValue(i, _coordinates.getValue(num.intValue()));
                        } else {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(new Double(rv.getValue(i)));
                    if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                        res.setValue(i, _coordinates.getValue(num.intValue()));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        } else if (getDataClass() == String.class) {
            ArrayString rv = new ArrayString(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(rv.getValue(i));
                        if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                            res.setValue(i, _coordinates.getValue(num.intValue()));
                        } else {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(rv.getValue(i));
                    if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                        res.setValue(i, _coordinates.getValue(num.intValue()));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        } else if (getDataClass() == java.util.Date.class) {
            ArrayDate rv = new ArrayDate(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(rv.getValue(i));
                        if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                            res.setValue(i, _coordinates.getValue(num.intValue()));
                        } else {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(rv.getValue(i));
                    if (num != null && num.intValue() >= _firstBin && num.intValue() <= _lastBin) {
                        res.setValue(i, _coordinates.getValue(num.intValue()));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        }

        // A null mask tells the caller that every element mapped.
        if (num_invalid == 0) {
            invalidOutput = null;
        }
        return new IAxisMap.ArrayResult(res, invalidOutput);
    }


    /**
     * Reverse of mapValuesToCoordinates: each coordinate is placed in a bin by _lookupCoordinate
     * and replaced by that bin's value. It works without the unique flag because it never reads
     * _hashTable.
     */
    public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask invalidInput) {
        _coordinates.getNumValues();
        int num_coordinates = coordinates.getNumValues();
        int i;

        // tc records which of the four value kinds the axis holds (0 BigDecimal, 1 numeric stored
        // as doubles, 2 string, 3 date), so that the per-element switch avoids repeated class
        // tests.
        int tc;
        if (getDataClass() == BigDecimal.class) {
            tc = 0;
        } else if (Common.isDataTypeNumeric(getDataClass())) {
            tc = 1;
        } else if (getDataClass() == String.class) {
            tc = 2;
        } else if (getDataClass() == java.util.Date.class) {
            tc = 3;
        } else {
            throw new IllegalStateException("Invalid data type");
        }

        Dimensions d = coordinates.getDimensions();
        Array res = null;

        NullMask invalidOutput = new NullMask(d);
        int num_invalid = 0;

        // The result array takes the coordinates' shape; the later casts of _values need the
        // constructor's array to be of the matching concrete class for decimal, string and date
        // data.
        switch (tc) {
            case 0: res = new ArrayBigDecimal(d); break;
            case 1: res = new ArrayDouble(d); break;
            case 2: res = new ArrayString(d); break;
            case 3: res = new ArrayDate(d); break;
        }

        // fill the output array
        if (invalidInput != null) {
            for (i = 0; i < num_coordinates; i++) {
                // Masked coordinates are flagged without being looked up.
                if (!invalidInput.getNull(i)) {
                    int ndx = _lookupCoordinate(coordinates.getValue(i));
                    // A result of -1 from _lookupCoordinate fails the lower test because _firstBin
                    // is never negative. Any other result is an absolute index, so it reads
                    // _values directly. Example: with edges -0.05, 0.5, 1.5, 2.05, the coordinate
                    // 0.7 gives bin 1 and hence the value at index 1.
                    if (ndx < _firstBin || ndx > _lastBin) {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    } else {
                        switch (tc) {
                            case 0: ((ArrayBigDecimal)res).setValue(i, ((ArrayBigDecimal)_values).getValue(ndx)); break;
                            case 1: ((ArrayDouble)res).setValue(i, ((ArrayDouble)_values).getValue(ndx)); break;
                            case 2: ((ArrayString)res).setValue(i, ((ArrayString)_values).getValue(ndx)); break;
                            case 3: ((ArrayDate)res).setValue(i, ((ArrayDate)_values).getValue(ndx)); break;
                        }
                    }
                } else {
                    invalidOutput.setNull(i, true);
                    num_invalid++;
                }
            }
        } else {
            for (i = 0; i < num_coordinates; i++) {
                int ndx = _lookupCoordinate(coordinates.getValue(i));
                if (ndx < _firstBin || ndx > _lastBin) {
                    invalidOutput.setNull(i, true);
                    num_invalid++;
                } else {
                    switch (tc) {
                        case 0: ((ArrayBigDecimal)res).setValue(i, ((ArrayBigDecimal)_values).getValue(ndx)); break;
                        case 1: ((ArrayDouble)res).setValue(i, ((ArrayDouble)_values).getValue(ndx)); break;
                        case 2: ((ArrayString)res).setValue(i, ((ArrayString)_values).getValue(ndx)); break;
                        case 3: ((ArrayDate)res).setValue(i, ((ArrayDate)_values).getValue(ndx)); break;
                    }
                }
            }
        }
        if (num_invalid == 0) {
            invalidOutput = null;
        }
        return new IAxisMap.ArrayResult(res, invalidOutput);
    }

    // IDiscreteAxisMapInfo interface

    public int getNumBins() {
        // Counts the active window: _firstBin 2 and _lastBin 4 give 3, which can be less than
        // _numBins.
        return _lastBin-_firstBin+1;
    }

    public Array getValues() {
        // Takes getNumBins() values starting at _firstBin, in stored order.
        return _values.getSubarray(_firstBin, getNumBins());
    }

    public ArrayFloat getCoordinates() {
        // Centres of the active bins only; element 0 of the result belongs to bin _firstBin.
        return new ArrayFloat(_coordinates.getSubarray(_firstBin, getNumBins()));
    }

    /**
     * Works like mapValuesToCoordinates but yields each value's index relative to _firstBin, the
     * numbering used by mapBinIndicesToValues and getBinLabels. Example: with _firstBin 2, a value
     * stored at absolute index 4 maps to 2, and one stored at index 1 is flagged.
     */
    public IAxisMap.ArrayResult mapValuesToBinIndices(
            Array values, NullMask invalidInput) {
        Integer num;

        if (!_unique) {
            throw new IllegalStateException("Can not map values to indices for a non unique discrete axis");
        }

        Dimensions d = values.getDimensions();
        ArrayInt res = new ArrayInt(d);
        NullMask invalidOutput = new NullMask(d);
        int i;

        int num_invalid = 0;
        int num_values = values.getNumValues();

        if (getDataClass() == BigDecimal.class) {
            ArrayBigDecimal rv = new ArrayBigDecimal(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(rv.getValue(i));
                        // Failed lookups and out-of-window bins are flagged before _firstBin is
                        // subtracted, so every stored result lies in 0..getNumBins()-1.
                        if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        } else {
                            res.setValue(i, num.intValue()-_firstBin);
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(rv.getValue(i));
                    if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    } else {
                        res.setValue(i, num.intValue()-_firstBin);
                    }
                }
            }
        } else if (Common.isDataTypeNumeric(getDataClass())) {
            ArrayDouble rv = new ArrayDouble(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(new Double(rv.getValue(i)));
                        if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        } else {
                            res.setValue(i, num.intValue()-_firstBin);
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(new Double(rv.getValue(i)));
                    if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    } else {
                        res.setValue(i, num.intValue()-_firstBin);
                    }
                }
            }
        } else if (getDataClass() == String.class) {
            ArrayString rv = new ArrayString(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(rv.getValue(i));
                        if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        } else {
                            res.setValue(i, num.intValue()-_firstBin);
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(rv.getValue(i));
                    if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    } else {
                        res.setValue(i, num.intValue()-_firstBin);
                    }
                }
            }
        } else if (getDataClass() == java.util.Date.class) {
            ArrayDate rv = new ArrayDate(values);

            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    if (!invalidInput.getNull(i)) {
                        num = (Integer)_hashTable.get(rv.getValue(i));
                        if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                            invalidOutput.setNull(i, true);
                            num_invalid++;
                        } else {
                            res.setValue(i, num.intValue()-_firstBin);
                        }
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    num = (Integer)_hashTable.get(rv.getValue(i));
                    if (num == null || num.intValue() < _firstBin || num.intValue() > _lastBin) {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    } else {
                        res.setValue(i, num.intValue()-_firstBin);
                    }
                }
            }
        } else {
            // Reached only when the stored data class matches none of the four kinds.
            throw new IllegalStateException("Invalid data type");
        }

        if (num_invalid == 0) {
            invalidOutput = null;
        }
        return new IAxisMap.ArrayResult(res, invalidOutput);
    }

    /**
     * Returns the getNumBins()+1 edges around the active bins, starting at edge _firstBin.
     * Example: centres 0, 1, 2 with padding 0.05 and window 1..2 give 0.5, 1.5, 2.05, so only an
     * absolute end of the axis carries padding.
     */
    public ArrayFloat getBinRangeCoordinates() {
        return new ArrayFloat(_coordinateRanges.getSubarray(_firstBin, getNumBins()+1));
    }

    /**
     * Produces one label per active bin, with element 0 labelling bin _firstBin; how the text is
     * built depends on the value type.
     */
    public ArrayString getBinLabels() {
        if (getDataClass() == BigDecimal.class) {
            int num_values = getNumBins();
            ArrayBigDecimal v = new ArrayBigDecimal(_values);
            // The formatter wraps the whole array, so indices are offset by _firstBin, and the
            // currency format applies when one was given.
            ArrayFormatter af = new ArrayFormatter(v);
            af.setCurrencyFormat(_currencyFormat);
            ArrayString res = new ArrayString(new Dimensions(num_values));
            for (int i = 0; i < num_values; i++) {
                res.setValue(i, af.getString(i+_firstBin));
            }
            return res;
        } else if (Common.isDataTypeNumeric(getDataClass())) {
            int num_values = getNumBins();
            ArrayDouble v = new ArrayDouble(_values);
            ArrayString res = new ArrayString(new Dimensions(num_values));
            for (int i = 0; i < num_values; i++) {
                // Double.toString always shows a fractional part and switches to exponent form for
                // large magnitudes, so 3 becomes 3.0 and 10000000 becomes 1.0E7.
                res.setValue(i, Double.toString(v.getValue(i+_firstBin)));
            }
            return res;
        } else if (getDataClass() == java.util.Date.class) {
            int num_values = getNumBins();
            ArrayDate v = new ArrayDate(_values);
            ArrayString res = new ArrayString(new Dimensions(num_values));
            // Medium date and time style in the default locale, so labels change with the JVM
            // locale.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
            for (int i = 0; i < num_values; i++) {
                res.setValue(i, df.format(v.getValue(i+_firstBin)));
            }
            return res;
        } else if (getDataClass() == String.class) {
            Array v = new ArrayString(_values);
            // Strings are returned as stored, without any formatting.
            return new ArrayString(v.getSubarray(_firstBin, getNumBins()));
        }
        // Only reached when the data class matches none of the four kinds.
        return null;
    }

        // out of range or nullified indices are marked in the returned null mask
    public IAxisMap.ArrayResult mapBinIndicesToValues(
                ArrayInt indices, NullMask invalidInput) {

        // Indices are relative to _firstBin and are valid in 0..getNumBins()-1; each valid index
        // is shifted by _firstBin to read _values. Example: with window 2..4, index 0 yields the
        // value at 2 and index 3 is flagged.
        int num_values = indices.getNumValues();
        _values.getNumValues();
        int i;

        Array res = null;
        // Unlike the other mappings, the mask and result are one-dimensional with
        // indices.getNumValues() elements, whatever the shape of indices.
        NullMask invalidOutput = new NullMask(new Dimensions(num_values));
        int num_invalid = 0;
        int num_bins = getNumBins();

        if (getDataClass() == BigDecimal.class) {
            // Casts _values instead of wrapping it. For BigDecimal, string and date data this
            // needs the constructor's array to be of that concrete class, while numeric data is
            // always held as an ArrayDouble.
            ArrayBigDecimal rv = (ArrayBigDecimal)_values;
            res = new ArrayBigDecimal(new Dimensions(num_values));
            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    int ndx = indices.getValue(i);
                    // The mask is consulted before the index, and the range test keeps
                    // ndx+_firstBin inside the active window.
                    if (!invalidInput.getNull(i) && ndx >= 0 && ndx < num_bins) {
                        ((ArrayBigDecimal)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                     int ndx = indices.getValue(i);
                    if (ndx >= 0 && ndx < num_bins) {
                        ((ArrayBigDecimal)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        } else if (Common.isDataTypeNumeric(getDataClass())) {
            ArrayDouble rv = (ArrayDouble)_values;
            res = new ArrayDouble(new Dimensions(num_values));
            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                     int ndx = indices.getValue(i);
                    if (!invalidInput.getNull(i) && ndx >= 0 && ndx < num_bins) {
                        ((ArrayDouble)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                     int ndx = indices.getValue(i);
                    if (ndx >= 0 && ndx < num_bins) {
                        ((ArrayDouble)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        } else if (getDataClass() == String.class) {
            ArrayString rv = (ArrayString)_values;
            res = new ArrayString(new Dimensions(num_values));
            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    int ndx = indices.getValue(i);
                    if (!invalidInput.getNull(i) && ndx >= 0 && ndx < num_bins) {
                        ((ArrayString)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    int ndx = indices.getValue(i);
                    if (ndx >= 0 && ndx < num_bins) {
                        ((ArrayString)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        } else if (getDataClass() == java.util.Date.class) {
            ArrayDate rv = (ArrayDate)_values;
            res = new ArrayDate(new Dimensions(num_values));
            if (invalidInput != null) {
                for (i = 0; i < num_values; i++) {
                    int ndx = indices.getValue(i);
                    if (!invalidInput.getNull(i) && ndx >= 0 && ndx < num_bins) {
                        ((ArrayDate)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            } else {
                for (i = 0; i < num_values; i++) {
                    int ndx = indices.getValue(i);
                    if (ndx >= 0 && ndx < num_bins) {
                        ((ArrayDate)res).setValue(i, rv.getValue(ndx+_firstBin));
                    } else {
                        invalidOutput.setNull(i, true);
                        num_invalid++;
                    }
                }
            }
        }
        if (num_invalid == 0) {
            invalidOutput = null;
        }
        return new IAxisMap.ArrayResult(res, invalidOutput);
    }

    /**
     * Returns null when no currency format was supplied.
     */
    public ICurrencyFormat getCurrencyFormat() {
        return _currencyFormat;
    }

    // IDiscreteAxisMapInfo interface

    public void setLabel(String label) {
        _label = label;
    }

    public void setUnit(String unit) {
        _unit = unit;
    }

    /**
     * Sets the active window by absolute index, and a null bound resets that end to the full
     * range. A start or end beyond the last bin is clamped to _numBins-1, while a negative start
     * or an end before the new start throws. Example: with 5 bins, (2, 10) gives window 2..4, and
     * (null, null) restores 0..4. Coordinates and edges are absolute, so they need no rebuild.
     */
    public void setBinLimits(Integer fromBin, Integer toBin) {
        if (fromBin != null) {
            int fb = fromBin.intValue();
            if (fb < 0) {
                throw new IllegalArgumentException("Invalid bin index");
            }
            if (fb >= _numBins) {
                fb = _numBins-1;
            }
            _firstBin = fb;
        } else {
            _firstBin = 0;
        }

        // _firstBin is already updated here, so a rejected toBin leaves the new start in place
        // with the old end.
        if (toBin != null) {
            int tb = toBin.intValue();
            if (tb < _firstBin) {
                throw new IllegalArgumentException("Invalid bin index");
            }
            if (tb >= _numBins) {
                tb = _numBins-1;
            }
            _lastBin = tb;
        } else {
            _lastBin = _numBins-1;
        }
    }

        /**
        * Set some user determined coordinate values for this axis map.
        * If the coordinates are set to null, use the default
        * coordinates.
        *
        *@param coordinates an array of coordinate values (one float
        *                   value for each value on this axis map) and
        *                   index into this array corresponds to the
        *                   corresponding value in the value array
        *                   to which it maps. Or, null for the default
        *                   coordinates
        *
        *@exception IllegalArgumentException
        *           thrown only if the number of coordinates supplied is
        *           different from the number of bins on this axis 
        *           or if the array is not monotonic.
        */

    public void setCoordinates(ArrayFloat coordinates) {
        // The count must equal all _numBins values, not just the bins in the active window.
        if (coordinates != null) {
            if (coordinates.getNumValues() != _numBins) {
                throw new IllegalArgumentException("Invalid number of coordinates");
            }
            // _createCoordinates replaces _coordinates and _coordinateOrder before checking
            // monotonicity. Restoring them on failure returns the map to its prior state, and
            // _coordinateRanges is unaffected because it is rebuilt only after the check passes.
            ArrayFloat oldUserCoordinates = _userCoordinates;
            ArrayFloat oldCoordinates = _coordinates;
            int oldCoordinateOrder = _coordinateOrder;
            _userCoordinates = coordinates;
            try {
                _createCoordinates();
            } catch (IllegalArgumentException e) {
                _userCoordinates = oldUserCoordinates;
                _coordinates = oldCoordinates;
                _coordinateOrder = oldCoordinateOrder;
                throw e;
            }
        } else {
            // Falls back to the default centres 0..n-1.
            _userCoordinates = null;
            _createCoordinates();
        }
    }

    /**
     * Rebuilding the edges moves only the two outer ones, since interior edges are midpoints of
     * centres; getCoordinateExtents reads the new padding directly.
     */
    public void setCoordinatePadding(float padding) {
        _coordinatePadding = padding;
        _setupCoordinateRanges();
    }

    // Private methods

        /**
        * Automatically create coordinates for this axis map.
        * Checks for monotonicity of the user specified coordinates.
        *
        * @exception IllegalArgumentException
        *            if the new coordinates are not monotonic
        */

    private void _createCoordinates() {
        int num_values = _numBins;
        int i;
        // A fresh array is filled, so later calls never share storage with the caller's coordinate
        // array.
        _coordinates = new ArrayFloat(new Dimensions(num_values));

        if (_userCoordinates != null) {
            for (i = 0; i < num_values; i++) {
                _coordinates.setValue(i, _userCoordinates.getValue(i));
            }
            _coordinateOrder = 0;
            if (num_values > 1) {
                // The first two centres fix the direction, and equal ones count as increasing.
                // Later pairs may be equal but must not reverse, so 3, 2, 2, 1 passes while 1, 3,
                // 2 throws.
                _coordinateOrder = _coordinates.getValue(0) <= _coordinates.getValue(1)?0:1;
                for (i = 1; i < num_values-1; i++) {
                    switch (_coordinateOrder) {
                        case 0:
                            if (_coordinates.getValue(i) > _coordinates.getValue(i+1)) {
                                throw new IllegalArgumentException("Coordinates must be monotonic");
                            }
                            break;
                        case 1:
                            if (_coordinates.getValue(i) < _coordinates.getValue(i+1)) {
                                throw new IllegalArgumentException("Coordinates must be monotonic");
                            }
                            break;
                    }
                }
            }
        } else {
            // Default centres equal the absolute indices, so bin i sits at coordinate i.
            for (i = 0; i < num_values; i++) {
                _coordinates.setValue(i, i);
            }
            _coordinateOrder = 0;
        }

        // The edges depend on the centres and the order, so they are rebuilt every time either
        // changes.
        _setupCoordinateRanges();
    }


    /**
     * Builds n+1 edges. The outer two are the end centres pushed outward by the padding, and each
     * interior edge is the midpoint of neighbouring centres. Example: centres 0, 1, 2 with padding
     * 0.05 give -0.05, 0.5, 1.5, 2.05, while descending centres 10, 5, 0 give 10.05, 7.5, 2.5,
     * -0.05.
     */
    private void _setupCoordinateRanges() {
        int i;
        int num_values = _coordinates.getNumValues();

        _coordinateRanges = new ArrayFloat(new Dimensions(num_values+1));

        if (_coordinateOrder==0) {
            _coordinateRanges.setValue(0, _coordinates.getValue(0)-_coordinatePadding);
            _coordinateRanges.setValue(num_values, _coordinates.getValue(num_values-1)+_coordinatePadding);
        } else {
            // For descending centres the first edge is the largest, so padding is added at the
            // start and subtracted at the end.
            _coordinateRanges.setValue(0, _coordinates.getValue(0)+_coordinatePadding);
            _coordinateRanges.setValue(num_values, _coordinates.getValue(num_values-1)-_coordinatePadding);
        }

        for (i = 0; i < num_values-1; i++) {
            float v = _coordinates.getValue(i);
            // Adding half the signed gap gives the midpoint whichever way the centres run.
            float mp = v+(_coordinates.getValue(i+1)-v)/2.f;
            _coordinateRanges.setValue(i+1, mp);
        }
    }

        /**
        * Given a coordinate value return the index of the
        * coordinate range in the coordinate range list that
        * contains this coordinate.
        *
        *@param coordinate the coordinate value to lookup.
        *
        *@return the bucket index of the coordinate in the
        *        coordinate ranges list, or -1 if the
        *        coordinate value was not found.
        */

    protected int _lookupCoordinate(float coordinate) {
        int i;

        // The first two tests reject coordinates beyond the window's outer edges, edge _firstBin
        // and edge _lastBin+1. Example: with edges -0.05, 0.5, 1.5, 2.05 and window 1..2, the
        // coordinate 0.2 is below 0.5 and yields -1.
        boolean desc = _coordinateOrder == 1;
        if (desc ? coordinate > _coordinateRanges.getValue(_firstBin) : coordinate < _coordinateRanges.getValue(_firstBin))
            return -1;
        if (desc ? coordinate < _coordinateRanges.getValue(_lastBin+1) : coordinate > _coordinateRanges.getValue(_lastBin+1))
            return -1;

        // Each bin is tested as the half-open range from edge i towards, but not including, edge
        // i+1. The result is the absolute bin index, not one relative to _firstBin.
        for (i = _firstBin; i <= _lastBin; i++) {
            float a = _coordinateRanges.getValue(i);
            float b = _coordinateRanges.getValue(i+1);
            // Ascending bins include their lower edge and descending bins their upper edge, so an
            // interior edge such as 0.5 belongs to bin 1. A coordinate exactly on edge _lastBin+1
            // passes the bound tests but matches no bin.
            if (desc ? (coordinate <= a && coordinate > b) : (coordinate >= a && coordinate < b))
                return i;
        }
        // Also reached for NaN, which fails every comparison above, including the bound tests.
        return -1;
    }
}
