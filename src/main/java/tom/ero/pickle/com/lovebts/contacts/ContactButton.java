package tom.ero.pickle.com.lovebts.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.listeners.ButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

/**
 * This <code>ContactButton</code> <code>View</code> will show a circular image of the
 * contact on the left hand side and the contact's short name on the right. When the <code>ContactButton</code>
 * is clicked, a new chat session will be launched and a chat between the user and the particular
 * member selected will begin.
 */
public class ContactButton extends RelativeLayout implements View.OnClickListener {
    private final Context context;
    private final CircleImageView circleImageView;
    private final TextView contactText;
    private final Member member;

    /**
     * Constructor taking nonnull <code>context</code> and <code>member</code> objects.
     *
     * @param context
     * @param member
     */
    public ContactButton(MainActivity context, Member member) {
        super(context);
        // how she looks per resolution
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        LinearLayout.LayoutParams layoutParams;
        // The row height follows the screen width in pixels: under 400 gives 80, under 800 gives
        // 110, otherwise 220. The image sizes in setupContactImage (75, 100, 210) use the same
        // thresholds so the picture fits inside the row.
        if (width < 400) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 80);
        } else if (width < 800) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 110);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 220);
        }
        layoutParams.setMargins(0, 0, 0, 0);

        // specifics
        this.setLayoutParams(layoutParams);
        // Both fields must be assigned before setupContactText runs, because it reads the context
        // field to resolve the member's name.
        this.member = member;
        this.context = context;
        // The image view is created and given an id before the text is set up, because the text is
        // positioned RIGHT_OF that id.
        this.circleImageView = new CircleImageView(context);
        setupContactImage(member, width);
        this.contactText = new TextView(context);
        setupContactText(member);
        this.setOnClickListener(this);
        // Pressing swaps the background between the normal and pressed contact drawables.
        ButtonOnTouchListener.registerWithListener(this, R.drawable.contact_button, R.drawable.contact_button_pressed);
    }

    /**
     * Behavior to follow when the <code>ContactButton</code> <code>View</code> is clicked upon. When this
     * <code>View</code> is selected, a <code>ChatActivity</code> will be started and the persisted chat
     * information for the selected contact will be shown.
     *
     * @param v    <code>View</code>
     */
    @Override
    public void onClick(View v) {
        Intent chatIntent = new Intent(context, ChatActivity.class);
        // ChatActivity receives the member's identity as a string under NAME_EXTRA, so it must
        // read the same key.
        chatIntent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
        context.startActivity(chatIntent);
    }

    /**
     * Setup the <code>CircularImageView</code> actual icon for the resource seleccted.
     *
     * @param member <code>Member</code>
     * @param width  <code>int</code>
     */
    private void setupContactImage(Member member, int width) {
        RelativeLayout.LayoutParams imageLayoutParams;
        if (width < 400) {
            imageLayoutParams = new RelativeLayout.LayoutParams(75, 75);
        } else if (width < 800) {
            imageLayoutParams = new RelativeLayout.LayoutParams(100, 100);
        } else {
            imageLayoutParams = new RelativeLayout.LayoutParams(210, 210);
        }
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // RIGHT_OF needs a real id. generateViewId returns one that does not clash with resource
        // ids.
        circleImageView.setId(View.generateViewId());
        circleImageView.setImageResource(member.getImageResource());
        circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        circleImageView.setPadding(16, 16, 16, 16);
        circleImageView.setBorderWidth(6);
        circleImageView.setBorderColor(ColorCommonUtil.getDarkPink());
        addView(circleImageView, imageLayoutParams);
    }

    /**
     * Setup the <code>TextView</code> with the contact's corresponding name.
     *
     * @param member <code>Member</code>
     */
    private void setupContactText(Member member) {
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RIGHT_OF, circleImageView.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contactText.setLayoutParams(textLayoutParams);
        contactText.setText(member.getName(context));
        contactText.setTextSize(16);
        contactText.setTypeface(null, Typeface.BOLD);
        contactText.setTextColor(ColorCommonUtil.getLighterDarkPink());
        contactText.setAllCaps(true);
        // Gravity-based text alignment is applied only on API 18 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            contactText.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
        contactText.setPadding(48, 0, 0, 0);
        addView(contactText);
    }

    /**
     * Sets the <code>ContactButton</code> <code>name</code> text withe the specified color.
     *
     * @param textColor <code>int</code> used for the TEXT color
     */
    public void changeTextColor(int textColor) {
        contactText.setTextColor(textColor);
    }
}
