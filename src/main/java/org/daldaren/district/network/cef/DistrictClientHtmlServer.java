/*
 * Serves the files of the client build folder over HTTP on the loopback interface. Call start
 * after construction, then read getAddress for the port that was assigned. stop shuts the server
 * down.
 */
package org.daldaren.district.network.cef;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class DistrictClientHtmlServer {

    private final HttpServer server;

    public DistrictClientHtmlServer() throws IOException, URISyntaxException {
        Path root = Activator.getClientBuildFolder();
        // Port 0 lets the system pick a free port, so callers must ask getAddress for it rather
        // than assume one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            // Stripping the leading slash leaves an empty path for a request to /, which is mapped
            // to index.html.
            Path file = root.resolve(path.isEmpty() ? "index.html" : path);
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 stops without waiting for exchanges still in progress.
        server.stop(0);
    }

    public InetSocketAddress getAddress() {
        return server.getAddress();
    }
}
