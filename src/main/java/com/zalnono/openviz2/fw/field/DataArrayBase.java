/*
 * Holds the label, unit and semantic tag shared by IDataArray implementations, and leaves
 * getDimensions to each subclass. _getSectionDimensions checks an inclusive min/max coordinate box
 * against those dimensions and returns the size of the box along each axis. It reports each bad
 * input by printing a context-prefixed message to System.err and returning null rather than
 * throwing, so callers must check for a null result before using the sizes.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Dimensions;

/** 
 * Mixin base class for some implementations of IDataArray.
 */
public abstract class DataArrayBase implements IDataArray {
    /**
     * the label for this data.
     */
    protected String _label;

    /**
     * the unit for this data.
     */
    protected String _unit;

    /**
     * the semantic tag for this data.
     */
    protected DataTagEnum    _tag = DataTagEnum.NONE;

    /**
     * Concrete instances of this class must provide this method.
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public abstract Dimensions getDimensions();

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public String getLabel() {
        return _label;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public String getUnit() {
        return _unit;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public DataTagEnum getTag() {
        // The tag starts as DataTagEnum.NONE, but setTag stores whatever it is given, so a caller
        // that passed null gets null back here.
        return _tag;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public void setLabel(String label) {
        _label = label;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public void setUnit(String unit) {
        _unit = unit;
    }

    /**
     * @see com.zalnono.openviz2.fw.field.IDataArray
     */
    public void setTag(DataTagEnum tag) {
        _tag = tag;
    }
    
    /**
     * A utility method which finds the section dimensionality.
     */
    protected Dimensions
    _getSectionDimensions (
        String context, 
        Dimensions minCoords, 
        Dimensions maxCoords) 
    {
        //--------------------------------------------------------------------------
        // Confirm that all the needed data provided by the user is present
        //--------------------------------------------------------------------------
        if (minCoords == null) {
            // Both bounds are checked for null before any of their dimensions are read, because a
            // missing bound would otherwise fail on the getNumDimensions call further down.
            System.err.println(context + ": no min coordinates given");
            return null;
        }

        if (maxCoords == null) {
            System.err.println(context + ": no max coordinates given");
            return null;
        }

        //--------------------------------------------------------------------------
        // Check the dimensionality of the data before heading out.
        //--------------------------------------------------------------------------
        Dimensions      dimensions = getDimensions();
        // The rank comes from the subclass's getDimensions, and each bound must carry exactly this
        // many coordinates.
        int numDimensions = dimensions.getNumDimensions();

        // A rank mismatch is rejected before any coordinate is read, so getDimension(cc) is never
        // asked for an axis the bound lacks; for example, a three-coordinate bound on
        // two-dimensional data returns null here.
        if (minCoords.getNumDimensions() != numDimensions) {
            System.err.println(context 
                            + ": min coordinates array has wrong number of dimensions ("
                            + minCoords.getNumDimensions() 
                            + "); "
                            + "should be " 
                            + numDimensions);
            return null;
        }

        if (maxCoords.getNumDimensions() != numDimensions) {
            System.err.println(context 
                            + ": max coordinates array has wrong number of dimensions ("
                            + maxCoords.getNumDimensions() 
                            + "); "
                            + "should be " 
                            + numDimensions);
            return null;
        }

        //--------------------------------------------------------------------------
        // Check the given coordinates.
        //--------------------------------------------------------------------------
        int[] sectionSizes = new int[numDimensions];

        // Axes are checked in order, and the first bad coordinate ends the call, so at most one
        // message is printed per call.
        for (int cc = 0; cc < numDimensions; ++cc) {
            //----------------------------------------------------------------------
            // Check this dimension
            //----------------------------------------------------------------------
            int min = minCoords.getDimension(cc);
            int max = maxCoords.getDimension(cc);
            int num = dimensions.getDimension(cc);

            // A coordinate is an index, so it must lie in 0..num-1; on an axis of size 10, a min
            // of 10 or -1 is rejected.
            if (min < 0 || min > (num - 1)) {
                System.err.println(context
                        + ": min coordinate "
                        + cc
                        + " is "
                        + min
                        + ". It must be between 0 and "
                        + (num - 1));
                return null;
            }

            if (max < 0 || max > (num - 1)) {
                System.err.println(context
                        + ": max coordinate "
                        + cc
                        + " is "
                        + max
                        + ". It must be between 0 and "
                        + (num - 1));
                return null;
            }

            // Equal bounds pass and give a section one element wide on that axis; only a min above
            // the max is refused.
            if (min > max) {
                System.err.println(context
                        + ": min coordinate "
                        + cc
                        + " is "
                        + min
                        + ". It must be less than the max coordinate "
                        + max);
                return null;
            }

            // Both bounds are inclusive, hence the +1: a min of 2 and a max of 5 give a size of 4.
            // The size is at least 1, because min <= max was checked above.
            sectionSizes[cc] = (1 + max - min);
        }

        //--------------------------------------------------------------------------
        // Create and return Dimensions of the sections
        //--------------------------------------------------------------------------
        return new Dimensions(sectionSizes);
    }
}
