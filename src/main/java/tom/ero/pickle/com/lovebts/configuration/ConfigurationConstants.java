package tom.ero.pickle.com.lovebts.configuration;

/**
 * Class containing hard values to be used in multiple places.
 */
public final class ConfigurationConstants {

	// ================ Channel ID ==================

    /**
     * Channel ID to be used to push new message notifications to users.
     */
	public static final String CHANNEL_ID = "tom.ero.pickle.com.lovebts.LoveBTSNotificationChannel";

	// ================ ADs  ==================

    /**
     * AD App ID used to display ADs for capturing revenues.
     */
	public static final String AD_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    /**
     * Interstitial AD ID for viual ADs captuirng revenues.
     */
	public static final String AD_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}
