package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * This class maps input values to output values using 
 * a hash table.  The {@link DiscreteDataMap.DataMap} class manages
 * discrete data for this class.
 */
public class DiscreteMapper extends Hashtable {
	/**
	 * The NULL singleton
	 */
	private static Null _null = new Null();
	
	/**
	 * Data map supplying the default value and the destination null mask
	 */
	private DiscreteDataMap.DataMap _dataMap;
	
	/**
	 * Maps the values in <code>srcXXX</code> to <code>dstStrings</code>
	 * using the hash table to do the mapping.  This assumes that the array is of type <code>String</code>.
	 * @param dims	The dimensions
	 * @param srcXXX	The values to map
	 * @param srcNullMask	The optional null mask to use for getting the destination mask
	 * @param dstStrings	The result values
	 * @return	The destination null mask, or <code>null</code> if no result is null. 
	 */
	public NullMask mapValues(
		Dimensions dims,
		Date[] srcXXX,
		NullMask srcNullMask,
		String[] dstStrings ){
			
		// nvals is the product of the dimensions, e.g. 4 by 3 gives 12. srcXXX, dstStrings and the
		// source null mask are indexed from 0 to nvals-1 and must hold at least that many entries.
		// With a product of 0 no loop runs and null is returned.
		int nvals = dims.calculateProduct();
		// The mask is created only on the first null result, so a null return means every
		// destination entry received a value.
		NullMask dstNullMask = null;
			
		// Create an array of values that will be used when a value in
		// srcXXX is not found in the hash table
		Object defValue = _dataMap.getDefaultValue();
		// Only element 0 of the coerced default is ever read, so a default with several values
		// contributes just its first.
		String[] defValues = null;
		if( defValue != null ){
			try{
				// The default is coerced once per call, before any loop, so a default that cannot
				// be coerced fails even when every source value is found in the table.
				defValues = new ArrayString( new Array( defValue ) ).getNativeArrayString();
			}catch( Throwable e ){
				// Any failure of the coercion, including a runtime exception, surfaces as an Error
				// with this message instead of the original exception.
				throw new Error( "failed to coerce the default value" );
			}
		}
		
		// Determine if the output mask comes from the hash table
		NullMask maskArrayNullMask = _dataMap.getDstNullMask();
		
		// Four loops follow, one for each combination of a source null mask and a destination null
		// mask from the data map. They differ only in whether masked source entries are tested,
		// and whether table values are compared against the NULL singleton.
		if( srcNullMask == null ){
			// This loop never compares against the NULL singleton. It relies on the data map
			// having no destination mask whenever no key maps to that singleton; otherwise the
			// String cast below would throw ClassCastException.
			if( maskArrayNullMask == null ){
				// Short version 1 (no null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// Hashtable.get throws NullPointerException for a null key, so without a
					// source null mask every srcXXX element below nvals must be non-null. Date
					// keys match by equals, that is, by the same millisecond value.
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Use the default values array if not
						if( defValues == null ){
							// Positions marked null leave dstStrings[i] as it was, so callers must
							// consult the returned mask rather than the array at those positions.
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstStrings[ i ] = defValues[ 0 ];
						}
					}else{
						// Table values for this overload must be Strings; anything else throws
						// ClassCastException here.
						dstStrings[ i ] = (String)value;
					}
				}
			}else{
				// Long version 1 (no null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					// Hashtable cannot store null values, so a key meant to produce NULL maps to
					// the _null singleton instead, detected by identity below.
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Default value
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstStrings[ i ] = defValues[ 0 ];
						}
					}else if ( value == _null ){
						// NULL mapping
						if( dstNullMask == null )
							dstNullMask = new NullMask( dims );
							
						dstNullMask.setNull( i, true );
					}else{
						dstStrings[ i ] = (String)value;
					}
				}
			}
		}else{
			// Is there a null mapping
			boolean hasNullMapping = hasNullMapping();
			
			// hasNullMapping() is evaluated once, before the loop. Masked source entries then take
			// the null mapping or become null, and are never looked up in the table.
			if( maskArrayNullMask == null ){
				// Short version 2 (input null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// A masked entry skips get(), so srcXXX[i] may be null here without failing.
					if( srcNullMask.getNull( i ) ){
						// NULL mapping
						if( hasNullMapping ){
							// The null mapping is written as it stands, without being compared to
							// the NULL singleton or replaced by the default.
							dstStrings[ i ] = (String)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find the value
						Object value = get( srcXXX[ i ] );
						// A missing key falls back to the default value, and the result becomes
						// null only when there is no default.
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
								
								dstNullMask.setNull( i, true );
							}else{
								dstStrings[ i ] = defValues[ 0 ];
							}
						}else{
							dstStrings[ i ] = (String)value;
						}
					}
				}
			}else{
				// Long version 2 (input null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// Use the null mapping
						if( hasNullMapping ){
							dstStrings[ i ] = (String)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find value in hash
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
									
								dstNullMask.setNull( i, true );
							}else{
								dstStrings[i] = defValues[0];
							}
						}else if ( value == _null ){
							// NULL mapping
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}else{
							dstStrings[ i ] = (String)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}
	
	/**
	 * Maps the values in <code>srcXXX</code> to <code>dstObjects</code>
	 * using the hash table to do the mapping.  This assumes that the array is of type <code>Object</code>.
	 * @param dims	The dimensions
	 * @param srcXXX	The values to map
	 * @param srcNullMask	The optional null mask to use for getting the destination mask
	 * @param dstObjects	The result values
	 * @return	The destination null mask, or <code>null</code> if no result is null.  
	 */
	public NullMask mapValues(
		Dimensions dims,
		Date[] srcXXX,
		NullMask srcNullMask,
		Object[] dstObjects ){
			
		// The rules match the String overload. Table values and the default are stored without a
		// cast here, so any value type is accepted.
		int nvals = dims.calculateProduct();
		NullMask dstNullMask = null;
			
		// Create an array of values that will be used when a value in
		// srcXXX is not found in the hash table
		Object defValue = _dataMap.getDefaultValue();
		Object[] defValues = null;
		if( defValue != null ){
			try{
				defValues = new ArrayObject( new Array( defValue ) ).getNativeArrayObject();
			}catch( Throwable e ){
				throw new Error( "failed to coerce the default value" );
			}
		}
		
		// Determine if the output mask comes from the hash table
		NullMask maskArrayNullMask = _dataMap.getDstNullMask();
		
		if( srcNullMask == null ){
			// This loop relies on no key mapping to the NULL singleton; with no cast, such a value
			// would be copied into dstObjects as it stands.
			if( maskArrayNullMask == null ){
				// Short version 1 (no null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// Without a source null mask every srcXXX element must be non-null, because
					// Hashtable.get rejects null keys.
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Use the default values array if not
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstObjects[ i ] = defValues[ 0 ];
						}
					}else{
						dstObjects[ i ] = value;
					}
				}
			}else{
				// Long version 1 (no null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					Object value = get( srcXXX[ i ] );
					// The _null identity test below is what keeps the singleton out of dstObjects
					// in this loop.
					if( value == null ){
						// Default value
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstObjects[ i ] = defValues[ 0 ];
						}
					}else if ( value == _null ){
						// NULL mapping
						if( dstNullMask == null )
							dstNullMask = new NullMask( dims );
							
						dstNullMask.setNull( i, true );
					}else{
						dstObjects[ i ] = value;
					}
				}
			}
		}else{
			// Is there a null mapping
			boolean hasNullMapping = hasNullMapping();
			
			if( maskArrayNullMask == null ){
				// Short version 2 (input null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// Masked entries never reach the table, so a null srcXXX element is allowed
					// only where the mask is set.
					if( srcNullMask.getNull( i ) ){
						// NULL mapping
						if( hasNullMapping ){
							dstObjects[ i ] = getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find the value
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
								
								dstNullMask.setNull( i, true );
							}else{
								dstObjects[ i ] = defValues[ 0 ];
							}
						}else{
							dstObjects[ i ] = value;
						}
					}
				}
			}else{
				// Long version 2 (input null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// Use the null mapping
						if( hasNullMapping ){
							dstObjects[ i ] = getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find value in hash
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
									
								dstNullMask.setNull( i, true );
							}else{
								dstObjects[i] = defValues[0];
							}
						}else if ( value == _null ){
							// NULL mapping
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}else{
							dstObjects[ i ] = value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}
	
	/**
	 * Maps the values in <code>srcXXX</code> to <code>dstPoint2s</code>
	 * using the hash table to do the mapping.  This assumes that the array is of type <code>PointFloat2</code>.
	 * @param dims	The dimensions
	 * @param srcXXX	The values to map
	 * @param srcNullMask	The optional null mask to use for getting the destination mask
	 * @param dstPoint2s	The result values
	 * @return	The destination null mask, or <code>null</code> if no result is null. 
	 */
	public NullMask mapValues(
		Dimensions dims,
		BigDecimal[] srcXXX,
		NullMask srcNullMask,
		PointFloat2[] dstPoint2s ){
			
		// The same four-branch structure and rules as the Date overloads apply, with BigDecimal
		// keys.
		int nvals = dims.calculateProduct();
		NullMask dstNullMask = null;
			
		// Create an array of values that will be used when a value in
		// srcXXX is not found in the hash table
		Object defValue = _dataMap.getDefaultValue();
		PointFloat2[] defValues = null;
		if( defValue != null ){
			try{
				// An Error is thrown if the default cannot be coerced to PointFloat2 values.
				defValues = new ArrayPointFloat2( new Array( defValue ) ).getNativeArrayPointFloat2();
			}catch( Throwable e ){
				throw new Error( "failed to coerce the default value" );
			}
		}
		
		// Determine if the output mask comes from the hash table
		NullMask maskArrayNullMask = _dataMap.getDstNullMask();
		
		if( srcNullMask == null ){
			if( maskArrayNullMask == null ){
				// Short version 1 (no null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// BigDecimal keys match by equals, which also compares scale: 1.0 and 1.00 are
					// different keys. A value stored under one is therefore not found under the
					// other and falls back to the default.
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Use the default values array if not
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							// Every defaulted position receives the same PointFloat2 object,
							// defValues[0], not a separate one.
							dstPoint2s[ i ] = defValues[ 0 ];
						}
					}else{
						// Table values for this overload must be PointFloat2; anything else throws
						// ClassCastException.
						dstPoint2s[ i ] = (PointFloat2)value;
					}
				}
			}else{
				// Long version 1 (no null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Default value
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstPoint2s[ i ] = defValues[ 0 ];
						}
					}else if ( value == _null ){
						// NULL mapping
						if( dstNullMask == null )
							dstNullMask = new NullMask( dims );
							
						dstNullMask.setNull( i, true );
					}else{
						dstPoint2s[ i ] = (PointFloat2)value;
					}
				}
			}
		}else{
			// Is there a null mapping
			boolean hasNullMapping = hasNullMapping();
			
			// Without a destination mask from the data map, no key is expected to map to the NULL
			// singleton, since the cast below would reject it.
			if( maskArrayNullMask == null ){
				// Short version 2 (input null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// NULL mapping
						if( hasNullMapping ){
							// The null mapping must itself be a PointFloat2, or this cast throws
							// ClassCastException.
							dstPoint2s[ i ] = (PointFloat2)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find the value
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
								
								dstNullMask.setNull( i, true );
							}else{
								dstPoint2s[ i ] = defValues[ 0 ];
							}
						}else{
							dstPoint2s[ i ] = (PointFloat2)value;
						}
					}
				}
			}else{
				// Long version 2 (input null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// Use the null mapping
						if( hasNullMapping ){
							dstPoint2s[ i ] = (PointFloat2)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find value in hash
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
									
								dstNullMask.setNull( i, true );
							}else{
								dstPoint2s[i] = defValues[0];
							}
						}else if ( value == _null ){
							// NULL mapping
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}else{
							dstPoint2s[ i ] = (PointFloat2)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}
	
	/**
	 * Maps the values in <code>srcXXX</code> to <code>dstPoint3s</code>
	 * using the hash table to do the mapping.  This assumes that the array is of type <code>PointFloat3</code>.
	 * @param dims	The dimensions
	 * @param srcXXX	The values to map
	 * @param srcNullMask	The optional null mask to use for getting the destination mask
	 * @param dstPoint3s	The result values
	 * @return	The destination null mask, or <code>null</code> if no result is null. 
	 */
	public NullMask mapValues(
		Dimensions dims,
		BigDecimal[] srcXXX,
		NullMask srcNullMask,
		PointFloat3[] dstPoint3s ){
			
		// The rules match the PointFloat2 overload, with PointFloat3 results.
		int nvals = dims.calculateProduct();
		NullMask dstNullMask = null;
			
		// Create an array of values that will be used when a value in
		// srcXXX is not found in the hash table
		Object defValue = _dataMap.getDefaultValue();
		PointFloat3[] defValues = null;
		if( defValue != null ){
			try{
				// An Error is thrown if the default cannot be coerced to PointFloat3 values.
				defValues = new ArrayPointFloat3( new Array( defValue ) ).getNativeArrayPointFloat3();
			}catch( Throwable e ){
				throw new Error( "failed to coerce the default value" );
			}
		}
		
		// Determine if the output mask comes from the hash table
		NullMask maskArrayNullMask = _dataMap.getDstNullMask();
		
		if( srcNullMask == null ){
			if( maskArrayNullMask == null ){
				// Short version 1 (no null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// A scale difference makes a BigDecimal key miss: 2.5 and 2.50 are looked up
					// separately.
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Use the default values array if not
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							// All defaulted positions share the one PointFloat3 object held in
							// defValues[0].
							dstPoint3s[ i ] = defValues[ 0 ];
						}
					}else{
						dstPoint3s[ i ] = (PointFloat3)value;
					}
				}
			}else{
				// Long version 1 (no null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Default value
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstPoint3s[ i ] = defValues[ 0 ];
						}
					}else if ( value == _null ){
						// NULL mapping
						if( dstNullMask == null )
							dstNullMask = new NullMask( dims );
							
						dstNullMask.setNull( i, true );
					}else{
						dstPoint3s[ i ] = (PointFloat3)value;
					}
				}
			}
		}else{
			// Is there a null mapping
			boolean hasNullMapping = hasNullMapping();
			
			if( maskArrayNullMask == null ){
				// Short version 2 (input null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// NULL mapping
						if( hasNullMapping ){
							// The null mapping must itself be a PointFloat3, or this cast throws
							// ClassCastException.
							dstPoint3s[ i ] = (PointFloat3)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find the value
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
								
								dstNullMask.setNull( i, true );
							}else{
								dstPoint3s[ i ] = defValues[ 0 ];
							}
						}else{
							dstPoint3s[ i ] = (PointFloat3)value;
						}
					}
				}
			}else{
				// Long version 2 (input null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// Use the null mapping
						if( hasNullMapping ){
							dstPoint3s[ i ] = (PointFloat3)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find value in hash
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
									
								dstNullMask.setNull( i, true );
							}else{
								dstPoint3s[i] = defValues[0];
							}
						}else if ( value == _null ){
							// NULL mapping
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}else{
							dstPoint3s[ i ] = (PointFloat3)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}
	
	/**
	 * Maps the values in <code>srcXXX</code> to <code>dstDates</code>
	 * using the hash table to do the mapping.  This assumes that the array is of type <code>Date</code>.
	 * @param dims	The dimensions
	 * @param srcXXX	The values to map
	 * @param srcNullMask	The optional null mask to use for getting the destination mask
	 * @param dstDates	The result values
	 * @return	The destination null mask, or <code>null</code> if no result is null. 
	 */
	public NullMask mapValues(
		Dimensions dims,
		BigDecimal[] srcXXX,
		NullMask srcNullMask,
		Date[] dstDates ){
			
		// The rules match the other BigDecimal-keyed overloads, with Date results.
		int nvals = dims.calculateProduct();
		NullMask dstNullMask = null;
			
		// Create an array of values that will be used when a value in
		// srcXXX is not found in the hash table
		Object defValue = _dataMap.getDefaultValue();
		Date[] defValues = null;
		if( defValue != null ){
			try{
				// An Error is thrown if the default cannot be coerced to Date values.
				defValues = new ArrayDate( new Array( defValue ) ).getNativeArrayDate();
			}catch( Throwable e ){
				throw new Error( "failed to coerce the default value" );
			}
		}
		
		// Determine if the output mask comes from the hash table
		NullMask maskArrayNullMask = _dataMap.getDstNullMask();
		
		if( srcNullMask == null ){
			if( maskArrayNullMask == null ){
				// Short version 1 (no null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Use the default values array if not
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							// All defaulted positions share the one Date object held in
							// defValues[0].
							dstDates[ i ] = defValues[ 0 ];
						}
					}else{
						// Table values for this overload must be Dates; anything else throws
						// ClassCastException.
						dstDates[ i ] = (Date)value;
					}
				}
			}else{
				// Long version 1 (no null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Default value
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstDates[ i ] = defValues[ 0 ];
						}
					}else if ( value == _null ){
						// NULL mapping
						if( dstNullMask == null )
							dstNullMask = new NullMask( dims );
							
						dstNullMask.setNull( i, true );
					}else{
						dstDates[ i ] = (Date)value;
					}
				}
			}
		}else{
			// Is there a null mapping
			boolean hasNullMapping = hasNullMapping();
			
			if( maskArrayNullMask == null ){
				// Short version 2 (input null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// NULL mapping
						if( hasNullMapping ){
							// The null mapping must itself be a Date, or this cast throws
							// ClassCastException.
							dstDates[ i ] = (Date)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find the value
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
								
								dstNullMask.setNull( i, true );
							}else{
								dstDates[ i ] = defValues[ 0 ];
							}
						}else{
							dstDates[ i ] = (Date)value;
						}
					}
				}
			}else{
				// Long version 2 (input null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// Use the null mapping
						if( hasNullMapping ){
							dstDates[ i ] = (Date)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find value in hash
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
									
								dstNullMask.setNull( i, true );
							}else{
								dstDates[i] = defValues[0];
							}
						}else if ( value == _null ){
							// NULL mapping
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}else{
							dstDates[ i ] = (Date)value;
						}
					}
				}
			}
		}
		
		return dstNullMask;
	}
	
	/**
	 * Maps the values in <code>srcXXX</code> to <code>dstBigDecimals</code>
	 * using the hash table to do the mapping.  This assumes that the array is of type <code>BigDecimal</code>.
	 * @param dims	The dimensions
	 * @param srcXXX	The values to map
	 * @param srcNullMask	The optional null mask to use for getting the destination mask
	 * @param dstBigDecimals	The result values
	 * @return	The destination null mask, or <code>null</code> if no result is null. 
	 */
	public NullMask mapValues(
		Dimensions dims,
		BigDecimal[] srcXXX,
		NullMask srcNullMask,
		BigDecimal[] dstBigDecimals ){
			
		// The rules match the other BigDecimal-keyed overloads, with BigDecimal results.
		int nvals = dims.calculateProduct();
		NullMask dstNullMask = null;
			
		// Create an array of values that will be used when a value in
		// srcXXX is not found in the hash table
		Object defValue = _dataMap.getDefaultValue();
		BigDecimal[] defValues = null;
		if( defValue != null ){
			try{
				// An Error is thrown if the default cannot be coerced to BigDecimal values.
				defValues = new ArrayBigDecimal( new Array( defValue ) ).getNativeArrayBigDecimal();
			}catch( Throwable e ){
				throw new Error( "failed to coerce the default value" );
			}
		}
		
		// Determine if the output mask comes from the hash table
		NullMask maskArrayNullMask = _dataMap.getDstNullMask();
		
		if( srcNullMask == null ){
			if( maskArrayNullMask == null ){
				// Short version 1 (no null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					// The key and the result are both BigDecimal, but the result always comes from
					// the table, the default or the null mapping, never from the source value
					// itself.
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Use the default values array if not
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstBigDecimals[ i ] = defValues[ 0 ];
						}
					}else{
						// Table values for this overload must be BigDecimals; anything else throws
						// ClassCastException.
						dstBigDecimals[ i ] = (BigDecimal)value;
					}
				}
			}else{
				// Long version 1 (no null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					Object value = get( srcXXX[ i ] );
					if( value == null ){
						// Default value
						if( defValues == null ){
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
							
							dstNullMask.setNull( i, true );
						}else{
							dstBigDecimals[ i ] = defValues[ 0 ];
						}
					}else if ( value == _null ){
						// NULL mapping
						if( dstNullMask == null )
							dstNullMask = new NullMask( dims );
							
						dstNullMask.setNull( i, true );
					}else{
						dstBigDecimals[ i ] = (BigDecimal)value;
					}
				}
			}
		}else{
			// Is there a null mapping
			boolean hasNullMapping = hasNullMapping();
			
			if( maskArrayNullMask == null ){
				// Short version 2 (input null mask)
				
				// No values returned from the hash are NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// NULL mapping
						if( hasNullMapping ){
							// The null mapping must itself be a BigDecimal, or this cast throws
							// ClassCastException.
							dstBigDecimals[ i ] = (BigDecimal)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find the value
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
								
								dstNullMask.setNull( i, true );
							}else{
								dstBigDecimals[ i ] = defValues[ 0 ];
							}
						}else{
							dstBigDecimals[ i ] = (BigDecimal)value;
						}
					}
				}
			}else{
				// Long version 2 (input null mask)
				
				// Some values returned from the hash may be NULL flags
				for( int i = 0; i < nvals; ++i ){
					if( srcNullMask.getNull( i ) ){
						// Use the null mapping
						if( hasNullMapping ){
							dstBigDecimals[ i ] = (BigDecimal)getNullMapping();
						}else{
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}
					}else{
						// Try to find value in hash
						Object value = get( srcXXX[ i ] );
						if( value == null ){
							// Use defValues array
							if( defValues == null ){
								if( dstNullMask == null )
									dstNullMask = new NullMask( dims );
									
								dstNullMask.setNull( i, true );
							}else{
								dstBigDecimals[i] = defValues[0];
							}
						}else if ( value == _null ){
							// NULL mapping
							if( dstNullMask == null )
								dstNullMask = new NullMask( dims );
								
							dstNullMask.setNull( i, true );
						}else{
							dstBigDecimals[ i ] = (BigDecimal)value;
						}
					}
				}
			}
		}
		
		// The mask is null when no position was marked null, including when nvals is 0.
		return dstNullMask;
	}
	
}
