/*
 * Reads and writes user settings in the app's preferences file. Username and dialog speed also
 * live in the public static fields NAME and SPEED, which hold the current values for the whole
 * process: loadUsername and loadDialogSpeed overwrite them from storage, and saveDialogSpeed
 * writes whatever SPEED holds, so callers must set SPEED before saving. Other settings are
 * returned or written directly, and each loader supplies a default when its key is absent.
 */
package tom.ero.pickle.com.lovebts.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import tom.ero.pickle.com.lovebts.settings.definitions.GameSpeed;
import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;
import tom.ero.pickle.com.lovebts.settings.definitions.Language;
import tom.ero.pickle.com.lovebts.settings.definitions.Ringtone;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class SettingPreferences {

    private static final String RINGTONE_PREF = "ringtone_pref";
    private static final String THEME_PREF = "theme_pref";

    private static final String SPEED_PREF = "dialog_speed2_pref";
    /**
     * NORMAL until loadDialogSpeed replaces it from storage.
     */
    public static GameSpeed SPEED = GameSpeed.NORMAL;
    private static final String USER_NAME_PREF = "user_name";
    /**
     * Fallback used when no username or an empty one is stored.
     */
    private static final String DEFAULT_NAME = "y/n";
    /**
     * Empty until loadUsername fills it; the name field's focus listener also writes it directly.
     */
    public static String NAME = "";

    /**
     * Stores the name as given, even an empty string; loadUsername later turns empty into "y/n".
     */
    public static void saveUsername(final Context context, final String name) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
            .edit();
        editor.putString(USER_NAME_PREF, name);
        editor.apply();
    }

    public static void loadUsername(final Context context) {
        NAME = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getString(USER_NAME_PREF, DEFAULT_NAME);
        // An empty stored name, e.g. after the user clears the field, becomes "y/n" in memory
        // only; storage keeps the empty string.
        if(NAME.isEmpty()) {
            NAME = DEFAULT_NAME;
        }
    }

    public static void saveDialogSpeed(final Context context) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
                .edit();
        // Saves the speed's integer identifier, so identifiers must stay unchanged for saved
        // values to map back.
        editor.putInt(SPEED_PREF, SPEED.getIdentifier());
        editor.apply();
    }

    public static void loadDialogSpeed(final Context context) {
        // With nothing stored, NORMAL's identifier is looked up, giving NORMAL.
        SPEED = GameSpeed.getFromIdentifier(context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getInt(SPEED_PREF, GameSpeed.NORMAL.getIdentifier()));
    }

    public static void saveRingtone(final Context context, final Ringtone ringtone) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
            .edit();
        // Stored by name; loadRingtone maps it back and falls back to DNA.
        editor.putString(RINGTONE_PREF, ringtone.getName());
        editor.apply();
    }

    public static Ringtone loadRingtone(final Context context) {
        return Ringtone.getFromName(context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getString(RINGTONE_PREF, Ringtone.DNA.getName()));
    }

    public static void saveTheme(final Context context) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
            .edit();
        // Saves the theme reported by GameTheme.getCurrentTheme, not a passed value, so that must
        // already reflect the user's choice.
        editor.putString(THEME_PREF, GameTheme.getCurrentTheme(context).getName());
        editor.apply();
    }

    public static GameTheme loadTheme(final Context context) {
        String name = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getString(THEME_PREF, GameTheme.DEFAULT_THEME.getName());
        return GameTheme.getThemeFromName(name);
    }

    private static final String MUSIC_PREF = "music_pref";

    public static void toggleMusicPref(final Context context) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
            .edit();
        // Reads the current value (true if absent) and stores its opposite, so the first toggle
        // turns music off.
        editor.putBoolean(MUSIC_PREF, !loadMusicPref(context));
        editor.apply();
    }

    public static boolean loadMusicPref(final Context context) {
        return context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getBoolean(MUSIC_PREF, true);
    }

    public static void saveBTSName(final Context context, final Member member, final String name) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
                .edit();
        String savedName = name;
        // A null or empty name resets the member to BtsName.replaceIfNameExists of its identity,
        // the same value loadBTSName returns when nothing is stored.
        if(name == null || name.isEmpty()) {
            savedName = BtsName.replaceIfNameExists(member.getIdentity().toString());
        }
        editor.putString(getBTSNameKey(member), savedName);
        editor.apply();
    }

    public static String loadBTSName(final Context context, final Member member) {
        SharedPreferences sharedPreferences =  context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        return sharedPreferences.getString(getBTSNameKey(member), BtsName.replaceIfNameExists(member.getIdentity().toString()));
    }

    private static String getBTSNameKey(final Member member) {
        // %s uses the identity's toString, giving keys like "<identity>_name".
        return String.format("%s_name", member.getIdentity());
    }

    private static final String NOTIFICATIONS_PREF = "notifications_pref";

    public static void saveUseNotifications(final Context context, final boolean useNotifications) {
        final SharedPreferences.Editor editor = context
                .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(NOTIFICATIONS_PREF, useNotifications);
        editor.apply();
    }

    public static boolean loadUseNotifications(final Context context) {
        // Notifications count as on until a value is saved.
        return context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getBoolean(NOTIFICATIONS_PREF, true);
    }

    private static final String LANGUAGE_PREF = "language_pref";

    public static void saveLanguagePreference(final Context context, final Language language) {
        final SharedPreferences.Editor editor = context
                .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
                .edit();
        // Stored as the enum constant name, which valueOf in the loader needs.
        editor.putString(LANGUAGE_PREF, language.name());
        editor.apply();
    }

    public static Language loadLanguagePreference(final Context context) {
        // valueOf throws IllegalArgumentException if the stored text matches no Language constant;
        // with nothing stored, ENGLISH is used.
        return Language.valueOf(context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE).getString(LANGUAGE_PREF, Language.ENGLISH.name()));
    }
}
