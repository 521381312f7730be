/*
 * Tests Jimin's chat from the player's side: the timing of replies and typing, replaying a chat,
 * messages that arrive later through alarms and notifications, the skip dialog, renaming a member,
 * saving a chat image with the storage permission, the wait texts on the send button, and the
 * nickname input filter. Every test except the last two starts from openChat or from a saved
 * alert, with the player name "Ana". rows() turns the list's ChatMessage items into strings that
 * the asserts can compare, and last() returns the final one.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.alarm.NewMessageReceiver;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.settings.dialog.ChangeNameDialog;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 5 (chat), job 6 (messages arrive later), job 7 (wait and skip), job 8 (member nickname) and
 * job 9 (save an image); then the send button's wait texts and the nickname filter.
 */
public class ChatTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chat() {
        ChatActivity chat = openChat(BtsName.JIMIN, BtsName.JIMIN).get();
        Button send = chat.findViewById(R.id.chatSendButton);
        // Right after the bias is picked, the chat holds Jimin's two opening lines and the button
        // offers a reply.
        assertEquals(Arrays.asList("Hi Anaaaa!", "It's Jimin. Do you have time to chat?"), rows(chat));
        assertEquals("Reply", send.getText().toString());

        // The options open after the normal dialogue speed's 4 s.
        Dialog start = topDialog();
        // The options dialog opens at exactly 4 s: at 3.9 s the dialog that was already open is
        // still on top, and at 4.0 s a new one has replaced it.
        advance(3_900);
        assertSame(start, topDialog());
        advance(100);
        Dialog options = topDialog();
        assertEquals(Arrays.asList("Choose a reply", "Hi Jimin, it's Anaaaa!", "Sure, I have time."), texts(content(options)));
        // Once the player picks a reply, it is added to the chat, and the button shows "Typing..."
        // and is disabled until Jimin answers.
        click(content(options), "Sure, I have time.");
        assertFalse(options.isShowing());
        assertEquals("me: Sure, I have time.", last(chat));
        assertEquals("Typing...", send.getText().toString());
        assertFalse(send.isEnabled());

        // Typing dots, then each line after its own delay: 27 letters x 180 ms + 1300 ms.
        advance(500);
        assertEquals("...", last(chat));
        // At 6.5 s the dots are still the last row; by 6.7 s the 27-letter line has arrived and
        // new dots follow it. Index 3 skips the two opening lines and the player's reply.
        advance(6_000);
        assertEquals("...", last(chat));
        advance(200);
        List<String> rows = rows(chat);
        assertEquals(Arrays.asList("Nice to hear from you, Ana!", "..."), rows.subList(3, rows.size()));

        // One minute is enough for the rest of the turn. The picture row appears under its
        // resource entry name.
        advance(60_000);
        assertEquals(Arrays.asList("Nice to hear from you, Ana!", "[jimin_profile_01]", "This is me today.",
                "How was your day?"), rows(chat).subList(3, 7));
        assertEquals("Reply", send.getText().toString());
        assertEquals(Arrays.asList("Choose a reply", "It was great!", "It was long. I'm a bit tired."),
                texts(content(topDialog())));
        click(content(topDialog()), "It was great!");
        advance(60_000);
        rows = rows(chat);
        assertEquals(Arrays.asList("me: It was great!", "I'm happy to hear that!", "Have you talked to Jin today?",
                "Let me call you!"), rows.subList(7, rows.size()));

        assertEquals(Arrays.asList("Choose a reply", "Not yet. I'll say hi to Jin later.", "I have to go. Bye!"),
                texts(content(topDialog())));
        // Choosing the goodbye ends the chat, and the button offers a replay.
        click(content(topDialog()), "I have to go. Bye!");
        assertEquals("Conversation ended. Tap to replay", send.getText().toString());
        // Five seconds later the replay prompt opens. Saying Yes empties the rows and shows a new
        // set of opening options.
        advance(5_000);
        Dialog replay = topDialog();
        assertEquals("Do you want to replay Chimmy's conversation?", texts(content(replay)).get(0));
        click(content(replay), "Yes");
        assertEquals(Arrays.asList(), rows(chat));
        assertEquals(Arrays.asList("Choose a reply", "Hi Jimin!", "Hello Jimin, it's Anaaaa!"), texts(content(topDialog())));
    }

    @Test
    public void messagesArriveLater() throws Exception {
        ActivityController<ChatActivity> controller = openChat(BtsName.JIMIN, BtsName.JIMIN);
        reply("Sure, I have time.");
        reply("It was great!");
        // This choice carries ":alert: Jimin=jimin/later.txt=7200 Jin=jin/friend_alert.txt=300".
        reply("Not yet. I'll say hi to Jin later.");
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // The alert line names two members, so two alarms are set, one for each.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Jin's alarm is 300 s away and Jimin's 7200 s, so the next alarm to fire is Jin's.
        alarms.getNextScheduledAlarm().operation.send();
        idle();
        List<ChatMessage> jin = HistoryPreferences.loadBTSMemberChatHistory(context, BtsName.JIN);
        assertEquals("Hi Ana! It's Jin.", jin.get(0).getMessage());
        assertEquals("Jimin told me you are nice.", jin.get(1).getMessage());
        // Firing the alarm adds Jin's two lines, sets his new-message flag and posts one
        // notification, whose title uses the name shown for Jin.
        assertTrue(HistoryPreferences.loadHasNewMessage(context, MembersUtil.getMember(BtsName.JIN)));
        List<Notification> notifications = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Message from RJ!", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Jimin's messages are 10 s overdue when the chat is opened again: they are there at once.
        controller.pause().stop();
        Member jimin = MembersUtil.getMember(BtsName.JIMIN);
        // The chat is stopped first; then Jimin's alert time is moved 10 s into the past, so the
        // rebuilt chat finds the messages overdue.
        HistoryPreferences.saveNextAlertTime(context, jimin, System.currentTimeMillis() - 10_000);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, controller.getIntent()).setup().get();
        List<String> rows = rows(chat);
        assertEquals(Arrays.asList("Hi again, Ana!", "I was thinking about our chat."), rows.subList(rows.size() - 2, rows.size()));
        // Delivering the overdue messages sets the stored alert time to -1 and leaves no alarms:
        // Jin's has already fired and Jimin's has been cleared.
        assertEquals(-1, HistoryPreferences.loadNextAlertTime(context, jimin));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("Reply", ((Button) chat.findViewById(R.id.chatSendButton)).getText().toString());
    }

    @Test
    public void waitAndSkip() {
        ChatActivity chat = openChat(BtsName.JIMIN, BtsName.JIMIN).get();
        reply("Sure, I have time.");
        reply("It was great!");
        reply("Not yet. I'll say hi to Jin later.");
        Button send = chat.findViewById(R.id.chatSendButton);
        // 7200 s shows as 2 hours.
        assertEquals("Wait 2 hours, click to skip", send.getText().toString());

        // The base setup sets remove_ads to true, so answering Yes skips the wait here without
        // asking to try again.
        send.performClick();
        idle();
        Dialog skip = topDialog();
        assertEquals(Arrays.asList("Watch a short ad to skip the wait?", "Yes", "No"), texts(content(skip)));
        click(content(skip), "Yes");
        assertFalse(skip.isShowing());
        long now = System.currentTimeMillis();
        long next = HistoryPreferences.loadNextAlertTime(context, MembersUtil.getMember(BtsName.JIMIN));
        // Skipping puts Jimin's alert time more than 7 s but less than a minute into the past.
        assertTrue(next < now - 7_000 && next > now - 60_000);
        // Jimin's alarm is cancelled; Jin's stays.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The alarm that stays is the one whose intent names Jin.
        assertEquals("Jin", shadowOf(alarms.get(0).operation).getSavedIntent().getStringExtra(NewMessageReceiver.IDENTITY_EXTRA));
    }

    @Test
    public void memberNickname() throws Exception {
        ActivityController<ChatActivity> controller = openChat(BtsName.JIMIN, BtsName.JIMIN);
        TextView name = controller.get().findViewById(R.id.name);
        assertEquals("Chimmy", name.getText().toString());
        name.performClick();
        idle();
        Dialog dialog = topDialog();
        // The edit field is found by the nickname it starts with.
        EditText field = (EditText) withText(content(dialog), "Chimmy");
        // The filter keeps only letters and at most 13 of them: "Parkjiminmochi1" becomes
        // "Parkjiminmoch", and "Mochi 2" loses its space and digit.
        field.setText("Parkjiminmochi1");
        assertEquals("Parkjiminmoch", field.getText().toString());
        field.setText("Mochi 2");
        assertEquals("Mochi", field.getText().toString());
        click(content(dialog), "OK");
        assertFalse(dialog.isShowing());
        assertEquals("Mochi", name.getText().toString());

        controller.pause().stop();
        // The new nickname shows both on the first tab of the main screen and on the tab opened by
        // menu_2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(texts(main.findViewById(R.id.main_layout_1)).contains("Mochi"));
        main.findViewById(R.id.menu_2).performClick();
        idle();
        assertTrue(texts(main.findViewById(R.id.main_layout_1)).contains("Mochi"));

        // The alert is scheduled from outside the chat 60 s ahead and then fired by hand. The
        // notification title uses the new nickname.
        MembersUtil.getMember(BtsName.JIMIN).addChatMessageOutsideChatFromMember("jimin/later.txt", 60, main, null);
        shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        idle();
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Message from Mochi!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void saveAnImage() {
        ChatActivity chat = openChat(BtsName.JIMIN, BtsName.JIMIN).get();
        reply("Sure, I have time.");
        ListView list = chat.findViewById(R.id.messagesContainer);
        ImageView image = null;
        // Only the row that holds the picture gives its image view a positive width; the last such
        // row is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView candidate = list.getChildAt(i).findViewById(R.id.imageMessage);
            if (candidate.getLayoutParams().width > 0) {
                image = candidate;
            }
        }
        // Tapping the image asks for the storage permission with request code 1 and saves nothing
        // yet.
        image.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(chat).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // The permission is granted, and the result callback is called by hand with the same code,
        // which starts the save.
        shadowOf(chat).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Arrays.asList("Downloaded image!", "OK"), texts(content(topDialog())));
        // Exactly one row is inserted into the external images table, and its display name starts
        // with "BTS".
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(chat.getContentResolver()).getInsertStatements();
        assertEquals(1, saved.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        assertTrue(saved.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("BTS"));
    }

    @Test
    public void sendButtonWaitTextsAndSevenSecondGrace() {
        Member jimin = MembersUtil.getMember(BtsName.JIMIN);
        // An alert 30 s ahead reads as 1 minute.
        jimin.saveNextMessageAlertAndTime(context, System.currentTimeMillis() + 30_000, "jimin/later.txt");
        Intent intent = new Intent(context, ChatActivity.class).putExtra("name_extra", "Jimin");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        Button send = controller.get().findViewById(R.id.chatSendButton);
        assertEquals("Wait 1 minute, click to skip", send.getText().toString());
        // The values are milliseconds. They pin the rounding: 3 s overdue still reads 1 minute,
        // 59.5 minutes reads 60 minutes, 60.5 minutes reads 1 hours, and 5 hours plus 1 s reads 5
        // hours.
        long[] inMinutes = {-3_000, 59 * 60_000 + 30_000, 60 * 60_000 + 30_000, 5 * 3600_000 + 1_000};
        String[] texts = {"Wait 1 minute", "Wait 60 minutes", "Wait 1 hours", "Wait 5 hours"};
        for (int i = 0; i < texts.length; i++) {
            HistoryPreferences.saveNextAlertTime(context, jimin, System.currentTimeMillis() + inMinutes[i]);
            // Pausing and resuming makes the chat read the new alert time again.
            controller.pause().resume();
            assertEquals(texts[i] + ", click to skip", send.getText().toString());
        }
    }

    @Test
    public void nicknameFilterKeepsLettersUpToThirteen() {
        EditText field = new EditText(context);
        field.setFilters(new InputFilter[]{new ChangeNameDialog.MinMaxLengthFilter(1, 13)});
        // Digits, the hyphen, the space and the "!" are dropped, which leaves "Jmin".
        field.setText("J1m-in 2!");
        assertEquals("Jmin", field.getText().toString());
        field.setText("Jungkook");
        // 8 letters plus 7 appended would be 15, so only 5 are kept; after that, a further letter
        // is refused.
        field.append("abcdefg");
        assertEquals("Jungkookabcde", field.getText().toString());
        field.append("x");
        assertEquals("Jungkookabcde", field.getText().toString());
        // Replacing the first 8 letters with "Tae" leaves 3 + 5 = 8 letters, so the limit counts
        // the result and not the text that was there before.
        field.getText().replace(0, 8, "Tae");
        assertEquals("Taeabcde", field.getText().toString());
        // Only the given range of the source counts.
        field.setText("Jungkook");
        // Only "abcdefg", indices 2 to 8 of the source, is considered, and it is cut to 5 letters.
        field.getText().append("12abcdefg34", 2, 9);
        assertEquals("Jungkookabcde", field.getText().toString());
        // The emoji's surrogate pair is not a letter, so it is dropped whole.
        field.setText("Jimin\uD83D\uDE00Park");
        assertEquals("JiminPark", field.getText().toString());
        // Twelve letters leave one free slot, but the two-unit emoji is neither kept nor split.
        field.setText("abcdefghijkl\uD83D\uDE00");
        assertEquals("abcdefghijkl", field.getText().toString());
    }

    /** The chat's rows: the text, "[image name]" for a picture, "me: " before the player's lines. */
    private static List<String> rows(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.messagesContainer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null message marks a picture row, which is shown by the entry name of its image
            // resource.
            ChatMessage message = (ChatMessage) list.getItemAtPosition(i);
            String text = message.getMessage() != null ? message.getMessage()
                    : "[" + chat.getResources().getResourceEntryName(message.getImageResource()) + "]";
            rows.add(message.isMe() ? "me: " + text : text);
        }
        return rows;
    }

    private static String last(ChatActivity chat) {
        // Fails if the chat has no rows.
        List<String> rows = rows(chat);
        return rows.get(rows.size() - 1);
    }
}
