/*
 * Builds a tinting ColorFilter for a color and blend mode, using BlendModeColorFilter on API 29
 * and later and PorterDuffColorFilter before that. Both paths ask TintHelper to map the requested
 * mode and return null when no mapping comes back, so callers must handle a null filter.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;

public abstract class ColorFilterCompat {

    public static ColorFilter createColorFilter(int color, BlendModeCompat tintSpec) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Object blendModeObject = TintHelper.BLEND_MODE_HELPER.getBlendMode(tintSpec);

            if(blendModeObject != null){

                return BlendModeColorFilterApi29.createBlendModeColorFilter(color, blendModeObject);
            }
        } else {

            PorterDuff.Mode porterDuffMode = TintHelper.toPorterDuffMode(tintSpec);

            if(porterDuffMode != null) {

                return new PorterDuffColorFilter(color, porterDuffMode);
            }
        }

        return null;
    }

    // Only called on API 29 and above.
    static abstract class BlendModeColorFilterApi29 {

        /**
         * The BlendMode cast sits here so no BlendMode type is touched outside the version-checked
         * branch.
         */
        static ColorFilter createBlendModeColorFilter(int color, Object blendModeObject) {
            return new BlendModeColorFilter(color, (BlendMode) blendModeObject);
        }
    }
}
