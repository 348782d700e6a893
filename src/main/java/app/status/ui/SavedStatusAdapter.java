/*
 * Lists saved status images and videos in a RecyclerView. Each row has share, messaging-app share,
 * social share and delete buttons, a check mark for files in the caller's selection list, and a
 * tap that opens a viewer. Deleting runs through confirmDelete, then deleteFile, which removes the
 * file from disk and from files by name and then shows a shared confirmation dialog. The
 * messaging-app button stores the row's file in selectedFile and shows one shared share dialog,
 * whose buttons send that file. Both dialogs are built once, from onCreateViewHolder, and each
 * holds a native ad frame that is reloaded whenever the dialog is dismissed.
 */
package app.status.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.util.FileShareUtils;
import app.util.TimeFormatter;
import app.util.AppUtils;
import app.util.FontIconHelper;
import app.util.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import dordefen.com.whatsappstatussaver.activities.VideoActivity;

import whatsapp.status.saver.R;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedStatusHolder> {
    private Activity activity;
    /**
     * Shared with the caller, not copied; deleteFile removes entries from it directly.
     */
    public ArrayList<File> files;
    private FontIconHelper helper;
    /**
     * Built once by prepareDeletedDialog and shown after each successful delete.
     */
    private Dialog deletedDialog;
    /**
     * The most recent loader made by loadNativeAd. The dismiss listeners reload an ad only once
     * this is non-null.
     */
    private AdLoader adLoader;

    /**
     * Files the caller marks as chosen. This class only reads it, to show or hide the check mark.
     */
    public ArrayList<File> selectedFiles;
    public Dialog savedDialog;
    public Dialog shareDialog;

    /**
     * The file the share dialog acts on. The row's messaging-app button sets it just before
     * showing the dialog.
     */
    private File selectedFile;


    public SavedStatusAdapter(ArrayList<File> files, ArrayList<File> selectedFiles, Activity activity)
    {
        this.files=files;
        this.activity=activity;
        helper = new FontIconHelper(activity);
        this.selectedFiles = selectedFiles;
    }


    /**
     * Only a delete that actually succeeds touches the list. A file that is already missing, or
     * one the filesystem refuses to delete, produces the error toast.
     */
    private void deleteFile(File file, int pos) {

        boolean isDeleted = false;

        if (file.exists()) {
            isDeleted = file.delete();
        }
        if (isDeleted) {

            try {
                // Iterator.remove lets entries be dropped while walking the list without a
                // ConcurrentModificationException. Every entry whose name matches, ignoring case,
                // is removed.
                Iterator<File> iterator = files.iterator();
                while(iterator.hasNext()) {
                    if(iterator.next().getName().equalsIgnoreCase(file.getName()))
                    {
                        iterator.remove();
                    }
                }

                // notifyDataSetChanged then rebinds every row, so the positions captured by click
                // listeners at bind time are refreshed.
                notifyItemRemoved(pos);
                notifyDataSetChanged();

                // The dialog is null until the first row holder is created. It is shown only while
                // the activity is not finishing.
                if (deletedDialog !=null && !activity.isFinishing())
                {
                    deletedDialog.show();
                }


            } catch (Exception e) {
            }


        } else {
            ToastHelper.showToastWithDuration(activity,"Error in deleting the file.",false,Gravity.CENTER,R.color.colorRed);
        }

    }


    /**
     * Builds the confirmation dialog on the first call and does nothing on later calls. The ad
     * frame inside it starts loading straight away.
     */
    private void prepareDeletedDialog()
    {
        if (deletedDialog ==null)
        {
            deletedDialog = new Dialog(activity);
            deletedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deletedDialog.setContentView(R.layout.file_saved_or_deleted__dialog);
            try {
                // Stretches the dialog to the full screen width; a missing window is ignored.
                Objects.requireNonNull(deletedDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }catch (Exception e)
            {
            }

            TextView txt = deletedDialog.findViewById(R.id.dialog_msg);
            TextView ok = deletedDialog.findViewById(R.id.file_saved_dialog_ok_btn);

            final FrameLayout fl = deletedDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);

            txt.setText(activity.getResources().getString(R.string.file_deleted_successfully));

            loadNativeAd(fl);

            ok.setOnClickListener(view -> {
                if (deletedDialog.isShowing())
                {
                    deletedDialog.dismiss();
                }

            });
            // Each dismissal requests a fresh ad for this dialog's frame, so the next showing has
            // a new one.
            deletedDialog.setOnDismissListener(dialogInterface -> {

                if (adLoader!=null)
                {
                    loadNativeAd(fl);
                }

                Log.d("dismiss_dialog","true");

            });
            Log.d("nativeAdLoader_count", "nativeAdLoader_count");

        }
    }

    /**
     * Built the same way as the confirmation dialog. Its two send buttons both act on
     * selectedFile.
     */
    private void prepareShareDialog()
    {
        if (shareDialog ==null)
        {
            Log.d("nativeAdLoader_count", "true");
            shareDialog = new Dialog(activity);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.share_via_wa_dialog);
            try {
                Objects.requireNonNull(shareDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }catch (Exception e)
            {
            }

            TextView whatsappShare = shareDialog.findViewById(R.id.file_shareViaWATV);
            TextView whatsappBusinessShare = shareDialog.findViewById(R.id.file_shareVia_WB_TV);

            final FrameLayout fl = shareDialog.findViewById(R.id.file_saved_dialog_native_ad_fl);

            TextView closeDialogTV = shareDialog.findViewById(R.id.shareViaWADialogClose);

            loadNativeAd(fl);

            whatsappShare.setOnClickListener(view -> {


              // selectedFile is set by the row button before the dialog is shown, so it refers to
              // the row that opened the dialog.
              FileShareUtils.shareToWhatsApp(activity,selectedFile.getAbsolutePath());
                shareDialog.dismiss();


            });
            whatsappBusinessShare.setOnClickListener(view -> {

               FileShareUtils.shareToWhatsAppBusiness(activity,selectedFile.getAbsolutePath());
                shareDialog.dismiss();

            });

            shareDialog.setOnDismissListener(dialogInterface -> {

                if (adLoader!=null)
                {
                    loadNativeAd(fl);
                }

            });

            closeDialogTV.setOnClickListener(v -> {

                shareDialog.dismiss();

            });




        }
    }

    /**
     * Each call replaces adLoader; a dismiss listener calls it again for its own dialog's frame.
     */
    private void loadNativeAd(FrameLayout frameLayout) {
        // A new builder on each call, bound to the ad unit id from AppUtils. Each frame's load is
        // independent even though adLoader keeps only the latest one.
        AdLoader.Builder builder = new AdLoader.Builder(activity, AppUtils.getAdUnitId());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Show the ad.
                if (frameLayout.getTag()!=null)
                {
                    // The ad this frame held is released before it is replaced, so each dialog
                    // holds one native ad at a time.
                    ((UnifiedNativeAd) frameLayout.getTag()).destroy();
                }
                // Storing the ad in the frame's tag lets the next load for this frame destroy it
                // before replacing it.
                frameLayout.setTag(ad);
                // Inflated with no parent, then placed in the frame after any earlier ad view is
                // removed.
                UnifiedNativeAdView adView=(UnifiedNativeAdView) activity.getLayoutInflater() .inflate(R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(ad,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // A failed load leaves the frame showing whatever it had before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        };
        adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * The delete runs only from the positive button. Cancel, back or a tap outside just closes the
     * dialog.
     */
    private void confirmDelete(final File file, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(activity.getResources().getDrawable(R.drawable.ic_delete_forever_black_24dp));
        builder.setCancelable(true);
        builder.setTitle("Want to delete?");


        builder.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteFile(file, pos);
            }
        });

        builder.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        // When the activity is finishing or destroyed, the dialog is not shown, so no delete can
        // happen.
        if (activity!=null && !activity.isDestroyed() && !activity.isFinishing())
        {
            dialog.show();
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SavedStatusHolder holder, final int position) {

        final File file = files.get(position);
        // Shown as relative time: "Saved " followed by the text TimeFormatter.getTimeAgo produces
        // for the file's last-modified time.
        String modifiedTime = file != null ? TimeFormatter.getTimeAgo(file.lastModified(),activity) : "N/A";

        holder.timeText.setText("Saved "+modifiedTime);

        holder.contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer receives the file path, the list position and a label for the folder
                // the file came from.
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("file_path",(Objects.requireNonNull(file)).getAbsolutePath());
                intent.putExtra("position",position);
                intent.putExtra("from","/WhatsAll/Saved Status/");
                activity.startActivity(intent);

            }
        });


        // Files ending in .mp4 are treated as video. Glide loads a preview from the file URI,
        // first at a thumbnail scaled to 10%, and the play icon is shown. Any other file loads as
        // an image and the icon is hidden.
        if(Objects.requireNonNull(file).getAbsolutePath().endsWith(".mp4"))//VID
        {
            Uri uri = Uri.fromFile(file);
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(uri);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.contentImage);

            holder.videoIcon.setVisibility(View.VISIBLE);


        }else
        {
            Glide.with(activity).load(file).into(holder.contentImage);
            holder.videoIcon.setVisibility(View.GONE);
        }




        holder.shareButton.setOnClickListener(v -> FileShareUtils.shareFile(activity,file.getAbsolutePath()));
        holder.whatsappButton.setOnClickListener(v -> {

            // Does nothing until the share dialog has been built. files.get reads the list when
            // the button is clicked, at the position captured during bind.
            if (shareDialog !=null)
            {
                selectedFile=files.get(position);
                if(!activity.isFinishing())
                {
                    shareDialog.show();
                }
            }


        });
        // Uses the position captured at bind. deleteFile calls notifyDataSetChanged, so the
        // remaining rows are rebound with their new positions.
        holder.deleteButton.setOnClickListener(v -> confirmDelete(file, position));
        holder.facebookButton.setOnClickListener(v -> FileShareUtils.shareToFacebook(activity,file.getAbsolutePath()));


        // Both the messaging-app button and the general share button get the same icon from the
        // helper.
        helper.setWhatsAppIcon(holder.whatsappButton);
        helper.setWhatsAppIcon(holder.shareButton);
        helper.setDeleteIcon(holder.deleteButton);
        helper.setFbIcon(holder.facebookButton);

        // contains relies on File.equals, which compares paths. The selection must therefore hold
        // File objects with the same paths as this list.
        boolean isSelected = selectedFiles.contains(file);

        // Both branches set visibility because a reused row may still show the previous file's
        // state.
        if(isSelected)
        {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else
            {
                holder.checkIcon.setVisibility(View.GONE);
            }



    }

    /**
     * Both dialogs are prepared here rather than in the constructor. After the first call, each
     * prepare method returns at once.
     */
    @Override
    public SavedStatusAdapter.SavedStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_status_row_item,parent,false);
        prepareDeletedDialog();
        prepareShareDialog();
        return new SavedStatusAdapter.SavedStatusHolder(v);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Holds only the row's views; all click behaviour is attached in onBindViewHolder.
     */
    public static class SavedStatusHolder extends RecyclerView.ViewHolder{

        TextView shareButton,whatsappButton,deleteButton,timeText,facebookButton;

        ImageView checkIcon,videoIcon;

        ImageView contentImage;


        public SavedStatusHolder(View itemView) {
            super(itemView);

            shareButton=itemView.findViewById(R.id.saved_status_ShareBtn);
            whatsappButton=itemView.findViewById(R.id.saved_status_whatsapp);
            deleteButton=itemView.findViewById(R.id.saved_status_delTV);
            timeText=itemView.findViewById(R.id.dnd_file_timeTV);
            facebookButton=itemView.findViewById(R.id.saved_status_fbTV);
            checkIcon=itemView.findViewById(R.id.saved_status_checkIV);
            contentImage=itemView.findViewById(R.id.saved_status_contentViewIV);
            videoIcon = itemView.findViewById(R.id.saved_status_video_icon);
        }
    }
}
