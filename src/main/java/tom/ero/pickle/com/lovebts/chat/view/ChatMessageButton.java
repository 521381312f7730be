/*
 * Builds one contact row in code: a round avatar, a bold all-caps name and an italic preview of
 * the last message, laid out left to right. Sizes come in three tiers by display width in pixels
 * (under 400, under 800, else). A width of 720 gives a 110-pixel row, a 100-pixel avatar, a name
 * margin of 16 and a preview margin of 12. Tapping the row opens ChatActivity for the member. The
 * setup order matters because each view is placed RIGHT_OF the one before it by id.
 */
package tom.ero.pickle.com.lovebts.chat.view;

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
import tom.ero.pickle.com.lovebts.util.manipulation.StringMessageUtil;

public class ChatMessageButton extends RelativeLayout implements View.OnClickListener {

    private final Member member;
    private final Context context;
    private final CircleImageView circleImageView;
    private final TextView contactText;
    private final TextView messagePreview;

    /**
     * id is passed on to setupContactImage, but the avatar gets a generated id; textId and
     * messagePreviewId become the ids of the two text views.
     */
    public ChatMessageButton(final MainActivity context, final Member member, final int id, final int textId, final int messagePreviewId, final int defaultTextColor) {
        super(context);

        final LinearLayout.LayoutParams layoutParams;
        final Display display = context.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        if (size.x < 400) {
            // These heights, like the other sizes here, are raw pixels, not density-independent
            // units.
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 80);
        } else if (size.x < 800) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 110);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 220);
        }

        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);

        this.member = member;
        this.context = context;
        this.circleImageView = new CircleImageView(context);
        setupContactImage(member, id, size.x);
        this.contactText = new TextView(context);
        setupContactText(member, textId, defaultTextColor, size.x);
        this.messagePreview = new TextView(context);
        setupMessagePreview(member, messagePreviewId, defaultTextColor, size.x);

        this.setOnClickListener(this);
        // A member with a new message gets the contact_button_new background instead of
        // contact_button, and both share the same pressed drawable.
        if(member.hasNewMessage(context)){
            ButtonOnTouchListener.registerWithListener(this, R.drawable.contact_button_new, R.drawable.contact_button_pressed);
        } else {
            ButtonOnTouchListener.registerWithListener(this, R.drawable.contact_button, R.drawable.contact_button_pressed);
        }
    }

    @Override
    public void onClick(final View v) {
        final Intent myIntent = new Intent(context, ChatActivity.class);
        // The member's identity is passed as a string under NAME_EXTRA, so the chat screen must
        // read it back from that string form.
        myIntent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
        context.startActivity(myIntent);
    }

    private void setupContactImage(final Member member, final int id, final int width) {
        final RelativeLayout.LayoutParams layoutParams;
        if (width < 400) {
            layoutParams = new RelativeLayout.LayoutParams(75, 75);
        } else if (width < 800) {
            layoutParams = new RelativeLayout.LayoutParams(100, 100);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(210, 210);
        }

        layoutParams.addRule(CENTER_VERTICAL);
        // A generated id is needed so that setupContactText can place the name RIGHT_OF the
        // avatar, which is why this must run first.
        this.circleImageView.setId(View.generateViewId());
        this.circleImageView.setImageResource(member.getImageResource());
        this.circleImageView.setLayoutParams(layoutParams);
        this.circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.circleImageView.setPadding(16, 16, 16, 16);
        this.circleImageView.setBorderWidth(6);
        this.circleImageView.setBorderColor(ColorCommonUtil.getDarkPink());
        this.addView(circleImageView);
    }

    private void setupContactText(final Member member, final int id, final int color, final int width) {
        final RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RIGHT_OF, this.circleImageView.getId());
        relParams.addRule(CENTER_VERTICAL);
        if (width < 400) {
            relParams.setMargins(8, 8, 8, 8);
        } else if (width < 800) {
            relParams.setMargins(16, 8, 8, 8);
        } else {
            relParams.setMargins(32, 8, 8, 8);
        }

        this.contactText.setLayoutParams(relParams);
        if (member.hasNewMessage(context)) {
            // The name gets a literal " (1)" suffix whenever there is a new message, whatever the
            // real count.
            this.contactText.setText(String.format("%s%s", member.getName(context), " (1)"));
        } else {
            this.contactText.setText(member.getName(context));
        }
        // setTextSize with one argument uses sp, unlike the pixel sizes and margins used for
        // layout.
        this.contactText.setTextSize(16);
        this.contactText.setTypeface(null, Typeface.BOLD);
        this.contactText.setTextColor(color);
        this.contactText.setAllCaps(true);
        // This id must be set before setupMessagePreview runs, because the preview's RIGHT_OF rule
        // reads it.
        this.contactText.setId(id);
        // setTextAlignment is only called when the SDK level is above JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.contactText.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        }
        this.addView(contactText);
    }

    private void setupMessagePreview(final Member member, final int id, final int color, final int width) {
        final RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RIGHT_OF, this.contactText.getId());
        relParams.addRule(CENTER_VERTICAL);
        if (width < 400) {
            relParams.setMargins(8, 8, 8, 8);
        } else if (width < 800) {
            relParams.setMargins(12, 8, 8, 8);
        } else {
            relParams.setMargins(32, 8, 8, 8);
        }

        this.messagePreview.setLayoutParams(relParams);
        // With no member or no last chat entry, the preview stays empty; otherwise the last
        // message passes through StringMessageUtil.parseMessage before it is shown.
        if (member != null && member.getLastChatHistory() != null) {
            final String parsedMessage = StringMessageUtil.parseMessage(member.getLastChatHistory().getMessage());
            this.messagePreview.setText(parsedMessage);
        }
        this.messagePreview.setTextSize(12);
        this.messagePreview.setId(id);
        this.messagePreview.setTypeface(null, Typeface.ITALIC);
        this.messagePreview.setTextColor(color);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.messagePreview.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
        }
        this.addView(messagePreview);
    }
}
