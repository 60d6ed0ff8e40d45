/*
 * Checks view and graphics helpers with Robolectric's native graphics: a path pattern stretched
 * between two points, preview sizes ranked by a score, a blend-mode color filter and tagging a
 * view with its saved-state owner. Each test builds small inputs and checks exact positions,
 * orders or stored objects.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.BlendModeCompat;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.journeyapps.barcodescanner.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Path and PathMeasure need the real graphics code.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    @Test
    public void pathPatternIsMappedBetweenPoints() {
        // The pattern runs from (0,0) to (2,0) with its peak at (1,1), so its two ends set the
        // direction and scale it is mapped by.
        Path pattern = new Path();
        pattern.moveTo(0, 0);
        pattern.lineTo(1, 1);
        pattern.lineTo(2, 0);

        // The peak sits left of the line from (0,0) to (0,4), half way along it.
        PathMeasure measure = new PathMeasure(new PathPatternMotion(pattern).getPath(0, 0, 0, 4), false);
        float[] pos = new float[2];
        // Both legs have equal length, so half the measured length lands on the peak; the span
        // grows from 2 to 4, which doubles the peak height to 2.
        measure.getPosTan(measure.getLength() / 2, pos, null);
        assertArrayEquals(new float[] {-2, 2}, pos, 0.01f);
        // The full length ends exactly on the target end point.
        measure.getPosTan(measure.getLength(), pos, null);
        assertArrayEquals(new float[] {0, 4}, pos, 0.01f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void pathPatternEndingAtStartIsRefused() {
        // Start and end coincide, so there is no direction or length to map onto, and the
        // constructor must refuse the path.
        Path loop = new Path();
        loop.moveTo(0, 0);
        loop.lineTo(1, 1);
        loop.lineTo(0, 0);
        new PathPatternMotion(loop);
    }

    @Test
    public void previewSizesSortedByScore() {
        PreviewSizeSelector closestArea = new PreviewSizeSelector() {
            @Override
            public Rect computeFramingRect(Size previewSize, Size viewfinderSize) {
                return new Rect(0, 0, previewSize.width, previewSize.height);
            }

            @Override
            protected float computePreferenceScore(Size size, Size viewfinderSize) {
                // The score is the negative area difference, so the size whose area is closest to
                // the viewfinder's ranks first.
                return -Math.abs(size.width * size.height - viewfinderSize.width * viewfinderSize.height);
            }
        };
        Size small = new Size(100, 100), large = new Size(400, 300), close = new Size(200, 200);
        List sizes = new ArrayList(Arrays.asList(small, large, close));

        // With no viewfinder size the list keeps its given order.
        assertEquals(Arrays.asList(small, large, close), closestArea.sortByPreference(sizes, null));
        // Against 190x190 (area 36100) the differences are 3900 for close, 26100 for small and
        // 83900 for large, so close wins.
        assertEquals(close, closestArea.getBestPreviewSize(sizes, new Size(190, 190)));
        // Choosing the best size also sorted the caller's list in place by that score.
        assertEquals(Arrays.asList(close, small, large), sizes);
    }

    @Test
    public void colorFilterForModeAndNullForNone() {
        BlendModeColorFilter filter =
                (BlendModeColorFilter) ColorFilterCompat.createColorFilter(Color.RED, BlendModeCompat.SRC_IN);
        assertEquals(Color.RED, filter.getColor());
        assertEquals(BlendMode.SRC_IN, filter.getMode());
        // With no blend mode no filter is created.
        assertNull(ColorFilterCompat.createColorFilter(Color.RED, null));
    }

    @Test
    public void viewTreeOwnerIsTagged() {
        // Both methods throw, showing the helper only stores the owner and never calls it.
        SavedStateRegistryOwner owner = new SavedStateRegistryOwner() {
            public Lifecycle getLifecycle() { throw new UnsupportedOperationException(); }
            public SavedStateRegistry getSavedStateRegistry() { throw new UnsupportedOperationException(); }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // The helper stores the owner under the view_tree_saved_state_registry_owner tag, the same
        // tag the androidx lookup reads, so both checks below return it.
        ViewTreeOwnerKt.setViewTreeSavedStateRegistryOwner(view, owner);

        assertSame(owner, view.getTag(R.id.view_tree_saved_state_registry_owner));
        assertSame(owner, ViewTreeSavedStateRegistryOwner.get(view));
    }
}
