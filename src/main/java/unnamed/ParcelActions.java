/*
 * Offers the actions of a parcel row. openDetails builds a StatusesFragment with the tracking
 * number in its arguments and shows it through ParcelNavigation. shareParcel sends the number as
 * plain text through a chooser. copyTrackingNumber puts the number on the clipboard and confirms
 * with a toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;
import me.empirical.android.widget.belposttracker.ui.fragments.StatusesFragment;

/**
 * What a parcel row offers: its status screen, sharing and copying its number.
 */
public final class ParcelActions {

    public static void openDetails(BelpostTrackerMainActivity activity, String trackingNumber) {
        Bundle args = new Bundle();
        // The tracking number travels under this key and calledClass names the list as the caller;
        // both are only read by the fragment.
        args.putString("me.empirical.android.widget.belposttracker.TRACKING_CODE", trackingNumber);
        args.putString("calledClass", "main_list_activity");
        Fragment statuses = new StatusesFragment();
        statuses.setArguments(args);
        // The fragment must have its arguments before ParcelNavigation shows it.
        ParcelNavigation.show(activity, statuses);
    }

    public static void shareParcel(Context context, String trackingNumber) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, trackingNumber);
        // createChooser shows the target list every time, titled with activitySendName.
        context.startActivity(Intent.createChooser(send, context.getString(StringIds.activitySendName)));
    }

    public static void copyTrackingNumber(Context context, String trackingNumber) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The number serves as both the clip's label and its text, and replaces whatever the
        // clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(trackingNumber, trackingNumber));
        Toast.makeText(context, StringIds.clipboad_coppied_label, Toast.LENGTH_SHORT).show();
    }
}
