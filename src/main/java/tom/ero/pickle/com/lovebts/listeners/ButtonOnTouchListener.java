/*
 * Swaps a view between two background resources supplied by the caller: the pressed one on
 * ACTION_DOWN, the normal one on ACTION_UP and ACTION_CANCEL. registerWithListener both installs
 * the listener and applies the normal background, so the view looks unpressed before any touch.
 * Other actions such as ACTION_MOVE leave the background unchanged.
 */
package tom.ero.pickle.com.lovebts.listeners;

import android.view.MotionEvent;
import android.view.View;

/** An OnTouchListener that sets a particular Button's background
 */
public class ButtonOnTouchListener<T extends View> implements View.OnTouchListener {

    private final T view;
    private final int backgroundResource;
    private final int backgroundResourcePressed;

    private ButtonOnTouchListener(T view, int backgroundResource, int backgroundResourcePressed) {
        this.view = view;
        this.backgroundResource = backgroundResource;
        this.backgroundResourcePressed = backgroundResourcePressed;
    }

    /** Adds an OnTouchListener to the given view
     */
    public static <T extends View> void registerWithListener(T view, int backgroundResource, int backgroundResourcePressed) {
        view.setOnTouchListener(new ButtonOnTouchListener<T>(view, backgroundResource, backgroundResourcePressed));
        view.setBackgroundResource(backgroundResource);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setBackgroundResource(backgroundResourcePressed);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                view.setBackgroundResource(backgroundResource);
                v.invalidate();
                break;
            }
            // Cancel must restore the background too; otherwise a gesture taken over by a parent
            // such as a ScrollView would leave the pressed background in place.
            case MotionEvent.ACTION_CANCEL: {
                view.setBackgroundResource(backgroundResource);
                v.invalidate();
                break;
            }
        }

        // Because the event is not consumed, click handling on the view keeps working.
        return false;
    }

}
