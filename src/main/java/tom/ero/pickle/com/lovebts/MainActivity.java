/*
 * Runs the game's main screen: one content list that loadMessages, populateContacts or
 * loadSettings empties and refills as the messages, contacts or settings tab, under a themed
 * background. onCreate loads the theme and each member's chat history, then, for intents with an
 * action, chains dialogs so that language, name and bias are asked one at a time before starting
 * conversations are seeded and messages drawn. The static member list and tab flag are shared by
 * every instance and by static helpers such as resetGame. A finished purchase sets a static flag
 * on IabBroadcastListenerImpl and rebuilds settings so the bought button drops out.
 */
package tom.ero.pickle.com.lovebts;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifTextView;

import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.billing.util.IabHelper;
import tom.ero.pickle.com.lovebts.billing.util.IabResult;
import tom.ero.pickle.com.lovebts.billing.util.Purchase;
import tom.ero.pickle.com.lovebts.chat.view.ChatMessageButton;
import tom.ero.pickle.com.lovebts.contacts.ContactButton;
import tom.ero.pickle.com.lovebts.contacts.DirectoryLetterTextView;
import tom.ero.pickle.com.lovebts.dialog.AskForNameDialog;
import tom.ero.pickle.com.lovebts.dialog.NewGameDialog;
import tom.ero.pickle.com.lovebts.dialog.bias.AskForBiasDialog;
import tom.ero.pickle.com.lovebts.inter.BillingActivityInterface;
import tom.ero.pickle.com.lovebts.listeners.RoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.settings.dialog.InstructionsDialog;
import tom.ero.pickle.com.lovebts.settings.dialog.SelectLanguageDialog;
import tom.ero.pickle.com.lovebts.settings.dialog.WhatsNewDialog;
import tom.ero.pickle.com.lovebts.settings.views.AboutButton;
import tom.ero.pickle.com.lovebts.settings.views.BackgroundMusicButton;
import tom.ero.pickle.com.lovebts.settings.views.BiasTextView;
import tom.ero.pickle.com.lovebts.settings.views.BuyAllThemesRingtonesButton;
import tom.ero.pickle.com.lovebts.settings.views.FastForwardMessagesButton;
import tom.ero.pickle.com.lovebts.settings.views.InstagramButton;
import tom.ero.pickle.com.lovebts.settings.views.InstructionsButton;
import tom.ero.pickle.com.lovebts.settings.views.LanguagePreferenceButton;
import tom.ero.pickle.com.lovebts.settings.views.NewGameButton;
import tom.ero.pickle.com.lovebts.settings.views.NotificationsButton;
import tom.ero.pickle.com.lovebts.settings.views.PrivacyPolicyButton;
import tom.ero.pickle.com.lovebts.settings.views.RemoveAdsButton;
import tom.ero.pickle.com.lovebts.settings.views.ResetButton;
import tom.ero.pickle.com.lovebts.settings.views.RingtoneButton;
import tom.ero.pickle.com.lovebts.settings.views.SpeedButton;
import tom.ero.pickle.com.lovebts.settings.views.ThemeButton;
import tom.ero.pickle.com.lovebts.settings.views.WhatsNewButton;
import tom.ero.pickle.com.lovebts.settings.views.name.NameLayout;
import tom.ero.pickle.com.lovebts.sharedpreferences.FirstStartupPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.dialog.AppRaterDialogLauncher;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.storyline.members.Hobi;
import tom.ero.pickle.com.lovebts.storyline.members.Jimin;
import tom.ero.pickle.com.lovebts.storyline.members.Jin;
import tom.ero.pickle.com.lovebts.storyline.members.Jungkook;
import tom.ero.pickle.com.lovebts.storyline.members.Namjoon;
import tom.ero.pickle.com.lovebts.storyline.members.Taehyung;
import tom.ero.pickle.com.lovebts.storyline.members.Yoongi;
import tom.ero.pickle.com.lovebts.util.BTSFileReader;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;
import tom.ero.pickle.com.lovebts.util.BTSStartingFile;
import tom.ero.pickle.com.lovebts.util.color.ThemeStrategy;
import tom.ero.pickle.com.lovebts.util.manipulation.IdUtil;
import tom.ero.pickle.com.lovebts.util.manipulation.ListUtil;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

/**
 * Activity that also serves as the billing target: launchGoogleBilling starts a purchase and
 * onActivityResult hands the result back to the billing helper.
 */
public class MainActivity extends AppCompatActivity implements BillingActivityInterface {

    /**
     * Shared, fixed-size list holding one instance of each of the seven members; every loop over
     * members here iterates it, and the member objects keep their chat history in memory between
     * calls.
     */
    public static final List<Member> BTS_MEMBERS = Arrays.asList(
            new Hobi(), new Jimin(), new Jin(), new Jungkook(), new Namjoon(), new Taehyung(), new Yoongi()
    );

    /**
     * Lets the anonymous listeners below pass the activity itself, since a bare this inside them
     * would mean the listener.
     */
    private final MainActivity thisActivity = this;
    /**
     * Built with this activity at construction time; setupBilling in onCreate must run before
     * launchGoogleBilling can use its helper.
     */
    private final IabBroadcastListenerImpl iabBroadcastListenerImpl = new IabBroadcastListenerImpl(this);

    private static final String LOG_TAG = "MainActivity";
    /**
     * Static, so it survives activity re-creation; onResume reloads the message list only while
     * this is true, so returning to the app from contacts or settings leaves that tab as it was.
     */
    private static boolean onMessagesTab = true;

    /**
     * The scrolling content area that each of the three tab methods empties with removeAllViews
     * before adding its own views.
     */
    private LinearLayout linearLayout;
    private ConstraintLayout messagesButton, contactsButton, settingsButton;

    /**
     * Set by getAndLoadTheme and read by loadMessages, populateContacts and loadSettings for text
     * colors, so it must be loaded before any of them runs.
     */
    private GameTheme gameTheme;
    /**
     * Floral animation overlay; null whenever it is not attached, which keeps loadThemes from
     * adding it twice.
     */
    private GifTextView gif;


    /**
     * Order matters here: views and theme must exist before loadMessages uses linearLayout and
     * gameTheme, and chat history must be loaded before it filters members by non-empty history.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Routes the hardware volume keys to the music stream, which the background music plays
        // on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setupViews();
        getAndLoadTheme();
        loadChatHistory(this);

        // An intent with no action skips the startup dialogs, ad loading, saved settings and app
        // rater, and only draws the message list.
        if (getIntent().getAction() != null) {

            // make sure this displays BEFORE asking for bias or name
            if (FirstStartupPreferences.isFirstTimeShowNewGame(this)) {
                new NewGameDialog(this).show();
            }

            // ADS
            AudienceNetworkAds.initialize(this);
            AdsUtil.loadAd(this);

            // username and speed
            SettingPreferences.loadUsername(this);
            SettingPreferences.loadDialogSpeed(this);

            // WhatsNewDialog is only constructed here, never shown by this code, so showing it
            // must happen in its constructor.
            if (FirstStartupPreferences.isFirstTimeShowWhatsNew(thisActivity)) {
                new WhatsNewDialog(thisActivity);
            }

            // check if first time running
            if (FirstStartupPreferences.isFirstStartup(this)) {

                // prepare notifications
                initNotificationChannel();

                // OPENING DIALOGS
                SelectLanguageDialog selectLanguageDialog = new SelectLanguageDialog(this);
                selectLanguageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // open ask for name dialog
                        AskForNameDialog askForNameDialog = new AskForNameDialog(thisActivity);
                        askForNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                // open ask for bias dialog
                                AskForBiasDialog askForBiasDialog = new AskForBiasDialog(thisActivity);
                                askForBiasDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Seeds the starting conversations before loadMessages,
                                        // since the message list shows only members with chat
                                        // history.
                                        setupBeginningConversations();
                                        loadMessages(null);
                                        new InstructionsDialog(thisActivity);
                                    }
                                });
                                askForBiasDialog.show();
                            }
                        });
                        askForNameDialog.show();
                    }
                });
                selectLanguageDialog.show();

            } else {
                // not first time running

                // no bias saved
                if (BiasPersistence.getBias(this) == null) {

                    // open ask for bias dialog
                    AskForBiasDialog askForBiasDialog = new AskForBiasDialog(this);
                    askForBiasDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setupBeginningConversations();
                            loadMessages(null);
                        }
                    });
                    askForBiasDialog.show();
                }

                // normal not first time running code
                else {
                    loadMessages(null);
                }
            }

            // app rater dialog
            AppRaterDialogLauncher.app_launched(this);
        }

        else {
            loadMessages(null);
        }

        // BILLING STUFF
        iabBroadcastListenerImpl.setupBilling(this);

        // ads init
        AdsUtil.conditionallyPlayAds(thisActivity);

        // load ads
        AdsUtil.loadRewardedAd(thisActivity);

        // start background music
        SoundUtil.startBackgroundMusic(this, R.raw.bm_lost);

    }

    /**
     * Fills each shared member's in-memory history from saved preferences, keyed by its identity;
     * static so other code can reload history without an activity instance.
     */
    public static void loadChatHistory(Context context) {
        // loads all data stored for all members
        for (Member member : BTS_MEMBERS) {
            member.setChatHistory(HistoryPreferences.loadBTSMemberChatHistory(context, member.getIdentity()));
        }
    }

    /**
     * Android calls this after onCreate too, so the first start redraws the message list a second
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // refresh the message list when you return to app
        if (onMessagesTab) {
            loadMessages(null);
        }

        // start background music
        SoundUtil.startBackgroundMusic(this, R.raw.bm_lost);
    }

    /**
     * Stops music whenever the activity leaves the foreground; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        SoundUtil.stopBackgroundMusic();
    }

    /**
     * Grabs the content list and the three tab buttons; the tab buttons only get the touch
     * feedback listener here, so their click handlers must be wired elsewhere, for example in the
     * layout.
     */
    private void setupViews() {
        linearLayout = findViewById(R.id.main_layout_1);
        messagesButton = findViewById(R.id.menu_1);
        contactsButton = findViewById(R.id.menu_2);
        settingsButton = findViewById(R.id.menu_3);

        // set on touch listeners
        RoundButtonOnTouchListener.registerWithListener(messagesButton);
        RoundButtonOnTouchListener.registerWithListener(contactsButton);
        RoundButtonOnTouchListener.registerWithListener(settingsButton);
    }

    /**
     * Retrieves theme and then allows background draw to happen before using
     * it to set the theme.
     */
    public void getAndLoadTheme() {
        // Stores the theme in the field as well, so later tab rebuilds use the same theme as the
        // background.
        gameTheme = GameTheme.getCurrentTheme(this);
        loadTheme(gameTheme);
    }

    /**
     * Updates theme of entire app
     */
    public void loadTheme(final GameTheme gameTheme) {
        // The background is set at once, but alpha and the floral overlay wait until the container
        // has been laid out.
        final ConstraintLayout constraintLayout = findViewById(R.id.constraintLayoutContainer);
        constraintLayout.setBackgroundResource(gameTheme .getResId());

        ViewTreeObserver observer = constraintLayout.getViewTreeObserver();
        // Each call adds a new listener, and loadThemes removes it on its first run, so the work
        // happens once per loadTheme call. Inside the listener this refers to the listener, which
        // is what loadThemes needs to remove it.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadThemes(constraintLayout, this, gameTheme);
            }
        });
    }

    /**
     * Simple modal message with a single OK button that only closes it; used for purchase
     * confirmations.
     */
    private void alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /**
     * only called once automatically so setup notifications here
     */
    private void initNotificationChannel() {

        // start notification service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = "Love BTS Message Notification";
            String description = "Notifies user when a BTS member messages them";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Notifications are routed to a channel by this ID string, so code posting message
            // notifications must use the same ID.
            NotificationChannel mChannel = new NotificationChannel(
                    "tom.ero.pickle.com.lovebts.LoveBTSChannel", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            mChannel.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());

            // For a vibration pattern the first value is the wait before vibrating and the second
            // the vibrate time, so this waits 1000 ms and then vibrates for 1000 ms.
            long[] vib = new long[]{1000, 1000};
            mChannel.setVibrationPattern(vib);

            // getSystemService may return null, so each channel is created only when a manager was
            // obtained.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

            CharSequence name2 = "Love BTS Generic Notification";
            String description2 = "Notifies user when a sale happens";
            int importance2 = NotificationManager.IMPORTANCE_HIGH;
            // Second channel, set up the same way as the first but with its own ID, for
            // notifications that are not member messages.
            NotificationChannel mChannel2 = new NotificationChannel(
                    "tom.ero.pickle.com.lovebts.LoveBTSNotificationChannel", name2, importance2);
            mChannel2.setDescription(description2);
            mChannel2.enableLights(true);
            mChannel2.setLightColor(Color.RED);
            mChannel2.enableVibration(true);
            mChannel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            mChannel2.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());

            long[] vib2 = new long[]{1000, 1000};
            mChannel2.setVibrationPattern(vib2);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel2);
            }

        }
    }

    /**
     * Builds the contacts tab: members sorted by their first letter, with one letter header before
     * each group.
     */
    public void populateContacts(View view) {
        List<View> views = new ArrayList<>();

        // sort members by beginning letter
        List<Member> members = new ArrayList<>();
        // Insertion sort by first letter. A member with a letter above the current last is
        // appended; otherwise it goes before the first member whose letter is equal or higher,
        // which always exists because the last letter is at least as high. For letters C, A, B
        // this gives [C], then A inserted at 0 for [A, C], then B inserted at 1 for [A, B, C].
        for (Member member : BTS_MEMBERS) {
            char beginning = member.getBeginningLetter(this);
            if (members.size() == 0) {
                members.add(member);
            }
            else if (beginning > members.get(members.size() - 1).getBeginningLetter(this)) {
                members.add(member);
            }
            else {
                for (int j = 0; j < members.size(); j++) {
                    if (beginning <= members.get(j).getBeginningLetter(this)) {
                        members.add(j, member);
                        break;
                    }
                }
            }
        }

        // now we have members in a sorted list
        char currentLetter = '-';
        for (Member member : members) {
            char beginning = member.getBeginningLetter(this);
            if (beginning != currentLetter) {
                currentLetter = beginning;
                views.add(new DirectoryLetterTextView(this, beginning));
            }
            views.add(new ContactButton(this, member));
        }

        // add views
        onMessagesTab = false;
        linearLayout.removeAllViews();
        int color = ThemeStrategy.getMessagesColor(gameTheme);
        // Contact buttons and letter headers share the theme's messages color.
        for (View v : views) {
            if (v instanceof ContactButton) {
                ((ContactButton) v).changeTextColor(color);
            }
            else if (v instanceof DirectoryLetterTextView) {
                ((DirectoryLetterTextView) v).changeTextColor(color);
            }

            linearLayout.addView(v);
        }
    }

    /**
     * Builds the messages tab: one chat button per member that has any chat history, so members
     * with empty history get no row.
     */
    public void loadMessages(View view) {
        onMessagesTab = true;

        linearLayout.removeAllViews();

        // Sorts a copy so the shared static list keeps its own order for every other loop over
        // members.
        List<Member> members = new ArrayList<>(BTS_MEMBERS);
        ListUtil.sort(members);

        int color = ThemeStrategy.getMessagesColor(gameTheme);
        for (Member member : members) {
            if (!member.getChatHistory().isEmpty()) {

                // build the view and events
                linearLayout.addView(new ChatMessageButton(this,
                        member, IdUtil.generateViewId(), IdUtil.generateViewId(),
                        IdUtil.generateViewId(),color
                ));
            }
        }
    }

    /**
     * Single-argument form for layout click handlers and purchase callbacks; it uses the theme
     * stored in the field.
     */
    public void loadSettings(View view) {
        loadSettings(view, gameTheme);
    }

    /**
     * Add name layout, bias text and the settings buttons.
     * @param v clicked view, unused
     * @param gameTheme theme for ThemeStrategy
     */
    public void loadSettings(View v, GameTheme gameTheme) {
        // Views are added in display order: name, bias, then buttons from instructions to about.
        onMessagesTab = false;

        linearLayout.removeAllViews();

        // name and bias views
        NameLayout nameLayout = new NameLayout(this, gameTheme);
        linearLayout.addView(nameLayout);
        BiasTextView bias = new BiasTextView(this);
        linearLayout.addView(bias);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Margins are in pixels: 40 left and right, 10 above and below each button.
        buttonParams.setMargins(40, 10, 40, 10);

        // language button is created but not added to the layout
        LanguagePreferenceButton languageButton = new LanguagePreferenceButton(this);
            languageButton.setTextSize(16);

        InstructionsButton instructionsButton = new InstructionsButton(this);
            instructionsButton.setTextSize(16);
        linearLayout.addView(instructionsButton, buttonParams);

        SpeedButton speedButton = new SpeedButton(this);
            speedButton.setTextSize(16);
        linearLayout.addView(speedButton, buttonParams);

        ThemeButton themeButton = new ThemeButton(this);
            themeButton.setTextSize(16);
        linearLayout.addView(themeButton, buttonParams);

        RingtoneButton ringtoneButton = new RingtoneButton(this);
        ringtoneButton.setTextSize(16);
        linearLayout.addView(ringtoneButton, buttonParams);

        // The theme and ringtone pack button is added only while that item is unpurchased; its
        // click passes the current static flag, so a purchase made meanwhile shows the
        // already-purchased toast.
        Button themesButton = new BuyAllThemesRingtonesButton(this);
        themesButton.setTextSize(16);
        if (!IabBroadcastListenerImpl.themes_ringtones_purchased) {
            themesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchGoogleBilling("themes_ringtones", IabBroadcastListenerImpl.themes_ringtones_purchased);
                }
            });
            linearLayout.addView(themesButton, buttonParams);
        }

        Button removeAdsButton = new RemoveAdsButton(this);
        removeAdsButton.setTextSize(16);
        if (!IabBroadcastListenerImpl.remove_ads) {
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchGoogleBilling("remove_ads", IabBroadcastListenerImpl.remove_ads);
                }
            });
            linearLayout.addView(removeAdsButton, buttonParams);
        }

        // Shown only while fast forward is unpurchased; no click handler is set here.
        Button fastForwardButton = new FastForwardMessagesButton(this);
        fastForwardButton.setTextSize(16);
        if (!IabBroadcastListenerImpl.fast_forward_messages_purchased) {
            linearLayout.addView(fastForwardButton, buttonParams);
        }

        Button backgroundMusicButton = new BackgroundMusicButton(this);
        backgroundMusicButton.setTextSize(16);
        linearLayout.addView(backgroundMusicButton, buttonParams);

        Button notificationButton = new NotificationsButton(this);
        notificationButton.setTextSize(16);
        linearLayout.addView(notificationButton, buttonParams);

        Button resetButton = new ResetButton(this);
        resetButton.setTextSize(16);
        linearLayout.addView(resetButton, buttonParams);

        Button whatsNewButton = new WhatsNewButton(this);
        whatsNewButton.setTextSize(16);
        linearLayout.addView(whatsNewButton, buttonParams);

        Button instagramButton = new InstagramButton(this);
        instagramButton.setTextSize(16);
        linearLayout.addView(instagramButton, buttonParams);

        Button newGameButton = new NewGameButton(this);
        newGameButton.setTextSize(16);
        linearLayout.addView(newGameButton, buttonParams);

        Button privacyPolicyButton = new PrivacyPolicyButton(this);
        privacyPolicyButton.setTextSize(16);
        linearLayout.addView(privacyPolicyButton, buttonParams);

        Button aboutButton = new AboutButton(this);
        aboutButton.setTextSize(16);
        linearLayout.addView(aboutButton, buttonParams);

        // Color depends on both theme and the bias view; it is applied to every button, including
        // ones that were not added to the layout.
        int color = ThemeStrategy.getSettingButtonsColor(gameTheme, bias);
        languageButton.setTextColor(color);
        instructionsButton.setTextColor(color);
        speedButton.setTextColor(color);
        themeButton.setTextColor(color);
        ringtoneButton.setTextColor(color);
        backgroundMusicButton.setTextColor(color);
        instagramButton.setTextColor(color);
        newGameButton.setTextColor(color);
        resetButton.setTextColor(color);
        notificationButton.setTextColor(color);
        removeAdsButton.setTextColor(color);
        fastForwardButton.setTextColor(color);
        themesButton.setTextColor(color);
        whatsNewButton.setTextColor(color);
        privacyPolicyButton.setTextColor(color);
        aboutButton.setTextColor(color);
    }

    /**
     * Static and takes the activity because it must call instance methods after the dialogs close.
     */
    public static void resetGame(final MainActivity context) {
        // reset user info
        for (Member member : BTS_MEMBERS) {
            // Clears each member's history, then the saved bias, then cancels scheduled
            // notifications, before the setup dialogs start again.
            member.clearChatHistory(context);
        }
        BiasPersistence.saveBias(context, null);

        // reset notifications
        resetAllNotifications(context);

        // OPENING DIALOG
        SelectLanguageDialog selectLanguageDialog = new SelectLanguageDialog(context);
        // Unlike first start, reset asks only language and bias, not name, then seeds
        // conversations and redraws messages.
        selectLanguageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // open ask for bias dialog
                AskForBiasDialog askForBiasDialog = new AskForBiasDialog(context);
                askForBiasDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        context.setupBeginningConversations();
                        context.loadMessages(null);
                    }
                });
                askForBiasDialog.show();
            }
        });
        selectLanguageDialog.show();
    }

    /**
     * Cancels each member's pending intents, which covers scheduled message notifications for
     * every member.
     */
    public static void resetAllNotifications(Context context) {
        for (Member member : BTS_MEMBERS) {
            member.cancelAllPendingIntents(context);
        }
    }

    /**
     * only called once automatically and after reset
     */
    private void setupBeginningConversations() {
        // load data from file
        BTSStartingFile file = BTSFileReader.getInstance().readFromStartingFile(this);

        // for each selection that you need to save
        for (Map.Entry<BtsName, List<BTSFileResponse.MySelection>> entry : file
                .getStartingSelections().entrySet()
                ){
            // save next selections
            HistoryPreferences.saveBTSMemberNextSelections(this, entry.getKey(),
                    entry.getValue());
        }

        // for each BTS message that you need to load
        for (Map.Entry<BtsName, BTSFileResponse.OverrideMemberDialogs> entry :
                file.getStartingAlerts().entrySet()) {
            Member member = MembersUtil.getMember(entry.getKey());
            // Each starting alert adds a message for its member from the named file after the
            // given delay, outside an open chat.
            member.addChatMessageOutsideChatFromMember(entry.getValue().filename,
                    entry.getValue().delay,
                    this, null);
        }
    }

    /**
     * Runs once after layout for a given loadTheme call: removes its own listener, sets background
     * alpha, then adds or removes the floral overlay.
     */
    private void loadThemes(ConstraintLayout constraintLayout, ViewTreeObserver.OnGlobalLayoutListener
            thisListener, GameTheme gameTheme) {
        // remove listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            constraintLayout.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(thisListener);
        } else {
            constraintLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(thisListener);
        }

        // apply alpha
        if (constraintLayout.getBackground() != null) {
            constraintLayout.getBackground().setAlpha(
                    ThemeStrategy.getAlphaFromBackground(gameTheme)
            );
        }

        // check if low on memory
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // gif
        if (gameTheme.hasFloralGif() && !memoryInfo.lowMemory) {
            // The null check keeps a second loadTheme call from stacking another overlay.
            if (gif == null) {
                gif = new GifTextView(this);
                gif.setBackgroundResource(R.drawable.b_floral_gif);
                constraintLayout.addView(gif, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                   )
                );
            }
        }
        else {
            if (gif != null) {
                constraintLayout.removeView(gif);
                gif = null;
            }
        }
    }

    /**
     * Gives the billing helper first chance at the result; super runs only when the helper does
     * not handle it, and nothing runs if the helper is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabBroadcastListenerImpl.mHelper == null) return;

        if (!iabBroadcastListenerImpl.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(LOG_TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iabBroadcastListenerImpl.destroy();
    }

    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // if we were disposed of in the meantime, quit.
            if (iabBroadcastListenerImpl.mHelper == null) return;

            if (result.isSuccess()) {
                alert("Thanks!");
            }
            else {
                Toast.makeText(MainActivity.this, "Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shortcut for launching Google billing for sku.
     * @param sku sku
     * @param skuPurchased whether it has been purchased
     */
    @Override
    public void launchGoogleBilling(String sku, boolean skuPurchased) {
        // An already purchased item only shows a toast and starts no purchase flow.
        if (skuPurchased) {
            Toast.makeText(this, "you already purchased this", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Uses request code 101 and an empty developer payload; the result comes back through
            // onActivityResult and then the purchase finished listener.
            iabBroadcastListenerImpl.mHelper.launchPurchaseFlow(this, sku, 101,
                    mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Toast.makeText(this, "Error launching purchase flow. Another async operation in progress.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(LOG_TAG, e.getMessage());
            }
            Toast.makeText(this, "Cannot purchase at this time sorry", Toast.LENGTH_SHORT).show();
        }
    }

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabBroadcastListenerImpl.mHelper == null) return;

            if (result.isFailure()) {
                Toast.makeText(MainActivity.this, "Purchase failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.d(LOG_TAG, "Purchase successful.");

            if (purchase.getSku().equals("remove_ads")) {
                alert("Ads removed! Congratulations!");
                IabBroadcastListenerImpl.remove_ads = true;
                // loadSettings shows the settings tab whatever tab was on screen, and clears the
                // messages-tab flag.
                loadSettings(null);
                // Sets up the banner again after the remove-ads flag is set.
                AdsUtil.setupBanner(thisActivity);
            }

            else if (purchase.getSku().equals("themes_ringtones")) {
                alert("All themes and ringtones now available! Congratulations!");
                IabBroadcastListenerImpl.themes_ringtones_purchased = true;
                loadSettings(null);
            }

            else if (purchase.getSku().equals("fast_forward")) {
                alert("All waiting times have been removed! Congratulations!");
                IabBroadcastListenerImpl.fast_forward_messages_purchased = true;
                // remove all waiting times so that messages change!
                for (Member member : BTS_MEMBERS) {
                    member.updateNextMessageTimeToNow(thisActivity);
                }
                loadSettings(null);
            }
        }
    };

}
