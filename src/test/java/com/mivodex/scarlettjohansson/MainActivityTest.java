/*
 * Robolectric tests for MainActivity against a local ApiServer. Java's proxy system properties
 * send requests for wallpaper.example to 127.0.0.1. Each test starts with a temporary folder
 * holding a.mp4, b.mp4 and c.mp4, which the server lists as the photo API. launch and waitForLoad
 * start the activity and poll until the swipe refresh spinner stops. paths and gridPaths turn
 * adapter rows back into clip names. The tests cover the installer check for the banner, pull to
 * refresh after changes and failures, tapping a row, ad rows, and adding images from the
 * FirebaseFirestore class.
 */
package com.mivodex.scarlettjohansson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A new server is started before each test and stopped after it.
     */
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        for (String clip : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            folder.newFile(clip);
        }
        // Port 0 lets the system pick a free port, and the real port is then read back for the
        // proxy setting.
        server = ApiServer.start(folder.getRoot(), 0);
        // OkHttp's default proxy selector reads these properties. The local server therefore gets
        // every plain HTTP request with its full path, such as /wallpaper_app/photos.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        Glide.tearDown();
    }

    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad(activity);
        return activity;
    }

    static void waitForLoad(MainActivity activity) throws InterruptedException {
        // The loop runs at least once (i == 0), even if refreshing has not started yet, and then
        // keeps going while refreshing, up to 200 passes of 25 ms, about 5 s. Each pass gives the
        // network thread time and then idles the main looper, so Retrofit callbacks posted there
        // actually run.
        for (int i = 0; i < 200 && (i == 0 || activity.swipeRefreshLayout.isRefreshing()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if loading is still going after about 5 s.
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    static List<String> paths(List<Object> rows) {
        List<String> paths = new ArrayList<>();
        for (Object row : rows) {
            // Every row must be an ImageList, since an AdView row would throw ClassCastException
            // here.
            paths.add(((ImageList) row).getImage_url());
        }
        return paths;
    }

    static List<String> gridPaths(MainActivity activity) {
        // Reads the adapter's recyclItem field directly.
        return paths(((PhotoListAdapter) activity.recyclerView.getAdapter()).recyclItem);
    }

    @Test
    public void launchFromNoStoreListsClipsWithoutBanner() throws Exception {
        MainActivity activity = launch();
        // The server sorts file names, so the grid shows them in alphabetical order.
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), gridPaths(activity));
        // With no installer package set, the app shows this toast and adds nothing to the banner
        // container.
        assertEquals("Please Download App From Play Store", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void playInstallShowsBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Recording the Play Store package as installer takes the path that adds an AdView banner
        // and shows no toast.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        MainActivity activity = launch();
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), gridPaths(activity));
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pullToRefreshShowsNewListAndStopsOnErrorOrFailure() throws Exception {
        MainActivity activity = launch();
        // The server reads the folder again on each request, so after this change the refresh
        // should give a, c and d.
        new File(folder.getRoot(), "b.mp4").delete();
        folder.newFile("d.mp4");
        // SwipeRefreshLayout has no getter for its listener, so it is read from the private field
        // mListener and called as a pull gesture would.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        waitForLoad(activity);
        assertEquals(List.of("a.mp4", "c.mp4", "d.mp4"), gridPaths(activity));

        // Swaps the handler for one that answers 500 with no body. The grid must keep its last
        // list, and refreshing must still end.
        server.removeContext("/wallpaper_app/");
        server.createContext("/wallpaper_app/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        pull.onRefresh();
        waitForLoad(activity);
        assertEquals(List.of("a.mp4", "c.mp4", "d.mp4"), gridPaths(activity));

        // With the server stopped the request fails to connect. The only check is that waitForLoad
        // sees refreshing end.
        server.stop(0);
        pull.onRefresh();
        waitForLoad(activity);
    }

    @Test
    public void tapOnRowOpensPlayer() throws Exception {
        MainActivity activity = launch();
        // Position 1 is b.mp4, because this list has no ad rows.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClsPhotoViewLayout.class.getName(), started.getComponent().getClassName());
        assertEquals("b.mp4", started.getStringExtra("image_url"));
    }

    @Test
    public void getBannerAdsPutsFullWidthAdRowsThatBind() throws Exception {
        // Seven more files make ten clips, a to j.
        for (String clip : new String[]{"d.mp4", "e.mp4", "f.mp4", "g.mp4", "h.mp4", "i.mp4", "j.mp4"}) {
            folder.newFile(clip);
        }
        MainActivity activity = launch();
        activity.getBannerAds();
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> rows = activity.mRecyclerViewItems;
        // Ten clips plus three ads give 13 rows. The ads sit at 0, 5 and 10, so rows 1–4 are a–d,
        // 6–9 are e–h, and 11–12 are i and j.
        assertEquals(13, rows.size());
        GridLayoutManager grid = (GridLayoutManager) activity.recyclerView.getLayoutManager();
        PhotoListAdapter adapter = (PhotoListAdapter) activity.recyclerView.getAdapter();
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            boolean ad = i == 0 || i == 5 || i == 10;
            assertEquals(ad, rows.get(i) instanceof AdView);
            // The span size lookup must give ad rows span 2 and image rows span 1.
            assertEquals(ad ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(i));
            // Each holder is created and bound by hand rather than through layout, so rows that
            // would be off screen are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (ad) {
                // The bound ad holder's container must hold the very AdView object from the row
                // list.
                assertSame(rows.get(i), ((PhotoListAdapter.BannerAdView) holder).linearLayout.getChildAt(0));
            } else {
                assertTrue(holder instanceof PhotoListAdapter.ViewHolder);
                images.add(rows.get(i));
            }
        }
        // Apart from the ads, the clips keep their order.
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4", "d.mp4", "e.mp4", "f.mp4", "g.mp4", "h.mp4", "i.mp4", "j.mp4"), paths(images));
    }

    @Test
    public void getDataAppendsFirestoreImages() throws Exception {
        MainActivity activity = launch();
        // Points the FirebaseFirestore class at the temporary folder. No Images.json exists yet,
        // so the first read fails and the list stays at the three clips.
        System.setProperty("firestore.dir", folder.getRoot().getPath());
        activity.getData();
        waitForLoad(activity);
        assertEquals(3, activity.mRecyclerViewItems.size());

        // Two documents, x and y, whose image_url values must be added after the clips in this
        // order.
        Files.write(new File(folder.getRoot(), "Images.json").toPath(),
                "{\"x\":{\"image_url\":\"x.mp4\"},\"y\":{\"image_url\":\"y.mp4\"}}".getBytes());
        activity.getData();
        waitForLoad(activity);
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4", "x.mp4", "y.mp4"), paths(activity.mRecyclerViewItems));
    }
}
