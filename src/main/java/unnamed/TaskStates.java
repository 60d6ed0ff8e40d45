/*
 * Holds shared TaskState constants created once when the class loads; getClosedEmptyState returns
 * the same instance on every call.
 */
package unnamed;

public abstract class TaskStates {
    private static final TaskState removedTaskState =
            new TaskState("REMOVED_TASK");
    private static final TaskState closedEmptyState =
            new TaskState("CLOSED_EMPTY");

    public static final TaskState getClosedEmptyState() {
        return closedEmptyState;
    }

}
