/*
 * Drives the settings page of MainActivity under Robolectric, one test per area: the button list
 * and name field, the dialogue speed cycle and its effect on chat timing, the music and
 * notification switches, the game reset and the information dialogs and links. Each test starts
 * with settings(), which sets up a later start with the given bias, launches the activity and
 * opens the page. The tests then click buttons by their text and check both the views and what
 * SettingPreferences, HistoryPreferences and the members hold afterwards.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tom.ero.pickle.com.lovebts.alarm.GenericNotificationReceiver;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.settings.definitions.GameSpeed;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;

/**
 * Jobs 12 (settings page), 13 (dialogue speed: the cycle, its saving and the chat's delays), 16 (music and
 * notifications), 17 (reset game) and 18 (information dialogs and links).
 */
public class SettingsTest extends AppTestCase {

    /**
     * The same application the activity runs in, so preferences read through it are the ones the
     * page wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsPage() {
        // The theme is set before launch so the page is built in SPACE, whose button colour the
        // loop below checks.
        GameTheme.setCurrentTheme(context, GameTheme.SPACE);
        ViewGroup page = settings(BtsName.JIMIN);
        // Labels carry their current state, so this list also checks the defaults: speed Normal,
        // music on and notifications on.
        assertEquals(Arrays.asList("Name:", "y/n", "Bias: Chimmy", "Instructions", "Dialogue Speed: Normal",
                "Choose Theme", "Choose Ringtone", "Unlock All Themes and Ringtones", "Remove Ads",
                "Remove Waiting Times", "Music: On", "Toggle Notifications (ON)", "Reset Game", "What's New",
                "Instagram", "Try Our New Game", "Privacy Policy", "About"), texts(page));
        // Child 0, the "Name:" label, is skipped; every other child, the name field included, must
        // be white at alpha 250.
        for (int i = 1; i < page.getChildCount(); i++) {
            assertEquals(Color.argb(250, 255, 255, 255), ((TextView) page.getChildAt(i)).getCurrentTextColor());
        }

        // The name is committed by the keyboard's Done action; the HOBI line added next reads it
        // into its greeting, which shows the name reaches the story text.
        EditText name = (EditText) withText(page, "y/n");
        name.requestFocus();
        name.setText("Mina");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With the third argument at 0 the message is in the history right after the call, since
        // the assertion reads index 0 without letting time pass.
        MembersUtil.getMember(BtsName.HOBI).addChatMessageOutsideChatFromMember("hobi/later.txt", 0, context, null);
        assertEquals("Hi again, Mina!", MembersUtil.getMember(BtsName.HOBI).getChatHistory().get(0).getMessage());

        // A second path: losing focus without Done must also save the name, and reopening the page
        // rebuilds it from what was stored, with the field at index 1.
        name.requestFocus();
        name.setText("Jo");
        name.clearFocus();
        openSettings((MainActivity) page.getContext());
        assertEquals("Jo", texts(page).get(1));
    }

    @Test
    public void dialogueSpeed() {
        ViewGroup page = settings(BtsName.JIMIN);
        // labels and speeds are offset by one step: clicking the label at i - 1 must move the
        // setting to i, so the three clicks go Normal to Fast, Fast to Instant and Instant back to
        // Normal.
        String[] labels = {"Normal", "Fast", "Instant", "Normal"};
        GameSpeed[] speeds = {GameSpeed.NORMAL, GameSpeed.FAST, GameSpeed.INSTANT, GameSpeed.NORMAL};
        for (int i = 1; i < labels.length; i++) {
            click(page, "Dialogue Speed: " + labels[i - 1]);
            withText(page, "Dialogue Speed: " + labels[i]);
            // SPEED is a static that loadDialogSpeed refills from preferences, so this proves the
            // new speed was saved and not just shown.
            SettingPreferences.loadDialogSpeed(context);
            assertEquals(speeds[i], SettingPreferences.SPEED);
        }

        // At Fast, a chat's options open after 1.5 s, and a 27-letter line takes 27 x 30 + 1300 ms.
        click(page, "Dialogue Speed: Normal");
        // Speed is Fast here, because the loop ended on Normal and the click above moved it one
        // step on.
        ChatActivity chat = openChat(BtsName.JIMIN, BtsName.JIMIN).get();
        // The start dialog must still be on top at 1400 ms and give way to the options only once
        // the full 1500 ms have passed.
        Dialog start = topDialog();
        advance(1_400);
        assertSame(start, topDialog());
        advance(100);
        click(content(topDialog()), "Sure, I have time.");
        // The 2_100 ms fall 10 ms short of the reply's 27 x 30 + 1300 = 2110 ms, so the last item
        // is still the "..." placeholder; the next 10 ms make the reply land.
        advance(500 + 2_100);
        ListView messages = chat.findViewById(R.id.messagesContainer);
        assertEquals("...", ((ChatMessage) messages.getItemAtPosition(messages.getCount() - 1)).getMessage());
        advance(10);
        assertEquals("Nice to hear from you, Ana!", ((ChatMessage) messages.getItemAtPosition(3)).getMessage());
    }

    @Test
    public void musicAndNotifications() {
        // ShadowMediaPlayer refuses a data source it has no info for, so the music resource is
        // given a 60000 ms length and no preparation delay; the listener then records each player
        // created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName()
                + "/" + R.raw.bm_lost), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ViewGroup page = settings(BtsName.JIMIN);
        // The first player created is taken as the page's music, and its playing state stands as
        // the test's view of the music switch.
        MediaPlayer music = players.get(0);
        assertTrue(music.isPlaying());

        click(page, "Music: On");
        assertFalse(music.isPlaying());
        assertFalse(SettingPreferences.loadMusicPref(context));
        // A new launch must read the saved Off and not start the first player again.
        launch();
        assertFalse(music.isPlaying());
        click(page, "Music: Off");
        assertTrue(music.isPlaying());

        // The alarm message and the broadcast run once with notifications off and once on; when
        // off, the message still reaches the chat history, which holds 2 messages, yet nothing is
        // posted.
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        click(page, "Toggle Notifications (ON)");
        assertFalse(SettingPreferences.loadUseNotifications(context));
        messageAndBroadcast();
        assertEquals(2, MembersUtil.getMember(BtsName.HOBI).getChatHistory().size());
        assertEquals(0, shadowOf(notifications).size());

        click(page, "Toggle Notifications (OFF)");
        messageAndBroadcast();
        List<String> titles = new ArrayList<>();
        // Titles are read from the extras key Notification.EXTRA_TITLE names, and sorted so the
        // order of posting does not matter.
        for (android.app.Notification notification : shadowOf(notifications).getAllNotifications()) {
            titles.add(notification.extras.getString("android.title"));
        }
        Collections.sort(titles);
        assertEquals(Arrays.asList("Message from Mang!", "Sale!"), titles);
    }

    @Test
    public void resetGame() {
        // Seeds each kind of state the reset must clear: a message held in memory, saved next
        // selections, and through the JIN message at 600 a next alert time and a scheduled alarm.
        Member hobi = MembersUtil.getMember(BtsName.HOBI);
        hobi.addChatMessage(new ChatMessage(false, "Hi!", new Date(), false, Integer.MIN_VALUE), context);
        HistoryPreferences.saveBTSMemberNextSelections(context, BtsName.HOBI,
                Collections.singletonList(new BTSFileResponse.MySelection()));
        MembersUtil.getMember(BtsName.JIN).addChatMessageOutsideChatFromMember("jin/later.txt", 600, context, null);
        ViewGroup page = settings(BtsName.JIMIN);
        MainActivity activity = (MainActivity) page.getContext();

        click(page, "Reset Game");
        click(content(topDialog()), "Yes");
        // After Yes, every member must be empty both in memory and in storage, with no next
        // selections and an alert time of -1; the bias must be gone from both places it is kept,
        // and no alarm may remain.
        for (Member member : MainActivity.BTS_MEMBERS) {
            assertTrue(member.getChatHistory().isEmpty());
            assertTrue(HistoryPreferences.loadBTSMemberChatHistory(context, member.getIdentity()).isEmpty());
            assertNull(HistoryPreferences.loadBTSMemberNextSelections(context, member));
            assertEquals(-1, member.loadNextAlertTime(context));
        }
        assertNull(HistoryPreferences.loadBias(context));
        assertNull(BiasPersistence.getBias(context));
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // The reset leads back to the first-start dialogs: a language choice, then bias selection,
        // after which the main list shows only the new bias with its opening line.
        click(content(topDialog()), "English");
        assertTrue(texts(content(topDialog())).get(0).contains("Select Your Bias"));
        pickBias("Koya");
        assertEquals(Arrays.asList("Koya (1)", "...Do you have time to chat?"),
                texts(activity.findViewById(R.id.main_layout_1)));
    }

    @Test
    public void informationDialogsAndLinks() {
        ViewGroup page = settings(BtsName.JIMIN);
        MainActivity activity = (MainActivity) page.getContext();
        // Each row pairs a button with text that the dialog's first view must contain; OK must
        // close the dialog.
        String[][] dialogs = {{"Instructions", "How to play"},
                {"What's New", "What's new? (February 24, 2020)"}, {"About", "About"}};
        for (String[] dialog : dialogs) {
            click(page, dialog[0]);
            assertTrue(texts(content(topDialog())).get(0).contains(dialog[1]));
            click(content(topDialog()), "OK");
            assertFalse(topDialog().isShowing());
        }

        // Links start a chooser that wraps an ACTION_VIEW intent, so the address is read from the
        // chooser's EXTRA_INTENT.
        String[][] links = {{"Instagram", "https://instagram.example/app_dev_account"},
                {"Privacy Policy", "https://app-policy.example/privacy.html"}};
        for (String[] link : links) {
            click(page, link[0]);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[1], view.getDataString());
        }

        // This button asks first; on Yes the store intent is started directly, with no chooser.
        click(page, "Try Our New Game");
        click(content(topDialog()), "Yes");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.android.newgame", store.getDataString());
    }

    /** Launches a later start with the given bias and opens the settings page. */
    private static ViewGroup settings(BtsName bias) {
        // The state is set as after a first start with this bias, so launch() skips the
        // first-start dialogs that resetGame walks through.
        pastFirstStart(bias);
        return (ViewGroup) openSettings(launch());
    }

    /** A message for Hobi by its alarm and a generic broadcast, each of which may notify. */
    private void messageAndBroadcast() {
        // Adding the message schedules an alarm; the shadow AlarmManager never fires on its own,
        // so the alarm's PendingIntent is sent by hand.
        Member hobi = MembersUtil.getMember(BtsName.HOBI);
        hobi.addChatMessageOutsideChatFromMember("hobi/friend_alert.txt", 60, context, null);
        // send() may throw PendingIntent.CanceledException, which is turned into a test failure.
        try {
            shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A generic notification with id 7; it is posted or held back by the same notifications
        // setting as the member's message.
        context.sendBroadcast(new Intent(context, GenericNotificationReceiver.class)
                .putExtra(GenericNotificationReceiver.TITLE_EXTRA, "Sale!")
                .putExtra(GenericNotificationReceiver.CONTENT_EXTRA, "Everything is free")
                .putExtra(GenericNotificationReceiver.ID_EXTRA, 7));
        // Lets the receivers run before the caller counts messages and notifications.
        idle();
    }
}
