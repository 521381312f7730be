package tom.ero.pickle.com.lovebts.util.manipulation;

/**
 * Utility functions for strings used for chat messages.
 */
public class StringMessageUtil {

	private static final int MAX_MESSAGE_LENGTH = 25;

	public static String parseMessage(String message) {
		if (message == null) { return ""; }

		String newMessage = message;

		// Any message over (MAX_MESSAGE_LENGTH) chars keeps only its last (MAX_MESSAGE_LENGTH) chars, prefixed with "...".
		if (newMessage.length() > MAX_MESSAGE_LENGTH) {
			// A 30-char message becomes "..." plus its last 25 chars, 28 chars in all.
			newMessage = String.format("...%s" , newMessage.substring(newMessage.length()-MAX_MESSAGE_LENGTH));
		}

		return newMessage;
	}

	/**
	 * Code points above 0xFFFF give a two-char surrogate pair; invalid code points throw.
	 */
	public static String getFromUnicode(int code) {
		return new String(Character.toChars(code));
	}
}
