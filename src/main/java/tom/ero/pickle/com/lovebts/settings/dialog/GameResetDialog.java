/*
 * Asks the player to confirm a game reset, with Yes and No buttons on a pink vertical layout. Yes
 * passes the main activity to MainActivity.resetGame and then dismisses; No only dismisses. Unlike
 * the other dialogs here, the constructor does not call show(), so the caller must show it.
 */
package tom.ero.pickle.com.lovebts.settings.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

public class GameResetDialog extends Dialog {
    public GameResetDialog(final MainActivity context){
        super(context);

        init(context);
    }

    private void init(final MainActivity context){
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ColorCommonUtil.getHotPink());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(R.string.reset_explanation);
        textView.setPadding(64, 64, 64, 90);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        // Larger than the other prompts: 26 here, against 20 in the fast-forward dialog.
        textView.setTextSize(26);
        textView.setTextColor(ColorCommonUtil.getDarkPink());
        layout.addView(textView);

        // Captured so that the anonymous listeners can dismiss the dialog.
        final GameResetDialog thisDialog = this;

        // Both buttons share this LayoutParams instance, and so the same margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 0, 16, 16);
        Button yesButton = new Button(context);
        yesButton.setText(R.string.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset runs before dismiss, so the dialog stays on screen until resetGame
                // returns.
                MainActivity.resetGame(context);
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
                thisDialog.dismiss();
            }
        });
        PinkRoundButtonOnTouchListener.registerWithListener(noButton);
        layout.addView(noButton, params);

        this.setContentView(layout);
    }
}
