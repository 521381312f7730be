/*
 * Builds the theme picker dialog in code. A centred heading sits at the top of a pink relative
 * layout, and below it a scroll view holds a vertical list with one AThemeSelection button per
 * GameTheme value. Each button receives this dialog, so it can dismiss it after a choice or hide
 * and reshow it around a preview. Any dismissal, whether from a choice or a cancel, makes the
 * activity reload the stored theme and settings, so the screen ends on the saved theme.
 */
package tom.ero.pickle.com.lovebts.settings.dialog.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

/**
 * Dialog to ask what theme to load
 *
 */
public class AskForThemeDialog extends Dialog {
    public AskForThemeDialog(final MainActivity context) {
        super(context);
        init(context);
    }

    /**
     * Initialize the dialog
     * @param context the mainactivity context
     */
    private void init(final MainActivity context) {
        RelativeLayout fullLayout = new RelativeLayout(context);
        fullLayout.setBackgroundColor(ColorCommonUtil.getHotPink());
        fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Padding values are raw pixels, and the right side is left at zero.
        fullLayout.setPadding(16, 16, 0, 16);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A single LayoutParams instance is reused for every theme button, giving each the same
        // margins.
        layoutParams.setMargins(16, 8, 16, 16);

        // Button order follows the declaration order of GameTheme.values().
        for (GameTheme theme : GameTheme.values()) {
            layout.addView(new AThemeSelection(context, this, theme), layoutParams);
        }

        TextView view = getTextViewExplanation(context);
        RelativeLayout.LayoutParams layoutParamsView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsView.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        fullLayout.addView(view, layoutParamsView);

        ScrollView scrollView = getScrollView(context);
        scrollView.addView(layout);

        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The BELOW rule needs the heading's id, which is why getTextViewExplanation assigns a
        // generated one. Without it, both children would sit at the top and overlap.
        scrollViewParams.addRule(RelativeLayout.BELOW, view.getId());

        fullLayout.addView(scrollView, scrollViewParams);

        // Android routes cancels through dismiss, so this runs after a choice, a back press or an
        // outside tap. It does not run for the hide used during previews.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reloads whatever theme is stored, which is the newly chosen one after a
                // successful selection.
                context.getAndLoadTheme();
                context.loadSettings(null);

            }
        });

        // Must come after all children are added, because the layout tree is complete at this
        // point.
        setContentView(fullLayout);

    }

    /**
     * Gets the text view explanation
     * @param context the mainactivity context
     * @return the textview
     */
    private TextView getTextViewExplanation(final Context context) {
        TextView view = new TextView(context);
        // The h1 tag renders the title larger and on its own block above the hold-to-preview hint.
        view.setText(Html.fromHtml("<h1>Choose Theme</h1>\n(Hold to " +
                "preview)"));
        view.setTextSize(16);
        // The generated id is required for the scroll view's BELOW rule in init.
        view.setId(IdUtil.generateViewId());
        view.setPadding(32, 32, 32, 32);
        // setTextAlignment exists only from API 17. Older devices rely on the setGravity call
        // below for centring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        view.setTextColor(ColorCommonUtil.getDarkPink());
        view.setGravity(Gravity.CENTER);

        return view;
    }

    /**
     * Gets the scrollview
     * @param context the mainactivity context
     * @return the scrollview
     */
    private ScrollView getScrollView(final Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(IdUtil.generateViewId());
        return scrollView;
    }



}
