package unnamed;

/**
 * Callback that a StatusSource is given through setCallback.
 */
public interface StatusListener {
}
