/*
 * Drives the first-run setup prompts and the rating prompt for the main activity, and keeps every
 * answer in the default SharedPreferences. At startup a chain of Material dialogs runs in order:
 * configure UI, then light design, then floating buttons, then theme. Each callback in the chain
 * writes into one shared Editor, and only the theme step commits it before recreating the
 * activity. Separately, a launch counter and a randomly chosen day interval decide when a rate
 * dialog appears. Its buttons either stop it for good, open the store page, or restart the count.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

public abstract class AppDialogs {

    /**
     * Both ask flags are written and committed as soon as the first dialog is shown, not after the
     * user answers, so each startup prompt starts at most once. Pressing no, or leaving a dialog,
     * does not bring it back on a later launch.
     */
    public static void showStartupPrompts(BelpostTrackerMainActivity activity){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Resources res = activity.getResources();
        SharedPreferences.Editor editor = mPrefs.edit();
        boolean askThemeDialogEvt = mPrefs.getBoolean("KEY_THEME_ASK_DIALOG",false);
        boolean askUIDialogEvt = mPrefs.getBoolean("KEY_LIGHT_DESIGN_ASK_DIALOG",false);
        // The UI flag is checked first. When it is unset, the chain starts at the configure
        // dialog, and it reaches the theme dialog only if the user goes on. The theme dialog is
        // shown on its own only when the UI flag is set but the theme flag is not.
        if(!askUIDialogEvt){
            showConfigureUiDialog(res,editor,activity);
        }else if(!askThemeDialogEvt){
            showThemeDialog(res,editor,activity);
        }else{
            // Both flags are already set, so nothing is shown and nothing is written.
            return;
        }
        editor.putBoolean("KEY_THEME_ASK_DIALOG",true);
        editor.putBoolean("KEY_LIGHT_DESIGN_ASK_DIALOG",true);
        editor.commit();
    }
    
    /**
     * Counts each call, records the first-launch time and a prompt interval on first use, and
     * shows the rate dialog once both thresholds are met. This method commits the editor right
     * after the dialog is shown, and the dialog's own buttons commit the same editor again later.
     */
    public static void showRateDialogIfDue(Context context){
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean rateDialogNoMore = mPrefs.getBoolean( "belposttracker.ratedialog.dontshowagain", false );
        if(rateDialogNoMore) return;
        SharedPreferences.Editor editor = mPrefs.edit();
        long launchCount = mPrefs.getLong( "belposttracker.ratedialog.launchCount", 0 );;
        Long launchDay =  mPrefs.getLong( "belposttracker.ratedialog.launchDay", 0 );
        // The count is raised before the check, so the tenth call itself can show the dialog.
        launchCount++;
        editor.putLong( "belposttracker.ratedialog.launchCount", launchCount );
        if ( launchDay == 0 ) {
            launchDay = System.currentTimeMillis();
            editor.putLong( "belposttracker.ratedialog.launchDay", launchDay );
        }
        Integer launchToPrompt = mPrefs.getInt( "belposttracker.ratedialog.launchToPromt", 0 );
        if ( launchToPrompt == 0 ) {
            // Math.random() returns a value in [0,1), so the product lies in [0,6) and truncates
            // to 0 through 5, giving 5 to 10 days. For example, 0.5 gives 3, so the interval is 8
            // days. Zero marks an unset value, so the stored interval is never zero.
            launchToPrompt = 5 + (int)(Math.random() * ((10 - 5) + 1));
            editor.putInt( "belposttracker.ratedialog.launchToPromt", launchToPrompt );
        }
        // Two conditions must both hold: at least ten counted launches, and the interval in days
        // elapsed since the first launch. For a first launch at T and an interval of 7, the dialog
        // appears from the tenth launch that falls on or after T plus 7 days. With at most 10
        // days, the int product stays at or below 864,000,000.
        if(launchCount >= 10) {
            if ( System.currentTimeMillis() >= launchDay + ( launchToPrompt * 24 * 60 * 60 * 1000 )){
                showRateDialog(context, editor);
            }
        }
        editor.commit();
    }

    /**
     * Second step, reached from the configure dialog's yes button. The positive button stores
     * false for KEY_LIGHT_DESIGN and the negative button stores true, and either one moves on to
     * the floating buttons dialog. These writes stay pending in the shared editor until the theme
     * step commits.
     */
    private static void showLightDesignDialog(Resources res,
                                              final SharedPreferences.Editor editor,
                                              BelpostTrackerMainActivity activity){
        String desc = res.getString(StringIds.designDialogMessage);
        String old = res.getString(StringIds.designLightOldButton);
        String nd = res.getString(StringIds.designNewButton);
        new MaterialAlertDialogBuilder(activity)
                .setMessage(desc)
                .setPositiveButton(nd, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        editor.putBoolean("KEY_LIGHT_DESIGN", false);
                        showFloatButtonsDialog(res,editor,activity);
                    }
                })
                .setNegativeButton(old, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        editor.putBoolean("KEY_LIGHT_DESIGN", true);
                        showFloatButtonsDialog(res,editor,activity);
                    }
                })
                .show();
    }

    /**
     * Third step: stores the yes or no answer as KEY_FLOAT_BUTTONS, uncommitted, then opens the
     * theme dialog.
     */
    private static void showFloatButtonsDialog(Resources res,
                                               final SharedPreferences.Editor editor,
                                               BelpostTrackerMainActivity activity){
        String desc = res.getString(StringIds.floatingButtonMessage);
        String no = res.getString(StringIds.floatButtonButtonNo);
        String yes = res.getString(StringIds.floatButtonButtonYes);
        new MaterialAlertDialogBuilder(activity).setMessage(desc)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        editor.putBoolean("KEY_FLOAT_BUTTONS",true);
                        showThemeDialog(res,editor,activity);
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        editor.putBoolean("KEY_FLOAT_BUTTONS",false);
                        showThemeDialog(res,editor,activity);
                    }
                })
                .show();
    }

    /**
     * Last step of the chain, and it can also be shown alone at startup. Each button stores its
     * theme through PreferenceInitializer.putTheme and then commits. That commit also persists any
     * answers the earlier steps left in the same editor, and it happens before recreate, so the
     * values are saved when the activity is rebuilt.
     */
    private static void showThemeDialog(Resources res,
                                        final SharedPreferences.Editor editor,
                                        BelpostTrackerMainActivity activity){
        String desc = res.getString(StringIds.themeManualDialogMessage);
        String light = res.getString(StringIds.themeLight);
        String dark = res.getString(StringIds.themeDark);
        String auto = res.getString(StringIds.themeAuto);
        new MaterialAlertDialogBuilder(activity).setMessage(desc)
                .setPositiveButton(dark, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PreferenceInitializer.putTheme(editor, PreferenceInitializer.Theme.DARK);
                        editor.commit();
                        activity.recreate();
                    }
                })
                .setNeutralButton(auto, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PreferenceInitializer.putTheme(editor, PreferenceInitializer.Theme.AUTO);
                        editor.commit();
                        activity.recreate();
                    }
                })
                .setNegativeButton(light, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PreferenceInitializer.putTheme(editor, PreferenceInitializer.Theme.LIGHT);
                        editor.commit();
                        activity.recreate();
                    }
                })
                .show();
    }

    /**
     * Returns false only when no activity can handle the intent. Any other exception from
     * startActivity is not caught.
     */
    private static boolean startActivitySafely(Context context,Intent intent){
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
    
    /**
     * First step: yes leads to the light design dialog. No closes without writing anything, so the
     * rest of the chain, including the theme dialog, is skipped.
     */
    private static void showConfigureUiDialog(Resources res,
                                              final SharedPreferences.Editor editor,
                                              BelpostTrackerMainActivity activity){
        String desc = res.getString(StringIds.chooseUIMessage);
        String no = res.getString(StringIds.configureUINo);
        String yes = res.getString(StringIds.configureUIYes);
        new MaterialAlertDialogBuilder(activity).setMessage(desc)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showLightDesignDialog(res,editor,activity);
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked Cancel */
                    }
                })
                .show();
    }

    /**
     * Tries the market: scheme first, then the same details page over https, and turns off the
     * rate dialog only if one of them starts. If both fail, a toast is shown and the flag is left
     * unset, so the rate dialog can appear again later.
     */
    public static void openMarketPage(Context context) {
        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = mPrefs.edit();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        String marketData = "market://details?id=" + context.getPackageName();
        String marketWebUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        marketIntent.setData(Uri.parse(marketData));

        if(!startActivitySafely(context, marketIntent)) {
            marketIntent.setData(Uri.parse(marketWebUrl));
            if(!startActivitySafely(context,marketIntent)){
                Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        editor.putBoolean("belposttracker.ratedialog.dontshowagain", true);
        editor.commit();
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its three buttons. All three
     * share one listener that switches on the button id.
     */
    public static void showRateDialog(final Context context,final SharedPreferences.Editor editor){
        DialogInterface.OnClickListener rateDialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The stop flag is set before the store is opened, so even a failed store
                        // launch ends further prompts.
                        editor.putBoolean( "belposttracker.ratedialog.dontshowagain", true );
                        editor.commit();
                        openMarketPage(context);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        editor.putBoolean( "belposttracker.ratedialog.dontshowagain", true );
                        editor.commit();
                        break;

                    // Remind later restarts the schedule with a new start time, a new 5 to 10 day
                    // interval and the count back at zero. Ten more launches and the new interval
                    // are then needed before the next prompt.
                    case DialogInterface.BUTTON_NEUTRAL:
                        Long launchDay = System.currentTimeMillis();
                        editor.putLong("belposttracker.ratedialog.launchDay", launchDay);
                        Integer launchToPrompt = 5 + (int)(Math.random() * ((10 - 5) + 1));
                        editor.putInt("belposttracker.ratedialog.launchToPromt", launchToPrompt);
                        editor.putLong("belposttracker.ratedialog.launchCount", 0);
                        editor.commit();
                        break;
                }
            }
        };
        String prompt = context.getResources().getString(StringIds.rateDialogMessage);
        String title = context.getResources().getString(StringIds.rateDialogTitle);
        String rate = context.getResources().getString(StringIds.rateDialogRateButton);
        String rateLater = context.getResources().getString(StringIds.remindLaterButton);
        String no = context.getResources().getString(StringIds.noRateButton);
        new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(prompt)
                .setPositiveButton(rate, rateDialogClickListener)
                .setNeutralButton(rateLater, rateDialogClickListener)
                .setNegativeButton(no, rateDialogClickListener)
                .show();
    }
}
