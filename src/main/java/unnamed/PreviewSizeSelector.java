package unnamed;

import android.graphics.Rect;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewSizeSelector {
  private static final String TAG;

  static {
    TAG = "jb0";
  }

  /**
   * Sorts the caller's list in place and returns that same list; with a null viewfinder size the
   * order stays as given.
   */
  public List sortByPreference(List supportedPreviewSizes, final PreviewSize viewfinderSize) {
    if (viewfinderSize == null) {
      return supportedPreviewSizes;
    }
    // Highest preference score first.
    Collections.sort(supportedPreviewSizes, new Comparator() {
      // Scores are recomputed on every comparison, so computePreferenceScore must be consistent
      // for equal arguments or the sort may throw.
      public int compareByScore(PreviewSize a, PreviewSize b) {
        float aScore = PreviewSizeSelector.this.computePreferenceScore(a, viewfinderSize);
        float bScore = PreviewSizeSelector.this.computePreferenceScore(b, viewfinderSize);
        return Float.compare(bScore, aScore);
      }

      @Override
      public int compare(Object a, Object b) {
        return compareByScore((PreviewSize) a, (PreviewSize) b);
      }
    });
    return supportedPreviewSizes;
  }

  public PreviewSize getBestPreviewSize(List sizes, PreviewSize viewfinderSize) {
    List sortedSizes = sortByPreference(sizes, viewfinderSize);
    Log.i(TAG, "Viewfinder size: " + viewfinderSize);
    Log.i(TAG, "Preview in order of preference: " + sortedSizes);
    // An empty list throws IndexOutOfBoundsException here.
    return (PreviewSize) sortedSizes.get(0);
  }

  public abstract Rect computeFramingRect(PreviewSize previewSize, PreviewSize viewfinderSize);

  protected abstract float computePreferenceScore(PreviewSize size, PreviewSize viewfinderSize);
}
