/*
 * Launches MainActivity from a fresh state, walks through the first-start dialogs, then checks
 * later launches and the language choice. Dialog texts are read from Robolectric's record of shown
 * dialogs, taking the first text of each. onboard answers the language, name and bias dialogs in
 * that order. laterStarts backdates the first-launch time and clears the rater flag in the app's
 * SharedPreferences to bring up the rating dialogs.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 1 (first start, onboarding), job 2 (later starts) and job 21 (language).
 */
public class OnboardingTest extends AppTestCase {

    @Test
    public void firstStartOnboarding() {
        MainActivity activity = launch();
        List<String> shown = new ArrayList<>();
        // getShownDialogs lists every dialog shown so far in the order shown, so index 0 is the
        // first and the last entry is the language dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(texts(content(dialog)).get(0));
        }
        assertEquals("We made a new game! Would you like to take a look?", shown.get(0));
        assertTrue(shown.get(shown.size() - 2).startsWith("What's new?"));
        assertEquals("Choose Language", shown.get(shown.size() - 1));

        onboard("English", "Mina", "Chimmy");

        // The decor view gives the three tab labels and then the single row: Chimmy's unread count
        // and a preview cut to its last 25 characters.
        assertEquals(Arrays.asList("Messages", "Contacts", "Settings", "Chimmy (1)", "...Do you have time to chat?"),
                texts(activity.getWindow().getDecorView()));
        // The chosen name appears as "Minaaaa", with three extra a's, in the bias's opening
        // script.
        assertEquals(Arrays.asList("Hi Minaaaa!", "It's Jimin. Do you have time to chat?"),
                messages(BtsName.JIMIN));
        assertTrue(texts(content(topDialog())).get(0).contains("How to play"));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Both notification channels exist once the first start is done.
        assertNotNull(notifications.getNotificationChannel("tom.ero.pickle.com.lovebts.LoveBTSChannel"));
        assertNotNull(notifications.getNotificationChannel("tom.ero.pickle.com.lovebts.LoveBTSNotificationChannel"));
    }

    @Test
    public void laterStarts() {
        Context context = RuntimeEnvironment.getApplication();
        // With no bias stored, the first launch asks for one before showing the list.
        pastFirstStart(null);

        // launch 1: no bias saved
        MainActivity activity = launch();
        assertTrue(texts(content(topDialog())).get(0).contains("Select Your Bias"));
        pickBias("RJ");
        assertEquals(Arrays.asList("RJ (1)", "...Do you have time to chat?"), rows(activity));

        // launches 2 to 10: the message list, no dialog, and no rater before 3 days
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The dialog count from before these nine launches must stay the same: no new dialog opens
        // and there is no rater before 3 days.
        for (int i = 2; i <= 10; i++) {
            activity = launch();
        }
        assertEquals(Arrays.asList("RJ (1)", "...Do you have time to chat?"), rows(activity));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", 0);
        // Backdating by 4 days (345,600,000 ms) puts the first launch past 3 days, so the next
        // launch shows the rater.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).apply();
        launch();
        assertEquals("Are you enjoying the game so far?", texts(content(topDialog())).get(0));
        click(content(topDialog()), "Great!");
        assertEquals("If you like the game, please take a moment to rate it. Thank you!",
                texts(content(topDialog())).get(0));

        // "It's okay" and "Not really" both lead to the feedback dialog; "Great!" led to the
        // rating prompt instead.
        for (String answer : new String[]{"It's okay", "Not really"}) {
            // Removing rater_dontshowagain before each launch lets the rater show again after the
            // previous answer.
            prefs.edit().remove("rater_dontshowagain").apply();
            launch();
            click(content(topDialog()), answer);
            assertEquals(Arrays.asList("Would you like to send us some feedback?", "Send feedback", "No, thanks"),
                    texts(content(topDialog())));
        }
    }

    @Test
    public void language() {
        launch();
        onboard("Português", "Mina", "Mang");

        assertEquals(Arrays.asList("Oi Minaaaa!", "É o Hobi. Você tem tempo para conversar?"),
                messages(BtsName.HOBI));
    }

    /** Goes through the language, name and bias dialogs of the first start. */
    private static void onboard(String language, String name, String bias) {
        click(content(topDialog()), language);
        View nameDialog = content(topDialog());
        assertEquals("What is your name?", texts(nameDialog).get(0));
        // The name field is found by its text "y/n".
        EditText field = (EditText) withText(nameDialog, "y/n");
        field.requestFocus();
        field.setText(name);
        click(nameDialog, "Done");
        pickBias(bias);
    }

    /**
     * Texts of the message list, in row order.
     */
    private static List<String> rows(MainActivity activity) {
        return texts(activity.findViewById(R.id.main_layout_1));
    }

    /**
     * Message texts of the member's stored chat history, in stored order.
     */
    private static List<String> messages(BtsName member) {
        List<String> found = new ArrayList<>();
        for (ChatMessage message : MembersUtil.getMember(member).getChatHistory()) {
            found.add(message.getMessage());
        }
        return found;
    }
}
