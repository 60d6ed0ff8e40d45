/*
 * Runs as an AsyncTask. doInBackground reads the section's parcels from the database and pairs
 * each with its start date from the default shared preferences. It then sorts them with the
 * comparator SortDialog gives for the stored order. onPostExecute passes the list to the fragment
 * on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;

/**
 * Loads the parcels of one drawer section off the main thread, as list rows in the chosen sort
 * order, and hands them to the list fragment. Parameters: context, ParcelFilter, fragment.
 */
public class LoadParcelsTask extends AsyncTask<Object, Void, List> {
    private Context context;
    private ListParcelsNewViewFragment fragment;

    @Override
    protected List doInBackground(Object... params) {
        // The fields are set in the background and read in onPostExecute, which runs only after
        // doInBackground returns.
        context = (Context) params[0];
        fragment = (ListParcelsNewViewFragment) params[2];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        List items = new ArrayList();
        for (Object info : ((ParcelFilter) params[1]).query(App.getDatabase())) {
            String number = ((ParcelInfo) info).getTrackingNumber();
            // The key prefix is the one DataTransfer writes; a parcel with no stored date gets 0.
            items.add(new ParcelItem((ParcelInfo) info, prefs.getLong(
                    "me.empirical.android.widget.belposttracker.START_TRACKING_DATE_" + number, 0)));
        }
        // Sort order 0 is used when none has been stored.
        Collections.sort(items, SortDialog.comparator(prefs.getInt(SortDialog.KEY_SORT_ORDER, 0)));
        return items;
    }

    @Override
    protected void onPostExecute(List items) {
        // Hands over the context given at execute time along with the sorted rows.
        fragment.onParcelsLoaded(items, context);
    }
}
