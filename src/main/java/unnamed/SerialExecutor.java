/*
 * Each queued task is wrapped so that it starts the next task when it ends.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Hands tasks to the wrapped executor one at a time, in the order they were given; the next one is
 * handed over only when the previous one has finished.
 */
public class SerialExecutor implements Executor {

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

    private final Executor executor;

    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // The finally block starts the next task even when this one throws, so one
                    // failure does not stall the queue.
                    runnable.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // active is null only while nothing is running, so only a task given to an idle executor
        // starts here; later tasks are started by the finally block of the task before them.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        // Both methods synchronize on this, so the poll here and the null check in execute cannot
        // interleave.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
