package com.zalnono.openviz2.fw.editor;

import java.beans.PropertyEditorSupport;
import java.util.Enumeration;

/**
 * Property editor for fields of type <code>Enum</code>.
 * <p>
 * An editor can be associated with a property in three ways: by using the 
 * {@link BeanDescriptor}, {@link BeanInfo}, and 
 * {@link PropertyEditorManager} classes. The overall order in which
 * these different methods are consulted is described in 
 * the JavaBeans(tm) Specification.
 *
 * @see Enum
 */
public class EnumEditor extends PropertyEditorSupport {
    //------------------------------------------------------------------------
    //  Public Methods
    //------------------------------------------------------------------------
    /**
     * Return the property value as an <code>Enum</code>.
     */
    public Object getValue() {
	return _value;
    }

    /**
     * Set the property value as an <code>Enum</code>.
     */
    public void setValue(Object v) {
	_value = (com.zalnono.openviz2.fw.util.Enum) v;
    }

    /**
     * Return a textual representation for this <code>Enum</code>.
     */
    public String getAsText() {
	// Requires a value to have been set; _value is null until setValue or setAsText succeeds.
	return _value.toString();
    }

    /**
     * Set the property from textual representation.
     *
     * @param	tag	Textual representation of the property value, which may
     *			be the <code>Enum</code> tag.
     *
     * @exception	IllegalArgumentException Unrecognized argument.
     */
    public void setAsText(String tag) {
	// Matching goes through the current value, so setValue must have been called first; an
	// unmatched tag leaves the value unchanged and throws.
	com.zalnono.openviz2.fw.util.Enum e = _value.matchTag(tag);
	if (e != null) {
	    _value = e;
	    firePropertyChange();
	    return;
	}
	throw new IllegalArgumentException(tag);
    }

    /**
     * Return a list of the tags associated with enumerated values.
     * This list is used by PropertySheet to create a combo box
     * containing all the possible values.
     *
     * @return	Enumerated values.
     */
    public String[] getTags() {
	int n = _value.getSize();
	// A null result tells the property sheet the property has no fixed list of tags.
	if (n < 1) return null;
	String[] tags = new String[n];
	int i = 0;
	// Fills in enumeration order; assumes elements() yields exactly getSize() entries.
	for (Enumeration e = _value.elements(); e.hasMoreElements(); )
	    tags[i++] = ((com.zalnono.openviz2.fw.util.Enum) e.nextElement()).toString();
	return tags;
    }

    /**
     * The string needed to initialize this field, when it is
     * generating for Java code.
     *
     * @return	The java code.
     */
    public String getJavaInitializationString() {
	String init;
	if (_value == null) {
	    init = "null";
	}
	else {
	    // Emits a static member reference of the form fully.qualified.ClassName.TAG.
	    init = _value.getClass().getName() + '.' + _value.toString();
	}
	return init;
    }

    //------------------------------------------------------------------------
    //  Private
    //------------------------------------------------------------------------
    /** The value we are editing. */
    private com.zalnono.openviz2.fw.util.Enum _value;
}
