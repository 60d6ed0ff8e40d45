/*
 * Stores and reads one boolean flag in the app's default SharedPreferences, reaching them through
 * the application context from App. When that context is null or preferences throw, the read falls
 * back to false and the write is skipped, with any Throwable only logged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import me.empirical.android.widget.belposttracker.beans.App;

public abstract class AuditPreferences {

    private static final String AUDIT_REQUIRED = "postal.service.audit.required";

    public static boolean isAuditRequired() {

        boolean auditRequired = false;

        Context context = App.getAppContext();

        // Without a context the flag reads as false; the setter below drops the write in the same
        // case.
        if(context != null) {

            try {

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                auditRequired = sharedPrefs.getBoolean(AUDIT_REQUIRED, false);

            } catch (Throwable ex) {

                Log.w("SharedUtilIs", ex.getMessage());
            }
        }
        return auditRequired;
    }

    public static void setAuditRequired(boolean newAuditValue) {

        Context context = App.getAppContext();

        if(context != null) {

            try {

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                SharedPreferences.Editor editor = sharedPrefs.edit();

                editor.putBoolean(AUDIT_REQUIRED, newAuditValue);

                // apply() updates the in-memory value at once and writes it to disk in the
                // background.
                editor.apply();

            } catch (Throwable except) {

                Log.w("SharedUtilSet", except.getMessage());
            }
        }
    }
}
