/*
 * A form that adds a new parcel or edits a stored one, and binds it to a widget when the widget
 * configuration activity hosts it. onCreateView reads three arguments: code, widget id and caller
 * tag. The edit tag fills the form from the database; any other tag starts blank with today's
 * date. The code can be typed or scanned, with the Google code scanner when enabled and available
 * and the journeyapps scanner otherwise. On OK, every field is validated, then saveParcel replaces
 * the parcel row and stores the start date. It then schedules alarms and refreshes any bound
 * widget, and either finishes the host or pops the back stack.
 */
package me.empirical.android.widget.belposttracker.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import java.util.Calendar;
import java.util.Date;

import me.empirical.android.widget.belposttracker.R;
import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerWidgetProvider;

import unnamed.Constants;
import unnamed.DateFormatter;
import unnamed.FilterConfig;
import unnamed.KeyboardUtil;
import unnamed.ParcelDatabaseHelper;
import unnamed.ParcelInfo;
import unnamed.ParcelRepository;
import unnamed.StatusType;
import unnamed.StringIds;
import unnamed.TrackingEvents;
import unnamed.StatusItem;
import unnamed.UpdatePeriodMapper;
import unnamed.UpdateAlarms;
import unnamed.WidgetPrefs;
import unnamed.WidgetUpdater;

public class AddAndConfigurationParcel extends Fragment {

    /**
     * Holds the tracking code field, filled by typing, by fillForm or by either scanner.
     */
    private TextInputLayout trackingCodeLayout;
    /**
     * Set in onAttach and used as the context for preferences, adapters, dialogs and date
     * formatting.
     */
    private Activity hostActivity;
    /**
     * Taken from the arguments, then replaced by the stored row's id in edit mode. NO_WIDGET_ID
     * means the parcel is unbound.
     */
    private Integer widgetId;
    private TextInputLayout nameLayout;
    private Bundle arguments;
    private Button okButton;
    /**
     * False only in edit mode. When drawing a bound widget it selects the LOADING placeholder over
     * stored data, and it makes saving start tracking.
     */
    private boolean isNewParcel = true;
    /**
     * Caller tag from the arguments: "widget_config_activity" finishes the host after saving, and
     * "configuration_parcel_activity" opens the form in edit mode.
     */
    private String calledClass;
    /**
     * True while the date spinner is at position 0; saving then stores 0 as the start date, which
     * onCreateView reads back as "current date".
     */
    private boolean useCurrentDate = true;
    private EditText startDateField;
    private Spinner dateTypeSpinner;
    private View manualDateLayout;
    /**
     * Code the form was opened with, empty for a new parcel. saveParcel and isFormValid compare it
     * with the field to detect a change.
     */
    private String trackingCode;
    private Spinner updatePeriodSpinner;
    /**
     * Period that UpdatePeriodMapper gives for the chosen spinner position; the spinner listener
     * sets it, starting from position 3.
     */
    private int updatePeriod;
    /**
     * Set when a save changes the code, so tracking is started for the new code.
     */
    private boolean trackingCodeChanged = false;
    /**
     * Date chosen in the picker; it starts at the current time and seeds the picker's initial day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Registered as a field initializer, because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private final ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(
            new ScanContract(),
            result -> setTrackingCodeFromResult(result));
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {

            // Only year, month and day change; the time of day stays as it was when the calendar
            // was created.
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateStartDateField();
        }
    };

    private void setTrackingCodeFromResult(ScanIntentResult result) {
        // A cancelled scan yields null contents, and an empty result leaves the field untouched.
        if (result.getContents() != null) {
            String contents = result.getContents();
            if (contents.length() > 0) {
                trackingCodeLayout.getEditText().setText(contents);
            }
        }
    }

    /**
     * Set by every Google scanner callback; the catch in onOptionsItemSelected reads it so that a
     * second scanner is not opened.
     */
    boolean scanned = false;

    private void onBarcodeScanned(Barcode barcode) {
        String contents = barcode.getRawValue();
        if (contents != null && contents.length() > 0) {
            trackingCodeLayout.getEditText().setText(contents);
        }
        scanned = true;
    }
    private void onScanCanceled(){
        scanned = true;
    }
    private void onScanFailed(Exception e) {
        scanned = true;
        // A failed Google scan falls back to the journeyapps scanner.
        launchScanner();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so form state such as calendar and
        // updatePeriod survives, while onAttach points hostActivity at the new activity.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            arguments = getArguments();
        }
    }

    private void setupViews(View view) {

        // Position 0 of this spinner means "use the current date" and position 1 means "enter a
        // date"; see the listener below.
        dateTypeSpinner = view.findViewById(R.id.choose_type_start_date);
        ArrayAdapter<CharSequence> dateTypeAdapter =
                ArrayAdapter.createFromResource(hostActivity,
                        R.array.typetrack, R.layout.simple_spinner_item
                );
        dateTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        dateTypeSpinner.setAdapter(dateTypeAdapter);
        startDateField = view.findViewById(R.id.startTrackingTime);
        setupStartDatePicker(view);
        setupUpdatePeriodSpinner(view);
        trackingCodeLayout = view.findViewById(R.id.tracking_code);
        nameLayout = view.findViewById(R.id.name_tracking_parcel);
        nameLayout.getEditText().addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                Resources resources = getActivity().getResources();
                // The name is rechecked after every edit, so its error appears while typing.
                FilterConfig.checkName(resources, nameLayout);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        okButton = view.findViewById(R.id.main_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOkClicked(v);
            }
        });

        manualDateLayout = view.findViewById(R.id.manual_date_layout);
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0) {
                    // INVISIBLE hides the manual date fields but keeps their space. Positions
                    // other than 0 and 1 change nothing.
                    manualDateLayout.setVisibility(View.INVISIBLE);
                    useCurrentDate = true;
                } else {
                    if (pos == 1) {
                        manualDateLayout.setVisibility(View.VISIBLE);
                        useCurrentDate = false;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        dateTypeSpinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        PackageManager pm = hostActivity.getPackageManager();
        boolean hasFrontFacingCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // The scan action is offered only on devices with a front or back camera.
        if (hasFrontFacingCamera || hasCamera)
            inflater.inflate(R.menu.add_parcel_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState
    ) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);
        View contentView = inflater.inflate(R.layout.parcel_configuration_fragement, null);
        contentView.setDrawingCacheEnabled(false);
        // The arguments are read before setupViews and before the mode branch, since both depend
        // on them.
        trackingCode = arguments.getString("me.empirical.android.widget.belposttracker.TRACKING_CODE");
        widgetId = arguments.getInt("widgetId");
        calledClass = arguments.getString("calledClass");
        setupViews(contentView);
        AppCompatActivity activity = (AppCompatActivity) hostActivity;
        // Edit mode loads the stored row for the passed code and fills the form from it.
        if ("configuration_parcel_activity".equals(calledClass)) {
            ParcelInfo inStorage = App.getDatabase().getParcelByTrackingNumber(trackingCode);
            fillForm(inStorage);
            isNewParcel = false;
            // In edit mode the widget id comes from the stored row, not from the arguments, so an
            // edit keeps the existing binding.
            widgetId = inStorage.getWidgetId();
            trackingCode = arguments.getString("me.empirical.android.widget.belposttracker.TRACKING_CODE");
            // The start date is stored per code, and 0 (also the default when absent) means the
            // current date. For example, a stored 0 selects position 0 and shows today.
            long startDateInMillis = preferences.getLong(
                    "me.empirical.android.widget.belposttracker.START_TRACKING_DATE_" + trackingCode, 0);
            useCurrentDate = startDateInMillis == 0;
            String sourceDate;
            if (useCurrentDate) {
                dateTypeSpinner.setSelection(0);
                sourceDate =
                        DateFormatter.formatDate(hostActivity, new Date());
            } else {
                dateTypeSpinner.setSelection(1);
                sourceDate =
                        DateFormatter.formatDate(hostActivity, new Date(startDateInMillis));
            }
            startDateField.setText(sourceDate);

            if (activity.getSupportActionBar() != null) {
                // Edit mode sets the title, while add mode sets the subtitle.
                activity.getSupportActionBar().setTitle(StringIds.editParcelTitle);
            }
        } else {
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setSubtitle(StringIds.addParcelTitle);
            }
            String date =
                    DateFormatter.formatDate(hostActivity, new Date());
            startDateField.setText(date);
        }
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_scan_code) {
            // The Google scanner is tried only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                    // Using the Google scanner is on unless the preference turns it off.
                    boolean useGoogle = prefs.getBoolean("KEY_GOOGLE_CAMERA", true);
                    int google = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(getContext());
                    // Falls back to the journeyapps scanner when the preference is off or Play
                    // services do not report SUCCESS.
                    if (useGoogle && google == ConnectionResult.SUCCESS) {

                        GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(hostActivity);
                        AddAndConfigurationParcel parcel = AddAndConfigurationParcel.this;
                        // startScan returns a Task whose listeners report back through the
                        // captured fragment reference.
                        Task<Barcode> task = scanner.startScan();
                        task.addOnSuccessListener(
                                new OnSuccessListener<Barcode>() {
                                    @Override
                                    public void onSuccess(@NonNull Barcode barcode) {
                                        parcel.onBarcodeScanned(barcode);
                                    }
                                })
                                .addOnCanceledListener(new OnCanceledListener() {
                                    @Override
                                    public void onCanceled() {
                                        parcel.onScanCanceled();
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        parcel.onScanFailed(e);
                                    }
                                });
                        // Returns at once, because the scan completes asynchronously through the
                        // listeners.
                        return true;
                    } else {
                        launchScanner();
                        return true;
                    }
                }
                catch (Throwable e) {
                    // the built-in scanner is the fallback unless the Google scanner already reported back
                    if (scanned) {
                        return true;
                    }
                    launchScanner();
                    return true;
                }
            } else  {

                launchScanner();
                return true;
            }


        }
        if (item.getItemId() == android.R.id.home) {
            // Home pops the parent back stack and keeps the up arrow enabled on the host's action
            // bar.
            if(getParentFragmentManager() != null) {
                getParentFragmentManager().popBackStack();
            }
            if (hostActivity != null) {
                ActionBar actionBar =
                        ((AppCompatActivity) hostActivity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    private void launchScanner() {
        // Configuration for the journeyapps scanner, whose result reaches
        // setTrackingCodeFromResult through scanLauncher.
        ScanOptions scanOptions = new ScanOptions();
        scanOptions.setPrompt(getContext().getString(StringIds.button_scan_label));
        // Built-in scanner: camera 0, no beep, no torch, orientation locked.
        scanOptions.setCameraId(0);
        scanOptions.setBeepEnabled(false);
        scanOptions.setTorchEnabled(false);
        scanOptions.setOrientationLocked(true);
        scanLauncher.launch(scanOptions);
    }

    /**
     * Saving replaces the row: the row under the code from before the edit is deleted and a new
     * one is inserted under the code in the field, carrying over the active and marked flags.
     */
    private void saveParcel(View v) {

        // Both field values are read up front, and trackingCode still holds the pre-edit code
        // throughout this method.
        FragmentActivity activity = getActivity();
        String trackingCodeFieldText = trackingCodeLayout.getEditText().getText().toString();
        String nameFieldText = nameLayout.getEditText().getText().toString();
        String trackingCodeBeforeEdit = trackingCode;
        ParcelDatabaseHelper db = App.getDatabase();

        // The row for the pre-edit code must exist; both flags are read before the row is deleted.
        ParcelInfo parcelInfo = db.getParcelByTrackingNumber(trackingCodeBeforeEdit);
        Boolean marked = parcelInfo.isMarked();
        Boolean active = parcelInfo.isActive();
        db.deleteParcelInfo(trackingCodeBeforeEdit);
        // A changed code moves tracking data to the new code, drops the old statuses and prefs,
        // and makes the parcel active.
        if (!trackingCodeFieldText.equals(trackingCodeBeforeEdit)) {
            // The old code's tracking data is moved to the new code before its statuses are
            // deleted.
            ParcelRepository.updateTrackingCode(activity,
                    trackingCodeBeforeEdit,
                    trackingCodeFieldText
            );
            db.deleteStatuses( trackingCodeBeforeEdit);
            // trackingCode is still the old code here, so its alarms and widget prefs are dropped,
            // and fresh prefs are set up for the new code.
            BelpostTrackerWidgetProvider.refreshWidgetsForCode(hostActivity,trackingCode);
            WidgetPrefs.resetPrefs(trackingCodeFieldText, activity);
            // A parcel whose code has changed is always stored as active.
            active = Boolean.TRUE;
            trackingCodeChanged = true;
        }
        // The name is saved under the new code before statuses for that code are loaded into the
        // row.
        ParcelRepository.saveDescription(activity, trackingCodeFieldText, nameFieldText);
        ParcelInfo parcelInfoToStore = new ParcelInfo();
        parcelInfoToStore.setName(nameFieldText).setTrackingNumber(trackingCodeFieldText)
                .setUpdatePeriod(updatePeriod).setWidgetId(widgetId).setActive(active).setMarked(marked);
        parcelInfoToStore.setStatuses(ParcelRepository.loadStatuses(App.getAppContext(), trackingCodeFieldText));
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(hostActivity);
        SharedPreferences.Editor edit = preferences.edit();
        // The current-date choice stores 0; a manual date is parsed back from the shown field
        // text.
        if (useCurrentDate) {
            edit.putLong("me.empirical.android.widget.belposttracker.START_TRACKING_DATE_" + trackingCodeFieldText, 0L);
        } else {
            Date startDate = getStartDate();
            edit.putLong("me.empirical.android.widget.belposttracker.START_TRACKING_DATE_" + trackingCodeFieldText,
                    startDate.getTime());
        }
        // commit writes synchronously, so the start date is stored before alarms are scheduled and
        // widgets are updated.
        edit.commit();

        // The new row goes in only after its prefs are written, and its alarms are scheduled right
        // after.
        db.insertParcelInfo(parcelInfoToStore);
        UpdateAlarms.schedule(activity, parcelInfoToStore);
        // Only a bound parcel broadcasts a widget update, sets the host's result and redraws its
        // widget.
        if (!Constants.NO_WIDGET_ID.equals(widgetId)) {

            Intent intentUpdate = new Intent(activity, BelpostTrackerWidgetProvider.class);
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intentUpdate.putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingCodeFieldText);
            intentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            if (activity != null) {
                activity.sendBroadcast(intentUpdate);
            }
            Intent resultValue = new Intent();
            resultValue.putExtra("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingCodeFieldText);
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // A new parcel has no tracking data yet, so its widget shows a yellow LOADING item
            // dated at epoch 0; an edited one shows the stored data.
            WidgetUpdater.update(isNewParcel ?
                    new StatusItem(nameFieldText, StatusType.LOADING, "", new Date(0), Color.YELLOW) :
                    ParcelRepository.loadTrackingData(activity, trackingCodeFieldText),
                    activity, widgetId, trackingCodeFieldText);
            if(getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, resultValue);
            }
        }
        // Tracking is started only for a new parcel or a changed code; an edit that keeps its code
        // does not start it.
        if (isNewParcel || trackingCodeChanged) {
            updateWidgets(trackingCodeFieldText);
        }
        // In the widget flow the host activity finishes; otherwise the list is flagged for reload
        // and the whole back stack is popped.
        if ("widget_config_activity".equals(calledClass)) {
            if(getActivity() != null) {
                getActivity().finish();
            }
        } else {
            ListParcelsNewViewFragment.needsReload = true;
            if(getActivity() != null) {
                if (getActivity().getSupportFragmentManager() != null) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        TrackingEvents.trackEvent(trackingCodeFieldText);
        KeyboardUtil.hideKeyboard(activity);
    }

    /**
     * A date after now is clamped to now; for example, a picked day in the future shows as the
     * current date.
     */
    private void updateStartDateField() {
        Date date = calendar.getTime();
        Date now = new Date();
        if (date.after(now)) {
            date = now;
        }
        String startDate =
                DateFormatter.formatDate(hostActivity, date);
        startDateField.setText(startDate);
    }

    private void setupUpdatePeriodSpinner(View contentView) {
        updatePeriodSpinner =  contentView.findViewById(R.id.updatePeriodSpinner);
        ArrayAdapter<CharSequence> updatePeriodViews =
                ArrayAdapter.createFromResource(hostActivity,
                R.array.updatePeriodArray, R.layout.simple_spinner_item
        );
        updatePeriodViews.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_period);
        updatePeriodSpinner.setAdapter(updatePeriodViews);
        // Position 3 is the default period until fillForm or the user picks another.
        updatePeriodSpinner.setSelection(3);
        updatePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                updatePeriod =
                        UpdatePeriodMapper.toPeriod(pos);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupStartDatePicker(View contentView) {
        startDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(hostActivity, dateListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Days after today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
    }

    private void updateWidgets(String trackingCodeFieldText) {

        App.trackParcel(hostActivity, trackingCodeFieldText, null);

    }

    /**
     * Every check runs even after one fails, so all fields show their errors at once; the check
     * that the code is not stored yet runs only when the trimmed entered code
     * differs from the current one, so an edit that keeps its code skips it.
     */
    private boolean isFormValid(Resources resources) {
        boolean valid = FilterConfig.checkName(resources, nameLayout);
        valid = FilterConfig.checkCodeFormat(resources, trackingCodeLayout, true) && valid;
        boolean differentCode = !trackingCode.equals(
                trackingCodeLayout.getEditText().getText().toString().trim()
        );
        if (differentCode) {
            // A code already in the database makes the form invalid.
            valid = !FilterConfig.isCodeStored(resources, trackingCodeLayout) && valid;
        }
        return valid;
    }

    private Date getStartDate() {
        // The shown text is parsed with the same DateFormatter that produced it.
        return
                DateFormatter.parseDate(hostActivity, startDateField.getText().toString());
    }

    private void fillForm(ParcelInfo info) {
        // The stored period is mapped back to its spinner index, which the spinner listener then
        // turns back into updatePeriod.
        int selectedPeriod = UpdatePeriodMapper.toIndex(info.getUpdatePeriod());
        updatePeriodSpinner.setSelection(selectedPeriod);
        trackingCodeLayout.getEditText().setText(info.getTrackingNumber());
        String name = info.getName();
        nameLayout.getEditText().setText(name);
    }

    public void onOkClicked(View v) {
        // Only the main OK button is handled; an invalid form shows the formError text as a long
        // toast and saves nothing.
        if (v.getId() == R.id.main_ok) {
            Resources resources = getActivity().getResources();
            if (isFormValid(resources)) {
                saveParcel(v);
            } else {
                String str = resources.getString(StringIds.formError);
                Toast.makeText(getActivity(), str,
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }
}
