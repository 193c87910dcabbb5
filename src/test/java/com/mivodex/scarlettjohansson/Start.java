/*
 * Not a check but a manual run. It serves the folder named by the system property "clips" (default
 * "clips"), launches MainActivity through the proxy, and prints the grid's clip names.
 */
package com.mivodex.scarlettjohansson;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = ApiServer.start(new File(System.getProperty("clips", "clips")), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        MainActivity activity = MainActivityTest.launch();
        System.out.println("grid rows: " + MainActivityTest.gridPaths(activity));
        server.stop(0);
    }
}
