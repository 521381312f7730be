/*
 * Carries one parsed conversation from BTSFileReader: the member's message lines read before the
 * SELECTION divider and the player's choices after it. Each MySelection holds the lines shown for
 * a choice, the next file ("" when its goto named none) and any timed member dialogs it triggers.
 * OverrideMemberDialogs pairs a member with a file and a delay.
 */
package tom.ero.pickle.com.lovebts.util;

import java.util.ArrayList;
import java.util.List;

import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class BTSFileResponse {

    private List<String> BTSMessages;
    private List<MySelection> mySelections;

    public BTSFileResponse(List<String> BTSMessages, List<MySelection> mySelections) {
        this.BTSMessages = BTSMessages;
        this.mySelections = mySelections;
    }

    public List<MySelection> getMySelections() {
        return mySelections;
    }

    public List<String> getBTSMessages() {
        return BTSMessages;
    }

    public static class MySelection {
        public String nextFilename;
        public List<String> messages = new ArrayList<>();
        public List<OverrideMemberDialogs> overrideMemberDialogs = new ArrayList<>();

        @Override
        public String toString() {
            return String.format("MySelection {nextFilename: %s, messages: %s, overrideMemberDialogs: %s}", nextFilename, messages, overrideMemberDialogs);
        }
    }

    public static class OverrideMemberDialogs {
        public BtsName btsName;
        public String filename;
        /**
         * The default of 9 applies only if the field is left unset; both parse paths in
         * BTSFileReader assign it.
         */
        public int delay = 9;

        @Override
        public String toString() {
            return String.format("OverrideMemberDialogs {btsName: %s, filename: %s}", btsName, filename);
        }
    }
}
