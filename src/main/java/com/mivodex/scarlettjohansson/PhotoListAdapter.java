/*
 * Binds MainActivity's mixed list to grid rows: getItemViewType picks the row type with instanceof
 * AdView, onCreateViewHolder inflates the matching layout and onBindViewHolder either moves the
 * AdView into the holder or loads the thumbnail through UseMe.setImage. Image rows share one
 * interstitial; each tap shows it if loaded, otherwise starts loading it, then opens
 * ClsPhotoViewLayout with the item's relative path. The interstitial is destroyed when the adapter
 * is detached from its RecyclerView.
 */
package com.mivodex.scarlettjohansson;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.mivodex.scarlettjohansson.Constant.Constant.Responce;
import com.mivodex.scarlettjohansson.Constant.Constant.UseMe;

import java.util.ArrayList;

/**
 * Adapter for the grid. An image row inflates the photo layout, and tapping it opens the player
 * for that item; an ad row holds its AdView in a banner container.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The two view-type values only need to differ; getItemViewType returns one of them and
     * onCreateViewHolder branches on it.
     */
    int IMAGE_ITEM = 0;
    int AD_TYPE = 1;

    ArrayList<Responce.ImageList> imageLists;
    ArrayList<Object> recyclItem;


    private InterstitialAd interstitialAd;

    public PhotoListAdapter(Context context,ArrayList<Object> recyclItem) {
        this.context = context;
        this.imageLists = imageLists;
        this.recyclItem = recyclItem;


        // Runs on every construction, and MainActivity builds a new adapter on each successful
        // load.
        AudienceNetworkAds.initialize(context);
        AudienceNetworkAds.isInAdsProcess(context);
        AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);

        // One interstitial per adapter is shared by all rows, and destroyed when a new adapter
        // replaces this one.
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.iterstrial_ad_id));


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // viewType comes from getItemViewType, so ad rows get the banner layout and every other
        // row the photo layout.
        if (viewType == AD_TYPE) {
            return new BannerAdView(layoutInflater.inflate(R.layout.banner_item, viewGroup, false));
        }
        View v = layoutInflater.inflate(R.layout.photo_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == AD_TYPE) {
            AdView adView = (AdView) recyclItem.get(position);
            // A view can have only one parent, so an ad still attached to a previously bound
            // holder is detached first; adding it while attached would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ((BannerAdView) holder).linearLayout.removeAllViews();
            ((BannerAdView) holder).linearLayout.addView(adView);
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every item that is not an AdView is assumed to be an ImageList.
        ImageList item = (ImageList) recyclItem.get(position);
        // The stored path is relative; the same base address is used here and by the player.
        UseMe.setImage(context, "http://wallpaper.example/wallpaper_app/" + item.getImage_url(), viewHolder.imageView, viewHolder.progressBar);




        // The listener is set again on each bind so a recycled holder opens the item now at its
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    try {
                        interstitialAd.show();
                    } catch (Throwable e) {
                        // ad errors are ignored
                    }
                } else if (interstitialAd != null) {
                    try {
                        interstitialAd.loadAd();
                    } catch (Throwable e) {
                        // ad errors are ignored
                    }
                }
                // The player is opened on every tap whether the ad was shown, loading was started
                // or there is no interstitial.
                context.startActivity(new Intent(context, ClsPhotoViewLayout.class).
                        putExtra("image_url", item.getImage_url()));
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Decides the row type from the item object itself, so inserted AdViews need no separate
        // index bookkeeping.
        return recyclItem.get(position) instanceof AdView ? AD_TYPE : IMAGE_ITEM;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Destroyed here because a replaced adapter is detached when MainActivity installs a new
        // one.
        interstitialAd.destroy();
    }

    @Override
    public int getItemCount() {
        return recyclItem.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both ids must exist in photo_list_item; UseMe.setImage receives them for the image
            // and its progress indicator.
            imageView = itemView.findViewById(R.id.img);
            progressBar = itemView.findViewById(R.id.progressBar);


        }
    }


    public class BannerAdView extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;

        public BannerAdView(@NonNull View itemView) {
            super(itemView);

            // The banner_item layout must contain banner_container, which receives the AdView on
            // bind.
            linearLayout = itemView.findViewById(R.id.banner_container);
        }
    }

}
