/*
 * Reads the DSI header of a DTED elevation file from a byte buffer. parse checks the buffer's
 * length and the "DSI" prefix, then converts fixed-position text fields into signed decimal-degree
 * corners and grid line counts. The getters return whatever the last parse stored, or zero before
 * any parse.
 */
package com.zalnono.openviz2.interim;

public class DTEDDSI
{
    public static final int DEFAULT_OFFSET = 80;  // file offset of the DSI header
    public static final int RECORD_LENGTH = 648;  // length of a DSI header

    /**
     * All six values stay at zero until parse reaches them. A rejected buffer changes none of
     * them.
     */
    private int _latitudeLineCount = 0;
    private int _longitudeLineCount = 0;
    private double _swLatitude = 0.0;
    private double _swLongitude = 0.0;
    private double _neLatitude = 0.0;
    private double _neLongitude = 0.0;

    // Parses the DSI data in the specified byte array, retrieving the dimensions and SW/NE lat/long values as the data.
    public boolean parse(byte[] fromData)
    {
	// The bytes are decoded with the platform default charset, and the length check then counts
	// characters, not bytes.
	String tmpStr = new String(fromData);

	// Verify header length
	if (tmpStr.length() != RECORD_LENGTH)
	{
	    System.err.println("DTEDDSI.parse: DSI header length is incorrect");
	    return false;
	}
	
	// Verify DSI recognition sentinel
	if (!tmpStr.substring(0,3).equals("DSI"))
	{
	    System.err.println("DTEDDSI.parse: Missing DSI recognition sentinel");
	    return false;
	}

	// Retrieve SW latitude
	String latStr = tmpStr.substring(204, 211);
	// The latitude field is DDMMSS followed by a hemisphere letter. For example, "352130N" gives
	// 35 + 21/60 + 30/3600 = 35.358333. Non-digit text makes Integer.parseInt throw, and parse
	// does not catch that.
	double latDeg = Integer.parseInt(latStr.substring(0,2));
	double latMin = Integer.parseInt(latStr.substring(2,4));
	double latSec = Integer.parseInt(latStr.substring(4,6));
	char   hemi = latStr.charAt(6);
	_swLatitude = latDeg + (latMin / 60.0) + (latSec / 3600.0);
	if ((hemi == 's') || (hemi == 'S'))
	    _swLatitude = -_swLatitude;

	// Retrieve SW longitude
	String lonStr = tmpStr.substring(211, 219);
	// The longitude field has three degree digits, DDDMMSS, plus a meridian letter. For example,
	// "1173000W" gives 117.5, which is negated to -117.5.
	double lonDeg = Integer.parseInt(lonStr.substring(0,3));
	double lonMin = Integer.parseInt(lonStr.substring(3,5));
	double lonSec = Integer.parseInt(lonStr.substring(5,7));
	char   mer = lonStr.charAt(7);
	_swLongitude = lonDeg + (lonMin / 60.0) + (lonSec / 3600.0);
	if ((mer == 'w') || (mer == 'W'))
	    _swLongitude = -_swLongitude;

	// Retrieve NE latitude
	latStr = tmpStr.substring(234, 241);
	latDeg = Integer.parseInt(latStr.substring(0,2));
	latMin = Integer.parseInt(latStr.substring(2,4));
	latSec = Integer.parseInt(latStr.substring(4,6));
	hemi = latStr.charAt(6);
	_neLatitude = latDeg + (latMin / 60.0) + (latSec / 3600.0);
	if ((hemi == 's') || (hemi == 'S'))
	    _neLatitude = -_neLatitude;

	// Retrieve NE longitude
	lonStr = tmpStr.substring(241, 249);
	lonDeg = Integer.parseInt(lonStr.substring(0,3));
	lonMin = Integer.parseInt(lonStr.substring(3,5));
	lonSec = Integer.parseInt(lonStr.substring(5,7));
	mer = lonStr.charAt(7);
	_neLongitude = lonDeg + (lonMin / 60.0) + (lonSec / 3600.0);
	if ((mer == 'w') || (mer == 'W'))
	    _neLongitude = -_neLongitude;

	// Retrieve grid row and column count
	_latitudeLineCount = Integer.parseInt(tmpStr.substring(281, 285));
	// Both counts are four-digit fields. An exception on either one leaves the corner values
	// already updated.
	_longitudeLineCount = Integer.parseInt(tmpStr.substring(285, 289));
	
	return true;
    }
    
    public int getLatitudeLineCount()
    {
	return _latitudeLineCount;	
    }
    
    public int getLongitudeLineCount()
    {
	return _longitudeLineCount;
    }
    
    public double getSWLatitude()
    {
	return _swLatitude;	
    }
    
    public double getSWLongitude()
    {
	return _swLongitude;	
    }
    
    public double getNELatitude()
    {
	return _neLatitude;	
    }
    
    public double getNELongitude()
    {
	return _neLongitude;	
    }
    
}
