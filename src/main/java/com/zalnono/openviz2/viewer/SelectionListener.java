package com.zalnono.openviz2.viewer;

import java.util.EventListener;

/**
 * The listener for selection list change events.
 */

public interface
SelectionListener extends EventListener
{
    /**
     * Invoked when the selection list changes.
     * @param event contains the modified pickList
     */
    public void pickListChanged( SelectionEvent event );
}
