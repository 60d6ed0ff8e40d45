/*
 * cancel identifies the run by the same Runnable that was given to schedule.
 */
package unnamed;

/**
 * Runs work after a delay; cancel drops a run that has not started yet.
 */
public interface Scheduler {

    void schedule(long offsetMillis, Runnable runnable);

    void cancel(Runnable runnable);
}
