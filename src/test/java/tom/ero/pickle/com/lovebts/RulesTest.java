/*
 * Calls the rule helpers directly, without launching any activity. Members get histories of one
 * message through withLastMessage before sorting. The ad counter is driven through 70 calls. A
 * chat history is saved and read back. The message preview and the speed, theme and ringtone
 * lookups are checked on edge inputs, null included.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.settings.definitions.GameSpeed;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.settings.definitions.Ringtone;
import tom.ero.pickle.com.lovebts.sharedpreferences.AdPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.members.Hobi;
import tom.ero.pickle.com.lovebts.storyline.members.Jimin;
import tom.ero.pickle.com.lovebts.storyline.members.Jin;
import tom.ero.pickle.com.lovebts.storyline.members.Jungkook;
import tom.ero.pickle.com.lovebts.storyline.members.Yoongi;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.manipulation.ListUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.StringMessageUtil;

/**
 * Rules that jobs 3, 5, 13, 14, 15 and 20 rest on: member ordering, the ad counter's
 * checkpoints, the history cap, the message preview, and the speed, theme and ringtone lookups
 * with their fallbacks.
 */
public class RulesTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void membersSortNewestFirstAndSilentLast() {
        // Last messages at 3,000, 2,000 and 1,000 ms sort jin, hobi, yoongi. jimin and jungkook
        // have no messages, go last, and keep their input order.
        Member hobi = withLastMessage(new Hobi(), 2000);
        Member jimin = new Jimin();
        Member jin = withLastMessage(new Jin(), 3000);
        Member jungkook = new Jungkook();
        Member yoongi = withLastMessage(new Yoongi(), 1000);
        List<Member> members = new ArrayList<>(Arrays.asList(hobi, jimin, jin, jungkook, yoongi));
        ListUtil.sort(members);
        assertEquals(Arrays.asList(jin, hobi, yoongi, jimin, jungkook), members);
    }

    @Test
    public void adCounterShowsEveryFifthThenEveryFourth() {
        List<Integer> shown = new ArrayList<>();
        // the stored count starts at 1, so the n-th event is count n + 1
        for (int event = 1; event <= 70; event++) {
            if (AdPreferences.shouldLaunchAd(context)) {
                // The list records the stored count, not the event number.
                shown.add(event + 1);
            }
        }
        // Worked through: counts 5, 10 and so on up to 60 show an ad, then every fourth count, 64
        // and 68. Seventy events reach count 71, so 72 is never reached.
        assertEquals(Arrays.asList(5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 64, 68), shown);
    }

    @Test
    public void historyKeepsTheNewestSixty() {
        List<ChatMessage> history = new ArrayList<>();
        for (int i = 0; i < 65; i++) {
            history.add(new ChatMessage(false, "m" + i, new Date(i), false, Integer.MIN_VALUE));
        }
        // Of the 65 messages m0 to m64, the newest 60 are kept, so the saved list runs from m5 to
        // m64.
        HistoryPreferences.saveBTSMemberChatHistory(context, BtsName.JIN, history);
        List<ChatMessage> saved = HistoryPreferences.loadBTSMemberChatHistory(context, BtsName.JIN);
        assertEquals(60, saved.size());
        assertEquals("m5", saved.get(0).getMessage());
        assertEquals("m64", saved.get(59).getMessage());
    }

    @Test
    public void previewKeepsTheLastTwentyFiveCharacters() {
        // null gives an empty string.
        assertEquals("", StringMessageUtil.parseMessage(null));
        assertEquals("abcdefghijklmnopqrstuvwxy", StringMessageUtil.parseMessage("abcdefghijklmnopqrstuvwxy"));
        // 25 characters are kept whole; 26 become "..." plus the last 25.
        assertEquals("...bcdefghijklmnopqrstuvwxyz", StringMessageUtil.parseMessage("abcdefghijklmnopqrstuvwxyz"));
    }

    @Test
    public void settingLookupsFallBack() {
        assertEquals(GameSpeed.INSTANT, GameSpeed.getFromIdentifier(2));
        // Identifier 2 gives INSTANT and 3 gives NORMAL.
        assertEquals(GameSpeed.NORMAL, GameSpeed.getFromIdentifier(3));
        assertEquals(GameTheme.SPACE, GameTheme.getThemeFromName("Cosmic"));
        // Theme names match with case: "Cosmic" gives SPACE, while "cosmic" and null fall back to
        // DEFAULT.
        assertEquals(GameTheme.DEFAULT, GameTheme.getThemeFromName("cosmic"));
        assertEquals(GameTheme.DEFAULT, GameTheme.getThemeFromName(null));
        assertEquals(Ringtone.BOY_NOT_TODAY, Ringtone.getFromName("Not Today"));
        // An unmatched or null ringtone name falls back to DNA.
        assertEquals(Ringtone.DNA, Ringtone.getFromName("Unknown"));
        assertEquals(Ringtone.DNA, Ringtone.getFromName(null));
    }

    /**
     * Replaces the member's history with a mutable list holding one message at the given time.
     */
    private static Member withLastMessage(Member member, long time) {
        member.setChatHistory(new ArrayList<>(Collections.singletonList(
                new ChatMessage(true, "hi", new Date(time), false, Integer.MIN_VALUE))));
        return member;
    }
}
