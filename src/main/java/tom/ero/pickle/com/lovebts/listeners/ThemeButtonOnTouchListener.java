/*
 * Uses the same two-state background swap as the ringtone buttons, but without sound. isEnabled,
 * fixed at registration, picks either the plain pink or the special pink pair of drawables, and
 * registerWithListener applies the unpressed one immediately. ACTION_DOWN shows the pressed
 * drawable of that pair, and ACTION_UP and ACTION_CANCEL restore the unpressed one.
 */
package tom.ero.pickle.com.lovebts.listeners;

import android.view.MotionEvent;
import android.view.View;

import tom.ero.pickle.com.lovebts.R;

/** An OnTouchListener that switches a theme button's pink or special pink background between its normal and pressed state
 */
public class ThemeButtonOnTouchListener<T extends View> implements View.OnTouchListener {

    private final T view;
    /**
     * This flag never changes after registration, so if the enabled state changes, the listener
     * has to be registered again to pick up the other drawable pair.
     */
    private final boolean isEnabled;

    private ThemeButtonOnTouchListener(T view, boolean isEnabled) {
        this.view = view;
        this.isEnabled = isEnabled;
    }

    /** Adds an OnTouchListener to the given view
     */
    public static <T extends View> void registerWithListener(T view, boolean isEnabled) {
        view.setOnTouchListener(new ThemeButtonOnTouchListener<T>(view, isEnabled));
        if (isEnabled) {
            view.setBackgroundResource(R.drawable.round_button_pink);
        } else {
            view.setBackgroundResource(R.drawable.round_button_pink_special);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Backgrounds here are set on v, the view receiving the event;
                // registerWithListener attaches the listener to the stored view, so the two are
                // the same.
                if (isEnabled) {
                    v.setBackgroundResource(R.drawable.round_button_pink_pressed);
                } else {
                    v.setBackgroundResource(R.drawable.round_button_pink_special_pressed);
                }
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isEnabled) {
                    v.setBackgroundResource(R.drawable.round_button_pink);
                } else {
                    v.setBackgroundResource(R.drawable.round_button_pink_special);
                }
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (isEnabled) {
                    v.setBackgroundResource(R.drawable.round_button_pink);
                } else {
                    v.setBackgroundResource(R.drawable.round_button_pink_special);
                }
                v.invalidate();
                break;
            }
        }

        // Returning false keeps the view's click listener working after the background swap.
        return false;
    }

}
