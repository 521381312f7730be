/*
 * Gives a view the plain round button look and swaps to the pressed drawable while it is touched.
 * registerWithListener installs the listener and applies the unpressed drawable at once.
 * ACTION_DOWN shows the pressed drawable, ACTION_UP and ACTION_CANCEL restore the normal one, and
 * other actions are ignored.
 */
package tom.ero.pickle.com.lovebts.listeners;

import android.view.MotionEvent;
import android.view.View;

import tom.ero.pickle.com.lovebts.R;

/** An OnTouchListener that sets a {@link tom.ero.pickle.com.lovebts.R.drawable#round_button round_button} or
 * {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pressed round_button_pressed}, respectively, for a particular Button
 */
public class RoundButtonOnTouchListener<T extends View> implements View.OnTouchListener {

    private T view;

    private RoundButtonOnTouchListener(T view) {
        this.view = view;
    }

    /** Adds an OnTouchListener to the given view
     */
    public static <T extends View> void registerWithListener(T view) {
        view.setOnTouchListener(new RoundButtonOnTouchListener<T>(view));
        view.setBackgroundResource(R.drawable.round_button);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setBackgroundResource(R.drawable.round_button_pressed);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                view.setBackgroundResource(R.drawable.round_button);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                view.setBackgroundResource(R.drawable.round_button);
                v.invalidate();
                break;
            }
        }

        // Returning false passes the event on, so clicks on the view still fire.
        return false;
    }

}
