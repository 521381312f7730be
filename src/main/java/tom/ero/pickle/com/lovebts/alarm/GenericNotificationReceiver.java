/*
 * Posts a notification from a broadcast, taking its title, text and id from intent extras; tapping
 * it opens MainActivity. A missing title or text becomes an empty string, and a missing id falls
 * back to 101. Broadcasts without an id therefore replace each other's notification. Nothing is
 * posted when the user has turned notifications off in SettingPreferences.
 */
package tom.ero.pickle.com.lovebts.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

public class GenericNotificationReceiver extends BroadcastReceiver {

    /**
     * Extra key holding the id of the notification
     */
    public static final String ID_EXTRA = "notification_id_extra";

    public static final String CONTENT_EXTRA = "content_extra";

    /**
     * Extra key for the notification title. Senders should use this constant, not the literal
     * string.
     */
    public static final String TITLE_EXTRA = "message_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Opens the main screen when the notification is tapped
        Intent contentIntent = new Intent(context, MainActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
        // PendingIntent, which is updated in place.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification title and content from the intent
        String title = intent.getStringExtra(TITLE_EXTRA);

        if (title == null) {
            title = "";
        }

        String content = intent.getStringExtra(CONTENT_EXTRA);

        if (content == null) {
            content = "";
        }

        // Posting with an id already on screen replaces that notification instead of adding
        // another.
        int id = intent.getIntExtra(ID_EXTRA, 101);

        // On Android 8 and later, a notification is only shown if a channel with this id exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "tom.ero.pickle.com.lovebts.LoveBTSNotificationChannel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentPendingIntent)
                .setVibrate(new long[]{1000, 1000});

        // The notification is always built; this setting only decides whether it is posted.
        if (SettingPreferences.loadUseNotifications(context)) {
            notificationManager.notify(id, notificationBuilder.build());
        }
    }
}
