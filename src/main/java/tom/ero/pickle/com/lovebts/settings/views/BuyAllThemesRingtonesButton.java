/*
 * Bold button for the combined themes-and-ringtones purchase. It sets only its label and the
 * special pink backgrounds and registers no click listener, so any purchase action has to be
 * attached by the code that creates it.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.ButtonOnTouchListener;

/**
 * Button for buying all the themes and ringtones
 *
 */
public class BuyAllThemesRingtonesButton extends AppCompatButton {
    public BuyAllThemesRingtonesButton(final Context context) {
        super(context);
        init();
    }

    /**
     * Inits the button
     */
    private void init() {
        setText(R.string.themes_ringtones);
        setTypeface(null, Typeface.BOLD);
        // Uses the special pink drawables instead of the pink round style used by most settings
        // buttons.
        ButtonOnTouchListener.registerWithListener(this,
                R.drawable.round_button_pink_special,
                R.drawable.round_button_pink_special_pressed);
    }
}
