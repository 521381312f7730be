package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.MembersUtil;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 20 (ads): the banner of the main screen and an interstitial on every 5th, later every 4th,
 * counted event, through the ad stand-ins; then the rules it rests on: no ads once they are
 * removed, and the skip dialog's rewarded ad when none has loaded yet.
 */
public class AdsTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ads() {
        pastFirstStart(BtsName.JIMIN);
        // The start is the first counted event; the stored count starts at 1, so the 4th event is the 5th count.
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        List<Integer> shown = new ArrayList<>();
        for (int event = 2; event <= 9; event++) {
            if (AdsUtil.conditionallyPlayAds(main)) {
                shown.add(event);
            }
            idle(); // the ad closes and the next one loads
        }
        // every 5th counted event, each time with a newly loaded ad (RulesTest has the checkpoints)
        assertEquals(Arrays.asList(4, 9), shown);
    }

    @Test
    public void noAdsOnceRemoved() {
        pastFirstStart(BtsName.JIMIN);
        MainActivity main = launch();
        IabBroadcastListenerImpl.remove_ads = true;
        for (int event = 2; event <= 10; event++) {
            assertFalse(AdsUtil.conditionallyPlayAds(main));
            idle();
        }
        assertFalse(AdsUtil.playAdIfLoaded(main));
        assertFalse(AdsUtil.setupBanner(main));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void skipWithNoRewardedAdLoadedAsksToTryAgain() {
        Member jimin = MembersUtil.getMember(BtsName.JIMIN);
        jimin.addChatMessageOutsideChatFromMember("jimin/later.txt", 7200, context, null);
        long scheduled = jimin.loadNextAlertTime(context);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class)
                .putExtra("name_extra", BtsName.JIMIN.toString())).setup().get();
        Button send = chat.findViewById(R.id.chatSendButton);
        assertEquals("Wait 2 hours, click to skip", send.getText().toString());

        send.performClick();
        click(content(topDialog()), "Yes");
        assertEquals("Problem loading ad, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(scheduled, jimin.loadNextAlertTime(context));

        send.performClick();
        click(content(topDialog()), "Yes");
        assertTrue(jimin.loadNextAlertTime(context) < System.currentTimeMillis() - 7_000);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
