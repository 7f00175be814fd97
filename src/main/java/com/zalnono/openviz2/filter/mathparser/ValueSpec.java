package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

/**
 * Static description of what an expression yields: the class of its values, as held in a Value
 * (Byte to Double, String, PointFloat2, PointFloat3, Color, Date, or Null), and the dimensions of
 * the data; null dimensions mean a single value.
 */
class ValueSpec {
    private Class _type;
    private Dimensions _dimensions;

    /**
     * Number classes from narrowest to widest, and their primitive types at the same positions.
     */
    private static final Class numberClasses[] = {
	Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class
    };
    private static final Class primitiveClasses[] = {
	Byte.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE
    };

    ValueSpec(Class type) {
	this(type, null);
    }

    ValueSpec(Class type, Dimensions dimensions) {
	_type = type;
	_dimensions = dimensions;
    }

    Class getType() {
	return _type;
    }

    void setType(Class type) {
	_type = type;
    }

    /**
     * Takes a type as a variable or function gives it; primitive types become their wrapper
     * classes, and a type values cannot hold is refused.
     */
    void setAndCheckType(Class type) throws Exception {
	_type = convertAndCheckType(type);
    }

    Dimensions getDimensions() {
	return _dimensions;
    }

    void setDimensions(Dimensions dimensions) {
	_dimensions = dimensions;
    }

    int getNumElements() {
	return getNumElements(_dimensions);
    }

    boolean isNull() {
	return _type == Null.class;
    }

    boolean isNumber() {
	// True for the number wrapper classes, whose direct superclass is Number. A primitive class
	// has no superclass and gives false.
	return _type != null && _type.getSuperclass() == Number.class;
    }

    /**
     * The type to store the values in: primitive for numbers, for example int for Integer; other
     * classes are kept.
     */
    Class getPrimitiveType() {
	int rank = numberRank(_type);
	// For example Long gives long, and String stays String.
	return (rank < 0) ? _type : primitiveClasses[rank];
    }

    /**
     * Combines this spec with another operand's, as for the operands of one operation: numbers
     * take the wider type, a Null operand takes the other's type, PointFloat2 widens to
     * PointFloat3; other differing types cannot be combined. Dimensions are combined as by
     * promoteDimensions.
     */
    void promote(ValueSpec other) throws Exception {
	Class type = other._type;
	// Equal types skip the type rules, but dimensions are still combined below.
	if (_type != type) {
	    int rank = numberRank(_type);
	    int otherRank = numberRank(type);
	    if (rank >= 0 && otherRank >= 0) {
		// For example Long with Float gives Float, which cannot hold every long exactly.
		if (otherRank > rank) {
		    _type = type;
		}
	    } else if (_type == Null.class) {
		_type = type;
	    } else if (type == Null.class) {
		// keeps this type
	    } else if ((_type == PointFloat2.class && type == PointFloat3.class) ||
		       (_type == PointFloat3.class && type == PointFloat2.class)) {
		_type = PointFloat3.class;
	    } else {
		throw new Exception("types " + typeName(_type) + " and " + typeName(type) +
		    " do not match");
	    }
	}
	// Runs after _type may have changed, so a dimension mismatch throws with the type already
	// promoted.
	promoteDimensions(other);
    }

    void promoteDimensions(ValueSpec other) throws Exception {
	_dimensions = promoteDimensions(_dimensions, other._dimensions);
    }

    /**
     * Number of elements of data with these dimensions; null dimensions hold one value.
     */
    static int getNumElements(Dimensions dimensions) {
	return (dimensions == null) ? 1 : dimensions.calculateProduct();
    }

    /**
     * Dimensions match when they hold the same number of elements, since elements are addressed
     * by one linear index.
     */
    static boolean checkDimensions(Dimensions a, Dimensions b) {
	// For example 2x3 and 6 match, because both hold 6 elements.
	return getNumElements(a) == getNumElements(b);
    }

    /**
     * The dimensions of the result of an operation on data of the two dimensions: a single value
     * goes with any data, other data must match.
     */
    static Dimensions promoteDimensions(Dimensions a, Dimensions b) throws Exception {
	// A single value takes the other side's dimensions, even null ones. Between two matching
	// shapes the first is kept: 2x3 with 6 gives 2x3.
	if (getNumElements(a) == 1) {
	    return b;
	}
	if (getNumElements(b) == 1 || checkDimensions(a, b)) {
	    return a;
	}
	throw new Exception("dimensions " + a + " and " + b + " do not match");
    }

    /**
     * Gives the class values of the given type are held in; throws for a type that values cannot
     * hold.
     */
    static Class convertAndCheckType(Class type) throws Exception {
	if (type != null) {
	    for (int i = 0; i < numberClasses.length; i++) {
		// A primitive class such as int maps to its wrapper, Integer.
		if (type == numberClasses[i] || type == primitiveClasses[i]) {
		    return numberClasses[i];
		}
	    }
	    if (type == String.class || type == PointFloat2.class || type == PointFloat3.class ||
		type == Color.class || type == Date.class || type == Null.class) {
		return type;
	    }
	}
	// A null type also ends here.
	throw new Exception("unsupported type " + typeName(type));
    }

    private static int numberRank(Class type) {
	for (int i = 0; i < numberClasses.length; i++) {
	    if (type == numberClasses[i]) {
		return i;
	    }
	}
	return -1;
    }

    private static String typeName(Class type) {
	return (type == null) ? "none" : type.getName();
    }
}
