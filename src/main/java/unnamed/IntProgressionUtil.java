/*
 * Computes the last value reached when stepping from start toward end; a zero step throws, and a
 * range already empty for the step's direction returns end.
 */
package unnamed;

public abstract class IntProgressionUtil {

    public static final int getProgressionLastElement(int start, int end, int step) {

       if(step > 0) {

           // Example: start 0, end 10, step 3 gives floorMod(10, 3) − floorMod(0, 3) = 1, so the
           // last element is 9.
           return start < end ? end - modularDifference(end, start, step) : end;

       } else if (step < 0){

           return start > end ? end + modularDifference(start, end, -step) : end;

       } else {

           throw new IllegalArgumentException("Step is zero.");
       }
    }

    private static final int modularDifference(int a, int b, int modulus) {

        return floorMod(floorMod(a, modulus) - floorMod(b, modulus), modulus);
    }

    private static final int floorMod(int x, int y) {

        int remainder = x % y;

        // remainder >> 31 is all ones only for a negative remainder, adding y to bring it into
        // 0..y−1: -7 % 3 = -1 becomes 2.
        return ((remainder >> 31) & y) + remainder;
    }
}
