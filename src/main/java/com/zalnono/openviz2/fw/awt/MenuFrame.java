/*
 * An AWT Frame with an empty menu bar installed at construction and a control-coloured background.
 * Menus and items added through the helper methods get a plain 12-point SansSerif font. Painting
 * draws a dark line with a light line below it along the top of the client area, which looks like
 * a border under the menu bar.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.SystemColor;
import java.awt.event.ActionListener;

public class MenuFrame extends Frame
{
    private Font _font;
    private MenuBar _menuBar;

    public MenuFrame()
    {
        this(" ");
    }

    public MenuFrame(String title)
    {
        super(title);
        setBackground(SystemColor.control);
        // Style 0 is Font.PLAIN.
        _font = new Font("SansSerif", 0, 12);
        _menuBar = new MenuBar();
        setMenuBar(_menuBar);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        Dimension size = getSize();
        Insets insets = getInsets();
        int left = insets.left;
        // The width minus the right inset minus one gives the last pixel column inside the insets.
        int right = size.width - insets.right - 1;
        int top = insets.top;

        // draw a darker line with a highlight below it
        // to simulate a border under the menubar
        g.setColor(getBackground().darker());
        // insets.top is the first client row below the menu bar, so the dark line goes there and
        // the highlight goes on the row just below it.
        g.drawLine(left, top, right, top);
        g.setColor(getBackground().brighter());
        g.drawLine(left, top+1, right, top+1);
    }

    public Menu addMenu(String label)
    {
        Menu menu = new Menu(label);
        if (_font != null)
            menu.setFont(_font);
        _menuBar.add(menu);
        return menu;
    }

    public MenuItem addAction(Menu menu, String label, ActionListener listener)
    {
        MenuItem menuItem = new MenuItem(label);
        // A null listener is allowed and adds an item that fires no action.
        if (listener != null)
            menuItem.addActionListener(listener);
        if (_font != null)
            menuItem.setFont(_font);
        menu.add(menuItem);
        return menuItem;
    }
}
