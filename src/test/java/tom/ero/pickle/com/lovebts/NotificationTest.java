/*
 * Sends broadcasts to GenericNotificationReceiver through the application context and checks what
 * the shadow notification manager recorded. send delivers each broadcast and then runs idle, so
 * the receiver has finished before any assertion. The notification id, title and text come from
 * the intent's extras. When no extras are given, id 101 and an empty title and text are used.
 */
package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import tom.ero.pickle.com.lovebts.alarm.GenericNotificationReceiver;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

/**
 * Job 22 (generic notification): a broadcast to GenericNotificationReceiver posts its title and
 * content on the second channel while notifications are on; then the rule for missing extras.
 */
public class NotificationTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow comes from the same context that sends the broadcasts, so it sees every
     * notification those broadcasts post.
     */
    private final ShadowNotificationManager notifications =
            shadowOf(context.getSystemService(NotificationManager.class));

    @Test
    public void genericNotification() {
        send(new Intent(context, GenericNotificationReceiver.class)
                .putExtra(GenericNotificationReceiver.TITLE_EXTRA, "Sale!")
                .putExtra(GenericNotificationReceiver.CONTENT_EXTRA, "All themes half price today")
                .putExtra(GenericNotificationReceiver.ID_EXTRA, 7));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(7);
        // This is the second of the two channels that the first start creates (OnboardingTest
        // checks that both exist).
        assertEquals("tom.ero.pickle.com.lovebts.LoveBTSNotificationChannel", notification.getChannelId());
        assertEquals("Sale!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("All themes half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        SettingPreferences.saveUseNotifications(context, false);
        send(new Intent(context, GenericNotificationReceiver.class)
                .putExtra(GenericNotificationReceiver.TITLE_EXTRA, "Another sale")
                .putExtra(GenericNotificationReceiver.ID_EXTRA, 8));
        // The count is still 1 after notifications were turned off, so the broadcast with id 8
        // posted nothing.
        assertEquals(1, notifications.size());
    }

    @Test
    public void genericNotificationWithoutExtras() {
        send(new Intent(context, GenericNotificationReceiver.class));
        // With no ID_EXTRA the receiver posts under id 101.
        Notification notification = notifications.getNotification(101);
        assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        // sendBroadcast only queues the delivery, so idle must run before the shadow manager is
        // read.
        idle();
    }
}
