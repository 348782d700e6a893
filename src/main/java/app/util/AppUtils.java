package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.files.LastModifiedFileComparator;
import app.prefs.AppPreferences;
import whatsapp.status.saver.R;

/**
 * Static helpers for status folders, files, clipboard, dialogs, text encryption, settings screens
 * and ads.
 */
public class AppUtils {

    /**
     * The statuses folder relative to external storage, of WhatsApp Business while its statuses
     * are chosen in the settings.
     */
    public static String getStatusesFolder(Activity activity) {
        if (AppPreferences.isShowWBStatuses(activity))
            return "/WhatsApp Business/Media/.Statuses/";
        return "/WhatsApp/Media/.Statuses/";
    }

    /**
     * Lists a folder under external storage as SavedStatusFragment.loadSavedFiles does: newest
     * first, and only names ending in .jpg, .gif, .png or .mp4 (case-sensitive).
     */
    public static ArrayList<File> listMediaFiles(String folder) {
        ArrayList<File> mediaFiles = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder; the result is then an empty
        // list.
        File[] files = new File(Environment.getExternalStorageDirectory().toString() + folder).listFiles();
        if (files != null) {
            // Sorted before filtering, so the kept files stay newest first.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".png") || file.getName().endsWith(".mp4"))
                    mediaFiles.add(file);
            }
        }
        return mediaFiles;
    }

    /**
     * Makes the target's folders; a file of the same name is replaced.
     */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
            throw new IOException("Cannot create " + parent);
        // FileOutputStream truncates an existing target; both streams are closed even when copying
        // throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end of the source, which ends the loop.
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
        }
    }

    /**
     * The picture of a sender, written as PNG by the notification service.
     */
    public static String getProfilePath(String database, String sender) {
        // The sender is used as the file name unchanged; e.g. database "signal_database" and
        // sender "Ann" give ".../WhatsAll/Profiles/signal_database/Ann.png".
        return Environment.getExternalStorageDirectory().toString() + "/WhatsAll/Profiles/" + database + "/" + sender + ".png";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showAlertDialog(Activity activity, int titleRes, int messageRes) {
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Two decimals in steps of 1024, e.g. 500 gives "500.00 Bytes" and 5000 gives "4.88 KB".
     */
    public static String formatFileSize(long size) {
        String[] units = {"Bytes", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Stops at GB, so 2 TB gives "2048.00 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static void appendLog(String text) {
        // Only logged at error level under the tag AppUtils.
        Log.e("AppUtils", text);
    }

    /**
     * AES with the passphrase as key; the cipher bytes of the UTF-8 text as Base64 on one line.
     */
    public static String encrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Plain "AES" leaves mode and padding to the provider; decrypt uses the same name to
        // match.
        Cipher cipher = Cipher.getInstance("AES");
        // The passphrase bytes are the key, so their UTF-8 length must be 16, 24 or 32, or init
        // throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppConstants.passphrase.getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP gives one line with no newlines; decrypt decodes with the same flag.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt. A text that is not Base64 throws IllegalArgumentException, one that is no
     * secret text throws a crypto exception.
     */
    public static String decrypt(String secretText) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppConstants.passphrase.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(secretText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static boolean isNotificationAccessEnabled(Context context) {
        // True only while the user has granted notification access to this package.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Auto start has no common settings screen, so the app's details screen is opened.
     */
    public static void openAutoStartSettings(Activity activity) {
        startSettings(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void openBatterySettings(Activity activity) {
        startSettings(activity, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    private static void startSettings(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            appendLog("startSettings->" + e.getMessage());
        }
    }

    public static String getAdUnitId() {
        // Real ad unit ids only while adsEnabled; otherwise the test ids.
        return AppConstants.adsEnabled ? AppConstants.bannerAdUnitId : AppConstants.testBannerAdUnitId;
    }

    public static String getInterstitialAdUnitId() {
        return AppConstants.adsEnabled ? AppConstants.interstitialAdUnitId : AppConstants.testInterstitialAdUnitId;
    }

    public static void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView view) {
        // The headline is registered and filled before setNativeAd, so the ad is bound with its
        // view in place.
        view.setHeadlineView(view.findViewById(R.id.ad_headline));
        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());
        view.setNativeAd(ad);
    }

    public static boolean isSystemNotificationText(String text) {
        // Exact, case-sensitive match of the whole text.
        return Arrays.asList(AppConstants.systemNotificationTexts).contains(text);
    }

    public static boolean isDeletedPlaceholder(String text) {
        return Arrays.asList(AppConstants.placeholderTexts).contains(text);
    }
}
