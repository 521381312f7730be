package tom.ero.pickle.com.lovebts.settings.definitions;

import android.content.Context;

import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

public enum Language {
    /**
     * The constant names are what the preferences store, so renaming one breaks the saved value.
     */
    ENGLISH("English"),
    // The e-circumflex is escaped so the text survives any source encoding.
    PORTUGUESE("Portugu\u00eas");

    /**
     * Null until the first getCurrentLanguage call loads it from preferences.
     */
    private static Language CURRENT_LANGUAGE = null;

    private final String name;

    Language(String name) {
        this.name = name;
    }

    /**
     * @return the text shown on the language's selection button
     */
    public String getName() {
        return name;
    }

    public static Language getCurrentLanguage(Context context) {
        if (CURRENT_LANGUAGE == null) {
            CURRENT_LANGUAGE = SettingPreferences.loadLanguagePreference(context);
        }

        return CURRENT_LANGUAGE;
    }

    /**
     * The cache is set before saving, so getCurrentLanguage returns the new language without
     * reloading.
     */
    public static void setCurrentLanguage(Context context, Language language) {
        CURRENT_LANGUAGE = language;
        SettingPreferences.saveLanguagePreference(context, language);
    }
}
