package tom.ero.pickle.com.lovebts.settings.views;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.ButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.FastForwardMessageDialog;

/**
 * Button to open a dialog to ask for which messages to fast forward through
 *
 */
public class FastForwardMessagesButton extends AppCompatButton {
    /**
     * Needs MainActivity because the dialog is typed with it.
     */
    public FastForwardMessagesButton(final MainActivity mainActivity) {
        super(mainActivity);
        init(mainActivity);
    }

    /**
     * Init method for the button
     * @param mainActivity the mainactivity context
     */
    private void init(final MainActivity mainActivity) {
        setText(R.string.fast_forward_messages);
        setTypeface(null, Typeface.BOLD);
        // Uses the special pink drawables rather than PinkRoundButtonOnTouchListener.
        ButtonOnTouchListener.registerWithListener(this, R.drawable.round_button_pink_special,
                R.drawable.round_button_pink_special_pressed);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only constructed; no show() call follows here.
                new FastForwardMessageDialog<MainActivity>(mainActivity);
            }
        });
    }
}
