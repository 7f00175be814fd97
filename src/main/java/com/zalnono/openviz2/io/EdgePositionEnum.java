package com.zalnono.openviz2.io;

import java.beans.PropertyEditorManager;

/**
* Identifies the position of an edge in relation to its sibling edges. 
*/

public class EdgePositionEnum
	extends com.zalnono.openviz2.fw.util.Enum
{
/*
** Member data
*/

/** First child edge */

public static final EdgePositionEnum FIRST;

/** Last child edge */

public static final EdgePositionEnum LAST;

/** Previous sibling of reference edge */

public static final EdgePositionEnum BEFORE;

/** Next sibling of reference edge */

public static final EdgePositionEnum AFTER;

/*
** Static initializer
*/

static
{
	// Registration runs once, when the class is first initialized.
	PropertyEditorManager.registerEditor (EdgePositionEnum.class, com.zalnono.openviz2.fw.editor.EnumEditor.class);
	FIRST = new EdgePositionEnum ("FIRST");
	LAST = new EdgePositionEnum ("LAST");
	BEFORE = new EdgePositionEnum ("BEFORE");
	AFTER = new EdgePositionEnum ("AFTER");
}

/*
** Constructors
*/

private EdgePositionEnum (String name)
{
	// The constructor is private, so the four constants above are the only instances.
	super (name);
}


} // EdgePositionEnum
