/*
 * Shows a dialog with a single editable field holding a member's display name, and saves the
 * edited name when the dialog closes. The constructor stores the member, builds the layout and
 * shows the dialog. On dismissal, the listener writes the text to setting preferences for that
 * member and asks the chat activity to refresh its displayed name. The nested input filter caps
 * the name length and lets only letter characters into the field.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class ChangeNameDialog extends Dialog {
    private final ChangeNameDialog thisDialog = this;
    private final Member member;

    public ChangeNameDialog(ChatActivity context, Member member) {
        super(context);

        // Assigned before init, because init reads the member's current name to prefill the field.
        this.member = member;

        init(context);
        show();
    }

    private void init(final ChatActivity context){
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText editText = new EditText(context);
        editText.setText(member.getName(context));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(32, 32, 32, 48);
        editText.setTextSize(24);
        editText.setTextColor(ColorCommonUtil.getDarkPink());
        editText.setTypeface(null, Typeface.BOLD);
        editText.setEms(10);
        editText.setGravity(Gravity.CENTER_HORIZONTAL);
        // setFilters replaces any filters the EditText already had, so this filter alone governs
        // input, with a maximum of 13 chars.
        editText.setFilters(new InputFilter[]{ new MinMaxLengthFilter(1,13) });
        Button okButton = getOkButton(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(32, 48, 32, 32);
        layout.addView(editText, params);

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 0, 16, 16);
        layout.addView(okButton, params);

        this.setContentView(layout);
        // The listener runs on every dismissal, including back press or a tap outside, not only
        // the OK button. So whatever text the field holds is saved each time.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SettingPreferences.saveBTSName(context, member, editText.getText().toString());
                context.refreshName();

            }
        });
    }

    private Button getOkButton(Context context){
        Button button = new Button(context);
        button.setText(R.string.ok);
        button.setId(IdUtil.generateViewId());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisDialog.dismiss();
            }
        });
        PinkRoundButtonOnTouchListener.registerWithListener(button);

        return button;
    }

    /**
     * Works out how many chars may still enter the field, trims the incoming text to that count,
     * and then keeps only letters.
     */
    public static class MinMaxLengthFilter implements InputFilter {
        private final int mMin;
        private final int mMax;

        public MinMaxLengthFilter(int min, int max) {
            mMin = min;
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.d("debuggoi", String.format("source: %s, start: %d, end: %d, dest: %s, dstart: %d, dend: %d",
                    source.toString(), start, end, dest.toString(), dstart, dend));

            // Room left is the maximum minus the length dest keeps once the replaced range dend -
            // dstart is removed. With max 13, a 5-letter name and the cursor at the end (dstart =
            // dend = 5), keep = 13 - 5 = 8.
            int keep = mMax - (dest.length() - (dend - dstart));
            // No room is left, so the edit is rejected by returning an empty replacement.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return getCharsOnly(source, start, end);
            } else {
                // Turns the count into an end index in source. A 12-letter name and a 5-char paste
                // with start 0 give keep = 1, so only source[0, 1) is considered.
                keep += start;
                // do not cut a surrogate pair in half
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    // The only char that fit was a high surrogate, so nothing can be inserted
                    // without splitting a pair.
                    if (keep == start) {
                        return "";
                    }
                }
                return getCharsOnly(source, start, keep);
            }
        }

        /**
         * Returns the range of source as it is when every char in it is a letter, which keeps its
         * spans. Otherwise it returns a new String of just the letters. Character.isLetter(char)
         * is false for surrogate halves, so letters outside the BMP are dropped.
         */
        private CharSequence getCharsOnly(CharSequence source, int start, int keep) {
            StringBuilder sb = new StringBuilder();

            for(int i = start; i < keep; i++){
                char character = source.charAt(i);
                if(Character.isLetter(character)){
                    sb.append(character);
                }
            }

            return sb.length() == keep - start ? source.subSequence(start, keep) : sb.toString();
        }

        public int getMax() {
            return mMax;
        }
    }
}
