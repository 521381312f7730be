/*
 * Bold settings button, labelled from the instructions string with the pink round touch style,
 * that creates the instructions dialog on each tap.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.InstructionsDialog;

/**
 * Button that shows instructions on how to play
 *
 */
public class InstructionsButton extends AppCompatButton {
    public InstructionsButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        setText(R.string.instructions);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. No show() call follows, so whether it
                // appears depends on the InstructionsDialog constructor.
                new InstructionsDialog(context);
            }
        });
    }
}
