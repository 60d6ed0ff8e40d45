/*
 * Shows parcel items as RecyclerView rows and wires each row's star icon, body and overflow button
 * to database updates and parcel actions. The constructor fills both inherited lists, allItems and
 * visibleItems, from the incoming list, but the row count and binding read only visibleItems.
 * onBindViewHolder sets one row's title, date, status, day circle and highlight, then attaches
 * listeners that capture that row's item. The overflow button opens showItemPopupMenu, whose
 * mark-read choice runs markItemRead to update the database, the widget and the row background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

public class ParcelListAdapter extends ParcelAdapterBase {

    /**
     * Fetched once, when the class is first loaded, and shared by every adapter instance. It is
     * used for status text and star updates.
     */
    private static final ParcelDatabaseHelper database = App.getDatabase();
    /**
     * The code casts this to BelpostTrackerMainActivity on every bind and on menu clicks, so any
     * other Activity type throws ClassCastException.
     */
    private Activity activity;

    public ParcelListAdapter(List<ParcelItem> incomingParcelList, Activity activity) {
        // addAll copies references into two new lists, so later changes to the caller's list leave
        // allItems and visibleItems alone, while the ParcelItem objects themselves stay shared.
        allItems = new ArrayList<>();
        allItems.addAll(incomingParcelList);
        visibleItems = new ArrayList<>();
        visibleItems.addAll(incomingParcelList);
        this.activity = activity;
    }

    /**
     * View holder (list item behaviour holder)
     * Use custom view
     * <p/>
     * R.layout.main_light_list_item_layout
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameView;
        protected TextView statusView;
        protected ImageView daysCircle;
        protected TextView daysView;
        protected TextView dateView;
        protected ImageView markedIcon;
        protected ImageButton overflowButton;
        protected View itemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Looks up every child view once per holder, so rebinding a recycled row does not
            // repeat findViewById.
            daysCircle = itemView.findViewById(R.id.daysCircle);
            nameView = itemView.findViewById(R.id.namePlusNumber);
            dateView = itemView.findViewById(R.id.eventDate);
            statusView = itemView.findViewById(R.id.eventStatusPlusPlace);
            daysView = itemView.findViewById(R.id.daysAfterAccept);
            markedIcon = itemView.findViewById(R.id.main_item_marked);
            overflowButton = itemView.findViewById(R.id.main_item_overflow_button);
            itemContainer = itemView.findViewById(R.id.innerClickableItem);
        }
    }

    /**
     * Inflates a menu anchored to the row's overflow button, then routes each choice by its menu
     * order. Order 100 marks the item read, 101 shares it, 102 copies the tracking number, and
     * anything else goes to handleMenuAction with the whole item.
     */
    private void showItemPopupMenu(final ItemViewHolder parent, final ParcelItem item, final int position) {

        final PopupMenu popupMenu = new PopupMenu(activity, parent.overflowButton);
        int popupMenuId;

        // An unread count above zero picks popupmain; zero or a negative count picks
        // popupmain_readed.
        if (item.getUnreadCount() > 0) {
            popupMenuId = R.menu.popupmain;
        }
        else {
            popupMenuId = R.menu.popupmain_readed; //No mark readed
        }
        popupMenu.getMenuInflater().inflate(popupMenuId, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                BelpostTrackerMainActivity context = (BelpostTrackerMainActivity) activity;
                String tracking = item.getTrackingNumber();
                // Choices are told apart by the order attribute in the menu resource, not by id,
                // so changing the orders there changes which branch runs.
                if (menuItem.getOrder() == 100) {

                    item.setUnreadCount(0); //Clear unread events (for bold)

                    //updating status...
                    markItemRead(parent, tracking);
                    KeyboardUtil.cancelNotification(tracking, activity);
                    // Hides the entry only in this popup's menu. The next popup is inflated afresh
                    // and picks its layout from the unread count, which is now zero.
                    menuItem.setVisible(false);

                }
                else if (menuItem.getOrder() == 101) {
                    ParcelActions.shareParcel(context, tracking);
                }
                else if (menuItem.getOrder() == 102) {
                    ParcelActions.copyTrackingNumber(context, tracking);
                }
                else {
                    handleMenuAction(context, item);
                }
                return true;
            }
        });
        //and show menu!
        popupMenu.show();
    }

    /**
     * Marks every status of the tracking number read in the database and reloads the parcel. It
     * refreshes that parcel's widget only when the event code is set, then clears the row
     * highlight directly instead of waiting for a rebind.
     */
    private void markItemRead(ItemViewHolder parent, String tracking) {
        ParcelDatabaseHelper dbh = App.getDatabase();
        dbh.markAllStatusesRead(tracking);
        ParcelInfo parcelInfo = dbh.getParcelByTrackingNumber(tracking);
        // With an UNSET event code the widget update is skipped, but the database change and the
        // background reset still happen.
        if (parcelInfo.getEventCode() != EventCodes.UNSET) {
            int widgetId = ParcelRepository.getWidgetId(activity, tracking);
            WidgetUpdater.update(ParcelRepository.loadTrackingData(activity, tracking), activity, widgetId, tracking);
        }
        // Transparent, as onBindViewHolder leaves rows with no unread events.
        parent.itemContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        // Counts only visibleItems, so every position given to onBindViewHolder indexes that list.
        return visibleItems.size();
    }

    @Override
    public ParcelListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_light_list_item_layout, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final ParcelItem item = (ParcelItem) visibleItems.get(position);
        String title = item.getName() + " (" + item.getTrackingNumber() + ") ";
        holder.nameView.setText(title);

        String parcelDate = DateFormatter.format(item.getDate());
        holder.dateView.setText(parcelDate);


        String status = buildStatusText(item, activity, database);
        String place = buildLastStatusText(item.getLastStatus());

        // NOT_FOUND_ITEM is checked first and only against status. The loading text shows when
        // either status or place carries NON_EXISTED_ITEM.
        if ("NOT_FOUND_ITEM".equals(status)) {
            holder.statusView.setText(App.getAppContext().getResources().getString(StringIds.statusMainListNotFound));

            //Clear date
            holder.dateView.setText("");
        }
        else if ("NON_EXISTED_ITEM".equals(status) || "NON_EXISTED_ITEM".equals(place)) {
            holder.statusView.setText(App.getAppContext().getResources().getString(StringIds.statusLoading));
        }
        else {
            // The separator is added only when both parts are non-empty. For example, "In transit"
            // and "Minsk" give "In transit. Minsk", while an empty place leaves "In transit"
            // alone.
            if (status.length() > 0 && place.length() > 0) {
                status = status + ". ";
            }
            String totalStatusStr = status + place;
            holder.statusView.setText(totalStatusStr);
        }

        // colorStatus serves both as the day-circle fill for unread items and as the row highlight
        // further down.
        int colorStatus = ContextCompat.getColor(activity, R.color.new_status_color);
        int drawerBackground = ContextCompat.getColor(activity, R.color.drawer_background);

        if (item.isActive()) {
            // mutate() gives this row its own drawable state, so setColor below does not recolor
            // days_light in other rows.
            Drawable daysCircleDrawable = activity.getResources().getDrawable(R.drawable.days_light).mutate();
            // Only a GradientDrawable is recolored; any other drawable type is used as loaded.
            if (daysCircleDrawable instanceof GradientDrawable) {
                GradientDrawable g = (GradientDrawable) daysCircleDrawable;
                if (item.getUnreadCount() > 0) {
                    g.setColor(colorStatus);
                }
                else {
                    g.setColor(drawerBackground);
                }
            }
            holder.daysCircle.setBackground(daysCircleDrawable);
            // Clears the delivered icon that a recycled holder may still show from an inactive
            // item.
            holder.daysCircle.setImageDrawable(null);

            //Set numbers
            Integer daysCountInt = item.getDaysCount();
            // The number is written first, and the branches below then adjust it. For example, -1
            // becomes "?", 12 shows in the drawer text color, and 45 shows in dark yellow.
            holder.daysView.setText(Integer.toString(daysCountInt));

            //Set color
            if (daysCountInt < 0) {
                holder.daysView.setText("?");
            }
            else if (daysCountInt <= 30) {
                int textColor = ContextCompat.getColor(activity, R.color.drawer_text);
                holder.daysView.setTextColor(textColor);
            }
            else {
                int yellowColor = ContextCompat.getColor(activity, R.color.color_yelow_dark);
                holder.daysView.setTextColor(yellowColor);
            }

            //Text size options
            if (daysCountInt > 99) {
                holder.daysView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            else {
                holder.daysView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
        }
        else {
            //Delivered parcel
            Drawable drawable = activity.getResources().getDrawable(R.drawable.delivered_item_small);
            holder.daysCircle.setImageDrawable(drawable);
            holder.daysCircle.setBackground(null);
            // Clears any day count left over from an active item this holder showed before.
            holder.daysView.setText("");
        }

        //Unread status highlight
        if (item.getUnreadCount() > 0) {
            holder.itemContainer.setBackgroundColor(colorStatus);
        }
        else {
            holder.itemContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        if (item.isStarred()) {
            holder.markedIcon.setImageResource(R.drawable.star_icon_on_small);
        }
        else {
            holder.markedIcon.setImageResource(R.drawable.star_icon_off_small);
        }

        //Toggle starred state on star icon click
        BelpostTrackerMainActivity context = (BelpostTrackerMainActivity) activity;
        // Flips the starred flag and the icon at once, then writes the new state for the tracking
        // number. App.recordAdView runs first on each click.
        holder.markedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.recordAdView(activity);
                boolean newStarredState;
                if (!item.isStarred()) {
                    newStarredState = true;
                    item.setStarred(newStarredState);
                    holder.markedIcon.setImageResource(R.drawable.star_icon_on_small);
                }
                else {
                    newStarredState = false;
                    item.setStarred(newStarredState);
                    holder.markedIcon.setImageResource(R.drawable.star_icon_off_small);
                }
                // The database stores the state as an int, so true becomes 1 and false becomes 0.
                database.setMarkedState(item.getTrackingNumber(), newStarredState ? 1 : 0);
            }
        });

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both checks are needed: getCurrentFocus is null when nothing has focus, and a
                // view not attached to a window has no token.
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                ParcelActions.openDetails(context, item.getTrackingNumber());
            }
        });

        holder.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bind replaces this listener, so the menu acts on the item most recently
                // bound to this holder.
                showItemPopupMenu(holder, item, position);
            }
        });
    }

}
