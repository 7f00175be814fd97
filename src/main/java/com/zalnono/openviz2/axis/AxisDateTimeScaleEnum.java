/*
 * Defines a closed set of date/time scale pattern constants as instances of the project's own Enum
 * base class. The constructor is private, so the public static final fields are the only
 * instances. When the class is initialized, the static block first registers the shared EnumEditor
 * for this class with java.beans.PropertyEditorManager. The constant fields are created after
 * that, because static initializers run in the order they appear in the source. Both classes are
 * loaded by name through classForName.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 * The AxisDateTimeScaleEnum class defines the patterns used in
 * date time scales for labelling.
 */
public class AxisDateTimeScaleEnum extends Enum
{
	// static initializers
	static Class axisDateTimeScaleEnumClass;
	/**
	 * Caches the loaded editor class; in the shown code it is assigned only in the static block
	 * below.
	 */
	static Class enumEditorClass;

	/**
	 * Runs once when the class is initialized, before any constant below is built. A
	 * NoClassDefFoundError from classForName is an Error, so it propagates unwrapped and leaves
	 * the class unusable.
	 */
	static
	{
		// Both cache fields are still null here on the single run of class initialization, so each
		// class is looked up exactly once and then stored.
		PropertyEditorManager.registerEditor((axisDateTimeScaleEnumClass == null ? (axisDateTimeScaleEnumClass = classForName("com.zalnono.openviz2.axis.AxisDateTimeScaleEnum")) : axisDateTimeScaleEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** CCYYMMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYMMDDhhmmss = new AxisDateTimeScaleEnum("CCYYMMDDhhmmss");
	/** CCYYQq MMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqMMDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqMMDDhhmmss");
	/** CCYYDDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYDDDhhmmss = new AxisDateTimeScaleEnum("CCYYDDDhhmmss");
	/** CCYYWwwDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYWwwDhhmmss = new AxisDateTimeScaleEnum("CCYYWwwDhhmmss");
	/** CCYYQqMMWwwDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqMMWwwDhhmmss = new AxisDateTimeScaleEnum("CCYYQqMMWwwDhhmmss");
	/** CCYYQqWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqWwwDDhhmmss");
	/** CCYYQqMMWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqMMWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqMMWwwDDhhmmss");
	/** CCYYXMMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYXMMDDhhmmss = new AxisDateTimeScaleEnum("CCYYXMMDDhhmmss");
	/** CCYYM28MMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYM28MMDDhhmmss = new AxisDateTimeScaleEnum("CCYYM28MMDDhhmmss");
	/** CCYYM30MMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYM30MMDDhhmmss = new AxisDateTimeScaleEnum("CCYYM30MMDDhhmmss");
	/** CCYYMMFFDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYMMFFDDhhmmss = new AxisDateTimeScaleEnum("CCYYMMFFDDhhmmss");
	/** CCYYXQqMMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYXQqMMDDhhmmss = new AxisDateTimeScaleEnum("CCYYXQqMMDDhhmmss");
	/** CCYYQqM28MMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqM28MMDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqM28MMDDhhmmss");
	/** CCYYQqM30MMDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqM30MMDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqM30MMDDhhmmss");
	/** CCYYQqMMFFDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqMMFFDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqMMFFDDhhmmss");
	/** CCYYXQqWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYXQqWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYXQqWwwDDhhmmss");
	/** CCYYQqFFWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqFFWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqFFWwwDDhhmmss");
	/** CCYYQqM28WwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqM28WwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqM28WwwDDhhmmss");
	/** CCYYQqM30WwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqM30WwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqM30WwwDDhhmmss");
	/** CCYYXQqMMWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYXQqMMWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYXQqMMWwwDDhhmmss");
	/** CCYYQqM28MMWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqM28MMWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqM28MMWwwDDhhmmss");
	/** CCYYQqM30MMWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqM30MMWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqM30MMWwwDDhhmmss");
	/** CCYYQqMMFFWwwDDhhmmss */
	public static final AxisDateTimeScaleEnum		CCYYQqMMFFWwwDDhhmmss = new AxisDateTimeScaleEnum("CCYYQqMMFFWwwDDhhmmss");

	//	Private methods........................................................

	private AxisDateTimeScaleEnum(String name)
	{
		// Hands the name to the base Enum constructor; every constant passes a string identical to
		// its own field name.
		super(name);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked Error, so the call can sit inside
	 * a static initializer expression that cannot throw checked exceptions.
	 */
	static Class classForName(String className)
	{
		try 
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Only the message is carried over; the ClassNotFoundException itself is not attached
			// as the cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
