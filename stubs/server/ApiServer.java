/*
 * Stand-in for the app's web API server at http://wallpaper.example/wallpaper_app/. Given a
 * folder, GET /wallpaper_app/photos lists the folder's files, read anew on each request, as
 * {"success":"true","data":[{"video_path":"<file>"},...]}, and GET /wallpaper_app/<file> answers
 * that file. The app reaches it through the proxy settings -Dhttp.proxyHost and -Dhttp.proxyPort.
 * Run: java stubs/server/ApiServer.java FOLDER PORT
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ApiServer {

    public static HttpServer start(final File folder, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wallpaper_app/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/wallpaper_app/".length());
            File file = new File(folder, name);
            byte[] body;
            if (name.equals("photos")) {
                String[] names = folder.list();
                Arrays.sort(names);
                StringBuilder json = new StringBuilder("{\"success\":\"true\",\"data\":[");
                for (int i = 0; i < names.length; i++) {
                    json.append(i == 0 ? "" : ",").append("{\"video_path\":\"")
                            .append(names[i].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
                }
                body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " on port " + server.getAddress().getPort());
    }
}
