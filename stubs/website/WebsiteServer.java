// Plain stand-in for the app's website (a host that can't be had here): serves the placeholder pages in this
// folder (terms of service, privacy policy) and the placeholder picture of the Facebook stand-in's account on
// this machine, at the port that the page URLs in res/values/strings.xml name. The start (LaunchApp) and the
// tests that open the terms panel start and stop it; the app itself never does.
package website;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class WebsiteServer {

    private static final int PORT = 8080;
    /** This folder, seen from the project's root, where the build and the start run. */
    private static final File FOLDER = new File("stubs/website");

    private static HttpServer sServer;

    private WebsiteServer() {
    }

    /** Another run of the project on this machine (its start or its tests) may hold the port: it is taken once free. */
    public static synchronized void start() throws IOException, InterruptedException {
        if (sServer != null) return;
        for (long end = System.currentTimeMillis() + 120_000; sServer == null; ) {
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
        sServer.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(FOLDER, name);
            if (name.contains("/") || !(name.endsWith(".html") || name.endsWith(".png")) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }
}
