/*
 * Binds a newly placed home screen widget to one parcel. onCreate reads the widget id from the
 * launching intent and quits if there is none. It then sets a cancelled result, so that leaving
 * early leaves the widget unconfigured. It either asks whether to use a new or a stored tracking
 * number, or goes straight to the add form. Picking a stored parcel ends in
 * finishWithTrackingCode, which writes the widget id to the database, draws the widget and returns
 * RESULT_OK. The add form is an AddAndConfigurationParcel fragment that saves and finishes this
 * activity itself.
 */
package me.empirical.android.widget.belposttracker.ui;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import me.empirical.android.widget.belposttracker.R;
import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.fragments.AddAndConfigurationParcel;

import unnamed.ParcelInfo;
import unnamed.ParcelRepository;
import unnamed.PreferenceInitializer;
import unnamed.StringIds;
import unnamed.WidgetUpdater;

public class BelpostTrackerWidgetActivity extends AppCompatActivity {

    /**
     * Id of the widget being configured. It is read once in onCreate and used by every later step;
     * as a boxed Integer it is unboxed when compared with the int constant.
     */
    private Integer appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Default shared preferences are handed to PreferenceInitializer before any form or widget
        // code runs.
        PreferenceInitializer.initialize(PreferenceManager.getDefaultSharedPreferences(this));
        // ADJUST_PAN pans the window to keep the focused field visible while the keyboard is open,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent fromIntent = getIntent();
        appWidgetId = fromIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // A launch without a widget id has nothing to configure, so the activity ends at once.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // The result is set to cancelled first, so backing out before any choice reports a failed
        // configuration to the widget host.
        setResult(RESULT_CANCELED);
        // Only parcels not yet bound to a widget are offered for binding.
        List<ParcelInfo> parcelsWithoutWidget = App.getDatabase().getParcelsWithoutWidget();

        // With no unbound parcels there is nothing to pick from, so the form for a new number
        // opens directly; so does the form that a recreated activity restores.
        if (parcelsWithoutWidget.size() > 0 && getSupportFragmentManager().findFragmentById(R.id.myfragment) == null) {

            showSourceChoiceDialog(parcelsWithoutWidget);
        } else {
            showAddParcelFragment();
        }
    }

    /**
     * The widget id is written to the parcel row before drawing, so that later updates looked up
     * by widget id find this parcel.
     */
    private void finishWithTrackingCode(ParcelInfo p) {

        String trackingCode = p.getTrackingNumber();
        App.getDatabase().setWidgetId(trackingCode, appWidgetId);
        // Renders the widget at once from the data ParcelRepository loads for this code.
        WidgetUpdater.update(ParcelRepository.loadTrackingData(BelpostTrackerWidgetActivity.this, trackingCode),
                BelpostTrackerWidgetActivity.this,
                appWidgetId, trackingCode
        );
        Intent resultValue = new Intent();
        resultValue.putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingCode);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // RESULT_OK together with the widget id tells the host that configuration succeeded.
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a new number (index 0) or an existing
     * one (index 1); the indexes follow the order of items.
     */
    private void showSourceChoiceDialog(List<ParcelInfo> parcels) {

        String title = getResources().getString(StringIds.widgetDialogTitle);
        String item0 = getResources().getString(StringIds.widgetFromNewNumber);
        String item1 = getResources().getString(StringIds.widgetFromExistedNumber);
        CharSequence[] items = {item0, item1};
        new MaterialAlertDialogBuilder(BelpostTrackerWidgetActivity.this)
                .setTitle(title)
                .setCancelable(false)
                .setItems(
                        items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (which == 0) {
                                    showAddParcelFragment();
                                } else if (which == 1) {
                                    showExistingParcelDialog(parcels);
                                }
                            }
                        }
                ).show();
    }

    /**
     * Shows the add form inside this activity, in place of one restored there; the fragment
     * receives an empty tracking code and the tag "widget_config_activity", which makes it finish
     * this activity after saving.
     */
    private void showAddParcelFragment() {
        // The layout is set only on this path; while the choice dialog is showing, the activity
        // has no content of its own.
        setContentView(R.layout.parcel_status_activity);
        AdView mAdView = findViewById(R.id.adView);
        // The layout may lack an ad view or a toolbar, so each is checked before use.
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {

            setSupportActionBar(toolbar);
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment widgetFragment = new AddAndConfigurationParcel();
        Bundle args = createFragmentArguments(appWidgetId);
        widgetFragment.setArguments(args);
        // replace swaps whatever sits in R.id.myfragment for the new form, and the transaction is
        // not added to the back stack.
        fm.beginTransaction().replace(R.id.myfragment, widgetFragment).commit();
    }

    private void showExistingParcelDialog(List<ParcelInfo> parcels) {
        CharSequence[] items = new CharSequence[parcels.size()];
        for (int i = 0; i < parcels.size(); i++) {
            // Each item reads "code(name)", at the same index as in the list, so the chosen index
            // maps straight back to parcels.get(which).
            items[i] = parcels.get(i).getTrackingNumber() + "(" + parcels.get(i).getName() + ")";
        }
        new MaterialAlertDialogBuilder(BelpostTrackerWidgetActivity.this).setCancelable(false)
                .setItems(
                        items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                finishWithTrackingCode(parcels.get(which));
                            }
                        }
                ).show();
    }

    /**
     * These are the three arguments AddAndConfigurationParcel.onCreateView reads. An empty code
     * and a tag other than the edit tag make the form start blank.
     */
    public Bundle createFragmentArguments(Integer widgetId) {

        Bundle arguments = new Bundle();
        arguments.putString("me.empirical.android.widget.belposttracker.TRACKING_CODE", "");
        arguments.putInt("widgetId", widgetId);
        arguments.putString("calledClass", "widget_config_activity");
        return arguments;
    }
}
