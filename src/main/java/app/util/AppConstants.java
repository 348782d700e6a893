/*
 * Shared static values for the app: ad unit identifiers, a marker prefix, user-facing warning
 * text, a request code, an ads flag, legal page links and two lists of text. Fields without an
 * access modifier are visible only inside app.util, and only emptyText is final.
 */
package app.util;

public class AppConstants {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String testBannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    static String testInterstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";

    static String passphrase = "PLACEHOLDER_KEY_";

    public static String deletedMarker = "deleted~";
    public  static String deleteWarningMessage =  "This will be deleted from WhatsAll only. If deleted can't be recovered!";

    public static int requestCode = 786;

    /**
     * Never initialised here, so it starts false until other code sets it.
     */
    public static boolean adsEnabled;

    public static String termsUrl = "https://app.example/terms-and-conditions";
    public static String privacyPolicyUrl = "https://app.example/privacy-policy";

    public static final CharSequence emptyText = "";

    static String[] placeholderTexts = new String[]{"This message was deleted", "Calling..."};

    static String[] systemNotificationTexts = new String[]{ "WhatsApp", "Deleting messages...", "Calling...", "Ongoing video call"
    , "Backup paused", "backup in progress", "WhatsApp web"};

}
