/*
 * Saves the name field's text when the field loses focus: the text goes into the shared
 * SettingPreferences.NAME and is then persisted, so the in-memory and stored values match.
 */
package tom.ero.pickle.com.lovebts.settings.views.name.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.apache.commons.lang3.Validate;

import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

public class NameTextFocusChangeListener implements View.OnFocusChangeListener {

    private final EditText editText;
    private final Context context;

    public NameTextFocusChangeListener(EditText editText, Context context) {
        this.editText = Validate.notNull(editText, "editText cannot be null");
        this.context = Validate.notNull(context, "context cannot be null");
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Gaining focus does nothing.
        if(!hasFocus) {
            try {
                SettingPreferences.NAME = editText.getText().toString();
                SettingPreferences.saveUsername(context, SettingPreferences.NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
