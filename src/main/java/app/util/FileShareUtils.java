package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import whatsapp.status.saver.R;

/**
 * Shares files (as content URIs of the app's FileProvider) and texts, to one app or through the
 * chooser. A target app that is not installed gives a toast.
 */
public class FileShareUtils {

    public static void shareFile(Activity activity, String path) {
        start(activity, fileIntent(activity, new File(path)), null);
    }

    public static void shareToWhatsApp(Activity activity, String path) {
        start(activity, fileIntent(activity, new File(path)), "com.whatsapp");
    }

    public static void shareToWhatsAppBusiness(Activity activity, String path) {
        start(activity, fileIntent(activity, new File(path)), "com.whatsapp.w4b");
    }

    public static void shareToFacebook(Activity activity, String path) {
        start(activity, fileIntent(activity, new File(path)), "com.facebook.katana");
    }

    public static void shareFiles(Activity activity, ArrayList<File> files) {
        start(activity, filesIntent(activity, files), null);
    }

    public static void shareFilesToPackage(String pkg, Activity activity, ArrayList<File> files) {
        start(activity, filesIntent(activity, files), pkg);
    }

    public static void shareText(Activity activity, String text) {
        start(activity, textIntent(text), null);
    }

    public static void shareTextViaWhatsApp(Activity activity, String text) {
        start(activity, textIntent(text), "com.whatsapp");
    }

    public static void shareTextViaWhatsAppBusiness(Activity activity, String text) {
        start(activity, textIntent(text), "com.whatsapp.w4b");
    }

    public static void shareTextViaFacebook(Activity activity, String text) {
        start(activity, textIntent(text), "com.facebook.katana");
    }

    private static String mimeType(File file) {
        return file.getName().endsWith(".mp4") ? "video/*" : "image/*";
    }

    private static Uri uri(Activity activity, File file) {
        // The authority must be the one the app's FileProvider is declared with; a file outside
        // its configured paths makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(activity, "whatsapp.status.saver", file);
    }

    private static Intent fileIntent(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, uri(activity, file));
        // Lets the receiving app read the content URI for this share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Files of one kind keep its type; images and videos together go as any type.
     */
    private static Intent filesIntent(Activity activity, ArrayList<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        // An empty list leaves the type null.
        String type = null;
        for (File file : files) {
            uris.add(uri(activity, file));
            type = type == null || type.equals(mimeType(file)) ? mimeType(file) : "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Sends the intent to the package, or through the chooser when pkg is null.
     */
    private static void start(Activity activity, Intent intent, String pkg) {
        if (pkg == null) {
            // Without a package the chooser is shown and the toast path is never taken.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
            return;
        }
        // Restricts the intent to this app; if it is not installed, startActivity throws and the
        // toast below follows.
        intent.setPackage(pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToastWithDuration(activity, appName(pkg) + " is not installed", false, Gravity.CENTER, R.color.colorRed);
        }
    }

    private static String appName(String pkg) {
        switch (pkg) {
            case "com.whatsapp":
                return "WhatsApp";
            case "com.whatsapp.w4b":
                return "WhatsApp Business";
            case "com.facebook.katana":
                return "Facebook";
            default:
                // Any other package is shown by its package name.
                return pkg;
        }
    }
}
