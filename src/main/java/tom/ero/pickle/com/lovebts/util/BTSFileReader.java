/*
 * Parses line-based text assets into the objects the story uses. readFromStartingFile reads a
 * per-bias index whose lines name a member, a choice file and an optional alert, and builds a
 * BTSStartingFile. readFromFile reads one conversation: the member's lines up to a SELECTION line,
 * then the player's choices, returned as a BTSFileResponse. Both paths share one markup:
 * :username:, :username elongated: and :bias: placeholders, " :goto:" before the next file and
 * ":alert: " before timed member dialogs. The shared state read is the static
 * SettingPreferences.NAME and the persisted bias.
 */
package tom.ero.pickle.com.lovebts.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tom.ero.pickle.com.lovebts.settings.definitions.BiasPersistence;
import tom.ero.pickle.com.lovebts.settings.definitions.Language;
import tom.ero.pickle.com.lovebts.sharedpreferences.SettingPreferences;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse.MySelection;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse.OverrideMemberDialogs;

public class BTSFileReader {

    /**
     * These markers go to String.replace, which matches literally, and to String.split, which
     * takes a regex. None of them holds a regex metacharacter, so both calls treat them as plain
     * text. Their spaces are part of the marker and must appear in the files.
     */
    private static final String FILE_OVERRIDE_FILE_SPLITTER = ":alert: ";
    private static final String USERNAME_REGEX = ":username:";
    private static final String PIC_REGEX = ":pic: ";
    private static final String FILE_GOTO_FILE_SPLITTER = " :goto:";
    private static final String USER_ELONGATED_REGEX = ":username elongated:";
    private static final String BIAS_REGEX = ":bias:";


    /**
     * Must stand alone on its line: readBTSMemberLines compares whole lines with equals, so any
     * surrounding text or spaces hide it.
     */
    private static final String FILE_RESPONSE_SELECTION_DIVIDER = "SELECTION";

    /**
     * Fallback conversation per member, opened by readFromFile when the requested asset cannot be
     * read.
     */
    private static final String HOBI_ERROR_STARTING_FILE = "hobi/starting_alert.txt";
    private static final String JIMIN_ERROR_STARTING_FILE = "jimin/starting_alert.txt";
    private static final String JIN_ERROR_STARTING_FILE = "jin/starting_alert.txt";
    private static final String NAMJOON_ERROR_STARTING_FILE = "namjoon/starting_alert.txt";
    private static final String JUNGKOOK_ERROR_STARTING_FILE = "jungkook/starting_alert.txt";
    private static final String TAEHYUNG_ERROR_STARTING_FILE = "taehyung/starting_alert.txt";
    private static final String YOONGI_ERROR_STARTING_FILE = "yoongi/starting_alert.txt";

    /**
     * Index file per bias, read by readFromStartingFile after getStartingFile adds the language
     * prefix.
     */
    private static final String HOBI_BIAS_STARTING_FILE = "starting_convo_hobi.txt";
    private static final String JIMIN_BIAS_STARTING_FILE = "starting_convo_jimin.txt";
    private static final String JIN_BIAS_STARTING_FILE = "starting_convo_jin.txt";
    private static final String NAMJOON_BIAS_STARTING_FILE = "starting_convo_namjoon.txt";
    private static final String JUNGKOOK_BIAS_STARTING_FILE = "starting_convo_jungkook.txt";
    private static final String TAEHYUNG_BIAS_STARTING_FILE = "starting_convo_taehyung.txt";
    private static final String YOONGI_BIAS_STARTING_FILE = "starting_convo_yoongi.txt";

    private static final String EQUALS_REGEX = "=";

    private static BTSFileReader instance;

    private BTSFileReader() {}

    /**
     * Creates the single instance on first use. It is synchronized so that concurrent first calls
     * cannot build two.
     */
    public static synchronized BTSFileReader getInstance() {
        if (instance == null) {
            instance = new BTSFileReader();
        }
        return instance;
    }

    /**
     * Looks up the text after ":pic: " as a drawable name in this package, e.g. "Look :pic:
     * jin_profile_01" yields R.drawable.jin_profile_01. A message without the marker returns 0,
     * and getIdentifier also uses 0 for "not found". A marker that names a missing drawable
     * therefore throws rather than returning 0.
     */
    public int getResourceIdFromMessage(String message, Context context) {
        String[] picParts = message.split(PIC_REGEX);
        if (picParts.length > 1) {
            int resource = context.getResources().getIdentifier(picParts[1], "drawable", context.getPackageName());
            if (resource == 0) {
                throw new RuntimeException(String.format("Could not find image: %s", picParts[1]));
            }
            return resource;
        }
        return 0;
    }

    /**
     * Each index line reads "Name:choiceFile :alert: Member=file=delay"; the alert is optional and
     * the choice file may be blank. Names resolve through BtsName.getFromString, so unknown names
     * become JUNGKOOK, and a repeated name overwrites its earlier entries in both maps. An
     * IOException such as a missing asset is rethrown unchecked.
     */
    public BTSStartingFile readFromStartingFile(Context context) {
        try {
            BtsName bts = BiasPersistence.getBias(context);
            // On a first run no bias is saved, so JUNGKOOK is persisted; the getBias call made for
            // each choice file below then returns it.
            if (bts == null) {
                bts = BtsName.JUNGKOOK;
                BiasPersistence.saveBias(context, bts);
            }
            final String biasStartingFile = getStartingFile(bts, context);
            Log.d("BTSFileReader", String.format("Reading from starting file %s", biasStartingFile));

            InputStream inputStream = context.getAssets().open(biasStartingFile);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String fileLine = bufferedReader.readLine();

            Map<BtsName, List<BTSFileResponse.MySelection>> startingSelections = new HashMap<>();
            Map<BtsName, BTSFileResponse.OverrideMemberDialogs> startingAlerts = new HashMap<>();

            while (fileLine != null) {
                // The limit of 2 splits only at the first colon, so the colons inside ":alert: "
                // stay in contents[1]. A line with no colon has no contents[1] and throws.
                String[] contents = fileLine.split(":",2);
                BtsName btsName = BtsName.getFromString(contents[0]);
                String selectionFileString = contents[1];

                String[] selectionFileStringSplit = selectionFileString.split(FILE_OVERRIDE_FILE_SPLITTER);
                if(selectionFileStringSplit.length > 1) {
                    OverrideMemberDialogs overrideMemberDialogs = new OverrideMemberDialogs();
                    // Holds a single Name=file=delay entry, e.g. "Jimin=jimin/a.txt=5" gives
                    // JIMIN, "jimin/a.txt" and a delay of 5. A non-numeric delay throws
                    // NumberFormatException.
                    String[] memberSplit = selectionFileStringSplit[1].split(EQUALS_REGEX);
                     overrideMemberDialogs.btsName = BtsName.getFromString(memberSplit[0]);
                     overrideMemberDialogs.filename = memberSplit[1];
                     overrideMemberDialogs.delay = Integer.valueOf(memberSplit[2]);
                    startingAlerts.put(btsName, overrideMemberDialogs);
                }

                // Removing spaces turns "x.txt " into "x.txt". The name is opened exactly as
                // written, without a language prefix.
                String selectionFile = selectionFileStringSplit[0].replace(" ", "");
                if(!selectionFile.isEmpty()) {
                    InputStream selectionStream= context.getAssets().open(selectionFile);
                    BufferedReader selectionReader= new BufferedReader(new InputStreamReader(selectionStream));

                    // A choice file holds only selection lines, so it is read from its first line
                    // with no SELECTION divider.
                    List<MySelection> btsResponse = this.readMySelectionLines(selectionReader, selectionFile, btsName, BiasPersistence.getBias(context));
                    selectionReader.close();

                    startingSelections.put(btsName, btsResponse);
                }
                fileLine = bufferedReader.readLine();
            }

            bufferedReader.close();
            return new BTSStartingFile(startingSelections, startingAlerts);

        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * readBTSMemberLines stops just after the divider, and readMySelectionLines continues on the
     * same reader, so these two calls must stay in this order. Under Portuguese, "x.txt" opens
     * "language-portuguese/x.txt".
     */
    public BTSFileResponse readFromFile(String filename, Context context, BtsName btsName) {
        try {
            Log.d("BTSFileReader", String.format("Reading from file %s", filename));
            InputStream inputStream = context.getAssets().open(getLanguagePrefix(context) + filename);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            List<String> btsMessages = this.readBTSMemberLines(bufferedReader, filename, btsName, context);
            List<MySelection> mySelections = this.readMySelectionLines(bufferedReader, filename, btsName, BiasPersistence.getBias(context));
            bufferedReader.close();
            return new BTSFileResponse(btsMessages, mySelections);
        } catch (IOException e) {
            e.printStackTrace();
            return this.readFromFile(getErrorStartingFile(btsName, context), context, btsName);
        }
    }

    /**
     * The default branch is reached only by a constant that has no case here.
     */
    private String getStartingFile(BtsName btsName, Context context) {
        switch (btsName) {
            case HOBI:
                return getLanguagePrefix(context) + HOBI_BIAS_STARTING_FILE;
            case JIMIN:
                return getLanguagePrefix(context) + JIMIN_BIAS_STARTING_FILE;
            case JIN:
                return getLanguagePrefix(context) + JIN_BIAS_STARTING_FILE;
            case JUNGKOOK:
                return getLanguagePrefix(context) + JUNGKOOK_BIAS_STARTING_FILE;
            case NAMJOON:
                return getLanguagePrefix(context) + NAMJOON_BIAS_STARTING_FILE;
            case TAEHYUNG:
                return getLanguagePrefix(context) + TAEHYUNG_BIAS_STARTING_FILE;
            case YOONGI:
                return getLanguagePrefix(context) + YOONGI_BIAS_STARTING_FILE;
            default:
                throw new IllegalStateException(String.format("can't find bias %s", btsName.toString()));

        }
    }

    // readFromFile adds the language prefix itself, so these paths stay unprefixed
    private String getErrorStartingFile(BtsName btsName, Context context) {
        switch (btsName) {
            case HOBI:
                return HOBI_ERROR_STARTING_FILE;
            case JIMIN:
                return JIMIN_ERROR_STARTING_FILE;
            case JIN:
                return JIN_ERROR_STARTING_FILE;
            case JUNGKOOK:
                return JUNGKOOK_ERROR_STARTING_FILE;
            case NAMJOON:
                return NAMJOON_ERROR_STARTING_FILE;
            case TAEHYUNG:
                return TAEHYUNG_ERROR_STARTING_FILE;
            case YOONGI:
                return YOONGI_ERROR_STARTING_FILE;
            default:
                throw new IllegalStateException(String.format("can't find bias %s", btsName.toString()));

        }
    }

    /**
     * Substitutes placeholders in each member line. :username elongated: becomes the name followed
     * by its last letter three more times, e.g. "Ana" gives "Anaaaa", and an empty name gives "".
     * Reaching end of file before the divider throws.
     */
    private List<String> readBTSMemberLines(BufferedReader reader, String filename, BtsName btsName, Context context) throws IOException {
        List<String> fileLines = new ArrayList<>();
        String fileLine = reader.readLine();

        while(fileLine != null && !fileLine.equals(FILE_RESPONSE_SELECTION_DIVIDER)) {
            String messageLine = fileLine.replace(USERNAME_REGEX, SettingPreferences.NAME);
            SettingPreferences.loadUsername(context);
            String lastLetterName = SettingPreferences.NAME.isEmpty() ? "" : SettingPreferences.NAME.substring(SettingPreferences.NAME.length() - 1);
            messageLine = messageLine.replace(USER_ELONGATED_REGEX, String.format("%s%s%s%s", SettingPreferences.NAME, lastLetterName, lastLetterName, lastLetterName));
            String replaceWithBiasMessage = replaceWithBias(messageLine, btsName, BiasPersistence.getBias(context));
            fileLines.add(replaceWithBiasMessage);
            fileLine = reader.readLine();
        }

        if (!FILE_RESPONSE_SELECTION_DIVIDER.equals(fileLine)) {
            throw new IllegalStateException(String.format("Cannot find %s in file %s", FILE_RESPONSE_SELECTION_DIVIDER, filename));
        }
        return fileLines;
    }

    /**
     * Reads choices until end of file or the first empty line. A choice may span several lines:
     * splitOffGoTo gathers them up to the line that holds " :goto:", and splitOffOverride parses
     * the text after that marker.
     */
    private List<MySelection> readMySelectionLines(BufferedReader reader, String filename, BtsName btsName, BtsName bias) throws IOException {
        List<MySelection> mySelections = new ArrayList<>();
        String fileLine = reader.readLine();
        while (fileLine != null && !fileLine.equals("")) {
            MySelection mySelection = new MySelection();
            // Replaces :bias: on the first line here. replaceNames inside splitOffGoTo repeats
            // this harmlessly and covers the continuation lines.
            fileLine = replaceWithBias(fileLine, btsName, bias);
            fileLine = this.splitOffGoTo(mySelection, reader, fileLine, filename, bias, btsName);
            this.splitOffOverride(mySelection, fileLine);

            mySelections.add(mySelection);
            fileLine = reader.readLine();
        }
        return mySelections;
    }

    /**
     * When there is no bias, or the speaker is the bias, :bias: becomes JIN's name, or JUNGKOOK's
     * when the speaker is JIN. Otherwise it becomes the bias's name. E.g. speaker JIMIN with bias
     * YOONGI gives "Yoongi", while speaker YOONGI with bias YOONGI gives "Jin".
     */
    private String replaceWithBias(String message, BtsName btsName, BtsName bias) {
        if(bias == null || btsName.equals(bias)) {
            if(btsName.equals(BtsName.JIN)) {
                return message.replace(BIAS_REGEX, BtsName.JUNGKOOK.toString());
            }
            return message.replace(BIAS_REGEX, BtsName.JIN.toString());
        } else {
            return message.replace(BIAS_REGEX, bias.toString());
        }
    }

    /**
     * Adds every line before the marker line as its own message, blank lines included, then the
     * text before the marker. E.g. "See you :goto: next.txt" adds "See you" and returns
     * "next.txt", since the first character after the marker is dropped. If nothing follows the
     * marker, it returns "".
     */
    private String splitOffGoTo(MySelection mySelection, BufferedReader reader, String fileLine, String filename, BtsName bias, BtsName btsName) throws IOException {
        while(!fileLine.contains(FILE_GOTO_FILE_SPLITTER)) {
            mySelection.messages.add(replaceNames(fileLine, btsName, bias));

            fileLine = reader.readLine();

            if (fileLine == null) {
                throw new IllegalStateException(String.format("Did not ever find a %s in file %s", FILE_GOTO_FILE_SPLITTER, filename));
            }
        }
        String[] goTo = fileLine.split(FILE_GOTO_FILE_SPLITTER);
        mySelection.messages.add(replaceNames(goTo[0], btsName, bias));
        return goTo.length == 1 ? "" : goTo[1].substring(1, goTo[1].length());
    }

    /**
     * Substitutes :username:, :username elongated: and :bias: in one choice line.
     */
    private String replaceNames(String fileLine, BtsName btsName, BtsName bias) {
        // Uses SettingPreferences.NAME as it is currently loaded; this method does not reload it.
        String messageLine = fileLine.replace(USERNAME_REGEX, SettingPreferences.NAME);
        String lastLetterName = SettingPreferences.NAME.isEmpty() ? "" : SettingPreferences.NAME.substring(SettingPreferences.NAME.length() - 1);
        messageLine = messageLine.replace(USER_ELONGATED_REGEX, String.format("%s%s%s%s", SettingPreferences.NAME, lastLetterName, lastLetterName, lastLetterName));
        return replaceWithBias(messageLine, btsName, bias);
    }

    /**
     * E.g. "next.txt :alert: Jimin=j/a.txt=5 Jin=j/b.txt=3" sets nextFilename to "next.txt" and
     * adds two dialogs in that order. A goto with nothing after it leaves nextFilename as "".
     */
    private void splitOffOverride(MySelection mySelection, String fileLine) throws IOException {
        String[] override = fileLine.split(FILE_OVERRIDE_FILE_SPLITTER);
        String selectionFile = override[0].replace(" ", "");
        mySelection.nextFilename = selectionFile;

        if (override.length == 1) {
            return;
        }

        // Entries are separated by single spaces. An entry missing its file or delay throws on
        // indexing, and a non-numeric delay throws in Integer.valueOf.
        String[] users = override[1].split(" ");
        for (String user : users) {
            String[] userSplit = user.split("=");
            OverrideMemberDialogs overrideMemberDialogs = new OverrideMemberDialogs();
            overrideMemberDialogs.btsName = BtsName.getFromString(userSplit[0]);
            overrideMemberDialogs.filename = userSplit[1];
            overrideMemberDialogs.delay = Integer.valueOf(userSplit[2]);
            mySelection.overrideMemberDialogs.add(overrideMemberDialogs);
        }
    }

    /**
     * Only PORTUGUESE has its own asset folder; every other language reads from the asset root.
     */
    private String getLanguagePrefix(Context context) {
        switch (Language.getCurrentLanguage(context)) {
            case PORTUGUESE:
                return "language-portuguese/";
            default:
                return "";
        }
    }
}
