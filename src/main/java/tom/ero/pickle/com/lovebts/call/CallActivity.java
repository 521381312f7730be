/*
 * Shows an incoming call from one member. onCreate checks and resolves the name extra, shows the
 * name and photo, swaps background music for the ringtone and posts a 15-second timeout that stops
 * the ringtone and opens MainActivity. Declining or pressing back goes to ChatActivity, and
 * accepting goes to AnswerActivity. Every one of these paths first clears the shared handler and
 * stops the ringtone, so the timeout cannot fire after the user has chosen.
 */
package tom.ero.pickle.com.lovebts.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.listeners.AlphaOnTouchListener;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

public class CallActivity extends AppCompatActivity {
    private Member member;
    /**
     * Holds the single pending timeout. Each exit path and onDestroy clears all of its callbacks.
     */
    private Handler handler;
    /**
     * Raw name extra, passed on unchanged when the call is accepted.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        name = getIntent().getStringExtra(ExtrasConstants.NAME_EXTRA);

        if(name == null){
            throw new IllegalStateException(String.format("Cannot find name_extra %s", "name_extra"));
        }

        BtsName btsName = BtsName.getFromString(name);

        member = MembersUtil.getMember(btsName);

        TextView nameTextView = findViewById(R.id.btsNameTextView);
        nameTextView.setText(member.getName(this));

        ImageView imageView = findViewById(R.id.memberImageView);
        imageView.setImageResource(member.getImageResource());

        // Background music is stopped before the ringtone starts so that the two do not overlap.
        SoundUtil.stopBackgroundMusic();
        SoundUtil.playRingtone(this);

        final Context activity = this;
        handler = new Handler();
        // After 15000 ms (15 s) with no choice made, the ringtone stops and MainActivity opens;
        // this screen is not finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundUtil.stopRingtone();

                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
            }
        }, 15000);

        init();
    }

    /**
     * Cancels the timeout and the ringtone, returns to the chat for this member and finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        SoundUtil.stopRingtone();

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rebuilt or closed screen must not time out a second time or from a dead screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void init(){
        final Context activity = this;
        ImageView declineImageView = findViewById(R.id.declineImageView);
        AlphaOnTouchListener.registerWithListener(declineImageView);

        // Does the same as back, but does not finish this activity.
        declineImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                SoundUtil.stopRingtone();

                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
                activity.startActivity(intent);
            }
        });

        ImageView acceptImageView = findViewById(R.id.acceptImageView);
        AlphaOnTouchListener.registerWithListener(acceptImageView);
        acceptImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeout is cleared first so that it cannot also open MainActivity over the
                // answered call.
                handler.removeCallbacksAndMessages(null);
                SoundUtil.stopRingtone();

                Intent intent = new Intent(activity, AnswerActivity.class);
                // Passes the original extra string, while decline and back pass the identity's
                // toString().
                intent.putExtra(ExtrasConstants.NAME_EXTRA, name);
                startActivity(intent);
            }
        });

        loadTheme();
    }

    private void loadTheme(){
        GameTheme gameTheme = GameTheme.getCurrentTheme(this);
        final ConstraintLayout constraintLayout = findViewById(R.id.constraintLayoutContainer);
        constraintLayout.setBackgroundResource(gameTheme.getResId());

        ViewTreeObserver vto = constraintLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after its first call; the API 16 check picks the
                // method name that exists on the running version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    constraintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    constraintLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if(constraintLayout.getBackground() != null) {
                    // 180 of 255 is about 71% opacity, so this screen is less dimmed than
                    // AnswerActivity's 140.
                    constraintLayout.getBackground().setAlpha(180);
                }
            }
        });
    }
}
