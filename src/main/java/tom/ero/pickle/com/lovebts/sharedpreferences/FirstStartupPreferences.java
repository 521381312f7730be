/*
 * One-shot flags kept in the app's preferences file: each check returns true the first time it
 * runs for its key and stores false, so every later call returns false. A changed key string makes
 * its flag true once more, because the new key is absent.
 */
package tom.ero.pickle.com.lovebts.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstStartupPreferences {

    private static final String FIRST_TIME_STARTUP = "first_time_startup_1";
    private static final String FIRST_TIME_SHOW_NEW_GAME = "first_time_game_1";

    public static boolean isFirstStartup(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A missing key defaults to true, which is what makes the very first call return true.
        boolean firstTimeStartup = sharedPreferences.getBoolean(FIRST_TIME_STARTUP, true);
        if(firstTimeStartup) {
            editor.putBoolean(FIRST_TIME_STARTUP, false);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a second call in the same process already reads false.
            editor.apply();
        }
        return firstTimeStartup;
    }

    public static boolean isFirstTimeShowNewGame(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean firstTimeShowNewGame = sharedPreferences.getBoolean(FIRST_TIME_SHOW_NEW_GAME, true);
        if(firstTimeShowNewGame) {
            editor.putBoolean(FIRST_TIME_SHOW_NEW_GAME, false);
            editor.apply();
        }
        return firstTimeShowNewGame;
    }

    /**
     * Key for the what's new flag, checked the same one-shot way.
     */
    private static final String WHATS_NEW = "whats_new_id_020";

    /**
     * Returns true only the first time it is called; the flag is then cleared.
     * @param context
     * @return
     */
    public static boolean isFirstTimeShowWhatsNew(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean whatsNew = sharedPreferences.getBoolean(WHATS_NEW, true);
        if(whatsNew) {
            editor.putBoolean(WHATS_NEW, false);
            editor.apply();
        }
        return whatsNew;
    }
}
