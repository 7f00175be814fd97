package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.editor.EnumEditor;

import java.beans.PropertyEditorManager;

/**
 * Represents the possible types of a mesh.
 * <P>
 * <B>Category:</B> Field
 *
 * @avs.enum com/zalnono/openviz2/fw/field/MeshTypeEnum
 */
public class MeshTypeEnum extends com.zalnono.openviz2.fw.util.Enum {
	// Registers the property editor for this enum type.
	static {
		// Registration runs once when the class loads, before any constant is used through a
		// property editor.
		PropertyEditorManager.registerEditor(MeshTypeEnum.class, EnumEditor.class );
	}	
	/**
	 * The private constructor limits instances to the constants below, so identity comparison with
	 * == is reliable.
	 */
	private MeshTypeEnum(String name) {
    	super(name);
	}
	
	/**
	 * A randomly connected mesh type.
	 */
	public static final MeshTypeEnum UNSTRUCTURED =
		new MeshTypeEnum("UNSTRUCTURED");
	/**
	 * A curvilinear (warped grid) mesh.
	 */
	public static final MeshTypeEnum CURVILINEAR =
		new MeshTypeEnum("CURVILINEAR");
	/**
	 * A rectilinear grid mesh.
	 */
	public static final MeshTypeEnum RECTILINEAR =
		new MeshTypeEnum("RECTILINEAR");
	/**
	 * A uniform grid mesh.
	 */
	public static final MeshTypeEnum UNIFORM =
		new MeshTypeEnum("UNIFORM");
	/**
	 * A network of line segments.
	 */
	public static final MeshTypeEnum NETWORK =
		new MeshTypeEnum("NETWORK");
	/**
	 * A tree structure of connected line segments.
	 */
	public static final MeshTypeEnum TREE =
		new MeshTypeEnum("TREE");
}
