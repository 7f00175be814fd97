package com.zalnono.openviz2.interim;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DTEDFile
    extends RandomAccessFile
{
    private int _tapeOffset;
    private DTEDDSI _dsi = new DTEDDSI();
    private DTEDDataRec _dataRec = new DTEDDataRec();
    
    public DTEDFile(String fileName)
    throws IOException
    {
	super(fileName, "r");
	_initTapeOffset();

	// Read in the DSI information
	if (!_readDsi())
	    throw new IOException("invalid DSI record");
    }

    public int getNumRows()
    {
	return _dsi.getLatitudeLineCount();
    }

    public int getNumColumns()
    {
	return _dsi.getLongitudeLineCount();
    }

    public double getSouthLatitude()
    {
	return _dsi.getSWLatitude();
    }

    public double getNorthLatitude()
    {
	return _dsi.getNELatitude();
    }

    public double getWestLongitude()
    {
	return _dsi.getSWLongitude();
    }

    public double getEastLongitude()
    {
	return _dsi.getNELongitude();
    }

    public short[] getEntireData()
    {
        // Read in all data regardless of offsets

        int rowCount    = getNumRows();
        int colCount    = getNumColumns();

        // Allocate space to hold all of the elevation data
        short[] elevData = new short[rowCount*colCount];

	// Determine each record's length
	int rowLength = _dataRec.calcRecordLength(rowCount);

        // Allocate data rec buffer
        byte[] rawDataRec = new byte[rowLength];

        // Set starting point
	long dataOffset = DTEDDataRec.DEFAULT_OFFSET + _tapeOffset;

	// Process each column
	for (int curColIdx = 0; curColIdx < colCount; ++curColIdx)
	{
	    // Read the data record, and extract the elevation data from it
	    try
	    {
		seek(dataOffset + (curColIdx * rowLength));
		read(rawDataRec);
	    }
	    catch(IOException io)
	    {
		System.err.println("DTEDFile.getEntireData: could not read data");
		return null;
	    }
	    
	    // Parse the raw bytes into the elevation row/column points
	    short[] colData = _dataRec.parse(rawDataRec, rowCount);
	    if (colData == null)
		return null;

	    // Add this column to the master elevation data set
	    for (int curRowIdx = 0; curRowIdx < rowCount; ++curRowIdx)
	    {
		elevData[(curRowIdx * colCount) + curColIdx] = colData[curRowIdx];
	    }    
	}

	return elevData;
    }

    private void _initTapeOffset()
    throws IOException
    {
	byte[] tbuf = new byte[3];

	// See if the tape header rec is present
	seek(0);
	read(tbuf);
	if (new String(tbuf).equals("HDR"))
	    _tapeOffset = 80;
	else
	    _tapeOffset = 0;
    }

    private boolean _readDsi()
    throws IOException
    {
	byte[] dsiBuf = new byte[DTEDDSI.RECORD_LENGTH];

	// Load DSI information
	seek(DTEDDSI.DEFAULT_OFFSET + _tapeOffset);
	read(dsiBuf);
	boolean isValid = _dsi.parse(dsiBuf);
	
	return isValid;
    }
    
}
