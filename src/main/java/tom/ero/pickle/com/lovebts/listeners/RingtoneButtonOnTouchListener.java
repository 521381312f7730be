/*
 * Plays a ringtone preview for as long as a button is held and switches its background between the
 * pressed and unpressed drawables. isEnabled picks the plain pink or the special pink drawable set
 * and, when false, also caps the preview. In that case ACTION_DOWN posts a 3.5-second stop on a
 * shared static Handler, and ACTION_UP or ACTION_CANCEL stops playback and clears every pending
 * callback on that Handler. Starting and stopping playback both go through SoundUtil's static
 * calls.
 */
package tom.ero.pickle.com.lovebts.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.settings.definitions.Ringtone;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

/** An OnTouchListener that previews a ringtone while a particular {@link android.widget.Button Button} is pressed.
 * If the ringtone is not enabled, the preview ends after a short delay.
 * {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pink round_button_pink} /
 * {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pink_special round_button_pink_special}
 * and {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pink_pressed round_button_pink_pressed} /
 * {@link tom.ero.pickle.com.lovebts.R.drawable#round_button_pink_special_pressed round_button_pink_special_pressed}, respectively are set.
 */
public class RingtoneButtonOnTouchListener<T extends View> implements View.OnTouchListener {

    /**
     * The Handler is static, so all instances post to and clear the same queue;
     * removeCallbacksAndMessages(null) in one listener also drops a stop still pending from
     * another.
     */
    private static final Handler handler = new Handler();

    private final T view;
    private final Ringtone ringtone;
    private final Context context;
    private final boolean isEnabled;

    private RingtoneButtonOnTouchListener(T view, Ringtone ringtone, Context context, boolean isEnabled) {
        this.view = view;
        this.ringtone = ringtone;
        this.context = context;
        this.isEnabled = isEnabled;
    }

    /** Adds an OnTouchListener to the given view
     */
    public static <T extends View> void registerWithListener(T view, Ringtone ringtone, Context context, boolean isEnabled) {
        view.setOnTouchListener(new RingtoneButtonOnTouchListener<T>(view, ringtone, context, isEnabled));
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
                SoundUtil.previewRingtone(context, ringtone.getResourceId());
                if (isEnabled) {
                    v.setBackgroundResource(R.drawable.round_button_pink_pressed);
                } else {
                    v.setBackgroundResource(R.drawable.round_button_pink_special_pressed);
                    // Worked example: holding a non-enabled button for 5 seconds stops the preview
                    // and shows the toast at 3.5 seconds, and the release at 5 seconds calls
                    // stopRingtone again with nothing left to remove. Releasing at 2 seconds stops
                    // playback and removes the pending stop, so no toast appears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoundUtil.stopRingtone();
                            Toast.makeText(context, "Preview Ended", Toast.LENGTH_SHORT).show();
                        }
                    }, 3500);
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
                SoundUtil.stopRingtone();
                // Removing the callbacks here keeps a delayed stop from firing and showing the
                // toast after the user has already released.
                handler.removeCallbacksAndMessages(null);
                v.invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (isEnabled) {
                    v.setBackgroundResource(R.drawable.round_button_pink);
                } else {
                    v.setBackgroundResource(R.drawable.round_button_pink_special);
                }
                SoundUtil.stopRingtone();
                handler.removeCallbacksAndMessages(null);
                v.invalidate();
                break;
            }
        }

        // Not consuming the event leaves the view's own touch and click handling in place.
        return false;
    }

}
