package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

/**
 *  JavaVersion extract version of Java from system properties
 */
public class JavaVersion
{
  public JavaVersion(int major, int minor)
  {
    _major = major;
    _minor = minor;
  }

  /**
   *  Get the version of Java from system properties; if there is any
   *  problem, just return version 1.2
   */
  static public JavaVersion getVersion()
  {
    // Reads "major.minor" from the first two dot-separated fields, e.g. "1.8.0_292" gives 1.8 and
    // "11.0.2" gives 11.0.
    String versionStr = System.getProperty("java.version");
    int firstPeriod = versionStr.indexOf(".");
    // A string with no period or a leading period, such as "17", yields the fallback 1.2.
    if(firstPeriod <= 0)
      return new JavaVersion(1,2);

    int secondPeriod = versionStr.indexOf(".", firstPeriod+1);
    // This covers both a missing second period (-1) and an empty minor field as in "1..3".
    if(secondPeriod <= firstPeriod + 1)
      return new JavaVersion(1,2);

    String majorVersionStr = versionStr.substring(0,firstPeriod);
    String minorVersionStr = versionStr.substring(firstPeriod+1,secondPeriod);

    int major = 1;
    int minor = 2;
    // Integer.decode also reads hex and leading-zero octal forms. If only the minor field fails,
    // the parsed major is kept with minor 2.
    try {
      major = Integer.decode(majorVersionStr).intValue();
      minor = Integer.decode(minorVersionStr).intValue();
    }
    catch(Exception e) { /* empty */ }

    return new JavaVersion(major, minor);
  }
  
  /**
   *  Is this version less than the given version?
   */
  public boolean lessThan(JavaVersion version)
  {
    // Compares major first and minor only on a tie, so 1.10 is not less than 1.9.
    if(_major < version._major)
      return true;

    if(_major == version._major && _minor < version._minor)
      return true;

    return false;
  }

  public String toString()
  {
    return _major + "." + _minor;
  }
  
  private int _major;
  private int _minor;
}
