/*
 * Counts outstanding tasks and tells an optional listener when the count goes back to zero or when
 * any task reports a failure.
 */
package ir.bradeza.chaargoosh.util;

public class ParallelTaskCounter {
    private int counter = 0;


    public int getNumberOfUnfinishedTasks() {
        return counter;
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void taskAdded() {
        counter++;

        // Right after an increment the count can be zero only if it was -1, which happens when a
        // success is reported before its add.
        if (counter == 0 && listener != null)
            listener.allTaskCompleted();
    }

    public void taskSuccessful() {
        counter--;

        if (counter == 0 && listener != null)
            listener.allTaskCompleted();

    }

    /**
     * A failure does not decrement the count, so allTaskCompleted cannot fire because of that
     * task.
     */
    public void taskFailed() {
        if (listener != null)
            listener.atLeastOneTasksFailed();
    }

    /**
     * Resets the count without notifying the listener.
     */
    public void reset() {
        counter = 0;
    }

    public interface Listener {
        void atLeastOneTasksFailed();

        void allTaskCompleted();
    }
}
