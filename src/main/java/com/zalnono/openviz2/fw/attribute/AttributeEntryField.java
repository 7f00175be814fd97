package com.zalnono.openviz2.fw.attribute;

/**
 * A standard attribute entry superclass whose attributes have
 * a type name of 'Field'.
 *
 */
public class AttributeEntryField extends AttributeEntry
{
	/**
	 * Creates an attribute entry with the specified name
	 * and a type name of 'Field'.
	 * 
	 * @param name name of the attribute
	 */
	public AttributeEntryField( String name )
	{
		// Subclasses supply only the name; the type name is fixed to "Field" for every one of
		// them.
		super( name, "Field" );
	}
}
