/*
 * Drives the call screens for Jimin through Robolectric: the incoming call that the story reaches
 * after two replies, the outgoing call placed from the chat's call button, and the answer screen's
 * captions and sounds. The @Before hook records every media source that a shadow MediaPlayer opens
 * into played, so tests can check which sounds started and in what order. next() takes each
 * started activity off the start queue and checks that it is the expected screen and that it
 * carries Jimin's name extra. sound() builds the source expected for a raw resource id.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.call.AnswerActivity;
import tom.ero.pickle.com.lovebts.call.CallActivity;
import tom.ero.pickle.com.lovebts.call.CallingActivity;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 10 (incoming call) and job 11 (outgoing call and answer).
 */
public class CallTest extends AppTestCase {

    /** Every sound the app starts, in order; each one plays for ten minutes. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordSounds() {
        // The provider runs each time a shadow player opens a source, which is what fills played;
        // the ten-minute duration is far longer than any clock advance in these tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });
    }

    @Test
    public void incomingCall() {
        ChatActivity chat = openChat(BtsName.JIMIN, BtsName.JIMIN).get();
        reply("Sure, I have time.");
        // reply_02 holds a ":call:" line after "Let me call you!".
        reply("It was great!");
        // Replying "It was great!" reaches the call line, so the chat starts the ringing screen
        // with the name extra "Jimin".
        Intent call = next(chat, CallActivity.class);

        CallActivity ringing = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        // The screen shows the nickname "Chimmy", not the "Jimin" carried in the extra.
        assertEquals("Chimmy", ((TextView) ringing.findViewById(R.id.btsNameTextView)).getText().toString());
        // The ringtone is the newest sound started, and it matches the resource of the ringtone
        // saved in the preferences.
        assertEquals(sound(SettingPreferences.loadRingtone(ringing).getResourceId()), played.get(played.size() - 1));
        // The ringing screen gives up at exactly 15 s: nothing has started at 14.9 s, and
        // MainActivity starts at 15.0 s.
        advance(14_900);
        assertNull(shadowOf(ringing).getNextStartedActivity());
        advance(100);
        assertEquals(MainActivity.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
        // A new ringing screen is rebuilt as if the device were turned. After another 15 s one
        // MainActivity start is queued and then none, so the rebuild leads to a single timeout.
        ActivityController<CallActivity> turned = Robolectric.buildActivity(CallActivity.class, call).setup();
        turned.recreate();
        advance(15_000);
        assertEquals(MainActivity.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(ringing).getNextStartedActivity());

        CallActivity declined = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        declined.findViewById(R.id.declineImageView).performClick();
        next(declined, ChatActivity.class);
        // After a decline, 15 s pass with no start, so the ringing timeout does not fire once the
        // call is declined.
        advance(15_000);
        assertNull(shadowOf(declined).getNextStartedActivity());

        CallActivity back = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        back.onBackPressed();
        next(back, ChatActivity.class);
        assertTrue(back.isFinishing());

        CallActivity accepted = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        accepted.findViewById(R.id.acceptImageView).performClick();
        next(accepted, AnswerActivity.class);
    }

    @Test
    public void outgoingCallAndAnswer() {
        ChatActivity chat = openChat(BtsName.JIMIN, BtsName.JIMIN).get();
        // Tapping the call button opens the outgoing-call screen for the same member.
        chat.findViewById(R.id.callButton).performClick();
        Intent calling = next(chat, CallingActivity.class);

        CallingActivity screen = Robolectric.buildActivity(CallingActivity.class, calling).setup().get();
        // Only two texts are shown: the nickname and a phone line.
        assertEquals(Arrays.asList("Chimmy", "Mobile +1 202-555-0174"), texts(screen.getWindow().getDecorView()));
        // The call connects at exactly 9 s: nothing has started at 8.9 s, and the answer screen
        // starts at 9.0 s.
        advance(8_900);
        assertNull(shadowOf(screen).getNextStartedActivity());
        advance(100);
        Intent answer = next(screen, AnswerActivity.class);

        CallingActivity left = Robolectric.buildActivity(CallingActivity.class, calling).setup().get();
        left.onBackPressed();
        next(left, ChatActivity.class);
        assertTrue(left.isFinishing());
        CallingActivity hungUp = Robolectric.buildActivity(CallingActivity.class, calling).setup().get();
        ArrayList<View> hangUp = new ArrayList<>();
        // The hang-up control is found by its content description, not by visible text.
        hungUp.getWindow().getDecorView().findViewsWithText(hangUp, "Hang up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        hangUp.get(0).performClick();
        next(hungUp, ChatActivity.class);
        // Nine seconds after leaving by back and by hang-up, no answer screen has started, so both
        // ways of leaving stop the connect timer.
        advance(9_000);
        assertNull(shadowOf(left).getNextStartedActivity());
        // Turning the screen while it rings rebuilds it: the call still connects once.
        ActivityController<CallingActivity> turned = Robolectric.buildActivity(CallingActivity.class, calling).setup();
        turned.recreate();
        advance(9_000);
        next(turned.get(), AnswerActivity.class);
        assertNull(shadowOf(turned.get()).getNextStartedActivity());

        // The ringing and calling sounds are cleared, so played holds only what the answer screen
        // plays.
        played.clear();
        AnswerActivity talk = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
        TextView caption = talk.findViewById(R.id.dialogText);
        List<String> captions = new ArrayList<>();
        // Each caption is read before the tap that moves to the next line, so six taps give the
        // six lines in order.
        for (int i = 0; i < 6; i++) {
            captions.add(caption.getText().toString());
            talk.findViewById(R.id.constraintLayoutContainer).performClick();
        }
        List<String> expected = new ArrayList<>();
        for (int id : new int[]{R.string.audio_jimin_1, R.string.audio_jimin_2, R.string.audio_jimin_3,
                R.string.audio_jimin_4, R.string.audio_jimin_5, R.string.audio_jimin_6}) {
            expected.add(talk.getString(id));
        }
        assertEquals(expected, captions);
        // Each caption has its own sound, in the fixed order listed here, which is not the order
        // of the raw resource names.
        assertEquals(Arrays.asList(sound(R.raw.jimin_4), sound(R.raw.jimin_5), sound(R.raw.jimin_6),
                sound(R.raw.jimin_2), sound(R.raw.jimin_3), sound(R.raw.jimin_7)), played);
        // After the sixth tap the caption turns into the hang-up hint.
        assertEquals("Press Hang up to end the call.", caption.getText().toString());

        talk.findViewById(R.id.hangupImageView).performClick();
        next(talk, ChatActivity.class);
    }

    /** The data source that MediaPlayer.create(context, id) opens under Robolectric. */
    private static DataSource sound(int id) {
        // The URI is built from the package name and the numeric resource id, so it equals the
        // source the player opened only if create() opened that same id.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
    }

    /** The activity started next, checked to be the given screen for Jimin. */
    private static Intent next(Activity from, Class<? extends Activity> screen) {
        // The start queue is read once per call, so each check uses up the start it checks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("Jimin", intent.getStringExtra("name_extra"));
        return intent;
    }
}
