/*
 * Collects screen helpers. hideKeyboard closes the soft keyboard of the focused view.
 * cancelNotification removes the notification whose id is the tracking number's hash code.
 * requestNotificationPermission registers a permission callback on the activity and asks at most
 * once, recording the attempt in the default shared preferences.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Small helpers of the screens: the soft keyboard, a parcel's notification, and the notification
 * permission.
 */
public final class KeyboardUtil {

    public static void hideKeyboard(Activity activity) {
        // A null activity, or no focused view, leaves the keyboard as it is.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opening a parcel reads its news, so its notification goes.
     */
    public static void onParcelOpened(String trackingNumber, Context context) {
        cancelNotification(trackingNumber, context);
    }

    public static void cancelNotification(String trackingNumber, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the tracking number's hashCode with no tag, so a parcel's notification is only
        // cancelled here if it was posted under that same id and no tag.
        manager.cancel(trackingNumber.hashCode());
    }

    /**
     * Registers the request for the notification permission and asks it once where it is not
     * granted; a refusal is explained with a way to the settings.
     */
    public static ActivityResultLauncher requestNotificationPermission(AppCompatActivity activity) {
        // AndroidX requires registerForActivityResult to run before the activity is started. The
        // returned launcher can be used to ask again later.
        ActivityResultLauncher<String> launcher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), granted -> {
                    // Only a refusal gets a response: the dialog offers this app's notification
                    // settings page, and the other button just closes it.
                    if (!granted) {
                        new MaterialAlertDialogBuilder(activity)
                                .setTitle(StringIds.notification_blocked_title)
                                .setMessage(StringIds.notification_blocked_message)
                                .setPositiveButton(StringIds.notification_blocked_button_settings, (dialog, which) ->
                                        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())))
                                .setNegativeButton(StringIds.notification_blocked_button_not_now, null)
                                .show();
                    }
                });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // POST_NOTIFICATIONS exists only from Android 13 (TIRAMISU), so earlier versions never
        // ask. It is also asked only while the flag is unset and the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !prefs.getBoolean("KEY_NOTIFICATIONS_ASKED", false)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // The flag is set before launching, so a refusal or an interrupted dialog still counts
            // as asked, and this method never prompts again.
            prefs.edit().putBoolean("KEY_NOTIFICATIONS_ASKED", true).commit();
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
        return launcher;
    }
}
