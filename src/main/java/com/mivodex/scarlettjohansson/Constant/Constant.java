/*
 * Wraps the app's network and image-loading setup. ApiClient builds a Retrofit client for BASE_URL
 * whose one call, getPhotos, GETs "photos" and has Gson turn the JSON body into a Responce: a
 * string success flag and a list of entries, each holding a video_path. Callbacks from enqueued
 * calls are posted to the main thread, so they may touch views directly. UseMe.setImage loads any
 * URL into an ImageView with Glide and hides the given progress bar once the load ends, whether it
 * worked or not.
 */
package com.mivodex.scarlettjohansson.Constant;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class Constant {

    public static final String BASE_URL = "http://wallpaper.example/wallpaper_app/";

    public interface ApiInterface {
        @GET("photos")
        Call<Responce> getPhotos();
    }

    public static class ApiClient {

        public static ApiInterface getApiClient() {
            // Every call builds a new Retrofit instance and Handler, and nothing is cached between
            // calls.
            final Handler handler = new Handler(Looper.getMainLooper());
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Runs each Retrofit callback on the main looper rather than on the
                            // network thread.
                            handler.post(command);
                        }
                    })
                    .build()
                    .create(ApiInterface.class);
        }
    }

    public static class Responce {
        /**
         * Gson fills these fields by matching the JSON keys "success" and "data", so renaming a
         * field breaks parsing. A key that is absent leaves its field null.
         */
        private String success;
        private List<ImageList> data;

        public String getSuccess() {
            return success;
        }

        public List<ImageList> getData() {
            return data;
        }

        public static class ImageList {
            /**
             * The name must match the JSON key "video_path" exactly, because there is no
             * annotation to map it. This class is separate from
             * com.mivodex.scarlettjohansson.ImageList.
             */
            private String video_path;

            public String getVideo_path() {
                return video_path;
            }
        }
    }

    public static class UseMe {

        /**
         * Both listener methods return false, so Glide still puts the image or error into
         * imageView. The progress bar is hidden on either outcome.
         */
        public static void setImage(Context context, String url, ImageView imageView, final ProgressBar progressBar) {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);
        }
    }
}
