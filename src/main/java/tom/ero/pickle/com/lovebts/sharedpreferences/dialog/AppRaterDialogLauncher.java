/*
 * Decides on each app launch whether to ask the user to rate the app, then runs the chain of
 * dialogs that follows. app_launched counts launches and records the first-launch time in a
 * private preferences file. Once both the launch threshold and the day threshold are met, it
 * stores the do-not-show flag and opens the question dialog. A positive answer leads to the rating
 * dialog, which opens the store page; the other answers lead to the feedback dialog, which offers
 * an email chooser. All three dialogs are built in code with the same pink vertical layout.
 */
package tom.ero.pickle.com.lovebts.sharedpreferences.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

/**
 * Handles the showing of a dialog to rate the app
 */

public class AppRaterDialogLauncher {
    /**
     * Both thresholds must be met before the prompt appears: at least this many days since the
     * first launch, and at least LAUNCHES_UNTIL_PROMPT launches.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 10;

    public static void app_launched(Context mContext) {
        // The same file name must be used everywhere these keys are read, or the counters would
        // reset.
        SharedPreferences prefs = mContext.getSharedPreferences(
                "tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // Once the flag is stored, this returns before anything else runs, so the launch count
        // stops growing and no dialog is ever built again.
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        editor.putLong(LAUNCH_COUNT, launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong(DATE_LAUNCH, 0);
        // A stored 0 means no first-launch time exists yet. The current time is recorded once, and
        // later launches measure from it.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(DATE_LAUNCH, date_firstLaunch);
        }

        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The delay is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The L suffixes keep the
            // product in long arithmetic. Example: on the tenth launch, with the first launch four
            // days earlier, both checks pass and the dialog opens.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24L * 60L * 60L * 1000L)) {
            	// The same editor is passed on, so its pending launch count and first-launch date
            	// are committed together with the do-not-show flag.
            	askHowUserFeels(mContext, editor);
                // dont show ever again
            }
        }

        // This commits the count and date on the paths where no dialog was shown.
        editor.apply();
    }

    private static void askHowUserFeels(final Context context, SharedPreferences.Editor editor) {
        // The flag is saved before the dialog appears, so dismissing it without choosing still
        // stops any later prompt.
        if (editor != null) {
            editor.putBoolean(DONT_SHOW_AGAIN, true);
            editor.apply();
        }

        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.ask_how_user_feels);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(ColorCommonUtil.getHotPink());

        TextView tv = new TextView(context);
        tv.setText(R.string.ask_how_user_feels_explanation);
        // This is a fixed pixel width. The buttons match the parent's width, so this text width
        // sets the width of the whole dialog.
        tv.setWidth(850);
        tv.setPadding(32, 32, 32, 24);
        // setTextAlignment exists only from API 17 onward. Older devices skip it and keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        tv.setTextColor(ColorCommonUtil.getDarkPink());
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20.0f);
        ll.addView(tv);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // No bottom margin is set here. The layout's bottom padding, set further down, gives the
        // space under the last button.
        params.setMargins(16, 16, 16, 0);

        Button b1 = new Button(context);
        PinkRoundButtonOnTouchListener.registerWithListener(b1);
        b1.setText(R.string.great);
        // Only this answer leads to the rating dialog. The dialog is dismissed first so the two
        // dialogs never stack.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRateDialog(context);
            }
        });
        ll.addView(b1, params);

        Button b2 = new Button(context);
        PinkRoundButtonOnTouchListener.registerWithListener(b2);
        b2.setText(R.string.okay);
        // This button and the next one have the same action: both open the feedback dialog.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                improveAppDialog(context);
            }
        });
        ll.addView(b2, params);

        Button b3 = new Button(context);
        PinkRoundButtonOnTouchListener.registerWithListener(b3);
        b3.setText(R.string.not_okay);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                improveAppDialog(context);
            }
        });
        ll.addView(b3, params);

        ll.setPadding(0, 0, 0, 24);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Shown only from the question dialog. It offers to compose a feedback email, or to close
     * without doing anything.
     */
    private static void improveAppDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(R.string.feedback);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(ColorCommonUtil.getHotPink());

        TextView tv = new TextView(mContext);
        tv.setText(R.string.feedback);
        tv.setWidth(850);
        tv.setPadding(32, 32, 32, 24);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        tv.setTextColor(ColorCommonUtil.getDarkPink());
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20.0f);
        ll.addView(tv);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 16, 16, 0);

        Button b1 = new Button(mContext);
        PinkRoundButtonOnTouchListener.registerWithListener(b1);
        b1.setText(R.string.feedback_yes);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // startActivity can throw if no app can handle the chooser. The catch shows a
                // short toast instead of letting the exception escape.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("plain/text");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
                    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Love, BTS!");
                    i.putExtra(Intent.EXTRA_TEXT, "Here are some suggestions for the app:\n\n");
                    mContext.startActivity(Intent.createChooser(i, "Give feedback"));
                } catch (Exception e) {
                    Toast.makeText(mContext, "Sorry, cannot give feedback at this time", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll.addView(b1, params);

        Button b3 = new Button(mContext);
        PinkRoundButtonOnTouchListener.registerWithListener(b3);
        b3.setText(R.string.no_thanks);
        // Only closes the dialog. The do-not-show flag is already stored, so no further prompt
        // follows.
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b3, params);

        ll.setPadding(0, 0, 0, 24);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Shown only after the user picks the positive answer in the question dialog.
     */
    private static void showRateDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(R.string.rate_me);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(ColorCommonUtil.getHotPink());

        TextView tv = new TextView(mContext);
        tv.setText(R.string.rate_explanation);
        tv.setWidth(850);
        tv.setPadding(32, 32, 32, 24);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        tv.setTextColor(ColorCommonUtil.getDarkPink());
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextSize(20.0f);
        ll.addView(tv);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 16, 16, 0);

        Button b1 = new Button(mContext);
        PinkRoundButtonOnTouchListener.registerWithListener(b1);
        b1.setText(R.string.rate_me);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market URI is the details page for this app's own package. If no activity
                // can open it, the catch shows a toast.
                try {
                    String packageName = mContext.getApplicationContext().getPackageName();
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (Exception e) {
                    Toast.makeText(mContext, "Sorry, cannot rate app at this time", Toast.LENGTH_SHORT).show();
                }

                // The dismiss comes after the try block, so the dialog closes whether or not the
                // store page opened.
                dialog.dismiss();
            }
        });
        ll.addView(b1, params);

        Button b3 = new Button(mContext);
        PinkRoundButtonOnTouchListener.registerWithListener(b3);
        b3.setText(R.string.no_thanks);
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b3, params);

        ll.setPadding(0, 0, 0, 24);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * These three keys live in the preferences file opened in app_launched. Renaming any of them
     * would make existing installs start counting again, or prompt again.
     */
    private static final String LAUNCH_COUNT = "rater_launch_count";
    private static final String DATE_LAUNCH = "date_firstlaunch";
    private static final String DONT_SHOW_AGAIN = "rater_dontshowagain";
}
