/*
 * Keeps the chosen bias in a static field, so it is loaded from history preferences only while the
 * field is null. Saving updates the field and the preferences together.
 */
package tom.ero.pickle.com.lovebts.settings.definitions;

import android.content.Context;

import tom.ero.pickle.com.lovebts.sharedpreferences.HistoryPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class BiasPersistence {
    private static BtsName BIAS;

    public static BtsName getBias(Context context){
        if(BIAS != null){
            return BIAS;
        }

        BIAS = HistoryPreferences.loadBias(context);
        return BIAS;
    }

    public static void saveBias(Context context, BtsName bias){
        BIAS = bias;
        HistoryPreferences.saveBias(context, bias);
    }

}
