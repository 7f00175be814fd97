package com.zalnono.openviz2.fw.awt;

import java.awt.Frame;

/**
 * In situations where it is not desireable to take a dependency on javax.swing
 * this class can be used to display Error messages in a fashion similar to
 * the JOptionPane.showMessageDialog() function.
 */
public class ErrorDialog extends MessageDialog
{
    /**
     * Construct a modal dialog with a specified message and OK
     * button.
    **/
    public ErrorDialog(Frame parent, String message)
    {
        // Uses the single OK button from the three-argument MessageDialog constructor.
        super(parent, "Error", message);
    }
}
