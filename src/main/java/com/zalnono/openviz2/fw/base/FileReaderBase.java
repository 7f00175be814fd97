package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Base class for file reader SceneNodes.
 *
 */
public abstract class FileReaderBase 
	extends com.zalnono.openviz2.fw.base.ComponentSceneNode 
	implements ISimpleDispatched {


	/**
	 * Constructor
	 */
	public FileReaderBase(String name) {
		super(name);

        AttributeList attrs = getAttributeList();
		// Starts with an empty filename, so simpleUpdate reads nothing until a name is set.
		_filename = new AttributeString("filename", "");
		attrs.addAttribute(_filename);

		_outputField = new FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		// Updates go through SimpleDispatcher, which calls simpleUpdate on this object.
		_setDispatcher(new SimpleDispatcher(this));
	}


	//****************************
	//
	// Properties
	//
	//****************************

    /**
     * Get name of file to read.
     */
	public final String getFilename() 
	{
		return _filename.getValue();
	}

    /**
     * Set name of file to read.
     */
	public void setFilename(String filename) 
	{
		String curName = getFilename();
		// Setting the same name does not trigger an update; a null current value would throw here.
		if (curName.equals(filename)) {
			return;
		}

		_filename.setValue(filename);

		sendUpdateNeeded();
	}

    /**
     * Get information about output field
     */
	public final IFieldSource getOutputField()
	{
		return _outputField;
	}
	
	
	//****************************
	//
	// Update methods.
	//
	//****************************

	/**
	 * simpleUpdate method.
	 */	
	public void simpleUpdate() 
	{	
		// Clear the output field before reading.
		_outputField.setField(null);

		// The field is cleared first, so a blank name or a failed read leaves the output null
		// rather than stale.
		String fileName = getFilename();
		if (fileName != null) {
			fileName = fileName.trim();
			// A name made only of whitespace is treated as no file.
			if (fileName.length() > 0) {
				_outputField.setField(_readFile(fileName));
			}
		}
	}

	/**
	 * This function returns what string is to be used as the
	 * wildcard value for the file browser dialog.  It is used
	 * by the cutomizer to limit the list of files
	 */
	public String wildcard() 
	{
		// Null means no wildcard, so the customizer applies no file filter.
		return null;
	}



	// **** PROTECTED METHODS 


	protected abstract IField _readFile(String filename);


	//****************************
	//
	// Data
	//
	//****************************

    /**
     * Name of file to read.
     */
	protected AttributeString _filename;

	/**
	 * Output field source.
	 */
	protected FieldSource _outputField;


} // ----- end of class -----
