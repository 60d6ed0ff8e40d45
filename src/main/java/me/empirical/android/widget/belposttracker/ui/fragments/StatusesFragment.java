/*
 * Shows the status history of one parcel, identified by the tracking code in the fragment
 * arguments, in reverse natural order, and offers actions on that parcel: refresh, mark, delivered
 * state, mark all read, copy, delete and open its configuration. Statuses come from a shared
 * database store, and reloadList reads them again on resume, on the UPDATE_UI broadcast and after
 * marking them read. Each change to a parcel sets ListParcelsNewViewFragment.needsReload so the
 * list screen loads again when its view is next created. An adapter observer runs updateEmptyView
 * on data changes; it swaps the list and the not-found text and points swipeRefresh at whichever
 * layout is visible. onPrepareOptionsMenu shows only the menu items that fit the parcel's current
 * state.
 */
package me.empirical.android.widget.belposttracker.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Collections;
import java.util.List;

import me.empirical.android.widget.belposttracker.R;
import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

import unnamed.KeyboardUtil;
import unnamed.ParcelActions;
import unnamed.ParcelInfo;
import unnamed.ParcelStatus;
import unnamed.StatusType;
import unnamed.StringIds;
import unnamed.ParcelRepository;
import unnamed.DateFormatter;
import unnamed.ParcelStatusLightAdapter;
import unnamed.BaseStatusAdapter;
import unnamed.ParcelDatabaseHelper;
import unnamed.ParcelStatusAdapter;
import unnamed.WidgetUpdater;
import unnamed.AppDialogs;
import unnamed.Constants;

public class StatusesFragment extends Fragment {

    /**
     * Fetched from App once, when the class initialises, and shared by all instances; markAllRead
     * and onOptionsItemSelected also fetch their own local reference.
     */
    private static final ParcelDatabaseHelper parcelStore = App.getDatabase();
    /**
     * View currently assigned to this fragment
     */
    private RecyclerView recyclerView;
    /**
     * Adapter
     */
    private BaseStatusAdapter adapter;

    /**
     * Loaded in onCreateView. The menu actions update its marked and active flags in memory as
     * well as in the store, so onPrepareOptionsMenu can read the state without a query.
     */
    private ParcelInfo parcel;
    /**
     * List of statuses
     */
    private List statuses;

    /**
     * Kept from onCreate, and onCreateView reads the tracking code from it, so this fragment must
     * be created with arguments that contain that key.
     */
    private Bundle arguments;

    private String trackingCode;

    private SwipeRefreshLayout swipeRefresh;

    private BelpostTrackerMainActivity activity;

    private SharedPreferences preferences;

    private boolean firstLoad = true;

    private BroadcastReceiver updateReceiver;

    /**
     * Whether any shown status is still new; onPrepareOptionsMenu recomputes it to decide whether
     * the mark-all-read item is visible.
     */
    private boolean hasUnread = false;

    /**
     * Builds the receiver only; onStart and onStop register and unregister it. Each broadcast
     * re-reads this parcel's statuses.
     */
    private void registerUpdateReceiver() {
        updateReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        reloadList(trackingCode);
                    }
                };
    }

    /**
     * Shows the spinner, records a single count and asks App to track only this parcel. It passes
     * swipeRefresh, which updateEmptyView points at the layout that is currently visible.
     */
    private void refreshStatuses() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        App.recordAdViews(1);
        App.trackParcel(activity, trackingCode, swipeRefresh);
    }

    /**
     * Chooses the empty-text message from the parcel's last stored status: the loading text for
     * LOADING, and the not-found text for any other status.
     */
    private void updateEmptyView(View view) {
        View nothingFound = view.findViewById(R.id.refresh);

        View refreshSwipe = view.findViewById(R.id.refreshNothing);

        // last stored status of this parcel
        int defaultStatus = StatusType.NOTHING_FOUND.getEventCode();
        // The key ends in the tracking number, so AB1 reads "...PARCEL_STATUS_AB1". A parcel with no
        // stored value counts as NOTHING_FOUND.
        defaultStatus =
                this.preferences.getInt(
                        "me.empirical.android.widget.belposttracker.PARCEL_STATUS_" + parcel.getTrackingNumber(), defaultStatus);

        StatusType parcelStatus = StatusType.fromEventCode(defaultStatus);

        String message;

        if (StatusType.LOADING.equals(parcelStatus)) {
            message = activity.getResources().getString(StringIds.statusLoading);
        } else {
            message = activity.getResources().getString(StringIds.statusNotFound);
        }

        TextView textView = view.findViewById(R.id.nothingfoundtextview);
        textView.setText(message);

        // With no items, the layout with id refreshNothing is shown and the one with id refresh is
        // hidden; with any items it is the other way round. For example, 0 items shows
        // refreshNothing and 4 items shows refresh.
        int size = adapter.getItemCount();

        if (size == 0) {
            refreshSwipe.setVisibility(View.VISIBLE);
            nothingFound.setVisibility(View.GONE);

            refreshSwipe = view.findViewById(R.id.refreshNothing);
        } else {
            refreshSwipe.setVisibility(View.GONE);
            nothingFound.setVisibility(View.VISIBLE);
            refreshSwipe = view.findViewById(R.id.refresh);
        }

        // swipeRefresh always ends up on the visible layout, so refreshStatuses drives the spinner
        // the user can see.
        swipeRefresh = (SwipeRefreshLayout) refreshSwipe;
    }

    /**
     * An empty list yields false.
     */
    private boolean anyUnread(List input) {
        boolean result = false;

        // A status counts as unread when getNewStatus() is above 0, and the scan stops at the
        // first such status.
        for (ParcelStatus ps : (List<ParcelStatus>) input) {
            if (ps.getNewStatus() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Marks the statuses in the field as read in the store under this code. If the parcel is bound
     * to a widget, meaning its widget id differs from NO_WIDGET_ID, that widget is rebuilt from
     * freshly loaded tracking data. The list is then read again.
     */
    private void markAllRead(String trackingCode) {
        ParcelDatabaseHelper parcelStore = App.getDatabase();

        parcelStore.markStatusesRead(statuses, trackingCode);

        ParcelInfo parcel = parcelStore.getParcelByTrackingNumber(trackingCode);
        if (!Constants.NO_WIDGET_ID.equals(parcel.getWidgetId())) {
            WidgetUpdater.update(
                    ParcelRepository.loadTrackingData(activity, trackingCode), activity, parcel.getWidgetId(), trackingCode);
        }

        reloadList(this.trackingCode);
    }

    /**
     * Replaces the content of R.id.myfragment with AddAndConfigurationParcel, with fades in both
     * directions, and adds it to the back stack so Back returns here. Nothing happens if the
     * fragment has no activity.
     */
    private void openConfiguration() {
        Fragment settingsFragment = new AddAndConfigurationParcel();
        if (getActivity() != null) {
            FragmentTransaction fragTrans = getActivity().getSupportFragmentManager().beginTransaction();

            int enter = R.anim.abc_fade_in;
            int exit = R.anim.abc_fade_out;
            fragTrans.setCustomAnimations(enter, exit, enter, exit);

            Bundle arguments = buildConfigArguments();
            settingsFragment.setArguments(arguments);

            fragTrans.replace(R.id.myfragment, settingsFragment);
            fragTrans.addToBackStack("settingBackStack");

            fragTrans.commit();
        }
    }

    /**
     * Passes the tracking code under the same key that onCreateView reads, plus a calledClass
     * marker string.
     */
    private Bundle buildConfigArguments() {
        Bundle res = new Bundle();

        res.putString("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingCode);
        res.putString("calledClass", "configuration_parcel_activity");

        return res;
    }

    /**
     * Reads the statuses from the store again, sorts them by their natural order, reverses that
     * order and hands the result to the adapter. It also flags the parcel list to reload when its
     * view is next created.
     */
    private void reloadList(String trackingNumber) {

        ListParcelsNewViewFragment.needsReload = true;

        statuses = parcelStore.getStatusesByTrackingNumber(trackingNumber);
        Collections.sort(statuses);
        Collections.reverse(statuses);

        adapter.setStatuses(statuses);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (BelpostTrackerMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on onAttach having set activity, which runs before onCreate.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        setRetainInstance(true);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            arguments = getArguments();
        }
        registerUpdateReceiver();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.parcel_status_activity_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragement_statusesview, container, false);

        // Reads the tracking code from the arguments kept in onCreate; every later store lookup
        // and action uses this code.
        trackingCode = arguments.getString("me.empirical.android.widget.belposttracker.TRACKING_CODE");

        parcel = parcelStore.getParcelByTrackingNumber(trackingCode);

        KeyboardUtil.onParcelOpened(trackingCode, activity);

        // Rebuilds the options menu so onPrepareOptionsMenu sees the parcel loaded just above.
        activity.invalidateOptionsMenu();

        // set title
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(parcel.getName());
                actionBar.setSubtitle(trackingCode);
            }
        }

        // This local list feeds the new adapter. The statuses field that the menu reads is filled
        // by reloadList, which onResume calls.
        List statuses = parcelStore.getStatusesByTrackingNumber(trackingCode);

        Collections.sort(statuses);
        Collections.reverse(statuses);
        hasUnread = this.anyUnread(statuses);
        firstLoad = false;

        boolean lightDesign = preferences.getBoolean("KEY_LIGHT_DESIGN", false);

        if (lightDesign) {
            adapter = new ParcelStatusLightAdapter(statuses, activity, trackingCode);
        } else {
            adapter = new ParcelStatusAdapter(statuses, activity, trackingCode);
        }
        recyclerView = view.findViewById(R.id.statuses_list_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each full data change reported by the adapter runs updateEmptyView again, which keeps
        // the empty text and swipeRefresh in step with the list.
        RecyclerView.AdapterDataObserver observer =
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        updateEmptyView(view);
                    }
                };
        adapter.registerAdapterDataObserver(observer);

        recyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(itemDecoration);

        SwipeRefreshLayout.OnRefreshListener refreshListener =
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshStatuses();
                    }
                };

        // Runs before the swipe layouts are wired, so swipeRefresh is already set when the check
        // below reads it.
        updateEmptyView(view);

        if (swipeRefresh != null) {
            // The list and the empty text swap places when statuses arrive, so both layouts take
            // the colours and the swipe.
            for (int refreshId : new int[]{R.id.refresh, R.id.refreshNothing}) {
                SwipeRefreshLayout refreshLayout = view.findViewById(refreshId);
                refreshLayout.setColorSchemeResources(
                        R.color.indigo_material,
                        R.color.teal_material,
                        R.color.orange_material,
                        R.color.red_material);
                refreshLayout.setOnRefreshListener(refreshListener);
            }
        }

        // Fab button
        FloatingActionButton fab = view.findViewById(R.id.fab);
        View.OnClickListener newParcelSetupDlgListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConfiguration();
                    }
                };

        fab.setOnClickListener(newParcelSetupDlgListener);

        // Uses the same preference as onPrepareOptionsMenu, so the configuration screen is reached
        // through the fab or through the action bar.
        boolean showFloatingButton = preferences.getBoolean("KEY_FLOAT_BUTTONS", true);

        if (showFloatingButton) {
            fab.show();
        } else {
            fab.hide();
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ParcelDatabaseHelper parcelStore = App.getDatabase();

        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.refresh) {
            refreshStatuses();
        } else if (item.getItemId() == R.id.action_settings) {
            openConfiguration();
        } else if (item.getItemId() == R.id.rateApplication) {
            AppDialogs.openMarketPage(activity);
        } else if (item.getItemId() == R.id.faveButtonMenu) {
            // Marked state is written to the store as 0 or 1 and copied onto the in-memory parcel.
            // The menu is then rebuilt so that the opposite item shows.
            ListParcelsNewViewFragment.needsReload = true;
            StatusesFragment.parcelStore.setMarkedState(parcel.getTrackingNumber(), 0);
            parcel.setMarked(Boolean.FALSE);
            activity.invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.unfaveButtonMenu) {
            ListParcelsNewViewFragment.needsReload = true;
            StatusesFragment.parcelStore.setMarkedState(parcel.getTrackingNumber(), 1);
            parcel.setMarked(Boolean.TRUE);
            activity.invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.makeDelivered) {
            // Delivered means inactive: active is stored as 0 here and set back to 1 by
            // makeUnDelivered.
            ListParcelsNewViewFragment.needsReload = true;
            parcel.setActive(Boolean.FALSE);
            parcelStore.setActiveState(trackingCode, 0);
            activity.invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.makeUnDelivered) {
            ListParcelsNewViewFragment.needsReload = true;
            parcel.setActive(Boolean.TRUE);
            parcelStore.setActiveState(trackingCode, 1);
            activity.invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.copyTrackingNumber) {
            ParcelActions.copyTrackingNumber(activity, trackingCode);
        } else if (item.getItemId() == R.id.removeParcelMenu) {
            ListParcelsNewViewFragment.needsReload = true;
            parcel.setActive(Boolean.TRUE);
            parcelStore.setActiveState(trackingCode, 1);
            // The parcel is only deleted when the user confirms in the dialog.
            confirmDelete(activity, trackingCode, parcel.getName());
            activity.invalidateOptionsMenu();
        } else if (item.getItemId() == R.id.markAllReadMenu) {
            ListParcelsNewViewFragment.needsReload = true;
            // Cleared at once; onPrepareOptionsMenu recomputes it from the statuses reloaded here.
            hasUnread = false;
            markAllRead(trackingCode);
            reloadList(trackingCode);
            activity.invalidateOptionsMenu();
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each pair of items shows only the one that flips the current state. A marked parcel
        // shows faveButtonMenu, which unmarks it, and an active parcel shows makeDelivered. All
        // five items are hidden while the drawer is open or no parcel is loaded. If any of the
        // five is missing from the menu, visibility is left unchanged.
        MenuItem markMenuItem = menu.findItem(R.id.faveButtonMenu);
        MenuItem unmarkMenuItem = menu.findItem(R.id.unfaveButtonMenu);
        MenuItem deliveredMenuItem = menu.findItem(R.id.makeDelivered);
        MenuItem unDeliveredMenuItem = menu.findItem(R.id.makeUnDelivered);
        MenuItem markAllAsReaded = menu.findItem(R.id.markAllReadMenu);

        if (null != markMenuItem
                && null != unmarkMenuItem
                && null != deliveredMenuItem
                && null != unDeliveredMenuItem
                && null != markAllAsReaded) {
            if (activity.isDrawerOpen() || parcel == null) {
                // deactivate menuItems
                markMenuItem.setVisible(false);
                unmarkMenuItem.setVisible(false);
                deliveredMenuItem.setVisible(false);
                unDeliveredMenuItem.setVisible(false);
                markAllAsReaded.setVisible(false);
            } else {
                markMenuItem.setVisible(parcel.isMarked());
                unmarkMenuItem.setVisible(!parcel.isMarked());
                deliveredMenuItem.setVisible(parcel.isActive());
                unDeliveredMenuItem.setVisible(!parcel.isActive());
                // Read again from the statuses shown, which a tap on one of them marks read.
                hasUnread = anyUnread(statuses);
                markAllAsReaded.setVisible(hasUnread);
            }
        }

        boolean showFloatingButton = preferences.getBoolean("KEY_FLOAT_BUTTONS", true);

        // Without the fab, which opens the configuration, the settings item moves into the action
        // bar with an icon.
        if (!showFloatingButton) {
            MenuItem settingsItem = menu.findItem(R.id.action_settings);

            if (settingsItem != null) {
                MenuItemCompat.setShowAsAction(settingsItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                settingsItem.setIcon(R.drawable.edit_48);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads again on each resume, for example after Back from the configuration screen, and
        // this also fills the statuses field that the menu reads.
        reloadList(trackingCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the same UPDATE_UI action as the parcel list.
        LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver, new IntentFilter("me.empirical.android.widget.belposttracker.logic.UPDATE_UI"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
        super.onStop();
    }

    /**
     * Showing confirmation dialog for deleting the parcel.
     *
     * @param act          hosting activity
     * @param trackingCode tracking code of the parcel
     * @param parcelName   name of the parcel
     */
    public void confirmDelete(
            final BelpostTrackerMainActivity act, final String trackingCode, String parcelName) {
        MaterialAlertDialogBuilder alertDialogBuilder;
        // Example: a parcel named Gift with code AB1 gives the delete message followed by "Gift
        // (AB1)?".
        String alertMessage =
                act.getResources().getString(StringIds.deleteParcelMessage)
                        + " "
                        + parcelName
                        + " ("
                        + trackingCode
                        + ")?";
        String alertTitle = act.getResources().getString(StringIds.deleteParcelTitle);
        String cancelText = act.getResources().getString(StringIds.deleteButtonCancel);
        String yesText = act.getResources().getString(StringIds.deleteButtonYes);

        alertDialogBuilder = new MaterialAlertDialogBuilder(act).setTitle(alertTitle).setMessage(alertMessage);

        // On confirm, the parcel is deleted by the tracking number of the parcel field, and the
        // back stack is popped so this screen for the deleted parcel closes.
        DialogInterface.OnClickListener clickListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // proceed with delete
                        DateFormatter.deleteParcel(parcel.getTrackingNumber(), act);

                        act.getSupportFragmentManager().popBackStack();
                    }
                };

        alertDialogBuilder.setPositiveButton(yesText, clickListener);
        // Cancel has an empty handler, so the dialog only closes.
        alertDialogBuilder.setNegativeButton(
                cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {}
                });

        alertDialogBuilder.show();
    }
}
