/*
 * Toggles the stored background-music preference on each tap, calls the sound helper to start the
 * music track, and relabels itself. The label is always read back from preferences rather than
 * kept in a field, so it reflects what was actually saved.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

/**
 * Button that toggles the background music
 *
 */
public class BackgroundMusicButton extends AppCompatButton {
    public BackgroundMusicButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        // Sets the initial label from the stored preference before any tap.
        initText(context);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingPreferences.toggleMusicPref(context);
                // Called on every tap, whether the preference was just turned on or off, always
                // with the same raw track.
                SoundUtil.startBackgroundMusic(context, R.raw.bm_lost);
                // Reads the preference again after the toggle. For example, a stored on becomes
                // off and the label switches to toggle_music_off.
                initText(context);
            }
        });
    }

    /**
     * Sets the text
     * @param context the mainactivity context
     */
    private void initText(final Context context) {
        boolean isMusicOn = SettingPreferences.loadMusicPref(context);
        if (isMusicOn) {
            setText(R.string.toggle_music_on);
        } else {
            setText(R.string.toggle_music_off);
        }
    }
}
