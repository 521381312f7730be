/*
 * Persists per-member chat and story state in the app's preferences file, with keys built from a
 * member's BtsName such as "<name>_history" or "<name>_nextAlert". Lists are stored as Gson JSON,
 * and a NULL_VALUE string stands for a null list; loaders treat it exactly like a missing key.
 * Most loaders take a Member and key by its getIdentity(), while the chat history and next
 * selections savers take a BtsName, so both sides must resolve to the same name for data to
 * round-trip. It also holds a generic object store and the chosen bias.
 */
package tom.ero.pickle.com.lovebts.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tom.ero.pickle.com.lovebts.chat.ChatMessage;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;

public class HistoryPreferences {

    /**
     * Sentinel that both marks a saved null list and serves as the default when a key is absent.
     */
    private static final String NULL_VALUE = "NULL_VALUE";
    /**
     * Public so callers can compare loadNextAlertTime results against it.
     */
    public static final long DEFAULT_TIME = -1L;
    private static final Gson gson = new Gson();

    /**
     * Serializes any object to JSON under the given key; loadObject needs the same key plus the
     * class to rebuild.
     */
    public static void saveObject(
        final Context context,
        final String key,
        final Object object) {

        final SharedPreferences.Editor editor = context
            .getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE)
            .edit();
        editor.putString(key, new Gson().toJson(object));
        editor.apply();
    }

    public static <T> T loadObject(final Context context, String key, Class<T> classOfT) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // Gson rebuilds an instance of classOfT from the stored JSON and cast only checks it
        // against that class; malformed JSON throws a Gson exception that is not caught here.
        return classOfT.cast(new Gson().fromJson(sharedPreferences.getString(key, ""), classOfT));
    }

    public static ArrayList<ChatMessage> loadBTSMemberChatHistory(final Context context, final BtsName btsName) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // A missing key and an explicitly saved null both read as NULL_VALUE, and both give an
        // empty list.
        final String json = sharedPreferences.getString(getChatHistoryKey(btsName), NULL_VALUE);
        if(json.equals(NULL_VALUE)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ChatMessage objects rather than plain maps.
        final Type type = new TypeToken<ArrayList<ChatMessage>>(){}.getType();
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException exception) {
            // Corrupt JSON is overwritten with an empty list so the next load succeeds; the old
            // history is discarded.
            saveBTSMemberChatHistory(context, btsName, new ArrayList<>());
            return new ArrayList<>();
        }
    }

    public static void saveBTSMemberChatHistory(final Context context, final BtsName btsName, final List<ChatMessage> chatHistory) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        final String key = getChatHistoryKey(btsName);
        // A null history is stored as NULL_VALUE, which the loader turns into an empty list.
        if(chatHistory == null) {
            editor.putString(key, NULL_VALUE);
            editor.apply();
            return;
        }
        // Keeps only the newest 60 messages by dropping from the front, changing the caller's list
        // in place; with 63 entries the first 3 are removed.
        while(chatHistory.size() > 60) {
            chatHistory.remove(0);
        }
        editor.putString(key, gson.toJson(chatHistory));
        editor.apply();
    }

    private static String getChatHistoryKey(final BtsName btsName) {
        // The key depends on BtsName's toString, so a change in that text leaves earlier history
        // under an unused key.
        return String.format("%s_history", btsName.toString());
    }

    public static List<BTSFileResponse.MySelection> loadBTSMemberNextSelections(final Context context, final Member btsMember) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final String json = sharedPreferences.getString(getNextSelectionsKey(btsMember.getIdentity()), NULL_VALUE);
        if(json.equals(NULL_VALUE)) {
            // Unlike the chat history loader, a missing or null entry returns null rather than an
            // empty list, so callers must handle null.
            return null;
        }
        final Type type = new TypeToken<ArrayList<BTSFileResponse.MySelection>>(){}.getType();
        // Malformed JSON is not caught here; the Gson exception reaches the caller.
        return gson.fromJson(json, type);
    }

    /**
     * Takes a BtsName while the loader takes a Member; the key only matches when the Member's
     * identity is this name.
     */
    public static void saveBTSMemberNextSelections(final Context context, final BtsName btsName, final List<BTSFileResponse.MySelection> nextSelections) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        final String key = getNextSelectionsKey(btsName);
        if(nextSelections == null) {
            editor.putString(key, NULL_VALUE);
            editor.apply();
            return;
        }
        editor.putString(key, gson.toJson(nextSelections));
        editor.apply();
    }

    private static String getNextSelectionsKey(final BtsName btsName) {
        return String.format("%s_nextSelections", btsName.toString());
    }

    public static boolean loadHasNewMessage(final Context context, final Member btsMember) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // False when nothing has been stored for the member.
        return sharedPreferences.getBoolean(getHasNewMessageKey(btsMember.getIdentity()), false);
    }

    public static void saveHasNewMessage(final Context context, final Member btsMember, final boolean hasNewMessage) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getHasNewMessageKey(btsMember.getIdentity()), hasNewMessage);
        editor.apply();
    }

    private static String getHasNewMessageKey(final BtsName btsName) {
        return String.format("%s_hasNewMessage", btsName.toString());
    }

    public static boolean loadHasCalled(final Context context, final Member btsMember) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // False until saveHasCalled stores a value for the member.
        return sharedPreferences.getBoolean(getHasCalledKey(btsMember.getIdentity()), false);
    }

    public static void saveHasCalled(final Context context, final Member btsMember, final boolean hasCalled) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getHasCalledKey(btsMember.getIdentity()), hasCalled);
        editor.apply();
    }

    private static String getHasCalledKey(final BtsName btsName) {
        return String.format("%s_hasCalled", btsName.toString());
    }

    public static long loadNextAlertTime(final Context context, final Member btsMember) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // DEFAULT_TIME means no alert is stored.
        return sharedPreferences.getLong(getNextAlertKey(btsMember.getIdentity()), DEFAULT_TIME);
    }

    public static void saveNextAlertTime(final Context context, final Member btsMember, final long nextAlertTime) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites any earlier time; saving DEFAULT_TIME makes the member read as having no
        // alert again.
        editor.putLong(getNextAlertKey(btsMember.getIdentity()), nextAlertTime);
        editor.apply();
    }

    private static String getNextAlertKey(final BtsName btsName) {
        return String.format("%s_nextAlert", btsName.toString());
    }

    public static String loadNextAlertFilename(final Context context, final Member btsMember) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        // Null when no filename has been saved.
        return sharedPreferences.getString(getNextAlertFilenameKey(btsMember.getIdentity()), null);
    }

    public static void saveNextAlertFilename(final Context context, final Member btsMember, final String nextAlertFilename) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null filename removes the key, since SharedPreferences treats putting a null string as
        // a removal, so the loader returns null again.
        editor.putString(getNextAlertFilenameKey(btsMember.getIdentity()), nextAlertFilename);
        editor.apply();
    }

    private static String getNextAlertFilenameKey(final BtsName btsName) {
        return String.format("%s_nextAlertFilename", btsName.toString());
    }

    /**
     * Key for the chosen bias member, stored as the BtsName's toString text.
     */
    private static final String BIAS_PREF = "bias_pref";

    public static BtsName loadBias(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        String bias = sharedPreferences.getString(BIAS_PREF, null);
        if(bias == null) {
            return null;
        }
        // The stored text is mapped back through BtsName.getFromString; an absent key returns null
        // before that.
        return BtsName.getFromString(bias);
    }

    public static void saveBias(final Context context, final BtsName bias) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("tom.ero.pickle.com.lovebts.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if(bias != null) {
            editor.putString(BIAS_PREF, bias.toString());
        } else {
            // Putting null removes the key, so loadBias returns null afterwards.
            editor.putString(BIAS_PREF, null);
        }
        editor.apply();
    }
}
