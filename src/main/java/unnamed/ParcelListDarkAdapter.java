/*
 * Keeps all the row binding of ParcelListAdapter and swaps only the row layout for the dark one.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * The parcel list in the dark design, the default one: the rows of ParcelListAdapter in dark
 * colours.
 */
public class ParcelListDarkAdapter extends ParcelListAdapter {

    public ParcelListDarkAdapter(List<ParcelItem> parcels, Activity activity) {
        super(parcels, activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, so it gets the parent's layout
        // params and the RecyclerView adds it itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_dark_list_item_layout, parent, false));
    }
}
