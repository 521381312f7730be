/*
 * Builds a key string by joining three private string parts in a fixed order: one, two, then
 * three.
 */
package tom.ero.pickle.com.lovebts.util.security;

/**
 * Creates key for app.
 */
public class KeyConstructor {
	public static String getKey() {
		return keyPartOne() + keyPartTwo() + keyPartThree();
	}

	private static String keyPartThree() {
		return "YOUR_LICENSE_KEY_PART_3";
	}

	private static String keyPartTwo() {
		return "YOUR_LICENSE_KEY_PART_2";
	}

	private static String keyPartOne() {
		return "YOUR_LICENSE_KEY_PART_1";
	}
}
