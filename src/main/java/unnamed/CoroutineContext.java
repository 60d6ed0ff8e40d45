package unnamed;

/**
 * The context a Continuation runs in.
 */
public interface CoroutineContext {
}
