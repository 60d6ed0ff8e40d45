/*
 * Draws the drawer list from NavItem rows. Two view types keep header and section views apart, so
 * a recycled view always has the layout its row needs, and headers are disabled so they cannot be
 * chosen. getView fills the label; for sections it also sets the icon and highlights the row at
 * BelpostTrackerMainActivity.defaultSection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

/**
 * The drawer's rows: headers in navdrawer_header, sections in the given layout with their icon.
 * The remembered section (BelpostTrackerMainActivity.defaultSection) is drawn highlighted.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavItem> {
    private final int itemLayout;

    public NavDrawerAdapter(Context context, int itemLayout, NavItem[] items) {
        super(context, itemLayout, items);
        this.itemLayout = itemLayout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and 1 a section, within the count of 2 above. ListView hands back
        // only views of the same type for reuse.
        return getItem(position).isSectionItem() ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isSectionItem();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NavItem item = getItem(position);
        if (view == null) {
            // Only a missing view is inflated; a reused one already has this row's layout because
            // views are recycled per type.
            view = LayoutInflater.from(getContext()).inflate(
                    item.isSectionItem() ? itemLayout : R.layout.navdrawer_header, parent, false);
        }
        TextView label = view.findViewById(R.id.navmenuitem_label);
        label.setText(item.getTitle());
        if (item.isSectionItem()) {
            ((ImageView) view.findViewById(R.id.navmenuitem_icon)).setImageResource(item.getIcon());
            // The match is on list position, so defaultSection counts header rows as well.
            boolean active = position == BelpostTrackerMainActivity.defaultSection;
            view.setBackgroundColor(active
                    ? ContextCompat.getColor(getContext(), R.color.drawer_active_item_background) : Color.TRANSPARENT);
            label.setTextColor(ContextCompat.getColor(getContext(),
                    active ? R.color.drawer_active_item_text : R.color.drawer_in_active_item_text));
        }
        return view;
    }
}
