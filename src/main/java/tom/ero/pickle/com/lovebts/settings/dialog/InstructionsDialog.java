/*
 * Builds and shows a full-size pink dialog with scrollable HTML how-to-play text above an OK
 * button. init gets the text view, the OK button and a scroll view wrapping the text from helper
 * methods. It then arranges them in a RelativeLayout, with the scroll area between the top edge
 * and the button. Creating the dialog is enough to display it, because init ends with show().
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class InstructionsDialog extends Dialog {
    /**
     * Kept so that the OK button's anonymous listener can dismiss this dialog.
     */
    private final InstructionsDialog thisDialog = this;

    public InstructionsDialog(Context context){
        super(context);
        init(context);
    }

    private void init(Context context){
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Right padding is zero; the other sides get 16.
        layout.setPadding( 16, 16, 0, 16);

        TextView textViewExplanation = getTextViewExplanation(context);
        // Created before the scroll view's rules are set, since the ABOVE rule uses the id that
        // getOkButton assigns.
        Button okButton = getOkButton(context);
        ScrollView scrollView = getScrollView(textViewExplanation, context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pinning to the top and above the button makes the scroll view take the remaining height,
        // so the button stays visible however long the text is.
        params.addRule(RelativeLayout.ABOVE, okButton.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layout.addView(scrollView, params);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Kept at the bottom edge, with margins of 16 at the sides and below.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(16, 0, 16, 16);
        layout.addView(okButton, params);

        this.setContentView(layout);
        this.show();
    }

    private TextView getTextViewExplanation(Context context){
        TextView textView = new TextView(context);

        StringBuilder text = new StringBuilder();
        // Html.fromHtml turns these tags into styled spans, so the h3 headings and font colors
        // give the section titles and highlighted words.
        text.append("<h3><font color=\"#500028\">Welcome to Love, Oppa!</font></h3>");
        text.append("Love, Oppa! is a game where you can text and call any member and they will text and call you back. ");
        text.append("We hope you enjoy it! :)<br/>");
        text.append("<h3><font color=\"#500028\">How to play</font></h3>");
        text.append("Press <b><font color=\"#960A46\">MESSAGES</font></b> on the top left to see ongoing messages. ");
        text.append("Select a message to talk to a member. You can download any images they send to you by tapping the image.");
        text.append(" You can change the nicknames of members by tapping on their name in the chat.<br/><br/>");
        text.append("Press <b><font color=\"#960A46\">CONTACTS</font></b> to see all contacts.");
        text.append("<h3><font color=\"#500028\">Settings</font></h3>");
        text.append("Press <b><font color=\"#960A46\">SETTINGS</font></b> to ");
        text.append("adjust <b><font color=\"#960A46\">dialogue speed</font></b>, choose a <b><font color=\"#960A46\">theme</font></b>, choose a ");
        text.append("<b><font color=\"#960A46\">ringtone</font></b>, toggle <b><font color=\"#960A46\">music</font></b> and <b><font color=\"#960A46\">notifications</font></b>, ");
        text.append("or <b><font color=\"#960A46\">restart</font></b> the game.");
        text.append("<br/><br/>You can also open this message again.");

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
        // The generated id is what the ABOVE rule in init points to.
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
        // Unlike the about dialog, the text view is added inside the scroll view with match-parent
        // params.
        scrollView.addView(textView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setId(IdUtil.generateViewId());
        return scrollView;
    }
}
