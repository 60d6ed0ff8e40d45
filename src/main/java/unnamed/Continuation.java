/*
 * Callback contract that exposes a CoroutineContext and receives a result object through
 * resumeWith.
 */
package unnamed;

public interface Continuation {

    public CoroutineContext getContext();

    public void resumeWith(Object result);
}
