/*
 * Lists the background themes, each with its drawable, display name and two flags, and caches the
 * selected theme in a static field. The getter loads the theme from setting preferences only on
 * first use in the process. The setter replaces the cache first and then calls the preference
 * save, which receives only the context.
 */
package tom.ero.pickle.com.lovebts.settings.definitions;

import android.content.Context;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;

public enum GameTheme {
    DEFAULT(R.drawable.b_floral3, false, "Default", false),
    PLAIN1(R.drawable.b_plain1, false, "Pastel", false),
    ORANGE_GLITTER(R.drawable.b_orangeglitter, false, "Shimmer", false),
    RJ(R.drawable.b_1, false, "RJ Loves You", false),
    TATA(R.drawable.b_2, false, "TATA Kisses", false),
    FLORAL(R.drawable.b_floral, true, "Romance", true),
    SPACE(R.drawable.b_space, false, "Cosmic", true),
    NEBULA(R.drawable.b_nebula, false, "Nebula", true),
    BTS_THEME(R.drawable.b_bts, false, "BTS", true);

    public static final GameTheme DEFAULT_THEME = GameTheme.DEFAULT;
    /**
     * Null until the first read or set. After that, every read returns this value without touching
     * preferences.
     */
    private static GameTheme CURRENT_THEME = null;

    private int resId;
    /**
     * Only FLORAL sets this to true.
     */
    private boolean hasFloralGif;
    private String name;
    private boolean purchasable;

    GameTheme(int resId, boolean hasFloralGif, String name, boolean purchasable){
        this.resId = resId;
        this.hasFloralGif = hasFloralGif;
        this.name = name;
        this.purchasable = purchasable;
    }

    public int getResId(){
        return resId;
    }

    public boolean hasFloralGif() {
        return hasFloralGif;
    }

    public String getName(){
        return name;
    }

    public boolean isPurchasable(){
        return purchasable;
    }

    public static GameTheme getCurrentTheme(Context context){
        if(CURRENT_THEME == null){
            CURRENT_THEME = SettingPreferences.loadTheme(context);
        }

        return CURRENT_THEME;
    }

    public static void setCurrentTheme(Context context, GameTheme theme){
        CURRENT_THEME = theme;
        SettingPreferences.saveTheme(context);
    }

    /**
     * Matching uses the exact, case-sensitive display name, so "default" or null both yield
     * DEFAULT_THEME.
     */
    public static GameTheme getThemeFromName(String name){
        for(GameTheme theme : GameTheme.values()){
            if(theme.getName().equals(name)){
                return theme;
            }
        }

        return DEFAULT_THEME;
    }
}
