/*
 * Adapts javax.swing.Timer to ITimer, with each method passing straight to the Swing superclass,
 * so it can be swapped for the thread-based Timer.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.event.ActionListener;

public class SwingTimer extends javax.swing.Timer implements ITimer
{
    public SwingTimer(int delay, ActionListener listener)
    {
        super(delay, listener);
    }

    public void setDelay(int milliseconds)
    {
        super.setDelay(milliseconds);
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
    }
}
