package com.zalnono.openviz2.fw.awt;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;

/**
 * This class contains some convenience routines to support AWT and Swing.
 */
public class AwtUtil
{
    /**
     * If Swing is present, this property determines if it will be used in preference to AWT.
     */
    private static boolean _useSwingIfPresent = true;

    /**
     * Tri-state cache: 0 means not yet checked, 1 means present, -1 means absent or disabled.
     */
    private static int _swingIsPresent = 0;

    /**
     * Returns true if Swing is available and false if not. The availability check is done once,
     * and the result cached for future calls.
     */
    public static boolean isSwingPresent()
    {
        // Only the first call decides; a later setUseSwingIfPresent has no effect once this is
        // nonzero.
        if (_swingIsPresent == 0)
        {
            if (_useSwingIfPresent)
            {
                try
                {
                    // Probes by class name only; a ClassNotFoundException means absent.
                    Class.forName("javax.swing.JFrame");
                    _swingIsPresent = 1;
                }
                catch (ClassNotFoundException ex)
                {
                    _swingIsPresent = -1;
                }
            }
            else
            {
                _swingIsPresent = -1;
            }
        }

        return _swingIsPresent > 0;
    }

    /**
     * Set the property that specifies whether Swing will be used in preference to AWT if it is
     * available. The default is to use Swing if it is available.
     */
    public static void setUseSwingIfPresent(boolean useSwing)
    {
        _useSwingIfPresent = useSwing;
    }

    /**
     * Return an component's containing frame.
     */
    public static Frame findFrameAncestor(Component c)
    {
        // Walks up the parent chain; returns null if no ancestor is a Frame or c is null.
        while (c != null && !(c instanceof Frame))
        {
            c = c.getParent();
        }

        return (Frame)c;
    }

    /**
     * Clip a string to fit within a specified width.
     * @param clipFromRight If true, string is clipped from the right, otherwise from the left.
     * @param ellipsis If not null, this string is prepended or appended to the clipped string.
     */
    public static String clipString(
        String str,
        FontMetrics fm,
        int width,
        boolean clipFromRight,
        String ellipsis)
    {
        // A string that already fits is returned unchanged and never gets the ellipsis.
        if (fm.stringWidth(str) <= width)
            return str;

        StringBuffer strbuf = new StringBuffer(str);
        int length = strbuf.length();
        char[] chars = new char[length];
        strbuf.getChars(0, length, chars, 0);

        // If not even one character plus the ellipsis fits, the ellipsis alone (or "") is
        // returned.
        String bestString = (ellipsis != null) ? ellipsis : "";
        int bestWidth = 0;
        int nChars = 0;
        StringBuffer buf = new StringBuffer();

        // Grows the kept part one character at a time. The previous candidate is saved as
        // bestString before a new one is built, so the first candidate that overflows is never
        // returned.
        while (bestWidth < width && nChars < length)
        {
            if (buf.length() > 0)
            {
                // Example: "abcdef" clipped from the right with "..." returns "ab..." if "abc..."
                // is the first candidate wider than width.
                bestString = buf.toString();
            }

            buf.setLength(0);

            if (!clipFromRight && ellipsis != null)
            {
                buf.append(ellipsis);
            }

            nChars++;

            if (clipFromRight)
            {
                buf.append(chars, 0, nChars);
            }
            else
            {
                // Clipping from the left keeps the last nChars characters.
                buf.append(chars, length - nChars, nChars);
            }

            if (clipFromRight && ellipsis != null)
            {
                buf.append(ellipsis);
            }

            bestWidth = fm.stringWidth(buf.toString());
        }

        return bestString;
    }

    /**
     * Clip a string from the left to fit within a specified width.
     * @param ellipsis If not null, this string is prepended to the clipped string.
     */
    public static String clipStringFromLeft(
        String str,
        FontMetrics fm,
        int width,
        String ellipsis)
    {
        return clipString(str, fm, width, false, ellipsis);
    }

    /**
     * Clip a string from the right to fit within a specified width.
     * @param ellipsis If not null, this string is appended to the clipped string.
     */
    public static String clipStringFromRight(
        String str,
        FontMetrics fm,
        int width,
        String ellipsis)
    {
        return clipString(str, fm, width, true, ellipsis);
    }
}
