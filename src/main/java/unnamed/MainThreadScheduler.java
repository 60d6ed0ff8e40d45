/*
 * Runs scheduled Runnables on the main thread through an asynchronous Handler on the main Looper;
 * cancel removes every pending post of that same Runnable instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public class MainThreadScheduler implements Scheduler {

    private final Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());

    public MainThreadScheduler() {}

    @Override
    public void schedule(long offsetMillis, Runnable runnable) {

        handler.postDelayed(runnable, offsetMillis);
    }

    @Override
    public void cancel(Runnable runnable) {

        handler.removeCallbacks(runnable);
    }
}
