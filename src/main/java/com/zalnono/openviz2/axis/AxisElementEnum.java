package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * The AxisElementEnum class specifies an element on an axis or combination of
 * elements on an axis.
 */
public class AxisElementEnum extends Enum
{
	// static initializers
	static Class axisElementEnumClass;
	/**
	 * This holds the cached editor class, set once during static initialisation.
	 */
	static Class enumEditorClass;

	/**
	 * This registers EnumEditor for AxisElementEnum with PropertyEditorManager. The registration
	 * happens before the constants below are created, since static members initialise in source
	 * order.
	 */
	static
	{
		PropertyEditorManager.registerEditor((axisElementEnumClass == null ? (axisElementEnumClass = classForName("com.zalnono.openviz2.axis.AxisElementEnum")) : axisElementEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** This is an axle element, which is actually a collection of three elements: the main axle line, the start point, and the continuation of the start point (for hybrid axes) */
	public static final AxisElementEnum		AXLE = new AxisElementEnum("AXLE");
	/** This is a major tick mark element, which is actually a collection of two elements: the major tick mark line, the decade margin mark */
	public static final AxisElementEnum		MAJOR_TICK_MARK = new AxisElementEnum("MAJOR_TICK_MARK");
	/** This is a minor tick mark element, which is actually a collection of two elements: the minor tick mark line, the decade margin mark */
	public static final AxisElementEnum		MINOR_TICK_MARK = new AxisElementEnum("MINOR_TICK_MARK");
	/** This is a label element, which is actually a collection of three elements: the major tick label, the multipart label separator, and the decade exponent mark */
	public static final AxisElementEnum		LABEL = new AxisElementEnum("LABEL");
	/** This is a unit element, which is actually a collection of three elements: the unit start label, the unit end label, and the unit name */
	public static final AxisElementEnum		UNIT = new AxisElementEnum("UNIT");
	/** This is a text element, which is actually a collection of three elements: the text start label, the text end label, and the text itself */
	public static final AxisElementEnum		TEXT = new AxisElementEnum("TEXT");
	/** This is a major tick line element */
	public static final AxisElementEnum		MAJOR_TICK_LINE = new AxisElementEnum("MAJOR_TICK_LINE");
	/** This is a minor tick line element */
	public static final AxisElementEnum		MINOR_TICK_LINE = new AxisElementEnum("MINOR_TICK_LINE");
	/** This is a master label element */
	public static final AxisElementEnum		MASTER_LABEL = new AxisElementEnum("MASTER_LABEL");
	/** This is a unit name element */
	public static final AxisElementEnum		UNIT_NAME = new AxisElementEnum("UNIT_NAME");
	/** This is a label bounding box element */
	public static final AxisElementEnum		LABEL_BOUNDING_BOX = new AxisElementEnum("LABEL_BOUNDING_BOX");
	/** This is a label extent box element */
	public static final AxisElementEnum		LABEL_EXTENT_BOX = new AxisElementEnum("LABEL_EXTENT_BOX");
	/** This is a unit extent box element */
	public static final AxisElementEnum		UNIT_EXTENT_BOX = new AxisElementEnum("UNIT_EXTENT_BOX");
	/** This is a text extent box element */
	public static final AxisElementEnum		TEXT_EXTENT_BOX = new AxisElementEnum("TEXT_EXTENT_BOX");

	//	Private methods........................................................

	private AxisElementEnum(String name)
	{
		// The constructor is private, so no instances exist beyond the fourteen constants. Each
		// one passes its own field name as its name.
		super(name);
	}
	
	/**
	 * This converts the checked ClassNotFoundException into NoClassDefFoundError so the static
	 * block can call it. As a result, a missing editor class makes every use of this enum fail.
	 */
	static Class classForName(String className)
	{
		try 
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
