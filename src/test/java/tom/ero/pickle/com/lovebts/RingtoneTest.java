/*
 * Opens the ringtone dialog from settings, presses rows with raw touch events, and checks the
 * shadow media players that result. The create listener collects every player, so the last one in
 * the list is the latest preview or ring. Pressing a row starts a preview. Releasing it saves a
 * free ringtone, or for a locked one shows a lock toast and tries the purchase. CallActivity is
 * then built to check that it rings with the saved ringtone.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tom.ero.pickle.com.lovebts.call.CallActivity;
import tom.ero.pickle.com.lovebts.settings.definitions.Ringtone;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 15 (ringtone): the ringtone dialog of the settings page, the preview while a ringtone is
 * pressed (cut off after 3.5 s for a locked one), a free one saved and ringing on calls, a locked
 * one opening the purchase.
 */
public class RingtoneTest extends AppTestCase {

    @Test
    public void ringtone() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 60,000 ms duration, so no preview ends on its own inside the 3.5
        // s checked below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        pastFirstStart(BtsName.JIMIN);
        MainActivity main = launch();
        View page = openSettings(main);

        click(page, "Choose Ringtone");
        Dialog dialog = topDialog();
        View free = withText(content(dialog), "Boy With Luv");
        touch(free, MotionEvent.ACTION_DOWN);
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertEquals(R.raw.bts_boywithluv, preview.getSourceResId());
        assertEquals(State.STARTED, preview.getState());
        touch(free, MotionEvent.ACTION_UP);
        // On release the preview reaches END, the dialog closes and BOY_WITH_LUV is saved.
        assertEquals(State.END, preview.getState());
        assertFalse(dialog.isShowing());
        assertEquals(Ringtone.BOY_WITH_LUV, SettingPreferences.loadRingtone(main));

        click(page, "Choose Ringtone");
        dialog = topDialog();
        View locked = withText(content(dialog), "Daydream (Locked)");
        touch(locked, MotionEvent.ACTION_DOWN);
        preview = players.get(players.size() - 1);
        assertEquals(R.raw.bts_daydream, preview.getSourceResId());
        // The locked preview is still playing at 3,000 ms and ends at 3,500 ms, with a "Preview
        // Ended" toast.
        advance(3000);
        assertEquals(State.STARTED, preview.getState());
        advance(500);
        assertEquals(State.END, preview.getState());
        assertEquals("Preview Ended", ShadowToast.getTextOfLatestToast());
        touch(locked, MotionEvent.ACTION_UP);
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Ringtone is locked"));
        // The lock toast comes first and the failed purchase last. The saved ringtone stays
        // BOY_WITH_LUV.
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Ringtone.BOY_WITH_LUV, SettingPreferences.loadRingtone(main));

        Robolectric.buildActivity(CallActivity.class, new Intent(main, CallActivity.class)
                .putExtra("name_extra", BtsName.JIMIN.toString())).setup();
        ShadowMediaPlayer ring = players.get(players.size() - 1);
        assertEquals(R.raw.bts_boywithluv, ring.getSourceResId());
        assertEquals(State.STARTED, ring.getState());
    }

    /** A finger going down on or up from the view; a release runs the click it makes. */
    private static void touch(View view, int action) {
        // The event is placed at (1, 1), inside the view, with down and event times of 0 and no
        // meta state.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the pool once it has been dispatched.
        event.recycle();
        // idle runs the work the touch posted, such as the click made on release.
        idle();
    }
}
