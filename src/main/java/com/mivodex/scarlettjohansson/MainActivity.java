/*
 * Home screen that loads the wallpaper list through the Retrofit ApiClient and shows it in a
 * two-column grid through PhotoListAdapter, reloading on swipe-to-refresh. An installer check in
 * onCreate sets isDownloadFromPlayStore and adds a banner only for Play Store installs, showing a
 * toast otherwise. getImages swaps mRecyclerViewItems for a fresh list and installs a new adapter
 * when the response succeeds. getBannerAds inserts ad views into that list at every NUMBER_OF_ADS
 * positions, gives ad rows the full width and loads them through loadAds. getData reads the
 * Firestore "Images" collection into the same list.
 */
package com.mivodex.scarlettjohansson;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mivodex.scarlettjohansson.Constant.Constant.ApiClient;
import com.mivodex.scarlettjohansson.Constant.Constant.Responce;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;


    /**
     * Holds ImageList items and AdView objects together; the adapter tells them apart with
     * instanceof AdView.
     */
    ArrayList<Object> mRecyclerViewItems = new ArrayList<>();
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;


    /**
     * Defaults to false and is set true only for Play Store installs, so the toast below shows for
     * every other installer, including the Amazon store and a failed lookup.
     */
    boolean isDownloadFromPlayStore;
    private InterstitialAd mInterstitialAd;

    public static final int NUMBER_OF_ADS = 5;

    SwipeRefreshLayout swipeRefreshLayout;

    String doc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashbord_layout);


        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            String installer = packageManager.getInstallerPackageName(applicationInfo.packageName);

            if ("com.android.vending".equals(installer)) {
                isDownloadFromPlayStore = true;


                AudienceNetworkAds.initialize(MainActivity.this);


                adView = new AdView(MainActivity.this, getResources().getString(R.string.banner_ad), AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer = findViewById(R.id.banner_container);

                adContainer.addView(adView);
                adView.loadAd();
            } else if (!"com.amazon.venezia".equals(installer)) {
                isDownloadFromPlayStore = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        recyclerView = findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);

        swipeRefreshLayout = findViewById(R.id.sr);
        // Each pull-to-refresh repeats the full network load and rebuilds the adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getImages();
            }
        });
        if (!isDownloadFromPlayStore) {
            Toast.makeText(getApplicationContext(), "Please Download App From Play Store", Toast.LENGTH_SHORT).show();
        }


        getImages();
    }

    public void getData() {
        swipeRefreshLayout.setRefreshing(true);
        // Declared but never filled; items go straight into mRecyclerViewItems.
        final ArrayList<ItemList> mImages = new ArrayList<>();

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        CollectionReference collectionReference = firestore.collection("Images");
        collectionReference.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The spinner stops whether or not the query succeeded.
                        swipeRefreshLayout.setRefreshing(false);

                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {

                                String docId = document.getId();

                                // getString yields null when a document lacks the field, so an
                                // item can carry a null image.
                                String img = document.getString("image_url");
                                ItemList imageList = new ItemList(img,docId);
                                // Appends without clearing, so a second call adds each document
                                // again after the first set.
                                mRecyclerViewItems.add(imageList);


                            }

                            // Only a layout manager is set here; whatever adapter is already
                            // attached keeps showing its own list.
                            recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2));

                        }
                    }
                });
    }

    public void getImages() {
        swipeRefreshLayout.setRefreshing(true);
        // The old adapter keeps a reference to the previous list, so the grid shows old items
        // until a successful response installs a new adapter; a failed call leaves the field empty
        // while the grid still shows old rows.
        mRecyclerViewItems = new ArrayList<>();

        ApiClient.getApiClient().getPhotos().enqueue(new Callback<Responce>() {
            @Override
            public void onResponse(Call<Responce> call, Response<Responce> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Retrofit gives a null body for non-2xx responses, which loads nothing. Success
                // must be the exact string "true".
                if (response.body() != null && response.body().getSuccess().equals("true")) {

                    for (int i = 0; i < response.body().getData().size(); i++) {
                        // Each entry's video path becomes an ImageList; the adapter later prepends
                        // the base address.
                        mRecyclerViewItems.add(new ImageList(response.body().getData().get(i).getVideo_path()));
                    }

                    GridLayoutManager grid = new GridLayoutManager(MainActivity.this, 2);
                    recyclerView.setLayoutManager(grid);
                    recyclerView.setAdapter(new PhotoListAdapter(MainActivity.this, mRecyclerViewItems));
                    // Logged at error level only so the count is easy to find in logcat.
                    Log.e("Data", "" + mRecyclerViewItems.size());


                }

            }

            @Override
            public void onFailure(Call<Responce> call, Throwable t) {
                // A network failure only stops the spinner; nothing is shown to the user.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void getBannerAds() {
        // The bound grows as ads are inserted. Example with 12 images: ads go in at 0 (size 13), 5
        // (size 14) and 10 (size 15), then i is 15 and the loop stops, leaving four images between
        // ads.
        for (int i = 0; i < mRecyclerViewItems.size(); i = i + NUMBER_OF_ADS) {

            // The field is overwritten each pass and ends up pointing at the last inserted ad.
            adView = new AdView(this, getResources().getString(R.string.banner_scrolling), AdSize.RECTANGLE_HEIGHT_250);
            mRecyclerViewItems.add(i, adView);

        }

        GridLayoutManager grid = new GridLayoutManager(this, 2);
        // ad rows span the full width of the grid
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Matches the insertion loop only because ads land exactly on multiples of
                // NUMBER_OF_ADS; inserting at other positions would make image rows full-width and
                // ads half-width.
                return (position % NUMBER_OF_ADS == 0 ? 2 : 1);
            }
        });

        // Each inserted AdView starts loading before the adapter places it in a row.
        loadAds();
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(new PhotoListAdapter(this, mRecyclerViewItems));
        Log.e("Size", "" + mRecyclerViewItems.size());
    }

    public void loadAds() {
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            Object item = mRecyclerViewItems.get(i);
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.loadAd();
            }
        }
    }

}
