/*
 * Bundle lifecycle for the plugin. start records the singleton and, unless a startup is already
 * pending, launches the client HTML server and then the gRPC servers on the common pool, exposing
 * the result as a shared future. stop waits for that future, shuts the HTML server down and clears
 * the static state. The path helpers rely on start having set the singleton first.
 */
package org.daldaren.district.network.cef;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activator extends AbstractUIPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(Activator.class);

    public static final String PLUGIN_ID = "org.daldaren.diagram.cef";

    private static Activator plugin;

    private static CompletableFuture<DistrictClientHtmlServer> serverFuture;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        // Callers share it until stop clears it.
        if (serverFuture == null) {
            // Created before the task is submitted, so getServer returns a pending future straight
            // away rather than null.
            serverFuture = new CompletableFuture<>();
            ForkJoinPool.commonPool().submit(() -> {
                try {
                    DistrictClientHtmlServer server = new DistrictClientHtmlServer();
                    server.start();
                    // The gRPC servers start only after the HTML server is listening; if they
                    // fail, the HTML server is stopped and the future fails with the same cause.
                    // thenRun still runs after exceptionally returns null, but complete has no
                    // effect on a future already completed exceptionally.
                    org.daldaren.district.network.grpc.Activator.startServers()
                        .exceptionally(thr -> {
                            server.stop();
                            serverFuture.completeExceptionally(thr);
                            return null;
                        }).thenRun(() ->
                            serverFuture.complete(server)
                        );
                } catch (IOException | URISyntaxException e) {
                    LOGGER.error("Could not start grpc server", e);
                    serverFuture.completeExceptionally(e);
                }
            });
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // get blocks until startup finishes; a failed future has no server to stop.
        if (!serverFuture.isCancelled() && !serverFuture.isCompletedExceptionally()) {
            serverFuture.get().stop(); // Shutdown the server
        }
        // Clearing it lets a later start launch fresh servers.
        serverFuture = null;
        plugin = null;
        super.stop(context);
    }

    public static Activator getDefault() {
        return plugin;
    }

    public static CompletableFuture<DistrictClientHtmlServer> getServer() {
        return serverFuture;
    }

    public static Path getPluginMetadataPath() {
        // Needs start to have run, since plugin is null before that.
        return Platform.getStateLocation(plugin.getBundle()).toFile().toPath();
    }

    public static Path getClientBuildFolder() throws IOException, URISyntaxException {
        return getEntry("/client/build");
    }

    private static Path getEntry(String path)
            throws IOException, URISyntaxException {
        URL entryURL = plugin.getBundle().getEntry(path);
        // toFileURL yields a local file URL, extracting the entry first if the bundle is packaged.
        URL entryFileURL = FileLocator.toFileURL(entryURL);
        // The multi-argument URI constructor percent-encodes the raw path, so a folder such as /a
        // b/ becomes /a%20b/ and Paths.get accepts it.
        URI encodedUri = new URI(entryFileURL.getProtocol(), entryFileURL.getPath(), null).normalize();
        return Paths.get(encodedUri);
    }
}
