/*
 * Uses the same press-swap pattern as ButtonOnTouchListener, but with the two pink round drawables
 * fixed instead of passed in. registerWithListener sets the unpressed drawable immediately.
 * ACTION_DOWN switches to the pressed drawable, ACTION_UP or ACTION_CANCEL restores it, and any
 * other action is ignored.
 */
package tom.ero.pickle.com.lovebts.listeners;

import android.view.MotionEvent;
import android.view.View;

import tom.ero.pickle.com.lovebts.R;

/** An OnTouchListener that sets a {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pink round_button_pink} or
 * {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pink_pressed round_button_pink_pressed}, respectively, for a particular Button
 */
public class PinkRoundButtonOnTouchListener<T extends View> implements View.OnTouchListener {

    private T view;

    private PinkRoundButtonOnTouchListener(T view) {
        this.view = view;
    }

    /** Adds an OnTouchListener to the given view
     */
    public static <T extends View> void registerWithListener(T view) {
        view.setOnTouchListener(new PinkRoundButtonOnTouchListener<T>(view));
        view.setBackgroundResource(R.drawable.round_button_pink);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setBackgroundResource(R.drawable.round_button_pink_pressed);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                view.setBackgroundResource(R.drawable.round_button_pink);
                v.invalidate();
                break;
            }
            // Resetting on cancel keeps the pressed look from sticking when a parent takes over
            // the gesture.
            case MotionEvent.ACTION_CANCEL: {
                view.setBackgroundResource(R.drawable.round_button_pink);
                v.invalidate();
                break;
            }
        }

        // Returning false lets the view's click listener still receive the tap.
        return false;
    }

}
