/*
 * Bold pink button that opens the ringtone picker dialog on each tap. It is built with
 * MainActivity, which RingtoneDialog's constructor takes.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.RingtoneDialog;

/**
 * Button to open a dialog to choose your ringtone
 *
 */
public class RingtoneButton extends AppCompatButton {
    public RingtoneButton(final MainActivity context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final MainActivity context) {
        setText(R.string.choose_ringtone);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh RingtoneDialog is created and shown on every tap; no reference is kept
                // here.
                new RingtoneDialog(context).show();
            }
        });
    }
}
