/*
 * Bold black label showing the player's saved bias. The bias is read once at construction from
 * BiasPersistence and inserted into the bias string resource; nothing here refreshes it later.
 */
package tom.ero.pickle.com.lovebts.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

/**
 * TextView that shows the user's bias
 *
 */
public class BiasTextView extends AppCompatTextView {
    /**
     * Constructor
     * @param context the mainactivity context
     */
    public BiasTextView(final Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is 10 * 4 = 40 pixels, setting the label further in than the 8-pixel
        // right margin.
        layoutParams.setMargins(10 * 4, 10, 8, 10);
        setId(IdUtil.generateViewId());
        setLayoutParams(layoutParams);
        setTextSize(20);
        setTypeface(null, Typeface.BOLD);
        setTextColor(ColorCommonUtil.getBlack());
        // A null result means no bias has been stored yet.
        BtsName currentBias = BiasPersistence.getBias(context);
        if (currentBias != null) {
            // The enum's toString is passed through replaceIfNameExists before it fills the bias
            // format string.
            String formatted = BtsName.replaceIfNameExists(currentBias.toString());
            setText(getResources().getString(R.string.bias, formatted));
        } else {
            // This fallback is a literal string rather than a resource, so it is not localised.
            setText("Bias: Unknown");
        }
    }
}
