/*
 * Builds and at once shows a dialog asking whether to skip the wait through an ad. Yes plays a
 * rewarded ad for the given member if one is loaded, then closes the dialog. No only closes it.
 * The type bound means the context must be an Activity that also implements
 * BillingActivityInterface.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.inter.BillingActivityInterface;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

public class SkipWaitMessageDialog<T extends Activity & BillingActivityInterface> extends Dialog {
    public SkipWaitMessageDialog(final T context, final Member member) {
        super(context);
        init(context, member);
        // The constructor shows the dialog itself, so callers only need to create it.
        show();
    }

    private void init(final T context, final Member member) {
        LinearLayout myLayout = new LinearLayout(context);
        myLayout.setOrientation(LinearLayout.VERTICAL);
        myLayout.setBackgroundColor(ColorCommonUtil.getHotPink());
        myLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView explanationText = new TextView(context);
        explanationText.setText(R.string.fast_forward_message_explanation);
        explanationText.setPadding(64, 64, 64, 90);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            explanationText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        explanationText.setTextSize(20f);
        explanationText.setTextColor(ColorCommonUtil.getDarkPink());
        explanationText.setTypeface(null, Typeface.BOLD);
        myLayout.addView(explanationText);

        // Both buttons share this params object, so they get equal 16-pixel side and bottom
        // margins and no top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 0, 16, 16);
        // A local reference so the anonymous listeners can dismiss this dialog.
        final SkipWaitMessageDialog thisDialog = this;
        Button yesBtn = new Button(context);
        yesBtn.setText(R.string.yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad call comes before dismissal. When no ad is loaded, the dialog still
                // closes.
                AdsUtil.playRewardedAdIfLoaded(context, member);
                thisDialog.dismiss();
            }
        });
        // Both buttons register the same pink round touch listener, so they share one style of
        // press feedback.
        PinkRoundButtonOnTouchListener.registerWithListener(yesBtn);

        myLayout.addView(yesBtn, params);

        Button noBtn = new Button(context);
        noBtn.setText(R.string.no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisDialog.dismiss();
            }
        });
        PinkRoundButtonOnTouchListener.registerWithListener(noBtn);

        myLayout.addView(noBtn, params);

        this.setContentView(myLayout);
    }
}
