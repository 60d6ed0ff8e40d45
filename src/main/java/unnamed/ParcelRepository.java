/*
 * Reads parcel data from two stores. The database holds the statuses and the widget binding, and
 * default shared preferences hold the display name under DESCRIPTION plus the number.
 * loadTrackingData combines both into one StatusItem for the widget. updateTrackingCode copies
 * both from one number to another and does not remove the old entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;

/**
 * Reads and moves what is kept of a parcel beside its database row: its statuses, its name for the
 * widget (DESCRIPTION_&lt;number&gt;) and the widget it is bound to.
 */
public final class ParcelRepository {
    /**
     * The tracking number is appended as it is, so each number has its own key.
     */
    private static final String DESCRIPTION = "me.empirical.android.widget.belposttracker.DESCRIPTION_";

    public static List loadStatuses(Context context, String trackingNumber) {
        return App.getDatabase().getStatusesByTrackingNumber(trackingNumber);
    }

    public static int getWidgetId(Context context, String trackingNumber) {
        return App.getDatabase().getParcelByTrackingNumber(trackingNumber).getWidgetId();
    }

    public static void saveDescription(Context context, String trackingNumber, String name) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(DESCRIPTION + trackingNumber, name).commit();
    }

    /**
     * What the widget shows: the newest status through StatusMapper, or, with none stored yet, the
     * stored status code (loading until the first tracking) in yellow.
     */
    public static StatusItem loadTrackingData(Context context, String trackingNumber) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a saved description, the tracking number itself is the name.
        String name = prefs.getString(DESCRIPTION + trackingNumber, trackingNumber);
        List statuses = loadStatuses(context, trackingNumber);
        if (statuses.isEmpty()) {
            // WidgetPrefs holds the last code that ParcelTrackTask saved, and fromEventCode turns
            // an unknown code into LOADING rather than null. The place is empty and the date is
            // the epoch.
            return new StatusItem(name, StatusType.fromEventCode(WidgetPrefs.getStatus(context, trackingNumber)),
                    "", new Date(0), Color.YELLOW);
        }
        // Only the status, place, date and colour of the mapped item are used; its name is
        // replaced by the description read above.
        StatusItem last = StatusMapper.toStatusItem((ParcelStatus) Collections.max(statuses));
        return new StatusItem(name, last.getStatus(), last.getPlace(), last.getDate(), last.getColor());
    }

    /**
     * Copies the statuses (with their read state) and the name of oldNumber to newNumber.
     */
    public static void updateTrackingCode(Context context, String oldNumber, String newNumber) {
        ParcelDatabaseHelper db = App.getDatabase();
        for (Object item : loadStatuses(context, oldNumber)) {
            ParcelStatus status = (ParcelStatus) item;
            db.insertStatus(status, newNumber);
            // A status that was read under the old number (newStatus 0) is marked read under the
            // new one too, so unread ones stay unread.
            if (status.getNewStatus() == 0) {
                db.markStatusRead(status, newNumber);
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Checked first so that a number without a description does not get an empty one, which
        // would replace the number-as-name fallback in loadTrackingData.
        if (prefs.contains(DESCRIPTION + oldNumber)) {
            saveDescription(context, newNumber, prefs.getString(DESCRIPTION + oldNumber, ""));
        }
    }
}
