package com.zalnono.openviz2.fw.util;

import java.lang.reflect.Array;
import java.util.Vector;

//========================================================================
// Description:
//      A place for general purpose utility functions that don't
//      logically fit elsewhere.
//========================================================================
public class Misc {
    //-----------------------------------------------------------------------
    // return the type of the objects that is this array's component type,
    // or null if the passed object is not an array
    //-----------------------------------------------------------------------
    public static Class getArrayComponentType(Object obj) {
        if (obj == null)
            return null;
        Class cls = obj.getClass();
        if (!cls.isArray())
            return null;
        return cls.getComponentType();
    }

    //========================================================================
    // Description:
    //      Convert the first letter of the passed string to upper case.
    //========================================================================
    public static final String firstCharToUpperCase(String in)
    {
	// The string must be non-null and non-empty, because chars[0] is read directly.
	char[] chars = in.toCharArray();
	chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }


    //========================================================================
    // Description:
    //      Convert the first letter of the passed string to lower case.
    //========================================================================
    public static final String firstCharToLowerCase(String in)
    {
	// The string must be non-null and non-empty, because chars[0] is read directly.
	char[] chars = in.toCharArray();
	chars[0] = Character.toLowerCase(chars[0]);
        return new String(chars);
    }


    //========================================================================
    // Description:
    //      Returns a copy of this string with all occurences of oldSubstring 
    //	    replaced by newSubstring
    //========================================================================
    public static final String replaceSubstring(String str, String oldSubstring,
						String newSubstring)
    {
	int startSearch = 0;
	int startSegment = 0;
	int oldLen = oldSubstring.length();

	// The text before the first match is placed in the buffer once; the loop's first pass then
	// appends an empty segment for it.
	int indexOldSubstring = str.indexOf(oldSubstring, startSearch);

	if (indexOldSubstring < 0)
	    return str;

	StringBuffer sb = new StringBuffer(
	    str.substring(startSegment, indexOldSubstring));
	// the text before the first occurrence is already in the buffer
	startSegment = indexOldSubstring;

	while((indexOldSubstring = str.indexOf(oldSubstring, startSearch))
	    > -1)
	{
	    sb.append(str.substring(startSegment, indexOldSubstring));
	    sb.append(newSubstring);
	    startSearch = indexOldSubstring + oldLen;
	    startSegment = startSearch;
	}
	
	sb.append(str.substring(startSegment, str.length()));

	return sb.toString();
    }

    public static final void sort(Object array, IComparator comparator) {
	if (array == null || comparator == null)
	    return;
	int length;
	try {
	    length = Array.getLength(array);
	}
	catch(IllegalArgumentException ex) {
	    // expected exception if 'array' is not an array
	    return;
	}
	if (length < 1)
	    return;
	// The scratch array has the same component type as the input, so Array.set accepts every
	// element, including primitives.
	Object sortSpace = Array.newInstance(array.getClass().getComponentType(),
				length);

	_sort(array, 0, length, sortSpace, comparator);
    }

    private static final void _sort(Object thisArray,
				    int offset,
				    int length,
				    Object sortSpace,
				    IComparator comparator) {
	if (length <= 1)
	    return;
	int halfLength = length / 2;
	int size0 = halfLength;
	int size1 = length - halfLength;
	int offset0 = offset;
	int offset1 = offset + halfLength;

	//
	//  Sort each half
	_sort(thisArray, offset0, size0, sortSpace, comparator);
	_sort(thisArray, offset1, size1, sortSpace, comparator);

	//
	//  Merge sort the two arrays
	int sortOffset = 0;
	// One scratch array serves every recursion level; each merge writes only sortOffset slots from
	// zero and copies them back before returning.
	while (size0 > 0 && size1 > 0) {
	    Object obj0 = Array.get(thisArray, offset0);
	    Object obj1 = Array.get(thisArray, offset1);
	    // Taking the left element on ties keeps equal elements in their input order, so the sort
	    // is stable.
	    if (comparator.compare(obj0, obj1) <= 0) {
		Array.set(sortSpace, sortOffset, obj0);
		++offset0;
		--size0;
	    }
	    else {
		Array.set(sortSpace, sortOffset, obj1);
		++offset1;
		--size1;
	    }
	    ++sortOffset;
	}

	//
	// Copy the sortSpace back into the input array
	if (size0 > 0)
	    System.arraycopy(thisArray, offset0, sortSpace, sortOffset, size0);
	// Any right-half remainder is already in its final place at the array's end, so only the first
	// length - size1 merged elements are copied back.
	System.arraycopy(sortSpace, 0, thisArray, offset, length - size1);

    }

    public static final void heapSort(Vector data,
				      int start,
				      int end,
				      IComparator comparator)
    {
	// The sort covers indices start up to end minus one. The heap uses 1-based positions 1..n,
	// mapped to start + k - 1; for example, with start=4 and n=3, position 1 is element 4.
	int i,ir,j,l,n = end - start;
	Object rra;
	if (n < 2)
	    return;

	// Phase one builds the heap by sifting from position n/2 down to 1; phase two then swaps the
	// top to the end and shrinks ir.
	l = (n >> 1) + 1;
	ir = n;
	while (true) {
	    if (l > 1) {
		rra = data.elementAt(start + (--l) - 1);
	    } else {
		rra = data.elementAt(start + ir - 1);
		data.setElementAt(data.elementAt(start), start + ir - 1);
		if (--ir == 1) {
		    data.setElementAt(rra, start);
		    break;
		}
	    }
	    i = l;
	    j = l+l;
	    while (j <= ir) {
		Object rrb = data.elementAt(start + j - 1);
		// The child that compares greater is chosen, which gives a max-heap and an ascending
		// result under the comparator.
		if (j < ir && comparator.compare(rrb, data.elementAt(start + j)) <= 0)
		    rrb = data.elementAt(start + (++j) - 1);
		if (comparator.compare(rra, rrb) <= 0) {
		    data.setElementAt(data.elementAt(start + j - 1), start + i - 1);
		    j += (i = j);
		} else
		    j = ir + 1;
	    }
	    data.setElementAt(rra, start + i - 1);
	}
    }
}
