/*
 * Makes a bold button labelled "Instagram" whose click opens the app's Instagram page through a
 * chooser of the apps that can view it. If starting the activity throws, it shows a short toast
 * instead. The context given to the constructor is the one used later to start the activity and
 * show the toast.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;

/**
 * Instagram Button
 *
 */
public class InstagramButton extends AppCompatButton {
    /**
     * This is the only constructor, so the button is built in code, never inflated from a layout.
     */
    public InstagramButton(final Context context) {
        super(context);
        init(context);
    }

    /**
     * The url of the app's Instagram page
     */
    private static final String INSTAGRAM_URL = "https://instagram.example/app_dev_account";

    /**
     * Inits the button
     * @param context the mainactivity context
     */
    private void init(final Context context) {
        // A fixed English label, not a resource, like the notifications button.
        setText("Instagram");
        // A null typeface keeps the default family and only makes it bold.
        setTypeface(null, Typeface.BOLD);
        PinkRoundButtonOnTouchListener.registerWithListener(this);
        setOnClickListener(new View
                .OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(INSTAGRAM_URL));
                    // The chooser asks the user to pick a viewing app each time instead of using a
                    // default.
                    context.startActivity(Intent.createChooser
                            (intent, "Instagram"));
                } catch (Exception e) {
                    // Any exception, such as no app able to handle the view intent, ends here
                    // instead of escaping the click handler.
                    Toast.makeText(context, "Sorry, cannot open Instagram at this time",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
