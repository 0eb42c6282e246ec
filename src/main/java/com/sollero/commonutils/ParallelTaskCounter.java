/*
 * Counts unfinished tasks: callers call taskAdded before each task and taskSuccessful when one
 * finishes, and the listener hears allTaskCompleted when taskSuccessful brings the count back to
 * zero. A failure only notifies the listener and leaves the count unchanged, so a failed task
 * keeps the count above zero.
 */
package com.sollero.commonutils;

public class ParallelTaskCounter {

    private int counter = 0;
    private ParallelTaskCounter.Listener listener;

    public ParallelTaskCounter() {

    }

    public int getNumberOfUnfinishedTasks() {
        return counter;
    }

    public void setListener(ParallelTaskCounter.Listener listener) {
        this.listener = listener;
    }

    public void taskAdded() {
        counter++;
        if (counter == 0 && listener != null) {
            listener.allTaskCompleted();
        }
    }

    public void taskSuccessful() {
        counter--;
        if (counter == 0 && listener != null) {
            listener.allTaskCompleted();
        }
    }

    public void taskFailed() {
        if (listener != null) {
            listener.atLeastOneTasksFailed();
        }
    }

    /**
     * Clears the count without notifying the listener.
     */
    public void reset() {
        counter = 0;
    }

    public interface Listener {
        void allTaskCompleted();

        void atLeastOneTasksFailed();
    }
}
