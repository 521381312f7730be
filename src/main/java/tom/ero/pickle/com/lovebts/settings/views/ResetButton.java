/*
 * Bold pink button that builds and shows GameResetDialog with the MainActivity on every tap.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.GameResetDialog;

/**
 * Reset Game Button
 *
 */
public class ResetButton extends AppCompatButton {
    public ResetButton(final MainActivity context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final MainActivity context) {
        setText(R.string.reset_game);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is created and shown immediately each time; no instance is kept
                // between taps.
                new GameResetDialog(context).show();
            }
        });
    }
}
