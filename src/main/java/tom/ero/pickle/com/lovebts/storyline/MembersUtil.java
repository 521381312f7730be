package tom.ero.pickle.com.lovebts.storyline;

import java.util.List;

import tom.ero.pickle.com.lovebts.MainActivity;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;
import tom.ero.pickle.com.lovebts.util.BTSFileResponse;

/**
 * Util class to assist BTS members.
 */
public class MembersUtil {
	/**
	 * Gets the specific btsMember.
	 *
	 * @param btsName the btsName
	 * @return the member
	 */
	public static Member getMember(BtsName btsName) {
		// Linear search over MainActivity.BTS_MEMBERS. It never returns null; a name with no
		// member throws IllegalStateException.
		for(Member member : MainActivity.BTS_MEMBERS) {
			if(member.getIdentity().equals(btsName)) {
				return member;
			}
		}

		throw new IllegalStateException(String.format("Could not find member %s", btsName.toString()));
	}

	/**
	 * Adds the chat message to the specified member outside the current chat.
	 *
	 * @param btsOverrideMemberDialogs the btsOverrideMemberDialogs
	 * @param chatActivity the chat activity
	 * @param currentMember the member currently in chat with the user
	 */
	public static void addChatMessageForMember(List<BTSFileResponse.OverrideMemberDialogs> btsOverrideMemberDialogs, ChatActivity chatActivity, Member currentMember) {
		// Each entry goes to the member it names. currentMember is passed so the fast-forward path
		// can tell whether that member is in chat.
		for(BTSFileResponse.OverrideMemberDialogs btsOverrideMemberDialog : btsOverrideMemberDialogs) {
			MembersUtil.getMember(btsOverrideMemberDialog.btsName)
					.addChatMessageOutsideChatFromMember(btsOverrideMemberDialog.filename, btsOverrideMemberDialog.delay, chatActivity, currentMember);
		}
	}
}
