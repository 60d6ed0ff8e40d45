/*
 * Shows the tracked parcels for one filter in a RecyclerView. A search box filters the adapter as
 * the user types, and a swipe or the refresh menu item asks App to track every listed parcel.
 * Loading runs off the main thread: loadParcels starts a LoadParcelsTask that is given this
 * fragment, and onParcelsLoaded receives a loaded list. The flags resultReady and
 * shouldReloadAdapter decide whether that list is pushed into the adapter. The static needsReload
 * lets other screens ask for a fresh load when this view is next created, and while the fragment
 * is started a local UPDATE_UI broadcast also triggers a load.
 */
package me.empirical.android.widget.belposttracker.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import me.empirical.android.widget.belposttracker.R;
import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

import unnamed.KeyboardUtil;
import unnamed.ParcelNavigation;
import unnamed.SortDialog;
import unnamed.ParcelListAdapter;
import unnamed.ParcelAdapterBase;
import unnamed.ParcelItem;
import unnamed.StringIds;
import unnamed.ParcelListDarkAdapter;
import unnamed.LoadParcelsTask;
import unnamed.ParcelFilter;
import unnamed.DataTransfer;
import unnamed.AppDialogs;

/**
 * Implements OnQueryTextListener so the action bar SearchView set up in onCreateOptionsMenu sends
 * its text changes here.
 */
public class ListParcelsNewViewFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Static so another screen can request a reload without a reference to this fragment;
     * StatusesFragment sets it after each change to a parcel, and onCreateView clears it when it
     * acts on it.
     */
    public static volatile boolean needsReload = false;
    /**
     * parcel loader; broadcast reloads only run while it is null
     */
    protected LoadParcelsTask parcelLoader;

    /**
     * reference to this fragment
     */
    private ListParcelsNewViewFragment self;
    /**
     * filter of the shown list
     */
    private ParcelFilter listStatus = ParcelFilter.ACTIVE;
    /**
     * list of parcels with current filter
     */
    private List parcels = new ArrayList<ParcelItem>();
    /**
     * Adapter
     */
    private ParcelAdapterBase adapter;
    /**
     * list view of this fragment
     */
    private RecyclerView recyclerView;
    /**
     * receiver of UI update broadcasts
     */
    private BroadcastReceiver updateReceiver;
    /**
     * whether a loaded result has arrived
     */
    private volatile boolean resultReady = false;

    /**
     * True when the next list passed to onParcelsLoaded must go into the adapter; reload, the
     * broadcast receiver and onCreateView (before any result) set it, and onParcelsLoaded clears
     * it after updating the adapter.
     */
    private volatile boolean shouldReloadAdapter = false;

    private SwipeRefreshLayout swipeRefresh;

    private BelpostTrackerMainActivity activity;

    private SharedPreferences preferences;


    /**
     * Only builds the receiver; onStart registers it and onStop unregisters it, so broadcasts
     * reach this fragment only while it is started. On a broadcast it starts a load with the
     * current filter, and only when parcelLoader is null.
     */
    private void registerUpdateReceiver() {
        updateReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (parcelLoader == null) {
                            loadParcels(listStatus, activity);
                            // Marks the coming result for the adapter, the same way reload does.
                            shouldReloadAdapter = true;
                        }
                    }
                };
    }

    /**
     * Shows the spinner and asks App to track each parcel in the current list; an empty list only
     * stops the spinner. Every call but the last passes null, and only the last passes
     * swipeRefresh. Example: three parcels give two calls with null and then one call with the
     * layout.
     */
    private void refreshParcels() {

        if (parcels.size() > 0) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            // Records one count per listed parcel, for example 3 for a list of three.
            App.recordAdViews(parcels.size());

            for (int i = 0; i < parcels.size() - 1; i++) {
                String trackingNumber = ((ParcelItem) parcels.get(i)).getTrackingNumber();
                App.trackParcel(activity, trackingNumber, null);
            }
            String trackingNumber = ((ParcelItem) parcels.get(parcels.size() - 1)).getTrackingNumber();
            App.trackParcel(activity, trackingNumber, swipeRefresh);

            KeyboardUtil.hideKeyboard(getActivity());
        } else {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, and filtering is skipped while no adapter is attached.
        if (recyclerView.getAdapter() != null) {
            ((ParcelAdapterBase) recyclerView.getAdapter()).getFilter().filter(newText);
        }
        return true;
    }

    /**
     * Stores the filter first so that later reloads and broadcasts reuse it, then runs a new
     * LoadParcelsTask on the shared thread pool with the context, the filter and this fragment.
     */
    public void loadParcels(ParcelFilter listState, Context context) {
        this.listStatus = listState;
        (new LoadParcelsTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, listState, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BelpostTrackerMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the list, the filter and the flags
        // survive while the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        self = this;
        // Depends on onAttach having set activity already, which the fragment lifecycle
        // guarantees.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        registerUpdateReceiver();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu first so only this list's actions are shown.
        menu.clear();
        inflater.inflate(R.menu.parcel_main_list_actions, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        // When the floating button is off (onCreateView hides it using the same preference), the
        // new-parcel action moves into the action bar with an icon.
        if (!preferences.getBoolean("KEY_FLOAT_BUTTONS", true)) {
            MenuItem newParcelItem = menu.findItem(R.id.action_new_parcel);
            newParcelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            newParcelItem.setIcon(R.drawable.add_48);
        }

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        String hintText = getResources().getString(StringIds.menu_search_hint);
        searchView.setQueryHint(hintText);

        // If the inner text field isn't found, the hint colour and click listener are left unset.
        TextView searchTextView = searchView.findViewById(R.id.search_src_text);

        if (searchTextView != null) {
            searchTextView.setHintTextColor(Color.WHITE);

            searchView.setOnSearchClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pending request from another screen resets both result flags and starts a fresh load.
        // Because reload sets shouldReloadAdapter, the adapter built below receives that result
        // when it arrives.
        if (needsReload) {
            needsReload = false;
            resultReady = false;
            shouldReloadAdapter = false;
            reload();
        }

        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(StringIds.app_name);

                // The subtitle names the current filter through its title resource.
                String subTitle = getResources().getString(listStatus.getTitleRes());
                actionBar.setSubtitle(subTitle);
            }
        }

        View view = inflater.inflate(R.layout.fragement_listview, container, false);

        view.setDrawingCacheEnabled(false);

        swipeRefresh = view.findViewById(R.id.refresh);
        if (swipeRefresh != null) {
            SwipeRefreshLayout.OnRefreshListener refreshListener =
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refreshParcels();
                        }
                    };

            swipeRefresh.setOnRefreshListener(refreshListener);
            swipeRefresh.setColorSchemeResources(
                    R.color.indigo_material,
                    R.color.teal_material,
                    R.color.orange_material,
                    R.color.red_material);
        }
        // If no result has arrived yet, the first one must be pushed into the new adapter.
        // Otherwise the adapter below is built directly from the list already loaded.
        if (!resultReady) {
            shouldReloadAdapter = true;
        }

        // Both adapter variants receive the same parcels list; only the look differs.
        boolean lightTheme = preferences.getBoolean("KEY_LIGHT_DESIGN", false);

        if (lightTheme) {
            adapter = new ParcelListAdapter(parcels, activity);
        } else {
            adapter = new ParcelListDarkAdapter(parcels, activity);
        }

        recyclerView = view.findViewById(R.id.recycle_view_list_parcels);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(itemDecoration);

        // Fab button
        FloatingActionButton fab = view.findViewById(R.id.fab);
        View.OnClickListener startDlgListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ParcelNavigation.showAddParcel(activity);
                    }
                };
        fab.setOnClickListener(startDlgListener);

        // Uses the same preference that onCreateOptionsMenu checks, so adding a parcel is
        // available either through the fab or through the action bar.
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
        // Every branch returns true, so the click counts as handled even for ids not listed here.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.refreshAll) {
            refreshParcels();
        } else if (item.getItemId() == R.id.action_new_parcel) {
            ParcelNavigation.showAddParcel(activity);
        } else if (item.getItemId() == R.id.actionSortItems) {
            SortDialog.show(activity, this);
        } else if (item.getItemId() == R.id.rateApplication) {
            AppDialogs.openMarketPage(activity);
        } else if (item.getItemId() == R.id.contactUs) {
            // Builds a mailto URI with an encoded address, subject and empty body, and offers it
            // through a chooser as ACTION_SENDTO.
            String email = "support@mail.example";

            String subject = getString(StringIds.subjectEmail);
            String body = "";

            Intent sendIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            sendIntent.setData(
                    Uri.parse(
                            "mailto:"
                                    + Uri.encode(email)
                                    + "?subject="
                                    + Uri.encode(subject)
                                    + "&body="
                                    + Uri.encode(body)));

            String itemTitle = getString(StringIds.activitySendName);
            startActivity(Intent.createChooser(sendIntent, itemTitle));
        } else if (item.getItemId() == R.id.openConfig) {
            ParcelNavigation.openSettings(activity);
        } else if (item.getItemId() == R.id.exportInfo) {
            DataTransfer.exportData(activity);
        } else if (item.getItemId() == R.id.importInfo) {
            DataTransfer.importData(activity);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the same action string that StatusesFragment registers for.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(
                        updateReceiver,
                        new IntentFilter("me.empirical.android.widget.belposttracker.logic.UPDATE_UI"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
        super.onStop();
    }

    /**
     * reload the data in the list
     */
    public void reload() {
        // Reuses the stored filter and flags the result for the adapter.
        loadParcels(listStatus, activity);
        shouldReloadAdapter = true;
    }

    /**
     * Lets the host swap the activity reference that loads, dialogs and navigation use.
     */
    public void setActivity(BelpostTrackerMainActivity activity) {
        this.activity = activity;
    }

    /**
     * receives the loaded parcels and refreshes the adapter if a reload is pending
     */
    public void onParcelsLoaded(List loadedParcels, Context context) {
        // Always stores the list and sets resultReady. The adapter is updated only when a load
        // asked for it, and clearing the flag means later results need a new request.
        parcels = loadedParcels;
        resultReady = true;
        if (shouldReloadAdapter) {
            adapter.setParcels(parcels);
            shouldReloadAdapter = false;
        }
    }
}
