/*
 * Stores app settings as boolean flags in one private SharedPreferences file, named by prefsName.
 * initDefaults fills in each known key only when it is absent, so values the user already set
 * survive repeated calls. Every other method is a setter or getter that reopens the same file and
 * reads or writes one key. Setters use apply, which updates the in-memory values at once and
 * writes to disk in the background, so a getter called right after a setter sees the new value.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Every method opens the file under this name, so changing it would hide all settings already
     * saved under the old name.
     */
    private static String prefsName = "WA";

    /**
     * Each key gets its own contains check and its own edit. A missing key is filled in without
     * touching keys that already hold a value, whether that value is true or false. Once all ten
     * keys exist, further calls write nothing.
     */
    public static void initDefaults(Activity context) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (!pref.contains("isGridLayout")){
            pref.edit().putBoolean("isGridLayout", true).apply();
        }

        if (!pref.contains("tnc_accepted")){
            pref.edit().putBoolean("tnc_accepted", false).apply();
        }

        if (!pref.contains("auto_save")){
            pref.edit().putBoolean("auto_save", false).apply();
        }

        if (!pref.contains("notification")){
            pref.edit().putBoolean("notification", true).apply();
        }

        if (!pref.contains("refresh")){
            pref.edit().putBoolean("refresh", false).apply();
        }

        if (!pref.contains("copyToDecrypt")){
            pref.edit().putBoolean("copyToDecrypt", true).apply();
        }

        if (!pref.contains("showNotificationDialog")){
            pref.edit().putBoolean("showNotificationDialog", true).apply();
        }

        if (!pref.contains("openBatteryOptimizationSettings")){
            pref.edit().putBoolean("openBatteryOptimizationSettings", true).apply();
        }

        // Stores false, while isCloseBatOptPopUpIV falls back to true when the key is missing.
        // After this has run, the stored false is what the getter returns.
        if (!pref.contains("closeBatOptPopUpIV")){
            pref.edit().putBoolean("closeBatOptPopUpIV", false).apply();
        }

        if (!pref.contains("showWBStatuses")){
            pref.edit().putBoolean("showWBStatuses", false).apply();
        }
    }

    public static void setTncAccepted(boolean enabled, Activity a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("tnc_accepted", enabled).apply();
    }

    public static boolean isTncAccepted(Activity a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Falls back to false, the same value initDefaults stores, so this stays false until
        // setTncAccepted(true) is called.
        return pref.getBoolean("tnc_accepted", false);
    }


    public static void setGridLayout(boolean enabled, Activity a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("isGridLayout", enabled).apply();
    }

    public static boolean isGridLayout(Activity a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The false fallback applies only while the key is absent. initDefaults stores true, so
        // after it runs, a user who never changed the layout reads true here.
        return pref.getBoolean("isGridLayout", false);
    }

    public static void setAutoSave(boolean enabled, Activity a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("auto_save", enabled).apply();
    }

    public static boolean isAutoSave(Activity a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getBoolean("auto_save", false);
    }

    public static void setNotification(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("notification", enabled).apply();
    }

    public static boolean isNotification(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The getters for notification, copyToDecrypt, showNotificationDialog and
        // openBatteryOptimizationSettings all fall back to true, matching what initDefaults
        // stores, so they read the same whether or not initDefaults has run.
        return pref.getBoolean("notification", true);
    }

    public static void setRefresh(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("refresh", enabled).apply();
    }

    public static boolean isRefresh(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The refresh, auto_save and showWBStatuses getters fall back to false, which also matches
        // the seeded value.
        return pref.getBoolean("refresh", false);
    }

    public static void setCopyToDecrypt(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("copyToDecrypt", enabled).apply();
    }

    /**
     * initDefaults does not seed this key, and this class has no getter for it.
     */
    public static void setAppCopyEvent(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("isAppCopyEvent", enabled).apply();
    }

    public static void setShowWBStatuses(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("showWBStatuses", enabled).apply();
    }

    public static boolean isCopyToDecrypt(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getBoolean("copyToDecrypt", true);
    }

    public static void setShowNotificationDialog(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("showNotificationDialog", enabled).apply();
    }

    public static boolean isShowNotificationDialog(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getBoolean("showNotificationDialog", true);
    }

    public static void setOpenBatteryOptimizationSettings(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("openBatteryOptimizationSettings", enabled).apply();
    }

    public static boolean isOpenBatteryOptimizationSettings(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getBoolean("openBatteryOptimizationSettings", true);
    }

    public static void setCloseBatOptPopUpIV(boolean enabled, Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putBoolean("closeBatOptPopUpIV", enabled).apply();
    }

    public static boolean isCloseBatOptPopUpIV(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns true for a missing key, although initDefaults seeds false. The answer on a fresh
        // install therefore depends on whether initDefaults ran first.
        return pref.getBoolean("closeBatOptPopUpIV", true);
    }

    public static boolean isShowWBStatuses(Context a){
        SharedPreferences pref = a.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getBoolean("showWBStatuses", false);
    }

}
