/*
 * Shows one media file full screen, with video and audio in a VideoView and pictures in an
 * ImageView through Glide, and moves through the other files of the same folder on vertical
 * swipes. onCreate reads the file path, its index and the source folder from the intent, lists
 * that folder, builds the save and share dialogs once, and shows the first file according to its
 * extension. filePath and the static currentIndex hold the file on screen, openPost changes them
 * together, and every action button works on filePath. Each dialog holds a native ad that is
 * loaded when the dialog is built and loaded again after each dismissal, and the ads are destroyed
 * in onDestroy.
 */
package dordefen.com.whatsappstatussaver.activities;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.pwittchen.swipe.library.rx2.Swipe;
import com.github.pwittchen.swipe.library.rx2.SwipeListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.prefs.AppPreferences;
import app.util.AppUtils;
import app.util.FileShareUtils;
import app.util.FontIconHelper;
import app.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import whatsapp.status.saver.R;

public class VideoActivity extends AppCompatActivity{


    private String filePath;
    /**
     * Static, so its value outlives one instance; onCreate always overwrites it from the intent.
     */
    private static int currentIndex;

    private String fromPath;
    /**
     * Starts as an empty list so openPost has something to check before loadMediaFiles replaces
     * it.
     */
    private List<File> mediaFiles = new ArrayList<>();
    private Dialog savedDialog, shareDialog;

    private VideoView videoView;

    private ImageView imageView;

    private TextView saveButton, shareButton, shareWaButton, facebookButton;




    private Swipe gestureDetector;

    private LinearLayout optionsLayout;
    private FloatingActionButton fabOptions;

    private AdLoader adLoader;



    private void openPost(int index) {
        // An out-of-range index only shows a snackbar: -1 shows "First post" and mediaFiles.size()
        // shows "Last post". For example, with 10 files and currentIndex 9, a swipe up asks for 10
        // and nothing else changes.
        if (index < 0 || index > mediaFiles.size() -1) {
            if (index == -1) {
                showSnackbar("First post");
            } else if (index == mediaFiles.size()) {
                showSnackbar("Last post");
            }
        } else {
            final String path = mediaFiles.get(index).getName();
            // The extension test is case-sensitive, and a file matching neither branch leaves the
            // current file and index as they were.
            if(path.endsWith(".mp4") || path.endsWith(".mp3")) {
                currentIndex = index;
                filePath = mediaFiles.get(index).getAbsolutePath();
                playVideo();

            } else if (path.endsWith(".gif") || path.endsWith(".jpg") || path.endsWith(".png")) {
                currentIndex = index;
                filePath = mediaFiles.get(index).getAbsolutePath();
                showImage();
            }
        }
    }

    private void loadMediaFiles() {
        mediaFiles = AppUtils.listMediaFiles(fromPath);

    }




    private void createSavedDialog() {

        // Built only once, so onCreate and later calls reuse the same dialog and its ad frame.
        if (savedDialog == null) {

            Log.d("nativeAdLoader_count", "true");
            savedDialog = new Dialog(this);
            savedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            savedDialog.setContentView(R.layout.file_saved_or_deleted__dialog);
            // If the dialog has no window, requireNonNull throws, the exception is caught, and the
            // dialog keeps its default size.
            try {
                Objects.requireNonNull(savedDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            } catch (Exception ignore) {

            }

            TextView okButton = savedDialog.findViewById(R.id.file_saved_dialog_ok_btn);
            FrameLayout nativeAdFrameLayout = savedDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);

            loadNativeAd(nativeAdFrameLayout);

            okButton.setOnClickListener(view -> savedDialog.dismiss());

            // Each dismissal requests a new ad for this dialog's frame, so the next show has a
            // fresh one; adLoader is already set by the loadNativeAd call above.
            savedDialog.setOnDismissListener(dialog -> {

                if (adLoader != null) {
                    loadNativeAd(nativeAdFrameLayout);
                }
            });
        }
    }

    private void createShareDialog() {

        if (shareDialog == null) {
            shareDialog = new Dialog(VideoActivity.this);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.share_via_wa_dialog);
            try {
                Objects.requireNonNull(shareDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            } catch (Exception ignore) {

            }

            TextView shareViaWAButton = shareDialog.findViewById(R.id.file_shareViaWATV);
            TextView shareViaWBButton = shareDialog.findViewById(R.id.file_shareVia_WB_TV);
            // Uses the same frame id as the saved dialog, which lets destroyNativeAd find either
            // dialog's ad with one id.
            FrameLayout nativeAdFrameLayout = shareDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);
            TextView closeTV = shareDialog.findViewById(R.id.shareViaWADialogClose);

            loadNativeAd(nativeAdFrameLayout);
            // Both share buttons use selectedFile, which the shareWaButton listener sets before it
            // shows this dialog.
            shareViaWAButton.setOnClickListener(view -> {
                FileShareUtils.shareToWhatsApp(this, selectedFile.getAbsolutePath());
            shareDialog.dismiss();

            });

            shareViaWBButton.setOnClickListener(view -> {

                FileShareUtils.shareToWhatsAppBusiness(this, selectedFile.getAbsolutePath());
                 shareDialog.dismiss();


            });

            shareDialog.setOnDismissListener(dialog -> {

                if (adLoader != null) {
                    loadNativeAd(nativeAdFrameLayout);
                }
            });

            closeTV.setOnClickListener((View v) -> shareDialog.dismiss());

        }

    }



    private File selectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        bindViews();

        setupSocialButtons();

        filePath = getIntent().getStringExtra("file_path");
        // This is -1 when the extra is missing; in that case a swipe up opens index 0.
        currentIndex = getIntent().getIntExtra("position", -1);
        fromPath = getIntent().getStringExtra("from");

        if (fromPath != null) {
            // This folder is the one saveFile copies into, so saving is hidden when the file
            // already comes from there.
            if (fromPath.equalsIgnoreCase("/WhatsAll/Saved Status/")) {
                saveButton.setVisibility(View.GONE);
            }
        }

        // Both dialogs are built before setupClickListeners, so the buttons have a dialog to show.
        createSavedDialog();
        createShareDialog();


        loadMediaFiles();

        setupGestures();

        setupClickListeners();

        // The first file goes to showImage for any extension other than .mp4 or .mp3, unlike
        // openPost, which only accepts three image extensions.
        if (filePath != null) {
            if(filePath.endsWith(".mp4") || filePath.endsWith(".mp3")) {
                playVideo();
            } else {
                showImage();
            }
        }
    }

    private void bindViews() {
        videoView = findViewById(R.id.videoView_act);
        imageView = findViewById(R.id.imageView_act);
        saveButton = findViewById(R.id.videoSaveBtn_va);
        shareButton = findViewById(R.id.videoShareBtn_va);
        shareWaButton = findViewById(R.id.wa_video_va);
        facebookButton = findViewById(R.id.activity_fbTV);
        optionsLayout = findViewById(R.id.options);
        fabOptions = findViewById(R.id.fab);

        // The snackbar is anchored to imageView, so this call has to come after imageView is
        // bound.
        showSnackbar("Swipe up for next post");
    }

    private void setupGestures() {
        gestureDetector = new Swipe();
        gestureDetector.setListener(new SwipeListener() {

            @Override
            public boolean onSwipedRight(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSwipedLeft(MotionEvent event) {
                return false;
            }

            @Override
            public void onSwipingUp(MotionEvent event) {
            }

            @Override
            public boolean onSwipedUp(MotionEvent event) {
                // A swipe up opens the next file and a swipe down the previous one, always
                // relative to the shared currentIndex.
                openPost(currentIndex + 1);
                return false;
            }

            @Override
            public boolean onSwipedDown(MotionEvent event) {
                openPost(currentIndex - 1);
                return false;
            }

            @Override
            public void onSwipingRight(MotionEvent event) {
            }

            @Override
            public void onSwipingDown(MotionEvent event) {
            }

            @Override
            public void onSwipingLeft(MotionEvent event) {
            }
        });
    }

    /**
     * Both dialogs call this and share one adLoader. Each frame keeps its ad in its tag, and a new
     * ad first destroys the one its frame held, so each dialog keeps one ad alive.
     */
    private void loadNativeAd(FrameLayout frameLayout) {

        AdLoader.Builder builder = new AdLoader.Builder(this, AppUtils.getAdUnitId());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The ad this frame held before is destroyed before it is replaced, so each frame
                // keeps at most one live ad.
                if (frameLayout.getTag() != null) {
                    ((UnifiedNativeAd) frameLayout.getTag()).destroy();

                }


                // The tag is where destroyNativeAd later finds the ad to release.
                frameLayout.setTag(unifiedNativeAd);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) View.inflate(VideoActivity.this, R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });


        builder.withAdListener(new com.google.android.gms.ads.AdListener());

        // Each call replaces adLoader, so the field only keeps the latest loader; the dismiss
        // listeners treat a non-null value as "ads have been requested".
        adLoader = builder.build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the swipe detector first and is then dispatched as usual, so swipes
        // do not block taps on the buttons.
        gestureDetector.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void playVideo() {
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        try {
            // getUriForFile throws when the file lies outside the provider's configured paths;
            // that exception lands in the catch below and shows a toast.
            Uri videoUri = FileProvider.getUriForFile(this, "whatsapp.status.saver", new File(filePath));
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(videoUri);
            // Playback starts only once the player is prepared, and it then loops the file.
            videoView.setOnPreparedListener(mp -> {
                videoView.start();
                mp.setLooping(true);
            });
        } catch (Exception e) {
            Toast.makeText(this, "Error in playing this file.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupSocialButtons() {
        FontIconHelper fontIconHelper = new FontIconHelper(this);
        fontIconHelper.setWhatsAppIcon(shareWaButton);
        fontIconHelper.setSaveIcon(saveButton);
        fontIconHelper.setWhatsAppIcon(shareButton);
        fontIconHelper.setFbIcon(facebookButton);
    }

    private void setupClickListeners() {
        saveButton.setOnClickListener(view -> {
            // Each action pauses a playing video first, so it is not still playing behind the
            // share or save screen.
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            saveFile(filePath);
        });



        shareButton.setOnClickListener(view -> {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            FileShareUtils.shareFile(this, filePath);

        });

        shareWaButton.setOnClickListener(view -> {

            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            // The file is captured at tap time, so the dialog shares the file that was on screen
            // then, even if a swipe changes filePath afterwards.
            selectedFile = new File(filePath);

            if (shareDialog !=null && !isFinishing()) {
                shareDialog.show();

            }

        });

        facebookButton.setOnClickListener(view -> {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            FileShareUtils.shareToFacebook(this, filePath);
        });

        fabOptions.setOnClickListener(view -> {
            if (optionsLayout.getVisibility() != View.VISIBLE) {
                optionsLayout.setVisibility(View.VISIBLE);
            } else {
                optionsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Glide loads straight from the file path, so gif, jpg and png files all go through this view.
     */
    private void showImage() {
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(this).load(new File(filePath)).into(imageView);
    }

    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(imageView, message, Snackbar.LENGTH_SHORT);
        snackbar.setTextColor(getResources().getColor(R.color.colorWhite));
        snackbar.setBackgroundTint(getResources().getColor(R.color.colorBlue));
        snackbar.show();
    }

    /**
     * This method will copy the file to "WhatsAll/Saved Status" folder in external storage
     *
     * @param path This is the path to the file that we want to save
     */
    public void saveFile(String path) {
        // The refresh flag is set before the copy, so it stays set even when the copy fails. For
        // example, /a/b/clip.mp4 is copied to the external storage root plus /WhatsAll/Saved
        // Status/clip.mp4, and any exception shows a red toast instead of the dialog.
        File sourceFile = new File(path);
        AppPreferences.setRefresh(true, this);
        try {
            AppUtils.copyFile(sourceFile, new File(Environment.getExternalStorageDirectory().toString() + "/WhatsAll/Saved Status/" + sourceFile.getName()));
            if (savedDialog != null) {
                savedDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RecyclerV", "onClick: Error:" + e.getMessage());
            ToastHelper.showToastWithDuration(this, "Error occured.", false, Gravity.CENTER, R.color.colorRed);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed and then its frame's ad is destroyed, releasing the ad held in
        // the frame's tag.
        if (savedDialog != null) {
            savedDialog.dismiss();
            destroyNativeAd(savedDialog);
        }
        if (shareDialog !=null) {
            shareDialog.dismiss();
            destroyNativeAd(shareDialog);
        }
    }

    private void destroyNativeAd(Dialog dialog) {
        // Finds the ad frame by the id that both dialog layouts share and reads the ad from its
        // tag.
        Object ad = dialog.findViewById(R.id.file_saved_dialog_native_ad_fl).getTag();
        if (ad != null) {
            ((UnifiedNativeAd) ad).destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are closed whenever the activity pauses; each dismissal also starts a new ad
        // load through the dismiss listeners.
        if (savedDialog != null) {
            savedDialog.dismiss();
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }


}
