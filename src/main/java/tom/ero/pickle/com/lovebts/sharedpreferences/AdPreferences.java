/*
 * Counts calls in preferences and decides whether an ad should show this time; each call
 * increments and stores the counter before deciding.
 */
package tom.ero.pickle.com.lovebts.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    private static final String LAUNCH_COUNT = "ad_launch_count";

    private static final int LAUNCH_CHECKPOINT_1 = 60;
    private static final int LAUNCH_CHECKPOINT_2 = 200;

    public static boolean shouldLaunchAd(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // A missing counter starts at 1, so the first call stores 2 and returns false and the
        // fourth stores 5 and returns true. From 60 on, multiples of 4 return true, e.g. 60 and
        // 64.
        long value = sharedPreferences.getLong(LAUNCH_COUNT, 1);
        value++;
        if(value < LAUNCH_CHECKPOINT_1) {
            editor.putLong(LAUNCH_COUNT, value);
            editor.apply();
            return value % 5 == 0;
        } else if(value < LAUNCH_CHECKPOINT_2) {
            editor.putLong(LAUNCH_COUNT, value);
            editor.apply();
            return value % 4 == 0;
        } else {
            editor.putLong(LAUNCH_COUNT, value);
            editor.apply();
            return value % 4 == 0;
        }
    }
}
