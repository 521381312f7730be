/*
 * Maps a GameTheme to the colour ints used for chat messages, settings buttons and navigation
 * buttons, and to a background alpha. Each method switches on the theme, so a null theme throws
 * NullPointerException. Themes not listed fall to a pink default, either from ColorCommonUtil or
 * the local DARKER_PINK.
 */
package tom.ero.pickle.com.lovebts.util.color;

import android.graphics.Color;
import android.widget.TextView;

import tom.ero.pickle.com.lovebts.settings.definitions.GameTheme;

/**
 * Determines which theme for colors to look at.
 */
public class ThemeStrategy {

	/**
	 * Only this constant is opaque (alpha 255); the others use alpha 240 to 250.
	 */
	private static int LIGHT_PINK = Color.argb(255, 210, 200, 255);
	private static int DARK = Color.argb(245, 10, 10, 10);
	private static int WHITE = Color.argb(250, 255, 255, 255);
	private static int DARKER_PINK = Color.argb(240, 80, 0, 20);
	private static int DARK_GREEN = Color.argb(250, 65, 80, 20);
	private static int DARKER_GREEN = Color.argb(250, 20, 50, 10);


	public static int getMessagesColor(GameTheme theme) {
		switch(theme) {
			case NEBULA: return LIGHT_PINK;
			case SPACE: return WHITE;
			case TATA: return WHITE;
			case ORANGE_GLITTER: return DARK;
			case BTS_THEME: return DARK_GREEN;
			default: return ColorCommonUtil.getLighterDarkPink();
		}
	}

	/**
	 * Sets tv's text colour as a side effect and returns the same value; tv must be non-null.
	 */
	public static int getSettingButtonsColor(GameTheme theme, TextView tv) {
		switch(theme) {
			case NEBULA: {
				tv.setTextColor(LIGHT_PINK);
				return LIGHT_PINK;
			}
			case SPACE: {
				tv.setTextColor(WHITE);
				return WHITE;
			}
			case TATA: {
				tv.setTextColor(WHITE);
				return WHITE;
			}
			case ORANGE_GLITTER: {
				tv.setTextColor(DARK);
				return DARK;
			}
			case BTS_THEME: {
				tv.setTextColor(DARKER_GREEN);
				return DARKER_GREEN;
			}
			default: {
				tv.setTextColor(DARKER_PINK);
				return DARKER_PINK;
			}
		}
	}

	public static int getNavigationButtonColor(GameTheme theme) {
		switch(theme) {
			case NEBULA: return LIGHT_PINK;
			case SPACE: return WHITE;
			case TATA: return WHITE;
			case ORANGE_GLITTER: return DARK;
			case BTS_THEME: return DARKER_GREEN;
			default: return ColorCommonUtil.getDarkPink();
		}
	}

	/**
	 * Returns an alpha in 0 to 255, e.g. 215 for ORANGE_GLITTER; any theme not listed gets 245.
	 */
	public static int getAlphaFromBackground(GameTheme theme) {
		switch(theme) {
			case ORANGE_GLITTER: return 215;
			case BTS_THEME: return 180;
			default: return 245;
		}
	}
}
