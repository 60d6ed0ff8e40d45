/*
 * Declares the nested-scrolling enabled check and stop call that implementers provide.
 */
package unnamed;

public interface NestedScrollingChildLike {
    boolean isNestedScrollingEnabled();
    void stopNestedScroll();
}
