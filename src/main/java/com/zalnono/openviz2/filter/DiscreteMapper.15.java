package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import java.util.Hashtable;

/**
 * A Hashtable from keys to mapped values that turns a whole image of keys into a primitive output
 * array plus an optional null mask. Stored values are read back through a cast to Number, so a
 * value that is neither a Number nor the _null sentinel fails with ClassCastException during
 * mapping. Lookups go by equals and hashCode, so a key must match the stored key's type as well as
 * its value. Hashtable rejects null keys, so get(null) throws NullPointerException.
 */
public class DiscreteMapper extends Hashtable
{
    /**
     * Sentinel value stored for a key that maps to <null>.
     */
    private static Null _null = new Null();

    /**
     * Supplies the default value and the destination null mask for every mapValues call. It must
     * be set before any call, because each call reads it first.
     */
    private DiscreteDataMap.DataMap _dataMap;


    /**
     * Maps a String[] of keys to a long[] of output values.
     */
    public NullMask mapValues(Dimensions imageDims,
                            String[] keys,
                            NullMask srcNullMask,
                            long[] output)
    {

    // get number of input & output values
    int nvalues = imageDims.calculateProduct();

    // create a null mask in case we need one for the output
    NullMask outNullMask = null;

    // convert default value
    long[] defaultValuePtr = null;
    // The default is coerced once per call, before any key is looked up. This happens even when
    // nvalues is 0 or every key matches, so a default that cannot be coerced fails the call
    // whatever the keys are.
    Object defaultValue = _dataMap.getDefaultValue();
    if (defaultValue != null)
      {
      try
        {
        // Only element 0 of the coerced array is ever used. A default that coerced to an empty
        // array would throw ArrayIndexOutOfBoundsException at the first unmatched key.
        ArrayLong dataArray = new ArrayLong(new Array(defaultValue));
        defaultValuePtr = dataArray.getNativeArrayLong();
        }
      catch (Throwable e)
        {
        // Any failure during coercion, unchecked exceptions included, becomes an Error carrying
        // only this message. The original exception is not attached.
        throw new Error("failed to coerce the default value");
        }
      }

    // get the destination null mask, if any
    NullMask dstNullMask = _dataMap.getDstNullMask();

            // No Input Null Mask

    if (srcNullMask == null)
    {
        // Without a destination null mask, only absent keys can turn a pixel null here.
        if (dstNullMask == null)
        {
            // nvalues is the product of imageDims, so 4 x 3 dims give 12. keys and output must
            // each hold at least 12 entries, or the loop throws partway with output already partly
            // written.
            for (int i=0; i < nvalues; ++i) {
                // With no source null mask every key is looked up, so every keys[i] below nvalues
                // must be non-null.
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    // An absent key with no default becomes a null pixel. output[i] is not written
                    // and keeps whatever the caller left in it.
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                // if non-null mapping
                else {
                    // convert mapping
                    output[i] = ((Number)mappingObj).longValue();
                }
            }
        }
        else
        {
            // With a destination null mask present, a key explicitly mapped to the _null sentinel
            // also yields a null pixel. Only the mask's presence is tested; its contents are not
            // read. The sentinel is compared by identity, so only the shared _null instance
            // counts.
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                else if (mappingObj == _null)
                {
                    // create output null mask if none exists
                    if (outNullMask == null)
                      outNullMask = new NullMask(imageDims);

                    // mark pixel as null
                    outNullMask.setNull(i, true);
                }
                else
                {
                    // longValue truncates a floating value toward zero, so 2.9 becomes 2 and -2.9
                    // becomes -2.
                    output[i] = ((Number)mappingObj).longValue();
                }
            }
        }
    }

            // Input Null Mask

    else
    {
        // figure out if there is a null mapping
        boolean hasNullMapping = hasNullMapping();

        // The source mask is checked before the key, so a masked pixel never looks up keys[i] and
        // its key may be null.
        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                // A masked source pixel takes the null mapping if one exists and otherwise stays
                // null. The default value never applies to it.
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        // The null mapping is fetched again for every masked pixel and cast to
                        // Number. When hasNullMapping() reports true, getNullMapping() must return
                        // a Number for the whole call.
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).longValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    // Unmasked pixels follow the same lookup as the unmasked case, so their keys
                    // must be non-null.
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else
                    {
                        // convert mapping
                        output[i] = ((Number)mappingObj).longValue();
                    }
                }
            }
        }
        else
        {
            // This branch matches the one above, but unmasked keys mapped to the _null sentinel
            // also become null pixels.
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).longValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else if (mappingObj == _null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                        output[i] = ((Number)mappingObj).longValue();
                    }
                }
            }
        }
    }

    // Returns null when no pixel became null, so callers must treat a null result as having no
    // null pixels. The mask is new and separate from srcNullMask. A source-masked pixel that
    // received the null mapping is not null in it.
    return outNullMask;

    }

    /**
     * Maps a String[] of keys to an int[] of output values.
     */
    public NullMask mapValues(Dimensions imageDims,
                            String[] keys,
                            NullMask srcNullMask,
                            int[] output)
    {

    // get number of input & output values
    int nvalues = imageDims.calculateProduct();

    // create a null mask in case we need one for the output
    NullMask outNullMask = null;

    // convert default value
    int[] defaultValuePtr = null;
    // The default is coerced to int before the loop, so coercion failures surface even when every
    // key matches.
    Object defaultValue = _dataMap.getDefaultValue();
    if (defaultValue != null)
      {
      try
        {
        ArrayInt dataArray = new ArrayInt(new Array(defaultValue));
        defaultValuePtr = dataArray.getNativeArrayInt();
        }
      catch (Throwable e)
        {
        // The cause of the coercion failure is not attached to this Error.
        throw new Error("failed to coerce the default value");
        }
      }

    // get the destination null mask, if any
    NullMask dstNullMask = _dataMap.getDstNullMask();

            // No Input Null Mask

    if (srcNullMask == null)
    {
        if (dstNullMask == null)
        {
            // Every keys[i] is looked up here, so none may be null.
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    // Without a default, an unmatched key leaves output[i] untouched and only
                    // flags the pixel.
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                // if non-null mapping
                else {
                    // convert mapping
                    output[i] = ((Number)mappingObj).intValue();
                }
            }
        }
        else
        {
            // Only this branch and the masked branch with a destination mask treat the _null
            // sentinel as a null pixel.
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                else if (mappingObj == _null)
                {
                    // create output null mask if none exists
                    if (outNullMask == null)
                      outNullMask = new NullMask(imageDims);

                    // mark pixel as null
                    outNullMask.setNull(i, true);
                }
                else
                {
                    // intValue keeps the low 32 bits of a Long, so 3000000000 becomes -1294967296.
                    output[i] = ((Number)mappingObj).intValue();
                }
            }
        }
    }

            // Input Null Mask

    else
    {
        // figure out if there is a null mapping
        boolean hasNullMapping = hasNullMapping();

        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                // A masked source pixel skips the key lookup entirely, so its key may be null.
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        // The null mapping is narrowed the same way, so a Long 3000000000 stored
                        // for null also becomes -1294967296.
                        output[i] = ((Number)mappingObj).intValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else
                    {
                        // convert mapping
                        output[i] = ((Number)mappingObj).intValue();
                    }
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).intValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else if (mappingObj == _null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                        output[i] = ((Number)mappingObj).intValue();
                    }
                }
            }
        }
    }

    // A null result means every pixel received a value.
    return outNullMask;

    }

    /**
     * Maps a String[] of keys to a short[] of output values.
     */
    public NullMask mapValues(Dimensions imageDims,
                            String[] keys,
                            NullMask srcNullMask,
                            short[] output)
    {

    // get number of input & output values
    int nvalues = imageDims.calculateProduct();

    // create a null mask in case we need one for the output
    NullMask outNullMask = null;

    // convert default value
    short[] defaultValuePtr = null;
    // The default is coerced to short once per call, before the loop.
    Object defaultValue = _dataMap.getDefaultValue();
    if (defaultValue != null)
      {
      try
        {
        ArrayShort dataArray = new ArrayShort(new Array(defaultValue));
        defaultValuePtr = dataArray.getNativeArrayShort();
        }
      catch (Throwable e)
        {
        throw new Error("failed to coerce the default value");
        }
      }

    // get the destination null mask, if any
    NullMask dstNullMask = _dataMap.getDstNullMask();

            // No Input Null Mask

    if (srcNullMask == null)
    {
        if (dstNullMask == null)
        {
            // keys and output must each hold at least nvalues entries.
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    // Without a default, the pixel is flagged null and output[i] keeps its
                    // previous content.
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                // if non-null mapping
                else {
                    // convert mapping
                    output[i] = ((Number)mappingObj).shortValue();
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                else if (mappingObj == _null)
                {
                    // create output null mask if none exists
                    if (outNullMask == null)
                      outNullMask = new NullMask(imageDims);

                    // mark pixel as null
                    outNullMask.setNull(i, true);
                }
                else
                {
                    // shortValue keeps the low 16 bits, so 70000 becomes 4464 and 40000 becomes
                    // -25536.
                    output[i] = ((Number)mappingObj).shortValue();
                }
            }
        }
    }

            // Input Null Mask

    else
    {
        // figure out if there is a null mapping
        boolean hasNullMapping = hasNullMapping();

        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        // The null mapping is narrowed to 16 bits in the same way.
                        output[i] = ((Number)mappingObj).shortValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else
                    {
                        // convert mapping
                        output[i] = ((Number)mappingObj).shortValue();
                    }
                }
            }
        }
        else
        {
            // Only this branch handles both a masked source pixel and a key mapped to the _null
            // sentinel.
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).shortValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else if (mappingObj == _null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                        output[i] = ((Number)mappingObj).shortValue();
                    }
                }
            }
        }
    }

    // Returns null when no pixel became null. The mask, when returned, has imageDims as its
    // dimensions.
    return outNullMask;

    }

    /**
     * Maps a String[] of keys to a byte[] of output values.
     */
    public NullMask mapValues(Dimensions imageDims,
                            String[] keys,
                            NullMask srcNullMask,
                            byte[] output)
    {

    // get number of input & output values
    int nvalues = imageDims.calculateProduct();

    // create a null mask in case we need one for the output
    NullMask outNullMask = null;

    // convert default value
    byte[] defaultValuePtr = null;
    // The default is coerced to byte once per call, before the loop.
    Object defaultValue = _dataMap.getDefaultValue();
    if (defaultValue != null)
      {
      try
        {
        ArrayByte dataArray = new ArrayByte(new Array(defaultValue));
        defaultValuePtr = dataArray.getNativeArrayByte();
        }
      catch (Throwable e)
        {
        throw new Error("failed to coerce the default value");
        }
      }

    // get the destination null mask, if any
    NullMask dstNullMask = _dataMap.getDstNullMask();

            // No Input Null Mask

    if (srcNullMask == null)
    {
        if (dstNullMask == null)
        {
            // keys and output must each hold at least nvalues entries.
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    // Without a default, the pixel is flagged null and output[i] keeps its
                    // previous content.
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                // if non-null mapping
                else {
                    // convert mapping
                    output[i] = ((Number)mappingObj).byteValue();
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                else if (mappingObj == _null)
                {
                    // create output null mask if none exists
                    if (outNullMask == null)
                      outNullMask = new NullMask(imageDims);

                    // mark pixel as null
                    outNullMask.setNull(i, true);
                }
                else
                {
                    // byteValue keeps the low 8 bits, so 300 becomes 44 and 200 becomes -56.
                    output[i] = ((Number)mappingObj).byteValue();
                }
            }
        }
    }

            // Input Null Mask

    else
    {
        // figure out if there is a null mapping
        boolean hasNullMapping = hasNullMapping();

        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        // The null mapping is narrowed to 8 bits in the same way.
                        output[i] = ((Number)mappingObj).byteValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else
                    {
                        // convert mapping
                        output[i] = ((Number)mappingObj).byteValue();
                    }
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                // A masked source pixel is never looked up, so its key may be null.
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).byteValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else if (mappingObj == _null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                        output[i] = ((Number)mappingObj).byteValue();
                    }
                }
            }
        }
    }

    // Returns null when no pixel became null.
    return outNullMask;

    }

    /**
     * Maps an Object[] of keys to a double[] of output values.
     */
    public NullMask mapValues(Dimensions imageDims,
                            Object[] keys,
                            NullMask srcNullMask,
                            double[] output)
    {

    // get number of input & output values
    int nvalues = imageDims.calculateProduct();

    // create a null mask in case we need one for the output
    NullMask outNullMask = null;

    // convert default value
    double[] defaultValuePtr = null;
    // The default is coerced to double once per call, before the loop.
    Object defaultValue = _dataMap.getDefaultValue();
    if (defaultValue != null)
      {
      try
        {
        ArrayDouble dataArray = new ArrayDouble(new Array(defaultValue));
        defaultValuePtr = dataArray.getNativeArrayDouble();
        }
      catch (Throwable e)
        {
        throw new Error("failed to coerce the default value");
        }
      }

    // get the destination null mask, if any
    NullMask dstNullMask = _dataMap.getDstNullMask();

            // No Input Null Mask

    if (srcNullMask == null)
    {
        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                // Keys here are Object[], so they may be numbers. Lookup goes by equals, so a
                // Double 1.0 key does not match a stored Integer 1 key and falls to the default.
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    // Without a default, the pixel is flagged null and output[i] keeps its
                    // previous content.
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                // if non-null mapping
                else {
                    // convert mapping
                    output[i] = ((Number)mappingObj).doubleValue();
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                else if (mappingObj == _null)
                {
                    // create output null mask if none exists
                    if (outNullMask == null)
                      outNullMask = new NullMask(imageDims);

                    // mark pixel as null
                    outNullMask.setNull(i, true);
                }
                else
                {
                    // doubleValue of a Long above 2^53 rounds, so 9007199254740993 becomes
                    // 9007199254740992.
                    output[i] = ((Number)mappingObj).doubleValue();
                }
            }
        }
    }

            // Input Null Mask

    else
    {
        // figure out if there is a null mapping
        boolean hasNullMapping = hasNullMapping();

        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                // The source mask takes precedence over the key, and the default never applies to
                // masked pixels.
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).doubleValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    // A null key at an unmasked pixel throws NullPointerException from
                    // Hashtable.get.
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else
                    {
                        // convert mapping
                        output[i] = ((Number)mappingObj).doubleValue();
                    }
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).doubleValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else if (mappingObj == _null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                        output[i] = ((Number)mappingObj).doubleValue();
                    }
                }
            }
        }
    }

    // Returns null when no pixel became null.
    return outNullMask;

    }

    /**
     * Maps an Object[] of keys to a float[] of output values.
     */
    public NullMask mapValues(Dimensions imageDims,
                            Object[] keys,
                            NullMask srcNullMask,
                            float[] output)
    {

    // get number of input & output values
    int nvalues = imageDims.calculateProduct();

    // create a null mask in case we need one for the output
    NullMask outNullMask = null;

    // convert default value
    float[] defaultValuePtr = null;
    // The default is coerced to float once per call, before the loop.
    Object defaultValue = _dataMap.getDefaultValue();
    if (defaultValue != null)
      {
      try
        {
        ArrayFloat dataArray = new ArrayFloat(new Array(defaultValue));
        defaultValuePtr = dataArray.getNativeArrayFloat();
        }
      catch (Throwable e)
        {
        throw new Error("failed to coerce the default value");
        }
      }

    // get the destination null mask, if any
    NullMask dstNullMask = _dataMap.getDstNullMask();

            // No Input Null Mask

    if (srcNullMask == null)
    {
        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                // Object keys are matched by equals, so a Long 5 key does not find a stored
                // Integer 5.
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    // Without a default, the pixel is flagged null and output[i] keeps its
                    // previous content.
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                // if non-null mapping
                else {
                    // convert mapping
                    output[i] = ((Number)mappingObj).floatValue();
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                Object mappingObj = get(keys[i]);

                // if no mapping
                if (mappingObj == null)
                {
                    if (defaultValuePtr == null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                      // just use default value
                      output[i] = defaultValuePtr[0];
                    }
                }
                else if (mappingObj == _null)
                {
                    // create output null mask if none exists
                    if (outNullMask == null)
                      outNullMask = new NullMask(imageDims);

                    // mark pixel as null
                    outNullMask.setNull(i, true);
                }
                else
                {
                    // floatValue keeps only 24 bits of precision, so an Integer 16777217 becomes
                    // 16777216.0f.
                    output[i] = ((Number)mappingObj).floatValue();
                }
            }
        }
    }

            // Input Null Mask

    else
    {
        // figure out if there is a null mapping
        boolean hasNullMapping = hasNullMapping();

        if (dstNullMask == null)
        {
            for (int i=0; i < nvalues; ++i) {
                // A masked source pixel takes the null mapping if one exists and is otherwise
                // flagged null.
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).floatValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    // Unmasked keys must be non-null.
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else
                    {
                        // convert mapping
                        output[i] = ((Number)mappingObj).floatValue();
                    }
                }
            }
        }
        else
        {
            for (int i=0; i < nvalues; ++i) {
                if (srcNullMask.getNull(i)) {

                    // if there is a mapping for null
                    if (hasNullMapping) {
                        Object mappingObj = getNullMapping();
                        output[i] = ((Number)mappingObj).floatValue();
                    }
                    else {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                }
                else {
                    Object mappingObj = get(keys[i]);

                    // if no mapping
                    if (mappingObj == null)
                    {
                        if (defaultValuePtr == null)
                        {
                            // create output null mask if none exists
                            if (outNullMask == null)
                              outNullMask = new NullMask(imageDims);

                            // mark pixel as null
                            outNullMask.setNull(i, true);
                        }
                        else
                        {
                          // just use default value
                          output[i] = defaultValuePtr[0];
                        }
                    }
                    else if (mappingObj == _null)
                    {
                        // create output null mask if none exists
                        if (outNullMask == null)
                          outNullMask = new NullMask(imageDims);

                        // mark pixel as null
                        outNullMask.setNull(i, true);
                    }
                    else
                    {
                        output[i] = ((Number)mappingObj).floatValue();
                    }
                }
            }
        }
    }

    // Returns null when no pixel became null. This mask is separate from srcNullMask.
    return outNullMask;

    }

}
