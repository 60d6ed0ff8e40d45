/*
 * Binds a list of ParcelStatus events for one tracking number to RecyclerView rows. Each event
 * date is split into month, weekday and day-of-month labels, and place and time are shown only
 * when present. Unread events get a highlight colour and a click listener. A click marks the event
 * read in the shared database, refreshes the parcel's widget if it has one, flags the list
 * fragment for reload and restyles the row as read. The activity given to the adapter must be a
 * BelpostTrackerMainActivity, because binding casts it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.material.MaterialCustomRippleLayout;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;

public class ParcelStatusAdapter extends BaseStatusAdapter {
    /**
     * Shared database helper, fetched once when the class loads and used by every click listener.
     */
    private static final ParcelDatabaseHelper database = App.getDatabase();
    /**
     * The pattern "MMM E d" gives month, weekday and day separated by spaces, such as "Mar Tue 5",
     * which onBindViewHolder splits into three labels.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM E d", Locale.getDefault());
    private Activity activity;
    private List statuses;
    private String trackingNumber;

    static {
        // Dates are formatted in UTC, so the labels show the UTC calendar day of the stored time
        // rather than the day in the device's zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public ParcelStatusAdapter(List statuses, Activity activity, String trackingNumber) {
        this.statuses = statuses;
        this.activity = activity;
        this.trackingNumber = trackingNumber;
    }

    @Override
    public void setStatuses(List statuses) {
        this.statuses = statuses;
        notifyDataSetChanged();
    }

    @Override
    public ParcelStatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statuses_list_item_layout, viewGroup, false);
        return new ParcelStatusViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return statuses != null ? statuses.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ParcelStatusViewHolder st = (ParcelStatusViewHolder) holder;
        final ParcelStatus status = (ParcelStatus) statuses.get(position);
        final Date date = status.getDate();
        // Binding needs this cast; an adapter built with any other Activity throws
        // ClassCastException here.
        final BelpostTrackerMainActivity activity = (BelpostTrackerMainActivity) this.activity;
        String month = "";
        String day = "";
        String dayOfMonth = "";
        // A null date or time zero, which the database stores for a missing date, leaves all three
        // date labels empty.
        if (date != null && date.getTime() != 0) {
            final String[] dateArray = dateFormat.format(date).split(" ");
            // If the locale's month or weekday name contains a space, the split gives more than
            // three parts and the labels stay empty.
            if (dateArray.length == 3) {
                month = dateArray[0];
                day = dateArray[1];
                dayOfMonth = dateArray[2];
            }
        }
        st.dayName.setText(day);
        st.dayOfMonth.setText(dayOfMonth);
        st.monthName.setText(month);
        if (status.getEvent() != null) {
            st.event.setText(status.getEvent());
        }
        if (status.getPlace() != null && status.getPlace().length() > 0) {
            st.place.setText(status.getPlace());
            st.place.setVisibility(View.VISIBLE);
        } else {
            st.place.setVisibility(View.GONE);
        }
        // The time shows only when FeatureFlags is enabled and the formatter returned non-empty
        // text.
        final String statusTime = DateFormatter.formatTime(activity, date);
        if (FeatureFlags.isEnabled() && statusTime != null && statusTime.length() > 0) {
            st.time.setText(statusTime);
            st.time.setVisibility(View.VISIBLE);
        } else {
            st.time.setVisibility(View.GONE);
        }
        // A positive newStatus means the event is unread.
        if (status.getNewStatus() > 0) {
            // Setting the in-memory newStatus to 0 as well as updating the database means a later
            // rebind of this row also draws it as read. Removing the listener stops the event from
            // being marked a second time.
            final View.OnClickListener sl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.recordAdViews(1);
                    ListParcelsNewViewFragment.needsReload = true;
                    database.markStatusRead(status, trackingNumber);
                    final ParcelInfo parcel = database.getParcelByTrackingNumber(trackingNumber);
                    // A parcel without a widget carries Constants.NO_WIDGET_ID and skips the
                    // widget update.
                    if (parcel.getWidgetId() != Constants.NO_WIDGET_ID) {
                        WidgetUpdater.update(ParcelRepository.loadTrackingData(activity, trackingNumber), activity,
                                parcel.getWidgetId(), trackingNumber);
                    }
                    status.setNewStatus(0);
                    st.innerClickableView.setBackgroundColor(Color.TRANSPARENT);
                    st.innerClickableView.setOnClickListener(null);
                    st.rippleLayout.interceptTouches = false;
                    activity.invalidateOptionsMenu();
                }
            };
            st.innerClickableView.setOnClickListener(sl);
            final int newColor = ContextCompat.getColor(activity, R.color.new_status_color);
            st.innerClickableView.setBackgroundColor(newColor);
            st.rippleLayout.interceptTouches = true;
        } else {
            // Both branches set interceptTouches, the listener and the colour, because a recycled
            // holder keeps the values of the row it last showed.
            st.rippleLayout.interceptTouches = false;
            st.innerClickableView.setOnClickListener(null);
            st.innerClickableView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding doesn't search for
     * them again.
     */
    public static class ParcelStatusViewHolder extends RecyclerView.ViewHolder {
        protected View innerClickableView;
        protected MaterialCustomRippleLayout rippleLayout;
        protected TextView dayName;
        protected TextView dayOfMonth;
        protected TextView monthName;
        protected TextView event;
        protected TextView place;
        protected TextView time;

        public ParcelStatusViewHolder(View v) {
            super(v);
            this.innerClickableView = v.findViewById(R.id.innerClickableItem);
            this.rippleLayout = v.findViewById(R.id.materialInnerClickableItem);
            this.dayName = v.findViewById(R.id.card_statuses_inner_day_name);
            this.dayOfMonth = v.findViewById(R.id.card_statuses_inner_day_of_month);
            this.monthName = v.findViewById(R.id.card_statuses_inner_month_name);
            this.event = v.findViewById(R.id.card_statuses_inner_event);
            this.place = v.findViewById(R.id.card_statuses_inner_place);
            this.time = v.findViewById(R.id.card_statuses_inner_time);
        }
    }
}
