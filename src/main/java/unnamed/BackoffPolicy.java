/*
 * Two constants naming a backoff policy: exponential or linear.
 */
package unnamed;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
