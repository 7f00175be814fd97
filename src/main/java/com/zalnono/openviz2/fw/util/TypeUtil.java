/*
 * Maps Java classes to the type produced when two values are combined, in the manner of Java's
 * numeric promotion extended with String, BigDecimal, Date, Color and two point classes.
 * getPrimitiveType first reduces wrapper classes to their primitive types. promoteTypes then asks
 * a single shared LookupTable, built once when TypeUtil is initialized, for the result of the
 * pair. The Class caches declared near the end are filled lazily through loadClass and are shared
 * by the wrapper checks and the table entries. Two separate predicates test whether a class is a
 * numeric primitive or a Number wrapper.
 */
package com.zalnono.openviz2.fw.util;

/**
 * Utility routines for handling type. 
 */
public class TypeUtil {

	/**
	 * Created during TypeUtil's static initialization. Constructing it initializes LookupTable,
	 * whose entries load PointFloat2, PointFloat3 and java.awt.Color by name. If any of these
	 * cannot be loaded, the NoClassDefFoundError from loadClass makes TypeUtil itself fail to
	 * initialize.
	 */
	private static LookupTable _lookUpTable = new LookupTable();

	/**
	 * Gets primitive type of input type.Returns input type if primitive
	 * type could not be found to correspond to it.
	 * @param type
	 */
	public static Class getPrimitiveType(Class type){
        // The input is returned unchanged for any class that is not one of the six numeric
        // wrappers, including primitives, Boolean, Character, String and null. For example,
        // Integer.class gives int, while int stays int.
        Class out = type;
		// Each test loads and caches the wrapper class on first use and reuses the cached field
		// afterwards. The comparison is by identity, so only the exact wrapper class matches.
		if(type == (byteClass == null ? (byteClass = loadClass("java.lang.Byte")) : byteClass)) {
			out = Byte.TYPE;
		} else if(type == (shortClass == null ? (shortClass = loadClass("java.lang.Short")) : shortClass)) {
			out = Short.TYPE;
		} else if(type == (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass)) {
			out = Integer.TYPE;
		} else if(type == (longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass)) {
			out = Long.TYPE;
		} else if(type == (floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass)) {
			out = Float.TYPE;
		} else if(type == (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass)) {
			out = Double.TYPE;
		}

		return out;

	}

	/**
	 * Promotes input types respecting the rules similar to Java rules.
	 * @param first  
	 * @param second 
	 */
	public static Class promoteTypes(Class first,Class second){

		// Both arguments are reduced first so that a wrapper and its primitive are treated alike.
		// For example, Integer.class and double.class become int and double, which the table maps
		// to double. The result is null when two different types have no table row, such as int
		// with Date or boolean with int. A single null argument yields the other argument's
		// primitive form.
		return _lookUpTable.lookUp(getPrimitiveType(first),getPrimitiveType(second));	

	}


	/**
	 * Returns true if primitive type is numeric.
	 * @param type
	 */
	public static boolean isDataTypePrimitiveNumeric(Class type){

		if(type == null) return false;

		// Only byte, short, int, long, float and double count. char, boolean and every wrapper
		// class, such as Integer, return false.
		if(	type != Byte.TYPE && 
			type != Short.TYPE && 
			type != Integer.TYPE && 
			type != Long.TYPE && 
			type != Float.TYPE && 
			type != Double.TYPE){

			return false;
		}

		return true;
	}


	/**
	 * Returns true if wrapped type is numeric.
	 * @param type
	 */
	public static boolean isDataTypeWrappedNumeric(Class type){

		// A null type returns false here, before getSuperclass would be called on it below.
		if(type == null) return false;

		// True for Number itself or for any class whose direct superclass is Number, such as
		// Integer or BigDecimal. A class two levels below Number returns false, as does a
		// primitive or an interface, whose getSuperclass is null.
		if( type != (numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass) &&
			type.getSuperclass() != (numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass)){

			return false;
		}

		return true;
	}


	/**
	 * Resolves a class by its fully qualified name. It turns the checked ClassNotFoundException
	 * into the unchecked NoClassDefFoundError, so the call can appear inside field initializers
	 * and conditional expressions without a try block.
	 */
	static Class loadClass(String name){
		try{
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe){
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * These are lazily filled caches shared by getPrimitiveType, isDataTypeWrappedNumeric and the
	 * table entries. Each stays null until the first expression that needs it loads it through
	 * loadClass; within a table entry, a later mention of the same field reuses the value loaded
	 * by an earlier one.
	 */
	static Class pointFloat2Class;
	static Class pointFloat3Class;
	static Class colorClass;
	static Class stringClass;
	static Class dateClass;
	static Class bigDecimalClass;
	static Class byteClass;
	static Class shortClass;
	static Class integerClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
	static Class numberClass;


	/**
	 * One row of the promotion table: an unordered pair of types and the type their combination
	 * yields, or null when the pair cannot be combined.
	 */
	private static class LookupElement {
		Class _firstType;
		Class _secondType;
		Class _outType;
		LookupElement(Class first_type,Class second_type,Class out_type){
			_firstType = first_type;
			_secondType = second_type;
			_outType = out_type;
		}
	}

	/**
	 * Holds the promotion rules as a flat array searched linearly. Each pair appears once in one
	 * order, since lookUp also tries the reverse, and same-type pairs are absent because lookUp
	 * answers them before searching. Numeric pairs yield the wider type. A numeric type with
	 * String gives String, and with BigDecimal gives BigDecimal. PointFloat2 with PointFloat3
	 * gives PointFloat3. String wins over the point types, Color and Date, while String with
	 * BigDecimal gives BigDecimal. Every other pair maps to null.
	 */
	private static class LookupTable {

		// Each entry pairs two types with their promoted type; null means the pair cannot be promoted.
		static LookupElement[] _lookUpElements = {
			
			new LookupElement(Byte.TYPE,Short.TYPE,Short.TYPE),
			new LookupElement(Byte.TYPE,Integer.TYPE,Integer.TYPE),
			new LookupElement(Byte.TYPE,Long.TYPE,Long.TYPE),
			new LookupElement(Byte.TYPE,Float.TYPE,Float.TYPE),
			new LookupElement(Byte.TYPE,Double.TYPE,Double.TYPE),
			new LookupElement(Byte.TYPE,pointFloat2Class ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,null),
			new LookupElement(Byte.TYPE,pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,null),
			new LookupElement(Byte.TYPE,colorClass == null ? (colorClass = loadClass("java.awt.Color")) : colorClass,null),
			new LookupElement(Byte.TYPE,stringClass ==  null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(Byte.TYPE,dateClass ==  null ? (dateClass = loadClass("java.util.Date")):dateClass,null),
			new LookupElement(Byte.TYPE,bigDecimalClass==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),
			
			new LookupElement(Short.TYPE,Integer.TYPE,Integer.TYPE),
			new LookupElement(Short.TYPE,Long.TYPE,Long.TYPE),
			new LookupElement(Short.TYPE,Float.TYPE,Float.TYPE),
			new LookupElement(Short.TYPE,Double.TYPE,Double.TYPE),
			new LookupElement(Short.TYPE,pointFloat2Class == null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,null),
			new LookupElement(Short.TYPE,pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,null),
			new LookupElement(Short.TYPE,colorClass == null ? (colorClass = loadClass("java.awt.Color")):colorClass,null),
			new LookupElement(Short.TYPE,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass  == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(Short.TYPE,dateClass == null ? (dateClass = loadClass("java.util.Date")):dateClass,null),
			new LookupElement(Short.TYPE,bigDecimalClass  ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),
			
			new LookupElement(Integer.TYPE,Long.TYPE,Long.TYPE),
			new LookupElement(Integer.TYPE,Float.TYPE,Float.TYPE),
			new LookupElement(Integer.TYPE,Double.TYPE,Double.TYPE),
			new LookupElement(Integer.TYPE,pointFloat2Class == null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,null),
			new LookupElement(Integer.TYPE,pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,null),
			new LookupElement(Integer.TYPE,colorClass  ==  null ? (colorClass = loadClass("java.awt.Color")): colorClass,null),
			new LookupElement(Integer.TYPE,stringClass ==  null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(Integer.TYPE,dateClass==  null ? (dateClass = loadClass("java.util.Date")): dateClass,null),
			new LookupElement(Integer.TYPE,bigDecimalClass  ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),
			
			new LookupElement(Long.TYPE,Float.TYPE,Float.TYPE),
			new LookupElement(Long.TYPE,Double.TYPE,Double.TYPE),
			new LookupElement(Long.TYPE,pointFloat2Class==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,null),
			new LookupElement(Long.TYPE,pointFloat3Class ==  null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,null),
			new LookupElement(Long.TYPE,colorClass == null ? (colorClass = loadClass("java.awt.Color")):colorClass,null),
			new LookupElement(Long.TYPE,stringClass ==  null  ? (stringClass = loadClass("java.lang.String")):stringClass, stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(Long.TYPE,dateClass ==  null ? (dateClass = loadClass("java.util.Date")): dateClass,null),
			new LookupElement(Long.TYPE,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),
			
			new LookupElement(Float.TYPE,Double.TYPE,Double.TYPE),
			new LookupElement(Float.TYPE,pointFloat2Class ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,null),
			new LookupElement(Float.TYPE,pointFloat3Class ==  null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,null),
			new LookupElement(Float.TYPE,colorClass == null ? (colorClass = loadClass("java.awt.Color")):colorClass,null),
			new LookupElement(Float.TYPE,stringClass ==  null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(Float.TYPE,dateClass ==  null ? (dateClass = loadClass("java.util.Date")):dateClass,null),
			new LookupElement(Float.TYPE,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),
			
			new LookupElement(Double.TYPE,pointFloat2Class  ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,null),
			new LookupElement(Double.TYPE,pointFloat3Class ==  null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,null),
			new LookupElement(Double.TYPE,colorClass ==  null ? (colorClass = loadClass("java.awt.Color")): colorClass,null),
			new LookupElement(Double.TYPE,stringClass==  null ? (stringClass = loadClass("java.lang.String")): stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(Double.TYPE,dateClass ==  null ? (dateClass = loadClass("java.util.Date")): dateClass,null),
			new LookupElement(Double.TYPE,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),
			
			new LookupElement(pointFloat2Class ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class),
			new LookupElement(pointFloat2Class ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,colorClass ==  null ? (colorClass = loadClass("java.awt.Color")): colorClass,null),
			new LookupElement(pointFloat2Class ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,stringClass ==  null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(pointFloat2Class ==  null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,dateClass ==  null ? (dateClass = loadClass("java.util.Date")):dateClass,null),
			new LookupElement(pointFloat2Class == null ? (pointFloat2Class = loadClass("com.zalnono.openviz2.fw.PointFloat2")):pointFloat2Class,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,null),
			
			new LookupElement(pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,colorClass ==  null ? (colorClass = loadClass("java.awt.Color")): colorClass,null),
			new LookupElement(pointFloat3Class ==  null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,stringClass ==  null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,dateClass ==  null ? (dateClass = loadClass("java.util.Date")):dateClass,null),
			new LookupElement(pointFloat3Class == null ? (pointFloat3Class = loadClass("com.zalnono.openviz2.fw.PointFloat3")):pointFloat3Class,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,null),
			
			
			new LookupElement(colorClass ==  null ? (colorClass = loadClass("java.awt.Color")):colorClass,stringClass ==  null ? (stringClass = loadClass("java.lang.String")):stringClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(colorClass == null ? (colorClass = loadClass("java.awt.Color")):colorClass,dateClass ==  null ? (dateClass = loadClass("java.util.Date")):dateClass,null),
			new LookupElement(colorClass == null ? (colorClass = loadClass("java.awt.Color")):colorClass,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,null),
			
			new LookupElement(stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass,dateClass == null ? (dateClass = loadClass("java.util.Date")):dateClass,stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass),
			new LookupElement(stringClass == null ? (stringClass = loadClass("java.lang.String")):stringClass,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass),	
			
			new LookupElement(dateClass == null ? (dateClass = loadClass("java.util.Date")):dateClass,bigDecimalClass ==  null ? (bigDecimalClass = loadClass("java.math.BigDecimal")):bigDecimalClass,null)
		};


		/**
		 * Returns the type that two classes promote to, accepting them in either order. It answers
		 * trivial cases first and only then scans the rows.
		 */
		Class lookUp(Class first_in,Class second_in){

			Class out = null;

			// Equal inputs return at once, so a type promotes to itself even without a table row;
			// for example, boolean with boolean gives boolean. Two nulls also end here and give
			// null.
			if(first_in == second_in) return first_in;

			// A single null argument acts as a neutral element, and the other type is returned as
			// it is.
			if(first_in == null) return second_in;
			if(second_in == null) return first_in;


			// Linear scan over all rows; no pair appears twice, so the first match is the only
			// one.
			for(int i = 0;i < _lookUpElements.length;i++){

				Class first_type = _lookUpElements[i]._firstType;
				Class second_type = _lookUpElements[i]._secondType;

				// Matches a row in either argument order. For example, (double, byte) finds the
				// row stored as (byte, double) and yields double. Class.equals compares by
				// identity.
				if(	(first_in.equals(first_type) && second_in.equals(second_type)) ||
					(first_in.equals(second_type) && second_in.equals(first_type)) ){

					// This may be null for a row that marks an incompatible pair, and callers
					// cannot tell that apart from a pair that has no row at all.
					out = _lookUpElements[i]._outType;
					break;

				}
			}


			// Still null when no row matched, for example for char with int.
			return out;

		}
	}



}
