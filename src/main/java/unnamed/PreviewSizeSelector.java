/*
 * Ranks camera preview sizes against a viewfinder size using a score that subclasses supply, and
 * returns the top one; subclasses also compute the framing rectangle.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewSizeSelector {
  private static final String TAG;

  static {
    TAG = "PreviewSizeSelector";
  }

  /**
   * Sorts the given list in place and returns that same list; a null viewfinder leaves the order
   * untouched.
   */
  public List sortByPreference(List supportedPreviewSizes, final Size viewfinderSize) {
    if (viewfinderSize == null) {
      return supportedPreviewSizes;
    }
    // Highest preference score first.
    Collections.sort(supportedPreviewSizes, new Comparator() {
      public int compareByScore(Size a, Size b) {
        float aScore = PreviewSizeSelector.this.computePreferenceScore(a, viewfinderSize);
        float bScore = PreviewSizeSelector.this.computePreferenceScore(b, viewfinderSize);
        // Comparing bScore first makes the sort descending: scores 0.5 and 0.9 put the 0.9 size
        // ahead.
        return Float.compare(bScore, aScore);
      }

      @Override
      public int compare(Object a, Object b) {
        return compareByScore((Size) a, (Size) b);
      }
    });
    return supportedPreviewSizes;
  }

  public Size getBestPreviewSize(List sizes, Size viewfinderSize) {
    List sortedSizes = sortByPreference(sizes, viewfinderSize);
    Log.i(TAG, "Viewfinder size: " + viewfinderSize);
    Log.i(TAG, "Preview in order of preference: " + sortedSizes);
    // An empty list fails here, because index 0 is read without a check.
    return (Size) sortedSizes.get(0);
  }

  public abstract Rect computeFramingRect(Size previewSize, Size viewfinderSize);

  protected abstract float computePreferenceScore(Size size, Size viewfinderSize);
}
