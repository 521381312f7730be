/*
 * Bold settings button, labelled from the about string and given the pink round touch style, that
 * creates the about dialog on each tap.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.AboutDialog;

/**
 * About Button that opens up a dialog
 *
 */
public class AboutButton extends AppCompatButton {
    public AboutButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        setText(R.string.about);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // No show() call follows construction here, unlike the new-game and reset buttons,
                // so whether the dialog appears depends on the AboutDialog constructor.
                new AboutDialog(context);
            }
        });
    }
}
