/*
 * Splits work between a main-thread executor and a background executor that is exposed as a
 * SerialExecutor.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * getExecutor runs tasks on the main thread; background tasks run one at a time.
 */
public interface TaskExecutor {

    Executor getExecutor();

    void executeInBackground(Runnable runnable);

    SerialExecutor getSerialExecutor();
}
