package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value to the value of the bin it falls in, with one overload for each pairing of
 * input and result type. The bodies differ only in their types, so any change to a rule must be
 * repeated in every overload. These methods read _dataMap, _numInputValues and both null masks but
 * never assign them, so they must be set before a call. Each call overwrites _numBounds and
 * _rawDblBounds, so those fields describe the bounds of the latest call.
 */
public class BinnedMapper {

  // The data map whose out-of-range mode decides how out-of-range values are handled.
  private BinnedDataMap.DataMap _dataMap;

  // The number of input values we are currently processing.
  int _numInputValues;

  // The number of bounds we're using.
  int _numBounds;

  // The NullMask of the input values.
  // Null if no input values have a NullMask assigned to them.
  NullMask _inNullMask;

  // The NullMask for the bin values.
  // Null if no bin values should be treated as null.
  NullMask _dstNullMask;

  // The double values of the bounds.
  double[] _rawDblBounds;

  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * double Input Type.
   * BigDecimal Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     double[] inputValues,
     BigDecimal[] values,
     BigDecimal[] defaults,
     BigDecimal[] dst) {

    // Iterate over the values
    int i;
    // The loop runs to _numInputValues, not inputValues.length. inputValues and dst must each hold
    // at least that many entries, or an ArrayIndexOutOfBoundsException is thrown partway through
    // and the entries before it stay written. With _numInputValues of zero, nothing is read or
    // written.
    final double[] inVals = inputValues;
    // vals is the caller's array, not a copy. In-range outputs receive references to its
    // BigDecimal objects, so several outputs can share one object. BigDecimal is immutable, so
    // that sharing cannot be seen through the values.
    final BigDecimal[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    // This is tested before getNull in the masked loop, so a call that sets only a destination
    // mask never dereferences the null input mask.
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    // The search is given only the value, so the bounds for this call are stored in fields first.
    // The caller's array is kept by reference, and _numBounds is fixed at its length at this
    // point.
    _rawDblBounds = bounds;

    // When both masks are null, this loop must behave exactly like the masked loop below; it only
    // drops the mask tests. Keep the out-of-range rules of the two loops in step.
    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // A search result of -1 means the value fell outside the bounds. Any other result
          // indexes values and, in the masked loop, the destination mask. USE_DEFAULT with a null
          // defaults array falls back to setToNull. Only defaults[0] is ever read, so a non-null
          // defaults array must hold at least one element. Any mode other than USE_DEFAULT or
          // USE_NULL leaves dst[i] as the caller left it.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          // The input mask is checked before the search. A value at a null position is therefore
          // never looked up, and neither the defaults nor the destination mask affect it.
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // The destination mask is consulted only for in-range values, and it is indexed by bin,
          // not by i. A bin marked null nulls every input that lands in it, while out-of-range
          // values still follow the mode alone. For example, with values = {a, b, c} and bin 1
          // marked null, inputs in bin 1 go to setToNull while inputs in bins 0 and 2 get a and c.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * double Input Type.
   * Object Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     double[] inputValues,
     Object[] values,
     Object[] defaults,
     Object[] dst) {

    // Iterate over the values
    int i;
    final double[] inVals = inputValues;
    // vals is the caller's array, not a copy, and dst receives the same references. A mutable
    // element changed later shows through every output mapped to its bin. The default defaults[0]
    // is likewise one object shared by every out-of-range output.
    final Object[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // Only defaults[0] is used. An empty non-null defaults array throws on the first
          // out-of-range value met under USE_DEFAULT.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          // This also skips the out-of-range handling, so a null input is never replaced by the
          // default.
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * double Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     double[] values,
     double[] defaults,
     double[] dst) {

    // Iterate over the values
    int i;
    // The input type only drives the search. The float value itself never reaches dst, which
    // receives only bin values or defaults[0]. Example: with values = {0.5, 1.5, 2.5}, an input
    // whose search returns 2 gives dst[i] = 2.5.
    final float[] inVals = inputValues;
    final double[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // Under USE_NULL, and under USE_DEFAULT with null defaults, the outcome is the same
          // setToNull(i) call rather than a write to dst[i].
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * float Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     float[] values,
     float[] defaults,
     float[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // Primitive bin values are copied into dst, so later changes to values do not alter results
    // already written.
    final float[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    // Only the absence of both masks takes this loop. A mask of either kind sends every value
    // through the checked loop.
    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * long Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     long[] values,
     long[] defaults,
     long[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    final long[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // Modes other than the two named here leave dst[i] unchanged. A dst reused across calls
          // keeps its earlier contents at those positions.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * int Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     int[] values,
     int[] defaults,
     int[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    final int[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    // dstMaskIsNull only selects the loop; the checked loop tests _dstNullMask directly.
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * short Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     short[] values,
     short[] defaults,
     short[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // Example: with values = {10, 20, 30}, an input whose search returns 1 gives dst[i] = 20. One
    // whose search returns -1 under USE_DEFAULT with defaults = {99} gives 99.
    final short[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          // _dataMap is dereferenced only when a value is out of range. A run in which every value
          // lands in a bin never reads the mode.
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * byte Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     byte[] values,
     byte[] defaults,
     byte[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    final byte[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * PointFloat2 Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     PointFloat2[] values,
     PointFloat2[] defaults,
     PointFloat2[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // dst receives references to the caller's PointFloat2 objects, not copies. Every output in one
    // bin, and every out-of-range output given the default, shares a single object.
    final PointFloat2[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * PointFloat3 Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     PointFloat3[] values,
     PointFloat3[] defaults,
     PointFloat3[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // As with the other object types, dst entries are the same PointFloat3 objects held in values
    // and defaults.
    final PointFloat3[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)


  /**
   * Takes the values passed in and uses the bounds to place them
   * into the results array. Called when we have non-uniform bounds.
   * float Input Type.
   * Date Results Type.
   *
   * @param bounds the bin bounds
   * @param inputValues the values to map
   * @param values the value of each bin
   * @param defaults holds the default value for out-of-range input, or null
   * @param dst receives the mapped values
   */
  public void nonUniformMapValues(
     double[] bounds,
     float[] inputValues,
     Date[] values,
     Date[] defaults,
     Date[] dst) {

    // Iterate over the values
    int i;
    final float[] inVals = inputValues;
    // Date is mutable and dst receives references, not copies. Changing one output Date changes
    // every output mapped to the same bin, as well as the entry in values itself.
    final Date[] vals = values;

    // If _inNullMask and _dstNullMask are both null, we can take some shortcuts.
    final boolean inMaskIsNull = (_inNullMask == null);
    final boolean inMaskIsNotNull = (inMaskIsNull ? false : true);
    final boolean dstMaskIsNull = (_dstNullMask == null);

    // Set bounds and vars.
    this._numBounds = bounds.length;
    _rawDblBounds = bounds;

    if (inMaskIsNull && dstMaskIsNull) {
      // No masks, so no null checks are needed.
      for (i = 0; i < _numInputValues; i++) {

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range,and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range,but should be null.
            setToNull(i);
          }

        } else {
          // In range.
          dst[i] = vals[bin];
        }

      } // End for: i

    } else {
      // At least one mask is set, so nulls must be checked.
      for (i = 0; i < _numInputValues; i++) {

        // See if we are null
        if (inMaskIsNotNull && _inNullMask.getNull(i) == true) {
          setToNull(i);
          // A null input skips both the search and the default, so its output is always produced
          // by setToNull.
          continue;
        }

        // Find bucket.
        int bin = binarySearch(inVals[i]);

        // What to do.
        if (bin == -1) {
          if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
            // Out of range, and default value is supported.
            if (defaults == null) setToNull(i);
            else dst[i] = defaults[0];
          } else if (_dataMap.getOutOfRangeMode() == OutOfRangeBehaviorEnum.USE_NULL) {
            // Out of range, but should be null.
            setToNull(i);
          }

        } else if (_dstNullMask != null && _dstNullMask.getNull(bin)) {
          // The bin's value is null, set as null
          setToNull(i);

        } else {
          // In range.
          dst[i] = vals[bin];
        }
      }
    }
  } // End method: nonUniformMapValues(...)

} // End Class - BinnedMapper
