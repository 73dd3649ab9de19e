/*
 * Feeds a RecyclerView grid of effect cards from the videos list, with an optional trailing
 * loading row, and runs each card's two downloads through PRDownloader. The extract download
 * fetches the effect archive and unpacks it in UnzipTask; the share download fetches the preview
 * video and then shares it. Download ids live in downloadItems, keyed by effect id plus "D" or
 * "S": a click adds an entry, startDownload fills in the id, and onBindViewHolder reads it to
 * restore button and progress states after rows are recycled. Progress goes through
 * DownloadProgressListener and ProgressUpdater; startDownload's listener handles completion and
 * errors.
 */
package app.magical.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.EffectItem;
import app.effect.EventItem;
import app.ads.AdManager;
import app.ads.AppConstants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mypic.indianshort.video.MyPicApplication;
import mypic.indianshort.video.R;
import mypic.indianshort.video.activity.FullVideoActivity;
import mypic.indianshort.video.activity.MagicalActivity;
import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

import org.apache.commons.io.FileUtils;

public class MagicalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * videos holds the rows, including the placeholder while isLoadingAdded is set. downloadItems
     * holds bookkeeping entries whose id is an effect id plus "D" (extract download) or "S" (share
     * download), and whose download id is PRDownloader's, -1 until startDownload sets it.
     */
    public ArrayList<EffectItem> videos, downloadItems = new ArrayList<>();
    public boolean isLoadingAdded = false;

    public MagicalVideoAdapter(Activity activity, AdapterCallback adapterCallback) {
        this.activity = activity;
        videos = new ArrayList<>();
        // OUTPUT_PATHS is emptied here, so it refills only as rows bind with an existing output
        // video or as share downloads complete.
        Preferences.clear(activity, Preferences.OUTPUT_PATHS);
    }

    public void setListener(ItemListener listener) {
    }

    public class MoreDataViewHolder extends RecyclerView.ViewHolder {
        public MoreDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImageView;
        public CardView mainCardView, coverCardView;
        public TextView txtEffectName, txtSongView, txtSongShare, txtSongUsed, txtSongDate;
        public AppCompatButton imgDownload;
        public ImageView txtUseNow, ivPremium;
        public RelativeLayout layoutProgress;
        public ProgressBar progressDownload, progressLoading;
        public TextView txtProgress;
        public ImageView imgPlay;
        public FrameLayout layoutDownloadButton;

        public AppCompatButton imgShare;
        public ImageView txtShareNow;
        public RelativeLayout layoutProgressShare;
        public ProgressBar progressLoadingShare, progressShare;
        public TextView txtProgressShare;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ivImageView = itemView.findViewById(R.id.ivImageView);
            mainCardView = itemView.findViewById(R.id.mainCardView);
            coverCardView = itemView.findViewById(R.id.coverCardView);

            txtEffectName = itemView.findViewById(R.id.txtEffectName);
            txtSongView = itemView.findViewById(R.id.txtSongView);
            txtSongShare = itemView.findViewById(R.id.txtSongShare);
            txtSongUsed = itemView.findViewById(R.id.txtSongUsed);
            txtSongDate = itemView.findViewById(R.id.txtSongDate);

            imgDownload = itemView.findViewById(R.id.imgDownload);
            txtUseNow = itemView.findViewById(R.id.txtUseNow);
            layoutProgress = itemView.findViewById(R.id.layoutProgress);
            progressDownload = itemView.findViewById(R.id.progressDownload);
            progressLoading = itemView.findViewById(R.id.progressLoading);
            txtProgress = itemView.findViewById(R.id.txtProgress);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            ivPremium = itemView.findViewById(R.id.itemVM_iv_premium);
            layoutDownloadButton = itemView.findViewById(R.id.layoutDownloadButton);
            imgShare = itemView.findViewById(R.id.imgShare);
            txtShareNow = itemView.findViewById(R.id.txtShareNow);
            layoutProgressShare = itemView.findViewById(R.id.layoutProgressShare);
            progressLoadingShare = itemView.findViewById(R.id.progressLoadingShare);
            progressShare = itemView.findViewById(R.id.progressShare);
            txtProgressShare = itemView.findViewById(R.id.txtProgressShare);
        }
    }

    public void addItem(EffectItem item) {
        videos.add(item);
        // The item is appended, so the inserted index is the new last one; for a list that held 4
        // rows it is 4.
        notifyItemInserted(videos.size() - 1);
    }

    public void addItems(ArrayList<EffectItem> items) {
        // Each item goes through addItem, so the adapter sends one insert notification per item
        // rather than one range update.
        for (int i = 0; i < items.size(); i++)
            addItem(items.get(i));
    }

    public final RecyclerView.ViewHolder createVideoViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_magical_video, viewGroup, false);
        return new VideoViewHolder(view);
    }

    /**
     * The placeholder is an empty EffectItem. The flag is set first so that getItemViewType reports type 1 for
     * the new last row.
     */
    public void addLoadingItem() {
        isLoadingAdded = true;
        addItem(new EffectItem());
    }

    /**
     * The last row is taken to be the placeholder, so this must follow addLoadingItem with no
     * other add in between; on an empty list videos.get(-1) throws.
     */
    public void removeLoadingItem() {
        // The flag is cleared before removal, so the row that becomes last is reported as type 0
        // again.
        isLoadingAdded = false;
        int position = videos.size() - 1;
        EffectItem result = getItem(position);

        if (result != null) {
            videos.remove(position);
            notifyItemRemoved(position);
        }
    }

    public EffectItem getItem(int position) {
        return videos.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is only reported for the last position while isLoadingAdded is set; every other
        // row is type 0. onCreateViewHolder relies on these being the only two values.
        return (position == videos.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Reports 0 when videos is null; otherwise the count includes the placeholder row.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewHolder stays null for any type other than 0 or 1, but getItemViewType produces only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 0:
                viewHolder = createVideoViewHolder(viewGroup, layoutInflater);
                break;
            case 1:
                View view = layoutInflater.inflate(R.layout.item_more_data, viewGroup, false);
                viewHolder = new MoreDataViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // For type 1 this is the empty placeholder item, which the type-1 branch never reads.
        final EffectItem item = videos.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                final VideoViewHolder holder = (VideoViewHolder) recyclerViewHolder;
                int originalWidth = item.getWidth();
                int originalHeight = item.getHeight();
                // The card width is half the screen width minus 30 dp, and the height keeps the
                // item's aspect ratio in integer math. For a 1080 px screen where 30 dp is 90 px,
                // WIDTH is 540 - 90 = 450; an item of 720 by 1280 gives HEIGHT 1280 * 450 / 720 =
                // 800. originalWidth must be nonzero.
                int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels / 2 - CustomMethods.dpToPx(30);
                int HEIGHT = originalHeight * WIDTH / originalWidth;
                holder.coverCardView.setLayoutParams(new LinearLayout.LayoutParams(WIDTH, HEIGHT));

                holder.txtEffectName.setText(item.getName());
                holder.txtSongView.setText(CustomMethods.formatCount(item.getViewCount()));
                holder.txtSongShare.setText(CustomMethods.formatCount(item.getShareCount()));
                holder.txtSongUsed.setText(CustomMethods.formatCount(item.getUsedCount()));
                holder.txtSongDate.setText(CustomMethods.formatDate(item.getDate()));

                // The same WIDTH and HEIGHT size the Glide request, so the image is decoded at the
                // card's size.
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(activity).load(item.getThumbUrl());
                drawableTypeRequest.thumbnail(0.7f);
                drawableTypeRequest.apply(new RequestOptions()
                        .override(WIDTH, HEIGHT)).into(holder.ivImageView);

                final int[] cardColorList = activity.getResources().getIntArray(R.array.rainbow);
                // Colors cycle through the rainbow array by position: with an array of 7 colors,
                // position 9 uses index 2.
                holder.mainCardView.setCardBackgroundColor(cardColorList[position % cardColorList.length]);

                // An existing output video has its path recorded under the item's id in
                // OUTPUT_PATHS, refilling the map that the constructor cleared.
                if (CustomMethods.hasOutputVideo(activity, item.getFileUrl())) {
                    String VideoPath = CustomMethods.getOutputPath(activity, item.getFileUrl(), item.getVideoUrl());
                    Preferences.putString(Preferences.OUTPUT_PATHS, VideoPath, item.getId());
                }

                // The file-based state comes first: an existing source folder means the extract
                // step is done, so Use Now replaces the download button. The status checks below
                // can then override it for a download that is still tracked.
                if (CustomMethods.isFolderExists(CustomMethods.getSourceFolder(activity, item.getFileUrl()))) {
                    holder.imgDownload.setVisibility(View.GONE);
                    holder.ivPremium.setVisibility(View.GONE);
                    holder.txtUseNow.setVisibility(View.VISIBLE);
                    holder.layoutProgress.setVisibility(View.GONE);
                    holder.imgDownload.setOnClickListener(null);

                } else {
                    holder.imgDownload.setVisibility(View.VISIBLE);
                    holder.txtUseNow.setVisibility(View.GONE);
                    holder.layoutProgress.setVisibility(View.GONE);
                }

                Log.w("MagicalVideoAdapter", " VideoPath: :" + item.getVideoUrl());
                Log.w("MagicalVideoAdapter", " Output: :" + CustomMethods.getOutputPath(activity, item.getFileUrl(), item.getVideoUrl()));
                Log.w("MagicalVideoAdapter", " isExit :" + CustomMethods.hasOutputVideo(activity, item.getFileUrl()));

                // An existing output video means the share step is done, so Share Now replaces the
                // share button.
                if (CustomMethods.hasOutputVideo(activity, item.getFileUrl())) {
                    holder.imgShare.setVisibility(View.GONE);
                    holder.txtShareNow.setVisibility(View.VISIBLE);
                    holder.layoutProgressShare.setVisibility(View.GONE);
                    holder.imgShare.setOnClickListener(null);
                } else {
                    holder.imgShare.setVisibility(View.VISIBLE);
                    holder.txtShareNow.setVisibility(View.GONE);
                    holder.layoutProgressShare.setVisibility(View.GONE);
                }

                // The four checks form one chain, so only the first status that matches is
                // applied. Each check looks up the id stored in downloadItems; a recycled holder
                // gets its progress views back while PRDownloader still reports that download as
                // running.
                if (Status.RUNNING == PRDownloader.getStatus(findDownloadId(downloadItems, item.getId(), false))) {
                    holder.imgDownload.setVisibility(View.GONE);
                    holder.txtUseNow.setVisibility(View.GONE);
                    holder.layoutProgress.setVisibility(View.VISIBLE);

                } else if (Status.RUNNING == PRDownloader.getStatus(findDownloadId(downloadItems, item.getId(), true))) {
                    holder.imgShare.setVisibility(View.GONE);
                    holder.txtShareNow.setVisibility(View.GONE);
                    holder.layoutProgressShare.setVisibility(View.VISIBLE);

                } else if (Status.COMPLETED == PRDownloader.getStatus(findDownloadId(downloadItems, item.getId(), false))) {
                    holder.txtUseNow.setVisibility(View.VISIBLE);
                    holder.imgDownload.setVisibility(View.GONE);
                    holder.layoutProgress.setVisibility(View.GONE);
                    holder.imgDownload.setOnClickListener(null);

                } else if (Status.COMPLETED == PRDownloader.getStatus(findDownloadId(downloadItems, item.getId(), true))) {
                    holder.txtShareNow.setVisibility(View.VISIBLE);
                    holder.imgShare.setVisibility(View.GONE);
                    holder.layoutProgressShare.setVisibility(View.GONE);
                    holder.imgShare.setOnClickListener(null);
                }

                holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bookkeeping entry with id plus "D" and download id -1 is added before
                        // the download starts. updateProgress only changes entries that already
                        // exist, so without this entry findDownloadId would keep returning -1.
                        // Each click appends another entry, and updateProgress sets all of them.
                        EffectItem items = new EffectItem();
                        items.setId(item.getId() + "D");
                        items.setDownloadId(-1);
                        getItems(MagicalVideoAdapter.this).add(items);


                        downloadFromHolder(MagicalVideoAdapter.this, item, holder, false);
                    }
                });

                holder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the same as the download button but for the "S" entry and the
                        // share download.
                        EffectItem items = new EffectItem();
                        items.setId(item.getId() + "S");
                        items.setDownloadId(-1);
                        getItems(MagicalVideoAdapter.this).add(items);


                        downloadFromHolder(MagicalVideoAdapter.this, item, holder, true);
                    }
                });

                holder.txtUseNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The used count is updated and the temp folder is cleared before the ad.
                        // This leaves no earlier processing data behind when MagicalActivity
                        // starts from the ad callback with the item as "mMagicalData".
                        CustomMethods.updateCount(activity, item.getId(), AppConstants.KEY_USED);
                        clearTempFolder(MagicalVideoAdapter.this);
                        new AdManager().showAd(getActivity(MagicalVideoAdapter.this), new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                Intent intent = new Intent(getActivity(MagicalVideoAdapter.this), MagicalActivity.class);
                                intent.putExtra("mMagicalData", item);
                                getActivity(MagicalVideoAdapter.this).startActivity(intent);
                            }
                        });
                    }
                });

                holder.txtShareNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Share Now path shares the existing output directly, with no
                        // download; it updates the share count first.
                        CustomMethods.updateCount(activity, item.getId(), AppConstants.KEY_SHARE);
                        CustomMethods.shareVideo(getActivity(MagicalVideoAdapter.this), item.getFileUrl());
                    }
                });

                holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped play view is stored in MyPicApplication.currentView before
                        // the ad. After the ad, isReady is set and FullVideoActivity receives an
                        // EventItem of type 1, marked magical, carrying the item's id, URLs, name
                        // and counts.
                        MyPicApplication.currentView = holder.imgPlay;
                        EventItem item1 = new EventItem();
                        item1.setId(item.getId());
                        item1.setVideoUrl(item.getVideoUrl());
                        item1.setName(item.getName());
                        item1.setUsedCount(item.getUsedCount());
                        item1.setViewCount(item.getViewCount());
                        item1.setShareCount(item.getShareCount());
                        item1.setFileUrl(item.getFileUrl());
                        item1.setType(1);
                        item1.setMagical(true);
                        new AdManager().showAd(getActivity(MagicalVideoAdapter.this), new AdManager.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                MyPicApplication.isReady = true;
                                Intent intent = new Intent(getActivity(MagicalVideoAdapter.this), FullVideoActivity.class);
                                intent.putExtra("mList", item1);
                                getActivity(MagicalVideoAdapter.this).startActivity(intent);
                            }
                        });

                    }
                });

                break;
            case 1:
                Log.w("LoadingView", "********************************************");
                break;
        }

    }

    /**
     * This task runs after the extract download completes. It works on the downloaded archive off
     * the UI thread, then switches the card to Use Now and records the effect with
     * saveDownloadedEffect.
     */
    public class UnzipTask extends AsyncTask<String, String, String> {
        public String zipFolder = "";
        public String zipFileName = "";
        public VideoViewHolder holder;
        public EffectItem item;

        public UnzipTask(String zipFolder, String zipFileName, VideoViewHolder holder, EffectItem item) {
            this.zipFolder = zipFolder;
            this.zipFileName = zipFileName;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            CustomMethods.writeLog("UnZipAsync", "Start Unzip Process**************************************************");
        }

        @Override
        public String doInBackground(String... voids) {
            // The target folder is taken from the adapter's activity each time the task runs.
            String UNZIPFOLDERNAME = CustomMethods.getExtractFolder(getActivity(MagicalVideoAdapter.this));
            i.a.a.a.a_2.a(zipFolder + File.separator + zipFileName, UNZIPFOLDERNAME, Preferences.getExtractKey());
            // The result carries nothing; onPostExecute only passes it on to super.
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            CustomMethods.writeLog("UnZipAsync", "Successfully Unzip**************************************************");

            // The holder may since have been rebound to another effect: its views switch only
            // while it still shows this one, and this effect's own row is rebound below.
            int position = videos.indexOf(item);
            if (position == holder.getAdapterPosition()) {
                holder.imgDownload.setVisibility(View.GONE);
                holder.layoutProgress.setVisibility(View.GONE);
                holder.progressLoading.setVisibility(View.GONE);
                holder.txtUseNow.setVisibility(View.VISIBLE);
                holder.imgDownload.setOnClickListener(null);
            }

            // The record saved for the effect copies its id, name, URLs, size and duration and is
            // marked magical. Counts and date are not copied.
            EventItem eventItem = new EventItem();
            eventItem.setId(item.getId());
            eventItem.setName(item.getName());
            eventItem.setThumbUrl(item.getThumbUrl());
            eventItem.setVideoUrl(item.getVideoUrl());
            eventItem.setFileUrl(item.getFileUrl());
            eventItem.setWidth(item.getWidth());
            eventItem.setHeight(item.getHeight());
            eventItem.setDuration(item.getDuration());
            eventItem.setMagical(true);
            // The effect's own row is rebound here, so it reflects the extracted folder even when
            // the holder above now shows another effect.
            notifyItemChanged(position);
            CustomMethods.saveDownloadedEffect(getActivity(MagicalVideoAdapter.this), eventItem);
        }
    }

    /**
     * A running id is left alone and a paused one is handed to PRDownloader.resume. Anything else starts a new
     * download, including -1 when no entry matches.
     */
    public final void startDownload(final EffectItem item, final VideoViewHolder holder, final boolean isShare) {
        if (Status.RUNNING == PRDownloader.getStatus(findDownloadId(downloadItems, item.getId(), isShare))) {
            // Already downloading, nothing to do.
        } else if (Status.PAUSED == PRDownloader.getStatus(findDownloadId(downloadItems, item.getId(), isShare))) {

            PRDownloader.resume(findDownloadId(downloadItems, item.getId(), isShare));

        } else {
            // Both branches save into the effect's source folder. A share download fetches the
            // video URL as "sample.mp4", while an extract download fetches the file URL under the
            // name that getFileName derives from it.
            String DownloadURL = "";
            String DOWNLOADFOLDERNAME = "";
            String FILENAME = "sample.mp4";

            if (isShare) {
                DownloadURL = item.getVideoUrl();
                DOWNLOADFOLDERNAME = CustomMethods.getSourceFolder(activity, item.getFileUrl());
                FILENAME = "sample.mp4";
            } else {
                FILENAME = CustomMethods.getFileName(item.getFileUrl(), true);
                DownloadURL = item.getFileUrl();
                DOWNLOADFOLDERNAME = CustomMethods.getSourceFolder(activity, DownloadURL);
            }


            // The button is swapped for the progress layout right away, before the request is
            // built, so the card shows progress from the moment of the tap.
            if (isShare) {
                Log.w("Download", "Share......");
                holder.imgShare.setVisibility(View.GONE);
                holder.layoutProgressShare.setVisibility(View.VISIBLE);
            } else {
                holder.imgDownload.setVisibility(View.GONE);
                holder.layoutProgress.setVisibility(View.VISIBLE);
            }

            final String finalDOWNLOADFOLDERNAME = DOWNLOADFOLDERNAME;
            final String finalFILENAME = FILENAME;

            DownloadRequest downloader = PRDownloader.download(DownloadURL, DOWNLOADFOLDERNAME, FILENAME)
                    .build();
            downloader.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                }
            });
            downloader.setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            });
            downloader.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {}
            });
            // Progress callbacks go to this listener, which posts them to the UI thread for the
            // holder captured here. That holder may show another effect after scrolling.
            downloader.setOnProgressListener(new DownloadProgressListener(this, isShare, holder));


            // start returns the id that findDownloadId later looks up; it is stored at the end of this
            // method.
            int downloadId = downloader.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    CustomMethods.printLog("DownloadVideo", "Download Complete Successfully");
                    // The holder's views switch only while it still shows this effect, since
                    // scrolling may have rebound it to another one.
                    boolean isShown = videos.indexOf(item) == holder.getAdapterPosition();

                    // After a share download completes, the share count is updated and the video
                    // is shared. Its output path is then stored in OUTPUT_PATHS under the item's
                    // id, as in onBindViewHolder.
                    if (isShare) {
                        if (isShown) {
                            holder.imgShare.setVisibility(View.GONE);
                            holder.layoutProgressShare.setVisibility(View.GONE);
                            holder.txtShareNow.setVisibility(View.VISIBLE);
                            holder.imgShare.setOnClickListener(null);
                            holder.progressLoadingShare.setVisibility(View.GONE);
                        }
                        CustomMethods.updateCount(getActivity(MagicalVideoAdapter.this), item.getId(), AppConstants.KEY_SHARE);
                        CustomMethods.shareVideo(getActivity(MagicalVideoAdapter.this), item.getFileUrl());
                        String VideoPath = CustomMethods.getOutputPath(getActivity(MagicalVideoAdapter.this), item.getFileUrl(), item.getVideoUrl());
                        Preferences.putString(Preferences.OUTPUT_PATHS, VideoPath, item.getId());
                    } else {
                        // After an extract download completes, both buttons are hidden and the
                        // loading spinner is shown while UnzipTask runs. UnzipTask later replaces
                        // the spinner with Use Now.
                        if (isShown) {
                            holder.imgDownload.setVisibility(View.GONE);
                            holder.layoutProgress.setVisibility(View.GONE);
                            holder.txtUseNow.setVisibility(View.GONE);
                            holder.imgDownload.setOnClickListener(null);
                            holder.progressLoading.setVisibility(View.VISIBLE);
                        }
                        CustomMethods.printLog("ZipExtraction", "Target : " + finalDOWNLOADFOLDERNAME + File.separator + finalFILENAME + "\nDestination : " + CustomMethods.getExtractFolder(getActivity(MagicalVideoAdapter.this)));
                        new UnzipTask(finalDOWNLOADFOLDERNAME, finalFILENAME, holder, item).execute();
                    }


                }


                @Override
                public void onError(com.downloader.Error error) {
                    CustomMethods.writeLog("DownloadVideo", "Download Video Error : " + error.toString());

                    // On error the bar for the failed kind drops to 0. The matching entries get
                    // download id 0, and any partly written file is deleted, so a later tap starts
                    // a new download.
                    if (isShare) {
                        holder.progressShare.setProgress(0);
                    } else {
                        holder.progressDownload.setProgress(0);
                    }

                    setItemsProgress(MagicalVideoAdapter.this, getItems(MagicalVideoAdapter.this), item.getId() + (isShare ? "S" : "D"), 0);
                    File sourceFile = new File(finalDOWNLOADFOLDERNAME + File.separator + finalFILENAME);
                    if (sourceFile.exists()) {
                        try {
                            FileUtils.forceDelete(sourceFile);
                        } catch (IOException e) {
                            CustomMethods.writeLog("DownloadVideo", "Delete Video Error : " + e.getMessage() + "\t" + sourceFile.getAbsolutePath());
                            e.printStackTrace();
                        }
                    }

                }
            });

            // Only this item's entries of this kind ("D" or "S") receive this id.
            setItemsProgress(MagicalVideoAdapter.this, getItems(MagicalVideoAdapter.this), item.getId() + (isShare ? "S" : "D"), downloadId);
        }
    }

    /**
     * The static wrappers here and below give the inner classes and listeners access to adapter
     * state and methods through an explicit adapter argument.
     */
    public static ArrayList getItems(MagicalVideoAdapter magicalVideoAdapter) {
        return magicalVideoAdapter.downloadItems;
    }

    public static Activity getActivity(MagicalVideoAdapter magicalVideoAdapter) {
        return magicalVideoAdapter.activity;
    }

    public static void downloadFromHolder(MagicalVideoAdapter magicalVideoAdapter, EffectItem item, VideoViewHolder holder, boolean isShare) {
        magicalVideoAdapter.startDownload(item, holder, isShare);
    }

    /**
     * If isShare is set, the effect id is added once to the JSON list of shared ids in SHARE_DATA,
     * and a missing stored value starts an empty list. The entry and download that follow are the
     * "D" kind whatever isShare is, and position is not read.
     */
    public void addAndDownload(EffectItem item, boolean isShare, int position, final VideoViewHolder holder) {


        if (isShare) {
            ArrayList<String> recentList = new ArrayList<>();
            String recent = Preferences.getString(Preferences.SHARE_DATA, Preferences.SHARED_IDS);
            if (recent != null) {
                recentList = new Gson().fromJson(recent, new TypeToken<ArrayList<String>>() {
                }.getType());
            }

            if (!recentList.contains(item.getId())) {
                recentList.add(item.getId());
                Preferences.putString(Preferences.SHARE_DATA, Preferences.SHARED_IDS, new Gson().toJson(recentList));
            }

        }

        EffectItem entry = new EffectItem();
        entry.setId(item.getId() + "D");
        entry.setDownloadId(-1);
        downloadItems.add(entry);
        startDownload(item, holder, false);

    }

    public static void setItemsProgress(MagicalVideoAdapter magicalVideoAdapter, ArrayList downloadItems, String itemID, int responseID) {
        magicalVideoAdapter.updateProgress(downloadItems, itemID, responseID);
    }

    /**
     * Returns the download id of the first entry whose id equals itemID + "D", or itemID + "S"
     * when isShare is set, or -1 if none matches. Entries with a null id are skipped.
     */
    public final int findDownloadId(ArrayList<EffectItem> downloadItems, String itemID, boolean isShare) {

        String suffix = "D";
        if (isShare) {
            suffix = "S";
        }

        // Only the first match counts. Repeated clicks add duplicate entries, but updateProgress
        // gives them all the same id, so the first one holds the latest value.
        for (EffectItem entry : downloadItems) {
            if (entry.getId() != null) {
                if (entry.getId().equals(itemID + suffix)) {
                    return entry.getDownloadId();
                }
            }
        }
        return -1;
    }

    public static void clearTempFolder(MagicalVideoAdapter magicalVideoAdapter) {
        magicalVideoAdapter.deleteTempFolder();
    }

    /**
     * TEMP_DATA preferences are cleared before the directory is deleted. If deletion fails, the
     * preferences stay cleared, and the error is logged with the folder path.
     */
    public final void deleteTempFolder() {
        File folder = new File(CustomMethods.getTempProcessingDir());
        if (folder.exists()) {
            try {
                Preferences.clear(activity, Preferences.TEMP_DATA);
                FileUtils.deleteDirectory(folder);
                CustomMethods.writeLog("TempFolder", "Deleted TempFolder....**\t" + folder.getAbsolutePath());
            } catch (IOException e) {
                CustomMethods.writeLog("TempFolder", "Delete TempFolder Error : " + e.getMessage() + "\t" + folder.getAbsolutePath());
                e.printStackTrace();
            }
        } else {
            CustomMethods.writeLog("TempFolder", "Not Exits TempFolder..\t" + folder.getAbsolutePath());
        }
    }


    /**
     * Matches whole entry ids; callers pass the effect id with its "D" or "S" suffix.
     */
    public final void updateProgress(ArrayList<EffectItem> downloadItems, String itemID, int responseID) {
        // Every matching entry is updated, not just the first. For effect "42" with two "42D"
        // entries, both get the new id, while "42S" entries stay unchanged.
        for (EffectItem entry : downloadItems) {
            if (entry.getId() != null) {
                if (entry.getId().equals(itemID)) {
                    entry.setDownloadId(responseID);
                }
            }
        }
    }

    /**
     * These static accessors expose the holder's views. ProgressUpdater reaches the bars and
     * percent texts through four of them.
     */
    public static RelativeLayout getShareProgressLayout(VideoViewHolder holder) {
        return holder.layoutProgressShare;
    }

    public static RelativeLayout getDownloadProgressLayout(VideoViewHolder holder) {
        return holder.layoutProgress;
    }

    public static ProgressBar getLoadingProgress(VideoViewHolder holder) {
        return holder.progressLoading;
    }

    public static ProgressBar getDownloadProgress(VideoViewHolder holder) {
        return holder.progressDownload;
    }

    public static ProgressBar getShareLoadingProgress(VideoViewHolder holder) {
        return holder.progressLoadingShare;
    }

    public static ProgressBar getShareProgress(VideoViewHolder holder) {
        return holder.progressShare;
    }

    public static TextView getDownloadPercentText(VideoViewHolder holder) {
        return holder.txtProgress;
    }

    public static TextView getSharePercentText(VideoViewHolder holder) {
        return holder.txtProgressShare;
    }

    public static AppCompatButton getDownloadButton(VideoViewHolder holder) {
        return holder.imgDownload;
    }

    public static ImageView getUseNowButton(VideoViewHolder holder) {
        return holder.txtUseNow;
    }

    public static ImageView getShareNowButton(VideoViewHolder holder) {
        return holder.txtShareNow;
    }

    public static ImageView getPlayButton(VideoViewHolder holder) {
        return holder.imgPlay;
    }
    public static ImageView getPremiumIcon(VideoViewHolder holder) {
        return holder.ivPremium;
    }

    public static CardView getMainCard(VideoViewHolder holder) {
        return holder.mainCardView;
    }

    public static CardView getCoverCard(VideoViewHolder holder) {
        return holder.coverCardView;
    }

    public static TextView getEffectNameText(VideoViewHolder holder) {
        return holder.txtEffectName;
    }

    public static TextView getShareCountText(VideoViewHolder holder) {
        return holder.txtSongShare;
    }

    public static TextView getUsedCountText(VideoViewHolder holder) {
        return holder.txtSongUsed;
    }

    public static TextView getDateText(VideoViewHolder holder) {
        return holder.txtSongDate;
    }

    public static TextView getViewCountText(VideoViewHolder holder) {
        return holder.txtSongView;
    }

    public static ImageView getThumbnail(VideoViewHolder holder) {
        return holder.ivImageView;
    }

    public static AppCompatButton getShareButton(VideoViewHolder holder) {
        return holder.imgShare;
    }

    public interface AdapterCallback {
    }

    public interface ItemListener {
    }
}
