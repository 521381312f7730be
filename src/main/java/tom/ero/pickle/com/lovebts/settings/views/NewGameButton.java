/*
 * Bold pink button that shows NewGameDialog on each tap. It accepts any Activity, unlike the
 * MainActivity-only buttons beside it.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.dialog.NewGameDialog;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;

/**
 * Button that restarts the game
 *
 */
public class NewGameButton extends AppCompatButton {
    /**
     * Constructor
     * @param context the activity context
     */
    public NewGameButton(final Activity context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the activity context
     */
    private void init(final Activity context) {
        setText(R.string.new_game);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built with the activity, because an Android dialog needs an
                // activity window to display.
                new NewGameDialog(context).show();
            }
        });
    }
}
