/*
 * Reads and writes per-parcel entries in the default shared preferences. Each key is one prefix,
 * then a kind tag, then the tracking number, so two parcels never share an entry. Every write uses
 * commit, so the value is stored before the method returns.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The preferences kept per tracking number: its status code (PARCEL_STATUS_), its start date and
 * its name for the widget.
 */
public final class WidgetPrefs {
    private static final String PREFIX = "me.empirical.android.widget.belposttracker.";

    public static int getStatus(Context context, String trackingNumber) {
        // A number with no stored status reads as Constants.LOADING, the same value that
        // resetPrefs writes.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREFIX + "PARCEL_STATUS_" + trackingNumber, Constants.LOADING);
    }

    public static void putStatus(Context context, String trackingNumber, int eventCode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREFIX + "PARCEL_STATUS_" + trackingNumber, eventCode).commit();
    }

    /**
     * A number that is tracked anew starts loading.
     */
    public static void resetPrefs(String trackingNumber, Context context) {
        putStatus(context, trackingNumber, Constants.LOADING);
    }

    public static void removePrefs(String trackingNumber, Context context) {
        // All three keys go in one edit, including the start date and description keys, which this
        // class never writes.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(PREFIX + "PARCEL_STATUS_" + trackingNumber)
                .remove(PREFIX + "START_TRACKING_DATE_" + trackingNumber)
                .remove(PREFIX + "DESCRIPTION_" + trackingNumber)
                .commit();
    }
}
