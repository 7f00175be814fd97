package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;

/**
 * An abstract base class for uniform DataMap subclasses. Provides methods and
 * support for managing computed ranges.
 */
public abstract class UniformDataMapBase extends DataMapBase implements IUniformDataMapInfo {
    public UniformDataMapBase(IComponentExceptionGenerator exceptionHandler) {
        super(exceptionHandler);
    }

    /**
     * Maps a uniform input range to a packed output range. Acts like mapNext()
     * except both source and destination are one-dimensional ranges. A precise
     * description of this method is beyond the scope of this documentation.
     * 
     * @return The current min and max for source and destination.
     * 
     * @see com.zalnono.openviz2.fw.base.IDataMap#mapNext(com.zalnono.openviz2.fw.Array,
     *      com.zalnono.openviz2.fw.Array)
     * @avs.visibility Public
     */
    public IUniformDataMapInfo.Result mapUniformRange(Array srcRange, int nPoints) {
        // Brings the map up to date before the range is computed, so the subclass always works
        // from current state.
        update();
        try {
            return _mapUniformRange(srcRange, nPoints);
        } catch (ComponentException ce) {
            // The exception is reported as an event first, then rethrown unchecked so callers of
            // this interface need not declare it; only the message survives, not the original
            // cause.
            generateComponentExceptionEvent(ce);
            throw new RuntimeException(ce.getMessage());
        }
    }

    /**
     * Overridden by concrete datamap-derived classes.
     * 
     * @see com.zalnono.openviz2.fw.base.IDataMap#mapNext(com.zalnono.openviz2.fw.Array,
     *      com.zalnono.openviz2.fw.Array)
     */
    protected abstract IUniformDataMapInfo.Result _mapUniformRange(Array srcRange, int nPoints);

    /**
     * Same wrapper pattern as mapUniformRange: update, delegate, report and rethrow unchecked on
     * failure.
     */
    public Array getRange() {
        update();
        try {
            return _getRange();
        } catch (ComponentException ce) {
            generateComponentExceptionEvent(ce);
            throw new RuntimeException(ce.getMessage());
        }
    }

    /**
     * Data maps can have current ranges for uniform. They may not often be
     * meaningful to an application.
     * 
     * @see com.zalnono.openviz2.fw.base.IUniformDataMapInfo#getRange
     * @avs.visibility Public
     */
    protected abstract Array _getRange();

    /**
     * Source ranges are read after update(), so they reflect any pending changes.
     */
    public Range getSourceRanges() {
        update();
        try {
            return _getSourceRanges();
        } catch (ComponentException ce) {
            generateComponentExceptionEvent(ce);
            throw new RuntimeException(ce.getMessage());
        }
    }

    /**
     * Overridden by concrete datamap-derived classes.
     * 
     * @see com.zalnono.openviz2.fw.base.IUniformDataMapInfo#getSourceRanges
     */
    protected abstract Range _getSourceRanges();

    /**
     * Destination ranges are read after update(), with failures reported then rethrown as
     * RuntimeException.
     */
    public Range getDestinationRanges() {
        update();
        try {
            return _getDestinationRanges();
        } catch (ComponentException ce) {
            generateComponentExceptionEvent(ce);
            throw new RuntimeException(ce.getMessage());
        }
    }

    /**
     * Overridden by concrete datamap-derived classes.
     * 
     * @see com.zalnono.openviz2.fw.base.IUniformDataMapInfo#getDestinationRanges
     */
    protected abstract Range _getDestinationRanges();
}
