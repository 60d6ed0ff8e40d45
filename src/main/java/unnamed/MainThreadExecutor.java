/*
 * Offers two dispatch paths. The executor from getExecutor posts each runnable to a Handler on the
 * main looper. executeInBackground hands work to a SerialExecutor that wraps the constructor's
 * executor, and getSerialExecutor returns that same instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements TaskExecutor {
  private final SerialExecutor delegate;

  public MainThreadExecutor(Executor executor) {
    this.delegate = new SerialExecutor(executor);
  }

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Adapts postToMainThread to the Executor interface, so main-thread posting can go wherever an
   * Executor is expected.
   */
  private final Executor mainExecutor = new Executor() {
    @Override
    public void execute(Runnable runnable) {
      MainThreadExecutor.this.postToMainThread(runnable);
    }
  };

  @Override
  public Executor getExecutor() {
    return mainExecutor;
  }

  @Override
  public void executeInBackground(Runnable runnable) {
    delegate.execute(runnable);
  }

  @Override
  public SerialExecutor getSerialExecutor() {
    return delegate;
  }

  public void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
