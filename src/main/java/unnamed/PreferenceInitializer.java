/*
 * Turns the KEY_THEME string, which is the name of a Theme constant, into an AppCompat night mode
 * and sets it as the default. putTheme writes that same key, and the caller must commit the
 * editor.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the stored theme (KEY_THEME) before a screen is built.
 */
public final class PreferenceInitializer {

    public enum Theme {
        DARK(AppCompatDelegate.MODE_NIGHT_YES),
        AUTO(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
        /**
         * ParcelNavigation.chooseTheme indexes values() by list position, so it relies on this
         * order: DARK, AUTO, LIGHT.
         */
        LIGHT(AppCompatDelegate.MODE_NIGHT_NO);

        final int nightMode;

        Theme(int nightMode) {
            this.nightMode = nightMode;
        }
    }

    public static void initialize(SharedPreferences prefs) {
        Theme theme = Theme.valueOf(prefs.getString("KEY_THEME", Theme.LIGHT.name()));
        AppCompatDelegate.setDefaultNightMode(theme.nightMode);
    }

    public static void putTheme(SharedPreferences.Editor editor, Theme theme) {
        editor.putString("KEY_THEME", theme.name());
    }
}
