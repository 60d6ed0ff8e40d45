package unnamed;

/**
 * The app's string arrays (R.array) under the name its code uses.
 */
public final class ArrayRes {
    public static final int typetrack = R.array.typetrack;
    public static final int updatePeriodArray = R.array.updatePeriodArray;
}
