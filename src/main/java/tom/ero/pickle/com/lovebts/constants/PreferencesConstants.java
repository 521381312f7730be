package tom.ero.pickle.com.lovebts.constants;

/**
 * Class containing constants to be used with <code>SharedPreferences</code>.
 */
public class PreferencesConstants {
    /**
     * Constant shared preference name constant.
     */
    public static final String SHARED_PREF_NAME = "tom.ero.pickle.com.lovebts.prefs";
}
