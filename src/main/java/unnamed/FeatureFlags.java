/*
 * Reads the show-time switch from the default shared preferences through the application context
 * on each call, so a change applies at the next read.
 */
package unnamed;

import android.preference.PreferenceManager;

import me.empirical.android.widget.belposttracker.beans.App;

/**
 * Whether the status list shows the time of each status (KEY_SHOW_TIME, on by default).
 */
public final class FeatureFlags {

    public static boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getBoolean("KEY_SHOW_TIME", true);
    }
}
