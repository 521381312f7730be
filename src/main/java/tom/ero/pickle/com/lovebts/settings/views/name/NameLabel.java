/*
 * Bold, 20sp label showing the name_label string, colored with the theme's navigation button color
 * so it matches the name editor placed beside it in NameLayout.
 */
package tom.ero.pickle.com.lovebts.settings.views.name;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.util.color.ThemeStrategy;

public class NameLabel extends AppCompatTextView {

    public NameLabel(final Context context, final GameTheme theme) {
        super(context);
        init(theme);
    }

    private void init(final GameTheme theme) {
        // A bare float passed to setTextSize is read as scaled pixels (sp).
        setTextSize(20.0f);
        setTypeface(null, Typeface.BOLD);
        setTextColor(ThemeStrategy.getNavigationButtonColor(theme));
        setText(R.string.name_label);
    }
}
