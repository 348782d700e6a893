/*
 * Shows a single glyph in a TextView by loading a font file from the activity's assets and setting
 * the glyph as the view's text. Each setter loads its typeface again on every call, stores it in
 * the shared typeface field, applies it, then sets the matching glyph string. The font is applied
 * before the text so the glyph renders in the icon font. Any failure, such as a missing asset, is
 * caught and written through AppUtils.appendLog with the method name as a prefix.
 */
package app.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontIconHelper {
    /**
     * Overwritten by each setter with the typeface it just loaded; no method here reads it back.
     */
    private Typeface typeface;

    /**
     * Each glyph string is built from a code point with Character.toChars; every code point here
     * is below 0x10000, so each string is one char long.
     */
    private String whatsAppBrandIcon =  new String(Character.toChars(0xf232));
    private String whatsAppIcon =  new String(Character.toChars(0xf14d));
    private String saveIcon =  new String(Character.toChars(0xf0c7));
    private String deleteIcon =  new String(Character.toChars(0xf2ed));
    private String fbIcon =  new String(Character.toChars(0xf39f));

    /**
     * Supplies the asset manager for loading font files, so it must be a live activity when a
     * setter runs.
     */
    private Activity activity;

    public FontIconHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * If createFromAsset throws, neither typeface nor text is changed and the view keeps what it
     * showed before.
     */
    public void setDeleteIcon(TextView view) {
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "Font Awesome 5 Free-Regular-400.otf");
            view.setTypeface(typeface);
            view.setText(deleteIcon);
        }
        catch (Exception ex) {
            AppUtils.appendLog("setDeleteIcon->" + ex.getMessage());
        }
    }

    public void setFbIcon(TextView view) {
        try {
            // Brand glyphs come from the separate Brands font file, so this method and
            // setWhatsAppBrandIcon load that asset instead of the regular one.
            typeface = Typeface.createFromAsset(activity.getAssets(), "Font Awesome 5 Brands-Regular-400.otf");
            view.setTypeface(typeface);
            view.setText(fbIcon);
        }
        catch (Exception ex) {
            AppUtils.appendLog("setFbIcon->" + ex.getMessage());
        }
    }

    public void setSaveIcon(TextView view) {
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "Font Awesome 5 Free-Regular-400.otf");
            view.setTypeface(typeface);
            view.setText(saveIcon);
        }
        catch (Exception ex) {
            AppUtils.appendLog("setSaveIcon->" + ex.getMessage());
        }
    }

    public void setWhatsAppIcon(TextView view) {
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "Font Awesome 5 Free-Regular-400.otf");
            view.setTypeface(typeface);
            view.setText(whatsAppIcon);
        }
        catch (Exception ex) {
            AppUtils.appendLog("setWhatsAppIcon->" + ex.getMessage());
        }
    }

    public void setWhatsAppBrandIcon(TextView view) {
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "Font Awesome 5 Brands-Regular-400.otf");
            view.setTypeface(typeface);
            view.setText(whatsAppBrandIcon);
        }
        catch (Exception ex) {
            AppUtils.appendLog("setWhatsAppIcon->" + ex.getMessage());
        }
    }
}
