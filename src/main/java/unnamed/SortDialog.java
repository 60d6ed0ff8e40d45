/*
 * Shows the sort choices and stores the chosen index, and comparator turns that index into an
 * ordering of ParcelItems. The index is both the position in ORDERS and the case in comparator, so
 * the two must keep the same order.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Comparator;
import java.util.Date;

import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;

/**
 * Chooses the order of the parcel list; the choice is kept in KEY_SORT_ORDER for the next loads.
 */
public final class SortDialog {
    public static final String KEY_SORT_ORDER = "KEY_SORT_ORDER";

    private static final int[] ORDERS = {StringIds.sortCountDays, StringIds.sortEventTime,
            StringIds.sortNameType, StringIds.sortTrackingNumber, StringIds.sortCheckBox};

    public static void show(Context context, ListParcelsNewViewFragment list) {
        CharSequence[] names = new CharSequence[ORDERS.length];
        for (int i = 0; i < ORDERS.length; i++) {
            names[i] = context.getString(ORDERS[i]);
        }
        // With nothing stored, order 0 (most days first) is preselected.
        int chosen = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_SORT_ORDER, 0);
        new MaterialAlertDialogBuilder(context)
                .setTitle(StringIds.sortDialogTitle)
                .setSingleChoiceItems(names, chosen, (dialog, which) -> {
                    // The choice is committed before reload is called, so the new order is stored
                    // when the list reloads.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putInt(KEY_SORT_ORDER, which).commit();
                    dialog.dismiss();
                    list.reload();
                })
                .show();
    }

    /**
     * 0: most days first; 1: newest event first; 2: by name; 3: by tracking number; 4: starred
     * first.
     */
    public static Comparator<ParcelItem> comparator(int order) {
        switch (order) {
            case 1:
                // Comparing b before a puts the newest first; an item without a date counts as
                // time 0 and comes last.
                return (a, b) -> time(b.getDate()).compareTo(time(a.getDate()));
            case 2:
                // String.valueOf turns a null name into "null", so a nameless item sorts as that
                // word instead of failing.
                return (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
            case 3:
                return (a, b) -> a.getTrackingNumber().compareToIgnoreCase(b.getTrackingNumber());
            case 4:
                // Reversing the arguments puts starred items first; items with the same flag
                // compare equal and keep their relative order under a stable sort.
                return (a, b) -> Boolean.compare(b.isStarred(), a.isStarred());
            default:
                // Any other index, including an unknown one, falls here; items with daysCount -1
                // (no known start) go last.
                return (a, b) -> Integer.compare(b.getDaysCount(), a.getDaysCount());
        }
    }

    private static Long time(Date date) {
        return date == null ? 0L : date.getTime();
    }
}
