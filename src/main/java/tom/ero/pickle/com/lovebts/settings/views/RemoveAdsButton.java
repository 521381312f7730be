/*
 * Bold remove-ads button with the special pink backgrounds. It sets no click listener, so its
 * action comes from the code that creates it.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.ButtonOnTouchListener;

/**
 * Button for removing ads
 *
 */
public class RemoveAdsButton extends AppCompatButton {
    /**
     * Requires MainActivity but only passes it to the superclass; init needs no context.
     */
    public RemoveAdsButton(final MainActivity context) {
        super(context);
        init();
    }

    /**
     * Inits the button
     */
    private void init() {
        setText(R.string.remove_ads);
        setTypeface(null, Typeface.BOLD);
        ButtonOnTouchListener.registerWithListener(this, R.drawable.round_button_pink_special,
                R.drawable.round_button_pink_special_pressed);
    }
}
