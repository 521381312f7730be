/*
 * Bold pink button, labelled from the whats_new string, that creates the patch-notes dialog on
 * each tap.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.WhatsNewDialog;

/**
 * Button that opens up a dialog for patch notes
 *
 */
public class WhatsNewButton extends AppCompatButton {
    public WhatsNewButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        setText(R.string.whats_new);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. No show() call follows, so whether it
                // appears depends on the WhatsNewDialog constructor.
                new WhatsNewDialog(context);
            }
        });
    }
}
