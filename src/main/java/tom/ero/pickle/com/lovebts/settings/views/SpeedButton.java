/*
 * On each tap, cycles the dialogue speed held in the static SettingPreferences.SPEED field,
 * relabels the button and saves the new value. The order is NORMAL to FAST to INSTANT and back to
 * NORMAL. The label comes from the speed's getName string resource inserted into the
 * dialogue_speed format.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.GameSpeed;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

/**
 * Button that cycles through the dialogue speeds
 *
 */
public class SpeedButton extends AppCompatButton {
    public SpeedButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        // getName returns a string resource id, not text, so it is resolved with getString before
        // formatting.
        int name = SettingPreferences.SPEED.getName();
        setText(getResources().getString(R.string.dialogue_speed, getResources().getString(name)));
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        // Captures the button so the listener can relabel it; inside the anonymous class, this
        // refers to the listener.
        final SpeedButton thisButton = this;
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                switch(SettingPreferences.SPEED) {
                    // INSTANT wraps around to NORMAL, closing the three-step cycle.
                    case INSTANT:
                        SettingPreferences.SPEED = GameSpeed.NORMAL;
                        break;
                    case FAST:
                        SettingPreferences.SPEED = GameSpeed.INSTANT;
                        break;
                    case NORMAL:
                        SettingPreferences.SPEED = GameSpeed.FAST;
                        break;
                    // Reached only if SPEED holds a GameSpeed value not listed above. The
                    // exception is thrown from the click handler.
                    default :
                        throw new IllegalArgumentException
                                (String.format
                                ("Cannot find enum %s", SettingPreferences.SPEED));

                }
                // Relabels from the updated static field, so the text shows the new speed.
                thisButton.setText(getResources().getString(R.string.dialogue_speed,
                        getResources()
                                .getString(SettingPreferences.SPEED.getName())));
                // The static field is updated first because the save call receives only the
                // context.
                SettingPreferences.saveDialogSpeed(context);
            }
        });
    }
}
