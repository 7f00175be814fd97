package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;

/**
 * A packed bit mask holding one bit per value, 32 values per int bucket; a set bit marks that
 * value as null. Sub-masks share the bucket array of their parent and address it through _offSet.
 */
public class NullMask {

// members
	protected Dimensions _dimensions; // object encapsulating the size of the mask
	/**
	 * May be longer than AllocateSize(_numValues) after growth, and is null when the mask holds no
	 * values.
	 */
	protected int[] _maskData; // raw mask data array
	/**
	 * Extra buckets added on the next pushBack growth; scaled by _chunkSizeGrowthFactor after each
	 * growth, e.g. 1024 then 1721.
	 */
	protected int _growSize;
	protected int _numValues;
	/**
	 * Bit index in _maskData of value 0; nonzero only for sub-masks.
	 */
	protected int _offSet;
	/**
	 * False for sub-masks, which share storage and so may not grow through pushBack or
	 * appendNullMask.
	 */
	protected boolean _isOrigNullMask;

// static members
	protected static final int NUM_OF_BITS_PER_INT = 32;
	protected static final int DEFAULT_GROW_SIZE = 1024;
	protected static double _chunkSizeGrowthFactor = 1.681;

// default NullMask constructor
	public NullMask() {
		this(null, null);
	}

// NullMask constructor used with int.  size defaults to number of values passed in
	public NullMask(int numValues) {
		this(null, new Dimensions(numValues));
	}

// NullMask constructor used with Dimensions.  size defaults to number of values passed in
	public NullMask(Dimensions dims) {
		this(null, dims);
	}

// NullMask constructor used with int array and Dimensions.  The array passed in
// must hold at least as many ints as the Dimensions require.  If Dimensions are
// null, then they default to the number of integers passed in times the number
// of bits per int.
	public NullMask(int[] initData, Dimensions dims) {
		// With initData and no dims, every bit of the array becomes a value, e.g. 3 ints give 96
		// values.
		if (initData != null) {
			int initDataSize = java.lang.reflect.Array.getLength(initData);
			if (dims != null) {
				_numValues = dims.calculateProduct();
				// AllocateSize rounds up, e.g. 33 values need 2 ints; a larger array is accepted
				// and only the needed prefix is copied.
				if (initDataSize >= AllocateSize(_numValues))
				;
				else
					throw new ComponentException(null,
							ExceptionTypeEnum.INTERNAL, 56,
							"Nullmask dimensions require array larger than that provided");
			} else {
				_numValues = initDataSize * NUM_OF_BITS_PER_INT;
				dims = new Dimensions(_numValues);
			}
		} else if (dims != null) {
			_numValues = dims.calculateProduct();
		} else {
			dims = new Dimensions(0);
			_numValues = 0;
		}
		int size = AllocateSize(_numValues);
		// allocate the mask array
		if (size > 0)
			_maskData = new int[size];
		else
			_maskData = null;
		// When size is 0 the destination is null and arraycopy of zero length still fails on the
		// null array, which surfaces as this exception.
		if (initData != null) {
			try {
				System.arraycopy(initData, 0, _maskData, 0, size);
			} catch (Throwable e) {
				throw new ComponentException(null,
						ExceptionTypeEnum.INTERNAL, 57,
						"Could not copy data when creating nullmask");
			}
		}
		_offSet = 0;
		_isOrigNullMask = true;
		_dimensions = dims;
		_growSize = DEFAULT_GROW_SIZE;
	}
	
	/**
	 * Shallow copy: the new mask shares _maskData and _dimensions with other until one of them is
	 * replaced.
	 */
	protected NullMask(NullMask other) {
		if (other != null) {
			_offSet = other._offSet;
			_isOrigNullMask = other._isOrigNullMask;
			_maskData = other._maskData;
			_dimensions = other._dimensions;
			_growSize = other._growSize;
			_numValues = other._numValues;
		}
		else
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 58,
					"empty nullmask passed to nullmask constructor");
		
	}

// private constructor for constructing sub-nullmasks  
	private NullMask(NullMask sharedData, int offSet, int numValues) {
		_dimensions = new Dimensions(numValues);
		_maskData = sharedData._maskData;
		_numValues = numValues;
		_offSet = offSet;
		_isOrigNullMask = false;
	}
	
    /**
     * Deep copy of the visible values, written starting at bit 0 of fresh storage.
     */
    public Object clone()
    {
    	NullMask clonedMask = pseudoclone();

    	if (AllocateSize(_numValues) > 0)
    	{
            try
            {
                copySection(this, clonedMask, 0, 0, _numValues);
            }
            catch (Throwable e) {
				throw new ComponentException(null,
						ExceptionTypeEnum.INTERNAL, 59,
						"Could not copy data when cloning nullmask");
			}
        }

        return clonedMask;
    }
    
    /**
     * Returns a mask with the same shape but a new zeroed array; the offset is reset to 0, so the
     * bits are read from the start of the new array.
     */
    public final NullMask pseudoclone() {
	
        NullMask clonedMask;
        clonedMask = new NullMask(this);
        clonedMask._offSet = 0;
        clonedMask._dimensions = new Dimensions(_dimensions);
        int size = AllocateSize(_numValues);
        if (size > 0)
            clonedMask._maskData = new int[size];
        else
            clonedMask._maskData = null;
        return clonedMask;
    }

// Used to retrieve the NullMask's Dimension object
	public final Dimensions getDimensions() {
		return _dimensions;
	}

// gets reference to the raw mask data array
	protected final int[] getNativeArray() {
		return _maskData;
	}

	public final int getNumValues() {
		return _numValues;
	}

// Used to retrieve an n-dimensional subsection of the Data. The section is
// defined by the min and max dimension sizes.
	public final NullMask getNullMaskSection(Dimensions minDims, Dimensions maxDims) {
// get array dimension
		Dimensions dims = getDimensions();
		// Dimensions are ordered fastest-varying first: dimension 0 is contiguous in the linear
		// index.
		int ndims = dims.getNumDimensions();

		// check that the min and max dims are the same size as this nullmask
		if (ndims != minDims.getNumDimensions())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 16,
					"minimium section dimension does not match nullmask dimensions");
		if (ndims != maxDims.getNumDimensions())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 16,
					"maximum section dimension does not match nullmask dimensions");

		// Calculate the size of the section in each dimension
		int[] sectionSize = new int[ndims];
		for (int dim = 0; dim < ndims; dim++)
			sectionSize[dim] = maxDims.getDimension(dim) - minDims.getDimension(dim) + 1;

		// calculate the step sizes for the dimensions of this nullmask
		int[] dimStepSize = new int[ndims];
		// Linear stride per dimension, e.g. dims 4x3x2 give steps 1, 4, 12.
		dimStepSize[0] = 1;
		for (int dim = 1; dim < ndims; dim++)
			dimStepSize[dim] = dims.getDimension(dim-1) * dimStepSize[dim-1];

		// accumulate the linear offset of the section start
		int[] dimOffsetSize = new int[ndims];
		// Linear index of the section's first value; with dims 4x3 and min (1,2) it is 1 + 2*4 =
		// 9.
		dimOffsetSize[0] = minDims.getDimension(0);
		for (int dim = 1; dim < ndims; dim++) {
			dimOffsetSize[dim] = minDims.getDimension(dim) * dimStepSize[dim] + dimOffsetSize[dim-1];
		}
		// linear span covered by the section in each dimension
		
		int[] dimFinalStepSize = new int[ndims];
		// How far stride advances when a dimension is stepped through its whole section range;
		// subtracting it rewinds that dimension to its minimum.
		for (int dim = 0; dim < ndims; dim++)
			dimFinalStepSize[dim] = (maxDims.getDimension(dim) - minDims.getDimension(dim) + 1) * dimStepSize[dim];
		
    	// construct new nullmask for the section
    	NullMask nm = new NullMask(new Dimensions(sectionSize));
		int[] currentDim = new int[ndims];
		for (int dim = 0; dim < ndims; dim++)
			currentDim[dim] = minDims.getDimension(dim);

// Get the nullmask section
		int insertOffset = 0;
		// stride is the linear index in this mask where the next row of count values starts.
		int stride = dimOffsetSize[ndims-1];
		int count = maxDims.getDimension(0) - minDims.getDimension(0) + 1;
		// Copies one dimension-0 row per pass and then advances the higher dimensions like an
		// odometer, carrying when a dimension passes its maximum.
		while (true) {
			copySection(this, nm, stride, insertOffset, count);
			insertOffset += count;
			if (ndims <= 1)
				break;
			stride += dimStepSize[1];
			currentDim[1]++;
			int dim = 1;
			while (currentDim[dim] > maxDims.getDimension(dim)) {
				currentDim[dim] = minDims.getDimension(dim);
				int newStride = stride - dimFinalStepSize[dim];
				dim++;
				if (dim >= ndims)
					break;
				stride = newStride + dimStepSize[dim];
				currentDim[dim]++;
			}
			if (dim >= ndims)
				break;
		}
		return nm;
	}

// Used to retrieve a 1-dimensional subsection of the NullMask.  The section
// is defined by the start offset and the number of values in the resulting
// section.
	public final NullMask getSubNullMask(int start, int numValues) {
		// Both bounds are checked so the view never reaches past this mask's own values.
		if (start < 0 || start >= getNumValues())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 60,
					"getSubNullMask start index is out of bounds");
		if (numValues <= 0 || start + numValues > getNumValues())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 61,
					"getSubNullMask numValues is invalid");
		// The result shares storage; writes to it change this mask.
		return new NullMask(this, _offSet + start, numValues);
	}

// Retrieves a subset of the Data at the indices specified.
	public final NullMask getNullMaskAtIndices(ArrayInt indices) {
		if (indices == null)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 34,
					"No indices given for getNullMaskAtIndices");

		int numIndices = indices.getNumValues();
		
		// create new data
		Dimensions dim = new Dimensions(numIndices);
		NullMask nmSubset = new NullMask(dim);
		int maxIndex = getNumValues() - 1;
		// copy the data values on only the subset
		for (int i = 0; i < numIndices; i++) {
			int index = indices.getValue(i);
			// Each index is checked against this mask's value count before it is read.
			if (index < 0 || index > maxIndex)
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
						20, "Invalid index given for getValuesAtIndices");
			nmSubset.setNull(i, getNull(index));
		}
		return nmSubset;
	}

	public final void setDimensions(Dimensions dims) {
		// Only reshapes; the total number of values must stay the same.
		if (dims == null || dims.calculateProduct() != getNumValues())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 62,
					"Invalid dimensions for NullMask.setDimensions");
		else {
			_dimensions = dims;
		}
	}

	/**
	 * Shrinks the logical length only; the storage array keeps its size and the dropped bits keep
	 * their values.
	 */
	public void setNumValues(int numValues) {
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 64,
					"setNumValues may be used on 1-dimensional nullmask only");
		if (numValues < 0)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 65,
					"setNumValues cannot be called with a negative value");
		if (numValues > _numValues)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 65,
					"setNumValues cannot increase the size of the nullmask");
		_numValues = numValues;
		// The Dimensions object may be shared with masks made by the protected copy constructor,
		// which then see the new length too.
		_dimensions.setDimension(0, numValues);
	}

// Set's a subset of this NullMask to the values contained in the NullMask passed in
// starting at the index specified.
	public final void setSubNullMask(int start, NullMask nm) {
		copySection(nm, this, 0, start, nm.getNumValues());
	}

// retrieve data values at index position (0 based)
	public boolean getNull(int index) {
		// Converts a mask-relative index to an absolute bit index; no bounds check beyond the
		// array length.
		index += _offSet;
		return (_maskData[index/NUM_OF_BITS_PER_INT] & (1 << (index%NUM_OF_BITS_PER_INT))) != 0;
	}

// set data values at index position (0 based)
	public void setNull(int index, boolean value) {
		index += _offSet;
		if (value)
			_maskData[index/NUM_OF_BITS_PER_INT] |= (1 << (index%NUM_OF_BITS_PER_INT));
		else
			_maskData[index/NUM_OF_BITS_PER_INT] &= ~(1 << (index%NUM_OF_BITS_PER_INT));
	}
	
	// Pushes value onto the end of the 1D nullmask.  Only works for top level nullmask
	public final int pushBack(boolean value) {

		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 66,
					"pushBack may be used on 1-dimensional nullmask only");
		if (!_isOrigNullMask)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 66,
					"pushBack may not be used on a sub-nullmask");
		// Grows when the bucket count in use reaches the array length, which may allocate one
		// bucket before it is strictly required.
		int size = AllocateSize(_numValues);
		int oldSize = _maskData == null ? 0 : _maskData.length;
		if (size >= oldSize) {
			int[] newNullMaskData = new int[size+_growSize];
			if(_maskData != null)
				System.arraycopy(_maskData, 0, newNullMaskData, 0, oldSize);

			_maskData = newNullMaskData;
			// The product is truncated back to int by the compound assignment.
			_growSize *= _chunkSizeGrowthFactor;
		}
		// Post-increment: the new value's index is the old count.
		int result = _numValues++;
		_dimensions.setDimension(0, _numValues);

		setNull(result, value);
		return result;
	}

	// determines whether there are any NULL values in the data
	public boolean hasNullValues() {
		if (_maskData == null)
			return false;

		// The first bucket is handled separately when the view starts mid-bucket, masking off bits
		// that belong to values before the offset.
		int firstInt = _offSet / NUM_OF_BITS_PER_INT;
		int initOffset = _offSet % NUM_OF_BITS_PER_INT;
		if (initOffset > 0) {
			int remainingIntBits = NUM_OF_BITS_PER_INT - initOffset;
			int mask = -1 << initOffset;
			if (remainingIntBits > _numValues)
				mask = mask & (-1 >>> (remainingIntBits - _numValues));
			if ((_maskData[firstInt] & mask) != 0)
				return true;
			else if (remainingIntBits > _numValues)
				return false;
			else firstInt++;
		}

		// Full buckets run up to lastInt; the partial last bucket is masked to its low lastOffset
		// bits.
		int lastInt = (_offSet + _numValues) / NUM_OF_BITS_PER_INT;
		int lastOffset = (_offSet + _numValues) % NUM_OF_BITS_PER_INT;

		for (int nullmaskInt = firstInt; nullmaskInt < lastInt; nullmaskInt++) {
			if (_maskData[nullmaskInt] != 0)
				return true;
		}

		if (lastOffset > 0) {
			int mask = -1 >>> (NUM_OF_BITS_PER_INT - lastOffset);
			return (_maskData[lastInt] & mask) != 0;
		}
		else return false;
	}

	// determines whether all values are NULL
	public boolean areAllNull() {
		// An empty mask with no storage reports false, not true.
		if (_maskData == null)
			return false;

		int firstInt = _offSet / NUM_OF_BITS_PER_INT;
		int initOffset = _offSet % NUM_OF_BITS_PER_INT;
		if (initOffset > 0) {
			int remainingIntBits = NUM_OF_BITS_PER_INT - initOffset;
			int mask = -1 << initOffset;
			if (remainingIntBits > _numValues)
				mask = mask & (-1 >>> (remainingIntBits - _numValues));
			if ((mask & _maskData[firstInt]) != mask) 
				return false;
			else if (remainingIntBits > _numValues)
				return true;
			else firstInt++;
		}

		int lastInt = (_offSet + _numValues) / NUM_OF_BITS_PER_INT;
		int lastOffset = (_offSet + _numValues) % NUM_OF_BITS_PER_INT;

		for (int nullmaskInt = firstInt; nullmaskInt < lastInt; nullmaskInt++) {
			// A full bucket is all null only when every bit is set, i.e. equals -1.
			if (_maskData[nullmaskInt] != -1)
				return false;
		}

		if (lastOffset > 0) {
			int mask = -1 >>> (NUM_OF_BITS_PER_INT - lastOffset);
			return (mask & _maskData[lastInt]) == mask;
		}
		else return true;
	}

	public void appendNullMask(NullMask nm) {

		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 56,
					"can only append to a 1 Dimensional nullmask");
		if (!_isOrigNullMask)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 67,
					"appendNullMask may not be used on a sub-nullmask");
		
		if (nm == null || nm.getNumValues() == 0)
			return;

		int numToAppendAdd = nm.getNumValues();
		// Already covered by the earlier check; always false here.
		if (numToAppendAdd == 0)
			return;
		int size = AllocateSize(_numValues+numToAppendAdd);
		int oldSize = _maskData == null ? 0 : _maskData.length;
		if (size >= oldSize) {
			// Rounds the bucket count up to a multiple of _growSize, e.g. 1030 with grow size 1024
			// gives 2048.
			int reSize = size % _growSize;
			if (reSize > 0) {
			 size += (_growSize - reSize);
			}
			// create new data array
			int[] newNullMaskData = new int[size];
			// copy old data to new array if there was old data
			if(_maskData != null)
				System.arraycopy(_maskData, 0, newNullMaskData, 0, _maskData.length);
			_maskData = newNullMaskData;
		}
		int oldNumValues = _numValues;
		_numValues += numToAppendAdd;
		_dimensions.setDimension(0, _numValues);
		// Length is raised before copying because copySection checks bounds against the
		// destination's count.
		copySection(nm, this, 0, oldNumValues, numToAppendAdd);
	}
	
	public NullMask or(NullMask other)
	{
		if (other == null)
			return (NullMask)clone();
		else
		{
			// Works bucket by bucket, so both masks must start at bit 0.
			if (getOffset() != 0 || other.getOffset() != 0)
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 68,
					"or operator may not be used on a sub-nullmask");
			if (other.getNumValues() != _numValues)
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 69,
					"incompatible nullmask size passed to or operator");
			NullMask orMask = new NullMask(getDimensions());
			int[] orData = orMask.getNativeArray();
			int[] thisData = getNativeArray();
			int[] otherData = other.getNativeArray();
			for (int i=0; i<AllocateSize(_numValues); i++)
			{
				orData[i] = thisData[i] | otherData[i];
			}
			return orMask;
		}
	}
    
    public NullMask and(NullMask other)
    {
        // Returns null when other is null, unlike or, which returns a copy.
        if (other == null)
            return null;
        else
        {
			if (getOffset() != 0 || other.getOffset() != 0)
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 68,
					"and operator may not be used on a sub-nullmask");
			if (other.getNumValues() != _numValues)
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 69,
					"incompatible nullmask size passed to and operator");
            NullMask andMask = new NullMask(getDimensions());
            int[] andData = andMask.getNativeArray();
            int[] thisData = getNativeArray();
            int[] otherData = other.getNativeArray();
            for (int i=0; i<AllocateSize(_numValues); i++)
            {
                andData[i] = thisData[i] & otherData[i];
            }
            return andMask;
        }
    }
    
    public int getOffset() {return _offSet;}

	// The following methods are used to copy bits between the integer
	// buckets of masks
	// method used to copy section of data from one Mask to another
	protected static void copySection(NullMask source, NullMask destination, int sourceOffSet, int destOffSet, int count) {
		if (source == null)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 58,
						"empty source nullmask passed to copySection");
		if (destination == null)
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 58,
						"empty destination nullmask passed to copySection");
		if (sourceOffSet + count > source.getNumValues())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 70,
						"source nullmask has out of bound index in copySection");
		if (destOffSet + count > destination.getNumValues())
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 70,
						"destination nullmask has out of bound index in copySection");
		int si = destOffSet + destination.getOffset();
		int sii = si / NUM_OF_BITS_PER_INT;
		int sio = si % NUM_OF_BITS_PER_INT;
		int[] sa = destination.getNativeArray();

		int di = sourceOffSet + source.getOffset();
		int dii = di / NUM_OF_BITS_PER_INT;
		int dio = di % NUM_OF_BITS_PER_INT;
		int[] da = source.getNativeArray();

		// Equal alignment: a partial first bucket, whole buckets by arraycopy, then a partial last
		// bucket.
		if (sio == dio) {
			int firstIntLength = sio > 0 ? NUM_OF_BITS_PER_INT - sio : 0;
			if (firstIntLength > count) {
				copyBits(da, dio, sa, sio, count, dii, sii);
			} else {
				int lastIntLength = (count-firstIntLength) % NUM_OF_BITS_PER_INT;
				int numMiddleInts = (count-firstIntLength) / NUM_OF_BITS_PER_INT;
				if (firstIntLength > 0)
					copyMSBtoMSB(da, sa, sio, dii++, sii++);
				if (numMiddleInts > 0)
					System.arraycopy(da, dii, sa, sii, numMiddleInts);
				dii += numMiddleInts;
				sii += numMiddleInts;
				if (lastIntLength > 0)
					copyLSBtoLSB(da, sa, lastIntLength, dii, sii);
			}
		} else if (sio < dio) {
			int firstIntLength = NUM_OF_BITS_PER_INT - dio;
			if (firstIntLength > count) {
				copyBits(da, dio, sa, sio, count, dii, sii);
			} else {
				if (sio == 0) {
					copyMSBtoLSB(da, sa, NUM_OF_BITS_PER_INT - dio, dii, sii);
				} else {
					copyBits(da, dio, sa, sio, firstIntLength, dii, sii);
				}
				sio += firstIntLength;
				count -= firstIntLength;
				dii++;
				copyBlock(da, sa, sio, count, true, dii, sii);
			}
		} else if (sio > dio) {
			int firstIntLength = NUM_OF_BITS_PER_INT - sio;
			if (firstIntLength > count) {
				copyBits(da, dio, sa, sio, count, dii, sii);
			} else {
				if (dio == 0) {
					copyLSBtoMSB(da, sa, sio, dii, sii);
				} else {
					copyBits(da, dio, sa, sio, firstIntLength, dii, sii);
				}
				dio += firstIntLength;
				count -= firstIntLength;
				sii++;
				copyBlock(da, sa, NUM_OF_BITS_PER_INT - dio, count, false, dii, sii);
			}
		}
	}

	// da - source int array
	// sa - destination int array
	// vWhere - bit position at which the pieces of each source int are split
	// vCount - total bits still to be written to destination
	// vIsFirstIntMSB - indicates if the next piece goes into the upper bits of the destination int
	// dii - Where to start in source int array
	// sii - Where to start in destination int array
	protected static void copyBlock(int[] da, int[] sa, int vWhere, int vCount, boolean vIsFirstIntMSB, int dii, int sii) {
		while (vCount > 0) {
			if (vIsFirstIntMSB){
				if (NUM_OF_BITS_PER_INT - vWhere <= vCount) {
					copyLSBtoMSB(da, sa, vWhere, dii, sii++);
				} else {
					copyBits(da, 0, sa, vWhere, vCount, dii, sii);
				}
				vCount -= NUM_OF_BITS_PER_INT-vWhere;
				vIsFirstIntMSB = false;
			} else {
				if (vWhere <= vCount) {
					copyMSBtoLSB(da, sa, vWhere, dii++, sii);
				} else {
					copyBits(da, NUM_OF_BITS_PER_INT-vWhere, sa, 0, vCount, dii, sii);
				}
				vCount -= vWhere;
				vIsFirstIntMSB = true;
			}
		}
	}

	/**
	 * Moves the top dio bits of da[dii] into the low dio bits of sa[sii], keeping its upper bits.
	 * Adding is equivalent to OR because the target bits were cleared first.
	 */
	protected static void copyMSBtoLSB(int[] da, int[] sa, int dio, int dii, int sii) {
		int a = da[dii] >>> (NUM_OF_BITS_PER_INT - dio);
		sa[sii] &= (-1) << dio;
		sa[sii] += a;
	}

	/**
	 * Moves the low (32 - dio) bits of da[dii] into the top of sa[sii], keeping its low dio bits.
	 */
	protected static void copyLSBtoMSB(int[] da, int[] sa, int dio, int dii, int sii) {
		int a = da[dii] << dio;
		sa[sii] &= (-1) >>> (NUM_OF_BITS_PER_INT - dio);
		sa[sii] += a;
	}

	protected static void copyMSBtoMSB(int[] da, int[] sa, int dio, int dii, int sii) {
		int a = da[dii] & ((-1) << dio);
		sa[sii] &= (-1) >>> (NUM_OF_BITS_PER_INT - dio);
		sa[sii] += a;
	}

	protected static void copyLSBtoLSB(int[] da, int[] sa, int dio, int dii, int sii) {
		int a = da[dii] & ((-1) >>> (NUM_OF_BITS_PER_INT - dio));
		sa[sii] &= (-1) << dio;
		sa[sii] += a;
	}

	/**
	 * Slow bit-at-a-time path for pieces that fit within one bucket on both sides; sio+i and dio+i
	 * must stay below 32.
	 */
	protected static void copyBits(int[] da, int dio, int[] sa, int sio, int count, int dii, int sii) {
		for (int i=0; i<count; i++) {
			if ((da[dii] & (1 << (dio+i))) != 0) 
				sa[sii] |= (1 << (sio+i));
			else
				sa[sii] &= ~(1 << (sio+i));
		}
	}

	// calculates number of integer buckets needed to store numValues bits
	public int AllocateSize(int numValues)
	{	
		// Ceiling division, e.g. 65 values need 3 ints.
		return (numValues / NUM_OF_BITS_PER_INT) + ((numValues % NUM_OF_BITS_PER_INT) != 0 ? 1 : 0);
	}
	
	// iterator support
	public final NullMaskIterator begin () {
		return new NullMaskIterator(this);
	}
	
	public final NullMaskIterator end () {
		NullMaskIterator it = new NullMaskIterator(this);
		it.setToEnd();
		return it;
	}
}
