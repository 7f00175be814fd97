package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.util.Enum;
import java.beans.PropertyEditorManager;

/**
 *	The AxisElementEndsEnum defines which of the end labels for each multipart
 *  should be suppressed.
 */
public class AxisElementEndsEnum extends Enum
{
	// static initializers
	static Class axisElementEndsEnumClass;
	/**
	 * This holds the cached editor class, resolved once in the static block.
	 */
	static Class enumEditorClass;

	/**
	 * This registers EnumEditor for AxisElementEndsEnum so bean tools can edit it. A failure to
	 * load either class aborts class initialisation.
	 */
	static
	{
		PropertyEditorManager.registerEditor((axisElementEndsEnumClass == null ? (axisElementEndsEnumClass = classForName("com.zalnono.openviz2.axis.AxisElementEndsEnum")) : axisElementEndsEnumClass), (enumEditorClass == null ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass));
	}

	/** This setting does not suppress anything */
	public static final AxisElementEndsEnum	SUPPRESS_NONE = new AxisElementEndsEnum("SUPPRESS_NONE");
	/** This setting suppresses the first label in a multipart */
	public static final AxisElementEndsEnum	SUPPRESS_FIRST = new AxisElementEndsEnum("SUPPRESS_FIRST");
	/** This setting suppresses the last label in a multipart */
	public static final AxisElementEndsEnum	SUPPRESS_LAST = new AxisElementEndsEnum("SUPPRESS_LAST");
	/** This setting suppresses both the first and last labels in a multipart */
	public static final AxisElementEndsEnum	SUPPRESS_ENDS = new AxisElementEndsEnum("SUPPRESS_ENDS");

	//	Private methods........................................................

	private AxisElementEndsEnum(String name)
	{
		// The constructor is private, so the four suppression constants are the only instances.
		super(name);
	}
	
	/**
	 * This rethrows ClassNotFoundException as NoClassDefFoundError, because a static initialiser
	 * cannot throw checked exceptions.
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
