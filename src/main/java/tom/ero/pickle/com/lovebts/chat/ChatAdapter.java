/*
 * Supplies the rows of a chat list from a message list that it holds by reference, so add, addAll
 * and deleteLast change the caller's list directly. getView reuses row views through a ViewHolder
 * kept in the view tag. Each bind aligns the bubble by sender, then shows or collapses the image
 * and the text, and styles ellipsis entries apart from normal ones. Only clearChatHistory calls
 * notifyDataSetChanged, so after the other mutators the caller must notify the adapter. Tapping an
 * image stores its bitmap on the activity, then either asks for storage permission or calls
 * downloadImage.
 */
package tom.ero.pickle.com.lovebts.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.util.color.ColorCommonUtil;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ChatAdapter extends BaseAdapter {

    private final List<ChatMessage> chatMessages;
    /**
     * Kept as ChatActivity rather than Context because the image click handler writes its bitmap
     * field and calls downloadImage on it.
     */
    private final ChatActivity context;

    public ChatAdapter(final ChatActivity context, final ArrayList<ChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem returns null for it, so getView then returns a
        // bare row.
        if (chatMessages != null) {
            return chatMessages.size();
        } else {
            return 0;
        }
    }

    @Override
    public ChatMessage getItem(final int i) {
        if (chatMessages != null) {
            return chatMessages.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(final int i) {
        // The position doubles as the id, so ids move when deleteLast removes an item.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        final ChatMessage chatMessage = getItem(i);
        final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflating with a null parent gives a fresh row, and its child lookups are cached
            // once in a holder stored as the view's tag.
            convertView = vi.inflate(R.layout.list_item_chat_message, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (chatMessage == null) {
            return convertView;
        }

        // Reused rows keep the layout params of the message they last showed, so every branch
        // below sets the image and text params again.
        final boolean myMessage = chatMessage.isMe();
        setAlignment(holder, myMessage);

        holder.imageMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Integer.MIN_VALUE marks a message with no image; any other value is shown at a fixed 650
        // by 900 pixels.
        if (chatMessage.getImageResource() != Integer.MIN_VALUE) {
            holder.imageMessage.setImageResource(chatMessage.getImageResource());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(650, 900);
            holder.imageMessage.setLayoutParams(layoutParams);
            // The drawable is captured at bind time, and the click handler casts it to
            // BitmapDrawable to get the bitmap it saves.
            final Drawable drawable = holder.imageMessage.getDrawable();
            holder.imageMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.bitmap = ((BitmapDrawable) drawable).getBitmap();

                        if (ContextCompat.checkSelfPermission(context,
                                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Request code 1 is used for this permission request; when the
                            // permission is already granted, the download starts at once.
                            ActivityCompat.requestPermissions(context,
                                    new String[]{WRITE_EXTERNAL_STORAGE},
                                    1);
                        } else {
                            context.downloadImage();
                        }
                    } catch (final Exception exception) {

                    }
                }
            });
        } else {
            // A zero-size frame collapses the image view so that text-only rows take no space for
            // it.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            holder.imageMessage.setLayoutParams(layoutParams);
        }

        if (chatMessage.getMessage() != null) {
            holder.txtMessage.setText(chatMessage.getMessage());
            // These fresh params replace the ones setAlignment just set, so the gravity is set
            // again here from the sender flag.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = myMessage ? Gravity.END : Gravity.START;
            holder.txtMessage.setLayoutParams(layoutParams);
        } else {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            holder.txtMessage.setLayoutParams(layoutParams);
        }

        // Ellipsis entries get small grey text and an empty timestamp; normal messages get 14sp
        // pink text and a date-time formatted in the default locale.
        if (chatMessage.isEllipsis()) {
            holder.txtMessage.setTextColor(Color.GRAY);
            holder.txtMessage.setTextSize(10);
        } else {
            holder.txtMessage.setTextColor(ColorCommonUtil.getMessageColorPink());
            holder.txtMessage.setTextSize(14);
        }

        holder.txtInfo.setTextColor(ColorCommonUtil.getBlack());
        if (!chatMessage.isEllipsis()) {
            holder.txtInfo.setText(DateFormat.getDateTimeInstance().format(chatMessage.getDate()));
        } else {
            holder.txtInfo.setText("");
        }

        return convertView;
    }

    /**
     * Like deleteLast and addAll, this does not notify the list view, so the caller must call
     * notifyDataSetChanged.
     */
    public void add(final ChatMessage message) {
        chatMessages.add(message);
    }

    public void deleteLast() {
        // Does nothing when the list is empty instead of failing on index -1.
        if (!chatMessages.isEmpty()) {
            chatMessages.remove(chatMessages.size() - 1);
        }
    }

    public void clearChatHistory() {
        chatMessages.clear();
        notifyDataSetChanged();
    }

    public void addAll(final List<ChatMessage> chatMessages) {
        this.chatMessages.addAll(chatMessages);
    }

    /**
     * The user's own messages use in_message_bg and END gravity; others use out_message_bg and
     * START, and the bubble, text and info lines all follow that gravity.
     */
    private void setAlignment(final ViewHolder holder, final boolean isMe) {
        final int bg;
        final int gravity;

        if (isMe) {
            bg = R.drawable.in_message_bg;
            gravity = Gravity.END;
        } else {
            bg = R.drawable.out_message_bg;
            gravity = Gravity.START;
        }

        holder.contentWithBG.setBackgroundResource(bg);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
        layoutParams.gravity = gravity;
        holder.contentWithBG.setLayoutParams(layoutParams);

        // The parent of content is a RelativeLayout, so its params are RelativeLayout ones, while
        // the other views sit in LinearLayouts.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
        if (gravity == Gravity.START) {
            // Calling addRule with 0 clears the opposite rule a reused row may still hold, so left
            // and right alignment are never set together.
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        holder.content.setLayoutParams(contentParams);

        layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
        layoutParams.gravity = gravity;
        holder.txtMessage.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
        layoutParams.gravity = gravity;
        holder.txtInfo.setLayoutParams(layoutParams);
    }

    private ViewHolder createViewHolder(final View v) {
        final ViewHolder holder = new ViewHolder();
        holder.txtMessage = v.findViewById(R.id.txtMessage);
        holder.imageMessage = v.findViewById(R.id.imageMessage);
        holder.content = v.findViewById(R.id.content);
        holder.contentWithBG = v.findViewById(R.id.contentWithBackground);
        holder.txtInfo = v.findViewById(R.id.txtInfo);
        return holder;
    }

    @SuppressWarnings("PublicInnerClass")
    private static class ViewHolder {

        public TextView txtMessage;
        public TextView txtInfo;
        public LinearLayout content;
        public LinearLayout contentWithBG;
        public ImageView imageMessage;
    }
}
