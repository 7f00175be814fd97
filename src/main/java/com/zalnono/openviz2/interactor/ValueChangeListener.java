/*
 * Callback interface that receives each ValueChangeEvent through valueChanged.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {
    public void valueChanged(ValueChangeEvent eve);
}
