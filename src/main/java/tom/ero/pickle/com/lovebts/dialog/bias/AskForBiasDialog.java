/*
 * Builds a dialog that asks the user to pick one member. It shows a bold title followed by three
 * horizontal rows of BtsImageView tiles (three, three and one), stacked with RelativeLayout BELOW
 * rules and wrapped in a ScrollView. Each tile receives this dialog and, when clicked, saves the
 * choice and dismisses it, so the dialog itself holds no selection state. init runs once from the
 * constructor, and each row must get a generated id before the next row's layout params read it.
 */
package tom.ero.pickle.com.lovebts.dialog.bias;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.StringMessageUtil;

public class AskForBiasDialog extends Dialog {

    /**
     * The content is built here in the constructor, so the dialog is fully laid out before show()
     * is ever called.
     */
    public AskForBiasDialog(MainActivity mainActivity) {
        super(mainActivity);
        init(mainActivity);
    }

    private void init(MainActivity mainActivity) {
        RelativeLayout layoutMain = new RelativeLayout(mainActivity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutMain.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textViewTitle = getTextViewExplanation(mainActivity);
        // The title is the anchor for the first row: its id is generated inside
        // getTextViewExplanation before this add, and the BELOW rule built for the first row
        // depends on it.
        layoutMain.addView(textViewTitle, params1);

        LinearLayout layoutImages1 = new LinearLayout(mainActivity);
        // The id must be set before the second row's BELOW rule reads it, because each row is
        // positioned relative to the one above; the build order title, row 1, row 2, row 3 fixes
        // the vertical order.
        layoutImages1.setId(IdUtil.generateViewId());
        layoutImages1.setOrientation(LinearLayout.HORIZONTAL);
        List<BtsImageView> listImageViews1 = getBtsImages(0, mainActivity);
        for (BtsImageView singleImageView : listImageViews1) {
            layoutImages1.addView(singleImageView);
        }
        layoutImages1.setBackgroundColor(ColorCommonUtil.getHotPink());
        // Centering the tiles inside the full-width row keeps the single-tile third row in the
        // middle instead of pinned to the left.
        layoutImages1.setGravity(Gravity.CENTER);
        layoutMain.addView(layoutImages1, generateLayoutParams(textViewTitle.getId()));

        LinearLayout layoutImages2 = new LinearLayout(mainActivity);
        layoutImages2.setId(IdUtil.generateViewId());
        layoutImages2.setOrientation(LinearLayout.HORIZONTAL);
        List<BtsImageView> listImageViews2 = getBtsImages(1, mainActivity);
        for (BtsImageView singleImageView : listImageViews2) {
            layoutImages2.addView(singleImageView);
        }
        layoutImages2.setBackgroundColor(ColorCommonUtil.getHotPink());
        layoutImages2.setGravity(Gravity.CENTER);
        layoutMain.addView(layoutImages2, generateLayoutParams(layoutImages1.getId()));

        LinearLayout layoutImages3 = new LinearLayout(mainActivity);
        layoutImages3.setId(IdUtil.generateViewId());
        layoutImages3.setOrientation(LinearLayout.HORIZONTAL);
        List<BtsImageView> listImageViews3 = getBtsImages(2, mainActivity);
        for (BtsImageView singleImageView : listImageViews3) {
            layoutImages3.addView(singleImageView);
        }
        layoutImages3.setBackgroundColor(ColorCommonUtil.getHotPink());
        layoutImages3.setGravity(Gravity.CENTER);
        layoutMain.addView(layoutImages3, generateLayoutParams(layoutImages2.getId()));

        // The ScrollView lets the stack scroll when it is taller than the dialog. For example, in
        // the largest tile tier each row needs 340 pixels plus 32 above and 32 below, so the three
        // rows alone take 1212 pixels before the title is counted.
        ScrollView scrollView = new ScrollView(mainActivity);
        scrollView.addView(layoutMain, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setId(IdUtil.generateViewId());

        setContentView(scrollView);
        // Touches outside the dialog do not close it; the tiles call dismiss() only after a choice
        // has been saved.
        setCanceledOnTouchOutside(false);
    }

    private TextView getTextViewExplanation(Context context) {
        TextView textViewTitle = new TextView(context);
        // The same code point is placed before and after the text, so the title is framed
        // symmetrically.
        textViewTitle.setText(StringMessageUtil.getFromUnicode(0x1F496) + " Select Your Bias " + StringMessageUtil.getFromUnicode(0x1F496));
        textViewTitle.setTextSize(26);
        textViewTitle.setTypeface(textViewTitle.getTypeface(), Typeface.BOLD);
        textViewTitle.setGravity(Gravity.CENTER);
        textViewTitle.setPadding(8, 16, 8, 16);
        textViewTitle.setId(IdUtil.generateViewId());
        textViewTitle.setTextColor(ColorCommonUtil.getDarkPink());
        textViewTitle.setBackgroundColor(ColorCommonUtil.getHotPink());

        return textViewTitle;
    }

    /**
     * Returns full-width, wrap-height params that place a view directly under the view with the
     * given id; the rule only takes effect if that id already belongs to a sibling in the same
     * RelativeLayout.
     */
    private RelativeLayout.LayoutParams generateLayoutParams(int belowViewId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowViewId);
        return params;
    }

    /**
     * Maps a row index to its members: 0 and 1 give three tiles each, and any other value,
     * including a negative one, falls through to the single-tile row. Every tile gets this dialog
     * so its click can dismiss it. Arrays.asList returns a fixed-size list, which init only
     * iterates.
     */
    private List<BtsImageView> getBtsImages(int numLayout, MainActivity mainActivity) {
        if (numLayout == 0) {
            return Arrays.asList(new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.HOBI), this),
                    new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.JIMIN), this),
                    new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.JIN), this));
        } else if (numLayout == 1) {
            return Arrays.asList(new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.JUNGKOOK), this),
                    new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.NAMJOON), this),
                    new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.TAEHYUNG), this));
        } else {
            return Arrays.asList(new BtsImageView(mainActivity, MembersUtil.getMember(BtsName.YOONGI), this));
        }
    }

}
