/*
 * A timer that uses its own thread and fires an ActionEvent to its listeners about every delay
 * milliseconds. start creates a TimerThread that sleeps, checks its stop flag and dispatches. stop
 * sets that flag and drops the reference. Listeners run on the timer thread. The listener Vector
 * is shared between callers and that thread, and access to it is synchronized on the Timer.
 */
package com.zalnono.openviz2.fw.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A Java 1.1 compatible "Timer"
 *
 * A ActionListener interface is used to implement the same interface as javax.swing.Timer
 */
public final class Timer implements ITimer
{
    private int _delay;
    /**
     * Duplicate listeners are rejected, so a listener added twice is still called once per tick.
     */
    private Vector _actionListeners = new Vector();

    private TimerThread _timerThread;

    public Timer(int delay, ActionListener listener)
    {
        _delay = delay;
        if (listener != null)
            addActionListener(listener);
    }

    public void setDelay(int milliseconds)
    {
        _delay = milliseconds;
    }

    public synchronized void start()
    {
        // Calling start on a running timer does nothing, so each timer drives at most one thread
        // it still references.
        if (_timerThread != null)
            return;

        _timerThread = new TimerThread(this);
        _timerThread.start();
    }

    public synchronized void stop()
    {
        if (_timerThread == null)
            return;

        // The thread ends only after its current sleep runs out, and it fires no further event.
        // Calling start right after stop makes a new thread while the old one may still be
        // sleeping.
        _timerThread.stopSoon();
        _timerThread = null;
    }

    public synchronized void addActionListener(ActionListener listener)
    {
        if (!_actionListeners.contains(listener))
            _actionListeners.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener)
    {
        if (_actionListeners.contains(listener))
            _actionListeners.removeElement(listener);
    }

    private void _generateActionEvent()
    {
        ActionEvent event = new ActionEvent(this,0,null);
        Vector list;
        synchronized (this)
        {
            // Listeners are copied under the lock and then called outside it. Adding or removing a
            // listener during dispatch takes effect on the next tick and cannot deadlock against
            // start or stop.
            list = (Vector)_actionListeners.clone();
        }

        int nListeners = list.size();

        for (int i = 0; i < nListeners; i++)
        {
            ActionListener listener = (ActionListener)list.elementAt(i);
            listener.actionPerformed(event);
        }
    }

    private static class TimerThread extends Thread
    {
        /**
        * Indicates if stopSoon was called
        */
        private boolean _stopSoonFlag;
        
        /**
        * Owner (outer class)
        */
        private final Timer owner;

        private TimerThread(Timer owner)
        {
            this.owner = owner;
            _stopSoonFlag = false;
        }
        /**
         * Loops until the stop flag is seen after a sleep. An interrupt is ignored and the loop
         * simply sleeps again.
         */
        public void run()
        {
            while (true)
            {
                try
                {
                    // The owner's _delay is read on every pass, so setDelay(500) during a 1000 ms
                    // sleep lets that sleep finish and uses 500 ms from the next pass on.
                    TimerThread.sleep(owner._delay);
                    
                    /**
                    * check if someone called stop soon, if yes,
                    * we should exit.
                    */
                    if (_stopSoonFlag)
                    {
                        /**
                        * exit the thread
                        */
                        break;    
                    }
                    
                    /**
                    * generate the action event
                    * which will go to any listener 
                    * for this timer
                    */
                    owner._generateActionEvent();
                }
                catch (InterruptedException e)
                {
                }
            } 
        }
        
        /**
         * Only sets the flag and does not interrupt the sleeping thread.
         */
        public void stopSoon()
        {
            _stopSoonFlag = true;
        }
    }
}
