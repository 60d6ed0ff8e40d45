/*
 * Declares the one call every status-list adapter must answer: replacing the statuses it shows.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the adapters that list the statuses of one parcel.
 */
public abstract class BaseStatusAdapter extends RecyclerView.Adapter {

    public abstract void setStatuses(List statuses);
}
