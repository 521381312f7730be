/*
 * Defines seven characters, each pairing a display name (what toString returns) with a numeric id.
 * Two static lookups work from that display name: one swaps it for an alternate name from a fixed
 * table, and the other resolves it back to a constant.
 */
package tom.ero.pickle.com.lovebts.storyline.enums;

import java.util.HashMap;
import java.util.Map;

public enum BtsName {
    HOBI("Hobi", 1),
    JIMIN("Jimin", 2),
    JIN("Jin", 3),
    JUNGKOOK("Jungkook", 4),
    NAMJOON("Namjoon", 5),
    TAEHYUNG("Taehyung", 6),
    YOONGI("Yoongi", 7);

    private String name;
    private int id;

    /**
     * Keys are the exact toString values, so lookups are case-sensitive.
     */
    private static final Map<String, String> NAME_TO_BT1_NAMES = new HashMap<String, String>() {{
        put("Hobi", "Mang");
        put("Jimin", "Chimmy");
        put("Jin", "RJ");
        put("Jungkook", "Cooky");
        put("Namjoon", "Koya");
        put("Taehyung", "Tata");
        put("Yoongi", "Shooky");
    }};

    BtsName(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns the table entry for a known display name, e.g. "Hobi" gives "Mang". Any other
     * string, including an alternate name, is returned unchanged.
     */
    public static String replaceIfNameExists(String name) {
        if (NAME_TO_BT1_NAMES.containsKey(name)) {
            return NAME_TO_BT1_NAMES.get(name);
        }
        return name;
    }

    /**
     * Scans the constants comparing toString values. Any unmatched string, null included, falls
     * back to JUNGKOOK instead of failing.
     */
    public static BtsName getFromString(String nameString) {
        for (BtsName btsName : BtsName.values()) {
            if (btsName.toString().equals(nameString)) {
                return btsName;
            }
        }
        return JUNGKOOK;
    }
}
