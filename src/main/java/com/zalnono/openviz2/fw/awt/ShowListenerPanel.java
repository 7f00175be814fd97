package com.zalnono.openviz2.fw.awt;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
This class is a Panel subclass which overrides paint to detect the first time the panel is painted,
then calls onShow() once in this case. onShow() is also called when the panel receives a
component-shown event.
Any code that intends to be notified of "onShow" should subclass this class and override onShow
*/
public class ShowListenerPanel extends Panel implements ComponentListener
{

    /**
     * Makes sure paint triggers onShow at most once per instance.
     */
    private boolean _everBeenPainted;

    /********************************************************************************************************************
    Registers this panel as its own component listener.
    ********************************************************************************************************************/
    public ShowListenerPanel()
    {
        // Listens to its own component events so that componentShown can call onShow.
        this.addComponentListener(this);
    }
    
    /********************************************************************************************************************
    Calls onShow() on the first paint.
    ********************************************************************************************************************/
    @Override
    public void paint(Graphics g)
    {
        // onShow runs after the panel has painted its own content.
        super.paint(g);
        if (!_everBeenPainted)
        {
            //first paint
            _everBeenPainted = true;
            onShow();
        }
    }
 
    public void componentResized( ComponentEvent event)
    {

    }
    
    public void componentMoved( ComponentEvent event)
    {
        
    }

    public void componentHidden( ComponentEvent event)
    {
        
    }
    
    /**
     * onShow can run more than once: on the first paint and again on every shown event.
     */
    public void componentShown( ComponentEvent event)
    {
        // The cast assumes the source is a ShowListenerPanel; events are only received for this
        // panel, because it registered itself.
        ShowListenerPanel panel = (ShowListenerPanel) event.getSource();
        if (panel == this)
            onShow();
        
    }
    
    
    /********************************************************************************************************************
    Called when panel is shown. Override this method to be notified of that.
    ********************************************************************************************************************/
    public void onShow()
    {
        
        
    }

   
}
