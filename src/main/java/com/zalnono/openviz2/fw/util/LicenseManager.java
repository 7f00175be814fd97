package com.zalnono.openviz2.fw.util;

import java.applet.Applet;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/** The LicenseManager class provides utility methods to validate
	OpenViz licenses. */
public final class LicenseManager
{
	/**
	 * Each table lists 8 positions within the 16 key characters left after dashes are removed, so
	 * every entry must stay within 0..15. _validateKey reads only the first n entries, where n is
	 * the count digit.
	 */
	private static final int[] _OPENVIZ_APP_INDICES = new int[]{ 11, 4, 9, 7, 0, 5, 14, 10 };
	private static final int[] _OPENVIZ_WEB_INDICES = new int[]{ 3, 15, 1, 6, 2, 11, 12, 8 };
	private static final int[] _OPENVIZ_INST_INDICES = new int[]{ 2, 9, 10, 5, 14, 7, 1, 8 };

	/**
	 * Argument order is product name, product ID, seat class, seat method, seat ID, expected seat
	 * value, then app, web and install key info. The name must be 8 characters because
	 * validateLicenseKey cuts an 8-character prefix. The ID must be 4 characters because
	 * _validateLine compares the first 4 characters of a line.
	 */
	private static final LicenseInfo _OPENVIZ_LICENSE_INFO =
		new LicenseInfo("srwc4r18",
			"j79s",
			"com.zalnono.openviz2.fw.developer.DeveloperUtil",
			"initDeveloper",
			-942078304,
			-903214992,
			new LicenseKeyInfo( 8, _OPENVIZ_APP_INDICES, 0x07f ),
			new LicenseKeyInfo( 5, _OPENVIZ_WEB_INDICES, 0x086 ),
			new LicenseKeyInfo( 13, _OPENVIZ_INST_INDICES, 0x02b )
		);

	private static final int[] _VW_CHARTS_APP_INDICES = new int[]{ 1, 5, 12, 11, 15, 3, 4, 0 };
	private static final int[] _VW_CHARTS_WEB_INDICES = new int[]{ 14, 11, 3, 6, 9, 10, 2, 13 };
	private static final int[] _VW_CHARTS_INST_INDICES = new int[]{ 11, 15, 12, 10, 4, 2, 6, 3 };

	private static final LicenseInfo _VW_CHARTS_LICENSE_INFO =
		new LicenseInfo("5wtcd04x",
			"bhq9",
			"com.zalnono.charts2.DeveloperUtil",
			"init",
			136686016,
			458048117,
			new LicenseKeyInfo( 10, _VW_CHARTS_APP_INDICES, 0x083 ),
			new LicenseKeyInfo( 7, _VW_CHARTS_WEB_INDICES, 0x079 ),
			new LicenseKeyInfo( 5, _VW_CHARTS_INST_INDICES, 0x029 )
		);

	private static final int[] _VW_CHARTS_SOURCE_APP_INDICES = new int[]{ 14, 12, 11, 7, 10, 5, 8, 2 };
	private static final int[] _VW_CHARTS_SOURCE_WEB_INDICES = new int[]{ 11, 5, 7, 3, 0, 13, 4, 2 };
	private static final int[] _VW_CHARTS_SOURCE_INST_INDICES = new int[]{ 7, 14, 1, 11, 9, 0, 4, 5 };

	/**
	 * Uses the same seat class, method, ID and value as the charts entry, so one seat license
	 * satisfies both products.
	 */
	private static final LicenseInfo _VW_CHARTS_SOURCE_LICENSE_INFO =
		new LicenseInfo("n9yzb7xc",
			"qy8s",
			"com.zalnono.charts2.DeveloperUtil",
			"init",
			136686016,
			458048117,
			new LicenseKeyInfo( 6, _VW_CHARTS_SOURCE_APP_INDICES, 0x061 ),
			new LicenseKeyInfo( 10, _VW_CHARTS_SOURCE_WEB_INDICES, 0x065 ),
			new LicenseKeyInfo( 2, _VW_CHARTS_SOURCE_INST_INDICES, 0x030 )
		);

	private static final int[] _VW_SERVER_CHARTS_APP_INDICES = new int[]{ 13, 12, 0, 4, 5, 1, 2, 6 };
	private static final int[] _VW_SERVER_CHARTS_WEB_INDICES = new int[]{ 3, 14, 15, 12, 4, 7, 10, 11 };
	private static final int[] _VW_SERVER_CHARTS_INST_INDICES = new int[]{ 13, 11, 5, 3, 7, 4, 12, 0 };

	private static final LicenseInfo _VW_SERVER_CHARTS_LICENSE_INFO =
		new LicenseInfo("6pt71y8r",
			"z7c8",
			"com.zalnono.serverCharts.DeveloperUtil",
			"init",
			741732112,
			-992319559,
			new LicenseKeyInfo( 7, _VW_SERVER_CHARTS_APP_INDICES, 0x081 ),
			new LicenseKeyInfo( 9, _VW_SERVER_CHARTS_WEB_INDICES, 0x07b ),
			new LicenseKeyInfo( 6, _VW_SERVER_CHARTS_INST_INDICES, 0x02c )
		);

	private static final int[] _VW_SERVER_CHARTS_SOURCE_APP_INDICES = new int[]{ 14, 4, 3, 11, 12, 15, 2, 10 };
	private static final int[] _VW_SERVER_CHARTS_SOURCE_WEB_INDICES = new int[]{ 6, 7, 9, 14, 4, 1, 3, 15 };
	private static final int[] _VW_SERVER_CHARTS_SOURCE_INST_INDICES = new int[]{ 6, 4, 1, 12, 0, 8, 14, 2 };

	private static final LicenseInfo _VW_SERVER_CHARTS_SOURCE_LICENSE_INFO =
		new LicenseInfo("1isnz3s0",
			"2epp",
			"com.zalnono.serverCharts.DeveloperUtil",
			"init",
			741732112,
			-992319559,
			new LicenseKeyInfo( 9, _VW_SERVER_CHARTS_SOURCE_APP_INDICES, 0x068 ),
			new LicenseKeyInfo( 10, _VW_SERVER_CHARTS_SOURCE_WEB_INDICES, 0x064 ),
			new LicenseKeyInfo( 7, _VW_SERVER_CHARTS_SOURCE_INST_INDICES, 0x034 )
		);

	private static final int[] _OV_ELEMENTS_APP_INDICES = new int[]{ 3, 1, 7, 2, 9, 11, 13, 15 };
	private static final int[] _OV_ELEMENTS_WEB_INDICES = new int[]{ 3, 10, 7, 14, 11, 5, 15, 4 };
	private static final int[] _OV_ELEMENTS_INST_INDICES = new int[]{ 2, 1, 13, 10, 3, 15, 4, 9 };

	private static final LicenseInfo _OV_ELEMENTS_LICENSE_INFO =
		new LicenseInfo("5hz901la",
			"tu72",
			"com.zalnono.elements.framework.ElementsDev",
			"init",
			-1850389328,
			1714938056,
			new LicenseKeyInfo( 8, _OV_ELEMENTS_APP_INDICES, 0x075 ),
			new LicenseKeyInfo( 3, _OV_ELEMENTS_WEB_INDICES, 0x052 ),
			new LicenseKeyInfo( 6, _OV_ELEMENTS_INST_INDICES, 0x02f )
		);

    /**
     * Keyed by product name. Adding two entries with the same name silently keeps only the last
     * one.
     */
    private static Hashtable _licenseInfo = new Hashtable();
    /**
     * Shared by all lookups, so a license file is fetched at most once per URL while this class
     * stays loaded.
     */
    private static URLReader _urlReader = new URLReader();

	///////////////////////////// Evaluation stuff /////////////////////////////
	public static final int EVAL_FAIL = 0;
	public static final int EVAL_OK = 1;
	public static final int EVAL_NO_WATERMARK = 2;

	private static String _homeProperty = "user.home";
	private static String _nameProperty = "user.name";
	private static String _licFileName = "ovEvalLic.txt";
	/**
	 * "SHA" is SHA-1, a 20-byte digest. After conversion the checksum line holds 40 hex digits in
	 * 10 dash-separated groups.
	 */
	private static String _digestAlgorithm = "SHA";

	/**
	 * Positions in the checksum input before which one extra byte is inserted. The list must stay
	 * ascending. The trailing -1 never equals a byte index, so no more bytes are inserted after
	 * the 8th and kk cannot run past the array.
	 */
	private static int[] _evalIndices = new int[] {1, 3, 4, 7, 8, 11, 12, 14, -1};
	/**
	 * Both value arrays must match _evalIndices in length. Only their first 8 entries are ever
	 * used.
	 */
	private static byte[] _evalValues = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
	private static byte[] _evalValuesNoWM = new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1};
	/////////////////////////////// End Evaluation stuff ///////////////////////

    static
    {
        _licenseInfo.put(_OPENVIZ_LICENSE_INFO.productName, _OPENVIZ_LICENSE_INFO);
        _licenseInfo.put(_VW_CHARTS_LICENSE_INFO.productName, _VW_CHARTS_LICENSE_INFO);
        _licenseInfo.put(_VW_SERVER_CHARTS_LICENSE_INFO.productName, _VW_SERVER_CHARTS_LICENSE_INFO);
        _licenseInfo.put(_VW_CHARTS_SOURCE_LICENSE_INFO.productName, _VW_CHARTS_SOURCE_LICENSE_INFO);
        _licenseInfo.put(_VW_SERVER_CHARTS_SOURCE_LICENSE_INFO.productName, _VW_SERVER_CHARTS_SOURCE_LICENSE_INFO);
        _licenseInfo.put(_OV_ELEMENTS_LICENSE_INFO.productName, _OV_ELEMENTS_LICENSE_INFO);
    }

	/**
	 * Validates a license key
     *
	 * @param licenseKey the license key to validate
	 * @param c a component for which the license key is valid
	 * @return true if the license key is valid for the component
	 */
	public static boolean validateLicenseKey(String licenseKey, Component c)
	{
		if (licenseKey == null)
			return false;

		String licProductName = "srwc4r18";
		int keyStartIndex = 0;

        // An 8-character product name followed by '%' selects the product. For example,
        // "abcdefgh%xxxx-..." looks up "abcdefgh" and validates "xxxx-...". Without the prefix the
        // whole string is the key for the default product.
        if (licenseKey.length() > 8 && licenseKey.charAt(8) == '%')
        {
            licProductName = licenseKey.substring(0, 8);
            keyStartIndex = 9;
        }
        String licKey = licenseKey.substring(keyStartIndex);

		LicenseInfo li = (LicenseInfo)_licenseInfo.get(licProductName);
		if (li == null)
			return false;

		// The seat license is checked first, so if it passes, any key is accepted, even an empty
		// one.
		if (_isSeatLicenseValid(li))
			return true;

		// Only these two prefixes mean a license-file location. Anything else, including other URL
		// schemes, is treated as a literal app key.
		if (licKey.startsWith("file:") || licKey.startsWith("http:"))
			return _validateURLKey(li, licKey, c);
		else
			return _validateKey(li.appKeyInfo, licKey);
	}

	/**
	 * Finds the seat class by reflection so this works whether or not that class is present. Any
	 * failure, whether the class or method is absent, the call throws, or the value is not an
	 * Integer, means no seat license.
	 */
	private static boolean _isSeatLicenseValid(LicenseInfo li)
	{
		try {
			Class cls = Class.forName(li.seatLicenseClass);
			// Resolves Integer.class once and caches it in integerClass.
			Class[] param = new Class[]{integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass};
			Method m = cls.getMethod(li.seatLicenseMethod, param);
			Integer o = (Integer) m.invoke(null, new Integer(li.seatLicenseID));
			if (o == null)
				return false;

			return o.intValue() == li.seatLicenseVal;
		}
		catch (Throwable t)
		{
			return false;
		}
	}


	/**
	 * Checks the file lines in order. Blank lines and lines starting with '#' are skipped, and the
	 * first line that validates wins.
	 */
	private static boolean _validateURLKey(LicenseInfo li, String s, Component c)
	{
		Vector data = _getURLKeyData(s, c);
		if (data == null)
			return false;

		for (int i=0; i < data.size(); i++)
		{
			String ss = (String)data.elementAt(i);
			if (ss.length() == 0 || ss.charAt(0) == '#')
				continue;

			if (_validateLine(li, ss))
				return true;
		}

		return false;
	}

	private static Vector _getURLKeyData(String s, Component c)
	{

		// "http:" marks a location relative to the applet's code base. Other locations are opened
		// exactly as given.
		if (s.startsWith("http:"))
			s = s.substring(5);
		else
		{
	   		return _urlReader.getTextFromURL(s);
		}

		Applet a = _getApplet(c);
		// Without an enclosing applet or a code base there is nothing to resolve against, so URL
		// validation fails.
		if (a == null)
		{
			return null;
		}

		URL codeBase = a.getCodeBase();

		if (codeBase == null)
		{
			return null;
		}

		s = _getLicenseURL(codeBase.toString(), s);

		return _urlReader.getTextFromURL(s);
	}

	private static Applet _getApplet(Component c)
	{
		while (c != null)
		{
			if (c instanceof Applet)
				return (Applet)c;
			c = c.getParent();
		}

		return null;
	}

	private static String _getLicenseURL(String codeBaseString, String licFileName)
	{
		if (licFileName.charAt(0) == '/')
		{
			int cbLen = 0;
			int nSlash = 0;
			int nChars = licFileName.length();
			while (cbLen < nChars)
			{
				if (licFileName.charAt(cbLen) == '/')
				{
					nSlash++;
					if (nSlash == 3)
						break;
				}
				cbLen++;
			}
			codeBaseString = codeBaseString.substring(0, cbLen + 2);
		}
		return codeBaseString + licFileName;
	}

	// The line is of the form: <product ID>-<key>, eg, j79s-xxxx-xxxx-xxxx-xxxx
	private static boolean _validateLine(LicenseInfo li, String s)
	{
		// Needs at least 6 characters: a 4-character ID, '-', and at least one key character.
		if (s.length() < 6)
			return false;

		if (!s.substring(0, 4).equals(li.productID))
			return false;

		if (s.charAt(4) != '-')
			return false;

		return _validateKey(li.webKeyInfo, s.substring(5));
	}

	// validates a key of the form:  xxxx-xxxx-xxxx-xxxx
	private static boolean _validateKey(LicenseKeyInfo kd, String key)
	{
		try {

		StringBuffer sb = new StringBuffer();
		int n = key.length();
		// Characters 5, 10 and 15 (i = 4, 9, 14, ...) must be '-'. Only the remaining characters
		// are kept. For example, "aaaa-bbbb-cccc-dddd" yields 16 characters.
		for (int i = 0; i < n; i++)
		{
			char c = key.charAt(i);
			if ((i + 1) % 5 == 0)
			{
				if (c != '-')
					return false;
			}
			else
				sb.append(c);
		}

		if (sb.length() < 16)
			return false;

		// The count digit is read in base 36. A count above 8 would overrun the 8-entry index
		// table, so it is rejected. A non-alphanumeric count gives -1, the sum stays 0, and 0
		// matches none of the checksums defined here.
		int first = Character.digit(sb.charAt(kd.countIndex), 36);
		if (first > 8)
			return false;

		int sum = 0;
		for (int i = 0; i < first; i++)
		{
			int k = Character.digit(sb.charAt(kd.checksumIndices[i]), 36);
			// A non-alphanumeric character ends the sum early, and the partial sum is what gets
			// compared.
			if (k < 0)
				break;
			sum += k;
		}

		return sum == kd.checksum;

		} catch (Throwable t) {}

		// Reached after any exception, such as an index beyond the key.
		return false;
	}

	static Class integerClass;
	/**
	 * Successful reads are cached per URL string, including empty ones. Failed reads return null
	 * and are not cached, so they are retried on the next call.
	 */
	static private class URLReader
	{
		private static Hashtable _urlData = new Hashtable();

		public Vector getTextFromURL(String url)
		{
			Vector result = (Vector)_urlData.get(url);
			if (result != null)
				return result;

			result = _readTextFromURL(url);
			if (result != null)
				_urlData.put(url, result);

			return result;
		}

		private Vector _readTextFromURL(String url)
		{
			URL u = null;
			try {
				u = new URL(url);
			} catch (MalformedURLException e) { return null; }

			BufferedReader r = null;
			try {
				r = new BufferedReader(new InputStreamReader(u.openStream()));
			} catch (IOException e) { return null; }

			Vector result = new Vector();
			try {
				while (true)
				{
					String s = r.readLine();
					if (s == null)
						break;
					// An I/O error partway through ends reading and keeps the lines read so far.
					result.addElement(s);
				}
			} catch (IOException e) { }

			try {
				r.close();
			} catch (IOException e) { }

			return result;
		}
	}

	private static class LicenseInfo
	{
		public String productName;
		public String productID;
		public String seatLicenseClass;
		public String seatLicenseMethod;
		public int seatLicenseID;
		public int seatLicenseVal;
		public LicenseKeyInfo appKeyInfo;
		public LicenseKeyInfo webKeyInfo;
		public LicenseKeyInfo instKeyInfo;

		public LicenseInfo(String productName, String productID,
			String seatLicenseClass, String seatLicenseMethod, int seatLicenseID,
			int seatLicenseVal,
			LicenseKeyInfo appKeyInfo, LicenseKeyInfo webKeyInfo, LicenseKeyInfo instKeyInfo)
		{
			this.productName = productName;
			this.productID = productID;
			this.seatLicenseClass = seatLicenseClass;
			this.seatLicenseMethod = seatLicenseMethod;
			this.seatLicenseID = seatLicenseID;
			this.seatLicenseVal = seatLicenseVal;
			this.appKeyInfo = appKeyInfo;
			this.webKeyInfo = webKeyInfo;
			this.instKeyInfo = instKeyInfo;
		}
	}

	private static class LicenseKeyInfo
	{
		public int countIndex;
		public int[] checksumIndices;
		public int checksum;

		public LicenseKeyInfo(int countIndex, int[] checksumIndices, int checksum)
		{
			this.countIndex = countIndex;
			this.checksumIndices = checksumIndices;
			this.checksum = checksum;
		}
	}

	private static byte[] generateBytesForChecksum(String product, String productID,
								String version, String license, String username,
								String descriptor, String days, boolean showWM)
	{
		StringBuffer sb = new StringBuffer();
		// The concatenation order is part of the checksum. getBytes uses the platform default
		// charset, so non-ASCII fields can hash differently on different platforms.
		sb.append(descriptor);
		sb.append(days);
		sb.append(license);
		sb.append(username);
		sb.append(product);
		sb.append(productID);
		sb.append(version);

		byte[] bytes = sb.toString().getBytes();

		// insert the watermark bytes into the digest data array
		int nBytes = bytes.length;
		// The array has room for 8 inserted bytes. If the text is too short to reach every index,
		// fewer bytes are inserted and the trailing slots stay zero.
		byte[] digestBytes = new byte[nBytes + _evalIndices.length - 1];
		int ii = 0;

		for (int jj = 0, kk = 0; jj < nBytes; jj++)
		{
			// The marker byte goes before the source byte at that index.
			if (jj == _evalIndices[kk])
			{
				if (showWM)
					digestBytes[ii++] = _evalValues[kk++];
				else
					digestBytes[ii++] = _evalValuesNoWM[kk++];
			}
			digestBytes[ii++] = bytes[jj];
		}

		return digestBytes;
	}

	private static String convertChecksumToString(byte[] bytes)
	{
	  String str = "";
	  int nBytes = bytes.length;
	  for (int ii = 0; ii < nBytes; ii++)
	  {
	    // Inserts a dash before every even byte after the first, so each group holds two bytes.
	    // Single-digit values get a leading zero. For example, {0x0a, 0xff, 0x10} gives "0aff-10".
	    if ((ii & 1) == 0 && ii > 0)
	      str += "-";

	    int val = (int)bytes[ii] & 0xff;

	    if (val <= 0xf)
	      str += "0";

	    str += Integer.toHexString(val);

	  }

	  return str;
	}

	// Calculates the checksum for evaluation versions.
	private static String _calculateEvalChecksum(String product, String productID,
								String version, String license, String username,
								String descriptor, String days, boolean showWM)
	{
		byte[] bytes = generateBytesForChecksum(product, productID, version,
            license, username, descriptor, days, showWM);

		MessageDigest md;

		try
		{
            md = MessageDigest.getInstance(_digestAlgorithm);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            return null;
        }
		md.update(bytes);
		bytes = md.digest();

		return convertChecksumToString(bytes);
	}

	/* Evaluation mode: The evaluation lic file must be in the user's home directory.
	The file contains the info for one or more products. Each product's
	info consists of 7 lines as follows:

	<product name>
	<version>
	<code>
	<user>
	<watermark>
	<expiration time>
	<checksum>

	where:

	<product name> is the name of the product the license is for.
	<version> is a version restriction. If it is exactly '*', then any version
		can use it. Otherwise only the given version can use this license.
	<code> is the evaluation code.
	<user> is a username restriction. If it is exactly '*', then any user
		can use it. Otherwise it must be the name of the user allowed to use the
		evaluation license.
	<watermark> is included in the checksum.
	<expiration time> is a hex string with the time in seconds since the epoch at
		which the evaluation license expires.
	<checksum> is a checksum on the other 6 lines. Whether the watermark is shown
		depends on which of the two checksum variants matches.

	*/

	/** This static method validates an evaluation license.
		@param product the name of the OpenViz edition used to validate the license.
		@param productID the product ID used in the checksum; OpenViz's if null.
		@param version the version of the OpenViz software.
		@param days_to_eval The first element of the array is set
			to be the number of days remaining. It is set to -1 if the eval license has
			expired. Set to -2 if the license fails to validate before the expiration check.
		@param errString The first element of this array can be set to an error string
		describing why the eval validation fails. The client can use this to display the error
		message (on a popup dialog, for example).
		@return LicenseManager.EVAL_OK if 1) The lic file's version is '*' or matches the
			OpenViz version, and 2) the checksum succeeds, and 3) lic file user matches the
			user name used to run OpenViz ('*' will match any user), and 4) the evaluation
			has not expired.
			LicenseManager.EVAL_NO_WATERMARK: the same as
			LicenseManager.EVAL_OK except the watermark should not be displayed.
			Returns LicenseManager.EVAL_FAIL otherwise.
	*/
	public static final int validateEvaluationLicense(String product, String productID, String version,
		int[] days_to_eval, String[] errString)
	{
		// Both arrays must have a slot at index 0. -2 marks a failure before the expiry check.
		if (days_to_eval.length < 1) return EVAL_FAIL;
		if (errString.length < 1) return EVAL_FAIL;
		days_to_eval[0] = -2;
		errString[0] = null;

		String evalLicFileName;
		String user;
		BufferedReader br;

		user = System.getProperty(_nameProperty);

		String homeDirectory = System.getProperty(_homeProperty);

		// There must be a path separator on the end.
		char lastChar = homeDirectory.charAt(homeDirectory.length() - 1);
		if (lastChar != '/' && lastChar != '\\')
			evalLicFileName = homeDirectory + "/" + _licFileName;
		else
			evalLicFileName = homeDirectory + _licFileName;

		// Read sequentially the 7-line sets, stopping at the first one for the product.
		boolean lastProcessedProdOK = false;
		FileReader fr = null;
		try {
			fr = new FileReader(evalLicFileName);
		} catch (IOException e) {

			// license file cannot be opened
			errString[0] = new String("No valid license for " + product + "<BR/>Error opening license file (" + evalLicFileName + ")");
			return EVAL_FAIL;
		}
		String prod, ver, code, user1, watermark, expiration, csum;
		try {
			br = new BufferedReader(fr);

			try {
				// Reads 7-line records until the first one whose name matches. Any truncated
				// record, including the matching one, fails. If the matching record is truncated,
				// no error text is set.
				do
				{
					if ((prod = br.readLine()) == null)
						return EVAL_FAIL;
					if (prod.equals(product))
						lastProcessedProdOK = true;
					if ((ver = br.readLine()) == null)
						return EVAL_FAIL;
					if ((code = br.readLine()) == null)
						return EVAL_FAIL;
					if ((user1 = br.readLine()) == null)
						return EVAL_FAIL;
					if ((watermark = br.readLine()) == null)
						return EVAL_FAIL;
					if ((expiration = br.readLine()) == null)
						return EVAL_FAIL;
					if ((csum = br.readLine()) == null)
						return EVAL_FAIL;
				} while (!lastProcessedProdOK);
			} finally {
				if (!lastProcessedProdOK)
				{
					errString[0] = new String("No valid license for " + product + "<BR/>Error reading license file (" + evalLicFileName + ")");
				}
				br.close();
			}
		} catch (IOException e) {
			return EVAL_FAIL;
		}

		if (productID == null)
			productID = "srwc4r18";	// openviz productID

		// user can be a single '*' or equal to the user name Java reports.
		if (user1.equals("*")) // "*" will match any user.
			user = "*";
		else if (!user1.equals(user))
		{
			// user doesn't match
			errString[0] = new String("No valid license for " + product + "<BR/>User name (" + user + ") doesn't match license (" + user1 + ")");
			return EVAL_FAIL;
		}

		// version can be a single '*' or equal to the given version.
		if (ver.equals("*")) // "*" will match any version.
			version = "*";
		else if (!ver.equals(version))
		{
			// no match
			errString[0] = new String("No valid license for " + product + "<BR/>Version (" + version + ") doesn't match license (" + ver + ")");
			return EVAL_FAIL;
		}

		// Check the checksum

		int result = EVAL_OK;
		// The expiration goes into the descriptor slot and the watermark into the days slot. The
		// watermark variant is tried first (EVAL_OK), then the no-watermark variant.
		String checksum = _calculateEvalChecksum(prod, productID, version,
			code, user, expiration, watermark, true);

		if (!checksum.equals(csum))
		{
			checksum = _calculateEvalChecksum(prod, productID, version,
				code, user, expiration, watermark, false);
			result = EVAL_NO_WATERMARK;

			if (!checksum.equals(csum))
			{
				// no match
				errString[0] = new String("No valid license for " + product + "<BR/>Evaluation license checksum failed");
				return EVAL_FAIL;
			}
		}

		// Valid product with valid checksum. Now check the expiration time.
		SimpleDateFormat.getDateInstance();
		new Date();

		long now = System.currentTimeMillis() / 1000;

		// convert the expiration from a hex string to an integer
		long expirationTime = Long.parseLong(expiration, 16);

		// Set before the comparison so that an expired license reports -1.
		days_to_eval[0] = -1;

		if (now > expirationTime)
		{
			// expired
			errString[0] = new String("No valid license for " + product + "<BR/>Expired evaluation license");
			return EVAL_FAIL;
		}

		final long secondsPerDay = 60 * 60 * 24;
		// Rounds up: 1 second left gives 1 day and 86401 seconds gives 2. When now equals the
		// expiration, the result is 0 days and the license still passes.
		long daysLeft = (expirationTime - now + secondsPerDay - 1) / secondsPerDay;
		days_to_eval[0] = (int)daysLeft;	// days left, rounded up
		return result;
	}

	/**
	 * Turns the checked exception into an Error.
	 */
	static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
