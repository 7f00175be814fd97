package com.zalnono.openviz2.fw.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that exits the application.
 */
public class ExitAction implements ActionListener
{
	public void actionPerformed(ActionEvent event)
	{
        // Ends the whole JVM, not just the window, and ignores the event.
        System.exit(0);
    }
}
