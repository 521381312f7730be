/*
 * Builds a dialog that lists one ALanguageSelection view per Language value, below a heading,
 * inside a scroll view. Each entry receives the activity, this dialog and its language. Every
 * dismissal, whatever its cause, calls loadSettings(null) on the activity, so the activity reloads
 * its settings after the dialog closes.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.settings.definitions.Language;
import tom.ero.pickle.com.lovebts.settings.dialog.language.ALanguageSelection;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class SelectLanguageDialog extends Dialog {
    public SelectLanguageDialog(MainActivity context) {
        super(context);

        init(context);
    }

    private void init(final MainActivity context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setPadding(16, 16, 0, 16);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 8, 16, 16);
        // The order of Language.values() sets the order of the entries on screen.
        for(final Language language : Language.values()) {
            // Passing this dialog lets each entry act on the dialog that holds it.
            buttonLayout.addView(new ALanguageSelection(context, this, language), params);
        }

        TextView textViewExplanation = getTextViewExplanation(context);
        RelativeLayout.LayoutParams textViewExpParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewExpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layout.addView(textViewExplanation, textViewExpParams);

        ScrollView scrollView = getScrollView(context);
        scrollView.addView(buttonLayout);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the scroll view under the heading through the heading's generated id. Without
        // that id the rule could not refer to the heading.
        scrollViewParams.addRule(RelativeLayout.BELOW, textViewExplanation.getId());
        layout.addView(scrollView, scrollViewParams);

        // Registered on dismissal rather than on a button, so the reload also runs when the user
        // cancels with back or by touching outside.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                context.loadSettings(null);
            }
        });

        this.setContentView(layout);
    }

    private TextView getTextViewExplanation(Context context) {
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml("<h1>Choose Language</h1>\n"));
        textView.setTextSize(16f);
        textView.setId(IdUtil.generateViewId());
        textView.setPadding(32, 32, 32, 32);
        // Text alignment needs API 17, and older versions fall back on the centring gravity set
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setTextColor(ColorCommonUtil.getDarkPink());
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return textView;
    }

    private ScrollView getScrollView(Context context)
    {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(IdUtil.generateViewId());
        return scrollView;
    }
}
