/*
 * Holds one chat entry: sender flag, text, timestamp, ellipsis flag and image resource, all fixed
 * at construction because no setters exist. The adapter treats a null message as text-free and an
 * image resource of Integer.MIN_VALUE as no image.
 */
package tom.ero.pickle.com.lovebts.chat;

import java.util.Date;

public class ChatMessage {
    private boolean is_me;
    private String message;
    private Date dateTime;
    private boolean isEllipsis;
    private int imageResource;

    public ChatMessage(boolean isMe, String message, Date dateTime, boolean isEllipsis, int imageResource) {
        super();
        this.is_me = isMe;
        this.message = message;
        this.dateTime = dateTime;
        this.isEllipsis = isEllipsis;
        this.imageResource = imageResource;
    }

    public boolean isMe() {
        return this.is_me;
    }

    public String getMessage() {
        return this.message;
    }

    public Date getDate() {
        return this.dateTime;
    }

    public boolean isEllipsis() {
        return isEllipsis;
    }

    public int getImageResource() {
        return imageResource;
    }
}
