/*
 * Exposes a tracking number and accepts a StatusListener callback.
 */
package unnamed;

public interface StatusSource {
    public abstract String getTrackingNumber();

    public abstract void setCallback(StatusListener callback);
}
