/*
 * Handles the keyboard's Done action for the name field. It clears the field's focus, which in
 * NameTextView fires the focus listener that saves the name, then hides the soft keyboard.
 */
package tom.ero.pickle.com.lovebts.settings.views.name.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.lang3.Validate;

public class NameTextActionListener implements TextView.OnEditorActionListener {

    private final EditText editText;
    private final Context context;

    public NameTextActionListener(final EditText editText, final Context context) {
        // Validate.notNull throws NullPointerException with this message on null, otherwise
        // returns the argument.
        this.editText = Validate.notNull(editText, "editText cannot be null");
        this.context = Validate.notNull(context, "context cannot be null");
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            editText.clearFocus();
            final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
