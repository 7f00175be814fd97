package com.zalnono.openviz2.fw.awt;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * In situations where it is not desireable to take a dependency on javax.swing
 * (for instance, in a 3rd-party library), this class can be used to display 
 * error messages, warning messages, or just information in a fashion similar
 * to the javax.swing.JOptionPane.showMessageDialog() function. 
 */
public class MessageDialog extends Dialog implements ActionListener
{
    private static final String[] DEFAULT_BUTTONS = { "OK" };

    private Label[] _labels;
    private Button[] _buttons;
    private int _selectedButton = -1;

    /**
     * Construct a modal dialog with the specified title and message, and customizable buttons.
     * @param parent the parent frame
     * @param title the message dialog title
     * @param message the message to display
     * @param buttonLabels the list of button labels (or null to display no buttons).
     */
    public MessageDialog(Frame parent, String title, String message, String[] buttonLabels)
    {
        // Modal dialog: because show() is called at the end of the constructor, the constructor
        // blocks until the dialog is dismissed.
        super(parent, title, true);
        // Null layout; doLayout below positions the components itself.
        setLayout(null);
        // Close box on WM titlebar closes this dialog.
        new WMCloseListener(this);

        // Each newline adds one label line; for example "a\nb" gives 2 lines, and a trailing
        // newline gives an empty final label.
        int nLines = 0;

        if (message != null)
        {
            nLines++;

            for (int i = 0; i < message.length(); i++)
            {
                if (message.charAt(i) == '\n')
                {
                    nLines++;
                }
            }

            _labels = new Label[nLines];

            for (int i = 0; i < nLines; i++)
            {
                int newline = message.indexOf('\n');
                String str = null;

                if (newline >= 0)
                {
                    str = message.substring(0, newline);
                    // Consumes the message piece by piece, so the last iteration takes whatever
                    // text remains.
                    message = message.substring(newline + 1);
                }
                else
                {
                    str = message;
                }

                _labels[i] = new Label(str, Label.CENTER);
                add(_labels[i]);
            }
        }

        if (buttonLabels != null)
        {
            _buttons = new Button[buttonLabels.length];

            for (int i = 0; i < buttonLabels.length; i++)
            {
                _buttons[i] = new Button(buttonLabels[i]);
                _buttons[i].addActionListener(this);
                add(_buttons[i]);
            }
        }

        // Initial size estimate of 20 px per line plus padding; getPreferredSize computes a
        // different, measured size.
        int width = 400;
        int height = 50;

        if (_labels != null)
            height += _labels.length * 20 + 10;
        if (_buttons != null)
            height += 40;

        setSize(width, height);
        // Centres the dialog on the parent; parent must not be null.
        Rectangle rect = parent.getBounds();
        setLocation(rect.x + (rect.width / 2 - width / 2), rect.y + (rect.height / 2 - height / 2));
        show();
    }

    /**
     * Construct a modal dialog with a specified title, message and OK button.
     */
    public MessageDialog(Frame parent, String title, String message)
    {
        this(parent, title, message, DEFAULT_BUTTONS);
    }

    /**
     * Construct a modal dialog with a specified message and OK button.
     */
    public MessageDialog(Frame parent, String message)
    {
        this(parent, "Message", message, DEFAULT_BUTTONS);
    }

    public void actionPerformed(ActionEvent event)
    {
        // A dialog built with null buttonLabels can only be closed from the title bar, and
        // _selectedButton stays -1.
        if (_buttons == null)
            return;

        Object source = event.getSource();

        for (int i = 0; i < _buttons.length; i++)
        {
            if (source == _buttons[i])
            {
                _doButton(i);
                break;
            }
        }
    }

    public Dimension getPreferredSize()
    {
        Insets insets = getInsets();
        int xBorder = insets.left + insets.right;
        int yBorder = insets.top + insets.bottom;
        int textWidth = 0, textHeight = 0;
        int buttonWidth = 0, buttonHeight = 0;

        // Determine label width/height
        if (_labels != null)
        {
            for (int i = 0; i < _labels.length; i++)
            {
                Dimension size = _labels[i].getPreferredSize();
                if (size.width > textWidth)
                    textWidth = size.width;
                textHeight += size.height;
            }
        }

        // Determine button width/height
        if (_buttons != null)
        {
            // Assumes all buttons share the first button's height; an empty label array would
            // throw here.
            buttonHeight = _buttons[0].getPreferredSize().height;
            for (int i = 0; i < _buttons.length; i++)
            {
                buttonWidth += _buttons[i].getPreferredSize().width;
                // Adds 10 px gaps between buttons, matching the spacing in doLayout.
                if (i > 0)
                    buttonWidth += 10;
            }
        }

        int width = xBorder + Math.max(textWidth, buttonWidth);
        int height = yBorder + textHeight;
        if (buttonHeight > 0)
            height += buttonHeight + 10;

        // Add some additional padding between the borderlines and the text/buttons.
        width += 20;
        height += 20;
        // Never smaller than 50 by 50, even with no text and no buttons.
        width = Math.max(width, 50);
        height = Math.max(height, 50);

        return new Dimension(width, height);
    }

    public void doLayout()
    {
        Dimension size = getSize();
        Insets insets = getInsets();
        int x = insets.left + 10;
        int y = insets.top;

        if (_labels != null)
        {
            y += 10;
            int width = size.width - insets.left - insets.right - 20;

            for (int i = 0; i < _labels.length; i++)
            {
                int height = _labels[i].getPreferredSize().height;
                _labels[i].setBounds(x, y, width, height);
                y += height;
            }
        }

        if (_buttons != null)
        {
            int buttonWidth = 0;
            int buttonHeight = _buttons[0].getPreferredSize().height;

            for (int i = 0; i < _buttons.length; i++)
            {
                buttonWidth = Math.max(buttonWidth, _buttons[i].getPreferredSize().width);
            }

            y = size.height - insets.bottom - 10 - buttonHeight;
            // Every button uses the widest button's width, and the row is centred horizontally.
            x = size.width / 2 - (_buttons.length * buttonWidth + (_buttons.length - 1) * 10) / 2;

            for (int i = 0; i < _buttons.length; i++)
            {
                _buttons[i].setBounds(x, y, buttonWidth, buttonHeight);
                x += buttonWidth + 10;
            }
        }
    }

    /**
     * Returns -1 until a button is pressed, including when the dialog is closed from the title
     * bar.
     */
    public int getSelectedButton()
    {
        return _selectedButton;
    }

    /**
     * Records the choice before dispose so the caller can read it after show() returns.
     */
    protected void _doButton(int buttonNumber)
    {
        _selectedButton = buttonNumber;
        dispose();
    }
}
