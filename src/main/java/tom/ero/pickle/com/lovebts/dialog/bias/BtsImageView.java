/*
 * A clickable tile showing one member's picture above that member's name, sized in three tiers
 * from the display width in pixels. The constructor picks the tile's outer LinearLayout params and
 * tooltip, then init adds the image and the label and installs a click handler that persists the
 * member as the bias and dismisses the owning dialog. AlphaOnTouchListener supplies press
 * feedback, and because that listener returns false, the click listener still fires.
 */
package tom.ero.pickle.com.lovebts.dialog.bias;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.listeners.AlphaOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class BtsImageView extends RelativeLayout {


    public BtsImageView(MainActivity mainActivity, Member member, AskForBiasDialog askForBiasDialog) {
        super(mainActivity);
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Widths under 400 use the smallest tier, 400 to 799 the middle tier, and 800 and above
        // the largest. For example, a 720-pixel-wide display gives an 85 by 130 tile with 4-pixel
        // side margins and 16-pixel top and bottom margins.
        int width = size.x;
        LinearLayout.LayoutParams params;
        if (width < 400) {
            params = new LinearLayout.LayoutParams(60, 75);
            params.setMargins(4, 4, 4, 4);
        } else if (width < 800) {
            params = new LinearLayout.LayoutParams(85, 130);
            params.setMargins(4, 16, 4, 16);
        } else {
            params = new LinearLayout.LayoutParams(250, 340);
            params.setMargins(8, 32, 8, 32);
        }
        // LinearLayout params are used because each tile is added to a horizontal LinearLayout row
        // without params of its own, so these are the ones that row applies.
        setLayoutParams(params);
        // setTooltipText exists only from API 26, so older devices show no tooltip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setTooltipText(BtsName.replaceIfNameExists(member.getIdentity().toString()));
        }
        AlphaOnTouchListener.registerWithListener(this);
        init(member, askForBiasDialog, mainActivity, width);
    }

    private void init(Member member, AskForBiasDialog askForBiasDialog, Context context, int width) {
        setId(IdUtil.generateViewId());

        // Image heights of 60, 75 and 240 match the tile heights of 75, 130 and 340, which leaves
        // 15, 55 and 100 pixels for the name label.
        LayoutParams params;
        if (width < 400) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 60);
        } else if (width < 800) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 75);
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, 240);
        }
        ImageView imageViewBts = new ImageView(context);
        imageViewBts.setImageResource(member.getImageResource());
        imageViewBts.setId(IdUtil.generateViewId());
        addView(imageViewBts, params);

        TextView textViewName = new TextView(context);
        if (width < 400) {
            textViewName.setTextSize(7);
        } else if (width < 800) {
            textViewName.setTextSize(8);
        } else {
            textViewName.setTypeface(textViewName.getTypeface(), Typeface.BOLD);
        }
        textViewName.setText(BtsName.replaceIfNameExists(member.getIdentity().toString()));
        textViewName.setGravity(Gravity.CENTER);
        textViewName.setTextColor(ColorCommonUtil.getDarkPink());
        textViewName.setPadding(16, 16, 16, 16);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image id set above anchors this rule, placing the label under the picture and
        // letting it fill the rest of the tile.
        params2.addRule(RelativeLayout.BELOW, imageViewBts.getId());
        addView(textViewName, params2);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bias is saved before the dialog is dismissed, so the choice is stored by the
                // time the dialog closes.
                BtsName idBias = member.getIdentity();
                BiasPersistence.saveBias(context, idBias);
                askForBiasDialog.dismiss();
            }
        });
    }
}
