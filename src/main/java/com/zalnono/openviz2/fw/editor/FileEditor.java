package com.zalnono.openviz2.fw.editor;

import com.zalnono.openviz2.fw.awt.AwtUtil;

import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * Property editor for fields of type <code>String</code>.
 * <p>
 * An editor can be associated with a property in three ways: by using the 
 * {@link BeanDescriptor}, {@link BeanInfo}, and 
 * {@link PropertyEditorManager} classes. The overall order in which
 * these different methods are consulted is described in 
 * the JavaBeans(tm) Specification.
 *
 */
public class FileEditor extends Panel implements ActionListener, PropertyEditor {
    //------------------------------------------------------------------------
    //  Public Methods
    //------------------------------------------------------------------------
    /**
     * Return the property value is a <code>String</code>.
     */
    public Object getValue() {
	return _filename;
    }

    /**
     * Set the property value is a <code>String</code>.
     */
    public void setValue(Object value) {
	_filename = (String) value;
    }

    /**
     * Indicates that we support "paint" mode to represent the 
     * property within a GUI.
     * @return  True if the class will honor the paintValue method.
     */
    public boolean isPaintable() {
	return true;
    }

    /**
     * Paint a representation of the value into a given area
     * of screen real estate.  
     * 
     * @param	g       Graphics object to paint into.
     * @param	bounds  Rectangle within graphics object into which we should paint.
     */
    public void paintValue(Graphics g, Rectangle bounds) {
	// Width and height shrink by 3 so the right and bottom edges of the border fall inside the
	// bounds.
	g.drawRect(bounds.x, bounds.y, bounds.width-3, bounds.height-3);
	FontMetrics fm = g.getFontMetrics();
	final int XOFF = 5;
	// Centers the text vertically by the font ascent, e.g. height 20 and ascent 12 give YOFF 4 and
	// a baseline at 16.
	final int YOFF = (bounds.height - fm.getAscent()) / 2;
	String s;
	if ((_filename == null) || (_filename.length() < 1)) {
	    s = "(unset)";
	}
	else {
	    s = _filename;
	}
	// Fits the text into the width inside the border less XOFF on each side, using "... " as the
	// clip marker.
	s = AwtUtil.clipStringFromLeft(s, fm, bounds.width-3-(2*XOFF), "... ");
	g.drawString(s, bounds.x + XOFF, bounds.y + (int) bounds.height - YOFF);
    }

    /**
     * The string needed to initialize this field, when it is
     * generating for Java code.
     *
     * @return	The java code.
     */
    public String getJavaInitializationString() {
	// A null file name yields the quoted text "null".
	return "\"" + _filename + "\"";
    }

    /**
     * Return a textual representation for this <code>String</code>.
     */
    public String getAsText() {
	return _filename;
    }

    /**
     * Set the property from textual representation.
     *
     * @param	s	Textual representation of the property value
     *			
     *
     * @exception	IllegalArgumentException Unrecognized argument.
     */
    public void setAsText(String s) throws IllegalArgumentException {
	_filename = s;
    }

    /**
     * Return a list of the tags associated with enumerated values.
     * This list is used by PropertySheet to create a combo box
     * containing all the possible values.
     *
     * @return	Enumerated values.
     */
    public String[] getTags() {
	return null;
    }

    /**
     * if the java bean supports property-editing using a custom
     * component. Overrides <code>PropertyEditor.getCustomEditor</code>.
     */
    public Component getCustomEditor() {
	// The panel itself, holding the file button, is the custom editor component.
	return this;
    }

    /**
     * PropertySheet calls this to ask whether this editor can paint
     * itself, or whether PropertySheet must supply the editing capability.
     *
     * @return	True if this editor supports its own custom editor component.
     */
    public boolean supportsCustomEditor() {
	return true;
    }
    //------------------------------------------------------------------------
    //  Listeners
    //------------------------------------------------------------------------
    //  PropertyChange handling
    public void addPropertyChangeListener(PropertyChangeListener l) {
	support.addPropertyChangeListener(l);
    }
    public  void removePropertyChangeListener(PropertyChangeListener l) {
	support.removePropertyChangeListener(l);
    }

    /**
     * Construct a default editor panel.
     */
    public FileEditor() {
	// The editor listens to its own button, so clicks arrive in actionPerformed.
	_button = new Button("Select file...");
	add(_button);
	_button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
	// Only the file button is listened to; any other source is ignored.
	if (e.getSource() != _button) return;	// not expected...

	// FileDialog needs an owning Frame; without one no dialog is shown and the value stays
	// unchanged.
	Frame f = AwtUtil.findFrameAncestor(this);
	if (f == null) {
	    System.err.println("FileEditor.actionPerformed: " +
		"Can't find parent for dialog");
	    return;
	}
	FileDialog d = new FileDialog(f, "Select File", FileDialog.LOAD);
	// Reopens in the last browsed directory; _wildcard, when set, is the initial file name.
	if (_directory != null)
	    d.setDirectory(_directory);
	if (_wildcard != null)
	    d.setFile(_wildcard);
	// FileDialog is modal, so show() returns only after the user closes it and getFile can be read
	// next.
	d.show();
	String filename = d.getFile();
	// A null file means the dialog was cancelled; value and directory both stay as they were.
	if (filename == null) return;
	_directory = d.getDirectory();
	_filename = _directory + filename;
	// Fires with an empty property name and null old and new values, so listeners must call
	// getValue for the chosen file.
	support.firePropertyChange("", null, null);
    }

    //------------------------------------------------------------------------
    //  Protected
    //------------------------------------------------------------------------
    /** The value we are editing. */
    private String _filename;

    /** The file selection button. */
    private Button _button;

    /** The last directory browsed. */
    private String _directory;

    /** The Java bean property change handling helper class. */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    /** A wildcard string for file selection. */
    protected String _wildcard;
}
