/*
 * Streams a video chosen in the grid: the "image_url" extra is appended to a fixed base address
 * and played in a SimpleVideoView. When the Play Store installer installed the app, it also shows
 * a banner and creates an interstitial. Tapping a playing video pauses it and either shows the
 * interstitial or starts loading it; tapping a paused video resumes it. onStop releases the player
 * and onRestart starts it again from videoUri, so that field must stay set. A permission result
 * saves bigImageView's image to the gallery or shows a toast.
 */
package com.mivodex.scarlettjohansson;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.google.android.material.snackbar.Snackbar;
import com.klinker.android.simple_videoview.SimpleVideoView;

public class ClsPhotoViewLayout extends AppCompatActivity {

    BigImageView bigImageView;
    boolean isDownloadFromPlayStore;
    SimpleVideoView simpleVideoView;
    /**
     * Kept as a field so onRestart can hand the same stream to the player after onStop has
     * released it.
     */
    Uri videoUri;
    int count=0;

    private AdView adView;
    /**
     * Stays null unless the installer check below matches, which is why the click handler tests it
     * for null.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done before setContentView so a BigImageView in the layout already has a Glide-backed
        // loader.
        BigImageViewer.initialize(GlideImageLoader.with(this));
        setContentView(R.layout.photo_view);

        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            // The installer name can be null, for example when sideloaded; comparing from the
            // literal side sends null to neither branch, so no ads are set up.
            String installer = packageManager.getInstallerPackageName(applicationInfo.packageName);

            if ("com.android.vending".equals(installer)) {
                AudienceNetworkAds.initialize(ClsPhotoViewLayout.this);
                AudienceNetworkAds.isInAdsProcess(ClsPhotoViewLayout.this);
                AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);

                // Only created here, not loaded; the first tap on a playing video starts loading
                // it.
                interstitialAd = new InterstitialAd(ClsPhotoViewLayout.this, getResources().getString(R.string.iterstrial_ad_id));


                adView = new AdView(ClsPhotoViewLayout.this, getResources().getString(R.string.banner_ad), AdSize.BANNER_HEIGHT_50);

                // The photo_view layout must contain banner_container, or addView fails on null.
                LinearLayout adContainer = findViewById(R.id.banner_container);
                adContainer.addView(adView);

                adView.loadAd();

            } else if ("com.amazon.venezia".equals(installer)) {
                // installed from the Amazon store: no ads are shown
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure leaves both ads unset and playback goes on.
            e.printStackTrace();
        }

        // The activity expects to be started with an "image_url" extra, as the grid adapter does;
        // without extras b is null.
        Bundle b = getIntent().getExtras();
        String url = b.getString("image_url");


        String videoPath = "http://wallpaper.example/wallpaper_app/" + url;
        videoUri = Uri.parse(videoPath);
        simpleVideoView = findViewById(R.id.video_view);
        simpleVideoView.setErrorTracker(new SimpleVideoView.VideoPlaybackErrorTracker() {
            @Override
            public void onPlaybackError(Exception e) {
                e.printStackTrace();
                // An indefinite snackbar stays on screen until dismissed or replaced.
                Snackbar.make(simpleVideoView, "Uh oh, error playing!", Snackbar.LENGTH_INDEFINITE).show();

            }
        });

        simpleVideoView.start(videoUri);
        simpleVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleVideoView.isPlaying()) {
                    simpleVideoView.pause();

                    // Example: first tap on a playing video pauses it and, with nothing loaded,
                    // calls loadAd; tap again to resume, and the next pausing tap shows the ad
                    // once loading has finished.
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

                } else {
                    // A tap on a paused video only resumes it; no ad logic runs on this path.
                    simpleVideoView.play();
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is inspected, whichever permission it belongs to.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The storage permission is checked again directly; if it is still missing, the method
            // returns silently without a toast.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            bigImageView.saveImageIntoGallery();
        } else {
            Toast.makeText(getApplicationContext(), "Please give permission to download", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pausing after super.onBackPressed still runs because finishing is not immediate.
        simpleVideoView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs after onStop released the player, so playback is set up again from the saved URI.
        simpleVideoView.start(videoUri);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // release frees the player. onRestart starts playback again.
        simpleVideoView.release();
    }
}
