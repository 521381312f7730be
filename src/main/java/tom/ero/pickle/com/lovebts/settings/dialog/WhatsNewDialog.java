/*
 * Shows an update-notes dialog as soon as it is constructed. The notes are an HTML string rendered
 * into a scrolling text view, with an OK button pinned to the bottom that closes the dialog. The
 * scroll view runs from the top of the layout down to just above the button container, so long
 * notes scroll while the button stays visible. A public preference key is declared beside the
 * dialog for code outside this class.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class WhatsNewDialog extends Dialog {

    public static final String WHATS_NEW_PREFERENCES = "whats_new_id_020";

    private final WhatsNewDialog thisDialog = this;

    public WhatsNewDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        // MATCH_PARENT on both axes lets the layout fill the dialog, so the bottom-aligned button
        // sits at the dialog's bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setPadding(16, 16, 0, 16);

        TextView textViewExplanation = getTextViewExplanation(context);

        Button okBtn = getOkButton(context);

        ScrollView scrollView = getScrollView(textViewExplanation, context);

        LinearLayout okButtonLayout = new LinearLayout(context);
        // The id must exist before the scroll view's ABOVE rule below uses it.
        okButtonLayout.setId(IdUtil.generateViewId());
        okButtonLayout.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins apply to the button inside its container. The container itself gets its
        // own margins further down.
        params.setMargins(16, 8, 16, 16);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ABOVE together with ALIGN_PARENT_TOP stretches the scroll view exactly between the top
        // edge and the button container, so the text cannot cover the button.
        scrollParams.addRule(RelativeLayout.ABOVE, okButtonLayout.getId());
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layout.addView(scrollView, scrollParams);
        okButtonLayout.addView(okBtn, params);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonParams.setMargins(16, 0, 16, 16);
        layout.addView(okButtonLayout, buttonParams);

        setContentView(layout);
        // init ends by showing the dialog, so constructing it also displays it.
        this.show();
    }

    /**
     * The notes are a single HTML string that Html.fromHtml turns into styled text. It uses
     * headings, coloured font tags, bold and line breaks.
     */
    private TextView getTextViewExplanation(Context context) {
        TextView textView = new TextView(context);
        String text = "<h3><font color=\"#500028\">What's new? (February 24, 2020)</font></h3>" +
                "Here's what's new with our most recent update:<br/><br/>" +
                "- They can now talk to you in <b><font color=\"#960A46\">Portuguese</font></b>! " +
                        "Restart the game to see this option! Thank you @SampleTranslator (Twitter) for the translation!<br/>" +
                "- New ringtone: <b><font color=\"#960A46\">On</font></b>!<br/>" +
                "<h3><font color=\"#500028\">(January 26, 2020)</font></h3>" +
                "- New ringtone: <b><font color=\"#960A46\">Black Swan</font></b>!<br/>" +
                "- Lower waiting times!<br/>" +
                "- Added ability to skip dialogue through ads" +
                "<h3><font color=\"#500028\">(November 20, 2019)</font></h3>" +
                "Here's what's new with our most recent update:<br/><br/>" +
                "- Significantly less ads!" +
                "<h3><font color=\"#500028\">(September 8, 2019</font></h3>" +
                "- New <b><font color=\"#960A46\">Yoongi</font></b> dialogue!<br/>" +
                "- <b><font color=\"#960A46\">Hobi's</font></b> dialogue has been reworked!" +
                "<h3><font color=\"#500028\">(June 12, 2019)</font></h3>" +
                "- New backgrounds!" +
                "<h3><font color=\"#500028\">(June 1, 2019)</font></h3>" +
                "- New ringtones: <b><font color=\"#960A46\">Waste It On Me, Serendipity, and Boy With Luv</font></b>!<br/>" +
                "- Reduced wait time to <b><font color=\"#960A46\">1.5 hours</font></b>!<br/>" +
                "- New <b><font color=\"#960A46\">UI update</font></b>!<br/>";
        textView.setText(Html.fromHtml(text));
        textView.setPadding(32, 32, 32, 48);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setTextSize(16f);
        textView.setTextColor(ColorCommonUtil.getBlack());
        // The text view also gets a scrolling movement method, even though it already sits inside
        // a ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());
        return textView;
    }

    private Button getOkButton(Context context) {
        Button button = new Button(context);
        button.setText(R.string.ok);
        button.setId(IdUtil.generateViewId());
        button.setTypeface(null, Typeface.BOLD);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button only dismisses the dialog and changes no other state.
                thisDialog.dismiss();
            }
        });
        PinkRoundButtonOnTouchListener.registerWithListener(button);
        return button;
    }

    private ScrollView getScrollView(TextView textViewExplanation, Context context) {
        ScrollView scrollView = new ScrollView(context);
        // The text view is added here, so this must run before the scroll view is placed in the
        // layout.
        scrollView.addView(textViewExplanation, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setId(IdUtil.generateViewId());
        return scrollView;
    }
}
