package tom.ero.pickle.com.lovebts.contacts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import org.apache.commons.lang3.Validate;

import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

/**
 * <code>TextView</code> containing a single letter of the alphabet to be used as a heading
 * header.
 */
public class DirectoryLetterTextView extends AppCompatTextView {

    private final char letter;
    private final Context context;

    /**
     * Constructor for creating a <code>DirectoryLetterTextView</code>. Both
     * parameters cannot be null.
     *
     * @param context <code>Context</code>
     * @param letter <code>char</code>
     */
    public DirectoryLetterTextView(Context context, char letter) {
        super(context);
        this.context = Validate.notNull(context,
                "context cannot be null");
        this.letter = letter;
        // init runs after both fields are assigned because it reads the letter.
        init();
    }

    /**
     * Sets the <code>DirectoryLetterTextView</code> color with the specified
     * color.
     *
     * @param color <code>int</code> used for the material color you want to
     *         change.
     */
    public void changeTextColor(int color) {
        this.setTextColor(color);
    }

    /**
     * Initialize the <code>DirectoryLetterTextView</code> by setting the
     * appropriate layout and looks.
     */
    private void init() {
        // These are LinearLayout parameters, so the margins apply only when the parent is a
        // LinearLayout. The 32 on the left indents the letter relative to its siblings.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(32, 8, 8, 8);
        // The single character becomes the whole text of the header.
        this.setText(String.valueOf(letter));
        this.setTextSize(18);
        this.setTypeface(null, Typeface.BOLD);
        this.setTextColor(ColorCommonUtil.getDarkPink());
        this.setLayoutParams(layoutParams);
    }

}
