/*
 * Wraps one parser value (a boxed number, a PointFloat2 or PointFloat3, a String, a Date, a Color,
 * or a Null marker) in a single Object field. Typed accessors read it and throw ParseException
 * when the held type does not fit. convertType replaces the held value in place with one of a
 * requested class. Type tests compare exact runtime classes against Class objects held in static
 * fields; each field is filled by name through classForName the first time it is needed and reused
 * after that.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

public class Value {
		/**
		 * Set by every constructor; convertType may later replace it with an object of another
		 * class.
		 */
		private Object _value = null;

		Value(byte value) {
			_value = new Byte(value);
		}
		
		Value(short value) {
			_value = new Short(value);
		}
		
		Value(int value) {
			_value = new Integer(value);
		}
		
		/**
		 * Stores the given Integer object itself rather than boxing a new one; the Double
		 * constructor below does the same.
		 */
		Value(Integer value) {
			_value = value;
		}
		
		Value(long value) {
			_value = new Long(value);
		}
		
		Value(float value) {
			_value = new Float(value);
		}
		
		Value(double value) {
			_value = new Double(value);
		}
		
		Value(Double value) {
			_value = value;
		}

		Value(PointFloat3 value) {
			_value = new PointFloat3(value);
		}

		Value(PointFloat2 value) {
			_value = new PointFloat2(value);
		}

		Value(String value) {
			_value = new String(value);
		}
		
		Value(Date value) {
			// Builds a new Date from the millisecond time, so later changes to the caller's Date
			// do not reach this value.
			_value = new Date(value.getTime());
		}

		Value(Color value) {
			// getRGB packs alpha into the top byte, and passing true keeps that alpha, so a
			// translucent color stays translucent.
			_value = new Color(value.getRGB(), true);
		}
		
		// Null
		Value() {
			// Holds a Null marker, which isNull detects and convertType leaves unchanged.
			_value = new Null();
		}
		
		public String toString() {
			return _value.toString();
		}
		
		// lazily looked-up Class objects used for type comparisons
		static Class nullClass, numberClass, colorClass, pointFloat2Class, pointFloat3Class,
		  stringClass,	dateClass, byteClass, shortClass, integerClass, longClass,
			floatClass, doubleClass;
		
		// test for Null
		boolean isNull() {
			// Uses an exact class comparison, so a subclass of Null would not count. The ternary
			// looks up the Class only while nullClass is still unset.
			if(_value.getClass() == (nullClass == null ? (nullClass = classForName("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)) {
				return true;
			} else {
				return false;
			}
		}
		
		// test for Number ancestor class
		boolean isNumber() {
			// Checks only the direct superclass, so Byte, Short, Integer, Long, Float and Double
			// pass. A class that reaches Number through an intermediate class would not.
			if(_value.getClass().getSuperclass() == (numberClass == null ? (numberClass = classForName("java.lang.Number")) : numberClass)) {
				return true;
			} else {
				return false;
			}
		}		

		// get java.lang.Object for querying type
		Object getObject() {
			// Returns the held object itself, so callers can inspect its class.
			return _value;	
		}
		
		// get java.lang.Class for type
		Class getType() {
			return _value.getClass();
		}
		
		/**
		 * Each numeric accessor throws ParseException for Null or non-number values and otherwise
		 * converts through Number. For example, a held Double 300.7 gives intValue 300 and
		 * byteValue 44, because 300 wraps as 300 - 256.
		 */
		byte byteValue() throws ParseException {
			if(isNull()) throw new ParseException();
			
			if(isNumber()) {
				return ((Number)_value).byteValue();
			} else {
				throw new ParseException();
			}
		}
		
		short shortValue() throws ParseException {
			if(isNull()) throw new ParseException();

			if(isNumber()) {
				return ((Number)_value).shortValue();
			} else {
				throw new ParseException();
			}
		}
		
		int intValue() throws ParseException {
			if(isNull()) throw new ParseException();

			if(isNumber()) {
				return ((Number)_value).intValue();
			} else {
				throw new ParseException();
			}
		}
		
		long longValue() throws ParseException {
			if(isNull()) throw new ParseException();

			if(isNumber()) {
				return ((Number)_value).longValue();
			} else {
				throw new ParseException();
			}
		}
		
		float floatValue() throws ParseException {
			if(isNull()) throw new ParseException();

			if(isNumber()) {
				return ((Number)_value).floatValue();
			} else {
				throw new ParseException();
			}
		}
		
		double doubleValue() throws ParseException {
			if(isNull()) throw new ParseException();

			if(isNumber()) {
				return ((Number)_value).doubleValue();
			} else {
				throw new ParseException();
			}
		}

		Color ColorValue() throws ParseException {
			if(isNull()) throw new ParseException();

			if(_value.getClass() == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
				// Returns a new Color with the same RGB and alpha.
				return new Color(((Color)_value).getRGB(), true);
			} else {
				throw new ParseException();
			}
		}

		PointFloat2 PointFloat2Value() throws ParseException {
			if(isNull()) throw new ParseException();

			if(_value.getClass() == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
				return new PointFloat2((PointFloat2)_value);
			} else {
				throw new ParseException();
			}
		}

		PointFloat3 PointFloat3Value() throws ParseException {
			if(isNull()) throw new ParseException();

			// A PointFloat2 is also accepted and a PointFloat3 is built from it; any other type
			// throws ParseException.
			Class type = _value.getClass();
			if(type == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
				return new PointFloat3((PointFloat3)_value);
			} else if(type == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
				return new PointFloat3((PointFloat2)_value);
			} else {
				throw new ParseException();
			}
		}

		String StringValue() throws ParseException {
			// There is no isNull test first, so Null falls through every class check and ends in
			// ParseException. Numbers use their own toString, so Integer 5 gives "5" and Double 5
			// gives "5.0".
			if(isNumber()) { 
				return ((Number)_value).toString();
			}

			Class type = _value.getClass();
			if(type == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
				return new String((String)_value);
			} else if(type == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
				return new String(((Color)_value).toString());
			} else if(type == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
				return new String(((PointFloat3)_value).toString());
			} else if(type == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
				return new String(((PointFloat2)_value).toString());
			} else if(type == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
				return new String(((Date)_value).toString());
			} else {
				throw new ParseException();
			}
		}

		Date DateValue() throws ParseException {
			// There is also no isNull test here; anything but an exact Date, Null included, throws
			// ParseException. A match returns a new Date with the same time.
			if(_value.getClass() == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
				return new Date(((Date)_value).getTime());
			} else {
				throw new ParseException();
			}
		}
		
		private void castFailed(Class fromType, Class toType) throws Exception {
			// Always throws, naming both classes, for example "failed to cast from:
			// java.lang.Integer to: java.awt.Color".
			String s = new String("failed to cast from: " + fromType.getName() + " to: " + toType.getName());
			throw new Exception(s);
		}
		
		/**
		 * Returns without change when the class already matches or the value is Null. A number
		 * asked for a class not listed below is also left unchanged, without error.
		 */
		void convertType(Class type) throws Exception {
			Class fromType = _value.getClass();
			if(fromType == type) return;
			
			// never convert Null to anything
			if(fromType == (nullClass == null ? (nullClass = classForName("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)) return;

			if(isNumber()) {
				// Numeric targets convert through Number, so Double 2.9 becomes Integer 2 and
				// Integer 7 becomes String "7".
				Number n = (Number)_value;

				if(type == (byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass)) {
					_value = new Byte(n.byteValue());
				} else if(type == (shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass)) {
					_value = new Short(n.shortValue());
				} else if(type == (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) {
					_value = new Integer(n.intValue());
				} else if(type == (longClass == null ? (longClass = classForName("java.lang.Long")) : longClass)) {
					_value = new Long(n.longValue());
				} else if(type == (floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass)) {
					_value = new Float(n.floatValue());
				} else if(type == (doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass)) {
					_value = new Double(n.doubleValue());
				} else if(type ==	(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
					_value = new String(n.toString());
				} else if(type == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
					// Numbers cannot become points, colors or dates; these branches raise an
					// Exception through castFailed.
					castFailed(fromType, type);
				} else if(type == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
					castFailed(fromType, type);
				} else if(type == (colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass)) {
					castFailed(fromType, type);
				} else if(type == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
					castFailed(fromType, type);
				}
			} else {
				// non-number original types
				if(type == (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)) {
					// supported conversion
					if(fromType == (pointFloat2Class == null ? (pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)) {
						// PointFloat2 is the only non-number source allowed to become PointFloat3.
						_value = new PointFloat3((PointFloat2)_value);
					} else {
						castFailed(fromType, type);
					}					
				} else if(type == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
					// Any non-number, such as a Color or a Date, becomes a String through its
					// toString.
					_value = new String(_value.toString());
				} else {
					// A non-number source cannot become a number, a PointFloat2, a Color or a
					// Date.
					castFailed(fromType, type);
				}
			}
		}
	
		/**
		 * Resolves a class by name for the static caches. A missing class becomes
		 * NoClassDefFoundError, an unchecked Error, so callers need no checked-exception handling.
		 */
		static Class classForName(String name) {
			try {
				return Class.forName(name);
			} catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
