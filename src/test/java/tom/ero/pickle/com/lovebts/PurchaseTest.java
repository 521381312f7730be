/*
 * Opens the settings page and presses its purchase buttons, then reads the resulting toasts and
 * dialogs. Purchase state lives in static flags on IabBroadcastListenerImpl, so each test sets the
 * flags it needs. A launch, or a PURCHASES_UPDATED broadcast, runs the inventory query, which sets
 * those flags back to false here. ShadowToast counts the toasts shown so far in the test.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

/**
 * Job 19 (purchases): the settings page's purchase buttons through the billing stand-in, which
 * answers unpaid, and the inventory query at start that clears the purchase flags; then the rules
 * it rests on: an item already bought is not bought again.
 */
public class PurchaseTest extends AppTestCase {

    @Test
    public void purchases() {
        pastFirstStart(BtsName.JIMIN);
        // The flags are set to true before launch, so finding them false afterwards shows that the
        // start-up query cleared them.
        IabBroadcastListenerImpl.themes_ringtones_purchased = true;
        IabBroadcastListenerImpl.fast_forward_messages_purchased = true;
        MainActivity main = launch();
        assertFalse(IabBroadcastListenerImpl.remove_ads);
        assertFalse(IabBroadcastListenerImpl.themes_ringtones_purchased);
        assertFalse(IabBroadcastListenerImpl.fast_forward_messages_purchased);
        // The ad view stays visible because remove_ads is false.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        View page = openSettings(main);

        click(page, "Unlock All Themes and Ringtones");
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        click(page, "Remove Ads");
        // A count of 2 after two buttons means each failed purchase shows exactly one toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        click(page, "Remove Waiting Times");
        // This button first asks for confirmation; "Yes" closes the dialog and only then tries the
        // purchase.
        Dialog fastForward = topDialog();
        assertEquals(Arrays.asList("Remove all waiting times so every message arrives right away?", "Yes", "No"),
                texts(content(fastForward)));
        click(content(fastForward), "Yes");
        assertFalse(fastForward.isShowing());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());

        assertTrue(texts(page).containsAll(Arrays.asList("Unlock All Themes and Ringtones", "Remove Ads", "Remove Waiting Times")));
        click(page, "Choose Theme");
        // With the themes flag false, the theme list marks Romance as locked.
        assertTrue(texts(content(topDialog())).contains("Romance (Locked)"));

        IabBroadcastListenerImpl.themes_ringtones_purchased = true;
        // The broadcast runs the inventory query again, and after idle the flag is false again.
        main.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertFalse(IabBroadcastListenerImpl.themes_ringtones_purchased);
    }

    @Test
    public void itemAlreadyBoughtIsNotBoughtAgain() {
        pastFirstStart(BtsName.JIMIN);
        View page = openSettings(launch());
        // bought while the page was open
        IabBroadcastListenerImpl.themes_ringtones_purchased = true;
        // The flags are set after the page opened, so the start-up query has already run and does
        // not reset them.
        IabBroadcastListenerImpl.remove_ads = true;
        IabBroadcastListenerImpl.fast_forward_messages_purchased = true;

        click(page, "Unlock All Themes and Ringtones");
        assertEquals("you already purchased this", ShadowToast.getTextOfLatestToast());
        click(page, "Remove Ads");
        assertEquals("you already purchased this", ShadowToast.getTextOfLatestToast());
        click(page, "Remove Waiting Times");
        click(content(topDialog()), "Yes");
        assertEquals("you already purchased this", ShadowToast.getTextOfLatestToast());
        // Three toasts for three buttons: each shows only the already-purchased message, and no
        // purchase is attempted.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
