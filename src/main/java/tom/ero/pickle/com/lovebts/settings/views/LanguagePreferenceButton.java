/*
 * Bold pink button that opens the language picker on each tap. It takes MainActivity rather than a
 * plain Context because SelectLanguageDialog is constructed with it.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.SelectLanguageDialog;

/**
 * Language Preference Button
 *
 */
public class LanguagePreferenceButton extends AppCompatButton {
    public LanguagePreferenceButton(final MainActivity context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final MainActivity context) {
        setText(R.string.selectlanguage);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dialog is built and shown straight away on every tap; no reference to it
                // is kept here.
                new SelectLanguageDialog(context).show();
            }
        });
    }
}
