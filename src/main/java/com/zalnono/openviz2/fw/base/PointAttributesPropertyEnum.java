package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/**
 * An enumerator indicating which of the <code>setPoint</code> or <code>getPoint</code>
 * method to be used in the resetProperty method.
 * The enum values are:
 * <dl>
 * <dt>ALL</dt><dd>Resets all point properties</dd>
 * <dt>POINT_SIZE</dt><dd>Resets pointSize values</dd>
 * <dt>POINT_COLOR</dt><dd>Resets point color</dd>
 * <dt>EXCLUDE_POINTS_FROM_IMAGE_MAP</dt><dd>Resets EXCLUDE_POINTS_FROM_IMAGE_MAP values</dd>
 * </dl>
 */

public class PointAttributesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
	static {
		// Registering the editor in the static block makes it available as soon as the class
		// loads, before any constant is used.
		PropertyEditorManager.registerEditor(
			PointAttributesPropertyEnum.class,
			EnumEditor.class
		);
	}

	/**
	 * ALL must stay outside the POINT_SIZE to EXCLUDE_POINTS_FROM_IMAGE_MAP range, and that range
	 * must stay contiguous.
	 */
	public static final PointAttributesPropertyEnum ALL = new PointAttributesPropertyEnum("ALL",1);
	public static final PointAttributesPropertyEnum POINT_SIZE = new PointAttributesPropertyEnum("POINT_SIZE",2);
	public static final PointAttributesPropertyEnum POINT_COLOR = new PointAttributesPropertyEnum("POINT_COLOR",3);
	/**
	 * A new property needs a value that extends the range by one and a matching name in
	 * PointAttributes.
	 */
	public static final PointAttributesPropertyEnum EXCLUDE_POINTS_FROM_IMAGE_MAP = new PointAttributesPropertyEnum("EXCLUDE_POINTS_FROM_IMAGE_MAP",4);

	private PointAttributesPropertyEnum(String name, int value) {
		super(name, value);
	}
}
