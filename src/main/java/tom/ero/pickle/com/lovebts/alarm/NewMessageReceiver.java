package tom.ero.pickle.com.lovebts.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileReader;
import tom.ero.pickle.com.lovebts.util.manipulation.StringMessageUtil;

/**
 * Delivers a member's next batch of messages. It appends them to the chat history, clears the
 * stored next-message alert, then notifies with the last message as the body.
 */
public class NewMessageReceiver extends BroadcastReceiver {

    /**
     * Static IDENTITY_EXTRA used for identifying BTS Member name
     */
    public static final String IDENTITY_EXTRA = "tom.ero.pickle.com.lovebts.IdentityExtra";

    /**
     * Static FILENAME_EXTRA used for identifying next message filename
     */
    public static final String FILENAME_EXTRA = "filename_extra";

    /**
     * CHANNEL_ID used for creating Notification Builder
     */
    public static final String CHANNEL_ID = "tom.ero.pickle.com.lovebts.LoveBTSChannel";

    // On message delivery
    // Only send to notification manager if user has allowed(toggle)
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Opens the main screen when the notification is tapped
        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Load user username
        SettingPreferences.loadUsername(context);

        // Member the message is from
        String btsMemberName = intent.getStringExtra(IDENTITY_EXTRA);
        BtsName btsName = BtsName.getFromString(btsMemberName);

        // This is 0 when the sender attached no image extra.
        int largeIconResource = intent.getIntExtra(ExtrasConstants.IMAGE_RESOURCE_EXTRA, 0);

        // Flags the member as having a new message and loads the stored history first, so the new
        // batch is added after it.
        Member member = getMember(btsName, context);

        // Set the title equal to New Message from "btsMember"!
        String title = String.format("Message from %s!", member.getName(context));

        // Get body of message(if any)
        String body = "";
        String filename = intent.getStringExtra(NewMessageReceiver.FILENAME_EXTRA);
        List<ChatMessage> chatMessages = getChatMessages(filename, member, context);

        // Update member with ChatMessages
        member.addChatMessages(chatMessages, context);

        // The body is the last message of the batch. An empty batch leaves the body empty.
        if(!chatMessages.isEmpty()){
            ChatMessage lastChatMessage = chatMessages.get(chatMessages.size()-1);

            body = StringMessageUtil.parseMessage(lastChatMessage.getMessage());
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconResource))
                .setContentTitle(title)
                .setContentText(body)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentPendingIntent)
                .setVibrate(new long[]{1000, 1000});

        // Stores DEFAULT_TIME and null as the next alert. It runs before the notification setting is
        // checked, so it happens whether or not anything is posted.
        member.saveNextMessageAlertAndTime(context, HistoryPreferences.DEFAULT_TIME, null);

        if (SettingPreferences.loadUseNotifications(context)) {
            // The member's id is the notification id, so a newer message from the same member
            // replaces the earlier notification.
            notificationManager.notify(btsName.getId(), notificationBuilder.build());
        }
    }

    /**
     * Returns the list of ChatMessage from the next message filename.
     *
     * @param fileName File referred to have resource ids
     * @param member   Member of filename to retrieve messages of
     * @param context  Context to access {@link BTSFileReader}
     * @return List of ChatMessage, holding a resource id where the message names one
     */
    public static List<ChatMessage> getChatMessages(String fileName, Member member, Context context) {
        // Each message gets the current time. A message that maps to a resource id becomes a
        // resource entry with null text. Any other message keeps its text, with Integer.MIN_VALUE
        // as the resource id.
        List<ChatMessage> returnMessages = new ArrayList<>();

        for (String message : member.getNextMessages(fileName, context)) {
            int messageResourceId = BTSFileReader.getInstance().getResourceIdFromMessage(message, context);

            ChatMessage chatMessage;
            if (messageResourceId != 0) {
                chatMessage = new ChatMessage(false, null , new Date(), false, messageResourceId);
            } else {
                chatMessage = new ChatMessage(false, message, new Date(), false, Integer.MIN_VALUE);
            }

            returnMessages.add(chatMessage);
        }

        return returnMessages;
    }

    /**
     * Returns the specific BTS Member with the chat history.
     *
     * @param btsName BTSMember to get
     * @param context Context to get the chat history
     */
    private Member getMember(BtsName btsName, Context context) {
        Member member = MembersUtil.getMember(btsName);

        member.setHasNewMessage(true, context);

        // Get the chat history
        List<ChatMessage> chatHistory = HistoryPreferences.loadBTSMemberChatHistory(context, member.getIdentity());
        member.setChatHistory(chatHistory);

        return member;
    }
}
