/*
 * Transition path motion that reshapes a pattern path so it runs between any start and end points.
 * setPattern normalizes the pattern once so its start sits at the origin and its end at (1, 0).
 * getPath then scales, rotates and translates that normalized copy onto each requested segment.
 * The matrix field is scratch space shared by both methods and is reset at the start of each use.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import androidx.transition.PathMotion;

public class PathPatternMotion extends PathMotion {

    private Path path;

    private final Path patternPath = new Path();

    private final Matrix matrix = new Matrix();

    public PathPatternMotion(Path pattern) {

        setPattern(pattern);
    }

    private static float hypot(float x, float y) {

        return (float) Math.sqrt(x * x + y * y);
    }

    public void setPattern(Path pattern) {

        PathMeasure pathMeasure = new PathMeasure(pattern, false);
        float length = pathMeasure.getLength();
        float[] coordinates = new float[2];
        pathMeasure.getPosTan(length, coordinates, null);
        float endX = coordinates[0];
        float endY = coordinates[1];

        pathMeasure.getPosTan(0, coordinates, null);

        float startX = coordinates[0];
        float startY = coordinates[1];

        if(endX == startX && endY == startY) {

            // A pattern that ends where it starts has zero start-to-end distance, so the scale
            // below would be infinite.
            throw new IllegalArgumentException("pattern must not end at the starting point");
        }

        matrix.setTranslate(-startX, -startY);

        float dx = endX - startX;
        float dy = endY - startY;

        float distance = hypot(dx, dy);
        float scale = 1 / distance;

        matrix.postScale(scale, scale);

        double angle = Math.atan2(dy, dx);
        // Example: a pattern from (0, 0) to (0, 2) is scaled by 0.5 and rotated by −90°, putting
        // its end at (1, 0).
        matrix.postRotate((float) Math.toDegrees(-angle));

        pattern.transform(matrix, patternPath);

        this.path = pattern;
    }

    /**
     * Referenced the path with start point, construct a line with
     * sx, sy and scaled dx, dy, using the orientation
     * of line to create the path.
     */
    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {

        float dx = endX - startX;
        float dy = endY - startY;

        float distance = hypot(dx, dy);

        double angle = Math.atan2(dy, dx);

        // Undoes the normalization: start (10, 10) and end (10, 30) give distance 20 and angle
        // 90°, mapping (1, 0) to (10, 30).
        matrix.setScale(distance, distance);

        matrix.postRotate((float) Math.toDegrees(angle));
        matrix.postTranslate(startX, startY);

        Path path = new Path();

        patternPath.transform(matrix, path);

        return path;
    }
}
