/*
 * Runs the chat screen for one member, named by an intent extra, and shows that member's stored
 * history in a ListView through a ChatAdapter. The user's replies are picked in a
 * DialogueSelectionView. The member's answers are then played back one at a time through a single
 * Handler, with a dots bubble before each line. While an answer is playing, temporaryChatMessages
 * holds the full expected history. Pause, stop, destroy and back each write it to the member once
 * and then null it. The send button's label and click action come from the member's next options
 * and next alert time, and purchases made here set static flags on IabBroadcastListenerImpl.
 */
package tom.ero.pickle.com.lovebts.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import pl.droidsonroids.gif.GifTextView;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.alarm.NewMessageReceiver;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.billing.util.IabHelper;
import tom.ero.pickle.com.lovebts.billing.util.IabResult;
import tom.ero.pickle.com.lovebts.billing.util.Purchase;
import tom.ero.pickle.com.lovebts.call.CallActivity;
import tom.ero.pickle.com.lovebts.call.CallingActivity;
import tom.ero.pickle.com.lovebts.chat.view.dialog.DialogueSelectionView;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.dialog.MemberResetDialog;
import tom.ero.pickle.com.lovebts.inter.BillingActivityInterface;
import tom.ero.pickle.com.lovebts.listeners.AlphaOnTouchListener;
import tom.ero.pickle.com.lovebts.listeners.ButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.listeners.PinkRoundButtonOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.settings.dialog.ChangeNameDialog;
import tom.ero.pickle.com.lovebts.settings.dialog.SkipWaitMessageDialog;
import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileReader;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

/**
 * Implements BillingActivityInterface through launchGoogleBilling, which starts a purchase with
 * the helper held by iabBroadcastListenerImpl; the result comes back through onActivityResult and
 * mPurchaseFinishedListener.
 */
public class ChatActivity extends Activity implements BillingActivityInterface {

    private static final String LOG_TAG = "ChatActivity";
    /**
     * Compared with equals against whole messages, so only a message that is exactly this text
     * starts a CallActivity. Such a message is never stored as chat text or shown as a bubble.
     */
    private static final String CALL_REGEX_WITHOUT_QUOTES = ":call:";
    /**
     * Checked against nextTime minus now. If the alert was 10 s ago, -10000 < -7000 and the missed
     * messages are delivered at once. If it was 5 s ago, -5000 is not below the threshold, so the
     * wait branch shows "Wait 1 minute".
     */
    public static final long TIME_THRESHOLD = -7000;    // If it's past 7 seconds (or anything), we fake notifications
    private Member member;
    private TextView nameText;
    private ImageView memberImage;
    private ListView messagesContainer;
    private Button sendBtn;
    private Button callBtn;
    private ChatAdapter adapter;
    private GifTextView gif;
    private ImageView backButton;
    /**
     * Same object as this; inner Runnable and listener classes use it because this inside them
     * refers to the inner instance.
     */
    private final ChatActivity thisActivity = this;

    /**
     * Built with this activity; its mHelper is null-checked before onActivityResult or the
     * purchase callback touch it.
     */
    private final IabBroadcastListenerImpl iabBroadcastListenerImpl = new IabBroadcastListenerImpl(this);

    // Holds the chat history including the member's pending answers while they are still being displayed.
    // If the activity is left before the answer is complete, these are saved to the Member.
    private List<ChatMessage> temporaryChatMessages = null;

    /**
     * ENABLED opens the reply options, WAITING blocks input while the member answers, and DISABLED
     * shows either a countdown to the next alert or the reset prompt.
     */
    public enum MSG_BUTTON_STATUS {
        ENABLED,
        DISABLED,
        WAITING,
    }

    /**
     * Every delayed step goes through this one handler: option display, each reply step and the
     * auto reset dialog. Because of that, removeCallbacks cancels all of them together.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so onCreate can post the same instance with a delay that depends on the
     * speed setting.
     */
    private Runnable displayChatOptionsRunnable = new Runnable() {
        @Override
        public void run() {
            displayChatOptions(thisActivity);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The views and adapter must exist before initializeMember and initControls, which fill
        // the adapter and set up these buttons.
        messagesContainer = findViewById(R.id.messagesContainer);
        sendBtn = findViewById(R.id.chatSendButton);
        backButton = findViewById(R.id.back_button);
        callBtn = findViewById(R.id.callButton);
        adapter = new ChatAdapter(this, new ArrayList<>());
        messagesContainer.setAdapter(adapter);

        // Throws IllegalStateException if the intent has no name extra, so nothing below runs
        // without a member.
        initializeMember();
        initControls();
        // Clears the static flag so that a value left over from an earlier screen does not make
        // displayChatOptions return without showing anything.
        DialogueSelectionView.anAlertIsBeingShown = false;
        // The user is now looking at this member, so the unread flag is turned off.
        member.setHasNewMessage(false, this);
        loadTheme();

        // If there are message options, they are shown after a delay.
        // Otherwise, the send button shows a wait or reset state.

        if (!member.getNextMessageOptions(this).isEmpty()) {
            // Options are waiting: the button is enabled and the options pop up by themselves
            // after 1500 ms on FAST, 500 ms on INSTANT, or 4000 ms for any other speed.
            toggleSendBtn(MSG_BUTTON_STATUS.ENABLED);
            switch (SettingPreferences.SPEED) {
                case FAST:
                    handler.postDelayed(displayChatOptionsRunnable, 1500);
                    break;
                case INSTANT:
                    handler.postDelayed(displayChatOptionsRunnable, 500);
                    break;
                default:
                    handler.postDelayed(displayChatOptionsRunnable, 4000);
                    break;
            }
        } else {
            // No options: DISABLED either shows the wait countdown or schedules the reset dialog.
            toggleSendBtn(MSG_BUTTON_STATUS.DISABLED);
        }

        iabBroadcastListenerImpl.setupBilling(this);

        AdsUtil.conditionallyPlayAds(thisActivity);

        SoundUtil.startBackgroundMusic(this, R.raw.bm_lost);
    }

    /**
     * downloadImage saves this bitmap only when it is non-null; while it is null, a download
     * request does nothing.
     */
    public Bitmap bitmap = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadImage();

                }
                break;
        }
    }

    public void downloadImage(){
        if (bitmap != null) {
            try {
                // A random UUID gives each saved picture its own title.
                String uuid = "BTS" + UUID.randomUUID().toString();
                // Any exception from the media store insert ends up in the catch below, so the
                // success dialog shows only after a save that did not throw.
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, uuid, "Image of BTS Member");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Downloaded image!");
                builder.setNeutralButton("OK", null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } catch (Exception e){
                Toast.makeText(this, "Could not download image", Toast.LENGTH_SHORT).show();
            }
        }
    }



    // If an activity pauses or stops, it must save any temporaryChatMessages to the member
    // If there's a new message we must also setHasNewMessage(true)
    @Override
    protected void onPause() {
        // removeCallbacks runs first, so that no scheduled reply step can add messages after the
        // pending list has been written. Nulling the list makes the later onStop, onDestroy or
        // onBackPressed skip a second write.
        super.onPause();
        removeCallbacks();
        if (temporaryChatMessages != null) {
            member.setChatHistory(temporaryChatMessages);
            member.saveChatHistory(this);
            member.setHasNewMessage(true, this);
            temporaryChatMessages = null;
        }

        // Music is paused with the screen; onResume starts it again.
        SoundUtil.stopBackgroundMusic();
    }


    // Removes any pending callbacks
    public void removeCallbacks() {
        // A null token removes every pending Runnable and message on this handler, not only one
        // kind.
        handler.removeCallbacksAndMessages(null);
    }


    // If the user just comes back from another activity, we don't want to transfer our temporary chat messages
    public void nullOutTemporaryChatMessages() {
        // Once this is null, none of the lifecycle methods writes pending answers to the member.
        temporaryChatMessages = null;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause flush. It does something only if temporaryChatMessages was set again
        // after the last pause.
        removeCallbacks();
        if (temporaryChatMessages != null) {
            member.setChatHistory(temporaryChatMessages);
            member.saveChatHistory(this);
            member.setHasNewMessage(true, this);
            temporaryChatMessages = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
        if (temporaryChatMessages != null) {
            member.setChatHistory(temporaryChatMessages);
            member.saveChatHistory(this);
            member.setHasNewMessage(true, this);
            temporaryChatMessages = null;
        }
        // Billing is torn down after the history flush, so the flush runs even if destroy throws.
        iabBroadcastListenerImpl.destroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: it flushes pending answers and opens MainActivity, and
        // this activity is not finished here.
        removeCallbacks();
        if (temporaryChatMessages != null) {
            member.setChatHistory(temporaryChatMessages);
            member.saveChatHistory(this);
            member.setHasNewMessage(true, this);
            temporaryChatMessages = null;
        }
        this.startActivity(new Intent(this, MainActivity.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt below from member.getChatHistory() as it stands after this call.
        MainActivity.loadChatHistory(this);
        // Clearing first stops duplicates: on a fresh start onCreate already added the history
        // through initializeMember, and onResume would add it a second time. This also drops a
        // dots bubble left over from an interrupted reply.
        adapter.clearChatHistory();
        adapter.addAll(member.getChatHistory());
        adapter.notifyDataSetChanged();

        scroll();
        // The label may have changed while the screen was hidden, for example because the alert
        // time passed.
        refreshSendBtn();

        SoundUtil.startBackgroundMusic(this, R.raw.bm_lost);
    }

    /**
     * The View parameter allows use as a layout onClick handler. Pending answers are not flushed
     * here; onPause does that when MainActivity comes to the front.
     */
    public void goBack(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    public void call(View view) {
        Intent intent = new Intent(this, CallingActivity.class);
        // Sends the identity as the same extra that initializeMember reads, for the calling
        // screen.
        intent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
        startActivity(intent);
    }


    // Asks if you want to reset
    public void resetDialog(View view) {
        // Passes the adapter so the dialog can work on the shown messages. resetDialog(null) is
        // used from the handler because the view is not read here.
        new MemberResetDialog(this, member, adapter);
    }


    private void initializeMember() {
        // A missing extra throws with the message "Unable to find member null".
        String memberName = this.getIntent().getStringExtra(ExtrasConstants.NAME_EXTRA);
        if (memberName == null) {
            throw new IllegalStateException(
                    String.format("Unable to find member %s", memberName));
        }
        // The extra is mapped through BtsName.getFromString before the member is looked up.
        member = MembersUtil.getMember(BtsName.getFromString(memberName));

        // Fills the adapter before onResume clears and refills it; onResume expects this order.
        adapter.addAll(member.getChatHistory());
        adapter.notifyDataSetChanged();
        scroll();
    }

    // Used when you change names
    public void refreshName() {
        // Looks up the view again so it also works when called from the name-change dialog.
        nameText = findViewById(R.id.name);
        nameText.setText(member.getName(this));
    }


    /**
     * Depends on member being set and on sendBtn, callBtn and backButton having been found in
     * onCreate.
     */
    public void initControls() {
        nameText = findViewById(R.id.name);
        nameText.setText(member.getName(this));
        final ChatActivity context = this;
        // Creates a pop-up to change the name
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the name opens ChangeNameDialog for this member; refreshName updates the
                // label.
                new ChangeNameDialog(context, member);
            }
        });
        AlphaOnTouchListener.registerWithListener(nameText);

        // The header picture is the member's own image resource.
        memberImage = findViewById(R.id.memberImage);
        memberImage.setImageResource(member.getImageResource());
        PinkRoundButtonOnTouchListener.registerWithListener(callBtn);
        ButtonOnTouchListener.registerWithListener(backButton, R.drawable.back_button_pink, R.drawable.back_button_pink_pressed);

        // If there are no message options, we display Wait.
        refreshSendBtn();

        // Sets the button's press feedback only; what a click does is set by toggleSendBtn, which
        // refreshSendBtn above has just called.
        PinkRoundButtonOnTouchListener.registerWithListener(sendBtn);
    }


    // Displays the dialogue responses to choose from
    public void displayChatOptions(ChatActivity context) {
        // Cancels any pending option display or auto reset dialog so that opening options by hand
        // does not also fire them.
        removeCallbacks();

        // First, check if there's something to show at all.
        if (!member.getNextMessageOptions(context).isEmpty()) {
            // Only one selection dialog may be open at a time; the static flag is shared with
            // DialogueSelectionView.
            if (DialogueSelectionView.anAlertIsBeingShown) {
                return;
            }
            new DialogueSelectionView(context, member);
        } else {
            // Options may have run out since the Runnable was posted, so the button falls back to
            // the wait or reset state.
            toggleSendBtn(MSG_BUTTON_STATUS.DISABLED);
        }
    }


    // Submits a list, such as list of Messages from user
    public void submitMessagesFromUser(List<String> messages) {
        // Each non-empty text is stored and shown in order as a user message; empty texts are
        // skipped inside submitMessage.
        if (messages.isEmpty()) {
            return;
        }
        for (String message : messages) {
            submitMessage(message, true);
        }
    }


    // Can be submitted from the user or the bts member.
    public void submitMessage(String message, boolean fromUser) {
        ChatMessage chatMessage = getChatMessage(message, fromUser);
        // Null means the text was empty, so nothing is stored or shown.
        if(chatMessage == null) return;


        // The message is stored on the member before it is displayed, so leaving the screen right
        // after does not lose it.
        member.addChatMessage(chatMessage, this);
        displayMessage(chatMessage);
    }


    // If the user monkeys with hex/textfiles the message being displayed could be empty...
    private ChatMessage getChatMessage(String message, boolean fromUser) {
        // Covers both null and "".
        if(TextUtils.isEmpty(message)){
            return null;
        }
        // A non-zero id means the text names a resource. The message then carries that id and null
        // text; otherwise Integer.MIN_VALUE is passed as the id, as displayDotDotDot also does for
        // plain text.
        int resId = BTSFileReader.getInstance().getResourceIdFromMessage(message, this);
        if(resId != 0){
            // The message refers to a resource, so it is shown instead of text
            return new ChatMessage(fromUser, null, new Date(), false, resId);
        } else {
            return new ChatMessage(fromUser, message, new Date(), false, Integer.MIN_VALUE);
        }

    }

    // Waits 500ms, then displays the member's messages one after another, each preceded by dots.
    public void memberAnswerMessage(final List<String> messages) {
        // An empty list changes nothing, not even the button state.
        if (messages.isEmpty()) {
            return;
        }

        // Disable the send button while we're responding
        toggleSendBtn(MSG_BUTTON_STATUS.WAITING);

        // if the member is responding, we should remove other callbacks
        removeCallbacks();

        // We need the temporaryChatMessages history to include the user's responses!
        // Otherwise, we'll kill the history if we fragment
        temporaryChatMessages = new ArrayList<>(member.getChatHistory());
        for (String message : messages) {
            if(!CALL_REGEX_WITHOUT_QUOTES.equals(message)) {
                temporaryChatMessages.add(getChatMessage(message, false));
            }
        }

        // Playback starts 500 ms later at index 0; each step then schedules the next one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                memberAnswerMessage(messages, 0);
            }
        }, 500);
    }


    // If the member has no more messages to send, the reset button is shown
    // If the member has messages to send, then it's waiting
    public void refreshSendBtn() {
        // Used on resume and during setup; WAITING is never chosen here, only by
        // memberAnswerMessage.
        if (!member.getNextMessageOptions(this).isEmpty()) {
            toggleSendBtn(MSG_BUTTON_STATUS.ENABLED);
        } else {
            toggleSendBtn(MSG_BUTTON_STATUS.DISABLED);
        }
    }

    // Toggles the status of send button
    public void toggleSendBtn(MSG_BUTTON_STATUS status) {
        // Every branch except WAITING sets the label and the click listener together. WAITING only
        // disables the button and changes its label.
        switch (status) {
            case ENABLED: {
                sendBtn.setEnabled(true);
                sendBtn.setText(R.string.send_msg_button);
                sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        displayChatOptions(thisActivity);
                    }
                });
                break;
            }
            case WAITING:
                sendBtn.setEnabled(false);
                sendBtn.setText(R.string.waiting_msg_button);
                break;
            case DISABLED:
                // A stored time of 1 or less counts as no scheduled message, which leads to the
                // reset branch below.
                long nextTime = member.loadNextAlertTime(this);
                long timeUntilNextEvent = nextTime - System.currentTimeMillis();
                if (nextTime > 1) {
                    sendBtn.setEnabled(true);

                    // If the alert time passed more than a few seconds ago, the notification was missed
                    if(timeUntilNextEvent < TIME_THRESHOLD){
                        // The alert time passed long ago, so the missed messages are added right
                        // away and the button then opens the new options.
                        fakeNotification();
                        sendBtn.setText(R.string.send_msg_button);
                        sendBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                displayChatOptions(thisActivity);
                            }
                        });
                    } else {
                        // With the fast-forward purchase the wait is cut short through
                        // updateNextMessageTimeToSoon and no countdown is shown.
                        if(IabBroadcastListenerImpl.fast_forward_messages_purchased){
                            member.updateNextMessageTimeToSoon(this);
                            sendBtn.setText("Continue conversation");
                            return;
                        }

                        int minutesUntilNextMsg;
                        int hoursUntilNextMsg;
                        // Minutes are the whole minutes left plus one. For example, 45 min 0 s
                        // gives 45 + 1 = 46 minutes, and 90 min 30 s gives 91, which is over 60,
                        // so 91 / 60 = 1 hour is shown. Anything under 60000 ms reads as 1 minute.
                        if (timeUntilNextEvent < (1000 * 60)) {
                            sendBtn.setText("Wait 1 minute, click to skip");
                        } else if ((minutesUntilNextMsg = (int) ((timeUntilNextEvent / 1000) / 60) + 1) > 60) {
                            // If it's more than 1 hour, calculate the hours.
                            hoursUntilNextMsg = (minutesUntilNextMsg / 60);
                            sendBtn.setText(String.format("Wait %d hours, click to skip", hoursUntilNextMsg));
                        } else {
                            sendBtn.setText(String.format("Wait %d minutes, click to skip", minutesUntilNextMsg));
                        }

                        sendBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicking during the countdown offers SkipWaitMessageDialog
                                // instead of options.
                                new SkipWaitMessageDialog<>(thisActivity, member);
                            }
                        });
                    }
                } else {
                    // There is no scheduled message and no options, so the button becomes a reset
                    // control.
                    sendBtn.setEnabled(true);
                    sendBtn.setText(R.string.disable_msg_button);
                    sendBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetDialog(v);
                        }
                    });

                    // Show the reset dialog after a delay
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetDialog(null);
                        }
                    }, getSpeedForReplay());
                }
                break;
            default:
                throw new IllegalArgumentException(String.format("Cannot find enum %s", status));
        }
    }


    // Realizes that it's failed and sends out the next message without the ...
    private void fakeNotification() {
        // The filename is read before the saved alert is cleared below, because the messages are
        // loaded from it.
        List<ChatMessage> answers = NewMessageReceiver.getChatMessages(HistoryPreferences.loadNextAlertFilename(this, member), member, this);
        // The missed answers are stored all at once, with no dots or delays, unlike
        // memberAnswerMessage.
        member.addChatMessages(answers, this);
        // Resets the stored alert to DEFAULT_TIME with no filename, so the next DISABLED refresh
        // takes the reset branch unless a new time is saved.
        member.saveNextMessageAlertAndTime(this, HistoryPreferences.DEFAULT_TIME, null);
        member.cancelAllPendingIntents(this);
        displayMessages(answers);
    }


    /**
     * Unlike fakeNotification, this plays the next messages with dots and timing through
     * memberAnswerMessage.
     */
    private void fakeNotificationRealtime() {
        String nextAlert = HistoryPreferences.loadNextAlertFilename(this, member);
        memberAnswerMessage(member.getNextMessages(nextAlert, this, false));
    }


    /* Called by memberAnswerMessage(...)
     * Shows dots, waits depending on the length of the message, then displays it
     * and continues with the next index until the last message is shown.
     */
    private void memberAnswerMessage(final List<String> messages, final int index) {


        // Times scale with the length of the current line. "Hello there" has 11 characters, so at
        // default speed the dots last 11 * 180 + 1300 = 3280 ms and the options wait 11 * 180 +
        // 1700 = 3680 ms. On INSTANT they are always 1300 and 1700 ms.
        final long TIME_TO_DOT_DOT = (messages.get(index).length() * getSpeedMultiplier()) + 1300;                    // dots display
        final long TIME_TO_DISPLAY_NEW_MSG = (messages.get(index).length() * getDisplayOptionsMultiplier()) + 1700;            // dots end, new msg display, new dots display
        // The index must be valid; the public overload returns early on an empty list, so index 0
        // exists.
        displayDotDotDot();

        final ChatActivity context = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // deleteLast removes the last item in the adapter, which is the dots bubble added
                // above, since nothing else is added before this runs.
                eraseDotDotDot();

                // If it's a call then a call will happen
                if (CALL_REGEX_WITHOUT_QUOTES.equals(messages.get(index))) {
                    Intent intent = new Intent(context, CallActivity.class);
                    intent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
                    context.startActivity(intent);
                } else {
                    submitMessage(messages.get(index), false);
                }
                // Recursive case
                if (messages.size() > index + 1) {
                    memberAnswerMessage(messages, index + 1);
                } else {
                    // After the last line the options, if any, appear once the last line's
                    // TIME_TO_DISPLAY_NEW_MSG has passed. Otherwise the button moves to the wait
                    // or reset state.
                    if (!member.getNextMessageOptions(context).isEmpty()) {
                        toggleSendBtn(MSG_BUTTON_STATUS.ENABLED);
                        AdsUtil.conditionallyPlayAds(thisActivity);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                displayChatOptions(context);
                            }
                        }, TIME_TO_DISPLAY_NEW_MSG);
                    } else {
                        toggleSendBtn(MSG_BUTTON_STATUS.DISABLED);
                        // With no options left, ads are skipped when the fast-forward purchase
                        // flag is set.
                        if(!IabBroadcastListenerImpl.fast_forward_messages_purchased) AdsUtil.conditionallyPlayAds(thisActivity);
                    }
                    // Each line has already been stored through submitMessage, so nothing remains
                    // to flush when leaving.
                    temporaryChatMessages = null;
                }
            }
        }, TIME_TO_DOT_DOT);
    }


    // The higher the number, the longer the response takes
    private int getSpeedMultiplier() {
        // Milliseconds added per character of the member's line before it replaces the dots.
        switch (SettingPreferences.SPEED) {
            case FAST:
                return 30;
            case INSTANT:
                return 0;
            default:
                return 180;
        }
    }

    /**
     * Delay in milliseconds before the reset dialog opens by itself in the DISABLED branch.
     */
    private int getSpeedForReplay() {
        switch (SettingPreferences.SPEED) {
            case FAST:
                return 2000;
            case INSTANT:
                return 600;
            default:
                return 5000;
        }
    }


    /**
     * Per-character delay added before the options appear after the last reply line; it has the
     * same values as getSpeedMultiplier.
     */
    private int getDisplayOptionsMultiplier() {
        switch (SettingPreferences.SPEED) {
            case FAST:
                return 30;
            case INSTANT:
                return 0;
            default:
                return 180;
        }
    }


    // The user sees three dots when the member texts it
    public void displayDotDotDot() {
        // The true flag marks this bubble as the typing indicator; it is shown only and never
        // stored on the member.
        ChatMessage chatMessage = new ChatMessage(false, "...", new Date(), true, Integer.MIN_VALUE);
        displayMessage(chatMessage);
    }


    public void eraseDotDotDot() {
        // Removes whatever item is last, so callers must make sure the dots bubble is last.
        adapter.deleteLast();
        adapter.notifyDataSetChanged();
        scroll();
    }


    // Displays a single message
    public void displayMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
        scroll();
    }


    public void displayMessages(List<ChatMessage> messages) {
        adapter.addAll(messages);
        adapter.notifyDataSetChanged();
        scroll();
    }


    // Scrolls the ListView down to the last message
    private void scroll() {
        // Selects the last row so the newest message is in view.
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

    private void loadTheme() {
        // The background is set at once; the listener waits for the first layout and then removes
        // itself, so the alpha and the GIF step run once.
        final GameTheme gameTheme = GameTheme.getCurrentTheme(this);
        final RelativeLayout relativeLayout = findViewById(R.id.relativeLayoutContainer);
        relativeLayout.setBackgroundResource(gameTheme.getResId());
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (relativeLayout.getBackground() != null)
                    relativeLayout.getBackground().setAlpha(180);

                ActivityManager activityManager = (ActivityManager) thisActivity.getSystemService(ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);

                // The floral GIF is added only when the theme has one and the system is not low on
                // memory. Otherwise any GIF already added is removed, and the null check stops a
                // second one from being added.
                if (gameTheme.hasFloralGif() && !memoryInfo.lowMemory) {
                    if (gif == null) {
                        gif = new GifTextView(thisActivity);
                        gif.setBackgroundResource(R.drawable.b_floral_gif);
                        gif.setAlpha(0.4f);
                        relativeLayout.addView(gif, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    if (gif != null) {
                        relativeLayout.removeView(gif);
                        gif = null;
                    }
                }
            }
        });
    }


    /**
     * Modal OK dialog used by the purchase callback to confirm what was bought.
     */
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Without a helper the method returns and the result is not passed to super either.
        if (iabBroadcastListenerImpl.mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!iabBroadcastListenerImpl.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(LOG_TAG, "onActivityResult handled by IABUtil.");
        }
    }



    @Override
    public void launchGoogleBilling(String sku, boolean purchased) {
        if (purchased) {
            Toast.makeText(this, "you already purchased this", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 101 is the request code that comes back through onActivityResult to mHelper; the
                // developer payload is empty.
                iabBroadcastListenerImpl.mHelper.launchPurchaseFlow(this, sku, 101, mPurchaseFinishedListener, "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                // The helper runs one async operation at a time, so a purchase started during
                // another one is refused with a toast.
                Toast.makeText(this, "Error launching purchase flow. Another async operation in progress.", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                if (ex.getMessage() != null) {
                    Log.e(LOG_TAG, ex.getMessage());
                }
                Toast.makeText(this, "Cannot purchase at this time sorry", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(LOG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (iabBroadcastListenerImpl.mHelper == null) return;

            // A failed result stops here, before purchase is read.
            if (result.isFailure()) {
                Toast.makeText(ChatActivity.this, "Purchase failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(LOG_TAG, "Purchase successful.");

            if (purchase.getSku().equals("remove_ads")) {
                alert("Ads removed! Congratulations!");
                IabBroadcastListenerImpl.remove_ads = true;

            } else if (purchase.getSku().equals("themes_ringtones")) {
                alert("All themes and ringtones now available! Congratulations!");
                IabBroadcastListenerImpl.themes_ringtones_purchased = true;

            } else if (purchase.getSku().equals("fast_forward")) {
                alert("All waiting times have been removed! Congratulations!");
                IabBroadcastListenerImpl.fast_forward_messages_purchased = true;
                // Moves every member's next message time to now, not only this member's.
                for(Member m : MainActivity.BTS_MEMBERS){
                    m.updateNextMessageTimeToNow(thisActivity);
                }
                // This member's next messages start playing with dots; the member's pending
                // intents are cancelled after the playback is scheduled.
                fakeNotificationRealtime();
                member.cancelAllPendingIntents(thisActivity);
            }
        }
    };


}
