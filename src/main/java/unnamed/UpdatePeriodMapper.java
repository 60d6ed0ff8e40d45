/*
 * Translates spinner positions to update periods in minutes and back through one shared table.
 */
package unnamed;

/**
 * Maps the update-period spinner (updatePeriodArray) to minutes and back; an unknown period maps
 * to the default, index 3.
 */
public final class UpdatePeriodMapper {
    private static final int[] MINUTES = {15, 30, 60, 180, 360, 720};

    public static int toPeriod(int index) {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return MINUTES[index];
    }

    public static int toIndex(int period) {
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i] == period) {
                return i;
            }
        }
        return 3;
    }
}
