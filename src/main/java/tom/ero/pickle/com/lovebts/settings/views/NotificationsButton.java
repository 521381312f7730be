package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

/**
 * Button that toggles can turn on and off the notifications
 *
 */
public class NotificationsButton extends AppCompatButton {
    /**
     * Every construction reloads the shared flag from preferences, overwriting whatever an earlier
     * instance held.
     */
    public NotificationsButton(final Context context) {
        super(context);
        useNotifications = SettingPreferences.loadUseNotifications(context);
        init(context);
    }

    /**
     * Boolean to check whether or not to use notifications
     */
    private static boolean useNotifications;

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        setText();
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flip, save, then relabel, so the stored preference and the label always agree.
                useNotifications = !useNotifications;
                SettingPreferences.saveUseNotifications(context, useNotifications);
                setText();
            }
        });
    }

    /**
     * Sets the text for the button
     */
    private void setText() {
        // The labels are fixed English strings, not resources, so they are not translated.
        if (useNotifications) {
            setText("Toggle Notifications (ON)");
        } else {
            setText("Toggle Notifications (OFF)");
        }
    }
}
