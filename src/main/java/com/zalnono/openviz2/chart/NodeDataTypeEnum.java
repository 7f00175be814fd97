/*
 * Defines the fixed set of node data types that a chart node can carry. Each value is built once
 * through the private constructor, and loading the class registers the framework enum editor for
 * the type.
 */
package com.zalnono.openviz2.chart;

import java.beans.PropertyEditorManager;

/***
  NodeDataTypeEnum
  Types of data that can exist on a chart node
 ***/
public class NodeDataTypeEnum extends com.zalnono.openviz2.fw.util.Enum 
{
	public static final NodeDataTypeEnum NONE             = new NodeDataTypeEnum("NONE");
	public static final NodeDataTypeEnum COLOR            = new NodeDataTypeEnum("COLOR");
	public static final NodeDataTypeEnum SCALE            = new NodeDataTypeEnum("SCALE");
	public static final NodeDataTypeEnum COLOR_SCALE      = new NodeDataTypeEnum("COLOR_SCALE");
	public static final NodeDataTypeEnum COLOR_SCALE_ORIENTATION
		= new NodeDataTypeEnum("COLOR_SCALE_ORIENTATION");
	public static final NodeDataTypeEnum COLOR_ZSCALE     = new NodeDataTypeEnum("COLOR_ZSCALE");
	
	static Class nodeDataTypeEnumClass = (com.zalnono.openviz2.chart.NodeDataTypeEnum.class);
	static Class enumEditorClass = (com.zalnono.openviz2.fw.editor.EnumEditor.class);
	
	static {
		// Runs when the class is initialized, after the constants above exist, so property sheets
		// edit fields of this type with EnumEditor.
		PropertyEditorManager.registerEditor(nodeDataTypeEnumClass, enumEditorClass);
	}

	/**
	 * Private, so no code outside this class can create further values.
	 */
	private NodeDataTypeEnum(String name)
	{
		super(name);
	}
}
