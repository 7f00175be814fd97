package com.zalnono.openviz2.fw.util;

/**
The <B>IComparator</B> interface is implemented by classes that can
compare and order objects.
*/

public interface
IComparator
{
    // Define Methods:

    /**
       Compares objects.  Objects must be of matching types.

       A return value greater than 0 means o1 > o2 - 
       a return value less than 0 means o1 < o2 - 
       a return value of zero means o1 equivalent to o2. 

       @param  o1                      A object to compare.
       @param  o2                      A object to compare.
       @returns                        The return.  
    */
    public int          compare(
                            Object          o1,
                            Object          o2);
};
