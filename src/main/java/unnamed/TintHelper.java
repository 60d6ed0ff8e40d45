/*
 * Converts AndroidX BlendModeCompat values to platform modes. PorterDuff.Mode works on every API
 * level, and BlendModeHelper gives BlendMode on API 29 and up.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.PorterDuff;

import androidx.annotation.RequiresApi;
import androidx.core.graphics.BlendModeCompat;

/**
 * Maps BlendModeCompat to the platform's BlendMode and PorterDuff.Mode; null gives null.
 */
final class TintHelper {

    static final BlendModeHelper BLEND_MODE_HELPER = new BlendModeHelper();

    /**
     * PorterDuff has no counterpart for the modes added with BlendMode, so those give null.
     */
    static PorterDuff.Mode toPorterDuffMode(BlendModeCompat mode) {
        if (mode == null) {
            return null;
        }
        switch (mode) {
            // PLUS and MODULATE have different names in PorterDuff, so they are mapped by hand to
            // ADD and MULTIPLY.
            case PLUS:
                return PorterDuff.Mode.ADD;
            case MODULATE:
                return PorterDuff.Mode.MULTIPLY;
            case CLEAR: case SRC: case DST: case SRC_OVER: case DST_OVER: case SRC_IN: case DST_IN:
            case SRC_OUT: case DST_OUT: case SRC_ATOP: case DST_ATOP: case XOR: case SCREEN:
            case OVERLAY: case DARKEN: case LIGHTEN:
                // These constants share their names with PorterDuff.Mode, so valueOf by name finds
                // the match; a name missing there would throw IllegalArgumentException.
                return PorterDuff.Mode.valueOf(mode.name());
            default:
                return null;
        }
    }

    static final class BlendModeHelper {

        /**
         * Returns the BlendMode of the same name, as an Object so callers below API 29 never load
         * the class.
         */
        @RequiresApi(29)
        Object getBlendMode(BlendModeCompat mode) {
            // The lookup is by constant name, so it finds the BlendMode with the same name as the
            // BlendModeCompat value.
            return mode != null ? BlendMode.valueOf(mode.name()) : null;
        }
    }
}
