/*
 * Bold button that opens the privacy policy web address in an app the user picks. It wraps an
 * ACTION_VIEW intent in a chooser and shows a short toast instead if launching fails.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;

/**
 * Privacy Policy Button
 *
 */
public class PrivacyPolicyButton extends AppCompatButton {
    public PrivacyPolicyButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * The url for the privacy policy
     */
    private static final String PRIVACY_POLICY_URL = "https://app-policy.example/privacy.html";

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        setText(R.string.privacy_policy);
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while building or starting the intent is caught, so a
                // failed launch only shows the toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The constant address is parsed into a Uri as the intent's data, so any
                    // browser-like app can handle it.
                    intent.setData(Uri.parse(PRIVACY_POLICY_URL));
                    // The chooser shows an app picker titled "Privacy Policy" instead of going
                    // straight to a default handler.
                    context.startActivity(Intent.createChooser
                            (intent, "Privacy Policy"));
                } catch (Exception e) {
                    Toast.makeText(context, "Sorry, cannot view privacy policy at this time",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
