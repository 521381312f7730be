/*
 * Builds a dialog that offers one button per Ringtone value, below a heading, inside a scroll
 * view. A ringtone counts as enabled unless it is purchasable and the shared purchase flag is
 * still false. Clicking an enabled button saves that ringtone to the setting preferences. Clicking
 * a locked one shows a toast and asks the activity to start the purchase flow. The dialog closes
 * after either click.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.listeners.RingtoneButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.Ringtone;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class RingtoneDialog extends Dialog {

    /**
     * Gives the anonymous click listeners below a handle on this dialog, so they can dismiss it.
     */
    private RingtoneDialog thisDialog = this;

    public RingtoneDialog(MainActivity context) {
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
        // One params object, with 16/8/16/16 margins, is passed for every button in the loop, so
        // all buttons get the same spacing.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 8, 16, 16);
        for(final Ringtone ringtone : Ringtone.values()) {
            Button button = new Button(context);
            // Free ringtones are always enabled. A purchasable one is enabled only once the
            // purchase flag is true. For example, a purchasable ringtone with the flag false gives
            // isEnabled false.
            final boolean isEnabled = !ringtone.isPurchasable() || IabBroadcastListenerImpl.themes_ringtones_purchased;
            // Locked entries keep their name but add a " (Locked)" suffix, so "X" becomes "X
            // (Locked)".
            button.setText(isEnabled ? ringtone.getName() : String.format("%s (Locked)", ringtone.getName()));
            button.setTextSize(16f);

            // Touch handling gets the same isEnabled value as the click handler, so both see the
            // same locked state.
            RingtoneButtonOnTouchListener.registerWithListener(button, ringtone, context, isEnabled);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEnabled)
                    {
                        SettingPreferences.saveRingtone(context, ringtone);
                    }
                    else
                    {
                        Toast.makeText(context, "Ringtone is locked", Toast.LENGTH_SHORT).show();
                        // Passes the current purchase flag along with the product key used for the
                        // purchase.
                        context.launchGoogleBilling("themes_ringtones", IabBroadcastListenerImpl.themes_ringtones_purchased);
                    }

                    // Runs on both paths, so the dialog closes after saving a ringtone and also
                    // after starting a purchase.
                    thisDialog.dismiss();
                }
            });

            buttonLayout.addView(button, params);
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
        // The BELOW rule relies on the heading's generated id. Without an id the scroll view would
        // not be placed under the heading.
        scrollViewParams.addRule(RelativeLayout.BELOW, textViewExplanation.getId());
        layout.addView(scrollView, scrollViewParams);

        setContentView(layout);
    }

    private TextView getTextViewExplanation(Context context) {
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml("<h2>Choose Ringtone</h2>\n(Hold to preview)"));
        textView.setPadding(32, 32, 32, 32);
        textView.setId(IdUtil.generateViewId());
        // setTextAlignment only exists from API 17, so older devices rely on the gravity set
        // further down for centring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setTextSize(16f);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextColor(ColorCommonUtil.getDarkPink());
        return textView;
    }

    private ScrollView getScrollView(Context context)
    {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(IdUtil.generateViewId());
        return scrollView;
    }
}
