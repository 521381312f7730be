/*
 * Supplies fixed colour ints built with Color.argb(alpha, red, green, blue); ThemeStrategy uses
 * the two dark pinks as its default colours.
 */
package tom.ero.pickle.com.lovebts.util.color;

import android.graphics.Color;

public class ColorCommonUtil {

	public static int getDarkPink() {
		return Color.argb(200, 150, 10, 70);
	}

	public static int getLighterDarkPink() {
		return Color.argb(205, 100, 10, 48);
	}

	public static int getBlack() {
		return Color.argb(255, 10, 10, 10);
	}

	public static int getHotPink() {
		// Alpha 180 out of 255 makes this colour partly transparent.
		return Color.argb(180, 255, 230, 240);
	}

	public static int getMessageColorPink() {
		return Color.argb(250, 200, 20, 133);
	}
}
