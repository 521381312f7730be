/*
 * Drives MainActivity to check the messages list and the contacts list. Members get a chat message
 * through say. Their unread flags and alert times are then set on the application context, and the
 * messages tab is reopened so its rows reflect that state. Assertions read the visible texts in
 * row order: each row gives a name line and then a preview line. They also read the drawable
 * resource each row's background was created from.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 3 (messages tab) and job 4 (contacts tab), with the rules they rest on: member ordering,
 * the new-message and overdue-alert rule, and contact grouping by (nick)name.
 */
public class MainScreenTest extends AppTestCase {

    @Test
    public void messagesTab() {
        Context context = RuntimeEnvironment.getApplication();
        pastFirstStart(BtsName.JIMIN);
        // The messages are 10 s apart, so from newest to oldest the order is jin, yoongi, namjoon,
        // hobi.
        long now = System.currentTimeMillis();
        Member hobi = say(BtsName.HOBI, "See you later!", now - 40000);
        Member namjoon = say(BtsName.NAMJOON, "I have been reading a very good book lately.", now - 30000);
        Member yoongi = say(BtsName.YOONGI, "Couldn't sleep, so I thought I would call.", now - 20000);
        Member jin = say(BtsName.JIN, "Hi!", now - 10000);
        MainActivity activity = launch();
        // The test leaves the messages tab here and clicks menu_1 again after the state changes
        // below, so the list is shown again once unread flags and alert times are in place.
        activity.findViewById(R.id.menu_2).performClick();

        // unread; alert 10 s overdue; alert 2 s overdue (within the 7 s grace); alert to come
        now = System.currentTimeMillis();
        jin.setHasNewMessage(true, context);
        yoongi.saveNextMessageAlertAndTime(context, now - 10000, "yoongi/later.txt");
        namjoon.saveNextMessageAlertAndTime(context, now - 2000, "namjoon/later.txt");
        hobi.saveNextMessageAlertAndTime(context, now + 60000, "hobi/later.txt");
        activity.findViewById(R.id.menu_1).performClick();
        ViewGroup list = activity.findViewById(R.id.main_layout_1);
        // Only jin's row (unread) and yoongi's row (alert 10 s overdue) carry "(1)". Namjoon's
        // alert is 2 s overdue, which is inside the grace, and hobi's is still to come. Row order
        // stays newest message first. Previews longer than 25 characters become "..." plus their
        // last 25 characters.
        assertEquals(Arrays.asList("RJ (1)", "Hi!", "Shooky (1)", "...o I thought I would call.",
                "Koya", "... a very good book lately.", "Mang", "See you later!"), texts(list));
        // The backgrounds match the rows by index: the two rows with a count use
        // contact_button_new and the other two use contact_button.
        int[] backgrounds = {R.drawable.contact_button_new, R.drawable.contact_button_new,
                R.drawable.contact_button, R.drawable.contact_button};
        for (int i = 0; i < backgrounds.length; i++) {
            assertEquals(backgrounds[i], shadowOf(list.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void contactsTab() {
        pastFirstStart(BtsName.JIMIN);
        // Giving TAEHYUNG the saved name "alex" adds an "A" header at the top. This shows that
        // headers are the uppercase first letter of the shown name, even when that name is
        // lowercase.
        SettingPreferences.saveBTSName(RuntimeEnvironment.getApplication(),
                MembersUtil.getMember(BtsName.TAEHYUNG), "alex");
        MainActivity activity = launch();
        activity.findViewById(R.id.menu_2).performClick();
        View list = activity.findViewById(R.id.main_layout_1);
        assertEquals(Arrays.asList("A", "alex", "C", "Cooky", "Chimmy", "K", "Koya", "M", "Mang",
                "R", "RJ", "S", "Shooky"), texts(list));

        ((View) withText(list, "Koya").getParent()).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the member name "Namjoon" in name_extra, not the nickname shown
        // in the row.
        assertEquals("Namjoon", chat.getStringExtra("name_extra"));
    }

    /**
     * Adds one message with the given time to the member's chat history and returns the member, so
     * the test can later set its flags and alerts.
     */
    private static Member say(BtsName name, String message, long time) {
        Member member = MembersUtil.getMember(name);
        member.addChatMessage(new ChatMessage(false, message, new Date(time), false, Integer.MIN_VALUE),
                RuntimeEnvironment.getApplication());
        return member;
    }
}
