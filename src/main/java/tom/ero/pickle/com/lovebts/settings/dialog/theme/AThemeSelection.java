/*
 * Builds one button per game theme for the theme picker dialog. A short tap applies an unlocked
 * theme, or starts the combined themes-and-ringtones purchase for a locked one, and then dismisses
 * the dialog. A long press previews the theme for 1800 ms: it hides the dialog, loads the theme's
 * look and settings on the activity, and posts a runnable that reloads the saved theme and shows
 * the dialog again. The static isPreviewing flag is read by ThemeButton, so it can ignore taps
 * while a preview runs.
 */
package tom.ero.pickle.com.lovebts.settings.dialog.theme;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.listeners.ThemeButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;

public class AThemeSelection extends AppCompatButton {
    /**
     * Whether or not we're currently previewing a theme
     */
    public static boolean isPreviewing = false;

    /**
     * The handler
     */
    private static Handler handler = new Handler();

    /**
     * Constructor
     * @param context the mainactivity context
     * @param dialog the dialog to display
     * @param gameTheme the incoming game theme
     */
    public AThemeSelection(final MainActivity context, final Dialog dialog,
                       final GameTheme gameTheme) {
        super(context);
        // A theme is usable when it is not purchasable or when the combined purchase flag is set.
        // For example, a purchasable theme with the flag false gets " (Locked)" appended and
        // passes false to the touch listener.
        final boolean isEnabled = !gameTheme.isPurchasable() || IabBroadcastListenerImpl.themes_ringtones_purchased;
        /**
         * If we have purchased ringtones and themes, we can enable all themes, not just default
         */
        String name = isEnabled ? gameTheme.getName() :
                String.format("%s (Locked)", gameTheme.getName());
        setText(name);
        setTextSize(16);
        // Passes the same enabled flag to the touch listener, so locked themes get a different
        // touch style.
        ThemeButtonOnTouchListener.registerWithListener(this, isEnabled);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled) {
                    GameTheme.setCurrentTheme(context, gameTheme);
                } else {
                    Toast.makeText(context, "Theme is locked", Toast.LENGTH_SHORT).show();
                    // The flag is read again at tap time and handed to the billing launcher
                    // together with the product key.
                    context.launchGoogleBilling("themes_ringtones", IabBroadcastListenerImpl.themes_ringtones_purchased);
                }
                // Runs for both branches, so the dialog's dismiss listener fires even when a
                // purchase flow starts.
                dialog.dismiss();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, String.format("Previewing %s", gameTheme.getName()),
                        Toast.LENGTH_SHORT).show();
                // The handler is static and shared by every theme button, so this clears any
                // pending end-of-preview runnable. A second long press therefore restarts the 1800
                // ms window instead of the first timer ending the new preview early.
                handler.removeCallbacksAndMessages(null);
                isPreviewing = true;
                // Uses hide rather than dismiss, so the dialog's dismiss listener does not reload
                // the saved theme mid-preview and the same dialog can be shown again.
                dialog.hide();
                context.loadTheme(gameTheme);
                // The extra theme argument lets the settings load with the previewed theme rather
                // than the stored one.
                context.loadSettings(null, gameTheme);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the stored theme and settings before reshowing the dialog,
                        // undoing the preview.
                        context.getAndLoadTheme();
                        context.loadSettings(null);
                        dialog.show();
                        isPreviewing = false;
                        Toast.makeText(context, "Preview Ended", Toast.LENGTH_SHORT).show();
                    }
                }, 1800);
                // Returning true keeps the release from also firing the short click.
                return true;
            }
        });
    }
}
