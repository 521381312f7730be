/*
 * Builds one row for the player's name: a NameLabel on the left and a NameTextView editor to its
 * right, both vertically centered and colored by the same theme. The constructor must add the
 * label first, because the editor's placement rule refers to the label's id.
 */
package tom.ero.pickle.com.lovebts.settings.views.name;

import android.content.Context;
import android.widget.RelativeLayout;

import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;

public class NameLayout extends RelativeLayout {

    private NameLabel nameLabel;
    private NameTextView nameTextView;
    private GameTheme gameTheme;

    public NameLayout(final Context context, final GameTheme gameTheme) {
        super(context);
        this.gameTheme = gameTheme;
        addLabel(context);
        addEditView(context);
    }

    private void addLabel(final Context context) {
        nameLabel = new NameLabel(context, gameTheme);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.setMargins(40, 10, 8, 10);
        // The generated id lets the RIGHT_OF rule in addEditView anchor the editor to this label.
        nameLabel.setId(IdUtil.generateViewId());
        nameLabel.setLayoutParams(layoutParams);
        addView(nameLabel);
    }

    private void addEditView(final Context context) {
        nameTextView = new NameTextView(context, gameTheme);
        // The editor is a fixed 700 pixels wide, and the margins here and in addLabel are also raw
        // pixels.
        LayoutParams layoutParams = new LayoutParams(
                700,
                LayoutParams.WRAP_CONTENT
        );

        layoutParams.addRule(RIGHT_OF, nameLabel.getId());
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.setMargins(16, 8, 8, 8);
        nameTextView.setLayoutParams(layoutParams);

        addView(nameTextView);
    }
}
