/*
 * Validates the parcel form's fields. Each check reads the trimmed text of a TextInputLayout, sets
 * or clears its error through show, and returns whether the field passed. isCodeStored instead
 * returns true on failure, and leaves any existing error alone when the number is new.
 */
package unnamed;

import android.content.res.Resources;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import me.empirical.android.widget.belposttracker.beans.App;

/**
 * The checks of the parcel form; each shows its message on the field it checks. patterns are the
 * regular expressions a tracking number must match one of (set by the Application).
 */
public final class FilterConfig {
    /**
     * With no patterns, every non-empty number is rejected as invalid.
     */
    public static List<String> patterns = new ArrayList<>();

    public static boolean checkName(Resources resources, TextInputLayout layout) {
        return show(layout, layout.getEditText().getText().toString().trim().isEmpty()
                ? resources.getString(StringIds.validationRequired) : null);
    }

    public static boolean checkCodeFormat(Resources resources, TextInputLayout layout, boolean required) {
        String code = layout.getEditText().getText().toString().trim();
        if (code.isEmpty()) {
            // An empty optional number passes, and its error is cleared.
            return show(layout, required ? resources.getString(StringIds.validationRequired) : null);
        }
        for (String pattern : patterns) {
            // String.matches needs the whole number to match, so pattern AB\d+ accepts AB123 but
            // not XAB123. The first matching pattern ends the loop.
            if (code.matches(pattern)) {
                return show(layout, null);
            }
        }
        return show(layout, resources.getString(StringIds.validationInvalidNumber));
    }

    /**
     * True when the entered number is already stored; then the field says so.
     */
    public static boolean isCodeStored(Resources resources, TextInputLayout layout) {
        boolean stored = App.getDatabase().hasParcel(layout.getEditText().getText().toString().trim());
        if (stored) {
            show(layout, resources.getString(StringIds.validationAlreadyExistedTrackingNumder));
        }
        return stored;
    }

    /**
     * Returns true exactly when the error was cleared.
     */
    private static boolean show(TextInputLayout layout, String error) {
        layout.setError(error);
        return error == null;
    }
}
