/*
 * Lists the selectable ringtones, pairing each raw audio resource with its display name and a
 * purchasable flag. It also resolves a stored display name back to its constant.
 */
package tom.ero.pickle.com.lovebts.settings.definitions;

import tom.ero.pickle.com.lovebts.R;

public enum Ringtone {
    ON(R.raw.bts_on, "On", false),
    BLACK_SWAN(R.raw.bts_blackswan, "Black Swan", false),
    BOY_WITH_LUV(R.raw.bts_boywithluv, "Boy With Luv", false),
    WASTE_IT_ON_ME(R.raw.bts_wasteitonme, "Waste It On Me", false),
    SERENDIPITY(R.raw.bts_serendipity, "Serendipity", false),
    AIRPLANE(R.raw.bts_airplane, "Airplane", false),
    DNA(R.raw.bts_dna, "DNA", false),
    FIRE(R.raw.bts_fire, "Fire", false),
    MIC_DROP(R.raw.bts_micdrop, "Mic Drop", false),
    BOY_NOT_TODAY(R.raw.bts_nottoday, "Not Today", false),
    BOY_SPRING_DAY(R.raw.bts_springday, "Spring Day", false),
    DONT_LEAVE_ME(R.raw.bts_dont_leave_me, "Don't Leave Me", false),
    FAKE_LOVE(R.raw.bts_fake_love, "Fake Love", false),
    IDOL(R.raw.bts_idol, "Idol", false),

    /**
     * This constant and the five after it are the purchasable ones; the fourteen declared above
     * are not.
     */
    DAYDREAM(R.raw.bts_daydream, "Daydream", true),
    DOPE(R.raw.bts_dope, "Dope", true),
    BLOOD(R.raw.bts_blood, "Blood Sweat and Tears", true),
    COFFEE(R.raw.bts_coffee, "Coffee", true),
    BOY_IN_LUV(R.raw.bts_boyinluv, "Boy In Luv", true),
    BOY_I_NEED_YOU(R.raw.bts_ineedyou, "I Need You", true);

    private int resourceId;
    private String name;
    private boolean purchasable;

    Ringtone(int resourceId, String name, boolean purchasable){
        this.resourceId = resourceId;
        this.name = name;
        this.purchasable = purchasable;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public boolean isPurchasable(){
        return purchasable;
    }

    /**
     * Compares display names exactly, in declaration order, and returns the first match.
     */
    public static Ringtone getFromName(String name){
        for(Ringtone ringtone: Ringtone.values()){
            if(ringtone.getName().equals(name)){
                return ringtone;
            }
        }

        // Any unmatched name, including null or a name with different case, yields DNA rather than
        // the first constant, ON.
        return DNA;
    }
}
