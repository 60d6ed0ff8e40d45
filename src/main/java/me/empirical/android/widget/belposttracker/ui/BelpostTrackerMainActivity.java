/*
 * Main screen: a navigation drawer with one header and five parcel-filter rows, a fragment
 * container, and banner and interstitial ads. onCreate builds the drawer config, sets the layout
 * and picks the first fragment: the statuses of one parcel when started from a notification or a
 * widget, otherwise a parcel list whose filter comes from the static defaultSection. A drawer
 * click runs NavItemClickListener, then onSectionSelected, then showSection, which builds a new
 * list fragment and sets fragmentPending; the drawer's onDrawerClosed callback then puts that
 * fragment into the container. The static activity, defaultSection and firstNavigation are shared
 * with App and outlive a recreated activity while the process lives.
 */
package me.empirical.android.widget.belposttracker.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.empirical.android.widget.belposttracker.R;
import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;
import me.empirical.android.widget.belposttracker.ui.fragments.StatusesFragment;

import unnamed.AppDialogs;
import unnamed.HeaderItemFactory;
import unnamed.KeyboardUtil;
import unnamed.NavDrawerAdapter;
import unnamed.NavDrawerConfig;
import unnamed.NavItem;
import unnamed.ParcelFilter;
import unnamed.PreferenceInitializer;
import unnamed.SectionItemFactory;
import unnamed.StringIds;

public class BelpostTrackerMainActivity extends AppCompatActivity {

    private SharedPreferences prefs;

    /**
     * Drawer position of the last clicked row: 0 is the header, and 1 to 5 are All, Marked,
     * Active, New status and Delivered. The start value 3 is the Active row.
     */
    public static volatile int defaultSection = 3;
    /**
     * Stays true until the first drawer click; while it is true, onCreate opens the Active list
     * whatever defaultSection holds.
     */
    public static volatile boolean firstNavigation = true;

    private NavDrawerConfig navDrawer;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set by showSection and cleared by onDrawerClosed, which commits parcelsFragment only when
     * this is set.
     */
    private boolean fragmentPending = false;

    /**
     * The drawer row now highlighted, so the next click can clear just that row.
     */
    public View selectedView;

    /**
     * The list fragment most recently built by onCreate or showSection; onDrawerClosed places this
     * instance.
     */
    private ListParcelsNewViewFragment parcelsFragment;

    public InterstitialAd interstitialAd;
    /**
     * Static reference read by App.maybeShowAd and by the drawer and ad callbacks. It is set at
     * the start of onCreate and cleared when that activity is destroyed.
     */
    public static Activity activity;

    /**
     * Stores the current time as the ad-click time; App.maybeShowAd shows no further ad until 72
     * hours after it.
     */
    public static void saveAdClickTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("postalservice.timeClickAd", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * StatusesFragment reads the tracking code under this key, and calledClass marks the main list
     * as the caller.
     */
    private Bundle buildTrackingArgs(String trackingCode) {
        Bundle args = new Bundle();
        args.putString("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingCode);
        args.putString("calledClass", "main_list_activity");
        return args;
    }

    /**
     * Array order sets the drawer positions used by the click listener (header at 0), while the
     * ids 100 to 105 are what showSection switches on.
     */
    private NavDrawerConfig buildNavDrawer() {
        Resources resources = this.getResources();

        String titleParcels = resources.getString(StringIds.menuSectionParcels);

        String menuNavParcelsAll = resources.getString(StringIds.parcelsSectionAll);
        String menuNavParcelsMarked = resources.getString(StringIds.parcelsSectionMarked);
        String menuNavParcelsActive = resources.getString(StringIds.parcelsSectionActive);
        String menuNavParcelsNewStatus = resources.getString(StringIds.parcelsSectionNewStatusActionBar);
        String menuNavParcelsDelivered = resources.getString(StringIds.parcelsSectionDelivered);

        NavItem[] itemsParcels = new NavItem[] {
            HeaderItemFactory.create(100, titleParcels),
            SectionItemFactory.create(101, menuNavParcelsAll,"navdrawer_friends",
                                      false, this),
            SectionItemFactory.create(102, menuNavParcelsMarked, "navdrawer_airport",
                                      false, this),
            SectionItemFactory.create(103, menuNavParcelsActive, "navdrawer_airport",
                                      false, this),
            SectionItemFactory.create(104, menuNavParcelsNewStatus, "navdrawer_airport",
                                      false, this),
            SectionItemFactory.create(105, menuNavParcelsDelivered, "navdrawer_airport",
                                      false, this)};

        NavDrawerConfig cfg = new NavDrawerConfig();
        cfg.setMainLayout(R.layout.main_layout);
        cfg.setDrawerLayoutId(R.id.drawer_layout);
        cfg.setDrawerListId(R.id.left_drawer);
        cfg.setItems(itemsParcels);
        cfg.setDrawerShadow(R.drawable.drawer_shadow);
        cfg.setOpenDescriptionId(StringIds.drawer_open);
        cfg.setCloseDescriptionId(StringIds.drawer_close);
        cfg.setAdapter(new NavDrawerAdapter(this, R.layout.navdrawer_item, itemsParcels));

        return cfg;
    }

    private void highlightActiveItem(View v) {
        if (v != null) {
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.drawer_active_item_background));

            // Expects every row passed in to have the label view; resetNavItem, unlike this
            // method, checks for null.
            TextView label = v.findViewById(R.id.navmenuitem_label);
            label.setTextColor(ContextCompat.getColor(this, R.color.drawer_active_item_text));
        }
    }

    private void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Every call counts one ad view first, even for an id that matches no case. Each case clears
     * the back stack and builds a fresh list with its filter (104, for example, loads NEWSTATUS),
     * but the fragment only reaches the screen when the drawer closes.
     */
    private void showSection(int item) {

        App.recordAdView(this);

        switch (item) {
            case 101: {
                fragmentPending = true;
                // Removes every back-stack entry at once, so an open statuses screen is not left
                // above the new list.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                parcelsFragment = new ListParcelsNewViewFragment();
                parcelsFragment.setActivity(this);
                parcelsFragment.loadParcels(ParcelFilter.ALL, this.getBaseContext());
                break;
            }
            case 102: {
                fragmentPending = true;
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                parcelsFragment = new ListParcelsNewViewFragment();
                parcelsFragment.setActivity(this);
                parcelsFragment.loadParcels(ParcelFilter.MARKED, this.getBaseContext());
                break;
            }
            case 103: {
                fragmentPending = true;
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                parcelsFragment = new ListParcelsNewViewFragment();
                parcelsFragment.setActivity(this);
                parcelsFragment.loadParcels(ParcelFilter.ACTIVE, this.getBaseContext());
                break;
            }
            case 104: {
                fragmentPending = true;
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                parcelsFragment = new ListParcelsNewViewFragment();
                parcelsFragment.setActivity(this);
                parcelsFragment.loadParcels(ParcelFilter.NEWSTATUS, this.getBaseContext());
                break;
            }
            case 105: {
                fragmentPending = true;
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                parcelsFragment = new ListParcelsNewViewFragment();
                parcelsFragment.setActivity(this);
                parcelsFragment.loadParcels(ParcelFilter.DELIVERED, this.getBaseContext());
                break;
            }
            default:
                return;
        }
    }

    private void onSectionSelected(int position) {
        // position indexes the same array the adapter was built from, so position 3 is item id
        // 103.
        NavItem item = navDrawer.getItems()[position];
        showSection(item.getId());
        drawerList.setItemChecked(position, true);

        // Only section rows change the title; the header row leaves it as it is.
        if (item.isSectionItem()) {
            setTitle(item.getTitle());
        }

        // Closing the drawer fires onDrawerClosed, which commits the fragment showSection
        // prepared.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        }
    }

    /**
     * With back-stack entries the toolbar shows an up arrow instead of the drawer icon; with none
     * it returns to the drawer icon. It runs on each back-stack change and once at the end of
     * onCreate.
     */
    private void updateDrawerState() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setHomeButtonEnabled(true);
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    private InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // Hands the ad to App so maybeShowAd can show it; the callback set here reloads an ad
            // after each dismissal.
            App.setInterstitialAd(ad);
            ad.setFullScreenContentCallback(fullScreenCallback);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            interstitialAd = null;
        }
    };

    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Recording the click time starts the 72-hour wait before App shows another ad.
            if (activity != null)
                saveAdClickTime(activity);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Each dismissal starts loading a new interstitial through the same callback, so App
            // receives a fresh ad on success.
            AdRequest adRequest1 = new AdRequest.Builder().build();

            InterstitialAd.load(activity, BelpostTrackerMainActivity.this.getResources().getString(StringIds.admob_publisher_id_full_Screen), adRequest1, adLoadCallback);
        }
    };

    private void resetNavItems(AdapterView parent) {
        // Starts at 1 to skip the header row; the indices are the list's currently laid-out rows.
        for (int i = 1; i < parent.getChildCount(); i++)
            resetNavItem(parent.getChildAt(i));
    }

    private void resetNavItem(View v) {
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);

            TextView label = v.findViewById(R.id.navmenuitem_label);
            if (label != null)
                label.setTextColor(
                        ContextCompat.getColor(this, R.color.drawer_in_active_item_text));
        }
    }

    private class NavItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // On the first click the default row is still drawn highlighted, so it is taken as the
            // selected row and all rows are reset.
            if (firstNavigation) {
                selectedView = parent.getChildAt(defaultSection);
                resetNavItems(parent);
            }

            firstNavigation = false;

            // Clears only the old row when another row is clicked; a click on the already selected
            // row, or with nothing selected, resets every row.
            if (selectedView != null && selectedView != view)
                resetNavItem(selectedView);
            else
                resetNavItems(parent);

            selectedView = view;
            highlightActiveItem(view);
            // Remembered statically so a later onCreate opens the same filter.
            defaultSection = position;

            onSectionSelected(position);
        }
    }

    public Bundle buildArgsForId(Integer id) {
        Bundle args = new Bundle();
        // Looks up the parcel bound to this widget id and passes its tracking number to the
        // statuses screen.
        args.putString("me.empirical.android.widget.belposttracker.TRACKING_CODE", App.getDatabase().getParcelByWidgetId(id).getTrackingNumber());
        args.putString("calledClass", "main_list_activity");
        return args;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerList);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes so its icon stays correct after rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Steps run in a fixed order: the static activity is set first for the callbacks and App,
     * setContentView precedes every findViewById, the initial fragment is committed before the
     * drawer toggle is built, and the ads load last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Forces the AsyncTask class to load here; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }

        // Set before the dialogs, drawer callbacks and ad callbacks below can read it.
        BelpostTrackerMainActivity.activity = this;

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        PreferenceInitializer.initialize(prefs);

        AppDialogs.showStartupPrompts(this);

        AppDialogs.showRateDialogIfDue(this);

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                // Keeps the toolbar icon in step with the back stack whenever entries are added or
                // popped.
                updateDrawerState();
            }
        });

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        this.navDrawer = this.buildNavDrawer();
        // The layout must be set before the toolbar, drawer and container views are looked up
        // below.
        this.setContentView(this.navDrawer.getMainLayout());

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                                  @Override
                                  public void onInitializationComplete(InitializationStatus initializationStatus) { }
                              }
        );

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }

        this.drawerLayout = this.findViewById(this.navDrawer.getDrawerLayoutId());
        this.drawerList = this.findViewById(this.navDrawer.getDrawerListId());
        this.drawerList.setAdapter(this.navDrawer.getAdapter());
        this.drawerList.setOnItemClickListener(new NavItemClickListener());

        Fragment fragment;

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // A fresh launch chooses its screen from the intent; a recreated activity always starts on
        // the Active list.
        if(savedInstanceState == null) {

            ParcelFilter filter = ParcelFilter.ACTIVE;

            int appWidgetId = this.getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            // A notification click is checked before the widget id, so when an intent carries
            // both, the notification's tracking code wins.
            if (this.getIntent().getBooleanExtra("me.empirical.android.widget.belposttracker.CLICKED_NOTIFICATION", false)) {
                fragment = new StatusesFragment();
                fragment.setArguments(this.buildTrackingArgs(this.getIntent().getStringExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE")));
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                fragment = new StatusesFragment();
                fragment.setArguments(this.buildArgsForId(appWidgetId));
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                fragment = parcelsFragment = new ListParcelsNewViewFragment();
                parcelsFragment.setActivity(this);
                // Once a row has been clicked, defaultSection picks the filter: after a click on
                // position 4, a new launch opens NEWSTATUS.
                if (firstNavigation || (defaultSection <= 0 && defaultSection >= 6)) {
                    filter = ParcelFilter.ACTIVE;
                } else if (defaultSection == 1) {
                    filter = ParcelFilter.ALL;
                } else if (defaultSection == 2) {
                    filter = ParcelFilter.MARKED;
                } else if (defaultSection == 3) {
                    filter = ParcelFilter.ACTIVE;
                } else if (defaultSection == 4) {
                    filter = ParcelFilter.NEWSTATUS;
                } else if (defaultSection == 5) {
                    filter = ParcelFilter.DELIVERED;
                }
                parcelsFragment.loadParcels(filter, this.getBaseContext());
            }
        } else {
            // Clears the back stack restored with the activity before the new Active list is
            // shown.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragment = parcelsFragment = new ListParcelsNewViewFragment();
            parcelsFragment.setActivity(this);
            parcelsFragment.loadParcels(ParcelFilter.ACTIVE, this.getBaseContext());
        }

        // Tagged "myFragment" and placed in the container that the close callback later replaces;
        // it also takes the place of the fragment that a recreated activity restores there.
        fragmentManager.beginTransaction().replace(R.id.myfragment, fragment, "myFragment").commit();

        // The drawer starts open on every creation, including recreation.
        this.openDrawer();
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, this.navDrawer.getOpenDescriptionId(), this.navDrawer.getCloseDescriptionId()) {
            public void onDrawerOpened(View drawerView) {
                // Hides the soft keyboard, if a focused view holds it, whenever the drawer opens.
                InputMethodManager inputManager = (InputMethodManager) BelpostTrackerMainActivity.activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (BelpostTrackerMainActivity.activity.getCurrentFocus() != null &&
                        BelpostTrackerMainActivity.activity.getCurrentFocus().getWindowToken() != null && inputManager != null) {
                    inputManager.hideSoftInputFromWindow(BelpostTrackerMainActivity.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Triggers onPrepareOptionsMenu, which hides the menu group while the drawer is
                // open.
                BelpostTrackerMainActivity.this.invalidateOptionsMenu();
            }

            public void onDrawerClosed(View drawerView) {
                BelpostTrackerMainActivity.this.invalidateOptionsMenu();

                // Closing the drawer without choosing a row leaves the current fragment in place.
                if (BelpostTrackerMainActivity.this.fragmentPending) {
                    BelpostTrackerMainActivity.this.fragmentPending = false;
                    FragmentTransaction fts = fragmentManager.beginTransaction();
                    fts.setCustomAnimations(  R.anim.abc_fade_in,
                            R.anim.abc_fade_out,
                            R.anim.abc_fade_in,
                            R.anim.abc_fade_out);

                    // This replace is not added to the back stack, so Back does not return to the
                    // previous list.
                    fts.replace(R.id.myfragment, BelpostTrackerMainActivity.this.parcelsFragment).commit();
                }
            }
        };

        // Used when updateDrawerState shows the up arrow: a tap pops one back-stack entry.
        this.drawerToggle.setToolbarNavigationClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        fragmentManager.popBackStack();
                    }
                });

        this.drawerLayout.addDrawerListener(this.drawerToggle);

        this.updateDrawerState();

        AdView mAdView = findViewById(R.id.adView);
        // The banner and the first interstitial load only when the layout contains the ad view.
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            AdRequest adRequest1 = new AdRequest.Builder().build();

            InterstitialAd.load(this, this.getResources().getString(StringIds.admob_publisher_id_full_Screen), adRequest1, adLoadCallback);
        }

        // Recreated on every onCreate, so App.notificationPermission always belongs to the newest
        // activity.
        App.notificationPermission = KeyboardUtil.requestNotificationPermission(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the drawer toggle handles menu items; any other item returns false.
        return this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        // App.isResumed reads this flag.
        App.markPaused();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer's restored open or closed state after creation.
        this.drawerToggle.syncState();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isDrawerOpen = this.drawerLayout.isDrawerOpen(drawerList);
        // Menu items in this group are hidden whenever the drawer is open.
        menu.setGroupVisible(R.id.all_menu, !isDrawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        App.markResumed();
    }

    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity has set its own by now; a finished one is no longer held.
        if (activity == this) {
            activity = null;
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
