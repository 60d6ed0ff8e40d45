/*
 * Keeps the binding of ParcelStatusAdapter and only inflates the light row layout for each status.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * The status list in the light design: the rows of ParcelStatusAdapter in light colours.
 */
public class ParcelStatusLightAdapter extends ParcelStatusAdapter {

    public ParcelStatusLightAdapter(List statuses, Activity activity, String trackingNumber) {
        super(statuses, activity, trackingNumber);
    }

    @Override
    public ParcelStatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against viewGroup without attaching, so the row takes its layout params from
        // the parent while the RecyclerView adds the view itself.
        return new ParcelStatusViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.statuses_light_list_item_layout, viewGroup, false));
    }
}
