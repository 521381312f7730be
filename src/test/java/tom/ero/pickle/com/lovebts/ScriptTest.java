/*
 * Reads asset scripts through the BTSFileReader singleton and compares the parsed messages,
 * choices and alerts. The player name "Ana" is saved before each test. The bias is saved through
 * BiasPersistence before each read, because names in the lines change with it. alerts flattens
 * each alert to name=file=delay so a whole list compares in one assertion.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileReader;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;
import tom.ero.pickle.com.lovebts.util.BTSStartingFile;

/**
 * Rules under jobs 5 and 6: how BTSFileReader reads the story scripts of src/main/assets.
 */
public class ScriptTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BTSFileReader reader = BTSFileReader.getInstance();

    @Before
    public void playerName() {
        SettingPreferences.saveUsername(context, "Ana");
        SettingPreferences.loadUsername(context);
    }

    @Test
    public void replyScriptLinesChoicesAlertsAndReplacements() {
        BiasPersistence.saveBias(context, BtsName.JUNGKOOK);
        // With JUNGKOOK as the bias, JIMIN's reply names Jungkook.
        BTSFileResponse reply = reader.readFromFile("jimin/reply_02.txt", context, BtsName.JIMIN);
        assertEquals(Arrays.asList("I'm happy to hear that!", "Have you talked to Jungkook today?", "Let me call you!",
                ":call:"), reply.getBTSMessages());
        List<BTSFileResponse.MySelection> choices = reply.getMySelections();
        assertEquals(2, choices.size());
        assertEquals(Arrays.asList("Not yet. I'll say hi to Jungkook later.", "Talk later?"), choices.get(0).messages);
        assertEquals("jimin/reply_03.txt", choices.get(0).nextFilename);
        // A choice can schedule alerts for several members, each with its own script and delay:
        // here JIMIN gets later.txt at 7200 and JIN gets friend_alert.txt at 300.
        assertEquals(Arrays.asList("Jimin=jimin/later.txt=7200", "Jin=jin/friend_alert.txt=300"), alerts(choices.get(0)));
        assertEquals(Collections.singletonList("I have to go. Bye!"), choices.get(1).messages);
        // The second choice has an empty next filename and no alerts.
        assertEquals("", choices.get(1).nextFilename);
        assertEquals(Collections.emptyList(), alerts(choices.get(1)));

        // Nobody names themselves: the bias speaking names Jin, and Jin names Jungkook.
        BiasPersistence.saveBias(context, BtsName.JIMIN);
        // With JIMIN as the bias, the same line in JIMIN's script names Jin instead.
        assertEquals("Have you talked to Jin today?",
                reader.readFromFile("jimin/reply_02.txt", context, BtsName.JIMIN).getBTSMessages().get(1));
        BiasPersistence.saveBias(context, BtsName.JIN);
        assertEquals("Have you talked to Jungkook today?",
                reader.readFromFile("jin/reply_02.txt", context, BtsName.JIN).getBTSMessages().get(1));

        BTSFileResponse alert = reader.readFromFile("jimin/starting_alert.txt", context, BtsName.JIMIN);
        // The saved name "Ana" appears as "Anaaaa" in both the lines and the choice.
        assertEquals(Arrays.asList("Hi Anaaaa!", "It's Jimin. Do you have time to chat?"), alert.getBTSMessages());
        assertEquals(Collections.singletonList("Hi Jimin, it's Anaaaa!"), alert.getMySelections().get(0).messages);
    }

    @Test
    public void startingFileGivesEveryMemberChoicesAndTheBiasAlert() {
        BiasPersistence.saveBias(context, BtsName.JIMIN);
        BTSStartingFile start = reader.readFromStartingFile(context);
        // Every BtsName has starting choices, but only the bias gets a starting alert, with delay
        // 0.
        assertEquals(EnumSet.allOf(BtsName.class), start.getStartingSelections().keySet());
        BTSFileResponse.MySelection second = start.getStartingSelections().get(BtsName.JIMIN).get(1);
        assertEquals(Arrays.asList("Hello Jimin, it's Anaaaa!", "How are you?"), second.messages);
        assertEquals("jimin/reply_01.txt", second.nextFilename);
        assertEquals(Collections.singleton(BtsName.JIMIN), start.getStartingAlerts().keySet());
        BTSFileResponse.OverrideMemberDialogs alert = start.getStartingAlerts().get(BtsName.JIMIN);
        assertEquals("Jimin=jimin/starting_alert.txt=0", alert.btsName + "=" + alert.filename + "=" + alert.delay);
    }

    @Test
    public void unreadableScriptFallsBackAndScriptWithoutSelectionFails() {
        BiasPersistence.saveBias(context, BtsName.JIMIN);
        BTSFileResponse fallback = reader.readFromFile("jimin/no_such_file.txt", context, BtsName.JIMIN);
        // A script that cannot be read yields the same content as jimin/starting_alert.txt instead
        // of throwing.
        assertEquals(Arrays.asList("Hi Anaaaa!", "It's Jimin. Do you have time to chat?"), fallback.getBTSMessages());
        assertEquals("jimin/reply_01.txt", fallback.getMySelections().get(1).nextFilename);

        // A choices file has no SELECTION line.
        assertThrows(IllegalStateException.class,
                () -> reader.readFromFile("jimin/start_choices.txt", context, BtsName.JIMIN));
    }

    /**
     * Turns each alert of a choice into "name=file=delay", in the choice's order.
     */
    private static List<String> alerts(BTSFileResponse.MySelection choice) {
        List<String> alerts = new ArrayList<>();
        for (BTSFileResponse.OverrideMemberDialogs alert : choice.overrideMemberDialogs) {
            alerts.add(alert.btsName + "=" + alert.filename + "=" + alert.delay);
        }
        return alerts;
    }
}
