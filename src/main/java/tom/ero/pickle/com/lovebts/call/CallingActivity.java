/*
 * Shows an outgoing call to one member. onCreate resolves the member from the name extra, shows
 * the name and photo, swaps background music for the ringtone and posts a 9-second delay that
 * stops the ringtone and opens AnswerActivity with the same name. Back, or goBack, cancels that
 * pending step, stops the ringtone and returns to ChatActivity. onDestroy also clears the handler.
 */
package tom.ero.pickle.com.lovebts.call;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.constants.ExtrasConstants;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.sound.SoundUtil;

public class CallingActivity extends AppCompatActivity {
    private Member member;
    /**
     * Holds the single delayed connect step; back and onDestroy clear it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        // Final so that the delayed Runnable can pass the same string on to AnswerActivity.
        final String name = intent.getStringExtra(ExtrasConstants.NAME_EXTRA);
        BtsName btsName = BtsName.getFromString(name);
        member = MembersUtil.getMember(btsName);

        TextView nameTextView = findViewById(R.id.btsNameTextView);
        nameTextView.setText(member.getName(this));

        TextView phoneNumberTextView = findViewById(R.id.mobileNumber);
        phoneNumberTextView.setText("Mobile +1 202-555-0174");

        ImageView imageView = findViewById(R.id.memberImageView);
        imageView.setImageResource(member.getImageResource());

        SoundUtil.stopBackgroundMusic();
        SoundUtil.playRingtone(this);

        final Context activity = this;
        handler = new Handler();
        // After 9000 ms (9 s) the call connects on its own; this screen is not finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundUtil.stopRingtone();

                Intent intent = new Intent(activity, AnswerActivity.class);
                intent.putExtra(ExtrasConstants.NAME_EXTRA, name);
                startActivity(intent);
            }
        }, 9000);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        SoundUtil.stopRingtone();

        Intent intent = new Intent(this, ChatActivity.class);
        // The chat gets the identity's toString(), not the raw extra.
        intent.putExtra(ExtrasConstants.NAME_EXTRA, member.getIdentity().toString());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rebuilt or closed screen must not connect the call a second time or from a dead screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Takes a View so that it has a click-handler signature; it reuses the back path so that
     * cancelling works the same way from both.
     */
    public void goBack(View view) {
        onBackPressed();
    }
}
