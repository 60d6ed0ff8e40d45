/*
 * Moves all stored parcels through the clipboard as one JSON text. exportData reads each parcel
 * from the database, plus its start date from the default shared preferences. importData reads and
 * checks the clipboard and asks for confirmation. store then wipes every parcel and rebuilds each
 * one from the JSON, rescheduling its updates and requesting tracking again. The start-date key
 * prefix matches the one LoadParcelsTask spells out itself.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.empirical.android.widget.belposttracker.beans.App;
import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.fragments.ListParcelsNewViewFragment;

/**
 * Export and import of the parcels through the clipboard, as JSON: {"parcels":[{"number","name",
 * "period","active","marked","start"}]}, start being the stored start date (0: from today). An
 * import replaces the stored parcels.
 */
public final class DataTransfer {
    /**
     * Prefix of the per-parcel preference key, completed by the tracking number, under which the
     * start date is read and written.
     */
    private static final String START = "me.empirical.android.widget.belposttracker.START_TRACKING_DATE_";

    public static void exportData(Context context) {
        JSONArray parcels = new JSONArray();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            for (Object item : App.getDatabase().getAllParcels()) {
                ParcelInfo parcel = (ParcelInfo) item;
                // A parcel with no stored start date exports start 0.
                parcels.put(new JSONObject().put("number", parcel.getTrackingNumber()).put("name", parcel.getName())
                        .put("period", parcel.getUpdatePeriod()).put("active", parcel.isActive())
                        .put("marked", parcel.isMarked())
                        .put("start", prefs.getLong(START + parcel.getTrackingNumber(), 0)));
            }
            // Replaces whatever the clipboard held; the label parcels only describes the clip.
            clipboard(context).setPrimaryClip(ClipData.newPlainText("parcels",
                    new JSONObject().put("parcels", parcels).toString()));
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the export then neither copies anything
            // nor shows its toast.
            throw new IllegalStateException(e);
        }
        Toast.makeText(context, StringIds.clipboad_export_label, Toast.LENGTH_LONG).show();
    }

    public static void importData(BelpostTrackerMainActivity activity) {
        ClipData clip = clipboard(activity).getPrimaryClip();
        // An empty clipboard, a clip with no items, or a first item without text all lead to the
        // no-data message.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (text == null || text.length() == 0) {
            Toast.makeText(activity, StringIds.clipboad_import_nodata, Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray parcels;
        try {
            // Parsing happens before the dialog. A malformed text, a missing parcels array or an
            // element that is not an object is therefore reported without the stored parcels being
            // touched.
            parcels = new JSONObject(text.toString()).getJSONArray("parcels");
            for (int i = 0; i < parcels.length(); i++) {
                // Only validates: getString throws when an entry has no number. The other fields
                // fall back to defaults in store.
                parcels.getJSONObject(i).getString("number");
            }
        } catch (JSONException e) {
            Toast.makeText(activity, StringIds.clipboad_import_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        // Nothing is stored until the positive button is pressed; cancel leaves the current
        // parcels as they are.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(StringIds.import_remove_title)
                .setMessage(StringIds.import_warning)
                .setPositiveButton(StringIds.import_anyway, (dialog, which) -> store(activity, parcels))
                .setNegativeButton(StringIds.import_cancel, null)
                .show();
    }

    private static void store(BelpostTrackerMainActivity activity, JSONArray parcels) {
        ParcelDatabaseHelper db = App.getDatabase();
        // Each old parcel first goes through DateFormatter.deleteParcel, which also cancels its
        // alarm and removes its widget preferences. This needs the old list, so it runs before the
        // tables are reset.
        for (Object item : db.getAllParcels()) {
            DateFormatter.deleteParcel(((ParcelInfo) item).getTrackingNumber(), activity);
        }
        db.resetTables();
        for (int i = 0; i < parcels.length(); i++) {
            JSONObject json = parcels.optJSONObject(i);
            // Missing fields default to period 180, active true, marked false, and an empty name
            // or number.
            ParcelInfo parcel = new ParcelInfo().setTrackingNumber(json.optString("number"))
                    .setName(json.optString("name")).setUpdatePeriod(json.optInt("period", 180))
                    .setActive(json.optBoolean("active", true)).setMarked(json.optBoolean("marked"));
            // commit writes synchronously, so the start date is stored before the parcel is
            // inserted and tracked below. A missing start stores 0.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putLong(START + parcel.getTrackingNumber(), json.optLong("start")).commit();
            db.insertParcelInfo(parcel);
            // Each imported parcel gets its update alarm, its saved description and fresh widget
            // preferences, then a tracking request.
            UpdateAlarms.schedule(activity, parcel);
            ParcelRepository.saveDescription(activity, parcel.getTrackingNumber(), parcel.getName());
            WidgetPrefs.resetPrefs(parcel.getTrackingNumber(), activity);
            App.trackParcel(activity, parcel.getTrackingNumber(), null);
        }
        // The flag marks the list fragment's data as stale, and recreate rebuilds the activity so
        // the imported parcels are shown.
        ListParcelsNewViewFragment.needsReload = true;
        activity.recreate();
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
