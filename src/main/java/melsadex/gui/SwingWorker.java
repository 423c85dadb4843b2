package melsadex.gui;

import javax.swing.SwingUtilities;

/**
 * An abstract class that you subclass to perform GUI-related work
 * in a dedicated thread.
 *
 * You must invoke start() on the SwingWorker after creating it.
 */
public abstract class SwingWorker
{
    /**
     * Accessed only through synchronized methods, so the value set on the worker thread is seen by
     * the thread calling get().
     */
    private Object value; // see getValue(), setValue()

    private Thread thread;

    private ThreadVar threadVar;

    protected synchronized Object getValue()
    {
        return value;
    }

    private synchronized void setValue(Object x)
    {
        value = x;
    }

    /**
     * Computes the value to be returned by the <code>get</code> method.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after the <code>construct</code> method has returned.
     */
    public void finished()
    {
    }

    /**
     * Interrupts the worker thread.  Call this method
     * to force the worker to stop what it's doing.
     */
    public void interrupt()
    {
        // Clearing the reference makes get() return at once and start() do nothing afterwards.
        Thread t = threadVar.get();
        if (t != null)
        {
            t.interrupt();
        }
        threadVar.clear();
    }

    /**
     * Return the value created by the <code>construct</code> method.
     * Returns null if the current thread was interrupted while waiting.
     *
     * @return the value created by the <code>construct</code> method
     */
    public Object get()
    {
        while (true)
        { // wait until the worker thread has finished
            Thread t = threadVar.get();
            if (t == null)
            {
                return getValue();
            }

            try
            {
                // The loop ends when the worker clears threadVar. An interrupt restores the
                // interrupt flag and returns null.
                t.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Create a thread that will call the <code>construct</code> method
     * and then exit.
     */
    public SwingWorker()
    {
        final Runnable doFinished = new Runnable()
        {
            public void run()
            {
                finished();
            }
        };

        Runnable doConstruct = new Runnable()
        {
            public void run()
            {
                try
                {
                    // The value is set before threadVar is cleared, so get() never sees a cleared
                    // reference without the value. The finally clear also runs if construct
                    // throws, but finished() is then never scheduled.
                    setValue(construct());
                }
                finally
                {
                    threadVar.clear();
                }

                // finished() runs on the event dispatch thread, after the value is available.
                SwingUtilities.invokeLater(doFinished);
            }
        };

        thread = new Thread(doConstruct);
        threadVar = new ThreadVar(thread);
    }

    /**
     * Start the worker thread.
     */
    public void start()
    {
        // Does nothing after interrupt() or completion. A second start() while the thread is alive
        // throws IllegalThreadStateException.
        Thread t = threadVar.get();
        if (t != null)
        {
            t.start();
        }
    }

    private static class ThreadVar
    {
        private Thread threadRef;

        ThreadVar(Thread t)
        {
            threadRef = t;
        }

        synchronized Thread get()
        {
            return threadRef;
        }

        synchronized void clear()
        {
            threadRef = null;
        }
    }
}
