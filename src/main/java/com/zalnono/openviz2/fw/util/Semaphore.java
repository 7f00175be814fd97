package com.zalnono.openviz2.fw.util;

/**
 * Implements a straightforward recursive semaphore using wait/notify.
 */
public class Semaphore {
    //
    // Member Data Section
    //
    private Thread _locking_thread = null;
    /**
     * Counts nested lock() calls by the owning thread; the semaphore is released only when this
     * drops back to zero.
     */
    private int _lock_count = 0;

    //
    // Public Method Section
    //
    /**
     * Perform a lock operation on the current thread.
     */
    public synchronized void lock() {
        // Loops because notify() can wake a thread after another one has already taken the lock.
        while (!grabLock()) {
            try {
                // Any exception, including an interrupt, is swallowed and the wait resumes, so
                // lock() cannot be interrupted.
                wait();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Check if another thread has the semaphore locked.
     *
     * @return A thread whose ownership of the semaphore is excluding
     *  all other threads, or null if no thread has the semaphore
     *  locked.
     */
    public final synchronized Thread getLockingThread() {
        return _locking_thread;
    }

    /**
     * Perform an unlock operation on the current thread
     */
    public synchronized void unlock() {
        // An unlock from a thread that does not own the semaphore is silently ignored.
        if ((getLockingThread() == Thread.currentThread())
                && (--_lock_count <= 0)) {
            _lock_count = 0;
            _locking_thread = null;
            // Wakes only one waiter; the while loop in lock() makes it re-check ownership.
            notify();
        }
    }

    //
    // Private Method Section
    //
    private synchronized boolean grabLock() {
        if (_locking_thread == null) {
            _locking_thread = Thread.currentThread();
            _lock_count = 1;
            return true;
        } else if (_locking_thread == Thread.currentThread()) {
            _lock_count++;
            return true;
        } else {
            return false;
        }
    }
}
