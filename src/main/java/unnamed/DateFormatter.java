/*
 * Gathers date helpers and parcel removal. format gives a fixed dd.MM.yyyy text, while formatDate
 * and formatTime use the device's date and time formats. The two parse methods never throw: they
 * return the current time or epoch zero on failure. deleteParcel removes a parcel's statuses, its
 * row, its alarm and its widget preferences, and flags the list for reload.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;

/**
 * Dates as the screens show them, the parse of the tracking service's dates, and the removal of a
 * parcel with all that is kept of it.
 */
public final class DateFormatter {

    /**
     * dd.MM.yyyy; empty for no date or epoch zero.
     */
    public static String format(Date date) {
        return date == null || date.getTime() == 0 ? "" : new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date);
    }

    public static String formatDate(Context context, Date date) {
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    /**
     * The time of day in the device's format; empty for no date or midnight (no time given).
     */
    public static String formatTime(Context context, Date date) {
        // The remainder is taken on UTC milliseconds, where 86,400,000 is one day. So 172,800,000
        // prints empty while 172,800,001 prints a time.
        if (date == null || date.getTime() % 86_400_000L == 0) {
            return "";
        }
        return android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    public static Date parseDate(Context context, String text) {
        try {
            return android.text.format.DateFormat.getDateFormat(context).parse(text);
        } catch (ParseException e) {
            // A text the device format cannot read yields the current moment, never null.
            return new Date();
        }
    }

    /**
     * Epoch zero when the text does not match the pattern.
     */
    public static Date parse(String text, String pattern, Locale locale) {
        try {
            return new SimpleDateFormat(pattern, locale).parse(text);
        } catch (ParseException e) {
            // A mismatch gives 0 ms, which format then shows as an empty text.
            return new Date(0);
        }
    }

    public static void deleteParcel(String trackingNumber, Context context) {
        ParcelDatabaseHelper db = App.getDatabase();
        db.deleteStatuses(trackingNumber);
        db.deleteParcelInfo(trackingNumber);
        UpdateAlarms.cancel(context, trackingNumber);
        WidgetPrefs.removePrefs(trackingNumber, context);
        // Marks ListParcelsNewViewFragment's data as stale; the removal itself is already done by
        // the calls above.
        ListParcelsNewViewFragment.needsReload = true;
    }
}
