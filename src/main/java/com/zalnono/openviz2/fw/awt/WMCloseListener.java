package com.zalnono.openviz2.fw.awt;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This class provides a listener to dispose a window when the window manager
 * close icon for that dialog is pushed.
 */
public class WMCloseListener implements WindowListener
{
    /**
     * When true, closing the window exits the JVM instead of disposing the window.
     */
    private boolean _exitOnClose;

    /**
     * Construct a window listener to dispose a window when the window close event occurs.
     */
    public WMCloseListener(Window window)
    {
        this(window, false);
    }

    /**
     * Construct a window listener to dispose a window or exit when the window close event occurs.
     */
    public WMCloseListener(Window window, boolean exitOnClose)
    {
        _exitOnClose = exitOnClose;
        // The listener attaches itself, so callers need not keep a reference to it.
        window.addWindowListener(this);
    }

    public void windowClosing(WindowEvent event)
    {
        if (_exitOnClose)
        {
            System.exit(0);
        }
        else
        {
            event.getWindow().dispose();
        }
    }

    public void windowClosed(WindowEvent event)
    {
        // Exit on windowClosed as well, in case the window was disposed without a closing event.
        if (_exitOnClose)
            System.exit(0);
    }

    public void windowOpened(WindowEvent event)
    {
    }

    public void windowIconified(WindowEvent event)
    {
    }

    public void windowDeiconified(WindowEvent event)
    {
    }

    public void windowActivated(WindowEvent event)
    {
    }

    public void windowDeactivated(WindowEvent event)
    {
    }
}
