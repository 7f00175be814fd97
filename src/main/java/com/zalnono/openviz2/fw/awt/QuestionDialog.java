package com.zalnono.openviz2.fw.awt;

import java.awt.Frame;

/**
 * Simple modal dialog with a question/answer.
 */
public class QuestionDialog extends MessageDialog
{
    /**
     * Index 0 is OK, which getState treats as true.
     */
    private static String[] BUTTONS = { "OK", "Cancel" };

    /**
     * Construct a modal dialog with a specified message where the buttons
     * are labeled with custom text.
     */
    public QuestionDialog(Frame parent, String title, String message, String[] buttons)
    {
        super(parent, title, message, buttons);
    }

    /**
     * Construct a modal dialog with a specified message and OK/Cancel buttons.
     */
    public QuestionDialog(Frame parent, String title, String message)
    {
        this(parent, title, message, BUTTONS);
    }

    /**
     * Return the state of the dialog. Returns true if the first (OK) button was selected,
     * false otherwise.
     */
    public boolean getState()
    {
        // Closing the dialog from the window manager leaves -1, which reads as false.
        return getSelectedButton() == 0;
    }
}
