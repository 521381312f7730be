/*
 * Dims a view to half opacity while a finger is down and restores full opacity on release or
 * cancel, giving press feedback without changing the background. registerWithListener is the only
 * way to build one, so the dimmed view and the touched view are the same; other actions such as
 * ACTION_MOVE leave the alpha unchanged.
 */
package tom.ero.pickle.com.lovebts.listeners;

import android.view.MotionEvent;
import android.view.View;

/** An OnTouchListener that sets a particular View's alpha value when being touched
 */
public class AlphaOnTouchListener<T extends View> implements View.OnTouchListener {

    private T view;

    private AlphaOnTouchListener(T view) {
        this.view = view;
    }

    /** Adds an OnTouchListener to the given view
     */
    public static <T extends View> void registerWithListener(T view) {
        view.setOnTouchListener(new AlphaOnTouchListener<T>(view));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                view.setAlpha(0.5f);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                view.setAlpha(1.0f);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                view.setAlpha(1.0f);
                v.invalidate();
                break;
            }
        }

        // Returns false so the touch is not consumed and the view's own handling, including click
        // listeners, still runs.
        return false;
    }

}
