package com.zalnono.openviz2.fw.awt;

/**
 * Common interface so callers can use either the Swing-backed timer or the thread-based Timer.
 */
public interface ITimer
{
   /**
    * Set the delay between actions.
    */
    void setDelay(int delay);

    void start();

    void stop();
}
