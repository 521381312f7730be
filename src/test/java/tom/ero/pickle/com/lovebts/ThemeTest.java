/*
 * Checks the theme dialog of the settings page and the rules behind it. theme() picks a free
 * theme, tries a locked one whose purchase fails and previews a locked one by long press, checking
 * after each the saved theme, the main background and a button colour; it then builds the chat,
 * call and answer screens to see they use the saved theme. The other tests read option labels
 * through options() with IabBroadcastListenerImpl.themes_ringtones_purchased off and on, and walk
 * every GameTheme to match the settings buttons' colour.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.call.AnswerActivity;
import tom.ero.pickle.com.lovebts.call.CallActivity;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 14 (theme): the theme dialog of the settings page, a free theme on every screen, a locked
 * theme's purchase and the long-press preview; then the rules it rests on: which themes and
 * ringtones are locked until the themes and ringtones purchase, and the colour of the settings
 * buttons for each theme.
 */
public class ThemeTest extends AppTestCase {

    /**
     * The same application the activities run in, so SettingPreferences reads what the dialog
     * saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theme() {
        pastFirstStart(BtsName.JIMIN);
        MainActivity main = launch();
        View page = openSettings(main);

        click(page, "Choose Theme");
        Dialog dialog = topDialog();
        // A free theme is saved and applied at once, and choosing it closes the dialog.
        click(content(dialog), "TATA Kisses");
        assertFalse(dialog.isShowing());
        assertEquals(GameTheme.TATA, SettingPreferences.loadTheme(context));
        assertEquals(R.drawable.b_2, background(main, R.id.constraintLayoutContainer));
        assertEquals(Color.argb(250, 255, 255, 255), color(page, "Choose Theme"));

        click(page, "Choose Theme");
        dialog = topDialog();
        // A locked theme starts a purchase; IabHelper.launchPurchaseFlow always reports failure,
        // so the last toast reads "Purchase failed" and theme and background stay TATA.
        click(content(dialog), "Cosmic (Locked)");
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("Theme is locked"));
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals(GameTheme.TATA, SettingPreferences.loadTheme(context));
        assertEquals(R.drawable.b_2, background(main, R.id.constraintLayoutContainer));

        click(page, "Choose Theme");
        dialog = topDialog();
        // A long press previews a locked theme: the dialog hides and the background and button
        // colour switch to Nebula's, while the saved theme stays unchanged.
        longPress(withText(content(dialog), "Nebula (Locked)"));
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.b_nebula, background(main, R.id.constraintLayoutContainer));
        assertEquals(Color.argb(255, 210, 200, 255), color(page, "Choose Theme"));
        click(page, "Choose Theme"); // no second dialog while previewing
        assertSame(dialog, topDialog());
        // By 1800 ms the preview is over: the same dialog shows again, and background and colour
        // are back to the saved TATA.
        advance(1800);
        assertTrue(dialog.isShowing());
        assertEquals("Preview Ended", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.b_2, background(main, R.id.constraintLayoutContainer));
        assertEquals(Color.argb(250, 255, 255, 255), color(page, "Choose Theme"));
        assertEquals(GameTheme.TATA, SettingPreferences.loadTheme(context));

        // Each screen gets JIMIN through member(); all three must show b_2, TATA's background,
        // even though their container ids differ.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, member(ChatActivity.class)).setup().get();
        assertEquals(R.drawable.b_2, background(chat, R.id.relativeLayoutContainer));
        CallActivity call = Robolectric.buildActivity(CallActivity.class, member(CallActivity.class)).setup().get();
        assertEquals(R.drawable.b_2, background(call, R.id.constraintLayoutContainer));
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, member(AnswerActivity.class)).setup().get();
        assertEquals(R.drawable.b_2, background(answer, R.id.constraintLayoutContainer));
    }

    @Test
    public void purchasableThemesAndRingtonesLockedUntilBought() {
        pastFirstStart(BtsName.JIMIN);
        View page = openSettings(launch());
        // The option lists follow the dialog title: nine themes with the last four locked, and for
        // ringtones only positions 13 to 19, one free and six locked.
        assertEquals(Arrays.asList("Default", "Pastel", "Shimmer", "RJ Loves You", "TATA Kisses",
                "Romance (Locked)", "Cosmic (Locked)", "Nebula (Locked)", "BTS (Locked)"), options("Choose Theme", page));
        assertEquals(Arrays.asList("Idol", "Daydream (Locked)", "Dope (Locked)", "Blood Sweat and Tears (Locked)",
                "Coffee (Locked)", "Boy In Luv (Locked)", "I Need You (Locked)"),
                options("Choose Ringtone", page).subList(13, 20));

        // The static flag is set as a purchase would set it; the labels lose "(Locked)", and
        // choosing Cosmic now saves SPACE.
        IabBroadcastListenerImpl.themes_ringtones_purchased = true;
        assertEquals(Arrays.asList("Default", "Pastel", "Shimmer", "RJ Loves You", "TATA Kisses",
                "Romance", "Cosmic", "Nebula", "BTS"), options("Choose Theme", page));
        assertEquals(Arrays.asList("Idol", "Daydream", "Dope", "Blood Sweat and Tears", "Coffee", "Boy In Luv",
                "I Need You"), options("Choose Ringtone", page).subList(13, 20));
        click(page, "Choose Theme");
        click(content(topDialog()), "Cosmic");
        assertEquals(GameTheme.SPACE, SettingPreferences.loadTheme(context));
    }

    @Test
    public void settingsButtonsTakeTheThemeColour() {
        pastFirstStart(BtsName.JIMIN);
        MainActivity main = launch();
        View page = openSettings(main);
        // expected is read by ordinal, so its order must follow GameTheme.values(); it has nine
        // entries, as the theme dialog has nine options.
        int darkerPink = Color.argb(240, 80, 0, 20);
        int white = Color.argb(250, 255, 255, 255);
        List<Integer> expected = Arrays.asList(darkerPink, darkerPink, Color.argb(245, 10, 10, 10), darkerPink,
                white, darkerPink, white, Color.argb(255, 210, 200, 255), Color.argb(250, 20, 50, 10));
        for (GameTheme theme : GameTheme.values()) {
            // getAndLoadTheme and loadSettings(null) rebuild the open page so the colours read are
            // the new theme's.
            GameTheme.setCurrentTheme(context, theme);
            main.getAndLoadTheme();
            main.loadSettings(null);
            int expectedColour = expected.get(theme.ordinal());
            for (String button : new String[]{"Choose Theme", "Remove Ads", "About"}) {
                assertEquals(theme + " " + button, expectedColour, color(page, button));
            }
        }
    }

    /** The labels of the dialog that the settings button opens; the dialog is closed again. */
    private static List<String> options(String button, View page) {
        // The dialog is dismissed before returning so the next call finds a fresh one; its first
        // text, the title, is dropped, leaving only the options.
        click(page, button);
        Dialog dialog = topDialog();
        List<String> labels = texts(content(dialog));
        dialog.dismiss();
        idle();
        return labels.subList(1, labels.size());
    }

    /** Holds a finger on the view until the long press counts, then lifts it. */
    private static void longPress(View view) {
        // DOWN and UP share one down time, making them one gesture; waiting the tap timeout plus
        // the long-press timeout lets the long press count even if the view first waits out the
        // tap timeout.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        advance(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout());
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background came from, so backgrounds
        // compare as R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int color(View page, String text) {
        return ((TextView) withText(page, text)).getCurrentTextColor();
    }

    private Intent member(Class<? extends Activity> screen) {
        // The member is given by name_extra as the enum's toString.
        return new Intent(context, screen).putExtra("name_extra", BtsName.JIMIN.toString());
    }
}
