/*
 * Binds status image and video files to RecyclerView rows with a thumbnail, an age label and save,
 * share and Facebook buttons, and routes taps through two dialogs and ads. The first
 * onCreateViewHolder call builds a saved-confirmation dialog and a share dialog. Each dialog holds
 * a native ad that is requested again whenever the dialog is dismissed, and every
 * onCreateViewHolder call also loads an interstitial. Row listeners pass state through fields: the
 * WhatsApp-share button stores shareFile before showing the share dialog. A thumbnail tap stores
 * pendingVideo and selectedPosition, which the interstitial's close callback uses to open
 * VideoActivity. Saving copies the file into a folder on external storage and then shows the saved
 * dialog.
 */
package app.status.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.prefs.AppPreferences;
import app.util.AppUtils;
import app.util.FileShareUtils;
import app.util.FontIconHelper;
import app.util.ToastHelper;
import app.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import dordefen.com.whatsappstatussaver.activities.VideoActivity;

import whatsapp.status.saver.R;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.StatusViewHolder> {


    /**
     * Read by position both at bind time and when a row button is clicked. setFiles replaces it by
     * reference.
     */
    public ArrayList<File> files;
    /**
     * Membership decides whether a row shows its check mark. File.equals compares paths, so any
     * File object with the same path matches.
     */
    public ArrayList<File> checkedFiles;
    /**
     * Written by a row's WhatsApp-share button just before the share dialog appears. The dialog's
     * two buttons read it, so it names the last row whose share button was tapped.
     */
    private File shareFile;
    private Activity activity;
    public Dialog savedDialog, shareDialog;
    private FontIconHelper buttonHelper;
    private AdLoader adLoader;
    private InterstitialAd interstitialAd;
    /**
     * Set together with pendingVideo on a thumbnail tap. onAdClosed reads both to open the video
     * that was picked before the ad covered the screen.
     */
    private int selectedPosition;
    private File pendingVideo;
    private boolean adPending = false;

    public StatusListAdapter(ArrayList<File> files, ArrayList<File> checkedFiles, Activity activity) {
        this.files = files;
        this.activity = activity;
        buttonHelper = new FontIconHelper(activity);
        this.checkedFiles = checkedFiles;
    }

    /**
     * Each call builds and requests a new InterstitialAd, replacing the field. Once closed, the ad
     * requests its successor first and then opens the stored pendingVideo with selectedPosition.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AppUtils.getInterstitialAdUnitId());
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            // Reloads the interstitial and opens the pending video
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
                openVideo(Objects.requireNonNull(pendingVideo).getAbsolutePath(), selectedPosition);
            }
        });
    }

    /**
     * The body runs only while savedDialog is null, so later calls reuse the same dialog and ad
     * frame. The window sizing sits in a try block because getWindow can be null. A failure there
     * leaves the dialog at its default size.
     */
    private void createSavedDialog() {
        if (savedDialog == null) {
            Log.d("nativeAdLoader_count", "true");
            savedDialog = new Dialog(activity);
            savedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            savedDialog.setContentView(R.layout.file_saved_or_deleted__dialog);
            try {
                Objects.requireNonNull(savedDialog.getWindow()).setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } catch (Exception ignored) {

            }
            TextView okButton = savedDialog.findViewById(R.id.file_saved_dialog_ok_btn);
            FrameLayout adContainer = savedDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);
            loadNativeAd(adContainer);
            okButton.setOnClickListener(v -> savedDialog.dismiss());
            // Dismissing requests another native ad for this dialog's frame so the next showing
            // has fresh content.
            savedDialog.setOnDismissListener(dialog -> {
                if (adLoader != null) {
                    loadNativeAd(adContainer);
                }
            });
        }
    }


    /**
     * Built once, like the saved dialog. Both share buttons send the current shareFile path and
     * then dismiss, and the dismissal triggers a fresh native ad request for this dialog's frame.
     */
    private void createShareDialog() {
        if (shareDialog == null) {
            Log.d("nativeAdLoader_count", "true");
            shareDialog = new Dialog(activity);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.share_via_wa_dialog);
            try {
                Objects.requireNonNull(shareDialog.getWindow()).setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } catch (Exception ignored) {

            }
            TextView shareViaWaButton, shareViaWbButton, shareDialogClose;
            FrameLayout adContainer;
            shareViaWaButton = shareDialog.findViewById(R.id.file_shareViaWATV);
            shareViaWbButton = shareDialog.findViewById(R.id.file_shareVia_WB_TV);
            adContainer = shareDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);
            shareDialogClose = shareDialog.findViewById(R.id.shareViaWADialogClose);
            loadNativeAd(adContainer);
            shareViaWaButton.setOnClickListener(v -> {
                FileShareUtils.shareToWhatsApp(activity, shareFile.getAbsolutePath());
                shareDialog.dismiss();
            });
            shareViaWbButton.setOnClickListener(v -> {
                FileShareUtils.shareToWhatsAppBusiness(activity, shareFile.getAbsolutePath());
                shareDialog.dismiss();
            });
            shareDialog.setOnDismissListener(dialog -> {
                if (adLoader != null) {
                    loadNativeAd(adContainer);
                }
            });
            shareDialogClose.setOnClickListener(v -> shareDialog.dismiss());
        }
    }

    /**
     * Builds and fires one native ad request for the given frame. When an ad arrives, a view is
     * inflated from ad_unified, filled by populateNativeAdView and swapped in. Load failures are
     * ignored, so the frame keeps whatever ad it already showed.
     */
    private void loadNativeAd(FrameLayout adFrame) {
        AdLoader.Builder builder = new AdLoader.Builder(activity,
                AppUtils.getAdUnitId());
        builder.forUnifiedNativeAd(nativeAd -> {
            // The native ad this frame held is released before the new one replaces it, so each
            // dialog keeps one native ad at a time.
            if (adFrame.getTag() != null) {
                ((UnifiedNativeAd) adFrame.getTag()).destroy();
            }
            adFrame.setTag(nativeAd);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity
                    .getLayoutInflater().inflate(R.layout.ad_unified, null);
            AppUtils.populateNativeAdView(nativeAd, adView);
            // Clearing first leaves the new ad view as the frame's only child.
            adFrame.removeAllViews();
            adFrame.addView(adView);
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        // Both dialogs call this method, so adLoader ends up pointing at the loader built last.
        adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Passes the file path, the row position and the statuses folder as extras. Nothing happens if
     * the activity is null.
     */
    private void openVideo(String path, int position) {
        if (activity != null) {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra("file_path", path);
            intent.putExtra("position", position);
            intent.putExtra("from", AppUtils.getStatusesFolder(activity));
            activity.startActivity(intent);
        }
    }

    /**
     * The refresh preference is set before the copy, so it stays set even when the copy fails. The
     * destination is the external storage root plus "/WhatsAll/Saved Status/" plus the file name;
     * for "a.jpg" the copy lands at "<root>/WhatsAll/Saved Status/a.jpg". The dialog is shown only
     * while the activity is alive. Any exception is logged and reported with an "Error occurred"
     * toast.
     */
    private View.OnClickListener createSaveClickListener(final File file) {
        return view -> {
            AppPreferences.setRefresh(true, activity);
            try {
                AppUtils.copyFile(file, new File(Environment.getExternalStorageDirectory().
                        toString() + "/WhatsAll/Saved Status/" + file.getName()));
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && savedDialog != null) {
                    savedDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("RecyclerV", "onClick: Error:" + e.getMessage());
                ToastHelper.showToastWithDuration(activity, "Error occurred", false, Gravity.CENTER, R.color.colorGreen);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        File file = files.get(position);
        // A null time shows "Status Removed" instead of an age.
        String time = file != null ? TimeFormatter.getTimeAgo(file.lastModified(), activity) : null;
        holder.dateText.setText(time == null ? "Status Removed" : time);

        // The suffix check is case-sensitive: "clip.mp4" takes the video branch, but "clip.MP4" is
        // loaded as an image. The video path requests a one-tenth-size thumbnail alongside the
        // full frame. DiskCacheStrategy.DATA caches the undecoded source data.
        if (file.getAbsolutePath().endsWith(".mp4")) {
            Uri uri = Uri.fromFile(file);
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(uri);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(holder.thumbnail);
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            Glide.with(activity).load(file).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(holder.thumbnail);
            holder.videoIcon.setVisibility(View.GONE);
        }

        // The file is looked up again at click time, so the dialog acts on whatever files holds at
        // this position when tapped.
        holder.shareWhatsAppButton.setOnClickListener(view -> {
            if (shareDialog != null) {
                shareFile = files.get(position);
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    shareDialog.show();
                }
            }
        });

        // When a loaded interstitial is shown and adPending is set, the flag is cleared and the
        // video opens from onAdClosed. Otherwise the video opens at once.
        holder.thumbnail.setOnClickListener(v -> {
            pendingVideo = files.get(position);
            selectedPosition = position;
            if (interstitialAd != null && interstitialAd.isLoaded() && adPending) {
                interstitialAd.show();
                adPending = false;
            } else {
                openVideo(Objects.requireNonNull(file).getAbsolutePath(), position);
            }
        });
        // These three listeners capture the File object from bind time, unlike the share-dialog
        // and thumbnail listeners, which look the file up again by position.
        holder.fbButton.setOnClickListener(v -> FileShareUtils.shareToFacebook(activity, file.getAbsolutePath()));
        holder.saveButton.setOnClickListener(createSaveClickListener(file.getAbsoluteFile()));
        holder.shareButton.setOnClickListener(view -> FileShareUtils.shareFile(activity, file.getAbsolutePath()));

        buttonHelper.setSaveIcon(holder.saveButton);
        buttonHelper.setWhatsAppIcon(holder.shareButton);
        buttonHelper.setWhatsAppBrandIcon(holder.shareWhatsAppButton);
        buttonHelper.setFbIcon(holder.fbButton);

        // Both branches set the visibility because a recycled holder keeps the state of its
        // previous row.
        if (checkedFiles.contains(file)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public StatusListAdapter.StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.current_status_row_item, parent, false);
        StatusListAdapter.StatusViewHolder viewHolder = new StatusViewHolder(v);
        // The two dialogs are created only on the first call because of their null checks. The
        // interstitial is rebuilt on every call.
        createSavedDialog();
        createShareDialog();
        loadInterstitialAd();
        return viewHolder;
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setFiles(ArrayList<File> mediaList) {
        this.files = mediaList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return files != null ? files.size() : 0;
    }


    public static class StatusViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView saveButton, fbButton, shareButton, dateText, shareWhatsAppButton;
        ImageView checkIcon, videoIcon;

        /**
         * The child views are looked up once per row view and reused on every bind.
         */
        public StatusViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.contentView);
            saveButton = itemView.findViewById(R.id.Current_status_saveBtn);
            shareWhatsAppButton = itemView.findViewById(R.id.current_status_share_via_whatsapp);
            dateText = itemView.findViewById(R.id.file_timeTV);
            fbButton = itemView.findViewById(R.id.current_status_fbTV);
            checkIcon = itemView.findViewById(R.id.checked_current_status);
            shareButton = itemView.findViewById(R.id.current_status_shareBtn);
            videoIcon = itemView.findViewById(R.id.videoIcon);
        }
    }
}
