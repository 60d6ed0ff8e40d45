/*
 * Gives parcel list adapters shared data and helpers. setParcels fills both lists with separate
 * copies, and the Filter narrows visibleItems from allItems, so subclasses must bind rows from
 * visibleItems. The status helpers turn a parcel's last status into text. handleMenuAction flips a
 * parcel between active and delivered, then reloads the list if it is on screen.
 */
package unnamed;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;

/**
 * Base of the parcel list adapters: allItems holds every parcel, visibleItems those that match the
 * search text.
 */
public abstract class ParcelAdapterBase extends RecyclerView.Adapter implements Filterable {
    protected List allItems = new ArrayList();
    protected List visibleItems = new ArrayList();

    public void setParcels(List parcels) {
        // Two copies, so filtering never changes allItems or the caller's list; any search
        // narrowing is dropped by the next setParcels.
        allItems = new ArrayList(parcels);
        visibleItems = new ArrayList(parcels);
        notifyDataSetChanged();
    }

    /**
     * The last event, or NOT_FOUND_ITEM when the service knows no such number, or
     * NON_EXISTED_ITEM while no status is stored.
     */
    protected String buildStatusText(ParcelItem item, Context context, ParcelDatabaseHelper db) {
        if (item.getLastStatus() != null) {
            return item.getLastStatus().getEvent();
        }
        // With no stored status, only a WidgetPrefs status of NOTHING_FOUND tells an unknown
        // number apart from one not yet checked.
        return WidgetPrefs.getStatus(context, item.getTrackingNumber()) == Constants.NOTHING_FOUND
                ? "NOT_FOUND_ITEM" : "NON_EXISTED_ITEM";
    }

    protected String buildLastStatusText(ParcelStatus lastStatus) {
        if (lastStatus == null) {
            return "NON_EXISTED_ITEM";
        }
        // A status without a place gives an empty text, not null.
        return lastStatus.getPlace() == null ? "" : lastStatus.getPlace();
    }

    /**
     * The popup's change-status entry: a delivered parcel becomes active again and an active one
     * delivered.
     */
    protected void handleMenuAction(BelpostTrackerMainActivity activity, ParcelItem item) {
        // The stored state becomes the opposite of the item's: 0 for an active parcel, 1 for a
        // delivered one.
        App.getDatabase().setActiveState(item.getTrackingNumber(), item.isActive() ? 0 : 1);
        // Only a list fragment in R.id.myfragment is reloaded; otherwise the new state shows at
        // the next load.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.myfragment);
        if (shown instanceof ListParcelsNewViewFragment) {
            ((ListParcelsNewViewFragment) shown).reload();
        }
    }

    /**
     * Keeps the parcels whose name, number or last event contains the text, ignoring case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes empty text, which every row contains, so all parcels
                // show.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List found = new ArrayList();
                for (Object object : allItems) {
                    ParcelItem item = (ParcelItem) object;
                    // Name, number and event are joined with spaces so one search can hit any of
                    // them. A text spanning two fields also matches, e.g. "box AB" for name box
                    // and number AB12.
                    String row = item.getName() + " " + item.getTrackingNumber() + " "
                            + (item.getLastStatus() == null ? "" : item.getLastStatus().getEvent());
                    // Locale.ROOT keeps lowercasing the same whatever the device language.
                    if (row.toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs off the main thread; the result is swapped in here on the
                // main thread, before the change is announced.
                visibleItems = (List) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
