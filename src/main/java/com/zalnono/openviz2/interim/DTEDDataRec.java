package com.zalnono.openviz2.interim;

public class DTEDDataRec
{
    public static final int DEFAULT_OFFSET = 3428;

    // Calculates the record length for a data record containing the specified number of values.
    public int calcRecordLength(int valueCount)
    {
	// The record has an 8-byte header, 2 bytes per value and a 4-byte trailer. Example: 1201
	// values give 8 + 2402 + 4 = 2414 bytes.
	return 8 + (2 * valueCount) + 4;
    }

    // Parses the data record in the specified byte array, retrieving the elevation data points as a short array.
    public short[] parse(byte[] dataRec, int valueCount)
    {
	// A record must start with byte 0xAA. Otherwise null is returned and nothing is decoded.
	if (dataRec[0] != (byte)0xAA)
	{
	    System.err.println("DTEDDataRec.parse:Missing data record recognition sentinel");
	    return null;
	}
	
	short[] elevData = new short[valueCount];

	// Retrieve the elevation data values
	int position = 8;
	for (int curIdx = 0; curIdx < valueCount; ++curIdx)
	{
	    int value = _combineBytes(dataRec[position], dataRec[position+1]);
	    // The magnitude is at most 15 bits, so this cast never changes the value.
	    short contourValue = (short)value;
	    elevData[curIdx] = contourValue;
	    position += 2;
	}
	
	return elevData;
    }

    /**
     * The value is in sign-magnitude form, not two's complement. Example: bytes 0x80 0x05 give -5,
     * and 0x01 0x00 give 256.
     */
    private static int _combineBytes(byte a, byte b)
    {
        // Note: Here, we are combining the values in the high byte (a) with those in the lower byte (b).
        //       The sign bit is taken from a.  We are extracting the sign bit first, then performing the
        //       bitwise logic sans sign, and finally adjust the sign on the result, if indicated.

	// get the original sign bit
	boolean negative = ((a & 0x80) != 0);

        // reassemble value sans sign
        int result = ((a & 0x7f) << 8) | ((b & 0x80) | (b & 0x7f));

	// make negative
        if (negative)
	    result = -result;

	return result;
    }

}
