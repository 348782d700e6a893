/*
 * Shows a toast built from the custom_toast layout with 12sp text, centred at the given gravity
 * with zero offsets. Both methods skip showing when the activity is finishing and silently swallow
 * any exception, so a failure just means no toast appears. showToast always uses the green color
 * and short duration; showToastWithDuration lets the caller pick the color resource and long or
 * short duration.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import whatsapp.status.saver.R;

public class ToastHelper {

    public static void showToast(Activity activity, String toastMessage, int gravity) {
        try {
            // The layout must contain a TextView with id toastText, or findViewById returns null
            // and the resulting exception is swallowed below.
            View layout = View.inflate(activity.getApplicationContext(), R.layout.custom_toast, null);

            TextView toastText = layout.findViewById(R.id.toastText);
            toastText.setText(toastMessage);
            toastText.setTextSize(12);
            toastText.setTextColor(activity.getResources().getColor(R.color.colorGreen));


            Toast toast = new Toast(activity);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            // Checked last, after the toast is fully built, so nothing is shown for a closing
            // screen.
            if (!activity.isFinishing())
                toast.show();
        }
        catch (Exception e) {}
    }

    /**
     * textColor is a color resource id, not an ARGB value, because it goes through getColor; an
     * unknown id throws and the toast is dropped.
     */
    public static void showToastWithDuration(Activity activity, String toastMessage, boolean forLongerDuration, int gravity, int textColor) {
        try {
            View layout = View.inflate(activity.getApplicationContext(), R.layout.custom_toast, null);

            TextView toastText = layout.findViewById(R.id.toastText);
            toastText.setText(toastMessage);
            toastText.setTextSize(12);
            toastText.setTextColor(activity.getResources().getColor(textColor));

            Toast toast = new Toast(activity);
            toast.setView(layout);

            // Only the platform's two fixed durations are available; no custom display time can be
            // set.
            if (forLongerDuration) {
                toast.setDuration(Toast.LENGTH_LONG);
            }
            else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.setGravity(gravity, 0, 0);
            if (!activity.isFinishing())
                toast.show();
        }
        catch (Exception e) {}
    }

}
