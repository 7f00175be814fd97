package com.zalnono.openviz2.fw;

/**
 * An Array Iterator
 */

public class ArrayIterator {
    
    /**
     * Position is linear over the array; _step[i] is the linear stride of dimension i.
     */
    Array    _array;
    int      _pos;
    int      _maxpos;
    int[]    _step;
    
    /**
     * Constructor
     * @param a link to Array class to iterate
     */
    public ArrayIterator(Array a) {
        _array = a;
        _pos = 0;
        // _maxpos is captured once, so later growth of the array is not seen by this iterator.
        _maxpos = _array.getNumValues();
        Dimensions d = a.getDimensions();
        _step = new int[d.getNumDimensions()];
        _step[0] = 1;
        for(int i = 1; i < _step.length; i++) {
            // Strides are cumulative products of earlier dimensions, e.g. dims 4x3x2 give steps 1,
            // 4, 12.
            _step[i] = _step[i-1] * d.getDimension(i-1);
        }
    }

    /**
     * Constructor
     * @param a link to Array class to iterate
     * @param pos Position to set the iterator to
     */
    public ArrayIterator(Array a, int pos) {
        this(a);
        // pos may equal _maxpos+1 without error, one past the end position set by setToEnd.
        if(pos > _maxpos+1) {
            throw new ArrayIndexOutOfBoundsException("index " + pos + " not in range [0.."
            		+ (_maxpos + 1) + "]");
        }
        _pos = pos;
    }
    
    /**
     * Copy Constructor
     * @param a link to Array class that the iterator is iterating
     */
    public ArrayIterator(ArrayIterator a) {
        _array = a._array;
        _pos = a._pos;
        _maxpos = a._maxpos;
        // The stride table is shared with the source, not copied.
        _step = a._step;
    }
    
    /**
     * Test if iterator is in valid range
     * @return true, Iterator is valid, otherwise false
     */
    public boolean valid() {
        // The end position _maxpos counts as not valid.
        return (_pos >= 0 && _pos < _maxpos);
    }

    /**
     * Get a pointer to the Array class that an ArrayIterator is iterating
     * @return Array
     */
    public Array getContainer() {
        return _array;
    }

    /**
     * Set the iterator to the end of the Array class
     */
    void setToEnd() {
        _pos = _maxpos;
    }
    
    /**
     * Advance to next position in X dimension
     */
    public ArrayIterator advance() { 
        _pos++;
        return this; 
    }

    /**
     * Advance to next position in X dimension
     */
    public ArrayIterator stepX() {
        return advance();
    }

    /**
     * Advance to next position in Y dimension
     */
    public ArrayIterator stepY() {
        // Needs at least 2 dimensions, otherwise _step[1] is out of bounds; no range check on the
        // new position.
        _pos += _step[1];
        return this;
    }
        
    /**
     * Advance to next position in Z dimension
     */
    public ArrayIterator stepZ() {
        // Needs at least 3 dimensions.
        _pos += _step[2];
        return this;
    }
    
}
