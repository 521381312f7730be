/*
 * Single-line, centered editor for the player's name, prefilled from the stored username. Pressing
 * Done clears its focus through NameTextActionListener, and losing focus makes
 * NameTextFocusChangeListener copy the text into SettingPreferences.NAME and save it.
 */
package tom.ero.pickle.com.lovebts.settings.views.name;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.settings.views.name.listener.NameTextActionListener;
import tom.ero.pickle.com.lovebts.settings.views.name.listener.NameTextFocusChangeListener;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.util.color.ThemeStrategy;

public class NameTextView extends AppCompatEditText {

    private static final int MAX_CHARACTERS = 14;

    public NameTextView(final Context context, final GameTheme theme) {
        super(context);
        // Refreshes the shared static NAME first, so the text set next is the stored name, or
        // "y/n" when none or an empty one is stored.
        SettingPreferences.loadUsername(context);
        setText(SettingPreferences.NAME);
        setOnEditorActionListener(new NameTextActionListener(this, context));
        setOnFocusChangeListener(new NameTextFocusChangeListener(this, context));
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setTextSize(20.0f);
        setTextColor(ThemeStrategy.getNavigationButtonColor(theme));
        setTypeface(null, Typeface.BOLD_ITALIC);
        setMaxLines(1);
        // Limits edits to 14 characters; set after setText, so it applies to later edits rather
        // than to the name already loaded.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CHARACTERS)});
        setInputType(InputType.TYPE_CLASS_TEXT);
        setGravity(Gravity.CENTER);
    }
}
