/*
 * Builds and shows a full-size pink dialog with a scrollable block of HTML-formatted about and
 * contact text above an OK button. Everything is created in code: init gets the text view, button
 * and scroll view from helper methods. It then places them in a RelativeLayout, with the scroll
 * area pinned between the top edge and the button. Constructing the dialog also displays it,
 * because init ends with show(). The OK button is the only control here that dismisses it.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class AboutDialog extends Dialog {
    /**
     * Held so that the anonymous click listener in getOkButton can dismiss this dialog.
     */
    private final AboutDialog thisDialog = this;

    public AboutDialog(Context context){
        super(context);
        init(context);
    }

    private void init(Context context){
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Right padding is zero, while the other sides get 16.
        layout.setPadding( 16, 16, 0, 16);

        TextView textViewExplanation = getTextViewExplanation(context);
        // The button must exist before the scroll view's layout rule is set, because that rule
        // refers to the id assigned in getOkButton.
        Button okButton = getOkButton(context);
        ScrollView scrollView = getScrollView(textViewExplanation, context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With ALIGN_PARENT_TOP and ABOVE together, the scroll view fills the space from the top
        // edge down to the button. Long text therefore scrolls instead of pushing the button off
        // screen.
        params.addRule(RelativeLayout.ABOVE, okButton.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layout.addView(scrollView, params);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(16, 0, 16, 16);
        layout.addView(okButton, params);

        this.setContentView(layout);
        // Shown here, so callers only need to construct the dialog.
        this.show();
    }

    private TextView getTextViewExplanation(Context context){
        TextView textView = new TextView(context);

        StringBuilder text = new StringBuilder();
        // Html.fromHtml turns these tags into styled spans, so the h3 headings and font colors
        // render as formatted text in the TextView.
        text.append("<h3><font color=\"#500028\">About</font></h3>");
        text.append("Welcome to Love, Oppa!<br/><br/>");
        text.append("This is a pretend-game app that allows you to talk and text with the members! ");
        text.append("What the members are saying in the call features do not match what they are actually ");
        text.append("saying as it's just for fun.");
        text.append("<br/><br/> We 100% plan to make improvements, changes, and more content in the future.<br/><br/>");
        text.append("<h3><font color=\"#500028\">Contact</font></h3>");
        text.append("If you have any concerns or suggestions please email them to <b><font color=\"#960A46\">contact@mail.example</font>.</b>");
        text.append("<br/><br/> If you like to contribute dialogue please email your dialogue ");
        text.append("suggestions to us, and I will credit you if we decide to use it.</b><br/><br/>");
        text.append("Main dialogue writer: <b><font color=\"#960A46\">http://profiles.example/p/writer01 (ARMY Amino App)</font></b><br/><br/>");
        text.append("Portuguese translator: <b><font color=\"#960A46\">@translator_one (Twitter)</font></b><br/><br/>");
        text.append("Dialog contributor(s): <b><font color=\"#960A46\">@contributor.one (Instagram)</font></b><br/><br/>");
        text.append("Our official twitter account: <b><font color=\"#960A46\">@app_dev_account</font></b><br/><br/>");
        text.append("Our icon designer's twitter: <b><font color=\"#960A46\">@icon_designer</font></b><br/><br/><br/>");
        text.append("We hope you enjoy this app!");

        textView.setText(Html.fromHtml(text.toString()));
        textView.setPadding(32, 32, 32, 48);

        // setTextAlignment exists from API 17, so older devices keep the default alignment.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        textView.setTextSize(16);
        textView.setTextColor(ColorCommonUtil.getBlack());
        textView.setMovementMethod(new ScrollingMovementMethod());
        return textView;
    }

    private Button getOkButton(Context context){
        Button button = new Button(context);
        button.setText(R.string.ok);
        // A generated id lets the ABOVE rule in init place the scroll view above this button.
        button.setId(IdUtil.generateViewId());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisDialog.dismiss();
            }
        });
        // Registered with the same touch listener used for every button in these dialogs.
        PinkRoundButtonOnTouchListener.registerWithListener(button);

        return button;
    }

    private ScrollView getScrollView(TextView textView, Context context){
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        scrollView.setId(IdUtil.generateViewId());
        return scrollView;
    }
}
