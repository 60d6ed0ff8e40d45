/*
 * Opens what the main activity reaches from its list: the add-parcel form as a fragment on the
 * back stack, a multi-choice settings dialog and, from it, a theme picker. Both dialogs read and
 * write the default shared preferences. They save with commit and then recreate the activity, so
 * the rebuilt screen reads the new values.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.fragments.AddAndConfigurationParcel;

/**
 * Screens reached from the parcel list: the form for a new parcel and the settings.
 */
public final class ParcelNavigation {
    /**
     * SETTINGS and DEFAULTS are parallel by index, and the titles in openSettings follow the same
     * order, so an entry must be added or moved in all three together.
     */
    private static final String[] SETTINGS = {"KEY_LIGHT_DESIGN", "KEY_FLOAT_BUTTONS", "KEY_GOOGLE_CAMERA"};
    private static final boolean[] DEFAULTS = {false, true, true};

    public static void showAddParcel(BelpostTrackerMainActivity activity) {
        Bundle args = new Bundle();
        // This is the same extra key that ParcelTrackTask puts the tracking number under in its
        // notification intent.
        args.putString("me.empirical.android.widget.belposttracker.TRACKING_CODE", "");
        args.putInt("widgetId", Constants.NO_WIDGET_ID);
        args.putString("calledClass", "main_list_activity");
        Fragment form = new AddAndConfigurationParcel();
        form.setArguments(args);
        show(activity, form);
    }

    /**
     * Puts a screen in place of the current one, on the back stack.
     */
    static void show(BelpostTrackerMainActivity activity, Fragment fragment) {
        // The same fade is given for enter, exit, pop enter and pop exit, so going back also
        // fades. addToBackStack(null) lets Back return to the replaced screen.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.myfragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The settings: design, floating buttons and Google's scanner as switches, the theme as a
     * choice. The screen is built anew with them.
     */
    public static void openSettings(BelpostTrackerMainActivity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean[] checked = new boolean[SETTINGS.length];
        for (int i = 0; i < SETTINGS.length; i++) {
            // A key not yet stored falls back to DEFAULTS, so a first run shows the light design
            // off and the other two switches on.
            checked[i] = prefs.getBoolean(SETTINGS[i], DEFAULTS[i]);
        }
        CharSequence[] titles = {activity.getString(StringIds.prefsTitleLightDesign),
                activity.getString(StringIds.prefsFloatButtons), activity.getString(StringIds.prefs_use_google_camera)};
        new MaterialAlertDialogBuilder(activity)
                .setTitle(StringIds.prefsTitle)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (int i = 0; i < SETTINGS.length; i++) {
                        editor.putBoolean(SETTINGS[i], checked[i]);
                    }
                    // commit writes synchronously, so the values are stored before recreate
                    // rebuilds the activity.
                    editor.commit();
                    activity.recreate();
                })
                .setNeutralButton(StringIds.prefsTitleChoosingTheme, (dialog, which) -> chooseTheme(activity, prefs))
                .show();
    }

    private static void chooseTheme(BelpostTrackerMainActivity activity, SharedPreferences prefs) {
        PreferenceInitializer.Theme[] themes = PreferenceInitializer.Theme.values();
        // The names must stay in the declaration order of Theme (DARK, AUTO, LIGHT), because which
        // indexes themes and chosen is an ordinal.
        CharSequence[] names = {activity.getString(StringIds.themeDark), activity.getString(StringIds.themeAuto),
                activity.getString(StringIds.themeLight)};
        // With no KEY_THEME stored, LIGHT is preselected, which is the same default that
        // PreferenceInitializer.initialize uses.
        int chosen = PreferenceInitializer.Theme.valueOf(prefs.getString("KEY_THEME", "LIGHT")).ordinal();
        new MaterialAlertDialogBuilder(activity)
                .setTitle(StringIds.prefsTitleChoosingTheme)
                .setSingleChoiceItems(names, chosen, (dialog, which) -> {
                    SharedPreferences.Editor editor = prefs.edit();
                    PreferenceInitializer.putTheme(editor, themes[which]);
                    editor.commit();
                    dialog.dismiss();
                    // Applies the night mode from the value just committed, before recreate builds
                    // the screen again in that mode.
                    PreferenceInitializer.initialize(prefs);
                    activity.recreate();
                })
                .show();
    }
}
