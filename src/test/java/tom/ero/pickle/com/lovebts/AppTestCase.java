package tom.ero.pickle.com.lovebts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.sharedpreferences.FirstStartupPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.settings.definitions.GameSpeed;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Base of the tests: Robolectric gives each test fresh preferences, but the static caches that
 * the app keeps live as long as the class loader, so they are set back here before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void resetStaticState() throws Exception {
        setStatic("tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence", "BIAS", null);
        setStatic("tom.ero.pickle.com.lovebts.settings.definitions.GameTheme", "CURRENT_THEME", null);
        setStatic("tom.ero.pickle.com.lovebts.settings.definitions.Language", "CURRENT_LANGUAGE", null);
        setStatic("tom.ero.pickle.com.lovebts.MainActivity", "onMessagesTab", true);
        setStatic("tom.ero.pickle.com.lovebts.dialog.MemberResetDialog", "anAlertIsBeingShown", false);
        setStatic("tom.ero.pickle.com.lovebts.chat.view.dialog.DialogueSelectionView", "anAlertIsBeingShown", false);
        setStatic("tom.ero.pickle.com.lovebts.settings.dialog.theme.AThemeSelection", "isPreviewing", false);
        setStatic("tom.ero.pickle.com.lovebts.ads.AdsUtil", "interstitialAd", null);
        setStatic("tom.ero.pickle.com.lovebts.ads.AdsUtil", "rewardedAd", null);
        for (String player : new String[]{"backgroundSoundPlayer", "ringtonePlayer", "dialogPlayer"}) {
            setStatic("tom.ero.pickle.com.lovebts.util.sound.SoundUtil", player, null);
        }
        SettingPreferences.SPEED = GameSpeed.NORMAL;
        SettingPreferences.NAME = "";
        IabBroadcastListenerImpl.remove_ads = true;
        IabBroadcastListenerImpl.themes_ringtones_purchased = false;
        IabBroadcastListenerImpl.fast_forward_messages_purchased = false;
        for (Member member : MainActivity.BTS_MEMBERS) {
            member.setChatHistory(new ArrayList<>());
            Field selections = Member.class.getDeclaredField("mySelections");
            selections.setAccessible(true);
            selections.set(member, null);
        }
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts MainActivity as the launcher does and lets the main looper run. */
    protected static MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Marks the one-shot first-start dialogs as done, as after an earlier start, and saves the
     * bias (none if null), so that launch() shows a later start.
     */
    protected static void pastFirstStart(BtsName bias) {
        Context context = RuntimeEnvironment.getApplication();
        FirstStartupPreferences.isFirstStartup(context);
        FirstStartupPreferences.isFirstTimeShowNewGame(context);
        FirstStartupPreferences.isFirstTimeShowWhatsNew(context);
        BiasPersistence.saveBias(context, bias);
    }

    /** Opens the settings tab of the main screen and returns its page. */
    protected static View openSettings(MainActivity main) {
        main.findViewById(R.id.menu_3).performClick();
        idle();
        return main.findViewById(R.id.main_layout_1);
    }

    /** Taps the tile of the member with the given (nick)name in the bias dialog on top. */
    protected static void pickBias(String name) {
        ((View) withText(content(topDialog()), name).getParent()).performClick();
        idle();
    }

    /**
     * With the player named "Ana", starts the app with no bias saved, picks the bias in its dialog
     * (which seeds the starting conversations), then opens the member's chat as its row does.
     */
    protected static ActivityController<ChatActivity> openChat(BtsName bias, BtsName member) {
        Context context = RuntimeEnvironment.getApplication();
        SettingPreferences.saveUsername(context, "Ana");
        pastFirstStart(null);
        launch();
        pickBias(BtsName.replaceIfNameExists(bias.toString()));
        Intent intent = new Intent(context, ChatActivity.class).putExtra("name_extra", member.toString());
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return chat;
    }

    /** In an open chat: waits for the reply options, picks the given one, lets the member answer. */
    protected static void reply(String option) {
        advance(60_000);
        click(content(topDialog()), option);
        advance(60_000);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The dialog opened last, or null. */
    protected static Dialog topDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View content(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Every shown, non-empty text below the view, in tree order, trimmed. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found, null);
        return found;
    }

    /** The first shown view below root whose text is the given one; fails if there is none. */
    protected static View withText(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, new ArrayList<>(), views);
        for (View view : views) {
            if (((TextView) view).getText().toString().trim().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("No view with text '" + text + "' in " + texts(root));
    }

    /** Clicks the view with the given text below root, then lets the main looper run. */
    protected static void click(View root, String text) {
        withText(root, text).performClick();
        idle();
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
