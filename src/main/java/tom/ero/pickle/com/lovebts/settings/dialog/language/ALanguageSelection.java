package tom.ero.pickle.com.lovebts.settings.dialog.language;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.listeners.ThemeButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.Language;

/**
 * View for itemizing language selections
 *
 */
public class ALanguageSelection extends AppCompatButton {
    /**
     * Constructor
     * @param context the mainactivity context
     * @param dialog the dialog to display
     * @param language the incoming language
     */
    public ALanguageSelection(final MainActivity context, final Dialog dialog,
                       final Language language) {
        // One button per language in the language dialog; tapping it applies that language and
        // closes the dialog.
        super(context);
        String name = language.getName();
        setText(name);
        setTextSize(16f);
        // Pressed-state feedback is always enabled here, since every language can be picked.
        ThemeButtonOnTouchListener.registerWithListener(this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is set before dismiss(), so any dismiss listener on the dialog
                // already sees the new language.
                Language.setCurrentLanguage(context, language);
                dialog.dismiss();
            }
        });
    }
}
