/*
 * Plays a scripted voice call with one member. onCreate resolves the member from the name extra,
 * shows their name and photo, and picks that member's fixed list of audio clips paired with
 * caption strings. init then wires the hang-up button, shows the first clip and applies the theme.
 * The index field is the shared cursor: each nextMessage call plays and captions the clip at index
 * and then advances it, and once the list is used up it shows a prompt to hang up. Hanging up
 * stops playback, opens ChatActivity for the same member and then calls AdsUtil.playAdIfLoaded.
 */
package tom.ero.pickle.com.lovebts.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.listeners.AlphaOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

public class AnswerActivity extends AppCompatActivity {
    /**
     * Resolved from the name extra; its identity picks the clip list and is passed back to
     * ChatActivity on hang-up.
     */
    private Member member;

    /**
     * Position of the next clip to play. It starts at 0 and grows by one on every nextMessage
     * call, including calls made after the list is used up.
     */
    private int index;
    /**
     * Clip and caption pairs in playback order, set once by initSoundDialogs. Arrays.asList gives
     * a fixed-size list.
     */
    private List<SoundUtil.SoundDialog> soundDialogs;

    private TextView dialogText;
    private Button nextButton;
    /**
     * Hint that stays hidden while a clip is starting and fades in only when SoundUtil runs the
     * Runnable handed to playDialog.
     */
    private TextView clickAnywhereTextView;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        dialogText = findViewById(R.id.dialogText);
        name = getIntent().getStringExtra(ExtrasConstants.NAME_EXTRA);
        BtsName btsName = BtsName.getFromString(name);
        member = MembersUtil.getMember(btsName);

        // A missing extra ends creation with IllegalStateException; the message inserts the
        // literal text name_extra, not the key constant.
        if(name == null){
            throw new IllegalStateException(String.format("Cannot find name_extra %s", "name_extra"));
        }

        TextView btsTextView = findViewById(R.id.btsNameTextView);
        btsTextView.setText(member.getName(this));

        clickAnywhereTextView = findViewById(R.id.clickAnywhereText);
        // Alpha 0 keeps the hint hidden until the first clip's Runnable fades it in.
        clickAnywhereTextView.setAlpha(0);

        ImageView memberImage = findViewById(R.id.memberImageView);
        memberImage.setImageResource(member.getImageResource());

        // This must run before init, because init's first nextMessage call reads soundDialogs.
        initSoundDialogs(member.getIdentity());

        // Index is set to 0 right before init so that the first nextMessage call plays entry 0.
        index = 0;
        init();
    }

    /**
     * Maps each supported identity to its fixed clip list. List order, not the number in a raw
     * resource name, sets playback order: for JIN, the clip named jin_2 plays seventh. Any
     * identity without a case throws IllegalArgumentException.
     */
    private void initSoundDialogs(BtsName identity){
        switch (identity){
            case JIMIN:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.jimin_4, getResources().getString(R.string.audio_jimin_1)),
                        new SoundUtil.SoundDialog(R.raw.jimin_5, getResources().getString(R.string.audio_jimin_2)),
                        new SoundUtil.SoundDialog(R.raw.jimin_6, getResources().getString(R.string.audio_jimin_3)),
                        new SoundUtil.SoundDialog(R.raw.jimin_2, getResources().getString(R.string.audio_jimin_4)),
                        new SoundUtil.SoundDialog(R.raw.jimin_3, getResources().getString(R.string.audio_jimin_5)),
                        new SoundUtil.SoundDialog(R.raw.jimin_7, getResources().getString(R.string.audio_jimin_6)));
                break;
            case TAEHYUNG:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.taehyung_2, getResources().getString(R.string.audio_taehyung_1)),
                        new SoundUtil.SoundDialog(R.raw.taehyung_3, getResources().getString(R.string.audio_taehyung_2)),
                        new SoundUtil.SoundDialog(R.raw.taehyung_6, getResources().getString(R.string.audio_taehyung_3)),
                        new SoundUtil.SoundDialog(R.raw.taehyung_7, getResources().getString(R.string.audio_taehyung_4)),
                        new SoundUtil.SoundDialog(R.raw.taehyung_4, getResources().getString(R.string.audio_taehyung_5))
                );
                break;
            case HOBI:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.jhope_2, getResources().getString(R.string.audio_hobi_1)),
                        new SoundUtil.SoundDialog(R.raw.jhope_3, getResources().getString(R.string.audio_hobi_2)),
                        new SoundUtil.SoundDialog(R.raw.jhope_6, getResources().getString(R.string.audio_hobi_3)),
                        new SoundUtil.SoundDialog(R.raw.jhope_5, getResources().getString(R.string.audio_hobi_4)),
                        new SoundUtil.SoundDialog(R.raw.jhope_4, getResources().getString(R.string.audio_hobi_5)),
                        new SoundUtil.SoundDialog(R.raw.jhope_7, getResources().getString(R.string.audio_hobi_6))
                );
                break;
            case JIN:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.jin_1, getResources().getString(R.string.audio_jin_1)),
                        new SoundUtil.SoundDialog(R.raw.jin_3, getResources().getString(R.string.audio_jin_2)),
                        new SoundUtil.SoundDialog(R.raw.jin_4, getResources().getString(R.string.audio_jin_3)),
                        new SoundUtil.SoundDialog(R.raw.jin_5, getResources().getString(R.string.audio_jin_4)),
                        new SoundUtil.SoundDialog(R.raw.jin_7, getResources().getString(R.string.audio_jin_5)),
                        new SoundUtil.SoundDialog(R.raw.jin_6, getResources().getString(R.string.audio_jin_6)),
                        new SoundUtil.SoundDialog(R.raw.jin_2, getResources().getString(R.string.audio_jin_7))
                );
                break;
            case NAMJOON:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.namjoon_2, getResources().getString(R.string.audio_namjoon_1)),
                        new SoundUtil.SoundDialog(R.raw.namjoon_1, getResources().getString(R.string.audio_namjoon_2)),
                        new SoundUtil.SoundDialog(R.raw.namjoon_6, getResources().getString(R.string.audio_namjoon_3)),
                        new SoundUtil.SoundDialog(R.raw.namjoon_7, getResources().getString(R.string.audio_namjoon_4)),
                        new SoundUtil.SoundDialog(R.raw.namjoon_3, getResources().getString(R.string.audio_namjoon_5))
                );
                break;
            case YOONGI:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.yoongi_1, getResources().getString(R.string.audio_yoongi_1)),
                        new SoundUtil.SoundDialog(R.raw.yoongi_2, getResources().getString(R.string.audio_yoongi_2)),
                        new SoundUtil.SoundDialog(R.raw.yoongi_3, getResources().getString(R.string.audio_yoongi_3)),
                        new SoundUtil.SoundDialog(R.raw.yoongi_4, getResources().getString(R.string.audio_yoongi_4)),
                        new SoundUtil.SoundDialog(R.raw.yoongi_7, getResources().getString(R.string.audio_yoongi_5)),
                        new SoundUtil.SoundDialog(R.raw.yoongi_5, getResources().getString(R.string.audio_yoongi_6))
                );
                break;
            case JUNGKOOK:
                soundDialogs = Arrays.asList(
                        new SoundUtil.SoundDialog(R.raw.jungkook_5, getResources().getString(R.string.audio_jungkook_3)),
                        new SoundUtil.SoundDialog(R.raw.jungkook_4, getResources().getString(R.string.audio_jungkook_4)),
                        new SoundUtil.SoundDialog(R.raw.jungkook_7, getResources().getString(R.string.audio_jungkook_5)),
                        new SoundUtil.SoundDialog(R.raw.jungkook_1, getResources().getString(R.string.audio_jungkook_6))
                );
                break;
            default:
                throw new IllegalArgumentException(String.format("can't find btsName %s", identity));
        }
    }

    /**
     * Stops the current clip first so audio does not carry over into ChatActivity, which gets the
     * identity's toString() as its name extra. This activity is not finished here.
     */
    private void goBack(Context activity){
        SoundUtil.stopDialog();

        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
        activity.startActivity(intent);

        AdsUtil.playAdIfLoaded(this);
    }

    /**
     * The click listener captures this activity as a Context and hands it to goBack.
     */
    private void init(){
        final Context activity = this;
        ImageView hangupImageView = findViewById(R.id.hangupImageView);
        AlphaOnTouchListener.registerWithListener(hangupImageView);
        hangupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { goBack(activity); }
        });

        // Null is enough because nextMessage never reads its View argument. This call plays entry
        // 0 and moves index to 1.
        nextMessage(null);

        loadTheme();
    }

    /**
     * Worked example with JUNGKOOK's four clips: calls one to four play entries 0 to 3 and leave
     * index at 4. The fifth call and every later one take the first branch and show the hang-up
     * prompt, while index keeps rising. A null list takes the same branch.
     */
    public void nextMessage(View view) {
        if (soundDialogs == null || soundDialogs.size() <= index) {
            clickAnywhereTextView.setAlpha(0);
            dialogText.setText(R.string.press_hangup_end_call);
        } else {
            // The hint is hidden again on each advance, so it never shows while a new clip starts.
            clickAnywhereTextView.setAlpha(0);

            // The Runnable fades the hint from 0 to full opacity over 600 ms. setListener(null)
            // clears any listener left on the view's animator.
            SoundUtil.playDialog(this, soundDialogs.get(index).rawResourceId, new Runnable() {
                @Override
                public void run() {
                    clickAnywhereTextView.animate().alpha(1.0f)
                            .setDuration(600)
                            .setListener(null);
                }
            });

            // The caption is set right after playback starts, so text and audio change together.
            dialogText.setText(soundDialogs.get(index).dialog);
        }

        // The increment runs in both branches, so index can go past the list size.
        index++;
    }

    /**
     * Sets the theme's background, then dims it once the layout first completes.
     */
    private void loadTheme(){
        GameTheme gameTheme = GameTheme.getCurrentTheme(this);
        final ConstraintLayout constraintLayout = findViewById(R.id.constraintLayoutContainer);
        constraintLayout.setBackgroundResource(gameTheme.getResId());

        ViewTreeObserver vto = constraintLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so the alpha is set only once.
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions use
                // the older-named method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    constraintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    constraintLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // A theme that leaves no background drawable is skipped. 140 on the 0 to 255
                // drawable alpha scale is about 55% opacity.
                if(constraintLayout.getBackground() != null) {
                    constraintLayout.getBackground().setAlpha(140);
                }
            }
        });
    }
}
