/*
 * Without equals or hashCode, two states with the same name are still different.
 */
package unnamed;

/**
 * A named marker; states are compared by identity and toString shows the name.
 */
public final class TaskState {

    private final String name;

    public TaskState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
