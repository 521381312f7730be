/*
 * Shows a purchase prompt for fast-forwarding messages, with Yes and No buttons. The type
 * parameter requires the context to be both an Activity and a BillingActivityInterface. The same
 * object therefore serves as the dialog's context and as the host that starts the billing flow.
 * Construction builds the layout and shows the dialog at once.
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
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.inter.BillingActivityInterface;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

public class FastForwardMessageDialog<T extends Activity & BillingActivityInterface> extends Dialog {

    public FastForwardMessageDialog(final T context){
        super(context);

        init(context);
        show();
    }

    private void init(final T context){
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(R.string.purchase_fast_forward_message_explanation);
        textView.setPadding(64, 64, 64, 90);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        textView.setTextSize(20);
        textView.setTextColor(ColorCommonUtil.getDarkPink());
        textView.setTypeface(null, Typeface.BOLD);
        layout.addView(textView);

        // A local reference lets the anonymous listeners below dismiss this dialog.
        final FastForwardMessageDialog thisDialog = this;

        // One LayoutParams instance is given to both buttons, so they share the same width and the
        // 16-pixel side and bottom margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 0, 16, 16);
        Button yesButton = new Button(context);
        yesButton.setText(R.string.yes);
        // Starts the billing flow with the product key "fast_forward" and the constant from
        // IabBroadcastListenerImpl, then dismisses. Dismissal does not wait for the purchase
        // result.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BillingActivityInterface)context)
                        .launchGoogleBilling("fast_forward",
                                IabBroadcastListenerImpl.fast_forward_messages_purchased);
                thisDialog.dismiss();
            }
        });
        PinkRoundButtonOnTouchListener.registerWithListener(yesButton);
        layout.addView(yesButton, params);

        Button noButton = new Button(context);
        noButton.setText(R.string.no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No closes the prompt without any other action.
                thisDialog.dismiss();
            }
        });
        PinkRoundButtonOnTouchListener.registerWithListener(noButton);
        layout.addView(noButton, params);

        this.setContentView(layout);
    }
}
