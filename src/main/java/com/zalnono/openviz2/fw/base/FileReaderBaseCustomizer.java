/*
 * AWT panel that edits the filename of a FileReaderBase. setObject binds the bean and fills the
 * text field, so it must be called before any action arrives, since actionPerformed uses the bean
 * directly. Pressing Enter in the text field or picking a file with Browse passes a non-empty name
 * to the bean's setFilename and then fires a property change to registered listeners. doLayout
 * puts the label on the top row and the text field and button side by side on the second row.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.awt.AwtUtil;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class for customizer that's used for file reader SceneNodes.
 *
 */
public class FileReaderBaseCustomizer 
extends Panel 
implements Customizer, ActionListener 

{

	//****************************
	//
	// Constructor
	//
	//****************************

	public FileReaderBaseCustomizer() 
	{
		// With no layout manager, component positions come only from doLayout below.
		setLayout( null );

		_label = new Label("Filename");
		add(_label);

		_text = new TextField();
		add(_text);
		// Enter in the text field reaches actionPerformed with _text as the event source.
		_text.addActionListener(this);

		_button = new Button("Browse...");
		add(_button);
		_button.addActionListener(this);
	}


	//****************************
	//
	// Customizer methods
	//
	//****************************
	public void setObject(Object o) 
	{
		_bean = (FileReaderBase) o;
		// The wildcard is read once here and reused as the initial file in every later Browse
		// dialog.
		_wildcard = _bean.wildcard();
		_text.setText(_bean.getFilename());
	}


	//****************************
	//
	// PropertyChangeSupport methods
	//
	//****************************

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_support.removePropertyChangeListener(listener);
	}

	//****************************
	//
	// ActionListener methods
	//
	//****************************
	public void actionPerformed(ActionEvent e)
	{
		String filename = null;
		if (e.getSource() == _button) {
			filename = _buttonPressed();

		} else if (e.getSource() == _text) {
			filename = _text.getText();
		}

		// A cancelled dialog (null) or an empty name leaves the bean unchanged; the text field is
		// rewritten only after Browse, because typed text is already shown.
		if (filename != null && !filename.equals("")) {
			_bean.setFilename(filename);
			if (e.getSource() == _button) {
				_text.setText(filename);
			}
		}
		
		// notify listeners of a change
		_support.firePropertyChange("",null, null);

	}	

	//****************************
	//
	// Public methods
	//
	//****************************

	public Dimension getPreferredSize() 
	{
		final int width = 230;
		final int margin = 4;

		Dimension labelSize = _label.getPreferredSize();
		Dimension buttonSize = _button.getPreferredSize();
		Dimension textSize = _text.getPreferredSize();

		// The three margins are above, between and below the two rows. For example, with a label
		// 20 high, a button 24 and a text field 22, height is 12 + 20 + 24 = 56.
		int height = margin * 3 + labelSize.height;
		if (buttonSize.height > textSize.height) {
			height += buttonSize.height;
		} else {
			height += textSize.height;
		}

		return new Dimension(width, height);
	}


	public void doLayout() 
	{
		Dimension containerSize = getSize();
		Insets insets = getInsets();

		Dimension labelSize = _label.getPreferredSize();
		Dimension buttonSize = _button.getPreferredSize();
		Dimension textSize = _text.getPreferredSize();

		final int margin = 4;

		int x = insets.left + margin;
		int y = insets.top + margin;
		// The label is given the full container width, not reduced by insets or margins.
		int width = containerSize.width;
		int height = labelSize.height;

		_label.setBounds(x, y, width, height);
		_label.setVisible(true);

		x = containerSize.width - insets.right - margin - buttonSize.width;
		y = y + height + margin;
		width = buttonSize.width;
		height = buttonSize.height;

		_button.setBounds(x, y, width, height);
		_button.setVisible(true);

		// text field shares the button's row, to its left
		x = insets.left + margin;
		// The text field ends one margin before the button. For example, with width 230, zero
		// insets and an 80-wide button, the button sits at x 146 and the text field spans x 4 with
		// width 146 - 4 - 4 = 138.
		width = (containerSize.width - insets.right - margin - buttonSize.width) - margin - x;
		height = textSize.height;

		_text.setBounds(x, y, width, height);
		_text.setVisible(true);

   	}


	//****************************
	//
	// Private methods
	//
	//****************************

	//----------------------------
	// 		_buttonPressed
	//----------------------------
	private String _buttonPressed ()
	{	
		Frame  frame= AwtUtil.findFrameAncestor(this);
		if (frame == null) {
			System.err.println("FileCustomizer: Can't find parent for dialog");
			return null;
		}	

		FileDialog fileDialog = new FileDialog(frame, "Select File", FileDialog.LOAD);
		if (_directory != null) {
			fileDialog.setDirectory(_directory);
		}

		if (_wildcard != null) {
			fileDialog.setFile(_wildcard);
		}

		// A LOAD FileDialog is modal by default, so show() returns only after the user closes it.
		fileDialog.show();

		String filename = fileDialog.getFile();
		// getFile() returns null when the user cancels.
		if (filename == null) {
			return null;
		}

		// The directory is remembered so the next Browse opens there; it is joined to the file
		// name with no separator added.
		_directory = fileDialog.getDirectory();
		return new StringBuffer().append(_directory).append(filename).toString();
	}

	//****************************
	//
	// Private data
	//
	//****************************


	/**
	 * Last directory user visited for files.
	 */
	private String _directory;

	/**
	 * Property change support
	 */
	private PropertyChangeSupport 	_support = new PropertyChangeSupport(this);
    
	//
	// Components
	//

	private Label _label;

	private TextField _text;

	private Button _button;

	//
	// String to use for wildcard matching in filename browser dialog
	//
	protected String _wildcard;

	private FileReaderBase _bean;


} // ----- end of class -----
