/*
 * Onboarding pager that moves only when the start button is tapped, with currentPage deciding what
 * each tap does. Page 0 simply advances. Page 1 asks for storage permissions and page 2 checks
 * notification-listener access, and each advances only once the grant is in place. Pages 3 and 4
 * open the auto-start and battery settings and advance at once, and page 5 stores acceptance of
 * the terms and opens MainActivity. The page change listener keeps currentPage and the dot row in
 * step with the pager.
 */
package dordefen.com.whatsappstatussaver.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.status.ui.IntroSliderAdapter;
import app.prefs.AppPreferences;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import dordefen.com.whatsappstatussaver.custom.CustomViewPager;

import whatsapp.status.saver.R;

public class SliderActivity extends AppCompatActivity {


    /**
     * Kept in a field so onDestroy can dismiss it if it is still showing.
     */
    private Dialog permissionDialog;

    private WeakReference<Activity> activityRef;






    private CustomViewPager viewPager;
    private IntroSliderAdapter adapter;
    private LinearLayout dotLayout;
    private TextView[] dots;
    private TextView startButton;
    /**
     * Index of the page shown. handleNext pre-increments it together with setCurrentItem, and
     * onPageSelected sets it again from the pager.
     */
    private int currentPage = 0;

    /**
     * Rebuilds the whole dot row on each call, with one grey bullet per heading and the bullet at
     * position in green; for example, with 6 headings and position 2 the third dot is green.
     * position must be below headings.length.
     */
    private void updateDots(int position) {
        dots = new TextView[adapter.headings.length];
        dotLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.GRAY);
            dotLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[position].setTextColor(Color.GREEN);
        }
    }

    private void handleNext() {
        switch (currentPage) {
            case 0:
                // The pre-increment moves the pager to the next index and leaves currentPage
                // already holding it.
                viewPager.setCurrentItem(++currentPage);
                break;
            case 1:
                requestStoragePermissions();
                break;
            case 2:
                checkNotificationAccess();
                break;
            case 3:
                AppUtils.openAutoStartSettings(this);
                viewPager.setCurrentItem(++currentPage);
                break;

            case 4:
                AppUtils.openBatterySettings(this);
                viewPager.setCurrentItem(++currentPage);
                // The button text is changed while moving to the last page, so the final tap reads
                // as accepting the terms.
                startButton.setText(R.string.accept_terms_and_condtions);
                break;

            case 5:
                // The stored flag makes SplashScreenActivity go straight to MainActivity from now
                // on, and finish() keeps the slider out of the back stack.
                AppPreferences.setTncAccepted(true, this);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * When access is off, this only shows a dialog that leads to the notification-listener
     * settings and does not advance. The user comes back and taps again, and then the else branch
     * moves on.
     */
    private void checkNotificationAccess() {

        if (!AppUtils.isNotificationAccessEnabled(activityRef.get())) {
            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(activityRef.get());

            builder.setTitle("Allow me");
            builder.setMessage("Please allow me to read notifications inorder to read deleted messages");
            builder.setPositiveButton("Open and Allow", (dialog, which) -> {
                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        activityRef.get().startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    } else {
                        activityRef.get().startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activityRef.get(), "Your Device Does Not Support this service.", Toast.LENGTH_SHORT).show();
                }

            });



            permissionDialog = builder.create();
            // The dialog is shown only while the activity is alive, so it is never attached to a
            // dead window.
            if (!isFinishing() && !isDestroyed()) {
                permissionDialog.show();
            }
        } else {
            viewPager.setCurrentItem(++currentPage);
        }
    }


    /**
     * Opens this app's own details page in system settings, built from a package: URI with this
     * package name.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 121);
    }

    /**
     * Once a permission is permanently denied, the system no longer shows its own prompt, so the
     * only remaining way to grant it is the app settings page.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });


        if (!isDestroyed() && !isFinishing()) {
            builder.show();
        }
    }


    /**
     * Below API 23 the permissions are granted at install, so the page moves on at once.
     */
    public void requestStoragePermissions() {




        // From API 23 on, storage permissions are runtime permissions, so they are requested
        // through Dexter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted





                            if (report.areAllPermissionsGranted()) {


                                // Advances only when every requested permission is granted.
                                // Partial grants leave the user on this page so they can tap
                                // again.
                                viewPager.setCurrentItem(++currentPage);

                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // This check is separate from the one above, so a permanent denial
                                // opens the settings dialog and the page stays where it is.
                                showSettingsDialog();

                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system prompt without showing any
                            // rationale of its own.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(error -> Log.e("Dexter", "There was an error: " + error.toString())).onSameThread()
                    .check();
        } else {
            viewPager.setCurrentItem(++currentPage);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        viewPager = findViewById(R.id.sliderViewPager);
        dotLayout = findViewById(R.id.dotLayout);
        adapter = new IntroSliderAdapter(this);
        startButton = findViewById(R.id.startButton);

        viewPager.setAdapter(adapter);

        activityRef = new WeakReference<>(SliderActivity.this);

        // Draws the dot row for the first page before any page change has fired.
        updateDots(0);

        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setPagingEnabled(false);
        startButton.setOnClickListener(v -> handleNext());




    }
    /**
     * Assigned as a field initialiser, so it already exists when onCreate registers it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dots and currentPage in step with any page change, not only the ones
            // handleNext makes.
            updateDots(position);
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the notification-access dialog if it is still showing, so it does not stay
        // tied to the destroyed activity.
        if (permissionDialog !=null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
    }
}
