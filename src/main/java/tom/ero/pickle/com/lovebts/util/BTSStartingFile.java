/*
 * Holds the opening state from BTSFileReader.readFromStartingFile, keyed by the member named on
 * each index line: that member's starting choices and at most one starting alert. A member with no
 * choice file or no alert has no key in that map. The constructor rejects null maps through
 * Validate.notNull, which throws NullPointerException with the given message.
 */
package tom.ero.pickle.com.lovebts.util;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class BTSStartingFile {
    private Map<BtsName, List<BTSFileResponse.MySelection>> startingSelections;
    private Map<BtsName, BTSFileResponse.OverrideMemberDialogs> startingAlerts;
    public BTSStartingFile(Map<BtsName, List<BTSFileResponse.MySelection>> startingSelections, Map<BtsName, BTSFileResponse.OverrideMemberDialogs> startingAlerts) {
        this.startingSelections = Validate.notNull(startingSelections, "startingSelections cannot be null");
        this.startingAlerts = Validate.notNull(startingAlerts, "startingAlerts cannot be null");
    }
    public Map<BtsName, List<BTSFileResponse.MySelection>> getStartingSelections() {
        return startingSelections;
    }
    public Map<BtsName, BTSFileResponse.OverrideMemberDialogs> getStartingAlerts() {
        return startingAlerts;
    }
}
