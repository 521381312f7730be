/*
 * Bold pink button that opens the theme picker on each tap, unless a theme preview started from
 * that picker's long press is still running.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.dialog.theme.AThemeSelection;
import tom.ero.pickle.com.lovebts.settings.dialog.theme.AskForThemeDialog;

/**
 * Theme Button
 *
 */
public class ThemeButton extends AppCompatButton {
    public ThemeButton(final MainActivity context) {
        super(context);
        init(context);
    }

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final MainActivity context) {
        setText(R.string.choose_theme);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // During a preview the picker is hidden rather than dismissed, and the preview's
                // timer shows it again. Opening a second picker now would leave two dialogs once
                // the first reappears.
                if (AThemeSelection.isPreviewing) {
                    return;
                }
                // Builds a new picker on each accepted tap and shows it immediately.
                new AskForThemeDialog(context).show();
            }
        });
    }
}
